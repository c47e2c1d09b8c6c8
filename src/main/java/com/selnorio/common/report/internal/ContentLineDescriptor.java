/*
 * Draws a line of which only the first element is placed, positioned horizontally by its alignment
 * inside the imageable area and vertically from previousLineY, which the owning page sets before
 * calling draw. The drawing itself is handed to provider.theProvider by element type, and a border
 * is stroked around the element's bounds when it is flagged for one.
 */
package com.selnorio.common.report.internal;

import com.selnorio.common.report.AtShapeElement;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;

/**
 * A line that draws only its first element, aligned within the imageable width.
 */
public class ContentLineDescriptor extends LineDescriptor {

    public ContentLineDescriptor(PageFormat pf, boolean isUseCellRenderer) {
    	super(pf, isUseCellRenderer);
    }

    /**
     * Draw the line.
     */
    public void draw(Graphics g){
        Graphics2D g2d = (Graphics2D) g;
        float maxLineHeight = this.getMaxHeight();
        ElementDescriptor elm = null;
        if(elements.size() > 0) {
            elm = (ElementDescriptor) elements.get(0);
        }
        int elmAlignment = elm.getHorizontalAlignment();
        float fontHeight = elm.getFontMetrics().getHeight();
        int elmType = elm.getValueType();
        float start_y = previousLineY;
        // The y passed on is the bottom of the line, previousLineY plus the tallest element
        // height; for example 100 + 24 gives 124.
        start_y += maxLineHeight;
        float start_x = imageStartX;

        if (elmAlignment == ElementDescriptor.CENTER) {
            // Example: imageStartX 72, imageWidth 468 and element width 100 give 72 + 184 = 256;
            // TRAILING gives 440, and LEADING or any other value keeps 72.
            start_x = imageStartX + ((imageWidth-elm.getWidth()) / 2);
        } else if(elmAlignment == ElementDescriptor.TRAILING) {
            start_x = imageStartX + imageWidth -
                (elm.getWidth());
        }
        // force the indent to be (at least) the start of the available image
        // width.
        if(start_x < imageStartX) {
            start_x = imageStartX;
        }
        switch (elmType) {
            case ElementDescriptor.STRING_ELEMENT:
                // String elements get a baseline raised by a quarter of the font height, e.g. 16 /
                // 4 = 4 points above the line bottom.
                start_y -= (fontHeight / 4);
                StringElementDescriptor strElm = (StringElementDescriptor) elm;
                provider.theProvider.drawStringElement(g2d,strElm,start_x,start_y, null);
                break;
            case ElementDescriptor.ICON_ELEMENT:
                provider.theProvider.drawIconElement(g2d,(IconElementDescriptor)elm,start_x,start_y, maxLineHeight, null);
                break;
            case ElementDescriptor.COMPONENT_ELEMENT:
                provider.theProvider.drawFormElement(g2d,(ComponentElementDescriptor)elm,start_x,start_y, maxLineHeight, null, isUseCellRenderer());
                break;
            case ElementDescriptor.SHAPE_ELEMENT:
                provider.theProvider.drawShapeElement(g2d,(AtShapeElement)elm,start_x,start_y, null);
                break;
            // Other types, such as TABLE_ELEMENT, draw nothing but still get a border below if
            // flagged.
            default:
                break;
        }
        if(elm.isDrawBorder()) {
            g2d.setColor(elm.getBorderColor());
            // The border uses the element's stored bounding box rather than start_x and start_y,
            // so it matches the drawn element only if layout set the box to the same place.
            g2d.draw(elm.getBounds());
        }
    }

}
