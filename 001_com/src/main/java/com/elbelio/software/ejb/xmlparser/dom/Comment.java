package com.elbelio.software.ejb.xmlparser.dom;

/**
 * The Comment interface represents a comment in the document.
 * 
 * 
 */
public interface Comment extends CharacterData {

}
