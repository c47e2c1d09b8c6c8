/*
 * Checks the typed getters of the attribute readers. Text values set with setAttribute become
 * numbers, booleans and comma-split lists, data objects become Swing colors, fonts and insets, and
 * WebDoc adds built-in defaults. Missing or unreadable values are expected to give fixed
 * fallbacks, not exceptions.
 */
package com.selnorio.common.attr.reader;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnorio.common.data.ColorData;
import com.selnorio.common.data.FontData;
import com.selnorio.common.data.InsetsData;
import com.selnorio.common.web.WebDoc;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import org.junit.jupiter.api.Test;

class DefaultCommonAttributeReaderTest {

    @Test
    void typedGettersFallBackToTheDefaults() {
        // With nothing set, WebDoc's getters give its own defaults.
        CommonAttributeReader doc = new WebDoc();
        assertEquals(1, doc.getPrimitiveIntegerAttribute("COPIES"));
        assertEquals(612.0, doc.getPrimitiveDoubleAttribute("PAPER_WIDTH"));
        assertTrue(doc.getPrimitiveBooleanAttribute("AUTO_MATCH_PAPER"));

        doc.setAttribute("COPIES", "3");
        // The upper-case text must still read as false.
        doc.setAttribute("AUTO_MATCH_PAPER", "FALSE");
        assertEquals(3, doc.getPrimitiveIntegerAttribute("COPIES"));
        assertFalse(doc.getPrimitiveBooleanAttribute("AUTO_MATCH_PAPER"));
        // The text "null" clears the own value, so the default shows again.
        doc.setAttribute("COPIES", "null");
        assertEquals(1, doc.getPrimitiveIntegerAttribute("COPIES"));
        assertEquals("HIGH", doc.getStringAttribute("PRINT_QUALITY"));
    }

    @Test
    void missingOrUnreadableValuesGiveTheFallbacks() {
        DefaultCommonAttributeReader doc = new DefaultCommonAttributeReader();
        // Fallbacks are -1 for numbers, false for booleans and null for objects, whether the key
        // is missing or its text, such as "x", does not parse.
        doc.setAttribute("N", "x");
        doc.setAttribute("D", "2.5");
        assertEquals(-1, doc.getPrimitiveIntegerAttribute("N"));
        assertEquals(-1.0, doc.getPrimitiveDoubleAttribute("D"));
        assertEquals(-1.0, doc.getPrimitiveDoubleAttribute("MISSING"));
        assertFalse(doc.getPrimitiveBooleanAttribute("MISSING"));
        assertNull(doc.getStringAttribute("MISSING"));
        assertNull(doc.getStringArrayAttribute("MISSING"));
    }

    @Test
    void listsAreSplitAtCommas() {
        DefaultCommonAttributeReader doc = new DefaultCommonAttributeReader();
        // Items are trimmed and blank ones are dropped, so " a, ,b " gives two items.
        doc.setAttribute("S", " a, ,b ");
        doc.setAttribute("I", "1,x,3");
        doc.setAttribute("B", "true,no,FALSE");
        assertArrayEquals(new String[] {"a", "b"}, doc.getStringArrayAttribute("S"));
        // An unreadable item becomes -1 in place, so the array keeps one slot per item.
        assertArrayEquals(new int[] {1, -1, 3}, doc.getPrimitiveIntegerArrayAttribute("I"));
        // An item that is neither true nor false, here "no", stays null in its slot.
        assertArrayEquals(new Boolean[] {true, null, false}, doc.getBooleanArrayAttribute("B"));
    }

    @Test
    void uiReaderGivesSwingValues() {
        DefaultCommonUiAttributeReader doc = new DefaultCommonUiAttributeReader();
        // ColorData's four numbers become red, green, blue and alpha, and the style "boldItalic"
        // becomes Font.BOLD | Font.ITALIC.
        doc.setAttribute("C", new ColorData(1, 2, 3, 4));
        doc.setAttribute("F", new FontData("Dialog", "boldItalic", 12));
        doc.setAttribute("M", new InsetsData(1, 2, 3, 4));
        assertEquals(new Color(1, 2, 3, 4), doc.getColorAttribute("C"));
        assertEquals(new Font("Dialog", Font.BOLD | Font.ITALIC, 12), doc.getFontAttribute("F"));
        assertEquals(new Insets(1, 2, 3, 4), doc.getInsetsAttribute("M"));
        // A value of another type gives null from the color getter but makes the document getter
        // throw.
        assertNull(doc.getColorAttribute("F"));
        assertThrows(RuntimeException.class, () -> doc.getDocAttribute("C"));
    }
}
