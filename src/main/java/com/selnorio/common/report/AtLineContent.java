package com.selnorio.common.report;

/**
 * Wraps one element of a line together with its alignment.
 */
public class AtLineContent extends AtElement {
    protected AtElement value;

    /**
     * contructor for a AtLineContent instance
     */
    public AtLineContent(AtElement value, int align) {
        this.value = value;
        // Changes the alignment of the wrapped element itself. A null value throws here.
        value.setAlignment(align); //since line content may entry a image as well
        this.setAlignment(align);
    }

    /**
     * get the value of a AtLineContent instance
     */
    public AtElement getValue() {
        return this.value;
    }


    /**
     * Only icon and string elements can be zoomed. Any other type gives null, and
     * AtPageContent.getZoomedContent passes that null on.
     */
    public AtLineContent getZoomedContent(double zoom) {
        AtElement elm = this.getValue();
        int currAlignment = this.getAlignment();

        if (elm instanceof AtIconElement) {
            AtIconElement iconElm = (AtIconElement) elm;
            AtIconElement zoomedIconElm = iconElm.getZoomedElement(zoom);
            AtLineContent newLineContent = new AtLineContent(zoomedIconElm,
                    currAlignment);

            return newLineContent;
        } else if (elm instanceof AtStringElement) {
            AtStringElement currStrElm = (AtStringElement) elm;
            AtStringElement zoomedStrElm = currStrElm.getZoomedStringElement(zoom);
            AtLineContent newStrLineContent = new AtLineContent(zoomedStrElm,
                    currAlignment);

            return newStrLineContent;
        }

        /**
         * do not process all other elements
         */
        return null;
    }
}
