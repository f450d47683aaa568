/*
 * Models a service element whose description, service-type and java-impl children are cached in
 * fields after parsing and rewritten in the DOM by the setters. createNode builds a new element
 * through the owning document, and doneParse fills the cache from an existing tree. Getters only
 * read that cache. instantiateService hands its work to the JavaImpl child, so a java-impl must be
 * parsed or set before it is called.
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
 * Class Service
 */
public class Service extends EJBElementNode {

  // Fields
  private String description = null;
  private String serviceType = null;
  private JavaImpl javaImpl = null;
  /**
   * Names of the child elements this node manages, handed to every replaceText and replaceNode
   * call.
   */
  private String[] refTags =   {"description", "service-type", "java-impl"};

  // Constructors

  public Service () {};


  public static Service createNode( ApplicationDescriptor node, String type, JavaImpl javaImplNode ) 
        throws DOMException {
    // The cast needs the document to create a Service for the "service" tag; any other class fails
    // with ClassCastException.
    Service service = (Service)node.getDocument().createElementEx("service");
    service.setServiceType(type);
    service.setJavaImpl(javaImplNode);
    return service;
  }


  public void doneParse(ParseContext ctx) throws SAXException 
  {
    NodeList nl = this.getChildNodes();
    // Children with other names are skipped; if a name repeats, the last one in document order
    // wins.
    for (int i = 0; i < nl.getLength(); i++) {
      Node child = nl.item(i);
      String name = child.getNodeName();
      if (name.equals("description")) {
        description = getValueString(child.getChildNodes());
      } else if (name.equals("service-type")) {
        serviceType = getValueString(child.getChildNodes());
      } else if (name.equals("java-impl")) {
        javaImpl = (JavaImpl)child;
      }
    }
  }

  // accessor for service-type element
  public void setServiceType(String type) 
      throws DOMException {
    // The DOM is written before the field, so a DOMException from replaceText leaves the cached
    // value unchanged.
    replaceText("service-type", type, refTags);
    serviceType = type;
  }

  public String getServiceType() {
    return serviceType;
  }

  public void setDescription(String str) 
      throws DOMException {
    replaceText("description", str, refTags);
    description = str;
  }

  public String getDescription() {
    return description;
  }

  public void setJavaImpl(JavaImpl impl) 
      throws DOMException {
    replaceNode(impl, refTags);
    javaImpl = impl;
  }

  public JavaImpl getJavaImpl() {
    return javaImpl;
  }

  public Object instantiateService() throws Exception {
    try {
      // The object is created first and then given its configured property values, so the caller
      // receives it already set up; any exception reaches the caller as thrown.
      Object ret = javaImpl.instantiateObject();
      javaImpl.executeSetMethods(ret);
      return ret;
    }
    catch(Exception e) {
      throw e;

    }
  }

  // Result string for the Object
  public String toString() {
    return "Service";
  }
}
