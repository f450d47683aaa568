/*
 * Holds the settings of a stateful session runtime: the maximum active count, the inactivity and
 * passive timeouts, and the passive condition and target. Each value is stored as the text of its
 * child element, with no parsing or range check. doneParse loads the fields from existing
 * children, and each setter rewrites the child element before updating the field. createNode
 * returns an empty element, so every getter yields null until a value is parsed or set.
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
 * Class StatefulRunTime
 */
public class StatefulRunTime extends EJBElementNode {

  private String maxActive;
  private String inactivityTimeOut;
  private String passiveTimeOut;
  private String passiveCondition;
  private String passiveTarget;
  /**
   * Child element names handed to every replaceText call in this class.
   */
  private String[] refTags = {"max-active", 
  						"inactivity-timeout",
                        "passive-timeout",
   						"passive-condition", 
						"passive-target"};
  
  // Constructors

  public StatefulRunTime () {};

  public static StatefulRunTime createNode( ApplicationDescriptor node) 
        throws DOMException {
    return (StatefulRunTime)node.getDocument().createElementEx("stateful-runtime");
  }

  public void doneParse(ParseContext ctx) throws SAXException 
  {
    NodeList nl = this.getChildNodes();
    // Unknown children are skipped; a repeated name leaves the last value read.
    for (int i = 0; i < nl.getLength(); i++) {
      Node child = nl.item(i);
      String name = child.getNodeName();
      if (name.equals("max-active")) {
        maxActive = getValueString(child.getChildNodes());
      } else if (name.equals("inactivity-timeout")) {
        inactivityTimeOut = getValueString(child.getChildNodes());
      } else if (name.equals("passive-timeout"))
      {
      	passiveTimeOut = getValueString(child.getChildNodes());
      }
      else if (name.equals("passive-condition")) {
        passiveCondition = getValueString(child.getChildNodes());
      } else if (name.equals("passive-target")) {
        passiveTarget = getValueString(child.getChildNodes());
      }
    }
  }

  // accessor for max-active element
  public void setMaxActive(String val) 
      throws DOMException {
    // If replaceText throws, the field keeps its old value because it is assigned afterwards; the
    // other setters follow the same order.
    replaceText("max-active", val, refTags);
    maxActive = val;
  }

  public String getMaxActive() {
    return maxActive;
  }


  public void setInactivityTimeOut(String num) 
      throws DOMException {

    replaceText("inactivity-timeout", num, refTags);
    inactivityTimeOut = num;
  }

  public String getInactivityTimeOut() {
    return inactivityTimeOut;
  }

  public void setPassiveTimeOut(String num) 
      throws DOMException {

    replaceText("passive-timeout", num, refTags);
    passiveTimeOut= num;
  }

  public String getPassiveTimeOut() {
    return passiveTimeOut;
  }



  public void setPassiveCondition(String val) 
      throws DOMException {
    replaceText("passive-condition", val, refTags);
    passiveCondition = val;
  }

  public String getPassiveCondition() {
    return passiveCondition;
  }

  public void setPassiveTarget(String val) 
      throws DOMException {
    replaceText("passive-target", val, refTags);
    passiveTarget = val;
  }

  public String getPassiveTarget() {
    return passiveTarget;
  }

}
