/*
 * Turns one enterprise bean's deployment descriptor into loaded classes, sorted method lists and
 * lookup tables that the rest of the container queries. The constructor runs a fixed chain of
 * setup steps. The first step loads the bean, home, component and business interface classes and
 * collects the bound interceptors. Later steps derive create, remove, init, timeout, exception and
 * interceptor data from those fields, then compute generated class names from the filled-in bridge
 * and load those classes only on request. After construction the state is only read, through
 * getters and through queries that decide interceptor chains, create and remove methods, and
 * rollback or system-exception handling.
 */
package com.elbelio.software.ejb.ejb.util;

import com.elbelio.software.ejb.core.EnteringTimeoutException;
import com.elbelio.software.ejb.deployment.ApplicationException;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.deployment.InitMethod;
import com.elbelio.software.ejb.deployment.Interceptor;
import com.elbelio.software.ejb.deployment.InterceptorBinding;
import com.elbelio.software.ejb.deployment.Interceptors;
import com.elbelio.software.ejb.deployment.MethodDescriptor;
import com.elbelio.software.ejb.deployment.RemoveMethod;
import com.elbelio.software.ejb.di.DIException;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.SessionBean;
import javax.ejb.TimedObject;
import javax.ejb.Timer;
import javax.interceptor.InvocationContext;

/**
 * Holds every value resolved from the descriptor at construction time. A feature the bean does not
 * offer (local view, remote view, a business interface kind, stateful init) leaves its related
 * fields null rather than empty.
 */
public class EjbDescriptorBridge {

    /**
     * Source of every name and setting read by the setup steps; also consulted again later by
     * beforeEjb21.
     */
    private EjbDescriptor ejbDescriptor;
    /**
     * Used for every class load, including generated classes and application exceptions, so all
     * resolved classes share this loader's view.
     */
    private ClassLoader classLoader;

    private boolean isStatelessSession;
    private boolean isStatefulSession;
    /**
     * True when the bundle declares EJB 1.1 or 2.0; it stops setupGeneratedClasses from loading
     * the callback wrapper and invocation context classes.
     */
    private boolean beforeEjb20;

    private String ejbName;
    private String jndiName;
    private String optionalJndiName;
    private String localJndiName;
    private String ejbId;
    private String ejbClassName;
    private Class ejbClass;
    /**
     * Public methods of the bean class, inherited ones included; scanned for no-arg ejbCreate and
     * ejbRemove fallbacks.
     */
    private Method[] ejbClassMethods;

    /**
     * Each of these four flags is set only in setup: the two interface flags when a home class
     * name is present, the two business interface flags when at least one business interface name
     * is declared.
     */
    private boolean isLocalInterfaceSupported;
    private boolean isRemoteInterfaceSupported;
    private boolean isLocalBISupported;
    private boolean isRemoteBISupported;

    private String localHomeClassName;
    private Class localHomeClass;
    private List<Method> localHomeMethods;
    private String localHomeImplClassName;
    private Class localHomeImplClass;
    /**
     * Subset of localHomeMethods whose name starts with "create" and whose return type is exactly
     * the local component class.
     */
    private List<Method> createMethodsOnLocalHome;

    private String localComponentClassName;
    private Class localComponentClass;
    private List<Method> localComponentMethods;

    private String localComponentImplClassName;
    private Class localComponentImplClass;

    private String remoteHomeClassName;
    private Class remoteHomeClass;
    private List<Method> remoteHomeMethods;
    private String remoteHomeImplClassName;
    private Class remoteHomeImplClass;
    private List<Method> createMethodsOnRemoteHome;

    private String remoteComponentClassName;
    private Class remoteComponentClass;
    private List<Method> remoteComponentMethods;
    private String remoteComponentImplClassName;
    private Class remoteComponentImplClass;

    private Collection<String> localBIClassNames;
    private Collection<Class> localBIClasses;
    private List<Method> localBIMethods;
    private String localBIProxyImplClassName;
    private Class localBIProxyImplClass;

    private String localBIClientSideProxyImplClassName;
    private Class localBIClientSideProxyImplClass;

    /**
     * Keys are the local business interface methods that match a descriptor remove method; the
     * value is that method's retain-if-exception flag.
     */
    private Map<Method, Boolean> removesOnLocalBI;

    private Collection<String> remoteBIClassNames;
    private Collection<Class> remoteBIClasses;
    private List<Method> remoteBIMethods;
    private String remoteBIProxyInterfaceClassName;
    private Class remoteBIProxyInterfaceClass;

    private String remoteBIProxyImplClassName;
    private Class remoteBIProxyImplClass;

    private String remoteBIClientSideProxyImplClassName;
    private Class remoteBIClientSideProxyImplClass;

    private Map<Method, Boolean> removesOnRemoteBI;

    /**
     * Stays null when the bean neither implements TimedObject with ejbTimeout(Timer) nor names a
     * timeout method in its descriptor.
     */
    private Method timeoutMethod = null;

    /**
     * Keyed by the declared exception class; lookups also match subclasses through
     * isAssignableFrom.
     */
    private Map<Class<?>, Boolean> applicationExceptionToRollbackMap;

    private String callbackWrapperClassName;
    private Class callbackWrapperClass;

    private List<Method> initMethods;
    /**
     * Maps each home create method to the bean method that initializes a stateful instance; filled
     * only for stateful session beans.
     */
    private Map<Method, Method> createOnLocalHomeToInitMap;
    private Map<Method, Method> createOnRemoteHomeToInitMap;

    /**
     * Every interceptor class bound to this bean at class or method level, each name once;
     * getInterceptorIndex reports positions in this list.
     */
    private List<String> boundInterceptorClassNames;
    private List<Class> boundInterceptorClasses;
    private List<String> classLevelInterceptorClassNames;
    private List<InterceptorBinding> methodLevelInterceptorBindings;

    /**
     * Keyed by interceptor class name; a class gets an entry only when it declares at least one
     * method of that kind.
     */
    private Map<String, List<Method>> aroundInvokeMethodsMap;
    private Map<String, List<Method>> postConstructMethodsMap;
    private Map<String, List<Method>> preDestroyMethodsMap;
    private List<Method> aroundInvokeMehtodsOnEjb;
    private List<Method> postConstructMethodsOnEjb;
    private List<Method> preDestroyMethodsOnEjb;

    private String invocationContextClassName;
    private Class invocationContextClass;

    /**
     * The setup order matters: setup must run first because the later steps read ejbClass, the
     * method lists, the support flags and boundInterceptorClasses. Any ClassNotFoundException, or
     * the RuntimeException from a home create method with no matching init method, aborts
     * construction. With generateClasses false the generated class names are still computed but
     * their Class fields stay null.
     */
    public EjbDescriptorBridge(EjbDescriptor ejbDescriptor, ClassLoader classLoader, boolean generateClasses)
            throws ClassNotFoundException {
        this.ejbDescriptor = ejbDescriptor;
        this.classLoader = classLoader;

        setup();
        setupCreateMethods();
        setupRemoveMethods();
        setupInitMethods();
        setupTimeoutMethod();
        setupApplicationExceptions();
        setupBoundInterceptors();
        setupInterceptorMethods();
        // Names are derived after all other state is filled in, since GeneratedClassNames receives
        // the bridge itself.
        setupGeneratedClassNames();
        if (generateClasses) {
            setupGeneratedClasses();
        }
    }

    private void setup() throws ClassNotFoundException {
        if (ejbDescriptor instanceof EjbSessionDescriptor) {
            // A session descriptor that reports neither stateless nor stateful leaves both flags
            // false.
            if (((EjbSessionDescriptor) ejbDescriptor).isStateless()) {
                isStatelessSession = true;
            } else if (((EjbSessionDescriptor) ejbDescriptor).isStateful()) {
                isStatefulSession = true;
            }
        }

        EjbBundleDescriptor ejbBundleDescriptor = ejbDescriptor.getEjbBundleDescriptor();
        beforeEjb20 = ejbBundleDescriptor.isEJB11() || ejbBundleDescriptor.isEJB20();

        ejbName = ejbDescriptor.getEjbName();
        jndiName = ejbDescriptor.getJndiName();
        optionalJndiName = ejbDescriptor.getExternalName();
        localJndiName = ejbDescriptor.getLocalJndiName();
        ejbId = ejbDescriptor.getId();
        ejbClassName = ejbDescriptor.getEjbClassName();
        // A bean class the loader cannot find throws ClassNotFoundException out of the
        // constructor.
        ejbClass = classLoader.loadClass(ejbClassName);
        ejbClassMethods = ejbClass.getMethods();

        localHomeClassName = ejbDescriptor.getLocalHomeClassName();
        // The local home name alone decides local view support; the component class is then loaded
        // from the descriptor's local class name.
        if (localHomeClassName != null) {
            isLocalInterfaceSupported = true;
            localHomeClass = classLoader.loadClass(localHomeClassName);
            // Methods come from MethodSorter, so the list order is whatever that sorter gives, not
            // reflection order.
            localHomeMethods = Arrays.asList(MethodSorter.getSortedMethods(localHomeClass));
            localComponentClassName = ejbDescriptor.getLocalClassName();
            localComponentClass = classLoader.loadClass(localComponentClassName);
            localComponentMethods = Arrays.asList(MethodSorter.getSortedMethods(localComponentClass));
        }

        remoteHomeClassName = ejbDescriptor.getHomeClassName();
        if (remoteHomeClassName != null) {
            isRemoteInterfaceSupported = true;
            remoteHomeClass = classLoader.loadClass(remoteHomeClassName);
            remoteHomeMethods = Arrays.asList(MethodSorter.getSortedMethods(remoteHomeClass));
            remoteComponentClassName = ejbDescriptor.getRemoteClassName();
            remoteComponentClass = classLoader.loadClass(remoteComponentClassName);
            remoteComponentMethods = Arrays.asList(MethodSorter.getSortedMethods(remoteComponentClass));
        }

        if (ejbDescriptor instanceof EjbSessionDescriptor) {
            // Copying into a HashSet drops duplicate interface names. An empty set is turned into
            // null so the support flag below stays false; beans that are not sessions also keep
            // null.
            localBIClassNames = new HashSet<String>(((EjbSessionDescriptor) ejbDescriptor).getBusinessLocal());
            if (localBIClassNames != null && localBIClassNames.isEmpty()) {
                localBIClassNames = null;
            }
        }
        // Both business interface lists are built over all declared interfaces of one kind, merged
        // into a single sorted method list.
        if (localBIClassNames != null) {
            isLocalBISupported = true;
            localBIClasses = ClassUtil.loadClasses(localBIClassNames, classLoader);
            localBIMethods = Arrays.asList(MethodSorter.getSortedMethods(localBIClasses));
        }

        if (ejbDescriptor instanceof EjbSessionDescriptor) {
            remoteBIClassNames = new HashSet<String>(((EjbSessionDescriptor) ejbDescriptor).getBusinessRemote());
            if (remoteBIClassNames != null && remoteBIClassNames.isEmpty()) {
                remoteBIClassNames = null;
            }
        }
        if (remoteBIClassNames != null) {
            isRemoteBISupported = true;
            remoteBIClasses = ClassUtil.loadClasses(remoteBIClassNames, classLoader);
            remoteBIMethods = Arrays.asList(MethodSorter.getSortedMethods(remoteBIClasses));
        }

        // interceptor
        Set set = new HashSet();
        // Gathers interceptor class names from every binding for this bean, class-level and
        // method-level alike. The set removes duplicates but leaves their order unspecified, and
        // that order fixes the indexes returned by getInterceptorIndex.
        List interceptorBinding = ejbDescriptor.getEjbBundleDescriptor().getInterceptorBinding();
        if (interceptorBinding != null) {
            for (Iterator it = interceptorBinding.iterator(); it.hasNext();) {
                InterceptorBinding binding = (InterceptorBinding) it.next();
                if (binding.getEjbName().equals(this.ejbName)) {
                    set.addAll(binding.getInterceptorClass());
                }
            }
        }

        // Converts the name set to a fixed list so indexes stay stable for the life of the bridge.
        boundInterceptorClassNames = Arrays.asList((String[]) set.toArray(new String[0]));
        boundInterceptorClasses = (List<Class>) ClassUtil.loadClasses(boundInterceptorClassNames, classLoader);
    }

    private void setupCreateMethods() {
        if (isLocalInterfaceSupported) {
            // Relies on the home method lists and component classes loaded in setup, so this step
            // must follow it.
            createMethodsOnLocalHome = getCreateMethods(localHomeMethods, localComponentClass);
        }
        if (isRemoteInterfaceSupported) {
            createMethodsOnRemoteHome = getCreateMethods(remoteHomeMethods, remoteComponentClass);
        }
    }

    private void setupRemoveMethods() {
        if (isLocalBISupported) {
            // Only business interfaces carry descriptor-declared remove methods; component
            // interface removes are judged by signature in the isRemoveMethodOn... queries.
            removesOnLocalBI = getRemovesOnBI(localBIMethods);
        }
        if (isRemoteBISupported) {
            removesOnRemoteBI = getRemovesOnBI(remoteBIMethods);
        }
    }

    private void setupInitMethods() {
        // Init resolution applies only to stateful session beans; for other beans initMethods and
        // both create-to-init maps stay null.
        if (isStatefulSession) {
            initMethods = getInitMethodsOnEjb();
            if (isLocalInterfaceSupported) {
                createOnLocalHomeToInitMap = getInitMethodsForSFSBHome(localHomeClass);
            }
            if (isRemoteInterfaceSupported) {
                createOnRemoteHomeToInitMap = getInitMethodsForSFSBHome(remoteHomeClass);
            }
        }
    }

    private void setupTimeoutMethod() {
        // A TimedObject bean's ejbTimeout(Timer) takes precedence over any timeout method named in
        // the descriptor.
        if (TimedObject.class.isAssignableFrom(ejbClass)) {
            try {
                timeoutMethod = ejbClass.getMethod("ejbTimeout", new Class[] {Timer.class});
            } catch (NoSuchMethodException e) {
            }
        }

        if (timeoutMethod == null) {
            MethodDescriptor timeoutMethodDescriptor = ejbDescriptor.getTimeoutMethod();
            if (timeoutMethodDescriptor != null) {
                // The descriptor's method entry is resolved against the bean class, so the result
                // is a bean class method.
                timeoutMethod = timeoutMethodDescriptor.getMethod(ejbClass);
            }
        }
    }

    /**
     * Callback wrapper and invocation context names are always set, even for EJB 1.1 and 2.0
     * bundles where their classes are never loaded.
     */
    private void setupGeneratedClassNames() {
        if (isLocalInterfaceSupported) {
            localHomeImplClassName = GeneratedClassNames.LOCAL_HOME_IMPL.getClassName(this);
            localComponentImplClassName = GeneratedClassNames.LOCAL_COMPONENT_IMPL.getClassName(this);
        }
        if (isRemoteInterfaceSupported) {
            remoteHomeImplClassName = GeneratedClassNames.REMOTE_HOME_IMPL.getClassName(this);
            remoteComponentImplClassName = GeneratedClassNames.REMOTE_COMPONENT_IMPL.getClassName(this);
        }
        if (isLocalBISupported) {
            localBIProxyImplClassName = GeneratedClassNames.LOCAL_BI_PROXY_IMPL.getClassName(this);
            localBIClientSideProxyImplClassName = GeneratedClassNames.LOCAL_BI_CLIENT_SIDE_PROXY_IMPL
                    .getClassName(this);
        }
        if (isRemoteBISupported) {
            remoteBIProxyInterfaceClassName = GeneratedClassNames.REMOTE_BI_PROXY_INTERFACE.getClassName(this);
            remoteBIProxyImplClassName = GeneratedClassNames.REMOTE_BI_PROXY_IMPL.getClassName(this);
            remoteBIClientSideProxyImplClassName = GeneratedClassNames.REMOTE_BI_CLIENT_SIDE_PROXY_IMPL
                    .getClassName(this);
        }
        callbackWrapperClassName = GeneratedClassNames.CALLBACK_WRAPPER_IMPL.getClassName(this);
        invocationContextClassName = GeneratedClassNames.INVOCATION_CONTEXT_IMPL.getClassName(this);
    }

    /**
     * Runs only when the constructor is asked to; the generated classes must already be visible to
     * classLoader, or ClassNotFoundException is thrown.
     */
    private void setupGeneratedClasses() throws ClassNotFoundException {
        if (isLocalInterfaceSupported) {
            localHomeImplClass = classLoader.loadClass(localHomeImplClassName);
            localComponentImplClass = classLoader.loadClass(localComponentImplClassName);
        }
        if (isRemoteInterfaceSupported) {
            remoteHomeImplClass = classLoader.loadClass(remoteHomeImplClassName);
            remoteComponentImplClass = classLoader.loadClass(remoteComponentImplClassName);
        }
        if (isLocalBISupported) {
            localBIProxyImplClass = classLoader.loadClass(localBIProxyImplClassName);
            localBIClientSideProxyImplClass = classLoader.loadClass(localBIClientSideProxyImplClassName);
        }
        if (isRemoteBISupported) {
            remoteBIProxyInterfaceClass = classLoader.loadClass(remoteBIProxyInterfaceClassName);
            remoteBIProxyImplClass = classLoader.loadClass(remoteBIProxyImplClassName);
            remoteBIClientSideProxyImplClass = classLoader.loadClass(remoteBIClientSideProxyImplClassName);
        }

        // For EJB 1.1 and 2.0 bundles these two Class fields stay null while their names remain
        // set.
        if (!beforeEjb20) {
            callbackWrapperClass = classLoader.loadClass(callbackWrapperClassName);
            invocationContextClass = classLoader.loadClass(invocationContextClassName);
        }
    }

    /**
     * Splits this bean's bindings into one class-level binding (no method) and a list of
     * method-level ones. If several class-level bindings exist, the last one in iteration order
     * wins.
     */
    private void setupBoundInterceptors() throws ClassNotFoundException {
        List interceptorBinding = ejbDescriptor.getEjbBundleDescriptor().getInterceptorBinding();

        InterceptorBinding classLevelInterceptorBinding = null;
        methodLevelInterceptorBindings = new ArrayList<InterceptorBinding>();
        if (interceptorBinding != null) {
            for (Iterator it = interceptorBinding.iterator(); it.hasNext();) {
                InterceptorBinding binding = (InterceptorBinding) it.next();
                if (binding.getEjbName().equals(this.ejbName)) {
                    if (binding.getMethod() == null) {
                        classLevelInterceptorBinding = binding;
                    } else {
                        methodLevelInterceptorBindings.add(binding);
                    }
                }
            }
        }

        if (classLevelInterceptorBinding != null) {
            classLevelInterceptorClassNames = classLevelInterceptorBinding.getInterceptorClass();
        } else {
            // An empty list instead of null lets getBoundInterceptorClassNames return and prepend
            // it without a null check.
            classLevelInterceptorClassNames = new ArrayList<String>();
        }

    }

    /**
     * For each bound interceptor class, finds descriptor entries with the same class name and
     * resolves their around-invoke, post-construct and pre-destroy names into methods taking an
     * InvocationContext. The bean's own lifecycle methods are resolved afterwards; those fields
     * stay null when no names are found.
     */
    private void setupInterceptorMethods() {

        aroundInvokeMethodsMap = new HashMap<String, List<Method>>();
        postConstructMethodsMap = new HashMap<String, List<Method>>();
        preDestroyMethodsMap = new HashMap<String, List<Method>>();

        Interceptors interceptors = ejbDescriptor.getEjbBundleDescriptor().getInterceptors();

        if (interceptors != null) {

            List interceptorList = interceptors.getInterceptor();
            // Outer loop over loaded bound classes, inner over descriptor entries; a class with no
            // descriptor entry gets no map entries at all.
            for (Iterator it1 = boundInterceptorClasses.iterator(); it1.hasNext();) {
                Class iClass = (Class) it1.next();

                for (Iterator it2 = interceptorList.iterator(); it2.hasNext();) {
                    Interceptor interceptor = (Interceptor) it2.next();
                    String s1 = interceptor.getInterceptorClass();
                    String s2 = iClass.getName();

                    if (s1.equals(s2)) {

                        // setup around-invoke
                        List aroundInvokeNames = getMethodNames(interceptor.getAroundInvoke());
                        // Skipping empty name lists means the getters for that class return null
                        // rather than an empty list.
                        if (aroundInvokeNames.size() > 0) {
                            aroundInvokeMethodsMap
                                .put(s2, getSortedInterceptorMethods(iClass, aroundInvokeNames, new Class[] {
                                    InvocationContext.class}));
                        }

                        // setup post-construct
                        List postConstructNames = getMethodNames(interceptor.getPostConstruct());
                        if (postConstructNames.size() > 0) {
                            postConstructMethodsMap
                                .put(s2, getSortedInterceptorMethods(iClass, postConstructNames, new Class[] {
                                    InvocationContext.class}));
                        }

                        // setup pre-destroy
                        List preDestroyNames = getMethodNames(interceptor.getPreDestroy());
                        if (preDestroyNames.size() > 0) {
                            preDestroyMethodsMap
                                .put(s2, getSortedInterceptorMethods(iClass, preDestroyNames, new Class[] {
                                    InvocationContext.class}));
                        }

                    }
                }
            }

        }

        // Around-invoke methods on the bean take an InvocationContext, unlike the bean's own
        // post-construct and pre-destroy methods below, which take no parameters.
        List aroundInvokeNamesOnEjb = getMethodNames(ejbDescriptor.getAroundInvoke());
        if (aroundInvokeNamesOnEjb.size() > 0) {
            aroundInvokeMehtodsOnEjb = getSortedInterceptorMethods(ejbClass, aroundInvokeNamesOnEjb,
                new Class[] {InvocationContext.class});
        }

        // May add a no-arg ejbCreate for stateless beans, so EJB 2.x style creation hooks run as
        // post-construct callbacks.
        List postConstructMethodNamesOnEjb = getPostConstructMethodNamesOnEjb();
        if (postConstructMethodNamesOnEjb.size() > 0) {
            postConstructMethodsOnEjb = getSortedInterceptorMethods(ejbClass, postConstructMethodNamesOnEjb,
                new Class[] {});
        }

        // May add a no-arg ejbRemove for SessionBean implementers, treated the same way as a
        // pre-destroy callback.
        List preDestroyMethodNamesOnEjb = getPreDestroyMethodNamesOnEjb();
        if (preDestroyMethodNamesOnEjb.size() > 0) {
            preDestroyMethodsOnEjb = getSortedInterceptorMethods(ejbClass, preDestroyMethodNamesOnEjb,
                new Class[] {});
        }
    }

    /**
     * Loads each declared application exception with initialization and records its rollback
     * setting as a Boolean; a class the loader cannot find throws out of the constructor.
     */
    private void setupApplicationExceptions() throws ClassNotFoundException {
        applicationExceptionToRollbackMap = new HashMap<Class<?>, Boolean>();
        Set appExceptions = ejbDescriptor.getEjbBundleDescriptor().getAppExceptions();
        if (appExceptions != null) {
            for (Iterator it = appExceptions.iterator(); it.hasNext();) {
                ApplicationException appException = (ApplicationException) it.next();
                Class appExceptionClass = Class.forName(appException.getExceptionClass(),
                    true,
                    this.classLoader);
                Boolean rollback = Boolean.valueOf(appException.getRollback());
                applicationExceptionToRollbackMap.put(appExceptionClass, rollback);
            }
        }
    }

    public boolean isStatefulSession() {
        return isStatefulSession;
    }

    public boolean isStatelessSession() {
        return isStatelessSession;
    }

    public String getEjbName() {
        return ejbName;
    }

    public String getJndiName() {
        return jndiName;
    }

    public String getOptionalJndiName() {
        return optionalJndiName;
    }

    public String getLocalJndiName() {
        return localJndiName;
    }

    public String getEjbId() {
        return ejbId;
    }

    public Class getEjbClass() {
        return ejbClass;
    }

    public String getEjbClassName() {
        return ejbClassName;
    }

    public boolean isLocalBISupported() {
        return isLocalBISupported;
    }

    public boolean isLocalInterfaceSupported() {
        return isLocalInterfaceSupported;
    }

    public boolean isRemoteBISupported() {
        return isRemoteBISupported;
    }

    public boolean isRemoteInterfaceSupported() {
        return isRemoteInterfaceSupported;
    }

    public Collection<Class> getLocalBIClasses() {
        return localBIClasses;
    }

    public Collection<String> getLocalBIClassNames() {
        return localBIClassNames;
    }

    public List<Method> getLocalBIMethods() {
        return localBIMethods;
    }

    public Class getLocalBIProxyImplClass() {
        return localBIProxyImplClass;
    }

    public String getLocalBIProxyImplClassName() {
        return localBIProxyImplClassName;
    }

    public Class getLocalBIClientSideProxyImplClass() {
        return localBIClientSideProxyImplClass;
    }

    public String getLocalBIClientSideProxyImplClassName() {
        return localBIClientSideProxyImplClassName;
    }

    public Class getLocalComponentImplClass() {
        return localComponentImplClass;
    }

    public String getLocalComponentImplClassName() {
        return localComponentImplClassName;
    }

    public Class getLocalComponentClass() {
        return localComponentClass;
    }

    public String getLocalComponentClassName() {
        return localComponentClassName;
    }

    public List<Method> getLocalComponentMethods() {
        return localComponentMethods;
    }

    public Class getLocalHomeClass() {
        return localHomeClass;
    }

    public String getLocalHomeClassName() {
        return localHomeClassName;
    }

    public Class getLocalHomeImplClass() {
        return localHomeImplClass;
    }

    public String getLocalHomeImplClassName() {
        return localHomeImplClassName;
    }

    public List<Method> getLocalHomeMethods() {
        return localHomeMethods;
    }

    public Collection<Class> getRemoteBIClasses() {
        return remoteBIClasses;
    }

    /**
     * Asks ClassUtil whether the remote business interfaces include one assignable to
     * java.rmi.Remote.
     */
    public boolean hasRemoteBIExtendsRemote() {
        return ClassUtil.containsAssignableClass(remoteBIClasses, Remote.class);
    }

    public Collection<String> getRemoteBIClassNames() {
        return remoteBIClassNames;
    }

    public List<Method> getRemoteBIMethods() {
        return remoteBIMethods;
    }

    public Class getRemoteBIProxyImplClass() {
        return remoteBIProxyImplClass;
    }

    public String getRemoteBIProxyImplClassName() {
        return remoteBIProxyImplClassName;
    }

    public Class getRemoteBIProxyInterfaceClass() {
        return remoteBIProxyInterfaceClass;
    }

    public String getRemoteBIProxyInterfaceClassName() {
        return remoteBIProxyInterfaceClassName;
    }

    public Class getRemoteBIClientSideProxyImplClass() {
        return remoteBIClientSideProxyImplClass;
    }

    public String getRemoteBIClientSideProxyImplClassName() {
        return remoteBIClientSideProxyImplClassName;
    }

    public Class getRemoteComponentImplClass() {
        return remoteComponentImplClass;
    }

    public String getRemoteComponentImplClassName() {
        return remoteComponentImplClassName;
    }

    public Class getRemoteComponentClass() {
        return remoteComponentClass;
    }

    public String getRemoteComponentClassName() {
        return remoteComponentClassName;
    }

    public List<Method> getRemoteComponentMethods() {
        return remoteComponentMethods;
    }

    public Class getRemoteHomeClass() {
        return remoteHomeClass;
    }

    public String getRemoteHomeClassName() {
        return remoteHomeClassName;
    }

    public Class getRemoteHomeImplClass() {
        return remoteHomeImplClass;
    }

    public String getRemoteHomeImplClassName() {
        return remoteHomeImplClassName;
    }

    public List<Method> getRemoteHomeMethods() {
        return remoteHomeMethods;
    }

    public String getCallbackWrapperClassName() {
        return callbackWrapperClassName;
    }

    public Class getCallbackWrapperClass() {
        return callbackWrapperClass;
    }

    /**
     * Starts from the descriptor's post-construct names. A stateless bean with a public no-arg
     * ejbCreate, not already listed, gets "ejbCreate" appended. Example: descriptor lists "init"
     * and the bean has ejbCreate() gives ["init", "ejbCreate"]; a stateful bean would get only
     * ["init"].
     */
    private List<String> getPostConstructMethodNamesOnEjb() {
        List ret = getMethodNames(ejbDescriptor.getPostConstruct());

        if (!ret.contains("ejbCreate")) {
            if (isStatelessSession) {
                for (int i = 0; i < ejbClassMethods.length; i++) {
                    Method m = ejbClassMethods[i];
                    // Only the no-arg form qualifies; ejbCreate(String) is ignored here.
                    if (m.getName().equals("ejbCreate") && m.getParameterTypes().length == 0) {
                        ret.add(m.getName());
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Mirrors the post-construct fallback for ejbRemove, but applies to any SessionBean
     * implementer regardless of stateless or stateful kind.
     */
    private List<String> getPreDestroyMethodNamesOnEjb() {
        List ret = getMethodNames(ejbDescriptor.getPreDestroy());
        if (SessionBean.class.isAssignableFrom(ejbClass)) {
            if (!ret.contains("ejbRemove")) {
                for (int i = 0; i < ejbClassMethods.length; i++) {
                    Method m = ejbClassMethods[i];
                    if (m.getName().equals("ejbRemove") && m.getParameterTypes().length == 0) {
                        ret.add(m.getName());
                    }
                }
            }
        }

        return ret;
    }

    public boolean hasTimeoutMethod() {
        return timeoutMethod != null;
    }

    public Map<Method, Method> getInitMethodsForSFSBRemoteHome() {
        return createOnRemoteHomeToInitMap;
    }

    public Map<Method, Method> getInitMethodsForSFSBLocalHome() {
        return createOnLocalHomeToInitMap;
    }

    /**
     * Linear search over the stateful bean's declared init methods, requiring the same name and an
     * exactly equal parameter type array; no match throws NoSuchMethodException with the searched
     * signature.
     */
    public Method getInitMethod(String methodName, Class[] paramTypes) throws NoSuchMethodException {
        for (Method initMethod : initMethods) {
            if (initMethod.getName().equals(methodName)) {
                if (Arrays.equals(initMethod.getParameterTypes(), paramTypes)) {
                    return initMethod;
                }
            }
        }
        throw new NoSuchMethodException("Cannot find the specified Init method. methodName=" + methodName
                + ", paramTypes=" + Arrays.toString(paramTypes));
    }

    /**
     * Builds the create-to-init map for one home class by resolving each method ClassUtil returns
     * for "create". Any create method without a match throws from findInitMethodForSFSBHome.
     */
    private Map<Method, Method> getInitMethodsForSFSBHome(Class homeClass) {
        Map<Method, Method> ret = new HashMap<Method, Method>();
        for (Method method : ClassUtil.getMethods(homeClass, "create")) {
            ret.put(method, findInitMethodForSFSBHome(method));
        }
        return ret;
    }

    /**
     * Tries descriptor init methods first, then falls back to the ejbCreate naming convention, and
     * throws a RuntimeException when neither matches.
     */
    private Method findInitMethodForSFSBHome(Method createMethodOnHome) {
        Map<Method, String> allInitMethods = new HashMap<Method, String>();
        Collection<InitMethod> initMethodDescriptors = ((EjbSessionDescriptor) ejbDescriptor).getInitMethod();
        if (initMethodDescriptors != null) {
            for (Iterator<InitMethod> it = initMethodDescriptors.iterator(); it.hasNext();) {
                InitMethod initMethodDescriptor = it.next();
                // Keyed by the resolved bean method, so two descriptor entries for the same bean
                // method keep only the later create-method name.
                allInitMethods.put(initMethodDescriptor.getBeanMethod().getMethod(ejbClass),
                    initMethodDescriptor.getCreateMethod().getName());
            }
        }

        for (Iterator<Map.Entry<Method, String>> it = allInitMethods.entrySet().iterator(); it.hasNext();) {
            Map.Entry<Method, String> entry = it.next();
            Method method = entry.getKey();
            String createMethodName = entry.getValue();
            // A descriptor init method matches when its parameter types equal the home method's
            // and its create-method name equals the home method name, or is empty or null (matches
            // any create of that signature). HashMap iteration decides which one wins if several
            // qualify.
            if (Arrays.equals(createMethodOnHome.getParameterTypes(), method.getParameterTypes())) {
                if (createMethodOnHome.getName().equals(createMethodName) || "".equals(createMethodName)
                        || createMethodName == null) {
                    return method;
                }
            }
        }

        // Convention fallback: the suffix after "create" must equal the suffix after "ejbCreate"
        // with equal parameters. Example: home createWithName(String) has suffix "WithName" and
        // matches bean ejbCreateWithName(String); plain create() matches ejbCreate().
        for (Method ejbCreateMethod : ClassUtil.getMethods(ejbClass, "ejbCreate")) {
            if (createMethodOnHome.getName().substring("create".length()).equals(
                ejbCreateMethod.getName().substring("ejbCreate".length()))) {
                if (Arrays.equals(createMethodOnHome.getParameterTypes(), ejbCreateMethod.getParameterTypes())) {
                    return ejbCreateMethod;
                }
            }
        }

        throw new RuntimeException(
            "Cannot find the Init or ejbCreate method matching the create method on the Home. Create method = "
                    + createMethodOnHome);
    }

    /**
     * Resolves each descriptor init entry's bean method against the bean class, keeping descriptor
     * order.
     */
    private List<Method> getInitMethodsOnEjb() {

        List ret = new ArrayList();
        Collection initMethod = ((EjbSessionDescriptor) ejbDescriptor).getInitMethod();
        if (initMethod != null) {
            for (Iterator iterator = initMethod.iterator(); iterator.hasNext();) {
                InitMethod initMethodDescriptor = (InitMethod) iterator.next();
                ret.add(initMethodDescriptor.getBeanMethod().getMethod(ejbClass));
            }
        }
        return ret;
    }

    public List<Method> getRemoveMethodsOnLocalBI() {
        // Returns a fresh list of the map's keys, so callers may modify it without touching the
        // bridge's state.
        return new ArrayList<Method>(removesOnLocalBI.keySet());
    }

    public boolean isRemoveMethodOnLocalBI(Method method) {
        return removesOnLocalBI.containsKey(method);
    }

    /**
     * False both when the method is not a remove method and when its retain flag is false.
     */
    public boolean retainIfExceptionOnLocalBIMethod(Method method) {
        Boolean ret = removesOnLocalBI.get(method);
        if (ret != null) {
            return ret.booleanValue();
        }
        return false;
    }

    public List<Method> getRemoveMethodsOnRemoteBI() {
        return new ArrayList<Method>(removesOnRemoteBI.keySet());
    }

    public boolean isRemoveMethodOnRemoteBI(Method method) {
        return removesOnRemoteBI.containsKey(method);
    }

    public boolean retainIfExceptionOnRemoteBIMethod(Method method) {
        Boolean ret = removesOnRemoteBI.get(method);
        if (ret != null) {
            return ret.booleanValue();
        }
        return false;
    }

    /**
     * Resolves descriptor remove methods on the bean class, then matches business interface
     * methods to them by name and parameter types. Interface and bean Method objects differ, so
     * equality cannot be used. Example: bean remove(boolean) with retain true makes the
     * interface's remove(boolean) map to true.
     */
    private Map<Method, Boolean> getRemovesOnBI(Collection<Method> biMethods) {
        Map<Method, Boolean> ret = new HashMap<Method, Boolean>();
        Map<Method, Boolean> removeBeanMethodToRetainMap = new HashMap<Method, Boolean>();
        Collection<RemoveMethod> removeMethodDescriptors = ((EjbSessionDescriptor) ejbDescriptor).getRemoveMethod();
        if (removeMethodDescriptors != null) {
            for (Iterator<RemoveMethod> it = removeMethodDescriptors.iterator(); it.hasNext();) {
                RemoveMethod removeMethodDescriptor = it.next();
                removeBeanMethodToRetainMap.put(removeMethodDescriptor.getBeanMethod().getMethod(ejbClass),
                    Boolean.valueOf(removeMethodDescriptor.getRetainExcep()));
            }
        }

        for (Iterator<Method> it1 = biMethods.iterator(); it1.hasNext();) {
            Method method = it1.next();

            // Inner scan over all remove methods; several interfaces declaring the same signature
            // each get their own entry.
            for (Iterator<Method> it2 = removeBeanMethodToRetainMap.keySet().iterator(); it2.hasNext();) {
                Method removeBeanMethod = it2.next();
                if (method.getName().equals(removeBeanMethod.getName())) {
                    if (Arrays.equals(method.getParameterTypes(), removeBeanMethod.getParameterTypes())) {
                        ret.put(method, removeBeanMethodToRetainMap.get(removeBeanMethod));
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Pure signature test: any void, no-arg method whose name starts with "remove" counts, so
     * EJBObject.remove() qualifies.
     */
    public boolean isRemoveMethodOnComponentInterface(Method method) {
        if (method.getName().startsWith("remove") && method.getReturnType().equals(void.class)
                && method.getParameterTypes().length == 0) {
            return true;
        }
        return false;
    }

    /**
     * Home removals take exactly one argument declared as Object (primary key) or Handle, with a
     * void return and a "remove" name prefix.
     */
    public boolean isRemoveMethodOnHomeInterface(Method method) {
        if (method.getName().startsWith("remove") && method.getReturnType().equals(void.class)
                && method.getParameterTypes().length == 1) {
            if (method.getParameterTypes()[0].equals(Object.class)
                    || method.getParameterTypes()[0].equals(Handle.class)) {
                return true;
            }
        }
        return false;
    }

    public boolean isCreateOnLocalHome(Method method) {
        // Uses Method equality, so the argument must come from the local home interface, not from
        // an implementing class.
        return createMethodsOnLocalHome.contains(method);
    }

    public boolean isCreateOnRemoteHome(Method method) {
        return createMethodsOnRemoteHome.contains(method);
    }

    /**
     * The return type must equal the component class exactly; a create method returning a subtype
     * or Object is not collected.
     */
    private List<Method> getCreateMethods(Collection<Method> candidateMethods, Class componentClass) {
        List<Method> ret = new ArrayList<Method>();
        for (Iterator<Method> it = candidateMethods.iterator(); it.hasNext();) {
            Method method = it.next();
            if (method.getName().startsWith("create") && method.getReturnType().equals(componentClass)) {
                ret.add(method);
            }
        }

        return ret;
    }

    public boolean isBusinessMethodOnComponentInterface(Method method) {

        // Methods inherited from EJBObject or EJBLocalObject report those interfaces as their
        // declaring class and are container methods, not business methods.
        if (method.getDeclaringClass() == EJBObject.class || method.getDeclaringClass() == EJBLocalObject.class) {
            return false;
        }
        return true;
    }

    public String getInvocationContextImplClassName() {
        // Recomputes the name on each call rather than returning the field set during setup.
        return GeneratedClassNames.INVOCATION_CONTEXT_IMPL.getClassName(this);
    }

    /**
     * Component methods are appended whole, local then remote, without removing duplicates between
     * them. Business methods go through a LinkedHashSet, so a method reached through both local
     * and remote business interfaces (same declaring interface) appears once, in first-seen order.
     */
    public List<Method> getMethodsOfAllImplementedInterface() {

        List<Method> ret = new ArrayList<Method>();
        Set<Method> businessMethods = null;

        if (isLocalInterfaceSupported) {
            ret.addAll(localComponentMethods);

        }

        if (isRemoteInterfaceSupported) {
            ret.addAll(remoteComponentMethods);
        }

        if (isLocalBISupported) {
            businessMethods = new LinkedHashSet<Method>();
            businessMethods.addAll(localBIMethods);
        }

        if (isRemoteBISupported) {

            if (businessMethods == null) {
                businessMethods = new LinkedHashSet<Method>();
            }

            businessMethods.addAll(remoteBIMethods);
        }

        if (businessMethods != null) {
            ret.addAll(businessMethods);
        }

        return ret;
    }

    /**
     * Keeps only names; parameter information in the descriptors is dropped.
     */
    private List<String> getMethodNames(List<MethodDescriptor> methodDescriptors) {
        List<String> ret = new ArrayList<String>();
        for (Iterator<MethodDescriptor> it = methodDescriptors.iterator(); it.hasNext();) {
            MethodDescriptor ed = it.next();
            ret.add(ed.getName());
        }
        return ret;
    }

    /**
     * Uses getDeclaredMethod so private and protected methods are found, and setAccessible lets
     * them be invoked later.
     */
    private List<Method> getSortedInterceptorMethods(Class clazz, List<String> methodNames, Class[] parameterTypes) {

        List<Method> ret = new ArrayList<Method>();

        Class iClass = clazz;
        List<String> names = methodNames;

        // Walks up the class hierarchy, taking at most one method per class; superclass methods end up first
        while (!iClass.equals(Object.class) && names.size() > 0) {
            Method m = null;

            for (Iterator<String> it1 = names.iterator(); it1.hasNext();) {
                String mName = it1.next();

                m = null;
                try {
                    // The missing-method exception is expected for names declared at another level
                    // and simply leaves m null.
                    m = iClass.getDeclaredMethod(mName, parameterTypes);
                } catch (NoSuchMethodException e) {
                }
                if (m != null) {
                    m.setAccessible(true);
                    // Inserting at the front puts methods found higher in the hierarchy first.
                    // Example: B extends A, names [a, b], B declares b and A declares a: B's pass
                    // gives [B.b], A's pass gives [A.a, B.b].
                    ret.add(0, m);
                    // Removes the name from the caller's list; the break right after keeps the
                    // iterator from failing on the changed list.
                    names.remove(mName);
                    break;
                }
            }
            iClass = iClass.getSuperclass();
        }

        return ret;
    }

    /**
     * A null method means the class-level list itself is returned, not a copy. Otherwise matching
     * method-level binding names are appended in binding order and class-level names go first.
     * Example: class-level [A], foo(java.lang.String) bound to [B], foo without params bound to
     * [C]; foo(String) gives [A, B, C], or [B, C] if either binding excludes class interceptors.
     */
    public List<String> getBoundInterceptorClassNames(Method method) {
        if (method == null) {
            return classLevelInterceptorClassNames;
        }

        List<String> ret = new ArrayList<String>();
        boolean excludeClassLevelInterceptor = false;
        for (Iterator<InterceptorBinding> it = methodLevelInterceptorBindings.iterator(); it.hasNext();) {
            InterceptorBinding binding = it.next();
            MethodDescriptor md = binding.getMethod();
            boolean matched = true;
            // A binding only applies when it names this method. Without method params it applies
            // to every overload of that name. With method params, it matches when every declared
            // parameter class name equals the runtime type name, in order. A binding whose
            // parameter count differs never applies.
            if (method.getName().equals(md.getName())) {
                // Parameter names are read only for bindings that declare them, since only then
                // are they compared.
                String[] parameterClassNames = binding.isMethodParams() ? md.getJavaParameterClassNames() : null;
                Class[] parameterTypes = method.getParameterTypes();
                if (!binding.isMethodParams()) {
                    matched = true;
                } else if (parameterClassNames.length == parameterTypes.length) {
                    for (int i = 0; i < parameterClassNames.length; i++) {
                        // Compares against Class.getName, so arrays must be written in JVM form
                        // such as "[Ljava.lang.String;" to match.
                        if (!parameterClassNames[i].equals(parameterTypes[i].getName())) {
                            matched = false;
                            break;
                        }
                    }
                } else {
                    matched = false;
                }

                if (matched) {
                    if (binding.getExcludeClassInterceptor()) {
                        // Once any matching binding excludes class interceptors, the flag stays
                        // set; a later binding without exclusion cannot clear it.
                        excludeClassLevelInterceptor = binding.getExcludeClassInterceptor();
                    }
                    ret.addAll(binding.getInterceptorClass());
                }
            }
        }

        if (!excludeClassLevelInterceptor) {
            ret.addAll(0, classLevelInterceptorClassNames);
        }

        return ret;
    }

    public int getInterceptorIndex(String className) {
        // Position in the bound interceptor list built in setup, or -1 when the class is not bound
        // to this bean.
        return boundInterceptorClassNames.indexOf(className);
    }

    public List<Class> getInterceptorClasses() {
        return boundInterceptorClasses;
    }

    public Map<String, List<Method>> getAroundInvokeMethodsMap() {
        return aroundInvokeMethodsMap;
    }

    public Map<String, List<Method>> getPostConstructMethodsMap() {
        return postConstructMethodsMap;
    }

    public Map<String, List<Method>> getPreDestroyMethodsMap() {
        return preDestroyMethodsMap;
    }

    public List<Method> getAroundInvokeMethodsOnInterceptor(String className) {
        return aroundInvokeMethodsMap.get(className);
    }

    public List<Method> getPostConstructMethodsOnInterceptor(String className) {
        return postConstructMethodsMap.get(className);
    }

    public List<Method> getPreDestroyMethodsOnInterceptor(String className) {
        return preDestroyMethodsMap.get(className);
    }

    public List<Method> getAroundInvokeMethodsOnEjb() {
        return aroundInvokeMehtodsOnEjb;
    }

    public List<Method> getPostConstructMethodsOnEjb() {
        return postConstructMethodsOnEjb;
    }

    public List<Method> getPreDestroyMethodsOnEjb() {
        return preDestroyMethodsOnEjb;
    }

    public Class getInvocationContextImplClass() {
        return invocationContextClass;
    }

    public boolean beforeEjb21() {
        // Computed on each call and, unlike beforeEjb20, also true for EJB 2.1 bundles.
        EjbBundleDescriptor ejbBundleDescriptor = ejbDescriptor.getEjbBundleDescriptor();
        return ejbBundleDescriptor.isEJB11() || ejbBundleDescriptor.isEJB20() || ejbBundleDescriptor.isEJB21();
    }

    public boolean beforeEjb20() {
        return beforeEjb20;
    }

    /**
     * Any exception that is a declared application exception, or a subclass of one, is never a
     * system exception. Otherwise subclasses of RuntimeException, Error, RemoteException,
     * DIException or EnteringTimeoutException are. Example: with IllegalStateException declared as
     * an application exception, isSystemException(IllegalStateException.class) is false.
     */
    public boolean isSystemException(Class<? extends Throwable> t) {
        Boolean rollbackFlag = getRollbackAttributeForApplicationException(t);
        if (rollbackFlag == null
                && (RuntimeException.class.isAssignableFrom(t) || Error.class.isAssignableFrom(t)
                        || RemoteException.class.isAssignableFrom(t) || DIException.class.isAssignableFrom(t)
                        || EnteringTimeoutException.class.isAssignableFrom(t))) {
            return true;
        }
        return false;
    }

    /**
     * A declared application exception's own rollback flag wins. Otherwise only RuntimeException,
     * Error and RemoteException subclasses force rollback, and other checked exceptions do not.
     */
    public boolean isNecessaryToRollback(Class<? extends Throwable> t) {
        Boolean rollbackFlag = getRollbackAttributeForApplicationException(t);
        if (rollbackFlag != null) {
            return rollbackFlag;
        } else if (RuntimeException.class.isAssignableFrom(t) || Error.class.isAssignableFrom(t)
                || RemoteException.class.isAssignableFrom(t)) {
            return true;
        }

        return false;
    }

    /**
     * Returns the flag of the first registered class that is the same as or a supertype of the
     * given one; HashMap iteration order decides between several matches. Null means the exception
     * is not an application exception.
     */
    private Boolean getRollbackAttributeForApplicationException(Class<? extends Throwable> exceptionClass) {
        for (Map.Entry<Class<?>, Boolean> entry : applicationExceptionToRollbackMap.entrySet()) {
            if (entry.getKey().isAssignableFrom(exceptionClass)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Null when the bean has no timeout method; hasTimeoutMethod gives the same answer as a
     * boolean.
     */
    public Method getTimeoutMethod() {
        return timeoutMethod;
    }
}
