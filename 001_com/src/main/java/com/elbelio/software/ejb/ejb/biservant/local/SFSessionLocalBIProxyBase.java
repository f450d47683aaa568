/*
 * Wraps each local business-interface call on a stateful session bean in container setup and
 * teardown. __preinvoke runs fixed setup steps in order and returns the J2EEContext held by the
 * shared ejbContext field. If a step fails, __undo enters a switch at the failed stage and falls
 * through to reverse the earlier steps in reverse order, then rethrows. __postinvoke tears the
 * steps down after the call and, from the exception and the method attribute, releases, discards
 * or removes the bean instance. __remove runs PreDestroy interceptors, and __isRemoved reports the
 * context's isInvalid flag.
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
import com.elbelio.software.ejb.ejb.interceptor.InvocationContextBase;
import com.elbelio.software.ejb.ejb.util.MessageId;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.monitor.MonitorEnv;
import com.elbelio.software.ejb.server.EJBExceptionProcesser;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.lang.reflect.Constructor;

import javax.ejb.EJBAccessException;
import javax.interceptor.InvocationContext;

/**
 * SFS用ビジネスインタフェースプロキシクラス基底
 */
public abstract class SFSessionLocalBIProxyBase extends EJBLocalBIProxyBase {

    /** EJBContext */
    public SFSessionContextImpl ejbContext = null;
    
    /** プロファイング実行可否. */
    static final boolean PRF = CprfWrapper.PRF_ENABLED;
    
    /**
     * @param container コンテナ
     */
    protected SFSessionLocalBIProxyBase(final EJBContainer container) {
        // The ejbContext field is not set here; it must be assigned before __preinvoke, which
        // reads ejbContext.j2eeContext as its first step.
        super(container);
    }
    
    /*
     * Preinvoke
     */
    /**
     * <p>プロキシのpreinvoke</p>
     * @param iType インタフェースタイプ
     * @param methodId メソッドID
     * @return 呼出し時のコンテキスト
     * @throws Throwable 呼出し時に発生した例外
     */
    @Override
    protected final J2EEContext __preinvoke(
        final MethodContext.InterfaceType iType, final int methodId)
        throws Throwable {
        
        // Stays null until the lookup below; the SETTING_SECURITY and CHECKING_STATUS undo paths
        // receive null, and neither of them uses it.
        MethodContext mc = null;
        // The returned context is the one owned by ejbContext, so preinvoke, undo and postinvoke
        // all act on the same J2EEContext for this bean instance.
        J2EEContext j2eeContext = ejbContext.j2eeContext;

        // 障害閉塞の状態をチェック
        if (ejbContainer.isBlockaded) {
            // Checked before check-in, with the application and bean names as message inserts; no
            // __undo call is made on this path because nothing has been set up yet.
            EJBExceptionProcesser.throwEJBException("KDJE43130-E", new String[] {
                ejbContainer.applicationContainer.getApplicationName(),
                ejbContainer.getEJBName() });
        }
        
        // ステート状態チェック
        try {
            // checkin
            ejbContext.checkin();
        } catch (Throwable t) {
            // Every catch block logs the throwable with its method and source path before passing
            // it on.
            ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIProxyBase.__preinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIProxyBase.java", 79);
            // For every stage this method passes, __undo ends by rethrowing, so the later steps
            // are never reached. At CHECKING_STATUS nothing was done yet, so the throwable is
            // rethrown with no checkout.
            __undo(EJBServantBase.PreinvokeStatus.CHECKING_STATUS, null, j2eeContext, t);
        }
        
        // メソッドコンテキストを生成設定
        try {
            // The method context is chosen by interface type and method id, and the security
            // context is then bound to it.
            mc = ejbContainer.methodManager.getMethodContext(iType, methodId);
        
            // A failure in the lookup or in this binding is undone as SETTING_SECURITY, which only
            // checks the context back out with a false flag.
            ejbContainer.securityManager.setSecurityContext(mc);
            
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIProxyBase.__preinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIProxyBase.java", 89);
            __undo(EJBServantBase.PreinvokeStatus.SETTING_SECURITY, null, j2eeContext, t);
        }
        
        // check permission
        try {
            // Runs after the security context is bound, since it checks against the same mc.
            ejbContainer.securityManager.checkPermission(mc);
        } catch (Throwable t) {
            // IllegalStateExceptionはEJBAccessExceptionに変換
            ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIProxyBase.__preinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIProxyBase.java", 98);
            if (t instanceof IllegalStateException) {
                // An IllegalStateException becomes an EJBAccessException whose message is the
                // original's toString text; any other throwable is passed on unchanged.
                t = new EJBAccessException(t.toString());
            }
            __undo(EJBServantBase.PreinvokeStatus.CHECKING_PERMISSION, mc, j2eeContext, t);
        }
        
        // in flowrate
        try {
            // Enters the flow-rate count. Undo calls out() for every later stage, but a failure in
            // in() itself (CHECKING_FLOWRATE) skips out().
            ejbContainer.invocationManager.in();
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIProxyBase.__preinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIProxyBase.java", 110);
            __undo(EJBServantBase.PreinvokeStatus.CHECKING_FLOWRATE, mc, j2eeContext, t);
        }
        
        // reset Context
        try {
            // From this step onward, a failure is undone through the state-manager branch of
            // __undo (discard or release) before out().
            ejbContext.reset(mc);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIProxyBase.__preinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIProxyBase.java", 119);
            // A failed reset and a failed prepare take the same undo path; the two stages differ
            // only in the status that is logged.
            __undo(EJBServantBase.PreinvokeStatus.CONSTRUCTING_ENVIRONMENT, mc, j2eeContext, t);
        }
        
        // prepare
        try {
            ((SFSessionContainer)ejbContainer).stateManager.prepare(ejbContext);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIProxyBase.__preinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIProxyBase.java", 128);
            __undo(EJBServantBase.PreinvokeStatus.ACTIVATING_ENTERPRISEBEAN, mc, j2eeContext, t);
        }
        
        // startInvoke
        try {
            // start is paired with invocationManager.end, and set below with unset, in both undo
            // and postinvoke.
            ejbContainer.invocationManager.start(j2eeContext);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIProxyBase.__preinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIProxyBase.java", 137);
            __undo(EJBServantBase.PreinvokeStatus.STARTING_INVOCATION, mc, j2eeContext, t);
        }

        // set invocation context.
        try {
            // A failure here runs end first, then unwraps the throwable with toCause before the
            // state-manager cleanup.
            ejbContainer.invocationManager.set(j2eeContext);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIProxyBase.__preinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIProxyBase.java", 146);
            __undo(EJBServantBase.PreinvokeStatus.SETTING_ENVIRONMENT, mc, j2eeContext, t);
        }

        // login session
        try {
            // Login is paired with logout. A failure in login itself (AUTHORIZING_CLIENT) starts
            // undo at unset, so logout is not called for it.
            ejbContainer.securityManager.login(j2eeContext);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIProxyBase.__preinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIProxyBase.java", 156);
            __undo(EJBServantBase.PreinvokeStatus.AUTHORIZING_CLIENT, mc, j2eeContext, t);
        }

        
        // begin transaction
        try {
            // The transaction begins last, so a failure here is undone starting with
            // transactionManager.complete and logout before the remaining steps.
            ejbContainer.transactionManager.begin(j2eeContext);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIProxyBase.__preinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIProxyBase.java", 166);
            __undo(EJBServantBase.PreinvokeStatus.BEGINNING_TRANSACTION, mc, j2eeContext, t);
        }

       
        // Monitoring starts only after every step has succeeded, and __postinvoke stops it first
        // under the same flag; __undo never touches it.
        if (MonitorEnv.ENABLE_MONITER) {
            // スレッドのモニタリング開始
            ejbContainer.thdMgr.startMonitor();
        }

        // Reached only when no step failed, since every failure leaves through __undo's rethrow.
        return j2eeContext;
    }

    /*
     * Preinvoke undo
     */
    
    /**
     * <p>呼出し時のpreinvoke中にエラーがあった場合の処理</p>
     * @param state ステート
     * @param mc メソッドコンテキスト
     * @param j2eeContext j2eeコンテキスト
     * @param th 内部スローされたスロアラブル
     * @throws Throwable 呼出し時に発生した例外
     */
    @Override
    protected final void __undo(
        final EJBServantBase.PreinvokeStatus state, final MethodContext mc,
        final J2EEContext j2eeContext, Throwable th)
        throws Throwable {

        // The failed stage and the throwable are logged before any rollback, so the first error is
        // recorded even if the cleanup calls fail later.
        LogOutput.maintenanceLogError(
                MessageId.KDJE24965E.toString(),
                new String[] {getClass().getName(), state.toString(),
                              th.toString()});
        
        // システム例外かどうか（checkoutに渡すフラグ）
        boolean userException = false;
        
        // 失敗した段階に応じて、それまでに完了した処理を逆順に戻す
        switch (state) {
            // Example: if login fails (AUTHORIZING_CLIENT), the fall-through runs unset, end,
            // toCause, state release or discard, out, unsetSecurityContext and checkout, then
            // throws. Errors from each cleanup call are logged and swallowed, so the later steps
            // still run.
            case BEGINNING_TRANSACTION:
                
                // トランザクション終了
                try {
                    // Ends whatever transaction state the failed begin left on the context.
                    ejbContainer.transactionManager.complete(j2eeContext);
                } catch (Throwable t2) {
                    ExceptionLog.putCatchTrace("Throwable", t2,
                            "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIProxyBase.__undo",
                            "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIProxyBase.java", 205);
                    // 例外処理の必要なし
                }
                // ログアウト
                try {
                    ejbContainer.securityManager.logout(j2eeContext);
                } catch (Throwable t2) {
                    ExceptionLog.putCatchTrace("Throwable", t2,
                            "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIProxyBase.__undo",
                            "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIProxyBase.java", 211);
                    // 例外処理の必要なし
                }
                //FALL THROUGH
            case CHECKING_REMOVEINTX:
                try {
                    ejbContainer.securityManager.logout(j2eeContext);
                } catch (Throwable t2) {
                    ExceptionLog.putCatchTrace("Throwable", t2,
                            "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIProxyBase.__undo",
                            "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIProxyBase.java", 220);
                    // 例外処理の必要なし
                }
                //FALL THROUGH
            case AUTHORIZING_CLIENT:
                try {
                    // Reverses invocationManager.set.
                    ejbContainer.invocationManager.unset(j2eeContext);
                } catch (Throwable t2) {
                    ExceptionLog.putCatchTrace("Throwable", t2,
                            "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIProxyBase.__undo",
                            "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIProxyBase.java", 229);
                    // 例外処理の必要なし
                }
                //FALL THROUGH
            case SETTING_ENVIRONMENT:
                try {
                    // Reverses invocationManager.start.
                    ejbContainer.invocationManager.end(j2eeContext);
                } catch (Throwable t2) {
                    ExceptionLog.putCatchTrace("Throwable", t2,
                            "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIProxyBase.__undo",
                            "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIProxyBase.java", 238);
                    // 例外処理の必要なし
                }

                // 例外原因の取り出し
                th = ejbContainer.exceptionManager.toCause(th);
                //FALL THROUGH
            case STARTING_INVOCATION:
            // Stages from STARTING_INVOCATION down join the switch below the toCause call, so
            // their throwable is not unwrapped; only SETTING_ENVIRONMENT and later stages unwrap
            // it.
            case ACTIVATING_ENTERPRISEBEAN:
            case CONSTRUCTING_ENVIRONMENT:
        
                try {
                    // システム例外かどうかでフラグ取得
                    userException = ejbContainer.exceptionManager
                            .isSystemException(th);

                    // Holds the result of isSystemException. When true, the transaction is
                    // cleared, the instance discarded and the context removed. When false, the
                    // instance is released and the context cleared. The same flag is later passed
                    // to checkout.
                    if (userException) {
                        ejbContainer.transactionManager.clear(j2eeContext);

                        ((SFSessionContainer)ejbContainer)
                            .stateManager.discard(ejbContext);

                        // EJBContextを閉塞させる
                        ejbContext.remove();

                    } else {
                        ((SFSessionContainer)ejbContainer)
                            .stateManager.release(ejbContext);

                        ejbContext.clear();

                    }
                } catch (Throwable t2) {
                    // A failure in this cleanup is logged with the branch taken and the throwable,
                    // and undo carries on with out().
                    ExceptionLog.putCatchTrace("Throwable", t2,
                            "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIProxyBase.__undo",
                            "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIProxyBase.java", 260);

                    // The flag decides which undo status goes into the log, STATE_MANAGER_DISCARD
                    // or STATE_MANAGER_RELEASE.
                    if (userException) {
                        LogOutput.maintenanceLogError(
                                MessageId.KDJE24967E.toString(),
                                new String[] {getClass().getName(),
                                EJBServantBase.UndoStatus.STATE_MANAGER_DISCARD.toString(),
                                th.toString()});
                    } else {
                        LogOutput.maintenanceLogError(
                                MessageId.KDJE24967E.toString(),
                                new String[] {getClass().getName(),
                                EJBServantBase.UndoStatus.STATE_MANAGER_RELEASE.toString(),
                                th.toString()});
                    }
                }
                
                try {
                    // Leaves the flow-rate count entered in preinvoke.
                    ejbContainer.invocationManager.out();
                } catch (Throwable t2) {
                    ExceptionLog.putCatchTrace("Throwable", t2,
                            "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIProxyBase.__undo",
                            "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIProxyBase.java", 271);
                    // 例外処理の必要なし
                }
                //FALL THROUGH
            case CHECKING_FLOWRATE:
            case CHECKING_PERMISSION:
                try {
                    // Unbinds the security context that was bound from mc.
                    ejbContainer.securityManager.unsetSecurityContext(mc);
                } catch (Throwable t2) {
                    ExceptionLog.putCatchTrace("Throwable", t2,
                            "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIProxyBase.__undo",
                            "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIProxyBase.java", 282);
                    // 例外処理の必要なし
                }
                //FALL THROUGH
            case SETTING_SECURITY:
                // Runs for every stage after check-in succeeded. The flag is still false for
                // SETTING_SECURITY, CHECKING_PERMISSION and CHECKING_FLOWRATE, because the
                // system-exception test is only made for later stages.
                ejbContext.checkout(userException);
                //FALL THROUGH
            case CHECKING_STATUS:
                // Rethrows the throwable, unwrapped for the later stages, which ends preinvoke.
                throw th;
            default:
                // A state not listed in the switch returns without any cleanup or rethrow.
                return;
        }
    }
    
    /*
     * Postinvoke.
     */
    
    /**
     * <p>postinvoke</p>
     * @param j2eeContext j2eeコンテキスト
     * @return アプリケーション例外
     */
    @Override
    protected final Throwable __postinvoke(final J2EEContext j2eeContext) {

        // スレッドのモニタリング終了
        if (MonitorEnv.ENABLE_MONITER) {
            // Stops the monitoring started at the end of __preinvoke.
            ejbContainer.thdMgr.stopMonitor();
        }

        // トランザクションの終了
        try {
            // Each teardown step below is tried on its own. A failure is logged with its stage,
            // and its cause is stored in j2eeContext.exception, replacing whatever was there. The
            // last failing step therefore decides what is returned: if complete and end both fail,
            // the cause from end wins.
            ejbContainer.transactionManager.complete(j2eeContext);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIProxyBase.__postinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIProxyBase.java", 322);
            LogOutput.maintenanceLogError(
                MessageId.KDJE24966E.toString(),
                new String[] {getClass().getName(),
                    EJBServantBase.PostinvokeStatus
                    .TRANSACTION_MANAGER_COMPLETE.toString(),
                    t.toString()});
            j2eeContext.exception = ejbContainer.exceptionManager.toCause(t);
            
        }
        // ログアウト
        try {
            // Reverses the login made in preinvoke.
            ejbContainer.securityManager.logout(j2eeContext);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIProxyBase.__postinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIProxyBase.java", 331);
            LogOutput.maintenanceLogError(
                MessageId.KDJE24966E.toString(),
                new String[] {getClass().getName(),
                    EJBServantBase.PostinvokeStatus
                    .SECURITY_MANAGER_LOGOUT.toString(),
                    t.toString()});
            j2eeContext.exception = ejbContainer.exceptionManager.toCause(t);
        }
        
        // 呼出し環境の解除
        try {
            // unset comes before end, the reverse of preinvoke's start-then-set order.
            ejbContainer.invocationManager.unset(j2eeContext);

        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIProxyBase.__postinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIProxyBase.java", 340);

            LogOutput.maintenanceLogError(
                MessageId.KDJE24966E.toString(),
                new String[] {getClass().getName(),
                    EJBServantBase.PostinvokeStatus
                    .INVOCATION_MANAGER_UNSET.toString(),
                    t.toString()});
            j2eeContext.exception = ejbContainer.exceptionManager.toCause(t);
        }

        try {
            ejbContainer.invocationManager.end(j2eeContext);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIProxyBase.__postinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIProxyBase.java", 349);
            LogOutput.maintenanceLogError(
                MessageId.KDJE24966E.toString(),
                new String[] {getClass().getName(),
                    EJBServantBase.PostinvokeStatus
                    .INVOCATION_MANAGER_END.toString(),
                    t.toString()});
            j2eeContext.exception = ejbContainer.exceptionManager.toCause(t);
        }

        // Kept in a local for the unsetSecurityContext call at the end of this method.
        MethodContext methodContext = j2eeContext.methodContext;
        Throwable th = j2eeContext.exception;
        // The exception is taken off the context and handed back as the return value, so the
        // context holds none afterwards.
        j2eeContext.exception = null;
        
        // checkoutに渡す無効化フラグ
        boolean invalidate = false;
        // True selects the discard branch below; the value is also used in the retain-if-exception
        // test.
        boolean userException = 
            ejbContainer.exceptionManager.isSystemException(th);
        // Tracks which state-manager branch is running, so a failure inside it is logged with that
        // stage.
        EJBServantBase.PostinvokeStatus pStatus = EJBServantBase.PostinvokeStatus.UNKNOWN;
        
        // A system exception leads to discard. REMOVE and BI_REMOVE lead to remove.
        // BI_REMOVE_WITH_RETAIN_IF_EXCEPTION leads to release when a non-system exception was
        // thrown, and to remove otherwise. Any other attribute leads to release. Example: a
        // retain-if-exception method that returns normally has th null, so its instance is
        // removed.
        try {
            // システム例外の場合
            if (userException) {
                pStatus = EJBServantBase.PostinvokeStatus.STATE_MANAGER_DISCARD;
                ejbContainer.transactionManager.clear(j2eeContext);

                ((SFSessionContainer)ejbContainer).stateManager
                    .discard(ejbContext);

                // EJBContextを閉塞させる
                ejbContext.remove();
                // invalidate reaches checkout and is set true on every path that removes the
                // context.
                invalidate = true;
            } else if (MethodContext.MethodAttribute.REMOVE
                        != j2eeContext.methodContext.methodAttribute
                    && MethodContext.MethodAttribute.BI_REMOVE
                        != j2eeContext.methodContext.methodAttribute) {
                if (MethodContext.MethodAttribute.BI_REMOVE_WITH_RETAIN_IF_EXCEPTION
                        == j2eeContext.methodContext.methodAttribute) {
                    // An application exception keeps the instance: it is released and its context
                    // cleared instead of removed.
                    if ((null != th)
                        && ( !userException )) {
                        
                        pStatus = EJBServantBase.PostinvokeStatus.STATE_MANAGER_RELEASE;

                        ((SFSessionContainer)ejbContainer).stateManager
                                .release(ejbContext);
                        // EJBContextをクリア
                        ejbContext.clear();
                    } else {
                        // 例外が発生していない場合は削除する
                        pStatus = EJBServantBase.PostinvokeStatus.STATE_MANAGER_REMOVE;

                        // The same removal sequence as for REMOVE and BI_REMOVE methods below:
                        // clear the transaction, remove the state, close the context.
                        ejbContainer.transactionManager.clear(j2eeContext);
                        
                        ((SFSessionContainer)ejbContainer).stateManager
                                .remove(ejbContext);
                        // EJBContextの閉塞
                        ejbContext.remove();
                        invalidate = true;
                    }
                } else {
                    // Ordinary business methods keep the instance for the next call.
                    pStatus = EJBServantBase.PostinvokeStatus.STATE_MANAGER_RELEASE;
                    ((SFSessionContainer)ejbContainer).stateManager
                            .release(ejbContext);
                    // EJBContextをクリア
                    ejbContext.clear();
                }
            } else {
                pStatus = EJBServantBase.PostinvokeStatus.STATE_MANAGER_REMOVE;
                ejbContainer.transactionManager.clear(j2eeContext);
                
                ((SFSessionContainer)ejbContainer).stateManager
                        .remove(ejbContext);
                // EJBContextの閉塞
                ejbContext.remove();
                invalidate = true;
            }
        } catch (Throwable t) {
            // invalidate is assigned only after ejbContext.remove(), so if a step in the branch
            // throws, checkout still runs with invalidate false.
            ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIProxyBase.__postinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIProxyBase.java", 394);
            LogOutput.maintenanceLogError(
                MessageId.KDJE24966E.toString(),
                new String[] {getClass().getName(),
                        pStatus.toString(),
                        t.toString()});
        }
            
        // EJBContextのチェックアウト
        ejbContext.checkout(invalidate);

        try {
            // This failure and the one below are only logged; they do not change the exception
            // returned.
            ejbContainer.invocationManager.out();
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIProxyBase.__postinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIProxyBase.java", 404);
            LogOutput.maintenanceLogError(
                MessageId.KDJE24966E.toString(),
                new String[] {getClass().getName(),
                    EJBServantBase.PostinvokeStatus
                     .INVOCATION_MANAGER_OUT.toString(),
                    t.toString()});
        }

        try {
            // Uses the method context saved before the state-manager branch.
            ejbContainer.securityManager.unsetSecurityContext(methodContext);
        } catch (Throwable t2) {
            ExceptionLog.putCatchTrace("Throwable", t2,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIProxyBase.__postinvoke",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIProxyBase.java", 412);
            LogOutput.maintenanceLogError(
                    MessageId.KDJE24966E.toString(),
                    new String[] {getClass().getName(),
                    EJBServantBase.PostinvokeStatus
                    .SECURITY_MANAGER_UNSET_SECURITY_CONTEXT.toString(),
                    t2.toString()});
        }

        // Returns whatever exception the context held after teardown, possibly null.
        return th;
    } 
    
    
    /**
     * <p>remove<br>
     * PreDestroyインタセプタを呼び出す。
     * </p>
     * @param j2eeContext j2eeコンテキスト
     * @throws Throwable 呼出し時に発生した例外
     */
    public final void __remove(final J2EEContext j2eeContext) throws Throwable {
        InvocationContext ic = null;
        // Creates the container's InvocationContext implementation by reflection through its
        // (EJBContextBase, InterceptorMethodType) constructor. getConstructor finds only public
        // constructors and throws NoSuchMethodException otherwise.
        Constructor c = ejbContainer.invocationContextImplClass.getConstructor(
            new Class[] { EJBContextBase.class,
                          InvocationContextBase.InterceptorMethodType.class });
        // The module context is cast to EJBContextBase, which throws ClassCastException for any
        // other type. PREDESTROY is passed as the interceptor method type.
        ic = (InvocationContext)c.newInstance(new Object[] {
            (EJBContextBase)j2eeContext.moduleContext,
            InvocationContextBase.InterceptorMethodType.PREDESTROY });
        // If proceed throws, the later status assignment is skipped, so this value stays on the
        // context.
        j2eeContext.status = 16;
        try {
            ic.proceed();
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIProxyBase.__remove",
                    "com/elbelio/software/ejb/ejb/biservant/local/SFSessionLocalBIProxyBase.java", 436);
            // Rethrown after logging, so the PreDestroy failure reaches the caller.
            throw t;
        }
        j2eeContext.status = 17;
    }
    
    /**
     * @return EJBContextが無効化されているかどうか
     */
    public boolean __isRemoved() {
        // Reads the isInvalid flag of ejbContext; ejbContext must already be set.
        return ejbContext.isInvalid;
    }
}
