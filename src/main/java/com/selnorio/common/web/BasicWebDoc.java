/*
 * Holds document attributes in one HashMap, keyed by name.
 */
package com.selnorio.common.web;

import com.selnorio.common.attr.AbstractDocAttributes;
import com.selnorio.common.attr.PrintAttributes;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BasicWebDoc implements AbstractDocAttributes, PrintAttributes, Serializable {
  
  protected final HashMap attributes = new HashMap();

  public void setAttribute(String attr, Object attrValue) {
    // Null values are ignored, so they neither store a value nor remove an existing entry.
    if (attrValue != null)
      attributes.put(attr, attrValue);
  }

  public Object getAttribute(String attr) {
    return attributes.get(attr);
  }

  /**
   * No defaults here; callers get null.
   */
  public Map getDefaultAttributes() {
    return null;
  }

  public Iterator getKeys() {
    return attributes.keySet().iterator();
  }
  
  public void clean() {
    attributes.clear();
  }
}
