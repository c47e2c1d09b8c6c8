package com.selnorio.common.attr.reader;

/**
 * A CommonAttributeReader that also gives its attributes as Swing values: colours, fonts,
 * insets, points and strokes (DefaultCommonUiAttributeReader is the library's).
 */
public interface CommonUiAttributeReader extends CommonAttributeReader {
}
