/*
 * Runs the container side of calls on a stateless session bean's local object. __preinvoke
 * prepares an invocation in a fixed sequence of stages, __postinvoke tears those stages down in
 * reverse order, and __undo rolls back only the stages that finished when one stage fails. All
 * three share the container's managers and one EJBContextBase borrowed from the pool for each
 * call. That context's J2EEContext carries the method context, the bean and any pending exception
 * from the first half of the call to the second. remove, isIdentical and getPrimaryKey implement
 * the EJBLocalObject operations, and the __log methods write maintenance log entries around each
 * call and trap their own failures.
 */
package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.core.EnteringTimeoutException;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.mbean.TargetStatelessComponent;
import com.elbelio.software.ejb.monitor.MonitorEnv;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.server.EJBCallbackMethodException;
import com.elbelio.software.ejb.server.EJBExceptionProcesser;
import com.elbelio.software.ejb.server.Util;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.lang.reflect.Method;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;
import javax.ejb.RemoveException;

/**
 * Session Local Object のマネージャで
 * 実装される Stateless Session Bean の実体です。<br>
 * 
 */
abstract public class SLSessionLocalObjectBase
        extends EJBLocalObjectBase
        implements TargetStatelessComponent {


    /**
     * 性能解析トレースのフラグ
     */
    static final boolean PRF = CprfWrapper.PRF_ENABLED;


    //--------------------
    // Constructor
    //--------------------

    /**
     * EJBLocalObject の実装クラスを生成します。<br>
     * 
     * @param  container
     *     EJB の container
     */
    protected SLSessionLocalObjectBase(EJBContainer container) {
        // Passes the container up the superclass chain, which holds the ejbContainer field that
        // every method here reads.
        super(container);
    }


    //--------------------
    // EJBLocalObject Methods
    //--------------------

    /**
     * Session Bean の Primary Key は存在しないので例外を送出します。<br>
     * 
     * @throws  EJBException
     *     システムエラーが発生しました。
     */
    public final Object getPrimaryKey()
            throws EJBException {
        // The INF and ERR log calls run first so the rejected call is recorded, even though the
        // method always ends in the EJBException below; callers must not expect a value.
        if (INF) {
            EJBLogger.KDJE24748(ejbContainer, this);
        }
        if (ERR) {
            EJBLogger.KDJE24749(ejbContainer);
        }
        throw new EJBException("Session bean has no primary key.");
    }

    /**
     * EJBLocalObject を削除します。<br>
     * 
     * @throws  RemoveException
     *     EJBLocalObject を削除できなかった場合。
     * @throws  EJBException
     *     EJBLocalObject を削除できなかった場合。<br>
     *     システムレベルのエラーです。
     */
    public final void remove()
            throws RemoveException, EJBException {
        // time stays null when PRF is off; it is only handed to the exit and exception trace
        // calls, which are guarded by the same constant, so it is never used while null.
        CprfTime time = null;
        if (PRF) {
            time = EJBPRFManager.enter_A((short)0x8407,
                                         super.ejbContainer.ejbClassName,
                                         "remove(0)"
            );
        }

        // Logged before the try block, so the entry record exists even when the permission check
        // fails; __logRemove traps its own logging failures.
        __logRemove();

        try {

            // セキュリティ・サービス・インターセプタ（認可）の呼び出し
            // メソッド・パーミッションのチェック	
            try {
                // Only the method permission for the local remove operation is checked; nothing
                // else in this method touches a bean instance, so a passing check leads straight
                // to the completion log.
                super.ejbContainer.securityManager.checkPermission(
                    super.ejbContainer.methodManager.ejbLocalObjectRemove
                );
            } catch (Throwable ex) {
                // Every catch block in this class first records the exception with
                // ExceptionLog.putCatchTrace, naming this class and method, before any other
                // handling.
                ExceptionLog.putCatchTrace("Throwable", ex, SLSessionLocalObjectBase.class.getName() + ".remove", "com/elbelio/software/ejb/ejb/SLSessionLocalObjectBase.java", 99);
                if (ERR) {
                    EJBLogger.KDJE24853(
                        super.ejbContainer.methodManager.ejbLocalObjectRemove,
                        ex
                    );
                }

                // An IllegalStateException becomes an EJBException that carries only its text and
                // no cause; any other failure is first reduced by exceptionManager.toCause and
                // then attached as the cause, so callers can reach it through getCause.
                if (ex instanceof IllegalStateException) {
                    throw new EJBException(ex.toString());
                }
                else {
                    Throwable cause = super.ejbContainer.exceptionManager.toCause(ex);
                    throw (EJBException)
                        (new EJBException(cause.toString())).initCause(cause);
                }
            }

            // Reached only when the permission check passed; the completion log and the PRF exit
            // trace are both skipped on failure.
            __logPostRemove();

            if (PRF) {
                EJBPRFManager.exit_A((short)0x8408,
                                     time,
                                     super.ejbContainer.ejbClassName,
                                     "remove(0)"
                );
            }
        }
        catch (EJBException ex) {
            // Receives the EJBException built in the inner handler, or one raised by the later log
            // and trace calls. It is logged twice, once by the inherited __logThrowable and once
            // as a remove failure, the PRF exception trace is closed, and the same object is
            // rethrown unchanged.
            ExceptionLog.putCatchTrace("EJBException", ex, SLSessionLocalObjectBase.class.getName() + ".remove", "com/elbelio/software/ejb/ejb/SLSessionLocalObjectBase.java", 120);
            __logThrowable(ex);
            __logRemoveThrowable(ex);

            if (PRF) {
                EJBPRFManager.exception_A(
                    (short)0x8408,
                    time,
                    super.ejbContainer.ejbClassName,
                    "remove(0)",
                    ex
                );
            }

            throw ex;
        }
    }


    /**
     * 与えられた EJBLocalObject と等しいかどうかを比較します。<br>
     * 
     * @param  ejblocalobject
     *     比較対照の EJBLocalObject
     * 
     * @return
     *     <code>true</code>  : EJBLocalObject は等しい。<br>
     *                          　　　　　引数が <code>null</code> の場合、
     *                          　　　　　<code>false</code> が返されます。
     *     <code>false</code> : EJBLocalObject は等しくない。
     * 
     * @throws  EJBException
     *     システムレベルのエラー
     */
    public final boolean isIdentical(EJBLocalObject ejblocalobject)
            throws EJBException {
        if (INF) {
            EJBLogger.KDJE24752(ejbContainer, this);
        }

        // A null argument returns false before invocationManager.in() is called, so it needs no
        // matching out().
        if (null == ejblocalobject) return false;

        // スタックの呼び出し
        try {
            // in() and the out() in the finally block bracket the comparison as one counted
            // invocation. If in() itself fails, out() is never reached, and the failure is
            // rethrown as an EJBException with the original as its cause.
            super.ejbContainer.invocationManager.in();
        }
        catch (Throwable ex) {
            ExceptionLog.putCatchTrace("Throwable", ex, SLSessionLocalObjectBase.class.getName() + ".isIdentical", "com/elbelio/software/ejb/ejb/SLSessionLocalObjectBase.java", 155);
            throw (EJBException) (new EJBException(ex.toString())).initCause(ex);
        }

        // EJBLocalHome が等しいかどうかを判定
        boolean result;
        try {
            // Identity is decided by the local home alone: any two local objects of this stateless
            // bean that report the same EJBLocalHome compare equal. For example, two references
            // obtained from one home give true, while an object from another bean's home gives
            // false.
            result = super.ejbContainer.ejbLocalHome.equals(ejblocalobject.getEJBLocalHome());
        }
        finally {
            try {
                // A failure in out() is only traced, so it never replaces the computed result or
                // an exception already leaving the try block.
                super.ejbContainer.invocationManager.out();
            }
            catch (Throwable ex1) {
                ExceptionLog.putCatchTrace("Throwable", ex1, SLSessionLocalObjectBase.class.getName() + ".isIdentical", "com/elbelio/software/ejb/ejb/SLSessionLocalObjectBase.java", 167);
            }
        }

        if (INF) {
            EJBLogger.KDJE24753(result);
        }

        return result;
    }


    //--------------------
    // EJBServant Method
    //--------------------

    /**
     * メソッド呼び出しの前処理を行います。<br>
     * 
     * @param  type
     *     メソッドの所属する interface の型。
     * @param  id
     *     メソッドの id。
     * 
     * @return
     *     j2ee コンテクスト
     * 
     * @throws  Throwable
     *     前処理で発生した例外
     */
    @Override
    protected final J2EEContext __preinvoke(
                                          MethodContext.InterfaceType type,
                                          int id)
            throws Throwable {

        // Declared up front because each later stage passes them to __undo. Every __undo call made
        // here ends by throwing, so execution moves to the next stage only when the current one
        // succeeded, and no stage sees a null left by a failed earlier one.
        MethodContext context   = null;
        EJBContextBase ejbCtx     = null;
        J2EEContext j2eeContext   = null;

        // サーバがブロック状態でないかチェック
        if (super.ejbContainer.isBlockaded) {
            // Checked before any stage starts, so this path has nothing to undo; the error is
            // reported through EJBExceptionProcesser with the application and bean names as
            // message inserts.
            EJBExceptionProcesser.throwEJBException(
                "KDJE43130-E",
                new String[] {
                    super.ejbContainer.applicationContainer.getApplicationName(),
                    super.ejbContainer.getEJBName()
                }
            );
        }

        // Stage 1 looks up the MethodContext by interface type and method id and installs it as
        // the security context. If it fails there is nothing to roll back, and __undo with
        // SETTING_SECURITY only converts the exception and throws it.
        try {

            // method コンテクストの設定 (security context)
            context =
                super.ejbContainer.methodManager.getMethodContext(type, id);

            // セキュリティ・サービス・インターセプタ（セキュリティ・コンテキスト／認可）の呼び出し
            super.ejbContainer.securityManager.setSecurityContext(context);
        }
        catch (Throwable ex) {
            ExceptionLog.putCatchTrace("Throwable", ex, SLSessionLocalObjectBase.class.getName() + ".__preinvoke", "com/elbelio/software/ejb/ejb/SLSessionLocalObjectBase.java", 224);
            __undo(EJBServantBase.PreinvokeStatus.SETTING_SECURITY, null, null, ex);
        }

        // Stage 2 checks the method permission for the context set above; on failure the security
        // context is removed before the exception is thrown.
        try {
            // メソッド・パーミッションのチェック
            super.ejbContainer.securityManager.checkPermission(context);
        }
        catch (Throwable ex) {
            ExceptionLog.putCatchTrace("Throwable", ex, SLSessionLocalObjectBase.class.getName() + ".__preinvoke", "com/elbelio/software/ejb/ejb/SLSessionLocalObjectBase.java", 234);

            // An IllegalStateException is turned into an EJBException carrying its text, the same
            // mapping that remove uses; other exceptions go to __undo as they are.
            if (ex instanceof IllegalStateException) {
                ex = new EJBException(ex.toString());
            }

            __undo(
                EJBServantBase.PreinvokeStatus.CHECKING_PERMISSION, context, null, ex);
        }

        // Stage 3: in() is the entry that __postinvoke balances with out(). A failure here unsets
        // only the security context, since in() did not complete.
        try {
            // インボケーション・フロー・レート・インターセプタの呼び出し
            super.ejbContainer.invocationManager.in();
        }
        catch (Throwable ex) {
            ExceptionLog.putCatchTrace("Throwable", ex, SLSessionLocalObjectBase.class.getName() + ".__preinvoke", "com/elbelio/software/ejb/ejb/SLSessionLocalObjectBase.java", 248);
            __undo(
                EJBServantBase.PreinvokeStatus.CHECKING_FLOWRATE, context, null, ex);
        }

        // Stage 4 borrows a context from ejbContextPool; its J2EEContext becomes the object
        // returned to the caller and later passed to __postinvoke.
        try {
            // エンタープライズ・ビーン・インスタンス・ポーリング・インターセプタの呼び出し
            // EJBContext　の獲得
            ejbCtx = (EJBContextBase)
                super.ejbContainer.ejbContextPool.get();
            // j2eeContext is assigned only after the pool get and the cast succeed; if either
            // fails, it stays null for __undo.
            j2eeContext = ejbCtx.j2eeContext;
        }
        catch (Throwable ex) {
            // Unwrapping EJBCallbackMethodException lets the timeout test below, and __undo, see
            // the underlying cause rather than the wrapper.
            if (ex instanceof EJBCallbackMethodException) {
                ex = ex.getCause();
            }
            // プール獲得時にタイムアウトの場合は、
            // ログを出力し例外を加工する
            if (ex instanceof EnteringTimeoutException) {
                // A pool wait timeout is logged with its timeout and measured wait time. It is
                // then replaced by a new EnteringTimeoutException whose message names the
                // application, the bean and the pool's instanceTimeout.
                if (ERR) {
                    EJBLogger.KDJE24909(
                        ((EnteringTimeoutException)ex).getTimeout(),
                        ((EnteringTimeoutException)ex).getWaitTime(),
                        super.ejbContainer.ejbName
                    );
                }
                String errMsg = EJBLogger.KDJE43144(
                    super.ejbContainer.applicationName,
                    super.ejbContainer.ejbName,
                    ejbContainer.ejbContextPool.instanceTimeout
                );
                ex = new EnteringTimeoutException(errMsg);
            }

            ExceptionLog.putCatchTrace("Throwable", ex, SLSessionLocalObjectBase.class.getName() + ".__preinvoke", "com/elbelio/software/ejb/ejb/SLSessionLocalObjectBase.java", 270);
            // j2eeContext is still null here, so __undo does no pool release; it calls out() to
            // balance stage 3 and then unsets the security context.
            __undo(
                EJBServantBase.PreinvokeStatus.GETTING_EJBCONTEXT,
                context,
                null,
                ex
            );
        }

        //--------------------------------
        //新規の EJBSEssionContext へ変更
        //--------------------------------
        try {
            // Stage 5: reset binds the borrowed context to this call's MethodContext. From here on
            // __undo receives j2eeContext, so it can find the pooled context and return or discard
            // it.
            ejbCtx.reset(context);
        }
        catch (Throwable ex) {
            ExceptionLog.putCatchTrace("Throwable", ex, SLSessionLocalObjectBase.class.getName() + ".__preinvoke", "com/elbelio/software/ejb/ejb/SLSessionLocalObjectBase.java", 280);
            __undo(
                EJBServantBase.PreinvokeStatus.CONSTRUCTING_ENVIRONMENT,
                context,
                j2eeContext,
                ex
            );
        }

        // Stage 6: start is undone by end(). __undo calls end() only for stages after this one,
        // since a failed start has nothing to end.
        try {
            // インボケーション・マネージャ・インターセプタの呼び出し
            super.ejbContainer.invocationManager.start(j2eeContext);
        }
        catch (Throwable ex) {
            ExceptionLog.putCatchTrace("Throwable", ex, SLSessionLocalObjectBase.class.getName() + ".__preinvoke", "com/elbelio/software/ejb/ejb/SLSessionLocalObjectBase.java", 290);
            __undo(
                EJBServantBase.PreinvokeStatus.STARTING_INVOCATION,
                context,
                j2eeContext,
                ex
            );
        }

        // Stage 7: set is undone by unset(). When set itself fails, __undo begins at end() and
        // then applies toCause before choosing between pool release and discard.
        try {
            // インボーケーション・セットアップ・インターセプタの呼び出し
            super.ejbContainer.invocationManager.set(j2eeContext);
        }
        catch (Throwable ex) {
            ExceptionLog.putCatchTrace("Throwable", ex, SLSessionLocalObjectBase.class.getName() + ".__preinvoke", "com/elbelio/software/ejb/ejb/SLSessionLocalObjectBase.java", 300);
            __undo(
                EJBServantBase.PreinvokeStatus.SETTING_ENVIRONMENT,
                context,
                j2eeContext,
                ex
            );
        }

        // Stage 8 injects into the bean instance and then into each of the context's interceptors,
        // all with the false flag. If any injection fails, the rest are skipped and __undo starts
        // by calling unset(); the injection itself is not reversed.
        try {
            // ディペンデンシ・インジェクション・サービス・インターセプタの呼び出し
            // Bean インスタンス, EJBContext のフィールドに DI オブジェクトを設定
            // EJBContext における setter に値を代入
            super.ejbContainer.diManager.inject(j2eeContext.ejb, ejbCtx, false);

            // 各インターセプタにも DI オブジェクトを設定
            for (Object eachInterceptor : ejbCtx.interceptors) {
                super.ejbContainer.diManager.inject(eachInterceptor, ejbCtx, false);
            }
        }
        catch (Throwable ex) {
            ExceptionLog.putCatchTrace("Throwable", ex, SLSessionLocalObjectBase.class.getName() + ".__preinvoke", "com/elbelio/software/ejb/ejb/SLSessionLocalObjectBase.java", 313);
            __undo(
                EJBServantBase.PreinvokeStatus.INJECTING_DEPENDENCY,
                context,
                j2eeContext,
                ex
            );
        }

        //--------------------------------
        //クライアントの CallerPrincipal を設定
        //--------------------------------
        try {
            // Stage 9: login sets the caller principal. Its failure is undone the same way as an
            // injection failure, with no logout because login did not complete.
            super.ejbContainer.securityManager.login(j2eeContext);
        }
        catch (Throwable ex) {
            ExceptionLog.putCatchTrace("Throwable", ex, SLSessionLocalObjectBase.class.getName() + ".__preinvoke", "com/elbelio/software/ejb/ejb/SLSessionLocalObjectBase.java", 323);
            __undo(
                EJBServantBase.PreinvokeStatus.AUTHORIZING_CLIENT,
                context,
                j2eeContext,
                ex
            );
        }

        // Stage 10: begin is the last stage that can be undone; if it fails, __undo calls
        // complete() and logout() before the shared rollback chain.
        try {
            // トランザクション・マネージャ・インターセプタの呼び出し
            super.ejbContainer.transactionManager.begin(j2eeContext);
        }
        catch (Throwable ex) {
            ExceptionLog.putCatchTrace("Throwable", ex, SLSessionLocalObjectBase.class.getName() + ".__preinvoke", "com/elbelio/software/ejb/ejb/SLSessionLocalObjectBase.java", 333);
            __undo(
                EJBServantBase.PreinvokeStatus.BEGINNING_TRANSACTION,
                context,
                j2eeContext,
                ex
            );
        }

        //----------------------
        //処理時間計測を開始
        //----------------------
        if (MonitorEnv.ENABLE_MONITER) {
            // Monitoring starts only after every stage has succeeded, and __postinvoke stops it
            // before anything else, so the measured span lies between the end of this method and
            // the start of __postinvoke.
            super.ejbContainer.thdMgr.startMonitor();
        }

        // The caller must pass this same J2EEContext to __postinvoke, which reads moduleContext,
        // methodContext and exception from it to unwind the stages.
        return j2eeContext;
    }


    /**
     * 前処理で発生した例外を、適切に処理します。
     * 失敗した処理より前に完了していた処理を逆順に取り消し、
     * 例外を送出します。
     * 
     * @param  status
     *     EJBServantBase  ステータス
     * @param  context
     *     method コンテクスト
     * @param  j2eeContext
     *     j2ee コンテクスト
     * @param  th
     *     発生した例外
     * 
     * @throws  Throwable
     *     処理後の例外
     * 
     */
    @Override
    protected final void __undo(EJBServantBase.PreinvokeStatus status,
                                MethodContext context,
                                J2EEContext j2eeContext,
                                Throwable th)
            throws Throwable {

        // 前処理で発生した例外をログに出力
        if (ERR) {
            // The original failure is logged with its stage before any rollback, so later rollback
            // errors, which are logged separately, cannot hide it.
            EJBLogger.KDJE24854(super.ejbContainer, status, th);
        }

        // Null when the failure happened before stage 5, since the pool-borrow failure passes a
        // null j2eeContext; those cases never reach the pool step that uses ejbCtx.
        EJBContextBase ejbCtx =
            ((null != j2eeContext) ? ((EJBContextBase) j2eeContext.moduleContext) : null);

        // The cases have no break, so each one falls through to the next: a late failure undoes
        // every earlier stage in reverse, and every listed case ends at the toLocal throw under
        // SETTING_SECURITY. For example, BEGINNING_TRANSACTION runs complete, logout, unset, end,
        // toCause, pool release or discard, out and unsetSecurityContext, then throws, while
        // CHECKING_FLOWRATE runs only unsetSecurityContext and throws.
        switch (status) {

        // トランザクション・マネージャ・インタセプタによるエラー
        case BEGINNING_TRANSACTION:
            // Each rollback call is wrapped so that its own failure is only traced and logged; the
            // chain continues, and th, the stage's exception, is the one finally thrown.
            try {
                super.ejbContainer.transactionManager.complete(j2eeContext);
            }
            catch (Throwable ex) {
                ExceptionLog.putCatchTrace("Throwable", ex, SLSessionLocalObjectBase.class.getName() + ".__undo", "com/elbelio/software/ejb/ejb/SLSessionLocalObjectBase.java", 369);
                if (ERR) {
                    EJBLogger.KDJE24855(ex);
                }
            }
            try {
                super.ejbContainer.securityManager.logout(j2eeContext);
            }
            catch (Throwable ex) {
                ExceptionLog.putCatchTrace("Throwable", ex, SLSessionLocalObjectBase.class.getName() + ".__undo", "com/elbelio/software/ejb/ejb/SLSessionLocalObjectBase.java", 373);
                if (ERR) {
                    EJBLogger.KDJE24856(ex);
                }
            }

        // セキュリティ・サービス・サービス・インターセプタ（認証）によるエラー
        case AUTHORIZING_CLIENT:
        // ディペンデンシ・インジェクション・サービス・インターセプタによるエラー
        case INJECTING_DEPENDENCY:
            // Reverses invocationManager.set; reached by failures at injection, login or
            // transaction begin.
            try {
                super.ejbContainer.invocationManager.unset(j2eeContext);
            }
            catch (Throwable ex) {
                ExceptionLog.putCatchTrace("Throwable", ex, SLSessionLocalObjectBase.class.getName() + ".__undo", "com/elbelio/software/ejb/ejb/SLSessionLocalObjectBase.java", 379);
                if (ERR) {
                    EJBLogger.KDJE24857(ex);
                }
            }

        // インボケーション・セットアップ・インターセプタによるエラー
        case SETTING_ENVIRONMENT:
            // Reverses invocationManager.start; entered directly when set() failed, and by
            // fall-through from later stages.
            try {
                super.ejbContainer.invocationManager.end(j2eeContext);
            }
            catch (Throwable ex) {
                ExceptionLog.putCatchTrace("Throwable", ex, SLSessionLocalObjectBase.class.getName() + ".__undo", "com/elbelio/software/ejb/ejb/SLSessionLocalObjectBase.java", 387);
                if (ERR) {
                    EJBLogger.KDJE24858(ex);
                }
            }
            // From this point th holds exceptionManager.toCause(th), so both the system-exception
            // test below and the final toLocal work on the converted value. The two stages whose
            // cases come after this line keep the raw exception.
            th = super.ejbContainer.exceptionManager.toCause(th);

        // インボケーション・マネージャ・インターセプタによるエラー
        case STARTING_INVOCATION:
        // j2ee コンテクストの生成によるエラー
        case CONSTRUCTING_ENVIRONMENT:
            // The pooled context is cleared and returned for reuse only if the failure is not a
            // system exception by exceptionManager's rule; otherwise it is discarded, so that
            // instance is not handed out again.
            try {
                if (!super.ejbContainer.exceptionManager.isSystemException(th)) {
                    ejbCtx.clear();
                    super.ejbContainer.ejbContextPool.release(ejbCtx);
                }
                else {
                    super.ejbContainer.ejbContextPool.discard(ejbCtx);
                }
            }
            catch (Throwable ex) {
                ExceptionLog.putCatchTrace("Throwable", ex, SLSessionLocalObjectBase.class.getName() + ".__undo", "com/elbelio/software/ejb/ejb/SLSessionLocalObjectBase.java", 411);
                if (ERR) {
                    EJBLogger.KDJE24859(ex);
                }
            }

        // エンタープライズ・ビーン・インスタンスのポーリングによるエラー
        case GETTING_EJBCONTEXT:
            // Balances invocationManager.in(); entered directly when borrowing from the pool
            // failed.
            try {
                super.ejbContainer.invocationManager.out();
            }
            catch (Throwable ex) {
                ExceptionLog.putCatchTrace("Throwable", ex, SLSessionLocalObjectBase.class.getName() + ".__undo", "com/elbelio/software/ejb/ejb/SLSessionLocalObjectBase.java", 417);
                if (ERR) {
                    EJBLogger.KDJE24860(ex);
                }
            }

        // インボケーション・フロー・レート・インターセプタによるエラー
        case CHECKING_FLOWRATE:
        // セキュリティ・サービス・サービス・インタセプタ（認可）によるエラー
        case CHECKING_PERMISSION:
            // Removes the security context installed in stage 1; unlike the other rollback steps,
            // its failure is only traced and not logged through EJBLogger.
            try {
                super.ejbContainer.securityManager.unsetSecurityContext(context);
            }
            catch (Throwable ex) {
                ExceptionLog.putCatchTrace("Throwable", ex, SLSessionLocalObjectBase.class.getName() + ".__undo", "com/elbelio/software/ejb/ejb/SLSessionLocalObjectBase.java", 425);
            }

        // セキュリティ・サービス・サービス・インタセプタ（セキュリティ・コンテキスト）
        // によるエラー
        case SETTING_SECURITY:
            // 例外の送出
            throw super.ejbContainer.exceptionManager.toLocal(th);

        default:
        }
    }


    /**
     * 後処理を行います。<br>
     * 
     * @param  context
     *     j2ee コンテクスト
     * 
     * @return
     *     発生した例外
     */
    @Override
    protected final Throwable __postinvoke(J2EEContext context) {

        // 処理時間の測定終了
        if (MonitorEnv.ENABLE_MONITER) {
            // Unwinds __preinvoke in reverse order: monitor, transaction, login, set, start, pool,
            // in(), then the security context. Every step is attempted even if earlier ones fail,
            // and the resulting exception is returned, not thrown.
            super.ejbContainer.thdMgr.stopMonitor();
        }

        // The pooled context comes from the same J2EEContext, so it is the EJBContextBase borrowed
        // in stage 4 of __preinvoke.
        EJBContextBase ejbCtx = (EJBContextBase) context.moduleContext;

        try {
            // トランザクション・マネージャ・インターセプタの呼び出し
            super.ejbContainer.transactionManager.complete(context);
        }
        catch (Throwable ex) {
            ExceptionLog.putCatchTrace("Throwable", ex, SLSessionLocalObjectBase.class.getName() + ".__postinvoke", "com/elbelio/software/ejb/ejb/SLSessionLocalObjectBase.java", 467);
            if (ERR) {
                EJBLogger.KDJE24861(ex);
            }
            // A failure in complete, logout, unset or end overwrites context.exception with its
            // converted cause, so when several fail the last one wins and any exception stored
            // before this method is replaced. For example, if complete and end both fail, only
            // end's cause is returned.
            context.exception = super.ejbContainer.exceptionManager.toCause(ex);
        }

        try {
            // セキュリティ・サービス・インターセプタ（認証）の呼び出し
            super.ejbContainer.securityManager.logout(context);
        }
        catch (Throwable ex) {
            ExceptionLog.putCatchTrace("Throwable", ex, SLSessionLocalObjectBase.class.getName() + ".__postinvoke", "com/elbelio/software/ejb/ejb/SLSessionLocalObjectBase.java", 477);
            if (ERR) {
                EJBLogger.KDJE24862(ex);
            }
            context.exception = super.ejbContainer.exceptionManager.toCause(ex);
        }

        try {
            //インボケーション・セットアップ・インターセプタの呼び出し
            super.ejbContainer.invocationManager.unset(context);
        }
        catch (Throwable ex) {
            ExceptionLog.putCatchTrace("Throwable", ex, SLSessionLocalObjectBase.class.getName() + ".__postinvoke", "com/elbelio/software/ejb/ejb/SLSessionLocalObjectBase.java", 487);
            if (ERR) {
                EJBLogger.KDJE24863(ex);
            }
            context.exception = super.ejbContainer.exceptionManager.toCause(ex);
        }

        try {
            // インボケーション・マネージャ・インターセプタの返却
            super.ejbContainer.invocationManager.end(context);
        }
        catch (Throwable ex) {
            ExceptionLog.putCatchTrace("Throwable", ex, SLSessionLocalObjectBase.class.getName() + ".__postinvoke", "com/elbelio/software/ejb/ejb/SLSessionLocalObjectBase.java", 497);
            if (ERR) {
                EJBLogger.KDJE24864(ex);
            }
            context.exception = super.ejbContainer.exceptionManager.toCause(ex);
        }

        // methodContext and the pending exception are read before the pool step, because clear()
        // and release hand the context that owns this J2EEContext back for reuse.
        MethodContext methodContext = context.methodContext;
        Throwable thrown = context.exception;
        // Clearing the field keeps a reused pooled context from carrying this call's exception
        // into the next call.
        context.exception = null;

        // With no system exception, transaction state is cleared only when EJBContainer.CLEANABLE
        // is set, and the context is cleared and returned to the pool. With a system exception,
        // transaction state is always cleared and the context is discarded. A failure here is
        // logged but does not change the returned exception.
        try {
            // エンタープライズ・ビーン・インスタンス・ポーリング・インターセプタの返却
            if (!super.ejbContainer.exceptionManager.isSystemException(thrown)) {
                if (EJBContainer.CLEANABLE) {
                    super.ejbContainer.transactionManager.clear(context);
                }
                ejbCtx.clear();
                super.ejbContainer.ejbContextPool.release(ejbCtx);
            }
            else {
                super.ejbContainer.transactionManager.clear(context);
                super.ejbContainer.ejbContextPool.discard(ejbCtx);
            }
        }
        catch (Throwable ex) {
            ExceptionLog.putCatchTrace("Throwable", ex, SLSessionLocalObjectBase.class.getName() + ".__postinvoke", "com/elbelio/software/ejb/ejb/SLSessionLocalObjectBase.java", 520);
            if (ERR) {
                EJBLogger.KDJE24865(ex);
            }
        }

        // Balances the in() of stage 3; it runs after the pool step, mirroring the order in which
        // __preinvoke acquired them.
        try {
            // インボケーション・フロー・レート・インターセプタの返却
            super.ejbContainer.invocationManager.out();
        }
        catch (Throwable ex) {
            ExceptionLog.putCatchTrace("Throwable", ex, SLSessionLocalObjectBase.class.getName() + ".__postinvoke", "com/elbelio/software/ejb/ejb/SLSessionLocalObjectBase.java", 530);
            if (ERR) {
                EJBLogger.KDJE24866(ex);
            }
        }

        // Last step, undoing stage 1 with the methodContext saved above, and its failure is only
        // traced. After it, the pending exception, if any, is converted by toLocal and returned;
        // null means the call succeeded.
        try {
            // セキュリティ・サービス・サービス・インタセプタ（セキュリティ・コンテキスト）
            // のポーリング
            super.ejbContainer.securityManager.unsetSecurityContext(methodContext);
        }
        catch (Throwable th) {
            ExceptionLog.putCatchTrace("Throwable", th, SLSessionLocalObjectBase.class.getName() + ".__postinvoke", "com/elbelio/software/ejb/ejb/SLSessionLocalObjectBase.java", 540);
        }

        // 例外の送出 (_postinvoke)
        return (null != thrown) ? super.ejbContainer.exceptionManager.toLocal(thrown) : null;
    }


    //--------------------
    // LogOutput Methods
    //--------------------

    /**
     * クライアントからの EJBLocalObject#remove() 呼び出しをログ出力します。<br>
     */
    protected final void __logRemove() {
        // Every log helper wraps its work in a try that catches Throwable and writes KDJE24580-E
        // with the failed message id and the error text, so faults while building or writing an
        // entry are reported instead of propagated.
        if (INF) {
            try {
                String debug = "";
                // With DBG on, the detail string starts with ':' and lists key=value pairs. For an
                // ejbLocalObjectClassName of "Foo" it contains
                // "EJBLocalObjectImplClassName=FooEJBLocalImpl," followed by this object's
                // toString().
                if (DBG) {
                    debug +=
                        ":" +
                        "EnterpriseBeanType=STATELESS Session Bean," +
                        "EJBLocalObjectImplClassName=" +
                        super.ejbContainer.ejbLocalObjectClassName + "EJBLocalImpl" + "," +
                        "EJBLocalObject=" +
                        toString();
                }
                LogOutput.maintenanceLogInformation(
                    "KDJE24566-I",
                    new String[] {
                        super.ejbContainer.ejbLocalObjectClassName,
                        debug
                    }
                );
            }
            catch (Throwable ex) {
                LogOutput.maintenanceLogError(
                    "KDJE24580-E",
                    new String[] { "KDJE24566-I", ex.toString() }
                );
            }
        }
    }


    /**
     * クライアントからの EJBLocalObject#remove() 呼び出し終了をログ出力します。<br>
     */
    protected final void __logPostRemove() {
        if (INF) {
            try {
                // Takes no inserts, unlike the entry message, which names the class.
                LogOutput.maintenanceLogInformation(
                    "KDJE24567-I"
                );
            }
            catch (Throwable ex) {
                LogOutput.maintenanceLogError(
                    "KDJE24580-E",
                    new String[] { "KDJE24567-I", ex.toString() }
                );
            }
        }
    }


    /**
     * 例外を編集してログ出力します。<br>
     * 
     * @param  th
     *     例外
     */
    protected final void __logRemoveThrowable(Throwable th) {
        // Gated on ERR rather than INF, so remove failures are logged even when INF is off.
        if (ERR) {
            try {
                LogOutput.maintenanceLogError(
                    "KDJE24568-E",
                    new String[] {
                        super.ejbContainer.ejbLocalObjectClassName,
                        th.toString()
                    }
                );
            }
            catch (Throwable ex) {
                LogOutput.maintenanceLogError(
                    "KDJE24580-E",
                    new String[] { "KDJE24568-E", ex.toString() }
                );
            }
        }
    }


    /**
     * クライアントのメソッド呼び出しをログ出力します。<br>
     * 
     * @param  type
     *     インタフェースの型。
     * @param  id
     *     メソッドの Id。
     */
    protected final void __logMethod(MethodContext.InterfaceType type,
                                     int id) {
        if (INF) {
            try {
                // The method is resolved again from type and id through methodManager. If that
                // lookup fails or yields no method, the resulting exception is caught and reported
                // as KDJE24580-E.
                Method method =
                    super.ejbContainer.methodManager.getMethodContext(type, id).method;
                String debug = "";
                if (DBG) {
                    debug +=
                        ":" +
                        "EnterpriseBeanType=STATELESS Session Bean," +
                        "EJBLocalObjectImplClassName=" +
                        super.ejbContainer.ejbLocalObjectClassName + "EJBLocalImpl" + "," +
                        "EJBLocalObject=" +
                        toString();
                }
                // The inserts are the local object class name, the method name, the parameter type
                // names built by Util, and the optional debug text.
                LogOutput.maintenanceLogInformation(
                    "KDJE24569-I",
                    new String[] {
                        super.ejbContainer.ejbLocalObjectClassName,
                        method.getName(),
                        Util.getParameterTypeNames(method.getParameterTypes()),
                        debug
                    }
                );
            }
            catch (Throwable ex) {
                LogOutput.maintenanceLogError(
                    "KDJE24580-E",
                    new String[] { "KDJE24569-I", ex.toString() }
                );
            }
        }
    }


    /**
     * クライアントのメソッド呼び出しの終了をログ出力します。<br>
     * 
     * @param  type
     *     インタフェースの型。
     * @param  id
     *     メソッドの Id。
     */
    protected final void __logPostMethod(MethodContext.InterfaceType type,
                                         int id) {
        if (INF) {
            try {
                Method method =
                    super.ejbContainer.methodManager.getMethodContext(type, id).method;
                String debug = "";
                if (DBG) {
                    // ReturnType uses Class.getName, so a void method shows "void" and an int[]
                    // result shows "[I".
                    String type2Name = "null";
                    if (null != method.getReturnType()) {
                        type2Name = method.getReturnType().getName();
                    }
                    debug +=
                        ":" +
                        "EJBLocalObject=" +
                        toString() + "," +
                        "ReturnType=" +
                        type2Name;
                }
                LogOutput.maintenanceLogInformation(
                    "KDJE24570-I",
                    new String[] {
                        super.ejbContainer.ejbLocalObjectClassName,
                        method.getName(),
                        Util.getParameterTypeNames(method.getParameterTypes()),
                        debug
                    }
                );
            }
            catch (Throwable ex) {
                LogOutput.maintenanceLogError(
                    "KDJE24580-E",
                    new String[] { "KDJE24570-I", ex.toString() }
                );
            }
        }
    }


    /**
     * 実行中に発生した例外をログ出力します。<br>
     * 
     * @param  th
     *     例外。
     * @param  type
     *     インタフェースの型。
     * @param  id
     *     メソッドの Id。
     */
    protected final void __logMethodThrowable(Throwable th,
                                              MethodContext.InterfaceType type,
                                              int id) {
        if (ERR) {
            try {
                // Unlike the other method logs, this one is gated on ERR and puts the exception
                // text where the others put debug detail.
                Method method =
                    super.ejbContainer.methodManager.getMethodContext(type, id).method;
                LogOutput.maintenanceLogError(
                    "KDJE24571-E",
                    new String[] {
                        super.ejbContainer.ejbLocalObjectClassName,
                        method.getName(),
                        Util.getParameterTypeNames(method.getParameterTypes()),
                        th.toString()
                    }
                );
            }
            catch (Throwable ex) {
                LogOutput.maintenanceLogError(
                    "KDJE24580-E",
                    new String[] { "KDJE24571-E", ex.toString() }
                );
            }
        }
    }


    /**
     * Bean クラスに対してメソッドを呼び出す前にログ出力します。<br>
     * 
     * @param  context
     *     コンテクスト。
     */
    protected final void __logEjbMethod(J2EEContext context) {
        if (INF) {
            try {
                // Casts moduleContext to SLSessionContextImpl; a context of another type causes a
                // ClassCastException, which the catch below reports instead of logging the entry.
                SLSessionContextImpl ejbLocalCtx =
                    (SLSessionContextImpl) context.moduleContext;
                Method method = context.methodContext.method;
                String debug = "";
                if (DBG) {
                    String strEjb = "null";
                    // context.ejb may be null here; it is shown as "null" rather than causing an
                    // exception.
                    if (null != context.ejb) strEjb = context.ejb.toString();
                    debug +=
                        ":" +
                        "EnterpriseBeanType=STATELESS Session Bean," +
                        "LocalHomeInterfaceClassName=" +
                        ejbLocalCtx.ejbContainer.ejbLocalHomeClassName + "," +
                        "LocalInterfaceClassName=" +
                        ejbLocalCtx.ejbContainer.ejbLocalObjectClassName + "," +
                        "EJBLocalObject=" +
                        toString() + "," +
                        "EnterpriseBean=" +
                        strEjb;
                }
                // Reports ejbClassName from the context's container rather than the local object
                // class, marking the call on the bean instance itself.
                LogOutput.maintenanceLogInformation(
                    "KDJE24572-I",
                    new String[] {
                        ejbLocalCtx.ejbContainer.ejbClassName,
                        method.getName(),
                        Util.getParameterTypeNames(method.getParameterTypes()),
                        debug
                    }
                );
            }
            catch (Throwable ex) {
                LogOutput.maintenanceLogError(
                    "KDJE24580-E",
                    new String[] { "KDJE24572-I", ex.toString() }
                );
            }
        }
    }


    /**
     * Bean クラスに対してメソッドを呼び出した後にログ出力します。<br>
     * 
     * @param  context
     *     コンテクスト。
     */
    protected final void __logPostEjbMethod(J2EEContext context) {
        if (INF) {
            try {
                // Uses the same cast and class name as __logEjbMethod; the DBG detail drops the
                // interface names and keeps only this object and the bean.
                SLSessionContextImpl ejbLocalCtx =
                    (SLSessionContextImpl) context.moduleContext;
                Method method = context.methodContext.method;
                String debug = "";
                if (DBG) {
                    String strEjb = "null";
                    if (null != context.ejb) strEjb = context.ejb.toString();
                    debug +=
                        ":" +
                        "EJBLocalObject=" +
                        toString() + "," +
                        "EnterpriseBean=" +
                        strEjb;
                }
                LogOutput.maintenanceLogInformation(
                    "KDJE24573-I",
                    new String[] {
                        ejbLocalCtx.ejbContainer.ejbClassName,
                        method.getName(),
                        Util.getParameterTypeNames(method.getParameterTypes()),
                        debug
                    }
                );
            }
            catch (Throwable ex) {
                LogOutput.maintenanceLogError(
                    "KDJE24580-E",
                    new String[] { "KDJE24573-I", ex.toString() }
                );
            }
        }
    }
}
