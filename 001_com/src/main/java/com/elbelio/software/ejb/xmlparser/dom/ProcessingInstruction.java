package com.elbelio.software.ejb.xmlparser.dom;

import org.w3c.dom.DOMException;

/**
 * The ProcessingInstruction interface restores processing instructions in an
 * XML document.
 * 
 * 
 */
public interface ProcessingInstruction extends Node {
	/**
	 * Get target of processing instruction.
	 * 
	 * @return String defined target
	 */
	public String getTarget();

	/**
	 * Get data of processing instruction.
	 * 
	 * @return String processing instruction data
	 */
	public String getData();

	/**
	 * set value of processing instruction. Cause diverse error by node access
	 * for read only node.
	 * 
	 * @param data
	 *            String data of processing instruction
	 * @throws DOMException
	 *             NO_MODIFICATION_ALLOWED_ERR: Readonly node was attempted to
	 *             be modified.
	 */
	public void setData(String data) throws DOMException;
}
