/*
 * Provides the stateless session home behaviour. __preinvoke and __postinvoke bracket a home
 * method call and set up and tear down per-call container state in a fixed order. __preinvoke
 * rejects calls on a blockaded container, then resolves the method context, sets the security
 * context, checks permission, enters the invocation manager, takes a J2EEContext from the pool,
 * resets it and starts the invocation. When a step fails, __undo reverses the steps already
 * completed and throws a remote exception, while __postinvoke reverses all of them after the call.
 * __create returns a stub for the container's ejbObject, and remove by primary key always fails.
 */
package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.mbean.TargetStatelessHome;
import com.elbelio.software.ejb.rmi.Static;
import com.elbelio.software.ejb.server.EJBExceptionProcesser;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBObject;
import javax.ejb.RemoveException;

public abstract class SLSessionHomeBase extends EJBHomeBase 
									implements TargetStatelessHome {

	protected SLSessionHomeBase(EJBContainer ejbContainer) {
		super(ejbContainer);
	}

	/**
	 * Always throws RemoveException after logging, because session objects have no primary key.
	 */
	public final void remove(Object pk)
	throws RemoteException, RemoveException {

		if( INF ) EJBLogger.KDJE24732(this.ejbContainer, pk);

		// - This operation is unsupported. Primary keys are not used for
		//   session objects.
		if( ERR ) EJBLogger.KDJE24733(this.ejbContainer);

		throw new RemoveException("Cannot refer to a session object by primary key.");
	}

	// ***************
	// *** PROTECTED *
	// ***************

	@Override
	protected final J2EEContext __preinvoke(
								MethodContext.InterfaceType interfaceType,
								int methodIndex)
	throws Throwable {

		J2EEContext result = null;

		// -
		// - Current methodContext
		// -
		MethodContext methodContext = null;

		// -
		// - Blockade check
		// -
		if( this.ejbContainer.isBlockaded ) {
			// The application and EJB names become the message arguments for the remote exception
			// raised for a blockaded container.
			String applicationName = this.ejbContainer.applicationContainer.getApplicationName();
			String ejbName = this.ejbContainer.getEJBName();
			String[] msgArgs = new String[]{applicationName, ejbName};
			EJBExceptionProcesser.throwRemoteException("KDJE43130-E", msgArgs);
		}

		// -
		// - PRE-INVOKE 
		// -
		try {
			// Lookup and security setup share one catch, so a failure in either is undone as
			// SETTING_SECURITY, which has nothing to reverse.
			methodContext = this.ejbContainer.methodManager.getMethodContext(interfaceType, methodIndex);

			// === PRE-INVOKE - Set Security Context. ===
			this.ejbContainer.securityManager.setSecurityContext(methodContext);
		}
		catch(Throwable t) {
			ExceptionLog.putCatchTrace("Throwable", t,
				"com.elbelio.software.ejb.ejb.SLSessionHomeBase.__preinvoke",
				"com/elbelio/software/ejb/ejb/SLSessionHomeBase.java",
				108);
			__undo(EJBServantBase.PreinvokeStatus.SETTING_SECURITY, null, null, t);
		}

		try {
			// === PRE-INVOKE - Check permission. ===
			this.ejbContainer.securityManager.checkPermission(methodContext);
		}
		catch(Throwable t) {
			ExceptionLog.putCatchTrace("Throwable", t,
				"com.elbelio.software.ejb.ejb.SLSessionHomeBase.__preinvoke",
				"com/elbelio/software/ejb/ejb/SLSessionHomeBase.java",
				118);
			// An IllegalStateException from the permission check is replaced by a RemoteException
			// carrying its text before it is handed to __undo.
			if( t instanceof IllegalStateException )
				t = new RemoteException(t.toString());
			__undo(EJBServantBase.PreinvokeStatus.CHECKING_PERMISSION, methodContext, null, t);
		}

		// Entering the invocation manager is paired with out(), either in __undo or in
		// __postinvoke.
		try {
			// === PRE-INVOKE - Check flowRate. ===
			this.ejbContainer.invocationManager.in();
		}
		catch(Throwable t) {
			ExceptionLog.putCatchTrace("Throwable", t,
				"com.elbelio.software.ejb.ejb.SLSessionHomeBase.__preinvoke",
				"com/elbelio/software/ejb/ejb/SLSessionHomeBase.java",
				132);
			__undo(EJBServantBase.PreinvokeStatus.CHECKING_FLOWRATE, methodContext, null, t);
		}

		// If taking a context from the pool fails, no context exists yet, so __undo only leaves
		// the invocation manager and unsets security.
		try {
			// === PRE-INVOKE - Get J2EEContext. ===
			result = (J2EEContext)this.ejbContainer.j2eeContextPool.get();
		}
		catch(Throwable t) {
			ExceptionLog.putCatchTrace("Throwable", t,
				"com.elbelio.software.ejb.ejb.SLSessionHomeBase.__preinvoke",
				"com/elbelio/software/ejb/ejb/SLSessionHomeBase.java",
				142);
			__undo(EJBServantBase.PreinvokeStatus.GETTING_J2EECONTEXT, methodContext, null, t);
		}

		// From this step on, the borrowed context is passed to __undo so it can be cleared and
		// returned to the pool.
		try {
			// === PRE-INVOKE - Construct J2EEContext environment. ===
			result.reset(methodContext);
		}
		catch(Throwable t) {
			ExceptionLog.putCatchTrace("Throwable", t,
				"com.elbelio.software.ejb.ejb.SLSessionHomeBase.__preinvoke",
				"com/elbelio/software/ejb/ejb/SLSessionHomeBase.java",
				152);
			__undo(EJBServantBase.PreinvokeStatus.CONSTRUCTING_ENVIRONMENT, methodContext, result, t);
		}

		try {
			// === PRE-INVOKE - Start invocation. ===
			this.ejbContainer.invocationManager.start(result);
		}
		catch(Throwable t) {
			ExceptionLog.putCatchTrace("Throwable", t,
				"com.elbelio.software.ejb.ejb.SLSessionHomeBase.__preinvoke",
				"com/elbelio/software/ejb/ejb/SLSessionHomeBase.java",
				162);
			__undo(EJBServantBase.PreinvokeStatus.STARTING_INVOCATION, methodContext, result, t);
		}

		// Every failing step above ends in __undo, which throws for each status passed here, so
		// reaching this line means every step succeeded.
		return result;
	}

	@Override
	protected final void __undo(
							EJBServantBase.PreinvokeStatus preinvokeStatus,
							MethodContext methodContext,
							J2EEContext j2eeContext,
							Throwable t)
	throws Throwable {

		if( ERR ) EJBLogger.KDJE24827(this.ejbContainer, preinvokeStatus, t);

		// - Undo the steps of the pre-invoke that have already been completed.
		switch(preinvokeStatus) {
			// Cases fall through from the latest completed step downward; for example, a failure
			// at STARTING_INVOCATION clears and releases the context, calls out(), then unsets
			// security. Undo failures are only logged, so the remaining undo steps still run.
			case STARTING_INVOCATION:
			case CONSTRUCTING_ENVIRONMENT: {
				j2eeContext.clear();
				try {
					this.ejbContainer.j2eeContextPool.release(j2eeContext);
				}
				catch(Throwable th) {
					ExceptionLog.putCatchTrace("Throwable", th,
						"com.elbelio.software.ejb.ejb.SLSessionHomeBase.__undo",
						"com/elbelio/software/ejb/ejb/SLSessionHomeBase.java",
						192);
					if( ERR ) EJBLogger.KDJE24828(th);
				}
			} // fall through

			case GETTING_J2EECONTEXT: {
				try {
					this.ejbContainer.invocationManager.out();
				}
				catch(Throwable th) {
					ExceptionLog.putCatchTrace("Throwable", th,
						"com.elbelio.software.ejb.ejb.SLSessionHomeBase.__undo",
						"com/elbelio/software/ejb/ejb/SLSessionHomeBase.java",
						198);
					if( ERR ) EJBLogger.KDJE24829(th);
				}
			} // fall through

			// CHECKING_FLOWRATE means in() itself failed, so out() is skipped and only security is
			// unset.
			case CHECKING_FLOWRATE:
			case CHECKING_PERMISSION: {
				try {
					this.ejbContainer.securityManager.unsetSecurityContext(methodContext);
				}
				catch(Throwable th) {
					ExceptionLog.putCatchTrace("Throwable", th,
						"com.elbelio.software.ejb.ejb.SLSessionHomeBase.__undo",
						"com/elbelio/software/ejb/ejb/SLSessionHomeBase.java",
						206);
				}
				break;
			}

			// Nothing has been set up yet, but the cause is still converted and thrown below.
			case SETTING_SECURITY:
				break;

			// An unlisted status returns without throwing the cause.
			default:
				return;
		}

		// The caller receives the original failure, not any undo failure, converted to a remote
		// exception.
		throw this.ejbContainer.exceptionManager.toRemote(t);
	}

	@Override
	protected final Throwable __postinvoke(J2EEContext j2eeContext) {

		MethodContext methodContext = null;

		// === POST-INVOKE - End invocation. ===
		try {
			// A failure while ending the invocation is recorded as the call's exception and
			// replaces any exception the bean method had set.
			this.ejbContainer.invocationManager.end(j2eeContext);
		}
		catch(Throwable t) {
			ExceptionLog.putCatchTrace("Throwable", t,
					"com.elbelio.software.ejb.ejb.SLSessionHomeBase.__postinvoke",
					"com/elbelio/software/ejb/ejb/SLSessionHomeBase.java",
					238);
			if( ERR ) EJBLogger.KDJE24830(t);
			j2eeContext.exception = this.ejbContainer.exceptionManager.toCause(t);
		}

		// === POST INVOKE - Unset J2EEContext to Thread. ===
		methodContext = j2eeContext.methodContext;
		Throwable userTh = j2eeContext.exception;
		j2eeContext.exception = null;
		j2eeContext.clear();
		try {

			this.ejbContainer.j2eeContextPool.release(j2eeContext);
		} catch (Throwable t) {
			ExceptionLog.putCatchTrace("Throwable", t,
					"com.elbelio.software.ejb.ejb.SLSessionHomeBase.__postinvoke",
					"com/elbelio/software/ejb/ejb/SLSessionHomeBase.java",
					252);
			if( ERR ) EJBLogger.KDJE24831(t);
		}

		// === POST INVOKE - Leave invocation manager. ===
		try {
			// Mirrors the in() done in __preinvoke; failures here and below are only logged, so
			// every cleanup step runs.
			this.ejbContainer.invocationManager.out();
		}
		catch(Throwable t) {
			ExceptionLog.putCatchTrace("Throwable", t,
					"com.elbelio.software.ejb.ejb.SLSessionHomeBase.__postinvoke",
					"com/elbelio/software/ejb/ejb/SLSessionHomeBase.java",
					262);
			if( ERR ) EJBLogger.KDJE24832(t);
		}

		// === POST INVOKE - Unset security context. ===
		try {
			this.ejbContainer.securityManager.unsetSecurityContext(methodContext);
		}
		catch(Throwable t) {
			ExceptionLog.putCatchTrace("Throwable", t,
					"com.elbelio.software.ejb.ejb.SLSessionHomeBase.__postinvoke",
					"com/elbelio/software/ejb/ejb/SLSessionHomeBase.java",
					272);
		}

		// The exception is handed back as a return value rather than thrown; null means the call
		// succeeded.
		return (null != userTh) ? this.ejbContainer.exceptionManager.toRemote(userTh) : null;
	}

	protected final EJBObject __create()
	throws RemoteException, CreateException {

		// Create returns a stub for the container's ejbObject rather than building a new bean
		// object.
		return (EJBObject)this.ejbContainer.ejbRemoteComponentAdapter
							.toStub(((SLSessionContainer)this.ejbContainer).ejbObject);
	}

	protected final void __logCreate() {

		// Logs only when INF is set, and appends the debug detail only when DBG is also set; any
		// failure while logging is reported as a logging error instead of propagating.
		if( INF )
			try {

				// ***************
				// *** INFORMATION
				// ***************

				// - (DBG)
				String information = "";
				if( DBG ) {
					information += ":EnterpriseBeanType=STATELESS Session Bean"
								+  ",EJBHomeImplClassName=" + this.ejbContainer.ejbHomeClassName + "HomeImpl"
								+  ",EJBHome=" + toString();
				}

				LogOutput.maintenanceLogInformation("KDJE24574-I", new String[] { 
					this.ejbContainer.ejbHomeClassName, information 
				});
			}
				// *******
				// * CATCH
				// *******
			catch(Throwable t) { 
				LogOutput.maintenanceLogError("KDJE24580-E", new String[]{ "KDJE24574-I", t.toString() });
			}
	}

	protected final void __logPostCreate(Remote stub) {

		// Same pattern as __logCreate; a null stub is logged as the text null.
		if( INF )
			try {

				// ***************
				// *** INFORMATION
				// ***************

				String description = "Container created Remote(Stub), and Container return Remote.";

				// - (DBG)
				String information = "";
				if( DBG ) { 
					String info1 = (null != stub) ? stub.toString() : "null";
					information += ":Stub=" + info1;
				}

				LogOutput.maintenanceLogInformation("KDJE24575-I", new String[] { 
					information 
				});
			}
				// *******
				// * CATCH
				// *******
			catch(Throwable t) { 
				LogOutput.maintenanceLogError("KDJE24580-E", new String[]{ "KDJE24575-I", t.toString() });
			}
	}

	protected final void __logCreateThrowable(Throwable th) {

		// The error message carries the home class name, the SLSB_UNIQUE value and the cause text;
		// a failure while logging is itself logged and never thrown.
		if( ERR )
			try {

				// *********
				// * ERROR
				// *********

				// - MSG=(1)(EJB名), (2)(UniqueId), (3)(エラーの原因を特定するためのメッセージ(発生した例外の内容))
				LogOutput.maintenanceLogError("KDJE24576-E", new String[] {
					this.ejbContainer.ejbHomeClassName, 
					String.valueOf(Static.SLSB_UNIQUE), 
					th.toString() 
				});
			}
				// *******
				// * CATCH
				// *******
			catch(Throwable t) { 
				LogOutput.maintenanceLogError("KDJE24580-E", new String[]{ "KDJE24576-E", t.toString() });
			}
	}
}
