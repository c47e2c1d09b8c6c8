package com.selnorio.common.report.internal;

/**
 * Turns the content of a text component into element descriptors: strings with their styles,
 * icons, components and newline markers, in document order.
 */
public interface ElementParser {
}
