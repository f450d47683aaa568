package com.elbelio.software.ejb.xmlparser.dom;

/**
 * The NodeList interface provides the abstraction of an ordered collection of
 * nodes, without defining or constraining how this collection is implemented.
 * 
 * 
 */
public interface NodeList {
	/**
	 * Gets the item of specified index. Available value for index is
	 * 0~getLength()-1. If the specified number is greater than getLength()
	 * value, or equal null, return null.
	 * 
	 * @param index
	 *            the index of the node which will be retrieved
	 * @return Node interface
	 */
	public Node item(int index);

	/**
	 * @return int length of collection
	 */
	public int getLength();

}
