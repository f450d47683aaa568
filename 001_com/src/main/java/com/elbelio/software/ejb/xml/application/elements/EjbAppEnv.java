/*
 * Models an ejb-app-env element: a description, a when value, RMI export protocols, security
 * properties, and lists of service, resource and sec-acl children. doneParse collects these from
 * the DOM, keeping list-valued children in document order. deploy starts every service and then
 * deploys every resource against the given URLs and namespace; undeploy works only on the
 * resources. The list setters replace the DOM nodes and keep a copy of the given vector, which the
 * getters copy again when returning it.
 */
package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.namespace.ContainerNamespace;
import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import java.net.URL;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class EjbAppEnv extends EJBElementNode
{
   private String description = null;
   private String when = null;
   private String rmiExportProtocols = null;
   private SecurityProps securityProps = null;
   private String refTags[] = {"description", "when", "rmi-export-protocols", "service", "sec-acl", "resource", "security-props"};
   /**
    * Service children are cast to Service only when deploy runs, so a wrong element type shows up
    * there rather than at parse time.
    */
   private Vector services = new Vector();
   private Vector resources = new Vector();
   private Vector secAcls = new Vector();
   
   public static EjbAppEnv createNode(ApplicationDescriptor rootNode) throws DOMException
   {
      return (EjbAppEnv)rootNode.getDocument().createElementEx("ejb-app-env");
   }    

   public void doneParse(ParseContext ctx) throws SAXException
   {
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
         else if (tag.equals("when"))
         {
            when = getValueString((NodeList)child.getChildNodes());
         }
	 else if (tag.equals("rmi-export-protocols"))
         {
            rmiExportProtocols = getValueString((NodeList)child.getChildNodes());
         }
	 else if (tag.equals("service"))
	 {
	     services.addElement(child);
         }
         else if (tag.equals("resource"))
         {
            resources.addElement(child);
         }
         else if (tag.equals("sec-acl"))
         {
            secAcls.addElement(child);
         }
         else if (tag.equals("security-props"))
         {
            // Only one security-props child is kept; a later one replaces an earlier one.
            securityProps = (SecurityProps)child;
         }
      }      
   }

    public void deploy(URL[] urls, ContainerNamespace ctx)
	throws Exception
    {
    	try {
    		// Services are started before any resource is deployed; with no services, nothing is
    		// printed and this step is skipped.
    		if(getServiceCount() > 0 )
    		{
    			System.out.println("Initialize " + services.size()
				+ " Service(s)....");
			// Services start one at a time in document order; an exception stops the loop, so
			// later services and every resource are left untouched.
			for (int i = 0; i < services.size(); i++ )
			{
	    			((Service)services.elementAt(i)).instantiateService();
    			}
    			System.out.println("Initialization of Services Complete!");
    		}
    		
    		if(getResourceCount() > 0)
    		{
    			System.out.println("Instantiate and initialize " +
				   resources.size()
				   + " Resource(s)");
			// Each resource gets the same URL array and namespace; one failing resource stops the
			// rest, so a failure on the second of three leaves the third undeployed.
			for (int i = 0; i < resources.size(); i++)
			{
	    			((Resource)resources.elementAt(i)).deployResource(urls, ctx);
    			}
    			System.out.println("Initialization of Resources Complete!");
    		}
    	}
    	catch (Exception ee)
    	{
    	        // The failure is logged and rethrown as is, so the caller sees the original
    	        // exception type.
    	        System.out.println("Exception caught: FAILED EjbAppEnv.deploy");
    			throw ee;
    	}
    } 

    public void undeploy(ContainerNamespace ctx)
	throws Exception
    {
    	
    	try {
    		// Only resources are undeployed; services started by deploy are not stopped here. A
    		// failure on one resource skips the remaining ones.
    		if(getResourceCount() > 0)
    		{
    			System.out.println("Removing " + resources.size()
				   + " Resource(s)");
    			for (int i = 0; i < resources.size(); i++)
    			{
    				((Resource)resources.elementAt(i)).undeployResource(ctx);
    			}
    			System.out.println("Cleanup of Resources Complete!");
    		}
    	}
    	catch (Exception ee)
    	{
    	        System.out.println("Exception caught: FAILED EjbAppEnv.undeploy: " + ee);
    			throw ee;
    	}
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

   public void setWhen(String value) throws DOMException
   {
      replaceText("when", value, refTags);
      when = value;
   }

   public String getWhen()
   {
      return(when);
   }

   /**
    * The old service nodes are removed from the DOM before the new ones are inserted; the stored
    * list is a copy of the argument.
    */
   public void setServices(Vector value) throws DOMException
   {
      removeNodes(services); 
      insertNodes(value, refTags);
      services = (Vector)value.clone();
   }

   /**
    * Returns a copy of the list; the elements themselves are shared.
    */
   public Vector getServices() 
   {
      return((Vector)services.clone());
   }   
   
   public int getServiceCount() 
   {
     return (services.size());
   }   

	
   public void setResources(Vector value) throws DOMException
   {
      removeNodes(resources); 
      insertNodes(value, refTags);
      resources = (Vector)value.clone();
   }

   public Vector getResources() 
   {
      return((Vector)resources.clone());
   }
   
   public int getResourceCount() 
   {
     return (resources.size());
   }      
   
   public void setSecAcls(Vector value) throws DOMException
   {
      removeNodes(secAcls); 
      insertNodes(value, refTags);
      secAcls = (Vector)value.clone();
   }

   public Vector getSecAcls() 
   {
      return((Vector)secAcls.clone());
   }
   
   public int getSecAclCount () 
   {
     return (secAcls.size());
   }   

   public void setSecurityProps(SecurityProps value) throws DOMException
   {
      replaceNode(value, refTags);
      securityProps = value;
   }

   public SecurityProps getSecurityProps()
   {
      return(securityProps);
   }   
}
