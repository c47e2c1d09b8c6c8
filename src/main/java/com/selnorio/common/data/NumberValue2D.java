package com.selnorio.common.data;

/**
 	2D numeric <code>Key</code> and <code>Value</code> object.
 */

public class NumberValue2D extends Value2D {
  //Note that key and value are the same fields
  //specified in the superclass declared as
  //the Object type. But in this class, these are
  //set to refer to the Number objects passed
  //in the constructor.
  public NumberValue2D(Number x, Number y) {
    super(x, y);
    return;
  }

  public double getX() {
    // Key and value must hold Number objects; anything else makes these getters throw
    // ClassCastException.
    return ( (Number) key).doubleValue();
  }

  public double getY() {
    return ( (Number) value).doubleValue();
  }

  public String toString() {
    return new StringBuffer().append("{").append(key).append(",")
        .append(value).append("}").toString();
  }
}
