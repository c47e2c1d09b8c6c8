/*
 * Loads classes by name and looks up and invokes declared methods reflectively, for callers that
 * may reach a class either on their own class path or through a URLClassLoader. Class loading
 * reports failure as a null return, while method lookup and invocation turn any failure into a
 * RuntimeException.
 */
package com.selnorio.common.utils;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.URLClassLoader;

public class ReflectionUtil implements Serializable {
  /**
   * Tries the caller's own class path first and asks the given loader only when that fails, so a
   * class visible both ways comes from the local one; returns null when neither finds it.
   */
  public static final Class loadClass(URLClassLoader clsLoader, String clsName) {
    Class cls = null;
    try {
      cls = loadClass(clsName);
    } catch(Throwable t) {
      AtDebug.debug(9, "load class local - not found (" + clsName + ")");
    }
    // With a null loader only the local lookup is made.
    if (cls == null && clsLoader != null) {
      try {
        cls = clsLoader.loadClass(clsName);
      } catch(Throwable t) {
        AtDebug.debug(9, "load class remote - not found (clsLoader=" + clsLoader + ", clsName=" + clsName + ")");
      }
    }
    return cls;
  }

  public static final Class loadClass(String clsName) throws ClassNotFoundException {
    Class cls = Class.forName(clsName);
    return cls;
  }

  public static final boolean isClassFound(String clsName) {
    try {
      Class cls = Class.forName(clsName);
      if (cls == null) return false;
      AtDebug.debug("\"" + clsName + "\" found in class path? - OK.");
      return true;
    } catch(Throwable t) {
      return false;
    }
  }

  public static final Method getMethod(Class cls, String methodName, Class[] args) {
    Method method = null;
    try {
      method = cls.getDeclaredMethod(methodName, args);
    } catch(Throwable t) {
      // Any lookup failure, including NoSuchMethodException, is rethrown unchecked, with the
      // exception's class name and message joined without a separator.
      throw new RuntimeException(t.getClass().getName()+""+t.getMessage()+" for loading "+cls.getName()+"."+methodName);
    }
    return method;
  }

  public static final Object invokeMethod(Class cls, Method method, Object[] args) {
    Object retValue = null;
    try {
      retValue = method.invoke(cls, args);
    } catch(Throwable t) {
      throw new RuntimeException(t.getClass().getName()+""+t.getMessage()+" for invoking "+cls.getName()+"."+method.getName());
    }
    return retValue;
  }
}
