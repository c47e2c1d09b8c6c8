package com.selnorio.common.report.internal;

import com.selnorio.common.report.AtElement;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.text.AttributeSet;

/**
 * Abstract base class for layout elements. An element might be a string,
 * control, graphic image, etc. Specifies allowable types.
 */
public abstract class ElementDescriptor implements Serializable {

    /**
     * Keys for the styles table; LEFT_INDENT must map to a Number.
     */
    public  final static String      BACKGROUND_COLOR   	= "BackgroundColor";
    public  final static String      FOREGROUND_COLOR   	= "ForegroundColor";
    public  final static String      FONT               	= "Font";
    public  final static String      UNDERLINE          	= "Underline";
    public  final static String      STRIKE_THROUGH     	= "StrikeThrough";
    public  final static String      STRIKE_THROUGH_COLOR 	= "StrikeThroughColor";
    public  final static String      LEFT_INDENT          	= "LeftIndent";
    /**
     * Identifies string value elements.
     */
    public  final static int STRING_ELEMENT  	  = 1;
    /**
     * Identifies icon value elements.
     */
    public  final static int ICON_ELEMENT    	  = 2;
    /**
     * Identifies component value elements - e.g. AtForm objects.
     */
    public  final static int COMPONENT_ELEMENT    = 3;
    /**
     * Identifies shape value elements - e.g. rectangles, ovals...
     */    
    public final static int SHAPE_ELEMENT		  = 4;    
    /**
     * Identifies table data value elements.
     */
    public  final static int TABLE_ELEMENT   	  = 5; 

    /**
     * Alignment
     */
    public final static int LEADING  			  = 10;

    public final static int CENTER       		  = 11;

    public final static int TRAILING     		  = 12;              
           
    public final static int TOP 		  		  = 13;

    public final static int BOTTOM       		  = 14;
    
    /**
     * Style keys and values are never null here, because addStyle skips nulls and Hashtable
     * rejects them.
     */
    protected Hashtable         styles                  = new Hashtable();

    /**
     * -1 means no type was set; it matches none of the element-type constants.
     */
    protected int               elementType             = -1;
    protected Object            value;
    protected Font              font;
    protected FontMetrics       fontMetrics;
    protected AttributeSet      attrSet;
    protected boolean           isDrawCellBorder        = false;

	protected Rectangle         bbox                    = new Rectangle();
	
	/**
	 * Element's border color
	 */
	protected Color             borderColor             = SystemColor.LIGHT_GRAY;
		
	/**
	 * The horizontal alignment of the element. See the LEADING, CENTER and
	 * TRAILING constants.
	 */
	protected int               hAlignment              = LEADING;
	
	/**
	 * The vertical alignment
	 */
	protected int               vAlignment              = BOTTOM;

	
    /**
     * 1 means unscaled.
     */
    private double zoom = 1;
    /*
     *  Default 0-argument constructor.
     */
    public ElementDescriptor() {
    }

    /**
     * Create a new ElementDescriptor.
     *
     * @param elementType  an int corresponding to the element type (e.g.
     *      STRING_ELEMENT)
     * @param value  the element's value (String, Component, etc.).
     * @param elmFont  the font used for the element.
     * @param elmFm  the element's FontMetrics.
     * @param elmProperties  the element's AttibuteSet.
     */
    public ElementDescriptor(int elementType, Object value, Font elmFont,
                             FontMetrics elmFm, AttributeSet elmProperties) {
        this.elementType = elementType;
        this.value = value;
        this.font = elmFont;
        this.fontMetrics = elmFm;
        this.attrSet = elmProperties;
    }
    
    public double getZoom() {
    	return zoom;
    }
    
    public void setZoom(double zoom) {
    	this.zoom = zoom;
    }  

    /**
     * Returns the horizontal alignment e.g., LEADING
     */
    public int getHorizontalAlignment() {
    	return hAlignment;
    }
    
    /**
     * Sets the horizontal alignment
     */
    public void setHorizontalAlignment(int alignment) {
    	this.hAlignment = alignment;
    }
    
     /**
     * Returns the vertical alignment e.g., BOTTOM
     */
    public int getVerticalAlignment() {
    	return vAlignment;
    }
    
    /**
     * Sets the vertical alignment
     */
    public void setVerticalAlignment(int alignment) {
    	this.vAlignment = alignment;
    }        

    /**
     * Sets the elmentType.
     *
     * @param valueType  an int corresponding to the element type (e.g., STRING_ELEMENT).
     */
    public void setValueType(int valueType) {
        this.elementType = valueType;
    }

    /**
     * Returns the elementType
     *
     * @return            STRING_ELEMENT, ICON_ELEMENT... etc.
     */
    public int getValueType() {
        return elementType;
    }

    /**
     * Returns the value.
     */
    public Object getValue() {
        return this.value;
    }

    /**
     * Sets the element's Font.
     *
     * @param elementFont  the element's Font.
     */
    public void setFont(Font elementFont) {
        this.font = elementFont;
    }

    /**
     * Return the element's Font.
     */
    public Font getFont() {
        return this.font;
    }

    /**
     * Set the element's FontMetrics.
     *
     * @param elmFm  the FontMetrics for this element.
     */
    public void setFontMetrics(FontMetrics elmFm) {
        this.fontMetrics = elmFm;
    }

    /**
     * Get the FontMetrics of this element
     *
     * @return             the element's FontMetrics.
     */
    public FontMetrics getFontMetrics() {
        if(fontMetrics==null && font != null) {
            // Metrics are looked up once from the font and cached. Without a font or preset
            // metrics this returns null.
            fontMetrics = AtElement.getFontMetrics(font);
        }
        return this.fontMetrics;
    }

    /**
     * Return the element's AttributeSet.
     */
    public AttributeSet getAttributeSet() {
        return this.attrSet;
    }

    /**
     * Set the element's AttributeSet.
     */
    public void setAttributeSet(AttributeSet aSet) {
        this.attrSet=aSet;
    }

    /**
     * Returns string representation of the element value
     *
     * @return    the string representation
     */
    public String toString(){
        if (value instanceof String) {
            return (String) value;
        }
        else {
            if (value == null) {
                // Returns null rather than an empty string when there is no value.
                return null;
            }
            else {
                return value.toString();
            }
        }
    }
    
    /**
     * Set the value of the element.
     */
    public abstract void setValue(Object value);

    /**
     * Get the natural width of this element.
     */
    public abstract float getWidth();

    /**
     * Get the height of this element.
     */
    public abstract float getHeight();

    /**
     * Creates a clone of this. Sub-classes must override.
     */
    public abstract ElementDescriptor newInstance();

    /**
     * Return the desired leading left indent value for the element.
     *
     * @return  the float LeftIndent value, or 0 if the attribute is not set.
     * @see javax.swing.text.StyleConstants#getLeftIndent
     */
    public float getLeftIndent() {
        // A non-Number stored under LEFT_INDENT throws ClassCastException here.
        Number li = (Number) getStyle(LEFT_INDENT);
        if (li != null) {
            return li.floatValue();
        }
        return 0.0f;
    }

    /**
     * Is this element drawn with border
     */
    public boolean isDrawBorder() {
        return isDrawCellBorder;
    }
    
    /**
     * Set this in order to make the element drawn with border or not
     */
    public void setDrawBorder(boolean drawCellBorder){
       isDrawCellBorder = drawCellBorder;
    }
    
    /**
     * Sets the <b>x</b> location of this element.
     * @param x  the x location.
     */
    public void setX(float x){
        // Coordinates are truncated to int; 12.7 becomes 12. The same applies to y, width and
        // height.
        bbox.x=(int)x;
    }

    /**
     * Sets the <b>y</b> location of this element.
     * @param y  the y location.
     */
    public void setY(float y){
        bbox.y=(int)y;
    }

    /**
     * Return the X location of this element.
     */
    public float getX(){
        return bbox.x;
    }

    /**
     * Return the Y location of this element.
     */
    public float getY(){
        return bbox.y;
    }
    
	/**
	 * Return the element's border color
	 * 
	 * @return the border color
	 */
	public Color getBorderColor(){
	    return borderColor;
	}
	
	/**
	 * Set the element's border color
	 * 
	 * @param borderColor
	 *            the border color
	 */
	public void setBorderColor(Color borderColor){
		this.borderColor = borderColor;
	}
	
	/**
	 * Return bounds
	 * 
	 * @return clone of the bounding box
	 */
    public Rectangle getBounds() {
        // Callers get a copy, so changing it does not move the element.
        return (Rectangle) bbox.clone();
    }

	/**
	 * Set the bounds of the element
	 */
    public void setBounds(Rectangle newBounds) {
    	// The given rectangle is kept as is, not copied, so later changes by the caller move this
    	// element.
    	this.bbox = newBounds;
    }
    
    /**
     * Set the <b>Width</b> for this element
     */
    public void setWidth(float width) {
    	bbox.width = (int)width;
    }
    
    /**
     * The <b>Height</b> of this element
     */
    public void setHeight(float height) {
    	bbox.height = (int)height;
    }

    /**
     * Get the style given the style string. Return null if not defined in
     * in the Descriptor; for the FONT key the element's font is returned.
     *
     * @param styleKey  the String key to look for.
     * @return  the Object returned for the key.
     */
    public Object getStyle(Object styleKey) {
        // A null key throws NullPointerException from Hashtable.
        Object value = styles.get(styleKey);
        if (value == null) {
            // FONT falls back to the element's own font when no font style was added.
            if (styleKey.equals(ElementDescriptor.FONT)) {
                value = getFont();
            }
        }
        return value;
    }

    /**
     * Return the Styles Hashtable for reading only.
     */
    public Hashtable getStyles() {
    	// A shallow copy: adding keys does not affect this element, but the values are shared.
    	return (Hashtable)styles.clone();
    }

    /**
     * Set all the styles for the descriptor.
     *
     * @param styles  the hashtable key-values pairs to set.
     */
    public void setStyles(Hashtable styles) {
        // The given table is kept, not copied. Null keys or values put into it directly will fail
        // later in Hashtable.
        this.styles=styles;
    }

    /**
     * Add one style from a key-value pair to the Descriptor.
     *
     * @param key           the key
     * @param value         the corresponding value.
     */
    public void addStyle(Object key, Object value){
        // A null key or value is silently ignored, since Hashtable would throw on it.
        if ((key == null) || (value == null)) {}
        else {
            styles.put(key, value);
        }
    }

}
