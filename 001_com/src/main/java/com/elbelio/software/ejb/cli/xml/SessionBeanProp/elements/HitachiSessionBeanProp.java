/*
 * Root node of the session bean property tree; it keeps its DOM children and its typed fields in
 * step. The tree is filled either by createNode from a session descriptor, where each setter
 * inserts children at the position their tag holds in tags and records them in the matching field,
 * or by parsing, where doneParse sorts the finished children into the same fields. checkItems
 * validates the fields against the bundle, and toEjbBundleDescriptor runs it first and then copies
 * the fields into the session descriptor. Repeated tags live in Vectors reached by tag name
 * through getNodes, and single tags have their own fields.
 */
package com.elbelio.software.ejb.cli.xml.SessionBeanProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.QueueNamesInfo;
import com.elbelio.software.ejb.cli.xml.CommonElements.AroundInvokeMethod;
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
import com.elbelio.software.ejb.cli.xml.CommonElements.PostActivateMethod;
import com.elbelio.software.ejb.cli.xml.CommonElements.PostConstructMethod;
import com.elbelio.software.ejb.cli.xml.CommonElements.PreDestroyMethod;
import com.elbelio.software.ejb.cli.xml.CommonElements.PrePassivateMethod;
import com.elbelio.software.ejb.cli.xml.CommonElements.ResourceEnvRef;
import com.elbelio.software.ejb.cli.xml.CommonElements.ResourceRef;
import com.elbelio.software.ejb.cli.xml.CommonElements.SecurityIdentity;
import com.elbelio.software.ejb.cli.xml.CommonElements.SecurityRoleRef;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.deployment.RoleReference;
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

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Holds the hitachi-session-bean-property element: the editable properties of one session bean
 * (descriptions, display names, icons, transaction type, environment entries, references,
 * security, transactions, timeouts and the runtime settings) beside the read-only session type
 * and the methods the bean declares (init, remove, timeout, interceptor and lifecycle methods),
 * which are written for display only.
 */
public class HitachiSessionBeanProp extends EJBElementNode {

    /**
     * Keyed by xml:lang. doneParse fills it entry by entry, while setDescriptions replaces it with
     * the map addLangElements returns.
     */
    private Map descriptions = new HashMap();
    private Map display_names = new HashMap();
    private Vector icons = new Vector();
    private String session_type = null;
    private String transaction_type = null;
    private Vector env_entry = new Vector();
    private Vector ejb_ref = new Vector();
    private Vector ejb_local_ref = new Vector();
    private Vector resource_ref = new Vector();
    private Vector resource_env_ref = new Vector();
    private Vector security_role_ref = new Vector();
    private SecurityIdentity security_identity = null;
    private Vector method_permission = new Vector();
    private Vector container_transaction = new Vector();
    private ExcludeList exclude_list = null;
    private Vector init_method = new Vector();
    private Vector remove_method = new Vector();
    private TimeoutMethod timeout_method = null;
    private Vector around_invoke = new Vector();
    private Vector post_construct = new Vector();
    private Vector pre_destroy = new Vector();
    private Vector post_activate = new Vector();
    private Vector pre_passivate = new Vector();
    private Vector ejb_method_observation_timeout = new Vector();
    private Vector ejb_transaction_timeout = new Vector();
    private SessionRunTime runtime = null;
    /**
     * The public ID the parsed file declared. It stays null for a tree built from descriptors and
     * is handed to BeanReferences in both checkItems and toEjbBundleDescriptor.
     */
    private String strDTDVersion = null;
    /**
     * The last xml:lang clash doneParse found. Parsing itself never fails on it; the error is held
     * until checkItems throws it.
     */
    private ExecuteException xmlLangError = null;
    /**
     * xml:lang values of the icons seen so far in doneParse. HashSet accepts null, so two icons
     * whose getXmlLangAttr both return null also count as a repeat.
     */
    private Set iconSet = new HashSet();

    /**
     * Child order of the element; the insertion helpers place new children by it. Its runtime is
     * "session-runtime" in cjgetappprop -type all's document (SessionRunTime.createNode).
     */
    private static String[] tags = {
        "description",
        "display-name",
        "icon",
        "session-type",
        "transaction-type",
        "env-entry",
        "ejb-ref",
        "ejb-local-ref",
        "resource-ref",
        "resource-env-ref",
        "security-role-ref",
        "security-identity",
        "method-permission",
        "container-transaction",
        "exclude-list",
        "init-method",
        "remove-method",
        "timeout-method",
        "around-invoke",
        "post-construct",
        "pre-destroy",
        "post-activate",
        "pre-passivate",
        "ejb-method-observation-timeout",
        "ejb-transaction-timeout",
        "runtime",
        "session-runtime"
    };

    /**
     * Maps each tag name to its index in tags, for example "description" to 0,
     * "ejb-transaction-timeout" to 24, "runtime" to 25 and "session-runtime" to 26.
     */
    private static Hashtable childOrder = new Hashtable();
    static {
        for (int i = 0; i < tags.length; i++) {
            childOrder.put(tags[i], new Integer(i));
        }
    }

    public int getChildOrder(String name) {
        Integer n = (Integer) childOrder.get(name);
        // -1 marks a name that is not a child of this element, for example
        // getChildOrder("stateful").
        return n != null ? n.intValue() : -1;
    }

    public Hashtable getChildOrder() {
        // Returns the shared static table itself, so a change made through it affects every
        // instance.
        return childOrder;
    }

    public static HitachiSessionBeanProp createNode(XmlDocument doc) throws DOMException {
        // The cast relies on the document's element factory mapping this name to this class, as
        // EJBElementFactory does through DTDTags.
        return (HitachiSessionBeanProp) doc.createElementEx("hitachi-session-bean-property");
    }

    /**
     * Builds the element from a session bean's descriptor. A bean without display name gets its
     * bean name as the English one. With display, the methods the bean declares (init, remove,
     * timeout, interceptor and lifecycle methods) are written too, for reference.
     */
    public static HitachiSessionBeanProp createNode(XmlDocument doc, EjbBundleDescriptor bundle,
            EjbSessionDescriptor esd, boolean display) throws Exception {
        HitachiSessionBeanProp prop = createNode(doc);
        // A null set and an empty set are treated alike here, as they are for display names and
        // icons below.
        if (esd.getDescriptionSet() != null && esd.getDescriptionSet().size() > 0) {
            prop.setDescriptions(esd.getDescriptionSet());
        } else {
            prop.setEmptyDescription();
        }
        if (esd.getNameSet() != null && esd.getNameSet().size() > 0) {
            prop.setDisplayNames(esd.getNameSet());
        } else {
            // A bean with no display names gets exactly one, under "en", holding its bean name,
            // which also supplies the English display name that checkDisplayName demands later.
            Set s = new HashSet();
            s.add(DescriptorFactory.createLangKeeper("en", esd.getName()));
            prop.setDisplayNames(s);
        }
        // A large or a small icon URI on its own is enough to build icon nodes from the
        // descriptor. With neither, an empty icon node is inserted at its place in tags.
        if ((esd.getLargeIconUriSet() != null && esd.getLargeIconUriSet().size() > 0)
                || (esd.getSmallIconUriSet() != null && esd.getSmallIconUriSet().size() > 0)) {
            prop.setIcons(Icon.createNode(doc, esd));
        } else {
            prop.setEmptyIcon(Icon.createNodeEmpty(doc), tags);
        }
        // A missing type becomes an empty string so the element is still written. checkItems and
        // toEjbBundleDescriptor treat a blank transaction type as unset.
        prop.setSessionType(esd.getSessionTypeString() != null ? esd.getSessionTypeString() : "");
        prop.setTransactionType(esd.getTransactionType() != null ? esd.getTransactionType() : "");
        // Each setNodes call places its children by tags, so the order of these calls does not
        // decide where the elements appear in the document.
        prop.setNodes("env-entry", EnvEntry.createNodes(doc, esd));
        prop.setNodes("ejb-ref", EjbRef.createNodes(doc, esd));
        prop.setNodes("ejb-local-ref", EjbLocalRef.createNodes(doc, esd));
        prop.setNodes("resource-ref", ResourceRef.createNodes(doc, esd));
        prop.setNodes("resource-env-ref", ResourceEnvRef.createNodes(doc, esd));
        prop.setNodes("security-role-ref", SecurityRoleRef.createNodes(doc, esd));
        prop.setSecurityIdentity(SecurityIdentity.createNode(doc, esd));
        prop.setNodes("method-permission", MethodPermission.createNodes(doc, esd));
        prop.setNodes("container-transaction", ContainerTransaction.createNodes(doc, esd));
        prop.setExcludeList(ExcludeList.createNode(doc, esd));
        // Without display, none of the declared-method elements are added. toEjbBundleDescriptor
        // never reads these fields in either case.
        if (display) {
            prop.setNodes("init-method", InitMethod.createNode(doc, esd));
            prop.setNodes("remove-method", RemoveMethod.createNode(doc, esd));
            // Unlike setSecurityIdentity and setExcludeList, setTimeoutMethod has no null check,
            // so this guard is what keeps a bean without a timeout method away from replaceNode.
            if (esd.getTimeoutMethod() != null) {
                prop.setTimeoutMethod(TimeoutMethod.createNodes(doc, esd));
            }
            prop.setNodes("around-invoke", AroundInvokeMethod.createNode(doc, esd));
            prop.setNodes("post-construct", PostConstructMethod.createNode(doc, esd));
            prop.setNodes("pre-destroy", PreDestroyMethod.createNode(doc, esd));
            prop.setNodes("post-activate", PostActivateMethod.createNode(doc, esd));
            prop.setNodes("pre-passivate", PrePassivateMethod.createNode(doc, esd));
        }
        prop.setNodes("ejb-method-observation-timeout", EjbMethodObservationTimeout.createNodes(doc, esd));
        prop.setNodes("ejb-transaction-timeout", EjbTransactionTimeout.createNodes(doc, esd));
        // The runtime node is set last but is still placed by its tag's position in tags, after
        // the timeout elements.
        prop.setRunTime(SessionRunTime.createNode(doc, esd));
        return prop;
    }

    /**
     * Collects the children into the fields after parsing. A repeated xml:lang of a description,
     * display name or icon is kept as the error checkItems throws.
     */
    public void doneParse(ParseContext ctx) throws SAXException {
        // Walks the children in document order. Text and comment nodes reach the last branch,
        // where getNodes returns null for their names, so they are ignored.
        NodeList list = getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node node = list.item(i);
            String name = node.getNodeName();
            // putLangText adds the text to the matching map and returns an error instead of
            // throwing. Only the last error of all clashes is kept.
            if (name.equals("description") || name.equals("display-name")) {
                ExecuteException e = DescriptionGroup.putLangText(
                        name.equals("description") ? descriptions : display_names, node);
                if (e != null) {
                    xmlLangError = e;
                }
            } else if (name.equals("icon")) {
                icons.addElement(node);
                String lang = ((Icon) node).getXmlLangAttr();
                if (!iconSet.add(lang)) {
                    // Example: two icon elements that both carry xml:lang "ja" make the second add
                    // return false, so an error naming icon, xml:lang and ja is recorded.
                    xmlLangError = new ExecuteException("KDJE37378-E", new Object[] {"icon", "xml:lang", lang});
                }
            } else if (name.equals("session-type")) {
                // The text is stored as written. transaction-type is trimmed and checked later in
                // checkItems, while session-type is never checked here.
                session_type = getValueString(node.getChildNodes());
            } else if (name.equals("transaction-type")) {
                transaction_type = getValueString(node.getChildNodes());
            } else if (name.equals("security-identity")) {
                security_identity = (SecurityIdentity) node;
            } else if (name.equals("exclude-list")) {
                exclude_list = (ExcludeList) node;
            } else if (name.equals("timeout-method")) {
                timeout_method = (TimeoutMethod) node;
            } else if (name.equals("runtime") || name.equals("session-runtime")) {
                runtime = (SessionRunTime) node;
            } else {
                // Repeated tags are appended in document order. Names that no field covers are
                // left out of the fields but stay in the DOM.
                Vector nodes = getNodes(name);
                if (nodes != null) {
                    nodes.addElement(node);
                }
            }
        }
    }

    /** The list of the children of a repeated tag, or null for another tag. */
    private Vector getNodes(String tag) {
        if (tag.equals("env-entry")) return env_entry;
        if (tag.equals("ejb-ref")) return ejb_ref;
        if (tag.equals("ejb-local-ref")) return ejb_local_ref;
        if (tag.equals("resource-ref")) return resource_ref;
        if (tag.equals("resource-env-ref")) return resource_env_ref;
        if (tag.equals("security-role-ref")) return security_role_ref;
        if (tag.equals("method-permission")) return method_permission;
        if (tag.equals("container-transaction")) return container_transaction;
        if (tag.equals("init-method")) return init_method;
        if (tag.equals("remove-method")) return remove_method;
        if (tag.equals("around-invoke")) return around_invoke;
        if (tag.equals("post-construct")) return post_construct;
        if (tag.equals("pre-destroy")) return pre_destroy;
        if (tag.equals("post-activate")) return post_activate;
        if (tag.equals("pre-passivate")) return pre_passivate;
        if (tag.equals("ejb-method-observation-timeout")) return ejb_method_observation_timeout;
        if (tag.equals("ejb-transaction-timeout")) return ejb_transaction_timeout;
        return null;
    }

    /**
     * The getters return the live fields, not copies, so a caller that changes a returned Vector
     * or Map changes what checkItems and toEjbBundleDescriptor see.
     */
    public Map getDescriptions() { return descriptions; }
    public Map getDisplayNames() { return display_names; }
    public Vector getIcons() { return icons; }
    public String getSessionType() { return session_type; }
    public String getTransactionType() { return transaction_type; }
    public Vector getEnvEntries() { return env_entry; }
    public Vector getEjbRefs() { return ejb_ref; }
    public Vector getEjbLocalRefs() { return ejb_local_ref; }
    public Vector getResourceRefs() { return resource_ref; }
    public Vector getResourceEnvRefs() { return resource_env_ref; }
    public Vector getSecurityRoleRefs() { return security_role_ref; }
    public SecurityIdentity getSecurityIdentity() { return security_identity; }
    public Vector getMethodPermissions() { return method_permission; }
    public Vector getContainerTransactions() { return container_transaction; }
    public ExcludeList getExcludeList() { return exclude_list; }
    public Vector getEjbMethodObservationTimeouts() { return ejb_method_observation_timeout; }
    public Vector getEjbTransactionTimeouts() { return ejb_transaction_timeout; }
    public SessionRunTime getRunTime() { return runtime; }
    public String getDTDVersion() { return strDTDVersion; }

    public void setDTDVersion(String version) {
        this.strDTDVersion = version;
    }

    private void setDescriptions(Set set) throws DOMException, Exception {
        // The returned map replaces the field outright, so no earlier entry survives the call.
        descriptions = DescriptionGroup.addLangElements(this, "description", set);
    }

    private void setDisplayNames(Set set) throws DOMException, Exception {
        display_names = DescriptionGroup.addLangElements(this, "display-name", set);
    }

    private void setIcons(Vector icons) throws DOMException {
        // The field receives a shallow clone, so later changes to the caller's Vector do not reach
        // icons, although both still hold the same nodes.
        insertNodes(icons, tags);
        this.icons = (Vector) icons.clone();
    }

    private void setSessionType(String type) throws DOMException {
        // The DOM text and the field are updated together, so getSessionType matches the written
        // element.
        replaceText("session-type", type, tags);
        session_type = type;
    }

    private void setTransactionType(String type) throws DOMException {
        replaceText("transaction-type", type, tags);
        transaction_type = type;
    }

    /** Replaces the children of a repeated tag. */
    private void setNodes(String tag, Vector nodes) throws DOMException {
        // A null list leaves both the children and the field untouched.
        if (nodes == null) {
            return;
        }
        Vector old = getNodes(tag);
        removeChildren(old);
        insertNodes(nodes, tags);
        // The existing field Vector is extended in place rather than replaced, so a Vector a
        // getter handed out earlier sees the new nodes.
        old.addAll(nodes);
    }

    private void setSecurityIdentity(SecurityIdentity identity) throws DOMException {
        // replaceNode is skipped for null, while the field is assigned in either case.
        if (identity != null) {
            replaceNode(identity, tags);
        }
        security_identity = identity;
    }

    private void setExcludeList(ExcludeList list) throws DOMException {
        if (list != null) {
            replaceNode(list, tags);
        }
        exclude_list = list;
    }

    private void setTimeoutMethod(TimeoutMethod method) throws DOMException {
        replaceNode(method, tags);
        timeout_method = method;
    }

    private void setRunTime(SessionRunTime runtime) throws DOMException {
        replaceNode(runtime, tags);
        this.runtime = runtime;
    }

    /**
     * Writes the edited properties into the session bean's descriptor and returns the bundle:
     * descriptions, display names and icons replace the bean's, the transaction type is set, the
     * environment entries and the EJB, resource, resource environment and security role
     * references replace the bean's, then the security identity, method permissions, container
     * transactions, exclude list, the method observation and transaction timeouts and the
     * runtime settings are converted. Resource references are linked to the data sources of the
     * server (js); the methods are loaded through loader, or a loader over the EJB-JAR when none
     * is given. The session type and the declared methods are not edited here.
     *
     * @param queueNames the queue names resource environment references may link to, or null when
     *        there is no queue name file
     */
    public EjbBundleDescriptor toEjbBundleDescriptor(EjbBundleDescriptor ed, EjbSessionDescriptor esd,
            URL jarURL, JarServiceAdapter js, Application app, EJBServiceAdapter es,
            QueueNamesInfo queueNames) throws Exception {
        // Validation runs before any change, so esd is left unmodified when any check throws.
        checkItems(ed, esd, app, queueNames);
        // A new loader over jarURL is created on each call. Every step below that resolves method
        // names uses it.
        ClassLoader loader = new DescriptorClassLoader(new URL[] {jarURL});

        DescriptionGroup.toDescriptor(esd, descriptions, display_names, icons);


        // A null or blank transaction type keeps the bean's current type. Otherwise the trimmed
        // text is stored, so " Bean " becomes "Bean".
        if (transaction_type != null && !transaction_type.trim().equals("")) {
            esd.setTransactionType(transaction_type.trim());
        }

        BeanReferences references = new BeanReferences(env_entry, ejb_ref, ejb_local_ref, resource_ref, resource_env_ref);
        references.toDescriptor(esd, js, strDTDVersion);

        // The references are copied to an array first, so removing them does not disturb iteration
        // over the descriptor's live collection.
        Object[] old = esd.getRoleReferences().toArray();
        for (int i = 0; i < old.length; i++) {
            esd.removeRoleReference((RoleReference) old[i]);
        }
        for (int i = 0; i < security_role_ref.size(); i++) {
            esd.addRoleReference(((SecurityRoleRef) security_role_ref.elementAt(i)).toRoleReference());
        }

        if (security_identity != null) {
            // The converters may return a descriptor, so esd is reassigned, and the steps that
            // follow work on the result.
            esd = security_identity.toSecurityIdentity(esd, ed.getRoles(), ed.isEJB20(), ed);
        }

        for (int i = 0; i < method_permission.size(); i++) {
            ((MethodPermission) method_permission.elementAt(i)).toMethodPermission(esd, loader, ed);
        }

        // Each ContainerTransaction receives the table built so far and returns it extended. The
        // final table then replaces the bean's method transactions as a whole.
        Hashtable transactions = new Hashtable();
        for (int i = 0; i < container_transaction.size(); i++) {
            transactions = ((ContainerTransaction) container_transaction.elementAt(i))
                    .toContainerTransaction(esd, transactions, loader, ed);
        }
        esd.setMethodContainerTransactions(transactions);

        if (exclude_list != null) {
            esd = exclude_list.toExcludeList(esd, loader, ed);
        }

        // Both timeout lists are reset to empty before the file's entries are added, so the file
        // replaces the bean's entries, and a file with none leaves the bean with none.
        esd.setEjbObservationTimeoutDescriptors(new Vector());
        for (int i = 0; i < ejb_method_observation_timeout.size(); i++) {
            esd = ((EjbMethodObservationTimeout) ejb_method_observation_timeout.elementAt(i))
                    .toObservationTimeout(esd, loader, ed);
        }
        esd.setEjbTransactionTimeoutDescriptors(new Vector());
        for (int i = 0; i < ejb_transaction_timeout.size(); i++) {
            esd = ((EjbTransactionTimeout) ejb_transaction_timeout.elementAt(i)).toTranTimeout(esd, loader, ed);
        }

        // The runtime settings are converted last and only when present. es is used only here.
        if (runtime != null) {
            runtime.toRunTime(esd, app, es);
        }
        return ed;
    }

    /**
     * Checks the element against the bean before it is converted: an English display name is
     * required, a repeated xml:lang fails, EJB 1.1 and 2.0 JARs allow one description, display
     * name and icon only; then each child checks its own items, and the names of the environment
     * entries and references must not repeat.
     */
    public void checkItems(EjbBundleDescriptor ed, EjbSessionDescriptor esd, Application app,
            QueueNamesInfo queueNames) throws Exception {
        // This runs before the xmlLangError check, so a missing English display name is reported
        // ahead of a repeated xml:lang.
        DescriptionGroup.checkDisplayName(display_names, esd.getName());
        if (xmlLangError != null) {
            throw xmlLangError;
        }
        // For EJB 1.1 and 2.0 bundles, the version text passed to checkSingle is "EJB1.1" or
        // "EJB2.0". A null bundle skips this check.
        if (ed != null && (ed.isEJB11() || ed.isEJB20())) {
            String version = ed.isEJB11() ? "EJB1.1" : "EJB2.0";
            DescriptionGroup.checkSingle(version, descriptions, display_names, icons);
        }
        // A blank value is allowed. Otherwise the trimmed value must be exactly Bean or Container,
        // so "container" fails, and the error carries the untrimmed text.
        if (transaction_type != null && !transaction_type.trim().equals("")
                && !transaction_type.trim().equals("Bean") && !transaction_type.trim().equals("Container")) {
            throw new ExecuteException("KDJE37322-E", new Object[] {"transaction-type", transaction_type});
        }

        // Built from the same five lists toEjbBundleDescriptor converts, together with the file's
        // DTD version, which is null for a tree built from descriptors.
        new BeanReferences(env_entry, ejb_ref, ejb_local_ref, resource_ref, resource_env_ref)
                .checkItems(ed, app, queueNames, strDTDVersion);
        for (int i = 0; i < security_role_ref.size(); i++) {
            ((SecurityRoleRef) security_role_ref.elementAt(i)).checkItems(ed.getRoles(), ed);
        }
        if (security_identity != null) {
            security_identity.checkItems(ed);
        }
        for (int i = 0; i < method_permission.size(); i++) {
            ((MethodPermission) method_permission.elementAt(i)).checkItems(ed.getRoles(), ed);
        }
        for (int i = 0; i < container_transaction.size(); i++) {
            ((ContainerTransaction) container_transaction.elementAt(i)).checkItems(ed);
        }
        if (exclude_list != null) {
            exclude_list.checkItems(ed);
        }
        // Timeout entries check only their own values and receive neither the bundle nor the bean.
        for (int i = 0; i < ejb_method_observation_timeout.size(); i++) {
            ((EjbMethodObservationTimeout) ejb_method_observation_timeout.elementAt(i)).checkItems();
        }
        for (int i = 0; i < ejb_transaction_timeout.size(); i++) {
            ((EjbTransactionTimeout) ejb_transaction_timeout.elementAt(i)).checkItems();
        }
        // Skipped when the document had no runtime element. Only this check is given the bean
        // descriptor itself.
        if (runtime != null) {
            runtime.checkItems(esd);
        }
    }

}
