package com.selnorio.common.report.internal;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;

import javax.swing.text.AttributeSet;

/**
 * Descriptor for the Components which are info on the size, style, component
 * such as Form-s, etc. of a particular Component element.
 */
public class ComponentElementDescriptor extends ElementDescriptor {

	/**
	 * Passed through to the draw call for this element, where it selects cell-renderer drawing.
	 */
	protected boolean isUseCellRenderer = false;
	
    /**
     * Create the descriptor.
     *
     * @param comp  the Component contained in the Descriptor.
     * @param elementType  an integer code for determining element type (e.g.
     *       COMPONENT_ELEMENT).
     * @param elmFont  the font used for the element.
     * @param elmFm  the FontMetrics of the element.
     * @param elmProperties  the AttributeSet of the element.
     * @param isUseCellRenderer  whether a cell renderer is used to draw the component.
     */
    public ComponentElementDescriptor(Object comp, int elementType, Font elmFont,
        FontMetrics elmFm, AttributeSet elmProperties, boolean isUseCellRenderer) {
        super(elementType, comp, elmFont, elmFm, elmProperties);
        this.isUseCellRenderer = isUseCellRenderer;
    }

    /**
     * Creates a clone of this. Sub-classes must override.
     */
    public ElementDescriptor newInstance() {
        Object value = this.value;
        int elementType = this.elementType;
        Font font = this.font;
        FontMetrics fm = this.fontMetrics;
        AttributeSet attrs = this.attrSet;
        ComponentElementDescriptor c = new ComponentElementDescriptor(value, elementType,
            font, fm, attrs, isUseCellRenderer);
        c.attrSet = this.attrSet;
        // Only the bounding box is cloned, so moving the copy does not move this one. Font,
        // metrics, attributes, value and border color stay shared with the original.
        c.bbox = (Rectangle) this.bbox.clone();
        c.borderColor = this.borderColor;
        c.elementType = this.elementType;
        c.font = font;
        c.fontMetrics = fontMetrics;
        c.value = value;
        c.isDrawCellBorder = this.isDrawCellBorder;

        return c;
    }

    /**
     * Sets the Component parameter.
     *
     * @param value  the Component to set.
     * @throws RuntimeException if the value is not a Component
     */
    public void setValue(Object value) {
        // A null value also fails this test and throws, because instanceof is false for null.
        if(!(value instanceof Component)) {
            throw new RuntimeException(this.getClass().getName()+
                ": value is not a Form.");
        }
        this.value=value;
    }

    /**
     * Returns the width.
     */
    public float getWidth() {
        Component form = (Component) getValue();
        float leftIndent = getLeftIndent();

        float formWidth = form.getSize().width;
        // The left indent widens the element. For example, an indent of 10 on a 200-wide component
        // gives 210.
        float width = leftIndent+formWidth;
        return width;
    }

    /**
     * Returns the height.
     */
    public float getHeight() {
        Component form = (Component) getValue();
        // Unlike the width, the height carries no indent.
        float formHeight = form.getSize().height;

        return formHeight;
    }

	public boolean isUseCellRenderer() {
		return isUseCellRenderer;
	}

	public void setUseCellRenderer(boolean isUseCellRenderer) {
		this.isUseCellRenderer = isUseCellRenderer;
	}
}
