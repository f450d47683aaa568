/*
 * Builds and tears down stateful session bean instances behind a local home, and logs each
 * container callback around that lifecycle. __createBean makes a new bean object from the
 * descriptor's class, gives it its context and wraps it in a local object. It then marks the
 * context ready and adds it to the active pool of the StatefulSessionEJBean that __getBean
 * returns. __releaseSessionContext later hands the context back to that same pool, either to keep
 * or to discard. The __log methods only format messages around create and ejbCreate calls, so they
 * change no state.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.mbean.TargetStatefulHome;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;
import com.sun.enterprise.Switch;

import javax.ejb.EJBLocalObject;
import javax.ejb.EnterpriseBean;
import javax.ejb.RemoveException;
import javax.ejb.SessionBean;

/**
 * SFSBLocalHomeImpl
 *
 * Super class of EJBLocalHomeImpl Class of STATEFUL Session Bean.
 *
 *
 */
public abstract class SFSBLocalHomeImpl extends BLocalHomeImpl
                              implements TargetStatefulHome {


  ////////////////////////////////////////////////////////////////////////////
  // Common methods for all role
  ////////////////////////////////////////////////////////////////////////////

  /**
   * Is Entity
   */
  protected final boolean __isEntity() {
    // The four type flags are final and constant, so every subclass is classed as a stateful
    // session bean and cannot override that.
    return false;
  }


  /**
   * Is Session
   */
  protected final boolean __isSession() {
    return true;
  }


  /**
   * Is Stateless
   */
  protected final boolean __isStateless() {
    return false;
  }


  /**
   * Is Stateful
   */
  protected final boolean __isStateful() {
    return true;
  }


  ////////////////////////////////////////////////////////////////////////////
  // Container unique method
  ////////////////////////////////////////////////////////////////////////////

  protected final StatefulSessionEJBean __getBean() {
    // Relies on the base bean having been stored as a StatefulSessionEJBean, as __setBean does;
    // any other type makes this cast throw ClassCastException.
    return (StatefulSessionEJBean)__getBaseBean();
  }


  protected void __setBean(StatefulSessionEJBean bean) {
    // Stored through the base class so that __getBaseBean, which the log methods here use, returns
    // the same object.
    __setBaseBean(bean);
  }


  ////////////////////////////////////////////////////////////////////////////
  // Instance management related method
  ////////////////////////////////////////////////////////////////////////////

  protected final SFSBContextImpl __getSessionContext() throws Exception {
    // Each call returns a fresh, empty context; the bean instance is attached to it only later, by
    // __createBean.
    return new SFSBContextImpl();
  }


  protected final SessionBean __getSessionBean(SFSBContextImpl ctx) throws Exception {
    // Works only on a context whose instance was set by __createBean; the cast fails if that
    // instance is not a SessionBean.
    return (SessionBean)ctx.getInstance();
  }


  protected final void __releaseSessionContext(SFSBContextImpl ctx, boolean destroy) {
    // A destroy value of true discards the context from the active pool, and false releases it
    // back. Any Throwable is traced and logged, not rethrown, so callers continue even if the pool
    // call fails.
    try {
      if (destroy) {
        // This session bean will be destroyed.
        __getBean().getActivePool().discardInstance(ctx);
      } else {
        __getBean().getActivePool().releaseInstance(ctx);
      }
    }
    catch (Throwable e) {
      ExceptionLog.putCatchTrace("Throwable", e,
        "com.elbelio.software.ejb.server.SFSBLocalHomeImpl.__releaseSessionContext",
        "com/elbelio/software/ejb/server/SFSBLocalHomeImpl.java", 59);
      LogOutput.maintenanceLogError("KDJE24514-E", new String [] {e.toString()});
    }
  }


  ////////////////////////////////////////////////////////////////////////////
  // create method
  ////////////////////////////////////////////////////////////////////////////

  /**
   * Create ctx and bean
   */
  protected final SFSBLocalBaseImpl __createBean(SFSBContextImpl ctx) throws Exception {

    // Order matters here: the context gets the bean first, then the instance is built, then
    // setSessionContext runs. Only after that does the context become method-ready and join the
    // active pool.
    final StatefulSessionEJBean bit = __getBean();

    // Init context
    ctx.setBean(bit);

    // Create instance
    Class clz = bit.getClassLoader().loadClass(
      bit.getEjbDescriptor().getEjbClassName());

    // Log
    if (LogUtils.logInformationEnabled()) {
      // Each log block has its own catch, so a failure while building a message is reported as a
      // logging error and never stops bean creation.
      try {
        String msg = "Container call back "
                   + Util.getEnterpriseBeanClassName(__getBaseBean()) + "().";
        if (LogUtils.logDebugEnabled()) {
          msg += ":EnterpriseBeanType=STATEFUL Session Bean,"
              +  "LocalHomeInterfaceClassName="
              +  Util.getLocalHomeInterfaceClassName(__getBaseBean()) + ","
              +  "LocalInterfaceClassName="
              +  Util.getLocalInterfaceClassName(__getBaseBean());
        }
        LogUtils.logInformation(this, "KDJE23123-I", msg);
      }
      catch(Throwable t) {
        LogUtils.logLoggingError(this, "KDJE23123-I", t);
      }
    }
    // Needs an accessible no-argument constructor. Errors from newInstance are thrown before the
    // try below, so they skip its trace and error log and reach the caller directly, with the
    // context holding the bean but no instance.
    SessionBean bean = (SessionBean)clz.newInstance();
    // Log
    if (LogUtils.logInformationEnabled()) {
      try {
        String msg = "Container called back "
                   + Util.getEnterpriseBeanClassName(__getBaseBean()) + "().";
        if (LogUtils.logDebugEnabled()) {
          msg += ":EnterpriseBean=" + ((null == bean)? "null" : bean.toString());
        }
        LogUtils.logInformation(this, "KDJE23351-I", msg);
      }
      catch(Throwable t) {
        LogUtils.logLoggingError(this, "KDJE23351-I", t);
      }
    }

    // Set instance
    ctx.setInstance(bean);

    // PRF
    CprfTime pt = null;
    // Only the setSessionContext phase and its logs are covered here; on an Exception it is
    // traced, logged and rethrown unchanged.
    try {

      // Now, container calls <bean>.setSessionContext(ctx);
      // Log
      if (LogUtils.logInformationEnabled()) {
        try {
          String msg = "Container call back "
                     + Util.getEnterpriseBeanClassName(__getBaseBean())
                     + ".setSessionContext(javax.ejb.SessionContext).";
          if (LogUtils.logDebugEnabled()) {
            msg += ":EnterpriseBeanType=STATEFUL Session Bean,"
                +  "LocalHomeInterfaceClassName="
                +  Util.getLocalHomeInterfaceClassName(__getBaseBean()) + ","
                +  "LocalInterfaceClassName="
                +  Util.getLocalInterfaceClassName(__getBaseBean()) + ","
                +  "EnterpriseBean=" + ((null == bean)? "null" : bean.toString()) + ","
                +  "SessionContext=" + ((null == ctx)? "null" : ctx.toString());
          }
          LogUtils.logInformation(this, "KDJE23124-I", msg);
        }
        catch(Throwable t) {
          LogUtils.logLoggingError(this, "KDJE23124-I", t);
        }
      }

      // The enter and exit trace calls share this same check, so pt stays null whenever tracing is
      // off.
      if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) {
        pt = CprfWrapper.putTraceEnter((short) -31719);
      }

      // Push the current invocation context while the bean gets its context
      Switch.getSwitch().getInvocationManager().push(
        EJBThreadLocal.getCurrentContext());

      // The finally pops the invocation context pushed just above even when setSessionContext
      // throws, keeping push and pop balanced on the invocation manager.
      try {

        bean.setSessionContext(ctx);
      }
      finally {
        Switch.getSwitch().getInvocationManager().pop();
      }

      // Reached only on success; on failure the catch block records putTraceException with the
      // same id and pt instead.
      if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) {
        CprfWrapper.putTraceExit((short) -31718, pt);
      }

      // Log
      if (LogUtils.logInformationEnabled()) {
        try {
          String msg = "Container called back "
                     + Util.getEnterpriseBeanClassName(__getBaseBean())
                     + ".setSessionContext(javax.ejb.SessionContext).";
          if (LogUtils.logDebugEnabled()) {
            msg += ":EnterpriseBean=" + ((null == bean)? "null" : bean.toString())
                +  ",SessionContext=" + ((null == ctx)? "null" : ctx.toString());
          }
          LogUtils.logInformation(this, "KDJE23125-I", msg);
        }
        catch(Throwable t) {
          LogUtils.logLoggingError(this, "KDJE23125-I", t);
        }
      }
    }
    catch (Exception e) {

      ExceptionLog.putCatchTrace("Exception", e,
        "com.elbelio.software.ejb.server.SFSBLocalHomeImpl.__createBean",
        "com/elbelio/software/ejb/server/SFSBLocalHomeImpl.java", 153);

      if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) {
        CprfWrapper.putTraceException((short) -31718, pt, e);
      }

      // Log
      if (LogUtils.logErrorEnabled()) {
        try {
          LogUtils.logError(this, "KDJE23362-E",
                   "Container caught Exception thrown by "
                   + Util.getEnterpriseBeanClassName(__getBaseBean())
                   + ".setSessionContext(javax.ejb.SessionContext)."
                   + ":Exception=" + e.toString());
        }
        catch(Throwable t) {
          LogUtils.logLoggingError(this, "KDJE23362-E", t);
        }
      }
      // Rethrowing here means no local object is created, the context is never marked method-ready
      // and it is never added to the active pool.
      throw e;
    }

    // Create Local Object
    SFSBLocalBaseImpl ejbLocalObjectImpl = bit.getEJBLocalObjectImpl(ctx);

    // Enable ejbCreate
    ctx.setMethodReady(true);

    // Add to active pool
    bit.getActivePool().addInstance(ctx);

    // The local object is built from the context before the ready flag is set, so ejbCreate is
    // enabled only once a local object exists. The context joins the active pool last.
    return ejbLocalObjectImpl;
  }


  ////////////////////////////////////////////////////////////////////////////
  // remove method
  ////////////////////////////////////////////////////////////////////////////

  /**
   * remove
   */
  public final void remove(Object primaryKey) throws RemoveException {
    // Delegates removal to __destroyByPrimaryKey; the key is passed through unchanged.
    __destroyByPrimaryKey(primaryKey);
  }


  ////////////////////////////////////////////////////////////////////////////
  // Log methods
  ////////////////////////////////////////////////////////////////////////////

  protected final void __logCreate(String calledMethodName,
                                   Class [] methodParams) {
    // All of the __log methods check the enabled level first, so no message strings are built when
    // that level is off.
    if (LogUtils.logInformationEnabled()) {
      try {
        // Computed once and reused for both the basic message and the debug suffix.
        String ehClz = Util.getLocalHomeInterfaceClassName(__getBaseBean());
        String msg = "Client call " + ehClz + "." + calledMethodName + "(" +
                     Util.getParameterTypeNames(methodParams) + ").";
        // The debug suffix adds the bean type, a name made from the local home interface name plus
        // "LocalHomeImpl", and this home's toString.
        if (LogUtils.logDebugEnabled()) {
          msg += ":EnterpriseBeanType=STATEFUL Session Bean,"
              + "EJBLocalHomeImplClassName=" + ehClz + "LocalHomeImpl,"
              + "EJBLocalHome=" + toString();
        }
        LogUtils.logInformation(this, "KDJE23126-I", msg);
      }
      catch(Throwable t) {
        LogUtils.logLoggingError(this, "KDJE23126-I", t);
      }
    }
  }


  /**
   * Logs the object returned to the client after creation; a null eo is printed as "null" and does
   * not throw.
   */
  protected final void __logPostCreate(EJBLocalObject eo) {
    if (LogUtils.logInformationEnabled()) {
      try {
        String msg = "Container created EJBLocalObject and "
                   + "Container return Local Object.";
        if (LogUtils.logDebugEnabled()) {
          msg += ":Object="
              +  ((null == eo)? "null" : eo.toString());
        }
        LogUtils.logInformation(this, "KDJE23127-I", msg);
      }
      catch(Throwable t) {
        LogUtils.logLoggingError(this, "KDJE23127-I", t);
      }
    }
  }


  /**
   * Gated on error logging rather than information logging, so it still reports failures when
   * information logging is off.
   */
  protected final void __logCreateThrowable(String calledMethodName,
                                 Class [] methodParams,
                                 Throwable e) {
    if (LogUtils.logErrorEnabled()) {
      try {
        // The message takes the form "Container caught Throwable in <local home>.<method>(<param
        // types>).:Throwable=<e>"; e must be non-null, or toString throws and the catch reports a
        // logging error instead.
        LogUtils.logError(this, "KDJE23002-E",
                 new StringBuffer().append("Container caught Throwable in ")
                                   .append(Util.getLocalHomeInterfaceClassName(__getBaseBean()))
                                   .append(".")
                                   .append(calledMethodName).append("(")
                                   .append(Util.getParameterTypeNames(methodParams))
                                   .append(").").append(":Throwable=")
                                   .append(e.toString()).toString());
      }
      catch(Throwable t) {
        LogUtils.logLoggingError(this, "KDJE23002-E", t);
      }
    }
  }


  /**
   * Logs just before the container calls ejbCreate on the bean, naming the parameter types that
   * pick the overload. At debug level it also shows the interface names, local object and bean.
   */
  protected final void __logEjbCreate(Class [] paramClazz,
                                      EJBLocalObject eo,
                                      EnterpriseBean eb) {
    if (LogUtils.logInformationEnabled()) {
      try {
        String msg = "Container call back "
                   + Util.getEnterpriseBeanClassName(__getBaseBean())
                   + ".ejbCreate(" + Util.getParameterTypeNames(paramClazz)
                   + ").";
        if (LogUtils.logDebugEnabled()) {
          msg += ":EnterpriseBeanType=STATEFUL Session Bean,"
              +  "LocalHomeInterfaceClassName="
              +  Util.getLocalHomeInterfaceClassName(__getBaseBean()) + ","
              +  "LocalInterfaceClassName="
              +  Util.getLocalInterfaceClassName(__getBaseBean()) + ","
              +  "EJBLocalObject=" + ((null == eo)? "null" : eo.toString()) + ","
              +  "EnterpriseBean=" + ((null == eb)? "null" : eb.toString());
        }
        LogUtils.logInformation(this, "KDJE23128-I", msg);
      }
      catch(Throwable t) {
        LogUtils.logLoggingError(this, "KDJE23128-I", t);
      }
    }
  }


  /**
   * The companion to __logEjbCreate, written after ejbCreate returns; at debug level it repeats
   * only the local object and bean, not the interface names.
   */
  protected final void __logPostEjbCreate(Class [] paramClazz,
                                          EJBLocalObject eo,
                                          EnterpriseBean eb) {
    if (LogUtils.logInformationEnabled()) {
      try {
        String msg = "Container called back "
                   + Util.getEnterpriseBeanClassName(__getBaseBean()) + "."
                   + "ejbCreate(" + Util.getParameterTypeNames(paramClazz)
                   + ").";
        if (LogUtils.logDebugEnabled()) {
          msg += ":EJBLocalObject=" + ((null == eo)? "null" : eo.toString())
              +  ",EnterpriseBean=" + ((null == eb)? "null" : eb.toString());
        }
        LogUtils.logInformation(this, "KDJE23129-I", msg);
      }
      catch(Throwable t) {
        LogUtils.logLoggingError(this, "KDJE23129-I", t);
      }
    }
  }


}
