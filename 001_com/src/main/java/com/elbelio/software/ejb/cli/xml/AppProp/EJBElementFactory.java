/*
 * Builds the tree from SAX events and creates its nodes, typed ones for tags mapped in DTDTags and
 * plain ones otherwise. Between startDocument and endDocument, each node created through
 * createElementEx(tagName) is pushed, and each endElement pops one. When the popped node is typed,
 * its doneParse runs once its whole subtree is complete. This pairing only holds if the parser
 * creates every element through the one-argument method.
 */
package com.elbelio.software.ejb.cli.xml.AppProp;

import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.tree.ElementEx;
import com.elbelio.software.ejb.xmlparser.tree.ElementFactory;
import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocumentBuilder;

import java.util.Stack;

import org.xml.sax.SAXException;

/**
 * EJBElementFactory
 */
public class EJBElementFactory extends XmlDocumentBuilder implements ElementFactory {

    private ApplicationProperty ap;
    /**
     * True only during a parse; it is cleared around doneParse so that nodes created there are not
     * pushed, which would upset the pairing of pushes and pops.
     */
    private boolean mFromParser;
    private Stack mElmStack;

    /**
     * Constructor
     * @param ap owning application property
     */
    public EJBElementFactory(final ApplicationProperty ap) {
        super();
        this.ap = ap;
        mFromParser = false;
        mElmStack = new Stack();
    }

    /**
     * Create Element
     * @param tagName element name
     * @return return elementEx 
     */
    public ElementEx createElementEx(final String tagName) {
        try {
            Class cls = DTDTags.get(tagName);
            if (cls != null) {
                // Typed nodes are pushed while parsing, because doneParse must run on them
                // when their element closes.
                EJBElementNode nd = (EJBElementNode)cls.newInstance();
                if (mFromParser) {
                    mElmStack.push(nd);
                }
                return nd;
            } else {
                ElementNode nd = new ElementNode();
                if (mFromParser == true) {
                    mElmStack.push(nd);
                }
                return nd;
            }
        } catch (Exception e) {
            String ErrMsg = "EJBElementFactory:createElementEx failed";
            System.out.println(ErrMsg);
            return null;
        }
    }

    /**
     * Returns an untyped node that is never pushed, whatever the arguments.
     */
    public ElementEx createElementEx(final String tagName, final String str) {
        ElementNode nd = new ElementNode();
        return nd;
    }

    public void startDocument() throws SAXException {
        super.startDocument();
        mFromParser = true;
    }

    public void endElement
            (final String uri, final String localName, final String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
        // Because pushes and pops are paired, this pop returns the node for the element that just
        // closed; the innermost element is popped first.
        Object nd = mElmStack.pop();
        if (nd instanceof EJBElementNode) {
            mFromParser = false;
            ((EJBElementNode)nd).doneParse((EJBElementNode)null);
            mFromParser = true;
        }
    }
    public void endDocument() throws SAXException {
        super.endDocument();
        mFromParser = false;
    }

}
