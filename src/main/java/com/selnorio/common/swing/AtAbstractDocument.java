package com.selnorio.common.swing;

import java.awt.Toolkit;

import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public abstract class AtAbstractDocument extends PlainDocument {

    /**
     * Scratch buffer cleared and reused on every getDerivedString call.
     */
    protected StringBuffer buffer = new StringBuffer();
    protected boolean bellEnabled = false;

    /**
     * Validates the input string and returns <code>true</code> if it has
     * any illegal characters
     * @param strIn string to be validated
     * @return <code>true</code> if it has illegal characters
     */
    protected boolean hasIllegalChars(String strIn) {
        // Null or empty input counts as illegal.
        if ((strIn == null) || (strIn.equals(""))) {
            return true;
        }
        
        for (int i=0;i<strIn.length();i++) {
            char aCh = strIn.charAt(i);
            if (!isValidCharacter(aCh)) {
              return true;
            }
        }
        return false;
    }

    /**
     * Null counts as non-digit, while an empty string returns false. Character.isDigit also
     * accepts non-ASCII Unicode digits.
     */
    protected boolean hasNonDigits(String chars) {
      if (chars == null) {
        return true;
      }
      for (int i = 0; i < chars.length(); i++) {
        if (!Character.isDigit(chars.charAt(i))) {
          return true;
        }
      }
      return false;
    }
  
    /**
     * Null text returns false.
     */
    protected boolean hasDot(String text) {
      boolean ret = false;
      for (int i = 0;
      (text != null) && (i < text.length());
      i++) {
        if (text.charAt(i) == '.') {
          return true;
        }
      }
      return ret;
    }

    /**
     * Returns <code>true</code> if <code>aCh</code> is an valid character
     * User of this class must override this function to do the
     * necessary validation
     * @param aCh character to be validated
     * @return <code>true</code> if <code>aCh</code> is a valid character
     */
    public boolean isValidCharacter(char aCh) {
      // By default every character is accepted.
      return true;
    }

    /**
     * Returns <code>true</code> if after inserting int the string at a given
     * position the length of the string does not exceed the max-length
     * User of this class must override this if they are interested in
     * validating the max-length
     * @param offs offset in the document to insert
     * @param strIn string to be inserted
     * @return false if length of the string with <code>strIn</code> exceeds the max-length specified
     */
    public boolean isLengthValid(int offs, String strIn) {
        return true; //no length limit by default
    }

    /**
     * Returns the string after insertion.
     * @param offs offset in the document to insert
     * @param strIn string to be inserted
     * @return derived string obtained by inserting <code>strIn</code> at <code>offs</code> position
     */
    protected String getDerivedString(int offs, String strIn) {
        // Builds the text the document would hold after the insert, leaving the document
        // unchanged. "12" with "5" at offset 1 gives "152". An offset past the current length
        // makes StringBuffer.insert throw.
        String currentValue = getCurrentValue();
        buffer.delete(0, buffer.length());
        if (currentValue != null) {
            buffer.append(currentValue);
        }
        if (strIn != null) {
            buffer.insert(offs,strIn);
        }
        return buffer.toString();
    }

    /**
     * returns the currently stored string value in the document.
     */
    protected String getCurrentValue() {
        String currentValue = null;
        try {
            // Returns null instead of throwing if the range is rejected.
            currentValue = getText(0, getLength());
        }catch (BadLocationException e) {
            return null;
        }
        return currentValue;
    }

    protected void bell() {
        if (isBellEnabled()) {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    /**
     * Returns the <code>bellEnabled</code>
     * @return the <code>true</code> if bell needs to be enabled
     */
    public boolean isBellEnabled() {
        return bellEnabled;
    }

    /**
     * Sets the <code>bellEnabled</code>
     * @param enable is boolean
     */
    public void setBellEnabled(boolean enable) {
        bellEnabled = enable;
    }
}
