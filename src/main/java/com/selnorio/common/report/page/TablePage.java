/*
 * Lays out and paints one printed page of a JTable. The page is a slice of columns
 * startCol..endCol and rows startRow..endRow, with an optional header line on top. There are two
 * passes over the same cells. draw() paints each cell straight onto a Graphics, while
 * getLineElements() builds one ElementDescriptor per cell once and caches it as lines. Both passes
 * move the shared cursor fields sx/sy: sx advances by each column's width from maxColWidths and sy
 * by each row's computed height, and the helper methods read the cursor as the current cell's
 * top-left corner. Cell content follows one precedence order: the shared printable-cell helper
 * when isUseCellRenderer is on, then a table that implements PrintableCell, then (when painting
 * only) a tree renderer, then the value's type, and finally the renderer component.
 */
package com.selnorio.common.report.page;

import com.selnorio.common.internal.DemoShape;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.report.AtBorderRenderer;
import com.selnorio.common.report.AtElement;
import com.selnorio.common.report.AtIconElement;
import com.selnorio.common.report.AtPrintUtil;
import com.selnorio.common.report.AtStringElement;
import com.selnorio.common.report.PageHeaderFooterListener;
import com.selnorio.common.report.PrintableCell;
import com.selnorio.common.report.internal.ComponentTableElementDescriptor;
import com.selnorio.common.report.internal.ElementDescriptor;
import com.selnorio.common.report.internal.IconTableElementDescriptor;
import com.selnorio.common.report.internal.LineDescriptor;
import com.selnorio.common.report.internal.StringTableElementDescriptor;
import com.selnorio.common.report.util.ReportUtil;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.SystemColor;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;

/**
 * Draw a page of JTable.
 * <p>
 *
 */
public class TablePage extends AbstractReportPage {
  /**
   * Alignment codes. getCellAlignment starts from LEADING, and both drawString methods place text
   * at the leading inset for any code other than CENTER or TRAILING.
   */
  public static final int LEADING = 10;
  public static final int CENTER = 11;
  public static final int TRAILING = 12;
  public static final int TOP = 13;
  public static final int BOTTOM = 14;
  /**
   * The AtStringElement drawString compares the element text against this value and skips the
   * text, underline and strikethrough when they match.
   */
  public static final String EMPTY_STRING = "";
  /**
   * Short labels read from the message resource when the class loads. drawJToggleButton prints T
   * for a selected toggle button that has no ImageIcon, and F otherwise.
   */
  protected static String T =
    AtCommonResource.MESSAGE_RESOURCE.getText("TRUE_SHORT_CUT");
  protected static String F =
    AtCommonResource.MESSAGE_RESOURCE.getText("FALSE_SHORT_CUT");
  /**
   * The bounds are inclusive, and every loop indexes the table with them directly. A value of -1
   * for either row bound means the page has no body rows, so only the header, if enabled, is
   * produced.
   */
  protected int startRow, endRow, startCol, endCol;
  protected boolean printHeader;
  /**
   * The page origin. Each drawing or generation pass resets the cursor sx/sy to this point before
   * it starts.
   */
  protected int x, y;
  /**
   * Indexed by absolute table column, not by offset from startCol, so the array must hold at least
   * endCol + 1 entries.
   */
  protected double[] maxColWidths = null;
  protected JTable table = null;
  protected boolean headerBold = true;
  protected boolean drawCellBorder = false;
  /**
   * Holds the inner renderer that does both the painting and the descriptor generation; that
   * renderer reads and writes this page's fields directly.
   */
  protected TablePageRenderer pageRenderer = new TablePageRenderer();
  protected AtBorderRenderer tableCellBorderRenderer;
  /**
   * Maps a boxed column index to a boxed alignment code. An entry here overrides the alignment
   * AtPrintUtil would derive for that column.
   */
  protected Hashtable colAlignment = new Hashtable();
  protected Hashtable colOrdering = new Hashtable();
  /**
   * When true, fonts are used unscaled, getZoom reports 1.0, and every generated descriptor is
   * given a zoom of 1.0.
   */
  protected boolean fitSmallerTableToPageWidth = false;
  /**
   * The cursor: the top-left corner of the cell now being drawn or described. It ends each pass at
   * the left edge of the last column and the bottom of the last row, which getImageEnd returns.
   */
  protected int sx = 0;
  protected int sy = 0;
  /**
   * Caches the result of the first getLineElements call. lineElements is a Vector of lines, and
   * each line is a Vector holding one ElementDescriptor per column in column order.
   */
  protected boolean isLinesGenerated = false;
  protected Vector lineElements = null;
  /**
   * A scratch rectangle reused by drawCell, drawTreeCell and drawComponent. Each of them hands out
   * a clone, so callees keep their bounds when the scratch copy is overwritten.
   */
  protected Rectangle cellBbox = new Rectangle();

  /**
   * Builds a copy that shares the table, the column-width array, the border renderer and the
   * scratch rectangle with this page. The alignment and ordering maps and the cached line vector
   * are cloned shallowly. The copy gets its own pageRenderer, and because that renderer is an
   * inner object of the copy, it reads the copy's fields.
   */
  public AbstractPage newInstance() {
    TablePage cp = new TablePage();
    cp.startRow = this.startRow;
    cp.endRow = this.endRow;
    cp.startCol = this.startCol;
    cp.endCol = this.endCol;
    cp.printHeader = this.printHeader;
    cp.x = this.x;
    cp.y = this.y;
    cp.maxColWidths = this.maxColWidths;
    cp.table = this.table;
    cp.headerBold = this.headerBold;
    cp.drawCellBorder = this.drawCellBorder;
    cp.tableCellBorderRenderer = this.tableCellBorderRenderer;
    if (this.colAlignment != null) {
      cp.colAlignment = (Hashtable) this.colAlignment.clone();
    }
    if (this.colOrdering != null) {
      cp.colOrdering = (Hashtable) this.colOrdering.clone();
    }
    cp.fitSmallerTableToPageWidth = this.fitSmallerTableToPageWidth;
    cp.sx = this.sx;
    cp.sy = this.sy;
    // The copy also takes over the generated flag, so it reuses this page's cached descriptors
    // instead of generating new ones. Vector.clone is shallow, so the inner line vectors and their
    // descriptors are the same objects in both pages.
    cp.isLinesGenerated = this.isLinesGenerated;
    if (this.lineElements != null) {
      cp.lineElements = (Vector) this.lineElements.clone();
    }
    // Both pages now write into the same rectangle whenever they draw.
    cp.cellBbox = this.cellBbox;

    // copy attributes inherited from abstract page/reports
    super.copyAttributes(cp);

    // height of header/footer
    cp.setHeaderHeight(getHeaderHeight());
    // The header and footer heights are carried over explicitly after the inherited attributes are
    // copied.
    cp.setFooterHeight(getFooterHeight());

    return cp;
  }

  /**
   * The column index is boxed as the key. A null alignment throws NullPointerException, because
   * Hashtable rejects null values.
   */
  public void setColumnAlignment(int colIndex, Integer alignment) {
    colAlignment.put(new Integer(colIndex), alignment);
  }

  public Integer getColumnAlignment(int colIndex) {
    // Returns null when no override was set; getCellAlignment then asks AtPrintUtil for the
    // alignment.
    Integer alignment = (Integer) colAlignment.get(new Integer(colIndex));
    return alignment;
  }

  /**
    Set column ordering in the table.
  */
  public void setColumnOrder(int columnIndex, Integer order) {
    // As with alignment, a null order throws NullPointerException from Hashtable.put.
    colOrdering.put(new Integer(columnIndex), order);
  }

  public Integer getColumnOrder(int colIndex) {
    // Returns the stored order, or null when the column has none.
    Integer colOrder = (Integer) colOrdering.get(new Integer(colIndex));
    if (colOrder != null) {
      return colOrder;
    }
    return null;
  }

  /**
   * @param fitSmallerTableToPageWidth boolean
   */
  public void setFitSmallerTableToPageWidth(boolean
                                            fitSmallerTableToPageWidth) {
    // Takes effect on the next getZoom, getFont or descriptor generation. Lines generated before
    // the change keep their earlier zoom because they are cached.
    this.fitSmallerTableToPageWidth = fitSmallerTableToPageWidth;
  }

  /**
   * @return boolean
   */
  public boolean isFitSmallerTableToPageWidth() {
    return fitSmallerTableToPageWidth;
  }

  /**
   * Used by newInstance, which then fills every field itself.
   */
  protected TablePage() {
  }

  /**
   * Create a page starting at the given position.
   *
   * @param startCol int
   * @param endCol int
   * @param startRow int
   * @param endRow int
   * @param printHeader boolean
   * @param maxColWidths double[]
   * @param table JTable
   * @param pageNo int
   * @param pageNoLoc int
   */
  public TablePage(int startCol, int endCol, int startRow, int endRow,
                   boolean printHeader, double[] maxColWidths,
                   JTable table, int pageNo,
                   int pageNoLoc, PageFormat pf,
                   int startX, int startY, boolean headerBold,
                   boolean drawCellBorder,
                   PageHeaderFooterListener headerFooterListener, double zoom,
                   boolean isAntiAliased,
                   AtBorderRenderer tableCellBorderRenderer,
                   boolean isUseCellRenderer,
                   DemoShape demoShape) {

    // Places the page origin at the explicit startX/startY rather than at the imageable origin.
    super(pageNo, pageNoLoc, pf, headerFooterListener, zoom, isAntiAliased,
          isUseCellRenderer, demoShape);
    this.startRow = startRow;
    this.endRow = endRow;
    this.startCol = startCol;
    this.endCol = endCol;
    this.printHeader = printHeader;
    this.x = startX;
    this.y = startY;
    this.maxColWidths = maxColWidths;
    this.table = table;
    this.drawCellBorder = drawCellBorder;
    this.headerBold = headerBold;
    this.tableCellBorderRenderer = tableCellBorderRenderer;
  }

  /**
   * Create a page starting at the imageable origin of the page format.
   *
   * @param startCol int
   * @param endCol int
   * @param startRow int
   * @param endRow int
   * @param printHeader boolean
   * @param maxColWidths double[]
   * @param table JTable
   * @param pageNo int
   * @param pageNoLoc int
   * @param pf PageFormat
   * @param headerBold boolean
   * @param drawCellBorder boolean
   * @param headerFooterListener PageHeaderFooterListener
   * @param zoom double
   * @param isAntiAliased boolean
   * @param isUseCellRenderer boolean
   * @param tableCellBorderRenderer AtBorderRenderer
   */
  public TablePage(int startCol, int endCol, int startRow, int endRow,
                   boolean printHeader, double[] maxColWidths,
                   JTable table, int pageNo,
                   int pageNoLoc, PageFormat pf, boolean headerBold,
                   boolean drawCellBorder,
                   PageHeaderFooterListener headerFooterListener, double zoom,
                   boolean isAntiAliased,
                   boolean isUseCellRenderer,
                   AtBorderRenderer tableCellBorderRenderer,
                   DemoShape demoShape) {
    super(pageNo, pageNoLoc, pf, headerFooterListener, zoom, isAntiAliased,
          isUseCellRenderer, demoShape);
    this.startRow = startRow;
    this.endRow = endRow;
    this.startCol = startCol;
    this.endCol = endCol;
    this.printHeader = printHeader;
    // The imageable origin is truncated to int; for example, an imageable X of 72.5 gives an x of
    // 72.
    this.x = (int) pf.getImageableX();
    this.y = (int) pf.getImageableY();
    this.maxColWidths = maxColWidths;
    this.table = table;
    this.drawCellBorder = drawCellBorder;
    this.headerBold = headerBold;
    this.isAntiAliased = isAntiAliased;
    this.tableCellBorderRenderer = tableCellBorderRenderer;
  }

  /**
   * @return boolean
   */
  public boolean isPrintHeader() {
    return this.printHeader;
  }

  /**
   * @param printHeader boolean
   */
  public void setPrintHeader(boolean printHeader) {
    this.printHeader = printHeader;
  }

  /**
   * @return boolean
   */
  public boolean isDrawCellBorder() {
    return this.drawCellBorder;
  }

  /**
   * @param drawCellBorder boolean
   */
  public void setDrawCellBorder(boolean drawCellBorder) {
    this.drawCellBorder = drawCellBorder;
  }

  /**
   * @param headerBold boolean
   */
  public void setHeaderBold(boolean headerBold) {
    this.headerBold = headerBold;
  }

  /**
   * @return boolean
   */
  public boolean isHeaderBold() {
    return this.headerBold;
  }

  /**
   * Return the Y coordinate of the last page draw position.
   *
   * @return int
   */
  int getImageEnd() {
    // Paints the whole page onto a default Graphics only to run the layout, then returns the
    // cursor's final y. For example, with y 100, a header 20 high and two rows 18 high, the result
    // is 156. The scaling done by draw is applied to that default Graphics.
    draw(AtPrintUtil.getDefaultGraphics());
    return sy;
  }

  /**
   * Scales g by the inherited scale and paints through the inner renderer. The scale is not undone
   * afterwards, so it stays on g when the call returns.
   */
  public void draw(Graphics g) {
    AtDebug.debug("TablePage.draw() page#" + getPageNumber() + ", zoom=" +
                  getZoom());
    Graphics2D g2d = (Graphics2D) g;
    g2d.scale(this.scale, this.scale);
    pageRenderer.theRenderer.draw(g2d);
  }

  /**
    Generate elements for printing in a page.
  */
  public LineDescriptor[] getLineElements() {
    // get the elements in each line
    if (!this.isLinesGenerated) {
      // Generation happens only once per page. Later calls return the cached elements even if the
      // table has changed since.
      this.lineElements = pageRenderer.theRenderer.generateLineElements();
      this.isLinesGenerated = true;
    }

    // generate the line descriptors
    if (this.lineElements == null) {
      return null;
    }

    // Each call wraps the cached elements in new LineDescriptor objects, one per line. The
    // wrappers are fresh every time, but the element descriptors inside them are shared between
    // calls.
    LineDescriptor[] lines = new LineDescriptor[lineElements.size()];
    for (int row = 0; (lineElements != null && row < lineElements.size());
         row++) {
      Vector aLine = (Vector) lineElements.get(row);
      LineDescriptor line = new LineDescriptor(getPageFormat(),
                                               isUseCellRenderer());
      for (int col = 0; col < aLine.size(); col++) {
        ElementDescriptor elm = (ElementDescriptor) aLine.get(col);
        line.addElementWithoutCheck(elm);
      }
      lines[row] = line;
    }
    return lines;
  }

  /**
   * In fit-to-width mode the font is used exactly as given; otherwise AtPrintUtil scales it by the
   * page zoom. A null result from either path, including a null font in fit mode, falls back to
   * the default print font.
   */
  private Font getFont(Font f) {
    Font font = null;
    if (isFitSmallerTableToPageWidth()) {
      font = f;
    }
    else {
      font = AtPrintUtil.getFont(f, getZoom());
    }
    if (font == null) {
      font = AtPrintUtil.getDefaultFont();
    }

    return font;

  }

  /**
   * Reporting 1.0 in fit-to-width mode makes every zoom-dependent size computed here come out
   * unscaled: row heights, icon sizes, renderer sizes and descriptor zooms.
   */
  public double getZoom() {
    if (isFitSmallerTableToPageWidth()) {
      return 1.0d;
    }

    return super.getZoom();
  }

  /**
   * Narrows the cell so it stops at the page's right margin. The margin is the page width minus
   * the imageable X minus the imageable width. Example: page width 612, imageable X 72 and
   * imageable width 468 give a margin of 72. A cell at x 500 with width 100 then has 612 - 500 -
   * 72 = 40 available, so the result is 40. A cell that fits keeps its own width.
   */
  protected double getOptimumCellWidth(Rectangle currCellBbox,
                                     double maxColWidth) {
    PageFormat orgPageFormat = super.getPageFormat();
    double rightMargin = orgPageFormat.getWidth() -
                         orgPageFormat.getImageableX()
                         - orgPageFormat.getImageableWidth();
    double availableWidth = orgPageFormat.getWidth() - currCellBbox.x -
                            rightMargin;
    double cellWidth = currCellBbox.width;
    if (currCellBbox.width > availableWidth) {
      cellWidth = availableWidth;
    }

    return cellWidth;

  }

  /**
   * Draws the border at the cursor's current sx/sy, so callers must call it while the cursor still
   * points at the cell.
   */
  protected void drawCellBorder(Graphics2D g, double maxColWidth,
                                double maxRowHeight,
                                Object cellObject, int row, int col,
                                boolean isHeaderCell) {
    pageRenderer.theRenderer.drawTableCellBorder(g, maxColWidth, maxRowHeight,
                                                 cellObject, row, col,
                                                 isHeaderCell);
  }

  /**
   * A serializable holder for the inner renderer. Both types are non-static inner classes, so they
   * reach the page's fields and methods without qualification.
   */
  private class TablePageRenderer
    implements Serializable {
    TheRenderer theRenderer = new TheRenderer();

    class TheRenderer
      implements Serializable {
      /**
        Get the elements in each table cell in the current page.
      */
      Vector generateLineElements() {
        // Produces the header line first, when enabled, followed by one line per body row. Each
        // line holds one descriptor per column from startCol to endCol.
        Vector lineElements = new Vector();
        TableColumnModel tcm = table.getColumnModel();
        // Resetting the cursor makes the descriptors start at the page origin no matter what an
        // earlier draw left in sx/sy.
        sx = x;
        sy = y;
        if (isPrintHeader()) {
          Vector headerLine = new Vector();
          // One height is computed for the whole header (row 0 with the header flag set), and
          // every header cell uses it, so all header cells line up.
          double maxHeaderHeight = AtPrintUtil.calculateMaxRowHeight(table,
              null, getZoom(), 0, true);
          for (int col = startCol; col <= endCol; col++) {
            // get the renderer comp
            Component cr = AtPrintUtil.getCellRendererComponent(table, -1,
                col, true);

            // get font/fg/bg
            Color cellFg = table.getForeground();
            Color cellBg = table.getBackground();
            Font cellFont = table.getFont();
            // Unlike the body rows below, the header takes the renderer's colors and font even
            // when they are null.
            if (cr != null) {
              cellFg = cr.getForeground();
              cellBg = cr.getBackground();
              cellFont = cr.getFont();
            }
            // Bold is applied before zooming, so the zoom scales the bold font.
            if (isHeaderBold()) {
              cellFont = cellFont.deriveFont(Font.BOLD);
            }
            Font zoomedFont = getFont(cellFont);

            TableColumn cm = tcm.getColumn(col);
            double maxColWidth = maxColWidths[col];
            Object cellObject = cm.getHeaderValue();
            int cellAlignment = getCellAlignment(table, -1, col, cellObject, true);
            ElementDescriptor cellElm = getElementDescriptor(cellObject, zoomedFont, null,
                cellFg, cellBg, maxColWidth, maxHeaderHeight, isDrawCellBorder(),
                true, -1, col, cellAlignment, cr);

            headerLine.add(cellElm);
            // Moves the cursor to the next column's left edge. For example, with x 72 and widths
            // 100 and 80, the cells sit at 72 and 172, and sx ends at 252.
            sx += maxColWidth;
          }
          // Moves the body down below the header.
          sy += maxHeaderHeight;
          lineElements.add(headerLine);
        }

        // The loop body never runs when either row bound is -1.
        for (int row = startRow;
             ( ( (startRow != -1 && endRow != -1) && row <= endRow));
             row++) {
          // Each row restarts at the page's left edge.
          sx = x;
          // The height is computed per row, and all cells of the row share it.
          double maxRowHeight = AtPrintUtil.calculateMaxRowHeight(table,
              null, getZoom(), row, false);
          Vector rowLine = new Vector();
          for (int col = startCol; col <= endCol; col++) {
            // get the renderer comp
            Component cr = AtPrintUtil.getCellRendererComponent(table, row, col, false);

            // get font/fg/bg
            Color cellFg = table.getForeground();
            Color cellBg = table.getBackground();
            Font cellFont = table.getFont();
            if (cr != null) {
              // For body cells, a renderer value replaces the table default only when it is
              // non-null.
              cellFg = cr.getForeground() != null ? cr.getForeground() : cellFg;
              cellBg = cr.getBackground() != null ? cr.getBackground() : cellBg;
              cellFont = cr.getFont() != null ? cr.getFont() : cellFont;
            }
            Font zoomedFont = getFont(cellFont);

            double maxColWidth = maxColWidths[col];
            Object cellObject  = table.getValueAt(row, col);
            int cellAlignment = getCellAlignment(table, row, col, cellObject, false);
            ElementDescriptor cellElm = getElementDescriptor(cellObject, zoomedFont, null,
                cellFg, cellBg, maxColWidth, maxRowHeight, isDrawCellBorder(),
                false, row, col, cellAlignment, cr);
            rowLine.add(cellElm);
            sx += maxColWidth;
          }
          lineElements.add(rowLine);
          sy += maxRowHeight;
        }

        return lineElements;
      }

      /**
        Get cell alignment.
      */
      int getCellAlignment(JTable table, int row, int col, Object cellValue, boolean isHeaderCell) {
        // LEADING is the result when there is no override and the lookup fails.
        int cellAlignment = LEADING;
        // Any Throwable from the lookup is logged at debug level 9 and the alignment stays
        // LEADING, so one failing column never stops the layout or the painting.
        try {
          // An explicit per-column override, keyed by absolute column index, wins over the derived
          // alignment.
          Integer colAl = getColumnAlignment(col);
          if (colAl != null) {
            cellAlignment = colAl.intValue();
          }
          else {
            cellAlignment = AtPrintUtil.getCellAlignment(table, isHeaderCell, row, col, cellValue);
          }
        }
        catch (Throwable t) {
          AtDebug.debug(9, t);
        }

        return cellAlignment;
      }

      int count = 0;

      /**
       * Clips to the printable area, resets the cursor to the page origin, paints the header and
       * the rows, and then paints the header, footer and page number after the cells.
       */
      void draw(Graphics g) {
        clipPrintableArea(g);

        TableColumnModel tcm = table.getColumnModel();
        sx = x;
        sy = y;
        // A starting color for the pass. The cell helpers save and restore any color they change.
        g.setColor(table.getTableHeader().getForeground());
        if (isPrintHeader()) {
          drawHeader( (Graphics2D) g, tcm);
        }
        drawRows( (Graphics2D) g);

        drawHeaderFooterPageNumber(g);
      }

      /**
       * @param g Graphics
       * @param tcm TableColumnModel
       */
      void drawHeader(Graphics2D g, TableColumnModel tcm) {
        // This uses the same height computation as generateLineElements, so the painted positions
        // match the descriptor positions.
        double maxHeaderHeight = AtPrintUtil.calculateMaxRowHeight(table,
            null, getZoom(), 0, true);
        for (int col = startCol; col <= endCol; col++) {
          // get the renderer comp
          Component cp = AtPrintUtil.getCellRendererComponent(table, -1, col, true);

          // get font/fg/bg
          Color cellFg = table.getForeground();
          Color cellBg = table.getBackground();
          Font cellFont = table.getFont();
          if (cp != null) {
            cellFg = cp.getForeground();
            cellBg = cp.getBackground();
            cellFont = cp.getFont();
          }
          if (isHeaderBold()) {
            cellFont = cellFont.deriveFont(Font.BOLD);
          }
          Font zoomedFont = getFont(cellFont);

          //draw header
          TableColumn tc = table.getColumnModel().getColumn(col);
          double maxColWidth = maxColWidths[col];
          Object cellObject = tc.getHeaderValue();

          int cellAlignment = getCellAlignment(table, -1, col, cellObject, true);
          drawCell(cellObject, g, maxHeaderHeight,
              maxColWidth, -1, col, true, zoomedFont, cellBg, cellFg, cellAlignment, cp);
          sx += maxColWidth;
        }
        sy += maxHeaderHeight;
      }

      /**
       * @param g Graphics
       */
      void drawRows(Graphics2D g) {
        //draw all rows - maxRowHeight is
        // used to calculate starting y coordinate
        if (startRow == -1 || endRow == -1) {
          return;
        }

        // Example: with y 100 and a header 20 high, the first row starts at 120. A row 18 high
        // moves the next one to 138.
        for (int row = startRow; row <= endRow; row++) {
          sx = x;
          double maxRowHeight = AtPrintUtil.calculateMaxRowHeight(table,
              null, getZoom(), row, false);
          for (int col = startCol; col <= endCol; col++) {
            // get the renderer comp
            Component cr = AtPrintUtil.getCellRendererComponent(table, row, col, false);

            // get font/fg/bg
            Color cellFg = table.getForeground();
            Color cellBg = table.getBackground();
            Font cellFont = table.getFont();
            if (cr != null) {
              // Here the renderer's colors and font are taken even when null, whereas
              // generateLineElements keeps the table defaults for null values.
              cellFg = cr.getForeground();
              cellBg = cr.getBackground();
              cellFont = cr.getFont();
            }
            Font zoomedFont = getFont(cellFont);

            double maxColWidth = maxColWidths[col];
            Object cellObject = table.getValueAt(row, col);

            int cellAlignment = getCellAlignment(table, row, col, cellObject, false);

            drawCell(cellObject, g, maxRowHeight, maxColWidth,
                     row, col, false, zoomedFont, cellBg, cellFg, cellAlignment, cr);

            sx += maxColWidth;
          }
          sy += maxRowHeight;
        }
      }

      /**
         Draw cell content based on the cell's data type and the renderer.
      */
      void drawCell(Object cellObject, Graphics2D g, double maxRowHeight, double maxColWidth,
                    int row, int col, boolean isHeaderCell,
                    Font zoomedFont,
                    Color cellBg, Color cellFg, int cellAlignment, Component cr) {
        // The bounds start as the full column width and row height at the cursor, then are
        // narrowed so they do not cross the right margin.
        cellBbox.x = sx;
        cellBbox.y = sy;
        cellBbox.width = (int) maxColWidth;
        cellBbox.height = (int) maxRowHeight;
        cellBbox.width = (int) getOptimumCellWidth(cellBbox, maxColWidth);
        Rectangle cellBounds = (Rectangle) cellBbox.clone();
        // The background fills the full column width, not the narrowed width.
        drawCellBackground(cellBg, g, sx, sy, maxColWidth, maxRowHeight);

        // Shared-helper path: a string element is drawn by AtPrintUtil inside the full cell size,
        // an icon element inside the bounds, and any other result, including null, lets the helper
        // draw the cell itself.
        if (isUseCellRenderer) {
          AtElement value = AtPrintUtil.defaultPrintableCell.getContent(table, row, col, isHeaderCell, cellBounds, getZoom());
          if (value instanceof AtStringElement) {
            AtStringElement strElm = (AtStringElement) value;
            AtPrintUtil.drawStringElement(strElm, g, (int) maxColWidth, (int) maxRowHeight, sx, sy, getZoom());
          }
          else if (value instanceof AtIconElement) {
            AtPrintUtil.drawIconElement(g, (AtIconElement) value, cellBounds, getZoom());
          }
          else {
            AtPrintUtil.defaultPrintableCell.draw(g, table, cellObject, row, col, isHeaderCell, cellBounds, getZoom());
          }
        }
        else if (table instanceof PrintableCell &&
            (((PrintableCell)table).getContent(table, row, col, isHeaderCell, cellBounds, getZoom()) != null)) {
          AtElement value = ((PrintableCell)table).getContent(table, row, col, isHeaderCell, cellBounds, getZoom());
          if (value instanceof AtStringElement) {
            AtStringElement strElm = (AtStringElement) value;
            AtPrintUtil.drawStringElement(strElm, g, (int) maxColWidth, (int) maxRowHeight, sx, sy, getZoom());
          }
          else if (value instanceof AtIconElement) {
            AtPrintUtil.drawIconElement(g, (AtIconElement) value, cellBounds, getZoom());
          }
        }
        else if (table instanceof PrintableCell) {
          PrintableCell pc = (PrintableCell) table;
          pc.draw(g, table, cellObject, row, col, isHeaderCell, cellBounds, getZoom());
        }
        else if (cr instanceof JTree) {
          drawTreeCell(g, (JTree) cr, row, col, isHeaderCell, cellObject, maxColWidth,
              maxRowHeight,
              zoomedFont,
              cellBg, cellFg, cellAlignment, cr);
        }
        else if (cellObject == null) {
          drawFromRenderer(cellObject, g, maxRowHeight, maxColWidth, row, col, isHeaderCell, zoomedFont,
                           cellBg, cellFg, cellAlignment, cr);
        }
        else if (cellObject instanceof String) {
          drawString( (String) cellObject, g, maxColWidth, maxRowHeight,
                      zoomedFont,
                      cellBg, cellFg, cellAlignment);
        }
        else if (cellObject instanceof Number) {
          String numberText = cellObject.toString();
          drawString(numberText, g, maxColWidth, maxRowHeight,
                     zoomedFont,
                     cellBg, cellFg, cellAlignment);
        }
        else if (cellObject instanceof ImageIcon) {
          ImageIcon icon = (ImageIcon) cellObject;
          drawIcon(icon.getImage(), g, maxRowHeight, maxColWidth, cellBg);
        }
        else if (cellObject instanceof Image) {
          Image image = (Image) cellObject;
          drawIcon(image, g, maxRowHeight, maxColWidth, cellBg);
        }
        else {
          drawFromRenderer(cellObject, g, maxRowHeight, maxColWidth, row, col, isHeaderCell, zoomedFont,
                           cellBg, cellFg, cellAlignment, cr);
        }

        // The border is drawn last, over the background and the content. The cursor is back at the
        // cell origin here because drawTreeCell restores it.
        drawCellBorder(g, maxColWidth, maxRowHeight, cellObject, row, col, isHeaderCell);
      }

      /**
       * @param g Graphics2D
       * @param tree JTree
       * @param row int
       * @param col int
       * @param isHeaderCell boolean
       * @param cellObject Object
       * @param maxColWidth double
       * @param maxRowHeight double
       * @param zoomedFont Font
       * @param cellBg Color
       * @param cellFg Color
       * @param cellAlignment int
       * @param cr Component
       */
      void drawTreeCell(Graphics2D g, JTree tree, int row, int col,
                        boolean isHeaderCell, Object cellObject, double maxColWidth, double maxRowHeight,
                        Font zoomedFont,
                        Color cellBg, Color cellFg, int cellAlignment, Component cr) {
        // get the handle image
        Image expansionIcon = ReportUtil.getExpansionIcon(tree);
        // Both handle images are passed along so AtPrintUtil can choose this row's handle and work
        // out the indents.
        Image collapseIcon = ReportUtil.getCollapseIcon(tree);
        // May be null, in which case no handle is painted.
        Image nodeExpIcon = AtPrintUtil.getTreeNodeExpansionIcon(tree, row, expansionIcon, collapseIcon);
        // get the icon
        Image treeCellIcon = AtPrintUtil.getIconImageForTreeCell(tree, row, cellObject);
        Component rendererComp = (Component) tree;

        // now find the right indent
        int orgSx = sx;
        int orgSy = sy;

        // The node icon's indent, computed with a gap of 3 and scaled by zoom, measured from the
        // cell's left edge.
        int nodeIconIndentX = AtPrintUtil.getTreeNodeIconIndentationX(tree, row, expansionIcon, collapseIcon,
            3,
            getZoom());
        int deltax = nodeIconIndentX;

        // draw the cell icon
        if (treeCellIcon != null) {
           double iconw = (double) treeCellIcon.getWidth(null);
           double iconh = (double) treeCellIcon.getHeight(null);

           iconw = iconw * getZoom();
           iconh = iconh * getZoom();

           double iconx = (double) sx + nodeIconIndentX;
           // Centres the icon in the row. For example, sy 100, a row 20 high and an icon 16 high
           // give icony = 100 + 10 - 8 = 102.
           double icony = (double) (sy + maxRowHeight/ 2.0) - (iconh / 2.0);
           g.drawImage(treeCellIcon, (int) iconx, (int) icony, (int)iconw, (int)iconh, null);

           // The compound assignment truncates to int. With an indent of 20 and a 16-pixel icon at
           // zoom 1, the content begins at sx + 36.
           deltax += iconw;
        }

        if (nodeExpIcon != null) {
          double iconh = nodeExpIcon.getHeight(null);
          double iconw = nodeExpIcon.getWidth(null);
          iconw = iconw * getZoom();
          iconh = iconh * getZoom();

          // indent the node expansion icon
          double expIconIndentX = AtPrintUtil.getTreeNodeExpIconCenterIndentationX(tree, row, expansionIcon, collapseIcon,
                                                  3,
                                                  nodeIconIndentX,
                                                  getZoom());
          // adjust by half the width
          expIconIndentX = expIconIndentX - (iconw / 2.0d);
          double iconx = (double) sx + expIconIndentX;
          double icony = (double) (sy + maxRowHeight/ 2.0) - (iconh / 2.0d);
          g.drawImage(nodeExpIcon, (int) iconx, (int) icony, (int)iconw, (int)iconh, null);
        }

        // Shifts the cursor so the content below is laid out after the indent and icon.
        sx += deltax;

        // print the value
        cellBbox.x = sx;
        cellBbox.y = sy;
        cellBbox.width = (int) maxColWidth;
        cellBbox.height = (int) maxRowHeight;
        cellBbox.width = (int) getOptimumCellWidth(cellBbox, maxColWidth);
        Rectangle cellBounds = (Rectangle) cellBbox.clone();
        // Uses the same precedence as drawCell, minus the tree and null-value checks; a null value
        // falls through to drawFromRenderer.
        if (isUseCellRenderer) {
          AtElement value = AtPrintUtil.defaultPrintableCell.getContent(table, row, col, isHeaderCell, cellBounds, getZoom());
          if (value instanceof AtStringElement) {
            AtStringElement strElm = (AtStringElement) value;
            AtPrintUtil.drawStringElement(strElm, g, (int) maxColWidth, (int) maxRowHeight, sx, sy, getZoom());
          }
          else if (value instanceof AtIconElement) {
            AtPrintUtil.drawIconElement(g, (AtIconElement) value, cellBounds, getZoom());
          }
          else {
            AtPrintUtil.defaultPrintableCell.draw(g, table, cellObject, row, col, isHeaderCell, cellBounds, getZoom());
          }
        }
        else if (table instanceof PrintableCell &&
            (((PrintableCell)table).getContent(table, row, col, isHeaderCell, cellBounds, getZoom()) != null)) {
          AtElement value = ((PrintableCell)table).getContent(table, row, col, isHeaderCell, cellBounds, getZoom());
          if (value instanceof AtStringElement) {
            AtStringElement strElm = (AtStringElement) value;
            AtPrintUtil.drawStringElement(strElm, g, (int) maxColWidth, (int) maxRowHeight, sx, sy, getZoom());
          }
          else if (value instanceof AtIconElement) {
            AtPrintUtil.drawIconElement(g, (AtIconElement) value, cellBounds, getZoom());
          }
        }
        else if (table instanceof PrintableCell) {
          PrintableCell pc = (PrintableCell) table;
          pc.draw(g, table, cellObject, row, col, isHeaderCell, cellBounds, getZoom());
        }
        else if (cellObject instanceof String) {
          drawString( (String) cellObject, g, maxColWidth, maxRowHeight,
                      zoomedFont,
                      cellBg, cellFg, cellAlignment);
        }
        else if (cellObject instanceof Number) {
          String numberText = cellObject.toString();
          drawString(numberText, g, maxColWidth, maxRowHeight, zoomedFont, cellBg, cellFg, cellAlignment);
        }
        else if (cellObject instanceof ImageIcon) {
          ImageIcon icon = (ImageIcon) cellObject;
          drawIcon(icon.getImage(), g, maxRowHeight, maxColWidth, cellBg);
        }
        else if (cellObject instanceof Image) {
          Image image = (Image) cellObject;
          drawIcon(image, g, maxRowHeight, maxColWidth, cellBg);
        }
        else {
          drawFromRenderer(cellObject, g, maxRowHeight, maxColWidth, row, col, isHeaderCell, zoomedFont,
                           cellBg, cellFg, cellAlignment, cr);
        }

        // Restores the cursor to the cell origin for the caller and for the border drawing that
        // follows.
        sx = orgSx;
        sy = orgSy;
      }

      /**
       * @param g Graphics2D
       * @param maxColWidth double
       * @param maxRowHeight double
       * @param cellObject Object
       * @param row int
       * @param col int
       * @param isHeaderCell boolean
       */
      void drawTableCellBorder(Graphics2D g, double maxColWidth, double maxRowHeight,
                               Object cellObject, int row, int col, boolean isHeaderCell) {
        // Does nothing unless cell borders are enabled.
        if (isDrawCellBorder()) {
          Color orgColor = g.getColor();
          Font orgFont = g.getFont();
          // draw cell border
          Rectangle cellBorderRect = new Rectangle();
          cellBorderRect.x = sx;
          cellBorderRect.y = sy;
          cellBorderRect.width = (int) maxColWidth;
          cellBorderRect.height = (int) maxRowHeight;

          PageFormat orgPageFormat = pageFormat;
          double rightMargin = orgPageFormat.getWidth() -
                               orgPageFormat.getImageableX()
                               - orgPageFormat.getImageableWidth();
          // Narrows like getOptimumCellWidth but adds 12 when clipping. Example: page 612 with a
          // 72 right margin and a cell at 500 with width 100 gives 40 available, so the border is
          // 52 wide.
          double availableWidth = orgPageFormat.getWidth() - cellBorderRect.x -
                                  rightMargin;
          double cellWidth = cellBorderRect.width;
          if (cellBorderRect.width > availableWidth) {
            cellWidth = availableWidth + 12;
          }
          cellBorderRect.width = (int) (cellWidth);

          // Without a custom border renderer, a plain rectangle is outlined in the table's grid
          // color.
          if (tableCellBorderRenderer == null) {
            // use table grid color
            g.setColor( ( (JTable) table).getGridColor());
            g.draw(cellBorderRect);
          }
          else {
            // use custom border renderer
            tableCellBorderRenderer.drawBorder( (JTable) table, cellObject,
                                               row, col, isHeaderCell, g,
                                               cellBorderRect);
          }

          // Restores the color and font, which a custom border renderer may have changed.
          g.setColor(orgColor);
          g.setFont(orgFont);
        }
      }

      /**
       * @param cellValue String
       * @param g Graphics2D
       * @param maxColWidth double
       * @param maxRowHeight double
       * @param zoomedFont Font
       * @param cellBg Color
       * @param cellFg Color
       * @param alignment int
       */
      void drawString(String cellValue, Graphics2D g,
                      double maxColWidth, double maxRowHeight,
                      Font zoomedFont,
                      Color cellBg, Color cellFg, int alignment) {

        // The metrics come from the table for the zoomed font and are used only for the vertical
        // placement below.
        FontMetrics fm = table.getFontMetrics(zoomedFont);
        //align leading
        int strWidth = GraphicsUtil.stringWidth(zoomedFont, cellValue);
        // A 3-pixel leading inset. Centring uses (maxColWidth - strWidth) / 2, and trailing uses
        // maxColWidth - 3 - strWidth; for example, a 40-wide string in a 100 column starts at
        // sx+30 when centred and at sx+57 when trailing.
        double strx = sx + 3;
        if (alignment == CENTER) { //horizontal center alignment.
          strx = sx + ( (double) (maxColWidth - strWidth)) / 2.0;
        }
        else if (alignment == TRAILING) { // => trailing alignment
          strx = sx + maxColWidth - 3.0d - strWidth;
        }

        double fontHeight = (double) fm.getHeight();
        double stry = 0.0d;
        // When the font fits, the text block is centred and the baseline sits three quarters down
        // it; for example, row 20 and font height 12 give sy + 4 + 9 = sy+13. Otherwise the
        // baseline sits three quarters down the row.
        if (fontHeight < maxRowHeight) {
          double deltaY = (maxRowHeight - fontHeight) / 2;
          // move y down by half of average height of character
          stry = sy + deltaY + (fontHeight / 4.0d) * 3.0d;
        }
        else {
          stry = sy + maxRowHeight / 4.0d * 3.0d;
        }

        Color orgColor = g.getColor();
        Font orgFont = g.getFont();

        g.setFont(zoomedFont);
        g.setColor(cellFg);

        // The text is not clipped to the cell, so a long string can run into the next column.
        g.drawString(cellValue, (int)strx, (int)stry);

        g.setFont(orgFont);
        g.setColor(orgColor);
      }

      /**
       * @param cellValue AtStringElement
       * @param g Graphics
       * @param maxColWidth double
       * @param maxRowHeight double
       */
      void drawString(AtStringElement cellValue, Graphics2D g,
                      double maxColWidth, double maxRowHeight) {

        // Takes the element's own font, alignment and foreground. The trailing inset here is 4
        // pixels rather than 3.
        Font zoomedFont = getFont(cellValue.getFont());

        FontMetrics fm = AtStringElement.getFontMetrics(zoomedFont);
        int strWidth = GraphicsUtil.stringWidth(zoomedFont, cellValue.getText());
        int alignment = cellValue.getAlignment();
        double strx = sx + 3;
        if (alignment == CENTER) { //horizontal center alignment.
          strx = sx + ( (double) (maxColWidth - strWidth)) / 2.0;
        }
        else if (alignment == TRAILING) { // => trailing alignment
          strx = sx + maxColWidth - 4.0d - strWidth;
        }

        Color orgColor = g.getColor();
        Font orgFont = g.getFont();
        // The stroke is saved and restored along with the color and font.
        Stroke orgStroke = g.getStroke();

        double fontHeight = (double) fm.getHeight();
        double stry = 0.0d;
        if ( (double) fm.getHeight() < maxRowHeight) {
          double deltaY = ( (double) maxRowHeight - (double) fontHeight) / 2;
          // move y down by half of average height of character
          stry = sy + (double) deltaY + (double) (fontHeight / 4.0d) * 3.0d;
        }
        else {
          stry = (double) sy + (double) maxRowHeight / 4.0d * 3.0d;
        }

        g.setColor(cellValue.getForeground());
        g.setFont(zoomedFont);
        String cellText = cellValue.getText();
        // Null or empty text draws nothing, not even an underline or strikethrough.
        if (cellText != null && !cellText.equals(EMPTY_STRING)) {
          g.drawString(cellValue.getText(), (int)strx, (int)stry);
        }

        // draw underline
        if (cellText != null && !cellText.equals(EMPTY_STRING) && cellValue.isUnderlined()) {
          // The underline runs one pixel below the baseline across the measured text width.
          g.drawLine( (int)strx, (int) (stry) + 1, (int)(strx + strWidth), (int)(stry) + 1);
        }

        // strikethrough
        if (cellText != null && !cellText.equals(EMPTY_STRING) && cellValue.isStrikeThrough()) {
          Color strikeThruColor = cellValue.getStrikeThroughColor();
          // Without an element color, the strikethrough uses blue darkened twice.
          if (strikeThruColor == null) {
            strikeThruColor = SystemColor.blue.darker().darker();
          }

          g.setColor(strikeThruColor);
          // Drawn a quarter of the font height above the baseline.
          double strikeY = (double) (stry - ((double) fm.getHeight() / (double) 4));
          g.drawLine((int)strx, (int) (strikeY), (int) (strx + strWidth), (int) (strikeY));
        }

        g.setColor(orgColor);
        g.setFont(orgFont);
        g.setStroke(orgStroke);
      }

      /**
       * @param icon Image
       * @param g Graphics2D
       * @param maxRowHeight double
       * @param maxColWidth double
       * @param cellBg Color
       */
      void drawIcon(Image icon, Graphics2D g, double maxRowHeight,
                    double maxColWidth, Color cellBg) {
        // Scales the image by zoom and centres it in the cell. The halves use integer division.
        // Example: a 100x20 cell at the origin and a 16x16 image at zoom 1.5 give 24x24, x = 50 -
        // 12 = 38 and y = 10 - 12 = -2.
        int iconW = icon.getWidth(null);
        int iconH = icon.getHeight(null);
        //zoom
        iconW = (int) (iconW  * getZoom());
        iconH = (int) (iconH  * getZoom());
        double x = (double) sx + ( ( (double)maxColWidth / (double)2.0) - (double) (iconW / 2));
        double y = (double) sy + ( ( (double)maxRowHeight / (double)2.0) - (double) (iconH / 2));
        // Only a start at or past the far edge is pulled back to one pixel inside the cell.
        if (y >= sy + maxRowHeight) {
          y = (sy + maxRowHeight) - 1.0d;
        }
        if (x >= sx + maxColWidth) {
          x = (sx + maxColWidth) - 1.0d;
        }

        g.drawImage(icon, (int)x, (int)y, iconW, iconH, null);
      }

      /**
       *
       * @param cellObject Object
       * @param g Graphics2D
       * @param maxRowHeight double
       * @param maxColWidth double
       * @param row int
       * @param col int
       * @param isHeaderCell boolean
       * @param zoomedFont Font
       * @param cellBg Color
       * @param cellFg Color
       * @param cellAlignment int
       * @param cr Component
       */
      void drawFromRenderer(Object cellObject, Graphics2D g, double maxRowHeight,
                            double maxColWidth, int row, int col,
                            boolean isHeaderCell,
                            Font zoomedFont, Color cellBg, Color cellFg, int cellAlignment,
                            Component cr) {
        Color orgColor = g.getColor();
        Font orgFont = g.getFont();

        // With no renderer component there is nothing to measure or paint; the case is logged and
        // nothing is drawn.
        if (cr == null) {
          AtDebug.debug("TablePage: cell renderer comp null - returning.");
          return;
        }

        // get width and height
        double comph = AtPrintUtil.getCellRendererHeight(table, row, col, isHeaderCell);
        double compw = AtPrintUtil.getCellRendererWidth(table, row, col, isHeaderCell);

        comph = comph * getZoom();
        compw = compw * getZoom();

        // check if it label else print the component
        if (cr instanceof JLabel) {
          drawJLabel( (JLabel) cr, g, compw, comph, maxRowHeight, maxColWidth,
                     isHeaderCell, cellAlignment, zoomedFont, cellBg, cellFg);
        }
        else if (cr instanceof JToggleButton) {
          drawJToggleButton( (JToggleButton) cr, g, compw, comph, maxRowHeight,
                            maxColWidth, isHeaderCell, cellAlignment, zoomedFont, cellBg,
                            cellFg);
        }
        else {
          drawComponent(g, cr, compw, comph, maxRowHeight, maxColWidth,
                        isHeaderCell, row, col, cellBg, cellFg, cellObject);
        }
        g.setColor(orgColor);
        g.setFont(orgFont);
      }

      /**
       * @param g Graphics2D
       * @param comp Component
       * @param compw double
       * @param comph double
       * @param maxRowHeight double
       * @param maxColWidth double
       */
      void drawComponent(Graphics2D g, Component comp,
                         double compw, double comph,
                         double maxRowHeight, double maxColWidth,
                         boolean isHeaderCell, int row, int col,
                         Color cellBg, Color cellFg, Object cellValue
                         ) {
        // Recomputes the narrowed bounds at the cursor. The PrintableCell paths take the cell
        // value from AtPrintUtil rather than the passed cellValue, which is read only in the last
        // branch.
        cellBbox.x = sx;
        cellBbox.y = sy;
        cellBbox.width = (int) maxColWidth;
        cellBbox.height = (int) maxRowHeight;
        cellBbox.width = (int) getOptimumCellWidth(cellBbox, maxColWidth);
        Rectangle cellBounds = (Rectangle) cellBbox.clone();
        Object cellObject = AtPrintUtil.getCellValue(table, row, col);
        if (isUseCellRenderer) {
          AtElement value = AtPrintUtil.defaultPrintableCell.getContent(table, row, col, isHeaderCell, cellBounds, getZoom());
          if (value instanceof AtStringElement) {
            AtStringElement strElm = (AtStringElement) value;
            AtPrintUtil.drawStringElement(strElm, g, (int) maxColWidth, (int) maxRowHeight, sx, sy, getZoom());
          }
          else if (value instanceof AtIconElement) {
            AtPrintUtil.drawIconElement(g, (AtIconElement) value, cellBounds, getZoom());
          }
          else {
            AtPrintUtil.defaultPrintableCell.draw(g, table, cellObject, row, col, isHeaderCell, cellBounds, getZoom());
          }
        }
        else if (table instanceof PrintableCell &&
            (((PrintableCell)table).getContent(table, row, col, isHeaderCell, cellBounds, getZoom()) != null)) {
          AtElement value = ((PrintableCell)table).getContent(table, row, col, isHeaderCell, cellBounds, getZoom());
          if (value instanceof AtStringElement) {
            AtStringElement strElm = (AtStringElement) value;
            AtPrintUtil.drawStringElement(strElm, g, (int) maxColWidth, (int) maxRowHeight, sx, sy, getZoom());
          }
          else if (value instanceof AtIconElement) {
            AtPrintUtil.drawIconElement(g, (AtIconElement) value, cellBounds, getZoom());
          }
        }
        else if (table instanceof PrintableCell) {
          PrintableCell pc = (PrintableCell) table;
          pc.draw(g, table, cellObject, row, col, isHeaderCell, cellBounds, getZoom());
        }
        else if (comp instanceof JComponent) {
          // The renderer component is sized to its unzoomed size and painted, scaled, into a zoomed
          // off-screen ARGB image. BufferedImage rejects a width or height below 1, so compw and
          // comph must be at least 1 after truncation to int.
          JComponent renderer = (JComponent) comp;
          int imgWidth = (int) compw;
          int imgHeight = (int) comph;
          renderer.setSize((int) (compw / getZoom()), (int) (comph / getZoom()));
          // paint the component into an off-screen image first
          BufferedImage compImg = new BufferedImage(imgWidth, imgHeight,
                                                    BufferedImage.TYPE_INT_ARGB);
          Graphics2D imgG = compImg.createGraphics();
          // The white fill gives transparent parts of the renderer a white background in the
          // image.
          imgG.setColor(SystemColor.white);
          imgG.fillRect(0, 0, imgWidth, imgHeight);
          imgG.scale(getZoom(), getZoom());
          renderer.printAll(imgG);
          imgG.dispose();

          // The image is placed 1 pixel in from the left and centred vertically; for example, row
          // 20 and comph 16 give compy = sy + 2. It is drawn at its own size, not fitted to the
          // column.
          int compx = sx + 1;
          int compy = sy + (int) ( (double) ( (double) maxRowHeight / (double) 2.0) -
                                  (double) ( (double) comph / (double) 2.0));
          // The table serves as the ImageObserver.
          g.drawImage(compImg, compx, compy, table);
        }
        else if (comp != null) {
          // A component that is not a Swing JComponent is drawn by the shared helper using the
          // passed cell value.
          AtPrintUtil.defaultPrintableCell.draw(g, table, cellValue, row, col, isHeaderCell, cellBounds, getZoom());
        }
      }

      /**
       * @param comp JLabel
       * @param g Graphics2D
       * @param compw double
       * @param comph double
       * @param maxRowHeight double
       * @param maxColWidth double
       * @param cellAlignment int
       * @param cellBg Color
       * @param cellFg Color
       */
      void drawJLabel(JLabel comp, Graphics2D g,
                      double compw, double comph,
                      double maxRowHeight, double maxColWidth,
                      boolean isHeaderCell,
                      int cellAlignment,
                      Font zoomedFont,
                      Color cellBg, Color cellFg) {
        Color orgColor = g.getColor();
        Font orgFont = g.getFont();

        JLabel labelComp = (JLabel) comp;

        // Starts 3 pixels below the cell top. The scaled label size is cut so its right and bottom
        // edges stop 3 pixels inside the cell.
        double startx = sx;
        double starty = sy + 3;

        double maxh = comph;
        double maxw = compw;

        if ( (startx + maxw) >= (sx + maxColWidth)) {
          maxw = (sx + maxColWidth) - 3.0d - startx;
        }

        if ( (starty + comph) >= (sy + maxRowHeight)) {
          maxh = (sy + maxRowHeight) - 3.0d - starty;
        }

        Icon icon = labelComp.getIcon();
        // Without an icon, the text is centred in the vertical space left by the 3-pixel inset.
        double labelycenter = starty + maxh / 2.0d;

        // Only ImageIcon icons are painted; any other Icon is left out, and the text keeps the
        // centre computed above.
        if (icon != null && (icon instanceof ImageIcon)) {
          // get the center
          ImageIcon imageIcon = (ImageIcon) icon;
          Image image = imageIcon.getImage();
          double iconw = icon.getIconWidth();
          double iconh = icon.getIconHeight();
          double iconx = (double) startx + 3.0d;
          // icony is computed from the unscaled icon height, and the zoom is applied to the size
          // only afterwards.
          double icony = (double) starty + (maxh - iconh) / 2.0d;
          iconw = iconw * getZoom();
          iconh = iconh * getZoom();
          g.drawImage(image, (int)iconx, (int)icony, (int)iconw, (int)iconh, table);
          // The text starts just after the icon and is centred on the icon's middle; both values
          // are truncated to whole pixels.
          startx = (int) (iconx + iconw);
          labelycenter = (int) (icony + (iconh / 2.0d));
        }
        String label = labelComp.getText();
        if (label != null && label.length() > 0) {
          FontMetrics tfm = comp.getFontMetrics(zoomedFont);
          // The baseline is the centre plus a quarter of the font height, using integer division;
          // for example, a height of 14 adds 3. The text always starts at a leading position, 3
          // pixels after startx.
          double labelybase = labelycenter + (double) (tfm.getHeight() / 4);
          g.setFont(zoomedFont);
          g.setColor(cellFg);
          g.drawString(label, (float) (startx + 3.0d), (float) labelybase);
        }

        g.setFont(orgFont);
        g.setColor(orgColor);
      }

      /**
       * @param comp JToggleButton
       * @param g Graphics2D
       * @param compw double
       * @param comph double
       * @param maxRowHeight double
       * @param maxColWidth double
       * @param cellAlignment int
       * @param cellBg Color
       * @param cellFg Color
       */
      void drawJToggleButton(JToggleButton comp, Graphics2D g,
                             double compw, double comph,
                             double maxRowHeight, double maxColWidth,
                             boolean isHeaderCell,
                             int cellAlignment,
                             Font zoomedFont, Color cellBg, Color cellFg) {
        Color orgColor = g.getColor();
        Font orgFont = g.getFont();

        // align the checkbox to the center
        double startx = sx + ( ( (double) maxColWidth - (double) compw) /
                              (double) 2.0);
        if ( (startx - 3.0) <= sx) {
          startx = sx + 3;
        }
        double starty = sy + 3;

        double maxh = comph;
        double maxw = compw;

        if ( (startx + maxw) >= (sx + maxColWidth)) {
          maxw = (sx + maxColWidth) - 3.0d - startx;
        }

        if ( (starty + comph) >= (sy + maxRowHeight)) {
          maxh = (sy + maxRowHeight) - 3.0d - starty;
        }

        Icon icon = comp.getIcon();
        double labelycenter = starty + maxh / 2.0d;

        // An ImageIcon is painted 3 pixels smaller in each dimension at its unzoomed size. This
        // branch moves startx and the centre but draws no text.
        if (icon != null && (icon instanceof ImageIcon)) {
          // get the center
          ImageIcon imageIcon = (ImageIcon) icon;
          Image image = imageIcon.getImage();
          double iconw = icon.getIconWidth();
          double iconh = icon.getIconHeight();
          double iconx = (double) startx + 3.0d;
          double icony = (double) starty + (maxh - iconh) / 2.0d;
          double icon_paintw = iconw - 3.0d;
          double icon_painth = iconh - 3.0d;

          g.drawImage(image, (int)iconx, (int)icony, (int)icon_paintw, (int)icon_painth, table);
          startx = (double) iconx + icon_paintw + 3.0;
          labelycenter = (double) icony + (icon_painth / 2.0d);
        }
        else {
          // draw text value of T or F
          String label = F;
          if (comp.isSelected()) {
            label = T;
          }

          // The baseline is measured with the table's unzoomed font, while the text itself is
          // drawn in the zoomed font.
          FontMetrics tfm = table.getFontMetrics(table.getFont());
          double labelybase = labelycenter + (double) (tfm.getHeight() / 4);
          g.setColor(cellFg);
          g.setFont(zoomedFont);
          g.drawString(label, (float) (startx + 3.0d), (float) labelybase);
        }

        g.setFont(orgFont);
        g.setColor(orgColor);

      }

      /**
        Create an element descriptor for this cell.
      */
      AttributeSet elmAttrSet = new SimpleAttributeSet();
      /**
       * Chooses a descriptor type with the same precedence as drawCell, but without the tree
       * branch. The last block then overwrites position, size, border flag and font with the
       * cursor, the full column width and the row height. Both callers pass null metrics.
       */
      ElementDescriptor getElementDescriptor(Object cellObject, Font zoomedFont,
                                             FontMetrics elmFm, Color elmForeground, Color elmBackground,
                                             double maxWidth, double maxHeight, boolean isDrawCellBorder,
                                             boolean isHeaderCell, int row, int col, int cellAlignment,
                                             Component cr) {
        ElementDescriptor elm = null;

        // In this mode every cell becomes a component descriptor that carries the table, row,
        // column and header flag, so later painting can ask the renderer for the cell.
        if (isUseCellRenderer) {
          ComponentTableElementDescriptor tableElm = new ComponentTableElementDescriptor(
              cellObject,
              3,
              zoomedFont,
              elmFm,
              elmAttrSet,
              isUseCellRenderer());
          tableElm.setWidth((float) maxWidth);
          tableElm.setHeight((float) maxHeight);
          tableElm.setRow(row);
          tableElm.setColumn(col);
          tableElm.setIsHeaderCell(isHeaderCell);
          tableElm.setTable(table);
          // Because getZoom already returns 1.0 in fit mode, both branches give the same value as
          // getZoom().
          if (isFitSmallerTableToPageWidth()) {
            tableElm.setZoom(1.0d);
          }
          else {
            tableElm.setZoom(getZoom());
          }
          tableElm.setX(sx);
          tableElm.setY(sy);
          elm = tableElm;
        }
        else if (table != null && table instanceof PrintableCell) {
          ComponentTableElementDescriptor tableElm = new ComponentTableElementDescriptor(
              cellObject,
              3,
              zoomedFont,
              elmFm,
              elmAttrSet,
              isUseCellRenderer());
          tableElm.setWidth((float) maxWidth);
          tableElm.setHeight((float) maxHeight);
          tableElm.setRow(row);
          tableElm.setColumn(col);
          tableElm.setIsHeaderCell(isHeaderCell);
          tableElm.setTable(table);
          if (isFitSmallerTableToPageWidth()) {
            tableElm.setZoom(1.0d);
          }
          else {
            tableElm.setZoom(getZoom());
          }
          tableElm.setX(sx);
          tableElm.setY(sy);
          elm = tableElm;
        }
        else if (cellObject == null) {
          Component rendererComp = cr;
          if (rendererComp == null) {
            // add space
            StringTableElementDescriptor strElm = new StringTableElementDescriptor(
                " ",
                1,
                zoomedFont,
                elmFm,
                elmAttrSet,
                cellAlignment);
            strElm.addStyle("Font", zoomedFont);
            strElm.addStyle("ForegroundColor", elmForeground);
            strElm.addStyle("BackgroundColor", elmBackground);
            if (isFitSmallerTableToPageWidth()) {
              strElm.setZoom(1.0d);
            }
            else {
              strElm.setZoom(getZoom());
            }
            elm = strElm;
          }
          else {
            //Create component element table
            ComponentTableElementDescriptor tableElm = new ComponentTableElementDescriptor(
                cellObject,
                3,
                zoomedFont,
                elmFm,
                elmAttrSet,
                isUseCellRenderer());
            tableElm.setWidth((float) maxWidth);
            tableElm.setHeight((float) maxHeight);
            tableElm.setRow(row);
            tableElm.setColumn(col);
            tableElm.setIsHeaderCell(isHeaderCell);
            tableElm.setTable(table);
            if (isFitSmallerTableToPageWidth()) {
              tableElm.setZoom(1.0d);
            }
            else {
              tableElm.setZoom(getZoom());
            }
            tableElm.setX(sx);
            tableElm.setY(sy);
            elm = tableElm;
          }
        }
        else if (cellObject instanceof Number) {
          // Numbers are stored as their toString text, for example "1234.5".
          String numberCellValue = null;
          if (cellObject != null && (cellObject instanceof Number)) {
            numberCellValue = cellObject.toString();
          }
          StringTableElementDescriptor strElm = new StringTableElementDescriptor(
              numberCellValue,
              1,
              zoomedFont,
              elmFm,
              elmAttrSet,
              cellAlignment);
          strElm.addStyle("Font", zoomedFont);
          strElm.addStyle("ForegroundColor", elmForeground);
          strElm.addStyle("BackgroundColor", elmBackground);
          strElm.setTable(table);
          if (isFitSmallerTableToPageWidth()) {
            strElm.setZoom(1.0d);
          }
          else {
            strElm.setZoom(getZoom());
          }
          strElm.setX(sx);
          strElm.setY(sy);
          elm = strElm;
        }
        else if (cellObject instanceof String) {
          StringTableElementDescriptor strElm = new StringTableElementDescriptor(
              cellObject,
              1,
              zoomedFont,
              elmFm,
              elmAttrSet,
              cellAlignment);
          strElm.addStyle("Font", zoomedFont);
          strElm.addStyle("ForegroundColor", elmForeground);
          strElm.addStyle("BackgroundColor", elmBackground);
          strElm.setTable(table);
          if (isFitSmallerTableToPageWidth()) {
            strElm.setZoom(1.0d);
          }
          else {
            strElm.setZoom(getZoom());
          }
          strElm.setX(sx);
          strElm.setY(sy);
          elm = strElm;
        }
        else if (cellObject instanceof ImageIcon) {
          // An ImageIcon is unwrapped so the descriptor holds its Image.
          Image image = ( (ImageIcon) cellObject).getImage();
          IconTableElementDescriptor iconElm = new IconTableElementDescriptor(
              image,
              2,
              zoomedFont,
              elmFm, elmAttrSet);
          setIconElementProperties(iconElm, image, (int) maxWidth, (int) maxHeight);
          elm = iconElm;
        }
        else if (cellObject instanceof Image) {
          IconTableElementDescriptor iconElm = new IconTableElementDescriptor(
              cellObject,
              2,
              zoomedFont,
              elmFm, elmAttrSet);
          setIconElementProperties(iconElm, (Image) cellObject, (int) maxWidth, (int) maxHeight);
          elm = iconElm;
        }
        else if (cellObject instanceof Component) {
          //Create component element table
          ComponentTableElementDescriptor tableElm = new ComponentTableElementDescriptor(
              cellObject,
              3,
              zoomedFont,
              elmFm,
              elmAttrSet,
              isUseCellRenderer());
          tableElm.setWidth((float) maxWidth);
          tableElm.setHeight((float) maxHeight);
          tableElm.setRow(row);
          tableElm.setColumn(col);
          tableElm.setIsHeaderCell(isHeaderCell);
          tableElm.setTable(table);
          if (isFitSmallerTableToPageWidth()) {
            tableElm.setZoom(1.0d);
          }
          else {
            tableElm.setZoom(getZoom());
          }
          tableElm.setX(sx);
          tableElm.setY(sy);
          elm = tableElm;
        }
        else if (cr == null) {
          // add space
          StringTableElementDescriptor strElm = new StringTableElementDescriptor(
              " ",
              1,
              zoomedFont,
              elmFm,
              elmAttrSet,
              cellAlignment);
          strElm.addStyle("Font", zoomedFont);
          strElm.addStyle("ForegroundColor", elmForeground);
          strElm.addStyle("BackgroundColor", elmBackground);
          strElm.setTable(table);
          if (isFitSmallerTableToPageWidth()) {
            strElm.setZoom(1.0d);
          }
          else {
            strElm.setZoom(getZoom());
          }
          strElm.setX(sx);
          strElm.setY(sy);
          elm = strElm;
        }
        else {
          // A value of any other type with a renderer becomes a component descriptor.
          ComponentTableElementDescriptor tableElm = new ComponentTableElementDescriptor(
              cellObject,
              3,
              zoomedFont,
              elmFm,
              elmAttrSet,
              isUseCellRenderer());
          tableElm.setWidth((float) maxWidth);
          tableElm.setHeight((float) maxHeight);
          tableElm.setRow(row);
          tableElm.setColumn(col);
          tableElm.setIsHeaderCell(isHeaderCell);
          tableElm.setTable(table);
          if (isFitSmallerTableToPageWidth()) {
            tableElm.setZoom(1.0d);
          }
          else {
            tableElm.setZoom(getZoom());
          }
          tableElm.setX(sx);
          tableElm.setY(sy);
          elm = tableElm;
        }

        // These settings apply to every branch and replace the position and size set there.
        if (elm != null) {
          elm.setX(sx);
          elm.setY(sy);
          elm.setWidth( (float) maxWidth);
          elm.setHeight( (float) maxHeight);
          elm.setDrawBorder(isDrawCellBorder);
          elm.setFont(zoomedFont);
          elm.addStyle("Font", zoomedFont);
          if (cr != null) {
            // Metrics come from the renderer for the zoomed font, so a descriptor gets metrics
            // only when a renderer exists.
            FontMetrics zoomedFm = cr.getFontMetrics(zoomedFont);
            elm.setFontMetrics(zoomedFm);
            // get cell's colors
            Color bg = cr.getBackground();
            Color fg = cr.getForeground();
            if (bg != null) {
              elm.addStyle("BackgroundColor", bg);
            }
            if (fg != null) {
              elm.addStyle("ForegroundColor", fg);
            }
          }
          // The border color is always the table's grid color; the custom border renderer is not
          // consulted here.
          elm.setBorderColor(table.getGridColor());
        }

        return elm;
      }

      /**
        Set properties of an image element.
      */
      void setIconElementProperties(IconTableElementDescriptor iconElm, Image icon, int cellWidth, int cellHeight) {
        iconElm.setTable(table);
        if (isFitSmallerTableToPageWidth()) {
          iconElm.setZoom(1.0d);
        }
        else {
          iconElm.setZoom(getZoom());
        }
        // The cell size, already truncated to int by the caller, becomes the icon element's size.
        iconElm.setWidth(cellWidth);
        iconElm.setHeight(cellHeight);
      }

      /**
       * @param cellBg Color
       * @param g Graphics
       * @param sx double
       * @param sy double
       * @param cellWidth double
       * @param cellHeight double
       */
      void drawCellBackground(Color cellBg, Graphics2D g, double sx, double sy,
                              double cellWidth, double cellHeight) {
        // The sx and sy parameters shadow the cursor fields. A null color paints nothing.
        if (cellBg== null) {
          return;
        }
        // Pure white is skipped whatever its alpha, leaving the paper showing through.
        if (cellBg.getRed() == 255 && cellBg.getGreen() == 255 && cellBg.getBlue() == 255) {
          return;
        }
        Color orgColor = g.getColor();
        Color drvBgColor = cellBg;
        g.setColor(drvBgColor);
        // Fills the full, unnarrowed column width and row height.
        g.fill(new Rectangle2D.Double(sx, sy, cellWidth, cellHeight));
        g.setColor(orgColor);
      }
    }
  }
}
