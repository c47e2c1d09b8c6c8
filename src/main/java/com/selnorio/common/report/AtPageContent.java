package com.selnorio.common.report;

public class AtPageContent extends AtElement {

    protected AtLineContent lineContent;
    /**
     * A float alignment for the page, separate from the int alignments of the elements. The
     * constructor always replaces the default of 0.
     */
    protected float alignment = 0;

    /**
     * constructor;
     * alignment default value is 0.0f
     */
    public AtPageContent(AtLineContent lineC, float newAlignment) {
        lineContent = lineC;
        alignment = newAlignment;
    }

    /**
     * get the page alignment property
     */
    public float getPageAlignment() {
        return this.alignment;
    }

    /**
     * set the page alignment
     */
    public void setPageAlignment(float newAlignment) {
        this.alignment = newAlignment;
    }

    /**
     * get the line content of page content
     */
    public AtLineContent getLineContent() {
        return this.lineContent;
    }
    
    public void setLineContent(AtLineContent lineCont)
    {
    	lineContent = lineCont;
    }

    /**
     * based on current page content report, generate another value object
     * for getting the same report after zooming
     */
    public AtPageContent getZoomedContent(double zoom) {
        // Returns null when there is no line content or its element type cannot be zoomed.
        // Otherwise the copy keeps the same page alignment.
        if (this.lineContent == null) {
            return null;
        }

        AtLineContent zoomedLineContent = this.lineContent.getZoomedContent(zoom);

        if (zoomedLineContent == null) {
            return null;
        }

        AtPageContent zoomedContent = new AtPageContent(zoomedLineContent,
                this.getPageAlignment());

        return zoomedContent;
    }
}
