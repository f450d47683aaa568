package com.elbelio.software.ejb.xmlparser.dom;

import org.w3c.dom.DOMException;

/**
 * The DOMImplementation interface represents DOMImplementation
 * which is independent of any specific document.
 * 
 * 
 */
public interface DOMImplementation {
	/**
	 * Tests if the DOM implementation implements a specific feature.
	 * 
	 * @param feature
	 *            feature which you would like to test
	 * @param version
	 *            version to test
	 * @return if implemented, return true
	 */
	public boolean hasFeature(String feature, String version);

	/**
	 * Creates an empty DocuemntType node.
	 * 
	 * @param qualifiedName
	 *            qualified name of the document type to be enstablished
	 * @param publicId
	 *            external subset public identifier
	 * @param systemId
	 *            external subset system identifier
	 * @return DocumentType interface
	 * @throws DOMException
	 *             NO_MODIFICATION_ALLOWED_ERR: DocumentType is not directly
	 *             associated with a Document. So method runs
	 *             NAMESPACE_EXCEPTION: Qualified Name specified includes
	 *             Namespace and hence throws DOMException.
	 */
	public DocumentType createDocumentType(String qualifiedName, String publicId, String systemId)
			throws DOMException;

	/**
	 * Creates a DOM Document object of the specified type with its document
	 * element.
	 * 
	 * @param namespaceURI
	 *            namespace of created document
	 * @param qualifiedName
	 *            qualified name of created document
	 * @param doctype
	 *            doctype of created document
	 * @throws DOMException
	 */
	public Document createDocument(String namespaceURI, String qualifiedName, DocumentType doctype)
			throws DOMException;
}
