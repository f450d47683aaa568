package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * DatabaseMetaData wrapper. Each call is delegated to the underlying
 * DatabaseMetaData with logging, status checks and error handling; result sets
 * are wrapped and registered with the auto-closer.
 */
public class DatabaseMetaDataImpl implements
    DatabaseMetaData,
    AutoClosable
{
    /**
     * ManagedConnectionImpl used for synchronization and exception wrapping
     */
    protected ManagedConnectionImpl managedConnectionImpl;

    /**
     * ConnectionImpl of this DatabaseMetaDataImpl
     */
    protected ConnectionImpl connectionImpl;

    /** Logger */
    protected Logger logger;

    /** DatabaseMetaData object by which this object is wrapped */
    protected DatabaseMetaData wrappedDatabaseMetaData;

    /**
     * AutoCloserBase that tracks the result sets created by this object
     */
    protected AutoCloserBase closer;

    // ////////////////////////////////////////////////////////////
    // Method defined in java.sql.DatabaseMetaData
    // ////////////////////////////////////////////////////////////

    /**
     * Retrieves a description of the user-defined type (UDT) hierarchies
     * defined in a particular schema in this database. Only the immediate
     * super type/ sub type relationship is modeled.
     *
     * Only supertype information for UDTs matching the catalog, schema, and
     * type name is returned. The type name parameter may be a fully-qualified
     * name. When the UDT name supplied is a fully-qualified name, the catalog
     * and schemaPattern parameters are ignored. If a UDT does not have a direct
     * super type, it is not listed here. A row of the ResultSet object returned
     * by this method describes the designated UDT and a direct supertype. A row
     * has the following columns:
     * <OL>
     * <LI><B>TYPE_CAT</B> String => the UDT's catalog (may be null)
     * <LI><B>TYPE_SCHEM</B> String => UDT's schema (may be null)
     * <LI><B>TYPE_NAME</B> String => type name of the UDT
     * <LI><B>SUPERTYPE_CAT</B> String => the direct super type's catalog (may
     * be null)
     * <LI><B>SUPERTYPE_SCHEM</B> String => the direct super type's schema (may
     * be null)
     * <LI><B>SUPERTYPE_NAME</B> String => the direct super type's name
     * </OL>
     *
     * Note: If the driver does not support type hierarchies, an empty result
     * set is returned.
     *
     * @param catalog
     * a catalog name; "" retrieves those without a catalog; null
     * means drop catalog name from the selection criteria
     * @param schemaPattern
     * a schema name pattern; "" retrieves those without a schema
     * @param typeNamePattern
     * a UDT name pattern; may be a fully-qualified name
     * @return a ResultSet object in which each row is a type description
     */
    public ResultSet getSuperTypes(String catalog, String schemaPattern,
        String typeNamePattern) throws SQLException
    {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5208,
                this,
                "getSuperTypes",
                20,
                100,
                new Object[]{"param0=", catalog, ", param1=", schemaPattern,
                    ", param2=", typeNamePattern});
        }
        ResultSet result;
        // Every call holds the ManagedConnectionImpl monitor for the status check, the delegated
        // call and the wrapping, so a concurrent close or error path on the same managed
        // connection cannot interleave with it.
        synchronized(managedConnectionImpl){
            // Runs inside the lock and before the try, so a failed status check is thrown as is
            // and never reaches errorOccurred or the connection-ID wrapping below.
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5216,
                        this,
                        "getSuperTypes",
                        30,
                        102,
                        wrappedDatabaseMetaData,
                        "getSuperTypes",
                        new Object[]{"param0=", catalog, ", param1=",
                            schemaPattern, ", param2=", typeNamePattern});
                }
                result =
                    wrappedDatabaseMetaData.getSuperTypes(catalog,
                        schemaPattern, typeNamePattern);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5219,
                        this,
                        "getSuperTypes",
                        30,
                        103,
                        wrappedDatabaseMetaData,
                        "getSuperTypes",
                        result);
                }
                // A null from the underlying metadata is passed back unchanged; only a non-null
                // result set is wrapped and tracked.
                if(result != null){
                    // The caller only ever sees the wrapper, which holds this object as its
                    // parent, so later closing goes through this wrapper layer rather than
                    // straight to the driver.
                    result =
                        new ResultSetImpl(managedConnectionImpl, connectionImpl,
                            result, this);
                    // Registering with the closer is what lets closeInternal close this result set
                    // when the metadata object is closed; a result set that skips this step is
                    // left open by closeInternal.
                    closer.add((ResultSetImpl) result);
                }
            } catch (SQLException t) {
                // The driver's SQLException is replaced by one carrying the connection ID, and
                // that new exception is what gets logged, reported and thrown.
                SQLException se =
                    managedConnectionImpl.createExceptionAddConnectionID(t);
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5229,
                        this,
                        "getSuperTypes",
                        0,
                        se);
                }
                // Reporting comes before the rethrow, still under the lock, so the managed
                // connection learns of the failure before the caller does.
                errorOccurred(se);
                throw se;
            } catch (RuntimeException t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5233,
                        this,
                        "getSuperTypes",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            } catch (Error t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5237,
                        this,
                        "getSuperTypes",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            }
        }
        // The exit trace runs outside the lock; on any exception this line is never reached, so
        // only successful calls log a return value.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5244,
                this,
                "getSuperTypes",
                20,
                101,
                result);
        }
        return result;
    }

    /**
     * Retrieves a description of the table hierarchies defined in a particular
     * schema in this database.
     *
     * <P>Only supertable information for tables matching the catalog, schema
     * and table name are returned. The table name parameter may be a
     * fully-qualified name, in which case the catalog and schemaPattern
     * parameters are ignored. If a table does not have a super table, it is not
     * listed here. Supertables have to be defined in the same catalog and
     * schema as the sub tables. Therefore, the type description does not need
     * to include this information for the supertable.
     *
     * <P>Each type description has the following columns:
     * <OL>
     * <LI><B>TABLE_CAT</B> String => the type's catalog (may be null)
     * <LI><B>TABLE_SCHEM</B> String => type's schema (may be null)
     * <LI><B>TABLE_NAME</B> String => type name
     * <LI><B>SUPERTABLE_NAME</B> String => the direct super type's name
     * </OL>
     *
     * <P><B>Note:</B> If the driver does not support type hierarchies, an
     * empty result set is returned.
     * @param catalog
     * a catalog name; "" retrieves those without a catalog; null
     * means drop catalog name from the selection criteria
     * @param schemaPattern
     * a schema name pattern; "" retrieves those without a schema
     * @param tableNamePattern
     * a table name pattern; may be a fully-qualified name
     * @return a ResultSet object in which a row gives information about the
     * designated table's direct supertable, if any; tables with no
     * supertable are not included
     * @throws SQLException
     * if a database access error occurs
     */
    public ResultSet getSuperTables(String catalog, String schemaPattern,
        String tableNamePattern) throws SQLException
    {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5249,
                this,
                "getSuperTables",
                20,
                100,
                new Object[]{"param0=", catalog, ", param1=", schemaPattern,
                    ", param2=", tableNamePattern});
        }
        ResultSet result;
        // Same locking, status check and error reporting as getSuperTypes.
        synchronized(managedConnectionImpl){
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5257,
                        this,
                        "getSuperTables",
                        30,
                        102,
                        wrappedDatabaseMetaData,
                        "getSuperTables",
                        new Object[]{"param0=", catalog, ", param1=",
                            schemaPattern, ", param2=", tableNamePattern});
                }
                result =
                    wrappedDatabaseMetaData.getSuperTables(catalog,
                        schemaPattern, tableNamePattern);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5260,
                        this,
                        "getSuperTables",
                        30,
                        103,
                        wrappedDatabaseMetaData,
                        "getSuperTables",
                        result);
                }
                // A null result is returned as null; a non-null one is wrapped and registered with
                // the closer so closeInternal can close it.
                if(result != null){
                    result =
                        new ResultSetImpl(managedConnectionImpl, connectionImpl,
                            result, this);
                    closer.add((ResultSetImpl) result);
                }
            } catch (SQLException t) {
                // The caller receives the rewrapped exception carrying the connection ID, not the
                // driver's own.
                SQLException se =
                    managedConnectionImpl.createExceptionAddConnectionID(t);
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5270,
                        this,
                        "getSuperTables",
                        0,
                        se);
                }
                // The failure is reported to the managed connection before it is rethrown.
                errorOccurred(se);
                throw se;
            } catch (RuntimeException t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5274,
                        this,
                        "getSuperTables",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            } catch (Error t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5278,
                        this,
                        "getSuperTables",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5285,
                this,
                "getSuperTables",
                20,
                101,
                result);
        }
        return result;
    }

    /**
     * Retrieves whether this database supports the given result set holdability.
     *
     * @param holdability
     * one of the following constants: ResultSet.HOLD_CURSORS_OVER_
     * COMMIT or ResultSet.CLOSE_CURSORS_AT_COMMIT
     * @return true if so; false otherwise
     * @throws SQLException
     * if a database access error occurs
     */
    public boolean supportsResultSetHoldability(int holdability)
        throws SQLException
    {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5290,
                this,
                "supportsResultSetHoldability",
                20,
                100,
                new Object[]{"param0=", String.valueOf(holdability)
                    });
        }
        boolean result;
        // Scalar results are never wrapped or registered; only the lock, status check and error
        // reporting apply.
        synchronized(managedConnectionImpl){
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5298,
                        this,
                        "supportsResultSetHoldability",
                        30,
                        102,
                        wrappedDatabaseMetaData,
                        "supportsResultSetHoldability",
                        new Object[]{"param0=", String.valueOf(holdability)
                            });
                }
                // The holdability value is passed through unchecked, so any validation of it is
                // left to the driver.
                result =
                    wrappedDatabaseMetaData
                        .supportsResultSetHoldability(holdability);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5301,
                        this,
                        "supportsResultSetHoldability",
                        30,
                        103,
                        wrappedDatabaseMetaData,
                        "supportsResultSetHoldability",
                        String.valueOf(result));
                }
            } catch (SQLException t) {
                // The caller receives the rewrapped exception carrying the connection ID, not the
                // driver's original.
                SQLException se =
                    managedConnectionImpl.createExceptionAddConnectionID(t);
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5304,
                        this,
                        "supportsResultSetHoldability",
                        0,
                        se);
                }
                errorOccurred(se);
                throw se;
            } catch (RuntimeException t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5308,
                        this,
                        "supportsResultSetHoldability",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            } catch (Error t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5312,
                        this,
                        "supportsResultSetHoldability",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5319,
                this,
                "supportsResultSetHoldability",
                20,
                101,
                String.valueOf(result));
        }
        return result;
    }

    /**
     * Retrieves the major version number of the underlying database.
     *
     * @return the underlying database's major version
     * @throws SQLException
     * if a database access error occurs
     */
    public int getDatabaseMajorVersion() throws SQLException
    {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5324,
                this,
                "getDatabaseMajorVersion",
                20,
                100);
        }
        int result;
        // Even a version query takes the lock and status check, so it fails on a connection that
        // checkStatus rejects.
        synchronized(managedConnectionImpl){
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5331,
                        this,
                        "getDatabaseMajorVersion",
                        30,
                        102,
                        wrappedDatabaseMetaData,
                        "getDatabaseMajorVersion");
                }
                result =
                    wrappedDatabaseMetaData.getDatabaseMajorVersion();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5333,
                        this,
                        "getDatabaseMajorVersion",
                        30,
                        103,
                        wrappedDatabaseMetaData,
                        "getDatabaseMajorVersion",
                        String.valueOf(result));
                }
            } catch (SQLException t) {
                // The caller receives the rewrapped exception carrying the connection ID, not the
                // driver's original.
                SQLException se =
                    managedConnectionImpl.createExceptionAddConnectionID(t);
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5336,
                        this,
                        "getDatabaseMajorVersion",
                        0,
                        se);
                }
                errorOccurred(se);
                throw se;
            } catch (RuntimeException t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5340,
                        this,
                        "getDatabaseMajorVersion",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            } catch (Error t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5344,
                        this,
                        "getDatabaseMajorVersion",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5351,
                this,
                "getDatabaseMajorVersion",
                20,
                101,
                String.valueOf(result));
        }
        return result;
    }

    /**
     * Retrieves the minor version number of the underlying database.
     *
     * @return underlying database's minor version
     * @throws SQLException
     * if a database access error occurs
     */
    public int getDatabaseMinorVersion() throws SQLException
    {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5356,
                this,
                "getDatabaseMinorVersion",
                20,
                100);
        }
        int result;
        // Same locking, status check and error reporting as getDatabaseMajorVersion.
        synchronized(managedConnectionImpl){
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5363,
                        this,
                        "getDatabaseMinorVersion",
                        30,
                        102,
                        wrappedDatabaseMetaData,
                        "getDatabaseMinorVersion");
                }
                result =
                    wrappedDatabaseMetaData.getDatabaseMinorVersion();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5365,
                        this,
                        "getDatabaseMinorVersion",
                        30,
                        103,
                        wrappedDatabaseMetaData,
                        "getDatabaseMinorVersion",
                        String.valueOf(result));
                }
            } catch (SQLException t) {
                // The caller receives the rewrapped exception carrying the connection ID, not the
                // driver's original.
                SQLException se =
                    managedConnectionImpl.createExceptionAddConnectionID(t);
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5368,
                        this,
                        "getDatabaseMinorVersion",
                        0,
                        se);
                }
                errorOccurred(se);
                throw se;
            } catch (RuntimeException t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5372,
                        this,
                        "getDatabaseMinorVersion",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            } catch (Error t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5376,
                        this,
                        "getDatabaseMinorVersion",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5383,
                this,
                "getDatabaseMinorVersion",
                20,
                101,
                String.valueOf(result));
        }
        return result;
    }

    /**
     * Retrieves the major JDBC version number for this driver.
     *
     * @return JDBC version major number
     * @throws SQLException
     * if a database access error occurs
     */
    public int getJDBCMajorVersion() throws SQLException
    {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5388,
                this,
                "getJDBCMajorVersion",
                20,
                100);
        }
        int result;
        // Same locking, status check and error reporting as the other scalar delegations.
        synchronized(managedConnectionImpl){
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5395,
                        this,
                        "getJDBCMajorVersion",
                        30,
                        102,
                        wrappedDatabaseMetaData,
                        "getJDBCMajorVersion");
                }
                result = wrappedDatabaseMetaData.getJDBCMajorVersion();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5397,
                        this,
                        "getJDBCMajorVersion",
                        30,
                        103,
                        wrappedDatabaseMetaData,
                        "getJDBCMajorVersion",
                        String.valueOf(result));
                }
            } catch (SQLException t) {
                // The caller receives the rewrapped exception carrying the connection ID, not the
                // driver's original.
                SQLException se =
                    managedConnectionImpl.createExceptionAddConnectionID(t);
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5400,
                        this,
                        "getJDBCMajorVersion",
                        0,
                        se);
                }
                errorOccurred(se);
                throw se;
            } catch (RuntimeException t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5404,
                        this,
                        "getJDBCMajorVersion",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            } catch (Error t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5408,
                        this,
                        "getJDBCMajorVersion",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5415,
                this,
                "getJDBCMajorVersion",
                20,
                101,
                String.valueOf(result));
        }
        return result;
    }

    /**
     * Retrieves the minor JDBC version number for this driver.
     *
     * @return JDBC version minor number
     * @throws SQLException
     * if a database access error occurs
     */
    public int getJDBCMinorVersion() throws SQLException
    {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5420,
                this,
                "getJDBCMinorVersion",
                20,
                100);
        }
        int result;
        // Same locking, status check and error reporting as the other scalar delegations.
        synchronized(managedConnectionImpl){
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5427,
                        this,
                        "getJDBCMinorVersion",
                        30,
                        102,
                        wrappedDatabaseMetaData,
                        "getJDBCMinorVersion");
                }
                result = wrappedDatabaseMetaData.getJDBCMinorVersion();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5429,
                        this,
                        "getJDBCMinorVersion",
                        30,
                        103,
                        wrappedDatabaseMetaData,
                        "getJDBCMinorVersion",
                        String.valueOf(result));
                }
            } catch (SQLException t) {
                // The caller receives the rewrapped exception carrying the connection ID, not the
                // driver's original.
                SQLException se =
                    managedConnectionImpl.createExceptionAddConnectionID(t);
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5432,
                        this,
                        "getJDBCMinorVersion",
                        0,
                        se);
                }
                errorOccurred(se);
                throw se;
            } catch (RuntimeException t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5436,
                        this,
                        "getJDBCMinorVersion",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            } catch (Error t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5440,
                        this,
                        "getJDBCMinorVersion",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5447,
                this,
                "getJDBCMinorVersion",
                20,
                101,
                String.valueOf(result));
        }
        return result;
    }

    /**
     * Indicates whether the SQLSTATE returned by SQLException.getSQLState is X/
     * Open (now known as Open Group) SQL CLI or SQL:2003.
     *
     * @return the type of SQLSTATE; one of: sqlStateXOpen or sqlStateSQL99
     * @throws SQLException
     * if a database access error occurs
     */
    public int getSQLStateType() throws SQLException
    {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5452,
                this,
                "getSQLStateType",
                20,
                100);
        }
        int result;
        // Same locking, status check and error reporting as the other scalar delegations.
        synchronized(managedConnectionImpl){
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5459,
                        this,
                        "getSQLStateType",
                        30,
                        102,
                        wrappedDatabaseMetaData,
                        "getSQLStateType");
                }
                // The driver's value is returned unchanged, with no mapping between sqlStateXOpen
                // and sqlStateSQL99.
                result = wrappedDatabaseMetaData.getSQLStateType();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5461,
                        this,
                        "getSQLStateType",
                        30,
                        103,
                        wrappedDatabaseMetaData,
                        "getSQLStateType",
                        String.valueOf(result));
                }
            } catch (SQLException t) {
                // The caller receives the rewrapped exception carrying the connection ID, not the
                // driver's original.
                SQLException se =
                    managedConnectionImpl.createExceptionAddConnectionID(t);
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5464,
                        this,
                        "getSQLStateType",
                        0,
                        se);
                }
                errorOccurred(se);
                throw se;
            } catch (RuntimeException t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5468,
                        this,
                        "getSQLStateType",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            } catch (Error t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5472,
                        this,
                        "getSQLStateType",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5479,
                this,
                "getSQLStateType",
                20,
                101,
                String.valueOf(result));
        }
        return result;
    }

    /**
     * Indicates whether updates made to a LOB are made on a copy or directly to
     * the LOB.
     *
     * @return true if updates are made to a copy of the LOB; false if updates
     * are made directly to the LOB
     * @throws SQLException
     * if a database access error occurs
     */
    public boolean locatorsUpdateCopy() throws SQLException
    {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5484,
                this,
                "locatorsUpdateCopy",
                20,
                100);
        }
        boolean result;
        // Same locking, status check and error reporting as the other scalar delegations.
        synchronized(managedConnectionImpl){
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5491,
                        this,
                        "locatorsUpdateCopy",
                        30,
                        102,
                        wrappedDatabaseMetaData,
                        "locatorsUpdateCopy");
                }
                result = wrappedDatabaseMetaData.locatorsUpdateCopy();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5493,
                        this,
                        "locatorsUpdateCopy",
                        30,
                        103,
                        wrappedDatabaseMetaData,
                        "locatorsUpdateCopy",
                        String.valueOf(result));
                }
            } catch (SQLException t) {
                // The caller receives the rewrapped exception carrying the connection ID, not the
                // driver's original.
                SQLException se =
                    managedConnectionImpl.createExceptionAddConnectionID(t);
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5496,
                        this,
                        "locatorsUpdateCopy",
                        0,
                        se);
                }
                errorOccurred(se);
                throw se;
            } catch (RuntimeException t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5500,
                        this,
                        "locatorsUpdateCopy",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            } catch (Error t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5504,
                        this,
                        "locatorsUpdateCopy",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5511,
                this,
                "locatorsUpdateCopy",
                20,
                101,
                String.valueOf(result));
        }
        return result;
    }

    /**
     * Indicates whether this data source supports statement pooling.
     * Reported as supported only when open statements survive both commit
     * and rollback.
     *
     * @return true if so; false otherwise
     * @throws SQLException
     * if a database access error occurs
     */
    public boolean supportsStatementPooling() throws SQLException
    {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5516,
                this,
                "supportsStatementPooling",
                20,
                100);
        }
        boolean result;
        synchronized(managedConnectionImpl){
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5523,
                        this,
                        "supportsStatementPooling",
                        30,
                        102,
                        wrappedDatabaseMetaData,
                        "supportsOpenStatementsAcrossCommit");
                }
                // The driver's supportsStatementPooling is never asked. The answer is derived from
                // two other queries run under the same lock.
                boolean commitSupport = wrappedDatabaseMetaData.supportsOpenStatementsAcrossCommit();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5525,
                        this,
                        "supportsStatementPooling",
                        30,
                        103,
                        wrappedDatabaseMetaData,
                        "supportsOpenStatementsAcrossCommit",
                        String.valueOf(commitSupport));
                }
                // The second query always runs, even when commitSupport is false, so both values
                // reach the debug trace and either call can fail the whole method.
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5527,
                        this,
                        "supportsStatementPooling",
                        30,
                        102,
                        wrappedDatabaseMetaData,
                        "supportsOpenStatementsAcrossRollback");
                }
                boolean rollbackSupport =
                    wrappedDatabaseMetaData.supportsOpenStatementsAcrossRollback();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        5529,
                        this,
                        "supportsStatementPooling",
                        30,
                        103,
                        wrappedDatabaseMetaData,
                        "supportsOpenStatementsAcrossRollback",
                        String.valueOf(rollbackSupport));
                }

                // The method reports true only when both answers are true. Commit true and
                // rollback false gives false, and commit false with rollback true also gives
                // false.
                result = commitSupport && rollbackSupport;
            } catch (SQLException t) {
                // A failure in either query ends up here with no partial result, and is rewrapped
                // with the connection ID before it is reported.
                SQLException se =
                    managedConnectionImpl.createExceptionAddConnectionID(t);
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5534,
                        this,
                        "supportsStatementPooling",
                        0,
                        se);
                }
                errorOccurred(se);
                throw se;
            } catch (RuntimeException t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5538,
                        this,
                        "supportsStatementPooling",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            } catch (Error t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        5542,
                        this,
                        "supportsStatementPooling",
                        0,
                        t);
                }
                errorOccurred(t);
                throw t;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                5549,
                this,
                "supportsStatementPooling",
                20,
                101,
                String.valueOf(result));
        }
        return result;
    }

    // ////////////////////////////////////////////////////////////
    // Method defined in AutoClosable
    // ////////////////////////////////////////////////////////////

    /**
     * Close this DatabaseMetaDataImpl by closing everything registered
     * with its closer.
     */
    public void closeInternal()
    {
        if(logger.DEBUG_ENABLED) {
            logger.trace(
                5560,
                this,
                "closeInternal",
                30,
                100);
        }
        // Closes everything registered with the closer against connectionImpl. This does not take
        // the managedConnectionImpl lock, so any locking needed here is left to the caller or to
        // the closer.
        closer.close(connectionImpl);
        if(logger.DEBUG_ENABLED) {
            logger.trace(
                5564,
                this,
                "closeInternal",
                30,
                101);
        }
    }

    /**
     * Remove this DatabaseMetaDataImpl from owner.
     * Does nothing for this class.
     */
    public void removeFromOwner()
    {
    }

    /**
     * Returns the Closer of this DatabaseMetaData
     * @return Closer of this DatabaseMetaData
     */
    AutoCloserBase getAutoCloser()
    {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                5581,
                this,
                "getAutoCloser",
                30,
                100);
        }

        if (logger.DEBUG_ENABLED) {
            logger.trace(
                5583,
                this,
                "getAutoCloser",
                30,
                101,
                closer);
        }
        // Returns the live closer, not a copy, so anything added through it is closed by
        // closeInternal along with this object's own result sets.
        return closer;
    }


}
