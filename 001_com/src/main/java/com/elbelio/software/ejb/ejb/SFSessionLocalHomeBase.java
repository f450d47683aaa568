/*
 * Brackets each call through a stateful session bean's local home with container setup and
 * teardown. __preinvoke runs a fixed chain of steps (security context, permission check, the
 * invocation manager's in(), a new bean context from the state manager, reset, start, set, login,
 * transaction begin) and returns the J2EEContext for the call. __postinvoke reverses that chain
 * after the call and hands back any exception in local form, while __undo unwinds only the steps
 * that finished when one of them fails. The __log methods write maintenance log entries around
 * create, and removal by primary key is always refused.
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

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;
import javax.ejb.RemoveException;

/**
 * Abstract base whose final hooks fix the invocation order; the container passed in must be an
 * SFSessionContainer, because several steps cast it to reach its stateManager.
 */
public abstract class SFSessionLocalHomeBase
  extends EJBLocalHomeBase
  implements TargetStatefulHome
{
  protected SFSessionLocalHomeBase(EJBContainer ejbContainer)
  {
    super(ejbContainer);
  }

  public final void remove(Object primaryKey)
    throws RemoveException, EJBException
  {
    // The log entry is written only when ERR is set; the exception below is thrown either way.
    if (ERR) {
      EJBLogger.KDJE24597(this.ejbContainer, primaryKey);
    }
    // A stateful session object has no primary key, so this overload fails on every call whatever
    // key is passed.
    throw new RemoveException("Cannot refer to a session object by primary key.");
  }

  @Override
  protected final J2EEContext __preinvoke(MethodContext.InterfaceType ifType, int seq)
    throws Throwable
  {
    MethodContext methodContext = null;
    EJBContextBase ejbContext = null;
    J2EEContext j2eeContext = null;
    // A blockaded container is reported through EJBExceptionProcesser before any step has changed
    // state, so no __undo call goes with it.
    if (this.ejbContainer.isBlockaded) {
      EJBExceptionProcesser.throwEJBException(
          "KDJE43130-E",
          new String[] { this.ejbContainer.applicationContainer.getApplicationName(), this.ejbContainer.getEJBName() });
    }
    try
    {
      // The method context is looked up by interface type and seq. On failure __undo is given
      // SETTING_SECURITY, which only rethrows because nothing needs reverting yet.
      methodContext = this.ejbContainer.methodManager.getMethodContext(ifType, seq);
      this.ejbContainer.securityManager.setSecurityContext(methodContext);
    }
    catch (Throwable sye)
    {
      ExceptionLog.putCatchTrace("Throwable", sye,
          "com.elbelio.software.ejb.ejb.SFSessionLocalHomeBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalHomeBase.java", 103);
      __undo(EJBServantBase.PreinvokeStatus.SETTING_SECURITY, null, null, sye);
    }
    try
    {
      this.ejbContainer.securityManager.checkPermission(methodContext);
    }
    catch (Throwable cpe)
    {
      ExceptionLog.putCatchTrace("Throwable", cpe,
          "com.elbelio.software.ejb.ejb.SFSessionLocalHomeBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalHomeBase.java", 112);
      // An IllegalStateException from the permission check is replaced by an EJBException carrying
      // its text before the unwinding starts.
      if ((cpe instanceof IllegalStateException)) {
        cpe = new EJBException(cpe.toString());
      }
      __undo(EJBServantBase.PreinvokeStatus.CHECKING_PERMISSION, methodContext, null, cpe);
    }
    try
    {
      // in() is balanced by out() in both __undo and __postinvoke, so every stage from here on
      // must reach out() when it fails.
      this.ejbContainer.invocationManager.in();
    }
    catch (Throwable fpe)
    {
      ExceptionLog.putCatchTrace("Throwable", fpe,
          "com.elbelio.software.ejb.ejb.SFSessionLocalHomeBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalHomeBase.java", 125);
      // __undo ends by throwing for every listed stage, so __preinvoke never goes on past a failed
      // step.
      __undo(EJBServantBase.PreinvokeStatus.CHECKING_FLOWRATE, methodContext, null, fpe);
    }
    try
    {
      // Each call gets a fresh stateful context; its j2eeContext is what later steps, __create and
      // __postinvoke work on.
      ejbContext = ((SFSessionContainer)this.ejbContainer).stateManager.create();
      j2eeContext = ejbContext.j2eeContext;
    }
    catch (Throwable ege)
    {
      ExceptionLog.putCatchTrace("Throwable", ege,
          "com.elbelio.software.ejb.ejb.SFSessionLocalHomeBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalHomeBase.java", 135);
      __undo(EJBServantBase.PreinvokeStatus.GETTING_EJBCONTEXT, methodContext, null, ege);
    }
    try
    {
      // From this step on, __undo receives j2eeContext, because the new bean context exists and
      // must be released or discarded.
      ejbContext.reset(methodContext);
    }
    catch (Throwable cee)
    {
      ExceptionLog.putCatchTrace("Throwable", cee,
          "com.elbelio.software.ejb.ejb.SFSessionLocalHomeBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalHomeBase.java", 144);
      __undo(EJBServantBase.PreinvokeStatus.CONSTRUCTING_ENVIRONMENT, methodContext, j2eeContext, cee);
    }
    try
    {
      // start is paired with end, set with unset, login with logout and begin with complete, and
      // teardown runs these pairs in reverse order.
      this.ejbContainer.invocationManager.start(j2eeContext);
    }
    catch (Throwable sie)
    {
      ExceptionLog.putCatchTrace("Throwable", sie,
          "com.elbelio.software.ejb.ejb.SFSessionLocalHomeBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalHomeBase.java", 153);
      __undo(EJBServantBase.PreinvokeStatus.STARTING_INVOCATION, methodContext, j2eeContext, sie);
    }
    try
    {
      this.ejbContainer.invocationManager.set(j2eeContext);
    }
    catch (Throwable see)
    {
      ExceptionLog.putCatchTrace("Throwable", see,
          "com.elbelio.software.ejb.ejb.SFSessionLocalHomeBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalHomeBase.java", 162);
      __undo(EJBServantBase.PreinvokeStatus.SETTING_ENVIRONMENT, methodContext, j2eeContext, see);
    }
    try
    {
      this.ejbContainer.securityManager.login(j2eeContext);
    }
    catch (Throwable ale)
    {
      ExceptionLog.putCatchTrace("Throwable", ale,
          "com.elbelio.software.ejb.ejb.SFSessionLocalHomeBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalHomeBase.java", 171);
      __undo(EJBServantBase.PreinvokeStatus.AUTHORIZING_CLIENT, methodContext, j2eeContext, ale);
    }
    try
    {
      this.ejbContainer.transactionManager.begin(j2eeContext);
    }
    catch (Throwable ste)
    {
      ExceptionLog.putCatchTrace("Throwable", ste,
          "com.elbelio.software.ejb.ejb.SFSessionLocalHomeBase.__preinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalHomeBase.java", 180);
      __undo(EJBServantBase.PreinvokeStatus.BEGINNING_TRANSACTION, methodContext, j2eeContext, ste);
    }
    // The monitor starts only after every step has succeeded, so a failed preinvoke never leaves
    // it running; __postinvoke stops it.
    if (MonitorEnv.ENABLE_MONITER) {
      this.ejbContainer.thdMgr.startMonitor();
    }
    // The caller must pass this context to __postinvoke so the steps above are reversed.
    return j2eeContext;
  }

  @Override
  protected final void __undo(EJBServantBase.PreinvokeStatus state, MethodContext methodContext, J2EEContext j2eeContext, Throwable cause)
    throws Throwable
  {
    // The stage and cause are logged only when ERR is set.
    if (ERR) {
      EJBLogger.KDJE24598(this.ejbContainer, state, cause);
    }
    // sysErr stays false unless the bean-context branch below computes it, and checkout receives
    // that value.
    boolean sysErr = false;

    // Each stage falls through to roll back the stages completed before it.
    switch (state) {
    // Login succeeded before the transaction begin failed, so both the transaction and the login
    // are reversed. Every cleanup call is wrapped so that its failure is only traced and the
    // unwinding goes on.
    case BEGINNING_TRANSACTION:
      try
      {
        this.ejbContainer.transactionManager.complete(j2eeContext);
      }
      catch (Throwable ste)
      {
        ExceptionLog.putCatchTrace("Throwable", ste,
            "com.elbelio.software.ejb.ejb.SFSessionLocalHomeBase.__undo", "com/elbelio/software/ejb/ejb/SFSessionLocalHomeBase.java", 210);
      }
      try
      {
        this.ejbContainer.securityManager.logout(j2eeContext);
      }
      catch (Throwable le)
      {
        ExceptionLog.putCatchTrace("Throwable", le,
            "com.elbelio.software.ejb.ejb.SFSessionLocalHomeBase.__undo", "com/elbelio/software/ejb/ejb/SFSessionLocalHomeBase.java", 211);
      }
    case AUTHORIZING_CLIENT:
      try
      {
        this.ejbContainer.invocationManager.unset(j2eeContext);
      }
      catch (Throwable see)
      {
        ExceptionLog.putCatchTrace("Throwable", see,
            "com.elbelio.software.ejb.ejb.SFSessionLocalHomeBase.__undo", "com/elbelio/software/ejb/ejb/SFSessionLocalHomeBase.java", 214);
      }
    case SETTING_ENVIRONMENT:
      try
      {
        this.ejbContainer.invocationManager.end(j2eeContext);
      }
      catch (Throwable sie)
      {
        ExceptionLog.putCatchTrace("Throwable", sie,
            "com.elbelio.software.ejb.ejb.SFSessionLocalHomeBase.__undo", "com/elbelio/software/ejb/ejb/SFSessionLocalHomeBase.java", 217);
      }
      // Only failures at SETTING_ENVIRONMENT or later go through toCause; failures at
      // STARTING_INVOCATION or CONSTRUCTING_ENVIRONMENT keep the raw cause.
      cause = this.ejbContainer.exceptionManager.toCause(cause);
    // end() is skipped for these two stages because start() never succeeded. Example: a failure at
    // AUTHORIZING_CLIENT runs unset, end, toCause, the context branch, checkout, out,
    // unsetSecurityContext and then throws.
    case STARTING_INVOCATION:
    case CONSTRUCTING_ENVIRONMENT:
      try {
        SFSessionContextImpl ssCtxImpl = (SFSessionContextImpl)j2eeContext.moduleContext;

        // A system exception clears the transaction, discards the context from the state manager
        // and removes it. Any other cause returns the context to the state manager and clears it.
        if (sysErr = this.ejbContainer.exceptionManager.isSystemException(cause))
        {
          this.ejbContainer.transactionManager.clear(j2eeContext);
          ((SFSessionContainer)this.ejbContainer).stateManager.discard(ssCtxImpl);
          ssCtxImpl.remove();
        } else {
          ((SFSessionContainer)this.ejbContainer).stateManager.release(ssCtxImpl);
          ssCtxImpl.clear();
        }
      }
      catch (Throwable cee) {
        ExceptionLog.putCatchTrace("Throwable", cee,
            "com.elbelio.software.ejb.ejb.SFSessionLocalHomeBase.__undo", "com/elbelio/software/ejb/ejb/SFSessionLocalHomeBase.java", 234);
        if (ERR) {
          EJBLogger.KDJE24599(this.ejbContainer, sysErr, cee);
        }
      }
      ((SFSessionContextImpl)j2eeContext.moduleContext).checkout(sysErr);
    // When context creation failed there is no context to free, so only the in() admission is
    // balanced.
    case GETTING_EJBCONTEXT:
      try
      {
        this.ejbContainer.invocationManager.out();
      }
      catch (Throwable fpe)
      {
        ExceptionLog.putCatchTrace("Throwable", fpe,
            "com.elbelio.software.ejb.ejb.SFSessionLocalHomeBase.__undo", "com/elbelio/software/ejb/ejb/SFSessionLocalHomeBase.java", 242);
      }
    // At these stages in() either failed or never ran, so out() is skipped and only the security
    // context is unset.
    case CHECKING_FLOWRATE:
    case CHECKING_PERMISSION:
      try {
        this.ejbContainer.securityManager.unsetSecurityContext(methodContext);
      }
      catch (Throwable se) {
        ExceptionLog.putCatchTrace("Throwable", se,
            "com.elbelio.software.ejb.ejb.SFSessionLocalHomeBase.__undo", "com/elbelio/software/ejb/ejb/SFSessionLocalHomeBase.java", 247);
      }
    // The call always ends here by throwing the cause in local form.
    case SETTING_SECURITY:
      throw this.ejbContainer.exceptionManager.toLocal(cause);
    // Only a stage not listed above returns quietly.
    default:
      return;
    }
  }

  @Override
  protected final Throwable __postinvoke(J2EEContext j2eeContext)
  {
    // The monitor is stopped before any teardown step, matching its start as the last step of
    // __preinvoke.
    if (MonitorEnv.ENABLE_MONITER) {
      this.ejbContainer.thdMgr.stopMonitor();
    }
    SFSessionContextImpl scImpl = (SFSessionContextImpl)j2eeContext.moduleContext;
    boolean sysErr = false;
    // Each step below is attempted even if an earlier one failed. A failing step overwrites
    // j2eeContext.exception, so a later failure replaces whatever the call or an earlier step left
    // there.
    try
    {
      this.ejbContainer.transactionManager.complete(j2eeContext);
    }
    catch (Throwable cexp)
    {
      ExceptionLog.putCatchTrace("Throwable", cexp,
          "com.elbelio.software.ejb.ejb.SFSessionLocalHomeBase.__postinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalHomeBase.java", 280);
      if (ERR) EJBLogger.KDJE24647(this.ejbContainer, cexp);
      j2eeContext.exception = this.ejbContainer.exceptionManager.toCause(cexp);
    }
    try
    {
      this.ejbContainer.securityManager.logout(j2eeContext);
    }
    catch (Throwable exp)
    {
      ExceptionLog.putCatchTrace("Throwable", exp,
          "com.elbelio.software.ejb.ejb.SFSessionLocalHomeBase.__postinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalHomeBase.java", 289);
      if (ERR) EJBLogger.KDJE24648(this.ejbContainer, exp);
      j2eeContext.exception = this.ejbContainer.exceptionManager.toCause(exp);
    }
    try
    {
      this.ejbContainer.invocationManager.unset(j2eeContext);
    }
    catch (Throwable cexp)
    {
      ExceptionLog.putCatchTrace("Throwable", cexp,
          "com.elbelio.software.ejb.ejb.SFSessionLocalHomeBase.__postinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalHomeBase.java", 298);
      if (ERR) EJBLogger.KDJE24649(this.ejbContainer, cexp);
      j2eeContext.exception = this.ejbContainer.exceptionManager.toCause(cexp);
    }
    try
    {
      this.ejbContainer.invocationManager.end(j2eeContext);
    }
    catch (Throwable cexp)
    {
      ExceptionLog.putCatchTrace("Throwable", cexp,
          "com.elbelio.software.ejb.ejb.SFSessionLocalHomeBase.__postinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalHomeBase.java", 307);
      if (ERR) EJBLogger.KDJE24650(this.ejbContainer, cexp);
      j2eeContext.exception = this.ejbContainer.exceptionManager.toCause(cexp);
    }
    // The cause is taken only after all four steps, so it reflects the last failure recorded. The
    // field is then cleared so the context holds no stale exception.
    MethodContext methodContext = j2eeContext.methodContext;
    Throwable cause = j2eeContext.exception;
    j2eeContext.exception = null;
    try
    {
      // This is the same keep-or-drop choice as in __undo: a system exception discards and removes
      // the stateful context, and otherwise it is released and cleared for later calls.
      if (sysErr = this.ejbContainer.exceptionManager.isSystemException(cause))
      {
        this.ejbContainer.transactionManager.clear(j2eeContext);
        ((SFSessionContainer)this.ejbContainer).stateManager.discard(scImpl);
        scImpl.remove();
      } else {
        ((SFSessionContainer)this.ejbContainer).stateManager.release(scImpl);
        scImpl.clear();
      }
    }
    catch (Throwable exp)
    {
      ExceptionLog.putCatchTrace("Throwable", exp,
          "com.elbelio.software.ejb.ejb.SFSessionLocalHomeBase.__postinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalHomeBase.java", 327);
      // A failure while freeing the context is only traced and logged; checkout still runs with
      // the sysErr value computed so far.
      if (ERR) {
        EJBLogger.KDJE24600(this.ejbContainer, sysErr, exp);
      }
    }
    ((SFSessionContextImpl)j2eeContext.moduleContext).checkout(sysErr);
    // out() and unsetSecurityContext balance the first steps of __preinvoke and run last, in
    // reverse order.
    try
    {
      this.ejbContainer.invocationManager.out();
    }
    catch (Throwable cexp)
    {
      ExceptionLog.putCatchTrace("Throwable", cexp,
          "com.elbelio.software.ejb.ejb.SFSessionLocalHomeBase.__postinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalHomeBase.java", 338);
      if (ERR) EJBLogger.KDJE24651(this.ejbContainer, cexp);
    }
    try
    {
      this.ejbContainer.securityManager.unsetSecurityContext(methodContext);
    }
    catch (Throwable exp)
    {
      ExceptionLog.putCatchTrace("Throwable", exp,
          "com.elbelio.software.ejb.ejb.SFSessionLocalHomeBase.__postinvoke", "com/elbelio/software/ejb/ejb/SFSessionLocalHomeBase.java", 347);
    }
    // The exception is returned rather than thrown, so the caller decides how to raise it; null
    // means the call and every teardown step succeeded.
    return null != cause ? this.ejbContainer.exceptionManager.toLocal(cause) : null;
  }

  /**
   * Returns the local object of the context that stateManager.create() built in __preinvoke, so it
   * is valid only between __preinvoke and __postinvoke.
   */
  protected final EJBLocalObject __create(J2EEContext j2eeContext)
  {
    return ((SFSessionContextImpl)j2eeContext.moduleContext).ejbLocalObject;
  }

  protected final void __logCreate(MethodContext.InterfaceType ifType, int seq)
  {
    // The method is resolved again from ifType and seq, the same way __preinvoke does, to name it
    // in the log entry.
    if (INF) {
      try {
        Method m = this.ejbContainer.methodManager.getMethodContext(ifType, seq).method;
        String dbgSelInfo = "";
        // The extra selection info is added only when DBG is set; otherwise an empty string fills
        // that slot.
        if (DBG) {
          dbgSelInfo = EJBLogger.getEjbDbgSelectInfo(this.ejbContainer, null, this, null, null);
        }
        LogOutput.maintenanceLogInformation(
            "KDJE24544-I",
            new String[] { this.ejbContainer.ejbLocalHomeClassName, m.getName(), Util.getParameterTypeNames(m.getParameterTypes()), dbgSelInfo });
      }
      catch (Throwable logEx) {
        // Any failure while building or writing the entry is logged as KDJE24580-E with the
        // failing message id, so logging never breaks the create call.
        LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24544-I", logEx.toString() });
      }
    }
  }

  protected final void __logPostCreate(EJBLocalObject localobj)
  {
    if (INF)
      try {
        String dbgSelInfo = "";
        if (DBG) {
          // A null local object is printed as the text "null" instead of causing an exception.
          dbgSelInfo = ":EJBLocalObject=" + (null == localobj ? "null" : localobj.toString());
        }
        LogOutput.maintenanceLogInformation("KDJE24545-I", new String[] { dbgSelInfo });
      } catch (Throwable logEx) {
        LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24545-I", logEx.toString() });
      }
  }

  protected final void __logEjbCreate(J2EEContext j2eeContext)
  {
    if (INF)
      try {
        String dbgSelInfo = "";
        if (DBG) {
          // With DBG set, the bean's container, local object and instance are added from the
          // module context.
          SFSessionContextImpl mContext = (SFSessionContextImpl)j2eeContext.moduleContext;
          dbgSelInfo = EJBLogger.getEjbDbgInfo(mContext.ejbContainer, null, mContext.ejbLocalObject, j2eeContext.ejb);
        }
        LogOutput.maintenanceLogInformation(
            "KDJE24546-I",
            new String[] { this.ejbContainer.ejbClassName, Util.getParameterTypeNames(j2eeContext.method.getParameterTypes()), dbgSelInfo });
      }
      catch (Throwable logEx)
      {
        // Like the other log helpers, a logging failure is reported under KDJE24580-E and never
        // propagates.
        LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24546-I", logEx.toString() });
      }
  }

  protected final void __logPostEjbCreate(J2EEContext j2eeContext)
  {
    if (INF)
      try {
        String dbgSelInfo = "";
        if (DBG) {
          SFSessionLocalObjectBase ejbLocalObject = ((SFSessionContextImpl)j2eeContext.moduleContext).ejbLocalObject;
          // Both the local object and the bean instance may be null before or after ejbCreate, so
          // each is printed as "null" in that case.
          String ejbLclObjFrmCtxStr = (ejbLocalObject != null) ? ejbLocalObject
              .toString() : "null";
          String eBeanStr = (j2eeContext.ejb != null) ? j2eeContext.ejb.toString() : "null";
          dbgSelInfo = ":EJBLocalObject=" + ejbLclObjFrmCtxStr + ",EnterpriseBean=" + eBeanStr;
        }

        LogOutput.maintenanceLogInformation(
            "KDJE24547-I",
            new String[] { this.ejbContainer.ejbClassName, Util.getParameterTypeNames(j2eeContext.method.getParameterTypes()), dbgSelInfo });
      }
      catch (Throwable logEx)
      {
        LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24547-I", logEx.toString() });
      }
  }

  protected final void __logCreateThrowable(MethodContext.InterfaceType ifType, int seq, Throwable cause)
  {
    if (ERR)
      try {
        // A null cause makes cause.toString() throw, which lands in the catch below and logs
        // KDJE24580-E instead of KDJE24548-E.
        Method m = this.ejbContainer.methodManager.getMethodContext(ifType, seq).method;
        LogOutput.maintenanceLogError(
            "KDJE24548-E",
            new String[] { this.ejbContainer.ejbLocalHomeClassName, m.getName(), Util.getParameterTypeNames(m.getParameterTypes()), cause.toString() });
      }
      catch (Throwable logEx) {
        LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24548-E", logEx.toString() });
      }
  }
}
