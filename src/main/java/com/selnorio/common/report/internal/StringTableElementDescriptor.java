package com.selnorio.common.report.internal;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;

/** a string element descriptor for table element
 *
 * <p>
 * <p>
 */
public class StringTableElementDescriptor extends StringElementDescriptor {
  /**
   * table, zoom, sx and sy are only stored and copied here, for whoever draws the cell.
   */
  private javax.swing.JTable table;
  private double zoom;
  private int sx;
  private int sy;
  private int cellAlignment = SwingConstants.LEADING;

  /**  Constructor
   *
   */
  public StringTableElementDescriptor(Object value, int elmType, Font elmFont,
                                 FontMetrics elmFm,
                                 AttributeSet elmAttrSet, int alignment) {

    // The cast means a non-String value fails at construction.
    super((String)value, elmType, elmFont, elmFm, elmAttrSet);
    cellAlignment = alignment;
  }

  public int getCellAlignment() {
    return this.cellAlignment;
  }

  public void setCellAlignment(int cellAlignment) {
   this.cellAlignment = cellAlignment;
  }


  /**  return a new instance of a ElementDescriptor object
   *
   */
  public ElementDescriptor newInstance() {
    Object value = this.value;
    int elementType = this.elementType;
    Font font = this.font;
    FontMetrics fm = this.fontMetrics;
    AttributeSet attrs = this.attrSet;
    StringTableElementDescriptor c = new StringTableElementDescriptor(value, elementType, font, fm, attrs, cellAlignment);
    c.attrSet = attrSet;
    c.bbox = (Rectangle)this.bbox.clone();
    c.borderColor = this.borderColor;
    c.elementType = this.elementType;
    c.font = font;
    c.fontMetrics = fontMetrics;
    c.value = value;
    c.isDrawCellBorder = isDrawCellBorder;
    c.table = table;
    c.zoom = zoom;
    c.sx = sx;
    c.sy = sy;
    // Unlike StringElementDescriptor, the copy shares this styles map, so a style set on either
    // shows in both.
    c.styles = styles;
    return c;
  }

  /** return the element width declared in this instance
   *
   * @return      float - the width of element in this instance
   *
   */
  public float getWidth() {
    // Width and height come from bbox, not from measuring the text, so bbox must be set before
    // layout reads them.
    return bbox.width;
  }

  /** return the element height declared in this instance
   *
   * @return      float - the height of element in this instance
   *
   */
  public float getHeight() {
    return bbox.height;
  }

  public JTable getTable() {
    return table;
  }

  public void setTable(JTable table) {
    this.table = table;
  }

  public double getZoom() {
    return zoom;
  }

  public void setZoom(double zoom) {
    this.zoom = zoom;
  }

  public int getSx() {
    return sx;
  }

  public void setSx(int sx) {
    this.sx = sx;
  }

  public int getSy() {
    return sy;
  }

  public void setSy(int sy) {
    this.sy = sy;
  }
}
