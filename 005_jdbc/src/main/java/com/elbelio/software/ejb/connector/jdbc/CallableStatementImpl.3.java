package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.Ref;
import java.sql.SQLException;
import java.sql.Time;
import java.util.Calendar;

/**
 * Wraps a vendor CallableStatement so that each call is serialized on the owning
 * ManagedConnectionImpl, checked against the statement's state first, and traced. Any failure is
 * reported to the connection before it reaches the caller. Every delegating method follows the
 * same pattern, so a change to one should be mirrored in all of them.
 */
public class CallableStatementImpl
  implements CallableStatement, AutoClosable, StatementExt
{
  /**
   * This object is the lock for every delegated call. Statements that share one managed connection
   * therefore never call the driver at the same time, even from different threads.
   */
  protected ManagedConnectionImpl managedConnectionImpl;
  protected Logger logger;
  /**
   * This is the driver's own statement. Calls reach it only inside the synchronized block and only
   * after checkStatus() has passed.
   */
  protected CallableStatement wrappedCallableStatement;

  public void setLong(String param0, long param1)
    throws SQLException
  {
    // The entry trace runs before the lock is taken. Under contention, entry lines from threads
    // sharing the connection can appear well before their matching calls. String.valueOf is needed
    // because the trace arguments are an Object array of labels and values.
    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1002, this, "setLong", 20, 100, new Object[] { "param0=", param0, ", param1=", String.valueOf(param1) }); synchronized (this.managedConnectionImpl)
    {
      // This runs inside the lock, so the state it checks cannot change before the driver call
      // below. Moving it above the synchronized block would let another thread close or invalidate
      // the statement between the check and the call.
      checkStatus();
      try
      {
        // Debug traces bracket only the driver call, so the gap between them isolates time spent
        // in the driver from time spent waiting for the lock.
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1009, this, "setLong", 30, 102,this.wrappedCallableStatement, "setLong", new Object[] { "param0=", param0, ", param1=", String.valueOf(param1) }); this.wrappedCallableStatement.setLong(param0, param1);
        // SQLException is caught first, then RuntimeException, then Error. Any other Throwable is
        // neither reported nor logged here. Each catch rethrows, so the caller always sees the
        // failure after the connection has been told.
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1012, this, "setLong", 30, 103, this.wrappedCallableStatement, "setLong"); } catch (SQLException se) {
        // The original exception is swapped for the one returned here. The rethrow and
        // errorOccurred() must both use this new object so that the connection ID it adds stays
        // visible to the caller.
        se = this.managedConnectionImpl.createExceptionAddConnectionID(se);
        // errorOccurred() is called before the throw and whether or not error logging is enabled.
        // The logger flag only controls the log line, never the reporting.
        if (this.logger.ERROR_ENABLED) this.logger.log(1015, this, "setLong", 0, se); errorOccurred(se);
        throw se;
      } catch (RuntimeException re) {
        // Unchecked exceptions from the driver are not given a connection ID. They are logged,
        // reported and rethrown unchanged.
        if (this.logger.ERROR_ENABLED) this.logger.log(1019, this, "setLong", 0, re); errorOccurred(re);
        throw re;
      } catch (Error e) {
        // Errors such as OutOfMemoryError are caught here too. This lets the connection learn of
        // them while the lock is still held, and they are rethrown as they are.
        if (this.logger.ERROR_ENABLED) this.logger.log(1023, this, "setLong", 0, e); errorOccurred(e);
        throw e;
      }

    }

    // The exit trace runs only on normal return. A failed call leaves an error log entry, if
    // enabled, but no matching exit trace.
    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1030, this, "setLong", 20, 101);
  }

  public void setFloat(String param0, float param1)
    throws SQLException
  {
    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1034, this, "setFloat", 20, 100, new Object[] { "param0=", param0, ", param1=", String.valueOf(param1) }); synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1041, this, "setFloat", 30, 102,this.wrappedCallableStatement, "setFloat", new Object[] { "param0=", param0, ", param1=", String.valueOf(param1) }); this.wrappedCallableStatement.setFloat(param0, param1);
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1044, this, "setFloat", 30, 103, this.wrappedCallableStatement, "setFloat"); } catch (SQLException se) {
        se = this.managedConnectionImpl.createExceptionAddConnectionID(se);
        if (this.logger.ERROR_ENABLED) this.logger.log(1047, this, "setFloat", 0, se); errorOccurred(se);
        throw se;
      } catch (RuntimeException re) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1051, this, "setFloat", 0, re); errorOccurred(re);
        throw re;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1055, this, "setFloat", 0, e); errorOccurred(e);
        throw e;
      }

    }

    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1062, this, "setFloat", 20, 101);
  }

  public void setDouble(String param0, double param1)
    throws SQLException
  {
    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1066, this, "setDouble", 20, 100, new Object[] { "param0=", param0, ", param1=", String.valueOf(param1) }); synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1073, this, "setDouble", 30, 102,this.wrappedCallableStatement, "setDouble", new Object[] { "param0=", param0, ", param1=", String.valueOf(param1) }); this.wrappedCallableStatement.setDouble(param0, param1);
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1076, this, "setDouble", 30, 103, this.wrappedCallableStatement, "setDouble"); } catch (SQLException se) {
        se = this.managedConnectionImpl.createExceptionAddConnectionID(se);
        if (this.logger.ERROR_ENABLED) this.logger.log(1079, this, "setDouble", 0, se); errorOccurred(se);
        throw se;
      } catch (RuntimeException re) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1083, this, "setDouble", 0, re); errorOccurred(re);
        throw re;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1087, this, "setDouble", 0, e); errorOccurred(e);
        throw e;
      }

    }

    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1094, this, "setDouble", 20, 101);
  }

  public String getString(int param0)
    throws SQLException
  {
    // ret is declared outside the synchronized block so it can be traced and returned after the
    // lock is released. Every path that leaves the try without assigning ret throws, so ret is
    // always set by the exit trace.
    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1098, this, "getString", 20, 100, new Object[] { "param0=", String.valueOf(param0) }); String ret; synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1106, this, "getString", 30, 102,this.wrappedCallableStatement, "getString", new Object[] { "param0=", String.valueOf(param0) }); ret = this.wrappedCallableStatement.getString(param0);
        // The returned value, which may be null for an SQL NULL, is passed to the trace as it is.
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1109, this, "getString", 30, 103, this.wrappedCallableStatement, "getString", ret); } catch (SQLException se) {
        se = this.managedConnectionImpl.createExceptionAddConnectionID(se);
        if (this.logger.ERROR_ENABLED) this.logger.log(1112, this, "getString", 0, se); errorOccurred(se);
        throw se;
      } catch (RuntimeException re) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1116, this, "getString", 0, re); errorOccurred(re);
        throw re;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1120, this, "getString", 0, e); errorOccurred(e);
        throw e;
      }

    }

    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1127, this, "getString", 20, 101, ret);

    // The value goes back as the driver produced it, with no wrapping or copying.
    return ret;
  }

  public String getString(String param0)
    throws SQLException
  {
    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1132, this, "getString", 20, 100, new Object[] { "param0=", param0 }); String ret; synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1140, this, "getString", 30, 102,this.wrappedCallableStatement, "getString", new Object[] { "param0=", param0 }); ret = this.wrappedCallableStatement.getString(param0);
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1143, this, "getString", 30, 103, this.wrappedCallableStatement, "getString", ret); } catch (SQLException se) {
        se = this.managedConnectionImpl.createExceptionAddConnectionID(se);
        if (this.logger.ERROR_ENABLED) this.logger.log(1146, this, "getString", 0, se); errorOccurred(se);
        throw se;
      } catch (RuntimeException re) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1150, this, "getString", 0, re); errorOccurred(re);
        throw re;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1154, this, "getString", 0, e); errorOccurred(e);
        throw e;
      }

    }

    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1161, this, "getString", 20, 101, ret);

    return ret;
  }

  /**
   * Ref values come straight from the driver without a wrapper, so calls made on them later bypass
   * this class's lock and status check.
   */
  public Ref getRef(int param0)
    throws SQLException
  {
    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1166, this, "getRef", 20, 100, new Object[] { "param0=", String.valueOf(param0) }); Ref ret; synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1174, this, "getRef", 30, 102,this.wrappedCallableStatement, "getRef", new Object[] { "param0=", String.valueOf(param0) }); ret = this.wrappedCallableStatement.getRef(param0);
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1177, this, "getRef", 30, 103, this.wrappedCallableStatement, "getRef", ret); } catch (SQLException se) {
        se = this.managedConnectionImpl.createExceptionAddConnectionID(se);
        if (this.logger.ERROR_ENABLED) this.logger.log(1180, this, "getRef", 0, se); errorOccurred(se);
        throw se;
      } catch (RuntimeException re) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1184, this, "getRef", 0, re); errorOccurred(re);
        throw re;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1188, this, "getRef", 0, e); errorOccurred(e);
        throw e;
      }

    }

    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1195, this, "getRef", 20, 101, ret);

    return ret;
  }

  public Ref getRef(String param0)
    throws SQLException
  {
    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1200, this, "getRef", 20, 100, new Object[] { "param0=", param0 }); Ref ret; synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1208, this, "getRef", 30, 102,this.wrappedCallableStatement, "getRef", new Object[] { "param0=", param0 }); ret = this.wrappedCallableStatement.getRef(param0);
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1211, this, "getRef", 30, 103, this.wrappedCallableStatement, "getRef", ret); } catch (SQLException se) {
        se = this.managedConnectionImpl.createExceptionAddConnectionID(se);
        if (this.logger.ERROR_ENABLED) this.logger.log(1214, this, "getRef", 0, se); errorOccurred(se);
        throw se;
      } catch (RuntimeException re) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1218, this, "getRef", 0, re); errorOccurred(re);
        throw re;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1222, this, "getRef", 0, e); errorOccurred(e);
        throw e;
      }

    }

    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1229, this, "getRef", 20, 101, ret);

    return ret;
  }

  /**
   * The URL is passed to the driver and the trace as given; a null is not filtered out here.
   */
  public void setURL(String param0, URL param1)
    throws SQLException
  {
    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1234, this, "setURL", 20, 100, new Object[] { "param0=", param0, ", param1=", param1 }); synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1241, this, "setURL", 30, 102,this.wrappedCallableStatement, "setURL", new Object[] { "param0=", param0, ", param1=", param1 }); this.wrappedCallableStatement.setURL(param0, param1);
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1244, this, "setURL", 30, 103, this.wrappedCallableStatement, "setURL"); } catch (SQLException se) {
        se = this.managedConnectionImpl.createExceptionAddConnectionID(se);
        if (this.logger.ERROR_ENABLED) this.logger.log(1247, this, "setURL", 0, se); errorOccurred(se);
        throw se;
      } catch (RuntimeException re) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1251, this, "setURL", 0, re); errorOccurred(re);
        throw re;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1255, this, "setURL", 0, e); errorOccurred(e);
        throw e;
      }

    }

    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1262, this, "setURL", 20, 101);
  }

  /**
   * The Calendar goes unchanged to the driver, which uses it to build the time value. The overload
   * without a Calendar leaves that choice to the driver.
   */
  public void setTime(String param0, Time param1, Calendar param2)
    throws SQLException
  {
    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1266, this, "setTime", 20, 100, new Object[] { "param0=", param0, ", param1=", param1, ", param2=", param2 }); synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1273, this, "setTime", 30, 102,this.wrappedCallableStatement, "setTime", new Object[] { "param0=", param0, ", param1=", param1, ", param2=", param2 }); this.wrappedCallableStatement.setTime(param0, param1, param2);
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1276, this, "setTime", 30, 103, this.wrappedCallableStatement, "setTime"); } catch (SQLException se) {
        se = this.managedConnectionImpl.createExceptionAddConnectionID(se);
        if (this.logger.ERROR_ENABLED) this.logger.log(1279, this, "setTime", 0, se); errorOccurred(se);
        throw se;
      } catch (RuntimeException re) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1283, this, "setTime", 0, re); errorOccurred(re);
        throw re;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1287, this, "setTime", 0, e); errorOccurred(e);
        throw e;
      }

    }

    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1294, this, "setTime", 20, 101);
  }

  public void setTime(String param0, Time param1)
    throws SQLException
  {
    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1298, this, "setTime", 20, 100, new Object[] { "param0=", param0, ", param1=", param1 }); synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1305, this, "setTime", 30, 102,this.wrappedCallableStatement, "setTime", new Object[] { "param0=", param0, ", param1=", param1 }); this.wrappedCallableStatement.setTime(param0, param1);
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1308, this, "setTime", 30, 103, this.wrappedCallableStatement, "setTime"); } catch (SQLException se) {
        se = this.managedConnectionImpl.createExceptionAddConnectionID(se);
        if (this.logger.ERROR_ENABLED) this.logger.log(1311, this, "setTime", 0, se); errorOccurred(se);
        throw se;
      } catch (RuntimeException re) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1315, this, "setTime", 0, re); errorOccurred(re);
        throw re;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1319, this, "setTime", 0, e); errorOccurred(e);
        throw e;
      }

    }

    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1326, this, "setTime", 20, 101);
  }

  /**
   * Output parameters are read by name here and by index in the int overloads. Which form is
   * allowed is up to the driver, and its SQLException comes back through the same handler.
   */
  public Time getTime(String param0, Calendar param1)
    throws SQLException
  {
    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1330, this, "getTime", 20, 100, new Object[] { "param0=", param0, ", param1=", param1 }); Time ret; synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1338, this, "getTime", 30, 102,this.wrappedCallableStatement, "getTime", new Object[] { "param0=", param0, ", param1=", param1 }); ret = this.wrappedCallableStatement.getTime(param0, param1);
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1341, this, "getTime", 30, 103, this.wrappedCallableStatement, "getTime", ret); } catch (SQLException se) {
        se = this.managedConnectionImpl.createExceptionAddConnectionID(se);
        if (this.logger.ERROR_ENABLED) this.logger.log(1344, this, "getTime", 0, se); errorOccurred(se);
        throw se;
      } catch (RuntimeException re) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1348, this, "getTime", 0, re); errorOccurred(re);
        throw re;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1352, this, "getTime", 0, e); errorOccurred(e);
        throw e;
      }

    }

    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1359, this, "getTime", 20, 101, ret);

    return ret;
  }

  public Time getTime(int param0)
    throws SQLException
  {
    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1364, this, "getTime", 20, 100, new Object[] { "param0=", String.valueOf(param0) }); Time ret; synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1372, this, "getTime", 30, 102,this.wrappedCallableStatement, "getTime", new Object[] { "param0=", String.valueOf(param0) }); ret = this.wrappedCallableStatement.getTime(param0);
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1375, this, "getTime", 30, 103, this.wrappedCallableStatement, "getTime", ret); } catch (SQLException se) {
        se = this.managedConnectionImpl.createExceptionAddConnectionID(se);
        if (this.logger.ERROR_ENABLED) this.logger.log(1378, this, "getTime", 0, se); errorOccurred(se);
        throw se;
      } catch (RuntimeException re) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1382, this, "getTime", 0, re); errorOccurred(re);
        throw re;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1386, this, "getTime", 0, e); errorOccurred(e);
        throw e;
      }

    }

    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1393, this, "getTime", 20, 101, ret);

    return ret;
  }

  public Time getTime(String param0)
    throws SQLException
  {
    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1398, this, "getTime", 20, 100, new Object[] { "param0=", param0 }); Time ret; synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1406, this, "getTime", 30, 102,this.wrappedCallableStatement, "getTime", new Object[] { "param0=", param0 }); ret = this.wrappedCallableStatement.getTime(param0);
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1409, this, "getTime", 30, 103, this.wrappedCallableStatement, "getTime", ret); } catch (SQLException se) {
        se = this.managedConnectionImpl.createExceptionAddConnectionID(se);
        if (this.logger.ERROR_ENABLED) this.logger.log(1412, this, "getTime", 0, se); errorOccurred(se);
        throw se;
      } catch (RuntimeException re) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1416, this, "getTime", 0, re); errorOccurred(re);
        throw re;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1420, this, "getTime", 0, e); errorOccurred(e);
        throw e;
      }

    }

    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1427, this, "getTime", 20, 101, ret);

    return ret;
  }

  public Time getTime(int param0, Calendar param1)
    throws SQLException
  {
    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1432, this, "getTime", 20, 100, new Object[] { "param0=", String.valueOf(param0), ", param1=", param1 }); Time ret; synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1440, this, "getTime", 30, 102,this.wrappedCallableStatement, "getTime", new Object[] { "param0=", String.valueOf(param0), ", param1=", param1 }); ret = this.wrappedCallableStatement.getTime(param0, param1);
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1443, this, "getTime", 30, 103, this.wrappedCallableStatement, "getTime", ret); } catch (SQLException se) {
        se = this.managedConnectionImpl.createExceptionAddConnectionID(se);
        if (this.logger.ERROR_ENABLED) this.logger.log(1446, this, "getTime", 0, se); errorOccurred(se);
        throw se;
      } catch (RuntimeException re) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1450, this, "getTime", 0, re); errorOccurred(re);
        throw re;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1454, this, "getTime", 0, e); errorOccurred(e);
        throw e;
      }

    }

    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1461, this, "getTime", 20, 101, ret);

    return ret;
  }
}
