/*
 * Stand-in for the tree package of the XML parser the product carried; see NodeBase.
 */
package com.elbelio.software.ejb.xmlparser.tree;

import com.elbelio.software.ejb.xmlparser.dom.Element;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.DOMException;

/**
 * A node that holds children: the document and the elements.
 */
public abstract class ParentNode extends NodeBase {

    private final List<NodeBase> children = new ArrayList<NodeBase>();

    public Node item(int index) {
        return index < 0 || index >= children.size() ? null : children.get(index);
    }

    public int getLength() {
        return children.size();
    }

    int indexOf(Node child) {
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i) == child) {
                return i;
            }
        }
        return -1;
    }

    public Node getFirstChild() {
        return item(0);
    }

    public Node getLastChild() {
        return item(children.size() - 1);
    }

    public boolean hasChildNodes() {
        return !children.isEmpty();
    }

    /**
     * A node made by another document is taken as it is and keeps its own owner document in this
     * stub, unlike the DOM, which rejects such a child with WRONG_DOCUMENT_ERR.
     */
    private NodeBase checkChild(Node newChild) throws DOMException {
        if (!(newChild instanceof NodeBase) || newChild instanceof AttributeNode
                || newChild instanceof XmlDocument) {
            throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, "not a child node: " + newChild);
        }
        for (Node p = this; p != null; p = p.getParentNode()) {
            if (p == newChild) {
                throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, "a node cannot hold itself");
            }
        }
        return (NodeBase) newChild;
    }

    private void adopt(NodeBase child) {
        if (child.parent != null) {
            child.parent.removeChild(child);
        }
        child.parent = this;
        XmlDocument doc = this instanceof XmlDocument ? (XmlDocument) this : ownerDocument;
        if (doc != null && child.ownerDocument == null) {
            child.setOwnerDocument(doc);
        }
    }

    public Node appendChild(Node newChild) throws DOMException {
        if (newChild instanceof DocumentFragmentNode) {
            DocumentFragmentNode fragment = (DocumentFragmentNode) newChild;
            while (fragment.hasChildNodes()) {
                appendChild(fragment.getFirstChild());
            }
            return newChild;
        }
        NodeBase child = checkChild(newChild);
        adopt(child);
        children.add(child);
        return newChild;
    }

    public Node insertBefore(Node newChild, Node refChild) throws DOMException {
        if (refChild == null) {
            return appendChild(newChild);
        }
        if (indexOf(refChild) < 0) {
            throw new DOMException(DOMException.NOT_FOUND_ERR, "reference node is not a child");
        }
        if (newChild instanceof DocumentFragmentNode) {
            DocumentFragmentNode fragment = (DocumentFragmentNode) newChild;
            while (fragment.hasChildNodes()) {
                insertBefore(fragment.getFirstChild(), refChild);
            }
            return newChild;
        }
        NodeBase child = checkChild(newChild);
        adopt(child);
        children.add(indexOf(refChild), child);
        return newChild;
    }

    public Node replaceChild(Node newChild, Node oldChild) throws DOMException {
        if (indexOf(oldChild) < 0) {
            throw new DOMException(DOMException.NOT_FOUND_ERR, "old node is not a child");
        }
        if (newChild != oldChild) {
            insertBefore(newChild, oldChild);
            removeChild(oldChild);
        }
        return oldChild;
    }

    public Node removeChild(Node oldChild) throws DOMException {
        int i = indexOf(oldChild);
        if (i < 0) {
            throw new DOMException(DOMException.NOT_FOUND_ERR, "not a child");
        }
        NodeBase child = children.remove(i);
        child.parent = null;
        return oldChild;
    }

    /**
     * Joins adjacent text nodes and drops empty ones, down the whole subtree.
     */
    public void normalize() {
        for (int i = 0; i < children.size(); i++) {
            NodeBase child = children.get(i);
            if (child.getNodeType() == TEXT_NODE) {
                TextNode text = (TextNode) child;
                while (i + 1 < children.size() && children.get(i + 1).getNodeType() == TEXT_NODE) {
                    text.appendData(((TextNode) children.get(i + 1)).getData());
                    removeChild(children.get(i + 1));
                }
                if (text.getLength() == 0) {
                    removeChild(text);
                    i--;
                }
            } else {
                child.normalize();
            }
        }
    }

    /**
     * The elements of the subtree with this tag name ("*" for all), in document order.
     */
    public NodeList getElementsByTagName(String name) {
        List<Node> found = new ArrayList<Node>();
        collect(this, name, found);
        // The list is a snapshot that later changes to the tree do not reach in this stub, unlike
        // the DOM, whose getElementsByTagName list is live.
        return new ListNodeList(found);
    }

    private static void collect(ParentNode node, String name, List<Node> found) {
        for (NodeBase child : node.children) {
            if (child instanceof ElementNode) {
                if ("*".equals(name) || name.equals(((Element) child).getTagName())) {
                    found.add(child);
                }
                collect((ParentNode) child, name, found);
            }
        }
    }

    /**
     * Writes the children of this node.
     */
    public void writeChildrenXml(XmlWriteContext context) throws IOException {
        for (NodeBase child : new ArrayList<NodeBase>(children)) {
            child.writeXml(context);
        }
    }

    void copyChildren(ParentNode to, XmlDocument doc) {
        for (NodeBase child : children) {
            to.appendChild(doc.importNode(child, true));
        }
    }

    static final class ListNodeList implements NodeList {
        private final List<Node> nodes;

        ListNodeList(List<Node> nodes) {
            this.nodes = nodes;
        }

        public Node item(int index) {
            return index < 0 || index >= nodes.size() ? null : nodes.get(index);
        }

        public int getLength() {
            return nodes.size();
        }
    }
}
