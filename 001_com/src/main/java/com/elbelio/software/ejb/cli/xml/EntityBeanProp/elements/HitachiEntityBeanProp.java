/*
 * Maps one entity bean's property element between its DOM children and the bean's
 * EjbEntityDescriptor inside an EjbBundleDescriptor. createNode fills a new element from the bean
 * through setText, setChild and setNodes, which place each child by the tags order and keep the
 * matching field. After parsing, doneParse fills the same fields from the children, with getNodes
 * choosing the list for each repeated tag. toEjbBundleDescriptor first runs checkItems, then
 * writes the fields into the bean, giving one class loader over the EJB-JAR to each conversion
 * that needs classes. strDTDVersion is set from outside and passed to the environment and
 * reference handling in both steps.
 */
package com.elbelio.software.ejb.cli.xml.EntityBeanProp.elements;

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
import com.elbelio.software.ejb.cli.xml.CommonElements.SecurityIdentity;
import com.elbelio.software.ejb.cli.xml.CommonElements.SecurityRoleRef;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.deployment.PersistenceDescriptor;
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
 * Holds the hitachi-entity-bean-property element: the properties of one entity bean. The
 * persistence type, primary key class, primary key field and abstract schema name are written
 * for reference; descriptions, display names, icons, reentrant, the CMP fields and queries of a
 * CMP bean, environment entries, references, security, transactions, timeouts, start order and
 * the runtime settings (pool, caching, the CMP mapping to its data source) are edited.
 */
public class HitachiEntityBeanProp extends EJBElementNode {

    private Map descriptions = new HashMap();
    private Map display_names = new HashMap();
    private Vector icons = new Vector();
    /**
     * Kept for reference only: neither checkItems nor toEjbBundleDescriptor reads this field,
     * prim_key_class, primkey_field or abstract_schema_name.
     */
    private String persistence_type = null;
    private String prim_key_class = null;
    /**
     * The raw reentrant text. checkItems accepts True or False after trimming, and blank text
     * leaves the bean's value.
     */
    private String reentrant = null;
    /**
     * The cmp-field nodes, expected to be CmpField; only a CMP bean with a persistence descriptor
     * uses them.
     */
    private Vector cmp_field = new Vector();
    private String primkey_field = null;
    private String abstract_schema_name = null;
    /**
     * The lists from here to ejb_transaction_timeout stay the same Vector objects for the node's
     * whole life; doneParse and setNodes add to them in place.
     */
    private Vector env_entry = new Vector();
    private Vector ejb_ref = new Vector();
    private Vector ejb_local_ref = new Vector();
    private Vector resource_ref = new Vector();
    private Vector resource_env_ref = new Vector();
    private Vector security_role_ref = new Vector();
    private SecurityIdentity security_identity = null;
    private Vector query = new Vector();
    private Vector method_permission = new Vector();
    private Vector container_transaction = new Vector();
    private ExcludeList exclude_list = null;
    private Vector ejb_method_observation_timeout = new Vector();
    private Vector ejb_transaction_timeout = new Vector();
    /**
     * The start-order text. checkItems requires a whole number not below 0, and the conversion
     * stores it in normalized form.
     */
    private String start_order = null;
    /**
     * Filled from either a runtime or an entity-runtime child; a later child with either name
     * replaces an earlier one.
     */
    private EntityRunTime runtime = null;
    /**
     * Set only through setDTDVersion; it is null until then and is passed on to BeanReferences as
     * it is.
     */
    private String strDTDVersion = null;
    /**
     * The last xml:lang error met while parsing, thrown later by checkItems because doneParse can
     * throw only SAXException.
     */
    private ExecuteException xmlLangError = null;
    /**
     * The xml:lang values of the icons seen so far, a missing value included, used to find
     * repeats.
     */
    private Set iconSet = new HashSet();

    /**
     * Child order of the element; the insertion helpers place new children by it.
     */
    private static String[] tags = {
        "description",
        "display-name",
        "icon",
        "persistence-type",
        "prim-key-class",
        "reentrant",
        "cmp-field",
        "primkey-field",
        "abstract-schema-name",
        "env-entry",
        "ejb-ref",
        "ejb-local-ref",
        "resource-ref",
        "resource-env-ref",
        "security-role-ref",
        "security-identity",
        "query",
        "method-permission",
        "container-transaction",
        "exclude-list",
        "ejb-method-observation-timeout",
        "ejb-transaction-timeout",
        "start-order",
        "runtime",
        "entity-runtime"
    };

    /**
     * Maps each tag to its index, for example start-order to 22, runtime to 23 and entity-runtime
     * to 24.
     */
    private static Hashtable childOrder = new Hashtable();
    static {
        for (int i = 0; i < tags.length; i++) {
            childOrder.put(tags[i], new Integer(i));
        }
    }

    /**
     * A name outside tags gives -1.
     */
    public int getChildOrder(String name) {
        Integer n = (Integer) childOrder.get(name);
        return n != null ? n.intValue() : -1;
    }

    public Hashtable getChildOrder() {
        return childOrder;
    }

    /**
     * The cast holds only if the document creates this class for the tag name.
     */
    public static HitachiEntityBeanProp createNode(XmlDocument doc) throws DOMException {
        return (HitachiEntityBeanProp) doc.createElementEx("hitachi-entity-bean-property");
    }

    /**
     * Builds the element from an entity bean's descriptor. A bean without display name gets its
     * bean name as the English one. The runtime settings are read with a loader over the EJB-JAR
     * (url) and the data sources of the server's jar service (serverJars); appJars and
     * profilecolon are taken for the callers' form and not needed to write the element.
     */
    public static HitachiEntityBeanProp createNode(XmlDocument doc, EjbBundleDescriptor bundle,
            EjbEntityDescriptor eed, URL url, JarServiceAdapter serverJars, JarServiceAdapter appJars,
            EJBServiceAdapter es, boolean profilecolon) throws Exception {
        HitachiEntityBeanProp prop = createNode(doc);
        if (eed.getDescriptionSet() != null && eed.getDescriptionSet().size() > 0) {
            prop.setDescriptions(eed.getDescriptionSet());
        } else {
            prop.setEmptyDescription();
        }
        if (eed.getNameSet() != null && eed.getNameSet().size() > 0) {
            prop.setDisplayNames(eed.getNameSet());
        } else {
            // A bean without display names gets one English display name equal to the bean name.
            Set s = new HashSet();
            s.add(DescriptorFactory.createLangKeeper("en", eed.getName()));
            prop.setDisplayNames(s);
        }
        // One non-empty icon set, large or small, is enough to write the icons; otherwise an empty
        // icon child is written.
        if ((eed.getLargeIconUriSet() != null && eed.getLargeIconUriSet().size() > 0)
                || (eed.getSmallIconUriSet() != null && eed.getSmallIconUriSet().size() > 0)) {
            prop.setIcons(Icon.createNode(doc, eed));
        } else {
            prop.setEmptyIcon(Icon.createNodeEmpty(doc), tags);
        }
        // Missing values are written as empty text, so these children always appear.
        prop.setText("persistence-type", eed.getPersistenceType() != null ? eed.getPersistenceType() : "");
        prop.setText("prim-key-class", eed.getPrimaryKeyClassName() != null ? eed.getPrimaryKeyClassName() : "");
        // reentrant is always written, from the bean's own text form of it.
        prop.setText("reentrant", eed.isReentrantAsString());
        // Only a CMP bean gets cmp-field, primkey-field, abstract-schema-name and query children;
        // its CMP fields and queries also need a persistence descriptor.
        if (eed instanceof EjbCMPEntityDescriptor) {
            EjbCMPEntityDescriptor cmp = (EjbCMPEntityDescriptor) eed;
            PersistenceDescriptor pd = cmp.getPersistenceDescriptor();
            if (pd != null) {
                prop.setNodes("cmp-field", CmpField.createNodes(doc, pd));
            }
            if (cmp.getPrimaryKeyFieldDesc() != null) {
                prop.setText("primkey-field", cmp.getPrimaryKeyFieldDesc().getName());
            }
            if (cmp.getAbstractSchemaName() != null) {
                prop.setText("abstract-schema-name", cmp.getAbstractSchemaName());
            }
            if (pd != null) {
                prop.setNodes("query", Query.createNodes(doc, pd));
            }
        }
        // Each factory may return null, and setNodes and setChild then write nothing for that tag.
        prop.setNodes("env-entry", EnvEntry.createNodes(doc, eed));
        prop.setNodes("ejb-ref", EjbRef.createNodes(doc, eed));
        prop.setNodes("ejb-local-ref", EjbLocalRef.createNodes(doc, eed));
        prop.setNodes("resource-ref", ResourceRef.createNodes(doc, eed));
        prop.setNodes("resource-env-ref", ResourceEnvRef.createNodes(doc, eed));
        prop.setNodes("security-role-ref", SecurityRoleRef.createNodes(doc, eed));
        prop.setChild("security-identity", SecurityIdentity.createNode(doc, eed));
        prop.setNodes("method-permission", MethodPermission.createNodes(doc, eed));
        prop.setNodes("container-transaction", ContainerTransaction.createNodes(doc, eed));
        prop.setChild("exclude-list", ExcludeList.createNode(doc, eed));
        prop.setNodes("ejb-method-observation-timeout", EjbMethodObservationTimeout.createNodes(doc, eed));
        prop.setNodes("ejb-transaction-timeout", EjbTransactionTimeout.createNodes(doc, eed));
        // start-order is always written, and it is empty when the bean has none.
        prop.setText("start-order", eed.getStartOrder() != null ? eed.getStartOrder() : "");
        // The runtime settings need the bean's classes, so a loader over the EJB-JAR at url is
        // made for them alone.
        ClassLoader loader = new DescriptorClassLoader(new URL[] {url});
        prop.setChild("runtime", EntityRunTime.createNode(doc, eed, loader, es, serverJars));
        return prop;
    }

    /**
     * Collects the children into the fields after parsing. A repeated xml:lang of a description,
     * display name or icon is kept as the error checkItems throws.
     */
    public void doneParse(ParseContext ctx) throws SAXException {
        NodeList list = getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node node = list.item(i);
            String name = node.getNodeName();
            if (name.equals("description") || name.equals("display-name")) {
                ExecuteException e = DescriptionGroup.putLangText(
                        name.equals("description") ? descriptions : display_names, node);
                if (e != null) {
                    xmlLangError = e;
                }
            } else if (name.equals("icon")) {
                icons.addElement(node);
                String lang = ((Icon) node).getXmlLangAttr();
                // A second icon with the same xml:lang records an error naming the tag, the
                // attribute and the value.
                if (!iconSet.add(lang)) {
                    xmlLangError = new ExecuteException("KDJE37378-E", new Object[] {"icon", "xml:lang", lang});
                }
            } else if (name.equals("persistence-type")) {
                // A repeated single-valued tag leaves its last value.
                persistence_type = getValueString(node.getChildNodes());
            } else if (name.equals("prim-key-class")) {
                prim_key_class = getValueString(node.getChildNodes());
            } else if (name.equals("reentrant")) {
                reentrant = getValueString(node.getChildNodes());
            } else if (name.equals("primkey-field")) {
                primkey_field = getValueString(node.getChildNodes());
            } else if (name.equals("abstract-schema-name")) {
                abstract_schema_name = getValueString(node.getChildNodes());
            } else if (name.equals("start-order")) {
                start_order = getValueString(node.getChildNodes());
            } else if (name.equals("security-identity")) {
                security_identity = (SecurityIdentity) node;
            } else if (name.equals("exclude-list")) {
                exclude_list = (ExcludeList) node;
            } else if (name.equals("runtime") || name.equals("entity-runtime")) {
                runtime = (EntityRunTime) node;
            } else {
                // Repeated tags go to their list; text nodes and unknown tags give null and are
                // dropped.
                Vector nodes = getNodes(name);
                if (nodes != null) {
                    nodes.addElement(node);
                }
            }
        }
    }

    /** The list of the children of a repeated tag, or null for another tag. */
    private Vector getNodes(String tag) {
        // Returns the field itself, so callers add to the node's own list.
        if (tag.equals("cmp-field")) return cmp_field;
        if (tag.equals("env-entry")) return env_entry;
        if (tag.equals("ejb-ref")) return ejb_ref;
        if (tag.equals("ejb-local-ref")) return ejb_local_ref;
        if (tag.equals("resource-ref")) return resource_ref;
        if (tag.equals("resource-env-ref")) return resource_env_ref;
        if (tag.equals("security-role-ref")) return security_role_ref;
        if (tag.equals("query")) return query;
        if (tag.equals("method-permission")) return method_permission;
        if (tag.equals("container-transaction")) return container_transaction;
        if (tag.equals("ejb-method-observation-timeout")) return ejb_method_observation_timeout;
        if (tag.equals("ejb-transaction-timeout")) return ejb_transaction_timeout;
        return null;
    }

    /**
     * The getters return the live fields, not copies.
     */
    public Map getDescriptions() { return descriptions; }
    public Map getDisplayNames() { return display_names; }
    public Vector getIcons() { return icons; }
    public String getPersistenceType() { return persistence_type; }
    public String getPrimKeyClass() { return prim_key_class; }
    public String getReentrant() { return reentrant; }
    public Vector getCmpFields() { return cmp_field; }
    public String getPrimkeyField() { return primkey_field; }
    public String getAbstractSchemaName() { return abstract_schema_name; }
    public Vector getEnvEntries() { return env_entry; }
    public Vector getEjbRefs() { return ejb_ref; }
    public Vector getEjbLocalRefs() { return ejb_local_ref; }
    public Vector getResourceRefs() { return resource_ref; }
    public Vector getResourceEnvRefs() { return resource_env_ref; }
    public Vector getSecurityRoleRefs() { return security_role_ref; }
    public SecurityIdentity getSecurityIdentity() { return security_identity; }
    public Vector getQueries() { return query; }
    public Vector getMethodPermissions() { return method_permission; }
    public Vector getContainerTransactions() { return container_transaction; }
    public ExcludeList getExcludeList() { return exclude_list; }
    public String getStartOrder() { return start_order; }
    public EntityRunTime getRunTime() { return runtime; }
    public String getDTDVersion() { return strDTDVersion; }

    /**
     * Callers set this before checkItems or toEjbBundleDescriptor if the version is to reach
     * BeanReferences.
     */
    public void setDTDVersion(String version) {
        this.strDTDVersion = version;
    }

    /**
     * The map built by addLangElements replaces the field, so it matches the children just
     * written.
     */
    private void setDescriptions(Set set) throws DOMException, Exception {
        descriptions = DescriptionGroup.addLangElements(this, "description", set);
    }

    private void setDisplayNames(Set set) throws DOMException, Exception {
        display_names = DescriptionGroup.addLangElements(this, "display-name", set);
    }

    /**
     * Inserts the icons without removing current ones; createNode calls this only on a new element
     * that has none yet.
     */
    private void setIcons(Vector icons) throws DOMException {
        insertNodes(icons, tags);
        this.icons = (Vector) icons.clone();
    }

    /** Sets the text of a single-valued tag, in the field and in the DOM. */
    private void setText(String tag, String value) throws DOMException {
        // The DOM is changed first, then the field; a tag outside the list below changes only the
        // DOM.
        replaceText(tag, value, tags);
        if (tag.equals("persistence-type")) {
            persistence_type = value;
        } else if (tag.equals("prim-key-class")) {
            prim_key_class = value;
        } else if (tag.equals("reentrant")) {
            reentrant = value;
        } else if (tag.equals("primkey-field")) {
            primkey_field = value;
        } else if (tag.equals("abstract-schema-name")) {
            abstract_schema_name = value;
        } else if (tag.equals("start-order")) {
            start_order = value;
        }
    }

    /** Sets a single child element, in the field and in the DOM; null leaves it out. */
    private void setChild(String tag, EJBElementNode node) throws DOMException {
        if (node == null) {
            return;
        }
        replaceNode(node, tags);
        // runtime is the only name that fills the runtime field here; entity-runtime is read only
        // by doneParse.
        if (tag.equals("security-identity")) {
            security_identity = (SecurityIdentity) node;
        } else if (tag.equals("exclude-list")) {
            exclude_list = (ExcludeList) node;
        } else if (tag.equals("runtime")) {
            runtime = (EntityRunTime) node;
        }
    }

    /** Replaces the children of a repeated tag. */
    private void setNodes(String tag, Vector nodes) throws DOMException {
        if (nodes == null) {
            return;
        }
        // tag must be one that getNodes knows, because its list is used directly; the same Vector
        // is refilled, not replaced.
        Vector old = getNodes(tag);
        removeChildren(old);
        insertNodes(nodes, tags);
        // In createNode each tag is set once on a new element, so the list starts empty and ends
        // holding exactly the new nodes.
        old.addAll(nodes);
    }

    /**
     * Writes the edited properties into the entity bean's descriptor and returns the bundle:
     * descriptions, display names and icons replace the bean's, reentrant is set, the CMP fields
     * and queries of a CMP bean are rebuilt, the environment entries and the EJB, resource,
     * resource environment and security role references replace the bean's, then the security
     * identity, method permissions, container transactions, exclude list, the method observation
     * and transaction timeouts, the start order and the runtime settings are converted. Resource
     * references and the CMP mapping are linked to the resources of the server (js); the classes
     * are loaded through a loader over the EJB-JAR (jarURL).
     *
     * @param queueNames the queue names resource environment references may link to, or null when
     *        there is no queue name file
     */
    public EjbBundleDescriptor toEjbBundleDescriptor(EjbBundleDescriptor ed, EjbEntityDescriptor eed,
            URL jarURL, JarServiceAdapter js, Application app, EJBServiceAdapter es,
            QueueNamesInfo queueNames) throws Exception {
        // Every check runs before ed or eed is changed, so an element that fails a check leaves
        // both descriptors untouched.
        checkItems(ed, eed, app, queueNames);
        // One loader over the EJB-JAR serves the queries, method permissions, transactions,
        // exclude list, timeouts and runtime below.
        ClassLoader loader = new DescriptorClassLoader(new URL[] {jarURL});

        DescriptionGroup.toDescriptor(eed, descriptions, display_names, icons);


        // Blank text leaves the bean's reentrant value; otherwise the trimmed text, already
        // limited to True or False by checkItems, is set.
        if (reentrant != null && !reentrant.trim().equals("")) {
            eed.setReentrant(reentrant.trim());
        }
        if (eed instanceof EjbCMPEntityDescriptor
                && ((EjbCMPEntityDescriptor) eed).getPersistenceDescriptor() != null) {
            PersistenceDescriptor pd = ((EjbCMPEntityDescriptor) eed).getPersistenceDescriptor();
            // With no cmp-field children the bean's CMP fields stay as they were; otherwise the
            // set built here replaces them.
            if (cmp_field.size() > 0) {
                Set fields = new HashSet();
                for (int i = 0; i < cmp_field.size(); i++) {
                    fields.add(((CmpField) cmp_field.elementAt(i)).toCmpField(ed));
                }
                pd.setCMPFields(fields);
            }
            // Each query returns the persistence descriptor that the next query works on.
            for (int i = 0; i < query.size(); i++) {
                pd = ((Query) query.elementAt(i)).toQuery(eed, pd, loader);
            }
        }

        // Environment entries and all four kinds of reference are converted together, with js to
        // link resources and strDTDVersion passed on.
        BeanReferences references = new BeanReferences(env_entry, ejb_ref, ejb_local_ref, resource_ref, resource_env_ref);
        references.toDescriptor(eed, js, strDTDVersion);

        // A snapshot array is taken so the loop does not remove from the collection it walks;
        // every old role reference is gone before the new ones are added.
        Object[] old = eed.getRoleReferences().toArray();
        for (int i = 0; i < old.length; i++) {
            eed.removeRoleReference((RoleReference) old[i]);
        }
        for (int i = 0; i < security_role_ref.size(); i++) {
            eed.addRoleReference(((SecurityRoleRef) security_role_ref.elementAt(i)).toRoleReference());
        }

        // The security identity is converted against the bundle's roles and its EJB 2.0 flag.
        if (security_identity != null) {
            eed = security_identity.toSecurityIdentity(eed, ed.getRoles(), ed.isEJB20(), ed);
        }
        for (int i = 0; i < method_permission.size(); i++) {
            ((MethodPermission) method_permission.elementAt(i)).toMethodPermission(eed, loader, ed);
        }
        // The table is passed through each container-transaction and the returned one is kept;
        // with no such child, the bean gets an empty table.
        Hashtable transactions = new Hashtable();
        for (int i = 0; i < container_transaction.size(); i++) {
            transactions = ((ContainerTransaction) container_transaction.elementAt(i))
                    .toContainerTransaction(eed, transactions, loader, ed);
        }
        eed.setMethodContainerTransactions(transactions);
        if (exclude_list != null) {
            eed = exclude_list.toExcludeList(eed, loader, ed);
        }

        // Reset to empty first, so timeouts that are no longer listed disappear, and with no
        // children the bean has none.
        eed.setEjbObservationTimeoutDescriptors(new Vector());
        for (int i = 0; i < ejb_method_observation_timeout.size(); i++) {
            eed = ((EjbMethodObservationTimeout) ejb_method_observation_timeout.elementAt(i))
                    .toObservationTimeout(eed, loader, ed);
        }
        eed.setEjbTransactionTimeoutDescriptors(new Vector());
        for (int i = 0; i < ejb_transaction_timeout.size(); i++) {
            eed = ((EjbTransactionTimeout) ejb_transaction_timeout.elementAt(i)).toTranTimeout(eed, loader, ed);
        }

        // The text is parsed and written back as a number, so " 007 " becomes "7", and blank text
        // clears the start order; checkItems has already made sure the parse succeeds.
        eed.setStartOrder(start_order != null && !start_order.trim().equals("")
                ? String.valueOf(Integer.parseInt(start_order.trim())) : null);
        // Without a runtime child the bean's runtime settings are left as they were.
        if (runtime != null) {
            runtime.toRunTime(eed, loader, js, es, app);
        }
        // Returns the bundle, not the bean descriptor.
        return ed;
    }

    /**
     * Checks the element against the bean before it is converted: an English display name is
     * required, a repeated xml:lang fails, EJB 1.1 and 2.0 JARs allow one description, display
     * name and icon only, reentrant must be True or False and start-order a number not below 0;
     * then each child checks its own items, and the names of the environment entries and
     * references must not repeat.
     */
    public void checkItems(EjbBundleDescriptor ed, EjbEntityDescriptor eed, Application app,
            QueueNamesInfo queueNames) throws Exception {
        // The display-name check runs first, before the recorded xml:lang error is thrown.
        DescriptionGroup.checkDisplayName(display_names, eed.getName());
        if (xmlLangError != null) {
            throw xmlLangError;
        }
        // Without a bundle the single-value checks are skipped; for EJB 1.1 and 2.0, checkSingle
        // gets the version name to report.
        if (ed != null && (ed.isEJB11() || ed.isEJB20())) {
            String version = ed.isEJB11() ? "EJB1.1" : "EJB2.0";
            DescriptionGroup.checkSingle(version, descriptions, display_names, icons);
        }
        // Compared after trimming and with case kept, so " True " passes and true fails.
        if (reentrant != null && !reentrant.trim().equals("")
                && !reentrant.trim().equals("True") && !reentrant.trim().equals("False")) {
            throw new ExecuteException("KDJE37322-E", new Object[] {"reentrant", reentrant});
        }
        if (start_order != null && !start_order.trim().equals("")) {
            // Text that does not parse, such as abc or a number beyond the int range, becomes -1,
            // so it fails with the same error as a negative number such as -3; 0 passes.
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

        // The environment entries and references are checked as one group, with the queue names
        // that resource environment references may link to.
        new BeanReferences(env_entry, ejb_ref, ejb_local_ref, resource_ref, resource_env_ref)
                .checkItems(ed, app, queueNames, strDTDVersion);
        // Role references, and below the method permissions, are checked against the bundle's
        // roles.
        for (int i = 0; i < security_role_ref.size(); i++) {
            ((SecurityRoleRef) security_role_ref.elementAt(i)).checkItems(ed.getRoles(), ed);
        }
        if (security_identity != null) {
            security_identity.checkItems(ed);
        }
        for (int i = 0; i < query.size(); i++) {
            ((Query) query.elementAt(i)).checkItems();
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
        for (int i = 0; i < ejb_method_observation_timeout.size(); i++) {
            ((EjbMethodObservationTimeout) ejb_method_observation_timeout.elementAt(i)).checkItems();
        }
        for (int i = 0; i < ejb_transaction_timeout.size(); i++) {
            ((EjbTransactionTimeout) ejb_transaction_timeout.elementAt(i)).checkItems();
        }
        // The runtime settings are checked against the bean itself.
        if (runtime != null) {
            runtime.checkItems(eed);
        }
    }

}
