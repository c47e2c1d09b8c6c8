package com.selnorio.common.report.internal;

import com.selnorio.common.report.AtPrintUtil;
import com.selnorio.common.utils.GraphicsUtil;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;

import javax.swing.text.AttributeSet;

/** a string element descriptor for page element
 *
 * <p>
 * <p>
 */
public class StringElementDescriptor extends ElementDescriptor {

  /**  Constructor
   *
   */
  public StringElementDescriptor(String value, int elementType,
          Font elmFont,
          FontMetrics elmFm,
          AttributeSet elmProperties) {
    super(elementType, value, elmFont, elmFm, elmProperties);
  }

  /**  return a new instance of a ElementDescriptor object
   *
   */
  public ElementDescriptor newInstance() {
    // Font, metrics and attributes are shared with the copy.
    String value = (String)this.value;
    int elementType = this.elementType;
    Font font = this.font;
    FontMetrics fm = this.fontMetrics;
    AttributeSet attrs = this.attrSet;
    StringElementDescriptor c = new StringElementDescriptor(value, elementType, font, fm, attrs);
    c.attrSet = attrSet;
    // bbox is cloned so the copy can be placed without moving this instance.
    c.bbox = (Rectangle)this.bbox.clone();
    c.borderColor = this.borderColor;
    c.elementType = this.elementType;
    c.font = font;
    c.fontMetrics = fontMetrics;
    c.value = value;
    c.isDrawCellBorder = isDrawCellBorder;
    // Style entries are copied into the copy's own map, so later style changes on either side stay
    // separate.
    c.styles.putAll(this.styles);
    c.setZoom(getZoom());
    return c;
  }

  /**  Set the value of value object to value which is expected a string
   * object
   *
   * @param       value
   *
   */
  public void setValue(Object value) {
    // A null value is rejected too, since instanceof is false for null.
    if( ! (value instanceof String))
    throw new java.lang.RuntimeException(getClass().getName() +
                                             ": value is not String.");
         this.value = value;
  }

  /**  return the string width of this instance
   *
   * @return      float - the width of element in this instance
   *
   */
  public float getWidth() {
    String value = (String) getValue();
    // A "Font" style takes precedence over the descriptor font. The width includes the left
    // indent.
    Font font = (Font) getStyle("Font");
    if (font == null) {
      // Get the default font.
      font = getFont();
    }

    float leftIndent = getLeftIndent();
    float sw = GraphicsUtil.stringWidth(font, value);
    float w = leftIndent + sw;
    return w;
  }

  /** return the string height of this instance
   *
   * @return height of element in this instance
   *
   */
  public float getHeight() {
    // As in getWidth, the descriptor font is used when there is no "Font" style.
    Font font = (Font) getStyle("Font");
    if (font == null) font = getFont();
    java.awt.FontMetrics fm = AtPrintUtil.getFontMetrics(font);
    return fm.getHeight();
  }


  /**  return the char array of the string value of this instance
   *
   * @return      char array of value in this instance
   *
   */
  public char[] getCharElements() {
    String value = (String) getValue();
    return value.toCharArray();
  }

  /** return the single char element width declared in this instance
   *
   * @param ch char used to test with
   * @return width of the char
   *
   */
  public float getCharWidth(char ch) {
    Font font = (Font) getStyle("Font");
    if (font == null) font = getFont();
    java.awt.FontMetrics fm = AtPrintUtil.getFontMetrics(font);
    float cw = fm.charWidth(ch);
    return cw;
  }
}
