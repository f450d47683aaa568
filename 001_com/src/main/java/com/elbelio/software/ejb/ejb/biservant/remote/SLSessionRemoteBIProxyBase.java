/*
 * Sets up and tears down the container state around each remote call to a stateless session bean.
 * __preinvoke runs a fixed chain: method context lookup, security context setup, permission check,
 * invocation manager entry, taking an EJBContextBase from the pool, reset, invocation start and
 * set, injection into the bean and its interceptors, login and transaction begin. It then returns
 * the call's J2EEContext. When a step fails, __undo is told which stage failed, reverses by switch
 * fall-through only the steps finished before it, and rethrows. __postinvoke reverses the whole
 * chain in opposite order on the J2EEContext that __preinvoke returned, and hands back the
 * resulting exception instead of throwing it.
 */
package com.elbelio.software.ejb.ejb.biservant.remote;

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

import javax.ejb.EJBAccessException;

/**
 * Remote EJBオブジェクトのうち、ステートレスセッションBean用のEJBRemoteBIProxyクラスを
 * 実装する抽象クラス。
 */
public abstract class SLSessionRemoteBIProxyBase 
     extends EJBRemoteBIProxyBase {

    /**
     * Passes the container to the base class; every method here then reaches the method, security,
     * invocation, transaction, DI and pool managers through ejbContainer.
     */
    protected SLSessionRemoteBIProxyBase(EJBContainer ejbContainer) {
	super(ejbContainer);
    }

    /**
     * Each step sits in its own try block so that a failure is logged with a trace and handed to
     * __undo with the stage that failed. __undo finishes by rethrowing for every stage passed
     * here, so control only reaches the return when all eleven steps succeed. Steps that consume a
     * value rely on earlier ones: for example base and j2eeContext exist only after step (5), and
     * every later step and undo stage uses them.
     */
    @Override
    protected final J2EEContext __preinvoke(MethodContext.InterfaceType type,
					    int methodIndex)

	throws Throwable
    {
	// These start as null because the earlier undo stages are given only what existed when they
	// failed: SETTING_SECURITY gets no method context, and stages before CONSTRUCTING_ENVIRONMENT
	// get no J2EEContext.
	MethodContext methodContext = null; 
	EJBContextBase base = null;
	J2EEContext j2eeContext = null;

	// The blockade check runs before step (1), so a call rejected here has set nothing up and
	// there is nothing to undo; the message arguments are the application name and the EJB name.
	if (ejbContainer.isBlockaded){
	    EJBExceptionProcesser.throwRemoteException("KDJE43130-E", new String[]{
		      ejbContainer.applicationContainer.getApplicationName(),
		      ejbContainer.getEJBName()});
	}

	try {
	    // (1) MethodContextを取得する。 
	    methodContext = ejbContainer.methodManager.
		getMethodContext(type, methodIndex);

	    // (2) セキュリティ関連の情報をJVMに設定する。
	    ejbContainer.securityManager.setSecurityContext(methodContext);
	} catch (Throwable th) { // catch Exception/Error
	    ExceptionLog.putCatchTrace("Throwable",
                                       th, 
                                       "com.elbelio.software.ejb.ejb.biservant.remote.SLSessionRemoteBIProxyBase.__preinvoke",
                                       "com/elbelio/software/ejb/ejb/biservant/remote/SLSessionRemoteBIProxyBase.java",
                                                74);
	    // A failure in either the method context lookup or the security setup maps to
	    // SETTING_SECURITY, the last case in __undo, which undoes nothing and only logs and
	    // rethrows.
	    __undo(EJBServantBase.PreinvokeStatus.SETTING_SECURITY, null, null, th);
	}

	try {
	    // (3)セキュリティ情報を取得し、パーミッションによるチェックを行う。
	    ejbContainer.securityManager.checkPermission(methodContext);
	} catch (Throwable th) { // catch Exception/Error
	    ExceptionLog.putCatchTrace("Throwable",
                                       th,                                
                                       "com.elbelio.software.ejb.ejb.biservant.remote.SLSessionRemoteBIProxyBase.__preinvoke",
				       "com/elbelio/software/ejb/ejb/biservant/remote/SLSessionRemoteBIProxyBase.java",
                                                                        82);
	    // IllegalStateExceptionはEJBAccessExceptionとして扱う。
            if ( th instanceof IllegalStateException ){

               // The replacement keeps the original exception's text as its message, and it is
               // this converted exception that __undo logs and rethrows to the caller.
               th = new EJBAccessException(th.toString());

            }
	    // From CHECKING_PERMISSION, __undo only removes the security context set in step (2).
	    __undo(EJBServantBase.PreinvokeStatus.CHECKING_PERMISSION, methodContext, null, th);
	}

	try {
	    // (4) InvocationManagerに処理が開始したことを通知する。
	    ejbContainer.invocationManager.in();
	} catch (Throwable th) { // catch Exception/Error
	    ExceptionLog.putCatchTrace("Throwable",
                                       th,                                 
                                       "com.elbelio.software.ejb.ejb.biservant.remote.SLSessionRemoteBIProxyBase.__preinvoke",
				       "com/elbelio/software/ejb/ejb/biservant/remote/SLSessionRemoteBIProxyBase.java",
                                                                         93);
	    // When entry into the invocation manager fails, the undo is the same as for a failed
	    // permission check: only the security context is unset, and out() is not called because
	    // in() did not complete.
	    __undo(EJBServantBase.PreinvokeStatus.CHECKING_FLOWRATE, methodContext, null, th);
	}

	try {
	    // (5) EJBContextBaseインスタンスを取得する。
	    base = (EJBContextBase) ejbContainer.ejbContextPool.get();
	    // The J2EEContext is taken from the pooled object, and it is this context that later
	    // steps, __undo and __postinvoke use, getting back to the pooled object through its
	    // moduleContext field.
	    j2eeContext = base.j2eeContext;
	} catch (Throwable th_org) { // catch Exception/Error
	    // th_org is kept and a separate variable rewritten, so the trace and __undo see the
	    // unwrapped or replaced exception rather than the wrapper.
	    Throwable th = th_org;
            // A callback-method wrapper is peeled off so that a timeout raised inside it is still
            // recognised by the check below.
            if (th instanceof EJBCallbackMethodException) {
		th = th.getCause();
            }
            // On a pool wait timeout, the raw exception is logged (when ERR logging is on) with
            // its timeout and actual wait time. It is then replaced by a new
            // EnteringTimeoutException whose message names the application, the EJB and the pool's
            // configured instanceTimeout.
            if (th instanceof EnteringTimeoutException) {
                if (ERR) EJBLogger.KDJE24909
                    (((EnteringTimeoutException) th).getTimeout(),
                     ((EnteringTimeoutException) th).getWaitTime(),
	             ejbContainer.ejbName);
                String message = EJBLogger.KDJE43144
                    (ejbContainer.applicationName,
                     ejbContainer.ejbName,
                     ejbContainer.ejbContextPool.instanceTimeout);
                th = new EnteringTimeoutException(message);
            }
	    ExceptionLog.putCatchTrace("Throwable",
                                       th,                                
                                       "com.elbelio.software.ejb.ejb.biservant.remote.SLSessionRemoteBIProxyBase.__preinvoke",
				       "com/elbelio/software/ejb/ejb/biservant/remote/SLSessionRemoteBIProxyBase.java",
                                                                        111);
	    // j2eeContext is passed as null here, which is safe because the GETTING_EJBCONTEXT stage
	    // in __undo only calls out() and unsets the security context and never touches the pooled
	    // object.
	    __undo(EJBServantBase.PreinvokeStatus.GETTING_EJBCONTEXT, methodContext, null, th);
	}

	try {
	    // (6)　メソッド毎の必要な情報を、EJBContextBaseインスタンスに設定する。
	    base.reset(methodContext);
	} catch (Throwable th) { // catch Exception/Error
	    ExceptionLog.putCatchTrace("Throwable",
                                       th,                                
                                       "com.elbelio.software.ejb.ejb.biservant.remote.SLSessionRemoteBIProxyBase.__preinvoke",
				       "com/elbelio/software/ejb/ejb/biservant/remote/SLSessionRemoteBIProxyBase.java",
                                                                        119);
	    // From this stage on, __undo receives the J2EEContext, so it can give the pooled object
	    // back to the pool or discard it.
	    __undo(EJBServantBase.PreinvokeStatus.CONSTRUCTING_ENVIRONMENT, methodContext, j2eeContext, th);
	}

	try {
	    // (7) InvocationManagerに処理が開始したことを通知する。
	    ejbContainer.invocationManager.start(j2eeContext);
	} catch (Throwable th) { // catch Exception/Error
	    ExceptionLog.putCatchTrace("Throwable",
                                       th,                                
                                       "com.elbelio.software.ejb.ejb.biservant.remote.SLSessionRemoteBIProxyBase.__preinvoke",
				       "com/elbelio/software/ejb/ejb/biservant/remote/SLSessionRemoteBIProxyBase.java",
                                                                        127);
	    // A failed start is undone like a failed reset: the pooled object is released or
	    // discarded, then out() and the security unset follow, with no end() call.
	    __undo(EJBServantBase.PreinvokeStatus.STARTING_INVOCATION, methodContext, j2eeContext, th);
	}

	try {
	    // (8) InvocationManagerに処理中の情報を設定する。
	    ejbContainer.invocationManager.set(j2eeContext);
	} catch (Throwable th) { // catch Exception/Error
	    ExceptionLog.putCatchTrace("Throwable",
                                       th,                                
                                       "com.elbelio.software.ejb.ejb.biservant.remote.SLSessionRemoteBIProxyBase.__preinvoke",
				       "com/elbelio/software/ejb/ejb/biservant/remote/SLSessionRemoteBIProxyBase.java",
                                                                        135);
	    // From SETTING_ENVIRONMENT, __undo first calls end() to pair the start() that succeeded
	    // and converts the exception with toCause before deciding release or discard.
	    __undo(EJBServantBase.PreinvokeStatus.SETTING_ENVIRONMENT, methodContext, j2eeContext, th);
	}

	try {
	    // (9) DIを行う。
	    ejbContainer.diManager.inject(j2eeContext.ejb, base,false);

	    for (Object interceptor : base.interceptors) {
		ejbContainer.diManager.inject(interceptor, base,false);
	    }
	} catch (Throwable th) { // catch Exception/Error
	    ExceptionLog.putCatchTrace("Throwable",
                                       th,                                
                                       "com.elbelio.software.ejb.ejb.biservant.remote.SLSessionRemoteBIProxyBase.__preinvoke",
				       "com/elbelio/software/ejb/ejb/biservant/remote/SLSessionRemoteBIProxyBase.java",
                                                                        150);
	    // INJECTING_DEPENDENCY and AUTHORIZING_CLIENT share one undo path, starting with unset()
	    // to pair the set() of step (8).
	    __undo(EJBServantBase.PreinvokeStatus.INJECTING_DEPENDENCY, methodContext, j2eeContext, th);
	}

	try {
	    // (10) セキュリティ情報を取得し、クライアントの認証を行って、その結果を
            //      EJBContextBaseインスタンスに設定する。
	    ejbContainer.securityManager.login(j2eeContext);
	} catch (Throwable th) { // catch Exception/Error
	    ExceptionLog.putCatchTrace("Throwable",
                                       th,                                
                                       "com.elbelio.software.ejb.ejb.biservant.remote.SLSessionRemoteBIProxyBase.__preinvoke",
				       "com/elbelio/software/ejb/ejb/biservant/remote/SLSessionRemoteBIProxyBase.java",
                                                                        159);
	    // A login failure is not followed by logout() in __undo, since logout is only reached from
	    // the BEGINNING_TRANSACTION case.
	    __undo(EJBServantBase.PreinvokeStatus.AUTHORIZING_CLIENT, methodContext, j2eeContext, th);
	}

	try {
	    // (11)トランザクションの開始処理を行う。
	    ejbContainer.transactionManager.begin(j2eeContext);
	} catch (Throwable th) { // catch Exception/Error
	    ExceptionLog.putCatchTrace("Throwable",
                                       th,                                 
                                       "com.elbelio.software.ejb.ejb.biservant.remote.SLSessionRemoteBIProxyBase.__preinvoke",
				       "com/elbelio/software/ejb/ejb/biservant/remote/SLSessionRemoteBIProxyBase.java",                  
                                                                        168);
	    // A begin failure runs the longest undo path: transaction complete, logout, unset, end,
	    // release or discard, out and security unset.
	    __undo(EJBServantBase.PreinvokeStatus.BEGINNING_TRANSACTION, methodContext, j2eeContext, th);
	}

        // Monitoring starts only after every step has succeeded, and __postinvoke stops it as its
        // first action, so the two calls stay paired.
        if (MonitorEnv.ENABLE_MONITER) {
            ejbContainer.thdMgr.startMonitor();
        }

	// This context is what the caller must later hand to __postinvoke, which reads the pooled
	// object and method context back from it.
	return j2eeContext;
    }

    /**
     * The first log line records the class, the failed stage and the exception before any undo is
     * tried. Each case label is the stage that failed, and the missing breaks make control fall
     * through to every undo step for the stages before it. For example, a failure at
     * GETTING_EJBCONTEXT calls out() and then unsetSecurityContext, breaks at SETTING_SECURITY and
     * rethrows. A failing undo step is logged and the next one still runs.
     */
    @Override
    protected final void __undo(EJBServantBase.PreinvokeStatus stage, 
                                MethodContext methodContext,
                                J2EEContext j2eeContext,
                                Throwable th)
        throws Throwable
    {
	// KDJE24965M
	LogOutput.maintenanceLogError
	    (MessageId.KDJE24965E.toString(), new String[] {getClass().getName(),
							    stage.toString(), 
							    th.toString()});

	// base is null only when j2eeContext is null, which happens only for stages earlier than
	// CONSTRUCTING_ENVIRONMENT, and none of those stages reach the pool release or discard that
	// dereferences base.
	EJBContextBase base = ( (null != j2eeContext) 
			       ? (EJBContextBase) j2eeContext.moduleContext : null );

	// 失敗した段階より前に完了した処理だけを取り消す。
	switch(stage) {
	// Complete and logout are tried even though begin itself failed, in that order, before falling
	// through to unset.
	case BEGINNING_TRANSACTION:
	    try {
		// (1) トランザクションの終了処理を行う。
		ejbContainer.transactionManager.complete(j2eeContext);
	    } catch (Throwable th2) { 	    
		ExceptionLog.putCatchTrace("Throwable",
                                           th2,                               
                                           "com.elbelio.software.ejb.ejb.biservant.remote.SLSessionRemoteBIProxyBase.__undo",
					   "com/elbelio/software/ejb/ejb/biservant/remote/SLSessionRemoteBIProxyBase.java",           
                                                                            208);
		// KDJE24967M
		LogOutput.maintenanceLogError
		    (MessageId.KDJE24967E.toString(),
		     new String[] {getClass().getName(),
				   EJBServantBase.UndoStatus.TRANSACTION_MANAGER_COMPLETE.toString(),
				   th.toString()});
	    }

	    try {
		// (2) SecurityManagerのログアウト処理を行う。
		ejbContainer.securityManager.logout(j2eeContext);
	    } catch (Throwable th2) {
		ExceptionLog.putCatchTrace("Throwable",
                                           th2,                               
                                           "com.elbelio.software.ejb.ejb.biservant.remote.SLSessionRemoteBIProxyBase.__undo",
					   "com/elbelio/software/ejb/ejb/biservant/remote/SLSessionRemoteBIProxyBase.java",           
                                                                            215);
		// KDJE24967M
		LogOutput.maintenanceLogError
		    (MessageId.KDJE24967E.toString(),
		     new String[] {getClass().getName(),
				   EJBServantBase.UndoStatus.SECURITY_MANAGER_LOGOUT.toString(),
				   th.toString()});
	    }
	// AUTHORIZING_CLIENT and INJECTING_DEPENDENCY join here with no steps of their own, because
	// both failed after set() and before login completed.
	case AUTHORIZING_CLIENT:
	case INJECTING_DEPENDENCY:
	    try {
		// (3) InvocationManagerから処理中の情報を解除する。
		ejbContainer.invocationManager.unset(j2eeContext);
	    } catch (Throwable th2) {
		ExceptionLog.putCatchTrace("Throwable",
                                           th2,                               
                                           "com.elbelio.software.ejb.ejb.biservant.remote.SLSessionRemoteBIProxyBase.__undo",
					   "com/elbelio/software/ejb/ejb/biservant/remote/SLSessionRemoteBIProxyBase.java",           
                                                                            225);
		// KDJE24967M
		LogOutput.maintenanceLogError
		    (MessageId.KDJE24967E.toString(),
		     new String[] {getClass().getName(),
				   EJBServantBase.UndoStatus.INVOCATION_MANAGER_UNSET.toString(),
				   th.toString()});
	    }
	// SETTING_ENVIRONMENT means set() failed, so only end() and the steps below it are needed.
	case SETTING_ENVIRONMENT:
	    try {
		// (4) InvocationManagerにて処理が終了したことを通知する。
		ejbContainer.invocationManager.end(j2eeContext);
	    } catch (Throwable th2) {
		ExceptionLog.putCatchTrace("Throwable",
                                           th2,                               
                                           "com.elbelio.software.ejb.ejb.biservant.remote.SLSessionRemoteBIProxyBase.__undo",
					   "com/elbelio/software/ejb/ejb/biservant/remote/SLSessionRemoteBIProxyBase.java",           
                                                                            237);
		// KDJE24967M
		LogOutput.maintenanceLogError
		    (MessageId.KDJE24967E.toString(),
		     new String[] {getClass().getName(),
				   EJBServantBase.UndoStatus.INVOCATION_MANAGER_END.toString(),
				   th.toString()});
	    } 
	    // The conversion with toCause is applied only for SETTING_ENVIRONMENT and the stages after
	    // it; CONSTRUCTING_ENVIRONMENT and STARTING_INVOCATION enter below with the exception as
	    // given, and the converted or unconverted value is also what gets rethrown.
	    th = ejbContainer.exceptionManager.toCause(th);
	case CONSTRUCTING_ENVIRONMENT:
	case STARTING_INVOCATION:
	    // The exception's classification decides the pooled object's fate: a non-system exception
	    // clears it and returns it to the pool for reuse, while a system exception discards it so
	    // it is never handed out again.
	    boolean isSystemException = ejbContainer.exceptionManager.
		isSystemException(th);
	    try {
		if (!isSystemException) {
		    // (5) EJBContextBaseインスタンスをクリアし、プールに戻す。
                    base. clear();
		    ejbContainer.ejbContextPool.release(base);
		} else {
		    // (6) EJBContextBaseインスタンスをプールに戻さず、破棄する。
		    ejbContainer.ejbContextPool.discard(base);
		}
	    } catch (Throwable th2) {
		ExceptionLog.putCatchTrace("Throwable",
                                           th2,                               
                                           "com.elbelio.software.ejb.ejb.biservant.remote.SLSessionRemoteBIProxyBase.__undo",
					   "com/elbelio/software/ejb/ejb/biservant/remote/SLSessionRemoteBIProxyBase.java",           
                                                                            258);
  		// The log entry names whichever of release or discard was attempted, so it matches the
  		// branch chosen above.
  		if (!isSystemException) {
		    // KDJE24967M
		    LogOutput.maintenanceLogError
			(MessageId.KDJE24967E.toString(),
			 new String[] {getClass().getName(),
				       EJBServantBase.UndoStatus.EJB_CONTEXT_POOL_RELEASE.toString(),
				       th.toString()});
		} else {
		    // KDJE24967M
		    LogOutput.maintenanceLogError
			(MessageId.KDJE24967E.toString(),
			 new String[] {getClass().getName(),
				       EJBServantBase.UndoStatus.EJB_CONTEXT_POOL_DISCARD.toString(),
				       th.toString()});
		}
	    }
	// Pairs the in() of step (4); it is reached by every stage from GETTING_EJBCONTEXT onward,
	// because in() succeeded for all of them.
	case GETTING_EJBCONTEXT:
	    try {
		// (7) InvocationManagerの管理からはずす処理を行う。
		ejbContainer.invocationManager.out();
	    } catch (Throwable th2) {
		ExceptionLog.putCatchTrace("Throwable",
                                           th2,
                                           "com.elbelio.software.ejb.ejb.biservant.remote.SLSessionRemoteBIProxyBase.__undo",
					   "com/elbelio/software/ejb/ejb/biservant/remote/SLSessionRemoteBIProxyBase.java",           
                                                                            272);
		// KDJE24967M
		LogOutput.maintenanceLogError
		    (MessageId.KDJE24967E.toString(),
		     new String[] {getClass().getName(),
				   EJBServantBase.UndoStatus.INVOCATION_MANAGER_OUT.toString(),
				   th.toString()});
	    }
	// CHECKING_FLOWRATE and CHECKING_PERMISSION both failed after the security context was set, so
	// only the unset remains for them.
	case CHECKING_FLOWRATE:
	case CHECKING_PERMISSION:
	    try {	
		// (8) セキュリティ関連の情報をJVMから解除する。
		ejbContainer.securityManager.unsetSecurityContext(methodContext);
	    } catch (Throwable th2) {
		ExceptionLog.putCatchTrace("Throwable",
                                           th2,
                                           "com.elbelio.software.ejb.ejb.biservant.remote.SLSessionRemoteBIProxyBase.__undo",
					   "com/elbelio/software/ejb/ejb/biservant/remote/SLSessionRemoteBIProxyBase.java",           
                                                                            284);
		// KDJE24967M
		LogOutput.maintenanceLogError
		    (MessageId.KDJE24967E.toString(),
		     new String[] {getClass().getName(),
				   EJBServantBase.UndoStatus.SECURITY_MANAGER_UNSET_SECURITY_CONTEXT.toString(),
				   th.toString()});
	    }
	// Every stage that __preinvoke passes reaches this break and is rethrown after the switch.
	case SETTING_SECURITY:
	    break;
	// Any stage not listed returns without undoing anything and without rethrowing, leaving only
	// the first log line.
	default:
	    return;
	}

	// (9)スローする
	throw th;
    }

    /**
     * Runs the undo of the whole __preinvoke chain in reverse order, even when steps fail. Each
     * failure among the first four steps is logged and overwrites j2eeContext.exception with its
     * converted cause, so when several fail the last one wins. For example, if complete and end
     * both fail, end's cause is what is returned. Failures in out() or the security unset are only
     * logged, because they happen after the exception has been read.
     */
    @Override
    protected final Throwable __postinvoke(J2EEContext j2eeContext) {

        // Stopping the monitor first pairs the startMonitor call made at the end of a successful
        // __preinvoke.
        if (MonitorEnv.ENABLE_MONITER) {
            ejbContainer.thdMgr.stopMonitor();
        }

	// The pooled object is read before any cleanup, because the release or discard below needs it.
	EJBContextBase base = (EJBContextBase) j2eeContext.moduleContext;
	
	try {
	    // (1) トランザクションの終了処理を行う。
	    ejbContainer.transactionManager.complete(j2eeContext);
	} catch (Throwable th) { 	    
	    ExceptionLog.putCatchTrace("Throwable",
                                       th,                               
                                       "com.elbelio.software.ejb.ejb.biservant.remote.SLSessionRemoteBIProxyBase.__postinvoke",
		    "com/elbelio/software/ejb/ejb/biservant/remote/SLSessionRemoteBIProxyBase.java",           
                                                                        326);
	    // KDJE24966M
	    LogOutput.maintenanceLogError
		(MessageId.KDJE24966E.toString(),
		 new String[] {getClass().getName(),
			       EJBServantBase.PostinvokeStatus.TRANSACTION_MANAGER_COMPLETE.toString(),
			       th.toString()});
	    // Overwrites any exception already held in the context, so a transaction completion
	    // failure replaces it in what is returned.
	    j2eeContext.exception = ejbContainer.exceptionManager.toCause(th);
	}

	try {
	    // (2) SecurityManagerのログアウト処理を行う。
	    ejbContainer.securityManager.logout(j2eeContext);
	} catch (Throwable th) {
	    ExceptionLog.putCatchTrace("Throwable",
                                       th,
                                       "com.elbelio.software.ejb.ejb.biservant.remote.SLSessionRemoteBIProxyBase.__postinvoke",
	       	    "com/elbelio/software/ejb/ejb/biservant/remote/SLSessionRemoteBIProxyBase.java",           
                                                                        334);
	    // KDJE24966M
	    LogOutput.maintenanceLogError
		(MessageId.KDJE24966E.toString(),
		 new String[] {getClass().getName(),
			       EJBServantBase.PostinvokeStatus.SECURITY_MANAGER_LOGOUT.toString(),
			       th.toString()});
	      j2eeContext.exception = ejbContainer.exceptionManager.toCause(th);
	}

	try {
	    // (3) InvocationManagerから処理中の情報を解除する。
	    ejbContainer.invocationManager.unset(j2eeContext);
	} catch (Throwable th) {
	    ExceptionLog.putCatchTrace("Throwable",
                                       th,
                                       "com.elbelio.software.ejb.ejb.biservant.remote.SLSessionRemoteBIProxyBase.__postinvoke",
		  "com/elbelio/software/ejb/ejb/biservant/remote/SLSessionRemoteBIProxyBase.java",           
                                                                        342);
	    // KDJE24966M
	    LogOutput.maintenanceLogError
		(MessageId.KDJE24966E.toString(),
		 new String[] {getClass().getName(),
			       EJBServantBase.PostinvokeStatus.INVOCATION_MANAGER_UNSET.toString(),
			       th.toString()});
	      j2eeContext.exception = ejbContainer.exceptionManager.toCause(th);
	}

	try {
	    // (4) InvocationManagerにて処理が終了したことを通知する。
	    ejbContainer.invocationManager.end(j2eeContext);
	} catch (Throwable th) {
	    ExceptionLog.putCatchTrace("Throwable",
                                       th,  
                                       "com.elbelio.software.ejb.ejb.biservant.remote.SLSessionRemoteBIProxyBase.__postinvoke",
		   "com/elbelio/software/ejb/ejb/biservant/remote/SLSessionRemoteBIProxyBase.java",           
                                                                        350);
	    // KDJE24966M
	    LogOutput.maintenanceLogError
		(MessageId.KDJE24966E.toString(),
		 new String[] {getClass().getName(),
			       EJBServantBase.PostinvokeStatus.INVOCATION_MANAGER_END.toString(),
			       th.toString()});
	    j2eeContext.exception = ejbContainer.exceptionManager.toCause(th);
	}

        // The method context is taken from the J2EEContext before the pooled object is cleared and
        // released, and is used for the final security unset.
        MethodContext methodContext = j2eeContext.methodContext;

	// The exception is copied out and the field set to null before the object goes back to the
	// pool, and the copy is what is returned.
	Throwable _throwable = j2eeContext.exception;

	j2eeContext.exception = null;

	// Release or discard follows the same rule as in __undo, based on the final exception after
	// all four earlier cleanup steps.
	boolean isSystemException = ejbContainer.exceptionManager.isSystemException(_throwable);

	try {
	    if (!isSystemException) {
		// On the normal path the transaction manager is asked to clear its context only when
		// CLEANABLE is set, whereas on the system exception path it is always cleared before the
		// discard.
		if (EJBContainer.CLEANABLE) {
		    // (5) TransactionManagerに対して対象コンテキストを削除 するように要求する。
		    ejbContainer.transactionManager.clear(j2eeContext);
		}
		// EJBContextBaseインスタンスをクリアし、プールに戻す。
                base.clear();
		// The pooled object is cleared before release, so the next call that takes it from the
		// pool starts from a reset state.
		ejbContainer.ejbContextPool.release(base);
	    } else {
		// TransactionManagerに対して対象コンテキストを削除 するように要求する。
		ejbContainer.transactionManager.clear(j2eeContext);
		// (6) EJBContextBaseインスタンスをプールに戻さず、破棄する。
		ejbContainer.ejbContextPool.discard(base);
	    }
	} catch (Throwable th) {
	    ExceptionLog.putCatchTrace("Throwable",
                                   th, 
                                   "com.elbelio.software.ejb.ejb.biservant.remote.SLSessionRemoteBIProxyBase.__postinvoke",
            "com/elbelio/software/ejb/ejb/biservant/remote/SLSessionRemoteBIProxyBase.java",           
                                                                        371);
	    // A failure here is only logged, with an entry naming release or discard to match the
	    // branch taken, and it does not change the exception that is returned.
	    if (!isSystemException) {
		// KDJE24966M
		LogOutput.maintenanceLogError
		    (MessageId.KDJE24966E.toString(),
		     new String[] {getClass().getName(),
			           EJBServantBase.PostinvokeStatus.EJB_CONTEXT_POOL_RELEASE.toString(),
			           th.toString()});
	    } else {
		// KDJE24966M
		LogOutput.maintenanceLogError
		    (MessageId.KDJE24966E.toString(),
		     new String[] {getClass().getName(),
			           EJBServantBase.PostinvokeStatus.EJB_CONTEXT_POOL_DISCARD.toString(),
			           th.toString()});
	    }
	}

	// This and the security unset always run, even after a failed pool step, because they pair
	// in() and setSecurityContext, which succeeded for every call that reached __postinvoke.
	try {
	    // (7) InvocationManagerの管理からはずす処理を行う。
	    ejbContainer.invocationManager.out();
	} catch (Throwable th) {
	    ExceptionLog.putCatchTrace("Throwable",
                                   th,
                                   "com.elbelio.software.ejb.ejb.biservant.remote.SLSessionRemoteBIProxyBase.__postinvoke",
            "com/elbelio/software/ejb/ejb/biservant/remote/SLSessionRemoteBIProxyBase.java",           
                                                                         382);
	    // KDJE24966M
	    LogOutput.maintenanceLogError
		(MessageId.KDJE24966E.toString(),
		 new String[] {getClass().getName(),
			       EJBServantBase.PostinvokeStatus.INVOCATION_MANAGER_OUT.toString(),
			       th.toString()});
	}

	// Uses the method context saved before the release; a failure here is only logged.
	try {
	    // (8) セキュリティ関連の情報をJVMから解除する。
	    ejbContainer.securityManager.unsetSecurityContext(methodContext);
	} catch (Throwable th) {
	    ExceptionLog.putCatchTrace("Throwable",
                                   th,
                                   "com.elbelio.software.ejb.ejb.biservant.remote.SLSessionRemoteBIProxyBase.__postinvoke",
            "com/elbelio/software/ejb/ejb/biservant/remote/SLSessionRemoteBIProxyBase.java",           
                                                                        389);
	    // KDJE24966M
	    LogOutput.maintenanceLogError
		(MessageId.KDJE24966E.toString(),
		 new String[] {getClass().getName(),
			       EJBServantBase.PostinvokeStatus.SECURITY_MANAGER_UNSET_SECURITY_CONTEXT.toString(),
			       th.toString()});
	}

	// (9) 例外を返す。
	return _throwable;
    }
}
