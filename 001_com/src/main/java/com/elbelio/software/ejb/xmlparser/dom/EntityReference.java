package com.elbelio.software.ejb.xmlparser.dom;

/**
 * The EntityReference interface represents an Entity reference in the document
 * tree.
 * 
 * 
 */
public interface EntityReference extends Node {

}
