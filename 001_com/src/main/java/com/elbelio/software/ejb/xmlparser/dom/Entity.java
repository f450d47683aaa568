package com.elbelio.software.ejb.xmlparser.dom;

/**
 * The Entity interface represents an entity, either parsed or unparsed, in an
 * XML document.
 * 
 * 
 */
public interface Entity extends Node {
    /**
     * The public identifier associated with the entity.
     * 
     * @return String public indentifier
     */
    public String getPublicId();

    /**
     * The system identifier associated with the entity.
     * 
     * @return String system indentifier
     */
    public String getSystemId();

    /**
     * For unparsed entity, the name of the notation for the entity. It
     * corresponds fixed at this point.
     * 
     * @return String notation name
     */
    public String getNotationName();
}
