package com.elbelio.software.ejb.xmlparser.dom;

import org.w3c.dom.DOMException;

/**
 * The NamedNodeMap interface represents a collection of nodes.
 * 
 * 
 */
public interface NamedNodeMap {
	/**
	 * Get Node of name specified with getNameItem method.
	 * 
	 * @param name
	 *            name of Node
	 * @return Node interface.return null if Node doesn't exist.
	 */
	public Node getNamedItem(String name);

	/**
	 * Adds Node which can select according to name property. Put Node
	 * according to if there was nodeName method setNamedItem indicates
	 * attribute name property. There is a possibility to replace this Node. If
	 * node with nodeName exists in the map, it is returned or null.
	 * 
	 * @param arg
	 *            Node to be added
	 * @return Node interface
	 * @throws DOMException
	 * 		INUSE_ATTRIBUTE_ERR: Attr of Element is specific attribute,
	 * 		 it cant be arranged at the same time, exception occurs.
	 * 		WRONG_DOCUMENT_ERR: Attr with namespace prefix is created, 
	 * 		 another Document specifies the value and Attribute component
	 * 		 is arranged, and to Document that becomes the owner,
	 * 		 this will be caused
	 */
	public Node setNamedItem(Node arg) throws DOMException;

	/**
	 * Remove node specified is removed from NamedNodeMap. This is NamedNodeMap
	 * that the name is used to indicate Node.
	 * 
	 * @param name
	 *            String for removing Node
	 * @return Node interface that was removed or null if nothing
	 * @throws DOMException
	 */
	public Node removeNamedItem(String name) throws DOMException;

	/**
	 * Return NamedNodeMap the indicated Node by the index.
	 * 
	 * @param index
	 *            index of Node
	 * @return Node interface
	 */
	public Node item(int index);

	/**
	 * Returns the number of nodes in this map.
	 * 
	 * @return int number of nodes
	 */
	public int getLength();

	/**
	 * Get Node of name specified with getNamedItemNS method.
	 * 
	 * @param namespaceURI
	 *            Namespace URI
	 * @param localName
	 *            Local name
	 * @return Node
	 */
	public Node getNamedItemNS(String namespaceURI, String localName);

	/**
	 * Adds Node which can select according to name property. In case if Node
	 * with same namespaceURI and localName are already existed, it is replaced
	 * by given Node and returned.
	 * 
	 * @param arg
	 *            Node to be added
	 * @return Node
	 * @throws DOMException
	 */
	public Node setNamedItemNS(Node arg) throws DOMException;

	/**
	 * Remove Node. Property to indicate Node is not removed from NamedNodeMap.
	 * Removed Node is retrieved.
	 * 
	 * @param name
	 *            String to remove Node
	 * @return Node
	 * @throws DOMException
	 */
	public Node removeNamedItemNS(String name, String localName) throws DOMException;
}
