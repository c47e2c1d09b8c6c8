package com.selnorio.common.web;

import com.selnorio.common.attr.AbstractDocAttributes;
import com.selnorio.common.data.KeyValue;

import java.io.Serializable;
import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * The MouseEventPaser.
 */
public class MeAttributeParser implements Serializable {

  /**
   * Setup the Map of values from the XML element
   * @param obj
   * @param childNodes
   */
  public void populateMouseHandlerAttributes(AbstractDocAttributes obj, NodeList childNodes) throws Throwable {
    // Only click and double-click handlers are read; other mouse elements in the list are ignored.
    populateMouseHandlerAttributes("onMouseClick", "web", "java", obj, childNodes);
    populateMouseHandlerAttributes("onMouseDoubleClick", "web", "java", obj, childNodes);
  }

  /**
   * Setup the Map of parameters from the XML element
   * 
   * @param attr
   * @param webParam
   * @param javaParam
   * @param obj
   * @param childNodes
   * @throws Throwable
   */  
  protected void populateMouseHandlerAttributes(String attr, String webParam, String javaParam, AbstractDocAttributes obj, NodeList childNodes) throws Throwable {
    // standard check up
    if (obj == null || childNodes == null || childNodes.getLength() == 0) {
      return;
    }

    // onMouseClick?
    Node onMoseClick = getProperty(attr, childNodes);
    if (onMoseClick == null) {
      return;
    }

    // get the 2 children (web <url>; java <beanName> <beanMethod>)
    NodeList cp = onMoseClick.getChildNodes();
    if (cp == null || cp.getLength() == 0) {
      return;
    }

    // Webbrowser URL
    Node webNode = getProperty(webParam, cp);
    // Java Feature
    Node javaNode = getProperty(javaParam, cp);
    // The table is created only once an action is found, so obj gets the attribute only if a web
    // or java child exists; otherwise its earlier value stays.
    Hashtable meActions = null;
    // For the web child, the key is the url text and the value is the target text; either is null
    // when its element is absent.
    KeyValue webAction = getWebAction(webNode, "url", "target");
    if (webAction != null) {
      if (meActions == null) {
        meActions = new Hashtable();
      }
      // The key is the literal "web", not webParam, while the java action goes under javaParam.
      meActions.put("web", webAction);
    }

    // the java parameters
    KeyValue javaAction = getWebAction(javaNode, "beanName", "beanMethod");
    if (javaAction != null) {
      if (meActions == null) {
        meActions = new Hashtable();
      }
      meActions.put(javaParam, javaAction);
    }

    // set up whatever we catched for the mouse Event
    if (meActions != null) {
      obj.setAttribute(attr, meActions);
    }

  }

  /**
   * Get the 2 web parameters
   * 
   * @param node
   * @param attr1
   * @param attr2
   * @return
   */
  protected KeyValue getWebAction(Node node, String attr1, String attr2) {
    if (node != null) {
      // get the two child values in one KeyValue
      NodeList webNodeChilds = node.getChildNodes();
      if (webNodeChilds == null || webNodeChilds.getLength() <= 0) {
        return null;
      }
      String param1 = parseString(webNodeChilds, attr1);
      String param2 = parseString(webNodeChilds, attr2);

      // An element without children gives no action (above). One with children but without
      // either named child still gives a KeyValue, with null texts.
      KeyValue kv = new KeyValue(param1, param2);
      
      return kv;
    }
    return null;
  }

  /**
   * find a certain property node
   */
  protected Node getProperty(String propertyName, NodeList propertiesList) {
    // Only Element nodes are compared, after trimming and ignoring case; the first match wins and
    // later duplicates are ignored.
    for (int i = 0; propertiesList != null && i < propertiesList.getLength(); i++) {
      Node aProperty = propertiesList.item(i);
      if (aProperty instanceof Element) {
        String nodeName = aProperty.getNodeName();
        if (nodeName != null) {
          nodeName = nodeName.trim();
          if (nodeName.equalsIgnoreCase(propertyName)) {
            return aProperty;
          }
        }
      }
    }
    return null;
  }

  /**
   * Parse the string value of the named property
   * 
   * @param childProperties
   * @param propertyName
   * @return
   */
  protected String parseString(NodeList childProperties, String propertyName) {
    if (childProperties == null) {
      return null;
    }

    Node prop = getProperty(propertyName, childProperties);
    String value = getPropertyValue(prop);
    return value;
  }

  /**
   * Parse the string property taking the first text child ONLY!
   * 
   * @param property
   * @return
   */
  protected String getPropertyValue(Node property) {
    if (property == null) {
      return null;
    }
    
    // get the childs of the property 
    NodeList childs = property.getChildNodes();
    
    // iterate to get the first text child
    for (int i = 0; childs != null && i < childs.getLength(); i++) {
      Node aChildNode = childs.item(i);
      // CDATA sections are Text nodes in DOM, so they count too. The value is trimmed, so
      // whitespace-only text yields "" rather than null, and nested elements are skipped.
      if (aChildNode instanceof Text) {
        String value = aChildNode.getNodeValue();
        if (value != null) {
          value = value.trim();
          return value;
        }
      }
    }
    return null;
  }
}
