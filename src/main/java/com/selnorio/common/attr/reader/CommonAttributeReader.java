package com.selnorio.common.attr.reader;

import com.selnorio.common.attr.AbstractDocAttributes;

/**
 * Reads the attributes of a document or a job as typed values: the web contexts and the job
 * threads see a web document through this interface (DefaultCommonAttributeReader is the
 * library's).
 */
public interface CommonAttributeReader extends AbstractDocAttributes {

  String getStringAttribute(String attr);

  boolean getPrimitiveBooleanAttribute(String attr);

  int getPrimitiveIntegerAttribute(String attr);

  double getPrimitiveDoubleAttribute(String attr);

  /**
   * The attributes as one line of text, for the debug log.
   */
  String getDebugString();
}
