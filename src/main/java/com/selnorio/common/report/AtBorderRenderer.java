package com.selnorio.common.report;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JTable;

/**
 * Draws the border of a table cell on a TablePage in place of the plain rectangle in the table's
 * grid color.
 */
public interface AtBorderRenderer {
    /**
     * Draws the border of the cell at row, col (a header cell when isHeaderCell) around bounds.
     */
    void drawBorder(JTable table, Object cellValue, int row, int col,
        boolean isHeaderCell, Graphics2D g, Rectangle bounds);
}
