/*
 * Wraps a locale-encoding-mapping-list element that owns a Vector of LocaleEncodingMapping
 * children. createNode(xmldoc, enc) builds the list from descriptors, and doneParse gathers the
 * parsed children. checkItems validates each child in turn, and toLocaleEncodingMappingList turns
 * the children into descriptors.
 */
package com.elbelio.software.ejb.cli.xml.WarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class LocaleEncodingMappingList
  extends EJBElementNode
{
  private Vector locale_encoding_mapping = new Vector();
  private static String[] tags = { "locale-encoding-mapping" };
  
  public static LocaleEncodingMappingList createNode(XmlDocument xmldoc)
    throws DOMException
  {
    LocaleEncodingMappingList result = 
      (LocaleEncodingMappingList)xmldoc.createElementEx("locale-encoding-mapping-list");
    return result;
  }
  
  /**
   * Always returns a Vector holding exactly one list node; with an empty enumeration that node has
   * no mappings.
   */
  public static Vector createNode(XmlDocument xmldoc, Enumeration enc)
    throws Exception
  {
    LocaleEncodingMappingList lemlist = createNode(xmldoc);
    lemlist.setLocaleEncodingMapping(LocaleEncodingMapping.createNode(xmldoc, enc));
    
    Vector v = new Vector();
    v.add(lemlist);
    return v;
  }
  
  public void doneParse(ParseContext parsectx)
    throws SAXException
  {
    NodeList children = 
      getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      Node child = children.item(i);
      // Other children are ignored; matched ones are later cast to LocaleEncodingMapping.
      if (child.getNodeName().equals("locale-encoding-mapping")) {
        this.locale_encoding_mapping.addElement(child);
      }
    }
  }
  
  public Vector getLocaleEncodingMapping()
  {
    return this.locale_encoding_mapping;
  }
  
  private void setLocaleEncodingMapping(Vector lemap)
    throws DOMException
  {
    // Old children are removed from the tree before the new ones go in. A shallow copy of lemap is
    // kept, so the caller's Vector can change afterwards without affecting this list.
    removeNodes(this.locale_encoding_mapping);
    insertNodes(lemap, tags);
    this.locale_encoding_mapping = 
      ((Vector)lemap.clone());
  }
  
  public Vector toLocaleEncodingMappingList()
  {
    Vector res = new Vector();
    
    Vector list_l = getLocaleEncodingMapping();
    int list_cnt = list_l.size();
    // Creates a fresh descriptor per mapping, in child order; nothing is validated here.
    for (int cnt = 0; cnt < list_cnt; cnt++) {
      res.add(
        ((LocaleEncodingMapping)list_l.elementAt(cnt)).toLocaleEncodingMapping(DescriptorFactory.createLocaleEncodingMappingDescriptor()));
    }
    return res;
  }
  
  public void checkItems()
    throws ExecuteException
  {
    int lemap_cnt = getLocaleEncodingMapping().size();
    // Stops at the first mapping that fails, so later mappings are not checked.
    for (int cnt = 0; cnt < lemap_cnt; cnt++) {
      ((LocaleEncodingMapping)getLocaleEncodingMapping().elementAt(cnt)).checkItems();
    }
  }
}
