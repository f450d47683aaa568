/*
 * Runs the container's work around each local call on a stateful session bean, using the shared
 * ejbContext and the container's invocation, security, transaction and state managers. __preinvoke
 * walks a fixed series of setup stages and records the current stage in a status value. If a stage
 * throws, __undo works back from that stage through every earlier one and then throws the
 * converted exception. __postinvoke takes the J2EEContext that __preinvoke returned, tears the
 * stages down, then discards, removes or releases the bean instance. __remove runs the bean's
 * removal callback, and the __log helpers write maintenance log entries gated by INF, ERR and DBG.
 */
package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.ejb.interceptor.InvocationContextBase;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.mbean.TargetStatefulComponent;
import com.elbelio.software.ejb.monitor.MonitorEnv;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.server.EJBExceptionProcesser;
import com.elbelio.software.ejb.server.Util;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.lang.reflect.Method;

import javax.ejb.SessionBean;
import javax.interceptor.InvocationContext;

/**
 * Abstract base for local objects of stateful session beans; the inherited container is cast to
 * SFSessionContainer wherever the state manager is needed, so it must be an instance of that
 * class.
 */
public abstract class SFSessionLocalObjectBase extends EJBLocalObjectBase
    implements TargetStatefulComponent {

    // PRF 取得判定用
    static final boolean PRF = CprfWrapper.PRF_ENABLED;

    /**
     * Session context shared by every stage below; __preinvoke reads it without a null check, so
     * it must be assigned before the first call. Its j2eeContext is the object __preinvoke
     * returns.
     */
    public SFSessionContextImpl ejbContext = null;

    protected SFSessionLocalObjectBase(EJBContainer container) {
    super(container);
    }

    /**
     * Always throws, since a session bean has no primary key; when ERR is on, the error is logged
     * first.
     */
    public final Object getPrimaryKey() throws javax.ejb.EJBException {
    if( ERR ) {
        EJBLogger.KDJE24601(this.ejbContainer);
    }
    throw new javax.ejb.EJBException("Session bean has no primary key.");
    }

    public final boolean isIdentical(javax.ejb.EJBLocalObject paramEJBLocalObject) throws javax.ejb.EJBException {
    if( INF ) {
        EJBLogger.KDJE24602(this.ejbContainer, this, paramEJBLocalObject);
    }
    boolean result;
    // A null argument returns false before the invocation manager is entered, so no in/out pair is
    // recorded for it.
    if(paramEJBLocalObject == null) return false;
    // 呼び出し開始を通知する
    try{
        // in() here and the out() in the finally block form a pair around the comparison; if in()
        // fails, the failure is wrapped in an EJBException with the original as its cause, and
        // out() is not called.
        this.ejbContainer.invocationManager.in();
    }catch(Throwable t){
        ExceptionLog.putCatchTrace("Throwable", t,
            "com.elbelio.software.ejb.ejb.SFSessionLocalObjectBase.isIdentical",
            "com/elbelio/software/ejb/ejb/SFSessionLocalObjectBase.java", 88);
        javax.ejb.EJBException ex = new javax.ejb.EJBException(t.toString());
        ex.initCause(t);
        throw ex;
    }
    try {
        // Identity is decided only by equals on this local object.
        result = this.equals(paramEJBLocalObject);
    } finally {
        // 呼び出し終了を通知する
        try{
            // out() runs even when equals throws; its own failure is only traced, so it neither
            // hides the result nor replaces the comparison's exception.
            this.ejbContainer.invocationManager.out();
        }catch(Throwable t){
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SFSessionLocalObjectBase.isIdentical", "com/elbelio/software/ejb/ejb/SFSessionLocalObjectBase.java", 100);
            // 通知自他には失敗しても無視
        }
    }
    if( INF ) {
        EJBLogger.KDJE24603(result);
    }
    return result;
    }

    /**
     * Each stage sets status just before it starts, so a failure hands __undo the exact stage that
     * broke, and __undo works back from there. Returns the session context's J2EEContext, which
     * the caller later passes to __postinvoke.
     */
    protected final J2EEContext __preinvoke( MethodContext.InterfaceType type, int methodId )
    throws Throwable {

    SFSessionContextImpl ctx              = this.ejbContext;

    J2EEContext i                         = ctx.j2eeContext;
    MethodContext                 x       = null;
    MethodContext.InterfaceType   xty     = type;
    int                           xid     = methodId;

    EJBServantBase.PreinvokeStatus status
        = EJBServantBase.PreinvokeStatus.PREINVOCATION;

    // -- ＥＪＢコンテナのブロックチェック
    if( this.ejbContainer.isBlockaded ) {
        EJBExceptionProcesser.throwEJBException("KDJE43130-E", new String[] {
            this.ejbContainer.applicationContainer.getApplicationName(),
            this.ejbContainer.getEJBName()
        });
    }

    // -- 状態チェック

    try {
        status = EJBServantBase.PreinvokeStatus.CHECKING_STATUS;

        // If checkin fails, __undo with CHECKING_STATUS only converts the exception and throws it,
        // because nothing has been set up yet.
        ctx.checkin();

    } catch( Throwable e ) {
        ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionLocalObjectBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalObjectBase.java", 147);
        this.__undo( status, x, i, e );
    }

    // -- ロールチェック

    try {
        status = EJBServantBase.PreinvokeStatus.SETTING_SECURITY;

        // The method context looked up here is reused by the permission check, by reset and by the
        // security undo steps; if the lookup fails, x is still null, and the SETTING_SECURITY undo
        // only checks out without using it.
        x = this.ejbContainer.methodManager
            .getMethodContext( xty, xid );

        this.ejbContainer.securityManager.setSecurityContext( x );

    } catch( Throwable e ) {
        ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionLocalObjectBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalObjectBase.java", 157);
        this.__undo( status, x, i, e );
    }

    try {
        status = EJBServantBase.PreinvokeStatus.CHECKING_PERMISSION;

        this.ejbContainer.securityManager.checkPermission( x );

    } catch( Throwable e ) {
        ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionLocalObjectBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalObjectBase.java", 166);
        // An IllegalStateException from the permission check is rewrapped as an EJBException that
        // carries only its text before __undo converts it.
        if(e instanceof IllegalStateException) {
            e = new javax.ejb.EJBException(e.toString());
        }
        this.__undo( status, x, i, e );
    }

    // -- 流量制限チェック

    try {
        status = EJBServantBase.PreinvokeStatus.CHECKING_FLOWRATE;

        // If this flow-rate entry fails, __undo starts at CHECKING_FLOWRATE, which skips out()
        // because the entry did not happen.
        this.ejbContainer.invocationManager.in();

    } catch( Throwable e ) {
        ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionLocalObjectBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalObjectBase.java", 179);
        this.__undo( status, x, i, e );
    }

    // -- インスタンス環境の設定

    try {
        status = EJBServantBase.PreinvokeStatus.CONSTRUCTING_ENVIRONMENT;

        // reset binds the method context x to the session context before the state manager
        // prepares it.
        ctx.reset( x );

    } catch( Throwable e ) {
        ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionLocalObjectBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalObjectBase.java", 188);
        this.__undo( status, x, i, e );
    }

    // -- 状態管理モジュールの準備

    try {
        status = EJBServantBase.PreinvokeStatus.ACTIVATING_ENTERPRISEBEAN;

        ((SFSessionContainer) this.ejbContainer).stateManager.prepare( ctx );

    } catch( Throwable e ) {
        ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionLocalObjectBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalObjectBase.java", 197);
        this.__undo( status, x, i, e );
    }

    // -- Ｊ２ＥＥコンテキストの構築 ＃１

    try {
        status = EJBServantBase.PreinvokeStatus.STARTING_INVOCATION;

        // start and set are separate stages. A failure in set still gets the matching end() in
        // __undo, but a failure in start does not, and unset() runs only for failures at login or
        // later.
        this.ejbContainer.invocationManager.start( i );

    } catch( Throwable e ) {
        ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionLocalObjectBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalObjectBase.java", 206);
        this.__undo( status, x, i, e );
    }

    // -- Ｊ２ＥＥコンテキストの構築 ＃２

    try {
        status = EJBServantBase.PreinvokeStatus.SETTING_ENVIRONMENT;

        this.ejbContainer.invocationManager.set( i );

    } catch( Throwable e ) {
        ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionLocalObjectBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalObjectBase.java", 215);
        this.__undo( status, x, i, e );
    }

    // -- Ｊ２ＥＥコンテキストの構築 ＃３

    try {
        status = EJBServantBase.PreinvokeStatus.AUTHORIZING_CLIENT;

        // logout undoes login only when a later stage fails; a failure in login itself starts the
        // undo at unset.
        this.ejbContainer.securityManager.login( i );

    } catch( Throwable e ) {
        ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionLocalObjectBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalObjectBase.java", 224);
        this.__undo( status, x, i, e );
    }

    // -- プレインボーク ＃１

    try {
        status = EJBServantBase.PreinvokeStatus.CHECKING_REMOVEINTX;

        this.ejbContainer.transactionManager.checkRemoveBeanInTx( i );

    } catch( Throwable e ) {
        ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionLocalObjectBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalObjectBase.java", 233);
        this.__undo( status, x, i, e );
    }

    // -- プレインボーク ＃２

    try {
        status = EJBServantBase.PreinvokeStatus.BEGINNING_TRANSACTION;

        // begin is the last stage. If it fails, __undo first calls complete on the context, then
        // runs every earlier undo step.
        this.ejbContainer.transactionManager.begin( i );

    } catch( Throwable e ) {
        ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionLocalObjectBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalObjectBase.java", 242);
        this.__undo( status, x, i, e );
    }

    // The monitor starts only after every stage has succeeded, and __postinvoke stops it first, so
    // a failed preinvoke never starts it.
    if(MonitorEnv.ENABLE_MONITER){
        this.ejbContainer.thdMgr.startMonitor();
    }

    return i;
    }

    /**
     * Relies on switch fall-through: entering at the failed stage's case runs that case and every
     * case below it, so later stages are reversed first. For example, a failure at
     * CHECKING_PERMISSION runs unsetSecurityContext, then checkout(false), then throws. A failure
     * at CHECKING_STATUS only throws. All statuses except PREINVOCATION lead to the final throw,
     * and a failing cleanup step is only traced.
     */
    protected final void __undo( EJBServantBase.PreinvokeStatus status, MethodContext x, J2EEContext i, Throwable e )
    throws Throwable {
    boolean needDiscard = false;

    // エラー時ログ
    if(ERR){
        EJBLogger.KDJE24604(this.ejbContainer, status, e);
    }

    // 失敗した段階から前の段階へ順に戻す
    switch(status){

    case BEGINNING_TRANSACTION:

        // -- 読み出し方式でデータをコミット

        try {
            // Reached only when begin failed; complete is still called on the context, and any
            // failure here is ignored so the undo goes on.
            this.ejbContainer.transactionManager.complete( i );
        } catch( Throwable e1 ) {
            ExceptionLog.putCatchTrace("Throwable", e1, "com.elbelio.software.ejb.ejb.SFSessionLocalObjectBase.__undo", "com/elbelio/software/ejb/ejb/SFSessionLocalObjectBase.java", 272);
            // ログを保存して無視
        }

    case CHECKING_REMOVEINTX:

        // -- アンログイン

        try {
            this.ejbContainer.securityManager.logout( i );
        } catch( Throwable e1 ) {
            ExceptionLog.putCatchTrace("Throwable", e1, "com.elbelio.software.ejb.ejb.SFSessionLocalObjectBase.__undo", "com/elbelio/software/ejb/ejb/SFSessionLocalObjectBase.java", 275);
            // ログを保存して無視
        }

    case AUTHORIZING_CLIENT:

        // -- コンテキストを元に戻す

        try {
            this.ejbContainer.invocationManager.unset( i );
        } catch( Throwable e1 ) {
            ExceptionLog.putCatchTrace("Throwable", e1, "com.elbelio.software.ejb.ejb.SFSessionLocalObjectBase.__undo", "com/elbelio/software/ejb/ejb/SFSessionLocalObjectBase.java", 278);
            // ログを保存して無視
        }

    case SETTING_ENVIRONMENT:

        // -- @AroundInvoke メソッド 実行終了通知

        try {
            this.ejbContainer.invocationManager.end( i );
        } catch( Throwable e1 ) {
            ExceptionLog.putCatchTrace("Throwable", e1, "com.elbelio.software.ejb.ejb.SFSessionLocalObjectBase.__undo", "com/elbelio/software/ejb/ejb/SFSessionLocalObjectBase.java", 281);
            // ログを保存して無視
        }

        // -- 例外を処理

        e = this.ejbContainer
            .exceptionManager.toCause( e );

    // Only entries at SETTING_ENVIRONMENT or later pass e through toCause; for earlier stages,
    // isSystemException below receives the raw exception.
    case STARTING_INVOCATION:

    case ACTIVATING_ENTERPRISEBEAN:

    case CONSTRUCTING_ENVIRONMENT:

        try {
            // The assignment inside the condition keeps the result in needDiscard, which later
            // becomes checkout's argument. A system exception clears the transaction, discards the
            // instance and removes the context; any other exception releases the instance and
            // clears the context.
            if( needDiscard = this.ejbContainer
                .exceptionManager.isSystemException( e ) ) {

                // -- ＳＦ型セッションドメインの設定

                // -- ＜ ＝Ｊ２ＥＥ規約＞
                // -- ＜ システム例外のとき＞
                // -- ＜ インスタンスを強制ＧＣ＞

                this.ejbContainer.transactionManager.clear( i );

                // -- Session Bean のディスカード

                ((SFSessionContainer) this.ejbContainer)
                    .stateManager.discard( this.ejbContext );

                this.ejbContext.remove();

            } else {
                // -- ＳＦ型セッションドメインの設定

                // -- ＜ ＝Ｊ２ＥＥ規約＞
                // -- ＜ インスタンスを解放＞

                ((SFSessionContainer) this.ejbContainer)
                    .stateManager.release( this.ejbContext );
                this.ejbContext.clear();
            }
        } catch( Throwable e1 ) {
            // If discard or release fails, the error is traced and logged together with
            // needDiscard, and the undo still goes on to out() and the steps after it.
            ExceptionLog.putCatchTrace("Throwable", e1, "com.elbelio.software.ejb.ejb.SFSessionLocalObjectBase.__undo", "com/elbelio/software/ejb/ejb/SFSessionLocalObjectBase.java", 298);
            if( ERR ) {
                EJBLogger.KDJE24605(this.ejbContainer, needDiscard, e1);
            }
            // ログを保存して無視
        }

        // -- 流量制限終了通知

        try {
            // Pairs with the in() from CHECKING_FLOWRATE; every case that reaches this line
            // started after that entry succeeded.
            this.ejbContainer.invocationManager.out();
        } catch (Throwable e1) {
            ExceptionLog.putCatchTrace("Throwable", e1, "com.elbelio.software.ejb.ejb.SFSessionLocalObjectBase.__undo", "com/elbelio/software/ejb/ejb/SFSessionLocalObjectBase.java", 303);
        }

    case CHECKING_FLOWRATE:

    case CHECKING_PERMISSION:

        // -- セキュリティコンテキストを元に戻す

        try {
        // Every case that reaches this block started after the method-context lookup, so x holds
        // the looked-up context here.
        this.ejbContainer.securityManager.unsetSecurityContext(x);
        } catch(Throwable e1) {
            ExceptionLog.putCatchTrace("Throwable", e1, "com.elbelio.software.ejb.ejb.SFSessionLocalObjectBase.__undo", "com/elbelio/software/ejb/ejb/SFSessionLocalObjectBase.java", 308);
            // ログを保存して無視
        }

    // needDiscard is still false when the undo enters at SETTING_SECURITY, CHECKING_PERMISSION or
    // CHECKING_FLOWRATE, so those paths check out without discard.
    case SETTING_SECURITY:

        // -- 状態をチェックアウト

        this.ejbContext.checkout( needDiscard );

    // Converts the cause to its local-client form and throws it; an entry at CHECKING_STATUS skips
    // checkout because checkin did not succeed.
    case CHECKING_STATUS:

        // -- インプリメントした例外をスロー

        throw this.ejbContainer
            .exceptionManager.toLocal( e );

    // PREINVOCATION has no undo work and returns normally; __preinvoke never passes it, because
    // status changes before the first guarded stage.
    case PREINVOCATION:

    }

    }

    /**
     * Tears down the stages of a successful __preinvoke in reverse order. Each failing teardown
     * step overwrites i.exception, so the last failure wins over whatever was stored there. It
     * then decides the instance's fate and returns the converted exception, or null when there is
     * none.
     */
    protected final Throwable __postinvoke( J2EEContext i )  {

    // -- ＠ＲｅｍｏｖｅＭｅｔｈｏｄ の処理 ＃１
    // ※本処理は、Stateful SessionBean のみ適用される

    boolean                       needRemoveCallBean = false;
    // needRemoveCallBean is what checkout receives; needDiscard is true only when a system
    // exception was recorded.
    boolean                       needDiscard        = false;

    if(MonitorEnv.ENABLE_MONITER){
        this.ejbContainer.thdMgr.stopMonitor();
    }

    // -- 読み出し方式でデータをコミット ＃２

    try {
        // complete, logout, unset and end run in the reverse order of begin, login, set and start
        // in __preinvoke.
        this.ejbContainer.transactionManager.complete( i );
    } catch( Throwable e ) {
        ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionLocalObjectBase.__postinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalObjectBase.java", 342);
        if( ERR ) {
            EJBLogger.KDJE24652(this.ejbContainer, e);
        }
        i.exception = this.ejbContainer
            .exceptionManager.toCause( e );
    }

    // -- アンログイン

    try {
        this.ejbContainer.securityManager.logout( i );

    } catch( Throwable e ) {
        ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionLocalObjectBase.__postinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalObjectBase.java", 351);
        if( ERR ) {
            EJBLogger.KDJE24653(this.ejbContainer, e);
        }
        i.exception = this.ejbContainer
            .exceptionManager.toCause( e );
    }

    // -- コンテキストを元に戻す

    try {
        this.ejbContainer.invocationManager.unset( i );

    } catch( Throwable e ) {
        ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionLocalObjectBase.__postinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalObjectBase.java", 360);
        if( ERR ) {
            EJBLogger.KDJE24654(this.ejbContainer, e);
        }
        i.exception = this.ejbContainer
            .exceptionManager.toCause( e );
    }

    // -- @AroundInvoke メソッド 実行終了通知

    try {
        this.ejbContainer.invocationManager.end( i );

    } catch( Throwable e ) {
        ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionLocalObjectBase.__postinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalObjectBase.java", 369);
        if( ERR ) {
            EJBLogger.KDJE24655(this.ejbContainer, e);
        }
        i.exception = this.ejbContainer
            .exceptionManager.toCause( e );
    }

    SFSessionContextImpl ctx = this.ejbContext;
    MethodContext x = i.methodContext;

    // The exception is taken out and i.exception is cleared, so the context keeps no exception
    // after this call; when ee1 is null, the method returns null at the end.
    Throwable ee1
        = i.exception;
    i.exception = null;

    needDiscard = this.ejbContainer
        .exceptionManager.isSystemException( ee1 );

    // -- ＳＦ型セッションドメインの設定

    try {
        // Set first so that the discard branch also reports removal to checkout. For a system
        // exception both flags are true; for a REMOVE method without a system exception, only
        // needRemoveCallBean is true; otherwise both are false.
        needRemoveCallBean = needDiscard;

        // -- ＜ ＝Ｊ２ＥＥ規約＞
        // -- ＜ 例外発生のとき＞
        // -- ＜ インスタンス破棄＞

        if( needDiscard ) {

            // -- ＳＦ型セッションドメインの設定

            // -- ＜ ＝Ｊ２ＥＥ規約＞
            // -- ＜ システム例外のとき＞
            // -- ＜ インスタンスを強制ＧＣ＞

            this.ejbContainer.transactionManager.clear( i );

            ((SFSessionContainer) this.ejbContainer)
                .stateManager.discard( ctx );

            ctx.remove();

        } else if( needRemoveCallBean = MethodContext.MethodAttribute.REMOVE
                  == i.methodContext.methodAttribute ) {
            // -- トランザッションをロールバック
            this.ejbContainer.transactionManager.clear( i );

            ((SFSessionContainer) this.ejbContainer)
                .stateManager.remove( ctx );

            ctx.remove();

        } else {
            // -- ＳＦ型セッションドメインの設定

            // -- ＜ ＝Ｊ２ＥＥ規約＞
            // -- ＜ インスタンスを解放する＞
            // -- ＜ ＃１．アプリケーションＥＸ＞
            // -- ＜ ＃２． ＠ＲｅｍｏｖｅＭｅｔｈｏｄ が付与されていないメソッド＞

            ((SFSessionContainer) this.ejbContainer)
                .stateManager.release( ctx );

            ctx.clear();
        }

    } catch( Throwable e ) {
        // A failure in discard, remove or release is only logged; checkout, out and
        // unsetSecurityContext still run after it.
        ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionLocalObjectBase.__postinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalObjectBase.java", 393);
        if( ERR ) {
            EJBLogger.KDJE24606(this.ejbContainer,
                    needRemoveCallBean, needDiscard, e);
        }
        // ログを保存して無視
    }

    // Runs outside any try, after the instance's fate is settled, with needRemoveCallBean as its
    // flag.
    ctx.checkout( needRemoveCallBean );

    // -- Ｊ２ＥＥコンテキストの破棄 ＃２

    try {
        // Matches the in() from the flow-rate stage of __preinvoke.
        this.ejbContainer.invocationManager.out();

    } catch( Throwable e ) {
        ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionLocalObjectBase.__postinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalObjectBase.java", 404);
        if( ERR ) {
            EJBLogger.KDJE24656(this.ejbContainer, e);
        }
        // ログを保存して無視
    }

    try {
        // Restores the security context last, using the method context stored on i instead of a
        // new lookup.
        this.ejbContainer.securityManager.unsetSecurityContext( x );
    } catch( Throwable e ) {
        ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionLocalObjectBase.__postinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalObjectBase.java", 413);
        // ログを保存して無視
    }

    // インプリメントされた例外を返す
    return (null != ee1) ?
        this.ejbContainer.exceptionManager.toLocal(ee1) : null;
    }

    /**
     * Sets i.status to 16 before the callback and to 17 only after it returns, so a throwing
     * callback leaves it at 16. Beans flagged beforeEjb20 get SessionBean.ejbRemove; all others
     * get an interceptor context built by reflection for PREDESTROY and run through proceed().
     */
    public final void __remove( J2EEContext i )
    throws Throwable {
    i.status = 16;

    if(ejbContainer.ejbDescriptorBridge.beforeEjb20()){
        CprfTime prfdata = null;
        try {
            if(INF){
                EJBLogger.KDJE24607(ejbContainer, this, i.ejb);
            }
            if( PRF ){
                // The exit or exception call after ejbRemove receives the same prfdata; when PRF
                // is off, none of these timing calls run.
                prfdata = EJBPRFManager.enter_C( ( short ) -31729 );
            }
            ((SessionBean) i.ejb).ejbRemove();
            if( PRF ){
                EJBPRFManager.exit_C( ( short ) -31728, prfdata  );
            }
            if(INF){
                EJBLogger.KDJE24608(ejbContainer, this, i.ejb);
            }
        } catch(Throwable t){
            if( PRF ){
                EJBPRFManager.exception_C( ( short ) -31728, prfdata, t );
            }
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SFSessionLocalObjectBase.__remove", "com/elbelio/software/ejb/ejb/SFSessionLocalObjectBase.java", 454);
            if(ERR){
                EJBLogger.KDJE24609(ejbContainer, t);
            }
            // The throwable is rethrown unchanged after logging, so callers see ejbRemove's own
            // exception.
            throw t;
        }
    }else{
        // @PreDestroyメソッドの起動
        try {
            // getConstructor finds only a public constructor taking EJBContextBase and
            // InterceptorMethodType; a missing constructor, or an exception wrapped in
            // InvocationTargetException by newInstance, is what gets rethrown.
            InvocationContext invocationContext = (InvocationContext)this.ejbContainer.invocationContextImplClass
                    .getConstructor( new Class[] { EJBContextBase.class, InvocationContextBase.InterceptorMethodType.class } )
                    .newInstance( new Object[] { i.moduleContext, InvocationContextBase.InterceptorMethodType.PREDESTROY } );

            invocationContext.proceed();
        } catch(Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.SFSessionLocalObjectBase.__remove", "com/elbelio/software/ejb/ejb/SFSessionLocalObjectBase.java", 466);
            throw t;
        }
    }
    i.status = 17;
    }

    /**
     * Logs entry to remove with the local object class name; under DBG the extra selection info is
     * appended, and otherwise an empty string fills that slot. A logging failure is reported as
     * KDJE24580-E together with the id of the message that failed.
     */
    protected final void __logRemove(){
    // 情報ログ
    if( INF ){
        try {
            String extinfo = "";
            if( DBG ){
                extinfo = EJBLogger.getEjbDbgSelectInfo(this.ejbContainer, null, null, null, this );
            }
            LogOutput.maintenanceLogInformation( "KDJE24549-I" , new String[] { this.ejbContainer.ejbLocalObjectClassName, extinfo } );
        } catch( Throwable t ) {
            LogOutput.maintenanceLogError( "KDJE24580-E" , new String[] { "KDJE24549-I" , t.toString() } );
            // ログを保存して無視
        }
    }
    }

    /**
     * Unlike the other log helpers, it has no try block, so a failure here reaches the caller.
     */
    protected final void __logPostRemove(){
    // 情報ログ
    if( INF ){
        LogOutput.maintenanceLogInformation( "KDJE24550-I" );
    }
    }

    /**
     * Runs only under ERR, and the thrown object's toString is the logged detail.
     */
    protected final void __logRemoveThrowable( Throwable t ){
    // エラーログ
    if( ERR ){
        try {
            LogOutput.maintenanceLogError( "KDJE24551-E" , new String[] { this.ejbContainer.ejbLocalObjectClassName, t.toString() } );
        } catch( Throwable t1 ) {
            LogOutput.maintenanceLogError( "KDJE24580-E" , new String[] { "KDJE24551-E" , t1.toString() } );
            // ログを保存して無視
        }
    }
    }

    /**
     * The method is looked up by interface type and id only when INF is on; a lookup failure is
     * then caught and reported as KDJE24580-E.
     */
    protected final void __logMethod( MethodContext.InterfaceType type, int methodId ){
    // 情報ログ
    if( INF ){
        try {
            String extinfo = "";
            Method method = this.ejbContainer.methodManager
                                .getMethodContext( type, methodId ).method;
            if( DBG ){
                extinfo = EJBLogger.getEjbDbgSelectInfo(this.ejbContainer, null, null, null, this );
            }
            LogOutput.maintenanceLogInformation( "KDJE24552-I" , new String[] { this.ejbContainer.ejbLocalObjectClassName, method.getName(), Util.getParameterTypeNames(method.getParameterTypes()), extinfo } );
        } catch( Throwable t) {
            LogOutput.maintenanceLogError( "KDJE24580-E" , new String[] { "KDJE24552-I" , t.toString() } );
            // ログを保存して無視
        }
    }
    }

    /**
     * Under DBG, the extra text is built inline from this object's toString and the declared
     * return type's name, not through EJBLogger.
     */
    protected final void __logPostMethod( MethodContext.InterfaceType type, int methodId ){
    // 情報ログ
    if( INF ){
        try {
            String extinfo = "";
            Method method = this.ejbContainer.methodManager
                                .getMethodContext( type, methodId ).method;
            if( DBG ){
                extinfo = ":EJBLocalObject=" + this.toString() + ",ReturnType=" + (method.getReturnType() != null ? method.getReturnType().getName() : "null");
            }
            LogOutput.maintenanceLogInformation( "KDJE24553-I" , new String[] { this.ejbContainer.ejbLocalObjectClassName, method.getName(), Util.getParameterTypeNames(method.getParameterTypes()), extinfo } );
        } catch( Throwable t) {
            LogOutput.maintenanceLogError( "KDJE24580-E" , new String[] { "KDJE24553-I" , t.toString() } );
            // ログを保存して無視
        }
    }
    }

    /**
     * Takes the method from the J2EEContext instead of the method manager and names the bean class
     * instead of the local object class; a failure, such as a null i.method, is caught and logged
     * as KDJE24580-E.
     */
    protected final void __logEjbMethod( J2EEContext i ){
    // 情報ログ
    if( INF ){
        try {
            String extinfo = "";
            Method method = i.method;
            if( DBG ){
                extinfo = EJBLogger.getEjbDbgInfo(this.ejbContainer, null, this,i.ejb);
            }
            LogOutput.maintenanceLogInformation( "KDJE24554-I" , new String[] { this.ejbContainer.ejbClassName, method.getName(), Util.getParameterTypeNames(method.getParameterTypes()), extinfo } );
        } catch( Throwable t) {
            LogOutput.maintenanceLogError( "KDJE24580-E" , new String[] { "KDJE24554-I" , t.toString() } );
            // ログを保存して無視
        }
    }
    }

    /**
     * Under DBG, a null i.ejb is shown as the text null.
     */
    protected final void __logPostEjbMethod( J2EEContext i ){
    // 情報ログ
    if( INF ){
        try {
            String extinfo = "";
            Method method = i.method;
            if( DBG ){
                extinfo = ":EJBLocalObject=" + this.toString() + ",EnterpriseBean=" + (i.ejb != null ? i.ejb.toString() : "null");
            }
            LogOutput.maintenanceLogInformation( "KDJE24555-I" , new String[] { this.ejbContainer.ejbClassName, method.getName(), Util.getParameterTypeNames(method.getParameterTypes()), extinfo } );
        } catch( Throwable t){
            LogOutput.maintenanceLogError( "KDJE24580-E" , new String[] { "KDJE24555-I" , t.toString() } );
            // ログを保存して無視
        }
    }
    }

    /**
     * Logs under ERR, using the same method lookup by type and id as __logMethod.
     */
    protected final void __logMethodThrowable( Throwable t , MethodContext.InterfaceType type, int methodId ){
    // エラーログ
    if( ERR ){
        try {
            Method method = this.ejbContainer.methodManager
                                .getMethodContext( type, methodId ).method;
            LogOutput.maintenanceLogError( "KDJE24556-E" , new String[] { this.ejbContainer.ejbLocalObjectClassName, method.getName(), Util.getParameterTypeNames(method.getParameterTypes()), t.toString() } );
        } catch( Throwable t1 ) {
            LogOutput.maintenanceLogError( "KDJE24580-E" , new String[] { "KDJE24556-E" , t1.toString() } );
            // ログを保存して無視
        }
    }
    }

    /* インスタンスが無効化されているかを返す。
     */
    public boolean __isRemoved(){
    // Reads ejbContext.isInvalid directly, so ejbContext must already be set.
    return ejbContext.isInvalid;
    }
}
