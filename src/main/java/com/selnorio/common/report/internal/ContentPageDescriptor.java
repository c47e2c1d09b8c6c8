package com.selnorio.common.report.internal;

import java.awt.Graphics;

/**
 * Hold Content data about one page. The Content data are sequences of
 * (display) lines, where each line consists of sequences of Elements.
 */
public class ContentPageDescriptor extends PageDescriptor {

    /**
     * Fraction of the free height placed above the line: 0 puts it at the top, 1 at the bottom.
     */
    public float lineAlignment=0.0f;

    /**
     * Create one page whose dimension are given by image_x,image_y,
     * and image_page_height. The page holds the single given line.
     *
     * @param image_x  the x position of the upper left corner of the page.
     * @param image_y  the y position of the upper left corner of the page.
     * @param image_page_height  the height of the page.
     * @param line  the only line of this page.
     * @param lineAlignment  the vertical position of the line within the free
     *      height of the page.
     */
    public ContentPageDescriptor(float image_x, float image_y,
                          float image_page_height, LineDescriptor line, float lineAlignment) {
        super(image_x,image_y,image_page_height);
        this.lineAlignment=lineAlignment;
        // This marks the whole imageable height as used, so later add() calls on this page are
        // refused.
        super.addOnlyElement((LineDescriptor)line);
        super.setPageFilled(true);
     }

    /**
     * Draw this page.
     */
    public void draw(Graphics g) {
        ContentLineDescriptor line=(ContentLineDescriptor)null;
        if(lines.size()>0)
            line=(ContentLineDescriptor)lines.get(0);
        if(line==(ContentLineDescriptor)null)
            return ;

        float maxLineHeight=line.getMaxHeight();
        float spaceAbove = line.getSpaceAbove();
        float spaceBelow = line.getSpaceBelow();
        float freeHeight = (line.imageHeight-maxLineHeight);
        // Example: imageStartY 72, imageHeight 648, line height 48, no space above, alignment 0.5
        // give free 600 and sy 72 + 300 = 372.
        float sy=spaceAbove+line.imageStartY+lineAlignment*freeHeight;
        // A line that would run past the bottom is pulled up so it ends spaceBelow above the
        // bottom edge.
        if (sy+maxLineHeight>line.imageStartY+line.imageHeight) sy=line.imageStartY+line.imageHeight-maxLineHeight-spaceBelow;
        // If pulling up moved it above the top (line taller than the page), it restarts at the top
        // after spaceAbove.
        if (sy<line.imageStartY) sy=spaceAbove+line.imageStartY;
        pageY=sy;
        // The line draws from previousLineY plus its height, so it needs this top y before draw.
        line.previousLineY =pageY;
        line.draw(g);
        // pageY ends at the line's bottom, which getImageEnd reports.
        pageY += maxLineHeight;
    }

}
