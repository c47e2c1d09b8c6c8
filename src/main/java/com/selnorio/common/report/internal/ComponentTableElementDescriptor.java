/*
 * Describes one JTable cell drawn as a component element, adding the cell's row, column, header
 * flag and owning table to the component descriptor. Its size comes from the bounding box set
 * through setWidth, setHeight or setBounds, not from the component, so the box must be sized
 * before layout reads getWidth or getHeight. newInstance copies these cell fields and the zoom
 * along with the base fields.
 */
package com.selnorio.common.report.internal;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.text.AttributeSet;

public class ComponentTableElementDescriptor extends ComponentElementDescriptor {

	private int row;
	private int column;
	private boolean headerCell;
	private JTable table;	
	
	public ComponentTableElementDescriptor(Object value, int elmType, Font elmFont, FontMetrics elmFm,
            AttributeSet elmAttrSet, boolean isUseCellRenderer) {
		
		super(value, elmType, elmFont, elmFm, elmAttrSet, isUseCellRenderer);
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
        ComponentTableElementDescriptor c = new ComponentTableElementDescriptor(value, elementType,
            font, fm, attrs, this.isUseCellRenderer());
        c.attrSet = this.attrSet;
        // The bounding box is cloned, so moving or resizing the copy leaves this one unchanged;
        // value, font and table stay shared references.
        c.bbox = (Rectangle) this.bbox.clone();
        c.borderColor = this.borderColor;
        c.elementType = this.elementType;
        c.font = font;
        c.fontMetrics = fontMetrics;
        c.value = value;
        c.isDrawCellBorder = this.isDrawCellBorder;
        c.row = this.row;
        c.column = this.column;
        c.headerCell = this.headerCell;
        c.table = this.table;
        c.setZoom(this.getZoom());
        return c;
    }
    
    /** Returns the width.
     */
    public float getWidth() {
    	// bbox.width is an int, so setWidth(12.7f) reads back as 12; the left indent is not added
    	// here, unlike in the parent.
    	return bbox.width;
    }

    /** Returns the height.
     */
    public float getHeight() {
    	return bbox.height;
    }

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public boolean isHeaderCell() {
		return headerCell;
	}

	public void setIsHeaderCell(boolean headerCell) {
		this.headerCell = headerCell;
	}

	public JTable getTable() {
		return table;
	}

	public void setTable(JTable table) {
		this.table = table;
	}
}
