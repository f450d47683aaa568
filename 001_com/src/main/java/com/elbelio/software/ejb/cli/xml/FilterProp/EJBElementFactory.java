/*
 * Builds XML element trees by looking each tag name up in DTDTags and creating an instance of the
 * class it returns, or a plain ElementNode when it returns null. As a SAX document builder, it
 * also tells each such typed node when its end tag has been parsed. startDocument and endDocument
 * switch mFromParser on and off. While it is on, each created element is pushed onto mElmStack,
 * and endElement pops one element per closing tag, so the stack follows element nesting.
 */
package com.elbelio.software.ejb.cli.xml.FilterProp;

import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.tree.ElementEx;
import com.elbelio.software.ejb.xmlparser.tree.ElementFactory;
import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocumentBuilder;

import java.util.Stack;

import org.xml.sax.SAXException;

public class EJBElementFactory extends XmlDocumentBuilder implements ElementFactory
{

  private FilterProperty wp;
  private boolean mFromParser;
  /**
   * Holds one entry per open element during a parse, innermost on top, so a pop in endElement
   * returns the element whose end tag was just read.
   */
  private Stack mElmStack;


  public EJBElementFactory(FilterProperty wp)
  {
    this.wp = wp;
    mFromParser = false;
    mElmStack = new Stack();
  }

  public ElementEx createElementEx(String tagName)
  {
    try {
      Class c = DTDTags.get(tagName);
      if (c != null) {
	// The class from DTDTags must have a public no-argument constructor and be an EJBElementNode;
	// otherwise the catch prints a message and returns null.
	EJBElementNode node = (EJBElementNode) c.newInstance();
	mElmStack.push(node);
	return(node);
      }

      ElementNode el = new ElementNode();
      // Plain nodes are pushed only during a parse, so building a tree by hand leaves no entries
      // for endElement to pop.
      if ( mFromParser ) mElmStack.push(el);

      return(el);

    } catch (Exception e) {
      System.out.println("EJBElementFactory:createElementEx failed");
      return(null);
    }
  }

  public com.elbelio.software.ejb.xmlparser.tree.ElementEx createElementEx(java.lang.String namespace,
							     java.lang.String tagName)
  {
    return( createElementEx( tagName ) );
  }

  public void startDocument() throws SAXException
  {
    super.startDocument();
    mFromParser = true;
  }

  public void endDocument() throws SAXException
  {
    super.endDocument();
    mFromParser = false;
  }

  public void endElement(String uri, String name, String qName)
	  throws SAXException
  {
    super.endElement(uri, name, qName);

    Object node = mElmStack.pop();
    if (node instanceof EJBElementNode) {
      // Finished to parse!!
      mFromParser = false;
      ((EJBElementNode) node).doneParse(null);
      mFromParser = true;
    }
  }

}
