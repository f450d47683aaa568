package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.util.Hashtable;

import javax.ejb.NoSuchObjectLocalException;
import javax.ejb.RemoveException;

/**
 * The <code>MultiEBLocalBaseImpl</code> class extends the
 * <code>EBLocalBaseImpl</code> class and implements the  
 * descendant of <code>EntityBean</code> class that contains 
 * EBean mutex for the primary key.
 */
public abstract class MultiEBLocalBaseImpl
extends EBLocalBaseImpl
implements com.elbelio.software.ejb.mbean.TargetEntityComponent {
  private static final boolean ERR = com.elbelio.software.ejb.common.LogOutput.MTLOG_ERROR;
  private static final boolean WAR = com.elbelio.software.ejb.common.LogOutput.MTLOG_WARNING;
  private static final boolean INF = com.elbelio.software.ejb.common.LogOutput.MTLOG_INFORMATION;
  private static final boolean DBG = com.elbelio.software.ejb.common.LogOutput.MTLOG_DEBUG;

  static final boolean PRF = com.elbelio.software.ejb.util.CprfWrapper.PRF_ENABLED;

  /**
   * Initilize the object.
   */
  public MultiEBLocalBaseImpl() {
    super();
  }

  /**
   * Initilize the object with the primary key.
   *
   * @param pobean the BaseEJBean
   * @param ppk the primary key
   */
  public MultiEBLocalBaseImpl(EntityEJBean pobean, Object ppk) {
    super(pobean, ppk);
  }

  /**
   * Initilize the object with the primary key and the mutex.
   *
   * @param pobean the BaseEJBean
   * @param ppk the primary key
   * @param pmutex the primary key mutex
   */
  public MultiEBLocalBaseImpl(EntityEJBean pobean, Object ppk, PrimaryKeyMutex pmutex) {
    super(pobean, ppk, pmutex);
  }

  /**
   * Obtain the EBLocalDelegate.
   *
   * @return the EBLocalDelegate
   */
  protected final EBLocalDelegate __getDelegateImpl() throws javax.ejb.NoSuchObjectLocalException {
    // A null bean means the entity was removed, reported as NoSuchObjectLocalException rather than
    // a NullPointerException.
    EntityEJBean bean = (EntityEJBean) __getBean();

    if (bean == null)
      throw new NoSuchObjectLocalException("EntityBean was removed");

    return (EBLocalDelegate) bean.getLocalDelegateImpl();
  }

  /**
   * Enter the primary key mutex.
   *
   * @return true
   * @exception NoSuchObjectLocalException if the entity was removed.
   */
  protected final boolean __beforeCallPk(boolean presetflgpk) throws Exception {
    // The existence check runs before the mutex is entered, so a removed entity fails without
    // taking the primary key lock.
    checkObjectIsExist();

    // A false result from in() means the key was removed while this call waited, so the call fails
    // as a removed object.
    if (! __getPrimaryKeyMutex().in()) {
      throw new NoSuchObjectLocalException("EntityBean was removed");
    }

    return true;
  }

  /**
   * Obtain EntityContextImpl from Active Pool.
   *
   * @param ptran ContainerTransaction object
   * @return a EntityContextImpl
   */
  protected final EntityContextImpl __beforeCallCtxbyNoLock(ContainerTransaction ptran) throws Throwable {
    EntityContextImpl ctx = null;
    Hashtable saveEnv = null;
    EntityEJBean bean = (EntityEJBean) __getBean();
    Object me = __obtainPrimaryKeyForcibly();
    try {
      // The saved environment is kept so that either the catch block or a later __afterCall can
      // restore the thread state this call replaced.
      saveEnv = EJBThreadLocal.setup(bean, null);
      // The context comes from the active pool keyed by primary key and transaction, so one
      // transaction reuses the same instance for the key.
      ctx = (EntityContextImpl) bean.getActivePool().getInstance(me, ptran);
      __activateEntity(ctx);
      Hashtable ejbstate = EJBThreadLocal.getThreadState();
      // The context, its XA resources and its cached connections are published in the thread state
      // for code running inside the bean call.
      ejbstate.put("context", ctx);
      ejbstate.put("xaresources", ctx.getXAResources());
      ejbstate.put("cachedconnections", ctx.getCachedConnections());
      ctx.setEJBLocalObject(this);
      if (bean.isRemote()) {
        ctx.setEJBObject(bean.getEJBObjectImpl(me));
      }
      ctx.setContainerTransaction(ptran);
      if (null != ptran) {
        ptran.setContext(ctx);
      }
      // The saved environment is stored on the context so that __afterCall can restore it in its
      // finally block.
      ctx.setSavedEnvironment(saveEnv);
      // startContext runs last, only after every setup step has succeeded; __afterCall pairs it
      // with endContext.
      __getPrimaryKeyMutex().startContext(ctx);
      return ctx;
    }
    catch (Throwable exxb) {
      ExceptionLog.putCatchTrace("Throwable", exxb,
        "com.elbelio.software.ejb.server.MultiEBLocalBaseImpl.__beforeCallCtxbyNoLock",
        "com/elbelio/software/ejb/server/MultiEBLocalBaseImpl.java", 165);
      if (ERR)
        com.elbelio.software.ejb.server.EJBLoggerForOld.KDJE24952(exxb);
      if (saveEnv != null)
        EJBThreadLocal.restore(saveEnv);

      // The instance goes back to the pool only when no key and transaction object holds it, so
      // one bound to a transaction stays in place.
      if ( (ctx != null) && (! ctx.existKeyTranObj()) ) {
        if (ERR)
          com.elbelio.software.ejb.server.EJBLoggerForOld.KDJE24953(ctx,ptran);
        bean.getActivePool().resetInstance(me, ctx, ptran);
      }
      throw exxb;
    }
  }

  /**
   * Call the preInvoke, beforeCallTX of Transaction Suspending 
   * and activate the resource, if the ejbLoad is necessary then 
   * invoke the EntityBean.ejbLoad.
   *
   * @param ptran the ContainerTransaction
   * @param ctx the EntityContextImpl
   * @throws Throwable
   */
  protected final void __beforeCallTX(ContainerTransaction ptran, EntityContextImpl ctx)
  throws Throwable {
    EntityEJBean bean = (EntityEJBean) __getBean();
    try {
      // If preInvoke fails, an instance that no transaction holds is reset in the pool before the
      // failure is rethrown.
      EJBThreadLocal.preInvoke(bean, ctx, ptran);
    }
    catch (Throwable exxb) {
      if (ERR)
        com.elbelio.software.ejb.server.EJBLoggerForOld.KDJE24954(exxb);
      if (! ctx.existKeyTranObj()) {
        if (ERR)
          com.elbelio.software.ejb.server.EJBLoggerForOld.KDJE24955(ctx, ptran);
        bean.getActivePool().resetInstance(__obtainPrimaryKeyForcibly(), ctx, ptran);
      }
      throw exxb;
    }

    // Even on success, a context with no key and transaction object is reset in the pool before
    // the call goes on.
    if (! ctx.existKeyTranObj()) {
      bean.getActivePool().resetInstance(__obtainPrimaryKeyForcibly(), ctx, ptran);
    }

    // Call Transaction suspending.
    ptran.beforeCallTX();

    // checkReentrant(true) marks a call that entered a context already in use; it is allowed only
    // when the bean permits reentrance.
    if (ctx.checkReentrant(true)) {
      if (! ctx.isReentrant()) {
        if (ERR)
          com.elbelio.software.ejb.server.EJBLoggerForOld.KDJE24956(__getBean(),this);
        throw new java.lang.IllegalStateException("The reentrant call is not permitted.");
      }
      // Call Reentrant resource active.
      ptran.beforeCallReentrant();
    }

    // Get EntityBean instances
    if (ctx.needsLoad() && (! ctx.checkReentrant(false))) {
      // Case of an option b
      javax.ejb.EntityBean instance = null;
      com.elbelio.software.ejb.prf.CprfTime ecs = null;
      try {
        instance = (javax.ejb.EntityBean) ctx.getInstance();
        if (instance != null) {
          if (INF)
            com.elbelio.software.ejb.server.EJBLoggerForOld.KDJE24920(__getBaseBean(), this,
                                             instance, __obtainPrimaryKeyForcibly());
          if (PRF)
             ecs = com.elbelio.software.ejb.server.EJBPRFManagerForOld.enter_C((short) -31723);
          instance.ejbLoad();
          if (PRF)
            com.elbelio.software.ejb.server.EJBPRFManagerForOld.exit_C((short) -31722, ecs);
          if (INF)
            com.elbelio.software.ejb.server.EJBLoggerForOld.KDJE24921(__getBaseBean(), this,
                                             instance, __obtainPrimaryKeyForcibly());
          // The load flag is cleared only after ejbLoad returns, so a failed load is retried on
          // the next call.
          ctx.needsLoad(false);
        }
      }
      catch (Throwable exxb4) {
        ExceptionLog.putCatchTrace("Throwable", exxb4,
          "com.elbelio.software.ejb.server.MultiEBLocalBaseImpl.__beforeCallTX",
          "com/elbelio/software/ejb/server/MultiEBLocalBaseImpl.java", 251);
        if (PRF)
          com.elbelio.software.ejb.server.EJBPRFManagerForOld.exception_C((short) -31722, ecs, exxb4);
        if (ERR)
          com.elbelio.software.ejb.server.EJBLoggerForOld.KDJE24922(__getBaseBean(), exxb4, __obtainPrimaryKeyForcibly());
        // Checked exceptions and errors are rethrown as they are; any other Throwable is wrapped
        // so the method's contract still holds.
        if (exxb4 instanceof java.lang.Exception) {
          throw (java.lang.Exception) exxb4;
        } else if (exxb4 instanceof java.lang.Error) {
          throw (java.lang.Error) exxb4;
        }
        throw new RuntimeException("Unexpected Throwable ", exxb4);
      }
    }
  }

  /**
   * true.
   *
   * @param ptran the ContainerTransaction
   * @param ctx the EntityContextImpl
   * @return true
   */
  protected final boolean __beforeCallSync(ContainerTransaction ptran, EntityContextImpl ctx) {
    return true;
  }

  /**
   * Call the EntityBean.ejbStore, the afterCall, the postInvoke
   * to your Bean. If the Bean is removed or failed, take the
   * EntityContextImpl out of the Active Pool, else release it
   * to the Active Pool.
   *
   * @param ptran the ContainerTransaction
   * @param exxb the Throwable
   * @param removing if removed or not
   * @param ctx the EntityContextImpl
   * @param forClose the close flag
   * @return the Exception or null
   */
  protected final Exception __afterCall(ContainerTransaction ptran, Throwable exxb, boolean removing, EntityContextImpl ctx, boolean forClose) {
    EntityEJBean bean = (EntityEJBean) __getBean();
    Exception exxc = null;
    Hashtable saveEnv = null;
    boolean rent = false;
    try {
      if (ctx != null) {
        rent = ctx.checkReentrant(true);
        saveEnv = ctx.getSavedEnvironment();
      }
      if (ptran == null) {
        // Without a transaction there is no ejbStore and no pool handling; the incoming failure is
        // only mapped.
        return __mapException(exxb, bean);
      }
      // ejbStore runs only after success or an application exception, on a non-reentrant call with
      // a context; system failures skip the store.
      if ( ( (null == exxb) || __isApplicationException(exxb) ) && (ctx != null) && (! rent) ) {
        // Get EntityBean instances
        javax.ejb.EntityBean instance = null;
        com.elbelio.software.ejb.prf.CprfTime ecs = null;
        try {
          instance = (javax.ejb.EntityBean) ctx.getInstance();
          // A bean being removed is not stored, because its ejbRemove has already run.
          if ( (instance != null) && !removing) {
            if (INF)
              com.elbelio.software.ejb.server.EJBLoggerForOld.KDJE24923(__getBaseBean(), this,
                                               instance, __obtainPrimaryKeyForcibly());
            if (PRF)
              ecs = com.elbelio.software.ejb.server.EJBPRFManagerForOld.enter_C((short) -31721);
            instance.ejbStore();
            if (PRF)
              com.elbelio.software.ejb.server.EJBPRFManagerForOld.exit_C((short) -31720, ecs);
            if (INF)
              com.elbelio.software.ejb.server.EJBLoggerForOld.KDJE24924(__getBaseBean(), this,
                                               instance, __obtainPrimaryKeyForcibly());
            ctx.needsLoad(false);
          }
        } catch (Throwable exxb2) {
          ExceptionLog.putCatchTrace("Throwable", exxb2,
            "com.elbelio.software.ejb.server.MultiEBLocalBaseImpl.__afterCall",
            "com/elbelio/software/ejb/server/MultiEBLocalBaseImpl.java", 336);
          if (PRF)
            com.elbelio.software.ejb.server.EJBPRFManagerForOld.exception_C((short) -31720, ecs, exxb2);
          if (ERR)
            com.elbelio.software.ejb.server.EJBLoggerForOld.KDJE24925(__getBaseBean(), exxb2, __obtainPrimaryKeyForcibly());
          // A store failure replaces the incoming throwable, so it drives the rest of the
          // after-call handling.
          exxb = exxb2;
        }
      }
      if (rent) {
        ptran.afterCallReentrant(exxb);
      }
      exxc = super.__afterCall(ptran, exxb, false);

      if (ctx != null) {
        ctx.setException(exxc);

        try {
          EJBThreadLocal.postInvoke(bean, ptran);
        }
        catch (Exception exxb3) {
          ExceptionLog.putCatchTrace("Exception", exxb3,
            "com.elbelio.software.ejb.server.MultiEBLocalBaseImpl.__afterCall",
            "com/elbelio/software/ejb/server/MultiEBLocalBaseImpl.java", 354);
          if (ERR)
            com.elbelio.software.ejb.server.EJBLoggerForOld.KDJE24957(exxb3);
          // A postInvoke failure is reported only when no earlier exception exists, so the first
          // failure wins.
          exxc = (null == exxc) ? exxb3 : exxc;
          ctx.setException(exxc);
        }

        // endContext pairs with startContext and runs before the context is released or discarded.
        __getPrimaryKeyMutex().endContext(ctx);

        if (ctx.getState() == 2) {

          boolean removeParAll = false;
          Object me = __obtainPrimaryKeyForcibly();
          if (rent) {
            // Reentrant call
            bean.getActivePool().releaseInstance(me, ctx, rent);
          }
          else {
            // Not Reentrant call.
            ctx.setContainerTransaction(null);
            EBBaseImpl servant = null;
            if (bean.isRemote() && ctx.hasEJBObject()) {
              servant = (EBBaseImpl) ctx.obtainEJBObject();
            }
            // An EJBException means the instance state cannot be trusted, so it is discarded
            // instead of returned to the pool.
            if (exxc instanceof javax.ejb.EJBException) {
              // Instance shall be freed.
              bean.getActivePool().discardInstance(me,ctx);
              removeParAll = true;
              // Let's ctx to null
              __setCtx(null);
            }
            else {
              // Success
              if (removing) {
                // Instance can be put into available pool.
                bean.getActivePool().removeInstance(me,ctx);
                removeParAll = true;
                // Let's ctx to null
                __setCtx(null);
              }
              else {
                bean.getActivePool().releaseInstance(me,ctx,rent);
                // After release the context is flagged for reload only when the bean uses option
                // B, so the next call reruns ejbLoad.
                ctx.needsLoad(bean.isOptionB());
              }
            }

            // The management bean is removed only when the instance left the pool and management
            // is on.
            if ((doManaged) && (removeParAll)) {
              __removeComponentMBean(servant);
            }
          }
          ctx.setException(null);
        }
      }
    }
    catch (Throwable exxb5) {
      ExceptionLog.putCatchTrace("Throwable", exxb5,
        "com.elbelio.software.ejb.server.MultiEBLocalBaseImpl.__afterCall",
        "com/elbelio/software/ejb/server/MultiEBLocalBaseImpl.java", 396);
      if (ERR)
        com.elbelio.software.ejb.server.EJBLoggerForOld.KDJE24958(exxb5);
      // A failure during cleanup is kept only when no earlier exception exists; any non-Exception
      // is wrapped in a RuntimeException.
      if (null == exxc) {
        if (exxb5 instanceof Exception) {
          exxc = (Exception) exxb5;
        } else {
          exxc = new RuntimeException("Unexpected Throwable ", exxb5);
        }
      }
    } finally {
      // The thread environment is restored on every path, including the early return when there is
      // no transaction.
      if (saveEnv != null)
        EJBThreadLocal.restore(saveEnv);
    }
    return exxc;
  }

  /**
   * Leave the primary key mutex.
   *
   * @param ptran the ContainerTransaction
   * @param ex the Exception
   * @param presetflgpk true
   * @param removing true/false
   * @param ctx the EntityContextImpl
   */
  protected final void __afterCallSync(ContainerTransaction ptran, Exception ex, boolean presetflgpk, boolean removing, EntityContextImpl ctx) {
    __afterCallPk(presetflgpk);
  }

  /**
   * Unlock the primary key and, when it is released, remove the
   * instance for the primary key from the Active Pool.
   *
   * @param presetflgpk true
   */
  protected final void __afterCallPk(boolean presetflgpk) {
    // out() returns true when the key is released for the last time; only then is the pool entry
    // for the key dropped and the entity finalized.
    if (__getPrimaryKeyMutex().out(presetflgpk)) {
      EntityEJBean bean = (EntityEJBean) __getBean();
      try {
        if (INF)
          com.elbelio.software.ejb.server.EJBLoggerForOld.KDJE24959(bean, this);
        bean.getActivePool().removeInstanceForKey(__obtainPrimaryKeyForcibly());
      }
      catch (Throwable exxb) {
        // A failure while removing the pool entry is logged only, so __finalizeEntity still runs.
        if (ERR)
          com.elbelio.software.ejb.server.EJBLoggerForOld.KDJE24961(bean, this, exxb);
      }
      __finalizeEntity();
      if (INF)
        com.elbelio.software.ejb.server.EJBLoggerForOld.KDJE24960(bean, this);
    }
  }

  /**
   * Call the ejbRemove of the bean instance and return the
   * remote/local object for the primary key.
   *
   * @param ctx the EntityContextImpl
   */
  protected final void __removeBean(EntityContextImpl ctx) throws javax.ejb.RemoveException {
    if (INF)
      com.elbelio.software.ejb.server.EJBLoggerForOld.KDJE24962(__getBean(), this, __obtainPrimaryKeyForcibly());

    // Removal from inside a reentrant entity callback is refused.
    if (ctx.checkReentrant(true)) {
      throw new javax.ejb.EJBException("Illegal remove in Entity callback");
    }

    // EntityContextImpl is returned to the Active Pool by afterCall.
    com.elbelio.software.ejb.prf.CprfTime ecs = null;
    EntityEJBean bean = null;
    boolean mlog = false;
    try {
      // Get EntityBean instances
      javax.ejb.EntityBean instance = (javax.ejb.EntityBean) ctx.getInstance();
      if (instance != null) {
        if (INF)
          com.elbelio.software.ejb.server.EJBLoggerForOld.KDJE24926(__getBaseBean(),
                                        this, instance, __obtainPrimaryKeyForcibly());
        mlog = __startMonitor();
        if (PRF)
          ecs = com.elbelio.software.ejb.server.EJBPRFManagerForOld.enter_C((short) -31729);
        instance.ejbRemove();
        if (PRF)
          com.elbelio.software.ejb.server.EJBPRFManagerForOld.exit_C((short) -31728, ecs);
        // The monitor flag is cleared after stopping, so the catch block does not stop it a second
        // time.
        __stopMonitor(mlog);
        mlog = false;
        if (INF)
          com.elbelio.software.ejb.server.EJBLoggerForOld.KDJE24927(__getBaseBean());
        ctx.needsLoad(false);
      }

      // Failures after ejbRemove has succeeded are logged only; the removal itself still counts as
      // done.
      try {
        Object me = __obtainPrimaryKeyForcibly();
        bean = (EntityEJBean) __getBean();
        if (null != bean) {
          bean.returnEjbRemoteLocalObjectImpl(me);
        }
        // successRemove marks the key as removed, so later callers waiting in in() get false.
        __getPrimaryKeyMutex().successRemove();
        if (INF)
          com.elbelio.software.ejb.server.EJBLoggerForOld.KDJE24964(this);
      }
      catch (Throwable exxb2) {
        ExceptionLog.putCatchTrace("Throwable", exxb2,
          "com.elbelio.software.ejb.server.MultiEBLocalBaseImpl.__removeBean",
          "com/elbelio/software/ejb/server/MultiEBLocalBaseImpl.java", 500);
        if (ERR)
          com.elbelio.software.ejb.server.EJBLoggerForOld.KDJE24963(exxb2);
      }
      return;
    }
    catch (Throwable exxb) {
      ExceptionLog.putCatchTrace("Throwable", exxb,
        "com.elbelio.software.ejb.server.MultiEBLocalBaseImpl.__removeBean",
        "com/elbelio/software/ejb/server/MultiEBLocalBaseImpl.java", 504);
      if (PRF)
        com.elbelio.software.ejb.server.EJBPRFManagerForOld.exception_C((short) -31728, ecs, exxb);
      __stopMonitor(mlog);
      if (ERR)
        com.elbelio.software.ejb.server.EJBLoggerForOld.KDJE24928(__getBaseBean(), exxb,
                                          __obtainPrimaryKeyForcibly());
      // RemoveException, runtime exceptions and errors are rethrown as they are; anything else is
      // wrapped in a RuntimeException.
      if (exxb instanceof RemoveException) {
        throw (RemoveException) exxb;
      } else if (exxb instanceof RuntimeException) {
        throw (RuntimeException) exxb;
      } else if (exxb instanceof Error) {
        throw (Error) exxb;
      }
      throw new RuntimeException("Unexpected Exception ", exxb);
    }
  }
}
