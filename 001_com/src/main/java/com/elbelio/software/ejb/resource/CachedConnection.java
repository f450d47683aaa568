package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.sql.SQLException;

/**
 * <BR><B>PURPOSE</B>:A wrapper-class of javax.sql.PooledConnection to cache
 * the connection with realted information
 */
public final class CachedConnection {
    // tiemout time (ms)
    private static final int DEFAULT_LEASE_TIME = 0;
    // the javax.sql.PooledConnection to cache
    private javax.sql.PooledConnection pool = null;

    // whether the connection is in-use
    private boolean inUse = false;
    // whether the connection can be re-used
    private boolean reUse = true;
    // when the connection was initialized (start time)
    private long leaseTime = 0;

    private javax.transaction.Transaction trans = null;

    /**
     * Purpose: Creates new <code>CachedConnection</code> instance.
     */
    CachedConnection() {
        initialize(null);
    }

    /**
     *  Purpose:  Creates new <code>CachedConnection</code> instance.
     */
    CachedConnection(javax.sql.PooledConnection conn) {
        initialize(conn);
    }

    /**
     *  Purpose: Initialize the cachedConnection.
     */
    private void initialize(javax.sql.PooledConnection conn) {
        pool = conn;
        inUse = inUse;
        reUse = reUse;
        // The lease time is taken at construction, not at each lease, so it records when this
        // wrapper was created.
        leaseTime =  System.currentTimeMillis();
        setTransaction(null);
    }

    /**
     *If COnnection is not closed, then close it.<br>
     */
    @Override
    public void finalize() {
        try {
            if (pool != null) {
                pool.close();
            }
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                "com.elbelio.software.ejb.resource.CachedConnection.finalize",
                "com/elbelio/software/ejb/resource/CachedConnection.java", 97);
            DBLogger.log(1L, e);
        } finally {
            // The pool and transaction are cleared even if close fails, so a second call does not
            // close the connection again.
            pool = null;
            setTransaction(null);
        }
    }

    /**
     *  Purpose: Whether <code>javax.sql.PooledConnection</code> is equal to the
     * pooled connection of this instance.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof CachedConnection) {
            javax.sql.PooledConnection pc =
                ((CachedConnection) obj).getPooledConnection();
            // Equality follows the wrapped pooled connection, matching hashCode; if the other side
            // holds none, only the same instance is equal.
            return ((pc != null) ? pc.equals(pool) : super.equals(obj));
        }
        return false;
    }

    /**
     *  Purpose: Returns hashcode for the pooledconnection of this instance.
     */
    @Override
    public final int hashCode() {
        // Two wrappers around one pooled connection give the same hash, so either finds the same
        // entry in a hash-based collection.
        return ((pool != null) ? pool.hashCode() : super.hashCode());
    }

    /**
     *  Purpose:  Returns string representation of this instance.
     */
    @Override
    public String toString() {
        return ((pool != null) ? (super.toString() + "( " + pool + " )")
                               : super.toString());
    }

    /**
     * Purpose: Returns the pooled database conneciton.
     *
     */
    javax.sql.PooledConnection getPooledConnection() {
        return pool;
    }

    /**
     * Purpose: Returns the transaction associated with DB Connection
     *
     */
    javax.transaction.Transaction getTransaction() {
        return trans;
    }

    /**
     * Purpose: Set the transaction associated with DB Connection.
     *
     */
    void setTransaction(javax.transaction.Transaction trans) {
        this.trans = trans;
    }


    /**
     * Purpose: Returns the time (ms) at which this instance was initialized.
     *
     */
    long getLeaseTime() {
        return leaseTime;
    }

    /**
     * Purpose: Returns whether the connection is taken.
     *
     */
    boolean inUse() {
        return inUse;
    }

    /**
     *  Purpose: Lease the connection.
     */
    synchronized boolean lease() {
        // Check and set happen under the same lock, so two threads cannot both lease one idle
        // connection.
        if (inUse) {
            return false;
        }
        inUse = true;
        return true;
    }

    /**
     * Purpose: Return the connection.
     *
     * @exception SQLException  Failure in setting auto commit to true.
     */
    synchronized void expire() throws SQLException {
        // Only the package's own PooledConnection type is inspected here; any other
        // javax.sql.PooledConnection just has its in-use flag cleared.
        if (pool instanceof  PooledConnection) {    
            Connection wrappedConn = ((PooledConnection) pool).getDBConnection();

            if (wrappedConn != null) {
                // Work left open by a caller that turned auto-commit off is committed before
                // auto-commit is restored, so the next lessee starts in auto-commit mode with the
                // XA type cleared.
                if (!wrappedConn.getDBAutoCommit()) {
                    wrappedConn.commitDB();
                    wrappedConn.setDBAutoCommit(true);
                    wrappedConn.setXAType(false);
                }
            }
        }
        // This is reached only if the commit and resets above did not throw; on a SQLException the
        // connection stays marked in use.
        inUse = false;
    }

    /**
     * Purpose: Returns whether the Connection can be reused.
     *
     */
    boolean reUse() {
        return reUse;
    }

    /**
     *  Purpose: Set the reUse to be false.
     */
    synchronized void terminate() {
        // This only clears the reuse flag; the connection stays open and keeps its lease state.
        reUse = false;
    }

    /**
     *  Purpose: Set the reUse to be true.
     */
    synchronized void employ() {
        reUse = true;
    }

    /**
     * Purpose: Set the PooledConnection.
     *
     */
    synchronized void setPool(javax.sql.PooledConnection pool) {
        this.pool = pool;
    }
}
