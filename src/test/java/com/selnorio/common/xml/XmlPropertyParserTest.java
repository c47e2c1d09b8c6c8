/*
 * Checks XmlPropertyParser's static readers, which take a property from a named child element or
 * from an element attribute and return typed data objects. The first test covers well-formed
 * fonts, insets, 2D numbers, colours and booleans; the second shows that text with a missing part
 * or a non-number gives null rather than an exception.
 */
package com.selnorio.common.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnorio.common.data.ColorData;
import com.selnorio.common.data.FontData;
import com.selnorio.common.data.InsetsData;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class XmlPropertyParserTest {

    /**
     * Parses the string as UTF-8 and returns the root element, whose children and attributes the
     * readers take.
     */
    private static Element parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    }

    @Test
    void readsTypedPropertiesFromChildrenAndAttributes() throws Exception {
        Element root = parse("<cell color='10, 20, 30, 255' visible='true'>"
                + "<Font>Dialog, bold, 12</Font><insets>1,2,3,4</insets><point>1.5,2</point></cell>");
        NodeList children = root.getChildNodes();

        // The child is written Font but looked up as font, and spaces after the commas are
        // tolerated.
        FontData font = XmlPropertyParser.parseFont(children, "font");
        assertEquals("Dialog", font.getFontName());
        assertEquals("bold", font.getStyle());
        assertEquals(12, font.getSize());

        InsetsData insets = XmlPropertyParser.parseInsets(children, "insets");
        assertEquals(1, insets.top);
        assertEquals(4, insets.right);
        // The text 1.5,2 gives a y of 2.0, so both parts are read as decimal numbers.
        assertEquals(2.0, XmlPropertyParser.parse2DNumber(children, "point").getY());

        ColorData color = XmlPropertyParser.parseColor(root.getAttributes(), "color");
        assertEquals(30, color.getBlue());
        assertEquals(255, color.getAlpha());
        assertTrue(XmlPropertyParser.parseBoolean(root.getAttributes(), "visible"));
    }

    @Test
    void malformedValuesGiveNull() {
        // Three components give null where the four-part colour above parsed; big is not a size
        // and x is not an inset.
        assertNull(XmlPropertyParser.parseColorFromString("255,0,0"));
        assertNull(XmlPropertyParser.parseFontFromString("Dialog, bold, big"));
        assertNull(XmlPropertyParser.parseInsetsFromString("1,2,x,4"));
    }
}
