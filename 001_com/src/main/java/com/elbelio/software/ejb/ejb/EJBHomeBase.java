/*
 * Serves as the remote home base for an EJB container, covering handle-based removal, bean
 * metadata and the home handle. Each of these three runs its work between the container's
 * invocationManager.in() and out(), and the finally blocks ensure out() follows every successful
 * in(). The metadata and the home handle are built once from the stub returned by
 * ejbRemoteHomeAdapter.toStub(this), then cached in fields. The timing hooks pass doStatistics,
 * homeRecorder and a remote flag of true to the container's mbeanManager. Two static
 * ThreadModifiers are shared by every instance: the first constructor that finds a rebind policy
 * set creates them, and __unsetBindPolicy releases that policy.
 */
package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.corba.CORBAUtil;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.jndi.JNDIObjectManager;
import com.elbelio.software.ejb.mbean.MBeanHomeRecorder;
import com.elbelio.software.ejb.mbean.TargetEnterpriseBean;
import com.elbelio.software.ejb.mbean.TargetHome;
import com.elbelio.software.ejb.rmi.CORBA.OrbHandle;
import com.elbelio.software.ejb.rmi.ThreadModifier;
import com.elbelio.software.ejb.server.EJBPropertyChecker;

import javax.ejb.EJBHome;

public abstract class EJBHomeBase extends EJBServantBase implements EJBHome, TargetHome
{
	/**
	 * Read once when the class loads; if it is null or empty, getOrbInstance creates no
	 * ThreadModifier.
	 */
	private static final String REBNDPLY				=	EJBPropertyChecker.rebindpolicy;
	/**
	 * Static, so it is shared by all homes loaded by this class loader; it is built from the ORB
	 * given by JNDIObjectManager.getORB().
	 */
	private static ThreadModifier	threadModifier		=	null;
	/**
	 * The matching modifier, built from the ORB held by OrbHandle.
	 */
	private static ThreadModifier	threadModifierSv	=	null;
	protected EJBMetaDataImpl	ejbMetaData;
	protected EJBHomeHandleImpl	ejbHomeHandle;
	/**
	 * Passed to every mbeanManager timing call; it stays false until __setCollectStatistics turns
	 * it on.
	 */
	protected boolean			doStatistics;
	protected MBeanHomeRecorder	homeRecorder;

	protected EJBHomeBase(EJBContainer container)
	{
		super(container, false);
		ejbMetaData = null;
		ejbHomeHandle = null;
		doStatistics = false;
		// The first construction with a rebind policy creates the static modifiers; later
		// constructions find them non-null and reuse them.
		getOrbInstance();
	}

	public final void remove(javax.ejb.Handle obj) throws java.rmi.RemoteException, javax.ejb.RemoveException
	{
		if (INF)
		{
			EJBLogger.KDJE24730(ejbContainer, obj);
		}
		// Checked before the gate is entered, so in no-ORB mode the call fails without touching
		// invocationManager.
		if (CORBAUtil.isNoORBMode() == true)
		{
			throw new java.rmi.RemoteException("remove(Handle) is not supported.");
		}// end of if
		// NoSuchObjectException is a RemoteException subtype, so callers get the declared remote
		// failure for a null handle.
		if (null == obj)
		{
			throw new java.rmi.NoSuchObjectException("Specified Handle object is null.");
		}// end of if
		try
		{
			// If in() fails, the failure is wrapped in RemoteException; out() is not called
			// because the try/finally below has not been reached.
			super.ejbContainer.invocationManager.in();
		}
		catch (Throwable exc)
		{
			com.elbelio.software.ejb.logger.ExceptionLog.putCatchTrace("Throwable", exc, "com.elbelio.software.ejb.ejb.EJBHomeBase.remove", "com/elbelio/software/ejb/ejb/EJBHomeBase.java", 117);
			throw new java.rmi.RemoteException(exc.toString(), exc);
		}// end of catch

		// Exceptions from getEJBObject() or remove() pass through unchanged, while the finally
		// still calls out().
		try
		{
			javax.ejb.EJBObject business_object = obj.getEJBObject();
			if (null == business_object)
			{
				throw new java.rmi.NoSuchObjectException("Failed to get EJBObject and remove it.");
			}// end of if
			business_object.remove();
		}
		finally
		{
			// A failure in out() is only logged, so it cannot replace an exception that is already
			// leaving the try block.
			try
			{
				super.ejbContainer.invocationManager.out();
			}
			catch (Throwable exc)
			{
				com.elbelio.software.ejb.logger.ExceptionLog.putCatchTrace("Throwable", exc, "com.elbelio.software.ejb.ejb.EJBHomeBase.remove", "com/elbelio/software/ejb/ejb/EJBHomeBase.java", 132);
			}// end of catch
		}// end of finally
		// Reached only when the removal succeeds.
		if (INF)
		{
			EJBLogger.KDJE24731(obj);
		}
	} // method remove (Handle)


	public final javax.ejb.EJBMetaData getEJBMetaData() throws java.rmi.RemoteException
	{
		if (INF)
		{
			EJBLogger.KDJE24734(ejbContainer);
		}
		// Once cached, later calls return at once without entering the gate.
		if (null != ejbMetaData)
		{
			if (INF)
			{
				EJBLogger.KDJE24735(ejbMetaData);
			}
			return ejbMetaData;
		}// end of if

		try
		{
			super.ejbContainer.invocationManager.in();
		}
		catch (Throwable exc)
		{
			com.elbelio.software.ejb.logger.ExceptionLog.putCatchTrace("Throwable", exc, "com.elbelio.software.ejb.ejb.EJBHomeBase.getEJBMetaData", "com/elbelio/software/ejb/ejb/EJBHomeBase.java", 164);
			throw new java.rmi.RemoteException(exc.toString(), exc);
		}// end of catch
		try
		{
			// If toStub or the constructor throws, the field stays null and the next call tries
			// again.
			ejbMetaData = new EJBMetaDataImpl((EJBHome)super.ejbContainer.ejbRemoteHomeAdapter.toStub(this), super.ejbContainer.ejbHomeClass, super.ejbContainer.ejbObjectClass, super.ejbContainer.primaryKeyClass, super.ejbContainer.isSession, super.ejbContainer.isStatelessSession);
		}
		finally
		{
			try
			{
				super.ejbContainer.invocationManager.out();
			}
			catch (Throwable exc)
			{
				com.elbelio.software.ejb.logger.ExceptionLog.putCatchTrace("Throwable", exc, "com.elbelio.software.ejb.ejb.EJBHomeBase.getEJBMetaData", "com/elbelio/software/ejb/ejb/EJBHomeBase.java", 178);
			}// end of catch
		}// end of finally
		if (INF)
		{
			EJBLogger.KDJE24736(ejbMetaData);
		}
		return ejbMetaData;
	} // method getEJBMetaData


	public final javax.ejb.HomeHandle getHomeHandle() throws java.rmi.RemoteException
	{
		if (INF)
		{
			EJBLogger.KDJE24737(ejbContainer);
		}
		if (null != ejbHomeHandle)
		{
			if (INF)
			{
				EJBLogger.KDJE24738(ejbHomeHandle);
			}
			return ejbHomeHandle;
		}// end of if
		// Checked after the cache, so a handle cached earlier is still returned; here the failure
		// is an unchecked IllegalStateException, not a RemoteException.
		if (CORBAUtil.isNoORBMode() == true)
		{
			throw new java.lang.IllegalStateException("HomeHandle is not supported.");
		}
		try
		{
			super.ejbContainer.invocationManager.in();
		}
		catch (Throwable exc)
		{
			com.elbelio.software.ejb.logger.ExceptionLog.putCatchTrace("Throwable", exc, "com.elbelio.software.ejb.ejb.EJBHomeBase.getHomeHandle", "com/elbelio/software/ejb/ejb/EJBHomeBase.java", 216);
			throw new java.rmi.RemoteException(exc.toString(), exc);
		}// end of catch
		try
		{
			// The handle wraps the home's stub.
			ejbHomeHandle = new EJBHomeHandleImpl((EJBHome)super.ejbContainer.ejbRemoteHomeAdapter.toStub(this));
		}
		finally
		{
			try
			{
				super.ejbContainer.invocationManager.out();
			}
			catch (Throwable exc)
			{
				com.elbelio.software.ejb.logger.ExceptionLog.putCatchTrace("Throwable", exc, "com.elbelio.software.ejb.ejb.EJBHomeBase.getHomeHandle", "com/elbelio/software/ejb/ejb/EJBHomeBase.java", 227);
			}// end of catch
		}// end of finally
		if (INF)
		{
			EJBLogger.KDJE24739(ejbHomeHandle);
		}
		return ejbHomeHandle;
	} // method getHomeHandle


	/**
	 * Returns a start value that the caller later passes as time to __responseTimeEnd.
	 */
	protected long __responseTimeStart()
	{
		return super.ejbContainer.mbeanManager.resTimeStart(doStatistics);
	}// end of __responseTimeStart

	protected void __responseTimeEnd(MethodContext.InterfaceType intType, int opeID, long time)
	{
		// The trailing true marks a remote interface; the local bases pass false.
		super.ejbContainer.mbeanManager.resTimeEnd(doStatistics, intType, opeID, time, homeRecorder, true);
	}// end of __responseTimeEnd

	protected long __methodTimeStart()
	{
		return super.ejbContainer.mbeanManager.methodTimeStart(doStatistics);
	}// end of __methodTimeStart

	protected void __methodTimeEnd(MethodContext.InterfaceType intType, int opeID, long time)
	{
		super.ejbContainer.mbeanManager.methodTimeEnd(doStatistics, intType, opeID, time, homeRecorder, true);
	}// end of __methodTimeEnd

	public void __setCollectStatistics(boolean onoff)
	{
		doStatistics = onoff;
	}// end of __setCollectStatistics

	public void __setHomeRecorder(MBeanHomeRecorder homerecorder)
	{
		homeRecorder = homerecorder;
	}// end of __setHomeRecorder

	public TargetEnterpriseBean __getTargetEnterpriseBean()
	{
		return super.ejbContainer;
	}// end of __getTargetEnterpriseBean

	public boolean __isRemote()
	{
		return true;
	}// end of __isRemote

	/**
	 * Returns true when the kernel's invocation stack is empty; any context pushed by
	 * EJBInvocationManager.set makes it false.
	 */
	protected final boolean __isRemoteInv()
	{
		J2EEContext invocationContext = (J2EEContext)super.ejbContainer.invocationManager.invocationManager.peek();
		return null == invocationContext;
	}// end of __isRemoteInv
	
	
	/**
	 * Does nothing in no-ORB mode or when getOrbInstance never created the modifiers; the static
	 * fields stay set afterwards.
	 */
	public void __unsetBindPolicy()
	{
		if (!CORBAUtil.isNoORBMode()) {
			if (threadModifier != null) {
				threadModifier.unsetRebindPolicy();
			}
			if (threadModifierSv != null) {
				threadModifierSv.unsetRebindPolicy();
			}
		}
	}
	
	
	private void getOrbInstance()
	{
		// All three conditions must hold before either modifier is created.
		if (REBNDPLY != null && !(REBNDPLY.equals("")) &&
			!CORBAUtil.isNoORBMode()) {
			if (threadModifier == null) {
				threadModifier = ThreadModifier.getInstance(JNDIObjectManager.getORB());
			}
			if (threadModifierSv == null) {
				threadModifierSv = ThreadModifier.getInstance(OrbHandle.getHandle().getOrb());
			}
		}
	}


} // class EJBHomeBase
