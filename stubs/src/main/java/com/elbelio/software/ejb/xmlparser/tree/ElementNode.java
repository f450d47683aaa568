/*
 * Stand-in for the tree package of the XML parser the product carried; see NodeBase.
 */
package com.elbelio.software.ejb.xmlparser.tree;

import com.elbelio.software.ejb.xmlparser.dom.Attr;
import com.elbelio.software.ejb.xmlparser.dom.NamedNodeMap;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;

import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.DOMException;

/**
 * An element: a tag name, attributes and children. Subclasses made by an ElementFactory get
 * their tag name set by the document that creates them. An element is also a ParseContext, as
 * the callers hand one to the doneParse of another.
 */
public class ElementNode extends ParentNode implements ElementEx, ParseContext {

    private String tag;
    private final AttributeSet attributes = new AttributeSet(this);

    public ElementNode() {
    }

    public ElementNode(String tag) {
        this.tag = tag;
    }

    protected void setTag(String tag) {
        this.tag = tag;
    }

    public String getTagName() {
        return tag;
    }

    public String getNodeName() {
        return tag;
    }

    public String getLocalName() {
        if (tag == null) {
            return null;
        }
        int colon = tag.indexOf(':');
        return colon < 0 ? tag : tag.substring(colon + 1);
    }

    public short getNodeType() {
        return ELEMENT_NODE;
    }

    public NamedNodeMap getAttributes() {
        return attributes;
    }

    public boolean hasAttributes() {
        return attributes.getLength() > 0;
    }

    /**
     * The value of the attribute, "" when it is not there.
     */
    public String getAttribute(String name) {
        Attr a = (Attr) attributes.getNamedItem(name);
        return a == null ? "" : a.getValue();
    }

    public boolean hasAttribute(String name) {
        return attributes.getNamedItem(name) != null;
    }

    public void setAttribute(String name, String value) throws DOMException {
        AttributeNode a = (AttributeNode) attributes.getNamedItem(name);
        if (a != null) {
            a.setValue(value);
        } else {
            a = new AttributeNode(name, value);
            a.setOwnerDocument(ownerDocument);
            attributes.setNamedItem(a);
        }
    }

    public void removeAttribute(String name) throws DOMException {
        if (attributes.getNamedItem(name) != null) {
            // Unlike DOM, a removed attribute that has a default in the DTD does not come back
            // with that default; it is simply gone.
            attributes.removeNamedItem(name);
        }
    }

    public Attr getAttributeNode(String name) {
        return (Attr) attributes.getNamedItem(name);
    }

    public Attr setAttributeNode(Attr newAttr) throws DOMException {
        return (Attr) attributes.setNamedItem(newAttr);
    }

    public Attr removeAttributeNode(Attr oldAttr) throws DOMException {
        if (attributes.getNamedItem(oldAttr.getName()) != oldAttr) {
            throw new DOMException(DOMException.NOT_FOUND_ERR, oldAttr.getName());
        }
        return (Attr) attributes.removeNamedItem(oldAttr.getName());
    }

    public String getAttributeNS(String namespaceURI, String localName) {
        // The namespace URI plays no part here or in the other NS lookups below; only the local
        // name is matched, where DOM matches both.
        Attr a = (Attr) attributes.getNamedItemNS(namespaceURI, localName);
        return a == null ? "" : a.getValue();
    }

    public void setAttributeNS(String namespaceURI, String qualifiedName, String value) throws DOMException {
        // The namespace URI is dropped and the qualified name is stored as a plain name, so the
        // new attribute carries no namespace, unlike DOM.
        setAttribute(qualifiedName, value);
    }

    public void removeAttributeNS(String namespaceURI, String localName) throws DOMException {
        if (attributes.getNamedItemNS(namespaceURI, localName) != null) {
            attributes.removeNamedItemNS(namespaceURI, localName);
        }
    }

    public Attr getAttributeNodeNS(String namespaceURI, String localName) {
        return (Attr) attributes.getNamedItemNS(namespaceURI, localName);
    }

    public Attr setAttributeNodeNS(Attr newAttr) throws DOMException {
        return setAttributeNode(newAttr);
    }

    public NodeList getElementsByTagNameNS(String namespaceURI, String localName) {
        // The namespace URI is ignored and the local name is passed on as a tag name, unlike DOM,
        // which matches on namespace and local name.
        return getElementsByTagName(localName);
    }

    public boolean hasAttributeNS(String namespaceURI, String localName) {
        return attributes.getNamedItemNS(namespaceURI, localName) != null;
    }

    void setOwnerDocument(XmlDocument doc) {
        super.setOwnerDocument(doc);
        for (AttributeNode a : attributes.list) {
            a.setOwnerDocument(doc);
        }
        for (int i = 0; i < getLength(); i++) {
            ((NodeBase) item(i)).setOwnerDocument(doc);
        }
    }

    /**
     * A copy of the same class with the same tag and attributes, and with deep, copies of the
     * children.
     */
    public Node cloneNode(boolean deep) {
        ElementNode copy;
        try {
            copy = getClass().newInstance();
        } catch (Exception e) {
            copy = new ElementNode();
        }
        copy.setTag(tag);
        copy.setOwnerDocument(ownerDocument);
        for (AttributeNode a : attributes.list) {
            copy.setAttribute(a.getName(), a.getValue());
        }
        if (deep) {
            for (int i = 0; i < getLength(); i++) {
                copy.appendChild(item(i).cloneNode(true));
            }
        }
        return copy;
    }

    /**
     * Writes the element; with pretty output, child elements go on their own indented lines.
     */
    public void writeXml(XmlWriteContext context) throws IOException {
        Writer out = context.getWriter();
        out.write('<');
        out.write(tag);
        for (AttributeNode a : attributes.list) {
            out.write(' ');
            a.writeXml(context);
        }
        if (!hasChildNodes()) {
            out.write("/>");
            return;
        }
        out.write('>');
        boolean elementContent = false;
        for (int i = 0; i < getLength() && !elementContent; i++) {
            elementContent = item(i) instanceof ElementNode;
        }
        if (context.isPrettyOutput() && elementContent) {
            int level = context.getIndentLevel();
            context.setIndentLevel(level + 1);
            for (int i = 0; i < getLength(); i++) {
                NodeBase child = (NodeBase) item(i);
                if (child.getNodeType() == TEXT_NODE && ((TextNode) child).getData().trim().length() == 0) {
                    continue;
                }
                context.printIndent();
                child.writeXml(context);
            }
            context.setIndentLevel(level);
            context.printIndent();
        } else {
            writeChildrenXml(context);
        }
        out.write("</");
        out.write(tag);
        out.write('>');
    }
}
