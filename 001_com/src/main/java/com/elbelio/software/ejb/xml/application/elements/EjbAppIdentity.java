/*
 * Holds an application's identity: its ejb-app-name text and an optional submitter element.
 * doneParse copies both from the DOM children into fields, and each setter edits the DOM child
 * before updating its field, so the getters return what was last parsed or set.
 */
package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class EjbAppIdentity extends EJBElementNode
{
   private String appName = null;
   private Submitter submitter = null;
   private String refTags[] = {"ejb-app-name", "submitter"};

  /**
   * Writes the name right away, so getAppName returns it without a parse.
   */
  public static EjbAppIdentity createNode(ApplicationDescriptor rootNode, String name) throws DOMException
  {
    EjbAppIdentity ejbAppIdentity = (EjbAppIdentity)rootNode.getDocument().createElementEx("ejb-app-identity");
    ejbAppIdentity.setAppName(name);
    return ejbAppIdentity;
  }
  
  public void doneParse(ParseContext ctx) throws SAXException
  {
    NodeList children = getChildNodes();
    String tag;
    for (int i = 0; i < children.getLength(); i++)
    {
      Node child = children.item(i);
      tag = child.getNodeName();
      // Children with other names are ignored; a repeated ejb-app-name overwrites the earlier one,
      // so the last one wins.
      if (tag.equals("ejb-app-name"))
      {
        appName = getValueString((NodeList)child.getChildNodes());
      }
      else if (tag.equals("submitter"))
      {
        submitter = (Submitter)child;
      }
    }      
  }

  public void setAppName(String value) throws DOMException
  {
    replaceText("ejb-app-name", value, refTags);
    appName = value;
  }

  public String getAppName() 
  {
    return(appName);
  }

  /**
   * Replaces any submitter child through refTags; the field then holds the new node.
   */
  public void setSubmitter(Submitter value) throws DOMException
  {
    replaceNode(value, refTags);
    submitter = value;
  }

  public Submitter getSubmitter()
  {
    return(submitter);
  }
}
