package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.connector.jdbc.util.PrfUtil;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;
import java.sql.Array;
import java.sql.CallableStatement;
import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;

/**
 * Wraps a callable statement and runs its calls with logging, status checks
 * and error reporting.
 */
public class CallableStatementImpl
    implements CallableStatement, AutoClosable, StatementExt
{
    protected Logger      logger;
    protected CallableStatement             wrappedCallableStatement;
    /**
     * Tracks result sets opened through this statement so they can be closed before a new execute
     * or on close.
     */
    protected StatementImpl.AutoCloser      closer;
    /**
     * Volatile because close reads it before taking the managed connection lock.
     */
    protected volatile boolean              isClosed;
    protected ManagedConnectionImpl         managedConnectionImpl;
    protected ConnectionImpl                connectionImpl;
    /**
     * Released and set to null by closeInternal; it stays null once the statement is closed.
     */
    protected StatementPool.PooledStatement pooledStatement;

    public void setArray
    (
        int i,
        Array x
    )
        throws SQLException
    {
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4001,
                this, "setArray",
                20,
                100,
                new Object[] { "param0=", String.valueOf(i),
                               ", param1=", x } );
        // All calls lock the managed connection, so statements sharing it never reach the driver
        // concurrently.
        synchronized(managedConnectionImpl)
        {
            // checkStatus runs outside the try, so its failure goes to the caller without being
            // reported to errorOccurred or rewrapped with the connection ID.
            checkStatus();
            try
            {
                if( logger.DEBUG_ENABLED )
                    logger.trace( 4008,
                        this, "setArray",
                        30,
                        102,
                        wrappedCallableStatement, "setArray",
                        new Object[] { "param0=", String.valueOf(i),
                                       ", param1=", x } );
                
                // Parameters go straight to the wrapped statement; only errors are intercepted.
                wrappedCallableStatement.setArray( i, x );
                if( logger.DEBUG_ENABLED )
                    logger.trace( 4011,
                        this, "setArray",
                        30,
                        103,
                        wrappedCallableStatement, "setArray" );
            }
            catch( SQLException e )
            {
                SQLException exception;
                exception =
                    managedConnectionImpl
                        .createExceptionAddConnectionID( e );
                if( logger.ERROR_ENABLED )
                    logger.log(
                        4014,
                        this, "setArray", 0, exception );
                
                errorOccurred( exception );
                throw exception;
            }
            catch( java.lang.RuntimeException e )
            {
                if( logger.ERROR_ENABLED )
                    logger.log(
                        4018,
                        this, "setArray", 0, e );
                
                errorOccurred( e );
                throw e;
            }
            catch( java.lang.Error e )
            {
                if( logger.ERROR_ENABLED )
                    logger.log(
                        4022,
                        this, "setArray", 0, e );
                
                errorOccurred( e );
                throw e;
            }
        }
        // The exit trace is skipped when the call throws; the error log stands in for it.
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4029,
                this, "setArray",
                20,
                101 );
    }

    public ParameterMetaData getParameterMetaData()
    throws  SQLException
    {
        ParameterMetaData parameterMetaData;
        if( logger.INFORMATION_ENABLED )
            logger.trace(
                4033,
                this, "getParameterMetaData",
                20,
                100 );

        synchronized(managedConnectionImpl)
        {
            checkStatus();
            try
            {
                if( logger.DEBUG_ENABLED )
                    logger.trace(
                        4040,
                        this, "getParameterMetaData",
                        30,
                        102,
                        wrappedCallableStatement, "getParameterMetaData" );
                // The raw driver metadata is traced before wrapping; the exit trace below shows
                // the wrapped object.
                parameterMetaData =
                    wrappedCallableStatement.getParameterMetaData();
                if( logger.DEBUG_ENABLED )
                    logger.trace(
                        4042,
                        this, "getParameterMetaData",
                        30,
                        103,
                        wrappedCallableStatement, "getParameterMetaData",
                        parameterMetaData );
                // A non-null result is wrapped so its calls go through the same connection; a null
                // from the driver is returned as null.
                if( parameterMetaData != null )
                    parameterMetaData =
                        new ParameterMetaDataImpl(
                            managedConnectionImpl, connectionImpl,
                            parameterMetaData );
            }
            catch( SQLException e )
            {
                SQLException exception;
                exception =
                    managedConnectionImpl
                        .createExceptionAddConnectionID( e );
                if( logger.ERROR_ENABLED )
                    logger.log(
                        4051,
                        this, "getParameterMetaData", 0, exception );
                
                errorOccurred( exception );
                throw exception;
            }
            catch( java.lang.RuntimeException e )
            {
                if( logger.ERROR_ENABLED )
                    logger.log(
                        4055,
                        this, "getParameterMetaData", 0, e );
                
                errorOccurred( e );
                throw e;
            }
            catch( java.lang.Error e )
            {
                if( logger.ERROR_ENABLED )
                    logger.log(
                        4059,
                        this, "getParameterMetaData",
                        0, e );
                
                errorOccurred( e );
                throw e;
            }
        }
        if( logger.INFORMATION_ENABLED )
            logger.trace(
                4066,
                this, "getParameterMetaData",
                20,
                101,
                parameterMetaData );
        return parameterMetaData;
    }

    /**
     * Closes the statement once. Repeated calls after a successful close only write the entry and
     * exit traces. The isClosed test here runs without the lock; closeInternal tests it again
     * under the lock, so two threads racing into close still release the statement only once.
     */
    public void close() throws SQLException
    {
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4071,
                this, "close",
                20,
                100 );
        if( !isClosed )
        {
            synchronized(managedConnectionImpl)
            {
                try
                {
                    // Audit trail information is set on the connection for the duration of the
                    // close and cleared in the finally block.
                    connectionImpl.setAuditTrailInformations();
                    // Raises the non-call connection error event flag for the length of the close.
                    // It is lowered again in the finally block whether or not closing fails, so
                    // the flag never outlives this call.
                    managedConnectionImpl.setNonCallConnectionErrorEvent(true);
                    closeInternal();
                }
                catch( SQLException e )
                {
                    SQLException exception;
                    exception =
                        managedConnectionImpl
                            .createExceptionAddConnectionID( e );
                    if( logger.ERROR_ENABLED )
                        logger.log( 4083,
                            this, "close", 0, exception );
                    
                    errorOccurred( exception );
                    throw exception;
                }
                catch( java.lang.RuntimeException e )
                {
                    if( logger.ERROR_ENABLED )
                        logger.log( 4087,
                            this, "close", 0, e );
                    
                    errorOccurred( e );
                    throw e;
                }
                catch( java.lang.Error e )
                {
                    if( logger.ERROR_ENABLED )
                        logger.log( 4091,
                            this, "close", 0, e );
                    
                    errorOccurred( e );
                    throw e;
                }
                finally
                {
                    managedConnectionImpl.setNonCallConnectionErrorEvent(false);
                    connectionImpl.clearAuditTrailInformations();
                    // Runs in the finally block, so the statement leaves its connection's
                    // auto-closer even when closing throws. The connection will not try to close
                    // it a second time later.
                    removeFromOwner();
                }
            }
        }
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4104,
                this, "close",
                20,
                101 );
    }

    /**
     * Releases the auto-closer and then the pooled statement, under the caller's lock. isClosed is
     * set only after both succeed. If either close throws, the statement stays open and a later
     * close retries it.
     */
    public void closeInternal()
    throws  SQLException
    {
        if( logger.DEBUG_ENABLED )
            logger.trace( 4115,
                this, "closeInternal",
                30,
                100 );
        if( !isClosed ) {
            closer.close();
            pooledStatement.close();
            // Dropping the reference after closing means this wrapper no longer holds the pooled
            // statement once it is marked closed.
            pooledStatement = null;
            isClosed = true;
        }
        if( logger.DEBUG_ENABLED )
            logger.trace( 4126,
                this, "closeInternal",
                30,
                101 );
    }

    /**
     * Detaches this statement from the connection's auto-closer. It does nothing when there is no
     * connectionImpl.
     */
    public void removeFromOwner()
    {
        if( logger.DEBUG_ENABLED )
            logger.trace( 4136,
                this, "removeFromOwner",
                30,
                100 );
        if( connectionImpl != null )
            connectionImpl.getAutoCloser().remove( this );
        if( logger.DEBUG_ENABLED )
            logger.trace( 4142,
                this, "removeFromOwner",
                30,
                101 );
    }

    public boolean execute( String sql, String columnNames[] )
        throws SQLException
    {
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4146,
                this, "execute",
                20,
                100,
                new Object[] { "param0=", sql,
                               ", param1=", columnNames } );

        boolean ret = false;
        
        CprfTime etime = null;
        // The profiler enter event and its matching exit or exception event share one timing
        // object. The exit is written only on normal return; a failure writes the exception event
        // instead, so each call records exactly one of the two.
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
            etime = PrfUtil.putTraceEnter((short) -29432, sql);

        synchronized(managedConnectionImpl)
        {
            try
            {
                // Records the running SQL before checkStatus. It sits inside the outer try, so
                // finishSQLExecute clears it even when checkStatus or anything after it throws.
                managedConnectionImpl.setSQLExecute("execute", sql);
        
                checkStatus();
        
                // The transaction is marked active before the driver call. A failed execute
                // therefore still counts as work done within the transaction.
                managedConnectionImpl.markAsTransactionIsActive();
        
                try
                {
                    // Audit trail information is attached only around the driver call and is
                    // always cleared in the inner finally.
                    connectionImpl.setAuditTrailInformations();
                    // Closes any result set opened earlier through the auto-closer before the
                    // statement runs again, because a new execute supersedes it.
                    closer.remove(3);
                    if( logger.DEBUG_ENABLED )
                        logger.trace(
                            4166,
                            this, "execute",
                            30,
                            102,
                            wrappedCallableStatement, "execute",
                            new Object[] { "param0=", sql,
                                           ", param1=", columnNames } );
                    // Publishes this statement as the connection's current one only while the
                    // driver call runs. The inner finally resets it to null on every path.
                    connectionImpl.setCurrentStatement(this);
                    ret = wrappedCallableStatement.execute( sql, columnNames );
                    if( logger.DEBUG_ENABLED )
                        logger.trace(
                            4170,
                            this, "execute",
                            30,
                            103,
                            wrappedCallableStatement, "execute", String.valueOf(ret) );
                    // A true result means the first result is a result set. Only then does the
                    // auto-closer start tracking it; update counts leave it untouched.
                    if( ret == true ) {
                      closer.updateCurrentResultSet();
                    }
                }
                catch( SQLException e )
                {
                    // Driver SQL errors are replaced by a copy carrying the connection ID before
                    // they are logged, reported and rethrown. Callers never see the raw driver
                    // exception.
                    SQLException exception;
                    exception =
                        managedConnectionImpl
                            .createExceptionAddConnectionID( e );
                    if( logger.ERROR_ENABLED )
                        logger.log(
                            4176,
                            this, "execute", 0, exception );
                    
                    errorOccurred( exception );
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
                        CprfWrapper.putTraceException((short) -29431, etime, exception);
                    throw exception;
                }
                catch( java.lang.RuntimeException e )
                {
                    // Runtime exceptions and errors are reported to errorOccurred and rethrown
                    // unchanged, not wrapped.
                    if( logger.ERROR_ENABLED )
                        logger.log(
                            4185,
                            this, "execute", 0, e );
                    
                    errorOccurred( e );
                    if (CprfWrapper.PRF_ENABLED)
                        CprfWrapper.putTraceException((short) -29431, etime, e);
                    throw e;
                }
                catch( java.lang.Error e )
                {
                    if( logger.ERROR_ENABLED )
                        logger.log(
                            4192,
                            this, "execute", 0, e );
                    
                    errorOccurred( e );
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
                        CprfWrapper.putTraceException((short) -29431, etime, e);
                    throw e;
                }
                finally
                {
                    connectionImpl.clearAuditTrailInformations();
                    connectionImpl.setCurrentStatement(null);
                }
            }
            finally
            {
                // Runs after the inner finally and on every exit from the locked section,
                // including a failure in setSQLExecute's followers or checkStatus.
                managedConnectionImpl.finishSQLExecute();
            }
        }

        // Only reached after the driver call returned without throwing.
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
            CprfWrapper.putTraceExit((short) -29431, etime);
        
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4215,
                this, "execute",
                20,
                101,
                String.valueOf(ret) );
        return ret;
    }

    /**
     * Same sequence as the column-name overload, but column indexes are passed to the driver.
     * Profiler events use their own enter and exit pair.
     */
    public boolean execute( String sql, int columnIndexes[] )
        throws SQLException
    {
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4220,
                this, "execute",
                20,
                100,
                new Object[] { "param0=", sql,
                               ", param1=", columnIndexes } );

        boolean ret = false;
        
        CprfTime etime = null;
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
            etime = PrfUtil.putTraceEnter((short) -29434, sql);
        
        synchronized(managedConnectionImpl)
        {
            try
            {
                managedConnectionImpl.setSQLExecute("execute", sql);
        
                checkStatus();
        
                managedConnectionImpl.markAsTransactionIsActive();
        
                try
                {
                    connectionImpl.setAuditTrailInformations();
                    closer.remove(3);
                    if( logger.DEBUG_ENABLED )
                        logger.trace(
                            4240,
                            this, "execute",
                            30,
                            102,
                            wrappedCallableStatement, "execute",
                            new Object[] { "param0=", sql,
                                           ", param1=", columnIndexes } );
                    connectionImpl.setCurrentStatement(this);
                    ret = wrappedCallableStatement.execute( sql, columnIndexes );
                    if( logger.DEBUG_ENABLED )
                        logger.trace(
                            4244,
                            this, "execute",
                            30,
                            103,
                            wrappedCallableStatement, "execute", String.valueOf(ret) );
                    if( ret == true ) {
                      closer.updateCurrentResultSet();
                    }
                }
                catch( SQLException e )
                {
                    SQLException exception;
                    exception =
                        managedConnectionImpl
                            .createExceptionAddConnectionID( e );
                    if( logger.ERROR_ENABLED )
                        logger.log(
                            4250,
                            this, "execute", 0, exception );
                    
                    errorOccurred( exception );
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
                        CprfWrapper.putTraceException((short) -29433, etime, exception);
                    throw exception;
                }
                catch( java.lang.RuntimeException e )
                {
                    if( logger.ERROR_ENABLED )
                        logger.log(
                            4259,
                            this, "execute", 0, e );
                    
                    errorOccurred( e );
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
                        CprfWrapper.putTraceException((short) -29433, etime, e);
                    throw e;
                }
                catch( java.lang.Error e )
                {
                    if( logger.ERROR_ENABLED )
                        logger.log(
                            4268,
                            this, "execute", 0, e );
                    
                    errorOccurred( e );
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
                        CprfWrapper.putTraceException((short) -29433, etime, e);
                    throw e;
                }
                finally
                {
                    connectionImpl.clearAuditTrailInformations();
                    connectionImpl.setCurrentStatement(null);
                }
            }
            finally
            {
                managedConnectionImpl.finishSQLExecute();
            }
        }

        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
            CprfWrapper.putTraceExit((short) -29433, etime);
        
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4291,
                this, "execute",
                20,
                101,
                String.valueOf(ret) );
        return ret;
    }

    public boolean execute( String sql, int autoGeneratedKeys )
        throws SQLException
    {
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4296,
                this, "execute",
                20,
                100,
                new Object[] { "param0=", sql,
                               ", param1=", String.valueOf(autoGeneratedKeys) } );

        boolean ret = false;
        
        CprfTime etime = null;
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
            etime = PrfUtil.putTraceEnter((short) -29436, sql);
        
        synchronized(managedConnectionImpl)
        {
            try
            {
                managedConnectionImpl.setSQLExecute("execute", sql);
        
                checkStatus();
        
                managedConnectionImpl.markAsTransactionIsActive();
        
                try
                {
                    connectionImpl.setAuditTrailInformations();
                    closer.remove(3);
                    if( logger.DEBUG_ENABLED )
                        logger.trace(
                            4316,
                            this, "execute",
                            30,
                            102,
                            wrappedCallableStatement, "execute",
                            new Object[] { "param0=", sql,
                                           ", param1=", String.valueOf(autoGeneratedKeys) } );
                    connectionImpl.setCurrentStatement(this);
                    ret = wrappedCallableStatement.execute( sql, autoGeneratedKeys );
                    if( logger.DEBUG_ENABLED )
                        logger.trace(
                            4320,
                            this, "execute",
                            30,
                            103,
                            wrappedCallableStatement, "execute", String.valueOf(ret) );
                    if( ret == true ) {
                       closer.updateCurrentResultSet();
                    }
                }
                catch( SQLException e )
                {
                    SQLException exception;
                    exception =
                        managedConnectionImpl
                            .createExceptionAddConnectionID( e );
                    if( logger.ERROR_ENABLED )
                        logger.log(
                            4326,
                            this, "execute", 0, exception );
                    
                    errorOccurred( exception );
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
                        CprfWrapper.putTraceException((short) -29435, etime, exception);
                    throw exception;
                }
                catch( java.lang.RuntimeException e )
                {
                    if( logger.ERROR_ENABLED )
                        logger.log(
                            4335,
                            this, "execute", 0, e );
                    
                    errorOccurred( e );
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
                        CprfWrapper.putTraceException((short) -29435, etime, e);
                    throw e;
                }
                catch( java.lang.Error e )
                {
                    if( logger.ERROR_ENABLED )
                        logger.log(
                            4344,
                            this, "execute", 0, e );
                    
                    errorOccurred( e );
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
                        CprfWrapper.putTraceException((short) -29435, etime, e);
                    throw e;
                }
                finally
                {
                    connectionImpl.clearAuditTrailInformations();
                    connectionImpl.setCurrentStatement(null);
                }
            }
            finally
            {
                managedConnectionImpl.finishSQLExecute();
            }
        }

        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
            CprfWrapper.putTraceExit((short) -29435, etime);
        
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4367,
                this, "execute",
                20,
                101,
                String.valueOf(ret) );
        return ret;
    }

    /**
     * Plain execute with the same status, audit, current-statement and result-set handling as the
     * other overloads.
     */
    public boolean execute( String sql )
        throws SQLException
    {
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4372,
                this, "execute",
                20,
                100,
                new Object[] { "param0=", sql } );

        boolean ret = false;
        
        CprfTime etime = null;
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
            etime = PrfUtil.putTraceEnter((short) -29438, sql);
        
        synchronized(managedConnectionImpl)
        {
            try
            {
                managedConnectionImpl.setSQLExecute("execute", sql);
        
                checkStatus();
        
                managedConnectionImpl.markAsTransactionIsActive();
        
                try
                {
                    connectionImpl.setAuditTrailInformations();
                    closer.remove(3);
                    if( logger.DEBUG_ENABLED )
                        logger.trace(
                            4392,
                            this, "execute",
                            30,
                            102,
                            wrappedCallableStatement, "execute",
                            new Object[] { "param0=", sql } );
                    connectionImpl.setCurrentStatement(this);
                    ret = wrappedCallableStatement.execute( sql );
                    if( logger.DEBUG_ENABLED )
                        logger.trace(
                            4396,
                            this, "execute",
                            30,
                            103,
                            wrappedCallableStatement, "execute", String.valueOf(ret) );
                    if( ret == true ) {
                      closer.updateCurrentResultSet();
                    }
                }
                catch( SQLException e )
                {
                    SQLException exception;
                    exception =
                        managedConnectionImpl
                            .createExceptionAddConnectionID( e );
                    if( logger.ERROR_ENABLED )
                        logger.log(
                            4402,
                            this, "execute", 0, exception );
                    
                    errorOccurred( exception );
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
                        CprfWrapper.putTraceException((short) -29437, etime, exception);
                    throw exception;
                }
                catch( java.lang.RuntimeException e )
                {
                    if( logger.ERROR_ENABLED )
                        logger.log(
                            4411,
                            this, "execute", 0, e );
                    
                    errorOccurred( e );
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
                        CprfWrapper.putTraceException((short) -29437, etime, e);
                    throw e;
                }
                catch( java.lang.Error e )
                {
                    if( logger.ERROR_ENABLED )
                        logger.log(
                            4420,
                            this, "execute", 0, e );
                    
                    errorOccurred( e );
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
                        CprfWrapper.putTraceException((short) -29437, etime, e);
                    throw e;
                }
                finally
                {
                    connectionImpl.clearAuditTrailInformations();
                    connectionImpl.setCurrentStatement(null);
                }
            }
            finally
            {
                managedConnectionImpl.finishSQLExecute();
            }
        }

        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
            CprfWrapper.putTraceExit((short) -29437, etime);
        
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4443,
                this, "execute",
                20,
                101,
                String.valueOf(ret) );
        return ret;
    }

    public SQLWarning getWarnings()
        throws SQLException
    {
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4448,
                this, "getWarnings",
                20,
                100 );

        SQLWarning ret = null;
        
        synchronized(managedConnectionImpl)
        {
            // Status is checked before reading warnings, so a closed or failed statement fails
            // here instead of reaching the driver.
            checkStatus();
            try
            {
                if( logger.DEBUG_ENABLED )
                    logger.trace(
                        4455,
                        this, "getWarnings",
                        30,
                        102,
                        wrappedCallableStatement, "getWarnings" );
                // The warning chain from the driver is returned as is, and may be null.
                ret = wrappedCallableStatement.getWarnings();
                if( logger.DEBUG_ENABLED )
                    logger.trace(
                        4457,
                        this, "getWarnings",
                        30,
                        103,
                        wrappedCallableStatement, "getWarnings", ret );
            }
            catch( SQLException e )
            {
                SQLException exception;
                exception =
                    managedConnectionImpl
                        .createExceptionAddConnectionID( e );
                if( logger.ERROR_ENABLED )
                    logger.log(
                        4460,
                        this, "getWarnings", 0, exception );
                
                errorOccurred( exception );
                throw exception;
            }
            catch( java.lang.RuntimeException e )
            {
                if( logger.ERROR_ENABLED )
                    logger.log(
                        4464,
                        this, "getWarnings", 0, e );
                
                errorOccurred( e );
                throw e;
            }
            catch( java.lang.Error e )
            {
                if( logger.ERROR_ENABLED )
                    logger.log(
                        4468,
                        this, "getWarnings", 0, e );
                
                errorOccurred( e );
                throw e;
            }
        }
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4475,
                this, "getWarnings",
                20,
                101,
                ret );
        return ret;
    }

    public void clearWarnings()
        throws SQLException
    {
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4480,
                this, "clearWarnings",
                20,
                100 );

        synchronized(managedConnectionImpl)
        {
            // Same status check as getWarnings before the driver clears its warnings.
            checkStatus();
            try
            {
                if( logger.DEBUG_ENABLED )
                    logger.trace(
                        4486,
                        this, "clearWarnings",
                        30,
                        102,
                        wrappedCallableStatement, "clearWarnings" );
                wrappedCallableStatement.clearWarnings();
                if( logger.DEBUG_ENABLED )
                    logger.trace(
                        4488,
                        this, "clearWarnings",
                        30,
                        103,
                        wrappedCallableStatement, "clearWarnings" );
            }
            catch( SQLException e )
            {
                SQLException exception;
                exception =
                    managedConnectionImpl
                        .createExceptionAddConnectionID( e );
                if( logger.ERROR_ENABLED )
                    logger.log(
                        4491,
                        this, "clearWarnings", 0, exception );
                
                errorOccurred( exception );
                throw exception;
            }
            catch( java.lang.RuntimeException e )
            {
                if( logger.ERROR_ENABLED )
                    logger.log(
                        4495,
                        this, "clearWarnings", 0, e );
                
                errorOccurred( e );
                throw e;
            }
            catch( java.lang.Error e )
            {
                if( logger.ERROR_ENABLED )
                    logger.log(
                        4499,
                        this, "clearWarnings", 0, e );
                
                errorOccurred( e );
                throw e;
            }
        }
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4506,
                this, "clearWarnings",
                20,
                101 );
    }
}
