/*
 * Stores an ordered list of path points of any type, allowing duplicates and replacement by
 * position, and renders them as a comma-separated string.
 */
package com.selnorio.common.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 	Data structure representing a sequence of points, e.g. a traversal path.
*/
public class PathData implements Serializable {
  protected final ArrayList path;

  public PathData() {
    path = new ArrayList();
    return;
  }

  public void clear() {
    path.clear();
    return;
  }

  public void addPathPoint(Object pathPoint) {
    path.add(pathPoint);
  }

  public void setPathPoint(Object pathPoint, int index) {
    path.set(index, pathPoint);
  }

  public int getPointCount() {
    return path.size();
  }

  /**
   * Removes only the first point equal to the argument; later duplicates stay.
   */
  public void removePathPoint(Object pathPoint) {
    path.remove(pathPoint);
  }

  public void removeAllPathPoints() {
    path.clear();
  }

  public Object[] getPathPoints() {
    Object[] points = new Object[path.size()];
    for (int i = 0; points != null && i < points.length; i++) {
      points[i] = path.get(i);
    }
    return points;
  }

  /**
   * Joins points with commas and no trailing comma, so points a, b, c give "a,b,c" and an empty
   * path gives an empty string.
   */
  public String toString() {
    String s = "";
    for (int i = 0; path != null && i < path.size(); i++) {
      s = new StringBuffer().append(s).append(path.get(i)).toString();
      if (i != path.size() - 1) {
        s = new StringBuffer().append(s).append(",").toString();
      }
    }
    return s;
  }
}
