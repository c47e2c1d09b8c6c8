package com.selnorio.common.report.internal;

import javax.swing.text.JTextComponent;

/**
 * Turns the content of a text component into element descriptors: strings with their styles,
 * icons, components and newline markers, in document order.
 */
public interface ElementParser {
    /**
     * Walks the document of textComponent and keeps its elements.
     */
    void parse(JTextComponent textComponent);

    /**
     * Returns the elements of the last parse by row, or null when there are none.
     */
    ElementDescriptor[][] getElements();
}
