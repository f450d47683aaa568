/*
 * Hands out JDBC connections from caches shared JVM-wide: a static list holds one
 * ConnectionEventListener per pool name, built from data source name and user, so every
 * ConnectionPool object with the same pair shares it. getConnection stores the user, checks the
 * thread's transaction, then takes a PooledConnection from the cache, creating it on first use and
 * starting PoolExpander threads to fill and grow it, or, with pooling off, from the
 * ConnectionPoolDataSource in the resource namespace. The handle is recorded with the caller's
 * bean context and wrapped unless a property disables that. Settings live in the cache, with
 * defaults when none exists; class-synchronized statics report status and remove caches with their
 * MBeans.
 */
package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.jdbc.ConnectionPoolDataSource;
import com.elbelio.software.ejb.jta.TransactionImpl;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.mbean.MBeanFactory;
import com.elbelio.software.ejb.namespace.ResourceNamespace;
import com.elbelio.software.ejb.server.EJBContextImpl;
import com.elbelio.software.ejb.server.EJBThreadLocal;
import com.elbelio.software.ejb.tools.CachedConnectionStatus;
import com.elbelio.software.ejb.tools.EventListenerStatus;
import com.elbelio.software.ejb.tools.PoolStatus;

import java.io.PrintWriter;
import java.io.Serializable;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;
import javax.rmi.PortableRemoteObject;
import javax.transaction.Status;
import javax.transaction.SystemException;

/**
 * Connection pooling class
 */
public class ConnectionPool
    extends DataSource
    implements javax.sql.DataSource, Referenceable, Serializable, Cloneable
{
    /**
     * Logger for the capped diagnostic "trap" entries written by initializePool and fillPool;
     * trapSeverity below is the level both use.
     */
    private static Logger trapLogger = EJBLog.getInstance("EJB");
    /**
     * Read once when the class loads. The property defaults to "true" and is lowercased before the
     * compare, so "TRUE" also enables the check; any other value turns off
     * checkTransactionStatus's rejection of transactions marked rollback-only.
     */
    private static boolean mEnableRollbackMarkCheck = "true".equals(System
            .getProperty(
                    "ejbserver.ConnectionPool.checkRollbackOnlyMark",
                    "true").toLowerCase());

    private static long trapSeverity = 2L;
    /**
     * Counts the trap entries written by initializePool; once it reaches trapLogCounterMax (20) no
     * more are logged, for all instances together, since the field is static.
     */
    static int trapLogCounter = 0;
    /**
     * Counts fillPool's over-maximum reports; it rises by 2 per report against the same cap of 20,
     * so at most 10 such reports are ever written.
     */
    static int trapLogCounter2 = 0;
    private static final int trapLogCounterMax = 20;

    /**
     * The *_DG_MSG fragments only go into diagnostic log lines; the *_EX_MSG ones become the
     * messages of thrown SQLExceptions.
     */
    private static final String MAX_FAIL_DG_MSG = "maximum pool size reached ";
    private static final String GRW_FAIL_DG_MSG = "no growth for pool specified ";
    private static final String CEL_FAIL_DG_MSG = "lookup pool failed ";
    protected static final String LKP_FAIL_DG_MSG = "lookup datasource failed ";
    private static final String INV_DSN_EX_MSG = "Invalid DataSource name ";
    protected static final String CON_FAIL_EX_MSG = "Connection failed ";
    private static final String POL_EXSD_EX_MSG = "Connection pool exhausted ";
    private static final String INT_FAIL_EX_MSG = "Connection pool initialization failed ";

    /**
     * Retry timeouts are in seconds: 0 is the default, 1 the smallest explicit value, and -1 means
     * retry without limit, pausing UNLIMITED_RETRY_TIME seconds between attempts.
     */
    private static final int DEFAULT_RETRY_TIMEOUT = 0;
    private static final int MINIMUM_RETRY_TIMEOUT = 1;
    private static final int UNLIMITED_RETRY_TIMEOUT = -1;
    private static final int UNLIMITED_RETRY_TIME = 30; // (30sec)
    private static final int RATIO_SECONDS_2_MILLI = 1000; // sec -> milli sec

    /**
     * Seconds retryWait pauses before a second pool lookup; setRetryTimeout keeps it at -1, 0 or a
     * positive value. It is held on this object, not in the shared cache.
     */
    private int retryTimeout = DEFAULT_RETRY_TIMEOUT;
    /**
     * All caches of all ConnectionPool instances, found by pool name "dataSourceName_user". The
     * static helpers that read or change it are synchronized on the class, so they exclude each
     * other.
     */
    private static Vector pools = new Vector();
    private static Logger logger = EJBLog
    .getInstance("Error");

    /**
     * Each constructor stores the data source fields through the parent and then calls initialize.
     * Settings other than the retry timeout reach only a cache that already exists for this pool
     * name; with none, they are dropped and later reads return the class defaults.
     */
    public ConnectionPool()
    {
        initialize(ConnectionEventListener.getDefaultMinPoolSize(), ConnectionEventListener.getDefaultMaxPoolSize(),
                   ConnectionEventListener.getDefaultThreshold(), ConnectionEventListener.getDefaultGrowBy(),
                   ConnectionEventListener.getDefaultConnectionTimeout(), ConnectionEventListener.getDefaultSweeperCycle(),
                   DEFAULT_RETRY_TIMEOUT);
    }

    public ConnectionPool(String dataSourceName)
    {
        // A blank description and the parent's default login timeout are used; the pool settings
        // are the ConnectionEventListener defaults.
        super(dataSourceName, "", getDefaultLoginTimeout(), null);
        initialize(ConnectionEventListener.getDefaultMinPoolSize(), ConnectionEventListener.getDefaultMaxPoolSize(),
                   ConnectionEventListener.getDefaultThreshold(), ConnectionEventListener.getDefaultGrowBy(),
                   ConnectionEventListener.getDefaultConnectionTimeout(), ConnectionEventListener.getDefaultSweeperCycle(),
                   DEFAULT_RETRY_TIMEOUT);
    }

    public ConnectionPool(String dataSourceName, String description)
    {
        super(dataSourceName, description, getDefaultLoginTimeout(), null);
        initialize(ConnectionEventListener.getDefaultMinPoolSize(), ConnectionEventListener.getDefaultMaxPoolSize(),
                   ConnectionEventListener.getDefaultThreshold(), ConnectionEventListener.getDefaultGrowBy(),
                   ConnectionEventListener.getDefaultConnectionTimeout(), ConnectionEventListener.getDefaultSweeperCycle(),
                   DEFAULT_RETRY_TIMEOUT);
    }

    public ConnectionPool(String dataSourceName, String description, int loginTimeout)
    {
        super(dataSourceName, description, loginTimeout, null);
        initialize(ConnectionEventListener.getDefaultMinPoolSize(), ConnectionEventListener.getDefaultMaxPoolSize(),
                   ConnectionEventListener.getDefaultThreshold(), ConnectionEventListener.getDefaultGrowBy(),
                   ConnectionEventListener.getDefaultConnectionTimeout(), ConnectionEventListener.getDefaultSweeperCycle(),
                   DEFAULT_RETRY_TIMEOUT);
    }

    /**
     * Explicit settings take the same initialize path, so when no cache matches the pool name only
     * retryTimeout is actually kept.
     */
    public ConnectionPool(String dataSourceName, String description, int loginTimeout,
                          int minPoolSize, int maxPoolSize, int threshold, int growPoolBy,
                          int connectionTimeout, int sweeperCycle, int retryTimeout)
    {
        super(dataSourceName, description, loginTimeout, null);
        initialize(minPoolSize, maxPoolSize, threshold, growPoolBy, connectionTimeout, sweeperCycle, retryTimeout);
    }

    public ConnectionPool(String dataSourceName, String description, int loginTimeout, PrintWriter logWriter,
                          int minPoolSize, int maxPoolSize, int threshold, int growPoolBy,
                          int connectionTimeout, int sweeperCycle, int retryTimeout)
    {
        super(dataSourceName, description, loginTimeout, logWriter);
        initialize(minPoolSize, maxPoolSize, threshold, growPoolBy, connectionTimeout, sweeperCycle, retryTimeout);
    }

    /**
     * Apply the pool settings to the cache of this data source, if it exists.
     */
    private final void initialize(int minPoolSize, int maxPoolSize, int threshold, int growPoolBy,
                                  int connectionTimeout, int sweeperCycle, int retryTimeout)
    {
        // Set first and unconditionally, because the retry timeout is a field of this object and
        // needs no cache.
        setRetryTimeout(retryTimeout);
        // lookup matches by getPoolName(), which depends on the current data source name and user,
        // so the result can differ for the same object once the user changes.
        ConnectionEventListener cache = lookup();
        if (cache != null)
        {
            cache.setMinPoolSize(minPoolSize);
            cache.setMaxPoolSize(maxPoolSize);
            cache.setThreshold(threshold);
            cache.setGrowPoolBy(growPoolBy);
            cache.setConnectionTimeout(connectionTimeout);
            cache.setSweeperCycle(sweeperCycle);
        }
    }

    /**
     * @see java.lang.Object#finalize()
     */
    public void finalize() {
        super.finalize();
    }


    /**
     * Rejects work for a thread whose transaction can no longer commit. With no transaction it
     * returns quietly; a TransactionImpl that timed out, or, if the property allows, one marked
     * rollback-only, causes an SQLException. Other Transaction implementations are only logged,
     * and any unexpected exception is rethrown as an SQLException carrying its text.
     */
    private void checkTransactionStatus() throws java.sql.SQLException{
        try{
            javax.transaction.TransactionManager tm = TransactionManager
                    .getTransactionManager();
            if( tm == null ){// error.
                logger.log(1L,
                          "KDJE10014-E",
                          "Fatal error. Info=Can't get TransactionManager");
                throw new SQLException("Fatal error. Can't get TransactionManager");
            }

            // getTransaction gives the transaction bound to the calling thread, or null when the
            // thread has none.
            javax.transaction.Transaction t = tm.getTransaction();
            if( t != null ){
                if( t instanceof TransactionImpl ){
                    // Timeout is tested first, so a transaction both timed out and marked for
                    // rollback fails with the timeout message.
                    if(((TransactionImpl)t).getTimeouted() == true ){
                        throw new SQLException("Transaction Timeout occurred.");
                    }
                    else if(mEnableRollbackMarkCheck){
                    	if( t.getStatus() == Status.STATUS_MARKED_ROLLBACK ){
                    		throw new SQLException("Transaction is marked rollback.");
                    	}
                    }
                }
                else{
                    logger.log(1L,
                               "KDJE10014-E",
                               "Fatal error. Info=Unknown Transaction implementation. "
                                                             + "Can't check Transaction timeout.");
                }
            }
        }catch(SQLException e){
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                "com.elbelio.software.ejb.resource.ConnectionPool.checkTransactionStatus", "com/elbelio/software/ejb/resource/ConnectionPool.java", 315);
            throw e;
        }catch(Exception e){
            ExceptionLog.putCatchTrace("java.lang.Exception", e,
                "com.elbelio.software.ejb.resource.ConnectionPool.checkTransactionStatus", "com/elbelio/software/ejb/resource/ConnectionPool.java", 318);
            throw new SQLException(e.toString());
        }
    }

    /**
     * Attempts to establish a connection with the data source that this DataSource object represents.
     */
    public final synchronized java.sql.Connection getConnection(String user, String password)
        throws SQLException
    {
    	// User and password are stored on this shared object before the pool is chosen, because
    	// getPoolName() depends on the user. The pool therefore differs per user, and the lock
    	// keeps another caller's user from replacing them until this call is done.
    	setUser(user);
        setPassword(password);

        // con is set only after a handle was obtained, so when acquisition itself fails the
        // finally block below has nothing to close.
        java.sql.Connection con = null;
        // Stays false until checkConnection returns; if anything after obtaining the handle throws
        // first, the finally block closes the handle. The base checkConnection returns true, so on
        // success the handle is kept open for the caller.
        boolean damagedCon = false;

        try
        {
        	// First check: refuse before touching the pool when the thread's transaction has timed
        	// out or is marked rollback-only.
        	checkTransactionStatus();

            // The pool work runs as a privileged action, so it uses this code's own permissions
            // rather than the caller's; SQLExceptions thrown inside arrive wrapped in
            // PrivilegedActionException and are unwrapped in the catch below.
            con = (java.sql.Connection)AccessController.doPrivileged(
                      new PrivilegedExceptionAction()
                          {
                              public Object run()
                                  throws SQLException
                              {
                                  // Reenters this object's lock, which getConnection already
                                  // holds; it may block in retryWait when the pool has no free
                                  // connection.
                                  javax.sql.PooledConnection pCon = getPooledConnection();
                                  java.sql.Connection con = null;
                                  try
                                  {
                                      // Opens the logical handle on the physical pooled
                                      // connection.
                                      con = pCon.getConnection();
                                  }
                                  catch (SQLException e)
                                  {
                                      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                                             "com.elbelio.software.ejb.resource.ConnectionPool.getConnection", "com/elbelio/software/ejb/resource/ConnectionPool.java", 348);
                                      // When opening the handle fails, a pooled connection of this
                                      // server gets connectionClosed() before the error is
                                      // rethrown; a failure there is only traced. Other
                                      // PooledConnection types are just logged.
                                      if (pCon instanceof PooledConnection)
                                      {
                                          try
                                          {
                                              ((PooledConnection)pCon).connectionClosed();
                                          }
                                          catch (SQLException ee)
                                          {
                                              ExceptionLog.putCatchTrace("java.sql.SQLException", ee,
                                                     "com.elbelio.software.ejb.resource.ConnectionPool.getConnection", "com/elbelio/software/ejb/resource/ConnectionPool.java", 354);
                                          }
                                      }
                                      else
                                      {
                                    	  logger.log(1L,
                                                     "KDJE13000-E",
                                                     "Fatal Error. {0}",
                                                     new String[] { "Info" + "=Unknown PooledConnection. "
                                                                             + pCon } );
                                      }
                                      throw e;
                                  } // end of catch
                                  return con;
                              } // end of run()
                          }); // end of PrivilegedExceptionAction()
            if (con == null)
            {
            	// A null handle without an exception is treated as a plain connection failure.
            	throw new SQLException(CON_FAIL_EX_MSG);
            }
            // Marks this server's own handle (PooledConnection.getConnection reopened a pooled
            // one, which fillPool stores as closed).
            if (con instanceof Connection)
            {
                // Copies the cache's pooling flag onto this server's handle; with no cache
                // isPooled() gives false.
                if (isPooled())
                {
                    ((Connection)con).setPooled(true);
                }
                else
                {
                    ((Connection)con).setPooled(false);
                }
            }
            damagedCon = checkConnection(con);
        } // end of try
        catch (PrivilegedActionException e)
        {
            ExceptionLog.putCatchTrace("java.security.PrivilegedActionException", e,
                   "com.elbelio.software.ejb.resource.ConnectionPool.getConnection", "com/elbelio/software/ejb/resource/ConnectionPool.java", 383);
            // A cause that is not an SQLException is logged and replaced by the generic
            // "Connection failed" message; an SQLException cause is rethrown unchanged.
            if (e == null || !(e.getException() instanceof SQLException))
            {
                DBLogger.log(1L, e);
                throw new SQLException(CON_FAIL_EX_MSG);
            }
            SQLException sqle = (SQLException)e.getException();
            DBLogger.log(1L, sqle);
            throw sqle;
        }
        catch (SQLException e)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                   "com.elbelio.software.ejb.resource.ConnectionPool.getConnection", "com/elbelio/software/ejb/resource/ConnectionPool.java", 394);
            DBLogger.log(1L, e);
            throw e;
        }
        finally
        {
            try
            {
                if (con != null)
                {
                    if (!damagedCon)
                    {
                        con.close();
                    }
                }
            }
            catch (SQLException e)
            {
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                       "com.elbelio.software.ejb.resource.ConnectionPool.getConnection", "com/elbelio/software/ejb/resource/ConnectionPool.java", 406);
                DBLogger.log(1L, e);
            }
        }

        // Only the user name is logged; the password is shown as asterisks.
        if (user != null && user.length() != 0)
        {
            DBLogger.log(128L, this + ".getConnection( " + user
                         + ", ****** ) = " + con);
        }
        else
        {
            DBLogger.log(128L, this + ".getConnection() = " + con);
        }


        // When the calling thread carries a bean context, the unwrapped handle is recorded on it
        // through addBeanOpenedConnection; threads without one skip this.
        EJBContextImpl _context = (EJBContextImpl)EJBThreadLocal.getThreadState().get("context");
        if( null != _context )
        {
            _context.addBeanOpenedConnection(con);
        }

        // Second check, after a possibly long wait in the pool: the transaction may have timed out
        // or been marked for rollback meanwhile. The handle is then closed and the transaction
        // error rethrown; a failure while closing is ignored so that error stays the one reported.
        try{
	        // call before return connection.
	        checkTransactionStatus();

        }catch(SQLException e){
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                "com.elbelio.software.ejb.resource.ConnectionPool.getConnection", "com/elbelio/software/ejb/resource/ConnectionPool.java", 431);
        	try {
        		if( con != null){ con.close(); }
        	}catch(SQLException sqle) {}
        	throw e;
        }

        // wrap the underlying connection unless wrapping is disabled.
        if(!connectionwrapperDisabled) {
        	// Wrapping comes last, after the bean context recorded the inner handle, so the caller
        	// receives a ConnectionImpl while the context holds the connection it wraps.
        	con = new ConnectionImpl(con);
        }

        logger.log(4L,
                "KDJE10010-I",
                "ConnectionPool getConnection() return. " + "Info" + "="
                        + this + " User=" + user  + " Return=" + con);

        return con;
    }

    /**
     * Retrieves the Reference of this DataSource.
     */
    public final Reference getReference()
    {
        // Names PoolObjectFactory as the factory that rebuilds this pool from the reference; no
        // factory location is given.
        Reference ref = new Reference(getClass().getName(), PoolObjectFactory.class.getName(), null);
        setReferenceAddrs(ref);
        return ref;
    }

    /**
     * Sets the Reference of DataSource
     */
    protected final void setReferenceAddrs(Reference ref)
    {
        // Each setting is stored as a string address for the factory to read back; a null
        // reference is ignored.
        if (ref != null)
        {
            ref.add(new StringRefAddr(ObjectFactory.getDataSourceName(), getDataSourceName()));
            ref.add(new StringRefAddr(ObjectFactory.getDescription(), getDescription()));
            try
            {
                // If the login timeout cannot be read, the default is stored instead, so this
                // address is never left out.
                ref.add(new StringRefAddr(ObjectFactory.getLoginTimeout(), String.valueOf(getLoginTimeout())));
            }
            catch (SQLException e)
            {
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                       "com.elbelio.software.ejb.resource.ConnectionPool.setReferenceAddrs", "com/elbelio/software/ejb/resource/ConnectionPool.java", 475);
                ref.add(new StringRefAddr(ObjectFactory.getLoginTimeout(), String.valueOf(getDefaultLoginTimeout())));
            }
            // retryTimeout comes from this object; the six pool settings come from the cache, or
            // from the class defaults when no cache exists for this pool name.
            ref.add(new StringRefAddr(ObjectFactory.getRetryTimeout(), String.valueOf(getRetryTimeout())));

            ConnectionEventListener cache = lookup();
            if (cache != null)
            {
                ref.add(new StringRefAddr(ObjectFactory.getThreshold(), String.valueOf(cache.getThreshold())));
                ref.add(new StringRefAddr(ObjectFactory.getGrowPoolBy(), String.valueOf(cache.getGrowPoolBy())));
                ref.add(new StringRefAddr(ObjectFactory.getMinPoolSize(), String.valueOf(cache.getMinPoolSize())));
                ref.add(new StringRefAddr(ObjectFactory.getMaxPoolSize(), String.valueOf(cache.getMaxPoolSize())));
                ref.add(new StringRefAddr(ObjectFactory.getConnectionTimeout(), String.valueOf(cache.getConnectionTimeout())));
                ref.add(new StringRefAddr(ObjectFactory.getSweeperCycle(), String.valueOf(cache.getSweeperCycle())));
            }
            else
            {
                ref.add(new StringRefAddr(ObjectFactory.getThreshold(), String.valueOf(ConnectionEventListener.getDefaultThreshold())));
                ref.add(new StringRefAddr(ObjectFactory.getGrowPoolBy(), String.valueOf(ConnectionEventListener.getDefaultGrowBy())));
                ref.add(new StringRefAddr(ObjectFactory.getMinPoolSize(), String.valueOf(ConnectionEventListener.getDefaultMinPoolSize())));
                ref.add(new StringRefAddr(ObjectFactory.getMaxPoolSize(), String.valueOf(ConnectionEventListener.getDefaultMaxPoolSize())));
                ref.add(new StringRefAddr(ObjectFactory.getConnectionTimeout(), String.valueOf(ConnectionEventListener.getDefaultConnectionTimeout())));
                ref.add(new StringRefAddr(ObjectFactory.getSweeperCycle(), String.valueOf(ConnectionEventListener.getDefaultSweeperCycle())));
            }
        }
    }

    /**
     * Set the data source name and find the cache on this data source
     * @param name DataSource name
     */
    public final void setDataSourceName(String name)
    {
        // The old name and its cache are read before the name changes, because lookup() keys on
        // the current name and afterwards would find the new pool instead.
        String oldName = getDataSourceName();
        ConnectionEventListener oldCache = lookup();
        super.setDataSourceName(name);

        // Only a real rename to a non-empty name rebuilds the pool; the same name, a null or empty
        // new name, or a null old name changes just the stored name.
        if (oldName != null && name != null && name.length() != 0 && !oldName.equals(name))
        {
            // An empty old name never had a cache; otherwise the old cache loses its MBean and
            // connections and leaves the shared list. remove ignores a null cache.
            if (oldName.length() != 0)
            {
                remove(oldCache);
            }
            try
            {
                // Creates and starts the cache for the new name now. Failure, such as an empty
                // pool name because the user is null or a cache of that name already existing, is
                // only logged.
                initializePool();
            }
            catch (SQLException e)
            {
                DBLogger.log(128L, e);
            }
        }
    }


    /**
     * Get pool status.
     *
     * @return true if user has set the pooling flag.
     */
    public final boolean isPooled()
    {
        // Reports false when no cache exists for the current data source name and user.
        ConnectionEventListener cache = lookup();
        if (cache != null)
        {
            return cache.isPooled();
        }
        return false;
    }

    /**
     * Retrieves the minimum pool size for this data source
     */
    public final int getMinPoolSize()
    {
        // Each getter reads the cache for the current data source name and user, and falls back to
        // the class default when there is none.
        ConnectionEventListener cache = lookup();
        if (cache != null)
        {
            return cache.getMinPoolSize();
        }
        return ConnectionEventListener.getDefaultMinPoolSize();
    }

    /**
     * Set the minimum pool size value for this data source
     * @param minPoolSize minimum pool size
     */
    public final void setMinPoolSize(int minPoolSize)
    {
        // Each setter changes only an existing cache; without one the value is logged and
        // discarded, not remembered for a cache created later.
        ConnectionEventListener cache = lookup();
        if (cache != null)
        {
            cache.setMinPoolSize(minPoolSize);
        }
        else
        {
            DBLogger.log(128L, this + ".setMinPoolSize(): " + CEL_FAIL_DG_MSG + "cache=" + cache);
        }
    }

    /**
     * Retrieves the maximum pool size for this data source
     */
    public final int getMaxPoolSize()
    {
        ConnectionEventListener cache = lookup();
        if (cache != null)
        {
            return cache.getMaxPoolSize();
        }
        return ConnectionEventListener.getDefaultMaxPoolSize();
    }

    /**
     * Set the maximum pool size value to this data source
     * @param maxPoolSize maximum pool size
     */
    public final void setMaxPoolSize(int maxPoolSize)
    {
        ConnectionEventListener cache = lookup();
        if (cache != null)
        {
            // The cache is shared by every ConnectionPool object with the same data source name
            // and user, so a change here is seen by all of them.
            cache.setMaxPoolSize(maxPoolSize);
        }
        else
        {
            DBLogger.log(128L, this + ".setMaxPoolSize(): " + CEL_FAIL_DG_MSG + "cache=" + cache);
        }
    }

    /**
     * Retrieves the threshold for this data source
     */
    public final int getThreshold()
    {
        ConnectionEventListener cache = lookup();
        if (cache != null)
        {
            return cache.getThreshold();
        }
        return ConnectionEventListener.getDefaultThreshold();
    }

    /**
     * Set the threshold to this data source
     * @param threshold pool threshold value
     */
    public final void setThreshold(int threshold)
    {
        ConnectionEventListener cache = lookup();
        if (cache != null)
        {
            cache.setThreshold(threshold);
        }
        else
        {
            DBLogger.log(128L, this + ".setThreshold(): " + CEL_FAIL_DG_MSG + "cache=" + cache);
        }
    }

    /**
     * Retrieves the pool growth rate for this data source
     */
    public final int getGrowPoolBy()
    {
        ConnectionEventListener cache = lookup();
        if (cache != null)
        {
            return cache.getGrowPoolBy();
        }
        return ConnectionEventListener.getDefaultGrowBy();
    }

    /**
     * Set the pool growth rate for this data source
     * @param growPoolBy growth rate value
     */
    public final void setGrowPoolBy(int growPoolBy)
    {
        ConnectionEventListener cache = lookup();
        if (cache != null)
        {
            cache.setGrowPoolBy(growPoolBy);
        }
        else
        {
            DBLogger.log(128L, this + ".setGrowPoolBy(): " + CEL_FAIL_DG_MSG + "cache=" + cache);
        }
    }

    /**
     * Retrieves the connection timeout for this data source
     */
    public final int getConnectionTimeout()
    {
        ConnectionEventListener cache = lookup();
        if (cache != null)
        {
            return cache.getConnectionTimeout();
        }
        return ConnectionEventListener.getDefaultConnectionTimeout();
    }

    /**
     * Set the connection timeout for this data source
     * @param connectionTimeout connection timeout value
     */
    public final void setConnectionTimeout(int connectionTimeout)
    {
        ConnectionEventListener cache = lookup();
        if (cache != null)
        {
            cache.setConnectionTimeout(connectionTimeout);
        }
        else
        {
            DBLogger.log(128L, this + ".setConnectionTimeout(): " + CEL_FAIL_DG_MSG + "cache=" + cache);
        }
    }

    /**
     * Retrieves the sweeper cycle for this data source
     */
    public final int getSweeperCycle()
    {
        ConnectionEventListener cache = lookup();
        if (cache != null)
        {
            return cache.getSweeperCycle();
        }
        return ConnectionEventListener.getDefaultSweeperCycle();
    }

    /**
     * Set the sweeper cycle for this data source
     * @param sweeperCycle sweeper cycle value
     */
    public final void setSweeperCycle(int sweeperCycle)
    {
        ConnectionEventListener cache = lookup();
        if (cache != null)
        {
            cache.setSweeperCycle(sweeperCycle);
        }
        else
        {
            DBLogger.log(128L, this + ".setSweeperCycle(): " + CEL_FAIL_DG_MSG + "cache=" + cache);
        }
    }

    /**
     * Retrieves the retry timeout for this data source
     */
    public final int getRetryTimeout()
    {
        return retryTimeout;
    }

    /**
     * Set the retry timeout for this data source
     * @param retryTimeout retry timeout value
     */
    public final void setRetryTimeout(int retryTimeout)
    {
        // Normalises the value: -1 stays unlimited, anything else below 1 becomes the default 0,
        // and 1 or more is kept. For example -5 and 0 both give 0, -1 gives -1, and 3 gives 3.
        if (retryTimeout < MINIMUM_RETRY_TIMEOUT)
        {
            if (retryTimeout == UNLIMITED_RETRY_TIMEOUT)
            {
                this.retryTimeout = retryTimeout;
            }
            else
            {
                this.retryTimeout = DEFAULT_RETRY_TIMEOUT;
            }
        }
        else
        {
            this.retryTimeout = retryTimeout;
        }
    }

    /**
     * Returns an array of values that represent the current status of every ConnectionEventListener monitored by this ConnectionPool
     */

    public static synchronized PoolStatus getPoolStatus()
    {
        // Holds the class lock, the same one add, remove and the other list helpers take, so no
        // cache enters or leaves the list while the snapshot is built; size is read once and each
        // index filled in order.
        int size = size();
        PoolStatus ps = new PoolStatus(size);
        try
        {
            ConnectionEventListener cache;
            for (int i = 0; i < size; i++)
            {
                cache = lookup(i);
                if (cache != null)
                {
                    // Each entry is sized by the cache's current size, which checkEventListener
                    // then uses as its loop bound.
                    ps.els[i] = new EventListenerStatus(cache.size());
                    checkEventListener(ps.els[i], cache);
                }
            }
        }
        catch (Exception e)
        {
        	ExceptionLog.putCatchTrace("Exception", e,
        		"com.elbelio.software.ejb.resource.ConnectionPool.getPoolStatus",
        		"com/elbelio/software/ejb/resource/ConnectionPool.java", 814);
            DBLogger.log(128L, "getPoolStatus(): Exception occurred. Not afraid: " + e);
        }
        return ps;
    }

    /**
     * checkEventListener()
     */
    public static void checkEventListener(EventListenerStatus els, ConnectionEventListener cache)
    {
        // Copies the cache's name, usage count, initialization flag and the six pool settings into
        // the status.
        els.name = cache.getPoolName();
        els.used = cache.used();
        els.initialized = cache.isPoolInitialized();
        els.maxPoolSize = cache.getMaxPoolSize();
        els.minPoolSize = cache.getMinPoolSize();
        els.threshold = cache.getThreshold();
        els.growPoolBy = cache.getGrowPoolBy();
        els.connectionTimeout = cache.getConnectionTimeout();
        els.sweeperCycle = cache.getSweeperCycle();

        CachedConnection cc;
        // Loops up to els.size, the count this EventListenerStatus was built with; a null slot
        // leaves its entry unset.
        for (int i = 0; i < els.size; i++)
        {
        	cc = cache.lookup(i);
        	if (cc != null)
        	{
        		els.ccs[i] = new CachedConnectionStatus();
        		els.ccs[i].leaseTime = cc.getLeaseTime();
        		els.ccs[i].inUse = cc.inUse();
        		els.ccs[i].reUse = cc.reUse();
        		try
        		{
        			javax.transaction.Transaction txn = cc.getTransaction();
        			if (txn == null)
        			{
        				// -1 stands for a cached connection with no associated transaction;
        				// otherwise the transaction's own status code is stored.
        				els.ccs[i].transactionStatus = -1;
        			} // This should mean there is no transaction
        			else
        			{
        				els.ccs[i].transactionStatus = txn.getStatus();
        			}
        		}
        		catch (Exception e)
        		{
        			e.printStackTrace();
        		}
        		els.ccs[i].toString = cc.toString();
        	}
        }

    }

    /**
     * The ConnectionPool will be refreshed if the setting was changed
     */
    public void settingChanged()
    {
        // Drops the connections held by this pool's cache through removeAll; the cache object
        // itself stays in the shared list.
        ConnectionEventListener cache = lookup();
        if (cache != null)
        {
            cache.removeAll();
        }
    }

    /**
     * This method removes all ConnectionPools that have the same name.
     * But it is not check executing the commands.
     * If you want to use this method, please close all service a using ConnectionPool.
     */

    public static synchronized void removeByName(String dataSourceName){

    	// Walks the shared list by index, because matching entries are deleted during the walk.
    	ConnectionEventListener oCache = null;
    	int i = 0;
    	while(i<size()){

    		oCache = lookup(i);
    		// Pool names made by getPoolName contain '_', so the first cut below has a position to
    		// cut at.
    		String sTmpName = oCache.getPoolName();
    		// Removes the text after the last '_' and then does the same again, and compares what
    		// remains with dataSourceName. For example, "a_b_c" becomes "a_b" and then "a". A data
    		// source name with no '_' has no second part to remove, so its pool is not compared.
    		String sTmpDataSource = sTmpName.substring(0, sTmpName.lastIndexOf('_'));
    		int iKind = sTmpDataSource.lastIndexOf('_');

    		if(iKind >= 0 && sTmpDataSource.substring(0, iKind).equals(dataSourceName)){

    			// Each matching cache loses its MBean, then its connections, then its place in the
    			// list.
    			removeMBean( oCache.getPoolName() );

    			oCache.removeAll();
    			pools.removeElementAt(i);
    			// the next element has moved into index i
    			continue;
    		}
    		i++;
    	}
    }

    /** The retry timeout */
    static final int getDefaultRetryTimeout() { return (DEFAULT_RETRY_TIMEOUT); }

    /** The unlimited retry timeout */
    static final int getUnlimitedRetryTimeout() { return (UNLIMITED_RETRY_TIMEOUT); }

    /** The pools */
    static final synchronized Vector getPools() { return (pools); }

    /** Elements */
    static final synchronized Enumeration elements()
    {
        if (pools == null) { return (null); }
        return (pools.elements());
    }

    /** size */
    static final synchronized int size()
    {
        if (pools == null) { return (0); }
        return (pools.size());
    }

    /**
    * lookup cache for this combination datasource & user
    *
    * @return ConnectionEventListener cache
    */
    final synchronized ConnectionEventListener lookup()
    {
        // Linear search of the shared list for this object's current pool name; the first match
        // wins and null means no cache.
        String name = getPoolName();
        for (int i = 0; i < size(); i++)
        {
            ConnectionEventListener cache = lookup(i);
            if (name != null && cache != null && name.equals(cache.getPoolName()))
            {
                return (cache);
            }
            cache = null;
        }
        return (null);
    }

    /**
     * lookup cache with index
     */
    static final synchronized ConnectionEventListener lookup(int i)
    {
        // Callers must pass an index below size(); only an empty list yields null.
        if (size() > 0) { return ((ConnectionEventListener)pools.elementAt(i)); }
        return (null);
    }

    /**
     * add this cache
     */
    static final synchronized void add(ConnectionEventListener cache)
    {
        // A null cache is ignored; duplicates are not checked here, which initializePool does
        // before calling.
        if (cache != null && pools != null) { pools.addElement(cache); }
    }

    /**
     * remove the cache on this data source
     */
    static final synchronized void remove(ConnectionEventListener cache)
    {
        // Matches by equals and removes only the first matching entry, after its MBean and its
        // connections are removed.
        if (cache != null)
        {
            ConnectionEventListener cel = null;
            for (int i = 0; i < size(); i++)
            {
                cel = lookup(i);
                if (cel != null && cel.equals(cache))
                {
                	removeMBean( cache.getPoolName() );
                    cache.removeAll();
                    pools.removeElementAt(i);
                    break;
                }
                cel = null;
            }
        }
    }

    /**
     * remove all
     */
    public static final synchronized void removeAll()
    {
        ConnectionEventListener cache = null;
        // Always takes index 0: removing it shifts the rest down, so the loop ends when the list
        // is empty.
        while (size() != 0)
        {
            cache = lookup(0);
            if (cache != null)
            {
                removeMBean( cache.getPoolName() );
                cache.removeAll();
                pools.removeElementAt(0);
            }
            cache = null;
        }
    }


    /**
     * Boolean.getBoolean gives true only when the system property equals "true", ignoring case; it
     * is read once when the class loads.
     */
    private static final boolean connectionwrapperDisabled = Boolean
            .getBoolean("ejbserver.connectionpool.connectionwrapper.disabled");

    /**
     * expand pool
     *
     */
    final void expandPool(ConnectionEventListener cel)
    {
        if (cel == null)
        {
            DBLogger.log(128L, this + ".expandPool(): failed, " + "cache=" + cel);
            return;
        }

        // Locking the cache serializes expansion per cache, so two callers expanding the same
        // cache never add connections at once, while different caches can grow in parallel.
        synchronized(cel) // Add synchronization to the ConnectionEventListener while pool is expanding
        {

        if (!cel.isPooled())
        {
            DBLogger.log(128L, this + ".expandPool(): failed, " + "cache=" + cel);
            return;
        }

        int noGrowBy = ConnectionEventListener.getNoGrowBy();

        int size = 0;
        // Before the cache reports itself initialized, the request is minPoolSize; after that it
        // is growPoolBy. With minPoolSize 5 and growPoolBy 2, the request is 5 before and 2 after.
        if (cel.isPoolInitialized())
        {
            size = cel.getGrowPoolBy();
        }
        else
        {
            size = cel.getMinPoolSize();
        }
        // A request at or below the no-growth marker stops here, so a pool configured not to grow
        // keeps the connections it has.
        if (size <= noGrowBy)
        {
            DBLogger.log(2L, this + ".expandPool(): failed, " + GRW_FAIL_DG_MSG);
            return;
        }

        // The full request is filled when it fits. Otherwise, if it exceeds the default growth
        // rate and poolHasRoom() still reports room, only the default rate is added: a request of
        // 10 that does not fit, with a default rate of 3 and room left, adds 3. Else nothing is
        // added and the maximum is logged.
        if (cel.poolHasRoom(size))
        {
            fillPool(cel, size);
        }
        else if (size > ConnectionEventListener.getDefaultGrowthRate() && cel.poolHasRoom())
        {
            fillPool(cel, ConnectionEventListener.getDefaultGrowthRate());
        }
        else
        {
            DBLogger.log(2L, this + ".expandPool(): failed, " + MAX_FAIL_DG_MSG);
        }
        }
    }

    /**
     * convert DataSource to ConnectionPoolDataSource. Allocate the physical connect using ConnnectionPoolDataSource.
     * This enables pooling with the XA specification to be realized.
     */
    protected javax.sql.PooledConnection createConnection()
        throws SQLException
    {
        ConnectionPoolDataSource cpds = null;
        try
        {
            // The physical connection comes from the ConnectionPoolDataSource registered in the
            // resource namespace under this data source name; each call repeats the lookup.
            cpds = (ConnectionPoolDataSource)PortableRemoteObject.narrow(
                          ResourceNamespace.getResource(getDataSourceName()),
                                   ConnectionPoolDataSource.class);
        }
        catch (NamingException e)
        {
            ExceptionLog.putCatchTrace("NamingException", e,
                   "com.elbelio.software.ejb.resource.ConnectionPool.createConnection", "com/elbelio/software/ejb/resource/ConnectionPool.java", 1213);
            DBLogger.log(128L, this + ".createConnection(): " + LKP_FAIL_DG_MSG + (e == null ? "" : e.toString()));
            cpds = null;
        }

        try
        {
            if (cpds == null)
            {
                throw new SQLException(CON_FAIL_EX_MSG);
            }
            javax.sql.PooledConnection pcon = null;
            String user = getUser();
            String pwd = getPWD();
            // A non-empty user selects the credentialed getPooledConnection with the stored
            // password; a null or empty user uses the data source's own login.
            if (user != null && user.length() != 0)
            {
                pcon = cpds.getPooledConnection(user, pwd);
                DBLogger.log(128L, this + ".createConnection( " + cpds + ", " + user + ", ****** ) = " + pcon);
            }
            else
            {
                pcon = cpds.getPooledConnection();
                DBLogger.log(128L, this + ".createConnection( " + cpds + " ) = " + pcon);
            }
            return (pcon);
        }
        catch (SQLException e)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                   "com.elbelio.software.ejb.resource.ConnectionPool.createConnection", "com/elbelio/software/ejb/resource/ConnectionPool.java", 1233);
            DBLogger.log(128L, e);
            throw e;
        }
    }

    /**
     * Turn auto-commit back on before the connection is handed out.
     */
    protected boolean checkConnection(java.sql.Connection con)
    throws SQLException
    {
        // Runs on each handle before it is handed out, so a handle left in manual-commit mode
        // starts again in auto-commit. The true result keeps getConnection's finally block from
        // closing the handle.
        if (!con.getAutoCommit())
        {
            con.setAutoCommit(true);
        }
        return (true);
    }
    /**
     * Get PooledConnection
     */
    private final synchronized javax.sql.PooledConnection getPooledConnection()
        throws SQLException
    {
        javax.sql.PooledConnection pCon;
        ConnectionEventListener cache = null;
        // On first use for this pool name getPool also creates the cache and starts its initial
        // fill.
        cache = getPool(); // initialize also ConnectionEventListener
        // Without a cache, or with pooling off, each request gets a fresh physical connection from
        // the factory.
        if (cache == null || !cache.isPooled())
        {
            pCon = getConnectionFromFactory();
            if (pCon == null)
            {
                throw new SQLException(CON_FAIL_EX_MSG);
            }
            // An XA connection is still given the cache as its event listener and passed to
            // setTransactionalResources with a fixed flag value; a SystemException there becomes
            // an SQLException.
            if (cache != null && pCon instanceof javax.sql.XAConnection)
            {
                pCon.addConnectionEventListener(cache);
                try
                {
                    cache.setTransactionalResources(pCon, 2097152, null);
                }
                catch (SystemException e)
                {
                    ExceptionLog.putCatchTrace("javax.transaction.SystemException", e,
                          "com.elbelio.software.ejb.resource.ConnectionPool.getPooledConnection", "com/elbelio/software/ejb/resource/ConnectionPool.java", 1300);
                    throw new SQLException(e.getMessage());
                }
            }
        }
        else
        {
            pCon = getConnectionFromPool(cache);
            if (pCon == null)
            {
                // An empty pool is retried after retryWait. With -1 the loop waits 30 seconds
                // between attempts until one succeeds; otherwise exactly one more attempt follows
                // a wait of the timeout (1 second when it is 0), and a second miss throws
                // "Connection pool exhausted".
                int rt = getRetryTimeout();
                if (rt == UNLIMITED_RETRY_TIMEOUT) {
                    do
                    {
                        if (rt != UNLIMITED_RETRY_TIMEOUT)
                        {
                            break;
                        }
                        retryWait();
                        pCon = getConnectionFromPool(cache);
                    }
                    while (pCon == null);
                }
                else
                {
                    retryWait();
                    pCon = getConnectionFromPool(cache);
                    if (pCon == null)
                    {
                        throw new SQLException(POL_EXSD_EX_MSG);
                    }
                }
            }
            // The cache is registered as listener on the connection being handed out, so it
            // receives that connection's close and error events.
            pCon.addConnectionEventListener(cache); // Actually attaching the listener
        }
        return (pCon);
    }

    /**
     * get ConnectionEventListener
     *
     * If the ConnectionEventListener has not been defined, it will be created.
     *
     * @return the cache
     */
    private final ConnectionEventListener getPool()
        throws SQLException
    {
        ConnectionEventListener cache = lookup();
        if (cache == null)
        {
            // First request for this data source and user: the cache is created and its fill
            // thread started, then looked up again; if it is still missing an initialization
            // SQLException is thrown.
            initializePool();
            cache = lookup();
            if (cache == null)
            {
                throw new SQLException(INT_FAIL_EX_MSG);
            }
        }
        else
        {
            // For an existing cache this starts a fill thread only while the cache is still
            // uninitialized; otherwise nothing starts.
            startThread(cache, false);
        }
        return (cache);
    }

    /**
     * get PooledConnection from pool, if pool is low, then start thread to
     * grow the pool
     *
     * @return the PooledConnection
     */
    private final javax.sql.PooledConnection getConnectionFromPool(ConnectionEventListener cache)
        throws SQLException
    {
        DBLogger.log(128L, this + ".getConnectionFromPool( " + cache + " )");

        javax.sql.PooledConnection pcon = null;
        if (cache != null && cache.isPooled())
        {
            try
            {
                // cache.lookup() may give null when no pooled connection is free;
                // getPooledConnection then retries.
                pcon = cache.lookup();
            }
            catch (SystemException e)
            {
                ExceptionLog.putCatchTrace("javax.transaction.SystemException", e,
                       "com.elbelio.software.ejb.resource.ConnectionPool.getConnectionFromPool", "com/elbelio/software/ejb/resource/ConnectionPool.java", 1353);
                throw new SQLException(e.getMessage());
            }
            // A low pool starts a growth thread in the background; the connection just taken is
            // returned without waiting for it.
            if (cache.poolLow())
            {
                startThread(cache, true);
            }
            return (pcon);
        }
        // Reached when the cache is null or pooling is off.
        throw new SQLException(CON_FAIL_EX_MSG);
    }

    /**
     * get PooledConnection from factory
     *
     * @return the PooledConnection
     */
    private final javax.sql.PooledConnection getConnectionFromFactory()
        throws SQLException
    {
        DBLogger.log(128L, this + ".getConnectionFromFactory()");

        return (createConnection());
    }

    /**
     * Initialize the combination of DataSourceName and UserName
     * and create the cache.
     */
    private final synchronized void initializePool() throws SQLException
    {
        String name = getPoolName();
        // A cache is created only for a non-empty pool name not yet in the shared list; an empty
        // name or a duplicate throws "Invalid DataSource name".
        if (name != null && name.length() != 0 && !containesElementInPool(name))
        {
            // A named user's cache is linked to the shared anonymous cache of the same data
            // source, when that exists.
            // The cache's owner, which creates its connections, is a copy of this pool, so its
            // user stays the cache's own when this pool is later asked for another user.
            ConnectionEventListener cache;
            try
            {
                cache = new ConnectionEventListener(lookupRoot(), name, (ConnectionPool)clone());
            }
            catch (CloneNotSupportedException e)
            {
                // Turned into an SQLException so callers see one failure type.
                throw new SQLException(e.toString());
            }
            if (trapLogCounter < trapLogCounterMax)
            {
                trapLogCounter++;
                trapLogger.log(trapSeverity, "*** initializePool() " + name + " : " + cache);
            }
            // Added to the shared list before the fill thread starts, so later lookup() calls find
            // it.
            add(cache);
            startThread(cache, false);

            // Only XA pools register an MBean, and then only when instrumentation is enabled.
            if( this instanceof XAConnectionPool )
            {
                createMBean();
            }
        }
        else
        {
            throw new SQLException(INV_DSN_EX_MSG);
        }
    }

    private void createMBean()
    {
        try
        {
            // The property must be exactly "true", case included; any failure loading the factory
            // or creating the bean is traced and otherwise ignored.
            String instrumentation = System.getProperty("ejbserver.instrumentation.enabled","false");
            if(instrumentation.equals("true"))
            {
                MBeanFactory mBeanFactImp = (MBeanFactory)Class.forName(MBEAN_FACT).newInstance();
                mBeanFactImp.create(this, "DataSource");
            }
        }
        catch (Exception e)
        {
            ExceptionLog.putCatchTrace("Exception", e,
                   "com.elbelio.software.ejb.resource.ConnectionPool.createMBean", "com/elbelio/software/ejb/resource/ConnectionPool.java", 1422);
        }
    }

    /**
     * Loaded by class name in createMBean and removeMBean, so the factory class is needed only
     * when instrumentation is enabled.
     */
    public static final String MBEAN_FACT = "com.elbelio.software.ejb.mbean.MBeanFactoryImpl";
    private static void removeMBean(String name)
    {
        try
        {
            // Removal is skipped the same way unless the property is exactly "true"; failures are
            // traced and ignored so cache removal still goes on.
            String instrumentation = System.getProperty("ejbserver.instrumentation.enabled","false");
            if(instrumentation.equals("true"))
            {
                MBeanFactory mBeanFactImp = (MBeanFactory)Class.forName(MBEAN_FACT).newInstance();
                mBeanFactImp.remove(name, "DataSource");
            }
        }
        catch (Exception e)
        {
            ExceptionLog.putCatchTrace("Exception", e,
                   "com.elbelio.software.ejb.resource.ConnectionPool.removeMBean", "com/elbelio/software/ejb/resource/ConnectionPool.java", 1438);
        }
    }

    private boolean containesElementInPool(String name)
    {
        boolean result = false;
        Enumeration e = elements();
        while (e.hasMoreElements())
        {
            ConnectionEventListener o = (ConnectionEventListener)e.nextElement();
            // Exact, case-sensitive comparison of pool names; the walk stops at the first hit.
            if( o.getPoolName().equals(name) )
            {
                result = true;
                break;
            }
        }
        return result;
    }


    /**
     * start a pool expander thread
     */
    private final synchronized void startThread(ConnectionEventListener cache, boolean active)
    {
        // The active flag chooses which thread may start: false starts one only for a cache not
        // yet initialized (the initial fill), true only for one already initialized (growth).
        // Pooling must be on in both cases, and the expander gets the cache's owner rather than
        // this object.
        if (cache != null &&
                cache.isPoolInitialized() == active &&
                cache.isPooled())
        {
            PoolExpander pe = new PoolExpander(cache.getOwner(), cache);
            pe.start();
        }
    }

    /**
     * fill the pool
     */
    final void fillPool(ConnectionEventListener cache, int grow)
    {
        if (cache == null || !cache.isPooled())
        {
            DBLogger.log(128L, this + ".fillPool(): failed, " + "cache=" + cache);
            return;
        }
        // Each connection is created and added on its own; a failure is logged and the loop goes
        // on, so fewer than grow connections may be added.
        for (int i = 0; i < grow; i++)
        {
            try
            {
                javax.sql.PooledConnection pcon = null;
                pcon = createConnection();
                if( pcon == null )
                {
                    throw new SQLException(CON_FAIL_EX_MSG);
                }
                // This server's own pooled connections enter the cache with their underlying
                // connection marked closed; one whose underlying connection is null is rejected
                // and not added.
                if( pcon instanceof PooledConnection )
                {
                    Connection col = null;
                    col = ((PooledConnection)pcon).getDBConnection();
                    if( col == null )
                    {
                        throw new SQLException(CON_FAIL_EX_MSG);
                    }
                    col.setClosed(true);
                }
                cache.add(pcon);
            }
            catch (SQLException e)
            {
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                       "com.elbelio.software.ejb.resource.ConnectionPool.fillPool", "com/elbelio/software/ejb/resource/ConnectionPool.java", 1506);
                DBLogger.log(128L, this + ".fillPool(): failed, " + (e == null ? "" : e.toString()));
            }
        }

        // A cache that ended above a positive maximum is reported with a stack trace, within the
        // trap cap. For example, with max 10 and size 12 one report is written and trapLogCounter2
        // rises by 2.
        if (cache.getMaxPoolSize() > 0 && cache.size() > cache.getMaxPoolSize() && trapLogCounter2 < trapLogCounterMax)
        {
            trapLogCounter2 += 2;
            trapLogger.log(trapSeverity, "*** Over Max pool size grow" + grow + " " + cache.size() + ">" + cache.getMaxPoolSize() + " : " + cache);
            (new Exception()).printStackTrace(trapLogger.getPrintWriter());
        }
    }

    /**
     * Wait before retrying
     */
    private final void retryWait()
    {
        // Waits on this object's monitor, which the caller holds because getPooledConnection is
        // synchronized; the wait releases that lock meanwhile, and a notify on this object ends it
        // early.
        try
        {
            int rt = getRetryTimeout();
            // For example, a timeout of 5 waits 5000 ms, -1 waits 30000 ms, and 0 waits 1000 ms.
            if (rt > 0)
            {
                wait(rt * RATIO_SECONDS_2_MILLI);
            }
            else if (rt == UNLIMITED_RETRY_TIMEOUT)
            {
                wait(UNLIMITED_RETRY_TIME * RATIO_SECONDS_2_MILLI);
            }
            else
            {
                wait(MINIMUM_RETRY_TIMEOUT * RATIO_SECONDS_2_MILLI);
            }
        }
        catch (InterruptedException e)
        {
            // An interrupt only ends the wait early; it is logged and the caller makes its next
            // attempt as usual.
            ExceptionLog.putCatchTrace("InterruptedException", e,
                   "com.elbelio.software.ejb.resource.ConnectionPool.retryWait", "com/elbelio/software/ejb/resource/ConnectionPool.java", 1545);
            DBLogger.log(128L, e);
        }
    }

    /**
     * make the pool name
     *
     * @return the pool name
     */
    private String getPoolName()
    {
        String dsn = getDataSourceName();
        String user = getUser();
        // Builds "dataSourceName_user": "orders" and "scott" give "orders_scott", and an empty
        // user gives "orders_". A null user or an empty data source name gives "", which
        // initializePool rejects.
        if (dsn != null && user != null && dsn.length() != 0)
        {
            dsn += ("_" + user);
            return (dsn);
        }
        return ("");
    }

    /**
     * You can look at client view as anonymous user.
     * Return the cache of connection-sharing anonymous user.
     *
     * @return the cache for anonymous user
     */
    private ConnectionEventListener lookupRoot()
    {
        String dsn = getDataSourceName();
        String user = getUser();
        // Only a non-empty user has a root: the cache of the same data source whose name ends in
        // "_" because its user is empty. User "scott" on "orders" finds "orders_", if it exists.
        if (!user.equals("") && dsn != null && dsn.length() != 0)
        {
            String name = dsn + "_" + "";
            ConnectionEventListener cache = null;
            for (int i = 0; i < size(); i++)
            {
                cache = lookup(i);
                if (name.equals(cache.getPoolName()))
                {
                    return (cache);
                }
                cache = null;
            }
        }
        return (null);
    }

    // InstrumentationPoint methods
    public int getMBeanPoolUpperBound()
    {
        // The instrumentation getters read the cache for the current pool name on each call; when
        // it is missing a fatal error is logged.
        int result = 0;
        ConnectionEventListener ds = lookup();
        if (null == ds)
        {
            logger.log(1L, "KDJE13000-E", "Fatal error. {0}",
                    new String[] { " INFO=ConnectionEventListener is null. this=" + this.toString() });
        }
        result = ds.getMaxPoolSize();
        return result;
    }

    public int getMBeanPoolLowerBound()
    {
        int result = 0;
        ConnectionEventListener ds = lookup();
        if (null == ds)
        {
            logger.log(1L, "KDJE13000-E", "Fatal error. {0}",
                    new String[] { " INFO=ConnectionEventListener is null. this=" + this.toString() });
        }

        result = ds.getMinPoolSize();
        return result;
    }

    public int getMBeanCurrentPoolSize()
    {
        int result = 0;
        ConnectionEventListener ds = lookup();
        if (null == ds)
        {
            logger.log(1L, "KDJE13000-E", "Fatal error. {0}",
                    new String[] { " INFO=ConnectionEventListener is null. this=" + this.toString() });
        }
        result = ds.size();
        return result;
    }

    public int getMBeanCurrentActiveConnectionCount()
    {
        int result = 0;
        ConnectionEventListener ds = lookup();
        if (null == ds)
        {
            logger.log(1L, "KDJE13000-E", "Fatal error. {0}",
                    new String[] { " INFO=ConnectionEventListener is null. this=" + this.toString() });
        }
        result = ds.used();
        return result;
    }

    public int getMBeanCurrentFreeConnectionCount()
    {
        int result = 0;
        ConnectionEventListener ds = lookup();
        if (null == ds)
        {
            logger.log(1L, "KDJE13000-E", "Fatal error. {0}",
                    new String[] { " INFO=ConnectionEventListener is null. this=" + this.toString() });
        }
        result = ds.getAvailablePoolSize();
        return result;
    }

    public String getMBeanPoolName()
    {
        // Returns the same "dataSourceName_user" key that finds this pool's cache.
        return this.getPoolName();
    }

    private void mBeanStaticGet()
    {
        try
        {
        	// Each MBean attribute getter repeats this lookup of the registered
        	// ConnectionPoolDataSource, so the values follow its current settings; when the lookup
        	// fails or finds nothing, the fields keep their last values, initially null, null,
        	// true and -2.
        	ConnectionPoolDataSource cpds = (ConnectionPoolDataSource)
        	PortableRemoteObject.narrow(ResourceNamespace.getResource(this.getDataSourceName()),ConnectionPoolDataSource.class);

            if( cpds == null )
            {
                logger.log(1L, "KDJE13000-E", "Fatal error. {0}",
                        new String[] { " INFO=Can't find DataSrouce . this=" + this.toString() });
            }
            else
            {
                mBeanUserID = cpds.getUser();
                mBeanDescription = cpds.getDescription();
                mBeanContainerAuth = cpds.getContainerAuth();
                mBeanLoginTimeout = cpds.getLoginTimeout();
            }
        }
        catch (SQLException e)
        {
        	ExceptionLog.putCatchTrace("SQLException", e,
        		"com.elbelio.software.ejb.resource.ConnectionPool.mBeanStaticGet",
        		"com/elbelio/software/ejb/resource/ConnectionPool.java", 1032);
        }
        catch (NamingException e1)
        {
        	ExceptionLog.putCatchTrace("NamingException", e1,
        		"com.elbelio.software.ejb.resource.ConnectionPool.mBeanStaticGet",
        		"com/elbelio/software/ejb/resource/ConnectionPool.java", 1034);
        }
    }

    private String mBeanUserID = null;
    public String getMBeanUserID()
    {
        mBeanStaticGet();
        return mBeanUserID;
    }

    private String mBeanDescription = null;
    public String getMBeanDescription()
    {
        mBeanStaticGet();
        return mBeanDescription;
    }

    private boolean mBeanContainerAuth = true;
    public boolean getMBeanContainerAuth()
    {
        mBeanStaticGet();
        return mBeanContainerAuth;
    }

    private int mBeanLoginTimeout = -2;
    public int getMBeanLoginTimeout()
    {
        mBeanStaticGet();
        return mBeanLoginTimeout;
    }

    public void setRetryCount(int aRetryCount)
    {
        // Do nothing. Dummy.
    }

    public void setRetryInterval(int aRetryInterval)
    {
        // Do nothing. Dummy.
    }

    // JDBC 4 methods of the java.sql / javax.sql interfaces

    public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
        // Logging through java.util.logging is not offered; every call throws
        // SQLFeatureNotSupportedException.
        throw new java.sql.SQLFeatureNotSupportedException("getParentLogger");
    }

    public <T> T unwrap(Class<T> iface) throws java.sql.SQLException {
        // Unwrapping yields this object itself when it implements iface; there is no inner data
        // source, so any other type is an error.
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        throw new java.sql.SQLException("Not a wrapper for " + iface.getName());
    }

    public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException {
        // True exactly when unwrap would succeed for the same interface.
        return iface.isInstance(this);
    }
}
