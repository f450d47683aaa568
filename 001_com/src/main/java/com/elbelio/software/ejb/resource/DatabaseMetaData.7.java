package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.logger.ExceptionLog;
import java.sql.SQLException;

/**
 * Wraps a java.sql.DatabaseMetaData held in jvdm and forwards each call to it while isActive is
 * true; each method below follows the same pattern of a closed check, a delegate call, and a trace
 * for every catch.
 */
public class DatabaseMetaData implements java.sql.DatabaseMetaData
{
    /**
     * Starts false, so until the wrapper is activated every method throws "Connection is closed "
     * without touching jvdm.
     */
    private boolean isActive = false;
    /**
     * The delegate receives every call; it is null until assigned, and because the isActive guard
     * does not check it, a null delegate while active becomes a RuntimeException.
     */
    private java.sql.DatabaseMetaData jvdm = null;

    /**
     * The methods are final, so a subclass cannot bypass the closed check or the error reporting.
     */
    public final int getMaxProcedureNameLength()
        throws SQLException
    {
        // sqlexflag separates the wrapper's own closed-connection refusal from failures raised by
        // the delegate; only the latter are reported through errorOccurred, so a call on a closed
        // wrapper is logged but never signalled as a connection error.
        boolean sqlexflag = true;
        try
        {
            // Every delegating method checks isActive first, so once the wrapper is inactive no
            // call reaches jvdm, even if jvdm still refers to a live metadata object.
            if(isActive == false)
            {
                // Cleared before the throw so the catch block below skips errorOccurred for this
                // self-raised exception; moving the flag after the throw would report a closed
                // wrapper as a failing connection.
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            return jvdm.getMaxProcedureNameLength();
        }
        catch(SQLException sqle)
        {
            // The catch handles the wrapper's own SQLException as well as one from the delegate,
            // so every SQLException is traced, but errorOccurred runs only when sqlexflag is still
            // true.
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxProcedureNameLength", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3164);
            // When sqlexflag is true the SQLException came from the delegate, so the connection
            // error is signalled before the same exception object is rethrown.
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxProcedureNameLength", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3170);
            errorOccurred(new SQLException(re.toString()));
            // The rethrow keeps the original exception type; callers must not rely on getting an
            // SQLException for delegate runtime failures, even though one was passed to
            // errorOccurred.
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxProcedureNameLength", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3174);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

    public final int getMaxCatalogNameLength()
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            // As in getMaxProcedureNameLength, the delegate's value is returned as is; for these
            // limits the JDBC convention is that zero means no limit or unknown.
            return jvdm.getMaxCatalogNameLength();
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxCatalogNameLength", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3195);
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxCatalogNameLength", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3201);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxCatalogNameLength", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3205);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

    public final int getMaxRowSize()
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            // The result comes straight from the delegate; a value of zero means no limit or
            // unknown, and doesMaxRowSizeIncludeBlobs says whether BLOBs count toward it.
            return jvdm.getMaxRowSize();
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxRowSize", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3226);
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxRowSize", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3232);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxRowSize", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3236);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

    public final boolean doesMaxRowSizeIncludeBlobs()
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            return jvdm.doesMaxRowSizeIncludeBlobs();
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.doesMaxRowSizeIncludeBlobs", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3257);
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.doesMaxRowSizeIncludeBlobs", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3263);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.doesMaxRowSizeIncludeBlobs", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3267);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

    public final int getMaxStatementLength()
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            return jvdm.getMaxStatementLength();
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxStatementLength", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3288);
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxStatementLength", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3294);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxStatementLength", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3298);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

    public final int getMaxStatements()
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            return jvdm.getMaxStatements();
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxStatements", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3319);
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxStatements", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3325);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxStatements", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3329);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

    public final int getMaxTableNameLength()
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            return jvdm.getMaxTableNameLength();
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxTableNameLength", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3350);
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxTableNameLength", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3356);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxTableNameLength", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3360);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

    public final int getMaxTablesInSelect()
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            return jvdm.getMaxTablesInSelect();
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxTablesInSelect", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3381);
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxTablesInSelect", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3387);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxTablesInSelect", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3391);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

    public final int getMaxUserNameLength()
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            return jvdm.getMaxUserNameLength();
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxUserNameLength", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3412);
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxUserNameLength", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3418);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxUserNameLength", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3422);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

    /**
     * The value returned is one of the Connection.TRANSACTION_* constants reported by the
     * delegate; this wrapper does not check or change it.
     */
    public final int getDefaultTransactionIsolation()
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            return jvdm.getDefaultTransactionIsolation();
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.getDefaultTransactionIsolation", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3443);
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.getDefaultTransactionIsolation", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3449);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.getDefaultTransactionIsolation", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3453);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

    public final boolean supportsTransactions()
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            return jvdm.supportsTransactions();
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsTransactions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3474);
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsTransactions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3480);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsTransactions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3484);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

    /**
     * level is passed to the delegate unchecked; any validation or rejection of an unknown level
     * comes from the delegate as an SQLException and is reported through errorOccurred.
     */
    public final boolean supportsTransactionIsolationLevel(int level)
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            // Checked only after the closed test, so on an inactive wrapper an invalid level
            // produces "Connection is closed " rather than a delegate error.
            return jvdm.supportsTransactionIsolationLevel(level);
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsTransactionIsolationLevel", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3505);
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsTransactionIsolationLevel", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3511);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsTransactionIsolationLevel", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3515);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

    /**
     * The four transaction-capability queries from here on use the same guard and reporting as
     * above; only the delegated call differs.
     */
    public final boolean supportsDataDefinitionAndDataManipulationTransactions()
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            return jvdm.supportsDataDefinitionAndDataManipulationTransactions();
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsDataDefinitionAndDataManipulationTransactions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3536);
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsDataDefinitionAndDataManipulationTransactions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3542);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsDataDefinitionAndDataManipulationTransactions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3546);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

    public final boolean supportsDataManipulationTransactionsOnly()
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            return jvdm.supportsDataManipulationTransactionsOnly();
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsDataManipulationTransactionsOnly", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3567);
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsDataManipulationTransactionsOnly", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3573);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsDataManipulationTransactionsOnly", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3577);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

    public final boolean dataDefinitionCausesTransactionCommit()
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            return jvdm.dataDefinitionCausesTransactionCommit();
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.dataDefinitionCausesTransactionCommit", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3598);
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.dataDefinitionCausesTransactionCommit", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3604);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.dataDefinitionCausesTransactionCommit", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3608);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

    public final boolean dataDefinitionIgnoredInTransactions()
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            return jvdm.dataDefinitionIgnoredInTransactions();
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.dataDefinitionIgnoredInTransactions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3629);
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.dataDefinitionIgnoredInTransactions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3635);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.dataDefinitionIgnoredInTransactions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3639);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

}
