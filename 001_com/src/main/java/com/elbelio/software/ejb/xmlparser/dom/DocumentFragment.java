package com.elbelio.software.ejb.xmlparser.dom;

/**
 * The DocumentFragment interface represents tree structure of 
 * lightweight Document object.
 * A DocumentFragment object has no parent.
 *
 * 
 */
public interface DocumentFragment extends Node {

}
