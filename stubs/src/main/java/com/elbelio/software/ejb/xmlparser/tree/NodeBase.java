/*
 * Stand-in for the tree package of the XML parser the product carried (an XML document tree
 * over the product's own DOM interfaces, built from SAX events, that writes itself back as XML).
 * Parsing hands on to the JDK's own SAX parser (see the parser package).
 */
package com.elbelio.software.ejb.xmlparser.tree;

import com.elbelio.software.ejb.xmlparser.dom.Document;
import com.elbelio.software.ejb.xmlparser.dom.NamedNodeMap;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;

import java.io.IOException;
import java.io.StringWriter;

import org.w3c.dom.DOMException;

/**
 * Base of every node: parent, owner document and the leaf behaviour (no children).
 * A node is also the NodeList of its own children.
 */
public abstract class NodeBase implements Node, NodeList {

    ParentNode parent;
    XmlDocument ownerDocument;

    public Node getParentNode() {
        return parent;
    }

    public Document getOwnerDocument() {
        return ownerDocument;
    }

    void setOwnerDocument(XmlDocument doc) {
        ownerDocument = doc;
    }

    public String getNodeValue() throws DOMException {
        return null;
    }

    public void setNodeValue(String value) throws DOMException {
    }

    public NodeList getChildNodes() {
        return this;
    }

    public Node item(int index) {
        return null;
    }

    public int getLength() {
        return 0;
    }

    public Node getFirstChild() {
        return null;
    }

    public Node getLastChild() {
        return null;
    }

    public boolean hasChildNodes() {
        return false;
    }

    public Node getPreviousSibling() {
        return parent == null ? null : parent.item(parent.indexOf(this) - 1);
    }

    public Node getNextSibling() {
        return parent == null ? null : parent.item(parent.indexOf(this) + 1);
    }

    public NamedNodeMap getAttributes() {
        return null;
    }

    public boolean hasAttributes() {
        return false;
    }

    public Node insertBefore(Node newChild, Node refChild) throws DOMException {
        throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, "no children allowed here");
    }

    public Node replaceChild(Node newChild, Node oldChild) throws DOMException {
        throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, "no children allowed here");
    }

    public Node removeChild(Node oldChild) throws DOMException {
        throw new DOMException(DOMException.NOT_FOUND_ERR, "no such child");
    }

    public Node appendChild(Node newChild) throws DOMException {
        throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, "no children allowed here");
    }

    public void normalize() {
    }

    public boolean isSupported(String feature, String version) {
        return "XML".equalsIgnoreCase(feature);
    }

    /**
     * Null for every node in this stub, even elements from a namespace aware parse, where DOM
     * Level 2 gives the element's namespace.
     */
    public String getNamespaceURI() {
        return null;
    }

    public String getPrefix() {
        return null;
    }

    public void setPrefix(String prefix) throws DOMException {
        throw new DOMException(DOMException.NAMESPACE_ERR, "namespaces are not supported");
    }

    public String getLocalName() {
        return null;
    }

    /**
     * Writes this node as XML text.
     */
    public abstract void writeXml(XmlWriteContext context) throws IOException;

    public String toString() {
        StringWriter out = new StringWriter();
        try {
            writeXml(new XmlWriteContext(out));
        } catch (IOException e) {
            return super.toString();
        }
        return out.toString();
    }
}
