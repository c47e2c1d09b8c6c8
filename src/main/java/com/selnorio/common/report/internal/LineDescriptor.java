package com.selnorio.common.report.internal;

import com.selnorio.common.report.AtElement;
import com.selnorio.common.report.AtIconElement;
import com.selnorio.common.report.AtLineElement;
import com.selnorio.common.report.AtPrintUtil;
import com.selnorio.common.report.AtShapeElement;
import com.selnorio.common.report.AtStringElement;
import com.selnorio.common.report.PrintableCell;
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
import java.awt.SystemColor;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.text.StyleConstants;

/**
LineDescriptor describes ALL the elements ON A LINE that need to be printed on a
particular line. Each element on a line can be a text, an icon, a component or a shape.
LineDescriptor contains each element's position on the line.
*/

public class LineDescriptor implements Serializable {

	/**
	 * Cached from the PageFormat in the constructor; the start setters move the edges and adjust
	 * the sizes to match.
	 */
	protected transient PageFormat pageFormat;
	
	//the upper left start x position of the imageable area of the page
	protected float imageStartX = 0.0f;

	//the upper left start y position of the imageable area of the page
	protected float imageStartY = 0.0f;

	//the width of the imageable area of the page
	protected float imageWidth = 0.0f;

	//the height of the imageable area of the page
	protected float imageHeight = 0.0f;

	
	//the horizontal gap between each two successive items on a line
	protected int horizontalGap = 0;


	/**
	 * if linefilled is true then current row is filled. this suggests that
	 * a new line of report should be created when the next report item is fed to the LineDescriptor
	 */
	public boolean lineFilled = false;
	
	
	/**
	 * the width filled with reports.
	 */
	public float width = 0.0f;
	
	public float previousLineY = 0.0f;

	
	protected boolean isUseCellRenderer;
	
	public LineDescriptor(PageFormat pageFormat, boolean isUseCellRenderer){
		this.isUseCellRenderer = isUseCellRenderer;
		this.pageFormat = pageFormat;
		imageStartX = (float)pageFormat.getImageableX();
		imageStartY = (float)pageFormat.getImageableY();
		imageWidth = (float)pageFormat.getImageableWidth();
		imageHeight = (float)pageFormat.getImageableHeight();	
	}



	public boolean isUseCellRenderer() {return this.isUseCellRenderer;}
	
	public void setIsUseCellRenderer(boolean isUseCellRenderer) {
		this.isUseCellRenderer = isUseCellRenderer;
	}
	
	public float getImageStartX(){return imageStartX;}

	/**
	 * Moving the start edge shrinks or grows the width by the same amount, so the right edge stays
	 * put. Example: start 72, width 468, new start 100 gives width 440.
	 */
	public void setImageStartX(float newImageStartX){
		if(newImageStartX < 0.0f){
			throw new RuntimeException("Value less than 0 not allowed.");
		}
		float deltaChange = newImageStartX - imageStartX;
		imageStartX = newImageStartX;
		imageWidth -= deltaChange;
	}

	public float getImageStartY(){return imageStartY;}

	/**
	 * Same rule as setImageStartX: the bottom edge stays fixed while the top edge moves.
	 */
	public void setImageStartY(float newImageStartY){
		if(newImageStartY < 0.0f){
			throw new RuntimeException("Value less than 0 not allowed.");
		}
		float deltaChange = newImageStartY - imageStartY;
		imageStartY = newImageStartY;
		imageHeight -= deltaChange;
	}

	/**
	 * Elements are copied through their own newInstance, and null entries are kept so that indexes
	 * still match positionElements.
	 */
	public LineDescriptor newInstance(){
		// pageFormat is transient, so a deserialized line has none; the sizes are copied below.
		LineDescriptor ld = new LineDescriptor(pageFormat != null ? pageFormat : new PageFormat(), this.isUseCellRenderer);
		ld.pageFormat = pageFormat;
		ld.imageStartX = imageStartX;
		ld.imageStartY = imageStartY;
		ld.imageWidth = imageWidth;
		ld.imageHeight = imageHeight;
		ld.lineFilled = lineFilled;
		ld.width = width;
		ld.previousLineY = previousLineY;
		
		for(int i=0; elements != null && i < elements.size(); i++){
			ElementDescriptor elm = (ElementDescriptor) elements.get(i);
			if(elm == null){
				ld.elements.add(elm);
			}else{
				ElementDescriptor newElm = elm.newInstance();
				ld.elements.add(newElm);
			}
		}

		for(int i=0; positionElements != null && i < positionElements.size(); i++){
			Float aPosition = (Float) positionElements.get(i);
			Float clonedPosition = new Float(aPosition.floatValue());
			ld.positionElements.add(clonedPosition);
		}

		return ld;
	}

	/**
	 * each position holding element is the starting position of an element tied to this LineDescriptor
	 * after the element is put to the LineDescriptor. they are exactly corresponding to the
	 * <b>elements</b> vector
	 **/
	Vector elements = new Vector();
	Vector positionElements = new Vector();

	//provides the drawing and layout methods
	Provider provider = new Provider();

	/**
	 * add an element to the line. if the element doesn't fit, the line is marked as filled
	 * and text elements are split; the remaining part is returned to be placed on the next line
	 **/
	public SplittedElement addElement(ElementDescriptor elm){ return provider.theProvider.addElement(elm);}
	/**
	 * Appends without checking the fit, so width can exceed imageWidth.
	 */
	public SplittedElement addElementWithoutCheck(ElementDescriptor elm){ return provider.theProvider.addElementWithourCheck(elm);}

	//get a particular element with index idx
	public ElementDescriptor getElement(int idx){
		return (ElementDescriptor)elements.get(idx);
	}

	//get number of elements on this line
	public int getElementCount(){return elements.size();}

	/**
	 * draw all the elements on this line
	 **/
	public void draw(Graphics g){provider.theProvider.draw(g);}

	//get all the elements of this line
	public ElementDescriptor[] getElements(){
		ElementDescriptor[] elms = new ElementDescriptor[elements.size()];
		for(int i=0; i<elements.size(); i++){
			elms[i] = (ElementDescriptor)elements.get(i);
		}
		return elms;
	}

	//find the max height of the elements on this line
	public float getMaxHeight(){
		// An empty line still gets the default font height, so blank lines take up vertical space.
		float maxHeight = 0;
		ElementDescriptor elms[] = getElements();
		for(int i=0; i<elms.length; i++){
			float elmHeight = (float)(elms[i].getHeight());
			if(maxHeight < elmHeight)
				maxHeight = elmHeight;
		}
		if(elms.length == 0){
			maxHeight = AtElement.getFontMetrics(AtElement.DEFAULT_FONT).getHeight();
		}
		return maxHeight;
	}

	//set the horizontal gap between each two successive elements on this line
	public void setHorizontalGap(int gap){horizontalGap = gap;}
	//get the horizontal gap between each two successive elements on this line
	public int getHorizontalGap(){return horizontalGap;}
	
	// same as the line gap
	public float getLineSpacing()
	{
		return getLineGap();
	}
	
	//Gets the greatest line spacing of all the elements of this LineDescriptor
	public float getLineGap()
	{		
		// A null element makes the whole line report 0, not just skip that element.
		float gap = 0.f;
		for(int i = 0;i<elements.size();i++)
		{			
			ElementDescriptor aElm = (ElementDescriptor)elements.get(i);
			if(aElm == null)
				return 0.f;
			float linespace = 0.0f;
			if(aElm.getAttributeSet() != null)
			{
			
				linespace = StyleConstants.getLineSpacing(aElm.getAttributeSet());	
			}
				
		
			if(linespace > gap) // we are getting greater linespacing of all the elements on a particular line
				gap = linespace;
		}
		
		return gap;
	}	
	
	
	//Gets the greatest number of points above a paragraph of all the elements on this linedescriptor .
	public float getSpaceAbove()
	{		
		float gap = 0.f;
		for(int i = 0;i<elements.size();i++)
		{			
			ElementDescriptor aElm = (ElementDescriptor)elements.get(i);
			if(aElm == null)
				return 0.f;
				
			float space_above = 0.0f;
			if(aElm.getAttributeSet() != null)
			{
				space_above = StyleConstants.getSpaceAbove(aElm.getAttributeSet());	
			}
				
		
			if(space_above > gap) // we are getting greater space above of all the elements on a particular line
				gap = space_above;
		}
		
		return gap;
	}
	
	
	//Gets the greatest number of points below a paragraph of all the elements on this linedescriptor .
	public float getSpaceBelow()
	{		
		float gap = 0.f;
		for(int i = 0;i<elements.size();i++)
		{			
			ElementDescriptor aElm = (ElementDescriptor)elements.get(i);
			if(aElm == null)
				return 0.f;
				
			float space_below = 0.0f;
			if(aElm.getAttributeSet() != null)
			{
				space_below = StyleConstants.getSpaceBelow(aElm.getAttributeSet());	
			}
				
		
			if(space_below > gap) // we are getting greater space below of all the elements on a particular line
				gap = space_below;
		}
		
		return gap;
	}
	
	/**
	 * this class provides the drawing and layout methods of the line
	 **/
	class Provider implements Serializable{

		TheProvider theProvider = new TheProvider();

		class TheProvider implements Serializable{

			/**
			 * Baseline for every element: previousLineY + maxLineHeight - lineSpacing. Example:
			 * 100 + 14 - 2 = 112. The background and border box spans the full line height from
			 * previousLineY.
			 */
			void draw(Graphics g){
				Graphics2D g2d = (Graphics2D)g;

				float maxLineHeight = getMaxHeight();
				float endsAt = -1f;
				float lineSpacing = getLineSpacing();

				for(int i=0; i<elements.size(); i++){

					// Color and font are restored after each element, so one element's style never
					// carries over to the next.
					Color orgColor = g.getColor();
					Font orgFont = g.getFont();

					ElementDescriptor elm = (ElementDescriptor)elements.get(i);
					if(elm == null){
						AtDebug.debug("Got a null ElementDescriptor at index: " + i + " in the LineDescriptor. Continue...");
						continue;
					}
					Float startX = (Float)positionElements.get(i);
					float start_x = imageStartX + startX.floatValue();
					float start_y = previousLineY + maxLineHeight;
					start_y -= lineSpacing;

					float elmw = elm.getWidth();

					Rectangle2D elmBBox = new Rectangle2D.Double(start_x, previousLineY, elmw, maxLineHeight);
					//draw the background
					Color elmBgColor = (Color) elm.getStyle("BackgroundColor");
					drawElementBackground(g2d, elmBgColor, elmBBox);

					// Type codes: 1 text, 2 icon, 3 component, 4 shape. Any other type gets only
					// its background and border.
					int elmType = elm.getValueType();
					if(elmType == 1){//draw a simple text
						StringElementDescriptor strElm = (StringElementDescriptor)elm;
						endsAt = drawStringElement(g2d, strElm, start_x, start_y, elmBBox);
					}else  if(elmType == 2){ //draw an icon (images)
						endsAt = drawIconElement(g2d,(IconElementDescriptor)elm, start_x, start_y, maxLineHeight, elmBBox);
					}else  if(elmType == 3){ //draw a component
						ComponentElementDescriptor compElm = (ComponentElementDescriptor)elm;
						boolean useCellRenderer = compElm.isUseCellRenderer();
						endsAt = drawFormElement(g2d,(ComponentElementDescriptor)elm, start_x, start_y, maxLineHeight, elmBBox, useCellRenderer);
					}else if(elmType == 4){ //draw a shape
						endsAt = drawShapeElement(g2d,(AtShapeElement)elm, start_x, start_y, elmBBox);
					}
					
					if(elm.isDrawBorder()){
						g2d.setColor(elm.getBorderColor());
						g2d.draw(elmBBox);
					}

					g.setColor(orgColor);
					g.setFont(orgFont);
				}
			}//end of draw(Graphics g) method


			//returns the starting position of the next item to be drawn
			StringBuffer buf = new StringBuffer();
			/**
			 * Returns the x where the next item may start. Table cells return 0 and empty or
			 * newline elements return -1.
			 */
			float drawStringElement(Graphics2D g2d, StringElementDescriptor elm, float start_x, float start_y, Rectangle2D bbox){

				Color orgColor = g2d.getColor();
				Font orgFont = g2d.getFont();

				Font font = (Font) elm.getStyle("Font");
				if(font == null)
					font = elm.getFont();
				Color fgColor = (Color) elm.getStyle("ForegroundColor");
				if(elm instanceof StringTableElementDescriptor){ //draw a table cell element
					StringTableElementDescriptor strElm = (StringTableElementDescriptor) elm;
					String cellValue = (String)strElm.getValue();
					int cellWidth = (int)strElm.getWidth();
					int cellHeight = (int)strElm.getHeight();
					Font zoomedFont = (Font) strElm.getStyle("Font");
					if(zoomedFont == null)
						zoomedFont = strElm.getFont();
					JTable table = strElm.getTable();
					int sx = (int)strElm.getX();
					int sy = (int)strElm.getY();

					int cellAlignment = strElm.getCellAlignment();

					drawTableCellString(cellValue, g2d, cellWidth, cellHeight, zoomedFont, table, sx, sy, cellAlignment);

					g2d.setColor(orgColor);
					g2d.setFont(orgFont);
					return 0; //don't care
				}

				// buf is a shared field reused by every call, so it must be cleared before it is
				// filled.
				buf.delete(0, buf.length());
				if (elm instanceof NewlineElementDescriptor) {
					return -1.0f;
				}

				Object underlined = elm.getStyle("Underline");
				Boolean strikeThrough = (Boolean) elm.getStyle("StrikeThrough");

				String value = (String) elm.getValue();
				if (value == null || value.length() == 0) {
					return -1.0f;
				}

				//replace newlines by spaces
				char ch = ' ';
				for (int i = 0; i < value.length(); i++) {
					char aChar = value.charAt(i);
					if (aChar == '\n') {
						buf.append(ch);
					}else {
						buf.append(aChar);
					}
				}
				value = buf.toString();

				g2d.setFont(font);
				g2d.getFontMetrics(font);
				float elmWidth = (int)elm.getWidth();
				float leftIndent = elm.getLeftIndent();
				// Underline and strike-through span the element width minus the left indent,
				// starting at the indented x.
				int strWidth = (int)(elmWidth - leftIndent);
				double fontHeight = elm.getHeight();

				double x = (double) start_x;
				double y = (double) start_y;

				if(bbox != null){//The area that we are restricted to
					x = AtPrintUtil.getHorizontalAlignedX(bbox, elm);
					y =  AtPrintUtil.getVerticalAlignedY(bbox, elm);
				}

				x += leftIndent; // first line left indent

				g2d.setPaint(fgColor);
				g2d.drawString(value, (float) x, (float) y);

				if (underlined != null) {
					// Underline sits 1 pixel below the baseline. The strike-through sits a quarter
					// of the element height above it.
					g2d.drawLine((int) x, (int) y + 1, (int) (x + strWidth), (int) y + 1);
				}

				if (strikeThrough != null) {
					Color strikeThruColor = (Color) elm.getStyle("StrikeThroughColor");

					if (strikeThruColor == null) {
						strikeThruColor = SystemColor.blue.darker().darker();
					}

					g2d.setColor(strikeThruColor);

					float strikeY = (float) (y - (fontHeight / 4.0D));

					g2d.drawLine((int) x, (int) strikeY, (int) (x + strWidth), (int) strikeY);
				}

				g2d.setFont(orgFont);
				g2d.setColor(orgColor);

				return (start_x + strWidth);
			}

			/**
			 * Non-table icons are scaled by zoom and vertically centered on the line. Example:
			 * start_y 120, icon 10, line 20 gives y = 120 - 10 - 5 = 105.
			 */
			float drawIconElement(Graphics2D g2d, IconElementDescriptor elm, float start_x, float start_y, float maxLineHeight, Rectangle2D elmBBox){
				if(elm instanceof IconTableElementDescriptor){//icon in a table cell
					IconTableElementDescriptor tableCellIcon = (IconTableElementDescriptor) elm;
					Image icon = IconElementDescriptor.imageOf(tableCellIcon.getValue());
					int cellHeight = (int)tableCellIcon.getHeight();
					int cellWidth = (int)tableCellIcon.getWidth();
					JTable table = tableCellIcon.getTable();
					int sx = (int)tableCellIcon.getX();
					int sy = (int)tableCellIcon.getY();
					double zoom = tableCellIcon.getZoom();

					drawTableCellIcon(icon, g2d, cellHeight, cellWidth, table, sx, sy, zoom);
					return 0;
				}else{//normal icons...
					double zoom = elm.getZoom();
					Image image = IconElementDescriptor.imageOf(elm.getValue());
					double iconH = (double) elm.getHeight();
					iconH *= zoom;
					double iconW = (double) elm.getWidth();
					iconW *= zoom;
					double y = start_y - iconH;
					//if the icon is lower than maxLineHeight, move it up
					//so that it is centered vertically over the maxLineHeight
					if(iconH < maxLineHeight)
						y -= (maxLineHeight - iconH)/2.0;

					g2d.drawImage(image, (int)start_x, (int)y, (int)iconW, (int)iconH, null);
					double endsAt = (double)start_x + iconW;
					return (float) endsAt;
				}
			}
			/**
			 * Alignment 11 centers the text, 12 right-aligns it, and anything else left-aligns it.
			 * Left and right alignment keep a 3-pixel margin inside the cell.
			 */
			void drawTableCellString(String cellValue, Graphics2D g, int maxColWidth, int maxRowHeight, Font zoomedFont, JTable table, int sx, int sy, int alignment) {

				FontMetrics fm = table.getFontMetrics(zoomedFont);
				float fontHeight = (float)fm.getHeight();
				float strWidth = GraphicsUtil.stringWidth(zoomedFont, cellValue);
				int minInternalCellMargin = 3;

				float strx = sx + minInternalCellMargin;
				if (alignment == 11) {
					strx = sx + (maxColWidth - strWidth) / 2f;
				}else if (alignment == 12) {
					strx = (sx + maxColWidth) - minInternalCellMargin - strWidth;
				}

				//stry
				float leading = (float)fm.getLeading();
				float ascent = (float)fm.getAscent();
				float descent = (float)fm.getDescent();

				// Example: sy 50, row 30, descent 3 and font height 16 put the baseline at 77,
				// then 7 higher at 70 to center the text.
				float stry = sy + maxRowHeight -  descent; // the y is the baseline, so the descent is considered
				//when painting, not including the leading

				//if the text is lower than maxRowHeight, move it up
				//so that it is centered vertically over the maxRowHeight
				if(fontHeight < maxRowHeight){
					float extraHeight = ((float)maxRowHeight - fontHeight);
					float deltaH = extraHeight/2;
					stry -= deltaH;
				}

				g.setColor(table.getForeground());
				g.setFont(zoomedFont);
				g.drawString(cellValue, strx, stry);
			}

			void drawTableCellIcon(Image icon, Graphics2D g, int maxRowHeight, int maxColWidth,  JTable table, int sx, int sy, double zoom) {
				int iconW = icon.getWidth(null);
				int iconH = icon.getHeight(null);

				iconW = (int) (iconW * zoom);
				iconH = (int) (iconH * zoom);

				// The centered position is clamped so it never starts past the cell's last pixel.
				int x = sx + ((maxColWidth / 2) - (iconW) / 2);
				int y = sy + (maxRowHeight / 2 - (iconH) / 2);
				if (y >= sy + maxRowHeight) {
					y = sy + maxRowHeight - 1;
				}
				if (x >= sx + maxColWidth) {
					x = sx + maxColWidth - 1;
				}
				g.drawImage(icon, x, y, iconW, iconH, table);
			}

			float drawFormElement(Graphics2D g2d, ComponentElementDescriptor elm, float start_x, float start_y, float maxLineHeight, Rectangle2D elmBBox, boolean isUseCellRenderer){
				Color orgColor = g2d.getColor();
				Font orgFont = g2d.getFont();
				if(elm instanceof ComponentTableElementDescriptor){
					//component in a table cell
					ComponentTableElementDescriptor tableRendererElm = (ComponentTableElementDescriptor)elm;
					JTable table = tableRendererElm.getTable();
					Object cellObject = (Object)tableRendererElm.getValue();
					int maxWidth = (int)tableRendererElm.getWidth();
					int maxHeight = (int)tableRendererElm.getHeight();
					int row = tableRendererElm.getRow();
					int column = tableRendererElm.getColumn();
					boolean isHeaderCell = tableRendererElm.isHeaderCell();
					double zoom = tableRendererElm.getZoom();
					int sx = (int)tableRendererElm.getX();
					int sy = (int)tableRendererElm.getY();

					drawFromTableCellRenderer(cellObject, g2d, maxHeight, maxWidth, row, column, isHeaderCell, table,zoom, sx, sy, isUseCellRenderer);

					g2d.setFont(orgFont);
					g2d.setColor(orgColor);
					return 0;
				}else{//form component painted into an image
					// The component is painted offscreen through createImage, which returns null
					// when the component is not displayable. It must be displayable and have a
					// nonzero size.
					Component form = (Component)elm.getValue();
					int w = form.getWidth();
					int h = form.getHeight();
					Image image = form.createImage(w, h);
					Graphics formG = image.getGraphics();
					form.paintAll(formG);

					float iconH = (float)image.getHeight(null);
					float iconW = (float)image.getWidth(null);
					float y = start_y - iconH;

					//if the image is lower than maxLineHeight, move it up
					//so that it is centered vertically over the maxLineHeight
					if(iconH < maxLineHeight)
						y -= (maxLineHeight - iconH)/2;

					g2d.drawImage(image, (int)start_x, (int)y, (int)iconW, (int)iconH, null);
					AtDebug.debug("\t\t1. form=[" + image + "] at(" + start_x + "," + y + ")");

					g2d.setFont(orgFont);
					g2d.setColor(orgColor);
					// The returned end uses the component width; the vertical centering matches
					// drawIconElement.
					return (start_x + w);
				}
			}


			float drawShapeElement(Graphics2D g2d, AtShapeElement shapeElm, float start_x, float start_y, Rectangle2D elmBBox){
				AtElement shape = (AtElement)shapeElm.getValue();
				if(shape == null)
					return -1;
				
				boolean fitToWidth = shapeElm.isFitShapeToWidth();

				float endsAt = -1.f;
				// Only line shapes are drawn; any other shape returns -1.
				if(shape instanceof AtLineElement){
					AtLineElement line = (AtLineElement) shape;
					int width = line.getWidth();
					int thickness = line.getThickness();

					if(fitToWidth){
						// With fit-to-width, the line runs from start_x to the right edge of the
						// imageable area.
						width = (int)(imageStartX + imageWidth - start_x);
					}

					int y = (int)start_y;
					if(line.getAlignment() == 1){
						y = (int)(start_y - (shapeElm.getHeight()/2.f - (int)(thickness/2)));
					}else if(line.getAlignment() == 3){
						y -= (thickness+1);
					}else if(line.getAlignment() == 2){
						y = (int)(y - (shapeElm.getHeight() - 1f));
					}

					Rectangle lineBbox = new Rectangle((int)start_x, y, width, thickness);

					g2d.setPaint(line.getForeGround());
					g2d.fill(lineBbox);				
					endsAt = start_x + width;
				}

				return endsAt;
			}


			void drawFromTableCellRenderer(Object cellObject,  Graphics2D g, int maxRowHeight, int maxColWidth, int row, int col, boolean isHeaderCell, JTable table, double zoom, int sx, int sy, boolean isUseCellRenderer) {
				Color orgColor = g.getColor();
				Font orgFont = g.getFont();
				// The renderer image height comes from the table's own header or row height scaled
				// by zoom, not from maxRowHeight. maxRowHeight is used only to center the image.
				int comph = maxRowHeight;
				Component rendererComp = AtPrintUtil.getCellRendererComponent(table, row, col, isHeaderCell);
				if (isHeaderCell) {
					JTableHeader tableHeader = table.getTableHeader();
					Rectangle r = tableHeader.getHeaderRect(col);
					comph = (int)r.getHeight();
					comph = (int) (comph * zoom);
				}else{
					Rectangle cellBBox = table.getCellRect(row, col, false);
					comph = (int)cellBBox.getHeight();
					comph = (int) (comph * zoom);
				}

				if (rendererComp == null){
					AtDebug.debug("ERROR: no cell renderer is found for the table cell.");
					return;
				}

				drawTableCellComponent(g, rendererComp, maxColWidth,comph,maxRowHeight, maxColWidth, isHeaderCell, table, sx, sy, zoom, row, col, isUseCellRenderer);

				g.setColor(orgColor);
				g.setFont(orgFont);
			}

			/**
			 * Shared rectangle reused on every call. Callees get a clone, so changes they make
			 * cannot affect it.
			 */
			Rectangle cellBbox = new Rectangle();
			void drawTableCellComponent(Graphics2D g, Component comp, int compw, int comph, int maxRowHeight, int maxColWidth,  boolean isHeaderCell, JTable table, int sx, int sy, double zoom, int row, int col, boolean isUseCellRenderer){
				cellBbox.x = sx;
				cellBbox.y = sy;
				cellBbox.width = maxColWidth;
				cellBbox.height = maxRowHeight;
				Rectangle cellBounds = (Rectangle)cellBbox.clone();

				Object cellValue = AtPrintUtil.getCellValue(table, row, col);
				
				// Order of precedence: the default PrintableCell when isUseCellRenderer is set,
				// then the table's own non-null PrintableCell content, then its draw method, and
				// last the Swing renderer painted into an image.
				if(isUseCellRenderer){
					AtElement value = AtPrintUtil.defaultPrintableCell.getContent(table, row, col, isHeaderCell, cellBounds, zoom);
					if(value instanceof AtStringElement){
						AtStringElement strElm = (AtStringElement) value;
						AtPrintUtil.drawStringElement(strElm, g, maxColWidth, maxRowHeight, sx, sy, zoom);
					}else if( value instanceof AtIconElement){
						AtPrintUtil.drawIconElement(g, (AtIconElement) value, cellBounds, zoom);
					}else{
						AtPrintUtil.defaultPrintableCell.draw(g, table, cellValue, row, col, isHeaderCell, cellBounds, zoom);
					}	
				}else if(table instanceof PrintableCell && ((PrintableCell)table).getContent(table, row, col, isHeaderCell, cellBounds, zoom) != null){
					AtElement value = ((PrintableCell)table).getContent(table, row, col, isHeaderCell, cellBounds, zoom);
					if(value instanceof AtStringElement){
						AtStringElement strElm = (AtStringElement) value;
						AtPrintUtil.drawStringElement(strElm, g, maxColWidth, maxRowHeight, sx, sy, zoom);
					}else if( value instanceof AtIconElement){
						AtPrintUtil.drawIconElement(g, (AtIconElement) value, cellBounds, zoom);
					}
				}else if(table instanceof PrintableCell){
					PrintableCell pc = (PrintableCell)table;
					pc.draw(g, table, cellValue, row, col, isHeaderCell, cellBounds, zoom);
				}else if (comp instanceof Component) {
					//paint the renderer component into an image and draw it in the cell
					JComponent renderer = (JComponent) comp;
					int imgWidth = compw;
					int imgHeight = comph;
					renderer.setSize(imgWidth, imgHeight);
					// The image is one pixel narrower than the cell and drawn one pixel in from
					// sx, which keeps it inside the cell.
					BufferedImage compImg = new BufferedImage(imgWidth - 1, imgHeight, BufferedImage.TYPE_INT_RGB);

					Graphics imgG = compImg.getGraphics();
					renderer.paint(imgG);

					int compx = sx + 1;
					int compy = sy + (maxRowHeight / 2 - comph / 2);

					g.drawImage(compImg, compx, compy, table);
				}
			}


			//indicate whether the element fits into the remaining width of the line
			private boolean canFit(ElementDescriptor elm){
				// width already includes horizontal gaps, so the space left is the imageable width
				// minus everything placed so far.
				float maxW = imageWidth;
				float availableWidth = maxW - LineDescriptor.this.width;
				float elmWidth = elm.getWidth();
				if(elmWidth > availableWidth)
					return false;
				return true;
			}

			/**
			 * Always appends and advances width, even past imageWidth. lineFilled is never set
			 * here.
			 */
			SplittedElement addElementWithourCheck(ElementDescriptor elm){
				if(elm == null)	return null;

				positionElements.add(new Float(width));
				elements.add(elm);
		        int hGap = getHorizontalGap();
				width += elm.getWidth() + hGap;
				return null;
			}

			//add the element into the line
			//if the element doesn't fit, the line is marked as filled and an instance of
			//SplittedElement is returned (text elements are split).
			//otherwise, put the element into the line and advance the line width
			SplittedElement addElement(ElementDescriptor elm){
				if(elm == null)	return null;

				if(canFit(elm) == false){//the width is bigger than the availableWidth
					LineDescriptor.this.lineFilled = true;

					int type = elm.getValueType();

					if(type == 2){
						SplittedElement spElm = new SplittedElement(elm, null, false);
						spElm.elmType = 2;

						//add it to the line
						positionElements.add(new Float(width));
						elements.add(elm);
						return spElm;
					}else if(type == 3){
						SplittedElement spElm = new SplittedElement(elm, null, false);
						spElm.elmType = 3;

						//add it to the line
						positionElements.add(new Float(width));
						elements.add(elm);
						return spElm;
					}else if(type == 4){
						SplittedElement spElm = new SplittedElement(elm, null, false);
						spElm.elmType = 4;

						//add it to the line
						positionElements.add(new Float(width));
						elements.add(elm);
						return spElm;
					}else if(type == 1){
						SplittedElement spElm = splitElement(elm);
						spElm.elmType = 1;
						if(spElm.splitted == true){
							positionElements.add(new Float(width));
							elements.add(spElm.element1);
							return spElm;
						}else{
							return spElm;
						}
					}else if(type == 5){
						SplittedElement spElm = new SplittedElement(elm, null, false);
						spElm.elmType = 5;

						//add it to the line
						positionElements.add(new Float(width));
						elements.add(elm);
						return spElm;
					}
				}
		        // positionElements and elements must stay index-aligned. The stored position is
		        // the used width before this element, measured from imageStartX. The gap is added
		        // after each element, so width includes trailing gaps.
		        positionElements.add(new Float(width));
				elements.add(elm);
		        int hGap = getHorizontalGap();
				width += elm.getWidth() + hGap;
				return null;
			}

			/**
			 * Text split. The tail of the string is trimmed char by char until the line's used
			 * width plus the rest fits in imageWidth. Example: used width 400, element 100,
			 * imageWidth 468 gives currWidth 500, so chars come off the end until 32 or more
			 * points are gone.
			 */
			SplittedElement splitElement(ElementDescriptor elmToSplit){

				//here we split the element into the two parts:
				//1. the first part goes to the original line
				//2. the second part goes to the next line to be printed out

				if(elmToSplit.getValueType() != 1){
					//just return...
					return new SplittedElement(elmToSplit, null, false);
				}

				float maxW = imageWidth;
				float elmWidth = elmToSplit.getWidth();
				StringElementDescriptor strElm = (StringElementDescriptor)elmToSplit;
				char[] chElms = strElm.getCharElements();

				float currWidth = width + elmWidth;
				int idx = -1; //the index of the characters right before the split

				//remove the last characters till one goes just below the margin
				int actualIdx = -1;
				idx = chElms.length - 1;
				for(; idx >= 0; idx--){
					currWidth -= strElm.getCharWidth(chElms[idx]);

					// actualIdx keeps the raw character cut; idx is then moved back to the nearest
					// space so that words stay whole. When no earlier space is found, idx becomes
					// 0.
					if(currWidth <= maxW){
						//find the first ' ' that's before the current idx.
						//This is to split on words
						actualIdx = idx;

						int i = idx;
						if (chElms[idx] != ' ') {
							for (i = idx; i >= 0; i--) {
								if (chElms[i] == ' ') {
									idx = i;
									break;
								}
							}
						}
						if (i == -1) {
							idx = 0;
						}
						break;
					}
				}
				SplittedElement spElm = null;
				// No word boundary fits and the line already holds something, so nothing is added
				// here and the whole element is handed on as the second part for the next line.
				if(idx <= 0 && width > 0){
					spElm = new SplittedElement(null, elmToSplit, false);
				}else if(idx == 0 && width == 0){
					//split the first word since the current line is empty
					String orgStr = (String)elmToSplit.getValue();
					String element1 = orgStr.substring(0, actualIdx+1);
					String element2 = orgStr.substring(actualIdx+1);

					StringElementDescriptor elm1 = new StringElementDescriptor(element1,
					elmToSplit.getValueType(),elmToSplit.getFont() ,elmToSplit.getFontMetrics(),
					elmToSplit.getAttributeSet());
					elm1.setStyles(strElm.getStyles());

					StringElementDescriptor elm2 = new StringElementDescriptor(element2,
					elmToSplit.getValueType(),elmToSplit.getFont() ,elmToSplit.getFontMetrics(),
					elmToSplit.getAttributeSet());
					elm2.setStyles(strElm.getStyles());

					spElm = new SplittedElement(elm1, elm2, true);
				}else if(idx > 0){

					String orgStr = (String)elmToSplit.getValue();
					// The first part ends with the space at idx, so the second part starts at the
					// next word.
					String element1 = orgStr.substring(0, idx+1);
					String element2 = orgStr.substring(idx+1);

					StringElementDescriptor elm1 = new StringElementDescriptor(element1,
					elmToSplit.getValueType(),elmToSplit.getFont() ,elmToSplit.getFontMetrics(),
					elmToSplit.getAttributeSet());
					elm1.setStyles(strElm.getStyles());

					StringElementDescriptor elm2 = new StringElementDescriptor(element2,
					elmToSplit.getValueType(),elmToSplit.getFont() ,elmToSplit.getFontMetrics(),
					elmToSplit.getAttributeSet());
					elm2.setStyles(strElm.getStyles());

					spElm = new SplittedElement(elm1, elm2, true);
				}
				return spElm;
			}//end of splitElement(ElementDescriptor elm) method


			void drawElementBackground(Graphics2D g, Color elmBgColor, Rectangle2D bbox){
				if(elmBgColor == null)
					return;
				// Pure white backgrounds are skipped regardless of alpha.
				if (elmBgColor.getRed() == 255 && elmBgColor.getGreen() == 255 && elmBgColor.getBlue() == 255)
					return;

				Color orgColor = g.getColor();

				Color drvBgColor = elmBgColor;
				g.setColor(drvBgColor);
				Rectangle2D r = bbox;
				g.fill(r);
				g.setColor(orgColor);
			}


		}//end of TheProvider class

	}//end of Provider class
}
