/*
 * Keeps one pool of database connections as a Vector of CachedConnection wrappers and handles the
 * close and error events those connections raise. A caller takes a connection with lookup(), which
 * either shares a connection already bound to the current transaction or leases the first idle
 * entry and enlists it through the shared TransactionManager. When that connection's close event
 * reaches connectionClosed, the wrapper is either kept for reuse or closed and removed, depending
 * on reUse() and poolHigh. A ConnectionSweeper thread is started once both the sweeper cycle and
 * the connection timeout are positive. sweep() retires idle connections older than the timeout and
 * asks the owning ConnectionPool to refill up to the minimum. Most operations synchronize on this
 * listener, and the sweep and clean paths lock a PooledConnection before the listener.
 */
package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.sql.ConnectionEvent;
import javax.transaction.SystemException;

public final class ConnectionEventListener
  implements javax.sql.ConnectionEventListener
{
  /**
   * Trap logging reports when the Vector has grown past maxPoolSize, and trapSeverity is the level
   * passed with each report.
   */
  private static Logger trapLogger = EJBLog.getInstance("EJB");
  private static long trapSeverity = 2L;

  /**
   * Static, so the cap of ten reports is shared by every listener of this class: once ten
   * over-size reports have been logged, size() stops logging them for all pools.
   */
  static int trapLogCounter = 0;
  private static final int trapLogCounterMax = 10;

  private static final String EMPTY_STRING = "";
  private static final String INV_EVNT_DG_MSG = "invalid event specified ";
  private static final String GET_TMGR_DG_MSG = "get transaction manager failed ";

  private static final int DEFAULT_MIN_POOL_SIZE = 0;
  private static final int DEFAULT_MAX_POOL_SIZE = 0;
  private static final int DEFAULT_THRESHOLD = 0;
  private static final int DEFAULT_GROW_BY = 1;
  private static final int UNLIMITED_POOL_SIZE = -1;
  private static final int NO_GROW_BY = 0;
  private static final int DEFAULT_CONNECTION_TIMEOUT = 0;
  private static final int DEFAULT_SWEEPER_CYCLE = 0;
  private static final int RATIO_SECONDS_TO_MILLI = 1000;

  /**
   * Created once in the static block and shared by all listeners. If construction failed it stays
   * null, so enlistment is skipped with a log line and getTransaction returns null.
   */
  private static TransactionManager tmgr = null;

  /**
   * Holds CachedConnection entries in insertion order, and lookup scans it front to back, so
   * earlier idle entries are preferred. Only finalize sets it to null; after that size() reports 0
   * and add ignores new connections.
   */
  private Vector pool = null;
  /**
   * The one sweeper thread for this pool, replaced by startThread or confirmThread only when it is
   * missing or no longer alive.
   */
  private ConnectionSweeper sweeper = null;
  /**
   * Becomes true on the first add. It turns false again after removeAll, after the plan and normal
   * clean methods, or after a remove call that finds no match while the pool is empty. sweep does
   * nothing while it is false.
   */
  private boolean initialized = false;
  /**
   * These defaults are overwritten by initialize, which every constructor calls, so each setting
   * ends up passed through its clamping setter.
   */
  private int minPoolSize = getDefaultMinPoolSize();
  private int maxPoolSize = getDefaultMaxPoolSize();
  private int threshold = getDefaultThreshold();
  private int growPoolBy = getDefaultGrowBy();
  private int connectionTimeout = getDefaultConnectionTimeout();
  private int sweeperCycle = getDefaultSweeperCycle();
  
  private static Logger logger = EJBLog.getInstance("Error");
  /**
   * Receives fillPool requests from sweep when the pool falls below minPoolSize; a null owner
   * means no refill is requested.
   */
  private ConnectionPool owner = null;

  private String poolName = "";


  static
  {
    try
    {
      tmgr = new TransactionManager();
    }
    catch (Exception e)
    {
      // The failure is logged and swallowed, leaving tmgr null for every instance.
      ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.resource.ConnectionEventListener.static", "com/elbelio/software/ejb/resource/ConnectionEventListener.java", 199);
      DBLogger.log(1L, e);
    }
  }

  /**
   * With all defaults, min and max are 0, so isPooled is false. As a result poolHigh never forces
   * removal, sweep returns at once, and no sweeper starts because the timeout and cycle are 0.
   */
  public ConnectionEventListener(ConnectionPool owner)
  {
    initialize(getDefaultMinPoolSize(), 
      getDefaultMaxPoolSize(), 
      getDefaultThreshold(), 
      getDefaultGrowBy(), 
      getDefaultConnectionTimeout(), 
      getDefaultSweeperCycle(), 
      "",
      owner);
  }

  /**
   * Copies only the six size and timing settings from the given listener, not its connections; a
   * null listener falls back to the defaults.
   */
  public ConnectionEventListener(ConnectionEventListener pool, String poolName, ConnectionPool owner)
  {
    if (pool == null)
    {
      initialize(getDefaultMinPoolSize(), 
        getDefaultMaxPoolSize(), 
        getDefaultThreshold(), 
        getDefaultGrowBy(), 
        getDefaultConnectionTimeout(), 
        getDefaultSweeperCycle(), 
        poolName,
        owner);
    }
    else
    {
      initialize(pool.getMinPoolSize(), 
        pool.getMaxPoolSize(), 
        pool.getThreshold(), 
        pool.getGrowPoolBy(), 
        pool.getConnectionTimeout(), 
        pool.getSweeperCycle(), 
        poolName,
        owner);
    }
  }

  /**
   * Same as the full constructor with an empty pool name.
   */
  public ConnectionEventListener(int minPoolSize, int maxPoolSize, int threshold, int growPoolBy, int connectionTimeout, int sweeperCycle, ConnectionPool owner)
  {
    initialize(minPoolSize, maxPoolSize, threshold, growPoolBy, connectionTimeout, sweeperCycle, "", owner);
  }

  public ConnectionEventListener(int minPoolSize, int maxPoolSize, int threshold, int growPoolBy, int connectionTimeout, int sweeperCycle, String poolName, ConnectionPool owner)
  {
    initialize(minPoolSize, maxPoolSize, threshold, growPoolBy, connectionTimeout, sweeperCycle, poolName, owner);
  }

  private void initialize(int minPoolSize, int maxPoolSize, int threshold, int growPoolBy, int connectionTimeout, int sweeperCycle, String poolName, ConnectionPool owner)
  {
    // The setters run before the Vector is built, and setConnectionTimeout and setSweeperCycle
    // each call startThread. A sweeper can therefore start during setSweeperCycle, as soon as both
    // values are positive.
    setMinPoolSize(minPoolSize);
    setMaxPoolSize(maxPoolSize);
    setThreshold(threshold);
    setGrowPoolBy(growPoolBy);
    setConnectionTimeout(connectionTimeout);
    setSweeperCycle(sweeperCycle);
    setPoolName(poolName);

    this.owner = owner;

    // The capacity uses the raw argument, not the clamped field. Callers must pass minPoolSize of
    // 0 or more, because new Vector rejects a negative capacity with IllegalArgumentException.
    pool = new Vector(minPoolSize);

    initialized = false;

    // Starts the sweeper if the setter calls did not, or hands a sweeper that is already running
    // the current cycle.
    startThread();
  }

  /**
   * Closes and removes every pooled connection, then drops the Vector, so later size() calls
   * return 0 and add ignores input.
   */
  @Override
  public void finalize()
  {
    setPoolName(null);
    removeAll();
    pool = null;
    sweeper = null;
  }

  /**
   * Called when a pooled connection reports a close. The listener detaches itself, ends the
   * connection's transactional association with flag 67108864, and then either keeps the wrapper
   * after expire() or closes the physical connection and removes the wrapper. A connection that
   * matches no pool entry is still ended and closed, but with index -1, so no entry is removed.
   */
  public synchronized void connectionClosed(ConnectionEvent ce)
  {
    javax.sql.PooledConnection pc = null;
    CachedConnection ccn = null;

    if (ce != null)
    {
      pc = (javax.sql.PooledConnection)ce.getSource();
    }
    else
    {
      DBLogger.log(128L, this + ".connectionClosed(): " + "invalid event specified " + "event=" + ce);
    }

    if (pc != null)
    {
      // Detaching happens before the keep-or-close decision, so it applies to kept and closed
      // connections alike.
      pc.removeConnectionEventListener(this);

      for (int i = 0; i < size(); i++)
      {
        ccn = lookup(i);

        if (ccn != null)
        {
          javax.sql.PooledConnection cpc = ccn.getPooledConnection();

          if ((cpc != null) && (cpc.equals(pc)))
          {
            try
            {
              // A SystemException here is logged and ignored, so the connection is still kept or
              // closed below.
              setTransactionalResources(pc, 67108864, ccn);
            }
            catch (SystemException se)
            {
              ExceptionLog.putCatchTrace("javax.transaction.SystemException", se, "com.elbelio.software.ejb.resource.ConnectionEventListener.connectionClosed", "com/elbelio/software/ejb/resource/ConnectionEventListener.java", 351);

              logger.log(1L, "KDJE13000-E", "Fatal error. {0}", 
                new String[] { new StringBuilder().append(" INFO=Ignore SystemException. SystemException=").append(se.toString()).append(" this=").append(toString()).toString() });
            }

            boolean resultOfClosedConnection = true;

            // The wrapper stays only when reUse() allows it and poolHigh is false. When isPooled
            // is false, poolHigh is always false, so reUse() alone decides.
            if ((ccn.reUse()) && (!poolHigh()))
            {
              try
              {
                ccn.expire();

                // Cleared only after expire succeeds. An SQLException from expire leaves it true,
                // so the connection is closed and removed below.
                resultOfClosedConnection = false;

                logger.log(128L, "KDJE10013-I", "Pool Manager Mode=return to pool Info=" + ccn);

                DBLogger.log(128L, new StringBuilder().append(this).append(".connectionClosed( ").append(pc).append(" ): return to pool ").append(ccn).toString());
              }
              catch (SQLException e2)
              {
                ExceptionLog.putCatchTrace("java.sql.SQLException", e2, "com.elbelio.software.ejb.resource.ConnectionEventListener.connectionClosed", "com/elbelio/software/ejb/resource/ConnectionEventListener.java", 370);
                DBLogger.log(1L, e2);
              }
            }

            if (resultOfClosedConnection)
            {
              // Removing index i shifts later entries down, which is why the method returns right
              // after instead of continuing the scan.
              close(pc, i);

              logger.log(128L, "KDJE10013-I", "Pool Manager Mode=remove from pool Info=" + ccn);

              DBLogger.log(128L, new StringBuilder().append(this).append(".connectionClosed( ").append(pc).append(" ): remove from pool ").append(ccn).toString());
            }

            return;
          }
        }

        ccn = null;
      }

      try
      {
        // Reached only when no pool entry wraps pc, so the association is ended with no wrapper to
        // update.
        setTransactionalResources(pc, 67108864, null);
      }
      catch (SystemException se)
      {
        ExceptionLog.putCatchTrace("javax.transaction.SystemException", se, "com.elbelio.software.ejb.resource.ConnectionEventListener.connectionClosed", "com/elbelio/software/ejb/resource/ConnectionEventListener.java", 393);

        logger.log(1L, "KDJE13000-E", "Fatal error. {0}", 
          new String[] { new StringBuilder().append(" INFO=Ignore SystemException. SystemException=").append(se.toString()).append(" this=").append(toString()).toString() });
      }

      // Index -1 tells close to skip the Vector removal.
      close(pc, -1);

      DBLogger.log(128L, this + ".connectionClosed( " + pc + " )");
    }
    else
    {
      DBLogger.log(128L, this + ".connectionClosed(): " + "invalid event specified " + "pc=" + pc);
    }
  }

  /**
   * Logs the event's SQLException and terminates the first wrapper that matches. It does not close
   * the physical connection, remove the entry or detach the listener. A null event or null source
   * is only logged.
   */
  public synchronized void connectionErrorOccurred(ConnectionEvent ce)
  {
    javax.sql.PooledConnection pc = null;
    CachedConnection ccn = null;
    SQLException se = null;

    if (ce != null)
    {
      pc = (javax.sql.PooledConnection)ce.getSource();
      se = ce.getSQLException();

      if (se != null)
      {
        DBLogger.log(1L, se);
      }
      else
      {
        DBLogger.log(128L, this + ".connectionErrorOccurred(): " + "invalid event specified " + "e=" + se);
      }

    }
    else
    {
      DBLogger.log(128L, this + ".connectionErrorOccurred(): " + "invalid event specified " + "event=" + ce);
    }

    if (pc != null)
    {
      for (int i = 0; i < size(); i++)
      {
        ccn = lookup(i);

        if (ccn != null)
        {
          javax.sql.PooledConnection cpc = ccn.getPooledConnection();

          if ((cpc != null) && (cpc.equals(pc)))
          {
            ccn.terminate();

            DBLogger.log(128L, this + ".connectionErrorOccurred( " + pc + " ): invalidate in pool " + ccn);

            break;
          }
        }

        ccn = null;
      }
    }
    else
    {
      DBLogger.log(128L, this + ".connectionErrorOccurred(): " + "invalid event specified " + "pc=" + pc);
    }
  }

  /**
   * Returns the Vector's element count, or 0 once the pool has been dropped. With a positive
   * maximum, a count above it is reported with a stack trace, up to ten reports across all
   * listeners. The count is returned either way, so this method never limits growth.
   */
  synchronized int size()
  {
    if (pool == null)
    {
      return 0;
    }
    // A maximum of 0 or the unlimited marker -1 skips the over-size check.
    if (getMaxPoolSize() > 0)
    {
      if ((pool.size() > getMaxPoolSize()) && (trapLogCounter < 10))
      {
        trapLogCounter += 1;

        trapLogger.log(trapSeverity, 
          new StringBuilder().append("*** Over Max pool size").append(pool.size()).append(">").append(getMaxPoolSize()).append(" : ").append(this).toString());
        new Exception().printStackTrace(trapLogger.getPrintWriter());
      }
    }

    return pool.size();
  }

  /**
   * Picks a connection for a caller. A connection of the package XAConnection type that is already
   * bound to the caller's current transaction is returned as is, without leasing. Otherwise the
   * chosen idle entry is leased and enlisted. Returns null when nothing is idle or the lease
   * fails; a SystemException from enlistment propagates.
   */
  synchronized javax.sql.PooledConnection lookup()
    throws SystemException
  {
    javax.sql.PooledConnection pc = null;
    CachedConnection ccn = null;
    boolean fetchedCurrentTransaction = false;
    javax.transaction.Transaction currentTransaction = null;
    int first_idle = -1;

    // Restarts a sweeper that has died since it was last started; this check runs on every lookup.
    confirmThread();

    for (int i = 0; i < size(); i++)
    {
      ccn = lookup(i);

      if (ccn != null)
      {
        pc = ccn.getPooledConnection();

        javax.transaction.Transaction cct = ccn.getTransaction();

        if (pc != null)
        {
          // The current transaction is fetched at most once per call, and only when an entry with
          // a connection is found, so an empty pool never queries the transaction manager.
          if ((currentTransaction == null) && (fetchedCurrentTransaction == false))
          {
            currentTransaction = getTransaction();
            fetchedCurrentTransaction = true;
          }

          if ((pc instanceof XAConnection))
          {
            // A connection already bound to the current transaction is shared
            if (cct != null)
            {
              if ((currentTransaction != null) && (cct.equals(currentTransaction)))
              {
                DBLogger.log(128L, this + ".lookup() = " + ccn + " (shared connection)");

                return pc;
              }
            }
            else if ((!ccn.inUse()) && (first_idle == -1))
            {
              // An idle, unbound entry becomes the candidate. With no current transaction, the
              // first such entry ends the scan. Inside a transaction, scanning continues in case a
              // later entry is already bound to it and can be shared.
              if (currentTransaction == null)
              {
                first_idle = i;
                break;
              }

              first_idle = i;
            }

          }
          else if (!ccn.inUse())
          {
            // An entry not of that XAConnection type is taken as soon as it is idle and ends the
            // scan, even if an earlier XA candidate was remembered.
            first_idle = i;
            break;
          }
        }
      }

      ccn = null;
      pc = null;
    }

    if (first_idle != -1)
    {
      ccn = lookup(first_idle);

      // If lease() returns false, the call logs and returns null rather than trying another idle
      // entry.
      if (ccn.lease())
      {
        pc = ccn.getPooledConnection();

        // The close-invoked flag is reset only when Connection.mIsJ2EE is set and pc is the
        // package PooledConnection type.
        if ((Connection.mIsJ2EE) && ((pc instanceof PooledConnection)))
        {
          Connection conn = ((PooledConnection)pc).getDBConnection();
          if (conn != null)
          {
            conn.setCloseInvoked(false);
          }
        }

        // Enlists with flag 2097152. For the package XAConnection type this also stores the
        // transaction on the wrapper, which is what lets a later lookup in the same transaction
        // share it.
        setTransactionalResources(pc, 2097152, ccn);

        DBLogger.log(128L, this + ".lookup() = " + ccn);

        return pc;
      }

      DBLogger.log(128L, this + ".lookup() fatal = " + ccn);

      pc = null;
    }

    pc = null;
    ccn = null;

    return null;
  }

  /**
   * Precondition: i must be in the range [0, size()), because Vector.elementAt throws
   * ArrayIndexOutOfBoundsException otherwise. An empty or dropped pool returns null for any index.
   */
  synchronized CachedConnection lookup(int i)
  {
    if (size() > 0)
    {
      return (CachedConnection)pool.elementAt(i);
    }

    return null;
  }

  /**
   * Wraps pc in a new CachedConnection, appends it and marks the pool initialized. A null pc, or a
   * pool already dropped by finalize, is ignored. Nothing here checks maxPoolSize or whether pc is
   * already present.
   */
  synchronized void add(javax.sql.PooledConnection pc)
  {
    if ((pc != null) && (pool != null))
    {
      CachedConnection ccn = null;

      ccn = new CachedConnection(pc);

      if (ccn != null)
      {
        pool.addElement(ccn);

        initialized = true;

        logger.log(128L, "KDJE10005-I", new StringBuilder().append("ConnectionPool operation in ConnectionEventListener. Mode=Add Info0=").append(this).append(" Info1=").append(ccn).toString());

        DBLogger.log(128L, new StringBuilder().append(this).append(".add( ").append(ccn).append(", ").append(pc).append(" )").toString());
      }
      else
      {
        DBLogger.log(128L, this + ".add(): failed, ccn=" + ccn);
      }

      ccn = null;
    }
  }

  /**
   * Counts wrappers whose inUse() is true; getAvailablePoolSize subtracts this count from size().
   */
  synchronized int used()
  {
    int u = 0;

    CachedConnection ccn = null;

    for (int i = 0; i < size(); i++)
    {
      ccn = lookup(i);

      if ((ccn != null) && (ccn.inUse()))
      {
        u++;
      }

      ccn = null;
    }

    return u;
  }

  /**
   * Closes pc and removes the first entry that wraps it. The initialized flag is cleared only when
   * no entry matched and the pool is empty; a removal that empties the pool returns before that
   * check.
   */
  synchronized void remove(javax.sql.PooledConnection pc)
  {
    CachedConnection ccn = null;

    if (pc != null)
    {
      for (int i = 0; i < size(); i++)
      {
        ccn = lookup(i);

        if (ccn != null)
        {
          javax.sql.PooledConnection cpc = ccn.getPooledConnection();

          if ((cpc != null) && (cpc.equals(pc)))
          {
            close(pc, i);

            return;
          }
        }

        ccn = null;
      }

      if (size() == 0)
      {
        initialized = false;
      }
    }
  }

  /**
   * Always closes index 0 until the Vector is empty, since each close removes that entry and
   * shifts the rest down.
   */
  synchronized void removeAll()
  {
    CachedConnection ccn = null;

    while (size() != 0)
    {
      ccn = lookup(0);

      if (ccn != null)
      {
        close(ccn.getPooledConnection(), 0);
      }

      ccn = null;
    }

    initialized = false;
  }

  /**
   * Retires connections idle longer than connectionTimeout seconds and refills toward minPoolSize,
   * in three steps. First, under the lock, it claims and terminates stale idle entries and
   * collects their connections. Second, it closes each collected connection through
   * connectionClosed. Third, it asks the owner for the shortfall. The method is not synchronized
   * as a whole, so other callers can use the pool between steps.
   */
  void sweep()
  {
    CachedConnection tmpc = null;
    javax.sql.PooledConnection pc = null;
    Vector tmpPool = new Vector();
    long maxLeaseExpiration = 0L;
    int removed = 0;

    // A timeout of 0 disables sweeping, as do an unpooled configuration and a pool that has had no
    // connection added.
    if (getConnectionTimeout() <= getDefaultConnectionTimeout())
      return;
    if ((!isPoolInitialized()) || (!isPooled()))
    {
      return;
    }

    logger.log(128L, "KDJE13002-I", "DB connection pool sweeping started. Size={0}, Min={1}, Max={2}, this={3}.", new Object[] { Integer.toString(size()), Integer.toString(minPoolSize), Integer.toString(maxPoolSize), toString() });

    synchronized (this)
    {
      for (Object obj : pool.toArray())
      {
        tmpc = (CachedConnection)obj;
        if (tmpc != null)
        {
          if (tmpc.inUse())
          {
            continue;
          }

          // The cutoff is in milliseconds. With a 300-second timeout at clock time T, the cutoff
          // is T - 300000, so an entry last leased at T - 400000 is stale and one leased at T -
          // 200000 is kept.
          maxLeaseExpiration = System.currentTimeMillis() - getConnectionTimeout() * 1000;
          if (maxLeaseExpiration > tmpc.getLeaseTime())
          {
            pc = tmpc.getPooledConnection();

            // The entry is claimed with lease() before it is terminated; if lease() fails, the
            // entry is logged and left in the pool.
            if (tmpc.lease())
            {
              tmpc.terminate();

              if (pc != null)
              {
                tmpPool.add(pc);
              }
              removed++;
            }
            else
            {
              logger.log(1L, "KDJE13000-E", "Fatal error. {0}", 
                new String[] { new StringBuilder().append(" INFO=Already lease Connection? CashedConnection=").append(tmpc.toString()).append(" this=").append(toString()).toString() });
            }

          }

          tmpc = null; pc = null;
        }
      }

      DBLogger.log(128L, new StringBuilder().append(this).append(".sweep( ").append(getConnectionTimeout() * 1000).append(" ) = ").append(removed).toString());

      logger.log(128L, "KDJE13003-I", "Sweeper closed {0} connections. Size={1}, this={2}", new Object[] { Integer.toString(removed), Integer.toString(size()), toString() });
    }

    Iterator iterator = tmpPool.iterator();
    while (iterator.hasNext())
    {
      // Each collected connection is closed in its own try, so a failure is logged and the loop
      // moves on to the next one.
      try
      {
        pc = (javax.sql.PooledConnection)iterator.next();

        // Locks the connection, then this listener, the same order the clean methods use.
        // connectionClosed then keeps or removes the entry by its reUse and poolHigh test.
        synchronized (pc)
        {
          synchronized (this)
          {
            connectionClosed(new ConnectionEvent(pc));
          }
        }
      }
      catch (NoSuchElementException e)
      {
        ExceptionLog.putCatchTrace("NoSuchElementException", e, "com.elbelio.software.ejb.resource.ConnectionEventListener.sweep", "com/elbelio/software/ejb/resource/ConnectionEventListener.java", 745);

        logger.log(1L, "KDJE13000-E", "Fatal error. {0}", 
          new String[] { new StringBuilder().append(" INFO=Ignore NoSuchElementException. this=").append(toString()).toString() });
      }
      catch (Throwable th)
      {
        ExceptionLog.putCatchTrace("Throwable", th, "com.elbelio.software.ejb.resource.ConnectionEventListener.sweep", "com/elbelio/software/ejb/resource/ConnectionEventListener.java", 753);

        logger.log(1L, "KDJE13000-E", "Fatal error. {0}", 
          new String[] { new StringBuilder().append(" INFO=Unexpected Throwable. Throwable=").append(th.toString()).append(" this=").append(toString()).toString() });
      }

      pc = null;
    }

    synchronized (this)
    {
      // This is the shortfall after the closes. With minPoolSize 5 and 3 entries left, fill is 2
      // and the owner is asked for 2 connections; zero or less requests nothing.
      int fill = minPoolSize - size();

      if ((owner != null) && (fill > 0))
      {
        logger.log(128L, "KDJE13004-I", "Sweeper requested to add {0} connections. Size={1}, this={2}", new Object[] { Integer.toString(fill), Integer.toString(size()), toString() });

        owner.fillPool(this, fill);
      }

      logger.log(128L, "KDJE13005-I", "DB connection pool sweeping completed. Size={0}, this={1}", new Object[] { Integer.toString(size()), toString() });
    }
  }

  /**
   * A pool with an unlimited maximum of -1 is never full, since size() cannot be -1.
   */
  synchronized boolean poolFull()
  {
    return (size() == getMaxPoolSize()) && (isPooled());
  }

  /**
   * Compares against the default minimum of 0, so this means no entries at all in a pooled
   * configuration.
   */
  synchronized boolean poolEmpty()
  {
    return (size() == getDefaultMinPoolSize()) && (isPooled());
  }

  /**
   * Example: min 2, threshold 1, growPoolBy 1, size 5 and 1 in use gives 4 available, and 4 > 2
   * makes this true. connectionClosed then closes returned connections instead of keeping them.
   */
  synchronized boolean poolHigh()
  {
    return (size() > getMinPoolSize()) && (getAvailablePoolSize() > getThreshold() + getGrowPoolBy()) && (isPooled());
  }

  /**
   * Example: min 2, threshold 1, size 4 and 3 in use gives 1 available, and 1 <= 1 makes this
   * true, provided poolHasRoom also holds.
   */
  synchronized boolean poolLow()
  {
    return ((size() < getMinPoolSize()) || (getAvailablePoolSize() <= getThreshold())) && (poolHasRoom()) && (isPooled());
  }

  /**
   * Checks room for i more connections, and an i of 0 or less falls back to the one-connection
   * check. Example with max 10 and size 8: i = 2 is true and i = 3 is false; a max of -1 is true
   * for any i while pooled.
   */
  synchronized boolean poolHasRoom(int i)
  {
    if (i <= getDefaultMinPoolSize())
    {
      return poolHasRoom();
    }

    return ((getMaxPoolSize() - size() >= i) || (isPoolSizeUnlimited())) && (isPooled());
  }

  synchronized boolean poolHasRoom()
  {
    return ((size() < getMaxPoolSize()) || (isPoolSizeUnlimited())) && (isPooled());
  }

  synchronized int getAvailablePoolSize()
  {
    return size() - used();
  }

  /**
   * The Enumeration walks the live Vector; the method returns null once the pool is dropped.
   */
  synchronized Enumeration elements()
  {
    if (pool == null)
    {
      return null;
    }

    return pool.elements();
  }

  /**
   * Returns the internal Vector itself, not a copy.
   */
  synchronized Vector getPool()
  {
    return pool;
  }

  synchronized boolean isPoolInitialized()
  {
    return initialized;
  }

  boolean isPooled()
  {
    // Pooled means both limits differ from 0. Because negatives clamp to 0 for min and -1 is kept
    // for max, a pool counts as pooled when min is positive and max is positive or -1.
    return (getMinPoolSize() != getDefaultMinPoolSize()) && (getMaxPoolSize() != getDefaultMaxPoolSize());
  }

  boolean isPoolSizeUnlimited()
  {
    return getMaxPoolSize() == getUnlimitedPoolSize();
  }

  int getMinPoolSize()
  {
    return minPoolSize;
  }

  void setMinPoolSize(int minPoolSize)
  {
    // Negative values become 0, which makes isPooled false.
    if (minPoolSize < getDefaultMinPoolSize())
    {
      this.minPoolSize = getDefaultMinPoolSize();
    }
    else
      this.minPoolSize = minPoolSize;
  }

  int getMaxPoolSize()
  {
    return maxPoolSize;
  }

  void setMaxPoolSize(int maxPoolSize)
  {
    // -1 is kept as the unlimited marker; anything below it becomes 0, which makes isPooled false.
    if (maxPoolSize < getUnlimitedPoolSize())
    {
      this.maxPoolSize = getDefaultMaxPoolSize();
    }
    else
      this.maxPoolSize = maxPoolSize;
  }

  int getThreshold()
  {
    return threshold;
  }

  void setThreshold(int threshold)
  {
    if (threshold < getDefaultThreshold())
    {
      this.threshold = getDefaultThreshold();
    }
    else
      this.threshold = threshold;
  }

  int getGrowPoolBy()
  {
    return growPoolBy;
  }

  void setGrowPoolBy(int growPoolBy)
  {
    // A negative value becomes getDefaultGrowthRate, which is 1, while 0 is kept as is. The
    // constructors' default is getDefaultGrowBy, which is 0.
    if (growPoolBy < getNoGrowBy())
    {
      this.growPoolBy = getDefaultGrowthRate();
    }
    else
      this.growPoolBy = growPoolBy;
  }

  int getConnectionTimeout()
  {
    return connectionTimeout;
  }

  void setConnectionTimeout(int connectionTimeout)
  {
    // Negative values become 0, which disables sweep. The startThread call below lets a positive
    // value start the sweeper once sweeperCycle is also positive.
    if (connectionTimeout < getDefaultConnectionTimeout())
    {
      this.connectionTimeout = getDefaultConnectionTimeout();
    }
    else
      this.connectionTimeout = connectionTimeout;

    startThread();
  }

  int getSweeperCycle()
  {
    return sweeperCycle;
  }

  void setSweeperCycle(int sweeperCycle)
  {
    // The cycle is in seconds. startThread converts it to milliseconds, so 60 becomes 60000, and
    // either starts a sweeper or passes the new cycle to the running one.
    if (sweeperCycle < getDefaultSweeperCycle())
    {
      this.sweeperCycle = getDefaultSweeperCycle();
    }
    else
      this.sweeperCycle = sweeperCycle;

    startThread();
  }

  String getPoolName()
  {
    return poolName;
  }

  void setPoolName(String poolName)
  {
    this.poolName = poolName;
  }

  public static TransactionManager getTransactionManager()
  {
    return tmgr;
  }

  static int getDefaultMinPoolSize()
  {
    return 0;
  }

  static int getDefaultMaxPoolSize()
  {
    return 0;
  }

  static int getDefaultThreshold()
  {
    return 0;
  }

  /**
   * Returns 0, meaning no growth, unlike getDefaultGrowthRate, which setGrowPoolBy substitutes for
   * negative input.
   */
  static int getDefaultGrowBy()
  {
    return getNoGrowBy();
  }

  static int getDefaultGrowthRate()
  {
    return 1;
  }

  static int getDefaultConnectionTimeout()
  {
    return 0;
  }

  static int getDefaultSweeperCycle()
  {
    return 0;
  }

  static int getUnlimitedPoolSize()
  {
    return -1;
  }

  static int getNoGrowBy()
  {
    return 0;
  }

  /**
   * Closes the physical connection and, when i is not -1, removes the entry at index i and
   * detaches it with setPool(null). The removal is in finally, so it happens even when close
   * throws an SQLException, which is logged. Callers pass the index of the entry that wraps pc;
   * nothing here checks that it does.
   */
  private void close(javax.sql.PooledConnection pc, int i)
  {
    CachedConnection ccn = null;

    if (pc != null)
    {
      try
      {
        pc.close();
      }
      catch (SQLException se)
      {
        ExceptionLog.putCatchTrace("java.sql.SQLException", se, "com.elbelio.software.ejb.resource.ConnectionEventListener.close", "com/elbelio/software/ejb/resource/ConnectionEventListener.java", 1156);
        DBLogger.log(1L, se);
      }
      finally
      {
        if ((i != -1) && (pool != null))
        {
          ccn = (CachedConnection)pool.remove(i);

          logger.log(128L, "KDJE10005-I", new StringBuilder().append("ConnectionPool operation in ConnectionEventListener. Mode=Remove Info0=").append(this).append(" Info1=").append(ccn).toString());

          ccn.setPool(null);
          ccn = null;
        }
      }
    }
    else
    {
      DBLogger.log(128L, this + ".close(): failed, pc=" + pc);
    }
  }

  private void getConnection(javax.sql.PooledConnection pc)
  {
    if (pc != null)
    {
      try
      {
        pc.getConnection();

        if ((pc instanceof PooledConnection))
        {
          Connection dbConn = null;
          dbConn = ((PooledConnection)pc).getDBConnection();
          if (dbConn != null)
          {
            dbConn.setClosed(true);
          }
          dbConn = null;
        }
      }
      catch (SQLException se)
      {
        ExceptionLog.putCatchTrace("java.sql.SQLException", se, "com.elbelio.software.ejb.resource.ConnectionEventListener.getConnection", "com/elbelio/software/ejb/resource/ConnectionEventListener.java", 1200);
        DBLogger.log(1L, se);
      }
      finally
      {
        add(pc);
      }
    }
    else
    {
      DBLogger.log(128L, this + ".getConnection(): failed, pc=" + pc);
    }
  }

  /**
   * Passes pc's XAResource, the current transaction and the flag to the transaction manager, then
   * stores or clears the wrapper's transaction. Connections that are not javax.sql.XAConnection
   * are skipped entirely. A SystemException propagates unless
   * TransactionManager.mEnlistCompatibleModeEnabled is set; any other exception is logged and
   * swallowed.
   */
  void setTransactionalResources(javax.sql.PooledConnection pc, int flag, CachedConnection ccn)
    throws SystemException
  {
    if ((pc != null) && ((pc instanceof javax.sql.XAConnection)))
    {
      javax.sql.XAConnection xac = null;
      xac = (javax.sql.XAConnection)pc;
      try
      {
        if (tmgr != null)
        {
          javax.transaction.xa.XAResource res = xac.getXAResource();

          // May be null when there is no transaction or getTransaction filters out its status; it
          // is passed on as is.
          javax.transaction.Transaction tx = getTransaction();

          tmgr.setXAResourceVector(res, tx, ccn, flag);

          // Only the package XAConnection type has its wrapper's transaction updated. Other
          // javax.sql.XAConnection types are enlisted, but lookup never shares them.
          if ((ccn != null) && ((pc instanceof XAConnection)))
          {
            setTransaction(ccn, tx, flag);
          }
          res = null;
          tx = null;
        }
        else
        {
          DBLogger.log(128L, this + ".setTransactionalResources(): " + "get transaction manager failed " + "tmgr=" + tmgr);
        }

      }
      catch (SystemException e1)
      {
        ExceptionLog.putCatchTrace("javax.transaction.SystemException", e1, "com.elbelio.software.ejb.resource.ConnectionEventListener.setTransactionalResources", "com/elbelio/software/ejb/resource/ConnectionEventListener.java", 1241);
        if (!TransactionManager.mEnlistCompatibleModeEnabled)
        {
          throw e1;
        }
      }
      catch (Exception e)
      {
        ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.resource.ConnectionEventListener.setTransactionalResources", "com/elbelio/software/ejb/resource/ConnectionEventListener.java", 1246);
        DBLogger.log(128L, e);
      }
    }
  }

  /**
   * Returns the manager's current transaction only when its status is 0, 1 or 4. Any other status,
   * a SystemException, or a null manager yields null.
   */
  private javax.transaction.Transaction getTransaction()
  {
    javax.transaction.Transaction tx = null;
    try
    {
      if (tmgr != null)
      {
        tx = tmgr.getTransaction();
        if (tx != null)
        {
          int status = tx.getStatus();

          switch (status)
          {
          case 0:
            break;
          
          case 1:
            break;
          
          case 4:
            break;
          
          default:
            tx = null;
          }
        }

      }
      else
      {
        DBLogger.log(128L, this + ".getRemoteTransaction(): " + "get transaction manager failed " + "tmgr=" + tmgr);
      }

    }
    catch (SystemException se)
    {
      ExceptionLog.putCatchTrace("javax.transaction.SystemException", se, "com.elbelio.software.ejb.resource.ConnectionEventListener.getTransaction", "com/elbelio/software/ejb/resource/ConnectionEventListener.java", 1282);
      DBLogger.log(128L, se);
    }

    return tx;
  }

  // Start/resume flags bind the transaction to the connection; end flags release it.
  private void setTransaction(CachedConnection ccn, javax.transaction.Transaction tx, int flag)
  {
    if (ccn != null)
    {
      // Flags 0, 2097152 and 134217728 store tx on the wrapper, while 33554432, 67108864 and
      // 536870912 clear it; any other flag leaves the wrapper unchanged.
      switch (flag)
      {
      case 0:
        ccn.setTransaction(tx);
        tx = null;
        break;
      
      case 2097152:
        ccn.setTransaction(tx);
        tx = null;
        break;
      
      case 134217728:
        ccn.setTransaction(tx);
        tx = null;
        break;
      
      case 33554432:
        ccn.setTransaction(null);
        tx = null;
        break;
      
      case 67108864:
        ccn.setTransaction(null);
        tx = null;
        break;
      
      case 536870912:
        ccn.setTransaction(null);
        tx = null;
      }

    }
  }

  /**
   * Starts a sweeper only when none exists or the last one is no longer alive, and only if both
   * sweeperCycle and connectionTimeout are positive. A live sweeper instead receives the current
   * cycle, even one of 0. Any Throwable, including failure to create the thread, is logged as a
   * warning and swallowed.
   */
  private synchronized void startThread()
  {
    try
    {
      if ((sweeper == null) || (!sweeper.isAlive()))
      {
        if ((getSweeperCycle() <= getDefaultSweeperCycle()) || (getConnectionTimeout() <= getDefaultConnectionTimeout())) {
          return;
        }

        sweeper = new ConnectionSweeper(this, getSweeperCycle() * 1000);
        sweeper.start();

        logger.log(4L, "KDJE13008-I", "Connection sweeper started.", new String[0]);
      } else {
        sweeper.setCycle(getSweeperCycle() * 1000);
      }

    }
    catch (Throwable oom)
    {
      ExceptionLog.putCatchTrace("Throwable", oom, "com.elbelio.software.ejb.resource.ConnectionEventListener.startThread", "com/elbelio/software/ejb/resource/ConnectionEventListener.java", 1336);

      logger.log(2L, "KDJE13009-W", "Failed to start connection sweeper. Detail = {0}", new String[] { oom.toString() });
    }
  }

  /**
   * Restarts the sweeper only if one was started before and has since died. A listener whose
   * sweeper never started is left without one here.
   */
  private synchronized void confirmThread()
  {
    try
    {
      if ((sweeper == null) || (sweeper.isAlive())) {
        return;
      }

      if ((getSweeperCycle() <= getDefaultSweeperCycle()) || (getConnectionTimeout() <= getDefaultConnectionTimeout())) {
        return;
      }

      sweeper = new ConnectionSweeper(this, getSweeperCycle() * 1000);
      sweeper.start();

      logger.log(4L, "KDJE13008-I", "Connection sweeper started.", new String[0]);
    }
    catch (Throwable oom)
    {
      ExceptionLog.putCatchTrace("Throwable", oom, "com.elbelio.software.ejb.resource.ConnectionEventListener.confirmThread", "com/elbelio/software/ejb/resource/ConnectionEventListener.java", 1362);

      logger.log(2L, "KDJE13009-W", "Failed to restart connection sweeper. Detail = {0}", new String[] { oom.toString() });
    }
  }

  /**
   * Terminates every entry, in use or not, but closes only the idle ones now; terminated in-use
   * entries stay in the Vector. It works from a snapshot, so the listener lock is held per entry
   * rather than for the whole pass. Returns false, logging with flag 0, if a Throwable escapes the
   * per-connection handling.
   */
  boolean poolCleanPlan()
  {
    Vector sweeperTmpPool = new Vector();

    CachedConnection tmpc = null;
    javax.sql.PooledConnection pc = null;
    boolean ret = false;
    try
    {
      Object[] snapshot;
      synchronized (this)
      {
        snapshot = pool.toArray();
      }

      for (Object obj : snapshot)
      {
        tmpc = (CachedConnection)obj;
        if (tmpc != null)
        {
          synchronized (this)
          {
            // The listener lock is taken before the entry lock, so the in-use check, lease and
            // terminate cannot interleave with other methods synchronized on this listener.
            synchronized (tmpc)
            {
              if (!tmpc.inUse())
              {
                tmpc.lease();

                pc = tmpc.getPooledConnection();
                if (pc != null)
                {
                  sweeperTmpPool.add(pc);
                }

              }

              // Runs for in-use entries too, unlike sweep, which skips them.
              tmpc.terminate();
              pc = null;
            }
          }
          tmpc = null;
        }
      }

      Iterator iterator = sweeperTmpPool.iterator();
      while (iterator.hasNext())
      {
        try
        {
          pc = (javax.sql.PooledConnection)iterator.next();

          synchronized (pc)
          {
            synchronized (this)
            {
              connectionClosed(new ConnectionEvent(pc));
            }
          }
        }
        catch (NoSuchElementException e)
        {
          ExceptionLog.putCatchTrace("NoSuchElementException", e, "com.elbelio.software.ejb.resource.ConnectionEventListener.poolCleanPlan", "com/elbelio/software/ejb/resource/ConnectionEventListener.java", 1428);

          logger.log(1L, "KDJE13000-E", "Fatal error. {0}", 
            new String[] { new StringBuilder().append(" INFO=Ignore NoSuchElementException. this=").append(toString()).toString() });
        }
        catch (Throwable th)
        {
          ExceptionLog.putCatchTrace("Throwable", th, "com.elbelio.software.ejb.resource.ConnectionEventListener.poolCleanPlan", "com/elbelio/software/ejb/resource/ConnectionEventListener.java", 1433);

          logger.log(1L, "KDJE13000-E", "Fatal error. {0}", 
            new String[] { new StringBuilder().append(" INFO=Unexpected Throwable. Throwable=").append(th.toString()).append(" this=").append(toString()).toString() });
        }

        pc = null;

      }

      // Set even when terminated in-use entries remain, so sweep stays idle until the next add.
      initialized = false;
      ret = true;
    }
    catch (Throwable t)
    {
      ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.resource.ConnectionEventListener.poolCleanPlan", "com/elbelio/software/ejb/resource/ConnectionEventListener.java", 1443);

      logger.log(1L, "KDJE10036-E", 
        new StringBuilder().append("A Pool clearance was not able to be carried out. PoolName = ").append(getPoolName()).append(" flag = ").append(0).toString());
    }

    return ret;
  }

  /**
   * Clears the pool entry by entry. An idle entry is leased, terminated and closed through
   * connectionClosed. An entry still in use is only removed from the Vector and detached, and its
   * PooledConnection is not closed. Entries without a connection are skipped and stay. Returns
   * false, logging with flag 1, if a Throwable ends the pass.
   */
  boolean poolCleanNormal()
  {
    boolean ret = false;
    CachedConnection tmpc = null;
    javax.sql.PooledConnection pc = null;
    try
    {
      Object[] snapshot;
      synchronized (this)
      {
        snapshot = pool.toArray();
      }

      for (Object obj : snapshot)
      {
        tmpc = (CachedConnection)obj;
        if (tmpc != null)
        {
          pc = tmpc.getPooledConnection();

          if (pc != null)
          {
            // The locks are taken in the order connection, listener, entry, matching sweep's
            // connection-then-listener order.
            synchronized (pc)
            {
              synchronized (this)
              {
                synchronized (tmpc)
                {
                  if (!tmpc.inUse())
                  {
                    tmpc.lease();
                    tmpc.terminate();
                    if (pc != null)
                    {
                      // The locks are reentrant, so connectionClosed's own synchronization on this
                      // listener succeeds inside these blocks.
                      connectionClosed(new ConnectionEvent(pc));
                    }

                  }
                  else if (pc != null)
                  {
                    // Removal is by object, so index shifts from earlier removals do not matter
                    // here.
                    pool.remove(tmpc);

                    logger.log(128L, "KDJE10005-I", new StringBuilder().append("ConnectionPool operation in ConnectionEventListener. Mode=Remove Info0=").append(this).append(" Info1=").append(tmpc).toString());

                    tmpc.setPool(null);
                  }

                }

              }

            }

          }

        }

        tmpc = null; pc = null;
      }

      initialized = false;
      ret = true;
    }
    catch (Throwable t)
    {
      ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.resource.ConnectionEventListener.poolCleanNormal", "com/elbelio/software/ejb/resource/ConnectionEventListener.java", 1517);

      logger.log(1L, "KDJE10036-E", 
        new StringBuilder().append("A Pool clearance was not able to be carried out. PoolName = ").append(getPoolName()).append(" flag = ").append(1).toString());
    }

    return ret;
  }

  /**
   * Closes every entry regardless of use. It runs from the end of the Vector so the removals do
   * not shift indices still to be visited. The loop holds the lock on this instance.
   */
  boolean poolCleanEmergency()
  {
    CachedConnection tmpc = null;
    boolean ret = false;
    try
    {
      synchronized (this)
      {
        for (int i = pool.size() - 1; i >= 0; i--)
        {
          tmpc = (CachedConnection)pool.elementAt(i);
          if (tmpc != null)
          {
            close(tmpc.getPooledConnection(), i);
          }
        }
      }
      // Reached only if the loop completes. close logs SQLExceptions from pc.close itself, so only
      // other Throwables reach the catch.
      ret = true;
    }
    catch (Throwable t)
    {
      ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.resource.ConnectionEventListener.poolCleanEmergency", "com/elbelio/software/ejb/resource/ConnectionEventListener.java", 1550);

      logger.log(1L, "KDJE10036-E", 
        new StringBuilder().append("A Pool clearance was not able to be carried out. PoolName = ").append(getPoolName()).append(" flag = ").append(2).toString());
    }

    return ret;
  }

  /**
   * Counterpart of connectionClosed for the package PooledConnection type. The event source is
   * cast to that type, so any other source throws ClassCastException. It closes with closeTimeout
   * instead of close, and when keeping an entry it does not call expire.
   */
  public synchronized void connectionClosedTimeout(ConnectionEvent ce)
  {
    PooledConnection pc = null;
    CachedConnection ccn = null;

    if (ce != null)
    {
      pc = (PooledConnection)ce.getSource();
    }
    else
    {
      DBLogger.log(128L, this + ".connectionClosed(): " + "invalid event specified " + "event=" + ce);
    }

    if (pc != null)
    {
      pc.removeConnectionEventListener(this);

      for (int i = 0; i < size(); i++)
      {
        ccn = lookup(i);

        if (ccn != null)
        {
          PooledConnection cpc = (PooledConnection)ccn.getPooledConnection();

          if ((cpc != null) && (cpc.equals(pc)))
          {
            try
            {
              setTransactionalResources(pc, 67108864, ccn);
            }
            catch (SystemException se)
            {
              ExceptionLog.putCatchTrace("javax.transaction.SystemException", se, "com.elbelio.software.ejb.resource.ConnectionEventListener.connectionClosedTimeout", "com/elbelio/software/ejb/resource/ConnectionEventListener.java", 1586);

              logger.log(1L, "KDJE13000-E", "Fatal error. {0}", 
                new String[] { new StringBuilder().append(" INFO=Ignore SystemException. SystemException=").append(se.toString()).append(" this=").append(toString()).toString() });
            }

            boolean resultOfClosedConnection = true;

            // Same keep-or-close test as in connectionClosed, but kept entries are not expired
            // first.
            if ((ccn.reUse()) && (!poolHigh()))
            {
              resultOfClosedConnection = false;

              logger.log(128L, "KDJE10013-I", "Pool Manager Mode=return to pool Info=" + ccn);

              DBLogger.log(128L, new StringBuilder().append(this).append(".connectionClosed( ").append(pc).append(" ): return to pool ").append(ccn).toString());
            }

            if (resultOfClosedConnection)
            {
              closeTimeout(pc, i);

              logger.log(128L, "KDJE10013-I", "Pool Manager Mode=remove from pool Info=" + ccn);

              DBLogger.log(128L, new StringBuilder().append(this).append(".connectionClosed( ").append(pc).append(" ): remove from pool ").append(ccn).toString());
            }

            return;
          }
        }

        ccn = null;
      }

      try
      {
        setTransactionalResources(pc, 67108864, null);
      }
      catch (SystemException se)
      {
        ExceptionLog.putCatchTrace("javax.transaction.SystemException", se, "com.elbelio.software.ejb.resource.ConnectionEventListener.connectionClosedTimeout", "com/elbelio/software/ejb/resource/ConnectionEventListener.java", 1621);

        logger.log(1L, "KDJE13000-E", "Fatal error. {0}", 
          new String[] { new StringBuilder().append(" INFO=Ignore SystemException. SystemException=").append(se.toString()).append(" this=").append(toString()).toString() });
      }

      closeTimeout(pc, -1);

      DBLogger.log(128L, this + ".connectionClosed( " + pc + " )");
    }
    else
    {
      DBLogger.log(128L, this + ".connectionClosed(): " + "invalid event specified " + "pc=" + pc);
    }
  }

  /**
   * Like close, but it calls closeTimeout on the connection; the index removal and detach in
   * finally follow the same rules.
   */
  private void closeTimeout(PooledConnection pc, int i)
  {
    CachedConnection ccn = null;

    if (pc != null)
    {
      try
      {
        pc.closeTimeout();
      }
      catch (SQLException se)
      {
        ExceptionLog.putCatchTrace("java.sql.SQLException", se, "com.elbelio.software.ejb.resource.ConnectionEventListener.closeTimeout", "com/elbelio/software/ejb/resource/ConnectionEventListener.java", 1650);
        DBLogger.log(1L, se);
      }
      finally
      {
        if ((i != -1) && (pool != null))
        {
          ccn = (CachedConnection)pool.remove(i);

          logger.log(128L, "KDJE10005-I", new StringBuilder().append("ConnectionPool operation in ConnectionEventListener. Mode=Remove Info0=").append(this).append(" Info1=").append(ccn).toString());

          ccn.setPool(null);
          ccn = null;
        }
      }
    }
    else
    {
      DBLogger.log(128L, this + ".close(): failed, pc=" + pc);
    }
  }

  ConnectionPool getOwner() {
    return owner;
  } 
}
