/*
 * Stand-in for the tree package of the XML parser the product carried; see NodeBase.
 */
package com.elbelio.software.ejb.xmlparser.tree;

/**
 * Creates the element object for a tag name, so a document can hold its own element classes.
 * The document sets the tag name and owner on what is returned.
 */
public interface ElementFactory {

    public ElementEx createElementEx(String tag);

    public ElementEx createElementEx(String uri, String tag);
}
