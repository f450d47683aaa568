package com.elbelio.software.ejb.xmlparser.dom;

/**
 * The CDATASection interface represents the contents in a CDATA section.
 * 
 * 
 */
public interface CDATASection extends Text {

}
