package com.selnorio.common.page;

import com.selnorio.common.doc.DocListenerManager;
import com.selnorio.common.exception.AtException;
import com.selnorio.common.internal.DemoShape;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.GraphicsUtil;
import com.selnorio.common.utils.MediaUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.SystemColor;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;

/**
 * <b>PURPOSE:</b><br>
 * AbstractPage represents a page in the document. Each AbstractPage has a page data model
 * associated with it, which this page represents. Given an output device
 * and a page reference (number within the document), this page
 * will localize the data and prepare it for output.
 */
public abstract class AbstractPage implements java.awt.print.Printable, Serializable
{
  /** 
   * Margin - the size of the bounding box around the results of page.
   */
  public static final int       MARGIN = 6;

  /**
   * Inset - the inset bounding box size for text labels. 
   */
  public static final int       INSET = 3;

  /**
   * Current size of the page. This value comes from the page format
   * by the: <br>
   * (int)PageFormat.getWidth()<br>
   * (int)PageFormat.getHeight()<br>
   */
  protected Dimension           size = null;

  /**
   * Current size of the total pages in the document.
   * This value is set by {@link #setTotalPage}
   */
  protected int                 totalPageCount = -1;

  /**
   * Page format which high resolution printer defines. It may have different
   * size with {@link AbstractPage#pageFormat}, which viewing readers defines.
   * @see java.awt.print.PageFormat
   */
  protected PageFormat          printerPageFormat;

  /**
   * Default page format of the page. It may have different
   * size with {@link AbstractPage#printerPageFormat}
   * @see java.awt.print.PageFormat
   */
  protected PageFormat          pageFormat;

  /**
   * Current zoom value of the page. The default value is 1.0
   */
  private double                zoom = 1.0;

  /**
   * Scale factor used to shrink/grow the page area.
   */
  protected double              scale = 1.0;

  /**
   * If antialiased rendering is turned on
   */
  protected boolean             isAntiAliased = true;

  /**
   * If the document is converted to Image.
   */
  protected boolean             isImageConversion = false;

  /**
   * The page index represents a page in the document object.
   */
  protected int                 pageIndex;

  /**
   * Reason for the current rendering request. The default is
   * "PageRenderingReasonViewing".
   */
  protected Object              renderingReason = "PageRenderingReasonViewing";

  /**
   * The document model. 
   */
  protected Object              source;

  /**
   * Document info, copied along by {@link #copyAttributes}.
   */
  protected Object              docInfo;

  /**
   * Printing flag. This value is set to true when the page render is due to printing.
   */
  protected boolean             printing = false;

  /**
   * Current page index to be printed
   */
  protected int                 printPageIndex = -1;

  /**
   * Controls how much the paper size should be scaled by for printing.
   * 10 means no scaling, 11 means fit to printable area.
   */
  protected int                 pageScaling = 10;

  /**
   * If the image must be automatically rotated/centered to match paper size.
   */
  protected boolean             autoRotateAndCenter = true;

  /**
   * If the media should be automatically setup to match document page size (paper size).
   */
  protected boolean             autoSelectMediaSize = false;

  /**
   * Page rotation value in degrees (0, 90, 180, 270).
   */
  protected int                 pageRotation = 0;

  /** 
   * Document listener manager of this page.
   */
  protected DocListenerManager  docListenerManager;

  /** 
   * Demo shape. 
   */
  protected DemoShape           demoShape;

  /**
   * With this constructor size and both page formats stay null until set, so getPrintableArea
   * returns null.
   */
  public AbstractPage()
  {
  }

  /**
   * Create a new abstract page with the following page parameters
   *
   * @param pf Page format for the page
   * @param zoom Zoom value. 
   * @param isAntiAliased If antialiased rendering is turned on
   * @param demoShape Demo shape
   */
  public AbstractPage(PageFormat pf, double zoom, boolean isAntiAliased, DemoShape demoShape)
  {
    this.demoShape = demoShape;
    this.pageFormat = pf;
    this.zoom = zoom;
    // The size is truncated to whole units, for example 595.28 x 841.89 becomes 595 x 841.
    this.size = new Dimension((int)pf.getWidth(), (int)pf.getHeight());
    this.isAntiAliased = isAntiAliased;
  }

  public abstract AbstractPage newInstance();

  /**
   * Draw the page to the graphics context specified. The page must
   * render the data for the page and also render any annotations for the
   * page. Other data like selected text of bounding boxes for
   * links, widgets, thumbnails may be rendered as part of this method.
   * <p>
   * Note that the abstract page cannot assume that a scale will have been
   * applied to it. This means that the page must perform a scale first and
   * apply it and then render the page data and its associated annotations.
   * The page view that calls this method may call {@link #setScale} first.
   * Since 'pageScaling' at most times will be no scaling, so call
   * {@link #resizePageFormat} is needed, before draw() to scale the page to fit
   * to printable area.
   */
  public abstract void draw(Graphics g) throws AtException;

  public void setDocListenerManager(DocListenerManager docListenerManager)
  {
    this.docListenerManager = docListenerManager;
  }

  public DocListenerManager getDocListenerManager()
  {
    return this.docListenerManager;
  }

  /**
   * Get printing scale for scaling pagesetups. It may influence on scale page
   * size to printable area.
   * @return the page scaling value
   */
  public int getPageScaling()
  {
    return this.pageScaling;
  }

  /**
   * Set printing scale for scaling pagesetups.
   * @param pageScaleToUse the page scaling value
   */
  public void setPageScaling(int pageScaleToUse)
  {
    this.pageScaling = pageScaleToUse;
  }

  /** 
   * Indicates whether the page is automatically rotated and
   * centered to match the paper size.
   *
   * The default is true.
   */
  public void setAutoRotateAndCenter(boolean rotateAndCenter)
  {
    this.autoRotateAndCenter = rotateAndCenter;
  }

  /**
   * Gets if media and printable area are rotatd and centered.
   */
  public boolean isAutoRotateAndCenter()
  {
    return this.autoRotateAndCenter;
  }

  /** 
   * Indicates whether the media size is automatically selected
   * according to the document page size.
   */
  public void setAutoSelectMediaSize(boolean autoSelectMediaByPageSize)
  {
    this.autoSelectMediaSize = autoSelectMediaByPageSize;
  }

  /**
   * Get if media size is automatically selected from the document    
   * page size.
   */
  public boolean isAutoSelectMediaSize()
  {
    return this.autoSelectMediaSize;
  }

  /** 
   * Sets scale factor for the abstract page.
   */
  public void setScale(double scale_)
  {
    this.scale = scale_;
  }

  /** 
   * Get scale factor for the abstract page.
   */
  public double getScale()
  {
    return this.scale;
  }

  /**
   * Resize printerPageFormat and pageFormat in AbstractPage according to printable
   * area and resize factor.
   * @param resizeFactor, any positive value, recommend range [0.0, 1.0]
   */
  public void resizePageFormat(AbstractPage page, double resizeFactor, boolean autoMatchToPaperSize)
  {      
    //Compute printable area as a rectangle.
    Rectangle2D printableArea = page.getPrintableArea();
      
    //Get the factor to use.
    //When autoMatchToPaperSize, just use the original paper size 
    //as the printable area.
    double resizeFactorToUse = resizeFactor;
    // Auto-matching replaces any given factor with 1.0, so the warning below can only fire when
    // auto-matching is off.
    if (autoMatchToPaperSize)
    { 
      resizeFactorToUse = 1.0;
    }
    // A zero or negative factor falls back to 1.0; for example -0.5 is treated as 1.0.
    if (resizeFactorToUse <= 0)
    { 
      AtDebug.debug(7, "WARNING! resize factor \"" + resizeFactor + "\" can not be less or equal 0 (using 1.0 instead)");
      resizeFactorToUse = 1.0;
    }
      
    //Get selected PageFormat according to printable area after shrink by resizeFactorToUse.
    PageFormat outputPageFormat = MediaUtil.getSelectedPageFormat(printableArea, resizeFactorToUse);
      
    // Everything here reads from and writes to page, not this. Afterwards both format fields refer
    // to the same PageFormat object, and scale and zoom both equal the factor used, for example
    // 0.9 gives scale 0.9 and zoom 0.9.
    page.setPrinterPageFormat(outputPageFormat);
    page.setPageFormat(outputPageFormat);
       
    //Set scale.
    page.scale = resizeFactorToUse;
    //Set zoom.
    page.setZoom(resizeFactorToUse);
  }

  /**
   * Copy this objects attributes into another Page object. Page formats
   * are cloned, the other attributes are copied shallowly.
   */
  public void copyAttributes(AbstractPage dest)
  {
    // store the page attributes in the destination
    if (dest == null)
    {
      // A null destination is ignored without error.
      return;
    }
    if (this.size != null)
    {
      // A new Dimension is made so the two pages do not share a mutable size. If this page has no
      // size, dest keeps its own.
      dest.size = new Dimension(this.size.width, this.size.height);
    }

    dest.totalPageCount = this.totalPageCount;
    // Page formats are cloned, so changing the destination's format leaves this page untouched.
    dest.pageFormat = MediaUtil.getClonedPageFormat(this.pageFormat);
    dest.printerPageFormat = MediaUtil.getClonedPageFormat(this.printerPageFormat);
    dest.zoom = this.zoom;
    dest.isAntiAliased = this.isAntiAliased;

    dest.printPageIndex = this.printPageIndex;
    dest.isImageConversion = this.isImageConversion;
    dest.pageScaling = this.pageScaling;
    dest.autoRotateAndCenter = this.autoRotateAndCenter;
    dest.autoSelectMediaSize = this.autoSelectMediaSize;
    dest.pageRotation = this.pageRotation;
    dest.scale = this.scale;
    dest.pageIndex = this.pageIndex;
    dest.renderingReason = this.renderingReason;
    dest.printing = this.printing;
    dest.printPageIndex = this.printPageIndex;
    dest.docInfo = this.docInfo;
    // Source, document info, listener manager and demo shape are shared references, not copies.
    dest.source = this.source;
    dest.docListenerManager = this.docListenerManager;
    dest.demoShape = this.demoShape;
  }

  /**
   * Get printing flag.
   * If the page render is due to printing return true.
   */
  public boolean isPrinting()
  {
    return this.printing;
  }

  /** 
   * Set printing flag.
   * If the page render is due to printing set true.
   */
  public void setPrinting(boolean printing_)
  {
    this.printing = printing_;
  }

  /**
   * Get the printable area as a rectangle, taken from the printer page
   * format if set, otherwise from the page format.
   *
   * @return the printable area, or null if no page format is set
   */
  public Rectangle2D getPrintableArea()
  {
    Rectangle2D printableArea = null;
    PageFormat pfToUse = this.pageFormat;
    // The printer format takes precedence over the viewing format.
    if (this.printerPageFormat != null)
    {
      pfToUse = this.printerPageFormat;
    }
    if (pfToUse != null)
    {
      // The rectangle starts at the origin and spans the whole paper, not the imageable area; for
      // example a 612 x 792 format gives (0, 0, 612, 792).
      printableArea = new Rectangle2D.Double(0, 0, pfToUse.getWidth(), pfToUse.getHeight());
    }
    return printableArea;
  }

  /**
   * Get the page rotation in degrees (0, 90, 180, 270). This value is a multiple of 90.
   */
  public int getPageRotation()
  {
    return this.pageRotation;
  }

  /**
   * Set userdata
   */
  public void setSource(Object source_)
  {
    this.source = source_;
  }

  /**
   * Get userdata
   */
  public Object getSource()
  {
    return this.source;
  }

  /**
   * Sets doc info
   */
  public void setDocInfo(Object docInfo_)
  {
    this.docInfo = docInfo_;
  }

  /**
   * Gets doc info
   */
  public Object getDocInfo()
  {
    return this.docInfo;
  }

  /**
   * Set the page rotation in degrees (0, 90, 180, 270). This value
   * should be a multiple of 90.
   *
   * @param pageRotation_ the rotation of the
   * page (0, 90, 180 or 270)
   */
  public void setPageRotation(int pageRotation_)
  {
    // The value is stored as given, without checking that it is a multiple of 90.
    this.pageRotation = pageRotation_;
  }

  /** 
   * Set the reason why the page is rendering.
   */
  public void setRenderingReason(Object renderingReason_)
  {
    this.renderingReason = renderingReason_;
  }

  /** 
   * Get the reason why the page is rendering.
   */
  public Object getRenderingReason()
  {
    return this.renderingReason;
  }

  /**
   * Get the index of the page. This value is a zero based index
   */
  public int getPageIndex()
  {
    return this.pageIndex;
  }

  /** 
   * Set the index of the page.
   */
  public void setPageIndex(int pi)
  {
    this.pageIndex = pi;
  }

  /** 
   * Sets whether the page is scaled to fit the printable area.
   */
  public void setFitToPrintableArea(boolean fitToPrintableArea)
  {
    resetPageScaling(fitToPrintableArea);
  }

// sets the page scale to print
  public static final int toPageScale(boolean isFitToPage)
  {
    // This returns the same codes that resetPageScaling stores: 11 for fit to printable area and
    // 10 for no scaling.
    if (isFitToPage)
    {
      return 11;
    }
    else
    {
      return 10;
    }
  }
  
  /**
   * Sets the page scaling to use for printing.
   */
  protected void resetPageScaling(boolean isFitToPage)
  {
    if (isFitToPage)
    {
      setPageScaling(11);
    }
    else
    {
      setPageScaling(10);
    }
  }

  /**
   * @return true if the page is scaled to fit the printable area.
   */
  public boolean isFitToPrintableArea()
  {
    int currPageScaling = getPageScaling();
    // Only exactly 11 counts as fit; any other stored value reads as not fit.
    if (currPageScaling == 11)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * @return If the document is converted to Image.
   */
  public boolean isImageConversion()
  {
    return this.isImageConversion;
  }

  /**
   * Set if the document is converted to Image.
   */
  public void setIsImageConversion(boolean isImageConversion)
  {
    this.isImageConversion = isImageConversion;
  }

  /**
   * This method sets the zoom value for the page to render.
   * @param zoom_
   */
  public void setZoom(double zoom_)
  {
    this.zoom = zoom_;
  }

  /** 
   * Gets the current zoom value.
   */
  public double getZoom()
  {
    return this.zoom;
  }

  /** 
   * Get the antialiasing mode.
   */
  public boolean isAntiAliased()
  {
    return this.isAntiAliased;
  }

  /** 
   * Set the antialiasing mode
   */
  public void setAntiAliased(boolean antiAliased)
  {
    this.isAntiAliased = antiAliased;
  }

  /**
   * Total number of page
   */
  public void setTotalPage(int totalPage_)
  {
    this.totalPageCount = totalPage_;
  }

  /**
   * Total number of page in current view
   */
  public int getTotalPageCount()
  {
    return this.totalPageCount;
  }

  /**
   * Page format
   */
  public PageFormat getPrinterPageFormat()
  {
    return this.printerPageFormat;
  }

  /**
   * Set page format
   */
  public void setPrinterPageFormat(PageFormat printerPageFormat)
  {
    this.printerPageFormat = printerPageFormat;
  }

  /**
   * Page format
   */
  public PageFormat getPageFormat()
  {
    return this.pageFormat;
  }

  /**
   * Set page format
   */
  public void setPageFormat(PageFormat pageFormat)
  {
    this.pageFormat = pageFormat;
  }

  /** 
   * Returns get this pages size
   */
  public Dimension getSize()
  {
    return this.size;
  }

  /**
   * Get the page background -- this is a solid color for now
   * white.
   */
  public Color getBackground()
  {
    // The background is always white, whatever the page format or rendering reason.
    return SystemColor.white;
  }

  /** 
   * Print a page using the graphics context specified.
   * @param pg0 graphics context
   * @param fmt page format
   * @param pIdx page number to print
   * @exception PrinterException
   */
  public int print(Graphics pg0, PageFormat fmt, int pIdx) throws PrinterException
  {
    try
    {
      //Set the rendering hint on the printed graphics.
      if (isAntiAliased())
      {
        // The cast assumes the print graphics is a Graphics2D. If it is not, the resulting
        // exception is caught below and reported as a PrinterException.
        Graphics2D g2d = (Graphics2D)pg0;
        g2d.setRenderingHints(GraphicsUtil.getRenderingHints());
      }

      // printPageIndex and printing are set only for the duration of draw, so draw can tell
      // printing apart from viewing.
      this.printPageIndex = pIdx;
      this.printing = true;
      draw(pg0);
    }
    catch (Throwable t) // any and all exceptions are thrown
    {
      // we want the outside caller to know about this exception,
      // so pass the stack trace on in a PrinterException.
      String msg = AbstractPage.getStackTrace(t);
      // PrinterException is given only a message here, so the full stack trace text is put into it
      // to keep the original failure visible to the caller. Errors are wrapped the same way
      // because Throwable is caught.
      throw new PrinterException(msg);
    }
    finally
    {
      this.printPageIndex = -1;
      this.printing = false;
    }
    // NO_SUCH_PAGE is never returned and pIdx is not checked against the page count.
    return Printable.PAGE_EXISTS;
  }

  /** 
   * Static util method to return the stack trace string of a Throwable
   * @param aThrowable the Throwable object
   * @return String stack trace string
   */
  public static String getStackTrace(Throwable aThrowable)
  {
    final StringWriter result = new StringWriter();
    final PrintWriter printWriter = new PrintWriter(result);
    // printStackTrace also writes any chained causes, so they end up in the message too.
    aThrowable.printStackTrace(printWriter);
    printWriter.flush();
    String stackTrace = result.getBuffer().toString();
    if (stackTrace != null)
    {
      // Trimming removes the trailing line break that printStackTrace leaves.
      stackTrace = stackTrace.trim();
    }
    return stackTrace;
  }
}
