/*
 * Process-wide attribute store: every instance, including the one getInstance creates lazily,
 * reads and writes the same static Hashtable, and null or empty keys are ignored.
 */
package com.selnorio.common.web;

import java.io.Serializable;
import java.util.Hashtable;

public class WebDocContext implements Serializable {
  private final static Hashtable map =  new Hashtable();
  private static WebDocContext inst = null;

  public static WebDocContext getInstance() {
    if (inst == null )
      inst = new WebDocContext();
    return inst;
  }

  public void setAttribute(String attr, Object value) {
    if (attr == null || attr.length() == 0)
      return;
    // Hashtable rejects null values, so passing a null value throws NullPointerException.
    map.put(attr, value);
  }

  public Object getAttribute(String attr) {
    if (attr == null || attr.length() == 0)
      return null;
    return map.get(attr);
  }


  public void removeAttribute(String attr) {
    if (attr == null || attr.length() == 0)
      return;
    map.remove(attr);
  }


}
