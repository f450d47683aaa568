/*
 * Stand-in for the tree package of the XML parser the product carried; see NodeBase.
 */
package com.elbelio.software.ejb.xmlparser.tree;

import com.elbelio.software.ejb.xmlparser.dom.NamedNodeMap;
import com.elbelio.software.ejb.xmlparser.dom.Node;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.DOMException;

/**
 * The attributes of one element, in the order they were set. An empty set (no owner) stands for
 * the entities and notations of a doctype.
 */
class AttributeSet implements NamedNodeMap {

    private final ElementNode owner;
    final List<AttributeNode> list = new ArrayList<AttributeNode>();

    AttributeSet(ElementNode owner) {
        this.owner = owner;
    }

    public Node getNamedItem(String name) {
        for (AttributeNode a : list) {
            if (a.getName().equals(name)) {
                return a;
            }
        }
        return null;
    }

    public Node setNamedItem(Node arg) throws DOMException {
        if (owner == null) {
            throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "read only");
        }
        if (!(arg instanceof AttributeNode)) {
            throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, "not an attribute: " + arg);
        }
        AttributeNode attr = (AttributeNode) arg;
        if (attr.ownerElement != null && attr.ownerElement != owner) {
            throw new DOMException(DOMException.INUSE_ATTRIBUTE_ERR, attr.getName());
        }
        AttributeNode old = (AttributeNode) getNamedItem(attr.getName());
        if (old == attr) {
            return null;
        }
        if (old != null) {
            list.set(list.indexOf(old), attr);
            old.ownerElement = null;
        } else {
            list.add(attr);
        }
        attr.ownerElement = owner;
        return old;
    }

    public Node removeNamedItem(String name) throws DOMException {
        AttributeNode old = (AttributeNode) getNamedItem(name);
        if (old == null) {
            throw new DOMException(DOMException.NOT_FOUND_ERR, name);
        }
        list.remove(old);
        old.ownerElement = null;
        return old;
    }

    public Node item(int index) {
        return index < 0 || index >= list.size() ? null : list.get(index);
    }

    public int getLength() {
        return list.size();
    }

    /**
     * Unlike DOM, the namespace URI is ignored: the first attribute whose local name matches is
     * returned, whatever its namespace.
     */
    public Node getNamedItemNS(String namespaceURI, String localName) {
        for (AttributeNode a : list) {
            if (a.getLocalName().equals(localName)) {
                return a;
            }
        }
        return null;
    }

    public Node setNamedItemNS(Node arg) throws DOMException {
        // Keyed by qualified name, as setNamedItem is, and not by namespace URI and local name as
        // in DOM, so an attribute with the same name in another namespace gets replaced.
        return setNamedItem(arg);
    }

    public Node removeNamedItemNS(String namespaceURI, String localName) throws DOMException {
        Node old = getNamedItemNS(namespaceURI, localName);
        if (old == null) {
            throw new DOMException(DOMException.NOT_FOUND_ERR, localName);
        }
        return removeNamedItem(old.getNodeName());
    }
}
