package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.connector.jdbc.util.PrfUtil;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Wrapper around a driver CallableStatement. Each delegated call is serialized on the managed
 * connection, and each failure is logged, reported through errorOccurred and rethrown.
 */
public class CallableStatementImpl implements java.sql.CallableStatement,
          AutoClosable, StatementExt
{
  protected ManagedConnectionImpl managedConnectionImpl;
  protected ConnectionImpl connectionImpl;
  protected Logger logger;
  protected CallableStatement wrappedCallableStatement;
  protected StatementImpl.AutoCloser closer;

  /**
   * Sets the fetch direction on the wrapped driver statement while holding the managed
   * connection's lock; information-level entry and exit traces surround the locked section.
   */
  public void setFetchDirection(int direction)
    throws SQLException
  {
    if (this.logger.INFORMATION_ENABLED) {
      this.logger.trace(4510, this, "setFetchDirection", 20, 100, new Object[] { "param0=", String.valueOf(direction) });
    }
    synchronized (this.managedConnectionImpl)
    {
      // The status check runs inside the lock on the managed connection, so the statement cannot
      // change state between the check and the delegated call.
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) {
          this.logger.trace(4517, this, "setFetchDirection", 30, 102, this.wrappedCallableStatement, "setFetchDirection", new Object[] { "param0=", String.valueOf(direction) });
        }
        this.wrappedCallableStatement.setFetchDirection(direction);
        if (this.logger.DEBUG_ENABLED) {
          this.logger.trace(4520, this, "setFetchDirection", 30, 103, this.wrappedCallableStatement, "setFetchDirection");
        }
      } catch (SQLException e) {
        // SQLExceptions are replaced by a copy carrying the connection ID before logging and
        // rethrowing, so the caller always sees the version with the ID.
        e = this.managedConnectionImpl.createExceptionAddConnectionID(e);
        if (this.logger.ERROR_ENABLED) {
          this.logger.log(4523, this, "setFetchDirection", 0, e);
        }
        // Every failure, including RuntimeException and Error, is reported through errorOccurred
        // before it is rethrown; none is swallowed.
        errorOccurred(e);
        throw e;
      } catch (RuntimeException e) {
        if (this.logger.ERROR_ENABLED) {
          this.logger.log(4527, this, "setFetchDirection", 0, e);
        }
        errorOccurred(e);
        throw e;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) {
          this.logger.log(4531, this, "setFetchDirection", 0, e);
        }
        errorOccurred(e);
        throw e;
      }
    }
    if (this.logger.INFORMATION_ENABLED)
      this.logger.trace(4538, this, "setFetchDirection", 20, 101);
  }

  /**
   * Returns the wrapped statement's fetch direction; the local starts at 0 but is only returned
   * after a successful driver call, since every failure is rethrown.
   */
  public int getFetchDirection() throws SQLException
  {
    int fetchDirection = 0;
    if (this.logger.INFORMATION_ENABLED) {
      this.logger.trace(4542, this, "getFetchDirection", 20, 100);
    }
    synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) {
          this.logger.trace(4549, this, "getFetchDirection", 30, 102, this.wrappedCallableStatement, "getFetchDirection");
        }
        fetchDirection = this.wrappedCallableStatement.getFetchDirection();
        if (this.logger.DEBUG_ENABLED)
          this.logger.trace(4551, this, "getFetchDirection", 30, 103, this.wrappedCallableStatement, "getFetchDirection", String.valueOf(fetchDirection));
      }
      catch (SQLException e) {
        e = this.managedConnectionImpl.createExceptionAddConnectionID(e);
        if (this.logger.ERROR_ENABLED) {
          this.logger.log(4554, this, "getFetchDirection", 0, e);
        }
        errorOccurred(e);
        throw e;
      } catch (RuntimeException e) {
        if (this.logger.ERROR_ENABLED) {
          this.logger.log(4558, this, "getFetchDirection", 0, e);
        }
        errorOccurred(e);
        throw e;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) {
          this.logger.log(4562, this, "getFetchDirection", 0, e);
        }
        errorOccurred(e);
        throw e;
      }
    }
    if (this.logger.INFORMATION_ENABLED) {
      this.logger.trace(4569, this, "getFetchDirection", 20, 101, String.valueOf(fetchDirection));
    }
    return fetchDirection;
  }

  /**
   * Passes the row count to the wrapped statement unchanged; any range check on rows is left to
   * the driver, whose SQLException is rethrown with the connection ID.
   */
  public void setFetchSize(int rows)
    throws SQLException
  {
    if (this.logger.INFORMATION_ENABLED) {
      this.logger.trace(4574, this, "setFetchSize", 20, 100, new Object[] { "param0=", String.valueOf(rows) });
    }
    synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) {
          this.logger.trace(4581, this, "setFetchSize", 30, 102, this.wrappedCallableStatement, "setFetchSize", new Object[] { "param0=", String.valueOf(rows) });
        }
        this.wrappedCallableStatement.setFetchSize(rows);
        if (this.logger.DEBUG_ENABLED) {
          this.logger.trace(4584, this, "setFetchSize", 30, 103, this.wrappedCallableStatement, "setFetchSize");
        }
      } catch (SQLException e) {
        e = this.managedConnectionImpl.createExceptionAddConnectionID(e);
        if (this.logger.ERROR_ENABLED) {
          this.logger.log(4587, this, "setFetchSize", 0, e);
        }
        errorOccurred(e);
        throw e;
      } catch (RuntimeException e) {
        if (this.logger.ERROR_ENABLED) {
          this.logger.log(4591, this, "setFetchSize", 0, e);
        }
        errorOccurred(e);
        throw e;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) {
          this.logger.log(4595, this, "setFetchSize", 0, e);
        }
        errorOccurred(e);
        throw e;
      }

    }

    if (this.logger.INFORMATION_ENABLED)
      this.logger.trace(4602, this, "setFetchSize", 20, 101);
  }

  /**
   * Returns the wrapped statement's fetch size under the same lock and error handling as the other
   * property accessors.
   */
  public int getFetchSize() throws SQLException
  {
    int fetchSize = 0;
    if (this.logger.INFORMATION_ENABLED) {
      this.logger.trace(4606, this, "getFetchSize", 20, 100);
    }
    synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) {
          this.logger.trace(4613, this, "getFetchSize", 30, 102, this.wrappedCallableStatement, "getFetchSize");
        }
        fetchSize = this.wrappedCallableStatement.getFetchSize();
        if (this.logger.DEBUG_ENABLED)
          this.logger.trace(4615, this, "getFetchSize", 30, 103, this.wrappedCallableStatement, "getFetchSize", String.valueOf(fetchSize));
      }
      catch (SQLException e) {
        e = this.managedConnectionImpl.createExceptionAddConnectionID(e);
        if (this.logger.ERROR_ENABLED) {
          this.logger.log(4618, this, "getFetchSize", 0, e);
        }
        errorOccurred(e);
        throw e;
      } catch (RuntimeException e) {
        if (this.logger.ERROR_ENABLED) {
          this.logger.log(4622, this, "getFetchSize", 0, e);
        }
        errorOccurred(e);
        throw e;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) {
          this.logger.log(4626, this, "getFetchSize", 0, e);
        }
        errorOccurred(e);
        throw e;
      }
    }
    if (this.logger.INFORMATION_ENABLED) {
      this.logger.trace(4633, this, "getFetchSize", 20, 101, String.valueOf(fetchSize));
    }
    return fetchSize;
  }

  /**
   * Runs the query through the wrapped statement under the managed connection's lock, with audit
   * trail information and current-statement tracking held only for the duration of the driver
   * call.
   */
  public ResultSet executeQuery(String sql)
    throws SQLException
  {
    ResultSet resultSet = null;
    if (this.logger.INFORMATION_ENABLED) {
      this.logger.trace(4638, this, "executeQuery", 20, 100, new Object[] { "param0=", sql });
    }

    CprfTime time = null;
    // The performance entry trace is taken before acquiring the lock, so time spent waiting for
    // the managed connection is included in the measured interval.
    if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
      time = PrfUtil.putTraceEnter((short)-29426, sql);
    }
    synchronized (this.managedConnectionImpl)
    {
      try {
        // The SQL text is recorded on the managed connection before checkStatus, so the outer
        // finally's finishSQLExecute is paired with it even when checkStatus throws.
        this.managedConnectionImpl.setSQLExecute("executeQuery", sql);
        checkStatus();
        // The transaction is marked active only after checkStatus succeeds, so a call on a closed
        // or invalid statement leaves the transaction flag untouched.
        this.managedConnectionImpl.markAsTransactionIsActive();
        try {
          this.connectionImpl.setAuditTrailInformations();
          // Before a new execution, the closer is told to drop what is tracked under 3;
          // executeQuery then registers the new result set, while the executeUpdate variants
          // register none.
          this.closer.remove(3);
          if (this.logger.DEBUG_ENABLED) {
            this.logger.trace(4658, this, "executeQuery", 30, 102, this.wrappedCallableStatement, "executeQuery", new Object[] { "param0=", sql });
          }
          // The current statement is set just before the driver call and cleared in the inner
          // finally, so it is non-null only while this execution is in progress.
          this.connectionImpl.setCurrentStatement(this);
          resultSet = this.wrappedCallableStatement.executeQuery(sql);
          if (this.logger.DEBUG_ENABLED) {
            this.logger.trace(4661, this, "executeQuery", 30, 103, this.wrappedCallableStatement, "executeQuery", resultSet);
          }
          // A null from the driver is returned as is; only a non-null result is wrapped in
          // ResultSetImpl and handed to the closer as the current result set.
          if (resultSet != null)
          {
            // The caller receives the ResultSetImpl wrapper rather than the driver's result set,
            // so later calls on it go through the same connection handling.
            resultSet = new ResultSetImpl(this.managedConnectionImpl, this.connectionImpl, resultSet, this);
            this.closer.setCurrentResultSet((ResultSetImpl)resultSet);
          }
        } catch (SQLException e) {
          e = this.managedConnectionImpl.createExceptionAddConnectionID(e);
          if (this.logger.ERROR_ENABLED) {
            this.logger.log(4671, this, "executeQuery", 0, e);
          }
          errorOccurred(e);
          // On failure the performance trace records an exception exit with the same time from
          // entry; the normal exit trace below is then skipped because the exception is rethrown.
          if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
            CprfWrapper.putTraceException((short)-29425, time, e);
          }
          throw e;
        } catch (RuntimeException e) {
          if (this.logger.ERROR_ENABLED) {
            this.logger.log(4680, this, "executeQuery", 0, e);
          }
          errorOccurred(e);
          if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
            CprfWrapper.putTraceException((short)-29425, time, e);
          }
          throw e;
        } catch (Error e) {
          if (this.logger.ERROR_ENABLED) {
            this.logger.log(4689, this, "executeQuery", 0, e);
          }
          errorOccurred(e);
          if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
            CprfWrapper.putTraceException((short)-29425, time, e);
          }
          throw e;
        } finally {
          // Audit trail information set before the call is cleared here on both success and
          // failure, so it never carries over to the next statement on this connection.
          this.connectionImpl.clearAuditTrailInformations();
          this.connectionImpl.setCurrentStatement(null);
        } } finally {
        // finishSQLExecute sits in the outer finally so it runs even when checkStatus or
        // markAsTransactionIsActive throws before the inner try begins.
        this.managedConnectionImpl.finishSQLExecute();
      }
    }
    // The exit trace is written outside the synchronized block, after the lock is released, and
    // only when the call completed without throwing.
    if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
      CprfWrapper.putTraceExit((short)-29425, time);
    }
    if (this.logger.INFORMATION_ENABLED) {
      this.logger.trace(4712, this, "executeQuery", 20, 101, resultSet);
    }
    return resultSet;
  }

  /**
   * Executes an update requesting generated keys for the given column indexes; the array is passed
   * to the driver unchanged, and the handling matches executeQuery except that no result set is
   * registered.
   */
  public int executeUpdate(String sql, int[] columnIndexes)
    throws SQLException
  {
    int updateCount = 0;
    if (this.logger.INFORMATION_ENABLED) {
      this.logger.trace(4717, this, "executeUpdate", 20, 100, new Object[] { "param0=", sql, ", param1=", columnIndexes });
    }

    CprfTime time = null;
    if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
      // Each execute variant uses its own pair of trace codes: this one for entry, and the next
      // value up for exception and normal exit.
      time = PrfUtil.putTraceEnter((short)-29418, sql);
    }
    synchronized (this.managedConnectionImpl)
    {
      try {
        this.managedConnectionImpl.setSQLExecute("executeUpdate", sql);
        checkStatus();
        this.managedConnectionImpl.markAsTransactionIsActive();
        try {
          this.connectionImpl.setAuditTrailInformations();
          this.closer.remove(3);
          if (this.logger.DEBUG_ENABLED) {
            this.logger.trace(4737, this, "executeUpdate", 30, 102, this.wrappedCallableStatement, "executeUpdate", new Object[] { "param0=", sql, ", param1=", columnIndexes });
          }
          this.connectionImpl.setCurrentStatement(this);
          updateCount = this.wrappedCallableStatement.executeUpdate(sql, columnIndexes);
          if (this.logger.DEBUG_ENABLED)
            this.logger.trace(4740, this, "executeUpdate", 30, 103, this.wrappedCallableStatement, "executeUpdate", String.valueOf(updateCount));
        }
        catch (SQLException e) {
          e = this.managedConnectionImpl.createExceptionAddConnectionID(e);
          if (this.logger.ERROR_ENABLED) {
            this.logger.log(4743, this, "executeUpdate", 0, e);
          }
          errorOccurred(e);
          if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
            CprfWrapper.putTraceException((short)-29417, time, e);
          }
          throw e;
        } catch (RuntimeException e) {
          if (this.logger.ERROR_ENABLED) {
            this.logger.log(4752, this, "executeUpdate", 0, e);
          }
          errorOccurred(e);
          if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
            CprfWrapper.putTraceException((short)-29417, time, e);
          }
          throw e;
        } catch (Error e) {
          if (this.logger.ERROR_ENABLED) {
            this.logger.log(4761, this, "executeUpdate", 0, e);
          }
          errorOccurred(e);
          if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
            CprfWrapper.putTraceException((short)-29417, time, e);
          }
          throw e;
        } finally {
          this.connectionImpl.clearAuditTrailInformations();
          this.connectionImpl.setCurrentStatement(null);
        } } finally {
        this.managedConnectionImpl.finishSQLExecute();
      }
    }
    if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
      CprfWrapper.putTraceExit((short)-29417, time);
    }
    if (this.logger.INFORMATION_ENABLED) {
      this.logger.trace(4784, this, "executeUpdate", 20, 101, String.valueOf(updateCount));
    }
    return updateCount;
  }

  public int executeUpdate(String sql, int autoGeneratedKeys)
    throws SQLException
  {
    int updateCount = 0;
    if (this.logger.INFORMATION_ENABLED) {
      this.logger.trace(4789, this, "executeUpdate", 20, 100, new Object[] { "param0=", sql, ", param1=", String.valueOf(autoGeneratedKeys) });
    }

    CprfTime time = null;
    if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
      time = PrfUtil.putTraceEnter((short)-29420, sql);
    }
    synchronized (this.managedConnectionImpl)
    {
      try {
        this.managedConnectionImpl.setSQLExecute("executeUpdate", sql);
        checkStatus();
        this.managedConnectionImpl.markAsTransactionIsActive();
        try {
          this.connectionImpl.setAuditTrailInformations();
          this.closer.remove(3);
          if (this.logger.DEBUG_ENABLED) {
            this.logger.trace(4809, this, "executeUpdate", 30, 102, this.wrappedCallableStatement, "executeUpdate", new Object[] { "param0=", sql, ", param1=", String.valueOf(autoGeneratedKeys) });
          }
          this.connectionImpl.setCurrentStatement(this);
          updateCount = this.wrappedCallableStatement.executeUpdate(sql, autoGeneratedKeys);
          if (this.logger.DEBUG_ENABLED)
            this.logger.trace(4812, this, "executeUpdate", 30, 103, this.wrappedCallableStatement, "executeUpdate", String.valueOf(updateCount));
        }
        catch (SQLException e) {
          e = this.managedConnectionImpl.createExceptionAddConnectionID(e);
          if (this.logger.ERROR_ENABLED) {
            this.logger.log(4815, this, "executeUpdate", 0, e);
          }
          errorOccurred(e);
          if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
            CprfWrapper.putTraceException((short)-29419, time, e);
          }
          throw e;
        } catch (RuntimeException e) {
          if (this.logger.ERROR_ENABLED) {
            this.logger.log(4824, this, "executeUpdate", 0, e);
          }
          errorOccurred(e);
          if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
            CprfWrapper.putTraceException((short)-29419, time, e);
          }
          throw e;
        } catch (Error e) {
          if (this.logger.ERROR_ENABLED) {
            this.logger.log(4833, this, "executeUpdate", 0, e);
          }
          errorOccurred(e);
          if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
            CprfWrapper.putTraceException((short)-29419, time, e);
          }
          throw e;
        } finally {
          this.connectionImpl.clearAuditTrailInformations();
          this.connectionImpl.setCurrentStatement(null);
        } } finally {
        this.managedConnectionImpl.finishSQLExecute();
      }
    }
    if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
      CprfWrapper.putTraceExit((short)-29419, time);
    }
    if (this.logger.INFORMATION_ENABLED) {
      this.logger.trace(4856, this, "executeUpdate", 20, 101, String.valueOf(updateCount));
    }
    return updateCount;
  }

  /**
   * Same sequence as the other executeUpdate variants, requesting generated keys by column name.
   */
  public int executeUpdate(String sql, String[] columnNames)
    throws SQLException
  {
    int updateCount = 0;
    if (this.logger.INFORMATION_ENABLED) {
      this.logger.trace(4861, this, "executeUpdate", 20, 100, new Object[] { "param0=", sql, ", param1=", columnNames });
    }

    CprfTime time = null;
    if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
      time = PrfUtil.putTraceEnter((short)-29416, sql);
    }
    synchronized (this.managedConnectionImpl)
    {
      try {
        this.managedConnectionImpl.setSQLExecute("executeUpdate", sql);
        checkStatus();
        this.managedConnectionImpl.markAsTransactionIsActive();
        try {
          this.connectionImpl.setAuditTrailInformations();
          this.closer.remove(3);
          if (this.logger.DEBUG_ENABLED) {
            this.logger.trace(4881, this, "executeUpdate", 30, 102, this.wrappedCallableStatement, "executeUpdate", new Object[] { "param0=", sql, ", param1=", columnNames });
          }
          this.connectionImpl.setCurrentStatement(this);
          updateCount = this.wrappedCallableStatement.executeUpdate(sql, columnNames);
          if (this.logger.DEBUG_ENABLED)
            this.logger.trace(4884, this, "executeUpdate", 30, 103, this.wrappedCallableStatement, "executeUpdate", String.valueOf(updateCount));
        }
        catch (SQLException e) {
          e = this.managedConnectionImpl.createExceptionAddConnectionID(e);
          if (this.logger.ERROR_ENABLED) {
            this.logger.log(4887, this, "executeUpdate", 0, e);
          }
          errorOccurred(e);
          if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
            CprfWrapper.putTraceException((short)-29415, time, e);
          }
          throw e;
        } catch (RuntimeException e) {
          if (this.logger.ERROR_ENABLED) {
            this.logger.log(4896, this, "executeUpdate", 0, e);
          }
          errorOccurred(e);
          if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
            CprfWrapper.putTraceException((short)-29415, time, e);
          }
          throw e;
        } catch (Error e) {
          if (this.logger.ERROR_ENABLED) {
            this.logger.log(4905, this, "executeUpdate", 0, e);
          }
          errorOccurred(e);
          if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
            CprfWrapper.putTraceException((short)-29415, time, e);
          }
          throw e;
        } finally {
          this.connectionImpl.clearAuditTrailInformations();
          this.connectionImpl.setCurrentStatement(null);
        } } finally {
        this.managedConnectionImpl.finishSQLExecute();
      }
    }
    if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
      CprfWrapper.putTraceExit((short)-29415, time);
    }
    if (this.logger.INFORMATION_ENABLED) {
      this.logger.trace(4928, this, "executeUpdate", 20, 101, String.valueOf(updateCount));
    }
    return updateCount;
  }
}
