/*
 * Builds the DOM tree while a SAX parse runs and also serves as the element factory. Names mapped
 * in DTDTags become EJBElementNode subclasses bound to the owning DataSourceProperty, and all
 * other names become plain ElementNodes. Mapped elements are always pushed on a stack, and
 * unmapped ones are pushed only while parsing, so that endElement can pop the element that is
 * closing and call doneParse on mapped nodes.
 */
package com.elbelio.software.ejb.cli.xml.DSProp;

import com.elbelio.software.ejb.xmlparser.tree.ElementEx;
import com.elbelio.software.ejb.xmlparser.tree.ElementFactory;
import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocumentBuilder;

import java.util.Stack;

import org.xml.sax.SAXException;

public class EJBElementFactory extends XmlDocumentBuilder implements ElementFactory {

	private DataSourceProperty dsp;
	private boolean mFromParser;
	private Stack /* ElementNode */ mElmStack;

	public EJBElementFactory(DataSourceProperty dsp) {
		this.dsp = dsp;
		mFromParser = false;
		mElmStack = new Stack();
	}

	public ElementEx createElementEx(String tagName) {
		try {
			Class elmclass = DTDTags.get(tagName);
			if (elmclass != null) {
				// Needs a public no-argument constructor; any failure prints a message and returns
				// null.
				EJBElementNode elm = (EJBElementNode)elmclass.newInstance();
				elm.setDataSourceProperty(this.dsp);
				mElmStack.push(elm);
				return elm;
			} else {
				ElementNode elm = new ElementNode();
				if (mFromParser) {
					mElmStack.push(elm);
				}
				return elm;            
			}
		} catch (Exception e) {
			System.out.println("EJBElementFactory:createElementEx failed");
			return null;
		}        
	}

	public ElementEx createElementEx(String namespaceURI, String tagName) {
		return createElementEx(tagName);
	}

    public void startDocument() throws SAXException {
        super.startDocument();
        mFromParser = true;
    }
    
    public void endElement(String namespaceURI, String localName, String name) throws SAXException {
        super.endElement(namespaceURI, localName, name);
		// Pairs with the push in createElementEx, so the popped object belongs to the element now
		// ending.
		Object obj = mElmStack.pop();
        if (obj instanceof EJBElementNode) {
            // Clearing the flag during doneParse keeps the unmapped elements that doneParse
            // creates off the stack, which would otherwise push them without a matching pop.
            mFromParser = false;
            ((EJBElementNode)obj).doneParse(null);
            mFromParser = true;
        }
    }
	public void endDocument() throws SAXException {
		super.endDocument();
		mFromParser = false;
	}
}
