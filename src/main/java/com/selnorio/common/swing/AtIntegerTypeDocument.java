package com.selnorio.common.swing;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class AtIntegerTypeDocument extends AtAbstractDocument {

    /**
     * Only all-digit input is inserted; anything else, null included, is refused. An empty string
     * passes.
     */
    public void insertString(int offs, String str, AttributeSet attrs)
            throws BadLocationException {
        if (hasNonDigits(str)) {
            bell();
            return;
        }
        super.insertString(offs, str, attrs);
    }
}
