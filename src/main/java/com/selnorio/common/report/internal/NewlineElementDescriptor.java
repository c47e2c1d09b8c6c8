package com.selnorio.common.report.internal;

import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.text.AttributeSet;

/**
 * Descriptor for a newline; it is one unit wide and one font line high.
 */
public class NewlineElementDescriptor extends StringElementDescriptor {

    /**
     * Create the descriptor.
     *
     * @param value  the String contained in the Descriptor.
     * @param elementType  an integer code for determining element type (e.g.
     *       STRING_ELEMENT).
     * @param elmFont  the font used for the element.
     * @param elmFm  the FontMetrics of the element.
     * @param aSet  the AttributeSet of the element.
     */
    public NewlineElementDescriptor(String value, int elementType, Font elmFont,
           FontMetrics elmFm, AttributeSet aSet) {
       super(value, elementType, elmFont, elmFm, aSet);
    }

    /**
     * Returns the width.
     */
    public float getWidth() {
        // A fixed width of 1 unit, whatever the string.
        return 1f;
    }

    /**
     * Returns the height.
     */
    public float getHeight() {
    	FontMetrics fm = getFontMetrics();
        // Needs a font or preset metrics; otherwise getFontMetrics returns null and this throws.
        return fm.getHeight();
    }
}
