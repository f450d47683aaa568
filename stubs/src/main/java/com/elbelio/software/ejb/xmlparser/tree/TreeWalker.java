/*
 * Stand-in for the tree package of the XML parser the product carried; see NodeBase.
 */
package com.elbelio.software.ejb.xmlparser.tree;

import com.elbelio.software.ejb.xmlparser.dom.Element;
import com.elbelio.software.ejb.xmlparser.dom.Node;

/**
 * Walks the subtree below a node in document order; the node itself is not returned.
 */
public class TreeWalker {

    private final Node startPoint;
    private Node current;

    public TreeWalker(Node initial) {
        if (initial == null) {
            throw new IllegalArgumentException("no node to walk");
        }
        startPoint = initial;
        current = initial;
    }

    public Node getCurrent() {
        return current;
    }

    /**
     * The next node of the walk, null at the end.
     */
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

    /**
     * The next element with this tag name (any element when tag is null), null when there is none.
     */
    public Element getNextElement(String tag) {
        for (Node next = getNext(); next != null; next = getNext()) {
            if (next.getNodeType() == Node.ELEMENT_NODE && (tag == null || tag.equals(next.getNodeName()))) {
                return (Element) next;
            }
        }
        return null;
    }

    public void reset() {
        current = startPoint;
    }
}
