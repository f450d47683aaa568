package com.elbelio.software.ejb.xmlparser.dom;

/**
 * The Notation interface representation of notation entity. In XML documents,
 * there is a possibility that notation is described. This represents the data
 * in DOM. Each DTD notation that is accessed from the system is entered like
 * filename node(like Document object that contains document itself). It means
 * reference point of unparsed entity and involved application.
 * 
 * 
 */
public interface Notation extends Node {
	/**
	 * Return the public ID of notation.
	 * 
	 * @return String public ID
	 */
	public String getPublicId();

	/**
	 * Return the system ID of notation.
	 * 
	 * @return String system ID
	 */
	public String getSystemId();
}
