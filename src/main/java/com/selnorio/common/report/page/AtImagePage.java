package com.selnorio.common.report.page;

import com.selnorio.common.conversion.impl.BMP;
import com.selnorio.common.doc.DocEvent;
import com.selnorio.common.internal.DemoShape;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.MediaUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.SystemColor;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;

/**
 * An AtImagePage is a page which displays an image.
 */
public class AtImagePage extends AbstractReportPage implements PageImageReader {
	/**
	 * Accepted types are String path, File, URL, InputStream, ImageInputStream and byte[]. Any
	 * other type fails in getImageFromSource. The source is decoded again on every getImage call.
	 */
	protected Object imageSource;
	protected boolean isFitToPrintableArea = false;
	protected boolean verticallyCentered = true;
	protected boolean horizontallyCentered = true;

	public AtImagePage () {
	}

	/**
	 * The image is decoded once here only to size the page format. A null or unsupported source
	 * throws RuntimeException before the page exists. An InputStream can be read only once, so its
	 * bytes become the source.
	 */
	public AtImagePage(int pageNo, Object imageSource) {
		this(pageNo, createPageFormat(imageSource = readStream(imageSource)), imageSource, null);
	}

	private static Object readStream(Object imageSource) {
		try {
			return imageSource instanceof InputStream ? ((InputStream) imageSource).readAllBytes() : imageSource;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	public AtImagePage(int pageNo, PageFormat pf, Object imageSource, DemoShape demoShape) {
		super(pageNo, 4, pf, null, 1.0, true, false, demoShape);
		this.printPageIndex = pageNo;
		// printerPageFormat starts as the same format the superclass stored.
		this.printerPageFormat = super.getPageFormat();
		this.imageSource = imageSource;
	}
	/**
	 * The image source is shared by reference. The printer format is cloned, so a later change to
	 * the copy's format does not reach this page.
	 */
	public AbstractPage newInstance() {
		AtImagePage cp = new AtImagePage();
		cp.imageSource = this.imageSource;
		cp.isFitToPrintableArea = this.isFitToPrintableArea;
		cp.printerPageFormat = MediaUtil.getClonedPageFormat(this.printerPageFormat);
		cp.verticallyCentered = verticallyCentered;
		cp.horizontallyCentered = horizontallyCentered;

		super.copyAttributes(cp);
		return cp;
	}
	
	public Object getImageSource() {
		return imageSource;
	}

	public void setImageSource(Object imageSource) {
		this.imageSource = imageSource;
	}
	
	public void setPrintPageIndex(int printPageIndex) {
		this.printPageIndex = printPageIndex;
	}
	/** Get the printable area of this page.
	 * @return java.awt.geom.Rectangle2D 
	 */
	public Rectangle2D getPrintableArea() {
		 PageFormat pf = getPageFormat();
		 double imgx = pf.getImageableX();
		 double imgy = pf.getImageableY();
		 double imgw = pf.getImageableWidth();
		 double imgh = pf.getImageableHeight();
		 Rectangle2D.Float mediaBox = new Rectangle2D.Float( (float) imgx, (float) imgy, (float) imgw, (float) imgh);
		 
		 return mediaBox;
	}

	/**
	 * The page format is chosen for a printable area of the image's pixel size. For example, an
	 * 800x600 image asks for a 0,0,800,600 area.
	 */
	private static final PageFormat createPageFormat(Object imgSource) {
		  BufferedImage bi = getImageFromSource(imgSource);
		  int w = bi.getWidth();
		  int h = bi.getHeight();
		  Rectangle2D.Double printableArea = new Rectangle2D.Double(0,0,w,h);
		  PageFormat pf = MediaUtil.getSelectedPageFormat(printableArea);
		 
		  return pf;
	  }

	public boolean isHorizontallyCentered() 
	{
		return horizontallyCentered;
	}

	public void setHorizontallyCentered(boolean horizontallyCentered) {
		this.horizontallyCentered = horizontallyCentered;
	}

	public boolean isVerticallyCentered() {
		return verticallyCentered;
	}

	public void setVerticallyCentered(boolean verticallyCentered) {
		this.verticallyCentered = verticallyCentered;
	}

	public void setFitToPage(boolean fitToPage) {
		this.isFitToPrintableArea = fitToPage;
	}

	public boolean isFitToPage() {
		return isFitToPrintableArea;
	}

	public void setPrinterPageFormat(PageFormat printerPageFormat) {
		this.printerPageFormat = printerPageFormat;
	}

	/**
	 * Nothing is cached. Each call decodes the image source again.
	 */
	public BufferedImage getImage() {
		AtDebug.debug(""+getPageIndex()+": get image ["+imageSource+"]");
		BufferedImage bi = getImageFromSource(imageSource);
		return bi;
	}
	
	/**
	 * A null source, an unsupported type or any read failure ends in a RuntimeException. The
	 * result can be null when ImageIO has no reader and the source does not look like a BMP.
	 */
	public static BufferedImage getImageFromSource(Object imageSource){
	  BufferedImage bi = null;
	    
	  try {
	    if (imageSource == null) {
	      throw new RuntimeException("No image source set");
	    }
	    
	    if (imageSource instanceof String) {
	    	  bi = ImageIO.read(new File((String)imageSource));
	    } else if (imageSource instanceof File) {
	    	bi = ImageIO.read((File)imageSource);
	    } else if (imageSource instanceof URL) {
	    	bi = ImageIO.read((URL)imageSource);
	    } else if (imageSource instanceof InputStream) {
	    	bi = ImageIO.read((InputStream)imageSource);
	    } else if (imageSource instanceof ImageInputStream) {
	    	  ImageInputStream iis = (ImageInputStream)imageSource; 
	    	  bi = ImageIO.read(iis);
	    } else if (imageSource instanceof byte[]) {
	    	ByteArrayInputStream bis = new ByteArrayInputStream((byte[])imageSource);	
	    	bi = ImageIO.read(bis);
	    } else {
	      throw new RuntimeException("\"" + imageSource.getClass().getName() + "\" - unknown image source");
	    }
	  } catch (Throwable t) {
	    throw new RuntimeException(t);
	  }
	   
	  // ImageIO could not decode it: fall back to the BMP loader
	  if (bi == null && isBmp(imageSource)) {
	     InputStream bmpStream = null;	    	
		 try {
			if (imageSource instanceof String) {
				bmpStream = new FileInputStream((String) imageSource);
			} else if (imageSource instanceof File) {
				bmpStream = new FileInputStream((File) imageSource);
			} else if (imageSource instanceof URL) {
				bmpStream = ((URL) imageSource).openStream();
			}

	         Image img;
	         try {
	        	 img = BMP.loadBMP(bmpStream);
	         } finally {
	        	 if (bmpStream != null) {
	        		 bmpStream.close();
	        	 }
	         }
	         if(img instanceof BufferedImage) {
	        	 bi = (BufferedImage)img;
	         }else {

		         // A non-buffered image is converted by painting it onto an ARGB buffer of the
		         // same size.
		         int iw = img.getWidth(null);
			     int ih = img.getHeight(null);
	    		    		  
			      bi = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_ARGB);

			      Graphics2D g = bi.createGraphics();  
			      g.drawImage(img, 0, 0, null);
	         }
			 
		 } catch (Throwable t) {
			throw new RuntimeException(t);
		 }    	  
	  }	  
	  return bi;
	}
	
	/**
	 * This is a case-sensitive substring test on toString(). "a.bmp.png" matches, while "A.BMP"
	 * does not.
	 */
	protected static boolean isBmp(Object imgSource) {
		if(imgSource == null)return false;
		String s = imgSource.toString();
		if(s.lastIndexOf(".bmp") >= 0) {
			return true;
		}
		return false;
	}
	public PageFormat getPrinterPageFormat() {		
		return this.printerPageFormat;
	}
	public void draw(Graphics g) {
		// This draws with the printer format and printPageIndex, then adds the header, footer and
		// page number, then notifies listeners.
		drawPrintable(g, getPrinterPageFormat(), printPageIndex);
		drawHeaderFooterPageNumber(g);

		// notify doc listeners that the page was rendered
	    if (docListenerManager != null) {
			 DocEvent docEvt = new DocEvent (this.getSource(), 2, getPageIndex(), renderingReason);
			 docEvt.setInfo(this.getDocInfo());
			 docListenerManager.notifyDocListeners(docEvt);
		}
	}
	
	  protected void drawPrintable(Graphics g, PageFormat printerImagePageFormat, int pageIndex) {

	    AtDebug.debug("\nPrint page Number ("+pageIndex+")-----");   
	    AtDebug.debug("pageScaling=" + pageScaling);
	    
	    Graphics2D g2d = (Graphics2D) g;
	    // Color, clip and font are saved so they can be put back after drawing.
	    Color orgColor = g2d.getColor();
	    Shape orgClip = g2d.getClip();
	    Font orgFont = g2d.getFont();
	    AffineTransform orgTransform = g2d.getTransform();

		 boolean viewRendering = false;
		 // force the viewer to always render the full image onto the screen
		 if (pageIndex < 0) {
		   viewRendering = true;
		 }
		 
		 Object renderingReason = getRenderingReason();
		 // Any non-null reason other than printing also counts as view rendering. A null reason
		 // leaves the result of the index test.
		 if (renderingReason != null && !renderingReason.equals("PageRenderingReasonPrinting")) {
			 viewRendering = true;
		 }
	    BufferedImage img;
	    
	    // Step 1: work out the size of the image
	    //         default the page format to landscape if width > height
	    
	    double imageWidth = 0;
	    double imageHeight = 0;
	    img = this.getImage();
	    if (img != null) {
	    	imageWidth =  img.getWidth();
	    	imageHeight =  img.getHeight();
	    }
	    // The print job has already set up its page from the passed format, so a portrait format
	    // is left as it is: the layout uses a landscape clone, turned onto the job's portrait page.
	    if (imageWidth > imageHeight && !viewRendering && isPrinting()
	        && printerImagePageFormat.getOrientation() == PageFormat.PORTRAIT) {
	      printerImagePageFormat = MediaUtil.getClonedPageFormat(printerImagePageFormat);
	      printerImagePageFormat.setOrientation(PageFormat.LANDSCAPE);
	      g2d.transform(new AffineTransform(printerImagePageFormat.getMatrix()));
	    }

	    // Step 2: Work out the bounding size of the media
	    double pfWidth = printerImagePageFormat.getWidth();
	    double pfHeight = printerImagePageFormat.getHeight();
	    double imageableWidth = printerImagePageFormat.getImageableWidth();
	    double imageableHeight = printerImagePageFormat.getImageableHeight();
	    double imageableX = printerImagePageFormat.getImageableX();
	    double imageableY = printerImagePageFormat.getImageableY();

	    double orgScale = getZoom();       
		 double scaleToUse = orgScale;
		 // The fit factor is the smaller of the two ratios. For example, a 468x648 imageable area
		 // and a 936x648 image give 0.5 and 1.0, so 0.5 is used.
		 if (isPrinting()) {
			 double widthResizeFactor = imageableWidth/imageWidth;
			 double heightResizeFactor = imageableHeight/imageHeight;
			 AtDebug.debug("widthResizeFactor="+widthResizeFactor);
			 AtDebug.debug("heightResizeFactor="+heightResizeFactor);
		    scaleToUse = Math.min(widthResizeFactor, heightResizeFactor);
		    // 10 always uses the zoom. 12 uses the zoom only when the fit factor would enlarge the
		    // image (above 1.0). 11 keeps the fit factor.
		    if (pageScaling == 10) {				
				// scaling to orgScale
			      scaleToUse = orgScale;
		    } else if (pageScaling == 12) {
				// scaling to smaller factor
				if (scaleToUse > 1.0) {
					scaleToUse = orgScale;
				}
			} else if (pageScaling == 11) {
			}
		 } else {
		 	if (isImageConversion()) {//image conversion keeps the page's own scale
		 		scaleToUse = getScale();
		 	}
		 }
		 
		 AtDebug.debug("scaleToUse: "+scaleToUse);
		 double scaled_imageW = imageWidth*scaleToUse;
		 double scaled_imageH = imageHeight*scaleToUse;

	    // Step 3: Work out how to centre the image

	    Point2D.Double mediaImageStartPoint = new Point2D.Double(0,0);
	    
	    mediaImageStartPoint.x = printerImagePageFormat.getImageableX();
	    mediaImageStartPoint.y = printerImagePageFormat.getImageableY();

	    // Centring is applied only when printing. The start moves by half the spare space. For
	    // example, a 468 area with a 368 scaled width gives dw 100, so x moves by 50. A larger
	    // image gives a negative dw, and the start stays at the imageable origin.
	    if (!viewRendering) {	    	
	      double dw = printerImagePageFormat.getImageableWidth() - scaled_imageW;
	      double dh = printerImagePageFormat.getImageableHeight() - scaled_imageH;
	      
	      AtDebug.debug("dw="+dw+", dh="+dh+", curr mediaImageStartPoint="+mediaImageStartPoint);

	      if (isHorizontallyCentered()) {
	    	double newx = mediaImageStartPoint.x+dw/2.0;
	    	if (newx > printerImagePageFormat.getImageableX()) {
	    		mediaImageStartPoint.x += dw/2.0;
	    	}
	    	if(mediaImageStartPoint.x < imageableX) {
	    		mediaImageStartPoint.x = imageableX;//never start left of the imageable area
	    	}
	      }
	      if (isVerticallyCentered()) {
	    	double newy = mediaImageStartPoint.y+dh/2.0;
	    	if (newy > printerImagePageFormat.getImageableY()) {
	    		mediaImageStartPoint.y += dh/2.0;    		
	    	}
	    	if(mediaImageStartPoint.y < imageableY) {
	    		mediaImageStartPoint.y = imageableY;//never start above the imageable area
	    	}  
	      }      
	     
	    }    

	    AtDebug.debug("mediaImageStartPoint.x=" + mediaImageStartPoint.x);
	    AtDebug.debug("mediaImageStartPoint.y=" + mediaImageStartPoint.y);

	    // The clip, the fill and the image share one space: origin at the start point, then scaled.
	    Rectangle clip = new Rectangle(0, 0, (int) imageWidth, (int) imageHeight);
	    
	    // Step 4: Draw everything
	      
	    g2d.translate(mediaImageStartPoint.x, mediaImageStartPoint.y);
	    // page scaling
	    g2d.scale(scaleToUse, scaleToUse);
	    g2d.setClip(clip);
	    g2d.setColor(SystemColor.white);
	    g2d.fill(clip);
	    
	    AtDebug.debug("Paper size: (" + pfWidth + "," + pfHeight +")");
	    AtDebug.debug("Clip: " + clip);
	    AtDebug.debug("imageWidth="+imageWidth+", imageHeight="+imageHeight);
	    AtDebug.debug("imageableWidth="+imageableWidth+", imageableHeight="+imageableHeight);
	    AtDebug.debug("scaled_imageW="+scaled_imageW+", scaled_imageH="+scaled_imageH);
	    AtDebug.debug("imageableX="+imageableX+", imageableY="+imageableY);
	    g2d.drawImage(img, 0, 0, null);
	    
	    // The demo shape gets a page format sized to the unscaled image.
	    Rectangle2D currImgRect = new Rectangle2D.Double(0,0,imageWidth, imageHeight);
	    PageFormat currPf = MediaUtil.getSelectedPageFormat(currImgRect);
	    pageNumberProvider.theProvider.drawDemoShape(g2d, currPf);

	    // restore the original graphics state
	    g2d.setTransform(orgTransform);
	    g2d.setColor(orgColor);
	    // The transform is restored above, so the clip below is restored in the caller's coordinates.
	    g2d.setFont(orgFont);
	    g2d.setClip(orgClip);
	  }	

}
