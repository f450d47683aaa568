package com.elbelio.software.ejb.xmlparser.dom;

import org.w3c.dom.DOMException;

/**
 * The Attr interface represents an attribute in an Element object.
 * 
 * 
 */
public interface Attr extends Node {
    /**
     * Returns the name of this attribute. No namespace handling is performed in
     * this implementation.
     * 
     * @return the name
     */
    public String getName();

    /**
     * If this attribute is specified in the document or has been modified by
     * setValue or setValueNS method.
     * 
     * @return true if specified; false otherwise
     */
    public boolean getSpecified();

    /**
     * On retrieval, the value of the attribute is returned as a string. If the
     * attribute does not have a value, returns an empty string.
     * 
     * @return the value
     */
    public String getValue();

    /**
     * Set the value of the attribute. Causes specified to become true.
     * 
     * @param value
     *            the value
     * @throws DOMException
     *             NO_MODIFICATION_ALLOWED_ERR: Readonly node was attempted to
     *             be modified.
     */
    public void setValue(String value) throws DOMException;

    /**
     * Gets Element to which the attribute belongs. If this attribute is not
     * added to an element, this method returns null.
     */
    public Element getOwnerElement();

}
