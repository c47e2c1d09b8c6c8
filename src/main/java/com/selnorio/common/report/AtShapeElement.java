/*
 * Wraps an AtElement shape as an ElementDescriptor laid out with the default font. When the shape
 * is an AtLineElement, the constructor takes its paints and fit-to-width flag, and the width is
 * the line width plus the left indent. Height follows the descriptor's font metrics. newInstance
 * yields a copy whose bounding box is independent of the source.
 */
package com.selnorio.common.report;

import com.selnorio.common.report.internal.ElementDescriptor;
import com.selnorio.common.resource.AtConstants;

import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.SystemColor;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;

public class AtShapeElement extends ElementDescriptor {
    /**
     * One empty attribute set shared by every instance; newInstance then replaces it on the copy
     * with the source's attrSet reference.
     */
    private static final AttributeSet defaultAttrSet = new SimpleAttributeSet();
    protected boolean fitShapeToWidth;

    protected Paint foreground = AtConstants.DEFAULT_FOREGROUND;
    protected Paint background = SystemColor.white;
    protected boolean isFill = false;

    public AtShapeElement(AtElement shape) {
        super(4, shape,
            AtElement.DEFAULT_FONT,
            AtElement.getFontMetrics(AtElement.DEFAULT_FONT), defaultAttrSet);


        // Colours and the fit flag are copied once here, so later changes to the line do not reach
        // this descriptor.
        if(shape instanceof AtLineElement){
            AtLineElement line = (AtLineElement)shape;
            this.foreground = line.getForeGround();
            background = line.getBackground();
            fitShapeToWidth = line.isFitToWidth();
            fitShapeToWidth = line.isFitToWidth();

        }
    }

    @Override
    public ElementDescriptor newInstance() {
        // Building through the constructor re-reads the line's paints; the field copies below then
        // overwrite them with this descriptor's own values, which may have been changed since.
        AtElement shape = (AtElement)this.value;
        AtShapeElement c = new AtShapeElement(shape);
        c.attrSet = this.attrSet;
        // The bounding box is cloned so that moving the copy does not move the original; every
        // other field, the value included, is shared by reference.
        c.bbox = (Rectangle) bbox.clone();
        c.borderColor = this.borderColor;
        c.elementType = this.elementType;
        c.font = this.font;
        c.fontMetrics = this.fontMetrics;
        c.value = this.value;
        c.isDrawCellBorder = this.isDrawCellBorder;

        c.fitShapeToWidth = this.fitShapeToWidth;
        c.foreground = this.foreground;
        c.background = this.background;
        c.isFill = this.isFill;

        return c;
    }

    public boolean isFitShapeToWidth() {
        return fitShapeToWidth;
    }

    public void setFitShapeToWidth(boolean fitShapeToWidth) {
        this.fitShapeToWidth = fitShapeToWidth;
    }

    /**
     * @return Returns the foreground.
     */
    public Paint getForeground() {
        return foreground;
    }

    /**
     * @param foreground The foreground to set.
     */
    public void setForeground(Paint foreground) {
        this.foreground = foreground;
    }

    /**
     * @return Returns the background.
     */
    public Paint getBackground() {
        return background;
    }

    /**
     * @param background The background to set.
     */
    public void setBackground(Paint background) {
        this.background = background;
    }

    /**
     * @return Returns the isFill.
     */
    public boolean isFill() {
        return isFill;
    }

    /**
     * @param isFill The isFill to set.
     */
    public void setFill(boolean isFill) {
        this.isFill = isFill;
    }




    /**
     * Replaces the wrapped shape without re-reading paints or the fit flag, which keep the values
     * taken from the earlier shape.
     */
    public void setValue(Object value) {
        this.value = value;
    }


    /**
     * A value that is not an AtLineElement has width 0. Width is the left indent plus the
     * line width: an indent of 10 and a line of 200 give 210.
     */
    @Override
    public float getWidth() {
        if (!(this.getValue() instanceof AtLineElement)) {
            return 0;
        }
        AtLineElement shape = (AtLineElement) this.getValue();

        if (shape == null) {
            return 0;
        }

        float leftIndent = this.getLeftIndent();
        float sw = (float) shape.getWidth();
        float w = leftIndent + sw ;
        return w;
    }


    @Override
    public float getHeight() {
        // Height does not depend on the line's thickness; it is the line height of the
        // descriptor's font metrics.
        return super.getFontMetrics().getHeight();
    }
}
