package com.selnorio.common.object;

import java.io.Serializable;

/**
 * A display text and the number it stands for, shown in combo boxes by its text and matched by
 * its number.
 */
public class KeyValueObject implements Serializable {
  private final String key;
  private final double value;

  public KeyValueObject(String key, double value) {
    this.key = key;
    this.value = value;
  }

  public String getKey() {
    return key;
  }

  public double getValue() {
    return value;
  }

  public boolean equals(Object o) {
    return o instanceof KeyValueObject && ((KeyValueObject) o).value == value;
  }

  public int hashCode() {
    return Double.hashCode(value);
  }

  public String toString() {
    return key;
  }
}
