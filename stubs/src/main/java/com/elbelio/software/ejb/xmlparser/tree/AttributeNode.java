/*
 * Stand-in for the tree package of the XML parser the product carried; see NodeBase.
 */
package com.elbelio.software.ejb.xmlparser.tree;

import com.elbelio.software.ejb.xmlparser.dom.Attr;
import com.elbelio.software.ejb.xmlparser.dom.Element;
import com.elbelio.software.ejb.xmlparser.dom.Node;

import java.io.IOException;

/**
 * An attribute of an element.
 */
public class AttributeNode extends NodeBase implements Attr {

    private final String name;
    private String value;
    /**
     * Nothing here sets this to false, so an attribute defaulted from a DTD still reports true,
     * where DOM reports false for such attributes.
     */
    private boolean specified = true;
    ElementNode ownerElement;

    public AttributeNode(String name, String value) {
        this.name = name;
        this.value = value == null ? "" : value;
    }

    public String getNodeName() {
        return name;
    }

    public String getName() {
        return name;
    }

    public String getLocalName() {
        int colon = name.indexOf(':');
        return colon < 0 ? name : name.substring(colon + 1);
    }

    public short getNodeType() {
        return ATTRIBUTE_NODE;
    }

    public String getNodeValue() {
        return value;
    }

    public void setNodeValue(String value) {
        setValue(value);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value == null ? "" : value;
        specified = true;
    }

    public boolean getSpecified() {
        return specified;
    }

    public Element getOwnerElement() {
        return ownerElement;
    }

    public Node getParentNode() {
        return null;
    }

    public Node cloneNode(boolean deep) {
        AttributeNode copy = new AttributeNode(name, value);
        copy.setOwnerDocument(ownerDocument);
        return copy;
    }

    public void writeXml(XmlWriteContext context) throws IOException {
        context.getWriter().write(name + "=\"" + XmlWriteContext.escape(value, true) + "\"");
    }
}
