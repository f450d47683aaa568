/*
 * Wraps each remote call on a stateful session bean in a fixed setup and teardown sequence built
 * around one shared SFSessionContextImpl. __preinvoke checks in the context and then, step by
 * step, sets security, checks permission, enters the invocation manager, prepares bean state,
 * starts the invocation, logs in and begins a transaction. Any failure hands the failed step to
 * __undo, which falls through its switch to reverse the steps already done and rethrow.
 * __postinvoke runs the matching teardown after the call, logging rather than throwing its own
 * failures, and returns the resulting exception. __remove runs the PreDestroy interceptor chain,
 * and __isRemoved reports whether the context was invalidated.
 */
package com.elbelio.software.ejb.ejb.biservant.remote;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.ejb.EJBContainer;
import com.elbelio.software.ejb.ejb.EJBContextBase;
import com.elbelio.software.ejb.ejb.EJBServantBase;
import com.elbelio.software.ejb.ejb.SFSessionContainer;
import com.elbelio.software.ejb.ejb.SFSessionContextImpl;
import com.elbelio.software.ejb.ejb.interceptor.InvocationContextBase;
import com.elbelio.software.ejb.ejb.util.MessageId;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.monitor.MonitorEnv;
import com.elbelio.software.ejb.server.EJBExceptionProcesser;

import javax.ejb.EJBAccessException;
import javax.interceptor.InvocationContext;

/**
 * Abstract, so only subclasses are instantiated; the final methods here fix the invocation
 * framework that every subclass shares.
 */
public abstract class SFSessionRemoteBIProxyBase extends EJBRemoteBIProxyBase {

    /**
     * Starts null and is never assigned in this class, yet __preinvoke, __undo, __postinvoke and
     * __isRemoved all dereference it, so it must be set before any of them runs.
     */
    public SFSessionContextImpl ejbContext = null;

    protected SFSessionRemoteBIProxyBase(EJBContainer anEJBContainer) {
        super(anEJBContainer);
    }

    /* 事前処理関数共通処理  */
    @Override
    protected final J2EEContext __preinvoke(MethodContext.InterfaceType aInfType, int aMethNo) throws Throwable {

        MethodContext mthdCtx = null;
        // The J2EEContext is taken from the stateful context itself, so the same object returned
        // here is the one later handed to __postinvoke.
        J2EEContext j2eeCtx = ejbContext.j2eeContext;

        /* 実行待ち（業務停止中）チェック */
        if (ejbContainer.isBlockaded) {
            // The blockade check comes before checkin, so when it fires no container or context
            // state has been changed and nothing needs undoing.
            EJBExceptionProcesser.throwRemoteException(
                    "KDJE43130-E",
                    new String[]{
                            ejbContainer.applicationContainer.getApplicationName(),
                            ejbContainer.getEJBName()});
        }

        /* サーバント⇒ステートフルEJBコンテキスト登録実行 */
        try {
            // Each step below follows one pattern: record the caught throwable with this method's
            // name, then call __undo with the status of the step that failed. With every status
            // passed from here, __undo ends by throwing, so a failed step stops this method and
            // later steps never run.
            ejbContext.checkin();
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace(
                    "Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIProxyBase.__preinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIProxyBase.java",
                    73);
            // A checkin failure is undone as CHECKING_STATUS, which only rethrows the cause,
            // because nothing has been set up yet.
            __undo(EJBServantBase.PreinvokeStatus.CHECKING_STATUS, null, j2eeCtx, t);
        }

        /* メソッドコンテキスト取得実行 */
        try {
            // If getMethodContext fails, mthdCtx is still null when passed to __undo; the
            // SETTING_SECURITY path only checks the context out and rethrows, so it never uses
            // mthdCtx.
            mthdCtx = ejbContainer.methodManager.getMethodContext(aInfType, aMethNo);
            ejbContainer.securityManager.setSecurityContext(mthdCtx);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace(
                    "Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIProxyBase.__preinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIProxyBase.java",
                    83);
            __undo(EJBServantBase.PreinvokeStatus.SETTING_SECURITY, null, j2eeCtx, t);
        }

        /* パーミッションチェック実行 */
        try {
            // From here on mthdCtx is non-null, so later undo paths can unset the security context
            // set by the previous step.
            ejbContainer.securityManager.checkPermission(mthdCtx);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace(
                    "Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIProxyBase.__preinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIProxyBase.java",
                    92);
            if (t instanceof IllegalStateException) {
                // An IllegalStateException from the permission check is replaced by an
                // EJBAccessException carrying its text, so the undo log and the rethrown exception
                // report an access failure; any other throwable passes through unchanged.
                t = new EJBAccessException(t.toString());
            }
            __undo(EJBServantBase.PreinvokeStatus.CHECKING_PERMISSION, mthdCtx, j2eeCtx, t);
        }

        /* メソッド更新数プラス実行 */
        try {
            // invocationManager.in() is paired with invocationManager.out(), which every undo path
            // from CONSTRUCTING_ENVIRONMENT onward and __postinvoke both call.
            ejbContainer.invocationManager.in();
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace(
                    "Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIProxyBase.__preinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIProxyBase.java",
                    104);
            __undo(EJBServantBase.PreinvokeStatus.CHECKING_FLOWRATE, mthdCtx, j2eeCtx, t);
        }

        /* 実行環境設定準備実行 */
        try {
            // The context is reset with the current method context before the state manager
            // prepares the bean for this call.
            ejbContext.reset(mthdCtx);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace(
                    "Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIProxyBase.__preinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIProxyBase.java",
                    113);
            __undo(EJBServantBase.PreinvokeStatus.CONSTRUCTING_ENVIRONMENT, mthdCtx, j2eeCtx, t);
        }

        /* ステージ実行 */
        try {
            ((SFSessionContainer) ejbContainer).stateManager.prepare(ejbContext);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace(
                    "Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIProxyBase.__preinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIProxyBase.java",
                    122);
            // A failure in stateManager.prepare shares the undo path of CONSTRUCTING_ENVIRONMENT
            // and STARTING_INVOCATION: discard or release the bean, then out, unset security,
            // check out and rethrow.
            __undo(EJBServantBase.PreinvokeStatus.ACTIVATING_ENTERPRISEBEAN, mthdCtx, j2eeCtx, t);
        }

        /* 呼び出し開始実行 */
        try {
            // start is paired with invocationManager.end, set with invocationManager.unset, and
            // login with securityManager.logout, in both __undo and __postinvoke.
            ejbContainer.invocationManager.start(j2eeCtx);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace(
                    "Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIProxyBase.__preinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIProxyBase.java",
                    131);
            __undo(EJBServantBase.PreinvokeStatus.STARTING_INVOCATION, mthdCtx, j2eeCtx, t);
        }

        /* 実行環境設定実行 */
        try {
            ejbContainer.invocationManager.set(j2eeCtx);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace(
                    "Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIProxyBase.__preinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIProxyBase.java",
                    140);
            __undo(EJBServantBase.PreinvokeStatus.SETTING_ENVIRONMENT, mthdCtx, j2eeCtx, t);
        }

        /* ログイン実行 */
        try {
            ejbContainer.securityManager.login(j2eeCtx);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace(
                    "Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIProxyBase.__preinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIProxyBase.java",
                    150);
            __undo(EJBServantBase.PreinvokeStatus.AUTHORIZING_CLIENT, mthdCtx, j2eeCtx, t);
        }

        /* トランザクション開始実行 */
        try {
            ejbContainer.transactionManager.begin(j2eeCtx);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace(
                    "Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIProxyBase.__preinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIProxyBase.java",
                    160);
            // A failure in transactionManager.begin triggers the longest unwind, through every
            // case of the __undo switch.
            __undo(EJBServantBase.PreinvokeStatus.BEGINNING_TRANSACTION, mthdCtx, j2eeCtx, t);
        }

        /* 業務開始時刻登録  */
        if (MonitorEnv.ENABLE_MONITER) {
            // startMonitor runs only when monitoring is enabled and after every setup step has
            // succeeded; __postinvoke calls stopMonitor under the same flag.
            ejbContainer.thdMgr.startMonitor();
        }
        return j2eeCtx;
    }

    /* 事前処理共通アンドゥ関数 */
    @Override
    protected final void __undo(
            EJBServantBase.PreinvokeStatus status, MethodContext mthdCtx,
            J2EEContext j2eeCtx, Throwable cause)
            throws Throwable {

        // The unwinding is logged with the proxy class, the failed step and the cause before any
        // reversal begins, so the original cause is recorded even if a later step converts it.
        LogOutput.maintenanceLogError(
                MessageId.KDJE24965E.toString(),
                new String[]{
                        this.getClass().getName(), status.toString(),
                        cause.toString()});

        // isSysEx is set only in the discard/release step, so for failures before
        // CONSTRUCTING_ENVIRONMENT it stays false and the context is checked out as still valid.
        boolean isSysEx = false;

        // Cases have no breaks on purpose: entering at a status runs its own cleanup and every
        // case below it, reversing the setup in the opposite order. For example, a failure in
        // invocationManager.in() enters at CHECKING_FLOWRATE, unsets the security context, calls
        // checkout(false) and throws the cause.
        switch (status) {
            case BEGINNING_TRANSACTION: // トランザクション開始
                /* waitForComplation */
                try {
                    // Each cleanup call is wrapped on its own, and a failure is recorded but not
                    // thrown, so the remaining cleanup still runs and the original cause is what
                    // finally propagates.
                    ejbContainer.transactionManager.complete(j2eeCtx);
                } catch (Throwable t) {
                    ExceptionLog.putCatchTrace(
                            "Throwable", t,
                            "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIProxyBase.__undo",
                            "com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIProxyBase.java",
                            199);
                }

                /* logout */
                try {
                    ejbContainer.securityManager.logout(j2eeCtx);
                } catch (Throwable t) {
                    ExceptionLog.putCatchTrace(
                            "Throwable", t,
                            "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIProxyBase.__undo",
                            "com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIProxyBase.java",
                            205);
                }

            case CHECKING_REMOVEINTX:
                /* logout */
                try {
                    ejbContainer.securityManager.logout(j2eeCtx);
                } catch (Throwable t) {
                    ExceptionLog.putCatchTrace(
                            "Throwable", t,
                            "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIProxyBase.__undo",
                            "com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIProxyBase.java",
                            214);
                }

            case AUTHORIZING_CLIENT:
                /* unsetEnvironment */
                try {
                    ejbContainer.invocationManager.unset(j2eeCtx);
                } catch (Throwable t) {
                    ExceptionLog.putCatchTrace(
                            "Throwable", t,
                            "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIProxyBase.__undo",
                            "com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIProxyBase.java",
                            223);
                }

            case SETTING_ENVIRONMENT:
                /* end */
                try {
                    ejbContainer.invocationManager.end(j2eeCtx);
                } catch (Throwable t) {
                    ExceptionLog.putCatchTrace(
                            "Throwable", t,
                            "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIProxyBase.__undo",
                            "com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIProxyBase.java",
                            232);
                }

                // The cause is converted through the exception manager only when the failure
                // happened at SETTING_ENVIRONMENT or later; for STARTING_INVOCATION and earlier
                // statuses it reaches isSystemException unchanged.
                cause = ejbContainer.exceptionManager.toCause(cause);

            case STARTING_INVOCATION:
            case ACTIVATING_ENTERPRISEBEAN:
            case CONSTRUCTING_ENVIRONMENT:
                /* discard / release */
                try {
                    // A system exception ends the bean: the transaction is cleared, its state
                    // discarded and the context removed. Any other cause keeps it: the state is
                    // released and the context cleared for further calls.
                    isSysEx = ejbContainer.exceptionManager.isSystemException(cause);
                    if (isSysEx) {
                        ejbContainer.transactionManager.clear(j2eeCtx);
                        ((SFSessionContainer) ejbContainer).stateManager.discard(ejbContext);
                        ejbContext.remove();
                    } else {
                        ((SFSessionContainer) ejbContainer).stateManager.release(ejbContext);
                        ejbContext.clear();
                    }
                } catch (Throwable t) {
                    ExceptionLog.putCatchTrace(
                            "Throwable", t,
                            "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIProxyBase.__undo",
                            "com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIProxyBase.java",
                            254);
                    // If discard or release throws, a separate message names which of the two undo
                    // steps failed, and the unwind continues to out.
                    if (isSysEx) {
                        LogOutput.maintenanceLogError(
                                MessageId.KDJE24967E.toString(),
                                new String[]{
                                        this.getClass().getName(),
                                        EJBServantBase.UndoStatus.STATE_MANAGER_DISCARD.toString(),
                                        cause.toString()});
                    } else {
                        LogOutput.maintenanceLogError(
                                MessageId.KDJE24967E.toString(),
                                new String[]{
                                        this.getClass().getName(),
                                        EJBServantBase.UndoStatus.STATE_MANAGER_RELEASE.toString(),
                                        cause.toString()});
                    }
                }

                /* out */
                try {
                    ejbContainer.invocationManager.out();
                } catch (Throwable t) {
                    ExceptionLog.putCatchTrace(
                            "Throwable", t,
                            "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIProxyBase.__undo",
                            "com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIProxyBase.java",
                            265);
                }

            case CHECKING_FLOWRATE:
            case CHECKING_PERMISSION:

                /* unsetSecurityContext */
                try {
                    ejbContainer.securityManager.unsetSecurityContext(mthdCtx);
                } catch (Throwable t) {
                    ExceptionLog.putCatchTrace(
                            "Throwable", t,
                            "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIProxyBase.__undo",
                            "com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIProxyBase.java",
                            276);
                }

            case SETTING_SECURITY:

                // checkout is not wrapped in a try, so an exception from it propagates in place of
                // the original cause.
                ejbContext.checkout(isSysEx);

            case CHECKING_STATUS:

                // Every status from CHECKING_STATUS down to here ends at this throw, so __undo
                // never returns normally for them.
                throw cause;
            // Only a status not listed above reaches this break, and then __undo returns without
            // throwing.
            default:
                break;
        }
    }

    /* 事後処理共通関数 */
    @Override
    protected final Throwable __postinvoke(J2EEContext j2eeCtx) {

        // status records the step in progress so that each failure log names where the teardown
        // broke.
        EJBServantBase.PostinvokeStatus status = EJBServantBase.PostinvokeStatus.UNKNOWN;
        MethodContext mthdCtx = j2eeCtx.methodContext;
        // The business method's own exception, if any, is read from the context before teardown
        // steps can replace it.
        Throwable cause = j2eeCtx.exception;
        boolean isSysEx = false;
        boolean isInvalid = false;

        /* 業務終了時刻登録 */
        if (MonitorEnv.ENABLE_MONITER) {
            ejbContainer.thdMgr.stopMonitor();
        }

        /* waitForCompletion */
        try {
            status = EJBServantBase.PostinvokeStatus.TRANSACTION_MANAGER_COMPLETE;
            // Each of these four teardown steps, on failure, writes toCause of its throwable into
            // j2eeCtx.exception, overwriting the previous value, so the last failing step wins.
            // For example, if the method threw X and logout then fails with Y, the call reports
            // toCause(Y).
            ejbContainer.transactionManager.complete(j2eeCtx);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace(
                    "Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIProxyBase.__postinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIProxyBase.java",
                    317);
            LogOutput.maintenanceLogError(
                    MessageId.KDJE24966E.toString(),
                    new String[]{
                            this.getClass().getName(), status.toString(),
                            t.toString()});
            // Teardown failures are logged and stored, never thrown, so every remaining step still
            // runs.
            j2eeCtx.exception = ejbContainer.exceptionManager.toCause(t);
        }

        /* logout */
        try {
            status = EJBServantBase.PostinvokeStatus.SECURITY_MANAGER_LOGOUT;
            ejbContainer.securityManager.logout(j2eeCtx);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace(
                    "Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIProxyBase.__postinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIProxyBase.java",
                    326);
            LogOutput.maintenanceLogError(
                    MessageId.KDJE24966E.toString(),
                    new String[]{
                            this.getClass().getName(), status.toString(),
                            t.toString()});
            j2eeCtx.exception = ejbContainer.exceptionManager.toCause(t);
        }

        /* unsetEnvironment */
        try {
            status = EJBServantBase.PostinvokeStatus.INVOCATION_MANAGER_UNSET;
            ejbContainer.invocationManager.unset(j2eeCtx);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace(
                    "Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIProxyBase.__postinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIProxyBase.java",
                    335);
            LogOutput.maintenanceLogError(
                    MessageId.KDJE24966E.toString(),
                    new String[]{
                            this.getClass().getName(), status.toString(),
                            t.toString()});
            j2eeCtx.exception = ejbContainer.exceptionManager.toCause(t);
        }

        /* end */
        try {
            status = EJBServantBase.PostinvokeStatus.INVOCATION_MANAGER_END;
            ejbContainer.invocationManager.end(j2eeCtx);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace(
                    "Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIProxyBase.__postinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIProxyBase.java",
                    344);
            LogOutput.maintenanceLogError(
                    MessageId.KDJE24966E.toString(),
                    new String[]{
                            this.getClass().getName(), status.toString(),
                            t.toString()});
            j2eeCtx.exception = ejbContainer.exceptionManager.toCause(t);
        }

        /* 例外取得実行 */
        mthdCtx = j2eeCtx.methodContext;
        // The cause is re-read because the steps above may have replaced it; the field is then
        // cleared so the exception travels only as the return value.
        cause = j2eeCtx.exception;
        j2eeCtx.exception = null;

        /* 例外有無判定 */
        isSysEx = ejbContainer.exceptionManager.isSystemException(cause);

        status = EJBServantBase.PostinvokeStatus.UNKNOWN;
        try {
            // The branches are checked in order: a system exception always destroys the bean, even
            // for remove methods; otherwise REMOVE and BI_REMOVE remove it, the
            // retain-if-exception attribute depends on the outcome, and every other method
            // releases it.
            if (isSysEx) {
                status = EJBServantBase.PostinvokeStatus.STATE_MANAGER_DISCARD;
                ejbContainer.transactionManager.clear(j2eeCtx);
                ((SFSessionContainer) ejbContainer).stateManager.discard(ejbContext);
                ejbContext.remove();
                isInvalid = true;
            } else if ((MethodContext.MethodAttribute.REMOVE == j2eeCtx.methodContext.methodAttribute) ||
                    (MethodContext.MethodAttribute.BI_REMOVE == j2eeCtx.methodContext.methodAttribute)) {
                status = EJBServantBase.PostinvokeStatus.STATE_MANAGER_REMOVE;
                ejbContainer.transactionManager.clear(j2eeCtx);
                ((SFSessionContainer) ejbContainer).stateManager.remove(ejbContext);
                ejbContext.remove();
                isInvalid = true;
            } else if (MethodContext.MethodAttribute.BI_REMOVE_WITH_RETAIN_IF_EXCEPTION == j2eeCtx.methodContext.methodAttribute) {
                // isSysEx is necessarily false here, so the test reduces to whether any cause
                // exists: a non-system exception keeps the bean by releasing it, while a normal
                // return removes it.
                if ((null != cause) && !isSysEx) {
                    status = EJBServantBase.PostinvokeStatus.STATE_MANAGER_RELEASE;
                    ((SFSessionContainer) ejbContainer).stateManager.release(ejbContext);
                    ejbContext.clear();
                } else {
                    status = EJBServantBase.PostinvokeStatus.STATE_MANAGER_REMOVE;
                    ejbContainer.transactionManager.clear(j2eeCtx);
                    ((SFSessionContainer) ejbContainer).stateManager.remove(ejbContext);
                    ejbContext.remove();
                    isInvalid = true;
                }
            } else {
                status = EJBServantBase.PostinvokeStatus.STATE_MANAGER_RELEASE;
                ((SFSessionContainer) ejbContainer).stateManager.release(ejbContext);
                ejbContext.clear();
            }
        } catch (Throwable t) {
            // A failure in the state step is logged only; if it occurs before isInvalid is set,
            // the context is checked out as still valid.
            ExceptionLog.putCatchTrace(
                    "Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIProxyBase.__postinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIProxyBase.java",
                    389);
            LogOutput.maintenanceLogError(
                    MessageId.KDJE24966E.toString(),
                    new String[]{
                            this.getClass().getName(), status.toString(),
                            t.toString()});
        }

        // checkout receives true only on the discard and remove paths that completed, matching
        // what __isRemoved later reports through isInvalid.
        ejbContext.checkout(isInvalid);

        try {
            status = EJBServantBase.PostinvokeStatus.INVOCATION_MANAGER_OUT;
            // out and unsetSecurityContext run after checkout, closing the pair opened by
            // invocationManager.in() and setSecurityContext in __preinvoke.
            ejbContainer.invocationManager.out();
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace(
                    "Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIProxyBase.__postinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIProxyBase.java",
                    399);
            LogOutput.maintenanceLogError(
                    MessageId.KDJE24966E.toString(),
                    new String[]{
                            this.getClass().getName(), status.toString(),
                            t.toString()});
        }

        try {
            status = EJBServantBase.PostinvokeStatus.SECURITY_MANAGER_UNSET_SECURITY_CONTEXT;
            ejbContainer.securityManager.unsetSecurityContext(mthdCtx);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace(
                    "Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIProxyBase.__postinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIProxyBase.java",
                    407);
            LogOutput.maintenanceLogError(
                    MessageId.KDJE24966E.toString(),
                    new String[]{
                            this.getClass().getName(), status.toString(),
                            t.toString()});
        }

        // Returns null when neither the method nor any teardown step recorded an exception;
        // otherwise the caller receives the cause instead of having it thrown.
        return cause;
    }

    /**
     * removeメソッドフレームワーク
     */
    public final void __remove(J2EEContext aCtx) throws Throwable {
        /* ビーンをremoveする */
        InvocationContext ictx = (InvocationContext) ejbContainer.invocationContextImplClass.getConstructor(EJBContextBase.class, InvocationContextBase.InterceptorMethodType.class).
                newInstance((EJBContextBase) aCtx.moduleContext, InvocationContextBase.InterceptorMethodType.PREDESTROY);
        // Status 16 is set before the interceptor chain runs and 17 only after it returns, so a
        // failing chain leaves the context at 16 when the throwable is rethrown.
        aCtx.status = 16;
        try {
            // The InvocationContext comes from the container's implementation class through its
            // (EJBContextBase, InterceptorMethodType) constructor with PREDESTROY, so proceed runs
            // the PreDestroy chain; aCtx.moduleContext must be an EJBContextBase for the cast to
            // succeed.
            ictx.proceed();
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace(
                    "Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIProxyBase.__remove",
                    "com/elbelio/software/ejb/ejb/biservant/remote/SFSessionRemoteBIProxyBase.java",
                    431);
            throw t;
        }
        aCtx.status = 17;
    }

    public boolean __isRemoved() {
        // Reflects the isInvalid flag of the stateful context, which becomes true once the context
        // has been checked out after a discard or remove.
        return ejbContext.isInvalid;
    }
}
