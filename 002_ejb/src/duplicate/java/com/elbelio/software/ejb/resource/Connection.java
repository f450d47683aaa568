/*
 * Wraps a driver java.sql.Connection and counts references to it, so the connection is released
 * only when the count reaches zero. On release it goes back to the PooledConnection if there is
 * one, and otherwise the driver connection is closed. The statement factories and getMetaData
 * return this package's wrapper objects and record them in two maps, and on release any that are
 * still open are closed. Most JDBC methods check the count first and then call a DB* helper that
 * copes with a null driver connection. A failure is logged, passed to the pool through
 * connectionErrorOccurred and rethrown. The xaType flag marks a distributed transaction, and
 * static system properties read once at class load switch wrapping, cancelling, debug logging and
 * the J2EE close rules.
 */
package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.server.EJBContextImpl;
import com.elbelio.software.ejb.server.EJBThreadLocal;

import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;
import java.util.Map;
import java.util.Vector;

/**
 * setClosed(false) adds a reference and setClosed(true) gives one back. A wrapper starts with one
 * reference, and getClosed() treats a count of zero or below as closed.
 */
public class Connection
    implements java.sql.Connection
{
    /**
     * The underlying driver connection. Only closeDB() and finalize() set it back to null, and
     * after that every DB* helper takes its null branch and returns a default value.
     */
    private java.sql.Connection conn;
    /**
     * Receives release, timeout and error events. When it is null, release closes the driver
     * connection directly and errors are only thrown to the caller.
     */
    private PooledConnection pool;

    /**
     * Holds the statement wrappers this connection created. The keys form the set and the values
     * stay null. It is changed while holding this object's lock, by the factories through
     * memorizeSt, by forgetSt, and by closeSt when it runs inside closeDB.
     */
    private java.util.HashMap statement;
    /**
     * Holds the DatabaseMetaData wrappers made by getDBMetaData, in the same key-only way as the
     * statement map. closeDm closes them and then empties the map.
     */
    private java.util.HashMap dbmetadata;
    /**
     * Counts the references that are still outstanding. close() lowers it by one, setClosed(false)
     * raises it, and initReference() forces it to zero.
     */
    private int mRefCount;
    /**
     * Only stored and returned through setPooled and getPooled; no other logic in this class reads
     * it.
     */
    private boolean mPooled;
    /**
     * In J2EE mode this flag, not the count, decides what isClosed() reports. close() sets it, and
     * so does isClosed() when it finds the driver connection already closed.
     */
    private boolean mCloseInvoked;
    /**
     * True while the connection is in a distributed transaction. In that state local commit,
     * rollback and auto-commit changes are refused, and release keeps the tracked objects open.
     */
    private boolean xaType;

    /**
     * These texts are the messages of the SQLExceptions thrown when the wrapper is closed, when a
     * timeout occurs, or when an operation is refused during XA.
     */
    private static final String CON_CLSD_EX_MSG = "Connection is closed ";
    static final String CON_TOUT_EX_MSG = "Connection timeout occurred ";
    private static final String DST_TRAN_EX_MSG = "Operation not allowed during distributed transactions ";

    /**
     * This is the single reference held by whoever receives a newly built wrapper, so one close()
     * brings the count to zero.
     */
    private static final int DEFAULT_REF_COUNT = 1;
    /**
     * The fallback used for execWait when the ejbserver.jdbc.RollbackExecutionWait property is
     * missing or not an integer.
     */
    private static final int DEFAULT_EXEC_WAIT = 1;

    /**
     * Both loggers are looked up by name when the class loads. This one takes error, trace and
     * debug lines, and msglogger takes the warning written for each statement that is closed
     * automatically.
     */
    private static Logger logger;
    private static Logger msglogger;
    private static final int execWait;
    /**
     * When this is true, rollbackDBTimeout cancels the tracked statements before it hands off the
     * rollback.
     */
    private static final boolean isRollbackCancel;
    /**
     * When this is true, the statement factories and getDBMetaData return the driver objects as
     * they are, and nothing is tracked for automatic close.
     */
    private static final boolean isDeterWrapper;
    /**
     * Turns on the extra log lines written when statements and metadata are created, removed,
     * cancelled or closed automatically, and after a driver close succeeds.
     */
    private static final boolean isDebugLogger;
    /**
     * This field has package access. It switches isClosed() and close() over to the mCloseInvoked
     * flag instead of the reference count alone.
     */
    static final boolean mIsJ2EE;

    static {
      // Every static setting in this block is read once, when the class loads. Changing the system
      // properties later has no effect on any wrapper.
      logger = EJBLog.getInstance("Error");
      msglogger = EJBLog.getInstance("Message");
      // The wait value defaults to 1 when the property is missing or not an integer.
      execWait = Integer.getInteger("ejbserver.jdbc.RollbackExecutionWait", DEFAULT_EXEC_WAIT).intValue();
      // Boolean.getBoolean is true only when the property exists and equals "true", ignoring case.
      // Any other value, or no property at all, leaves the feature off.
      isRollbackCancel = Boolean.getBoolean("ejbserver.jdbc.CancelOverRollback");
      isDeterWrapper = Boolean.getBoolean("ejbserver.jdbc.DeterWrapper");
      isDebugLogger = Boolean.getBoolean("ejbserver.jdbc.am.logEnabled");
      mIsJ2EE = Boolean.getBoolean("ejbserver.j2ee.cts");
    }

    /**
     * Builds a wrapper with no driver connection. The count still starts at one, so getClosed() is
     * false even though every DB* call returns a default or does nothing.
     */
    public Connection()
    {
      conn = null;
      pool = null;
      statement = new java.util.HashMap();
      dbmetadata = new java.util.HashMap();
      // Starts with one reference, so a single close() takes the count to zero and releases the
      // wrapper.
      mRefCount = DEFAULT_REF_COUNT;
      mPooled = false;
      mCloseInvoked = false;
      xaType = false;

      // With a null connection, setXAType(false) reads auto-commit as true from getDBAutoCommit
      // and so makes no driver call.
      initialize(null, null);
    }

    /**
     * con becomes the driver connection that every call is passed to. pool, which may be null,
     * receives the close, timeout and error events.
     */
    public Connection(java.sql.Connection con, PooledConnection pool)
    {
      conn = null;
      this.pool = null;
      statement = new java.util.HashMap();
      dbmetadata = new java.util.HashMap();
      mRefCount = DEFAULT_REF_COUNT;
      mPooled = false;
      mCloseInvoked = false;
      xaType = false;

      // Switching to local mode may turn on auto-commit in the driver. If that fails, the error
      // goes to the pool and is not thrown, so the constructor itself does not fail for that
      // reason.
      initialize(con, pool);
    }

    /**
     * Runs through setXAType(false) so that a wrapper built around a live connection begins in
     * local mode with driver auto-commit on.
     */
    private void initialize(java.sql.Connection c, PooledConnection p)
    {
      conn = c;
      pool = p;

      // xaType is made true first so that setXAType(false) does not take its early return, which
      // happens when the value already matches. This makes the auto-commit step run every time.
      xaType = true;
      setXAType(false);
    }

    /**
     * Called by the garbage collector. It always closes the driver connection, bypassing the pool
     * and the reference count, and any SQLException is only logged.
     */
    public void finalize()
    {

      try {
        // closeDB(true) goes straight to the private closeDB(). That closes the tracked metadata
        // and statements, forces the count to zero and closes the driver connection if it is still
        // open.
        closeDB(true);

      } catch(SQLException e) {
        // The exception is only recorded through ExceptionLog, and nothing is thrown out of
        // finalize.
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.finalize", "com/elbelio/software/ejb/resource/Connection.java", 143);

      } finally {
        // Both references are cleared in the finally block, so they are dropped even when the
        // close failed.
        conn = null;
        pool = null;

      }

    }

    public final java.sql.Statement createStatement()
        throws SQLException
    {

      // isGetCon is false only when the wrapper was already closed. A use-after-close is the
      // caller's mistake, so it is not reported to the pool as a connection error. The same
      // pattern is used in every statement factory, in rollback() and in getMetaData().
      boolean isGetCon = true;

      try {
        java.sql.Statement corespst;

        // Holding the lock keeps the closed check, the driver call and the registration in the map
        // together. Because closeDB runs closeSt under the same lock, it cannot run in the middle
        // of these steps.
        synchronized (this)
        {

          // connection.closeした後に利用
          if(getClosed()) {
            isGetCon = false;
            // The throw happens inside the try, so the catch below still logs it. Because isGetCon
            // is now false, the pool is not notified.
            throw new SQLException(CON_CLSD_EX_MSG);
          }

          // With no driver connection this returns null and does not throw.
          if(conn != null) {
            // When ejbserver.jdbc.DeterWrapper is set, the driver statement is handed out as is.
            // It is then not tracked, so closing the connection will not close it.
            if(true == isDeterWrapper) {
                //ラッパー無し
                corespst = conn.createStatement();
                return corespst;
            } else {
                java.sql.Statement st = conn.createStatement();
                
                // The wrapper is built with this connection as its owner before it is recorded.
                Statement state = new Statement(st, this); 
                // Tracked statements are closed by closeSt() when the last reference is released,
                // and are cancelled or timed out along with the connection.
                memorizeSt(state);//closeされる時のために保管

                return state;
            }
          }

          return null;
        }

      } catch(SQLException e) {
        // The failure is logged first, then reported to the pool when the connection itself was
        // usable, and then the same exception object is rethrown to the caller.
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.createStatement", "com/elbelio/software/ejb/resource/Connection.java", 183);              
        if(isGetCon == true)
            connectionErrorOccurred(e);
        throw e;
      }

    }

    /**
     * Works the same way as createStatement(): the closed check under the lock, then either the
     * driver PreparedStatement itself under DeterWrapper, or a PreparedStatement wrapper recorded
     * so it can be closed automatically.
     */
    public final java.sql.PreparedStatement prepareStatement(String s)
        throws SQLException
    {

      boolean isGetCon = true;

      try {
        java.sql.PreparedStatement corespst;

        synchronized (this)
        {

          // connection.closeした後に利用
          if(getClosed()) {
            isGetCon = false;
            throw new SQLException(CON_CLSD_EX_MSG);
          }

          if(conn != null) {
            if(true == isDeterWrapper) {
                //ラッパー無し
                corespst = conn.prepareStatement(s);
                return corespst;
            } else {
                java.sql.PreparedStatement st = conn.prepareStatement(s);

                PreparedStatement state = new PreparedStatement(st, this);
                memorizeSt(state);//closeされる時のために保管

                return state;
            }            
          }

          return null;
        }

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.prepareStatement", "com/elbelio/software/ejb/resource/Connection.java", 219);              
        if(isGetCon == true)
            connectionErrorOccurred(e);
        throw e;
      }

    }

    /**
     * Works the same way as createStatement(), but wraps the driver CallableStatement in this
     * package's CallableStatement when DeterWrapper is off.
     */
    public final java.sql.CallableStatement prepareCall(String s)
        throws SQLException
    {

      boolean isGetCon = true;

      try {
        java.sql.CallableStatement corespst;

        synchronized (this)
        {

          // connection.closeした後に利用
          if(getClosed()) {
            isGetCon = false;
            throw new SQLException(CON_CLSD_EX_MSG);
          }

          if(conn != null) {
            if(true == isDeterWrapper) {
                //ラッパー無し
                corespst = conn.prepareCall(s);
                return corespst;
            } else {
                java.sql.CallableStatement st = conn.prepareCall(s);

                CallableStatement state = new CallableStatement(st, this); 
                memorizeSt(state);//closeされる時のために保管

                return state;
            }            
          }

          return null;
        }

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.prepareCall", "com/elbelio/software/ejb/resource/Connection.java", 255);              
        if(isGetCon == true)
            connectionErrorOccurred(e);
        throw e;
      }

    }

    public final String nativeSQL(String s)
        throws SQLException
    {

      // connection.closeした後に利用
      if(getClosed()) {
        // The closed check sits before the try and outside any lock, so a use-after-close is
        // thrown without logging or a pool event. Only driver failures reach the catch. The
        // simpler methods below follow the same pattern.
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      try {
        // With no driver connection, nativeDBSQL returns null instead of translating the SQL.
        return nativeDBSQL(s);

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.nativeSQL", "com/elbelio/software/ejb/resource/Connection.java", 278);        
        connectionErrorOccurred(e);
        throw e;
      }

    }

    public void setAutoCommit(boolean flag)
        throws SQLException
    {

      // connection.closeした後に利用
      if(getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      try {
        // While in a distributed transaction, auto-commit, commit and rollback are owned by the
        // transaction manager, so local calls are refused.
        if(getXAType() == true) {
            // Because this throw is inside the try, the refusal is also logged and passed to
            // connectionErrorOccurred like a driver failure.
            throw new SQLException(DST_TRAN_EX_MSG);
        }
        // setDBAutoCommit does nothing when the driver connection is null.
        setDBAutoCommit(flag);

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.setAutoCommit", "com/elbelio/software/ejb/resource/Connection.java", 318);
        connectionErrorOccurred(e);
        throw e;
      }

    }

    public final boolean getAutoCommit()
        throws SQLException
    {

      // connection.closeした後に利用
      if(getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      try {
        // With no driver connection, getDBAutoCommit reports true.
        return getDBAutoCommit();

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.getAutoCommit", "com/elbelio/software/ejb/resource/Connection.java", 340);        
        connectionErrorOccurred(e);
        throw e;
      }

    }

    public void commit()
        throws SQLException
    {

      // connection.closeした後に利用
      if(getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }

      try {
        if(getXAType() == true) {
            throw new SQLException(DST_TRAN_EX_MSG);
        }
        // commitDB does nothing when there is no driver connection, so commit() then returns
        // without an error.
        commitDB();

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.commit", "com/elbelio/software/ejb/resource/Connection.java", 368);        
        connectionErrorOccurred(e);
        throw e;
      }

    }

    /**
     * Unlike commit(), this runs under the instance lock, so it cannot run at the same moment as
     * statement creation or close.
     */
    public final void rollback()
        throws SQLException
    {

      boolean isGetCon = true;

      try {
        synchronized (this)
        {

          // connection.closeした後に利用
          if(getClosed()) {
            isGetCon = false;
            throw new SQLException(CON_CLSD_EX_MSG);
          }

          // The XA refusal is thrown with isGetCon still true, so, unlike the closed case, it is
          // reported to the pool.
          if(getXAType() == true) {
            throw new SQLException(DST_TRAN_EX_MSG);
          }
          // With no driver connection, rollbackDB returns without doing anything.
          rollbackDB();
        }

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.rollback", "com/elbelio/software/ejb/resource/Connection.java", 399);              
        if(isGetCon == true)
            connectionErrorOccurred(e);
        throw e;
      }

    }

    /**
     * A second close() on a wrapper already counted as closed returns quietly, as
     * java.sql.Connection allows. Otherwise the wrapper is taken off the current bean's list of
     * opened connections before the reference is released.
     */
    public final void close()
        throws SQLException
    {


        // The log line is written before the closed check, so every close() is logged, including
        // repeated calls that do nothing.
        logger.log(4L, "KDJE10007-I", "Connection.close() was called" + " Info=" + toString());
        // connection.closeした後に利用
        if(getClosed()) {
        return; // do nothing
        }
        // In J2EE mode isClosed() reads this flag, not the reference count, so the flag is set
        // before any release happens.
        if (mIsJ2EE)
            setCloseInvoked(true);

        // There is no bean context outside a bean invocation, and then there is nothing to
        // unregister.
        EJBContextImpl beanContext = (EJBContextImpl) EJBThreadLocal.getThreadState().get("context");
        // There is no bean context outside a bean invocation, and then there is nothing to
        // unregister.
        if(null != beanContext) {
          // Gets the bean's list of the connections it has opened.
          Vector openedRes = beanContext.getBeanOpenedConnection();
          // The removal is done while holding the list's own monitor, so it does not overlap with
          // other code that locks the same list.
          synchronized(openedRes) {
            // Vector.remove finds the entry through equals(). For this class, equals() compares
            // the wrapped driver connections, so the first entry wrapping the same driver
            // connection is the one removed.
            openedRes.remove(this);
          }
        } 
        
        // closeDB(false) gives back one reference. Only if the count reaches zero does it close
        // the tracked objects and return the connection to the pool, or close the driver
        // connection.
        closeDB(false);

    }

    /**
     * In J2EE mode only an explicit close() counts; in other modes the reference count decides. If
     * the driver connection was found closed underneath, the wrapper is also marked closed.
     */
    public final boolean isClosed()
        throws SQLException
    {

          // Example: in J2EE mode with a count of 2, one close() sets the flag and lowers the
          // count to 1. isClosed() then returns true, even though one reference is still
          // outstanding.
          if (mIsJ2EE) {
            if (mCloseInvoked)
                return true;
          } else {
            if (getClosed())
                return true;
          }

      try {
        // isDBClosed() also reports true when conn is null, so a wrapper left with no driver
        // connection is marked closed here.
        if(isDBClosed()) {
          // The count is forced to zero, so later calls fail the closed check. The flag is set as
          // well, so J2EE mode agrees.
          initReference();
          setCloseInvoked(true);
        }
        // If the driver connection is still open, the answer comes from the count. In J2EE mode,
        // without an explicit close(), that means true only once the count has reached zero.
        return getClosed();
      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.isClosed", "com/elbelio/software/ejb/resource/Connection.java", 463);        
        connectionErrorOccurred(e);
        throw e;
      }
    }

    public final java.sql.DatabaseMetaData getMetaData()
        throws SQLException
    {

      boolean isGetCon = true;

      try {
        synchronized (this)
        {

          // connection.closeした後に利用
          if(getClosed()) {
            isGetCon = false;
            throw new SQLException(CON_CLSD_EX_MSG);
          }

            // getDBMetaData takes the same lock again, which Java monitors allow for the thread
            // that already holds it.
            return getDBMetaData();
        }

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.getMetaData", "com/elbelio/software/ejb/resource/Connection.java", 487);              
        if(isGetCon == true)
            connectionErrorOccurred(e);
        throw e;
      }

    }

    public final void setReadOnly(boolean flag)
        throws SQLException
    {

      // connection.closeした後に利用
      if(getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      try {
        // setDBReadOnly does nothing when the driver connection is null.
        setDBReadOnly(flag);

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.setReadOnly", "com/elbelio/software/ejb/resource/Connection.java", 511);
        connectionErrorOccurred(e);
        throw e;
      }

    }

    public final boolean isReadOnly()
        throws SQLException
    {
      // connection.closeした後に利用
      if(getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      try {
        // With no driver connection, isDBReadOnly reports true.
        return isDBReadOnly();

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.isReadOnly", "com/elbelio/software/ejb/resource/Connection.java", 532);        
        connectionErrorOccurred(e);
        throw e;
      }

    }

    public final void setCatalog(String catalog)
        throws SQLException
    {
      // connection.closeした後に利用
      if(getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      try {
        // setDBCatalog ignores the call when there is no driver connection.
        setDBCatalog(catalog);

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.setCatalog", "com/elbelio/software/ejb/resource/Connection.java", 554);
        connectionErrorOccurred(e);
        throw e;
      }

    }

    public final String getCatalog()
        throws SQLException
    {

      // connection.closeした後に利用
      if(getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      try {
        // getDBCatalog returns null when there is no driver connection.
        return getDBCatalog();

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.getCatalog", "com/elbelio/software/ejb/resource/Connection.java", 575);        
        connectionErrorOccurred(e);
        throw e;
      }

    }

    public final void setTransactionIsolation(int level)
        throws SQLException
    {

      // connection.closeした後に利用
      if(getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }

      try {
        // setDBTransactionIsolation does nothing without a driver connection, so the level is
        // silently dropped.
        setDBTransactionIsolation(level);
        return;

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.setTransactionIsolation", "com/elbelio/software/ejb/resource/Connection.java", 602);        
        connectionErrorOccurred(e);
        throw e;
      }

    }

    public final int getTransactionIsolation()
        throws SQLException
    {
      // connection.closeした後に利用
      if(getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      try {
        return getDBTransactionIsolation();

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.getTransactionIsolation", "com/elbelio/software/ejb/resource/Connection.java", 623);        
        connectionErrorOccurred(e);
        throw e;
      }

    }

    public final SQLWarning getWarnings()
        throws SQLException
    {

      // connection.closeした後に利用
      if(getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      
      try {
        // getDBWarnings returns null without a driver connection, which reads the same as having
        // no warnings.
        return getDBWarnings();

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.getWarnings", "com/elbelio/software/ejb/resource/Connection.java", 648);        
        connectionErrorOccurred(e);
        throw e;
      }


    }

    public final void clearWarnings()
        throws SQLException
    {

      // connection.closeした後に利用
      if(getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      try {
        // clearDBWarnings does nothing without a driver connection.
        clearDBWarnings();
        return;

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.clearWarnings", "com/elbelio/software/ejb/resource/Connection.java", 669);        
        connectionErrorOccurred(e);
        throw e;
      }

    }

    /**
     * Works the same way as createStatement(), and passes the result set type and concurrency
     * through to the driver unchanged.
     */
    public final java.sql.Statement createStatement(int resultSetType, int resultSetConcurrency)
        throws SQLException
    {

      boolean isGetCon = true;

      try {
        java.sql.Statement corespst;

        synchronized (this)
        {

          // connection.closeした後に利用
          if(getClosed()) {
            isGetCon = false;
            throw new SQLException(CON_CLSD_EX_MSG);
          }

          if(conn != null) {
            if(true == isDeterWrapper) {
                //ラッパー無し
                corespst = conn.createStatement(resultSetType, resultSetConcurrency);
                return corespst;
            } else {
                java.sql.Statement st = conn.createStatement(resultSetType, resultSetConcurrency);
                
                Statement state = new Statement(st, this);
                memorizeSt(state);//closeされる時のために保管

                return state;
            }
          }

          return null;
        }

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.createStatement", "com/elbelio/software/ejb/resource/Connection.java", 710);              
        if(isGetCon == true)
            connectionErrorOccurred(e);
        throw e;
      }

    }
    
    /**
     * Works the same way as prepareStatement(String), with the type and concurrency passed through
     * to the driver.
     */
    public final java.sql.PreparedStatement prepareStatement(String s, int resultSetType, int resultSetConcurrency)
        throws SQLException
    {

      boolean isGetCon = true;

      try {
        java.sql.PreparedStatement corespst;

        synchronized (this)
        {

          // connection.closeした後に利用
          if(getClosed()) {
            isGetCon = false;
            throw new SQLException(CON_CLSD_EX_MSG);
          }

          if(conn != null) {
            if(true == isDeterWrapper) {
                //ラッパー無し
                corespst = conn.prepareStatement(s, resultSetType, resultSetConcurrency);
                return corespst;
            } else {
                java.sql.PreparedStatement st = conn.prepareStatement(s, resultSetType, resultSetConcurrency);

                PreparedStatement state = new PreparedStatement(st, this);
                memorizeSt(state);//closeされる時のために保管

                return state;
            }
          }

          return null;
        }

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.prepareStatement", "com/elbelio/software/ejb/resource/Connection.java", 749);              
        if(isGetCon == true)
            connectionErrorOccurred(e);
        throw e;
      }

    }    
    
    /**
     * Works the same way as prepareCall(String), with the type and concurrency passed through to
     * the driver.
     */
    public final java.sql.CallableStatement prepareCall(String s, int resultSetType, int resultSetConcurrency)
        throws SQLException
    {

      boolean isGetCon = true;

      try {
        java.sql.CallableStatement corespst;

        synchronized (this)
        {

          // connection.closeした後に利用
          if(getClosed()) {
            isGetCon = false;
            throw new SQLException(CON_CLSD_EX_MSG);
          }

          if(conn != null) {
            if(true == isDeterWrapper) {
                //ラッパー無し
                corespst = conn.prepareCall(s, resultSetType, resultSetConcurrency);
                return corespst;
            } else {
                java.sql.CallableStatement st = conn.prepareCall(s, resultSetType, resultSetConcurrency);

                CallableStatement state = new CallableStatement(st, this);
                memorizeSt(state);//closeされる時のために保管

                return state;
            }          
          }

          return null;
        }

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.prepareCall", "com/elbelio/software/ejb/resource/Connection.java", 788);              
        if(isGetCon == true)
            connectionErrorOccurred(e);
        throw e;
      }

    }       

    public final Map getTypeMap()
        throws SQLException
    {

      // connection.closeした後に利用
      if(getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      try {
        // getDBTypeMap returns null when there is no driver connection.
        return getDBTypeMap();

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.getTypeMap", "com/elbelio/software/ejb/resource/Connection.java", 810);        
        connectionErrorOccurred(e);
        throw e;
      }

    }

    public final void setTypeMap(Map map)
        throws SQLException
    {

      // connection.closeした後に利用
      if(getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      try {
        // setDBTypeMap does nothing when there is no driver connection.
        setDBTypeMap(map);

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.setTypeMap", "com/elbelio/software/ejb/resource/Connection.java", 834);
        connectionErrorOccurred(e);
        throw e;
      }

    }

    /**
     * Unlike the older JDBC methods, the holdability and savepoint methods also report
     * RuntimeException and Error to the pool, wrapped in an SQLException, and then rethrow the
     * original.
     */
    public void setHoldability(int flag)
        throws SQLException
    {

      // connection.closeした後に利用
      if(getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      try {
        setDBHoldability(flag);

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.setHoldability", "com/elbelio/software/ejb/resource/Connection.java", 851);
        connectionErrorOccurred(e);
        throw e;
      } catch(RuntimeException e) {
        ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Connection.setHoldability", "com/elbelio/software/ejb/resource/Connection.java", 855);
        // The pool receives a new SQLException that carries only the text of e.toString(), not the
        // original exception as its cause.
        connectionErrorOccurred(new SQLException(e.toString()));
        // The caller gets the original RuntimeException back, not the SQLException that was sent
        // to the pool.
        throw e;
      } catch(Error e) {
        ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.Connection.setHoldability", "com/elbelio/software/ejb/resource/Connection.java", 859);
        connectionErrorOccurred(new SQLException(e.toString()));        
        throw e;
      }

    }
   
    public int getHoldability()
    throws SQLException 
    {

      // connection.closeした後に利用
      if(getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      try {
        // With no driver connection, getDBHoldability throws. That exception is caught below, so
        // it is also reported to the pool.
        return getDBHoldability();

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.getHoldability", "com/elbelio/software/ejb/resource/Connection.java", 874);
        connectionErrorOccurred(e);
        throw e;
      } catch(RuntimeException e) {
        ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Connection.getHoldability", "com/elbelio/software/ejb/resource/Connection.java", 878);
        connectionErrorOccurred(new SQLException(e.toString()));            
        throw e;
      } catch(Error e) {
        ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.Connection.getHoldability", "com/elbelio/software/ejb/resource/Connection.java", 882);
        connectionErrorOccurred(new SQLException(e.toString()));            
        throw e;
      }

    }
    
    public Savepoint setSavepoint()
    throws SQLException {

      // connection.closeした後に利用
      if(getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      try {
        // setDBSavepoint returns null without a driver connection, so callers can receive a null
        // Savepoint.
        return setDBSavepoint();

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.setSavepoint", "com/elbelio/software/ejb/resource/Connection.java", 897);
        connectionErrorOccurred(e);
        throw e;
      } catch(RuntimeException e) {
        ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Connection.setSavepoint", "com/elbelio/software/ejb/resource/Connection.java", 901);
        connectionErrorOccurred(new SQLException(e.toString()));         
        throw e;
      } catch(Error e) {
        ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.Connection.setSavepoint", "com/elbelio/software/ejb/resource/Connection.java", 905);
        connectionErrorOccurred(new SQLException(e.toString()));                     
        throw e;
      }

    }

    public Savepoint setSavepoint(String name)
    throws SQLException {

      // connection.closeした後に利用
      if(getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      try {
        // The named savepoint follows the same path as the unnamed one and also gives null when
        // there is no driver connection.
        return setDBSavepoint(name);

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.setSavepoint", "com/elbelio/software/ejb/resource/Connection.java", 920);
        connectionErrorOccurred(e);
        throw e;
      } catch(RuntimeException e) {
        ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Connection.setSavepoint", "com/elbelio/software/ejb/resource/Connection.java", 924);
        connectionErrorOccurred(new SQLException(e.toString()));                 
        throw e;
      } catch(Error e) {
        ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.Connection.setSavepoint", "com/elbelio/software/ejb/resource/Connection.java", 928);
        connectionErrorOccurred(new SQLException(e.toString()));                 
        throw e;
      }

    }

    /**
     * Unlike rollback(), this version runs without the instance lock. It does apply the same XA
     * refusal, which is also reported to the pool.
     */
    public void rollback(Savepoint savepoint)
    throws SQLException {

      // connection.closeした後に利用
      if(getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      try {
        if(getXAType() == true) {
            throw new SQLException(DST_TRAN_EX_MSG);
        }
        // rollbackDB(savepoint) does nothing when there is no driver connection.
        rollbackDB(savepoint);

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.rollback", "com/elbelio/software/ejb/resource/Connection.java", 947);
        connectionErrorOccurred(e);
        throw e;
      } catch(RuntimeException e) {
        ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Connection.rollback", "com/elbelio/software/ejb/resource/Connection.java", 951);
        connectionErrorOccurred(new SQLException(e.toString()));                    
        throw e;
      } catch(Error e) {
        ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.Connection.rollback", "com/elbelio/software/ejb/resource/Connection.java", 955);
        connectionErrorOccurred(new SQLException(e.toString()));                    
        throw e;
      }

    }

    public void releaseSavepoint(Savepoint savepoint)
    throws SQLException {

      // connection.closeした後に利用
      if(getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      try {
        // Unlike the two rollback methods, releasing a savepoint is not refused in XA mode.
        releaseDBSavepoint(savepoint);

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.releaseSavepoint", "com/elbelio/software/ejb/resource/Connection.java", 970);
        connectionErrorOccurred(e);
        throw e;
      } catch(RuntimeException e) {
        ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Connection.releaseSavepoint", "com/elbelio/software/ejb/resource/Connection.java", 974);
        connectionErrorOccurred(new SQLException(e.toString()));                           
        throw e;
      } catch(Error e) {
        ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.Connection.releaseSavepoint", "com/elbelio/software/ejb/resource/Connection.java", 978);
        connectionErrorOccurred(new SQLException(e.toString()));                           
        throw e;
      }

    }

    /**
     * Works the same way as the other createStatement overloads, and adds the catch blocks for
     * RuntimeException and Error used by the newer JDBC methods.
     */
    public final java.sql.Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
        throws SQLException
    {

      boolean isGetCon = true;

      try {
        java.sql.Statement corespst;

        synchronized (this)
        {

          // connection.closeした後に利用
          if(getClosed()) {
            isGetCon = false;
            throw new SQLException(CON_CLSD_EX_MSG);
          }

          if(conn != null) {
            if(true == isDeterWrapper) {
                //ラッパー無し
                corespst = conn.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
                return corespst;
            } else {
                java.sql.Statement st = conn.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
                
                Statement state = new Statement(st, this);
                memorizeSt(state);//closeされる時のために保管

                return state;
            }
          }

          return null;
        }

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.createStatement", "com/elbelio/software/ejb/resource/Connection.java", 1018);              
        if(isGetCon == true)
            connectionErrorOccurred(e);
        throw e;
      } catch(RuntimeException e) {
        ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Connection.createStatement", "com/elbelio/software/ejb/resource/Connection.java", 1024);
        // The RuntimeException and Error branches report to the pool without checking isGetCon,
        // because the closed case only ever throws an SQLException.
        connectionErrorOccurred(new SQLException(e.toString()));                
        throw e;
      } catch(Error e) {
        ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.Connection.createStatement", "com/elbelio/software/ejb/resource/Connection.java", 1028);
        connectionErrorOccurred(new SQLException(e.toString()));                
        throw e;
      }

    }
    
    /**
     * Passes the type, concurrency and holdability to the driver. Wrapping and tracking work as in
     * the other prepareStatement overloads.
     */
    public final java.sql.PreparedStatement prepareStatement(String s, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
        throws SQLException
    {

      boolean isGetCon = true;

      try {
        java.sql.PreparedStatement corespst;

        synchronized (this)
        {

          // connection.closeした後に利用
          if(getClosed()) {
            isGetCon = false;
            throw new SQLException(CON_CLSD_EX_MSG);
          }

          if(conn != null) {
            if(true == isDeterWrapper) {
                //ラッパー無し
                corespst = conn.prepareStatement(s, resultSetType, resultSetConcurrency, resultSetHoldability);
                return corespst;
            } else {
                java.sql.PreparedStatement st = conn.prepareStatement(s, resultSetType, resultSetConcurrency, resultSetHoldability);

                PreparedStatement state = new PreparedStatement(st, this);
                memorizeSt(state);//closeされる時のために保管

                return state;
            }
          }

          return null;
        }

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.prepareStatement", "com/elbelio/software/ejb/resource/Connection.java", 1068);              
        if(isGetCon == true)
            connectionErrorOccurred(e);
        throw e;
      } catch(RuntimeException e) {
        ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Connection.prepareStatement", "com/elbelio/software/ejb/resource/Connection.java", 1074);
        connectionErrorOccurred(new SQLException(e.toString()));                
        throw e;
      } catch(Error e) {
        ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.Connection.prepareStatement", "com/elbelio/software/ejb/resource/Connection.java", 1078);
        connectionErrorOccurred(new SQLException(e.toString()));                
        throw e;
      }

    }    
    
    /**
     * Passes the type, concurrency and holdability to the driver. Wrapping and tracking work as in
     * the other prepareCall overloads.
     */
    public final java.sql.CallableStatement prepareCall(String s, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
        throws SQLException
    {

      boolean isGetCon = true;

      try {
        java.sql.CallableStatement corespst;

        synchronized (this)
        {

          // connection.closeした後に利用
          if(getClosed()) {
            isGetCon = false;
            throw new SQLException(CON_CLSD_EX_MSG);
          }

          if(conn != null) {
            if(true == isDeterWrapper) {
                //ラッパー無し
                corespst = conn.prepareCall(s, resultSetType, resultSetConcurrency, resultSetHoldability);
                return corespst;
            } else {
                java.sql.CallableStatement st = conn.prepareCall(s, resultSetType, resultSetConcurrency, resultSetHoldability);

                CallableStatement state = new CallableStatement(st, this);
                memorizeSt(state);//closeされる時のために保管

                return state;
            }          
          }

          return null;
        }

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.prepareCall", "com/elbelio/software/ejb/resource/Connection.java", 1118);              
        if(isGetCon == true)
            connectionErrorOccurred(e);
        throw e;
      } catch(RuntimeException e) {
        ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Connection.prepareCall", "com/elbelio/software/ejb/resource/Connection.java", 1124);
        connectionErrorOccurred(new SQLException(e.toString()));                
        throw e;
      } catch(Error e) {
        ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.Connection.prepareCall", "com/elbelio/software/ejb/resource/Connection.java", 1128);
        connectionErrorOccurred(new SQLException(e.toString()));                
        throw e;
      }

    }       
    
    public final java.sql.PreparedStatement prepareStatement(String s, int autoGeneratedKeys)
        throws SQLException
    {

      boolean isGetCon = true;

      try {
        java.sql.PreparedStatement corespst;

        synchronized (this)
        {

          // connection.closeした後に利用
          if(getClosed()) {
            isGetCon = false;
            throw new SQLException(CON_CLSD_EX_MSG);
          }

          if(conn != null) {
            if(true == isDeterWrapper) {
                //ラッパー無し
                corespst = conn.prepareStatement(s, autoGeneratedKeys);
                return corespst;
            } else {                
                java.sql.PreparedStatement st = conn.prepareStatement(s, autoGeneratedKeys);

                PreparedStatement state = new PreparedStatement(st, this);
                memorizeSt(state);//closeされる時のために保管

                return state;
            }            
          }

          return null;
        }

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.prepareStatement", "com/elbelio/software/ejb/resource/Connection.java", 1165);              
        if(isGetCon == true)
            connectionErrorOccurred(e);
        throw e;
      } catch(RuntimeException e) {
        ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Connection.prepareStatement", "com/elbelio/software/ejb/resource/Connection.java", 1171);
        connectionErrorOccurred(new SQLException(e.toString()));                
        throw e;
      } catch(Error e) {
        ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.Connection.prepareStatement", "com/elbelio/software/ejb/resource/Connection.java", 1175);
        connectionErrorOccurred(new SQLException(e.toString()));                
        throw e;
      }

    }

    /**
     * The column indexes name the generated key columns the driver should return. The array goes
     * to the driver unchanged.
     */
    public final java.sql.PreparedStatement prepareStatement(String s, int[] i)
        throws SQLException
    {

      boolean isGetCon = true;

      try {
        java.sql.PreparedStatement corespst;

        synchronized (this)
        {

          // connection.closeした後に利用
          if(getClosed()) {
            isGetCon = false;
            throw new SQLException(CON_CLSD_EX_MSG);
          }

          if(conn != null) {
            if(true == isDeterWrapper) {
                //ラッパー無し
                corespst = conn.prepareStatement(s, i);
                return corespst;
            } else {                
                java.sql.PreparedStatement st = conn.prepareStatement(s, i);

                PreparedStatement state = new PreparedStatement(st, this);
                memorizeSt(state);//closeされる時のために保管

                return state;
            }            
          }
          return null;
        }

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.prepareStatement", "com/elbelio/software/ejb/resource/Connection.java", 1212);              
        if(isGetCon == true)
            connectionErrorOccurred(e);
        throw e;
      } catch(RuntimeException e) {
        ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Connection.prepareStatement", "com/elbelio/software/ejb/resource/Connection.java", 1218);
        connectionErrorOccurred(new SQLException(e.toString()));                
        throw e;
      } catch(Error e) {
        ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.Connection.prepareStatement", "com/elbelio/software/ejb/resource/Connection.java", 1222);
        connectionErrorOccurred(new SQLException(e.toString()));                
        throw e;
      }

    }    

    /**
     * The column names name the generated key columns the driver should return. The array goes to
     * the driver unchanged.
     */
    public final java.sql.PreparedStatement prepareStatement(String s, String[] cols)
        throws SQLException
    {

      boolean isGetCon = true;

      try {
        java.sql.PreparedStatement corespst;

        synchronized (this)
        {

          // connection.closeした後に利用
          if(getClosed()) {
            isGetCon = false;
            throw new SQLException(CON_CLSD_EX_MSG);
          }

          if(conn != null) {
            if(true == isDeterWrapper) {
                //ラッパー無し
                corespst = conn.prepareStatement(s, cols);
                return corespst;
            } else {                
                java.sql.PreparedStatement st = conn.prepareStatement(s, cols);

                PreparedStatement state = new PreparedStatement(st, this);
                memorizeSt(state);//closeされる時のために保管

                return state;
            }
          }
          
          return null;
        }

      } catch(SQLException e) {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.prepareStatement", "com/elbelio/software/ejb/resource/Connection.java", 1259);              
        if(isGetCon == true)
            connectionErrorOccurred(e);
        throw e;
      } catch(RuntimeException e) {
        ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Connection.prepareStatement", "com/elbelio/software/ejb/resource/Connection.java", 1265);
        connectionErrorOccurred(new SQLException(e.toString()));                
        throw e;
      } catch(Error e) {
        ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.Connection.prepareStatement", "com/elbelio/software/ejb/resource/Connection.java", 1269);
        connectionErrorOccurred(new SQLException(e.toString()));                
        throw e;
      }

    }    


    /**
     * Two wrappers are equal when they wrap equal driver connections. If the other wrapper has no
     * connection, identity is used. hashCode follows the same rule on this side.
     */
    public final boolean equals(Object obj)
    {
      if(obj instanceof Connection)
      {
        // This reads the other wrapper's driver connection, not this one's.
        java.sql.Connection c = ((Connection) obj).getConnection();
        if(c != null) {
          // When this wrapper's own conn is null, the result depends on how the driver
          // connection's equals treats null.
          return c.equals(conn);
        } else {
          // When the other wrapper has no connection, the result falls back to Object.equals,
          // which means identity.
          return super.equals(obj);
        }
      }
      return false;
    }

    public final int hashCode()
    {
      // Two wrappers that hold equal driver connections get the same hash. After closeDB() sets
      // conn to null, the identity hash is used instead.
      if(conn != null) {
        return conn.hashCode();
      } else {
        return super.hashCode();
      }
    }

    public String toString()
    {
      // Used in the Info= part of most log lines. It adds the driver connection's own string to
      // the default Object form.
      if(conn != null) {
        return super.toString() + "( " + conn + " )";
      } else {
        return super.toString();
      }
    }

    /**
     * The common path from close() and finalize(). It always removes one reference unless
     * isFinalize skips the counting.
     */
    final void closeDB(boolean isFinalize)
        throws SQLException
    {
        closeDB(isFinalize, false);
    }

    /**
     * isFinalize skips the reference counting and closes the driver connection outright.
     * notSetClose keeps the count unchanged, so release only happens if the count is already zero
     * or below.
     */
    final void closeDB(boolean isFinalize, boolean notSetClose)
        throws SQLException
    {
        // The finalize path does not need the count, so it goes straight to the full teardown.
        if(isFinalize) {
            closeDB();
            return;
        }

        synchronized (this)
        {
            // Each call to close() gives back one reference. The statements and pool release below
            // only run once the count reaches zero.
            if(!notSetClose)
            {
                // Example: a wrapper whose count was raised to 2 drops to 1 on the first close(),
                // and nothing else happens. The second close() brings it to 0 and triggers the
                // release below.
                setClosed(true);//参照カウンタを--
            }

            // Under XA the tracked statements and metadata stay open, because the transaction may
            // still be using them.
            if(getXAType() == false && getClosed() == true)
            {     
                // The metadata wrappers are closed before the statement wrappers. Both maps are
                // emptied, so a second pass finds nothing to close.
                closeDm();
                closeSt();
            }        
        } 

        // This check is repeated outside the lock so the pool callback is not made while holding
        // this object's monitor. When a pool is present, the connection goes back to it and is not
        // closed; without a pool, the driver connection is closed directly.
        if(getXAType() == false && getClosed() == true) {          
          if(pool != null) {
              try {
                  // Warnings are cleared before the connection goes back to the pool so the next
                  // user does not see them. A failure here is logged only and does not stop the
                  // release.
                  clearDBWarnings();
                } catch (SQLException se) {
                    ExceptionLog.putCatchTrace("java.sql.SQLException", se, "com.elbelio.software.ejb.resource.Connection.closeDB", "com/elbelio/software/ejb/resource/Connection.java", 1350);
            }
              // The driver connection is not closed and conn stays set. The pool decides what
              // happens to it next.
              pool.connectionClosed();
          } else {
              // Without a pool, this is the full teardown that closes the driver connection and
              // drops the conn reference.
              closeDB();
          }
        }
    }

    /**
     * Full teardown: the tracked objects are closed, the count is forced to zero, the driver
     * connection is closed if still open, and the reference is dropped. Later DB* helpers then
     * take their conn == null branches.
     */
    private final synchronized void closeDB()
        throws SQLException
    {        
        closeDm();
        closeSt();
        // The count is forced to zero, so the wrapper reads as closed no matter how many
        // references were still held.
        initReference();
        // isDBClosed() is also true when conn is already null, so repeated teardowns skip the
        // driver call.
        if(isDBClosed() == false) {
            logger.log(4L, "KDJE10008-I", "Call JDBC Driver close()." + " Info=" + toString());
            conn.close();
            if(true == isDebugLogger) {
                logger.log(128L, "KDJE10040-I", "Connection was closed successfully" + " Info=" + toString());
            }
        }
        // Cleared last, after the close succeeded. If conn.close() throws, conn stays set and the
        // exception goes to the caller.
        conn = null;
    }

    final boolean isDBClosed()
        throws SQLException
    {
        // A missing driver connection counts as closed.
        if(conn == null) {
            return true;
        } else {
            return conn.isClosed();
        }
    }

    final boolean isDBReadOnly()
        throws SQLException
    {
        if(conn == null) {
            // Without a driver connection this reports read-only.
            return true;

        } else {
            return conn.isReadOnly();
        }
    }

    final void setDBReadOnly(boolean flag)
        throws SQLException
    {
        if(conn == null) {
            return;//do nothing

        } else {
            conn.setReadOnly(flag);
        }
    }

    final java.sql.DatabaseMetaData getDBMetaData()
        throws SQLException
    {
        synchronized (this)
        {
            if(conn != null) {
                if(true == isDeterWrapper) {
                    //ラッパー無し
                    return conn.getMetaData();

                } else {
                    // Unless DeterWrapper is set, the driver metadata is wrapped and recorded so
                    // closeDm can close it when the connection is released.
                    java.sql.DatabaseMetaData datmeta = conn.getMetaData();

                    DatabaseMetaData metaData = new DatabaseMetaData(datmeta, this);
                    memorizeDm(metaData);//closeされる時のために保管

                    return metaData;
                }
            }

            // Returns null when the driver connection is gone. getMetaData then passes that null
            // on to its caller.
            return null;
        }
    }

    /**
     * With no connection this reports true, which setXAType relies on when the wrapper is built
     * without a connection.
     */
    final boolean getDBAutoCommit()
        throws SQLException
    {
        if(conn == null) {
            return true;
        } else {
            return conn.getAutoCommit();
        }
    }

    final void setDBAutoCommit(boolean flag)
        throws SQLException
    {  
        if(conn == null) {
            return; // do nothing

        } else {
            // This is the only place the wrapper changes driver auto-commit. setAutoCommit and
            // setXAType both call it.
            conn.setAutoCommit(flag);
        }
    }

    final void commitDB()
        throws SQLException
    {
        if(conn == null) {
            return; // do nothing

        } else {
            // Commit with no driver connection is a silent no-op.
            conn.commit();
        }
    }

    final void rollbackDB()
        throws SQLException
    {
        if(conn == null) {
            return; // do nothing

        } else {
            // Rollback with no driver connection is a silent no-op.
            conn.rollback();
        }
    }

    final void setDBCatalog(String catalog)
        throws SQLException
    {
        if(conn == null) {
            return;//do nothing
        } else {
            conn.setCatalog(catalog);
        }
    }

    final String getDBCatalog()
        throws SQLException
    {
        if(conn == null) {
            return null;
        } else {
            return conn.getCatalog();
        }
    }

    final void setDBTransactionIsolation(int level)
        throws SQLException
    {
        if(conn == null) {
            return;// do nothing
        } else {
            // The level, one of the TRANSACTION_ constants of java.sql.Connection, is passed to
            // the driver unchanged.
            conn.setTransactionIsolation(level);
        }
    }

    /**
     * Zero is returned when there is no connection; it matches Connection.TRANSACTION_NONE.
     */
    final int getDBTransactionIsolation()
        throws SQLException
    {
        if(conn == null) {
            return 0;
        } else {
            return conn.getTransactionIsolation();
        }
    }

    final SQLWarning getDBWarnings()
        throws SQLException
    {
        if(conn == null) {
            return null;
        } else {
            return conn.getWarnings();
        }
    }

    final void clearDBWarnings()
        throws SQLException
    {
        if(conn == null) {
            return;// do nothing
        } else {
            conn.clearWarnings();
        }
    }

    final String nativeDBSQL(String s)
        throws SQLException
    {
        if(conn == null) {
            return null;
        } else {
            // Returns the driver's native form of the SQL, unchanged by this wrapper.
            return conn.nativeSQL(s);
        }
    }

    final Map getDBTypeMap()
        throws SQLException
    {
        if(conn == null) {
            return null;
        } else {
            return conn.getTypeMap();
        }
    }

    final void setDBTypeMap(Map map)
        throws SQLException
    {
        if(conn == null) {
            return;//do nothing
        } else {
            conn.setTypeMap(map);
        }
    }

    final void setDBHoldability(int flag)
        throws SQLException
    {
        if(conn == null) {
            return;//do nothing
        } else {
            // The holdability value is passed to the driver unchanged; with no driver connection
            // it is dropped.
            conn.setHoldability(flag);
        }
    }

    /**
     * This is the only DB* helper that throws when there is no connection; the others return a
     * default value or do nothing.
     */
    final int getDBHoldability()
        throws SQLException
    {
        if(conn == null) {
            throw new SQLException( "Connection is null." );
        } else {
            return conn.getHoldability();
        }
    }

    final Savepoint setDBSavepoint()
        throws SQLException
    {
        if(conn == null) {
            return null; // do nothing
        } else {
            return conn.setSavepoint();
        }
    }

    final Savepoint setDBSavepoint(String name)
        throws SQLException
    {
        if(conn == null) {
            return null; // do nothing
        } else {
            return conn.setSavepoint(name);
        }
    }

    final void rollbackDB(Savepoint savepoint)
        throws SQLException
    {
        if(conn == null) {
            return; // do nothing
        } else {
            // Rolls back to the given savepoint in the driver; nothing happens without a driver
            // connection.
            conn.rollback(savepoint);
        }
    }

    final void releaseDBSavepoint(Savepoint savepoint)
        throws SQLException
    {
        if(conn == null) {
            return;
        } else {
            // Releases the savepoint in the driver; with no driver connection the call returns
            // quietly.
            conn.releaseSavepoint(savepoint);
        }
    }

    /**
     * Reference counter step: true decrements, false increments. One close() on a fresh wrapper
     * takes the count from 1 to 0, and getClosed() then reports closed. Values below zero also
     * count as closed.
     */
    void setClosed(boolean flag)
    {
        // The log line is written before the change, so Count shows the old value. Example:
        // "Count=1 true" is logged just before the count drops to 0.
        logger.log(128L, "KDJE10009-I", "Change connection reference counter." + " Info=" + toString() + " Count=" + mRefCount + " " + flag);
        if(flag == true) {
            // This is not synchronized. closeDB(false) calls it while holding this object's lock.
            mRefCount--;
        } else {
            mRefCount++;
        }
    }

    /**
     * Forces the count to zero so the wrapper reads as closed at once, whatever number of
     * references were outstanding.
     */
    final void initReference()
    {
        // Used by full teardown and by isClosed() when the driver connection turns out to be
        // closed.
        mRefCount = 0;
    }

    /**
     * A wrapper counts as closed whenever the reference count is zero or negative. The count is
     * not the state of the driver connection, which isDBClosed() checks.
     */
    final boolean getClosed()
    {
        // Zero and negative values both mean closed, so extra close() paths that push the count
        // below zero still read as closed.
        if(mRefCount <= 0) {
            return true;
        } else {
            return false;
        }
    }

    void setPooled(boolean flag)
    {
        // Only stores the flag for getPooled to return.
        mPooled = flag;
    }

    boolean getPooled()
    {
        return mPooled;
    }

    /**
     * Entering XA mode turns driver auto-commit off; leaving it turns auto-commit back on. A
     * failure to change auto-commit is reported to the pool and not thrown, so the xaType flag may
     * already hold the new value even though auto-commit did not change.
     */
    final void setXAType(boolean flag)
    {
        try {
            // Setting the same mode again changes nothing and makes no driver call.
            if(getXAType() == flag) {
                return;
            }
      
            // flag     → AC           XA
            // --------------------------
            // true     →  true→false  null→false
            // false    →  null→true   null→true

            xaType = flag;
            // After the inversion, flag holds the auto-commit value wanted for the new mode: XA
            // true gives auto-commit false.
            flag = !flag;

            // Auto-commit is only written when it differs, to avoid an extra driver call. With no
            // driver connection, getDBAutoCommit() reports true and setDBAutoCommit() does
            // nothing.
            if(getDBAutoCommit() != flag) {
                // Example: in local mode with auto-commit on, setXAType(true) gives flag false,
                // reads true, and turns auto-commit off. setXAType(false) later turns it back on,
                // even if the user had turned it off before the transaction.
                setDBAutoCommit(flag);
            }
        } catch (SQLException se) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", se, "com.elbelio.software.ejb.resource.Connection.setXAType", "com/elbelio/software/ejb/resource/Connection.java", 1772);
            // The failure is not thrown. It is only logged and passed to the pool.
            connectionErrorOccurred(se);
        }
    }

    public final boolean getXAType()
    {
        // Public, so code outside this package can tell when local transaction calls would be
        // refused.
        return xaType;
    }

    final java.sql.Connection getConnection()
    {
        // Returns the raw driver connection. Statements made on it directly are not tracked or
        // closed by this wrapper.
        return conn;
    }

    /**
     * Removes any ConnectionImpl layers recursively, down to the driver connection held by a
     * Connection. A null argument or any other class causes an IllegalArgumentException, not an
     * SQLException.
     */
    public static java.sql.Connection getUndressedConnection(java.sql.Connection conn)
    throws SQLException
    {
        String errID = "KDJE10025-E";
        String msg = "Unknown Connection implement.";  

        if(conn == null) {
            String info = "Null Argument.";
            // The reason is logged with the message, and the exception thrown below carries the
            // same id and text.
            logger.log(2L, errID, msg + " INFO={0}", new String[] { info });
            throw new IllegalArgumentException(errID + " " + msg + " INFO=" + info);
      
        } else if(conn instanceof ConnectionImpl) {
            // Each ConnectionImpl layer is unwrapped by calling this method again on the
            // connection it wraps.
            return getUndressedConnection(((ConnectionImpl) conn).getWrappedConnection());
      
        } else if(conn instanceof Connection) {
            // Returns the field directly, so for a wrapper that has been torn down the result is
            // null, not an exception.
            return ((Connection)conn).conn;
      
        } else {
            String info = "Unknown Class.";
            logger.log(2L, errID, msg + " INFO={0}", new String[] { info });
            throw new IllegalArgumentException(errID + " " + msg + " INFO=" + info);
        }

    }

    final javax.sql.PooledConnection getPooledConnection()
    {
        // The pool is returned as a javax.sql.PooledConnection, so callers see only the standard
        // interface.
        return pool;
    }

    final void setCloseInvoked(boolean value)
    {
        // Read only by isClosed() in J2EE mode.
        mCloseInvoked = value;
    }

    /**
     * Without a pool, errors are only thrown to the caller and nobody is notified.
     */
    final void connectionErrorOccurred(SQLException se)
    {
        // Each SQLException reported here goes to the pool, which can then treat the physical
        // connection as failed.
        if(pool != null) {
            pool.connectionErrorOccurred(se);
        }
    }

    /**
     * Called by the statement factories while they hold this object's lock.
     */
    private final void memorizeSt(Statement st)
    {
        if(true == isDebugLogger) {
            // The debug line names both the new statement and this connection.
            logger.log(4L, "KDJE10028-I", "Statement was created" + " Info=" + st + ", by=" + this);
        }
        // The map is used as an identity-style set; the value is always null.
        statement.put(st, null);
    }

    /**
     * Takes a statement out of tracking, so a later closeSt does not close it a second time.
     */
    final void forgetSt(Statement st)
    {
        synchronized (this)
        {
            // Removing a statement that is not in the map leaves the map unchanged.
            statement.remove(st);
            if(true == isDebugLogger) {
                logger.log(128L, "KDJE10030-I", "Statement was removed" + " Info=" + st);
            }
        }
    }

    /**
     * Statements still open at release are closed by the connection, and a warning is logged for
     * each one. A stack trace is recorded to show where the release came from. A failure on one
     * statement does not stop the others from being closed.
     */
    private final void closeSt()
    {
        // The iterator is created before the stack trace is logged; the map is not changed until
        // the clear at the end.
        java.util.Set s = statement.entrySet();
        java.util.Iterator sIter = s.iterator();
        // The trace is recorded only when there is at least one statement left over.
        if(!s.isEmpty()) {
            //作るだけ
            Exception e = new Exception("Connection close StackTrace." + " Info=" + toString());
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.resource.Connection.closeSt", "com/elbelio/software/ejb/resource/Connection.java", 1896);
        }

        while(sIter.hasNext()) {
            Statement key = (Statement)((java.util.Map.Entry)sIter.next()).getKey();
            try {
                // One warning is written for each leftover statement, whether or not the debug
                // logger is on.
                msglogger.log(1L, "KDJE30033-W", "Statement closes instead." + " Info=" + key);
                if(true == isDebugLogger) {
                    logger.log(128L, "KDJE10029-I", "Automatically close Statement" + " Info=" + key);
                }
                // closeMe is the wrapper's own close path, used instead of the public close.
                key.closeMe();
      
            } catch(SQLException e) {
                // A failure is recorded and the loop goes on to the next statement.
                ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.closeSt", "com/elbelio/software/ejb/resource/Connection.java", 1911);
            }
        }
        // The map is emptied after the loop, so statements are not removed while it is being
        // iterated.
        statement.clear();
    }

    /**
     * Records a metadata wrapper so closeDm can close it when the connection is released.
     */
    private final void memorizeDm(DatabaseMetaData dmeta)
    {
        if(true == isDebugLogger) {
            logger.log(4L, "KDJE10031-I", "DatabaseMetaData was created" + " Info=" + dmeta + ", by=" + this);
        }
        // Only the key matters; the value is null.
        dbmetadata.put(dmeta, null);
    }

    /**
     * There is no per-item catch here, unlike closeSt. DatabaseMetaData.closeMe() throws no
     * checked SQLException that this loop would have to handle.
     */
    private final void closeDm()
    {
        for(java.util.Iterator dIter = dbmetadata.entrySet().iterator(); dIter.hasNext();) {
            java.util.Map.Entry e = (java.util.Map.Entry)dIter.next();
            ((DatabaseMetaData)e.getKey()).closeMe();
        }
        // Cleared after the loop, so every wrapper is closed before the map is emptied.
        dbmetadata.clear();
    }

    /**
     * Cancels every tracked statement without closing it, and keeps going past failures. The map
     * entries are kept.
     */
    private final void cancelSt()
    {
        // The entries are left in place so a later closeSt can still close the cancelled
        // statements.
        for(java.util.Iterator sIter = statement.entrySet().iterator(); sIter.hasNext();) {
            java.util.Map.Entry e = (java.util.Map.Entry)sIter.next();
            Statement key = (Statement)e.getKey();
            try {
                if(true == isDebugLogger) {
                    logger.log(128L, "KDJE10035-I", "Automatically cancel Statement" + " Info=" + key);
                }
                // cancelMe is the statement wrapper's own cancel path.
                key.cancelMe();
            } catch(SQLException se) {
                // A failed cancel is recorded and the loop moves on to the next statement.
                ExceptionLog.putCatchTrace("java.sql.SQLException", se, "com.elbelio.software.ejb.resource.Connection.cancelSt", "com/elbelio/software/ejb/resource/Connection.java", 1965);
            }
        }
    }

    /**
     * Tells each tracked metadata and statement wrapper that a timeout occurred, under the
     * instance lock, without removing any of them from the maps.
     */
    private final void timeoutOccurred()
    {
        synchronized (this)
        {
            for(java.util.Iterator dIter = dbmetadata.entrySet().iterator(); dIter.hasNext();) {
                java.util.Map.Entry e = (java.util.Map.Entry)dIter.next();
                ((DatabaseMetaData)e.getKey()).timeoutOccurred();
            }

            for(java.util.Iterator sIter = statement.entrySet().iterator(); sIter.hasNext();) {
                java.util.Map.Entry e = (java.util.Map.Entry)sIter.next();
                ((Statement)e.getKey()).timeoutOccurred();
            }
        }
    }

    /**
     * The statements are cancelled under the lock only when ejbserver.jdbc.CancelOverRollback is
     * set. The rollback itself is handed to a ConnectionRunnable outside the lock.
     */
    final void rollbackDBTimeout(boolean isAbort)
        throws SQLException
    {
        synchronized (this)
        {
            // With no driver connection there is nothing to roll back, and the statements are not
            // cancelled either.
            if(conn == null) {
                return;
            }
            if(isRollbackCancel == true) {
                // The statements are cancelled while holding the lock, so no new statement can be
                // registered during the cancel.
                cancelSt();
            }
      
        }
        // A fresh ConnectionRunnable is built for each timeout, with this wrapper passed to it.
        ConnectionRunnable conTmp = new ConnectionRunnable(this);
        // Runs after the lock is released. isAbort is passed to the rollback unchanged.
        conTmp.rollback(isAbort);// timeout
    }

    /**
     * Changes only the flag, without touching auto-commit, which is unlike setXAType. The inverted
     * flag that follows is never read.
     */
    final void setXATypeTimeout(boolean flag)
    {
        if(getXAType() == flag) {
            return;
        }
        
        // Auto-commit is left as it was, so the driver state may not match the mode that getXAType
        // now reports.
        xaType = flag;
        flag = !flag;
    }    

    /**
     * Hands the connection back through the pool's timeout path, and only when local mode applies
     * and the count has reached zero. Without a pool it does nothing.
     */
    final void closeDBTimeout()
        throws SQLException
    {
        // Neither the count nor the tracked objects are changed here. The caller must already have
        // brought the count to zero, or nothing happens.
        if(getXAType() == false && getClosed() == true) {
            if(pool != null) {
                // The timeout path of the pool is used instead of connectionClosed, and warnings
                // are not cleared first, unlike closeDB.
                pool.connectionClosedTimeout();
            }
        }
    }
}
