/*
 * Stand-in for the tree package of the XML parser the product carried; see NodeBase.
 */
package com.elbelio.software.ejb.xmlparser.tree;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The TreeWalker for a tree of the JDK's DOM (org.w3c.dom).
 */
public class TreeWalker2 {

    private final Node startPoint;
    private Node current;

    public TreeWalker2(Node initial) {
        if (initial == null) {
            throw new IllegalArgumentException("no node to walk");
        }
        startPoint = initial;
        current = initial;
    }

    public Node getNext() {
        if (current == null) {
            return null;
        }
        Node next = current.getFirstChild();
        if (next != null) {
            return current = next;
        }
        for (Node here = current; here != null && here != startPoint; here = here.getParentNode()) {
            next = here.getNextSibling();
            if (next != null) {
                return current = next;
            }
        }
        return current = null;
    }

    public Element getNextElement(String tag) {
        for (Node next = getNext(); next != null; next = getNext()) {
            if (next.getNodeType() == Node.ELEMENT_NODE && (tag == null || tag.equals(next.getNodeName()))) {
                return (Element) next;
            }
        }
        return null;
    }
}
