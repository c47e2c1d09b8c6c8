package com.selnorio.common.report.internal;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.text.AttributeSet;

/**
 * Descriptor for the Icons which are info on the size, style, component
 * such as Icon-s, etc. of a particular Component element.
 */
public class IconElementDescriptor extends ElementDescriptor {

    /**
     * -1 means use the image's own width or height instead of a fixed size.
     */
    protected int width = -1;
    protected int height = -1;
    protected boolean resizeToFit = true;
    
    /**
     * Create the descriptor.
     *
     * @param icon  the Image contained in the Descriptor.
     * @param elementType  an integer code for determining element type (e.g.
     *       ICON_ELEMENT).
     * @param elmFont  the font used for the element.
     * @param elmFm  the FontMetrics of the element.
     * @param elmProperties  the AttributeSet of the element.
     * @param resizeToFit  true if the icon needs to be resize to fit
     */
    public IconElementDescriptor(Image icon, int elementType, Font elmFont,
    		FontMetrics elmFm, AttributeSet elmProperties, boolean resizeToFit) {
        super(elementType, icon, elmFont, elmFm, elmProperties);
        this.resizeToFit = resizeToFit;
    }

    /**
     * Create the descriptor.
     *
     * @param icon  the Image contained in the Descriptor.
     * @param elementType  an integer code for determining element type (e.g.
     *       ICON_ELEMENT).
     * @param elmFont  the font used for the element.
     * @param elmFm  the FontMetrics of the element.
     * @param elmProperties  the AttributeSet of the element.
     * @param width  the width of the icon
     * @param height  the height of the icon
     * @param resizeToFit  true if the icon needs to be resize to fit
     */
    public IconElementDescriptor(Image icon, int elementType, Font elmFont,
           FontMetrics elmFm, AttributeSet elmProperties, int width, int height, boolean resizeToFit) {
        super(elementType, icon, elmFont, elmFm, elmProperties);
        this.resizeToFit = resizeToFit;
        this.width = width;
        this.height = height;
    }

 
    /**
     * Create the descriptor.
     *
     * @param icon  the Image contained in the Descriptor.
     * @param elementType  an integer code for determining element type (e.g.
     *       ICON_ELEMENT).
     * @param elmFont  the font used for the element.
     * @param elmFm  the FontMetrics of the element.
     * @param elmProperties  the AttributeSet of the element.
     * @param width  the width of the icon
     * @param height  the height of the icon
     * @param halignment  the horizontal alignment
     * @param valignment  the vertical alignment
     * @param resizeToFit  true if the icon needs to be resize to fit
     */
    public IconElementDescriptor(Image icon, int elementType, Font elmFont,
           FontMetrics elmFm, AttributeSet elmProperties, int width, int height, int halignment, int valignment, boolean resizeToFit) {
        super(elementType, icon, elmFont, elmFm, elmProperties);
        this.hAlignment = halignment;
        this.vAlignment = valignment;
        this.resizeToFit = resizeToFit;
        this.width = width;
        this.height = height;
    }


    /**
     * The image of a value: setValue stores an ImageIcon, the constructors an Image.
     */
    static Image imageOf(Object value) {
        return (value instanceof ImageIcon) ? ((ImageIcon) value).getImage() : (Image) value;
    }

    /**
     * Creates a clone of this.
     */
    public ElementDescriptor newInstance() {
    	// An ImageIcon value passes its Image to the constructor; the copy keeps the original value.
    	Image value = imageOf(this.value);
        int elementType = this.elementType;
        Font font = this.font;
        FontMetrics fm = this.fontMetrics;
        AttributeSet attrs = this.attrSet;
    	// Alignment is passed so the copy keeps this element's horizontal and vertical alignment.
    	IconElementDescriptor c = new IconElementDescriptor(value, elementType, font, fm, attrs, width, height, hAlignment, vAlignment, resizeToFit);
        c.attrSet = this.attrSet;
        c.bbox = (Rectangle) this.bbox.clone();
        c.borderColor = this.borderColor;
        c.elementType = this.elementType;
        c.font = font;
        c.fontMetrics = fontMetrics;
        c.value = this.value;
        c.width = this.width;
        c.height = this.height;
        c.isDrawCellBorder = this.isDrawCellBorder;                
        // Styles (such as the left indent) and zoom are carried over, so the copy has this size.
        c.styles.putAll(this.styles);
        c.setZoom(getZoom());
        return c;
    }

    /**
     * Sets the Icon parameter.
     *
     * @param value  the Icon to set.
     * @throws RuntimeException if the value is not an ImageIcon
     */
    public void setValue(Object value) {
        // A null value also fails this test and throws.
        if(!(value instanceof ImageIcon)) {
            throw new RuntimeException(this.getClass().getName()+
                ": value is not an ImageIcon.");
        }
        this.value=value;
    }

    /**
     * Returns the width.
     */
    public float getWidth() {
        Object icon = getValue();
        double iconWidth = -1;
        if(width != -1) {
            iconWidth = width;
        } else if(icon instanceof Icon){
            iconWidth = ((Icon)icon).getIconWidth();
        } else if(icon instanceof Image){
            // AWT returns -1 here while the image size is not yet known.
            iconWidth = ((Image)icon).getWidth(null);
        }
        float leftIndent = getLeftIndent();

  		leftIndent = (float)(leftIndent*getZoom());
  		// Zoom scales both the indent and the icon. For example, indent 10, icon 50 and zoom 2
  		// give 20 + 100 = 120.
  		iconWidth*=getZoom();

  		return (float)(leftIndent+iconWidth);
    }

    /**
     * Returns the height.
     */
    public float getHeight() {
        Object icon = getValue();
        double iconHeight = -1;
        if(height != -1) {
            iconHeight = height;
        } else if (icon instanceof Icon) {
            iconHeight = ((Icon)icon).getIconHeight();
        } else if(icon instanceof Image) {
            iconHeight = ((Image)icon).getHeight(null);
        }
        // Height is scaled by zoom but carries no indent.
        iconHeight*=getZoom();
        return (float) iconHeight;
    }
    
   public boolean isResizeToFit() {
    	return resizeToFit;
    }
    
    public void setResizeToFit(boolean resizeToFit) {
    	this.resizeToFit = resizeToFit;
    }    
}
