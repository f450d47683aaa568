/*
 * Serves the remote business-interface home of a stateful session bean. create() gets a fresh bean
 * context through __preinvoke, runs its POSTCONSTRUCT interceptors, and returns a remote stub for
 * the context's business-interface proxy. It then tears the environment down through __postinvoke.
 * __preinvoke sets up the call in stages, always in the same order, and on a failure passes the
 * stage to __undo, which unwinds the earlier stages by falling through its switch and then
 * rethrows. __postinvoke releases the same resources in reverse order and returns the recorded
 * exception instead of throwing it; whether that exception is a system exception decides if the
 * bean context is discarded and removed or released and cleared.
 */
package com.elbelio.software.ejb.ejb.biservant.remote;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.corba.CORBAUtil;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.ejb.EJBContainer;
import com.elbelio.software.ejb.ejb.EJBContextBase;
import com.elbelio.software.ejb.ejb.EJBServantBase;
import com.elbelio.software.ejb.ejb.SFSessionContainer;
import com.elbelio.software.ejb.ejb.SFSessionContextImpl;
import com.elbelio.software.ejb.ejb.biclient.remote.SFSessionRemoteBIHome;
import com.elbelio.software.ejb.ejb.interceptor.InvocationContextBase;
import com.elbelio.software.ejb.ejb.util.MessageId;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.monitor.MonitorEnv;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.server.EJBExceptionProcesser;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.ejb.EJBAccessException;
import javax.ejb.EJBObject;
import javax.interceptor.InvocationContext;

public class SFSessionRemoteBIHomeImpl extends EJBRemoteBIHomeBase implements SFSessionRemoteBIHome {
    /**
     * Read once from the container's descriptor bridge when the home is built; when true, create()
     * reports failures as java.rmi.RemoteException, otherwise as javax.ejb.EJBException.
     */
    private final boolean        hasRemoteBIExtendsRemote;
    
    public SFSessionRemoteBIHomeImpl(EJBContainer ejbContainer) {
        super(ejbContainer);
        hasRemoteBIExtendsRemote = ejbContainer.ejbDescriptorBridge.hasRemoteBIExtendsRemote();
    }        
    
    /**
     * Each call creates a new stateful context and returns a stub for its business-interface
     * proxy. Every failure leaves through the catch block, so callers only ever see the exception
     * type chosen by hasRemoteBIExtendsRemote.
     */
    public final Object create () throws javax.ejb.EJBException, java.rmi.RemoteException {
        J2EEContext jCtx = null;
        Throwable throwable = null;
        boolean isEnd = false;
        Throwable replyort = null;
        // In no-ORB mode a request point is recorded here; the finally block always records the
        // matching reply point.
        if(CORBAUtil.isNoORBMode()) {
            __requestPoint("getBIInstance()");
        }
        // The enter trace is closed by the exit trace on success or by the exception trace in the
        // catch block, both using the same prftm.
        CprfTime prftm = __putEnterPrfTrace((short) -31628, 1, ejbContainer.ejbClassName, "");
        try {
            // if local invocation, unset the bind policy.
            if (! __isRemoteInv()) {
                __unsetBindPolicy();
            }
            // Method index 0 of the remote BI home interface. If a stage fails, __preinvoke has
            // already unwound through __undo and jCtx stays null, so the catch block skips
            // __postinvoke.
            jCtx = __preinvoke(MethodContext.InterfaceType.EJB_REMOTE_BI_HOME, 0);
            // The container's configured invocation-context class is built by reflection and must
            // declare a constructor taking (EJBContextBase, InterceptorMethodType); if it does
            // not, the reflection exception reaches the catch block and __postinvoke runs with it
            // recorded.
            InvocationContext ctx = (InvocationContext)
                ejbContainer.invocationContextImplClass.getConstructor(
                    new Class[] { EJBContextBase.class, InvocationContextBase.InterceptorMethodType.class } ).newInstance(
                    new Object[] { jCtx.moduleContext, InvocationContextBase.InterceptorMethodType.POSTCONSTRUCT } );
            // Runs the POSTCONSTRUCT interception for the new context before any stub for it is
            // handed out.
            ctx.proceed();
            Remote ref = (Remote) ejbContainer.ejbRemoteBIAdapter.toStub(
                            ((SFSessionContextImpl) jCtx.moduleContext).ejbRemoteBIProxyImpl);
            // __postinvoke reports instead of throwing; a non-null result is thrown so the catch
            // block converts it, and because throwable is then set, the catch block does not run
            // __postinvoke a second time.
            throwable = __postinvoke(jCtx);
            if (null != throwable) {
                throw throwable;
            }
            __putExitPrfTrace((short) -31627, 1, ejbContainer.ejbClassName, "", prftm);
            return ref;
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace("Throwable", th, "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIHomeImpl.create"
                                       ,"com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIHomeImpl.java"
                                       , 97);
            // Only the failure path sets isEnd, so __replyPoint receives true together with the
            // failure and false with null on success.
            isEnd = true;
            // post-invoke has not run yet for this context
            if (null != jCtx && null == throwable) {
                // Recording th lets __postinvoke choose between discard and release for the
                // context. The value it returns may not be th: each failed teardown step
                // overwrites the recorded exception, so a failed logout after th would make th
                // that logout failure's cause.
                jCtx.exception = th;
                th = __postinvoke(jCtx);
            }
            __putExceptionPrfTrace((short) -31627, 1, ejbContainer.ejbClassName, "", prftm, th);
            replyort = th;
            if (hasRemoteBIExtendsRemote) {
                // This helper is expected to throw for th; the RemoteException below is reached
                // only if it returns normally, and carries th's class name and text.
                __throwRemoteExceptionForRemoteBI(th);
                    throw new java.rmi.RemoteException(
                                "Unexpected exception \"" + th.getClass().getName() + "\" occurred in \"SFSessionRemoteBIHomeImpl.create()\" cause=" + th.toString());
            } else {
                // Same pattern as the remote branch: the EJBException below is reached only when
                // the helper returns without throwing.
                __throwExceptionForRemoteBI(th);
                    throw new javax.ejb.EJBException(
                                "Unexpected exception \"" + th.getClass().getName() + "\" occurred in \"SFSessionRemoteBIHomeImpl.create()\" cause=" + th.toString());
            }
        } finally {
            // Runs on both paths, with replyort null on success and the reported failure
            // otherwise.
            __replyPoint("create()", isEnd, replyort);
        }
    }

    /**
     * Each stage that succeeds is a resource that later stages or __postinvoke must release. A
     * stage's failure is passed to __undo with the status naming that stage. mc is passed as null
     * before the method context exists, and jCtx as null until reset; __undo then rethrows, so
     * this method returns only when every stage succeeded.
     */
    @Override
    protected final J2EEContext __preinvoke(MethodContext.InterfaceType interfaceType, int method) throws Throwable {
        MethodContext     mc  = null;
        EJBContextBase    ec  = null;
        J2EEContext jCtx = null;

        // The blockade check comes before any stage, so a rejected call has nothing to unwind.
        if (ejbContainer.isBlockaded) {
            EJBExceptionProcesser.throwRemoteException(
                    "KDJE43130-E", 
                    new String[]{ejbContainer.applicationContainer.getApplicationName(),
                    ejbContainer.getEJBName()}
            );
        }

        // Failure here maps to SETTING_SECURITY, for which __undo only logs and rethrows.
        try {
            mc = ejbContainer.methodManager.getMethodContext(interfaceType, method);
            ejbContainer.securityManager.setSecurityContext(mc);
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace("Throwable", th, "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIHomeImpl.__preinvoke"
                                ,"com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIHomeImpl.java"
                                , 157);
            __undo(EJBServantBase.PreinvokeStatus.SETTING_SECURITY, null, null, th);
        }

        try {
            ejbContainer.securityManager.checkPermission(mc);
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace("Throwable", th, "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIHomeImpl.__preinvoke"
                                ,"com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIHomeImpl.java"
                                , 166);
            // IllegalStateException は EJBAccessException として通知する。
            if (th instanceof IllegalStateException) {
                th = new EJBAccessException (th.toString ());
            }
            // Only setSecurityContext has succeeded so far, so __undo just unsets the security
            // context.
            __undo(EJBServantBase.PreinvokeStatus.CHECKING_PERMISSION, mc, null, th);
        }

        try {
            // A failed in() is unwound like a failed permission check: out() is not called because
            // in() did not complete.
            ejbContainer.invocationManager.in();
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace("Throwable", th, "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIHomeImpl.__preinvoke"
                                ,"com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIHomeImpl.java"
                                , 178);
            __undo(EJBServantBase.PreinvokeStatus.CHECKING_FLOWRATE, mc, null, th);
        }

        try {
            // The state manager supplies a new context whose j2eeContext becomes jCtx; if this
            // throws, jCtx is still null, and GETTING_EJBCONTEXT never touches it.
            ec = ((SFSessionContainer) ejbContainer).stateManager.create ();
            jCtx = ec.j2eeContext;
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace("Throwable", th, "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIHomeImpl.__preinvoke"
                                ,"com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIHomeImpl.java"
                                , 188);
            __undo(EJBServantBase.PreinvokeStatus.GETTING_EJBCONTEXT, mc, null, th);
        }

        // From this stage on __undo receives jCtx, because unwinding must discard or release the
        // module context held in it.
        try {
            ec.reset(mc);
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace("Throwable", th, "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIHomeImpl.__preinvoke"
                                ,"com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIHomeImpl.java"
                                , 197);
            __undo(EJBServantBase.PreinvokeStatus.CONSTRUCTING_ENVIRONMENT, mc, jCtx, th);
        }

        try {
            // STARTING_INVOCATION unwinds exactly like CONSTRUCTING_ENVIRONMENT, since end() is
            // called only once set() has been reached.
            ejbContainer.invocationManager.start(jCtx);
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace("Throwable", th, "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIHomeImpl.__preinvoke"
                                ,"com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIHomeImpl.java"
                                , 206);
            __undo(EJBServantBase.PreinvokeStatus.STARTING_INVOCATION, mc, jCtx, th);
        }

        try {
            ejbContainer.invocationManager.set(jCtx);
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace("Throwable", th, "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIHomeImpl.__preinvoke"
                                ,"com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIHomeImpl.java"
                                , 215);
            __undo(EJBServantBase.PreinvokeStatus.SETTING_ENVIRONMENT, mc, jCtx, th);
        }

        try {
            ejbContainer.securityManager.login(jCtx);
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace("Throwable", th, "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIHomeImpl.__preinvoke"
                                ,"com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIHomeImpl.java"
                                , 225);
            __undo(EJBServantBase.PreinvokeStatus.AUTHORIZING_CLIENT, mc, jCtx, th);
        }

        try {
            // Transaction begin is the last stage that can fail; its failure unwinds every earlier
            // stage.
            ejbContainer.transactionManager.begin(jCtx);
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace("Throwable", th, "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIHomeImpl.__preinvoke"
                                ,"com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIHomeImpl.java"
                                , 235);
            __undo(EJBServantBase.PreinvokeStatus.BEGINNING_TRANSACTION, mc, jCtx, th);
        }

        // The monitor starts after all stages succeed, so __undo never has to stop it, and
        // __postinvoke stops it first.
        if (MonitorEnv.ENABLE_MONITER) {
            ejbContainer.thdMgr.startMonitor();
        }
        return jCtx;
    }

	/**
	 * Logs the failed stage, undoes the work through the fall-through switch, and rethrows th (or
	 * its cause). Only the default branch returns without throwing.
	 */
	@Override
	protected final void __undo(EJBServantBase.PreinvokeStatus status, MethodContext mc, J2EEContext jCtx, Throwable th) throws Throwable 
	{
		LogOutput.maintenanceLogError(MessageId.KDJE24965E.toString(), new String[] {getClass().getName(), status.toString(), th.toString()});
		
        // Undo the stages completed before the failed one; the cases fall through.
        switch (status) {
        // Failure during begin also calls complete and logout before falling through to the lower
        // stages.
        case BEGINNING_TRANSACTION:
            try {
                ejbContainer.transactionManager.complete (jCtx);
            } catch (Throwable ignore) {
                ExceptionLog.putCatchTrace("Throwable", ignore, "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIHomeImpl.__undo"
                                ,"com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIHomeImpl.java"
                                , 272);
            }
            try {
                ejbContainer.securityManager.logout(jCtx);
            } catch (Throwable ignore) {
                ExceptionLog.putCatchTrace("Throwable", ignore, "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIHomeImpl.__undo"
                                ,"com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIHomeImpl.java"
                                , 278);
            }
        // Login failed, so no logout: only the environment set before login is unset.
        case AUTHORIZING_CLIENT:
            try {
                ejbContainer.invocationManager.unset (jCtx);
            } catch (Throwable ignore) {
                ExceptionLog.putCatchTrace("Throwable", ignore, "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIHomeImpl.__undo"
                                ,"com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIHomeImpl.java"
                                , 287);
            }
        case SETTING_ENVIRONMENT:
            try {
                ejbContainer.invocationManager.end (jCtx);
            } catch (Throwable ignore) {
                ExceptionLog.putCatchTrace("Throwable", ignore, "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIHomeImpl.__undo"
                                ,"com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIHomeImpl.java"
                                , 296);
            }
            // Only failures at SETTING_ENVIRONMENT or later are reduced to their cause;
            // STARTING_INVOCATION and CONSTRUCTING_ENVIRONMENT pass th unchanged to
            // isSystemException and to the final throw.
            th = ejbContainer.exceptionManager.toCause(th);
        case STARTING_INVOCATION:
        case CONSTRUCTING_ENVIRONMENT:
            // Example: reset fails with a non-system exception, so the context is released and
            // cleared, checked out with false, out() and unsetSecurityContext run, and th is
            // rethrown; a system exception instead clears the transaction, discards and removes
            // the context.
            boolean isSys = ejbContainer.exceptionManager.isSystemException(th);
            try {
                SFSessionContextImpl ec = (SFSessionContextImpl) jCtx.moduleContext;
                if (isSys) {
                    ejbContainer.transactionManager.clear (jCtx);
                    ((SFSessionContainer) ejbContainer).stateManager.discard (ec);
                    ec.remove ();
                } else {
                    ((SFSessionContainer) ejbContainer).stateManager.release (ec);
                    ec.clear ();
                }
            } catch (Throwable ignore) {
                ExceptionLog.putCatchTrace("Throwable", ignore, "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIHomeImpl.__undo"
                                ,"com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIHomeImpl.java"
                                , 317);
                // The maintenance log records the invocation failure th; the cleanup error itself
                // went only to the catch trace. checkout still runs after this.
                if (isSys) {
                    LogOutput.maintenanceLogError(MessageId.KDJE24967E.toString(), new String[] {getClass().getName(), EJBServantBase.UndoStatus.STATE_MANAGER_DISCARD.toString(), th.toString()});
                } else {
                    LogOutput.maintenanceLogError(MessageId.KDJE24967E.toString(), new String[] {getClass().getName(), EJBServantBase.UndoStatus.STATE_MANAGER_RELEASE.toString(), th.toString()});
                }
            }
            ((SFSessionContextImpl) jCtx.moduleContext).checkout(isSys);
        // The context was never obtained, so only in() needs undoing; jCtx is null here and is not
        // used below this point.
        case GETTING_EJBCONTEXT:
            try {
                ejbContainer.invocationManager.out();
            } catch (Throwable ignore) {
                ExceptionLog.putCatchTrace("Throwable", ignore, "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIHomeImpl.__undo"
                                ,"com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIHomeImpl.java"
                                , 332);
            }
        // Both statuses follow a successful setSecurityContext, so unsetting it is their only
        // cleanup.
        case CHECKING_FLOWRATE:
        case CHECKING_PERMISSION:
            try {
                ejbContainer.securityManager.unsetSecurityContext(mc);
            } catch (Throwable ignore) {
                ExceptionLog.putCatchTrace("Throwable", ignore, "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIHomeImpl.__undo"
                                ,"com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIHomeImpl.java"
                                , 343);
            }
        // Security context setup failed, so there is nothing to undo and th is rethrown as is.
        case SETTING_SECURITY:
            break;
        // Statuses not listed return without rethrowing; __preinvoke passes only listed ones.
        default:
            return;
        }

        // Rethrowing makes __preinvoke abandon the call after any listed stage failure.
        throw th;
    }

    /**
     * Tears down the invocation environment and returns the exception recorded
     * in the context, or null if there is none.
     */
    @Override
    protected final Throwable __postinvoke(J2EEContext jCtx) {
        // Teardown mirrors __preinvoke in reverse: monitor, transaction, login, environment,
        // invocation, context, flow rate, security context.
        if (MonitorEnv.ENABLE_MONITER) {
            ejbContainer.thdMgr.stopMonitor();
        }

        SFSessionContextImpl ec = (SFSessionContextImpl) jCtx.moduleContext;
        try {
            // Each failure in the next four steps is logged and replaces jCtx.exception with its
            // cause, so the last failing step wins: if complete fails with A and logout with B,
            // B's cause is returned.
            ejbContainer.transactionManager.complete (jCtx);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIHomeImpl.__postinvoke"
                                ,"com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIHomeImpl.java"
                                , 382);
LogOutput.maintenanceLogError(MessageId.KDJE24966E.toString(), new String[] {getClass().getName(), EJBServantBase.PostinvokeStatus.TRANSACTION_MANAGER_COMPLETE.toString(), t.toString()});
            // Converting with toCause keeps the recorded value in the same form as the invocation
            // failure it may overwrite.
            jCtx.exception = ejbContainer.exceptionManager.toCause(t);
        }

        try {
            ejbContainer.securityManager.logout(jCtx);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIHomeImpl.__postinvoke"
                                ,"com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIHomeImpl.java"
                                , 391);
LogOutput.maintenanceLogError(MessageId.KDJE24966E.toString(), new String[] {getClass().getName(), EJBServantBase.PostinvokeStatus.SECURITY_MANAGER_LOGOUT.toString(), t.toString()});
            jCtx.exception = ejbContainer.exceptionManager.toCause(t);
        }

        try {
            ejbContainer.invocationManager.unset (jCtx);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIHomeImpl.__postinvoke"
                                ,"com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIHomeImpl.java"
                                , 400);
LogOutput.maintenanceLogError(MessageId.KDJE24966E.toString(), new String[] {getClass().getName(), EJBServantBase.PostinvokeStatus.INVOCATION_MANAGER_UNSET.toString(), t.toString()});
            jCtx.exception = ejbContainer.exceptionManager.toCause(t);
        }

        try {
            ejbContainer.invocationManager.end (jCtx);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIHomeImpl.__postinvoke"
                                ,"com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIHomeImpl.java"
                                , 409);
LogOutput.maintenanceLogError(MessageId.KDJE24966E.toString(), new String[] {getClass().getName(), EJBServantBase.PostinvokeStatus.INVOCATION_MANAGER_END.toString(), t.toString()});
            jCtx.exception = ejbContainer.exceptionManager.toCause(t);
        }

        MethodContext mc = jCtx.methodContext;
        // The exception is taken and cleared before the context is released, so the context handed
        // back to the state manager no longer holds it.
        Throwable exception = jCtx.exception;
        jCtx.exception = null;
        // The decision uses the exception after teardown, so a teardown failure can turn a release
        // into a discard.
        boolean isSys = ejbContainer.exceptionManager.isSystemException(exception);
        try {
            if (isSys) {
                ejbContainer.transactionManager.clear (jCtx);
                ((SFSessionContainer) ejbContainer).stateManager.discard (ec);
                ec.remove ();
            } else {
                ((SFSessionContainer) ejbContainer).stateManager.release (ec);
                ec.clear ();
            }
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIHomeImpl.__postinvoke"
                                ,"com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIHomeImpl.java"
                                , 429);
            // Cleanup errors are logged only; they do not change the returned exception, and
            // checkout still runs with the same isSys.
            if (isSys) {
LogOutput.maintenanceLogError(MessageId.KDJE24966E.toString(), new String[] {getClass().getName(), EJBServantBase.PostinvokeStatus.STATE_MANAGER_DISCARD.toString(), t.toString()});
            } else {
LogOutput.maintenanceLogError(MessageId.KDJE24966E.toString(), new String[] {getClass().getName(), EJBServantBase.PostinvokeStatus.STATE_MANAGER_RELEASE.toString(), t.toString()});
            }
        }
        ((SFSessionContextImpl) jCtx.moduleContext).checkout(isSys);

        // Failures from here on are logged but not returned, because the exception to report was
        // already taken.
        try {
            ejbContainer.invocationManager.out();
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIHomeImpl.__postinvoke"
                                ,"com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIHomeImpl.java"
                                , 443);
LogOutput.maintenanceLogError(MessageId.KDJE24966E.toString(), new String[] {getClass().getName(), EJBServantBase.PostinvokeStatus.INVOCATION_MANAGER_OUT.toString(), t.toString()});
        }

        try {
            ejbContainer.securityManager.unsetSecurityContext(mc);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIHomeImpl.__postinvoke"
                                ,"com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIHomeImpl.java"
                                , 451);
LogOutput.maintenanceLogError(MessageId.KDJE24966E.toString(), new String[] {getClass().getName(), EJBServantBase.PostinvokeStatus.SECURITY_MANAGER_UNSET_SECURITY_CONTEXT.toString(), t.toString()});
        }

        // Null means the call and its teardown succeeded.
        return exception;
    }

    /**
     * Converts the context's EJBObject into a remote stub through the component adapter; the cast
     * requires that adapter to return an EJBObject.
     */
    protected final EJBObject  __create(J2EEContext jCtx) throws RemoteException {
        return (EJBObject) ejbContainer.ejbRemoteComponentAdapter.toStub (((SFSessionContextImpl) jCtx.moduleContext).ejbObject);
    }
}
