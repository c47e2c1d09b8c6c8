package com.selnorio.common.report.internal;

import com.selnorio.common.report.AtPrintUtil;

import java.awt.Graphics;
import java.io.Serializable;
import java.util.Vector;

/**
 * Hold data about one page. The data are sequences of
 * (display) lines, where each line consists of sequences of text or image
 * Descriptors.
 */
public class PageDescriptor implements Serializable {

    protected float imageX=0f;
    protected float imageY=0f;
    public boolean pageFilled = false;
    public float usedImageHeight=0f;
    /**
     * Lines in drawing order, top to bottom.
     */
    Vector<LineDescriptor> lines= new Vector<LineDescriptor>();
    float pageY = 0.0f;
    public float imageableHeight = 0f;

    /* Make the default constructor private */
    private PageDescriptor() { }

    public PageDescriptor(float image_x, float image_y, float imgHeight) {
        imageX = image_x;
        imageY = image_y;
        this.imageableHeight = imgHeight;
    }

    /**
     * Creates a clone of this. Sub-classes may override.
     */
    public PageDescriptor newInstance() {
        PageDescriptor pd = new PageDescriptor();
        pd.imageX = this.imageX;
        pd.imageY = this.imageY;
        pd.imageableHeight = this.imageableHeight;
        pd.pageFilled = this.pageFilled;
        pd.usedImageHeight = this.usedImageHeight;
        if (pd.lines != null) {
        	// Shallow copy: the new page has its own list, but the line objects are shared.
        	pd.lines = (Vector)this.lines.clone();
        }
        pd.pageY = this.pageY;
        return pd;
    }

    public Vector getLines() {
    	return lines;
    }
    
    public int getLineCount() {
    	if(lines == null) return 0;
    	else return lines.size();
    }
    
    
    /**
     * Set the page as filled or not
     */
    public void setPageFilled(boolean pageFilled){
        this.pageFilled=pageFilled;
    }

    public boolean isPageFilled(){
        return this.pageFilled;
    }

    /**
     * Add the only element in the page; it takes the whole imageable height.
     */
    public boolean addOnlyElement(LineDescriptor line){
        lines.add(line);
        this.usedImageHeight = imageableHeight;
        return true;
    }

    public boolean add(LineDescriptor line){
        // Every element's top y is set here, before the gap is added, so it is not shifted by the
        // gap.
        float lineTopY = imageY+usedImageHeight;
        float maxImageableHeight = imageableHeight;
        float availablePageHeight=maxImageableHeight-usedImageHeight;

        // Line height plus the larger of space above and line spacing
        float lineMaxHeight= line.getMaxHeight();
        float spaceabove= line.getSpaceAbove();          //Space Before
        float linegap=line.getLineSpacing();
        // Only the larger of space-above and line spacing is added, not both. Example: 40 high, 6
        // above, 4 spacing need 46.
        float gap = spaceabove >linegap?spaceabove:linegap;
        lineMaxHeight  += gap;
        // When the line does not fit, the page is marked filled and the line is not added.
        if(lineMaxHeight>availablePageHeight) {
        	pageFilled=true;
            return false;
        }
        lines.add(line);
        setBBoxYLocation(line, lineTopY);
        usedImageHeight+=lineMaxHeight;
        return true;
    }

    /**
     * Adds the line even if it overflows, so usedImageHeight may exceed imageableHeight. A false
     * result reports the overflow.
     */
    public boolean forceAdd(LineDescriptor line){
         float lineTopY = imageY+usedImageHeight;
         float maxImageableHeight = imageableHeight;
         float availablePageHeight=maxImageableHeight-usedImageHeight;

         // Line height plus the larger of space above and line spacing
         float lineMaxHeight= line.getMaxHeight();
         float spaceabove= line.getSpaceAbove();          //Space Before
         float linegap=line.getLineSpacing();
         float gap = spaceabove >linegap?spaceabove:linegap;
         lineMaxHeight  += gap;
         boolean retValue = true;
         if(lineMaxHeight>availablePageHeight) {
         	pageFilled=true;
            retValue = false;
         }
         lines.add(line);
         setBBoxYLocation(line, lineTopY);
         usedImageHeight+=lineMaxHeight;
         return retValue;
    }

    
    private void setBBoxYLocation(LineDescriptor aLine, float lineTopY) {
    	if(aLine == null) return;

   		ElementDescriptor[] elms = aLine.getElements();
   		for(int i=0; elms != null && i<elms.length; i++) {
   			ElementDescriptor elm = elms[i];
 			if(elm != null) {
   				elm.setY(lineTopY);
   			}	
   		}	    	
    }
    
    
    public boolean isBiggerThanAvailableHeight(LineDescriptor line) {
        float maxImageableHeight = imageableHeight;
        float availablePageHeight=maxImageableHeight-usedImageHeight;

        // Compares the bare line height, without the gap that add() includes.
        float lineMaxHeight= line.getMaxHeight();
        if(lineMaxHeight>availablePageHeight) return true;
        return false;
    }

    public float getImageableHeight(){
        return imageableHeight;
    }

    /**
     * Gets the image end by drawing the page on the default Graphics.
     */
    public int getImageEnd(){

        // Draws the whole page only to measure how far pageY advances; the result is truncated to
        // int.
        Graphics g = AtPrintUtil.getDefaultGraphics();
        this.draw(g);

        return (int)this.pageY;
    }
    
	public double getZoom() {
		if(lines != null) {
			int lineCount = lines.size();
			for(int line=0; line<lineCount; line++) {
				LineDescriptor aLine = (LineDescriptor)lines.elementAt(line);
				if(aLine != null && aLine.getElementCount()>0) {
					// The zoom of the first element of the first non-empty line stands for the
					// whole page; 1 if there is none.
					ElementDescriptor ed = (ElementDescriptor)aLine.getElement(0);
					if(ed != null) {
						double zoom = ed.getZoom();
						return zoom;
					}	
				}	
			}
		}	
		return 1;
	}    
    
    /**
     * Draw this page.
     */
    public void draw(Graphics g){
        LineDescriptor line=(LineDescriptor)null;

        pageY=imageY;
  	    for(int i=0;i<lines.size();i++) {
            // Advance by the larger of space above and line gap
            line=(LineDescriptor)lines.elementAt(i);
            float spaceabove = line.getSpaceAbove();
            float linegap    = line.getLineGap();
            // draw uses getLineGap here, while add and forceAdd use getLineSpacing.
            float gap = spaceabove > linegap?spaceabove:linegap;
        	pageY+=gap;
        	// Each line draws relative to this y, so it must be set before line.draw.
        	line.previousLineY = pageY;

            line.draw(g);
            pageY+=line.getMaxHeight();
        }
        // Space below is added once, after the last line only; an empty page leaves pageY at
        // imageY.
        if (line!=(LineDescriptor)null) pageY+=line.getSpaceBelow();
    }

}
