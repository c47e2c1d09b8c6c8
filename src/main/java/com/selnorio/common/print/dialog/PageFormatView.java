/*
 * Draws a scaled preview of a sheet of paper in a Swing panel, with its printable area shown as a
 * dashed rectangle, dimension lines with arrowheads along the top and left, and size labels in
 * inches. resetPaperProperties turns the media size, orientation and four margins into paperArea
 * and imageableArea in unscaled media units. paintComponent then scales both to fit the panel
 * inside a fixed border, centers the paper, and draws everything from those two rectangles. The
 * single-margin setters only store a value; setMargins, setPageOrientation, setMediaSizeObject and
 * refresh recompute the areas and repaint.
 */
package com.selnorio.common.print.dialog;

import com.selnorio.common.media.AtMediaSizeObject;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.ArrowMaker;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.DataUtil;
import com.selnorio.common.utils.GraphicsUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.SystemColor;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;

import javax.swing.JPanel;

public class PageFormatView extends JPanel {

	/**
	 * Border in panel pixels kept clear on every side of the paper; it leaves room for the
	 * dimension lines drawn 22 pixels outside the paper and for the labels.
	 */
	private final int  MARGIN                          = 35;
	private final float[] dash=new float[]{0.4f};
	/**
	 * Dashed stroke for the printable-area outline: 0.4 wide, and a one-element dash array means
	 * equal 0.4 on and off segments, starting at phase 0.3.
	 */
	private final Stroke DEFAULT_TITLE_BORDER_STROKE = new BasicStroke(0.4f,BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,1.0f,dash,0.3f);
	/**
	 * Static and not final, so a change affects every instance; getMinimumSize uses these two
	 * values as floors.
	 */
	public static int  MIN_WIDTH                              = 170;
	public static int  MIN_HEIGHT                             = 200;

	protected AtMediaSizeObject   mediaSizeObject;

	protected Dimension       minSize     = new Dimension(120, 120);

	/**
	 * paperArea always starts at 0,0, and its width and height are swapped for landscape;
	 * imageableArea sits inside it, offset by the left and top margins.
	 */
	protected Rectangle2D.Double paperArea        = new Rectangle2D.Double();
	protected Rectangle2D.Double imageableArea    = new Rectangle2D.Double();
	/**
	 * Margins are in the same units as the media size; the labels divide by 72 to get inches, so
	 * the default 72 is one inch at that scale.
	 */
	protected double          left               = 72.0;
	protected double          right              = 72.0;
	protected double          top                = 72.0;
	protected double          bottom             = 72.0;

	protected Font            fontToUse          = new Font("Arial", Font.PLAIN, 10);

	/**
	 * Only compared against LANDSCAPE; any other value is drawn as portrait.
	 */
	protected int             pageOrientation    = PageFormat.PORTRAIT;
	
	protected ArrowMaker arrowMaker=new ArrowMaker();

	/**
	 * constructor
	 */
	public PageFormatView(AtMediaSizeObject mediaSizeObject,double leftMarginPixels,double rightMarginPixels,double topMarginPixels,double bottomMarginPixels) {
		super();
		arrowMaker.setAttribute("drawArrow", Boolean.TRUE);
		this.mediaSizeObject=mediaSizeObject;
		left=leftMarginPixels;
		right=rightMarginPixels;
		top=topMarginPixels;
		bottom=bottomMarginPixels;
		// The areas are computed before postInit so a subclass hook already sees them filled; with
		// a null media object they stay empty.
		resetPaperProperties();
		postInit();
	}
	
	
	/**
	 * Empty hook for subclasses, run once at the end of the constructor.
	 */
	protected void postInit(){}

	/**
	 * Method refresh
	 */
	public void refresh() {
		// Needed after the single-margin setters, which store values without recomputing the
		// areas.
		resetPaperProperties();
		repaint();
	}
	
	/**
	 * Method getPaperWidth
	 * 
	 * @return double
	 */
	public double getPaperWidth() {
		AtMediaSizeObject pso=getMediaSizeObject();
		// -1 signals that no media object is set; resetPaperProperties checks for null first, so
		// it never uses this value.
		double paperWidth = -1;
		if (pso != null) {
			paperWidth = pso.getMediaWidthPixel();
		}
		return paperWidth;
	}

	/**
	 * Method getPaperHeight
	 * 
	 * @return double
	 */
	public double getPaperHeight() {
		AtMediaSizeObject pso=getMediaSizeObject();
		double paperHeight = -1;
		if (pso != null) {
			paperHeight = pso.getMediaHeightPixel();
		}
		return paperHeight;
	}

	/**
	 * Method resetPaperProperties
	 */
	protected void resetPaperProperties() {
		// With no media object the earlier areas are left unchanged.
		if(mediaSizeObject==null){
			AtDebug.debug("resetPaperProperties(): null MediaSizeObject is not allowed. Do nothing and return.");
			return;
		}
		
		double paperWidthPixel = getPaperWidth();
		double paperHeightPixel = getPaperHeight();

		// Swaps the sides for landscape, so 612 by 792 becomes 792 by 612.
		if (getPageOrientation() == PageFormat.LANDSCAPE) {
			double temp = paperWidthPixel;
			paperWidthPixel = paperHeightPixel;
			paperHeightPixel = temp;
		}

		paperArea.x = 0;
		paperArea.y = 0;
		paperArea.width = paperWidthPixel;
		paperArea.height = paperHeightPixel;

		// Example: a width of 612 with left and right margins of 72 gives a printable width of 468
		// starting at x 72.
		double imageableWidth = paperWidthPixel - left - right;
		double imageableHeight = paperHeightPixel - top - bottom;

		imageableArea.x = left;
		imageableArea.y = top;
		imageableArea.width = imageableWidth;
		imageableArea.height = imageableHeight;
	}

	/**
	 * Method setLeftMargin
	 * 
	 * @param leftMargin
	 */
	public void setLeftMargin(double leftMargin) {
		// Only stores the value; call refresh or setMargins to redraw with it.
		left = leftMargin;
	}

	/**
	 * Method getLeftMargin
	 * 
	 * @return double
	 */
	public double getLeftMargin() {
		return left;
	}

	/**
	 * Method setTopMargin
	 * 
	 * @param topMargin
	 */
	public void setTopMargin(double topMargin) {
		top = topMargin;
	}

	/**
	 * Method getTopMargin
	 * 
	 * @return double
	 */
	public double getTopMargin() {
		return top;
	}

	/**
	 * Method setRightMargin
	 * 
	 * @param rightMargin
	 */
	public void setRightMargin(double rightMargin) {
		right = rightMargin;
	}

	/**
	 * Method getRightMargin
	 * 
	 * @return double
	 */
	public double getRightMargin() {
		return right;
	}

	/**
	 * Method setBottomMargin
	 * 
	 * @param bottomMargin
	 */
	public void setBottomMargin(double bottomMargin) {
		bottom = bottomMargin;
	}

	/**
	 * Method getBottomMargin
	 * 
	 * @return double
	 */
	public double getBottomMargin() {
		return bottom;
	}

	/**
	 * Method setMargins
	 * 
	 * @param left
	 * @param right
	 * @param top
	 * @param bottom
	 */
	public void setMargins(double left,double right,double top,double bottom) {
	    this.left=left;
	    this.right=right;
	    this.top=top;
	    this.bottom=bottom;
		refresh();
	} // End setMargins()

	/**
	 * Method setPageOrientation
	 * 
	 * @param pageOrientation
	 */
	public void setPageOrientation(int pageOrientation) {
		this.pageOrientation = pageOrientation;
		refresh();
	}

	/**
	 * Method getPageOrientation
	 * 
	 * @return int
	 */
	public int getPageOrientation() {
		return pageOrientation;
	}

	/**
	 * Method getMediaSizeObject
	 * 
	 * @return AtMediaSizeObject
	 */
	public AtMediaSizeObject getMediaSizeObject() {
		return mediaSizeObject;
	}

	/**
	 * Method setMediaSizeObject
	 * 
	 * @param mediaSizeObject
	 */
	public void setMediaSizeObject(AtMediaSizeObject mediaSizeObject) {
		this.mediaSizeObject = mediaSizeObject;
		refresh();
	}

	/**
	 * @see java.awt.Component#getMinimumSize()
	 */
	public Dimension getMinimumSize() {
		// Based on the current size, so the minimum grows with the panel: 150 by 300 becomes 170
		// by 300.
		Dimension d =super.getSize();
		
		Dimension newd=new Dimension(d.width>MIN_WIDTH?d.width:MIN_WIDTH,d.height>MIN_HEIGHT?d.height:MIN_HEIGHT);
		return newd;
	}

	/**
	 * @see java.awt.Component#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		// The preferred size is the same as the minimum.
		Dimension minSize=getMinimumSize();
		return minSize;
	}

	/**
	 * paintComponent
	 * 
	 * @param g
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Without media, only the background from super is painted.
		if(mediaSizeObject==null)return ;
		Dimension d = getSize();
		Color orgColor = g.getColor();
		Font orgFont = g.getFont();

		// Drawing box inside the border: a 300 by 400 panel gives a 230 by 330 box at 35,35.
		Rectangle2D.Double pd = new Rectangle2D.Double(MARGIN, MARGIN,
				d.width - (2 * MARGIN), d.height - (2 * MARGIN));

		double availableViewWidth = pd.width;
		double availableViewHeight = pd.height;

		double paperWidth = paperArea.width;
		double paperHeight = paperArea.height;

		double scaleX = availableViewWidth / paperWidth;
		double scaleY = availableViewHeight / paperHeight;

		// The smaller factor keeps the aspect ratio. For 612 by 792 paper in a 230 by 330 box,
		// scaleX is about 0.376 and scaleY about 0.417, so 0.376 gives a 230 by 297.6 paper.
		double scaleToUse = Math.min(scaleX, scaleY);

		Rectangle2D.Double scaledPaperArea = getScaledArea(paperArea, scaleToUse);

		Rectangle2D.Double scaledImageableArea = getScaledArea(imageableArea, scaleToUse);

		Graphics2D g2d = (Graphics2D) g;
		Stroke orgStroke = g2d.getStroke();
		
		double px = pd.getX();
		double py = pd.getY();
		double pw = scaledPaperArea.width;
		double ph = scaledPaperArea.height;

		// Centers the paper on an axis where it is smaller than the box; the clamp keeps it from
		// moving left of or above the box.
		if (pw < pd.width) {
			double dx = (pd.width - pw) / 2;
			px += dx;
			if(px<pd.x)px=pd.x;
		}

		if (ph < pd.height) {
			double dy = (pd.height - ph) / 2;
			py += dy;
			if(py<pd.y)py=pd.y;
		}

		g2d.setColor(SystemColor.BLACK);
		Rectangle2D.Double paperViewArea = new Rectangle2D.Double(px,py,pw,ph);
		// The shadow is the paper shifted 3 pixels right and down; it is filled first so the white
		// paper covers all of it except the offset edge.
		Rectangle2D.Double fillRect = new Rectangle2D.Double(px+3,py+3,pw,ph);
		g2d.fill(fillRect);

		g2d.setColor(SystemColor.white);
		g2d.fill(paperViewArea);
		g2d.setColor(SystemColor.black);
		g2d.draw(paperViewArea);

		g2d.setColor(SystemColor.lightGray);
		
		// The scaled printable-area offset is relative to the paper, so it is added to the paper's
		// on-screen origin.
		double imgx=paperViewArea.x+scaledImageableArea.x;
		double imgy=paperViewArea.y+scaledImageableArea.y;
		double imgw=scaledImageableArea.width;
		double imgh=scaledImageableArea.height;
		
		// These clamps keep the dashed rectangle at least 1 pixel inside the paper's black border,
		// for example when a margin is zero.
		if(imgx<=paperViewArea.x){
			imgx=paperViewArea.x+1;
		}
		if(imgy<=paperViewArea.y){
			imgy=paperViewArea.y+1;
		}
		if((imgx+imgw)>=(paperViewArea.x+paperViewArea.width)){
			imgw=(paperViewArea.x+paperViewArea.width)-imgx-1;
		}
		if((imgy+imgh)>=(paperViewArea.y+paperViewArea.height)){
			imgh=(paperViewArea.y+paperViewArea.height)-imgy-1;
		}
		Rectangle2D.Double paperImageableArea = new Rectangle2D.Double(imgx,imgy,imgw,imgh);
		
		g2d.setStroke(DEFAULT_TITLE_BORDER_STROKE);
		g2d.draw(paperImageableArea);
		g2d.setStroke(orgStroke);

		g2d.setColor(SystemColor.black);
		double arrowX1 = paperViewArea.x;
		// Top dimension line, 22 pixels above the paper and as wide as it.
		double arrowY1 = paperViewArea.y - 22;
		double arrowX2 = paperViewArea.x + paperViewArea.width;
		double arrowY2 = arrowY1;
		Line2D.Double topLine = new Line2D.Double(arrowX1, arrowY1, arrowX2, arrowY2);
		g2d.draw(topLine);
		
		{
		    double topMarkY1=paperViewArea.y-17;
		    // End ticks run from 17 to 27 pixels above the paper, which is 5 pixels on each side
		    // of the dimension line.
		    Line2D.Double topStartMarkLine=new Line2D.Double(arrowX1,topMarkY1,arrowX1,arrowY1-(topMarkY1-arrowY1));
		    g2d.draw(topStartMarkLine);
		    
		    Line2D.Double topEndMarkLine=new Line2D.Double(arrowX2,topMarkY1,arrowX2,arrowY1-(topMarkY1-arrowY1));
		    g2d.draw(topEndMarkLine);
		    
		}
		
 
		// Left dimension line, 22 pixels left of the paper and as tall as it, with ticks 5 pixels
		// on each side as above.
		double leftArrowX1 = paperViewArea.x-22;
		double leftArrowY1 = paperViewArea.y;
		double leftArrowX2 =leftArrowX1;
		double leftArrowY2 = paperViewArea.y+paperViewArea.height;
		Line2D.Double leftLine = new Line2D.Double(leftArrowX1, leftArrowY1, leftArrowX2, leftArrowY2);
		g2d.draw(leftLine);
		
		{
			double x1=paperViewArea.x-17;
		    Line2D.Double leftStartMarkLine=new Line2D.Double(x1,leftArrowY1,leftArrowX1-(x1-leftArrowX1),leftArrowY1);
		    g2d.draw(leftStartMarkLine);
		    
		    Line2D.Double leftEndMarkLine=new Line2D.Double(x1,leftArrowY2,leftArrowX1-(x1-leftArrowX1),leftArrowY2);
		    g2d.draw(leftEndMarkLine);
		    
		}
		
		FontMetrics fm=this.getFontMetrics(fontToUse);
		g2d.setFont(fontToUse);
		
		double fontHeight=fm.getHeight();
		// Uses the unscaled paper width in inches at 72 units per inch, so 612 gives 8.5 before
		// formatting to two digits.
		double paperWidthInch=(paperWidth)/72;
		String paperWidthStr=DataUtil.getString(paperWidthInch,2);
		
		//draw paper width.
	    double wStrX=arrowX1+(arrowX2-arrowX1)/2;
		// Shifts the start by half the text width to center the label on the top line.
		double w=GraphicsUtil.stringWidth(fontToUse,paperWidthStr);
		wStrX=wStrX-w/2.0;
		// Moving the baseline down a quarter of the font height puts the text roughly level with
		// the line.
		double wStrY=arrowY1+fontHeight/4.0;
		
		// Background-colored patch from three quarters of a font height above the baseline, padded
		// by 2 pixels, so the label breaks the line behind it.
		Rectangle2D.Double widthStrArea=new Rectangle2D.Double(wStrX-2,wStrY-(fontHeight/4.0*3.0),w+4,fontHeight);
		g2d.setColor(getBackground());
		g2d.fill(widthStrArea);
		
		g2d.setColor(SystemColor.black);
	    g2d.drawString(paperWidthStr,(int)wStrX,(int)wStrY);
	    
	    //draw paper height.
	    double paperHeightInch=(paperHeight)/72;
		String paperHeightStr=DataUtil.getString(paperHeightInch,2);
		double leftStrWidth=GraphicsUtil.stringWidth(fontToUse,paperHeightStr);
		// The height label is centered horizontally on the vertical line and vertically at its
		// midpoint.
		double leftStrX=leftArrowX1-leftStrWidth/2.0;
		double leftStrY=(leftArrowY1+(leftArrowY2-leftArrowY1)/2);
		leftStrY=leftStrY+fontHeight/4.0;
		
		Rectangle2D.Double heightStrArea=new Rectangle2D.Double(leftStrX-2,leftStrY-(fontHeight/4.0*3.0),leftStrWidth+4,fontHeight);
		g2d.setColor(getBackground());
		g2d.fill(heightStrArea);
		
		g2d.setColor(SystemColor.black);
	    g2d.drawString(paperHeightStr,(int)leftStrX,(int)leftStrY);
	    
        //draw bottom width*height(inch)
	    String bottomStr=new StringBuffer("(").append(paperWidthStr).append(" x ").append(paperHeightStr).append(") ").append(AtCommonResource.MESSAGE_RESOURCE.getText("INCH")).toString();
	    // The summary label under the paper is centered and placed 17 pixels below it; it has no
	    // background patch because no line crosses it.
	    double bottomX=paperViewArea.x+paperViewArea.width/2.0;
	    double bottomStrWidth=GraphicsUtil.stringWidth(fontToUse,bottomStr);
	    bottomX=bottomX-bottomStrWidth/2.0;
	    double bottomY=(paperViewArea.y+paperViewArea.height)+17;
	    bottomY=bottomY+fontHeight/4.0;
	    g2d.drawString(bottomStr,(int)bottomX,(int)bottomY);
	    
	    // Antialiasing is turned on only at this point, so it affects only the arrowheads filled
	    // below.
	    GraphicsUtil.applyAntiAlias(g2d);
		//the top line arrows
	    Point2D.Double startPoint=new Point2D.Double(arrowX1,arrowY1);
	    Point2D.Double endPoint=new Point2D.Double(arrowX2,arrowY2);
	    // Each line is passed twice with start and end swapped; only the first shape of each
	    // returned array is filled.
	    Shape[] arrows=arrowMaker.createArrow(startPoint,endPoint,arrowMaker.getArrowBaseDiagonalDistance(),arrowMaker.getArrowBaseHalfWidth());
	    Shape arrow=arrows[0];
	    g2d.fill(arrow);
	    arrows=arrowMaker.createArrow(endPoint,startPoint,arrowMaker.getArrowBaseDiagonalDistance(),arrowMaker.getArrowBaseHalfWidth());
	    arrow=arrows[0];
	    g2d.fill(arrow);
	    
	    //the left line arrows
	    Point2D.Double leftP1=new Point2D.Double(leftArrowX1,leftArrowY1);
	    Point2D.Double leftP2=new Point2D.Double(leftArrowX2,leftArrowY2);
	    arrows=arrowMaker.createArrow(leftP1,leftP2,arrowMaker.getArrowBaseDiagonalDistance(),arrowMaker.getArrowBaseHalfWidth());
	    arrow=arrows[0];
	    g2d.fill(arrow);
	    arrows=arrowMaker.createArrow(leftP2,leftP1,arrowMaker.getArrowBaseDiagonalDistance(),arrowMaker.getArrowBaseHalfWidth());
	    arrow=arrows[0];
	    g2d.fill(arrow);
	    
	    // Restores the caller's color and font; the stroke was already restored after the dashed
	    // outline.
	    g.setColor(orgColor);
		g.setFont(orgFont);
	}

	/**
	 * Scales position and size by the same factor about the origin, so a margin offset of 72 at
	 * scale 0.376 moves the printable area about 27 pixels into the paper.
	 */
	private Rectangle2D.Double getScaledArea(Rectangle2D.Double area, double scale) {
		double scaledx = area.x * scale;
		double scaledy = area.y * scale;
		double scaledw = area.width * scale;
		double scaledh = area.height * scale;
		Rectangle2D.Double scaledArea = new Rectangle2D.Double(scaledx, scaledy, scaledw, scaledh);
		return scaledArea;
	}
}
