/*
 * Reads typed values from a string-keyed attribute map held by the base document class, and falls
 * back to a default map when a key has no value of its own. Every typed getter goes through
 * getAttribute, which does the lookup and logs the key, where the value came from, and the value.
 * Values of password, auth and license keys are masked with getSecurityFilter before logging.
 * Array getters first accept a stored array of the requested type; otherwise they split the string
 * form on commas through getStringArrayAttribute and parse each piece. The shared gen_list is
 * scratch space that each string-array read clears and refills, so concurrent reads on one
 * instance would share it.
 */
package com.selnorio.common.attr.reader;

import com.selnorio.common.attr.WebDocAttributes;
import com.selnorio.common.data.CellIndexData;
import com.selnorio.common.data.ColorData;
import com.selnorio.common.data.FontData;
import com.selnorio.common.data.InsetsData;
import com.selnorio.common.data.KeyValue;
import com.selnorio.common.data.PathData;
import com.selnorio.common.data.PointData;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.web.BasicWebDoc;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class DefaultCommonAttributeReader extends BasicWebDoc implements WebDocAttributes,
                                                                         CommonAttributeReader {
  /**
   * Scratch list that getStringArrayAttribute clears and refills and clean empties. toStringArray
   * copies its contents into a new array, so callers never hold the list itself.
   */
  protected final ArrayList gen_list = new ArrayList();
  protected static final String EMPTY_LABEL = "";
  /**
   * Fill value for boolean array slots whose text was neither true nor false. The static block
   * below sets it to false.
   */
  public static boolean DEFAULT_BOOLEAN;
  /**
   * Fill value, set to -1 below, for missing or unparsable numbers in the primitive double, float
   * and int array getters and in getPrimitiveDoubleAttribute. getPrimitiveFloatAttribute writes
   * -1F directly instead.
   */
  public static int DEFAULT_INT;
  // Lazily resolved classes passed to logErrorIf
  static Class booleanClass;
  static Class doubleClass;
  static Class floatClass;
  static Class numberClass;
  static Class integerClass;
  static Class pathDataClass;
  static Class pointDataClass;
  static Class keyValueClass;
  static Class cellIndexDataClass;
  static Class colorDataClass;
  static Class fontDataClass;
  static Class insetsDataClass;

  static {
    DEFAULT_BOOLEAN = false;
    DEFAULT_INT = -1;
  }

  public DefaultCommonAttributeReader() {
  }

  /**
   * Returns the instance's own map itself, so entries put through it skip setAttribute's "null"
   * conversion and logging.
   */
  public Map getAttributes() {
    return attributes;
  }

  /**
   * Runs the base clean first, then drops whatever the last string-array read left in the scratch
   * list.
   */
  public void clean() {
    super.clean();
    gen_list.clear();
  }

  /**
   * Writes into the caller's map, not this instance's. A null key is skipped silently, and there
   * is no logging or "null" text conversion.
   */
  public void setAttribute(String attr, Object value, Map map) {
    if (attr != null)
      map.put(attr, value);
  }

  /**
   * Text equal to "null" in any case, such as "NULL", is stored as a real null. The debug line
   * shows a masked value for four sensitive keys and no value at all for JOB_ERROR_STACK.
   */
  public void setAttribute(String attr, Object attrValue) {
    if (attrValue != null && (attrValue instanceof String)) {
      String ts = (String)attrValue;
      if (ts.equalsIgnoreCase("null")) {
        AtDebug.debug((new StringBuffer("!!!!!! WOOPS !!!!!!! - [")).append(attr)
                .append("] was 4 char null - changed to null").toString());
        attrValue = null;
      }
    }
    // The log text is assembled before the value is stored. Only its content depends on which key
    // branch runs.
    String s = (new StringBuffer("setAttribute(")).append(attr).append("=").toString();
    // Sensitive values are masked before being logged
    if (attr.equals("PASSWORD") || attr.equalsIgnoreCase("URL_AUTH_ID") ||
            attr.equals("URL_AUTH_PASSWORD") || attr.equals("LICENSE_KEY")) {
      // Masking keeps the length: "secret" is logged as "******", a non-string shows "?", and null
      // stays null.
      String ts = getSecurityFilter(attrValue);
      s = (new StringBuffer(String.valueOf(s))).append("[").append(ts).append("])").toString();
    } else {
      s = (new StringBuffer(String.valueOf(s))).append("[").append(attrValue).append("])")
              .toString();
    }
    // A null value is stored as well. getAttribute treats a null entry like a missing key and goes
    // on to the default map.
    attributes.put(attr, attrValue);
    // Both tests check the same key, so a job error stack value is never written to the debug log.
    if (attr.equalsIgnoreCase("JOB_ERROR_STACK") || attr.equalsIgnoreCase("JOB_ERROR_STACK"))
      AtDebug.debug((new StringBuffer("setAttribute(")).append(attr).append(") [unavailable]")
              .toString());
    else
      AtDebug.debug(s);
  }

  public void setBooleanAttribute(String attr, boolean value) {
    // Stores the shared Boolean constants, so that getBooleanAttribute's instanceof check finds a
    // Boolean object.
    setAttribute(attr, ((Object)(value ? ((Object)(Boolean.TRUE)) : ((Object)(Boolean.FALSE)))));
  }

  /**
   * Looks in the instance map first and then in the map from getDefaultAttributes, which may be
   * null. The log tag records which one answered: SELF, DEFAULT or DOES NOT EXIST. The logged len
   * is the string length, or 0 for null and non-string values.
   */
  public Object getAttribute(String attr) {
    String s = (new StringBuffer("getAttribute(")).append(attr).append(") ").toString();
    Object o = attributes.get(attr);
    if (o != null)
      s = (new StringBuffer(String.valueOf(s))).append(" [SELF]").toString();
    if (o == null) {
      Map defaultAttributes = getDefaultAttributes();
      o = defaultAttributes == null ? null : defaultAttributes.get(attr);
      if (o != null)
        s = (new StringBuffer(String.valueOf(s))).append(" [DEFAULT]").toString();
    }
    if (o == null)
      s = (new StringBuffer(String.valueOf(s))).append(" [DOES NOT EXIST]").toString();
    // Lookups of the DEBUG key produce no log line at all.
    if (!attr.equals("DEBUG")) {
      if (attr.equals("PASSWORD") || attr.equalsIgnoreCase("URL_AUTH_ID") ||
              attr.equals("URL_AUTH_PASSWORD") || attr.equals("LICENSE_KEY")) {
        String ts = getSecurityFilter(o);
        AtDebug.debug((new StringBuffer(String.valueOf(s))).append(" value=[").append(ts)
                .append("] len=").append((o == null || !(o instanceof String)) ? 0
                : ((String)o).length()).toString());
      } else
      if (attr.equalsIgnoreCase("JOB_ERROR_STACK") || attr.equalsIgnoreCase("JOB_ERROR_STACK"))
        AtDebug.debug((new StringBuffer("getAttribute(")).append(attr).append(") [unavailable]")
                .toString());
      else
        AtDebug.debug((new StringBuffer(String.valueOf(s))).append(" value=[").append(o)
                .append("] len=").append((o == null || !(o instanceof String)) ? 0
                : ((String)o).length()).toString());
    }
    return o;
  }

  /**
   * Non-string values are converted with toString: Integer 5 gives "5". A missing key gives null.
   */
  public String getStringAttribute(String attr) {
    Object o = getAttribute(attr);
    if (o == null)
      return null;
    if (o instanceof String)
      return (String)o;
    else
      return o.toString();
  }

  /**
   * Numbers are truncated by intValue (3.9 gives 3). Strings go through Integer.parseInt: "12"
   * gives 12, while "12.5", " 12" and a missing key all give -1. A stored -1 therefore cannot be
   * told apart from failure.
   */
  public int getPrimitiveIntegerAttribute(String attr) {
    Object o = getAttribute(attr);
    if (o instanceof Number)
      return ((Number)o).intValue();
    if (o instanceof String)
      try {
        return Integer.parseInt((String)o);
      }
      catch (Throwable t) {
        return -1;
      }
    else
      return -1;
  }

  /**
   * Boolean.valueOf is true only for "true" in any case. "yes", "1" and a missing key all give
   * false.
   */
  public boolean getPrimitiveBooleanAttribute(String attr) {
    Object o = getAttribute(attr);
    if (o instanceof Boolean)
      return ((Boolean)o).booleanValue();
    if (o instanceof String)
      try {
        return Boolean.valueOf((String)o).booleanValue();
      }
      catch (Throwable t) {
        return false;
      }
    else
      return false;
  }

  /**
   * Only keys of the instance map are returned. Keys that exist only in the default map are not
   * listed.
   */
  public Iterator getParameterNames() {
    return attributes.keySet().iterator();
  }

  public Iterator getAttributeNames() {
    Iterator iter = getParameterNames();
    return iter;
  }

  /**
   * The valueOf overloads turn null into "false", "0" or "" instead of the text "null".
   */
  public String valueOf(Boolean bool) {
    if (bool == null)
      return Boolean.toString(false);
    else
      return bool.toString();
  }

  public String valueOf(Integer num) {
    if (num == null)
      return "0";
    else
      return String.valueOf(num.intValue());
  }

  public String valueOf(URL url) {
    if (url == null)
      return "";
    else
      return url.toExternalForm();
  }

  /**
   * "a, b,,c " gives [a, b, c]: tokens are trimmed, and empty ones are dropped. A missing
   * attribute makes the tokenizer throw on null; that is caught, the list stays empty, and the
   * result is null, not an empty array.
   */
  public String[] getStringArrayAttribute(String attr) {
    Object o = getAttribute(attr);
    if (o instanceof String[])
      return (String[])o;
    gen_list.clear();
    String s = getStringAttribute(attr);
    try {
      for (StringTokenizer tk = new StringTokenizer(s, ","); tk.hasMoreTokens();) {
        String t = tk.nextToken();
        t = t.trim();
        if (!t.equalsIgnoreCase(""))
          gen_list.add(t);
      }

    }
    catch (Throwable throwable) { }
    String ary[] = toStringArray(gen_list);
    return ary;
  }

  /**
   * Returns null instead of an empty array when the list is null or empty.
   */
  public Object[] toObjectArray(List list) {
    if (list == null || list.size() == 0)
      return null;
    Object ary[] = new Object[list.size()];
    for (int i = 0; i < list.size(); i++)
      ary[i] = list.get(i);

    return ary;
  }

  /**
   * Elements are converted with toString and null elements are kept. A null or empty list gives
   * null.
   */
  public String[] toStringArray(List list) {
    if (list == null || list.size() == 0)
      return null;
    String ary[] = new String[list.size()];
    for (int i = 0; i < list.size(); i++) {
      Object o = list.get(i);
      if (o instanceof String)
        ary[i] = (String)o;
      else
      if (o != null)
        ary[i] = o.toString();
      else
        ary[i] = null;
    }

    return ary;
  }

  /**
   * Only a stored Boolean object is returned. The string "true" gives null here, while
   * getPrimitiveBooleanAttribute(String) would parse it.
   */
  public Boolean getBooleanAttribute(String attr) {
    Object o = getAttribute(attr);
    // The expected class is resolved once through loadClass and cached in the static field. Later
    // calls reuse it.
    logErrorIf(attr, o, booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) :
            booleanClass);
    if (o instanceof Boolean)
      return (Boolean)o;
    else
      return null;
  }

  /**
   * Each token is matched without regard to case: "true, no, FALSE" gives [TRUE, null, FALSE]. No
   * tokens gives null.
   */
  public Boolean[] getBooleanArrayAttribute(String attr) {
    Object o = getAttribute(attr);
    if (o instanceof Boolean[])
      return (Boolean[])o;
    String boolAry[] = getStringArrayAttribute(attr);
    if (boolAry != null && boolAry.length > 0) {
      Boolean ret[] = new Boolean[boolAry.length];
      for (int i = 0; i < boolAry.length; i++) {
        String s = boolAry[i];
        Boolean b = null;
        if (s != null && s.equalsIgnoreCase("true"))
          b = Boolean.TRUE;
        else
        if (s != null && s.equalsIgnoreCase("false"))
          b = Boolean.FALSE;
        ret[i] = b;
      }

      return ret;
    } else {
      return null;
    }
  }

  /**
   * Any Number is widened to Double. Strings, even "1.5", give null.
   */
  public Double getDoubleAttribute(String attr) {
    Object o = getAttribute(attr);
    logErrorIf(attr, o, doubleClass == null ? (doubleClass = loadClass("java.lang.Double")) :
            doubleClass);
    if (o instanceof Double)
      return (Double)o;
    if (o instanceof Number)
      return new Double(((Number)o).doubleValue());
    else
      return null;
  }

  /**
   * Other Number types are narrowed with floatValue, so a Double may lose precision.
   */
  public Float getFloatAttribute(String attr) {
    Object o = getAttribute(attr);
    logErrorIf(attr, o, floatClass == null ? (floatClass = loadClass("java.lang.Float")) :
            floatClass);
    if (o instanceof Float)
      return (Float)o;
    if (o instanceof Number)
      return new Float(((Number)o).floatValue());
    else
      return null;
  }

  public Number getNumberAttribute(String attr) {
    Object o = getAttribute(attr);
    logErrorIf(attr, o, numberClass == null ? (numberClass = loadClass("java.lang.Number")) :
            numberClass);
    if (o instanceof Number)
      return (Number)o;
    else
      return null;
  }

  /**
   * A token that fails to parse leaves its slot null: "1.5,x,2" gives [1.5, null, 2.0]. The array
   * length always equals the token count.
   */
  public Double[] getDoubleArrayAttribute(String attrString) {
    Object o = getAttribute(attrString);
    if (o instanceof Double[])
      return (Double[])o;
    String ary[] = getStringArrayAttribute(attrString);
    if (ary != null && ary.length > 0) {
      Double ret[] = new Double[ary.length];
      for (int i = 0; i < ary.length; i++) {
        String s = ary[i];
        try {
          double d = Double.parseDouble(s);
          ret[i] = new Double(d);
        }
        catch (Throwable throwable) { }
      }

      return ret;
    } else {
      return null;
    }
  }

  /**
   * Non-Integer numbers go through intValue: Double 2.7 gives 2, and a Long beyond the int range
   * wraps around.
   */
  public Integer getIntegerAttribute(String attr) {
    Object o = getAttribute(attr);
    logErrorIf(attr, o, integerClass == null ? (integerClass = loadClass("java.lang.Integer")) :
            integerClass);
    if (o instanceof Integer)
      return (Integer)o;
    if (o instanceof Number)
      return new Integer(((Number)o).intValue());
    else
      return null;
  }

  /**
   * Integer.parseInt rejects decimals, so "3,4.5" gives [3, null].
   */
  public Integer[] getIntegerArrayAttribute(String attrString) {
    Object o = getAttribute(attrString);
    if (o instanceof Integer[])
      return (Integer[])o;
    String ary[] = getStringArrayAttribute(attrString);
    if (ary != null && ary.length > 0) {
      Integer ret[] = new Integer[ary.length];
      for (int i = 0; i < ary.length; i++) {
        String s = ary[i];
        try {
          int d = Integer.parseInt(s);
          ret[i] = new Integer(d);
        }
        catch (Throwable throwable) { }
      }

      return ret;
    } else {
      return null;
    }
  }

  /**
   * Parsing follows Float.parseFloat. An unparsable token, such as "a" in "1,a", leaves a null
   * slot.
   */
  public Float[] getFloatArrayAttribute(String attrString) {
    Object o = getAttribute(attrString);
    if (o instanceof Float[])
      return (Float[])o;
    String ary[] = getStringArrayAttribute(attrString);
    if (ary != null && ary.length > 0) {
      Float ret[] = new Float[ary.length];
      for (int i = 0; i < ary.length; i++) {
        String s = ary[i];
        try {
          float f = Float.parseFloat(s);
          ret[i] = new Float(f);
        }
        catch (Throwable throwable) { }
      }

      return ret;
    } else {
      return null;
    }
  }

  /**
   * Returns only a stored Float[] and never parses a comma string, unlike getFloatArrayAttribute.
   */
  public Float[] getFloatArray(String attr) {
    Object o = getAttribute(attr);
    if (o instanceof Float[])
      return (Float[])o;
    else
      return null;
  }

  /**
   * mustHave is not consulted. The default applies whenever no Boolean object is stored, including
   * when the value is the string "true".
   */
  public boolean getPrimitiveBooleanAttribute(String attr, boolean mustHave, boolean defaultValue) {
    Boolean b = getBooleanAttribute(attr);
    if (b != null)
      return b.booleanValue();
    else
      return defaultValue;
  }

  /**
   * Null slots become DEFAULT_BOOLEAN: "true,maybe" gives [true, false]. The ary != null guard in
   * the loop keeps it from writing into a null result.
   */
  public boolean[] getPrimitiveBooleanArrayAttribute(String attr) {
    Object o = getAttribute(attr);
    if (o instanceof boolean[])
      return (boolean[])o;
    Boolean ary[] = getBooleanArrayAttribute(attr);
    boolean ret[] = ary == null || ary.length <= 0 ? null : new boolean[ary.length];
    for (int i = 0; ary != null && i < ary.length; i++) {
      Boolean b = ary[i];
      ret[i] = b != null ? b.booleanValue() : DEFAULT_BOOLEAN;
    }

    return ret;
  }

  /**
   * A missing or non-numeric value gives -1.0, taken from DEFAULT_INT.
   */
  public double getPrimitiveDoubleAttribute(String attr) {
    Double d = getDoubleAttribute(attr);
    return d == null ? (double)DEFAULT_INT : d.doubleValue();
  }

  /**
   * Unparsable tokens become -1.0: "2,abc" gives [2.0, -1.0].
   */
  public double[] getPrimitiveDoubleArrayAttribute(String attr) {
    Object o = getAttribute(attr);
    if (o instanceof double[])
      return (double[])o;
    Double ary[] = getDoubleArrayAttribute(attr);
    double ret[] = ary == null || ary.length <= 0 ? null : new double[ary.length];
    for (int i = 0; ary != null && i < ary.length; i++) {
      Double d = ary[i];
      ret[i] = d != null ? d.doubleValue() : (double)DEFAULT_INT;
    }

    return ret;
  }

  /**
   * Returns -1F when no Number is stored, matching the -1 defaults elsewhere.
   */
  public float getPrimitiveFloatAttribute(String attr) {
    Float f = getFloatAttribute(attr);
    if (f != null)
      return f.floatValue();
    else
      return -1F;
  }

  /**
   * A stored float[] is returned as is. Otherwise "0.5,z" gives [0.5, -1.0].
   */
  public float[] getPrimitiveFloatArrayAttribute(String attr) {
    Object o = getAttribute(attr);
    if (o instanceof float[])
      return (float[])o;
    Float ary[] = getFloatArrayAttribute(attr);
    float ret[] = ary == null || ary.length <= 0 ? null : new float[ary.length];
    for (int i = 0; ary != null && i < ary.length; i++) {
      Float f = ary[i];
      ret[i] = f != null ? f.floatValue() : (float)DEFAULT_INT;
    }

    return ret;
  }

  /**
   * Unparsable tokens become DEFAULT_INT: "7,x" gives [7, -1]. An attribute with no tokens gives
   * null.
   */
  public int[] getPrimitiveIntegerArrayAttribute(String attr) {
    Object obj = getAttribute(attr);
    if (obj instanceof int[])
      return (int[])obj;
    Integer ary[] = getIntegerArrayAttribute(attr);
    int ret[] = ary == null || ary.length <= 0 ? null : new int[ary.length];
    for (int i = 0; ary != null && i < ary.length; i++) {
      Integer o = ary[i];
      ret[i] = o != null ? o.intValue() : DEFAULT_INT;
    }

    return ret;
  }

  /**
   * This getter and the object getters below return the stored value only when it already has the
   * requested type. They never build one from a string.
   */
  public PathData getPathDataAttribute(String attr) {
    Object o = getAttribute(attr);
    logErrorIf(attr, o, pathDataClass == null ?
            (pathDataClass = loadClass("com.selnorio.common.data.PathData")) : pathDataClass);
    if (o instanceof PathData)
      return (PathData)o;
    else
      return null;
  }

  public PointData getPointDataAttribute(String attr) {
    Object o = getAttribute(attr);
    logErrorIf(attr, o, pointDataClass == null ?
            (pointDataClass = loadClass("com.selnorio.common.data.PointData")) : pointDataClass);
    if (o instanceof PointData)
      return (PointData)o;
    else
      return null;
  }

  public KeyValue getKeyValueAttribute(String attr) {
    Object o = getAttribute(attr);
    logErrorIf(attr, o, keyValueClass == null ?
            (keyValueClass = loadClass("com.selnorio.common.data.KeyValue")) : keyValueClass);
    if (o instanceof KeyValue)
      return (KeyValue)o;
    else
      return null;
  }

  public CellIndexData getCellIndexDataAttribute(String attr) {
    Object o = getAttribute(attr);
    logErrorIf(attr, o, cellIndexDataClass == null ? (cellIndexDataClass =
            loadClass("com.selnorio.common.data.CellIndexData")) : cellIndexDataClass);
    if (o instanceof CellIndexData)
      return (CellIndexData)o;
    else
      return null;
  }

  public ColorData getColorDataAttribute(String attr) {
    Object o = getAttribute(attr);
    logErrorIf(attr, o, colorDataClass == null ?
            (colorDataClass = loadClass("com.selnorio.common.data.ColorData")) : colorDataClass);
    if (o instanceof ColorData)
      return (ColorData)o;
    else
      return null;
  }

  public FontData getFontDataAttribute(String attr) {
    Object o = getAttribute(attr);
    logErrorIf(attr, o, fontDataClass == null ?
            (fontDataClass = loadClass("com.selnorio.common.data.FontData")) : fontDataClass);
    if (o instanceof FontData)
      return (FontData)o;
    else
      return null;
  }

  public InsetsData getInsetsDataAttribute(String attr) {
    Object o = getAttribute(attr);
    logErrorIf(attr, o, insetsDataClass == null ? (insetsDataClass =
            loadClass("com.selnorio.common.data.InsetsData")) : insetsDataClass);
    if (o instanceof InsetsData)
      return (InsetsData)o;
    else
      return null;
  }

  // Replaces every character of a string value with '*'; non-strings become "?"
  public static final String getSecurityFilter(Object o) {
    // A null input stays null, so the log prints "null" rather than an empty mask.
    if (o == null)
      return null;
    if (!(o instanceof String))
      return "?";
    StringBuffer buf = new StringBuffer((String)o);
    for (int i = 0; i < buf.length(); i++)
      buf.setCharAt(i, '*');

    return buf.toString();
  }

  /**
   * Every typed getter calls this with the class it expects. The body is empty here, so these
   * calls have no effect unless a subclass overrides it.
   */
  protected void logErrorIf(String key, Object attrValue, Class expCls) {
  }

  /**
   * Prints the instance map only. Default values are not included.
   */
  public String getDebugString() {
    return attributes.toString();
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps the
   * cause. This lets the cached-class expressions in the getters run without a try block.
   */
  static Class loadClass(String s) {
    try {
      return Class.forName(s);
    }
    catch (ClassNotFoundException classnotfoundexception) {
      throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(classnotfoundexception);
    }
  }

}
