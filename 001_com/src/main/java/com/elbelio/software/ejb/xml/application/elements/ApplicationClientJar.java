/*
 * Models an application-client element: src and dd attributes, description and name text, and
 * lists of ejb-ref and resource-ref child nodes. doneParse fills the fields from the parsed
 * element. Every setter changes the tree first and the field second. The list fields mirror the
 * reference children. Getters hand out copies, so the lists change only through the methods that
 * also update the tree.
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

public class ApplicationClientJar extends EJBElementNode
                                  implements HiAppComponentDescriptor
{
    // attributes
    private String          srcFileId = null;
    /**
     * Filled only from the dd attribute when doneParse runs.
     */
    private String          ddURL = null;
    
    private String          description = null;
    private String          name = null;
    /**
     * Reference child nodes kept in document order; the methods below change them only together
     * with the matching tree edit.
     */
    private Vector          ejbRefs = new Vector();
    private Vector          resRefs = new Vector();

    /**
     * Child element names handed to every replaceText, insertNode and insertNodes call on this
     * element.
     */
    private String[] refTags =
        { "description", "application-client-name", "ejb-ref", "resource-ref" };

    /**
     * Creates the element through the descriptor's document and sets its src attribute straight
     * away.
     */
    public static ApplicationClientJar createNode(ApplicationDescriptor der, String src) 
    throws DOMException
    {
        ApplicationClientJar c = (ApplicationClientJar) der.getDocument().createElementEx("application-client");
        c.setSrcFileId(src);
        return c;
    }
    
    public int getType()
    {
        // Fixed type code 1; BeanConfig returns 4 for its components.
        return 1;
    }

    public void doneParse(ParseContext context)
    throws SAXException
    {
        // set the attributes
        srcFileId = getAttribute("src");
        ddURL = getAttribute("dd");

        // find the child nodes
        NodeList nodes = this.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Node node = nodes.item(i);
            String nodeName = node.getNodeName();
            if (nodeName.equals("description"))
                description = getValueString(node.getChildNodes());
            else if (nodeName.equals("application-client-name"))
                name  = getValueString(node.getChildNodes());
            else if (nodeName.equals("ejb-ref"))
                ejbRefs.addElement(node);
            else if (nodeName.equals("resource-ref"))
                resRefs.addElement(node);
        }
    }
    
    public void setSrcFileId(String value)
    throws DOMException
    {
        setAttribute("src", value);
        srcFileId = value;
    }

    public String getSrcFileId()
    {
        return srcFileId;
    }

    public void setDescription(String value)
    throws DOMException
    {
        replaceText("description", value, refTags);
        description = value;
    }

    public String getDescription()
    {
        return description;
    }

    public void setName(String value)
    throws DOMException
    {
        replaceText("application-client-name", value, refTags);
        name = value;
    }

    public String getName()
    {
        return name;
    }

    public void setEjbRefs(Vector value)
    throws DOMException
    {
        // Old reference nodes leave the tree before the new ones are inserted. A shallow copy of
        // the Vector is then stored, so later changes to the caller's Vector do not reach this
        // element, though the nodes are shared.
        removeNodes(ejbRefs);
        insertNodes(value, refTags);
        ejbRefs = (Vector) value.clone();
    }

    public Vector getEjbRefs()
    {
        // Returns a copy, so adding to or removing from it leaves both the field and the tree
        // unchanged.
        return (Vector) ejbRefs.clone();
    }

    public void addEjbRef(EjbRef er)
    throws DOMException
    {
        // Vector.contains compares with equals. A reference already listed is neither inserted
        // into the tree again nor appended twice.
        if (!ejbRefs.contains(er))
        {
            insertNode(er, refTags);
            ejbRefs.add(er);
        }
    }

    public void removeEjbRef(EjbRef er)
    throws DOMException
    {
        // Removing a reference that is not listed does nothing, so the tree is never asked to
        // remove a node it does not hold.
        if (ejbRefs.contains(er))
        {
            removeChild(er);
            ejbRefs.remove(er);
        }
    }

    public void setResourceRefs(Vector value)
    throws DOMException
    {
        removeNodes(resRefs);
        insertNodes(value, refTags);
        resRefs = (Vector) value.clone();
    }

    public Vector getResourceRefs()
    {
        return (Vector) resRefs.clone();
    }

    public void addResourceRef(ResourceRef rr)
    throws DOMException
    {
        if (!resRefs.contains(rr))
        {
            insertNode(rr, refTags);
            resRefs.add(rr);
        }
    }

    public void removeResourceRef(ResourceRef rr)
    throws DOMException
    {
        if (resRefs.contains(rr))
        {
            removeChild(rr);
            resRefs.remove(rr);
        }
    }

    public String toString()
    {
        return "ApplicationClientJar";
    }
}
