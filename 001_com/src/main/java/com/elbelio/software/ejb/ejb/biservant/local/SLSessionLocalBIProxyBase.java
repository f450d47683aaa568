/*
 * Runs the container-side setup and teardown around one call made through a stateless session
 * bean's local business interface. __preinvoke performs a fixed sequence of steps: security
 * context, permission check, in(), getting a pooled bean context, reset, start, set, injection,
 * login, transaction begin and an optional monitor. If a step fails, __preinvoke passes __undo a
 * status naming that step. __undo falls through its switch, reverses the steps that already
 * succeeded in reverse order, and rethrows. The j2eeContext returned by __preinvoke must later be
 * handed to __postinvoke, which reverses every step and returns the exception recorded for the
 * call. All steps work on the inherited ejbContainer's managers and its bean context pool.
 */
package com.elbelio.software.ejb.ejb.biservant.local;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.core.EnteringTimeoutException;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.ejb.EJBContainer;
import com.elbelio.software.ejb.ejb.EJBContextBase;
import com.elbelio.software.ejb.ejb.EJBLogger;
import com.elbelio.software.ejb.ejb.EJBServantBase;
import com.elbelio.software.ejb.ejb.util.MessageId;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.monitor.MonitorEnv;
import com.elbelio.software.ejb.server.EJBCallbackMethodException;
import com.elbelio.software.ejb.server.EJBExceptionProcesser;

import java.util.Iterator;

import javax.ejb.EJBAccessException;

/**
 *ステートレスセッションビーンのローカルビジネスインターフェースプロキシの基底実装クラスです。
 *@see com.elbelio.software.ejb.ejb.EJBServant
 **/

public abstract class SLSessionLocalBIProxyBase extends EJBLocalBIProxyBase{
	
    /** 
     * EJBContainerを引数にしてインスタンスを生成します。
     * @param container EJBContainer
     */
    protected SLSessionLocalBIProxyBase(EJBContainer container){
        super(container);
    }

    /**
     * メソッド実行前の準備をします。
     * 本メソッドで何らかの例外が発生した場合は、すでに実行された事前処理に
     * 対して<code>__undo</code>メソッドで取消処理を行います。
     * @param interfaceType インタフェースタイプ
     * @param index メソッドインデックス
     * @return 準備したJ2EEContext
     * @throws Throwable メソッド実行前の準備の途中で発生したエラーを例外として投げます。
     * @see com.elbelio.software.ejb.ejb.EJBServantBase#__undo
     * @see com.elbelio.software.ejb.ejb.EJBServantBase#__postinvoke
     * @see com.elbelio.software.ejb.core.MethodContext.InterfaceType
     **/
    @Override
    protected final J2EEContext __preinvoke(final MethodContext.InterfaceType interfaceType,final int index)throws Throwable{
        // These are declared outside the try blocks so that later steps and each __undo call can
        // see what earlier steps produced. Each stays null until its step succeeds.
        MethodContext methodContext=null;
        J2EEContext j2eeContext=null;
        EJBContextBase ejbContext=null;

        // 閉塞状態であれば, EJBException
        if(ejbContainer.isBlockaded){
            // This check runs before any step, so a closed container rejects the call with nothing
            // to undo.
            EJBExceptionProcesser.throwEJBException("KDJE43130-E", new String[]{ejbContainer.applicationContainer.getApplicationName(),ejbContainer.getEJBName()});
        }

        // Each step has its own try so that __undo learns exactly which step failed. __undo
        // rethrows for every status used here, so a later step never runs after an earlier one
        // fails.
        try{
            methodContext=ejbContainer.methodManager.getMethodContext(interfaceType,index);
            ejbContainer.securityManager.setSecurityContext(methodContext);
        }catch(Throwable ex){
            ExceptionLog.putCatchTrace("Throwable", ex, "com.elbelio.software.ejb.ejb.biservant.local.SLSessionLocalBIProxyBase.__preinvoke", "com/elbelio/software/ejb/ejb/biservant/local/SLSessionLocalBIProxyBase.java", 75);
            __undo(EJBServantBase.PreinvokeStatus.SETTING_SECURITY,null,null,ex);
        }

        try{
            ejbContainer.securityManager.checkPermission(methodContext);
        }catch(Throwable ex){
            ExceptionLog.putCatchTrace("Throwable", ex, "com.elbelio.software.ejb.ejb.biservant.local.SLSessionLocalBIProxyBase.__preinvoke", "com/elbelio/software/ejb/ejb/biservant/local/SLSessionLocalBIProxyBase.java", 83);
            // An IllegalStateException from the permission check is rethrown as an
            // EJBAccessException whose message is the original's toString(). Any other exception
            // is passed on unchanged.
            if(ex instanceof java.lang.IllegalStateException){
                ex=new EJBAccessException(ex.toString());
            }
            __undo(EJBServantBase.PreinvokeStatus.CHECKING_PERMISSION,methodContext,null,ex);
        }

        try{
            // in() is paired with out(). __undo calls out() for GETTING_EJBCONTEXT and every later
            // status, and __postinvoke always calls it.
            ejbContainer.invocationManager.in();
        }catch(Throwable ex){
            ExceptionLog.putCatchTrace("Throwable", ex, "com.elbelio.software.ejb.ejb.biservant.local.SLSessionLocalBIProxyBase.__preinvoke", "com/elbelio/software/ejb/ejb/biservant/local/SLSessionLocalBIProxyBase.java", 94);
            __undo(EJBServantBase.PreinvokeStatus.CHECKING_FLOWRATE,methodContext,null,ex);
        }

        try{
            // The pooled bean context carries its own j2eeContext, and that same object is
            // returned to the caller and later passed to __postinvoke.
            ejbContext=(EJBContextBase)ejbContainer.ejbContextPool.get();
            j2eeContext=ejbContext.j2eeContext;
        }catch(Throwable e){
            Throwable ex=e;
            
            // A callback failure while the pool creates an instance is unwrapped, so the timeout
            // check below sees the real cause.
            if (ex instanceof EJBCallbackMethodException) {
            	ex = ex.getCause();
            }

            // A pool wait timeout is logged with the timeout and wait time when the inherited ERR
            // flag is set. It is then replaced by a new EnteringTimeoutException whose message
            // names the application, the bean and the pool's instanceTimeout.
            if (ex instanceof EnteringTimeoutException  ) {
                if( ERR ){
                    EJBLogger.KDJE24909((((EnteringTimeoutException) ex)).getTimeout(), (((EnteringTimeoutException) ex)).getWaitTime(), ejbContainer.ejbName);
                }
                String message =
                    EJBLogger.KDJE43144(ejbContainer.applicationName,
                                        ejbContainer.ejbName,
                                        ejbContainer.ejbContextPool.instanceTimeout);
                ex = new EnteringTimeoutException(message);
            }
            ExceptionLog.putCatchTrace("Throwable", ex, "com.elbelio.software.ejb.ejb.biservant.local.SLSessionLocalBIProxyBase.__preinvoke", "com/elbelio/software/ejb/ejb/biservant/local/SLSessionLocalBIProxyBase.java", 111);
            __undo(EJBServantBase.PreinvokeStatus.GETTING_EJBCONTEXT,methodContext,null,ex);
        }

        try{
            // From this step on, a pooled context is held. Because of that, __undo from
            // CONSTRUCTING_ENVIRONMENT returns it to the pool or discards it.
            ejbContext.reset(methodContext);
        }catch(Throwable ex){
            ExceptionLog.putCatchTrace("Throwable", ex, "com.elbelio.software.ejb.ejb.biservant.local.SLSessionLocalBIProxyBase.__preinvoke", "com/elbelio/software/ejb/ejb/biservant/local/SLSessionLocalBIProxyBase.java", 119);
            __undo(EJBServantBase.PreinvokeStatus.CONSTRUCTING_ENVIRONMENT,methodContext,j2eeContext,ex);
        }

        try{
            // start comes before set. __undo and __postinvoke reverse them in the opposite order,
            // unset first and then end.
            ejbContainer.invocationManager.start(j2eeContext);
        }catch(Throwable ex){
            ExceptionLog.putCatchTrace("Throwable", ex, "com.elbelio.software.ejb.ejb.biservant.local.SLSessionLocalBIProxyBase.__preinvoke", "com/elbelio/software/ejb/ejb/biservant/local/SLSessionLocalBIProxyBase.java", 127);
            __undo(EJBServantBase.PreinvokeStatus.STARTING_INVOCATION,methodContext,j2eeContext,ex);
        }

        try{
            ejbContainer.invocationManager.set(j2eeContext);
        }catch(Throwable ex){
            ExceptionLog.putCatchTrace("Throwable", ex, "com.elbelio.software.ejb.ejb.biservant.local.SLSessionLocalBIProxyBase.__preinvoke", "com/elbelio/software/ejb/ejb/biservant/local/SLSessionLocalBIProxyBase.java", 135);
            __undo(EJBServantBase.PreinvokeStatus.SETTING_ENVIRONMENT,methodContext,j2eeContext,ex);
        }

        try{
            //リソースインジェクション
            ejbContainer.diManager.inject(j2eeContext.ejb, ejbContext, false);
            // The bean instance is injected first, then each interceptor of the context in
            // iteration order. A failure on any of them stops the loop and undoes from
            // INJECTING_DEPENDENCY.
            Iterator it = ejbContext.interceptors.iterator();
            while (it.hasNext()) {
                Object interceptor = it.next();
                ejbContainer.diManager.inject(interceptor, ejbContext, false);
            }
        }catch(Throwable ex){
            ExceptionLog.putCatchTrace("Throwable", ex, "com.elbelio.software.ejb.ejb.biservant.local.SLSessionLocalBIProxyBase.__preinvoke", "com/elbelio/software/ejb/ejb/biservant/local/SLSessionLocalBIProxyBase.java", 150);
            __undo(EJBServantBase.PreinvokeStatus.INJECTING_DEPENDENCY,methodContext,j2eeContext,ex);
        }

        try{
            // Login happens after injection and before the transaction begins. __postinvoke
            // reverses it with logout after completing the transaction.
            ejbContainer.securityManager.login(j2eeContext);
        }catch(Throwable ex){
            ExceptionLog.putCatchTrace("Throwable", ex, "com.elbelio.software.ejb.ejb.biservant.local.SLSessionLocalBIProxyBase.__preinvoke", "com/elbelio/software/ejb/ejb/biservant/local/SLSessionLocalBIProxyBase.java", 159);
            __undo(EJBServantBase.PreinvokeStatus.AUTHORIZING_CLIENT,methodContext,j2eeContext,ex);
        }

        try{
            ejbContainer.transactionManager.begin(j2eeContext);
        }catch(Throwable ex){
            ExceptionLog.putCatchTrace("Throwable", ex, "com.elbelio.software.ejb.ejb.biservant.local.SLSessionLocalBIProxyBase.__preinvoke", "com/elbelio/software/ejb/ejb/biservant/local/SLSessionLocalBIProxyBase.java", 168);
            __undo(EJBServantBase.PreinvokeStatus.BEGINNING_TRANSACTION,methodContext,j2eeContext,ex);
        }

        // The monitor starts only after every step has succeeded, so __undo never has to stop it.
        // __postinvoke stops it first when the same flag is set.
        if(MonitorEnv.ENABLE_MONITER){
            ejbContainer.thdMgr.startMonitor();
        }

        // The caller must pass this context to __postinvoke once the business method finishes.
        return( j2eeContext );
    }

    /**
     * メソッドの実行前処理で発生した例外を取消処理します。
     * 失敗した処理より前に完了した処理を、ここに記述された順番で取り消し、
     * 最後に例外を再スローします。
     * ここでの例外をエラーとはせず、スタックトレースを出力します。
     * @param preinvokeStatus 実行前処理のステータス（PreinvokeStatus）
     * @param methodContext メソッドコンテキスト
     * @param j2eeContext J2EEContext
     * @param ex 実行前処理で発生した例外
     * @throws Throwable 渡された例外
     * @see com.elbelio.software.ejb.ejb.EJBServantBase.PreinvokeStatus
     * @see com.elbelio.software.ejb.ejb.EJBServantBase.UndoStatus
     * @see com.elbelio.software.ejb.ejb.EJBServantBase#__preinvoke
     * @see com.elbelio.software.ejb.core.MethodContext
     * @see com.elbelio.software.ejb.core.J2EEContext
     **/
    @Override
    protected final void __undo(final EJBServantBase.PreinvokeStatus preinvokeStatus, MethodContext methodContext, J2EEContext j2eeContext, Throwable ex)throws Throwable{
        // The failed step is logged before any rollback, so the log shows where setup stopped even
        // if the rollback steps also fail.
        LogOutput.maintenanceLogError(MessageId.KDJE24965E.toString(), new String[]{this.getClass().getName(),preinvokeStatus.toString(),ex.toString()});

        // A context is only available when j2eeContext was passed. That happens from
        // CONSTRUCTING_ENVIRONMENT on, and only those cases reach the pool release or discard
        // below.
        EJBContextBase ejbContext=((null!=j2eeContext)?(EJBContextBase)j2eeContext.moduleContext:null);

        // The cases have no break, so each status runs its own rollback plus every earlier step's
        // rollback. For example, INJECTING_DEPENDENCY runs unset, end, release-or-discard, out and
        // unsetSecurityContext, then throws. This is the reverse of setSecurityContext, in, get,
        // start and set.
        switch(preinvokeStatus){
        // Even when begin itself fails, the transaction is completed and the client logged out.
        // Failures in each rollback step are only logged, so the remaining steps still run and the
        // original exception is what gets rethrown.
        case BEGINNING_TRANSACTION:
            try{
                ejbContainer.transactionManager.complete(j2eeContext);
            }catch(Throwable orgEx){
                ExceptionLog.putCatchTrace("Throwable", orgEx, "com.elbelio.software.ejb.ejb.biservant.local.SLSessionLocalBIProxyBase.__undo", "com/elbelio/software/ejb/ejb/biservant/local/SLSessionLocalBIProxyBase.java", 212);
                LogOutput.maintenanceLogError(MessageId.KDJE24967E.toString(), new String[]{this.getClass().getName(),EJBServantBase.UndoStatus.TRANSACTION_MANAGER_COMPLETE.toString(),ex.toString()});
            }
            try{
                ejbContainer.securityManager.logout(j2eeContext);
            }catch(Throwable orgEx){
                ExceptionLog.putCatchTrace("Throwable", orgEx, "com.elbelio.software.ejb.ejb.biservant.local.SLSessionLocalBIProxyBase.__undo", "com/elbelio/software/ejb/ejb/biservant/local/SLSessionLocalBIProxyBase.java", 219);
                LogOutput.maintenanceLogError(MessageId.KDJE24967E.toString(), new String[]{this.getClass().getName(),EJBServantBase.UndoStatus.SECURITY_MANAGER_LOGOUT.toString(),ex.toString()});
            }
        // Login did not succeed here, so there is no logout; rollback starts with unset.
        case AUTHORIZING_CLIENT:
        // A failed injection leaves the invocation information set, so it is unset here too.
        case INJECTING_DEPENDENCY:
            try{
                ejbContainer.invocationManager.unset(j2eeContext);
            }catch(Throwable orgEx){
                ExceptionLog.putCatchTrace("Throwable", orgEx, "com.elbelio.software.ejb.ejb.biservant.local.SLSessionLocalBIProxyBase.__undo", "com/elbelio/software/ejb/ejb/biservant/local/SLSessionLocalBIProxyBase.java", 229);
                LogOutput.maintenanceLogError(MessageId.KDJE24967E.toString(), new String[]{this.getClass().getName(),EJBServantBase.UndoStatus.INVOCATION_MANAGER_UNSET.toString(),ex.toString()});
            }
        // end reverses invocationManager.start. This case is reached both on its own and by
        // fall-through from every later status.
        case SETTING_ENVIRONMENT:
            try{
                ejbContainer.invocationManager.end(j2eeContext);
            }catch(Throwable orgEx){
                ExceptionLog.putCatchTrace("Throwable", orgEx, "com.elbelio.software.ejb.ejb.biservant.local.SLSessionLocalBIProxyBase.__undo", "com/elbelio/software/ejb/ejb/biservant/local/SLSessionLocalBIProxyBase.java", 241);
                LogOutput.maintenanceLogError(MessageId.KDJE24967E.toString(), new String[]{this.getClass().getName(),EJBServantBase.UndoStatus.INVOCATION_MANAGER_END.toString(),ex.toString()});
            }
            // ex is converted only on this path, so STARTING_INVOCATION and
            // CONSTRUCTING_ENVIRONMENT check and rethrow the exception unchanged.
            ex=ejbContainer.exceptionManager.toCause(ex);
        case STARTING_INVOCATION:
        case CONSTRUCTING_ENVIRONMENT:
            // If the exception counts as a system exception, the context is discarded. Otherwise
            // it is cleared and put back into the pool for reuse.
            boolean systemException=ejbContainer.exceptionManager.isSystemException(ex);
            try{
                if(!systemException){
                    ejbContext.clear();
                    ejbContainer.ejbContextPool.release(ejbContext);
                }else{
                    ejbContainer.ejbContextPool.discard(ejbContext);
                }
            }catch(Throwable orgEx){
                ExceptionLog.putCatchTrace("Throwable", orgEx, "com.elbelio.software.ejb.ejb.biservant.local.SLSessionLocalBIProxyBase.__undo", "com/elbelio/software/ejb/ejb/biservant/local/SLSessionLocalBIProxyBase.java", 262);
                if(!systemException){
                    LogOutput.maintenanceLogError(MessageId.KDJE24967E.toString(), new String[]{this.getClass().getName(),EJBServantBase.UndoStatus.EJB_CONTEXT_POOL_RELEASE.toString(),ex.toString()});
                }else{
                    LogOutput.maintenanceLogError(MessageId.KDJE24967E.toString(), new String[]{this.getClass().getName(),EJBServantBase.UndoStatus.EJB_CONTEXT_POOL_DISCARD.toString(),ex.toString()});
                }
            }
        // The context was never obtained here, so only in() is reversed.
        case GETTING_EJBCONTEXT:
            try{
                ejbContainer.invocationManager.out();
            }catch(Throwable orgEx){
                ExceptionLog.putCatchTrace("Throwable", orgEx, "com.elbelio.software.ejb.ejb.biservant.local.SLSessionLocalBIProxyBase.__undo", "com/elbelio/software/ejb/ejb/biservant/local/SLSessionLocalBIProxyBase.java", 276);
                LogOutput.maintenanceLogError(MessageId.KDJE24967E.toString(), new String[]{this.getClass().getName(),EJBServantBase.UndoStatus.INVOCATION_MANAGER_OUT.toString(),ex.toString()});
            }
        // A failed in() needs no out(), and a failed permission check leaves only the security
        // context to unset. ex is then rethrown.
        case CHECKING_FLOWRATE:
        case CHECKING_PERMISSION:
            try{
                ejbContainer.securityManager.unsetSecurityContext(methodContext);
            }catch(Throwable orgEx){
                ExceptionLog.putCatchTrace("Throwable", orgEx, "com.elbelio.software.ejb.ejb.biservant.local.SLSessionLocalBIProxyBase.__undo", "com/elbelio/software/ejb/ejb/biservant/local/SLSessionLocalBIProxyBase.java", 288);
                LogOutput.maintenanceLogError(MessageId.KDJE24967E.toString(), new String[]{this.getClass().getName(),EJBServantBase.UndoStatus.SECURITY_MANAGER_UNSET_SECURITY_CONTEXT.toString(),ex.toString()});
            }
            throw ex;
        // Nothing was set up before the security context, so the exception is rethrown with no
        // rollback.
        case SETTING_SECURITY:
            throw ex;
        }
    }

    /**
     * メソッドの実行後処理をします。
     * 処理をここに記述された順番で実行します。各処理での例外はエラーログと
     * スタックトレースを出力します。
     * @param j2eeContext J2EEContext
     * @return メソッド実行中に発生した例外。正常終了の場合はnull。
     * @see com.elbelio.software.ejb.ejb.EJBServantBase#__preinvoke
     * @see com.elbelio.software.ejb.ejb.EJBServantBase#__undo
     **/
    @Override
    protected final Throwable __postinvoke(final J2EEContext j2eeContext){
        // The monitor is stopped before anything else, matching its start as the last step of
        // __preinvoke.
        if(MonitorEnv.ENABLE_MONITER){
            ejbContainer.thdMgr.stopMonitor();
        }

        // This is the same pooled context that __preinvoke took, reached back through its
        // j2eeContext.
        EJBContextBase ejbContext=(EJBContextBase)j2eeContext.moduleContext;

        // Each failing step among the next four overwrites j2eeContext.exception with toCause of
        // its own exception. The last failure therefore replaces both earlier ones and any
        // exception the business method left there.
        try{
            ejbContainer.transactionManager.complete(j2eeContext);
        }catch(Throwable ex){
            ExceptionLog.putCatchTrace("Throwable", ex, "com.elbelio.software.ejb.ejb.biservant.local.SLSessionLocalBIProxyBase.__postinvoke", "com/elbelio/software/ejb/ejb/biservant/local/SLSessionLocalBIProxyBase.java", 332);
            LogOutput.maintenanceLogError(MessageId.KDJE24966E.toString(), new String[]{this.getClass().getName(),EJBServantBase.PostinvokeStatus.TRANSACTION_MANAGER_COMPLETE.toString(),ex.toString()});
            j2eeContext.exception=ejbContainer.exceptionManager.toCause(ex);
        }

        try{
            ejbContainer.securityManager.logout(j2eeContext);
        }catch(Throwable ex){
            ExceptionLog.putCatchTrace("Throwable", ex, "com.elbelio.software.ejb.ejb.biservant.local.SLSessionLocalBIProxyBase.__postinvoke", "com/elbelio/software/ejb/ejb/biservant/local/SLSessionLocalBIProxyBase.java", 340);
            LogOutput.maintenanceLogError(MessageId.KDJE24966E.toString(), new String[]{this.getClass().getName(),EJBServantBase.PostinvokeStatus.SECURITY_MANAGER_LOGOUT.toString(),ex.toString()});
            j2eeContext.exception=ejbContainer.exceptionManager.toCause(ex);
        }

        try{
            ejbContainer.invocationManager.unset(j2eeContext);
        }catch(Throwable ex){
            ExceptionLog.putCatchTrace("Throwable", ex, "com.elbelio.software.ejb.ejb.biservant.local.SLSessionLocalBIProxyBase.__postinvoke", "com/elbelio/software/ejb/ejb/biservant/local/SLSessionLocalBIProxyBase.java", 348);
            LogOutput.maintenanceLogError(MessageId.KDJE24966E.toString(), new String[]{this.getClass().getName(),EJBServantBase.PostinvokeStatus.INVOCATION_MANAGER_UNSET.toString(),ex.toString()});
            j2eeContext.exception=ejbContainer.exceptionManager.toCause(ex);
        }

        try{
            ejbContainer.invocationManager.end(j2eeContext);
        }catch(Throwable ex){
            ExceptionLog.putCatchTrace("Throwable", ex, "com.elbelio.software.ejb.ejb.biservant.local.SLSessionLocalBIProxyBase.__postinvoke", "com/elbelio/software/ejb/ejb/biservant/local/SLSessionLocalBIProxyBase.java", 356);
            LogOutput.maintenanceLogError(MessageId.KDJE24966E.toString(), new String[]{this.getClass().getName(),EJBServantBase.PostinvokeStatus.INVOCATION_MANAGER_END.toString(),ex.toString()});
            j2eeContext.exception=ejbContainer.exceptionManager.toCause(ex);
        }

        MethodContext methodContext=j2eeContext.methodContext;
        // The exception is taken and the field cleared before the context goes back to the pool,
        // so a reused context does not start with an old exception.
        Throwable ex=j2eeContext.exception;
        j2eeContext.exception=null;

        // The final exception decides whether the pooled context is cleared and released, or
        // discarded.
        boolean systemException=ejbContainer.exceptionManager.isSystemException(ex);
        try{
            if(!systemException){
                // On the release path, the transaction state is cleared only when CLEANABLE is
                // set. On the discard path it is always cleared.
                if(EJBContainer.CLEANABLE){
                    ejbContainer.transactionManager.clear(j2eeContext);
                }
                ejbContext.clear();
                ejbContainer.ejbContextPool.release(ejbContext);
            }else{
                ejbContainer.transactionManager.clear(j2eeContext);
                ejbContainer.ejbContextPool.discard(ejbContext);
            }
        }catch(Throwable orgEx){
            ExceptionLog.putCatchTrace("Throwable", orgEx, "com.elbelio.software.ejb.ejb.biservant.local.SLSessionLocalBIProxyBase.__postinvoke", "com/elbelio/software/ejb/ejb/biservant/local/SLSessionLocalBIProxyBase.java", 377);
            if(!systemException){
                LogOutput.maintenanceLogError(MessageId.KDJE24966E.toString(), new String[]{this.getClass().getName(),EJBServantBase.PostinvokeStatus.EJB_CONTEXT_POOL_RELEASE.toString(),orgEx.toString()});
            }else{
                LogOutput.maintenanceLogError(MessageId.KDJE24966E.toString(), new String[]{this.getClass().getName(),EJBServantBase.PostinvokeStatus.EJB_CONTEXT_POOL_DISCARD.toString(),orgEx.toString()});
            }
        }

        // From here on, failures are only logged. They do not change the exception this method
        // returns.
        try{
            ejbContainer.invocationManager.out();
        }catch(Throwable orgEx){
            ExceptionLog.putCatchTrace("Throwable", orgEx, "com.elbelio.software.ejb.ejb.biservant.local.SLSessionLocalBIProxyBase.__postinvoke", "com/elbelio/software/ejb/ejb/biservant/local/SLSessionLocalBIProxyBase.java", 388);
            LogOutput.maintenanceLogError(MessageId.KDJE24966E.toString(), new String[]{this.getClass().getName(),EJBServantBase.PostinvokeStatus.INVOCATION_MANAGER_OUT.toString(),orgEx.toString()});
        }

        try{
            ejbContainer.securityManager.unsetSecurityContext(methodContext);
        }catch(Throwable orgEx){
            ExceptionLog.putCatchTrace("Throwable", orgEx, "com.elbelio.software.ejb.ejb.biservant.local.SLSessionLocalBIProxyBase.__postinvoke", "com/elbelio/software/ejb/ejb/biservant/local/SLSessionLocalBIProxyBase.java", 395);
            LogOutput.maintenanceLogError(MessageId.KDJE24966E.toString(), new String[]{this.getClass().getName(),EJBServantBase.PostinvokeStatus.SECURITY_MANAGER_UNSET_SECURITY_CONTEXT.toString(),orgEx.toString()});
        }
        // This returns the exception taken from the context above, which is null when nothing was
        // recorded there.
        return ex;
    }
}
