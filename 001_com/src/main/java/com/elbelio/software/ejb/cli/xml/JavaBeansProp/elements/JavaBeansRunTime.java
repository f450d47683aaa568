/*
 * Models a runtime element whose children are property and resource-env-external-property nodes,
 * kept in two Vectors alongside the DOM tree. The Vectors are filled in one of two ways:
 * createNode builds new child nodes from a ResourceDescriptor, or doneParse collects the children
 * the parser has attached. checkItems validates the collected children. toResourceDescriptor then
 * copies the env external properties into a descriptor, keeping one entry per optional name.
 */
package com.elbelio.software.ejb.cli.xml.JavaBeansProp.elements;

import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.CommonElements.ResourceEnvExternalProp;
import com.elbelio.software.ejb.xml.application.elements.HitachiResourceDesc;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class JavaBeansRunTime extends EJBElementNode
{
    /**
     * Child nodes in document order. doneParse appends to it, and setProperty replaces it with a
     * copy of the list it was given.
     */
    private Vector property = new Vector();
    private Vector resourceEnvExternalProperty = new Vector();

    /**
     * Child tag names passed to insertNodes by both setters.
     */
    private static String[] tags = {
        "property",
        "resource-env-external-property" };

    public static JavaBeansRunTime createNode(XmlDocument doc)
        throws DOMException
    {
        // The cast holds only if the document's element factory maps the runtime tag to this
        // class.
        return (JavaBeansRunTime) doc.createElementEx("runtime");
    }

    public static JavaBeansRunTime createNode(XmlDocument doc, ResourceDescriptor desc)
        throws Exception
    {
        JavaBeansRunTime javaBeansRunTime = createNode(doc);
        Vector resources = desc.getResources();
        int size = resources.size();
        // For each resource, JBProperty.createNodes builds property nodes and setProperty swaps
        // them into the tree in place of the current property children.
        for (int cnt = 0; cnt < size; cnt++)
        {
            Resource resource = (Resource) resources.elementAt(cnt);
            javaBeansRunTime.setProperty(JBProperty.createNodes(doc, resource));
        }

        // Env external properties are built from the whole descriptor, not per resource.
        javaBeansRunTime.setResourceEnvExternalProperty(ResourceEnvExternalProp.createNodes(doc, desc));
        return javaBeansRunTime;
    }


    /**
     * Sorts direct children by tag name into the two Vectors and ignores children with any other
     * tag. It appends without clearing first.
     */
    public void doneParse(ParseContext parseContext)
        throws SAXException
    {
        NodeList nl = this.getChildNodes();
        int len = nl.getLength();
        for (int i = 0; i < len; i++)
        {
            Node n = nl.item(i);
            String tag = n.getNodeName();
            if (tag.equals("property"))
                property.addElement(n);
            else if (tag.equals("resource-env-external-property"))
                resourceEnvExternalProperty.addElement(n);
        }
    }

    public Vector getProperty()
    {
        return this.property;
    }

    public Vector getResourceEnvExternalProperty()
    {
        return this.resourceEnvExternalProperty;
    }

    private void setProperty(Vector nodeList)
        throws DOMException
    {
        // The old nodes leave the tree before the new ones go in, so the element never holds both
        // sets at once.
        removeNodes(property);
        insertNodes(nodeList, tags);
        // The clone keeps later changes to the caller's Vector out of this list; the clone is
        // shallow, so the nodes themselves are shared.
        this.property = (Vector) nodeList.clone();
    }

    private void setResourceEnvExternalProperty(Vector nodeList)
        throws DOMException
    {
        removeNodes(resourceEnvExternalProperty);
        insertNodes(nodeList, tags);
        this.resourceEnvExternalProperty = (Vector) nodeList.clone();
    }

    public ResourceDescriptor toResourceDescriptor(ResourceDescriptor desc)
        throws Exception
    {
        HitachiResourceDesc hrd = desc.getHitachiResourceDesc();
        Vector resEnvExternalProperty = getResourceEnvExternalProperty();
        ResourceEnvExternalProp resEnvExternalProp = null;
        int size = resEnvExternalProperty.size();
        Set optionalNameSet = new HashSet();
        List resEnvExternalProps = new ArrayList(0);
        int idx = 0;
        
        // keep only the last entry for each optional name, preserving order
        for(int i= size - 1; i>=0; i--){
            resEnvExternalProp = (ResourceEnvExternalProp)resEnvExternalProperty.get(i);
            // HashSet.add returns false for a name already seen, so walking backwards lets the
            // last occurrence win. Example: names a, b, a at indices 0, 1, 2. At i=2, a is kept,
            // giving [a]. At i=1, b is inserted in front, giving [b, a]. At i=0, a is skipped. A
            // null optional name counts as one name too.
            if(optionalNameSet.add(resEnvExternalProp.getOptionalName())){
                resEnvExternalProps.add(0,resEnvExternalProp);
            }
        }

        size = resEnvExternalProps.size();
        for (int i = 0; i < size; i++){
            resEnvExternalProp = (ResourceEnvExternalProp) resEnvExternalProps.get(i);
            // Each surviving entry is converted against desc and added to the object returned by
            // desc's resource-desc getter. desc is changed in place and also returned.
            hrd.addResEnvExternalProperty(resEnvExternalProp.toResEnvExternalProperty(desc));
        }
        return desc;
    }
    
    /**
     * Validates every property and env external property child; the first failing check throws and
     * stops the rest. Each property is also passed to suppressZero once its own check succeeds.
     */
    public void checkItems()
        throws Exception
    {
        if (getProperty().size() > 0)
        {
            Vector v = getProperty();
            JBProperty jbProp = null;
            int size = v.size();
            for (int i = 0; i < size; i++)
            {
                jbProp = (JBProperty)v.elementAt(i);
                jbProp.checkItems();
                jbProp.suppressZero();
            }
        }
        if (getResourceEnvExternalProperty().size() > 0)
        {
            Vector v = getResourceEnvExternalProperty();
            int size = v.size();
            ResourceEnvExternalProp resEnvExProp = null;
            for (int i = 0; i < size; i++)
            {
                resEnvExProp = (ResourceEnvExternalProp)v.get(i);
                resEnvExProp.checkItems();
            }
        }
    }    
}
