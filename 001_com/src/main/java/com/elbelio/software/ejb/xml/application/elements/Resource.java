/*
 * Models a resource definition in a resource descriptor and deploys it into a container namespace.
 * The element holds a name, a type, a description and a java-impl child. For connector 1.5
 * resources it also holds lists of external-property children. The connector version comes from
 * the descriptor in createNode, or from the doctype system id in doneParse. Deployment resolves
 * the implementation's codebase, creates and configures the object, records it in a static
 * name-to-instance table and binds it in the namespace. A second static table, shared by all
 * instances, keeps a use count per resource name. Deploy registers the name at zero, increment and
 * decrement move the count, and undeploy refuses while the count is not zero.
 */
package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.namespace.ContainerNamespace;
import com.elbelio.software.ejb.server.deployment.CodeBaseResolver;
import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public
class Resource extends EJBElementNode 
{
    private String description = null;
    private String resName = null;
    private String resType = null;
    private JavaImpl javaImpl = null; 
    /**
     * Read once per instance; only the exact string true turns on the console trace lines below.
     */
    private final boolean debug = 
        System.getProperty("ejbserver.resource.deploy.debug","false").equals("true");

    /**
     * Child tags this element manages, in this sequence; the list is given to replaceText,
     * replaceNode and insertNode.
     */
    private String[] refTags = 
    { 
        "description",
        "res-name",
        "res-type",
        "java-impl",
        "resource-external-property",
        "resource-env-external-property",
    };   

    /**
     * Use counts keyed by resource name (String to Integer). The table is shared by every Resource
     * and is accessed through the static synchronized methods below.
     */
    private static Hashtable resources = new Hashtable();

    /**
     * Stays 1.0 until createNode or doneParse sets it; every external-property method checks it
     * first.
     */
    private String connectorVersion = ResourceDescriptor.J2CA_1_0_VERSION;

    /**
     * External-property children, in the order they were parsed or added; the public accessors for
     * them reject 1.0 resources.
     */
    private final ArrayList resExternalProperties = new ArrayList();
    private final ArrayList resEnvExternalProperties = new ArrayList();

    private static String MSG_NOT_SUPPORTED_10 = 
        "This method is not supported for Connector 1.0.";
    private static String MSG_NOT_SUPPORTED_15 = 
        "This method is not supported for Connector 1.5.";


    /**
     * base must be a ResourceDescriptor, or the cast throws ClassCastException. A 1.5 descriptor
     * yields an outbound-connection-definition element marked 1.5, and any other descriptor yields
     * a resource element marked 1.0. The name, type and java-impl are then written as children.
     */
    public static Resource createNode(
        ApplicationDescriptor base,
        String name,
        String type,
        JavaImpl jimpl)
        throws DOMException
    {
        XmlDocument doc = base.getDocument();
        Resource res = null;
        if (((ResourceDescriptor)base).isJ2CA15())
        {
            res = (Resource)doc.createElementEx("outbound-connection-definition");
            res.setConnectorVersion(ResourceDescriptor.J2CA_1_5_VERSION);
        }
        else
        {
            res = (Resource)doc.createElementEx("resource");
            res.setConnectorVersion(ResourceDescriptor.J2CA_1_0_VERSION);
        }

        res.setResName(name);
        res.setResType(type);
        res.setJavaImpl(jimpl);
        return res;
    }

    public boolean isJ2CA15()
    {
        return this.connectorVersion.equals(ResourceDescriptor.J2CA_1_5_VERSION);
    }

    public boolean isJ2CA10()
    {
        return this.connectorVersion.equals(ResourceDescriptor.J2CA_1_0_VERSION);
    }

    private void setConnectorVersion(String ver)
    {
        this.connectorVersion = ver;
    }



    public void doneParse(ParseContext ctx) 
        throws SAXException 
    {
        NodeList childList = this.getChildNodes();
        int length = childList.getLength();

        String ver = ResourceDescriptor.J2CA_1_0_VERSION;
        // The version depends only on the document's doctype and replaces any value createNode
        // set. Only the one 1.5 system id gives 1.5; any other id, including null, gives 1.0. A
        // document with no doctype throws NullPointerException here.
        String systemId = getOwnerDocument().getDoctype().getSystemId();
        if ("hitachi-resource-desc_1_5.dtd".equals(systemId))
        {
            ver = ResourceDescriptor.J2CA_1_5_VERSION;
        }
        setConnectorVersion(ver);

        // Scalar children overwrite their fields, so the last repeated tag wins. External-property
        // children are appended to their lists.
        for (int i=0; i < length; ++i) 
        {
            Node child = childList.item(i);
            String nodeName = child.getNodeName();

            if(nodeName.equals("description")) 
            {
                description = getValueString(child.getChildNodes());
            }
            else if (nodeName.equals("res-type")) 
            {
                resType = getValueString(child.getChildNodes());
            }
            else if (nodeName.equals("res-name")) 
            {
                resName = getValueString(child.getChildNodes());
            }
            else if (nodeName.equals("java-impl")) 
            {
                // The java-impl child node itself is kept, so later changes to that node show
                // through getJavaImpl.
                javaImpl = (JavaImpl) child;
            }
            else if (nodeName.equals("resource-external-property")) 
            {
                this.resExternalProperties.add(child);
            }
            else if (nodeName.equals("resource-env-external-property")) 
            {
                this.resEnvExternalProperties.add(child);
            }
        }
        if (debug)
        {
            System.out.println("DEBUG:Resource is " + this.getResType() + "  name is " 
                + this.getResName());
        }
    }

    public void setResType(String type)
        throws DOMException 
    {
        replaceText("res-type", type, refTags);
        resType = type;
    }

    public String getResType() 
    {
        return resType;
    }

    public void setResName(String name) 
        throws DOMException 
    {
        replaceText("res-name", name, refTags);
        resName = name;
    }

    public String getResName() 
    {
        return resName;
    }


    public void setDescription(String desc)
        throws DOMException 
    {
        replaceText("description", desc, refTags);
        description = desc;
    }

    public String getDescription() 
    {
        return description;
    }

    /**
     * replaceNode swaps in the given java-impl using refTags. The field changes only after the
     * tree change succeeds, because a DOMException skips the assignment; the other setters follow
     * the same rule.
     */
    public void setJavaImpl(JavaImpl ejbimpl)
        throws DOMException 
    {
        replaceNode(ejbimpl, refTags);
        javaImpl = ejbimpl;
    } 

    public JavaImpl getJavaImpl() 
    {
        return javaImpl;
    }

    /**
     * Each codebase string of the class node is resolved through a CodeBaseResolver built from
     * additionalCodebase. Entries that resolve to null are dropped, and the rest are stored back
     * on the class node as URL strings, so later calls start from the resolved list. The object is
     * then created by instantiateObject and configured by executeSetMethods. Any failure outside
     * the settingChanged step is printed and rethrown.
     */
    public Object 
    instantiateResource(URL[] additionalCodebase) 
        throws Exception
    {
        try
        {
            // javaImpl must be set; if it is null, a NullPointerException is printed and rethrown
            // by the outer catch.
            ClassNode cn = this.javaImpl.getClassNode();
            // get original codebase
            Vector cb = cn.getCodeBase();
            // resolve new codebase
            Vector newcb = new Vector();
            CodeBaseResolver cbr = new CodeBaseResolver(additionalCodebase);
            Enumeration e = cb.elements();
            while ( e.hasMoreElements() ) 
            {
                URL url = 
                    cbr.resolveToURL((String)e.nextElement());
                if ( url != null )
                {
                    newcb.addElement(url.toExternalForm());
                }
            }
            // set new codebase
            cn.setCodeBase(newcb);
            // instantiate object
            Object result = this.javaImpl.instantiateObject();
            this.javaImpl.executeSetMethods(result);
            // call settingChanged() if the object has one; failures are ignored
            try 
            {
                Class mobj = result.getClass();
                // A null parameter-type array is treated as an empty one, so only a public
                // no-argument settingChanged, declared or inherited, is found.
                Method invoke = mobj.getMethod("settingChanged",null);
                invoke.invoke(result,null);
            } 
            catch ( Exception whoCares ) 
            { 
            } 

            return result;
        } 
        catch (Exception e) 
        {
            System.out.println("instantiateResource: caught: " + e);
            throw e;
       } 
    }

    /**
     * Holds the currently deployed instance of each resource name, by that name.
     */
    private static Hashtable deployedResources = new Hashtable();

    /**
    * This method is used to deploy a resource. 
    */
    public synchronized void deployResource(URL[] additionalCodebase, ContainerNamespace ns) 
        throws Exception 
    { 
        // The instance lock orders calls on this Resource only. The count table is guarded by the
        // class lock in its static methods, and deployedResources relies on Hashtable's own
        // per-call locking.
        try  
        {
            if (debug) 
            {
                System.out.println("Deploying Resource: " + getResName());
            }
            Object dsn = instantiateResource(additionalCodebase);
            // The instance is stored before binding, so if ns.setResource throws, it stays in this
            // table without a count entry. A null resource name makes Hashtable.put throw
            // NullPointerException.
            deployedResources.put(getResName(), dsn);
            // Bind the resource into the namespace.
            if (debug)
            {
                System.out.println("Binding Resource " + getResName() + " into Namespace..........");
            }
            // After binding, add registers the name with count 0 and overwrites any count already
            // held for it; redeployResource does not do this.
            ns.setResource(getResName(),dsn);
            //put the resource name into the resource hashtable 
            //to track the count
            this.add(getResName());
            if (debug) 
            {
                System.out.println("Deployment of Resource complete");
            }
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    /**
    * This method is used to redeploy a resource. 
    */    
    public synchronized void redeployResource(URL[] additionalCodebase, ContainerNamespace ns)
        throws Exception
    { 
        try 
        {
            if (debug) 
            {
                System.out.println("Redeploying Resource: " + this.getResName());
            }
            // Replaces the instance under the same name in both the table and the namespace;
            // nothing here releases the previous object.
            Object dsn = instantiateResource(additionalCodebase);
            deployedResources.put(getResName(), dsn);

            // Bind the resource into the namespace.
            if(debug) 
            {
                System.out.println("Rebinding Resource " + getResName() + " into Namespace..........");
            }
            ns.setResource(getResName(),dsn);
            // put the resource name into the resource hashtable 
            // to track the count, keeping any existing count
            if (!contains(this.getResName()))
            {
                // For example, a count of 2 from earlier increments stays 2, while a name with no
                // entry starts at 0.
                this.add(this.getResName());
            }
            if (debug) 
            {
                System.out.println("Redeployment of Resource complete");
            }
        } 
        catch (Exception e)
        {
            throw e;
        }
    }    

    /**
    * This method is used to undeploy a resource. 
    */
    public synchronized void undeployResource(ContainerNamespace ns) 
        throws Exception
    {
        try 
        {
            // Remove the resource from the namespace.
            if(debug) 
            {
                System.out.println("Removing Resource " + getResName() + " into Namespace..........");
            }
            //check the count to see if the resource is still referenced.
            if (this.getCount(getResName()) != 0) 
            {
                // A name with no entry reads as 0 through getCount, so undeploying a resource that
                // was never registered goes ahead.
                throw new IllegalStateException(
                    "undeploy resource failed -- resource still in use");
            }
            // The namespace entry is removed first; if removeResource throws, both static tables
            // keep their entries for this name.
            ns.removeResource(getResName());
            this.remove(getResName());
            deployedResources.remove(getResName());
            if (debug) 
            {
                System.out.println("UnDeployment of Resource complete");
            }
        } 
        catch (Exception e)
        {
            throw e;
        }
    }


    public String toString() 
    {
        return "Resource";
    }


    /**
     * Throws IllegalStateException on a 1.0 resource. A property already in the list (by equals)
     * is ignored, so adding it twice inserts only one child. Otherwise insertNode receives it with
     * refTags, and then the list records it.
     */
    public final void addResExternalProperty(ResExternalProperty externalProp)
    {
        if (this.isJ2CA10())
        {
            throw new IllegalStateException(MSG_NOT_SUPPORTED_10);
        }

        if (!this.resExternalProperties.contains(externalProp))
        {
            this.insertNode(externalProp, this.refTags);
            this.resExternalProperties.add(externalProp);
        }
    }


    /**
     * Returns a shallow copy: callers can reorder or clear it without affecting this element, but
     * the property objects themselves are shared.
     */
    public final List getResExternalProperties()
    {
        if (this.isJ2CA10())
        {
            throw new IllegalStateException(MSG_NOT_SUPPORTED_10);
        }
        return (List) (this.resExternalProperties.clone());
    }


    /**
     * Removes the child and the list entry only when the property is tracked; an untracked
     * property is ignored without error.
     */
    public final void removeResExternalProperty(ResExternalProperty externalProp)
    {
        if (this.isJ2CA10())
        {
            throw new IllegalStateException(MSG_NOT_SUPPORTED_10);
        }

        if (this.resExternalProperties.contains(externalProp))
        {
            this.removeChild(externalProp);
            this.resExternalProperties.remove(externalProp);
        }
    }


    /**
     * Follows the same version check and duplicate rule as addResExternalProperty, for the
     * environment-property list.
     */
    public final void addResEnvExternalProperty(ResEnvExternalProperty externalProp)
    {
        if (this.isJ2CA10())
        {
            throw new IllegalStateException(MSG_NOT_SUPPORTED_10);
        }

        if (!this.resEnvExternalProperties.contains(externalProp))
        {
            this.insertNode(externalProp, this.refTags);
            this.resEnvExternalProperties.add(externalProp);
        }
    }


    /**
     * Same as getResExternalProperties: rejects 1.0 resources and returns a shallow copy.
     */
    public final List getResEnvExternalProperties()
    {
        if (this.isJ2CA10())
        {
            throw new IllegalStateException(MSG_NOT_SUPPORTED_10);
        }

        return (List) (this.resEnvExternalProperties.clone());
    }


    /**
     * Same rules as removeResExternalProperty, applied to the environment-property list.
     */
    public final void removeResEnvExternalProperty(ResEnvExternalProperty externalProp)
    {
        if (this.isJ2CA10())
        {
            throw new IllegalStateException(MSG_NOT_SUPPORTED_10);
        }

        if (this.resEnvExternalProperties.contains(externalProp))
        {
            this.removeChild(externalProp);
            this.resEnvExternalProperties.remove(externalProp);
        }
    }


/*
 * Static Methods for maintaining use counts of the resource.
 */

    /**
    *  Increments the use count of the resource.
    */
    public static synchronized void increment(String resname) 
    {
        // Unregistered names are ignored, so counting starts only once add has entered the name.
        // Each change stores a new boxed Integer.
        Integer i = (Integer)resources.get(resname);
        if (i != null) 
        {
            int value = i.intValue();
            value++;
            i = new Integer(value);
            resources.put(resname, i);
        }
    }

    /**
    * Decrement the use count of the resource.
    * 
    */
    public static synchronized void decrement(String resname) 
    {
        // Like increment, this does nothing for a name that add has not registered.
        Integer i = (Integer)resources.get(resname);
        if (i != null) 
        {
            int value = i.intValue();
            value--;
            i = new Integer(value);
            resources.put(resname, i);            
        }
    }
  
    /**
    * Get the current count for the resource.
    * 
    */
    public static synchronized int getCount(String resname) 
    {
        // Returns 0 both for an unregistered name and for a registered name at zero; contains
        // tells the two apart.
        int count = 0;
        Integer i = (Integer)resources.get(resname);
        if (i != null) 
        {
            count = i.intValue();
        }
        return count;
    }
   
    /**
    * Does the resource exist?
    * 
    */
    public static synchronized boolean contains(String resname) 
    {
        return resources.containsKey(resname);
    }
   
    /**
    * Get a list of resource names.
    * 
    */
    public static synchronized Enumeration keys() 
    {
       // The enumeration is used after this method returns, so iterating it does not hold the
       // class lock that the other static methods take.
       return resources.keys();
    }
   
    /**
    * Add a resource name to the list..... the count is 0.
    * 
    */
    public static synchronized void add(String resname) 
    {
        // Overwrites any existing count with 0; for example, a name at 3 drops to 0.
        resources.put(resname, new Integer(0));
    }

    /**
    * Remove a resource from the list.
    * 
    */
    public static synchronized void remove(String resname) 
    {
        resources.remove(resname);
    }   
  
    /**
    * Reset the count of the resource to 0.
    * 
    */
    public static synchronized void resetCount(String resname) 
    {
        // Unlike add, this leaves an unregistered name unregistered.
        Integer i = (Integer)resources.get(resname);  
        if (i != null) 
        {
            resources.put(resname, new Integer(0));
        }   
    }


    /**
    * Set the count of the resource to i.
    */
    public static synchronized void setCount(String resname, int i) 
    {
        // Changes only registered names; the given int is stored as is.
        Integer iref = (Integer)resources.get(resname);  
        if (iref != null) 
        {
            resources.put(resname, new Integer(i));
        }   
    }
}
