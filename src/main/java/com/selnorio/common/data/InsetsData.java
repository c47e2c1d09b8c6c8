package com.selnorio.common.data;

import java.io.Serializable;

/**
 Insets of a rectangle: top, left, bottom and right
 */
public class InsetsData implements Serializable {
  public int top;
  public int left;
  public int bottom;
  public int right;

  public InsetsData(int top, int left, int bottom, int right) {
    this.top = top;
    this.left = left;
    this.bottom = bottom;
    this.right = right;
  }
}
