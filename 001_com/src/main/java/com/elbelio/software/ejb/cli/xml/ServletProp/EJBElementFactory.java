package com.elbelio.software.ejb.cli.xml.ServletProp;

import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.tree.ElementEx;
import com.elbelio.software.ejb.xmlparser.tree.ElementFactory;
import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocumentBuilder;

import java.util.Stack;

import org.xml.sax.SAXException;

/**
 * This factory class parses Servlet property DD and creates DOM tree.
 */
public class EJBElementFactory extends XmlDocumentBuilder implements ElementFactory {

    // ServletProperty instance
    private ServletProperty wp;

    // true if working in EJBElementFactory. false if called Document creator's 
    // load().
    // If already working in EJBElementFactory, parent Nodes' doneParse() will be 
    // invoked.
    private boolean mFromParser;

    /**
     * Parsed element is in mElmStack
     **/
    private Stack mElmStack;

    /**
     * Constructor
     * @param wp    ServletProperty instance
     */
    public EJBElementFactory(ServletProperty wp) {
        this.wp = wp;
        mFromParser = false;
        mElmStack = new Stack();
    }

    /**
     * Create object(s) corresponding to Servlet property DD.
     */
    public ElementEx createElementEx(String localName) {
        // create object corresponding tag.
        // if success, add it to parsed Node list
        try {
            // A tag found in DTDTags is built by reflection, so each listed class needs a public
            // no-argument constructor and must extend EJBElementNode. If not, the exception below
            // makes this method return null.
            Class clazz = DTDTags.get(localName);
            if(clazz != null) {

                EJBElementNode element;
                element = (EJBElementNode) clazz.newInstance();

                mElmStack.push(element);
                return element;
            }
            else {  // unknown element.
                ElementNode element = (ElementNode) new ElementNode();

                // Plain nodes are pushed only while a parse is running, so every startElement has
                // a matching pop in endElement. Nodes created outside a parse are never pushed,
                // which keeps the stack from filling up.
                if(mFromParser) {
                    mElmStack.push(element);
                }
                return element;
            }
        }
        catch (Exception ex) {
            // The failure is only printed, and null is returned to the builder.
            System.out.println("EJBElementFactory:createElementEx failed");
            return null;
        }
    }

    /**
     * The namespace is ignored because namespaces are disabled while parsing, so elements are
     * looked up by local name only.
     */
    public ElementEx createElementEx(String ns, String tagName) {
        return createElementEx(tagName);
    }

    /**
     * When startDocument, set mFromParser flag true.
     * @exception org.xml.sax.SAXException    When error occurred.
     */
    public void startDocument() throws SAXException {
        super.startDocument();
        mFromParser = true;
    }

    /**
     * When endElement, notify this node that its parsing is done.
     * @param namespace    Namespace of endElement
     * @param name         Name of endElement
     * @param qName        Qualified name of endElement
     * @exception org.xml.sax.SAXException    When error occurred.
     */
    public void endElement(String namespace, String name, String qName) throws SAXException {
        super.endElement(namespace, name, qName);
        // Each pop matches the push made for this element when it was created, so the stack
        // mirrors the open elements.
        Object obj = mElmStack.pop();   // invoke parent's doneParse
        if (obj instanceof EJBElementNode) {
            // The flag is cleared while doneParse runs, so any nodes created inside it are not
            // pushed and do not upset the stack. It is set again afterwards because parsing goes
            // on.
            this.mFromParser = false;
            ((EJBElementNode)obj).doneParse(null);
            this.mFromParser = true;
        }
    }

    /**
     * When endDocument, set mFromParser flag false.
     * @exception org.xml.sax.SAXException    When error occurred.
     */
    public void endDocument() throws SAXException {
        super.endDocument();
        mFromParser = false;
    }

}
