/*
 * Extends the general bean configuration with a session-runtime child and derives instance-pool
 * limits from it. doneParse lets the parent read the shared children first, then caches the
 * session-runtime. The pool methods walk from the runtime to the stateless runtime to its instance
 * pool. Pool values apply only to stateless beans: for stateful ones the setters do nothing and
 * the getters return fixed defaults. Every pool method reads runTime directly, so a
 * session-runtime must be parsed or set first.
 */
package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Class SessionBeanConfig
 */
public class SessionBeanConfig extends BeanConfig {

  // Fields
  private SessionRunTime runTime = null;
  /**
   * Lists the parent's child names as well as session-runtime, in the order passed to replaceNode.
   */
  private String[] refTags = {"description", "ejb-name", "ejb-home-name", "ejb-spec-level", "session-runtime", "ejb-ref", "resource-ref"};

  // Constructors

  public SessionBeanConfig() throws Exception {};

  public static SessionBeanConfig createNode( ApplicationDescriptor node, String name, String home, String level, SessionRunTime session) 
        throws DOMException {

    SessionBeanConfig session_config = (SessionBeanConfig)node.getDocument().createElementEx("session");
    session_config.setBeanName(name);
    session_config.setBeanHomeName(home);
    session_config.setEjbSpecLevel(level);
    session_config.setRunTime(session);
    return session_config;
  }

  public void doneParse(ParseContext ctx) throws SAXException {
    // Parent fields are filled before the runtime is picked out here.
    super.doneParse(ctx);

    NodeList nl = this.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) {
      Node child = nl.item(i);
      String name = child.getNodeName();
      if( name.equals("session-runtime") )
        runTime = (SessionRunTime)child;
    }
  }

  public void setInstancePoolMinSize(int size) throws DOMException {
   if(runTime.isStateful())
     return;
    // The size is clamped into 0..max: with a max of 20, -3 becomes 0 and 50 becomes 20.
    if(size < 0)
      size = 0;

    int max = getRunTime().getStateless().getInstancePool().getPoolMax();
    if(size > max)
      size = max;

    getRunTime().getStateless().getInstancePool().setPoolMin(size);
  }


  public int getInstancePoolMinSize() {
    if(runTime.isStateful()) {
      // Stateful beans have no instance pool here, so a fixed 5 is reported.
      return 5;
    }

    return getRunTime().getStateless().getInstancePool().getPoolMin();
  }


  public void setInstancePoolMaxSize(int size) throws DOMException {

    if(runTime.isStateful())
      return;

    int min = getRunTime().getStateless().getInstancePool().getPoolMin();

    // Only the lower bound is enforced: with a min of 5, 2 becomes 5, while 500 is stored as is.
    if(size < min)
      size = min;
    getRunTime().getStateless().getInstancePool().setPoolMax(size);

  }

  public int getInstancePoolMaxSize() {

    if(runTime.isStateful()) {
      return 10;
    }
    return getRunTime().getStateless().getInstancePool().getPoolMax();
  }


  public boolean isStateful() {
    return runTime.isStateful();
  }

  // accessor for session-runtime element
  public void setRunTime(SessionRunTime
      runTime) throws DOMException {
    replaceNode(runTime, refTags);
    this.runTime = runTime;
  }

  public SessionRunTime getRunTime() {
    return runTime;
  }

  public boolean isSessionBean() {
    return true;
  }
  public int getType()
  {
  	// Adds bit 0x10 to whatever type the parent reports.
  	return super.getType() | 0x10;
  }
}
