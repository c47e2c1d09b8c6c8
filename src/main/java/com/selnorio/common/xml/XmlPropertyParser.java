package com.selnorio.common.xml;

import com.selnorio.common.data.ColorData;
import com.selnorio.common.data.FontData;
import com.selnorio.common.data.InsetsData;
import com.selnorio.common.data.PointData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Classe que possui metodos estaticos que realizam o parsing de propriedades de
 * classes Java que estao no formato XML.
 */
public class XmlPropertyParser implements Serializable {


    /**
     * Returns the element that defines a property named
     * propertyName. If the property is not found it returns null
     */
    public static Node getProperty(String propertyName,
        NodeList propertiesList) {
        // A null list is treated as empty, so null is returned. The first matching element wins
        // and later ones with the same name are ignored.
        for (int i = 0;
            ((propertiesList != null) && (i < propertiesList.getLength()));
            i++) {
            Node aProperty = propertiesList.item(i);

            // Only element nodes are considered; text, comments and other nodes between elements
            // are skipped.
            if (aProperty instanceof Element) {
                String nodeName = aProperty.getNodeName();

                if (nodeName != null) {
                    nodeName = nodeName.trim();

                    // The match ignores case and surrounding whitespace, so a tag named " Color "
                    // matches "color". A null propertyName never matches.
                    if (nodeName.equalsIgnoreCase(propertyName)) {
                        return aProperty;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the String value of a property state in the xml file
     */
    public static String getPropertyValue(Node property) {
        if (property == null) {
            return null;
        }

        NodeList childs = property.getChildNodes();

        // Only the first Text child is used, so text after a nested element is ignored. CDATA
        // sections count as Text.
        for (int i = 0; (childs != null) && (i < childs.getLength()); i++) {
            Node aChildNode = childs.item(i);

            if (aChildNode instanceof Text) {
                String value = aChildNode.getNodeValue();

                if (value != null) {
                    // A whitespace-only first text node yields an empty string, not null. An
                    // element with no text child gives null.
                    value = value.trim();

                    return value;
                }
            }
        }

        return null;
    }

    /**
     * Extract a String from an attribute attrs with name propertyName.
     * This method does the same as the parseString method, just that here
     * we parse an attribute instead of a tag. Returns null is there's no
     * attribute with the given name
     */
    public static String parseString(NamedNodeMap attrs, String propertyName) {
        if (attrs == null) {
            return null;
        }

        Node node = attrs.getNamedItem(propertyName);

        if (node == null) {
            return null;
        } else {
            String s = node.getNodeValue();

            if (s != null) {
                s = s.trim();

                // A blank attribute is reported as null, the same as a missing one.
                // getAttributeValue does not do this.
                if (s.equalsIgnoreCase("")) {
                    return null;
                }
            }

            return s;
        }
    }

    /**
     * Extract a PointData object from a String. If any type of error
     * occurs in the parsing process the return value for this method is
     * null.
     */
    public static PointData parsePointFromString(String point) {
        PointData pd = null;

        try {
            // A null string throws inside the try, so the result is null.
            StringTokenizer tk = new StringTokenizer(point, ",");
            ArrayList items = new ArrayList();

            while (tk.hasMoreTokens()) {
                String valueStr = tk.nextToken();

                if (valueStr != null) {
                    valueStr = valueStr.trim();
                    items.add(valueStr);
                }
            }

            // Exactly two values are required. For example, "10, 2.5" gives x=10.0 and y=2.5. The
            // tokenizer drops empty tokens, so "10,,2.5" also counts as two.
            if (items.size() == 2) {
                double x = Double.parseDouble((String) items.get(0));
                double y = Double.parseDouble((String) items.get(1));
                pd = new PointData(x, y);
            }
        } catch (Throwable t) {
            //Nothing to do
        }

        return pd;
    }

    /**
     * Reads a child property as an "x,y" pair. A missing property or malformed text gives null.
     */
    public static PointData parse2DNumber(NodeList childProperties,
        String propertyName) {
        String value = parseString(childProperties, propertyName);
        PointData pd = parsePointFromString(value);

        return pd;
    }

    /**
     * Extract a String from child property with name propertyName.
     * This method does the same as the parseString method, just that here
     * we parse a property instead of a tag attribute. Returns null is the
     * childProperties has no property with the given name
     */
    public static String parseString(NodeList childProperties,
        String propertyName) {
        if (childProperties == null) {
            return null;
        }

        Node prop = getProperty(propertyName, childProperties);
        String value = getPropertyValue(prop);

        return value;
    }

    /**
     * Return the value of an attribute with the name propertyName
     * of the set of attributes attrs
     */
    public static String getAttributeValue(NamedNodeMap attrs,
        String propertyName) {
        if (attrs == null) {
            return null;
        }

        Node attribute = attrs.getNamedItem(propertyName);

        if (attribute == null) {
            return null;
        }

        // Unlike parseString, this value is not trimmed, and an empty attribute comes back as an
        // empty string.
        String s = attribute.getNodeValue();

        return s;
    }

    public static Double parseNumber(NamedNodeMap attrs, String propertyName) {
        String s = getAttributeValue(attrs, propertyName);

        if (s != null) {
            s = s.trim();

            try {
                // Anything Double.parseDouble accepts is taken, including "1e3" and "NaN". Empty
                // or non-numeric text falls through to null.
                double num = Double.parseDouble(s);

                return new Double(num);
            } catch (Throwable t) {
                //Nothing to do
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * A missing property passes null to parseDouble. That throws, and the exception is caught, so
     * the result is null.
     */
    public static Double parseNumber(NodeList childProperties,
        String propertyName) {
        String value = parseString(childProperties, propertyName);

        try {
            double d = Double.parseDouble(value);

            return new Double(d);
        } catch (Throwable t) {
            //Nothing to do
        }

        return null;
    }

    public static String[] parseStringArray(NodeList childProperties,
        String propertyName) {
        String value = parseString(childProperties, propertyName);

        try {
            // A missing property gives null, not an empty array, while empty text gives an empty
            // array. A blank item survives as "": "a, ,b" gives three items but "a,,b" gives two.
            StringTokenizer tk = new StringTokenizer(value, ",");
            ArrayList items = new ArrayList();

            while (tk.hasMoreTokens()) {
                String valueStr = tk.nextToken();

                if (valueStr != null) {
                    valueStr = valueStr.trim();
                    items.add(valueStr);
                }
            }

            String[] retVal = new String[items.size()];

            for (int i = 0; i < items.size(); i++) {
                retVal[i] = (String) items.get(i);
            }

            return retVal;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Extract a InsetsData objectd from the value of an attribute named
     * propertyName present in attrs. If any type of error
     * occurs in the parsing process the return value for this method is
     * null.
     */
    public static InsetsData parseInsets(NamedNodeMap attrs,
        String propertyName) {
        String s = getAttributeValue(attrs, propertyName);
        InsetsData id = parseInsetsFromString(s);

        return id;
    }

    /**
     * Extract a InsetsData objectd from a child property with name
     * propertyName. If any type of error
     * occurs in the parsing process the return value for this method is
     * null.
     */
    public static InsetsData parseInsets(NodeList childProperties,
        String propertyName) {
        String value = parseString(childProperties, propertyName);

        if (value == null) {
            return null;
        }

        InsetsData id = parseInsetsFromString(value);

        return id;
    }

    /**
     * Extract a InsetsData objectd from a String. If any type of error
     * occurs in the parsing process the return value for this method is
     * null.
     */
    public static InsetsData parseInsetsFromString(String insets) {
        InsetsData id = null;

        try {
            StringTokenizer tk = new StringTokenizer(insets, ",");
            ArrayList items = new ArrayList();

            while (tk.hasMoreTokens()) {
                String valueStr = tk.nextToken();

                if (valueStr != null) {
                    valueStr = valueStr.trim();

                    // Every token must be an integer. One bad token makes the whole result null
                    // instead of being skipped.
                    int value = Integer.parseInt(valueStr);
                    items.add(new Integer(value));
                }
            }

            // The order is top, left, bottom, right. For example, "1,2,3,4" gives top=1, left=2,
            // bottom=3, right=4. Any other count gives null.
            if (items.size() == 4) {
                int top = ((Integer) items.get(0)).intValue();
                int left = ((Integer) items.get(1)).intValue();
                int bottom = ((Integer) items.get(2)).intValue();
                int right = ((Integer) items.get(3)).intValue();
                id = new InsetsData(top, left, bottom, right);
            }

            return id;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Extract a ColorData object from the value of an attribute with a
     * given name in a set of attributes. If any type of error
     * occurs in the parsing process the return value for this method is
     * null.
     */
    public static ColorData parseColor(NamedNodeMap attrs, String propertyName) {
        String s = getAttributeValue(attrs, propertyName);
        ColorData cd = parseColorFromString(s);

        return cd;
    }

    /**
     * Extract a ColorData object from a child property property with a
     * given name. If any type of error
     * occurs in the parsing process the return value for this method is
     * null.
     */
    public static ColorData parseColor(NodeList childProperties,
        String propertyName) {
        String value = parseString(childProperties, propertyName);
        ColorData cd = parseColorFromString(value);

        return cd;
    }

    /**
     * Extract a ColorData object from a String. If any type of error
     * occurs in the parsing process the return value for this method is
     * null.
     */
    public static ColorData parseColorFromString(String color) {
        ColorData cd = null;

        try {
            StringTokenizer tk = new StringTokenizer(color, ",");
            ArrayList items = new ArrayList();

            while (tk.hasMoreTokens()) {
                String valueStr = tk.nextToken();
                valueStr = valueStr.trim();

                // One non-integer token makes the whole result null.
                int i = Integer.parseInt(valueStr);
                items.add(new Integer(i));
            }

            // All four components are required in red, green, blue, alpha order. For example,
            // "255,0,0,128" is accepted, but "255,0,0" gives null.
            if (items.size() == 4) {
                int red = ((Integer) items.get(0)).intValue();
                int green = ((Integer) items.get(1)).intValue();
                int blue = ((Integer) items.get(2)).intValue();
                int alpha = ((Integer) items.get(3)).intValue();
                cd = new ColorData(red, green, blue, alpha);
            }
        } catch (Throwable t) {
            //Nothing to do
        }

        return cd;
    }

    /**
     * Extract a FontData object from a child property with a given name. If any
     * type of error occurs in the parsing process the return value for this
     * method is null.
     */
    public static FontData parseFont(NodeList childProperties,
        String propertyName) {
        String value = parseString(childProperties, propertyName);
        FontData fd = parseFontFromString(value);

        return fd;
    }

    /**
     * Extract a FontData object from the value of an attribute with a
     * given name. If any type of error
     * occurs in the parsing process the return value for this method is
     * null.
     */
    public static FontData parseFont(NamedNodeMap attrs, String propertyName) {
        String s = getAttributeValue(attrs, propertyName);
        FontData fd = parseFontFromString(s);

        return fd;
    }

    /**
     * Extract a FontData object from a String. If any type of error
     * occurs in the parsing process the return value for this method is
     * null.
     */
    public static FontData parseFontFromString(String font) {
        FontData fd = null;

        try {
            StringTokenizer tk = new StringTokenizer(font, ",");
            ArrayList items = new ArrayList();

            while (tk.hasMoreTokens()) {
                String valueStr = tk.nextToken();

                if (valueStr != null) {
                    valueStr = valueStr.trim();
                    items.add(valueStr);
                }
            }

            // The format is name, style, size, for example "Dialog, bold, 12". Only the size has
            // to parse; the style text is passed on as written.
            if (items.size() == 3) {
                String fontName = (String) items.get(0);
                String fontStyle = (String) items.get(1);
                int fontSize = Integer.parseInt((String) items.get(2));
                fd = new FontData(fontName, fontStyle, fontSize);
            }
        } catch (Throwable t) {
            //Nothing to do
        }

        return fd;
    }

    /**
     * Extract a Boolean object from the value of an attribute with a
     * given name. If the attribute is missing or its value is neither
     * "true" nor "false" the return value for this method is null.
     */
    public static Boolean parseBoolean(NamedNodeMap attrs, String propertyName) {
        if (attrs == null) {
            return null;
        }

        Node node = attrs.getNamedItem(propertyName);

        if (node == null) {
            return null;
        }

        String s = node.getNodeValue();

        if (s != null) {
            s = s.trim();
        }

        // Only "true" or "false" are recognised, in any case and with surrounding spaces. Values
        // such as "yes" or "1" give null.
        if (s != null) {
            if (s.equalsIgnoreCase("true")) {
                return Boolean.TRUE;
            }

            if (s.equalsIgnoreCase("false")) {
                return Boolean.FALSE;
            }
        }

        //************Nao encontrou o atributo, ou possui
        //os valores invalidos
        return null;
    }

    public static Boolean parseBoolean(NodeList childProperties,
        String propertyName) {
        if (childProperties == null) {
            return null;
        }

        // The text is trimmed by getPropertyValue. An element with no text child gives null.
        Node prop = getProperty(propertyName, childProperties);
        String value = getPropertyValue(prop);

        if (value != null) {
            if (value.equalsIgnoreCase("true")) {
                return Boolean.TRUE;
            }

            if (value.equalsIgnoreCase("false")) {
                return Boolean.FALSE;
            }
        }

        //************Nao encontrou o atributo, ou possui
        //os valores invalidos
        return null;
    }
}
