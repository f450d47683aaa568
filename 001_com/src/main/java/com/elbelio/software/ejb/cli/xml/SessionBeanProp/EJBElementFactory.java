/*
 * Serves as both element factory and SAX document builder for the session bean property tree: it
 * creates a typed node for each tag DTDTags knows and a plain ElementNode for any other. Between
 * startDocument and endDocument every node it creates is pushed on mElmStack. Each endElement pops
 * the matching node and, for typed nodes, calls doneParse so the node can gather its children,
 * which are complete by then.
 */
package com.elbelio.software.ejb.cli.xml.SessionBeanProp;

import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.tree.ElementEx;
import com.elbelio.software.ejb.xmlparser.tree.ElementFactory;
import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocumentBuilder;

import java.util.Stack;

import org.xml.sax.SAXException;

public class EJBElementFactory extends XmlDocumentBuilder
    implements ElementFactory
{
    private SessionBeanProperty sbp = null;
    /**
     * True only while a parse is running, except during the doneParse call below. Nodes that code
     * creates outside a parse, for example when building a tree from descriptors, are never
     * pushed.
     */
    private boolean mFromParser = false;
    private Stack mElmStack = null;
    public EJBElementFactory(SessionBeanProperty sbp) {
        this.sbp = sbp;
        mFromParser = false;
        mElmStack = new Stack();
    }
    public ElementEx createElementEx(String name)
    {
        try {
            Class c = DTDTags.get(name);
            if (c != null) {
                // Typed nodes are pushed only during parsing, like plain nodes, so the stack
                // matches the parser's start and end calls.
                EJBElementNode n = (EJBElementNode)c.newInstance();
                if(mFromParser) {
                    mElmStack.push(n);
                }
                return n;
            } else {
                ElementNode n = new ElementNode();
                if(mFromParser) {
                    mElmStack.push(n);
                }
                return n;
            }
        } catch (Exception e) {
            System.out.println(
                "EJBElementFactory:createElementEx failed");
            return null;
        }
    }
    public ElementEx createElementEx(String namespaceURI, String qualifiedName)
    {
        return createElementEx(qualifiedName);
    }
    public void startDocument() throws SAXException {
        super.startDocument();
        mFromParser = true;
    }
    public void endElement(String namespaceURI, String localName, String qName)
        throws SAXException
    {
        super.endElement(namespaceURI, localName, qName);

        // Children end before their parent, so the node popped here is the one this end tag
        // closes, and all of its children are already attached.
        Object o = mElmStack.pop();
        if (o instanceof EJBElementNode) {
            // The flag is cleared around doneParse so that any node doneParse creates through this
            // factory is not pushed and cannot leave the stack unbalanced.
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
