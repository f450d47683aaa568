/*
 * Represents the license element of a connector descriptor as a DOM node. createNode builds the
 * element from a ConnectorDescriptor by writing its license-required text, and doneParse reads
 * that text back into a field after parsing. The static tags array fixes the order of the allowed
 * children, and childOrder maps each tag to its index in that array for getChildOrder.
 */
package com.elbelio.software.ejb.cli.xml.ConnectorProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Hashtable;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * License element
 */

public class License
  extends EJBElementNode {
  private String license_required = null;

  /**
   * license-required is the only allowed child, and its index here is its position;
   * setLicenseRequired passes this array to replaceText.
   */
  private static String tags[] = {
      "license-required"
  };
  private static Hashtable childOrder = new Hashtable();
  static {
    for (int i = 0; i < tags.length; i++) {
      childOrder.put(tags[i], new Integer(i));
    }
  }
  /**
   * Returns the tag's index in tags, so "license-required" gives 0 and any name that is not listed
   * gives -1.
   */
  public int getChildOrder(String name) {
    Integer i = (Integer) childOrder.get(name);
    if (i != null) {
      return i.intValue();
    }
    return -1;
  }
  public Hashtable getChildOrder() {
    return childOrder;
  }

  public static License createNode(XmlDocument document)
      throws DOMException {
    License license = (License) document.createElementEx("license");
    return license;
  }

  public static License createNode(XmlDocument document, ConnectorDescriptor cd)
      throws Exception {
    License license = createNode(document);

    // The descriptor's value is stored as its string form, both in the DOM and in the field.
    license.setLicenseRequired(cd.getLicenseRequired().toString());

    return license;
  }

  public void doneParse(ParseContext context)
      throws SAXException {
    NodeList children = getChildNodes();

    for(int i = 0; i < children.getLength(); i++){
      Node child = children.item(i);
      String str = child.getNodeName();

      // Children with any other name are ignored, and if license-required appears more than once
      // the last one wins.
      if (str.equals("license-required")) {
        license_required = getValueString(child.getChildNodes());
      }
    }
  }

  public String getLicenseRequired() {
    return license_required;
  }

  private void setLicenseRequired(String license_required)
      throws DOMException {
    // The DOM text is changed first and then the cached field, so getLicenseRequired agrees with
    // the tree.
    replaceText("license-required", license_required, tags);
    this.license_required = license_required;
  }

  public void checkItems() throws ExecuteException {

  }
}
