/*
 * Holds one env-entry element, with a description, name, type and value, each kept both as a field
 * and as a child text element written by its setter. The static childOrder table maps the four
 * child tags to the positions that getChildOrder reports.
 */
package com.elbelio.software.ejb.xml.ejb.elements;

import com.elbelio.software.ejb.xml.ejb.EJBElementNode;

import java.util.Hashtable;

public class EnvEntry extends EJBElementNode
{
  //Constants
  public static final String tag = "env-entry";

//member variables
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
   * Returns the index of the tag in childrenTags, from "description" at 0 to "env-entry-value" at
   * 3, or -1 for any other tag.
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
   * Empty body: no cached field is checked or reloaded here, whatever onread is.
   */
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
    // The field is set before addTextElement runs, so the getter already returns the new value
    // even if the element update throws.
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
    this.envEntryValue = envEntryValue;
    addTextElement("env-entry-value", envEntryValue, true);
  }
}
