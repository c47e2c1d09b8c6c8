/*
 * Describes one JTable cell whose content is an image, adding the owning table and a zoom of its
 * own to the icon descriptor. Its size is the bounding box set by layout, not the image's size,
 * and getZoom and setZoom work on this class's own field, which starts at 0 rather than the base
 * default of 1.
 */
package com.selnorio.common.report.internal;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.text.AttributeSet;

public class IconTableElementDescriptor extends IconElementDescriptor {

	private JTable table;
	private double zoom;
	
	public IconTableElementDescriptor(Object value, int elmType, Font elmFont, FontMetrics elmFm,
            AttributeSet elmAttrSet) {
		
		// An ImageIcon passes its Image; any other non-Image value throws ClassCastException here;
		// null passes the cast.
		super(imageOf(value), elmType, elmFont, elmFm, elmAttrSet, true);		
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
        IconTableElementDescriptor c = new IconTableElementDescriptor(value, elementType,
            font, fm, attrs);
        c.attrSet = this.attrSet;
        c.bbox = (Rectangle) this.bbox.clone();
        c.borderColor = this.borderColor;
        c.elementType = this.elementType;
        c.font = font;
        c.fontMetrics = fontMetrics;
        // The constructor stores only the Image of an ImageIcon value; assigning the original
        // value back makes the copy hold the same object as this one.
        c.value = value;
        c.isDrawCellBorder = this.isDrawCellBorder;
        c.table = this.table;
		c.zoom = this.zoom;	
        
        return c;
    }
    
    /** Returns the width.
     */
    public float getWidth() {
    	// Neither zoom nor the left indent is applied; the width is whatever int was put in bbox.
    	return bbox.width;
    }

    /** Returns the height.
     */
    public float getHeight() {
    	return bbox.height;
    }
	
    public JTable getTable() {
    	return table;
    }
    
    public void setTable(JTable table) {
    	this.table = table;	
    }
    
	public double getZoom() {
		return zoom;
	}
	
    /**
	 * Sets the zoom.
	 */
    public void setZoom(double zoom) {
    	this.zoom = zoom;
    }
}
