/*
 * Holds a method-permission element: a description, a list of role names kept as strings, and a
 * list of Method children. Role names and methods each live in a Vector that is mirrored into the
 * node tree, so the array getters read the Vectors while the setters and add methods change both.
 * Method objects register themselves through addMethod when they finish parsing, and doneParse in
 * turn hands this permission to an AssemblyDescriptor parent.
 */
package com.elbelio.software.ejb.xml.ejb.elements;

import com.elbelio.software.ejb.xml.ejb.BasicElementNode;
import com.elbelio.software.ejb.xml.ejb.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.SAXException;

public class MethodPermission extends EJBElementNode
{
  //Constants
  public static final String tag = "method-permission";

//member variables
  private String description;
  private Vector roleNames = new Vector();
  private Vector methods = new Vector();



  static String []childrenTags =
    {"description","role-name","method"};
  private static Hashtable childOrder = new Hashtable();
  static
  {
    for (int i = 0;i < childrenTags.length;i++)
      childOrder.put(childrenTags[i], new Integer(i));
  }
  /**
   * Returns the tag's position in childrenTags, 0 for "description", 1 for "role-name" and 2 for
   * "method", or -1 for any other tag.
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


  /**
   * Returns a fresh copy of the role names, so edits to the array do not reach the list.
   */
  public String[] getRoleNames()
  {
    String [] f = new String[roleNames.size()];
    roleNames.copyInto(f);
    return f;
  }

  /**
   * The old names are passed to removeChildren while the list still holds them, then the list is
   * cleared and each new name is appended and written as a role-name text child.
   */
  public void setRoleNames(String[] roleName)
    throws Exception
  {
    removeChildren(roleNames);
    roleNames.removeAllElements();
    for(int i=0; i < roleName.length; i++)
    {
      roleNames.addElement(roleName[i]);
      addTextElement("role-name", roleName[i], false);
    }
  }

  public void addRoleName(String roleName)
    throws Exception
  {
    roleNames.addElement(roleName);
    addTextElement("role-name", roleName, false);
  }

  /**
   * Adds only the text from the node's children to the list and writes no element, unlike the
   * String overload.
   */
  public void addRoleName(BasicElementNode roleName)
    throws Exception
  {
    roleNames.addElement(BasicElementNode.getValueString(roleName.getChildNodes()));
  }

  public Method[] getMethods()
  {
    Method [] m = new Method[methods.size()];
    methods.copyInto(m);
    return m;
  }

  /**
   * Follows the same remove, clear and refill order as setRoleNames, but adds each Method with
   * addOrReplaceNode.
   */
  public void setMethods(Method[] method)
    throws Exception
  {
	removeChildren(methods);
    methods.removeAllElements();
    for(int i=0; i < method.length; i++)
    {
      methods.addElement(method[i]);
      addOrReplaceNode("method", method[i], false);
    }
  }

  /**
   * Returns the first method whose name equals the argument, or null when none does.
   */
  public Method getMethod(String name)
  {
    for(int i=0; i<methods.size(); i++)
    {
      Method m = (Method)methods.elementAt(i);
      if( m.getMethodName().equals(name) )
        return m;
    }
    return null;
  }

  /**
   * Removes only the first method with a matching name, from both the list and the tree; other
   * methods with the same name stay.
   */
  public void removeMethod(String name)
  {
    for(int i=0; i<methods.size(); i++)
    {
      Method m = (Method)methods.elementAt(i);
      if( m.getMethodName().equals(name) )
      {
        methods.removeElementAt(i);
        removeChild(m);
        return;
      }
    }
  }

  /**
   * Called from Method.doneParse during parsing; it appends without checking for an existing
   * method of the same name, so duplicates are kept.
   */
  public void addMethod(Method method)
    throws Exception
  {
    methods.addElement(method);
    addOrReplaceNode("method", method, false);
  }

  /**
   * Hands this permission to an AssemblyDescriptor parent after doneParseSuper; exceptions from
   * addMethodPermission are discarded so parsing goes on.
   */
  public void doneParse(ParseContext ctx) throws SAXException
  {
    if( debug ) System.out.println("DEBUG:MethodPermission : parent = "+((super.getParentNode()).getNodeName()));
    super.doneParseSuper(ctx);

    Node parent = super.getParentNode();
    if( parent instanceof AssemblyDescriptor )
    {
      try {
    	  ((AssemblyDescriptor)parent).addMethodPermission(this);
      }
      catch(Exception e) {
      }
    }
  }
}
