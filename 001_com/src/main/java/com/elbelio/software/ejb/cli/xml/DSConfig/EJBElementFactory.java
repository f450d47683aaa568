/*
 * Builds the document tree for a DataSource configuration while a SAX parser drives it, and also
 * serves as the element factory for nodes created in code. Tags listed in DTDTags become their own
 * EJBElementNode subclasses, tied to the owning configuration; any other tag becomes a plain
 * ElementNode. A stack mirrors the open elements, so that endElement can give each finished
 * configuration node its doneParse call.
 */
package com.elbelio.software.ejb.cli.xml.DSConfig;

import com.elbelio.software.ejb.xmlparser.tree.ElementEx;
import com.elbelio.software.ejb.xmlparser.tree.ElementFactory;
import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocumentBuilder;

import java.util.Stack;

import org.xml.sax.SAXException;

/** 
 * ElementFactory for parsing configuration information from a DataSource configuration file.
 */
public class EJBElementFactory extends XmlDocumentBuilder implements ElementFactory {


	private DataSourceConfiguration dsc;
	/**
	 * True between startDocument and endDocument, except during doneParse calls; while it is
	 * false, plain nodes are not pushed, because no endElement will pop them.
	 */
	private boolean mFromParser;
	private Stack mElmStack;

	public EJBElementFactory(DataSourceConfiguration dsc) {
		this.dsc = dsc;
		mFromParser = false;
		mElmStack = new Stack();
	}
 
	public ElementEx createElementEx(String name) {
		
		try {
			Class clazz = DTDTags.get(name);
			if (clazz != null) {
				EJBElementNode node = (EJBElementNode)DTDTags.get(name).newInstance();
				node.setDataSourceConfiguration(dsc);
				mElmStack.push(node);
				return node;
			}

			ElementNode plainNode = new ElementNode();
			if (mFromParser)
				mElmStack.push(plainNode);
			return plainNode;
		} catch (Exception e) {
			System.out.println("EJBElementFactory:createElementEx failed");
			return null;
		}
	}
	
	public ElementEx createElementEx(String namespaceUri, String name) {
		return createElementEx(name);
	}

	public void startDocument() throws SAXException {
		super.startDocument();
		mFromParser = true;
	}

	public void endElement(String namespaceUri, String localName, String qName) throws SAXException {

		super.endElement(namespaceUri, localName, qName);

		Object node = mElmStack.pop();
		if (node instanceof EJBElementNode) {
			// Cleared so that plain elements created inside doneParse are not pushed onto the
			// stack.
			mFromParser = false;
			((EJBElementNode)node).doneParse(null);
			mFromParser = true;
		}
	}

	public void endDocument() throws SAXException {
		super.endDocument();
		mFromParser = false;
	}
}
