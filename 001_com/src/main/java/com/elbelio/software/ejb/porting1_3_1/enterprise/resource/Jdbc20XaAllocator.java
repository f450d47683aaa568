/*
 * Pools XA-capable JDBC connections for a pool manager. createResource opens an XAConnection from
 * the configured XADataSource with the caller's principal and registers an error listener.
 * fillInResourceObjects then takes the XAResource and a logical Connection from it and stores them
 * in the ResourceHandle, together with a ConnectionWrapper. Application code only sees
 * ConnectionWrapper objects, which reject calls once closed, log and trace each call, and pass it
 * to the shared logical connection. The allocator keeps synchronized sets of open wrappers and
 * associated handles plus one physical connection reference, and closing the last open wrapper
 * hands the handle back through resourceClosed. A system property read at class load turns on
 * association mode, which wraps XAResources and links handles to a delegate handle.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.mbean.MBeanResourceRecorder;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.support.enterprise.resource.mbean.PoolManagerMBean;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.elbelio.software.ejb.util.CprfWrapper;
import com.sun.enterprise.PoolManager;
import com.sun.enterprise.resource.ClientSecurityInfo;
import com.sun.enterprise.resource.PoolingException;
import com.sun.enterprise.resource.ResourceAllocator;
import com.sun.enterprise.resource.ResourceHandle;
import com.sun.enterprise.resource.ResourcePrincipal;
import com.sun.enterprise.resource.ResourceSpec;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.naming.Context;
import javax.resource.spi.ConnectionRequestInfo;
import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.XAConnection;
import javax.sql.XADataSource;
import javax.transaction.xa.XAResource;


/**
 * Each instance serves one pool specification and one security info. Its state (open wrappers,
 * physical connection reference, delegate handle, timeout flag) is shared by every handle it
 * creates. Handles point back to their allocator through getResourceAllocator, and the wrapper and
 * cleanup code reach the sets through that link, so the right sets are used even when a handle
 * belongs to another instance.
 */
public class Jdbc20XaAllocator
    implements ResourceAllocator, ResourcePoolAllocator, ResourceAllocatorAssociation, ResourceAllocatorListenerRemover
{

    /**
     * Receives the resourceErrorOccurred and resourceClosed callbacks and is also cast to
     * PoolManagerMBean for statistics, so the object passed in must implement both types or those
     * casts throw ClassCastException.
     */
    private PoolManager poolMgr;

    private Context ic;

    /**
     * Passed into every new ResourceHandle and JdbcXAResourceWrapper, and used as the key when
     * asking the pool manager whether statistics are collected and when fetching the statistics
     * recorder.
     */
    private ResourceSpec spec;

    /**
     * Set once by the constructor and only read back by shareableWithinComponent.
     */
    private boolean shareable;

    /**
     * Supplies the principal name and password for getXAConnection, is stored in each new handle,
     * and is compared with equals in matchConnection.
     */
    private ClientSecurityInfo info;

    /**
     * Appears only in the error log entry written when no XADataSource is set.
     */
    private String jndiName;

    /**
     * Set only by the six-argument constructor; while it is null, every createResource call ends
     * in a PoolingException.
     */
    private XADataSource xaDataSource;

    /**
     * Label passed to the statistics recorder with each measured connection creation time.
     */
    private static final String MBEAN_RECORDER_XA_STRING = "CreateConnectionTime";

    /**
     * Read once when the class loads. With association mode on and a delegate handle set, it makes
     * getSharedConnection print a trace line to standard output.
     */
    private static final boolean pool_debug = Boolean.getBoolean(
        "ejbserver.connectionpool.pool.debug");

    /**
     * Read once at class load; when true, ConnectionWrapper.toString appends the wrapped logical
     * connection and its handle to every log line that prints a wrapper.
     */
    private static final boolean detail_debug = Boolean.getBoolean(
        "ejbserver.connectionpool.jdbc.detail");

    /**
     * Holds only the listener registered by the most recent createResource call, and that listener
     * is the one removeConnectionEventListener detaches.
     */
    private ConnectionEventListener listener;

    /**
     * Read once at class load, so every allocator in the JVM runs in the same mode. isAssociation
     * returns it, and it selects the branch taken in fillInResourceObjects and in
     * ConnectionWrapper.close.
     */
    private static final boolean ASSOCIATION =
        Boolean.getBoolean("ejbserver.connectionpool.xatx.association.enabled");

    /**
     * Handles linked to this allocator in association mode. canCloseResourceHandle requires this
     * set to be empty, and closeUserConnection empties it.
     */
    private Set associateResourceHandles = Collections.synchronizedSet(new HashSet());

    /**
     * Open ConnectionWrapper objects. fillInResourceObjects and getSharedConnection add to the
     * set, close removes from it, and existsConnection reports whether any remain. Single calls
     * are synchronized by the set wrapper, but iterating requires a lock on the set itself, which
     * cleanup takes.
     */
    private Set userConnections = Collections.synchronizedSet(new HashSet());

    /**
     * The logical connection obtained by the latest fillInResourceObjects call.
     * closePhysicalConnection closes it, and closeUserConnection drops the reference by setting it
     * to null.
     */
    private java.sql.Connection localCon = null;

    /**
     * Handle this allocator is linked to in association mode. deleteAssociateData unregisters from
     * it and clears it, and every wrapper log line prints it.
     */
    private ResourceHandle delegateRH = null;

    /**
     * Raised by transactionTimeout and checked by getSharedConnection, which then refuses to hand
     * out more wrappers. Access goes through synchronized accessors, so a flag set on one thread
     * is seen on another. Only a call to setTimeoutFlag(false) lowers it again.
     */
    private boolean timeout = false;

    /**
     * Listener bound to one ResourceHandle; createResource registers one per XAConnection. Close
     * events are only logged. An error event detaches the listener, reports the handle as failed,
     * counts the error and closes the XAConnection.
     */
    class ConnectionListenerImpl
        implements ConnectionEventListener
    {
        private ResourceHandle resource;

        public ConnectionListenerImpl(ResourceHandle resource)
        {
            this.resource = resource;
        }

        /**
         * The handle is returned to the pool by ConnectionWrapper.close, not by this event, so
         * nothing here changes pool state.
         */
        public void connectionClosed(ConnectionEvent event)
        {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[]{new StringBuilder()
                        .append("Jdbc20XaAllocator$ConnectionListenerImpl.connectionClosed(ConnectionEvent)").append(" : evt = ")
                        .append(event).toString()});
            }
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29001-I", new Object[] {
                            "Jdbc20XaAllocator$ConnectionListenerImpl.connectionClosed(ConnectionEvent)"});
            }
        }

        /**
         * Synchronized on this listener, so two error events from the same connection are handled
         * one after the other rather than both closing it at once.
         */
        public synchronized void connectionErrorOccurred(ConnectionEvent event)
        {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[]{
                            new StringBuilder().append(
                                "Jdbc20XaAllocator$ConnectionListenerImpl.connectionErrorOccurred(ConnectionEvent)").append(
                                " : evt = ").append(event).toString()});
            }
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[]{new StringBuilder().append(
                            "ConnectionEvent.getSource()").append(
                            " (at Jdbc20XaAllocator$ConnectionListenerImpl.connectionErrorOccurred(ConnectionEvent))").
                            toString()});
            }
            // The cast relies on the listener being registered only on XAConnection objects, as
            // createResource does.
            XAConnection source = (XAConnection)event.getSource();
            if (LogUtil.LOG_INFORMATION) {
                String arg0 = new StringBuilder().append("ConnectionEvent.getSource()").append(" : XAConnection = ").append(
                    source).append(
                    " (at Jdbc20XaAllocator$ConnectionListenerImpl.connectionErrorOccurred(ConnectionEvent))").
                    toString();
                LogUtil.information("KDJE29001-I", new Object[] {arg0});
            }
            if (LogUtil.LOG_INFORMATION) {
                String arg0 = new StringBuilder().append(
                    "XAConnection.removeConnectionEventListener(ConnectionEventListener)").append(
                    " : ConnectionEventListener = ").append(this).append(
                    " (at Jdbc20XaAllocator$ConnectionListenerImpl.connectionErrorOccurred(ConnectionEvent))").
                    toString();
                LogUtil.information("KDJE29000-I", new Object[]{arg0});
            }
            // Detaching first means the connection, which is about to be closed, sends no further
            // events to this listener.
            source.removeConnectionEventListener(this);
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29001-I", new Object[]{new StringBuilder().append(
                            "XAConnection.removeConnectionEventListener(ConnectionEventListener)").append(
                            " (at Jdbc20XaAllocator$ConnectionListenerImpl.connectionErrorOccurred(ConnectionEvent))").
                            toString()});
            }
            // The pool manager learns that this listener's handle failed before the XAConnection
            // is closed below.
            poolMgr.resourceErrorOccurred(resource);
            // Throws ClassCastException if the pool manager does not also implement
            // PoolManagerMBean.
            PoolManagerMBean pm = (PoolManagerMBean) poolMgr;
            // The error is counted only when statistics are on for this spec and a recorder
            // exists; when there is no recorder the step is skipped without error.
            boolean recordStatistics = pm.getMBeanCollectStatistics(spec);
            if (recordStatistics) {
                MBeanResourceRecorder recorder = pm.getMBeanResourceRecorder(
                    spec);
                if (recorder != null) {
                    recorder.recordConnectionErrorCount();
                }
            }
            try {
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29000-I", new Object[]{new StringBuilder().append("XAConnection.close()").append(
                                " (at Jdbc20XaAllocator$ConnectionListenerImpl.connectionErrorOccurred(ConnectionEvent))").
                                toString()});
                }
                // A failing close is logged and not rethrown, so this callback always returns
                // normally to the driver.
                source.close();
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29001-I", new Object[]{new StringBuilder().append("XAConnection.close()").append(
                                " (at Jdbc20XaAllocator$ConnectionListenerImpl.connectionErrorOccurred(ConnectionEvent))").
                                toString()});
                }
            } catch (SQLException ex) {
                if (LogUtil.LOG_ERROR) {
                    String arg0 = "obj = " + ex;
                    LogUtil.error("KDJE29026-E", new Object[]{arg0});

                }
            }
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29001-I", new Object[]{new StringBuilder().append(
                            "Jdbc20XaAllocator$ConnectionListenerImpl.connectionErrorOccurred(ConnectionEvent)").toString()});
            }
        }
    }

    /**
     * The Connection handed to application code. It holds the logical connection from the
     * XAConnection and the handle it belongs to. Each JDBC call first checks the closed flag, then
     * passes through to that connection and returns the driver's objects unwrapped. Several
     * wrappers can share one logical connection through the sharing constructor. close uses the
     * allocator's open-wrapper set to decide whether the underlying connection is closed and the
     * handle returned.
     */
    public class ConnectionWrapper
        implements Connection, ConnectionWrapperAssociation
    {
        private Connection dbCon;

        private ResourceHandle handle;

        private boolean closed;
        /**
         * Class name plus this object's identity hash in hexadecimal, used as the prefix of every
         * log line so the lines of one wrapper can be told apart from those of others.
         */
        private String TERM_OBJECT_NAME = null;

        /**
         * Used by fillInResourceObjects for the first wrapper of a handle.
         */
        public ConnectionWrapper(ResourceHandle tmp_handle, Connection tmp_dbCon)
        {
            this.dbCon = tmp_dbCon;
            this.handle = tmp_handle;
            TERM_OBJECT_NAME = "Jdbc20XaAllocator$ConnectionWrapper@"
                               + Integer.toHexString(hashCode());
        }

        /**
         * Sharing constructor. It takes the logical connection from the handle's current user
         * connection, which must be a ConnectionWrapper or the cast throws. The new wrapper
         * therefore works on the same connection, so settings such as autocommit or isolation made
         * through one wrapper are seen through the others.
         */
        public ConnectionWrapper(ResourceHandle resourceHandle) {
            this.handle = resourceHandle;
            this.dbCon = ((ConnectionWrapper) handle.getUserConnection()).dbCon;
            TERM_OBJECT_NAME = "Jdbc20XaAllocator$ConnectionWrapper@"
                    + Integer.toHexString(hashCode());
        }

        /**
         * Pattern shared by the statement-creating methods. A performance trace is opened on entry
         * when tracing is enabled at level C, and the closed check and the driver call run inside
         * one try. On success an exit trace closes the trace. Any SQLException is written to the
         * exception log and the trace, then rethrown unchanged.
         */
        public Statement createStatement()
            throws SQLException
        {
            // Stays null unless tracing is enabled at entry; the exit and exception traces below
            // are guarded by the same conditions.
            CprfTime time = null;
            if (CprfWrapper.PRF_ENABLED) {
                if (CprfWrapper.isLevelC(20)) {
                    if (CprfWrapper.isLevelC(20)) {
                        time = CprfWrapper.putTraceEnter((short) -30168);
                    }
                }
            }

            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            new StringBuilder().append(TERM_OBJECT_NAME).append(".createStatement()").append(" : dbCon=").
                            append(this.dbCon).append(" handle=").append(this.handle).append(" delegateRH=").append(
                                delegateRH).toString()});
            }
            try{
                // Inside the try, so a call on a closed wrapper is also written to the exception
                // log and the trace before it is thrown.
                errorIfClosed();
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29000-I", new Object[]{
                                "Connection.createStatement() (at " + TERM_OBJECT_NAME + ".createStatement())"});
                }
                // The Statement comes straight from the logical connection and is not wrapped.
                Statement statement = dbCon.createStatement();
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29001-I", new Object[] {"Connection.createStatement() : Statement = " + statement + " (at " + TERM_OBJECT_NAME + ".createStatement())"});
                    LogUtil.information("KDJE29001-I", new Object[] {TERM_OBJECT_NAME + ".createStatement() : Statement = " + statement});
                }
                if (CprfWrapper.PRF_ENABLED) {
                    if (CprfWrapper.isLevelC(20)) {
                        CprfWrapper.putTraceExit((short) -30167, time);
                    }
                }
                return statement;
            }catch (SQLException e) {
                // Records the failure and rethrows the same exception object, so callers still see
                // the driver's SQL state and error code.
                ExceptionLog.putCatchTrace("SQLException", e,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.Jdbc20XaAllocator.ConnectionWrapper.createStatement",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/Jdbc20XaAllocator.java", 224);
                if (CprfWrapper.PRF_ENABLED) {
                    if (CprfWrapper.isLevelC(20)) {
                        CprfWrapper.putTraceException((short) -30167,
                                time, e);

                    }
                }
                throw e;
            }
        }

        /**
         * Same trace, check and pass-through pattern as createStatement, with the SQL text also
         * written to the log lines.
         */
        public PreparedStatement prepareStatement(String sql)
            throws SQLException
        {
            CprfTime time = null;
            if (CprfWrapper.PRF_ENABLED) {
                if (CprfWrapper.isLevelC(20)) {
                    time = CprfWrapper.putTraceEnter((short) -30156);
                }
            }
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            new StringBuilder().append(TERM_OBJECT_NAME).append(
                                ".prepareStatement(String) : sql = ").append(
                                sql).append(" : dbCon=").append(dbCon).append(
                                " handle=").append(handle).append(
                                " delegateRH=").append(delegateRH).toString()});
            }
            try{
                errorIfClosed();
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29000-I", new Object[] {
                                new StringBuilder().append(
                                    "Connection.prepareStatement(String) : sql = ").append(
                                    sql).append(" (at ").append(
                                    TERM_OBJECT_NAME).append(
                                    ".prepareStatement(String))").toString()});
                }
                PreparedStatement statement = dbCon.prepareStatement(sql);
                if (LogUtil.LOG_INFORMATION) {
                    String arg0 = new StringBuilder().append(
                        "Connection.prepareStatement(String) : PreparedStatement = ").append(
                        statement).append(" (at ").append(TERM_OBJECT_NAME).
                        append(".prepareStatement(String))").toString();
                    LogUtil.information("KDJE29001-I", new Object[] {arg0});
                    String arg1 = new StringBuilder().append(TERM_OBJECT_NAME).
                        append(".prepareStatement(String) : PreparedStatement = ").
                        append(statement).toString();
                    LogUtil.information("KDJE29001-I", new Object[] {arg1});
                }
                if (CprfWrapper.PRF_ENABLED) {
                    if (CprfWrapper.isLevelC(20)) {
                        CprfWrapper.putTraceExit((short) -30155,
                                time);
                    }
                }
                return statement;
            }catch (SQLException e) {
                ExceptionLog.putCatchTrace("SQLException", e,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.Jdbc20XaAllocator.ConnectionWrapper.prepareStatement",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/Jdbc20XaAllocator.java", 272);
                if (CprfWrapper.PRF_ENABLED) {
                    if (CprfWrapper.isLevelC(20)) {
                        CprfWrapper.putTraceException((short) -30155,
                                time, e);
                    }
                }
                throw e;
            }
        }

        /**
         * Same pattern as prepareStatement; the CallableStatement returned is the driver's own
         * object.
         */
        public CallableStatement prepareCall(String sql)
            throws SQLException
        {
            CprfTime time = null;
            if (CprfWrapper.PRF_ENABLED) {
                if (CprfWrapper.isLevelC(20)) {
                    time = CprfWrapper.putTraceEnter((short) -30162);
                }
            }

            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            new StringBuilder().append(TERM_OBJECT_NAME).append(".prepareCall(String) : sql = ").append(sql).
                            append(" : dbCon=").append(this.dbCon).append(" handle=").append(this.handle).append(
                                " delegateRH=").append(delegateRH).toString()});
            }
            try{
                errorIfClosed();
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29000-I", new Object[] {
                                "Connection.prepareCall(String) : sql = " + sql + " (at " + TERM_OBJECT_NAME +
                                ".prepareCall(String))"});
                }
                CallableStatement statement = dbCon.prepareCall(sql);
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29001-I", new Object[] {
                                "Connection.prepareCall(String) : CallableStatement = " + statement + " (at " + TERM_OBJECT_NAME +
                                ".prepareCall(String))"});
                    LogUtil.information("KDJE29001-I", new Object[] {
                                TERM_OBJECT_NAME + ".prepareCall(String) : CallableStatement = " + statement});
                }
                if (CprfWrapper.PRF_ENABLED) {
                    if (CprfWrapper.isLevelC(20)) {
                        CprfWrapper.putTraceExit((short) -30161,
                                time);
                    }
                }
                return statement;
            }catch(SQLException e){
                ExceptionLog.putCatchTrace("SQLException", e,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.Jdbc20XaAllocator.ConnectionWrapper.prepareCall",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/Jdbc20XaAllocator.java", 320);
                if (CprfWrapper.PRF_ENABLED) {
                    if (CprfWrapper.isLevelC(20)) {
                        CprfWrapper.putTraceException((short) -30161,
                                time, e);
                    }
                }
                throw e;
            }
        }

        /**
         * Unlike the statement methods, this has no performance trace, and the closed check sits
         * outside any try, so its exception reaches the caller without an exception-log entry.
         */
        public String nativeSQL(String sql)
            throws SQLException
        {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            new StringBuilder().append(TERM_OBJECT_NAME).append(".nativeSQL(String) : sql = ").append(sql).append(
                                " : dbCon=").append(dbCon).append(" handle=").append(handle).append(" delegateRH=").append(
                                delegateRH).toString()});
            }
            errorIfClosed();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            "Connection.nativeSQL(String) : sql = " + sql + " (at " + TERM_OBJECT_NAME +
                            ".nativeSQL(String))"});
            }
            String str_rtn = dbCon.nativeSQL(sql);
            if (LogUtil.LOG_INFORMATION) {
                String arg0 = new StringBuilder().append(
                    "Connection.nativeSQL(String) : String = ").append(
                    str_rtn).append(" (at ").append(TERM_OBJECT_NAME).append(
                    ".nativeSQL(String))").toString();
                LogUtil.information("KDJE29001-I", new Object[]{arg0});
                String arg1 = new StringBuilder().append(TERM_OBJECT_NAME).
                    append(".nativeSQL(String) : String = ").append(str_rtn).
                    toString();
                LogUtil.information("KDJE29001-I", new Object[]{arg1});
            }
            return str_rtn;
        }

        /**
         * Changes the shared logical connection, so the setting applies to every wrapper sharing
         * this connection, not only to this one.
         */
        public void setAutoCommit(boolean autoCommit)
            throws SQLException
        {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            TERM_OBJECT_NAME + ".setAutoCommit(boolean) : autoCommit = " + autoCommit + " : dbCon=" +
                            dbCon + " handle=" + handle + " delegateRH=" + delegateRH});
            }
            errorIfClosed();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            new StringBuilder().append("Connection.setAutoCommit(boolean) : autoCommit = ").append(
                                autoCommit).append(" (at ").append(TERM_OBJECT_NAME).append(
                                ".setAutoCommit(boolean))").toString()});
            }
            dbCon.setAutoCommit(autoCommit);
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29001-I", new Object[] {
                            "Connection.setAutoCommit(boolean) (at " + TERM_OBJECT_NAME +
                            ".setAutoCommit(boolean))"});
                LogUtil.information("KDJE29001-I", new Object[] {
                            TERM_OBJECT_NAME + ".setAutoCommit(boolean)"});
            }
        }

        /**
         * Reads the current value from the logical connection, which another wrapper sharing it
         * may have changed.
         */
        public boolean getAutoCommit()
            throws SQLException
        {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            new StringBuilder().append(TERM_OBJECT_NAME).append(".getAutoCommit()").append(
                                " : dbCon=").append(dbCon).append(
                                " handle=").append(handle).append(" delegateRH=").append(delegateRH).toString()});
            }
            errorIfClosed();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[]{"Connection.getAutoCommit() (at " + TERM_OBJECT_NAME +
                                                        ".getAutoCommit())"});
            }
            boolean flag_rtn = dbCon.getAutoCommit();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29001-I", new Object[] {
                            "Connection.getAutoCommit() : boolean = " + flag_rtn + " (at " + TERM_OBJECT_NAME +
                            ".getAutoCommit())"});
                LogUtil.information("KDJE29001-I", new Object[] {
                            TERM_OBJECT_NAME + ".getAutoCommit() : boolean = " + flag_rtn});
            }
            return flag_rtn;
        }

        /**
         * Traced at level B rather than level C, as are both rollback methods; otherwise it
         * follows the same try, trace and rethrow pattern.
         */
        public void commit()
            throws SQLException
        {
            CprfTime time = null;
            if (CprfWrapper.PRF_ENABLED) {
                if (CprfWrapper.isLevelB(20)) {
                    time = CprfWrapper.putTraceEnter((short) -30174);
                }
            }

            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            new StringBuilder().append(TERM_OBJECT_NAME).append(".commit()").append(" : dbCon=").append(
                                dbCon).append(" handle=").append(handle).append(" delegateRH=").append(delegateRH).toString()});
            }
            try{
                errorIfClosed();
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29000-I", new Object[]{"Connection.commit() (at " + TERM_OBJECT_NAME +
                                                            ".commit())"});
                }
                dbCon.commit();
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29001-I", new Object[]{"Connection.commit() (at " + TERM_OBJECT_NAME +
                                                            ".commit())"});
                    LogUtil.information("KDJE29001-I", new Object[]{TERM_OBJECT_NAME + ".commit()"});
                }
                if (CprfWrapper.PRF_ENABLED) {
                    if (CprfWrapper.isLevelB(20)) {
                        CprfWrapper.putTraceExit((short) -30173, time);
                    }
                }
            }catch (SQLException e) {
                ExceptionLog.putCatchTrace("SQLException", e,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.Jdbc20XaAllocator.ConnectionWrapper.commit",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/Jdbc20XaAllocator.java", 446);
                if (CprfWrapper.PRF_ENABLED) {
                    if (CprfWrapper.isLevelB(20)) {
                        CprfWrapper.putTraceException((short) -30173,
                                time, e);
                    }
                }
                throw e;
            }
        }

        /**
         * Rolls back the logical connection shared by all its wrappers, so work done through any
         * of them is undone.
         */
        public void rollback()
            throws SQLException
        {
            CprfTime time = null;
            if (CprfWrapper.PRF_ENABLED) {
                if (CprfWrapper.isLevelB(20)) {
                    time = CprfWrapper.putTraceEnter((short) -30172);
                }
            }
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            new StringBuilder().append(TERM_OBJECT_NAME).append(".rollback()").append(" : dbCon=").append(
                                dbCon).append(" handle=").append(handle).append(" delegateRH=").append(delegateRH).toString()});
            }
            try{
                errorIfClosed();
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29000-I", new Object[]{"Connection.rollback() (at " + TERM_OBJECT_NAME +
                                                            ".rollback())"});
                }
                dbCon.rollback();
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29001-I", new Object[]{"Connection.rollback() (at " + TERM_OBJECT_NAME +
                                                            ".rollback())"});
                    LogUtil.information("KDJE29001-I", new Object[]{TERM_OBJECT_NAME + ".rollback()"});
                }
                if (CprfWrapper.PRF_ENABLED) {
                    if (CprfWrapper.isLevelB(20)) {
                        CprfWrapper.putTraceExit((short) -30171,
                                time);
                    }
                }
            }catch (SQLException e) {
                ExceptionLog.putCatchTrace("SQLException", e,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.Jdbc20XaAllocator.ConnectionWrapper.rollback",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/Jdbc20XaAllocator.java", 491);
                if (CprfWrapper.PRF_ENABLED) {
                    if (CprfWrapper.isLevelB(20)) {
                        CprfWrapper.putTraceException((short) -30171,
                                time, e);
                    }
                }
                throw e;
            }
        }

        /**
         * Closes only this wrapper. Repeated calls return at once. The wrapper leaves the
         * allocator's set and the share count, and the underlying connection is closed and the
         * handle reported to the pool manager only when no wrapper remains open. In association
         * mode a handle the pool manager still reports as shared stays open.
         */
        public void close()
            throws SQLException
        {
            CprfTime time = null;
            if (CprfWrapper.PRF_ENABLED) {
                time = CprfWrapper.putTraceEnter((short) -30176);
            }
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {TERM_OBJECT_NAME + ".close()"});
            }
            // A second close is a no-op, so the share count and the pool manager are changed only
            // once per wrapper.
            if (closed) {
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29001-I", new Object[] {TERM_OBJECT_NAME + ".close()"});
                }
                if (CprfWrapper.PRF_ENABLED) {
                    CprfWrapper.putTraceExit((short) -30175, time);
                }
                return;
            }

            // Set before the bookkeeping, so errorIfClosed rejects further calls even if a later
            // step throws.
            closed = true;
            // The handle's allocator must implement ResourceAllocatorAssociation or the cast
            // throws; it may be an instance other than the enclosing allocator.
            ResourceAllocatorAssociation r_alloc = (ResourceAllocatorAssociation)
                handle.getResourceAllocator();

            // Removing this wrapper first makes existsConnection below count only the other
            // wrappers. With two wrappers on one handle, closing the first leaves one open and
            // closes nothing else. Closing the second empties the set and runs the closing steps.
            r_alloc.removeUserConnection(this);

            // Decremented only while positive, so closing a wrapper that was never counted does
            // not push the count below zero.
            if (handle.getShareCount() != 0) {
                if (!isAssociation()) {
                    if (LogUtil.LOG_DEBUG) {
                        String arg0 ="ShareCount is " + handle.getShareCount();
                        LogUtil.debug("KDJE29007-D", new Object[]{arg0});
                    }
                }
                handle.decrementCount();
            }

            // Non-association mode: when the last wrapper closes, the logical connection is closed
            // and the handle goes back to the pool manager. The XAConnection itself stays open
            // until destroyResourceInternal.
            if (!isAssociation()) {
                if (LogUtil.LOG_DEBUG) {
                    String arg0 = TERM_OBJECT_NAME + ".close() : RH=" + handle + " : not ASSOCIATION";
                    LogUtil.debug("KDJE29007-D", new Object[]{arg0});
                }

                if (!r_alloc.existsConnection()) {
                    closeInternalConnection();
                    poolMgr.resourceClosed(handle);
                }
            } else {
                if (LogUtil.LOG_DEBUG) {
                    String arg0 = TERM_OBJECT_NAME + ".close() : RH=" + handle + " : ASSOCIATION";
                    LogUtil.debug("KDJE29007-D", new Object[]{arg0});
                }

                // Association mode: closing waits for the last wrapper, and even then happens only
                // if the pool manager reports the handle as not shared.
                if (!r_alloc.existsConnection()) {

                    if (!poolMgr.isSharedResourceHandle(handle)) {
                        if (LogUtil.LOG_DEBUG) {
                            String arg0 = "EventOccurred Resource can Close(RH is leaf) : con=" + TERM_OBJECT_NAME;
                            LogUtil.debug("KDJE29007-D", new Object[]{arg0});
                            arg0 = "DelegateRH =" + delegateRH + " AssociateRHs =" + associateResourceHandles;
                            LogUtil.debug("KDJE29007-D", new Object[]{arg0});
                        }

                        // Unlinks from the delegate handle before the physical connection is
                        // closed and the handle is reported as closed.
                        deleteAssociateData(r_alloc);

                        r_alloc.closePhysicalConnection();

                        poolMgr.resourceClosed(handle);
                    } else {

                        // A shared handle is the root of an association, so its physical
                        // connection stays open after this close.
                        if (LogUtil.LOG_DEBUG) {
                            LogUtil.debug("KDJE29007-D", new Object[] {
                                        "This ResourceHandle is the root of Association. Not close at the time of close()."});
                        }
                    }
                }
            }
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29001-I", new Object[] {TERM_OBJECT_NAME + ".close()"});
            }
            if (CprfWrapper.PRF_ENABLED) {
                CprfWrapper.putTraceExit((short) -30175, time);
            }
        }

        /**
         * Does nothing when the allocator has no delegate handle. Otherwise it removes this
         * wrapper's handle from the delegate's associate set, provided the delegate's allocator
         * supports that. The delegate link is cleared even when it does not.
         */
        private void deleteAssociateData(ResourceAllocatorAssociation r_alloc) {
            ResourceHandle delegate = r_alloc.getDelegateResourceHandle();

            if (delegate != null) {
                ResourceAllocator alloc = delegate.getResourceAllocator();
                if (alloc instanceof ResourceAllocatorAssociation) {
                    ((ResourceAllocatorAssociation)alloc).
                        removeAssociateResourceHandle(handle);
                    if (LogUtil.LOG_DEBUG) {
                        String arg0 = "success removeAssociateResourceHandle : " + this.handle;
                        LogUtil.debug("KDJE29007-D", new Object[]{arg0});
                    }
                }
                r_alloc.setDelegateResourceHandle(null);
                if (LogUtil.LOG_DEBUG) {
                    String arg0 = "success setDelegateResourceHandle : " + null;
                    LogUtil.debug("KDJE29007-D", new Object[]{arg0});
                }
            }
        }

        /**
         * Replaces the logical connection used by all later calls through this wrapper; wrappers
         * that already copied the old reference keep using it.
         */
        public void setDelegateConnection(Connection dbCon) {
            this.dbCon = dbCon;
        }

        public Connection getDelegateConnection() {
            return dbCon;
        }

        /**
         * Used by the allocator's cleanup to mark a wrapper closed without running close(), so no
         * share-count change or pool callback follows.
         */
        private void setClosed(boolean flag) {
            this.closed = flag;
        }

        /**
         * Reports only this wrapper's flag, not the state of the logical connection, and never
         * throws, even on a closed wrapper.
         */
        public boolean isClosed() {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[]{TERM_OBJECT_NAME + ".isClosed()"});
                LogUtil.information("KDJE29001-I", new Object[]{TERM_OBJECT_NAME + ".isClosed() : boolean = " + closed});
            }
            return closed;
        }

        /**
         * The metadata object is the driver's own and is not wrapped; the closed check runs before
         * the driver is asked.
         */
        public DatabaseMetaData getMetaData()
            throws SQLException
        {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            new StringBuilder().append(TERM_OBJECT_NAME).append(".getMetaData()").append(" : dbCon=").append(
                                dbCon).append(" handle=").append(handle).append(
                                " delegateRH=").append(delegateRH).toString()});
            }
            errorIfClosed();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[]{"Connection.getMetaData() (at " + TERM_OBJECT_NAME +
                                                        ".getMetaData())"});
            }
            DatabaseMetaData databasemetadata = dbCon.getMetaData();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29001-I", new Object[] {
                            "Connection.getMetaData() : DatabaseMetaData = " + databasemetadata + " (at " + TERM_OBJECT_NAME +
                            ".getMetaData())"});
                LogUtil.information("KDJE29001-I", new Object[] {
                            TERM_OBJECT_NAME + ".getMetaData() : DatabaseMetaData = " + databasemetadata});
            }
            return databasemetadata;
        }

        /**
         * Applies to the shared logical connection; the closed check runs first, so a closed
         * wrapper never reaches the driver.
         */
        public void setReadOnly(boolean flag)
            throws SQLException
        {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            TERM_OBJECT_NAME + ".setReadOnly(boolean) : readOnly = " + flag + " : dbCon=" + dbCon +
                            " handle=" + handle + " delegateRH=" + delegateRH});
            }
            errorIfClosed();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            "Connection.setReadOnly(boolean) : readOnly = " + flag + " (at " + TERM_OBJECT_NAME +
                            ".setReadOnly(boolean))"});
            }
            dbCon.setReadOnly(flag);
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29001-I", new Object[] {
                            "Connection.setReadOnly(boolean) (at " + TERM_OBJECT_NAME + ".setReadOnly(boolean))"});
                LogUtil.information("KDJE29001-I", new Object[] {
                            TERM_OBJECT_NAME + ".setReadOnly(boolean)"});
            }
        }

        /**
         * Answers from the logical connection, so a read-only setting made through another sharing
         * wrapper shows up here.
         */
        public boolean isReadOnly()
            throws SQLException
        {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            new StringBuilder().append(TERM_OBJECT_NAME).append(".isReadOnly()").append(
                                " : dbCon=").append(dbCon).append(" handle=").append(handle).append(" delegateRH=").append(
                                delegateRH).toString()});
            }
            errorIfClosed();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[]{"Connection.isReadOnly() (at " + TERM_OBJECT_NAME +
                                                        ".isReadOnly())"});
            }
            boolean flag_rtn = dbCon.isReadOnly();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29001-I", new Object[] {
                            "Connection.isReadOnly() : boolean = " + flag_rtn + " (at " + TERM_OBJECT_NAME +
                            ".isReadOnly())"});
                LogUtil.information("KDJE29001-I", new Object[] {
                            TERM_OBJECT_NAME + ".isReadOnly() : boolean = " + flag_rtn});
            }
            return flag_rtn;
        }

        /**
         * Sets the catalog on the logical connection. The closed check comes first, and driver
         * exceptions pass through without an exception-log entry.
         */
        public void setCatalog(String s)
            throws SQLException
        {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            TERM_OBJECT_NAME + ".setCatalog(String) : catalog = " + s + " : dbCon=" + dbCon + " handle=" +
                            handle + " delegateRH=" + delegateRH});
            }
            errorIfClosed();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            "Connection.setCatalog(String) : catalog = " + s + " (at " + TERM_OBJECT_NAME +
                            ".setCatalog(String))"});
            }
            dbCon.setCatalog(s);
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29001-I", new Object[] {
                            "Connection.setCatalog(String) (at " + TERM_OBJECT_NAME + ".setCatalog(String))"});
                LogUtil.information("KDJE29001-I", new Object[] {
                            TERM_OBJECT_NAME + ".setCatalog(String)"});
            }
        }

        /**
         * No performance trace; the catalog name comes from the logical connection.
         */
        public String getCatalog()
            throws SQLException
        {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            new StringBuilder().append(TERM_OBJECT_NAME).append(".getCatalog()").append(" : dbCon=").append(
                                dbCon).append(" handle=").append(handle).append(
                                " delegateRH=").append(delegateRH).toString()});
            }
            errorIfClosed();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[]{"Connection.getCatalog() (at " + TERM_OBJECT_NAME +
                                                        ".getCatalog())"});
            }
            String str_rtn = dbCon.getCatalog();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29001-I", new Object[] {
                            "Connection.getCatalog() : String = " + str_rtn + " (at " + TERM_OBJECT_NAME +
                            ".getCatalog())"});
                LogUtil.information("KDJE29001-I", new Object[] {
                            TERM_OBJECT_NAME + ".getCatalog() : String = " + str_rtn});
            }
            return str_rtn;
        }

        /**
         * The isolation level goes to the driver unchanged, and the driver decides whether the
         * value is valid.
         */
        public void setTransactionIsolation(int i)
            throws SQLException
        {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            TERM_OBJECT_NAME + ".setTransactionIsolation(int) : level = " + i + " : dbCon=" + dbCon +
                            " handle=" + handle + " delegateRH=" + delegateRH});
            }
            errorIfClosed();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            "Connection.setTransactionIsolation(int) : level = " + i + " (at " + TERM_OBJECT_NAME +
                            ".setTransactionIsolation(int))"});
            }
            dbCon.setTransactionIsolation(i);
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29001-I", new Object[] {
                            "Connection.setTransactionIsolation(int) (at " + TERM_OBJECT_NAME +
                            ".setTransactionIsolation(int))"});
                LogUtil.information("KDJE29001-I", new Object[] {
                            TERM_OBJECT_NAME + ".setTransactionIsolation(int)"});
            }
        }

        /**
         * Reads the level from the shared logical connection, so it reflects a change made through
         * any wrapper sharing it.
         */
        public int getTransactionIsolation()
            throws SQLException
        {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            new StringBuilder().append(TERM_OBJECT_NAME).append(".getTransactionIsolation()").append(
                                " : dbCon=").append(dbCon).append(" handle=").
                            append(handle).append(" delegateRH=").append(
                                delegateRH).toString()});
            }
            errorIfClosed();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[]{"Connection.getTransactionIsolation() (at " + TERM_OBJECT_NAME +
                                                        ".getTransactionIsolation())"});
            }
            int i_rtn = dbCon.getTransactionIsolation();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29001-I", new Object[] {
                            "Connection.getTransactionIsolation() : int = " + i_rtn + " (at " + TERM_OBJECT_NAME +
                            ".getTransactionIsolation())"});
                LogUtil.information("KDJE29001-I", new Object[] {
                            TERM_OBJECT_NAME + ".getTransactionIsolation() : int = " + i_rtn});
            }
            return i_rtn;
        }

        /**
         * Returns the warning chain of the logical connection, which holds warnings from calls
         * made through every wrapper sharing it.
         */
        public SQLWarning getWarnings()
            throws SQLException
        {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            new StringBuilder().append(TERM_OBJECT_NAME).append(".getWarnings()").append(" : dbCon=").append(
                                dbCon).append(" handle=").append(handle).append(
                                " delegateRH=").append(delegateRH).toString()});
            }
            errorIfClosed();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[]{"Connection.getWarnings() (at " + TERM_OBJECT_NAME +
                                                        ".getWarnings())"});
            }
            SQLWarning sqlwarning = dbCon.getWarnings();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29001-I", new Object[] {
                            "Connection.getWarnings() : SQLWarning = " + sqlwarning + " (at " + TERM_OBJECT_NAME +
                            ".getWarnings())"});
                LogUtil.information("KDJE29001-I", new Object[] {
                            TERM_OBJECT_NAME + ".getWarnings() : SQLWarning = " + sqlwarning});
            }
            return sqlwarning;
        }

        /**
         * Clears the shared warning chain, so the warnings are gone for every sharing wrapper, not
         * only this one.
         */
        public void clearWarnings()
            throws SQLException
        {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            new StringBuilder().append(TERM_OBJECT_NAME).append(".clearWarnings()").append(
                                " : dbCon=").append(dbCon).append(" handle=").append(handle).append(" delegateRH=").append(
                                delegateRH).toString()});
            }
            errorIfClosed();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[]{"Connection.clearWarnings() (at " + TERM_OBJECT_NAME +
                                                        ".clearWarnings())"});
            }
            dbCon.clearWarnings();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29001-I", new Object[]{"Connection.clearWarnings() (at " + TERM_OBJECT_NAME +
                                                        ".clearWarnings())"});
                LogUtil.information("KDJE29001-I", new Object[]{TERM_OBJECT_NAME + ".clearWarnings()"});
            }
        }

        /**
         * The map goes to the driver as given; the log lines print the map's toString.
         */
        public void setTypeMap(Map map)
            throws SQLException
        {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            TERM_OBJECT_NAME + ".setTypeMap(Map) : map = " + map + " : dbCon=" + dbCon + " handle=" +
                            handle + " delegateRH=" + delegateRH});
            }
            errorIfClosed();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            "Connection.setTypeMap(Map) : map = " + map + " (at " + TERM_OBJECT_NAME +
                            ".setTypeMap(Map))"});
            }
            dbCon.setTypeMap(map);
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29001-I", new Object[]{"Connection.setTypeMap(Map) (at " + TERM_OBJECT_NAME +
                                                        ".setTypeMap(Map))"});
                LogUtil.information("KDJE29001-I", new Object[]{TERM_OBJECT_NAME + ".setTypeMap(Map)"});
            }
        }

        /**
         * Returns whatever map the driver holds for the logical connection, without copying it.
         */
        public Map getTypeMap()
            throws SQLException
        {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            new StringBuilder().append(TERM_OBJECT_NAME).append(".getTypeMap()").append(
                                " : dbCon=").append(dbCon).append(" handle=").
                            append(handle).append(" delegateRH=").append(
                                delegateRH).toString()});
            }
            errorIfClosed();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[]{"Connection.getTypeMap() (at " + TERM_OBJECT_NAME +
                                                        ".getTypeMap())"});
            }
            Map map = dbCon.getTypeMap();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29001-I", new Object[] {
                            "Connection.getTypeMap() : Map = " + map + " (at " + TERM_OBJECT_NAME + ".getTypeMap())"});
                LogUtil.information("KDJE29001-I", new Object[] {
                            TERM_OBJECT_NAME + ".getTypeMap() : Map = " + map});
            }
            return map;
        }

        /**
         * The two ints are passed on as result set type and concurrency, the names the log lines
         * give them.
         */
        public PreparedStatement prepareStatement(String s, int i, int j)
            throws SQLException
        {
            CprfTime time = null;

            if (CprfWrapper.PRF_ENABLED) {
                if (CprfWrapper.isLevelC(20)) {
                    time = CprfWrapper.putTraceEnter((short) -30150);
                }
            }

            if (LogUtil.LOG_INFORMATION) {
                String arg0 = new StringBuilder().append(TERM_OBJECT_NAME).append(
                    ".prepareStatement(String, int, int)").append(
                    " : sql = ").append(s).append(", resultSetType = ").append(
                    i).append(", resultSetConcurrency = ").append(j).append(
                    " : dbCon=").append(dbCon).append(" handle=").append(
                    handle).append(" delegateRH=").append(delegateRH).
                    toString();
                LogUtil.information("KDJE29000-I", new Object[]{arg0});
            }

            try{
                errorIfClosed();
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29000-I", new Object[] {
                                new StringBuilder().append(
                                    "Connection.prepareStatement(String, int, int) : sql = ").
                                append(s).append(", resultSetType = ").append(
                                    i).append(", resultSetConcurrency = ").
                                append(j).append(" (at ").append(
                                    TERM_OBJECT_NAME).append(
                                    ".prepareStatement(String, int, int))").
                                toString()});
                }
                PreparedStatement preparedstatement = dbCon.prepareStatement(s, i, j);
                if (LogUtil.LOG_INFORMATION) {
                    String arg0 = new StringBuilder().append(
                        "Connection.prepareStatement(String, int, int) : PreparedStatement = ").
                        append(preparedstatement).append(" (at ").append(
                            TERM_OBJECT_NAME).append(
                            ".prepareStatement(String, int, int))").toString();
                    LogUtil.information("KDJE29001-I", new Object[]{arg0});
                    String arg1 = new StringBuilder().append(TERM_OBJECT_NAME).
                        append(".prepareStatement(String, int, int)").append(
                            " : PreparedStatement = ").append(
                            preparedstatement).toString();
                    LogUtil.information("KDJE29001-I", new Object[]{arg1});
                }
                if (CprfWrapper.PRF_ENABLED) {
                    if (CprfWrapper.isLevelC(20)) {
                        CprfWrapper.putTraceExit((short) -30149,
                                time);
                    }
                }
                return preparedstatement;
            }catch (SQLException e) {
                ExceptionLog.putCatchTrace("SQLException", e,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.Jdbc20XaAllocator.ConnectionWrapper.prepareStatement",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/Jdbc20XaAllocator.java", 984);
                if (CprfWrapper.PRF_ENABLED) {
                    if (CprfWrapper.isLevelC(20)) {
                        CprfWrapper.putTraceException((short) -30149,
                                time, e);
                    }
                }
                throw e;
            }
        }

        /**
         * Same as createStatement(), with result set type and concurrency passed on.
         */
        public Statement createStatement(int i, int j)
            throws SQLException
        {
            CprfTime time = null;

            if (CprfWrapper.PRF_ENABLED) {
                if (CprfWrapper.isLevelC(20)) {
                    time = CprfWrapper.putTraceEnter((short) -30166);
                }
            }

            if (LogUtil.LOG_INFORMATION) {
                String arg0 = new StringBuilder().append(TERM_OBJECT_NAME).append(
                    ".createStatement(int, int)").append(
                    " : resultSetType = ").append(i).append(
                    ", resultSetConcurrency = ").append(j).append(" : dbCon=").
                    append(dbCon).append(" handle=").append(handle).append(
                        " delegateRH=").append(delegateRH).toString();
                LogUtil.information("KDJE29000-I", new Object[]{arg0});
            }
            try{
                errorIfClosed();
                if (LogUtil.LOG_INFORMATION) {
                    String arg0 = new StringBuilder().append(
                        "Connection.createStatement(int, int) : resultSetType = ").
                        append(i).append(", resultSetConcurrency = ").append(j).
                        append(" (at ").append(TERM_OBJECT_NAME).append(
                            ".createStatement(int, int))").toString();
                    LogUtil.information("KDJE29000-I", new Object[]{arg0});
                }
                Statement statement = dbCon.createStatement(i, j);
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29001-I", new Object[] {
                                new StringBuilder().append(
                                    "Connection.createStatement(int, int) : Statement = ").
                                append(statement).append(" (at ").append(
                                    TERM_OBJECT_NAME).append(
                                    ".createStatement(int, int))").toString()});
                    LogUtil.information("KDJE29001-I", new Object[] {
                                new StringBuilder().append(TERM_OBJECT_NAME).
                                append(".createStatement(int, int) : Statement = ").
                                append(statement).toString()});
                }
                if (CprfWrapper.PRF_ENABLED) {
                    if (CprfWrapper.isLevelC(20)) {
                        CprfWrapper.putTraceExit((short) -30165, time);
                    }
                }
                return statement;
            }catch (SQLException e) {
                ExceptionLog.putCatchTrace("SQLException", e,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.Jdbc20XaAllocator.ConnectionWrapper.createStatement",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/Jdbc20XaAllocator.java", 1040);
                if (CprfWrapper.PRF_ENABLED) {
                    if (CprfWrapper.isLevelC(20)) {
                        CprfWrapper.putTraceException((short) -30165,
                                time, e);
                    }
                }
                throw e;
            }
        }

        /**
         * Like prepareCall(String), with result set type and concurrency passed on; traced at
         * level C.
         */
        public CallableStatement prepareCall(String s, int i, int j)
            throws SQLException
        {
            CprfTime time = null;

            if (CprfWrapper.PRF_ENABLED) {
                if (CprfWrapper.isLevelC(20)) {
                    time = CprfWrapper.putTraceEnter((short) -30160);
                }
            }

            if (LogUtil.LOG_INFORMATION) {
                String arg0 = new StringBuilder().append(TERM_OBJECT_NAME).append(
                    ".prepareCall(String, int, int)").append(" : sql = ").
                    append(s).append(", resultSetType = ").append(i).append(
                        ", resultSetConcurrency = ").append(j).append(
                        " : dbCon=").append(dbCon).append(" handle=").append(
                            handle).append(" delegateRH=").append(delegateRH).
                    toString();
                LogUtil.information("KDJE29000-I", new Object[]{arg0});
            }
            try{
                errorIfClosed();
                if (LogUtil.LOG_INFORMATION) {
                    String arg0 = new StringBuilder().append(
                        "Connection.prepareCall(String, int, int) : sql = ").
                        append(s).append(", resultSetType = ").append(i).
                        append(", resultSetConcurrency = ").append(j).append(
                            " (at ").append(TERM_OBJECT_NAME).
                        append(".prepareCall(String, int, int))").toString();
                    LogUtil.information("KDJE29000-I", new Object[]{arg0});
                }
                CallableStatement callablestatement = dbCon.prepareCall(s, i, j);
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29001-I", new Object[] {
                                new StringBuilder().append(
                                    "Connection.prepareCall(String, int, int) : CallableStatement = ").
                                append(callablestatement).append(" (at ").
                                append(TERM_OBJECT_NAME).append(
                                    ".prepareCall(String, int, int))").toString()});
                    LogUtil.information("KDJE29001-I", new Object[] {
                                new StringBuilder().append(TERM_OBJECT_NAME).
                                append(".prepareCall(String, int, int) : CallableStatement = ").
                                append(callablestatement).toString()});
                }
                if (CprfWrapper.PRF_ENABLED) {
                    if (CprfWrapper.isLevelC(20)) {
                        CprfWrapper.putTraceExit((short) -30159,
                                time);
                    }
                }
                return callablestatement;
            }catch(SQLException e){
                ExceptionLog.putCatchTrace("SQLException", e,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.Jdbc20XaAllocator.ConnectionWrapper.prepareCall",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/Jdbc20XaAllocator.java", 1095);
                if (CprfWrapper.PRF_ENABLED) {
                    if (CprfWrapper.isLevelC(20)) {
                        CprfWrapper.putTraceException((short) -30159,
                                time, e);
                    }
                }
                throw e;
            }
        }

        /**
         * No performance trace; the holdability value passes to the driver unchecked.
         */
        public void setHoldability(int i)
            throws SQLException
        {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            TERM_OBJECT_NAME + ".setHoldability(int) : holdability = " + i + " : dbCon=" + dbCon +
                            " handle=" + handle + " delegateRH=" + delegateRH});
            }
            errorIfClosed();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            "Connection.setHoldability(int) : holdability = " + i + " (at " + TERM_OBJECT_NAME +
                            ".setHoldability(int))"});
            }
            dbCon.setHoldability(i);
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29001-I", new Object[]{"Connection.setHoldability(int) (at " + TERM_OBJECT_NAME +
                                                        ".setHoldability(int))"});
                LogUtil.information("KDJE29001-I", new Object[]{TERM_OBJECT_NAME + ".setHoldability(int)"});
            }
        }

        /**
         * Reads the holdability from the logical connection, which any sharing wrapper may have
         * changed.
         */
        public int getHoldability()
            throws SQLException
        {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            new StringBuilder().append(TERM_OBJECT_NAME).append(".getHoldability()")
                                    .append(" : dbCon=").append(dbCon).append(" handle=").append(handle)
                                    .append(" delegateRH=").append(delegateRH).toString()});
            }
            errorIfClosed();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            new StringBuilder().append("Connection.getHoldability() (at ")
                                    .append(TERM_OBJECT_NAME).append(".getHoldability())").toString()});
            }
            int i_rtn = dbCon.getHoldability();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29001-I", new Object[] {
                            new StringBuilder().append("Connection.getHoldability() : int = ")
                                    .append(i_rtn).append(" (at ").append(TERM_OBJECT_NAME)
                                    .append(".getHoldability())").toString()});
                LogUtil.information("KDJE29001-I", new Object[] {
                            new StringBuilder().append(TERM_OBJECT_NAME)
                                    .append(".getHoldability() : int = ").append(i_rtn).toString()});
            }
            return i_rtn;
        }

        /**
         * Savepoints belong to the logical connection, so a savepoint set through this wrapper can
         * be used or released through another wrapper sharing it.
         */
        public Savepoint setSavepoint()
            throws SQLException
        {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            new StringBuilder().append(TERM_OBJECT_NAME).append(".setSavepoint()")
                                    .append(" : dbCon=").append(dbCon).append(" handle=").append(handle)
                                    .append(" delegateRH=").append(delegateRH).toString()});
            }
            errorIfClosed();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                            new StringBuilder().append("Connection.setSavepoint() (at ")
                                    .append(TERM_OBJECT_NAME).append(".setSavepoint())").toString()});
            }
            Savepoint savepoint = dbCon.setSavepoint();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29001-I", new Object[] {
                            new StringBuilder().append("Connection.setSavepoint() : Savepoint = ")
                                    .append(savepoint).append(" (at ").append(TERM_OBJECT_NAME)
                                    .append(".setSavepoint())").toString()});
                LogUtil.information("KDJE29001-I", new Object[] {
                            new StringBuilder().append(TERM_OBJECT_NAME)
                                    .append(".setSavepoint() : Savepoint = ").append(savepoint).toString()});
            }
            return savepoint;
        }

        /**
         * Same as setSavepoint() with a name passed to the driver; no performance trace.
         */
        public Savepoint setSavepoint(String s)
            throws SQLException
        {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                                TERM_OBJECT_NAME+".setSavepoint(String) : name = "+s+
                                " : dbCon="+dbCon+" handle="+handle+" delegateRH="+delegateRH});
            }

            errorIfClosed();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                                "Connection.setSavepoint(String) : name = "+s+" (at "+TERM_OBJECT_NAME+
                                ".setSavepoint(String))"});
            }

            Savepoint savepoint = dbCon.setSavepoint(s);

            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29001-I", new Object[] {
                                "Connection.setSavepoint(String) : Savepoint = "+savepoint
                                +" (at "+TERM_OBJECT_NAME+".setSavepoint(String))"});
                LogUtil.information("KDJE29001-I", new Object[] {
                                TERM_OBJECT_NAME+".setSavepoint(String) : Savepoint = "+savepoint});
            }
            return savepoint;
        }

        /**
         * Traced at level B like the plain rollback; the savepoint is passed to the driver as
         * given.
         */
        public void rollback(Savepoint savepoint)
            throws SQLException
        {
            CprfTime time = null;

            if (CprfWrapper.PRF_ENABLED) {
                if (CprfWrapper.isLevelB(20)) {
                    time = CprfWrapper.putTraceEnter((short) -30170);
                }
            }
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                                TERM_OBJECT_NAME+".rollback(Savepoint) : savepoint = "+savepoint+" : dbCon="+
                                dbCon+" handle="+handle+" delegateRH="+delegateRH});
            }

            try{
                errorIfClosed();
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29000-I", new Object[] {
                                    "Connection.rollback(Savepoint) : savepoint = "+savepoint+
                                    " (at "+TERM_OBJECT_NAME+".rollback(Savepoint))"});
                }
                dbCon.rollback(savepoint);
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29001-I", new Object[] {
                                    "Connection.rollback(Savepoint) (at "+TERM_OBJECT_NAME+".rollback(Savepoint))"});
                    LogUtil.information("KDJE29001-I", new Object[] {TERM_OBJECT_NAME+".rollback(Savepoint)"});
                }
                if (CprfWrapper.PRF_ENABLED) {
                    if (CprfWrapper.isLevelB(20)) {
                        CprfWrapper.putTraceExit((short) -30169,
                                time);
                    }
                }
            }catch (SQLException e) {
                ExceptionLog.putCatchTrace("SQLException", e,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.Jdbc20XaAllocator.ConnectionWrapper.rollback",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/Jdbc20XaAllocator.java", 1254);
                if (CprfWrapper.PRF_ENABLED) {
                    if (CprfWrapper.isLevelB(20)) {
                        CprfWrapper.putTraceException((short) -30169,
                                time, e);
                    }
                }
                throw e;
            }
        }

        /**
         * No performance trace, so a driver exception reaches the caller without an exception-log
         * entry.
         */
        public void releaseSavepoint(Savepoint savepoint)
            throws SQLException
        {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                                TERM_OBJECT_NAME+".releaseSavepoint(Savepoint) : savepoint = "+savepoint+" : dbCon="+
                                dbCon+" handle="+handle+" delegateRH="+delegateRH});
            }
            errorIfClosed();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                                "Connection.releaseSavepoint(Savepoint) : savepoint = "+savepoint+
                                " (at "+TERM_OBJECT_NAME+".releaseSavepoint(Savepoint))"});
            }
            dbCon.releaseSavepoint(savepoint);
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29001-I", new Object[] {
                                "Connection.releaseSavepoint(Savepoint) (at "+TERM_OBJECT_NAME+".releaseSavepoint(Savepoint))"});
                LogUtil.information("KDJE29001-I", new Object[] {
                                TERM_OBJECT_NAME+".releaseSavepoint(Savepoint)"});
            }
        }

        /**
         * The three ints become result set type, concurrency and holdability, in that order.
         */
        public Statement createStatement(int i, int j, int k)
            throws SQLException
        {
            CprfTime time = null;

            if (CprfWrapper.PRF_ENABLED) {
                if (CprfWrapper.isLevelC(20)) {
                    time = CprfWrapper.putTraceEnter((short) -30164);
                }
            }

            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                                TERM_OBJECT_NAME+".createStatement(int, int, int)"+
                                " : resultSetType = "+i+", resultSetConcurrency = "+j+
                                ", resultSetHoldability = "+k+" : dbCon="+dbCon+
                                " handle="+handle+" delegateRH="+delegateRH});
            }

            try{
                errorIfClosed();
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29000-I", new Object[] {
                                    "Connection.createStatement(int, int, int) : resultSetType = "+i+
                                    ", resultSetConcurrency = "+j+", resultSetHoldability = "+k+
                                    " (at "+TERM_OBJECT_NAME+".createStatement(int, int, int))"});
                }
                Statement statement = dbCon.createStatement(i, j, k);
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29001-I", new Object[] {
                                    "Connection.createStatement(int, int, int) : Statement = "+statement+
                                    " (at "+TERM_OBJECT_NAME+".createStatement(int, int, int))"});
                    LogUtil.information("KDJE29001-I", new Object[] {
                                    TERM_OBJECT_NAME+".createStatement(int, int, int) : Statement = "+statement});
                }
                if (CprfWrapper.PRF_ENABLED) {
                    if (CprfWrapper.isLevelC(20)) {
                        CprfWrapper.putTraceExit((short) -30163,
                                time);
                    }
                }
                return statement;
            }catch (SQLException e) {
                ExceptionLog.putCatchTrace("SQLException", e,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.Jdbc20XaAllocator.ConnectionWrapper.createStatement",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/Jdbc20XaAllocator.java", 1341);
                if (CprfWrapper.PRF_ENABLED) {
                    if (CprfWrapper.isLevelC(20)) {
                        CprfWrapper.putTraceException((short) -30163,
                                time, e);
                    }
                }
                throw e;
            }
        }

        /**
         * Four-argument form: SQL text, then result set type, concurrency and holdability passed
         * on in that order.
         */
        public PreparedStatement prepareStatement(
                String s, int i, int j, int k)
                throws SQLException
        {
            CprfTime time = null;

            if (CprfWrapper.PRF_ENABLED) {
                if (CprfWrapper.isLevelC(20)) {
                    time = CprfWrapper.putTraceEnter((short) -30148);
                }
            }

            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                                TERM_OBJECT_NAME+".prepareStatement(String, int, int, int)"+
                                " : sql = "+s+", resultSetType = "+i+", resultSetConcurrency = "+j+
                                ", resultSetHoldability = "+k+" : dbCon="+dbCon+
                                " handle="+handle+" delegateRH="+delegateRH});
            }

            try{
                errorIfClosed();
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29000-I", new Object[] {
                                    "Connection.prepareStatement(String, int, int, int) : sql = "+s+
                                    ", resultSetType = "+i+", resultSetConcurrency = "+j+
                                    ", resultSetHoldability = "+k+
                                    " (at "+TERM_OBJECT_NAME+".prepareStatement(String, int, int, int))"});
                }
                PreparedStatement preparedstatement = dbCon.prepareStatement(s, i, j, k);
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29001-I", new Object[] {
                                    "Connection.prepareStatement(String, int, int, int) : PreparedStatement = "+
                                    preparedstatement+" (at "+TERM_OBJECT_NAME+
                                    ".prepareStatement(String, int, int, int))"});
                    LogUtil.information("KDJE29001-I", new Object[] {
                                    TERM_OBJECT_NAME+
                                    ".prepareStatement(String, int, int, int) : PreparedStatement = "+preparedstatement});
                }
                if (CprfWrapper.PRF_ENABLED) {
                    if (CprfWrapper.isLevelC(20)) {
                        CprfWrapper.putTraceExit((short) -30147,
                                time);
                    }
                }
                return preparedstatement;
            }catch (SQLException e) {
                ExceptionLog.putCatchTrace("SQLException", e,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.Jdbc20XaAllocator.ConnectionWrapper.prepareStatement",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/Jdbc20XaAllocator.java", 1403);
                if (CprfWrapper.PRF_ENABLED) {
                    if (CprfWrapper.isLevelC(20)) {
                        CprfWrapper.putTraceException((short) -30147,
                                time, e);
                    }
                }
                throw e;
            }
        }

        /**
         * Callable form of the four-argument prepare; traced at level C with its own enter and
         * exit events.
         */
        public CallableStatement prepareCall(String s, int i, int j, int k)
            throws SQLException
        {
            CprfTime time = null;

            if (CprfWrapper.PRF_ENABLED) {
                if (CprfWrapper.isLevelC(20)) {
                    time = CprfWrapper.putTraceEnter((short) -30158);
                }
            }

            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                                TERM_OBJECT_NAME+".prepareCall(String, int, int, int)"+
                                " : sql = "+s+", resultSetType = "+i+", resultSetConcurrency = "+j+
                                ", resultSetHoldability = "+k+" : dbCon="+dbCon+
                                " handle="+handle+" delegateRH="+delegateRH});
            }
            try{
                errorIfClosed();
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29000-I", new Object[] {
                                    "Connection.prepareCall(String, int, int, int) : sql = "+s+
                                    ", resultSetType = "+i+", resultSetConcurrency = "+j+
                                    ", resultSetHoldability = "+k+
                                    " (at "+TERM_OBJECT_NAME+".prepareCall(String, int, int, int))"});
                }
                CallableStatement callablestatement = dbCon.prepareCall(s, i, j, k);
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29001-I", new Object[] {
                                    "Connection.prepareCall(String, int, int, int) : CallableStatement = "+
                                    callablestatement+" (at "+
                                    TERM_OBJECT_NAME+".prepareCall(String, int, int, int))"});
                    LogUtil.information("KDJE29001-I", new Object[] {
                                    TERM_OBJECT_NAME+
                                    ".prepareCall(String, int, int, int) : CallableStatement = "+callablestatement});
                }
                if (CprfWrapper.PRF_ENABLED) {
                    if (CprfWrapper.isLevelC(20)) {
                        CprfWrapper.putTraceExit((short) -30157,
                                time);
                    }
                }
                return callablestatement;
            }catch (SQLException e) {
                ExceptionLog.putCatchTrace("SQLException", e,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.Jdbc20XaAllocator.ConnectionWrapper.prepareCall",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/Jdbc20XaAllocator.java", 1465);
                if (CprfWrapper.PRF_ENABLED) {
                    if (CprfWrapper.isLevelC(20)) {
                        CprfWrapper.putTraceException((short) -30157,
                                time, e);
                    }
                }
                throw e;
            }
        }

        public PreparedStatement prepareStatement(String s, int i)
            throws SQLException
        {
            CprfTime time = null;

            if (CprfWrapper.PRF_ENABLED) {
                if (CprfWrapper.isLevelC(20)) {
                    time = CprfWrapper.putTraceEnter((short) -30154);
                }
            }
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                                TERM_OBJECT_NAME+".prepareStatement(String, int)"+
                                " : sql = "+s+", autoGeneratedKeys = "+i+
                                " : dbCon="+dbCon+" handle="+handle+" delegateRH="+delegateRH});
            }
            try{
                errorIfClosed();
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29000-I", new Object[] {
                                    "Connection.prepareStatement(String, int) : sql = "+s+
                                    ", autoGeneratedKeys = "+i+
                                    " (at "+TERM_OBJECT_NAME+".prepareStatement(String, int))"});
                }
                PreparedStatement preparedstatement = dbCon.prepareStatement(s, i);
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29001-I", new Object[] {
                                    "Connection.prepareStatement(String, int) : PreparedStatement = "+
                                    preparedstatement+" (at "+
                                    TERM_OBJECT_NAME+".prepareStatement(String, int))"});
                    LogUtil.information("KDJE29001-I", new Object[] {
                                    TERM_OBJECT_NAME+".prepareStatement(String, int) : PreparedStatement = "+preparedstatement});
                }
                if (CprfWrapper.PRF_ENABLED) {
                    if (CprfWrapper.isLevelC(20)) {
                        CprfWrapper.putTraceExit((short) -30153,
                                time);
                    }
                }
                return preparedstatement;
            }catch (SQLException e) {
                ExceptionLog.putCatchTrace("SQLException", e,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.Jdbc20XaAllocator.ConnectionWrapper.prepareStatement",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/Jdbc20XaAllocator.java", 1517);
                if (CprfWrapper.PRF_ENABLED) {
                    if (CprfWrapper.isLevelC(20)) {
                        CprfWrapper.putTraceException((short) -30153,
                                time, e);
                    }
                }
                throw e;
            }
        }

        /**
         * The log lines print the array's default toString, not its column indexes.
         */
        public PreparedStatement prepareStatement(String s, int ai[])
            throws SQLException
        {
            CprfTime time = null;

            if (CprfWrapper.PRF_ENABLED) {
                if (CprfWrapper.isLevelC(20)) {
                    time = CprfWrapper.putTraceEnter((short) -30152);
                }
            }

            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                                TERM_OBJECT_NAME+".prepareStatement(String, int[])"+
                                " : sql = "+s+", columnIndexes = "+ai+" : dbCon="+dbCon+
                                " handle="+handle+" delegateRH="+delegateRH});
            }

            try{
                errorIfClosed();
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29000-I", new Object[] {
                                    "Connection.prepareStatement(String, int[]) : sql = "+s+
                                    ", columnIndexes = "+ai+
                                    " (at "+TERM_OBJECT_NAME+".prepareStatement(String, int[]))"});
                }
                PreparedStatement preparedstatement = dbCon.prepareStatement(s, ai);

                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29001-I", new Object[] {
                                    "Connection.prepareStatement(String, int[]) : PreparedStatement = "+
                                    preparedstatement+" (at "+TERM_OBJECT_NAME+
                                    ".prepareStatement(String, int[]))"});
                    LogUtil.information("KDJE29001-I", new Object[] {
                                    TERM_OBJECT_NAME+".prepareStatement(String, int[]) : PreparedStatement = "+
                                    preparedstatement});
                }
                if (CprfWrapper.PRF_ENABLED) {
                    if (CprfWrapper.isLevelC(20)) {
                        CprfWrapper.putTraceExit((short) -30151,
                                time);
                    }
                }
                return preparedstatement;
            }catch (SQLException e) {
                ExceptionLog.putCatchTrace("SQLException", e,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.Jdbc20XaAllocator.ConnectionWrapper.prepareStatement",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/Jdbc20XaAllocator.java", 1569);
                if (CprfWrapper.PRF_ENABLED) {
                    if (CprfWrapper.isLevelC(20)) {
                        CprfWrapper.putTraceException((short) -30151,
                                time, e);
                    }
                }
                throw e;
            }
        }

        /**
         * As with the int array form, the log lines show the String array's default toString
         * rather than the column names.
         */
        public PreparedStatement prepareStatement(String s, String as[])
            throws SQLException
        {
            CprfTime time = null;

            if (CprfWrapper.PRF_ENABLED) {
                if (CprfWrapper.isLevelC(20)) {
                    time = CprfWrapper.putTraceEnter((short) -30146);
                }
            }

            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                                TERM_OBJECT_NAME+".prepareStatement(String, String[])"+
                                " : sql = "+s+", columnNames = "+as+" : dbCon="+dbCon+
                                " handle="+handle+" delegateRH="+delegateRH});
            }

            try{
                errorIfClosed();
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29000-I", new Object[] {
                                    "Connection.prepareStatement(String, String[]) : sql = "+s+
                                    ", columnNames = "+as+
                                    " (at "+TERM_OBJECT_NAME+".prepareStatement(String, String[]))"});
                }
                PreparedStatement preparedstatement = dbCon.prepareStatement(s, as);
                if (LogUtil.LOG_INFORMATION) {
                    LogUtil.information("KDJE29001-I", new Object[] {
                                    "Connection.prepareStatement(String, String[]) : PreparedStatement = "+
                                    preparedstatement+" (at "+TERM_OBJECT_NAME+
                                    ".prepareStatement(String, String[]))"});
                    LogUtil.information("KDJE29001-I", new Object[] {
                                    TERM_OBJECT_NAME+".prepareStatement(String, String[]) : PreparedStatement = "+
                                    preparedstatement});
                }
                if (CprfWrapper.PRF_ENABLED) {
                    if (CprfWrapper.isLevelC(20)) {
                        CprfWrapper.putTraceExit((short) -30145,
                                time);
                    }
                }
                return preparedstatement;
            }catch (SQLException e) {
                ExceptionLog.putCatchTrace("SQLException", e,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.Jdbc20XaAllocator.ConnectionWrapper.prepareStatement",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/Jdbc20XaAllocator.java", 1621);
                if (CprfWrapper.PRF_ENABLED) {
                    if (CprfWrapper.isLevelC(20)) {
                        CprfWrapper.putTraceException((short) -30145,
                                time, e);
                    }
                }
                throw e;
            }
        }

        /**
         * Closes only the logical connection. An SQLException is logged and swallowed, so close()
         * still goes on to report the handle to the pool manager.
         */
        private void closeInternalConnection()
        {
            if (LogUtil.LOG_DEBUG) {
                LogUtil.debug("KDJE29002-D",
                    new Object[]{TERM_OBJECT_NAME + ".closeInternalConnection()"});
            }
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                                "Connection.close() (at "+TERM_OBJECT_NAME+".closeInternalConnection())"});
            }

            try{
                dbCon.close();
            }catch (SQLException e) {
                ExceptionLog.putCatchTrace("SQLException", e,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.Jdbc20XaAllocator.ConnectionWrapper.closeInternalConnection",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/Jdbc20XaAllocator.java", 1646);
                if (LogUtil.LOG_ERROR) {
                    String arg0 = "obj = "+e;
                    LogUtil.error("KDJE29050-E",new Object[]{arg0});
                }
            }
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29001-I", new Object[] {
                                "Connection.close() (at "+TERM_OBJECT_NAME+".closeInternalConnection())"});
            }
            if (LogUtil.LOG_DEBUG) {
                LogUtil.debug("KDJE29003-D",
                    new Object[]{TERM_OBJECT_NAME + ".closeInternalConnection()"});
            }
        }

        /**
         * The guard at the start of nearly every JDBC method. It depends only on this wrapper's
         * flag, which close or the allocator's cleanup sets.
         */
        private void errorIfClosed()
            throws SQLException
        {
            if (closed) {
                if (LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29009-E", null);
                }
                throw new SQLException("Connection previously closed, open another Connection");
            } else {
                return;
            }
        }

        /**
         * Unwraps any ConnectionWrapper passed in, not only this one, and returns its logical
         * connection. A null argument or any other Connection class is written to the error log
         * and then raises IllegalArgumentException.
         */
        public Connection getUndressedConnection(Connection con)
            throws SQLException
        {
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                                TERM_OBJECT_NAME+".getUndressedConnection(Connection)"+
                                " : con = "+con});
            }
            if (con == null) {
                if (LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29020-E", null);
                }
                throw new IllegalArgumentException("Unknown Connection implement. " +
                                                   "INFO=Null Argument.");
            } else if (con instanceof Jdbc20XaAllocator.ConnectionWrapper) {
               if (LogUtil.LOG_INFORMATION) {
                   LogUtil.information("KDJE29001-I", new Object[] {
                                   TERM_OBJECT_NAME+".getUndressedConnection(Connection)"+
                                   " : Connection = "+dbCon});
               }
               // Reads the field of the argument's wrapper, so the result belongs to the
               // connection passed in.
               return ((Jdbc20XaAllocator.ConnectionWrapper)con).dbCon;
           } else {
               if (LogUtil.LOG_ERROR) {
                   LogUtil.error("KDJE29021-E", null);
               }
               throw new IllegalArgumentException("Unknown Connection implement. " +
                                                  "INFO=Unknown Class.");
           }
        }

        /**
         * Used in every log line. With the detail property on, it adds the logical connection and
         * the handle, which also makes printTrace's text longer.
         */
        public String toString()
        {
            if (detail_debug) {
                return super.toString() +
                        ", dbCon=" + dbCon +
                        ", RH=" + handle;
            }
            return super.toString();
        }

        /**
         * Lets other classes reach the handle this wrapper belongs to.
         */
        public ResourceHandle getHandleOfCW() {
            return handle;
        }

        // JDBC 4 members: passed on to the database connection like the others.
        public java.sql.Clob createClob() throws SQLException {
            // Unlike the older methods, these write no log lines and no performance trace; the
            // closed check is the only step before the driver call.
            errorIfClosed();
            return dbCon.createClob();
        }

        public java.sql.Blob createBlob() throws SQLException {
            errorIfClosed();
            return dbCon.createBlob();
        }

        public java.sql.NClob createNClob() throws SQLException {
            errorIfClosed();
            return dbCon.createNClob();
        }

        public java.sql.SQLXML createSQLXML() throws SQLException {
            errorIfClosed();
            return dbCon.createSQLXML();
        }

        public java.sql.Array createArrayOf(String typeName, Object[] elements) throws SQLException {
            errorIfClosed();
            return dbCon.createArrayOf(typeName, elements);
        }

        public java.sql.Struct createStruct(String typeName, Object[] attributes) throws SQLException {
            errorIfClosed();
            return dbCon.createStruct(typeName, attributes);
        }

        public String getClientInfo(String name) throws SQLException {
            errorIfClosed();
            return dbCon.getClientInfo(name);
        }

        public java.util.Properties getClientInfo() throws SQLException {
            errorIfClosed();
            return dbCon.getClientInfo();
        }

        public void setSchema(String schema) throws SQLException {
            errorIfClosed();
            dbCon.setSchema(schema);
        }

        public String getSchema() throws SQLException {
            errorIfClosed();
            return dbCon.getSchema();
        }

        /**
         * Passes the abort to the driver; it sets neither this wrapper's closed flag nor the
         * allocator's set, so those change only through close or cleanup.
         */
        public void abort(java.util.concurrent.Executor executor) throws SQLException {
            errorIfClosed();
            dbCon.abort(executor);
        }

        /**
         * The timeout in milliseconds and the executor go to the driver unchanged.
         */
        public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws SQLException {
            errorIfClosed();
            dbCon.setNetworkTimeout(executor, milliseconds);
        }

        public int getNetworkTimeout() throws SQLException {
            errorIfClosed();
            return dbCon.getNetworkTimeout();
        }

        /** A closed connection is not valid; the database connection answers otherwise. */
        public boolean isValid(int timeout) throws SQLException {
            return !closed && dbCon.isValid(timeout);
        }

        /**
         * The signature allows only SQLClientInfoException, so that type is rethrown as is. Any
         * other SQLException, including one from the closed check, becomes an
         * SQLClientInfoException with the same message and cause and a null map of failed
         * properties.
         */
        public void setClientInfo(String name, String value) throws java.sql.SQLClientInfoException {
            try {
                errorIfClosed();
                dbCon.setClientInfo(name, value);
            } catch (java.sql.SQLClientInfoException e) {
                throw e;
            } catch (SQLException e) {
                throw new java.sql.SQLClientInfoException(e.getMessage(), null, e);
            }
        }

        /**
         * Same conversion rule as the single-property form.
         */
        public void setClientInfo(java.util.Properties properties) throws java.sql.SQLClientInfoException {
            try {
                errorIfClosed();
                dbCon.setClientInfo(properties);
            } catch (java.sql.SQLClientInfoException e) {
                throw e;
            } catch (SQLException e) {
                throw new java.sql.SQLClientInfoException(e.getMessage(), null, e);
            }
        }

        /**
         * Returns this wrapper when it already implements the requested interface, such as
         * Connection or ConnectionWrapperAssociation; otherwise the logical connection decides.
         */
        public <T> T unwrap(Class<T> iface) throws SQLException {
            errorIfClosed();
            return iface.isInstance(this) ? iface.cast(this) : dbCon.unwrap(iface);
        }

        /**
         * True if either this wrapper or the logical connection implements the interface.
         */
        public boolean isWrapperFor(Class<?> iface) throws SQLException {
            errorIfClosed();
            return iface.isInstance(this) || dbCon.isWrapperFor(iface);
        }
    }

    /**
     * Leaves the XADataSource null, so an allocator built this way cannot create resources:
     * createResource ends in a PoolingException.
     */
    public Jdbc20XaAllocator( PoolManager poolMgr,
                              String jndiName,
                              ResourceSpec spec,
                              ClientSecurityInfo info,
                              boolean shareable) {

        this.poolMgr = poolMgr;
        this.spec = spec;
        this.jndiName = jndiName;
        this.shareable = shareable;
        this.info = info;
    }

    /**
     * Runs the five-argument constructor, then sets the data source that createResource needs.
     */
    public Jdbc20XaAllocator( PoolManager poolMgr,
                              String jndiName,
                              ResourceSpec spec,
                              ClientSecurityInfo info,
                              boolean shareable,
                              XADataSource xaSourceDao) {

        this(poolMgr, jndiName, spec, info, shareable);
        this.xaDataSource = xaSourceDao;
    }

    /**
     * First step in the life of a pooled resource. It opens an XAConnection with the principal's
     * name and password, wraps it in a handle owned by this allocator, and registers an error
     * listener bound to that handle. The logical connection and XAResource are added later by
     * fillInResourceObjects. Every failure reaches the caller as a PoolingException.
     */
    public ResourceHandle createResource()
            throws PoolingException
    {
        try{
            if (null == this.xaDataSource) {
                if (LogUtil.LOG_ERROR) {
                    String key = new StringBuilder().append("jndiName=").
                        append(jndiName).append(", spec=").append(spec).
                        append(", shareable=").append(shareable).toString();
                    LogUtil.error("KDJE29048-E", new Object[]{key});
                }
                // Thrown inside the try, so the catch below logs it and turns it into a
                // PoolingException like any other failure.
                throw new NullPointerException("XADataSource no longer exists.");
            }

            XADataSource xaDataSource = this.xaDataSource;

            // The principal comes from the security info given at construction, so every resource
            // of this allocator is opened with the same credentials.
            ResourcePrincipal rp = info.getPrincipal();

            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                                new StringBuilder().append("XADataSource.getXAConnection(String, String)").append(
                                    " (at Jdbc20XaAllocator.createResource())").toString()});
            }

            XAConnection xaCon =
                xaDataSource.getXAConnection(rp.getName(), rp.getPassword());

            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29001-I", new Object[] {
                                new StringBuilder().append("XADataSource.getXAConnection(String, String)").append(
                                    " (at Jdbc20XaAllocator.createResource())").toString()});
            }

            // The handle keeps the XAConnection as its resource; removeConnectionEventListener,
            // fillInResourceObjects and destroyResourceInternal cast it back.
            ResourceHandle handle = new ResourceHandle(xaCon, spec, this, info);
            // Replaces the field, so after several calls the field refers only to the newest
            // handle's listener.
            listener = new ConnectionListenerImpl(handle);
            if (LogUtil.LOG_INFORMATION) {
                String str = new StringBuilder().append(
                    "XAConnection.addConnectionEventListener(ConnectionEventListener)").append(
                    " : ConnectionEventListener = ").append(listener).append(
                    " (at Jdbc20XaAllocator.createResource())").toString();
                LogUtil.information("KDJE29000-I", new Object[]{str});
            }

            // Registered only after the handle exists, because on a connection error the listener
            // reports that handle to the pool manager.
            xaCon.addConnectionEventListener(listener);

            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29001-I", new Object[] {
                                new StringBuilder().append(
                                    "XAConnection.addConnectionEventListener(ConnectionEventListener)").append(
                                    " (at Jdbc20XaAllocator.createResource())").toString()});
            }
            return handle;
        }catch(Exception e){
            ExceptionLog.putCatchTrace("Exception", e,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.Jdbc20XaAllocator.createResource",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/Jdbc20XaAllocator.java", 1823);
            if (LogUtil.LOG_ERROR) {
                String arg0 = "obj = "+e;
                LogUtil.error("KDJE29022-E", new Object[]{arg0});
            }
            // A PoolingException is rethrown unchanged. Anything else, including the
            // NullPointerException above, is wrapped, so callers only handle PoolingException.
            if (e instanceof PoolingException) {
                if (LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29023-E", null);
                }
                throw (PoolingException)e;
            } else {
                if (LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29024-E", null);
                }
                throw new PoolingException(e);
            }
        }
    }

    /**
     * Detaches the listener held in the field from the handle's XAConnection; the handle's
     * resource must be an XAConnection or the cast throws.
     */
    public void removeConnectionEventListener(ResourceHandle ref) {

        XAConnection xaCon = (XAConnection)ref.getResource();
        if (LogUtil.LOG_INFORMATION) {
            String arg0 =
                new StringBuilder().
                append("XAConnection.removeConnectionEventListener(ConnectionEventListener)").
                append(" : ConnectionEventListener = ").append(listener).
                append(
                " (at Jdbc20XaAllocator.removeConnectionEventListener(ResourceHandle))").
                toString();

            LogUtil.information("KDJE29000-I", new Object[]{arg0});
        }

        xaCon.removeConnectionEventListener(listener);

        if (LogUtil.LOG_INFORMATION) {
            LogUtil.information("KDJE29001-I", new Object[] {
                                new StringBuilder().append(
                                    "XAConnection.removeConnectionEventListener(ConnectionEventListener)").append(
                                    " (at Jdbc20XaAllocator.removeConnectionEventListener(ResourceHandle))").toString()});
        }
    }

    /**
     * Second step after createResource. It gets the XAResource and a logical Connection from the
     * handle's XAConnection and times getConnection when statistics are on. It registers a new
     * wrapper and the physical connection on this allocator, then fills the handle with the
     * wrapper and, depending on association mode, either the driver's XAResource or a
     * JdbcXAResourceWrapper. An SQLException becomes a PoolingException.
     */
    public void fillInResourceObjects(ResourceHandle ref)
            throws PoolingException
    {
        try{
            XAConnection xaCon = (XAConnection)ref.getResource();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                                new StringBuilder().append("XAConnection.getXAResource()").append(
                                    " (at Jdbc20XaAllocator.fillInResourceObjects(ResourceHandle))").toString()});
            }
            XAResource r = xaCon.getXAResource();
            if (LogUtil.LOG_INFORMATION) {
                String arg0 = new StringBuilder().
                    append("XAConnection.getXAResource()").
                    append(" : XAResource = ").append(r).
                    append(
                    " (at Jdbc20XaAllocator.fillInResourceObjects(ResourceHandle))").
                    toString();
                LogUtil.information("KDJE29001-I", new Object[] {arg0});
            }

            // Both stay zero when statistics are off. With statistics on, a start of 1000 ms and a
            // finish of 1250 ms records 250 ms, cast to int, together with the finish time and the
            // creation label.
            long startTime = 0;
            long finishTime = 0;
            PoolManagerMBean pm = (PoolManagerMBean) poolMgr;
            boolean recordStatistics = pm.getMBeanCollectStatistics(spec);
            // Decided once here, so the start and finish times are both taken only under the same
            // setting.
            if (recordStatistics) {
                startTime = System.currentTimeMillis();
            }

            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                                new StringBuilder().append("XAConnection.getConnection()").append(
                                    " (at Jdbc20XaAllocator.fillInResourceObjects(ResourceHandle))").toString()});
            }

            Connection connection = xaCon.getConnection();
            if (LogUtil.LOG_INFORMATION) {
                String arg0 = new StringBuilder().
                    append("XAConnection.getConnection()").
                    append(" : Connection = ").append(connection).
                    append(
                    " (at Jdbc20XaAllocator.fillInResourceObjects(ResourceHandle))").
                    toString();
                LogUtil.information("KDJE29001-I", new Object[] {arg0});
            }
            if (recordStatistics) {
                finishTime = System.currentTimeMillis();
                MBeanResourceRecorder recorder = pm.getMBeanResourceRecorder(spec);
                // Without a recorder the measured time is dropped and the method goes on normally.
                if (recorder != null) {
                    recorder.recordCreateConMethodTime(finishTime,
                            (int)(finishTime-startTime), MBEAN_RECORDER_XA_STRING);
                }
            }

            // The wrapper joins the open set and the physical reference is replaced before the
            // handle is filled, so existsConnection is already true when the handle is used. Each
            // call overwrites the physical reference, so the allocator tracks only the latest one.
            ConnectionWrapper userConnection = new ConnectionWrapper(ref, connection);
            addUserConnection(userConnection);
            setPhysicalConnection(connection);

            if (isAssociation()) {
                if (LogUtil.LOG_DEBUG) {
                    LogUtil.debug("KDJE29007-D", new Object[] {
                                    "Set Connection and XAResource to ResourceHandle : ASSOCIATION"});
                }

                // The handle's current XAResource must be a JdbcXAResourceWrapper or null. Null,
                // as on a first fill, means there is no delegate to compare, so a new wrapper is
                // built.
                JdbcXAResourceWrapper r_resource = (JdbcXAResourceWrapper)ref.getXAResource();
                XAResource delegate = null;
                if (r_resource != null) {
                    delegate = r_resource.getDelegateXAResource();
                }

                JdbcXAResourceWrapper resource = null;

                // Reuse the existing wrapper when it already wraps this XAResource
                if (r.equals(delegate)) {
                    // The existing wrapper keeps the connection it was built with and is only
                    // bound to this handle again.
                    ref.fillInResourceObjects(userConnection, r_resource);

                    r_resource.setResourceHandle(ref);

                } else {
                    // Builds a new wrapper around the current logical connection and XAResource,
                    // stores it in the handle, then binds it back to that handle.
                    resource = new JdbcXAResourceWrapper(connection, spec, this, info, r);

                    ref.fillInResourceObjects(userConnection, resource);

                    resource.setResourceHandle(ref);
                }
            } else {
                if (LogUtil.LOG_DEBUG) {
                    LogUtil.debug("KDJE29007-D", new Object[] {
                                    "Set Connection and XAResource to ResourceHandle : not ASSOCIATION"});
                }
                // Non-association mode stores the driver's XAResource directly, with no wrapper
                // around it.
                ref.fillInResourceObjects(userConnection, r);
            }

        }catch(SQLException e){
            ExceptionLog.putCatchTrace("SQLException", e,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.Jdbc20XaAllocator.fillInResourceObjects",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/Jdbc20XaAllocator.java", 1955);
            if (LogUtil.LOG_ERROR) {
                String arg0 = "obj = "+e;
                LogUtil.error("KDJE29027-E", new Object[]{arg0});
            }
            // Only SQLException is converted; runtime exceptions, such as a failed cast above,
            // propagate unchanged.
            throw new PoolingException(e);
        }
    }

    /**
     * Cleans up through the handle's own allocator, then drops that allocator's physical
     * connection reference and associate handles. The extra steps run only when that allocator
     * supports association data; otherwise a warning is logged. A PoolingException from cleanup is
     * logged and wrapped in a new PoolingException.
     */
    public void closeUserConnection(ResourceHandle ref)
            throws PoolingException
    {
        try{
            if (LogUtil.LOG_DEBUG) {
                String msg = "Jdbc20XaAllocator.closeUserConnection(ResourceHandle)";
                if (isAssociation()) {
                    msg += " : ASSOCIATION";
                } else {
                    msg += " : not ASSOCIATION";
                }
                LogUtil.debug("KDJE29007-D", new Object[]{msg});
            }

            // Uses the handle's allocator, which may be a different instance from this one, so the
            // right wrapper set is cleaned.
            ResourceAllocator r_alloc = ref.getResourceAllocator();
            r_alloc.cleanup(ref);

            if (r_alloc instanceof ResourceAllocatorAssociation) {

                ResourceAllocatorAssociation assoc_r_alloc = (ResourceAllocatorAssociation)r_alloc;
                assoc_r_alloc.setPhysicalConnection(null);
                assoc_r_alloc.clearAssociateResourceHandles();

            } else {
                if (LogUtil.LOG_WARNING) {
                    LogUtil.warning("KDJE29005-W", new Object[] {
                                    "r_alloc is not ResourceAllocatorAssociation"});
                }
            }
        }catch (PoolingException e) {
            ExceptionLog.putCatchTrace("PoolingException", e,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.Jdbc20XaAllocator.closeUserConnection",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/Jdbc20XaAllocator.java", 1996);
            if (LogUtil.LOG_ERROR) {
                String arg0 = "obj = "+e;
                LogUtil.error("KDJE29029-E", new Object[]{arg0});
            }
            throw new PoolingException(e);
        }
    }

    /**
     * Public entry point that logs and hands off to destroyResourceInternal.
     */
    public void destroyResource(ResourceHandle ref)
            throws PoolingException
    {
        if (LogUtil.LOG_DEBUG) {
            String arg0 =
                "Jdbc20XaAllocator.destroyResource(ResourceHandle) : resource=" +
                ref;
            LogUtil.debug("KDJE29002-D", new Object[]{arg0});
        }

        destroyResourceInternal(ref);

        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE29003-D",
                          new Object[]{"Jdbc20XaAllocator.destroyResource(ResourceHandle)"});
        }
    }

    /**
     * Tears a resource down in two steps. First the user connections are closed; any exception
     * there is logged and swallowed so the second step still runs. Then the XAConnection itself is
     * closed, and a failure there becomes a PoolingException.
     */
    public void destroyResourceInternal(ResourceHandle ref)
            throws PoolingException
    {
        if (LogUtil.LOG_DEBUG) {
            String arg0 =
                "Jdbc20XaAllocator.destroyResourceInternal(ResourceHandle) : resource=" +
                ref;
            LogUtil.debug("KDJE29002-D", new Object[]{arg0});
        }

        try {
            closeUserConnection(ref);
        } catch (Exception e) {
            if (LogUtil.LOG_ERROR) {
                String arg0 = "obj = "+e;
                LogUtil.error("KDJE29031-E", new Object[]{arg0});
            }
        }

        try{
            // The handle's resource is the XAConnection stored by createResource; the cast throws
            // if it holds anything else.
            XAConnection con = (XAConnection)ref.getResource();
            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29000-I", new Object[] {
                                new StringBuilder().append("XAConnection.close()").append(
                                    " (at Jdbc20XaAllocator.destroyResourceInternal(ResourceHandle))").toString()});
            }

            con.close();

            if (LogUtil.LOG_INFORMATION) {
                LogUtil.information("KDJE29001-I", new Object[] {
                                new StringBuilder().append("XAConnection.close()").append(
                                    " (at Jdbc20XaAllocator.destroyResourceInternal(ResourceHandle))").toString()});
            }
        }catch(SQLException e){
            if (LogUtil.LOG_ERROR) {
                String arg0 = "obj = "+e;
                LogUtil.error("KDJE29032-E", new Object[]{arg0});
            }
            throw new PoolingException(e);
        }

        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE29003-D",
                          new Object[]{"Jdbc20XaAllocator.destroyResourceInternal(ResourceHandle)"});
        }
    }
    /**
     * A pooled handle can be reused only by a caller whose security info equals this allocator's,
     * as decided by ClientSecurityInfo.equals.
     */
    public boolean matchConnection(ResourceHandle ref)
    {
        return ref.getClientSecurityInfo().equals(this.info);
    }

    /**
     * Always false, so a handle opened with other credentials is never made to match by
     * reauthentication.
     */
    public boolean supportsReauthentication()
    {
        return false;
    }


    /**
     * Marks every open wrapper of the handle's allocator as closed, closes its physical connection
     * and empties the wrapper set. Nothing happens when that allocator lacks association support.
     * Wrappers are only flagged, not closed, so no share-count change or pool callback follows.
     * Application code holding one gets an SQLException on its next call.
     */
    public void cleanup(ResourceHandle ref)
            throws PoolingException
    {

        ResourceAllocator r_alloc = ref.getResourceAllocator();
        if (r_alloc instanceof ResourceAllocatorAssociation) {
          ResourceAllocatorAssociation assoc_r_alloc = (ResourceAllocatorAssociation)r_alloc;

          Set userConnections = assoc_r_alloc.getUserConnections();
          if (userConnections != null) {
              // Iterating a synchronized set needs a lock on the set itself; otherwise a
              // concurrent add or remove could break the iteration.
              synchronized(userConnections) {
                  for (Iterator i = userConnections.iterator(); i.hasNext(); ) {
                      Object userConnection = i.next();
                      if (userConnection instanceof Jdbc20XaAllocator.ConnectionWrapper) {
                          Jdbc20XaAllocator.ConnectionWrapper cw =
                              (Jdbc20XaAllocator.ConnectionWrapper)userConnection;
                          cw.setClosed(true);
                      } else {
                          // Entries of another type are left as they are, apart from a warning,
                          // but are still removed by the clear below.
                          if (LogUtil.LOG_WARNING) {
                              LogUtil.warning("KDJE29005-W", new Object[] {
                                              "connection is not ConnectionWrapper"});
                          }
                      }
                  }
              }
          }

          // Runs after every wrapper is flagged, so errorIfClosed already rejects their calls
          // while the connection is being closed.
          assoc_r_alloc.closePhysicalConnection();

          assoc_r_alloc.clearUserConnections();
        }
   }

    /**
     * Always true: connections from this allocator join transactions through their XAResource.
     */
    public boolean isTransactional()
    {
        return true;
    }

    public boolean shareableWithinComponent()
    {
        return shareable;
    }

    /**
     * Hands out one more wrapper on the handle's existing logical connection, adds it to the open
     * set and counts it in the share count, unless a transaction timeout was signalled. The
     * sharing constructor needs the handle's user connection to be a ConnectionWrapper.
     */
    public Object getSharedConnection(ResourceHandle ref) throws PoolingException
    {
        ConnectionWrapper cw = new ConnectionWrapper(ref);
        ResourceAllocator r_alloc = ref.getResourceAllocator();

        if (r_alloc instanceof ResourceAllocatorAssociation) {
            ResourceAllocatorAssociation assoc_r_alloc = (ResourceAllocatorAssociation)r_alloc;
            assoc_r_alloc.addUserConnection(cw);
            if (LogUtil.LOG_DEBUG) {
                String arg0 = "success addUserConnection(Sharing) : " + cw;
                LogUtil.debug("KDJE29007-D",new Object[]{arg0});
            }

            // Debug trace only with association mode on, the pool debug property set and a
            // delegate handle present; type 2 selects the associate header.
            if (isAssociation() && pool_debug && this.delegateRH != null) {
                ResourceHandle rh =  this.delegateRH;
                Object dbResource = rh.getResource();
                printTrace(cw, dbResource, rh, 2);
            }
        }

        // After a timeout, all wrappers on the handle, including earlier ones and the one just
        // made, are flagged closed and the physical connection is closed before the refusal is
        // thrown.
        if (getTimeoutFlag()) {
            cleanup(ref);
            String msg = "Can not allocate new resource because transaction is not in the active state.";
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE29004-E", new Object[]{msg});
            }
            throw new PoolingException(msg);

        } else {
            // Matches the decrement in ConnectionWrapper.close: two successful calls raise the
            // count by two, and closing those two wrappers lowers it by two again.
            ref.incrementCount();
            return cw;
        }
    }

    /**
     * No-op: this allocator keeps no allocator data, and getConnectionRequestInfo below always
     * returns null.
     */
    public void setAllocatorData(ResourceAllocator r_alloc)
    {
        return;
    }

    public void setConnectionRequestInfo(ConnectionRequestInfo cxRequestInfo)
    {
        return;
    }

    public ConnectionRequestInfo getConnectionRequestInfo()
    {
        return null;
    }

    /**
     * Gives the same answer for every instance, taken from the class-load property.
     */
    public boolean isAssociation() {
        return ASSOCIATION;
    }

    public void setDelegateResourceHandle(ResourceHandle ref) {
        this.delegateRH = ref;
    }

    public ResourceHandle getDelegateResourceHandle() {
        return delegateRH;
    }

    public void addAssociateResourceHandle(ResourceHandle ref) {
        this.associateResourceHandles.add(ref);
    }

    public void removeAssociateResourceHandle(ResourceHandle ref) {
        this.associateResourceHandles.remove(ref);
    }

    public void addUserConnection(Object obj) {
        this.userConnections.add(obj);
    }

    public void removeUserConnection(Object obj) {
        this.userConnections.remove(obj);
    }

    /**
     * Returns the live synchronized set, not a copy, so a caller iterating it must lock it as
     * cleanup does.
     */
    public Set getAssociateResourceHandles() {
        return associateResourceHandles;
    }

    /**
     * Also the live set; cleanup on another allocator uses it to flag wrappers registered here.
     */
    public Set getUserConnections() {
        return userConnections;
    }

    public void clearAssociateResourceHandles() {
        this.associateResourceHandles.clear();
    }

    public void clearUserConnections() {
        this.userConnections.clear();
    }

    /**
     * True only when no associate handles and no open wrappers remain.
     */
    public boolean canCloseResourceHandle() {
        if(!existsAssociateResourceHandle() && !existsConnection()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean existsConnection() {
        return !this.userConnections.isEmpty();
    }

    public boolean existsAssociateResourceHandle() {
        return !this.associateResourceHandles.isEmpty();
    }

    /**
     * Closes the tracked physical connection and logs an SQLException instead of throwing it. The
     * reference is not cleared here; closeUserConnection does that. With no connection set, only a
     * log line is written.
     */
    public void closePhysicalConnection() {
        if (LogUtil.LOG_DEBUG) {
            String arg0 = "Jdbc20XaAllocator.closePhysicalConnection()";
            LogUtil.debug("KDJE29002-D", new Object[]{arg0});
        }

        if (LogUtil.LOG_INFORMATION) {
            LogUtil.information("KDJE29000-I", new Object[] {
                            new StringBuilder().append("Connection.close()").append(
                                " (at Jdbc20XaAllocator.closePhysicalConnection())").toString()});
        }
        try {
            if (localCon != null) {
                localCon.close();
            } else {
                if (LogUtil.LOG_ERROR) {
                    LogUtil.information(
                            "KDJE29004-E",
                            new Object[] { "Jdbc20XaAllocator.closePhysicalConnection() : IllegalState : Connection is already destroyed " });
                }
            }
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace("SQLException", e,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.Jdbc20XaAllocator.closePhysicalConnection",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/Jdbc20XaAllocator.java", 2274);
            if (LogUtil.LOG_ERROR) {
                String arg0 = "obj = "+e;
                LogUtil.error("KDJE29049-E", new Object[]{arg0});
            }
        }
        if (LogUtil.LOG_INFORMATION) {
            LogUtil.information("KDJE29001-I", new Object[] {
                            new StringBuilder().append("Connection.close()").append(
                                " (at Jdbc20XaAllocator.closePhysicalConnection())").toString()});
        }


        if (LogUtil.LOG_DEBUG) {
            String arg0 = "Jdbc20XaAllocator.closePhysicalConnection()";
            LogUtil.debug("KDJE29003-D", new Object[]{arg0});
        }

    }

    /**
     * Accepts null; any object other than a java.sql.Connection throws ClassCastException.
     */
    public void setPhysicalConnection(Object physicalConnection) {
        this.localCon = (java.sql.Connection)physicalConnection;
    }

    public Object getPhysicalConnection() {
        return localCon;
    }


    /**
     * No-op; handles are not recorded by key in this allocator.
     */
    public void addResourceHandle(Object key, ResourceHandle ref) {
        return;
    }

    /**
     * The handle argument is ignored. The flag applies to the whole allocator, so every later
     * getSharedConnection call on it fails until the flag is lowered.
     */
    public void transactionTimeout(ResourceHandle handle) {
        setTimeoutFlag(true);
    }

    public synchronized void setTimeoutFlag(boolean timeout) {
        this.timeout = timeout;
    }

    public synchronized boolean getTimeoutFlag() {
        return timeout;
    }

    /**
     * Prints one line to standard output. Unless the detail property is set, each object's text is
     * cut after its last dot, so "a.b.ConnectionWrapper@1f" becomes "ConnectionWrapper@1f". Types
     * 0, 1 and 2 select the return, sharing and associate headers.
     */
    private void printTrace(Object conn, Object mcon, ResourceHandle handle, int type) {
        String connStr = conn.toString();
        String mconStr = mcon.toString();
        String header = null;
        if (!Boolean.getBoolean("ejbserver.connectionpool.toString.detail")) {
            connStr = connStr.substring(connStr.lastIndexOf(".") + 1, connStr.length());
            mconStr = mconStr.substring(mconStr.lastIndexOf(".") + 1, mconStr.length());
        }
        if (type == 0) {
            header = "return: ";
        } else if (type == 1) {
            header = "sharing: ";
        } else if (type == 2) {
            header = "associate: ";
        }
        String trace = header + "C=" + connStr + " MC=" + mconStr + " RH=" + handle;
        System.out.println(trace);
    }

    // Returns the XAConnections from which no usable Connection could be obtained or closed
    public Set validate(Set mcSet) {
        Set badSet = new HashSet();
        Connection con = null;
        for (Iterator it = mcSet.iterator(); it.hasNext();) {
            XAConnection mc = (XAConnection) it.next();
            try {
                con = mc.getConnection();
            } catch (SQLException e) {
                ExceptionLog.putCatchTrace("SQLException", e,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.Jdbc20XaAllocator.validate",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/Jdbc20XaAllocator.java", 2365);
                badSet.add(mc);
            } finally {
                try {
                    if (con != null)
                        con.close();
                } catch (SQLException e) {
                    ExceptionLog.putCatchTrace("SQLException", e,
                            "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.Jdbc20XaAllocator.validate",
                            "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/Jdbc20XaAllocator.java", 2373);
                    badSet.add(mc);
                } catch (Throwable e) {
                    ExceptionLog.putCatchTrace("Throwable", e,
                            "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.Jdbc20XaAllocator.validate",
                            "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/Jdbc20XaAllocator.java", 2376);
                    badSet.add(mc);
                }
            }
        }
        return badSet;
    }

    /**
     * Tells the pool that validate can be called on this allocator.
     */
    public boolean hasValidateMethod() {
        return true;
    }
}
