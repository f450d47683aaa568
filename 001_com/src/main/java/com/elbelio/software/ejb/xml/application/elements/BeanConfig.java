/*
 * Abstract base for bean configuration elements. It holds description, ejb-name, ejb-home-name,
 * jndi-name and ejb-spec-level text, plus lists of ejb-ref and resource-ref nodes. doneParse fills
 * these from a parsed element. The setters write the tree through replaceText or insertNode and
 * then update the cached field. Subclasses supply the instance pool size accessors. getName and
 * setName route to the bean name. secMap is held only in memory: the methods shown never write it
 * into the tree.
 */
package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

//=================================================================
//=================================================================
//=================================================================
//====================BEANCONFIG (BASE CLASS)======================
//=================================================================
//=================================================================
public abstract class BeanConfig extends EJBElementNode 
                                 implements HiAppComponentDescriptor 
{
    /**
     * Cached text of the matching child elements, null until parsed or set.
     */
    private String description = null;
    private String beanName = null;
    private String beanHomeName = null;
    private String jndiName = null;
    private String ejbSpecLevel = null;
    /**
     * Reference child nodes in document order; the methods below keep them in step with the tree.
     */
    private Vector ejbRefs = new Vector();
    private Vector resourceRefs = new Vector();

    /**
     * secMap starts empty until setSecMap is called.
     */
    private Hashtable secMap = new Hashtable();

    /**
     * Child element names given to every replaceText and insertNode call on this element.
     */
    private String[] refTags =
        { "description", "ejb-name", "ejb-home-name", "jndi-name", "ejb-spec-level",
          "ejb-ref", "resource-ref" };

    /**
     * Children are matched by name. A child <ejb-name>Foo</ejb-name> sets beanName to "Foo".
     * Unknown names are skipped, and repeated text children keep the last value.
     */
    public void doneParse(ParseContext context)
    throws SAXException
    {
        // get all child elements
        NodeList nodes = this.getChildNodes();

        for (int i = 0; i < nodes.getLength(); i++)
        {
            Node node = nodes.item(i);
            String nodeName = node.getNodeName();

            if (nodeName.equals("description"))
                description = getValueString(node.getChildNodes());
            else if (nodeName.equals("ejb-name"))
                beanName = getValueString(node.getChildNodes());
            else if (nodeName.equals("ejb-home-name"))
                beanHomeName = getValueString(node.getChildNodes());
            else if (nodeName.equals("jndi-name"))
                jndiName = getValueString(node.getChildNodes());
            else if (nodeName.equals("ejb-spec-level"))
                ejbSpecLevel = getValueString(node.getChildNodes());
            else if (nodeName.equals("ejb-ref"))
                ejbRefs.addElement(node);
            else if (nodeName.equals("resource-ref"))
                resourceRefs.addElement(node);
        }
    }

    /**
     * Pool size storage is left to each subclass; this class keeps no pool fields.
     */
    abstract public void setInstancePoolMinSize(int size)
    throws DOMException;

    abstract public int getInstancePoolMinSize();

    abstract public void setInstancePoolMaxSize(int size)
    throws DOMException;

    abstract public int getInstancePoolMaxSize();

    //-----------------------  EJB spec levels -------------------------------
    public static final String EJB_SPEC_LEVEL_1_0 = "1.0";
    /**
     * Spec level strings callers can pass to setEjbSpecLevel; that setter stores whatever string
     * it receives.
     */
    public static final String EJB_SPEC_LEVEL_1_1 = "1.1";

    //-------------------------  Description -------------------------------
    public void setDescription(String desc)
    throws DOMException
    {
        // Tree first, then the field, so a DOMException leaves description unchanged.
        replaceText("description", desc, refTags);
        description = desc;
    }

    // returns the description text
    public String getDescription()
    {
        return description;
    }

    //----------------------------  Bean Name  -----------------------------
    public void setBeanName(String name)
    throws DOMException
    {
        replaceText("ejb-name", name, refTags);
        beanName = name;
    }

    public String getBeanName()
    {
        return beanName;
    }
    //--------------------------  EJB home Name  -----------------------------
    public void setBeanHomeName(String name)
    throws DOMException
    {
        replaceText("ejb-home-name", name, refTags);
        beanHomeName = name;
    }
    public String getBeanHomeName()
    {
        return beanHomeName;
    }
    //----------------------------  jndi-Name  -----------------------------
    public void setJndiName(String name)
    throws DOMException
    {
        replaceText("jndi-name", name, refTags);
        jndiName = name;
    }
    public String getJndiName()
    {
        return jndiName;
    }

    //----------------------------  ejb-spec-level ------------------------------
    public void setEjbSpecLevel(String level)
    throws DOMException
    {
        // The level is written as given; EJB_SPEC_LEVEL_1_1 produces the text 1.1.
        replaceText("ejb-spec-level", level, refTags);
        ejbSpecLevel = level;
    }

    public String getEjbSpecLevel()
    {
        return ejbSpecLevel;
    }

    //------------------------  Resource References  -------------------------
    public void setResourceRefs(Vector vrs)
    throws DOMException
    {
        // Old resource-ref nodes leave the tree before the new ones go in. A shallow copy of the
        // caller's Vector is then kept.
        removeNodes(resourceRefs);
        insertNodes(vrs, refTags);
        resourceRefs = (Vector) vrs.clone();
    }

    public Vector getResourceRefs()
    {
        return (Vector) resourceRefs.clone();
    }

    /**
     * Each call inserts and appends without a membership test. Adding the same reference twice
     * lists it twice, and getResourceRefsCount rises by two.
     */
    public void addResourceRef(ResourceRef rr)
    throws DOMException
    {
        insertNode(rr, refTags);
        resourceRefs.add(rr);
    }

    public int getResourceRefsCount()
    {
        // Counts the tracked list, which includes any duplicates added through addResourceRef.
        return resourceRefs.size();
    }

    public void removeResourceRef(ResourceRef rr)
    throws DOMException
    {
        // Only a listed reference is removed, so removeChild is never called for a node this
        // element does not track.
        if (resourceRefs.contains(rr))
        {
            removeChild(rr);
            resourceRefs.remove(rr);
        }
    }

    public void addEjbRef(EjbRef er)
    throws DOMException
    {
        // As with addResourceRef, each call inserts and appends, so getEjbRefsCount grows by one
        // per call.
        insertNode(er, refTags);
        ejbRefs.add(er);
    }

    public int getEjbRefsCount()
    {
        return ejbRefs.size();
    }

    public void setEjbRefs(Vector vrs)
    throws DOMException
    {
        removeNodes(ejbRefs);
        insertNodes(vrs, refTags);
        ejbRefs = (Vector) vrs.clone();
    }

    public Vector getEjbRefs()
    {
        return (Vector) ejbRefs.clone();
    }

    public boolean isEntityBean()
    {
        // Both type checks answer false here, whatever the subclass.
        return false;
    }

    public boolean isSessionBean()
    {
        return false;
    }

    public void setSecMap(Hashtable map)
    {
        // Stores a shallow Hashtable copy, so later changes to the caller's map do not reach this
        // bean. A null map throws NullPointerException at clone, after secMap has been cleared.
        secMap = null;
        secMap = (Hashtable) map.clone();
    }

    public Hashtable getSecMap()
    {
        // Returns a shallow copy; keys and values are shared, but adding or removing entries
        // leaves secMap unchanged.
        return (Hashtable) secMap.clone();
    }

    public int getType()
    {
        // Fixed type code 4, distinct from the 1 that ApplicationClientJar returns.
        return 4;
    }

    public String getName()
    {
        // The generic name is the bean name, so setName and setBeanName update the same ejb-name
        // child.
        return getBeanName();
    }

    public void setName(String name)
    throws DOMException
    {
        this.setBeanName(name);
    }
}
