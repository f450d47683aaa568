/*
 * Manages one enterprise bean inside its application, shared by the subclasses for each bean kind.
 * deploy must run first: it takes the class loader and descriptor from the application container,
 * loads the home and component interfaces to fill the method list, and builds the client limit,
 * role table, transaction and security synchronizers and runtime status object. After that,
 * buildHome creates the homes and adapters, and start creates the bean's naming environment and
 * admits method calls. stop and blockade refuse new calls; undeploy shuts the adapters down. Call
 * statistics are kept per Method in a synchronized table, and the management layer reads settings
 * and counters through the accessors.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.corba.CORBAUtil;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.SecRole;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.mbean.CollEnterpriseBeanComponentMBean;
import com.elbelio.software.ejb.mbean.CollEnterpriseBeanHomeMBean;
import com.elbelio.software.ejb.mbean.CollEnterpriseBeanMBean;
import com.elbelio.software.ejb.mbean.TargetEnterpriseBean;
import com.elbelio.software.ejb.mbean.TargetHome;
import com.elbelio.software.ejb.namespace.ApplicationNamespace;
import com.elbelio.software.ejb.rmi.CORBA.OrbHandle;
import com.elbelio.software.ejb.rmi.EjbHomeAdapter;
import com.elbelio.software.ejb.rmi.NoORBEjbHomeAdapter;
import com.elbelio.software.ejb.rmi.ObjectAdapter;
import com.sun.enterprise.Switch;
import com.sun.enterprise.ThreadManager;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;

import org.omg.CORBA.ORB;

/**
 * Base class of the containers of one enterprise bean (entity, stateful, stateless and
 * message-driven). It holds the descriptor, the owning application container, the class
 * loader, the homes and object adapters, the method list and the client counters that the
 * subclasses share.
 */
public abstract class EJBean implements TargetEnterpriseBean {

    /** Set when the server runs in full JTA (OTS) mode. */
    public static final boolean TXOTS = EJBServer.useFullJTA();

    /** Management (MBean) registration of the bean, homes and components. */
    protected static final boolean doManage =
        System.getProperty("ejbserver.instrumentation.enabled", "false").equals("true");

    /** Upper bound of concurrent clients when maxClients is 0 (unlimited). */
    protected static final int maxInUnlimited = Integer.MAX_VALUE;

    /**
     * The owning application; deploy sets it first because the class loader, namespace, control
     * type and test mode all come from it.
     */
    protected J2EEApplicationContainer container = null;
    public ApplicationNamespace applicationnamespace = null;
    protected EjbDescriptor ejbDesc = null;
    protected ClassLoader classLoader = null;
    /**
     * Taken from the descriptor at deploy: beanName is the ejb-name, beanHomeName the JNDI name.
     */
    protected String beanName = null;
    protected String beanHomeName = null;

    /**
     * True when the descriptor names a non-blank remote or local home class; they decide which
     * interface methods enter the method list and which homes buildHome creates.
     */
    protected boolean isRemote = false;
    protected boolean isLocal = false;

    /**
     * Instances of the generated home classes; null until buildHome, and set back to null by
     * undeploy.
     */
    protected HomeImpl home = null;
    protected HomeImpl localHome = null;
    /**
     * The remote home adapter comes from buildHome; the component adapter is left to the
     * subclass's createObjectAdapter.
     */
    protected ObjectAdapter ejbHomeAdapter = null;
    protected ObjectAdapter ejbObjectAdapter = null;

    /**
     * Built in deploy with this bean and its descriptor; EJBThreadLocal binds it as the
     * invocation's container and calls its preInvoke and postInvoke around each bean method.
     */
    protected TransactionSynchronizer txSynchronizer = null;
    /** Empty for a bean without home and component interfaces (a message-driven bean). */
    protected EJBMethodList methodList = new EJBMethodList();
    /**
     * Final and created with the bean, so it exists before deploy; start opens it to new calls,
     * while stop and blockade close it.
     */
    protected final MethodCountMonitor methodMonitor = new MethodCountMonitor();
    protected EJBRuntimeImpl ejbRuntime = null;

    /**
     * Copied from the application container at deploy.
     */
    public int app_controlType = 0;

    /**
     * deployed turns true only at the end of a deploy without errors and false in undeploy;
     * running follows start and stop.
     */
    protected boolean deployed = false;
    protected boolean running = false;

    protected SecuritySynchronizer secSynchronizer = null;
    /** security roles of the bundle by role name (SecRole) */
    protected Hashtable secMap = null;
    /**
     * Null until deploy or initMethodMonitor fetches it, which is why startMonitor and stopMonitor
     * check it first.
     */
    protected ThreadManager thdMgr = null;
    /** EJBMethod of each method called on this bean, by Method */
    private final Hashtable ejbMethods = new Hashtable();

    // statistics reported through EJBRuntimeImpl
    protected int totalActiveWaits = 0;
    protected int currentActiveWaits = 0;
    protected int totalPassivates = 0;
    protected int totalTransactions = 0;
    protected int totalRollbacks = 0;
    protected int totalErrors = 0;
    /**
     * A blank character until setEntityCacheOption stores another option.
     */
    protected char entityCacheOption = ' ';

    // client counters: maxClients 0 means unlimited (bounded by maxInUnlimited)
    protected int maxClients = 0;
    /**
     * Read by the statistics getters: numClients is the current count, mostClients the peak,
     * clientsRejected the refusals.
     */
    protected int numClients = 0;
    protected int mostClients = 0;
    protected int clientsRejected = 0;

    /** Set by the tools' test mode; read by the object adapters. */
    public boolean test_mode = false;

    /**
     * Null until the management layer stores them through the setters below.
     */
    private CollEnterpriseBeanMBean enterpriseBeanMBean = null;
    private CollEnterpriseBeanHomeMBean remoteHomeMBean = null;
    private CollEnterpriseBeanHomeMBean localHomeMBean = null;
    private CollEnterpriseBeanComponentMBean remoteComponentMBean = null;
    private CollEnterpriseBeanComponentMBean localComponentMBean = null;

    /////////////////////////////////////////////////////////////////////////////
    // life cycle

    /**
     * Binds this bean to its application and descriptor, builds the method list and the
     * transaction synchronizer, and exports the runtime status object.
     */
    public void deploy(J2EEApplicationContainer container, EjbDescriptor ejbDesc)
        throws LocalDeploymentException
    {
        // The container comes first, since the class loader is read from it and every loadClass
        // below depends on that loader.
        setContainer(container);
        setClassLoader(container.getApplicationClassLoader());
        setEjbDescriptor(ejbDesc);
        setBeanName(ejbDesc.getEjbName());
        setBeanHomeName(ejbDesc.getJndiName());
        this.applicationnamespace = container.getApplicationNamespace();
        this.app_controlType = container.getApplicationControlType();

        // isSet trims, so a home class name of only spaces counts as no home, e.g. "  " gives
        // false.
        this.isRemote = isSet(ejbDesc.getHomeClassName());
        this.isLocal = isSet(ejbDesc.getLocalHomeClassName());

        try {
            // A fresh list, so a second deploy does not add its methods to those of an earlier
            // one.
            this.methodList = new EJBMethodList();
            if (isRemote) {
                // getMethods returns every public method, including those inherited from EJBHome
                // or EJBObject, which isBusinessMethod later tells apart.
                methodList.addRemoteHomeMethods(
                    classLoader.loadClass(ejbDesc.getHomeClassName()).getMethods());
                methodList.addRemoteComponentMethods(
                    classLoader.loadClass(ejbDesc.getRemoteClassName()).getMethods());
            }
            if (isLocal) {
                methodList.addLocalHomeMethods(
                    classLoader.loadClass(ejbDesc.getLocalHomeClassName()).getMethods());
                methodList.addLocalComponentMethods(
                    classLoader.loadClass(ejbDesc.getLocalClassName()).getMethods());
            }

            // The descriptor string is parsed as an int; a value such as "abc" throws
            // NumberFormatException, which the catch below turns into a deployment error.
            setMaxClient(ejbDesc.getClientMaxSize());
            this.secMap = createSecMap(ejbDesc.getEjbBundleDescriptor());
            this.thdMgr = Switch.getSwitch().getThreadManager();
            // The synchronizers are created only after the method list, role map and thread
            // manager are set.
            this.txSynchronizer = new TransactionSynchronizer(this, ejbDesc);
            this.secSynchronizer = new SecuritySynchronizer(this, ejbDesc);
            // The runtime status object is made last, so any failure above leaves deployed false.
            exportEJBRuntime(this);
            this.deployed = true;
        } catch (Exception e) {
            // Any failure is logged with its trace, then reported as a LocalDeploymentException
            // carrying the message ID and the text of the original exception.
            ExceptionLog.putCatchTrace("Exception", e,
                "com.elbelio.software.ejb.server.EJBean.deploy",
                "com/elbelio/software/ejb/server/EJBean.java", 120);
            EJBExceptionProcesser.throwLocalDeploymentException(
                "KDJE43070-E", new String[] { e.toString() });
        }
    }

    /**
     * Creates the home objects and their adapters from the generated home impl classes, and
     * the component object adapter of the subclass.
     */
    protected void buildHome() throws Exception {
        // The subclass's component adapter is made before any home.
        createObjectAdapter();
        if (isRemote) {
            // The generated home class is loaded through the application loader and made with its
            // no-argument constructor; __initialize links it to this bean.
            home = (HomeImpl) classLoader.loadClass(ejbDesc.getRemoteHomeImplClassName()).newInstance();
            home.__initialize(this);
            // Without an ORB the home adapter serves the home without CORBA; otherwise it is
            // exported on the ORB.
            if (CORBAUtil.isNoORBMode()) {
                ejbHomeAdapter = new NoORBEjbHomeAdapter(this);
            } else {
                ejbHomeAdapter = new EjbHomeAdapter(this);
            }
        }
        // The local home gets no adapter: it is called directly within the server.
        if (isLocal) {
            localHome = (HomeImpl) classLoader.loadClass(ejbDesc.getLocalHomeImplClassName()).newInstance();
            localHome.__initialize(this);
        }
    }

    /**
     * Opens the bean to new method calls, with its environment naming context (java:comp/env)
     * in the application's namespace.
     */
    public void start() throws Exception {
        // The environment is keyed by archive URI and bean name and created in the application's
        // mode; a false result is thrown as a deployment error, leaving calls refused and running
        // false.
        if (!container.getApplicationNamespace().createEJBEnvironment(getEjbBundleDescriptor().getArchivist()
                .getArchiveUri(), getBeanName(), ejbDesc.getApplication(), container.getMode())) {
            EJBExceptionProcesser.throwLocalDeploymentException("KDJE43058-E", new String[] {ejbDesc.getEjbName()});
        }
        // Calls are admitted only after the environment exists, so no bean method runs without its
        // java:comp/env.
        methodMonitor.enableNewMethods();
        running = true;
    }

    /** Called by the application container once every bean of it has started. */
    public void doAfterStart() throws Exception {
    }

    /** Closes the bean to new method calls and removes its environment naming context. */
    public void stop(int stopMode, int stopOption) throws LocalDeploymentException {
        // New calls are refused first, and only then is the naming environment removed.
        methodMonitor.disableNewMethods();
        container.getApplicationNamespace().removeEJBEnvironment(getEjbBundleDescriptor().getArchivist()
            .getArchiveUri(), getBeanName(), container.getMode());
        running = false;
    }

    /** Refuses new method calls while the application is being blockaded. */
    public void blockade() {
        // Unlike stop, the naming environment and the running flag are left as they are.
        methodMonitor.disableNewMethods();
    }

    /** Withdraws the homes and the runtime status object. */
    public void undeploy() {
        try {
            // Null checks cover a bean whose homes were never built.
            if (null != ejbHomeAdapter) {
                ejbHomeAdapter.shutdown();
            }
            if (null != ejbObjectAdapter) {
                ejbObjectAdapter.shutdown();
            }
            // A RemoteException from these steps is logged, not thrown, and the fields below are
            // cleared either way.
            unexportEJBRuntime();
        } catch (RemoteException e) {
            ExceptionLog.putCatchTrace("RemoteException", e,
                "com.elbelio.software.ejb.server.EJBean.undeploy",
                "com/elbelio/software/ejb/server/EJBean.java", 175);
        }
        ejbHomeAdapter = null;
        home = null;
        localHome = null;
        deployed = false;
    }

    protected void exportEJBRuntime(EJBean bean) throws RemoteException {
        this.ejbRuntime = new EJBRuntimeImpl(bean);
    }

    protected void unexportEJBRuntime() throws RemoteException {
        // Nulled after unexport, so a second call does nothing.
        if (null != ejbRuntime) {
            ejbRuntime.unexport();
            ejbRuntime = null;
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    // component objects

    /** Creates a remote component object of the generated EJBObject impl class. */
    protected BBaseImpl createEJBObjectImpl()
        throws ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        // Each call loads the generated class named in the descriptor and makes a new instance.
        return (BBaseImpl) classLoader.loadClass(ejbDesc.getEJBObjectImplClassName()).newInstance();
    }

    /** Creates a local component object of the generated EJBLocalObject impl class. */
    protected BLocalBaseImpl createEJBLocalObjectImpl()
        throws ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        // Subclasses may override the public method and still reach the default creation through
        // the final internal one.
        return createEJBLocalObjectImplInternal();
    }

    protected final BLocalBaseImpl createEJBLocalObjectImplInternal()
        throws ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        return (BLocalBaseImpl) classLoader.loadClass(ejbDesc.getEJBLocalObjectImplClassName()).newInstance();
    }

    public abstract String getEnterpriseBeanType();

    /**
     * Called first by buildHome.
     */
    public abstract void createObjectAdapter();

    /**
     * getCurrentActiveInstances counts this collection and reads a null result as zero.
     */
    public abstract Collection getContexts();

    public abstract void perform();

    /////////////////////////////////////////////////////////////////////////////
    // accessors

    public final void setContainer(J2EEApplicationContainer container) {
        this.container = container;
    }

    public final J2EEApplicationContainer getContainer() {
        return container;
    }

    public final void setClassLoader(ClassLoader loader) {
        this.classLoader = loader;
    }

    public final ClassLoader getClassLoader() {
        return classLoader;
    }

    public final void setEjbDescriptor(EjbDescriptor desc) {
        this.ejbDesc = desc;
    }

    public final EjbDescriptor getEjbDescriptor() {
        return ejbDesc;
    }

    public final EjbBundleDescriptor getEjbBundleDescriptor() {
        return ejbDesc.getEjbBundleDescriptor();
    }

    public final void setBeanName(String name) {
        this.beanName = name;
    }

    public final String getBeanName() {
        return beanName;
    }

    public final void setBeanHomeName(String name) {
        this.beanHomeName = name;
    }

    public final String getBeanHomeName() {
        return beanHomeName;
    }

    public final String getEjbClassName() {
        return ejbDesc.getEjbClassName();
    }

    public final String getHomeClassName() {
        return ejbDesc.getHomeClassName();
    }

    public final String getRemoteClassName() {
        return ejbDesc.getRemoteClassName();
    }

    public final String getLocalHomeClassName() {
        return ejbDesc.getLocalHomeClassName();
    }

    public final String getLocalClassName() {
        return ejbDesc.getLocalClassName();
    }

    public final boolean isRemote() {
        return isRemote;
    }

    public final boolean isLocal() {
        return isLocal;
    }

    public final EJBHome getHome() {
        return (EJBHome) home;
    }

    public final EJBLocalHome getLocalHome() {
        return (EJBLocalHome) localHome;
    }

    public final ObjectAdapter getEjbHomeAdapter() {
        return ejbHomeAdapter;
    }

    public final ObjectAdapter getObjectAdapter() {
        return ejbObjectAdapter;
    }

    public final TransactionSynchronizer getTransactionSynchronizer() {
        return txSynchronizer;
    }

    public final EJBMethodList getMethodList() {
        return methodList;
    }

    public final MethodCountMonitor getMethodMonitor() {
        return methodMonitor;
    }

    /** The ORB the homes and components are exported on. */
    public ORB getOrb() {
        // The ORB comes from the process-wide handle, not from this bean.
        return OrbHandle.getHandle().getOrb();
    }

    /** Sets the client maximum from its descriptor string; an empty or null value keeps 0. */
    public void setMaxClient(String value) {
        if (isSet(value)) {
            setMaxClient(Integer.parseInt(value.trim()));
        }
    }

    public void setMaxClient(int value) {
        this.maxClients = value;
    }

    public int getMaxClient() {
        return maxClients;
    }

    /**
     * Read through toInt, so a missing or non-numeric descriptor value gives 0.
     */
    public int getInstancePoolMaxSize() {
        return toInt(ejbDesc.getPoolMaxSize());
    }

    public int getInstancePoolMinSize() {
        return toInt(ejbDesc.getPoolMinSize());
    }

    public String getTransactionType() {
        return ejbDesc.getTransactionType();
    }

    /////////////////////////////////////////////////////////////////////////////
    // TargetEnterpriseBean

    public String getName() {
        return getBeanName();
    }

    public String getDescription() {
        return ejbDesc.getDescription();
    }

    public String getEJBName() {
        return ejbDesc.getEjbName();
    }

    public String getHomeInterfaceName() {
        return getHomeClassName();
    }

    public String getLocalHomeInterfaceName() {
        return getLocalHomeClassName();
    }

    public String getComponentInterfaceName() {
        return getRemoteClassName();
    }

    public String getLocalComponentInterfaceName() {
        return getLocalClassName();
    }

    public String getEJBClassName() {
        return getEjbClassName();
    }

    public String getBeanType() {
        // The instanceof checks run in this order; any subclass that is none of the three kinds
        // reports as message-driven.
        if (this instanceof EntityEJBean) {
            return ENTITY;
        } else if (this instanceof StatefulSessionEJBean) {
            return STATEFULSESSION;
        } else if (this instanceof StatelessSessionEJBean) {
            return STATELESSSESSION;
        }
        return MESSAGEDRIVEN;
    }

    /**
     * Zero here means no limit was configured.
     */
    public long getSessionUpperBound() {
        return maxClients;
    }

    public long getPoolUpperBound() {
        return getInstancePoolMaxSize();
    }

    public long getPoolLowerBound() {
        return getInstancePoolMinSize();
    }

    public long getCurrentSessionCount() {
        return numClients;
    }

    public J2EEApplicationContainer getJ2EEApplicationContainer() {
        return container;
    }

    public boolean hasRemote() {
        return isRemote;
    }

    public boolean hasLocal() {
        return isLocal;
    }

    public TargetHome getTargetHome() {
        return home;
    }

    public TargetHome getTargetLocalHome() {
        return localHome;
    }

    public CollEnterpriseBeanMBean getEnterpriseBeanMBean() {
        return enterpriseBeanMBean;
    }

    public void setEnterpriseBeanMBean(CollEnterpriseBeanMBean mbean) {
        this.enterpriseBeanMBean = mbean;
    }

    public CollEnterpriseBeanHomeMBean getEnterpriseBeanRemoteHomeMBean() {
        return remoteHomeMBean;
    }

    public void setEnterpriseBeanRemoteHomeMBean(CollEnterpriseBeanHomeMBean mbean) {
        this.remoteHomeMBean = mbean;
    }

    public CollEnterpriseBeanHomeMBean getEnterpriseBeanLocalHomeMBean() {
        return localHomeMBean;
    }

    public void setEnterpriseBeanLocalHomeMBean(CollEnterpriseBeanHomeMBean mbean) {
        this.localHomeMBean = mbean;
    }

    public CollEnterpriseBeanComponentMBean getEnterpriseBeanRemoteComponentMBean() {
        return remoteComponentMBean;
    }

    public void setEnterpriseBeanRemoteComponentMBean(CollEnterpriseBeanComponentMBean mbean) {
        this.remoteComponentMBean = mbean;
    }

    public CollEnterpriseBeanComponentMBean getEnterpriseBeanLocalComponentMBean() {
        return localComponentMBean;
    }

    public void setEnterpriseBeanLocalComponentMBean(CollEnterpriseBeanComponentMBean mbean) {
        this.localComponentMBean = mbean;
    }

    /**
     * Each call makes new EJBMethod objects that are not put in the ejbMethods table, so their
     * figures stay apart from those gathered by getEJBMethod.
     */
    public EJBMethod[] createRemoteHomeEJBMethods() {
        return toEJBMethods(methodList.getRemoteHomeMethods());
    }

    public EJBMethod[] createLocalHomeEJBMethods() {
        return toEJBMethods(methodList.getLocalHomeMethods());
    }

    public EJBMethod[] createRemoteComponentEJBMethods() {
        return toEJBMethods(methodList.getRemoteComponentMethods());
    }

    public EJBMethod[] createLocalComponentEJBMethods() {
        return toEJBMethods(methodList.getLocalComponentMethods());
    }

    public final boolean isRunning() {
        return running;
    }

    public final EJBRuntimeImpl getEJBRuntime() {
        return ejbRuntime;
    }

    public final SecuritySynchronizer getSecuritySynchronizer() {
        return secSynchronizer;
    }

    public final Hashtable getSecMap() {
        return secMap;
    }

    /** True when the container demarcates the transactions (transaction-type Container). */
    public boolean isCMT() {
        // Any value other than "Bean" in any case, null included, counts as container-managed:
        // "bean" gives false, null gives true.
        return !"Bean".equalsIgnoreCase(getTransactionType());
    }

    public final boolean isPassByReference() {
        return ejbDesc.isPassByReferenceSupported();
    }

    /** Starts the thread monitor for the running method. */
    public final void startMonitor() {
        if (null != thdMgr) {
            thdMgr.startMonitor();
        }
    }

    public final void stopMonitor() {
        if (null != thdMgr) {
            thdMgr.stopMonitor();
        }
    }

    /**
     * Sets up the method statistics of a bean that has no home (message-driven): every public
     * method of the bean class gets its EJBMethod.
     */
    public void initMethodMonitor(EjbDescriptor desc) {
        // The thread manager is fetched here when deploy has not set it.
        if (null == thdMgr) {
            thdMgr = Switch.getSwitch().getThreadManager();
        }
        try {
            // A bean class that cannot be loaded is logged and leaves its methods without
            // EJBMethod entries until they are first called.
            Method[] methods = classLoader.loadClass(desc.getEjbClassName()).getMethods();
            for (int i = 0; i < methods.length; i++) {
                getEJBMethod(methods[i]);
            }
        } catch (ClassNotFoundException e) {
            ExceptionLog.putCatchTrace("ClassNotFoundException", e,
                "com.elbelio.software.ejb.server.EJBean.initMethodMonitor",
                "com/elbelio/software/ejb/server/EJBean.java", 420);
        }
    }

    /** The EJBMethod that records the statistics of the method, made at its first call. */
    public final EJBMethod getEJBMethod(Method method) {
        // Locking the table makes the get and put one step, so two first calls on one Method share
        // a single EJBMethod.
        synchronized (ejbMethods) {
            EJBMethod m = (EJBMethod) ejbMethods.get(method);
            if (null == m) {
                m = new EJBMethod(getBeanName(), method);
                ejbMethods.put(method, m);
            }
            return m;
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    // kinds of methods

    public final boolean isHomeMethod(Method method) {
        return methodList.isHomeMethod(method);
    }

    public final boolean isHomeFinder(Method method) {
        // The method list is checked first, so a component method named findX is not a finder,
        // while a home findByPrimaryKey is.
        return isHomeMethod(method) && method.getName().startsWith("find");
    }

    public final boolean isCreateHomeFinder(Method method) {
        return isHomeMethod(method)
            && (method.getName().startsWith("create") || method.getName().startsWith("find"));
    }

    /**
     * Only the name is checked, so a remove of a home or component interface with any parameters
     * matches.
     */
    public final boolean isRemoveMethod(Method method) {
        return "remove".equals(method.getName());
    }

    /** A method of the component interface that EJBObject/EJBLocalObject does not declare. */
    public final boolean isBusinessMethod(Method method) {
        // A method declared on the bean's own remote interface passes; remove() declared by
        // EJBObject, or toString() from Object, does not.
        Class c = method.getDeclaringClass();
        return !isHomeMethod(method) && c != EJBObject.class && c != EJBLocalObject.class
            && c != Object.class;
    }

    /////////////////////////////////////////////////////////////////////////////
    // runtime settings and statistics (EJBRuntimeImpl)

    public void setInstancePoolMinSize(int value) {
        // Sizes go back into the descriptor as strings and are read again through toInt.
        ejbDesc.setPoolMinSize(String.valueOf(value));
    }

    public void setInstancePoolMaxSize(int value) {
        ejbDesc.setPoolMaxSize(String.valueOf(value));
    }

    /** Overridden by the beans that keep an active pool. */
    public int getActivatedPoolMaxSize() {
        // The default of 0 serves bean kinds without an active pool; the setter below likewise
        // ignores its value.
        return 0;
    }

    public void setActivatedPoolMaxSize(int value) {
    }

    public int getActivatedPoolTimeout() {
        return 0;
    }

    public void setActivatedPoolTimeout(int value) {
    }

    /**
     * The final Active* names forward to the overridable Activated* methods, so a subclass
     * overrides only those.
     */
    public final int getActivePoolMaxSize() {
        return getActivatedPoolMaxSize();
    }

    public final void setActivePoolMaxSize(int value) {
        setActivatedPoolMaxSize(value);
    }

    public final int getActiveTimeMax() {
        return getActivatedPoolTimeout();
    }

    public final void setActiveTimeMax(int value) {
        setActivatedPoolTimeout(value);
    }

    public char getEntityCacheOption() {
        return entityCacheOption;
    }

    public void setEntityCacheOption(char option) {
        this.entityCacheOption = option;
    }

    /**
     * A null collection from the subclass counts as no active instances.
     */
    public int getCurrentActiveInstances() {
        Collection c = getContexts();
        return null == c ? 0 : c.size();
    }

    public int getTotalActiveWaits() {
        return totalActiveWaits;
    }

    public int getCurrentActiveWaits() {
        return currentActiveWaits;
    }

    public int getTotalPassivates() {
        return totalPassivates;
    }

    public int getMethodsInProgress() {
        return methodMonitor.getRunningMethodCount();
    }

    public int getTotalMethodCalls() {
        return methodMonitor.getTotalMethodCount();
    }

    public long getAccumRunTime() {
        return methodMonitor.getRuntime();
    }

    public int getTotalTransactions() {
        return totalTransactions;
    }

    public int getTotalRollbacks() {
        return totalRollbacks;
    }

    /**
     * This returns the peak number of clients, not a running total.
     */
    public int getTotalClients() {
        return mostClients;
    }

    public int getTotalClientRejections() {
        return clientsRejected;
    }

    public int getTotalErrors() {
        return totalErrors;
    }

    /////////////////////////////////////////////////////////////////////////////
    // helpers

    /** The bundle's security roles by role name. */
    private static Hashtable createSecMap(EjbBundleDescriptor bundle) {
        Hashtable map = new Hashtable();
        // A null bundle or role list gives an empty map; with duplicate role names, the last role
        // listed wins.
        Vector roles = null == bundle ? null : bundle.getSecRoles();
        if (null != roles) {
            for (int i = 0; i < roles.size(); i++) {
                SecRole role = (SecRole) roles.elementAt(i);
                map.put(role.getRoleName(), role);
            }
        }
        return map;
    }

    private EJBMethod[] toEJBMethods(Method[] methods) {
        // A null array, e.g. an interface the bean lacks, gives an empty result, not null.
        if (null == methods) {
            return new EJBMethod[0];
        }
        EJBMethod[] result = new EJBMethod[methods.length];
        for (int i = 0; i < methods.length; i++) {
            result[i] = new EJBMethod(getBeanName(), methods[i]);
        }
        return result;
    }

    private static boolean isSet(String s) {
        // Null or whitespace-only strings count as unset.
        return null != s && 0 != s.trim().length();
    }

    private static int toInt(String s) {
        // Examples: null or "" gives 0, " 10 " gives 10, and "ten" is logged and gives 0.
        if (!isSet(s)) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            SysMsgLog.println("invalid number: " + s);
            return 0;
        }
    }
}
