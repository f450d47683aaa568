/*
 * Holds the mail-property element as a DOM node with description, display-name, from, server and
 * runtime children. The node is filled in one of two ways. After parsing, doneParse copies each
 * child's text into the cached fields. From a ResourceDescriptor, createNode writes each value
 * through a private setter that updates both the DOM child and its field. The getters return only
 * the cached fields, so they hold values only after one of these paths has run.
 */
package com.elbelio.software.ejb.cli.xml.MailProp.elements;

import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.xml.application.elements.Property;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class HitachiMailProp extends EJBElementNode {
  private String description;
  private String displayname;
  private String from;
  private String server;
  private MailRunTime runtime;
  /**
   * Child element names, passed unchanged with every replaceText and replaceNode call made by the
   * setters.
   */
  private static String[] tags = {
    "description",
    "display-name",
    "from",
    "server",
    "runtime"
  };
  
  public HitachiMailProp() {
    description = null;
    displayname = null;
    from = null;
    server = null;
    runtime = null;
  }
  
  public static HitachiMailProp createNode(XmlDocument owner)
    throws DOMException {
    return (HitachiMailProp) owner
      .createElementEx("hitachi-mail-property");
  }
  
  /**
   * Reads only the first resource's description, mailFrom and mailHost properties. With a null rd,
   * every text child is written as an empty string and no runtime child is added. With an rd that
   * has no resources, the display name is still copied but the three properties stay empty.
   */
  public static HitachiMailProp createNode(XmlDocument owner, ResourceDescriptor rd)
    throws Exception {
    String description = "";
    String from = "";
    String server = "";
    String displayName = "";

    if (rd != null) {
        displayName = rd.getDisplayName();
        
        Vector resources = rd.getResources();
        
        if (resources.size() > 0) {
            Resource resource = (Resource) resources.elementAt(0);
            description = getPropertyValue(resource, "description");
            from = getPropertyValue(resource, "mailFrom");
            server = getPropertyValue(resource, "mailHost");
        }
    }

    HitachiMailProp newNode = createNode(owner);
    newNode.setDescription(description);
    newNode.setDisplayName(displayName);
    newNode.setFrom(from);
    newNode.setServer(server);

    if (rd != null) {
        newNode.setRunTime(MailRunTime.createNode(owner, rd));
    }
    
    return newNode;
  }

  /**
   * Returns an empty string when the property is missing or its value is null, so callers never
   * store null text.
   */
  private static String getPropertyValue(Resource resource, String name) {
    String rc = "";
    Property prop = resource.getJavaImpl().getProperty(name);

    if (prop != null) {
        String propValue = prop.getPropertyValue();
        
        if (propValue != null) {
            rc = propValue;
        }
    }
    
    return rc;
  }

  /**
   * Runs once the parser has built the children. If a child name repeats, the later child's text
   * overwrites the earlier one. The runtime cast needs that child to have been created as a
   * MailRunTime.
   */
  public void doneParse(ParseContext parseContext) throws SAXException {
    NodeList list = getChildNodes();
    for (int i = 0; i < list.getLength(); i++) {
      Node node = list.item(i);
      String name = node.getNodeName();
      if (name.equals("description")) {
        description = getValueString(node.getChildNodes());
      } else if (name.equals("display-name")) {
        displayname = getValueString(node.getChildNodes());
      } else if (name.equals("from")) {
        from = getValueString(node.getChildNodes());
      } else if (name.equals("server")) {
        server = getValueString(node.getChildNodes());
      } else if (name.equals("runtime")) {
        runtime = (MailRunTime) node;
      }
    }
  }
  
  public String getDescription() {
    return description;
  }
  
  public String getDisplayName() {
    return displayname;
  }
  
  public String getFrom() {
    return from;
  }
  
  public String getServer() {
    return server;
  }
  
  public MailRunTime getRunTime() {
    return runtime;
  }
  
  /**
   * Each setter updates the DOM child before the field, so a DOMException leaves the field at its
   * old value.
   */
  private void setDescription(String input) throws DOMException {
    replaceText("description", input, tags);
    description = input;
  }
  
  private void setDisplayName(String input) throws DOMException {
    replaceText("display-name", input, tags);
    displayname = input;
  }
  
  private void setFrom(String input) throws DOMException {
    replaceText("from", input, tags);
    from = input;
  }
  
  private void setServer(String input) throws DOMException {
    replaceText("server", input, tags);
    server = input;
  }
  
  private void setRunTime(MailRunTime input) throws DOMException {
    replaceNode(input, tags);
    runtime = input;
  }
}
