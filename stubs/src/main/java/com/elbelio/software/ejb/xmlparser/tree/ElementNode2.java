/*
 * Stand-in for the tree package of the XML parser the product carried; see NodeBase.
 */
package com.elbelio.software.ejb.xmlparser.tree;

/**
 * An element created under a namespace aware parse; it behaves as an ElementNode.
 */
public class ElementNode2 extends ElementNode {
}
