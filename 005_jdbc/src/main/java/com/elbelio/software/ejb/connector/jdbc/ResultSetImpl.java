package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;

/**
 * Wrapper around a JDBC result set. Every call is serialized on the managed
 * connection, traced, and reports failures to the owning connection.
 */
public class ResultSetImpl
    implements ResultSet, AutoClosable, StatementExt
{
    protected ManagedConnectionImpl managedConnectionImpl;
    protected ConnectionImpl connectionImpl;
    protected Logger logger;

    protected java.sql.ResultSet wrappedResultSet;
    protected Statement parentStatement;
    /**
     * Volatile so a close on one thread is seen by checkStatus on another even before that thread
     * takes the managed connection lock.
     */
    protected volatile boolean isClosed;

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
        // Result sets from DatabaseMetaData have no parent statement, so cancelCurrentStatement
        // does nothing for them.
        this(managedConnectionImpl, connectionImpl, wrappedResultSet,
             (Statement) null);
        // Set after the delegated constructor because that constructor does not touch dbMetaData.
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
        // The logger is taken from the connection, so connectionImpl must not be null; a null
        // value fails here with a NullPointerException.
        this.logger = connectionImpl.getLogger();
        this.wrappedResultSet = wrappedResultSet;
        this.parentStatement = parentStatement;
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
        // A closed result set fails with KDJE50035-E before the connection itself is checked, so a
        // closed result set on a closed connection reports the result set error.
        if (isClosed) {
            SQLException e = new SQLException(MessageUtil.getMsg("KDJE50035-E"));
            if(logger.ERROR_ENABLED) logger.log(74, this, "checkStatus", 0, "KDJE50002-E", e);
            throw e;
        }
        // After the result set check passes, the owning connection's status is also checked, so
        // calls fail once the connection is unusable even if this result set was never closed.
        connectionImpl.checkStatus();
    }

    /**
     * Set error occurred reason
     * @param e Exception
     */
    protected void errorOccurred(Throwable e)
    {
      // Entry and exit are traced only at debug level; the failure is passed on to the connection
      // whether or not tracing is on.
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
     * Forwards a cancel to the parent statement only when it is a StatementExt; with no parent or
     * any other Statement type the call just traces and returns.
     */
    public void cancelCurrentStatement()
        throws SQLException{
        if (logger.INFORMATION_ENABLED){
            this.logger.trace(95, this, "cancelCurrentStatement",
                         20, 100);
        }
        // The null test is redundant with instanceof, which is already false for null.
        if (parentStatement != null && parentStatement instanceof StatementExt) {
            ((StatementExt) parentStatement).cancelCurrentStatement();
        }
        if (logger.INFORMATION_ENABLED){
            logger.trace(102, this, "cancelCurrentStatement",
                         20, 101);
        }
    }

  public java.lang.Object getObject(java.lang.String param0, java.util.Map param1)
    throws java.sql.SQLException
  {
    if (logger.INFORMATION_ENABLED) {
      this.logger.trace(106, this, "getObject",
                   20, 100,
            new Object[] { "param0=", param0, ", param1=", param1 });
    }
    // Stays null unless the driver call returns, because any failure leaves the method by
    // rethrowing.
    Object oValue = null;

    // Every call on the wrapped result set holds the managed connection's monitor, so getters from
    // different threads never run on the driver at the same time, and they also serialize with
    // anything else that locks the same managed connection.
    synchronized (managedConnectionImpl) {
      // The closed check runs inside the lock, so a close that finishes while this thread waits
      // for the lock is still seen before the driver is touched.
      checkStatus();
      try {
        if (logger.DEBUG_ENABLED) {
          logger.trace(115, this, "getObject",
                       30, 102,
                       wrappedResultSet, "getObject",
                       new Object[] { "param0=", param0, ", param1=", param1 });
        }
        // Registers this result set as the running statement so a cancel arriving from another
        // thread can reach the parent statement through cancelCurrentStatement; the pattern
        // repeats in every getter below.
        connectionImpl.setCurrentStatement(this);
        // The type map is passed through to the driver unchanged; a null or empty map gets
        // whatever handling the driver gives it.
        oValue = wrappedResultSet.getObject(param0,param1);
        if (logger.DEBUG_ENABLED) {
          logger.trace(119, this, "getObject",
                       30, 103,
                       wrappedResultSet, "getObject", oValue);
        }
      } catch (SQLException e) {
        // The driver exception is swapped for one that carries the connection ID; the swapped
        // instance is what gets logged, reported and thrown, so callers never see the bare driver
        // exception.
        e = managedConnectionImpl.createExceptionAddConnectionID(e);
        if(logger.ERROR_ENABLED) logger.log(122, this, "getObject", 0, e);
        // The failure is reported to the owning connection before it is rethrown, so the
        // connection can react to it even when the caller swallows the exception.
        errorOccurred(e);
        throw e;
      } catch (RuntimeException e) {
          if(logger.ERROR_ENABLED) logger.log(126, this, "getObject", 0, e);
        errorOccurred(e);
        throw e;
      } catch (Error e) {
        if(logger.ERROR_ENABLED) logger.log(130, this, "getObject", 0, e);
        errorOccurred(e);
        throw e;
      } finally {
        connectionImpl.setCurrentStatement(null);
      }
    }
    // Exit tracing happens after the lock is released, so logging never lengthens the time the
    // managed connection is held.
    if (logger.INFORMATION_ENABLED) {
      logger.trace(139, this, "getObject",
                   20, 101, oValue);
    }
    return oValue;
  }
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

  public boolean getBoolean(java.lang.String param0)
    throws java.sql.SQLException
  {
    if (logger.INFORMATION_ENABLED) {
      this.logger.trace(258, this, "getBoolean",
                   20, 100,
            new Object[] { "param0=", param0 });
    }
    // Primitive getters start from the Java default value; it is only returned after a successful
    // driver call, since failures always rethrow.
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

  public byte getByte(java.lang.String param0)
    throws java.sql.SQLException
  {
    if (logger.INFORMATION_ENABLED) {
      this.logger.trace(334, this, "getByte",
                   20, 100,
            new Object[] { "param0=", param0 });
    }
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
   * Same wrapping as the getters above: status check, current statement registration, driver call,
   * error reporting and rethrow, all under the managed connection lock.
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
}
