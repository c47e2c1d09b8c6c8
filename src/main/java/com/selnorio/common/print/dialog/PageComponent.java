/*
 * Builds a page setup panel from four parts: paper selection and range selection stacked in the
 * left column, a preview spanning both rows on the right, and OK/Cancel buttons across the bottom.
 * Each part comes from a protected factory method, so a subclass can replace it. After layout,
 * listeners pass each paper, orientation and margin change from the paper pane to the preview,
 * which is then refreshed once. refresh forwards to all four parts, and the getters hand them to
 * the caller, for example to wire the buttons.
 */
package com.selnorio.common.print.dialog;

import com.selnorio.common.media.AtMediaSizeObject;
import com.selnorio.common.swing.OkCancelButtonPane;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JPanel;

/** Page setup component combining a paper selection pane, a range selection pane, a page format preview
 *  and ok/cancel buttons.  Changes in the paper selection are reflected in the preview.
 */
public class PageComponent extends JPanel {

    protected PaperSelectionPane    paperSelectionPane;
    protected RangeSelectionPane    rangeSelectionPane;
    protected PageFormatPreviewPane pageFormatPreviewPane;
    protected OkCancelButtonPane     okCancelButtonPane;

    public PageComponent() {
	    // Chains with a null owner and, through the next constructor, null default media.
	    this(null);
    }

    public PageComponent(Component owner) {
	    this(owner,null);
    }

    /**
     * @param owner The owner component
     * @param defaultMedia The default media to use.
     */
    public PageComponent(Component owner,MediaSizeName defaultMedia) {
        // Layout must come first, because the listeners added next reference the panes it creates.
        setupContentPane(owner,defaultMedia);
        addChangeListeners();
    }

    protected void setupContentPane(Component owner,MediaSizeName defaultMedia) {

        // set the managers
        setLayout(new GridBagLayout());

        // set the components
        paperSelectionPane = createPaperSelectionPane(owner,defaultMedia);
        rangeSelectionPane = createRangeSelectionPane(owner);
        // Created after the paper pane because its initial media is read from that pane's current
        // selection.
        pageFormatPreviewPane = createPageFormatPreviewPane();
        okCancelButtonPane = createOkCancelButtonPane();

        // constraints used in arranging components
        GridBagConstraints gbc = new GridBagConstraints();

        // set the paperSelectionPane
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        add(paperSelectionPane, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        add(rangeSelectionPane, gbc);

        // The preview spans both left rows and has weightx 0, so spare horizontal space goes to
        // the left column.
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 2;
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        add(pageFormatPreviewPane, gbc);

        // The buttons span both columns below, with a 5 pixel gap above them.
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 0, 0, 0);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        add(okCancelButtonPane, gbc);
    }

    protected PaperSelectionPane createPaperSelectionPane(Component owner,MediaSizeName defaultMedia) {
        // Always true here; a subclass that wants a different setting overrides this factory.
        boolean showStandardPapersOnly = true;

        PaperSelectionPane p = new PaperSelectionPane(owner,showStandardPapersOnly,defaultMedia);
        return p;
    }

    protected RangeSelectionPane createRangeSelectionPane(Component owner) {
        RangeSelectionPane rp = new RangeSelectionPane(owner);
        return rp;
    }

    protected PageFormatPreviewPane createPageFormatPreviewPane() {
        AtMediaSizeObject media = paperSelectionPane.getSelectedPaper();
        PageFormatPreviewPane p = new PageFormatPreviewPane(media);
        return p;
    }

    protected OkCancelButtonPane createOkCancelButtonPane() {
        OkCancelButtonPane buttonPane = new OkCancelButtonPane();
        return buttonPane;
    }

    protected void addChangeListeners() {
        paperSelectionPane.addSelectionChangeListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                int state = evt.getStateChange();
                // Only SELECTED events update the preview, so a selection change that also sends a
                // deselection is applied once.
                if (state == ItemEvent.SELECTED) {
                    AtMediaSizeObject selectedMedia = paperSelectionPane.getSelectedPaper();
                    pageFormatPreviewPane.setMediaSizeObject(selectedMedia);
                }
            }
        });

        paperSelectionPane.addPaperOrientationChangeListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // get the orientation of the paper selection page...
                int paperOrientation = paperSelectionPane.getPaperOrientation();
                pageFormatPreviewPane.setPageOrientation(paperOrientation);
            }
        });

        paperSelectionPane.addPaperMarginChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                Double[] oldMargins = (Double[])evt.getOldValue();
                Double[] newMargins = (Double[])evt.getNewValue();

                // The new margins array is read in the order left, right, top, bottom, which is
                // also the order setMargins takes.
                double currLeftMargin   = newMargins[0].doubleValue();
                double currRightMargin  = newMargins[1].doubleValue();
                double currTopMargin    = newMargins[2].doubleValue();
                double currBottomMargin = newMargins[3].doubleValue();

                pageFormatPreviewPane.setMargins(currLeftMargin, currRightMargin, currTopMargin, currBottomMargin);

            }
        });

        // Draws the preview once after wiring, since the listeners only react to later changes.
        pageFormatPreviewPane.refresh();
    }

    /**
     * Forwards to each part in layout order.
     */
    public void refresh() {
        paperSelectionPane.refresh();
        rangeSelectionPane.refresh();
        pageFormatPreviewPane.refresh();
        okCancelButtonPane.refresh();
    }

    public PaperSelectionPane getPaperSelectionPane() {
        return paperSelectionPane;
    }

    public PageFormatPreviewPane getPageFormatPreviewPane() {
        return pageFormatPreviewPane;
    }

    public OkCancelButtonPane getOkCancelButtonPane() {
        return okCancelButtonPane;
    }

    public RangeSelectionPane getRangeSelectionPane() {
        return rangeSelectionPane;
    }

}
