/*
 * Wraps a driver PreparedStatement kept in the inherited jvst field and forwards every parameter
 * setter, execute call and metadata query to it, sending failures through one reporting path. Each
 * method casts jvst to java.sql.PreparedStatement at call time, so the object given to the
 * two-argument constructor must be a driver prepared statement. The three execute methods hold
 * this object's monitor and refuse to run once the inherited isCnTimeout flag is set. Before
 * running they call forgetRs(3), and afterwards they either wrap and memorize the returned
 * ResultSet or call getHiddenRs. On failure, methods log through ExceptionLog.putCatchTrace, pass
 * an SQLException to errorOccurred and rethrow the original throwable.
 */
package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.Ref;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Every public method here is final, so a subclass cannot replace the forwarding or the error
 * reporting. The fields and helpers used below (jvst, isCnTimeout, forgetRs, memorizeRs,
 * getHiddenRs, errorOccurred) come from Statement.
 */
public class PreparedStatement extends Statement implements java.sql.PreparedStatement
{
  /**
   * Sets nothing here, so jvst holds whatever Statement's no-argument constructor leaves in it. If
   * jvst is then null, any forwarding call raises NullPointerException, which the RuntimeException
   * branch logs, reports and rethrows.
   */
  public PreparedStatement()
  {
  }

  /**
   * bstat is handed to Statement as a plain statement, and this class gets its prepared-statement
   * methods back by casting jvst. bstat must therefore be the driver object that receives every
   * setter and execute call. con is passed through unchanged.
   */
  public PreparedStatement(java.sql.PreparedStatement bstat, Connection con){
    super(bstat, con);
  }

  /**
   * Runs the prepared query and returns a ResultSet built from the driver's result set and this
   * statement. That wrapper is the object passed to memorizeRs, so the caller never receives brs
   * itself.
   */
  public final java.sql.ResultSet executeQuery()
    throws SQLException
  {
    // Stays true unless the timeout guard fires. The SQLException catch reads it to decide whether
    // the failure reaches errorOccurred: a refused call is logged but not reported as a statement
    // error.
    boolean checked = true;
    try {
      java.sql.ResultSet brs;
      ResultSet rs;
      // The monitor keeps the timeout check, forgetRs, the driver call and memorizeRs together, so
      // two threads sharing this wrapper cannot interleave one query's bookkeeping with another's.
      // The setters take no lock and can still run alongside.
      synchronized (this) {
        // Checked before any driver work. Once isCnTimeout is true, the call fails at once without
        // touching jvst or calling forgetRs.
        if (isCnTimeout){
          // Cleared before the throw because the throw leaves the synchronized block and lands in
          // the SQLException catch below, which must tell this exception apart from one raised by
          // the driver.
          checked = false;
          throw new SQLException("Connection timeout occurred ");
        }
        // Runs before the new query with the fixed argument 3. If it throws, no query is sent, and
        // the exception is reported like a driver failure because checked is still true.
        forgetRs(3);
        // The cast is done on every call. A jvst that is not a java.sql.PreparedStatement raises
        // ClassCastException here, and the RuntimeException branch handles it.
        brs = ((java.sql.PreparedStatement)jvst).executeQuery();
        // Built only after the driver call returns, so a failed query creates no wrapper. The
        // wrapper is handed this statement as well as brs.
        rs = new ResultSet(brs, this);
        // Recorded while the monitor is still held, so no other execute call on this statement can
        // run between creating the wrapper and recording it.
        memorizeRs(rs);
      }
      // Returned after the monitor is released; the lock does not guard the caller's later use of
      // rs.
      return rs;

    }catch (SQLException e){
      // The string arguments name the caught type, this method and this source file for the trace
      // log; the last argument is a fixed int for this catch site. The timeout refusal is logged
      // here too, even though errorOccurred is skipped for it.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.executeQuery",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 57);
      // With checked false (the timeout case), nothing is reported. Every SQLException raised by
      // forgetRs, the driver or the wrapper construction has checked true and is reported. The
      // same object is rethrown, so callers see the driver's own SQLState and message.
      if (checked)
        errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      // Runtime failures, such as a NullPointerException from a null jvst, are always reported,
      // because the timeout path only ever throws an SQLException.
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.executeQuery",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 63);
      // errorOccurred takes an SQLException, so the runtime exception is turned into one that
      // carries only its toString text. The stack trace stays with e, and e is what gets rethrown.
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      // Errors are caught as well, so even an OutOfMemoryError reaches the log and errorOccurred
      // before it propagates.
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.executeQuery",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 67);
      // If building this SQLException or calling errorOccurred throws while the Error is being
      // handled, that new throwable leaves the method instead of e.
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Runs the statement as an update and returns the driver's count. Unlike executeQuery it wraps
   * no result set; it calls getHiddenRs after the update instead of memorizeRs.
   */
  public final int executeUpdate()
    throws SQLException
  {
    // Same guard as in executeQuery: false only when the timeout check refuses the call, so that
    // refusal is logged without a call to errorOccurred.
    boolean checked = true;
    try {
      int n;
      // The check, forgetRs(3), update and getHiddenRs run under this object's monitor, so they
      // cannot overlap executeQuery or execute on the same wrapper.
      synchronized (this) {
        if (isCnTimeout){
          checked = false;
          throw new SQLException("Connection timeout occurred ");
        }
        // Called before the update as in the other execute paths, so all three start from the same
        // bookkeeping step.
        forgetRs(3);
        // n is whatever the driver returns, for example 0 for a statement that changes no rows,
        // and it is passed back untouched.
        n = ((java.sql.PreparedStatement)jvst).executeUpdate();
        // Called after every successful update, still inside the lock. If it throws, n is dropped
        // and the exception is reported through the catches, even though the update has already
        // run in the database.
        getHiddenRs();
      }
      return n;

    }catch (SQLException e){
      // As in executeQuery, only SQLExceptions raised after the timeout check reach errorOccurred.
      // The caught object itself is rethrown.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.executeUpdate",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 93);
      if (checked)
        errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      // Runtime failures, including a ClassCastException from the cast of jvst, are converted to
      // an SQLException only for errorOccurred; e itself propagates.
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.executeUpdate",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 99);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      // Errors take the same log, report and rethrow path, so callers of executeUpdate see the
      // original Error type.
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.executeUpdate",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 103);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Sets one parameter to SQL NULL; sqlType is a java.sql.Types code passed through unchecked.
   * Like every setter here, it takes no monitor and ignores isCnTimeout, so it still reaches the
   * driver after a timeout.
   */
  public final void setNull(int parameterIndex, int sqlType)
    throws SQLException
  {
    // The try covers the cast as well as the call, so a wrong jvst type is logged and reported
    // through the RuntimeException branch rather than escaping unreported.
    try {
      ((java.sql.PreparedStatement)jvst).setNull(parameterIndex, sqlType);

    }catch (SQLException e){
      // The setters have no checked flag. Every SQLException is logged, passed to errorOccurred
      // and rethrown, for example one a driver raises for parameterIndex 0, since JDBC numbers
      // parameters from 1.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setNull",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 119);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setNull",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 123);
      // The converted SQLException exists only for errorOccurred; the caller receives the original
      // RuntimeException.
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.setNull",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 127);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards the boolean unchanged; converting it to the column's SQL type is done in the driver.
   */
  public final void setBoolean(int parameterIndex, boolean x)
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).setBoolean(parameterIndex, x);

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setBoolean",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 143);
      // Reported every time, because no setter has a timeout guard that could produce an exception
      // that should be skipped.
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setBoolean",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 147);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.setBoolean",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 151);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * The byte is passed as is, with no range check. A value the column cannot hold fails in the
   * driver and takes the SQLException branch.
   */
  public final void setByte(int parameterIndex, byte x)
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).setByte(parameterIndex, x);

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setByte",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 167);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setByte",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 171);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.setByte",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 175);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards a short unchanged; the wrapper keeps no copy of parameter values, so the only record
   * of it is inside the driver statement.
   */
  public final void setShort(int parameterIndex, short x)
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).setShort(parameterIndex, x);

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setShort",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 191);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setShort",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 195);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.setShort",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 199);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Example: setInt(2, 42) casts jvst and calls the driver's setInt(2, 42). Nothing is stored in
   * this wrapper, so the value lives only in the driver statement until it is replaced or cleared.
   */
  public final void setInt(int parameterIndex, int x)
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).setInt(parameterIndex, x);

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setInt",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 215);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setInt",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 219);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.setInt",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 223);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards a long unchanged. A value too large for the target column is rejected, if at all, by
   * the driver and reported like any other SQLException.
   */
  public final void setLong(int parameterIndex, long x)
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).setLong(parameterIndex, x);

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setLong",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 239);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setLong",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 243);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.setLong",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 247);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * The float goes to the driver as a float and is not widened to double here, so any rounding
   * seen in the database comes from the driver or the column type.
   */
  public final void setFloat(int parameterIndex, float x)
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).setFloat(parameterIndex, x);

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setFloat",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 263);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setFloat",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 267);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.setFloat",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 271);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards a double; NaN and infinite values are not filtered here and reach the driver as
   * given.
   */
  public final void setDouble(int parameterIndex, double x)
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).setDouble(parameterIndex, x);

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setDouble",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 287);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setDouble",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 291);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.setDouble",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 295);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * A null x is handed to the driver as is. The wrapper adds no null handling, so the driver
   * decides whether it becomes SQL NULL or an error.
   */
  public final void setBigDecimal(int parameterIndex, BigDecimal x)
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).setBigDecimal(parameterIndex, x);

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setBigDecimal",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 311);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setBigDecimal",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 315);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.setBigDecimal",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 319);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * The string reference goes straight to the driver; length limits of the target column are
   * enforced only by the driver or the database.
   */
  public final void setString(int parameterIndex, String x)
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).setString(parameterIndex, x);

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setString",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 335);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setString",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 339);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.setString",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 343);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * The array reference is handed to the driver without a copy being made here, and no length
   * check is done.
   */
  public final void setBytes(int parameterIndex, byte x[])
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).setBytes(parameterIndex, x);

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setBytes",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 359);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setBytes",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 363);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.setBytes",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 367);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Without a Calendar the driver applies the JVM default time zone; the Calendar overload further
   * down lets the caller choose the zone.
   */
  public final void setDate(int parameterIndex, Date x)
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).setDate(parameterIndex, x);

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setDate",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 383);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setDate",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 387);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.setDate",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 391);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards a java.sql.Time unchanged; time zone handling is the same as for setDate without a
   * Calendar.
   */
  public final void setTime(int parameterIndex, Time x)
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).setTime(parameterIndex, x);

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setTime",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 407);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setTime",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 411);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.setTime",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 415);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards the Timestamp with its nanosecond part as given; how many fractional digits are kept
   * depends on the driver and the column.
   */
  public final void setTimestamp(int parameterIndex, Timestamp x)
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).setTimestamp(parameterIndex, x);

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setTimestamp",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 431);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setTimestamp",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 435);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.setTimestamp",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 439);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * The stream is passed on with its declared length in bytes. This wrapper neither reads nor
   * closes it.
   */
  public final void setAsciiStream(int parameterIndex, InputStream x, int length)
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).setAsciiStream(parameterIndex, x, length);

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setAsciiStream",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 455);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setAsciiStream",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 459);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.setAsciiStream",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 463);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the driver's setUnicodeStream, which JDBC has deprecated. A driver that refuses it
   * throws an SQLException, which is logged, reported and rethrown.
   */
  public final void setUnicodeStream(int parameterIndex, InputStream x, int length)
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).setUnicodeStream(parameterIndex, x, length);

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setUnicodeStream",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 480);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setUnicodeStream",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 484);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.setUnicodeStream",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 488);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * The int length is the byte count for the driver; a value of 0 or a negative value is not
   * checked here and goes to the driver as given.
   */
  public final void setBinaryStream(int parameterIndex, InputStream x, int length)
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).setBinaryStream(parameterIndex, x, length);

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setBinaryStream",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 504);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setBinaryStream",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 508);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.setBinaryStream",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 512);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Drops the driver's current parameter values. Since this wrapper stores no parameters itself,
   * the driver call is the whole effect.
   */
  public final void clearParameters()
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).clearParameters();

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.clearParameters",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 528);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.clearParameters",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 532);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.clearParameters",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 536);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * scale is forwarded as given. JDBC uses it only for DECIMAL and NUMERIC targets (for example
   * scale 2 keeps 12.345 as 12.35 or 12.34, depending on the driver's rounding) and ignores it for
   * other types.
   */
  public final void setObject(int parameterIndex, Object x, int targetSqlType, int scale)
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).setObject(parameterIndex, x, targetSqlType, scale);

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setObject",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 552);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setObject",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 556);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.setObject",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 560);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Three-argument form: the driver converts x to targetSqlType itself, with no scale.
   */
  public final void setObject(int parameterIndex, Object x, int targetSqlType)
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).setObject(parameterIndex, x, targetSqlType);

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setObject",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 576);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setObject",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 580);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.setObject",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 584);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * No target type is given, so the driver infers the SQL type from the Java class of x. A null x
   * gives it nothing to infer from, and a driver may reject it.
   */
  public final void setObject(int parameterIndex, Object x)
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).setObject(parameterIndex, x);

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setObject",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 600);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setObject",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 604);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.setObject",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 608);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Runs the statement when the caller does not know whether it yields rows or a count. flag is
   * the driver's answer and is returned unchanged.
   */
  public final boolean execute()
    throws SQLException
  {
    // As in executeQuery, checked turns false only on the timeout path, so that refusal is logged
    // but not passed to errorOccurred.
    boolean checked = true;
    try {
      boolean flag;
      // The monitor covers the timeout check, forgetRs(3), the driver call and the optional
      // getHiddenRs call as one unit.
      synchronized (this) {
        if (isCnTimeout){
      checked = false;
          throw new SQLException("Connection timeout occurred ");
        }
        // Called before every execute, including ones that end up returning only an update count.
        forgetRs(3);
        flag = ((java.sql.PreparedStatement)jvst).execute();
        // getHiddenRs runs only when the first result is a result set. For an update count, such
        // as an INSERT that returns false, no result set step is taken here.
        if (flag != false){
          getHiddenRs();
        }
      }
      return flag;

    }catch (SQLException e){
      // Logged for every SQLException. The timeout refusal skips errorOccurred, while all other
      // failures are reported, including one thrown by getHiddenRs after the driver has already
      // executed the statement.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.execute",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 637);
      if (checked)
        errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      // Runtime failures during execute, such as a ClassCastException from the cast, are always
      // reported because they cannot come from the timeout guard.
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.execute",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 643);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.execute",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 647);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Queues the current parameter values inside the driver statement. Unlike the execute methods,
   * it takes no lock, ignores isCnTimeout and does not call forgetRs.
   */
  public final void addBatch()
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).addBatch();

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.addBatch",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 663);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.addBatch",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 667);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.addBatch",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 671);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * The Reader and its length in characters go to the driver untouched; this wrapper does not read
   * or close the reader.
   */
  public final void setCharacterStream(int parameterIndex, Reader reader, int length)
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).setCharacterStream(parameterIndex, reader, length);

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setCharacterStream",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 687);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setCharacterStream",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 691);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.setCharacterStream",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 695);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards the Ref unchanged; the wrapper does not inspect where it came from.
   */
  public final void setRef(int parameterIndex, Ref x)
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).setRef(parameterIndex, x);

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setRef",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 711);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setRef",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 715);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.setRef",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 719);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards an existing Blob object; the stream-based setBlob overloads further down let the
   * driver build the value instead.
   */
  public final void setBlob(int parameterIndex, Blob x)
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).setBlob(parameterIndex, x);

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setBlob",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 735);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setBlob",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 739);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.setBlob",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 743);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards an existing Clob object; the Reader-based setClob overloads further down send
   * character data instead.
   */
  public final void setClob(int parameterIndex, Clob x)
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).setClob(parameterIndex, x);

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setClob",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 759);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setClob",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 763);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.setClob",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 767);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards the Array unchanged; element types are checked only by the driver.
   */
  public final void setArray(int parameterIndex, Array x)
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).setArray(parameterIndex, x);

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setArray",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 783);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setArray",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 787);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.setArray",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 791);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Returns the driver's ResultSetMetaData directly, without wrapping it as executeQuery does.
   * Under JDBC a driver may return null when it cannot describe the columns before execution.
   */
  public final ResultSetMetaData getMetaData()
    throws SQLException
  {
    try {
      return ((java.sql.PreparedStatement)jvst).getMetaData();

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.getMetaData",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 807);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.getMetaData",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 811);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.getMetaData",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 815);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * The Calendar tells the driver which time zone to use when building the date, in place of the
   * JVM default.
   */
  public final void setDate(int parameterIndex, Date x, Calendar cal)
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).setDate(parameterIndex, x, cal);

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setDate",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 831);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setDate",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 835);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.setDate",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 839);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Same Calendar rule as setDate: the given zone replaces the default when the driver builds the
   * time value.
   */
  public final void setTime(int parameterIndex, Time x, Calendar cal)
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).setTime(parameterIndex, x, cal);

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setTime",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 855);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setTime",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 859);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.setTime",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 863);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * The Calendar sets the zone the driver uses for the timestamp; the nanosecond part is forwarded
   * as given.
   */
  public final void setTimestamp(int parameterIndex, Timestamp x, Calendar cal)
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).setTimestamp(parameterIndex, x, cal);

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setTimestamp",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 879);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setTimestamp",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 883);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.setTimestamp",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 887);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * This overload also forwards typeName, which JDBC uses for user-defined and REF types; for
   * other sqlType codes the driver ignores it.
   */
  public final void setNull(int parameterIndex, int sqlType, String typeName)
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).setNull(parameterIndex, sqlType, typeName);

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setNull",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 903);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setNull",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 907);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.setNull",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 911);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards a java.net.URL, which JDBC maps to a DATALINK value. A driver without that type
   * throws an SQLException, which is reported in the usual way.
   */
  public final void setURL(int parameterIndex, URL x)
    throws SQLException
  {
    try {
      ((java.sql.PreparedStatement)jvst).setURL(parameterIndex, x);

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setURL",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 927);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setURL",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 931);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.setURL",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 935);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Returns the driver's ParameterMetaData as is. What it can report, such as the parameter count,
   * depends on the driver.
   */
  public final ParameterMetaData getParameterMetaData()
    throws SQLException
  {
    try {
      return ((java.sql.PreparedStatement)jvst).getParameterMetaData();

    }catch (SQLException e){
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.getParameterMetaData",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 951);
      errorOccurred(e);
      throw e;
    }catch (RuntimeException e){
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.getParameterMetaData",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 955);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }catch (Error e){
      ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.PreparedStatement.getParameterMetaData",
                                 "com/elbelio/software/ejb/resource/PreparedStatement.java", 959);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.PreparedStatement (a JDBC 4 method).
   */
  public final void setRowId(int parameterIndex, java.sql.RowId rowId) throws SQLException {
    // Unlike the earlier methods, the JDBC 4 forwards have no Error catch. An Error thrown here
    // skips both ExceptionLog and errorOccurred and propagates directly.
    try {
      ((java.sql.PreparedStatement)jvst).setRowId(parameterIndex, rowId);
    } catch (SQLException e) {
      // Passes 0 as the last trace argument, where the catch sites above pass a nonzero int of
      // their own.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setRowId", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      // Reported unconditionally, as in the older setters; the JDBC 4 forwards have no timeout
      // guard either.
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setRowId", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.PreparedStatement (a JDBC 4 method).
   */
  public final void setNString(int parameterIndex, String value) throws SQLException {
    // The national-character string is forwarded without conversion, leaving character set
    // handling to the driver.
    try {
      ((java.sql.PreparedStatement)jvst).setNString(parameterIndex, value);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setNString", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setNString", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.PreparedStatement (a JDBC 4 method).
   */
  public final void setNCharacterStream(int parameterIndex, java.io.Reader reader, long length) throws SQLException {
    // The long length lets a caller declare more than Integer.MAX_VALUE (2147483647) characters,
    // which the int-length overloads above cannot express.
    try {
      ((java.sql.PreparedStatement)jvst).setNCharacterStream(parameterIndex, reader, length);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setNCharacterStream", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setNCharacterStream", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.PreparedStatement (a JDBC 4 method).
   */
  public final void setNClob(int parameterIndex, java.sql.NClob nClob) throws SQLException {
    // Forwards an existing NClob object; the Reader overloads further down let the driver build
    // one from characters.
    try {
      ((java.sql.PreparedStatement)jvst).setNClob(parameterIndex, nClob);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setNClob", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setNClob", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.PreparedStatement (a JDBC 4 method).
   */
  public final void setClob(int parameterIndex, java.io.Reader reader, long length) throws SQLException {
    // Unlike setClob(int, Clob) above, this overload gives the driver a Reader plus a length, and
    // the driver builds the CLOB from the characters it reads.
    try {
      ((java.sql.PreparedStatement)jvst).setClob(parameterIndex, reader, length);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setClob", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setClob", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.PreparedStatement (a JDBC 4 method).
   */
  public final void setBlob(int parameterIndex, java.io.InputStream stream, long length) throws SQLException {
    // The driver builds the BLOB from the stream. Under JDBC, a length that does not match the
    // bytes in the stream makes the driver throw an SQLException, which is logged and reported
    // here.
    try {
      ((java.sql.PreparedStatement)jvst).setBlob(parameterIndex, stream, length);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setBlob", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setBlob", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.PreparedStatement (a JDBC 4 method).
   */
  public final void setNClob(int parameterIndex, java.io.Reader reader, long length) throws SQLException {
    // Reader plus length for an NCLOB value. The wrapper neither reads nor closes the reader.
    try {
      ((java.sql.PreparedStatement)jvst).setNClob(parameterIndex, reader, length);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setNClob", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setNClob", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.PreparedStatement (a JDBC 4 method).
   */
  public final void setSQLXML(int parameterIndex, java.sql.SQLXML xmlObject) throws SQLException {
    // Forwards the SQLXML object unchanged; the wrapper does not inspect or free it.
    try {
      ((java.sql.PreparedStatement)jvst).setSQLXML(parameterIndex, xmlObject);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setSQLXML", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setSQLXML", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.PreparedStatement (a JDBC 4 method).
   */
  public final void setAsciiStream(int parameterIndex, java.io.InputStream stream, long length) throws SQLException {
    // Long-length ASCII overload: a length such as 3000000000 bytes fits here but exceeds the int
    // range of the older setAsciiStream.
    try {
      ((java.sql.PreparedStatement)jvst).setAsciiStream(parameterIndex, stream, length);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setAsciiStream", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setAsciiStream", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.PreparedStatement (a JDBC 4 method).
   */
  public final void setBinaryStream(int parameterIndex, java.io.InputStream stream, long length) throws SQLException {
    // Long-length binary overload. The stream and count are forwarded as given, with no check that
    // length is positive.
    try {
      ((java.sql.PreparedStatement)jvst).setBinaryStream(parameterIndex, stream, length);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setBinaryStream", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setBinaryStream", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.PreparedStatement (a JDBC 4 method).
   */
  public final void setCharacterStream(int parameterIndex, java.io.Reader reader, long length) throws SQLException {
    // Long-length character overload, the counterpart of the int version above. Runtime failures
    // are still converted only for errorOccurred.
    try {
      ((java.sql.PreparedStatement)jvst).setCharacterStream(parameterIndex, reader, length);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setCharacterStream", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setCharacterStream", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.PreparedStatement (a JDBC 4 method).
   */
  public final void setAsciiStream(int parameterIndex, java.io.InputStream stream) throws SQLException {
    // No length is given, so the driver reads the stream until its end; the wrapper passes nothing
    // else.
    try {
      ((java.sql.PreparedStatement)jvst).setAsciiStream(parameterIndex, stream);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setAsciiStream", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setAsciiStream", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.PreparedStatement (a JDBC 4 method).
   */
  public final void setBinaryStream(int parameterIndex, java.io.InputStream stream) throws SQLException {
    // Lengthless binary form. The driver decides when to read the stream, and the wrapper never
    // touches it.
    try {
      ((java.sql.PreparedStatement)jvst).setBinaryStream(parameterIndex, stream);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setBinaryStream", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setBinaryStream", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.PreparedStatement (a JDBC 4 method).
   */
  public final void setCharacterStream(int parameterIndex, java.io.Reader reader) throws SQLException {
    // Lengthless character form. The reader is read by the driver until its end.
    try {
      ((java.sql.PreparedStatement)jvst).setCharacterStream(parameterIndex, reader);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setCharacterStream", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setCharacterStream", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.PreparedStatement (a JDBC 4 method).
   */
  public final void setNCharacterStream(int parameterIndex, java.io.Reader reader) throws SQLException {
    // Lengthless national-character form. Apart from the driver call, it behaves like the other
    // JDBC 4 forwards: SQLException and RuntimeException are logged and reported, and Error passes
    // through.
    try {
      ((java.sql.PreparedStatement)jvst).setNCharacterStream(parameterIndex, reader);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setNCharacterStream", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setNCharacterStream", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.PreparedStatement (a JDBC 4 method).
   */
  public final void setClob(int parameterIndex, java.io.Reader reader) throws SQLException {
    // The driver builds a CLOB from all characters the reader yields, with no declared length.
    try {
      ((java.sql.PreparedStatement)jvst).setClob(parameterIndex, reader);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setClob", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setClob", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.PreparedStatement (a JDBC 4 method).
   */
  public final void setBlob(int parameterIndex, java.io.InputStream stream) throws SQLException {
    // The driver builds a BLOB from the whole stream, with no declared length.
    try {
      ((java.sql.PreparedStatement)jvst).setBlob(parameterIndex, stream);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setBlob", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setBlob", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.PreparedStatement (a JDBC 4 method).
   */
  public final void setNClob(int parameterIndex, java.io.Reader reader) throws SQLException {
    // The driver builds an NCLOB from all characters the reader yields. Like the other JDBC 4
    // forwards, it catches no Error.
    try {
      ((java.sql.PreparedStatement)jvst).setNClob(parameterIndex, reader);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setNClob", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.PreparedStatement.setNClob", "com/elbelio/software/ejb/resource/PreparedStatement.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
}
