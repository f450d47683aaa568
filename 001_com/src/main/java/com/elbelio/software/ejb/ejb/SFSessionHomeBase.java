/*
 * Runs the container-side setup and teardown around home calls on stateful session beans.
 * __preinvoke performs the setup steps in a fixed order. If any step fails, it hands __undo the
 * status of that step. __undo rolls back only the steps already completed and then throws the
 * remote form of the cause. __postinvoke reverses the setup after the call, gathers failures into
 * the call context's exception field, and either discards or releases the bean context depending
 * on whether that exception counts as a system exception. The remaining methods turn the new
 * EJBObject into a stub and write maintenance log entries without letting logging failures escape.
 */
package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.mbean.TargetStatefulHome;
import com.elbelio.software.ejb.monitor.MonitorEnv;
import com.elbelio.software.ejb.server.EJBExceptionProcesser;
import com.elbelio.software.ejb.server.Util;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.ejb.EJBObject;
import javax.ejb.RemoveException;

/**
 * The home methods in a subclass rely on these final hooks; __postinvoke and the __log methods
 * cast the given context's moduleContext to SFSessionContextImpl, as built by __preinvoke.
 */
public abstract class SFSessionHomeBase extends EJBHomeBase implements TargetStatefulHome {

  protected SFSessionHomeBase(EJBContainer ejbContainer) {
    super(ejbContainer);
  }

  /**
   * Always throws RemoveException, because a session object has no primary key to look up; the key
   * is only logged when ERR is on.
   */
  public final void remove(Object key) throws RemoteException, RemoveException {
    if (ERR) {
      EJBLogger.KDJE24581(ejbContainer, key);
    }
    throw new RemoveException("Cannot refer to a session object by primary key.");
  }

  /**
   * Each try block is one setup step, and the status passed to __undo names that step, so the
   * order of the blocks must match the fall-through order of the switch in __undo.
   */
  @Override
  protected final J2EEContext __preinvoke(MethodContext.InterfaceType type, int methodIndex) throws Throwable {
    // Context variables need for the post process ===========================================================
    MethodContext methodContext = null;
    // These start as null because early failures pass them to __undo before they are assigned.
    EJBContextBase ejbcontext = null;
    J2EEContext j2eeContext = null;
    // =======================================================================================================

    if (ejbContainer.isBlockaded) {
      // A blockaded container is reported with the application and EJB names before any setup step
      // runs, so there is nothing to undo.
      EJBExceptionProcesser.throwRemoteException("KDJE43130-E", new String[] {
        ejbContainer.applicationContainer.getApplicationName(), ejbContainer.getEJBName()});
    }

    // ======= INVOCATION START =============================================================================
    try {
      // The method context is looked up by interface type and method index; a failure here uses
      // SETTING_SECURITY, the only status whose undo does no cleanup.
      methodContext = ejbContainer.methodManager.getMethodContext(type, methodIndex);
      ejbContainer.securityManager.setSecurityContext(methodContext);
    } catch (Throwable e) {
      ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionHomeBase.__preinvoke",
        "com/elbelio/software/ejb/ejb/SFSessionHomeBase.java", 103);
      // __undo throws in every case of its switch, so control never comes back here; that is why
      // later steps can use methodContext and ejbcontext without null checks.
      __undo(EJBServantBase.PreinvokeStatus.SETTING_SECURITY, null, null, e);
    }

    try {
      // Permission is checked against the security context set just before, so that context must
      // be unset if this fails.
      ejbContainer.securityManager.checkPermission(methodContext);
    } catch (Throwable cause) {
      ExceptionLog.putCatchTrace("Throwable", cause, "com.elbelio.software.ejb.ejb.SFSessionHomeBase.__preinvoke",
        "com/elbelio/software/ejb/ejb/SFSessionHomeBase.java", 112);
      // An IllegalStateException from the permission check is wrapped as a RemoteException before
      // undo, so toRemote sees a remote type.
      if (cause instanceof IllegalStateException) {
        cause = new RemoteException(cause.toString());
      }
      __undo(EJBServantBase.PreinvokeStatus.CHECKING_PERMISSION, methodContext, null, cause);
    }

    try {
      // Entering the invocation manager is paired with out() in both __undo and __postinvoke.
      ejbContainer.invocationManager.in();
    } catch (Throwable e) {
      ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionHomeBase.__preinvoke",
        "com/elbelio/software/ejb/ejb/SFSessionHomeBase.java", 125);
      __undo(EJBServantBase.PreinvokeStatus.CHECKING_FLOWRATE, methodContext, null, e);
    }

    try {
      // A fresh session context comes from the state manager of the stateful container; its
      // j2eeContext is what this method returns and what every later step works on.
      ejbcontext = ((SFSessionContainer) ejbContainer).stateManager.create();
      j2eeContext = ejbcontext.j2eeContext;
    } catch (Throwable e) {
      ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionHomeBase.__preinvoke",
        "com/elbelio/software/ejb/ejb/SFSessionHomeBase.java", 135);
      __undo(EJBServantBase.PreinvokeStatus.GETTING_EJBCONTEXT, methodContext, null, e);
    }

    try {
      // Resetting binds the new context to the method being called.
      ejbcontext.reset(methodContext);
    } catch (Throwable e) {
      ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionHomeBase.__preinvoke",
        "com/elbelio/software/ejb/ejb/SFSessionHomeBase.java", 144);
      __undo(EJBServantBase.PreinvokeStatus.CONSTRUCTING_ENVIRONMENT, methodContext, j2eeContext, e);
    }

    try {
      ejbContainer.invocationManager.start(j2eeContext);
    } catch (Throwable e) {
      ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionHomeBase.__preinvoke",
        "com/elbelio/software/ejb/ejb/SFSessionHomeBase.java", 153);
      __undo(EJBServantBase.PreinvokeStatus.STARTING_INVOCATION, methodContext, j2eeContext, e);
    }
    // ======= INVOCATION START =============================================================================

    // ======= namespaceの結び付け処理 ========================================================================
    try {
      // Binds the namespace for this call; it is undone by unset().
      ejbContainer.invocationManager.set(j2eeContext);
    } catch (Throwable e) {
      ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionHomeBase.__preinvoke",
        "com/elbelio/software/ejb/ejb/SFSessionHomeBase.java", 162);
      __undo(EJBServantBase.PreinvokeStatus.SETTING_ENVIRONMENT, methodContext, j2eeContext, e);
    }
    // ======= namespaceの結び付け処理  ========================================================================

    try {
      // Login comes after the namespace is bound and before the transaction begins; its undo is
      // logout().
      ejbContainer.securityManager.login(j2eeContext);
    } catch (Throwable e) {
      ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionHomeBase.__preinvoke",
        "com/elbelio/software/ejb/ejb/SFSessionHomeBase.java", 171);
      __undo(EJBServantBase.PreinvokeStatus.AUTHORIZING_CLIENT, methodContext, j2eeContext, e);
    }

    // ======= トランザクションの開始処理 ====================================================================
    try {
      // A failure here is the only case where __undo completes the transaction and logs out.
      ejbContainer.transactionManager.begin(j2eeContext);
    } catch (Throwable e) {
      ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionHomeBase.__preinvoke",
        "com/elbelio/software/ejb/ejb/SFSessionHomeBase.java", 180);
      __undo(EJBServantBase.PreinvokeStatus.BEGINNING_TRANSACTION, methodContext, j2eeContext, e);
    }
    // ======= トランザクションの開始処理 ====================================================================
    if (MonitorEnv.ENABLE_MONITER) {
      // Started only when monitoring is enabled; __postinvoke stops it under the same flag.
      ejbContainer.thdMgr.startMonitor();
    }

    // The caller must pass this same context to __postinvoke.
    return j2eeContext;
  }

  /**
   * The switch has no breaks, so entering at the failing step runs the cleanup of every earlier
   * step in reverse order. For example, a login failure enters at AUTHORIZING_CLIENT and then runs
   * unset, end, cause conversion, discard or release with checkout, out, and unsetSecurityContext,
   * before it throws.
   */
  @Override
  protected final void __undo(
    EJBServantBase.PreinvokeStatus preinvokeStatus,
    MethodContext methodContext,
    J2EEContext j2eeContext,
    Throwable cause) throws Throwable {

    // ======= execption log 出力 =============================================================================
    if (ERR) {
      EJBLogger.KDJE24582(ejbContainer, preinvokeStatus, cause);
    }
    // ======= execption log 出力 ==============================================================================
    // ======= preinvoke前処理を戻す =============================================================================

    // Each status undoes only the steps completed before the failing one.
    switch (preinvokeStatus) {
      // Login succeeded but the transaction begin failed, so the transaction is completed and the
      // client is logged out first.
      case BEGINNING_TRANSACTION:
        try {
          ejbContainer.transactionManager.complete(j2eeContext);
        } catch (Throwable throwable) {
          ExceptionLog.putCatchTrace("Throwable", throwable, "com.elbelio.software.ejb.ejb.SFSessionHomeBase.__undo",
            "com/elbelio/software/ejb/ejb/SFSessionHomeBase.java", 211);
        }
        // Each cleanup catches and logs its own failure, so the later cleanups still run.
        try {
          ejbContainer.securityManager.logout(j2eeContext);
        } catch (Throwable throwable) {
          ExceptionLog.putCatchTrace("Throwable", throwable, "com.elbelio.software.ejb.ejb.SFSessionHomeBase.__undo",
            "com/elbelio/software/ejb/ejb/SFSessionHomeBase.java", 212);
        }
      // The namespace set by invocationManager.set is removed here.
      case AUTHORIZING_CLIENT:
        try {
          ejbContainer.invocationManager.unset(j2eeContext);
        } catch (Throwable throwable) {
          ExceptionLog.putCatchTrace("Throwable", throwable, "com.elbelio.software.ejb.ejb.SFSessionHomeBase.__undo",
            "com/elbelio/software/ejb/ejb/SFSessionHomeBase.java", 215);
        }
      // The invocation started by invocationManager.start is ended here.
      case SETTING_ENVIRONMENT:
        try {
          ejbContainer.invocationManager.end(j2eeContext);
        } catch (Throwable throwable) {
          ExceptionLog.putCatchTrace("Throwable", throwable, "com.elbelio.software.ejb.ejb.SFSessionHomeBase.__undo",
            "com/elbelio/software/ejb/ejb/SFSessionHomeBase.java", 218);
        }
        // Only the statuses from SETTING_ENVIRONMENT upward convert the cause with toCause;
        // earlier statuses pass the raw cause to the system-exception test below.
        cause = ejbContainer.exceptionManager.toCause(cause);
      case CONSTRUCTING_ENVIRONMENT:
      // CONSTRUCTING_ENVIRONMENT and STARTING_INVOCATION share this cleanup of the created session
      // context.
      case STARTING_INVOCATION: {
          boolean discarded = false;
          try {
            // ======= free EJB Context ==================================
            SFSessionContextImpl ejbcontext = (SFSessionContextImpl) j2eeContext.moduleContext;
            // ======= if the application exception , don't get discard the EJBObject ==
            if (discarded = ejbContainer.exceptionManager.isSystemException(cause)) {// system exception
              // For a system exception, the transaction state is cleared, the context is discarded
              // from the state manager, and it is removed.
              ejbContainer.transactionManager.clear(j2eeContext);
              ((SFSessionContainer) ejbContainer).stateManager.discard(ejbcontext);
              ejbcontext.remove();
            } else {
              ((SFSessionContainer) ejbContainer).stateManager.release(ejbcontext);
              // For any other exception, the context goes back to the state manager through
              // release and is cleared.
              ejbcontext.clear();
            }
          } catch (Throwable throwable) {
            ExceptionLog.putCatchTrace("Throwable", throwable, "com.elbelio.software.ejb.ejb.SFSessionHomeBase.__undo",
              "com/elbelio/software/ejb/ejb/SFSessionHomeBase.java", 235);
            // Failures while freeing the context are only logged, so checkout below still runs
            // with the recorded decision.
            if (ERR) {
              EJBLogger.KDJE24583(ejbContainer, discarded, throwable);
            }
          }
          ((SFSessionContextImpl) j2eeContext.moduleContext).checkout(discarded);
        }
      // The context was never created, so only the entry made by invocationManager.in() is
      // reversed.
      case GETTING_EJBCONTEXT:
        // ======= MethodContextの参照を削除 ============================
        try {
          ejbContainer.invocationManager.out();
        } catch (Throwable throwable) {
          ExceptionLog.putCatchTrace("Throwable", throwable, "com.elbelio.software.ejb.ejb.SFSessionHomeBase.__undo",
            "com/elbelio/software/ejb/ejb/SFSessionHomeBase.java", 243);
        }
        // ======= MethodContextの参照を削除　============================
      case CHECKING_FLOWRATE:
      // CHECKING_FLOWRATE means in() failed, so it skips out() and only unsets the security
      // context along with CHECKING_PERMISSION.
      case CHECKING_PERMISSION:
        // ======= SecurityContextを解除==================================
        try {
          ejbContainer.securityManager.unsetSecurityContext(methodContext);
        } catch (Throwable throwable) {
          ExceptionLog.putCatchTrace("Throwable", throwable, "com.elbelio.software.ejb.ejb.SFSessionHomeBase.__undo",
            "com/elbelio/software/ejb/ejb/SFSessionHomeBase.java", 248);
        }
        //======= SecurityContextを解除==================================
        throw ejbContainer.exceptionManager.toRemote(cause);
      // Nothing was set up yet, so the cause is just converted and thrown.
      case SETTING_SECURITY:
        throw ejbContainer.exceptionManager.toRemote(cause);
    }

  }

  /**
   * Teardown in reverse order of __preinvoke; it returns the exception instead of throwing it so
   * the caller chooses how to report it.
   */
  @Override
  protected final Throwable __postinvoke(J2EEContext ejbcontext) {
    // Mirrors the monitor start in __preinvoke.
    if (MonitorEnv.ENABLE_MONITER) {
      ejbContainer.thdMgr.stopMonitor();
    }

    // The typed context is taken before teardown, because release or discard needs it below.
    SFSessionContextImpl realContext = (SFSessionContextImpl) ejbcontext.moduleContext;
    //======= transaction タイプにより、transactionを終了させる ====================================
    try {
      // Each teardown failure overwrites ejbcontext.exception with its converted cause, so the
      // last failing step replaces any exception already stored on the context.
      ejbContainer.transactionManager.complete(ejbcontext);
    } catch (Throwable e) {
      ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionHomeBase.__postinvoke",
        "com/elbelio/software/ejb/ejb/SFSessionHomeBase.java", 281);
      if (ERR) {
        EJBLogger.KDJE24637(ejbContainer, e);
      }
      // Storing the failure here makes it count in the discard decision and in the return value.
      ejbcontext.exception = ejbContainer.exceptionManager.toCause(e);
    }
    try {
      ejbContainer.securityManager.logout(ejbcontext);
    } catch (Throwable e) {
      ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionHomeBase.__postinvoke",
        "com/elbelio/software/ejb/ejb/SFSessionHomeBase.java", 290);
      if (ERR) {
        EJBLogger.KDJE24638(ejbContainer, e);
      }
      ejbcontext.exception = ejbContainer.exceptionManager.toCause(e);
    }
    //======= Application指定のNamespaceの削除　=====================================
    try {
      ejbContainer.invocationManager.unset(ejbcontext);
    } catch (Throwable e) {
      ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionHomeBase.__postinvoke",
        "com/elbelio/software/ejb/ejb/SFSessionHomeBase.java", 299);
      if (ERR) {
        EJBLogger.KDJE24639(ejbContainer, e);
      }
      ejbcontext.exception = ejbContainer.exceptionManager.toCause(e);
    }
    // ======= Application指定のNamespaceの削除　=====================================

    try {
      ejbContainer.invocationManager.end(ejbcontext);
    } catch (Throwable e) {
      ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionHomeBase.__postinvoke",
        "com/elbelio/software/ejb/ejb/SFSessionHomeBase.java", 308);
      if (ERR) {
        EJBLogger.KDJE24640(ejbContainer, e);
      }
      ejbcontext.exception = ejbContainer.exceptionManager.toCause(e);
    }

    // The method context is saved first, because unsetSecurityContext needs it after the context's
    // fields have been read.
    MethodContext methodContext = ejbcontext.methodContext;
    Throwable exception = ejbcontext.exception;
    // The field is cleared after reading, so the stored exception does not stay on the context
    // once it is returned.
    ejbcontext.exception = null;

    // ======= bean object を解除 かつ 解放　==========================================================
    boolean discarded = false;
    try {
      // This is the same discard-or-release rule as in __undo, applied to the combined exception.
      // With no exception, or one that is not a system exception, the context is released for
      // reuse.
      if (discarded = ejbContainer.exceptionManager.isSystemException(exception)) {
        ejbContainer.transactionManager.clear(ejbcontext);
        ((SFSessionContainer) ejbContainer).stateManager.discard(realContext);
        realContext.remove();
      } else {
        ((SFSessionContainer) ejbContainer).stateManager.release(realContext);
        realContext.clear();
      }
    } catch (Throwable e) {
      ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionHomeBase.__postinvoke",
        "com/elbelio/software/ejb/ejb/SFSessionHomeBase.java", 328);
      // Freeing failures are logged but not returned; checkout still runs afterward with the
      // recorded decision.
      if (ERR) {
        EJBLogger.KDJE24584(ejbContainer, discarded, e);
      }
    }
    // ======= bean object を解除 かつ 解放　==========================================================
    ((SFSessionContextImpl) ejbcontext.moduleContext).checkout(discarded);

    try {
      // Reverses invocationManager.in(); a failure is logged and does not change the result.
      ejbContainer.invocationManager.out();
    } catch (Throwable e) {
      ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionHomeBase.__postinvoke",
        "com/elbelio/software/ejb/ejb/SFSessionHomeBase.java", 339);
      if (ERR) {
        EJBLogger.KDJE24641(ejbContainer, e);
      }
    }

    try {
      // This is the last step; its failure is only traced, not logged at ERR.
      ejbContainer.securityManager.unsetSecurityContext(methodContext);
    } catch (Throwable e) {
      ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.ejb.SFSessionHomeBase.__postinvoke",
        "com/elbelio/software/ejb/ejb/SFSessionHomeBase.java", 348);
    }

    // Returns null on success; otherwise the exception is converted to its remote form by the
    // exception manager.
    return exception != null ? ejbContainer.exceptionManager.toRemote(exception) : null;
  }
  
  /**
   * The EJBObject held by the session context created in __preinvoke is turned into a client stub
   * by the remote component adapter.
   */
  protected final EJBObject __create(J2EEContext ejbcontext) throws RemoteException {
    SFSessionContextImpl realContext = (SFSessionContextImpl) ejbcontext.moduleContext;
    return (EJBObject) ejbContainer.ejbRemoteComponentAdapter.toStub(realContext.ejbObject);
  }
    
  /**
   * Writes KDJE24531-I with the home class, method name and parameter types, but only when INF is
   * on; the extra debug text is built only when DBG is on.
   */
  protected final void __logCreate(MethodContext.InterfaceType type, int methodIndex) {
    if (INF) {
      try {
        String info = "";
        MethodContext methodContext = ejbContainer.methodManager.getMethodContext(type, methodIndex);
        Method method = methodContext.method;
        if (DBG) {
          info = EJBLogger.getEjbDbgSelectInfo(ejbContainer, this, null, null, null);
        }
        LogOutput.maintenanceLogInformation("KDJE24531-I", new String[] {
          ejbContainer.ejbHomeClassName,
          method.getName(),
          Util.getParameterTypeNames(method.getParameterTypes()),
          info});
      } catch (Throwable e) {
        // 例外が発生した場合は、ログを出力して例外を外へ出さない。
        LogOutput.maintenanceLogError("KDJE24580-E", new String[] {"KDJE24531-I", e.toString()});
      }
    }
  }
  protected final void __logPostCreate(J2EEContext ejbcontext, Remote remote) {
    if (INF) {
      try {
        String info = "";
        if (DBG) {
          SFSessionContextImpl realContext = (SFSessionContextImpl) ejbcontext.moduleContext;
          // Null is written as the text "null" so the debug line still forms when the EJBObject or
          // stub is missing.
          String ejbobjectStr = (realContext.ejbObject != null ? realContext.ejbObject.toString() : "null");
          String stubStr = (remote != null ? remote.toString() : "null");
          info = ":EJBObject=" + ejbobjectStr + ",Stub=" + stubStr;
        }
        LogOutput.maintenanceLogInformation("KDJE24532-I", new String[] {
          info});
      } catch (Throwable e) {
        // 例外が発生した場合は、ログを出力して例外を外へ出さない。
        LogOutput.maintenanceLogError("KDJE24580-E", new String[] {"KDJE24532-I", e.toString()});
      }
    }
  }

  /**
   * Logs the bean class and the parameter types of ejbcontext.method for the ejbCreate call,
   * adding debug details from the session context when DBG is on.
   */
  protected final void __logEjbCreate(J2EEContext ejbcontext) {
    if (INF) {
      try {
        String info = "";
        if (DBG) {
          SFSessionContextImpl realContext = (SFSessionContextImpl) ejbcontext.moduleContext;
          info = EJBLogger.getEjbDbgInfo(realContext.ejbContainer, realContext.ejbObject, null, ejbcontext.ejb);
        }
        LogOutput.maintenanceLogInformation("KDJE24533-I", new String[] {
          ejbContainer.ejbClassName,
          Util.getParameterTypeNames(ejbcontext.method.getParameterTypes()),
          info});
      } catch (Throwable e) {
        LogOutput.maintenanceLogError("KDJE24580-E", new String[] {"KDJE24533-I", e.toString()});
      }
    }
  }

  /**
   * Like __logEjbCreate but writes KDJE24534-I, with the EJBObject and bean instance in the debug
   * text.
   */
  protected final void __logPostEjbCreate(J2EEContext ejbcontext) {
    if (INF) {
      try {
        String info = "";
        if (DBG) {
          SFSessionContextImpl realContext = (SFSessionContextImpl) ejbcontext.moduleContext;
          String ejbobjectStr = (realContext.ejbObject != null ? realContext.ejbObject.toString() : "null");
          String beanStr = (ejbcontext.ejb != null ? ejbcontext.ejb.toString() : "null");
          info = ":EJBObject=" + ejbobjectStr + ",EnterpriseBean=" + beanStr;
        }
        LogOutput.maintenanceLogInformation("KDJE24534-I", new String[] {
          ejbContainer.ejbClassName,
          Util.getParameterTypeNames(ejbcontext.method.getParameterTypes()),
          info});
      } catch (Throwable e) {
        LogOutput.maintenanceLogError("KDJE24580-E", new String[] {"KDJE24534-I", e.toString()});
      }
    }
  }

  /**
   * Logs a failed create under ERR, looking the method up again by type and index so it can be
   * called without a context; its own failure becomes KDJE24580-E.
   */
  protected final void __logCreateThrowable(MethodContext.InterfaceType type, int methodIndex, Throwable throwable) {
    if (ERR) {
      try {
        MethodContext methodContext = ejbContainer.methodManager.getMethodContext(type, methodIndex);
        Method method = methodContext.method;
        LogOutput.maintenanceLogError("KDJE24535-E", new String[] {
          ejbContainer.ejbHomeClassName,
          method.getName(),
          Util.getParameterTypeNames(method.getParameterTypes()),
          throwable.toString()});
      } catch (Throwable e) {
        LogOutput.maintenanceLogError("KDJE24580-E", new String[] {"KDJE24535-E", e.toString()});
      }
    }
  }

}
