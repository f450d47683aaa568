/*
 * Stand-in for the tree package of the XML parser the product carried; see NodeBase.
 */
package com.elbelio.software.ejb.xmlparser.tree;

import com.elbelio.software.ejb.xmlparser.dom.Element;

/**
 * An element of the tree, as an ElementFactory creates it.
 */
public interface ElementEx extends Element {
}
