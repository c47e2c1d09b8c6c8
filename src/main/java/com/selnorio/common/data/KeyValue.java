/*
 * A mutable pair of any two objects, reachable through the public fields as well as the getters
 * and setters; either part may be null.
 */
package com.selnorio.common.data;

import java.io.Serializable;

/**
 A key and value pair of any objects
 */
public class KeyValue implements Serializable {
  public Object key;
  public Object value;

  public KeyValue(Object key, Object value) {
    this.key = key;
    this.value = value;
  }

  public Object getKey() {
    return key;
  }

  public void setKey(Object key) {
    this.key = key;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }
}
