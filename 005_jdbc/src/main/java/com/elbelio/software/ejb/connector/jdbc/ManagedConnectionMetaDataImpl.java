/*
 * Reports facts about the database behind one managed connection (product name, product version,
 * connection limit and user name) by reading them from JDBC DatabaseMetaData. Each public getter
 * locks the ManagedConnectionImpl, gets fresh metadata through getDatabaseMetaData, reads one
 * value and returns it. A SQLException from either step becomes a ResourceException that carries a
 * MessageUtil message and holds the original exception as both linked exception and cause. Tracing
 * and error logging run only when the matching logger flag is on, so disabled levels cost just a
 * field check.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnectionMetaData;

public class ManagedConnectionMetaDataImpl
        implements ManagedConnectionMetaData {
    /**
     * Owning managed connection; it serves both as the monitor every getter locks and as the
     * source of the JDBC connection handle.
     */
    protected ManagedConnectionImpl
            managedConnectionImpl;
    /**
     * Taken from the managed connection, so this object writes to the same log as its owner.
     */
    protected Logger
            logger;

    /**
     * The argument must be non-null, because getLogger is called on it at once and a null would
     * throw NullPointerException here.
     */
    ManagedConnectionMetaDataImpl(ManagedConnectionImpl managedConnectionImpl) {
        this.managedConnectionImpl = managedConnectionImpl;
        this.logger = managedConnectionImpl.getLogger();
    }

    public String getEISProductName()
            throws ResourceException {

        if (logger.INFORMATION_ENABLED)
            logger.trace(29, this, "getEISProductName", 20, 100);

        String
                productName;

        // Holding the owner's monitor keeps any other code that synchronizes on the same
        // ManagedConnectionImpl out while the handle and its metadata are in use.
        synchronized (managedConnectionImpl) {
            DatabaseMetaData
                    databaseMetaData;

            // This call sits outside the try, so a ResourceException from it passes straight to
            // the caller instead of being wrapped a second time by the SQLException handler below.
            databaseMetaData = getDatabaseMetaData();

            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(39,
                            ManagedConnectionMetaDataImpl.this,
                            "getEISProductName", 30, 102,
                            databaseMetaData, "getDatabaseProductName");

                productName = databaseMetaData.getDatabaseProductName();

                if (logger.DEBUG_ENABLED)
                    logger.trace(41,
                            ManagedConnectionMetaDataImpl.this,
                            "getEISProductName", 30, 103,
                            databaseMetaData, "getDatabaseProductName", productName);

            } catch (SQLException ex) {
                if (logger.ERROR_ENABLED)
                    logger.log(43,
                            ManagedConnectionMetaDataImpl.this,
                            "getEISProductName", 0, ex);

                ResourceException
                        ex2;

                // String.valueOf calls toString on the SQLException, so the text reads as the
                // message, then " cause=", then the exception class and its message.
                ex2 = new ResourceException(MessageUtil.getMsg("KDJE50026-E") +
                        " cause=" + String.valueOf(ex));

                // Setting both the connector-style linked exception and the standard cause lets
                // callers reach the SQLException through either getLinkedException or getCause.
                ex2.setLinkedException(ex);
                ex2.initCause(ex);

                if (logger.ERROR_ENABLED)
                    logger.log(49,
                            ManagedConnectionMetaDataImpl.this,
                            "getEISProductName", 0,
                            "KDJE50002-E", ex2);

                // The throw leaves the synchronized block, so the monitor is released before the
                // caller sees the exception.
                throw ex2;
            }
        }

        // The exit trace runs after the lock is released, so logging does not lengthen the time
        // the monitor is held.
        if (logger.INFORMATION_ENABLED)
            logger.trace(55, ManagedConnectionMetaDataImpl.this,
                    "getEISProductName", 20, 101, productName);

        return productName;
    }

    public String getEISProductVersion()
            throws ResourceException {

        if (logger.INFORMATION_ENABLED)
            logger.trace(60, this, "getEISProductVersion", 20, 100);

        String
                productVersion;

        synchronized (managedConnectionImpl) {
            DatabaseMetaData
                    databaseMetaData;

            databaseMetaData = getDatabaseMetaData();

            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(70,
                            ManagedConnectionMetaDataImpl.this,
                            "getEISProductVersion", 30, 102,
                            databaseMetaData, "getDatabaseProductVersion");

                productVersion = databaseMetaData.getDatabaseProductVersion();

                if (logger.DEBUG_ENABLED)
                    logger.trace(72,
                            ManagedConnectionMetaDataImpl.this,
                            "getEISProductVersion", 30, 103,
                            databaseMetaData, "getDatabaseProductVersion", productVersion);

            } catch (SQLException ex) {
                if (logger.ERROR_ENABLED)
                    logger.log(74,
                            ManagedConnectionMetaDataImpl.this,
                            "getEISProductVersion", 0, ex);

                ResourceException
                        ex2;

                // Each getter uses its own message key, so the thrown text shows which value
                // failed; the log entry that follows uses a key that every method shares.
                ex2 = new ResourceException(MessageUtil.getMsg("KDJE50027-E") +
                        " cause=" + String.valueOf(ex));

                ex2.setLinkedException(ex);
                ex2.initCause(ex);

                if (logger.ERROR_ENABLED)
                    logger.log(80,
                            ManagedConnectionMetaDataImpl.this,
                            "getEISProductVersion", 0,
                            "KDJE50002-E", ex2);

                throw ex2;
            }
        }

        if (logger.INFORMATION_ENABLED)
            logger.trace(86, ManagedConnectionMetaDataImpl.this,
                    "getEISProductVersion", 20, 101, productVersion);

        return productVersion;
    }

    public int getMaxConnections()
            throws ResourceException {

        if (logger.INFORMATION_ENABLED)
            logger.trace(91, this, "getMaxConnections", 20, 100);

        int
                maxConnections;

        synchronized (managedConnectionImpl) {
            DatabaseMetaData
                    databaseMetaData;

            databaseMetaData = getDatabaseMetaData();

            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(101,
                            ManagedConnectionMetaDataImpl.this,
                            "getMaxConnections", 30, 102,
                            databaseMetaData, "getMaxConnections");

                // Under the JDBC contract a result of 0 means there is no limit or the limit is
                // unknown, and this value is returned unchanged.
                maxConnections = databaseMetaData.getMaxConnections();

                // The int is converted with String.valueOf for the trace, so a limit of 0 is
                // logged as "0".
                if (logger.DEBUG_ENABLED)
                    logger.trace(103,
                            ManagedConnectionMetaDataImpl.this,
                            "getMaxConnections", 30, 103,
                            databaseMetaData, "getMaxConnections",
                            String.valueOf(maxConnections));

            } catch (SQLException ex) {
                if (logger.ERROR_ENABLED)
                    logger.log(105,
                            ManagedConnectionMetaDataImpl.this,
                            "getMaxConnections", 0, ex);

                ResourceException
                        ex2;

                ex2 = new ResourceException(MessageUtil.getMsg("KDJE50028-E") +
                        " cause=" + String.valueOf(ex));

                ex2.setLinkedException(ex);
                ex2.initCause(ex);

                if (logger.ERROR_ENABLED)
                    logger.log(110,
                            ManagedConnectionMetaDataImpl.this,
                            "getMaxConnections", 0,
                            "KDJE50002-E", ex2);

                throw ex2;
            }
        }

        if (logger.INFORMATION_ENABLED)
            logger.trace(116, ManagedConnectionMetaDataImpl.this,
                    "getMaxConnections", 20, 101,
                    String.valueOf(maxConnections));

        return maxConnections;
    }

    public String getUserName()
            throws ResourceException {

        if (logger.INFORMATION_ENABLED)
            logger.trace(121, this, "getUserName", 20, 100);

        String
                userName;

        synchronized (managedConnectionImpl) {
            DatabaseMetaData
                    databaseMetaData;

            databaseMetaData = getDatabaseMetaData();

            try {
                if (logger.DEBUG_ENABLED)
                    logger.trace(131,
                            ManagedConnectionMetaDataImpl.this,
                            "getUserName", 30, 102,
                            databaseMetaData, "getUserName");

                // The name is passed through exactly as the driver returns it, with no defaulting
                // or trimming.
                userName = databaseMetaData.getUserName();

                if (logger.DEBUG_ENABLED)
                    logger.trace(133,
                            ManagedConnectionMetaDataImpl.this,
                            "getUserName", 30, 103,
                            databaseMetaData, "getUserName", userName);

            } catch (SQLException ex) {
                if (logger.ERROR_ENABLED)
                    logger.log(135,
                            ManagedConnectionMetaDataImpl.this,
                            "getUserName", 0, ex);

                ResourceException
                        ex2;

                ex2 = new ResourceException(MessageUtil.getMsg("KDJE50029-E") +
                        " cause=" + String.valueOf(ex));

                ex2.setLinkedException(ex);
                ex2.initCause(ex);

                if (logger.ERROR_ENABLED)
                    logger.log(140,
                            ManagedConnectionMetaDataImpl.this,
                            "getUserName", 0,
                            "KDJE50002-E", ex2);

                throw ex2;
            }
        }

        if (logger.INFORMATION_ENABLED)
            logger.trace(146, ManagedConnectionMetaDataImpl.this,
                    "getUserName", 20, 101, userName);

        return userName;
    }

    /**
     * Fetches new metadata from the current connection handle on every call rather than caching
     * it, so a getter always reads from whatever handle the managed connection holds now. Each
     * caller here invokes it while holding the owner's monitor.
     */
    protected DatabaseMetaData getDatabaseMetaData()
            throws ResourceException {

        if (logger.DEBUG_ENABLED)
            logger.trace(155, this, "getDatabaseMetaData", 30, 100);

        DatabaseMetaData
                dbMetaData;
        Connection
                connection;

        // Nothing checks the handle for null; a null would make getMetaData throw
        // NullPointerException, which the SQLException handler does not catch.
        connection = managedConnectionImpl.getConnectionHandle();

        try {
            if (logger.DEBUG_ENABLED)
                logger.trace(163,
                        ManagedConnectionMetaDataImpl.this,
                        "getDatabaseMetaData", 30, 102, connection, "getMetaData");

            dbMetaData = connection.getMetaData();

            if (logger.DEBUG_ENABLED)
                logger.trace(165,
                        ManagedConnectionMetaDataImpl.this,
                        "getDatabaseMetaData", 30, 103, connection, "getMetaData", dbMetaData);

        } catch (SQLException ex) {
            if (logger.ERROR_ENABLED)
                logger.log(167,
                        ManagedConnectionMetaDataImpl.this,
                        "getDatabaseMetaData", 0, ex);

            ResourceException
                    ex2;

            // This message key differs from the getters' keys, so a failure to get metadata can be
            // told apart from a failure to read one value from it.
            ex2 = new ResourceException(MessageUtil.getMsg("KDJE50030-E") +
                    " cause=" + String.valueOf(ex));

            ex2.setLinkedException(ex);
            ex2.initCause(ex);

            if (logger.ERROR_ENABLED)
                logger.log(173,
                        ManagedConnectionMetaDataImpl.this,
                        "getDatabaseMetaData", 0,
                        "KDJE50002-E", ex2);

            throw ex2;
        }

        if (logger.DEBUG_ENABLED)
            logger.trace(177, ManagedConnectionMetaDataImpl.this,
                    "getDatabaseMetaData", 30, 101, dbMetaData);

        return dbMetaData;
    }
}
