package com.elbelio.software.ejb.cli.xml.EntityBeanProp;

import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.tree.ElementEx;
import com.elbelio.software.ejb.xmlparser.tree.ElementFactory;
import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocumentBuilder;

import java.util.Stack;

import org.xml.sax.SAXException;

/**
 * EJBElementFactory class is the ElementFactory for building an entity bean property tree.
 */
public class EJBElementFactory extends XmlDocumentBuilder implements ElementFactory {
    private EntityBeanProperty entityBeanProperty;
    /**
     * True only while a document is being parsed; it decides whether plain nodes go on the stack.
     */
    private boolean mFromParser;
    /**
     * Holds each element created during parsing, so endElement can pop the node whose end tag was
     * just read.
     */
    private Stack mElmStack;
    // =========================================================================
    // Constructor Methods.
    // =========================================================================

    /**
     * Creates the factory for the given entity bean property.
     */
    public EJBElementFactory(EntityBeanProperty ebp){
        entityBeanProperty = ebp;
        mFromParser = false;
        mElmStack = new Stack();
    }

    // =========================================================================
    // Public Methods.
    // =========================================================================

    /**
     * Create a new ElementEx, associated with this Document.
     * Parsed class that matches tag is acquired, and new instance is created.
     * If there is tag name that does not exist, create a new ElementNode.
     * @param tagName tagName of element to be instantiated.
     */
    public ElementEx createElementEx(String tagName) {
        try {
            Class cls = DTDTags.get(tagName);
            if(cls != null){
                // Element classes need a public no-argument constructor, since they are built by
                // reflection.
                EJBElementNode node = (EJBElementNode)cls.newInstance();
                // Pushed even when not parsing, so an element class built outside a parse also
                // lands on this stack.
                mElmStack.push(node);
                return node;
            }
            else{
                ElementNode node = new ElementNode();
                if(mFromParser){
                    // Plain nodes are pushed only while parsing, so each end tag still pops its
                    // own element and the stack stays in step.
                    mElmStack.push(node);
                }
                return node;
            }
        } catch(Exception e) {
            // Any failure gives null to the caller instead of an exception.
            System.out.println("EJBElementFactory:createElementEx failed");
            return null;
        }
    }
    public ElementEx createElementEx(String tagName, String localName) {
        // Looks up only the local name, so a prefixed tag name still finds its class.
        return createElementEx(localName);
    }

    /**
     * Enables xml parsing.
     */
    public void startDocument() throws SAXException {
        super.startDocument();
        mFromParser = true;
    }

    /**
     * Ends an element and does doneParse() on EJB element nodes.
     */
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        super.endElement(namespaceURI, localName, qName);

        Object em = mElmStack.pop();
        if(em instanceof EJBElementNode){
            // Cleared while doneParse runs so any plain nodes it creates are not pushed, which
            // would unbalance the stack; a throwing doneParse leaves it false.
            mFromParser = false;
            ((EJBElementNode)em).doneParse(null);
            mFromParser = true;
        }
    }
    /**
     * Finishes xml parsing.
     */
    public void endDocument() throws SAXException {
        super.endDocument();
        mFromParser = false;
    }
}
