/*
 * Container for a stateful session bean. It turns deployment descriptor settings into passivation,
 * capacity and timeout values, and it drives the bean through deploy, start, run, optimize, sweep,
 * stop and undeploy. Every phase except optimize wraps its own work between the base class doXxx
 * and doneXxx calls. deploy parses the descriptor into the public fields and falls back to
 * defaults on bad input. start builds the context pool and the SFSessionStateManager and copies
 * the limits into them. run stocks the pool and registers a management MBean, and stop and
 * undeploy take these down again.
 */
package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.corba.CORBAUtil;
import com.elbelio.software.ejb.core.Pool;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.ejb.biclient.BIClientSideProxyReferenceable;
import com.elbelio.software.ejb.ejb.biclient.local.SFSessionLocalBIHome;
import com.elbelio.software.ejb.ejb.biclient.remote.SFSessionRemoteBIHome;
import com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIHomeImpl;
import com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIHomeImpl;
import com.elbelio.software.ejb.ejb.remoteadapter.NoORBRemoteAdapter;
import com.elbelio.software.ejb.ejb.remoteadapter.NormalRemoteAdapter;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.management.mbean.HStatefulSessionBean;
import com.elbelio.software.ejb.management.mbean.ejbjta.MBeanControl;
import com.elbelio.software.ejb.mbean.TargetStatefulSessionBean;
import com.elbelio.software.ejb.server.ContainerManagerImpl;
import com.elbelio.software.ejb.server.EJBExceptionProcesser;
import com.elbelio.software.ejb.server.EJBServer;
import com.elbelio.software.ejb.server.J2EEApplicationContainer;
import com.elbelio.software.ejb.server.LocalDeploymentException;

import java.rmi.RemoteException;

import javax.management.ObjectName;
import javax.naming.NamingException;

public final class SFSessionContainer extends EJBContainer implements TargetStatefulSessionBean
{

	private static final boolean ERR = LogOutput.MTLOG_ERROR;
	private static final boolean WAR = LogOutput.MTLOG_WARNING;
	private static final boolean INF = LogOutput.MTLOG_INFORMATION;
	private static final boolean DBG = LogOutput.MTLOG_DEBUG;

    public static final int DEFAULT_PASSIVATING_TRIGGER_LEVEL = 90;

    public static final int DEFAULT_PASSIVATING_RATIO = 40;

    public static final int DEFAULT_MAX_ACTIVE_INSTANCE = 100;

    public static final int DEFAULT_MAX_INSTANCE = 100;

    public static final long DEFAULT_TIMEOUT = 0;


    /**
     * Read once when the class loads; Boolean.getBoolean is true only when the system property
     * equals "true", ignoring case.
     */
    public static final boolean PASSIVATABLE = Boolean.getBoolean("ejbserver.stateful.passivate.switch");


	/**
	 * Created in start, closed in stop and set to null in undeploy, so optimize, sweep and the
	 * session-count getters need a started container.
	 */
	public SFSessionStateManager stateManager;



	/**
	 * A percentage in 0..100; deploy uses 90 when the descriptor value is absent, not an integer,
	 * or out of range.
	 */
	public int passivatingTriggerLevel;


	/**
	 * Same rules as the trigger level, but the fallback is 40.
	 */
	public int passivatingRatio;


	/**
	 * From the descriptor's ready maximum; negative or unparsable values become 100, while 0 is
	 * kept.
	 */
	public int maxActiveInstance;


	/**
	 * Copied into stateManager.upperLimit in start and passed to the MBean's initStatistic in run.
	 */
	public int maxInstance;


	/**
	 * Held in milliseconds, although the descriptor gives minutes; 0 is the default and is also
	 * used for negative or unparsable input.
	 */
	public long timeoutForActiveInstance;


	/**
	 * Same unit and fallback rules as the active timeout, taken from the passive removal setting.
	 */
	public long timeoutForPassiveInstance;


	private SFSessionLocalBIHome ejbLocalBIHome;


	private SFSessionRemoteBIHome ejbRemoteBIHome;


	/**
	 * Set in run only when MBean registration returns a name; while null, recordActiveSessionCount
	 * does nothing.
	 */
	private HStatefulSessionBean mbean;



	public SFSessionContainer() {
		super();
		ejbType = "STATEFUL Session Bean";
	}

	/**
	 * Forwards the count to the registered MBean, if any.
	 */
	public void recordActiveSessionCount(long active_count_value) 
	{
		if (this.mbean != null) 
		{
			this.mbean.recordActiveSessionCount(active_count_value);
		}
	}

	public final void deploy(J2EEApplicationContainer jappinfo, EjbDescriptor ddescriptor)
		throws LocalDeploymentException
	{
		try {
			// The session descriptor read further down comes from the inherited ejbDescriptor
			// field, not the ddescriptor parameter. If the cast fails, the ClassCastException
			// reaches the generic catch and becomes KDJE43070-E.
			super.doDeploy(ddescriptor);

			// Both flags are set before super.deploy, so the base deployment sees the bean as a
			// stateful session bean.
			isSession       = true;
			isStatefulSession = true;
			super.deploy(jappinfo, ddescriptor);

			if (supportsRemote) {
				try {

					// The remote component adapter depends on whether CORBA runs without an ORB. A
					// construction failure is logged here and rethrown, and the outer catch wraps
					// it as KDJE43070-E.
					if (CORBAUtil.isNoORBMode())
						ejbRemoteComponentAdapter = new NoORBRemoteAdapter(this);
					else
						ejbRemoteComponentAdapter = new NormalRemoteAdapter(this);
				}
				catch (Exception ex) {
					if (ERR) EJBLogger.KDJE24636(ex);

					throw ex;
				}
			}

			if (supportsLocalBI) {
				ejbLocalBIHome = new SFSessionLocalBIHomeImpl(this);
            }

			if (supportsRemoteBI) {
				ejbRemoteBIHome = new SFSessionRemoteBIHomeImpl(this);
				// The remote business home is exported through the inherited adapter here;
				// undeploy unexports it before destroying that adapter.
				ejbRemoteBIAdapter.exportObject(ejbRemoteBIHome, SFSessionRemoteBIHome.class);
			}



			EjbSessionDescriptor sdescriptor = (EjbSessionDescriptor) ejbDescriptor;

			// Example: "85" gives 85; "150" is out of range and gives 90; null or "" gives 90;
			// "abc" throws NumberFormatException, which is logged, and gives 90.
			String hw = sdescriptor.getPassivationHighWatermark();
			try {
				if (null != hw && 0 < hw.length()) {
					passivatingTriggerLevel = Integer.parseInt(hw);
				}else{
					passivatingTriggerLevel = DEFAULT_PASSIVATING_TRIGGER_LEVEL;
				}

					if( 	( passivatingTriggerLevel < 0 ) ||
							( passivatingTriggerLevel > 100) ){
						passivatingTriggerLevel = DEFAULT_PASSIVATING_TRIGGER_LEVEL;
					}
			} catch (NumberFormatException e) {
				ExceptionLog.putCatchTrace("NumberFormatException",e,"com.elbelio.software.ejb.ejb.SFSessionContainer.deploy","com/elbelio/software/ejb/ejb/SFSessionContainer.java",234);
				SysMsgLog.println("SFSessionContainer.deploy : PassivatingTriggerLevel For ActivateInstacne not an integer: " + hw + e.getMessage());

				passivatingTriggerLevel = DEFAULT_PASSIVATING_TRIGGER_LEVEL;
			}

			// Example: "-5" fails the range check and becomes 40; "60" stays 60.
			String rt = sdescriptor.getPassivationRatio();
			try {
				if (null != rt && 0 < rt.length()) {
					passivatingRatio = Integer.parseInt(rt);
				}else {
					passivatingRatio = DEFAULT_PASSIVATING_RATIO;
				}

				if( 	( passivatingRatio < 0 ) ||
					( passivatingRatio > 100) ){
					passivatingRatio = DEFAULT_PASSIVATING_RATIO;
				}
			} catch (NumberFormatException e) {
				ExceptionLog.putCatchTrace("NumberFormatException",e,"com.elbelio.software.ejb.ejb.SFSessionContainer.deploy","com/elbelio/software/ejb/ejb/SFSessionContainer.java",252);
				SysMsgLog.println("SFSessionContainer.deploy : PassivatingRatio For ActivateInstacne not an integer: " + rt + e.getMessage());

				passivatingRatio = DEFAULT_PASSIVATING_RATIO;
			}

			try {

				// Unlike the two percentages, there is no null or empty check here.
				// Integer.parseInt throws NumberFormatException for null or "", so those cases
				// also fall back to 100.
				maxActiveInstance = Integer.parseInt(sdescriptor.getReadyEjbMax() );
				if( maxActiveInstance < 0 ) {
					maxActiveInstance = DEFAULT_MAX_ACTIVE_INSTANCE;
				}
			} catch (NumberFormatException e) {
				ExceptionLog.putCatchTrace("NumberFormatException",e,"com.elbelio.software.ejb.ejb.SFSessionContainer.deploy","com/elbelio/software/ejb/ejb/SFSessionContainer.java",265);
				SysMsgLog.println("maxActiveInstance not an integer: " + sdescriptor.getReadyEjbMax() );

				maxActiveInstance= DEFAULT_MAX_ACTIVE_INSTANCE;
			}



			try {

				maxInstance = Integer.parseInt(sdescriptor.getClientMaxSize());
				if( maxInstance < 0 ){
					maxInstance= DEFAULT_MAX_INSTANCE;
				}
			} catch (NumberFormatException e) {
				ExceptionLog.putCatchTrace("NumberFormatException",e,"com.elbelio.software.ejb.ejb.SFSessionContainer.deploy","com/elbelio/software/ejb/ejb/SFSessionContainer.java",277);
				SysMsgLog.println("maxInstance not an integer: " + sdescriptor.getClientMaxSize() );

				maxInstance = DEFAULT_MAX_INSTANCE;
			}


			try {
				// Minutes are converted to milliseconds: "30" becomes 30 * 60 * 1000 = 1,800,000.
				// Long.parseLong throws NumberFormatException on null or "", which gives 0.
				timeoutForPassiveInstance = Long.parseLong(sdescriptor.getPassiveEjbRemovalTimeout()) * 60 * 1000;
				if ( timeoutForPassiveInstance < 0 ){
					timeoutForPassiveInstance= DEFAULT_TIMEOUT;
				}
			} catch (NumberFormatException e) {
				ExceptionLog.putCatchTrace("NumberFormatException",e,"com.elbelio.software.ejb.ejb.SFSessionContainer.deploy","com/elbelio/software/ejb/ejb/SFSessionContainer.java",289);
				SysMsgLog.println("Timeout For PassivateInstacne not an integer: " + sdescriptor.getPassiveEjbRemovalTimeout()  );

				timeoutForPassiveInstance= DEFAULT_TIMEOUT;
			}

			try {
				timeoutForActiveInstance = Long.parseLong(sdescriptor.getReadyEjbRemovalTimeout()) * 60 * 1000;
				if ( timeoutForActiveInstance < 0 ){
					timeoutForActiveInstance= DEFAULT_TIMEOUT;
				}
			} catch (NumberFormatException e) {
				ExceptionLog.putCatchTrace("NumberFormatException",e,"com.elbelio.software.ejb.ejb.SFSessionContainer.deploy","com/elbelio/software/ejb/ejb/SFSessionContainer.java",301);
				SysMsgLog.println("Timeout For ActivateInstacne not an integer: " + sdescriptor.getReadyEjbRemovalTimeout()  );

				timeoutForActiveInstance= DEFAULT_TIMEOUT;
			}

			// Reached only when every step above succeeded without throwing.
			super.doneDeploy();
		}
		catch (LocalDeploymentException ex) {
			ExceptionLog.putCatchTrace("LocalDeploymentException",ex,"com.elbelio.software.ejb.ejb.SFSessionContainer.deploy","com/elbelio/software/ejb/ejb/SFSessionContainer.java",307);
			throw ex;
		}
		catch (Exception ex) {
			ExceptionLog.putCatchTrace("Exception",ex,"com.elbelio.software.ejb.ejb.SFSessionContainer.deploy","com/elbelio/software/ejb/ejb/SFSessionContainer.java",310);

			EJBExceptionProcesser.throwLocalDeploymentException("KDJE43070-E", new String[]{ex.toString()});

		}
	}

	public final void start()
		throws LocalDeploymentException
	{
		try {
			super.doStart();

			// The pool is created and opened here, stocked in run, optimized in optimize and
			// closed in stop.
			j2eeContextPool = new Pool(ejbContainerName, this);

			j2eeContextPool.open();

			try {

				// A construction failure is reported as KDJE43057-E instead of the generic start
				// code.
				stateManager = new SFSessionStateManager(this);
			} catch (Exception e) {
				ExceptionLog.putCatchTrace("Exception",e,"com.elbelio.software.ejb.ejb.SFSessionContainer.start","com/elbelio/software/ejb/ejb/SFSessionContainer.java",336);
				EJBExceptionProcesser.throwLocalDeploymentException("KDJE43057-E", new String[]{e.toString()});
			}

			// These are primitive copies, so later changes to the container fields reach the state
			// manager only if they are copied again.
			stateManager.upperLimit = maxInstance;
			stateManager.timeoutForActiveInstance = timeoutForActiveInstance;
				// Chooses one of three messages: a timeout of 0 gives KDJE43124-I. Otherwise a
				// remove interval of 0 or less gives KDJE43125-W, and a positive one gives
				// KDJE43116-I. The minutes shown are the timeout divided by 60000, for example
				// 1,800,000 becomes 30.
				if( timeoutForActiveInstance == 0 ){
					String mes[];
					mes = new String[ 3 ];
					mes[ 0 ] = applicationName;
					mes[ 1 ] = ejbName;
					mes[ 2 ] = Long.toString(timeoutForActiveInstance / 60000);
					LogOutput.messageLogError("KDJE43124-I", mes );
				}else{
					long timeInterval = ContainerManagerImpl.getRemoveTimeInterval();
					if( timeInterval <= 0 ){
						String mes[];
						mes = new String[ 3 ];
						mes[ 0 ] = applicationName;
						mes[ 1 ] = ejbName;
						mes[ 2 ] = Long.toString(timeoutForActiveInstance / 60000);
						LogOutput.messageLogError("KDJE43125-W", mes );
					}else{
						String mes[];
						mes = new String[ 3 ];
						mes[ 0 ] = applicationName;
						mes[ 1 ] = ejbName;
						mes[ 2 ] = Long.toString(timeoutForActiveInstance / 60000);
						LogOutput.messageLogError("KDJE43116-I", mes );
					}
				}

			stateManager.timeoutForPassiveInstance = timeoutForPassiveInstance;

			// Opened only after its limit and both timeouts are set.
			stateManager.open();

			super.start();

			super.doneStart();

            // MBeanManager creation depends on the inherited MNG flag and happens after start has
            // finished.
            if(MNG) EJBMBeanManager.create(this);

		} catch (LocalDeploymentException ex) {
			ExceptionLog.putCatchTrace("LocalDeploymentException",ex,"com.elbelio.software.ejb.ejb.SFSessionContainer.start","com/elbelio/software/ejb/ejb/SFSessionContainer.java",360);
			throw ex;
		} catch (Exception ex) {
			ExceptionLog.putCatchTrace("Exception",ex,"com.elbelio.software.ejb.ejb.SFSessionContainer.start","com/elbelio/software/ejb/ejb/SFSessionContainer.java",363);
			EJBExceptionProcesser.throwLocalDeploymentException("KDJE43071-E", new String[]{ex.toString()});
		}
	}


	/**
	 * For each supported interface it binds the home first, then a client-side proxy reference
	 * built from the returned home name. Each _reg flag is set only after its own binding
	 * succeeded.
	 */
	protected void bindBusinessInterfaces()
		throws LocalDeploymentException
	{

		String dynamicStubLoadingCodeBaseUrl = EJBServer.getEJBServerInstance().getDynamicStubLoadingCodeBaseUrl();


		if (supportsLocalBI) {

			String name = ejbDescriptorBridge.getLocalJndiName();
			try {
				String home = applicationNamespace.setEJBLocalBIHome(name, ejbLocalBIHome);
				EJBLocalBIHome_reg = true;

				// The reference combines the proxy implementation class name, the bound home name
				// and the server's dynamic stub codebase URL.
				BIClientSideProxyReferenceable ref =
					new BIClientSideProxyReferenceable(ejbDescriptorBridge.getLocalBIClientSideProxyImplClassName(),
													   home, dynamicStubLoadingCodeBaseUrl);

				applicationNamespace.setEJBLocalBIReference(name, ref);
				EJBLocalBIReference_reg = true;
			} catch (NamingException ex) {
				ExceptionLog.putCatchTrace("NamingException",ex,"com.elbelio.software.ejb.ejb.SFSessionContainer.bindBusinessInterfaces","com/elbelio/software/ejb/ejb/SFSessionContainer.java",396);
				// The NamingException is reported through throwBindException with the kind of name
				// and the JNDI name that failed.
				throwBindException("local business interface name", name);
			}
        }


		if (supportsRemoteBI) {

			// Remote binding uses the plain JNDI name, while local binding uses the local JNDI
			// name.
			String name = ejbDescriptorBridge.getJndiName();
			try {
				String home = applicationNamespace.setEJBRemoteBIHome(name, ejbRemoteBIHome);
				EJBRemoteBIHome_reg = true;

				BIClientSideProxyReferenceable ref =
					new BIClientSideProxyReferenceable(ejbDescriptorBridge.getRemoteBIClientSideProxyImplClassName(),
													   home, dynamicStubLoadingCodeBaseUrl);

				applicationNamespace.setEJBRemoteBIReference(name, ref);
				EJBRemoteBIReference_reg = true;
			} catch (NamingException ex) {
				ExceptionLog.putCatchTrace("NamingException",ex,"com.elbelio.software.ejb.ejb.SFSessionContainer.bindBusinessInterfaces","com/elbelio/software/ejb/ejb/SFSessionContainer.java",417);
				throwBindException("remote business interface name", name);
			}
        }
	}


	/**
	 * Removes in the reverse order of binding: reference first, then home. A NamingException
	 * propagates, so a local failure skips the remote removals.
	 */
	protected void unbindBusinessInterfaces()
		throws NamingException
	{

		if (supportsLocalBI) {
			String name = ejbDescriptorBridge.getLocalJndiName();

			applicationNamespace.removeEJBLocalBIReference(name);

			applicationNamespace.removeEJBLocalBIHome(name);
		}


		if (supportsRemoteBI) {
			String name = ejbDescriptorBridge.getJndiName();

			applicationNamespace.removeEJBRemoteBIReference(name);

			applicationNamespace.removeEJBRemoteBIHome(name);
	    }
	}

	public final void run()
		throws LocalDeploymentException
	{
		try {
			super.doRun();

			// Stocks the pool opened in start.
			j2eeContextPool.stock();

			super.run();

			// If there is no MBeanControl, or registration returns no name, mbean keeps its
			// previous value.
			MBeanControl mbs = MBeanControl.getInstance();
			if( mbs != null ){
				ObjectName name = mbs.registerStatefulSessionBeanMBean( ejbDescriptor.getEjbName(), ejbBundleDescriptor.getName(), applicationName, test_mode );
				if( name != null ){
					mbean = (HStatefulSessionBean)mbs.getMBean( name );
					mbean.initStatistic( maxInstance );
				}
			}

			super.doneRun();

		} catch (LocalDeploymentException ex) {
			ExceptionLog.putCatchTrace("LocalDeploymentException",ex,"com.elbelio.software.ejb.ejb.SFSessionContainer.run","com/elbelio/software/ejb/ejb/SFSessionContainer.java",477);
			throw ex;
		} catch (Exception ex) {
			ExceptionLog.putCatchTrace("Exception",ex,"com.elbelio.software.ejb.ejb.SFSessionContainer.run","com/elbelio/software/ejb/ejb/SFSessionContainer.java",480);
			EJBExceptionProcesser.throwLocalDeploymentException("KDJE43071-E", new String[]{ex.toString()});
		}
	}

	/**
	 * Optimizes the pool, then the state manager, then the base container.
	 */
	public final void optimize() {

		j2eeContextPool.optimize();

		stateManager.optimize();

		super.optimize();
	}

	public final void sweep()
	{
		// When doSweep returns false, the sweep is skipped entirely and doneSweep is not called.
		if (super.doSweep() == false)
			return;

		stateManager.sweep();

		super.doneSweep();
	}

	/**
	 * Unregisters the MBean before stopping, then stops the base before closing the state manager
	 * with ptimeout. Next it closes the pool, removes the descriptor and cleans the namespace.
	 * Finally the limits and timeouts go back to their defaults, and both timeouts become 0.
	 */
	public final void stop(int ptimeout, long stopbean_timeout)
		throws Exception
	{

		MBeanControl mbs = MBeanControl.getInstance();
		if( mbs != null ){
			if( mbean != null ){
				mbs.unregisterMBean( mbean.getObjectName() );
			}
		}

		super.doStop();

		super.stop(ptimeout, stopbean_timeout);

		stateManager.close(ptimeout);

		j2eeContextPool.close();

		super.removeDescriptorInSwitch();

		super.cleanupNameSpace();

		lowerLimit = 0;
		upperLimit = 0;
		timeoutForActiveInstance =  0;
		timeoutForPassiveInstance =  0;
		maxActiveInstance =  DEFAULT_MAX_ACTIVE_INSTANCE;
		maxInstance =  DEFAULT_MAX_INSTANCE;
		passivatingRatio = DEFAULT_PASSIVATING_RATIO;
		passivatingTriggerLevel = DEFAULT_PASSIVATING_TRIGGER_LEVEL;
		super.doneStop();
	}

	/**
	 * Each RemoteException is logged and swallowed so the rest of the teardown still runs. The BI
	 * home is unexported before its adapter is destroyed, and the references are cleared before
	 * super.undeploy.
	 */
	public final void undeploy() {
		super.doUndeploy();

		if (supportsRemote) {
			try {
				ejbRemoteComponentAdapter.destroy();
			} catch (RemoteException ex) {
				ExceptionLog.putCatchTrace("Exception",ex,"com.elbelio.software.ejb.ejb.SFSessionContainer.undeploy","com/elbelio/software/ejb/ejb/SFSessionContainer.java",576);
				SysMsgLog.println("caught exception in undeploy: " + ex);
			}
		}
		if (supportsRemoteBI) {
			try {
				ejbRemoteBIAdapter.unexportObject(ejbRemoteBIHome);
			} catch (RemoteException ex) {
				ExceptionLog.putCatchTrace("RemoteException",ex,"com.elbelio.software.ejb.ejb.SFSessionContainer.undeploy","com/elbelio/software/ejb/ejb/SFSessionContainer.java",586);
				if (ERR) EJBLogger.KDJE24768(ex);
			}

			try {
				ejbRemoteBIAdapter.destroy();
			} catch (RemoteException ex) {
				ExceptionLog.putCatchTrace("RemoteException",ex,"com.elbelio.software.ejb.ejb.SFSessionContainer.undeploy","com/elbelio/software/ejb/ejb/SFSessionContainer.java",592);
				if (ERR) EJBLogger.KDJE24768(ex);
			}
		}

		stateManager = null;
		j2eeContextPool = null;
		ejbRemoteComponentAdapter = null;
		ejbRemoteBIAdapter = null;

		super.undeploy();

		super.doneUndeploy();
	}

	/**
	 * Returns maxActiveInstance, the value parsed from the ready maximum, widened to long.
	 */
	public long getActiveSessionUpperBound() {
		return maxActiveInstance;

	}

	/**
	 * Converts milliseconds to seconds, for example 1,800,000 becomes 1800.
	 */
	public long getPassivateTimeout() {
		return timeoutForPassiveInstance / 1000;

	}

	public long getActiveTimeout() {
		return timeoutForActiveInstance / 1000;

	}

	/**
	 * Delegates to the state manager, so it needs a started container.
	 */
	public long getActiveSessionCount() {
		return stateManager.getActiveSessionCount();

	}

	public long getPassiveSessionCount() {
		return stateManager.getPassiveSessionCount();

	}

	/**
	 * Always reports 0; no waiting count is kept here.
	 */
	public long getWaitingSessionCount() {
		return 0;
	}



}
