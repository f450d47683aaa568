/*
 * Acts as the session context for one stateful session bean instance and hands the bean its
 * component objects and business-interface proxies on request. The container calls create to
 * attach the instance's EJBObject, EJBLocalObject and both business-interface proxy bases, which
 * the getters later return or wrap. Around each invocation checkin and checkout set the isInvoking
 * and isInvalid flags, and checkout stamps lastAccessedTime. shouldExpire reads those flags, the
 * transaction and that timestamp to decide on timeout. All three methods synchronize on this
 * context, so flag updates from a request thread and an expiry check are serialized.
 */
package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.ejb.biclient.BIClientSideProxy;
import com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIProxyBase;
import com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIProxyBase;
import com.elbelio.software.ejb.ejb.timerservice.EJBTimerLogger;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;

import javax.ejb.ConcurrentAccessException;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.ejb.NoSuchObjectLocalException;
import javax.ejb.SessionContext;
import javax.ejb.TimerService;
import javax.xml.rpc.handler.MessageContext;

public final class SFSessionContextImpl extends EJBContextBase implements SessionContext {

  /**
   * The four log-level flags are copied once from LogOutput when the class loads, so each guarded
   * log call below costs only a constant test.
   */
  private static final boolean ERR = LogOutput.MTLOG_ERROR;
  private static final boolean WAR = LogOutput.MTLOG_WARNING;
  private static final boolean INF = LogOutput.MTLOG_INFORMATION;
  private static final boolean DBG = LogOutput.MTLOG_DEBUG;

  /**
   * The corresponding EJBObject.
   */
  public SFSessionObjectBase ejbObject = null;
  
  /**
   * The corresponding EJBLocalObject.
   */
  public SFSessionLocalObjectBase ejbLocalObject = null;

  /**
   * The ProxyBase instance for local business interface.
   */
  public SFSessionLocalBIProxyBase ejbLocalBIProxyImpl;
  
  /**
   * The ProxyBase instance for remote business interface.
   */
  public SFSessionRemoteBIProxyBase ejbRemoteBIProxyImpl;

  /**
   * Computed property indicating whether this instance is executing a method.
   */
  public boolean isInvoking = false;

  /**
   * Computed property indicating whether this instance was invalidated.
   * i.e. Either timed-out or removed.
   */
  public boolean isInvalid = false;

  /**
   * Last accessed time.
   */
  private long lastAccessedTime = 0;

  public SFSessionContextImpl(EJBContainer ejbContainer) {
    super(ejbContainer);
  }

  /**
   * Checks run in a fixed order: remote support first, then the assigned EJBObject, and only then
   * the conversion to a stub. Each failure, including a stub converter that throws or returns
   * null, surfaces as IllegalStateException.
   */
  public final EJBObject getEJBObject() throws IllegalStateException {

    if (INF) EJBLogger.KDJE24610(ejbContainer);
    if (!super.ejbContainer.supportsRemote) {
       if (ERR) EJBLogger.KDJE24611();
       throw new IllegalStateException("This instance does not support remote interface.");
    }
    if (ejbObject == null) {
       if (ERR) EJBLogger.KDJE24612();
       throw new IllegalStateException("An EJBObject has not been assigned to this instance yet.");
    }

    EJBObject ans = null;

    try {
      ans = (EJBObject)super.ejbContainer.ejbRemoteComponentAdapter.toStub(ejbObject);
      if (INF) EJBLogger.KDJE24613(ans);
     }
    catch (Exception e) {
      ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.ejb.SFSessionContextImpl.getEJBObject", "com/elbelio/software/ejb/ejb/SFSessionContextImpl.java", 121);
      if (ERR) EJBLogger.KDJE24614(e);
      SysMsgLog.println("getEJBObject: " + e);
      throw new IllegalStateException(e);
    }

    if (ans == null) {
      throw new IllegalStateException("Container throw exception. Container failed SessionContext#getEJBObject");
    }

    return ans;
  }

  /**
   * Unlike getEJBObject, the stored local object is returned as is, with no stub conversion.
   */
  public final EJBLocalObject getEJBLocalObject() throws IllegalStateException {

    if (INF) EJBLogger.KDJE24616(ejbContainer, ejbLocalObject);
    if (!super.ejbContainer.supportsLocal) {
       if (ERR) EJBLogger.KDJE24617();
       throw new IllegalStateException("This instance does not support local interface.");
    }
    if (ejbLocalObject == null) {
       if (ERR) EJBLogger.KDJE24618();
       throw new IllegalStateException("An EJBLocalObject has not been assigned to this instance yet.");
    }
    return ejbLocalObject;
  }

  /**
   * Obtain the timer service.
   */
  public TimerService getTimerService() throws IllegalStateException {
      String msg = EJBTimerLogger.logErrorAndGetMessage("KDJE43159-E", ejbContainer.getEJBName(), ejbContainer.getBeanType());
      throw new IllegalStateException(msg);
  }

  /**
   * A proxy is granted only for the listed j2eeContext.status values. The remote proxy class is
   * tested before the local one, so an interface that both classes implement gets the remote
   * proxy. A fresh proxy object is built on every call.
   */
  public Object getBusinessObject(Class businessInterfaceClass)
    throws IllegalStateException {

    // instance states in which a business object may be obtained
    switch (j2eeContext.status) {
      case 5 :
      case 7 :
      case 11 :
      case 12 :
      case 14 :
      case 16 :
      case 20 :
      case 21 :
      case 22 :
        Class remoteClientSideProxyImplClass =
          ejbContainer.ejbDescriptorBridge.getRemoteBIClientSideProxyImplClass();
        Class localClientSideProxyImplClass =
          ejbContainer.ejbDescriptorBridge.getLocalBIClientSideProxyImplClass();
        if (remoteClientSideProxyImplClass != null
            && businessInterfaceClass.isAssignableFrom(
            remoteClientSideProxyImplClass)) {
          return getRemoteBIClientSideProxy();
        } else if (localClientSideProxyImplClass != null
            && businessInterfaceClass.isAssignableFrom(
            localClientSideProxyImplClass)) {
          return getLocalBIClientSideProxy();
        } else {
          throw new IllegalStateException(
            "Specified business interface is null.");
        }
      default :
        throw new IllegalStateException(
          "The instance is in a state that does not allow to invoke "
          + "getBusinessObject().");
    }
  }

  /**
   * The result is the class declaring the invoked method, taken from the current method context.
   */
  public Class getInvokedBusinessInterface()
    throws IllegalStateException {

    // only allowed while a business method is being invoked
    if (j2eeContext.status != 11) {
      throw new IllegalStateException("The instance is in a state that does "
        +"not allow to invoke getInvokedBusinessInterface().");
    }

    switch (j2eeContext.methodContext.interfaceType) {
      case EJB_LOCAL_BI :
      case EJB_REMOTE_BI :
        return j2eeContext.methodContext.method.getDeclaringClass();
      default :
        throw new IllegalStateException("Invoking this method is not allowed "
          + "because invoked interface is not a business interface.");
    }
  }

  public MessageContext getMessageContext() throws IllegalStateException {

    throw new IllegalStateException("SessionContext.getMessageContext() is not supported.");
  }

  /**
   * The proxy class is instantiated reflectively and bound directly to the local proxy base passed
   * to create; any failure is wrapped in IllegalStateException.
   */
  private BIClientSideProxy getLocalBIClientSideProxy()
    throws IllegalStateException {
    try {
      BIClientSideProxy clientSideProxy =
        (BIClientSideProxy)ejbContainer.ejbDescriptorBridge
        .getLocalBIClientSideProxyImplClass().newInstance();
      clientSideProxy.init(ejbLocalBIProxyImpl);
      return clientSideProxy;
    } catch (Exception e) {
      ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.ejb.SFSessionContextImpl.getLocalBIClientSideProxy", "com/elbelio/software/ejb/ejb/SFSessionContextImpl.java", 283);
      throw new IllegalStateException(
        "Unexpected error occurred while getting a local client side proxy.",
        e);
    }
  }

  /**
   * Unlike the local path, the remote proxy base is first converted to a stub by the remote
   * business-interface adapter, and the client proxy wraps that stub.
   */
  private BIClientSideProxy getRemoteBIClientSideProxy()
    throws IllegalStateException {
    try {
      BIClientSideProxy clientSideProxy =
        (BIClientSideProxy)ejbContainer.ejbDescriptorBridge
        .getRemoteBIClientSideProxyImplClass().newInstance();
      clientSideProxy.init(ejbContainer.ejbRemoteBIAdapter
        .toStub(ejbRemoteBIProxyImpl));
      return clientSideProxy;
    } catch (Exception e) {
      ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.ejb.SFSessionContextImpl.getRemoteBIClientSideProxy", "com/elbelio/software/ejb/ejb/SFSessionContextImpl.java", 305);
      throw new IllegalStateException(
        "Unexpected error occurred while getting a remote client side proxy.",
        e);
    }
  }

  /**
   * The base context is initialised before the references are stored. Until this runs,
   * getEJBObject and getEJBLocalObject throw because their fields are still null.
   */
  public final void create(Object primaryKey, EJBContainer container,
    SFSessionObjectBase ejbO, SFSessionLocalObjectBase ejbLO,
    SFSessionLocalBIProxyBase ejbLocalBIProxyImpl,
    SFSessionRemoteBIProxyBase ejbRemoteBIProxyImpl) throws Exception {
    super.create(primaryKey, container);
    ejbObject = ejbO;
    ejbLocalObject = ejbLO;
    this.ejbLocalBIProxyImpl = ejbLocalBIProxyImpl;
    this.ejbRemoteBIProxyImpl = ejbRemoteBIProxyImpl;
  }

  /**
   * Must be paired with checkout. A removed or expired instance is rejected first, and a second
   * call before checkout fails as a concurrent call. The flag is tested and set under this
   * object's lock, so two threads cannot both pass.
   */
  public final synchronized void checkin() throws Exception {
    if (isInvalid) {
      if (ERR) EJBLogger.KDJE24619();
      throw new NoSuchObjectLocalException("This instance has already removed.");
    }
    if (!isInvoking) {
      isInvoking = true;
    } else {
      if (ERR) EJBLogger.KDJE24620();
      throw new ConcurrentAccessException("Concurrent method call is forbidden.");
    }
  }

  /**
   * Passing true marks the instance invalid, so any later checkin throws
   * NoSuchObjectLocalException. The timestamp is taken in milliseconds from
   * System.currentTimeMillis.
   */
  public final synchronized void checkout(boolean releaseInstance) {

	  isInvoking = false;
    isInvalid = releaseInstance;
    lastAccessedTime = System.currentTimeMillis();
  }

  /**
   * Expires only an idle, still-valid instance with no transaction whose idle time strictly
   * exceeds oldestAge. Example: lastAccessedTime 1000, instanceCurrent 5000 and oldestAge 3000
   * give 4000 > 3000, so it expires; with oldestAge 4000 it does not. Before any checkout
   * lastAccessedTime is 0, so the idle time is instanceCurrent itself.
   */
  public synchronized boolean shouldExpire(long instanceCurrent, long oldestAge) {

    if (!isInvoking && !isInvalid && (super.j2eeContext.transaction == null)
        && (instanceCurrent - lastAccessedTime > oldestAge)) {
      // Setting the flag here, under the same lock as checkin, makes a racing checkin fail instead
      // of using an instance that is being expired.
      isInvalid = true;
      return(true);
    }
    return(false);
  }
}
