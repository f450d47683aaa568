/*
 * Implements the stateless-session-bean layer of a container's EJB object: it reports its bean
 * kind as a stateless session bean and supplies the hooks that wrap each client call, plus
 * isIdentical, getHandle, removal and call logging. The call hooks share one SLSBContextImpl.
 * __beforeCallCtx takes it from the bean's pool, binds the EJBObject, transaction and thread
 * environment to it, and links the transaction back to it. __beforeCallTX finds it again through
 * transaction.getContext() for the thread-local pre-invoke, and __beforeCallSync and
 * __afterCallSync lock and unlock it. __afterCall maps the outcome, runs post-invoke, discards the
 * context or returns it to the pool, and restores the saved thread environment.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.mbean.TargetStatelessComponent;
import com.elbelio.software.ejb.rmi.StatelessSessionEjbObjectAdapter;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.EJBException;
import javax.ejb.EJBObject;
import javax.ejb.EnterpriseBean;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

import org.omg.CORBA.SystemException;

/**
 * Stateless Session Bean base implementation.
 *
 */
public abstract class SLSBBaseImpl
    extends BBaseImpl
    implements TargetStatelessComponent
{
// Constructor ===============================================================
    /**
     * Default constructor.<P>
     */
    public SLSBBaseImpl() {
        // Leaves the bean unbound; __setBean must attach a StatelessSessionEJBean before __getBean
        // or any call hook can be used.
        super();
    }

    /**
     * Constructor bound to the given bean.<P>
     *
     * @param bean          
     * @throws RemoteException
     */
    public SLSBBaseImpl(StatelessSessionEJBean bean) throws RemoteException {
        // Binds the bean through the base-class constructor, so __getBean later returns this same
        // bean by casting the base bean.
        super(bean);
    }

    /**
     * Entity/Session判定<BR>
     * falseを返却します。セッションビーンです。
     *
     * @return boolean Entity Bean ならtrue, Session Bean ならfalse
     */
    @Override
    protected final boolean __isEntity() {
        // Together with the three checks below, these are fixed answers for the kind of bean: not
        // entity, session, stateless, not stateful. They are final, so no subclass can report
        // another kind.
        return false;
    }

    /**
     * Entity/Session判定<BR>
     * trueを返却します。セッションビーンです。
     *
     * @return boolean Session Bean ならtrue, Entity Bean ならfalse
     */
    @Override
    protected final boolean __isSession() {
        return true;
    }

    /**
     * Stateless Session/Stateful Session判定<BR>
     * trueを返却します。ステートレスです。
     *
     * @return boolean Stateless Session Bean ならtrue, Stateful Session Bean ならfalse
     */
    @Override
    protected final boolean __isStateless() {
        return true;
    }

    /**
     * Stateless Session/Stateful Session判定<BR>
     * falseを返却します。ステートレスです。
     *
     * @return boolean Stateful Session Bean ならtrue, Stateless Session Bean ならfalse
     */
    @Override
    protected final boolean __isStateful() {
        return false;
    }

    /**
     * 基底BeanとしてStatelessSessionEJBeanを返却します。
     *
     * @return StatelessSessionEJBean 基底Bean
     */
    protected final StatelessSessionEJBean __getBean() {
        // The cast relies on the base bean having been set through __setBean or the bean
        // constructor; a base bean of any other type would raise ClassCastException here.
        return (StatelessSessionEJBean)__getBaseBean();
    }

    /**
     * StatelessSessionEJBeanインスタンスを設定します。
     *
     * @param bean StatelessSessionEJBean
     */
    protected final void __setBean(StatelessSessionEJBean bean) {
        __setBaseBean(bean);
    }

    /**
     * プールからコンテキストを取得し、EJBObject、トランザクション、実行環境を設定します。<P>
     * コンテキストの取得に失敗した場合はRemoteExceptionをスローします。
     *
     * @param transaction 取得したトランザクションインスタンス
     * @return SLSBContextImpl 取得したコンテキスト
     * @throws RemoteException コンテキストの取得に失敗した場合
     */
    protected final SLSBContextImpl __beforeCallCtx(ContainerTransaction transaction)
        throws RemoteException {
        // Every failure in taking and binding the context is turned into one RemoteException
        // below; the transaction and environment steps after the try run only once a usable
        // context exists.
        StatelessSessionEJBean bean = __getBean();
        SLSBContextImpl ctx = null;
        try {
            try {
                // Pool failures raised by a bean callback arrive wrapped in
                // EJBCallbackMethodException; the cause is rethrown so the outer handler logs and
                // wraps the underlying exception rather than the wrapper.
                ctx = (SLSBContextImpl)bean.getPool().getInstance();
            } catch (EJBCallbackMethodException cbme) {
                throw (Exception)cbme.getCause();
            }
            // Called for its side effect of marking the context's last access time; the returned
            // bean instance is not used here.
            ctx.getInstance();
            ctx.setEJBObject(bean.getEJBObjectImpl());
            // The EJBLocalObject is bound only when the bean exposes a local view; the EJBObject
            // is bound in every case.
            if (bean.isLocal()) {
                ctx.setEJBLocalObject(__getBean().getEJBLocalObjectImpl());
            }
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception",e,"com.elbelio.software.ejb.server.SLSBBaseImpl.__beforeCallCtx","com/elbelio/software/ejb/server/SLSBBaseImpl.java",80);
            LogOutput.maintenanceLogError("KDJE24419-E",new String[]{ e.toString() });
            // The original exception is kept as the cause, so callers see "invalid context" with
            // the real failure attached.
            throw new RemoteException("invalid context ", e);
        }
        // The link goes both ways so that __beforeCallTX can later find this context through
        // transaction.getContext(); with a null transaction the context simply stores null and no
        // back-link is made.
        ctx.setContainerTransaction(transaction);
        if (null != transaction) {
            transaction.setContext(ctx);
        }
        // The Hashtable returned by EJBThreadLocal.setup is kept on the context; __afterCall reads
        // it back and hands it to EJBThreadLocal.restore in its finally block, whatever the
        // outcome of the call.
        ctx.setSavedEnvironment(EJBThreadLocal.setup(bean, ctx));
        return ctx;
    }

    /**
     * トランザクションにコンテキストが設定されていれば呼び出し前処理を行い、<br>
     * 基底クラスのトランザクション前処理を呼び出します。
     *
     * @param transaction 取得したトランザクションインスタンス
     * @exception Exception 前処理で発生した例外
     */
    @Override
    protected final void __beforeCallTX(ContainerTransaction transaction)
         throws Exception {
         StatelessSessionEJBean bean = __getBean();
         // Pre-invoke runs only when there is a transaction that already carries a context, as set
         // by __beforeCallCtx; the base-class transaction step runs in every case, and always
         // after it.
         EJBContextImpl ctx = (null != transaction) ? transaction.getContext() : null;
         if (null != transaction && null != ctx) {
             EJBThreadLocal.preInvoke(bean, ctx, transaction);
        }
        super.__beforeCallTX(transaction);
    }

    /**
     * コンテキストをロックします。<br>
     * RuntimeException、Errorはそのままスローし、その他の例外は
     * IllegalStateExceptionとしてスローします。
     *
     * @param ctx 対象Context
     * @return boolean 常にtrue
     */
    protected final boolean __beforeCallSync(SLSBContextImpl ctx) {
        // A null context is skipped but still yields true, so the return value never signals
        // failure; failures leave only as exceptions.
        try {
            if (null != ctx){
                ctx.lock();
            }
            return true;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException",e,"com.elbelio.software.ejb.server.SLSBBaseImpl.__beforeCallSync","com/elbelio/software/ejb/server/SLSBBaseImpl.java",111);
            LogOutput.maintenanceLogError("KDJE24420-E",new String[]{ e.toString() });
            throw e;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error",error,"com.elbelio.software.ejb.server.SLSBBaseImpl.__beforeCallSync","com/elbelio/software/ejb/server/SLSBBaseImpl.java",116);
            LogOutput.maintenanceLogError("KDJE24421-E",new String[]{ error.toString() });
            throw error;
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable",t,"com.elbelio.software.ejb.server.SLSBBaseImpl.__beforeCallSync","com/elbelio/software/ejb/server/SLSBBaseImpl.java",121);
            LogOutput.maintenanceLogError("KDJE24422-E",new String[]{ t.toString() });
            // Any other Throwable, such as a checked exception from lock, is wrapped in
            // IllegalStateException with the original as cause, which keeps the method free of a
            // throws clause.
            throw (IllegalStateException)new IllegalStateException(
                "Unexpected error occurred at invocation lock").initCause(t);
        }
    }

    /**
     * doUnlockがtrueならコンテキストのロックを解除します。<br>
     * 例外発生なし。
     *
     * @param ctx 対象Context
     * @param doUnlock アンロックする場合true
     */
    protected final void __afterCallSync(SLSBContextImpl ctx, boolean doUnlock) {
        // Unlock happens only for a non-null context with doUnlock true; any Throwable from unlock
        // is traced and swallowed, so the caller's cleanup carries on.
        try {
            if (null != ctx  &&  doUnlock){
                ctx.unlock();
            }
        } catch (Throwable throwable) {
            ExceptionLog.putCatchTrace("Throwable",throwable,"com.elbelio.software.ejb.server.SLSBBaseImpl.__afterCallSync","com/elbelio/software/ejb/server/SLSBBaseImpl.java",135);
        }
    }

    /**
     * メソッド呼び出し後の処理を行います。<P>
     * remove呼び出しの場合はEJBObjectを非活性化します。transactionが
     * nullだった場合は発生した例外のmapExceptionのみ行います。<br>
     * その後、コンテキストをプールに返却または破棄し、保存した実行環境を復元します。
     *
     * @param transaction 取得したトランザクションインスタンス
     * @param throwable メソッド呼び出しで発生した例外
     * @param doRemove remove呼び出しの場合はtrue
     * @param ctx 取得したコンテキスト
     * @return Exception FW部で処理されるべき例外
     */
    protected final Exception __afterCall(ContainerTransaction transaction,
                                          Throwable throwable,
                                          boolean doRemove,
                                          SLSBContextImpl ctx) {
        // Outcome precedence is: the mapped call exception, then a failed removal, then a
        // post-invoke failure, and the first non-null one is returned. For example, a successful
        // call with doRemove true whose __removeBean throws RemoveException returns that
        // RemoveException, and the pool step below sees the same value.
        Hashtable savedEnvironment = null;
        Exception target = null;
        Exception removeException = null;
        try {
            if (null != ctx) {
                // The saved environment is read first, so the finally block can restore the thread
                // environment even if every later step throws.
                savedEnvironment = ctx.getSavedEnvironment();
            }
            try {
                // 例外が発生しておらずremoveコールなら
                if (null == throwable && doRemove) {
                    __removeBean();
                }
            } catch (Exception e) {
                // A removal failure does not abort the method; the transaction and pool handling
                // below still run.
                ExceptionLog.putCatchTrace("Exception",e,"com.elbelio.software.ejb.server.SLSBBaseImpl.__afterCall","com/elbelio/software/ejb/server/SLSBBaseImpl.java",156);
                LogOutput.maintenanceLogError("KDJE24423-E",new String[]{ e.toString() });
                // The failure is kept and reported after the transaction completion and the pool
                // handling below.
                removeException = e;
            }
            StatelessSessionEJBean bean = __getBean();
            if (transaction == null) {
                // Without a transaction only exception mapping is done before the pool handling.
                target = __mapException(throwable, bean);
            } else {
                // With a transaction, exception mapping is delegated to the base-class
                // __afterCall, which is given false as its third argument rather than doRemove.
                target = super.__afterCall(transaction, throwable, false);
            }
            // A removal failure surfaces only when the call itself produced no mapped exception.
            if (null == target) {
                target = removeException;
            }
            if (null != transaction && null != ctx) {
                // The outcome sits on the context only for the duration of postInvoke and is
                // cleared right after, so a context returned to the pool does not carry it into
                // its next call.
                ctx.setException(target);
                try {
                    EJBThreadLocal.postInvoke(bean, transaction);
                } catch (Exception e) {
                    ExceptionLog.putCatchTrace("Exception",e,"com.elbelio.software.ejb.server.SLSBBaseImpl.__afterCall","com/elbelio/software/ejb/server/SLSBBaseImpl.java",173);
                    LogOutput.maintenanceLogError("KDJE24424-E",new String[]{ e.toString() });
                    // A postInvoke failure becomes the result only if no earlier step produced
                    // one.
                    target = null == target ? e : target;
                }
                ctx.setException(null);
            }
            if (null != ctx) {
                // A context whose outcome is RemoteException, CORBA SystemException or
                // EJBException is discarded instead of reused. Any other outcome, including null
                // or an application exception, has the context cleared and released back to the
                // pool.
                if (target instanceof RemoteException ||
                    target instanceof SystemException ||
                    target instanceof EJBException) {
                    // コンテキストを破棄する
                    bean.getPool().discardInstance(ctx);
                } else {
                    // autoCloseを指定しているなら
                    if (inactiveAutoClose) {
                        // このビーンがopenしているコネクションを閉じる
                        ctx.closeAllBeanOpenedConnection();
                    }
                    // clear() runs before releaseInstance, so the context reaches the pool without
                    // this call's state.
                    ctx.clear();
                    // ビーンのインスタンスをプールに返却
                    bean.getPool().releaseInstance(ctx);
                } 
            }
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable",t,"com.elbelio.software.ejb.server.SLSBBaseImpl.__afterCall","com/elbelio/software/ejb/server/SLSBBaseImpl.java",194);
            LogOutput.maintenanceLogError("KDJE24425-E",new String[]{ t.toString() });
            // An unexpected Throwable is returned rather than thrown: the earlier outcome if one
            // was set, otherwise the Throwable itself if it is an Exception, or a RuntimeException
            // wrapping it if it is an Error.
            if (null == target) {
                return  t instanceof Exception ?
                    (Exception)t : (Exception)new RuntimeException("Unexpected Throwable ", t);
            }
            return target;
        } finally {
            if (null != savedEnvironment) {
                // Runs on every path, including the early returns from the catch block above, so
                // the thread never keeps this call's environment.
                EJBThreadLocal.restore(savedEnvironment);
            }
        }
        return  target;
    }

    /**
     * EJBObjectを比較します。<P>
     * 渡されたEJBObjectのEJBHomeがこのEJBObjectのEJBHomeと等しい場合、trueを返却します。
     *
     * @param obj 比較対象のEJBObject
     * @return boolean trueなら同じ、falseなら違う
     */
    @Override
    public final boolean isIdentical(EJBObject obj) throws RemoteException {
        // Each logging block checks the level first and catches every Throwable from building the
        // message, so a logging failure goes to logLoggingError and never changes the result.
        if( LogUtils.logInformationEnabled() ) {
        try {
            String parameterTypes = Util.getRemoteInterfaceClassName(__getBaseBean());
            String message = "Client call " + parameterTypes + ".isIdentical(javax.ejb.EJBObject).";
            if( LogUtils.logDebugEnabled() ) {
                // The EJBObjectImplClassName in debug output is built by appending EJBImpl to the
                // remote interface name, not read from this object's class.
                message += "EnterpriseBeanType=STATELESS Session Bean,EJBObjectImplClassName=" + parameterTypes  + "EJBImpl" + ",EJBObject=" + toString();
            }
            LogUtils.logInformation( this, "KDJE23233-I", message );
            } catch(Throwable __t) {
                LogUtils.logLoggingError( this, "KDJE23233-I", __t );
            }
        }
        // A null argument yields false without any remote call on it.
        if( null == obj) {
            return false;
        }
        // Identity rests only on equal EJBHome objects, in line with the EJB rule that all
        // stateless session objects of one home are identical; no per-instance state is compared.
        boolean identification = 
            obj.getEJBHome().equals(getEJBHome());
        if( LogUtils.logInformationEnabled() ) {
            try {
                String message = "Container compare this EJBHome with another EJBHome of specified EJBObject, and Container return EJBObject identification(identical or not).";
                if (LogUtils.logDebugEnabled()) {
                    message += ":Identification=" + String.valueOf(identification);
                }
                LogUtils.logInformation(this, "KDJE23234-I", message);
            } catch(Throwable __t) {
                LogUtils.logLoggingError( this, "KDJE23234-I", __t );
            }
        }
        return identification;
    }

    /**
     * このEJBObjectのHandleを返却します。<P>
     * スタブ化に失敗した場合はRemoteExceptionをスローします。
     *
     * @return Handle
     * @exception RemoteException
     */
    @Override
    public final Handle getHandle() throws RemoteException {
        if( LogUtils.logInformationEnabled() ) {
        try {
            // Same logging pattern as isIdentical, except that the debug text reports the bean
            // type through Util.getEnterpriseBeanType instead of a fixed label.
            String parameterTypes = Util.getRemoteInterfaceClassName(__getBaseBean());
            String message = "Client call " + parameterTypes + ".getHandle().";
            if( LogUtils.logDebugEnabled() ) {
                message += ":EnterpriseBeanType=" + Util.getEnterpriseBeanType(__getBaseBean()) + ",EJBObjectImplClassName=" + parameterTypes + "EJBImpl" + ",EJBObject=" + toString();
            }
            LogUtils.logInformation( this, "KDJE23208-I", message );
        } catch(Throwable __t) {
            LogUtils.logLoggingError( this, "KDJE23208-I", __t );
        }
        }
        try {
            // The handle wraps the stub that the bean's object adapter produces for this object,
            // not this object itself, so a client can reach the bean again through it.
            EJBObject eo = (EJBObject)__getBaseBean().getObjectAdapter().toStub(this);
            HandleImpl handle = new HandleImpl(eo);
            if( LogUtils.logInformationEnabled() ) {
                try {
                    String message = "Container return new Handle.";
                    if (LogUtils.logDebugEnabled()) {
                        message += ":Handle=" + (null == handle ? "null" : handle.toString());
                    }
                    LogUtils.logInformation(this, "KDJE23209-I", message);
                } catch(Throwable __t) {
                    LogUtils.logLoggingError( this, "KDJE23209-I", __t );
                }
            }
            return handle;
        } catch (Exception e) {
            // Any failure in stub creation or handle construction is logged at error level and
            // reported to the client as RemoteException carrying the original cause.
            ExceptionLog.putCatchTrace("Exception",e,"com.elbelio.software.ejb.server.SLSBBaseImpl.getHandle","com/elbelio/software/ejb/server/SLSBBaseImpl.java",292);
            if( LogUtils.logErrorEnabled() ) {
                try {
                    LogUtils.logError(this, "KDJE23210-E",
                                       "Container caught Exception in " +
                                        Util.getRemoteInterfaceClassName(__getBaseBean()) +
                                        ".getHandle()." + "Container failed Handle stubilization." +
                                        ":Exception=" + e.toString());
                } catch(Throwable __t) {
                    LogUtils.logLoggingError( this, "KDJE23210-E", __t );
                }
            }
            throw new RemoteException("getHandle failed ", e);
        }
    }

    /**
     * 自らをUnExport（非活性化）します。<br>
     *
     * @exception RemoteException　通信に関わる例外
     * @exception RemoveException remove時に発生した例外
     */
    public synchronized final void __removeBean() throws RemoteException, RemoveException {
        // Synchronized on this object, so concurrent removals of the same EJBObject run one after
        // another; __afterCall calls this after a successful remove call.
        if( LogUtils.logInformationEnabled() ) {
        try {
            String message = "Container unexport(deactivate) EJBObject.[Internal]";
            if( LogUtils.logDebugEnabled() ) {
                message += ":EJBObject=" + toString();
            }
            LogUtils.logInformation( this, "KDJE23180-I", message );
        } catch(Throwable __t) {
            LogUtils.logLoggingError( this, "KDJE23180-I", __t );
        }
        }
        ( (StatelessSessionEjbObjectAdapter)__getBean().getObjectAdapter() ).deactivate(this);
        if( LogUtils.logInformationEnabled() ) {
        try {
            LogUtils.logInformation( this, "KDJE23181-I", "Container unexported(deactivated) EJBObject.[Internal]" );
        } catch(Throwable __t) {
            LogUtils.logLoggingError( this, "KDJE23181-I", __t );
        }
        }
    }

    /**
     * ロギング用メソッド（remove()のログ出力）<P>
     *
     */
    protected final void __logRemove() {
        // Log-only helper for the start of remove(); it has no effect on the removal itself, and
        // logging failures are reported, not thrown.
        if( LogUtils.logInformationEnabled() ) {
        try {
            String parameterTypes = Util.getRemoteInterfaceClassName(__getBaseBean());
            String message = "Client call " + parameterTypes + ".remove().";
            if( LogUtils.logDebugEnabled() ) {
                message += ":EnterpriseBeanType=STATELESS Session Bean,EJBObjectImplClassName=" + parameterTypes + "EJBImpl" + ",EJBObject=" + toString();
            }
            LogUtils.logInformation( this, "KDJE23168-I", message );
        } catch(Throwable __t) {
            LogUtils.logLoggingError( this, "KDJE23168-I", __t );
        }
        }
    }

    /**
     * ロギング用メソッド（remove終了のログ出力）<P>
     *
     */
    protected final void __logPostRemove() {
        // Logs the end of remove() at information level with no debug detail.
        if( LogUtils.logInformationEnabled() ) {
        try {
            LogUtils.logInformation( this, "KDJE23169-I", "Container removed EJBObject and Remote(Stub)." );
        } catch(Throwable __t) {
            LogUtils.logLoggingError( this, "KDJE23169-I", __t );
        }
        }
    }

    /**
     * ロギング用メソッド（remove時のthrowableのログ出力）<P>
     *
     * @param t 捕捉したthrowable
     */
    protected final void __logRemoveThrowable(Throwable t) {
        // Error-level logging is gated by logErrorEnabled, separately from the information-level
        // checks used by the other helpers.
        if( LogUtils.logErrorEnabled() ) {
        try {
            LogUtils.logError( this, "KDJE23170-E", "Container caught Throwable in " + Util.getRemoteInterfaceClassName(__getBaseBean()) + ".remove()." + ":Throwable=" + t.toString() );
        } catch(Throwable __t) {
            LogUtils.logLoggingError( this, "KDJE23170-E", __t );
        }
        }
    }

    /**
     * ロギング用メソッド（各メソッド呼び出し(開始)ログ出力）<P>
     *
     * @param methodName メソッド名
     * @param parameterTypes 渡しパラメータクラス配列
     */
    protected final void __logMethod(String methodName, java.lang.Class[] parameterTypes) {
        // The message names the remote interface, the method and the parameter type names as
        // formatted by Util.getParameterTypeNames; the debug suffix adds the bean kind and this
        // object's string form.
        if (LogUtils.logInformationEnabled()) {
            try {
                String rt = Util.getRemoteInterfaceClassName(__getBaseBean());
                String message = "Client call " + rt + "." + methodName +
                                 "(" + Util.getParameterTypeNames(parameterTypes) + ").";
                if (LogUtils.logDebugEnabled()) {
                    message += ":EnterpriseBeanType=STATELESS Session Bean,EJBObjectImplClassName=" + rt + "EJBImpl" + ",EJBObject=" +
                            toString();
                }
                LogUtils.logInformation(this, "KDJE23140-I", message);
            } catch(Throwable __t) {
                LogUtils.logLoggingError( this, "KDJE23140-I", __t );
            }
        }
    }

    /**
     * ロギング用メソッド（各メソッド呼び出し(終了)ログ出力）<P>
     *
     * @param methodName メソッド名
     * @param parameterTypes 渡しパラメータクラス配列
     * @param returnType 返却パラメータクラス
     */
    protected final void __logPostMethod(String methodName, java.lang.Class[] parameterTypes, java.lang.Class returnType) {
        if( LogUtils.logInformationEnabled() ) {
            try {
                String message = "Container return Value of " + Util.getRemoteInterfaceClassName(__getBaseBean()) + "." +
                                 methodName + "(" + Util.getParameterTypeNames(parameterTypes) + ") invocation.";
                if (LogUtils.logDebugEnabled()) {
                    // A null returnType is printed as the text null rather than causing a
                    // NullPointerException inside the logging.
                    message += ":EJBObject=" + toString() + ",ReturnType=" +
                               (null == returnType ? "null" : returnType.getName());
                }
                LogUtils.logInformation(this, "KDJE23141-I", message);
            } catch(Throwable __t) {
                LogUtils.logLoggingError( this, "KDJE23141-I", __t );
            }
        }
    }

    /**
     * ロギング用メソッド（throwableのログ出力）<P>
     *
     * @param methodName メソッド名
     * @param parameterTypes 渡しパラメータクラス配列
     * @param t 捕捉したthrowable
     */
    protected final void __logMethodThrowable(String methodName, java.lang.Class[] parameterTypes, Throwable t) {
        // The Throwable is only logged here; the helper neither maps nor rethrows it.
        if( LogUtils.logErrorEnabled() ) {
            try {
                LogUtils.logError(this, "KDJE23142-E",
                                   "Container caught Throwable in " +
                                    Util.getRemoteInterfaceClassName(__getBaseBean()) + "." + methodName +
                                    "(" + Util.getParameterTypeNames(parameterTypes) + ")." +
                                    ":Throwable=" + t.toString());
            } catch(Throwable __t) {
                LogUtils.logLoggingError( this, "KDJE23142-E", __t );
            }
        }
    }

    /**
     * ロギング用メソッド（ビーンのコールバック呼び出し(開始)ログ出力）<P>
     *
     * @param methodName メソッド名
     * @param parameterTypes 渡しパラメータクラス配列
     * @param bean EnterpriseBean
     */
    protected final void __logEjbMethod(String methodName, java.lang.Class[] parameterTypes, EnterpriseBean bean) {
        if (LogUtils.logInformationEnabled()) {
            try {
                // Callback logging names the bean implementation class rather than the remote
                // interface, because these entries describe calls from the container into the
                // bean.
                String message = "Container call back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + "." +
                                 methodName + "(" + Util.getParameterTypeNames(parameterTypes) + ").";
                if (LogUtils.logDebugEnabled()) {
                    // A null bean prints as null, so logging a callback before an instance exists
                    // does not fail.
                    message +=
                        ":EnterpriseBeanType=STATELESS Session Bean,HomeInterfaceClassName=" +
                        Util.getHomeInterfaceClassName(__getBaseBean()) +
                        ",RemoteInterfaceClassName=" +
                        Util.getRemoteInterfaceClassName(__getBaseBean()) +
                        ",EJBObject=" + toString() + ",EnterpriseBean=" +
                        (null == bean ? "null" : bean.toString());
                }
                LogUtils.logInformation(this, "KDJE23490-I", message);
            } catch(Throwable __t) {
                LogUtils.logLoggingError( this, "KDJE23490-I", __t );
            }
        }
    }

    /**
     * ロギング用メソッド（ビーンのコールバック呼び出し終了ログ出力）<P>
     *
     * @param methodName メソッド名
     * @param parameterTypes 渡しパラメータクラス配列
     * @param bean EnterpriseBean
     */
    protected final void __logPostEjbMethod(String methodName, java.lang.Class[] parameterTypes, EnterpriseBean bean) {
        if( LogUtils.logInformationEnabled() ) {
            try {
                // The closing callback entry adds only this object and the bean instance, not the
                // interface names.
                String message = "Container called back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + "." + methodName +
                                 "(" + Util.getParameterTypeNames(parameterTypes) + ").";
                if (LogUtils.logDebugEnabled()) {
                    message += ":EJBObject=" + toString() +
                                    ",EnterpriseBean=" + (null == bean ? "null" : bean.toString());
                }
                LogUtils.logInformation(this, "KDJE23491-I", message);
            } catch(Throwable __t) {
                LogUtils.logLoggingError( this, "KDJE23491-I", __t );
            }
        }
    }
}
