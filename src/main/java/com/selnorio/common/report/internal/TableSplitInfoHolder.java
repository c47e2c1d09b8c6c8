package com.selnorio.common.report.internal;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;

/**
 * It contains and keeps track of linedescriptors
 * its is used to store both header line descriptors
 * and rows descriptors
 */
public class TableSplitInfoHolder implements Serializable {
  /*------------------------------------------------------------------------------------------*/
  /*                                INSTANCE VARIABLES                                        */
  /*------------------------------------------------------------------------------------------*/
  public JTable table = null;
  public int columnCount = 0;

  /**
  * if it's false it means that the header should not be drawn
  */
  public boolean isDrawHeader = true;

  /**
  * used to indicate if header should be repeated
  */
  public boolean isRepeatHeader = false;

  /**
  * Header cells
  * key->  columnIndex
  * value-> LineDescriptor object
  */
  public Hashtable headerLineElements = new Hashtable();
  /**
   * Row descriptors in model-index order; the position in this Vector is the index
   * getRowLineDescriptor expects.
   */
  public Vector rowLineElements = new Vector();

  /*------------------------------------------------------------------------------------------*/
  /*                                METHODS                                                   */
  /*------------------------------------------------------------------------------------------*/
  public LineDescriptor getHeaderLineElement(int columnIndex) {
    // Header keys are the column index as a String, so lookup must use the same form; an Integer
    // key would never match.
    return (LineDescriptor) headerLineElements.get("" + columnIndex);
  }

  public LineDescriptor getRowLineDescriptor(int modelIndex) {
    // An index outside 0..size()-1 throws ArrayIndexOutOfBoundsException rather than returning
    // null.
    return (LineDescriptor) rowLineElements.get(modelIndex);
  }
}
