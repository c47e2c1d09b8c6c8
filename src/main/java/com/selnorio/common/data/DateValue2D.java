package com.selnorio.common.data;

import java.util.Date;

/**
 2D Key object containing date and number objects
 */

public class DateValue2D extends NumberValue2D {
  //The date is stored in the key as a Double holding its time in milliseconds.
  public DateValue2D(Date date, Number y) {
    super(new Double(date.getTime()), y);
    return;
  }

  public Date getXValue() {
    double x = super.getX();
    // A double holds whole milliseconds exactly up to 2^53, so this cast returns the original
    // time.
    Date xValue = new Date( (long) x);
    return xValue;
  }
}
