package com.elbelio.software.ejb.xmlparser.dom;

import org.w3c.dom.DOMException;

/**
 * The Text interface represents the textual content (termed character data in
 * XML) of an Element or Attr.
 * 
 * 
 */
public interface Text extends CharacterData {
    /**
     * Breaks into two at specified offset position in the object, ana new
     * separate objects are created in the parallel of the node. When node has
     * parents, new node is inserted as the next sibling object of original
     * object. When original object doesn't have any parents, the node which is
     * disconnected from the document tree can be changed.
     * 
     * @param offset
     *            the character offset at which to split
     * @return Text interface
     * @throws DOMException
     */
    public Text splitText(int offset) throws DOMException;

}
