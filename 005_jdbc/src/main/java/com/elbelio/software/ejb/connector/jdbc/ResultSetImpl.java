package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Blob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSetMetaData;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Wrapper around a JDBC result set. Every call is serialized on the managed
 * connection, traced, and reports failures to the owning connection.
 */
public class ResultSetImpl
    implements ResultSet, AutoClosable, StatementExt
{
    /**
     * Monitor object for every synchronized block in the class, so at most one thread at a time
     * runs a wrapped call, a close or getStatement on this result set. It also turns driver
     * SQLExceptions into connection-ID versions and, for row changes, brackets result-set
     * execution and marks the transaction active.
     */
    protected ManagedConnectionImpl managedConnectionImpl;
    /**
     * Connection handle this result set reports to: it supplies the logger, the second half of
     * checkStatus, the current-statement slot set around each driver call, the audit trail
     * information for cursor moves, and the errorOccurred sink for failures.
     */
    protected ConnectionImpl connectionImpl;
    /**
     * Read from connectionImpl once in the constructor. Every trace and log call is guarded by one
     * of its enabled flags, so argument arrays and String.valueOf conversions are only built when
     * that level is switched on.
     */
    protected Logger logger;

    /**
     * Driver result set that does the real work; each wrapper method forwards to the driver method
     * of the same name, and closeInternal is the only place that closes it.
     */
    protected java.sql.ResultSet wrappedResultSet;
    /**
     * Statement that produced the rows, returned as is by getStatement and used by
     * cancelCurrentStatement; null when the wrapper was built through the DatabaseMetaDataImpl
     * constructor.
     */
    protected Statement parentStatement;
    /**
     * Set to true only by closeInternal, after the driver close has returned, and never set back.
     * It is volatile because close() and isClosed() read it outside the monitor, while inside the
     * monitor checkStatus uses it to reject every further wrapped call.
     */
    protected volatile boolean isClosed;

    /**
     * Non-null only for wrappers made by the metadata constructor; removeFromOwner uses it to take
     * this wrapper off that object's auto-closer when it is closed.
     */
    protected DatabaseMetaDataImpl dbMetaData;

    /**
     * Constructor
     * If this ResultSet is got from DataBaseMetaData,
     * DatabaseMetaDataImpl is set.
     *
     * @param managedConnectionImpl ManagedConnectionImpl
     * @param connectionImpl ConnectionImpl
     * @param wrappedResultSet java.sql.ResultSet
     * @param dbMetaData DatabaseMetaDataImpl
     */
    public ResultSetImpl(ManagedConnectionImpl managedConnectionImpl,
                         ConnectionImpl connectionImpl,
                         java.sql.ResultSet wrappedResultSet,
                         DatabaseMetaDataImpl dbMetaData)
    {
        // The cast selects the Statement overload; an uncast null would match both four-argument
        // constructors and fail to compile. So a metadata result set has a null parent statement,
        // and dbMetaData is assigned only after the chained constructor has returned.
        this(managedConnectionImpl, connectionImpl, wrappedResultSet,
             (Statement) null);
        this.dbMetaData = dbMetaData;
    }

    /**
     * Constructor
     *
     * @param managedConnectionImpl ManagedConnectionImpl
     * @param connectionImpl ConnectionImpl
     * @param wrappedResultSet java.sql.ResultSet
     * @param parentStatement java.sql.Statement
     */
    public ResultSetImpl(ManagedConnectionImpl managedConnectionImpl,
                         ConnectionImpl connectionImpl,
                         java.sql.ResultSet wrappedResultSet,
                         Statement parentStatement)
    {
        this.managedConnectionImpl = managedConnectionImpl;
        this.connectionImpl = connectionImpl;
        // connectionImpl must not be null, since the logger is read from it immediately and every
        // later method uses that logger without a null check.
        this.logger = connectionImpl.getLogger();
        this.wrappedResultSet = wrappedResultSet;
        this.parentStatement = parentStatement;
        // A new wrapper always starts open; only closeInternal changes this.
        isClosed = false;
    }

    /**
     * Check this instance status, whether ResultSet is close or not.
     *
     * @throws SQLException SQLException
     */
    protected void checkStatus()
        throws SQLException
    {
        // This result set's own closed state is tested before the connection's, so a closed result
        // set gets its own message even when the connection is closed as well. The exception is
        // logged and thrown here directly, without createExceptionAddConnectionID or
        // errorOccurred, because callers invoke checkStatus outside their catch blocks.
        if (isClosed) {
            SQLException e = new SQLException(MessageUtil.getMsg("KDJE50035-E"));
            if(logger.ERROR_ENABLED) logger.log(74, this, "checkStatus", 0, "KDJE50002-E", e);
            throw e;
        }
        // Delegated to the connection; whatever it throws reaches the caller unchanged and is not
        // reported through errorOccurred.
        connectionImpl.checkStatus();
    }

    /**
     * Set error occurred reason
     * @param e Exception
     */
    protected void errorOccurred(Throwable e)
    {
      // Accepts any Throwable so that the SQLException, RuntimeException and Error branches of
      // every wrapped call can share it. Its only real work is the hand-off to
      // connectionImpl.errorOccurred between two debug traces, and the throwable is passed on
      // unchanged.
      if (logger.DEBUG_ENABLED) {
        logger.trace(82, this, "errorOccurred",
                     30, 100,
                     new Object[] { "e=", e });
      }
      connectionImpl.errorOccurred(e);
      if (logger.DEBUG_ENABLED) {
        logger.trace(87, this, "errorOccurred",
                     30, 101);
      }
    }

    /**
     * Cancels through the parent statement, not through the driver result set. It takes no monitor
     * and does not check whether this wrapper is closed, so it can run while another thread is
     * inside a synchronized call here. With no parent statement, as for metadata result sets, or
     * one that is not a StatementExt, it only traces.
     */
    public void cancelCurrentStatement()
        throws SQLException{
        if (logger.INFORMATION_ENABLED){
            this.logger.trace(95, this, "cancelCurrentStatement",
                         20, 100);
        }
        // instanceof already yields false for null, so a metadata result set simply falls through
        // to the exit trace.
        if (parentStatement != null && parentStatement instanceof StatementExt) {
            ((StatementExt) parentStatement).cancelCurrentStatement();
        }
        if (logger.INFORMATION_ENABLED){
            logger.trace(102, this, "cancelCurrentStatement",
                         20, 101);
        }
    }

  /**
   * Label form of getObject with a caller-supplied type map for user-defined SQL types. It shows
   * the template most wrapped calls below repeat: an information-level trace, then the monitor,
   * checkStatus, a debug trace, registration as current statement, the driver call, a second debug
   * trace, and after the monitor is released an information-level trace of the result. A label
   * matching no column makes the driver throw, which takes the SQLException branch.
   */
  public java.lang.Object getObject(java.lang.String param0, java.util.Map param1)
    throws java.sql.SQLException
  {
    if (logger.INFORMATION_ENABLED) {
      this.logger.trace(106, this, "getObject",
                   20, 100,
            new Object[] { "param0=", param0, ", param1=", param1 });
    }
    // Assigned only by the driver call; if that call throws, so does this method, so the null
    // start value is never what the caller receives.
    Object oValue = null;

    // The status check and the driver call share one critical section, and close takes the same
    // monitor, so another thread's close cannot land between the check and the call.
    synchronized (managedConnectionImpl) {
      // Runs inside the monitor but before the try, so a closed result set or connection throws
      // without a connection ID being added, without errorOccurred, and without touching the
      // current-statement slot.
      checkStatus();
      try {
        if (logger.DEBUG_ENABLED) {
          logger.trace(115, this, "getObject",
                       30, 102,
                       wrappedResultSet, "getObject",
                       new Object[] { "param0=", param0, ", param1=", param1 });
        }
        // Registration as the connection's current statement lasts exactly as long as the driver
        // call; the finally below clears it on success and on every failure path.
        connectionImpl.setCurrentStatement(this);
        oValue = wrappedResultSet.getObject(param0,param1);
        if (logger.DEBUG_ENABLED) {
          logger.trace(119, this, "getObject",
                       30, 103,
                       wrappedResultSet, "getObject", oValue);
        }
      } catch (SQLException e) {
        // The driver exception is replaced by what createExceptionAddConnectionID returns, and
        // that exception is the one logged, reported and thrown, so callers receive the
        // connection-ID version rather than necessarily the driver's own instance.
        e = managedConnectionImpl.createExceptionAddConnectionID(e);
        if(logger.ERROR_ENABLED) logger.log(122, this, "getObject", 0, e);
        errorOccurred(e);
        throw e;
      } catch (RuntimeException e) {
          // RuntimeExceptions get no connection ID, since createExceptionAddConnectionID takes a
          // SQLException; they are logged, reported and rethrown unchanged.
          if(logger.ERROR_ENABLED) logger.log(126, this, "getObject", 0, e);
        errorOccurred(e);
        throw e;
      } catch (Error e) {
        // Errors such as OutOfMemoryError follow the same report-and-rethrow path; no throwable is
        // swallowed anywhere in this method.
        if(logger.ERROR_ENABLED) logger.log(130, this, "getObject", 0, e);
        errorOccurred(e);
        throw e;
      } finally {
        // A finally runs after the catch branch, so errorOccurred still sees this wrapper as the
        // current statement; the slot is cleared only afterwards, before the exception leaves the
        // method.
        connectionImpl.setCurrentStatement(null);
      }
    }
    // The exit trace runs after the monitor is released, so logging the returned value never holds
    // up other threads waiting on the monitor.
    if (logger.INFORMATION_ENABLED) {
      logger.trace(139, this, "getObject",
                   20, 101, oValue);
    }
    return oValue;
  }
  /**
   * Index form of the type-mapped getter. Columns count from 1, so for a three-column row the
   * valid indexes are 1 to 3, and 0 or 4 make the driver throw a SQLException that is reported
   * through errorOccurred before it reaches the caller.
   */
  public java.lang.Object getObject(int param0, java.util.Map param1)
    throws java.sql.SQLException
  {
    if (logger.INFORMATION_ENABLED) {
      this.logger.trace(144, this, "getObject",
                   20, 100,
            new Object[] { "param0=", String.valueOf(param0), ", param1=", param1 });
    }
    Object oValue = null;

    synchronized (managedConnectionImpl) {
      checkStatus();
      try {
        if (logger.DEBUG_ENABLED) {
          logger.trace(153, this, "getObject",
                       30, 102,
                       wrappedResultSet, "getObject",
                       new Object[] { "param0=", String.valueOf(param0), ", param1=", param1 });
        }
        connectionImpl.setCurrentStatement(this);
        // The int goes to the driver unconverted; String.valueOf is applied only when building
        // trace arguments, and only when that trace level is on.
        oValue = wrappedResultSet.getObject(param0,param1);
        if (logger.DEBUG_ENABLED) {
          logger.trace(157, this, "getObject",
                       30, 103,
                       wrappedResultSet, "getObject", oValue);
        }
      } catch (SQLException e) {
        e = managedConnectionImpl.createExceptionAddConnectionID(e);
        if(logger.ERROR_ENABLED) logger.log(160, this, "getObject", 0, e);
        errorOccurred(e);
        throw e;
      } catch (RuntimeException e) {
          if(logger.ERROR_ENABLED) logger.log(164, this, "getObject", 0, e);
        errorOccurred(e);
        throw e;
      } catch (Error e) {
        if(logger.ERROR_ENABLED) logger.log(168, this, "getObject", 0, e);
        errorOccurred(e);
        throw e;
      } finally {
        connectionImpl.setCurrentStatement(null);
      }
    }
    if (logger.INFORMATION_ENABLED) {
      logger.trace(177, this, "getObject",
                   20, 101, oValue);
    }
    return oValue;
  }

  /**
   * Plain label lookup using the connection's own type map. Labels follow the JDBC rule of
   * case-insensitive matching in which the first matching column wins, so name and NAME read the
   * same column; SQL NULL comes back as null, so no wasNull call is needed.
   */
  public java.lang.Object getObject(java.lang.String param0)
    throws java.sql.SQLException
  {
    if (logger.INFORMATION_ENABLED) {
      this.logger.trace(182, this, "getObject",
                   20, 100,
            new Object[] { "param0=", param0 });
    }
    Object oValue = null;

    synchronized (managedConnectionImpl) {
      checkStatus();
      try {
        if (logger.DEBUG_ENABLED) {
          logger.trace(191, this, "getObject",
                       30, 102,
                       wrappedResultSet, "getObject",
                       new Object[] { "param0=", param0 });
        }
        connectionImpl.setCurrentStatement(this);
        oValue = wrappedResultSet.getObject(param0);
        if (logger.DEBUG_ENABLED) {
          logger.trace(195, this, "getObject",
                       30, 103,
                       wrappedResultSet, "getObject", oValue);
        }
      } catch (SQLException e) {
        e = managedConnectionImpl.createExceptionAddConnectionID(e);
        if(logger.ERROR_ENABLED) logger.log(198, this, "getObject", 0, e);
        errorOccurred(e);
        throw e;
      } catch (RuntimeException e) {
          if(logger.ERROR_ENABLED) logger.log(202, this, "getObject", 0, e);
        errorOccurred(e);
        throw e;
      } catch (Error e) {
        if(logger.ERROR_ENABLED) logger.log(206, this, "getObject", 0, e);
        errorOccurred(e);
        throw e;
      } finally {
        connectionImpl.setCurrentStatement(null);
      }
    }
    if (logger.INFORMATION_ENABLED) {
      logger.trace(215, this, "getObject",
                   20, 101, oValue);
    }
    return oValue;
  }
  /**
   * Index form of the plain getter. The class of the object comes from the driver's SQL-to-Java
   * mapping, for example an Integer for an INTEGER column, and the object is returned exactly as
   * the driver built it; only getMetaData in this class wraps a driver result before returning it.
   */
  public java.lang.Object getObject(int param0)
    throws java.sql.SQLException
  {
    if (logger.INFORMATION_ENABLED) {
      this.logger.trace(220, this, "getObject",
                   20, 100,
            new Object[] { "param0=", String.valueOf(param0) });
    }
    Object oValue = null;

    synchronized (managedConnectionImpl) {
      checkStatus();
      try {
        if (logger.DEBUG_ENABLED) {
          logger.trace(229, this, "getObject",
                       30, 102,
                       wrappedResultSet, "getObject",
                       new Object[] { "param0=", String.valueOf(param0) });
        }
        connectionImpl.setCurrentStatement(this);
        oValue = wrappedResultSet.getObject(param0);
        if (logger.DEBUG_ENABLED) {
          logger.trace(233, this, "getObject",
                       30, 103,
                       wrappedResultSet, "getObject", oValue);
        }
      } catch (SQLException e) {
        e = managedConnectionImpl.createExceptionAddConnectionID(e);
        if(logger.ERROR_ENABLED) logger.log(236, this, "getObject", 0, e);
        errorOccurred(e);
        throw e;
      } catch (RuntimeException e) {
          if(logger.ERROR_ENABLED) logger.log(240, this, "getObject", 0, e);
        errorOccurred(e);
        throw e;
      } catch (Error e) {
        if(logger.ERROR_ENABLED) logger.log(244, this, "getObject", 0, e);
        errorOccurred(e);
        throw e;
      } finally {
        connectionImpl.setCurrentStatement(null);
      }
    }
    if (logger.INFORMATION_ENABLED) {
      logger.trace(253, this, "getObject",
                   20, 101, oValue);
    }
    return oValue;
  }

  /**
   * Label form of getBoolean. SQL NULL reads as false, so a false result stays ambiguous until
   * wasNull is called, and that call has to come next, since wasNull reports on the most recent
   * column read.
   */
  public boolean getBoolean(java.lang.String param0)
    throws java.sql.SQLException
  {
    if (logger.INFORMATION_ENABLED) {
      this.logger.trace(258, this, "getBoolean",
                   20, 100,
            new Object[] { "param0=", param0 });
    }
    // The false start value is never returned: every path that skips the assignment ends in a
    // throw. getLong further down declares its result with no value at all for the same reason.
    boolean bValue = false;

    synchronized (managedConnectionImpl) {
      checkStatus();
      try {
        if (logger.DEBUG_ENABLED) {
          logger.trace(267, this, "getBoolean",
                       30, 102,
                       wrappedResultSet, "getBoolean",
                       new Object[] { "param0=", param0 });
        }
        connectionImpl.setCurrentStatement(this);
        bValue = wrappedResultSet.getBoolean(param0);
        if (logger.DEBUG_ENABLED) {
          logger.trace(271, this, "getBoolean",
                       30, 103,
                       wrappedResultSet, "getBoolean", String.valueOf(bValue));
        }
      } catch (SQLException e) {
        e = managedConnectionImpl.createExceptionAddConnectionID(e);
        if(logger.ERROR_ENABLED) logger.log(274, this, "getBoolean", 0, e);
        errorOccurred(e);
        throw e;
      } catch (RuntimeException e) {
          if(logger.ERROR_ENABLED) logger.log(278, this, "getBoolean", 0, e);
        errorOccurred(e);
        throw e;
      } catch (Error e) {
        if(logger.ERROR_ENABLED) logger.log(282, this, "getBoolean", 0, e);
        errorOccurred(e);
        throw e;
      } finally {
        connectionImpl.setCurrentStatement(null);
      }
    }
    if (logger.INFORMATION_ENABLED) {
      logger.trace(291, this, "getBoolean",
                   20, 101, String.valueOf(bValue));
    }
    return bValue;
  }
  /**
   * Index form of getBoolean. For a row (TRUE, NULL), getBoolean(1) gives true, while
   * getBoolean(2) gives false with wasNull then reporting true.
   */
  public boolean getBoolean(int param0)
    throws java.sql.SQLException
  {
    if (logger.INFORMATION_ENABLED) {
      this.logger.trace(296, this, "getBoolean",
                   20, 100,
            new Object[] { "param0=", String.valueOf(param0) });
    }
    boolean bValue = false;

    synchronized (managedConnectionImpl) {
      checkStatus();
      try {
        if (logger.DEBUG_ENABLED) {
          logger.trace(305, this, "getBoolean",
                       30, 102,
                       wrappedResultSet, "getBoolean",
                       new Object[] { "param0=", String.valueOf(param0) });
        }
        connectionImpl.setCurrentStatement(this);
        bValue = wrappedResultSet.getBoolean(param0);
        if (logger.DEBUG_ENABLED) {
          logger.trace(309, this, "getBoolean",
                       30, 103,
                       wrappedResultSet, "getBoolean", String.valueOf(bValue));
        }
      } catch (SQLException e) {
        e = managedConnectionImpl.createExceptionAddConnectionID(e);
        if(logger.ERROR_ENABLED) logger.log(312, this, "getBoolean", 0, e);
        errorOccurred(e);
        throw e;
      } catch (RuntimeException e) {
          if(logger.ERROR_ENABLED) logger.log(316, this, "getBoolean", 0, e);
        errorOccurred(e);
        throw e;
      } catch (Error e) {
        if(logger.ERROR_ENABLED) logger.log(320, this, "getBoolean", 0, e);
        errorOccurred(e);
        throw e;
      } finally {
        connectionImpl.setCurrentStatement(null);
      }
    }
    if (logger.INFORMATION_ENABLED) {
      logger.trace(329, this, "getBoolean",
                   20, 101, String.valueOf(bValue));
    }
    return bValue;
  }

  /**
   * Label form returning a byte; SQL NULL reads as 0, which only wasNull tells apart from a stored
   * zero.
   */
  public byte getByte(java.lang.String param0)
    throws java.sql.SQLException
  {
    if (logger.INFORMATION_ENABLED) {
      this.logger.trace(334, this, "getByte",
                   20, 100,
            new Object[] { "param0=", param0 });
    }
    // Zero is only a placeholder that satisfies definite assignment; a value reaches the caller
    // only after the driver call has assigned it.
    byte bValue = 0;

    synchronized (managedConnectionImpl) {
      checkStatus();
      try {
        if (logger.DEBUG_ENABLED) {
          logger.trace(343, this, "getByte",
                       30, 102,
                       wrappedResultSet, "getByte",
                       new Object[] { "param0=", param0 });
        }
        connectionImpl.setCurrentStatement(this);
        bValue = wrappedResultSet.getByte(param0);
        if (logger.DEBUG_ENABLED) {
          logger.trace(347, this, "getByte",
                       30, 103,
                       wrappedResultSet, "getByte", String.valueOf(bValue));
        }
      } catch (SQLException e) {
        e = managedConnectionImpl.createExceptionAddConnectionID(e);
        if(logger.ERROR_ENABLED) logger.log(350, this, "getByte", 0, e);
        errorOccurred(e);
        throw e;
      } catch (RuntimeException e) {
          if(logger.ERROR_ENABLED) logger.log(354, this, "getByte", 0, e);
        errorOccurred(e);
        throw e;
      } catch (Error e) {
        if(logger.ERROR_ENABLED) logger.log(358, this, "getByte", 0, e);
        errorOccurred(e);
        throw e;
      } finally {
        connectionImpl.setCurrentStatement(null);
      }
    }
    if (logger.INFORMATION_ENABLED) {
      logger.trace(367, this, "getByte",
                   20, 101, String.valueOf(bValue));
    }
    return bValue;
  }
  /**
   * Index form of getByte. Traced failure: getByte(9) on a two-column row makes the driver throw,
   * the SQLException branch adds the connection ID, logs when ERROR_ENABLED is set, calls
   * errorOccurred, the finally clears the current statement, and the exit trace never runs.
   */
  public byte getByte(int param0)
    throws java.sql.SQLException
  {
    if (logger.INFORMATION_ENABLED) {
      this.logger.trace(372, this, "getByte",
                   20, 100,
            new Object[] { "param0=", String.valueOf(param0) });
    }
    byte bValue = 0;

    synchronized (managedConnectionImpl) {
      checkStatus();
      try {
        if (logger.DEBUG_ENABLED) {
          logger.trace(381, this, "getByte",
                       30, 102,
                       wrappedResultSet, "getByte",
                       new Object[] { "param0=", String.valueOf(param0) });
        }
        connectionImpl.setCurrentStatement(this);
        bValue = wrappedResultSet.getByte(param0);
        if (logger.DEBUG_ENABLED) {
          logger.trace(385, this, "getByte",
                       30, 103,
                       wrappedResultSet, "getByte", String.valueOf(bValue));
        }
      } catch (SQLException e) {
        e = managedConnectionImpl.createExceptionAddConnectionID(e);
        if(logger.ERROR_ENABLED) logger.log(388, this, "getByte", 0, e);
        errorOccurred(e);
        throw e;
      } catch (RuntimeException e) {
          if(logger.ERROR_ENABLED) logger.log(392, this, "getByte", 0, e);
        errorOccurred(e);
        throw e;
      } catch (Error e) {
        if(logger.ERROR_ENABLED) logger.log(396, this, "getByte", 0, e);
        errorOccurred(e);
        throw e;
      } finally {
        connectionImpl.setCurrentStatement(null);
      }
    }
    if (logger.INFORMATION_ENABLED) {
      logger.trace(405, this, "getByte",
                   20, 101, String.valueOf(bValue));
    }
    return bValue;
  }

  /**
   * Index form returning a short, with SQL NULL read as 0. If column 1 holds 12, the method
   * returns 12 and the exit trace logs the String 12.
   */
  public short getShort(int param0)
    throws java.sql.SQLException
  {
    if (logger.INFORMATION_ENABLED) {
      this.logger.trace(410, this, "getShort",
                   20, 100,
            new Object[] { "param0=", String.valueOf(param0) });
    }
    short shValue = 0;

    synchronized (managedConnectionImpl) {
      checkStatus();
      try {
        if (logger.DEBUG_ENABLED) {
          logger.trace(419, this, "getShort",
                       30, 102,
                       wrappedResultSet, "getShort",
                       new Object[] { "param0=", String.valueOf(param0) });
        }
        connectionImpl.setCurrentStatement(this);
        shValue = wrappedResultSet.getShort(param0);
        if (logger.DEBUG_ENABLED) {
          logger.trace(423, this, "getShort",
                       30, 103,
                       wrappedResultSet, "getShort", String.valueOf(shValue));
        }
      } catch (SQLException e) {
        e = managedConnectionImpl.createExceptionAddConnectionID(e);
        if(logger.ERROR_ENABLED) logger.log(426, this, "getShort", 0, e);
        errorOccurred(e);
        throw e;
      } catch (RuntimeException e) {
          if(logger.ERROR_ENABLED) logger.log(430, this, "getShort", 0, e);
        errorOccurred(e);
        throw e;
      } catch (Error e) {
        if(logger.ERROR_ENABLED) logger.log(434, this, "getShort", 0, e);
        errorOccurred(e);
        throw e;
      } finally {
        connectionImpl.setCurrentStatement(null);
      }
    }
    if (logger.INFORMATION_ENABLED) {
      logger.trace(443, this, "getShort",
                   20, 101, String.valueOf(shValue));
    }
    return shValue;
  }
  /**
   * Label form of getShort. The label is passed to the driver as given, and an unknown label takes
   * the same SQLException path that a bad index does.
   */
  public short getShort(java.lang.String param0)
    throws java.sql.SQLException
  {
    if (logger.INFORMATION_ENABLED) {
      this.logger.trace(448, this, "getShort",
                   20, 100,
            new Object[] { "param0=", param0 });
    }
    short shValue = 0;

    synchronized (managedConnectionImpl) {
      checkStatus();
      try {
        if (logger.DEBUG_ENABLED) {
          logger.trace(457, this, "getShort",
                       30, 102,
                       wrappedResultSet, "getShort",
                       new Object[] { "param0=", param0 });
        }
        connectionImpl.setCurrentStatement(this);
        shValue = wrappedResultSet.getShort(param0);
        if (logger.DEBUG_ENABLED) {
          logger.trace(461, this, "getShort",
                       30, 103,
                       wrappedResultSet, "getShort", String.valueOf(shValue));
        }
      } catch (SQLException e) {
        e = managedConnectionImpl.createExceptionAddConnectionID(e);
        if(logger.ERROR_ENABLED) logger.log(464, this, "getShort", 0, e);
        errorOccurred(e);
        throw e;
      } catch (RuntimeException e) {
          if(logger.ERROR_ENABLED) logger.log(468, this, "getShort", 0, e);
        errorOccurred(e);
        throw e;
      } catch (Error e) {
        if(logger.ERROR_ENABLED) logger.log(472, this, "getShort", 0, e);
        errorOccurred(e);
        throw e;
      } finally {
        connectionImpl.setCurrentStatement(null);
      }
    }
    if (logger.INFORMATION_ENABLED) {
      logger.trace(481, this, "getShort",
                   20, 101, String.valueOf(shValue));
    }
    return shValue;
  }

  /**
   * Index form of getInt. A NULL column gives 0; a caller that must tell 0 from NULL calls wasNull
   * immediately afterwards. For example, getInt(2) followed by wasNull() on a row whose second
   * column is NULL yields 0 and then true.
   */
  public int getInt(int param0)
    throws java.sql.SQLException
  {
    if (logger.INFORMATION_ENABLED) {
      this.logger.trace(486, this, "getInt",
                   20, 100,
            new Object[] { "param0=", String.valueOf(param0) });
    }
    int iValue = 0;

    synchronized (managedConnectionImpl) {
      checkStatus();
      try {
        if (logger.DEBUG_ENABLED) {
          logger.trace(495, this, "getInt",
                       30, 102,
                       wrappedResultSet, "getInt",
                       new Object[] { "param0=", String.valueOf(param0) });
        }
        connectionImpl.setCurrentStatement(this);
        iValue = wrappedResultSet.getInt(param0);
        if (logger.DEBUG_ENABLED) {
          logger.trace(499, this, "getInt",
                       30, 103,
                       wrappedResultSet, "getInt", String.valueOf(iValue));
        }
      } catch (SQLException e) {
        e = managedConnectionImpl.createExceptionAddConnectionID(e);
        if(logger.ERROR_ENABLED) logger.log(502, this, "getInt", 0, e);
        errorOccurred(e);
        throw e;
      } catch (RuntimeException e) {
          if(logger.ERROR_ENABLED) logger.log(506, this, "getInt", 0, e);
        errorOccurred(e);
        throw e;
      } catch (Error e) {
        if(logger.ERROR_ENABLED) logger.log(510, this, "getInt", 0, e);
        errorOccurred(e);
        throw e;
      } finally {
        connectionImpl.setCurrentStatement(null);
      }
    }
    if (logger.INFORMATION_ENABLED) {
      logger.trace(519, this, "getInt",
                   20, 101, String.valueOf(iValue));
    }
    return iValue;
  }
  /**
   * Label form of getInt, differing from the index form only in the argument given to the driver
   * and in how the traces render it.
   */
  public int getInt(java.lang.String param0)
    throws java.sql.SQLException
  {
    if (logger.INFORMATION_ENABLED) {
      this.logger.trace(524, this, "getInt",
                   20, 100,
            new Object[] { "param0=", param0 });
    }
    int iValue = 0;

    synchronized (managedConnectionImpl) {
      checkStatus();
      try {
        if (logger.DEBUG_ENABLED) {
          logger.trace(533, this, "getInt",
                       30, 102,
                       wrappedResultSet, "getInt",
                       new Object[] { "param0=", param0 });
        }
        connectionImpl.setCurrentStatement(this);
        iValue = wrappedResultSet.getInt(param0);
        if (logger.DEBUG_ENABLED) {
          logger.trace(537, this, "getInt",
                       30, 103,
                       wrappedResultSet, "getInt", String.valueOf(iValue));
        }
      } catch (SQLException e) {
        e = managedConnectionImpl.createExceptionAddConnectionID(e);
        if(logger.ERROR_ENABLED) logger.log(540, this, "getInt", 0, e);
        errorOccurred(e);
        throw e;
      } catch (RuntimeException e) {
          if(logger.ERROR_ENABLED) logger.log(544, this, "getInt", 0, e);
        errorOccurred(e);
        throw e;
      } catch (Error e) {
        if(logger.ERROR_ENABLED) logger.log(548, this, "getInt", 0, e);
        errorOccurred(e);
        throw e;
      } finally {
        connectionImpl.setCurrentStatement(null);
      }
    }
    if (logger.INFORMATION_ENABLED) {
      logger.trace(557, this, "getInt",
                   20, 101, String.valueOf(iValue));
    }
    return iValue;
  }

    /**
     * Declares its result with no initial value. The compiler accepts this because every catch
     * branch rethrows, so the final return is reached only after the driver call has assigned it;
     * the same reasoning holds for the getters that start from 0 or null.
     */
    public long getLong(String columnLabel) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(562, this, "getLong",
                         20, 100,
                         new Object[] {"param0=", columnLabel});
        }
        long result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(571, this, "getLong", 
                             30, 102, wrappedResultSet, 
                             "getLong", 
                             new Object[] {"param0=", columnLabel});
                }
                connectionImpl.setCurrentStatement(this);
                // SQL NULL gives 0L here, just as the narrower getters give 0.
                result = wrappedResultSet.getLong(columnLabel);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(575, this, "getLong", 30, 103, wrappedResultSet, "getLong", String.valueOf(result));
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(578, this, "getLong", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(582, this, "getLong", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(586, this, "getLong", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(595, this, "getLong", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Index form of getLong; on failure the partly built state is only the current-statement
     * registration, and the finally below undoes it.
     */
    public long getLong(int param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(600, this, "getLong",
                         20, 100,
                         new Object[] {"param0=", String.valueOf(param0)});
        }
        long result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(609, this, "getLong", 
                             30, 102, wrappedResultSet, 
                             "getLong", 
                             new Object[] {"param0=", String.valueOf(param0)});
                }
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getLong(param0);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(613, this, "getLong", 30, 103, wrappedResultSet, "getLong", String.valueOf(result));
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(616, this, "getLong", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(620, this, "getLong", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(624, this, "getLong", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(633, this, "getLong", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Label form returning a float; SQL NULL reads as 0.0f. String.valueOf renders a value such as
     * 1.5f as 1.5 in the traces.
     */
    public float getFloat(String columnLabel) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(638, this, "getFloat",
                         20, 100,
                         new Object[] {"param0=", columnLabel});
        }
        float result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(647, this, "getFloat", 
                             30, 102, wrappedResultSet, 
                             "getFloat", 
                             new Object[] {"param0=", columnLabel});
                }
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getFloat(columnLabel);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(651, this, "getFloat", 30, 103, wrappedResultSet, "getFloat", String.valueOf(result));
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(654, this, "getFloat", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(658, this, "getFloat", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(662, this, "getFloat", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(671, this, "getFloat", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Index form of getFloat, with the same NULL-as-zero rule and the same report-and-rethrow
     * handling of failures.
     */
    public float getFloat(int param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(676, this, "getFloat",
                         20, 100,
                         new Object[] {"param0=", String.valueOf(param0)});
        }
        float result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(685, this, "getFloat", 
                             30, 102, wrappedResultSet, 
                             "getFloat", 
                             new Object[] {"param0=", String.valueOf(param0)});
                }
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getFloat(param0);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(689, this, "getFloat", 30, 103, wrappedResultSet, "getFloat", String.valueOf(result));
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(692, this, "getFloat", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(696, this, "getFloat", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(700, this, "getFloat", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(709, this, "getFloat", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Index form returning a double; SQL NULL reads as 0.0, so wasNull is needed to tell it apart
     * from a stored zero.
     */
    public double getDouble(int param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(714, this, "getDouble",
                         20, 100,
                         new Object[] {"param0=", String.valueOf(param0)});
        }
        double result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(723, this, "getDouble", 
                             30, 102, wrappedResultSet, 
                             "getDouble", 
                             new Object[] {"param0=", String.valueOf(param0)});
                }
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getDouble(param0);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(727, this, "getDouble", 30, 103, wrappedResultSet, "getDouble", String.valueOf(result));
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(730, this, "getDouble", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(734, this, "getDouble", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(738, this, "getDouble", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(747, this, "getDouble", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Label form of getDouble. A label that is not in the result makes the driver throw before the
     * result variable is assigned, so no value is returned.
     */
    public double getDouble(String columnLabel) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(752, this, "getDouble",
                         20, 100,
                         new Object[] {"param0=", columnLabel});
        }
        double result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(761, this, "getDouble", 
                             30, 102, wrappedResultSet, 
                             "getDouble", 
                             new Object[] {"param0=", columnLabel});
                }
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getDouble(columnLabel);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(765, this, "getDouble", 30, 103, wrappedResultSet, "getDouble", String.valueOf(result));
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(768, this, "getDouble", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(772, this, "getDouble", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(776, this, "getDouble", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(785, this, "getDouble", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Returns the driver's array, or null for SQL NULL. No copy is made here, and the same array
     * object is handed to both the debug and the information traces.
     */
    public byte[] getBytes(int param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(790, this, "getBytes",
                         20, 100,
                         new Object[] {"param0=", String.valueOf(param0)});
        }
        byte[] result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(799, this, "getBytes", 
                             30, 102, wrappedResultSet, 
                             "getBytes", 
                             new Object[] {"param0=", String.valueOf(param0)});
                }
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getBytes(param0);
                if (logger.DEBUG_ENABLED) {
                    // The array object itself is passed to the trace, not its length or a
                    // rendering of its contents.
                    logger.trace(803, this, "getBytes", 30, 103, wrappedResultSet, "getBytes", result);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(806, this, "getBytes", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(810, this, "getBytes", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(814, this, "getBytes", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(823, this, "getBytes", 20, 101, result);
        }
        return result;
    }

    /**
     * Label form of getBytes, returning the driver's array unchanged, or null when the column is
     * SQL NULL.
     */
    public byte[] getBytes(String columnLabel) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(828, this, "getBytes",
                         20, 100,
                         new Object[] {"param0=", columnLabel});
        }
        byte[] result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(837, this, "getBytes", 
                             30, 102, wrappedResultSet, 
                             "getBytes", 
                             new Object[] {"param0=", columnLabel});
                }
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getBytes(columnLabel);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(841, this, "getBytes", 30, 103, wrappedResultSet, "getBytes", result);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(844, this, "getBytes", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(848, this, "getBytes", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(852, this, "getBytes", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(861, this, "getBytes", 20, 101, result);
        }
        return result;
    }

    /**
     * Advances the cursor and returns false once it has moved past the last row; the very first
     * call moves onto row 1. Besides the usual template it sets audit trail information for the
     * driver call and, when enabled, writes a performance trace through CprfWrapper.
     */
    public boolean next() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(866, this, "next",
                         20, 100);
        }
        // Remains null unless CprfWrapper.PRF_ENABLED is set and isLevelC accepts the given level
        // at the start; the exception and exit records test the same condition again before using
        // this value.
        CprfTime beginTime = null;
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(18)) {
            // The entry record is written before the monitor is taken, so the measured time
            // includes any wait for the monitor.
            beginTime = CprfWrapper.putTraceEnter((short) -29376);
        }
        boolean result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                // Set inside the try, so the finally always pairs it with
                // clearAuditTrailInformations, even when the driver call fails.
                connectionImpl.setAuditTrailInformations();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(881, this, "next", 
                             30, 102, wrappedResultSet, 
                             "next");
                }
                // Registration follows the audit trail step, and the finally below undoes the two
                // in the reverse order.
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.next();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(884, this, "next", 30, 103, wrappedResultSet, "next", String.valueOf(result));
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(887, this, "next", 0, e);
                }
                errorOccurred(e);
                if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(18)) {
                    // Each failure path closes the performance trace with an exception record
                    // after errorOccurred and before the rethrow, so an entry record is not left
                    // without a matching exit or exception record when the level condition holds
                    // at both points.
                    CprfWrapper.putTraceException((short) -29375, beginTime, e);
                }
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(896, this, "next", 0, e);
                }
                errorOccurred(e);
                if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(18)) {
                    CprfWrapper.putTraceException((short) -29375, beginTime, e);
                }
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(905, this, "next", 0, e);
                }
                errorOccurred(e);
                if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(18)) {
                    CprfWrapper.putTraceException((short) -29375, beginTime, e);
                }
                throw e;
            } finally {
                // Cleared before the current statement is released, in the finally that runs on
                // every way out of the try.
                connectionImpl.clearAuditTrailInformations();
                connectionImpl.setCurrentStatement(null);
            }
        }
        // Reached only on success; a failing call has already written its exception record inside
        // the catch branch.
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(18)) {
            CprfWrapper.putTraceExit((short) -29375, beginTime);
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(925, this, "next", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Returns the column as a java.net.URL. Under JDBC, a value the driver cannot turn into a URL,
     * or a driver with no URL support, ends in a SQLException, which this wrapper reports through
     * errorOccurred.
     */
    public URL getURL(String columnLabel) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(930, this, "getURL",
                         20, 100,
                         new Object[] {"param0=", columnLabel});
        }
        URL result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(939, this, "getURL", 
                             30, 102, wrappedResultSet, 
                             "getURL", 
                             new Object[] {"param0=", columnLabel});
                }
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getURL(columnLabel);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(943, this, "getURL", 30, 103, wrappedResultSet, "getURL", result);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(946, this, "getURL", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(950, this, "getURL", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(954, this, "getURL", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(963, this, "getURL", 20, 101, result);
        }
        return result;
    }

    /**
     * Index form of getURL; the URL object is returned and traced exactly as the driver created
     * it.
     */
    public URL getURL(int param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(968, this, "getURL",
                         20, 100,
                         new Object[] {"param0=", String.valueOf(param0)});
        }
        URL result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(977, this, "getURL", 
                             30, 102, wrappedResultSet, 
                             "getURL", 
                             new Object[] {"param0=", String.valueOf(param0)});
                }
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getURL(param0);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(981, this, "getURL", 30, 103, wrappedResultSet, "getURL", result);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(984, this, "getURL", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(988, this, "getURL", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(992, this, "getURL", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1001, this, "getURL", 20, 101, result);
        }
        return result;
    }

    /**
     * Returns the driver's result set type constant, for example ResultSet.TYPE_FORWARD_ONLY
     * (1003) for a result that only moves forward with next. Unlike the cursor moves it sets no
     * audit trail information.
     */
    public int getType() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1006, this, "getType",
                         20, 100);
        }
        int result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1014, this, "getType", 
                             30, 102, wrappedResultSet, 
                             "getType");
                }
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getType();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1017, this, "getType", 30, 103, wrappedResultSet, "getType", String.valueOf(result));
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(1020, this, "getType", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1024, this, "getType", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1028, this, "getType", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1037, this, "getType", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Moves the cursor back one row and returns false once it is before the first row. It needs a
     * scrollable result: on a TYPE_FORWARD_ONLY result the driver throws, and that failure also
     * reaches errorOccurred. Unlike next, no audit trail information is set.
     */
    public boolean previous() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1042, this, "previous",
                         20, 100);
        }
        boolean result;
        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1050, this, "previous", 
                             30, 102, wrappedResultSet, 
                             "previous");
                }
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.previous();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1053, this, "previous", 30, 103, wrappedResultSet, "previous", String.valueOf(result));
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(1056, this, "previous", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1060, this, "previous", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1064, this, "previous", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1073, this, "previous", 20, 101, String.valueOf(result));
        }
        return result;
    }

   /**
    * Can be called more than once: once isClosed is true the method only traces. Unlike the other
    * calls it does not run checkStatus, so it still closes the driver result set after the
    * connection has been closed.
    */
   public void close()
      throws java.sql.SQLException
   {
      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1078,this,"close",20,100);
      }

      // Read before the monitor is taken, so two threads can both pass this test; closeInternal
      // tests the flag again under the monitor, so the driver close still runs only once.
      if (!isClosed)
      {
         synchronized (managedConnectionImpl)
         {
            try
            {
               // Audit trail information is set for the close and cleared in the finally, as it is
               // for the cursor moves.
               connectionImpl.setAuditTrailInformations();

               // Switched on for the whole close and switched off again in the finally, whatever
               // the outcome.
               managedConnectionImpl.setNonCallConnectionErrorEvent(true);
               // Performs the driver close and sets isClosed. If the driver throws, isClosed stays
               // false and a later close tries again.
               closeInternal();
            }
            catch (java.sql.SQLException e1)
            {
               // As in the getters, the driver exception is replaced by its connection-ID version
               // before it is logged, reported and thrown.
               e1 = managedConnectionImpl.createExceptionAddConnectionID(e1);

               if (logger.ERROR_ENABLED)
               {
                   logger.log(1090,this,"close",0, e1);
               }

               errorOccurred(e1);
               throw e1;
            }
            catch (RuntimeException e2)
            {
               if (logger.ERROR_ENABLED)
               {
                   logger.log(1094,this,"close",0, e2);
               }

               errorOccurred(e2);
               throw e2;
            }
            catch (Error e3)
            {
               if (logger.ERROR_ENABLED)
               {
                   logger.log(1098,this,"close",0,e3);
               }

               errorOccurred(e3);
               throw e3;
            }
            finally
            {
               // Reset first in the finally, so the flag is off again before the audit trail is
               // cleared and the wrapper is detached.
               managedConnectionImpl.setNonCallConnectionErrorEvent(false);

               connectionImpl.clearAuditTrailInformations();

               // Runs even when the close failed, so a wrapper made through DatabaseMetaDataImpl
               // is taken off its auto-closer in both cases, while isClosed reflects only whether
               // the driver close succeeded.
               removeFromOwner();
            }
         }
      }

      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1111,this,"close",20,101);
      }
   }

   /**
    * Closes the driver result set and marks this wrapper closed. It takes no monitor and does no
    * status check or error reporting of its own; close calls it while holding the monitor and
    * handles any exception it throws.
    */
   public void closeInternal()
      throws java.sql.SQLException
   {
      if (logger.DEBUG_ENABLED)
      {
         logger.trace(1122,this,"closeInternal",30,100);
      }

      // A second call finds the flag already set and only traces, which is what keeps the driver
      // close from running twice.
      if (!isClosed)
      {
         if (logger.DEBUG_ENABLED)
         {
            logger.trace(1125,this,"closeInternal",30,102,wrappedResultSet,"close");
         }

         // If this throws, the assignment below is skipped and the wrapper stays open.
         wrappedResultSet.close();

         if (logger.DEBUG_ENABLED)
         {
            logger.trace(1127,this,"closeInternal",30,103,wrappedResultSet,"close");
         }

         // Set only after the driver close has returned, so isClosed is never true for a result
         // set whose driver close failed.
         isClosed = true;
      }

      if (logger.DEBUG_ENABLED)
      {
         logger.trace(1132,this,"closeInternal",30,101);
      }
   }

    /**
     * Detaches this wrapper from the auto-closer of the DatabaseMetaDataImpl that produced it. It
     * closes nothing and does not change isClosed.
     */
    public void removeFromOwner()
    {
        if (logger.DEBUG_ENABLED)
        {
            logger.trace(1142,this, "removeFromOwner", 30, 100);
        }

        // For wrappers created from a statement dbMetaData is null, and the method only traces.
        if (dbMetaData != null)
        {
            dbMetaData.getAutoCloser().remove(this);
        }

        if (logger.DEBUG_ENABLED)
        {
            logger.trace(1148, this, "removeFromOwner", 30, 101);
        }
    }

   /**
    * Label form returning the column as text, or null for SQL NULL; the same String object is both
    * returned and traced.
    */
   public String getString (String param0)
      throws java.sql.SQLException
   {
      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1152,this,"getString",20,100,new Object[] {"param0=",param0});
      }

      String returnValue;

      synchronized (managedConnectionImpl)
      {
         checkStatus();

         try
         {
            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1161,this,"getString",30,102,wrappedResultSet,"getString",new Object[] { "param0=",param0 });
            }

            connectionImpl.setCurrentStatement(this);

            returnValue = wrappedResultSet.getString(param0);

            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1165,this,"getString",30,103,wrappedResultSet,"getString",returnValue);
            }
         }
         catch (java.sql.SQLException e1)
         {
            e1 = managedConnectionImpl.createExceptionAddConnectionID(e1);

            if (logger.ERROR_ENABLED)
            {
                logger.log(1168,this,"getString",0, e1);
            }

            errorOccurred(e1);
            throw e1;
         }
         catch (RuntimeException e2)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1172,this,"getString",0, e2);
            }
            errorOccurred(e2);
            throw e2;
         }
         catch (Error e3)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1176,this,"getString",0, e3);
            }
            errorOccurred(e3);
            throw e3;
         }
         finally
         {
            connectionImpl.setCurrentStatement(null);
         }
      }

      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1185,this,"getString",20,101,returnValue);
      }

      return returnValue;
   }

   /**
    * Index form of getString. For a VARCHAR column 1 holding abc, getString(1) returns abc and the
    * exit trace records abc.
    */
   public String getString (int param0)
      throws java.sql.SQLException
   {
      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1190,this,"getString",20,100,new Object[] {"param0=",String.valueOf(param0)});
      }

      String returnValue;

      synchronized (managedConnectionImpl)
      {
         checkStatus();

         try
         {
            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1199,this,"getString",30,102,wrappedResultSet,"getString",new Object[] { "param0=",String.valueOf(param0) });
            }

            connectionImpl.setCurrentStatement(this);

            returnValue = wrappedResultSet.getString(param0);

            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1203,this,"getString",30,103,wrappedResultSet,"getString",returnValue);
            }
         }
         catch (java.sql.SQLException e1)
         {
            e1 = managedConnectionImpl.createExceptionAddConnectionID(e1);

            if (logger.ERROR_ENABLED)
            {
                logger.log(1206,this,"getString",0, e1);
            }

            errorOccurred(e1);
            throw e1;
         }
         catch (RuntimeException e2)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1210,this,"getString",0, e2);
            }

            errorOccurred(e2);
            throw e2;
         }
         catch (Error e3)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1214,this,"getString",0, e3);
            }

            errorOccurred(e3);
            throw e3;
         }
         finally
         {
            connectionImpl.setCurrentStatement(null);
         }
      }

      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1223,this,"getString",20,101,returnValue);
      }

      return returnValue;
   }

   /**
    * Returns an SQL REF value as the driver's java.sql.Ref, or null for SQL NULL. The Ref is not
    * wrapped, so calls made on it later do not go through this class's monitor or checks.
    */
   public Ref getRef (int param0)
      throws java.sql.SQLException
   {
      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1228,this,"getRef",20,100,new Object[] {"param0=",String.valueOf(param0)});
      }

      Ref returnValue;

      synchronized (managedConnectionImpl)
      {
         checkStatus();

         try
         {
            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1237,this,"getRef",30,102,wrappedResultSet,"getRef",new Object[] { "param0=",String.valueOf(param0) });
            }

            connectionImpl.setCurrentStatement(this);

            returnValue = wrappedResultSet.getRef(param0);

            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1241,this,"getRef",30,103,wrappedResultSet,"getRef",returnValue);
            }
         }
         catch (java.sql.SQLException e1)
         {
            e1 = managedConnectionImpl.createExceptionAddConnectionID(e1);

            if (logger.ERROR_ENABLED)
            {
                logger.log(1244,this,"getRef",0, e1);
            }

            errorOccurred(e1);
            throw e1;
         }
         catch (RuntimeException e2)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1248,this,"getRef",0, e2);
            }

            errorOccurred(e2);
            throw e2;
         }
         catch (Error e3)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1252,this,"getRef",0, e3);
            }

            errorOccurred(e3);
            throw e3;
         }
         finally
         {
            connectionImpl.setCurrentStatement(null);
         }
      }

      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1261,this,"getRef",20,101,returnValue);
      }

      return returnValue;
   }

   /**
    * Label form of getRef, returning the driver's Ref object unwrapped.
    */
   public Ref getRef (String param0)
      throws java.sql.SQLException
   {
      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1266,this,"getRef",20,100,new Object[] {"param0=",param0});
      }

      Ref returnValue;

      synchronized (managedConnectionImpl)
      {
         checkStatus();

         try
         {
            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1275,this,"getRef",30,102,wrappedResultSet,"getRef",new Object[] { "param0=",param0 });
            }

            connectionImpl.setCurrentStatement(this);

            returnValue = wrappedResultSet.getRef(param0);

            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1279,this,"getRef",30,103,wrappedResultSet,"getRef",returnValue);
            }
         }
         catch (java.sql.SQLException e1)
         {
            e1 = managedConnectionImpl.createExceptionAddConnectionID(e1);

            if (logger.ERROR_ENABLED)
            {
                logger.log(1282,this,"getRef",0, e1);
            }

            errorOccurred(e1);
            throw e1;
         }
         catch (RuntimeException e2)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1286,this,"getRef",0, e2);
            }

            errorOccurred(e2);
            throw e2;
         }
         catch (Error e3)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1290,this,"getRef",0, e3);
            }

            errorOccurred(e3);
            throw e3;
         }
         finally
         {
            connectionImpl.setCurrentStatement(null);
         }
      }

      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1299,this,"getRef",20,101,returnValue);
      }

      return returnValue;
   }

   /**
    * Label form taking a Calendar, whose time zone the driver uses to build the Time when the
    * database stores no zone; the Calendar is passed on unchanged and appears in the traces.
    */
   public Time getTime (String param0, Calendar param1)
      throws java.sql.SQLException
   {
      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1304,this,"getTime",20,100,new Object[] {"param0=",param0,", param1=",param1});
      }

      Time returnValue;

      synchronized (managedConnectionImpl)
      {
         checkStatus();

         try
         {
            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1313,this,"getTime",30,102,wrappedResultSet,"getTime",new Object[] { "param0=",param0,", param1=",param1 });
            }

            connectionImpl.setCurrentStatement(this);

            returnValue = wrappedResultSet.getTime(param0,param1);

            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1317,this,"getTime",30,103,wrappedResultSet,"getTime",returnValue);
            }
         }
         catch (java.sql.SQLException e1)
         {
            e1 = managedConnectionImpl.createExceptionAddConnectionID(e1);

            if (logger.ERROR_ENABLED)
            {
                logger.log(1320,this,"getTime",0, e1);
            }

            errorOccurred(e1);
            throw e1;
         }
         catch (RuntimeException e2)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1324,this,"getTime",0, e2);
            }

            errorOccurred(e2);
            throw e2;
         }
         catch (Error e3)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1328,this,"getTime",0, e3);
            }

            errorOccurred(e3);
            throw e3;
         }
         finally
         {
            connectionImpl.setCurrentStatement(null);
         }
      }

      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1337,this,"getTime",20,101,returnValue);
      }

      return returnValue;
   }

   /**
    * Index form of getTime without a Calendar, so the driver applies its default time zone
    * handling; SQL NULL gives null.
    */
   public Time getTime (int param0)
      throws java.sql.SQLException
   {
      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1342,this,"getTime",20,100,new Object[] {"param0=",String.valueOf(param0)});
      }

      Time returnValue;

      synchronized (managedConnectionImpl)
      {
         checkStatus();

         try
         {
            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1351,this,"getTime",30,102,wrappedResultSet,"getTime",new Object[] { "param0=",String.valueOf(param0) });
            }

            connectionImpl.setCurrentStatement(this);

            returnValue = wrappedResultSet.getTime(param0);

            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1355,this,"getTime",30,103,wrappedResultSet,"getTime",returnValue);
            }
         }
         catch (java.sql.SQLException e1)
         {
            e1 = managedConnectionImpl.createExceptionAddConnectionID(e1);

            if (logger.ERROR_ENABLED)
            {
                logger.log(1358,this,"getTime",0, e1);
            }

            errorOccurred(e1);
            throw e1;
         }
         catch (RuntimeException e2)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1362,this,"getTime",0, e2);
            }

            errorOccurred(e2);
            throw e2;
         }
         catch (Error e3)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1366,this,"getTime",0, e3);
            }

            errorOccurred(e3);
            throw e3;
         }
         finally
         {
            connectionImpl.setCurrentStatement(null);
         }
      }

      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1375,this,"getTime",20,101,returnValue);
      }

      return returnValue;
   }

   /**
    * Label form of getTime without a Calendar; apart from the lookup by label it matches the index
    * form above.
    */
   public Time getTime (String param0)
      throws java.sql.SQLException
   {
      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1380,this,"getTime",20,100,new Object[] {"param0=",param0});
      }

      Time returnValue;

      synchronized (managedConnectionImpl)
      {
         checkStatus();

         try
         {
            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1389,this,"getTime",30,102,wrappedResultSet,"getTime",new Object[] { "param0=",param0 });
            }

            connectionImpl.setCurrentStatement(this);

            returnValue = wrappedResultSet.getTime(param0);

            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1393,this,"getTime",30,103,wrappedResultSet,"getTime",returnValue);
            }
         }
         catch (java.sql.SQLException e1)
         {
            e1 = managedConnectionImpl.createExceptionAddConnectionID(e1);

            if (logger.ERROR_ENABLED)
            {
                logger.log(1396,this,"getTime",0, e1);
            }

            errorOccurred(e1);
            throw e1;
         }
         catch (RuntimeException e2)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1400,this,"getTime",0, e2);
            }

            errorOccurred(e2);
            throw e2;
         }
         catch (Error e3)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1404,this,"getTime",0, e3);
            }

            errorOccurred(e3);
            throw e3;
         }
         finally
         {
            connectionImpl.setCurrentStatement(null);
         }
      }

      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1413,this,"getTime",20,101,returnValue);
      }

      return returnValue;
   }

   /**
    * Index form of getTime with a Calendar; a null Calendar is passed to the driver as is.
    */
   public Time getTime (int param0, Calendar param1)
      throws java.sql.SQLException
   {
      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1418,this,"getTime",20,100,new Object[] {"param0=",String.valueOf(param0),", param1=",param1});
      }

      Time returnValue;

      synchronized (managedConnectionImpl)
      {
         checkStatus();

         try
         {
            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1427,this,"getTime",30,102,wrappedResultSet,"getTime",new Object[] { "param0=",String.valueOf(param0),", param1=",param1 });
            }

            connectionImpl.setCurrentStatement(this);

            returnValue = wrappedResultSet.getTime(param0,param1);

            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1431,this,"getTime",30,103,wrappedResultSet,"getTime",returnValue);
            }
         }
         catch (java.sql.SQLException e1)
         {
            e1 = managedConnectionImpl.createExceptionAddConnectionID(e1);

            if (logger.ERROR_ENABLED)
            {
                logger.log(1434,this,"getTime",0, e1);
            }

            errorOccurred(e1);
            throw e1;
         }
         catch (RuntimeException e2)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1438,this,"getTime",0, e2);
            }

            errorOccurred(e2);
            throw e2;
         }
         catch (Error e3)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1442,this,"getTime",0, e3);
            }

            errorOccurred(e3);
            throw e3;
         }
         finally
         {
            connectionImpl.setCurrentStatement(null);
         }
      }

      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1451,this,"getTime",20,101,returnValue);
      }

      return returnValue;
   }

   /**
    * Label form of getDate with a Calendar supplying the time zone the driver uses to build the
    * Date; the resulting java.sql.Date is returned as the driver made it.
    */
   public Date getDate (String param0, Calendar param1)
      throws java.sql.SQLException
   {
      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1456,this,"getDate",20,100,new Object[] {"param0=",param0,", param1=",param1});
      }

      Date returnValue;

      synchronized (managedConnectionImpl)
      {
         checkStatus();

         try
         {
            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1465,this,"getDate",30,102,wrappedResultSet,"getDate",new Object[] { "param0=",param0,", param1=",param1 });
            }

            connectionImpl.setCurrentStatement(this);

            returnValue = wrappedResultSet.getDate(param0,param1);

            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1469,this,"getDate",30,103,wrappedResultSet,"getDate",returnValue);
            }
         }
         catch (java.sql.SQLException e1)
         {
            e1 = managedConnectionImpl.createExceptionAddConnectionID(e1);

            if (logger.ERROR_ENABLED)
            {
                logger.log(1472,this,"getDate",0, e1);
            }

            errorOccurred(e1);
            throw e1;
         }
         catch (RuntimeException e2)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1476,this,"getDate",0, e2);
            }

            errorOccurred(e2);
            throw e2;
         }
         catch (Error e3)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1480,this,"getDate",0, e3);
            }

            errorOccurred(e3);
            throw e3;
         }
         finally
         {
            connectionImpl.setCurrentStatement(null);
         }
      }

      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1489,this,"getDate",20,101,returnValue);
      }

      return returnValue;
   }

   /**
    * Label form of getDate without a Calendar; SQL NULL gives null.
    */
   public Date getDate (String param0)
      throws java.sql.SQLException
   {
      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1494,this,"getDate",20,100,new Object[] {"param0=",param0});
      }

      Date returnValue;

      synchronized (managedConnectionImpl)
      {
         checkStatus();

         try
         {
            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1503,this,"getDate",30,102,wrappedResultSet,"getDate",new Object[] { "param0=",param0 });
            }

            connectionImpl.setCurrentStatement(this);

            returnValue = wrappedResultSet.getDate(param0);

            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1507,this,"getDate",30,103,wrappedResultSet,"getDate",returnValue);
            }
         }
         catch (java.sql.SQLException e1)
         {
            e1 = managedConnectionImpl.createExceptionAddConnectionID(e1);

            if (logger.ERROR_ENABLED)
            {
                logger.log(1510,this,"getDate",0, e1);
            }

            errorOccurred(e1);
            throw e1;
         }
         catch (RuntimeException e2)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1514,this,"getDate",0, e2);
            }

            errorOccurred(e2);
            throw e2;
         }
         catch (Error e3)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1518,this,"getDate",0, e3);
            }

            errorOccurred(e3);
            throw e3;
         }
         finally
         {
            connectionImpl.setCurrentStatement(null);
         }
      }

      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1527,this,"getDate",20,101,returnValue);
      }

      return returnValue;
   }

   /**
    * Index form of getDate; for a DATE in column 1, getDate(1) returns the driver's java.sql.Date,
    * which the exit trace then records.
    */
   public Date getDate (int param0)
      throws java.sql.SQLException
   {
      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1532,this,"getDate",20,100,new Object[] {"param0=",String.valueOf(param0)});
      }

      Date returnValue;

      synchronized (managedConnectionImpl)
      {
         checkStatus();

         try
         {
            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1541,this,"getDate",30,102,wrappedResultSet,"getDate",new Object[] { "param0=",String.valueOf(param0) });
            }

            connectionImpl.setCurrentStatement(this);

            returnValue = wrappedResultSet.getDate(param0);

            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1545,this,"getDate",30,103,wrappedResultSet,"getDate",returnValue);
            }
         }
         catch (java.sql.SQLException e1)
         {
            e1 = managedConnectionImpl.createExceptionAddConnectionID(e1);

            if (logger.ERROR_ENABLED)
            {
                logger.log(1548,this,"getDate",0, e1);
            }

            errorOccurred(e1);
            throw e1;
         }
         catch (RuntimeException e2)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1552,this,"getDate",0, e2);
            }

            errorOccurred(e2);
            throw e2;
         }
         catch (Error e3)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1556,this,"getDate",0, e3);
            }

            errorOccurred(e3);
            throw e3;
         }
         finally
         {
            connectionImpl.setCurrentStatement(null);
         }
      }

      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1565,this,"getDate",20,101,returnValue);
      }

      return returnValue;
   }

   /**
    * Index form of getDate with a Calendar, combining index lookup with time zone handling through
    * the Calendar.
    */
   public Date getDate (int param0, Calendar param1)
      throws java.sql.SQLException
   {
      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1570,this,"getDate",20,100,new Object[] {"param0=",String.valueOf(param0),", param1=",param1});
      }

      Date returnValue;

      synchronized (managedConnectionImpl)
      {
         checkStatus();

         try
         {
            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1579,this,"getDate",30,102,wrappedResultSet,"getDate",new Object[] { "param0=",String.valueOf(param0),", param1=",param1 });
            }

            connectionImpl.setCurrentStatement(this);

            returnValue = wrappedResultSet.getDate(param0,param1);

            if (logger.DEBUG_ENABLED)
            {
               logger.trace(1583,this,"getDate",30,103,wrappedResultSet,"getDate",returnValue);
            }
         }
         catch (java.sql.SQLException e1)
         {
            e1 = managedConnectionImpl.createExceptionAddConnectionID(e1);

            if (logger.ERROR_ENABLED)
            {
                logger.log(1586,this,"getDate",0, e1);
            }

            errorOccurred(e1);
            throw e1;
         }
         catch (RuntimeException e2)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1590,this,"getDate",0, e2);
            }

            errorOccurred(e2);
            throw e2;
         }
         catch (Error e3)
         {
            if (logger.ERROR_ENABLED)
            {
                logger.log(1594,this,"getDate",0, e3);
            }

            errorOccurred(e3);
            throw e3;
         }
         finally
         {
            connectionImpl.setCurrentStatement(null);
         }
      }

      if (logger.INFORMATION_ENABLED)
      {
         logger.trace(1603,this,"getDate",20,101,returnValue);
      }

      return returnValue;
   }

    /**
     * Reports whether the last column read was SQL NULL, so it is only meaningful straight after a
     * getter. For example, getInt(3) returning 0 followed by wasNull() returning true means column
     * 3 was NULL. Each call takes the monitor on its own.
     */
    public boolean wasNull() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1608, this, "wasNull", 20, 100);
        }
        boolean returnValue;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1616, this, "wasNull", 30, 102,
                        wrappedResultSet, "wasNull");
                }
                connectionImpl.setCurrentStatement(this);
                returnValue = wrappedResultSet.wasNull();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1619, this, "wasNull", 30, 103,
                        wrappedResultSet, "wasNull", String.valueOf(returnValue));
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(1622, this, "wasNull", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1626, this, "wasNull", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1630, this, "wasNull", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1639, this, "wasNull", 20, 101,
                String.valueOf(returnValue));
        }
        return returnValue;
    }

    /**
     * Label form returning the value at full precision as a BigDecimal, or null for SQL NULL.
     */
    public BigDecimal getBigDecimal(String param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1644, this, "getBigDecimal", 20, 100, new Object[] {
                "param0=", param0 });
        }
        BigDecimal returnValue;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1653, this, "getBigDecimal", 30, 102,
                        wrappedResultSet, "getBigDecimal", new Object[] { "param0=", param0 });
                }
                connectionImpl.setCurrentStatement(this);
                returnValue = wrappedResultSet.getBigDecimal(param0);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1657, this, "getBigDecimal", 30, 103,
                        wrappedResultSet, "getBigDecimal", returnValue);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(1660, this, "getBigDecimal", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1664, this, "getBigDecimal", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1668, this, "getBigDecimal", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1677, this, "getBigDecimal", 20, 101, returnValue);
        }
        return returnValue;
    }

    /**
     * JDBC form, deprecated in java.sql.ResultSet, in which the int gives the number of digits
     * after the decimal point, for example 2 for a result such as 3.14. The scale is passed to the
     * driver unchanged and traced as a String.
     */
    public BigDecimal getBigDecimal(String param0, int param1) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1682, this, "getBigDecimal", 20, 100, new Object[] {
                "param0=", param0, ", param1=", String.valueOf(param1) });
        }
        BigDecimal returnValue;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1691, this, "getBigDecimal", 30, 102,
                        wrappedResultSet, "getBigDecimal", new Object[] { "param0=", param0,
                            ", param1=", String.valueOf(param1) });
                }
                connectionImpl.setCurrentStatement(this);
                returnValue = wrappedResultSet.getBigDecimal(param0, param1);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1695, this, "getBigDecimal", 30, 103,
                        wrappedResultSet, "getBigDecimal", returnValue);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(1698, this, "getBigDecimal", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1702, this, "getBigDecimal", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1706, this, "getBigDecimal", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1715, this, "getBigDecimal", 20, 101, returnValue);
        }
        return returnValue;
    }

    /**
     * Index form of the scaled, deprecated getBigDecimal; both ints are passed straight to the
     * driver.
     */
    public BigDecimal getBigDecimal(int param0, int param1) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1720, this, "getBigDecimal", 20, 100, new Object[] {
                "param0=", String.valueOf(param0), ", param1=", String.valueOf(param1) });
        }
        BigDecimal returnValue;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1729, this, "getBigDecimal", 30, 102,
                        wrappedResultSet, "getBigDecimal", new Object[] { "param0=",
                            String.valueOf(param0), ", param1=", String.valueOf(param1) });
                }
                connectionImpl.setCurrentStatement(this);
                returnValue = wrappedResultSet.getBigDecimal(param0, param1);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1733, this, "getBigDecimal", 30, 103,
                        wrappedResultSet, "getBigDecimal", returnValue);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(1736, this, "getBigDecimal", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1740, this, "getBigDecimal", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1744, this, "getBigDecimal", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1753, this, "getBigDecimal", 20, 101, returnValue);
        }
        return returnValue;
    }

    /**
     * Index form returning full precision; a NUMERIC column holding 10.50 comes back as the
     * driver's BigDecimal for 10.50.
     */
    public BigDecimal getBigDecimal(int param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1758, this, "getBigDecimal", 20, 100, new Object[] {
                "param0=", String.valueOf(param0) });
        }
        BigDecimal returnValue;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1767, this, "getBigDecimal", 30, 102,
                        wrappedResultSet, "getBigDecimal", new Object[] { "param0=",
                            String.valueOf(param0) });
                }
                connectionImpl.setCurrentStatement(this);
                returnValue = wrappedResultSet.getBigDecimal(param0);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1771, this, "getBigDecimal", 30, 103,
                        wrappedResultSet, "getBigDecimal", returnValue);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(1774, this, "getBigDecimal", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1778, this, "getBigDecimal", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1782, this, "getBigDecimal", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1791, this, "getBigDecimal", 20, 101, returnValue);
        }
        return returnValue;
    }

    /**
     * Index form of getTimestamp; SQL NULL gives null, otherwise the driver's Timestamp is
     * returned as is.
     */
    public Timestamp getTimestamp(int param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1796, this, "getTimestamp", 20, 100, new Object[] {
                "param0=", String.valueOf(param0) });
        }
        Timestamp returnValue;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1805, this, "getTimestamp", 30, 102,
                        wrappedResultSet, "getTimestamp", new Object[] { "param0=",
                            String.valueOf(param0) });
                }
                connectionImpl.setCurrentStatement(this);
                returnValue = wrappedResultSet.getTimestamp(param0);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1809, this, "getTimestamp", 30, 103,
                        wrappedResultSet, "getTimestamp", returnValue);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(1812, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1816, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1820, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1829, this, "getTimestamp", 20, 101, returnValue);
        }
        return returnValue;
    }

    /**
     * Index form of getTimestamp with a Calendar, whose time zone the driver uses when the
     * database stores none.
     */
    public Timestamp getTimestamp(int param0, Calendar param1) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1834, this, "getTimestamp", 20, 100, new Object[] {
                "param0=", String.valueOf(param0), ", param1=", param1 });
        }
        Timestamp returnValue;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1843, this, "getTimestamp", 30, 102,
                        wrappedResultSet, "getTimestamp", new Object[] { "param0=",
                            String.valueOf(param0), ", param1=", param1 });
                }
                connectionImpl.setCurrentStatement(this);
                returnValue = wrappedResultSet.getTimestamp(param0, param1);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1847, this, "getTimestamp", 30, 103,
                        wrappedResultSet, "getTimestamp", returnValue);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(1850, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1854, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1858, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1867, this, "getTimestamp", 20, 101, returnValue);
        }
        return returnValue;
    }

    /**
     * Label form of getTimestamp with a Calendar; the Calendar is passed through and traced, never
     * read here.
     */
    public Timestamp getTimestamp(String param0, Calendar param1) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1872, this, "getTimestamp", 20, 100, new Object[] {
                "param0=", param0, ", param1=", param1 });
        }
        Timestamp returnValue;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1881, this, "getTimestamp", 30, 102,
                        wrappedResultSet, "getTimestamp", new Object[] { "param0=", param0,
                            ", param1=", param1 });
                }
                connectionImpl.setCurrentStatement(this);
                returnValue = wrappedResultSet.getTimestamp(param0, param1);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1885, this, "getTimestamp", 30, 103,
                        wrappedResultSet, "getTimestamp", returnValue);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(1888, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1892, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1896, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1905, this, "getTimestamp", 20, 101, returnValue);
        }
        return returnValue;
    }

    /**
     * Label form of getTimestamp without a Calendar.
     */
    public Timestamp getTimestamp(String param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1910, this, "getTimestamp", 20, 100, new Object[] {
                "param0=", param0 });
        }
        Timestamp returnValue;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1919, this, "getTimestamp", 30, 102,
                        wrappedResultSet, "getTimestamp", new Object[] { "param0=", param0 });
                }
                connectionImpl.setCurrentStatement(this);
                returnValue = wrappedResultSet.getTimestamp(param0);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1923, this, "getTimestamp", 30, 103,
                        wrappedResultSet, "getTimestamp", returnValue);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(1926, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1930, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1934, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1943, this, "getTimestamp", 20, 101, returnValue);
        }
        return returnValue;
    }

    /**
     * Returns the driver's stream of ASCII bytes, or null for SQL NULL. Only obtaining the stream
     * happens under the monitor; the caller reads it afterwards, and under JDBC it should be read
     * fully before the next getter call.
     */
    public InputStream getAsciiStream(String param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1948, this, "getAsciiStream", 20, 100, new Object[] {
                "param0=", param0 });
        }
        InputStream returnValue;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1957, this, "getAsciiStream", 30, 102,
                        wrappedResultSet, "getAsciiStream", new Object[] {
                            "param0=", param0 });
                }
                connectionImpl.setCurrentStatement(this);
                returnValue = wrappedResultSet.getAsciiStream(param0);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1961, this, "getAsciiStream", 30, 103,
                        wrappedResultSet, "getAsciiStream", returnValue);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(1964, this, "getAsciiStream", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1968, this, "getAsciiStream", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1972, this, "getAsciiStream", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1981, this, "getAsciiStream", 20, 101, returnValue);
        }
        return returnValue;
    }

    /**
     * Index form of getAsciiStream, returning the driver's stream unwrapped.
     */
    public InputStream getAsciiStream(int param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1986, this, "getAsciiStream", 20, 100,
                new Object[] { "param0=", String.valueOf(param0) });
        }
        InputStream returnValue;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1995, this, "getAsciiStream", 30, 102,
                        wrappedResultSet, "getAsciiStream", new Object[] {
                            "param0=", String.valueOf(param0) });
                }
                connectionImpl.setCurrentStatement(this);
                returnValue = wrappedResultSet.getAsciiStream(param0);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1999, this, "getAsciiStream", 30, 103,
                        wrappedResultSet, "getAsciiStream", returnValue);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2002, this, "getAsciiStream", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2006, this, "getAsciiStream", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2010, this, "getAsciiStream", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2019, this, "getAsciiStream", 20, 101, returnValue);
        }
        return returnValue;
    }

    /**
     * getUnicodeStream is deprecated in java.sql.ResultSet, yet the wrapper forwards it like any
     * other getter, so a driver that rejects it throws a SQLException that goes through
     * errorOccurred.
     */
    public InputStream getUnicodeStream(String param0) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2024, this, "getUnicodeStream", 20, 100,
                new Object[] { "param0=", param0 });
        }
        InputStream returnValue;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2033, this, "getUnicodeStream", 30, 102,
                        wrappedResultSet, "getUnicodeStream", new Object[] {
                            "param0=", param0 });
                }
                connectionImpl.setCurrentStatement(this);
                returnValue = wrappedResultSet.getUnicodeStream(param0);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2037, this, "getUnicodeStream", 30, 103,
                        wrappedResultSet, "getUnicodeStream", returnValue);
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2040, this, "getUnicodeStream", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2044, this, "getUnicodeStream", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2048, this, "getUnicodeStream", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2057, this, "getUnicodeStream", 20, 101, returnValue);
        }
        return returnValue;
    }

  //===========================================================================
  // Public methods
  //===========================================================================

  /**
   * Returns the value of a column in the current row of this ResultSet as a
   * stream of of two-byte Unicode characters. The first byte is the high byte;
   * the second byte is the low byte.
   * <p>
   * 
   * The value can then be read in chunks from the stream. This method is
   * particularly suitable for retrieving large LONGVARCHAR values. The JDBC
   * driver will do any necessary conversion from the database format into two
   * byte Unicode characters.
   * <p>
   * 
   * <B>Note:</B> All the data in the returned stream must be read prior to
   * getting the value of any other column. The next call to a getter method
   * implicitly closes the stream. Also, a stream may return <code>0</code>
   * for <code>available()</code> whether there is data available or not.
   * 
   * @param columnIndex
   *        the first column is 1, the second is 2, ...
   * @return a Java input stream that delivers the bytes of the value as a
   *         stream of two-byte Unicode characters; if the value is SQL
   *         <code>NULL</code>, the value returned is <code>null</code>
   * @exception SQLException
   *            if the cursor is closed, columnIndex is not valid, a
   *            database access error occurs, or the result set concurrency
   *            is <code>CONCUR_UPDATABLE</code>
   * @see java.io.InputStream
   */
  public InputStream getUnicodeStream(int columnIndex) throws SQLException
  {
    // The index is traced as a String before the monitor is taken, and the body then follows the
    // same template as the other getters.
    if (logger.INFORMATION_ENABLED) logger.trace(2062, this, "getUnicodeStream", 20, 100, new Object[] { "param0=", String.valueOf(columnIndex) });

    InputStream getUnicodeStreamReturnValue;

    synchronized(managedConnectionImpl)
    {
      checkStatus();      

      try
      {
        if (logger.DEBUG_ENABLED) logger.trace(2071, this, "getUnicodeStream", 30, 102, wrappedResultSet, "getUnicodeStream", new Object[] { "param0=", String.valueOf(columnIndex) } );
        connectionImpl.setCurrentStatement(this);
        getUnicodeStreamReturnValue = wrappedResultSet.getUnicodeStream(columnIndex);
        if (logger.DEBUG_ENABLED) logger.trace(2075, this, "getUnicodeStream", 30, 103, wrappedResultSet, "getUnicodeStream", getUnicodeStreamReturnValue);
      }
      catch(SQLException jdbcException)
      {
        // A separate local holds the connection-ID version rather than reassigning the caught
        // variable; the effect is the same as in the other getters.
        SQLException adapterException = managedConnectionImpl.createExceptionAddConnectionID(jdbcException);
        if (logger.ERROR_ENABLED) logger.log(2078, this, "getUnicodeStream", 0, adapterException);
        errorOccurred(adapterException);
        throw adapterException;
      }
      catch(RuntimeException e)
      {
        if (logger.ERROR_ENABLED) logger.log(2082, this, "getUnicodeStream", 0, e);
        errorOccurred(e);
        throw e;
      }
      catch(Error e)
      {
        if (logger.ERROR_ENABLED) logger.log(2086, this, "getUnicodeStream", 0, e);
        errorOccurred(e);
        throw e;
      }
      finally
      {
        // Clears the current-statement slot once the stream has been obtained, so later reads of
        // the stream happen while this wrapper is no longer registered.
        connectionImpl.setCurrentStatement(null);
      }
    } // end synchronized block

    if (logger.INFORMATION_ENABLED) logger.trace(2095, this, "getUnicodeStream", 20, 101, getUnicodeStreamReturnValue);
    return getUnicodeStreamReturnValue;
  }

  /**
   * Returns the value of a column in the current row of this ResultSet as a
   * stream of uninterpreted bytes. The value can then be read in chunks from
   * the stream. This method is suitable for retrieving LONGVARBINARY values.
   * <P>
   * <B>Note:</B> All the data in the returned stream must be read prior to
   * getting the value of any other column. The next call to a getter method
   * implicitly closes the stream. Also, a stream may return <code>0</code>
   * for <code>available()</code> whether there is data available or not.
   * 
   * @param columnLabel
   *        the label for the column specified
   * @return a Java input stream that delivers the bytes of the value as a
   *         stream of uninterpreted bytes; if the value is SQL
   *         <code>NULL</code>, the value returned is <code>null</code>
   * @exception SQLException
   *            if the cursor is closed, columnLabel is not valid, a
   *            database access error occurs, or the result set concurrency
   *            is <code>CONCUR_UPDATABLE</code>
   * @see java.io.InputStream
   */
  public InputStream getBinaryStream(String columnLabel) throws SQLException
  {
    if (logger.INFORMATION_ENABLED) logger.trace(2100, this, "getBinaryStream", 20, 100, new Object[] { "param0=", columnLabel });

    InputStream getBinaryStreamReturnValue;

    synchronized(managedConnectionImpl)
    {
      checkStatus();      

      try
      {
        if (logger.DEBUG_ENABLED) logger.trace(2109, this, "getBinaryStream", 30, 102, wrappedResultSet, "getBinaryStream", new Object[] { "param0=", columnLabel } );
        connectionImpl.setCurrentStatement(this);
        // The driver's InputStream is returned unwrapped, so later reads on it do not pass through
        // checkStatus or errorOccurred.
        getBinaryStreamReturnValue = wrappedResultSet.getBinaryStream(columnLabel);
        if (logger.DEBUG_ENABLED) logger.trace(2113, this, "getBinaryStream", 30, 103, wrappedResultSet, "getBinaryStream", getBinaryStreamReturnValue);
      }
      catch(SQLException jdbcException)
      {
        SQLException adapterException = managedConnectionImpl.createExceptionAddConnectionID(jdbcException);
        if (logger.ERROR_ENABLED) logger.log(2116, this, "getBinaryStream", 0, adapterException);
        errorOccurred(adapterException);
        throw adapterException;
      }
      catch(RuntimeException e)
      {
        if (logger.ERROR_ENABLED) logger.log(2120, this, "getBinaryStream", 0, e);
        errorOccurred(e);
        throw e;
      }
      catch(Error e)
      {
        if (logger.ERROR_ENABLED) logger.log(2124, this, "getBinaryStream", 0, e);
        errorOccurred(e);
        throw e;
      }
      finally
      {
        connectionImpl.setCurrentStatement(null);
      }
    } // end synchronized block

    if (logger.INFORMATION_ENABLED) logger.trace(2133, this, "getBinaryStream", 20, 101, getBinaryStreamReturnValue);
    return getBinaryStreamReturnValue;
  }

  /**
   * Returns the value of a column in the current row of this ResultSet as a
   * stream of uninterpreted bytes. The value can then be read in chunks from
   * the stream. This method is suitable for retrieving LONGVARBINARY values.
   * <P>
   * <B>Note:</B> All the data in the returned stream must be read prior to
   * getting the value of any other column. The next call to a getter method
   * implicitly closes the stream. Also, a stream may return <code>0</code>
   * for <code>available()</code> whether there is data available or not.
   * 
   * @param columnIndex
   *        the first column is 1, the second is 2, ...
   * @return a Java input stream that delivers the bytes of the value as a
   *         stream of uninterpreted bytes; if the value is SQL
   *         <code>NULL</code>, the value returned is <code>null</code>
   * @exception SQLException
   *            if the cursor is closed, columnIndex is not valid, a
   *            database access error occurs, or the result set concurrency
   *            is <code>CONCUR_UPDATABLE</code>
   * @see java.io.InputStream
   */
  public InputStream getBinaryStream(int columnIndex) throws SQLException
  {
    if (logger.INFORMATION_ENABLED) logger.trace(2138, this, "getBinaryStream", 20, 100, new Object[] { "param0=", String.valueOf(columnIndex) });

    InputStream getBinaryStreamReturnValue;

    synchronized(managedConnectionImpl)
    {
      checkStatus();      

      try
      {
        if (logger.DEBUG_ENABLED) logger.trace(2147, this, "getBinaryStream", 30, 102, wrappedResultSet, "getBinaryStream", new Object[] { "param0=", String.valueOf(columnIndex) } );
        connectionImpl.setCurrentStatement(this);
        // With columnIndex 0 the driver throws, and the exception returned by
        // createExceptionAddConnectionID below is the one that reaches the caller.
        getBinaryStreamReturnValue = wrappedResultSet.getBinaryStream(columnIndex);
        if (logger.DEBUG_ENABLED) logger.trace(2151, this, "getBinaryStream", 30, 103, wrappedResultSet, "getBinaryStream", getBinaryStreamReturnValue);
      }
      catch(SQLException jdbcException)
      {
        SQLException adapterException = managedConnectionImpl.createExceptionAddConnectionID(jdbcException);
        if (logger.ERROR_ENABLED) logger.log(2154, this, "getBinaryStream", 0, adapterException);
        errorOccurred(adapterException);
        throw adapterException;
      }
      catch(RuntimeException e)
      {
        if (logger.ERROR_ENABLED) logger.log(2158, this, "getBinaryStream", 0, e);
        errorOccurred(e);
        throw e;
      }
      catch(Error e)
      {
        if (logger.ERROR_ENABLED) logger.log(2162, this, "getBinaryStream", 0, e);
        errorOccurred(e);
        throw e;
      }
      finally
      {
        connectionImpl.setCurrentStatement(null);
      }
    } // end synchronized block

    if (logger.INFORMATION_ENABLED) logger.trace(2171, this, "getBinaryStream", 20, 101, getBinaryStreamReturnValue);
    return getBinaryStreamReturnValue;
  }

  /**
   * The first warning reported by calls on this <code>ResultSet</code> is
   * returned. Subsequent <code>ResultSet</code> warnings will be chained to
   * this SQLWarning.
   * 
   * <P>
   * 
   * The warning chain is automatically cleared each time a new row is read.
   * 
   * <P>
   * 
   * <B>Note:</B> This warning chain only covers warnings caused by
   * <code>ResultSet</code> methods. Any warning caused by statement methods
   * (such as reading OUT parameters) will be chained on the
   * <code>Statement</code> object.
   * 
   * @return the first SQLWarning or null
   * @exception SQLException
   *            if a database access error occurs or this method is called
   *            on a closed result set
   */
  public SQLWarning getWarnings() throws SQLException
  {
    if (logger.INFORMATION_ENABLED) logger.trace(2176, this, "getWarnings", 20, 100);

    SQLWarning getWarningsReturnValue;

    synchronized(managedConnectionImpl)
    {
      checkStatus();      

      try
      {
        if (logger.DEBUG_ENABLED) logger.trace(2184, this, "getWarnings", 30, 102, wrappedResultSet, "getWarnings" );
        connectionImpl.setCurrentStatement(this);
        // The warning chain comes from the driver unchanged; this wrapper neither copies nor
        // filters it, and reading it here does not clear it.
        getWarningsReturnValue = wrappedResultSet.getWarnings();
        if (logger.DEBUG_ENABLED) logger.trace(2187, this, "getWarnings", 30, 103, wrappedResultSet, "getWarnings", getWarningsReturnValue);
      }
      catch(SQLException jdbcException)
      {
        SQLException adapterException = managedConnectionImpl.createExceptionAddConnectionID(jdbcException);
        if (logger.ERROR_ENABLED) logger.log(2190, this, "getWarnings", 0, adapterException);
        errorOccurred(adapterException);
        throw adapterException;
      }
      catch(RuntimeException e)
      {
        if (logger.ERROR_ENABLED) logger.log(2194, this, "getWarnings", 0, e);
        errorOccurred(e);
        throw e;
      }
      catch(Error e)
      {
        if (logger.ERROR_ENABLED) logger.log(2198, this, "getWarnings", 0, e);
        errorOccurred(e);
        throw e;
      }
      finally
      {
        connectionImpl.setCurrentStatement(null);
      }
    } // end synchronized block

    if (logger.INFORMATION_ENABLED) logger.trace(2207, this, "getWarnings", 20, 101, getWarningsReturnValue);
    return getWarningsReturnValue;
  }

  /**
   * After this call getWarnings returns null until a new warning is reported
   * for this ResultSet.
   * 
   * @exception SQLException
   *            if a database access error occurs or this method is called
   *            on a closed result set
   */
  public void clearWarnings() throws SQLException
  {
    if (logger.INFORMATION_ENABLED) logger.trace(2212, this, "clearWarnings", 20, 100);


    synchronized(managedConnectionImpl)
    {
      checkStatus();      

      try
      {
        if (logger.DEBUG_ENABLED) logger.trace(2219, this, "clearWarnings", 30, 102, wrappedResultSet, "clearWarnings" );
        connectionImpl.setCurrentStatement(this);
        // A void call, so there is no result to trace; the debug trace that follows only records
        // that the driver returned.
        wrappedResultSet.clearWarnings();
        if (logger.DEBUG_ENABLED) logger.trace(2222, this, "clearWarnings", 30, 103, wrappedResultSet, "clearWarnings");
      }
      catch(SQLException jdbcException)
      {
        SQLException adapterException = managedConnectionImpl.createExceptionAddConnectionID(jdbcException);
        if (logger.ERROR_ENABLED) logger.log(2225, this, "clearWarnings", 0, adapterException);
        errorOccurred(adapterException);
        throw adapterException;
      }
      catch(RuntimeException e)
      {
        if (logger.ERROR_ENABLED) logger.log(2229, this, "clearWarnings", 0, e);
        errorOccurred(e);
        throw e;
      }
      catch(Error e)
      {
        if (logger.ERROR_ENABLED) logger.log(2233, this, "clearWarnings", 0, e);
        errorOccurred(e);
        throw e;
      }
      finally
      {
        connectionImpl.setCurrentStatement(null);
      }
    } // end synchronized block

    if (logger.INFORMATION_ENABLED) logger.trace(2242, this, "clearWarnings", 20, 101);
  }

  /**
   * Gets the name of the SQL cursor used by this <code>ResultSet</code>.
   * 
   * <P>
   * 
   * In SQL, a result table is retrieved through a cursor that is named. The
   * current row of a result can be updated or deleted using a positioned
   * update/delete statement that references the cursor name. To insure that
   * the cursor has the proper isolation level to support update, the cursor's
   * <code>SELECT</code> statement should be of the form 'SELECT FOR UPDATE'.
   * If 'FOR UPDATE' is omitted the positioned updates may fail.
   * 
   * <P>
   * 
   * The JDBC API supports this SQL feature by providing the name of the SQL
   * cursor used by a <code>ResultSet</code>. The current row of a
   * <code>ResultSet</code> is also the current row of this SQL cursor.
   * 
   * <P>
   * 
   * <B>Note:</B> If positioned update is not supported a SQLException is
   * thrown.
   * 
   * @return the <code>ResultSet</code> object's cursor name
   * @exception SQLException
   *            if a database access error occurs
   */
  public String getCursorName() throws SQLException
  {
    if (logger.INFORMATION_ENABLED) logger.trace(2246, this, "getCursorName", 20, 100);

    String getCursorNameReturnValue;

    synchronized(managedConnectionImpl)
    {
      checkStatus();      

      try
      {
        if (logger.DEBUG_ENABLED) logger.trace(2254, this, "getCursorName", 30, 102, wrappedResultSet, "getCursorName" );
        connectionImpl.setCurrentStatement(this);
        // A driver without positioned-update support throws here, and that SQLException is
        // reported to the connection through errorOccurred like any other driver failure.
        getCursorNameReturnValue = wrappedResultSet.getCursorName();
        if (logger.DEBUG_ENABLED) logger.trace(2257, this, "getCursorName", 30, 103, wrappedResultSet, "getCursorName", getCursorNameReturnValue);
      }
      catch(SQLException jdbcException)
      {
        SQLException adapterException = managedConnectionImpl.createExceptionAddConnectionID(jdbcException);
        if (logger.ERROR_ENABLED) logger.log(2260, this, "getCursorName", 0, adapterException);
        errorOccurred(adapterException);
        throw adapterException;
      }
      catch(RuntimeException e)
      {
        if (logger.ERROR_ENABLED) logger.log(2264, this, "getCursorName", 0, e);
        errorOccurred(e);
        throw e;
      }
      catch(Error e)
      {
        if (logger.ERROR_ENABLED) logger.log(2268, this, "getCursorName", 0, e);
        errorOccurred(e);
        throw e;
      }
      finally
      {
        connectionImpl.setCurrentStatement(null);
      }
    } // end synchronized block

    if (logger.INFORMATION_ENABLED) logger.trace(2277, this, "getCursorName", 20, 101, getCursorNameReturnValue);
    return getCursorNameReturnValue;
  }

  // Getting information about types and properties

  /**
   * Returns the driver's result set metadata wrapped in a
   * <code>ResultSetMetaDataImpl</code>, or <code>null</code> if the driver
   * returns none.
   */
  public ResultSetMetaData getMetaData() throws SQLException
  {
    if (logger.INFORMATION_ENABLED) logger.trace(2282, this, "getMetaData", 20, 100);

    ResultSetMetaData getMetaDataReturnValue;

    synchronized(managedConnectionImpl)
    {
      checkStatus();      

      try
      {
        if (logger.DEBUG_ENABLED) logger.trace(2290, this, "getMetaData", 30, 102, wrappedResultSet, "getMetaData" );
        connectionImpl.setCurrentStatement(this);
        // The driver's metadata is fetched under the monitor like any other driver call.
        getMetaDataReturnValue = wrappedResultSet.getMetaData();
        // This debug trace records the driver's object, before it is wrapped.
        if (logger.DEBUG_ENABLED) logger.trace(2293, this, "getMetaData", 30, 103, wrappedResultSet, "getMetaData", getMetaDataReturnValue);
        // Only a non-null result is wrapped, handing the new ResultSetMetaDataImpl the same
        // managedConnectionImpl and connectionImpl this result set uses; a null result is returned
        // as null.
        if (getMetaDataReturnValue != null) getMetaDataReturnValue = new ResultSetMetaDataImpl(managedConnectionImpl, connectionImpl, getMetaDataReturnValue);
      }
      catch(SQLException jdbcException)
      {
        SQLException adapterException = managedConnectionImpl.createExceptionAddConnectionID(jdbcException);
        if (logger.ERROR_ENABLED) logger.log(2302, this, "getMetaData", 0, adapterException);
        errorOccurred(adapterException);
        throw adapterException;
      }
      catch(RuntimeException e)
      {
        if (logger.ERROR_ENABLED) logger.log(2306, this, "getMetaData", 0, e);
        errorOccurred(e);
        throw e;
      }
      catch(Error e)
      {
        if (logger.ERROR_ENABLED) logger.log(2310, this, "getMetaData", 0, e);
        errorOccurred(e);
        throw e;
      }
      finally
      {
        connectionImpl.setCurrentStatement(null);
      }
    } // end synchronized block

    // The information trace therefore records the wrapper, not the driver object.
    if (logger.INFORMATION_ENABLED) logger.trace(2319, this, "getMetaData", 20, 101, getMetaDataReturnValue);
    return getMetaDataReturnValue;
  }

  /**
   * Maps the given <code>ResultSet</code> column label to its
   * <code>ResultSet</code> column index.
   * 
   * @param columnLabel
   *        the label of the column
   * @return the column index of the given column name
   * @exception SQLException
   *            if the <code>ResultSet</code> object does not contain
   *            <code>columnLabel</code> or a database access error occurs
   */
  public int findColumn(String columnLabel) throws SQLException
  {
    if (logger.INFORMATION_ENABLED) logger.trace(2324, this, "findColumn", 20, 100, new Object[] { "param0=", columnLabel });

    int findColumnReturnValue;

    synchronized(managedConnectionImpl)
    {
      checkStatus();      

      try
      {
        if (logger.DEBUG_ENABLED) logger.trace(2333, this, "findColumn", 30, 102, wrappedResultSet, "findColumn", new Object[] { "param0=", columnLabel } );
        connectionImpl.setCurrentStatement(this);
        // Returns the 1-based index for the label. An unknown label makes the driver throw, and
        // that failure is reported through errorOccurred even though the call is only a lookup.
        findColumnReturnValue = wrappedResultSet.findColumn(columnLabel);
        if (logger.DEBUG_ENABLED) logger.trace(2337, this, "findColumn", 30, 103, wrappedResultSet, "findColumn", String.valueOf(findColumnReturnValue));
      }
      catch(SQLException jdbcException)
      {
        SQLException adapterException = managedConnectionImpl.createExceptionAddConnectionID(jdbcException);
        if (logger.ERROR_ENABLED) logger.log(2340, this, "findColumn", 0, adapterException);
        errorOccurred(adapterException);
        throw adapterException;
      }
      catch(RuntimeException e)
      {
        if (logger.ERROR_ENABLED) logger.log(2344, this, "findColumn", 0, e);
        errorOccurred(e);
        throw e;
      }
      catch(Error e)
      {
        if (logger.ERROR_ENABLED) logger.log(2348, this, "findColumn", 0, e);
        errorOccurred(e);
        throw e;
      }
      finally
      {
        connectionImpl.setCurrentStatement(null);
      }
    } // end synchronized block

    if (logger.INFORMATION_ENABLED) logger.trace(2357, this, "findColumn", 20, 101, String.valueOf(findColumnReturnValue));
    return findColumnReturnValue;
  }

  /**
   * Gets the value of a column in the current row of this ResultSet as a
   * stream of characters.
   * 
   * <P>
   * 
   * The value can then be read in chunks from the stream. This method is
   * particularly suitable for retrieving large <code>LONGVARCHAR</code>
   * values.
   * 
   * <P>
   * 
   * <B>Note:</B> All the data in the returned stream must be read prior to
   * getting the value of any other column. The next call to a
   * <code>getXXX</code> method implicitly closes the stream.
   * 
   * @param columnIndex
   *        the first column is 1, the second is 2, ...
   * @return a <code>java.io.Reader</code> that delivers the database column
   *         value. If the value is SQL NULL then the result is null.
   * @exception SQLException
   *            if a database access error occurs
   */
  public java.io.Reader getCharacterStream(int columnIndex)
    throws java.sql.SQLException
  {
    if (logger.INFORMATION_ENABLED) logger.trace(2362, this, "getCharacterStream", 20, 100, new Object[] { "param0=", String.valueOf(columnIndex) });

    java.io.Reader getCharacterStreamReturnValue;

    synchronized(managedConnectionImpl)
    {
      checkStatus();      

      try
      {
        if (logger.DEBUG_ENABLED) logger.trace(2371, this, "getCharacterStream", 30, 102, wrappedResultSet, "getCharacterStream", new Object[] { "param0=", String.valueOf(columnIndex) } );
        connectionImpl.setCurrentStatement(this);
        // The Reader is the driver's own; only its creation happens under the monitor.
        getCharacterStreamReturnValue = wrappedResultSet.getCharacterStream(columnIndex);
        if (logger.DEBUG_ENABLED) logger.trace(2375, this, "getCharacterStream", 30, 103, wrappedResultSet, "getCharacterStream", getCharacterStreamReturnValue);
      }
      catch(SQLException jdbcException)
      {
        SQLException adapterException = managedConnectionImpl.createExceptionAddConnectionID(jdbcException);
        if (logger.ERROR_ENABLED) logger.log(2378, this, "getCharacterStream", 0, adapterException);
        errorOccurred(adapterException);
        throw adapterException;
      }
      catch(RuntimeException e)
      {
        if (logger.ERROR_ENABLED) logger.log(2382, this, "getCharacterStream", 0, e);
        errorOccurred(e);
        throw e;
      }
      catch(Error e)
      {
        if (logger.ERROR_ENABLED) logger.log(2386, this, "getCharacterStream", 0, e);
        errorOccurred(e);
        throw e;
      }
      finally
      {
        connectionImpl.setCurrentStatement(null);
      }
    } // end synchronized block

    if (logger.INFORMATION_ENABLED) logger.trace(2395, this, "getCharacterStream", 20, 101, getCharacterStreamReturnValue);
    return getCharacterStreamReturnValue;
  }

  /**
   * Gets the value of a column in the current row of this ResultSet as a
   * stream of characters.
   * 
   * <P>
   * 
   * The value can then be read in chunks from the stream. This method is
   * particularly suitable for retrieving large <code>LONGVARCHAR</code>
   * values.
   * 
   * <P>
   * 
   * <B>Note:</B> All the data in the returned stream must be read prior to
   * getting the value of any other column. The next call to a
   * <code>getXXX</code> method implicitly closes the stream.
   * 
   * @param columnLabel
   *        the label for the column specified
   * @return a <code>java.io.Reader</code> that delivers the database column
   *         value. If the value is SQL NULL then the result is null.
   * @exception SQLException
   *            if a database access error occurs
   */
  public java.io.Reader getCharacterStream(String columnLabel)
    throws java.sql.SQLException
  {
    if (logger.INFORMATION_ENABLED) logger.trace(2400, this, "getCharacterStream", 20, 100, new Object[] { "param0=", columnLabel });

    java.io.Reader getCharacterStreamReturnValue;

    synchronized(managedConnectionImpl)
    {
      checkStatus();      

      try
      {
        if (logger.DEBUG_ENABLED) logger.trace(2409, this, "getCharacterStream", 30, 102, wrappedResultSet, "getCharacterStream", new Object[] { "param0=", columnLabel } );
        connectionImpl.setCurrentStatement(this);
        // Label form of getCharacterStream; the driver's Reader is returned unwrapped, or null for
        // SQL NULL.
        getCharacterStreamReturnValue = wrappedResultSet.getCharacterStream(columnLabel);
        if (logger.DEBUG_ENABLED) logger.trace(2413, this, "getCharacterStream", 30, 103, wrappedResultSet, "getCharacterStream", getCharacterStreamReturnValue);
      }
      catch(SQLException jdbcException)
      {
        SQLException adapterException = managedConnectionImpl.createExceptionAddConnectionID(jdbcException);
        if (logger.ERROR_ENABLED) logger.log(2416, this, "getCharacterStream", 0, adapterException);
        errorOccurred(adapterException);
        throw adapterException;
      }
      catch(RuntimeException e)
      {
        if (logger.ERROR_ENABLED) logger.log(2420, this, "getCharacterStream", 0, e);
        errorOccurred(e);
        throw e;
      }
      catch(Error e)
      {
        if (logger.ERROR_ENABLED) logger.log(2424, this, "getCharacterStream", 0, e);
        errorOccurred(e);
        throw e;
      }
      finally
      {
        connectionImpl.setCurrentStatement(null);
      }
    } // end synchronized block

    if (logger.INFORMATION_ENABLED) logger.trace(2433, this, "getCharacterStream", 20, 101, getCharacterStreamReturnValue);
    return getCharacterStreamReturnValue;
  }

  /**
   * Indicates whether the cursor is before the first row in the result set.
   * 
   * @return <code>true</code> if the cursor is before the first row in the
   *         result set; <code>false</code> if the cursor is not before the
   *         first row in the result set.
   * @exception SQLException
   *            if a database access error occurs
   */
  public boolean isBeforeFirst() throws java.sql.SQLException
  {
    if (logger.INFORMATION_ENABLED) logger.trace(2438, this, "isBeforeFirst", 20, 100);

    boolean isBeforeFirstReturnValue;

    synchronized(managedConnectionImpl)
    {
      checkStatus();      

      try
      {
        // Unlike isFirst and isLast, this state query sets audit trail information, which the
        // finally clears again.
        connectionImpl.setAuditTrailInformations();
        if (logger.DEBUG_ENABLED) logger.trace(2447, this, "isBeforeFirst", 30, 102, wrappedResultSet, "isBeforeFirst" );
        connectionImpl.setCurrentStatement(this);
        // True only when rows exist and the cursor sits before the first one; under JDBC an empty
        // result gives false.
        isBeforeFirstReturnValue = wrappedResultSet.isBeforeFirst();
        if (logger.DEBUG_ENABLED) logger.trace(2450, this, "isBeforeFirst", 30, 103, wrappedResultSet, "isBeforeFirst", String.valueOf(isBeforeFirstReturnValue));
      }
      catch(SQLException jdbcException)
      {
        SQLException adapterException = managedConnectionImpl.createExceptionAddConnectionID(jdbcException);
        if (logger.ERROR_ENABLED) logger.log(2453, this, "isBeforeFirst", 0, adapterException);
        errorOccurred(adapterException);
        throw adapterException;
      }
      catch(RuntimeException e)
      {
        if (logger.ERROR_ENABLED) logger.log(2457, this, "isBeforeFirst", 0, e);
        errorOccurred(e);
        throw e;
      }
      catch(Error e)
      {
        if (logger.ERROR_ENABLED) logger.log(2461, this, "isBeforeFirst", 0, e);
        errorOccurred(e);
        throw e;
      }
      finally
      {
        connectionImpl.clearAuditTrailInformations();
        connectionImpl.setCurrentStatement(null);
      }
    } // end synchronized block

    if (logger.INFORMATION_ENABLED) logger.trace(2471, this, "isBeforeFirst", 20, 101, String.valueOf(isBeforeFirstReturnValue));
    return isBeforeFirstReturnValue;
  }

  /**
   * Indicates whether the cursor is after the last row in the result set.
   * 
   * @return <code>true</code> if the cursor is after the last row in the
   *         result set; <code>false</code> if the cursor is not after the
   *         last row in the result set.
   * @exception SQLException
   *            if a database access error occurs
   */
  public boolean isAfterLast() throws java.sql.SQLException
  {
    if (logger.INFORMATION_ENABLED) logger.trace(2476, this, "isAfterLast", 20, 100);

    boolean isAfterLastReturnValue;

    synchronized(managedConnectionImpl)
    {
      checkStatus();      

      try
      {
        // Sets audit trail information like isBeforeFirst, paired with the clear in the finally.
        connectionImpl.setAuditTrailInformations();
        if (logger.DEBUG_ENABLED) logger.trace(2485, this, "isAfterLast", 30, 102, wrappedResultSet, "isAfterLast" );
        connectionImpl.setCurrentStatement(this);
        // Under JDBC an empty result gives false here as well, because after-last is defined only
        // for a result that has rows.
        isAfterLastReturnValue = wrappedResultSet.isAfterLast();
        if (logger.DEBUG_ENABLED) logger.trace(2488, this, "isAfterLast", 30, 103, wrappedResultSet, "isAfterLast", String.valueOf(isAfterLastReturnValue));
      }
      catch(SQLException jdbcException)
      {
        SQLException adapterException = managedConnectionImpl.createExceptionAddConnectionID(jdbcException);
        if (logger.ERROR_ENABLED) logger.log(2491, this, "isAfterLast", 0, adapterException);
        errorOccurred(adapterException);
        throw adapterException;
      }
      catch(RuntimeException e)
      {
        if (logger.ERROR_ENABLED) logger.log(2495, this, "isAfterLast", 0, e);
        errorOccurred(e);
        throw e;
      }
      catch(Error e)
      {
        if (logger.ERROR_ENABLED) logger.log(2499, this, "isAfterLast", 0, e);
        errorOccurred(e);
        throw e;
      }
      finally
      {
        connectionImpl.clearAuditTrailInformations();
        connectionImpl.setCurrentStatement(null);
      }
    } // end synchronized block

    if (logger.INFORMATION_ENABLED) logger.trace(2509, this, "isAfterLast", 20, 101, String.valueOf(isAfterLastReturnValue));
    return isAfterLastReturnValue;
  }

    /**
     * Reports whether the cursor is on the first row; unlike isBeforeFirst it sets no audit trail
     * information. The false start value is never returned by a failed call, since failures
     * rethrow.
     */
    public boolean isFirst() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2514, this, "isFirst", 20, 100);
        }

        boolean result = false;

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2522, this, "isFirst", 30, 102, wrappedResultSet, "isFirst");
                }

                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.isFirst();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2525, this, "isFirst", 30, 103, wrappedResultSet, "isFirst", String.valueOf(result));
                }
            } catch (SQLException e) {
                // The driver exception stays in e, and the connection-ID version sqle is the one
                // logged, reported and thrown.
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2528, this, "isFirst", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2532, this, "isFirst", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2536, this, "isFirst", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2545, this, "isFirst", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Reports whether the cursor is on the last row. Under JDBC a driver may have to fetch ahead
     * to answer, and that fetch then happens inside the monitor.
     */
    public boolean isLast() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2550, this, "isLast", 20, 100);
        }

        boolean result = false;

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2558, this, "isLast", 30, 102, wrappedResultSet, "isLast");
                }

                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.isLast();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2561, this, "isLast", 30, 103, wrappedResultSet, "isLast", String.valueOf(result));
                }
            } catch (SQLException e) {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2564, this, "isLast", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2568, this, "isLast", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2572, this, "isLast", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2581, this, "isLast", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Moves the cursor before the first row, so the next call to next lands on row 1. It sets no
     * audit trail information, unlike afterLast, and has no result to trace.
     */
    public void beforeFirst() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2586, this, "beforeFirst", 20, 100);
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2593, this, "beforeFirst", 30, 102, wrappedResultSet, "beforeFirst");
                }

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.beforeFirst();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2596, this, "beforeFirst", 30, 103, wrappedResultSet, "beforeFirst");
                }
            } catch (SQLException e) {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2599, this, "beforeFirst", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2603, this, "beforeFirst", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2607, this, "beforeFirst", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2616, this, "beforeFirst", 20, 101);
        }
    }

    /**
     * Moves the cursor past the last row, for example to read backwards with previous; unlike
     * beforeFirst it sets audit trail information, cleared in the finally.
     */
    public void afterLast() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2620, this, "afterLast", 20, 100);
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                connectionImpl.setAuditTrailInformations();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2628, this, "afterLast", 30, 102, wrappedResultSet, "afterLast");
                }

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.afterLast();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2631, this, "afterLast", 30, 103, wrappedResultSet, "afterLast");
                }
            } catch (SQLException e) {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2634, this, "afterLast", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2638, this, "afterLast", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2642, this, "afterLast", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.clearAuditTrailInformations();
                connectionImpl.setCurrentStatement(null);
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2652, this, "afterLast", 20, 101);
        }
    }

    /**
     * Moves to row 1 and returns false when the result is empty. It works only on scrollable
     * results, and a forward-only result makes the driver throw.
     */
    public boolean first() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2656, this, "first", 20, 100);
        }

        boolean result = false;

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                connectionImpl.setAuditTrailInformations();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2665, this, "first", 30, 102, wrappedResultSet, "first");
                }

                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.first();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2668, this, "first", 30, 103, wrappedResultSet, "first", String.valueOf(result));
                }
            } catch (SQLException e) {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2671, this, "first", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2675, this, "first", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2679, this, "first", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.clearAuditTrailInformations();
                connectionImpl.setCurrentStatement(null);
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2689, this, "first", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Moves to the last row and returns false when the result is empty; it sets and clears audit
     * trail information like first.
     */
    public boolean last() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2694, this, "last", 20, 100);
        }

        boolean result = false;

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                connectionImpl.setAuditTrailInformations();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2703, this, "last", 30, 102, wrappedResultSet, "last");
                }

                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.last();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2706, this, "last", 30, 103, wrappedResultSet, "last", String.valueOf(result));
                }
            } catch (SQLException e) {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2709, this, "last", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2713, this, "last", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2717, this, "last", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.clearAuditTrailInformations();
                connectionImpl.setCurrentStatement(null);
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2727, this, "last", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Returns the current 1-based row number, or 0 when there is no current row, for example
     * before the first row, after the last row, or on an empty result.
     */
    public int getRow() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2732, this, "getRow", 20, 100);
        }

        int result = 0;

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2740, this, "getRow", 30, 102, wrappedResultSet, "getRow");
                }

                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getRow();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2743, this, "getRow", 30, 103, wrappedResultSet, "getRow", String.valueOf(result));
                }
            } catch (SQLException e) {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2746, this, "getRow", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2750, this, "getRow", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2754, this, "getRow", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2763, this, "getRow", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Positive row numbers count from the start and negative ones from the end: absolute(1) is the
     * first row, absolute(-1) the last, and absolute(0) before the first. With 5 rows, absolute(7)
     * leaves the cursor after the last row and returns false.
     */
    public boolean absolute(int row) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2768, this, "absolute", 20, 100, new Object[]{"param0=", String.valueOf(row)});
        }

        boolean result = false;

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                connectionImpl.setAuditTrailInformations();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2778, this, "absolute", 30, 102, wrappedResultSet, "absolute", new Object[]{"param0=", String.valueOf(row)});
                }

                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.absolute(row);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2782, this, "absolute", 30, 103, wrappedResultSet, "absolute", String.valueOf(result));
                }
            } catch (SQLException e) {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2785, this, "absolute", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2789, this, "absolute", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2793, this, "absolute", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.clearAuditTrailInformations();
                connectionImpl.setCurrentStatement(null);
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2803, this, "absolute", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Moves by a signed offset from the current row: relative(1) acts like next, relative(-1) like
     * previous, and relative(0) stays put. With 5 rows and the cursor on row 4, relative(3) ends
     * after the last row and returns false.
     */
    public boolean relative(int row) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2808, this, "relative", 20, 100, new Object[]{"param0=", String.valueOf(row)});
        }

        boolean result = false;

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                connectionImpl.setAuditTrailInformations();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2818, this, "relative", 30, 102, wrappedResultSet, "relative", new Object[]{"param0=", String.valueOf(row)});
                }

                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.relative(row);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2822, this, "relative", 30, 103, wrappedResultSet, "relative", String.valueOf(result));
                }
            } catch (SQLException e) {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2825, this, "relative", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2829, this, "relative", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2833, this, "relative", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.clearAuditTrailInformations();
                connectionImpl.setCurrentStatement(null);
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2843, this, "relative", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Passes a direction hint such as ResultSet.FETCH_FORWARD (1000), FETCH_REVERSE (1001) or
     * FETCH_UNKNOWN (1002). Under JDBC a forward-only result accepts only FETCH_FORWARD, and any
     * other value makes the driver throw.
     */
    public void setFetchDirection(int direction) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2848, this, "setFetchDirection", 20, 100, new Object[]{"param0=", String.valueOf(direction)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2856, this, "setFetchDirection", 30, 102, wrappedResultSet, "setFetchDirection", new Object[]{"param0=", String.valueOf(direction)});
                }

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.setFetchDirection(direction);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2860, this, "setFetchDirection", 30, 103, wrappedResultSet, "setFetchDirection");
                }
            } catch (SQLException e) {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2863, this, "setFetchDirection", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2867, this, "setFetchDirection", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2871, this, "setFetchDirection", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2880, this, "setFetchDirection", 20, 101);
        }
    }

    /**
     * Returns the driver's current direction hint, one of the FETCH_ constants accepted by
     * setFetchDirection.
     */
    public int getFetchDirection() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2884, this, "getFetchDirection", 20, 100);
        }

        int result = 0;

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2892, this, "getFetchDirection", 30, 102, wrappedResultSet, "getFetchDirection");
                }

                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getFetchDirection();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2895, this, "getFetchDirection", 30, 103, wrappedResultSet, "getFetchDirection", String.valueOf(result));
                }
            } catch (SQLException e) {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2898, this, "getFetchDirection", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2902, this, "getFetchDirection", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2906, this, "getFetchDirection", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2915, this, "getFetchDirection", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Passes a hint for how many rows to fetch per round trip: 0 leaves the choice to the driver,
     * and a negative value makes it throw, which is then reported through errorOccurred.
     */
    public void setFetchSize(int rowNum) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2920, this, "setFetchSize", 20, 100, new Object[]{"param0=", String.valueOf(rowNum)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2928, this, "setFetchSize", 30, 102, wrappedResultSet, "setFetchSize", new Object[]{"param0=", String.valueOf(rowNum)});
                }

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.setFetchSize(rowNum);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2932, this, "setFetchSize", 30, 103, wrappedResultSet, "setFetchSize");
                }
            } catch (SQLException e) {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2935, this, "setFetchSize", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2939, this, "setFetchSize", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2943, this, "setFetchSize", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2952, this, "setFetchSize", 20, 101);
        }
    }

    /**
     * Returns the driver's current fetch size, which may differ from what setFetchSize last passed
     * if the driver adjusted it.
     */
    public int getFetchSize() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2956, this, "getFetchSize", 20, 100);
        }

        int result = 0;

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(2964, this, "getFetchSize", 30, 102, wrappedResultSet, "getFetchSize");
                }

                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getFetchSize();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(2967, this, "getFetchSize", 30, 103, wrappedResultSet, "getFetchSize", String.valueOf(result));
                }
            } catch (SQLException e) {
                SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(2970, this, "getFetchSize", 0, sqle);
                }
                errorOccurred(sqle);
                throw sqle;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2974, this, "getFetchSize", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(2978, this, "getFetchSize", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(2987, this, "getFetchSize", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Returns CONCUR_READ_ONLY (1007) or CONCUR_UPDATABLE (1008); only the latter supports the
     * update methods and insertRow, updateRow and deleteRow further down.
     */
    public int getConcurrency() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(2992, this, "getConcurrency", 20, 100);
        }

        int result;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3000, 
                        this, 
                        "getConcurrency", 
                        30, 
                        102, 
                        wrappedResultSet, 
                        "getConcurrency");
                }
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getConcurrency();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3003, 
                        this, 
                        "getConcurrency", 
                        30, 
                        103, 
                        wrappedResultSet, 
                        "getConcurrency", 
                        String.valueOf(result));
                }
            } catch (SQLException e) {
                // A separate local holds the connection-ID version; the driver exception in e
                // itself is not thrown.
                SQLException e1 =
                    managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(3006, this, "getConcurrency", 0, e1);
                }
                errorOccurred(e1);
                throw e1;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3010, this, "getConcurrency", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (java.lang.Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3014, this, "getConcurrency", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3023, this, "getConcurrency", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Tells whether the current row has a visible update; a driver that cannot detect updates
     * answers false.
     */
    public boolean rowUpdated() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3028, this, "rowUpdated", 20, 100);
        }

        boolean result;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3036, 
                        this, 
                        "rowUpdated", 
                        30, 
                        102, 
                        wrappedResultSet, 
                        "rowUpdated");
                }
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.rowUpdated();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3039, 
                        this, 
                        "rowUpdated", 
                        30, 
                        103, 
                        wrappedResultSet, 
                        "rowUpdated", 
                        String.valueOf(result));
                }
            } catch (SQLException e) {
                SQLException e1 =
                    managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(3042, this, "rowUpdated", 0, e1);
                }
                errorOccurred(e1);
                throw e1;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3046, this, "rowUpdated", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (java.lang.Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3050, this, "rowUpdated", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3059, this, "rowUpdated", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Tells whether the current row was inserted, with the same dependence on the driver's
     * detection support as rowUpdated.
     */
    public boolean rowInserted() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3064, this, "rowInserted", 20, 100);
        }

        boolean result;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3072, 
                        this, 
                        "rowInserted", 
                        30, 
                        102, 
                        wrappedResultSet, 
                        "rowInserted");
                }
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.rowInserted();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3075, 
                        this, 
                        "rowInserted", 
                        30, 
                        103, 
                        wrappedResultSet, 
                        "rowInserted", 
                        String.valueOf(result));
                }
            } catch (SQLException e) {
                SQLException e1 =
                    managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(3078, this, "rowInserted", 0, e1);
                }
                errorOccurred(e1);
                throw e1;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3082, this, "rowInserted", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (java.lang.Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3086, this, "rowInserted", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3095, this, "rowInserted", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Tells whether the current row was deleted; under JDBC a deleted row may stay visible as a
     * hole, and this reports it.
     */
    public boolean rowDeleted() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3100, this, "rowDeleted", 20, 100);
        }

        boolean result;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3108, 
                        this, 
                        "rowDeleted", 
                        30, 
                        102, 
                        wrappedResultSet, 
                        "rowDeleted");
                }
                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.rowDeleted();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3111, 
                        this, 
                        "rowDeleted", 
                        30, 
                        103, 
                        wrappedResultSet, 
                        "rowDeleted", 
                        String.valueOf(result));
                }
            } catch (SQLException e) {
                SQLException e1 =
                    managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(3114, this, "rowDeleted", 0, e1);
                }
                errorOccurred(e1);
                throw e1;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3118, this, "rowDeleted", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (java.lang.Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3122, this, "rowDeleted", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3131, this, "rowDeleted", 20, 101, String.valueOf(result));
        }
        return result;
    }

    /**
     * Sets the named column of the current row, or of the insert row, to SQL NULL. The database
     * changes only on a later updateRow or insertRow.
     */
    public void updateNull(java.lang.String columnName) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                3136, this, "updateNull", 20, 100, new Object[]{"param0=", columnName});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3144, 
                        this, 
                        "updateNull", 
                        30, 
                        102, 
                        wrappedResultSet, 
                        "updateNull", 
                        new Object[]{"param0=", 
                        columnName});
                }
                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateNull(columnName);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3148, 
                        this, 
                        "updateNull", 
                        30, 
                        103, 
                        wrappedResultSet, 
                        "updateNull");
                }
            } catch (SQLException e) {
                SQLException e1 =
                    managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(3151, this, "updateNull", 0, e1);
                }
                errorOccurred(e1);
                throw e1;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3155, this, "updateNull", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (java.lang.Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3159, this, "updateNull", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3168, this, "updateNull", 20, 101);
        }
    }

    /**
     * Index form of updateNull; like every updater here it goes through the monitor and
     * checkStatus, but it does not mark the transaction active.
     */
    public void updateNull(int columnIndex) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                3172, 
                this, 
                "updateNull", 
                20, 
                100, 
                new Object[]{"param0=", 
                String.valueOf(columnIndex)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3180, 
                        this, 
                        "updateNull", 
                        30, 
                        102, 
                        wrappedResultSet, 
                        "updateNull", 
                        new Object[]{"param0=", 
                        String.valueOf(columnIndex)});
                }
                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateNull(columnIndex);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3184, 
                        this, 
                        "updateNull", 
                        30, 
                        103, 
                        wrappedResultSet, 
                        "updateNull");
                }
            } catch (SQLException e) {
                SQLException e1 =
                    managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(3187, this, "updateNull", 0, e1);
                }
                errorOccurred(e1);
                throw e1;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3191, this, "updateNull", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (java.lang.Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3195, this, "updateNull", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3204, this, "updateNull", 20, 101);
        }
    }

    /**
     * Stages a boolean for the named column; the traces render it with String.valueOf as true or
     * false.
     */
    public void updateBoolean(java.lang.String columnName, boolean x)
        throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                3208, 
                this, 
                "updateBoolean", 
                20, 
                100, 
                new Object[]{"param0=", 
                columnName, 
                ", param1=", 
                String.valueOf(x)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3216, 
                        this, 
                        "updateBoolean", 
                        30, 
                        102, 
                        wrappedResultSet, 
                        "updateBoolean", 
                        new Object[]{"param0=", 
                        columnName, 
                        ", param1=", 
                        String.valueOf(x)});
                }
                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateBoolean(columnName, x);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3220, 
                        this, 
                        "updateBoolean", 
                        30, 
                        103, 
                        wrappedResultSet, 
                        "updateBoolean");
                }
            } catch (SQLException e) {
                SQLException e1 =
                    managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(3223, this, "updateBoolean", 0, e1);
                }
                errorOccurred(e1);
                throw e1;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3227, this, "updateBoolean", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (java.lang.Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3231, this, "updateBoolean", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3240, this, "updateBoolean", 20, 101);
        }
    }

    /**
     * Index form of updateBoolean; a bad index makes the driver throw before anything is staged.
     */
    public void updateBoolean(int columnIndex, boolean x) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                3244, 
                this, 
                "updateBoolean", 
                20, 
                100, 
                new Object[]{"param0=", 
                String.valueOf(columnIndex), 
                ", param1=", 
                String.valueOf(x)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3252, 
                        this, 
                        "updateBoolean", 
                        30, 
                        102, 
                        wrappedResultSet, 
                        "updateBoolean", 
                        new Object[]{"param0=", 
                        String.valueOf(columnIndex), 
                        ", param1=", 
                        String.valueOf(x)});
                }
                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateBoolean(columnIndex, x);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3256, 
                        this, 
                        "updateBoolean", 
                        30, 
                        103, 
                        wrappedResultSet, 
                        "updateBoolean");
                }
            } catch (SQLException e) {
                SQLException e1 =
                    managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(3259, this, "updateBoolean", 0, e1);
                }
                errorOccurred(e1);
                throw e1;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3263, this, "updateBoolean", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (java.lang.Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3267, this, "updateBoolean", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3276, this, "updateBoolean", 20, 101);
        }
    }

    /**
     * Stages a byte value for the column at the given index, pending updateRow or insertRow.
     */
    public void updateByte(int columnIndex, byte x) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                3280, 
                this, 
                "updateByte", 
                20, 
                100, 
                new Object[]{"param0=", 
                String.valueOf(columnIndex), 
                ", param1=", 
                String.valueOf(x)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3288, 
                        this, 
                        "updateByte", 
                        30, 
                        102, 
                        wrappedResultSet, 
                        "updateByte", 
                        new Object[]{"param0=", 
                        String.valueOf(columnIndex), 
                        ", param1=", 
                        String.valueOf(x)});
                }
                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateByte(columnIndex, x);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3292, 
                        this, 
                        "updateByte", 
                        30, 
                        103, 
                        wrappedResultSet, 
                        "updateByte");
                }
            } catch (SQLException e) {
                SQLException e1 =
                    managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(3295, this, "updateByte", 0, e1);
                }
                errorOccurred(e1);
                throw e1;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3299, this, "updateByte", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (java.lang.Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3303, this, "updateByte", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3312, this, "updateByte", 20, 101);
        }
    }

    /**
     * Label form of updateByte; under JDBC labels match case-insensitively and the first matching
     * column is used.
     */
    public void updateByte(java.lang.String columnName, byte x)
        throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                3316, 
                this, 
                "updateByte", 
                20, 
                100, 
                new Object[]{"param0=", 
                columnName, 
                ", param1=", 
                String.valueOf(x)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3324, 
                        this, 
                        "updateByte", 
                        30, 
                        102, 
                        wrappedResultSet, 
                        "updateByte", 
                        new Object[]{"param0=", 
                        columnName, 
                        ", param1=", 
                        String.valueOf(x)});
                }
                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateByte(columnName, x);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3328, 
                        this, 
                        "updateByte", 
                        30, 
                        103, 
                        wrappedResultSet, 
                        "updateByte");
                }
            } catch (SQLException e) {
                SQLException e1 =
                    managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(3331, this, "updateByte", 0, e1);
                }
                errorOccurred(e1);
                throw e1;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3335, this, "updateByte", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (java.lang.Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3339, this, "updateByte", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3348, this, "updateByte", 20, 101);
        }
    }

    /**
     * Stages a short for the named column; a read-only result makes the driver throw, which
     * reaches errorOccurred.
     */
    public void updateShort(java.lang.String columnName, short x)
        throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                3352, 
                this, 
                "updateShort", 
                20, 
                100, 
                new Object[]{"param0=", 
                columnName, 
                ", param1=", 
                String.valueOf(x)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3360, 
                        this, 
                        "updateShort", 
                        30, 
                        102, 
                        wrappedResultSet, 
                        "updateShort", 
                        new Object[]{"param0=", 
                        columnName, 
                        ", param1=", 
                        String.valueOf(x)});
                }
                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateShort(columnName, x);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3364, 
                        this, 
                        "updateShort", 
                        30, 
                        103, 
                        wrappedResultSet, 
                        "updateShort");
                }
            } catch (SQLException e) {
                SQLException e1 =
                    managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(3367, this, "updateShort", 0, e1);
                }
                errorOccurred(e1);
                throw e1;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3371, this, "updateShort", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (java.lang.Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3375, this, "updateShort", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3384, this, "updateShort", 20, 101);
        }
    }

    /**
     * Index form of updateShort, with the same staging rule as the other updaters.
     */
    public void updateShort(int columnIndex, short x) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                3388, 
                this, 
                "updateShort", 
                20, 
                100, 
                new Object[]{"param0=", 
                String.valueOf(columnIndex), 
                ", param1=", 
                String.valueOf(x)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3396, 
                        this, 
                        "updateShort", 
                        30, 
                        102, 
                        wrappedResultSet, 
                        "updateShort", 
                        new Object[]{"param0=", 
                        String.valueOf(columnIndex), 
                        ", param1=", 
                        String.valueOf(x)});
                }
                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateShort(columnIndex, x);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3400, 
                        this, 
                        "updateShort", 
                        30, 
                        103, 
                        wrappedResultSet, 
                        "updateShort");
                }
            } catch (SQLException e) {
                SQLException e1 =
                    managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(3403, this, "updateShort", 0, e1);
                }
                errorOccurred(e1);
                throw e1;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3407, this, "updateShort", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (java.lang.Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3411, this, "updateShort", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3420, this, "updateShort", 20, 101);
        }
    }

    /**
     * For example, updateInt(2, 7) followed by updateRow writes 7 to column 2 of the current row,
     * while cancelRowUpdates before updateRow drops the change.
     */
    public void updateInt(int columnIndex, int x) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                3424, 
                this, 
                "updateInt", 
                20, 
                100, 
                new Object[]{"param0=", 
                String.valueOf(columnIndex), 
                ", param1=", 
                String.valueOf(x)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3432, 
                        this, 
                        "updateInt", 
                        30, 
                        102, 
                        wrappedResultSet, 
                        "updateInt", 
                        new Object[]{"param0=", 
                        String.valueOf(columnIndex), 
                        ", param1=", 
                        String.valueOf(x)});
                }
                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateInt(columnIndex, x);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        3436, 
                        this, 
                        "updateInt", 
                        30, 
                        103, 
                        wrappedResultSet, 
                        "updateInt");
                }
            } catch (SQLException e) {
                SQLException e1 =
                    managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(3439, this, "updateInt", 0, e1);
                }
                errorOccurred(e1);
                throw e1;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3443, this, "updateInt", 0, e);
                }
                errorOccurred(e);
                throw e;
            } catch (java.lang.Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3447, this, "updateInt", 0, e);
                }
                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3456, this, "updateInt", 20, 101);
        }
    }

// updateXXX
public void updateInt(
	String columnName,
	int value
) throws SQLException
{
	// One constant supplies the method name to every trace and log call and names the driver
	// method in the debug traces, which here is also updateInt.
	final String methodName = "updateInt" ;

	// trace entry of the external method called
	if ( logger.INFORMATION_ENABLED )
		logger.trace(3460, this, methodName, 20, 100, new Object[]{"param0=", columnName, ", param1=", String.valueOf(value)}) ;

	// Same monitor as every other wrapped call, so staging a value cannot interleave with another
	// thread's updateRow on this result set.
	synchronized( managedConnectionImpl )
	{
		checkStatus() ;
		try
		{
			// trace before the internal method is called
			if ( logger.DEBUG_ENABLED )
				logger.trace(3468, this, methodName, 30, 102, wrappedResultSet, methodName, new Object[]{"param0=", columnName, ", param1=", String.valueOf(value)}) ;

			connectionImpl.setCurrentStatement(this) ;
			wrappedResultSet.updateInt(columnName, value) ;

			// trace after the internal method is called
			if ( logger.DEBUG_ENABLED )
				logger.trace(3472, this, methodName, 30, 103, wrappedResultSet, methodName) ;
		} 
		catch ( SQLException ne )
		{
			// ne2, not ne, is the exception logged, reported and thrown.
			SQLException ne2 = managedConnectionImpl.createExceptionAddConnectionID(ne) ;
			// error
			if ( logger.ERROR_ENABLED )
				logger.log(3475, this, methodName, 0, ne2) ;
			
			errorOccurred(ne2) ;
			throw ne2 ;
		}
		catch( RuntimeException e )
		{
			// error
			if ( logger.ERROR_ENABLED )
				logger.log(3479, this, methodName, 0, e) ;
			
			errorOccurred(e) ;
			throw e ;
		}
		catch( Error e )
		{
			// error
			if ( logger.ERROR_ENABLED )
				logger.log(3483, this, methodName, 0, e) ;

			errorOccurred(e) ;
			throw e ;
		}
		finally
		{
			// Cleared after any catch branch has run, so errorOccurred still sees this wrapper as
			// the current statement.
			connectionImpl.setCurrentStatement(null) ;
		}
	}

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3492, this, methodName, 20, 101) ;
}

/**
 * Stages a long for the column at the given index; the value is traced as a String.
 */
public void updateLong(
	int columnIndex,
	long value
) throws SQLException
{
	final String methodName = "updateLong" ;

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3496, this, methodName, 20, 100, new Object[]{"param0=", String.valueOf(columnIndex), ", param1=", String.valueOf(value)}) ;

	synchronized( managedConnectionImpl )
	{
		checkStatus() ;
		try
		{
			if ( logger.DEBUG_ENABLED )
				logger.trace(3504, this, methodName, 30, 102, wrappedResultSet, methodName, new Object[]{"param0=", String.valueOf(columnIndex), ", param1=", String.valueOf(value)}) ;

			connectionImpl.setCurrentStatement(this) ;
			wrappedResultSet.updateLong(columnIndex, value) ;

			if ( logger.DEBUG_ENABLED )
				logger.trace(3508, this, methodName, 30, 103, wrappedResultSet, methodName) ;
		} 
		catch ( SQLException ne )
		{
			SQLException ne2 = managedConnectionImpl.createExceptionAddConnectionID(ne) ;
			if ( logger.ERROR_ENABLED )
				logger.log(3511, this, methodName, 0, ne2) ;
			errorOccurred(ne2) ;
			throw ne2 ;
		}
		catch( RuntimeException e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3515, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		catch( Error e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3519, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		finally
		{
			connectionImpl.setCurrentStatement(null) ;
		}
	}

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3528, this, methodName, 20, 101) ;
}

/**
 * Label form of updateLong, using the same methodName constant pattern as updateInt.
 */
public void updateLong(
	String columnName,
	long value
) throws SQLException
{
	final String methodName = "updateLong" ;

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3532, this, methodName, 20, 100, new Object[]{"param0=", columnName, ", param1=", String.valueOf(value)}) ;

	synchronized( managedConnectionImpl )
	{
		checkStatus() ;
		try
		{
			if ( logger.DEBUG_ENABLED )
				logger.trace(3540, this, methodName, 30, 102, wrappedResultSet, methodName, new Object[]{"param0=", columnName, ", param1=", String.valueOf(value)}) ;

			connectionImpl.setCurrentStatement(this) ;
			wrappedResultSet.updateLong(columnName, value) ;

			if ( logger.DEBUG_ENABLED )
				logger.trace(3544, this, methodName, 30, 103, wrappedResultSet, methodName) ;
		} 
		catch ( SQLException ne )
		{
			SQLException ne2 = managedConnectionImpl.createExceptionAddConnectionID(ne) ;
			if ( logger.ERROR_ENABLED )
				logger.log(3547, this, methodName, 0, ne2) ;
			errorOccurred(ne2) ;
			throw ne2 ;
		}
		catch( RuntimeException e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3551, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		catch( Error e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3555, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		finally
		{
			connectionImpl.setCurrentStatement(null) ;
		}
	}

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3564, this, methodName, 20, 101) ;
}

/**
 * Stages a float for the named column; the traces show values such as 2.5.
 */
public void updateFloat(
	String columnName,
	float value
) throws SQLException
{
	final String methodName = "updateFloat" ;

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3568, this, methodName, 20, 100, new Object[]{"param0=", columnName, ", param1=", String.valueOf(value)}) ;

	synchronized( managedConnectionImpl )
	{
		checkStatus() ;
		try
		{
			if ( logger.DEBUG_ENABLED )
				logger.trace(3576, this, methodName, 30, 102, wrappedResultSet, methodName, new Object[]{"param0=", columnName, ", param1=", String.valueOf(value)}) ;

			connectionImpl.setCurrentStatement(this) ;
			wrappedResultSet.updateFloat(columnName, value) ;

			if ( logger.DEBUG_ENABLED )
				logger.trace(3580, this, methodName, 30, 103, wrappedResultSet, methodName) ;
		} 
		catch ( SQLException ne )
		{
			SQLException ne2 = managedConnectionImpl.createExceptionAddConnectionID(ne) ;
			if ( logger.ERROR_ENABLED )
				logger.log(3583, this, methodName, 0, ne2) ;
			errorOccurred(ne2) ;
			throw ne2 ;
		}
		catch( RuntimeException e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3587, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		catch( Error e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3591, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		finally
		{
			connectionImpl.setCurrentStatement(null) ;
		}
	}

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3600, this, methodName, 20, 101) ;
}

/**
 * Index form of updateFloat; the monitor is held only for the driver call, not until updateRow.
 */
public void updateFloat(
	int columnIndex,
	float value
) throws SQLException
{
	final String methodName = "updateFloat" ;

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3604, this, methodName, 20, 100, new Object[]{"param0=", String.valueOf(columnIndex), ", param1=", String.valueOf(value)}) ;

	synchronized( managedConnectionImpl )
	{
		checkStatus() ;
		try
		{
			if ( logger.DEBUG_ENABLED )
				logger.trace(3612, this, methodName, 30, 102, wrappedResultSet, methodName, new Object[]{"param0=", String.valueOf(columnIndex), ", param1=", String.valueOf(value)}) ;

			connectionImpl.setCurrentStatement(this) ;
			wrappedResultSet.updateFloat(columnIndex, value) ;

			if ( logger.DEBUG_ENABLED )
				logger.trace(3616, this, methodName, 30, 103, wrappedResultSet, methodName) ;
		} 
		catch ( SQLException ne )
		{
			SQLException ne2 = managedConnectionImpl.createExceptionAddConnectionID(ne) ;
			if ( logger.ERROR_ENABLED )
				logger.log(3619, this, methodName, 0, ne2) ;
			errorOccurred(ne2) ;
			throw ne2 ;
		}
		catch( RuntimeException e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3623, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		catch( Error e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3627, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		finally
		{
			connectionImpl.setCurrentStatement(null) ;
		}
	}

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3636, this, methodName, 20, 101) ;
}

/**
 * Stages a double for the column at the given index.
 */
public void updateDouble(
	int columnIndex,
	double value
) throws SQLException
{
	final String methodName = "updateDouble" ;

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3640, this, methodName, 20, 100, new Object[]{"param0=", String.valueOf(columnIndex), ", param1=", String.valueOf(value)}) ;

	synchronized( managedConnectionImpl )
	{
		checkStatus() ;
		try
		{
			if ( logger.DEBUG_ENABLED )
				logger.trace(3648, this, methodName, 30, 102, wrappedResultSet, methodName, new Object[]{"param0=", String.valueOf(columnIndex), ", param1=", String.valueOf(value)}) ;

			connectionImpl.setCurrentStatement(this) ;
			wrappedResultSet.updateDouble(columnIndex, value) ;

			if ( logger.DEBUG_ENABLED )
				logger.trace(3652, this, methodName, 30, 103, wrappedResultSet, methodName) ;
		} 
		catch ( SQLException ne )
		{
			SQLException ne2 = managedConnectionImpl.createExceptionAddConnectionID(ne) ;
			if ( logger.ERROR_ENABLED )
				logger.log(3655, this, methodName, 0, ne2) ;
			errorOccurred(ne2) ;
			throw ne2 ;
		}
		catch( RuntimeException e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3659, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		catch( Error e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3663, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		finally
		{
			connectionImpl.setCurrentStatement(null) ;
		}
	}

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3672, this, methodName, 20, 101) ;
}

/**
 * Label form of updateDouble, pending updateRow or insertRow like every updater.
 */
public void updateDouble(
	String columnName,
	double value
) throws SQLException
{
	final String methodName = "updateDouble" ;

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3676, this, methodName, 20, 100, new Object[]{"param0=", columnName, ", param1=", String.valueOf(value)}) ;

	synchronized( managedConnectionImpl )
	{
		checkStatus() ;
		try
		{
			if ( logger.DEBUG_ENABLED )
				logger.trace(3684, this, methodName, 30, 102, wrappedResultSet, methodName, new Object[]{"param0=", columnName, ", param1=", String.valueOf(value)}) ;

			connectionImpl.setCurrentStatement(this) ;
			wrappedResultSet.updateDouble(columnName, value) ;

			if ( logger.DEBUG_ENABLED )
				logger.trace(3688, this, methodName, 30, 103, wrappedResultSet, methodName) ;
		} 
		catch ( SQLException ne )
		{
			SQLException ne2 = managedConnectionImpl.createExceptionAddConnectionID(ne) ;
			if ( logger.ERROR_ENABLED )
				logger.log(3691, this, methodName, 0, ne2) ;
			errorOccurred(ne2) ;
			throw ne2 ;
		}
		catch( RuntimeException e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3695, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		catch( Error e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3699, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		finally
		{
			connectionImpl.setCurrentStatement(null) ;
		}
	}

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3708, this, methodName, 20, 101) ;
}

/**
 * Stages a BigDecimal for the named column; the object is passed and traced as given, including
 * null.
 */
public void updateBigDecimal(
	String columnName,
	BigDecimal value
) throws SQLException
{
	final String methodName = "updateBigDecimal" ;

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3712, this, methodName, 20, 100, new Object[]{"param0=", columnName, ", param1=", value}) ;

	synchronized( managedConnectionImpl )
	{
		checkStatus() ;
		try
		{
			if ( logger.DEBUG_ENABLED )
				logger.trace(3720, this, methodName, 30, 102, wrappedResultSet, methodName, new Object[]{"param0=", columnName, ", param1=", value}) ;

			connectionImpl.setCurrentStatement(this) ;
			wrappedResultSet.updateBigDecimal(columnName, value) ;

			if ( logger.DEBUG_ENABLED )
				logger.trace(3724, this, methodName, 30, 103, wrappedResultSet, methodName) ;
		} 
		catch ( SQLException ne )
		{
			SQLException ne2 = managedConnectionImpl.createExceptionAddConnectionID(ne) ;
			if ( logger.ERROR_ENABLED )
				logger.log(3727, this, methodName, 0, ne2) ;
			errorOccurred(ne2) ;
			throw ne2 ;
		}
		catch( RuntimeException e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3731, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		catch( Error e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3735, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		finally
		{
			connectionImpl.setCurrentStatement(null) ;
		}
	}

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3744, this, methodName, 20, 101) ;
}

/**
 * Index form of updateBigDecimal; the BigDecimal appears in the trace arrays as the object itself,
 * not through String.valueOf.
 */
public void updateBigDecimal(
	int columnIndex,
	BigDecimal value
) throws SQLException
{
	final String methodName = "updateBigDecimal" ;

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3748, this, methodName, 20, 100, new Object[]{"param0=", String.valueOf(columnIndex), ", param1=", value}) ;

	synchronized( managedConnectionImpl )
	{
		checkStatus() ;
		try
		{
			if ( logger.DEBUG_ENABLED )
				logger.trace(3756, this, methodName, 30, 102, wrappedResultSet, methodName, new Object[]{"param0=", String.valueOf(columnIndex), ", param1=", value}) ;

			connectionImpl.setCurrentStatement(this) ;
			wrappedResultSet.updateBigDecimal(columnIndex, value) ;

			if ( logger.DEBUG_ENABLED )
				logger.trace(3760, this, methodName, 30, 103, wrappedResultSet, methodName) ;
		} 
		catch ( SQLException ne )
		{
			SQLException ne2 = managedConnectionImpl.createExceptionAddConnectionID(ne) ;
			if ( logger.ERROR_ENABLED )
				logger.log(3763, this, methodName, 0, ne2) ;
			errorOccurred(ne2) ;
			throw ne2 ;
		}
		catch( RuntimeException e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3767, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		catch( Error e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3771, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		finally
		{
			connectionImpl.setCurrentStatement(null) ;
		}
	}

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3780, this, methodName, 20, 101) ;
}

/**
 * Stages a String for the named column; the value is traced as is, including null.
 */
public void updateString(
	String columnName,
	String value
) throws SQLException
{
	final String methodName = "updateString" ;

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3784, this, methodName, 20, 100, new Object[]{"param0=", columnName, ", param1=", value}) ;

	synchronized( managedConnectionImpl )
	{
		checkStatus() ;
		try
		{
			if ( logger.DEBUG_ENABLED )
				logger.trace(3792, this, methodName, 30, 102, wrappedResultSet, methodName, new Object[]{"param0=", columnName, ", param1=", value}) ;

			connectionImpl.setCurrentStatement(this) ;
			wrappedResultSet.updateString(columnName, value) ;

			if ( logger.DEBUG_ENABLED )
				logger.trace(3796, this, methodName, 30, 103, wrappedResultSet, methodName) ;
		} 
		catch ( SQLException ne )
		{
			SQLException ne2 = managedConnectionImpl.createExceptionAddConnectionID(ne) ;
			if ( logger.ERROR_ENABLED )
				logger.log(3799, this, methodName, 0, ne2) ;
			errorOccurred(ne2) ;
			throw ne2 ;
		}
		catch( RuntimeException e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3803, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		catch( Error e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3807, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		finally
		{
			connectionImpl.setCurrentStatement(null) ;
		}
	}

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3816, this, methodName, 20, 101) ;
}

/**
 * Index form of updateString.
 */
public void updateString(
	int columnIndex,
	String value
) throws SQLException
{
	final String methodName = "updateString" ;

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3820, this, methodName, 20, 100, new Object[]{"param0=", String.valueOf(columnIndex), ", param1=", value}) ;

	synchronized( managedConnectionImpl )
	{
		checkStatus() ;
		try
		{
			if ( logger.DEBUG_ENABLED )
				logger.trace(3828, this, methodName, 30, 102, wrappedResultSet, methodName, new Object[]{"param0=", String.valueOf(columnIndex), ", param1=", value}) ;

			connectionImpl.setCurrentStatement(this) ;
			wrappedResultSet.updateString(columnIndex, value) ;

			if ( logger.DEBUG_ENABLED )
				logger.trace(3832, this, methodName, 30, 103, wrappedResultSet, methodName) ;
		} 
		catch ( SQLException ne )
		{
			SQLException ne2 = managedConnectionImpl.createExceptionAddConnectionID(ne) ;
			if ( logger.ERROR_ENABLED )
				logger.log(3835, this, methodName, 0, ne2) ;
			errorOccurred(ne2) ;
			throw ne2 ;
		}
		catch( RuntimeException e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3839, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		catch( Error e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3843, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		finally
		{
			connectionImpl.setCurrentStatement(null) ;
		}
	}

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3852, this, methodName, 20, 101) ;
}

/**
 * The caller's array is passed to the driver and traced without being copied here.
 */
public void updateBytes(
	String columnName,
	byte[] value
) throws SQLException
{
	final String methodName = "updateBytes" ;

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3856, this, methodName, 20, 100, new Object[]{"param0=", columnName, ", param1=", value}) ;

	synchronized( managedConnectionImpl )
	{
		checkStatus() ;
		try
		{
			if ( logger.DEBUG_ENABLED )
				logger.trace(3864, this, methodName, 30, 102, wrappedResultSet, methodName, new Object[]{"param0=", columnName, ", param1=", value}) ;

			connectionImpl.setCurrentStatement(this) ;
			wrappedResultSet.updateBytes(columnName, value) ;

			if ( logger.DEBUG_ENABLED )
				logger.trace(3868, this, methodName, 30, 103, wrappedResultSet, methodName) ;
		} 
		catch ( SQLException ne )
		{
			SQLException ne2 = managedConnectionImpl.createExceptionAddConnectionID(ne) ;
			if ( logger.ERROR_ENABLED )
				logger.log(3871, this, methodName, 0, ne2) ;
			errorOccurred(ne2) ;
			throw ne2 ;
		}
		catch( RuntimeException e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3875, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		catch( Error e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3879, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		finally
		{
			connectionImpl.setCurrentStatement(null) ;
		}
	}

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3888, this, methodName, 20, 101) ;
}

/**
 * Index form of updateBytes, handing the driver the caller's array object.
 */
public void updateBytes(
	int columnIndex,
	byte[] value
) throws SQLException
{
	final String methodName = "updateBytes" ;

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3892, this, methodName, 20, 100, new Object[]{"param0=", String.valueOf(columnIndex), ", param1=", value}) ;

	synchronized( managedConnectionImpl )
	{
		checkStatus() ;
		try
		{
			if ( logger.DEBUG_ENABLED )
				logger.trace(3900, this, methodName, 30, 102, wrappedResultSet, methodName, new Object[]{"param0=", String.valueOf(columnIndex), ", param1=", value}) ;

			connectionImpl.setCurrentStatement(this) ;
			wrappedResultSet.updateBytes(columnIndex, value) ;

			if ( logger.DEBUG_ENABLED )
				logger.trace(3904, this, methodName, 30, 103, wrappedResultSet, methodName) ;
		} 
		catch ( SQLException ne )
		{
			SQLException ne2 = managedConnectionImpl.createExceptionAddConnectionID(ne) ;
			if ( logger.ERROR_ENABLED )
				logger.log(3907, this, methodName, 0, ne2) ;
			errorOccurred(ne2) ;
			throw ne2 ;
		}
		catch( RuntimeException e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3911, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		catch( Error e )
		{
			if ( logger.ERROR_ENABLED )
				logger.log(3915, this, methodName, 0, e) ;
			errorOccurred(e) ;
			throw e ;
		}
		finally
		{
			connectionImpl.setCurrentStatement(null) ;
		}
	}

	if ( logger.INFORMATION_ENABLED )
		logger.trace(3924, this, methodName, 20, 101) ;
}

    /**
     * This group writes its trace levels as hex literals; 0x14, 0x64, 0x1e, 0x66, 0x67, 0x65 and
     * 0x0 are the same values the other methods pass in decimal as 20, 100, 30, 102, 103, 101 and
     * 0.
     */
    public void updateDate(String param0, java.sql.Date param1)
        throws java.sql.SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3928, this, "updateDate", 0x14, 0x64, new Object[] {
                         "param0=", param0, ", param1=", param1});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3936, this, "updateDate", 0x1e, 0x66,
                                 wrappedResultSet, "updateDate",
                                 new Object[] {
                                "param0=", param0, ", param1=", param1});
                }

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateDate(param0, param1);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(3940, this, "updateDate", 0x1e, 0x67,
                                 wrappedResultSet, "updateDate");
                }

            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(3943, this, "updateDate", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3947, this, "updateDate", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3951, this, "updateDate", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } finally {
                connectionImpl.setCurrentStatement(null);
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(3960, this, "updateDate", 0x14, 0x65);
        }

    }

    /**
     * Index form of updateDate; the Date is passed and traced unchanged.
     */
    public void updateDate(int param0, java.sql.Date param1)
        throws java.sql.SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3964, this, "updateDate", 0x14, 0x64, new Object[] {
                         "param0=", String.valueOf(param0), ", param1=",
                         param1});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3972, this, "updateDate", 0x1e, 0x66,
                                 wrappedResultSet, "updateDate",
                                 new Object[] {
                                 "param0=", String.valueOf(param0),
                                 ", param1=", param1});
                }

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateDate(param0, param1);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(3976, this, "updateDate", 0x1e, 0x67,
                                 wrappedResultSet, "updateDate");
                }

            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(3979, this, "updateDate", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3983, this, "updateDate", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3987, this, "updateDate", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } finally {
                connectionImpl.setCurrentStatement(null);
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(3996, this, "updateDate", 0x14, 0x65);
        }

    }

    /**
     * Stages a java.sql.Time for the named column, pending updateRow or insertRow.
     */
    public void updateTime(String param0, java.sql.Time param1)
        throws java.sql.SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4000, this, "updateTime", 0x14, 0x64, new Object[] {
                         "param0=", param0, ", param1=", param1});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4008, this, "updateTime", 0x1e, 0x66,
                                 wrappedResultSet, "updateTime", new Object[] {
                                 "param0=", param0, ", param1=", param1});
                }

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateTime(param0, param1);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4012, this, "updateTime", 0x1e, 0x67,
                                 wrappedResultSet, "updateTime");
                }

            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(4015, this, "updateTime", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4019, this, "updateTime", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4023, this, "updateTime", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } finally {
                connectionImpl.setCurrentStatement(null);
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4032, this, "updateTime", 0x14, 0x65);
        }

    }

    /**
     * Index form of updateTime.
     */
    public void updateTime(int param0, java.sql.Time param1)
        throws java.sql.SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4036, this, "updateTime", 0x14, 0x64, new Object[] {
                         "param0=", String.valueOf(param0), ", param1=",
                         param1});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4044, this, "updateTime", 0x1e, 0x66,
                                 wrappedResultSet, "updateTime", new Object[] {
                                 "param0=", String.valueOf(param0),
                                 ", param1=", param1});
                }

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateTime(param0, param1);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4048, this, "updateTime", 0x1e, 0x67,
                                 wrappedResultSet, "updateTime");
                }

            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(4051, this, "updateTime", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4055, this, "updateTime", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4059, this, "updateTime", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } finally {
                connectionImpl.setCurrentStatement(null);
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4068, this, "updateTime", 0x14, 0x65);
        }

    }

    /**
     * Stages a Timestamp for the column at the given index; the object is traced as is.
     */
    public void updateTimestamp(int param0, java.sql.Timestamp param1)
        throws java.sql.SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4072, this, "updateTimestamp", 0x14, 0x64,
                         new Object[] {
                         "param0=", String.valueOf(param0), ", param1=",
                         param1});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4080, this, "updateTimestamp", 0x1e, 0x66,
                                 wrappedResultSet, "updateTimestamp",
                                 new Object[] {
                                 "param0=", String.valueOf(param0),
                                 ", param1=", param1});
                }

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateTimestamp(param0, param1);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4084, this, "updateTimestamp", 0x1e, 0x67,
                                 wrappedResultSet, "updateTimestamp");
                }

            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(4087, this, "updateTimestamp", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4091, this, "updateTimestamp", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4095, this, "updateTimestamp", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } finally {
                connectionImpl.setCurrentStatement(null);
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4104, this, "updateTimestamp", 0x14, 0x65);
        }

    }

    /**
     * Label form of updateTimestamp.
     */
    public void updateTimestamp(String param0, java.sql.Timestamp param1)
        throws java.sql.SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4108, this, "updateTimestamp", 0x14, 0x64,
                         new Object[] {
                         "param0=", param0, ", param1=", param1});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4116, this, "updateTimestamp", 0x1e, 0x66,
                                 wrappedResultSet, "updateTimestamp",
                                 new Object[] {
                                 "param0=", param0, ", param1=", param1});
                }

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateTimestamp(param0, param1);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4120, this, "updateTimestamp", 0x1e, 0x67,
                                 wrappedResultSet, "updateTimestamp");
                }

            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(4123, this, "updateTimestamp", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4127, this, "updateTimestamp", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4131, this, "updateTimestamp", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } finally {
                connectionImpl.setCurrentStatement(null);
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4140, this, "updateTimestamp", 0x14, 0x65);
        }

    }

    /**
     * The int is the number of bytes to take from the stream. The stream is handed to the driver
     * and is neither read nor closed by this class.
     */
    public void updateAsciiStream(String param0, java.io.InputStream param1,
                                  int param2)
        throws java.sql.SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4144, this, "updateAsciiStream", 0x14, 0x64,
                         new Object[] {
                         "param0=", param0, ", param1=", param1, ", param2=",
                         String.valueOf(param2)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4152, this, "updateAsciiStream", 0x1e, 0x66,
                                 wrappedResultSet, "updateAsciiStream",
                                 new Object[] {
                                 "param0=", param0, ", param1=", param1,
                                 ", param2=", String.valueOf(param2)});
                }

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateAsciiStream(param0, param1, param2);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4156, this, "updateAsciiStream", 0x1e, 0x67,
                                 wrappedResultSet, "updateAsciiStream");
                }

            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(4159, this, "updateAsciiStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4163, this, "updateAsciiStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4167, this, "updateAsciiStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } finally {
                connectionImpl.setCurrentStatement(null);
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4176, this, "updateAsciiStream", 0x14, 0x65);
        }

    }

    /**
     * Index form of updateAsciiStream with an int length; the long-length and no-length variants
     * are among the direct delegations at the end.
     */
    public void updateAsciiStream(int param0, java.io.InputStream param1,
                                  int param2)
        throws java.sql.SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4180, this, "updateAsciiStream", 0x14, 0x64,
                         new Object[] {
                         "param0=", String.valueOf(param0), ", param1=",
                         param1, ", param2=", String.valueOf(param2)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4188, this, "updateAsciiStream", 0x1e, 0x66,
                                 wrappedResultSet, "updateAsciiStream",
                                 new Object[] {
                                 "param0=", String.valueOf(param0),
                                 ", param1=", param1, ", param2=",
                                 String.valueOf(param2)});
                }

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateAsciiStream(param0, param1, param2);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4192, this, "updateAsciiStream", 0x1e, 0x67,
                                 wrappedResultSet, "updateAsciiStream");
                }

            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(4195, this, "updateAsciiStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4199, this, "updateAsciiStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4203, this, "updateAsciiStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } finally {
                connectionImpl.setCurrentStatement(null);
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4212, this, "updateAsciiStream", 0x14, 0x65);
        }

    }

    /**
     * Stages binary data from the stream for the named column; the int gives the number of bytes,
     * and the stream stays the caller's to close.
     */
    public void updateBinaryStream(String param0, java.io.InputStream param1,
                                   int param2)
        throws java.sql.SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4216, this, "updateBinaryStream", 0x14, 0x64,
                         new Object[] {
                         "param0=", param0, ", param1=", param1, ", param2=",
                         String.valueOf(param2)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4224, this, "updateBinaryStream", 0x1e, 0x66,
                                 wrappedResultSet, "updateBinaryStream",
                                 new Object[] {
                                 "param0=", param0, ", param1=", param1,
                                 ", param2=", String.valueOf(param2)});
                }

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateBinaryStream(param0, param1, param2);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4228, this, "updateBinaryStream", 0x1e, 0x67,
                                 wrappedResultSet, "updateBinaryStream");
                }

            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(4231, this, "updateBinaryStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4235, this, "updateBinaryStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4239, this, "updateBinaryStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } finally {
                connectionImpl.setCurrentStatement(null);
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4248, this, "updateBinaryStream", 0x14, 0x65);
        }

    }

    /**
     * Index form of updateBinaryStream with an int length.
     */
    public void updateBinaryStream(int param0, java.io.InputStream param1,
                                   int param2)
        throws java.sql.SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4252, this, "updateBinaryStream", 0x14, 0x64,
                         new Object[] {
                         "param0=", String.valueOf(param0), ", param1=",
                         param1, ", param2=", String.valueOf(param2)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4260, this, "updateBinaryStream", 0x1e, 0x66,
                                 wrappedResultSet, "updateBinaryStream",
                                 new Object[] {
                                 "param0=", String.valueOf(param0),
                                 ", param1=", param1, ", param2=",
                                 String.valueOf(param2)});
                }

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateBinaryStream(param0, param1, param2);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4264, this, "updateBinaryStream", 0x1e, 0x67,
                                 wrappedResultSet, "updateBinaryStream");
                }

            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(4267, this, "updateBinaryStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4271, this, "updateBinaryStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4275, this, "updateBinaryStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } finally {
                connectionImpl.setCurrentStatement(null);
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4284, this, "updateBinaryStream", 0x14, 0x65);
        }

    }

    /**
     * Stages character data from a Reader for the named column; the int is the length in
     * characters.
     */
    public void updateCharacterStream(String param0, java.io.Reader param1,
                                      int param2)
        throws java.sql.SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4288, this, "updateCharacterStream", 0x14, 0x64,
                         new Object[] {
                         "param0=", param0, ", param1=", param1, ", param2=",
                         String.valueOf(param2)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4296, this, "updateCharacterStream", 0x1e,
                                 0x66, wrappedResultSet, "updateCharacterStream",
                                 new Object[] {
                                 "param0=", param0, ", param1=", param1,
                                 ", param2=", String.valueOf(param2)});
                }

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateCharacterStream(param0, param1, param2);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4300, this, "updateCharacterStream", 0x1e,
                                 0x67, wrappedResultSet, "updateCharacterStream");
                }

            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(4303, this, "updateCharacterStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4307, this, "updateCharacterStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4311, this, "updateCharacterStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } finally {
                connectionImpl.setCurrentStatement(null);
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4320, this, "updateCharacterStream", 0x14, 0x65);
        }

    }

    /**
     * Index form of updateCharacterStream with an int length; only this form and the label form
     * above go through the monitor.
     */
    public void updateCharacterStream(int param0, java.io.Reader param1,
                                      int param2)
        throws java.sql.SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(4324, this, "updateCharacterStream", 0x14, 0x64,
                         new Object[] {
                         "param0=", String.valueOf(param0), ", param1=",
                         param1, ", param2=", String.valueOf(param2)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(4332, this, "updateCharacterStream", 0x1e,
                                 0x66, wrappedResultSet, "updateCharacterStream",
                                 new Object[] {
                                 "param0=", String.valueOf(param0),
                                 ", param1=", param1, ", param2=",
                                 String.valueOf(param2)});
                }

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateCharacterStream(param0, param1, param2);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(4336, this, "updateCharacterStream", 0x1e,
                                 0x67, wrappedResultSet, "updateCharacterStream");
                }

            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(4339, this, "updateCharacterStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4343, this, "updateCharacterStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(4347, this, "updateCharacterStream", 0x0, e);
                }

                errorOccurred(e);
                throw e;

            } finally {
                connectionImpl.setCurrentStatement(null);
            }

        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(4356, this, "updateCharacterStream", 0x14, 0x65);
        }

    }

	/**
	 * Under JDBC the third argument is the scale for DECIMAL and NUMERIC values, or the length for
	 * stream and Reader values; for example, a BigDecimal with a scale argument of 2 keeps two
	 * digits after the point.
	 */
	public void updateObject (int params0, Object params1, int params2) throws SQLException
	{
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4360, this, "updateObject", 20, 100, new Object[] {"param0=", String.valueOf (params0), ", param1=", params1, ", param2=", String.valueOf (params2)});
		}
		synchronized (managedConnectionImpl)
		{
			checkStatus ();
			try
			{
				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4368, this, "updateObject", 30, 102, wrappedResultSet, "updateObject", new Object[] {"param0=", String.valueOf (params0), ", param1=", params1, ", param2=", String.valueOf (params2)});
				}
				connectionImpl.setCurrentStatement (this);
				wrappedResultSet.updateObject (params0, params1, params2);

				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4372, this, "updateObject", 30, 103, wrappedResultSet, "updateObject");
				}
			}
			catch (SQLException error)
			{
				error = managedConnectionImpl.createExceptionAddConnectionID (error);
				if (logger.ERROR_ENABLED)
				{
					logger.log (4375, this, "updateObject", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (RuntimeException error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4379, this, "updateObject", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (Error error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4383, this, "updateObject", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			finally
			{
				connectionImpl.setCurrentStatement (null);
			}
		}
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4392, this, "updateObject", 20, 101);
		}
	}

	/**
	 * Stages an object for the column at the given index, letting the driver pick the SQL type
	 * from the Java class.
	 */
	public void updateObject (int param0, Object param1) throws SQLException
	{
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4396, this, "updateObject", 20, 100, new Object[] {"param0=", String.valueOf (param0), ", param1=", param1});
		}
		synchronized (managedConnectionImpl)
		{
			checkStatus ();
			try
			{
				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4404, this, "updateObject", 30, 102, wrappedResultSet, "updateObject", new Object[] {"param0=", String.valueOf (param0), ", param1=", param1});
				}
				connectionImpl.setCurrentStatement (this);
				wrappedResultSet.updateObject (param0, param1);

				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4408, this, "updateObject", 30, 103, wrappedResultSet, "updateObject");
				}
			}
			catch (SQLException error)
			{
				error = managedConnectionImpl.createExceptionAddConnectionID (error);
				if (logger.ERROR_ENABLED)
				{
					logger.log (4411, this, "updateObject", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (RuntimeException error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4415, this, "updateObject", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (Error error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4419, this, "updateObject", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			finally
			{
				connectionImpl.setCurrentStatement (null);
			}
		}
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4428, this, "updateObject", 20, 101);
		}
	}

	/**
	 * Label form of updateObject without a scale or length argument.
	 */
	public void updateObject (String param0, Object param1) throws SQLException
	{
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4432, this, "updateObject", 20, 100, new Object[] {"param0=", param0, ", param1=", param1});
		}
		synchronized (managedConnectionImpl)
		{
			checkStatus ();
			try
			{
				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4440, this, "updateObject", 30, 102, wrappedResultSet, "updateObject", new Object[] {"param0=", param0, ", param1=", param1});
				}
				connectionImpl.setCurrentStatement (this);
				wrappedResultSet.updateObject (param0, param1);

				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4444, this, "updateObject", 30, 103, wrappedResultSet, "updateObject");
				}
			}
			catch (SQLException error)
			{
				error = managedConnectionImpl.createExceptionAddConnectionID (error);
				if (logger.ERROR_ENABLED)
				{
					logger.log (4447, this, "updateObject", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (RuntimeException error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4451, this, "updateObject", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (Error error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4455, this, "updateObject", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			finally
			{
				connectionImpl.setCurrentStatement (null);
			}
		}
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4464, this, "updateObject", 20, 101);
		}
	}

	/**
	 * Label form of updateObject with a scale or length argument, as described for the index form.
	 */
	public void updateObject (String param0, Object param1, int param2) throws SQLException
	{
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4468, this, "updateObject", 20, 100, new Object[] {"param0=", param0, ", param1=", param1, ", param2=", String.valueOf (param2)});
		}
		synchronized (managedConnectionImpl)
		{
			checkStatus ();
			try
			{
				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4476, this, "updateObject", 30, 102, wrappedResultSet, "updateObject", new Object[] {"param0=", param0, ", param1=", param1, ", param2=", String.valueOf (param2)});
				}
				connectionImpl.setCurrentStatement (this);
				wrappedResultSet.updateObject (param0, param1, param2);

				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4480, this, "updateObject", 30, 103, wrappedResultSet, "updateObject");
				}
			}
			catch (SQLException error)
			{
				error = managedConnectionImpl.createExceptionAddConnectionID (error);
				if (logger.ERROR_ENABLED)
				{
					logger.log (4483, this, "updateObject", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (RuntimeException error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4487, this, "updateObject", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (Error error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4491, this, "updateObject", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			finally
			{
				connectionImpl.setCurrentStatement (null);
			}
		}
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4500, this, "updateObject", 20, 101);
		}
	}

	/**
	 * Writes the insert row, filled through the updaters after moveToInsertRow, into the result
	 * set and the table. Unlike the plain updaters it brackets the work with setResultSetExecute
	 * and finishResultSetExecute and marks the transaction active before the driver call.
	 */
	public void insertRow () throws SQLException
	{
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4504, this, "insertRow", 20, 100);
		}
		synchronized (managedConnectionImpl)
		{
			try
			{
				// Called before checkStatus and inside the outer try, so even a failed status
				// check still reaches finishResultSetExecute in the outer finally.
				managedConnectionImpl.setResultSetExecute ();
				// As elsewhere, a status failure here is thrown without errorOccurred, since it is
				// outside the inner catch blocks.
				checkStatus ();
				// Runs only after checkStatus has passed and before the driver call; nothing here
				// reverses it when insertRow then fails.
				managedConnectionImpl.markAsTransactionIsActive ();
				try
				{

					if (logger.DEBUG_ENABLED)
					{
						logger.trace (4514, this, "insertRow", 30, 102, wrappedResultSet, "insertRow");
					}
					connectionImpl.setCurrentStatement (this);
					// Under JDBC the cursor must be on the insert row, otherwise the driver throws
					// and the inner catch reports the failure.
					wrappedResultSet.insertRow ();
					if (logger.DEBUG_ENABLED)
					{
						logger.trace (4517, this, "insertRow", 30, 103, wrappedResultSet, "insertRow");
					}
				}
				catch (SQLException error)
				{
					error = managedConnectionImpl.createExceptionAddConnectionID (error);
					if (logger.ERROR_ENABLED)
					{
						logger.log (4520, this, "insertRow", 0, error);
					}
					errorOccurred (error);
					throw error;
				}
				catch (RuntimeException error)
				{
					if (logger.ERROR_ENABLED)
					{
						logger.log (4524, this, "insertRow", 0, error);
					}
					errorOccurred (error);
					throw error;
				}
				catch (Error error)
				{
					if (logger.ERROR_ENABLED)
					{
						logger.log (4528, this, "insertRow", 0, error);
					}
					errorOccurred (error);
					throw error;
				}
				finally
				{
					// The inner finally clears the current statement before the outer finally
					// releases the result-set-execute state.
					connectionImpl.setCurrentStatement (null);
				}

			}
			finally
			{
				// Always pairs the earlier setResultSetExecute: on success, on a driver failure
				// and on a failed status check.
				managedConnectionImpl.finishResultSetExecute ();
			}
		}
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4539, this, "insertRow", 20, 101);
		}
	}

	/**
	 * Writes the staged changes of the current row to the table; under JDBC it cannot be called
	 * while on the insert row. It uses the same execute bracket and transaction marking as
	 * insertRow.
	 */
	public void updateRow () throws SQLException
	{
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4543, this, "updateRow", 20, 100);
		}
		synchronized (managedConnectionImpl)
		{
			try
			{
				// Entered before the status check, so the outer finally can always close the
				// bracket.
				managedConnectionImpl.setResultSetExecute ();
				checkStatus ();
				managedConnectionImpl.markAsTransactionIsActive ();
				try
				{
					if (logger.DEBUG_ENABLED)
					{
						logger.trace (4553, this, "updateRow", 30, 102, wrappedResultSet, "updateRow");
					}
					connectionImpl.setCurrentStatement (this);
					wrappedResultSet.updateRow ();
					if (logger.DEBUG_ENABLED)
					{
						logger.trace (4556, this, "updateRow", 30, 103, wrappedResultSet, "updateRow");
					}
				}
				catch (SQLException error)
				{
					error = managedConnectionImpl.createExceptionAddConnectionID (error);
					if (logger.ERROR_ENABLED)
					{
						logger.log (4559, this, "updateRow", 0, error);
					}
					errorOccurred (error);
					throw error;
				}
				catch (RuntimeException error)
				{
					if (logger.ERROR_ENABLED)
					{
						logger.log (4563, this, "updateRow", 0, error);
					}
					errorOccurred (error);
					throw error;
				}
				catch (Error error)
				{
					if (logger.ERROR_ENABLED)
					{
						logger.log (4567, this, "updateRow", 0, error);
					}
					errorOccurred (error);
					throw error;
				}
				finally
				{
					connectionImpl.setCurrentStatement (null);
				}
			}
			finally
			{
				managedConnectionImpl.finishResultSetExecute ();
			}
		}
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4578, this, "updateRow", 20, 101);
		}
	}

	/**
	 * Deletes the current row from both the result set and the table; the cursor must not be on
	 * the insert row. It uses the same execute bracket and transaction marking as insertRow and
	 * updateRow.
	 */
	public void deleteRow () throws SQLException
	{
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4582, this, "deleteRow", 20, 100);
		}
		synchronized (managedConnectionImpl)
		{
			try
			{
				managedConnectionImpl.setResultSetExecute ();
				checkStatus ();
				managedConnectionImpl.markAsTransactionIsActive ();
				try
				{
					if (logger.DEBUG_ENABLED)
					{
						logger.trace (4592, this, "deleteRow", 30, 102, wrappedResultSet, "deleteRow");
					}
					connectionImpl.setCurrentStatement (this);
					wrappedResultSet.deleteRow ();
					if (logger.DEBUG_ENABLED)
					{
						logger.trace (4595, this, "deleteRow", 30, 103, wrappedResultSet, "deleteRow");
					}
				}
				catch (SQLException error)
				{
					error = managedConnectionImpl.createExceptionAddConnectionID (error);
					if (logger.ERROR_ENABLED)
					{
						logger.log (4598, this, "deleteRow", 0, error);
					}
					errorOccurred (error);
					throw error;
				}
				catch (RuntimeException error)
				{
					if (logger.ERROR_ENABLED)
					{
						logger.log (4602, this, "deleteRow", 0, error);
					}
					errorOccurred (error);
					throw error;
				}
				catch (Error error)
				{
					if (logger.ERROR_ENABLED)
					{
						logger.log (4606, this, "deleteRow", 0, error);
					}
					errorOccurred (error);
					throw error;
				}
				finally
				{
					connectionImpl.setCurrentStatement (null);
				}
			}
			finally
			{
				managedConnectionImpl.finishResultSetExecute ();
			}
		}
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4617, this, "deleteRow", 20, 101);
		}
	}

	/**
	 * Re-reads the current row from the database; values staged with the updaters but not yet
	 * written by updateRow are lost. It uses the plain template, without the execute bracket or
	 * transaction marking.
	 */
	public void refreshRow () throws SQLException
	{
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4621, this, "refreshRow", 20, 100);
		}
		synchronized (managedConnectionImpl)
		{
			checkStatus ();
			try
			{
				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4628, this, "refreshRow", 30, 102, wrappedResultSet, "refreshRow");
				}
				connectionImpl.setCurrentStatement (this);
				wrappedResultSet.refreshRow ();
				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4631, this, "refreshRow", 30, 103, wrappedResultSet, "refreshRow");
				}
			}
			catch (SQLException error)
			{
				error = managedConnectionImpl.createExceptionAddConnectionID (error);
				if (logger.ERROR_ENABLED)
				{
					logger.log (4634, this, "refreshRow", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (RuntimeException error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4638, this, "refreshRow", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (Error error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4642, this, "refreshRow", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			finally
			{
				connectionImpl.setCurrentStatement (null);
			}
		}
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4651, this, "refreshRow", 20, 101);
		}
	}

	/**
	 * Drops values staged on the current row; it has no effect after updateRow has written them,
	 * and under JDBC it throws when the cursor is on the insert row.
	 */
	public void cancelRowUpdates () throws SQLException
	{
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4655, this, "cancelRowUpdates", 20, 100);
		}
		synchronized (managedConnectionImpl)
		{
			checkStatus ();
			try
			{
				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4662, this, "cancelRowUpdates", 30, 102, wrappedResultSet, "cancelRowUpdates");
				}
				connectionImpl.setCurrentStatement (this);
				wrappedResultSet.cancelRowUpdates ();
				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4665, this, "cancelRowUpdates", 30, 103, wrappedResultSet, "cancelRowUpdates");
				}
			}
			catch (SQLException error)
			{
				error = managedConnectionImpl.createExceptionAddConnectionID (error);
				if (logger.ERROR_ENABLED)
				{
					logger.log (4668, this, "cancelRowUpdates", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (RuntimeException error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4672, this, "cancelRowUpdates", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (Error error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4676, this, "cancelRowUpdates", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			finally
			{
				connectionImpl.setCurrentStatement (null);
			}
		}
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4685, this, "cancelRowUpdates", 20, 101);
		}
	}

	/**
	 * Moves to the buffer row used for building a new row; the driver remembers the previous
	 * position so that moveToCurrentRow can return to it.
	 */
	public void moveToInsertRow () throws SQLException
	{
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4689, this, "moveToInsertRow", 20, 100);
		}
		synchronized (managedConnectionImpl)
		{
			checkStatus ();
			try
			{
				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4696, this, "moveToInsertRow", 30, 102, wrappedResultSet, "moveToInsertRow");
				}
				connectionImpl.setCurrentStatement (this);
				wrappedResultSet.moveToInsertRow ();
				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4699, this, "moveToInsertRow", 30, 103, wrappedResultSet, "moveToInsertRow");
				}
			}
			catch (SQLException error)
			{
				error = managedConnectionImpl.createExceptionAddConnectionID (error);
				if (logger.ERROR_ENABLED)
				{
					logger.log (4702, this, "moveToInsertRow", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (RuntimeException error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4706, this, "moveToInsertRow", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (Error error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4710, this, "moveToInsertRow", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			finally
			{
				connectionImpl.setCurrentStatement (null);
			}
		}
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4719, this, "moveToInsertRow", 20, 101);
		}
	}

	/**
	 * Returns from the insert row to the remembered position; under JDBC it has no effect when the
	 * cursor is not on the insert row.
	 */
	public void moveToCurrentRow () throws SQLException
	{
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4723, this, "moveToCurrentRow", 20, 100);
		}
		synchronized (managedConnectionImpl)
		{
			checkStatus ();
			try
			{
				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4730, this, "moveToCurrentRow", 30, 102, wrappedResultSet, "moveToCurrentRow");
				}
				connectionImpl.setCurrentStatement (this);
				wrappedResultSet.moveToCurrentRow ();
				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4733, this, "moveToCurrentRow", 30, 103, wrappedResultSet, "moveToCurrentRow");
				}
			}
			catch (SQLException error)
			{
				error = managedConnectionImpl.createExceptionAddConnectionID (error);
				if (logger.ERROR_ENABLED)
				{
					logger.log (4736, this, "moveToCurrentRow", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (RuntimeException error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4740, this, "moveToCurrentRow", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (Error error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4744, this, "moveToCurrentRow", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			finally
			{
				connectionImpl.setCurrentStatement (null);
			}
		}
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4753, this, "moveToCurrentRow", 20, 101);
		}
	}

	/**
	 * Returns parentStatement without asking the driver, so there is no current-statement
	 * registration or error reporting. The status check still runs under the monitor, so a closed
	 * result set or connection throws. Metadata result sets return null.
	 */
	public Statement getStatement () throws SQLException
	{
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4757, this, "getStatement", 20, 100);
		}
		Statement returnValue;
		synchronized (managedConnectionImpl)
		{
			checkStatus ();
			returnValue = parentStatement;
		}
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4767, this, "getStatement", 20, 101, returnValue);
		}
		return returnValue;
	}

	/**
	 * Returns the driver's Blob unwrapped, or null for SQL NULL; later reads on it do not pass
	 * through this class.
	 */
	public Blob getBlob (String param0) throws SQLException
	{
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4772, this, "getBlob", 20, 100, new Object[] {"param0=", param0});
		}
		Blob returnValue;
		synchronized (managedConnectionImpl)
		{
			checkStatus ();
			try
			{
				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4781, this, "getBlob", 30, 102, wrappedResultSet, "getBlob", new Object[] {"param0=", param0});
				}
				connectionImpl.setCurrentStatement (this);
				returnValue = wrappedResultSet.getBlob (param0);
				if (logger.DEBUG_ENABLED)
				{
					logger.trace (4785, this, "getBlob", 30, 103, wrappedResultSet, "getBlob", returnValue);
				}
			}
			catch (SQLException error)
			{
				error = managedConnectionImpl.createExceptionAddConnectionID (error);
				if (logger.ERROR_ENABLED)
				{
					logger.log (4788, this, "getBlob", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (RuntimeException error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4792, this, "getBlob", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			catch (Error error)
			{
				if (logger.ERROR_ENABLED)
				{
					logger.log (4796, this, "getBlob", 0, error);
				}
				errorOccurred (error);
				throw error;
			}
			finally
			{
				connectionImpl.setCurrentStatement (null);
			}
		}
		if (logger.INFORMATION_ENABLED)
		{
			logger.trace (4805, this, "getBlob", 20, 101, returnValue);
		}
		return returnValue;
	}

    /**
     * Index form of getBlob; the Blob is returned as the driver made it.
     */
    public java.sql.Blob getBlob(int i) throws java.sql.SQLException {

        if ( logger.INFORMATION_ENABLED ) logger.trace(4810, this, "getBlob", 20, 100, new Object[] {"param0=", String.valueOf(i)});

        java.sql.Blob result;
        synchronized ( managedConnectionImpl ) {
            checkStatus();
            try {
                if ( logger.DEBUG_ENABLED ) logger.trace(4819, this, "getBlob", 30, 102, wrappedResultSet, "getBlob", new Object[] {"param0=", String.valueOf(i)});

                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getBlob(i);

                if ( logger.DEBUG_ENABLED ) logger.trace(4823, this, "getBlob", 30, 103, wrappedResultSet, "getBlob", result);

            } catch ( java.sql.SQLException e ) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if ( logger.ERROR_ENABLED ) logger.log( 4826, this, "getBlob", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( RuntimeException e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 4830, this, "getBlob", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( Error e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 4834, this, "getBlob", 0, e);

                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if ( logger.INFORMATION_ENABLED ) logger.trace(4843, this, "getBlob", 20, 101, result);
        
        return result;
    }

    /**
     * Returns the driver's Clob for the column at the given index, or null for SQL NULL.
     */
    public java.sql.Clob getClob(int i) throws java.sql.SQLException {

        if ( logger.INFORMATION_ENABLED ) logger.trace(4848, this, "getClob", 20, 100, new Object[] {"param0=", String.valueOf(i)});

        java.sql.Clob result;
        synchronized ( managedConnectionImpl ) {
            checkStatus();
            try {
                if ( logger.DEBUG_ENABLED ) logger.trace(4857, this, "getClob", 30, 102, wrappedResultSet, "getClob", new Object[] {"param0=", String.valueOf(i)});

                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getClob(i);

                if ( logger.DEBUG_ENABLED ) logger.trace(4861, this, "getClob", 30, 103, wrappedResultSet, "getClob", result);

            } catch ( java.sql.SQLException e ) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if ( logger.ERROR_ENABLED ) logger.log( 4864, this, "getClob", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( RuntimeException e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 4868, this, "getClob", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( Error e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 4872, this, "getClob", 0, e);

                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if ( logger.INFORMATION_ENABLED ) logger.trace(4881, this, "getClob", 20, 101, result);
        
        return result;
    }

    /**
     * Label form of getClob.
     */
    public java.sql.Clob getClob(java.lang.String s) throws java.sql.SQLException {

        if ( logger.INFORMATION_ENABLED ) logger.trace(4886, this, "getClob", 20, 100, new Object[] {"param0=", s});

        java.sql.Clob result;
        synchronized ( managedConnectionImpl ) {
            checkStatus();
            try {
                if ( logger.DEBUG_ENABLED ) logger.trace(4895, this, "getClob", 30, 102, wrappedResultSet, "getClob", new Object[] {"param0=", s});

                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getClob(s);

                if ( logger.DEBUG_ENABLED ) logger.trace(4899, this, "getClob", 30, 103, wrappedResultSet, "getClob", result);

            } catch ( java.sql.SQLException e ) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if ( logger.ERROR_ENABLED ) logger.log( 4902, this, "getClob", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( RuntimeException e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 4906, this, "getClob", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( Error e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 4910, this, "getClob", 0, e);

                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if ( logger.INFORMATION_ENABLED ) logger.trace(4919, this, "getClob", 20, 101, result);
        
        return result;
    }

    /**
     * Returns the driver's java.sql.Array for the column at the given index, unwrapped.
     */
    public java.sql.Array getArray(int i) throws java.sql.SQLException {

        if ( logger.INFORMATION_ENABLED ) logger.trace(4924, this, "getArray", 20, 100, new Object[] {"param0=", String.valueOf(i)});

        java.sql.Array result;
        synchronized ( managedConnectionImpl ) {
            checkStatus();
            try {
                if ( logger.DEBUG_ENABLED ) logger.trace(4933, this, "getArray", 30, 102, wrappedResultSet, "getArray", new Object[] {"param0=", String.valueOf(i)});

                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getArray(i);

                if ( logger.DEBUG_ENABLED ) logger.trace(4937, this, "getArray", 30, 103, wrappedResultSet, "getArray", result);

            } catch ( java.sql.SQLException e ) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if ( logger.ERROR_ENABLED ) logger.log( 4940, this, "getArray", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( RuntimeException e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 4944, this, "getArray", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( Error e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 4948, this, "getArray", 0, e);

                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if ( logger.INFORMATION_ENABLED ) logger.trace(4957, this, "getArray", 20, 101, result);
        
        return result;
    }

    /**
     * Label form of getArray.
     */
    public java.sql.Array getArray(java.lang.String s) throws java.sql.SQLException {

        if ( logger.INFORMATION_ENABLED ) logger.trace(4962, this, "getArray", 20, 100, new Object[] {"param0=", s});

        java.sql.Array result;
        synchronized ( managedConnectionImpl ) {
            checkStatus();
            try {
                if ( logger.DEBUG_ENABLED ) logger.trace(4971, this, "getArray", 30, 102, wrappedResultSet, "getArray", new Object[] {"param0=", s});

                connectionImpl.setCurrentStatement(this);
                result = wrappedResultSet.getArray(s);

                if ( logger.DEBUG_ENABLED ) logger.trace(4975, this, "getArray", 30, 103, wrappedResultSet, "getArray", result);

            } catch ( java.sql.SQLException e ) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if ( logger.ERROR_ENABLED ) logger.log( 4978, this, "getArray", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( RuntimeException e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 4982, this, "getArray", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( Error e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 4986, this, "getArray", 0, e);

                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if ( logger.INFORMATION_ENABLED ) logger.trace(4995, this, "getArray", 20, 101, result);
        
        return result;
    }

    /**
     * Stages a Ref for the column at the given index, pending updateRow or insertRow.
     */
    public void updateRef(int i, java.sql.Ref x) throws java.sql.SQLException {

        if ( logger.INFORMATION_ENABLED ) logger.trace(5000, this, "updateRef", 20, 100, new Object[] {"param0=", String.valueOf(i), ", param1=", x});

        synchronized ( managedConnectionImpl ) {
            checkStatus();
            try {
                if ( logger.DEBUG_ENABLED ) logger.trace(5008, this, "updateRef", 30, 102, wrappedResultSet, "updateRef", new Object[] {"param0=", String.valueOf(i), ", param1=", x});

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateRef(i, x);

                if ( logger.DEBUG_ENABLED ) logger.trace(5012, this, "updateRef", 30, 103, wrappedResultSet, "updateRef");

            } catch ( java.sql.SQLException e ) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if ( logger.ERROR_ENABLED ) logger.log( 5015, this, "updateRef", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( RuntimeException e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5019, this, "updateRef", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( Error e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5023, this, "updateRef", 0, e);

                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if ( logger.INFORMATION_ENABLED ) logger.trace(5032, this, "updateRef", 20, 101);
        
    }

    /**
     * Label form of updateRef.
     */
    public void updateRef(java.lang.String s, java.sql.Ref x) throws java.sql.SQLException {

        if ( logger.INFORMATION_ENABLED ) logger.trace(5036, this, "updateRef", 20, 100, new Object[] {"param0=", s, ", param1=", x});

        synchronized ( managedConnectionImpl ) {
            checkStatus();
            try {
                if ( logger.DEBUG_ENABLED ) logger.trace(5044, this, "updateRef", 30, 102, wrappedResultSet, "updateRef", new Object[] {"param0=", s, ", param1=", x});

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateRef(s, x);

                if ( logger.DEBUG_ENABLED ) logger.trace(5048, this, "updateRef", 30, 103, wrappedResultSet, "updateRef");

            } catch ( java.sql.SQLException e ) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if ( logger.ERROR_ENABLED ) logger.log( 5051, this, "updateRef", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( RuntimeException e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5055, this, "updateRef", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( Error e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5059, this, "updateRef", 0, e);

                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if ( logger.INFORMATION_ENABLED ) logger.trace(5068, this, "updateRef", 20, 101);
        
    }

    /**
     * Stages a Blob for the named column; the Blob object is passed and traced as given.
     */
    public void updateBlob(java.lang.String s, java.sql.Blob x) throws java.sql.SQLException {

        if ( logger.INFORMATION_ENABLED ) logger.trace(5072, this, "updateBlob", 20, 100, new Object[] {"param0=", s, ", param1=", x});

        synchronized ( managedConnectionImpl ) {
            checkStatus();
            try {
                if ( logger.DEBUG_ENABLED ) logger.trace(5080, this, "updateBlob", 30, 102, wrappedResultSet, "updateBlob", new Object[] {"param0=", s, ", param1=", x});

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateBlob(s, x);

                if ( logger.DEBUG_ENABLED ) logger.trace(5084, this, "updateBlob", 30, 103, wrappedResultSet, "updateBlob");

            } catch ( java.sql.SQLException e ) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if ( logger.ERROR_ENABLED ) logger.log( 5087, this, "updateBlob", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( RuntimeException e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5091, this, "updateBlob", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( Error e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5095, this, "updateBlob", 0, e);

                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if ( logger.INFORMATION_ENABLED ) logger.trace(5104, this, "updateBlob", 20, 101);
        
    }

    /**
     * Index form of updateBlob taking a Blob; the stream-based updateBlob variants are among the
     * direct delegations at the end.
     */
    public void updateBlob(int i, java.sql.Blob x) throws java.sql.SQLException {

        if ( logger.INFORMATION_ENABLED ) logger.trace(5108, this, "updateBlob", 20, 100, new Object[] {"param0=", String.valueOf(i), ", param1=", x});

        synchronized ( managedConnectionImpl ) {
            checkStatus();
            try {
                if ( logger.DEBUG_ENABLED ) logger.trace(5116, this, "updateBlob", 30, 102, wrappedResultSet, "updateBlob", new Object[] {"param0=", String.valueOf(i), ", param1=", x});

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateBlob(i, x);

                if ( logger.DEBUG_ENABLED ) logger.trace(5120, this, "updateBlob", 30, 103, wrappedResultSet, "updateBlob");

            } catch ( java.sql.SQLException e ) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if ( logger.ERROR_ENABLED ) logger.log( 5123, this, "updateBlob", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( RuntimeException e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5127, this, "updateBlob", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( Error e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5131, this, "updateBlob", 0, e);

                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if ( logger.INFORMATION_ENABLED ) logger.trace(5140, this, "updateBlob", 20, 101);
        
    }

    /**
     * Stages a Clob for the named column.
     */
    public void updateClob(java.lang.String s, java.sql.Clob x) throws java.sql.SQLException {

        if ( logger.INFORMATION_ENABLED ) logger.trace(5144, this, "updateClob", 20, 100, new Object[] {"param0=", s, ", param1=", x});

        synchronized ( managedConnectionImpl ) {
            checkStatus();
            try {
                if ( logger.DEBUG_ENABLED ) logger.trace(5152, this, "updateClob", 30, 102, wrappedResultSet, "updateClob", new Object[] {"param0=", s, ", param1=", x});

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateClob(s, x);

                if ( logger.DEBUG_ENABLED ) logger.trace(5156, this, "updateClob", 30, 103, wrappedResultSet, "updateClob");

            } catch ( java.sql.SQLException e ) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if ( logger.ERROR_ENABLED ) logger.log( 5159, this, "updateClob", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( RuntimeException e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5163, this, "updateClob", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( Error e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5167, this, "updateClob", 0, e);

                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if ( logger.INFORMATION_ENABLED ) logger.trace(5176, this, "updateClob", 20, 101);
        
    }

    /**
     * Index form of updateClob taking a Clob object.
     */
    public void updateClob(int i, java.sql.Clob x) throws java.sql.SQLException {

        if ( logger.INFORMATION_ENABLED ) logger.trace(5180, this, "updateClob", 20, 100, new Object[] {"param0=", String.valueOf(i), ", param1=", x});

        synchronized ( managedConnectionImpl ) {
            checkStatus();
            try {
                if ( logger.DEBUG_ENABLED ) logger.trace(5188, this, "updateClob", 30, 102, wrappedResultSet, "updateClob", new Object[] {"param0=", String.valueOf(i), ", param1=", x});

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateClob(i, x);

                if ( logger.DEBUG_ENABLED ) logger.trace(5192, this, "updateClob", 30, 103, wrappedResultSet, "updateClob");

            } catch ( java.sql.SQLException e ) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if ( logger.ERROR_ENABLED ) logger.log( 5195, this, "updateClob", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( RuntimeException e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5199, this, "updateClob", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( Error e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5203, this, "updateClob", 0, e);

                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if ( logger.INFORMATION_ENABLED ) logger.trace(5212, this, "updateClob", 20, 101);
        
    }

    /**
     * Stages a java.sql.Array for the named column.
     */
    public void updateArray(java.lang.String s, java.sql.Array x) throws java.sql.SQLException {

        if ( logger.INFORMATION_ENABLED ) logger.trace(5216, this, "updateArray", 20, 100, new Object[] {"param0=", s, ", param1=", x});

        synchronized ( managedConnectionImpl ) {
            checkStatus();
            try {
                if ( logger.DEBUG_ENABLED ) logger.trace(5224, this, "updateArray", 30, 102, wrappedResultSet, "updateArray", new Object[] {"param0=", s, ", param1=", x});

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateArray(s, x);

                if ( logger.DEBUG_ENABLED ) logger.trace(5228, this, "updateArray", 30, 103, wrappedResultSet, "updateArray");

            } catch ( java.sql.SQLException e ) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if ( logger.ERROR_ENABLED ) logger.log( 5231, this, "updateArray", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( RuntimeException e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5235, this, "updateArray", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( Error e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5239, this, "updateArray", 0, e);

                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if ( logger.INFORMATION_ENABLED ) logger.trace(5248, this, "updateArray", 20, 101);
        
    }

    /**
     * Index form of updateArray, the last method that follows the monitor-and-report template.
     */
    public void updateArray(int i, java.sql.Array x) throws java.sql.SQLException {

        if ( logger.INFORMATION_ENABLED ) logger.trace(5252, this, "updateArray", 20, 100, new Object[] {"param0=", String.valueOf(i), ", param1=", x});

        synchronized ( managedConnectionImpl ) {
            checkStatus();
            try {
                if ( logger.DEBUG_ENABLED ) logger.trace(5260, this, "updateArray", 30, 102, wrappedResultSet, "updateArray", new Object[] {"param0=", String.valueOf(i), ", param1=", x});

                connectionImpl.setCurrentStatement(this);
                wrappedResultSet.updateArray(i, x);

                if ( logger.DEBUG_ENABLED ) logger.trace(5264, this, "updateArray", 30, 103, wrappedResultSet, "updateArray");

            } catch ( java.sql.SQLException e ) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if ( logger.ERROR_ENABLED ) logger.log( 5267, this, "updateArray", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( RuntimeException e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5271, this, "updateArray", 0, e);

                errorOccurred(e);
                throw e;
            } catch ( Error e ) {
                if ( logger.ERROR_ENABLED ) logger.log( 5275, this, "updateArray", 0, e);

                errorOccurred(e);
                throw e;
            } finally {
                connectionImpl.setCurrentStatement(null);
            }
        }

        if ( logger.INFORMATION_ENABLED ) logger.trace(5284, this, "updateArray", 20, 101);
        
    }

    // JDBC 4 methods of the java.sql / javax.sql interfaces

    public <T> T getObject(int index, Class<T> type) throws java.sql.SQLException {
        // Typed getter passed straight to the driver. Unlike the older getters it takes no
        // monitor, skips checkStatus and tracing, and a driver exception reaches the caller
        // without createExceptionAddConnectionID or errorOccurred.
        return wrappedResultSet.getObject(index, type);
    }

    public <T> T getObject(String name, Class<T> type) throws java.sql.SQLException {
        // Label form of the typed getter, for example with String.class as the type; it uses the
        // same direct call to the driver.
        return wrappedResultSet.getObject(name, type);
    }

    public boolean isClosed() throws java.sql.SQLException {
        // Reports only this wrapper's flag, read without the monitor because the field is
        // volatile. It does not reflect a closed connection, which checkStatus would reject, nor a
        // driver result set closed other than through close here.
        return isClosed;
    }

    public void updateAsciiStream(String name, java.io.InputStream stream, long length) throws java.sql.SQLException {
        // Label form with a long length, a direct call to the driver; the int-length form above is
        // the one that locks and reports.
        wrappedResultSet.updateAsciiStream(name, stream, length);
    }

    public void updateAsciiStream(String name, java.io.InputStream stream) throws java.sql.SQLException {
        // No-length variant; the driver reads the stream as it needs, without this class involved.
        wrappedResultSet.updateAsciiStream(name, stream);
    }

    public void updateAsciiStream(int index, java.io.InputStream stream) throws java.sql.SQLException {
        // Index form without a length, called on the driver directly.
        wrappedResultSet.updateAsciiStream(index, stream);
    }

    public void updateAsciiStream(int index, java.io.InputStream stream, long length) throws java.sql.SQLException {
        // Index form with a long length, called on the driver directly.
        wrappedResultSet.updateAsciiStream(index, stream, length);
    }

    public void updateBinaryStream(int index, java.io.InputStream stream, long length) throws java.sql.SQLException {
        // Index form with a long length; unlike the int-length form, it skips the monitor and
        // reporting.
        wrappedResultSet.updateBinaryStream(index, stream, length);
    }

    public void updateBinaryStream(String name, java.io.InputStream stream) throws java.sql.SQLException {
        // Label form without a length, delegated directly.
        wrappedResultSet.updateBinaryStream(name, stream);
    }

    public void updateBinaryStream(String name, java.io.InputStream stream, long length) throws java.sql.SQLException {
        // Label form with a long length, delegated directly.
        wrappedResultSet.updateBinaryStream(name, stream, length);
    }

    public void updateBinaryStream(int index, java.io.InputStream stream) throws java.sql.SQLException {
        // Index form without a length, delegated directly.
        wrappedResultSet.updateBinaryStream(index, stream);
    }

    public void updateCharacterStream(String name, java.io.Reader reader) throws java.sql.SQLException {
        // Label form of updateCharacterStream without a length; the Reader goes straight to the
        // driver.
        wrappedResultSet.updateCharacterStream(name, reader);
    }

    public void updateCharacterStream(String name, java.io.Reader reader, long length) throws java.sql.SQLException {
        // Label form with a long length, delegated directly.
        wrappedResultSet.updateCharacterStream(name, reader, length);
    }

    public void updateCharacterStream(int index, java.io.Reader reader) throws java.sql.SQLException {
        // Index form without a length, delegated directly.
        wrappedResultSet.updateCharacterStream(index, reader);
    }

    public void updateCharacterStream(int index, java.io.Reader reader, long length) throws java.sql.SQLException {
        // Index form with a long length, delegated directly.
        wrappedResultSet.updateCharacterStream(index, reader, length);
    }

    public void updateBlob(int index, java.io.InputStream stream) throws java.sql.SQLException {
        // Stages a Blob built from a stream, with no length and no wrapper checks.
        wrappedResultSet.updateBlob(index, stream);
    }

    public void updateBlob(int index, java.io.InputStream stream, long length) throws java.sql.SQLException {
        // Index form of the stream Blob updater with a length.
        wrappedResultSet.updateBlob(index, stream, length);
    }

    public void updateBlob(String name, java.io.InputStream stream, long length) throws java.sql.SQLException {
        // Label form of the stream Blob updater with a length.
        wrappedResultSet.updateBlob(name, stream, length);
    }

    public void updateBlob(String name, java.io.InputStream stream) throws java.sql.SQLException {
        // Label form of the stream Blob updater without a length.
        wrappedResultSet.updateBlob(name, stream);
    }

    public void updateClob(String name, java.io.Reader reader) throws java.sql.SQLException {
        // Stages a Clob built from a Reader for the named column, directly on the driver.
        wrappedResultSet.updateClob(name, reader);
    }

    public void updateClob(int index, java.io.Reader reader) throws java.sql.SQLException {
        // Index form of the Reader-based Clob updater without a length.
        wrappedResultSet.updateClob(index, reader);
    }

    public void updateClob(String name, java.io.Reader reader, long length) throws java.sql.SQLException {
        // Label form of the Reader-based Clob updater with a length.
        wrappedResultSet.updateClob(name, reader, length);
    }

    public void updateClob(int index, java.io.Reader reader, long length) throws java.sql.SQLException {
        // Index form of the Reader-based Clob updater with a length.
        wrappedResultSet.updateClob(index, reader, length);
    }

    public java.sql.RowId getRowId(int index) throws java.sql.SQLException {
        // Returns the driver's RowId for the column at the given index, with no wrapping and no
        // tracing.
        return wrappedResultSet.getRowId(index);
    }

    public java.sql.RowId getRowId(String name) throws java.sql.SQLException {
        // Label form of getRowId.
        return wrappedResultSet.getRowId(name);
    }

    public void updateRowId(int index, java.sql.RowId rowId) throws java.sql.SQLException {
        // Stages a RowId for the column at the given index, directly on the driver.
        wrappedResultSet.updateRowId(index, rowId);
    }

    public void updateRowId(String name, java.sql.RowId rowId) throws java.sql.SQLException {
        // Label form of updateRowId.
        wrappedResultSet.updateRowId(name, rowId);
    }

    public int getHoldability() throws java.sql.SQLException {
        // Returns HOLD_CURSORS_OVER_COMMIT (1) or CLOSE_CURSORS_AT_COMMIT (2) from the driver,
        // even after close here, since no status check runs.
        return wrappedResultSet.getHoldability();
    }

    public void updateNString(int index, String value) throws java.sql.SQLException {
        // Stages a national-character String for the column at the given index, directly on the
        // driver.
        wrappedResultSet.updateNString(index, value);
    }

    public void updateNString(String name, String value) throws java.sql.SQLException {
        // Label form of updateNString.
        wrappedResultSet.updateNString(name, value);
    }

    public void updateNClob(int index, java.sql.NClob nClob) throws java.sql.SQLException {
        // Stages an NClob object for the column at the given index.
        wrappedResultSet.updateNClob(index, nClob);
    }

    public void updateNClob(String name, java.io.Reader reader) throws java.sql.SQLException {
        // Label form staging an NClob from a Reader without a length.
        wrappedResultSet.updateNClob(name, reader);
    }

    public void updateNClob(String name, java.sql.NClob nClob) throws java.sql.SQLException {
        // Label form staging an NClob object.
        wrappedResultSet.updateNClob(name, nClob);
    }

    public void updateNClob(int index, java.io.Reader reader) throws java.sql.SQLException {
        // Index form staging an NClob from a Reader without a length.
        wrappedResultSet.updateNClob(index, reader);
    }

    public void updateNClob(int index, java.io.Reader reader, long length) throws java.sql.SQLException {
        // Index form staging an NClob from a Reader with a length.
        wrappedResultSet.updateNClob(index, reader, length);
    }

    public void updateNClob(String name, java.io.Reader reader, long length) throws java.sql.SQLException {
        // Label form staging an NClob from a Reader with a length.
        wrappedResultSet.updateNClob(name, reader, length);
    }

    public java.sql.NClob getNClob(String name) throws java.sql.SQLException {
        // Returns the driver's NClob for the named column, or null for SQL NULL.
        return wrappedResultSet.getNClob(name);
    }

    public java.sql.NClob getNClob(int index) throws java.sql.SQLException {
        // Index form of getNClob.
        return wrappedResultSet.getNClob(index);
    }

    public java.sql.SQLXML getSQLXML(String name) throws java.sql.SQLException {
        // Returns the driver's SQLXML object for the named column, unwrapped.
        return wrappedResultSet.getSQLXML(name);
    }

    public java.sql.SQLXML getSQLXML(int index) throws java.sql.SQLException {
        // Index form of getSQLXML.
        return wrappedResultSet.getSQLXML(index);
    }

    public void updateSQLXML(String name, java.sql.SQLXML xml) throws java.sql.SQLException {
        // Stages an SQLXML value for the named column.
        wrappedResultSet.updateSQLXML(name, xml);
    }

    public void updateSQLXML(int index, java.sql.SQLXML xml) throws java.sql.SQLException {
        // Index form of updateSQLXML.
        wrappedResultSet.updateSQLXML(index, xml);
    }

    public String getNString(String name) throws java.sql.SQLException {
        // Returns a national-character column as a String, or null for SQL NULL, straight from the
        // driver.
        return wrappedResultSet.getNString(name);
    }

    public String getNString(int index) throws java.sql.SQLException {
        // Index form of getNString.
        return wrappedResultSet.getNString(index);
    }

    public java.io.Reader getNCharacterStream(int index) throws java.sql.SQLException {
        // Returns the driver's Reader for a national-character column at the given index.
        return wrappedResultSet.getNCharacterStream(index);
    }

    public java.io.Reader getNCharacterStream(String name) throws java.sql.SQLException {
        // Label form of getNCharacterStream.
        return wrappedResultSet.getNCharacterStream(name);
    }

    public void updateNCharacterStream(String name, java.io.Reader reader, long length) throws java.sql.SQLException {
        // Label form with a long length, staging national-character data from a Reader.
        wrappedResultSet.updateNCharacterStream(name, reader, length);
    }

    public void updateNCharacterStream(String name, java.io.Reader reader) throws java.sql.SQLException {
        // Label form without a length.
        wrappedResultSet.updateNCharacterStream(name, reader);
    }

    public void updateNCharacterStream(int index, java.io.Reader reader) throws java.sql.SQLException {
        // Index form without a length.
        wrappedResultSet.updateNCharacterStream(index, reader);
    }

    public void updateNCharacterStream(int index, java.io.Reader reader, long length) throws java.sql.SQLException {
        // Index form with a long length.
        wrappedResultSet.updateNCharacterStream(index, reader, length);
    }

    public <T> T unwrap(Class<T> iface) throws java.sql.SQLException {
        // The wrapper is checked first, so asking for ResultSet, or for this class, returns the
        // wrapper itself; only a type the wrapper does not implement, such as a driver-specific
        // interface, is asked of the driver, which throws if it cannot supply it either.
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        // Reached only when this wrapper is not an instance of iface.
        return wrappedResultSet.unwrap(iface);
    }

    public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException {
        // True for any type the wrapper itself implements, and otherwise whatever the driver
        // answers, which matches the two paths of unwrap.
        return iface.isInstance(this) || wrappedResultSet.isWrapperFor(iface);
    }
}
