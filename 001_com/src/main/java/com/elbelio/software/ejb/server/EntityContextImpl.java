/*
 * Holds the per-instance state that the entity container keeps beside an entity bean: its primary
 * key, whether its state must be reloaded, cached data, the last invoked method, lock, sync and
 * passivation flags, and a reentrant-call counter that can be chained to an earlier context.
 * Callers set the key with setPrimaryKey and read it through getPrimaryKey (logged and
 * bean-facing), obtainPrimaryKey (unlogged, throws when unset) or obtainPrimaryKeyForcibly (may
 * return null). shutdown runs the bean's unsetEntityContext callback and then always clears the
 * context and detaches both bean and instance, so the context no longer carries the old identity
 * afterwards.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;
import com.sun.enterprise.Switch;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.ejb.EntityBean;

final public class EntityContextImpl extends EJBContextImpl
                                     implements javax.ejb.EntityContext {

    /**
     * Starts true, so a freshly created context reports that its bean state needs loading until
     * needsLoad(false) is called; transient fields like this one are skipped by Java
     * serialization.
     */
    private transient boolean needsLoad = true;

    /**
     * Data vector that setData and getData store and hand back as the same reference; null until
     * setData is called.
     */
    private transient Vector dataV = null;

    /**
     * Primary key of the identity this context is bound to; null means unassigned, which
     * getPrimaryKey and obtainPrimaryKey answer with IllegalStateException, and clear sets it back
     * to null.
     */
    Object  pk;

    private transient Method lastMethod;

    /**
     * Starts at UNLOCK_DISABLE (0); the other defined value is UNLOCK_ABLE (1).
     */
    private transient int unlockStatus = UNLOCK_DISABLE;


    /**
     * Starts at 0, the same value as NOT_REGISTERED; setSyncStatus stores whatever it is given
     * without checking it against those constants.
     */
    private transient int   syncStatus = 0;
    private transient boolean passivateDisabled = false;
    private Exception exception = null;

    public EntityContextImpl(boolean container) {
        super(container);
    }

    /**
     * Bean-facing accessor: logs the call at information level, throws IllegalStateException when
     * no key is set, then logs and returns the key; each logging step has its own catch, so a
     * failure inside the logger is reported through logLoggingError and never stops the lookup.
     */
    public Object getPrimaryKey() {
        if (LogUtils.logInformationEnabled()) {
            try{
                String message="Client call EntityContext.getPrimaryKey().";
                if (LogUtils.logDebugEnabled()) {
                    message +=(":EnterpriseBeanType=Entity Bean"
                            +",EJBContext="+this.toString());
                }
                LogUtils.logInformation(this,"KDJE23830-I",message);
            } catch (Throwable thr) {
                LogUtils.logLoggingError(this,"KDJE23830-I",thr);
            }
        }
        if (pk == null) {
            if (LogUtils.logErrorEnabled()) {
                try {
                    LogUtils.logError(this,"KDJE23832-E","Container throw IllegalStateException "+
                                      "in EntityContext.getPrimaryKey().There is no Primary Key.");
                } catch (Throwable thr) {
                    LogUtils.logLoggingError(this,"KDJE23832-E",thr);
                }
            }
            throw new IllegalStateException("Context not assigned to any " +
                    "identity");
        }
        if (LogUtils.logInformationEnabled()) {
            try{
                String message="Container return Primary Key.";
                if (LogUtils.logDebugEnabled()) {
                    message +=(":PrimaryKey="+(null==pk?"null":pk.toString()));
                }
                LogUtils.logInformation(this,"KDJE23831-I",message);
            } catch (Throwable thr) {
                LogUtils.logLoggingError(this,"KDJE23831-I",thr);
            }
        }

        return pk;
    }

    /**
     * Container-internal variant with no logging; it follows the same null rule as getPrimaryKey.
     */
    public final Object obtainPrimaryKey() {
        if(null==pk) {
            throw new IllegalStateException("Context not assigned to any " +
                    "identity.[Internal]");
        }

        return pk;
    }

    /**
     * Returns the key even when it is unset, so callers must handle null themselves.
     */
    public final Object obtainPrimaryKeyForcibly() {
        return pk;
    }

    public void setPrimaryKey(Object pk) {
        this.pk = pk;
    }

    /**
     * Entity beans are never given a UserTransaction: after logging the call and the refusal, this
     * always throws IllegalStateException.
     */
    public javax.transaction.UserTransaction getUserTransaction()
            throws java.lang.IllegalStateException {
        if (LogUtils.logInformationEnabled()) {
            try {
                String message="Client call EJBContext.getUserTransaction().";
                if (LogUtils.logDebugEnabled()) {
                    message +=(":EnterpriseBeanType=Entity Bean"
                            +",EJBContext="+this.toString());
                }
                LogUtils.logInformation(this,"KDJE23747-I",message);
            } catch (Throwable thr) {
                LogUtils.logLoggingError(this,"KDJE23747-I",thr);
            }
        }
        if (LogUtils.logErrorEnabled()) {
            try {
               LogUtils.logError(this,"KDJE23748-E","Container throw IllegalStateException "+
                                "in EJBContext.getUserTransaction().Entity Bean cannot access UserTransaction.");
            } catch (Throwable thr) {
                LogUtils.logLoggingError(this,"KDJE23748-E",thr);
            }
        }
        throw new IllegalStateException("Entity beans cannot access " +
                "getUserTransaction");
    }


    /**
     * Returns a boolean representing whether the bean state
     * needs to be loaded
     */
    boolean needsLoad() {
        return needsLoad;
    }

    void needsLoad(boolean value) {
        needsLoad = value;
    }

    Vector getData() {
        return dataV;
    }

    void setData(Vector v) {
        dataV = v;
    }

    /**
     * Updates the last-access time through markLastAccessTime before returning the instance, so
     * every lookup, including the one in shutdown, counts as an access.
     */
    public Object getInstance() {
        markLastAccessTime ();
        return obj;
    }

    /**
     * Deletes and clears the bean
     */
    void shutdown() {
        // The outer try catches any Throwable, including one rethrown from the callback below,
        // logs it to the maintenance log and returns, so callers never see a failure from
        // shutdown.
        try {
            if (obj != null) {
                // Marks the context as not ready for method calls before the callback runs.
                setMethodReady(false);
                CprfTime time = null;
                try {
                    EntityBean ejbObject = (EntityBean) getInstance();

                    if (LogUtils.logInformationEnabled()){
                        try{
                            String message="Container call back "
                                    +Util.getEnterpriseBeanClassName(bean)+".unsetEntityContext().";
                            if (LogUtils.logDebugEnabled()) {
                                message +=(":EnterpriseBeanType=Entity Bean");
                                if(bean.isRemote()) {
                                    message +=(",HomeInterfaceClassName="+Util.getHomeInterfaceClassName(bean)
                                            +",RemoteInterfaceClassName="+Util.getRemoteInterfaceClassName(bean));
                                }
                                if(bean.isLocal()) {
                                    message +=(",LocalHomeInterfaceClassName="+Util.getLocalHomeInterfaceClassName(bean)
                                            +",LocalInterfaceClassName="+Util.getLocalInterfaceClassName(bean));
                                }
                                message +=(",EnterpriseBean="+(null==ejbObject?"null":ejbObject.toString()));
                            }
                            LogUtils.logInformation(this,"KDJE23660-I",message);
                        } catch (Throwable thr) {
                            LogUtils.logLoggingError(this,"KDJE23660-I",thr);
                        }
                    }

                    // Tracing runs only when it is enabled and the level check passes; otherwise
                    // time stays null and is passed as null to the exit or exception trace.
                    if( CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26) )
                        time=CprfWrapper.putTraceEnter((short) -31715);

                    // Pushes the current thread's context onto the invocation manager so
                    // unsetEntityContext runs inside a registered invocation; the pop in finally
                    // keeps push and pop paired even if the callback throws.
                    Switch.getSwitch().getInvocationManager().push(
                            EJBThreadLocal.getCurrentContext());
                    try {
                        ejbObject.unsetEntityContext();
                    } finally {
                        Switch.getSwitch().getInvocationManager().pop();
                    }

                    if( CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26) )
                        CprfWrapper.putTraceExit((short) -31714,time);

                    if (LogUtils.logInformationEnabled()) {
                        try{
                            String message="Container called back "
                                    +Util.getEnterpriseBeanClassName(bean)+".unsetEntityContext().";
                            if (LogUtils.logDebugEnabled()) {
                                message +=(":EnterpriseBean="+(null==ejbObject?"null":ejbObject.toString()));
                            }
                            LogUtils.logInformation(this,"KDJE23661-I",message);
                        } catch (Throwable thr) {
                            LogUtils.logLoggingError(this,"KDJE23661-I",thr);
                        }
                    }
                } catch (Throwable e) {
                    ExceptionLog.putCatchTrace("Throwable",e,"com.elbelio.software.ejb.server.EntityContextImpl.shutdown","com/elbelio/software/ejb/server/EntityContextImpl.java",192);
                    if (LogUtils.logErrorEnabled()) {
                        try{
                            LogUtils.logError(this,"KDJE23662-E","Container caught Throwable thrown by "
                                    +Util.getEnterpriseBeanClassName(bean)+".unsetEntityContext()."
                                    +":Throwable="+e.toString());
                        } catch (Throwable thr) {
                            LogUtils.logLoggingError(this,"KDJE23662-E",thr);
                        }
                    }
                    if( CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26) )
                        CprfWrapper.putTraceException((short) -31714,time,e);

                    // Rethrown to the outer catch, which logs it again and then returns normally.
                    throw e;
                }
                finally {
                    // Runs after the callback whether it succeeded or failed, closing the
                    // connections the bean opened.
                    closeAllBeanOpenedConnection();
                }
            }
        }catch (Throwable th){
            ExceptionLog.putCatchTrace("Throwable",th,"com.elbelio.software.ejb.server.EntityContextImpl.shutdown","com/elbelio/software/ejb/server/EntityContextImpl.java",216);
            LogOutput.maintenanceLogError("KDJE24528-E", new String[] {th.toString()});
            return;
        }
        finally {
            // Runs on every path, including when obj was already null and no callback happened: it
            // clears the key and flags, then detaches bean and instance.
            clear ();
            setBean (null);
            setInstance (null);
        }
    }


    void timeout() {
        // dummy call, just here because EJBContextImpl expects it
    }


    /**
     * Method name which affected to the bean
     */
    Method getLastMethod() {
        return lastMethod;
    }

    void setLastMethod(Method method) {
        lastMethod = method;
    }

    int getUnlockStatus() {
        return unlockStatus;
    }

    void setUnlockStatus(int value) {
        unlockStatus = value;
    }

    boolean getPassivateDisabled() {
        return passivateDisabled;
    }

    void setPassivateDisabled(boolean flag) {
        passivateDisabled = flag;
    }

    /**
     * Resets the base-class state plus the key, the passivation flag, the stored exception and the
     * secondary key; needsLoad, data, lastMethod, unlock and sync status and the reentrant
     * counters are left untouched, and the counters are reset only by clearReentrantInfo.
     */
    void clear() {
        super.clear();
        pk = null;
        passivateDisabled = false;
        exception = null;
        this.secondKey = null;
    }

    int getSyncStatus() {
        return syncStatus;
    }

    void setSyncStatus(int setStatus) {
        syncStatus = setStatus;
    }
    
    
    // for reentrant invoke
    private int reentrantCnt = 0;
    /**
     * Depth carried over from an earlier context by inheritInvokeCount; it is zero when no context
     * is chained.
     */
    private int beforeReentrantCnt = 0;
    private EntityContextImpl beforeCtx = null;
    
    /**
     * Secondary key object managed by setKeyTranObj, getKeyTranObj, removeKeyTranObj and
     * existKeyTranObj, and cleared by clear.
     */
    private Object secondKey = null;
    
    //reentrant info
    public int upInvokeCount () {
        // Returns the count after incrementing, so the first call on a fresh context yields 1;
        // downInvokeCount mirrors this by returning the value after decrementing.
        return (++reentrantCnt);
    }
    public int downInvokeCount () {
        return (--reentrantCnt);
    }
    /**
     * Total depth is this context's own count plus the depth inherited from the chained earlier
     * context.
     */
    public int getInvokeCount () {
        return (reentrantCnt+beforeReentrantCnt);
    }
    /*
     *@return
     *    true  is reentrant
     *    false is not reentrant
     */
    public boolean checkReentrant (boolean reentrantAllow) {
        // A depth above 1 means reentrant. Example: with reentrantCnt 1 and beforeReentrantCnt 1,
        // the result is true when reentrantAllow is true (1+1>1) and false when it is false (1>1
        // fails).
        if (reentrantAllow) {
            return (reentrantCnt+beforeReentrantCnt>1);
        } else {
            return (reentrantCnt>1);
        }
    }
    /**
     * Dereferences old, so old must not be null. The inherited depth is old's own count plus old's
     * inherited depth, so chains accumulate: an old context with 1 own and 2 inherited gives this
     * context 3.
     */
    public void inheritInvokeCount (EntityContextImpl old) {
        this.beforeCtx = old;
        this.beforeReentrantCnt = beforeCtx.reentrantCnt+beforeCtx.beforeReentrantCnt;
    }
    /**
     * Unlinks the earlier context, drops the inherited depth and returns the unlinked context
     * (null if there was none); this context's own reentrantCnt is kept.
     */
    public EntityContextImpl removeBeforeContxt () {
        EntityContextImpl old = this.beforeCtx;
        this.beforeCtx = null;
        this.beforeReentrantCnt = 0;
        return old;
    }
    public void clearReentrantInfo () {
        this.reentrantCnt = 0;
        this.beforeReentrantCnt = 0;
        this.beforeCtx =null;
    }
    public void setKeyTranObj (Object obj) {
        this.secondKey = obj;
    }
    /**
     * Returns the current value and clears it, so a second call in a row returns null.
     */
    public Object removeKeyTranObj () {
        Object obj = this.secondKey;
        this.secondKey = null;
        return obj;
    }
    public boolean existKeyTranObj () {
        return (this.secondKey!=null);
    }
    public Object getKeyTranObj () {
        return this.secondKey;
    }
    public final static int UNLOCK_DISABLE  = 0;
    public final static int UNLOCK_ABLE     = 1;

    public final static int NOT_REGISTERED          = 0;
    public final static int REGISTERED_BEGIN        = 1;
    public final static int REGISTERED_INVOLVED     = 2;

}
