/*
 * Describes a horizontal rule by its width, thickness, alignment, fit-to-width flag and two
 * paints. It only stores these values; AtShapeElement reads the paints and the fit flag when it
 * wraps a line.
 */
package com.selnorio.common.report;

import com.selnorio.common.resource.AtConstants;

import java.awt.Paint;

public class AtLineElement extends AtElement {

    /**
     * These codes (1, 2, 3) are separate from AtElement's, so an AtElement alignment constant
     * passed to setAlignment here is read by a different scale.
     */
    public final static int       CENTER              = 1;

    public final static int       TOP                 = 2;

    public final static int       BOTTOM              = 3;


    protected int                 width;

    protected int                 thickness;

    /**
     * getAlignment and setAlignment are overridden to use this field, so they leave the inherited
     * halignment untouched, and getHorizontalAlignment still returns that inherited value.
     */
    protected int                 alignment           = CENTER;

    protected boolean             fitToWidth          = false;

    protected Paint   fgColor             = AtConstants.DEFAULT_FOREGROUND;

    protected Paint   bgColor             = java.awt.SystemColor.white;

    private java.awt.Rectangle     bounds              = null;


    /**
     * constructor.
     */
    public AtLineElement(int width, int thickness, int lineAlignment, boolean fitToWidth) {
        // This constructor leaves the paints at their defaults: AtConstants.DEFAULT_FOREGROUND for
        // the line and white for the background.
        this.width = width;
        this.thickness = thickness;
        this.fitToWidth = fitToWidth;
        this.alignment =lineAlignment;
    }

    public AtLineElement(int width, int thickness, int lineAlignment, boolean fitToWidth,
            java.awt.Color fgColor,
            java.awt.Color bgColor) {
        // Unlike the four-argument constructor, this one replaces both default paints with the
        // given colours, storing null if null is passed.
        this.width = width;
        this.thickness = thickness;
        this.alignment =lineAlignment;
        this.fitToWidth = fitToWidth;

        this.fgColor = fgColor;
        this.bgColor = bgColor;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int newAlignment) {
        alignment = newAlignment;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.getThickness();
    }

    public int getThickness() {
        return thickness;
    }

    public void setThickness(int thickness) {
        this.thickness = thickness;
    }


    public boolean isFitToWidth() {
        return fitToWidth;
    }

    public void setFitToWidth(boolean fitToWidth) {
        this.fitToWidth = fitToWidth;
    }


    public Paint getForeGround() {
        return this.fgColor;
    }

    public void setForeGround(Paint foreGround) {
        this.fgColor = foreGround;
    }

    public Paint getBackground() {
        return this.bgColor;
    }

    public void setBackground(Paint bgColor) {
        this.bgColor = bgColor;
    }
}
