/*
 * Declares the contract every node of the parser's document tree meets: a type code, a name and
 * value, links to its parent, children, siblings and owner document, methods that change the child
 * list, and namespace details. Methods that change a node declare the W3C DOMException, so callers
 * handle the same exception type as with the standard DOM.
 */
package com.elbelio.software.ejb.xmlparser.dom;

import org.w3c.dom.DOMException;

/**
 * The Node interface is the base of every node of the document tree: elements, attributes,
 * text, comments and the document itself.
 */
public interface Node {

    /**
     * Codes returned by getNodeType; they run from 1 to 12 and match the node type codes of the
     * W3C DOM, so a switch on getNodeType can use the same numbers.
     */
    public static final short ELEMENT_NODE = 1;
    public static final short ATTRIBUTE_NODE = 2;
    public static final short TEXT_NODE = 3;
    public static final short CDATA_SECTION_NODE = 4;
    public static final short ENTITY_REFERENCE_NODE = 5;
    public static final short ENTITY_NODE = 6;
    public static final short PROCESSING_INSTRUCTION_NODE = 7;
    public static final short COMMENT_NODE = 8;
    public static final short DOCUMENT_NODE = 9;
    public static final short DOCUMENT_TYPE_NODE = 10;
    public static final short DOCUMENT_FRAGMENT_NODE = 11;
    public static final short NOTATION_NODE = 12;

    public String getNodeName();

    /**
     * The value of a text, comment, attribute or processing instruction node; null for elements
     * and the document.
     */
    public String getNodeValue() throws DOMException;

    /**
     * Declares DOMException, as getNodeValue does, so a caller handles the same exception when
     * reading or setting a value.
     */
    public void setNodeValue(String nodeValue) throws DOMException;

    public short getNodeType();

    public Node getParentNode();

    public NodeList getChildNodes();

    public Node getFirstChild();

    public Node getLastChild();

    public Node getPreviousSibling();

    public Node getNextSibling();

    public NamedNodeMap getAttributes();

    public Document getOwnerDocument();

    /**
     * Each of these four methods changing the child list returns a Node and declares DOMException;
     * a caller must be ready for that exception on any change to the tree.
     */
    public Node insertBefore(Node newChild, Node refChild) throws DOMException;

    public Node replaceChild(Node newChild, Node oldChild) throws DOMException;

    public Node removeChild(Node oldChild) throws DOMException;

    public Node appendChild(Node newChild) throws DOMException;

    public boolean hasChildNodes();

    /**
     * The flag chooses between copying only this node (false) and copying it together with its
     * subtree (true).
     */
    public Node cloneNode(boolean deep);

    public void normalize();

    public boolean isSupported(String feature, String version);

    public String getNamespaceURI();

    public String getPrefix();

    public void setPrefix(String prefix) throws DOMException;

    public String getLocalName();

    public boolean hasAttributes();
}
