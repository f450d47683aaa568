package com.elbelio.software.ejb.deployment;

import com.elbelio.software.ejb.deployment.web.EjbReference;
import com.elbelio.software.ejb.deployment.web.EnvironmentEntry;
import com.elbelio.software.ejb.deployment.web.ResourceReference;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Per-bean deployment descriptor shared by the session, entity and message-driven variants, each
 * of which adds its own TYPE constant. Most pool sizes, watermarks and timeouts here are Strings,
 * so whoever reads them must parse them and check their ranges.
 */
public interface EjbDescriptor extends EjbAbstractDescriptor, WritableJndiNameEnvironment {
    /**
     * Constant used to identify the transaction type of this bean as
     * container-managed.
     * 
     * @see EjbSessionDescriptor#setTransactionType
     * @see EjbEntityDescriptor#setTransactionType
     */

    public static final String CONTAINER_TRANSACTION_TYPE = "Container";

    /**
     * Constant used to identify the transaction type of this bean as
     * bean-managed.
     * 
     * @see EjbSessionDescriptor#setTransactionType
     * @see EjbEntityDescriptor#setTransactionType
     */

    public static final String BEAN_TRANSACTION_TYPE = "Bean";

    /**
     * Gets the bundle that this ejb belongs to.
     */

    public EjbBundleDescriptor getEjbBundleDescriptor();

    /**
     * Gets the alternative name of this bean.
     */

    public String getAlternativeName();

    /**
     * Sets the name of this bean's implementation class.
     */

    public void setEjbClassName(String className);

    /**
     * Gets the name of this bean's implementation class.
     */

    public String getEjbClassName();

    /**
     * Each of the four implementation class names has its own setter and getter. Nothing in this
     * interface ties the remote pair to the local pair.
     */
    public void setRemoteHomeImplClassName(String name);

    public String getRemoteHomeImplClassName();

    public void setLocalHomeImplClassName(String name);

    public String getLocalHomeImplClassName();

    public void setEJBLocalObjectImplClassName(String name);

    public String getEJBLocalObjectImplClassName();

    public void setEJBObjectImplClassName(String name);

    public String getEJBObjectImplClassName();

    /**
     * Returns the transaction mngmt type: CONTAINER or BEAN.
     * 
     */

    public String getTransactionType();

    /**
     * Expected values are CONTAINER_TRANSACTION_TYPE or BEAN_TRANSACTION_TYPE. The parameter is a
     * plain String, so the compiler does not enforce this.
     */
    public void setTransactionType(String txType);

    /**
     * Returns : the list of possible ContainerTransaction attributes for this
     * Ejb.
     * 
     * 
     */

    public Vector getPossibleTransactionAttributes();

    /**
     * Sets whether the bean uses caller identity.
     */

    public void setUsesCallerIdentity(boolean usesCallerIdentity);

    /**
     * Does the bean use caller identity?
     */

    public boolean getUsesCallerIdentity();

    /**
     * Get the role-name to be used for the bean's default security identity.
     */

    public String getSecurityIdentityDescription();

    /**
     * Set the role-name to be used for the bean's default security identity.
     */

    public void setSecurityIdentityDescription(String sid);

    /**
     * Per-language forms of the security identity description, each LangKeeper carrying a language
     * and its text. They sit beside the single-String form above.
     */
    public Set getSecurityIdentityDescriptionSet();

    public void addSecurityIdentityDescription(LangKeeper sid);

    public void removeSecurityIdentityDescription(LangKeeper sid);

    /**
     * Sets the run-as security identity to be used for the bean's methods.
     */

    public void setRunAsIdentity(RunAsIdentityDescriptor desc);

    /**
     * Counterpart of setRunAsIdentity.
     */
    public RunAsIdentityDescriptor getRunAsIdentity();

    /**
     * Returns : the Container transactions for all methods of this EJB's home
     * and remote interface.
     * 
     * 
     */

    public Hashtable getMethodContainerTransactions();

    /**
     * Sets : the container transaction for a specific method.
     * 
     */

    public void setContainerTransactionFor(MethodDescriptor methodDescriptor, ContainerTransaction containerTransaction);

    /**
     * Overload that takes a reflective Method instead of the MethodDescriptor form above.
     */
    public void setContainerTransactionFor(Method method, ContainerTransaction containerTransaction);

    /**
     * Replaces the whole per-method table that getMethodContainerTransactions returns. The
     * Hashtable is raw, so key and value types are not checked at compile time.
     */
    public void setMethodContainerTransactions(Hashtable containerTransactions);

    /**
     * Same as the one-argument form, with an isBeingRead flag passed through to the
     * implementation.
     */
    public void setMethodContainerTransactions(Hashtable containerTransactions, boolean isBeingRead);

    /**
     * Gets : the container transaction for a specific method.
     * 
     */

    public ContainerTransaction getContainerTransactionFor(MethodDescriptor methodDescriptor);

    public ContainerTransaction getContainerTransactionFor(Method method);

    /**
     * Separate lookup from getContainerTransactionFor(Method) with the same argument. Callers must
     * choose between the two variants deliberately.
     */
    public ContainerTransaction getContainerTransactionForForce(Method method);

    /**
     * Gets : the Iors associated with this EJB.
     * 
     */

    public Set getIORConfigurationDescriptors();

    /**
     * Adds one entry to the Set returned by getIORConfigurationDescriptors. Each entry holds one
     * bean's SSL and CSIv2 settings.
     */
    public void addIORConfigurationDescriptor(EjbIORConfigurationDescriptor iorInfo);

    /**
     * Returns : a Set of Strings repesenting the role names
     * 
     * 
     */

    public Set getPermissionedRoles();

    /**
     * Returns : the methods permissions of this EJB.
     * 
     * A Map of MethodPermission objects to Collection objects containing
     * MethodDescriptors in keys.
     * 
     */

    public Map getPermissionedMethodsByPermission();

    /**
     * Adds : a new MethodDescriptor to the method permissions of this EJB.
     * 
     */

    public void addPermissionedMethod(MethodPermission permission, MethodDescriptor methodDescriptor);

    /**
     * Removes : a MethodDescriptor from the method permissions of this EJB.
     * 
     */

    public void removePermissionedMethod(MethodPermission permission, MethodDescriptor methodDescriptor);

    /**
     * Get the methods permission information in map style
     */

    public Map getStyledPermissionedMethodsByPermission();

    /**
     * Returns : unspecified methods. These are methods to which no method
     * permission is set.
     * 
     * 
     */

    public Set getUncheckedMethodDescriptors();

    /**
     * Returns : the methods of this EJB that have an Exclude method permission.
     * 
     */

    public Set getExcludedMethodDescriptors();

    /**
     * Returns : the MethodPermissions associated with the given Method.
     * 
     * 
     */

    public Set getMethodPermissionsFor(Method method);

    /**
     * Returns : the MethodPermissions associated with the given
     * MethodDescriptor.
     * 
     * 
     */

    public Set getMethodPermissionsFor(MethodDescriptor methodDescriptor);

    /**
     * Returns a vector of duplicate ejb ref descriptors
     */

    public Vector getDuplicateEjbReferenceDescriptors();

    /**
     * Returns : a Set of EjbReferenceDescriptors.
     * 
     * 
     */

    public Set getEjbReferenceDescriptors();

    /**
     * Adds : An EjbReferenceDescriptor to this EJBDescriptor.
     * 
     * 
     * @param env
     *            the EJB reference descriptor.
     */

    public void addEjbReferenceDescriptor(EjbReferenceDescriptor env);

    /**
     * Web-side form of addEjbReferenceDescriptor. It takes EjbReference, which
     * EjbReferenceDescriptor extends.
     */
    public void addEjbReference(EjbReference ejbRef);

    /**
     * Removes : An EjbReferenceDescriptor from this EJBDescriptor.
     * 
     */

    public void removeEjbReferenceDescriptor(EjbReferenceDescriptor env);

    /**
     * Web-side counterpart of removeEjbReferenceDescriptor, taking the EjbReference supertype.
     */
    public void removeEjbReference(EjbReference ejbRef);

    /**
     * Returns : a Set of ResourceEnvReferenceDescriptor objects
     * 
     * 
     * @see #getResourceEnvReferenceDescriptors(boolean)
     */

    public Set getResourceEnvReferenceDescriptors();

    /**
     * Returns : a Set of ResourceEnvReferenceDescriptor objects
     * 
     * 
     */

    public Set getResourceEnvReferenceDescriptors(boolean forceResolution);

    /**
     * Returns a vector of duplicate resource env ref descriptors
     */

    public Vector getDuplicateResourceEnvReferenceDescriptors();

    /**
     * Adds : A ResourceEnvReferenceDescriptor to this EJBDescriptor.
     */

    public void addResourceEnvReferenceDescriptor(ResourceEnvReferenceDescriptor desc);

    /**
     * Removes : A ResourceEnvReferenceDescriptor from this EJBDescriptor.
     */

    public void removeResourceEnvReferenceDescriptor(ResourceEnvReferenceDescriptor env);

    /**
     * Returns : a Set of ResolvedResourceReferenceDescriptor objects
     * 
     * 
     * @see #getResourceReferenceDescriptors(boolean)
     */

    public Set getResourceReferenceDescriptors();

    /**
     * Returns : a Set of ResolvedResourceReferenceDescriptor objects
     * 
     * 
     */

    public Set getResourceReferenceDescriptors(boolean forceResolution);

    /**
     * Returns a vector of duplicate resource ref descriptors
     */

    public Vector getDuplicateResourceReferenceDescriptors();

    /**
     * Adds : A ResourceReferenceDescriptor to this EJBDescriptor.
     */

    public void addResourceReferenceDescriptor(ResourceReferenceDescriptor desc);

    /**
     * Takes the web ResourceReference type rather than ResourceReferenceDescriptor.
     */
    public void addResourceReference(ResourceReference descriptor);

    /**
     * Removes : A ResourceReferenceDescriptor from this EJBDescriptor.
     */

    public void removeResourceReferenceDescriptor(ResourceReferenceDescriptor env);

    /**
     * Web-side removal counterpart of addResourceReference.
     */
    public void removeResourceReference(ResourceReference env);

    /**
     * search method for env properties, ejbRef, resEnvRef, resRef, roleRef
     */

    public EnvironmentProperty getEnvironmentPropertyByName(String name);

    /**
     * One of the by-name searches listed above, for EJB references.
     */
    public EjbReferenceDescriptor getEjbReferenceByName(String name);

    public ResourceEnvReferenceDescriptor getResourceEnvReferenceByName(String name);

    /**
     * EnvironmentProperty extends EnvironmentEntry, so both removal forms accept a property. The
     * entry form lets callers that hold only the web type remove one.
     */
    public void removeEnvironmentProperty(EnvironmentProperty env);

    public void removeEnvironmentEntry(EnvironmentEntry envEntry);

    public ResourceReferenceDescriptor getResourceReferenceByName(String name);

    /**
     * Returns : a Set of EnvironmentProperty objects
     * 
     * 
     */

    public Set getEnvironmentProperties();

    /**
     * Returns a vector of duplicate environment properties
     */

    public Vector getDuplicateEnvironmentProperties();

    /**
     * Adds : An EnvironmentProperty to this EJBDescriptor.
     * 
     * 
     * @param env
     *            the environment property.
     */

    public void addEnvironmentProperty(EnvironmentProperty env);

    /**
     * Web-side form of addEnvironmentProperty, taking the EnvironmentEntry supertype.
     */
    public void addEnvironmentEntry(EnvironmentEntry envEntry);

    /**
     * Set of RoleReference objects. Duplicates are reported through getDuplicateRoleReferences and
     * createMessageDuplicateRoleReference.
     */
    public Set getRoleReferences();

    /**
     * Returns a vector of duplicate role references
     */

    public Vector getDuplicateRoleReferences();

    /**
     * Adds : a RoleReference to this EJBDescriptor's Set of RoleReferences
     */

    public void addRoleReference(RoleReference ref);

    /**
     * Removes : a RoleReference from this EJBDescriptor's Set of RoleReferences
     */

    public void removeRoleReference(RoleReference ref);

    /**
     * Gets the role reference named name.
     * 
     * @return The role reference, or null when there is none of that name.
     * @param name
     *            The name of the role reference.
     */

    public RoleReference getRoleReferenceByName(String name);

    /**
     * Maximum number of beans in any one state PER identity with this
     * deployment id.
     * 
     * 
     */

    public String getClientMaxSize();

    /**
     * @param max
     *            the size
     */

    public void setClientMaxSize(String max);

    /**
     * Minimum number of beans in any one state PER identity with this
     * deployment id.
     * 
     * 
     */

    public String getPoolMinSize();

    /**
     * @param min
     *            the size
     */

    public void setPoolMinSize(String min);

    /**
     * Maximum number of beans in any one state AGGREGATED over all identities
     * with this deployment id.
     * 
     * 
     */

    public String getPoolMaxSize();

    /**
     * @param max
     *            the size
     */

    public void setPoolMaxSize(String max);

    /**
     * Maximum size of beans in ready state before container-initiated
     * passivation occurs AGGREGATED over all identities with this deployment
     * id.
     * 
     * 
     */

    public String getPassivationHighWatermark();

    /**
     * Returns the passivation ratio.
     */

    public String getPassivationRatio();

    /**
     * @param ratio
     *            the high watermark.
     */

    public void setPassivationHighWatermark(String ratio);

    /**
     * @param ratio
     *            the ratio.
     */

    public void setPassivationRatio(String ratio);

    /**
     * the time a bean timesout now getter
     * 
     * 
     */

    public String getEjbObjectRemovalTimeout();

    /**
     * the time a bean timesout now setter
     */

    public void setEjbObjectRemovalTimeout(String timeout);

    /**
     * the value in jndi-name field in ejb-jar.xml
     */

    public String getExternalName();

    /**
     * the value in jndi-name field in ejb-jar.xml
     */

    public void setExternalName(String name);

    /**
     * Returns : true if there are duplicate resource, environment property etc.
     * 
     * 
     */

    public boolean hasDuplicate();

    /**
     * Builds the message for one duplicate entry. There is one builder per kind of entry, matching
     * the getDuplicate methods above.
     */
    public String createMessageDuplicateEnvironmentProperty(EnvironmentEntry env);

    public String createMessageDuplicateEjbReferenceDescriptor(EjbReferenceDescriptor descriptor);

    public String createMessageDuplicateResourceReferenceDescriptor(ResourceReferenceDescriptor descriptor);

    public String createMessageDuplicateResourceEnvReferenceDescriptor(ResourceEnvReferenceDescriptor descriptor);

    public String createMessageDuplicateRoleReference(RoleReference descriptor);

    /**
     * The value in start order field.
     * 
     * @return The value as String.
     */

    public String getStartOrder();

    /**
     * Set the value in start order field
     * 
     * @param startOrder
     *            The string to set.
     */

    public void setStartOrder(String startOrder);

    /**
     * The getter asks whether pass-by-reference is supported, while the setter takes a plain flag.
     * Note that the two names differ.
     */
    public boolean isPassByReferenceSupported();

    public void setPassByReference(boolean bePassByReference);

    /**
     * Scheduling switch. The settings themselves are in getSchedulerDescriptor.
     */
    public boolean isSchedulingEnabled();

    public void setSchedulingEnabled(boolean schedulingEnabled);

    /**
     * Return whether this is Front EJB.
     * 
     * @return The Front EJB.
     */

    public boolean isFrontEjb();

    /**
     * Set whether this is Front EJB.
     */

    public void setIsFrontEjb(boolean isFrontEjb);

    /**
     * Per-method observation timeouts, each tying a MethodDescriptor to a timeout held as a
     * String. setEjbObservationTimeoutDescriptors replaces the whole Vector.
     */
    public Vector getEjbObservationTimeoutDescriptors();

    public void addEjbObservationTimeoutDescriptor(EjbObservationTimeoutDescriptor ejbObservationTimeout);

    public void removeEjbObservationTimeoutDescriptor(EjbObservationTimeoutDescriptor ejbObservationTimeout);

    public void setEjbObservationTimeoutDescriptors(Vector ejbObservationTimeouts);

    /**
     * Per-method transaction timeouts, in the same shape as the observation timeouts above.
     */
    public Vector getEjbTransactionTimeoutDescriptors();

    public void addEjbTransactionTimeoutDescriptor(EjbTransactionTimeoutDescriptor ejbTransactionTimeout);

    public void removeEjbTransactionTimeoutDescriptor(EjbTransactionTimeoutDescriptor ejbTransactionTimeout);

    public void setEjbTransactionTimeoutDescriptors(Vector ejbTransactionTimeouts);

    /**
     * Instance-Timeout now setter
     */

    public void setInstanceTimeout(String time);

    /**
     * Returns : Instance-Timeout.
     * 
     * 
     */

    public String getInstanceTimeout();

    /**
     * Scheduler settings, read together with isSchedulingEnabled.
     */
    public void setSchedulerDescriptor(SchedulerDescriptor schedulerDescriptor);

    public SchedulerDescriptor getSchedulerDescriptor();

    /**
     * Per-method timeout lookups by reflective Method return Strings, not numbers. Like
     * getContainerTransactionFor, each comes in a plain form and a ForForce form.
     */
    public String getObservationTimeoutForForce(Method method);

    public String getObservationTimeoutFor(Method method);

    public String getTransactionTimeoutFor(Method method);

    public String getTransactionTimeoutForForce(Method method);

    /**
     * Callback lists declared on the bean itself. Interceptor carries the same five lists:
     * around-invoke, post-construct, pre-destroy, post-activate and pre-passivate.
     */
    public Vector getAroundInvoke();

    public void addAroundInvoke(AroundInvoke aroundInvoke);

    public void removeAroundInvoke(AroundInvoke aroundInvoke);

    public Vector getPostConstruct();

    public void addPostConstruct(LifecycleCallback postConstruct);

    public void removePostConstruct(LifecycleCallback postConstruct);

    public Vector getPreDestroy();

    public void addPreDestroy(LifecycleCallback preDestroy);

    public void removePreDestroy(LifecycleCallback preDestroy);

    public Vector getPostActivate();

    public void addPostActivate(LifecycleCallback postActivate);

    public void removePostActivate(LifecycleCallback postActivate);

    public Vector getPrePassivate();

    public void addPrePassivate(LifecycleCallback prePassivate);

    public void removePrePassivate(LifecycleCallback prePassivate);

    /**
     * return the timeout-method in the descriptor.
     */

    public MethodDescriptor getTimeoutMethod();

    /**
     * Set timeout-method.
     */

    public void setTimeoutMethod(MethodDescriptor timeoutMethod);

    /**
     * Service references, message-destination references and message destinations. Each is a Set
     * with its own add and remove methods.
     */
    public Set getServiceRefs();

    public void addServiceRef(ServiceRefDescriptor servRef);

    public void removeServiceRef(ServiceRefDescriptor servRef);

    public Set getMsgDestRefs();

    public void addMsgDestRef(MessageDestinationRef msgDestRef);

    public void removeMsgDestRef(MessageDestinationRef msgDestRef);

    public Set getMsgDests();

    public void addMsgDest(MessageDestination msgDestHandlerRef);

    public void removeMsgDest(MessageDestination msgDest);

    /**
     * The owning application, distinct from the bundle returned by getEjbBundleDescriptor.
     */
    public Application getApplication();

    public String getLocalJndiName();

    /**
     * Unique id held as a long.
     */
    public long getUniqueId();

    /**
     * Raw Vector, so this signature does not fix the element type.
     */
    public Vector getFields();
}
