/*
 * Supplies invocation delegates: getEBDelegateFactory returns one of two shared factories, and
 * each factory call creates a fresh remote or local delegate. A delegate keeps the state built in
 * __preinvoke in its fields for __postinvoke, __postinvokeSync, __getInstance and __removeBean, so
 * __preinvoke must run first on the same delegate. The multi variants fetch a context from the
 * base without locking and keep it. The default variants run their setup while holding the base's
 * monitor, keep the environment table instead, and reach the instance and removal through the base
 * itself.
 */
package com.elbelio.software.ejb.server;

import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.RemoveException;

abstract class EBDelegateFactory {

  private static final MultiEBDeleateImplFactory MULTI_FACTORY = new MultiEBDeleateImplFactory();
  private static final EBDeleateImplFactory DEF_FACTORY   = new EBDeleateImplFactory();

  /**
   * is_multi true gives the factory of Multi delegates; both factories are created once in static
   * fields and shared.
   */
  public final static EBDelegateFactory getEBDelegateFactory(boolean is_multi){
    if(is_multi) return MULTI_FACTORY;
    return DEF_FACTORY;
  }

  public abstract EBDelegate getDelegateImpl();
  public abstract EBLocalDelegate getLocalDelegateImpl();

  static class MultiEBDeleateImplFactory extends EBDelegateFactory{
    public final EBDelegate getDelegateImpl(){  return new MultiEBObjectDeleateImpl();}
    public final EBLocalDelegate getLocalDelegateImpl(){return new MultiEBLocalObjectDeleateImpl();}
  }


  static class EBDeleateImplFactory extends EBDelegateFactory{
    public final EBDelegate getDelegateImpl(){  return new EBObjectDeleateImpl();}
    public final EBLocalDelegate getLocalDelegateImpl(){return new EBLocalObjectDeleateImpl();}
  }
  /**
   * State shared by all four delegate kinds; each field is written in __preinvoke and read by the
   * later calls.
   */
  static class EBBaseDelegateImpl{

    protected ContainerTransaction tran = null;
    protected EntityContextImpl ctx = null;
    protected Hashtable env = null;
    protected boolean ensured = false;
    /**
     * Set only by the multi variants, from __beforeCallPk(is_remove), and handed to
     * __afterCallSync in place of is_remove.
     */
    protected boolean isReqOK = false;

  }

  static class MultiEBObjectDeleateImpl
      extends EBBaseDelegateImpl
      implements EBDelegate{

    /**
     * Order matters: the transaction from __beforeCall is needed to fetch the context, and both
     * feed __beforeCallTX and __beforeCallSync; if a step throws, the fields after it keep their
     * previous values.
     */
    public final void __preinvoke(MultiEBBaseImpl base, int tran_type_trace, boolean is_remove) throws Throwable {
      isReqOK = base.__beforeCallPk(is_remove);
      tran = base.__beforeCall(tran_type_trace);

      ctx = base.__beforeCallCtxbyNoLock(tran);
      base.__beforeCallTX(tran, ctx);

      ensured = base.__beforeCallSync(tran, ctx);

      // The multi path carries the context rather than an environment table, so env is cleared.
      env = null;

    }

    public final Exception __postinvoke(MultiEBBaseImpl base, Throwable ex, boolean is_remove) {
      return base.__afterCall(tran, ex, is_remove, ctx, ensured);
    }

    public final void __postinvokeSync(MultiEBBaseImpl base, Exception ex, boolean is_remove) {
      base.__afterCallSync(tran, ex, isReqOK, ensured, ctx);
    }

    public final Object __getInstance(MultiEBBaseImpl base) throws NoSuchObjectException {

      // Returns the instance held by the context fetched in __preinvoke, so __preinvoke must have
      // set ctx.
      return ctx.getInstance();
    }

    public final void __removeBean(MultiEBBaseImpl base) throws RemoteException, RemoveException {
      base.__removeBean(ctx);
    }

  }

  static class MultiEBLocalObjectDeleateImpl
      extends EBBaseDelegateImpl
      implements EBLocalDelegate {


    public final void __preinvoke(MultiEBLocalBaseImpl base, int tran_type_trace, boolean is_remove) throws Throwable {

      isReqOK = base.__beforeCallPk(is_remove);

      tran = base.__beforeCall(tran_type_trace);

      ctx = base.__beforeCallCtxbyNoLock(tran);

      base.__beforeCallTX(tran, ctx);

      ensured = base.__beforeCallSync(tran, ctx);

      env = null;

    }

    public final Exception __postinvoke(MultiEBLocalBaseImpl base, Throwable ex, boolean is_remove) {
      return base.__afterCall(tran, ex, is_remove, ctx, ensured);
    }

    public final void __postinvokeSync(MultiEBLocalBaseImpl base, Exception ex, boolean is_remove) {
      base.__afterCallSync(tran, ex, isReqOK, ensured, ctx);
    }

    public final Object __getInstance(MultiEBLocalBaseImpl base) throws NoSuchObjectException {

      return ctx.getInstance();
    }

    public final void __removeBean(MultiEBLocalBaseImpl base) throws RemoveException {
      base.__removeBean(ctx);
    }

  }





  static class EBObjectDeleateImpl
      extends EBBaseDelegateImpl
      implements EBDelegate{

    public final void __preinvoke(MultiEBBaseImpl base, int tran_type_trace, boolean is_remove) throws Throwable {

      // Unlike the multi path, the primary-key check ignores is_remove and runs before the lock is
      // taken.
      base.__beforeCallPk();

      // The four setup steps run under the base's monitor, so concurrent invocations on the same
      // base do not interleave them.
      synchronized(base){
          tran = base.__beforeCall(tran_type_trace);
          env  = base.__beforeCallCtx(tran);
          base.__beforeCallTX(tran);
          ensured = base.__beforeCallSync(tran);
          // Cleared because this path keeps env, and __getInstance and __removeBean go through the
          // base.
          ctx  = null;
      }

    }

    public final Exception __postinvoke(MultiEBBaseImpl base, Throwable ex, boolean is_remove) {

      return base.__afterCall(tran, ex, is_remove, env, ensured);
    }

    public final void __postinvokeSync(MultiEBBaseImpl base, Exception ex, boolean is_remove) {
      base.__afterCallSync(tran, ex, is_remove, ensured);
    }

    public final Object __getInstance(MultiEBBaseImpl base) throws NoSuchObjectException {
      return base.__getInstance();
    }

    public final void __removeBean(MultiEBBaseImpl base) throws RemoteException, RemoveException {
      base.__removeBean();
    }
  }

  static class EBLocalObjectDeleateImpl
      extends EBBaseDelegateImpl
      implements EBLocalDelegate {

    public final void __preinvoke(MultiEBLocalBaseImpl base, int tran_type_trace, boolean is_remove) throws Throwable {

      // Same sequence as EBObjectDeleateImpl.__preinvoke, applied to the local base.
      base.__beforeCallPk();
      synchronized(base){
          tran = base.__beforeCall(tran_type_trace);
          env  = base.__beforeCallCtx(tran);
          base.__beforeCallTX(tran);
          ensured = base.__beforeCallSync(tran);
          ctx  = null;
      }
    }

    public final Exception __postinvoke(MultiEBLocalBaseImpl base, Throwable ex, boolean is_remove) {
      return base.__afterCall(tran, ex, is_remove, env, ensured);
    }

    public final void __postinvokeSync(MultiEBLocalBaseImpl base, Exception ex, boolean is_remove) {
      base.__afterCallSync(tran, ex, is_remove, ensured);
    }

    public final Object __getInstance(MultiEBLocalBaseImpl base) throws NoSuchObjectException {
      return base.__getInstance();
    }

    public final void __removeBean(MultiEBLocalBaseImpl base) throws RemoveException {
      base.__removeBean();
    }
  }
}
