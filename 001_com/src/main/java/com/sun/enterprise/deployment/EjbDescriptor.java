/*
 * Keeps the per-bean deployment data of an ejb-jar and answers "which setting applies to this
 * method" for transactions, permissions and timeouts. Method-keyed entries are scored against a
 * java.lang.reflect.Method by matchLevel, and bestMatch or timeoutFor keep the highest score.
 * Environment entries and references live in OrderedEntries holders; addOwned links each one back
 * to this bean before storing it, and find or byName look them up by name. Permissions map each
 * MethodPermission to the method descriptors it covers, and methodsOf expands those descriptors to
 * concrete methods by loading the bean's classes. Every instance takes a distinct id from a static
 * counter at construction.
 */
package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.AroundInvoke;
import com.elbelio.software.ejb.deployment.ContainerTransaction;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbIORConfigurationDescriptor;
import com.elbelio.software.ejb.deployment.EjbObservationTimeoutDescriptor;
import com.elbelio.software.ejb.deployment.EjbReferenceDescriptor;
import com.elbelio.software.ejb.deployment.EjbTransactionTimeoutDescriptor;
import com.elbelio.software.ejb.deployment.EnvironmentProperty;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.LifecycleCallback;
import com.elbelio.software.ejb.deployment.MessageDestination;
import com.elbelio.software.ejb.deployment.MessageDestinationRef;
import com.elbelio.software.ejb.deployment.MethodDescriptor;
import com.elbelio.software.ejb.deployment.MethodPermission;
import com.elbelio.software.ejb.deployment.ResourceEnvReferenceDescriptor;
import com.elbelio.software.ejb.deployment.ResourceReferenceDescriptor;
import com.elbelio.software.ejb.deployment.RoleReference;
import com.elbelio.software.ejb.deployment.RunAsIdentityDescriptor;
import com.elbelio.software.ejb.deployment.SchedulerDescriptor;
import com.elbelio.software.ejb.deployment.ServiceRefDescriptor;
import com.elbelio.software.ejb.deployment.web.EjbReference;
import com.elbelio.software.ejb.deployment.web.EnvironmentEntry;
import com.elbelio.software.ejb.deployment.web.ResourceReference;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * What every enterprise bean of an ejb-jar has beyond its name and interfaces: the bean class and
 * the generated implementation classes, the transaction type and the container transactions of
 * its methods, the method permissions, the security identity, the environment and references,
 * the lifecycle callbacks and the server's own settings (pools, timeouts, start order).
 * An entry that is added twice is kept aside as a duplicate; each getDuplicate method lists them
 * and the matching createMessageDuplicate method words the message for one.
 */
public abstract class EjbDescriptor extends EjbAbstractDescriptor
        implements com.elbelio.software.ejb.deployment.EjbDescriptor, WritableJndiNameEnvironment {

    private static final String DUPLICATE_MESSAGE_KEY = "duplicate-message";
    private static final String ILLEGAL_ARGUMENT_MESSAGE_KEY = "createMessage.arg";

    /**
     * Shared by all instances and advanced only inside the synchronized newUniqueId, so concurrent
     * constructions never get the same id.
     */
    private static long nextUniqueId;

    private EjbBundleDescriptor ejbBundleDescriptor;
    private String ejbClassName;
    private String remoteHomeImplClassName;
    private String localHomeImplClassName;
    private String ejbLocalObjectImplClassName;
    private String ejbObjectImplClassName;
    private String transactionType;

    private boolean usesCallerIdentity;
    private final Set securityIdentityDescriptions = new OrderedSet();
    private RunAsIdentityDescriptor runAsIdentity;

    /**
     * Maps MethodDescriptor keys to ContainerTransaction values; it is not final because
     * setMethodContainerTransactions swaps in the caller's table.
     */
    private Hashtable methodContainerTransactions = new Hashtable();
    private final Set iorConfigurationDescriptors = new OrderedSet();
    /** MethodPermission to the set of MethodDescriptors it grants, in the order they were read. */
    private final Hashtable permissionedMethodsByPermission = new Hashtable();
    /** The map-style permissions beside those; the readers put every permission in the map above. */
    private final Hashtable styledPermissionedMethodsByPermission = new Hashtable();

    /**
     * Each holder keeps its accepted entries in entries and any repeated entries in duplicates;
     * the getters expose the two collections differently.
     */
    private final OrderedEntries environmentProperties = new OrderedEntries();
    private final OrderedEntries ejbReferences = new OrderedEntries();
    private final OrderedEntries resourceReferences = new OrderedEntries();
    private final OrderedEntries resourceEnvReferences = new OrderedEntries();
    private final OrderedEntries roleReferences = new OrderedEntries();
    private final OrderedEntries serviceRefs = new OrderedEntries();
    private final OrderedEntries msgDestRefs = new OrderedEntries();
    private final OrderedEntries msgDests = new OrderedEntries();

    /**
     * These server settings are stored as the strings they were given, without parsing or range
     * checks.
     */
    private String clientMaxSize;
    private String poolMinSize;
    private String poolMaxSize;
    private String passivationHighWatermark;
    private String passivationRatio;
    private String ejbObjectRemovalTimeout;
    private String externalName;
    private String startOrder;
    private String instanceTimeout;
    private boolean passByReference;
    private boolean schedulingEnabled;
    private boolean frontEjb;
    private SchedulerDescriptor schedulerDescriptor;

    /**
     * Not final because the set methods can replace the whole vector; a null argument is turned
     * into an empty vector.
     */
    private Vector ejbObservationTimeouts = new Vector();
    private Vector ejbTransactionTimeouts = new Vector();

    /**
     * These vectors are returned as held, so callers see and can change the live lists; Vector add
     * accepts null and repeats.
     */
    private final Vector aroundInvoke = new Vector();
    private final Vector postConstruct = new Vector();
    private final Vector preDestroy = new Vector();
    private final Vector postActivate = new Vector();
    private final Vector prePassivate = new Vector();
    private MethodDescriptor timeoutMethod;

    private final long uniqueId;

    protected EjbDescriptor() {
        // Ids start at 1 for the first descriptor built and rise by one for each later one.
        uniqueId = newUniqueId();
    }

    private static synchronized long newUniqueId() {
        // A pre-increment, so the first id handed out is 1 and 0 is never used.
        return ++nextUniqueId;
    }

    // ---------------------------------------------------------------- bundle, classes

    public EjbBundleDescriptor getEjbBundleDescriptor() {
        return ejbBundleDescriptor;
    }

    public void setEjbBundleDescriptor(EjbBundleDescriptor ejbBundleDescriptor) {
        this.ejbBundleDescriptor = ejbBundleDescriptor;
    }

    public Application getApplication() {
        // With no bundle set, there is no application, and null is returned instead of throwing.
        return ejbBundleDescriptor == null ? null : ejbBundleDescriptor.getApplication();
    }

    /**
     * The external name when one is set, else the ejb name.
     */
    public String getAlternativeName() {
        // An empty external name counts as unset. For example, external name "" with ejb name
        // "Account" yields "Account".
        return externalName == null || externalName.length() == 0 ? getEjbName() : externalName;
    }

    public String getExternalName() {
        return externalName;
    }

    public void setExternalName(String name) {
        externalName = name;
    }

    public String getEjbClassName() {
        return ejbClassName;
    }

    public void setEjbClassName(String className) {
        ejbClassName = className;
    }

    public String getRemoteHomeImplClassName() {
        return remoteHomeImplClassName;
    }

    public void setRemoteHomeImplClassName(String name) {
        remoteHomeImplClassName = name;
    }

    public String getLocalHomeImplClassName() {
        return localHomeImplClassName;
    }

    public void setLocalHomeImplClassName(String name) {
        localHomeImplClassName = name;
    }

    public String getEJBLocalObjectImplClassName() {
        return ejbLocalObjectImplClassName;
    }

    public void setEJBLocalObjectImplClassName(String name) {
        ejbLocalObjectImplClassName = name;
    }

    public String getEJBObjectImplClassName() {
        return ejbObjectImplClassName;
    }

    public void setEJBObjectImplClassName(String name) {
        ejbObjectImplClassName = name;
    }

    /**
     * The JNDI name of the local home: the JNDI name with the local prefix.
     */
    public String getLocalJndiName() {
        String jndiName = getJndiName();
        // getJndiName returns "" rather than null. So "ejb/Account" becomes "local/ejb/Account",
        // and a bean with no JNDI name gets "local/".
        return jndiName == null ? null : "local/" + jndiName;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    /**
     * The container-managed fields of the bean class; a bean whose state the container does not
     * keep has none.
     */
    public Vector getFields() {
        // A new empty vector on every call; the CMP entity subclass overrides this with real
        // fields.
        return new Vector();
    }

    // ---------------------------------------------------------------- transactions

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String txType) {
        transactionType = txType;
    }

    /**
     * The transaction attributes a method of this bean may be given.
     */
    public Vector getPossibleTransactionAttributes() {
        Vector v = new Vector();
        // A new set of instances on every call, each with an empty description.
        // ContainerTransaction equality compares only the attribute, so each one equals a stored
        // transaction of this package with the same attribute, whatever that one's description.
        v.add(new com.sun.enterprise.deployment.ContainerTransaction(ContainerTransaction.NOT_SUPPORTED, ""));
        v.add(new com.sun.enterprise.deployment.ContainerTransaction(ContainerTransaction.SUPPORTS, ""));
        v.add(new com.sun.enterprise.deployment.ContainerTransaction(ContainerTransaction.REQUIRED, ""));
        v.add(new com.sun.enterprise.deployment.ContainerTransaction(ContainerTransaction.REQUIRES_NEW, ""));
        v.add(new com.sun.enterprise.deployment.ContainerTransaction(ContainerTransaction.MANDATORY, ""));
        v.add(new com.sun.enterprise.deployment.ContainerTransaction(ContainerTransaction.NEVER, ""));
        return v;
    }

    public Hashtable getMethodContainerTransactions() {
        return methodContainerTransactions;
    }

    public void setMethodContainerTransactions(Hashtable containerTransactions) {
        // Delegates with false; the two-argument form does not use the flag.
        setMethodContainerTransactions(containerTransactions, false);
    }

    public void setMethodContainerTransactions(Hashtable containerTransactions, boolean isBeingRead) {
        // The caller's table becomes the live one, not a copy. Null is replaced by an empty table
        // so later get and put calls always have a table to work on.
        methodContainerTransactions = containerTransactions == null ? new Hashtable() : containerTransactions;
    }

    public void setContainerTransactionFor(MethodDescriptor methodDescriptor, ContainerTransaction containerTransaction) {
        // A null transaction means "remove", because Hashtable rejects null values.
        if (containerTransaction == null) {
            methodContainerTransactions.remove(methodDescriptor);
        } else {
            methodContainerTransactions.put(methodDescriptor, containerTransaction);
        }
    }

    public void setContainerTransactionFor(Method method, ContainerTransaction containerTransaction) {
        setContainerTransactionFor(new com.sun.enterprise.deployment.MethodDescriptor(method), containerTransaction);
    }

    public ContainerTransaction getContainerTransactionFor(MethodDescriptor methodDescriptor) {
        // An exact key lookup with no "*" or name-only fallback, unlike the overload that takes a
        // Method.
        return (ContainerTransaction) methodContainerTransactions.get(methodDescriptor);
    }

    /**
     * The container transaction of the method; none for a bean that manages its own transactions.
     */
    public ContainerTransaction getContainerTransactionFor(Method method) {
        // A bean-managed transaction type hides every container transaction. Any other value,
        // including null, falls through to the forced lookup.
        if (BEAN_TRANSACTION_TYPE.equals(transactionType)) {
            return null;
        }
        return getContainerTransactionForForce(method);
    }

    /**
     * The container transaction given to the method, whatever the transaction type: the entry
     * naming the method with its parameters comes first, then the one naming it alone, then "*".
     */
    public ContainerTransaction getContainerTransactionForForce(Method method) {
        // Example: a table with "*" mapped to Required and "foo" mapped to RequiresNew gives
        // RequiresNew for foo(int) (level 2 beats level 1), Required for bar(), and null for an
        // empty table. Two entries at the same level leave the one met first in Hashtable order.
        return (ContainerTransaction) bestMatch(methodContainerTransactions, method);
    }

    // ---------------------------------------------------------------- security

    public boolean getUsesCallerIdentity() {
        return usesCallerIdentity;
    }

    public void setUsesCallerIdentity(boolean usesCallerIdentity) {
        this.usesCallerIdentity = usesCallerIdentity;
    }

    public String getSecurityIdentityDescription() {
        return firstText(securityIdentityDescriptions);
    }

    public void setSecurityIdentityDescription(String sid) {
        setOnlyText(securityIdentityDescriptions, sid);
    }

    /**
     * The text of the first of a set of LangKeepers, or null for none.
     */
    static String firstText(Set langKeepers) {
        // "First" is the set's iteration order; only the text is returned, and the language is
        // dropped.
        return langKeepers.isEmpty() ? null : ((LangKeeper) langKeepers.iterator().next()).getTagText();
    }

    /**
     * Makes the text, with no language, the only one of a set of LangKeepers; null leaves it empty.
     */
    static void setOnlyText(Set langKeepers, String text) {
        // Cleared first, so entries in any language are discarded even when text is null.
        langKeepers.clear();
        if (text != null) {
            langKeepers.add(new com.sun.enterprise.deployment.LangKeeper(null, text));
        }
    }

    public Set getSecurityIdentityDescriptionSet() {
        return securityIdentityDescriptions;
    }

    public void addSecurityIdentityDescription(LangKeeper sid) {
        // Null is ignored here, while remove passes its argument through unchecked.
        if (sid != null) {
            securityIdentityDescriptions.add(sid);
        }
    }

    public void removeSecurityIdentityDescription(LangKeeper sid) {
        securityIdentityDescriptions.remove(sid);
    }

    public RunAsIdentityDescriptor getRunAsIdentity() {
        return runAsIdentity;
    }

    public void setRunAsIdentity(RunAsIdentityDescriptor desc) {
        runAsIdentity = desc;
    }

    public Set getIORConfigurationDescriptors() {
        return iorConfigurationDescriptors;
    }

    public void addIORConfigurationDescriptor(EjbIORConfigurationDescriptor iorInfo) {
        if (iorInfo != null) {
            iorConfigurationDescriptors.add(iorInfo);
        }
    }

    /**
     * The roles that the role-based method permissions of this bean name.
     */
    public Set getPermissionedRoles() {
        // Permissions that are not role-based, such as unchecked or excluded, add no roles. Roles
        // named by several permissions appear once.
        Set roles = new OrderedSet();
        for (Iterator i = permissionedMethodsByPermission.keySet().iterator(); i.hasNext();) {
            MethodPermission mp = (MethodPermission) i.next();
            if (mp.isRoleBased()) {
                roles.addAll(mp.getRoles());
            }
        }
        return roles;
    }

    public Map getPermissionedMethodsByPermission() {
        return permissionedMethodsByPermission;
    }

    /**
     * The permissions kept in map style, which the writers of descriptors and property files add to
     * those of getPermissionedMethodsByPermission (kept apart from them so that none is written twice).
     */
    public Map getStyledPermissionedMethodsByPermission() {
        return styledPermissionedMethodsByPermission;
    }

    public void addPermissionedMethod(MethodPermission permission, MethodDescriptor methodDescriptor) {
        // The method set for a permission is created on first use, so a permission appears as a
        // key only once it covers at least one method.
        Set methods = (Set) permissionedMethodsByPermission.get(permission);
        if (methods == null) {
            methods = new OrderedSet();
            permissionedMethodsByPermission.put(permission, methods);
        }
        methods.add(methodDescriptor);
    }

    public void removePermissionedMethod(MethodPermission permission, MethodDescriptor methodDescriptor) {
        Set methods = (Set) permissionedMethodsByPermission.get(permission);
        if (methods != null) {
            methods.remove(methodDescriptor);
            // An emptied set is dropped along with its key, so the permission stops showing in
            // getPermissionedRoles and in both getMethodPermissionsFor methods.
            if (methods.isEmpty()) {
                permissionedMethodsByPermission.remove(permission);
            }
        }
    }

    public Set getUncheckedMethodDescriptors() {
        return methodsOf(com.sun.enterprise.deployment.MethodPermission.getUncheckedMethodPermission());
    }

    public Set getExcludedMethodDescriptors() {
        return methodsOf(com.sun.enterprise.deployment.MethodPermission.getExcludedMethodPermission());
    }

    /**
     * One descriptor by name, parameters and interface for each method of the bean's interfaces
     * and class that the permission's descriptors stand for ("*" for all methods, a name without
     * parameters for all its overloads), loaded with the thread's context class loader.
     */
    private Set methodsOf(MethodPermission permission) {
        // Looks up the permission object itself, so this relies on the unchecked and excluded
        // permissions being equal to the keys stored by addPermissionedMethod.
        Set methods = (Set) permissionedMethodsByPermission.get(permission);
        Set result = new OrderedSet();
        if (methods == null) {
            return result;
        }
        // symbols and classNames are parallel arrays: index c pairs an interface kind with the
        // class name used for it, so their order must stay in step.
        String[] symbols = {com.sun.enterprise.deployment.MethodDescriptor.EJB_HOME,
            com.sun.enterprise.deployment.MethodDescriptor.EJB_REMOTE, com.sun.enterprise.deployment.MethodDescriptor.EJB_LOCALHOME,
            com.sun.enterprise.deployment.MethodDescriptor.EJB_LOCAL, com.sun.enterprise.deployment.MethodDescriptor.EJB_BEAN};
        String[] classNames = {getHomeClassName(), getRemoteClassName(), getLocalHomeClassName(), getLocalClassName(),
            getEjbClassName()};
        for (Iterator i = methods.iterator(); i.hasNext();) {
            MethodDescriptor md = (MethodDescriptor) i.next();
            for (int c = 0; c < symbols.length; c++) {
                // Skips a kind with no class name. It also skips a kind when the descriptor names
                // a different interface; a descriptor with an empty symbol applies to all five
                // kinds.
                if (classNames[c] == null || classNames[c].length() == 0
                        || (md.getEjbClassSymbol().length() > 0 && !md.getEjbClassSymbol().equals(symbols[c]))) {
                    continue;
                }
                Method[] all;
                try {
                    // getMethods returns public methods including inherited ones. For the bean
                    // class this includes those from Object, so a "*" descriptor also yields them.
                    all = Class.forName(classNames[c], false, Thread.currentThread().getContextClassLoader()).getMethods();
                } catch (ClassNotFoundException e) {
                    // A class that cannot be loaded only drops that kind; the other kinds are
                    // still expanded.
                    continue; // this interface is not there
                }
                for (int m = 0; m < all.length; m++) {
                    // Any match level counts, so "*" takes every method, a bare name takes every
                    // overload, and a name with parameters takes just that signature.
                    if (matchLevel(md, all[m]) > 0) {
                        // The new descriptor carries the interface symbol it was found under, so
                        // the same method seen through two interfaces gives two descriptors.
                        result.add(new com.sun.enterprise.deployment.MethodDescriptor(all[m], symbols[c]));
                    }
                }
            }
        }
        return result;
    }

    public Set getMethodPermissionsFor(MethodDescriptor methodDescriptor) {
        // A HashSet, so unlike the other result sets this one has no defined order.
        Set result = new HashSet();
        for (Iterator i = permissionedMethodsByPermission.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            // Containment only: a permission listed for "*" or by bare name is not returned for a
            // specific descriptor here.
            if (((Set) e.getValue()).contains(methodDescriptor)) {
                result.add(e.getKey());
            }
        }
        return result;
    }

    /**
     * The permissions of every entry that names the method: by name and parameters, by name alone or "*".
     */
    public Set getMethodPermissionsFor(Method method) {
        Set result = new HashSet();
        for (Iterator i = permissionedMethodsByPermission.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            // Every matching permission is collected, not just the best-scoring one. For example,
            // if A lists "*" and B lists "foo", both apply to foo().
            for (Iterator m = ((Set) e.getValue()).iterator(); m.hasNext();) {
                if (matchLevel((MethodDescriptor) m.next(), method) > 0) {
                    result.add(e.getKey());
                    // One matching descriptor is enough for this permission, so its remaining
                    // descriptors are not scored.
                    break;
                }
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- environment and references

    public Set getEnvironmentProperties() {
        // A new OrderedSet built from the held entries; the duplicates are not included.
        return new OrderedSet(environmentProperties.entries);
    }

    public void addEnvironmentProperty(EnvironmentProperty env) {
        addOwned(environmentProperties, env);
    }

    public void addEnvironmentEntry(EnvironmentEntry envEntry) {
        addOwned(environmentProperties, envEntry);
    }

    public void removeEnvironmentProperty(EnvironmentProperty env) {
        environmentProperties.remove(env);
    }

    public void removeEnvironmentEntry(EnvironmentEntry envEntry) {
        environmentProperties.remove(envEntry);
    }

    public EnvironmentProperty getEnvironmentPropertyByName(String name) {
        // byName throws IllegalArgumentException for an unknown name instead of returning null.
        return (EnvironmentProperty) byName(environmentProperties, name);
    }

    public Vector getDuplicateEnvironmentProperties() {
        // Returned as held, not copied.
        return environmentProperties.duplicates;
    }

    public String createMessageDuplicateEnvironmentProperty(EnvironmentEntry env) {
        return duplicateMessage("env-entry-name", env == null ? null : env.getName());
    }

    public Set getEjbReferenceDescriptors() {
        return new OrderedSet(ejbReferences.entries);
    }

    public void addEjbReferenceDescriptor(EjbReferenceDescriptor descriptor) {
        addOwned(ejbReferences, descriptor);
    }

    public void addEjbReference(EjbReference ejbRef) {
        addOwned(ejbReferences, ejbRef);
    }

    public void removeEjbReferenceDescriptor(EjbReferenceDescriptor descriptor) {
        ejbReferences.remove(descriptor);
    }

    public void removeEjbReference(EjbReference ejbRef) {
        ejbReferences.remove(ejbRef);
    }

    public EjbReferenceDescriptor getEjbReferenceByName(String name) {
        return (EjbReferenceDescriptor) byName(ejbReferences, name);
    }

    public Vector getDuplicateEjbReferenceDescriptors() {
        return ejbReferences.duplicates;
    }

    public String createMessageDuplicateEjbReferenceDescriptor(EjbReferenceDescriptor descriptor) {
        return duplicateMessage("ejb-ref-name", descriptor == null ? null : descriptor.getName());
    }

    public Set getResourceReferenceDescriptors() {
        return getResourceReferenceDescriptors(true);
    }

    public Set getResourceReferenceDescriptors(boolean forceResolution) {
        return select(resourceReferences, forceResolution);
    }

    public void addResourceReferenceDescriptor(ResourceReferenceDescriptor desc) {
        addOwned(resourceReferences, desc);
    }

    public void addResourceReference(ResourceReference descriptor) {
        addOwned(resourceReferences, descriptor);
    }

    public void removeResourceReferenceDescriptor(ResourceReferenceDescriptor descriptor) {
        resourceReferences.remove(descriptor);
    }

    public void removeResourceReference(ResourceReference descriptor) {
        resourceReferences.remove(descriptor);
    }

    public ResourceReferenceDescriptor getResourceReferenceByName(String name) {
        return (ResourceReferenceDescriptor) byName(resourceReferences, name);
    }

    public Vector getDuplicateResourceReferenceDescriptors() {
        return resourceReferences.duplicates;
    }

    public String createMessageDuplicateResourceReferenceDescriptor(ResourceReferenceDescriptor descriptor) {
        return duplicateMessage("res-ref-name", descriptor == null ? null : descriptor.getName());
    }

    public Set getResourceEnvReferenceDescriptors() {
        return getResourceEnvReferenceDescriptors(true);
    }

    public Set getResourceEnvReferenceDescriptors(boolean forceResolution) {
        return select(resourceEnvReferences, forceResolution);
    }

    public void addResourceEnvReferenceDescriptor(ResourceEnvReferenceDescriptor desc) {
        addOwned(resourceEnvReferences, desc);
    }

    public void removeResourceEnvReferenceDescriptor(ResourceEnvReferenceDescriptor descriptor) {
        resourceEnvReferences.remove(descriptor);
    }

    public ResourceEnvReferenceDescriptor getResourceEnvReferenceByName(String name) {
        return (ResourceEnvReferenceDescriptor) byName(resourceEnvReferences, name);
    }

    public Vector getDuplicateResourceEnvReferenceDescriptors() {
        return resourceEnvReferences.duplicates;
    }

    public String createMessageDuplicateResourceEnvReferenceDescriptor(ResourceEnvReferenceDescriptor descriptor) {
        return duplicateMessage("resource-env-ref-name", descriptor == null ? null : descriptor.getName());
    }

    public Set getRoleReferences() {
        return new OrderedSet(roleReferences.entries);
    }

    public void addRoleReference(RoleReference ref) {
        addOwned(roleReferences, ref);
    }

    public void removeRoleReference(RoleReference ref) {
        roleReferences.remove(ref);
    }

    public RoleReference getRoleReferenceByName(String name) {
        // Uses find directly, so an unknown role name gives null here, while the other by-name
        // getters throw.
        return (RoleReference) find(roleReferences, name);
    }

    public Vector getDuplicateRoleReferences() {
        return roleReferences.duplicates;
    }

    public String createMessageDuplicateRoleReference(RoleReference descriptor) {
        return duplicateMessage("role-name", descriptor == null ? null : descriptor.getName());
    }

    public Set getServiceRefs() {
        return new OrderedSet(serviceRefs.entries);
    }

    public void addServiceRef(ServiceRefDescriptor servRef) {
        // Added as is, with no owner link.
        serviceRefs.add(servRef);
    }

    public void removeServiceRef(ServiceRefDescriptor servRef) {
        serviceRefs.remove(servRef);
    }

    public Set getMsgDestRefs() {
        return new OrderedSet(msgDestRefs.entries);
    }

    public void addMsgDestRef(MessageDestinationRef msgDestRef) {
        addOwned(msgDestRefs, msgDestRef);
    }

    public void removeMsgDestRef(MessageDestinationRef msgDestRef) {
        msgDestRefs.remove(msgDestRef);
    }

    public Set getMsgDests() {
        return new OrderedSet(msgDests.entries);
    }

    public void addMsgDest(MessageDestination msgDest) {
        // Message destinations are not handled by addOwned, so the owner link is set here. A null
        // destination still reaches msgDests.add.
        if (msgDest != null) {
            msgDest.setOwnerDescriptor(this);
        }
        msgDests.add(msgDest);
    }

    public void removeMsgDest(MessageDestination msgDest) {
        msgDests.remove(msgDest);
    }

    /**
     * Whether any of the environment entries or references of this bean was given twice.
     */
    public boolean hasDuplicate() {
        // Only these five holders are checked; duplicates among service refs, message destination
        // refs and message destinations do not count.
        return !environmentProperties.duplicates.isEmpty() || !ejbReferences.duplicates.isEmpty()
                || !resourceReferences.duplicates.isEmpty() || !resourceEnvReferences.duplicates.isEmpty()
                || !roleReferences.duplicates.isEmpty();
    }

    // ---------------------------------------------------------------- server settings

    public String getClientMaxSize() {
        return clientMaxSize;
    }

    public void setClientMaxSize(String max) {
        clientMaxSize = max;
    }

    public String getPoolMinSize() {
        return poolMinSize;
    }

    public void setPoolMinSize(String min) {
        poolMinSize = min;
    }

    public String getPoolMaxSize() {
        return poolMaxSize;
    }

    public void setPoolMaxSize(String max) {
        poolMaxSize = max;
    }

    public String getPassivationHighWatermark() {
        return passivationHighWatermark;
    }

    public void setPassivationHighWatermark(String highWatermark) {
        passivationHighWatermark = highWatermark;
    }

    public String getPassivationRatio() {
        return passivationRatio;
    }

    public void setPassivationRatio(String ratio) {
        passivationRatio = ratio;
    }

    public String getEjbObjectRemovalTimeout() {
        return ejbObjectRemovalTimeout;
    }

    public void setEjbObjectRemovalTimeout(String timeout) {
        ejbObjectRemovalTimeout = timeout;
    }

    public String getStartOrder() {
        return startOrder;
    }

    public void setStartOrder(String startOrder) {
        this.startOrder = startOrder;
    }

    public boolean isPassByReferenceSupported() {
        return passByReference;
    }

    public void setPassByReference(boolean bePassByReference) {
        passByReference = bePassByReference;
    }

    public boolean isSchedulingEnabled() {
        return schedulingEnabled;
    }

    public void setSchedulingEnabled(boolean schedulingEnabled) {
        this.schedulingEnabled = schedulingEnabled;
    }

    public boolean isFrontEjb() {
        return frontEjb;
    }

    public void setIsFrontEjb(boolean isFrontEjb) {
        frontEjb = isFrontEjb;
    }

    public String getInstanceTimeout() {
        return instanceTimeout;
    }

    public void setInstanceTimeout(String time) {
        instanceTimeout = time;
    }

    public SchedulerDescriptor getSchedulerDescriptor() {
        return schedulerDescriptor;
    }

    public void setSchedulerDescriptor(SchedulerDescriptor schedulerDescriptor) {
        this.schedulerDescriptor = schedulerDescriptor;
    }

    // ---------------------------------------------------------------- method timeouts

    public Vector getEjbObservationTimeoutDescriptors() {
        return ejbObservationTimeouts;
    }

    public void addEjbObservationTimeoutDescriptor(EjbObservationTimeoutDescriptor ejbObservationTimeout) {
        ejbObservationTimeouts.add(ejbObservationTimeout);
    }

    public void removeEjbObservationTimeoutDescriptor(EjbObservationTimeoutDescriptor ejbObservationTimeout) {
        ejbObservationTimeouts.remove(ejbObservationTimeout);
    }

    public void setEjbObservationTimeoutDescriptors(Vector ejbObservationTimeouts) {
        this.ejbObservationTimeouts = ejbObservationTimeouts == null ? new Vector() : ejbObservationTimeouts;
    }

    public Vector getEjbTransactionTimeoutDescriptors() {
        return ejbTransactionTimeouts;
    }

    public void addEjbTransactionTimeoutDescriptor(EjbTransactionTimeoutDescriptor ejbTransactionTimeout) {
        ejbTransactionTimeouts.add(ejbTransactionTimeout);
    }

    public void removeEjbTransactionTimeoutDescriptor(EjbTransactionTimeoutDescriptor ejbTransactionTimeout) {
        ejbTransactionTimeouts.remove(ejbTransactionTimeout);
    }

    public void setEjbTransactionTimeoutDescriptors(Vector ejbTransactionTimeouts) {
        this.ejbTransactionTimeouts = ejbTransactionTimeouts == null ? new Vector() : ejbTransactionTimeouts;
    }

    /**
     * The observation timeout of the method; none for a method that only "*" names.
     */
    public String getObservationTimeoutFor(Method method) {
        // Threshold 1 means a "*" entry (level 1) can never win, so only entries that name the
        // method are considered.
        EjbObservationTimeoutDescriptor d = (EjbObservationTimeoutDescriptor) timeoutFor(ejbObservationTimeouts, method, 1);
        return d == null ? null : d.getMethodObservationTimeout();
    }

    /**
     * The observation timeout of the method, "*" included.
     */
    public String getObservationTimeoutForForce(Method method) {
        // Threshold 0 lets a "*" entry win when nothing names the method more closely.
        EjbObservationTimeoutDescriptor d = (EjbObservationTimeoutDescriptor) timeoutFor(ejbObservationTimeouts, method, 0);
        return d == null ? null : d.getMethodObservationTimeout();
    }

    /**
     * The transaction timeout of the method; none for a method that only "*" names.
     */
    public String getTransactionTimeoutFor(Method method) {
        EjbTransactionTimeoutDescriptor d = (EjbTransactionTimeoutDescriptor) timeoutFor(ejbTransactionTimeouts, method, 1);
        return d == null ? null : d.getTransactionTimeout();
    }

    /**
     * The transaction timeout of the method, "*" included.
     */
    public String getTransactionTimeoutForForce(Method method) {
        EjbTransactionTimeoutDescriptor d = (EjbTransactionTimeoutDescriptor) timeoutFor(ejbTransactionTimeouts, method, 0);
        return d == null ? null : d.getTransactionTimeout();
    }

    /**
     * The timeout entry that names the method most closely, above the given match level.
     */
    private static Object timeoutFor(Vector timeouts, Method method, int above) {
        Object found = null;
        // Starting best at the threshold means only levels strictly above it can be chosen.
        // Example: with entries "*"=30 and "foo"=60, foo() gives 60 for either threshold; bar()
        // gives 30 at threshold 0 and null at threshold 1.
        int best = above;
        for (Iterator i = timeouts.iterator(); i.hasNext();) {
            Object d = i.next();
            // Anything that is not an observation timeout is cast as a transaction timeout, so
            // each vector must hold only one of the two kinds.
            MethodDescriptor md = d instanceof EjbObservationTimeoutDescriptor
                    ? ((EjbObservationTimeoutDescriptor) d).getMethodDescriptor()
                    : ((EjbTransactionTimeoutDescriptor) d).getMethodDescriptor();
            int level = matchLevel(md, method);
            // Strictly greater, so among entries at the same level the earliest in the vector
            // wins.
            if (level > best) {
                best = level;
                found = d;
            }
        }
        return found;
    }

    // ---------------------------------------------------------------- interceptors and callbacks

    public Vector getAroundInvoke() {
        return aroundInvoke;
    }

    public void addAroundInvoke(AroundInvoke aroundInvoke) {
        this.aroundInvoke.add(aroundInvoke);
    }

    public void removeAroundInvoke(AroundInvoke aroundInvoke) {
        this.aroundInvoke.remove(aroundInvoke);
    }

    public Vector getPostConstruct() {
        return postConstruct;
    }

    public void addPostConstruct(LifecycleCallback callback) {
        postConstruct.add(callback);
    }

    public void removePostConstruct(LifecycleCallback callback) {
        postConstruct.remove(callback);
    }

    public Vector getPreDestroy() {
        return preDestroy;
    }

    public void addPreDestroy(LifecycleCallback callback) {
        preDestroy.add(callback);
    }

    public void removePreDestroy(LifecycleCallback callback) {
        preDestroy.remove(callback);
    }

    public Vector getPostActivate() {
        return postActivate;
    }

    public void addPostActivate(LifecycleCallback callback) {
        postActivate.add(callback);
    }

    public void removePostActivate(LifecycleCallback callback) {
        postActivate.remove(callback);
    }

    public Vector getPrePassivate() {
        return prePassivate;
    }

    public void addPrePassivate(LifecycleCallback callback) {
        prePassivate.add(callback);
    }

    public void removePrePassivate(LifecycleCallback callback) {
        prePassivate.remove(callback);
    }

    public MethodDescriptor getTimeoutMethod() {
        return timeoutMethod;
    }

    public void setTimeoutMethod(MethodDescriptor timeoutMethod) {
        this.timeoutMethod = timeoutMethod;
    }

    // ---------------------------------------------------------------- helpers

    /**
     * How closely the descriptor names the method: 3 by name and parameters, 2 by name alone,
     * 1 as "*", 0 not at all.
     */
    static int matchLevel(MethodDescriptor md, Method method) {
        if (md == null || method == null) {
            return 0;
        }
        String name = md.getName();
        // A "*" entry matches every method before names or parameters are checked.
        if (com.sun.enterprise.deployment.MethodDescriptor.ALL_EJB_METHODS.equals(name)) {
            return 1;
        }
        if (!method.getName().equals(name)) {
            return 0;
        }
        String[] params = md.getParameterClassNames();
        // Null parameters mean the entry gave no parameter list and matches all overloads of the
        // name.
        if (params == null) {
            return 2;
        }
        // The method's parameter names are produced by building a descriptor from it, so both
        // arrays are formatted the same way before Arrays.equals.
        String[] actual = new com.sun.enterprise.deployment.MethodDescriptor(method).getParameterClassNames();
        // A listed signature that differs scores 0, not 2. For example, an entry for foo(int) does
        // not match foo(String).
        return Arrays.equals(params, actual) ? 3 : 0;
    }

    private static Object bestMatch(Map byMethodDescriptor, Method method) {
        Object found = null;
        // Starts at 0, so "*" (level 1) can win here, unlike the non-forced timeout lookups.
        int best = 0;
        for (Iterator i = byMethodDescriptor.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            int level = matchLevel((MethodDescriptor) e.getKey(), method);
            // Ties keep the first entry met in the map's iteration order, which a Hashtable leaves
            // unspecified.
            if (level > best) {
                best = level;
                found = e.getValue();
            }
        }
        return found;
    }

    private void addOwned(OrderedEntries entries, Object ref) {
        // Only environment properties and message destination refs get the owner link; other
        // objects are stored without it.
        if (ref instanceof EnvironmentProperty) {
            ((EnvironmentProperty) ref).setOwnerDescriptor(this);
        } else if (ref instanceof MessageDestinationRef) {
            ((MessageDestinationRef) ref).setOwnerDescriptor(this);
        }
        entries.add(ref);
    }

    private static Object byName(OrderedEntries entries, String name) {
        // find yields null both for an unknown name and for an empty holder.
        Object found = find(entries, name);
        if (found != null) {
            return found;
        }
        // The unknown name is passed as the message argument, so the exception text can show it.
        throw new IllegalArgumentException(MessageCreator.getMessage("EjbDescriptor.getReferenceByName",
                new String[] { name }));
    }

    /**
     * The entry of that name, or null; every kind of entry is an EnvironmentProperty.
     */
    private static Object find(OrderedEntries entries, String name) {
        for (Iterator i = entries.entries.iterator(); i.hasNext();) {
            EnvironmentProperty next = (EnvironmentProperty) i.next();
            // The comparison is case-sensitive, and the first entry with that name in the held
            // order is returned.
            if (next.getName().equals(name)) {
                return next;
            }
        }
        return null;
    }

    /**
     * All the references, or with includeAll false, those not added from annotations.
     */
    private static Set select(OrderedEntries entries, boolean includeAll) {
        Set result = new OrderedSet();
        for (Iterator i = entries.entries.iterator(); i.hasNext();) {
            Object next = i.next();
            // Example: with ref A read from the descriptor and ref B from an annotation, true
            // gives {A, B} and false gives {A}. The public no-argument getters pass true.
            if (includeAll || !((EnvironmentProperty) next).isAnnotation()) {
                result.add(next);
            }
        }
        return result;
    }

    protected String duplicateMessage(String element, String value) {
        // A duplicate entry without a name cannot be reported, so the call fails with
        // IllegalArgumentException instead.
        if (value == null) {
            throw new IllegalArgumentException(MessageCreator.getMessage(ILLEGAL_ARGUMENT_MESSAGE_KEY));
        }
        // The archive URI becomes null when the bundle or its archivist is missing; the message is
        // still built.
        com.elbelio.software.ejb.deployment.Archivist archivist =
                ejbBundleDescriptor == null ? null : ejbBundleDescriptor.getArchivist();
        // The message arguments go in this order: archive URI, element name, duplicate value, ejb
        // name.
        return MessageCreator.getMessage(DUPLICATE_MESSAGE_KEY, new String[] {
            archivist == null ? null : archivist.getArchiveUri(), element, value, getEjbName() });
    }

    public String toString() {
        // getType comes from the concrete subclass, so the first word names the kind of bean.
        return getType() + " " + getEjbName() + "\n" + super.toString() + "\n ejb class " + ejbClassName
                + "\n transaction type " + transactionType;
    }
}
