/*
 * Wraps a stateless-runtime element whose only managed child is an instance-pool. createNode
 * attaches a given pool at once, and doneParse caches an existing one after parsing.
 * SessionBeanConfig reaches its pool limits through getInstancePool, so those calls need a pool to
 * be present.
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
 * Class StatelessRunTime
 */
public class StatelessRunTime extends EJBElementNode {

  // Fields
  private InstancePool  instancePool = null;
  private String[] refTags = {  "instance-pool" };

  // Constructors

  public StatelessRunTime () {};

  public static StatelessRunTime createNode( ApplicationDescriptor node, InstancePool ip) 
        throws DOMException {
    StatelessRunTime stateless = (StatelessRunTime)node.getDocument().createElementEx("stateless-runtime");
    stateless.setInstancePool(ip);
    return stateless;
  }

  public void doneParse(ParseContext ctx) throws SAXException 
  {
    NodeList nl = this.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) {
      Node child = nl.item(i);
      String name = child.getNodeName();
      if (name.equals("instance-pool")) {
        // The cast needs the parser to have created an InstancePool for this tag; if several
        // exist, the last one is kept.
        instancePool= (InstancePool)child;
      }
    }
  }
  
  public void setInstancePool(InstancePool pool) 
      throws DOMException {
    // The DOM child is replaced first, then the cached reference.
    replaceNode(pool, refTags);
    instancePool = pool;
  }

  public InstancePool getInstancePool() {
    return instancePool;
  }
}
