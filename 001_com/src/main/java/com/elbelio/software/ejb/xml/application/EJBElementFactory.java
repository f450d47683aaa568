/*
 * Builds the node tree for application.xml, turning each start tag into a node. Tags listed in
 * DTDTags become EJBElementNode subclasses bound to the shared ApplicationDescriptor, and other
 * tags become plain ElementNode. Each node made by the one-argument createElementEx is pushed on a
 * stack, and each end tag pops one, calling doneParse on EJB nodes.
 */
package com.elbelio.software.ejb.xml.application;

import com.elbelio.software.ejb.xmlparser.tree.ElementEx;
import com.elbelio.software.ejb.xmlparser.tree.ElementFactory;
import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocumentBuilder;

import java.util.Stack;

import org.xml.sax.SAXException;

/**
 * This class represents the EJBElementFactory used in
 * parsing the EJB-specific DD elements.
 */

public class EJBElementFactory
    extends XmlDocumentBuilder
    implements ElementFactory {

    private ApplicationDescriptor ad;
    private Stack mElmStack;
    public boolean debug = Boolean.getBoolean("ejbcommon.xmlelementfactory.debug");

    public EJBElementFactory(ApplicationDescriptor ad) {
	this.ad = ad;
	mElmStack = new Stack();
    }

    public ElementEx createElementEx(String tagName) {
	try {
	    Class newElementClass = DTDTags.get(tagName);
	    if (newElementClass != null) {
		if (debug)
		    System.out.println("DEBUG:Class name is : "+ newElementClass.getName());
		// newInstance needs a public no-argument constructor. Any failure here or in the cast
		// lands in the catch, which returns null and pushes nothing.
		EJBElementNode ejbElementNode = (EJBElementNode)newElementClass.newInstance();
		ejbElementNode.setApplicationDescriptor(ad);
		mElmStack.push(ejbElementNode);
		return ejbElementNode;
	    }
	    else {
		if (debug)
		    System.out.println("createElementEx: no class found in tags table for " + tagName);
		ElementNode elementNode = new ElementNode();
		mElmStack.push(elementNode);
		return elementNode;
	    }
	}
	catch (Exception e) {
	    System.out.println("EJBElementFactory:createElementEx failed");
	}
	return null;
    }

    public ElementEx createElementEx(String tagName,String uri) {
	return new ElementNode();
    }

    @Override
    public void endElement(String uri, String  localName, String  qName) throws SAXException {
	super.endElement(uri, localName, qName);
	if (debug) {
	    System.out.println("application.EJBElementFactory.endElement-3:namespaceURI="+uri+
			   ",localName="+localName+",qName="+qName);
	}
	endElement();
    }

    void endElement() throws SAXException {
    	if (debug) {
    	    System.out.println("application.EJBElementFactory.endElement-0");
    	}
    	Object node = mElmStack.pop();
    	if (node instanceof EJBElementNode) {
    	    EJBElementNode e = (EJBElementNode)node;
    	    // Child end tags arrive first, so a node's doneParse runs only after each of its child
    	    // nodes has run its own.
    	    e.doneParse(null);
    	}
    }
}
