/*
 * Represents the runtime child of the mail-property element, which holds a list of
 * resource-external-property nodes. The list is gathered by doneParse after parsing, or installed
 * by createNode from a ResourceDescriptor. toResourceDescriptor later copies the list into the
 * descriptor, and checkItems validates each entry.
 */
package com.elbelio.software.ejb.cli.xml.MailProp.elements;

import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.CommonElements.ResourceExternalProp;
import com.elbelio.software.ejb.xml.application.elements.HitachiResourceDesc;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class MailRunTime extends EJBElementNode {
  private Vector resExternalProperty;
  private static String[] tags = {
    "resource-external-property"
  };

  public MailRunTime() {
    resExternalProperty = new Vector();
  }
  
  public static MailRunTime createNode(XmlDocument owner)
      throws DOMException {
    return (MailRunTime) owner.createElementEx("runtime");
  }
  
  public static MailRunTime createNode(XmlDocument owner, ResourceDescriptor rd)
    throws Exception {
    MailRunTime newNode = createNode(owner);
    newNode.setResExternalProperty(ResourceExternalProp.createNodes(owner, rd));
    return newNode;
  }

  public void doneParse(ParseContext parseContext) throws SAXException {
    NodeList list = getChildNodes();
    for (int i = 0, size = list.getLength(); i < size; i++) {
      Node node = list.item(i);
      String name = node.getNodeName();
      if (name.equals("resource-external-property")) {
        resExternalProperty.addElement(node);
      }
    }
  }
  
  private Vector getResExternalProperty() {
    return resExternalProperty;
  }
  
  /**
   * Removes the current children before inserting the new ones. It then keeps a shallow copy, so
   * later changes to the caller's Vector do not change this node's list.
   */
  private void setResExternalProperty(Vector p) throws DOMException {
    removeNodes(resExternalProperty);
    insertNodes(p, tags);
    resExternalProperty = (Vector) p.clone();
  }

  /**
   * Appends entries to the descriptor it is given and returns that same object.
   */
  public ResourceDescriptor toResourceDescriptor(ResourceDescriptor rd)
    throws Exception {
    HitachiResourceDesc hitachiResourceDesc =
    rd.getHitachiResourceDesc();
    
    // add resource external properties for Hitachi Resource Descriptor
    Vector vec = getResExternalProperty();
    
    // keep only the last entry for each optional name, in original order
    HashSet set = new HashSet();
    List list = new ArrayList(0);
    // Walking backwards makes HashSet.add succeed only on the last occurrence of each name, and
    // inserting at index 0 restores document order. Example: names a, b, a give [b, a], with the
    // second a kept.
    for (int i = vec.size() - 1; i >= 0; i--) {
        ResourceExternalProp elm = (ResourceExternalProp) vec.get(i);
        boolean stKey = set.add(elm.getOptionalName());
        if (stKey == true) {
            list.add(0, elm);
        }
    }
    for (int i = 0 ; i < list.size(); i++) {
        hitachiResourceDesc.addResExternalProperty(
            ((ResourceExternalProp) list.get(i))
                    .toResourceExternalProperty(rd));
    }

    return rd;
  }

  /**
   * Validates entries in list order; the first exception stops the loop and propagates to the
   * caller.
   */
  public void checkItems() throws Exception {
    if (getResExternalProperty().size() > 0) {
        Vector resV = getResExternalProperty();
        for (int i = 0, size = resV.size(); i < size; i++) {
            ((ResourceExternalProp) resV.get(i)).checkItems();
        }
    }
  }
}
