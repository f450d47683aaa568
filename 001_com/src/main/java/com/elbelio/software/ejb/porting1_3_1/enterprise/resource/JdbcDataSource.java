/*
 * Provides a pooled, container-managed JDBC DataSource. Both getConnection variants first check
 * whether the caller runs in an application client container. If it does, a connection comes
 * straight from the configured XADataSource. Otherwise they look up the caller's resource
 * reference through the pool manager, choose a sharing scope and credentials from it, and call
 * internalGetConnection. That method builds an allocator that matches jdbcMajorVersion and asks
 * the pool manager for a resource. When the installed JdbcXAResource has a recorder and statistics
 * collection is on, successful calls record their elapsed time and failures increment a counter.
 * getReference exports the name, JNDI name, version and description so the object can be rebuilt
 * by DataSourceFullJTAObjectFactory.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.elbelio.software.ejb.deployment.ResourceReferenceDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.mbean.MBeanDataSourceFullJTARecorder;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.elbelio.software.ejb.util.CprfWrapper;
import com.sun.enterprise.PoolManager;
import com.sun.enterprise.Switch;
import com.sun.enterprise.repository.JdbcXAResource;
import com.sun.enterprise.resource.ClientSecurityInfo;
import com.sun.enterprise.resource.PoolingException;
import com.sun.enterprise.resource.ResourceAllocator;
import com.sun.enterprise.resource.ResourcePrincipal;
import com.sun.enterprise.resource.ResourceSpec;

import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;
import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.DataSource;
import javax.sql.XAConnection;
import javax.sql.XADataSource;

/**
 * Holds configuration set through its setters: jndiName, dataSourceName, jdbcMajorVersion, an
 * optional principal and the XADataSource. These must be set before getConnection is called. Only
 * the pool manager is transient; it is refetched lazily after deserialization.
 */
public class JdbcDataSource implements DataSource, Serializable,
        Referenceable {

    /**
     * PoolManager used to create physical connections.
     */
    private transient PoolManager poolMgr;

    /**
     * Flag to enable debugging.
     */
    private static final boolean debug = Boolean
            .getBoolean("ejbserver.jca.jdbc.debug")
            || Boolean.getBoolean("ejbserver.jca.JdbcDataSource.debug");

    /**
     * DataSource name.
     */
    private String dataSourceName;

    /**
     * Description.
     */
    private String desc;

    /**
     * JNDI name for DataSource.
     */
    private String jndiName;

    /**
     * JDBC version supported by this DataSource.
     */
    private int jdbcMajorVersion;

    /**
     * ResourcePrincipal used by getConnection() (optional).
     */
    private ResourcePrincipal resourcePrincipal;

    /**
     * Underlying XA-capable driver source. It is required on the JDBC 2.0 path, on the application
     * client path, and by the login-timeout and log-writer delegates. It is not written into the
     * JNDI Reference.
     */
    private XADataSource xaDataSource;

    /**
     * JSR77 MBean recorder key GetConnectionTime
     */
    private static final String MBEAN_RECORDER_STRING = "GetConnectionTime";

    /**
     * CTS user/password setting. These will be used for appclient.
     */
    private static final String CTS_USER = "dummy";
    private static final String CTS_PASSWORD = "dummy";

    /**
     * Attempt to establish a database connection.
     */
    public Connection getConnection() throws SQLException {
        // The handle returned by the profiling enter trace is passed back to the matching exit or
        // exception trace, pairing each entry with exactly one exit record. It stays null when
        // profiling is disabled, and every later trace call is then skipped too.
        CprfTime cpthdl = null;
        if (CprfWrapper.PRF_ENABLED) {
            cpthdl = CprfWrapper.putTraceEnter((short) -30208);
        }

        if (LogUtil.LOG_INFORMATION) {
            LogUtil.information("KDJE29000-I",
                    new Object[] { "JdbcDataSource.getConnection()" });
        }
        // Application clients bypass the resource lookup, the pool manager and monitoring, and
        // always use the fixed CTS credentials instead of resourcePrincipal. This call sits before
        // the try block, so a failure here is neither logged by the catch blocks below nor counted
        // as a failed attempt.
        if (isAppClient()) {
            if (CprfWrapper.PRF_ENABLED) {
                CprfWrapper.putTraceExit((short) -30207, cpthdl);
            }
            return internalGetConnectionForAppClient(
                    JdbcDataSource.CTS_USER, JdbcDataSource.CTS_PASSWORD);
        }

        // Fetches the installed resource registered under jndiName, which supplies the monitoring
        // recorder and the statistics flag. The lookup happens before the try block, so an
        // exception thrown here does not reach the failure counter.
        JdbcXAResource resource = (JdbcXAResource) Switch.getSwitch()
                .getResourceInstaller().getResourceByName(4, jndiName);

        MBeanDataSourceFullJTARecorder recorder = resource
                .getMBeanDataSourceFullJTARecorder();
        // Monitoring is on only when a recorder exists and the resource reports that statistics
        // collection is enabled. With no recorder, no timing or failure counting happens at all.
        boolean monitoringOn;
        if (recorder == null) {
            monitoringOn = false;
        } else {
            monitoringOn = resource.getMBeanCollectStatistics();
        }
        // Each catch block sets this flag, and the finally block reads it to choose between
        // counting a failure and recording the call's duration.
        boolean failed = false;
        long methodStartTime = 0;
        long elapsed = 0;

        // The start time is taken only when monitoring is on; otherwise it stays 0 and is never
        // read.
        if (monitoringOn) {
            if (recorder != null) {
                methodStartTime = System.currentTimeMillis();
            }
        }

        try {
            // A null invocation manager means the call is not running inside a server component.
            // The SQLException thrown here is caught by the SQLException handler below, logged and
            // counted as a failure like any other.
            if (Switch.getSwitch().getInvocationManager() == null) {
                String errStr = "This DataSource object can only be used "
                        + "by J2EE components or application clients.";
                if (LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29011-E", null);
                }
                throw new SQLException(errStr);
            }
            ResourcePrincipal rp = resourcePrincipal;
            // The pool manager must be initialized before the resource reference lookup below,
            // because poolMgr is null on a fresh or deserialized instance.
            initPoolManager();

            // fetch reference specified on this particular ejb via the
            // poolmgr
            ResourceReferenceDescriptor rd = poolMgr
                    .getResourceReference(jndiName);

            // Four outcomes follow. With no reference and no principal, the call uses blank
            // credentials and stays shareable. With no reference and a principal, it uses the
            // principal's credentials and stays shareable. With a reference marked "Unshareable"
            // and no principal, it calls internalGetConnection with "", "" and false. With a
            // reference and a principal, it uses the principal's credentials and the reference's
            // scope.
            boolean shareable = true; // scope on this resource depends on
            // result of lookup on res-ref
            if (rd == null) { // resource reference not found in DD
                // A missing reference is only a warning; the call still proceeds with a default
                // shareable scope.
                if (LogUtil.LOG_WARNING) {
                    String msg = "Warning: Resource reference is not defined for JNDI name "
                            + jndiName + ".";
                    LogUtil.warning("KDJE29005-W", new Object[] { msg });
                }

                // With no configured principal, empty strings are sent as user and password; the
                // allocator receives them unchanged.
                if (rp == null) { // no principal configured - use blank
                    // name/passwd
                    if (LogUtil.LOG_WARNING) {
                        String msg = "Warning: Username/password not specified for resource reference "
                                + jndiName + ".";
                        LogUtil.warning("KDJE29005-W", new Object[] { msg });
                    }
                    Connection conn = internalGetConnection("", "", // blank
                            shareable);
                    if (LogUtil.LOG_INFORMATION) {
                        String msg = "JdbcDataSource.getConnection() : Connection = "
                                + conn;
                        LogUtil.information("KDJE29001-I",
                                new Object[] { msg });
                    }
                    if (CprfWrapper.PRF_ENABLED) {
                        CprfWrapper.putTraceExit((short) -30207, cpthdl);
                    }
                    return conn;
                }

                // use supplied details
                Connection conn = internalGetConnection(rp.getName(), rp
                        .getPassword(), shareable);
                if (LogUtil.LOG_INFORMATION) {
                    String msg = "JdbcDataSource.getConnection() : Connection = "
                            + conn;
                    LogUtil.information("KDJE29001-I", new Object[] { msg });
                }
                if (CprfWrapper.PRF_ENABLED) {
                    CprfWrapper.putTraceExit((short) -30207, cpthdl);
                }
                return conn;
            }

            // DD is present. use sharing param defined
            if ("Unshareable".equals(rd.getSharingScope())) {
                // Only the exact, case-sensitive string "Unshareable" turns sharing off. Any other
                // scope, including null, keeps the connection shareable, and equals is called on
                // the constant, so a null scope cannot throw here.
                shareable = false;
            }

            // This is the same blank-credential fallback as the no-reference path, except that the
            // scope comes from the descriptor.
            if (rp == null) { // no username/password specified. we must use
                // blank details
                if (LogUtil.LOG_WARNING) {
                    String msg = "Warning: Username/password not specified for resource reference "
                            + jndiName + ".";
                    LogUtil.warning("KDJE29005-W", new Object[] { msg });
                }

                Connection conn = internalGetConnection("", "", // blank
                        shareable);
                if (LogUtil.LOG_INFORMATION) {
                    String msg = "JdbcDataSource.getConnection() : Connection = "
                            + conn;
                    LogUtil.information("KDJE29001-I", new Object[] { msg });
                }
                if (CprfWrapper.PRF_ENABLED) {
                    CprfWrapper.putTraceExit((short) -30207, cpthdl);
                }
                return conn;
            }

            // DD is present. rp provided. use sharing param defined
            Connection conn = internalGetConnection(rp.getName(), rp
                    .getPassword(), shareable);

            if (LogUtil.LOG_INFORMATION) {
                String msg = "JdbcDataSource.getConnection() : Connection = "
                        + conn;
                LogUtil.information("KDJE29001-I", new Object[] { msg });
            }
            if (CprfWrapper.PRF_ENABLED) {
                CprfWrapper.putTraceExit((short) -30207, cpthdl);
            }
            return conn;
        } catch (SQLException sqle) {
            // The exception is logged and rethrown unchanged to the caller. Setting failed makes
            // the finally block count it against the resource.
            ExceptionLog.putCatchTrace("SQLException", sqle,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JdbcDataSource.getConnection",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JdbcDataSource.java",
                    173);
            if (LogUtil.LOG_ERROR) {
                String msg = "obj = " + sqle;
                LogUtil.error("KDJE29014-E", new Object[] { msg });
            }
            failed = true;

            if (CprfWrapper.PRF_ENABLED) {
                CprfWrapper.putTraceException((short) -30207, cpthdl, sqle);
            }
            throw sqle;
        } catch (RuntimeException rte) {
            // Runtime exceptions, such as those from the pool manager or the descriptor lookup,
            // are handled like SQLException: logged, counted, traced and rethrown as-is.
            ExceptionLog.putCatchTrace("RuntimeException", rte,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JdbcDataSource.getConnection",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JdbcDataSource.java",
                    185);
            if (LogUtil.LOG_ERROR) {
                String msg = "obj = " + rte;
                LogUtil.error("KDJE29015-E", new Object[] { msg });
            }
            failed = true;

            if (CprfWrapper.PRF_ENABLED) {
                CprfWrapper.putTraceException((short) -30207, cpthdl, rte);
            }
            throw rte;
        } catch (Error e) {
            // Errors are also counted and traced before being rethrown, so the failure counter
            // reflects every abnormal exit from the try block.
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JdbcDataSource.getConnection",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JdbcDataSource.java",
                    197);
            if (LogUtil.LOG_ERROR) {
                String msg = "obj = " + e;
                LogUtil.error("KDJE29016-E", new Object[] { msg });
            }
            failed = true;

            if (CprfWrapper.PRF_ENABLED) {
                CprfWrapper.putTraceException((short) -30207, cpthdl, e);
            }
            throw e;
        } finally {
            // This runs on every exit from the try block, including the early returns. For
            // example, a start time of 1000 ms and an end time of 1250 ms record 250 ms, narrowed
            // to int. A failed call records no time, only an increment of the resource's failure
            // count.
            if (failed == true) {
                if (monitoringOn && resource != null) {
                    resource.recordGetConnectionFailedCount();
                }
            } else {
                if (monitoringOn && recorder != null) {
                    long methodEndTime = System.currentTimeMillis();
                    elapsed = methodEndTime - methodStartTime;
                    recorder.recordGetConMethodTime(methodEndTime,
                            (int) elapsed, JdbcDataSource.MBEAN_RECORDER_STRING);
                }
            }
        }
    }

    /**
     * Attempt to establish a database connection.
     */
    public Connection getConnection(String user, String password)
            throws SQLException {
        CprfTime cpthdl = null;
        if (CprfWrapper.PRF_ENABLED) {
            // This variant mirrors the no-argument getConnection, with three differences. The
            // caller's user and password replace resourcePrincipal in every path. A reference with
            // Container authorization rejects the call. The trace and log codes are its own.
            cpthdl = CprfWrapper.putTraceEnter((short) -30206);
        }

        if (LogUtil.LOG_INFORMATION) {
            LogUtil.information("KDJE29000-I", new Object[] { "JdbcDataSource."
                    + "getConnection(String, String)" });
        }
        // The application client path passes the caller's credentials straight to the
        // XADataSource, with no reference check or monitoring.
        if (isAppClient()) {
            if (CprfWrapper.PRF_ENABLED) {
                CprfWrapper.putTraceExit((short) -30205, cpthdl);
            }
            return internalGetConnectionForAppClient(user, password);
        }

        JdbcXAResource resource = (JdbcXAResource) Switch.getSwitch()
                .getResourceInstaller().getResourceByName(4, jndiName);

        // Recorder and statistics-flag handling match the no-argument variant: the rest of the
        // monitoring runs only if both are present.
        MBeanDataSourceFullJTARecorder recorder = resource
                .getMBeanDataSourceFullJTARecorder();
        boolean monitoringOn;
        if (recorder == null) {
            monitoringOn = false;
        } else {
            monitoringOn = resource.getMBeanCollectStatistics();
        }
        boolean failed = false;
        long methodStartTime = 0;
        long elapsed = 0;

        if (monitoringOn) {
            if (recorder != null) {
                methodStartTime = System.currentTimeMillis();
            }
        }

        try {
            if (Switch.getSwitch().getInvocationManager() == null) {
                String errStr = "This DataSource object can only be used "
                        + "by J2EE components or application clients.";
                if (LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29012-E", null);
                }
                throw new SQLException(errStr);
            }

            // The pool manager must be fetched before getResourceReference dereferences poolMgr.
            initPoolManager();

            // fetch reference specified on this particular ejb via the
            // poolmgr
            ResourceReferenceDescriptor rd = poolMgr
                    .getResourceReference(jndiName);

            boolean shareable = true; // scope on this resource depends on
            // result of lookup on res-ref
            if (rd == null) { // resource reference not found in DD
                if (LogUtil.LOG_WARNING) {
                    String msg = "Warning: Resource reference is not defined for JNDI name "
                            + jndiName + ".";
                    LogUtil.warning("KDJE29005-W", new Object[] { msg });
                }

                // Without a reference, nothing restricts the caller's credentials, and the
                // connection is requested as shareable.
                Connection conn = internalGetConnection(user, password,
                        shareable);
                if (LogUtil.LOG_INFORMATION) {
                    String msg = "JdbcDataSource.getConnection(String, String)"
                            + " : Connection = " + conn;
                    LogUtil.information("KDJE29001-I", new Object[] { msg });
                }
                if (CprfWrapper.PRF_ENABLED) {
                    CprfWrapper.putTraceExit((short) -30205, cpthdl);
                }
                return conn;
            }

            // DD is present. use auth and sharing params defined
            if ("Unshareable".equals(rd.getSharingScope())) {
                shareable = false;
            }
            // With "Container" authorization, the credentials belong to the deployment, so
            // explicit ones from the application are refused. Any other authorization value lets
            // the caller's user and password through. The check runs after the sharing scope is
            // read, but the scope has no effect once this throws.
            if (rd.getAuthorization().equals("Container")) {
                String errStr = "Application cannot override "
                        + "username/password specified in resource "
                        + jndiName;
                if (LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29025-E", new Object[] { jndiName });
                }
                throw new SQLException(errStr);
            }

            Connection conn = internalGetConnection(user, password, shareable);

            if (LogUtil.LOG_INFORMATION) {
                String msg = "JdbcDataSource.getConnection(String, String)"
                        + " : Connection = " + conn;
                LogUtil.information("KDJE29001-I", new Object[] { msg });
            }
            if (CprfWrapper.PRF_ENABLED) {
                CprfWrapper.putTraceExit((short) -30205, cpthdl);
            }

            return conn;
        } catch (SQLException sqle) {
            ExceptionLog.putCatchTrace("SQLException", sqle,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JdbcDataSource.getConnection",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JdbcDataSource.java",
                    329);
            if (LogUtil.LOG_ERROR) {
                String msg = "obj = " + sqle;
                LogUtil.error("KDJE29017-E", new Object[] { msg });
            }
            failed = true;

            if (CprfWrapper.PRF_ENABLED) {
                CprfWrapper.putTraceException((short) -30205, cpthdl, sqle);
            }

            throw sqle;
        } catch (RuntimeException rte) {
            ExceptionLog.putCatchTrace("RuntimeException", rte,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JdbcDataSource.getConnection",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JdbcDataSource.java",
                    341);
            if (LogUtil.LOG_ERROR) {
                String msg = "obj = " + rte;
                LogUtil.error("KDJE29018-E", new Object[] { msg });
            }
            failed = true;

            if (CprfWrapper.PRF_ENABLED) {
                CprfWrapper.putTraceException((short) -30205, cpthdl, rte);
            }

            throw rte;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JdbcDataSource.getConnection",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JdbcDataSource.java",
                    353);
            if (LogUtil.LOG_ERROR) {
                String msg = "obj = " + e;
                LogUtil.error("KDJE29019-E", new Object[] { msg });
            }
            failed = true;

            if (CprfWrapper.PRF_ENABLED) {
                CprfWrapper.putTraceException((short) -30205, cpthdl, e);
            }

            throw e;
        } finally {
            // The finally block records elapsed time on success or increments the failure count,
            // as in the no-argument variant.
            if (failed == true) {
                if (monitoringOn && resource != null) {
                    resource.recordGetConnectionFailedCount();
                }
            } else {
                if (monitoringOn && recorder != null) {
                    long methodEndTime = System.currentTimeMillis();
                    elapsed = methodEndTime - methodStartTime;
                    recorder.recordGetConMethodTime(methodEndTime,
                            (int) elapsed, JdbcDataSource.MBEAN_RECORDER_STRING);
                }
            }
        }
    }

    /**
     * Builds a pool request for jndiName that carries the given credentials as a principal, then
     * chooses an allocator by jdbcMajorVersion. Exactly 1 selects the JDBC 1.0 allocator, which
     * cannot serve unshareable requests. Any other value, including the unset default 0, selects
     * the XA allocator, which needs xaDataSource. The pool manager then returns a pooled
     * connection or creates one through that allocator.
     */
    private Connection internalGetConnection(String user, String password,
            boolean shareable) throws SQLException {

        if (debug) {
            System.out
                    .println("internalGetConnection(String,String,boolean)");
        }

        ResourceAllocator allocator = null;

        ResourceSpec spec = new ResourceSpec(jndiName, 1);
        ResourcePrincipal rp = new ResourcePrincipal(user, password);
        ClientSecurityInfo csi = new ClientSecurityInfo(rp);

        // For example, with version 1 and shareable false, the call throws before any allocator is
        // built. With version 2 and shareable false, it proceeds to the XA allocator with sharing
        // off.
        if (jdbcMajorVersion == 1) {
            // JDBC 1.0 DataSource Not Sharable
            if (!shareable) {
                throw new SQLException("Cannot use resource in unshareable "
                        + "scope: " + jndiName);
            }

            allocator = new Jdbc10XaAllocator(poolMgr, dataSourceName, spec,
                    csi);
            // JDBC 2.0 *XA* DataSource Sharable/Unshareable
        } else {
            // The XA allocator cannot work without a driver source, so a missing one is reported
            // as an SQLException naming the JNDI name rather than failing later inside the pool.
            if (xaDataSource == null) {

                if (LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29028-E", new Object[] { jndiName });
                }
                throw new SQLException("XADataSource does not exist. : "
                        + jndiName);
            }

            allocator = new Jdbc20XaAllocator(poolMgr, dataSourceName, spec,
                    csi, shareable, xaDataSource);
        }

        try {
            // The allocator keeps the ClientSecurityInfo built above, while getResource receives a
            // second instance built from the same principal.
            ClientSecurityInfo newCsi = new ClientSecurityInfo(rp);
            return (Connection) poolMgr.getResource(spec, allocator, newCsi);
        } catch (PoolingException pe) {
            ExceptionLog.putCatchTrace("PoolingException", pe,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JdbcDataSource.internalGetConnection",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JdbcDataSource.java",
                    418);
            if (LogUtil.LOG_ERROR) {
                String msg = "obj = " + pe;
                LogUtil.error("KDJE29034-E", new Object[] { msg });
            }

            Exception e = pe.getNestedException();
            if (e == null) {
                if (LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29035-E", null);
                }
                throw new SQLException(pe.getMessage());
            } else if (e instanceof SQLException) { // unwrap the SQLException
                // and rethrow
                if (LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29036-E", null);
                }
                throw (SQLException) e;
            } else if (e instanceof RuntimeException) {
                if (LogUtil.LOG_ERROR) {
                    LogUtil.error("KDJE29037-E", null);
                }
                SQLException sqle = new SQLException(e.toString());
                sqle.initCause(e);
                throw sqle;
            } else { // other checked exception - wrap it
                ExceptionLog.putCatchTrace("Exception", e,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JdbcDataSource.internalGetConnection",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JdbcDataSource.java",
                        446);
                if (LogUtil.LOG_ERROR) {
                    String msg = "obj = " + e;
                    LogUtil.error("KDJE29038-E", new Object[] { msg });
                }
                throw new SQLException(e.toString());
            }
        }
    }

    /**
     * Create connection for application client.
     * 
     */
    private Connection internalGetConnectionForAppClient(String user,
            String password) throws SQLException {

        // Gets a connection directly from the XADataSource, without the pool manager or any
        // allocator. Each call opens a new physical XAConnection and returns its logical
        // connection handle.
        Connection c = null;

        try {
            if (xaDataSource == null) {
                throw new SQLException("XADataSource is null.");
            }

            // The variable is final so the anonymous listener below can close this same physical
            // connection.
            final XAConnection xaCon = xaDataSource.getXAConnection(user, password);
            // The physical connection is closed when the application closes its handle.
            xaCon.addConnectionEventListener(new ConnectionEventListener() {
                public void connectionClosed(ConnectionEvent event) {
                    try {
                        // If closing the physical connection fails, the exception is dropped,
                        // because the application has already released its handle.
                        xaCon.close();
                    } catch (SQLException e) {
                        // nothing more can be done for this connection
                    }
                }

                // Errors reported on the connection trigger no action here, so the physical
                // connection is closed only through the close event.
                public void connectionErrorOccurred(ConnectionEvent event) {
                }
            });
            c = xaCon.getConnection();

        } catch (SQLException sqle) {
            throw sqle;
        }

        return c;
    }

    /**
     * Reports whether the current invocation runs in an application client container. Any
     * Throwable counts as false, including a NullPointerException when there is no invocation
     * manager or current invocation. In that case getConnection continues and then rejects the
     * call at its invocation-manager check.
     */
    private boolean isAppClient() {
        boolean isAppClient = false;

        // -1 is only the starting value; it is always either overwritten or left unused when the
        // lookup throws.
        int type = -1;
        try {
            type = Switch.getSwitch().getInvocationManager()
                    .getCurrentInvocation().getInvocationType();
            // 2 is the application client container invocation type
            if (type == 2) {
                isAppClient = true;
            } else {
                isAppClient = false;
            }
        } catch (Throwable t) {
            isAppClient = false;
        }
        if (LogUtil.LOG_INFORMATION) {
            String msg = "isAppClient = " + isAppClient;
            LogUtil.information("KDJE29006-I", new Object[] { msg });
        }
        return isAppClient;
    }

    /**
     * Getter for jdbcMajorVersion.
     * 
     */
    public int getJdbcMajorVersion() {
        return jdbcMajorVersion;
    }

    /**
     * Setter for jdbcMajorVersion.
     * 
     * @param jdbcMajorVersion
     *            The jdbcMajorVersion to set.
     */
    public void setJdbcMajorVersion(int jdbcMajorVersion) {
        // Exactly 1 selects the JDBC 1.0 allocator in internalGetConnection; every other value
        // selects the XA allocator. The value is also exported as a decimal string by
        // getReference.
        this.jdbcMajorVersion = jdbcMajorVersion;
    }

    /**
     * Getter for jndi name.
     * 
     */
    public String getJndiName() {
        return jndiName;
    }

    /**
     * Setter for jndi name.
     * 
     * @param jndiName
     *            The jndiName to set.
     */
    public void setJndiName(String jndiName) {
        // The JNDI name is the key for the installed-resource lookup, the resource reference
        // lookup and the pool ResourceSpec, so it must be set before any getConnection call.
        this.jndiName = jndiName;
    }

    /**
     * Get the login timeout of the underlying XADataSource.
     * 
     * @return an int representing the maximum time in seconds that the driver
     *         will wait while attempting to connect to a database
     * @exception SQLException
     *                Throws SQLException.
     */
    public int getLoginTimeout() throws SQLException {
        if (LogUtil.LOG_INFORMATION) {
            LogUtil.information("KDJE29000-I", new Object[] { "JdbcDataSource.getLoginTimeout()" });
            LogUtil.information("KDJE29000-I", new Object[] { "XADataSource.getLoginTimeout() (at JdbcDataSource.getLoginTimeout())" });
        }
        // Delegates directly to the driver source, so xaDataSource must already be set; it is
        // dereferenced without a check.
        int t = xaDataSource.getLoginTimeout();
        if (LogUtil.LOG_INFORMATION) {
            String msg = "XADataSource.getLoginTimeout() : int = " + t;
            msg += " (at JdbcDataSource.getLoginTimeout())";
            LogUtil.information("KDJE29001-I", new Object[] { msg });
            msg = "JdbcDataSource.getLoginTimeout() : int = " + t;
            LogUtil.information("KDJE29001-I", new Object[] { msg });
        }
        return(t);
        
    }

    /**
     * Set the login time limit.
     * 
     * @param seconds
     *            Maximum time in seconds that a DataSource
     *            will wait for a connection.
     * @exception SQLException
     *                Throws SQLException.
     */
    public void setLoginTimeout(int seconds) throws SQLException {
        if (LogUtil.LOG_INFORMATION) {
            String msg = "JdbcDataSource.setLoginTimeout(int) : seconds = " + seconds;
            LogUtil.information("KDJE29000-I", new Object[] { msg });
            msg = "XADataSource.setLoginTimeout(int) : seconds = " + seconds;
            msg += "(at JdbcDataSource.setLoginTimeout(int))";
            LogUtil.information("KDJE29000-I", new Object[] { msg });
        }
        // The timeout is applied to the wrapped XADataSource itself, not stored in this object, so
        // it also affects connections that the application client path opens from it.
        xaDataSource.setLoginTimeout(seconds);
        if (LogUtil.LOG_INFORMATION) {
            String msg = "XADataSource.setLoginTimeout(int) ";
            msg += "(at JdbcDataSource.setLoginTimeout(int))";
            LogUtil.information("KDJE29001-I", new Object[] { msg });
            msg = "JdbcDataSource.setLoginTimeout(int)";
            LogUtil.information("KDJE29001-I", new Object[] { msg });
        }
        
    }

    /**
     * Get the log writer of the underlying XADataSource.
     * 
     * @return the log writer.
     * @exception SQLException
     *                Throws SQLException.
     */
    public PrintWriter getLogWriter() throws SQLException {
        if (LogUtil.LOG_INFORMATION) {
            LogUtil.information("KDJE29000-I", new Object[] { "JdbcDataSource.getLogWriter()" });
            LogUtil.information("KDJE29000-I", new Object[] { "XADataSource.getLogWriter() (at JdbcDataSource.getLogWriter())" });
        }
        // Returns whatever writer the driver source holds; this class keeps no writer of its own.
        PrintWriter pw = xaDataSource.getLogWriter();
        if (LogUtil.LOG_INFORMATION) {
            String msg = "XADataSource.getLogWriter() : PrintWriter = " + pw;
            msg += " (at JdbcDataSource.getLogWriter())";
            LogUtil.information("KDJE29001-I", new Object[] { msg });
            msg = "JdbcDataSource.getLogWriter() : PrintWriter = " + pw;
            LogUtil.information("KDJE29001-I", new Object[] { msg });
        }
        return(pw);
    }

    /**
     * Set the log writer.
     * 
     * @param out
     *            PrintWriter.
     * @exception SQLException
     *                Throws SQLException.
     */
    public void setLogWriter(PrintWriter out) throws SQLException {
        if (LogUtil.LOG_INFORMATION) {
            String msg = "JdbcDataSource.setLogWriter(PrintWriter) : out = " + out;
            LogUtil.information("KDJE29000-I", new Object[] { msg });
            msg = "XADataSource.setLogWriter(PrintWriter) : out = " + out;
            msg += " (at JdbcDataSource.setLogWriter(PrintWriter))";
            LogUtil.information("KDJE29000-I", new Object[] { msg });
        }
        // The writer is passed through to the driver source, and xaDataSource must be set first.
        xaDataSource.setLogWriter(out);
        if (LogUtil.LOG_INFORMATION) {
            String msg = "XADataSource.setLogWriter(PrintWriter) ";
            msg += "(at JdbcDataSource.setLogWriter(PrintWriter))";
            LogUtil.information("KDJE29001-I", new Object[] { msg });
            msg = "JdbcDataSource.setLogWriter(PrintWriter)";
            LogUtil.information("KDJE29001-I", new Object[] { msg });
        }
       
    }

    /**
     * Getter for description.
     * 
     */
    public String getDescription() {
        return desc;
    }

    /**
     * Setter for description.
     * 
     * @param desc
     */
    public void setDescription(String desc) {
        this.desc = desc;
    }

    /**
     * Getter for dataSourceName.
     * 
     */
    public String getDataSourceName() {
        return dataSourceName;
    }

    /**
     * Setter for dataSourceName.
     * 
     * @param dataSourceName
     *            The dataSourceName to set.
     */
    public void setDataSourceName(String dataSourceName) {
        // This name is handed to each allocator built in internalGetConnection and exported in the
        // JNDI Reference.
        this.dataSourceName = dataSourceName;
    }

    /**
     * Fetch the pool manager lazily.
     */
    private void initPoolManager() {
        // Because poolMgr is transient, it is null after deserialization and is refetched on the
        // next connection request. A later call reuses the cached instance.
        if (poolMgr == null) {
            poolMgr = Switch.getSwitch().getPoolManager();
        }
    }

    /**
     * Getter for resourcePrincipal.
     * 
     */
    public ResourcePrincipal getResourcePrincipal() {
        return resourcePrincipal;
    }

    /**
     * Setter for resourcePrincipal.
     * 
     * @param resourcePrincipal
     */
    public void setResourcePrincipal(ResourcePrincipal resourcePrincipal) {
        // The principal is consulted only by the no-argument getConnection, and outside
        // application client mode; it is not exported in the JNDI Reference.
        this.resourcePrincipal = resourcePrincipal;
    }

    /**
     * Getter for xaDataSource.
     * 
     */
    public XADataSource getXADataSource() {
        return this.xaDataSource;
    }

    /**
     * Setter for xaDataSource.
     * 
     * @param xaDataSource
     *            The xaDataSource to set.
     */
    public void setXADataSource(XADataSource xaDataSource) {
        // The setter stores the given instance without copying it. Later getLoginTimeout,
        // setLoginTimeout, getLogWriter and setLogWriter calls operate on that same instance.
        this.xaDataSource = xaDataSource;
    }

    /**
     * This is used to JNDI lookup of JdbcDataSource.
     * 
     * @return reference Reference
     * 
     * @throws NamingException
     *             NamingException
     */
    public Reference getReference() throws NamingException {
        if (debug) {
            System.out.println("enter: JdbcDataSource.getReference()");
        }

        // The Reference names this class as the object type and DataSourceFullJTAObjectFactory as
        // the factory that rebuilds it on lookup.
        Reference reference = new Reference(this.getClass().getName(),
                DataSourceFullJTAObjectFactory.class.getName(), null);

        if (reference == null) {
            if (LogUtil.LOG_ERROR) {
                LogUtil.error("KDJE29039-E", null);
            }
            throw new NamingException(
                    "Failed creating DataSource Reference.");
        }

        // The addresses are keyed by names that the factory supplies. The version is stored as a
        // decimal string, for example 2 becomes "2". The principal and the XADataSource are not
        // included.
        reference.add(new StringRefAddr(DataSourceFullJTAObjectFactory
                .getDataSourceName(), this.getDataSourceName()));
        reference
                .add(new StringRefAddr(DataSourceFullJTAObjectFactory
                        .getJndiName(), this.getJndiName()));
        reference.add(new StringRefAddr(DataSourceFullJTAObjectFactory
                .getJdbcMajorVersion(), String
                .valueOf(this.getJdbcMajorVersion())));
        reference.add(new StringRefAddr(DataSourceFullJTAObjectFactory
                .getDescription(), this.getDescription()));

        return reference;
    }

    /**
     * This data source logs through the server's loggers, not through java.util.logging.
     */
    public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
        // This method always throws, so callers cannot attach a java.util.logging parent logger to
        // this source.
        throw new java.sql.SQLFeatureNotSupportedException("getParentLogger");
    }

    /**
     * This data source wraps no other object; it unwraps only to the interfaces it implements.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // For example, unwrap(DataSource.class) returns this object, while
        // unwrap(XADataSource.class) throws, because this class only holds an XADataSource and
        // does not implement that interface.
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        throw new SQLException(getClass().getName() + " is not a " + iface.getName());
    }

    public boolean isWrapperFor(Class<?> iface) {
        // This uses the same test as unwrap, so it returns true exactly when unwrap would succeed
        // for the same interface.
        return iface.isInstance(this);
    }
}
