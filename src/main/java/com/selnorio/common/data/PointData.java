/*
 * Stores a 2D point as strings in the inherited key (x) and value (y), converting with
 * String.valueOf on each write and Double.parseDouble on each read.
 */
package com.selnorio.common.data;

/**
 A 2D point object
 */
public class PointData extends KeyValue {
  /**
   * The origin is stored as the strings "0.0" and "0.0".
   */
  public PointData() {
    this(0, 0);
  }

  public PointData(double x, double y) {
    super(String.valueOf(x), String.valueOf(y));
  }

  public double getX() {
      double x = Double.parseDouble((String) getKey());
    return x;
  }

  public void setX(double x) {
    setKey(String.valueOf(x));
    return;
  }

  public double getY() {
      double y = Double.parseDouble((String) getValue());
    return y;
  }

  public void setY(double y) {
    setValue(String.valueOf(y));
    return;
  }

  public Object clone() {
    return new PointData(getX(), getY());
  }

  /**
   * For example, PointData(1.5, 2) prints x=1.5,y=2.0.
   */
  public String toString() {
    return new StringBuffer().append("x=").append(getX()).append(",y=")
        .append(getY()).toString();
  }
}
