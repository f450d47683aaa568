package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.connector.jdbc.util.PrfUtil;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

// Statement execution and property accessor methods, which delegate to the wrapped
// statement and report errors.
// Members used here but declared elsewhere in the class:
//   protected void checkStatus() throws SQLException
//   protected void checkInvalid() throws SQLException
//   protected void errorOccurred(Throwable e)
public class CallableStatementImpl implements CallableStatement, AutoClosable, StatementExt
{

    protected CallableStatement wrappedCallableStatement;

    protected ConnectionImpl connectionImpl;

    protected ManagedConnectionImpl managedConnectionImpl;

    protected StatementImpl.AutoCloser closer;

    protected Logger logger;

    /**
     * Runs the SQL text directly on the wrapped driver statement, with audit, profiling and
     * transaction bookkeeping around the call. The update count from the driver is returned
     * unchanged.
     */
    public int executeUpdate(String sql) 
      throws SQLException
    {
      // Tracing at information level brackets each method with an entry record (100) and an exit
      // record (101). At debug level the driver call itself is bracketed with 102 and 103. Each
      // trace is built only when its level is enabled, so there is no cost when tracing is off.
      if (logger.INFORMATION_ENABLED)
        logger.trace(4933, this, "executeUpdate", 20, 100, new Object[] {
          "param0=", sql
        });
      CprfTime prfEntry;
      // A profiler entry exists only when profiling is enabled and level B 18 is active. Each
      // later profiler call repeats the same test, so prfEntry is never passed on while it is
      // still null.
      if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
        prfEntry = PrfUtil.putTraceEnter((short)-29422, sql);
      else
        prfEntry = null;
      // rc is definitely assigned when it is read after the lock, because every catch block ends
      // by rethrowing.
      int rc;
      // All driver access is serialized on the managed connection. This keeps calls from different
      // statements that share one physical connection from overlapping.
      synchronized (managedConnectionImpl)
      {
        try
        {
          // Records the SQL text being executed on the managed connection. The outer finally
          // always calls finishSQLExecute, even if checkStatus or the marking step throws, so
          // every setSQLExecute is paired with a finish.
          managedConnectionImpl.setSQLExecute("executeUpdate", sql);
          checkStatus();
          // The connection is marked as being in an active transaction only after checkStatus has
          // passed, so a statement that is rejected by the status check does not mark it.
          managedConnectionImpl.markAsTransactionIsActive();
          try
          {
            // Audit trail information is set immediately before the driver call and cleared in the
            // inner finally block, so it is never left in place after an execution, whether the
            // execution succeeds or fails.
            connectionImpl.setAuditTrailInformations();
            // Before the new execution starts, the closer releases whatever it tracks for this
            // statement under kind 3.
            closer.remove(3);
            if (logger.DEBUG_ENABLED)
              logger.trace(4953, this, "executeUpdate", 30, 102, wrappedCallableStatement, "executeUpdate", new Object[] {
                "param0=", sql
              });
            // Records this statement as the connection's current one for the duration of the
            // driver call, so cancelCurrentStatement can reach it. The inner finally clears it
            // again on every exit path.
            connectionImpl.setCurrentStatement(this);
            rc = wrappedCallableStatement.executeUpdate(sql);
            if (logger.DEBUG_ENABLED)
              logger.trace(4956, this, "executeUpdate", 30, 103, wrappedCallableStatement, "executeUpdate", String.valueOf(rc));
          }
          catch (SQLException sqlex)
          {
            // The driver's SQLException is replaced with one that carries the connection ID. The
            // same replacement is what gets logged, reported to errorOccurred and rethrown, so
            // callers never see the bare driver exception.
            SQLException sqlex2 = managedConnectionImpl.createExceptionAddConnectionID(sqlex);
            if (logger.ERROR_ENABLED)
              logger.log(4959, this, "executeUpdate", 0, sqlex2);
            errorOccurred(sqlex2);
            if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
              CprfWrapper.putTraceException((short)-29421, prfEntry, sqlex2);
            throw sqlex2;
          }
          catch (RuntimeException rte)
          {
            if (logger.ERROR_ENABLED)
              logger.log(4968, this, "executeUpdate", 0, rte);
            errorOccurred(rte);
            // A RuntimeException from the driver is reported through errorOccurred and the
            // profiler exactly like an SQLException, then rethrown unchanged, without a connection
            // ID added.
            if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
              CprfWrapper.putTraceException((short)-29421, prfEntry, rte);
            throw rte;
          }
          catch (Error err)
          {
            if (logger.ERROR_ENABLED)
              logger.log(4977, this, "executeUpdate", 0, err);
            errorOccurred(err);
            if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
              CprfWrapper.putTraceException((short)-29421, prfEntry, err);
            throw err;
          }
          finally
          {
            // Undoing the audit trail and clearing the current statement runs before the outer
            // finally's finishSQLExecute, which is the reverse of the order in which they were set
            // up.
            connectionImpl.clearAuditTrailInformations();
            connectionImpl.setCurrentStatement(null);
          }
        }
        finally
        {
          managedConnectionImpl.finishSQLExecute();
        }
      }
      // The profiler exit is recorded only on normal return. On any throw, the catch blocks record
      // the exit through putTraceException instead.
      if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
        CprfWrapper.putTraceExit((short)-29421, prfEntry);
      if (logger.INFORMATION_ENABLED)
        logger.trace(5000, this, "executeUpdate", 20, 101, String.valueOf(rc));
      return rc;
    }

    /**
     * The property accessors below all follow one pattern. Each checks status under the connection
     * lock, delegates to the driver, and on failure logs, reports through errorOccurred and
     * rethrows.
     */
    public int getMaxFieldSize() 
      throws SQLException
    {
      if (logger.INFORMATION_ENABLED)
        logger.trace(5005, this, "getMaxFieldSize", 20, 100);
      int rc;
      synchronized (managedConnectionImpl)
      {
        // checkStatus runs inside the synchronized block but before the try. A status failure is
        // therefore thrown directly, without being logged or passed to errorOccurred.
        checkStatus();
        try
        {
          if (logger.DEBUG_ENABLED)
            logger.trace(5012, this, "getMaxFieldSize", 30, 102, wrappedCallableStatement, "getMaxFieldSize");
          rc = wrappedCallableStatement.getMaxFieldSize();
          if (logger.DEBUG_ENABLED)
            logger.trace(5014, this, "getMaxFieldSize", 30, 103, wrappedCallableStatement, "getMaxFieldSize", String.valueOf(rc));
        }
        catch (SQLException sqlex)
        {
          SQLException sqlex2 = managedConnectionImpl.createExceptionAddConnectionID(sqlex);
          if (logger.ERROR_ENABLED)
            logger.log(5017, this, "getMaxFieldSize", 0, sqlex2);
          errorOccurred(sqlex2);
          throw sqlex2;
        }
        catch (RuntimeException rte)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5021, this, "getMaxFieldSize", 0, rte);
          errorOccurred(rte);
          throw rte;
        }
        catch (Error err)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5025, this, "getMaxFieldSize", 0, err);
          errorOccurred(err);
          throw err;
        }
      }
      if (logger.INFORMATION_ENABLED)
        logger.trace(5032, this, "getMaxFieldSize", 20, 101, String.valueOf(rc));
      return rc;
    }

    public void setMaxFieldSize(int max) 
      throws SQLException
    {
      if (logger.INFORMATION_ENABLED)
        logger.trace(5037, this, "setMaxFieldSize", 20, 100, new Object[] {
          "param0=", String.valueOf(max)
        });
      synchronized (managedConnectionImpl)
      {
        checkStatus();
        try
        {
          if (logger.DEBUG_ENABLED)
            logger.trace(5044, this, "setMaxFieldSize", 30, 102, wrappedCallableStatement, "setMaxFieldSize", new Object[] {
              "param0=", String.valueOf(max)
            });
          wrappedCallableStatement.setMaxFieldSize(max);
          if (logger.DEBUG_ENABLED)
            logger.trace(5047, this, "setMaxFieldSize", 30, 103, wrappedCallableStatement, "setMaxFieldSize");
        }
        catch (SQLException sqlex)
        {
          SQLException sqlex2 = managedConnectionImpl.createExceptionAddConnectionID(sqlex);
          if (logger.ERROR_ENABLED)
            logger.log(5050, this, "setMaxFieldSize", 0, sqlex2);
          errorOccurred(sqlex2);
          throw sqlex2;
        }
        catch (RuntimeException rte)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5054, this, "setMaxFieldSize", 0, rte);
          errorOccurred(rte);
          throw rte;
        }
        catch (Error err)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5058, this, "setMaxFieldSize", 0, err);
          errorOccurred(err);
          throw err;
        }
      }
      if (logger.INFORMATION_ENABLED)
        logger.trace(5065, this, "setMaxFieldSize", 20, 101);
    }

    public int getMaxRows() 
      throws SQLException
    {
      if (logger.INFORMATION_ENABLED)
        logger.trace(5069, this, "getMaxRows", 20, 100);
      int rc;
      synchronized (managedConnectionImpl)
      {
        checkStatus();
        try
        {
          if (logger.DEBUG_ENABLED)
            logger.trace(5076, this, "getMaxRows", 30, 102, wrappedCallableStatement, "getMaxRows");
          rc = wrappedCallableStatement.getMaxRows();
          if (logger.DEBUG_ENABLED)
            logger.trace(5078, this, "getMaxRows", 30, 103, wrappedCallableStatement, "getMaxRows", String.valueOf(rc));
        }
        catch (SQLException sqlex)
        {
          SQLException sqlex2 = managedConnectionImpl.createExceptionAddConnectionID(sqlex);
          if (logger.ERROR_ENABLED)
            logger.log(5081, this, "getMaxRows", 0, sqlex2);
          errorOccurred(sqlex2);
          throw sqlex2;
        }
        catch (RuntimeException rte)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5085, this, "getMaxRows", 0, rte);
          errorOccurred(rte);
          throw rte;
        }
        catch (Error err)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5089, this, "getMaxRows", 0, err);
          errorOccurred(err);
          throw err;
        }
      }
      if (logger.INFORMATION_ENABLED)
        logger.trace(5096, this, "getMaxRows", 20, 101, String.valueOf(rc));
      return rc;
    }

    public void setMaxRows(int max) 
      throws SQLException
    {
      if (logger.INFORMATION_ENABLED)
        logger.trace(5101, this, "setMaxRows", 20, 100, new Object[] {
          "param0=", String.valueOf(max)
        });
      synchronized (managedConnectionImpl)
      {
        checkStatus();
        try
        {
          if (logger.DEBUG_ENABLED)
            logger.trace(5108, this, "setMaxRows", 30, 102, wrappedCallableStatement, "setMaxRows", new Object[] {
              "param0=", String.valueOf(max)
            });
          wrappedCallableStatement.setMaxRows(max);
          if (logger.DEBUG_ENABLED)
            logger.trace(5111, this, "setMaxRows", 30, 103, wrappedCallableStatement, "setMaxRows");
        }
        catch (SQLException sqlex)
        {
          SQLException sqlex2 = managedConnectionImpl.createExceptionAddConnectionID(sqlex);
          if (logger.ERROR_ENABLED)
            logger.log(5114, this, "setMaxRows", 0, sqlex2);
          errorOccurred(sqlex2);
          throw sqlex2;
        }
        catch (RuntimeException rte)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5118, this, "setMaxRows", 0, rte);
          errorOccurred(rte);
          throw rte;
        }
        catch (Error err)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5122, this, "setMaxRows", 0, err);
          errorOccurred(err);
          throw err;
        }
      }
      if (logger.INFORMATION_ENABLED)
        logger.trace(5129, this, "setMaxRows", 20, 101);
    }

    public void setEscapeProcessing(boolean enable) 
      throws SQLException
    {
      if (logger.INFORMATION_ENABLED)
        logger.trace(5133, this, "setEscapeProcessing", 20, 100, new Object[] {
          "param0=", String.valueOf(enable)
        });
      synchronized (managedConnectionImpl)
      {
        checkStatus();
        try
        {
          if (logger.DEBUG_ENABLED)
            logger.trace(5140, this, "setEscapeProcessing", 30, 102, wrappedCallableStatement, "setEscapeProcessing", new Object[] {
              "param0=", String.valueOf(enable)
            });
          wrappedCallableStatement.setEscapeProcessing(enable);
          if (logger.DEBUG_ENABLED)
            logger.trace(5143, this, "setEscapeProcessing", 30, 103, wrappedCallableStatement, "setEscapeProcessing");
        }
        catch (SQLException sqlex)
        {
          SQLException sqlex2 = managedConnectionImpl.createExceptionAddConnectionID(sqlex);
          if (logger.ERROR_ENABLED)
            logger.log(5146, this, "setEscapeProcessing", 0, sqlex2);
          errorOccurred(sqlex2);
          throw sqlex2;
        }
        catch (RuntimeException rte)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5150, this, "setEscapeProcessing", 0, rte);
          errorOccurred(rte);
          throw rte;
        }
        catch (Error err)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5154, this, "setEscapeProcessing", 0, err);
          errorOccurred(err);
          throw err;
        }
      }
      if (logger.INFORMATION_ENABLED)
        logger.trace(5161, this, "setEscapeProcessing", 20, 101);
    }

    public int getQueryTimeout() 
      throws SQLException
    {
      if (logger.INFORMATION_ENABLED)
        logger.trace(5165, this, "getQueryTimeout", 20, 100);
      int rc;
      synchronized (managedConnectionImpl)
      {
        checkStatus();
        try
        {
          if (logger.DEBUG_ENABLED)
            logger.trace(5172, this, "getQueryTimeout", 30, 102, wrappedCallableStatement, "getQueryTimeout");
          rc = wrappedCallableStatement.getQueryTimeout();
          if (logger.DEBUG_ENABLED)
            logger.trace(5174, this, "getQueryTimeout", 30, 103, wrappedCallableStatement, "getQueryTimeout", String.valueOf(rc));
        }
        catch (SQLException sqlex)
        {
          SQLException sqlex2 = managedConnectionImpl.createExceptionAddConnectionID(sqlex);
          if (logger.ERROR_ENABLED)
            logger.log(5177, this, "getQueryTimeout", 0, sqlex2);
          errorOccurred(sqlex2);
          throw sqlex2;
        }
        catch (RuntimeException rte)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5181, this, "getQueryTimeout", 0, rte);
          errorOccurred(rte);
          throw rte;
        }
        catch (Error err)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5185, this, "getQueryTimeout", 0, err);
          errorOccurred(err);
          throw err;
        }
      }
      if (logger.INFORMATION_ENABLED)
        logger.trace(5192, this, "getQueryTimeout", 20, 101, String.valueOf(rc));
      return rc;
    }

    public void setQueryTimeout(int seconds) 
      throws SQLException
    {
      if (logger.INFORMATION_ENABLED)
        logger.trace(5197, this, "setQueryTimeout", 20, 100, new Object[] {
          "param0=", String.valueOf(seconds)
        });
      synchronized (managedConnectionImpl)
      {
        checkStatus();
        try
        {
          if (logger.DEBUG_ENABLED)
            logger.trace(5204, this, "setQueryTimeout", 30, 102, wrappedCallableStatement, "setQueryTimeout", new Object[] {
              "param0=", String.valueOf(seconds)
            });
          wrappedCallableStatement.setQueryTimeout(seconds);
          if (logger.DEBUG_ENABLED)
            logger.trace(5207, this, "setQueryTimeout", 30, 103, wrappedCallableStatement, "setQueryTimeout");
        }
        catch (SQLException sqlex)
        {
          SQLException sqlex2 = managedConnectionImpl.createExceptionAddConnectionID(sqlex);
          if (logger.ERROR_ENABLED)
            logger.log(5210, this, "setQueryTimeout", 0, sqlex2);
          errorOccurred(sqlex2);
          throw sqlex2;
        }
        catch (RuntimeException rte)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5214, this, "setQueryTimeout", 0, rte);
          errorOccurred(rte);
          throw rte;
        }
        catch (Error err)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5218, this, "setQueryTimeout", 0, err);
          errorOccurred(err);
          throw err;
        }
      }
      if (logger.INFORMATION_ENABLED)
        logger.trace(5225, this, "setQueryTimeout", 20, 101);
    }

    public void cancel() 
      throws SQLException
    {
      if (logger.INFORMATION_ENABLED)
        logger.trace(5229, this, "cancel", 20, 100);
      checkStatus();
      // Unlike the other driver calls, cancel does not synchronize on the managed connection. The
      // statement being cancelled may be executing on another thread that holds that lock, so
      // taking it here would wait until that execution ended.
      ConnectionEventManager cm = managedConnectionImpl.getConnectionEventManager();
      try
      {
        if (logger.DEBUG_ENABLED)
          logger.trace(5234, this, "cancel", 30, 102, wrappedCallableStatement, "cancel");
        // The cancel flag is raised before the driver call and always lowered in the finally
        // block, so the connection event manager sees it only while this cancel is in progress,
        // even when the driver call throws.
        cm.setCancelStatement(true);
        wrappedCallableStatement.cancel();
        if (logger.DEBUG_ENABLED)
          logger.trace(5237, this, "cancel", 30, 103, wrappedCallableStatement, "cancel");
      }
      catch (SQLException sqlex)
      {
        SQLException sqlex2 = managedConnectionImpl.createExceptionAddConnectionID(sqlex);
        if (logger.ERROR_ENABLED)
          logger.log(5240, this, "cancel", 0, sqlex2);
        errorOccurred(sqlex2);
        throw sqlex2;
      }
      catch (RuntimeException rte)
      {
        if (logger.ERROR_ENABLED)
          logger.log(5244, this, "cancel", 0, rte);
        errorOccurred(rte);
        throw rte;
      }
      catch (Error err)
      {
        if (logger.ERROR_ENABLED)
          logger.log(5248, this, "cancel", 0, err);
        errorOccurred(err);
        throw err;
      }
      finally
      {
        cm.setCancelStatement(false);
      }
      if (logger.INFORMATION_ENABLED)
        logger.trace(5255, this, "cancel", 20, 101);
    }

    /**
     * Cancels the driver statement directly, without the bookkeeping that cancel() does. It is
     * reached from elsewhere to stop whatever statement the connection has recorded as current.
     */
    public void cancelCurrentStatement() 
      throws SQLException
    {
      if (logger.INFORMATION_ENABLED)
        logger.trace(5263, this, "cancelCurrentStatement", 20, 100);
      checkInvalid();
      // This path skips the connection event manager's cancel flag and all error reporting, and it
      // checks with checkInvalid rather than checkStatus. A failure from the driver propagates
      // unwrapped and is not passed to errorOccurred.
      wrappedCallableStatement.cancel();
      if (logger.INFORMATION_ENABLED)
        logger.trace(5268, this, "cancelCurrentStatement", 20, 101);
    }

    public void setCursorName(String name) 
      throws SQLException
    {
      if (logger.INFORMATION_ENABLED)
        logger.trace(5272, this, "setCursorName", 20, 100, new Object[] {
          "param0=", name
        });
      synchronized (managedConnectionImpl)
      {
        checkStatus();
        try
        {
          if (logger.DEBUG_ENABLED)
            logger.trace(5279, this, "setCursorName", 30, 102, wrappedCallableStatement, "setCursorName", new Object[] {
              "param0=", name
            });
          wrappedCallableStatement.setCursorName(name);
          if (logger.DEBUG_ENABLED)
            logger.trace(5282, this, "setCursorName", 30, 103, wrappedCallableStatement, "setCursorName");
        }
        catch (SQLException sqlex)
        {
          SQLException sqlex2 = managedConnectionImpl.createExceptionAddConnectionID(sqlex);
          if (logger.ERROR_ENABLED)
            logger.log(5285, this, "setCursorName", 0, sqlex2);
          errorOccurred(sqlex2);
          throw sqlex2;
        }
        catch (RuntimeException rte)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5289, this, "setCursorName", 0, rte);
          errorOccurred(rte);
          throw rte;
        }
        catch (Error err)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5293, this, "setCursorName", 0, err);
          errorOccurred(err);
          throw err;
        }
      }
      if (logger.INFORMATION_ENABLED)
        logger.trace(5300, this, "setCursorName", 20, 101);
    }

    public ResultSet getResultSet() 
      throws SQLException
    {
      if (logger.INFORMATION_ENABLED)
        logger.trace(5304, this, "getResultSet", 20, 100);
      ResultSet rs;
      synchronized (managedConnectionImpl)
      {
        checkStatus();
        try
        {
          if (logger.DEBUG_ENABLED)
            logger.trace(5311, this, "getResultSet", 30, 102, wrappedCallableStatement, "getResultSet");
          // The driver may return null when there is no current result, and in that case null is
          // passed through unchanged.
          rs = wrappedCallableStatement.getResultSet();
          if (logger.DEBUG_ENABLED)
            logger.trace(5313, this, "getResultSet", 30, 103, wrappedCallableStatement, "getResultSet", rs);
          // hand out the closer's wrapper instead of the driver's result set
          if (rs != null)
            rs = closer.getCurrentResultSet();
        }
        catch (SQLException sqlex)
        {
          SQLException sqlex2 = managedConnectionImpl.createExceptionAddConnectionID(sqlex);
          if (logger.ERROR_ENABLED)
            logger.log(5321, this, "getResultSet", 0, sqlex2);
          errorOccurred(sqlex2);
          throw sqlex2;
        }
        catch (RuntimeException rte)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5325, this, "getResultSet", 0, rte);
          errorOccurred(rte);
          throw rte;
        }
        catch (Error err)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5329, this, "getResultSet", 0, err);
          errorOccurred(err);
          throw err;
        }
      }
      if (logger.INFORMATION_ENABLED)
        logger.trace(5336, this, "getResultSet", 20, 101, rs);
      return rs;
    }

    public int getUpdateCount() 
      throws SQLException
    {
      if (logger.INFORMATION_ENABLED)
        logger.trace(5341, this, "getUpdateCount", 20, 100);
      int rc;
      synchronized (managedConnectionImpl)
      {
        checkStatus();
        try
        {
          if (logger.DEBUG_ENABLED)
            logger.trace(5348, this, "getUpdateCount", 30, 102, wrappedCallableStatement, "getUpdateCount");
          rc = wrappedCallableStatement.getUpdateCount();
          if (logger.DEBUG_ENABLED)
            logger.trace(5350, this, "getUpdateCount", 30, 103, wrappedCallableStatement, "getUpdateCount", String.valueOf(rc));
        }
        catch (SQLException sqlex)
        {
          SQLException sqlex2 = managedConnectionImpl.createExceptionAddConnectionID(sqlex);
          if (logger.ERROR_ENABLED)
            logger.log(5353, this, "getUpdateCount", 0, sqlex2);
          errorOccurred(sqlex2);
          throw sqlex2;
        }
        catch (RuntimeException rte)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5357, this, "getUpdateCount", 0, rte);
          errorOccurred(rte);
          throw rte;
        }
        catch (Error err)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5361, this, "getUpdateCount", 0, err);
          errorOccurred(err);
          throw err;
        }
      }
      if (logger.INFORMATION_ENABLED)
        logger.trace(5368, this, "getUpdateCount", 20, 101, String.valueOf(rc));
      return rc;
    }

}
