/*
 * Manages the lifecycle of a stateless session bean container through deploy, start, run,
 * optimize, sweep, stop and undeploy, most of them bracketed by the superclass doX/doneX hooks.
 * deploy builds the generated component objects and business-interface proxies reflectively and
 * exports the remote ones through adapters. start creates two pools, applies the pool limits and
 * instance timeout from the descriptor and opens the pools. run stocks the pools and registers a
 * statistics MBean. The inner ContextFactory is the pool factory for bean contexts: it
 * instantiates each bean, runs its initialization callbacks and later its removal callbacks, and
 * records progress as a status number on the context's j2eeContext.
 */
package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.corba.CORBAUtil;
import com.elbelio.software.ejb.core.Pool;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.di.DIException;
import com.elbelio.software.ejb.ejb.biclient.BIClientSideProxyReferenceable;
import com.elbelio.software.ejb.ejb.biservant.local.EJBLocalBIProxyBase;
import com.elbelio.software.ejb.ejb.biservant.remote.EJBRemoteBIProxyBase;
import com.elbelio.software.ejb.ejb.interceptor.InvocationContextBase;
import com.elbelio.software.ejb.ejb.remoteadapter.NoORBRemoteAdapter;
import com.elbelio.software.ejb.ejb.remoteadapter.SLSBRemoteComponentAdapter;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.management.mbean.HStatelessSessionBean;
import com.elbelio.software.ejb.management.mbean.ejbjta.MBeanControl;
import com.elbelio.software.ejb.mbean.TargetStatelessSessionBean;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.server.EJBCallbackMethodException;
import com.elbelio.software.ejb.server.EJBExceptionProcesser;
import com.elbelio.software.ejb.server.EJBServer;
import com.elbelio.software.ejb.server.J2EEApplicationContainer;
import com.elbelio.software.ejb.server.LocalDeploymentException;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.lang.reflect.Method;
import java.rmi.RemoteException;

import javax.ejb.SessionBean;
import javax.interceptor.InvocationContext;
import javax.management.ObjectName;
import javax.naming.NamingException;

/**
 * Stateless session bean container; the pool getters near the end feed both the MBean statistics
 * and the TargetStatelessSessionBean view.
 */
public final class SLSessionContainer extends EJBContainer
				    implements TargetStatelessSessionBean
{
    /**
     * Set only by deploy when supportsRemote is true and cleared by undeploy; start creates a
     * component MBean for it only while it is non-null.
     */
    public EJBObjectBase ejbObject = null;
    /**
     * Set only by deploy when supportsLocal is true and cleared by undeploy.
     */
    public EJBLocalObjectBase ejbLocalObject = null;
    /**
     * Local business-interface proxy, built in deploy when supportsLocalBI is true and bound by
     * bindBusinessInterfaces.
     */
    public EJBLocalBIProxyBase ejbLocalBIProxyImpl;
    /**
     * Remote business-interface proxy, built and exported in deploy when supportsRemoteBI is true
     * and unexported in undeploy.
     */
    public EJBRemoteBIProxyBase ejbRemoteBIProxyImpl;

    /**
     * Records the pooled instance count in the MBean, if one is registered.
     * @param instances Number of instances.
     */
    public void recordPooledInstanceCount(long instances) {
        // mbean stays null until run registers it, so calls made before run, or after a
        // registration that returned no ObjectName, do nothing.
        if (mbean != null)
	    mbean.recordPooledInstanceCount(instances);
    }

    /**
     * Records the active pooled instance count in the MBean, if one is registered.
     * @param instances Number of instances.
     */
    public void recordActivePooledInstanceCount(long instances) {
        // Same null guard as recordPooledInstanceCount; optimize calls this with the count of
        // contexts currently in use.
        if (mbean != null)
	    mbean.recordActivePooledInstanceCount(instances);
    }

    public SLSessionContainer()
    {
        // Label string for the bean kind, set once per instance.
        ejbType = "STATELESS Session Bean";
    }

    /**
     * Log-level switches copied from LogOutput; each one guards the EJBLogger call that follows
     * it, so disabled levels skip building the log call.
     */
    public static final boolean ERR = LogOutput.MTLOG_ERROR;
    public static final boolean WAR = LogOutput.MTLOG_WARNING;
    public static final boolean INF = LogOutput.MTLOG_INFORMATION;
    public static final boolean DBG = LogOutput.MTLOG_DEBUG;
    /**
     * Guards the EJBPRFManager enter/exit/exception calls in ContextFactory.
     */
    public static final boolean PRF = CprfWrapper.PRF_ENABLED;

    /**
     * Set in run from the registered ObjectName; stop unregisters it by that ObjectName.
     */
    private HStatelessSessionBean mbean;

    //--------------------------------------------------------------------------
    // deploy
    //--------------------------------------------------------------------------
    public final void deploy(J2EEApplicationContainer container,
		      EjbDescriptor ejbDesc)
	throws LocalDeploymentException
    {
        // The base class hooks run first, then the isSession and isStatelessSession flags are set
        // before super.deploy; the supportsX flags are read only after super.deploy returns.
        try {
            super.doDeploy(ejbDesc);
            // set flags
            isSession = true;
            isStatelessSession = true;
            super.deploy(container, ejbDesc);
	    // generate ejb object implement class
            if (supportsRemote) {
	        // The generated implementation class is instantiated through its constructor that
	        // takes an EJBContainer, with this container as the argument; any reflection failure
	        // lands in the Throwable catch and becomes KDJE43070-E.
	        ejbObject =
		    (EJBObjectBase)ejbObjectImplClass.
			    getConstructor(EJBContainer.class).
				    newInstance(this);
		// The remote adapter is chosen by ORB mode: NoORBRemoteAdapter when CORBAUtil reports
		// no-ORB mode, SLSBRemoteComponentAdapter otherwise; either adapter then exports ejbObject
		// under ejbObjectClass.
		if (CORBAUtil.isNoORBMode() == true) {
		    ejbRemoteComponentAdapter =
			new NoORBRemoteAdapter(this);
		} else {
		    ejbRemoteComponentAdapter =
			new SLSBRemoteComponentAdapter(this);
		}
		ejbRemoteComponentAdapter.exportObject(ejbObject, ejbObjectClass);
	    }
	    // generate ejb local object implement class
	    if (supportsLocal) {
		// A local object is constructed but not exported; it has no adapter.
		ejbLocalObject =
		    (EJBLocalObjectBase)ejbLocalObjectImplClass.
			    getConstructor(EJBContainer.class).
				    newInstance(this);
	    }
	    //Generate local business interface client-side proxy implement class.
	    if (supportsLocalBI) {
                // Built the same way as the component objects, through the constructor taking the
                // owning EJBContainer.
                ejbLocalBIProxyImpl =
                    (EJBLocalBIProxyBase)ejbLocalBIProxyImplClass.
                            getConstructor(EJBContainer.class).
                                    newInstance(this);
            }
	    //Generate remote business interface client-side proxy implement class.
            if (supportsRemoteBI) {
                ejbRemoteBIProxyImpl =
                    (EJBRemoteBIProxyBase)ejbRemoteBIProxyImplClass.
                            getConstructor(EJBContainer.class).
                                    newInstance(this);
                // Exported with its interface class, through the same remote business-interface
                // adapter that undeploy later unexports and destroys.
                ejbRemoteBIAdapter.
                    exportObject(ejbRemoteBIProxyImpl,
                                 ejbRemoteBIProxyInterfaceClass);
            }
	    // Reached only when every construction and export above succeeded.
	    super.doneDeploy();
        }
        catch(LocalDeploymentException e) {
	    // Caught before Throwable, so a LocalDeploymentException is traced and rethrown unchanged
	    // rather than wrapped again.
	    ExceptionLog.putCatchTrace("LocalDeploymentException", e,
			     "com.elbelio.software.ejb.ejb.SLSessionContainer.deploy",
			     "com/elbelio/software/ejb/ejb/SLSessionContainer.java",
				   211);
            throw e;
        }
        catch(Throwable t) {
	    ExceptionLog.putCatchTrace("Throwable", t,
			     "com.elbelio.software.ejb.ejb.SLSessionContainer.deploy",
			     "com/elbelio/software/ejb/ejb/SLSessionContainer.java",
				   216);
            if (ERR) 
		EJBLogger.KDJE24764(t);
	    // Any other failure is logged as KDJE24764 and turned into a LocalDeploymentException with
	    // ID KDJE43070-E and the throwable's toString as the only argument.
	    EJBExceptionProcesser.
		throwLocalDeploymentException("KDJE43070-E",
					      new String[] { t.toString() });
        }
    }

    //--------------------------------------------------------------------------
    // start
    //--------------------------------------------------------------------------
    public final void start()
	throws LocalDeploymentException
    {
        // The container itself is passed as the second Pool argument for the J2EE context pool,
        // while the EJB context pool gets a ContextFactory.
        try {
            super.doStart();

            // create J2EE context pool
            j2eeContextPool = new Pool(ejbContainerName, this);
	    j2eeContextPool.open();

            // create ejb context pool
	    ejbContextPool = new Pool(ejbContainerName,
	            		      new ContextFactory(this));
	    // A null descriptor value leaves that pool setting as it was. A bad number is logged and
	    // otherwise ignored, and settings parsed before it stay applied: max "10", min "x" sets
	    // upperLimit to 10, leaves lowerLimit unchanged and never reads the timeout.
	    try {
	        String tmp = ejbDescriptor.getPoolMaxSize();
                if (null != tmp) {
                    // The chained assignment keeps the container's copy and the pool's copy of
                    // each limit equal; run passes the container copies to the MBean.
                    upperLimit = ejbContextPool.upperLimit = Integer.parseInt(tmp);
                }
                tmp = ejbDescriptor.getPoolMinSize();
                if (null != tmp) {
                    lowerLimit = ejbContextPool.lowerLimit = Integer.parseInt(tmp);
                }
                tmp = ejbDescriptor.getInstanceTimeout();
                if (null != tmp) {
                    ejbContextPool.instanceTimeout = Integer.parseInt(tmp);
                    // The timeout is given in seconds; "30" gives 30000 ms, and the 1000L operand
                    // makes the product long so large values do not overflow int.
                    ejbContextPool.instanceTimeoutMilliSec =
                        ejbContextPool.instanceTimeout * 1000L;
                }
           } catch (NumberFormatException e) {
	    	ExceptionLog.putCatchTrace("NumberFormatException", e,
			     "com.elbelio.software.ejb.ejb.SLSessionContainer.start",
			     "com/elbelio/software/ejb/ejb/SLSessionContainer.java",
				   271);
	    	if (ERR)
		    EJBLogger.KDJE24765(e);
           }

            // The pool is opened only after the limits and timeout have been assigned.
            ejbContextPool.open();

	    super.start();
            super.doneStart();

	    // MBeans are created for the container and for whichever component objects exist; a
	    // local-only bean has a null ejbObject and gets no remote-object MBean.
	    if (MNG) {
		 EJBMBeanManager.create(this);
		 // create management-bean for ejb component
		 if (null != ejbObject)
		     EJBMBeanManager.create(ejbObject);
		 if (null != ejbLocalObject)
		     EJBMBeanManager.create(ejbLocalObject);
	    }
        }
        catch(LocalDeploymentException e) {
	    // Same error pattern as deploy; other failures are logged as KDJE24766 and become
	    // KDJE43071-E.
	    ExceptionLog.putCatchTrace("LocalDeploymentException", e,
			     "com.elbelio.software.ejb.ejb.SLSessionContainer.start",
			     "com/elbelio/software/ejb/ejb/SLSessionContainer.java",
				   287);
            throw e;
        }
        catch(Throwable t) {
	    ExceptionLog.putCatchTrace("Throwable", t,
			     "com.elbelio.software.ejb.ejb.SLSessionContainer.start",
			     "com/elbelio/software/ejb/ejb/SLSessionContainer.java",
				   292);
            if (ERR)
		EJBLogger.KDJE24766(t);
	    EJBExceptionProcesser.
		throwLocalDeploymentException("KDJE43071-E",
					      new String[] { t.toString() });
        }
    }

    //Bind local business interface and remote business interface to
    //EJB application namespace.
    protected void bindBusinessInterfaces()
    throws LocalDeploymentException
    {
	// This codebase URL is stored in each client-side proxy reference, together with the prefix
	// that the namespace returns when the home is bound.
	String origin = EJBServer.getEJBServerInstance().getDynamicStubLoadingCodeBaseUrl();
        String tmp = null;
        String prefix = null;
        
        // The local proxy is bound under the local JNDI name, then a reference carrying the
        // client-side proxy class name is bound under the same name.
        if(supportsLocalBI) {
            tmp = ejbDescriptorBridge.getLocalJndiName();
            try {
		prefix = applicationNamespace.
                    setEJBLocalBIHome(tmp, ejbLocalBIProxyImpl);
		// Each _reg flag is set right after its step succeeds, so if the reference bind throws,
		// only the home flag is true.
		EJBLocalBIHome_reg = true;
                BIClientSideProxyReferenceable ref =
		    new BIClientSideProxyReferenceable(
		    	    ejbDescriptorBridge.getLocalBIClientSideProxyImplClassName(),
			    prefix, 
			    origin
		    );
                applicationNamespace.setEJBLocalBIReference(tmp, ref);
		EJBLocalBIReference_reg = true;
            } catch(NamingException e) {
		ExceptionLog.putCatchTrace("NamingException", e,
			     "com.elbelio.software.ejb.ejb.SLSessionContainer.bindBusinessInterfaces",
			     "com/elbelio/software/ejb/ejb/SLSessionContainer.java",
				   325);
	        // A NamingException is reported through throwBindException with a label and the JNDI
	        // name that failed.
	        throwBindException("local business interface name", tmp);
            }
        }

        // Same two-step bind for the remote proxy, keyed by the descriptor's plain JNDI name.
        if(supportsRemoteBI) {
            tmp = ejbDescriptorBridge.getJndiName();
            try {
		prefix = applicationNamespace.
                    setEJBRemoteBIHome(tmp, ejbRemoteBIProxyImpl);
		EJBRemoteBIHome_reg = true;
                BIClientSideProxyReferenceable ref =
		    new BIClientSideProxyReferenceable(
		    	    ejbDescriptorBridge.getRemoteBIClientSideProxyImplClassName(), 
			    prefix, 
			    origin
		    );
                applicationNamespace.setEJBRemoteBIReference(tmp, ref);
		EJBRemoteBIReference_reg = true;
            } catch(NamingException e) {
		ExceptionLog.putCatchTrace("NamingException", e,
			     "com.elbelio.software.ejb.ejb.SLSessionContainer.bindBusinessInterfaces",
			     "com/elbelio/software/ejb/ejb/SLSessionContainer.java",
				   345);
	        throwBindException("remote business interface name", tmp);
            }
        }
    }

    //Unbind local business interface and remote business interface from
    //EJB application namespace.
    protected void unbindBusinessInterfaces()
    throws NamingException
    {
        // Each reference is removed before its home, the reverse of the bind order. A
        // NamingException propagates at once, so a failure on the local side leaves the remote
        // entries bound.
        String tmp = null;
        if(supportsLocalBI) {
            tmp = ejbDescriptorBridge.getLocalJndiName();
            applicationNamespace.removeEJBLocalBIReference(tmp);
            applicationNamespace.removeEJBLocalBIHome(tmp);
        }
        if(supportsRemoteBI) {
            tmp = ejbDescriptorBridge.getJndiName();
            applicationNamespace.removeEJBRemoteBIReference(tmp);
            applicationNamespace.removeEJBRemoteBIHome(tmp);
        }
    }

    //--------------------------------------------------------------------------
    // run
    //--------------------------------------------------------------------------
    public final void run()
	throws LocalDeploymentException
    {
   	// The J2EE context pool is stocked first, then the bean pool, so bean callbacks that run while
   	// the second pool fills find the first already filled.
   	try {
            super.doRun();

	    j2eeContextPool.stock();

	    try {
	        // ContextFactory.set throws EJBCallbackMethodException when setSessionContext,
	        // ejbCreate or a PostConstruct callback fails; that error is caught here.
	        ejbContextPool.stock();
	    } catch(EJBCallbackMethodException e) {
		ExceptionLog.putCatchTrace("EJBCallbackMethodException", e,
			     "com.elbelio.software.ejb.ejb.SLSessionContainer.run",
			     "com/elbelio/software/ejb/ejb/SLSessionContainer.java",
				   399);
		String[] text = null;
		// The message names the failed callback: POST_CONSTRUCT gives "ejbCreate() or
		// PostConstruct method" and SET_SESSION_CONTEXT gives the setSessionContext signature; for
		// any other type text stays null.
		if (e.getMethodType() == EJBCallbackMethodException.CallbackMethodType.POST_CONSTRUCT) {
                    text = new String[] {ejbName, "ejbCreate() or PostConstruct method", e.toString()};
                } else if (e.getMethodType() == EJBCallbackMethodException.CallbackMethodType.SET_SESSION_CONTEXT) {
                    text = new String[] {ejbName, "setSessionContext(javax.ejb.SessionContext)", e.toString()};
                }
                EJBExceptionProcesser.throwLocalDeploymentException("KDJE43061-E", text);
            } catch (DIException e) {
                // A dependency-injection failure keeps its own message ID and text in the
                // deployment exception.
                throw new LocalDeploymentException(e.getMessageID(), e.getMessage());
            }

	    // start ejb container
	    super.run();

	    // register the statistics MBean for this container
	    MBeanControl mbeancontrol = MBeanControl.getInstance();
            // Statistics are registered only if an MBeanControl instance exists and returns an
            // ObjectName; otherwise mbean stays null and every record call is skipped.
            if (mbeancontrol != null) {
                ObjectName objname = mbeancontrol.registerStatelessSessionBeanMBean(
                    ejbDescriptor.getEjbName(),
                    ejbBundleDescriptor.getName(),
                    applicationName, test_mode
                );
                if(objname != null) {
                    mbean = (HStatelessSessionBean)mbeancontrol.getMBean(objname); 
                    // The MBean starts with the pool limits that start read from the descriptor
                    // and with the pool size just after stocking.
                    mbean.initStatistic(lowerLimit, upperLimit);
                    mbean.setSlsbContainer(this);
                    recordPooledInstanceCount(getCurrentPoolSize());
                }
            }
            super.doneRun();
        }
        catch(LocalDeploymentException e) {
	    ExceptionLog.putCatchTrace("LocalDeploymentException", e,
			     "com.elbelio.software.ejb.ejb.SLSessionContainer.run",
			     "com/elbelio/software/ejb/ejb/SLSessionContainer.java",
				   436);
            throw e;
        }
        catch(Throwable t) {
	    ExceptionLog.putCatchTrace("Throwable", t,
			     "com.elbelio.software.ejb.ejb.SLSessionContainer.run",
			     "com/elbelio/software/ejb/ejb/SLSessionContainer.java",
				   441);
            // Unexpected failures are logged as KDJE24767 but reported with the same ID as a start
            // failure, KDJE43071-E.
            if (ERR)
	 	EJBLogger.KDJE24767(t);
	    EJBExceptionProcesser.
		throwLocalDeploymentException("KDJE43071-E",
					      new String[] { t.toString() });
        }
    }

    //--------------------------------------------------------------------------
    // optimize
    //--------------------------------------------------------------------------
    public final void optimize()
    {
	// The bean pool is optimized before the J2EE context pool; the statistics are refreshed
	// afterwards so they reflect the shrunken pool.
	ejbContextPool.optimize();
	j2eeContextPool.optimize();
	super.optimize();
        recordPooledInstanceCount(getCurrentPoolSize());
        recordActivePooledInstanceCount(getActiveSessionBeanCount());
    }

    //--------------------------------------------------------------------------
    // sweep
    //--------------------------------------------------------------------------
    public final void sweep()
    {
	// When doSweep returns false, the sweep is abandoned without calling doneSweep.
	if (!super.doSweep())
	    return;

	super.doneSweep();
    }

    //--------------------------------------------------------------------------
    // stop
    //--------------------------------------------------------------------------
    public final void stop(int suspendAction, long timeoutMilliSec)
    	throws Exception
    {

	// The MBean is unregistered first; the mbean field itself keeps its value.
	MBeanControl mbeancontrol = MBeanControl.getInstance();
        if (mbeancontrol != null && mbean!=null) {
                mbeancontrol.unregisterMBean(mbean.getObjectName());
        }

	super.doStop();

	// The base class stop gets the suspend action and timeout before the pools are closed.
	super.stop(suspendAction, timeoutMilliSec);

        ejbContextPool.close();
	j2eeContextPool.close();	

        // remove descriptor from switch
        super.removeDescriptorInSwitch();
        // clean up namespace and pool limits
        super.cleanupNameSpace();
        // Resetting the limits means a later start keeps 0 for any limit the descriptor leaves
        // null, rather than the value from the previous run.
        lowerLimit = 0;
        upperLimit = 0;

	super.doneStop();
    }

    //--------------------------------------------------------------------------
    // undeploy
    //--------------------------------------------------------------------------
    public final void undeploy()
    {
	super.doUndeploy();
        // Each adapter failure is traced, logged as KDJE24768 and swallowed, so undeploy always
        // goes on to release the remaining resources.
        if (supportsRemote) {
	    try {
		ejbRemoteComponentAdapter.destroy();
	    } catch(RemoteException e) {
		ExceptionLog.putCatchTrace("RemoteException", e,
			     "com.elbelio.software.ejb.ejb.SLSessionContainer.undeploy",
			     "com/elbelio/software/ejb/ejb/SLSessionContainer.java",
				   540);
		if (ERR)
		    EJBLogger.KDJE24768(e);
	    }
	}

	if (supportsRemoteBI) {
	    try {
		// Unexport and destroy are in separate try blocks, so the adapter is destroyed even if
		// unexporting the proxy fails.
		ejbRemoteBIAdapter.unexportObject(ejbRemoteBIProxyImpl);
	    } catch(RemoteException e) {
		ExceptionLog.putCatchTrace("RemoteException", e,
			     "com.elbelio.software.ejb.ejb.SLSessionContainer.undeploy",
			     "com/elbelio/software/ejb/ejb/SLSessionContainer.java",
				   549);
		if (ERR)
		    EJBLogger.KDJE24768(e);
	    }

	    try {
		ejbRemoteBIAdapter.destroy();	    
	    } catch(RemoteException e) {
		ExceptionLog.putCatchTrace("RemoteException", e,
				 "com.elbelio.software.ejb.ejb.SLSessionContainer.undeploy",
				 "com/elbelio/software/ejb/ejb/SLSessionContainer.java",
				       555);
		if (ERR)
		    EJBLogger.KDJE24768(e);
	    }
	}

	// pools
	ejbContextPool = null;
	j2eeContextPool = null;

	// adapters
        ejbRemoteComponentAdapter = null;
	ejbRemoteBIAdapter = null;

	// ejb objects
    	ejbLocalObject = null;
        ejbObject = null;

	super.undeploy();
	super.doneUndeploy();
    }

    //--------------------------------------------------------------------------
    // getWaitingSessionCount
    //--------------------------------------------------------------------------
    public final long getWaitingSessionCount() {
	// Reads the waiting count that the bean context pool keeps; it is not locked here.
	return ejbContextPool.waitings;
    }

    //--------------------------------------------------------------------------
    // getCurrentPoolSize
    //--------------------------------------------------------------------------
    public final long getCurrentPoolSize() {
        // Total pool size is idle plus in use: 3 pooled and 2 in use gives 5.
        return ejbContextPool.pooledEntries.size + ejbContextPool.usingEntries.size;
    }

    //--------------------------------------------------------------------------
    // getActiveSessionBeanCount
    //--------------------------------------------------------------------------
    public final long getActiveSessionBeanCount() {
	// Contexts currently handed out by the bean pool.
	return ejbContextPool.usingEntries.size;
    }

    //--------------------------------------------------------------------------
    // getFreeSessionBeanCount
    //--------------------------------------------------------------------------
    public final long getFreeSessionBeanCount() {
	// Idle contexts waiting in the bean pool.
	return ejbContextPool.pooledEntries.size;
    }

    //--------------------------------------------------------------------------
    public final class ContextFactory
    	implements Pool.Factory
    {
        /**
         * Kept explicitly and used for every bean callback, instead of relying on the enclosing
         * instance.
         */
        public final SLSessionContainer ejbContainer;
        // ejbCreate() of an EJB 1.x/2.x bean; null otherwise
	private final Method ejbCreate;

        public ContextFactory(SLSessionContainer ejbContainer)
            throws Exception
        {
	    this.ejbContainer = ejbContainer;
	    // Only pre-EJB-2.0 beans look up ejbCreate; getMethod with null parameter types finds the
	    // public no-argument overload and throws if there is none, so the factory cannot be built.
	    if (this.ejbContainer.ejbDescriptorBridge.beforeEjb20())
                ejbCreate = this.ejbContainer.ejbClass.getMethod("ejbCreate", null);
	    else
		ejbCreate = null;
        }

        //----------------------------------------------------------------------
        // create
        //----------------------------------------------------------------------
        public final Object create()
            throws Exception
        {   
	    // Creates only the empty context; the bean instance is made and initialized later in set.
	    return new SLSessionContextImpl(ejbContainer);
        }

        //----------------------------------------------------------------------
        // set (entry)
        //----------------------------------------------------------------------
        public final void set(Object entry)
            throws Exception
        {
	    // The status number marks the last step reached, so after a failure it shows whether
	    // construction (1-2), setSessionContext (3), creation (4-5) or finished (6) was the last
	    // stage.
	    SLSessionContextImpl ejbContext = (SLSessionContextImpl)entry;
	    ejbContext.j2eeContext.status = 1;
	    if (INF)
		EJBLogger.KDJE24710(ejbContainer);
	    // The bean class must have an accessible no-argument constructor; its exceptions propagate
	    // from set unwrapped.
	    Object ejb = ejbContainer.ejbClass.newInstance();
	    if (INF)
		EJBLogger.KDJE24711(ejbContainer, ejb);
            ejbContext.j2eeContext.status = 2;
	    ejbContext.set(ejb, ejbContainer);
	    // The context is made current for all callbacks below and is always unset in the finally
	    // block, including on failure.
	    ejbContainer.invocationManager.set(ejbContext.j2eeContext);
	    try {
                ejbContext.j2eeContext.status = 3;
		// setSessionContext is called only for beans that implement SessionBean; any throwable
		// from it is wrapped with type SET_SESSION_CONTEXT.
		if (ejb instanceof SessionBean) {
        	    CprfTime time = null;
        	    try {
        		if (INF)
				EJBLogger.KDJE24712((SessionBean)ejb, ejbContext);
        		if (PRF)
            		    time = EJBPRFManager.enter_C((short) -31719);
                	((SessionBean)ejb).setSessionContext(ejbContext);
        		if (PRF)
            		    EJBPRFManager.exit_C((short) -31718, time);
        		if (INF)
				EJBLogger.KDJE24713((SessionBean)ejb, ejbContext);
	    	    } catch(Throwable t) {
        		if (PRF)
            		    EJBPRFManager.exception_C((short) -31718, time, t);
		        ExceptionLog.putCatchTrace("Throwable", t,
		     	    "com.elbelio.software.ejb.ejb.SLSessionContainer.ContextFactory.set",
		     "com/elbelio/software/ejb/ejb/SLSessionContainer.java",
			    706);
                        if (ERR) 
			    EJBLogger.KDJE24769(t);
			throw new EJBCallbackMethodException
                            (EJBCallbackMethodException.CallbackMethodType.SET_SESSION_CONTEXT, t);
                    }
		}
		// Injection runs after setSessionContext and before the creation callbacks, so ejbCreate
		// or PostConstruct code already sees injected fields.
		ejbContainer.diManager.inject(ejb, ejbContext, true);

                ejbContext.j2eeContext.status = 4;
                ejbContext.create(ejb, ejbContainer);
                ejbContext.j2eeContext.status = 5;

		// Pre-2.0 beans get a reflective ejbCreate call; any failure, including the
		// InvocationTargetException that wraps the bean's own exception, is rethrown as
		// POST_CONSTRUCT.
		if (ejbContainer.ejbDescriptorBridge.beforeEjb20()) {
                    CprfTime time = null;
                    try {
                        if (INF)
                            EJBLogger.KDJE24714(ejbContainer, ejb);
                        if (PRF)
                            time = EJBPRFManager.enter_C
                                ((short) -31733, ejbContainer.ejbClassName, "create(0)");
                        ejbCreate.invoke(ejb, null);
                        if (PRF)
                            EJBPRFManager.exit_C
                                ((short) -31732, time, ejbContainer.ejbClassName, "create(0)");
                        if (INF)
                            EJBLogger.KDJE24715(ejbContainer, ejb);
                    } catch(Throwable t) {
                        if (PRF)
                            EJBPRFManager.exception_C
                                ((short) -31732, time, ejbContainer.ejbClassName, "create(0)", t);
                        ExceptionLog.putCatchTrace("Throwable", t,
                             "com.elbelio.software.ejb.ejb.SLSessionContainer.ContextFactory.set",
                     "com/elbelio/software/ejb/ejb/SLSessionContainer.java",
                            738);
                        if (ERR)
                            EJBLogger.KDJE24770(t);
			throw new EJBCallbackMethodException
                            (EJBCallbackMethodException.CallbackMethodType.POST_CONSTRUCT, t);
                    }
                } else {
                    // Later beans get an interceptor context of type POSTCONSTRUCT built
                    // reflectively from the container's generated class, and proceed runs the
                    // PostConstruct chain; failures are wrapped as POST_CONSTRUCT without an
                    // EJBLogger call.
                    InvocationContext ctx = (InvocationContext) ejbContainer.invocationContextImplClass.
                            getConstructor(EJBContextBase.class,
                                InvocationContextBase.InterceptorMethodType.class).
                                    newInstance(ejbContext,
                                        InvocationContextBase.InterceptorMethodType.POSTCONSTRUCT);
                    try {
                        ctx.proceed();
                    } catch (Throwable t) {
                        ExceptionLog.putCatchTrace("Throwable", t,
                             "com.elbelio.software.ejb.ejb.SLSessionContainer.ContextFactory.set",
                     "com/elbelio/software/ejb/ejb/SLSessionContainer.java",
                            752);
			throw new EJBCallbackMethodException
                            (EJBCallbackMethodException.CallbackMethodType.POST_CONSTRUCT, t);
                    }
                }

                // Status 6 is written only when every initialization step succeeded.
                ejbContext.j2eeContext.status = 6;
	    } finally {
	    	ejbContainer.invocationManager.unset(ejbContext.j2eeContext);
	    }
        }

        //----------------------------------------------------------------------
        // pop (entry)
        //----------------------------------------------------------------------
        public final void pop(Object entry)
        {
            SLSessionContextImpl ejbContext = (SLSessionContextImpl)entry;
            // Only records status 11; the context and bean are left untouched.
            ejbContext.j2eeContext.status = 11;
        }

        //----------------------------------------------------------------------
        // push (entry)
        //----------------------------------------------------------------------
        public final void push(Object entry)
        {
            SLSessionContextImpl ejbContext = (SLSessionContextImpl)entry;
            // Only records status 10, with no callback on the bean.
            ejbContext.j2eeContext.status = 10;
        }

        //----------------------------------------------------------------------
        // remove (entry)
        //----------------------------------------------------------------------
        public final void remove(Object entry)
            throws Exception
        {
            SLSessionContextImpl ejbContext = (SLSessionContextImpl)entry;
	    // The context is made current before any removal callback and unset in the finally block.
	    ejbContainer.invocationManager.set(ejbContext.j2eeContext);
	    ejbContext.j2eeContext.status = 16;
 
            try {
                // For pre-2.0 beans the bean is cast to SessionBean and ejbRemove is called; any
                // throwable, including a failed cast, is logged as KDJE24978 and swallowed so
                // removal continues.
                if (ejbContainer.ejbDescriptorBridge.beforeEjb20()) {
                    CprfTime time = null;
                    try {
                        if (INF)
                            EJBLogger.KDJE24716(ejbContext);
                        if (PRF)
                            time = EJBPRFManager.enter_C((short) -31729);
                        ((SessionBean)ejbContext.j2eeContext.ejb).ejbRemove();
                        if (PRF)
                            EJBPRFManager.exit_C((short) -31728, time);
                        if (INF)
                            EJBLogger.KDJE24717(ejbContext);
                    } catch(Throwable t) {
                        if (PRF)
                            EJBPRFManager.exception_C((short) -31728, time, t);
                        ExceptionLog.putCatchTrace("Throwable", t,
                             "com.elbelio.software.ejb.ejb.SLSessionContainer.ContextFactory.remove",
                     "com/elbelio/software/ejb/ejb/SLSessionContainer.java",
                            811);
                        if (ERR)
                            EJBLogger.KDJE24978(ejbContainer, t);
                    }
                } else {
                    try {
                        // For later beans a PREDESTROY interceptor context runs the PreDestroy
                        // chain; failures are only traced and do not stop removal.
                        InvocationContext ctx = (InvocationContext) ejbContainer.invocationContextImplClass.
                            getConstructor(EJBContextBase.class,
                                InvocationContextBase.InterceptorMethodType.class).
                                    newInstance(ejbContext,
                                        InvocationContextBase.InterceptorMethodType.PREDESTROY);
                        ctx.proceed();
                    } catch (Throwable t) {
                        ExceptionLog.putCatchTrace("Throwable", t,
                             "com.elbelio.software.ejb.ejb.SLSessionContainer.ContextFactory.remove",
                     "com/elbelio/software/ejb/ejb/SLSessionContainer.java",
                            822);
                    }
                }
                // Status 17 and ejbContext.remove are reached whether or not the removal callback
                // succeeded.
                ejbContext.j2eeContext.status = 17;
                ejbContext.remove();
            } finally {
                ejbContainer.invocationManager.unset(ejbContext.j2eeContext);
            }
        }

        //----------------------------------------------------------------------
        // discard (entry)
        //----------------------------------------------------------------------
        public final void discard(Object entry)
        {
            SLSessionContextImpl ejbContext = (SLSessionContextImpl)entry;
	    // Unlike remove, discard runs no bean callback and does not make the context current; it
	    // only records status -1.
	    ejbContext.j2eeContext.status = -1;
        }
    }
}
