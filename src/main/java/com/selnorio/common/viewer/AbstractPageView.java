package com.selnorio.common.viewer;

import com.selnorio.common.media.AtMediaSizeObject;
import com.selnorio.common.media.StandardPapers;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.DataUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * One page of a document viewer. The image field is an Object so it can also hold the page itself
 * as a "load pending" marker between paints, and the error of a load that failed.
 */
public abstract class AbstractPageView extends JPanel {

    /** inch localized short text */
    public static final String INCH_SHORT = AtCommonResource.MESSAGE_RESOURCE.getText("INCH_SHORT");

    /** pixel localized short text */
    public static final String PIXEL_SHORT = AtCommonResource.MESSAGE_RESOURCE.getText("PIXEL_SHORT");

    /** cm localized short text */
    public static final String CM = AtCommonResource.MESSAGE_RESOURCE.getText("CM");

    /** reference to Pages view container */
    protected MultiPageView pagesView;

    /**  the margins between page view on scrollpane */
    protected Insets insets = new Insets(5, 5, 5, 6);

    /** margin for page shadow effect */
    protected int pageShadowMargin = 0;

    /** tooltip flag */
    protected boolean tooltipEnabled = true;

    /**  reference to the page object */
    protected AbstractPage page;

    /** is page in anti-alias mode ? */
    protected boolean antiAliased = true;

    /** whether draw page borders i.e.: shadow and outline */
    protected boolean drawPageBorder = true;

    /* is the view in single page mode */
    protected boolean singlePageMode;

    /**
     * flag to indicate whether use image large enough for lazy alike behavior;
     * if false -- no built image -- do fake paint of page behavior; rending
     * with best available image size(resolution)
     */
    private boolean pageLoadingEnabled = true;

    /** preferred view size of the page */
    protected final Dimension size = new Dimension();

    /** page image */
    protected Object image;

    /** in degrees clock wise rotation comming for document */
    protected int rotation = 0;

    /** the page index as referenced in doc viewer */
    protected int pageIndexForView = -1;

    /** page size info for UI */
    protected String pageSizeInfo;

    /** tooltip for page size info for UI */
    protected String pageSizeInfoTooltip;

    /**
     * the base constructed (entry)
     *
     * @param pagesView view container
     * @param pageIndexForView the index as refered by doc viewer
     * @param singlePageMode is in signle or continuous page mode ?
     */
    public AbstractPageView(MultiPageView pagesView, int pageIndexForView, boolean singlePageMode) {

        this.pagesView = pagesView;
        this.pageIndexForView = pageIndexForView;
        this.singlePageMode = singlePageMode;

        // Passing false only sizes the view. The page image is built lazily on first paint.
        AbstractPage pageData = pagesView.getDocViewer().getPageAt(pageIndexForView);
        setPage(pageData, false);
        if (singlePageMode == false) {
            // In continuous mode the first page keeps a top inset of 5 and the others use 3. The
            // gap between stacked pages is then 3 + 3.
            if (pageIndexForView == 0) {
                // extra top margin for 1st page on continuous mode for more spaceing
                insets = new Insets(5, 5, 3, 6);
            } else {
                insets = new Insets(3, 5, 3, 6);
            }
        }
    }

    /** just the clean up */
    public void clean() {
        // After this, paintComponent returns early because page is null.
        pagesView = null;
        page = null;
        image = null;
    }

    /** 
     * flag to indicate whether use image large enough for lazy alike behavior
     */
    public boolean isPageLoadingEnabled() {
        return pageLoadingEnabled;
    }

    /** set the page loading flag */
    public void setPageLoadingEnabled(boolean pageLoadingEnabled) {
        this.pageLoadingEnabled = pageLoadingEnabled;
    }

    /** get the page index of the doc viewer keep as ref for this page view */
    public int getPageIndexForView() {
        return pageIndexForView;
    }

    /** get the UI info for page size i.e.: 8.5x11 */
    public String getPageSizeInfo() {
        return pageSizeInfo;
    }

    /** set the UI info for page size i.e.: 8.5x11 */
    public void setPageSizeInfo(String pageSizeInfo) {
        this.pageSizeInfo = pageSizeInfo;
    }

    /** get the toolip for page size info */
    public String getPageSizeInfoTooltip() {
        return pageSizeInfoTooltip;    }

    /** set the toolip for page size info */
    public void setPageSizeInfoTooltip(String pageSizeInfoTooltip) {
        this.pageSizeInfoTooltip = pageSizeInfoTooltip;
    }

    /** get the page shadow margin */
    public int getPageShadowMargin() {
        return pageShadowMargin;
    }

    /** set the page shadow margin */
    public void setPageShadowMargin(int pageShadowMargin) {
        this.pageShadowMargin = pageShadowMargin;
    }

    /** set the insets of page */
    public void setMargins(Insets insets) {
        this.insets = insets;
    }

    /** get the insets of page */
    public Insets getMargins() {
        return insets;
    }

    /** returns borders draw flag */
    public boolean isDrawPageBorder() {
        return drawPageBorder;
    }

    /** sets borders draw flag */
    public void setDrawPageBorder(boolean drawPageBorder) {
        this.drawPageBorder = drawPageBorder;
    }

    /** get the rotation in degrees of page view */
    public int getRotation() {
        return rotation;
    }

    /** set the rotation in degrees of page view */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /** set the anti-alias rendering of page */
    public void setAntiAliased(boolean antiAliased) {
        this.antiAliased = antiAliased;
    }

    /** is the page anti-alias rendering */
    public boolean isAntiAliased() {
        return antiAliased;
    }

    /** returns the page data object */
    public AbstractPage getPage() {
        return page;
    }

    /** set the page image -- instance of java.awt.Image or java.awt.image.BufferedImage */
    public void setPageImage(Image pageImage) {
        this.image = pageImage;
    }

    /** get the image -- instance of java.awt.Image or java.awt.image.BufferedImage */
    public Image getPageImage() {
        // Returns null while no image exists, while the page object marks a pending load, or after
        // a failed one.
        if (this.image != null && this.image instanceof Image) {
            return (Image) this.image;
        } else {
            return null;
        }
    }

    /**  set the page and possibly paint */
    public void setPage(AbstractPage page, boolean updateView) {
        // make sure tooltip disabled for any prev / no error (exception) of page
        super.setToolTipText(null);

        try {
            this.page = page;
            if (page != null) {

                // mark the page as rendered for viewing
                page.setRenderingReason("PageRenderingReasonViewing");
                try {
                    resizeView(updateView);
                } catch (Throwable t) {
                }
                if (updateView && image instanceof Throwable) {
                    throw (Throwable) image;
                }
            }
            else {
                // a null page is provided: give a small placeholder size
                page = null;
                image = null;
                // A null page gets a 10x10 placeholder area, scaled by the current zoom and padded
                // with the insets and shadow.
                setViewSize(new Rectangle2D.Float(0f, 0f, 10f, 10f), -1d);
                repaint();
            }
        } catch (Throwable t) {
            // Errors with no message, such as many OutOfMemoryErrors, fall back to a localized
            // generic text before the dialog is shown.
            String message = t.getMessage();
            if (message == null) {
                if (t instanceof OutOfMemoryError) {
                    message = AtCommonResource.MESSAGE_RESOURCE.getText("OUT_OF_MEMORY_ERROR");
                } else {
                    message = AtCommonResource.MESSAGE_RESOURCE.getText("GENERAL_ERROR");
                }
            }
            JOptionPane.showMessageDialog(pagesView.getDocViewer(), message, AtCommonResource.MESSAGE_RESOURCE.getText("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /** called from rotation issues re-set, to cause re-size */
    public void resizeView(final boolean updateView) {

        if (page != null) {

            try {

                Rectangle2D printableArea = getRotatedPrintableArea(page);
                // Without updateView only the size changes; with it the image is rebuilt at the
                // current zoom and the tooltip is recomputed first.
                if (updateView) {
                    image = createPageImage(page, printableArea, -1f);
                    createPageTooltip(printableArea);
                }
                setViewSize(printableArea, -1d);

            } catch (Throwable t) {
                // A page image that fails to build takes the loading mark's place: setPage shows
                // the error, and the page is built again once its image is cleared or it is set anew.
                if (updateView) {
                    image = t;
                }
            }
        }
    }

    /** set the image page imediatly -- plus compute the page size info and tooltip */
    public void setPage(BufferedImage pageImage) {

        // make sure tooltip disabled for any prev / no error (exception) of page
        super.setToolTipText(null);

        try {

            // The image's pixel size becomes the printable area, which setViewSize still scales by
            // the current zoom.
            Rectangle2D.Float printableArea = new Rectangle2D.Float(0, 0,
                    pageImage.getWidth(), pageImage.getHeight());
            this.image = pageImage;
            // update page size utils
            createPageTooltip(printableArea);
            // create view and paint
            setViewSize(printableArea, -1d);
        } catch (Throwable t) {
            AtDebug.debug(9, t);
        }
    }

    /** just paint the page, later getting image directly for printer */
    public void paintComponent(Graphics graphics) {

        super.paintComponent(graphics);

        if (this.page == null) {
            // if no page, return
            return;
        }

        if ((this.image == null) && isPageLoadingEnabled()) {

            Runnable r = new Runnable() {
                public void run() {
                    try {
                        setPage(AbstractPageView.this.page, true);
                        // just to get over swing paint conflict
                        repaint();
                    } catch (Throwable t) {
                    }
                }
            };

            // mark as loading so the load is not scheduled again
            image = page;
            // defer to swing
            SwingUtilities.invokeLater(r);
        }

        Dimension fakeImageSize = null;
        if (this.image == null && isPageLoadingEnabled() == false) {
            // in case of no caching
            fakeImageSize = createFakeImageSize(page);
        }

        Graphics2D g = (Graphics2D) graphics;
        // Rotation is applied about the view centre before any drawing, so the coordinates below
        // are in the unrotated frame.
        applyTransformation(g);
        Dimension d = getSize();
        Color oldColor = g.getColor();
        int width = d.width;
        int height = d.height;

        double imgw = -1;
        double imgh = -1;

        if (this.image != null && this.image instanceof Image) {
            imgw = ((Image) this.image).getWidth(null);
            imgh = ((Image) this.image).getHeight(null);
        } else if (fakeImageSize != null) {
            imgw = fakeImageSize.width;
            imgh = fakeImageSize.height;
        }

        // Centres the page, leaving the shadow margin on the lower right. For a width of 620, an
        // image width of 600 and a shadow of 4, x is 8.
        double x = (width - imgw - getPageShadowMargin()) / 2;
        double y = (height - imgh - getPageShadowMargin()) / 2;
        Rectangle pageArea = new Rectangle((int) x, (int) y, (int) imgw, (int) imgh);


        if (isDrawPageBorder()) {
            // paint shadow
            g.setColor(SystemColor.black);
            g.fillRect(pageArea.x + getPageShadowMargin(), pageArea.y + getPageShadowMargin(), pageArea.width,
                    pageArea.height);


            // paint white element
            g.setColor(SystemColor.white);
            g.fillRect(pageArea.x, pageArea.y, pageArea.width, pageArea.height);

            g.setColor(SystemColor.black);
            g.drawRect(pageArea.x, pageArea.y, pageArea.width, pageArea.height);
        }

        // now paint as per the image existance
        if (this.image != null && this.image instanceof Image) {
            g.drawImage((Image) this.image, (int) x, (int) y, this);
        }
        if (isDrawPageBorder()) {
            // outline the page over the image
            g.drawRect(pageArea.x, pageArea.y, pageArea.width, pageArea.height);
        }
        // reset it bef exiting
        g.setColor(oldColor);
    }

    /** 
     * draw the page 
     */
    protected void draw(Graphics g) {
        try {
            this.page.draw(g);
        } catch (Throwable t) {
        }
    }

    /** 
     * recompute to fit to window zoom level 
     */
    protected void setViewSize(Rectangle2D printableArea, double zoomIn) {

        double pw = printableArea.getWidth();
        double ph = printableArea.getHeight();

        double zoom = zoomIn;
        // The value -1 means use the viewer's current user-selected zoom; any other value is used
        // as the zoom factor.
        if (zoom == -1) {
            zoom = pagesView.getDocViewer().getCurrentUserSelectedZoom();
        }
        pw *= zoom;
        ph *= zoom;

        // Java's % keeps the sign, so left rotations give -90 or -270 and are matched as well.
        // Accumulated values such as 450 reduce to 90.
        int angle = rotation % 360;
        // adjust the page rotation width/height base on 0,90,180,270
        if (angle == 90 || angle == 270 || angle == -90 || angle == -270) {
            double tmp = pw;
            pw = ph;
            ph = tmp;
        }

        // For example, a 612x792 area at zoom 1, rotated 90, with insets (5,5,5,6) and no shadow
        // gives a size of 803x622. Fractional pixels are truncated.
        size.width = (int) pw + (insets.left + insets.right);
        size.height = (int) ph + (insets.top + insets.bottom);

        // adjust for shadow
        size.width += getPageShadowMargin();
        size.height += getPageShadowMargin();

        setSize(size);
        setPreferredSize(size);
        validate();
        revalidate();
    }

    /** enabled / disable tool tip display */
    public void setTooltipEnabled(boolean enabled) {
        this.tooltipEnabled = enabled;
    }

    /** enabled / disable tool tip display */
    public boolean isTooltipEnabled() {
        return tooltipEnabled;
    }

    /**
     * create the page size info &amp; tool tip in format as mediaName width x
     * height inch pixels x pixels cm x cm; if no standard paper matches, the
     * size is given in inch / pixels / cm without a media name
     */
    protected void createPageTooltip(Rectangle2D imgArea) {

        if (!isTooltipEnabled()) {
            return;
        }

        AtMediaSizeObject mo = null;
        try {
            // A failed or empty match leaves mo null, so the size falls back to plain inch, pixel
            // and cm values without a media name.
            mo = StandardPapers.getMatchedMediaSizeObject(imgArea, 1d, 1d, 1);
        } catch (Throwable t) {
        }

        String sizeTooltip = "";
        String sizeInfo = "";
        if (mo == null) {
            // no standard paper detected; pase the size in inches
            int imgw = (int) imgArea.getWidth();
            int imgh = (int) imgArea.getHeight();
            // Treats one pixel as 1/72 inch, and 2.54/72 cm below, so a 612-pixel width shows as
            // 8.50 inches and 21.59 cm.
            double inchw = imgw * 0.0138888888888888888888;
            double inchh = imgh * 0.0138888888888888888888;

            String sw = DataUtil.getString(inchw, 2);
            String sh = DataUtil.getString(inchh, 2);

            // in cm: 2.54 / 72 per pixel
            double cmsWidth = (double) imgw * 0.0352777777777777777;
            double cmsHeight = (double) imgh * 0.0352777777777777777;
            String cmsWstr = DataUtil.getString(cmsWidth, 2);
            String cmsHstr = DataUtil.getString(cmsHeight, 2);

            // The short info holds inches only; the tooltip adds the pixel and cm sizes.
            sizeInfo = new StringBuffer().append(sw).append("x").append(sh).append(" ").append(AbstractPageView.INCH_SHORT).toString();
            sizeTooltip = new StringBuffer().append(sw).append("x").append(sh).append("").append(AbstractPageView.INCH_SHORT).append(" ").append(imgw).append("x").append(imgh).append("").append(AbstractPageView.PIXEL_SHORT).append(" ").append(cmsWstr).append("x").append(cmsHstr).append("").append(AbstractPageView.CM).toString();
        } else {
            String mediaName = mo.getMediaName();
            sizeTooltip = new StringBuffer().append(sizeTooltip).append(mediaName).toString();

            double wInch = mo.getMediaWidthInch();
            double hInch = mo.getMediaHeightInch();

            String wIn = DataUtil.getString(wInch, 2);
            String hIn = DataUtil.getString(hInch, 2);

            sizeTooltip = new StringBuffer().append(sizeTooltip).append(" ").append(wIn).append("x").append(hIn).append("").append(AbstractPageView.INCH_SHORT).toString();
            sizeInfo = new StringBuffer().append(wIn).append("x").append(hIn).append(" ").append(AbstractPageView.INCH_SHORT).toString();

            double pixelw = mo.getMediaWidthPixel();
            double pixelh = mo.getMediaHeightPixel();
            String pxw = DataUtil.getString(pixelw, 0);
            String pxh = DataUtil.getString(pixelh, 0);

            sizeTooltip = new StringBuffer().append(sizeTooltip).append(" ").append(pxw).append("x").append(pxh).append("").append(AbstractPageView.PIXEL_SHORT).toString();

            double wCms = mo.getMediaWidthCM();
            double hCms = mo.getMediaHeightCM();

            String cmsWidth = DataUtil.getString(wCms, 2);
            String cmsHeight = DataUtil.getString(hCms, 2);
            sizeTooltip = new StringBuffer().append(sizeTooltip).append(" ").append(cmsWidth).append("x").append(cmsHeight).append("").append(AbstractPageView.CM).toString();
        }

        // store the computed values
        this.pageSizeInfoTooltip = sizeTooltip;
        this.pageSizeInfo = sizeInfo;
    }

    /** 
     * create the image size - either original size page or zoom adapted
     */
    protected Dimension createFakeImageSize(AbstractPage page) {
        // use the fit zoom of the page
        double zoom = pagesView.getFitZoom(page.getPageIndex());
        Rectangle2D printableArea = getRotatedPrintableArea(page);
        // resize the view for this zoom
        setViewSize(printableArea, zoom);
        double imgw = printableArea.getWidth() * zoom;
        double imgh = printableArea.getHeight() * zoom;
        Dimension fakeImageSize = new Dimension((int) imgw, (int) imgh);
        return fakeImageSize;
    }

    /** 
     * create the page image 
     */
    protected Object createPageImage(AbstractPage page, Rectangle2D printableArea, float scale) throws Throwable {

        // create a default page image to be rendered
        double scaleToUse = pagesView.getDocViewer().getCurrentUserSelectedZoom();
        // Any scale of 0 or less falls back to the viewer's current zoom. resizeView passes -1 for
        // exactly that.
        if (scale > 0f) {
            scaleToUse = scale;
        }
        double imgw = printableArea.getWidth() * scaleToUse;
        double imgh = printableArea.getHeight() * scaleToUse;

        // The image has no alpha channel, so it is filled white before the page is drawn onto it.
        // A size that truncates to 0 makes BufferedImage throw, which the callers catch.
        BufferedImage pageImage = new BufferedImage((int) imgw, (int) imgh, BufferedImage.TYPE_INT_RGB);
        Graphics g = pageImage.getGraphics();
        try {
            g.setColor(SystemColor.white);
            g.fillRect(0, 0, pageImage.getWidth(null), pageImage.getHeight(null));

            // paint the page
            page.draw(g);
        } finally {
            g.dispose();
        }

        return pageImage;
    }

    /** already with rotation -- either rotate left i.e.: -90 degree or right i.e.: +90 degree */
    public void rotate(int direction, int degrees, boolean isRelativeToPreviousRotation) {

        if(page == null)return;
        
        try {

        	if(isRelativeToPreviousRotation){
                // relative rotation based on previous rotation
                pagesView.getDocViewer();
                // Relative turns step by 90 per call, right for direction 1 and left otherwise,
                // and ignore degrees. rotation is never normalised, so readers reduce it with %
                // 360.
                if (direction == 1) { // right
                    rotation += 90;
                } else { // left
                    rotation -= 90;
                }
            } else {
                // set direct rotation using supplied degrees
                rotation = degrees;
            }

            // The view is resized from the unrotated printable area; setViewSize swaps width and
            // height for quarter turns.
            Rectangle2D printableArea = getRotatedPrintableArea(page);
            setViewSize(printableArea, -1d);
            repaint();

        } catch (Throwable t) {
        }
    }

    /** apply the rotation on this view around its center */
    protected void applyTransformation(Graphics2D g) {

        Dimension viewSize = getSize();
        int cx = viewSize.width / 2;
        int cy = viewSize.height / 2;
        g.rotate(Math.toRadians(rotation), +cx, +cy);
    }

    /** get teh rotated page width */
    protected double getRotatedPageWidth() {
        AbstractPage pageData = getPage();
        if (pageData == null) {
            return 0;
        }

        Rectangle2D printableArea = getRotatedPrintableArea(pageData);

        double pageWidth = printableArea.getWidth();
        double pageHeight = printableArea.getHeight();

        int angle = rotation % 360;
        // At a quarter turn the on-screen width is the page height.
        if (angle == 90 || angle == 270 || angle == -90 || angle == -270) {
            return pageHeight;
        } else { // 0 or 180 degree
            return pageWidth;
        }
    }

    /** get teh rotated page height */
    protected double getRotatedPageHeight() {
        AbstractPage pageData = getPage();
        if (pageData == null) {
            return 0;
        }

        Rectangle2D printableArea = getRotatedPrintableArea(pageData);

        double pageWidth = printableArea.getWidth();
        double pageHeight = printableArea.getHeight();

        int angle = rotation % 360;
        if (angle == 90 || angle == 270 || angle == -90 || angle == -270) {
            return pageWidth;
        } else { // 0 or 180 degree
            return pageHeight;
        }
    }

    /** get the printable area avaialble for a given page */
    public Rectangle2D getRotatedPrintableArea(AbstractPage pageData) {	
        // Returned as the page reports it; callers apply the rotation themselves.
        Rectangle2D printableArea = pageData.getPrintableArea();
        return printableArea;
    }
}
