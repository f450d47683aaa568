/*
 * Implements the remote-object side of one entity bean identity, keyed by a primary key, on top of
 * BBaseImpl. For each call it binds a pooled EntityContextImpl and joins the call to its
 * transaction. The hooks work in pairs. __beforeCallPk and __afterCallPk take and release a
 * per-key mutex. __beforeCallSync takes a per-transaction mutex that __afterCallSync releases when
 * isShort is true, or __doPostProcessPool releases otherwise. __beforeCallCtx sets up thread-local
 * state, and __afterCall restores it through oldtable. Around the business method, __beforeCallTX
 * loads state (persistence manager, then ejbLoad) and __afterCall stores it (ejbStore, then
 * persistence manager), maps the exception and hands the context back to the active pool.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.corba.CORBAUtil;
import com.elbelio.software.ejb.corba.NoORBLogger;
import com.elbelio.software.ejb.core.EnteringTimeoutException;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.mbean.MBeanFactory;
import com.elbelio.software.ejb.mbean.TargetEntityComponent;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.rmi.EntityEjbObjectAdapter;
import com.elbelio.software.ejb.rmi.NoORBEntityEjbObjectAdapter;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.EnterpriseBean;
import javax.ejb.EntityBean;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.transaction.Transaction;

import org.omg.CORBA.SystemException;

/**
 * Most hooks are final. getHandle, __requestPoint and checkInstanceMax are the members a subclass
 * can still override. It implements TargetEntityComponent and passes itself as the target when its
 * management bean is removed in __removeComponentMBean.
 */
public abstract class EBBaseImpl
        extends BBaseImpl
        implements TargetEntityComponent
{

    /**
     * Primary key of the entity this object stands for, written only through __setPrimaryKey. A
     * null key means a removed entity: __obtainPrimaryKey and __beforeCallSync throw
     * NoSuchObjectException for it, while __obtainPrimaryKeyForcibly and getPrimaryKey return it
     * as is.
     */
    private Object pk = null;

    /**
     * Taken from the bean in __setBean and not cleared when the bean is set to null.
     * __finalizeEntity and the default constructor therefore leave it unchanged. When it is null,
     * the persistence manager load, store and remove steps are skipped, but ejbLoad, ejbStore and
     * ejbRemove still run.
     */
    private PersistenceManager pMgr = null;

    /**
     * Copied from the entity descriptor when a bean is given to __initializeEntity. It stays true
     * for an object built with no bean.
     */
    private boolean reentrant = true;

    /**
     * Name copied from the bean's home at initialization, returned by __getNSName. It is null
     * while no bean has been given.
     */
    private String nsName = null;

    /**
     * Set from bean.isCMP() at initialization. Combined with EJBean.TXOTS it switches off the
     * container's own persistence load, store and remove, and the pool post-processing at the end
     * of __afterCall.
     */
    private boolean isCMP = false;

    /**
     * Milliseconds from System.currentTimeMillis set by __markPassivated, and reset to zero by
     * __markActivated. Zero therefore reads as not marked.
     */
    private long markedTime = 0;

    /**
     * Holds the result of the base __beforeCallSync so __isInvoked can report it later.
     * __finalizeSync resets it to false.
     */
    private boolean isInvoked = false;

    /**
     * Primary key captured when the transaction mutex is locked in __beforeCallSync. A non-null
     * value means a transaction lock is held by this object. It is also the key used to look that
     * mutex up again for unlocking.
     */
    private Object sync = null;

    /**
     * Non-null only between a successful primary-key lock and its release. __afterCallPk uses it
     * so each lock is released at most once.
     */
    private Object pkSync = null;

    /**
     * Transaction the transaction mutex was locked with. It may be null when neither a client nor
     * a container transaction applied. The same value is handed to unlock.
     */
    private Transaction currentTx = null;

    /**
     * Client transaction seen when the transaction lock was taken. Its only use here is the
     * isShort decision in __beforeCallSync.
     */
    private Transaction clientTx = null;

    /**
     * True means both locks are released at the end of each call by __afterCallSync. False means
     * they are kept until __doPostProcessPool. It becomes false only under OTS with CMP: when the
     * client transaction is also the lock key on first entry, or when __afterCall finds the
     * context involved in the client transaction.
     */
    private boolean isShort = true;

    /**
     * Per-primary-key lock used by __beforeCallPk and __afterCallPk. It is null unless given to
     * the three-argument constructor or set with __setPrimaryKeyMutex.
     */
    private PrimaryKeyMutex mutex = null;

    private static final String HEADER = "[EBBaseImpl]";

    /**
     * Read once when the class loads. Boolean.getBoolean gives true only when the system property
     * ejbserver.j2ee.cts holds "true", ignoring case. When it is true, both primary-key lock steps
     * return at once without locking.
     */
    private static final boolean ctsMode = Boolean.getBoolean("ejbserver.j2ee.cts");

    /**
     * Error-log switch read once at class load. It gates the no-ORB log calls in checkInstanceMax.
     */
    private static final boolean ERR = LogOutput.MTLOG_ERROR;

    /**
     * Builds an object with no bean, key or mutex. Because bean is null, __initializeEntity sets
     * none of the descriptor-derived fields, and all of them keep their declared defaults.
     */
    public EBBaseImpl()
    {
        super();
        __initializeEntity(null, null, null);
    }

    /**
     * Binds bean and key but leaves the primary-key mutex null, so the mutex has to be supplied
     * later before __beforeCallPk can lock.
     */
    public EBBaseImpl(EntityEJBean bean,
                      Object key)
            throws RemoteException
    {
        super(bean);
        __initializeEntity(bean, key, null);
    }

    /**
     * Full form that also supplies the per-key mutex the primary-key lock steps depend on.
     */
    public EBBaseImpl(EntityEJBean bean,
                      Object key,
                      PrimaryKeyMutex mutex)
            throws RemoteException
    {
        super(bean);
        __initializeEntity(bean, key, mutex);
    }

    /**
     **
     ** This method is initialize code of entity bean instance creating time
     **
     ** When instance is created, it is called from Constructor with IN parameter.
     **
     ** @param bean   instance of bean Implementation
     ** @param key    instance's primary-key Object
     ** @param mutex  PrimaryKey based transaction mutex
     **/
    protected final void __initializeEntity(EntityEJBean bean,
                                            Object key,
                                            PrimaryKeyMutex mutex)
    {

        // pMgr must not be initialized here
        // When __initializeEntity(null, null, null) is called from Constructor,
        // PersistenceManager would be overridden as null.
        __setPrimaryKeyMutex(mutex);

        __setBean(bean);
        __setPrimaryKey(key);

        // Descriptor, name and CMP flag all come from the bean, so a null bean leaves reentrant,
        // nsName and isCMP at their current values.
        if (bean != null)
        {
            // The casts require the descriptor to be an EjbEntityDescriptor and the home a
            // BHomeImpl. Anything else throws ClassCastException out of the constructor.
            __setReentrant(((EjbEntityDescriptor)__getDescriptor()).isReentrant());
            __setNSName(((BHomeImpl)bean.getHome()).__getNSName());
            isCMP = bean.isCMP();
        }

    }

    /**
     * Detaches the context and then the bean through the base setters, leaving pk and pMgr as they
     * are. __beforeCallPk treats a null bean as a removed entity and throws NoSuchObjectException.
     */
    protected final void __finalizeEntity()
    {
        __setCtx(null);
        __setBean(null);
    }

    /**
     * Passivation drops only the context. The bean link stays, so __activateEntity can bind a new
     * context later.
     */
    protected final void __passivateEntity()
    {
        __setCtx(null);
    }

    protected final void __activateEntity(EntityContextImpl ctx)
    {
        __setCtx(ctx);
    }

    /**
     * Resets the transaction-lock bookkeeping. Callers copy sync and currentTx into locals first,
     * because after this the fields no longer hold what unlock needs. pkSync and isShort are not
     * touched.
     */
    protected final void __finalizeSync()
    {
        isInvoked = false;
        sync = null;
        currentTx = null;
        clientTx = null;
    }

    /**
     * Fixed answers to the base class's kind queries: this is an entity, never a session,
     * stateless or stateful object.
     */
    protected final boolean __isEntity()
    {
        return true;
    }

    protected final boolean __isSession()
    {
        return false;
    }

    protected final boolean __isStateless()
    {
        return false;
    }

    protected final boolean __isStateful()
    {
        return false;
    }

    /**
     * Casts whatever the base holds. Only EntityEJBean values are stored through __setBean, so the
     * cast holds for beans set here.
     */
    protected final EntityEJBean __getBean()
    {
        return (EntityEJBean)__getBaseBean();
    }

    /**
     * Setting a null bean clears the base reference but keeps the previous persistence manager.
     * This is why the default constructor's __initializeEntity(null, null, null) cannot wipe pMgr.
     */
    protected final void __setBean(EntityEJBean bean)
    {
        __setBaseBean(bean);
        if (bean != null)
        {
            this.pMgr = bean.getPersistenceManager();
        }
    }

    protected final EntityContextImpl __getCtx()
    {
        return (EntityContextImpl)__getBaseCtx();
    }

    protected final void __setCtx(EntityContextImpl ctx)
    {
        __setBaseCtx(ctx);
    }

    protected final String __getNSName()
    {
        return nsName;
    }

    protected final void __setNSName(String name)
    {
        nsName = name;
    }

    protected final boolean __getReentrant()
    {
        return reentrant;
    }

    protected final void __setReentrant(boolean boo)
    {
        reentrant = boo;
    }

    protected final PrimaryKeyMutex __getPrimaryKeyMutex()
    {
        return mutex;
    }

    protected final void __setPrimaryKeyMutex(PrimaryKeyMutex mutex)
    {
        this.mutex = mutex;
    }

    /**
     * Locks the per-primary-key mutex for this call and records the locked key in pkSync. The bean
     * is checked both before and after locking, because a remove finishing while this call waited
     * clears the bean through __finalizeEntity. An IllegalStateException from lock is logged and
     * rethrown unchanged. Any other Throwable is logged and wrapped in IllegalStateException with
     * the original as its cause.
     */
    protected final void __beforeCallPk()
            throws Exception
    {
        if (ctsMode) return;

        if (__getBean() == null)
            throw new NoSuchObjectException("EntityBean was removed");

        // The forcible read never throws, so a null key is handed to the mutex as it is.
        Object pk = __obtainPrimaryKeyForcibly();
        PrimaryKeyMutex mutex = __getPrimaryKeyMutex();

        try
        {
            mutex.lock(pk);
        }
        catch (IllegalStateException ex)
        {
            ExceptionLog.putCatchTrace("IllegalStateException", ex, "com.elbelio.software.ejb.server.EBBaseImpl.__beforeCallPk", "com/elbelio/software/ejb/server/EBBaseImpl.java", 202);
            LogOutput.maintenanceLogError("KDJE24491-E", new String[] { ex.toString() });
            throw ex;
        }
        catch (Throwable t)
        {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.server.EBBaseImpl.__beforeCallPk", "com/elbelio/software/ejb/server/EBBaseImpl.java", 207);
            LogOutput.maintenanceLogError("KDJE24492-E", new String[] { t.toString() });
            IllegalStateException ise = new IllegalStateException("Unexpected error occurred at PrimaryKey lock");
            ise.initCause(t);
            throw ise;
        }

        // Set only after lock returns, so a failed lock leaves pkSync null and the matching
        // __afterCallPk does nothing.
        pkSync = pk;

        if (__getBean() == null)
            throw new NoSuchObjectException("EntityBean was removed");
    }

    /**
     * Releases the primary-key mutex only when pkSync shows this object holds it. pkSync is
     * cleared before unlock is attempted, so a repeat call is a no-op even if unlock threw.
     * Failures are logged and swallowed so the remaining cleanup in __afterCallSync or
     * __doPostProcessPool still runs.
     */
    protected final void __afterCallPk()
    {
        if (ctsMode) return;

        Object pk = __obtainPrimaryKeyForcibly();
        PrimaryKeyMutex mutex = __getPrimaryKeyMutex();

        if (null != pkSync) {
            try
            {
                pkSync = null;
                mutex.unlock(pk);
            }
            catch (Throwable ig)
            {
                ExceptionLog.putCatchTrace("Throwable", ig, "com.elbelio.software.ejb.server.EBBaseImpl.__afterCallPk", "com/elbelio/software/ejb/server/EBBaseImpl.java", 230);
                LogOutput.maintenanceLogError("KDJE24493-E", new String[] { ig.toString() });
            }
        }
    }

    /**
     * Prepares thread and context state for one call. It sets up the thread-local table for the
     * bean and activates the pooled context for pk. It publishes the context, its XA resources and
     * its cached connections in the thread state under fixed keys. It then links the context to
     * this object, to the local object when the bean is local, and to the container transaction.
     * The table returned by EJBThreadLocal.setup is the kind __afterCall restores through
     * oldtable. On RemoteException or EnteringTimeoutException it is restored here before
     * rethrowing; other exceptions propagate without a restore.
     */
    protected final Hashtable __beforeCallCtx(ContainerTransaction tx)
            throws RemoteException, EnteringTimeoutException, Exception
    {

        Transaction clientTx = null;
        if (tx != null)
        {
            clientTx = tx.getTransaction();
        }

        EntityEJBean bean = __getBean();

        if (clientTx == null)
            bean.getDummyTransaction();

        Hashtable currtable = null;
        try
        {

            currtable = EJBThreadLocal.setup(bean, null);// Tx,key = null

            // The active pool supplies the context for this key, and it becomes the current
            // context. Every later step in this method reads it back through __getCtx, so this
            // must come first.
            __activateEntity(bean.getActivePool().getInstance(pk));
            EJBContextImpl ctx = __getCtx();

            // Other code reading the thread state finds the context, XA resources and cached
            // connections under the keys context, xaresources and cachedconnections.
            Hashtable threadvalues = EJBThreadLocal.getThreadState();
            threadvalues.put("context", ctx);
            threadvalues.put("xaresources", ctx.getXAResources());
            threadvalues.put("cachedconnections", ctx.getCachedConnections());

            // The remote view is always this object. A local view for the same key is attached
            // only when the bean is local.
            ctx.setEJBObject(this);

            if (bean.isLocal())
            {
                ctx.setEJBLocalObject(bean.getEJBLocalObjectImpl(pk));
            }

            // The context's container transaction is overwritten even when tx is null, which
            // clears an earlier one. Only a non-null transaction gets the back link to the
            // context.
            ctx.setContainerTransaction(tx);
            if (null != tx)
            {
                tx.setContext(ctx);
            }


            return currtable;
        }
        catch (RemoteException re)
        {
            ExceptionLog.putCatchTrace("RemoteException", re, "com.elbelio.software.ejb.server.EBBaseImpl.__beforeCallCtx", "com/elbelio/software/ejb/server/EBBaseImpl.java", 289);
            LogOutput.maintenanceLogError("KDJE24494-E", new String[] { re.toString() });
            if (currtable != null)
                EJBThreadLocal.restore(currtable);
            throw re;
        }
        catch (EnteringTimeoutException ete)
        {
            if (currtable != null)
                EJBThreadLocal.restore(currtable);
            throw ete;
        }

    }

    /**
     * Joins the call to its transaction and loads entity state when needed. A null tx is logged
     * and returns early, so nothing is loaded without a transaction. A null context is only
     * logged, and later steps test it. Under OTS with CMP nothing is loaded here. Otherwise, when
     * the context needs a load and the call is not nested, the persistence manager result goes
     * onto the context, ejbLoad runs, and needsLoad is cleared.
     */
    protected final void __beforeCallTX(ContainerTransaction tx)
            throws RemoteException, Exception
    {

        EntityContextImpl ctx = __getCtx();

        if (ctx == null)
        {
            SysMsgLog.println("EB: beforeCallTX, ctx == null");
        }

        if (tx == null)
        {
            SysMsgLog.println("EB: beforeCallTX, tx == null");
            return;
        }

        EntityEJBean bean = __getBean();
        if (tx != null && ctx != null)
        {
            // tx is already known to be non-null here, so in practice preInvoke depends only on
            // having a context.
            EJBThreadLocal.preInvoke(bean, ctx, tx);
        }

        tx.getTransaction();

        // Example: getTimes() of 1 gives false, which allows the load below; 2 or more gives true,
        // and the nested call skips loading. A null context counts as not nested.
        boolean isReEntrant = null != ctx ? (ctx.getTimes() > 1) : false;
        super.__beforeCallTX(tx, isReEntrant);

        // This early return also skips the load block, so under OTS with CMP the container never
        // calls ejbLoad here.
        if (EJBean.TXOTS && isCMP)
            return; // OTS with Container Managed Persistence

        // needsLoad is cleared only after both the persistence load and ejbLoad succeed. A failure
        // leaves it set, so the next eligible call tries to load again.
        if (ctx != null && ctx.needsLoad() && (isReEntrant == false))
        {

            CprfTime start = null;

            try
            {

                // When __getInstance returns null nothing is loaded and needsLoad stays set.
                EntityBean instance = (EntityBean)__getInstance();
                if (instance != null)
                {
                    if (pMgr != null)
                    {
                        // The persistence manager loads first and its result is stored on the
                        // context with setData. ejbLoad runs afterwards, the reverse of the store
                        // order in __afterCall.
                        ctx.setData(pMgr.load(instance, ctx));
                    }

                    // [LOGGING]
                    if (LogUtils.logInformationEnabled())
                    {
                        // The message is built only when information logging is on, and debug
                        // details are appended only at debug level. Any failure while building it
                        // goes to logLoggingError and never interrupts the load.
                        try
                        {
                            String COCMRMId = "KDJE23603-I";
                            StringBuilder COCMsg = new StringBuilder();
                            StringBuilder COCLogMsg = new StringBuilder();
                            StringBuilder COCDebugMsg = new StringBuilder();
                            COCMsg.append("Container call back ").append(Util.getEnterpriseBeanClassName(__getBaseBean())).append(".ejbLoad().");
                            if (LogUtils.logDebugEnabled())
                            {
                                COCDebugMsg.append(":EnterpriseBeanType=Entity Bean,HomeInterfaceClassName=").append(Util.getHomeInterfaceClassName(__getBaseBean())).append(",RemoteInterfaceClassName=").append(Util.getRemoteInterfaceClassName(__getBaseBean())).append(",EJBObject=").append(this.toString()).append(",EnterpriseBean=").append(null == instance ? "null" : instance.toString()).append(",PrimaryKey=").append(null == pk ? "null" : pk.toString());
                            }
                            COCMsg.append(COCLogMsg);
                            COCMsg.append(COCDebugMsg);
                            LogUtils.logInformation(this, COCMRMId, COCMsg.toString());
                        }
                        catch (Throwable t)
                        {
                            LogUtils.logLoggingError(this, "KDJE23603-I", t);
                        }
                    }
                    // Performance tracing brackets only the ejbLoad call. The start value from the
                    // enter trace goes to the exit trace, or to putTraceException on failure.
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26))
                    {
                        start = CprfWrapper.putTraceEnter((short) -31723);
                    }
                    instance.ejbLoad();
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26))
                    {
                        CprfWrapper.putTraceExit((short) -31722, start);
                    }
                    // [LOGGING]
                    if (LogUtils.logInformationEnabled())
                    {
                        try
                        {
                            String COCRMId = "KDJE23604-I";
                            StringBuilder COCMsg = new StringBuilder();
                            StringBuilder COCLogMsg = new StringBuilder();
                            StringBuilder COCDebugMsg = new StringBuilder();
                            COCMsg.append("Container called back ").append(Util.getEnterpriseBeanClassName(__getBaseBean())).append(".ejbLoad().");
                            if (LogUtils.logDebugEnabled())
                            {
                                COCDebugMsg.append(":EJBObject=").append(this.toString()).append(",EnterpriseBean=").append(null == instance ? "null" : instance.toString()).append(",PrimaryKey=").append(null == pk ? "null" : pk.toString());
                            }
                            COCMsg.append(COCLogMsg);
                            COCMsg.append(COCDebugMsg);
                            LogUtils.logInformation(this, COCRMId, COCMsg.toString());
                        }
                        catch (Throwable t)
                        {
                            LogUtils.logLoggingError(this, "KDJE23604-I", t);
                        }
                    }
                    ctx.needsLoad(false);

                }
            }
            catch (Throwable t)
            {
                // Each failure from the persistence load or ejbLoad is traced, logged and rethrown
                // keeping its type. An Exception goes out as Exception and an Error as Error; any
                // other Throwable is wrapped in RuntimeException. start is still null here if
                // tracing was off or the failure came before ejbLoad.
                ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.server.EBBaseImpl.__beforeCallTX", "com/elbelio/software/ejb/server/EBBaseImpl.java", 393);
                if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26))
                {
                    CprfWrapper.putTraceException((short) -31722, start, t);
                }
                // [LOGGING]
                if (LogUtils.logErrorEnabled())
                {
                    try
                    {
                        LogUtils.logError(this, "KDJE23605-E", new StringBuilder().append("Container caught Throwable thrown by PersistenceManager.load() or ").append(Util.getEnterpriseBeanClassName(__getBaseBean())).append(".ejbLoad().").append(":PrimaryKey=").append(null == pk ? "null" : pk.toString()).append(",Throwable=").append(t.toString()).toString());
                    }
                    catch (Throwable logerror)
                    {
                        LogUtils.logLoggingError(this, "KDJE23605-E", logerror);
                    }
                }
                if (t instanceof Exception)
                {
                    throw (Exception)t;
                }
                else if (t instanceof Error)
                {
                    throw (Error)t;
                }
                else
                {
                    throw new RuntimeException("Unexpected Throwable ", t);
                }
            }

        }

    }

    /**
     * Serialises calls on this entity per transaction before running the base hook. The lock key
     * is the client transaction when the transaction uses it, else the container's current
     * transaction, else null; the third branch only logs the thread. The key, the lock transaction
     * and the client transaction are recorded for the later release. On the context's first entry,
     * isShort is decided here. With a null tx, no lock is taken and only the base hook runs.
     */
    protected final boolean __beforeCallSync(ContainerTransaction tx)
            throws Exception
    {

        try
        {

            if (null != tx)
            {
                // NoSuchObjectException is a checked RemoteException, so it reaches the Throwable
                // catch below and leaves this method wrapped in IllegalStateException. A missing
                // context throws IllegalStateException directly. Both checks come before any mutex
                // is locked.
                Object pk = this.pk;
                if (null == pk)
                    throw new NoSuchObjectException("EntityBean was removed");

                if (null == __getCtx())
                    throw new IllegalStateException("EntityBean does not exist");

                // Get key for locking
                Transaction t2 = null;
                if (tx.useClientTransaction())
                {
                    t2 = tx.getClientTransaction();
                    if (entityBeanSyncDebug)
                    {
                        SysMsgLog.println(HEADER + " Mutex: t1(" + t2 + ")");
                    }
                }
                else if (tx.hasContainerTransaction())
                {
                    t2 = tx.getCurrentTransaction();
                    if (entityBeanSyncDebug)
                    {
                        SysMsgLog.println(HEADER + " Mutex: t2(" + t2 + ")");
                    }
                }
                else
                {
                    if (entityBeanSyncDebug)
                    {
                        SysMsgLog.println(HEADER + " Mutex: Thread(" + Thread.currentThread() + ")");
                    }
                }

                // tx2 is the lock key chosen above. t1 is always the client transaction, whichever
                // branch chose tx2.
                Transaction tx2 = t2;
                Transaction t1 = tx.getClientTransaction();

                // The mutex is fetched from the bean by primary key. __afterCallSync or
                // __doPostProcessPool look it up again with the same key and unlock it with the
                // same transaction.
                TransactionMutex txMutex = __getBean().getTransactionMutex(pk);

                txMutex.lock(tx2);
                this.sync = pk;
                this.currentTx = tx2;
                this.clientTx = t1;

                // Example: under OTS with CMP, when the client transaction is the lock key (t1
                // non-null and tx2 == t1), isShort is false and the locks outlive this call. No
                // client transaction, a container transaction as key, no OTS, or a non-CMP bean
                // all give true. Only a getTimes() of 0 sets it, so later entries keep the earlier
                // decision.
                if (0 == __getCtx().getTimes())
                {
                    this.isShort = (null == t1 || tx2 != t1 || !EJBean.TXOTS || !isCMP);
                }

            }

            // Kept for __isInvoked and also returned, so the caller can pass it back to
            // __afterCallSync.
            isInvoked = super.__beforeCallSync();

            return isInvoked;
        }
        catch (RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.server.EBBaseImpl.__beforeCallSync", "com/elbelio/software/ejb/server/EBBaseImpl.java", 462);
            LogOutput.maintenanceLogError("KDJE24495-E", new String[] { re.toString() });
            throw re;
        }
        catch (Error e)
        {
            ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.server.EBBaseImpl.__beforeCallSync", "com/elbelio/software/ejb/server/EBBaseImpl.java", 467);
            LogOutput.maintenanceLogError("KDJE24496-E", new String[] { e.toString() });
            throw e;
        }
        catch (Throwable t)
        {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.server.EBBaseImpl.__beforeCallSync", "com/elbelio/software/ejb/server/EBBaseImpl.java", 472);
            LogOutput.maintenanceLogError("KDJE24497-E", new String[] { t.toString() });
            IllegalStateException ise = new IllegalStateException("Unexpected error occurred at invocation lock");
            ise.initCause(t);
            throw ise;
        }
    }

    protected final boolean __isInvoked()
    {
        return this.isInvoked;
    }

    /**
     * Undoes __beforeCallSync when locks are short-lived. It runs the base hook, then releases a
     * held transaction lock when isShort is true, unless the context is still entered. On removal
     * the mutex is returned to the bean instead of only fetched, and a removal without exception
     * also detaches context and bean. The primary-key mutex is then released when isShort. The
     * method is synchronized on this, like the release block in __doPostProcessPool, so the two
     * release paths never interleave. All failures are logged and swallowed.
     */
    protected final synchronized void __afterCallSync(ContainerTransaction tx,
                                                      Exception e,
                                                      boolean isRemove,
                                                      boolean isInvoked)
    {
        try
        {
            super.__afterCallSync(isInvoked);

            if (null != tx && null != this.sync && isShort)
            {
                // Returning here also skips __afterCallPk below, so while the context is still
                // entered both locks stay held.
                if (null != __getCtx() && 0 < __getCtx().getTimes())
                    return;

                // Copied into locals before __finalizeSync clears the fields. unlock has to
                // receive the same transaction that lock received.
                Object sync = this.sync;
                Transaction txkey = this.currentTx;
                EntityEJBean bean = __getBean();
                TransactionMutex mutex = isRemove ? bean.returnTransactionMutex(sync) : bean.getTransactionMutex(sync);

                __finalizeSync();

                if (isRemove && null == e)
                {
                    __finalizeEntity();
                }

                // Unlocking comes last, after the fields are reset and, on removal, the entity is
                // finalized. The next holder of the lock therefore finds this object already
                // cleared.
                mutex.unlock(txkey);
            }

            if (isShort) __afterCallPk();
        }
        catch (Throwable t)
        {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.server.EBBaseImpl.__afterCallSync", "com/elbelio/software/ejb/server/EBBaseImpl.java", 508);
            LogOutput.maintenanceLogError("KDJE24498-E", new String[] { t.toString() });
        }
    }

    /**
     * Finishes a call and returns the exception to report, or null. It may re-decide isShort under
     * OTS with CMP. With no transaction it only maps th. Otherwise it stores the entity when
     * allowed, lets the base class map the outcome, saves that on the context, runs postInvoke and
     * hands the context to __doPostProcessPool. oldtable is restored in the finally block on every
     * path, the early returns included.
     */
    protected final Exception __afterCall(ContainerTransaction tx,
                                          Throwable th,
                                          boolean isClientRemove,
                                          Hashtable oldtable,
                                          boolean isTxRemove)
    {

        EntityEJBean bean = __getBean();

        // Exception post process
        Exception ex = null;

        try
        {
            EntityContextImpl ctx = __getCtx();
            boolean isReEntrant = null != ctx ? (ctx.getTimes() > 1) : false;

            // For OTS with CMP on a call that is neither nested nor a transaction remove, isShort
            // is re-decided after the business method. If the context is involved in the client
            // transaction, the locks stay held past this call; otherwise they are released with
            // it.
            if (!isTxRemove && !isReEntrant && EJBean.TXOTS && isCMP)
            {
                if (ctx == null)
                {
                    this.isShort = true;
                }
                else if (__getEJBean().getTransactionSynchronizer().isInvolvedinClientTx(ctx))
                {
                    this.isShort = false;
                }
                else
                {
                    this.isShort = true;
                }
            }

            // With no transaction there is no store, no postInvoke and no pool handling; the
            // finally block still restores oldtable.
            if (tx == null)
            {
                return __mapException(th, bean);
            }

            // The store runs only outside OTS with CMP, with a context present, for a call that is
            // not nested, and only when the call succeeded or threw an application exception. A
            // system exception skips the store entirely.
            if (((!EJBean.TXOTS || !isCMP)) &&
                ((th == null) || __isApplicationException(th)) && (ctx != null) && (isReEntrant == false))
            {
                CprfTime start = null;

                try
                {

                    EntityBean instance = (EntityBean)__getInstance();
                    if (instance == null || isClientRemove)
                    {
                        // no instance to store, or the bean is being removed
                    }
                    else
                    {

                        // [LOGGING]
                        if (LogUtils.logInformationEnabled())
                        {
                            try
                            {
                                String COCMRMId = "KDJE23630-I";
                                StringBuilder COCMsg = new StringBuilder();
                                StringBuilder COCLogMsg = new StringBuilder();
                                StringBuilder COCDebugMsg = new StringBuilder();
                                // Same conditional message building as the load path. A logging
                                // failure never stops ejbStore.
                                COCMsg.append("Container call back ").append(Util.getEnterpriseBeanClassName(__getBaseBean())).append(".ejbStore().");
                                if (LogUtils.logDebugEnabled())
                                {
                                    COCDebugMsg.append(":EnterpriseBeanType=Entity Bean,HomeInterfaceClassName=").append(Util.getHomeInterfaceClassName(__getBaseBean())).append(",RemoteInterfaceClassName=").append(Util.getRemoteInterfaceClassName(__getBaseBean())).append(",EJBObject=").append(this.toString()).append(",EnterpriseBean=").append(null == instance ? "null" : instance.toString()).append(",PrimaryKey=").append(null == pk ? "null" : pk.toString());
                                }
                                COCMsg.append(COCLogMsg);
                                COCMsg.append(COCDebugMsg);
                                LogUtils.logInformation(this, COCMRMId, COCMsg.toString());
                            }
                            catch (Throwable t)
                            {
                                LogUtils.logLoggingError(this, "KDJE23630-I", t);
                            }
                        }
                        // Trace brackets only ejbStore. The persistence store that follows is not
                        // inside the traced span.
                        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26))
                        {
                            start = CprfWrapper.putTraceEnter((short) -31721);
                        }
                        // ejbStore runs before pMgr.store writes ctx.getData(), the opposite order
                        // to load in __beforeCallTX.
                        instance.ejbStore();
                        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26))
                        {
                            CprfWrapper.putTraceExit((short) -31720, start);
                        }
                        // [LOGGING]
                        if (LogUtils.logInformationEnabled())
                        {
                            try
                            {
                                String COCRMId = "KDJE23631-I";
                                StringBuilder COCMsg = new StringBuilder();
                                StringBuilder COCLogMsg = new StringBuilder();
                                StringBuilder COCDebugMsg = new StringBuilder();
                                COCMsg.append("Container called back ").append(Util.getEnterpriseBeanClassName(__getBaseBean())).append(".ejbStore().");
                                if (LogUtils.logDebugEnabled())
                                {
                                    COCDebugMsg.append(":EJBObject=").append(this.toString()).append(",EnterpriseBean=").append(null == instance ? "null" : instance.toString()).append(",PrimaryKey=").append(null == pk ? "null" : pk.toString());
                                }
                                COCMsg.append(COCLogMsg);
                                COCMsg.append(COCDebugMsg);
                                LogUtils.logInformation(this, COCRMId, COCMsg.toString());
                            }
                            catch (Throwable t)
                            {
                                LogUtils.logLoggingError(this, "KDJE23631-I", t);
                            }
                        }
                        if (pMgr != null)
                        {
                            pMgr.store(instance, ctx, ctx.getData());
                        }
                        // After a successful store the context no longer needs a load, so a
                        // following call on it will not reload.
                        ctx.needsLoad(false);
                    }
                }
                catch (Throwable t)
                {
                    ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.server.EBBaseImpl.__afterCall", "com/elbelio/software/ejb/server/EBBaseImpl.java", 602);
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26))
                    {
                        CprfWrapper.putTraceException((short) -31720, start, t);
                    }
                    // [LOGGING]
                    if (LogUtils.logErrorEnabled())
                    {
                        try
                        {
                            LogUtils.logError(this, "KDJE23632-E", new StringBuilder().append("Container caught Throwable thrown by PersistenceManager.store() or ").append(Util.getEnterpriseBeanClassName(__getBaseBean())).append(".ejbStore().").append(":PrimaryKey=").append(null == pk ? "null" : pk.toString()).append(",Throwable=").append(t.toString()).toString());
                        }
                        catch (Throwable logerror)
                        {
                            LogUtils.logLoggingError(this, "KDJE23632-E", logerror);
                        }
                    }
                    // A store failure replaces th, so even a call whose business method succeeded
                    // is reported with the store's Throwable through the base mapping.
                    th = t;
                }
            }

            // The base class turns th, possibly replaced by a store failure, into the Exception
            // this method returns. It is also told whether the call was nested.
            ex = super.__afterCall(tx, th, isReEntrant);

            //set Exception to Context
            if (tx != null && ctx != null)
            {
                // The result is saved on the context first, because __doPostProcessPool reads it
                // to choose between discarding and releasing the instance. A postInvoke failure
                // becomes the result only when there was none.
                ctx.setException(ex);
                try
                {
                    EJBThreadLocal.postInvoke(bean, tx);
                }
                catch (Exception ex2)
                {
                    ExceptionLog.putCatchTrace("Exception", ex2, "com.elbelio.software.ejb.server.EBBaseImpl.__afterCall", "com/elbelio/software/ejb/server/EBBaseImpl.java", 630);
                    LogOutput.maintenanceLogError("KDJE24499-E", new String[] { ex2.toString() });
                    ex = null == ex ? ex2 : ex;
                    ctx.setException(ex);
                }
            }

            // Under OTS with CMP the pool is left alone, and so are the long-held locks that
            // __doPostProcessPool would release.
            if (ctx == null || ((EJBean.TXOTS && isCMP))) return ex;

            __doPostProcessPool(ctx, isClientRemove);

        }
        catch (Throwable t)
        {
            // An unexpected failure is logged and becomes the result only when no exception had
            // been chosen yet. An Exception is returned at once, with finally still running; any
            // other Throwable is wrapped in RuntimeException and returned at the end.
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.server.EBBaseImpl.__afterCall", "com/elbelio/software/ejb/server/EBBaseImpl.java", 643);
            LogOutput.maintenanceLogError("KDJE24500-E", new String[] { t.toString() });
            if (null == ex)
            {
                if (t instanceof Exception)
                    return (Exception)t;
                else
                    ex = new RuntimeException("Unexpected Throwable ", t);
            }
        }
        finally
        {
            // Restoring here covers every exit, including the early return when tx is null and the
            // returns from the catch block.
            if (null != oldtable)
                EJBThreadLocal.restore(oldtable);
        }
        return ex;
    }

    /**
     * Returns the context to the active pool after a call and releases long-held locks. A nested
     * call only releases the instance. Otherwise the context drops its container transaction. A
     * RemoteException, CORBA SystemException or EJBException discards the instance, a client
     * remove removes it, and anything else releases it and sets whether the next call must reload.
     * Discard and remove also clear the context and may remove management beans. The stored
     * exception is cleared at the end.
     */
    protected final void __doPostProcessPool(EntityContextImpl ctx,
                                             boolean isClientRemove)
    {

        // only an activated context is processed
        if (ctx.getState() != 2)
            return;

        boolean isRemoved = false;

        EntityEJBean bean = __getBean();

        Exception ejbex = ctx.getException();

        // Same nested-call rule as __afterCall: getTimes() above 1 only returns the instance to
        // the pool and leaves the locks, the local object and the management beans alone.
        boolean isReEntrant = null != ctx ? (ctx.getTimes() > 1) : false;

        EBLocalBaseImpl ejblocal = null;

        if (isReEntrant)
        {
            bean.getActivePool().releaseInstance(pk, ctx);
        }
        else
        {
            ctx.getContainerTransaction();
            ctx.setContainerTransaction(null);

            if (bean.isLocal() && ctx.hasEJBLocalObject())
            {
                // Captured before the context can be cleared, so the local object's management
                // bean can be removed as well.
                ejblocal = (EBLocalBaseImpl)ctx.obtainEJBLocalObject();
            }

            // Example: if the context holds an EJBException, the instance is discarded and never
            // released for reuse. An exception of another type on a call that is not a remove
            // releases it instead.
            if (ejbex instanceof RemoteException || ejbex instanceof SystemException || ejbex instanceof EJBException)
            {
                bean.getActivePool().discardInstance(pk, ctx);
                __setCtx(null);
                isRemoved = true;
            }
            else
            {
                if (isClientRemove)
                {
                    bean.getActivePool().removeInstance(pk, ctx);
                    __setCtx(null);
                    isRemoved = true;
                }
                else
                {
                    bean.getActivePool().releaseInstance(pk, ctx);
                    // when Actived Instance is releaseInstance, context is not keep.
                    // call ejbLoad only when option B.
                    ctx.needsLoad(bean.isOptionB());
                }
            }

            // mbean purge
            if (doManaged && isRemoved)
            {
                __removeComponentMBean(ejblocal);
            }

            // Synchronized on this, the same lock as __afterCallSync, so the two release paths
            // cannot run at once. This block handles isShort false, the case __afterCallSync
            // leaves alone.
            synchronized (this)
            {
                if (null != sync && !this.isShort)
                {
                    Object sync = this.sync;
                    Transaction txkey = this.currentTx;
                    // On a client remove the mutex is returned to the bean, otherwise only looked
                    // up. The entity is finalized only for a remove without exception, and always
                    // before unlock.
                    TransactionMutex mutex = isClientRemove ? bean.returnTransactionMutex(sync) : bean.getTransactionMutex(sync);

                    __finalizeSync();

                    if (isClientRemove && null == ejbex)
                    {
                        __finalizeEntity();
                    }

                    mutex.unlock(txkey);
                }

                if (!this.isShort) __afterCallPk();
            }
        }

        // Cleared so a context that is used again does not carry this call's exception into the
        // next pool decision.
        ctx.setException(null);
    }

    /**
     * Creates the management bean factory by class name through reflection. It removes this
     * object's component entry, then the local object's when one is given. Any exception,
     * including a missing class or a failed instantiation, is logged and swallowed so pool cleanup
     * continues.
     */
    protected final void __removeComponentMBean(EBLocalBaseImpl ejblocal)
    {
        try
        {
            MBeanFactory factory = (MBeanFactory)Class.forName("com.elbelio.software.ejb.mbean.MBeanFactoryImpl").newInstance();
            factory.remove(this, "EnterpriseBeanComponent");

            if (null != ejblocal)
                ejblocal.__removeComponentMBean(null);
        }
        catch (Exception e)
        {
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.EBBaseImpl.__removeComponentMBean", "com/elbelio/software/ejb/server/EBBaseImpl.java", 748);
            LogOutput.maintenanceLogError("KDJE24501-E", new String[] { e.toString() });
        }
    }

    protected final void __setPrimaryKey(Object key)
    {
        this.pk = key;
    }

    // EJBObject interface implementation
    //
    public final EJBHome getEJBHome()
            throws RemoteException
    {
        // In no-ORB mode each EJBObject method first checks that the object is still registered
        // and within the client limit; in other modes it delegates directly.
        if (CORBAUtil.isNoORBMode()) checkInstanceMax();
        return super.getEJBHome();
    }

    /**
     * Returns pk as held, which may be null after removal. Unlike __obtainPrimaryKey it never
     * throws for that. When information logging is on it writes two messages, one for the call and
     * one for the returned key.
     */
    public final Object getPrimaryKey()
            throws RemoteException
    {

        if (CORBAUtil.isNoORBMode()) checkInstanceMax();

        // [LOGGING]
        if (LogUtils.logInformationEnabled())
        {
            // COCRMId is reassigned between the two messages, so a logging failure is reported
            // under the ID of the message being built.
            String COCRMId = null;
            try
            {
                COCRMId = "KDJE23222-I";
                String remoteName = Util.getRemoteInterfaceClassName(__getBaseBean());
                StringBuilder COCMsg = new StringBuilder();
                StringBuilder COCLogMsg = new StringBuilder();
                StringBuilder COCDebugMsg = new StringBuilder();
                COCMsg.append("Client or Container (when Client call ").append(remoteName).append(".isIdentical(javax.ejb.EJBObject)) call ").append(remoteName).append(".getPrimaryKey().");
                if (LogUtils.logDebugEnabled())
                {
                    COCDebugMsg.append(":EnterpriseBeanType=Entity Bean,EJBObjectImplClassName=").append(remoteName).append("EJBImpl").append(",EJBObject=").append(this.toString());
                }
                COCMsg.append(COCLogMsg);
                COCMsg.append(COCDebugMsg);
                LogUtils.logInformation(this, COCRMId, COCMsg.toString());
                COCRMId = "KDJE23223-I";
                COCMsg = new StringBuilder();
                COCLogMsg = new StringBuilder();
                COCDebugMsg = new StringBuilder();
                COCMsg.append("Container return Primary Key.");
                if (LogUtils.logDebugEnabled())
                {
                    COCDebugMsg.append(":PrimaryKey=").append(null == pk ? "null" : pk.toString());
                }
                COCMsg.append(COCLogMsg);
                COCMsg.append(COCDebugMsg);
                LogUtils.logInformation(this, COCRMId, COCMsg.toString());
            }
            catch (Throwable t)
            {
                LogUtils.logLoggingError(this, COCRMId, t);
            }
        }
        return pk;
    }

    /**
     * Returns the cached handle when there is one. Otherwise it wraps the stub from the bean's
     * object adapter in a new HandleImpl and caches it with __setBaseHandle so later calls reuse
     * it. Creation failures are logged and rethrown as RemoteException with the cause. Unlike the
     * other EJBObject methods here, it is not final.
     */
    public Handle getHandle()
            throws RemoteException
    {
        if (CORBAUtil.isNoORBMode()) checkInstanceMax();

        // [LOGGING]
        if (LogUtils.logInformationEnabled())
        {
            try
            {
                String remoteName = Util.getRemoteInterfaceClassName(__getBaseBean());
                String COCRMId = "KDJE23204-I";
                StringBuilder COCMsg = new StringBuilder();
                StringBuilder COCLogMsg = new StringBuilder();
                StringBuilder COCDebugMsg = new StringBuilder();
                COCMsg.append("Client call ").append(remoteName).append(".getHandle().");
                if (LogUtils.logDebugEnabled())
                {
                    COCDebugMsg.append(":EnterpriseBeanType=Entity Bean,EJBObjectImplClassName=").append(remoteName).append("EJBImpl").append(",EJBObject=").append(this.toString());
                }
                COCMsg.append(COCLogMsg);
                COCMsg.append(COCDebugMsg);
                LogUtils.logInformation(this, COCRMId, COCMsg.toString());
            }
            catch (Throwable t)
            {
                LogUtils.logLoggingError(this, "KDJE23204-I", t);
            }
        }
        Handle handle = __getBaseHandle();

        if (handle != null)
        {
            // [LOGGING]
            if (LogUtils.logInformationEnabled())
            {
                try
                {
                    String COCRMId = "KDJE23206-I";
                    StringBuilder COCMsg = new StringBuilder();
                    StringBuilder COCLogMsg = new StringBuilder();
                    StringBuilder COCDebugMsg = new StringBuilder();
                    COCMsg.append("Container return prenewed Handle.");
                    if (LogUtils.logDebugEnabled())
                    {
                        COCDebugMsg.append(":Handle=").append(handle.toString());
                    }
                    COCMsg.append(COCLogMsg);
                    COCMsg.append(COCDebugMsg);
                    LogUtils.logInformation(this, COCRMId, COCMsg.toString());
                }
                catch (Throwable t)
                {
                    LogUtils.logLoggingError(this, "KDJE23206-I", t);
                }
            }
            return handle;
        }
        else
        {
            // Checked only on the creation path, so a handle already cached is still returned in
            // no-ORB mode.
            if (CORBAUtil.isNoORBMode())
                throw new IllegalStateException("Handle is not supported.");

            try
            {
                // Stub conversion failures and a failed cast to EJBObject are both Exceptions, so
                // both land in the catch below.
                HandleImpl newHandle = new HandleImpl((EJBObject)__getBean().getObjectAdapter().toStub(this));
                __setBaseHandle(newHandle);
                // [LOGGING]
                if (LogUtils.logInformationEnabled())
                {
                    try
                    {
                        String COCRMId = "KDJE23205-I";
                        StringBuilder COCMsg = new StringBuilder();
                        StringBuilder COCLogMsg = new StringBuilder();
                        StringBuilder COCDebugMsg = new StringBuilder();
                        COCMsg.append("Container return new Handle.");
                        if (LogUtils.logDebugEnabled())
                        {
                            COCDebugMsg.append(":Handle=").append(null == newHandle ? "null" : newHandle.toString());
                        }
                        COCMsg.append(COCLogMsg);
                        COCMsg.append(COCDebugMsg);
                        LogUtils.logInformation(this, COCRMId, COCMsg.toString());
                    }
                    catch (Throwable t)
                    {
                        LogUtils.logLoggingError(this, "KDJE23205-I", t);
                    }
                }
                return newHandle;
            }
            catch (Exception e)
            {
                ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.EBBaseImpl.getHandle", "com/elbelio/software/ejb/server/EBBaseImpl.java", 852);
                // [LOGGING]
                if (LogUtils.logErrorEnabled())
                {
                    try
                    {
                        LogUtils.logError(this, "KDJE23207-E", new StringBuilder().append("Container caught Exception in ").append(Util.getRemoteInterfaceClassName(__getBaseBean())).append(".getHandle().").append("Container failed Handle stubilization.").append(":Exception=").append(e.toString()).toString());
                    }
                    catch (Throwable logerror)
                    {
                        LogUtils.logLoggingError(this, "KDJE23207-E", logerror);
                    }
                }
                throw new RemoteException("getHandle failed ", e);
            }
        }
    }

    /**
     * Two objects are identical when their homes are equal and the other's primary key equals this
     * pk. A null argument gives false before any remote call. Exceptions from the other object's
     * getEJBHome or getPrimaryKey propagate as they are.
     */
    public final boolean isIdentical(EJBObject other)
            throws RemoteException
    {

        if (CORBAUtil.isNoORBMode()) checkInstanceMax();

        // [LOGGING]
        if (LogUtils.logInformationEnabled())
        {
            try
            {
                String remoteName = Util.getRemoteInterfaceClassName(__getBaseBean());
                String COCRMId = "KDJE23235-I";
                StringBuilder COCMsg = new StringBuilder();
                StringBuilder COCLogMsg = new StringBuilder();
                StringBuilder COCDebugMsg = new StringBuilder();
                COCMsg.append("Client or Container (when Client call ").append(remoteName).append(".getHandle().getEJBObject()) call ").append(remoteName).append(".isIdentical(javax.ejb.EJBObject).");
                if (LogUtils.logDebugEnabled())
                {
                    COCDebugMsg.append(":EnterpriseBeanType=Entity Bean,EJBObjectImplClassName=").append(remoteName).append("EJBImpl").append(",EJBObject=").append(this.toString());
                }
                COCMsg.append(COCLogMsg);
                COCMsg.append(COCDebugMsg);
                LogUtils.logInformation(this, COCRMId, COCMsg.toString());
            }
            catch (Throwable t)
            {
                LogUtils.logLoggingError(this, "KDJE23235-I", t);
            }
        }
        if (other == null)
            return false;

        // Example: same home with the other key "A" and pk "A" gives true, while pk "B" gives
        // false. The && short-circuits, so when the homes differ the other key is never fetched.
        // this.getEJBHome() repeats the no-ORB check.
        boolean identical = (other.getEJBHome().equals(this.getEJBHome()) && other.getPrimaryKey().equals(pk));

        // [LOGGING]
        if (LogUtils.logInformationEnabled())
        {
            try
            {
                String COCRMId = "KDJE23236-I";
                StringBuilder COCMsg = new StringBuilder();
                StringBuilder COCLogMsg = new StringBuilder();
                StringBuilder COCDebugMsg = new StringBuilder();
                COCMsg.append("Container compare this EJBHome and Primary Key with another EJBHome and Primary Key of specified EJBObject, and Container return EJBObject identification(identical or not).");
                if (LogUtils.logDebugEnabled())
                {
                    COCDebugMsg.append(":Identification=").append(String.valueOf(identical));
                }
                COCMsg.append(COCLogMsg);
                COCMsg.append(COCDebugMsg);
                LogUtils.logInformation(this, COCRMId, COCMsg.toString());
            }
            catch (Throwable t)
            {
                LogUtils.logLoggingError(this, "KDJE23236-I", t);
            }
        }
        return identical;
    }

    /**
     * Removes the entity while a context is bound; with no context it only logs. It refuses a
     * nested remove, then runs ejbRemove under the monitor. Persistence data is deleted unless the
     * bean is OTS with CMP, and needsLoad is cleared. It then unexports the remote object and
     * returns the remote and local objects for the key to the bean. ejbRemove and persistence
     * failures are rethrown keeping RemoveException, RemoteException, RuntimeException and Error;
     * unexport failures are only logged. The method is synchronized on this.
     */
    protected synchronized final void __removeBean()
            throws RemoteException, RemoveException
    {

        // [LOGGING]
        if (LogUtils.logInformationEnabled())
        {
            try
            {
                String remoteName = Util.getRemoteInterfaceClassName(__getBaseBean());
                String COCRMId = "KDJE23174-I";
                StringBuilder COCMsg = new StringBuilder();
                StringBuilder COCLogMsg = new StringBuilder();
                StringBuilder COCDebugMsg = new StringBuilder();
                COCMsg.append("Client call ").append(remoteName).append(".remove().[Internal]");
                if (LogUtils.logDebugEnabled())
                {
                    COCDebugMsg.append(":EnterpriseBeanType=Entity Bean,EJBObjectImplClassName=").append(remoteName).append("EJBImpl").append(",EJBObject=").append(this.toString()).append(",PrimaryKey=").append(null == pk ? "null" : pk.toString());
                }
                COCMsg.append(COCLogMsg);
                COCMsg.append(COCDebugMsg);
                LogUtils.logInformation(this, COCRMId, COCMsg.toString());
            }
            catch (Throwable t)
            {
                LogUtils.logLoggingError(this, "KDJE23174-I", t);
            }
        }
        EntityContextImpl ctx = __getCtx();

        if (ctx != null)
        {
            // Example: getTimes() of 2 or more is refused with RemoteException before ejbRemove,
            // while 1 proceeds.
            if (ctx.getTimes() > 1)
            {
                throw new RemoteException("Illegal remove in Entity callback");
            }

            CprfTime start = null;

            // Holds whether __startMonitor started monitoring, so __stopMonitor gets the matching
            // flag. It is reset to false after the normal stop, so a later failure passes false to
            // __stopMonitor in the catch block.
            boolean isRemoved = false;

            try
            {
                EntityBean instance = (EntityBean)__getInstance();
                if (instance != null)
                {

                    // [LOGGING]
                    if (LogUtils.logInformationEnabled())
                    {
                        try
                        {
                            String COCMRMId = "KDJE23650-I";
                            StringBuilder COCMsg = new StringBuilder();
                            StringBuilder COCLogMsg = new StringBuilder();
                            StringBuilder COCDebugMsg = new StringBuilder();
                            COCMsg.append("Container call back ").append(Util.getEnterpriseBeanClassName(__getBaseBean())).append(".ejbRemove().");
                            if (LogUtils.logDebugEnabled())
                            {
                                COCDebugMsg.append(":EnterpriseBeanType=Entity Bean,HomeInterfaceClassName=").append(Util.getHomeInterfaceClassName(__getBaseBean())).append(",RemoteInterfaceClassName=").append(Util.getRemoteInterfaceClassName(__getBaseBean())).append(",EJBObject=").append(this.toString()).append(",EnterpriseBean=").append(null == instance ? "null" : instance.toString()).append(",PrimaryKey=").append(null == pk ? "null" : pk.toString());
                            }
                            COCMsg.append(COCLogMsg);
                            COCMsg.append(COCDebugMsg);
                            LogUtils.logInformation(this, COCMRMId, COCMsg.toString());
                        }
                        catch (Throwable t)
                        {
                            LogUtils.logLoggingError(this, "KDJE23650-I", t);
                        }
                    }
                    isRemoved = __startMonitor();

                    if (CprfWrapper.PRF_ENABLED&&CprfWrapper.isLevelC(26))
                    {
                        start = CprfWrapper.putTraceEnter((short) -31729);
                    }
                    instance.ejbRemove();
                    if (CprfWrapper.PRF_ENABLED&&CprfWrapper.isLevelC(26))
                    {
                        CprfWrapper.putTraceExit((short) -31728, start);
                    }

                    __stopMonitor(isRemoved);
                    isRemoved = false;

                    // [LOGGING]
                    if (LogUtils.logInformationEnabled())
                    {
                        try
                        {
                            String COCRMId = "KDJE23651-I";
                            StringBuilder COCMsg = new StringBuilder();
                            StringBuilder COCLogMsg = new StringBuilder();
                            StringBuilder COCDebugMsg = new StringBuilder();
                            COCMsg.append("Container called back ").append(Util.getEnterpriseBeanClassName(__getBaseBean())).append(".ejbRemove().");
                            COCMsg.append(COCLogMsg);
                            COCMsg.append(COCDebugMsg);
                            LogUtils.logInformation(this, COCRMId, COCMsg.toString());
                        }
                        catch (Throwable t)
                        {
                            LogUtils.logLoggingError(this, "KDJE23651-I", t);
                        }
                    }

                    // Same OTS with CMP rule as load and store. The container deletes persistence
                    // data itself only outside that combination and only when a persistence
                    // manager exists.
                    if ((!EJBean.TXOTS || !isCMP) && (pMgr != null))
                    {
                        if (LogUtils.logInformationEnabled())
                        {
                            try
                            {
                                String COCRMId = "KDJE23175-I";
                                StringBuilder COCMsg = new StringBuilder();
                                StringBuilder COCLogMsg = new StringBuilder();
                                StringBuilder COCDebugMsg = new StringBuilder();
                                COCMsg.append("Container remove Data associated to Entity Bean on Persistence Manager.[Internal]");
                                if (LogUtils.logDebugEnabled())
                                {
                                    COCDebugMsg.append(":PrimaryKey=").append(null == pk ? "null" : pk.toString()).append(",EntityBean=").append(null == instance ? "null" : instance.toString());
                                }
                                COCMsg.append(COCLogMsg);
                                COCMsg.append(COCDebugMsg);
                                LogUtils.logInformation(this, COCRMId, COCMsg.toString());
                            }
                            catch (Throwable t)
                            {
                                LogUtils.logLoggingError(this, "KDJE23175-I", t);
                            }
                        }
                        pMgr.remove(instance, ctx);
                        if (LogUtils.logInformationEnabled())
                        {
                            try
                            {
                                String COCRMId = "KDJE23176-I";
                                StringBuilder COCMsg = new StringBuilder();
                                StringBuilder COCLogMsg = new StringBuilder();
                                StringBuilder COCDebugMsg = new StringBuilder();
                                COCMsg.append("Container removed Data associated to Entity Bean on Persistence Manager.[Internal]");
                                COCMsg.append(COCLogMsg);
                                COCMsg.append(COCDebugMsg);
                                LogUtils.logInformation(this, COCRMId, COCMsg.toString());
                            }
                            catch (Throwable t)
                            {
                                LogUtils.logLoggingError(this, "KDJE23176-I", t);
                            }
                        }
                    }

                    // Clearing needsLoad stops __beforeCallTX from trying to load data that was
                    // just deleted.
                    ctx.needsLoad(false);

                }

                // unexport stub
                try
                {
                    // Unexport and returning the objects run in their own try. Once ejbRemove has
                    // succeeded, a failure here is logged without failing the remove.
                    if (LogUtils.logInformationEnabled())
                    {
                        try
                        {
                            String COCRMId = "KDJE23177-I";
                            StringBuilder COCMsg = new StringBuilder();
                            StringBuilder COCLogMsg = new StringBuilder();
                            StringBuilder COCDebugMsg = new StringBuilder();
                            COCMsg.append("Container unexport(deativate) EJBObject.[Internal]");
                            if (LogUtils.logDebugEnabled())
                            {
                                COCDebugMsg.append(":EJBObject=").append(this.toString()).append(",PrimaryKey=").append(null == pk ? "null" : pk.toString());
                            }
                            COCMsg.append(COCLogMsg);
                            COCMsg.append(COCDebugMsg);
                            LogUtils.logInformation(this, COCRMId, COCMsg.toString());
                        }
                        catch (Throwable t)
                        {
                            LogUtils.logLoggingError(this, "KDJE23177-I", t);
                        }
                    }
                    ((EntityEjbObjectAdapter)__getBean().getObjectAdapter()).unexportObject(pk);
                    if (LogUtils.logInformationEnabled())
                    {
                        try
                        {
                            String COCRMId = "KDJE23178-I";
                            StringBuilder COCMsg = new StringBuilder();
                            StringBuilder COCLogMsg = new StringBuilder();
                            StringBuilder COCDebugMsg = new StringBuilder();
                            COCMsg.append("Container unexported(deactivated) EJBObject.[Internal]");
                            COCMsg.append(COCLogMsg);
                            COCMsg.append(COCDebugMsg);
                            LogUtils.logInformation(this, COCRMId, COCMsg.toString());
                        }
                        catch (Throwable t)
                        {
                            LogUtils.logLoggingError(this, "KDJE23178-I", t);
                        }
                    }

                    // The bean is re-read because it may be null. The remote and local objects for
                    // the key are handed back only after unexport.
                    EntityEJBean bean = __getBean();
                    if (bean != null)
                    {
                        bean.returnEjbRemoteLocalObjectImpl(pk);
                    }

                }
                catch (Throwable t)
                {
                    ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.server.EBBaseImpl.__removeBean", "com/elbelio/software/ejb/server/EBBaseImpl.java", 1031);
                    // [LOGGING]
                    if (LogUtils.logErrorEnabled())
                    {
                        try
                        {
                            LogUtils.logError(this, "KDJE23179-E", new StringBuilder().append("Container caught Throwable in ").append(Util.getRemoteInterfaceClassName(__getBaseBean())).append(".remove().[Internal]").append(":Throwable=").append(t.toString()).toString());
                        }
                        catch (Throwable logerror)
                        {
                            LogUtils.logLoggingError(this, "KDJE23179-E", logerror);
                        }
                    }
                }

            }
            catch (Throwable t)
            {
                // start may be null when tracing was off or the failure came before ejbRemove.
                // __stopMonitor gets whatever isRemoved holds at the moment of failure.
                ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.server.EBBaseImpl.__removeBean", "com/elbelio/software/ejb/server/EBBaseImpl.java", 1042);
                if (CprfWrapper.PRF_ENABLED&&CprfWrapper.isLevelC(26))
                {
                    CprfWrapper.putTraceException((short) -31728, start, t);
                }
                __stopMonitor(isRemoved);
                // [LOGGING]
                if (LogUtils.logErrorEnabled())
                {
                    try
                    {
                        LogUtils.logError(this, "KDJE23652-E", new StringBuilder().append("Container caught Throwable thrown by PersistenceManager.remove() or ").append(Util.getEnterpriseBeanClassName(__getBaseBean())).append(".ejbRemove().").append(":PrimaryKey=").append(null == pk ? "null" : pk.toString()).append(",Throwable=").append(t.toString()).toString());
                    }
                    catch (Throwable logerror)
                    {
                        LogUtils.logLoggingError(this, "KDJE23652-E", logerror);
                    }
                }
                // The order of these checks keeps the most specific declared type: RemoveException
                // first, then RemoteException, then unchecked ones. Any other checked Throwable is
                // wrapped.
                if (t instanceof RemoveException)
                {
                    throw (RemoveException)t;
                }
                else if (t instanceof RemoteException)
                {
                    throw (RemoteException)t;
                }
                else if (t instanceof RuntimeException)
                {
                    throw (RuntimeException)t;
                }
                else if (t instanceof Error)
                {
                    throw (Error)t;
                }
                else
                {
                    throw new RuntimeException("Unexpected Exception ", t);
                }
            }

        }
    }

    /**
     * Wall-clock milliseconds, so the value moves with changes to the system clock.
     */
    public final void __markPassivated()
    {
        markedTime = System.currentTimeMillis();
    }

    public final void __markActivated()
    {
        markedTime = 0L;
    }

    public final long __getMarkedTime()
    {
        return markedTime;
    }

    /**
     * Checked accessor: a removed entity (null pk) gives NoSuchObjectException, whereas
     * __obtainPrimaryKeyForcibly returns null.
     */
    public final Object __obtainPrimaryKey()
            throws NoSuchObjectException
    {
        if (null == pk)
            throw new NoSuchObjectException("EntityBean was removed");

        return pk;
    }

    /**
     * Unchecked read for places where a null key must not throw, such as the primary-key lock
     * steps.
     */
    public final Object __obtainPrimaryKeyForcibly()
    {
        return pk;
    }

    /**
     * Like the other logging helpers below, it builds its message only when the level is enabled.
     * It reports its own failures through logLoggingError and never throws to the caller.
     */
    protected final void __logRemove()
    {
        // [LOGGING]
        if (LogUtils.logInformationEnabled())
        {
            try
            {
                String remoteName = Util.getRemoteInterfaceClassName(__getBaseBean());
                String COCRMId = "KDJE23171-I";
                StringBuilder COCMsg = new StringBuilder();
                StringBuilder COCLogMsg = new StringBuilder();
                StringBuilder COCDebugMsg = new StringBuilder();
                COCMsg.append("Client call ").append(remoteName).append(".remove().");
                if (LogUtils.logDebugEnabled())
                {
                    COCDebugMsg.append(":EnterpriseBeanType=Entity Bean,EJBObjectImplClassName=").append(remoteName).append("EJBImpl").append(",EJBObject=").append(this.toString()).append(",PrimaryKey=").append(null == pk ? "null" : pk.toString());
                }
                COCMsg.append(COCLogMsg);
                COCMsg.append(COCDebugMsg);
                LogUtils.logInformation(this, COCRMId, COCMsg.toString());
            }
            catch (Throwable t)
            {
                LogUtils.logLoggingError(this, "KDJE23171-I", t);
            }
        }
    }

    /**
     * Post-remove message with no debug details; it does not depend on pk.
     */
    protected final void __logPostRemove()
    {
        // [LOGGING]
        if (LogUtils.logInformationEnabled())
        {
            try
            {
                String COCRMId = "KDJE23172-I";
                StringBuilder COCMsg = new StringBuilder();
                StringBuilder COCLogMsg = new StringBuilder();
                StringBuilder COCDebugMsg = new StringBuilder();
                COCMsg.append("Container removed EJBObject and Remote(Stub).");
                COCMsg.append(COCLogMsg);
                COCMsg.append(COCDebugMsg);
                LogUtils.logInformation(this, COCRMId, COCMsg.toString());
            }
            catch (Throwable t)
            {
                LogUtils.logLoggingError(this, "KDJE23172-I", t);
            }
        }
    }

    /**
     * th.toString() runs inside the try, so a null th is reported as a logging error rather than
     * thrown.
     */
    protected final void __logRemoveThrowable(Throwable th)
    {
        // [LOGGING]
        if (LogUtils.logErrorEnabled())
        {
            try
            {
                LogUtils.logError(this, "KDJE23173-E", new StringBuilder().append("Container caught Throwable in ").append(Util.getRemoteInterfaceClassName(__getBaseBean())).append(".remove().").append(":Throwable=").append(th.toString()).toString());
            }
            catch (Throwable t)
            {
                LogUtils.logLoggingError(this, "KDJE23173-E", t);
            }
        }
    }

    /**
     * Parameter types are rendered by Util.getParameterTypeNames, so overloads of the same method
     * are told apart in the log.
     */
    protected final void __logMethod(String methodName,
                                     Class[] parameters)
    {
        // [LOGGING]
        if (LogUtils.logInformationEnabled())
        {
            try
            {
                String remoteName = Util.getRemoteInterfaceClassName(__getBaseBean());
                String COCRMId = "KDJE23150-I";
                StringBuilder COCMsg = new StringBuilder();
                StringBuilder COCLogMsg = new StringBuilder();
                StringBuilder COCDebugMsg = new StringBuilder();
                COCMsg.append("Client call ").append(remoteName).append(".")
                        .append(methodName).append("(")
                        .append(Util.getParameterTypeNames(parameters)).append(").");
                if (LogUtils.logDebugEnabled())
                {
                    COCDebugMsg.append(":EnterpriseBeanType=Entity Bean,EJBObjectImplClassName=").append(remoteName).append("EJBImpl").append(",EJBObject=").append(this.toString()).append(",PrimaryKey=").append(null == pk ? "null" : pk.toString());
                }
                COCMsg.append(COCLogMsg);
                COCMsg.append(COCDebugMsg);
                LogUtils.logInformation(this, COCRMId, COCMsg.toString());
            }
            catch (Throwable t)
            {
                LogUtils.logLoggingError(this, "KDJE23150-I", t);
            }
        }
    }

    /**
     * type is the declared return type, not the returned value, and is printed as "null" when
     * absent.
     */
    protected final void __logPostMethod(String methodName,
                                         Class[] parameters,
                                         Class type)
    {
        // [LOGGING]
        if (LogUtils.logInformationEnabled())
        {
            try
            {
                String COCRMId = "KDJE23151-I";
                StringBuilder COCMsg = new StringBuilder();
                StringBuilder COCLogMsg = new StringBuilder();
                StringBuilder COCDebugMsg = new StringBuilder();
                COCMsg.append("Container return Value of ").append(Util.getRemoteInterfaceClassName(__getBaseBean())).append(".")
                        .append(methodName).append("(")
                        .append(Util.getParameterTypeNames(parameters)).append(") invocation.");
                if (LogUtils.logDebugEnabled())
                {
                    COCDebugMsg.append(":EJBObject=").append(this.toString()).append(",ReturnType=").append(null == type ? "null" : type.getName());
                }
                COCMsg.append(COCLogMsg);
                COCMsg.append(COCDebugMsg);
                LogUtils.logInformation(this, COCRMId, COCMsg.toString());
            }
            catch (Throwable t)
            {
                LogUtils.logLoggingError(this, "KDJE23151-I", t);
            }
        }
    }

    /**
     * Same null handling as __logRemoveThrowable: a failure building the message, a null th
     * included, goes to logLoggingError.
     */
    protected final void __logMethodThrowable(String methodName,
                                              Class[] parameters,
                                              Throwable th)
    {
        // [LOGGING]
        if (LogUtils.logErrorEnabled())
        {
            try
            {
                LogUtils.logError(this, "KDJE23152-E", new StringBuilder().append("Container caught Throwable in ").append(Util.getRemoteInterfaceClassName(__getBaseBean())).append(".")
                        .append(methodName).append("(")
                        .append(Util.getParameterTypeNames(parameters)).append(").").append(":Throwable=").append(th.toString()).toString());
            }
            catch (Throwable t)
            {
                LogUtils.logLoggingError(this, "KDJE23152-E", t);
            }
        }
    }

    /**
     * Logs the container's callback into the bean instance, as opposed to __logMethod, which logs
     * the client's call on the remote interface.
     */
    protected final void __logEjbMethod(String methodName,
                                        Class[] parameters,
                                        EnterpriseBean bean)
    {
        // [LOGGING]
        if (LogUtils.logInformationEnabled())
        {
            try
            {
                String COCRMId = "KDJE23620-I";
                StringBuilder COCMsg = new StringBuilder();
                StringBuilder COCLogMsg = new StringBuilder();
                StringBuilder COCDebugMsg = new StringBuilder();
                COCMsg.append("Container call back ").append(Util.getEnterpriseBeanClassName(__getBaseBean())).append(".")
                        .append(methodName).append("(")
                        .append(Util.getParameterTypeNames(parameters)).append(").");
                if (LogUtils.logDebugEnabled())
                {
                    COCDebugMsg.append(":EnterpriseBeanType=Entity Bean,HomeInterfaceClassName=").append(Util.getHomeInterfaceClassName(__getBaseBean())).append(",RemoteInterfaceClassName=").append(Util.getRemoteInterfaceClassName(__getBaseBean())).append(",EJBObject=").append(this.toString()).append(",EnterpriseBean=").append(null == bean ? "null" : bean.toString()).append(",PrimaryKey=").append(null == pk ? "null" : pk.toString());
                }
                COCMsg.append(COCLogMsg);
                COCMsg.append(COCDebugMsg);
                LogUtils.logInformation(this, COCRMId, COCMsg.toString());
            }
            catch (Throwable t)
            {
                LogUtils.logLoggingError(this, "KDJE23620-I", t);
            }
        }
    }

    /**
     * Matching message after the callback returns, with a shorter debug part than __logEjbMethod.
     */
    protected final void __logPostEjbMethod(String methodName,
                                            Class[] parameters,
                                            EnterpriseBean bean)
    {
        // [LOGGING]
        if (LogUtils.logInformationEnabled())
        {
            try
            {
                String COCRMId = "KDJE23621-I";
                StringBuilder COCMsg = new StringBuilder();
                StringBuilder COCLogMsg = new StringBuilder();
                StringBuilder COCDebugMsg = new StringBuilder();
                COCMsg.append("Container called back ").append(Util.getEnterpriseBeanClassName(__getBaseBean())).append(".")
                        .append(methodName).append("(")
                        .append(Util.getParameterTypeNames(parameters)).append(").");
                if (LogUtils.logDebugEnabled())
                {
                    COCDebugMsg.append(":EJBObject=").append(this.toString()).append(",EnterpriseBean=").append(null == bean ? "null" : bean.toString()).append(",PrimaryKey=").append(null == pk ? "null" : pk.toString());
                }
                COCMsg.append(COCLogMsg);
                COCMsg.append(COCDebugMsg);
                LogUtils.logInformation(this, COCRMId, COCMsg.toString());
            }
            catch (Throwable t)
            {
                LogUtils.logLoggingError(this, "KDJE23621-I", t);
            }
        }
    }

    /**
     * Runs the existence and client-limit check on every request point regardless of no-ORB mode,
     * before the base class handles the request.
     */
    protected void __requestPoint(String cnp)
            throws RemoteException
    {
        checkInstanceMax();
        super.__requestPoint(cnp);
    }

    /**
     * Verifies through the no-ORB object adapter that pk is still in its remote map. It then asks
     * the bean for the EJBObject implementation for pk. A missing key gives NoSuchObjectException.
     * Any exception from getEJBObjectImpl becomes a RemoteException about the client count. The
     * adapter must be a NoORBEntityEjbObjectAdapter, or the cast throws ClassCastException.
     */
    protected void checkInstanceMax()
            throws RemoteException
    {
        EntityEJBean bean = null;
        bean = __getBean();
        boolean containsKey = false;

        if (bean != null)
        {
            NoORBEntityEjbObjectAdapter adapter = (NoORBEntityEjbObjectAdapter)bean.getObjectAdapter();
            containsKey = adapter.containsKeyInRemoteMap(pk);
        }

        // A null bean leaves containsKey false, so a detached object is reported as removed, and
        // the bean call below never runs with a null bean.
        if (!containsKey)
        {
            if (ERR) NoORBLogger.KDJE92516();
            throw new NoSuchObjectException("EntityBean was removed");
        }

        try
        {
            // The returned object is discarded; the check depends only on whether this call
            // throws.
            bean.getEJBObjectImpl(pk);
        }
        catch (Exception e)
        {
            if (ERR) NoORBLogger.KDJE92517(this.__getBean(), pk, e);
            throw new RemoteException("client count exceeded");
        }
    }

}
