/*
 * Implements the entity-bean side of a container home object on top of BHomeImpl, with helpers
 * that subclasses call around create, find, remove and home-method calls. A bean set through
 * __setBean supplies the active instance pool, the object adapter and the persistence manager, and
 * the manager is cached in pMgr for persistence and non-TXOTS finders. On the create path, a
 * pooled context from __getEntityContext is bound to a primary key and EJB object by __createBean.
 * __afterCall then registers that context in the active pool, activates the stub and releases the
 * context again. Finders go to the persistence manager, or under TXOTS reflectively to the bean's
 * matching ejbFind method, while the remaining members write log records and profiler trace events
 * around these steps.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.mbean.TargetEntityHome;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.DuplicateKeyException;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.ejb.EnterpriseBean;
import javax.ejb.EntityBean;
import javax.ejb.FinderException;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

/**
 * Abstract, so only subclasses are instantiated. The final kind flags below fix every instance as
 * an entity home, and the public remove and metadata methods are final, so subclasses can add home
 * methods but not change these.
 */
public abstract class EBHomeImpl extends BHomeImpl implements TargetEntityHome {

    /**
     * Cached from the bean in __setBean. It stays null until a non-null bean is set. The create
     * and remove helpers skip persistence while it is null, and the non-TXOTS finders throw
     * IllegalStateException.
     */
    private PersistenceManager pMgr = null;

    /**
     * Profiler event IDs for single-object finders: the Ent value goes to putTraceEnter, and the
     * Exi and Thr values go to the exit and exception traces. Each is narrowed to short at the
     * call.
     */
    private static final int    FindEnt_ID                  = 33793;
    private static final int    FindExi_ID                  = 33794;
    private static final int    FindThr_ID                  = 33794;

    /**
     * Profiler event IDs for Enumeration finders, used by the __traceFindEnumeration* methods in
     * the same enter, exit and exception roles.
     */
    private static final int    FindEnumerationEnt_ID       = 33793;
    private static final int    FindEnumerationExi_ID       = 33794;
    private static final int    FindEnumerationThr_ID       = 33794;

    /**
     * Profiler event IDs for Collection finders, used by the __traceFindCollection* methods.
     */
    private static final int    FindCollectionEnt_ID        = 33793;
    private static final int    FindCollectionExi_ID        = 33794;
    private static final int    FindCollectionThr_ID        = 33794;

    /**
     * Profiler event IDs for ejbPostCreate tracing, which is written only when the extra level
     * check in those trace methods also passes.
     */
    private static final int    EjbPostCreateEnt_ID         = 33805;
    private static final int    EjbPostCreateExi_ID         = 33806;
    private static final int    EjbPostCreateThr_ID         = 33806;

    /**
     * <p>
     * Construct EBHomeImpl.
     * </p>
     *
     */
    public EBHomeImpl() throws RemoteException {
        // The base home is built first, so everything BHomeImpl sets up exists before the bean
        // slot is touched.
        super();
        // Stores a null bean through the same path as a real one. The base bean is therefore null
        // and pMgr stays null until __setBean is later called with an EntityEJBean.
        __initialize(null);
    }

    /**
     * The four kind flags are constant and final: entity is true and the session, stateless and
     * stateful checks are all false.
     */
    @Override
    protected final boolean __isEntity() {
        return true;
    }

    @Override
    protected final boolean __isSession() {
        return false;
    }

    @Override
    protected final boolean __isStateless() {
        return false;
    }

    @Override
    protected final boolean __isStateful() {
        return false;
    }

    /**
     * Goes through __setBean so that the base bean and the cached pMgr are always set by one code
     * path. The cast is redundant for an argument already typed EntityEJBean.
     */
    private final void __initialize(EntityEJBean bean) {
        __setBean((EntityEJBean) bean);
    }

    /**
     * <p>
     * Returns the Persistence Manager.
     *</p>
     */
    protected final PersistenceManager __getPMgr() {
        // May be null; see the pMgr field for when it is set.
        return pMgr;
    }

    /**
     * <p>
     * Return EJBean.
     *</p>
     */
    protected final EntityEJBean __getBean() {
        // Narrows the base bean to EntityEJBean. This relies on every bean stored for this home
        // having come through __setBean, which accepts only that type.
        return (EntityEJBean) __getBaseBean();
    }

    /**
     * Package-private, so only classes in this package can rebind the bean. The base bean is
     * stored first. pMgr is refreshed only when the bean is non-null, so passing null keeps
     * whatever manager an earlier bean supplied.
     */
    final void __setBean(EntityEJBean bean) {
        __setBaseBean(bean);
        if (bean != null)
            pMgr = bean.getPersistenceManager();
    }

    /**
     * <p>
     * Return EJBContext attached some instance.
     *</p>
     *
     * @exception  Exception  if there is some failure. 
     */
    protected final EntityContextImpl __getEntityContext()
        throws Exception {
        try {
            // Takes an instance context from the bean's active pool, and the result is cast to
            // EntityContextImpl.
            return (EntityContextImpl) __getBean().getActivePool().getInstance();
        } catch(EJBCallbackMethodException ex) {
            // The pool reports callback failures wrapped in EJBCallbackMethodException. Only its
            // cause is rethrown, so callers see the bean's own exception instead of the wrapper.
            throw (Exception)ex.getCause();
        }
    }

    /**
     * <p>
     * Return EntityBean from EntityContext.
     *</p>
     *
     * @exception  Exception  if there is some failure. 
     */
    protected final EntityBean __getEntityBean(EntityContextImpl context)
        throws Exception {
        // Reads the bean instance held by the context. There is no null check on the context, and
        // a context holding no instance yields null.
        return (EntityBean) context.getInstance();
    }

    /**
     * <p>
     * Return the stub of the given EJBObject.
     * </p>
     */
    protected final Remote __getRemoteObject(Object ejbObject)
        throws Exception {
        // The object adapter turns the container-side EJB object into the Remote stub that is
        // handed to clients.
        return __getBean().getObjectAdapter().toStub(ejbObject);
    }

    /**
     * <p>
     * Return EJBObject to Pool.
     *</p>
     */
    protected final void __removeEJBObject(Object ejbObject) {
        // Delegates to the bean without checking for null. After this call the home keeps no
        // reference to the object.
        __getBean().returnEjbRemoteLocalObjectImpl(ejbObject);
    }

    /**
     * <p>
     * Discard some instance specified the EJBean to Pool.
     * </p>
     */
    protected final void __discardEntityContext(EntityContextImpl context,
                                                boolean usePrimaryKey) {
        // When usePrimaryKey is set, the pool overload that also takes the context's primary key
        // is used, which suits contexts registered under a key as __afterCall does. Otherwise the
        // context alone identifies the instance.
        if (usePrimaryKey) {
            __getBean().getActivePool().discardInstance(context.obtainPrimaryKey(), context);
        } else {
            __getBean().getActivePool().discardInstance(context);
        }
    }

    /**
     * <p>
     * Release some instance specified the EJBean to Pool,
     * or discard it if discard is true.
     * </p>
     */
    protected final void __releaseEntityContext(EntityContextImpl context,
                                                boolean discard) {
        try {
            // With discard true the instance is removed from the pool; otherwise it is returned to
            // the pool for reuse.
            if (discard) {
                __getBean().getActivePool().discardInstance(context);
            } else {
                __getBean().getActivePool().releaseInstance(context);
            }
        } catch(Throwable e) {
            // Any failure, including Errors, is logged as a trace and a maintenance error and
            // never thrown. Cleanup after a call therefore cannot replace that call's own result
            // or exception.
            ExceptionLog.putCatchTrace("Throwable",e,
                "com.elbelio.software.ejb.server.EBHomeImpl." +
                "__releaseEntityContext",
                "com/elbelio/software/ejb/server/EBHomeImpl.java",
                115);
            LogOutput.maintenanceLogError("KDJE24515-E",
                new String[] { e.toString() });
        }
    }

    /**
     * Called after each home interface method.<br>
     * On success the context is added to the active pool and the stub is activated;
     * afterwards the instance is released unless the bean is CMP under TXOTS.
     *
     * @param transaction current container transaction
     * @param throwable result of a HomeInterface method
     * @param beforeResult result of the preceding before-call
     * @param context context attached by this create call
     * @param stub created stub
     */
    protected Exception __afterCall(ContainerTransaction transaction,
                                    Throwable throwable,
                                    Hashtable beforeResult,
                                    EJBContextImpl context,
                                    Object stub) {
        // Records that the context reached the active pool. Only then does the release step at the
        // end have a matching registration to undo.
        boolean transactionexists = false;
        // The base-class signature passes an EJBContextImpl, so this home assumes it always
        // receives entity contexts.
        EntityContextImpl entityContext = (EntityContextImpl) context;
        // Read before the first try block so the same key is used for both registration and
        // release. A null context fails here with NullPointerException before any pool work.
        Object primaryKey = entityContext.obtainPrimaryKey();
        try {
            // Registration happens only when the home method succeeded. On failure the context is
            // never added, and so it is never released here either.
            if (throwable == null) {
                // Passivation is switched off before the context is published in the pool, so the
                // instance is marked this way from the moment other pool users can see it.
                entityContext.setPassivateDisabled(true);
                __getBean().getActivePool().addInstanceforHome(primaryKey, entityContext, transaction);
                // Set after registration but before activation, so if activate throws, the context
                // that is already registered is still released further down.
                transactionexists = true;
                // activation.
                __getBean().getObjectAdapter().activate(stub);
            }
        } catch(Throwable e) {
            // A failure while registering or activating replaces the incoming null throwable. The
            // base __afterCall then handles it exactly as if the home method itself had failed.
            ExceptionLog.putCatchTrace("Throwable",e,
                "com.elbelio.software.ejb.server.EBHomeImpl." +
                "__afterCall",
                "com/elbelio/software/ejb/server/EBHomeImpl.java",
                137);
            throwable = e;
        }
        // The base class builds the exception to return from the throwable, which may have been
        // replaced. Its result is kept unchanged whatever the release step below does.
        Exception rex = 
            (Exception) super.__afterCall(transaction, throwable, beforeResult, context);
        try {
            // For CMP beans under TXOTS the registered instance is left in the pool. In every
            // other case a registered context is released by key, and a failed release is only
            // logged.
            if (! (EJBean.TXOTS && __getBean().isCMP())) {
                if (transactionexists) {
                    __getBean().getActivePool().releaseInstance(primaryKey, entityContext);
                }
            }
        } catch(Throwable e) {
            ExceptionLog.putCatchTrace("Throwable",e,
                "com.elbelio.software.ejb.server.EBHomeImpl." +
                "__afterCall",
                "com/elbelio/software/ejb/server/EBHomeImpl.java",
                146);
            LogOutput.maintenanceLogError("KDJE24516-E", new String[]{e.toString()});
        }
        return rex;
    }
    
    /**
     *<p>
     * Create EJBObject.
     *</p>
     *
     * @param  context EntityContextImpl
     * @param  primaryKey primary key
     * @exception  RemoteException  if there is some failure.
     * @exception  CreateException  if there is some failure.
     * @exception  DuplicateKeyException  if there is some failure.
     */
    protected final EBBaseImpl __createBean(EntityContextImpl context, 
                                      Object primaryKey) throws RemoteException, CreateException,
                                                                DuplicateKeyException {
        // The bean is read once so every step below works on the same EntityEJBean.
        EntityEJBean bean = __getBean();
        EBBaseImpl ejbObject = null;
        // A null context skips all binding and persistence, and the method returns null.
        if (context != null) {
            // for create an entitycontxt and an ejbobject
            try {
                // The EJB object for the key is obtained first and then bound to the context
                // together with the key. The context is therefore fully identified before
                // persistence runs.
                ejbObject = bean.getEJBObjectImpl(primaryKey);
                context.setPrimaryKey(primaryKey);
                context.setEJBObject(ejbObject);
                // A local object is created and attached only for beans with a local view;
                // otherwise the context's local object is left as it was.
                if (bean.isLocal()) {
                    context.setEJBLocalObject(bean.getEJBLocalObjectImpl(primaryKey));
                }
                // The instance is read from the context after binding, so the persistence manager
                // receives a context that already carries its key and EJB object.
                EntityBean entityBean = (EntityBean) context.getInstance();
                // for persistence

                if (!(EJBean.TXOTS && bean.isCMP())) {

                    if (entityBean != null && pMgr != null) {
                        pMgr.create(entityBean, context);
                    }
                }

            } catch(Throwable e) {
                // Every failure is first written to the trace and the maintenance error log,
                // whatever its type.
                ExceptionLog.putCatchTrace("Throwable",e,
                    "com.elbelio.software.ejb.server.EBHomeImpl." +
                    "__createBean",
                    "com/elbelio/software/ejb/server/EBHomeImpl.java",
                    180);
                LogOutput.maintenanceLogError("KDJE24403-E",
                    new String[] { e.toString() });
                // Rethrows using the declared checked types where possible, testing
                // DuplicateKeyException before its superclass CreateException. RuntimeException
                // and Error pass through unchanged, and any other checked Throwable is wrapped in
                // RuntimeException with the original as its cause.
                if (e instanceof DuplicateKeyException)
                    throw (DuplicateKeyException)e;
                else if (e instanceof CreateException)
                    throw (CreateException)e;
                else if (e instanceof RemoteException)
                    throw (RemoteException)e;
                else if (e instanceof RuntimeException)
                    throw (RuntimeException)e;
                else if (e instanceof Error)
                    throw (Error)e;
                else
                    throw new RuntimeException("Unexpected Exception ", e);
            }
        }
        // Null when the context was null; otherwise the object bound to the context above.
        return ejbObject;
    }

    /**
     * Mirrors the persistence step of __createBean for removal: pMgr.remove runs under the same
     * TXOTS/CMP and null conditions. Failures are caught and logged as a warning only when
     * warnings are enabled, so this method never throws.
     */
    protected final void __removeBean(EntityContextImpl context) {
        if (context != null) {
            try {
                EntityBean entityBean = (EntityBean) context.getInstance();
                if (!(EJBean.TXOTS && __getBean().isCMP())) {
                    if (entityBean != null && pMgr != null) {
                        pMgr.remove(entityBean, context);
                    }
                }
            } catch(Throwable e) {
                ExceptionLog.putCatchTrace("Throwable",e,
                    "com.elbelio.software.ejb.server.EBHomeImpl." +
                    "__removeBean",
                    "com/elbelio/software/ejb/server/EBHomeImpl.java",
                    221);
                if (LogOutput.onMaintenanceWarning())
                    LogOutput.maintenanceLogWarning("KDJE24404-W",
                        new String[] { e.toString() });
            }
        }
    }
    /**
     * Entity metadata comes from the base-class helper, and nothing is cached here.
     */
    @Override
    public final EJBMetaData getEJBMetaData() throws RemoteException {
        return __getEntityEJBMetaData();
    }

    /**
     * Removal by handle is handed to the base-class destroy helper; any RemoveException or
     * RemoteException comes from there.
     */
    public final void remove(Handle handle) throws RemoteException, RemoveException {
        __destroyByHandle(handle);
    }

    /**
     * Removal by primary key is handed to the base-class destroy helper in the same way.
     */
    public final void remove(Object primaryKey) throws RemoteException, RemoveException {
        __destroyByPrimaryKey(primaryKey);
    }


    /***************************************************************************
     * Log Interface for Container Implementation Class
     **************************************************************************/

    /**
     * Client calls create() method from Stub. 
     */
    protected final void __logCreate(String createMethodName, Class[] parameterType) {

        // Every log helper below follows one pattern. Nothing is built unless the level is
        // enabled, debug level appends key=value fields after a colon, and any failure while
        // building or writing the record goes to logLoggingError, so logging never disturbs the
        // container call.
        if (LogUtils.logInformationEnabled()) {
            try {
                String homeInterfaceClassName = Util.getHomeInterfaceClassName(__getBaseBean());
                // The record names the home interface, the create method and the type names
                // produced by Util.getParameterTypeNames, so different create overloads can be
                // told apart.
                String logBody = "Client call " + homeInterfaceClassName + "." + createMethodName + "(" + Util.getParameterTypeNames(parameterType) + ").";
                if (LogUtils.logDebugEnabled()) {
                    // The implementation class name is formed by appending HomeImpl to the home
                    // interface name, not read from the runtime class of this object.
                    logBody = logBody + ":EnterpriseBeanType=Entity Bean"
                                       + ",EJBHomeImplClassName=" + homeInterfaceClassName + "HomeImpl"
                                       + ",EJBHome=" + this.toString();
                }
                LogUtils.logInformation(this, "KDJE23020-I", logBody);
            } catch(Throwable th) {
                LogUtils.logLoggingError(this,"KDJE23020-I",th);
            }
        }
    }

    /**
     * Container gets primary key.
     */
    protected final void __logPrimaryKey(Object primaryKey) {

        // Logged after the container obtains the key for a created entity, and skipped entirely
        // when information logging is off.
        if (LogUtils.logInformationEnabled()) {
            try {
                String logBody = "Container get Primary Key.";
                if (LogUtils.logDebugEnabled()) {
                    // A null key is written as the text null rather than calling toString on it.
                    logBody = logBody + ":PrimaryKey=" + (null == primaryKey ? "null" : primaryKey.toString());
                }
                LogUtils.logInformation(this, "KDJE23021-I", logBody);
            } catch(Throwable th) {
                LogUtils.logLoggingError(this,"KDJE23021-I",th);
            }
        }
    }

    /**
     * Container created EJBObject and Remote(Stub), and returned Remote.
     */
    protected final void __logPostCreate(EJBObject ejb, Remote remote) {

        // Paired with __logCreate: that method records the client call, and this one records the
        // objects handed back.
        if (LogUtils.logInformationEnabled()) {
            try {
                String logBody = "Container created EJBObject and Remote(Stub), and Container return Remote.";
                if (LogUtils.logDebugEnabled()) {
                    // The EJB object and the stub are null-checked separately, so either can be
                    // absent without losing the other.
                    logBody = logBody + ":EJBObject=" + (null == ejb ? "null" : ejb.toString())
                                      + ",Stub=" + (null == remote ? "null" : remote.toString());
                }
                LogUtils.logInformation(this, "KDJE23022-I", logBody);
            } catch(Throwable th) {
                LogUtils.logLoggingError(this,"KDJE23022-I",th);
            }
        }
    }

    /**
     * Container caught Throwable.
     */
    protected final void __logCreateThrowable(String createMethodName, Class[] parameterType, Throwable th) {

        // Error records are gated by the error level, not the information level, so they are still
        // written when information logging is off.
        if (LogUtils.logErrorEnabled()) {
            try {
                // The exception is always included through its toString, at every level at which
                // this record is written.
                LogUtils.logError(this, "KDJE23023-E",
                    "Container caught Throwable in " + Util.getHomeInterfaceClassName(__getBaseBean()) + "." + createMethodName + "(" + Util.getParameterTypeNames(parameterType) + ")." +
                    ":Throwable=" + th.toString());
            } catch(Throwable t) {
                LogUtils.logLoggingError(this,"KDJE23023-E",t);
            }
        }
    }

    /**
     * Client calls find() method from Stub. 
     */
    protected final void __logFind(String findMethodName, Class[] parameterType) {

        if (LogUtils.logInformationEnabled()) {
            try {
                String homeInterfaceClassName = Util.getHomeInterfaceClassName(__getBaseBean());
                // The single-object finder tag separates this record from the Enumeration and
                // Collection finder variants, which log the same call text.
                String logBody = "Client call " + homeInterfaceClassName + "." + findMethodName + "(" + Util.getParameterTypeNames(parameterType) + ")." +
                                 "[Single-Object Finder]";
                // The debug details use the same fields as the create record, so finder and create
                // records line up.
                if (LogUtils.logDebugEnabled()) {
                    logBody = logBody + ":EnterpriseBeanType=Entity Bean"
                                       + ",EJBHomeImplClassName=" + homeInterfaceClassName + "HomeImpl"
                                       + ",EJBHome=" + this.toString();
                }
                LogUtils.logInformation(this, "KDJE23030-I", logBody);
            } catch(Throwable th) {
                LogUtils.logLoggingError(this,"KDJE23030-I",th);
            }
        }
    }

    /**
     * Container created Remote(Stub), and returned Remote. 
     */
    protected final void __logPostFind(Remote remote) {

        // Recorded once the stub for the found entity exists, and before it is returned to the
        // client.
        if (LogUtils.logInformationEnabled()) {
            try {
                String logBody = "Container created Remote(Stub), and Container return Remote.";
                if (LogUtils.logDebugEnabled()) {
                    // Only the stub is shown at debug level; a null stub is printed as null.
                    logBody = logBody + ":Stub=" + (null == remote ? "null" : remote.toString());
                }
                LogUtils.logInformation(this, "KDJE23031-I", logBody);
            } catch(Throwable th) {
                LogUtils.logLoggingError(this,"KDJE23031-I",th);
            }
        }
    }

    /**
     * Container caught Throwable.
     */
    protected final void __logFindThrowable(String findMethodName, Class[] parameterType, Throwable th) {

        // Carries the same finder tag as the call record, so the failure can be matched to its
        // call.
        if (LogUtils.logErrorEnabled()) {
            try {
                LogUtils.logError(this, "KDJE23032-E",
                    "Container caught Throwable in " + Util.getHomeInterfaceClassName(__getBaseBean()) + "." + findMethodName + "(" + Util.getParameterTypeNames(parameterType) + ")." +
                    "[Single-Object Finder]" +
                    ":Throwable=" + th.toString());
            } catch(Throwable t) {
                LogUtils.logLoggingError(this,"KDJE23032-E",t);
            }
        }
    }

    /**
     * Client calls find() method from Stub. 
     */
    protected final void __logFindEnumeration(String findMethodName, Class[] parameterType) {

        // Enumeration finders get their own tag and record ID, separate from single-object and
        // Collection finders.
        if (LogUtils.logInformationEnabled()) {
            try {
                String homeInterfaceClassName = Util.getHomeInterfaceClassName(__getBaseBean());
                String logBody = "Client call " + homeInterfaceClassName + "." + findMethodName + "(" + Util.getParameterTypeNames(parameterType) + ")." +
                                 "[Multi-Object(Enumeration) Finder]";
                if (LogUtils.logDebugEnabled()) {
                    logBody = logBody + ":EnterpriseBeanType=Entity Bean"
                                      + ",EJBHomeImplClassName=" + homeInterfaceClassName + "HomeImpl"
                                      + ",EJBHome=" + this.toString();
                }
                LogUtils.logInformation(this, "KDJE23040-I", logBody);
            } catch(Throwable th) {
                LogUtils.logLoggingError(this,"KDJE23040-I",th);
            }
        }
    }

    /**
     * Container gets primary key.
     */
    protected final void __logPrimaryKeyEnumeration(Enumeration primaryKeys) {

        // Keys for an Enumeration finder are logged without being read one by one.
        if (LogUtils.logInformationEnabled()) {
            try {
                String logBody = "Container get Primary Keys.";
                if (LogUtils.logDebugEnabled()) {
                    // Only the Enumeration's own toString is written, because iterating it here
                    // would consume the keys before the container used them.
                    logBody = logBody + ":PrimaryKeys=" + (null == primaryKeys ? "null" : primaryKeys.toString());
                }
                LogUtils.logInformation(this, "KDJE23041-I", logBody);
            } catch(Throwable th) {
                LogUtils.logLoggingError(this,"KDJE23041-I",th);
            }
        }
    }

    /**
     * Container created Remote(Stub) Enumeration, and returned Remote Enunmeration.
     */
    protected final void __logPostFindEnumeration(Vector remotes) {

        // The result Vector can be walked safely, unlike an Enumeration, so debug output shows
        // every stub.
        if (LogUtils.logInformationEnabled()) {
            try {
                String logBody = "Container created Remote(Stub) Enumeration, and Container return Remote Enumeration.";
                if (LogUtils.logDebugEnabled()) {
                    // Example: a Vector of two stubs gives :Size=2,Stub=<first>,Stub=<second>, and
                    // a null Vector gives :Size=null. Each element is printed through string
                    // concatenation, which also handles a null element.
                    if (null == remotes) {
                        logBody = logBody + ":Size=null";
                    } else {
                        logBody = logBody + ":Size=" + remotes.size();
                        for (int i = 0; i < remotes.size(); i++) {
                            logBody = logBody + ",Stub=" + remotes.get(i);
                        }
                    }
                }
                LogUtils.logInformation(this, "KDJE24042-I", logBody);
            } catch(Throwable th) {
                LogUtils.logLoggingError(this,"KDJE24042-I",th);
            }
        }
    }

    /**
     * Container caught Throwable.
     */
    protected final void __logFindEnumerationThrowable(String findMethodName, Class[] parameterType, Throwable th) {

        // Error record for Enumeration finders, carrying the same tag as the call record.
        if (LogUtils.logErrorEnabled()) {
            try {
                LogUtils.logError(this, "KDJE23043-E",
                    "Container caught Throwable in " + Util.getHomeInterfaceClassName(__getBaseBean()) + "." + findMethodName + "(" + Util.getParameterTypeNames(parameterType) + ")." +
                    "[Multi-Object(Enumeration) Finder]" +
                    ":Throwable=" + th.toString());
            } catch(Throwable t) {
                LogUtils.logLoggingError(this,"KDJE24043-E",t);
            }
        }
    }

    /**
     * Client calls find() method from Stub. 
     */
    protected final void __logFindCollection(String findMethodName, Class[] parameterType) {

        // Collection finders carry their own tag and record IDs.
        if (LogUtils.logInformationEnabled()) {
            try {
                String homeInterfaceClassName = Util.getHomeInterfaceClassName(__getBaseBean());
                String logBody = "Client call " + homeInterfaceClassName + "." + findMethodName + "(" + Util.getParameterTypeNames(parameterType) + ")." +
                                 "[Multi-Object(Collection) Finder]";

                if (LogUtils.logDebugEnabled()) {
                    logBody = logBody + ":EnterpriseBeanType=Entity Bean"
                                      + ",EJBHomeImplClassName=" + homeInterfaceClassName + "HomeImpl"
                                      + ",EJBHome=" + this.toString();
                }
                LogUtils.logInformation(this, "KDJE23050-I", logBody);
            } catch(Throwable th) {
                LogUtils.logLoggingError(this,"KDJE23050-I",th);
            }
        }
    }

    /**
     * Container gets primary key.
     */
    protected final void __logPrimaryKeyCollection(Collection pkCollection) {

        // Logs the keys returned by a Collection finder.
        if (LogUtils.logInformationEnabled()) {
            try {
                String logBody = "Container get Primary Keys.";
                if (LogUtils.logDebugEnabled()) {
                    // A Collection can be iterated without being consumed, so debug output shows
                    // the size followed by every key. A null collection gives :Size=null.
                    if (null == pkCollection) {
                        logBody = logBody + ":Size=null";
                    } else {
                        logBody = logBody + ":Size=" + pkCollection.size();
                        Iterator itr = pkCollection.iterator();
                        while (itr.hasNext()) {
                            logBody = logBody + ",Stub=" + itr.next();
                        }
                    }
                }
                LogUtils.logInformation(this, "KDJE23051-I", logBody);
            } catch(Throwable th) {
                LogUtils.logLoggingError(this,"KDJE23051-I",th);
            }
        }
    }

    /**
     * Container created Remote(Stub) Collection, and returned Remote Collection.
     */
    protected final void __logPostFindCollection(ArrayList stubArray) {

        // Logs the stubs built for a Collection finder result.
        if (LogUtils.logInformationEnabled()) {
            try {
                String logBody = "Container created Remote(Stub) Collection, and Container return Remote Collection.";
                if (LogUtils.logDebugEnabled()) {
                    // Same layout as the key list: the size, then one Stub= entry per element, in
                    // the list's iteration order.
                    if (null == stubArray) {
                        logBody = logBody + ":Size=null";
                    } else {
                        logBody = logBody + ":Size=" + stubArray.size();
                        Iterator itr = stubArray.iterator();
                        while (itr.hasNext()) {
                            logBody = logBody + ",Stub=" + itr.next();
                        }
                    }
                }
                LogUtils.logInformation(this, "KDJE23052-I", logBody);
            } catch(Throwable th) {
                LogUtils.logLoggingError(this,"KDJE23052-I",th);
            }
        }
    }

    /**
     * Container caught Throwable.
     */
    protected final void __logFindCollectionThrowable(String findMethodName, Class[] parameterType, Throwable th) {

        // Error record for Collection finders, carrying the same tag as the call record.
        if (LogUtils.logErrorEnabled()) {
            try {
                LogUtils.logError(this, "KDJE23053-E",
                    "Container caught Throwable in " + Util.getHomeInterfaceClassName(__getBaseBean()) + "." + findMethodName + "(" + Util.getParameterTypeNames(parameterType) + ")." +
                    "[Multi-Object(Collection) Finder]" +
                    ":Throwable=" + th.toString());
            } catch(Throwable t) {
                LogUtils.logLoggingError(this,"KDJE23053-E",t);
            }
        }
    }

    /**
     * Client calls remove() method from Stub. 
     */
    protected final void __logRemove(Object primaryKey) {

        // Logs a remove call made with a primary key.
        if (LogUtils.logInformationEnabled()) {
            try {
                String homeInterfaceClassName = Util.getHomeInterfaceClassName(__getBaseBean());
                // The signature text is fixed as remove(java.lang.Object), because this overload
                // only ever logs the by-key remove.
                String logBody = "Client call " + homeInterfaceClassName + ".remove" + "(java.lang.Object)" + ".";
                if (LogUtils.logDebugEnabled()) {
                    logBody = logBody + ":EnterpriseBeanType=Entity Bean"
                                      + ",EJBHomeImplClassName=" + homeInterfaceClassName + "HomeImpl"
                                      + ",EJBHome=" + this.toString()
                                      + ",PrimaryKey=" + (null == primaryKey ? "null" : primaryKey.toString());
                }
                LogUtils.logInformation(this, "KDJE23060-I", logBody);
            } catch(Throwable th) {
                LogUtils.logLoggingError(this,"KDJE23060-I",th);
            }
        }
    }

    /**
     * Container removed EJBObject associated to Primary Key.
     */
    protected final void __logPostRemove(Object primaryKey) {

        // Written after the EJB object for the key has been removed.
        if (LogUtils.logInformationEnabled()) {
            try {
                String logBody = "Container removed EJBObject associated to Primary Key.";
                if (LogUtils.logDebugEnabled()) {
                    logBody = logBody + ":PrimaryKey=" + (null == primaryKey ? "null" : primaryKey.toString());
                }
                LogUtils.logInformation(this, "KDJE23061-I", logBody);
            } catch(Throwable th) {
                LogUtils.logLoggingError(this,"KDJE23061-I",th);
            }
        }
    }

    /**
     * Container caught Throwable.
     */
    protected final void __logRemoveThrowable(Object primaryKey, Throwable th) {

        // Unlike the other error records, this one also includes the primary key, so a failed
        // removal can be traced to its entity.
        if (LogUtils.logErrorEnabled()) {
            try {
                LogUtils.logError(this, "KDJE23062-E",
                    "Container caught Throwable in " + Util.getHomeInterfaceClassName(__getBaseBean()) + ".remove" + "(java.lang.Object)" + "."
                    + ":PrimaryKey=" + (null == primaryKey ? "null" : primaryKey.toString())
                    + ",Throwable=" + th.toString());
            } catch(Throwable t) {
                LogUtils.logLoggingError(this,"KDJE23062-E",t);
            }
        }
    }

    /**
     * Client calls remove() method from Stub. 
     */
    protected final void __logRemove(Handle handle) {

        // Handle overload of the remove call log, with its own record ID, so removals by handle
        // and by key can be told apart.
        if (LogUtils.logInformationEnabled()) {
            try {
                String homeInterfaceClassName = Util.getHomeInterfaceClassName(__getBaseBean());
                // The signature text is fixed as remove(javax.ejb.Handle).
                String logBody = "Client call " + homeInterfaceClassName + ".remove" + "(javax.ejb.Handle)" + ".";
                if (LogUtils.logDebugEnabled()) {
                    logBody = logBody + ":EnterpriseBeanType=Entity Bean"
                                      + ",EJBHomeImplClassName=" + homeInterfaceClassName + "HomeImpl"
                                      + ",EJBHome=" + this.toString()
                                      + ",Handle=" + (null == handle ? "null" : handle.toString());
                }
                LogUtils.logInformation(this, "KDJE23080-I", logBody);
            } catch(Throwable th) {
                LogUtils.logLoggingError(this,"KDJE23080-I",th);
            }
        }
    }

    /**
     * Container removed EJBObject associated to Handle.
     */
    protected final void __logPostRemove(Handle handle) {

        // Written after the EJB object for the handle has been removed; the handle appears at
        // debug level.
        if (LogUtils.logInformationEnabled()) {
            try {
                String logBody = "Container removed EJBObject associated to Handle.";
                if (LogUtils.logDebugEnabled()) {
                    logBody = logBody + ":Handle=" + (null == handle ? "null" : handle.toString());
                }
                LogUtils.logInformation(this, "KDJE23081-I", logBody);
            } catch(Throwable th) {
                LogUtils.logLoggingError(this,"KDJE23081-I",th);
            }
        }
    }

    /**
     * Container caught Throwable.
     */
    protected final void __logRemoveThrowable(Handle handle, Throwable th) {

        // Includes both the handle and the exception, with a null handle written as null.
        if (LogUtils.logErrorEnabled()) {
            try {
                LogUtils.logError(this, "KDJE23082-E",
                    "Container caught Throwable in " + Util.getHomeInterfaceClassName(__getBaseBean()) + ".remove" + "(javax.ejb.Handle)" + "."
                    + ":Handle=" + (null == handle ? "null" : handle.toString())
                    + ",Throwable=" + th.toString());
            } catch(Throwable t) {
                LogUtils.logLoggingError(this,"KDJE23082-E",t);
            }
        }
    }

    /**
     * Container calls ejbCreate() method.
     */
    protected final void __logEjbCreate(Class[] parameterType, EnterpriseBean enterpriseBean) {

        // Records a callback into the bean class itself, so the enterprise bean class name is used
        // instead of the home interface name.
        if (LogUtils.logInformationEnabled()) {
            try {
                // The ejbCreate name is fixed, and only the parameter types vary between
                // overloads.
                String logBody = "Container call back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + ".ejbCreate" + "(" + Util.getParameterTypeNames(parameterType) + ").";
                if (LogUtils.logDebugEnabled()) {
                    // At debug level the home and remote interface names are added, so the
                    // callback can be placed without the matching client-call record.
                    logBody = logBody + ":EnterpriseBeanType=Entity Bean"
                                      + ",HomeInterfaceClassName=" + Util.getHomeInterfaceClassName(__getBaseBean())
                                      + ",RemoteInterfaceClassName=" + Util.getRemoteInterfaceClassName(__getBaseBean())
                                      + ",EnterpriseBean=" + (null == enterpriseBean ? "null" : enterpriseBean.toString());
                }
                LogUtils.logInformation(this, "KDJE23540-I", logBody);
            } catch(Throwable th) {
                LogUtils.logLoggingError(this,"KDJE23540-I",th);
            }
        }
    }

    /**
     * Container called back ejbCreate() method.
     */
    protected final void __logPostEjbCreate(Class[] parameterType, EnterpriseBean enterpriseBean, Object primaryKey) {

        // Written after ejbCreate returns. The key it returned is shown at debug level, with null
        // written as null.
        if (LogUtils.logInformationEnabled()) {
            try {
                String logBody = "Container called back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + ".ejbCreate" + "(" + Util.getParameterTypeNames(parameterType) + ").";
                if (LogUtils.logDebugEnabled()) {
                    logBody = logBody + ":EnterpriseBean=" + (null == enterpriseBean ? "null" : enterpriseBean.toString())
                                      + ",PrimaryKey=" + (null == primaryKey ? "null" : primaryKey.toString());
                }
                LogUtils.logInformation(this, "KDJE23541-I", logBody);
            } catch(Throwable th) {
                LogUtils.logLoggingError(this,"KDJE23541-I",th);
            }
        }
    }

    /**
     * Container calls ejbPostCreate() method. 
     */
    protected final void __logEjbPostCreate(Class[] parameterType, EnterpriseBean enterpriseBean, Object primaryKey) {

        // Records the ejbPostCreate callback together with the primary key that is already
        // assigned at this point.
        if (LogUtils.logInformationEnabled()) {
            try {
                String logBody = "Container call back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + ".ejbPostCreate" + "(" + Util.getParameterTypeNames(parameterType) + ")." ;
                if (LogUtils.logDebugEnabled()) {
                    logBody = logBody + ":EnterpriseBeanType=Entity Bean"
                                      + ",HomeInterfaceClassName=" + Util.getHomeInterfaceClassName(__getBaseBean())
                                      + ",RemoteInterfaceClassName=" + Util.getRemoteInterfaceClassName(__getBaseBean())
                                      + ",EnterpriseBean=" + (null == enterpriseBean ? "null" : enterpriseBean.toString())
                                      + ",PrimaryKey=" + (null == primaryKey ? "null" : primaryKey.toString());
                }
                LogUtils.logInformation(this, "KDJE23550-I", logBody);
            } catch(Throwable th) {
                LogUtils.logLoggingError(this,"KDJE23550-I",th);
            }
        }
    }

    /**
     * Container called back ejbPostCreate() method. 
     */
    protected final void __logPostEjbPostCreate(Class[] parameterType, EnterpriseBean enterpriseBean, Object primaryKey) {

        // Written after ejbPostCreate returns, with the same bean and key fields as the call
        // record.
        if (LogUtils.logInformationEnabled()) {
            try {
                String logBody = "Container called back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + ".ejbPostCreate" + "(" + Util.getParameterTypeNames(parameterType) + ").";
                if (LogUtils.logDebugEnabled()) {
                    logBody = logBody + ":EnterpriseBean=" + (null == enterpriseBean ? "null" : enterpriseBean.toString())
                                      + ",PrimaryKey=" + (null == primaryKey ? "null" : primaryKey.toString());
                }
                LogUtils.logInformation(this, "KDJE23551-I", logBody);
            } catch(Throwable th) {
                LogUtils.logLoggingError(this,"KDJE23551-I",th);
            }
        }
    }

    /**
     * Container calls ejbFind() method. 
     */
    protected final void __logEjbFind(String ejbFindMethodName, Class[] parameterType, EnterpriseBean enterpriseBean) {

        // Records the callback to the bean's finder method. The method name is passed in because
        // it varies, unlike ejbCreate.
        if (LogUtils.logInformationEnabled()) {
            try {
                String logBody = "Container call back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + "." + ejbFindMethodName + "(" + Util.getParameterTypeNames(parameterType) + ")." +
                                 "[Single-Object Finder]";
                if (LogUtils.logDebugEnabled()) {
                    logBody = logBody + ":EnterpriseBeanType=Entity Bean"
                                      + ",HomeInterfaceClassName=" + Util.getHomeInterfaceClassName(__getBaseBean())
                                      + ",RemoteInterfaceClassName=" + Util.getRemoteInterfaceClassName(__getBaseBean())
                                      + ",EnterpriseBean=" + (null == enterpriseBean ? "null" : enterpriseBean.toString());
                }
                LogUtils.logInformation(this, "KDJE23560-I", logBody);
            } catch(Throwable th) {
                LogUtils.logLoggingError(this,"KDJE23560-I",th);
            }
        }
    }

    /**
     * Container called back ejbFind() method. 
     */
    protected final void __logPostEjbFind(String ejbBFindMethodName, Class[] parameterType, EnterpriseBean enterpriseBean, Object stub) {

        // The result passed as stub is written under the PrimaryKey label through string
        // concatenation.
        if (LogUtils.logInformationEnabled()) {
            try {
                String logBody = "Container called back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + "." + ejbBFindMethodName + "(" + Util.getParameterTypeNames(parameterType) + ")." +
                                 "[Single-Object Finder]";
                if (LogUtils.logDebugEnabled()) {
                    logBody = logBody + ":EnterpriseBean=" + (null == enterpriseBean ? "null" : enterpriseBean.toString())
                                      + ",PrimaryKey=" + (null == stub ? "null" : stub);
                }
                LogUtils.logInformation(this, "KDJE23561-I", logBody);
            } catch(Throwable th) {
                LogUtils.logLoggingError(this,"KDJE23561-I",th);
            }
        }
    }

    /**
     * Container calls ejbFind() method. 
     */
    protected final void __logEjbFindEnumeration(String ejbFindMethodName, Class[] parameterType, EnterpriseBean enterpriseBean) {

        // Callback record for Enumeration finders, with the same fields as the single-object
        // variant.
        if (LogUtils.logInformationEnabled()) {
            try {
                String logBody = "Container call back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + "." + ejbFindMethodName + "(" + Util.getParameterTypeNames(parameterType) + ")." +
                                 "[Multi-Object(Enumeration) Finder]";
                if (LogUtils.logDebugEnabled()) {
                    logBody = logBody + ":EnterpriseBeanType=Entity Bean"
                                      + ",HomeInterfaceClassName=" + Util.getHomeInterfaceClassName(__getBaseBean())
                                      + ",RemoteInterfaceClassName=" + Util.getRemoteInterfaceClassName(__getBaseBean())
                                      + ",EnterpriseBean=" + (null == enterpriseBean ? "null" : enterpriseBean.toString());
                }
                LogUtils.logInformation(this, "KDJE23570-I", logBody);
            } catch(Throwable th) {
                LogUtils.logLoggingError(this,"KDJE23570-I",th);
            }
        }
    }

    /**
     * Container called back ejbFind() method. 
     */
    protected final void __logPostEjbFindEnumeration(String ejbBFindMethodName, Class[] parameterType, EnterpriseBean enterpriseBean, Enumeration stubs) {

        // As with __logPrimaryKeyEnumeration, only toString is used, so the returned Enumeration
        // is not consumed before the container reads it.
        if (LogUtils.logInformationEnabled()) {
            try {
                String logBody = "Container called back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + "." + ejbBFindMethodName + "(" + Util.getParameterTypeNames(parameterType) + ")." +
                                 "[Multi-Object(Enumeration) Finder]";
                if (LogUtils.logDebugEnabled()) {
                    logBody = logBody + ":EnterpriseBean=" + (null == enterpriseBean ? "null" : enterpriseBean.toString())
                                      + ",PrimaryKeys=" + (null == stubs ? "null" : stubs.toString());
                }
                LogUtils.logInformation(this, "KDJE23571-I", logBody);
            } catch(Throwable th) {
                LogUtils.logLoggingError(this,"KDJE23571-I",th);
            }
        }
    }

    /**
     * Container calls ejbFind() method. 
     */
    protected final void __logEjbFindCollection(String ejbFindMethodName, Class[] parameterType, EnterpriseBean enterpriseBean) {

        // Callback record for Collection finders.
        if (LogUtils.logInformationEnabled()) {
            try {
                String logBody = "Container call back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + "." + ejbFindMethodName + "(" + Util.getParameterTypeNames(parameterType) + ")." +
                                 "[Multi-Object(Collection) Finder]";
                if (LogUtils.logDebugEnabled()) {
                    logBody = logBody + ":EnterpriseBeanType=Entity Bean"
                                      + ",HomeInterfaceClassName=" + Util.getHomeInterfaceClassName(__getBaseBean())
                                      + ",RemoteInterfaceClassName=" + Util.getRemoteInterfaceClassName(__getBaseBean())
                                      + ",EnterpriseBean=" + (null == enterpriseBean ? "null" : enterpriseBean.toString());
                }
                LogUtils.logInformation(this, "KDJE23580-I", logBody);
            } catch(Throwable th) {
                LogUtils.logLoggingError(this,"KDJE23580-I",th);
            }
        }
    }

    /**
     * Container called back ejbFind() method. 
     */
    protected final void __logPostEjbFindCollection(String ejbBFindMethodName, Class[] parameterType, EnterpriseBean enterpriseBean, Collection stubs) {

        // Writes the bean first and then the result list.
        if (LogUtils.logInformationEnabled()) {
            try {
                String logBody = "Container called back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + "." + ejbBFindMethodName + "(" + Util.getParameterTypeNames(parameterType) + ")." +
                                 "[Multi-Object(Collection) Finder]";
                if (LogUtils.logDebugEnabled()) {
                    // Example: a Collection holding two keys gives
                    // ,Size=2,PrimaryKey=<first>,PrimaryKey=<second>.
                    logBody = logBody + ":EnterpriseBean=" + (null == enterpriseBean ? "null" : enterpriseBean.toString());
                    // collection of pk.
                    if (null == stubs) {
                        logBody = logBody + ",Size=null";
                    } else {
                        logBody = logBody + ",Size=" + stubs.size();
                        Iterator itr = stubs.iterator();
                        while (itr.hasNext()) {
                            logBody = logBody + ",PrimaryKey=" + itr.next();
                        }
                    }
                }
                LogUtils.logInformation(this, "KDJE23581-I", logBody);
            } catch(Throwable th) {
                LogUtils.logLoggingError(this,"KDJE23581-I",th);
            }
        }
    }

    /**
     * Client calls a home method.
     */
    protected final void __logHomeMethod(String homeMethodName, Class[] parameterType) {

        // Logs a client call to a home business method, which is neither a create, a finder nor a
        // remove.
        if (LogUtils.logInformationEnabled()) {
            try {
                String homeInterfaceClassName = Util.getHomeInterfaceClassName(__getBaseBean());
                String logBody = "Client call " + homeInterfaceClassName + "." + homeMethodName + "(" + Util.getParameterTypeNames(parameterType) + ")" + ".";
                if (LogUtils.logDebugEnabled()) {
                    logBody = logBody + ":EnterpriseBeanType=Entity Bean"
                                      + ",EJBHomeImplClassName=" + homeInterfaceClassName + "HomeImpl"
                                      + ",EJBHome=" + this.toString();
                }
                LogUtils.logInformation(this, "KDJE23150-I", logBody);
            } catch(Throwable th) {
                LogUtils.logLoggingError(this,"KDJE23150-I",th);
            }
        }
    }

    /**
     * Container returned value of ejb<Home-Method-Name>() method.
     */
    protected final void __logPostHomeMethod(String homeMethodName, Class[] parameterType, Class returnValueType) {

        // Written when a home method returns. Only the return type is logged, never the value
        // itself.
        if (LogUtils.logInformationEnabled()) {
            try {
                String logBody = "Container return Value of " + Util.getHomeInterfaceClassName(__getBaseBean()) + "." + homeMethodName + "(" + Util.getParameterTypeNames(parameterType) + ")" + " invocation.";
                if (LogUtils.logDebugEnabled()) {
                    logBody = logBody + ":EJBHome=" + this.toString()
                                      + ",ReturnType=" + (null == returnValueType ? "null" : returnValueType.getName());
                }
                LogUtils.logInformation(this, "KDJE23151-I", logBody);
            } catch(Throwable th) {
                LogUtils.logLoggingError(this,"KDJE23151-I",th);
            }
        }
    }

    /**
     * Container caught Throwable.
     */
    protected final void __logHomeMethodThrowable(String homeMethodName, Class[] parameterType, Throwable th) {

        // Error record for home business methods.
        if (LogUtils.logErrorEnabled()) {
            try {
                LogUtils.logError(this, "KDJE23152-E",
                    "Container caught Throwable in " + Util.getHomeInterfaceClassName(__getBaseBean()) + "." + homeMethodName + "(" + Util.getParameterTypeNames(parameterType) + ")" + "." +
                    ":Throwable=" + th.toString());
            } catch(Throwable t) {
                LogUtils.logLoggingError(this,"KDJE23152-E",t);
            }
        }
    }

    /**
     * Container called ejb<Home-Method-Name>() method.
     */
    protected final void __logEjbHomeMethod(String homeMethodName, Class[] parameterType, EnterpriseBean enterpriseBean) {

        // Callback record for the bean-side implementation of a home method. The name passed in is
        // used as given, without adding any prefix.
        if (LogUtils.logInformationEnabled()) {
            try {
                String logBody = "Container call back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + "." + homeMethodName + "(" + Util.getParameterTypeNames(parameterType) + ")" + ".";
                if (LogUtils.logDebugEnabled()) {
                    logBody = logBody + ":EnterpriseBeanType=Entity Bean"
                                      + ",HomeInterfaceClassName=" + Util.getHomeInterfaceClassName(__getBaseBean())
                                      + ",RemoteInterfaceClassName=" + Util.getRemoteInterfaceClassName(__getBaseBean())
                                      + ",EJBHome=" + this.toString()
                                      + ",EnterpriseBean=" + (null == enterpriseBean ? "null" : enterpriseBean.toString());
                }
                LogUtils.logInformation(this, "KDJE23620-I", logBody);
            } catch(Throwable th) {
                LogUtils.logLoggingError(this,"KDJE23620-I",th);
            }
        }
    }

    /**
     * Container called back ejb<Home-Method-Name>() method.
     */
    protected final void __logPostEjbHomeMethod(String homeMethodName, Class[] parameterType, EnterpriseBean enterpriseBean) {

        // Written after that callback returns, with the home and bean shown only at debug level.
        if (LogUtils.logInformationEnabled()) {
            try {
                String logBody = "Container called back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + "." + homeMethodName + "(" + Util.getParameterTypeNames(parameterType) + ")" + ".";
                if (LogUtils.logDebugEnabled()) {
                    logBody = logBody + ":EJBHome=" + this.toString()
                                      + ",EnterpriseBean=" + (null == enterpriseBean ? "null" : enterpriseBean.toString());
                }
                LogUtils.logInformation(this, "KDJE23621-I", logBody);
            } catch(Throwable th) {
                LogUtils.logLoggingError(this,"KDJE23621-I",th);
            }
        }
    }

   /**
     *<p>
     * Prepares the transaction synchronizer before a finder call (CMP under TXOTS only).
     *</p>
     * @param  context <code>EntityContextImpl</code>  EntityContextImpl assosiation the EJB Bean.
     */
    protected final void __beforeCallFinder(EntityContextImpl context) {
        // Only CMP beans under TXOTS need the synchronizer's preFind step on this context; for all
        // other beans this method does nothing.
        if (EJBean.TXOTS && __getBean().isCMP())
            __getBean().getTransactionSynchronizer().preFind(context);
    }

    /**
     *<p>
     * Find via the persistence manager, or by invoking the bean's finder under TXOTS.
     *</p>
     *
     * @param  method  java.lang.reflect.Method
     * @param  args  java.lang.Object[]
     * @param  context  EntityContextImpl
     * @exception  FinderException  if there is some failure.
     * @exception  RemoteException  if there is some failure.
     */
    protected final Object __find(Method method,
                            Object[] args,
                            EntityContextImpl context)
        throws  FinderException, RemoteException {

        // Outside TXOTS, the persistence manager answers the finder from the home-interface Method
        // and its arguments, and a missing manager becomes an IllegalStateException. Under TXOTS,
        // the bean's own finder runs on the context's instance whether or not the bean is CMP.
        if (!EJBean.TXOTS) {
            if (pMgr != null) {
                return pMgr.find(method, args);
            }
            throw new IllegalStateException("Internal Error Call at EBHomeImpl._find()");
        } else {
             return __cmpFinderInvoke(method,args,context);
         }
    }

    /**
     *<p>
     * Find via the persistence manager, or by invoking the bean's finder under TXOTS.
     *</p>
     *
     * @param  method  java.lang.reflect.Method
     * @param  args  java.lang.Object[]
     * @param  context  EntityContextImpl
     * @exception  FinderException  if there is some failure.
     * @exception  RemoteException  if there is some failure.
     */
    protected final Enumeration __findEnumeration(Method method,
                            Object[] args,
                            EntityContextImpl context)
        throws  FinderException, RemoteException {

        // Same routing as __find. The TXOTS result is cast to Enumeration, so a bean finder
        // returning any other type fails with ClassCastException.
        if (!EJBean.TXOTS) {
            if (pMgr != null) {
                return pMgr.findEnumeration(method, args);
            }
            throw new IllegalStateException("Internal Error Call at EBHomeImpl.__findEnumeration()");
        } else {
             return (Enumeration) __cmpFinderInvoke(method,args,context);
         }
    }

    /**
     *<p>
     * Find via the persistence manager, or by invoking the bean's finder under TXOTS.
     *</p>
     *
     * @param  method  java.lang.reflect.Method
     * @param  args  java.lang.Object[]
     * @param  context  EntityContextImpl
     * @exception  FinderException  if there is some failure.
     * @exception  RemoteException  if there is some failure.
     */
    protected final Collection __findCollection(Method method,
                            Object[] args,
                            EntityContextImpl context)
        throws  FinderException, RemoteException {

        // Same routing as __find, with the TXOTS result cast to Collection.
        if (!EJBean.TXOTS) {
            if (pMgr != null) {
                return pMgr.findCollection(method, args);
            }
            throw new IllegalStateException("Internal Error Call at EBHomeImpl.__findCollection()");
        } else {
             return (Collection) __cmpFinderInvoke(method,args,context);
         }
    }

    /**
     *<p>
     * Invoke the entity bean's ejbFind method matching the given finder.
     *</p>
     */
    protected final Object __cmpFinderInvoke(Method method,
                                                Object[] args,
                                                EntityContextImpl context)
        throws FinderException, RemoteException {

        Method finder = null;
        Object result = null;
        try {
            // The finder runs on the bean instance held by the context, so the context must
            // already carry an instance.
            Object entity = context.getInstance();
            StringBuffer sb = new StringBuffer(method.getName());
            // Only home names starting with find are accepted. The IllegalStateException thrown
            // here is caught by the outer handler and replaced by its generic internal-error
            // IllegalStateException.
            if (!method.getName().startsWith("find"))
                throw new IllegalStateException("Internal Error at EBHomeImpl.__cmpFinderInvoke. "
                        + ": Called method is not a finder");
            // Replacing the first character maps the home name to the bean name: findByName
            // becomes ejbFindByName.
            sb.replace(0, 1, "ejbF");
            try {
                // getMethod finds only public methods, including inherited ones, and needs exactly
                // the parameter types declared on the home method.
                finder = entity.getClass().getMethod(sb.toString(), 
                            method.getParameterTypes());
            } catch(NoSuchMethodException nsme) {
                ExceptionLog.putCatchTrace("NoSuchMethodException",nsme,
                    "com.elbelio.software.ejb.server.EBHomeImpl." +
                    "__cmpFinderInvoke",
                    "com/elbelio/software/ejb/server/EBHomeImpl.java",
                    843);
                LogOutput.maintenanceLogError("KDJE24517-E",
                    new String[] { nsme.toString() });
                // Second lookup for findByPrimaryKey only, using the runtime class of the key
                // argument as the single parameter type. If this lookup also fails, its
                // NoSuchMethodException escapes to the outer catch.
                if (finder == null && method.getName().equals("findByPrimaryKey")) {
                    // Look up ejbFindByPrimaryKey() by the runtime class of the primary key (args[0])
                    finder = entity.getClass().getMethod(sb.toString(), 
                                new Class[]{args[0].getClass()});
                }
            }
            // A reflective call: anything the bean throws arrives wrapped in
            // InvocationTargetException.
            result = finder.invoke(entity, args);
            return result;

        } catch (Throwable e) {
            // Every failure is logged before being turned into the exception the caller sees.
            ExceptionLog.putCatchTrace("Throwable",e,
                "com.elbelio.software.ejb.server.EBHomeImpl." +
                "__cmpFinderInvoke",
                "com/elbelio/software/ejb/server/EBHomeImpl.java",
                857);
            LogOutput.maintenanceLogError("KDJE24518-E",
                new String[] { e.toString() });
            // Removing the wrapper lets the bean's own FinderException or RemoteException reach
            // the caller unchanged.
            if (e instanceof InvocationTargetException) {
                e = ((InvocationTargetException)e).getCause();
            }
            // NoSuchObjectException is a RemoteException subclass, so it is tested first to turn
            // it into an internal error instead of passing it on. Every other unlisted Throwable,
            // including RuntimeExceptions and Errors, ends as the generic IllegalStateException.
            if (e instanceof NoSuchMethodException) {
                throw new IllegalStateException("Internal Error : NoSuchMethod : "
                            + method.getName() + " was called at EBHomeImpl.__cmpFinderInvoke");
            } else if (e instanceof NoSuchObjectException) {
                throw new IllegalStateException("Internal Error : NoSuchObject exception at EBHomeImpl.__cmpFinderInvoke. ");
            } else if (e instanceof FinderException) {
                throw (FinderException)e;
            } else if (e instanceof RemoteException) {
                throw (RemoteException)e;
            }
            throw new IllegalStateException("Internal Error at EBHomeImpl.__cmpFinderInvoke.");
        }
    }

    public CprfTime __traceFindEnter(String clName, String methodName) {
        // With profiling off, nothing is written and null is returned. The exit and exception
        // methods return early on the same flag.
        if(!CprfWrapper.PRF_ENABLED)  {
            return null;
        }
        // The returned CprfTime is the enter time that callers hand back to the exit or exception
        // trace.
        return CprfWrapper.putTraceEnter((short) FindEnt_ID,clName,methodName);
    }

    public void __traceFindExit(String clName, String methodName, CprfTime enterTime) {
        if(!CprfWrapper.PRF_ENABLED)  {
            return;
        }
        // Closes the event opened by the enter trace, using the enter time it returned.
        CprfWrapper.putTraceExit((short) FindExi_ID,enterTime,clName,methodName);
    }

    public void __traceFindThrowable(String clName, String methodName, CprfTime enterTime, Throwable th) {
        if(!CprfWrapper.PRF_ENABLED)  {
            return;
        } 
        try { 
            // The exception trace passes 0 and the throwable along with the enter time.
            CprfWrapper.putTraceException((short) FindThr_ID,enterTime,clName,
                                          methodName,0,th); 
        } catch (Throwable e) {
            // A failure to write the trace is logged instead of thrown. The ID is shown as 0x
            // followed by the last four characters of Integer.toHexString; for example, a hex
            // string 1a2b3 would be shown as 0xa2b3.
            String errStr = Integer.toHexString(FindThr_ID);
            errStr = "0x" + errStr.substring(errStr.length() - 4, errStr.length());
            LogOutput.maintenanceLogError("KDJE24910-E",
                new String[] {errStr, clName, methodName, e.toString()});
        }
    }

    public CprfTime __traceFindEnumerationEnter(String clName, String methodName) {
        // Enter trace for Enumeration finders, gated by the same flag as the single-object
        // variant.
        if(!CprfWrapper.PRF_ENABLED)  {
            return null;
        }
        return CprfWrapper.putTraceEnter((short) FindEnumerationEnt_ID,clName,methodName);
    }

    public void __traceFindEnumerationExit(String clName, String methodName, CprfTime enterTime) {
        if(!CprfWrapper.PRF_ENABLED)  {
            return;
        }
        // Exit trace for Enumeration finders.
        CprfWrapper.putTraceExit((short) FindEnumerationExi_ID,enterTime,clName,methodName);
    }

    public void __traceFindEnumerationThrowable(String clName, String methodName, CprfTime enterTime, Throwable th) {
        if(!CprfWrapper.PRF_ENABLED)  {
            return;
        } 
        // A failed exception trace is reported through the same maintenance error as the
        // single-object variant.
        try { 
            CprfWrapper.putTraceException((short) FindEnumerationThr_ID,enterTime,clName,
                                          methodName,0,th); 
        } catch (Throwable e) {
            String errStr = Integer.toHexString(FindThr_ID);
            errStr = "0x" + errStr.substring(errStr.length() - 4, errStr.length());
            LogOutput.maintenanceLogError("KDJE24910-E",
                new String[] {errStr, clName, methodName, e.toString()});
        }
    }

    public CprfTime __traceFindCollectionEnter(String clName, String methodName) {
        // Enter trace for Collection finders.
        if(!CprfWrapper.PRF_ENABLED)  {
            return null;
        }
        return CprfWrapper.putTraceEnter((short) FindCollectionEnt_ID,clName,methodName);
    }

    public void __traceFindCollectionExit(String clName, String methodName, CprfTime enterTime) {
        if(!CprfWrapper.PRF_ENABLED)  {
            return;
        }
        // Exit trace for Collection finders.
        CprfWrapper.putTraceExit((short) FindCollectionExi_ID,enterTime,clName,methodName);
    }

    public void __traceFindCollectionThrowable(String clName, String methodName, CprfTime enterTime, Throwable th) {
        if(!CprfWrapper.PRF_ENABLED)  {
            return;
        } 
        try { 
            // A failed exception trace is reported through the same maintenance error as the other
            // finder variants.
            CprfWrapper.putTraceException((short) FindCollectionThr_ID,enterTime,clName,
                                          methodName,0,th); 
        } catch (Throwable e) {
            String errStr = Integer.toHexString(FindThr_ID);
            errStr = "0x" + errStr.substring(errStr.length() - 4, errStr.length());
            LogOutput.maintenanceLogError("KDJE24910-E",
                new String[] {errStr, clName, methodName, e.toString()});
        }
    }

    public CprfTime __traceEjbPostCreateEnter(String clName, String methodName) {
        // Post-create tracing also needs CprfWrapper.isLevelC(26) to hold, so it can be off while
        // finder tracing is on. Both checks are repeated in the exit and exception methods.
        if(!CprfWrapper.PRF_ENABLED || !CprfWrapper.isLevelC(26))  {
            return null;
        }
        return CprfWrapper.putTraceEnter((short) EjbPostCreateEnt_ID,clName,methodName);
    }

    public void __traceEjbPostCreateExit(String clName, String methodName, CprfTime enterTime) {
        if(!CprfWrapper.PRF_ENABLED || !CprfWrapper.isLevelC(26))  {
            return;
        }
        // Exit trace for ejbPostCreate, gated by the same two checks as the enter trace.
        CprfWrapper.putTraceExit((short) EjbPostCreateExi_ID,enterTime,clName,methodName);
   }

    public void __traceEjbPostCreateThrowable(String clName, String methodName, CprfTime enterTime, Throwable th) {
        if(!CprfWrapper.PRF_ENABLED || !CprfWrapper.isLevelC(26))  {
            return;
        } 
        try { 
            // The exception trace for ejbPostCreate passes 0 and the throwable, as the finder
            // variants do.
            CprfWrapper.putTraceException((short) EjbPostCreateThr_ID,enterTime,clName,
                                          methodName,0,th); 
        } catch (Throwable e) {
            // Formats this method's own exception ID the same way as the finder exception traces
            // before logging the failure.
            String errStr = Integer.toHexString(EjbPostCreateThr_ID);
            errStr = "0x" + errStr.substring(errStr.length() - 4, errStr.length());
            LogOutput.maintenanceLogError("KDJE24910-E",
                new String[] {errStr, clName, methodName, e.toString()});
        }
    }

}
