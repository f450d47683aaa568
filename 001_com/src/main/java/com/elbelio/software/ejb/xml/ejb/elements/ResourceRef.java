/*
 * Holds a resource-ref element's description, reference name, resource type and authorization
 * mode, each stored as a field and a child text element by its setter. Two checks read the stored
 * values: one compares res-auth with the "Container" constant and one compares res-type with the
 * class name of the JavaMail Session class. The static childOrder table gives the position of each
 * of the four child tags.
 */
package com.elbelio.software.ejb.xml.ejb.elements;

import com.elbelio.software.ejb.xml.ejb.EJBElementNode;

import java.util.Hashtable;

import javax.mail.Session;

public class ResourceRef extends EJBElementNode
{
  public static final String tag = "resource-ref";
  
  public static final String RES_AUTH_CONTAINER = "Container";
  public static final String RES_AUTH_APPLICATION = "Application";
  /**
   * Resolves to the fully qualified class name of the JavaMail Session class,
   * "javax.mail.Session".
   */
  public static final String MAIL_RES_TYPE = Session.class.getName();


  //member variables
  private String description;
  private String resRefName;
  private String resType;
  private String resAuth;

  static String []childrenTags =
    {"description","res-ref-name","res-type","res-auth"};
  private static Hashtable childOrder = new Hashtable();
  static
  {
    for (int i = 0;i < childrenTags.length;i++)
      childOrder.put(childrenTags[i], new Integer(i));
  }
  /**
   * Returns the tag's index in childrenTags, for example 1 for "res-ref-name", or -1 when the tag
   * is not listed.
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


  public String getResRefName()
  {
    return (resRefName);
  }

  public void setResRefName(String resRefName)
    throws Exception
  {
    this.resRefName = resRefName;
    addTextElement("res-ref-name", resRefName, true);
  }


  public String getResType()
  {
    return (resType);
  }

  public void setResType(String resType)
    throws Exception
  {
    this.resType = resType;
    addTextElement("res-type", resType, true);
  }


  public String getResAuth()
  {
    return (resAuth);
  }

  public void setResAuth(String resAuth)
    throws Exception
  {
    this.resAuth = resAuth;
    addTextElement("res-auth", resAuth, true);
  }

  /**
   * Case-insensitive comparison with "Container": "container" gives true, "Application" gives
   * false, and a null res-auth gives false.
   */
  public boolean getIsAuthorizationContainerManaged()
  {
    if (resAuth != null && resAuth.equalsIgnoreCase(RES_AUTH_CONTAINER))
      return true;
    else
      return false;
  }

  /**
   * True only for an exact, case-sensitive match on the full class name; compareTo with a null
   * res-type throws NullPointerException, so the type must be set first.
   */
  public boolean isMailResource()
  {
    if(0 == MAIL_RES_TYPE.compareTo(getResType()))
      return true;
    else
      return false;
  }
}
