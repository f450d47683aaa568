/*
 * Acts as the remote-object side of a stateful session bean, wrapping business calls in a
 * container setup and teardown sequence. __preinvoke runs a fixed chain of steps on the shared
 * ejbContext and container managers: context check-in, security context and permission check,
 * invocationManager entry, context reset, state preparation, invocation start and set, login,
 * remove-in-transaction check and transaction begin. On the first failure it passes that step's
 * PreinvokeStatus to __undo, which reverses the steps already done and throws. __postinvoke
 * reverses the full chain after the call and returns, rather than throws, any resulting exception.
 * getHandle and isIdentical bracket stub work with invocationManager.in and out, __remove drives
 * bean removal, and the __log helpers write maintenance log entries.
 */
package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.corba.CORBAUtil;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.ejb.interceptor.InvocationContextBase;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.mbean.TargetStatefulComponent;
import com.elbelio.software.ejb.monitor.MonitorEnv;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.rmi.ObjectManager;
import com.elbelio.software.ejb.server.EJBExceptionProcesser;
import com.elbelio.software.ejb.server.Util;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.lang.reflect.Method;
import java.rmi.RemoteException;

import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.SessionBean;
import javax.interceptor.InvocationContext;

public abstract class SFSessionObjectBase
        extends EJBObjectBase
        implements TargetStatefulComponent {

    /**
     * Session context this object drives through every invocation; __preinvoke, __undo and
     * __postinvoke all check it in, reset, release, discard or check it out, and __isRemoved reads
     * its isInvalid flag.
     */
    public SFSessionContextImpl     ejbContext        = null;
    /**
     * Handle built lazily by getHandle and then returned as is on every later call.
     */
    public EJBObjectHandleImpl      ejbObjectHandle   = null;
    /**
     * Copied once from CprfWrapper.PRF_ENABLED when the class loads, so performance tracing in
     * __remove cannot be switched on or off afterwards.
     */
    static final boolean            PRF = CprfWrapper.PRF_ENABLED;

    protected SFSessionObjectBase(EJBContainer ejbContainer) {
        super(ejbContainer);
    }

    /**
     * A session bean has no identity key, so this always throws a RemoteException; the logger call
     * only runs when error logging is on.
     */
    public final Object getPrimaryKey() throws RemoteException {
        if (ERR)
            EJBLogger.KDJE24585(ejbContainer);
        throw new RemoteException("Session bean has no primary key.");
    }

    public final Handle getHandle() throws RemoteException {
        if (INF)
            EJBLogger.KDJE24756(ejbContainer, this);

        // A cached handle is returned before any ORB check or invocationManager entry, so only the
        // first call builds one.
        if (null != ejbObjectHandle) {
            if (INF)
                EJBLogger.KDJE24757(ejbObjectHandle);
            return ejbObjectHandle;
        }
        // With no ORB there is no remote stub to wrap, so a handle cannot be made and the caller
        // gets an IllegalStateException rather than a RemoteException.
        if (CORBAUtil.isNoORBMode())
            throw new IllegalStateException("Handle is not supported.");
        // Entry into invocationManager must succeed before the stub is built; a failure is wrapped
        // in a RemoteException that keeps the original as its cause.
        try {
            ejbContainer.invocationManager.in();
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace("Throwable", th, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.getHandle", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 107);
            throw new RemoteException(th.toString(), th);
        }

        // The handle wraps the remote stub of this object, and the finally block leaves
        // invocationManager whether or not toStub succeeds; a failure in out() is only traced, so
        // it cannot hide an exception thrown by toStub.
        try {
            ejbObjectHandle = new EJBObjectHandleImpl(
                    (EJBObject)ejbContainer.ejbRemoteComponentAdapter
                                .toStub(this));
        } finally {
            try {
                ejbContainer.invocationManager.out();
            } catch (Throwable cfir) {
                ExceptionLog.putCatchTrace("Throwable", cfir, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.getHandle", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 118);
            }
        }

        if (INF)
            EJBLogger.KDJE24758(ejbObjectHandle);
        return ejbObjectHandle;
    }

    public final boolean isIdentical(EJBObject target) throws RemoteException {
        if (INF)
            EJBLogger.KDJE24586(ejbContainer, this, target);

        // A null target returns false before invocationManager is entered, so nothing needs to be
        // left afterwards.
        if (target == null)
            return false;

        try {
            ejbContainer.invocationManager.in();
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace("Throwable", th, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.isIdentical", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 149);
            throw new RemoteException(th.toString(), th);
        }

        boolean identical = false;
        try {
            // The target is narrowed to the bean's remote interface class and compared by equals
            // with this object's own stub, so two references are identical exactly when their
            // stubs are equal; a narrow or toStub failure propagates after out() has run.
            Object targetStub = ObjectManager.getPortableRemoteObject()
                                             .narrow(
                                                target,
                                                ejbContainer.ejbObjectClass
                                             );
            Object localStub  = ejbContainer.ejbRemoteComponentAdapter
                                            .toStub(this);
            identical = localStub.equals(targetStub);
        } finally {
            try {
                ejbContainer.invocationManager.out();
            } catch (Throwable cfir) {
                    ExceptionLog.putCatchTrace("Throwable", cfir, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.isIdentical", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 163);
            }
        }

        if (INF)
            EJBLogger.KDJE24587(identical);
        return identical;
    }

    /**
     * Every step below sits in its own try block whose catch calls __undo with the status naming
     * that step. For the statuses used here __undo always ends by throwing, so a failed step never
     * falls through to the next one, and the status tells __undo how much has to be rolled back.
     */
    @Override
    protected final J2EEContext __preinvoke(
                                    MethodContext.InterfaceType interfaceType,
                                    int methodIndex
                                ) throws Throwable {
        MethodContext methodContext = null;
        J2EEContext j2eeContext = ejbContext.j2eeContext;

        // A blockaded container is reported before check-in, so no state has been touched and
        // nothing has to be undone.
        if (ejbContainer.isBlockaded) {
            String args[] = {
                ejbContainer.applicationContainer
                            .getApplicationName(),
                ejbContainer.getEJBName()
            };
            EJBExceptionProcesser.throwRemoteException(
                "KDJE43130-E",
                args
            );
        }

        // If check-in fails nothing else has been done yet, so CHECKING_STATUS makes __undo skip
        // every rollback step and only convert and throw the cause.
        try {
            ejbContext.checkin();
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 210);
            __undo(
                PreinvokeStatus.CHECKING_STATUS,
                null,
                j2eeContext,
                t
            );
        }

        // methodContext stays null if getMethodContext fails, which is why SETTING_SECURITY passes
        // null; that __undo branch only checks the context out and never reads it.
        try {
            methodContext = ejbContainer.methodManager.getMethodContext(
                                                            interfaceType,
                                                            methodIndex
                                                        );
            ejbContainer.securityManager.setSecurityContext(
                methodContext
            );
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 220);
            __undo(
                PreinvokeStatus.SETTING_SECURITY,
                null,
                j2eeContext,
                t
            );
        }

        try {
            ejbContainer.securityManager.checkPermission(
                methodContext
            );
        } catch (Throwable t1) {
            ExceptionLog.putCatchTrace("Throwable", t1, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 229);
            Throwable t2 = t1;
            // An IllegalStateException from the permission check becomes a RemoteException built
            // from its text only, without the original as cause; any other throwable is passed to
            // __undo unchanged.
            if (t1 instanceof IllegalStateException)
                t2 = new RemoteException(t1.toString());
            __undo(
                PreinvokeStatus.CHECKING_PERMISSION,
                methodContext,
                j2eeContext,
                t2
            );
        }

        // Entry into invocationManager comes after the permission check, so a rejected caller is
        // turned away before entering; CHECKING_FLOWRATE therefore undoes only the security
        // context and check-in.
        try {
            ejbContainer.invocationManager.in();
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 242);
            __undo(
                PreinvokeStatus.CHECKING_FLOWRATE,
                methodContext,
                j2eeContext,
                t
            );
        }

        // The context is reset for the chosen method before stateManager.prepare, and both
        // failures, like a failed invocation start, are undone by releasing or discarding the
        // stateful context according to whether the cause is a system exception.
        try {
            ejbContext.reset(methodContext);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 251);
            __undo(
                PreinvokeStatus.CONSTRUCTING_ENVIRONMENT,
                methodContext,
                j2eeContext,
                t
            );
        }

        try {
            ((SFSessionContainer)ejbContainer).stateManager.prepare(
                                                            ejbContext
                                                        );
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 260);
            __undo(
                PreinvokeStatus.ACTIVATING_ENTERPRISEBEAN,
                methodContext,
                j2eeContext,
                t
            );
        }

        // start and then set make the context the current invocation; __undo and __postinvoke
        // reverse them as unset and then end.
        try {
            ejbContainer.invocationManager.start(
                j2eeContext
            );
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 269);
            __undo(
                PreinvokeStatus.STARTING_INVOCATION,
                methodContext,
                j2eeContext,
                t
            );
        }

        try {
            ejbContainer.invocationManager.set(
                j2eeContext
            );
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 278);
            __undo(
                PreinvokeStatus.SETTING_ENVIRONMENT,
                methodContext,
                j2eeContext,
                t
            );
        }

        // Login needs the invocation already set, and the remove-in-transaction check and
        // transaction begin need the logged-in context, so this order cannot be changed without
        // changing the fall-through order in __undo.
        try {
            ejbContainer.securityManager.login(
                j2eeContext
            );
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 287);
            __undo(
                PreinvokeStatus.AUTHORIZING_CLIENT,
                methodContext,
                j2eeContext,
                t
            );
        }

        try {
            ejbContainer.transactionManager.checkRemoveBeanInTx(
                j2eeContext
            );
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 296);
            __undo(
                PreinvokeStatus.CHECKING_REMOVEINTX,
                methodContext,
                j2eeContext,
                t
            );
        }

        try {
            ejbContainer.transactionManager.begin(
                j2eeContext
            );
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 305);
            __undo(
                PreinvokeStatus.BEGINNING_TRANSACTION,
                methodContext,
                j2eeContext,
                t
            );
        }

        // The thread monitor starts only after every setup step has succeeded, and __postinvoke
        // stops it first, so the two calls pair up only for invocations that got this far.
        if(MonitorEnv.ENABLE_MONITER) {
            ejbContainer.thdMgr.startMonitor();
        }

        // The returned context is the one the caller is expected to hand back to __postinvoke once
        // the business method has run.
        return j2eeContext;
    }

    /**
     * Undoes the steps of __preinvoke that finished before the failing one, then throws t in
     * remote form. Example: if transactionManager.begin fails, the status is BEGINNING_TRANSACTION
     * and control runs through every case, completing the transaction, logging out, unsetting and
     * ending the invocation, releasing or discarding state, leaving invocationManager, unsetting
     * security and checking the context out. If the permission check fails instead, only
     * unsetSecurityContext and checkout(false) run.
     */
    @Override
    protected final void __undo(PreinvokeStatus preinvokeStatus,
                                MethodContext   methodContext,
                                J2EEContext     j2eeContext,
                                Throwable       t
                            ) throws Throwable {
        if (ERR)
            EJBLogger.KDJE24588(
                ejbContainer, preinvokeStatus, t);

        boolean systemExceptionThrown = false;
        // Each case falls through, undoing the steps that completed before the failing one.
        switch (preinvokeStatus) {
            case BEGINNING_TRANSACTION :
                try {
                    ejbContainer.transactionManager.complete(
                        j2eeContext);
                } catch (Throwable cfir) {
                    ExceptionLog.putCatchTrace("Throwable", cfir, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.__undo", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 336);
                }
            case CHECKING_REMOVEINTX :
                try {
                    ejbContainer.securityManager.logout(j2eeContext);
                } catch (Throwable cfir) {
                    ExceptionLog.putCatchTrace("Throwable", cfir, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.__undo", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 339);
                }
            case AUTHORIZING_CLIENT :
                try {
                    ejbContainer.invocationManager.unset(
                        j2eeContext);
                } catch (Throwable cfir) {
                    ExceptionLog.putCatchTrace("Throwable", cfir, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.__undo", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 342);
                }
            case SETTING_ENVIRONMENT :
                try {
                    ejbContainer.invocationManager.end(
                        j2eeContext);
                } catch (Throwable cfir) {
                    ExceptionLog.putCatchTrace("Throwable", cfir, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.__undo", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 345);
                }
                // t is reduced to its cause only when a failure happened at SETTING_ENVIRONMENT or
                // later; earlier failures keep their throwable as given.
                t = ejbContainer.exceptionManager.toCause(t);
            case STARTING_INVOCATION :
            case ACTIVATING_ENTERPRISEBEAN :
            case CONSTRUCTING_ENVIRONMENT :
                try {
                    // The assignment records whether t counts as a system exception. In that case
                    // the transaction is cleared and the stateful context discarded and removed;
                    // otherwise the state is released and the context cleared for reuse. The flag
                    // also decides what checkout is told in SETTING_SECURITY.
                    if (systemExceptionThrown =
                            ejbContainer.exceptionManager.isSystemException(t)) {
                        ejbContainer.transactionManager.clear(
                            j2eeContext);
                        ((SFSessionContainer)ejbContainer).stateManager.discard(
                            ejbContext);
                        ejbContext.remove();
                    } else {
                        ((SFSessionContainer)ejbContainer).stateManager.release(
                            ejbContext);
                        ejbContext.clear();
                    }
                } catch (Throwable cfir) {
                    ExceptionLog.putCatchTrace("Throwable", cfir, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.__undo", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 362);
                    // Both the flag and the cleanup failure are logged, but the failure is not
                    // rethrown, so the invocationManager exit below still runs.
                    if (ERR)
                        EJBLogger.KDJE24589(
                            ejbContainer,
                            systemExceptionThrown,
                            cfir);
                }
                try {
                    // Leaves invocationManager entered in __preinvoke; reached only by failures
                    // after CHECKING_FLOWRATE, when entry is known to have succeeded.
                    ejbContainer.invocationManager.out(

                    );
                } catch (Throwable cfir) {
                    ExceptionLog.putCatchTrace("Throwable", cfir, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.__undo", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 367);
                }
            case CHECKING_FLOWRATE :
            case CHECKING_PERMISSION :
                try {
                    ejbContainer.securityManager.unsetSecurityContext(
                        methodContext);
                } catch (Throwable cfir) {
                    ExceptionLog.putCatchTrace("Throwable", cfir, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.__undo", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 372);
                }
            case SETTING_SECURITY :
                // Not wrapped in a try block, so a failing checkout replaces t as the exception
                // leaving __undo; systemExceptionThrown is still false here unless the
                // release-or-discard branch found a system exception.
                ejbContext.checkout(systemExceptionThrown);
            case CHECKING_STATUS :
                break;
            // A status with no case returns without throwing, so the caller in __preinvoke would
            // carry on; every status __preinvoke passes has a case above.
            default :
                return;
        }

        // Reached by every listed status; t, possibly reduced to its cause, is converted to the
        // exception a remote client sees.
        throw ejbContainer.exceptionManager.toRemote(t);
    }

    /**
     * Tears down the chain built by __preinvoke in reverse order and returns the remote form of
     * any exception, or null. Each teardown failure is logged and stored in j2eeContext.exception,
     * overwriting whatever was there, so if both the transaction completion and the logout fail,
     * the logout's cause is what is reported.
     */
    @Override
    protected final Throwable __postinvoke(J2EEContext j2eeContext) {
        if(MonitorEnv.ENABLE_MONITER) {
            ejbContainer.thdMgr.stopMonitor();
        }

        try {
            ejbContainer.transactionManager.complete(j2eeContext);
        } catch (Throwable cfir) {
            ExceptionLog.putCatchTrace("Throwable", cfir, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.__postinvoke", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 406);
            if (ERR)
               EJBLogger.KDJE24642(
                   ejbContainer,
                   cfir);
           j2eeContext.exception = ejbContainer.exceptionManager
                   .toCause(cfir);
        }
        try {
            ejbContainer.securityManager.logout(j2eeContext);
        } catch (Throwable cfir) {
            ExceptionLog.putCatchTrace("Throwable", cfir, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.__postinvoke", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 415);
            if (ERR)
               EJBLogger.KDJE24643(ejbContainer,cfir);
            j2eeContext.exception = ejbContainer.exceptionManager
                    .toCause(cfir);
        }

        try {
            ejbContainer.invocationManager.unset(
                j2eeContext);
        } catch (Throwable cfir) {
            ExceptionLog.putCatchTrace("Throwable", cfir, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.__postinvoke", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 424);
            if (ERR)
               EJBLogger.KDJE24644(
                   ejbContainer,
                   cfir);
           j2eeContext.exception = ejbContainer.exceptionManager
                   .toCause(cfir);
        }

        try {
            ejbContainer.invocationManager.end(j2eeContext);
        } catch (Throwable cfir) {
            ExceptionLog.putCatchTrace("Throwable", cfir, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.__postinvoke", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 433);
            if (ERR)
               EJBLogger.KDJE24645(ejbContainer,cfir);
            j2eeContext.exception = ejbContainer.exceptionManager
                    .toCause(cfir);
        }

        // The exception is read and the field cleared before state handling, so the context
        // carries no stale exception into its next use.
        final MethodContext methodContext = j2eeContext.methodContext;
        Throwable           exception     = j2eeContext.exception;
        j2eeContext.exception             = null;

        boolean systemExceptionThrown = false;
        systemExceptionThrown = ejbContainer.exceptionManager
                                    .isSystemException(exception) ;
        // The original classification is kept in systemException because systemExceptionThrown may
        // be forced to true below for a remove method; the log call reports both values.
        final boolean systemException = systemExceptionThrown;
        try {
            if (systemExceptionThrown) {
                ejbContainer.transactionManager.clear(j2eeContext);
                ((SFSessionContainer)ejbContainer).stateManager.discard(ejbContext);
                ejbContext.remove();
            } else {
                // A successful call to a method whose attribute is REMOVE ends the bean: the
                // transaction is cleared, the state removed and the context removed, and the flag
                // is set so that checkout treats the context as gone, just as after a system
                // exception.
                if (MethodContext.MethodAttribute.REMOVE ==
                        j2eeContext.methodContext.methodAttribute) {
                    systemExceptionThrown = true;
                    ejbContainer.transactionManager.clear(j2eeContext);
                    ((SFSessionContainer)ejbContainer).stateManager.remove(ejbContext);
                    ejbContext.remove();
                } else {
                    ((SFSessionContainer)ejbContainer).stateManager.release(ejbContext);
                    ejbContext.clear();
                }
            }
        } catch (Throwable cfir) {
            ExceptionLog.putCatchTrace("Throwable", cfir, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.__postinvoke", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 457);
            if (ERR)
                EJBLogger.KDJE24590(
                    ejbContainer,
                    systemExceptionThrown,
                    systemException,
                    cfir);
        }

        // Checkout runs after the state handling so it sees whether the context was removed; it is
        // outside any try block, so a failure here propagates out of __postinvoke.
        ejbContext.checkout(systemExceptionThrown);

        // Leaving invocationManager and unsetting the security context come last, mirroring their
        // place early in __preinvoke; failures are only logged and do not change the returned
        // exception.
        try {
            ejbContainer.invocationManager.out(

            );
        } catch (Throwable cfir) {
            ExceptionLog.putCatchTrace("Throwable", cfir, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.__postinvoke", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 468);
            if (ERR)
               EJBLogger.KDJE24646(ejbContainer,cfir);
        }

        try {
            ejbContainer.securityManager.unsetSecurityContext(
                methodContext);
        } catch (Throwable cfir) {
            ExceptionLog.putCatchTrace("Throwable", cfir, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.__postinvoke", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 477);
        }

        return (null != exception ?
            ejbContainer.exceptionManager.toRemote(exception) : null);
    }

    /**
     * Removes the bean instance held in j2eeContext.ejb, choosing the path by the descriptor
     * level. For descriptors before EJB 2.0 it calls SessionBean.ejbRemove directly; otherwise it
     * builds an InvocationContext of the container's implementation class for PREDESTROY and calls
     * proceed. On any failure the throwable is rethrown and the status is left at the removing
     * value.
     */
    public final void __remove(J2EEContext j2eeContext) throws Throwable {
        // status while the bean is being removed
        j2eeContext.status = 16;
        if (ejbContainer.ejbDescriptorBridge.beforeEjb20()) {
            CprfTime prf = null;
            try {
                if (INF)
                    EJBLogger.KDJE24591(ejbContainer,this,j2eeContext.ejb);

                // The tracing start and end calls only run when PRF is on, so prf stays null
                // otherwise and exception_C is skipped as well.
                if (PRF)
                    prf = EJBPRFManager.enter_C((short) -31729);
                ((SessionBean)j2eeContext.ejb).ejbRemove();
                if (PRF)
                    EJBPRFManager.exit_C((short) -31728, prf);

                if (INF)
                    EJBLogger.KDJE24592(ejbContainer,this,j2eeContext.ejb);
            } catch (Throwable t) {
                if (PRF)
                    EJBPRFManager.exception_C((short) -31728, prf, t);
                ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.__remove", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 519);
                if (ERR)
                    EJBLogger.KDJE24593(ejbContainer,t);
                throw t;
            }
        } else {
            try {
                // The implementation class is found through reflection and must have a public
                // constructor taking EJBContextBase and InterceptorMethodType; a missing
                // constructor or a failure in proceed is rethrown as is.
                Object invocationContext = (Object)ejbContainer
                                            .invocationContextImplClass
                                            .getConstructor(
                                                 EJBContextBase.class,
                                                 InvocationContextBase.InterceptorMethodType.class)
                                            .newInstance((EJBContextBase)j2eeContext.moduleContext,
                                                         InvocationContextBase.InterceptorMethodType.PREDESTROY);
                ((InvocationContext)invocationContext).proceed();
            } catch (Throwable t) {
                ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SFSessionObjectBase.__remove", "com/elbelio/software/ejb/ejb/SFSessionObjectBase.java", 532);
                throw t;
            }
        }

        // status once the bean has been removed
        j2eeContext.status = 17;
    }

    /**
     * Writes the remove-entry log message only when INF is on, with extra select details when DBG
     * is on; any failure while building or writing it is reported as KDJE24580-E carrying the
     * original message id, so logging cannot break the removal.
     */
    protected final void __logRemove() {
        if (INF) {
            try {
                String dbgInfo = "";
                if (DBG)
                    dbgInfo = EJBLogger.getEjbDbgSelectInfo(ejbContainer, null, null, this, null);
                LogOutput.maintenanceLogInformation("KDJE24536-I", new String[]{ejbContainer.ejbObjectClassName, dbgInfo});
            } catch (Throwable t) {
                LogOutput.maintenanceLogError("KDJE24580-E", new String[]{"KDJE24536-I", t.toString()});
            }
        }
    }

    /**
     * Unlike the other helpers this call has no try block, so a failure in the log writer would
     * propagate.
     */
    protected final void __logPostRemove() {
        if (INF) {
            LogOutput.maintenanceLogInformation("KDJE24537-I");
        }
    }

    /**
     * Logs a removal failure when ERR is on, using the throwable's toString; a failure while
     * logging is reported under KDJE24580-E instead of being thrown.
     */
    protected final void __logRemoveThrowable(Throwable th) {
        if (ERR) {
            try {
                LogOutput.maintenanceLogError("KDJE24538-E", new String[]{ejbContainer.ejbObjectClassName, th.toString()});
            } catch (Throwable t) {
                LogOutput.maintenanceLogError("KDJE24580-E", new String[]{"KDJE24538-E", t.toString()});
            }
        }
    }

    /**
     * Looks up the Method by interface type and index to log its name and parameter type names on
     * entry; a failed lookup or write is caught and reported as KDJE24580-E.
     */
    protected final void __logMethod(MethodContext.InterfaceType interfaceType, int methodIndex) {
        if (INF) {
            try {
                String dbgInfo = "";
                if (DBG)
                    dbgInfo = EJBLogger.getEjbDbgSelectInfo(ejbContainer, null, null, this, null);
                Method method = ejbContainer.methodManager.getMethodContext(interfaceType, methodIndex).method;
                LogOutput.maintenanceLogInformation("KDJE24539-I", new String[]{ejbContainer.ejbObjectClassName, method.getName(), Util.getParameterTypeNames(method.getParameterTypes()), dbgInfo});
            } catch (Throwable t) {
                LogOutput.maintenanceLogError("KDJE24580-E", new String[]{"KDJE24539-I", t.toString()});
            }
        }
    }

    /**
     * On exit the DBG detail is built from this object's toString and the method's return type
     * name rather than from the select info used on entry.
     */
    protected final void __logPostMethod(MethodContext.InterfaceType interfaceType, int methodIndex) {
        if (INF) {
            try {
                String dbgInfo = "";
                Method method = ejbContainer.methodManager.getMethodContext(interfaceType, methodIndex).method;
                if (DBG)
                    dbgInfo = ":EJBObject=" + this.toString() + ",ReturnType=" + (null != method.getReturnType() ? method.getReturnType().getName() : "null");
                LogOutput.maintenanceLogInformation("KDJE24540-I", new String[]{ejbContainer.ejbObjectClassName, method.getName(), Util.getParameterTypeNames(method.getParameterTypes()), dbgInfo});
            } catch (Throwable t) {
                LogOutput.maintenanceLogError("KDJE24580-E", new String[]{"KDJE24540-I", t.toString()});
            }
        }
    }

    /**
     * Logs entry into the bean method recorded in j2eeContext.method, under the bean class name
     * rather than the remote-object class name.
     */
    protected final void __logEjbMethod(J2EEContext j2eeContext) {
        if (INF) {
            try {
                String dbgInfo = "";
                if (DBG)
                    dbgInfo = EJBLogger.getEjbDbgInfo(ejbContainer, this, null, j2eeContext.ejb);
                Method method = j2eeContext.method;
                LogOutput.maintenanceLogInformation("KDJE24541-I", new String[]{ejbContainer.ejbClassName, method.getName(), Util.getParameterTypeNames(method.getParameterTypes()), dbgInfo});
            } catch (Throwable t) {
                LogOutput.maintenanceLogError("KDJE24580-E", new String[]{"KDJE24541-I", t.toString()});
            }
        }
    }

    /**
     * The DBG detail tolerates a null bean instance by printing "null" in its place.
     */
    protected final void __logPostEjbMethod(J2EEContext j2eeContext) {
        if (INF) {
            try {
                String dbgInfo = "";
                if (DBG)
                    dbgInfo = ":EJBObject=" + this.toString() + ",EnterpriseBean=" + ((null != j2eeContext.ejb) ? j2eeContext.ejb.toString() : "null");
                Method method = j2eeContext.method;
                LogOutput.maintenanceLogInformation("KDJE24542-I", new String[]{ejbContainer.ejbClassName, method.getName(), Util.getParameterTypeNames(method.getParameterTypes()), dbgInfo});
            } catch (Throwable t) {
                LogOutput.maintenanceLogError("KDJE24580-E", new String[]{"KDJE24542-I", t.toString()});
            }
        }
    }

    /**
     * Logs a method failure when ERR is on, using the looked-up Method and the throwable's text; a
     * failed lookup is reported as KDJE24580-E.
     */
    protected final void __logMethodThrowable(Throwable th, MethodContext.InterfaceType interfaceType, int methodIndex) {
        if (ERR) {
            try {
                Method method = ejbContainer.methodManager.getMethodContext(interfaceType, methodIndex).method;
                LogOutput.maintenanceLogError("KDJE24543-E", new String[]{ejbContainer.ejbObjectClassName, method.getName(), Util.getParameterTypeNames(method.getParameterTypes()), th.toString()});
            } catch (Throwable t) {
                LogOutput.maintenanceLogError("KDJE24580-E", new String[]{"KDJE24543-E", t.toString()});
            }
        }
    }

    /**
     * True once the session context has been marked invalid, which is how callers learn that this
     * object's bean is gone.
     */
    public boolean __isRemoved() {
        return ejbContext.isInvalid;
    }
}
