/*
 * Runs the container's work around each call on an entity bean's EJB object, on top of EBBaseImpl.
 * Before a call, __beforeCallPk enters the primary-key mutex, __beforeCallCtxbyNoLock takes a
 * context from the bean's active pool, fills thread-local state and binds the transaction, and
 * __beforeCallTX runs preInvoke, the reentrancy check and ejbLoad if needed. After a call,
 * __afterCall runs ejbStore, maps the exception, ends the context and releases, discards or
 * removes it, then restores the saved environment; __afterCallPk leaves the mutex. startContext
 * pairs with endContext, and in() pairs with out(destroy). __removeBean runs ejbRemove, unexports
 * the key and reports success to the mutex.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.mbean.TargetEntityComponent;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.rmi.EntityEjbObjectAdapter;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.EJBException;
import javax.ejb.EntityBean;
import javax.ejb.RemoveException;

import org.omg.CORBA.SystemException;

/**
 *  EBBaseImpl に 必要なメソッド群を実装する。
 */
public abstract class MultiEBBaseImpl extends EBBaseImpl implements TargetEntityComponent {
    /**
     * Logging switches taken from LogOutput; ERR and INF each guard a logger call, so a disabled
     * level skips that call and its arguments.
     */
    private static final boolean ERR = LogOutput.MTLOG_ERROR;
    private static final boolean WAR = LogOutput.MTLOG_WARNING;
    private static final boolean INF = LogOutput.MTLOG_INFORMATION;
    private static final boolean DBG = LogOutput.MTLOG_DEBUG;
    /**
     * Gates every profiler enter, exit and exception call below; package-private so same-package
     * code can read it.
     */
    static final boolean PRF = CprfWrapper.PRF_ENABLED;

    public MultiEBBaseImpl() {
    }

    public MultiEBBaseImpl(EntityEJBean bean, Object key) throws RemoteException {
        super(bean, key);
    }

    /**
     * Same as the two-argument form, but hands an existing PrimaryKeyMutex to EBBaseImpl.
     */
    public MultiEBBaseImpl(EntityEJBean bean, Object key, PrimaryKeyMutex lock) throws RemoteException {
        super(bean, key, lock);
    }

    /**
     *  Obtain delegate.
     *
     *  @return Delegate
     */
    protected final EBDelegate __getDelegateImpl() throws NoSuchObjectException {
        // A null bean means the entity was removed, so callers get NoSuchObjectException rather
        // than a NullPointerException.
        EntityEJBean bean = __getBean();
        if ( bean != null ) {
            return bean.getDelegateImpl();
        } else {
            // The bean has already been removed
            throw new NoSuchObjectException("EntityBean was removed");
        }
    }

    /**
     *  Before Container call process for the primary key.
     *
     *  @return boolean result(have key true)
     */
    protected final boolean __beforeCallPk( boolean doAfter )
                    throws Exception {
        // doAfter is not used; the method either returns true or throws once the mutex refuses
        // entry through in().
        if ( !__getPrimaryKeyMutex().in() ) {
            // The bean has already been removed
            throw new NoSuchObjectException("EntityBean was removed");
        }
        return true;
    }

    /**
     *  Before Container call process. <p>
     *
     *  <ul>
     *  <li>Get New Context
     *  <li>Set EnvironmentVariables
     *  <li>Set EntityContextImpl to ThreadLocal Values
     *  <li>Activate entity and set EJB objects
     *  <li>Set Transaction Context
     *  <li>Lock ctx into transaction
     *  </ul>
     *
     *  @return EntityContextImpl   Context to call
     */
    protected final EntityContextImpl __beforeCallCtxbyNoLock(ContainerTransaction tx )
                    throws Throwable {
        EntityContextImpl ctx = null;
        EntityEJBean bean = __getBean();
        // Fetched before the try so the catch block can reset the pool entry under the same key.
        Object primaryKey = __obtainPrimaryKeyForcibly();
        Hashtable prevEnv = null;
        try {
            // setup ThreadLocal
            prevEnv = EJBThreadLocal.setup(bean, null);

            // Get Context from Pool
            ctx = bean.getActivePool().getInstance(primaryKey, tx);

            // Activate EJB Object
            __activateEntity(ctx);

            // Set ThreadLocal Values
            Hashtable table = EJBThreadLocal.getThreadState();
            // Publishes this call's context, XA resources and cached connections in the thread
            // state under fixed keys for code that reads it during the call.
            table.put("context", ctx);
            table.put("xaresources", ctx.getXAResources());
            table.put("cachedconnections", ctx.getCachedConnections());

            // Set Express Properties
            ctx.setEJBObject(this);

            // A local object is attached only when the bean has a local view.
            if (bean.isLocal()) {
                ctx.setEJBLocalObject(bean.getEJBLocalObjectImpl(primaryKey));
            }

            // Begin Transaction
            ctx.setContainerTransaction(tx);
            // tx may be null for a call without a transaction; the context then holds a null
            // transaction and nothing is bound back.
            if ( null != tx ) {
                tx.setContext(ctx);
            }

            // Set Environment Value to this Context
            ctx.setSavedEnvironment(prevEnv);

            // Lock ctx into transaction or thread
            __getPrimaryKeyMutex().startContext(ctx);

            return ctx;
        } catch ( Throwable t ) {
            ExceptionLog.putCatchTrace("Throwable", t , "com.elbelio.software.ejb.server.MultiEBBaseImpl.__beforeCallCtxbyNoLock", "com/elbelio/software/ejb/server/MultiEBBaseImpl.java",165);
            if ( ERR ) EJBLoggerForOld.KDJE24937 ( t );

            // Undo the thread-local setup so a failed before-call does not leave this bean's
            // environment on the thread.
            if ( prevEnv != null ) EJBThreadLocal.restore(prevEnv);

            // The context goes back to the pool only if it holds no transaction key object; a
            // context still bound to a transaction is left as is.
            if (ctx != null &&
                ! ctx.existKeyTranObj() ) {
                if ( ERR ) EJBLoggerForOld.KDJE24938 ( ctx, tx  );
                bean.getActivePool().resetInstance(primaryKey, ctx, tx );
            }
            // The original Throwable is rethrown unchanged after cleanup.
            throw t;
        }
    }

    /**
     *  Before Container call process. <p>
     *
     *
     *  @return always true
     */
    protected final boolean __beforeCallSync(ContainerTransaction tx, EntityContextImpl ctx) {
        // No synchronisation step is done here; the result is true whatever the arguments.
        return true;
    }

    /**
     *  Before Container call process for TX.<p>
     *
     *  <ul>
     *  <li>Container-managed Transaction Managements(ejbLoad/ReEnterant)
     *  </ul>
     *
     *  @param  tx      Transaction to Lock
     *  @param  ctx     Context to Lock
     *  @exception Throwable     preInvoke or ejbLoad() raised.
     *
     */
    protected final void __beforeCallTX(ContainerTransaction tx, EntityContextImpl ctx)
                    throws Throwable {
        EntityBean instance;
        EntityEJBean bean = __getBean();
        try {
            // If preInvoke fails, an unbound context is reset in the pool and the error is
            // rethrown, so ejbLoad never runs.
            EJBThreadLocal.preInvoke(bean, ctx, tx);
        } catch ( Throwable t ) {
            // Reset Context
            if ( ERR ) EJBLoggerForOld.KDJE24939 (t);
            if (! ctx.existKeyTranObj() ) {
                if ( ERR ) EJBLoggerForOld.KDJE24940 ( ctx, tx  );
                bean.getActivePool().resetInstance( __obtainPrimaryKeyForcibly(), ctx, tx );
            }
            throw t;
        }

        // The same reset is also done after a successful preInvoke when the context holds no
        // transaction key object.
        if (! ctx.existKeyTranObj() ) {
            bean.getActivePool().resetInstance( __obtainPrimaryKeyForcibly(), ctx, tx );
        }

        // tx is used without a null check, so this method needs a real transaction, unlike
        // __beforeCallCtxbyNoLock.
        tx.beforeCallTX();

        // checkReentrant(true) true means a call is already active on this context; a
        // non-reentrant bean gets IllegalStateException, otherwise the transaction is told of the
        // reentry.
        if ( ctx.checkReentrant(true) ) {
            if ( !ctx.isReentrant() ) {
                if ( ERR ) EJBLoggerForOld.KDJE24941 (__getBean(), this);
                throw new IllegalStateException("The reentrant call is not permitted.");
            }
            tx.beforeCallReentrant();
        }

        // ejbLoad runs only when the context is flagged for loading and checkReentrant(false) is
        // false; the flag is cleared after a good load, and __afterCall sets it again from
        // isOptionB on release.
        if (ctx.needsLoad() && !ctx.checkReentrant(false)) {
            CprfTime cookie = null;
            try {
                instance = (EntityBean)ctx.getInstance();
                if ( instance != null ) {
                    if ( INF ) EJBLoggerForOld.KDJE24911 ( __getBaseBean(), this, instance, __obtainPrimaryKeyForcibly() );
                    // enter_C and exit_C take different codes; on failure exception_C gets the
                    // exit code and the cookie, which is still null if the failure came before
                    // enter_C.
                    if (PRF) cookie = EJBPRFManagerForOld.enter_C ( (short) -31723 );
                    instance.ejbLoad();
                    if (PRF) EJBPRFManagerForOld.exit_C ( (short) -31722 , cookie );
                    if ( INF ) EJBLoggerForOld.KDJE24912 ( __getBaseBean(), this, instance, __obtainPrimaryKeyForcibly() );
                    ctx.needsLoad(false);
                }
            } catch ( Throwable t ) {
                ExceptionLog.putCatchTrace("Throwable", t , "com.elbelio.software.ejb.server.MultiEBBaseImpl.__beforeCallTX", "com/elbelio/software/ejb/server/MultiEBBaseImpl.java",252);
                if (PRF) EJBPRFManagerForOld.exception_C ( (short) -31722 , cookie, t );
                if ( ERR ) EJBLoggerForOld.KDJE24913 ( __getBaseBean(), t, __obtainPrimaryKeyForcibly() );
                // Rethrows with its type kept; a Throwable that is neither Exception nor Error is
                // wrapped.
                if (t instanceof Exception)
                    throw (Exception)t;
                else if (t instanceof Error)
                    throw (Error)t;
                else {
                    // impossible
                    throw new RuntimeException("Unexpected Throwable ", t);
                }
            }
        }
    }

    /**
     *  After Container call process.<p>
     *
     *  <ul>
     *  <li>Container-managed Transaction Managements(ejbStore/ReEnterant)
     *  <li>Reset Environment Values to ThreadLocal Values
     *  <li>Unlock ctx into transaction
     *  <li>Final Context Releasing
     *  </ul>
     *
     *  @param  tx      Transaction to UnLock
     *  @param  t       Exception
     *  @param  destroy Request bean destroy
     *  @param  ctx     Context to Unlock
     *  @param  fErr    Failed at Before Call
     *  @return Exception to RuntimeException
     */
    protected final Exception __afterCall(ContainerTransaction tx, Throwable t, boolean destroy, EntityContextImpl ctx, boolean fErr) {
        EntityEJBean bean = __getBean();
        Exception e = null;
        Hashtable prevEnv = null;
        boolean reentrant = false;

        try {
            if ( ctx != null ) {
                // Reentrancy is read once at entry and drives the store, reentrant notice and
                // release choices below.
                reentrant = ctx.checkReentrant(true);
                // Set Environment Value to this Context
                prevEnv = ctx.getSavedEnvironment();
            }

            // No transaction: only map the exception
            if ( tx == null ) {
                // Without a transaction there is no store, postInvoke or pool handling; the
                // finally block still restores the environment.
                e = __mapException(t, bean);
                return e;
            }

            // ejbStore runs only if the call succeeded or threw an application exception, a
            // context exists and the call is not reentrant; it is also skipped when destroy is
            // set.
            if ((t == null || __isApplicationException(t)) && ctx != null && !reentrant) {
                CprfTime cookie = null;
                // Store Instance
                try {
                    EntityBean instance = (EntityBean) ctx.getInstance();
                    if (instance != null && !destroy) {
                        if ( INF ) EJBLoggerForOld.KDJE24914 ( __getBaseBean(), this, instance, __obtainPrimaryKeyForcibly() );
                        if (PRF) cookie = EJBPRFManagerForOld.enter_C ( (short) -31721 );
                        instance.ejbStore();
                        if (PRF) EJBPRFManagerForOld.exit_C ( (short) -31720 , cookie );
                        if ( INF ) EJBLoggerForOld.KDJE24915 ( __getBaseBean(), this, instance, __obtainPrimaryKeyForcibly() );
                        ctx.needsLoad(false);
                    }
                } catch (Throwable e2) {
                    ExceptionLog.putCatchTrace("Throwable", e2 , "com.elbelio.software.ejb.server.MultiEBBaseImpl.__afterCall", "com/elbelio/software/ejb/server/MultiEBBaseImpl.java",337);
                    if (PRF) EJBPRFManagerForOld.exception_C ( (short) -31720 , cookie, e2 );
                    if ( ERR ) EJBLoggerForOld.KDJE24916 ( __getBaseBean(), e2, __obtainPrimaryKeyForcibly() );
                    // A store failure replaces the call's outcome, so super.__afterCall maps the
                    // store error instead.
                    t = e2;
                }
            }
            if (reentrant)
                tx.afterCallReentrant( t );

            // The parent maps t into the exception handed back to the caller; the destroy flag is
            // not passed on.
            e = super.__afterCall( tx, t, false);

            if (ctx != null) {
                // Set Exception into Context
                ctx.setException(e);

                try {
                    EJBThreadLocal.postInvoke(bean, tx);
                } catch (Exception e2) {
                    ExceptionLog.putCatchTrace("Exception", e2 , "com.elbelio.software.ejb.server.MultiEBBaseImpl.__afterCall", "com/elbelio/software/ejb/server/MultiEBBaseImpl.java",356);
                    if ( ERR ) EJBLoggerForOld.KDJE24942 ( e2 );
                    // A postInvoke failure becomes the result only when no earlier exception
                    // exists; the first one wins.
                    e = null == e ? e2 : e;
                    ctx.setException(e);
                }

                // Pairs with startContext in __beforeCallCtxbyNoLock and runs before any pool
                // release.
                __getPrimaryKeyMutex().endContext(ctx);

                // Pool handling happens only when the context's state is 2; in any other state the
                // context stays as it is.
                if (ctx.getState() == 2) {
                    boolean removed = false;
                    Object primaryKey = __obtainPrimaryKeyForcibly();
                    // Release Context to pool
                    if (reentrant) {
                        // A reentrant context is released without dropping its transaction, since
                        // the outer call still uses it.
                        bean.getActivePool().releaseInstance(primaryKey, ctx, reentrant);
                    }
                    else {
                        // Disassociate ctx from the transaction
                        ctx.setContainerTransaction(null);

                        EBLocalBaseImpl localBase = null;
                        // The local object is captured before the pool operation so it can still
                        // be passed to MBean removal afterwards.
                        if (bean.isLocal() && ctx.hasEJBLocalObject())
                            localBase = (EBLocalBaseImpl)ctx.obtainEJBLocalObject();

                        // A RemoteException, CORBA SystemException or EJBException discards the
                        // instance; destroy removes it; otherwise it is released and needsLoad is
                        // set from isOptionB, so the next call reloads when that is true.
                        if (e instanceof RemoteException || e instanceof SystemException || e instanceof EJBException) {
                            bean.getActivePool().discardInstance(primaryKey, ctx);
                            // 失敗したらEJBObjectを空にするためにnullにする
                            __setCtx(null);
                            removed = true;
                        } else if ( destroy ) {
                            bean.getActivePool().removeInstance(primaryKey, ctx);
                            //正常に殺されたら
                            __setCtx(null);
                            removed = true;
                        } else {
                            bean.getActivePool().releaseInstance(primaryKey, ctx, reentrant);
                            ctx.needsLoad(bean.isOptionB());
                        }

                        // doManaged comes from the parent; the component MBean is removed only
                        // when the instance was discarded or removed.
                        if ( doManaged && removed ) {
                            __removeComponentMBean(localBase);
                        }
                    }

                    // The stored exception is cleared once the context has been handed back.
                    ctx.setException(null);
                }
            }
        } catch (Throwable et) {
            ExceptionLog.putCatchTrace("Throwable", et , "com.elbelio.software.ejb.server.MultiEBBaseImpl.__afterCall", "com/elbelio/software/ejb/server/MultiEBBaseImpl.java",400);
            if ( ERR ) EJBLoggerForOld.KDJE24943 ( et );
            // A failure during cleanup becomes the result only if no exception was set yet; a
            // non-Exception is wrapped.
            if (null == e) {
                if (et instanceof Exception)
                    e = (Exception) et;
                else {
                    // impossible
                    e = new RuntimeException("Unexpected Throwable ", et);
                }
            }
        } finally {
            // Restores the environment that was active before __beforeCallCtxbyNoLock, on every
            // path.
            if ( prevEnv != null ) EJBThreadLocal.restore(prevEnv);
        }
        return e;
    }

    protected final void __afterCallSync(ContainerTransaction tx, Exception e, boolean destroy, boolean fErr, EntityContextImpl ctx) {
        // Only destroy is used; the other arguments are ignored.
        __afterCallPk(destroy);
    }

    protected final void __afterCallPk(boolean destroy) {
        // When out(destroy) returns true, all pool instances for the key are removed and the
        // entity is finalised; a failed removal is only logged, so __finalizeEntity still runs.
        if (__getPrimaryKeyMutex().out(destroy)) {
            EntityEJBean bean = __getBean();
            try {
                if ( INF ) EJBLoggerForOld.KDJE24944 ( bean, this );
                bean.getActivePool().removeInstanceForKey(__obtainPrimaryKeyForcibly());
            } catch ( Throwable t ) {
                if ( ERR ) EJBLoggerForOld.KDJE24946 ( bean,this,t );
            }
            __finalizeEntity();
            if ( INF ) EJBLoggerForOld.KDJE24945 ( bean,this );
        }
    }


    /**
     *  RemoteInterface経由のremove実装
     *
     *  @param  ctx     Context
     */
    protected final void __removeBean(EntityContextImpl ctx)
        throws RemoteException, javax.ejb.RemoveException {

        if ( INF ) EJBLoggerForOld.KDJE24947 ( __getBean(),this,__obtainPrimaryKeyForcibly() );

        // A remove from inside an entity callback is rejected before ejbRemove can run.
        if ( ctx.checkReentrant(true) )
            throw new RemoteException("Illegal remove in Entity callback");

        CprfTime cookie = null;
        boolean monitored = false;
        try {
            EntityBean instance = (EntityBean) ctx.getInstance();
            if ( instance != null ) {
                if ( INF ) EJBLoggerForOld.KDJE24917 ( __getBaseBean(), this, instance, __obtainPrimaryKeyForcibly() );

                // monitored is reset after a normal stop, so the catch block stops the monitor
                // only if ejbRemove or the profiler call threw.
                monitored = __startMonitor();
                if (PRF) cookie = EJBPRFManagerForOld.enter_C ( (short) -31729 );

                instance.ejbRemove();

                if (PRF) EJBPRFManagerForOld.exit_C ( (short) -31728 , cookie );
                __stopMonitor(monitored);
                monitored = false;

                if ( INF ) EJBLoggerForOld.KDJE24918 ( __getBaseBean() );
                ctx.needsLoad(false);
            }

            // Failures while unexporting are only logged
            try {
                // unexportしなければならない。そこでpkを確保しておく
                Object primaryKey = __obtainPrimaryKeyForcibly();
                // With a null bean the unexport and object return are skipped, but successRemove
                // is still called.
                EntityEJBean bean = __getBean();
                if (bean != null) {
                    if (INF) EJBLoggerForOld.KDJE24948(this,primaryKey);
                    ((EntityEjbObjectAdapter)bean.getObjectAdapter()).unexportObject(primaryKey);
                    if (INF) EJBLoggerForOld.KDJE24949(this,primaryKey);
                    bean.returnEjbRemoteLocalObjectImpl(primaryKey);
                }
                __getPrimaryKeyMutex().successRemove();
                if (INF) EJBLoggerForOld.KDJE24951(this);
            } catch(Throwable t) {
                ExceptionLog.putCatchTrace("Throwable", t , "com.elbelio.software.ejb.server.MultiEBBaseImpl.__removeBean", "com/elbelio/software/ejb/server/MultiEBBaseImpl.java",509);
                if (ERR) EJBLoggerForOld.KDJE24950(t);
            }
        } catch ( Throwable t ) {
            ExceptionLog.putCatchTrace("Throwable", t , "com.elbelio.software.ejb.server.MultiEBBaseImpl.__removeBean", "com/elbelio/software/ejb/server/MultiEBBaseImpl.java",513);
            if (PRF) EJBPRFManagerForOld.exception_C ( (short) -31728 , cookie, t );
            __stopMonitor(monitored);

            if ( ERR ) EJBLoggerForOld.KDJE24919 ( __getBaseBean(), t, __obtainPrimaryKeyForcibly() );
            // Rethrows RemoveException, RemoteException, RuntimeException and Error as they are;
            // any other checked exception is wrapped in RuntimeException.
            if (t instanceof RemoveException)
                throw (RemoveException ) t;
            else if (t instanceof RemoteException)
                throw (RemoteException ) t;
            else if (t instanceof RuntimeException)
                throw (RuntimeException ) t;
            else if (t instanceof Error)
                throw (Error)t;
            else {
                // impossible
                throw new RuntimeException("Unexpected Exception ", t);
            }
        }
    }
}
