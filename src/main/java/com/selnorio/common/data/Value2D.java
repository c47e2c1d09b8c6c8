package com.selnorio.common.data;

/**
 2D <code>Key</code> and <code>Value</code> object
 */
public class Value2D extends KeyValue {
  public Value2D(Object x, Object y) {
    super(x, y);
  }
}
