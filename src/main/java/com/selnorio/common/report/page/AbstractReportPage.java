package com.selnorio.common.report.page;

import com.selnorio.common.internal.DemoShape;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.report.AtElement;
import com.selnorio.common.report.AtHeaderFooterElement;
import com.selnorio.common.report.AtPrintUtil;
import com.selnorio.common.report.PageHeaderFooterListener;
import com.selnorio.common.report.PageHeaderFooterRenderer;
import com.selnorio.common.report.PageNoPainter;
import com.selnorio.common.report.watermark.Watermark;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.GraphicsUtil;
import com.selnorio.common.utils.MediaUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.io.Serializable;

/**
* An extension of AbstractPage that has more functions
* related to printing reports/tables such as header, footer, pagenumber
*/
public abstract class AbstractReportPage extends AbstractPage implements PageNoPainter, PageHeaderFooterRenderer, Serializable
{

   /*------------------------------------------------------------------------------------------*/
   /*                                INSTANCE VARIABLES                                        */
   /*------------------------------------------------------------------------------------------*/
   protected String pageNo;
   protected int pNoLoc;
   private FontMetrics fontMetrics;
   protected PageNumberProvider pageNumberProvider = new PageNumberProvider();
   private AtHeaderFooterElement pageHeader;
   private AtHeaderFooterElement pageFooter;
   private PageHeaderFooterListener headerFooterListener;
   protected Watermark watermark;

   /**
    * A watermark is painted only when this flag is true and a watermark object exists.
    */
   protected boolean drawWatermark = false;
   private Rectangle headerBbox;
   private Rectangle footerBbox;

   /**
   * you may need to change this height if you allow the user to move the
   * header/footer around the page  default -1D
   */
   private double headerHeight = -1D;
   private double footerHeight = -1D;
   /**
   * flag telling whether the cell renderers are used for drawing;
   * the default is false
   */
   protected boolean isUseCellRenderer = false;
   /*------------------------------------------------------------------------------------------*/
   /*                                CONSTRUCTOR                                               */
   /*------------------------------------------------------------------------------------------*/
   public AbstractReportPage()
   {
   }

   public AbstractReportPage(int pageNo, int pNoLoc, PageFormat pf, PageHeaderFooterListener headerFooterListener, double zoom, boolean isAntiAliased, boolean isUseCellRenderer, DemoShape demoShape) {
      super(pf, zoom, isAntiAliased, demoShape);
      this.isUseCellRenderer = isUseCellRenderer;
      // Kept as a String for drawing; getPageNumber parses it back to an int.
      this.pageNo = String.valueOf(pageNo);
      this.pNoLoc = pNoLoc;

      // Page width and height are truncated to whole units, e.g. 612.7 becomes 612.
      size = new Dimension((int) pf.getWidth(), (int) pf.getHeight());
      fontMetrics = AtPrintUtil.getFontMetrics(AtPrintUtil.getDefaultFont());
      this.headerFooterListener = headerFooterListener;
      this.isAntiAliased = isAntiAliased;
      // This runs inside the constructor, so an overriding createWatermark runs before the
      // subclass's own field initializers.
      watermark = createWatermark();

   }
   public void setIsUseCellRenderer(boolean isUseCellRenderer) {
      this.isUseCellRenderer = isUseCellRenderer;
   }

   public boolean isUseCellRenderer() {
      return isUseCellRenderer;
   }

   public double getFooterHeight() {
      return footerHeight;
   }

   public void setFooterHeight(double footerHeight){
      this.footerHeight = footerHeight;
   }

   public double getHeaderHeight() {
      return headerHeight;
   }

   public void setHeaderHeight(double headerHeight){
      this.headerHeight = headerHeight;
   }

   // copies the report page state into the given page
   public void copyAttributes(AbstractPage page) {
      super.copyAttributes(page);
      // The target must be an AbstractReportPage or the cast throws ClassCastException. Fields are
      // assigned by reference, so both pages share the same bbox rectangles, elements and
      // watermark.
      AbstractReportPage dest = (AbstractReportPage) page;
      dest.pageNo = this.pageNo;
      dest.pNoLoc = this.pNoLoc;
      dest.fontMetrics = this.fontMetrics;
      dest.pageHeader = this.pageHeader;
      dest.pageFooter = this.pageFooter;
      dest.headerFooterListener = this.headerFooterListener;
      dest.watermark = this.watermark;
      dest.drawWatermark = this.drawWatermark;
      dest.headerBbox = this.headerBbox;
      dest.footerBbox = this.footerBbox;
      dest.isUseCellRenderer = this.isUseCellRenderer;
   }

   /**
   * resize the passed page's pageformat to the specified resizeFactor
   * autoMatchToPaperSize is used if we want to match the size of
   * the field to the PaperSize in the printer and this will override
   * the resize factor passed ..if its set true
   */
   public void resizePageFormat(AbstractPage page, double resizeFactor, boolean autoMatchToPaperSize) {
      Rectangle2D printableArea = getPrintableArea();

      double resizeFactorToUse = resizeFactor;
      // Auto-matching takes priority over any passed factor, including a non-positive one.
      if (autoMatchToPaperSize) {
         resizeFactorToUse = 1; // we will match to the PaperSize and not to resizeFactor
      }

      // Zero or negative factors fall back to 1.0 instead of producing a degenerate page format.
      if (resizeFactorToUse <= 0) {
         AtDebug.debug(7, "WARNING! resize factor \"" + resizeFactor + "\" can not be less or equal 0 (using 1.0 instead)");
         resizeFactorToUse = 1;
      }

      PageFormat currPf = getPageFormat();
      int orientation = currPf.getOrientation();

      double leftMargin = currPf.getImageableX();
      // Right margin is derived from the rest of the width, e.g. width 612, imageable width 468
      // and left 72 give right 72.
      double rightMargin = currPf.getWidth() - currPf.getImageableWidth() - leftMargin;

      double topMargin = currPf.getImageableY();
      double bottomMargin = currPf.getHeight() - currPf.getImageableHeight() - topMargin;

      PageFormat outputPageFormat = MediaUtil.getSelectedPageFormat(printableArea,
            leftMargin,
            rightMargin,
            topMargin,
            bottomMargin,
            orientation,
            resizeFactorToUse);

      page.setPrinterPageFormat(outputPageFormat);

      // The scale always equals the factor actually used, so it is 1 whenever auto-matching or the
      // fallback applied.
      page.setScale(resizeFactorToUse);

   }

   /**
   * flag that can be set to paint screenshot of the components
   */
   protected boolean isViewRendering = false;

   /**
   * isViewRendering is a flag that can be used to paint screenshot of the components
   */
   public void setViewRendering(boolean viewRendering) {
      isViewRendering = viewRendering;
   }

   public boolean isViewRendering() {
      return isViewRendering;
   }

   /**
   * note:this method can be overiden to return a watermark for the page;
   * by default no watermark is created
   */
   protected Watermark createWatermark() {
      return null;
   }

   /**
   * draws the content of the page on the graphics g
   */
   public abstract void draw(Graphics g);

   /**
   * draws the header,footer,pagenumbers,demo shapes
   */
   public void drawHeaderFooterPageNumber(Graphics g)
   {
      // draw the pagenumber
      drawPageNumber(g);

      // A header or footer element that is set is drawn directly; otherwise the listener, if
      // set, draws that part.
      if (getHeaderFooterListener() != null || getHeader() != null || getFooter() != null)
      {
         PageHeaderFooterListener l = getHeaderFooterListener();
         // if header set then its directly drawn (it takes precedence in drawing)
         if (getHeader() != null) {
            drawHeader(g);
         }
         else if (l != null) {
            // else call the listner..
            l.drawHeader(g, getHeaderBBox(),
                  getPageNumber(),
                  getTotalPageCount(),
                  getPageNumberLocation(),
                  getPageFormat(),
                  getZoom()
                  );
         }
         // same code here for footer
         if (getFooter() != null) {
            drawFooter(g);
         }
         else if (l != null) {
            l.drawFooter(g, getFooterBBox(),
                  getPageNumber(),
                  getTotalPageCount(),
                  getPageNumberLocation(),
                  getPageFormat(),
                  getZoom()
                  );
         }
      }
      // draw any demo shapes requested
      pageNumberProvider.theProvider.drawDemoShape((Graphics2D) g, pageFormat);
   }

   public boolean isDrawWatermark() {
      return drawWatermark;
   }

   /**
   * enable or disable watermark
   */
   public void setDrawWatermark(boolean drawWatermark) {
      this.drawWatermark = drawWatermark;
   }

   public void setWatermark(Watermark watermark) {
      this.watermark = watermark;
   }

   public Watermark getWatermark() {
      return watermark;
   }

   public void setTotalPage(int totalPageCount) {
      this.totalPageCount = totalPageCount;
   }

   public int getTotalPageCount() {
      return this.totalPageCount;
   }

   /**
   * the header/footers for the pages can be implemeted by the user
   * by implementing the HeaderFooterListener.. it is called when no
   * header/footer element is set
   */
   public PageHeaderFooterListener getHeaderFooterListener(){
      return headerFooterListener;
   }
   public void setHeaderFooterListener(PageHeaderFooterListener hfListener){
      headerFooterListener = hfListener;
   }

   /**
   * if the user wants the page header to be one line and not complicated then
   * he can directly set it through here and then there will be no need to
   * implement HeaderFooterListener  by default a null value is associated with
   * that value
   */
   public void setHeader(AtHeaderFooterElement pageHeader)
   {
      this.pageHeader = pageHeader;
   }

   public AtHeaderFooterElement getHeader()
   {
      return pageHeader;
   }

   /* see setHeader methods for how it is used..same thing here */
   public void setFooter(AtHeaderFooterElement pageFooter)
   {
      this.pageFooter = pageFooter;
   }

   public AtHeaderFooterElement getFooter()
   {
      return pageFooter;
   }

   public PageFormat getPageFormat()
   {
      PageFormat clonedPf = MediaUtil.getClonedPageFormat(pageFormat);
      return clonedPf;
   }

   public void setPageFormat(PageFormat pageFormat)
   {
      this.pageFormat = pageFormat;
      // A null format leaves the previous size unchanged.
      if (pageFormat != null)
      {
         size = new Dimension((int) pageFormat.getWidth(), (int) pageFormat.getHeight());
      }
   }

   public int getPageNumber()
   {
      // With the no-arg constructor pageNo stays null until setPageNumber is called, and parseInt
      // then throws NumberFormatException.
      return Integer.parseInt(pageNo);
   }

   public void setPageNumber(int pageNo)
   {
      this.pageNo = String.valueOf(pageNo);
   }

   public int getPageNumberLocation()
   {
      return pNoLoc;
   }

   public void setPageNumbeLocation(int pNoLocation)
   {
      this.pNoLoc = pNoLocation;
   }

   public Dimension getSize()
   {
      return size;
   }

   public Color getBackground()
   {
      return SystemColor.white;
   }

   public void clipPrintableArea(Graphics g)
   {
      // The clip is applied before the watermark, so the watermark is confined to the clip
      // rectangle.
      pageNumberProvider.theProvider.clipPrintableArea(g);

      // apply watermarks (if available)
      drawWatermark(g);
   }

   private void drawWatermark(Graphics g)
   {
      if ((watermark != null) && isDrawWatermark())
      {
         watermark.applyWatermark(g, this);
      }
   }

   /**
   * draw the header of the page
   */
   public void drawHeader(Graphics g)
   {
      if (pageHeader != null)
      {
         pageNumberProvider.theProvider.drawHeader(g);
      }

   }

   /**
   * similar to drawHeader
   */
   public void drawFooter(Graphics g)
   {
      if (pageFooter != null)
      {
         pageNumberProvider.theProvider.drawFooter(g);
      }
   }

   /**
   * draw the pageNumber of the page on the location specifed by pNoLoc
   */
   public void drawPageNumber(Graphics g)
   {
      pageNumberProvider.theProvider.drawPageNumber(g, pageNo, pNoLoc);
   }

   public Rectangle getHeaderBBox()
   {
      // A copy is returned so callers can change it without moving the cached box.
      return (Rectangle) pageNumberProvider.theProvider.getHeaderBBox().clone();
   }

   public Rectangle getFooterBBox()
   {
      return (Rectangle) pageNumberProvider.theProvider.getFooterBBox().clone();
   }

   /*------------------------------------------------------------------------------------------*/
   /*                               INTERNAL CLASS				                                 */
   /*------------------------------------------------------------------------------------------*/
   class PageNumberProvider implements Serializable {

      TheProvider theProvider = new TheProvider();

      class TheProvider implements Serializable {

         void drawDemoShape(Graphics2D graphics, PageFormat pf) {
            if (AbstractReportPage.this.demoShape != null) {
               AbstractReportPage.this.demoShape.drawDemoShape(graphics, pf);
            }
         }

         // just clip the whole page except 5 margin from each side
         void clipPrintableArea(Graphics g)
         {
            Color orgColor = g.getColor();
            Font orgFont = g.getFont();

            if (isAntiAliased())
            {
               GraphicsUtil.applyAntiAlias(g);
            }

            Graphics2D g2d = (Graphics2D) g;
            // Clip keeps a 5-unit border, e.g. a 612x792 page gives (5, 5, 602, 782).
            Rectangle clip = getClipRect();
            ((Graphics2D) g2d).setClip(clip);
            // Boxes are created once and then kept; later changes to the page format or
            // header/footer height do not recompute them while they are non-null.
            headerBbox = getHeaderBBox();
            footerBbox = getFooterBBox();
            g.setColor(orgColor);
            g.setFont(orgFont);
         }

         Rectangle getHeaderBBox(){
            if (headerBbox == null) {
               headerBbox = createHeaderBBox();
            }
            return headerBbox;
         }

         Rectangle getFooterBBox(){
            if (footerBbox == null) {
               footerBbox = createFooterBBox();
            }
            return footerBbox;
         }

         Rectangle createHeaderBBox(){
            int hx;
            int hy;
            int hw;
            int hh;
            // With an explicit height the header sits directly above the imageable area, e.g.
            // imageableY 72 and height 30 give y 42.
            if (headerHeight != -1D) {
               hx = (int)pageFormat.getImageableX();
               hy = (int)pageFormat.getImageableY();
               hw = (int)pageFormat.getImageableWidth();
               hh = (int)headerHeight;
               hy = hy - hh;
            }
            else {
               // Default box spans the top margin inset by 6, e.g. width 612 and imageableY 72
               // give (6, 6, 600, 60).
               hx = 6;
               hy = 6;
               hw = (int) pageFormat.getWidth() - 2 * hx;
               hh = ((int) pageFormat.getImageableY() - hy) - 6;
            }
            Rectangle hbbox = new Rectangle(hx, hy, hw, hh);
            return hbbox;
         }

         Rectangle createFooterBBox(){
            int fx;
            int fy;
            int fw;
            int fh;
            if (footerHeight != -1D) {
               fx = (int)pageFormat.getImageableX();
               fy = (int)(pageFormat.getImageableY() + pageFormat.getImageableHeight() );
               fw = (int)pageFormat.getImageableWidth();
               fh = (int)footerHeight;
            }
            else {
               fx = 6;
               // Default footer starts 6 below the imageable area, e.g. height 792, imageableY 72
               // and imageable height 648 give y 726 and height 60.
               fy = (int) (pageFormat.getImageableY() + pageFormat.getImageableHeight() + 6D);
               fw = (int) pageFormat.getWidth() - 2 * fx;
               fh = (int) (pageFormat.getHeight() - fy - 6D);
            }
            Rectangle footerBbox = new Rectangle(fx, fy, fw, fh);
            return footerBbox;
         }

         Rectangle getClipRect()
         {
            int x = 5;
            int y = 5;
            int w = (int)pageFormat.getWidth() - 10;
            int h = (int)pageFormat.getHeight() - 10;
            Rectangle clip = new Rectangle(x, y, w, h);
            return clip;
         }

         void drawPageNumber(Graphics graphics, String pageNo, int location)
         {
            // location 4: no page number is drawn
            if (location == 4) {
               return;
            }
            Graphics2D g = (Graphics2D) graphics;
            // Locations outside 0..4 match no branch, so px and py stay 0.
            double px = 0.0;
            double py = 0.0;

            FontMetrics currFm = g.getFontMetrics();
            double fh = currFm.getHeight();
            // Width and height come from the graphics' current font, not the zoomed font set just
            // before drawing.
            double strWidth = GraphicsUtil.stringWidth(currFm.getFont(), pageNo);

            // get the positions and the bbox of the page and the p#
            if (location == 0) {
               // bottom, centered
               px = (pageFormat.getWidth() - strWidth) / 2.0;
               int maxY = (int) pageFormat.getHeight();
               double bottomEmptySpace = pageFormat.getHeight() - (pageFormat.getImageableY() + pageFormat.getImageableHeight());
               // Midpoint of the bottom margin, e.g. height 792 with 72 below the imageable area
               // gives 756, drawn at 750 after the 6-unit lift.
               py = maxY - bottomEmptySpace / 2.0;

            }
            else if (location == 1) {
               // bottom, right aligned
               px = (pageFormat.getImageableX() + pageFormat.getImageableWidth()) - strWidth;
               int maxY = (int) pageFormat.getHeight();
               double bottomEmptySpace = pageFormat.getHeight() - (pageFormat.getImageableY() + pageFormat.getImageableHeight());
               py = maxY - bottomEmptySpace / 2.0;
            }
            else if (location == 2) {
               // top, centered
               double topEmptySpace = pageFormat.getImageableY();
               px = (pageFormat.getWidth() - strWidth) / 2.0;
               py = topEmptySpace / 2.0;
               // getHeight() is an int, so this is integer division: a height of 15 adds 9, not
               // 11.25.
               py += currFm.getHeight() / 4 * 3; // space for baseline
            }
            else if (location == 3) {
               // top, right aligned
               double topEmptySpace = pageFormat.getImageableY();
               px = (pageFormat.getImageableX() + pageFormat.getImageableWidth()) - strWidth;
               py = topEmptySpace / 2.0;
               py += currFm.getHeight() / 4 * 3;
            }

            Color orgColor = g.getColor();
            Font orgFont = g.getFont();
            // the page number font follows the zoom
            g.setFont(AtPrintUtil.getFont(currFm.getFont(), getZoom()));
            g.setPaint(Color.black);

            // The baseline is lifted 6 units above the computed position in every location.
            g.drawString(pageNo, (int) px, (int) py - 6);
            g.setFont(orgFont);
            // setColor puts back the original color after setPaint(Color.black).
            g.setColor(orgColor);
         }

         /**
         * draw the header of the page
         */
         void drawHeader(Graphics g)
         {

            if (pageHeader == null) { // indicates there is no header
               return;
            }
            // The field is declared as AtHeaderFooterElement, so this test is true whenever the
            // header is non-null.
            if (pageHeader instanceof AtHeaderFooterElement) {
               AtHeaderFooterElement header = (AtHeaderFooterElement) pageHeader;
               String str = header.getText();
               if (str == null) {
                  return;

               }
               // the font comes from the header object
               Font headerFont = AtPrintUtil.getFont(header.getFont(), getZoom());
               FontMetrics headerFm = AtElement.getFontMetrics(headerFont);

               // Baseline sits above the imageable area, e.g. imageableY 72, descent 3 and height
               // 15 give 66 because 15 / 4 is 3 in integer math.
               double strW = GraphicsUtil.stringWidth(headerFont, str);
               // Centered is the default for any alignment other than 11 or 12.
               double cx = (pageFormat.getWidth() - strW) / 2.0;

               // baseline placed just above the imageable area
               double cy = pageFormat.getImageableY() - headerFm.getDescent() - headerFm.getHeight() / 4;
               // alignment 10: center, 11: left, 12: right
               if (header.getAlignment() == 10) {
                  cx = (pageFormat.getWidth() - strW) / 2.0;
               }
               else if (header.getAlignment() == 11) {
                  cx = pageFormat.getImageableX();
               }

               else if (header.getAlignment() == 12) {
                  cx = (pageFormat.getImageableX() + pageFormat.getImageableWidth()) - strW;
               }

               g.setFont(headerFont);
               g.setColor(header.getForeground());
               g.drawString(str, (int) cx, (int) cy);

               if (header.isUnderlined()) {
                  // The underline runs one unit below the baseline across the measured text width.
                  g.drawLine((int) cx, (int) (cy + 1), (int) (cx + strW), (int) (cy + 1));
               }

            }
         }

         void drawFooter(Graphics g)
         {
            if (pageFooter == null) { // indicates there is no footer
               return;
            }

            if (pageFooter instanceof AtHeaderFooterElement) {
               AtHeaderFooterElement footer = (AtHeaderFooterElement) pageFooter;
               String str = footer.getStr();

               if (str == null) {
                  return;
               }
               Font footerFont = AtPrintUtil.getFont(footer.getFont(), getZoom());
               FontMetrics footerFm = AtElement.getFontMetrics(footerFont);
               double strW = GraphicsUtil.stringWidth(footerFont, str);

               double cx = (pageFormat.getWidth() - strW) / 2.0;
               // The baseline is one full line height below the bottom of the imageable area.
               double cy = pageFormat.getImageableY() + pageFormat.getImageableHeight() + footerFm.getHeight();

               // alignment 10: center, 11: left, 12: right
               if (footer.getAlignment() == 10) {
                  cx = (pageFormat.getWidth() - strW) / 2.0;
               }
               else if (footer.getAlignment() == 11) {
                  cx = pageFormat.getImageableX();
               }

               else if (footer.getAlignment() == 12) {
                  cx = (pageFormat.getImageableX() + pageFormat.getImageableWidth()) - strW;
               }

               g.setFont(footerFont);
               g.setColor(footer.getForeground());

               g.drawString(str, (int) cx, (int) cy);
               if (footer.isUnderlined()) {
                  g.drawLine((int) cx, (int) (cy + 1), (int) (cx + strW), (int) (cy + 1));
               }


            }
         }
      }
   }

}
