package com.sun.enterprise.deployment.xml;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One element of a parsed deployment descriptor, seen as a tree: its name, its text value and
 * its child elements by name. Only the immediate children are searched.
 */
public class XMLTree {

    /**
     * Each call that finds a child wraps it in a new XMLTree, so two trees over the same element
     * are different objects.
     */
    private final Element element;

    public XMLTree(Element element) {
        this.element = element;
    }

    /**
     * The element name, for example "taglib".
     */
    public String getName() {
        return element.getTagName();
    }

    /**
     * The trimmed text of the element, "" when it holds none.
     */
    public String getValue() {
        // The element's own tag name is passed as the child name.
        return XMLUtils2.getTextFor(element, element.getTagName());
    }

    /**
     * The first child element with the name, null when there is none.
     */
    public XMLTree getFirstElement(String name) {
        Node node = XMLUtils2.getFirstNodeUnder(element, name);
        return node == null ? null : new XMLTree((Element) node);
    }

    /**
     * The child elements with the name, as XMLTree, in document order.
     */
    public Enumeration elements(String name) {
        // The children are wrapped eagerly into a new Vector, so the returned enumeration does not
        // change if the DOM is edited afterwards.
        Vector trees = new Vector();
        for (Enumeration e = XMLUtils2.getNodesUnder(element, name); e.hasMoreElements();) {
            trees.addElement(new XMLTree((Element) e.nextElement()));
        }
        return trees.elements();
    }
}
