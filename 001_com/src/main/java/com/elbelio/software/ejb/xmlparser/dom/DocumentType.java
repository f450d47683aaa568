package com.elbelio.software.ejb.xmlparser.dom;

/**
 * The DocumentType interface represents the DOCTYPE of a document: its name and the public and
 * system identifiers of its DTD.
 */
public interface DocumentType extends Node {

    /**
     * The name after DOCTYPE, which is the document element's name.
     */
    public String getName();

    public NamedNodeMap getEntities();

    public NamedNodeMap getNotations();

    /**
     * Null when the DOCTYPE gives no public identifier.
     */
    public String getPublicId();

    public String getSystemId();

    public String getInternalSubset();
}
