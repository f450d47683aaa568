package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.logger.ExceptionLog;
import java.sql.SQLException;

/**
 * Wraps a driver java.sql.DatabaseMetaData held in jvdm. Every catalog query below follows the
 * same steps: check isActive under this object's monitor, delegate to jvdm, wrap the driver result
 * in this package's ResultSet, register it with memorizeRs, and return the wrapper. Failures are
 * logged through ExceptionLog, passed to errorOccurred and then rethrown unchanged.
 */
public class DatabaseMetaData implements java.sql.DatabaseMetaData {

    /**
     * Starts false, so every query throws "Connection is closed" until other code sets this flag.
     * It is read only while holding this object's monitor. Code that changes it under the same
     * lock therefore cannot do so between the check and the delegated call.
     */
    private boolean isActive = false;

    /**
     * Starts null and is read only after isActive has been seen true. A call made while the flag
     * is false therefore never reaches this reference.
     */
    private java.sql.DatabaseMetaData jvdm = null;

    public final java.sql.ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern)
            throws SQLException {
        // A closed connection is not reported through errorOccurred
        boolean ok = true;
        // Every failure path logs first and rethrows the original throwable. Callers always see
        // the exact exception the driver or the wrapper raised, never the SQLException built for
        // errorOccurred.
        try {
            // The lock covers the check, the driver call, the wrapping and the registration. Two
            // queries on the same instance therefore run one after another, and a slow driver call
            // blocks every other query here.
            synchronized (this) {
                if (!isActive) {
                    // Cleared before throwing so the SQLException handler can tell this
                    // closed-connection failure from one raised by the driver. Only driver
                    // failures reach errorOccurred.
                    ok = false;
                    throw new SQLException("Connection is closed ");
                }
                java.sql.ResultSet resultSet = jvdm.getProcedures(catalog, schemaPattern, procedureNamePattern);
                // The wrapper is given this metadata object as well as the driver result, so the
                // returned ResultSet keeps a link back to the object that produced it.
                ResultSet rs = new ResultSet(resultSet, this);
                // Registration happens before return and still inside the lock. If memorizeRs
                // throws, the caller gets no ResultSet, and the failure goes through the handlers
                // below like a driver error.
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException ex) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getProcedures",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3667);
            // False only for the closed-connection check above. Any SQLException from jvdm, the
            // ResultSet constructor or memorizeRs leaves ok true and is reported.
            if (ok) {
                errorOccurred(ex);
            }
            throw ex;
        } catch (RuntimeException rtex) {
            ExceptionLog.putCatchTrace("RuntimeException", rtex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getProcedures",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3673);
            // errorOccurred is given a new SQLException carrying only rtex.toString(). The
            // original stack trace reaches only the log and the rethrow.
            errorOccurred(new SQLException(rtex.toString()));
            throw rtex;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error", error,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getProcedures",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3677);
            // The wrapping SQLException keeps only error.toString(), so the cause chain is not
            // attached to what errorOccurred receives.
            errorOccurred(new SQLException(error.toString()));
            throw error;
        }
    }

    /**
     * Same steps as getProcedures: the closed check, then delegation of all four pattern arguments
     * unchanged, with the driver result wrapped and registered.
     */
    public final java.sql.ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern,
            String columnNamePattern) throws SQLException {
        // Stays true unless the closed check fails. Only that case skips errorOccurred.
        boolean ok = true;
        try {
            synchronized (this) {
                if (!isActive) {
                    ok = false;
                    throw new SQLException("Connection is closed ");
                }
                java.sql.ResultSet resultSet = jvdm.getColumns(catalog, schemaPattern, tableNamePattern,
                        columnNamePattern);
                // The wrapper is tied to this instance, like every other ResultSet returned here.
                ResultSet rs = new ResultSet(resultSet, this);
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException ex) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getColumns",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3892);
            // Driver errors from getColumns are reported. The closed-connection error is only
            // logged and rethrown.
            if (ok) {
                errorOccurred(ex);
            }
            throw ex;
        } catch (RuntimeException rtex) {
            ExceptionLog.putCatchTrace("RuntimeException", rtex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getColumns",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3898);
            errorOccurred(new SQLException(rtex.toString()));
            throw rtex;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error", error,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getColumns",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3902);
            errorOccurred(new SQLException(error.toString()));
            throw error;
        }
    }

    /**
     * Arguments are passed to the driver exactly as received. No pattern or null value is checked
     * or rewritten here.
     */
    public final java.sql.ResultSet getProcedureColumns(String catalog, String schemaPattern,
            String procedureNamePattern, String columnNamePattern) throws SQLException {
        boolean ok = true;
        try {
            synchronized (this) {
                if (!isActive) {
                    ok = false;
                    throw new SQLException("Connection is closed ");
                }
                java.sql.ResultSet resultSet = jvdm.getProcedureColumns(catalog, schemaPattern,
                        procedureNamePattern, columnNamePattern);
                // Wrapped and registered under the same lock as the closed check.
                ResultSet rs = new ResultSet(resultSet, this);
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException ex) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getProcedureColumns",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3706);
            // Reporting is skipped only for the SQLException raised by the closed check.
            if (ok) {
                errorOccurred(ex);
            }
            throw ex;
        } catch (RuntimeException rtex) {
            ExceptionLog.putCatchTrace("RuntimeException", rtex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getProcedureColumns",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3712);
            errorOccurred(new SQLException(rtex.toString()));
            throw rtex;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error", error,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getProcedureColumns",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3716);
            errorOccurred(new SQLException(error.toString()));
            throw error;
        }
    }

    /**
     * types is handed to the driver as the same array reference, with no copy and no null check. A
     * null or empty array means whatever the driver decides.
     */
    public final java.sql.ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern,
            String[] types) throws SQLException {
        boolean ok = true;
        try {
            synchronized (this) {
                if (!isActive) {
                    ok = false;
                    throw new SQLException("Connection is closed ");
                }
                java.sql.ResultSet resultSet = jvdm.getTables(catalog, schemaPattern, tableNamePattern, types);
                // Wrapped and registered before return. A failure in either step means no result
                // is handed back.
                ResultSet rs = new ResultSet(resultSet, this);
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException ex) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getTables",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3745);
            // A driver failure here is reported through errorOccurred before the rethrow.
            if (ok) {
                errorOccurred(ex);
            }
            throw ex;
        } catch (RuntimeException rtex) {
            ExceptionLog.putCatchTrace("RuntimeException", rtex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getTables",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3751);
            errorOccurred(new SQLException(rtex.toString()));
            throw rtex;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error", error,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getTables",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3755);
            errorOccurred(new SQLException(error.toString()));
            throw error;
        }
    }

    /**
     * Takes no arguments, yet still fails with "Connection is closed" while isActive is false.
     */
    public final java.sql.ResultSet getSchemas() throws SQLException {
        boolean ok = true;
        try {
            synchronized (this) {
                if (!isActive) {
                    ok = false;
                    throw new SQLException("Connection is closed ");
                }
                java.sql.ResultSet resultSet = jvdm.getSchemas();
                // Even this argument-free result is registered through memorizeRs, like the
                // pattern queries.
                ResultSet rs = new ResultSet(resultSet, this);
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException ex) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getSchemas",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3781);
            // The closed-connection case skips reporting, and every other SQLException is
            // reported.
            if (ok) {
                errorOccurred(ex);
            }
            throw ex;
        } catch (RuntimeException rtex) {
            ExceptionLog.putCatchTrace("RuntimeException", rtex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getSchemas",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3787);
            errorOccurred(new SQLException(rtex.toString()));
            throw rtex;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error", error,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getSchemas",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3791);
            errorOccurred(new SQLException(error.toString()));
            throw error;
        }
    }

    /**
     * Same steps as getSchemas.
     */
    public final java.sql.ResultSet getCatalogs() throws SQLException {
        boolean ok = true;
        try {
            synchronized (this) {
                if (!isActive) {
                    ok = false;
                    throw new SQLException("Connection is closed ");
                }
                java.sql.ResultSet resultSet = jvdm.getCatalogs();
                // The wrapper is bound to this metadata object.
                ResultSet rs = new ResultSet(resultSet, this);
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException ex) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getCatalogs",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3817);
            // Reporting is skipped only when the closed check itself threw.
            if (ok) {
                errorOccurred(ex);
            }
            throw ex;
        } catch (RuntimeException rtex) {
            ExceptionLog.putCatchTrace("RuntimeException", rtex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getCatalogs",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3823);
            errorOccurred(new SQLException(rtex.toString()));
            throw rtex;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error", error,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getCatalogs",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3827);
            errorOccurred(new SQLException(error.toString()));
            throw error;
        }
    }

    /**
     * Same steps as getSchemas and getCatalogs.
     */
    public final java.sql.ResultSet getTableTypes() throws SQLException {
        boolean ok = true;
        try {
            synchronized (this) {
                if (!isActive) {
                    ok = false;
                    throw new SQLException("Connection is closed ");
                }
                java.sql.ResultSet resultSet = jvdm.getTableTypes();
                // Registered while still holding the lock, so it is in place before any other
                // query on this instance can run.
                ResultSet rs = new ResultSet(resultSet, this);
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException ex) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getTableTypes",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3853);
            // Driver failures are reported, and the closed-connection failure is not.
            if (ok) {
                errorOccurred(ex);
            }
            throw ex;
        } catch (RuntimeException rtex) {
            ExceptionLog.putCatchTrace("RuntimeException", rtex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getTableTypes",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3859);
            errorOccurred(new SQLException(rtex.toString()));
            throw rtex;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error", error,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getTableTypes",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3863);
            errorOccurred(new SQLException(error.toString()));
            throw error;
        }
    }

    /**
     * The table and schema names are passed through as given. Only columnNamePattern is a pattern
     * argument of the underlying call.
     */
    public final java.sql.ResultSet getColumnPrivileges(String catalog, String schema, String table,
            String columnNamePattern) throws SQLException {
        boolean ok = true;
        try {
            synchronized (this) {
                if (!isActive) {
                    ok = false;
                    throw new SQLException("Connection is closed ");
                }
                java.sql.ResultSet resultSet = jvdm.getColumnPrivileges(catalog, schema, table, columnNamePattern);
                // Wrapped together with a reference back to this object.
                ResultSet rs = new ResultSet(resultSet, this);
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException ex) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getColumnPrivileges",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3931);
            // Reporting applies only to failures after the closed check passed.
            if (ok) {
                errorOccurred(ex);
            }
            throw ex;
        } catch (RuntimeException rtex) {
            ExceptionLog.putCatchTrace("RuntimeException", rtex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getColumnPrivileges",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3937);
            errorOccurred(new SQLException(rtex.toString()));
            throw rtex;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error", error,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getColumnPrivileges",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3941);
            errorOccurred(new SQLException(error.toString()));
            throw error;
        }
    }

    /**
     * The three arguments go to the driver unchanged.
     */
    public final java.sql.ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern)
            throws SQLException {
        boolean ok = true;
        try {
            synchronized (this) {
                if (!isActive) {
                    ok = false;
                    throw new SQLException("Connection is closed ");
                }
                java.sql.ResultSet resultSet = jvdm.getTablePrivileges(catalog, schemaPattern, tableNamePattern);
                // Registration happens under the lock, before return.
                ResultSet rs = new ResultSet(resultSet, this);
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException ex) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getTablePrivileges",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3969);
            // The closed-connection error is excluded from errorOccurred.
            if (ok) {
                errorOccurred(ex);
            }
            throw ex;
        } catch (RuntimeException rtex) {
            ExceptionLog.putCatchTrace("RuntimeException", rtex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getTablePrivileges",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3975);
            errorOccurred(new SQLException(rtex.toString()));
            throw rtex;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error", error,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getTablePrivileges",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3979);
            errorOccurred(new SQLException(error.toString()));
            throw error;
        }
    }

    /**
     * scope and nullable are forwarded without any range check. An out-of-range scope is left for
     * the driver to reject, and that rejection is then reported as a driver failure.
     */
    public final java.sql.ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope,
            boolean nullable) throws SQLException {
        boolean ok = true;
        try {
            synchronized (this) {
                if (!isActive) {
                    ok = false;
                    throw new SQLException("Connection is closed ");
                }
                java.sql.ResultSet resultSet = jvdm.getBestRowIdentifier(catalog, schema, table, scope, nullable);
                // Wrapped and registered the same way as the other queries.
                ResultSet rs = new ResultSet(resultSet, this);
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException ex) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getBestRowIdentifier",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4008);
            // A driver rejection, such as one caused by an argument value, counts as an error and
            // is reported.
            if (ok) {
                errorOccurred(ex);
            }
            throw ex;
        } catch (RuntimeException rtex) {
            ExceptionLog.putCatchTrace("RuntimeException", rtex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getBestRowIdentifier",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4014);
            errorOccurred(new SQLException(rtex.toString()));
            throw rtex;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error", error,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getBestRowIdentifier",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4018);
            errorOccurred(new SQLException(error.toString()));
            throw error;
        }
    }

    /**
     * Same steps as getPrimaryKeys, with catalog, schema and table forwarded unchanged.
     */
    public final java.sql.ResultSet getVersionColumns(String catalog, String schema, String table)
            throws SQLException {
        boolean ok = true;
        try {
            synchronized (this) {
                if (!isActive) {
                    ok = false;
                    throw new SQLException("Connection is closed ");
                }
                java.sql.ResultSet resultSet = jvdm.getVersionColumns(catalog, schema, table);
                // The wrapper keeps a reference to this instance.
                ResultSet rs = new ResultSet(resultSet, this);
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException ex) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getVersionColumns",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4046);
            // Reporting is skipped only for the closed check.
            if (ok) {
                errorOccurred(ex);
            }
            throw ex;
        } catch (RuntimeException rtex) {
            ExceptionLog.putCatchTrace("RuntimeException", rtex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getVersionColumns",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4052);
            errorOccurred(new SQLException(rtex.toString()));
            throw rtex;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error", error,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getVersionColumns",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4056);
            errorOccurred(new SQLException(error.toString()));
            throw error;
        }
    }

    /**
     * Forwards catalog, schema and table to the driver unchanged.
     */
    public final java.sql.ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
        boolean ok = true;
        try {
            synchronized (this) {
                if (!isActive) {
                    ok = false;
                    throw new SQLException("Connection is closed ");
                }
                java.sql.ResultSet resultSet = jvdm.getPrimaryKeys(catalog, schema, table);
                // Registered before return, inside the lock.
                ResultSet rs = new ResultSet(resultSet, this);
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException ex) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getPrimaryKeys",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4084);
            // Driver failures go to errorOccurred, and the closed-connection failure does not.
            if (ok) {
                errorOccurred(ex);
            }
            throw ex;
        } catch (RuntimeException rtex) {
            ExceptionLog.putCatchTrace("RuntimeException", rtex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getPrimaryKeys",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4090);
            errorOccurred(new SQLException(rtex.toString()));
            throw rtex;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error", error,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getPrimaryKeys",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4094);
            errorOccurred(new SQLException(error.toString()));
            throw error;
        }
    }

    /**
     * Same steps as getPrimaryKeys.
     */
    public final java.sql.ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
        boolean ok = true;
        try {
            synchronized (this) {
                if (!isActive) {
                    ok = false;
                    throw new SQLException("Connection is closed ");
                }
                java.sql.ResultSet resultSet = jvdm.getImportedKeys(catalog, schema, table);
                // The wrapper is bound to this object.
                ResultSet rs = new ResultSet(resultSet, this);
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException ex) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getImportedKeys",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4122);
            // The closed check is the only SQLException left unreported.
            if (ok) {
                errorOccurred(ex);
            }
            throw ex;
        } catch (RuntimeException rtex) {
            ExceptionLog.putCatchTrace("RuntimeException", rtex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getImportedKeys",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4128);
            errorOccurred(new SQLException(rtex.toString()));
            throw rtex;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error", error,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getImportedKeys",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4132);
            errorOccurred(new SQLException(error.toString()));
            throw error;
        }
    }

    /**
     * Same steps as getImportedKeys.
     */
    public final java.sql.ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
        boolean ok = true;
        try {
            synchronized (this) {
                if (!isActive) {
                    ok = false;
                    throw new SQLException("Connection is closed ");
                }
                java.sql.ResultSet resultSet = jvdm.getExportedKeys(catalog, schema, table);
                // Registered under the same lock as the check.
                ResultSet rs = new ResultSet(resultSet, this);
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException ex) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getExportedKeys",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4160);
            // Reporting is skipped only when isActive was false.
            if (ok) {
                errorOccurred(ex);
            }
            throw ex;
        } catch (RuntimeException rtex) {
            ExceptionLog.putCatchTrace("RuntimeException", rtex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getExportedKeys",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4166);
            errorOccurred(new SQLException(rtex.toString()));
            throw rtex;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error", error,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getExportedKeys",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4170);
            errorOccurred(new SQLException(error.toString()));
            throw error;
        }
    }

    /**
     * The parent and foreign arguments are forwarded in the same order the driver method declares
     * them. Swapping the two groups would silently reverse which side is treated as the referenced
     * table.
     */
    public final java.sql.ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable,
            String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException {
        boolean ok = true;
        try {
            synchronized (this) {
                if (!isActive) {
                    ok = false;
                    throw new SQLException("Connection is closed ");
                }
                java.sql.ResultSet resultSet = jvdm.getCrossReference(parentCatalog, parentSchema, parentTable,
                        foreignCatalog, foreignSchema, foreignTable);
                // Wrapped and registered before return, like every other query here.
                ResultSet rs = new ResultSet(resultSet, this);
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException ex) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getCrossReference",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4201);
            // A closed connection is only logged and rethrown, and driver failures are reported.
            if (ok) {
                errorOccurred(ex);
            }
            throw ex;
        } catch (RuntimeException rtex) {
            ExceptionLog.putCatchTrace("RuntimeException", rtex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getCrossReference",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4207);
            errorOccurred(new SQLException(rtex.toString()));
            throw rtex;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error", error,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getCrossReference",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4211);
            errorOccurred(new SQLException(error.toString()));
            throw error;
        }
    }
}
