/*
 * Implements the remote-object side of a stateless session bean: identity and handle operations,
 * removal, and the setup and teardown around every business method call. __preinvoke runs a fixed
 * chain of steps (method context and security context, permission check, invocation entry, pooled
 * bean context, reset, start, set, injection, login, transaction begin) and hands the resulting
 * J2EEContext to the caller. If any step fails, __undo is called with a status naming that step;
 * it rolls back the earlier steps in reverse and throws the cause as a remote exception.
 * __postinvoke takes the same context back and reverses the chain. It records step failures on the
 * context and returns the bean context to the pool, or discards it after a system exception. Every
 * invocationManager.in() that succeeds is matched by exactly one out(), whether in a finally
 * block, in __undo or in __postinvoke.
 */
package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.corba.CORBAUtil;
import com.elbelio.software.ejb.core.EnteringTimeoutException;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.mbean.TargetStatelessComponent;
import com.elbelio.software.ejb.monitor.MonitorEnv;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.rmi.Static;
import com.elbelio.software.ejb.server.EJBCallbackMethodException;
import com.elbelio.software.ejb.server.EJBExceptionProcesser;
import com.elbelio.software.ejb.server.Util;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.lang.reflect.Method;
import java.rmi.RemoteException;

import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

/**
 * This class is the base class for the stateless session object.
 */
public abstract class SLSessionObjectBase
        extends EJBObjectBase
        implements TargetStatelessComponent {

    /* data-members */

    static final boolean PRF = CprfWrapper.PRF_ENABLED;

    /**
     * Set only when the container is an SLSessionContainer and left null otherwise; every use
     * checks for null, so pool statistics are simply not recorded for other container types.
     */
    private SLSessionContainer slsc = null;

    /* constructor */

    protected SLSessionObjectBase(final EJBContainer container) {
        super(container);
        if (container instanceof SLSessionContainer) {
            slsc = (SLSessionContainer) container;
        }
    }

    /* methods */

    public final Object getPrimaryKey()
            throws RemoteException {
        // The method never returns normally: the calls are logged and then the RemoteException is
        // always thrown, because a session object has no primary key.
        if (INF) {
            EJBLogger.KDJE24744(ejbContainer, this);
        }
        if (ERR) {
            EJBLogger.KDJE24745(ejbContainer);
        }
        throw new RemoteException("Session bean has no primary key.");
    }

    public final void remove()
            throws RemoteException, RemoveException {
        // Stays null when profiling is off; exit_A and exception_A are called only under the same
        // PRF flag, so they never see the null.
        CprfTime enter = null;
        if (PRF) {
            enter = EJBPRFManager.enter_A((short) -31739,
                    ejbContainer.ejbClassName,
                    "remove(0)");
        }
        __logRemove();
        // A RemoteException from any step below, including those built from permission or in()
        // failures, reaches the outer catch and is logged and rethrown unchanged. Other throwables
        // pass through without that logging.
        try {
            // check remote-invocation
            if (!__isRemoteInv()) {
                __unsetBindPolicy();
            }
            // check object-remove-permission.
            try {
                // The permission check runs before in(), so a denied removal never enters the
                // invocation manager and needs no matching out().
                ejbContainer.securityManager.checkPermission(
                        ejbContainer.methodManager.ejbObjectRemove);
            } catch (Throwable t) {
                ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.remove",
                        "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 118);
                if (ERR) {
                    EJBLogger.KDJE24839(ejbContainer.methodManager.
                            ejbObjectRemove, t);
                }
                // An IllegalStateException is wrapped by its message alone, with no cause. Any
                // other throwable is first reduced by toCause, and that result is kept as the
                // cause of the RemoteException.
                if (t instanceof IllegalStateException) {
                    throw new RemoteException(t.toString());
                } else {
                    Throwable cause = ejbContainer.exceptionManager.
                            toCause(t);
                    throw new RemoteException(cause.toString(), cause);
                }
            }
            try {
                // If in() fails, the unexport is not attempted and out() is not called, since
                // there was no entry to balance.
                ejbContainer.invocationManager.in();
            } catch (Throwable t) {
                ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.remove",
                        "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 135);
                throw new RemoteException(t.toString(), t);
            }
            try {
                ejbContainer.ejbRemoteComponentAdapter.unexportObject(this);
            } finally {
                try {
                    ejbContainer.invocationManager.out();
                } catch (Throwable t) {
                    ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.remove",
                            "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 145);
                }
            }
            // Reached only when the unexport succeeded; the post-remove log and the profiling exit
            // mark a completed removal.
            __logPostRemove();
            if (PRF) {
                EJBPRFManager.exit_A((short) -31738,
                        enter,
                        ejbContainer.ejbClassName,
                        "remove(0)");
            }
        } catch (RemoteException re) {
            ExceptionLog.putCatchTrace("RemoteException", re, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.remove",
                    "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 155);
            // The failure is written twice: once through the generic throwable log and once
            // through the remove-specific message, which includes the object class name.
            __logThrowable(re);
            __logRemoveThrowable(re);
            if (PRF) {
                EJBPRFManager.exception_A((short) -31738,
                        enter,
                        ejbContainer.ejbClassName,
                        "remove(0)",
                        re);
            }
            throw re;
        }
    }

    public final Handle getHandle()
            throws RemoteException {
        // The INF log comes first, so the request is recorded even in no-ORB mode. There, an
        // unchecked IllegalStateException is thrown rather than a RemoteException.
        if (INF) {
            EJBLogger.KDJE24754(ejbContainer, this);
        }
        if (CORBAUtil.isNoORBMode()) {
            throw new IllegalStateException("Handle is not supported.");
        }
        try {
            ejbContainer.invocationManager.in();
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.getHandle",
                    "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 187);
            throw new RemoteException(t.toString(), t);
        }
        final EJBObjectHandleImpl ejbObjectHandle;
        // The handle wraps the stub produced by the remote component adapter for this object. If
        // toStub or the constructor throws, out() still runs and the exception propagates, so the
        // method returns only a fully built handle.
        try {
            ejbObjectHandle = new EJBObjectHandleImpl(
                    (EJBObject) ejbContainer.ejbRemoteComponentAdapter.
                    toStub(this));
        } finally {
            try {
                ejbContainer.invocationManager.out();
            } catch (Throwable t) {
                ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.getHandle",
                        "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 202);
            }
        }
        if (INF) {
            EJBLogger.KDJE24755(ejbObjectHandle);
        }
        return ejbObjectHandle;
    }

    public final boolean isIdentical(final EJBObject ejbObject)
            throws RemoteException {
        if (INF) {
            EJBLogger.KDJE24750(ejbContainer, this);
        }
        // A null argument returns false at once, without entering the invocation manager.
        if (null == ejbObject) {
            return false;
        }
        try {
            ejbContainer.invocationManager.in();
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.isIdentical",
                    "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 236);
            throw new RemoteException(t.toString(), t);
        }
        final boolean b;
        try {
            // Identity is decided by the home alone: the result is true when this container's home
            // stub equals the argument's EJBHome. Any two objects from the same home therefore
            // compare identical, because stateless session objects carry no state of their own.
            // getEJBHome may itself throw RemoteException, which propagates after out() runs.
            final Object stub = ejbContainer.ejbRemoteHomeAdapter.
                    toStub(ejbContainer.ejbHome);
            b = stub.equals(ejbObject.getEJBHome());
        } finally {
            try {
                ejbContainer.invocationManager.out();
            } catch (Throwable t) {
                ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.isIdentical",
                        "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 250);
            }
        }
        if (INF) {
            EJBLogger.KDJE24751(b);
        }
        return b;
    }

    @Override
    protected final J2EEContext __preinvoke(MethodContext.InterfaceType type,
            int index)
            throws Throwable {
        // All three start as null. They are filled step by step so that each __undo call receives
        // only what the steps before it produced.
        MethodContext methodContext = null;
        EJBContextBase ejbContext = null;
        J2EEContext ejbInvocation = null;
        // blockade-check.
        if (ejbContainer.isBlockaded) {
            String[] parameters = {
                ejbContainer.applicationContainer.getApplicationName(),
                ejbContainer.getEJBName()
            };
            EJBExceptionProcesser.throwRemoteException("KDJE43130-E", parameters);
        }
        // Getting the method context and setting the security context share one status.
        // SETTING_SECURITY undoes nothing in __undo and only converts and throws the cause, which
        // is why a null method context can be passed here.
        try {
            // Get MethodContext
            methodContext = ejbContainer.methodManager.
                    getMethodContext(type, index);
            // Set SecurityContext.
            ejbContainer.securityManager.setSecurityContext(methodContext);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.__preinvoke",
                    "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 306);
            __undo(EJBServantBase.PreinvokeStatus.SETTING_SECURITY,
                    null,
                    null,
                    t);
        }
        try {
            // Check method-permission.
            ejbContainer.securityManager.checkPermission(methodContext);

        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.__preinvoke",
                    "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 316);
            // An IllegalStateException from the permission check becomes a RemoteException
            // carrying only its text, so toRemote in __undo receives a remote exception rather
            // than the raw state error.
            if (t instanceof IllegalStateException) {
                t = new RemoteException(t.toString());
            }
            __undo(EJBServantBase.PreinvokeStatus.CHECKING_PERMISSION,
                    methodContext,
                    null,
                    t);
        }
        // A failure of in() is reported as CHECKING_FLOWRATE. It shares its undo with
        // CHECKING_PERMISSION, so only the security context is removed and out() is not called.
        try {
            ejbContainer.invocationManager.in();
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.__preinvoke",
                    "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 330);
            __undo(EJBServantBase.PreinvokeStatus.CHECKING_FLOWRATE,
                    methodContext,
                    null,
                    t);
        }
        // __undo always throws for the statuses passed in this method. Control therefore leaves at
        // the first failing step, and the later steps never see a null ejbContext or
        // ejbInvocation.
        try {
            // Get EJBContext.
            ejbContext = (EJBContextBase) ejbContainer.ejbContextPool.get();

            // The invocation is the pooled context's own j2eeContext. __undo and __postinvoke cast
            // ejbInvocation.moduleContext back to EJBContextBase to release it, so they rely on
            // the two referring to each other.
            ejbInvocation = ejbContext.j2eeContext;
            // The pool size and the active bean count are recorded right after a context is taken
            // out of the pool, so the monitored figures include this call.
            if (slsc != null) {
                slsc.recordPooledInstanceCount(slsc.getCurrentPoolSize());
                slsc.recordActivePooledInstanceCount(slsc.
                        getActiveSessionBeanCount());
            }
        } catch (Throwable t) {
            // A callback-method wrapper is unwrapped first, so a timeout raised inside it is still
            // recognised as a timeout below.
            if (t instanceof EJBCallbackMethodException) {
                t = t.getCause();
            }
            if (t instanceof EnteringTimeoutException) {
                if (ERR) {
                    EJBLogger.KDJE24909(((EnteringTimeoutException) t).
                            getTimeout(),
                            ((EnteringTimeoutException) t).
                            getWaitTime(),
                            ejbContainer.ejbName);
                }
                final String errorMessage =
                        EJBLogger.KDJE43144(ejbContainer.applicationName,
                        ejbContainer.ejbName,
                        ejbContainer.ejbContextPool.
                        instanceTimeout);
                // The timeout is rebuilt with a message naming the application, the EJB and the
                // pool's instanceTimeout. Its original timeout and wait time appear only in the
                // ERR log above.
                t = new EnteringTimeoutException(errorMessage);
            }
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.__preinvoke",
                    "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 356);
            // GETTING_EJBCONTEXT is passed a null invocation, because no context was obtained. Its
            // undo path only calls out() and unsets the security context.
            __undo(EJBServantBase.PreinvokeStatus.GETTING_EJBCONTEXT,
                    methodContext,
                    null,
                    t);
        }
        try {
            // Construct EJBContext.
            ejbContext.reset(methodContext);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.__preinvoke",
                    "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 366);
            __undo(EJBServantBase.PreinvokeStatus.CONSTRUCTING_ENVIRONMENT,
                    methodContext,
                    ejbInvocation,
                    t);
        }
        try {
            // start must come before set, because __undo reverses them as unset followed by end.
            ejbContainer.invocationManager.start(ejbInvocation);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.__preinvoke",
                    "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 376);
            __undo(EJBServantBase.PreinvokeStatus.STARTING_INVOCATION,
                    methodContext,
                    ejbInvocation,
                    t);
        }
        try {
            ejbContainer.invocationManager.set(ejbInvocation);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.__preinvoke",
                    "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 386);
            __undo(EJBServantBase.PreinvokeStatus.SETTING_ENVIRONMENT,
                    methodContext,
                    ejbInvocation,
                    t);
        }
        try {
            // The bean instance is injected first, then each interceptor held by the context, all
            // with the same false flag. A failure part way through the interceptors is undone as
            // one INJECTING_DEPENDENCY step.
            ejbContainer.diManager.inject(ejbInvocation.ejb, ejbContext, false);
            for (Object obj : ejbContext.interceptors) {
                ejbContainer.diManager.inject(obj, ejbContext, false);
            }
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.__preinvoke",
                    "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 399);
            __undo(EJBServantBase.PreinvokeStatus.INJECTING_DEPENDENCY,
                    methodContext,
                    ejbInvocation,
                    t);
        }
        try {
            ejbContainer.securityManager.login(ejbInvocation);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.__preinvoke",
                    "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 409);
            __undo(EJBServantBase.PreinvokeStatus.AUTHORIZING_CLIENT,
                    methodContext,
                    ejbInvocation,
                    t);
        }
        // The transaction begins last, so a failure here is the only case in which __undo must
        // also complete a transaction and log the client out.
        try {
            ejbContainer.transactionManager.begin(ejbInvocation);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.__preinvoke",
                    "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 419);
            __undo(EJBServantBase.PreinvokeStatus.BEGINNING_TRANSACTION,
                    methodContext,
                    ejbInvocation,
                    t);
        }
        // The thread monitor starts only after every step has succeeded, which is why __undo never
        // stops it. __postinvoke stops it first.
        if (MonitorEnv.ENABLE_MONITER) {
            ejbContainer.thdMgr.startMonitor();
        }
        // The caller must pass this same context to __postinvoke. That is what returns the bean
        // context to the pool and balances in().
        return ejbInvocation;
    }

    @Override
    protected final void __undo(final EJBServantBase.PreinvokeStatus status,
            final MethodContext methodContext,
            final J2EEContext ejbInvocation,
            Throwable cause)
            throws Throwable {
        if (ERR) {
            EJBLogger.KDJE24840(ejbContainer, status, cause);
        }
        // The pooled context is recovered from the invocation, so it is null for the statuses that
        // are passed no invocation. None of those statuses reaches the pool release below.
        EJBContextBase ejbContext = null != ejbInvocation
                ? (EJBContextBase) ejbInvocation.moduleContext
                : null;
        // Roll back every step completed before the failing one.
        switch (status) {
            // Each case undoes the prior step and then deliberately falls through to every earlier
            // step's undo, so the case order must stay the exact reverse of the step order in
            // __preinvoke. Adding a break or reordering cases would leave counters, security
            // contexts or pooled contexts held. For example, a failure at BEGINNING_TRANSACTION
            // runs complete, logout, unset, end, pool release or discard, out and
            // unsetSecurityContext, in that order.
            case BEGINNING_TRANSACTION:
                // Each undo step catches and logs its own failure so that the steps after it still
                // run. The original cause, not the undo failure, is what gets thrown at the end.
                try {
                    ejbContainer.transactionManager.complete(ejbInvocation);
                } catch (Throwable t) {
                    ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.__undo",
                            "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 455);
                    if (ERR) {
                        EJBLogger.KDJE24841(t);
                    }
                }
                try {
                    ejbContainer.securityManager.logout(ejbInvocation);
                } catch (Throwable t) {
                    ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.__undo",
                            "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 459);
                    if (ERR) {
                        EJBLogger.KDJE24842(t);
                    }
                }
            // Reached directly when login or injection failed, or by falling through from
            // BEGINNING_TRANSACTION. Login is not undone here because it either failed or is
            // undone in the case above.
            case AUTHORIZING_CLIENT:
            case INJECTING_DEPENDENCY:
                // unset reverses invocationManager.set, the step that ran just before injection
                // and login.
                try {
                    ejbContainer.invocationManager.unset(ejbInvocation);
                } catch (Throwable t) {
                    ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.__undo",
                            "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 465);
                    if (ERR) {
                        EJBLogger.KDJE24843(t);
                    }
                }
            // A failed set enters here: end is the undo of start, which ran before set.
            case SETTING_ENVIRONMENT:
                try {
                    ejbContainer.invocationManager.end(ejbInvocation);
                } catch (Throwable t) {
                    ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.__undo",
                            "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 473);
                    if (ERR) {
                        EJBLogger.KDJE24844(t);
                    }
                }
                // The cause is converted once, here, so that the pool decision below and the final
                // toRemote both see the converted form. Statuses that enter at STARTING_INVOCATION
                // or earlier keep the raw throwable.
                cause = ejbContainer.exceptionManager.toCause(cause);
            // A system exception means the bean instance may be corrupt, so its context is dropped
            // from the pool instead of being cleared and reused. Any throwable raised in this
            // block is only logged.
            case STARTING_INVOCATION:
            case CONSTRUCTING_ENVIRONMENT:
                try {
                    if (!ejbContainer.exceptionManager.
                            isSystemException(cause)) {
                        ejbContext.clear();
                        ejbContainer.ejbContextPool.release(ejbContext);
                    } else {
                        ejbContainer.ejbContextPool.discard(ejbContext);
                    }
                    // The pool statistics are refreshed after either release or discard, so the
                    // monitored counts reflect the context leaving use.
                    if (slsc != null) {
                        slsc.recordPooledInstanceCount(slsc.getCurrentPoolSize());
                        slsc.recordActivePooledInstanceCount(slsc.
                                getActiveSessionBeanCount());
                    }
                } catch (Throwable t) {
                    ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.__undo",
                            "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 501);
                    if (ERR) {
                        EJBLogger.KDJE24845(t);
                    }
                }
            // A failed pool get enters here: out() is paired with invocationManager.in(), which
            // ran before it.
            case GETTING_EJBCONTEXT:
                try {
                    ejbContainer.invocationManager.out();
                } catch (Throwable t) {
                    ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.__undo",
                            "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 507);
                    if (ERR) {
                        EJBLogger.KDJE24846(t);
                    }
                }
            // CHECKING_FLOWRATE and CHECKING_PERMISSION both end here: in() has not succeeded, so
            // only the security context set before the permission check is removed.
            case CHECKING_FLOWRATE:
            case CHECKING_PERMISSION:
                try {
                    ejbContainer.securityManager.
                            unsetSecurityContext(methodContext);
                } catch (Throwable t) {
                    ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.__undo",
                            "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 515);
                }
                // Breaking out of the switch reaches the final throw. A failure at
                // CHECKING_PERMISSION, for example, unsets the security context and then throws
                // toRemote of the raw cause.
                break;
            // Nothing had been set up before this step failed, so the cause is only converted and
            // thrown.
            case SETTING_SECURITY:
                break;
            // A status not listed here returns without undoing anything and without throwing.
            default:
                return;
        }
        // The cause has been converted by toCause only when the walk passed through
        // SETTING_ENVIRONMENT. In every case toRemote decides the final remote form that is
        // thrown.
        throw ejbContainer.exceptionManager.toRemote(cause);
    }

    @Override
    protected final Throwable __postinvoke(final J2EEContext ejbInvocation) {
        if (MonitorEnv.ENABLE_MONITER) {
            ejbContainer.thdMgr.stopMonitor();
        }
        // The bean context is taken from the invocation before teardown begins, because the pool
        // decision below needs it after the invocation state has been cleared.
        final EJBContextBase ejbContext = (EJBContextBase)
                ejbInvocation.moduleContext;
        // Teardown runs in the reverse order of __preinvoke: complete, logout, unset, end, then
        // pool handling, out and unsetSecurityContext. Each of the first four records its failure
        // on the invocation, and a later failure overwrites any earlier one.
        try {
            ejbContainer.transactionManager.complete(ejbInvocation);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.__postinvoke",
                    "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 557);
            if (ERR) {
                EJBLogger.KDJE24847(t);
            }
            // The failure is stored after toCause, so the pool decision and toRemote below see the
            // same converted form that __undo uses.
            ejbInvocation.exception = ejbContainer.exceptionManager.toCause(t);
        }
        try {
            ejbContainer.securityManager.logout(ejbInvocation);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.__postinvoke",
                    "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 567);
            if (ERR) {
                EJBLogger.KDJE24848(t);
            }
            ejbInvocation.exception = ejbContainer.exceptionManager.toCause(t);
        }
        try {
            ejbContainer.invocationManager.unset(ejbInvocation);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.__postinvoke",
                    "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 577);
            if (ERR) {
                EJBLogger.KDJE24849(t);
            }
            ejbInvocation.exception = ejbContainer.exceptionManager.toCause(t);
        }
        try {
            ejbContainer.invocationManager.end(ejbInvocation);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.__postinvoke",
                    "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 587);
            if (ERR) {
                EJBLogger.KDJE24850(t);
            }
            ejbInvocation.exception = ejbContainer.exceptionManager.toCause(t);
        }
        final MethodContext methodContext = ejbInvocation.methodContext;
        // The throwable is read here, after all four recording steps. It is either the last
        // teardown failure or whatever the invocation already held from the bean method.
        final Throwable exception = ejbInvocation.exception;
        // The invocation belongs to the pooled context, so the field is cleared before release.
        // Otherwise the next call that takes this context would start with this call's throwable.
        ejbInvocation.exception = null;
        try {
            // With no system exception, the context is cleared and returned to the pool; the
            // transaction state is cleared only when CLEANABLE is set. After a system exception,
            // the transaction state is always cleared and the context is discarded, and the pool
            // statistics are not refreshed in that branch.
            if (!ejbContainer.exceptionManager.isSystemException(exception)) {
                if (EJBContainer.CLEANABLE) {
                    ejbContainer.transactionManager.clear(ejbInvocation);
                }
                ejbContext.clear();
                ejbContainer.ejbContextPool.release(ejbContext);
                if (slsc != null) {
                    slsc.recordPooledInstanceCount(slsc.getCurrentPoolSize());
                    slsc.recordActivePooledInstanceCount(slsc.
                            getActiveSessionBeanCount());
                }
            } else {
                ejbContainer.transactionManager.clear(ejbInvocation);
                ejbContainer.ejbContextPool.discard(ejbContext);
            }
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.__postinvoke",
                    "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 614);
            if (ERR) {
                EJBLogger.KDJE24851(t);
            }
        }
        try {
            // This out() balances the in() from __preinvoke. A failure here, like one in
            // unsetSecurityContext below, is not recorded in the returned exception.
            ejbContainer.invocationManager.out();
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.__postinvoke",
                    "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 624);
            if (ERR) {
                EJBLogger.KDJE24852(t);
            }
        }
        try {
            ejbContainer.securityManager.unsetSecurityContext(methodContext);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SLSessionObjectBase.__postinvoke",
                    "com/elbelio/software/ejb/ejb/SLSessionObjectBase.java", 634);
        }
        // Null means the call finished cleanly; otherwise the caller throws the returned remote
        // form. For example, if the bean returned normally but logout threw X, the result is
        // toRemote(toCause(X)).
        return null != exception
                ? ejbContainer.exceptionManager.toRemote(exception)
                : null;
    }

    /* log-methods */

    protected final void __logRemove() {
        // Written only under INF. Extra details about the object are appended only under DBG, and
        // any failure while logging is reported under a separate error message naming the message
        // that failed, never thrown to the caller.
        if (INF) {
            try {
                String dbgMsg = "";
                if (DBG) {
                    dbgMsg += (":"
                            + "EnterpriseBeanType=STATELESS Session Bean"
                            + ","
                            + "EJBObjectImplClassName=" + ejbContainer.ejbObjectClassName + "EJBImpl"
                            + ","
                            + "EJBObject=" + this.toString());
                }
                LogOutput.maintenanceLogInformation("KDJE24558-I",
                        new String[]{ejbContainer.ejbObjectClassName, dbgMsg});
            } catch (Throwable t) {
                LogOutput.maintenanceLogError("KDJE24580-E",
                        new String[]{"KDJE24558-I", t.toString()});
            }
        }
    }

    /**
     * Writes the removal-completed message under INF and reports a logging failure under the
     * separate error message instead of propagating it.
     */
    protected final void __logPostRemove() {
        if (INF) {
            try {
                LogOutput.maintenanceLogInformation("KDJE24559-I");
            } catch (Throwable t) {
                LogOutput.maintenanceLogError("KDJE24580-E",
                        new String[]{"KDJE24559-I", t.toString()});
            }
        }
    }

    /**
     * Written under ERR with the object class name, Static.SLSB_UNIQUE and the throwable's text. A
     * failure while logging is reported under the shared error message rather than rethrown.
     */
    protected final void __logRemoveThrowable(final Throwable throwable) {
        if (ERR) {
            try {
                LogOutput.maintenanceLogError("KDJE24560-E",
                        new String[]{ejbContainer.ejbObjectClassName,
                            String.valueOf(Static.SLSB_UNIQUE),
                            throwable.toString()});
            } catch (Throwable t) {
                LogOutput.maintenanceLogError("KDJE24580-E",
                        new String[]{"KDJE24560-E", t.toString()});
            }
        }
    }

    /**
     * Looks up the method context again by interface type and index, the same lookup __preinvoke
     * makes, so it can name the method and its parameter types. Any failure in the lookup or in
     * logging is itself logged and swallowed.
     */
    protected final void __logMethod(MethodContext.InterfaceType type, int index) {
        if (INF) {
            try {
                MethodContext methodContext =
                        ejbContainer.methodManager.getMethodContext(type, index);
                Method method = methodContext.method;
                final String classname = ejbContainer.ejbObjectClassName;
                final String methodname = method.getName();
                String dbgMsg = "";
                if (DBG) {
                    dbgMsg += (":"
                            + "EnterpriseBeanType=STATELESS Session Bean"
                            + ","
                            + "EJBObjectImplClassName=" + classname + "EJBImpl"
                            + ","
                            + "EJBObject=" + this.toString());
                }
                LogOutput.maintenanceLogInformation("KDJE24561-I", new String[]{classname, methodname,
                            Util.getParameterTypeNames(method.getParameterTypes()),
                            dbgMsg});
            } catch (Throwable t) {
                LogOutput.maintenanceLogError("KDJE24580-E",
                        new String[]{"KDJE24561-I", t.toString()});
            }
        }
    }

    protected final void __logPostMethod(MethodContext.InterfaceType type, int index) {
        if (INF) {
            try {
                MethodContext methodContext =
                        ejbContainer.methodManager.getMethodContext(type, index);
                Method method = methodContext.method;

                final String classname = ejbContainer.ejbObjectClassName;
                final String methodname = method.getName();
                String dbgMsg = "";
                if (DBG) {
                    // Adds the return type's name to the debug details next to the object
                    // description, which the post-call message carries in place of the bean-type
                    // details.
                    final String returntype = null != method.getReturnType()
                            ? method.getReturnType().getName()
                            : "null";
                    dbgMsg += (":"
                            + "EJBObject=" + this.toString()
                            + ","
                            + "ReturnType=" + returntype);
                }
                LogOutput.maintenanceLogInformation("KDJE24562-I", new String[]{classname, methodname,
                            Util.getParameterTypeNames(method.getParameterTypes()),
                            dbgMsg});
            } catch (Throwable t) {
                LogOutput.maintenanceLogError("KDJE24580-E",
                        new String[]{"KDJE24562-I", t.toString()});
            }
        }
    }

    /**
     * Logged under ERR rather than INF, with the method name and parameter types resolved through
     * the same lookup as the other method logs, followed by the throwable's text.
     */
    protected final void __logMethodThrowable(final Throwable throwable,
            MethodContext.InterfaceType type,
            int index) {
        if (ERR) {
            try {
                MethodContext methodContext =
                        ejbContainer.methodManager.getMethodContext(type, index);
                Method method = methodContext.method;
                LogOutput.maintenanceLogError("KDJE24563-E",
                        new String[]{ejbContainer.ejbObjectClassName,
                            method.getName(),
                            Util.getParameterTypeNames(method.getParameterTypes()),
                            throwable.toString()});
            } catch (Throwable t) {
                LogOutput.maintenanceLogError("KDJE24580-E",
                        new String[]{"KDJE24563-E", t.toString()});
            }
        }
    }

    /**
     * Reads the method and the bean class name from the invocation rather than from the method
     * manager. A module context that is not an SLSessionContextImpl fails the cast, and that
     * failure is logged and swallowed.
     */
    protected final void __logEjbMethod(final J2EEContext ejbInvocation) {
        if (INF) {
            try {
                SLSessionContextImpl mc =
                        (SLSessionContextImpl) ejbInvocation.moduleContext;
                Method method = ejbInvocation.methodContext.method;

                final String impl = mc.ejbContainer.ejbClassName;
                final String methodname = method.getName();
                String dbgMsg = "";
                if (DBG) {
                    // The bean instance may be null, in which case the literal text "null" is
                    // logged in its place.
                    final String ejb = null != ejbInvocation.ejb
                            ? ejbInvocation.ejb.toString()
                            : "null";
                    dbgMsg += (":"
                            + "EnterpriseBeanType=STATELESS Session Bean,"
                            + "HomeInterfaceClassName=" + mc.ejbContainer.ejbHomeClassName + ","
                            + "RemoteInterfaceClassName=" + mc.ejbContainer.ejbObjectClassName + ","
                            + "EJBObject=" + this.toString() + ","
                            + "EnterpriseBean=" + ejb);
                }
                LogOutput.maintenanceLogInformation("KDJE24564-I", new String[]{impl, methodname,
                            Util.getParameterTypeNames(method.getParameterTypes()),
                            dbgMsg});
            } catch (Throwable t) {
                LogOutput.maintenanceLogError("KDJE24580-E",
                        new String[]{"KDJE24564-I", t.toString()});
            }
        }
    }

    /**
     * Mirrors the pre-call log under its own message and adds only the object and bean
     * descriptions under DBG. Like every log method here, it never lets a logging failure reach
     * the invocation path.
     */
    protected final void __logPostEjbMethod(final J2EEContext ejbInvocation) {
        if (INF) {
            try {
                SLSessionContextImpl mc =
                        (SLSessionContextImpl) ejbInvocation.moduleContext;
                Method method = ejbInvocation.methodContext.method;
                final String impl = mc.ejbContainer.ejbClassName;
                final String methodname = method.getName();
                String dbgMsg = "";
                if (DBG) {
                    final String ejb = null != ejbInvocation.ejb
                            ? ejbInvocation.ejb.toString()
                            : "null";
                    dbgMsg += (":"
                            + "EJBObject=" + this.toString() + ","
                            + "EnterpriseBean=" + ejb);
                }
                LogOutput.maintenanceLogInformation("KDJE24565-I", new String[]{impl, methodname,
                            Util.getParameterTypeNames(method.getParameterTypes()),
                            dbgMsg});
            } catch (Throwable t) {
                LogOutput.maintenanceLogError("KDJE24580-E",
                        new String[]{"KDJE24565-I", t.toString()});
            }
        }
    }
}
