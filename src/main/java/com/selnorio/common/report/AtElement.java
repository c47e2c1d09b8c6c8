/*
 * Base type for report content, holding horizontal and vertical alignment codes and shared
 * defaults for colour and font. The alignment setters and getters only store and return the int
 * codes, and nothing here checks that a code is one of the constants.
 */
package com.selnorio.common.report;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public abstract class AtElement implements java.io.Serializable {
    /*align property on x-axis, horizontal, left,center,right align*/
    public final static int LEADING = 10;
    public final static int CENTER = 11;
    public final static int TRAILING = 12;
    /*align property on y-axis, vertical, top middle bottom*/
    public final static int TOP = 13;
    public final static int BOTTOM = 14;

    /* These elements define line-break behavior. */
    public static final AtNewlineElement NEWLINE = new AtNewlineElement();
    public static final AtPageBreak PAGE_BREAK = new AtPageBreak();

    /**
     * A text field that is never shown, kept only so getFontMetrics can measure fonts without a
     * visible component.
     */
    private static JTextComponent defaultEditor = new JTextField();


    public final static java.awt.Color DEFAULT_FOREGROUND = java.awt.SystemColor.black ;
    public final static java.awt.Color DEFAULT_BACKGROUND = java.awt.SystemColor.white ;
    public final static java.awt.Font DEFAULT_FONT = new java.awt.Font("Helvetica",java.awt.Font.PLAIN,12);


    public static java.awt.FontMetrics getFontMetrics(java.awt.Font font) {
        return defaultEditor.getFontMetrics(font);
    }


    /**
     * setAlignment and setHorizontalAlignment both write this field, and getAlignment and
     * getHorizontalAlignment both read it, unless a subclass overrides them.
     */
    protected int halignment = LEADING;
    protected int valignment = BOTTOM;

    public void setAlignment(int alignment) {
        this.halignment = alignment;
    }


    public int getAlignment() {
        return this.halignment;
    }

    public int getHorizontalAlignment() {
        return this.halignment;
    }

    public void setHorizontalAlignment(int alignment) {
        this.halignment = alignment;
    }

    public void setVerticalAlignment(int alignment) {
        this.valignment = alignment;
    }

    public int getVerticalAlignment() {
        return this.valignment;
    }
}
