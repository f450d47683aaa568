/*
 * Holds the property and resource-external-property child nodes of a connector-runtime element and
 * carries them between the DOM and a connector resource. createNode fills both lists from a
 * resource, doneParse collects them from parsed children, and the private setters replace the DOM
 * children and the lists together. toResourceDescriptor writes the values back into the resource:
 * property values, a resource name built from the display name and, after J2CA 1.0, the external
 * properties the resource lacks. checkItems checks each child and rejects repeated property names.
 */
package com.elbelio.software.ejb.cli.xml.ConnectorProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.CommonElements.ResourceExternalProp;
import com.elbelio.software.ejb.xml.application.elements.JavaImpl;
import com.elbelio.software.ejb.xml.application.elements.ResExternalProperty;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Node for the runtime (connector-runtime) element of a connection definition: the properties of
 * its resource (connection factory) and, after J2CA 1.0, its resource-external-property elements.
 */
public class ConnectorRunTime extends EJBElementNode
{
    /**
     * Property nodes in document order.
     */
    private Vector property = new Vector();

    /**
     * ResourceExternalProp nodes in document order; toResourceDescriptor keeps only the last one
     * for each optional name.
     */
    private Vector resExternalProperty = new Vector();

    /**
     * Child order passed to insertNodes, with property children placed before
     * resource-external-property.
     */
    private static String[] tags = { "property", "resource-external-property" };

    /**
     * Tag to index: "property" is 0 and "resource-external-property" is 1.
     */
    private static Hashtable childOrder = new Hashtable();
    static {
        for (int i = 0; i < tags.length; i++) {
            childOrder.put(tags[i], new Integer(i));
        }
    }

    public int getChildOrder(String tagName) {
        Integer o = (Integer) childOrder.get(tagName);
        // Unknown tags give -1.
        return o != null ? o.intValue() : -1;
    }

    public Hashtable getChildOrder() {
        return childOrder;
    }

    public static ConnectorRunTime createNode(XmlDocument document) throws DOMException {
        return (ConnectorRunTime) document.createElementEx("connector-runtime");
    }

    /**
     * The runtime node of the resource; without a resource it is empty.
     */
    public static ConnectorRunTime createNode(XmlDocument document, ResourceDescriptor rd,
                                              Resource resource) throws Exception {
        ConnectorRunTime node = createNode(document);
        // Without a resource both lists stay empty.
        if (resource != null) {
            node.setProperty(Property.createNodes(document, resource));
            node.setResExternalProperty(ResourceExternalProp.createNodes(document, rd, resource));
        }
        return node;
    }

    public void doneParse(ParseContext context) throws SAXException {
        // Other children are ignored, and the two lists only grow here.
        NodeList children = getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            String name = node.getNodeName();
            if (name.equals("property")) {
                property.addElement(node);
            } else if (name.equals("resource-external-property")) {
                resExternalProperty.addElement(node);
            }
        }
    }

    /**
     * The property nodes (Property).
     */
    public Vector getProperty() {
        // Returns the field itself, not a copy.
        return property;
    }

    /**
     * The resource-external-property nodes (ResourceExternalProp).
     */
    public Vector getResExternalProperty() {
        return resExternalProperty;
    }

    private void setProperty(Vector nodes) throws DOMException {
        // Old nodes leave the DOM before the new ones go in, and the field keeps a copy of the
        // caller's vector.
        removeNodes(property);
        insertNodes(nodes, tags);
        property = (Vector) nodes.clone();
    }

    private void setResExternalProperty(Vector nodes) throws DOMException {
        removeNodes(resExternalProperty);
        insertNodes(nodes, tags);
        resExternalProperty = (Vector) nodes.clone();
    }

    /**
     * Sets the property values into the resource, names the resource after the display name as
     * the connectors name their resources ("name__cf", after J2CA 1.0 "name__type__cf"), and
     * after J2CA 1.0 adds the external properties the resource does not hold yet (the last of
     * each optional name).
     */
    public ResourceDescriptor toResourceDescriptor(ResourceDescriptor rd, Resource resource,
                                                   String displayName) throws Exception {
        // resource must be non-null here, unlike in createNode.
        JavaImpl impl = resource.getJavaImpl();
        for (int i = 0; i < property.size(); i++) {
            Property node = (Property) property.elementAt(i);
            com.elbelio.software.ejb.xml.application.elements.Property p =
                    impl.getProperty(node.getPropertyName());
            // A name that the resource's implementation does not hold, or a null value, leaves the
            // resource unchanged.
            if (p != null && node.getPropertyValue() != null) {
                // an empty value clears the property, so that its default counts again
                p.setPropertyValue(node.getPropertyValue().length() == 0 ? null : node.getPropertyValue());
            }
        }
        if (displayName != null && displayName.length() != 0) {
            // Example: display name "Pool" gives "Pool" under J2CA 1.0 and "Pool__T" for resource
            // type T otherwise, and Util.getResNameFromDisplayName then turns that into the
            // resource name. A null or empty display name keeps the current name.
            String name = rd.isJ2CA10() ? displayName : displayName + "__" + resource.getResType();
            resource.setResName(Util.getResNameFromDisplayName(name, 6));
        }
        if (!rd.isJ2CA10()) {
            // Optional names the resource already holds; these are never added again or replaced.
            Set held = new HashSet();
            List existing = resource.getResExternalProperties();
            for (int i = 0; i < existing.size(); i++) {
                held.add(((ResExternalProperty) existing.get(i)).getExternalName());
            }
            Set seen = new HashSet();
            List latest = new ArrayList();
            // Walking backwards keeps the last node of each optional name, and inserting at the
            // front restores document order: A1, B, A2 gives B, A2.
            for (int i = resExternalProperty.size() - 1; i >= 0; i--) {
                ResourceExternalProp node = (ResourceExternalProp) resExternalProperty.get(i);
                if (seen.add(node.getOptionalName())) {
                    latest.add(0, node);
                }
            }
            for (int i = 0; i < latest.size(); i++) {
                ResourceExternalProp node = (ResourceExternalProp) latest.get(i);
                if (!held.contains(node.getOptionalName())) {
                    resource.addResExternalProperty(node.toResourceExternalProperty(rd));
                }
            }
        }
        // The changes shown here are made on resource, and rd comes back as it was passed in.
        return rd;
    }

    /**
     * Checks each property and external property, and that no property name is given twice.
     */
    public void checkItems() throws Exception {
        // Each property is checked before the duplicate test, so an invalid property is reported
        // first.
        Vector names = new Vector();
        for (int i = 0; i < property.size(); i++) {
            Property node = (Property) property.elementAt(i);
            node.checkItems();
            names.add(node.getPropertyName());
        }
        // The code treats "" as meaning no repeat and reports any other result as the repeated
        // property-name.
        String redundant = Util.checkRedundantValue(names);
        if (!redundant.equals("")) {
            throw new ExecuteException("KDJE37322-E", new Object[] {"property-name", redundant});
        }
        // External properties are checked only after the property names pass.
        for (int i = 0; i < resExternalProperty.size(); i++) {
            ((ResourceExternalProp) resExternalProperty.get(i)).checkItems();
        }
    }
}
