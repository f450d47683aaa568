package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * JDBC metadata wrapper. Each support query delegates to the wrapped metadata
 * object, with tracing, status checking and error handling around the call.
 */
public class DatabaseMetaDataImpl
    implements java.sql.DatabaseMetaData , AutoClosable
{
    /**
     * Every query method calls through this reference after checkStatus(), so it must be set
     * before any method is used.
     */
    protected DatabaseMetaData  wrappedDatabaseMetaData;

    /**
     * Shared lock for all calls. Each query holds this object's monitor, so calls through the same
     * managed connection run one at a time. It also supplies createExceptionAddConnectionID for
     * SQLException rewrapping.
     */
    protected ManagedConnectionImpl       managedConnectionImpl;
    /**
     * Read on every call with no null check, so it must be set before any method is used.
     */
    protected Logger                logger;


    /**
     * The other supports* methods below follow the same pattern. The entry trace runs before the
     * lock is taken. The status check and the delegate call run under the lock. The exit trace
     * runs only after a normal return, with the lock released. Keep this order when adding methods
     * so traces and error reporting stay consistent.
     */
    public boolean supportsSelectForUpdate()
        throws SQLException
    {
        // Assigned only inside the try. The exit trace and return are reached only when the try
        // completes normally, so the value is always definitely assigned there.
        boolean __return;
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2597, this, "supportsSelectForUpdate", 20, 100 );
        }
        // The lock covers both checkStatus() and the delegate call. The status therefore cannot
        // change between the check and the call on another thread using the same managed
        // connection.
        synchronized ( managedConnectionImpl )
        {
            // This runs before the try, so an exception from checkStatus() skips the catch blocks
            // below. It is not logged or passed to errorOccurred here.
            checkStatus( );
            try
            {
                if ( logger.DEBUG_ENABLED ) 
                {
                    // Debug traces bracket the delegate call and record the wrapped object. A
                    // pre-call entry with no post-call entry means the driver call itself failed.
                    logger.trace( 2604, this, "supportsSelectForUpdate", 30, 102, wrappedDatabaseMetaData, "supportsSelectForUpdate" );
                }
                __return = wrappedDatabaseMetaData.supportsSelectForUpdate( );
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2606, this, "supportsSelectForUpdate", 30, 103, wrappedDatabaseMetaData, "supportsSelectForUpdate", String.valueOf( __return ) );
                }
            }
            catch ( SQLException e )
            {
                // The caller never receives the driver's original SQLException. It gets the copy
                // from createExceptionAddConnectionID, and that copy is also what gets logged and
                // reported.
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID( e );
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2609, this, "supportsSelectForUpdate", 0, e1 );
                }
                // Reported before rethrowing and while the lock is still held, so other calls on
                // the same managed connection cannot run between the failure and its reporting.
                errorOccurred( e1 );
                throw e1;
            }
            catch ( RuntimeException e )
            {
                // Unchecked exceptions are not rewrapped. They are logged, reported and rethrown
                // as the same object, so callers see the driver's own type.
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2613, this, "supportsSelectForUpdate", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
            catch ( Error e )
            {
                // Errors take the same path as runtime exceptions: logged, reported through
                // errorOccurred, then rethrown unchanged.
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2617, this, "supportsSelectForUpdate", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
        }
        // Outside the synchronized block, so tracing the result does not extend the time the
        // managed connection is locked.
        if ( logger.INFORMATION_ENABLED ) 
        {
            // The boolean is converted with String.valueOf, which yields "true" or "false" for the
            // trace.
            logger.trace( 2624, this, "supportsSelectForUpdate", 20, 101, String.valueOf( __return ) );
        }
        return __return;
    }

    /**
     * Same lock, status check and error path as supportsSelectForUpdate. Only the delegated query
     * and its log arguments differ.
     */
    public boolean supportsStoredProcedures()
        throws SQLException
    {
        boolean __return;
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2629, this, "supportsStoredProcedures", 20, 100 );
        }
        synchronized ( managedConnectionImpl )
        {
            // Checked under the lock before the driver is touched. Any failure here leaves the
            // method without reaching errorOccurred.
            checkStatus( );
            try
            {
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2636, this, "supportsStoredProcedures", 30, 102, wrappedDatabaseMetaData, "supportsStoredProcedures" );
                }
                __return = wrappedDatabaseMetaData.supportsStoredProcedures( );
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2638, this, "supportsStoredProcedures", 30, 103, wrappedDatabaseMetaData, "supportsStoredProcedures", String.valueOf( __return ) );
                }
            }
            catch ( SQLException e )
            {
                // Again the rewrapped exception replaces the driver's one for logging, reporting
                // and throwing.
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID( e );
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2641, this, "supportsStoredProcedures", 0, e1 );
                }
                errorOccurred( e1 );
                throw e1;
            }
            catch ( RuntimeException e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2645, this, "supportsStoredProcedures", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
            catch ( Error e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2649, this, "supportsStoredProcedures", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
        }
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2656, this, "supportsStoredProcedures", 20, 101, String.valueOf( __return ) );
        }
        return __return;
    }

    /**
     * Same pattern. A SQLException from the driver is rewrapped, and any other Throwable is
     * rethrown unchanged after errorOccurred.
     */
    public boolean supportsSubqueriesInComparisons()
        throws SQLException
    {
        boolean __return;
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2661, this, "supportsSubqueriesInComparisons", 20, 100 );
        }
        // Serializes with every other wrapper call made on the same managed connection.
        synchronized ( managedConnectionImpl )
        {
            checkStatus( );
            try
            {
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2668, this, "supportsSubqueriesInComparisons", 30, 102, wrappedDatabaseMetaData, "supportsSubqueriesInComparisons" );
                }
                __return = wrappedDatabaseMetaData.supportsSubqueriesInComparisons( );
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2670, this, "supportsSubqueriesInComparisons", 30, 103, wrappedDatabaseMetaData, "supportsSubqueriesInComparisons", String.valueOf( __return ) );
                }
            }
            catch ( SQLException e )
            {
                // Rewrapped so the thrown exception comes from createExceptionAddConnectionID
                // rather than the driver.
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID( e );
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2673, this, "supportsSubqueriesInComparisons", 0, e1 );
                }
                errorOccurred( e1 );
                throw e1;
            }
            catch ( RuntimeException e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2677, this, "supportsSubqueriesInComparisons", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
            catch ( Error e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2681, this, "supportsSubqueriesInComparisons", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
        }
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2688, this, "supportsSubqueriesInComparisons", 20, 101, String.valueOf( __return ) );
        }
        return __return;
    }

    /**
     * Same pattern as the other supports* queries.
     */
    public boolean supportsSubqueriesInExists()
        throws SQLException
    {
        boolean __return;
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2693, this, "supportsSubqueriesInExists", 20, 100 );
        }
        synchronized ( managedConnectionImpl )
        {
            checkStatus( );
            try
            {
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2700, this, "supportsSubqueriesInExists", 30, 102, wrappedDatabaseMetaData, "supportsSubqueriesInExists" );
                }
                // Reached only after checkStatus() returned normally while the lock is held.
                __return = wrappedDatabaseMetaData.supportsSubqueriesInExists( );
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2702, this, "supportsSubqueriesInExists", 30, 103, wrappedDatabaseMetaData, "supportsSubqueriesInExists", String.valueOf( __return ) );
                }
            }
            catch ( SQLException e )
            {
                // The rewrapped exception, not the original, goes to the log, to errorOccurred and
                // to the caller.
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID( e );
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2705, this, "supportsSubqueriesInExists", 0, e1 );
                }
                errorOccurred( e1 );
                throw e1;
            }
            catch ( RuntimeException e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2709, this, "supportsSubqueriesInExists", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
            catch ( Error e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2713, this, "supportsSubqueriesInExists", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
        }
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2720, this, "supportsSubqueriesInExists", 20, 101, String.valueOf( __return ) );
        }
        return __return;
    }

    /**
     * Same pattern as the other supports* queries.
     */
    public boolean supportsSubqueriesInIns()
        throws SQLException
    {
        boolean __return;
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2725, this, "supportsSubqueriesInIns", 20, 100 );
        }
        // The lock is released on both normal and exceptional exit because it is a synchronized
        // block.
        synchronized ( managedConnectionImpl )
        {
            checkStatus( );
            try
            {
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2732, this, "supportsSubqueriesInIns", 30, 102, wrappedDatabaseMetaData, "supportsSubqueriesInIns" );
                }
                __return = wrappedDatabaseMetaData.supportsSubqueriesInIns( );
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2734, this, "supportsSubqueriesInIns", 30, 103, wrappedDatabaseMetaData, "supportsSubqueriesInIns", String.valueOf( __return ) );
                }
            }
            catch ( SQLException e )
            {
                // As elsewhere, the SQLException is rewrapped before it is logged and reported.
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID( e );
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2737, this, "supportsSubqueriesInIns", 0, e1 );
                }
                errorOccurred( e1 );
                throw e1;
            }
            catch ( RuntimeException e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2741, this, "supportsSubqueriesInIns", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
            catch ( Error e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2745, this, "supportsSubqueriesInIns", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
        }
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2752, this, "supportsSubqueriesInIns", 20, 101, String.valueOf( __return ) );
        }
        return __return;
    }

    /**
     * Same pattern as the other supports* queries.
     */
    public boolean supportsSubqueriesInQuantifieds()
        throws SQLException
    {
        boolean __return;
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2757, this, "supportsSubqueriesInQuantifieds", 20, 100 );
        }
        synchronized ( managedConnectionImpl )
        {
            // Status is checked on every call; no result from an earlier call is reused.
            checkStatus( );
            try
            {
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2764, this, "supportsSubqueriesInQuantifieds", 30, 102, wrappedDatabaseMetaData, "supportsSubqueriesInQuantifieds" );
                }
                __return = wrappedDatabaseMetaData.supportsSubqueriesInQuantifieds( );
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2766, this, "supportsSubqueriesInQuantifieds", 30, 103, wrappedDatabaseMetaData, "supportsSubqueriesInQuantifieds", String.valueOf( __return ) );
                }
            }
            catch ( SQLException e )
            {
                // The rewrapped exception is reported through errorOccurred before being thrown.
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID( e );
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2769, this, "supportsSubqueriesInQuantifieds", 0, e1 );
                }
                errorOccurred( e1 );
                throw e1;
            }
            catch ( RuntimeException e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2773, this, "supportsSubqueriesInQuantifieds", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
            catch ( Error e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2777, this, "supportsSubqueriesInQuantifieds", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
        }
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2784, this, "supportsSubqueriesInQuantifieds", 20, 101, String.valueOf( __return ) );
        }
        return __return;
    }

    /**
     * Same pattern as the other supports* queries.
     */
    public boolean supportsCorrelatedSubqueries()
        throws SQLException
    {
        boolean __return;
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2789, this, "supportsCorrelatedSubqueries", 20, 100 );
        }
        synchronized ( managedConnectionImpl )
        {
            checkStatus( );
            try
            {
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2796, this, "supportsCorrelatedSubqueries", 30, 102, wrappedDatabaseMetaData, "supportsCorrelatedSubqueries" );
                }
                // Each call goes to the driver; the result is not cached in this wrapper.
                __return = wrappedDatabaseMetaData.supportsCorrelatedSubqueries( );
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2798, this, "supportsCorrelatedSubqueries", 30, 103, wrappedDatabaseMetaData, "supportsCorrelatedSubqueries", String.valueOf( __return ) );
                }
            }
            catch ( SQLException e )
            {
                // As in the other methods, the caller receives the rewrapped exception.
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID( e );
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2801, this, "supportsCorrelatedSubqueries", 0, e1 );
                }
                errorOccurred( e1 );
                throw e1;
            }
            catch ( RuntimeException e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2805, this, "supportsCorrelatedSubqueries", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
            catch ( Error e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2809, this, "supportsCorrelatedSubqueries", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
        }
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2816, this, "supportsCorrelatedSubqueries", 20, 101, String.valueOf( __return ) );
        }
        return __return;
    }

    /**
     * Same pattern as the other supports* queries.
     */
    public boolean supportsUnion()
        throws SQLException
    {
        boolean __return;
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2821, this, "supportsUnion", 20, 100 );
        }
        synchronized ( managedConnectionImpl )
        {
            // Must stay inside the synchronized block so that the check and the call see the same
            // status.
            checkStatus( );
            try
            {
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2828, this, "supportsUnion", 30, 102, wrappedDatabaseMetaData, "supportsUnion" );
                }
                __return = wrappedDatabaseMetaData.supportsUnion( );
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2830, this, "supportsUnion", 30, 103, wrappedDatabaseMetaData, "supportsUnion", String.valueOf( __return ) );
                }
            }
            catch ( SQLException e )
            {
                // As in the other methods, the driver's SQLException is replaced by the rewrapped
                // one before anything else happens.
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID( e );
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2833, this, "supportsUnion", 0, e1 );
                }
                errorOccurred( e1 );
                throw e1;
            }
            catch ( RuntimeException e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2837, this, "supportsUnion", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
            catch ( Error e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2841, this, "supportsUnion", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
        }
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2848, this, "supportsUnion", 20, 101, String.valueOf( __return ) );
        }
        return __return;
    }

    /**
     * Same pattern as the other supports* queries.
     */
    public boolean supportsUnionAll()
        throws SQLException
    {
        boolean __return;
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2853, this, "supportsUnionAll", 20, 100 );
        }
        synchronized ( managedConnectionImpl )
        {
            checkStatus( );
            try
            {
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2860, this, "supportsUnionAll", 30, 102, wrappedDatabaseMetaData, "supportsUnionAll" );
                }
                // This delegates to the driver's own supportsUnionAll. It is not derived from
                // supportsUnion.
                __return = wrappedDatabaseMetaData.supportsUnionAll( );
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2862, this, "supportsUnionAll", 30, 103, wrappedDatabaseMetaData, "supportsUnionAll", String.valueOf( __return ) );
                }
            }
            catch ( SQLException e )
            {
                // As in the other methods, the SQLException is rewrapped before it is logged,
                // reported and rethrown.
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID( e );
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2865, this, "supportsUnionAll", 0, e1 );
                }
                errorOccurred( e1 );
                throw e1;
            }
            catch ( RuntimeException e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2869, this, "supportsUnionAll", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
            catch ( Error e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2873, this, "supportsUnionAll", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
        }
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2880, this, "supportsUnionAll", 20, 101, String.valueOf( __return ) );
        }
        return __return;
    }

    /**
     * Same pattern as the other supports* queries.
     */
    public boolean supportsOpenCursorsAcrossCommit()
        throws SQLException
    {
        boolean __return;
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2885, this, "supportsOpenCursorsAcrossCommit", 20, 100 );
        }
        synchronized ( managedConnectionImpl )
        {
            checkStatus( );
            try
            {
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2892, this, "supportsOpenCursorsAcrossCommit", 30, 102, wrappedDatabaseMetaData, "supportsOpenCursorsAcrossCommit" );
                }
                // The driver's answer is returned as is.
                __return = wrappedDatabaseMetaData.supportsOpenCursorsAcrossCommit( );
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2894, this, "supportsOpenCursorsAcrossCommit", 30, 103, wrappedDatabaseMetaData, "supportsOpenCursorsAcrossCommit", String.valueOf( __return ) );
                }
            }
            catch ( SQLException e )
            {
                // As in the other methods, the caller sees the rewrapped SQLException.
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID( e );
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2897, this, "supportsOpenCursorsAcrossCommit", 0, e1 );
                }
                errorOccurred( e1 );
                throw e1;
            }
            catch ( RuntimeException e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2901, this, "supportsOpenCursorsAcrossCommit", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
            catch ( Error e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2905, this, "supportsOpenCursorsAcrossCommit", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
        }
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2912, this, "supportsOpenCursorsAcrossCommit", 20, 101, String.valueOf( __return ) );
        }
        return __return;
    }

    /**
     * Same pattern as the other supports* queries.
     */
    public boolean supportsOpenCursorsAcrossRollback()
        throws SQLException
    {
        boolean __return;
        if ( logger.INFORMATION_ENABLED ) 
        {
            logger.trace( 2917, this, "supportsOpenCursorsAcrossRollback", 20, 100 );
        }
        synchronized ( managedConnectionImpl )
        {
            checkStatus( );
            try
            {
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2924, this, "supportsOpenCursorsAcrossRollback", 30, 102, wrappedDatabaseMetaData, "supportsOpenCursorsAcrossRollback" );
                }
                // The driver's answer is returned as is.
                __return = wrappedDatabaseMetaData.supportsOpenCursorsAcrossRollback( );
                if ( logger.DEBUG_ENABLED ) 
                {
                    logger.trace( 2926, this, "supportsOpenCursorsAcrossRollback", 30, 103, wrappedDatabaseMetaData, "supportsOpenCursorsAcrossRollback", String.valueOf( __return ) );
                }
            }
            catch ( SQLException e )
            {
                // As in the other methods, the SQLException is rewrapped, then logged, reported
                // and rethrown.
                SQLException e1 = managedConnectionImpl.createExceptionAddConnectionID( e );
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2929, this, "supportsOpenCursorsAcrossRollback", 0, e1 );
                }
                errorOccurred( e1 );
                throw e1;
            }
            catch ( RuntimeException e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2933, this, "supportsOpenCursorsAcrossRollback", 0, e );
                }
                errorOccurred( e );
                throw e;
            }
            catch ( Error e )
            {
                if ( logger.ERROR_ENABLED ) 
                {
                    logger.log( 2937, this, "supportsOpenCursorsAcrossRollback", 0, e );
                }
                errorOccurred( e );
                // Rethrown after errorOccurred, so reporting happens even when the failure is an
                // Error.
                throw e;
            }
        }
        if ( logger.INFORMATION_ENABLED ) 
        {
            // Reached only on success; a thrown exception skips this exit trace.
            logger.trace( 2944, this, "supportsOpenCursorsAcrossRollback", 20, 101, String.valueOf( __return ) );
        }
        return __return;
    }

}
