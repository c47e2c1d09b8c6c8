package com.selnorio.common.report.internal;

import java.awt.Rectangle;

/**
 * Marks a page break; it has no size.
 */
public class PageBreakDescriptor extends ElementDescriptor {

    /**
     * Creates a clone of this. Sub-classes must override.
     */
    public ElementDescriptor newInstance() {
		// The no-arg constructor leaves alignment and zoom at their defaults, which are not copied
		// here.
		PageBreakDescriptor c = new PageBreakDescriptor();
        c.attrSet = this.attrSet;
        c.bbox = (Rectangle) this.bbox.clone();
        c.borderColor = this.borderColor;
        c.elementType = this.elementType;
        c.font = this.font;
        c.fontMetrics = this.fontMetrics;
        c.value = this.value;
        c.isDrawCellBorder = this.isDrawCellBorder;

		return c;
    }

    /**
     * Ignores the value.
     *
     * @param value  the value, not used.
     */
    public void setValue(Object value) {  }

   /**
     * Returns 0.
     */
    public float getWidth() {
        // Zero size, so a page break never takes width or height in a line.
        return (float) 0;
    }

    /**
     * Returns 0.
     */
    public float getHeight() {
		return (float) 0;
    }

}
