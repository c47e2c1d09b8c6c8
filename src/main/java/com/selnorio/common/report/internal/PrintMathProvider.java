package com.selnorio.common.report.internal;

import com.selnorio.common.internal.DemoShape;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.report.AtPrintUtil;
import com.selnorio.common.report.PageHeaderFooterListener;
import com.selnorio.common.report.page.AbstractReportPage;
import com.selnorio.common.report.page.ImagePage;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.io.Serializable;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Provides several math routines related to printing
 *
 */
public class PrintMathProvider implements Serializable {
    /**
     * Holds no state; every method works only on its arguments, so one instance can serve any
     * number of images and tables.
     */
    public PrintMathProvider() {
    }

    /**
     * split a big image into the many pages
     *
     * @param image BufferedImage to render to various pages
     * @param startPageNo starting page number
     * @param pNoLocation location of page number
     * @param pf page format of the pages
     * @param phfListener page header and footers listener
     * @param zoom amount of zoom that factor the image into pages
     * @return Pageable object which contain Page list
     */
    public Pageable createPagesFromImage(BufferedImage image, int startPageNo, int pNoLocation,
            PageFormat pf, PageHeaderFooterListener phfListener, double zoom, DemoShape demoShape) {
        // A null image gives an empty Book rather than null, so callers can always ask for the
        // page count.
        Book pages = new Book();
        if (image == null) {
            return pages;
        }
        int imageHeight = image.getHeight(null);
        int startY = 0;
        AtDebug.debug("doing horizontalBreak()");

        // Break the image into rows of page height, each row split horizontally into pages.
         do {
           // The imageable size is truncated to int pixels. With a 468 x 648 area and a 1000 x
           // 1500 image, rows start at y 0, 648 and 1296, and each row splits at x 0, 468 and 936.
           // That gives 9 pages; the last column is 64 px wide and the last row 204 px high.
           Pageable hPages = horizontalBreak(image, pf, startY, (int) pf.getImageableWidth(),
                     (int) pf.getImageableHeight(), (int) pf.getImageableX(), (int) pf.getImageableY(),
                     startPageNo, pNoLocation, phfListener, zoom, demoShape);
           // Pages are appended row by row, so the Book order is left to right, then top to
           // bottom.
           for (int i = 0; hPages != null && i < hPages.getNumberOfPages(); i++) {
             AbstractPage aPage = (AbstractPage) hPages.getPrintable(i);
             pages.append(aPage, aPage.getPageFormat());
           }
           // Rows step by the unzoomed imageable height; zoom is only handed on to each page.
           startY += (int) (pf.getImageableHeight());
         } while (startY < imageHeight);

       // horizontalBreak numbers each row from startPageNo again, so every page is renumbered here
       // in final order. The cast requires each ImagePage to be an AbstractReportPage.
       for (int i = 0; pages != null && i < pages.getNumberOfPages(); i++) {
         AbstractReportPage aPage = (AbstractReportPage) pages.getPrintable(i);
         aPage.setPageNumber(startPageNo++);
         aPage.setPageNumbeLocation(pNoLocation);
       }
       AtDebug.debug("done horizontalBreak()");

       return pages;
    }

    /**
     * split the horizontal component of the image according to the
     * printable width into many pages.
     *
     * @param image BufferedImage to horizontally break into various pages
     * @param pageFormat page format of the pages
     * @param startY the starting Y-axis(height) position
     * @param imageableWidth printable width
     * @param imageableHeight printable height
     * @param imgStartX starting x axis
     * @param imgStartY starting y axis
     * @param startPageNo page number
     * @param pNoLoc page number location
     * @param phfListener page header and footers listener that handle them
     * @return Pageable object which contain Page list
     */
    private Pageable horizontalBreak(BufferedImage image,
                                     PageFormat pageFormat,
                                     int startY,
                                     int imageableWidth,
                                     int imageableHeight,
                                     int imgStartX,
                                     int imgStartY,
                                     int startPageNo,
                                     int pNoLoc,
                                     PageHeaderFooterListener phfListener,
                                     double zoom, DemoShape demoShape) {

      Book hPages = new Book();
      int imageWidth = image.getWidth(null);
      int imageHeight = image.getHeight(null);
      // x2 and y2 are exclusive ends of the current slice.
      int x1 = 0,
          y1 = startY,
          x2 = x1 + imageableWidth,
          y2 = y1 + imageableHeight;
      BufferedImage pageImage;

      while (true) {
        // Clamping keeps the slice inside the image, since getSubimage throws when the region
        // falls outside the raster.
        if (x2 > imageWidth) x2 = imageWidth;
        if (y2 > imageHeight) y2 = imageHeight;

        // getSubimage shares the source pixel data rather than copying it.
        pageImage = image.getSubimage(x1, y1, x2 - x1, y2 - y1);
        // This local numbering is overwritten by createPagesFromImage.
        ImagePage page = new ImagePage(pageImage, imgStartX, imgStartY, pageFormat, startPageNo++,
                                     pNoLoc, phfListener, zoom, false, false, demoShape);

        hPages.append(page, page.getPageFormat());
        // The loop ends after the slice that reaches the right edge. imageableWidth must be
        // positive, or x2 never advances.
        if (x2 >= imageWidth) {
          return hPages;
        }
        x1 = x2;
        x2 = x1 + imageableWidth;
      }
    }

    /**
     * Draw a string containing a newline separated string on the
     * the table cell.
     *
     * @param graphics   graphics context to use for drawing
     * @param table      JTable containing data
     * @param cellValue  Object representing cell data value
     * @param row        row number of the cell to draw
     * @param col        column number of the cell to draw
     * @param isHeaderCell   true if the cell comes from the header
     * @param cellBbox   bounds of the cell
     * @param zoom       amount of zoom for the drawing
     * @param horizontalPadding   amount of cell inset representing the horizontal padding of the text
     * @param verticalPadding   amount of cell inset representing the vertical padding of the text
     */
    public void drawMultlineCellValue(Graphics graphics, JTable table, Object cellValue, int row, int col,
                                      boolean isHeaderCell, Rectangle cellBbox,  double zoom, int horizontalPadding, int verticalPadding) {
        // The caller's colour and font are saved here and restored at the end, since this method
        // changes both.
        Graphics2D g2d = (Graphics2D) graphics;
        Color orgColor = g2d.getColor();
        Font orgFont = g2d.getFont();
        Font currFont = table.getFont();

        Color[] colors = getCellBackgroundForeground(table, row, col, isHeaderCell);
        Color cellBg = colors[0];
        Color cellFg = colors[1];

        if (isHeaderCell) {
          currFont = table.getTableHeader().getFont();
          g2d.setColor(cellBg);
          g2d.fill(cellBbox);
          // Header cells get a bevel: a darker outer outline and a brighter inner one. The -1 and
          // -2 keep each stroke inside cellBbox.
          g2d.setColor(cellBg.darker());
          g2d.draw(new Rectangle(cellBbox.x, cellBbox.y, cellBbox.width - 1, cellBbox.height - 1));
          g2d.setColor(cellBg.brighter());
          g2d.draw(new Rectangle(cellBbox.x + 1, cellBbox.y + 1, cellBbox.width - 2, cellBbox.height - 2));
       }

       // Color.equals compares RGB, so any white background is left unpainted. Header cells were
       // already filled above.
       if (!isHeaderCell && !cellBg.equals(SystemColor.white)) {
        g2d.setColor(cellBg);
        g2d.fill(cellBbox);
       }
       // draw value here
        Font zoomedFont = AtPrintUtil.getFont(currFont, zoom);
        FontMetrics fm = table.getFontMetrics(zoomedFont);
        g2d.setFont(zoomedFont);
        g2d.setColor(cellFg);

        String text = (String) cellValue;
       float sx = cellBbox.x + horizontalPadding;
       float sy = cellBbox.y + verticalPadding;
       // StringTokenizer skips empty tokens, so blank lines take no space.
       // getMaxCellHeightOfAMultilineCell counts lines the same way.
       java.util.StringTokenizer st = new StringTokenizer(text, "\n");
       while (st.hasMoreTokens()) {
         String aLine = st.nextToken();
         // Integer division puts the baseline about three quarters down the line. For a height of
         // 17: 17 / 4 * 3 = 12, then + 4, so each line advances 16 plus leading, not 17.
         sy += fm.getHeight() / 4 * 3;
         g2d.drawString(aLine, sx, sy);
         sy += fm.getHeight() / 4;
         sy += fm.getLeading();
       }

        g2d.setColor(orgColor);
        g2d.setFont(orgFont);
    }


    /**
     * Parse a possible multiline string cell and get its associated height
     *
     * @param table      JTable containing data
     * @param row        row number of the cell to draw
     * @param column     column number of the cell to draw
     * @param isHeaderCell   true if the cell comes from the header
     * @param inset      amount of cell inset around the text
     */
    public double getMaxCellHeightOfAMultilineCell(JTable table, int row, int column, boolean isHeaderCell, int inset) {
        TableModel model = table.getModel();
        Object value = null;

        if (isHeaderCell) {
          JTableHeader header = table.getTableHeader();
          TableColumnModel tcm = header.getColumnModel();
          value = tcm.getColumn(column).getHeaderValue();
        } else {
          value = model.getValueAt(row, column);
        }
        // Height is measured with the unzoomed font, unlike drawMultlineCellValue.
        Font currFont = table.getFont();
        if (isHeaderCell) {
          currFont = table.getTableHeader().getFont();
        }

        FontMetrics fm = table.getFontMetrics(currFont);
        String cellString = null;
        if (value instanceof String) {
          cellString = (String) value;
        } else {
          if (value != null) cellString = value.toString();
        }

        // A null value counts as zero lines, so the height is just 2 * inset. For 3 lines of
        // height 16 and an inset of 2, the height is 3 * 16 + 4 = 52.
        StringTokenizer stk = new StringTokenizer(cellString == null ? "" : cellString, "\n");
        int lineCount = stk.countTokens();
        float cellHeight = lineCount * fm.getHeight();
        cellHeight += 2 * inset;

      return cellHeight;
    }

    /**
     * Parse a possible multiline string cell and get the maximum width
     * which is accurate when encountered to the display image
     *
     * @param table      JTable containing data
     * @param row        row number of the cell to draw
     * @param column     column number of the cell to draw
     * @param isHeaderCell   true if the cell comes from the header
     * @param cellToTextMargin   amount of spacing from cell to text
     */
    public double getMaxCellWidthOfMultilineCell(JTable table, int row, int column, boolean isHeaderCell, int cellToTextMargin) {
       Font currFont = table.getFont();
       if (isHeaderCell) {
         currFont = table.getTableHeader().getFont();
       }

       FontMetrics fm = table.getFontMetrics(currFont);
       double maxw = 0;
       if (isHeaderCell) {
         maxw = getMaxWidthOfMultilineHeaderCell(table, column, fm);
       } else {
         maxw = getMaxWidthOfMultilineRowCell(table, row, column, fm);
       }

       // The margin is added on both sides. A widest line of 80 with a margin of 3 gives 86.
       maxw += 2 * cellToTextMargin;
       return maxw;
    }

    /**
     * Get the maximum width of the multi-line (newline separated) header cell
     *
     * @param table    JTable
     * @param column   column value to check
     * @param fm       FontMetrics of the font to use
     */
    public double getMaxWidthOfMultilineHeaderCell( JTable table, int column, FontMetrics fm) {
      Object headerValue =  table.getColumnModel().getColumn(column).getHeaderValue();
      String value = null;

      // A null header value gives a width of 0.
      if (headerValue != null && headerValue instanceof String) {
        value = (String) headerValue;
      } else if (headerValue != null){
        value = headerValue.toString();
      }

      double maxw = 0;
      if (value != null) {
        StringTokenizer stk = new StringTokenizer(value, "\n");

        String aLine;
        float linew;
        while (stk.hasMoreTokens()) {
          aLine = stk.nextToken();
          // Only the font of fm is used; the width comes from GraphicsUtil.
          linew = GraphicsUtil.stringWidth(fm.getFont(), aLine);
          if (maxw < linew) {
            maxw = linew;
          }
        }
      }

      return maxw;
    }

    /**
     * Get the maximum width of the multi-line (newline separated) table
     * cell
     *
     * @param table    JTable
     * @param row      row value to check
     * @param column   column value to check
     * @param fm       FontMetrics of the font to use
     */
    public double getMaxWidthOfMultilineRowCell(JTable table, int row, int column, FontMetrics fm) {
        double maxw = 0;

        TableModel model = table.getModel();
        // The model value must be a String here, unlike the header path, which falls back to
        // toString().
        String value = (String) model.getValueAt(row, column);

        StringTokenizer stk = new StringTokenizer(value, "\n");

        String aLine;
        float linew;
        while (stk.hasMoreTokens()) {
          aLine = stk.nextToken();
          linew = GraphicsUtil.stringWidth(fm.getFont(), aLine);
          if (maxw < linew) {
            maxw = linew;
          }
        }

        return maxw;
    }

    /**
     * Get background and foreground colors associated with the
     * Object cell value.
     *
     * @param table      JTable containing data
     * @param row        row number of the cell to draw
     * @param col        column number of the cell to draw
     * @param isHeaderRow   true if the cell comes from the header
     */
    public Color[] getCellBackgroundForeground( JTable table, int row, int col, boolean isHeaderRow ) {
        Object cellObject = null;

        if (isHeaderRow) {
          TableColumnModel tcm = table.getColumnModel();
          TableColumn tc = tcm.getColumn(col);
          cellObject = tc.getHeaderValue();
        } else {
          cellObject = table.getValueAt(row, col);
        }

        TableCellRenderer rendererAtCell = null;
        if (isHeaderRow) {
          // TableColumn.getHeaderRenderer() is null unless one was set on the column. In that case
          // the colours fall back to white and black.
          rendererAtCell = table.getColumnModel().getColumn(col).getHeaderRenderer();
        } else {
          rendererAtCell = table.getCellRenderer(row, col);
        }

        Component rendererCompAtCell = null;
        if (rendererAtCell != null) {
          if (isHeaderRow) {
           // Row -1 marks a header cell. Passing false for selected and focused yields the
           // unselected colours.
           rendererCompAtCell = rendererAtCell.getTableCellRendererComponent(
                 table, cellObject, false, false, -1, col);
          } else {
           rendererCompAtCell = rendererAtCell.getTableCellRendererComponent(
                 table, cellObject, false, false, row, col);
          }
        }

        Color bg = SystemColor.white;
        Color fg = SystemColor.black;
        if (rendererCompAtCell != null) {
          bg = rendererCompAtCell.getBackground();
          fg = rendererCompAtCell.getForeground();
        }
        // Index 0 is the background, index 1 the foreground.
        Color[] retColors = {bg, fg};
        return retColors;
    }

    /**
     * Looks up the renderer the same way as getCellBackgroundForeground. Returns that component's
     * border, or null when there is no renderer or the component is not a JComponent.
     */
    public Border getCellBorder( JTable table, int row, int col, boolean isHeaderRow) {
      Object cellObject = null;

      if (isHeaderRow) {
        TableColumnModel tcm = table.getColumnModel();
        TableColumn tc = tcm.getColumn(col);
        cellObject = tc.getHeaderValue();
      } else {
        cellObject = table.getValueAt(row, col);
      }

      TableCellRenderer rendererAtCell = null;
      if (isHeaderRow) {
        rendererAtCell = table.getColumnModel().getColumn(col).getHeaderRenderer();
      } else {
        rendererAtCell = table.getCellRenderer(row, col);
      }

      Component rendererCompAtCell = null;
      if (rendererAtCell != null) {
        if (isHeaderRow) {
         rendererCompAtCell = rendererAtCell.getTableCellRendererComponent(
               table, cellObject, false, false, -1, col);
        } else {
         rendererCompAtCell = rendererAtCell.getTableCellRendererComponent(
               table, cellObject, false, false, row, col);
        }
      }

      if (rendererCompAtCell != null && rendererCompAtCell instanceof JComponent) {
        JComponent c = (JComponent)rendererCompAtCell;
        Border b = c.getBorder();
        return b;
      } else {
        return null;
      }
    }

    /**
     * Get Component associated with the Object cell value.
     *
     * @param table      JTable containing data
     * @param row        row number of the cell to draw
     * @param col        column number of the cell to draw
     * @param isHeaderCell   true if the cell comes from the header
     */
    public Component getCellComponent( JTable table, int row, int col, boolean isHeaderCell) {
        // Returns null when the column or table has no renderer. A DefaultTableCellRenderer
        // returns itself, so the component reflects only the most recent cell it rendered.
        Object cellObject = null;

        if (isHeaderCell) {
          TableColumnModel tcm = table.getColumnModel();
          TableColumn tc = tcm.getColumn(col);
          cellObject = tc.getHeaderValue();
        } else {
          cellObject = table.getValueAt(row, col);
        }

        TableCellRenderer rendererAtCell = null;
        if (isHeaderCell) {
          rendererAtCell = table.getColumnModel().getColumn(col).getHeaderRenderer();
        } else {
          rendererAtCell = table.getCellRenderer(row, col);
        }

        Component rendererCompAtCell = null;
        if (rendererAtCell != null) {
          if (isHeaderCell) {
           rendererCompAtCell = rendererAtCell.getTableCellRendererComponent(
                 table, cellObject, false, false, -1, col);
          } else {
           rendererCompAtCell = rendererAtCell.getTableCellRendererComponent(
                 table, cellObject, false, false, row, col);
          }
        }

        return rendererCompAtCell;
    }
}
