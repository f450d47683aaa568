/*
 * Collects the values of a method-params element as strings in a Vector, mirrored as method-param
 * text children. The String setters and adders change both the list and the tree, while the
 * BasicElementNode overload records only the text of an existing node. doneParse attaches the
 * finished object to an enclosing Method through setMethodParams.
 */
package com.elbelio.software.ejb.xml.ejb.elements;

import com.elbelio.software.ejb.xml.ejb.BasicElementNode;
import com.elbelio.software.ejb.xml.ejb.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.SAXException;

public class MethodParams extends EJBElementNode
{
  //Constants
  public static final String tag = "method-params";

//member variables
  private Vector methodParams = new Vector();


  static String []childrenTags =
    {"method-param"};
  private static Hashtable childOrder = new Hashtable();
  static
  {
    for (int i = 0;i < childrenTags.length;i++)
      childOrder.put(childrenTags[i], new Integer(i));
  }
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

  /**
   * Copies the stored strings into a new array, so changing the array leaves the list untouched.
   */
  public String[] getMethodParams()
  {
    String [] f = new String[methodParams.size()];
    methodParams.copyInto(f);
    return f;
  }

  /**
   * The old values go to removeChildren before the list is cleared; each new value is then
   * appended and written as a text child with false as the final argument, in array order.
   */
  public void setMethodParams(String[] methodParam)
    throws Exception
  {
    removeChildren(methodParams);
    methodParams.removeAllElements();
    for(int i=0; i < methodParam.length; i++)
    {
      methodParams.addElement(methodParam[i]);
      addTextElement("method-param", methodParam[i], false);
    }
  }

  public void addMethodParam(String methodParam)
    throws Exception
  {
    methodParams.addElement(methodParam);
    addTextElement("method-param", methodParam, false);
  }

  /**
   * Records only the text read from the node's children with getValueString; unlike the String
   * overload it adds no child element.
   */
  public void addMethodParam(BasicElementNode methodParam)
    throws Exception
  {
    methodParams.addElement(BasicElementNode.getValueString(methodParam.getChildNodes()));
  }

  /**
   * After doneParseSuper, a Method parent receives this object through setMethodParams; exceptions
   * from that call are discarded and other parents receive nothing.
   */
  public void doneParse(ParseContext ctx) throws SAXException
  {
    if( debug ) System.out.println("DEBUG:MethodParams : parent = "+((super.getParentNode()).getNodeName()));
    super.doneParseSuper(ctx);

    Node parent = super.getParentNode();
    if( parent instanceof Method )
    {
      try {
          ((Method)parent).setMethodParams(this);
      }
      catch(Exception e) {
      }
    }
  }
}
