/*
 * Finds resources and icon images either relative to this utility's own class or through a
 * supplied URLClassLoader. The class used for class-relative lookups is resolved once by name and
 * cached in a static field that getURLResource and getResource share. Both icon loaders decode
 * with ImageIO and return null on any failure, logging at debug level 9, while the URL lookups log
 * and return null when nothing is found.
 */
package com.selnorio.common.utils;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLClassLoader;

import javax.imageio.ImageIO;

public class ResourceLoadUtil implements Serializable
{
  //cached class used to look up resources
  static Class resourceLoadUtilClass;

  public static URL getURLResource(String resName) {
    URL url = null;
    if (resName != null) {
      // Resolved lazily on first use; Class.getResource treats a name without a leading slash as
      // relative to this class's package.
      if (resourceLoadUtilClass == null) resourceLoadUtilClass = classForName("com.selnorio.common.utils.ResourceLoadUtil");
      Class cls = resourceLoadUtilClass;
      url = cls.getResource(resName);
    }

    if (url == null) {
      AtDebug.debug("ERROR loading resource [" + resName + "] [" + null + "]");
    }

    return url;
  }

  public static InputStream getResource(String resName)
  {
    if (resourceLoadUtilClass == null) resourceLoadUtilClass = classForName("com.selnorio.common.utils.ResourceLoadUtil");
    Class cls = resourceLoadUtilClass;
    // Returns null for a missing resource without logging, unlike getURLResource.
    InputStream is = cls.getResourceAsStream(resName);
    return is;
  }

  public static BufferedImage getIconResource(String iconName)
  {
    try {
      InputStream is = getResource(iconName);
      // A missing resource yields a null stream, for which ImageIO.read throws; the catch turns
      // that into a null return.
      BufferedImage bi = ImageIO.read(is);
      return bi;
    } catch (Throwable t)
    {
      AtDebug.debug(9, "ERROR loading icon resource [" + iconName + "] [" + t.getMessage() + "]");
    }
    return null;
  }

  public static URL getURLClassLoaderResource(URLClassLoader urlClsLoader, String resName) {
    URL url = null;
    // findResource searches only this loader's own URLs, not its parent's.
    if (urlClsLoader != null) url = urlClsLoader.findResource(resName);
    if (url == null) {
      AtDebug.debug("ERROR loading URLClassLoader resource [clsLoader=" + urlClsLoader + "] [" + resName + "] [" + null + "]");
    }

    return url;
  }

  public static BufferedImage getIconResource(URLClassLoader urlClsLoader, String iconName)
  {
    try {
      URL iconUrl = getURLClassLoaderResource(urlClsLoader, iconName);
      BufferedImage bi = ImageIO.read(iconUrl);
      return bi;
    } catch (Throwable t)
    {
      AtDebug.debug(9, "ERROR loading icon resource [" + iconName + "] [" + t.getMessage() + "]");
    }
    return null;
  }

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // Rethrows as an unchecked error with the original cause attached, so callers need no throws
      // clause.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
}
