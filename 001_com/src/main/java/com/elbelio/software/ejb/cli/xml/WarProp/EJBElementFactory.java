/*
 * Builds the parse tree using a typed node class for each tag that DTDTags maps, and a generic
 * ElementNode for any other tag. It keeps a stack of created elements, and endElement pops that
 * stack once per closing tag. A flag that is set between startDocument and endDocument decides
 * whether generic nodes join the stack. When a typed element closes, its doneParse hook runs.
 */
package com.elbelio.software.ejb.cli.xml.WarProp;

import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.tree.ElementEx;
import com.elbelio.software.ejb.xmlparser.tree.ElementFactory;
import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocumentBuilder;

import java.util.Stack;

import org.xml.sax.SAXException;

public class EJBElementFactory extends XmlDocumentBuilder
		implements ElementFactory {

	private WarProperty wp;
	private boolean mFromParser;
	private Stack mElmStack;

	public EJBElementFactory (WarProperty wp) {
		this.wp = wp;
		mFromParser = false;
		mElmStack = new Stack();

	}

	/**
	 * Creation failures, such as a class with no accessible no-arg constructor or one that is not
	 * an EJBElementNode, print a message and return null.
	 */
	public ElementEx createElementEx(String name) {
		try {	
			Class c = DTDTags.get(name);
			if (c != null) {
				EJBElementNode e = (EJBElementNode)c.newInstance();
					mElmStack.push(e);
				return e;
			}
			ElementNode e = new ElementNode();					
			
			// Generic nodes are stacked only while parsing, so nodes built outside it, for example
			// during doneParse, leave the stack unchanged.
			if (mFromParser) {
				mElmStack.push(e);
			
			}
			return e;
		} catch (Exception e) {
			System.out.println(
				"EJBElementFactory:createElementEx failed");
			return null;
		}
	}
	
	/**
	 * Uses only the second argument as the tag name.
	 */
	public ElementEx createElementEx(String a, String b) {		
		return createElementEx(b);
	}
	
	public void startDocument () throws SAXException {
		super.startDocument();
		mFromParser = true;		
	}

	public void endElement (String a, String b, String c) throws SAXException {		
		super.endElement(a, b, c);
		
		Object o = mElmStack.pop();
		if(o instanceof EJBElementNode) {
			// Clears the flag while doneParse runs so that generic nodes it creates are not
			// stacked, then sets it again for the rest of the document.
			mFromParser = false;
			((EJBElementNode)o).doneParse(null);
			mFromParser = true;
		}
							
	}

	public void endDocument () throws SAXException {
		super.endDocument();
		mFromParser = false;
	}
	
}
