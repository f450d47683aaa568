/*
 * Builds the element tree while a SAX parser reads a document. For each tag it creates the node
 * class that DTDTags registers, or a generic node when there is none. Each element created during
 * parsing is pushed on mElmStack and popped in endElement, which then calls doneParse on EJB nodes
 * so they can read their finished children. mFromParser is true only between startDocument and
 * endDocument.
 */
package com.elbelio.software.ejb.cli.xml.EjbJarProp;

import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.tree.ElementEx;
import com.elbelio.software.ejb.xmlparser.tree.ElementFactory;
import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocumentBuilder;

import java.util.Stack;

import org.xml.sax.SAXException;

public class EJBElementFactory extends XmlDocumentBuilder implements ElementFactory {
	private EjbJarProperty ejp;
	/**
	 * True between startDocument and endDocument, except while doneParse runs; it decides whether
	 * generic nodes are pushed.
	 */
	private boolean mFromParser;
	private Stack mElmStack;

	public EJBElementFactory(EjbJarProperty ejp) {
		this.ejp = ejp;
		mFromParser = false;
		mElmStack = new Stack();
	}

	public ElementEx createElementEx(String name) {
		ElementEx e;
		try {
			Class clazz = DTDTags.get(name);
			EJBElementNode en;
			if (clazz != null) {
				en = (EJBElementNode) clazz.newInstance();
				mElmStack.push(en);
				return en;
			} else {
				e = new ElementNode();
				if (mFromParser) {
					mElmStack.push(e);
				}
			}
		} catch (Exception ex) {
			// A registered class that cannot be instantiated or cast leads to a printed message
			// and a null result.
			System.out.println("EJBElementFactory:createElementEx failed");
			e = null;
		}
		return e;
	}

	public ElementEx createElementEx(String namespaceURI, String name) {
		return createElementEx(name);
	}

	public void startDocument() throws SAXException {
		super.startDocument();
		mFromParser = true;
	}
	public void endElement(String namespaceURI, String localName, String rawName) throws SAXException {
		super.endElement(namespaceURI, localName, rawName);
		Object o = mElmStack.pop();
		if (o instanceof EJBElementNode) {
			// Cleared while doneParse runs, so generic nodes that doneParse creates are not pushed
			// onto mElmStack.
			mFromParser = false;
			((EJBElementNode)o).doneParse(null);
			mFromParser = true;
		}
	}
	public void endDocument() throws SAXException {
		super.endDocument();
		mFromParser = false;
	}
}
