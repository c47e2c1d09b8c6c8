package com.selnorio.common.data;

/**
 A 2D cell index object (denotes 2D index of a cell object in a table)
 */
public class CellIndexData extends KeyValue {
  public CellIndexData(int rowIndex, int colIndex) {
    // Row is stored as the key and column as the value, both as decimal strings; e.g. (3, 7)
    // becomes "3" and "7".
    super(String.valueOf(rowIndex), String.valueOf(colIndex));
  }

  public int getColumn() {
      int colIndex = Integer.parseInt((String) getValue());
    return colIndex;
  }

  public void setColumn(int colIndex) {
    setValue(String.valueOf(colIndex));
    return;
  }

  public int getRow() {
    int rowIndex = Integer.parseInt((String) getKey());
    return rowIndex;
  }

  public void setRow(int rowIndex) {
    setKey(String.valueOf(rowIndex));
  }
}
