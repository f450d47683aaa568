/*
 * Converts between a mime-mapping element, with extension and mime-type children, and a
 * MimeMapping descriptor. createNodes builds one node per descriptor, and doneParse reads the two
 * values back from a parsed element. toMimeMap copies them into a new descriptor, and checkItems
 * requires both values. It also checks the MIME type format, but only for bundles that are neither
 * WEB22 nor WEB23.
 */
package com.elbelio.software.ejb.cli.xml.WarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.deployment.web.MimeMapping;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Pattern;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class MimeMap
  extends EJBElementNode
{
  private String extension = null;
  private String mime_type = null;
  private static String[] tags = { "extension", "mime-type" };
  
  public static MimeMap createNode(XmlDocument xmldoc)
    throws DOMException
  {
    MimeMap result = (MimeMap)xmldoc.createElementEx("mime-mapping");
    return result;
  }
  
  /**
   * Each element must be a MimeMapping. Nodes come back in enumeration order, and an empty
   * enumeration yields an empty Vector.
   */
  public static Vector createNodes(XmlDocument xmldoc, Enumeration desc)
    throws DOMException
  {
    Vector v1 = new Vector();
    while (desc.hasMoreElements()) {
      v1.add(createNode(xmldoc, (MimeMapping)desc.nextElement()));
    }
    return v1;
  }
  
  private static MimeMap createNode(XmlDocument xmldoc, MimeMapping desc)
    throws DOMException
  {
    MimeMap new_l = createNode(xmldoc);
    // Each setter writes both the DOM text and the field, keeping the getters in step with the
    // tree.
    new_l.setExtension(desc.getExtension());
    new_l.setMimeType(desc.getMimeType());
    return new_l;
  }
  
  public void doneParse(ParseContext parsectx)
    throws SAXException
  {
    NodeList children = 
      getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      Node child = children.item(i);
      String child_tag = child.getNodeName();
      // If a child repeats, the last one's text wins.
      if (child_tag.equals("extension")) {
        this.extension = getValueString(child.getChildNodes());
      } else if (child_tag.equals("mime-type")) {
        this.mime_type = getValueString(child.getChildNodes());
      }
    }
  }
  
  public String getExtension()
  {
    return this.extension;
  }
  
  public String getMimeType()
  {
    return this.mime_type;
  }
  
  private void setExtension(String extension)
    throws DOMException
  {
    replaceText("extension", extension, tags);
    this.extension = extension;
  }
  
  private void setMimeType(String mimetype)
    throws DOMException
  {
    replaceText("mime-type", mimetype, tags);
    this.mime_type = mimetype;
  }
  
  /**
   * Copies the values as they stand without validating them; call checkItems to have them checked.
   */
  public MimeMapping toMimeMap()
  {
    MimeMapping res = DescriptorFactory.createMimeMappingDescriptor();
    res.setExtension(getExtension());
    res.setMimeType(getMimeType());
    return res;
  }
  
  public void checkItems(WebBundleDescriptor app)
    throws ExecuteException
  {
    // Both values must be present; a missing one is reported as a missing item.
    if ((getExtension() == null) || (getExtension().trim().equals(""))) {
      throw new ExecuteException("KDJE37321-E", new Object[] { "extension" });
    }
    if ((getMimeType() == null) || (getMimeType().trim().equals(""))) {
      throw new ExecuteException("KDJE37321-E", new Object[] { "mime-type" });
    }
    // Unlike Listener.checkItems, app is dereferenced without a null test, so a descriptor must be
    // passed. The format check runs only for bundles that are neither WEB22 nor WEB23.
    if ((!app.isWEB22()) && (!app.isWEB23()))
    {
      // A type and a subtype made of letters, digits and hyphens, with dots also allowed in the
      // subtype. "text/html" and "application/vnd.ms-excel" pass; "image/svg+xml" and "text/html;
      // charset=UTF-8" fail.
      String regex = "[\\p{L}\\-\\p{Nd}]+/[\\p{L}\\-\\p{Nd}\\.]+";
      String input = getMimeType();
      if (!Pattern.compile(regex).matcher(input).matches()) {
        throw new ExecuteException("KDJE37322-E", new Object[] { "mime-type", input });
      }
    }
  }
}
