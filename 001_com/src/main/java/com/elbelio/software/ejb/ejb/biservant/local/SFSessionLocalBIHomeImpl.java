/*
 * Creates one stateful session bean through the local business-interface home and returns the
 * proxy stored on its new context. create calls __preinvoke, which runs the container steps in a
 * fixed order: security context, permission, flow-rate entry, a new context from the state
 * manager, context reset, invocation start and set, login and transaction begin. It then runs the
 * PostConstruct interceptor chain and calls __postinvoke, which undoes those steps in reverse. If
 * a preinvoke step fails, __undo is entered at that step's status, reverses the earlier steps and
 * rethrows. Teardown failures in __postinvoke are folded into j2eeContext.exception, which is
 * returned rather than thrown.
 */
package com.elbelio.software.ejb.ejb.biservant.local;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.ejb.EJBContainer;
import com.elbelio.software.ejb.ejb.EJBContextBase;
import com.elbelio.software.ejb.ejb.EJBServantBase;
import com.elbelio.software.ejb.ejb.SFSessionContainer;
import com.elbelio.software.ejb.ejb.SFSessionContextImpl;
import com.elbelio.software.ejb.ejb.biclient.local.SFSessionLocalBIHome;
import com.elbelio.software.ejb.ejb.interceptor.InvocationContextBase;
import com.elbelio.software.ejb.ejb.util.MessageId;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.monitor.MonitorEnv;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.server.EJBExceptionProcesser;

import javax.ejb.EJBAccessException;
import javax.ejb.EJBException;
import javax.interceptor.InvocationContext;

/**
 * Home servant for stateful session beans reached through a local business interface; each create
 * call obtains a new bean context from the container's state manager.
 */
public class SFSessionLocalBIHomeImpl extends EJBLocalBIHomeBase
        implements SFSessionLocalBIHome {
    public SFSessionLocalBIHomeImpl(EJBContainer ejbContainer) {
        super(ejbContainer);
    }

    /**
     * Returns the local business-interface proxy held by the new session context. A failure in
     * preinvoke, in the PostConstruct chain or reported by postinvoke is traced, given to
     * __throwExceptionForLocalBI and, if that returns, wrapped in an EJBException.
     */
    public final Object create() throws EJBException {
        J2EEContext j2eeContext = null;
        // Holds what __postinvoke returns on the normal path; a non-null value seen in the catch
        // block means postinvoke has already run, so it is not run a second time.
        Throwable throwable = null;

        /** @performance */
        CprfTime __trace = __putEnterPrfTrace((short) -31626,
                1, ejbContainer.ejbClassName, "");

        try {
            // Index 0 selects the MethodContext for create. If __preinvoke throws, it has already
            // undone its own steps, and j2eeContext stays null, so the catch block skips
            // postinvoke.
            j2eeContext = __preinvoke(MethodContext.InterfaceType.EJB_LOCAL_BI_HOME, 0);
            // Builds the container's InvocationContext class reflectively through its
            // (EJBContextBase, InterceptorMethodType) constructor, bound to the new bean context
            // and the POSTCONSTRUCT type; proceed then runs the PostConstruct interceptors.
            InvocationContext invocationContext =
                    (InvocationContext) ejbContainer.invocationContextImplClass.getConstructor(
                            new Class[] { EJBContextBase.class, InvocationContextBase.InterceptorMethodType.class }).
                            newInstance(new Object[] { (EJBContextBase) j2eeContext.moduleContext, InvocationContextBase.InterceptorMethodType.POSTCONSTRUCT });
            invocationContext.proceed();
            // Postinvoke hands back the accumulated failure instead of throwing it; rethrowing it
            // here sends control to the catch block with throwable already set.
            throwable = __postinvoke(j2eeContext);
            if (null!=throwable)
                throw throwable;

            /** @performance */
            __putExitPrfTrace((short) -31625,
                    1, ejbContainer.ejbClassName, "", __trace);

            // Read after __postinvoke has released or discarded the context; the result is the
            // proxy object kept on that context.
            return ((SFSessionContextImpl) j2eeContext.moduleContext).ejbLocalBIProxyImpl;
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace(
                    "Throwable", th,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIHomeImpl.create",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIHomeImpl.java",75);

            // Postinvoke runs here only when preinvoke succeeded and postinvoke has not yet run.
            // Example: PostConstruct throws, so j2eeContext is non-null and throwable is null; the
            // failure is stored in exception so that postinvoke's discard-or-release choice sees
            // it, and th becomes what postinvoke returns.
            if (null!=j2eeContext && null==throwable) {
                j2eeContext.exception = th;
                th = __postinvoke(j2eeContext);
            }

            /** @performance */
            __putExceptionPrfTrace((short) -31625,
                    1, ejbContainer.ejbClassName, "", __trace, th);

            // If __throwExceptionForLocalBI returns without throwing, the fallback below wraps th,
            // with its class name and text in the message and th kept as the cause.
            this.__throwExceptionForLocalBI(th);

            throw (EJBException)
                new EJBException(
                        "Unexpected exception \"" + th.getClass().getName()
                                + "\" occurred in \"SFSessionLocalBIHomeImpl.create()\"" +
                                " cause="+th.toString()).initCause(th);
        }
    }

    /**
     * Runs the setup steps in a fixed order and returns the per-call J2EEContext. Each step has
     * its own try block. On failure it traces the error and calls __undo with the status that
     * names the step. __undo reverses the earlier steps and rethrows, so no later step runs after
     * a failure.
     */
    @Override
    protected final J2EEContext __preinvoke(MethodContext.InterfaceType ifType, int methodIndex) throws Throwable {
        MethodContext mc = null;
        EJBContextBase ejbContext = null;
        J2EEContext j2eeContext = null;

        // A blockaded container is reported through the KDJE43130-E message before any state is
        // set up, so no undo is called for it.
        if (this.ejbContainer.isBlockaded) {
            EJBExceptionProcesser.throwEJBException(
                     "KDJE43130-E", new String[] { ejbContainer.applicationContainer.getApplicationName(), ejbContainer.getEJBName() });
        }

        try {
            // If fetching or setting the security context fails, the SETTING_SECURITY entry only
            // rethrows. Nothing is unset, since mc may still be null.
            mc = this.ejbContainer.methodManager.getMethodContext(ifType, methodIndex);
            this.ejbContainer.securityManager.setSecurityContext(mc);
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace(
                    "Throwable", th,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIHomeImpl.__preinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIHomeImpl.java", 125);
            __undo(EJBServantBase.PreinvokeStatus.SETTING_SECURITY, null, null, th);
        }

        try {
            this.ejbContainer.securityManager.checkPermission(mc);
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace(
                    "Throwable", th,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIHomeImpl.__preinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIHomeImpl.java", 134);
            // A permission failure reported as IllegalStateException is turned into an
            // EJBAccessException that carries the original text.
            if (th instanceof IllegalStateException) {
                th = (Throwable) new EJBAccessException(th.toString());
            }
            __undo(
                    EJBServantBase.
                    PreinvokeStatus.CHECKING_PERMISSION, mc, null, th);
        }

        try {
            // in() is balanced by out() in __postinvoke and in the GETTING_EJBCONTEXT undo entry;
            // if in() itself fails, only the security context is unset.
            this.ejbContainer.invocationManager.in();
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace(
                    "Throwable", th,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIHomeImpl.__preinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIHomeImpl.java", 146);

            __undo(
                    EJBServantBase.
                    PreinvokeStatus.CHECKING_FLOWRATE, mc, null, th);
        }

        try {
            // The context created here supplies the j2eeContext used by every later step and
            // returned to create; a failure here undoes out() and the security context.
            ejbContext = ((SFSessionContainer) ejbContainer).stateManager.create();
            j2eeContext = ejbContext.j2eeContext;
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace(
                    "Throwable", th,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIHomeImpl.__preinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIHomeImpl.java", 156);

            __undo(
                    EJBServantBase.
                    PreinvokeStatus.GETTING_EJBCONTEXT, mc, null, th);
        }

        try {
            // From this step on, failures pass j2eeContext to __undo, because a context now exists
            // and must be discarded or released there.
            ejbContext.reset(mc);
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace(
                    "Throwable", th,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIHomeImpl.__preinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIHomeImpl.java", 165);

            __undo(
                    EJBServantBase.
                    PreinvokeStatus.CONSTRUCTING_ENVIRONMENT, mc, j2eeContext, th);
        }

        try {
            // start and set are reversed by end and unset, in the opposite order, both in __undo
            // and in __postinvoke.
            this.ejbContainer.invocationManager.start(j2eeContext);
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace(
                    "Throwable", th,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIHomeImpl.__preinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIHomeImpl.java", 174);
            __undo(
                    EJBServantBase.
                    PreinvokeStatus.STARTING_INVOCATION, mc, j2eeContext, th);
        }

        try {
            this.ejbContainer.invocationManager.set(j2eeContext);
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace(
                    "Throwable", th,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIHomeImpl.__preinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIHomeImpl.java", 183);

            __undo(
                    EJBServantBase.
                    PreinvokeStatus.SETTING_ENVIRONMENT, mc, j2eeContext, th);
        }

        try {
            // A login failure enters __undo at AUTHORIZING_CLIENT, which starts from unset and so
            // does not call logout.
            this.ejbContainer.securityManager.login(j2eeContext);
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace(
                    "Throwable", th,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIHomeImpl.__preinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIHomeImpl.java", 193);

            __undo(
                    EJBServantBase.
                    PreinvokeStatus.AUTHORIZING_CLIENT, mc, j2eeContext, th);
        }

        try {
            // A failure to begin the transaction is the only entry that calls complete and logout,
            // before it drops into the rest of the undo steps.
            this.ejbContainer.transactionManager.begin(j2eeContext);
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace(
                    "Throwable", th,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIHomeImpl.__preinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIHomeImpl.java", 203);

            __undo(
                    EJBServantBase.
                    PreinvokeStatus.BEGINNING_TRANSACTION, mc, j2eeContext, th);
        }

        // Monitoring starts only after every step has succeeded, and __postinvoke stops it first
        // under the same flag.
        if (MonitorEnv.ENABLE_MONITER) {
            this.ejbContainer.thdMgr.startMonitor();
        }

        return j2eeContext;
    }

    /**
     * Logs KDJE24965E with the failed status, then enters the switch at that status. The cases run
     * from the last setup step to the first, and each cleanup call has its own try block, so one
     * failing cleanup is traced and the rest still run. Example: a failure at STARTING_INVOCATION
     * enters the context release-or-discard block, then runs out() and unsetSecurityContext, and
     * finally rethrows th.
     */
    @Override
    protected final void __undo(
            EJBServantBase.PreinvokeStatus status,
            MethodContext mc, J2EEContext j2eeContext,
            Throwable th) throws Throwable {

        LogOutput.maintenanceLogError(MessageId.KDJE24965E.toString(),
                                      new String[] {this.getClass().getName(), status.toString(), th.toString()});
        // Each status falls through to undo the steps completed before the failed one.
        switch (status) {
        case BEGINNING_TRANSACTION:
            try {
                this.ejbContainer.transactionManager.complete(j2eeContext);
            } catch (Throwable e) {
                ExceptionLog.putCatchTrace(
                        "Throwable", e,
                        "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIHomeImpl.__undo",
                        "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIHomeImpl.java",241);
            }
            try {
                this.ejbContainer.securityManager.logout(j2eeContext);
            } catch (Throwable e) {
                ExceptionLog.putCatchTrace(
                        "Throwable", e,
                        "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIHomeImpl.__undo",
                        "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIHomeImpl.java",247);
            }
        case AUTHORIZING_CLIENT:
            try {
                this.ejbContainer.invocationManager.unset(j2eeContext);
            } catch (Throwable e) {
                ExceptionLog.putCatchTrace(
                        "Throwable", e,
                        "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIHomeImpl.__undo",
                        "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIHomeImpl.java",256);
            }
        case SETTING_ENVIRONMENT:
            try {
                this.ejbContainer.invocationManager.end(j2eeContext);
            } catch (Throwable e) {
                ExceptionLog.putCatchTrace(
                        "Throwable", e,
                        "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIHomeImpl.__undo",
                        "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIHomeImpl.java",265);
            }
            // Only entries at SETTING_ENVIRONMENT or later pass th through toCause before the
            // system-exception test; entries at STARTING_INVOCATION or CONSTRUCTING_ENVIRONMENT
            // test th unchanged.
            th = this.ejbContainer.exceptionManager.toCause(th);
        case STARTING_INVOCATION:
        case CONSTRUCTING_ENVIRONMENT: {
                // A system exception clears the transaction state, has the state manager discard
                // the context and removes it; any other failure releases the context and clears
                // it. checkout is called afterwards with the same flag, even when that cleanup
                // failed.
                boolean e = this.ejbContainer.exceptionManager.isSystemException(th);

                try {
                    SFSessionContextImpl ejbContext = (SFSessionContextImpl) j2eeContext.moduleContext;

                    if (e) {
                        this.ejbContainer.transactionManager.clear(j2eeContext);

                        ((SFSessionContainer) this.ejbContainer).stateManager.discard(ejbContext);
                        ejbContext.remove();
                    } else {
                        ((SFSessionContainer) this.ejbContainer).stateManager.release(ejbContext);
                        ejbContext.clear();
                    }
                } catch (Throwable e1) {
                    ExceptionLog.putCatchTrace(
                            "Throwable", e1,
                            "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIHomeImpl.__undo",
                            "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIHomeImpl.java",286);
                    // The log names the cleanup that failed through its UndoStatus and passes the
                    // original failure th as the message argument, not the cleanup error.
                    if (e) {
                        LogOutput.maintenanceLogError(MessageId.KDJE24967E.toString(),
                                                      new String[] {this.getClass().getName(), EJBServantBase.UndoStatus.STATE_MANAGER_DISCARD.toString(), th.toString()});
                    } else {
                        LogOutput.maintenanceLogError(MessageId.KDJE24967E.toString(),
                                                      new String[] {this.getClass().getName(), EJBServantBase.UndoStatus.STATE_MANAGER_RELEASE.toString(), th.toString()});
                    }
                }

                ((SFSessionContextImpl) j2eeContext.moduleContext).checkout(e);
            }

        case GETTING_EJBCONTEXT:
            try {
                this.ejbContainer.invocationManager.out();
            } catch (Throwable e) {
                ExceptionLog.putCatchTrace(
                        "Throwable", e,
                        "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIHomeImpl.__undo",
                        "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIHomeImpl.java",301);
            }
        case CHECKING_FLOWRATE:
        case CHECKING_PERMISSION:
            try {
                this.ejbContainer.securityManager.unsetSecurityContext(mc);
            } catch (Throwable e) {
                ExceptionLog.putCatchTrace(
                        "Throwable", e,
                        "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIHomeImpl.__undo",
                        "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIHomeImpl.java",312);
            }
        // Every entry point listed above ends at this throw, so for each status preinvoke passes,
        // __undo rethrows the failure, possibly converted by toCause; default returns normally.
        case SETTING_SECURITY:
            throw th;
        default:
            break;
        }
    }

    /**
     * Reverses the __preinvoke steps and returns the call's failure instead of throwing it. Each
     * step is guarded: a failing step is traced, logged with KDJE24966E and its PostinvokeStatus,
     * and its cause overwrites j2eeContext.exception. So the last failing teardown step replaces
     * any earlier error, including the one create stored.
     */
    @Override
    protected final Throwable __postinvoke(J2EEContext j2eeContext) {
        if(MonitorEnv.ENABLE_MONITER) {
            ejbContainer.thdMgr.stopMonitor();
        }

        SFSessionContextImpl ejbContext = (SFSessionContextImpl) j2eeContext.moduleContext;

        try {
            // complete, logout, unset and end run in the reverse order of begin, login, set and
            // start in __preinvoke.
            this.ejbContainer.transactionManager.complete(j2eeContext);
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace(
                    "Throwable", th,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIHomeImpl.__postinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIHomeImpl.java",351);
            LogOutput.maintenanceLogError(MessageId.KDJE24966E.toString(),
                                          new String[] {this.getClass().getName(), EJBServantBase.PostinvokeStatus.TRANSACTION_MANAGER_COMPLETE.toString(), th.toString()});

            j2eeContext.exception = this.ejbContainer.exceptionManager.toCause(th);
        }

        try {
            this.ejbContainer.securityManager.logout(j2eeContext);
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace(
                    "Throwable", th,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIHomeImpl.__postinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIHomeImpl.java",360);
            LogOutput.maintenanceLogError(MessageId.KDJE24966E.toString(),
                                          new String[] {this.getClass().getName(), EJBServantBase.PostinvokeStatus.SECURITY_MANAGER_LOGOUT.toString(), th.toString()});

            j2eeContext.exception = this.ejbContainer.exceptionManager.toCause(th);
        }

        try {
            this.ejbContainer.invocationManager.unset(j2eeContext);
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace(
                    "Throwable", th,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIHomeImpl.__postinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIHomeImpl.java",369);
            LogOutput.maintenanceLogError(MessageId.KDJE24966E.toString(),
                                          new String[] {this.getClass().getName(), EJBServantBase.PostinvokeStatus.INVOCATION_MANAGER_UNSET.toString(), th.toString()});

            j2eeContext.exception = this.ejbContainer.exceptionManager.toCause(th);
        }

        try {
            this.ejbContainer.invocationManager.end(j2eeContext);
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace(
                    "Throwable", th,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIHomeImpl.__postinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIHomeImpl.java",378);
            LogOutput.maintenanceLogError(MessageId.KDJE24966E.toString(),
                                          new String[] {this.getClass().getName(), EJBServantBase.PostinvokeStatus.INVOCATION_MANAGER_END.toString(), th.toString()});

            j2eeContext.exception = this.ejbContainer.exceptionManager.toCause(th);
        }

        MethodContext mc = j2eeContext.methodContext;
        // The failure is taken out and the field set to null, so the context keeps no stale
        // exception and the return value becomes its only record.
        Throwable th = j2eeContext.exception;

        j2eeContext.exception = null;

        // This flag decides what happens to the bean: a system exception discards and removes the
        // context, and anything else releases it to the state manager and clears it.
        boolean e = this.ejbContainer.exceptionManager.isSystemException(th);

        try {
            if (e) {
                this.ejbContainer.transactionManager.clear(j2eeContext);

                ((SFSessionContainer) this.ejbContainer).stateManager.discard(ejbContext);

                ejbContext.remove();
            } else {
                ((SFSessionContainer) this.ejbContainer).stateManager.release(ejbContext);

                ejbContext.clear();
            }
        } catch (Throwable th1) {
            ExceptionLog.putCatchTrace(
                    "Throwable", th1,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIHomeImpl.__postinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIHomeImpl.java",398);
            // Unlike __undo, these log entries carry the cleanup error th1 itself.
            if (e) {
                LogOutput.maintenanceLogError(MessageId.KDJE24966E.toString(),
                                              new String[] {this.getClass().getName(), EJBServantBase.PostinvokeStatus.STATE_MANAGER_DISCARD.toString(), th1.toString()});
            } else {
                LogOutput.maintenanceLogError(MessageId.KDJE24966E.toString(),
                                              new String[] {this.getClass().getName(), EJBServantBase.PostinvokeStatus.STATE_MANAGER_RELEASE.toString(), th1.toString()});
            }
        }

        ((SFSessionContextImpl) j2eeContext.moduleContext).checkout(e);

        try {
            // out and unsetSecurityContext close the flow-rate entry and the security context
            // last. Their failures are only logged and do not change the returned value.
            this.ejbContainer.invocationManager.out();
        } catch (Throwable th1) {
            ExceptionLog.putCatchTrace(
                    "Throwable", th1,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIHomeImpl.__postinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIHomeImpl.java",412);
            LogOutput.maintenanceLogError(MessageId.KDJE24966E.toString(),
                                          new String[] {this.getClass().getName(), EJBServantBase.PostinvokeStatus.INVOCATION_MANAGER_OUT.toString(), th1.toString()});
        }

        try {
            this.ejbContainer.securityManager.unsetSecurityContext(mc);
        } catch (Throwable th1) {
            ExceptionLog.putCatchTrace(
                    "Throwable", th1,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIHomeImpl.__postinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIHomeImpl.java",420);
            LogOutput.maintenanceLogError(MessageId.KDJE24966E.toString(),
                                          new String[] {this.getClass().getName(), EJBServantBase.PostinvokeStatus.SECURITY_MANAGER_UNSET_SECURITY_CONTEXT.toString(), th1.toString()});
        }

        // create rethrows a non-null result; a null result lets it return the proxy.
        return th;
    }
}
