/*
 * Holds one message-driven bean's property element both as DOM children and as typed fields kept
 * in step with them. The fields are filled either by createNode, which builds children from a bean
 * descriptor and records each one, or by doneParse, which collects the children of a parsed
 * document. toEjbBundleDescriptor runs checkItems first and only then writes the fields back into
 * the bean's descriptor. New children are placed by their index in tags, through the childOrder
 * table shared by all instances.
 */
package com.elbelio.software.ejb.cli.xml.MessageBeanProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.QueueNamesInfo;
import com.elbelio.software.ejb.cli.xml.CommonElements.BeanReferences;
import com.elbelio.software.ejb.cli.xml.CommonElements.ContainerTransaction;
import com.elbelio.software.ejb.cli.xml.CommonElements.DescriptionGroup;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.CommonElements.EjbLocalRef;
import com.elbelio.software.ejb.cli.xml.CommonElements.EjbMethodObservationTimeout;
import com.elbelio.software.ejb.cli.xml.CommonElements.EjbRef;
import com.elbelio.software.ejb.cli.xml.CommonElements.EjbTransactionTimeout;
import com.elbelio.software.ejb.cli.xml.CommonElements.EnvEntry;
import com.elbelio.software.ejb.cli.xml.CommonElements.ExcludeList;
import com.elbelio.software.ejb.cli.xml.CommonElements.Icon;
import com.elbelio.software.ejb.cli.xml.CommonElements.MethodPermission;
import com.elbelio.software.ejb.cli.xml.CommonElements.ResourceEnvRef;
import com.elbelio.software.ejb.cli.xml.CommonElements.ResourceRef;
import com.elbelio.software.ejb.cli.xml.MessageBeanProp.DTDTags;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;
import com.elbelio.software.ejb.server.DescriptorClassLoader;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.JarServiceAdapter;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.jms.Session;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Holds the hitachi-message-bean-property element: the editable properties of one message-driven
 * bean (descriptions, display names, icons, transaction type, message selector, acknowledge
 * mode, destination, environment entries, references, the message reference to its resource
 * adapter, security, transactions, timeouts, start order and the runtime settings).
 */
public class HitachiMessageBeanProp extends EJBElementNode {

    /**
     * Filled by DescriptionGroup, either from the parsed description elements or from the map
     * addLangElements returns.
     */
    private Map descriptions = new HashMap();
    private Map display_names = new HashMap();
    /**
     * Icon nodes in document order; their xml:lang values are tracked separately in iconSet.
     */
    private Vector icons = new Vector();
    /**
     * The four single-valued text fields below hold the raw element text and are trimmed only when
     * checked or converted.
     */
    private String transaction_type = null;
    private String message_selector = null;
    private String acknowledge_mode = null;
    private MessageDrivenDestination message_driven_destination = null;
    private Vector env_entry = new Vector();
    private Vector ejb_ref = new Vector();
    private Vector ejb_local_ref = new Vector();
    /**
     * Stays null when the bean has no connection factory, since createNode adds no message-ref
     * then.
     */
    private MessageRef message_ref = null;
    private MessageSecurityIdentity security_identity = null;
    private Vector resource_ref = new Vector();
    private Vector resource_env_ref = new Vector();
    private Vector method_permission = new Vector();
    private Vector container_transaction = new Vector();
    private ExcludeList exclude_list = null;
    private Vector ejb_method_observation_timeout = new Vector();
    private Vector ejb_transaction_timeout = new Vector();
    private String start_order = null;
    private MessageRunTime runtime = null;
    /**
     * Stays null until setDTDVersion is called; BeanReferences receives it in both checkItems and
     * toEjbBundleDescriptor.
     */
    private String strDTDVersion = null;
    /**
     * A repeated xml:lang found in doneParse is stored here, not thrown, so parsing finishes.
     * checkItems throws it. Only the last such error is kept.
     */
    private ExecuteException xmlLangError = null;
    /**
     * xml:lang values of the icons seen so far; a failed add marks a repeat.
     */
    private Set iconSet = new HashSet();

    /**
     * Child order of the element; the insertion helpers place new children by it.
     */
    private static String[] tags = {
        "description",
        "display-name",
        "icon",
        "transaction-type",
        "message-selector",
        "acknowledge-mode",
        "message-driven-destination",
        "env-entry",
        "ejb-ref",
        "ejb-local-ref",
        "message-ref",
        "security-identity",
        "resource-ref",
        "resource-env-ref",
        "method-permission",
        "container-transaction",
        "exclude-list",
        "ejb-method-observation-timeout",
        "ejb-transaction-timeout",
        "start-order",
        "runtime",
        "message-runtime"
    };

    /**
     * Maps each tag name to its index in tags and is built once for all instances.
     */
    private static Hashtable childOrder = new Hashtable();
    static {
        for (int i = 0; i < tags.length; i++) {
            // For example "description" maps to 0, "runtime" to 20 and "message-runtime" to 21.
            childOrder.put(tags[i], new Integer(i));
        }
    }

    /**
     * Gives -1 for any name not listed in tags.
     */
    public int getChildOrder(String name) {
        Integer n = (Integer) childOrder.get(name);
        return n != null ? n.intValue() : -1;
    }

    /**
     * Hands out the shared static table itself, so a change made through it affects every
     * instance.
     */
    public Hashtable getChildOrder() {
        return childOrder;
    }

    public static HitachiMessageBeanProp createNode(XmlDocument doc) throws DOMException {
        // The cast works only if the document creates a HitachiMessageBeanProp for this tag name;
        // otherwise it throws ClassCastException.
        return (HitachiMessageBeanProp) doc.createElementEx("hitachi-message-bean-property");
    }

    /**
     * Builds the element from a message-driven bean's descriptor. A bean without display name
     * gets its bean name as the English one. display is kept for the callers' symmetry with the
     * session bean; a message-driven bean declares no methods shown for reference.
     */
    public static HitachiMessageBeanProp createNode(XmlDocument doc, EjbBundleDescriptor bundle,
            EjbMessageBeanDescriptor emd, boolean display) throws Exception {
        HitachiMessageBeanProp prop = createNode(doc);
        // A null or empty description set still gets an empty description element.
        if (emd.getDescriptionSet() != null && emd.getDescriptionSet().size() > 0) {
            prop.setDescriptions(emd.getDescriptionSet());
        } else {
            prop.setEmptyDescription();
        }
        if (emd.getNameSet() != null && emd.getNameSet().size() > 0) {
            prop.setDisplayNames(emd.getNameSet());
        } else {
            // For a bean named OrderMDB with no display names, this adds one display name
            // "OrderMDB" with language "en", so the English display name that checkItems requires
            // is present.
            Set s = new HashSet();
            s.add(DescriptorFactory.createLangKeeper("en", emd.getName()));
            prop.setDisplayNames(s);
        }
        // Icons are built when either the large or the small icon set has entries; otherwise an
        // empty icon element is placed by the tags order.
        if ((emd.getLargeIconUriSet() != null && emd.getLargeIconUriSet().size() > 0)
                || (emd.getSmallIconUriSet() != null && emd.getSmallIconUriSet().size() > 0)) {
            prop.setIcons(Icon.createNode(doc, emd));
        } else {
            prop.setEmptyIcon(Icon.createNodeEmpty(doc), tags);
        }
        // A null transaction type becomes empty text, so the element is always written; an empty
        // value is skipped later by checkItems and toEjbBundleDescriptor.
        prop.setText("transaction-type", emd.getTransactionType() != null ? emd.getTransactionType() : "");
        // The selector element is written only when the bean has one, so it can be missing after
        // createNode.
        if (emd.hasJmsMessageSelector()) {
            prop.setText("message-selector", emd.getJmsMessageSelector());
        }
        // Only DUPS_OK_ACKNOWLEDGE maps to the second allowed value; every other mode,
        // AUTO_ACKNOWLEDGE included, maps to the first.
        prop.setText("acknowledge-mode", toAcknowledgeModeString(emd.getJmsAcknowledgeMode()));
        // setChild ignores a null node, so any child factory here that returns null leaves that
        // element out.
        prop.setChild("message-driven-destination", MessageDrivenDestination.createNode(doc, emd));
        // setNodes ignores a null vector, leaving the repeated tag without children.
        prop.setNodes("env-entry", EnvEntry.createNodes(doc, emd));
        prop.setNodes("ejb-ref", EjbRef.createNodes(doc, emd));
        prop.setNodes("ejb-local-ref", EjbLocalRef.createNodes(doc, emd));
        if (emd.hasConnectionFactory()) {
            prop.setChild("message-ref", MessageRef.createNode(doc, emd));
        }
        prop.setChild("security-identity", MessageSecurityIdentity.createNode(doc, emd));
        prop.setNodes("resource-ref", ResourceRef.createNodes(doc, emd));
        prop.setNodes("resource-env-ref", ResourceEnvRef.createNodes(doc, emd));
        prop.setNodes("method-permission", MethodPermission.createNodes(doc, emd));
        prop.setNodes("container-transaction", ContainerTransaction.createNodes(doc, emd));
        prop.setChild("exclude-list", ExcludeList.createNode(doc, emd));
        prop.setNodes("ejb-method-observation-timeout", EjbMethodObservationTimeout.createNodes(doc, emd));
        prop.setNodes("ejb-transaction-timeout", EjbTransactionTimeout.createNodes(doc, emd));
        // A null start order is written as empty text, which toEjbBundleDescriptor turns back into
        // null.
        prop.setText("start-order", emd.getStartOrder() != null ? emd.getStartOrder() : "");
        // Built children always use the runtime tag; doneParse also accepts message-runtime.
        prop.setChild("runtime", MessageRunTime.createNode(doc, emd));
        return prop;
    }

    /** The acknowledge-mode value of a JMS session acknowledge mode. */
    private static String toAcknowledgeModeString(int mode) {
        // The inverse mapping is in toEjbBundleDescriptor, where the second value gives
        // DUPS_OK_ACKNOWLEDGE and any other non-blank value gives AUTO_ACKNOWLEDGE.
        return mode == Session.DUPS_OK_ACKNOWLEDGE
                ? DTDTags.acknowledge_mode_values[1] : DTDTags.acknowledge_mode_values[0];
    }

    /**
     * Collects the children into the fields after parsing. A repeated xml:lang of a description,
     * display name or icon is kept as the error checkItems throws.
     */
    public void doneParse(ParseContext ctx) throws SAXException {
        // Walks the children in document order. A name that matches no branch and is not a
        // repeated tag is ignored, because getNodes returns null for it.
        NodeList list = getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node node = list.item(i);
            String name = node.getNodeName();
            if (name.equals("description") || name.equals("display-name")) {
                // putLangText returns an error for a repeated xml:lang instead of throwing it; a
                // later error replaces an earlier one.
                ExecuteException e = DescriptionGroup.putLangText(
                        name.equals("description") ? descriptions : display_names, node);
                if (e != null) {
                    xmlLangError = e;
                }
            } else if (name.equals("icon")) {
                // The icon is kept even when its xml:lang repeats, and the error is raised only by
                // checkItems.
                icons.addElement(node);
                String lang = ((Icon) node).getXmlLangAttr();
                if (!iconSet.add(lang)) {
                    xmlLangError = new ExecuteException("KDJE37378-E", new Object[] {"icon", "xml:lang", lang});
                }
            } else if (name.equals("transaction-type")) {
                // getValueString reads the text content, so the stored value keeps any surrounding
                // whitespace.
                transaction_type = getValueString(node.getChildNodes());
            } else if (name.equals("message-selector")) {
                message_selector = getValueString(node.getChildNodes());
            } else if (name.equals("acknowledge-mode")) {
                acknowledge_mode = getValueString(node.getChildNodes());
            } else if (name.equals("start-order")) {
                start_order = getValueString(node.getChildNodes());
            } else if (name.equals("message-driven-destination")) {
                message_driven_destination = (MessageDrivenDestination) node;
            } else if (name.equals("message-ref")) {
                message_ref = (MessageRef) node;
            } else if (name.equals("security-identity") || name.equals("message-security-identity")) {
                security_identity = (MessageSecurityIdentity) node;
            } else if (name.equals("exclude-list")) {
                exclude_list = (ExcludeList) node;
            } else if (name.equals("runtime") || name.equals("message-runtime")) {
                // As with security-identity, either name fills the one runtime field.
                runtime = (MessageRunTime) node;
            } else {
                // Repeated tags are appended to their live field vectors in document order.
                Vector nodes = getNodes(name);
                if (nodes != null) {
                    nodes.addElement(node);
                }
            }
        }
    }

    /** The list of the children of a repeated tag, or null for another tag. */
    private Vector getNodes(String tag) {
        // Returns the field vectors themselves, not copies, so doneParse and setNodes change the
        // fields through them.
        if (tag.equals("env-entry")) return env_entry;
        if (tag.equals("ejb-ref")) return ejb_ref;
        if (tag.equals("ejb-local-ref")) return ejb_local_ref;
        if (tag.equals("resource-ref")) return resource_ref;
        if (tag.equals("resource-env-ref")) return resource_env_ref;
        if (tag.equals("method-permission")) return method_permission;
        if (tag.equals("container-transaction")) return container_transaction;
        if (tag.equals("ejb-method-observation-timeout")) return ejb_method_observation_timeout;
        if (tag.equals("ejb-transaction-timeout")) return ejb_transaction_timeout;
        return null;
    }

    /**
     * The getters hand out the live collections, so a caller's change also changes this element's
     * state.
     */
    public Map getDescriptions() { return descriptions; }
    public Map getDisplayNames() { return display_names; }
    public Vector getIcons() { return icons; }
    public String getTransactionType() { return transaction_type; }
    public String getMessageSelector() { return message_selector; }
    public String getAcknowledgeMode() { return acknowledge_mode; }
    public MessageDrivenDestination getMessageDrivenDestination() { return message_driven_destination; }
    public Vector getEnvEntries() { return env_entry; }
    public Vector getEjbRefs() { return ejb_ref; }
    public Vector getEjbLocalRefs() { return ejb_local_ref; }
    public MessageRef getMessageRef() { return message_ref; }
    public MessageSecurityIdentity getSecurityIdentity() { return security_identity; }
    public Vector getResourceRefs() { return resource_ref; }
    public Vector getResourceEnvRefs() { return resource_env_ref; }
    public Vector getMethodPermissions() { return method_permission; }
    public Vector getContainerTransactions() { return container_transaction; }
    public ExcludeList getExcludeList() { return exclude_list; }
    public String getStartOrder() { return start_order; }
    public MessageRunTime getRunTime() { return runtime; }
    public String getDTDVersion() { return strDTDVersion; }

    /**
     * Must be set before checkItems or toEjbBundleDescriptor if references depend on the DTD
     * version.
     */
    public void setDTDVersion(String version) {
        this.strDTDVersion = version;
    }

    /**
     * Replaces the map with the one addLangElements returns for the elements it adds.
     */
    private void setDescriptions(Set set) throws DOMException, Exception {
        descriptions = DescriptionGroup.addLangElements(this, "description", set);
    }

    private void setDisplayNames(Set set) throws DOMException, Exception {
        display_names = DescriptionGroup.addLangElements(this, "display-name", set);
    }

    private void setIcons(Vector icons) throws DOMException {
        // insertNodes places the icons into the DOM by the tags order.
        insertNodes(icons, tags);
        // Vector.clone is shallow: the field gets its own list but shares the Icon nodes with the
        // caller.
        this.icons = (Vector) icons.clone();
    }

    /** Sets the text of a single-valued tag, in the field and in the DOM. */
    private void setText(String tag, String value) throws DOMException {
        // The DOM text is updated for any tag; only the four tags below also update a field.
        replaceText(tag, value, tags);
        if (tag.equals("transaction-type")) {
            transaction_type = value;
        } else if (tag.equals("message-selector")) {
            message_selector = value;
        } else if (tag.equals("acknowledge-mode")) {
            acknowledge_mode = value;
        } else if (tag.equals("start-order")) {
            start_order = value;
        }
    }

    /** Sets a single child element, in the field and in the DOM; null leaves it out. */
    private void setChild(String tag, EJBElementNode node) throws DOMException {
        // Returns early on null, so the existing DOM child and field stay as they were.
        if (node == null) {
            return;
        }
        replaceNode(node, tags);
        if (tag.equals("message-driven-destination")) {
            message_driven_destination = (MessageDrivenDestination) node;
        } else if (tag.equals("message-ref")) {
            message_ref = (MessageRef) node;
        } else if (tag.equals("security-identity")) {
            security_identity = (MessageSecurityIdentity) node;
        } else if (tag.equals("exclude-list")) {
            exclude_list = (ExcludeList) node;
        } else if (tag.equals("runtime")) {
            // This branch matches only the name runtime; message-runtime is handled only in
            // doneParse.
            runtime = (MessageRunTime) node;
        }
    }

    /** Replaces the children of a repeated tag. */
    private void setNodes(String tag, Vector nodes) throws DOMException {
        // Returns early on null, so the existing children stay.
        if (nodes == null) {
            return;
        }
        // old is the live field vector, so the addAll below changes the field itself.
        Vector old = getNodes(tag);
        removeChildren(old);
        // New nodes go into the DOM at the position the tags order gives.
        insertNodes(nodes, tags);
        old.addAll(nodes);
    }

    /**
     * Writes the edited properties into the message-driven bean's descriptor and returns the
     * bundle: descriptions, display names and icons replace the bean's, the transaction type,
     * message selector, acknowledge mode, destination and message reference are set, the
     * environment entries and the EJB, resource and resource environment references replace the
     * bean's, then the security identity, method permissions, container transactions, exclude
     * list, the method observation and transaction timeouts, the start order and the runtime
     * settings are converted. Resource references are linked to the data sources of the server
     * (js); the methods are loaded through loader, or a loader over the EJB-JAR when none is
     * given.
     *
     * @param queueNames the queue names resource environment references may link to, or null when
     *        there is no queue name file
     */
    public EjbBundleDescriptor toEjbBundleDescriptor(EjbBundleDescriptor ed, EjbMessageBeanDescriptor emd,
            URL jarURL, JarServiceAdapter js, Application app, EJBServiceAdapter es,
            QueueNamesInfo queueNames, ClassLoader loader) throws Exception {
        // All validation runs before anything is written, so an invalid item throws before the
        // descriptor is changed.
        checkItems(ed, emd, app, es, queueNames);
        if (loader == null) {
            // With no loader given, the method classes used below are loaded from the EJB-JAR at
            // jarURL.
            loader = new DescriptorClassLoader(new URL[] {jarURL});
        }

        DescriptionGroup.toDescriptor(emd, descriptions, display_names, icons);


        // A blank transaction type leaves the bean's value unchanged; otherwise the trimmed text
        // is set.
        if (transaction_type != null && !transaction_type.trim().equals("")) {
            emd.setTransactionType(transaction_type.trim());
        }
        // An empty selector clears the bean's selector by setting null; unlike the other values it
        // is not trimmed, so a single space is kept as is.
        emd.setJmsMessageSelector(message_selector != null && !message_selector.equals("")
                ? message_selector : null);
        // A blank acknowledge mode leaves the bean's mode unchanged.
        if (acknowledge_mode != null && !acknowledge_mode.trim().equals("")) {
            emd.setJmsAcknowledgeMode(acknowledge_mode.trim().equals(DTDTags.acknowledge_mode_values[1])
                    ? Session.DUPS_OK_ACKNOWLEDGE : Session.AUTO_ACKNOWLEDGE);
        }
        if (message_driven_destination != null) {
            // The converter returns the descriptor to use from here on, so emd is reassigned.
            emd = message_driven_destination.toMessageDrivenDestination(emd);
        }

        BeanReferences references = new BeanReferences(env_entry, ejb_ref, ejb_local_ref, resource_ref, resource_env_ref);
        // The five reference lists are converted together, with resource references linked through
        // js.
        references.toDescriptor(emd, js, strDTDVersion);

        if (message_ref != null) {
            emd = message_ref.toMessageRef(emd);
        }
        if (security_identity != null) {
            // The bundle's roles and its EJB version are used to resolve the security identity.
            emd = security_identity.toSecurityIdentity(emd, ed.getRoles(), ed.isEJB20(), ed);
        }

        for (int i = 0; i < method_permission.size(); i++) {
            ((MethodPermission) method_permission.elementAt(i)).toMethodPermission(emd, loader, ed);
        }
        // Each container transaction adds to the same table and returns it, so all entries collect
        // before one set call.
        Hashtable transactions = new Hashtable();
        for (int i = 0; i < container_transaction.size(); i++) {
            transactions = ((ContainerTransaction) container_transaction.elementAt(i))
                    .toContainerTransaction(emd, transactions, loader, ed);
        }
        // Set even when there are no container-transaction children, which leaves the bean with an
        // empty table.
        emd.setMethodContainerTransactions(transactions);
        if (exclude_list != null) {
            emd = exclude_list.toExcludeList(emd, loader, ed);
        }

        // Reset to an empty vector first, so the bean keeps only the timeouts listed in this
        // element.
        emd.setEjbObservationTimeoutDescriptors(new Vector());
        for (int i = 0; i < ejb_method_observation_timeout.size(); i++) {
            emd = ((EjbMethodObservationTimeout) ejb_method_observation_timeout.elementAt(i))
                    .toObservationTimeout(emd, loader, ed);
        }
        // Likewise reset, so only the transaction timeouts listed here remain.
        emd.setEjbTransactionTimeoutDescriptors(new Vector());
        for (int i = 0; i < ejb_transaction_timeout.size(); i++) {
            emd = ((EjbTransactionTimeout) ejb_transaction_timeout.elementAt(i)).toTranTimeout(emd, loader, ed);
        }

        // Normalises the number: " 007 " becomes "7", and blank becomes null. checkItems has
        // already rejected values that do not parse or are below 0.
        emd.setStartOrder(start_order != null && !start_order.trim().equals("")
                ? String.valueOf(Integer.parseInt(start_order.trim())) : null);
        if (runtime != null) {
            emd = runtime.toRunTime(emd);
        }
        // Returns the bundle passed in; the reassigned emd itself is not returned.
        return ed;
    }

    /**
     * Checks the element against the bean before it is converted: an English display name is
     * required, a repeated xml:lang fails, EJB 2.0 JARs allow one description, display name and
     * icon only, the values of transaction-type and acknowledge-mode must be those of the DTD and
     * start-order a number not below 0; then each child checks its own items, and the names of
     * the environment entries and references must not repeat.
     */
    public void checkItems(EjbBundleDescriptor ed, EjbMessageBeanDescriptor emd, Application app,
            EJBServiceAdapter es, QueueNamesInfo queueNames) throws Exception {
        // The English display name check runs before any other check.
        DescriptionGroup.checkDisplayName(display_names, emd.getName());
        // The stored parse-time xml:lang error is thrown here, before the other checks.
        if (xmlLangError != null) {
            throw xmlLangError;
        }
        // With ed null the single-item check is skipped; only EJB 1.1 and 2.0 bundles are held to
        // one description, display name and icon.
        if (ed != null && (ed.isEJB11() || ed.isEJB20())) {
            String version = ed.isEJB11() ? "EJB1.1" : "EJB2.0";
            DescriptionGroup.checkSingle(version, descriptions, display_names, icons);
        }
        // Blank values are accepted here, matching toEjbBundleDescriptor, which skips them.
        if (transaction_type != null && !transaction_type.trim().equals("")
                && !DTDTags.checkData(DTDTags.TRANSACTION_TYPE, transaction_type.trim())) {
            throw new ExecuteException("KDJE37322-E", new Object[] {"transaction-type", transaction_type});
        }
        if (acknowledge_mode != null && !acknowledge_mode.trim().equals("")
                && !DTDTags.checkData(DTDTags.ACKNOWLEDGE_MODE, acknowledge_mode.trim())) {
            throw new ExecuteException("KDJE37322-E", new Object[] {"acknowledge-mode", acknowledge_mode});
        }
        if (start_order != null && !start_order.trim().equals("")) {
            // A parse failure is turned into -1, so "abc", "-3" and an overflowing "99999999999"
            // all fail the same way, while " 12 " passes.
            int order = -1;
            try {
                order = Integer.parseInt(start_order.trim());
            } catch (NumberFormatException e) {
                order = -1;
            }
            if (order < 0) {
                throw new ExecuteException("KDJE37322-E", new Object[] {"start-order", start_order});
            }
        }
        if (message_driven_destination != null) {
            message_driven_destination.checkItems();
        }

        // Checks the five lists together, including the rule that the names of the environment
        // entries and references must not repeat.
        new BeanReferences(env_entry, ejb_ref, ejb_local_ref, resource_ref, resource_env_ref)
                .checkItems(ed, app, queueNames, strDTDVersion);
        if (message_ref != null) {
            // The message reference is checked against the application, the service adapter and
            // the bean.
            message_ref.checkItems(app, es, emd);
        }
        if (security_identity != null) {
            security_identity.checkItems(ed);
        }
        // Each method permission is checked against the bundle's roles.
        for (int i = 0; i < method_permission.size(); i++) {
            ((MethodPermission) method_permission.elementAt(i)).checkItems(ed.getRoles(), ed);
        }
        for (int i = 0; i < container_transaction.size(); i++) {
            ((ContainerTransaction) container_transaction.elementAt(i)).checkItems(ed);
        }
        if (exclude_list != null) {
            exclude_list.checkItems(ed);
        }
        // The timeout children check only their own values.
        for (int i = 0; i < ejb_method_observation_timeout.size(); i++) {
            ((EjbMethodObservationTimeout) ejb_method_observation_timeout.elementAt(i)).checkItems();
        }
        for (int i = 0; i < ejb_transaction_timeout.size(); i++) {
            ((EjbTransactionTimeout) ejb_transaction_timeout.elementAt(i)).checkItems();
        }
        // The runtime settings are checked last.
        if (runtime != null) {
            runtime.checkItems();
        }
    }

}
