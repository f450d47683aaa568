/*
 * Stand-in for the tree package of the XML parser the product carried; see NodeBase.
 */
package com.elbelio.software.ejb.xmlparser.tree;

/**
 * The context of a parse that built a tree, handed to the nodes when they are done; the
 * XmlDocumentBuilder is one.
 */
public interface ParseContext {
}
