package com.ibm.integratedrepository.webapp.cdi.config;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Configuration utility to acquire configuration value or map/list from XML Document
 */
public class ConfigUtil {
    /**
     *  Root tag name of the configuration XML element.
     */
    public static final String ROOT_TAG_NAME = "configs";

    /**
     * Group tag name of the configuration XML element.
     */
    public static final String GROUP_TAG_NAME = "config-group";

    /**
     * Element tag name of the configuration XML element.
     */
    public static final String ELEMENT_TAG_NAME = "config";

    /**
     * Element tag name of the list/map configuration XML element.
     */
    public static final String VALUE_TAG_NAME = "value";

    /**
     * Element tag name of the list XML element.
     */
    public static final String LIST_TAG_NAME = "list";

    /**
     * Element tag name of the map XML element.
     */
    public static final String MAP_TAG_NAME = "map";

    /**
     * Element tag name of the map entry XML element.
     */
    public static final String ENTRY_TAG_NAME = "entry";

    /**
     * Attribute name of the &lt;config&gt; tag name of the configuration XML element.
     */
    public static final String ID_ATTRIBUTE_NAME = "name";

    /**
     * Attribute name of the &lt;value&gt; tag name of the configuration XML element.
     */
    public static final String VALUE_ATTRIBUTE_NAME = "value";

    /**
     * Attribute name of the &lt;entry&gt; tag name of the configuration XML element.
     */
    public static final String MAP_KEY_ATTRIBUTE_NAME = "key";

    /**
     * Regular expression matching the single-dot delimiter of a configuration id.
     */
    public static final String DELIMITER_EXPRESSION = "\\.";

    private ConfigUtil() {
        /* NOP */ }

    /**
     * Return XPath expression from id composed of dot-delimited names e.g. "abc.def.ghi" ... /configs/config-group[@name='abc']/config-group[@name='def']/config[@name='ghi']
     *
     * @param configName The name to identify the configuration target divided by '.'
     * @return XPath expression
     */
    public static String getXpathExpression(String configName) {
        // Each dot-separated name is inserted into an XPath string literal unescaped, so names
        // must not contain a single quote.
        if (configName == null)
            return null;

        StringBuilder sb = new StringBuilder();
        sb.append("/").append(ROOT_TAG_NAME);
        // A single name with no dot produces no group steps, e.g. "timeout" becomes
        // /configs/config[@name='timeout'].
        String[] names = configName.split(DELIMITER_EXPRESSION);
        // split drops trailing empty strings, so "a.b." behaves like "a.b"; an empty configName
        // yields one empty name.
        int lastIndex = names.length - 1;

        // Set all configuration groups
        for (int i = 0; i < lastIndex; i++) {
            sb.append("/").append(GROUP_TAG_NAME).append("[@").append(ID_ATTRIBUTE_NAME).append("='").append(names[i]).append("']");
        }
        // Set an element
        sb.append("/").append(ELEMENT_TAG_NAME).append("[@").append(ID_ATTRIBUTE_NAME).append("='").append(names[lastIndex]).append("']");

        return sb.toString();
    }

    /**
     * Return configuration node specified by the XPath expression from the given node.
     *
     * @param xpathExpression The XPath expression to search configuration node
     * @param node Node to be processed with the XPath expression
     * @return Configuration node if exists, otherwise null is returned
     */
    public static Node getConfigNode(String xpathExpression, Node node) throws XPathExpressionException {
        // Null input, including a document with no root element, returns null, which callers treat
        // as an absent configuration.
        if (xpathExpression == null || node == null)
            return null;
        else
            return (Node) newXPath().evaluate(xpathExpression, node, XPathConstants.NODE);
    }

    /**
     * Return value of the given configuration node.
     *
     *  There are two ways to specify a configuration value.
     *  <ul>
     *   <li>1) Use value element e.g. <code>&lt;config name="enabled"&gt;&lt;value&gt;true&lt;/value&gt;&lt;/config&gt;</code>
     *   <li>2) Use attribute e.g. <code>&lt;config name="enabled" value="true"&gt;</code>
     *  </ul>
     *
     * @param node Node to be processed with the XPath expression
     * @return Value of the specified node
     */
    public static String getConfigValue(Node node) throws XPathExpressionException {
        if (node == null) {
            return null;
        }
        // 1) value element first
        String value = null;
        // A value child element takes precedence over the value attribute when both are present;
        // only the first value element is read.
        Node taggedValueNode = (Node) newXPath().evaluate(VALUE_TAG_NAME, node, XPathConstants.NODE);
        if (taggedValueNode != null) {
            value = taggedValueNode.getTextContent();
        } else {
            // 2) then the value attribute
            Node attribute = node.getAttributes().getNamedItem(VALUE_ATTRIBUTE_NAME);
            if (attribute != null) {
                value = attribute.getTextContent();
            }
        }
        return value;
    }

    /**
     * Return a list of the values under the list element of the given node.
     *
     * @param node Node to be processed with the XPath expression
     * @return List
     */
    public static List<String> getConfigValueList(Node node) throws XPathExpressionException {
        List<String> list = new ArrayList<>();
        if (node != null) {
            // Only value elements directly under a list child are collected, in document order; an
            // element without a list yields an empty list.
            NodeList valueNodes = (NodeList) newXPath().evaluate(LIST_TAG_NAME + "/" + VALUE_TAG_NAME, node, XPathConstants.NODESET);
            if (valueNodes != null) {
                for (int i = 0; i < valueNodes.getLength(); i++) {
                    list.add(valueNodes.item(i).getTextContent());
                }
            }
        }
        return list;
    }

    /**
     * Return a map of the entries under the map element of the given node.
     *
     * @param node Node to be processed with the XPath expression
     * @return Map
     */
    public static Map<String, String> getConfigValueMap(Node node) throws XPathExpressionException {
        // LinkedHashMap keeps entries in document order; a repeated key keeps its first position
        // but takes the last value.
        Map<String, String> map = new LinkedHashMap<>();
        if (node != null) {
            NodeList valueNodes = (NodeList) newXPath().evaluate(MAP_TAG_NAME + "/" + ENTRY_TAG_NAME, node, XPathConstants.NODESET);
            if (valueNodes != null) {
                for (int i = 0; i < valueNodes.getLength(); i++) {
                    Node entry = valueNodes.item(i);
                    Node key = entry.getAttributes().getNamedItem(MAP_KEY_ATTRIBUTE_NAME);
                    // An entry without a key attribute is stored under a null key.
                    String keyString = key != null ? key.getTextContent() : null;
                    // The entry's text content is used, so nested markup inside an entry is
                    // flattened to its text.
                    String value = entry.getTextContent();
                    map.put(keyString, value);
                }
            }
        }
        return map;
    }

    /**
     * A fresh XPath is created per call because XPath objects are not thread-safe.
     */
    private static XPath newXPath() {
        return XPathFactory.newInstance().newXPath();
    }

    /**
     * Create a new configuration node from the given name and XML.
     *
     * @param name The name to identify the configuration target divided by '.'
     * @param xml XML string to build configuration node
     * @return Configuration node
     */
    public static Node createConfigNode(String name, String xml) throws SAXException, IOException, ParserConfigurationException {
        // %1$s reuses the tag name for the closing tag, e.g. name "a.b" and xml "<list/>" gives
        // <config name="a.b"><list/></config>; name and xml are not escaped.
        String nodeXml = String.format(
                "<%s %s=\"%s\">%s</%1$s>",
                ELEMENT_TAG_NAME,
                ID_ATTRIBUTE_NAME,
                name,
                xml);
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(nodeXml))).getDocumentElement();
    }

}
