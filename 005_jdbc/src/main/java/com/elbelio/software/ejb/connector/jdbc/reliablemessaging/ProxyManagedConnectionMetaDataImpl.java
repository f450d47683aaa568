/*
 * Answers JCA metadata queries by reading JDBC DatabaseMetaData values. Each getter opens a fresh
 * connection through the package-private getConnection of the owning ProxyManagedConnectionImpl,
 * reads one value, and closes the connection in a finally block. An SQLException from opening or
 * reading becomes a ResourceException with a per-method message key and the SQL error attached. A
 * ResourceException from getConnection is logged and rethrown unchanged. A failure to close is
 * only logged. Nothing is cached, so every call costs a connection and a database round trip, and
 * the values reflect the database at that moment.
 */
package com.elbelio.software.ejb.connector.jdbc.reliablemessaging;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnectionMetaData;

/**
 * <P>
 * ManagedConnectionMetaData implementation.<BR>
 * Values are read from the database metadata of a new connection.
 */
public class ProxyManagedConnectionMetaDataImpl implements ManagedConnectionMetaData {

    // PROTECTED FIELDS
    // -------------------------------------------------------------------------
    /**
     * <!-- begin-jp -->
     * <P>
     * ProxyManagedConnectionImplの参照オブジェクト
     *
     * <!-- end-jp -->
     */
    protected ProxyManagedConnectionImpl managedConnectionImpl;
    /**
     * <!-- begin-jp -->
     * <P>
     * ロガーの参照オブジェクト
     *
     * <!-- end-jp -->
     */
    protected Logger logger;

    // PUBLIC CONSTRUCTORS
    // -------------------------------------------------------------------------
    /**
     * <!-- begin-jp -->
     * <P>
     * Constructor.
     * 
     * @param managedConnectionImpl ProxyManagedConnectionImplオブジェクト
     *
     * <!-- end-jp -->
     */
    ProxyManagedConnectionMetaDataImpl(ProxyManagedConnectionImpl managedConnectionImpl) {
        // Package-private; ProxyManagedConnectionImpl.getMetaData creates it and passes itself in,
        // and that object must be non-null because the next line dereferences it.
        this.managedConnectionImpl = managedConnectionImpl;
        // The logger is borrowed from the owning managed connection, so both objects write to the
        // same logger.
        this.logger = managedConnectionImpl.getLogger();
    }

    // PUBLIC METHODS
    // -------------------------------------------------------------------------
    /**
     * <!-- begin-jp -->
     * <P>
     * EIS ProductNameを取得する。
     * 
     * @return EIS ProductName
     *
     * <!-- end-jp -->
     */
    public String getEISProductName()
        throws ResourceException {
        // trace 20:100 entering: method
        if (logger.INFORMATION_ENABLED) {
            logger.trace(29,
                         this,
                         "getEISProductName",
                         20, 100);
        }

        // Stays null only if the driver itself returns null; every error path leaves by throwing.
        String product = null;
        Connection connection = null;
        DatabaseMetaData metaData = null;
        try {
            // Opens a new physical or pooled connection just for this query. An SQLException from
            // the data source is handled by the SQLException branch below, the same as a metadata
            // failure.
            connection = managedConnectionImpl.getConnection();
            metaData = connection.getMetaData();
            // trace 30:102 invoking
            if (logger.DEBUG_ENABLED) {
                logger.trace(39,
                             this,
                             "getEISProductName",
                             30, 102,
                             metaData, "getDatabaseProductName");
            }
            // The product name comes from the database the data source connects to, not from this
            // connector.
            product = metaData.getDatabaseProductName();
            // trace 30:103 invoked
            if (logger.DEBUG_ENABLED) {
                logger.trace(41,
                             this,
                             "getEISProductName",
                             30, 103,
                             metaData, "getDatabaseProductName", product);
            }
        } catch (SQLException e) {
            // error
            if (logger.ERROR_ENABLED) {
                logger.log(43,
                           this,
                           "getEISProductName",
                           0,
                           e);
            }
            // The message is the MessageUtil text for KDJE50026-E followed by " cause=" and the
            // SQLException's toString, for example "... cause=java.sql.SQLException: reason".
            ResourceException exception = new ResourceException(MessageUtil.getMsg("KDJE50026-E")
                                                                + " cause=" + String.valueOf(e));
            // Sets both the JCA linked exception and the standard cause, so callers that read
            // either getLinkedException or getCause reach the original SQLException.
            exception.setLinkedException(e);
            exception.initCause(e);
            // error: 47
            if (logger.ERROR_ENABLED) {
                logger.log(47,
                           this,
                           "getEISProductName",
                           0,
                           "KDJE50002-E",
                           exception);
            }
            // Thrown after logging twice: once as the raw SQLException and once as the wrapped
            // exception under KDJE50002-E.
            throw exception;
        } catch (ResourceException e) {
            // error
            if (logger.ERROR_ENABLED) {
                // Reached when getConnection fails with a ResourceException; the exception is
                // logged and rethrown unchanged, without rewrapping.
                logger.log(50,
                           this,
                           "getEISProductName",
                           0,
                           e);
            }
            throw e;
        } finally {
            // Runs on success and on both failure paths. connection is still null if getConnection
            // threw, and the null check prevents a NullPointerException.
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (SQLException e) {
                // error
                if (logger.ERROR_ENABLED) {
                    // A close failure is only logged, so a value that was already read is still
                    // returned, and an exception already on its way out is not replaced.
                    logger.log(58,
                               this,
                               "getEISProductName",
                               0,
                               e);
                }
            }
        }
        // trace 20:101 exiting: method
        if (logger.INFORMATION_ENABLED) {
            logger.trace(64,
                         this,
                         "getEISProductName",
                         20, 101, product);
        }
        // Exit trace and return are skipped whenever the try block threw.
        return product;
    } // getEISProductName()

    /**
     * <!-- begin-jp -->
     * <P>
     * EIS ProductVersionを取得する。
     * 
     * @return EIS ProductVersion
     *
     * <!-- end-jp -->
     */
    public String getEISProductVersion()
        throws ResourceException {
        // trace 20:100 entering: method
        if (logger.INFORMATION_ENABLED) {
            logger.trace(69,
                         this,
                         "getEISProductVersion",
                         20, 100);
        }

        // Follows the same open, read, close and error-mapping sequence as getEISProductName; the
        // differences are the metadata call and the message key KDJE50027-E.
        String version = null;
        Connection connection = null;
        DatabaseMetaData metaData = null;
        try {
            // Each call uses its own connection, so two metadata calls in a row may be served by
            // different connections.
            connection = managedConnectionImpl.getConnection();
            metaData = connection.getMetaData();
            // trace 30:102 invoking
            if (logger.DEBUG_ENABLED) {
                logger.trace(79,
                             this,
                             "getEISProductVersion",
                             30, 102,
                             metaData, "getDatabaseProductVersion");
            }
            // Version text exactly as the driver reports it, with no parsing or normalising.
            version = metaData.getDatabaseProductVersion();
            // trace 30:103 invoked
            if (logger.DEBUG_ENABLED) {
                logger.trace(81,
                             this,
                             "getEISProductVersion",
                             30, 103,
                             metaData, "getDatabaseProductVersion", version);
            }
        } catch (SQLException e) {
            // error
            if (logger.ERROR_ENABLED) {
                logger.log(83,
                           this,
                           "getEISProductVersion",
                           0,
                           e);
            }
            // Same message layout as for the product name, using key KDJE50027-E.
            ResourceException exception = new ResourceException(MessageUtil.getMsg("KDJE50027-E")
                                                                + " cause=" + String.valueOf(e));
            exception.setLinkedException(e);
            exception.initCause(e);
            // error: 87
            if (logger.ERROR_ENABLED) {
                logger.log(87,
                           this,
                           "getEISProductVersion",
                           0,
                           "KDJE50002-E",
                           exception);
            }
            throw exception;
        } catch (ResourceException e) {
            // error
            if (logger.ERROR_ENABLED) {
                logger.log(90,
                           this,
                           "getEISProductVersion",
                           0,
                           e);
            }
            throw e;
        } finally {
            try {
                // Closes the connection opened above whether or not the version was read.
                if (connection != null) {
                    connection.close();
                }
            } catch (SQLException e){
                // error
                if (logger.ERROR_ENABLED) {
                    logger.log(98,
                               this,
                               "getEISProductVersion",
                               0,
                               e);
                }
            }
        }
        // trace 20:101 exiting: method
        if (logger.INFORMATION_ENABLED) {
            logger.trace(103,
                         this,
                         "getEISProductVersion",
                         20, 101, version);
        }
        return version;
    } // getEISProductVersion()

    /**
     * <!-- begin-jp -->
     * <P>
     * EISがサポートする最大の物理接続数を取得する。
     * 
     * @return EIS最大接続数
     *
     * <!-- end-jp -->
     */
    public int getMaxConnections()
        throws ResourceException {
        // trace 20:100 entering: method
        if (logger.INFORMATION_ENABLED) {
            logger.trace(108,
                         this,
                         "getMaxConnections",
                         20, 100);
        }

        // Returned only if the driver reports 0; under JDBC, 0 from getMaxConnections means there
        // is no limit or the limit is unknown.
        int maxConnections = 0;
        Connection connection = null;
        DatabaseMetaData metaData = null;
        try {
            // Opening this connection itself counts against the database's connection limit while
            // the query runs.
            connection = managedConnectionImpl.getConnection();
            metaData = connection.getMetaData();
            // trace 30:102 invoking
            if (logger.DEBUG_ENABLED) {
                logger.trace(118,
                             this,
                             "getMaxConnections",
                             30, 102,
                             metaData, "getMaxConnections");
            }
            maxConnections = metaData.getMaxConnections();
            // trace 30:103 invoked
            if (logger.DEBUG_ENABLED) {
                // The int is passed to the trace as a String, for example "100".
                logger.trace(120,
                             this,
                             "getMaxConnections",
                             30, 103,
                             metaData, "getMaxConnections", String.valueOf(maxConnections));
            }
        } catch (SQLException e) {
            // error
            if (logger.ERROR_ENABLED) {
                logger.log(122,
                           this,
                           "getMaxConnections",
                           0,
                           e);
            }
            // Same message layout as the other getters, using key KDJE50028-E.
            ResourceException exception = new ResourceException(MessageUtil.getMsg("KDJE50028-E")
                                                                + " cause=" + String.valueOf(e));
            exception.setLinkedException(e);
            exception.initCause(e);
            // error: 126
            if (logger.ERROR_ENABLED) {
                logger.log(126,
                           this,
                           "getMaxConnections",
                           0,
                           "KDJE50002-E",
                           exception);
            }
            throw exception;
        } catch (ResourceException e) {
            // error
            if (logger.ERROR_ENABLED) {
                logger.log(129,
                           this,
                           "getMaxConnections",
                           0,
                           e);
            }
            throw e;
        } finally {
            try {
                // Closes the connection whether or not the limit was read; a close failure does
                // not change the returned count.
                if (connection != null) {
                    connection.close();
                }
            } catch (SQLException e) {
                // error
                if (logger.ERROR_ENABLED) {
                    logger.log(137,
                               this,
                               "getMaxConnections",
                               0,
                               e);
                }
            }
        }
        // trace 20:101 exiting: method
        if (logger.INFORMATION_ENABLED) {
            logger.trace(143,
                         this,
                         "getMaxConnections",
                         20, 101, String.valueOf(maxConnections));
        }
        return maxConnections;
    } // getMaxConnections()

    /**
     * <!-- begin-jp -->
     * <P>
     * EISに接続しているユーザ名を取得する。
     * 
     * @return EISに接続しているユーザ名
     *
     * <!-- end-jp -->
     */
    public String getUserName()
        throws ResourceException {
        // trace 20:100 entering: method
        if (logger.INFORMATION_ENABLED) {
            logger.trace(148,
                         this,
                         "getUserName",
                         20, 100);
        }

        // Null only if the driver returns null for the user name.
        String userName = null;
        Connection connection = null;
        DatabaseMetaData metaData = null;
        try {
            // The user name is that of the connection the data source hands out, not a user of
            // this managed connection.
            connection = managedConnectionImpl.getConnection();
            metaData = connection.getMetaData();
            // trace 30:102 invoking
            if (logger.DEBUG_ENABLED) {
                logger.trace(158,
                             this,
                             "getUserName",
                             30, 102,
                             metaData, "getUserName");
            }
            // The database user as reported by JDBC for the connection just opened.
            userName = metaData.getUserName();
            // trace 30:103 invoked
            if (logger.DEBUG_ENABLED) {
                logger.trace(160,
                             this,
                             "getUserName",
                             30, 103,
                             metaData, "getUserName", userName);
            }
        } catch (SQLException e) {
            // error
            if (logger.ERROR_ENABLED) {
                logger.log(162,
                           this,
                           "getUserName",
                           0,
                           e);
            }
            // Same message layout as the other getters, using key KDJE50029-E.
            ResourceException exception = new ResourceException(MessageUtil.getMsg("KDJE50029-E")
                                                                + " cause=" + String.valueOf(e));
            exception.setLinkedException(e);
            exception.initCause(e);
            // error: 166
            if (logger.ERROR_ENABLED) {
                logger.log(166,
                           this,
                           "getUserName",
                           0,
                           "KDJE50002-E",
                           exception);
            }
            throw exception;
        } catch (ResourceException e) {
            // error
            if (logger.ERROR_ENABLED) {
                logger.log(169,
                           this,
                           "getUserName",
                           0,
                           e);
            }
            throw e;
        } finally {
            try {
                // Closes the connection whether or not the user name was read, so this query does
                // not keep a connection open.
                if (connection != null) {
                    connection.close();
                }
            } catch (SQLException e) {
                // error
                if (logger.ERROR_ENABLED) {
                    logger.log(177,
                               this,
                               "getUserName",
                               0,
                               e);
                }
            }
        }
        // trace 20:101 exiting: method
        if (logger.INFORMATION_ENABLED) {
            logger.trace(182,
                         this,
                         "getUserName",
                         20, 101, userName);
        }
        return userName;
    } // getUserName()

}
