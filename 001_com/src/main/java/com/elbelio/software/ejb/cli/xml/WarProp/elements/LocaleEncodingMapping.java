/*
 * Converts between a locale-encoding-mapping element, with locale and encoding children, and a
 * LocaleEncodingMappingDescriptor. The createNode overloads build nodes from descriptors and write
 * the DOM text and the fields together. doneParse reads the same two values back from a parsed
 * element, and checkItems validates them. toLocaleEncodingMapping copies them onto a
 * caller-supplied descriptor without validating, so checkItems has to be called separately to have
 * them checked.
 */
package com.elbelio.software.ejb.cli.xml.WarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.web.LocaleEncodingMappingDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Pattern;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class LocaleEncodingMapping
  extends EJBElementNode
{
  private String locale = null;
  private String encoding = null;
  private static String[] tags = { "locale", "encoding" };
  
  public static LocaleEncodingMapping createNode(XmlDocument xmldoc)
    throws DOMException
  {
    LocaleEncodingMapping result = 
      (LocaleEncodingMapping)xmldoc.createElementEx("locale-encoding-mapping");
    return result;
  }
  
  /**
   * Builds one node per element of enc, in order; each element must be a
   * LocaleEncodingMappingDescriptor. An empty enumeration gives an empty Vector.
   */
  public static Vector createNode(XmlDocument xmldoc, Enumeration enc)
    throws Exception
  {
    Vector v = new Vector();
    while (enc.hasMoreElements()) {
      v.add(createNode(xmldoc, (LocaleEncodingMappingDescriptor)enc.nextElement()));
    }
    return v;
  }
  
  public static LocaleEncodingMapping createNode(XmlDocument xmldoc, LocaleEncodingMappingDescriptor desc)
    throws Exception
  {
    LocaleEncodingMapping lem = createNode(xmldoc);
    lem.setLocale(desc.getLocale());
    lem.setEncoding(desc.getEncoding());
    return lem;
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
      if (child_tag.equals("locale")) {
        this.locale = getValueString(child.getChildNodes());
      } else if (child_tag.equals("encoding")) {
        this.encoding = getValueString(child.getChildNodes());
      }
    }
  }
  
  public String getLocale()
  {
    return this.locale;
  }
  
  public String getEncoding()
  {
    return this.encoding;
  }
  
  private void setLocale(String locale)
    throws DOMException
  {
    replaceText("locale", locale, tags);
    this.locale = locale;
  }
  
  private void setEncoding(String encoding)
    throws DOMException
  {
    replaceText("encoding", encoding, tags);
    this.encoding = encoding;
  }
  
  /**
   * Writes into the given descriptor and returns that same object.
   */
  public LocaleEncodingMappingDescriptor toLocaleEncodingMapping(LocaleEncodingMappingDescriptor lem)
  {
    lem.setLocale(getLocale());
    lem.setEncoding(getEncoding());
    return lem;
  }
  
  /**
   * Locale must be set before the pattern test; an absent one is reported like a blank one.
   */
  public void checkItems()
    throws ExecuteException
  {
    if (getLocale() == null || getLocale().trim().equals("")) {
      throw new ExecuteException("KDJE37321-E", new Object[] { "locale" });
    }
    // Two lowercase letters, an optional _ or -, then an optional pair of letters or digits. "ja",
    // "en_US" and "enUS" pass; "EN", "eng" and "en_USA" fail.
    String regexLocale = "[a-z]{2}(_|-)?([\\p{L}\\-\\p{Nd}]{2})?";
    // The pattern sees the untrimmed value, so " ja" passes the blank test above but fails here
    // with KDJE37322-E.
    String locale = getLocale();
    if (!Pattern.compile(regexLocale).matcher(locale).matches()) {
      throw new ExecuteException("KDJE37322-E", new Object[] { "locale", locale });
    }
    if (getEncoding() == null || getEncoding().trim().equals("")) {
      throw new ExecuteException("KDJE37321-E", new Object[] { "encoding" });
    }
    // Any run of non-whitespace: "UTF-8" passes, while "UTF 8" or a value with a trailing space
    // fails.
    String regexEncoding = "[^\\s]+";
    String encoding = getEncoding();
    if (!Pattern.compile(regexEncoding).matcher(encoding).matches()) {
      throw new ExecuteException("KDJE37322-E", new Object[] { "encoding", encoding });
    }
  }
}
