/*
 * Holds a JTable together with the print options for it: border, header, repeat, bold and
 * fit-to-width flags, plus cell font and colors. One constructor wraps a table as given. The other
 * builds a table from a TableModel and installs shared cell and header renderers. Those renderers
 * read the font and colors from the holder's fields each time a cell is rendered, so later setter
 * calls change how cells render. The header background comes from a static color shared by every
 * instance.
 */
package com.selnorio.common.report.internal;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.SystemColor;
import java.io.Serializable;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class TableInfoHolder implements Serializable{
  /**
   * Keeps the given table's own renderers; initProperties is not called here, so the cell font and
   * color fields affect rendering only through whatever other code reads them.
   */
  public TableInfoHolder(JTable table, boolean drawCellBorder, boolean drawHeader,
      boolean repeatHeader, boolean headerBold, Font cellFont, Color cellBackground,
      Color cellForeground, boolean isFitToPageWidth, boolean isFitSmallerTableToPageWidth, boolean isUseCellRenderer) {
    this.table = table;
    this.drawCellBorder = drawCellBorder;
    this.drawHeader = drawHeader;
    this.repeatHeader = repeatHeader;
    this.headerBold = headerBold;
    this.cellFont = cellFont;
    this.cellBackground = cellBackground;
    this.cellForeground = cellForeground;
    this.isFitToPageWidth = isFitToPageWidth;
    this.isFitSmallerTableToPageWidth = isFitSmallerTableToPageWidth;
    this.isUseCellRenderer = isUseCellRenderer;
  }

  public TableInfoHolder(TableModel tm, boolean drawCellBorder, boolean drawHeader,
      boolean repeatHeader, boolean headerBold, Font cellFont, Color cellBackground,
      Color cellForeground, boolean isFitToPageWidth, boolean isFitSmallerTableToPageWidth, boolean isUseCellRenderer) {
    // new JTable(tm) creates one column per model column, which is what the renderer loop in
    // initProperties walks over.
    JTable table = new JTable(tm);
    this.table = table;
    this.drawCellBorder = drawCellBorder;
    this.drawHeader = drawHeader;
    this.repeatHeader = repeatHeader;
    this.headerBold = headerBold;
    this.cellFont = cellFont;
    this.cellBackground = cellBackground;
    this.cellForeground = cellForeground;
    this.isFitToPageWidth = isFitToPageWidth;
    this.isFitSmallerTableToPageWidth = isFitSmallerTableToPageWidth;
    this.isUseCellRenderer = isUseCellRenderer;
    // Called last because the renderers it installs rely on the table and on the fields assigned
    // above.
    initProperties();
  }

  void initProperties() {
    // A single instance serves every column, and each call re-reads the holder's fields. A null
    // font falls back to the table font, a null background to white and a null foreground to
    // black.
    class CellRenderer extends DefaultTableCellRenderer {
      public Component getTableCellRendererComponent(JTable table,
                                                     Object value, boolean isSelected, boolean hasFocus,
                                                     int row, int column) {
        setFont(cellFont == null ? table.getFont(): cellFont);
        setBackground(getCellBackground() == null  ? SystemColor.white: getCellBackground());
        setForeground(getCellForeground() == null  ? SystemColor.black: getCellForeground());
        // The table's font and colors are set too, because DefaultTableCellRenderer takes its
        // font, and its colors where none are set on it, from the table. This also changes the
        // table itself on every render.
        table.setFont(cellFont == null ? table.getFont(): cellFont);
        table.setBackground(getCellBackground() == null  ? SystemColor.white: getCellBackground());
        table.setForeground(getCellForeground() == null  ? SystemColor.black: getCellForeground());

        Component renderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        return renderer;
      }
    }
    CellRenderer cr = new CellRenderer();

    class HeaderRenderer extends DefaultTableCellRenderer {
      public Component getTableCellRendererComponent(JTable table,
                                                     Object value, boolean isSelected, boolean hasFocus,
                                                     int row, int column) {
        setFont(cellFont == null ? table.getFont(): cellFont);
        // headerBgColor is read on each call, so reassigning the static field changes header cells
        // for every holder; the font and foreground follow the same fallbacks as body cells.
        setBackground(headerBgColor);
        setForeground(getCellForeground() == null  ? SystemColor.black: getCellForeground());
        table.setFont(cellFont == null ? table.getFont(): cellFont);
        table.setBackground(headerBgColor);
        table.setForeground(getCellForeground() == null  ? SystemColor.black: getCellForeground());

        Component renderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        return renderer;
      }
    }
    HeaderRenderer hr = new HeaderRenderer();

    // Install the cell and header renderers on every column.
    TableColumnModel tcm = table.getColumnModel();
    // Only columns present at this moment get the renderers; columns added to the model later keep
    // the table defaults.
    for (int col = 0; col < tcm.getColumnCount(); col++) {
      TableColumn tc = tcm.getColumn(col);
      tc.setCellRenderer(cr);
      tc.setHeaderRenderer(hr);
    }
  }

  public boolean isUseCellRenderer() {
    return isUseCellRenderer;
  }

  public void setUseCellRenderer(boolean useCellRenderer) {
    this.isUseCellRenderer = useCellRenderer;
  }

  public JTable getTable() {
    return table;
  }

  public void setTable(JTable table) {
    this.table = table;
  }

  public void setDrawHeader(boolean drawHeader) {
    this.drawHeader = drawHeader;
  }

  public boolean isDrawHeader() {
    return drawHeader;
  }

  public boolean isDrawCellBorder() {
    return drawCellBorder;
  }

  public void setDrawCellBorder(boolean drawCellBorder) {
    this.drawCellBorder = drawCellBorder;
  }

  public boolean isRepeatHeader() {
    return repeatHeader;
  }

  public void setRepeatHeader(boolean repeatHeader) {
    this.repeatHeader = repeatHeader;
  }

  public boolean isHeaderBold() {
    return headerBold;
  }

  public void setHeaderBold(boolean headerBold) {
    this.headerBold = headerBold;
  }

  public boolean isFitToPageWidth() {
    return isFitToPageWidth;
  }

  public void setFitToPageWidth(boolean fitToPageWidth) {
    this.isFitToPageWidth = fitToPageWidth;
  }

  public boolean isFitSmallerTableToPageWidth() {
    return isFitSmallerTableToPageWidth;
  }

  public void setFitSmallerTableToPageWidth(boolean fitSmallerTableToPageWidth) {
    this.isFitSmallerTableToPageWidth = fitSmallerTableToPageWidth;
  }

  public Font getCellFont() {
    return cellFont;
  }

  public void setCellFont(Font cellFont) {
    this.cellFont = cellFont;
  }

  public Color getCellBackground() {
    return cellBackground;
  }

  public void setCellBackground(Color cellBackground) {
    this.cellBackground = cellBackground;
  }

  public Color getCellForeground() {
    return cellForeground;
  }

  public void setCellForeground(Color cellForeground) {
    this.cellForeground = cellForeground;
  }

  /**
   * These initializers run before either constructor body, so the constructor arguments always
   * replace the boolean defaults.
   */
  protected JTable table;
  protected boolean drawCellBorder = true;
  protected boolean drawHeader = true;
  protected boolean repeatHeader = true;
  protected boolean headerBold = false;
  protected boolean isFitToPageWidth = false;
  protected boolean isFitSmallerTableToPageWidth = false;
  protected boolean isUseCellRenderer = false;
  protected Font cellFont;
  protected Color cellBackground;
  protected Color cellForeground;

  /**
   * Light grey shared by all instances; being public, static and non-final, any code can reassign
   * it.
   */
  public static Color headerBgColor = new Color(204, 204, 204);

}
