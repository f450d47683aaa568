/*
 * Implements the remote, non-local EJB home behaviour shared by generated home classes. It covers
 * removing a bean by handle or primary key, lazily building and caching the EJBMetaData and
 * HomeHandle, pass-by-value and remote-invocation checks, and performance trace hooks. Every
 * public operation first writes guarded information logs, then brackets its real work with the
 * base bean's method monitor (startMethod before, endMethod after), including failure paths. Two
 * static ThreadModifier instances are shared by all homes; the constructor creates them and
 * __unsetBindPolicy clears their rebind policy. Operations that need an ORB refuse to run when
 * CORBAUtil reports no-ORB mode.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.corba.CORBAUtil;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.jndi.JNDIObjectManager;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.rmi.CORBA.OrbHandle;
import com.elbelio.software.ejb.rmi.ThreadModifier;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.OBJECT_NOT_EXIST;

/**
 * Left abstract because getEJBMetaData must come from a subclass, which can delegate to the entity
 * or session helper below.
 */
public abstract class BHomeImpl extends HomeImpl implements EJBHome
{
    /**
     * Cached HomeHandle, null until the first successful getHomeHandle call and then returned on
     * every later call.
     */
    private HomeHandle hmHndl;
    /**
     * Cached EJBMetaData, null until __getBaseEJBMetaData first builds it; entity and session
     * helpers share this single slot.
     */
    private EJBMetaData mddt;
    /**
     * The trace methods below pass literal values equal to these constants. The exit and throwable
     * ids of each pair are equal, so exit and exception records share one id; for example
     * CreateExi_ID and CreateThr_ID are both 33794.
     */
    private static final int CreateEnt_ID = 33793;
    private static final int CreateExi_ID = 33794;
    private static final int CreateThr_ID = 33794;
    private static final int EjbCreateEnt_ID = 33803;
    private static final int EjbCreateExi_ID = 33804;
    private static final int EjbCreateThr_ID = 33804;
    private static final int HomeEnt_ID = 33793;
    private static final int HomeExi_ID = 33794;
    private static final int HomeThr_ID = 33794;
    private static final int EjbHomeEnt_ID = 33875;
    private static final int EjbHomeExi_ID = 33876;
    private static final int EjbHomeThr_ID = 33876;
    /**
     * ThreadModifier for the ORB from JNDIObjectManager. It is static, so one instance serves
     * every home in the class loader, and it stays null unless getOrbInstance creates it.
     */
    private static ThreadModifier threadModifier;
    /**
     * ThreadModifier for the server ORB from OrbHandle, created and cleared alongside
     * threadModifier.
     */
    private static ThreadModifier threadModifierSv;
    /**
     * Read once in the static block from the system property, so changing the property at run time
     * has no effect on __logCopy.
     */
    private static final boolean passByValueDebug;
    /**
     * Rebind policy setting copied at class load; null or empty disables creation of both
     * ThreadModifiers.
     */
    private static final String REBNDPLY;

    /**
     * Both caches start empty. getOrbInstance runs on every construction but only creates the
     * static modifiers the first time they are missing.
     */
    public BHomeImpl() throws RemoteException
    {
        this.hmHndl = null;
        this.mddt = null;
        this.getOrbInstance();
    }

    /**
     * Always false: this home serves remote clients, unlike a local home.
     */
    protected final boolean __isLocal()
    {
        return false;
    }

    protected final void __mapAndThrowRemoteException(final String s, final Throwable t) throws RemoteException
    {
        ExceptionMapper.mapAndThrowRemoteException(s, t);
    }

    /**
     * Arguments and results are copied unless the bean is configured for pass-by-reference;
     * __logCopy reports each such copy when debugging is on.
     */
    protected final boolean __isByValue()
    {
        return !this.__getEJBean().isPassByReference();
    }

    /**
     * True when the calling thread has no managed context, that is, when the call did not arrive
     * from inside a container-managed invocation on this thread.
     */
    protected final boolean __isRemoteInv()
    {
        return null == EJBThreadLocal.getManagedContext();
    }

    /**
     * Removes the object behind a handle. A null handle is only logged and returns without error.
     * A no-ORB container rejects the call with RemoteException before the monitor is started, so
     * no endMethod is owed.
     */
    protected final void __destroyByHandle(final Handle handle) throws RemoteException, RemoveException
    {
        final EJBean baseBean = this.__getBaseBean();
        if (LogUtils.logInformationEnabled()) {
            try {
                final String homeInterfaceClassName = Util.getHomeInterfaceClassName(baseBean);
                String s = "Client call " + homeInterfaceClassName + ".remove(javax.ejb.Handle)." + "[Internal/Direct]";
                if (LogUtils.logDebugEnabled()) {
                    s = s + ":EnterpriseBeanType=" + Util.getEnterpriseBeanType(baseBean) + ",EJBHomeImplClassName=" + homeInterfaceClassName + "HomeImpl" + ",EJBHome=" + this.toString() + ",Handle=" + ((null == handle) ? "null" : handle.toString());
                }
                LogUtils.logInformation(this, "KDJE23083-I", s);
            }
            catch (Throwable t) {
                LogUtils.logLoggingError(this, "KDJE23083-I", t);
            }
        }
        // The check runs after the information log, so the client call is recorded even when it is
        // refused.
        if (CORBAUtil.isNoORBMode()) {
            throw new RemoteException("remove(Handle) is not supported.");
        }
        if (null != handle) {
            // From here on, the finally block guarantees endMethod, whether getEJBObject or remove
            // succeeds or throws.
            baseBean.getMethodMonitor().startMethod();
            try {
                final EJBObject eJBObject = handle.getEJBObject();
                if (LogUtils.logInformationEnabled()) {
                    try {
                        String s2 = "Container remove EJBObject associated to Handle." + "[Internal/Direct]";
                        if (LogUtils.logDebugEnabled()) {
                            s2 = s2 + ":Handle=" + ((null == handle) ? "null" : handle.toString()) + ",RemoteInstance=" + ((null == eJBObject) ? "null" : eJBObject.toString());
                        }
                        LogUtils.logInformation(this, "KDJE23084-I", s2);
                    }
                    catch (Throwable t2) {
                        LogUtils.logLoggingError(this, "KDJE23084-I", t2);
                    }
                }
                // A handle that resolves to no object is reported as the unchecked CORBA
                // OBJECT_NOT_EXIST, not as a RemoveException.
                if (null == eJBObject) {
                    throw new OBJECT_NOT_EXIST();
                }
                eJBObject.remove();
                if (LogUtils.logInformationEnabled()) {
                    try {
                        String s3 = "Container removed EJBObject associated to Handle." + "[Internal/Direct]";
                        if (LogUtils.logDebugEnabled()) {
                            s3 = s3 + ":Handle=" + handle.toString();
                        }
                        LogUtils.logInformation(this, "KDJE23085-I", s3);
                    }
                    catch (Throwable t3) {
                        LogUtils.logLoggingError(this, "KDJE23085-I", t3);
                    }
                }
            }
            finally {
                // The bean is fetched again here rather than reusing the local baseBean; both come
                // from __getBaseBean.
                this.__getBaseBean().getMethodMonitor().endMethod();
            }
        }
    }

    /**
     * Removes an entity by primary key: it finds the EJBObject through the subclass's
     * findByPrimaryKey, then calls remove on it. Session beans get RemoveException, any other bean
     * type gets RemoteException, and every path ends the method monitor it started.
     */
    protected final void __destroyByPrimaryKey(final Object o) throws RemoteException, RemoveException {
        final EJBean baseBean = this.__getBaseBean();
        if (LogUtils.logInformationEnabled()) {
            try {
                final String homeInterfaceClassName = Util.getHomeInterfaceClassName(baseBean);
                String s = "Client call " + homeInterfaceClassName + ".remove(java.lang.Object)." + "[Internal/Direct]";
                if (LogUtils.logDebugEnabled()) {
                    s = s + ":EnterpriseBeanType=" + Util.getEnterpriseBeanType(baseBean) + ",EJBHomeImplClassName=" + homeInterfaceClassName + "HomeImpl" + ",EJBHome=" + this.toString() + ",PrimaryKey=" + ((null == o) ? "null" : o.toString());
                }
                LogUtils.logInformation(this, "KDJE23063-I", s);
            }
            catch (Throwable t) {
                LogUtils.logLoggingError(this, "KDJE23063-I", t);
            }
        }
        // The monitor starts before the type check, so the session and unknown-type branches must
        // each call endMethod themselves before throwing.
        baseBean.getMethodMonitor().startMethod();
        if (baseBean instanceof StatelessSessionEJBean || baseBean instanceof StatefulSessionEJBean) {
            baseBean.getMethodMonitor().endMethod();
            if (LogUtils.logErrorEnabled()) {
                try {
                    final String homeInterfaceClassName2 = Util.getHomeInterfaceClassName(baseBean);
                    LogUtils.logError(this, "KDJE23066-E", "Container throw RemoveException in " + homeInterfaceClassName2 + ".remove(java.lang.Object)." + "[Internal/Direct]" + "Enterprise Bean Type is " + Util.getEnterpriseBeanType(baseBean) + ".");
                }
                catch (Throwable t2) {
                    LogUtils.logLoggingError(this, "KDJE23066-E", t2);
                }
            }
            throw new RemoveException("Cannot refer to a session object by primary key.");
        }
        // Only this branch uses try/finally. The finally ends the monitor, and the return then
        // skips the invalid-type tail.
        if (baseBean instanceof EntityEJBean) {
            try {
                // The primary key class is loaded through the application class loader, so the
                // findByPrimaryKey overload is matched by its declared parameter type, not by the
                // runtime class of o.
                final String primaryKeyClassName = ((EjbEntityDescriptor)baseBean.getEjbDescriptor()).getPrimaryKeyClassName();
                final ClassLoader classLoader = baseBean.getContainer().getApplicationClassLoader();
                // The finder is called reflectively, so anything it throws reaches this method
                // wrapped in InvocationTargetException and is handled by the generic Exception
                // branch below. Likewise NoSuchMethodException, ClassNotFoundException, or a
                // ClassCastException from narrow all become "Could not find the object"
                // RemoteExceptions.
                final EJBObject eJBObject = (EJBObject)PortableRemoteObject.narrow(this.getClass().getMethod("findByPrimaryKey", Class.forName(primaryKeyClassName, true, classLoader)).invoke(this, o), EJBObject.class);
                if (LogUtils.logInformationEnabled()) {
                    try {
                        String s2 = "Container remove EJBObject associated to Primary Key." + "[Internal/Direct]";
                        if (LogUtils.logDebugEnabled()) {
                            s2 = s2 + ":PrimaryKey=" + ((null == o) ? "null" : o.toString()) + ",RemoteInstance=" + ((null == eJBObject) ? "null" : eJBObject.toString());
                        }
                        LogUtils.logInformation(this, "KDJE23064-I", s2);
                    }
                    catch (Throwable t3) {
                        LogUtils.logLoggingError(this, "KDJE23064-I", t3);
                    }
                }
                // A null result from the finder fails here with NullPointerException, which also
                // ends up as the generic not-found RemoteException.
                eJBObject.remove();
                if (LogUtils.logInformationEnabled()) {
                    try {
                        String s3 = "Container removed EJBObject associated to Primary Key." + "[Internal/Direct]";
                        if (LogUtils.logDebugEnabled()) {
                            s3 = s3 + ":PrimaryKey=" + ((null == o) ? "null" : o.toString());
                        }
                        LogUtils.logInformation(this, "KDJE23065-I", s3);
                    }
                    catch (Throwable t4) {
                        LogUtils.logLoggingError(this, "KDJE23065-I", t4);
                    }
                }
            }
            catch (RemoteException ex) {
                ExceptionLog.putCatchTrace("RemoteException", ex, "com.elbelio.software.ejb.server.BHomeImpl.__destroyByPrimaryKey", "com/elbelio/software/ejb/server/BHomeImpl.java", 283);
                if (LogUtils.logErrorEnabled()) {
                    try {
                        final String homeInterfaceClassName3 = Util.getHomeInterfaceClassName(baseBean);
                        LogUtils.logError(this, "KDJE23067-E", "Container caught RemoteException in " + homeInterfaceClassName3 + ".remove(java.lang.Object)." + "[Internal/Direct]" + "Container failed findByPrimaryKey invocation." + ":PrimaryKey=" + ((null == o) ? "null" : o.toString()) + ",Exception=" + ex.toString());
                    }
                    catch (Throwable t5) {
                        LogUtils.logLoggingError(this, "KDJE23067-E", t5);
                    }
                }
                throw ex;
            }
            catch (RemoveException ex2) {
                ExceptionLog.putCatchTrace("RemoveException", ex2, "com.elbelio.software.ejb.server.BHomeImpl.__destroyByPrimaryKey", "com/elbelio/software/ejb/server/BHomeImpl.java", 306);
                if (LogUtils.logErrorEnabled()) {
                    try {
                        final String homeInterfaceClassName4 = Util.getHomeInterfaceClassName(baseBean);
                        LogUtils.logError(this, "KDJE23068-E", "Container caught RemoveException in " + homeInterfaceClassName4 + ".remove(java.lang.Object)." + "[Internal/Direct]" + "Container or Bean Provider failed EJBObject remove." + ":PrimaryKey=" + ((null == o) ? "null" : o.toString()) + ",Exception=" + ex2.toString());
                    }
                    catch (Throwable t6) {
                        LogUtils.logLoggingError(this, "KDJE23068-E", t6);
                    }
                }
                throw ex2;
            }
            catch (Exception ex3) {
                ExceptionLog.putCatchTrace("Exception", ex3, "com.elbelio.software.ejb.server.BHomeImpl.__destroyByPrimaryKey", "com/elbelio/software/ejb/server/BHomeImpl.java", 329);
                if (LogUtils.logErrorEnabled()) {
                    try {
                        final String homeInterfaceClassName5 = Util.getHomeInterfaceClassName(baseBean);
                        LogUtils.logError(this, "KDJE23069-E", "Container caught Exception in " + homeInterfaceClassName5 + ".remove(java.lang.Object)." + "[Internal/Direct]" + ":PrimaryKey=" + ((null == o) ? "null" : o.toString()) + ",Exception=" + ex3.toString());
                    }
                    catch (Throwable t7) {
                        LogUtils.logLoggingError(this, "KDJE23069-E", t7);
                    }
                }
                throw new RemoteException("Could not find the object with the specified primary key.");
            }
            finally {
                baseBean.getMethodMonitor().endMethod();
            }
            return;
        }
        // Reached only for bean types that are neither session nor entity.
        baseBean.getMethodMonitor().endMethod();
        throw new RemoteException("Invalid bean type.");
    }

    public abstract EJBMetaData getEJBMetaData() throws RemoteException;

    /**
     * Entity metadata: both flags false, and the descriptor supplies a primary key class.
     */
    protected final EJBMetaData __getEntityEJBMetaData() throws RemoteException {
        return this.__getBaseEJBMetaData(false, false);
    }

    /**
     * Session metadata: the caller's flag is passed as b and the second flag is fixed at true.
     */
    protected final EJBMetaData __getSessionEJBMetaData(final boolean b) throws RemoteException {
        return this.__getBaseEJBMetaData(b, true);
    }

    /**
     * Returns the cached metadata if present. Otherwise it loads the home and remote interface
     * classes (plus the primary key class for entity descriptors) from the bean's class loader,
     * narrows the home stub, and caches a new MetaDataImpl. The first successful call decides the
     * flags, so later calls with other flag values get the cached object.
     */
    private final EJBMetaData __getBaseEJBMetaData(final boolean b, final boolean b2) throws RemoteException {
        final EJBean baseBean = this.__getBaseBean();
        if (LogUtils.logInformationEnabled()) {
            try {
                final String homeInterfaceClassName = Util.getHomeInterfaceClassName(baseBean);
                String s = "Client call " + homeInterfaceClassName + ".getEJBMetaData().";
                if (LogUtils.logDebugEnabled()) {
                    s = s + ":EnterpriseBeanType=" + Util.getEnterpriseBeanType(baseBean) + ",EJBHomeImplClassName=" + homeInterfaceClassName + "HomeImpl" + ",EJBHome=" + this.toString();
                }
                LogUtils.logInformation(this, "KDJE23100-I", s);
            }
            catch (Throwable t) {
                LogUtils.logLoggingError(this, "KDJE23100-I", t);
            }
        }
        // The cached path returns before startMethod, so it neither starts nor ends the method
        // monitor.
        if (null != this.mddt) {
            if (LogUtils.logInformationEnabled()) {
                try {
                    String s2 = "Container return prenewed EJBMetaData.";
                    if (LogUtils.logDebugEnabled()) {
                        s2 = s2 + ":EJBMetaData=" + this.mddt.toString();
                    }
                    LogUtils.logInformation(this, "KDJE23102-I", s2);
                }
                catch (Throwable t2) {
                    LogUtils.logLoggingError(this, "KDJE23102-I", t2);
                }
            }
            return this.mddt;
        }
        baseBean.getMethodMonitor().startMethod();
        try {
            final EjbDescriptor ejbDescriptor = baseBean.getEjbDescriptor();
            final ClassLoader classLoader = baseBean.getClassLoader();
            // Any failure to load the home, remote or key class throws ClassNotFoundException into
            // the catch below, and mddt stays null so the next call retries.
            final Class<?> loadClass = classLoader.loadClass(ejbDescriptor.getHomeClassName());
            final Class<?> loadClass2 = classLoader.loadClass(ejbDescriptor.getRemoteClassName());
            Class<?> loadClass3 = null;
            // Session descriptors leave the key class null, since only EjbEntityDescriptor
            // supplies a primary key class name.
            if (ejbDescriptor instanceof EjbEntityDescriptor) {
                loadClass3 = classLoader.loadClass(((EjbEntityDescriptor)ejbDescriptor).getPrimaryKeyClassName());
            }
            // The stub comes from the bean's home adapter and is narrowed to EJBHome before it is
            // stored in the metadata.
            this.mddt = new MetaDataImpl((EJBHome)PortableRemoteObject.narrow(baseBean.getEjbHomeAdapter().toStub(this), EJBHome.class), loadClass, loadClass2, loadClass3, b2, b);
            if (LogUtils.logInformationEnabled()) {
                try {
                    String s3 = "Container return new EJBMetaData.";
                    if (LogUtils.logDebugEnabled()) {
                        s3 = s3 + ":EJBMetaData=" + ((null == this.mddt) ? "null" : this.mddt.toString());
                    }
                    LogUtils.logInformation(this, "KDJE23101-I", s3);
                }
                catch (Throwable t3) {
                    LogUtils.logLoggingError(this, "KDJE23101-I", t3);
                }
            }
            return this.mddt;
        }
        catch (Exception ex) {
            ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.server.BHomeImpl.__getBaseEJBMetaData", "com/elbelio/software/ejb/server/BHomeImpl.java", 464);
            if (LogUtils.logErrorEnabled()) {
                String s4 = null;
                try {
                    final String homeInterfaceClassName2 = Util.getHomeInterfaceClassName(baseBean);
                    String s5 = null;
                    if (ex instanceof NullPointerException) {
                        s4 = "KDJE23103-E";
                        s5 = "Container caught NullPointerException " + "in " + homeInterfaceClassName2 + ".getEJBMetaData()." + "Deployer failed J2EE Application deployment, " + "then there is no Enterprise Bean Controller or Deployment Descriptor." + ":Exception=" + ex.toString();
                    }
                    else if (ex instanceof ClassNotFoundException) {
                        s4 = "KDJE23104-E";
                        s5 = "Container caught ClassNotFoundException " + "in " + homeInterfaceClassName2 + ".getEJBMetaData()." + "There is no Home Interface, no Remote Interface or " + "no Primary Key Class in classpath." + ":Exception=" + ex.toString();
                    }
                    else if (ex instanceof RemoteException) {
                        s4 = "KDJE23105-E";
                        s5 = "Container caught RemoteException " + "in " + homeInterfaceClassName2 + ".getEJBMetaData()." + "Container failed EJBHome stubilization." + ":Exception=" + ex.toString();
                    }
                    else {
                        s4 = "KDJE23106-E";
                        s5 = "Container caught Exception " + "in " + homeInterfaceClassName2 + ".getEJBMetaData()." + ":Exception=" + ex.toString();
                    }
                    LogUtils.logError(this, s4, s5);
                }
                catch (Throwable t4) {
                    LogUtils.logLoggingError(this, s4, t4);
                }
            }
            // The cause is kept on the new RemoteException, unlike in __destroyByPrimaryKey.
            throw new RemoteException("Cannot create an EJBMetaData object for: " + ((null == baseBean) ? "" : baseBean.getBeanName()), ex);
        }
        finally {
            // Runs after a successful return and after the rethrow alike, balancing the
            // startMethod above.
            baseBean.getMethodMonitor().endMethod();
        }
    }

    /**
     * Returns a HomeHandle wrapping this home's stub, building it once and caching it in hmHndl.
     */
    public final HomeHandle getHomeHandle() throws RemoteException {
        final EJBean baseBean = this.__getBaseBean();
        if (LogUtils.logInformationEnabled()) {
            try {
                final String homeInterfaceClassName = Util.getHomeInterfaceClassName(baseBean);
                String s = "Client call " + homeInterfaceClassName + ".getHomeHandle().";
                if (LogUtils.logDebugEnabled()) {
                    s = s + ":EnterpriseBeanType=" + Util.getEnterpriseBeanType(baseBean) + ",EJBHomeImplClassName=" + homeInterfaceClassName + "HomeImpl" + ",EJBHome=" + this.toString();
                }
                LogUtils.logInformation(this, "KDJE23120-I", s);
            }
            catch (Throwable t) {
                LogUtils.logLoggingError(this, "KDJE23120-I", t);
            }
        }
        // The cache is checked before the no-ORB test, so a handle built earlier is still returned
        // later.
        if (null != this.hmHndl) {
            if (LogUtils.logInformationEnabled()) {
                try {
                    String s2 = "Container return prenewed HomeHandle.";
                    if (LogUtils.logDebugEnabled()) {
                        s2 = s2 + ":HomeHandle=" + this.hmHndl.toString();
                    }
                    LogUtils.logInformation(this, "KDJE23122-I", s2);
                }
                catch (Throwable t2) {
                    LogUtils.logLoggingError(this, "KDJE23122-I", t2);
                }
            }
            return this.hmHndl;
        }
        // Refused with the unchecked IllegalStateException, not RemoteException, so callers
        // catching only RemoteException will not see it.
        if (CORBAUtil.isNoORBMode()) {
            throw new IllegalStateException("HomeHandle is not supported.");
        }
        baseBean.getMethodMonitor().startMethod();
        try {
            // Unlike the metadata path, the stub is cast directly to EJBHome without
            // PortableRemoteObject.narrow, so a non-EJBHome stub fails with ClassCastException and
            // is wrapped below.
            this.hmHndl = new HomeHandleImpl((EJBHome)baseBean.getEjbHomeAdapter().toStub(this));
            if (LogUtils.logInformationEnabled()) {
                try {
                    String s3 = "Container return new HomeHandle.";
                    if (LogUtils.logDebugEnabled()) {
                        s3 = s3 + ":HomeHandle=" + ((null == this.hmHndl) ? "null" : this.hmHndl.toString());
                    }
                    LogUtils.logInformation(this, "KDJE23121-I", s3);
                }
                catch (Throwable t3) {
                    LogUtils.logLoggingError(this, "KDJE23121-I", t3);
                }
            }
            return this.hmHndl;
        }
        catch (Exception ex) {
            ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.server.BHomeImpl.getHomeHandle", "com/elbelio/software/ejb/server/BHomeImpl.java", 596);
            LogOutput.maintenanceLogError("KDJE24437-E", new String[] { ex.toString() });
            throw new RemoteException("Cannot access or instantiate the HomeHandle implementation", ex);
        }
        finally {
            baseBean.getMethodMonitor().endMethod();
        }
    }

    /**
     * Writes one line per copied value, tagged with the EJB name and HOME, only when the
     * passbyvalue debug property was true at class load.
     */
    public void __logCopy() {
        if (BHomeImpl.passByValueDebug) {
            SysMsgLog.println("[" + this.__getEJBean().getEjbDescriptor().getEjbName() + ":HOME]" + " A return or parameter value is copied.");
        }
    }

    /**
     * The Create and Home trace triplets depend only on PRF_ENABLED. Enter returns the CprfTime
     * that the caller must hand to the matching exit or throwable method, or null when tracing is
     * off.
     */
    public CprfTime __traceCreateEnter(final String s, final String s2) {
        if (CprfWrapper.PRF_ENABLED) {
            return CprfWrapper.putTraceEnter((short)33793, s, s2);
        }
        return null;
    }

    /**
     * When tracing is on, the CprfTime from __traceCreateEnter is passed straight through to
     * CprfWrapper.
     */
    public void __traceCreateExit(final String s, final String s2, final CprfTime cprfTime) {
        if (CprfWrapper.PRF_ENABLED) {
            CprfWrapper.putTraceExit((short)33794, cprfTime, s, s2);
        }
    }

    /**
     * A failure while writing the exception trace is swallowed and reported to the maintenance
     * log, so tracing never replaces the application's own Throwable.
     */
    public void __traceCreateThrowable(final String s, final String s2, final CprfTime cprfTime, final Throwable t) {
        if (CprfWrapper.PRF_ENABLED) {
            try {
                CprfWrapper.putTraceException((short)33794, cprfTime, s, s2, 0, t);
            }
            catch (Throwable t2) {
                // The id is shown as the last four hex digits: Integer.toHexString(33794) is
                // "8402", giving "0x8402". In the EjbCreate and EjbHome variants, 33804 gives
                // "0x840c" and 33876 gives "0x8454".
                final String hexString = Integer.toHexString(33794);
                final String string = "0x" + hexString.substring(hexString.length() - 4, hexString.length());
                LogOutput.maintenanceLogError("KDJE24910-E", new String[] { string, s, s2, t2.toString() });
            }
        }
    }

    /**
     * The EjbCreate triplet also requires trace level C for category 26, so it can be off while
     * the Create triplet is on.
     */
    public CprfTime __traceEjbCreateEnter(final String s, final String s2) {
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) {
            return CprfWrapper.putTraceEnter((short)33803, s, s2);
        }
        return null;
    }

    public void __traceEjbCreateExit(final String s, final String s2, final CprfTime cprfTime) {
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) {
            CprfWrapper.putTraceExit((short)33804, cprfTime, s, s2);
        }
    }

    public void __traceEjbCreateThrowable(final String s, final String s2, final CprfTime cprfTime, final Throwable t) {
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) {
            try {
                CprfWrapper.putTraceException((short)33804, cprfTime, s, s2, 0, t);
            }
            catch (Throwable t2) {
                final String hexString = Integer.toHexString(33804);
                final String string = "0x" + hexString.substring(hexString.length() - 4, hexString.length());
                LogOutput.maintenanceLogError("KDJE24910-E", new String[] { string, s, s2, t2.toString() });
            }
        }
    }

    public CprfTime __traceHomeEnter(final String s, final String s2) {
        if (CprfWrapper.PRF_ENABLED) {
            return CprfWrapper.putTraceEnter((short)33793, s, s2);
        }
        return null;
    }

    public void __traceHomeExit(final String s, final String s2, final CprfTime cprfTime) {
        if (CprfWrapper.PRF_ENABLED) {
            CprfWrapper.putTraceExit((short)33794, cprfTime, s, s2);
        }
    }

    public void __traceHomeThrowable(final String s, final String s2, final CprfTime cprfTime, final Throwable t) {
        if (CprfWrapper.PRF_ENABLED) {
            try {
                CprfWrapper.putTraceException((short)33794, cprfTime, s, s2, 0, t);
            }
            catch (Throwable t2) {
                final String hexString = Integer.toHexString(33794);
                final String string = "0x" + hexString.substring(hexString.length() - 4, hexString.length());
                LogOutput.maintenanceLogError("KDJE24910-E", new String[] { string, s, s2, t2.toString() });
            }
        }
    }

    /**
     * The EjbHome triplet requires trace level B for category 26 rather than C.
     */
    public CprfTime __traceEjbHomeEnter(final String s, final String s2) {
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(26)) {
            return CprfWrapper.putTraceEnter((short)33875, s, s2);
        }
        return null;
    }

    public void __traceEjbHomeExit(final String s, final String s2, final CprfTime cprfTime) {
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(26)) {
            CprfWrapper.putTraceExit((short)33876, cprfTime, s, s2);
        }
    }

    public void __traceEjbHomeThrowable(final String s, final String s2, final CprfTime cprfTime, final Throwable t) {
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(26)) {
            try {
                CprfWrapper.putTraceException((short)33876, cprfTime, s, s2, 0, t);
            }
            catch (Throwable t2) {
                final String hexString = Integer.toHexString(33876);
                final String string = "0x" + hexString.substring(hexString.length() - 4, hexString.length());
                LogOutput.maintenanceLogError("KDJE24910-E", new String[] { string, s, s2, t2.toString() });
            }
        }
    }

    /**
     * Clears the rebind policy on both shared modifiers. Either may be null when no rebind policy
     * was configured or the ORB-mode check prevented creation, so each is checked separately.
     */
    public void __unsetBindPolicy() {
        if (!CORBAUtil.isNoORBMode()) {
            if (BHomeImpl.threadModifier != null) {
                BHomeImpl.threadModifier.unsetRebindPolicy();
            }
            if (BHomeImpl.threadModifierSv != null) {
                BHomeImpl.threadModifierSv.unsetRebindPolicy();
            }
        }
    }

    /**
     * Creates each shared ThreadModifier only when a non-empty rebind policy is set and an ORB is
     * in use. Once set, a modifier is kept for the life of the class, so later homes reuse it.
     */
    private void getOrbInstance() {
        if (BHomeImpl.REBNDPLY != null && !BHomeImpl.REBNDPLY.equals("") && !CORBAUtil.isNoORBMode()) {
            if (BHomeImpl.threadModifier == null) {
                BHomeImpl.threadModifier = ThreadModifier.getInstance(JNDIObjectManager.getORB());
            }
            if (BHomeImpl.threadModifierSv == null) {
                BHomeImpl.threadModifierSv = ThreadModifier.getInstance(OrbHandle.getHandle().getOrb());
            }
        }
    }

    static {
        // Both modifiers start null; the first BHomeImpl constructor fills them through
        // getOrbInstance.
        BHomeImpl.threadModifier = null;
        BHomeImpl.threadModifierSv = null;
        // Boolean.getBoolean is true only when the system property exists and equals "true",
        // ignoring case.
        passByValueDebug = Boolean.getBoolean("ejbserver.container.passbyvalue.debug");
        REBNDPLY = EJBPropertyChecker.rebindpolicy;
    }
}
