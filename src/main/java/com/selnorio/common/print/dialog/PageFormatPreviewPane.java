/*
 * Wraps a PageFormatView in a titled panel that lets it fill all available space, and forwards
 * media, orientation and margin changes to it. Constructors default to NA_LETTER media and 72.0 on
 * every margin. setMedia applies a full page setup in one call, while the single-purpose setters
 * let PageComponent push each change as the paper pane reports it.
 */
package com.selnorio.common.print.dialog;

import com.selnorio.common.media.AtMediaSizeObject;
import com.selnorio.common.resource.AtCommonResource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/** Previews the page format (media, orientation and margins) of the selected paper.
 */
public class PageFormatPreviewPane extends JPanel {

    protected final Vector                     imageUpdateListeners = new Vector();
    protected       PageFormatView             pageView;

    public PageFormatPreviewPane() {
        // Margins are given top, left, bottom, right here, the order the four-argument constructor
        // takes.
        this(72.0,72.0,72.0,72.0);
    }

    public PageFormatPreviewPane(AtMediaSizeObject defaultMedia) {
        this(defaultMedia,72.0,72.0,72.0,72.0);
    }

    public PageFormatPreviewPane(double topMarginPixels,double leftMarginPixels,double bottomMarginPixels,double rightMarginPixels) {
        this(new AtMediaSizeObject(MediaSizeName.NA_LETTER),topMarginPixels,leftMarginPixels,bottomMarginPixels,rightMarginPixels);
    }

    public PageFormatPreviewPane(AtMediaSizeObject defaultMedia,double topMarginPixels,double leftMarginPixels,double bottomMarginPixels,double rightMarginPixels) {
        // PageFormatView takes margins as left, right, top, bottom, so the arguments are
        // reordered; a call with top 10, left 20, bottom 30, right 40 passes 20, 40, 10, 30.
        pageView = new PageFormatView(defaultMedia,leftMarginPixels,rightMarginPixels,topMarginPixels,bottomMarginPixels);
        setupContentPane();
        // postInit is an empty hook for subclasses that runs after the view is laid out.
        postInit();
    }

    protected void postInit() {
    }

    protected void setupContentPane() {
        // set the managers
        setLayout(new GridBagLayout());

        setBorder(new TitledBorder(null, AtCommonResource.MESSAGE_RESOURCE.getText("PREVIEW"), TitledBorder.LEFT, TitledBorder.TOP, null));

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(pageView,gridBagConstraints);

    }

    public void refresh() {
        pageView.refresh();
    }

    /**
     * Applies the media size, then the four margins and then the orientation.
     */
    public void setMedia(MediaSize mediaSize,int orientation,double topMarginPixels,double leftMarginPixels,double bottomMarginPixels,double rightMarginPixels) {
        // The current media is kept unless the size maps to a named media; margins and orientation
        // are applied in every case.
        if (mediaSize != null && mediaSize.getMediaSizeName() != null) {
            pageView.setMediaSizeObject(new AtMediaSizeObject(mediaSize.getMediaSizeName()));
        }
        pageView.setTopMargin(topMarginPixels);
        pageView.setLeftMargin(leftMarginPixels);
        pageView.setBottomMargin(bottomMarginPixels);
        pageView.setRightMargin(rightMarginPixels);
        pageView.setPageOrientation(orientation);
    }

    public void setMediaSizeObject(AtMediaSizeObject mso) {
        pageView.setMediaSizeObject(mso);
    }

    public void setPageOrientation(int orientation) {
        pageView.setPageOrientation(orientation);
    }

    /**
     * Argument order is left, right, top, bottom, the order passed on to
     * PageFormatView.setMargins.
     */
    public void setMargins(double currLeftMargin, double currRightMargin, double currTopMargin, double currBottomMargin) {
        pageView.setMargins(currLeftMargin,currRightMargin,currTopMargin,currBottomMargin);
    }

}
