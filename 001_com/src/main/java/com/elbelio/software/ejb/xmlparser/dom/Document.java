package com.elbelio.software.ejb.xmlparser.dom;

import org.w3c.dom.DOMException;

/**
 * The Document interface represents the entire HTML or XML document.
 * Accessible from getting documentElemen of the Document, this doesn't
 * represent Document objects defined in the DOM specification.
 * 
 * 
 */
public interface Document extends Node{
    /**
     * The DocumentType that is associated with this Document.
     */
    public DocumentType getDoctype();
    /**
     * The DOMImplementation that handles this Document.
     */
    public DOMImplementation getImplementation();
    /**
     * 
     * The root Element of the Document.(case-sensitive)
     */
    public Element getDocumentElement();
    /**
     * Creates an element of the type specified.(case-sensitive)
     * @param tagName String point out elemnt name
     * @return Element interface
     * @throws DOMException
     */
    public Element createElement(String tagName)
        throws DOMException;
    /**
     * Creates an empty DocumentFragment object.
     */
    public DocumentFragment createDocumentFragment();
    /**
     * 
     * Creates a Text node given the specified string.
     * @param data data string
     * @return Text interface
     */
    public Text createTextNode(String data);
    /**
     * Creates a Comment node given the specified string.
     * @param data data string
     * @return Comment interface
     */
    public Comment createComment(String data);
    /**
     * Create a CDATASection node whose value is the 
     * specified string.
     * Invalid character [&quot;]]&gt;&quot; is in data string.
     * @param data String the data for the node
     * @return CDATASection interface
     * @throws DOMException
     *  NOT_SUPPORTED_ERR: In XML Document type don't run HTML Document.
     */
    public CDATASection createCDATASection(String data)
        throws DOMException;
    /**
     * Creates a ProcessingInstruction node given the specified name and
     * data strings.
     * @param target String target of Processing Instruction
     * @param data String data of Processing Instruction
     * @return ProcessingInstruction interface
     * @throws DOMException
     *  INVALID_CHARACTER_ERR:Access Character that doesn't run XML rule.
     *  NOT_SUPPORTED_ERR: In XML Document type don't run HTML Document.
     */
    public ProcessingInstruction createProcessingInstruction(String target,
    String data)
        throws DOMException;
    /**
     * Creates an Attr of the given name.
     * @param name name of the attribute
     * @return Attr interface
     * @throws DOMException
     *  INVALID_CHARACTER_ERR:Access Character that doesn't run XML rule.
     */
    public Attr createAttribute(String name)
        throws DOMException;
    /**
     * Creates an EntityReference object.
     * @param name name of the entity reference
     * @return EntityReference interface
     * @throws DOMException
     *  INVALID_CHARACTER_ERR:Access Character that doesn't run XML rule.
     */
    public EntityReference createEntityReference(String name)
        throws DOMException;
    /**
     * Returns a NodeList of all elements of elements which have given
     * local name (stored in Element.tagName Only when Document type 
     * is XML)
     * @param tagname String local name for search target
     * @return NodeList interface
     */
    public NodeList getElementsByTagName(String tagname);
    /**
     * Imports a Node from another Document, and returns the
     * imported node. Specify recursion True if copying child-node.
     * In this implementation used, the Node of document type and 
     * imported Node is set by the same design.
     * @param importedNode import target node
     * @param deep true if importedNode is going to be used to recursively import
     *  a subtree
     *  false if importedNode is going to be imported as a single node 
     * @return Node interface
     * @throws DOMException
     */
    public Node importNode(Node importedNode, boolean
        deep)
        throws DOMException;
    /**
     * Create an element of the type specified.
     * @param namespaceURI : namespace URI of created element
     * @param qualifiedName : qualified name of created element
     * @return Element : new Element object
     * @throws DOMException 
     * 		NAMESPACE_ERR: 
     * 		   When qualifiedName part of qualifiedName is null or empty string, 
     * 		   part of qualifiedName that isn't go with XML is specified 
     * 		   when prefix is specified and namespace URI is null
     * 		   Specifing namespace URI that couldn't use prefix and prefix of 
     * 		   qualifiedName is xml   
     * 
     */
    public Element createElementNS(String namespaceURI, String qualifiedName) throws DOMException;
    /**
     * @param namespaceURI : URI of namespace for created attribute
     * @param qualifiedName : qualified name of created attribute
     * @return  Attr : new attr object
     * @throws DOMException 
     * 		NAMESPACE_ERR: 
     * 			When qualifiedName part of qualifiedName is null or empty string, 
     * 			part of qualifiedName name that isn't go with XML is
     *          specified when prefix is specified and namespace URI is null
     *          Specifing namespace URI that couldn't use prefix and prefix of qualifiedName is   
     * 
     */
    public Attr createAttributeNS(String namespaceURI, String qualifiedName) throws DOMException;
    /**
     * @param namespaceURI : Namespace URI
     * @param localName : Local name
     * @return NodeList : New NodeList object that contain Element s
     */
    public NodeList  getElementsByTagNameNS(String namespaceURI, String localName);
    /**
     * Return Element whose ID is given by elementId.
     * When it couldn't retrieve Element return null.
     * @param elementId : Value of ID (case-sensitive)
     * @return Element : Result of search
     */
    public Element  getElementById(String elementId);
}
