/*
 * String element for headers and footers that swaps the given font's face for Times New Roman
 * while keeping its style and size. It keeps its own alignment code apart from the inherited one.
 */
package com.selnorio.common.report;

import java.awt.Font;

public class AtHeaderFooterElement extends AtStringElement {
    /**
     * These codes differ from AtElement's: CENTER here is 10, where AtElement.CENTER is 11.
     */
    public static final int CENTER = 10;
    public static final int LEFT = 11;
    public static final int RIGHT = 12;
    protected int alignment = CENTER;

    public AtHeaderFooterElement(String string,
        java.awt.Font font,
        java.awt.Color foreground,
        java.awt.Color background,
        boolean underline, int align) {
        super(string, font, foreground, background, underline);

        if (font != null) {
            Font tmpFont = new Font("Times New Roman", font.getStyle(),
                    font.getSize());
            super.setFont(tmpFont);
        } else {
            setFont(new Font("Times New Roman", Font.PLAIN, 12));
        }

        this.alignment = align;
    }

    public int getAlignment() {
        return this.alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

}
