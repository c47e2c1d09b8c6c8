package com.selnorio.common.swing;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class AtDoubleTypeDocument extends AtAbstractDocument {

    /**
     * All-digit input is inserted. Other input must be digits with one dot, and is refused when
     * the document already has one. Null is refused; an empty string passes.
     */
    public void insertString(int offs, String str, AttributeSet attrs)
            throws BadLocationException {
        int length = super.getLength();
        String text = super.getText(0, length);
        if (hasNonDigits(str)) {
          if (!hasDot(str)) { //neither all digits nor containing a dot
            bell();
            return;
          }
          if (hasDot(text) || hasNonDigits(str.replaceFirst("\\.", ""))) {
            bell();
            return;
          }
        }
      super.insertString(offs, str, attrs);
    }
}
