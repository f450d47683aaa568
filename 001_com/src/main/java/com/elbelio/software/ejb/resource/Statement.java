/*
 * Wraps a driver's java.sql.Statement so that calls go to it, while the wrapper tracks the result
 * sets it hands out, refuses to execute after a connection timeout, and reports failures to its
 * owning Connection. Most public methods share one pattern: they call the wrapped statement, and
 * on an SQLException, RuntimeException or Error they record the catch through ExceptionLog, pass
 * an SQLException to Connection.connectionErrorOccurred, and rethrow the original. Execute-style
 * methods run under the instance lock, close earlier result sets through forgetRs, then wrap any
 * new driver result set in a ResultSet that becomes currentResultSet. close, timeoutOccurred and
 * the getMoreResults overloads work on that same result-set state, and close finally tells the
 * Connection to drop this statement.
 */
package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;

import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Instances pair one driver statement with one Connection. The lock on the instance guards
 * currentResultSet, the kept map and the timeout flag during execution, close and timeout
 * handling. The plain getters and setters take no lock and check neither the active nor the
 * timeout flag.
 */
public class Statement
  implements java.sql.Statement
{
  private static final String STT_CLSD_EX_MSG = "Statement is closed ";
  private static final String NOT_SUPPORT_JDBC30 = "JDBC 3.0 not support ";
  /**
   * True from the delegating constructor until closeMe runs. closeMe tests it so that the wrapped
   * statement and its result sets are closed at most once, and getConnection refuses to answer
   * once it is false.
   */
  private boolean isActive = false;
  /**
   * Set by timeoutOccurred. While it is true, every executeQuery, executeUpdate, execute and
   * executeBatch variant throws a timeout SQLException before touching the driver. The
   * getMoreResults overloads do not check it. It is package-private, so other classes in the
   * package can read or set it.
   */
  boolean isCnTimeout = false;
  /**
   * Driver statement that every JDBC call is finally forwarded to. closeMe closes it after the
   * result sets.
   */
  java.sql.Statement jvst = null;
  /**
   * Owning connection. It receives error reports through errorOccurred and the close notice
   * through informClosed, and getConnection returns it. When it is null, both notifications are
   * skipped.
   */
  private Connection connection = null;
  /**
   * Result sets kept open by KEEP_CURRENT_RESULT. Only the keys carry meaning, and each is stored
   * with a null value. Mode 3 closes every entry and then clears the map.
   */
  private HashMap resultset = new HashMap();
  /**
   * Wrapper for the latest driver result set, set by memorizeRs. getResultSet returns it, and
   * closeRs closes it in every mode.
   */
  private ResultSet currentResultSet = null;
  
  /**
   * Shared logger. Each use in this class sits behind an isDebugLogger check.
   */
  private static Logger logger = EJBLog.getInstance("Error");
  
  /**
   * Read once when the class loads, through Boolean.getBoolean. It is true only when the system
   * property equals "true", ignoring case, at that moment; setting the property later has no
   * effect here.
   */
  private static final boolean isDebugLogger = Boolean.getBoolean("ejbserver.jdbc.am.logEnabled");
  
  /**
   * Leaves jvst and connection null and isActive false. getConnection then reports the statement
   * as closed, and errorOccurred and informClosed skip their notifications.
   */
  public Statement() {}
  
  /**
   * Neither argument is checked for null. A null connection only turns off error and close
   * notifications. The instance starts active, so getConnection answers at once.
   */
  public Statement(java.sql.Statement delegate, Connection connection)
  {
    this.connection = connection;
    this.jvst = delegate;
    this.isActive = true;
  }
  
  /**
   * Closes all earlier result sets before running the query, so sets from a previous execution on
   * this statement are closed by the time this returns. The driver's result set is wrapped,
   * recorded as current, and the wrapper is returned instead of the driver object.
   */
  public final java.sql.ResultSet executeQuery(String sql)
    throws SQLException
  {
    // Set to false only for the timeout exception thrown below. That exception is then rethrown
    // and traced, but not reported to the connection as a connection error.
    boolean sqlEx = true;
    try
    {
      // The lock orders this call against timeoutOccurred, closeMe and other executions, so the
      // timeout check and the result-set bookkeeping see one consistent state.
      synchronized (this)
      {
        if (this.isCnTimeout)
        {
          sqlEx = false;
          throw new SQLException("Connection timeout occurred ");
        }
        // Mode 3 closes every kept result set and the current one, then clears currentResultSet,
        // before the driver runs the new SQL.
        forgetRs(3);
        java.sql.ResultSet jrs = this.jvst.executeQuery(sql);
        // The wrapper holds this statement as its owner; memorizeRs then makes it the set that
        // getResultSet returns.
        ResultSet rs = new ResultSet(jrs, this);
        memorizeRs(rs);
        return rs;
      }
    }
    catch (SQLException e)
    {
      // Every SQLException is traced here, including the timeout one; only those from the driver
      // go on to errorOccurred.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.executeQuery", "com/elbelio/software/ejb/resource/Statement.java", 72);
      if (sqlEx) {
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e)
    {
      // Unchecked failures reach the connection as an SQLException built from their text, but the
      // caller receives the original exception unchanged.
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.executeQuery", "com/elbelio/software/ejb/resource/Statement.java", 78);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      // An Error is reported the same way and rethrown as is, so the connection learns of it even
      // though callers may not catch it.
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.executeQuery", "com/elbelio/software/ejb/resource/Statement.java", 82);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * After the update it still calls getHiddenRs. If the driver reports a result set for this
   * execution, that set is wrapped, becomes current and is reachable through getResultSet. The
   * key-returning overloads below skip that step.
   */
  public final int executeUpdate(String sql)
    throws SQLException
  {
    boolean sqlEx = true;
    try
    {
      synchronized (this)
      {
        if (this.isCnTimeout)
        {
          sqlEx = false;
          throw new SQLException("Connection timeout occurred ");
        }
        // Earlier result sets are closed even though an update normally produces none, so no
        // wrapper from a prior query stays open.
        forgetRs(3);
        int i = this.jvst.executeUpdate(sql);
        // Wraps and remembers a set only if jvst.getResultSet() returns one. The update count from
        // the driver is returned either way.
        getHiddenRs();
        return i;
      }
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.executeUpdate", "com/elbelio/software/ejb/resource/Statement.java", 108);
      // The flag is false only when the timeout check above threw, so that exception skips
      // errorOccurred.
      if (sqlEx) {
       errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.executeUpdate", "com/elbelio/software/ejb/resource/Statement.java", 114);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.executeUpdate", "com/elbelio/software/ejb/resource/Statement.java", 118);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * Repeated calls are harmless in closeMe, which acts only while the statement is active.
   * informClosed still runs on every call, whether closeMe succeeds or throws.
   */
  public final void close()
    throws SQLException
  {
    // Logging happens before any closing, so the message appears even when closeMe later fails.
    if (isDebugLogger) {
      logger.log(4L, "KDJE10050-I", "Statement.close() was called Info=" + 

        this);
    }
    try
    {
      // Marks the statement inactive and closes its result sets before the driver statement.
      closeMe();
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.close", "com/elbelio/software/ejb/resource/Statement.java", 138);
      // A failure from the driver's close is reported as a connection error before being rethrown.
      errorOccurred(e);
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.close", "com/elbelio/software/ejb/resource/Statement.java", 142);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.close", "com/elbelio/software/ejb/resource/Statement.java", 146);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    finally
    {
      // Runs even when closeMe throws, so the connection stops tracking this statement in either
      // case.
      informClosed();
    }
  }
  
  /**
   * Plain pass-through: no lock, no timeout check and no active check. Failures follow the shared
   * trace, report and rethrow pattern.
   */
  public final int getMaxFieldSize()
    throws SQLException
  {
    try
    {
      return this.jvst.getMaxFieldSize();
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.getMaxFieldSize", "com/elbelio/software/ejb/resource/Statement.java", 164);
      errorOccurred(e);
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.getMaxFieldSize", "com/elbelio/software/ejb/resource/Statement.java", 168);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.getMaxFieldSize", "com/elbelio/software/ejb/resource/Statement.java", 172);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * The limit goes to the driver unchanged. The driver validates it, and any SQLException it
   * raises is reported to the connection and rethrown.
   */
  public final void setMaxFieldSize(int max)
    throws SQLException
  {
    try
    {
      this.jvst.setMaxFieldSize(max); return;
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.setMaxFieldSize", "com/elbelio/software/ejb/resource/Statement.java", 188);
      errorOccurred(e);
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.setMaxFieldSize", "com/elbelio/software/ejb/resource/Statement.java", 192);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.setMaxFieldSize", "com/elbelio/software/ejb/resource/Statement.java", 196);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * Read straight from the driver. Under JDBC, zero means no row limit.
   */
  public final int getMaxRows()
    throws SQLException
  {
    try
    {
      return this.jvst.getMaxRows();
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.getMaxRows", "com/elbelio/software/ejb/resource/Statement.java", 212);
      errorOccurred(e);
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.getMaxRows", "com/elbelio/software/ejb/resource/Statement.java", 216);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.getMaxRows", "com/elbelio/software/ejb/resource/Statement.java", 220);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * The value is stored only on the driver statement; this wrapper keeps no copy, so getMaxRows
   * always reflects what the driver holds.
   */
  public final void setMaxRows(int max)
    throws SQLException
  {
    try
    {
      this.jvst.setMaxRows(max); return;
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.setMaxRows", "com/elbelio/software/ejb/resource/Statement.java", 236);
      errorOccurred(e);
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.setMaxRows", "com/elbelio/software/ejb/resource/Statement.java", 240);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.setMaxRows", "com/elbelio/software/ejb/resource/Statement.java", 244);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * Forwarded without the instance lock, so it can run while another thread's execution holds the
   * monitor.
   */
  public final void setEscapeProcessing(boolean enable)
    throws SQLException
  {
    try
    {
      this.jvst.setEscapeProcessing(enable); return;
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.setEscapeProcessing", "com/elbelio/software/ejb/resource/Statement.java", 260);
      errorOccurred(e);
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.setEscapeProcessing", "com/elbelio/software/ejb/resource/Statement.java", 264);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.setEscapeProcessing", "com/elbelio/software/ejb/resource/Statement.java", 268);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * Seconds as held by the driver. This is unrelated to isCnTimeout, which within this class only
   * timeoutOccurred sets.
   */
  public final int getQueryTimeout()
    throws SQLException
  {
    try
    {
      return this.jvst.getQueryTimeout();
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.getQueryTimeout", "com/elbelio/software/ejb/resource/Statement.java", 284);
      errorOccurred(e);
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.getQueryTimeout", "com/elbelio/software/ejb/resource/Statement.java", 288);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.getQueryTimeout", "com/elbelio/software/ejb/resource/Statement.java", 292);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * The seconds value goes to the driver unchanged. This wrapper adds no timer of its own.
   */
  public final void setQueryTimeout(int seconds)
    throws SQLException
  {
    try
    {
      this.jvst.setQueryTimeout(seconds); return;
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.setQueryTimeout", "com/elbelio/software/ejb/resource/Statement.java", 308);
      errorOccurred(e);
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.setQueryTimeout", "com/elbelio/software/ejb/resource/Statement.java", 312);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.setQueryTimeout", "com/elbelio/software/ejb/resource/Statement.java", 316);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * Delegates through cancelMe without taking the instance lock, so it does not wait behind an
   * execute method that holds the lock while the driver works.
   */
  public final void cancel()
    throws SQLException
  {
    try
    {
      cancelMe(); return;
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.cancel", "com/elbelio/software/ejb/resource/Statement.java", 332);
      errorOccurred(e);
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.cancel", "com/elbelio/software/ejb/resource/Statement.java", 336);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.cancel", "com/elbelio/software/ejb/resource/Statement.java", 340);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * Returns the driver's warning chain as it is; warnings are not wrapped or filtered here.
   */
  public final SQLWarning getWarnings()
    throws SQLException
  {
    try
    {
      return this.jvst.getWarnings();
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.getWarnings", "com/elbelio/software/ejb/resource/Statement.java", 356);
      errorOccurred(e);
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.getWarnings", "com/elbelio/software/ejb/resource/Statement.java", 360);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.getWarnings", "com/elbelio/software/ejb/resource/Statement.java", 364);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * Clears warnings on the driver statement only. Warnings held by wrapped result sets are not
   * touched here.
   */
  public final void clearWarnings()
    throws SQLException
  {
    try
    {
      this.jvst.clearWarnings(); return;
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.clearWarnings", "com/elbelio/software/ejb/resource/Statement.java", 380);
      errorOccurred(e);
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.clearWarnings", "com/elbelio/software/ejb/resource/Statement.java", 384);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.clearWarnings", "com/elbelio/software/ejb/resource/Statement.java", 388);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * The name is passed to the driver unchanged; this wrapper keeps no record of it.
   */
  public final void setCursorName(String name)
    throws SQLException
  {
    try
    {
      this.jvst.setCursorName(name); return;
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.setCursorName", "com/elbelio/software/ejb/resource/Statement.java", 404);
      errorOccurred(e);
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.setCursorName", "com/elbelio/software/ejb/resource/Statement.java", 408);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.setCursorName", "com/elbelio/software/ejb/resource/Statement.java", 412);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * Runs any SQL. When the driver reports a result set as the first result, that set is wrapped
   * and becomes current. Otherwise currentResultSet stays null, as forgetRs(3) left it.
   */
  public final boolean execute(String sql)
    throws SQLException
  {
    boolean sqlEx = true;
    try
    {
      synchronized (this)
      {
        if (this.isCnTimeout)
        {
          sqlEx = false;
          throw new SQLException("Connection timeout occurred ");
        }
        // All previous sets are closed first, whatever kind of result this execution produces.
        forgetRs(3);
        boolean b = this.jvst.execute(sql);
        // A false result means an update count or no result, so nothing is wrapped and
        // getResultSet will return null.
        if (b) {
          getHiddenRs();
        }
        return b;
      }
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.execute", "com/elbelio/software/ejb/resource/Statement.java", 440);
      if (sqlEx) {
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.execute", "com/elbelio/software/ejb/resource/Statement.java", 446);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.execute", "com/elbelio/software/ejb/resource/Statement.java", 450);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * Asks the driver only whether the current result is a result set. A null is passed back as is;
   * otherwise the wrapper remembered by memorizeRs is returned, so repeated calls yield the same
   * wrapper object.
   */
  public final java.sql.ResultSet getResultSet()
    throws SQLException
  {
    try
    {
      synchronized (this)
      {
        java.sql.ResultSet jrs = this.jvst.getResultSet();
        // A null from the driver wins even if currentResultSet is still set. Example: after
        // getMoreResults(2) returns false, the old set A stays current, but this returns null.
        if (jrs == null) {
          return jrs;
        }
        return this.currentResultSet;
      }
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.getResultSet", "com/elbelio/software/ejb/resource/Statement.java", 473);
      errorOccurred(e);
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.getResultSet", "com/elbelio/software/ejb/resource/Statement.java", 477);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.getResultSet", "com/elbelio/software/ejb/resource/Statement.java", 481);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * Comes straight from the driver. Under JDBC it is -1 when the current result is a result set or
   * there are no more results.
   */
  public final int getUpdateCount()
    throws SQLException
  {
    try
    {
      return this.jvst.getUpdateCount();
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.getUpdateCount", "com/elbelio/software/ejb/resource/Statement.java", 497);
      errorOccurred(e);
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.getUpdateCount", "com/elbelio/software/ejb/resource/Statement.java", 501);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.getUpdateCount", "com/elbelio/software/ejb/resource/Statement.java", 505);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * Closes all tracked sets with mode 3 before advancing, so the previous set cannot stay open
   * through this overload. getMoreResults(int) with KEEP_CURRENT_RESULT keeps it.
   */
  public final boolean getMoreResults()
    throws SQLException
  {
    try
    {
      synchronized (this)
      {
        forgetRs(3);
        boolean b = this.jvst.getMoreResults();
        // True means the driver moved to a result set, which is wrapped and made current. False
        // leaves currentResultSet null.
        if (b) {
          getHiddenRs();
        }
        return b;
      }
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.getMoreResults", "com/elbelio/software/ejb/resource/Statement.java", 528);
      errorOccurred(e);
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.getMoreResults", "com/elbelio/software/ejb/resource/Statement.java", 532);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.getMoreResults", "com/elbelio/software/ejb/resource/Statement.java", 536);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * The direction constant is passed unchanged. The driver decides whether it accepts the value.
   */
  public final void setFetchDirection(int direction)
    throws SQLException
  {
    try
    {
      this.jvst.setFetchDirection(direction); return;
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.setFetchDirection", "com/elbelio/software/ejb/resource/Statement.java", 552);
      errorOccurred(e);
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.setFetchDirection", "com/elbelio/software/ejb/resource/Statement.java", 556);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.setFetchDirection", "com/elbelio/software/ejb/resource/Statement.java", 560);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * Answered by the driver. This wrapper keeps no copy of the fetch direction.
   */
  public final int getFetchDirection()
    throws SQLException
  {
    try
    {
      return this.jvst.getFetchDirection();
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.getFetchDirection", "com/elbelio/software/ejb/resource/Statement.java", 576);
      errorOccurred(e);
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.getFetchDirection", "com/elbelio/software/ejb/resource/Statement.java", 580);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.getFetchDirection", "com/elbelio/software/ejb/resource/Statement.java", 584);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * The row hint is stored on the driver statement; any result sets the driver creates afterwards
   * may use it.
   */
  public final void setFetchSize(int rows)
    throws SQLException
  {
    try
    {
      this.jvst.setFetchSize(rows); return;
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.setFetchSize", "com/elbelio/software/ejb/resource/Statement.java", 600);
      errorOccurred(e);
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.setFetchSize", "com/elbelio/software/ejb/resource/Statement.java", 604);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.setFetchSize", "com/elbelio/software/ejb/resource/Statement.java", 608);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * Returns the driver's current hint, which may differ from the value last set if the driver
   * adjusted it.
   */
  public final int getFetchSize()
    throws SQLException
  {
    try
    {
      return this.jvst.getFetchSize();
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.getFetchSize", "com/elbelio/software/ejb/resource/Statement.java", 624);
      errorOccurred(e);
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.getFetchSize", "com/elbelio/software/ejb/resource/Statement.java", 628);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.getFetchSize", "com/elbelio/software/ejb/resource/Statement.java", 632);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * The concurrency mode was fixed when the driver statement was created, outside this class.
   */
  public final int getResultSetConcurrency()
    throws SQLException
  {
    try
    {
      return this.jvst.getResultSetConcurrency();
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.getResultSetConcurrency", "com/elbelio/software/ejb/resource/Statement.java", 648);
      errorOccurred(e);
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.getResultSetConcurrency", "com/elbelio/software/ejb/resource/Statement.java", 652);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.getResultSetConcurrency", "com/elbelio/software/ejb/resource/Statement.java", 656);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * The type was fixed at creation of the driver statement. Wrapped result sets expose the
   * driver's behaviour for it.
   */
  public final int getResultSetType()
    throws SQLException
  {
    try
    {
      return this.jvst.getResultSetType();
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.getResultSetType", "com/elbelio/software/ejb/resource/Statement.java", 672);
      errorOccurred(e);
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.getResultSetType", "com/elbelio/software/ejb/resource/Statement.java", 676);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.getResultSetType", "com/elbelio/software/ejb/resource/Statement.java", 680);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * Queues SQL on the driver statement. The wrapper keeps no copy of the batch, so only the driver
   * knows its contents.
   */
  public final void addBatch(String sql)
    throws SQLException
  {
    try
    {
      this.jvst.addBatch(sql); return;
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.addBatch", "com/elbelio/software/ejb/resource/Statement.java", 696);
      errorOccurred(e);
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.addBatch", "com/elbelio/software/ejb/resource/Statement.java", 700);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.addBatch", "com/elbelio/software/ejb/resource/Statement.java", 704);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * Empties the driver's queue. Tracked result sets are left as they are.
   */
  public final void clearBatch()
    throws SQLException
  {
    try
    {
      this.jvst.clearBatch(); return;
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.clearBatch", "com/elbelio/software/ejb/resource/Statement.java", 720);
      errorOccurred(e);
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.clearBatch", "com/elbelio/software/ejb/resource/Statement.java", 724);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.clearBatch", "com/elbelio/software/ejb/resource/Statement.java", 728);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * Guarded by the same timeout check, and it closes all result sets first. It does not look for a
   * result set afterwards, so currentResultSet is null when it returns normally.
   */
  public final int[] executeBatch()
    throws SQLException
  {
    boolean sqlEx = true;
    try
    {
      synchronized (this)
      {
        if (this.isCnTimeout)
        {
          sqlEx = false;
          throw new SQLException("Connection timeout occurred ");
        }
        forgetRs(3);
        // The update counts array comes from the driver unchanged, one entry per queued command.
        return this.jvst.executeBatch();
      }
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.executeBatch", "com/elbelio/software/ejb/resource/Statement.java", 752);
     if (sqlEx) {
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.executeBatch", "com/elbelio/software/ejb/resource/Statement.java", 758);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.executeBatch", "com/elbelio/software/ejb/resource/Statement.java", 762);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * Not wrapped in the error pattern. A closed statement raises an SQLException that is neither
   * traced through ExceptionLog nor reported to the connection.
   */
  public final java.sql.Connection getConnection()
    throws SQLException
  {
    if (this.isActive) {
      return this.connection;
    }
    throw new SQLException("Statement is closed ");
  }
  
  /**
   * The same mode drives both the wrapper and the driver. Example: with set A current and mode 2,
   * A moves into the kept map and stays open; if the driver returns true, the new set B becomes
   * current, and a later execute with mode 3 closes both A and B. With mode 1, only A is closed,
   * and sets kept earlier stay open.
   */
  public final boolean getMoreResults(int current)
    throws SQLException
  {
    try
    {
      synchronized (this)
      {
        // For a mode other than 1, 2 or 3, the wrapper changes nothing before the driver sees the
        // value.
        forgetRs(current);
        boolean b = this.jvst.getMoreResults(current);
        if (b) {
          getHiddenRs();
        }
        return b;
      }
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.getMoreResults", "com/elbelio/software/ejb/resource/Statement.java", 801);
      errorOccurred(e);
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.getMoreResults", "com/elbelio/software/ejb/resource/Statement.java", 805);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.getMoreResults", "com/elbelio/software/ejb/resource/Statement.java", 809);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * Calls the driver first, so a driver failure surfaces as that failure. Otherwise the driver's
   * result is discarded and an SQLException with the not-supported text is thrown. Both pass
   * through the SQLException handler below and are reported to the connection.
   */
  public final java.sql.ResultSet getGeneratedKeys()
    throws SQLException
  {
    try
    {
      this.jvst.getGeneratedKeys();
      throw new SQLException("JDBC 3.0 not support ");
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.getGeneratedKeys", "com/elbelio/software/ejb/resource/Statement.java", 828);
      errorOccurred(e);
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.getGeneratedKeys", "com/elbelio/software/ejb/resource/Statement.java", 832);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.getGeneratedKeys", "com/elbelio/software/ejb/resource/Statement.java", 836);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * Runs the timeout check and mode-3 cleanup but does not call getHiddenRs, so currentResultSet
   * is null after it returns. autoKeys is forwarded unchanged.
   */
  public final int executeUpdate(String sql, int autoKeys)
    throws SQLException
  {
    boolean sqlEx = true;
    try
    {
      synchronized (this)
      {
        if (this.isCnTimeout)
        {
          sqlEx = false;
          throw new SQLException("Connection timeout occurred ");
        }
        // Earlier result sets are closed before the driver runs, as in the other execution paths.
        forgetRs(3);
        return this.jvst.executeUpdate(sql, autoKeys);
      }
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.executeUpdate", "com/elbelio/software/ejb/resource/Statement.java", 863);
      if (sqlEx) {
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.executeUpdate", "com/elbelio/software/ejb/resource/Statement.java", 869);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.executeUpdate", "com/elbelio/software/ejb/resource/Statement.java", 873);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * Same flow as the autoKeys overload; the column index array is passed to the driver as given.
   */
  public final int executeUpdate(String sql, int[] columnIndexes)
    throws SQLException
  {
    boolean sqlEx = true;
    try
    {
      synchronized (this)
      {
        if (this.isCnTimeout)
        {
          sqlEx = false;
          throw new SQLException("Connection timeout occurred ");
        }
        forgetRs(3);
        return this.jvst.executeUpdate(sql, columnIndexes);
      }
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.executeUpdate", "com/elbelio/software/ejb/resource/Statement.java", 900);
      if (sqlEx) {
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.executeUpdate", "com/elbelio/software/ejb/resource/Statement.java", 906);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.executeUpdate", "com/elbelio/software/ejb/resource/Statement.java", 910);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * Same flow as the autoKeys overload; the column names are passed to the driver as given.
   */
  public final int executeUpdate(String sql, String[] columnNames)
    throws SQLException
  {
    boolean sqlEx = true;
    try
    {
      synchronized (this)
      {
        if (this.isCnTimeout)
        {
          sqlEx = false;
          throw new SQLException("Connection timeout occurred ");
        }
        forgetRs(3);
        return this.jvst.executeUpdate(sql, columnNames);
      }
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.executeUpdate", "com/elbelio/software/ejb/resource/Statement.java", 937);
      if (sqlEx) {
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.executeUpdate", "com/elbelio/software/ejb/resource/Statement.java", 943);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.executeUpdate", "com/elbelio/software/ejb/resource/Statement.java", 947);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * Same flow as execute(String): a true result from the driver is wrapped and becomes current.
   * autoKeys goes to the driver unchanged.
   */
  public final boolean execute(String sql, int autoKeys)
    throws SQLException
  {
    boolean sqlEx = true;
    try
    {
      synchronized (this)
      {
        if (this.isCnTimeout)
        {
          sqlEx = false;
          throw new SQLException("Connection timeout occurred ");
        }
        forgetRs(3);
        boolean b = this.jvst.execute(sql, autoKeys);
        if (b) {
          getHiddenRs();
        }
        return b;
      }
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.execute", "com/elbelio/software/ejb/resource/Statement.java", 977);
      if (sqlEx) {
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.execute", "com/elbelio/software/ejb/resource/Statement.java", 983);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.execute", "com/elbelio/software/ejb/resource/Statement.java", 987);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * Same flow as execute(String), passing the column indexes through to the driver.
   */
  public final boolean execute(String sql, int[] columnIndexes)
    throws SQLException
  {
    boolean sqlEx = true;
    try
    {
      synchronized (this)
      {
        if (this.isCnTimeout)
        {
          sqlEx = false;
          throw new SQLException("Connection timeout occurred ");
        }
        forgetRs(3);
        boolean b = this.jvst.execute(sql, columnIndexes);
        if (b) {
          getHiddenRs();
        }
        return b;
      }
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.execute", "com/elbelio/software/ejb/resource/Statement.java", 1017);
      if (sqlEx) {
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.execute", "com/elbelio/software/ejb/resource/Statement.java", 1023);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.execute", "com/elbelio/software/ejb/resource/Statement.java", 1027);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * Same flow as execute(String), passing the column names through to the driver.
   */
  public final boolean execute(String sql, String[] columnNames)
    throws SQLException
  {
    boolean sqlEx = true;
    try
    {
      synchronized (this)
      {
        if (this.isCnTimeout)
        {
          sqlEx = false;
          throw new SQLException("Connection timeout occurred ");
        }
        forgetRs(3);
        boolean b = this.jvst.execute(sql, columnNames);
        if (b) {
          getHiddenRs();
        }
        return b;
      }
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.execute", "com/elbelio/software/ejb/resource/Statement.java", 1057);
      if (sqlEx) {
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.execute", "com/elbelio/software/ejb/resource/Statement.java", 1063);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.execute", "com/elbelio/software/ejb/resource/Statement.java", 1067);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * Answered by the driver statement. This wrapper keeps no holdability setting of its own.
   */
  public final int getResultSetHoldability()
    throws SQLException
  {
    try
    {
      return this.jvst.getResultSetHoldability();
    }
    catch (SQLException e)
    {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.getResultSetHoldability", "com/elbelio/software/ejb/resource/Statement.java", 1083);
      errorOccurred(e);
      throw e;
    }
    catch (RuntimeException e)
    {
      ExceptionLog.putCatchTrace("RuntimeException", e,  "com.elbelio.software.ejb.resource.Statement.getResultSetHoldability", "com/elbelio/software/ejb/resource/Statement.java", 1087);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e)
    {
      ExceptionLog.putCatchTrace("Error", e,  "com.elbelio.software.ejb.resource.Statement.getResultSetHoldability", "com/elbelio/software/ejb/resource/Statement.java", 1091);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
  
  /**
   * Appends the driver statement's own text, so the debug lines from memorizeRs, closeMe and close
   * identify the underlying statement.
   */
  public String toString()
  {
    return super.toString() + "( " + this.jvst + " )";
  }
  
  /**
   * Also reachable from other classes in the package. The active flag is cleared before any
   * closing step, so if closeRs or jvst.close() throws, a later call does not try again.
   */
  final void closeMe()
    throws SQLException
  {
    synchronized (this)
    {
      if (this.isActive)
      {
        this.isActive = false;
        // Result sets are closed first, while the driver statement is still open. closeRs traces
        // and swallows their failures, so the driver close still runs.
        closeRs(3);
        // An SQLException here propagates to the caller. isActive is already false by then.
        this.jvst.close();
        if (isDebugLogger) {
          logger.log(128L, "KDJE10041-I", "Statement was closed successfully Info=" + 
            

            this);
        }
      }
      return;
    }
  }
  
  /**
   * Takes no lock and makes no active check, so it does not wait for an execution that holds the
   * monitor.
   */
  final void cancelMe()
    throws SQLException
  {
    this.jvst.cancel();
  }
  
  /**
   * Called after an execution to capture a result set the caller did not ask for directly. If the
   * driver returns null, currentResultSet is left unchanged.
   */
  final void getHiddenRs()
    throws SQLException
  {
    java.sql.ResultSet jrs = this.jvst.getResultSet();
    if (jrs != null)
    {
      ResultSet rs = new ResultSet(jrs, this);
      memorizeRs(rs);
    }
  }
  
  /**
   * Failures from the public methods reach the connection through here. With a null connection,
   * the report is dropped without notice.
   */
  final void errorOccurred(SQLException e)
  {
    if (this.connection != null) {
      this.connection.connectionErrorOccurred(e);
    }
  }
  
  /**
   * Asks the connection to stop tracking this statement. Called from the finally block in close.
   */
  private final void informClosed()
  {
    if (this.connection != null) {
      this.connection.forgetSt(this);
    }
  }
  
  /**
   * Marks the statement as timed out and passes the notice to every kept result set and to the
   * current one; it closes nothing itself. Because it holds the instance lock, it waits for a
   * running execution to finish before the flag takes effect.
   */
  final void timeoutOccurred()
  {
    synchronized (this)
    {
      this.isCnTimeout = true;
      Iterator itr = this.resultset.entrySet().iterator();
      while (itr.hasNext())
      {
        Map.Entry entry = (Map.Entry)itr.next();
        ResultSet rs = (ResultSet)entry.getKey();
        rs.timeoutOccurred();
      }
      // currentResultSet is held outside the map unless mode 2 put it there, so it gets its own
      // notice.
      if (this.currentResultSet != null) {
        this.currentResultSet.timeoutOccurred();
      }
    }
  }
  
  /**
   * Only replaces the current reference. The previous current set is neither closed nor kept, so
   * callers run forgetRs first.
   */
  final void memorizeRs(ResultSet rs)
  {
    if (isDebugLogger) {
      logger.log(4L, "KDJE10032-I", "ResultSet was created Info=" + 
        rs + ", by=" + 
        this);
    }
    this.currentResultSet = rs;
  }
  
  // mode follows java.sql.Statement: 1 = CLOSE_CURRENT_RESULT, 2 = KEEP_CURRENT_RESULT, 3 = CLOSE_ALL_RESULTS
  final void forgetRs(int mode)
  {
    // KEEP_CURRENT_RESULT copies the current wrapper into the kept map without clearing
    // currentResultSet. The next memorizeRs then overwrites the reference while the map still
    // holds the set.
    if (mode == 2)
    {
      if (this.currentResultSet != null) {
        this.resultset.put(this.currentResultSet, null);
      }
    }
    else if ((mode == 1) || (mode == 3))
    {
      // CLOSE_CURRENT_RESULT closes only the current set, and CLOSE_ALL_RESULTS also closes and
      // clears the kept map. Any other mode value leaves everything as it is.
      closeRs(mode);
      this.currentResultSet = null;
    }
  }
  
  /**
   * Closing failures are traced through ExceptionLog and swallowed; they are neither rethrown nor
   * reported to the connection, so one failing set does not stop the others or the caller's close.
   */
  private final void closeRs(int mode)
  {
    Iterator itr;
    if (mode == 3)
    {
      // Each kept set is closed while iterating, and the map is left untouched until the loop
      // ends.
      for (itr = this.resultset.entrySet().iterator(); itr.hasNext();)
      {
        Map.Entry entry = (Map.Entry)itr.next();
        ResultSet rs = (ResultSet)entry.getKey();
        try
        {
          if (isDebugLogger) {
            logger.log(128L, "KDJE10033-I", "Automatically close ResultSet Info=" + 
              rs);
          }
          rs.closeMe();
        }
        catch (SQLException e)
        {
          ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.closeRs", "com/elbelio/software/ejb/resource/Statement.java", 1251);
        }
      }
      // Cleared in one step after iteration, so the iterator above never sees the map change.
      this.resultset.clear();
    }
    // Runs for every mode, including one called from closeMe. This method does not reset
    // currentResultSet; forgetRs does that.
    if (this.currentResultSet != null) {
      try
      {
        if (isDebugLogger) {
          logger.log(128L, "KDJE10033-I", "Automatically close ResultSet Info=" + 

            this.currentResultSet);
        }
        this.currentResultSet.closeMe();
      }
      catch (SQLException e)
      {
        ExceptionLog.putCatchTrace("java.sql.SQLException", e,  "com.elbelio.software.ejb.resource.Statement.closeRs", "com/elbelio/software/ejb/resource/Statement.java", 1266);
      }
    }
  }

  /**
   * Forwards to the wrapped java.sql.Statement (a JDBC 4 method).
   */
  public final boolean isClosed() throws SQLException {
    // Reports the driver statement's state; isActive is not consulted. These JDBC 4 forwarders
    // catch only SQLException and RuntimeException, so an Error passes through without being
    // traced or reported.
    try {
      return jvst.isClosed();
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Statement.isClosed", "com/elbelio/software/ejb/resource/Statement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Statement.isClosed", "com/elbelio/software/ejb/resource/Statement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Statement (a JDBC 4 method).
   */
  public final void setPoolable(boolean poolable) throws SQLException {
    try {
      // The flag is stored on the driver statement only; this wrapper does not act on it.
      jvst.setPoolable(poolable);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Statement.setPoolable", "com/elbelio/software/ejb/resource/Statement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Statement.setPoolable", "com/elbelio/software/ejb/resource/Statement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Statement (a JDBC 4 method).
   */
  public final boolean isPoolable() throws SQLException {
    try {
      // Answered by the driver statement; the wrapper keeps no poolable flag.
      return jvst.isPoolable();
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Statement.isPoolable", "com/elbelio/software/ejb/resource/Statement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Statement.isPoolable", "com/elbelio/software/ejb/resource/Statement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Statement (a JDBC 4 method).
   */
  public final void closeOnCompletion() throws SQLException {
    try {
      // Closing done by the driver this way does not pass through closeMe or informClosed in this
      // class.
      jvst.closeOnCompletion();
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Statement.closeOnCompletion", "com/elbelio/software/ejb/resource/Statement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Statement.closeOnCompletion", "com/elbelio/software/ejb/resource/Statement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Statement (a JDBC 4 method).
   */
  public final boolean isCloseOnCompletion() throws SQLException {
    try {
      // Returns the driver's flag; nothing in this wrapper tracks it.
      return jvst.isCloseOnCompletion();
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Statement.isCloseOnCompletion", "com/elbelio/software/ejb/resource/Statement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Statement.isCloseOnCompletion", "com/elbelio/software/ejb/resource/Statement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Statement (a JDBC 4 method).
   */
  public final <T> T unwrap(Class<T> iface) throws SQLException {
    try {
      // The object returned is the driver's, so calls made on it bypass this wrapper's result-set
      // tracking and error reporting.
      return jvst.unwrap(iface);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Statement.unwrap", "com/elbelio/software/ejb/resource/Statement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Statement.unwrap", "com/elbelio/software/ejb/resource/Statement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Statement (a JDBC 4 method).
   */
  public final boolean isWrapperFor(Class<?> iface) throws SQLException {
    try {
      // Answered by the driver statement alone; this class does not check whether it itself
      // implements iface.
      return jvst.isWrapperFor(iface);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Statement.isWrapperFor", "com/elbelio/software/ejb/resource/Statement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Statement.isWrapperFor", "com/elbelio/software/ejb/resource/Statement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
}
