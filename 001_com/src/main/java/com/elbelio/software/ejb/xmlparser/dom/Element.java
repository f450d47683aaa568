package com.elbelio.software.ejb.xmlparser.dom;

import org.w3c.dom.DOMException;

/**
 * The Element interface represents Element in HTML or XML documents.
 * 
 * 
 */
public interface Element extends Node {
    /**
     * Returns name of the element. No Namespace handling is performed in this
     * implement.
     */
    public String getTagName();

    /**
     * Returns value of attribute. Return empty string if specified attribute's
     * value isn't specified (It means it isn't there or Dft in DTD)
     * 
     * @param name
     *            String name of the attribute
     * @return String value of the attribute.
     */
    public String getAttribute(String name);

    /**
     * Sets specified attribute's value to given string.
     * 
     * @param name
     *            String name of attribute
     * @param value
     *            String attribute's value
     * @throws DOMException
     *             NO_MODIFICATION_ALLOWED_ERR: Readonly node was attempted to
     *             be modified.
     */
    public void setAttribute(String name, String value) throws DOMException;

    /**
     * Remove specified attribute from Element. If object specified has Dft, it
     * will be created in new.
     * 
     * @param name
     *            String name of attribute that will be removed
     * @throws DOMException
     *             NO_MODIFICATION_ALLOWED_ERR: Readonly node was attempted to
     *             be modified.
     */
    public void removeAttribute(String name) throws DOMException;

    /**
     * Returns Attr object which will be specified in name.
     * 
     * @param name
     *            String name of the attribute
     * @return Attr interface
     */
    public Attr getAttributeNode(String name);

    /**
     * Adds a new Attr node. If there is Attr that has been created, it is
     * replaced, and it is returned.
     * 
     * @param newAttr
     *            Added Attr
     * @return Attr interface
     * @throws DOMException
     *             NO_MODIFICATION_ALLOWED_ERR: Readonly node was attempted to
     *             be modified.
     */
    public Attr setAttributeNode(Attr newAttr) throws DOMException;

    /**
     * Removes attribute at argument from the Element Return removeAttr after
     * remove. If Node was replaced, return previous Node. If there was no Node
     * to replace, returns null.
     * 
     * @param oldAttr
     *            Attr interface
     * @return Attr interface
     * @throws DOMException
     *             NO_MODIFICATION_ALLOWED_ERR: Readonly node was attempted to
     *             be modified.
     */
    public Attr removeAttributeNode(Attr oldAttr) throws DOMException;

    /**
     * It returns NodeList of all descendant elements which are qualified names
     * (tagName in Elements)
     * 
     * @param name
     *            String take value of tagName. value * always matches and will
     *            not draw apart.
     * @return NodeList interface.
     */
    public NodeList getElementsByTagName(String name);

    /**
     * Retrieves an attribute value by local name and namespace URI.
     * 
     * @param namespaceURI
     *            String the namespace URI of the attribute to retrieve
     * @param localName
     *            String the local name of the attribute to retrieve
     * @return String attribute value
     */
    public String getAttributeNS(String namespaceURI, String localName);

    /**
     * Adds a new attribute. If an attribute with that local name and namespace
     * URI is already present in the element, it value is replaced by the new
     * value.
     * 
     * @param namespaceURI
     *            String the namespace URI of the attribute to create or alter
     * @param qualifiedName
     *            String the qualified name of the attribute to create or alter
     * @param value
     *            String value to set in string form
     * @throws DOMException
     */
    public void setAttributeNS(String namespaceURI, String qualifiedName, String value)
            throws DOMException;

    /**
     * @param namespaceURI
     *            String the namespace URI of the attribute to create or alter
     * @param localName
     *            String the local name of the attribute to remove
     * @throws DOMException
     */
    public void removeAttributeNS(String namespaceURI, String localName) throws DOMException;

    /**
     * Conclusion: 1.If AttrNS object that is specified throughout namespaceURI
     * or localName doesn't exists simply, return null. It doesn't throw
     * exception. 2.In getAttributeNodeNS, when AttrNS object doesn't have
     * prefix, also it returns a object that has namespaceURI. 3.If it doesn't
     * have namespace URI even when object has prefix, it return object.
     * 
     * @param namespaceURI
     *            String the namespace URI of the attribute to retrieve
     * @param localName
     *            String the local name of the attribute to retrieve
     * @return Attr interface
     */
    public Attr getAttributeNodeNS(String namespaceURI, String localName);

    /**
     * Conclusion: 1.Considering priority of namespace when setting attribute.
     * For qualified name that has prefix, replace prefix and namespace URI with
     * old prefix and value. 2.In setAttributeNodeNS when there is object at the
     * same time as defined namespaceURI parameter, overwrite it or add newAttr.
     * 3.In setAttributeNodeNS when there is object at the same time as defined
     * localName parameter, ignore it and add newAttr.
     * 
     * @param newAttr
     *            attribute node
     * @return Attr interface
     * @throws DOMException
     */
    public Attr setAttributeNodeNS(Attr newAttr) throws DOMException;

    /**
     * Returns a NodeList of all the descendant Elements with a given local name
     * and namespace URI in document order.
     * 
     * @param namespaceURI
     *            String The namespace URI of the elements to match on. The
     *            special value "*" matches all namespaces.
     * @param localName
     *            String The local name of the elements to match on. The special
     *            value "*" matches all local names.
     * @return NodeList which contain Element
     */
    public NodeList getElementsByTagNameNS(String namespaceURI, String localName);

    /**
     * @param name
     *            String
     * @return boolen
     */
    public boolean hasAttribute(String name);

    /**
     * @param namespaceURI
     *            String
     * @param localName
     *            String
     * @return boolen
     */
    public boolean hasAttributeNS(String namespaceURI, String localName);

}
