/*
 * Builds the element tree both during a SAX parse and when code creates elements directly,
 * choosing for each tag name the class registered in the DTDTags tables. createElementEx
 * instantiates that class and pushes it on a stack. endElement pops one entry per end tag and,
 * when the entry is an EJBElementNode, calls doneParse on it. mFromParser, set between
 * startDocument and endDocument, decides whether plain ElementNode instances are pushed.
 */
package com.elbelio.software.ejb.cli.xml.AppAllProp;

import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.tree.ElementEx;
import com.elbelio.software.ejb.xmlparser.tree.ElementFactory;
import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocumentBuilder;

import java.util.Stack;

import org.xml.sax.SAXException;

public class EJBElementFactory extends XmlDocumentBuilder implements ElementFactory {
    private ApplicationAllProperty appAllProp;

    /**
     * True while a parse is between startDocument and endDocument, except during each doneParse
     * call.
     */
    private boolean mFromParser;

    /**
     * Elements created for open tags. endElement pops one entry per end tag, so pushes and pops
     * must pair up during a parse.
     */
    private Stack mElmStack;

    public EJBElementFactory(ApplicationAllProperty appAllProp) {
        this.appAllProp = appAllProp;
        mFromParser = false;
        mElmStack = new Stack();
    }

    public ElementEx createElementEx(String elementName) {
        try {
            // The tables are consulted in a fixed order and the first hit wins, so a tag listed in
            // several tables takes its class from the earliest one.
            Class node = com.elbelio.software.ejb.cli.xml.AppAllProp.DTDTags.get(elementName);

            // application property, connector property
            if (node == null) {
                node = com.elbelio.software.ejb.cli.xml.AppProp.DTDTags.get(elementName);
            }
            if (node == null) {
                node = com.elbelio.software.ejb.cli.xml.ConnectorProp.DTDTags.get(elementName);
            }

            // ejb-jar property
            if (node == null) {
                node = com.elbelio.software.ejb.cli.xml.EjbJarProp.DTDTags.get(elementName);
            }

            // entity bean property
            if (node == null) {
                node = com.elbelio.software.ejb.cli.xml.EntityBeanProp.DTDTags.get(elementName);
            }

            // filter property
            if (node == null) {
                node = com.elbelio.software.ejb.cli.xml.FilterProp.DTDTags.get(elementName);
            }

            // message bean property
            if (node == null) {
                node = com.elbelio.software.ejb.cli.xml.MessageBeanProp.DTDTags.get(elementName);
            }

            // servlet property
            if (node == null) {
                node = com.elbelio.software.ejb.cli.xml.ServletProp.DTDTags.get(elementName);
            }

            // session bean property
            if (node == null) {
                node = com.elbelio.software.ejb.cli.xml.SessionBeanProp.DTDTags.get(elementName);
            }

            // war property
            if (node == null) {
                node = com.elbelio.software.ejb.cli.xml.WarProp.DTDTags.get(elementName);
            }

            if (node != null) {
                // newInstance needs an accessible no-argument constructor. A class without one, or
                // one that is not an ElementNode, ends in the catch block, and the method then
                // returns null.
                ElementNode elementNode = (ElementNode) node.newInstance();
                mElmStack.push(elementNode);
                return elementNode;
            } else {// elements without a dedicated class
                ElementNode elementNode = new ElementNode();
                // Plain elements go on the stack only during a parse, where endElement will pop
                // them.
                if (mFromParser) {
                    mElmStack.push(elementNode);
                }
                return elementNode;
            }
        } catch (Exception e) {
            System.out.println("EJBElementFactory:createElementEx failed");
        }
        return null;
    }

    /**
     * This namespace form ignores both arguments, always returns a plain ElementNode and never
     * touches the stack.
     */
    public ElementEx createElementEx(String namespaceURI, String localName) {
        return new ElementNode();
    }

    public void startDocument() throws SAXException {
        super.startDocument();
        mFromParser = true;
    }

    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        super.endElement(namespaceURI, localName, qName);
        Object node = mElmStack.pop();
        if (node instanceof EJBElementNode) {
            // Clearing the flag around doneParse keeps plain elements created inside it off the
            // stack, so the next pop still matches the enclosing tag.
            mFromParser = false;
            ((EJBElementNode) node).doneParse(null);
            mFromParser = true;
        }
    }

    public void endDocument() throws SAXException {
        super.endDocument();
        // Resetting the flag means plain elements created after the parse are not pushed.
        mFromParser = false;
    }
}
