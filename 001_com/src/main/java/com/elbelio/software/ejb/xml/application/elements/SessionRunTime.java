/*
 * Holds a session-runtime element: a timeout, a client limit, and either a stateless or a stateful
 * runtime child. statefulFlag records which kind is in force; it starts true, and doneParse and
 * the two runtime setters switch it. The two createNode overloads each build an element with one
 * runtime child and pick the kind by the argument's type. Getters return values cached by
 * doneParse or the setters, not fresh reads of the DOM.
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
 * Class SessionRunTime
 */
public class SessionRunTime extends EJBElementNode {

  // Fields
  private String timeOut = null;
  private StatelessRunTime stateless = null;
  private StatefulRunTime stateful = null;
  private String maxClient = null;
  /**
   * Defaults to stateful, so a runtime with neither child counts as stateful.
   */
  private boolean statefulFlag = true;    // true -> stateful , false -> stateless
  private String[] refTags = {"max-client", "session-timeout", "stateless-runtime", "stateful-runtime" };

  // Constructors

  public SessionRunTime () {};

  public static SessionRunTime createNode( ApplicationDescriptor node, StatelessRunTime state) 
        throws DOMException {
    SessionRunTime session_runtime = (SessionRunTime)node.getDocument().createElementEx("session-runtime");
    session_runtime.setStateless(state);
    return session_runtime;
  }


  public static SessionRunTime createNode( ApplicationDescriptor node, StatefulRunTime state) 
        throws DOMException {
    SessionRunTime session_runtime = (SessionRunTime)node.getDocument().createElementEx("session-runtime");
    session_runtime.setStateful(state);
    return session_runtime;
  }


  public void doneParse(ParseContext ctx) throws SAXException 
  {
    // Reset before the scan so a second parse does not keep the flag left by an earlier tree.
    statefulFlag = true;
    NodeList nl = this.getChildNodes();
    // If both runtime children appear, whichever comes last in document order decides the flag,
    // while the other field still holds its node.
    for (int i = 0; i < nl.getLength(); i++) {
      Node child = nl.item(i);
      String name = child.getNodeName();
      if (name.equals("session-timeout")) {
        timeOut = getValueString(child.getChildNodes());
      } else if (name.equals("stateless-runtime")) {
        stateless= (StatelessRunTime)child;
        statefulFlag = false;
      }else if (name.equals("stateful-runtime")) {
        stateful= (StatefulRunTime)child;
        statefulFlag = true;
      }else if (name.equals("max-client")) {
        // The max-client value is kept as text with no number check.
        maxClient= (String)getValueString(child.getChildNodes());
      }
      
    }
  }

  public void setTimeOut(String timeout) 
      throws DOMException {
    replaceText("session-timeout", timeout, refTags);
    timeOut = timeout;
  }

  public String getTimeOut() {
    return timeOut;
  }

  public void setStateless(StatelessRunTime time) 
      throws DOMException {
    // Setting one kind does not clear the field for the other kind; only the flag changes.
    replaceNode(time, refTags);
    stateless = time;
    statefulFlag = false;
  }

  public StatelessRunTime getStateless() {
    return stateless;
  }

  public void setStateful(StatefulRunTime time) 
      throws DOMException {
    replaceNode(time, refTags);
    stateful = time;
    statefulFlag = true;
  }

  public StatefulRunTime getStateful() {
    return stateful;
  }

  public boolean isStateful() {
    return statefulFlag;
  }

  public void setMaxClient(String number) 
      throws DOMException {
    replaceText("max-client", number, refTags);
    maxClient = number;
  }

  public String getMaxClient() {
    return maxClient;
  }

}
