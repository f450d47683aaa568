package com.elbelio.software.ejb.cli.xml.ConnectorProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Node for the resourceadapter-runtime element: the properties of the resource adapter itself
 * (its resourceadapter-class bean), held by the runtime descriptor of a connector after J2CA 1.0.
 */
public class ResourceadapterRuntime extends EJBElementNode
{
    /**
     * The property children in document order; doneParse appends to it and setProperty replaces
     * it.
     */
    private Vector property = new Vector();

    /**
     * Child order of the element; the insertion helpers place new children by it, and property is
     * its only child.
     */
    private static String[] tags = { "property" };

    /**
     * Maps each tag to its position in tags, here "property" to 0.
     */
    private static Hashtable childOrder = new Hashtable();
    static {
        for (int i = 0; i < tags.length; i++) {
            childOrder.put(tags[i], new Integer(i));
        }
    }

    public int getChildOrder(String tagName) {
        Integer o = (Integer) childOrder.get(tagName);
        // -1 marks a name that is not a child of this element.
        return o != null ? o.intValue() : -1;
    }

    public Hashtable getChildOrder() {
        return childOrder;
    }

    public static ResourceadapterRuntime createNode(XmlDocument document) throws DOMException {
        return (ResourceadapterRuntime) document.createElementEx("resourceadapter-runtime");
    }

    /**
     * The node of the resource adapter's properties in the runtime descriptor; without a
     * resourceadapter-class there is no adapter bean and the node has no properties.
     */
    public static ResourceadapterRuntime createNode(XmlDocument document,
                                                    ResourceDescriptor resource,
                                                    String resourceadapterClass) throws Exception {
        ResourceadapterRuntime node = createNode(document);
        // Properties are written only when there is both a non-empty class name and a resource
        // description to read them from; otherwise the node stays empty.
        if (resourceadapterClass != null && resourceadapterClass.length() != 0
                && resource.getHitachiResourceDesc() != null) {
            node.setProperty(Property.createNodes(document, resource.getHitachiResourceDesc()));
        }
        return node;
    }

    public void doneParse(ParseContext context) throws SAXException {
        NodeList children = getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node.getNodeName().equals("property")) {
                property.addElement(node);
            }
        }
    }

    /**
     * The property nodes (Property).
     */
    public Vector getProperty() {
        return property;
    }

    private void setProperty(Vector nodes) throws DOMException {
        // The old nodes leave the DOM before the new ones go in, so the element never holds both
        // sets.
        removeNodes(property);
        insertNodes(nodes, tags);
        // A shallow copy: the Vector is this node's own, but the Property nodes are shared with
        // the caller.
        property = (Vector) nodes.clone();
    }

    /**
     * Sets the values of the given property nodes into the resource adapter's properties of the
     * runtime descriptor; a property without a value keeps the descriptor's, and a name the
     * descriptor does not hold is left out. Without a resourceadapter-class the descriptor is
     * returned as it is.
     */
    public static ResourceDescriptor toResourceAdapterRuntime(ResourceDescriptor resource,
                                                              String resourceadapterClass,
                                                              Vector properties) throws Exception {
        // Same rule as createNode: without an adapter class there are no adapter properties to
        // set.
        if (resourceadapterClass == null || resourceadapterClass.length() == 0) {
            return resource;
        }
        for (int i = 0; i < properties.size(); i++) {
            Property node = (Property) properties.elementAt(i);
            com.elbelio.software.ejb.xml.application.elements.Property p =
                    resource.getProperty(node.getPropertyName());
            // A null value keeps the descriptor's value, but an empty string is still written.
            if (p != null && node.getPropertyValue() != null) {
                p.setPropertyValue(node.getPropertyValue());
            }
        }
        return resource;
    }

    /**
     * Checks each property as one of a resource adapter, and that no name is given twice.
     */
    public void checkItems(ConnectorDescriptor connector) throws Exception {
        Vector names = new Vector();
        for (int i = 0; i < property.size(); i++) {
            Property node = (Property) property.elementAt(i);
            // Each item is checked before the duplicate test, so a bad property is reported ahead
            // of a repeated name.
            node.checkItemsForResourceAdapter();
            names.add(node.getPropertyName());
        }
        String redundant = Util.checkRedundantValue(names);
        // Any result other than an empty string is the repeated name.
        if (!redundant.equals("")) {
            throw new ExecuteException("KDJE37322-E", new Object[] {"property-name", redundant});
        }
    }
}
