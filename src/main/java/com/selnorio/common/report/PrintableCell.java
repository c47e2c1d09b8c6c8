package com.selnorio.common.report;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTable;

/**
 * A table that prints its own cells. TablePage and AtPrintUtil ask a table that implements it for
 * the size of a cell, for its content as a report element, or to draw it; DefaultPrintableCell
 * draws through the table's renderers.
 */
public interface PrintableCell {
    /**
     * Draws the cell into cellRect. A negative row or isTitle means the header cell.
     */
    void draw(Graphics graphics, JTable table, Object cellValue,
        int row, int column, boolean isTitle, Rectangle cellRect, double zoom);

    int getCellHeight(JTable table, int row, int column, boolean isTitle);

    int getCellWidth(JTable table, int row, int column, boolean isTitle);

    /**
     * Returns the cell as a string or icon element, or null to have the cell drawn instead.
     */
    AtElement getContent(JTable table, int row, int col,
        boolean isTitle, Rectangle cellRect, double zoom);
}
