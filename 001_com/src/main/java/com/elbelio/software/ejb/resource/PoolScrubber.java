/*
 * Lets an operator list, scrub or force-close leased connections in connection pools whose names
 * end in "_xa_", and only in Basic mode. Each public static entry point logs its start and end and
 * refuses to run when Full JTA mode is on. It then creates a short-lived instance whose private
 * walkers copy ConnectionPool.getPools() and pick pools by name. They read each pool's
 * CachedConnection entries while locked on that pool's listener. Connections chosen for removal
 * are terminated while that lock is held, then rolled back and closed by killConnection after the
 * lock is released. fillPool then tops the pool back up to its minimum. Results come back as text
 * lines built by listConnection, formPoolState and ConnectionEntry.
 */
package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 *  Connection monitoring facility.
 *  <p>
 *  This class supports connection monitoring facilities.
 * 
 */
public class PoolScrubber {

    /**
     *  DataSource name suffix (for getConnection())
     */
    private static final String JDBC_SUFFIX_NORMAL  = "_normal_";

    /**
     *  Pool DataSource name suffix
     */
    private static final String JDBC_SUFFIX_POOL    = "_pool_";

    /**
     *  DataSource name suffix for XA driver
     */
    private static final String JDBC_SUFFIX_XA      = "_xa_";

    /**
     *  DataSource name suffix length
     */
    private static final int JDBC_SUFFIX_XA_LEN     = JDBC_SUFFIX_XA.length();

    /**
     *  Fatal error message text
     */
    private static final String FATAL_ERROR = "Fatal error.";

    /**
     *  Costructor
     */
    private PoolScrubber() {
        // Prevent instance creation
    }

    /**
     *  EJB logger
     */
    private static Logger logger    = EJBLog.getInstance("Error");

    /**
     *  Scrubber is in Basic or Full mode
     */
    private static final boolean useFullJTA = Boolean.getBoolean("ejbserver.useFullJTA");

    /**
     *  Debug logger
     */
    private static final boolean isDebugLogger =
        Boolean.getBoolean("ejbserver.jdbc.am.logEnabled");

    /**
     *  Connection Pool Listing Method
     *  <p>
     *  This method lists PooledConnection elements of a specified pool.
     *
     *  @param dsName   DataSource name (Remove the JNDI name prefix)
     *  @param verbose  If <b>true</b>, lists all connections.
     *                  If <b>false</b>, only listed connections are being used.
     *  @return         Connection information lines
     *  @exception ScrubberException Full JTA mode or no such connection pool
     */
    public static ArrayList list(String dsName, boolean verbose) throws ScrubberException {
        // A ScrubberException is logged at error level and rethrown unchanged, while runtime
        // exceptions and errors are traced and rethrown; the finally block writes the end message
        // even when the call fails.
        try {
            logger.log(4L, "KDJE13011-I", "List dirty connection start."
                + " Resource=" + dsName + ", Verbose=" + verbose);
            // useFullJTA is read once, when the class loads, from the system property
            // ejbserver.useFullJTA, so setting the property later has no effect on a running
            // server.
            if (useFullJTA) {
                throw new ScrubberException("Only Basic mode is applied.");
            }
            ArrayList connectionList = new ArrayList();
            // The instance holds no state and only gives access to the private walkers, which
            // append their lines to connectionList in place.
            new PoolScrubber().listPool(dsName, verbose, connectionList);
            // For each matched pool the list holds a Name line and a size line, then a header and
            // one line per connection when the pool is pooled, and finally an empty string that
            // separates it from the next pool.
            return connectionList;
        } catch (ScrubberException ex) {
            logger.log(1L, "KDJE13019-E",
                "Error occurred. Operation=PoolScrubber.list, Detail=" + ex.getMessage());
            throw ex;
        } catch (RuntimeException ex) {
            ExceptionLog.putCatchTrace(
                "RuntimeException", ex, "com.elbelio.software.ejb.resource.PoolScrubber.list",
                "com/elbelio/software/ejb/resource/PoolScrubber.java", 82);
            throw ex;
        } catch (Error ex) {
            ExceptionLog.putCatchTrace(
                "Error", ex, "com.elbelio.software.ejb.resource.PoolScrubber.list",
                "com/elbelio/software/ejb/resource/PoolScrubber.java", 86);
            throw ex;
        } finally {
            logger.log(4L, "KDJE13012-I", "List dirty connection end.");
        }
    }

    /**
     *  Dirty Connection Closure Method
     *  <p>
     *  This method removes the PooledConnection elements from the connection pool.
     *
     *  @param dsName   DataSource name (Remove the JNDI name prefix)
     *  @param seconds  Connection lease seconds.
     *                  Connections in use for longer than this are removed.
     *                  seconds >= 0 must be satisfied.
     *  @return         Connection information list
     *  @exception ScrubberException Full JTA mode or no such connection pool
     */
    public static ArrayList scrub(String dsName, int seconds) throws ScrubberException {
        try {
            logger.log(4L, "KDJE13013-I", "Scrub out dirty connection start."
                + " Resource=" + dsName + ", Time=" + seconds);
            if (useFullJTA) {
                throw new ScrubberException("Only Basic mode is applied.");
            }
            // A negative lease is rejected before any pool is touched; zero makes every in-use
            // connection leased before the current millisecond a candidate.
            if (seconds < 0) {
                throw new ScrubberException("Condition seconds >= 0 is not satisfied.");
            }
            ArrayList closedList = new ArrayList();
            // closedList receives one pool-state line for each matched pool whose name maps
            // through convDSName.
            new PoolScrubber().scrubPool(dsName, seconds, closedList);
            return closedList;
        } catch (ScrubberException ex) {
            logger.log(1L, "KDJE13019-E",
                "Error occurred. Operation=PoolScrubber.scrub, Detail=" + ex.getMessage());
            throw ex;
        } catch (RuntimeException ex) {
            ExceptionLog.putCatchTrace(
                "RuntimeException", ex, "com.elbelio.software.ejb.resource.PoolScrubber.scrub",
                "com/elbelio/software/ejb/resource/PoolScrubber.java", 141);
            throw ex;
        } catch (Error ex) {
            ExceptionLog.putCatchTrace(
                "Error", ex, "com.elbelio.software.ejb.resource.PoolScrubber.scrub",
                "com/elbelio/software/ejb/resource/PoolScrubber.java", 145);
            throw ex;
        } finally {
            logger.log(4L, "KDJE13014-I", "Scrub out dirty connection end.");
        }
    }

    /**
     *  Connection Pool Closure Method
     *  <p>
     *  This method removes the PooledConnection element from the connection pool.
     *
     *  @param dsName   DataSource name (Remove the JNDI name prefix)
     *  @param cid      Connection ID
     *  @exception ScrubberException Full JTA mode or no such connection pool
     */
    public static void close(String dsName, int cid) throws ScrubberException {
        try {
            // The CID is logged in hex, the same form that the CID column of list shows, because
            // closeConnection compares it with the PooledConnection hash code.
            logger.log(4L, "KDJE13013-I", "Scrub out dirty connection start."
                + " Resource=" + dsName + ", CID=" + Integer.toHexString(cid));
            if (useFullJTA) {
                throw new ScrubberException("Only Basic mode is applied.");
            }
            // Unlike list and scrub, where a null name selects every XA pool, close needs a name,
            // because closePool matches only the exact name plus "_xa_".
            if (dsName == null) {
                throw new ScrubberException("Cannot approve null resource.");
            }
            new PoolScrubber().closePool(dsName, cid);
        } catch (ScrubberException ex) {
            logger.log(1L, "KDJE13019-E",
                "Error occurred. Operation=PoolScrubber.close, Detail=" + ex.getMessage());
            throw ex;
        } catch (RuntimeException ex) {
            ExceptionLog.putCatchTrace(
                "RuntimeException", ex, "com.elbelio.software.ejb.resource.PoolScrubber.close",
                "com/elbelio/software/ejb/resource/PoolScrubber.java", 197);
            throw ex;
        } catch (Error ex) {
            ExceptionLog.putCatchTrace(
                "Error", ex, "com.elbelio.software.ejb.resource.PoolScrubber.close",
                "com/elbelio/software/ejb/resource/PoolScrubber.java", 201);
            throw ex;
        } finally {
            logger.log(4L, "KDJE13014-I", "Scrub out dirty connection end.");
        }
    }

    /**
     *  lists PooledConnection elements of a specified pool.
     *
     *  @param  dsName  DataSource name
     *  @param  b       If verbose mode, valus = true.
     *  @param  arl     Connection information lines
     */
    private void listPool(String dsName, boolean b, ArrayList arl) throws ScrubberException {
        // isFound decides which of the two "not found" messages is thrown after the scan.
        boolean isFound = false;
        // A null registry and an empty one are both reported as "Resource does not exist."
        Vector vec = ConnectionPool.getPools();
        if (vec == null) {
            throw new ScrubberException("Resource does not exist.");
        }
        // The Vector is copied to an array so the loop works on a fixed snapshot even if pools are
        // registered or removed meanwhile.
        Object[] list = vec.toArray();
        int size = list.length;
        if (size == 0) {
            throw new ScrubberException("Resource does not exist.");
        }

        for (int i = 0; i < size; i++) {
            ConnectionEventListener cel = (ConnectionEventListener) list[i];
            String pn = cel.getPoolName();
            // When dsName is null, every pool whose name ends in "_xa_" matches; otherwise only an
            // exact match does, so "orders" selects "orders_xa_" but not "orders_pool_".
            if ((dsName == null && pn.endsWith(JDBC_SUFFIX_XA))
             || (dsName + JDBC_SUFFIX_XA).equals(pn)) {
                isFound = true;
                // Each pool's lines are collected in a sublist, ended with an empty separator
                // line, and only then appended to the caller's list.
                ArrayList subList = new ArrayList();
                listConnection(cel, b, subList);
                subList.add("");
                arl.addAll(subList);
                // A named lookup stops at the first match; a null name keeps scanning so that
                // every XA pool is listed.
                if (dsName != null) {
                    break;
                }
            }
        }

        // A null name means no XA pool exists at all, while a given name means that particular
        // pool is absent.
        if (!isFound) {
            if (dsName == null) {
                throw new ScrubberException("Resource does not exist.");
            } else {
                throw new ScrubberException("No such resource.");
            }
        }
    }

    /**
     *  Connection Pool Listing Method
     *  <p>
     *  This method lists PooledConnection elements of a specified pool.
     *
     *  @param  pooledConn  ConnectionEventListener instance
     *  @param  b           If verbose mode, valus = true.
     *  @param  arl         Connection information lines
     */
    private void listConnection(ConnectionEventListener pooledConn, boolean b, ArrayList arl) {
        String pn = pooledConn.getPoolName();
        // The configured minimum and maximum are read before any lock and printed as they stand.
        int minPoolSize = pooledConn.getMinPoolSize();
        int maxPoolSize = pooledConn.getMaxPoolSize();
        // These counters stay zero when the pool has no stock or is not pooled, so that case
        // prints Size=0 and Use=0 with no header.
        int poolSize = 0;
        int poolUse = 0;
        Vector stocked = null;

        // list up pooled connection
        try {

        stocked = pooledConn.getPool();
        // convDSName strips the "_xa_" suffix, and every pool reaching this point matched that
        // suffix, so the plain DataSource name is shown.
        arl.add("Name=" + convDSName(pn));

        if (stocked == null || !pooledConn.isPooled()) {
            arl.add("MinimumSize=" + minPoolSize
                + ", MaximumSize=" + maxPoolSize
                + ", Size=" + poolSize + ", Use=" + poolUse);
            return;
        }
        ArrayList al = new ArrayList();
        int i = 0;
        // The snapshot and the in-use flags are read while holding the listener's monitor, the
        // same one that scrubConnection, closeConnection and fillPool lock.
        synchronized (pooledConn) {
            Object[] list = stocked.toArray();
            for (i = 0; i < list.length; i++) {
                CachedConnection cachedConn = (CachedConnection) list[i];
                if (cachedConn != null) {
                    PooledConnection pooledConnection = (PooledConnection) cachedConn.getPooledConnection();
                    if (pooledConnection != null) {
                        // A connection counts as in use only when both the cached wrapper and its
                        // pooled connection say so. For example, a wrapper in use whose pooled
                        // connection is not is shown as idle, and only in verbose mode. Size
                        // counts every non-null pair, while null slots are skipped entirely.
                        if (cachedConn.inUse() && pooledConnection.inUse()) {
                            al.add(new ConnectionEntry(pooledConnection, cachedConn, true));
                            poolUse++;
                        } else if (b) {
                            al.add(new ConnectionEntry(pooledConnection, cachedConn, false));
                        }
                        poolSize++;
                    }
                }
            }
        }

        arl.add("MinimumSize=" + minPoolSize
            + ", MaximumSize=" + maxPoolSize
            + ", Size=" + poolSize + ", Use=" + poolUse);
        // The header widths match the padding in formConnectionState: a 9-character CID field, a
        // 19-character right-aligned TIME field that ends under "TIME", a space, a 9-character TID
        // field, and a 29-character getConnectionDate field.
        arl.add("CID                     TIME TID      getConnectionDate            DatabaseConnectDate");

        // A new formatter is built on each call and used only on this thread; the pattern includes
        // milliseconds and the zone offset.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSSZ");
        // A single timestamp is used for every entry so the printed TIME values are measured from
        // the same instant.
        long currentTime = System.currentTimeMillis();
        for (i = 0; i < al.size(); i++) {
            arl.add(((ConnectionEntry) al.get(i)).formConnectionState(currentTime, sdf));
        }

        } catch (RuntimeException ex) {
            // The pool is logged before rethrowing; the caller list then traces the same exception
            // again in its own catch.
            ExceptionLog.putCatchTrace(
                "RuntimeException", ex,
                "com.elbelio.software.ejb.resource.PoolScrubber.listConnection",
                "com/elbelio/software/ejb/resource/PoolScrubber.java", 344);
            logger.log(1L, "KDJE13000-E",
                FATAL_ERROR +
                " Info=" + pooledConn + ", Pool=" + pn);

            throw ex;
        } catch (Error ex) {
            ExceptionLog.putCatchTrace(
                "Error", ex,
                "com.elbelio.software.ejb.resource.PoolScrubber.listConnection",
                "com/elbelio/software/ejb/resource/PoolScrubber.java", 351);
            logger.log(1L, "KDJE13000-E",
                FATAL_ERROR +
                " Info=" + pooledConn + ", Pool=" + pn);

            throw ex;
        }
    }

    /**
     *  Connection Pool Closure Method
     *  <p>
     *  This method removes the PooledConnection elements from the connection pool.
     *
     *  @param  dsName  DataSource name
     *  @param  seconds Connection lease seconds.
     *  @param  closedList  Connection information list
     *  @exception ScrubberException datsSource does not exist.
     */
    private void scrubPool(String dsName, int seconds, ArrayList closedList) throws ScrubberException {
        boolean isFound = false;
        Vector vec = ConnectionPool.getPools();
        if (vec == null) {
            throw new ScrubberException("Resource does not exist.");
        }
        Object[] list = vec.toArray();
        int size = list.length;
        if (size == 0) {
            throw new ScrubberException("Resource does not exist.");
        }

        for (int i = 0; i < size; i++) {
            ConnectionEventListener pooledConn = (ConnectionEventListener) list[i];
            String pn = pooledConn.getPoolName();
            // The pool is selected by the same name rule as listPool, but there is no break, so
            // even a named scrub scans every pool and processes each exact match.
            if ((dsName == null && pn.endsWith(JDBC_SUFFIX_XA)) || (dsName + JDBC_SUFFIX_XA).equals(pn)) {
                isFound = true;
                // A null state, returned when the pool name has no "_xa_" suffix, is left out of
                // the result.
                String poolState = scrubConnection(pooledConn, seconds);
                if (poolState != null) {
                    closedList.add(poolState);
                }
            }
        }

        if (!isFound) {
            if (dsName == null) {
                throw new ScrubberException("Resource does not exist.");
            } else {
                throw new ScrubberException("No such resource.");
            }
        }
    }

    /**
     *  Dirty Connection Closure Method
     *  <p>
     *  This method removes the PooledConnection elements from the connection pool.
     *
     *  @param  pooledConn  ConectionEventLister instance
     *  @param  seconds     Connection lease seconds.
     *  @return String      Pool state
     */
    private String scrubConnection(ConnectionEventListener pooledConn, int seconds) {

        PooledConnection pooledConnection = null;

        String pn = pooledConn.getPoolName();
        int minPoolSize = pooledConn.getMinPoolSize();
        int maxPoolSize = pooledConn.getMaxPoolSize();
        int poolSize = 0;
        int afterSize = 0;
        int poolUse = 0;
        int afterUse = 0;
        Vector stocked = null;

        // discard pooled connections
        HashMap open = null;

        try {

        stocked = pooledConn.getPool();
        // An unpooled pool or one with no stock still produces a state line, with every before and
        // after count at zero.
        if (stocked == null || !pooledConn.isPooled()) {
            return formPoolState(pn, minPoolSize, maxPoolSize, poolSize, afterSize, poolUse, afterUse);
        }
        CachedConnection cachedConn;
        long rentalTime = 0L;
        long currentTime = System.currentTimeMillis();
        // The cutoff is the current time minus the lease. For example, seconds=30 and
        // currentTime=100000 give beforeTime=70000, so a connection rented at 65000 is scrubbed
        // and one rented at 75000 is kept. The multiplication is done in long, so large second
        // values do not overflow int.
        long beforeTime = currentTime - (seconds * 1000L);

        // Victims are gathered in a map from pooled connection to its wrapper so they can be
        // killed after the listener lock is released.
        open = new HashMap();
        synchronized (pooledConn) {
            Object[] list = stocked.toArray();
            // BeforeSize counts every slot of the snapshot, null entries included, while BeforeUse
            // counts only pairs where both objects are in use.
            poolSize = list.length;
            for (int i = 0; i < list.length; i++) {
                cachedConn = (CachedConnection) list[i];
                if (cachedConn == null || !cachedConn.inUse()) {
                    continue;
                }
                pooledConnection = (PooledConnection) cachedConn.getPooledConnection();
                if (pooledConnection == null || !pooledConnection.inUse()) {
                    continue;
                }
                poolUse++;
                rentalTime = pooledConnection.getRentalTime();
                // The per-connection usage log is written only when the system property
                // ejbserver.jdbc.am.logEnabled was true at class load; a negative elapsed time,
                // from a rental stamp after currentTime, is shown as 0.
                if (isDebugLogger) {
                    long use = currentTime - rentalTime;
                    if (use < 0L) {
                        use = 0L;
                    }else{
                        use = use / 1000L;
                    }
                    logger.log(128L, "KDJE13017-I",
                        "PooledConnection is used " + use + " seconds." +
                        " Info=" + pooledConnection + ", Pool=" + pn);
                }
                // The comparison is strict, so a connection rented exactly at the cutoff survives.
                // Each victim is terminated while the listener is still locked and before it is
                // recorded.
                if (rentalTime < beforeTime) {
                    cachedConn.terminate();
                    open.put(pooledConnection, cachedConn);
                }
            }
        }

        // close discarded connections
        Set s = open.entrySet();
        // killConnection locks the pooled connection first and the listener second, so calling it
        // while still holding the listener would take those locks in the opposite order.
        for (Iterator i = s.iterator(); i.hasNext();) {
            Map.Entry map = (Map.Entry)i.next();
            pooledConnection = (PooledConnection) map.getKey();
            cachedConn = (CachedConnection) map.getValue();
            killConnection(pooledConn, cachedConn, pooledConnection);
        }

        // The refill and the recount share one lock so AfterSize and AfterUse describe the pool as
        // it stands right after fillPool.
        synchronized (pooledConn) {
            // The pool is refilled only when at least one connection was removed.
            if (!open.isEmpty()) {
                fillPool(pooledConn);
            }
            // The stock is fetched again with getPool() instead of reusing the earlier reference,
            // and counted the same way as before the scrub.
            Object[] list = pooledConn.getPool().toArray();
            afterSize = list.length;
            for (int i = 0; i < list.length; i++) {
                cachedConn = (CachedConnection) list[i];
                if (cachedConn == null || !cachedConn.inUse()) {
                    continue;
                }
                pooledConnection = (PooledConnection) cachedConn.getPooledConnection();
                if (pooledConnection == null || !pooledConnection.inUse()) {
                    continue;
                }
                afterUse++;
            }
        }

        return formPoolState(pn, minPoolSize, maxPoolSize, poolSize, afterSize, poolUse, afterUse);

        } catch (RuntimeException ex) {
            ExceptionLog.putCatchTrace(
                "RuntimeException", ex,
                "com.elbelio.software.ejb.resource.PoolScrubber.scrubConnection",
                "com/elbelio/software/ejb/resource/PoolScrubber.java", 524);
            logger.log(1L, "KDJE13000-E",
                FATAL_ERROR +
                " Info=" + pooledConn + ", Pool=" + pn);

            throw ex;
        } catch (Error ex) {
            ExceptionLog.putCatchTrace(
                "Error", ex,
                "com.elbelio.software.ejb.resource.PoolScrubber.scrubConnection",
                "com/elbelio/software/ejb/resource/PoolScrubber.java", 531);
            logger.log(1L, "KDJE13000-E",
                FATAL_ERROR +
                " Info=" + pooledConn + ", Pool=" + pn);

            throw ex;
        }
    }

    /**
     *  Connection Pool Closure Method
     *  <p>
     *  This method removes the PooledConnection element from the connection pool.
     *
     *  @param  dsName  DataSource name
     *  @param  cid  Connection ID
     *  @exception ScrubberException datsSource does not exist.
     */
    private void closePool(String dsName, int cid) throws ScrubberException {
        boolean isFound = false;
        Vector vec = ConnectionPool.getPools();
        if (vec == null) {
            throw new ScrubberException("Resource does not exist.");
        }
        Object[] list = vec.toArray();
        int size = list.length;
        if (size == 0) {
            throw new ScrubberException("Resource does not exist.");
        }

        for (int i = 0; i < size; i++) {
            ConnectionEventListener pooledConn = (ConnectionEventListener) list[i];
            String pn = pooledConn.getPoolName();
            // Only an exact match on dsName plus "_xa_" is accepted, and the scan stops at the
            // first one.
            if ((dsName + JDBC_SUFFIX_XA).equals(pn)) {
                isFound = true;
                closeConnection(pooledConn, cid);
                break;
            }
        }

        if (!isFound) {
            throw new ScrubberException("No such resource.");
        }
    }

    /**
     *  Dirty Connection Closure Method
     *  <p>
     *  This method removes the PooledConnection elements from the connection pool.
     *
     *  @param  pooledConn  ConectionEventLister instance
     *  @param  cid         Connection ID
     *  @exception ScrubberException Connection ID does not exist.
     */
    private void closeConnection(ConnectionEventListener pooledConn, int cid)
            throws ScrubberException {

        PooledConnection pooledConnection = null;
        CachedConnection cachedConn = null;
        Vector stocked = null;
        String pn = pooledConn.getPoolName();

        try {

        stocked = pooledConn.getPool();
        // An unpooled pool or one with no stock cannot hold the ID, so the same "not found" error
        // is raised.
        if (stocked == null || !pooledConn.isPooled()) {
            throw new ScrubberException("Connection ID is not found.");
        }

        synchronized (pooledConn) {
            Object[] list = stocked.toArray();
            for (int i = 0; i < list.length; i++) {
                CachedConnection candidateConn = (CachedConnection) list[i];
                if (candidateConn == null || !candidateConn.inUse()) {
                    continue;
                }
                PooledConnection candidatePooled = (PooledConnection) candidateConn.getPooledConnection();
                if (candidatePooled == null || !candidatePooled.inUse()) {
                    continue;
                }
                // The ID is the pooled connection's hash code, the value ConnectionEntry prints in
                // hex. Only pairs where both objects are in use can match, and the first match
                // wins.
                if (candidatePooled.hashCode() == cid) {
                    // The wrapper is terminated while the listener is locked; the rollback and
                    // close happen afterwards in killConnection, outside this lock.
                    candidateConn.terminate();
                    cachedConn = candidateConn;
                    pooledConnection = candidatePooled;
                    break;
                }
            }
        }

        if (pooledConnection == null) {
            throw new ScrubberException("Connection ID is not found.");
        }
        killConnection(pooledConn, cachedConn, pooledConnection);

        // fillPool is called without a prior check because it compares the size with the minimum
        // itself.
        fillPool(pooledConn);

        } catch (RuntimeException ex) {
            ExceptionLog.putCatchTrace(
                "RuntimeException", ex,
                "com.elbelio.software.ejb.resource.PoolScrubber.closeConnection",
                "com/elbelio/software/ejb/resource/PoolScrubber.java", 642);
            logger.log(1L, "KDJE13000-E",
                FATAL_ERROR +
                " Info=" + pooledConn + ", Pool=" + pn);

            throw ex;
        } catch (Error ex) {
            ExceptionLog.putCatchTrace(
                "Error", ex,
                "com.elbelio.software.ejb.resource.PoolScrubber.closeConnection",
                "com/elbelio/software/ejb/resource/PoolScrubber.java", 649);
            logger.log(1L, "KDJE13000-E",
                FATAL_ERROR +
                " Info=" + pooledConn + ", Pool=" + pn);

            throw ex;
        }
    }

    /**
     *  Rollback and discard dirty connection.
     *  <p>
     *  Forces a rollback of the associated transaction, then rolls back
     *  and closes the underlying database connection.
     *
     *  @param  pooledConn   ConectionEventListener instance
     *  @param  cachedConn   CachedConnection instance
     *  @param  pooledConn2  PooledConnection instance
     */
    private void killConnection(ConnectionEventListener pooledConn,
            CachedConnection cachedConn, PooledConnection pooledConn2) {

        logger.log(4L, "KDJE13015-I",
            "Scrub out PooledConnection. Info=" +
                pooledConn2 + ", Pool=" + pooledConn.getPoolName());

        // Any transaction tied to the wrapper is force-rolled back before the nested locks are
        // taken.
        Transaction tr = (Transaction) cachedConn.getTransaction();
        if (tr != null) {
            tr.forceRollback();
        }
        // Locks are taken in the order pooled connection, listener, then wrapper; both callers
        // call this method only after releasing the listener.
        synchronized (pooledConn2) {
            synchronized (pooledConn) {
                synchronized (cachedConn) {

                    Connection con = null;
                    try {
                        con = pooledConn2.getDBConnection();
                        if (con != null) {
                            // initReference is called before the rollback and the close on the
                            // database connection.
                            con.initReference();
                            // The close sits in a finally block, so it is still attempted when the
                            // rollback throws.
                            try {
                                if (con.getDBAutoCommit()) {
                                    con.rollbackDBTimeout(false);
                                } else {
                                    con.rollbackDBTimeout(true);
                                }
                            } finally {
                                con.closeDBTimeout();
                            }
                        }

                    } catch (SQLException ex) {
                        // An SQLException is traced and then swallowed, so a scrub moves on to the
                        // remaining victims and the refill still runs.
                        ExceptionLog.putCatchTrace(
                            "java.sql.SQLException", ex,
                            "com.elbelio.software.ejb.resource.PoolScrubber.killConnection",
                            "com/elbelio/software/ejb/resource/PoolScrubber.java", 695);
                    }
                }
            }
        }
    }

    /**
     *  Fill vacant space of the connection pool.
     *
     *  @param  pooledConn  ConectionEventLister instance
     */
    private void fillPool(ConnectionEventListener pooledConn) {
        synchronized (pooledConn) {
            String pn = pooledConn.getPoolName();
            // Only pools whose names end in "_xa_" are refilled.
            if (pn.endsWith(JDBC_SUFFIX_XA)) {
                // The shortfall is the minimum minus the current size. For example, a minimum of 5
                // with 3 connections left gives a fill of 2, while a size at or above the minimum
                // gives zero or less and nothing is added.
                int fillSize = pooledConn.getMinPoolSize() - pooledConn.size();
                if (fillSize > 0) {
                    // Without an owning ConnectionPool the refill is skipped.
                    ConnectionPool pool = pooledConn.getOwner();
                    if (pool != null) {
                        pool.fillPool(pooledConn, fillSize);
                    }
                }
            }
        }
    }

    /**
     *  Set pool state
     *
     *  @param  dsName          DataSource name
     *  @param  minPoolSize     Preset minimum pool size
     *  @param  maxPoolSize     Preset maximum pool size
     *  @param  poolSize        Pool size before action
     *  @param  afterSize       Pool size after action
     *  @param  useConnection   "in use" number before action
     *  @param  afterUse        "in use" number after action
     *  @return String          Pool state string
     */
    private String formPoolState(String dsName, int minPoolSize, int maxPoolSize,
                int poolSize, int afterSize, int useConnection, int afterUse) {
        String poolState = null;
        String conv = convDSName(dsName);
        // A name without the "_xa_" suffix gives a null state string, which scrubPool then leaves
        // out.
        if (conv != null) {
            poolState = "Name=" + conv
                + ", MinimumSize=" + minPoolSize + ", MaximumSize=" + maxPoolSize
                + ", AfterSize=" + afterSize + ", AfterUse="  + afterUse
                + ", BeforeSize=" + poolSize + ", BeforeUse=" + useConnection;
        }
        // The state is logged when the name maps or the before size is non-zero; the log shows the
        // raw pool name, suffix included.
        if (conv != null || poolSize != 0) {
            logger.log(4L, "KDJE13018-I",
                                                "Connection pool state."
                                                + " Name=" + dsName
                                                + ", MinimumSize=" + minPoolSize
                                                + ", MaximumSize=" + maxPoolSize
                                                + ", AfterSize=" + afterSize
                                                + ", AfterUse="  + afterUse
                                                + ", BeforeSize=" + poolSize
                                                + ", BeforeUse=" + useConnection);
        }
        return poolState;
    }

    /**
     *  DataSource name mapping
     *
     *  @param  dsName  DataSource name
     *  @return Name without the XA suffix, or null if the name has no XA suffix
     */
    private String convDSName(String dsName) {
        String ret = null;
        // For example, "orders_xa_" becomes "orders" by cutting off the four-character suffix,
        // while "orders_pool_" gives null. A null name would throw NullPointerException on
        // endsWith.
        if (dsName.endsWith(PoolScrubber.JDBC_SUFFIX_XA)) {
            ret = dsName.substring(0, dsName.length() - PoolScrubber.JDBC_SUFFIX_XA_LEN);
        }
        return ret;
    }

    /**
     *  Utility class
     *  <p>
     *  This class stocks the status of connections.
     */
    class ConnectionEntry {
        /**
         * Each entry copies the connection's state when it is built inside listConnection's lock,
         * so the later formatting reads that copy after the lock is released.
         */
        private PooledConnection pooledConnection = null;
        private CachedConnection cachedConnection = null;
        private int cid     = 0;
        private boolean inUse   = false;
        private long leaseTime  = 0L;
        private long rentalTime = 0L;
        private String tid  = null;

        /**
         *  Constructor
         *
         *  @param  pooledConn
         *  @param  cachedConn
         *  @param  inUse   The value is true, if this connection is used.
         */
        ConnectionEntry(PooledConnection pooledConn, CachedConnection cachedConn, boolean inUse) {
            pooledConnection = pooledConn;
            cachedConnection = cachedConn;

            // The CID is the pooled connection's hash code, the same value close matches against.
            cid     = pooledConn.hashCode();
            this.inUse  = inUse;
            leaseTime   = cachedConn.getLeaseTime();
            // Rental time and thread ID are recorded only for in-use connections; idle entries
            // keep 0 and null and print dashes instead.
            if (inUse) {
                rentalTime = pooledConn.getRentalTime();
                tid = pooledConn.getConnectedTid();
            }
        }

        /**
         *  forming the information
         *
         *  @param  currentTime current time.
         *  @param  sdf         display date format
         *  @return String      Connection status string
         */
        String formConnectionState(long currentTime, SimpleDateFormat sdf) {
            String useTime  = null;
            String useTid   = null;
            String connectTime = null;
            if (inUse) {
                // The elapsed time is truncated to whole seconds. For example, currentTime=10500
                // and rentalTime=7200 give 3300 ms, shown as 3; a negative value is shown as 0.
                long used = currentTime - rentalTime;
                if (used < 0) {
                    used = 0L;
                }
                else {
                    used = used / 1000L;
                }
                useTime = Long.toString(used);
                useTid = tid;
            }
            else {
                useTime = "-";
                useTid = "-";
            }
            // form message
            StringBuffer poolState = new StringBuffer(96);

            String cidHex = Integer.toHexString(cid);
            // The hex CID is written over the start of a 9-space buffer, so "1a2b" becomes "1a2b
            // ". An int's hex form has at most 8 digits, so at least one space remains.
            StringBuffer work = new StringBuffer("         ");
            poolState.append(work.replace(0, cidHex.length(), cidHex));
            work = new StringBuffer("                   ");
            // TIME is right-aligned in 19 characters, so "3" is printed as 18 spaces followed by
            // 3.
            poolState.append(work.replace(work.length() - useTime.length(),
                                           work.length(), useTime));
            poolState.append(" ");

            work = new StringBuffer("         ");
            // The thread ID is left-aligned in 9 characters; a longer value widens the line
            // instead of being cut.
            poolState.append(work.replace(0, useTid.length(), useTid));

            if (inUse) {
                // The rental time fills the getConnectionDate column.
                connectTime = sdf.format(new Date(rentalTime));
            }
            else {
                connectTime = "-";
            }

            // The date is left-aligned in 29 characters, which makes room for the formatted
            // timestamp and a gap.
            work = new StringBuffer("                             ");
            poolState.append(
                work.replace(0, connectTime.length(), connectTime));

            // The last column shows the wrapper's lease time for idle and in-use entries alike.
            poolState.append(sdf.format(new Date(leaseTime)));

            return poolState.toString();
        }
    }
}
