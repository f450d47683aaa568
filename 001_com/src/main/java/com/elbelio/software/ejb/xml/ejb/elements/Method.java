/*
 * Models a method element naming an enterprise bean, an interface, a method name and a
 * MethodParams child. Setters store each value and mirror it into the node tree, using
 * addTextElement for text children and addOrReplaceNode for the MethodParams child. When parsing
 * ends, doneParse registers the method with whichever of ContainerTransaction or MethodPermission
 * encloses it, which is how those parents fill their method lists.
 */
package com.elbelio.software.ejb.xml.ejb.elements;

import com.elbelio.software.ejb.xml.ejb.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import java.util.Hashtable;

import org.xml.sax.SAXException;

public class Method extends EJBElementNode
{
  //Constants
  public static final String tag = "method";
  public static final String ASTERISK = "*";
  public static final String HOME = "Home";
  public static final String REMOTE = "Remote";

  
//member variables
  private String description;
  private String ejbName;
  private String methodIntf;
  private String methodName;
  private MethodParams methodParams;



  static String []childrenTags =
    {"description","ejb-name","method-intf","method-name","method-params"};
  private static Hashtable childOrder = new Hashtable();
  static
  {
    for (int i = 0;i < childrenTags.length;i++)
      childOrder.put(childrenTags[i], new Integer(i));
  }
  /**
   * Returns the tag's index in childrenTags, for example 2 for "method-intf" and 4 for
   * "method-params", or -1 for an unknown tag.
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


  public String getEjbName()
  {
    return (ejbName);
  }

  public void setEjbName(String ejbName)
    throws Exception
  {
    this.ejbName = ejbName;
    addTextElement("ejb-name", ejbName, true);
  }


  public String getMethodIntf()
  {
    return (methodIntf);
  }

  public void setMethodIntf(String methodIntf)
    throws Exception
  {
    this.methodIntf = methodIntf;
    addTextElement("method-intf", methodIntf, true);
  }


  public String getMethodName()
  {
    return (methodName);
  }

  public void setMethodName(String methodName)
    throws Exception
  {
    this.methodName = methodName;
    addTextElement("method-name", methodName, true);
  }


  public MethodParams getMethodParams()
  {
    return (methodParams);
  }

  /**
   * Stores the MethodParams object and places it as the method-params child;
   * MethodParams.doneParse calls this while the document is parsed.
   */
  public void setMethodParams(MethodParams methodParams)
    throws Exception
  {
    this.methodParams = methodParams;
    addOrReplaceNode("method-params", methodParams, false);
  }

  /**
   * The parent checks run in order, so only the first matching type receives the method;
   * exceptions from addMethod are dropped so a failed registration does not stop parsing.
   */
  public void doneParse(ParseContext ctx) throws SAXException
  {
    if( debug ) System.out.println("DEBUG:Method : parent = "+((super.getParentNode()).getNodeName()));
    super.doneParseSuper(ctx);

    Node parent = super.getParentNode();
    if( parent instanceof ContainerTransaction )
    {
      try {
    	  ((ContainerTransaction)parent).addMethod(this);
      }
      catch(Exception e) {
      }
    }
    else if( parent instanceof MethodPermission )
    {
      try {
    	  ((MethodPermission)parent).addMethod(this);
      }
      catch(Exception e) {
      }
    }
  }
}
