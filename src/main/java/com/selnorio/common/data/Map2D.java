/*
 * Keeps an ordered list of key-value pairs in two parallel Vectors, where index i of keyObjects
 * pairs with index i of valueObjects. Each mutator touches both vectors at the same index, which
 * keeps their sizes equal; lookups by key use equals and return the first match.
 */
package com.selnorio.common.data;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Map supports state update capability for keys and values.
 */
public class Map2D implements Serializable {
  private Vector keyObjects = new Vector();
  private Vector valueObjects = new Vector();

  private void setKey(int index, Object key) {
    keyObjects.setElementAt(key, index);
    return;
  }

  private void setValue(int index, Object value) {
    valueObjects.setElementAt(value, index);
    return;
  }

  public boolean containsKey(Object obj) {
    if (keyObjects.contains(obj)) {
      return true;
    }
    return false;
  }

  /**
   * The index must already exist in both vectors; Vector.setElementAt throws
   * ArrayIndexOutOfBoundsException otherwise.
   */
  public void setElementAt(int index, Object key, Object value) {
    setKey(index, key);
    setValue(index, value);
    return;
  }

  public void insertElementAt(int index, Object key, Object value) {
    insertKey(index, key);
    insertValue(index, value);
    return;
  }

  private void insertKey(int index, Object key) {
    keyObjects.insertElementAt(key, index);
    return;
  }

  private void insertValue(int index, Object value) {
    valueObjects.insertElementAt(value, index);
    return;
  }

  /**
   * Appends without checking for an existing key, so duplicates are kept and getValue(key) returns
   * only the earliest one's value; unlike insertElementAt, a null key is rejected.
   */
  public void put(Object key, Object value) {
    if (key == null) {
      throw new NullPointerException("null key is not allowed.");
    }
    keyObjects.add(key);
    valueObjects.add(value);
    return;
  }

  public int size() {
    return keyObjects.size();
  }

  public Object getKey(int idx) {
    return keyObjects.get(idx);
  }

  public Object getValue(int idx) {
    return valueObjects.get(idx);
  }

  public Object getValue(Object key) {
    int idx = keyObjects.indexOf(key);
    if (idx >= 0) {
      return valueObjects.get(idx);
    } else {
      return null;
    }
  }

  public Iterator getKeyObjects() {
    Iterator keyIter = keyObjects.iterator();
    return keyIter;
  }

  public Iterator getValueObjects() {
    Iterator valIter = valueObjects.iterator();
    return valIter;
  }

  public void clear() {
    keyObjects.clear();
    valueObjects.clear();
    return;
  }

  /**
   * Shallow copy: the vectors are cloned but keys and values are the same objects, so changing one
   * through the copy shows in the original.
   */
  public Object clone() {
    Vector keyCopies = (Vector) keyObjects.clone();
    Vector valueCopies = (Vector) valueObjects.clone();
    Map2D copy = new Map2D();
    for (int i = 0; i < keyCopies.size(); i++) {
      Object key = keyCopies.get(i);
      Object value = valueCopies.get(i);
      copy.insertElementAt(i, key, value);
    }
    return copy;
  }
}
