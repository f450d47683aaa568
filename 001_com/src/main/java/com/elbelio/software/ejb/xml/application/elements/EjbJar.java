/*
 * Models an ejb-jar element: its src attribute, description, enterprise-beans child and
 * security-role children. After parsing, and after any change to the beans or roles,
 * createSecurityMappings rebuilds a table from role name to SecurityRole and hands it to every
 * session and entity bean config. That rebuild reads the enterprise-beans child, so that child is
 * expected to be set first. getSecurityRole and getSecAclName look roles up by name in the table.
 */
package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class EjbJar extends EJBElementNode
{
   private String srcFileId = null;
   private String description = null;
   private EnterpriseBeans ejbs = null;
   private Vector secRoles = new Vector();
   /**
    * Maps role name to SecurityRole; null until the first rebuild.
    */
   private Hashtable secMap = null;
   final boolean debug = false;
   
   private String refTags[] = {"description", "enterprise-beans", "security-role"};
   
   public static EjbJar createNode(ApplicationDescriptor rootNode, String srcId, EnterpriseBeans beans) throws DOMException
   {
      EjbJar ejbJar = (EjbJar)rootNode.getDocument().createElementEx("ejb-jar");
      ejbJar.setSrcFileId(srcId);
      ejbJar.setEnterpriseBeans(beans);
      return ejbJar;
   }


   public void doneParse(ParseContext ctx) throws SAXException
   {
      // The src attribute is read before the children; the table is built only after the loop,
      // once roles and beans are both known.
      srcFileId = getAttribute("src");
      NodeList children = getChildNodes();
      String tag;
      for (int i = 0; i < children.getLength(); i++)
      {
         Node child = children.item(i);
         tag = child.getNodeName();
         if (tag.equals("description"))
         {
            description = getValueString((NodeList)child.getChildNodes());
         }
         else if (tag.equals("enterprise-beans"))
         {
            ejbs = (EnterpriseBeans)child;
         }
         else if (tag.equals("security-role"))
         {
            secRoles.addElement(child);
         }
      }      
	 createSecurityMappings(); 
   }

   public void setSrcFileId(String value) throws DOMException
   {
      setAttribute("src", value);
      srcFileId = value;
   }

   public String getSrcFileId()
   {
      return(srcFileId);    
   }
    
   public void setDescription(String value) throws DOMException
   {
      replaceText("description", value, refTags);
      description = value;
   }

   public String getDescription()
   {
      return(description);
   }

   public void setEnterpriseBeans(EnterpriseBeans value) throws DOMException
   {
      replaceNode(value, refTags);
      ejbs = value;
	createSecurityMappings();
   }

   public EnterpriseBeans getEnterpriseBeans()
   {
      return(ejbs);
   }
    
   public void setSecRoles(Vector value) throws DOMException
   {
      removeNodes(secRoles); 
      insertNodes(value, refTags);
      secRoles = (Vector)value.clone();
	  // Rebuilt after the list is replaced, so lookups and the bean configs get the new roles.
	  createSecurityMappings();
   }

   public void addSecRole(SecurityRole role ) throws DOMException
   {
      // Builds the table on first use, so the put below has a map to write to.
      if (secMap == null)
         createSecurityMappings();
      insertNode(role, refTags);
      secRoles.add(role);
	  // Adds only to the existing map; a role with the same name replaces the earlier entry.
	  secMap.put(role.getRoleName(), role);
   }


   public Vector getSecRoles() 
   {
      return ((Vector)secRoles.clone());
   }   

   public int getSecRolesCount() 
   {
      return (secRoles.size());
   }   

	/**
	 * Starts from a fresh table each time, so roles removed from secRoles disappear from lookups;
	 * with two roles named admin, the later one in the list is kept.
	 */
	private void createSecurityMappings()
	{
	    secMap = null;
	    secMap = new Hashtable();
	    Vector secList = getSecRoles();
	    for (int i=0; i < getSecRolesCount(); i++)
	    {
	      SecurityRole sec = (SecurityRole)secList.elementAt(i);
	      secMap.put(sec.getRoleName(), sec);
	    }
	    // Lets associate this secmap with each bean cfg
	    
	    Vector beanList = getEnterpriseBeans().getSessionBeans();
	    // Every session bean config receives the same table instance, and every entity bean config
	    // below receives it too.
	    for (int i=0; i < beanList.size(); i++)
	    {
            BeanConfig bean = (BeanConfig)beanList.elementAt(i);
            bean.setSecMap(secMap);
	    }

	    beanList = getEnterpriseBeans().getEntityBeans();
	    for (int i=0; i < beanList.size(); i++)
	    {  
	        BeanConfig bean = (BeanConfig)beanList.elementAt(i);
            bean.setSecMap(secMap);
	    }

	}

	public Hashtable getSecMap() 
	{
	    // Returns a shallow copy, so adding to it leaves the jar's table unchanged.
	    return ((Hashtable)secMap.clone());
	}

	public SecurityRole getSecurityRole (String name)
	{
	  return ((SecurityRole)secMap.get(name));
	} 

	/**
	 * Returns null when no role has that name; otherwise returns that role's getSecAclName value.
	 */
	public String getSecAclName (String name)
	{
		 SecurityRole sec = getSecurityRole(name);
		 if (sec == null)
			return null;
		 else
		 return (sec.getSecAclName());
	} 


  public static String getIdFromJarURL(URL url)
  throws MalformedURLException
  {
    File jarDir;
    String idString;

    // The ID is the name of the directory holding the jar: for file:/deploy/app1/beans.jar the
    // parent of the file part is /deploy/app1, giving app1. A path with no parent directory raises
    // MalformedURLException.
    if (null == (jarDir = new File(url.getFile()).getParentFile())) {
	    throw new MalformedURLException("Invalid URL:"+ url);
    }
    idString = jarDir.getName();
    return (idString);
  }

  public static String getIdFromJarURL(String url)
  throws MalformedURLException
  {
    // Parsing the string can itself throw MalformedURLException before the path is examined.
    return (getIdFromJarURL(new URL(url)));
  }

   public String toString()
   {
       return "EjbJar";
   }   
}
