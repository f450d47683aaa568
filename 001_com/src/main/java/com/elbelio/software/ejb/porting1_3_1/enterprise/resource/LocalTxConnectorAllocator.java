/*
 * Manages the pooled connections of a resource adapter for local transactions. It creates
 * ManagedConnections through the factory, hands out connection handles from them, and registers a
 * listener so that close and error events reach the pool manager. It later cleans up, matches and
 * destroys those connections. fillInResourceObjects reads the ManagedConnection that
 * createResource placed in the ResourceHandle, so a handle must be created before it is filled in.
 * A static, identity-keyed table maps each issued connection handle to its ResourceHandle; the
 * listener uses it to find which handle a close event belongs to. When a JVM-wide system property
 * turns on association mode, issued handles are also tracked as user connections and can be
 * attached to a delegate ResourceHandle's ManagedConnection. A timeout flag set by
 * transactionTimeout stops getSharedConnection from issuing further handles.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.elbelio.software.ejb.cm.spi.ExceptionEventListener;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.mbean.MBeanResourceAdapterRecorder;
import com.elbelio.software.ejb.support.enterprise.resource.mbean.PoolManagerMBean;
import com.elbelio.software.ejb.support.enterprise.resource.util.ConnectorLoggerImpl;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.sun.enterprise.PoolManager;
import com.sun.enterprise.Switch;
import com.sun.enterprise.resource.ClientSecurityInfo;
import com.sun.enterprise.resource.PoolingException;
import com.sun.enterprise.resource.ResourceAllocator;
import com.sun.enterprise.resource.ResourceHandle;
import com.sun.enterprise.resource.ResourceSpec;

import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.security.auth.Subject;

/**
 * ローカルトランザクション用の ConnectorAllocator　インタフェースの実装クラスです。
 */
public class LocalTxConnectorAllocator implements ResourceAllocator,ResourceAllocatorAssociation, ResourceAllocatorListenerRemover,
    NotSupportXAAllocator,ConnectorResourcePool{

    /*
     * 共通デバッグフラグ
     */
    private static final boolean debug = Boolean.getBoolean("ejbserver.jca.jca.debug") || Boolean.getBoolean("ejbserver.jca.LocalTxConnectorAllocator.debug");

    /**
     * Prefix placed in front of every trace and error message, so each log line names this class
     * and, for the inner classes, the inner class name after a dollar sign.
     */
    private static final String TERM_CLASS_NAME = "LocalTxConnectorAllocator";

    /**
     * Receives resourceClosed and resourceErrorOccurred calls from the listener; exceptionOccurred
     * casts it to PoolManagerImpl, so that path needs that concrete type.
     */
    private PoolManager poolMgr;
    /**
     * The adapter's factory; createResource, both matchConnection methods and validate all call
     * into it with the subject and request info held here.
     */
    private ManagedConnectionFactory mcf;
    /**
     * Identifies the pool: it selects the statistics recorder and supplies the resource id printed
     * in every error message.
     */
    private ResourceSpec spec;
    private Subject subject;
    /**
     * Passed to createManagedConnection, getConnection and matchManagedConnections;
     * setConnectionRequestInfo and setAllocatorData can replace it after construction, and later
     * calls then use the new value.
     */
    private ConnectionRequestInfo reqInfo;
    /**
     * Read only by supportsReauthentication.
     */
    private ConnectorDescriptor desc;
    /**
     * Passed into each new ResourceHandle and ConnectorXAResource, so both carry the caller's
     * security details.
     */
    private ClientSecurityInfo info;

    /**
     * Returned unchanged by shareableWithinComponent.
     */
    private boolean shareable;
    /**
     * displayName, applicationName and startMode together select the connector module container
     * whose logger createResource attaches to each new ManagedConnection; displayName also appears
     * in the warnings logged when attaching that logger fails.
     */
    private String displayName;
    private String applicationName;
    private int startMode;
    /**
     * Message of the PoolingException that getSharedConnection throws once the timeout flag is
     * set.
     */
    private static final String MESSAGE_TIMEOUT_ERROR = "Can not allocate new resource because transaction is not in the active state.";

    /**
     * Holds only the listener from the latest createResource call; each new call overwrites it.
     * removeConnectionEventListener removes whatever listener this field holds at the time from
     * the ManagedConnection it is given.
     */
    private ConnectionEventListener listener;

    /**
     * Read once when the class loads, with Boolean.getBoolean, so it is true only if the property
     * equals "true" ignoring case. It is shared by every instance and stays fixed for the life of
     * the JVM.
     */
    private static final boolean ASSOCIATION =
    Boolean.getBoolean("ejbserver.connectionpool.localtx.association.enabled");
    /**
     * ResourceHandles linked to this allocator in association mode; canCloseResourceHandle reports
     * false while it is non-empty. The synchronized wrapper makes single calls atomic, but
     * iteration still needs a lock on the set.
     */
    private Set associateResourceHandles = Collections.synchronizedSet(new HashSet());

    /**
     * Connection handles issued in association mode. Unlike the identity table below, this HashSet
     * compares handles by their own equals and hashCode; existsConnection and
     * canCloseResourceHandle test it for emptiness.
     */
    private Set userConnections = Collections.synchronizedSet(new HashSet());

    /**
     * The ResourceHandle whose ManagedConnection getSharedConnection associates new handles with
     * in association mode; it is null until setDelegateResourceHandle is called, and
     * connectionClosed resets it to null.
     */
    private ResourceHandle delegateRH = null;

    /*
     * トランザクションタイムアウトが発生したかどうか
     */
    private boolean timeoutOccurred = false;


    /**
     * Only stores its arguments, with no checks; validateMethod may be null, and hasValidateMethod
     * reports that case.
     */
    public LocalTxConnectorAllocator(PoolManager poolMgr,ManagedConnectionFactory mcf, ResourceSpec spec, Subject subject, ConnectionRequestInfo reqInfo,
        ClientSecurityInfo info,ConnectorDescriptor desc, boolean shareable,String displayName,String applicationName,int startMode, Method validateMethod) {
        this.poolMgr = poolMgr;
        this.mcf = mcf;
        this.spec = spec;
        this.subject = subject;
        this.reqInfo = reqInfo;
        this.info = info;
        this.desc = desc;
        this.shareable = shareable;
        this.displayName = displayName;
        this.applicationName = applicationName;
        this.startMode = startMode;
        // The field's own null initializer runs before this constructor body even though the field
        // is declared further down, so this assignment is the value that remains.
        this.validateMethod = validateMethod;

    }
    /*
     * コネクションハンドルを同一性で比較するためのキー
     */
    class Key {
        /**
         * The wrapped connection handle; only its identity counts for equality.
         */
        private Object obj;
        /**
         * Wraps without copying or checking; a null object is accepted here but fails as soon as
         * hashCode is called.
         */
        Key(Object object) {obj = object;}

        /**
         * Uses the handle's own hash so that Hashtable can find the bucket. A null handle makes
         * this throw NullPointerException, so getResourceHandle and addResourceHandle need a
         * non-null handle, while removeResourceHandle checks for null first.
         */
        public int hashCode() {
            return obj.hashCode();
        }

        /**
         * Compares by reference, not with equals. For example, two distinct handle objects whose
         * equals returns true still map to separate entries, and each one must be removed on its
         * own.
         */
        public boolean equals(Object o) {
            if (o instanceof Key) {
                return obj == ((Key) o).obj;
            }
            return false;
        }

    }

    /**
     * One instance is created per ManagedConnection in createResource and bound to that
     * connection's ResourceHandle; the connection calls it back on close, error and
     * local-transaction events.
     */
    class ConnectionListenerImpl implements ConnectionEventListener,
            ExceptionEventListener {
        /**
         * Shadows the outer delegateRH, so inside this class the name means the ResourceHandle
         * this listener was created for, not the association delegate.
         */
        private ResourceHandle delegateRH;
         /**
          * Stores the handle that later close and error events are charged against.
          */
         public ConnectionListenerImpl(ResourceHandle delegateRH) {
            this.delegateRH = delegateRH;
        }
        /**
         * Synchronized on this listener, so concurrent closes on one ManagedConnection are handled
         * one at a time. It finds the ResourceHandle from the static table and updates share
         * counts; in association mode it also updates user connections, then returns the handle to
         * the pool when nothing holds it any longer.
         */
        public synchronized void connectionClosed(ConnectionEvent evt) {
             try {
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information(
                            "KDJE28500-I",
                            new Object[]{
                                TERM_CLASS_NAME
                                        + "$ConnectionListenerImpl.connectionClosed(ConnectionEvent)"
                                        + " : " + "evt = " + evt});
                }
                /*
                 * ConnectionEventからConnectionHandleを取得する。
                 */
                Object conHandle = evt.getConnectionHandle();
                // Looks the handle up before removing it; rh is null if the handle was never
                // registered or was already closed.
                ResourceHandle rh = getResourceHandle(conHandle);
                // Removes the entry before the null check, so a second close of the same handle
                // finds nothing and returns at the next step without changing any counts.
                removeResourceHandle(conHandle);
                if (rh == null) {
                    return;
                }
                // Without association, the count is kept on this listener's own handle. Example:
                // fillInResourceObjects issues one handle, and two getSharedConnection calls raise
                // the count to 2. The closes then take the count from 2 to 1, then from 1 to 0,
                // and the third close, seeing 0, calls resourceClosed.
                if (!isAssociation()) {
                    if (delegateRH.getShareCount() == 0) {
                        poolMgr.resourceClosed(delegateRH);
                    } else {
                        delegateRH.decrementCount();
                    }
                } else {
                    // In association mode the count belongs to the handle that issued this
                    // connection handle, which may differ from this listener's handle; it is
                    // lowered only while positive, so it never goes below zero.
                    if (rh.getShareCount() != 0 ) {
                        rh.decrementCount();
                    }
                    // The allocator stored in the ResourceHandle owns the user-connection set the
                    // handle was added to, so the handle is removed there and not in this
                    // listener's outer allocator.
                    ResourceAllocator ra = rh.getResourceAllocator();
                    if (ra instanceof ResourceAllocatorAssociation) {
                        ResourceAllocatorAssociation raa = (ResourceAllocatorAssociation) ra;
                        raa.removeUserConnection(conHandle);
                        // The ResourceHandle is closed only when its allocator has no user
                        // connections left and the pool manager does not consider it shared;
                        // otherwise other handles still depend on it.
                        if (!raa.existsConnection() && !poolMgr.isSharedResourceHandle(rh)){
                            /*
                             * 渡されたResourceHandleとdelegateRHが同一の場合は関連付けを解除しない。
                             */
                            if ( !delegateRH.equals(rh) ) {
                                // Calls the outer allocator's method, so rh leaves the outer
                                // allocator's associate set, while the delegate link is cleared on
                                // rh's own allocator.
                                removeAssociateResourceHandle(rh);
                                raa.setDelegateResourceHandle(null);
                            }
                            // Reached whether or not the association was undone, so the handle is
                            // returned to the pool in both cases.
                            poolMgr.resourceClosed(rh);
                       }
                    }
                }
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information(
                            "KDJE28501-I",
                            new Object[]{
                                TERM_CLASS_NAME
                                        +
                                        "$ConnectionListenerImpl.connectionClosed(ConnectionEvent) : void"});
                }
            } catch (RuntimeException re) {
                // Every catch in this class follows the same pattern: record a trace, log an error
                // with the resource id, then rethrow the same object, so callers see the original
                // RuntimeException or Error unchanged.
                ExceptionLog
                        .putCatchTrace(
                                "RuntimeException",
                                re,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.ConnectionListenerImpl.connectionClosed",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                                181);
                if (LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE28552-E", new Object[]{TERM_CLASS_NAME,
                        String.valueOf(re), spec.getResourceId()});
                }
                 throw re;
            } catch (Error e) {
                // Errors are logged the same way and rethrown, so a failure inside the pool
                // manager is never swallowed here.
                ExceptionLog
                        .putCatchTrace(
                                "Error",
                                e,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.ConnectionListenerImpl.connectionClosed",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                                190);
                if (LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE28552-E", new Object[]{TERM_CLASS_NAME,
                        String.valueOf(e), spec.getResourceId()});
                }
                throw e;
            }
        }

        /**
         * Records an error statistic, detaches this listener from the failing ManagedConnection so
         * that it gets no further events from it, and then reports this listener's handle to the
         * pool manager as failed.
         */
        public synchronized void connectionErrorOccurred(ConnectionEvent evt) {
           try {
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information(
                            "KDJE28500-I",
                            new Object[]{
                                TERM_CLASS_NAME
                                        + "$ConnectionListenerImpl.connectionErrorOccurred(ConnectionEvent)"
                                        + " : " + "evt = " + evt});
                }

                // The pool manager from Switch must also implement PoolManagerMBean; if it does
                // not, the ClassCastException is caught below, logged and rethrown.
                PoolManagerMBean rcf = (PoolManagerMBean)Switch
                        .getSwitch().getPoolManager();
                // Statistics are recorded only when collection is turned on for this pool, and
                // this check is repeated before each recorder call in the class.
                if (rcf.getMBeanCollectStatistics(spec)) {
                    rcf
                            .getMBeanResourceRecorder(spec)
                            .recordConnectionErrorCount();
                }

                // The event source is expected to be the ManagedConnection that raised the event;
                // the listener is removed from that object, not from one looked up through the
                // handle.
                final ManagedConnection mc = (ManagedConnection) evt
                        .getSource();

                if (LogUtil.LOG_INFORMATION) {
                    String args = "ManagedConnection.removeConnectionEventListener(ConnectionEventListener)"
                            + " : "
                            + "listner = "
                            + this + " (at "
                            + TERM_CLASS_NAME
                            + "$ConnectionListenerImpl.connectionErrorOccurred"
                            + ")";
                    LogUtil.information("KDJE28502-I", new Object[]{args});
                }

                // doPrivileged runs the adapter call with this class's own permissions rather than
                // those of the callers on the stack; every call into adapter code in this class is
                // wrapped the same way.
                AccessController.doPrivileged(new PrivilegedAction() {
                    public Object run() {
                        // Detaching happens before the pool manager is notified, so events fired
                        // while the pool manager handles the error do not call back into this
                        // listener.
                        mc
                                .removeConnectionEventListener(ConnectionListenerImpl.this);
                        return null;
                    }
                });

                if (LogUtil.LOG_INFORMATION) {
                    String callee = "ManagedConnection"
                            + ".removeConnectionEventListener(ConnectionEventListener)";
                    String caller = "(at "
                            + TERM_CLASS_NAME
                            + "$ConnectionListenerImpl."
                            + "connectionErrorOccurred"
                            + ")";
                    LogUtil.information("KDJE28503-I",
                            new Object[]{callee + " : void " + caller});
                }

                /*
                 * ResourceHandleのエラーをPoolManagerに通知する
                 */
                poolMgr.resourceErrorOccurred(delegateRH);

                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information(
                            "KDJE28501-I",
                            new Object[]{
                                TERM_CLASS_NAME
                                        +
                                        "$ConnectionListenerImpl.connectionErrorOccurred(ConnectionEvent) : void"});
                }
            } catch (RuntimeException re) {
                // As in the other callbacks, the failure is logged and rethrown, and the pool
                // manager is not notified when the failure happened before that call.
                ExceptionLog
                        .putCatchTrace(
                                "RuntimeException",
                                re,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.ConnectionListenerImpl.connectionErrorOccurred",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                                263);
                if (LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE28554-E", new Object[]{TERM_CLASS_NAME,
                        String.valueOf(re), spec.getResourceId()});
                }
                 throw re;
            } catch (Error e) {
                ExceptionLog
                        .putCatchTrace(
                                "Error",
                                e,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.ConnectionListenerImpl.connectionErrorOccurred",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                                272);
                if (LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE28554-E", new Object[]{TERM_CLASS_NAME,
                        String.valueOf(e), spec.getResourceId()});
                }
                throw e;
            }
        }

        /**
         * Only traces the event; local transaction start changes no pool or handle state here.
         */
        public void localTransactionStarted(ConnectionEvent evt) {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information(
                        "KDJE28500-I",
                        new Object[]{
                            TERM_CLASS_NAME
                                    + "$ConnectionListenerImpl.localTransactionStarted(ConnectionEvent)"
                                    + " : " + "evt = " + evt});
            }
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information(
                        "KDJE28501-I",
                        new Object[]{
                            TERM_CLASS_NAME
                                    +
                                    "$ConnectionListenerImpl.localTransactionStarted(ConnectionEvent) : void"});
            }
        }

        /**
         * Only traces the commit; the handle's counts and pool state are left as they are.
         */
        public void localTransactionCommitted(ConnectionEvent evt) {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information(
                        "KDJE28500-I",
                        new Object[]{
                            TERM_CLASS_NAME
                                    + "$ConnectionListenerImpl.localTransactionCommitted(ConnectionEvent)"
                                    + " : " + "evt = " + evt});
            }

            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information(
                        "KDJE28501-I",
                        new Object[]{
                            TERM_CLASS_NAME
                                    +
                                    "$ConnectionListenerImpl.localTransactionCommitted(ConnectionEvent) : void"});
            }
        }

        /**
         * Only traces the rollback; no cleanup is triggered by it.
         */
        public void localTransactionRolledback(ConnectionEvent evt) {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information(
                        "KDJE28500-I",
                        new Object[]{
                            TERM_CLASS_NAME
                                    + "$ConnectionListenerImpl.localTransactionRolledback(ConnectionEvent)"
                                    + " : " + "evt = " + evt});
            }
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information(
                        "KDJE28501-I",
                        new Object[]{
                            TERM_CLASS_NAME
                                    +
                                    "$ConnectionListenerImpl.localTransactionRolledback(ConnectionEvent) : void"});
            }
        }

        /*
         * Connectorから例外の発生を通知する際に呼ばれる。
         */
        public synchronized void exceptionOccurred(Object connectionHandle) {
             // The handle passed in is used only for logging; the report to the pool manager
             // always names this listener's own ResourceHandle.
             try {
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information(
                            "KDJE28500-I",
                            new Object[]{
                                TERM_CLASS_NAME
                                        + "$ConnectionListenerImpl.exceptionOccurred(Object connectionHandle)"
                                        + " : " + "connectionHandle = "
                                        + connectionHandle});
                }

                // Casts without checking, so a pool manager of any other type raises
                // ClassCastException, which the catch below logs and rethrows.
                PoolManagerImpl pm = (PoolManagerImpl)poolMgr;
                pm.resourceExceptionOccurred(delegateRH);

                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information(
                            "KDJE28501-I",
                            new Object[]{
                                TERM_CLASS_NAME
                                        +
                                        "$ConnectionListenerImpl.exceptionOccurred(Object connectionHandle) : void"});
                }
            } catch (RuntimeException re) {
                // Same log-and-rethrow handling as the other callbacks, under this method's own
                // error message code.
                ExceptionLog
                        .putCatchTrace(
                                "RuntimeException",
                                re,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.ConnectionListenerImpl.exceptionOccurred",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                                377);
                if (LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE28618-E", new Object[]{TERM_CLASS_NAME,
                        String.valueOf(re), spec.getResourceId()});
                }
                 throw re;
            } catch (Error e) {
                ExceptionLog
                        .putCatchTrace(
                                "Error",
                                e,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.ConnectionListenerImpl.exceptionOccurred",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                                386);
                if (LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE28618-E", new Object[]{TERM_CLASS_NAME,
                        String.valueOf(e), spec.getResourceId()});
                }
                throw e;
            }
        }
    }
    /**
     * Creates a ManagedConnection with the held subject and request info and attaches the
     * connector module's logger when there is one. It then records statistics, wraps the
     * connection in a ResourceHandle owned by this allocator, and registers a new listener bound
     * to that handle. A ResourceException is converted to PoolingException; other failures are
     * rethrown as they are.
     */
    public ResourceHandle createResource() throws PoolingException {

        try {
            // The timing starts before the trace and the factory call, and ends after the second
            // trace, so the recorded duration includes both trace calls.
            long startTime = System.currentTimeMillis();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE28502-I",new Object[]{
                    "ManagedConnectionFactory"
                    + ".createManagedConnection(Subject, ConnectionRequestInfo)"
                    + " : " + "subject = " + subject+","+"reqInfo" +" = " + reqInfo
                    + " (at "
                    + TERM_CLASS_NAME
                    + "."
                    + "createResource"
                    + ")"});
            }
            ManagedConnection created = null;
            try{
                // createManagedConnection is the only checked call inside run, so any wrapped
                // exception is a ResourceException, and the cast below relies on that.
                created = (ManagedConnection)AccessController.doPrivileged(
                new PrivilegedExceptionAction(){
                    public Object run() throws ResourceException{
                       return mcf.createManagedConnection(subject,reqInfo);
                    }
                });
            }catch(PrivilegedActionException pae){
                // Unwraps so that the ResourceException catch below handles factory failures the
                // same as direct ones.
                throw (ResourceException)pae.getException();
            }
            // A final copy is needed because the anonymous listener action further down captures
            // it.
            final ManagedConnection mc = created;

            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE28503-I",new Object[]{
                    "ManagedConnectionFactory"
                    + ".createManagedConnection(Subject, ConnectionRequestInfo)"
                    + " : " + "mc" +" = " + mc
                    + " (at "
                    + TERM_CLASS_NAME
                    + "."
                    + "createResource"
                    + ")"});
            }

            long endTime = System.currentTimeMillis();

            /*
             * ResourceAdapter に対してsetLogWriter()を通じて、ログを出力するオブジェクトを渡す。
             */
            Logger logger = ((ResourceInstallerImpl) Switch.getSwitch()
                    .getResourceInstaller()).getConnectorModuleContainer(
                    displayName,applicationName,startMode).getLogger();

            ConnectorLoggerImpl ctx = null;
            // Without a logger, no log writer is set and creation continues normally.
            if (logger != null) {
                ctx = new ConnectorLoggerImpl(logger);
            }
            if (ctx != null) {
                try {
                    final PrintWriter w = ctx;
                    final ManagedConnection m = mc;
                    // Failures while setting the log writer are caught and logged, with a warning
                    // naming the display name, and the connection is still returned.
                    AccessController.doPrivileged(new SetLogWriterAction(m, w));

                } catch (PrivilegedActionException pe) {
                    ExceptionLog
                            .putCatchTrace(
                                    "PrivilegedActionException",
                                    pe,
                                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.createResource",
                                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                                    486);
                    if (LogUtil.LOG_ERROR) {
                        LogUtil.error("KDJE28556-E", new Object[]{TERM_CLASS_NAME,
                            String.valueOf(pe), displayName});
                    }
                    LogUtil.message("KDJE48502-W", new Object[]{displayName});
                }
            }

            // The statistics recorder is cast to MBeanResourceAdapterRecorder because only that
            // type has the creation-time and creation-count methods.
            PoolManagerMBean rcf = (PoolManagerMBean)Switch
                    .getSwitch().getPoolManager();
            if (rcf.getMBeanCollectStatistics(spec)) {
                MBeanResourceAdapterRecorder recorder = (MBeanResourceAdapterRecorder) rcf
                        .getMBeanResourceRecorder(spec);
                // The elapsed time is cut to int; for example, startTime 1000 and endTime 2250
                // record 1250 ms against endTime.
                recorder
                        .recordCreateConMethodTime(endTime, (int) (endTime - startTime), "CreateConnectionTime");
                recorder
                        .recordMConCreateCount();
            }

            // Passing this makes rh.getResourceAllocator() return this allocator, which
            // fillInResourceObjects, cleanup and getSharedConnection then rely on.
            ResourceHandle rh = new ResourceHandle(mc, spec, this, info);
            // Stored in the field before registration, so the privileged action below and
            // removeConnectionEventListener both see this listener.
            listener = new ConnectionListenerImpl(rh);
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE28502-I",new Object[]{
                    "ManagedConnection"
                    + ".addConnectionEventListener(ConnectionEventListener)"
                    + " : " + "listener" +" = " + listener
                    + " (at "
                    + TERM_CLASS_NAME
                    + "."
                    + "createResource"
                    + ")"});
            }


            // Registration comes last, after the handle exists, so no event can reach a listener
            // whose handle is not yet set.
            AccessController.doPrivileged(new PrivilegedAction() {
                public Object run() {
                    mc.addConnectionEventListener(listener);
                    return null;
                }
            });

            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE28503-I",new Object[]{
                    "ManagedConnection"
                    + ".addConnectionEventListener(ConnectionEventListener) : void"
                    + "  " + "(at " + TERM_CLASS_NAME + "."
                    + "createResource" + ")"});
                }

            return rh;
        } catch (ResourceException re) {
            // Factory failures are logged together with the adapter's linked exception, when one
            // exists, and then wrapped as PoolingException for the pool.
            ExceptionLog
                    .putCatchTrace(
                            "ResourceException",
                            re,
                            "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.createResource",
                            "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                            543);
            Throwable linkedEx = re.getLinkedException();
            String linkEx = null;
            if (linkedEx != null) {
                ExceptionLog
                        .putCatchTrace(
                                "Exception",
                                linkedEx,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.createResource",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                                547);
                linkEx = String.valueOf(linkedEx);
            }
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE28555-E", new Object[]{TERM_CLASS_NAME,
                    String.valueOf(re), spec.getResourceId(), linkEx});
            }
            throw new PoolingException(re);
        } catch (RuntimeException re) {
            ExceptionLog
                    .putCatchTrace(
                            "RuntimeException",
                            re,
                            "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.createResource",
                            "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                            558);
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE28556-E", new Object[]{TERM_CLASS_NAME,
                    String.valueOf(re), spec.getResourceId()});
            }
             throw re;
        } catch (Error e) {
            ExceptionLog
                    .putCatchTrace(
                            "Error",
                            e,
                            "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.createResource",
                            "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                            567);
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE28556-E", new Object[]{TERM_CLASS_NAME,
                    String.valueOf(e), spec.getResourceId()});
            }
            throw e;
        }
    }

    /**
     * Removes the listener held in the field, which is the one registered by the most recent
     * createResource, from the given handle's ManagedConnection.
     */
    public void removeConnectionEventListener(ResourceHandle resourceHandle) {
        try {
            final ManagedConnection mc = (ManagedConnection) resourceHandle
                    .getResource();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE28502-I",new Object[]{
                    "ManagedConnection"
                    + ".removeConnectionEventListener(ConnectionEventListener)"
                    + " : " + "listener" +" = " + listener
                    + " (at "
                    + TERM_CLASS_NAME
                    + "."
                    + "removeConnectionEventListener"
                    + ")"});
                }
            // Runs privileged like every other adapter call; nothing else in this method changes
            // state.
            AccessController.doPrivileged(new PrivilegedAction() {
                public Object run() {
                    mc
                            .removeConnectionEventListener(LocalTxConnectorAllocator.this.listener);
                    return null;
                }
            });
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE28503-I",new Object[]{
                    "ManagedConnection"
                    + ".removeConnectionEventListener(ConnectionEventListener) : void"
                    + "  " + "(at " + TERM_CLASS_NAME + "."
                    + "removeConnectionEventListener" + ")"});
                }
            return;
        } catch (RuntimeException re) {
            // Failures are logged and rethrown; the field is left as it is either way.
            ExceptionLog
                    .putCatchTrace(
                            "RuntimeException",
                            re,
                            "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.removeConnectionEventListener",
                            "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                            610);
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE28559-E", new Object[]{TERM_CLASS_NAME,
                    String.valueOf(re), spec.getResourceId()});
            }
             throw re;
        } catch (Error e) {
            ExceptionLog
                    .putCatchTrace(
                            "Error",
                            e,
                            "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.removeConnectionEventListener",
                            "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                            619);
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE28559-E", new Object[]{TERM_CLASS_NAME, String
                        .valueOf(e), spec.getResourceId()});
            }
            throw e;
        }
    }

    /**
     * Privileged action that gives a ManagedConnection its log writer; createResource runs it
     * through AccessController.
     */
    class SetLogWriterAction implements PrivilegedExceptionAction {
        ManagedConnection mc;
        PrintWriter writer;

        SetLogWriterAction(ManagedConnection mc, PrintWriter writer) {
            this.mc = mc;
            this.writer = writer;
        }


        /**
         * Never lets an exception out: a ResourceException, together with its linked exception, is
         * logged with a warning, and any other Throwable, Errors included, is logged the same way;
         * it always returns null.
         */
        public Object run() throws Exception {
            try {
                if (LogUtil.LOG_INFORMATION) {
                    String args = "ManagedConnection.setLogWriter(PrintWriter)"
                            + " : " + "writer = " + writer + " (at "
                            + TERM_CLASS_NAME + "$SetLogWriterAction."
                            + "run"
                            + ")";
                    LogUtil.information("KDJE28502-I", new Object[]{args});
                }
                // The only call that can fail here; everything else in the try only traces.
                mc.setLogWriter(writer);
                if (LogUtil.LOG_INFORMATION) {
                    String callee = "ManagedConnection.setLogWriter(PrintWriter)";
                    String caller = "(at " + TERM_CLASS_NAME
                            + "$SetLogWriterAction."
                            + "run" + ")";
                    LogUtil.information("KDJE28503-I",
                            new Object[]{callee + " : void  " + caller});
                }
            } catch (ResourceException re) {
                ExceptionLog
                        .putCatchTrace(
                                "ResourceException",
                                re,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.SetLogWriterAction.run",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                                679);
                // linkEx stays null when the adapter gave no linked exception, and the error
                // message then carries null in that slot.
                String linkEx = null;
                Throwable linkedEx = re.getLinkedException();
                if (linkedEx != null) {
                    ExceptionLog
                            .putCatchTrace(
                                    "Exception",
                                    linkedEx,
                                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.SetLogWriterAction.run",
                                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                                    683);
                    linkEx = String.valueOf(linkedEx);
                }
                if (LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE28557-E", new Object[]{
                        TERM_CLASS_NAME,
                        String.valueOf(re),
                        displayName,
                        linkEx});
                }
                LogUtil.message("KDJE48502-W", new Object[]{displayName});

            } catch (Throwable t) {
                /*
                 * ログ設定エラーでも処理は継続する。エラーログ出力のみ
                 */
                ExceptionLog
                        .putCatchTrace(
                                "Throwable",
                                t,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.SetLogWriterAction.run",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                                694);
                if (LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE28558-E", new Object[]{
                        TERM_CLASS_NAME,
                        String.valueOf(t),
                        displayName});
                }
                LogUtil.message("KDJE48502-W", new Object[]{displayName});
            }
            return null;
        }

    }

    /**
     * Gets a new connection handle from the handle's ManagedConnection and registers it in the
     * static table through the handle's allocator. In association mode it also adds the connection
     * handle to that allocator's user connections. It then stores the connection handle and a
     * ConnectorXAResource into the ResourceHandle. It requires the ResourceHandle to already carry
     * a ManagedConnection, as createResource produces.
     */
    public void fillInResourceObjects(ResourceHandle resourceHandle)
            throws PoolingException {
        try {
            final ManagedConnection mc = (ManagedConnection) resourceHandle
                    .getResource();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE28502-I",new Object[]{
                    "ManagedConnection"
                    + ".getConnection(Subject, ConnectionRequestInfo)"
                    + " : " + "subject = " + subject+","+"reqInfo" +" = " + reqInfo
                    + " (at "
                    + TERM_CLASS_NAME
                    + "."
                    + "fillInResourceObjects"
                    + ")"});
                }
            Object conHandle = null;
            try{
                // getConnection is the only checked call, so the unwrap below can cast to
                // ResourceException.
                conHandle = (Object)AccessController.doPrivileged(
                new PrivilegedExceptionAction(){
                    public Object run() throws ResourceException{
                       return mc.getConnection(subject,reqInfo);
                    }
                });
            }catch(PrivilegedActionException pae){
                throw (ResourceException)pae.getException();
            }

            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE28503-I",new Object[]{
                    "ManagedConnection"
                    + ".getConnection(Subject, ConnectionRequestInfo)"
                    + " : " + "con" +" = " + conHandle
                    + " (at "
                    + TERM_CLASS_NAME
                    + "."
                    + "fillInResourceObjects"
                    + ")"});
                }
            PoolManagerMBean pcm = (PoolManagerMBean)Switch.getSwitch()
                    .getPoolManager();
            if (pcm.getMBeanCollectStatistics(spec)) {
                ((MBeanResourceAdapterRecorder) pcm.getMBeanResourceRecorder(spec))
                        .recordConCreateCount();
            }
            // If the allocator does not implement ResourceAllocatorAssociation, no table entry is
            // made, and a later close event for this handle finds nothing and returns early.
            ResourceAllocator ra = resourceHandle.getResourceAllocator();
            if (ra instanceof ResourceAllocatorAssociation) {
                ResourceAllocatorAssociation raa = (ResourceAllocatorAssociation) ra;
                // Maps the new connection handle to this ResourceHandle so that connectionClosed
                // can find it by identity.
                raa.addResourceHandle(conHandle,resourceHandle);
                /*
                 * Association有効時はuserConnectionとしても保持する
                 */
                if (isAssociation()){
                    // Only in association mode does the handle count as a user connection;
                    // existsConnection and the close logic read that set.
                    raa.addUserConnection(conHandle);
                }
            }

            // Built from the ManagedConnection, the connection handle, the pool spec, the
            // allocator and the security info, then stored with the connection handle in the
            // ResourceHandle.
            ConnectorXAResource xaRes = new ConnectorXAResource(mc,conHandle,spec,ra,info);
            // Stores the connection handle and the XA resource together; the XA resource's link
            // back to the ResourceHandle is set right after.
            resourceHandle.fillInResourceObjects(conHandle,xaRes);
            ((ConnectorXAResource)xaRes).setResourceHandle(resourceHandle);

        } catch (ResourceException re) {
            // Adapter failures are logged together with their linked exception and wrapped as
            // PoolingException; nothing registered earlier in this call is undone.
            ExceptionLog
                    .putCatchTrace(
                            "ResourceException",
                            re,
                            "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.fillInResourceObjects",
                            "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                            780);
            Throwable linkedEx = re.getLinkedException();
            String linkEx = null;
            if (linkedEx != null) {
                ExceptionLog
                        .putCatchTrace(
                                "Exception",
                                linkedEx,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.fillInResourceObjects",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                                784);
                linkEx = String.valueOf(linkedEx);
            }
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE28560-E",new Object[]{TERM_CLASS_NAME,
                    String.valueOf(re), spec.getResourceId(), linkEx});
            }
            throw new PoolingException(re);
        } catch (RuntimeException re) {
            // Runtime failures, such as a ManagedConnection of the wrong type in the handle, are
            // logged and rethrown unchanged.
            ExceptionLog
                    .putCatchTrace(
                            "RuntimeException",
                            re,
                            "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.fillInResourceObjects",
                            "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                            795);
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE28561-E", new Object[]{TERM_CLASS_NAME,
                    String.valueOf(re), spec.getResourceId()});
            }
             throw re;
        } catch (Error e) {
            ExceptionLog
                    .putCatchTrace(
                            "Error",
                            e,
                            "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.fillInResourceObjects",
                            "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                            804);
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE28561-E", new Object[]{TERM_CLASS_NAME,
                    String.valueOf(e), spec.getResourceId()});
            }
            throw e;
        }
    }

    /*
     * UserConnectionのクローズ処理
     */
    public void closeUserConnection(ResourceHandle resourceHandle) throws PoolingException {
        // In association mode it first empties the associate set of the handle's allocator, and
        // then cleans up the ManagedConnection; a ResourceException becomes PoolingException.
        // Unlike cleanup, it removes no entries from the static handle table.
        try {
            if (isAssociation() ) {
                ResourceAllocator all = resourceHandle.getResourceAllocator();
                if (all instanceof ResourceAllocatorAssociation) {
                    ((ResourceAllocatorAssociation)all).clearAssociateResourceHandles();
                }
            }
            // The cast assumes the handle holds a ManagedConnection, as createResource stores it.
            final ManagedConnection mc = (ManagedConnection) resourceHandle.getResource();

            if (LogUtil.LOG_INFORMATION) {
                String callee = "ManagedConnection"
                    + ".cleanup()"
                    + " " + "(at " + TERM_CLASS_NAME + "."
                    + "closeUserConnection" + ")";
                LogUtil.information("KDJE28502-I", new Object[]{callee});
            }

            // cleanup is the only checked call inside run, so the wrapped exception is always a
            // ResourceException.
            try{
            AccessController.doPrivileged(new PrivilegedExceptionAction(){
                public Object run() throws ResourceException{
                    mc.cleanup();
                    return null;
                }});
            }catch(PrivilegedActionException pae){
                throw (ResourceException)pae.getException();
            }

            if (LogUtil.LOG_INFORMATION) {
                String callee = "ManagedConnection"
                    + ".cleanup()";
                LogUtil.information("KDJE28503-I",
                    new Object[]{callee + " : void  " + "(at " + TERM_CLASS_NAME + "."
                    + "closeUserConnection" + ")"});
            }

            PoolManagerMBean pcm = (PoolManagerMBean)Switch.getSwitch()
            .getPoolManager();
            // The cleanup count is recorded only after cleanup succeeded, when statistics are
            // enabled.
            if (pcm.getMBeanCollectStatistics(spec)) {
                MBeanResourceAdapterRecorder re = (MBeanResourceAdapterRecorder)
                        pcm.getMBeanResourceRecorder(spec);
                re.recordMConCleanupCount();
            }
        } catch (ResourceException re) {
            // Logged with any linked exception and wrapped, so destroyResourceInternal can catch
            // it as a plain Exception.
            ExceptionLog
                    .putCatchTrace(
                            "ResourceException",
                            re,
                            "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.closeUserConnection",
                            "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                            869);
            Throwable linkedEx = re.getLinkedException();
            String linkEx = null;
            if (linkedEx != null) {
                ExceptionLog
                        .putCatchTrace(
                                "Exception",
                                linkedEx,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.closeUserConnection",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                                873);
                linkEx = String.valueOf(linkedEx);
            }
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE28562-E", new Object[]{TERM_CLASS_NAME,
                    String.valueOf(re), spec.getResourceId(), linkEx});
            }
            throw new PoolingException(re);
        } catch (RuntimeException re) {
            ExceptionLog
                    .putCatchTrace(
                            "RuntimeException",
                            re,
                            "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.closeUserConnection",
                            "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                            884);
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE28563-E", new Object[]{TERM_CLASS_NAME,
                    String.valueOf(re), spec.getResourceId()});
            }
             throw re;
        } catch (Error e) {
            ExceptionLog
                    .putCatchTrace(
                            "Error",
                            e,
                            "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.closeUserConnection",
                            "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                            893);
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE28563-E", new Object[]{TERM_CLASS_NAME,
                    String.valueOf(e), spec.getResourceId()});
            }
            throw e;
        }
    }

    /**
     * Delegates the work and only adds logging; each failure type is logged under its own message
     * and rethrown unchanged.
     */
    public void destroyResource(ResourceHandle resourceHandle) throws PoolingException {
        try{
            this.destroyResourceInternal(resourceHandle);
        }catch(PoolingException pe){
            ExceptionLog.putCatchTrace(
                "PoolingException",
                pe,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.destroyResource",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                912);
            // When the PoolingException wraps a ResourceException, its linked exception is traced
            // and added to the message; otherwise linkEx stays null.
            Throwable th = pe.getNestedException();
            String linkEx = null;
             if(th != null){
                 if(th instanceof ResourceException){
                     Throwable linkedEx = ((ResourceException)th).getLinkedException();
                     if (linkedEx != null) {
                         ExceptionLog.putCatchTrace(
                             "Exception",
                                linkedEx,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.destroyResource",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                                918);
                         linkEx = String.valueOf(linkedEx);
                     }
                 }
             }
             if(LogUtil.LOG_ERROR){
                 LogUtil.error("KDJE28564-E", new Object[]{TERM_CLASS_NAME,
                     String.valueOf(pe), spec.getResourceId(), linkEx});
             }
             throw pe;

        }catch (RuntimeException re) {
            // Runtime failures from the internal call are logged here as well, since
            // destroyResourceInternal does not log them itself.
            ExceptionLog.putCatchTrace(
                    "RuntimeException",
                    re,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.destroyResource",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                    930);
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE28565-E", new Object[]{
                    TERM_CLASS_NAME,
                    String.valueOf(re),
                    spec.getResourceId()});
            }
             throw re;
        } catch (Error e) {
            ExceptionLog
                    .putCatchTrace(
                            "Error",
                            e,
                            "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.destroyResource",
                            "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                            939);
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE28565-E", new Object[]{
                    TERM_CLASS_NAME,
                    String.valueOf(e),
                    spec.getResourceId()});
            }
            throw e;
        }

    }
    /*
     * UserConnectionをクローズしてからManagedConnectionを破棄する
     */
    public void destroyResourceInternal(ResourceHandle resourceHandle)
            throws PoolingException {
        // Cleanup errors are ignored on purpose so that destroy() still runs; a failed cleanup
        // never keeps a connection from being destroyed.
        try {
            closeUserConnection(resourceHandle);
        } catch (Exception ignore) {
        }

        try {
            // Uses the same ManagedConnection that the ignored cleanup attempt used.
            final ManagedConnection mc = (ManagedConnection) resourceHandle.getResource();

            if (LogUtil.LOG_INFORMATION) {
                String callee = "ManagedConnection"
                    + ".destroy()"
                    + " " + "(at " + TERM_CLASS_NAME + "."
                    + "destroyResourceInternal" + ")";
                LogUtil.information("KDJE28502-I", new Object[]{callee});
            }

            try{
           // destroy is the only checked call, so the unwrap can cast safely.
           AccessController.doPrivileged(new PrivilegedExceptionAction(){
                 public Object run() throws ResourceException{
                     mc.destroy();
                     return null;
                 }
             });
           }catch(PrivilegedActionException pae){
               throw (ResourceException)pae.getException();
           }

            if (LogUtil.LOG_INFORMATION) {
                String callee = "ManagedConnection"
                    + ".destroy()";
                LogUtil.information("KDJE28503-I",
                    new Object[]{callee + " : void  " + "(at " + TERM_CLASS_NAME + "."
                    + "destroyResourceInternal" + ")"});
            }
            PoolManagerMBean pcm = (PoolManagerMBean)Switch.getSwitch()
            .getPoolManager();
            // The destroy count is recorded only after destroy succeeds.
            if (pcm.getMBeanCollectStatistics(spec)) {
                MBeanResourceAdapterRecorder re = (MBeanResourceAdapterRecorder)
                        pcm.getMBeanResourceRecorder(spec);
                re.recordMConDestroyCount();
            }
        } catch(ResourceException re){
            // Only ResourceException is wrapped here; runtime exceptions pass through to
            // destroyResource, which logs them.
            throw new PoolingException(re);
        }

    }

    /**
     * Determines whether a given managed connection should be allocated for a
     * request for a new connection.
     * @param resource resource to be tested for matching
     * @return true if the given managed connection should be allocated for a
     * request for a new connection.
     */
    public boolean matchConnection(ResourceHandle resource) {
        // Asks the factory whether this single ManagedConnection matches the current subject and
        // request info, so a changed request info changes the answer. An adapter failure is logged
        // and returns false, so an error counts as no match.
        try {
            ManagedConnection mc = null;
            // A set with one element, because the factory method only matches against a set.
            Set set = new HashSet();
            set.add(resource.getResource());
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information(
                        "KDJE28502-I",
                        new Object[]{
                            "ManagedConnectionFactory"
                                    + ".matchManagedConnections(Set, Subject, ConnectionRequestInfo)"
                                    + " : " + "set = " + set + " : subject = "
                                    + subject + " : reqInfo = " + reqInfo
                                    + " (at " + TERM_CLASS_NAME + "."
                                    + "matchConnection" + ")"});
            }
            // The cast is safe because the set was just created as a HashSet; the final local lets
            // the anonymous action capture it.
            final HashSet tempSet = (HashSet)set;
            try{
            mc = (ManagedConnection)AccessController.doPrivileged(
                 new PrivilegedExceptionAction(){
                   public Object run() throws ResourceException{
                      return mcf.matchManagedConnections(tempSet,subject,reqInfo);
                   }
                 });
            }catch(PrivilegedActionException pae){
                throw (ResourceException)pae.getException();
            }


            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information(
                        "KDJE28503-I",
                        new Object[]{
                            "ManagedConnectionFactory"
                                    + ".matchManagedConnections(Set, Subject, ConnectionRequestInfo)"
                                    + " : " + "mc" + " = " + mc + " (at "
                                    + TERM_CLASS_NAME + "."
                                    + "matchConnection"
                                    + ")"});
            }
            // Any non-null result counts as a match, without checking that it is the same
            // connection.
            return mc != null;
        } catch (ResourceException re) {
            // Logged with its linked exception, then false is returned rather than thrown, so the
            // pool treats the connection as not matching.
            ExceptionLog
                    .putCatchTrace(
                            "ResourceException",
                            re,
                            "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.matchConnection",
                            "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                            1049);
            Throwable linkedEx = re.getLinkedException();
            String linkEx = null;
            if (linkedEx != null) {
                ExceptionLog
                        .putCatchTrace(
                                "Exception",
                                linkedEx,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.matchConnection",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                                1053);
                linkEx = String.valueOf(linkedEx);
            }
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE28566-E", new Object[]{TERM_CLASS_NAME,
                    String.valueOf(re), spec.getResourceId(), linkEx});
            }
            return false;
        } catch (RuntimeException re) {
            ExceptionLog
                    .putCatchTrace(
                            "RuntimeException",
                            re,
                            "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.matchConnection",
                            "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                            1064);
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE28567-E", new Object[]{TERM_CLASS_NAME,
                    String.valueOf(re), spec.getResourceId()});
            }
             throw re;
        } catch (Error e) {
            ExceptionLog
                    .putCatchTrace(
                            "Error",
                            e,
                            "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.matchConnection",
                            "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                            1073);
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE28567-E", new Object[]{TERM_CLASS_NAME,
                    String.valueOf(e), spec.getResourceId()});
            }
            throw e;
        }
    }

    /**
     * Returns the managed connection from the given set that matches this
     * allocator's subject and request info, or null if none matches.
     */
    public ManagedConnection matchConnection(Set set) {
        // Lets the factory choose a connection from the whole set for the current subject and
        // request info. It returns the choice, or null when nothing matches or when the factory
        // throws a ResourceException, so callers cannot tell those two cases apart.
        try {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information(
                        "KDJE28502-I",
                        new Object[]{
                            "ManagedConnectionFactory"
                                    + ".matchManagedConnections(Set, Subject, ConnectionRequestInfo)"
                                    + " : " + "set = " + set + " : subject = "
                                    + subject + " : reqInfo = " + reqInfo
                                    + " (at " + TERM_CLASS_NAME + "."
                                    + "matchConnection" + ")"});
            }

            // A final copy is needed for capture by the anonymous action; the caller's set is
            // passed as is.
            final Set tempSet = set;
            ManagedConnection mc = null;
            try{
            mc = (ManagedConnection)AccessController.doPrivileged(
                 new PrivilegedExceptionAction(){
                    public Object run() throws ResourceException{
                        return mcf.matchManagedConnections(tempSet,subject,reqInfo);
                    }
                 });
            }catch(PrivilegedActionException pae){
                throw (ResourceException)pae.getException();
            }


            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information(
                        "KDJE28503-I",
                        new Object[]{
                            "ManagedConnectionFactory"
                                    + ".matchManagedConnections(Set, Subject, ConnectionRequestInfo)"
                                    + " : " + "mc" + " = " + mc + " (at "
                                    + TERM_CLASS_NAME + "."
                                    + "matchConnection"
                                    + ")"});
            }
            return mc;
        } catch (ResourceException re) {
            // Treated as no match: logged with its linked exception, then null is returned.
            ExceptionLog
                    .putCatchTrace(
                            "ResourceException",
                            re,
                            "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.matchConnection",
                            "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                            1124);
            Throwable linkedEx = re.getLinkedException();
            String linkEx = null;
            if (linkedEx != null) {
                ExceptionLog
                        .putCatchTrace(
                                "Exception",
                                linkedEx,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.matchConnection",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                                1128);
                linkEx = String.valueOf(linkedEx);
            }
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE28566-E", new Object[]{TERM_CLASS_NAME, String.valueOf(re), spec.getResourceId(), linkEx});
            }
            return null;
        } catch (RuntimeException re) {
            ExceptionLog
                    .putCatchTrace(
                            "RuntimeException",
                            re,
                            "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.matchConnection",
                            "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                            1139);
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE28567-E", new Object[]{TERM_CLASS_NAME,
                    String.valueOf(re), spec.getResourceId()});
            }
             throw re;
        } catch (Error e) {
            ExceptionLog
                    .putCatchTrace(
                            "Error",
                            e,
                            "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.matchConnection",
                            "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                            1148);
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE28567-E", new Object[]{TERM_CLASS_NAME,
                    String.valueOf(e), spec.getResourceId()});
            }
            throw e;
        }
    }

    /**
     * Decided entirely by the deployment descriptor; no adapter call is made.
     */
    public boolean supportsReauthentication() {
        return desc.supportsReauthentication();
    }

    /**
     * Removes the static-table entries of the handle's connection handles, then cleans up the
     * ManagedConnection so it can be reused. In association mode it removes every user connection
     * of the handle's allocator and empties that set; otherwise it removes only the connection
     * handle stored in the ResourceHandle.
     */
    public void cleanup(ResourceHandle resourceHandle) throws PoolingException {
        try {
            /*
             * Associationしている場合は、まとめて、userConnectionを削除する
             */
            if ( isAssociation() ) {
                // The handle's allocator, not necessarily this one, owns the user connections
                // being removed.
                ResourceAllocator al =  resourceHandle.getResourceAllocator();
                if ( al instanceof ResourceAllocatorAssociation) {
                    ResourceAllocatorAssociation ra = (ResourceAllocatorAssociation)al;
                    Set userConnections = ra.getUserConnections();
                    // Iterating a synchronizedSet is not atomic, so the lock on the set keeps
                    // other threads from changing it during the loop.
                    synchronized(userConnections){
                        Iterator ite = userConnections.iterator();
                        while(ite.hasNext()){
                            removeResourceHandle(ite.next());
                        }
                    }
                    // Cleared after the loop, so that existsConnection on that allocator then
                    // reports false.
                    ra.clearUserConnections();
                }
            }else{
                // removeResourceHandle ignores null, so a handle that never received a connection
                // handle is accepted.
                removeResourceHandle(resourceHandle.getUserConnection());
            }

            // Table entries are removed before the adapter cleanup, so they are gone even if
            // cleanup fails.
            final ManagedConnection mc = (ManagedConnection) resourceHandle.getResource();
            if (LogUtil.LOG_INFORMATION) {
                String callee = "ManagedConnection"
                    + ".cleanup()"
                    + " " + "(at " + TERM_CLASS_NAME + "."
                    + "cleanup" + ")";
                LogUtil.information("KDJE28502-I", new Object[]{callee});
            }

            try{
            AccessController.doPrivileged(new PrivilegedExceptionAction(){
                public Object run() throws ResourceException{
                    mc.cleanup();
                    return null;
                }
                });
            }catch(PrivilegedActionException pae){
                throw (ResourceException)pae.getException();
            }
            if (LogUtil.LOG_INFORMATION) {
                String callee = "ManagedConnection"
                    + ".cleanup()";
                LogUtil.information("KDJE28503-I",
                        new Object[]{callee + " : void  " + "(at " + TERM_CLASS_NAME + "."
                        + "cleanup" + ")"});
            }
            PoolManagerMBean pcm = (PoolManagerMBean)Switch.getSwitch()
            .getPoolManager();
            if (pcm.getMBeanCollectStatistics(spec)) {
                MBeanResourceAdapterRecorder re = (MBeanResourceAdapterRecorder)
                        pcm.getMBeanResourceRecorder(spec);
                re.recordMConCleanupCount();
            }
        } catch (ResourceException re) {
            ExceptionLog
                    .putCatchTrace(
                            "ResourceException",
                            re,
                            "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.cleanup",
                            "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                            1229);
            Throwable linkedEx = re.getLinkedException();
            String linkEx = null;
            if (linkedEx != null) {
                ExceptionLog
                        .putCatchTrace(
                                "Exception",
                                linkedEx,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.cleanup",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                                1233);
                linkEx = String.valueOf(linkedEx);
            }
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE28568-E", new Object[]{TERM_CLASS_NAME,
                    String.valueOf(re), spec.getResourceId(), linkEx});
            }
            // Unlike the other wrappers, this one passes the exception text as the message as well
            // as the cause.
            throw new PoolingException(re.toString(), re);
        } catch (RuntimeException re) {
            ExceptionLog
                    .putCatchTrace(
                            "RuntimeException",
                            re,
                            "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.cleanup",
                            "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                            1244);
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE28569-E", new Object[]{TERM_CLASS_NAME,
                    String.valueOf(re), spec.getResourceId()});
            }
             throw re;
        } catch (Error e) {
            ExceptionLog
                    .putCatchTrace(
                            "Error",
                            e,
                            "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.cleanup",
                            "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                            1253);
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE28569-E", new Object[]{TERM_CLASS_NAME,
                    String.valueOf(e), spec.getResourceId()});
            }
            throw e;
        }
    }
    /**
     * Static, so every allocator instance in the JVM shares it; Hashtable locks each single call.
     * Keys compare by identity. Entries are added by addResourceHandle and the non-association
     * branch of getSharedConnection, and removed on close and in cleanup.
     */
    private static Hashtable conHandles = new Hashtable();

    /**
     * Returns null for a handle that was never added or was already removed.
     */
    private ResourceHandle getResourceHandle(Object con) {
        return (ResourceHandle) conHandles.get(new Key(con));
    }

    /**
     * A null handle is skipped, since Key.hashCode would throw on it.
     */
    private void removeResourceHandle(Object con) {
        if (con != null) conHandles.remove(new Key(con));
    }

    /**
     * Adding the same handle object again replaces the earlier mapping, so the handle maps to the
     * ResourceHandle given last.
     */
    public void addResourceHandle(Object con,ResourceHandle resourceHandle) {
        conHandles.put(new Key(con), resourceHandle);
    }

    /**
     * Always true, so the pool always treats these connections as transactional.
     */
    public boolean isTransactional() {
        return true;
    }

    /**
     * Returns the flag given to the constructor.
     */
    public boolean shareableWithinComponent() {
        return shareable;
    }

    /**
     * Issues one more connection handle from the handle's ManagedConnection. In association mode
     * the new handle is attached to the delegate's ManagedConnection when a delegate exists, and
     * it is recorded in the allocator's sets. After a transaction timeout the handle is cleaned up
     * and PoolingException is thrown. Otherwise the handle is registered and the share count goes
     * up by one.
     */
    public Object getSharedConnection(ResourceHandle rh ) throws PoolingException{
        try {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE28502-I",new Object[]{
                    "ManagedConnection"
                    + ".getConnection(Subject, ConnectionRequestInfo)"
                    + " : " + "subject = " + subject+" ,"+"reqInfo"+" = "+reqInfo
                    + " (at "
                    + "ConnectorAllocator"
                    + "."
                    + "getSharedConnection"
                    + ")"});
                }
            // The new handle always comes from rh's own ManagedConnection, even when it is then
            // attached to the delegate's.
            final ManagedConnection mc = (ManagedConnection)rh.getResource();
            Object con = null;
            try{
            con = AccessController.doPrivileged(
            new PrivilegedExceptionAction(){
                 public Object run() throws ResourceException{
                     return mc.getConnection(subject,reqInfo);
                 }
            });
            }catch(PrivilegedActionException pae){
                throw (ResourceException)pae.getException();
            }

            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE28503-I",new Object[]{
                    "ManagedConnection"
                    + ".getConnection(Subject, ConnectionRequestInfo)"
                    + " : " + "con" +" = " + con
                    + " (at "
                    + "ConnectorAllocator"
                    + "."
                    + "getSharedConnection"
                    + ")"});
                }
            PoolManagerMBean pcm = (PoolManagerMBean)Switch.getSwitch()
                    .getPoolManager();
            if (pcm.getMBeanCollectStatistics(spec)) {
                ((MBeanResourceAdapterRecorder) pcm.getMBeanResourceRecorder(spec))
                        .recordConCreateCount();
            }
            ResourceHandle test = null;
            if(isAssociation()){
                // Casts without checking, so in association mode rh must be owned by a
                // ResourceAllocatorAssociation, or ClassCastException follows.
                ResourceAllocatorAssociation ra = (ResourceAllocatorAssociation)rh.getResourceAllocator();
                // The delegate is read from rh's allocator; when it is null the handle stays on
                // rh's ManagedConnection.
                test = ra.getDelegateResourceHandle();
                /*
                 * delegateResourceHandleのManagedConnectionに新しいコネクションハンドルを関連付ける
                 */
                if ( test != null ) {
                    final ManagedConnection delegateMC = (ManagedConnection)test.getResource();
                    if (LogUtil.LOG_INFORMATION) {
                        LogUtil.information("KDJE28502-I",new Object[]{
                            "ManagedConnection"
                            + ".associateConnection(Object)"
                            + " : " + "con" +" = " + con+
                            " (at "
                            + "ConnectorAllocator"
                            + "."
                            + "getSharedConnection"
                            + ")"});
                        }
                    // A final copy is needed for capture by the anonymous action below.
                    final Object tempCon = con;
                    try{
                    AccessController.doPrivileged(
                           new PrivilegedExceptionAction(){
                               public Object run() throws ResourceException{
                                   // After this call the handle works against the delegate's
                                   // ManagedConnection, while the table below still maps it to rh.
                                   delegateMC.associateConnection(tempCon);
                                   return null;
                               }
                           });
                    }catch(PrivilegedActionException pae){
                        throw (ResourceException)pae.getException();
                    }

                    if (LogUtil.LOG_INFORMATION) {
                        LogUtil.information("KDJE28503-I",new Object[]{
                            "ManagedConnection"
                            + ".associateConnection(Object)"
                            + " : void"
                            + " (at "
                            + "ConnectorAllocator"
                            + "."
                            + "getSharedConnection"
                            + ")"});
                        }
                }
                /*
                 * コネクションハンドルからResourceHandleを引けるように登録する。
                 */
                ra.addUserConnection(con);
                // Maps the handle to rh so that connectionClosed updates rh's counts and rh's
                // allocator.
                ra.addResourceHandle(con,rh);
            }
            /*
             * トランザクションタイムアウト後は新しいコネクションを払い出さない
             */
            if (getTimeoutFlag()) {
                // The handle was already created, so cleanup clears it from the table and the user
                // set before the error is thrown; the delegate is cleaned up too when the handle
                // was attached to it.
                cleanup(rh);
                if (isAssociation() && test != null) cleanup(test);
                // Thrown instead of returning, so no handle is issued after a timeout.
                throw new PoolingException(MESSAGE_TIMEOUT_ERROR);
            }
            /*
             * 取得した共有コネクションの数だけインクリメントする。
             * close時にこの数だけdecrementCountされるためである。
             */
            if (!isAssociation()) {
                // Without association, registration happens only after the timeout check, so a
                // refused handle never enters the table.
                addResourceHandle(con,rh);
            }
            // Each issued handle adds one to the count; connectionClosed takes it back one at a
            // time, as the comment above describes.
            rh.incrementCount();
            return con;
        } catch (ResourceException re) {
            // When no linked exception exists, the message carries the text null in that slot.
            ExceptionLog.putCatchTrace(
                "ResourceException",
                re,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.getSharedConnection",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                1374);
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE28570-E", new Object[]{
                    TERM_CLASS_NAME, String.valueOf(re),
                                spec.getResourceId(), String.valueOf(re.getLinkedException())});
            }
            throw new PoolingException(re.toString(), re);
        } catch (RuntimeException re) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException",
                    re,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.getSharedConnection",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                    1382);
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE28571-E", new Object[]{
                    TERM_CLASS_NAME, String.valueOf(re),
                                spec.getResourceId()});
            }
            throw re;
        }catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error",
                    e,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.getSharedConnection",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                    1389);
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE28571-E", new Object[]{
                    TERM_CLASS_NAME, String.valueOf(e),
                                spec.getResourceId()});
            }
            throw e;
        }
    }

    /**
     * マッチング用設定
     */
    public void setAllocatorData(ResourceAllocator ra) {
        // Copies another allocator's request info, so later matching, creation and getConnection
        // calls here use it.
        ConnectionRequestInfo reqInfo = ra.getConnectionRequestInfo();
        // Goes through the setter; the local variable only shadows the field.
        setConnectionRequestInfo(reqInfo);
    }
    public void setConnectionRequestInfo(ConnectionRequestInfo reqInfo) {
        this.reqInfo = reqInfo;
    }
    public ConnectionRequestInfo getConnectionRequestInfo() {
        return reqInfo;
    }

    /**
     * Returns the JVM-wide flag, so all instances answer the same way.
     */
    public boolean isAssociation(){
        return ASSOCIATION;
    }

    /**
     * Set semantics: adding the same ResourceHandle twice keeps one entry.
     */
    public void addAssociateResourceHandle(ResourceHandle rh) {
        associateResourceHandles.add(rh);
    }
    /**
     * Removing a handle that is not present does nothing.
     */
    public void removeAssociateResourceHandle(ResourceHandle rh){
        associateResourceHandles.remove(rh);
    }

    /**
     * Handles that are equal by the adapter's equals count as one entry here.
     */
    public void addUserConnection(Object conHandle) {
        userConnections.add(conHandle);
    }
    public void removeUserConnection(Object conHandle) {
        userConnections.remove(conHandle);
    }
    /**
     * Returns the live synchronized set, not a copy; callers that iterate must lock on it.
     */
    public Set getAssociateResourceHandles(){
        return associateResourceHandles;
    }
    /**
     * Live set; cleanup iterates it under its own lock and then clears it.
     */
    public Set getUserConnections(){
        return userConnections;
    }
    public void clearAssociateResourceHandles(){
        associateResourceHandles.clear();

    }
    public void clearUserConnections(){
        userConnections.clear();
    }

    /**
     * Accepts null; connectionClosed uses that to undo an association.
     */
    public void setDelegateResourceHandle(ResourceHandle rh){
        delegateRH = rh;
    }
    /**
     * Null means getSharedConnection leaves new handles on the issuing ManagedConnection.
     */
    public ResourceHandle getDelegateResourceHandle(){
        return delegateRH;
    }
    /*
     * リソースをclose可能かを判断する
     */

    public boolean canCloseResourceHandle() {
        // True only when both sets are empty; for example, one associate handle and zero user
        // connections still gives false.
        if (!existsAssociateResourceHandle() && !existsConnection()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads only the user-connection set, which is filled in association mode.
     */
    public boolean existsConnection() {
        return !userConnections.isEmpty();
    }
    public boolean existsAssociateResourceHandle(){
        return !associateResourceHandles.isEmpty();
    }
    public void closePhysicalConnection(){}

    public void setPhysicalConnection(Object conn){}
    public Object getPhysicalConnection(){
        return null;
    }

    /**
     * The handle argument is ignored; the flag applies to the whole allocator and stays set until
     * setTimeoutFlag(false) is called.
     */
    public void transactionTimeout(ResourceHandle rh){
        setTimeoutFlag(true);
    }

    /**
     * True makes every later getSharedConnection clean up and throw instead of issuing a handle.
     */
    public void setTimeoutFlag(boolean throwException){
        timeoutOccurred = throwException;
    }

    /**
     * Read by getSharedConnection after a handle has been obtained.
     */
    public boolean getTimeoutFlag(){
        return timeoutOccurred;
    }

        /*
         * Connectorから提供される、validateメソッドを実行する
         */
        private Method validateMethod = null;
        /**
         * Calls the connector's validate method on the factory by reflection, passing the
         * connection set. Any exception is logged and null is returned, including a null method,
         * an adapter failure wrapped in InvocationTargetException, or a result that is not a Set.
         * Callers can check hasValidateMethod first, and should treat null as a failure rather
         * than an empty result.
         */
        public Set validate(Set managedConns) {
            Set set = null;

            if(LogUtil.LOG_INFORMATION){
                String args = TERM_CLASS_NAME
                                + ".validate";
                LogUtil.information("KDJE28500-I", new Object[]{args});
            }

            try{
                // The method is invoked on mcf, so it must be declared by the factory's class and
                // take a single Set argument.
                set = (Set)validateMethod.invoke(mcf, new Object[]{managedConns});
            }catch (Exception e){
                ExceptionLog.putCatchTrace(
                    "Exception",
                    e,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.LocalTxConnectorAllocator.validate",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/LocalTxConnectorAllocator.java",
                    1511);
                if(LogUtil.LOG_ERROR){
                    String e_str = String.valueOf(e);
                    LogUtil.error("KDJE28508-E", new Object[]{e_str});
                }

            }

            if(LogUtil.LOG_INFORMATION){
                String args = TERM_CLASS_NAME
                                + ".validate";
                LogUtil.information("KDJE28503-I", new Object[]{args});
            }

            return set;
        }
        /**
         * True when a validate method was supplied to the constructor; validate then does not fail
         * for lack of one.
         */
        public boolean hasValidateMethod(){
            if(validateMethod != null){
                return true;
            }
            return false;
        }



}
