/*
 * Checks that MeAttributeParser turns the mouse-action children of a parsed XML element into
 * attributes on a DefaultCommonAttributeReader. Each action is read back as a map whose web and
 * java parts are KeyValue pairs.
 */
package com.selnorio.common.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.selnorio.common.attr.reader.DefaultCommonAttributeReader;
import com.selnorio.common.data.KeyValue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.NodeList;

class MeAttributeParserTest {

    /**
     * Parses the string as UTF-8 and returns every direct child of the root, text nodes included,
     * which is the input populateMouseHandlerAttributes takes.
     */
    private static NodeList children(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                .getDocumentElement().getChildNodes();
    }

    @Test
    void mouseActionsBecomeAttributes() throws Throwable {
        DefaultCommonAttributeReader doc = new DefaultCommonAttributeReader();
        // The element is written OnMouseClick but read back as onMouseClick, and the url's spaces
        // are expected trimmed.
        new MeAttributeParser().populateMouseHandlerAttributes(doc, children("<cell>"
                + "<OnMouseClick><web><url> http://h/a </url><target>_blank</target></web>"
                + "<java><beanName>bean</beanName><beanMethod>open</beanMethod></java></OnMouseClick>"
                + "<onMouseDoubleClick><web/></onMouseDoubleClick></cell>"));

        Map click = (Map) doc.getAttribute("onMouseClick");
        KeyValue web = (KeyValue) click.get("web");
        assertEquals("http://h/a", web.getKey());
        assertEquals("_blank", web.getValue());
        KeyValue java = (KeyValue) click.get("java");
        assertEquals("bean", java.getKey());
        assertEquals("open", java.getValue());
        // An empty action element names nothing to do.
        assertNull(doc.getAttribute("onMouseDoubleClick"));
    }
}
