/*
 * A text document that accepts only input spelling the start of the localized AM or PM marker,
 * stored in upper case. insertString builds the text the insertion would produce and drops it
 * silently if it is longer than either marker. It rings the bell when validate rejects a
 * character, and otherwise inserts the upper-cased string.
 */
package com.selnorio.common.swing;

import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.AtDebug;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class AtAmPmDocument extends AtAbstractDocument {

    /**
     * Read once when the class loads; their lengths cap how long the document text can grow.
     */
    public static final String AM = AtCommonResource.MESSAGE_RESOURCE.getText("AM");
    public static final String PM = AtCommonResource.MESSAGE_RESOURCE.getText("PM");

    public void insertString(int offs, String str, AttributeSet attrs) throws BadLocationException {
        AtDebug.debug("offs: " + offs + ", str=" + str);
        String dervStr = getDerivedString(offs, str);
        // Dropped without a bell; with markers AM and PM, a third letter typed after PM is
        // ignored.
        if ((dervStr.length() > AM.length()) || (dervStr.length() > PM.length())) {
            return;
        }
        boolean isValid = validate(offs, str);
        if (!isValid) {
            bell();
            return;
        }
        if (str != null) {
            str = str.toUpperCase();
        }
        super.insertString(offs, str, attrs);
    }


    public boolean validate(int offs, String str) {
        for (int idx = 0; idx < str.length(); idx++) {
            char ch = str.charAt(idx);

            if (idx > AM.length()) {
                return false;
            }
            if (idx > PM.length()) {
                return false;
            }

            // Each typed character is compared, ignoring case, with the character at the same
            // place in both markers and may match either one; with AM and PM, p at offset 0
            // matches P and is stored as P.
            char amOffsChar = AM.charAt(offs + idx);
            char amOffsCharUpper = Character.toUpperCase(amOffsChar);
            char amOffsCharLower = Character.toLowerCase(amOffsChar);
            char pmOffsChar = PM.charAt(offs + idx);
            char pmOffsCharUpper = Character.toUpperCase(pmOffsChar);
            char pmOffsCharLower = Character.toLowerCase(pmOffsChar);

            if ((ch != amOffsCharUpper) && (ch != amOffsCharLower)
                    && (ch != pmOffsCharUpper)  && (ch != pmOffsCharLower)) {
                return false;
            }
        }
        return true;
    }
}
