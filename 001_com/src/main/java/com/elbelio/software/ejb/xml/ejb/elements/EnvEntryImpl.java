/*
 * Keeps the description, name, type and value of an env-entry both as fields and as child text
 * elements, and implements the xml EnvEntry interface. Child ordering comes from the static
 * childOrder table built from childrenTags. After parsing, doneParse attaches the entry to an
 * enclosing EnterpriseBean, so that bean's environment entries are filled in as the document is
 * read.
 */
package com.elbelio.software.ejb.xml.ejb.elements;

import com.elbelio.software.ejb.xml.ejb.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import java.util.Hashtable;

import org.xml.sax.SAXException;

public class EnvEntryImpl extends EJBElementNode implements com.elbelio.software.ejb.xml.EnvEntry
{
  private String description;
  private String envEntryName;
  private String envEntryType;
  private String envEntryValue;

  static String []childrenTags =
    {"description","env-entry-name","env-entry-type","env-entry-value"};
  private static Hashtable childOrder = new Hashtable();
  static
  {
    for (int i = 0;i < childrenTags.length;i++)
      childOrder.put(childrenTags[i], new Integer(i));
  }
  /**
   * Returns the tag's position in childrenTags, for example 2 for "env-entry-type", or -1 for a
   * tag that is not listed.
   */
  public int getChildOrder(String tag)
  {
    Integer ret = (Integer)childOrder.get(tag);
    if (ret == null)
    {
      return -1;
    }
    else
    {
      return ret.intValue();
    }
  }
  public Hashtable getChildOrder() { return childOrder; }

  /**
   * Completes parsing through doneParseSuper first, then passes this entry to addEnvEntry only
   * when the parent is an EnterpriseBean; no try block surrounds that call, and any other parent
   * leaves the entry unregistered.
   */
  public void doneParse(ParseContext ctx) throws SAXException
  {
    if( debug ) System.out.println("DEBUG:EnvEntryImpl : parent = "+((super.getParentNode()).getNodeName()));
    super.doneParseSuper(ctx);

    Node parent = super.getParentNode();
    if( parent instanceof EnterpriseBean )
    	((EnterpriseBean)parent).addEnvEntry(this);
  }

  public void validateCache(boolean onread)
    throws Exception
  {
  }
  
  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
    throws Exception
  {
    this.description = description;
    addTextElement("description", description, true);
  }


  public String getEnvEntryName()
  {
    return (envEntryName);
  }

  public void setEnvEntryName(String envEntryName)
    throws Exception
  {
    this.envEntryName = envEntryName;
    addTextElement("env-entry-name", envEntryName, true);
  }


  public String getEnvEntryType()
  {
    return (envEntryType);
  }

  public void setEnvEntryType(String envEntryType)
    throws Exception
  {
    this.envEntryType = envEntryType;
    addTextElement("env-entry-type", envEntryType, true);
  }


  public String getEnvEntryValue()
  {
    return (envEntryValue);
  }

  public void setEnvEntryValue(String envEntryValue)
    throws Exception
  {
    // Like the other setters here, it writes the field and then the child element, passing true as
    // the final argument as the single-valued setters do.
    this.envEntryValue = envEntryValue;
    addTextElement("env-entry-value", envEntryValue, true);
  }
}
