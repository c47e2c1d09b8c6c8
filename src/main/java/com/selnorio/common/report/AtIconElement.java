package com.selnorio.common.report;

import java.awt.image.BufferedImage;

public class AtIconElement extends AtElement {
    protected java.awt.Image image;
    /**
     * -1 means no explicit size was given.
     */
    protected int imageWidth = -1;
    protected int imageHeight = -1;
    protected boolean imageFitToWidth = false;

    public AtIconElement(java.awt.Image image) {
        this(image, false /* imageFitToWidth */);
    }

    public AtIconElement(java.awt.Image image, boolean imageFitToWidth) {
        // Defaults to CENTER and BOTTOM with no explicit size.
        this(image, -1, -1, CENTER, BOTTOM, imageFitToWidth);
    }

    public AtIconElement(java.awt.Image image, int width, int height,
        int halignment, int valignment, boolean imageFitToWidth) {
        this.halignment = halignment;
        this.valignment = valignment;
        this.image = image;
        this.imageWidth = width;
        this.imageHeight = height;
        this.imageFitToWidth = imageFitToWidth;
    }

    public java.awt.Image getImage() {
        return image;
    }

    public void setImage(java.awt.Image im) {
        this.image = im;
    }

    /**
     * @return flag indicating the image fits to width, default false
     */
    public boolean isImageFitToWidth() {
        return imageFitToWidth;
    }

    /**
     * Flag to indicate image will be stretched to enclose document's width.
     *
     * @param imageFitToWidth Value to assign to this.imageFitToWidth
     */
    public void setImageFitToWidth(boolean imageFitToWidth) {
        this.imageFitToWidth = imageFitToWidth;
    }

    public void setImageWidth(int width) {
        this.imageWidth = width;
    }

    public void setImageHeight(int height) {
        this.imageHeight = height;
    }

    public int getImageWidth() {
        return this.imageWidth;
    }

    public int getImageHeight() {
        return this.imageHeight;
    }

    /**
     * Zoom 1 returns this same instance, not a copy. Otherwise the size comes from imageWidth
     * and imageHeight, or from the image where a size is left at -1. With a width of 100, a
     * height of 40 and a zoom of 1.5, the result is 150 x 60.
     */
    public AtIconElement getZoomedElement(double zoom) {

        if (zoom == 1) {
            return this;
        }

        double orgWidth = image.getWidth(null);
        double orgHeight = image.getHeight(null);

        if (this.getImageWidth() != -1) {
            orgWidth = this.getImageWidth();
        }

        if (this.getImageHeight() != -1) {
            orgHeight = this.getImageHeight();
        }

        double zoomedWidth = orgWidth * zoom;
        double zoomedHeight = orgHeight * zoom;
        // TYPE_INT_RGB has no alpha channel, so the zoomed copy is fully opaque.
        BufferedImage zoomedImage = new BufferedImage((int) zoomedWidth,
                (int) zoomedHeight,
                BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = zoomedImage.getGraphics();
        g.drawImage(image, 0, 0, (int) zoomedWidth, (int) zoomedHeight, null);
        AtIconElement newElm = new AtIconElement(zoomedImage,
                (int) zoomedWidth, (int) zoomedHeight, this.getHorizontalAlignment(),
                this.getVerticalAlignment(), this.isImageFitToWidth());

        return newElm;
    }
}
