/*
 * Models an application-env element holding an application name, a server name and lists of
 * resource-ref and ejb-ref nodes. createNode makes the element with its app-name already set.
 * doneParse reads the children of a parsed element into the fields. The setters and add/remove
 * methods change the tree and then the matching field, so both stay in step. List getters return
 * copies, which keeps the list fields tied to the tree edits.
 */
package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

//=================================================================
//=================================================================
//=========================APPLICATIONENV==========================
//=================================================================
//=================================================================
public class ApplicationEnv extends EJBElementNode 
{
    /**
     * Cached values of the app-name and server-name children, null until parsed or set.
     */
    private String                  appName = null; 
    private String                  serverName = null; 
    /**
     * Reference child nodes in document order, mirroring the tree; both are changed only together
     * with it.
     */
    private Vector                  resourceRefs = new Vector();
    private Vector                  ejbRefs = new Vector();

    /**
     * Child element names supplied with every replaceText and insertNode call here.
     */
    private String[] refTags =
        { "app-name", "server-name", "ejb-ref", "resource-ref" };

    public static ApplicationEnv createNode(ApplicationDescriptor der, String name)
    throws DOMException
    {
        // The element comes from the descriptor's document, and its app-name child is written
        // before it is returned.
        ApplicationEnv ae = (ApplicationEnv) der.getDocument().createElementEx("application-env");
        ae.setAppName(name);
        return ae;
    }

    //---------------------- doneParse ---------------------------
    public void doneParse(ParseContext context)
    throws SAXException
    {
    // get all child elements
        NodeList nodes = this.getChildNodes();

        for (int i = 0; i < nodes.getLength(); i++)
        {
            Node node = nodes.item(i);
            String nodeName = node.getNodeName();

            // Children are matched by name. Unknown ones are ignored, and a repeated text child
            // keeps the last value. Reference children are stored as nodes, not copied.
            if (nodeName.equals("app-name"))
                appName = getValueString(node.getChildNodes());
            else if (nodeName.equals("server-name")) 
                serverName = getValueString(node.getChildNodes());
            else if (nodeName.equals("resource-ref"))
                resourceRefs.addElement(node);
            else if (nodeName.equals("ejb-ref"))
                ejbRefs.addElement(node);
        }
    }
    //------------------ AppName ----------------------------
    public void setAppName(String an)
    throws DOMException
    {
        // Tree first, field second, so a DOMException from replaceText leaves appName at its old
        // value.
        replaceText("app-name", an, refTags); 
        appName = an;
    }
    public String getAppName()
    {
        return appName;
    }
    //------------------ ServerName ----------------------------
    public void setServerName(String an)
    throws DOMException
    {
        // Same order as setAppName; on a DOMException serverName keeps its previous value.
        replaceText("server-name", an, refTags); 
        serverName = an;
    }
    public String getServerName()
    {
        return serverName;
    }
    //------------------ resourceRefs ----------------------------
    public void setResourceRefs(Vector rrs)
    throws DOMException
    {
        // remove the old Nodes from the tree
        removeNodes(resourceRefs);

        // add the new nodes
        insertNodes(rrs, refTags);
        // Old nodes were removed and new ones inserted before this shallow copy is stored. Later
        // edits to the caller's Vector do not alter the field.
        resourceRefs = (Vector) rrs.clone();
    }

    public void addResourceRef(ResourceRef rr)
    throws DOMException
    {
        // Vector.contains uses equals. An equal reference already present is skipped, so the tree
        // gets no duplicate.
        if (!resourceRefs.contains(rr))
        {
            insertNode(rr, refTags);
            resourceRefs.add(rr);
        }
    }

    public void removeResourceRef(ResourceRef rr)
    throws DOMException
    {
        // An unlisted reference is left alone, and removeChild is called only for nodes this
        // element tracks.
        if (resourceRefs.contains(rr))
        {
            removeChild(rr);
            resourceRefs.remove(rr);
        }
    }

    public Vector getResourceRefs()
    {
        // A copy is returned; changing it changes neither the field nor the tree.
        return (Vector) resourceRefs.clone();
    }
    //------------------ ejbRefs ----------------------------
    public void setEjbRefs(Vector refs)
    throws DOMException
    {
        // Removes the tracked ejb-ref nodes before inserting the new list, then keeps a shallow
        // copy.
        removeNodes(ejbRefs);
        insertNodes(refs, refTags);
        ejbRefs = (Vector) refs.clone();
    }

    public void addEjbRef(EjbRef er)
    throws DOMException
    {
        // Equal references already listed are skipped, the same rule as for resource references.
        if (!ejbRefs.contains(er))
        {
            insertNode(er, refTags);
            ejbRefs.add(er);
        }
    }

    public void removeEjbRef(EjbRef er)
    throws DOMException
    {
        // Only a listed reference is removed from both the tree and the Vector.
        if (ejbRefs.contains(er))
        {
            removeChild(er);
            ejbRefs.remove(er);
        }
    }

    public Vector getEjbRefs()
    {
        return (Vector) ejbRefs.clone();
    }
}
