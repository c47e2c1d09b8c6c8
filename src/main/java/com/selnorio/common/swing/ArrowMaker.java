/*
 * Builds arrowhead polygons for a line between two points: one at the end point, one at the start
 * point, or both, as chosen by the inherited drawArrow and twoWayArrow attributes.
 * calculateArrowPoints finds the base point and two corners of each head, and createArrowShape
 * joins them with the tip into a Polygon. resetArrow stores the result that getArrowShape returns.
 */
package com.selnorio.common.swing;

import com.selnorio.common.attr.reader.DefaultCommonUiAttributeReader;

import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Draws arrow from point1 to point2 The arrow will have head drawn at point2 along the link between
 * the two points.
 * 
 */
public class ArrowMaker extends DefaultCommonUiAttributeReader implements Serializable {

  protected int arrowBaseDiagonalDistance = 10;
  protected int arrowBaseHalfWidth = 4;
  /**
   * Last result of resetArrow; null until resetArrow is first called.
   */
  private Shape[] shapes;
  

  public int getArrowBaseDiagonalDistance() {
    return arrowBaseDiagonalDistance;
  }

  public void setArrowBaseDiagonalDistance(int arrowBaseDiagonalDistance) {
    this.arrowBaseDiagonalDistance = arrowBaseDiagonalDistance;
  }
  
  public int getArrowBaseHalfWidth() {
    return arrowBaseHalfWidth;
  }
  
  public void setArrowBaseHalfWidth(int arrowBaseHalfWidth) {
    this.arrowBaseHalfWidth = arrowBaseHalfWidth;
  }
  
  public Shape[] getArrowShape(){
    return shapes;
  }
  
  public void resetArrow(Point2D pointFrom, Point2D pointTo, int arrowBaseDiagonalDistance, int arrowBaseHalfWidth) {
    shapes = createArrow(pointFrom, pointTo, arrowBaseDiagonalDistance, arrowBaseHalfWidth);  
  }
  
  private Shape[] toArray(ArrayList arrows) {
    Shape[] arrs = new Shape[arrows.size()];
    for (int i = 0; i < arrows.size(); i++) {
      arrs[i] = (Shape)arrows.get(i);
    }
    return arrs;
  }
  

  public Shape[] createArrow(Point2D pointFrom, Point2D pointTo, 
      int arrowBaseDiagonalDistance, int arrowBaseHalfWidth) {

    // Ends up with zero, one or two heads: the one at pointTo first, then the one at pointFrom.
    ArrayList arrows = new  ArrayList(); 

    boolean drawArrow = getPrimitiveBooleanAttribute("drawArrow", false, false);
    if(drawArrow){
      ArrayList arrowPointsRetList = new ArrayList();
      // The points are copied into Point2D.Double because calculateArrowPoints reads their public
      // x and y fields.
      calculateArrowPoints(new Point2D.Double(pointFrom.getX(), pointFrom.getY()),
                        new Point2D.Double(pointTo.getX(), pointTo.getY()),
                        arrowBaseDiagonalDistance, arrowBaseHalfWidth,
                        arrowPointsRetList);
      // calculateArrowPoints fills the list in the order base, left corner, right corner.
      Point2D aArrowBase = (Point2D.Double)arrowPointsRetList.get(0);
      Point2D aArrowBaseLeft = (Point2D.Double)arrowPointsRetList.get(1);
      Point2D aArrowBaseRight = (Point2D.Double)arrowPointsRetList.get(2);

      Shape aShape = createArrowShape(pointFrom, pointTo, aArrowBaseLeft,
                                    aArrowBase, aArrowBaseRight);
      arrows.add(aShape); 
    }
    
    // Checked on its own, so with twoWayArrow true and drawArrow false only the head at pointFrom
    // is produced.
    boolean twoWayArrow = getPrimitiveBooleanAttribute("twoWayArrow", false, false);
    if(twoWayArrow){
      ArrayList arrowPointsRetList = new ArrayList();
      // Same steps with the ends swapped, which puts the tip at pointFrom.
      calculateArrowPoints(new Point2D.Double(pointTo.getX(), pointTo.getY()),
                        new Point2D.Double(pointFrom.getX(), pointFrom.getY()),
                        arrowBaseDiagonalDistance, arrowBaseHalfWidth, 
                        arrowPointsRetList);
    
      Point2D aArrowBase = (Point2D.Double)arrowPointsRetList.get(0);
      Point2D aArrowBaseLeft = (Point2D.Double)arrowPointsRetList.get(1);
      Point2D aArrowBaseRight = (Point2D.Double)arrowPointsRetList.get(2);
      Shape aShape = createArrowShape(pointTo, pointFrom, aArrowBaseLeft,
                                      aArrowBase, aArrowBaseRight);
      arrows.add(aShape); 
    }
    
    Shape[] arrowShapes = toArray(arrows);
    return arrowShapes;
  }
  
  Polygon createArrowShape(Point2D pointFrom, Point2D pointTo,
          Point2D arrowBaseLeft, Point2D arrowBase, Point2D arrowBaseRight){
    
    // The outline runs tip, left corner, base, right corner; the base is the midpoint of the two
    // corners, so the drawn outline is a triangle. The int casts truncate coordinates toward zero.
    Point2D.Double tip = new Point2D.Double(pointTo.getX(), pointTo.getY());

    Polygon arrow = new Polygon();
    arrow.addPoint((int) tip.getX(), (int) tip.getY());
    arrow.addPoint((int) arrowBaseLeft.getX(), (int) arrowBaseLeft.getY());
    arrow.addPoint((int) arrowBase.getX(), (int) arrowBase.getY());
    arrow.addPoint((int) arrowBaseRight.getX(), (int) arrowBaseRight.getY());

    return arrow;
  }

  /*
   * @param p1 From Point
   * @param p2 To Point
   * @param ARROW_BASE_DIAGONAL_DISTANCE is the length of base of arrow from the tip
   * of arrow
   * @param ARROW_BASE_HALF_WIDTH is the half width of base of arrow
   * @param retList is the list in which the arrow base points will be returned
   */
  void calculateArrowPoints(Point2D.Double p1, Point2D.Double p2,
          int ARROW_BASE_DIAGONAL_DISTANCE, int ARROW_BASE_HALF_WIDTH,
          ArrayList retList) {

    Point2D.Double p3, p4;
    p3 = new Point2D.Double();
    p4 = new Point2D.Double();
    double x = 0;
    double y = 0;
    // Steps back from p2 toward p1 by ARROW_BASE_DIAGONAL_DISTANCE to find the base, then puts the
    // two corners ARROW_BASE_HALF_WIDTH either side of the base, at right angles to the line.
    double ydiff = p2.y - p1.y;
    double xdiff = p2.x - p1.x;

    //We have to handle the case of vertical line
    if(xdiff == 0.0) xdiff = 1.0;
    // slope of the line
    double delta = ydiff / xdiff;

    // Forcing xdiff to 1 above keeps this division finite; the vertical branches below ignore the
    // slope and use the two distances directly.
    double delta_square = Math.pow(delta, 2);
    double diogonal_dist_sq = ARROW_BASE_DIAGONAL_DISTANCE *
            ARROW_BASE_DIAGONAL_DISTANCE;
    // dx = D/sqrt(1+m^2) and dy = m*dx give a vector of length D along the line; from (0,0) to
    // (30,40) with D=10 the slope 4/3 gives dx=6 and dy=8.
    double dx_sq = diogonal_dist_sq / (delta_square + 1);
    double dx = Math.sqrt(dx_sq);
    double dy = delta * dx;

    double diagonal_base_dist_sq = ARROW_BASE_HALF_WIDTH * ARROW_BASE_HALF_WIDTH;
    // (dx_dash, -dy_dash) has length ARROW_BASE_HALF_WIDTH and is perpendicular to (1, m), since
    // its dot product m*dy_dash - m*dy_dash is zero; with width 4 and slope 4/3, dy_dash=2.4 and
    // dx_dash=3.2.
    double dx_dash_sq = diagonal_base_dist_sq / (delta_square + 1);
    double dy_dash = Math.sqrt(dx_dash_sq);
    double dx_dash = delta * dy_dash;

    // Four cases of four quadrants where the arrow head can be under
    if (p2.y < p1.y && p2.x > p1.x) {
      // Each diagonal branch moves the base back toward p1 by |dx| and |dy|, with signs set by the
      // quadrant, and puts the corners at the base plus and minus the perpendicular offset.
      y = p2.y + Math.abs(dy);
      x = p2.x - Math.abs(dx);
      p3.x = x + dx_dash;
      p3.y = y - dy_dash;
      p4.x = x - dx_dash;
      p4.y = y + dy_dash;
    } else if (p2.y > p1.y && p2.x < p1.x) {
      y = p2.y - Math.abs(dy);
      x = p2.x + Math.abs(dx);

      p3.x = x + dx_dash;
      p3.y = y - dy_dash;
      p4.x = x - dx_dash;
      p4.y = y + dy_dash;

    } else if (p2.y > p1.y && p2.x > p1.x) {
      // For (0,0) to (30,40) this branch gives base (24,32) and corners (27.2,29.6) and
      // (20.8,34.4).
      y = p2.y - Math.abs(dy);
      x = p2.x - Math.abs(dx);

      p3.x = x + dx_dash;
      p3.y = y - dy_dash;
      p4.x = x - dx_dash;
      p4.y = y + dy_dash;
    } else if (p2.y < p1.y && p2.x < p1.x) {
      y = p2.y + Math.abs(dy);
      x = p2.x + Math.abs(dx);

      p3.x = x + dx_dash;
      p3.y = y - dy_dash;
      p4.x = x - dx_dash;
      p4.y = y + dy_dash;
    } else if (p2.y == p1.y && p2.x > p1.x) {
      // we want two different base points at 90 degree
      y = p2.y;
      // Horizontal line: the slope is 0, so |dx| equals the full diagonal distance and the corners
      // sit straight above and below the base.
      x = p2.x - Math.abs(dx);

      p3.x = x;
      p3.y = p2.y + ARROW_BASE_HALF_WIDTH;
      p4.x = x;
      p4.y = p2.y - ARROW_BASE_HALF_WIDTH;
    } else if (p2.y == p1.y && p2.x < p1.x) {
      // we want two different base points at 90 degree
      y = p2.y;
      x = p2.x + Math.abs(dx);

      p3.x = x;
      p3.y = p2.y + ARROW_BASE_HALF_WIDTH;
      p4.x = x;
      p4.y = p2.y - ARROW_BASE_HALF_WIDTH;
    } else if (p2.x == p1.x && p2.y < p1.y) {
      // we want two different base points at 90 degree
      y = p2.y + ARROW_BASE_DIAGONAL_DISTANCE;
      // Vertical line: the base is offset in y by the diagonal distance itself, because dx and dy
      // came from the substituted xdiff.
      x = p2.x;

      p3.x = p2.x + ARROW_BASE_HALF_WIDTH;
      p3.y = y;
      p4.x = p2.x - ARROW_BASE_HALF_WIDTH;
      p4.y = y;
    } else if (p2.x == p1.x && p2.y > p1.y) {
      // we want two different base points at 90 degree
      y = p2.y - ARROW_BASE_DIAGONAL_DISTANCE;
      x = p2.x;

      p3.x = p2.x + ARROW_BASE_HALF_WIDTH;
      p3.y = y;
      p4.x = p2.x - ARROW_BASE_HALF_WIDTH;
      p4.y = y;
    }
    // If the two points coincide no branch runs, so the base and both corners stay at (0,0).
    Point2D.Double arrowBase = new Point2D.Double(x, y);
    Point2D.Double arrowBaseLeft = p3;
    Point2D.Double arrowBaseRight = p4;

    // createArrow reads these back by index, so the order base, left, right must be kept.
    retList.add(arrowBase);
    retList.add(arrowBaseLeft);
    retList.add(arrowBaseRight);
  }
}
