/*
 * Builds the descriptor of an ejb-jar from the ejb-jar element of its XML in two passes, and holds
 * the ejb-jar's parts for the rest of deployment. newInstanceFromNode reads the beans and then the
 * assembly part, which looks beans up by ejb-name, so the beans must already be added.
 * completeLoadingDescriptor reads the CMP fields, queries and relationships later, once the
 * archivist's class loader can load the bean classes. Beans, relationships and message
 * destinations each sit in an OrderedEntries whose entries list feeds the lookups and whose
 * duplicates list feeds hasDuplicate and the getDuplicate methods.
 */
package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.deployment.ApplicationException;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.InterceptorBinding;
import com.elbelio.software.ejb.deployment.Interceptors;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.MessageDestination;
import com.elbelio.software.ejb.deployment.RelationshipDescriptor;
import com.elbelio.software.ejb.deployment.ResourceReferenceDescriptor;

import com.sun.enterprise.deployment.xml.DescriptorNodeUtils2;
import com.sun.enterprise.deployment.xml.XMLUtils2;
import com.sun.enterprise.security.acl.Role;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * The descriptor of an ejb-jar: its beans, the relationships of its CMP beans, the security
 * roles, application exceptions, interceptors and message destinations, the ejb client jar and
 * the resource reference the CMP beans keep their state through. A bean, relationship or message
 * destination that is added twice is kept aside as a duplicate; each getDuplicate method lists
 * them and the matching createMessageDuplicate method words the message for one.
 */
public class EjbBundleDescriptor extends BundleDescriptor
        implements com.elbelio.software.ejb.deployment.EjbBundleDescriptor {

    /**
     * Element name passed to every duplicate message built by duplicateMessage.
     */
    private static final String EJB_JAR = "ejb-jar";

    /**
     * A descriptor built without XML counts as EJB 2.1 until setEJBVersion is called.
     */
    private String ejbVersion = EJB_2_1_VERSION;
    private String ejbClientJarUri;
    private ResourceReferenceDescriptor cmpResourceReference;
    private int uniqueId;
    private boolean annotation;

    /**
     * Each OrderedEntries keeps its accepted items in entries and its rejected repeats in
     * duplicates; lookups here only search entries.
     */
    private final OrderedEntries ejbs = new OrderedEntries();
    private final OrderedEntries relationships = new OrderedEntries();
    private final OrderedEntries msgDests = new OrderedEntries();
    /**
     * Holds LangKeeper descriptions of the relationships element; getRelationshipsDescription
     * reads the first text and setRelationshipsDescription replaces them with one.
     */
    private final Set relationshipsDescriptions = new OrderedSet();
    /**
     * Kept non-null: setSecRoles swaps a null argument for an empty Vector, so clearSecRoles and
     * getSecRolesCount never meet null.
     */
    private Vector secRoles = new Vector();
    private final Set appExceptions = new OrderedSet();
    private Interceptors interceptors;
    private final Vector interceptorBindings = new Vector();

    public EjbBundleDescriptor() {
    }

    protected Archivist getDefaultArchivist() {
        // The archivist is tied to this descriptor; the null first argument is passed through as
        // is.
        return new EjbBundleArchivist(null, this);
    }

    // ---------------------------------------------------------------- reading ejb-jar.xml

    /**
     * Reads the ejb-jar element of an ejb-jar.xml: the beans (session, entity, message-driven)
     * with their interfaces, kinds, environment, references and role references, the ejb client
     * jar, and the assembly part (security roles, method permissions, excluded methods and
     * container transactions). version is the version the document was found to be (one of the
     * EJB version constants); application, when given, is the application the ejb-jar belongs
     * to. The links of the ejb references are resolved within the ejb-jar; what needs the bean
     * classes (the CMP fields) is read by completeLoadingDescriptor.
     */
    public static EjbBundleDescriptor newInstanceFromNode(Node ejbJarNode, Application application, String version) {
        EjbBundleDescriptor bundle = new EjbBundleDescriptor();
        // The version is set before the attributes are read because isEJB11 chooses between the
        // EJB 1.1 and EJB 2.1 attribute styles from it.
        bundle.setEJBVersion(version);
        DescriptorNodeUtils2.setDescriptorAttributes(ejbJarNode, bundle,
                bundle.isEJB11() ? DescriptorNodeUtils2.EJB_STYLE : DescriptorNodeUtils2.EJB21_STYLE);
        Node beans = XMLUtils2.getFirstNodeUnder(ejbJarNode, "enterprise-beans");
        if (beans != null) {
            // Beans are read in document order across the three tags, so their order in the bundle
            // follows the XML.
            for (Enumeration e = XMLUtils2.getNodesUnder(beans, BEAN_TAGS); e.hasMoreElements();) {
                bundle.addEjb(readBean((Node) e.nextElement()));
            }
        }
        if (XMLUtils2.hasNodesUnder(ejbJarNode, "ejb-client-jar")) {
            bundle.setEjbClientJarUri(XMLUtils2.getTextFor(ejbJarNode, "ejb-client-jar"));
        }
        // Read after the beans: readAssembly resolves each method element through getEjbByName,
        // which throws for a bean not yet added.
        Node assembly = XMLUtils2.getFirstNodeUnder(ejbJarNode, "assembly-descriptor");
        if (assembly != null) {
            readAssembly(assembly, bundle);
        }
        if (application != null) {
            bundle.setApplication(application);
        }
        // Non-strict, so an ejb-link naming no bean of this ejb-jar does not stop reading; a later
        // call with strict can reject it.
        bundle.resolveEjbReferenceDescriptor(false);
        return bundle;
    }

    /**
     * Tags taken as beans under enterprise-beans; readBean treats anything that is not session or
     * entity as message-driven.
     */
    private static final String[] BEAN_TAGS = { "session", "entity", "message-driven" };

    /**
     * Unlike getTextFor, yields null when the child element is absent, which lets callers tell a
     * missing optional element from an empty one.
     */
    private static String optionalText(Node node, String childName) {
        return XMLUtils2.hasNodesUnder(node, childName) ? XMLUtils2.getTextFor(node, childName) : null;
    }

    private static com.sun.enterprise.deployment.EjbDescriptor readBean(Node beanNode) {
        String tag = beanNode.getNodeName();
        com.sun.enterprise.deployment.EjbDescriptor ejb;
        if ("session".equals(tag)) {
            EjbSessionDescriptor session = new EjbSessionDescriptor();
            session.setSessionTypeString(XMLUtils2.getTextFor(beanNode, "session-type"));
            session.setTransactionType(XMLUtils2.getTextFor(beanNode, "transaction-type"));
            session.setServiceEndPoint(optionalText(beanNode, "service-endpoint"));
            ejb = session;
        } else if ("entity".equals(tag)) {
            String persistenceType = XMLUtils2.getTextFor(beanNode, "persistence-type");
            // Only a persistence-type equal to the container constant yields a CMP descriptor; any
            // other value gives a plain entity descriptor, which completeLoadingDescriptor later
            // skips.
            EjbEntityDescriptor entity = EjbEntityDescriptor.CONTAINER_PERSISTENCE.equals(persistenceType)
                    ? new EjbCMPEntityDescriptor() : new EjbEntityDescriptor();
            entity.setPersistenceType(persistenceType);
            entity.setPrimaryKeyClassName(XMLUtils2.getTextFor(beanNode, "prim-key-class"));
            entity.setReentrant(XMLUtils2.getTextFor(beanNode, "reentrant"));
            ejb = entity;
        } else {
            EjbMessageBeanDescriptor message = new EjbMessageBeanDescriptor();
            message.setTransactionType(XMLUtils2.getTextFor(beanNode, "transaction-type"));
            String destinationType = optionalText(beanNode, "message-destination-type");
            Node driven = XMLUtils2.getFirstNodeUnder(beanNode, "message-driven-destination");
            // The message-destination-type element wins; the destination-type under
            // message-driven-destination is used only when it is missing, and with neither the
            // bean keeps its default type.
            if (destinationType == null && driven != null) {
                destinationType = optionalText(driven, "destination-type");
            }
            if (destinationType != null) {
                message.setMsgDestType(destinationType);
            }
            if (XMLUtils2.hasNodesUnder(beanNode, "message-selector")) {
                message.setJmsMessageSelector(XMLUtils2.getTextFor(beanNode, "message-selector"));
            }
            if (XMLUtils2.hasNodesUnder(beanNode, "message-destination-link")) {
                message.setMsgDestLink(XMLUtils2.getTextFor(beanNode, "message-destination-link"));
            }
            ejb = message;
        }
        String ejbName = XMLUtils2.getTextFor(beanNode, "ejb-name");
        ejb.setEjbName(ejbName);
        // Set before and again after setDescriptorAttributes, so whatever that call assigns, the
        // name ends up equal to the ejb-name.
        ejb.setName(ejbName);
        DescriptorNodeUtils2.setDescriptorAttributes(beanNode, ejb, DescriptorNodeUtils2.EJB_STYLE);
        ejb.setName(ejbName);
        ejb.setHomeClassName(optionalText(beanNode, "home"));
        ejb.setRemoteClassName(optionalText(beanNode, "remote"));
        ejb.setLocalHomeClassName(optionalText(beanNode, "local-home"));
        ejb.setLocalClassName(optionalText(beanNode, "local"));
        ejb.setEjbClassName(XMLUtils2.getTextFor(beanNode, "ejb-class"));
        DescriptorNodeUtils2.setEnvironmentProperties(beanNode, ejb);
        DescriptorNodeUtils2.setEjbReferences(beanNode, ejb);
        DescriptorNodeUtils2.setResourceReferences(beanNode, ejb);
        DescriptorNodeUtils2.setResourceEnvReferences(beanNode, ejb);
        // Each security-role-ref becomes a RoleReference; a missing description becomes "", and
        // role-link, when present, is stored as its value.
        for (Enumeration e = XMLUtils2.getNodesUnder(beanNode, "security-role-ref"); e.hasMoreElements();) {
            Node next = (Node) e.nextElement();
            String description = optionalText(next, "description");
            RoleReference ref = new RoleReference(XMLUtils2.getTextFor(next, "role-name"),
                    description == null ? "" : description);
            if (XMLUtils2.hasNodesUnder(next, "role-link")) {
                ref.setValue(XMLUtils2.getTextFor(next, "role-link"));
            }
            ejb.addRoleReference(ref);
        }
        Node identity = XMLUtils2.getFirstNodeUnder(beanNode, "security-identity");
        // run-as and use-caller-identity exclude each other: caller identity is only set, true or
        // false, when no run-as element exists.
        if (identity != null) {
            if (XMLUtils2.hasNodesUnder(identity, "description")) {
                ejb.setSecurityIdentityDescription(XMLUtils2.getTextFor(identity, "description"));
            }
            Node runAs = XMLUtils2.getFirstNodeUnder(identity, "run-as");
            if (runAs != null) {
                String description = optionalText(runAs, "description");
                RunAsIdentityDescriptor runAsIdentity = new RunAsIdentityDescriptor(description == null ? "" : description);
                runAsIdentity.setRoleName(XMLUtils2.getTextFor(runAs, "role-name"));
                ejb.setRunAsIdentity(runAsIdentity);
            } else {
                ejb.setUsesCallerIdentity(XMLUtils2.hasNodesUnder(identity, "use-caller-identity"));
            }
        }
        return ejb;
    }

    /**
     * The security roles, method permissions, excluded methods and container transactions. A
     * method element names its bean by ejb-name; a bean the ejb-jar does not hold raises
     * IllegalArgumentException.
     */
    private static void readAssembly(Node assembly, EjbBundleDescriptor bundle) {
        // Roles are read before permissions; the permissions build their own Role objects from the
        // role names rather than reusing these.
        for (Enumeration e = XMLUtils2.getNodesUnder(assembly, "security-role"); e.hasMoreElements();) {
            Node next = (Node) e.nextElement();
            Role role = new Role(XMLUtils2.getTextFor(next, "role-name"));
            String description = optionalText(next, "description");
            role.setDescription(description == null ? "" : description);
            bundle.addRole(role);
        }
        for (Enumeration e = XMLUtils2.getNodesUnder(assembly, "method-permission"); e.hasMoreElements();) {
            Node next = (Node) e.nextElement();
            MethodPermission permission;
            // An unchecked element makes the shared unchecked permission; otherwise the permission
            // carries one Role per role-name, for example two role-name elements give a
            // two-element array.
            if (XMLUtils2.hasNodesUnder(next, "unchecked")) {
                permission = MethodPermission.getUncheckedMethodPermission();
            } else {
                Vector roleNodes = XMLUtils2.getVectorOfNodesUnder(next, "role-name");
                Role[] roles = new Role[roleNodes.size()];
                for (int i = 0; i < roles.length; i++) {
                    roles[i] = new Role(XMLUtils2.getTextFor((Node) roleNodes.get(i), "role-name"));
                }
                permission = new MethodPermission(roles);
            }
            String description = optionalText(next, "description");
            if (description != null) {
                permission.setDescription(description);
            }
            addMethods(next, bundle, permission);
        }
        // Only the first exclude-list is read; its methods are bound to the shared excluded
        // permission.
        Node excludeList = XMLUtils2.getFirstNodeUnder(assembly, "exclude-list");
        if (excludeList != null) {
            addMethods(excludeList, bundle, MethodPermission.getExcludedMethodPermission());
        }
        for (Enumeration e = XMLUtils2.getNodesUnder(assembly, "container-transaction"); e.hasMoreElements();) {
            Node next = (Node) e.nextElement();
            String description = optionalText(next, "description");
            String attribute = XMLUtils2.getTextFor(next, "trans-attribute");
            for (Enumeration m = XMLUtils2.getNodesUnder(next, "method"); m.hasMoreElements();) {
                Node methodNode = (Node) m.nextElement();
                com.sun.enterprise.deployment.EjbDescriptor ejb = (com.sun.enterprise.deployment.EjbDescriptor)
                        bundle.getEjbByName(XMLUtils2.getTextFor(methodNode, "ejb-name"));
                // The bean's transaction table is changed in place; for a key already present,
                // Hashtable.put replaces the earlier ContainerTransaction, so a later
                // container-transaction element wins.
                Hashtable transactions = ejb.getMethodContainerTransactions();
                transactions.put(readMethod(methodNode),
                        new ContainerTransaction(attribute, description == null ? "" : description));
            }
        }
    }

    /**
     * Every method element under parent is bound to the same permission on the bean its ejb-name
     * names; an unknown name throws IllegalArgumentException from getEjbByName.
     */
    private static void addMethods(Node parent, EjbBundleDescriptor bundle, MethodPermission permission) {
        for (Enumeration m = XMLUtils2.getNodesUnder(parent, "method"); m.hasMoreElements();) {
            Node methodNode = (Node) m.nextElement();
            com.sun.enterprise.deployment.EjbDescriptor ejb = (com.sun.enterprise.deployment.EjbDescriptor)
                    bundle.getEjbByName(XMLUtils2.getTextFor(methodNode, "ejb-name"));
            ejb.addPermissionedMethod(permission, readMethod(methodNode));
        }
    }

    /**
     * A method element: its name (or "*"), interface and parameter types; without
     * method-params it stands for every method of that name.
     */
    private static MethodDescriptor readMethod(Node methodNode) {
        String description = optionalText(methodNode, "description");
        // Stays null without method-params; with an empty method-params element it becomes a
        // zero-length array, which names the no-argument method rather than every overload.
        String[] params = null;
        Node paramsNode = XMLUtils2.getFirstNodeUnder(methodNode, "method-params");
        if (paramsNode != null) {
            Vector paramNodes = XMLUtils2.getVectorOfNodesUnder(paramsNode, "method-param");
            params = new String[paramNodes.size()];
            for (int i = 0; i < params.length; i++) {
                params[i] = XMLUtils2.getTextFor((Node) paramNodes.get(i), "method-param");
            }
        }
        return new MethodDescriptor(XMLUtils2.getTextFor(methodNode, "method-name"),
                description == null ? "" : description, params, optionalText(methodNode, "method-intf"));
    }

    /**
     * Completes the beans read by newInstanceFromNode from the same ejb-jar element: the CMP
     * entity beans take their cmp-version, abstract schema name, CMP fields, primary key
     * field and queries. A null node (a descriptor not read from XML) leaves the beans as they are.
     */
    public void completeLoadingDescriptor(Node ejbJarNode) {
        // Both early returns leave the descriptor unchanged, so calling this on a bundle without
        // entity beans is harmless.
        if (ejbJarNode == null) {
            return;
        }
        Node beans = XMLUtils2.getFirstNodeUnder(ejbJarNode, "enterprise-beans");
        if (beans == null) {
            return;
        }
        for (Enumeration e = XMLUtils2.getNodesUnder(beans, "entity"); e.hasMoreElements();) {
            Node entity = (Node) e.nextElement();
            EjbDescriptor ejb = getEjbByName(XMLUtils2.getTextFor(entity, "ejb-name"));
            // getEjbByName throws for an ejb-name not in the bundle; bean-managed entities are
            // skipped here.
            if (!(ejb instanceof EjbCMPEntityDescriptor)) {
                continue;
            }
            EjbCMPEntityDescriptor cmp = (EjbCMPEntityDescriptor) ejb;
            if (XMLUtils2.hasNodesUnder(entity, "cmp-version")) {
                cmp.setCMPVersion(XMLUtils2.getTextFor(entity, "cmp-version"));
            }
            if (XMLUtils2.hasNodesUnder(entity, "abstract-schema-name")) {
                cmp.setAbstractSchemaName(XMLUtils2.getTextFor(entity, "abstract-schema-name"));
            }
            // The set built here replaces the CMP fields wholesale, so fields set earlier on the
            // persistence descriptor are not kept.
            Set fields = new OrderedSet();
            for (Enumeration f = XMLUtils2.getNodesUnder(entity, "cmp-field"); f.hasMoreElements();) {
                Node field = (Node) f.nextElement();
                String description = optionalText(field, "description");
                fields.add(new FieldDescriptor(XMLUtils2.getTextFor(field, "field-name"),
                        description == null ? "" : description));
            }
            // A CMP bean without a persistence descriptor gets a new one so the fields and queries
            // below have somewhere to go.
            if (cmp.getPersistenceDescriptor() == null) {
                cmp.setPersistenceDescriptor(new PersistenceDescriptor());
            }
            cmp.getPersistenceDescriptor().setCMPFields(fields);
            if (XMLUtils2.hasNodesUnder(entity, "primkey-field")) {
                cmp.setPrimaryKeyFieldDesc(new FieldDescriptor(XMLUtils2.getTextFor(entity, "primkey-field")));
            }
            // the queries of its finder and select methods, whose classes the module's class loader loads
            Thread thread = Thread.currentThread();
            ClassLoader context = thread.getContextClassLoader();
            // Resolving a query method needs the bean classes, so the context class loader is
            // switched to the archivist's loader and put back in the finally block even if reading
            // throws.
            thread.setContextClassLoader(((com.elbelio.software.ejb.deployment.EjbBundleArchivist) getArchivist()).getClassLoader());
            try {
                for (Enumeration q = XMLUtils2.getNodesUnder(entity, "query"); q.hasMoreElements();) {
                    Node query = (Node) q.nextElement();
                    // A query whose method cannot be resolved yields null and is skipped; for a
                    // method that already has a query, the existing one is kept, so with two query
                    // elements for the same finder the first wins.
                    java.lang.reflect.Method method = readMethod(XMLUtils2.getFirstNodeUnder(query, "query-method")).getMethod(cmp);
                    if (method != null && cmp.getPersistenceDescriptor().getQueryFor(method) == null) {
                        QueryDescriptor queryDesc = new QueryDescriptor();
                        queryDesc.setQuery(XMLUtils2.getTextFor(query, "ejb-ql"));
                        cmp.getPersistenceDescriptor().setQueryFor(method, queryDesc);
                    }
                }
            } finally {
                thread.setContextClassLoader(context);
            }
        }
        Node relationshipsNode = XMLUtils2.getFirstNodeUnder(ejbJarNode, "relationships");
        // With no relationships element the enumeration is null and the loop condition ends at
        // once without calling hasMoreElements.
        for (Enumeration e = relationshipsNode == null ? null : XMLUtils2.getNodesUnder(relationshipsNode, "ejb-relation");
                e != null && e.hasMoreElements();) {
            Node relation = (Node) e.nextElement();
            com.sun.enterprise.deployment.RelationshipDescriptor rd = new com.sun.enterprise.deployment.RelationshipDescriptor();
            rd.setName(optionalText(relation, "ejb-relation-name"));
            Enumeration roles = XMLUtils2.getNodesUnder(relation, "ejb-relationship-role");
            // Each ejb-relation needs two ejb-relationship-role elements: the first becomes the
            // source and the second the sink; with fewer, nextElement throws
            // NoSuchElementException.
            RelationRoleDescriptor source = readRole((Node) roles.nextElement());
            RelationRoleDescriptor sink = readRole((Node) roles.nextElement());
            source.setPartner(sink);
            sink.setPartner(source);
            rd.setSource(source);
            rd.setSink(sink);
            // Bidirectional only when both roles name a CMR field; a relation where only the
            // source has one is navigable one way.
            rd.setIsBidirectional(source.getCMRField() != null && sink.getCMRField() != null);
            // Goes through addRelationship, so a relation added twice ends in the duplicates list
            // instead of the entries.
            addRelationship(rd);
        }
    }

    /** A role of an ejb-relation: its name, multiplicity, cascade-delete, bean and CMR field. */
    private RelationRoleDescriptor readRole(Node roleNode) {
        RelationRoleDescriptor role = new RelationRoleDescriptor();
        role.setName(optionalText(roleNode, "ejb-relationship-role-name"));
        // Compared ignoring case, so "Many" and "many" both mean many; any other text, such as
        // "One", means one.
        role.setIsMany("many".equalsIgnoreCase(XMLUtils2.getTextFor(roleNode, "multiplicity")));
        role.setCascadeDelete(XMLUtils2.hasNodesUnder(roleNode, "cascade-delete"));
        // The named bean must exist and be a CMP entity: an unknown name throws
        // IllegalArgumentException and another bean kind fails the cast.
        role.setOwner((EjbCMPEntityDescriptor) getEjbByName(XMLUtils2.getTextFor(
                XMLUtils2.getFirstNodeUnder(roleNode, "relationship-role-source"), "ejb-name")));
        Node cmrField = XMLUtils2.getFirstNodeUnder(roleNode, "cmr-field");
        if (cmrField != null) {
            role.setCMRField(XMLUtils2.getTextFor(cmrField, "cmr-field-name"));
            // The field type is optional and stays null when absent; without cmr-field both name
            // and type stay unset.
            role.setCMRFieldType(optionalText(cmrField, "cmr-field-type"));
        }
        return role;
    }

    /**
     * Links the ejb references of the beans that name a bean by their ejb-link (see
     * BundleDescriptor.resolveEjbReferences); with strict, a link to no bean raises
     * IllegalArgumentException.
     */
    public void resolveEjbReferenceDescriptor(boolean strict) {
        // Only accepted beans are resolved; beans kept aside as duplicates are not.
        for (Iterator i = ejbs.entries.iterator(); i.hasNext();) {
            resolveEjbReferences(((EjbDescriptor) i.next()).getEjbReferenceDescriptors(), strict);
        }
    }

    // ---------------------------------------------------------------- version, client jar

    public String getEJBVersion() {
        return ejbVersion;
    }

    public void setEJBVersion(String version) {
        ejbVersion = version;
    }

    /**
     * Each isEJB test compares the stored version with one constant, so at most one of them is
     * true, and none is for an unknown version.
     */
    public boolean isEJB30() {
        return EJB_3_0_VERSION.equals(ejbVersion);
    }

    public boolean isEJB21() {
        return EJB_2_1_VERSION.equals(ejbVersion);
    }

    public boolean isEJB20() {
        return EJB_2_x_VERSION.equals(ejbVersion);
    }

    public boolean isEJB11() {
        return EJB_1_x_VERSION.equals(ejbVersion);
    }

    public String getEjbClientJarUri() {
        return ejbClientJarUri;
    }

    public void setEjbClientJarUri(String clientJar) {
        ejbClientJarUri = clientJar;
    }

    /**
     * Whether this ejb-jar was described by annotations rather than by its ejb-jar.xml.
     */
    public boolean isAnnotation() {
        return annotation;
    }

    /**
     * Setter for the annotation flag, overloading the getter's name with a boolean argument.
     */
    public void isAnnotation(boolean annotation) {
        this.annotation = annotation;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int i) {
        uniqueId = i;
    }

    // ---------------------------------------------------------------- beans

    public Set getEjbs() {
        // Returns a new set built from the entries, so adding to or removing from it does not
        // change the bundle; use addEjb and removeEjb for that.
        return new OrderedSet(ejbs.entries);
    }

    public Vector getDuplicateEjbs() {
        // Returns the live Vector, not a copy.
        return ejbs.duplicates;
    }

    public boolean hasEjbByName(String ejbName) {
        return findEjb(ejbName) != null;
    }

    /**
     * Unlike hasEjbByName, treats a missing bean as an error: the message names the requested
     * ejb-name.
     */
    public EjbDescriptor getEjbByName(String ejbName) {
        EjbDescriptor ejb = findEjb(ejbName);
        if (ejb == null) {
            throw new IllegalArgumentException(MessageCreator.getMessage("EjbBundleDescriptor.getEjbByName",
                    new String[] { ejbName }));
        }
        return ejb;
    }

    private EjbDescriptor findEjb(String ejbName) {
        for (Iterator i = ejbs.entries.iterator(); i.hasNext();) {
            EjbDescriptor next = (EjbDescriptor) i.next();
            // Beans without an ejb-name never match, and the first bean with the name is returned;
            // a null ejbName matches nothing.
            if (next.getEjbName() != null && next.getEjbName().equals(ejbName)) {
                return next;
            }
        }
        return null;
    }

    public void addEjb(EjbDescriptor ejb) {
        // Only beans of this package's descriptor type get the back-link to this bundle; other
        // implementations are added without it.
        if (ejb instanceof com.sun.enterprise.deployment.EjbDescriptor) {
            ((com.sun.enterprise.deployment.EjbDescriptor) ejb).setEjbBundleDescriptor(this);
        }
        ejbs.add(ejb);
    }

    public void removeEjb(EjbDescriptor ejb) {
        ejbs.remove(ejb);
    }

    public String createMessageDuplicateEjbs(EjbDescriptor desc) {
        // A null descriptor still yields a message, with a null value.
        return duplicateMessage("ejb-name", desc == null ? null : desc.getEjbName());
    }

    /**
     * Whether the assembly part of the ejb-jar says anything: security roles, or a bean with
     * method permissions or container transactions.
     */
    public boolean hasAssemblyInformation() {
        // A bundle with no roles still counts as having assembly information if any accepted bean
        // has method permissions or container transactions; it returns at the first such bean.
        if (!getRoles().isEmpty()) {
            return true;
        }
        for (Iterator i = ejbs.entries.iterator(); i.hasNext();) {
            EjbDescriptor next = (EjbDescriptor) i.next();
            if (!next.getPermissionedMethodsByPermission().isEmpty()
                    || !next.getMethodContainerTransactions().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a bean of this ejb-jar, or the ejb-jar itself, has an entry that was given twice.
     */
    public boolean hasDuplicate() {
        // The bundle's own duplicate lists are checked first, then each accepted bean's own
        // duplicates.
        if (!ejbs.duplicates.isEmpty() || !relationships.duplicates.isEmpty() || !msgDests.duplicates.isEmpty()) {
            return true;
        }
        for (Iterator i = ejbs.entries.iterator(); i.hasNext();) {
            if (((EjbDescriptor) i.next()).hasDuplicate()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes in the beans, relationships, message destinations and roles of another ejb-jar, as
     * when two ejb-jars are merged into one.
     */
    public void addEjbBundleDescriptor(EjbBundleDescriptor other) {
        // The other bundle's beans are moved, not copied: addEjb points them at this bundle, and a
        // bean whose name this bundle already holds goes to the duplicates.
        for (Iterator i = other.getEjbs().iterator(); i.hasNext();) {
            addEjb((EjbDescriptor) i.next());
        }
        for (Iterator i = other.getRelationships().iterator(); i.hasNext();) {
            addRelationship((RelationshipDescriptor) i.next());
        }
        for (Iterator i = other.getMsgDests().iterator(); i.hasNext();) {
            addMsgDest((MessageDestination) i.next());
        }
        for (Iterator i = other.getRoles().iterator(); i.hasNext();) {
            addRole((com.sun.enterprise.security.acl.Role) i.next());
        }
        // Called once after all items are added rather than per item.
        changed();
    }

    /**
     * The classes of the ejb-jar were replaced: what the CMP beans worked out from the old
     * classes (their persistent fields) is dropped, to be worked out again from the new ones.
     */
    public void classesChanged() {
        for (Iterator i = ejbs.entries.iterator(); i.hasNext();) {
            Object next = i.next();
            // Only CMP beans of the interface type are touched; a bean without a persistence
            // descriptor is skipped.
            if (next instanceof com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor) {
                com.elbelio.software.ejb.deployment.PersistenceDescriptor pd =
                        ((com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor) next).getPersistenceDescriptor();
                if (pd != null) {
                    pd.invalidate();
                }
            }
        }
    }

    // ---------------------------------------------------------------- references

    /**
     * The resource references of all the beans of this ejb-jar.
     */
    public Set getResourceReferenceDescriptors() {
        // Gathered into a set bean by bean in order, so a reference equal to one already gathered
        // is kept once.
        Set result = new OrderedSet();
        for (Iterator i = ejbs.entries.iterator(); i.hasNext();) {
            result.addAll(((EjbDescriptor) i.next()).getResourceReferenceDescriptors());
        }
        return result;
    }

    public ResourceReferenceDescriptor getCMPResourceReference() {
        return cmpResourceReference;
    }

    public void setCMPResourceReference(ResourceReferenceDescriptor refDesc) {
        cmpResourceReference = refDesc;
    }

    /**
     * The resource, ejb and resource-env references of each bean in turn.
     */
    public Collection getNamedDescriptors() {
        // Unlike getResourceReferenceDescriptors this collects into a Vector, so nothing is merged
        // and each bean's references follow the previous bean's.
        Collection result = new Vector();
        for (Iterator i = ejbs.entries.iterator(); i.hasNext();) {
            result.addAll(getNamedDescriptorsFrom((JndiNameEnvironment) i.next()));
        }
        return result;
    }

    /**
     * The references of each bean in turn, each paired with its bean.
     */
    public Vector getNamedReferencePairs() {
        Vector result = new Vector();
        for (Iterator i = ejbs.entries.iterator(); i.hasNext();) {
            result.addAll(getNamedReferencePairsFrom((JndiNameEnvironment) i.next()));
        }
        return result;
    }

    // ---------------------------------------------------------------- relationships

    public void addRelationship(RelationshipDescriptor rd) {
        relationships.add(rd);
    }

    public void removeRelationship(RelationshipDescriptor rd) {
        relationships.remove(rd);
    }

    public Set getRelationships() {
        return new OrderedSet(relationships.entries);
    }

    public boolean hasRelationships() {
        return !relationships.entries.isEmpty();
    }

    public Vector getDuplicateRelationships() {
        return relationships.duplicates;
    }

    public String createMessageDuplicateRelationShips(RelationshipDescriptor desc) {
        return duplicateMessage("ejb-relation-name", desc == null ? null : desc.getName());
    }

    public String getRelationshipsDescription() {
        // Reads the first text of the LangKeeper descriptions, so with several languages only one
        // is returned.
        return com.sun.enterprise.deployment.EjbDescriptor.firstText(relationshipsDescriptions);
    }

    public void setRelationshipsDescription(String descr) {
        com.sun.enterprise.deployment.EjbDescriptor.setOnlyText(relationshipsDescriptions, descr);
    }

    public Set getRelationshipsDescriptionSet() {
        return relationshipsDescriptions;
    }

    public void addRelationshipsDescription(LangKeeper lKeeper) {
        if (lKeeper != null) {
            relationshipsDescriptions.add(lKeeper);
        }
    }

    public void removeRelationshipsDescription(LangKeeper lKeeper) {
        relationshipsDescriptions.remove(lKeeper);
    }

    // ---------------------------------------------------------------- security roles, exceptions, interceptors

    public Vector getSecRoles() {
        return secRoles;
    }

    public void setSecRoles(Vector secRole) {
        // A null argument is replaced so the field stays non-null; a non-null Vector is kept as
        // given and later changes to it show here.
        secRoles = secRole == null ? new Vector() : secRole;
    }

    public void clearSecRoles() {
        secRoles.clear();
    }

    public int getSecRolesCount() {
        return secRoles.size();
    }

    public Set getAppExceptions() {
        return appExceptions;
    }

    public void addAppException(ApplicationException ae) {
        // Null exceptions are dropped, while the set keeps insertion order of the rest.
        if (ae != null) {
            appExceptions.add(ae);
        }
    }

    public void removeAppException(ApplicationException ae) {
        appExceptions.remove(ae);
    }

    public Interceptors getInterceptors() {
        return interceptors;
    }

    public void setInterceptors(Interceptors interceptors) {
        this.interceptors = interceptors;
    }

    public Vector getInterceptorBinding() {
        return interceptorBindings;
    }

    public void addInterceptorBinding(InterceptorBinding binding) {
        // Unlike addAppException, null is not filtered out before adding.
        interceptorBindings.add(binding);
    }

    public void removeInterceptorBinding(InterceptorBinding binding) {
        interceptorBindings.remove(binding);
    }

    // ---------------------------------------------------------------- message destinations

    public Set getMsgDests() {
        return new OrderedSet(msgDests.entries);
    }

    public Vector getDuplicateMsgDests() {
        return msgDests.duplicates;
    }

    public void addMsgDest(MessageDestination msgDest) {
        // The owner link is set only for a non-null destination, but the value is handed to
        // msgDests.add either way.
        if (msgDest != null) {
            msgDest.setOwnerDescriptor(this);
        }
        msgDests.add(msgDest);
    }

    public void removeMsgDest(MessageDestination msgDest) {
        msgDests.remove(msgDest);
    }

    public String createMessageDuplicateMsgDest(MessageDestination dupMsgDest) {
        return duplicateMessage("message-destination-name", dupMsgDest == null ? null : dupMsgDest.getName());
    }

    // ---------------------------------------------------------------- helpers

    private String duplicateMessage(String element, String value) {
        // Every duplicate message of this class names the ejb-jar element as where the repeat
        // occurred.
        return duplicateMessage(element, value, EJB_JAR);
    }

    public String toString() {
        // Lists only the accepted beans; duplicates, relationships and destinations are left out.
        return "EjbBundleDescriptor\n" + super.toString() + "\n version " + ejbVersion + "\n ejbs " + ejbs.entries;
    }
}
