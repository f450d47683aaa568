/*
 * Holds the per-bean state of an EJB container and the lifecycle steps common to every bean kind,
 * with public flags recording which step has completed. deploy fills the names, classes and
 * managers from the descriptor and exports the remote home. run binds the homes and then has the
 * subclass bind the business interfaces. cleanupNameSpace and undeploy reverse this work, using
 * the _reg flags and the adapters. The static switches read their system properties once, at class
 * load; MNG and CLEANABLE stay on unless their property is exactly "false", so "FALSE" leaves them
 * on. The Container and TargetEnterpriseBean methods mostly return fields set by deploy, and the
 * entity-only operations throw IllegalStateException.
 */
package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.core.NameContext;
import com.elbelio.software.ejb.core.Pool;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EnvironmentProperty;
import com.elbelio.software.ejb.di.DIManager;
import com.elbelio.software.ejb.ejb.exception.EJBExceptionManager;
import com.elbelio.software.ejb.ejb.exception.NoORBEJBExceptionManager;
import com.elbelio.software.ejb.ejb.exception.UseORBEJBExceptionManager;
import com.elbelio.software.ejb.ejb.remoteadapter.NoORBRemoteAdapter;
import com.elbelio.software.ejb.ejb.remoteadapter.NormalRemoteAdapter;
import com.elbelio.software.ejb.ejb.remoteadapter.RemoteAdapter;
import com.elbelio.software.ejb.mbean.CollEnterpriseBeanComponentMBean;
import com.elbelio.software.ejb.mbean.CollEnterpriseBeanHomeMBean;
import com.elbelio.software.ejb.mbean.CollEnterpriseBeanMBean;
import com.elbelio.software.ejb.mbean.TargetEnterpriseBean;
import com.elbelio.software.ejb.mbean.TargetHome;
import com.elbelio.software.ejb.server.EJBMethod;
import com.elbelio.software.ejb.ejb.util.EjbDescriptorBridge;
import com.elbelio.software.ejb.corba.CORBAUtil;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.namespace.ApplicationNamespace;
import com.elbelio.software.ejb.namespace.ContainerNamespace;
import com.elbelio.software.ejb.server.EJBExceptionProcesser;
import com.elbelio.software.ejb.server.J2EEApplicationContainer;
import com.elbelio.software.ejb.server.LocalDeploymentException;
import com.sun.enterprise.ComponentInvocation;
import com.sun.enterprise.Container;
import com.sun.enterprise.Invocation;
import com.sun.enterprise.InvocationException;
import com.sun.enterprise.Switch;
import com.sun.enterprise.ThreadManager;
import com.sun.enterprise.util.ORBManager;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.naming.NamingException;

import org.omg.CORBA.ORB;

/**
 * The base of the EJB containers (stateless, stateful, and the classic containers of earlier
 * versions): one container serves one enterprise bean of a deployed application.
 * <p>
 * A container goes through deploy, start, run, stop and undeploy; each step of a subclass runs
 * between the base's <code>doXxx</code> (which checks and marks the step) and
 * <code>doneXxx</code>, and calls the base's own step for the work common to all beans: deploy
 * reads the descriptor and loads the bean's generated classes, run publishes the homes in the
 * application's namespace, stop and undeploy undo them.
 * <p>
 * The parts of a running bean (invocation, security, transaction, method, exception, MBean and
 * interceptor managers, the context pools and the remote adapters) are public fields, read by
 * the homes, objects, proxies and contexts of the bean.
 */
public abstract class EJBContainer extends NameContext implements Container, TargetEnterpriseBean {

    // ---------------------------------------------------------------- switches read once

    /** Management (MBeans of the beans and their statistics) is used. */
    public static final boolean MNG =
        !"false".equals(System.getProperty("ejbserver.management.enabled", "true"));

    /** The containers of earlier versions (EJBean) are used instead of the EJB 3 ones. */
    public static final boolean CLASSIC = Boolean.getBoolean("ejbserver.container.classic.enabled");

    /** Security checks are off. */
    public static final boolean SEC_OFF = Boolean.getBoolean("ejbserver.container.security.disabled");

    /** The container's audit trail is written. */
    public static final boolean AUDITABLE =
        EJBContainerProperties.TRUE.equals(System.getProperty(EJBContainerProperties.PROP_AUDIT_TRAIL));

    /** Objects are exported through the server's ORB (security and transaction contexts pass through it). */
    public static final boolean INTEROPERABLE =
        Boolean.getBoolean("ejbserver.container.interoperable.enabled");

    /** Contexts are cleaned up (resources and security left by the bean) after each call. */
    public static final boolean CLEANABLE =
        !"false".equals(System.getProperty("ejbserver.container.cleanup.enabled", "true"));

    /** A Throwable the bean throws is reported as is, not wrapped. */
    public static final boolean THROWABLE = Boolean.getBoolean("ejbserver.container.throwable.enabled");

    /** The name of this server, part of the handles of the beans. */
    public static final String SERVERNAME = System.getProperty("ejbserver.serverName");

    // ---------------------------------------------------------------- state

    public boolean isDeployed = false;
    /**
     * Set by doneStart and cleared by doneStop; doRun refuses to proceed unless it is true.
     */
    public boolean isStarted = false;
    /**
     * Set by doneRun and cleared by stop once the invocation manager's close returns; doSweep
     * answers with it.
     */
    public boolean isRunning = false;
    /**
     * Set by blockade and doStop and cleared only by doneRun, so a blockaded container opens to
     * callers again only through a new run.
     */
    public boolean isBlockaded = false;

    /**
     * This class never assigns the kind flags; they keep their false default unless set elsewhere.
     */
    public boolean isSession = false;
    public boolean isStatelessSession = false;
    public boolean isStatefulSession = false;
    public boolean isEntity = false;
    public boolean isMessageDriven = false;

    /**
     * Filled by deploy from the descriptor bridge; they decide which class names, homes and
     * adapters deploy sets up, and the remote and local flags also decide what run binds.
     */
    public boolean supportsRemote = false;
    public boolean supportsLocal = false;
    public boolean supportsRemoteBI = false;
    public boolean supportsLocalBI = false;

    /** The container manages the bean's transactions (false: the bean demarcates its own). */
    public boolean managesTransaction = false;
    /** Local calls pass their arguments by reference. */
    public boolean passbyref = false;
    /** 1 when the application runs in test mode. */
    public int test_mode = 0;
    /**
     * Not assigned in this class; upperLimit is reported as both the session upper bound and the
     * pool upper bound, and lowerLimit as the pool lower bound.
     */
    public int app_controlType = 0;
    public int upperLimit = 0;
    public int lowerLimit = 0;

    // bound names, so cleanupNameSpace removes only what run bound
    protected boolean EJBHome_reg = false;
    /**
     * Like EJBHome_reg, set by run only after the local home has been bound.
     */
    protected boolean EJBLocalHome_reg = false;
    /**
     * This class only clears the four business-interface flags, in cleanupNameSpace, and it clears
     * them even when unbindBusinessInterfaces failed.
     */
    protected boolean EJBLocalBIHome_reg = false;
    protected boolean EJBLocalBIReference_reg = false;
    protected boolean EJBRemoteBIHome_reg = false;
    protected boolean EJBRemoteBIReference_reg = false;

    // ---------------------------------------------------------------- names and classes

    public String ejbType;
    /**
     * Built by deploy from the application, archive and bean names joined by slashes, for example
     * orders/ejbs/Cart; it also serves as the component ID.
     */
    public String ejbContainerName;
    /**
     * The descriptor's JNDI name; run binds both the remote and the local home under this one
     * name, through separate namespace calls.
     */
    public String ejbHomeName;
    public String ejbClassName;
    public String ejbHomeClassName;
    /**
     * The Impl names are only recorded; the homes are instantiated from the bridge's
     * implementation classes, not from these strings.
     */
    public String ejbHomeImplClassName;
    public String ejbObjectClassName;
    public String ejbObjectImplClassName;
    public String ejbLocalHomeClassName;
    public String ejbLocalHomeImplClassName;
    public String ejbLocalObjectClassName;
    public String ejbLocalObjectImplClassName;

    /**
     * The class fields tied to a view are set by deploy only when that view is supported and
     * otherwise stay null; primaryKeyClass and interceptorClasses are not filled in this class.
     */
    public Class ejbClass;
    public Class ejbHomeClass;
    public Class ejbObjectClass;
    public Class ejbObjectImplClass;
    public Class ejbLocalObjectImplClass;
    public Class ejbLocalBIProxyImplClass;
    public Class ejbRemoteBIProxyImplClass;
    public Class ejbRemoteBIProxyInterfaceClass;
    public Class primaryKeyClass;
    public Class invocationContextImplClass;
    public Class ejbCallbackWrapperClass;
    public List<Class<?>> interceptorClasses = new ArrayList<Class<?>>();

    // ---------------------------------------------------------------- descriptors and namespaces

    public J2EEApplicationContainer applicationContainer;
    /**
     * Passed to createEJBEnvironment when deploy builds the bean's java:comp environment.
     */
    public Application applicationDescriptor;
    public EjbDescriptor ejbDescriptor;
    public EjbBundleDescriptor ejbBundleDescriptor;
    public EjbDescriptorBridge ejbDescriptorBridge;
    /**
     * Needed again by undeploy to remove the environment, so it has to stay set until then.
     */
    public ApplicationNamespace applicationNamespace;
    public ContainerNamespace containerNamespace;
    public ClassLoader classLoader;
    /**
     * Null in no-ORB mode; otherwise the server-wide ORB from ORBManager.
     */
    public ORB orb;
    /** The security roles of the bean's bundle by role name (SecRole). */
    public Hashtable securityRoles = new Hashtable();

    // ---------------------------------------------------------------- the bean's parts

    public EJBHome ejbHome;
    /**
     * Set by deploy only for a local view; run binds this object itself, with no adapter.
     */
    public EJBLocalHome ejbLocalHome;
    /**
     * This class never fills the pools; getCurrentSessionCount reads j2eeContextPool, and undeploy
     * drops ejbContextPool.
     */
    public Pool j2eeContextPool;
    public Pool ejbContextPool;
    /**
     * Taken from Switch.getSwitch() in the constructor, so it is already set when deploy asks it
     * for the thread manager.
     */
    public Switch kernel;
    public ThreadManager thdMgr;
    /**
     * Built in deploy from the bean's descriptor and class loader; a DIException from its
     * constructor makes deploy fail.
     */
    public DIManager diManager;
    public EJBInvocationManager invocationManager;
    public EJBSecurityManager securityManager;
    public EJBTransactionManager transactionManager;
    public EJBMethodManager methodManager;
    /**
     * The no-ORB or ORB variant, chosen by the same no-ORB test used for the ORB field and the
     * remote adapters.
     */
    public EJBExceptionManager exceptionManager;
    public EJBMBeanManager mbeanManager;
    public EJBInterceptorManager interceptorManager;
    /**
     * The remote home adapter exports ejbHome in deploy, turns it into a stub in run and unexports
     * it in undeploy; deploy only creates the business-interface adapter.
     */
    public RemoteAdapter ejbRemoteHomeAdapter;
    public RemoteAdapter ejbRemoteComponentAdapter;
    public RemoteAdapter ejbRemoteBIAdapter;

    /**
     * The MBeans reach this class only through their setters; this class never builds them.
     */
    private CollEnterpriseBeanMBean enterpriseBeanMBean;
    private CollEnterpriseBeanHomeMBean remoteHomeMBean;
    private CollEnterpriseBeanHomeMBean localHomeMBean;
    private CollEnterpriseBeanComponentMBean remoteComponentMBean;
    private CollEnterpriseBeanComponentMBean localComponentMBean;

    /**
     * Protected, so only subclasses create containers, and each one has the kernel Switch before
     * any lifecycle step.
     */
    protected EJBContainer() {
        kernel = Switch.getSwitch();
    }

    // ---------------------------------------------------------------- what the beans' kinds add

    /** Binds the business interfaces' homes and client-side proxies (run). */
    protected abstract void bindBusinessInterfaces() throws LocalDeploymentException;

    /** Removes what bindBusinessInterfaces bound (stop). */
    protected abstract void unbindBusinessInterfaces() throws NamingException;

    // ---------------------------------------------------------------- deploy

    /**
     * Takes the descriptor; a container deploys once.
     */
    protected void doDeploy(EjbDescriptor descriptor) throws LocalDeploymentException {
        // A second deploy of the same container is refused: only doneDeploy sets isDeployed and
        // only doneUndeploy clears it.
        if (isDeployed) {
            EJBExceptionProcesser.throwLocalDeploymentException("KDJE43070-E",
                new String[] {"EnterpriseBean " + ejbName + " is already deployed"});
        }
        // Only stores the descriptor; deploy assigns it again along with everything else.
        ejbDescriptor = descriptor;
    }

    /**
     * Reads the bean's names from its descriptor, loads its classes through the application's
     * class loader and creates the parts every bean has.
     */
    public void deploy(J2EEApplicationContainer container, EjbDescriptor descriptor)
        throws LocalDeploymentException {
        // Any failure below other than a LocalDeploymentException is logged and turned into one;
        // fields set before the failure stay set, and isDeployed stays false because doneDeploy is
        // a separate step.
        try {
            applicationContainer = container;
            ejbDescriptor = descriptor;
            ejbBundleDescriptor = descriptor.getEjbBundleDescriptor();
            applicationDescriptor = container.getDeploymentDescriptor();
            applicationNamespace = container.getApplicationNamespace();
            containerNamespace = container.getContainerNamespace();
            classLoader = container.getApplicationClassLoader();
            test_mode = container.getMode();
            orb = CORBAUtil.isNoORBMode() ? null : ORBManager.getORB();

            // applicationName, archiveName, ejbName and rootName are not declared here; they are
            // fields inherited from NameContext.
            applicationName = container.getApplicationName();
            archiveName = ejbBundleDescriptor.getName();
            ejbName = descriptor.getEjbName();
            ejbContainerName = applicationName + "/" + archiveName + "/" + ejbName;
            ejbHomeName = descriptor.getJndiName();
            // java:comp of the bean's calls (they carry this name context): its environment
            // entries and references
            rootName = applicationNamespace.getEnvironmentPath(archiveUri(), ejbName);
            // A false result stops deployment before any bean class is loaded; undeploy passes the
            // same archive URI, bean name and mode to removeEJBEnvironment.
            if (!applicationNamespace.createEJBEnvironment(archiveUri(), ejbName, applicationDescriptor, test_mode)) {
                EJBExceptionProcesser.throwLocalDeploymentException("KDJE43071-E",
                    new String[] {"EnterpriseBean " + ejbName + " has no environment"});
            }

            // The bridge loads the bean's classes through the application class loader; every step
            // below reads names, classes and view support from it.
            ejbDescriptorBridge = new EjbDescriptorBridge(descriptor, classLoader, true);
            // Only the exact value "Bean" means bean-managed; "Container", another spelling such
            // as "bean", or null all give container-managed transactions.
            managesTransaction = !"Bean".equals(descriptor.getTransactionType());
            supportsRemote = ejbDescriptorBridge.isRemoteInterfaceSupported();
            supportsLocal = ejbDescriptorBridge.isLocalInterfaceSupported();
            supportsRemoteBI = ejbDescriptorBridge.isRemoteBISupported();
            supportsLocalBI = ejbDescriptorBridge.isLocalBISupported();

            ejbClass = ejbDescriptorBridge.getEjbClass();
            ejbClassName = ejbDescriptorBridge.getEjbClassName();
            if (supportsRemote) {
                ejbHomeClass = ejbDescriptorBridge.getRemoteHomeClass();
                ejbHomeClassName = ejbDescriptorBridge.getRemoteHomeClassName();
                ejbHomeImplClassName = ejbDescriptorBridge.getRemoteHomeImplClassName();
                ejbObjectClass = ejbDescriptorBridge.getRemoteComponentClass();
                ejbObjectClassName = ejbDescriptorBridge.getRemoteComponentClassName();
                ejbObjectImplClass = ejbDescriptorBridge.getRemoteComponentImplClass();
                ejbObjectImplClassName = ejbDescriptorBridge.getRemoteComponentImplClassName();
            }
            if (supportsLocal) {
                ejbLocalHomeClassName = ejbDescriptorBridge.getLocalHomeClassName();
                ejbLocalHomeImplClassName = ejbDescriptorBridge.getLocalHomeImplClassName();
                ejbLocalObjectClassName = ejbDescriptorBridge.getLocalComponentClassName();
                ejbLocalObjectImplClass = ejbDescriptorBridge.getLocalComponentImplClass();
                ejbLocalObjectImplClassName = ejbDescriptorBridge.getLocalComponentImplClassName();
            }
            if (supportsLocalBI) {
                ejbLocalBIProxyImplClass = ejbDescriptorBridge.getLocalBIProxyImplClass();
            }
            if (supportsRemoteBI) {
                ejbRemoteBIProxyImplClass = ejbDescriptorBridge.getRemoteBIProxyImplClass();
                ejbRemoteBIProxyInterfaceClass = ejbDescriptorBridge.getRemoteBIProxyInterfaceClass();
            }
            // The callback wrapper and invocation context classes are read for every bean,
            // whatever views it has.
            ejbCallbackWrapperClass = ejbDescriptorBridge.getCallbackWrapperClass();
            invocationContextImplClass = ejbDescriptorBridge.getInvocationContextImplClass();

            thdMgr = kernel.getThreadManager();
            diManager = new DIManager(descriptor, classLoader);
            exceptionManager = CORBAUtil.isNoORBMode() ? (EJBExceptionManager) new NoORBEJBExceptionManager(this)
                                                       : new UseORBEJBExceptionManager(this);
            invocationManager = new EJBInvocationManager(this);
            transactionManager = new EJBTransactionManager(this);
            // the method manager reads the security manager's excluded and unchecked methods
            securityManager = new EJBSecurityManager(this);
            methodManager = new EJBMethodManager(this);
            interceptorManager = new EJBInterceptorManager(this);
            mbeanManager = new EJBMBeanManager(this);

            // the homes, exported as soon as they exist so run() can publish them
            if (supportsRemote) {
                // Reflection needs the generated home to have a public constructor taking an
                // EJBContainer; any reflective failure reaches the generic catch below.
                ejbHome = (EJBHome) ejbDescriptorBridge.getRemoteHomeImplClass()
                    .getConstructor(EJBContainer.class).newInstance(this);
                ejbRemoteHomeAdapter = newRemoteAdapter();
                // Exported under the remote home interface as soon as it exists, so run only has
                // to turn it into a stub.
                ejbRemoteHomeAdapter.exportObject(ejbHome, ejbHomeClass);
            }
            if (supportsLocal) {
                // The local home is created the same way but is not exported; run binds this
                // object directly.
                ejbLocalHome = (EJBLocalHome) ejbDescriptorBridge.getLocalHomeImplClass()
                    .getConstructor(EJBContainer.class).newInstance(this);
            }
            if (supportsRemoteBI) {
                // Only the adapter is created for the business interfaces; nothing is exported
                // through it here.
                ejbRemoteBIAdapter = newRemoteAdapter();
            }
        } catch (LocalDeploymentException e) {
            // Rethrown as it is, so its own message ID and text are not replaced by the generic
            // ones below.
            throw e;
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.ejb.EJBContainer.deploy",
                                       "com/elbelio/software/ejb/ejb/EJBContainer.java", 246);
            // Every other exception, whether reflective or from a manager's constructor, becomes a
            // LocalDeploymentException carrying its toString text.
            EJBExceptionProcesser.throwLocalDeploymentException("KDJE43070-E", new String[] {e.toString()});
        }
    }

    /**
     * Marks the step and registers the descriptor with the kernel Switch under this container;
     * removeDescriptorInSwitch undoes the registration.
     */
    protected void doneDeploy() {
        isDeployed = true;
        kernel.setDescriptorFor(this, ejbDescriptor);
    }

    // ---------------------------------------------------------------- start

    protected void doStart() throws LocalDeploymentException {
        // Start requires a completed deploy, meaning doneDeploy ran, not just doDeploy.
        if (!isDeployed) {
            EJBExceptionProcesser.throwLocalDeploymentException("KDJE43071-E",
                new String[] {"EnterpriseBean " + ejbName + " has not been deployed"});
        }
    }

    /**
     * Opens the gate the callers pass through.
     */
    public void start() throws LocalDeploymentException {
        try {
            // Any exception from opening the invocation manager becomes a
            // LocalDeploymentException, and isStarted stays false.
            invocationManager.open();
        } catch (Exception e) {
            EJBExceptionProcesser.throwLocalDeploymentException("KDJE43071-E", new String[] {e.toString()});
        }
    }

    protected void doneStart() {
        isStarted = true;
    }

    // ---------------------------------------------------------------- run

    protected void doRun() throws LocalDeploymentException {
        // A container stopped through doneStop has to be started again before it can run.
        if (!isStarted) {
            EJBExceptionProcesser.throwLocalDeploymentException("KDJE43071-E",
                new String[] {"EnterpriseBean " + ejbName + " has not been started"});
        }
    }

    /**
     * Publishes the bean's homes in the application's namespace (the remote home as its stub, also
     * under its optional name from the root of the naming service when it has one).
     */
    public void run() throws LocalDeploymentException {
        try {
            // The null check also covers a remote view whose deploy failed before the home was
            // created.
            if (supportsRemote && ejbHome != null) {
                // The adapter's stub is bound, not the implementation object itself.
                applicationNamespace.setEJBHome(ejbHomeName, (EJBHome) ejbRemoteHomeAdapter.toStub(ejbHome));
                // Set as soon as the main name is bound and before the optional name, so
                // cleanupNameSpace removes both names when this flag is set.
                EJBHome_reg = true;
                // The optional name gets its own toStub call for the same home.
                if (ejbDescriptorBridge.getOptionalJndiName() != null) {
                    applicationNamespace.setOptionalName(ejbDescriptorBridge.getOptionalJndiName(),
                        (EJBHome) ejbRemoteHomeAdapter.toStub(ejbHome));
                }
            }
            if (supportsLocal && ejbLocalHome != null) {
                // Uses the same ejbHomeName as the remote home, bound through the separate
                // local-home call.
                applicationNamespace.setEJBLocalHome(ejbHomeName, ejbLocalHome);
                EJBLocalHome_reg = true;
            }
        } catch (NamingException e) {
            ExceptionLog.putCatchTrace("NamingException", e, "com.elbelio.software.ejb.ejb.EJBContainer.run",
                                       "com/elbelio/software/ejb/ejb/EJBContainer.java", 303);
            // Reported with ejbHomeName even when the optional name was the binding that failed.
            throwBindException("home name", ejbHomeName);
        } catch (RemoteException e) {
            EJBExceptionProcesser.throwLocalDeploymentException("KDJE43071-E", new String[] {e.toString()});
        }
        // Business interfaces are bound after the homes and outside the try, so their
        // LocalDeploymentException goes straight to the caller.
        bindBusinessInterfaces();
    }

    /**
     * Running clears the blockade, so callers are let in again after a new run.
     */
    protected void doneRun() {
        isRunning = true;
        isBlockaded = false;
    }

    /**
     * The message arguments are the bean name, the kind of name that failed and the name itself,
     * as in run's "home name" case.
     */
    protected void throwBindException(String what, String name) throws LocalDeploymentException {
        EJBExceptionProcesser.throwLocalDeploymentException("KDJE43072-E",
            new String[] {ejbName, what, name});
    }

    // ---------------------------------------------------------------- blockade, optimize, sweep

    /**
     * New calls are refused (the homes and objects check isBlockaded); calls already in pass.
     */
    public void blockade() {
        // Only sets the flag; unlike stop, it does not touch the invocation manager.
        isBlockaded = true;
    }

    /**
     * Empty here; the base has no optimization or sweep work of its own.
     */
    public void optimize() {
    }

    public void sweep() {
    }

    /** False when the container is not running, so there is nothing to sweep. */
    protected boolean doSweep() {
        return isRunning;
    }

    protected void doneSweep() {
    }

    // ---------------------------------------------------------------- stop

    protected void doStop() {
        // Stopping begins by blockading, before stop closes the invocation manager.
        isBlockaded = true;
    }

    /**
     * Closes the gate, waiting up to timeoutMilliSec for the calls in progress (suspendAction
     * 0 waits, otherwise the gate closes at once).
     */
    public void stop(int suspendAction, long timeoutMilliSec) throws Exception {
        // With suspendAction 2 and a 30000 ms timeout, close receives 0; with suspendAction 0 it
        // receives 30000. isRunning is cleared only after close returns, so it stays true if close
        // throws.
        invocationManager.close(suspendAction == 0 ? timeoutMilliSec : 0L);
        isRunning = false;
    }

    protected void removeDescriptorInSwitch() {
        kernel.removeDescriptorFor(this);
    }

    /**
     * Removes what run bound from the application's namespace; a name that fails to go is
     * logged and the others are still removed.
     */
    protected void cleanupNameSpace() {
        try {
            // Business interfaces are removed first; their failure is logged and the homes are
            // still attempted.
            unbindBusinessInterfaces();
        } catch (NamingException e) {
            ExceptionLog.putCatchTrace("NamingException", e, "com.elbelio.software.ejb.ejb.EJBContainer.cleanupNameSpace",
                                       "com/elbelio/software/ejb/ejb/EJBContainer.java", 368);
        }
        // These flags are cleared even when unbinding failed.
        EJBLocalBIHome_reg = EJBLocalBIReference_reg = false;
        EJBRemoteBIHome_reg = EJBRemoteBIReference_reg = false;
        try {
            if (EJBHome_reg) {
                // Each flag is cleared before its removal, so a removal that fails is not tried
                // again by a later cleanupNameSpace call.
                EJBHome_reg = false;
                // The remote and local removals share one try, so a NamingException from the
                // remote one skips the local one.
                applicationNamespace.removeEJBHome(ejbHomeName);
                if (ejbDescriptorBridge.getOptionalJndiName() != null) {
                    applicationNamespace.removeOptionalName(ejbDescriptorBridge.getOptionalJndiName());
                }
            }
            if (EJBLocalHome_reg) {
                EJBLocalHome_reg = false;
                applicationNamespace.removeEJBLocalHome(ejbHomeName);
            }
        } catch (NamingException e) {
            ExceptionLog.putCatchTrace("NamingException", e, "com.elbelio.software.ejb.ejb.EJBContainer.cleanupNameSpace",
                                       "com/elbelio/software/ejb/ejb/EJBContainer.java", 383);
        }
    }

    protected void doneStop() {
        isStarted = false;
    }

    // ---------------------------------------------------------------- undeploy

    protected void doUndeploy() {
    }

    public void undeploy() {
        // Null when there was no remote view, when deploy did not get as far as creating it, or
        // after an earlier undeploy.
        if (ejbRemoteHomeAdapter != null) {
            try {
                // The home is unexported before the adapter is destroyed; a RemoteException from
                // either is logged and undeploy carries on.
                ejbRemoteHomeAdapter.unexportObject(ejbHome);
                ejbRemoteHomeAdapter.destroy();
            } catch (RemoteException e) {
                ExceptionLog.putCatchTrace("RemoteException", e, "com.elbelio.software.ejb.ejb.EJBContainer.undeploy",
                                           "com/elbelio/software/ejb/ejb/EJBContainer.java", 447);
            }
        }
        // The references are dropped whether or not unexporting succeeded.
        ejbHome = null;
        ejbLocalHome = null;
        ejbContextPool = null;
        ejbRemoteHomeAdapter = null;
        diManager = null;
        // Mirrors createEJBEnvironment in deploy with the same archive URI, bean name and test
        // mode; applicationNamespace must still be set at this point.
        applicationNamespace.removeEJBEnvironment(archiveUri(), ejbName, test_mode);
    }

    private String archiveUri() {
        // Read from the bundle's archivist on each call rather than stored.
        return ejbBundleDescriptor.getArchivist().getArchiveUri();
    }

    protected void doneUndeploy() {
        isDeployed = false;
    }

    // ---------------------------------------------------------------- read by the parts

    public String getEJBName() {
        return ejbName;
    }

    /** The kind of the bean, as the management and timer service name it. */
    public String getBeanType() {
        // Returns ejbType, which this class never assigns.
        return ejbType;
    }

    /** The bean's environment properties (EJBContext.getEnvironment), from its descriptor. */
    public Properties getEnvironment() {
        // A new Properties on every call, so a caller's changes do not reach the descriptor; a
        // later property with the same name overwrites an earlier one, and a null name or value
        // makes setProperty throw NullPointerException.
        Properties env = new Properties();
        for (Iterator i = ejbDescriptor.getEnvironmentProperties().iterator(); i.hasNext();) {
            EnvironmentProperty p = (EnvironmentProperty) i.next();
            env.setProperty(p.getName(), p.getValue());
        }
        return env;
    }

    public boolean hasTimeoutMethod() {
        return ejbDescriptorBridge.hasTimeoutMethod();
    }

    /** The remote adapter of this process: through the ORB, or without it in no-ORB mode. */
    protected RemoteAdapter newRemoteAdapter() throws Exception {
        // Each call makes a new adapter, so the remote home and the business interfaces get
        // separate ones.
        return CORBAUtil.isNoORBMode() ? (RemoteAdapter) new NoORBRemoteAdapter(this) : new NormalRemoteAdapter(this);
    }

    // ---------------------------------------------------------------- Container

    /** Session beans have no primary keys: the entity operations are not allowed. */
    public EJBObject getEJBObjectForPrimaryKey(Object pk) {
        // The message ends with ejbType, for example "operation not allowed for null" when ejbType
        // is unset.
        throw new IllegalStateException("operation not allowed for " + ejbType);
    }

    public EJBLocalObject getEJBLocalObjectForPrimaryKey(Object pk) {
        throw new IllegalStateException("operation not allowed for " + ejbType);
    }

    public void removeBeanUnchecked(EJBLocalObject localObject) {
        throw new IllegalStateException("operation not allowed for " + ejbType);
    }

    public void removeBeanUnchecked(Object primaryKey) {
        throw new IllegalStateException("operation not allowed for " + ejbType);
    }

    public void preInvoke(Invocation invocation) {
        try {
            // An InvocationException from the kernel's invocation manager is thrown on as an
            // EJBException here, while postInvoke stores it on the invocation instead.
            kernel.getInvocationManager().preInvoke(invocation);
        } catch (InvocationException e) {
            throw new javax.ejb.EJBException(e);
        }
    }

    public void postInvoke(Invocation invocation) {
        try {
            kernel.getInvocationManager().postInvoke(invocation);
        } catch (InvocationException e) {
            // Stored, not thrown, so postInvoke returns normally and the caller finds the failure
            // in invocation.exception.
            invocation.exception = new javax.ejb.EJBException(e);
        }
    }

    public void postCreate(Invocation invocation, Object primaryKey) {
        throw new IllegalStateException("operation not allowed for " + ejbType);
    }

    public Object postFind(Invocation invocation, Object primaryKeys, Object[] findParams) {
        throw new IllegalStateException("operation not allowed for " + ejbType);
    }

    public EjbDescriptor getEjbDescriptor() {
        return ejbDescriptor;
    }

    public EJBMetaData getEJBMetaData() {
        throw new IllegalStateException("operation not allowed for " + ejbType);
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public EJBHome getEJBHome() {
        return ejbHome;
    }

    public com.sun.enterprise.SecurityManager getSecurityManager() {
        throw new IllegalStateException("operation not allowed for " + ejbType);
    }

    /** A bean-managed transaction begun by the bean becomes the call's transaction. */
    public void doAfterBegin(ComponentInvocation invocation) {
        try {
            // Reads the current transaction from the transaction manager held inside
            // EJBTransactionManager; a SystemException becomes an EJBException.
            invocation.transaction = transactionManager.transactionManager.getTransaction();
        } catch (javax.transaction.SystemException e) {
            throw new javax.ejb.EJBException(e);
        }
    }

    public void doAfterApplicationDeploy() {
    }

    public String getComponentId() {
        // The slash-joined application, archive and bean name built in deploy.
        return ejbContainerName;
    }

    // ---------------------------------------------------------------- TargetEnterpriseBean

    public String getName() {
        return ejbName;
    }

    public String getDescription() {
        return ejbDescriptor.getDescription();
    }

    public String getHomeInterfaceName() {
        return ejbHomeClassName;
    }

    public String getLocalHomeInterfaceName() {
        return ejbLocalHomeClassName;
    }

    public String getComponentInterfaceName() {
        return ejbObjectClassName;
    }

    public String getLocalComponentInterfaceName() {
        return ejbLocalObjectClassName;
    }

    public String getEJBClassName() {
        return ejbClassName;
    }

    public String getTransactionType() {
        return ejbDescriptor.getTransactionType();
    }

    /**
     * The session and pool upper bounds report the same upperLimit field.
     */
    public long getSessionUpperBound() {
        return upperLimit;
    }

    public long getPoolUpperBound() {
        return upperLimit;
    }

    public long getPoolLowerBound() {
        return lowerLimit;
    }

    /** The instances in use now. */
    public long getCurrentSessionCount() {
        // The pool is read once into a local variable, so the null check and the size call use the
        // same pool; the result is 0 before any pool is assigned.
        Pool pool = j2eeContextPool;
        return pool == null ? 0 : pool.usingEntries.size();
    }

    public J2EEApplicationContainer getJ2EEApplicationContainer() {
        return applicationContainer;
    }

    public boolean hasRemote() {
        return supportsRemote;
    }

    public boolean hasLocal() {
        return supportsLocal;
    }

    public TargetHome getTargetHome() {
        // A plain cast, so a null home gives null and a home class that does not implement
        // TargetHome gives a ClassCastException.
        return (TargetHome) ejbHome;
    }

    public TargetHome getTargetLocalHome() {
        return (TargetHome) ejbLocalHome;
    }

    public CollEnterpriseBeanMBean getEnterpriseBeanMBean() {
        return enterpriseBeanMBean;
    }

    public void setEnterpriseBeanMBean(CollEnterpriseBeanMBean mbean) {
        enterpriseBeanMBean = mbean;
    }

    public CollEnterpriseBeanHomeMBean getEnterpriseBeanRemoteHomeMBean() {
        return remoteHomeMBean;
    }

    public void setEnterpriseBeanRemoteHomeMBean(CollEnterpriseBeanHomeMBean mbean) {
        remoteHomeMBean = mbean;
    }

    public CollEnterpriseBeanHomeMBean getEnterpriseBeanLocalHomeMBean() {
        return localHomeMBean;
    }

    public void setEnterpriseBeanLocalHomeMBean(CollEnterpriseBeanHomeMBean mbean) {
        localHomeMBean = mbean;
    }

    public CollEnterpriseBeanComponentMBean getEnterpriseBeanRemoteComponentMBean() {
        return remoteComponentMBean;
    }

    public void setEnterpriseBeanRemoteComponentMBean(CollEnterpriseBeanComponentMBean mbean) {
        remoteComponentMBean = mbean;
    }

    public CollEnterpriseBeanComponentMBean getEnterpriseBeanLocalComponentMBean() {
        return localComponentMBean;
    }

    public void setEnterpriseBeanLocalComponentMBean(CollEnterpriseBeanComponentMBean mbean) {
        localComponentMBean = mbean;
    }

    public EJBMethod[] createRemoteHomeEJBMethods() {
        // Returns an empty array when the view is missing, so callers need no null check; the four
        // create methods differ only in which view flag and which method list they read.
        return supportsRemote ? toEJBMethods(ejbDescriptorBridge.getRemoteHomeMethods()) : new EJBMethod[0];
    }

    public EJBMethod[] createLocalHomeEJBMethods() {
        return supportsLocal ? toEJBMethods(ejbDescriptorBridge.getLocalHomeMethods()) : new EJBMethod[0];
    }

    public EJBMethod[] createRemoteComponentEJBMethods() {
        return supportsRemote ? toEJBMethods(ejbDescriptorBridge.getRemoteComponentMethods()) : new EJBMethod[0];
    }

    public EJBMethod[] createLocalComponentEJBMethods() {
        return supportsLocal ? toEJBMethods(ejbDescriptorBridge.getLocalComponentMethods()) : new EJBMethod[0];
    }

    private EJBMethod[] toEJBMethods(List<Method> methods) {
        // One EJBMethod per method, in the list's order, each tagged with the bean name.
        EJBMethod[] result = new EJBMethod[methods.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new EJBMethod(ejbName, methods.get(i));
        }
        return result;
    }

    public String toString() {
        // For example, a bean Cart of application orders whose ejbType is T prints T(orders/Cart);
        // an unset ejbType prints as null.
        return ejbType + "(" + applicationName + "/" + ejbName + ")";
    }
}
