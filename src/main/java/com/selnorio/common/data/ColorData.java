/*
 * Holds a colour as four integer components that cannot change after construction; the constructor
 * stores them without checking, so a value outside 0 to 255 is kept as given.
 */
package com.selnorio.common.data;

import java.io.Serializable;

/**
 A colour as red, green, blue and alpha components (0 to 255)
 */
public class ColorData implements Serializable {
  private final int red;
  private final int green;
  private final int blue;
  private final int alpha;

  public ColorData(int red, int green, int blue, int alpha) {
    this.red = red;
    this.green = green;
    this.blue = blue;
    this.alpha = alpha;
  }

  public int getRed() {
    return red;
  }

  public int getGreen() {
    return green;
  }

  public int getBlue() {
    return blue;
  }

  public int getAlpha() {
    return alpha;
  }
}
