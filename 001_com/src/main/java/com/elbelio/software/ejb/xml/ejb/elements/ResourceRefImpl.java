/*
 * Keeps the parts of a resource-ref element as fields and child text elements, and implements the
 * xml ResourceRef interface. Its checks compare the stored res-auth with "Container" and the
 * stored res-type with MAIL_RES_TYPE and URL_RES_TYPE. doneParse hooks each parsed reference into
 * an enclosing EnterpriseBean through addResourceRef.
 */
package com.elbelio.software.ejb.xml.ejb.elements;

import com.elbelio.software.ejb.xml.ejb.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import java.util.Hashtable;

import org.xml.sax.SAXException;

public class ResourceRefImpl extends EJBElementNode implements com.elbelio.software.ejb.xml.ResourceRef
{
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
   * Returns the position of the tag in childrenTags, for example 2 for "res-type", or -1 for a tag
   * not in the list.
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
   * Registers with the parent only after doneParseSuper and only if the parent is an
   * EnterpriseBean; the call to addResourceRef is not wrapped in a try block.
   */
  public void doneParse(ParseContext ctx) throws SAXException
  {
    if( debug ) System.out.println("DEBUG:ResourceRefImpl : parent = "+((super.getParentNode()).getNodeName()));
    super.doneParseSuper(ctx);

    Node parent = super.getParentNode();
    if( parent instanceof EnterpriseBean )
    	((EnterpriseBean)parent).addResourceRef(this);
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
    // The field is assigned before addTextElement, so getDescription already returns the new value
    // if the element update throws.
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
   * Compares with the literal "Container" without regard to case; a null res-auth returns false.
   */
  public boolean getIsAuthorizationContainerManaged()
  {
    if (resAuth != null && resAuth.equalsIgnoreCase("Container"))
      return true;
    else
      return false;
  }

  /**
   * Exact, case-sensitive match; compareTo throws NullPointerException when res-type is null.
   */
  public boolean isMailResource()
  {
    if(0 == MAIL_RES_TYPE.compareTo(getResType()))
      return true;
    else
      return false;
  }

  /**
   * Calling equals on the constant makes a null res-type return false instead of throwing, unlike
   * isMailResource; the match is exact and case-sensitive.
   */
  public boolean isUrlResource()
  {
    return URL_RES_TYPE.equals(getResType());
  }
}
