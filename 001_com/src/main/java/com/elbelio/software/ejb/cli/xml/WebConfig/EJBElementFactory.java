/*
 * Acts as both the document's element factory and the SAX builder that assembles the parsed tree.
 * createElementEx builds the class registered in DTDTags, tied to the owning WebConfiguration, or
 * else a plain ElementNode, and pushes the element onto mElmStack. endElement pops one entry per
 * closing tag. When the popped entry is a registered element, it calls doneParse so the element
 * can read its now-complete children. mFromParser is true only between startDocument and
 * endDocument.
 */
package com.elbelio.software.ejb.cli.xml.WebConfig;

import com.elbelio.software.ejb.xmlparser.tree.ElementEx;
import com.elbelio.software.ejb.xmlparser.tree.ElementFactory;
import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocumentBuilder;

import java.util.Stack;

import org.xml.sax.SAXException;

/**
 * Factory using the DTDTags table to create element implementations
 */

public class EJBElementFactory
extends XmlDocumentBuilder
implements ElementFactory {

  private WebConfiguration dsc;
  private boolean mFromParser;
  private Stack mElmStack;

  public EJBElementFactory(WebConfiguration dsc) {
    this.dsc = dsc;
    mFromParser = false;
    mElmStack = new Stack();
  }

  public ElementEx createElementEx(String localName) {
    try {
      Class c = DTDTags.get(localName);
      if(c != null) {
        // The registered class needs a public no-argument constructor and must extend
        // EJBElementNode. Any failure, including a bad cast, reaches the catch, which prints a
        // message and returns null.
        EJBElementNode elem = (EJBElementNode) c.newInstance();
        elem.setWebConfiguration(dsc);
        mElmStack.push(elem);
        return elem;
      }
      else {
        ElementNode elem = new ElementNode();
        // Plain elements are pushed only while parsing, so each push pairs with an endElement
        // call.
        if(mFromParser)
          mElmStack.push(elem);
        return elem;
      }
    } catch (Exception e) {
      System.out.println("EJBElementFactory:createElementEx failed");
      return null;
    }
  }

  /**
   * Create an Element node
   * @param namespace The namespace of the element
   * @param localName The name of the element
   * @return The created element node
   */
  public ElementEx createElementEx(String namespace, String localName) {
    return createElementEx(localName);
  }

  public void startDocument() throws SAXException {
    super.startDocument();
    mFromParser = true;
  }

  public void endElement(String namespace, String localName,String qName) 
      throws SAXException {
    super.endElement(namespace, localName, qName);
    // This entry is taken to be the element whose end tag was just reported, because pushes and
    // pops follow the parser's nesting.
    Object piElement = mElmStack.pop();
    if (piElement instanceof EJBElementNode) {
      // The flag is cleared around doneParse so that plain elements created inside it are not
      // pushed, which would break the pairing of pushes and closing tags.
      mFromParser = false;
      ((EJBElementNode) piElement).doneParse(null);
      mFromParser = true;
    }
  }

  public void endDocument() throws SAXException {
    super.endDocument();
    mFromParser = false;
  }

}
