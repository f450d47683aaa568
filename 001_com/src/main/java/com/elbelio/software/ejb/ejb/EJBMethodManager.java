/*
 * Builds, for one EJB container, a MethodContext for each method of each client view the container
 * supports: remote and local home and component interfaces and the local and remote business
 * interfaces. It also builds single contexts for the stateful business-interface home create
 * method and the stateless timeout method. Each context goes through assign, which first fixes the
 * method attribute from the descriptor bridge and the method's declaring class. It then sets
 * security, transaction, observation timeout and cancel mode, and those later steps branch on the
 * attribute already set. Invokers later fetch contexts by interface type and index, and the
 * constructor also caches the remove contexts of the component views.
 */
package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.core.MethodContext.InterfaceType;
import com.elbelio.software.ejb.core.MethodContext.MethodAttribute;
import com.elbelio.software.ejb.deployment.MethodPermission;
import com.elbelio.software.ejb.ejb.biclient.local.SFSessionLocalBIHome;
import com.elbelio.software.ejb.ejb.biclient.remote.SFSessionRemoteBIHome;
import com.elbelio.software.ejb.ejb.timerservice.EJBTimerLogger;
import com.elbelio.software.ejb.ejb.util.EjbDescriptorBridge;
import com.elbelio.software.ejb.logger.ExceptionLog;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;

/**
 * Manages all applicable EJB method's invocation specifiers. EJB method can have
 * many specifiers to invoke any EJB method. 
 *
 */
public final class EJBMethodManager {

    // for debugging
    public static final boolean DEBUGGABLE = Boolean.getBoolean("ejbserver.container.mm.debug.enabled");

    /**
     * Owning container; its support flags, descriptor, application container and transaction
     * settings drive every choice made here.
     */
    public final EJBContainer ejbContainer;

    /**
     * Copied from the container before any context is built, because makeMethodContexts and
     * assignMethodAttribute both query it.
     */
    private final EjbDescriptorBridge ejbDescriptorBridge;

    /**
     * Contexts in the same order as the bridge's remote home method list, so an index into that
     * list selects the same method here; empty when remote is not supported.
     */
    public final MethodContext[] ejbHomeMethods;

    /**
     * Remote component contexts, indexed like the bridge's remote component method list; empty
     * without remote support.
     */
    public final MethodContext[] ejbObjectMethods;

    /**
     * Local home contexts, indexed like the bridge's local home method list; empty without local
     * support.
     */
    public final MethodContext[] ejbLocalHomeMethods;

    /**
     * Local component contexts, indexed like the bridge's local component method list; empty
     * without local support.
     */
    public final MethodContext[] ejbLocalObjectMethods;

    /**
     * Local business-interface contexts, indexed like the bridge's list; empty without local
     * business-interface support.
     */
    public final MethodContext[] ejbLocalBIMethods;

    /**
     * Remote business-interface contexts, indexed like the bridge's list; empty without remote
     * business-interface support.
     */
    public final MethodContext[] ejbRemoteBIMethods;

    /**
     * Non-null only for a stateful session container with local business-interface support.
     */
    public final MethodContext ejbLocalBIHomeMethod;

    /**
     * Non-null only for a stateful session container with remote business-interface support.
     */
    public final MethodContext ejbRemoteBIHomeMethod;

    /**
     * Non-null only for a stateless session container whose descriptor has a timeout method, and
     * then only if its transaction attribute passed the check in the constructor.
     */
    public final MethodContext ejbTimeoutMethod;

    /**
     * First remote component context whose attribute is REMOVE, or null if there is none or remote
     * is unsupported.
     */
    public final MethodContext ejbObjectRemove;

    /**
     * First local component context whose attribute is REMOVE, or null if there is none or local
     * is unsupported.
     */
    public final MethodContext ejbLocalObjectRemove;

    /**
     * Construct. Get an EJBMethodManager instance for given EJBContainer.
     * 
     * @param ejbContainer
     *            the EJBContainer
     */
    public EJBMethodManager(EJBContainer ejbContainer) {
        // The assignments that follow each write a final field exactly once on every branch; a
        // branch that threw instead leaves no manager at all.
        this.ejbContainer = ejbContainer;
        this.ejbDescriptorBridge = ejbContainer.ejbDescriptorBridge;

        // The component contexts must be built before the remove lookup, because findMethodContext
        // iterates the array field and would fail on a still-unassigned array.
        if (this.ejbContainer.supportsRemote) {

            this.ejbHomeMethods = makeMethodContexts(this.ejbDescriptorBridge.getRemoteHomeMethods(),
                    InterfaceType.EJB_REMOTE_HOME);
            this.ejbObjectMethods = makeMethodContexts(this.ejbDescriptorBridge.getRemoteComponentMethods(),
                    InterfaceType.EJB_REMOTE_COMPONENT);

            // Picks the first remote component context classified as REMOVE; if the bridge flags
            // none, the field stays null.
            this.ejbObjectRemove = this.getMethodContext(InterfaceType.EJB_REMOTE_COMPONENT,
                    MethodAttribute.REMOVE);
        } else {
            // Empty arrays rather than null keep findMethodContext and array-based lookups from
            // failing; any index into them throws ArrayIndexOutOfBoundsException.
            this.ejbHomeMethods = new MethodContext[0];
            this.ejbObjectMethods = new MethodContext[0];
            this.ejbObjectRemove = null;
        }

        if (this.ejbContainer.supportsLocal) {

            this.ejbLocalHomeMethods = makeMethodContexts(this.ejbDescriptorBridge.getLocalHomeMethods(),
                    InterfaceType.EJB_LOCAL_HOME);
            this.ejbLocalObjectMethods = makeMethodContexts(this.ejbDescriptorBridge.getLocalComponentMethods(),
                    InterfaceType.EJB_LOCAL_COMPONENT);
            
            this.ejbLocalObjectRemove = this.getMethodContext(InterfaceType.EJB_LOCAL_COMPONENT,
                    MethodAttribute.REMOVE);
        } else {
            this.ejbLocalHomeMethods = new MethodContext[0];
            this.ejbLocalObjectMethods = new MethodContext[0];
            this.ejbLocalObjectRemove = null;
        }

        // Business-interface methods get no cached remove context; their remove methods are marked
        // BI_REMOVE or BI_REMOVE_WITH_RETAIN_IF_EXCEPTION per method instead.
        if (this.ejbContainer.supportsLocalBI) {
            this.ejbLocalBIMethods = makeMethodContexts(this.ejbDescriptorBridge.getLocalBIMethods(),
                    InterfaceType.EJB_LOCAL_BI);
        } else {
            this.ejbLocalBIMethods = new MethodContext[0];
        }

        // BIHome#create() exists only for Stateful Session Beans
        if (this.ejbContainer.supportsLocalBI && this.ejbContainer.isStatefulSession) {
            // simulate SFSessionLocalBIHome#create()
            try {
                // A null parameter-type array is treated by getMethod as no parameters, so this
                // resolves the no-argument create.
                this.ejbLocalBIHomeMethod = new MethodContext(SFSessionLocalBIHome.class.getMethod("create",
                        (Class[]) null), InterfaceType.EJB_LOCAL_BI_HOME);
                assign(this.ejbLocalBIHomeMethod);

            } catch (NoSuchMethodException nsme) {
                // The failure is logged and then rethrown unchecked, which aborts construction of
                // the whole manager.
                ExceptionLog.putCatchTrace("NoSuchMethodException", nsme,
                        "com.elbelio.software.ejb.ejb.EJBMethodManager.EJBMethodManager",
                        "com/elbelio/software/ejb/ejb/EJBMethodManager.java", 146);
                throw new RuntimeException(nsme);
            }
        } else {
            this.ejbLocalBIHomeMethod = null;
        }

        if (this.ejbContainer.supportsRemoteBI) {
            this.ejbRemoteBIMethods = makeMethodContexts(this.ejbDescriptorBridge.getRemoteBIMethods(),
                    InterfaceType.EJB_REMOTE_BI);
        } else {
            this.ejbRemoteBIMethods = new MethodContext[0];
        }

        // BIHome#create() exists only for Stateful Session Beans
        if (this.ejbContainer.supportsRemoteBI && this.ejbContainer.isStatefulSession) {
            // simulate SFSessionRemoteBIHome#create()
            try {
                this.ejbRemoteBIHomeMethod = new MethodContext(SFSessionRemoteBIHome.class.getMethod("create",
                        (Class[]) null), InterfaceType.EJB_REMOTE_BI_HOME);
                assign(this.ejbRemoteBIHomeMethod);

            } catch (NoSuchMethodException nsme) {
                ExceptionLog.putCatchTrace("NoSuchMethodException", nsme,
                        "com.elbelio.software.ejb.ejb.EJBMethodManager.EJBMethodManager",
                        "com/elbelio/software/ejb/ejb/EJBMethodManager.java", 168);
                throw new RuntimeException(nsme);
            }
        } else {
            this.ejbRemoteBIHomeMethod = null;
        }

        // Only a stateless session container gets a timeout context; for every other container the
        // field stays null even if the descriptor names a timeout method.
        if ((this.ejbContainer instanceof SLSessionContainer) && ejbDescriptorBridge.hasTimeoutMethod()) {
            this.ejbTimeoutMethod = new MethodContext(ejbDescriptorBridge.getTimeoutMethod(),
                    InterfaceType.EJB_TIMEDOBJECT);
            assign(this.ejbTimeoutMethod);
            // The attribute is a position in EJBTransactionManager.transactionAttributes, set by
            // assign; only positions 0, 1, 2 and 4 are accepted for the timeout method. A
            // container that does not manage transactions always gets 1 and passes.
            switch (this.ejbTimeoutMethod.transactionAttribute) {

            case 0:
            case 1:
            case 2:
            case 4:
                break;
            default:
                // The error text is built from the container name and the name the list holds at
                // the rejected position, then thrown so the container cannot be set up.
                String message = EJBTimerLogger.logErrorAndGetMessage("KDJE43158-E", this.ejbContainer.getEJBName(),
                        EJBTransactionManager.transactionAttributes.get(
                                this.ejbTimeoutMethod.transactionAttribute).toString());
                throw new RuntimeException(message);
            }
        } else {
            // Also null when the descriptor reports no timeout method, so an EJB_TIMEDOBJECT
            // lookup then yields null.
            this.ejbTimeoutMethod = null;
        }
    }

    /**
     * Get the MethodContext at the given index for the given InterfaceType.
     * 
     * @param interfaceType
     *            the InterfaceType
     * @param index
     *            the index of the method
     * @return the MethodContext at the index, or the single MethodContext of
     *         a BI home or timed object interface.
     */
    public final MethodContext getMethodContext(InterfaceType interfaceType,
            int index) {
        // Array-backed types index directly, so the caller's index must come from the same bridge
        // list order used in makeMethodContexts. The three single-context types ignore the index.
        switch (interfaceType) {
        case EJB_REMOTE_HOME:
            return this.ejbHomeMethods[index];
        case EJB_REMOTE_COMPONENT:
            return this.ejbObjectMethods[index];
        case EJB_LOCAL_HOME:
            return this.ejbLocalHomeMethods[index];
        case EJB_LOCAL_COMPONENT:
            return this.ejbLocalObjectMethods[index];
        case EJB_LOCAL_BI:
            return this.ejbLocalBIMethods[index];
        case EJB_REMOTE_BI:
            return this.ejbRemoteBIMethods[index];
        case EJB_LOCAL_BI_HOME:
            // May be null, e.g. for a stateless container, since only stateful session containers
            // build this context.
            return this.ejbLocalBIHomeMethod;
        case EJB_REMOTE_BI_HOME:
            return this.ejbRemoteBIHomeMethod;
        case EJB_TIMEDOBJECT:
            return this.ejbTimeoutMethod;
        default:
            // Unlike the private lookup below, an unknown type here is an error rather than a null
            // result.
            throw new IllegalArgumentException();
        }
    }

    /**
     * Get a MethodContext which has the same InterfaceType and
     * MethodAttribute to input InterfaceType and MethodAttribute
     * 
     * @param interfaceType
     *            the InterfaceType
     * @param methodAttribute
     *            the MethodAttribute
     * @return the MethodContext that has the same InterfaceType and
     *         MethodAttribute.
     */
    private final MethodContext getMethodContext(InterfaceType interfaceType,
            MethodAttribute methodAttribute) {
        // Used only during construction; for the single-context types the attribute is not checked
        // and the stored context (possibly null) is returned as is.
        switch (interfaceType) {
        case EJB_REMOTE_HOME:
            return findMethodContext(this.ejbHomeMethods, methodAttribute);
        case EJB_REMOTE_COMPONENT:
            return findMethodContext(this.ejbObjectMethods, methodAttribute);
        case EJB_LOCAL_HOME:
            return findMethodContext(this.ejbLocalHomeMethods, methodAttribute);
        case EJB_LOCAL_COMPONENT:
            return findMethodContext(this.ejbLocalObjectMethods,
                    methodAttribute);
        case EJB_LOCAL_BI:
            return findMethodContext(this.ejbLocalBIMethods, methodAttribute);
        case EJB_REMOTE_BI:
            return findMethodContext(this.ejbRemoteBIMethods, methodAttribute);
        case EJB_LOCAL_BI_HOME:
            return this.ejbLocalBIHomeMethod;
        case EJB_REMOTE_BI_HOME:
            return this.ejbRemoteBIHomeMethod;
        case EJB_TIMEDOBJECT:
            return this.ejbTimeoutMethod;
        default:
            // An unmatched type yields null here, whereas the public overload throws.
            return null;
        }
    }

    /**
     * Looking for a MethodContext which has the MethodAttribute.
     * 
     * @param methodContexts
     *            the MethodContexts used for looking for
     * @param methodAttribute
     *            the MethodAttribute
     * @return the MethodContext that has the same MethodAttribute
     */
    private final MethodContext findMethodContext(
            MethodContext[] methodContexts, MethodAttribute methodAttribute) {
        // Linear scan in array order returning the first context whose attribute matches by
        // identity; an empty array or no match yields null.
        for (MethodContext methodContext : methodContexts) {
            if (methodAttribute == methodContext.methodAttribute) {
                return methodContext;
            }
        }
        return null;
    }

    /**
     * Make one MethodContext for each given EJB method.
     * 
     * @param ejRMethods
     *            the EJB methods for MethodContexts
     * @param interfaceType
     *            the InterfaceType
     * @return the MethodContexts created for the EJB methods, with their
     *         attributes assigned.
     */
    private final MethodContext[] makeMethodContexts(List<Method> ejRMethods,
            InterfaceType interfaceType) {
        // One slot per listed method; an empty list gives an empty array, never null.
        MethodContext[] methodContexts = new MethodContext[ejRMethods.size()];

        for (int i = 0; i < ejRMethods.size(); i++) {
            // Position i in the list becomes position i in the array, which is what lets
            // getMethodContext resolve an index supplied by callers.
            methodContexts[i] = new MethodContext(ejRMethods.get(i),
                    interfaceType);
            assign(methodContexts[i]);
        }
        return methodContexts;
    }

    /**
     * Set the MethodAttribute, SecurityAttribute, TransactionAttribute,
     * observation timeout and cancel mode to a MethodContext appropriately.
     * 
     * @param methodContext
     *            the MethodContext
     */
    private final void assign(MethodContext methodContext) {
        // Order matters: the method attribute is set first because the security, transaction and
        // observation-timeout steps all branch on it.
        this.assignMethodAttribute(methodContext);
        this.assignSecurityAttribute(methodContext);
        this.assignTransactionAttribute(methodContext);
        this.assignMethodObservationTimeout(methodContext);
        this.assignMethodCancel(methodContext);
    }

    /**
     * Set the MethodAttribute to a MethodContext appropriately.
     * 
     * @param methodContext
     *            the MethodContext
     */
    private void assignMethodAttribute(MethodContext methodContext) {

        // Create and remove checks come from the descriptor bridge and win over the
        // declaring-class test. Methods of the container-supplied base interfaces are then told
        // apart from user methods by exact class identity.
        switch (methodContext.interfaceType) {

        case EJB_REMOTE_HOME:

            // Create is tested before remove, so a method the bridge reports as both becomes
            // CREATE.
            if (this.ejbDescriptorBridge.isCreateOnRemoteHome(methodContext.method)) {
                methodContext.methodAttribute = MethodAttribute.CREATE;
            } else if (this.ejbDescriptorBridge.isRemoveMethodOnHomeInterface(methodContext.method)) {
                methodContext.methodAttribute = MethodAttribute.REMOVE;

            }
            else {
                // Compared with ==, so only methods whose declaring class is EJBHome itself land
                // in this branch; anything declared on the user's home interface becomes HOME.
                Class<?> methodDeclaringClass = methodContext.method.getDeclaringClass();
                if (EJBHome.class == methodDeclaringClass) {
                    // javax.ejb.EJBHome's instance method
                    String methodName = methodContext.method.getName();
                    // For example getHomeHandle gives GET_HOME_HANDLE, while any other EJBHome
                    // method not already taken by the remove check gives CONTAINER.
                    methodContext.methodAttribute = methodName.equals("getEJBMetaData") ? MethodAttribute.GET_EJB_METADATA
                            : (methodName.equals("getHomeHandle") ? MethodAttribute.GET_HOME_HANDLE
                                    : MethodAttribute.CONTAINER);
                } else {
                    // User-defined Home interface method
                    methodContext.methodAttribute = MethodAttribute.HOME;
                }
            }
            break;

        case EJB_REMOTE_COMPONENT:
            // Component views have no create case; remove is checked first and everything else is
            // split by declaring class.
            if (this.ejbDescriptorBridge.isRemoveMethodOnComponentInterface(methodContext.method)) {
                methodContext.methodAttribute = MethodAttribute.REMOVE;
            } else {
                Class<?> methodDeclaringClass = methodContext.method.getDeclaringClass();
                if (EJBObject.class == methodDeclaringClass) {
                    // javax.ejb.EJBObject's instance method
                    String methodName = methodContext.method.getName();
                    // Four EJBObject method names map to their own attributes; any other EJBObject
                    // method, e.g. one not flagged as remove, becomes CONTAINER.
                    methodContext.methodAttribute = methodName.equals("getEJBHome") ? MethodAttribute.GET_EJB_HOME
                            : (methodName.equals("getPrimaryKey") ? MethodAttribute.GET_PRIMARY_KEY
                                    : (methodName.equals("getHandle") ? MethodAttribute.GET_HANDLE
                                            : (methodName.equals("isIdentical") ? MethodAttribute.IS_IDENTICAL
                                                    : MethodAttribute.CONTAINER)));
                } else {
                    // User-defined Remote interface method
                    methodContext.methodAttribute = MethodAttribute.OBJECT;
                }
            }
            break;

        case EJB_LOCAL_HOME:
            if (this.ejbDescriptorBridge.isCreateOnLocalHome(methodContext.method)) {
                methodContext.methodAttribute = MethodAttribute.CREATE;
            } else if (this.ejbDescriptorBridge.isRemoveMethodOnHomeInterface(methodContext.method)) {
                methodContext.methodAttribute = MethodAttribute.REMOVE;
            } else {
                Class<?> methodDeclaringClass = methodContext.method.getDeclaringClass();
                // Every EJBLocalHome method that is not a create or remove gets CONTAINER; there
                // is no per-name split as there is for the remote home.
                if (EJBLocalHome.class == methodDeclaringClass) {
                    // javax.ejb.EJBLocalHome's instance method
                    methodContext.methodAttribute = MethodAttribute.CONTAINER;
                } else {
                    // User-defined Local Home interface method
                    methodContext.methodAttribute = MethodAttribute.HOME;
                }
            }
            break;

        case EJB_LOCAL_COMPONENT:
            if (this.ejbDescriptorBridge.isRemoveMethodOnComponentInterface(methodContext.method)) {
                methodContext.methodAttribute = MethodAttribute.REMOVE;
            } else {
                Class<?> methodDeclaringClass = methodContext.method.getDeclaringClass();
                // Same identity test as the remote component case, but against EJBLocalObject.
                if (EJBLocalObject.class == methodDeclaringClass) {
                    // javax.ejb.EJBLocalObject's instance method
                    String methodName = methodContext.method.getName();
                    // The local variant has no handle method in this chain, so only three names
                    // get dedicated attributes before CONTAINER.
                    methodContext.methodAttribute = methodName.equals("getEJBLocalHome") ? MethodAttribute.GET_EJB_LOCAL_HOME
                            : (methodName.equals("getPrimaryKey") ? MethodAttribute.GET_PRIMARY_KEY
                                    : (methodName.equals("isIdentical") ? MethodAttribute.IS_IDENTICAL
                                            : MethodAttribute.CONTAINER));
                } else {
                    // User-defined Local interface method
                    methodContext.methodAttribute = MethodAttribute.OBJECT;
                }
            }
            break;

        case EJB_LOCAL_BI:
            if (this.ejbDescriptorBridge.isRemoveMethodOnLocalBI(methodContext.method)) {
                // Only remove methods are asked about retain-if-exception; for a non-remove method
                // that setting is never read.
                if (this.ejbDescriptorBridge.retainIfExceptionOnLocalBIMethod(methodContext.method)) {
                    methodContext.methodAttribute = MethodAttribute.BI_REMOVE_WITH_RETAIN_IF_EXCEPTION;
                } else {
                    methodContext.methodAttribute = MethodAttribute.BI_REMOVE;
                }
            } else {
                methodContext.methodAttribute = MethodAttribute.OBJECT;
            }
            break;

        case EJB_REMOTE_BI:
            if (this.ejbDescriptorBridge.isRemoveMethodOnRemoteBI(methodContext.method)) {
                if (this.ejbDescriptorBridge.retainIfExceptionOnRemoteBIMethod(methodContext.method)) {
                    methodContext.methodAttribute = MethodAttribute.BI_REMOVE_WITH_RETAIN_IF_EXCEPTION;
                } else {
                    methodContext.methodAttribute = MethodAttribute.BI_REMOVE;
                }
            } else {
                methodContext.methodAttribute = MethodAttribute.OBJECT;
            }
            break;

        case EJB_LOCAL_BI_HOME:
        case EJB_REMOTE_BI_HOME:
            // BI_HOME_CREATE later makes the security step authorize the method, the transaction
            // step use the session create value, and the observation-timeout step skip the
            // descriptor.
            methodContext.methodAttribute = MethodAttribute.BI_HOME_CREATE;
            break;

        case EJB_TIMEDOBJECT:
            // EJB_TIMEOUT also lets the security step skip permission checks for the timeout
            // callback.
            methodContext.methodAttribute = MethodAttribute.EJB_TIMEOUT;
            break;

        default:
            break;
        }
    }

    /**
     * Set the SecurityAttribute to a MethodContext appropriately.
     * 
     * @param methodContext
     *            the MethodContext
     */
    /** Whether one of the permissions is the excluded one (or, with false, the unchecked one). */
    private static boolean hasPermission(Set permissions, boolean excluded) {
        // The set is raw, so each element is cast to MethodPermission; an element of another type
        // throws ClassCastException. An empty set returns false.
        for (Iterator i = permissions.iterator(); i.hasNext();) {
            MethodPermission permission = (MethodPermission) i.next();
            // The flag selects which test is applied; the scan stops at the first match, so with
            // several permissions one excluded entry is enough to return true.
            if (excluded ? permission.isExcluded() : permission.isUnchecked()) {
                return true;
            }
        }
        return false;
    }

    private void assignSecurityAttribute(MethodContext methodContext) {
        // With security disabled, or for the home create and timeout callbacks, the method is
        // marked authorized up front and securityPermissions is not looked up.
        if ((this.ejbContainer.applicationContainer.isSecurityEnabled() == false)
                || (methodContext.methodAttribute == MethodAttribute.BI_HOME_CREATE)
                || (methodContext.methodAttribute == MethodAttribute.EJB_TIMEOUT)) {
            methodContext.securityAttribute = 1;
            methodContext.securityPermission = 3;
            methodContext.isAuthorized = true;
        }
        // If security checking be done, assign
        // appropriate securityAttribute to the
        // MethodContext.
        else {
            // The descriptor's permissions for this exact Method are stored on the context, so
            // later checks can read them without another lookup.
            methodContext.securityPermissions = this.ejbContainer.ejbDescriptor
                    .getMethodPermissionsFor(methodContext.method);
            // The size decides between the application-wide default mode (no real permission) and
            // the per-method rules below.
            int methodPermissionSize = methodContext.securityPermissions.size();

            // If there is not MethodPermission for the EJB method
            // Or, if the only MethodPermission is undefined
            if ((0 == methodPermissionSize)
                    || (1 == methodPermissionSize && ((MethodPermission) methodContext.securityPermissions
                            .iterator().next()).isUndefined())) {
                // Matched case-insensitively against none, all and role. For any other value,
                // including null, none of the three branches runs and this step sets no security
                // fields.
                String defaultSecurityMode = this.ejbContainer.applicationContainer.getDefaultSecurityMode();

                // the EJB method receives no invocation
                if ("none".equalsIgnoreCase(defaultSecurityMode)) {
                    // In mode none the method is left unauthorized with no default role, so it is
                    // not open to callers.
                    methodContext.securityAttribute = 2;
                    methodContext.securityPermission = 3;
                    methodContext.isAuthorized = false;
                }
                // the EJB method receives invocation by all roles
                else if ("all".equalsIgnoreCase(defaultSecurityMode)) {
                    methodContext.securityAttribute = 1;
                    methodContext.securityPermission = 3;
                    methodContext.isAuthorized = true;
                }
                // the EJB method is allowed for the default security role
                else if ("role".equalsIgnoreCase(defaultSecurityMode)) {
                    methodContext.securityAttribute = 0;
                    // Only this mode copies a default role onto the context, so
                    // defaultSecurityRole is meaningful only when securityAttribute is 0 via this
                    // path.
                    methodContext.defaultSecurityRole = this.ejbContainer.applicationContainer.getDefaultSecurityRole();
                    methodContext.securityPermission = 3;
                    methodContext.isAuthorized = false;
                }
            } else {
                // Explicit permissions always give securityAttribute 0, and the permission value
                // is chosen below from the excluded and unchecked flags.
                methodContext.securityAttribute = 0;

                // The excluded list is checked before the unchecked list, so a method that appears
                // in both gets permission 2. The permissions found name the method by name and
                // parameters, by name alone or as "*".
                if (hasPermission(methodContext.securityPermissions, true)) {
                    methodContext.securityPermission = 2;
                } else if (hasPermission(methodContext.securityPermissions, false)) {
                    methodContext.securityPermission = 1;
                } else {
                    methodContext.securityPermission = 3;
                }
                // Authorization is left to later checks against the stored permissions, so
                // isAuthorized starts false here.
                methodContext.isAuthorized = false;
            }
        }
    }

    /**
     * Set the TransactionAttribute to a MethodContext appropriately.
     * 
     * @param methodContext
     *            the MethodContext
     */
    private void assignTransactionAttribute(MethodContext methodContext) {
        // Without container-managed transactions every method gets attribute 1 and the descriptor
        // timeout is never read.
        if (this.ejbContainer.managesTransaction == false) {
            methodContext.transactionAttribute = 1;
        } else {
            // The early return below also skips the transaction-timeout lookup, so session create
            // and remove contexts never get a descriptor timeout.
            switch (methodContext.methodAttribute) {
            case CREATE:
            case REMOVE:
            case BI_HOME_CREATE:
                // Entity create and remove do not return here and fall through to the descriptor
                // lookup like any other method.
                if (this.ejbContainer.isSession) {
                    // Session bean create/remove methods get a fixed value
                    methodContext.transactionAttribute = 0;
                    return;
                }
                break;
            default:
                break;
            }
            EJBTransactionManager transactionManager = this.ejbContainer.transactionManager;
            // The value stored is a position in EJBTransactionManager.transactionAttributes, not a
            // name. An attribute string that is not in that list gives an index of -1; a method
            // the descriptor names no container transaction for runs as Required.
            com.elbelio.software.ejb.deployment.ContainerTransaction ct = this.ejbContainer.ejbDescriptor
                    .getContainerTransactionFor(methodContext.method);
            // For example a method with no container-transaction entry gets the index that
            // REQUIRED has in that list.
            methodContext.transactionAttribute = EJBTransactionManager.transactionAttributes
                    .indexOf(ct == null ? com.elbelio.software.ejb.deployment.ContainerTransaction.REQUIRED
                            : ct.getTransactionAttribute());

            // A null value means no timeout was configured, and the field keeps whatever the
            // context already held.
            String timeoutValue = this.ejbContainer.ejbDescriptor
                    .getTransactionTimeoutFor(methodContext.method);
            if (timeoutValue != null) {
                try {
                    // Parsed as an int; a non-numeric value such as "10s" throws and is only
                    // logged, leaving the previous value in place.
                    methodContext.transactionTimeout = Integer
                            .parseInt(timeoutValue);
                } catch (NumberFormatException nfe) {
                    // Logging is the only reaction; construction carries on with the remaining
                    // steps.
                    ExceptionLog.putCatchTrace("NumberFormatException", nfe,
                            "com.elbelio.software.ejb.ejb.EJBMethodManager.assignTransactionAttribute",
                            "com/elbelio/software/ejb/ejb/EJBMethodManager.java", 508);
                }
            }
        }
    }

    /**
     * Set the methodObservationTimeout to a MethodContext appropriately.
     * MethodObservationTimeoutValue specifies the unit by seconds(10^0) by
     * default.
     * 
     * @param methodContext
     *            the MethodContext
     */
    private void assignMethodObservationTimeout(MethodContext methodContext) {
        // Business-interface home create contexts never get an observation timeout from the
        // descriptor.
        if (methodContext.methodAttribute != MethodAttribute.BI_HOME_CREATE) {

            String timeoutValue = this.ejbContainer.ejbDescriptor
                    .getObservationTimeoutFor(methodContext.method);
            if (timeoutValue != null) {
                try {
                    // The descriptor value is in seconds and is stored in milliseconds, e.g. "30"
                    // becomes 30000.
                    methodContext.methodObsTimeout = Long.parseLong(timeoutValue) * 1000;
                } catch (NumberFormatException nfe) {
                    // A malformed value is logged and ignored, so the context keeps its earlier
                    // timeout.
                    ExceptionLog.putCatchTrace("NumberFormatException", nfe,
                            "com.elbelio.software.ejb.ejb.EJBMethodManager.assignMethodObservationTimeout",
                            "com/elbelio/software/ejb/ejb/EJBMethodManager.java", 531);
                }
            }
        }
    }

    /**
     * Set the methodCancel to a MethodContext appropriately.
     * 
     * @param methodContext
     *            the MethodContext
     */
    private void assignMethodCancel(MethodContext methodContext) {
        // The comparison is case-sensitive and tolerates null, so only the exact string "thread"
        // turns cancel on; null or "Thread" leaves it false.
        methodContext.cancel = "thread".equals(this.ejbContainer.applicationDescriptor
                .getMethodObservationRecoveryMode());
    }
}
