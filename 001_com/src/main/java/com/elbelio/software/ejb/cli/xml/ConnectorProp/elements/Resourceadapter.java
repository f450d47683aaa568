/*
 * Maps a resourceadapter element between its DOM children and a ConnectorDescriptor, in both
 * directions. The two createNode methods build a new element from a connector. The private setters
 * write each child into the tree at the place the tags order gives and keep a matching field.
 * After parsing, doneParse fills the same fields from the children instead. checkItems validates
 * those fields, and toResourceadaptor writes them back into the descriptor. Whether an
 * outbound-resourceadapter child is present decides the form: with it, the nested node converts
 * and checks its part; without it, the connection classes held directly on this element are used.
 */
package com.elbelio.software.ejb.cli.xml.ConnectorProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.EnvironmentProperty;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Node for the resourceadapter element of a connector property: the resource adapter class and
 * its config properties, the outbound-resourceadapter with the connection definitions and the
 * security permissions. The J2CA 1.0 form holds the connection's classes and interfaces
 * directly instead of an outbound-resourceadapter.
 */
public class Resourceadapter extends EJBElementNode
{
    /**
     * Text of the resourceadapter-class child; null until doneParse or setResourceadapterClass
     * fills it.
     */
    private String resourceadapter_class = null;
    /**
     * The config-property child nodes, expected to be ConfigProperty, in document order.
     */
    private Vector config_property = new Vector();
    private OutboundResourceadapter outbound_resourceadapter = null;
    private Vector security_permission = new Vector();
    /**
     * This and the following string fields are filled only by doneParse, never by createNode, and
     * are read only when outbound_resourceadapter is null.
     */
    private String managedconnectionfactory_class = null;
    private String connectionfactory_interface = null;
    private String connectionfactory_impl_class = null;
    private String connection_interface = null;
    private String connection_impl_class = null;
    /**
     * toResourceadaptor maps this to 0, 1 or 2; in the J2CA 1.0 form checkItems requires one of
     * the three names.
     */
    private String transaction_support = null;
    private String reauthentication_support = null;

    /**
     * Child tags in their document order.
     */
    private static String[] tags = {
        "resourceadapter-class", "managedconnectionfactory-class",
        "connectionfactory-interface", "connectionfactory-impl-class",
        "connection-interface", "connection-impl-class", "transaction-support",
        "config-property", "reauthentication-support", "outbound-resourceadapter",
        "security-permission" };

    /**
     * Maps each tag to its index in tags, for example resourceadapter-class to 0 and
     * security-permission to 10; all instances share it.
     */
    private static Hashtable childOrder = new Hashtable();
    static {
        for (int i = 0; i < tags.length; i++) {
            childOrder.put(tags[i], new Integer(i));
        }
    }

    /**
     * A name outside tags gives -1, for example description.
     */
    public int getChildOrder(String tagName) {
        Integer o = (Integer) childOrder.get(tagName);
        return o != null ? o.intValue() : -1;
    }

    /**
     * Returns the shared static table itself, not a copy, so a change made through it affects
     * every instance.
     */
    public Hashtable getChildOrder() {
        return childOrder;
    }

    /**
     * The cast holds only if the document creates a Resourceadapter for this tag name; otherwise
     * it throws ClassCastException.
     */
    public static Resourceadapter createNode(XmlDocument document) throws DOMException {
        return (Resourceadapter) document.createElementEx("resourceadapter");
    }

    /**
     * The node of the connector: its resource adapter class and config properties (after
     * J2CA 1.0), its outbound resource adapter and its security permissions.
     */
    public static Resourceadapter createNode(XmlDocument document, ConnectorDescriptor cd,
                                             ResourceDescriptor rd) throws Exception {
        Resourceadapter node = createNode(document);
        // A J2CA 1.0 connector gets neither a resource adapter class nor config properties here;
        // the outbound resource adapter and the security permissions are written for both forms.
        if (!cd.isJ2CA10()) {
            // A missing class is written as empty text, so the child still appears in the element.
            node.setResourceadapterClass(cd.getResourceAdapterClass() != null
                    ? cd.getResourceAdapterClass() : "");
            node.setConfigProperty(ConfigProperty.createNodesForResourceadapter(document, cd));
        }
        node.setOutboundResourceadapter(OutboundResourceadapter.createNode(document, cd, rd));
        node.setSecurityPermission(SecurityPermission.createNodes(document, cd));
        return node;
    }

    /**
     * Reads each direct child once. A repeated single-valued tag leaves its last value, repeated
     * config-property and security-permission children accumulate, and other nodes such as text or
     * unknown tags are ignored.
     */
    public void doneParse(ParseContext context) throws SAXException {
        NodeList children = getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            String name = node.getNodeName();
            if (name.equals("resourceadapter-class")) {
                resourceadapter_class = getValueString(node.getChildNodes());
            } else if (name.equals("config-property")) {
                config_property.addElement(node);
            } else if (name.equals("outbound-resourceadapter")) {
                // The cast relies on the parser having created this child as an
                // OutboundResourceadapter.
                outbound_resourceadapter = (OutboundResourceadapter) node;
            } else if (name.equals("security-permission")) {
                security_permission.addElement(node);
            } else if (name.equals("managedconnectionfactory-class")) {
                managedconnectionfactory_class = getValueString(node.getChildNodes());
            } else if (name.equals("connectionfactory-interface")) {
                connectionfactory_interface = getValueString(node.getChildNodes());
            } else if (name.equals("connectionfactory-impl-class")) {
                connectionfactory_impl_class = getValueString(node.getChildNodes());
            } else if (name.equals("connection-interface")) {
                connection_interface = getValueString(node.getChildNodes());
            } else if (name.equals("connection-impl-class")) {
                connection_impl_class = getValueString(node.getChildNodes());
            } else if (name.equals("transaction-support")) {
                transaction_support = getValueString(node.getChildNodes());
            } else if (name.equals("reauthentication-support")) {
                reauthentication_support = getValueString(node.getChildNodes());
            }
        }
    }

    public String getResourceadapterClass() {
        return resourceadapter_class;
    }

    /**
     * Returns the live Vector, so callers see, and can change, the node's own list.
     */
    public Vector getConfigProperty() {
        return config_property;
    }

    public OutboundResourceadapter getOutboundResourceadapter() {
        return outbound_resourceadapter;
    }

    public Vector getSecurityPermission() {
        return security_permission;
    }

    public String getConnectionfactoryInterface() {
        return connectionfactory_interface;
    }

    /**
     * The DOM is updated before the field, so a DOMException leaves the field unchanged.
     */
    private void setResourceadapterClass(String value) throws DOMException {
        replaceText("resourceadapter-class", value, tags);
        resourceadapter_class = value;
    }

    /**
     * The current config-property nodes are removed first, so a second call does not leave the old
     * ones in the tree. The field keeps a shallow copy, so later changes to the caller's Vector do
     * not alter it.
     */
    private void setConfigProperty(Vector nodes) throws DOMException {
        removeNodes(config_property);
        insertNodes(nodes, tags);
        config_property = (Vector) nodes.clone();
    }

    private void setOutboundResourceadapter(OutboundResourceadapter node) throws DOMException {
        replaceNode(node, tags);
        outbound_resourceadapter = node;
    }

    private void setSecurityPermission(Vector nodes) throws DOMException {
        removeNodes(security_permission);
        insertNodes(nodes, tags);
        security_permission = (Vector) nodes.clone();
    }

    /**
     * Sets the values of this node into the connector: the resource adapter's config properties
     * (after J2CA 1.0; a property without a value keeps the value it had), the outbound resource
     * adapter, or, in the J2CA 1.0 form, the connection's classes and interfaces.
     */
    public ConnectorDescriptor toResourceadaptor(ConnectorDescriptor cd) throws Exception {
        // Config properties are rebuilt only after J2CA 1.0. Each old property is removed from cd
        // and kept by name, so toEnvironmentProperty can take the old value for a property given
        // without one.
        if (!cd.isJ2CA10()) {
            // Copied into a new Vector first, so the loop does not walk the collection it removes
            // from.
            Vector old = new Vector(cd.getResourceAdapterConfigProperties());
            Hashtable oldValues = new Hashtable();
            for (int i = 0; i < old.size(); i++) {
                EnvironmentProperty env = (EnvironmentProperty) old.elementAt(i);
                cd.removeResourceAdapterConfigProperty(env);
                // When two old properties share a name, only the last one stays in oldValues.
                oldValues.put(env.getName(), env);
            }
            Vector names = new Vector();
            for (int i = 0; i < config_property.size(); i++) {
                EnvironmentProperty env =
                        ((ConfigProperty) config_property.elementAt(i)).toEnvironmentProperty(oldValues);
                cd.addResourceAdapterConfigProperty(env);
                names.add(env.getName());
            }
            // checkRedundantValue returns empty text when no name repeats, otherwise the repeated
            // name. The new properties have already been added to cd when this throws.
            String redundant = Util.checkRedundantValue(names);
            if (!redundant.equals("")) {
                throw new ExecuteException("KDJE37322-E", new Object[] {"config-property-name", redundant});
            }
        }
        // With an outbound-resourceadapter child the nested node converts its part; otherwise the
        // J2CA 1.0 fields are copied as they are, null included.
        if (outbound_resourceadapter != null) {
            outbound_resourceadapter.toOutboundResourceadapter(cd);
        } else {
            cd.setManagedConnectionFactoryImpl(managedconnectionfactory_class);
            cd.setConnectionFactoryInterface(connectionfactory_interface);
            cd.setConnectionFactoryImpl(connectionfactory_impl_class);
            cd.setConnectionInterface(connection_interface);
            cd.setConnectionImpl(connection_impl_class);
            // NoTransaction gives 0, LocalTransaction gives 1 and XATransaction gives 2; any other
            // value, null included, leaves the descriptor's transaction support as it was.
            if ("NoTransaction".equals(transaction_support)) {
                cd.setTransactionSupport(0);
            } else if ("LocalTransaction".equals(transaction_support)) {
                cd.setTransactionSupport(1);
            } else if ("XATransaction".equals(transaction_support)) {
                cd.setTransactionSupport(2);
            }
            // Only the exact text true enables reauthentication; True or a missing child gives
            // false.
            cd.setReauthenticationSupport("true".equals(reauthentication_support));
        }
        return cd;
    }

    /**
     * Checks the config properties and security permissions, and the outbound resource adapter,
     * or, in the J2CA 1.0 form, that the connection's classes and interfaces are given.
     */
    public void checkItems(ConnectorDescriptor cd) throws Exception {
        // Config properties and security permissions are checked in both forms, before the form is
        // decided.
        for (Iterator it = config_property.iterator(); it.hasNext();) {
            ((ConfigProperty) it.next()).checkItems(cd);
        }
        for (Iterator it = security_permission.iterator(); it.hasNext();) {
            ((SecurityPermission) it.next()).checkItems();
        }
        // The nested node checks the outbound form, and the direct connection fields are then left
        // unchecked.
        if (outbound_resourceadapter != null) {
            outbound_resourceadapter.checkItems(cd);
            return;
        }
        // A connector after J2CA 1.0 without an outbound-resourceadapter has nothing more to
        // check.
        if (!cd.isJ2CA10()) {
            return;
        }
        // Pairs of tag name and value, checked in this order, so the first missing one is the one
        // reported.
        String[][] required = {
            {"managedconnectionfactory-class", managedconnectionfactory_class},
            {"connectionfactory-interface", connectionfactory_interface},
            {"connectionfactory-impl-class", connectionfactory_impl_class},
            {"connection-interface", connection_interface},
            {"connection-impl-class", connection_impl_class},
            {"transaction-support", transaction_support}};
        for (int i = 0; i < required.length; i++) {
            // Null and empty text both count as missing; text of spaces only passes here.
            if (required[i][1] == null || required[i][1].length() == 0) {
                throw new ExecuteException("KDJE37321-E", new Object[] {required[i][0]});
            }
        }
        // The value must be one of the three names toResourceadaptor maps, so LocalTransaction
        // passes and Local fails.
        if (!Util.isContain(transaction_support,
                new String[] {"NoTransaction", "LocalTransaction", "XATransaction"})) {
            throw new ExecuteException("KDJE37322-E", new Object[] {"transaction-support", transaction_support});
        }
    }
}
