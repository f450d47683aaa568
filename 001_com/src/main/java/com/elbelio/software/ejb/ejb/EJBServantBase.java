package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.corba.EJBInternalInterceptor;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.rmi.Static;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

/**
 * It is a base class of the EJBObject stub.
 * It makes a basic process of an EJB method invocation.
 */
//********************************************************************************************
public abstract class EJBServantBase extends EJBServantPrfTracer {
  /**
   * Entity of output log issue (output revel Error)
   */
  protected static final boolean ERR =
                        LogOutput.MTLOG_ERROR;
  /**
   * Entity of output log issue (output revel Warning)
   */
  protected static final boolean WAR =
                        LogOutput.MTLOG_WARNING;
  /**
   * Entity of output log issue (output revel Information)
   */
  protected static final boolean INF =
                        LogOutput.MTLOG_INFORMATION;
  /**
   * Entity of output log issue (output revel Debug)
   */
  protected static final boolean DBG =
                        LogOutput.MTLOG_DEBUG;


  /**
   * Variable holding common process status of classes
   * inherits EJBServantBase.
   */
  protected static enum PreinvokeStatus {
    /**
     * __undo receives the PreinvokeStatus that __preinvoke had reached, so these constants follow
     * the order of the preinvoke steps. Inserting or reordering constants changes which step is
     * reported, and changes ordinals if anything compares them.
     */
    PREINVOCATION
  , CHECKING_STATUS
  , SETTING_SECURITY
  , CHECKING_PERMISSION
  , CHECKING_FLOWRATE
  , GETTING_J2EECONTEXT
  , GETTING_EJBCONTEXT
  , CONSTRUCTING_ENVIRONMENT
  , STARTING_INVOCATION
  , SETTING_ENVIRONMENT
  , AUTHORIZING_CLIENT
  , CHECKING_REMOVEINTX
  , BEGINNING_TRANSACTION
  , ACTIVATING_ENTERPRISEBEAN
  , INJECTING_DEPENDENCY
  }

  /**
   * Variable holding common process status of classes
   * inherits EJBServantBase.
   */
  protected static enum PostinvokeStatus {
    /**
     * UNKNOWN comes first and has no counterpart in UndoStatus. The remaining constants name the
     * cleanup steps that run after the business method.
     */
    UNKNOWN
  , TRANSACTION_MANAGER_COMPLETE
  , SECURITY_MANAGER_LOGOUT
  , INVOCATION_MANAGER_UNSET
  , INVOCATION_MANAGER_END
  , STATE_MANAGER_DISCARD
  , STATE_MANAGER_RELEASE
  , STATE_MANAGER_REMOVE
  , EJB_CONTEXT_POOL_RELEASE
  , EJB_CONTEXT_POOL_DISCARD
  , INVOCATION_MANAGER_OUT
  , SECURITY_MANAGER_UNSET_SECURITY_CONTEXT
  }

  /**
   * Mirrors PostinvokeStatus without UNKNOWN and STATE_MANAGER_REMOVE. It names the rollback steps
   * that can be applied when preinvoke fails.
   */
  protected static enum UndoStatus {
    TRANSACTION_MANAGER_COMPLETE
  , SECURITY_MANAGER_LOGOUT
  , INVOCATION_MANAGER_UNSET
  , INVOCATION_MANAGER_END
  , STATE_MANAGER_DISCARD
  , STATE_MANAGER_RELEASE
  , EJB_CONTEXT_POOL_RELEASE
  , EJB_CONTEXT_POOL_DISCARD
  , INVOCATION_MANAGER_OUT
  , SECURITY_MANAGER_UNSET_SECURITY_CONTEXT
  }

  /**
   * Allocation method of parameter.
   * (true=reference false=copy)
   */
  protected static final boolean PASSBYREFERENCE =
                        Static.PASSBYREFERENCE;


  /**
   * EJBContainer to call it's methods
   */
  protected final EJBContainer ejbContainer;

  /**
   * Variable showing whether it is internal or external.
   * (true=internal(by reference) false=external(by copy))
   */
  protected final boolean isLocal;


  /**
   * Constructor
   * @param ejbContainer to call it's methods
   * @param isLocal local/remote
   */
  protected EJBServantBase(
      EJBContainer ejbContainer
    , boolean isLocal
      )
  {
    // Both fields are final, so a servant stays bound to one container and one local/remote mode
    // for its whole life.
    this.ejbContainer = ejbContainer;
    this.isLocal      = isLocal;
  }


  /**
   * Returns input data as is
   * @param j2eecontext J2EE context
   * @param src input data
   * @return input data
   */
  protected static final boolean __valueOf(J2EEContext j2eecontext, boolean src) {
    // These identity overloads let one call shape be used for every argument type. Primitives are
    // passed by value and String is immutable, so returning src unchanged already behaves as a
    // copy. The j2eecontext parameter is ignored.
    return src;
  }
  /**
   * Returns input data as is
   * @param j2eecontext J2EE context
   * @param src input data
   * @return input data
   */
  protected static final byte __valueOf(J2EEContext j2eecontext, byte src) {
    return src;
  }
  /**
   * Returns input data as is
   * @param j2eecontext J2EE context
   * @param src input data
   * @return input data
   */
  protected static final char __valueOf(J2EEContext j2eecontext, char src) {
    return src;
  }
  /**
   * Returns input data as is
   * @param j2eecontext J2EE context
   * @param src input data
   * @return input data
   */
  protected static final short __valueOf(J2EEContext j2eecontext, short src) {
    return src;
  }
  /**
   * Returns input data as is
   * @param j2eecontext J2EE context
   * @param src input data
   * @return input data
   */
  protected static final int    __valueOf(J2EEContext j2eecontext, int src) {
    return src;
  }
  /**
   * Returns input data as is
   * @param j2eecontext J2EE context
   * @param src input data
   * @return input data
   */
  protected static final long   __valueOf(J2EEContext j2eecontext, long src) {
    return src;
  }
  /**
   * Returns input data as is
   * @param j2eecontext J2EE context
   * @param src input data
   * @return input data
   */
  protected static final float  __valueOf(J2EEContext j2eecontext, float src) {
    return src;
  }
  /**
   * Returns input data as is
   * @param j2eecontext J2EE context
   * @param src input data
   * @return input data
   */
  protected static final double __valueOf(J2EEContext j2eecontext, double src) {
    return src;
  }
  /**
   * Returns input data as is
   * @param j2eecontext J2EE context
   * @param src input data
   * @return input data
   */
  protected static final String __valueOf(J2EEContext j2eecontext, String src) {
    return src;
  }


  /**
   * Method deciding argument copying.
   * @param j2eecontext J2EE context
   * @return decision result(true=arguments are copied
   *                               false=arguments are not copied)
   */
  protected final boolean __values(J2EEContext j2eecontext) {

    // Copying parameter as per result of pass-by-reference/value
    return !ejbContainer.passbyref && !j2eecontext.isFirst;
  }


  /**
   * F-A exception conversion
   * @param th Original exception.
   * @throws java.rmi.RemoteException
   * @throws java.lang.RuntimeException
   * @see #com.elbelio.software.ejb.core.ExceptionManager.forRemote
   */
  protected final void __forRemote(Throwable th)
                                 throws RemoteException, RuntimeException {

    // Whatever forRemote throws propagates to the caller unchanged. The
    // RemoteException/RuntimeException mapping is decided entirely by exceptionManager.
    ejbContainer.exceptionManager.forRemote(th);
  }


  /**
   * F-A exception conversion
   * @param th Original exception.
   * @throws java.lang.RuntimeException
   * @see #com.elbelio.software.ejb.core.ExceptionManager.forLocal
   */
  protected final void __forLocal (Throwable th)
                                 throws RuntimeException {

    // Only unchecked exceptions can leave this method, because a local view declares no
    // RemoteException.
    ejbContainer.exceptionManager.forLocal(th);
  }


  /**
   * BI exception conversion(for local)
   * @param th original exception
   * @throws EJBException
   * @see #ExceptionManager.throwEJBExceptionForBI
   */
  protected final void __throwExceptionForLocalBI(Throwable th)
                                               throws EJBException {

    // Passing false selects the local business-interface conversion. The only difference from
    // __throwExceptionForRemoteBI is this flag.
    ejbContainer.exceptionManager.throwEJBExceptionForBI(th, false);
  }


  /**
   * BI exception conversion(for remote)
   * @param  th Original exception.
   * @throws EJBException
   * @see #ExceptionManager.throwEJBExceptionForBI
   */
  protected final void __throwExceptionForRemoteBI(Throwable th)
                                               throws EJBException {

    // Passing true selects the remote business-interface conversion into EJBException.
    ejbContainer.exceptionManager.throwEJBExceptionForBI(th, true);
  }


  /**
   * Business Interface exception conversion(for remote)
   * @param  th Original exception.
   * @throws java.rmi.RemoteException
   * @see #ExceptionManager.throwRemoteExceptionForBI
   */
  protected final void __throwRemoteExceptionForRemoteBI(Throwable th)
                                                         throws RemoteException {

    // This is the remote variant that surfaces a RemoteException instead of an EJBException.
    ejbContainer.exceptionManager.throwRemoteExceptionForBI(th);
  }


  /**
   * Application exception(uncheck exception) conversion
   * @param th Original exception.
   * @see #ExceptionManager.throwUncheckedApplicationException
   */
  protected final void __throwUncheckedApplicationException(Throwable th) {

    ejbContainer.exceptionManager.throwUncheckedApplicationException(th);
  }


  /**
   * Method executing common process before calling business methods
   * @param interfaceType Interface type
   * @param ejbIndex EJB type index
   * @return Container in which security information propagated from prior calling
   * is propagated.
   * @throws Throwable
   */
  abstract protected J2EEContext
		__preinvoke(MethodContext.InterfaceType interfaceType, int ejbIndex)
  throws Throwable;


  /**
   * In order to rollback original status, Used when error occurs during process of preinvoke().
   * @param procStatus Status reached in preinvoke()
   * @param methodKind Method context
   * @param j2eecontext J2EE context
   * @param thr Exception object
   * @throws Throwable
   */
  abstract protected void __undo (PreinvokeStatus procStatus, MethodContext methodKind, J2EEContext j2eecontext, Throwable thr)
  throws Throwable;


  /**
   * Method executing common process after calling business methods
   * @param j2eecontext Container in which security information propagated from prior calling
   * is propagated
   */
  abstract protected Throwable __postinvoke(J2EEContext j2eecontext);


  /**
   * Executing maintenance log output
   * @param thr Exception Object
   */
  //******************************************************************************************
  protected void __logThrowable (
    Throwable                        thr
  )
  //******************************************************************************************
  {
    // Any failure while writing the stack trace is caught and reported as maintenance error
    // KDJE24580-E. This keeps a logging problem from replacing or hiding thr in the caller.
    try {
      ExceptionLog.putStackTraceLog(thr);
    } catch (Throwable th) {
      LogOutput.maintenanceLogError(
        "KDJE24580-E", new String[] {"EJBServantBase.__logThrowable()",th.toString()}
      );
    }
  }

  /**
   * Operation acquisition of point level 1.
   * @param operationID ID of the operations
   */
  //******************************************************************************************
  protected void __requestPoint (
    String operationID
  )
  //******************************************************************************************
  {
    // The interceptor call is skipped entirely when the static flag is off, so no per-call cost is
    // paid in that case.
    if (EJBInternalInterceptor.NEED_CALL_INTERCEPTOR) {
       EJBInternalInterceptor.requestPoint(operationID);
    }
  }


  /**
   * Operation acquisition of point level 1.
   * @param operationID ID of the operations
   * @param ternimateOK ternimate completion status
   * @param thr Exception Object
   */
  //******************************************************************************************
  protected void __replyPoint (
    String operationID
  , boolean ternimateOK
  , Throwable thr
  )
  //******************************************************************************************
  {
    // exceptionManager is passed along so the reply point can classify thr the same way the
    // container does. thr may accompany ternimateOK=false.
    if (EJBInternalInterceptor.NEED_CALL_INTERCEPTOR) {
      EJBInternalInterceptor.replyPoint(operationID, ternimateOK, thr, ejbContainer.exceptionManager);
    }
  }
}
