/*
 * Adds the stateful-session behaviour to the shared EJB-object base class. It reports a fixed bean
 * kind, casts the bean and context held by BBaseImpl to their stateful types, and wraps each
 * client call. __beforeCall refuses a call when the bean is gone or another call is running, then
 * defers to the base class and marks the object removed for the no-argument void remove.
 * __beforeCallCtx and __beforeCallTX bind transaction, context and thread-local state, and
 * __afterCall undoes them, picks the exception to report and hands the context back to the active
 * pool. Two synchronized flags, in-progress and removed, carry state from __beforeCall to
 * __afterCall; the rest is identity checking, bean removal and logging.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.mbean.MBeanFactory;
import com.elbelio.software.ejb.mbean.TargetStatefulComponent;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.rmi.ObjectManager;
import com.elbelio.software.ejb.rmi.StatefulSessionEjbObjectAdapter;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.lang.reflect.Method;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.EJBObject;
import javax.ejb.EnterpriseBean;
import javax.ejb.RemoveException;
import javax.ejb.SessionBean;

import org.omg.CORBA.SystemException;

public abstract class SFSBBaseImpl extends BBaseImpl implements TargetStatefulComponent {	
	/**
	 * Set by __testAndSetMethodInProgress in __beforeCall and cleared in __afterCall; every read
	 * and write goes through a method synchronized on this.
	 */
	private boolean isMethodInProgress = false;
	/**
	 * Set when a remove call passes __beforeCall; nothing shown here sets it back to false, so a
	 * later remove gets NoSuchObjectException.
	 */
	private boolean isRemoved = false;
	
	public SFSBBaseImpl() {
	}
	
	/**
	 * The base class stores the bean and context; the typed getters below cast them back to the
	 * stateful types.
	 */
	public SFSBBaseImpl(StatefulSessionEJBean bean, SessionContextImpl ctx) 
																							throws RemoteException {
		super(bean, ctx);
	}
	
	/**
	 * The four kind flags are fixed as not entity, session, not stateless, stateful, and final so
	 * a subclass cannot report another kind.
	 */
	protected final boolean __isEntity() {
		return false;
	}
	
	protected final boolean __isSession() {
		return true;
	}
	
	protected final boolean __isStateless() {
		return false;
	}
	
	protected final boolean __isStateful() {
		return true;
	}
	
	/**
	 * The cast throws ClassCastException if the base class holds a bean of another type.
	 */
	protected final StatefulSessionEJBean __getBean() {
		return (StatefulSessionEJBean) __getBaseBean();
	}
	
	protected final void __setBean(StatefulSessionEJBean bean) {
		__setBaseBean(bean);
	}
	
	protected final SFSBContextImpl __getCtx() {
		return (SFSBContextImpl) __getBaseCtx();
	}
	
	protected final void __setCtx(SFSBContextImpl ctx) {
		__setBaseCtx(ctx);
	}
	
	/**
	 * Matches by signature on the bean's method list entry: name "remove", no parameters and a
	 * void return. For example, remove(Object) or a remove returning boolean counts as an ordinary
	 * method and does not set the removed flag.
	 */
	protected final boolean __isRemoveMethod(int method_index) {
		Method m = __getBean().getMethodList().getMethod(method_index);
		return m.getName().equals("remove")
					 && 0 == m.getParameterTypes().length
					 && m.getReturnType().getName().equals("void");
	}
	
	/**
	 * The test and the set happen under one lock, so of two concurrent removes only the first
	 * passes and the second gets NoSuchObjectException.
	 */
	public final synchronized void __testAndSetRemoved() throws Exception {
		if (__isRemoved()) throw new NoSuchObjectException("bean was removed or undeployed ");
		__setRemoved(true);
	}
	
	/**
	 * Same atomic pattern for calls: a second caller gets MethodInProgressException with
	 * CONCUR_MSG while the first still owns the flag, and __afterCall leaves the flag alone for
	 * that case.
	 */
	public final synchronized void __testAndSetMethodInProgress() throws Exception {
		if (__isMethodInProgress()) throw new MethodInProgressException(SFSBBaseImpl.CONCUR_MSG);
		__setMethodInProgress(true);
	}

	public final synchronized void __setMethodInProgress(boolean isMethodInProgress) {
		this.isMethodInProgress = isMethodInProgress;
	}
	
	public final synchronized void __setRemoved(boolean isRemoved) {
		this.isRemoved = isRemoved;
	}
	
	public synchronized boolean __isRemoved() {
		return isRemoved;
	}
	
	public final synchronized boolean __isMethodInProgress() {
		return isMethodInProgress;
	}
	
	/**
	 * Must be paired with __afterCall, which clears the in-progress flag this sets.
	 */
	protected final ContainerTransaction __beforeCall(int method_index) throws Exception {
		// Checking the bean and taking the flag under one lock makes them a single step against
		// other threads.
		synchronized (this) {
			if (null == __getBean()) throw new NoSuchObjectException("bean was removed or undeployed ");
			__testAndSetMethodInProgress();			
		}
		
		// Runs without holding this object's lock, so a concurrent caller reaches
		// __testAndSetMethodInProgress and is rejected instead of waiting.
		ContainerTransaction tx = super.__beforeCall(method_index);
		
		// Marked removed only after the base preparation succeeded; if super.__beforeCall throws,
		// the object is not marked removed.
		if (__isRemoveMethod(method_index)) __testAndSetRemoved();
		
		return tx;
	}
	
	/**
	 * Links context and transaction in both directions, each only when non-null, then installs
	 * bean and context in thread-local storage. The returned table comes back to __afterCall as
	 * ctxTable, which hands it to EJBThreadLocal.restore.
	 */
	protected final Hashtable __beforeCallCtx(ContainerTransaction tx) throws RemoteException {
		StatefulSessionEJBean bean = __getBean();
		
		SFSBContextImpl ctx = __getCtx();
		if (null != ctx) ctx.setContainerTransaction(tx);
		
		if (null != tx) tx.setContext(ctx);
		
		return EJBThreadLocal.setup(bean, ctx);
	}
	
	protected final void __beforeCallTX(ContainerTransaction tx) throws Exception {
		StatefulSessionEJBean bean = __getBean();
		
		SFSBContextImpl ctx = __getCtx();
		// preInvoke runs only when both a transaction and a context exist; the base class step
		// runs in every case.
		if (null != tx && null != ctx) EJBThreadLocal.preInvoke(bean, ctx, tx);
		
		super.__beforeCallTX(tx);
	}

	/**
	 * Returns the exception to report to the client, or null on success. A call with no
	 * transaction is mapped at once without pool handling; otherwise the base class derives the
	 * exception, postInvoke runs, and the context is released, discarded or removed from the
	 * active pool.
	 */
	protected final Exception __afterCall(ContainerTransaction tx,
																				Throwable th,
																				boolean isHome,
																				Hashtable ctxTable) {
		// A NoSuchObjectException with the bean gone comes from __beforeCall finding it so. No call
		// was started, so it is returned unchanged without touching the pool or the in-progress flag.
		if (th instanceof NoSuchObjectException && null == __getBean()) return (NoSuchObjectException) th;
		
		StatefulSessionEJBean bean = __getBean();
		
		Exception appEx = null;
		
		try {
			SFSBContextImpl ctx = __getCtx();
			// Without a context the original throwable is returned when removed, else a generic
			// RemoteException; neither path touches the pool or the in-progress flag.
			if (null == ctx) {
				if (__isRemoved()) return (Exception) th;
				else return new RemoteException("Runtime Exception in bean ");
			}
			
			// Updated before any branch, so a failed call still counts as an access.
			ctx.markLastAccessTime();
			
			// A call rejected for concurrency keeps the flag, which belongs to the running call;
			// any other call with no transaction clears it and has its throwable mapped by
			// __mapException.
			if (null == tx) {
				if (th instanceof MethodInProgressException) return new RemoteException(CONCUR_MSG);
			
				__setMethodInProgress(false);
				
				return __mapException(th, bean);
			}
			
			appEx = super.__afterCall(tx, th, false);
			
			if (null != tx && null != ctx) {
				// The exception stays on the context only while postInvoke runs and is cleared
				// right after.
				ctx.setException(appEx);
				
				try {
					EJBThreadLocal.postInvoke(bean, tx);
				} catch (Exception e) {
					ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.SFSBBaseImpl.__afterCall", "com/elbelio/software/ejb/server/SFSBBaseImpl.java", 234);
					LogOutput.maintenanceLogError("KDJE24448-E", new String[] { e.toString() });
					// The first exception wins: if the business method threw X and postInvoke
					// threw Y, X is returned; Y is returned only when X is null.
					appEx = null == appEx ? e : appEx;
				}
				
				ctx.setException(null);
			}

			// Home calls and system-level failures, RemoteException or CORBA SystemException, end
			// the instance; any other outcome, including an application exception, returns it to
			// the pool through releaseInstance.
			if (isHome || appEx instanceof RemoteException
								 || appEx instanceof SystemException) {
				// Under doManaged, this object's MBean is unregistered, and also the local
				// object's MBean when the bean is local and the context has one.
				if (doManaged) {
					__removeComponentMBean();
				
					if (bean.isLocal() && null != ctx && ctx.hasEJBLocalObject()) {
						((SFSBLocalBaseImpl) ctx.obtainEJBLocalObject()).__removeComponentMBean();
					}
				}

				// A system-level failure discards the context; a home call without one removes it.
				if (appEx instanceof RemoteException
									 || appEx instanceof SystemException) {
					__getBean().getActivePool().discardInstance(ctx);
				} else {
					__getBean().getActivePool().removeInstance(ctx);
				}
			} else {
				__getBean().getActivePool().releaseInstance(ctx);
			}
			
			// Reached only when pool handling completes; a Throwable caught below skips it, so the
			// flag stays set.
			__setMethodInProgress(false);
		} catch (Throwable any) {
			ExceptionLog.putCatchTrace("Throwable", any, "com.elbelio.software.ejb.server.SFSBBaseImpl.__afterCall", "com/elbelio/software/ejb/server/SFSBBaseImpl.java", 259);
			LogOutput.maintenanceLogError("KDJE24449-E", new String[] { any.toString() });
			// An existing application exception is kept; otherwise a caught Exception is returned
			// as is, and an Error or other Throwable is wrapped in RuntimeException.
			if (null == appEx) {
				if (any instanceof Exception) return (Exception) any;
				appEx = new RuntimeException("Unexpected Throwable ", any);
			}
		} finally {
			// Restores the thread-local state on every exit, early returns included, whenever a
			// table was passed.
			if (null != ctxTable) EJBThreadLocal.restore(ctxTable);
		}
		
		return appEx;
	}
	
	/**
	 * Creates a new factory by reflection on each call and removes this object's
	 * "EnterpriseBeanComponent" registration; any failure is logged and swallowed, so __afterCall
	 * goes on with pool handling.
	 */
	protected final void __removeComponentMBean() {
		try {
			((MBeanFactory) Class.forName("com.elbelio.software.ejb.mbean.MBeanFactoryImpl").newInstance())
																							.remove(this, "EnterpriseBeanComponent");
		} catch (Exception e) {
			ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.SFSBBaseImpl.__removeComponentMBean", "com/elbelio/software/ejb/server/SFSBBaseImpl.java", 285);
			LogOutput.maintenanceLogError("KDJE24487-E", new String[] { e.toString() });
		}
	}
	
		/**
    * isIdentical(EJBObject), when called, indicates whether two enterprise Beans
    * have the same identity.
		* 
		* @param obj the EJBObject to test for if this has the same identity.
    */
	public final boolean isIdentical(EJBObject obj) throws RemoteException {
		// Logging failures go to logLoggingError and never change the result; this holds for every
		// logging block in this class.
		if (LogUtils.logInformationEnabled()) {
			try {
				String remote_name = Util.getRemoteInterfaceClassName(__getBaseBean());
				
				String message = "Client call " + remote_name + ".isIdentical(javax.ejb.EJBObject).";
										
				if (LogUtils.logDebugEnabled()) {
					message +=
					":EnterpriseBeanType=STATEFUL Session Bean" +
					",EJBObjectImplClassName=" + remote_name + "EJBImpl" +
					",EJBObject(this)=" + this.toString() +
					",EJBObject=" + (null == obj ? "null" : obj.toString());
				}
				
				LogUtils.logInformation(this, "KDJE23230-I", message);	
			} catch (Throwable e) {
				LogUtils.logLoggingError(this, "KDJE23230-I", e);
			}
		}
		
		// A null argument is never identical, and the bean is not touched.
		if (obj == null) return false;
		
		StatefulSessionEJBean bean = __getBean();
		
		EjbDescriptor descriptor = bean.getEjbDescriptor();
		
		ClassLoader loader = bean.getClassLoader();
		
		String remote_class_name = descriptor.getRemoteClassName();
		
		Class remote_class = null;
		
		try {
			// The remote interface is loaded through the bean's own class loader; if it cannot be
			// found, a warning is logged and false is returned.
			remote_class = loader.loadClass(remote_class_name);
		} catch (ClassNotFoundException e) {
			ExceptionLog.putCatchTrace("ClassNotFoundException", e, "com.elbelio.software.ejb.server.SFSBBaseImpl.isIdentical", "com/elbelio/software/ejb/server/SFSBBaseImpl.java", 334);
			
			if (LogUtils.logWarningEnabled()) {
				try {
					String message = "Container return false." +
				  	"Container caught ClassNotFoundException." +
				  	"There is no " + Util.getRemoteInterfaceClassName(__getBaseBean()) + " in classpath.";
						
					LogUtils.logWarning(this, "KDJE23232-W", message);	
				} catch (Throwable any) {
					LogUtils.logLoggingError(this, "KDJE23232-W", any);
				}
			}
			
			return false;
		}
		
		// Identity means stub equality: the argument is narrowed to the remote interface and
		// compared with equals to the stub the object adapter makes for this object.
		Object stub = ObjectManager.getPortableRemoteObject().narrow(obj, remote_class);

		boolean same = bean.getObjectAdapter().toStub(this).equals(stub);
		
		if (LogUtils.logInformationEnabled()) {
			try {
				String message = "Container return EJBObject identification(identical or not).";
										
				if (LogUtils.logDebugEnabled()) {
						message += ":Identification=" + same;
				}
				
				LogUtils.logInformation(this, "KDJE23231-I", message);	
			} catch (Throwable e) {
				LogUtils.logLoggingError(this, "KDJE23231-I", e);
			}
		}
		
		return same;
	}
	
	/**
	 * Calls ejbRemove on the instance, then always tries to deactivate this object in the adapter,
	 * even when ejbRemove threw. Deactivation failures are only logged, so they never replace an
	 * ejbRemove exception or make a successful removal throw.
	 */
	public final synchronized void __removeBean() throws RemoteException, RemoveException {
		if (LogUtils.logInformationEnabled()) {
			try {
				String remote_name = Util.getRemoteInterfaceClassName(__getBaseBean());
				
				String message = "Client call " + remote_name + ".remove().[Internal]";			
										
				if (LogUtils.logDebugEnabled()) {
					message +=
					":EnterpriseBeanType=STATEFUL Session Bean" +
					",EJBObjectImplClassName=" + remote_name + "EJBImpl" +
					",EJBObject=" + this.toString();
				}
				
				LogUtils.logInformation(this, "KDJE23163-I", message);	
			} catch (Throwable e) {
				LogUtils.logLoggingError(this, "KDJE23163-I", e);
			}
		}
		
		CprfTime pt = null;
		
		try {
			// A null instance skips ejbRemove, but deactivation in the finally block still runs.
			SessionBean bean = (SessionBean) __getInstance();
			
			if (LogUtils.logInformationEnabled()) {
				try {
					String message = "Container call back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + ".ejbRemove().";
											
					if (LogUtils.logDebugEnabled()) {
						message +=
						":EnterpriseBeanType=STATEFUL Session Bean" +
						",HomeInterfaceClassName=" + Util.getHomeInterfaceClassName(__getBaseBean()) +
						",RemoteInterfaceClassName=" + Util.getRemoteInterfaceClassName(__getBaseBean()) +
						",EJBObject=" + this.toString() +
						",EnterpriseBean=" + (null == bean ? "null" : bean.toString());
					}
					
					LogUtils.logInformation(this, "KDJE23440-I", message);	
				} catch (Throwable e) {
					LogUtils.logLoggingError(this, "KDJE23440-I", e);
				}
			}
			
			if (null != bean) {
				// pt stays null unless profiling is on at this level; the exception trace below
				// reuses it.
				if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) pt = CprfWrapper.putTraceEnter((short) -31729);
				
				bean.ejbRemove();
			
				if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) CprfWrapper.putTraceExit((short) -31728, pt);
			
				if (LogUtils.logInformationEnabled()) {
					try {
						String message = "Container called back " + Util.getEnterpriseBeanClassName(__getBaseBean()) +
														 ".ejbRemove().";
												
						if (LogUtils.logDebugEnabled()) {
							message +=
								":EJBObject=" + this.toString() +
								",EnterpriseBean=" + (null == bean ? "null" : bean.toString());
						}
						
						LogUtils.logInformation(this, "KDJE23441-I", message);	
					} catch (Throwable e) {
						LogUtils.logLoggingError(this, "KDJE23441-I", e);
					}
				}
			}
		} catch (Throwable e) {
			ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.server.SFSBBaseImpl.__removeBean", "com/elbelio/software/ejb/server/SFSBBaseImpl.java", 430);
			
			if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) CprfWrapper.putTraceException((short) -31728, pt, e);
				
			if (LogUtils.logErrorEnabled()) {
				try {
					String message = "Container caught Throwable thrown by " + Util.getEnterpriseBeanClassName(__getBaseBean()) +
													 ".ejbRemove()." +
													 ":Throwable=" + e.toString();						
											
					LogUtils.logError(this, "KDJE23442-E", message);	
				} catch (Throwable any) {
					LogUtils.logLoggingError(this, "KDJE23442-E", any);
				}
			}
			
			// RemoveException, RemoteException, RuntimeException and Error are rethrown unchanged;
			// any other checked exception is wrapped in RuntimeException.
			if (e instanceof RemoveException) throw (RemoveException) e;
			if (e instanceof RemoteException) throw (RemoteException) e;
			if (e instanceof RuntimeException) throw (RuntimeException) e;
			if (e instanceof Error) throw (Error) e;
			throw new RuntimeException("Unexpected Exception ", e);
		} finally {
			try {
				if (LogUtils.logInformationEnabled()) {
					try {
						String message = "Container unexport(deactivate) EJBObject.[Internal]";
												
						if (LogUtils.logDebugEnabled()) {
							message += ":EJBObject=" + this.toString();
						}
						
						LogUtils.logInformation(this, "KDJE23164-I", message);	
					} catch (Throwable e) {
						LogUtils.logLoggingError(this, "KDJE23164-I", e);
					}
				}
				
				((StatefulSessionEjbObjectAdapter) __getBean().getObjectAdapter())
																				.deactivate(this);
				
				if (LogUtils.logInformationEnabled()) {
					try {
						String message = "Container unexported(deactivated) EJBObject.[Internal]";
												
						if (LogUtils.logDebugEnabled()) {
							message += ":EJBObject=" + this.toString();
						}
						
						LogUtils.logInformation(this, "KDJE23165-I", message);	
					} catch (Throwable e) {
						LogUtils.logLoggingError(this, "KDJE23165-I", e);
					}
				}
			} catch (Throwable e) {
				ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.server.SFSBBaseImpl.__removeBean", "com/elbelio/software/ejb/server/SFSBBaseImpl.java", 477);
				
				if (LogUtils.logErrorEnabled()) {
					try {
						String message = "Container caught Throwable in " + Util.getRemoteInterfaceClassName(__getBaseBean()) +
														 ".remove()." + "[Internal]" +
														 "Container failed EJBObject deactivation." +
														 ":Throwable=" + e.toString();
												
						LogUtils.logError(this, "KDJE23167-E", message);	
					} catch (Throwable any) {
						LogUtils.logLoggingError(this, "KDJE23167-E", any);
					}
				}
			}
		}
	}
	
	/**
	 * Each logging helper builds its message only when the matching level is enabled, and debug
	 * level adds EJBObject details.
	 */
	protected final void __logRemove() {
		if (LogUtils.logInformationEnabled()) {
			try {
				String remote_name = Util.getRemoteInterfaceClassName(__getBaseBean());
				
				String message = "Client call " + remote_name + ".remove().";										
			
				if (LogUtils.logDebugEnabled()) {
					message +=
					":EnterpriseBeanType=STATEFUL Session Bean" +
					",EJBObjectImplClassName=" + remote_name + "EJBImpl" +
					",EJBObject=" + this.toString();
				}
				
				LogUtils.logInformation(this, "KDJE23160-I", message);	
			} catch (Throwable e) {
				LogUtils.logLoggingError(this, "KDJE23160-I", e);
			}
		}
	}
	
	protected final void __logPostRemove() {
		if (LogUtils.logInformationEnabled()) {
			try {
				LogUtils.logInformation(this, "KDJE23161-I", "Container removed EJBObject and Remote(Stub).");	
			} catch (Throwable e) {
				LogUtils.logLoggingError(this, "KDJE23161-I", e);
			}
		}
	}
	
	protected final void __logRemoveThrowable(Throwable e) {
		if (LogUtils.logErrorEnabled()) {
			try {
				String message = "Container caught Throwable in " + Util.getRemoteInterfaceClassName(__getBaseBean()) +
												 ".remove()." + ":Throwable=" + e.toString();
										
				LogUtils.logError(this, "KDJE23162-E", message);	
			} catch (Throwable any) {
				LogUtils.logLoggingError(this, "KDJE23162-E", any);
			}
		}
	}

	/**
	 * Parameter types are rendered with Util.getParameterTypeNames, so overloads of one method
	 * name log apart.
	 */
	protected final void __logMethod(String m, Class[] a){
		if (LogUtils.logInformationEnabled()) {
			try {
				String remote_name = Util.getRemoteInterfaceClassName(__getBaseBean());
				
				String message = "Client call " + remote_name + "." + m + "(" +
												 Util.getParameterTypeNames(a) + ").";										
			
				if (LogUtils.logDebugEnabled()) {
					message +=
					":EnterpriseBeanType=STATEFUL Session Bean" +
					",EJBObjectImplClassName=" + remote_name + "EJBImpl" +
					",EJBObject=" + this.toString();
				}
				
				LogUtils.logInformation(this, "KDJE23130-I", message);	
			} catch (Throwable e) {
				LogUtils.logLoggingError(this, "KDJE23130-I", e);
			}
		}
	}
	
	/**
	 * A null return type is logged as "null".
	 */
	protected final void __logPostMethod(String m, Class[] a, Class c){
		if (LogUtils.logInformationEnabled()) {
			try {			
				String message = "Container return Value of " + Util.getRemoteInterfaceClassName(__getBaseBean()) + "." +
												 m + "(" + Util.getParameterTypeNames(a) + ")" +
												 " invocation.";										
			
				if (LogUtils.logDebugEnabled()) {
					message += ":EJBObject=" + this.toString() +
														 ",ReturnType=" + (null == c ? "null" : c.getName());
				}
				
				LogUtils.logInformation(this, "KDJE23131-I", message);	
			} catch (Throwable any) {
				LogUtils.logLoggingError(this, "KDJE23131-I", any);
			}
		}
	}
	
	/**
	 * Guarded by the error level, not the information level like the call logs.
	 */
	protected final void __logMethodThrowable(String m, Class[] a, Throwable e) {
		if (LogUtils.logErrorEnabled()) {
			try {
				String message = "Container caught Throwable in " + Util.getRemoteInterfaceClassName(__getBaseBean()) +
												 "." + m + "(" + Util.getParameterTypeNames(a) + ")." +
												 ":Throwable=" + e.toString();
										
				LogUtils.logError(this, "KDJE23132-E", message);	
			} catch (Throwable any) {
				LogUtils.logLoggingError(this, "KDJE23132-E", any);
			}
		}
	}
	
	/**
	 * Logs container callbacks into the bean instance; a null bean is logged as "null".
	 */
	protected final void __logEjbMethod(String m, Class[] a, EnterpriseBean bean){
		if (LogUtils.logInformationEnabled()) {
			try {
				String message = "Container call back " + Util.getEnterpriseBeanClassName(__getBaseBean()) +
												 "." + m + "(" + Util.getParameterTypeNames(a) + ").";
											
				if (LogUtils.logDebugEnabled()) {
					message +=
						":EnterpriseBeanType=STATEFUL Session Bean" +
						",HomeInterfaceClassName=" + Util.getHomeInterfaceClassName(__getBaseBean()) +
						",RemoteInterfaceClassName=" + Util.getRemoteInterfaceClassName(__getBaseBean()) +
						",EJBObject=" + this.toString() +
						",EnterpriseBean=" + (null == bean ? "null" : bean.toString());
				}
				
				LogUtils.logInformation(this, "KDJE23390-I", message);	
			} catch (Throwable e) {
				LogUtils.logLoggingError(this, "KDJE23390-I", e);
			}
		}
	}
	
	protected final void __logPostEjbMethod(String m, Class[] a, EnterpriseBean bean) {
		if (LogUtils.logInformationEnabled()) {
			try {
				String message = "Container called back " + Util.getEnterpriseBeanClassName(__getBaseBean()) +
												 "." +	m + "(" + Util.getParameterTypeNames(a) + ").";
											
				if (LogUtils.logDebugEnabled()) {
					message +=
						":EJBObject=" + this.toString() +
						",EnterpriseBean=" + (null == bean ? "null" : bean.toString());
				}
				
				LogUtils.logInformation(this, "KDJE23391-I", message);	
			} catch (Throwable e) {
				LogUtils.logLoggingError(this, "KDJE23391-I", e);
			}
		}
	}
	
	//
	// Class Constants
	//
		
	public static String CONCUR_MSG = "Concurrent method call";

}
