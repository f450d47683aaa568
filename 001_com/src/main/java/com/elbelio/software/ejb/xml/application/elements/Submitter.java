/*
 * Represents a submitter element that carries a single submitter-id text child. createNode builds
 * the element and sets the id at once, and doneParse reads the id from an existing tree. The
 * getter returns the cached value, which setSubmitterID keeps in step with the DOM.
 */
package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Class Submitter
 */
public class Submitter extends EJBElementNode {

  // Fields
  private String submitterID = null;
  private String[] refTags = {"submitter-id"};

  // Constructors

  public Submitter () {};

  public static Submitter createNode( ApplicationDescriptor node, String submitter) 
        throws DOMException {
    Submitter submitter_node = (Submitter)node.getDocument().createElementEx("submitter");
    submitter_node.setSubmitterID(submitter);
    return submitter_node;
  }

  public void doneParse(ParseContext ctx) throws SAXException 
  {
    NodeList nl = this.getChildNodes();
    // Other children are ignored; with several submitter-id children, the last one is kept.
    for (int i = 0; i < nl.getLength(); i++) {
      Node child = nl.item(i);
      String name = child.getNodeName();
      if (name.equals("submitter-id")) {
        submitterID= getValueString(child.getChildNodes());
      } 
    }
  }
  // accessor for submitter-id element
  public void setSubmitterID(String submitter) 
      throws DOMException {
    // The field is set only after the DOM write succeeds.
    replaceText("submitter-id", submitter, refTags);
    submitterID = submitter;
  }

  public String getSubmitterID() {
    return submitterID;
  }
}
