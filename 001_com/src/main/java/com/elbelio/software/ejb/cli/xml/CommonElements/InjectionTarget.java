/*
 * Holds one injection-target element, with its class and name children, built either from
 * deployment injection targets or from parsed XML. The five list-building createNode overloads
 * differ only in the descriptor type they read. Each turns getInjectionTargets into one node per
 * target, in the same order, through the single-target createNode. The private setters write the
 * child text and the matching field together, and doneParse fills the same fields from parsed
 * children, so the getters answer alike on both paths.
 */
package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.deployment.EjbReferenceDescriptor;
import com.elbelio.software.ejb.deployment.EnvironmentProperty;
import com.elbelio.software.ejb.deployment.ResourceEnvReferenceDescriptor;
import com.elbelio.software.ejb.deployment.ResourceReferenceDescriptor;
import com.elbelio.software.ejb.deployment.web.EnvironmentEntry;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class InjectionTarget extends EJBElementNode
{
    private String injection_target_class = null;
    private String injection_target_name = null;

    /**
     * Child tags in schema order, handed to replaceText whenever a child's text is written.
     */
    static private String[] tags = {"injection-target-class", "injection-target-name"};

    public static InjectionTarget createNode(XmlDocument doc) throws DOMException
    {
        InjectionTarget node = (InjectionTarget) doc.createElementEx("injection-target");
        return node;
    }

    /**
     * Each element of the source vector is cast to the deployment InjectionTarget, so an element
     * of another type raises ClassCastException. An empty target list gives an empty vector.
     */
    public static Vector createNode(XmlDocument doc, EnvironmentProperty dest) throws DOMException
    {
        Vector src = dest.getInjectionTargets();
        // The result is sized up front to the number of source targets, since exactly one node is
        // added per target.
        Vector children = new Vector(src.size());
        for (int i = 0; i < src.size(); i++)
            children.add(createNode(doc, (com.elbelio.software.ejb.deployment.InjectionTarget) src.elementAt(i)));
        return children;
    }

    public static Vector createNode(XmlDocument doc, EnvironmentEntry dest) throws DOMException
    {
        Vector src = dest.getInjectionTargets();
        Vector children = new Vector(src.size());
        for (int i = 0; i < src.size(); i++)
            children.add(createNode(doc, (com.elbelio.software.ejb.deployment.InjectionTarget) src.elementAt(i)));
        return children;
    }

    public static Vector createNode(XmlDocument doc, EjbReferenceDescriptor dest) throws DOMException
    {
        Vector src = dest.getInjectionTargets();
        Vector children = new Vector(src.size());
        for (int i = 0; i < src.size(); i++)
            children.add(createNode(doc, (com.elbelio.software.ejb.deployment.InjectionTarget) src.elementAt(i)));
        return children;
    }
    public static Vector createNode(XmlDocument doc, ResourceReferenceDescriptor dest) throws DOMException
    {
        Vector src = dest.getInjectionTargets();
        Vector children = new Vector(src.size());
        for (int i = 0; i < src.size(); i++)
            children.add(createNode(doc, (com.elbelio.software.ejb.deployment.InjectionTarget) src.elementAt(i)));
        return children;
    }
    public static Vector createNode(XmlDocument doc, ResourceEnvReferenceDescriptor dest) throws DOMException
    {
        Vector src = dest.getInjectionTargets();
        Vector children = new Vector(src.size());
        for (int i = 0; i < src.size(); i++)
            children.add(createNode(doc, (com.elbelio.software.ejb.deployment.InjectionTarget) src.elementAt(i)));
        return children;
    }

    /**
     * Builds a fresh injection-target element and copies the deployment object's target class and
     * target name into it.
     */
    public static InjectionTarget createNode(XmlDocument doc,
                           com.elbelio.software.ejb.deployment.InjectionTarget src)
                           throws DOMException
    {
        InjectionTarget node = createNode(doc);
        node.setInjectionTargetClass(src.getTargetClass());
        node.setInjectionTargetName(src.getTargetName());
        return node;
    }

    /**
     * Scans every child. If a tag repeats, the last occurrence wins, and a missing tag leaves its
     * field null.
     */
    public void doneParse(ParseContext ctx) throws SAXException
    {
        NodeList nodes = getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Node node = nodes.item(i);
            String name = node.getNodeName();
            if (name.equals("injection-target-class"))
                injection_target_class = (String) getValueString(node.getChildNodes());
            else if (name.equals("injection-target-name"))
                injection_target_name = (String) getValueString(node.getChildNodes());
        }
    }

    public String getInjectionTargetClass()
    {
        return injection_target_class;
    }

    public String getInjectionTargetName()
    {
        return injection_target_name;
    }

    /**
     * Writes the XML child and the field together, so the element and the getter give the same
     * value.
     */
    private void setInjectionTargetClass(String name) throws DOMException
    {
        replaceText("injection-target-class", name, InjectionTarget.tags);
        injection_target_class = name;
    }

    private void setInjectionTargetName(String name) throws DOMException
    {
        replaceText("injection-target-name", name, InjectionTarget.tags);
        injection_target_name = name;
    }
}
