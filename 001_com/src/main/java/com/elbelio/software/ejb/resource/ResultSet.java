/*
 * Wraps a driver's java.sql.ResultSet so that each JDBC call is passed straight to it, while
 * failures are logged and reported to whichever owner created the wrapper. One constructor ties
 * the wrapper to a Statement and another to a DatabaseMetaData. errorOccurred hands each failure,
 * as a SQLException, to whichever of those two is non-null, and close tells a DatabaseMetaData
 * owner through forgetRs that this result set is gone. Nearly every delegating method follows one
 * pattern: call the wrapped object, and on failure write a catch trace, notify the owner and
 * rethrow the original throwable unchanged. closeMe and timeoutOccurred share the instance lock,
 * and isActive turns false once closeMe runs, after which getStatement throws.
 */
package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

public class ResultSet implements java.sql.ResultSet {

  /**
   * True from construction with a wrapped result set until the first closeMe. closeMe clears it
   * under the instance lock so the driver's close runs at most once, and getStatement throws once
   * it is false. The no-argument constructor leaves it false from the start.
   */
  private boolean isActive;
  /**
   * Set to true only by timeoutOccurred, under the same lock closeMe uses. Every constructor
   * starts it at false, and nothing in this class sets it back.
   */
  private boolean isCnTimeout;
  /**
   * The driver result set that every delegating method calls. It is null only after the
   * no-argument constructor; a delegating call then throws a NullPointerException, which the
   * RuntimeException branch logs and rethrows, with no owner to notify.
   */
  private java.sql.ResultSet jvrs;
  /**
   * The owner when the Statement constructor is used. errorOccurred forwards failures to it and
   * getStatement returns it. The metadata and no-argument constructors leave it null, so failures
   * never reach a statement in those cases.
   */
  private Statement statement;
  /**
   * The owner when the DatabaseMetaData constructor is used. It receives every failure through
   * errorOccurred and is told through forgetRs when close finishes. Null in the other cases, so
   * both hooks skip it.
   */
  private DatabaseMetaData dbmetadata;
  /**
   * One logger shared by every instance and fetched once when the class loads. close and closeMe
   * write to it only when isDebugLogger is true; errors are not written to it here but go through
   * ExceptionLog instead.
   */
  private static Logger logger = EJBLog.getInstance("Error");
  /**
   * Boolean.getBoolean reads the system property once, at class initialisation, and is true only
   * when the property equals "true" in any letter case. A missing property or any other value
   * gives false. Because the field is static final, setting the property after the class has
   * loaded changes nothing.
   */
  private static final boolean isDebugLogger =
    Boolean.getBoolean("ejbserver.jdbc.am.logEnabled");
  /**
   * Holds the same text that getStatement uses for its exception when the wrapper is no longer
   * active.
   */
  private static final String RST_CLSD_EX_MSG = "ResultSet is closed ";

  /**
   * Builds an inactive wrapper with nothing wrapped and no owner. close then does no closing,
   * because closeMe checks isActive first, and getStatement throws at once.
   */
  public ResultSet()
  {
    isActive = false;
    isCnTimeout = false;
    jvrs = null;
    statement = null;
    dbmetadata = null;
  }

  /**
   * Wraps a result set produced through a Statement. Failures are reported to stmt, and
   * getStatement returns it while the wrapper is active. Every field is first reset to its default
   * and then overwritten, so dbmetadata stays null and close makes no forgetRs call.
   */
  public ResultSet(java.sql.ResultSet resultset, Statement stmt)
  {
    isActive = false;
    isCnTimeout = false;
    jvrs = null;
    statement = null;
    dbmetadata = null;
    statement = stmt;
    jvrs = resultset;
    // The wrapper is marked active last. Nothing here checks resultset for null, so a null
    // argument still yields an active wrapper whose delegating calls throw NullPointerException.
    isActive = true;
  }

  /**
   * Wraps a result set produced by a DatabaseMetaData query. Failures go to metadata, close calls
   * its forgetRs, and statement stays null, so getStatement returns null while the wrapper is
   * active.
   */
  public ResultSet(java.sql.ResultSet resultset, DatabaseMetaData metadata)
  {
    isActive = false;
    isCnTimeout = false;
    jvrs = null;
    statement = null;
    dbmetadata = null;
    dbmetadata = metadata;
    jvrs = resultset;
    isActive = true;
  }

  /**
   * Moves the wrapped cursor forward one row and returns the driver's answer unchanged: true when
   * a row is now current, false once the cursor has moved past the last row. On a two-row result,
   * three calls return true, true, false.
   */
  public final boolean next() throws SQLException
  {
    boolean flag;
    try{
      flag = jvrs.next();
    }catch(SQLException sqlexception){
      // Each failure is first written to the catch trace with its kind, the fully qualified method
      // name, the file path and a fixed integer tag. The log therefore shows which wrapper method
      // the failure passed through before it reached the caller.
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.next",
        "com/elbelio/software/ejb/resource/ResultSet.java",66);
      // A SQLException goes to the owner as it is and is then rethrown, so the caller receives the
      // driver's own exception with its SQLState and error code intact.
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.next",
        "com/elbelio/software/ejb/resource/ResultSet.java",70);
      // A RuntimeException is not a SQLException, so the owner receives a new SQLException built
      // from its toString(). The caller still receives the original runtime exception, with its
      // own type and stack trace.
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.next",
        "com/elbelio/software/ejb/resource/ResultSet.java",74);
      // An Error gets the same wrapping for the owner and is then rethrown unchanged. Logging and
      // notification come before the throw, so they still happen even though the Error ends the
      // call.
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return flag;
  }

  /**
   * Ends the wrapper's life. It logs the call when debug logging is on, closes through closeMe,
   * and always lets a DatabaseMetaData owner forget this result set. A second close is harmless
   * because closeMe acts only while isActive is true.
   */
  public final void close() throws SQLException
  {
    // The message appends this, which goes through toString and so includes the wrapped driver
    // result set. Each log line therefore identifies which driver object is being closed.
    if (isDebugLogger) {
      logger.log(4L, "KDJE10051-I", "ResultSet.close() was called " +
        "Info=" + this);
    }
    try{
      // closeMe is package-private and performs the locked state change and the driver close. This
      // public method adds the debug log, the failure handling and the owner notice around it.
      closeMe();
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.close",
        "com/elbelio/software/ejb/resource/ResultSet.java",94);
      // A failed close is reported to the owner like any other failure, even though closeMe has
      // already set isActive to false at this point.
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.close",
        "com/elbelio/software/ejb/resource/ResultSet.java",98);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.close",
        "com/elbelio/software/ejb/resource/ResultSet.java",102);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    finally
    {
      // Runs on success and on every failure path, so a metadata owner never keeps a reference to
      // a result set whose close threw. For a Statement-owned wrapper, informClosed does nothing
      // because dbmetadata is null.
      informClosed();
    }
  }

  /**
   * Reports whether the column that a getter read last on this row held SQL NULL. It only has
   * meaning after a getter call, because primitive getters return 0 or false for NULL. For
   * example, getInt returning 0 and then wasNull returning true means the column was NULL, not
   * zero.
   */
  public final boolean wasNull() throws SQLException
  {
    boolean flag;
    try{
      flag = jvrs.wasNull();
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.wasNull",
        "com/elbelio/software/ejb/resource/ResultSet.java",120);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.wasNull",
        "com/elbelio/software/ejb/resource/ResultSet.java",124);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.wasNull",
        "com/elbelio/software/ejb/resource/ResultSet.java",128);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return flag;
  }

  /**
   * Reads the column at the 1-based index i as text. SQL NULL comes back as null, so unlike the
   * primitive getters this one needs no wasNull check to tell NULL apart from a value.
   */
  public final String getString(int i) throws SQLException
  {
    String s;
    try{
      s = jvrs.getString(i);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getString",
        "com/elbelio/software/ejb/resource/ResultSet.java",144);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getString",
        "com/elbelio/software/ejb/resource/ResultSet.java",148);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getString",
        "com/elbelio/software/ejb/resource/ResultSet.java",152);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return s;
  }

  /**
   * Under the JDBC contract, SQL NULL is returned as false. Callers that must tell NULL apart from
   * a stored false should call wasNull right after this.
   */
  public final boolean getBoolean(int i) throws SQLException
  {
    boolean flag;
    try{
      flag = jvrs.getBoolean(i);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getBoolean",
        "com/elbelio/software/ejb/resource/ResultSet.java",168);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getBoolean",
        "com/elbelio/software/ejb/resource/ResultSet.java",172);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getBoolean",
        "com/elbelio/software/ejb/resource/ResultSet.java",176);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return flag;
  }

  /**
   * The driver converts the column value to a byte, and SQL NULL yields 0. A conversion the driver
   * rejects arrives as a SQLException, which is logged and passed to the owner before the caller
   * sees it.
   */
  public final byte getByte(int i) throws SQLException
  {
    byte value;
    try{
      value = jvrs.getByte(i);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getByte",
        "com/elbelio/software/ejb/resource/ResultSet.java",192);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getByte",
        "com/elbelio/software/ejb/resource/ResultSet.java",196);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getByte",
        "com/elbelio/software/ejb/resource/ResultSet.java",200);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return value;
  }

  /**
   * Gives 0 for SQL NULL, and the result always lies in -32768..32767. Values the driver cannot
   * convert to that range surface as its SQLException, which goes through the usual
   * log-notify-rethrow path.
   */
  public final short getShort(int i) throws SQLException
  {
    short value;
    try{
      value = jvrs.getShort(i);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getShort",
        "com/elbelio/software/ejb/resource/ResultSet.java",216);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getShort",
        "com/elbelio/software/ejb/resource/ResultSet.java",220);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getShort",
        "com/elbelio/software/ejb/resource/ResultSet.java",224);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return value;
  }

  /**
   * Column indexes start at 1, so the first column is 1. An index of 0, or one past the last
   * column, is rejected by the driver, and that failure reaches the owner before the caller.
   */
  public final int getInt(int i) throws SQLException
  {
    int j;
    try{
      j = jvrs.getInt(i);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getInt",
        "com/elbelio/software/ejb/resource/ResultSet.java",240);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getInt",
        "com/elbelio/software/ejb/resource/ResultSet.java",244);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getInt",
        "com/elbelio/software/ejb/resource/ResultSet.java",248);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return j;
  }

  /**
   * Gives 0 for SQL NULL, like the other primitive getters. The value is returned exactly as the
   * driver produced it.
   */
  public final long getLong(int i) throws SQLException
  {
    long l;
    try{
      l = jvrs.getLong(i);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getLong",
        "com/elbelio/software/ejb/resource/ResultSet.java",264);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getLong",
        "com/elbelio/software/ejb/resource/ResultSet.java",268);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getLong",
        "com/elbelio/software/ejb/resource/ResultSet.java",272);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return l;
  }

  /**
   * Gives 0.0f for SQL NULL. Any precision lost when the driver narrows a wider database number to
   * float happens in the driver, not in this wrapper.
   */
  public final float getFloat(int i) throws SQLException
  {
    float f;
    try{
      f = jvrs.getFloat(i);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getFloat",
        "com/elbelio/software/ejb/resource/ResultSet.java",288);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getFloat",
        "com/elbelio/software/ejb/resource/ResultSet.java",292);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getFloat",
        "com/elbelio/software/ejb/resource/ResultSet.java",296);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return f;
  }

  /**
   * Gives 0.0 for SQL NULL, so a wasNull check is the only way to tell NULL from a stored zero.
   */
  public final double getDouble(int i) throws SQLException
  {
    double d;
    try{
      d = jvrs.getDouble(i);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getDouble",
        "com/elbelio/software/ejb/resource/ResultSet.java",312);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getDouble",
        "com/elbelio/software/ejb/resource/ResultSet.java",316);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getDouble",
        "com/elbelio/software/ejb/resource/ResultSet.java",320);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return d;
  }

  /**
   * Older form that also fixes the scale of the result to j digits after the decimal point;
   * java.sql.ResultSet marks it deprecated in favour of getBigDecimal(int), which this class also
   * forwards. With j = 2, the value comes back with two fractional digits, and any rounding is
   * done by the driver.
   */
  public final BigDecimal getBigDecimal(int i, int j) throws SQLException
  {
    BigDecimal bigdecimal;
    try{
      bigdecimal = jvrs.getBigDecimal(i, j);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getBigDecimal",
        "com/elbelio/software/ejb/resource/ResultSet.java",337);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getBigDecimal",
        "com/elbelio/software/ejb/resource/ResultSet.java",341);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getBigDecimal",
        "com/elbelio/software/ejb/resource/ResultSet.java",345);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return bigdecimal;
  }

  /**
   * Returns the driver's byte array for the column, or null for SQL NULL. The wrapper passes the
   * array on as received and makes no copy of its own.
   */
  public final byte[] getBytes(int i) throws SQLException
  {
    byte bytes[];
    try{
      bytes = jvrs.getBytes(i);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getBytes",
        "com/elbelio/software/ejb/resource/ResultSet.java",361);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getBytes",
        "com/elbelio/software/ejb/resource/ResultSet.java",365);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getBytes",
        "com/elbelio/software/ejb/resource/ResultSet.java",369);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return bytes;
  }

  /**
   * The driver builds the java.sql.Date using the JVM's default time zone. The Calendar overload
   * further down lets the caller choose the zone instead.
   */
  public final Date getDate(int i) throws SQLException
  {
    Date date;
    try{
      date = jvrs.getDate(i);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getDate",
        "com/elbelio/software/ejb/resource/ResultSet.java",385);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getDate",
        "com/elbelio/software/ejb/resource/ResultSet.java",389);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getDate",
        "com/elbelio/software/ejb/resource/ResultSet.java",393);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return date;
  }

  /**
   * Like getDate, this uses the JVM's default time zone. Pass a Calendar to the two-argument form
   * when the stored value belongs to another zone.
   */
  public final Time getTime(int i) throws SQLException
  {
    Time time;
    try{
      time = jvrs.getTime(i);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getTime",
        "com/elbelio/software/ejb/resource/ResultSet.java",409);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getTime",
        "com/elbelio/software/ejb/resource/ResultSet.java",413);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getTime",
        "com/elbelio/software/ejb/resource/ResultSet.java",417);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return time;
  }

  /**
   * Returns null for SQL NULL. Fractional seconds are kept as far as the driver supplies them,
   * since the Timestamp object comes straight from the driver.
   */
  public final Timestamp getTimestamp(int i) throws SQLException
  {
    Timestamp timestamp;
    try{
      timestamp = jvrs.getTimestamp(i);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getTimestamp",
        "com/elbelio/software/ejb/resource/ResultSet.java",433);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getTimestamp",
        "com/elbelio/software/ejb/resource/ResultSet.java",437);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getTimestamp",
        "com/elbelio/software/ejb/resource/ResultSet.java",441);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return timestamp;
  }

  /**
   * The returned stream reads from the current row. Under the JDBC contract it should be read to
   * the end before another getter or a cursor move, because either may close it. The stream is not
   * wrapped, so failures while reading it are not traced or reported here.
   */
  public final InputStream getAsciiStream(int i) throws SQLException
  {
    InputStream inputstream;
    try{
      inputstream = jvrs.getAsciiStream(i);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getAsciiStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",457);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getAsciiStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",461);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getAsciiStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",465);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return inputstream;
  }

  /**
   * java.sql.ResultSet marks this method deprecated in favour of getCharacterStream. The call is
   * forwarded as is, so a driver that does not support it throws a SQLException, which is reported
   * to the owner.
   */
  public final InputStream getUnicodeStream(int i) throws SQLException
  {
    InputStream inputstream;
    try{
      inputstream = jvrs.getUnicodeStream(i);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getUnicodeStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",482);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getUnicodeStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",486);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getUnicodeStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",490);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return inputstream;
  }

  /**
   * Raw bytes of the column as a stream, or null for SQL NULL. As with the other stream getters,
   * the stream is the driver's own, and reads on it bypass this class's failure handling.
   */
  public final InputStream getBinaryStream(int i) throws SQLException
  {
    InputStream inputstream;
    try{
      inputstream = jvrs.getBinaryStream(i);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getBinaryStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",506);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getBinaryStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",510);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getBinaryStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",514);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return inputstream;
  }

  /**
   * The label forms look the column up by its label, without regard to case. When two columns
   * share a label, the JDBC contract picks the first. The lookup happens in the driver, so an
   * unknown label becomes a SQLException that is reported to the owner.
   */
  public final String getString(String s) throws SQLException
  {
    String s1;
    try{
      s1 = jvrs.getString(s);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getString",
        "com/elbelio/software/ejb/resource/ResultSet.java",530);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getString",
        "com/elbelio/software/ejb/resource/ResultSet.java",534);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getString",
        "com/elbelio/software/ejb/resource/ResultSet.java",538);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return s1;
  }

  /**
   * Label form of getBoolean. SQL NULL still reads as false, so wasNull is needed to tell the two
   * apart.
   */
  public final boolean getBoolean(String s) throws SQLException
  {
    boolean flag;
    try{
      flag = jvrs.getBoolean(s);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getBoolean",
        "com/elbelio/software/ejb/resource/ResultSet.java",554);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getBoolean",
        "com/elbelio/software/ejb/resource/ResultSet.java",558);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getBoolean",
        "com/elbelio/software/ejb/resource/ResultSet.java",562);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return flag;
  }

  /**
   * Label form of getByte. The label is resolved by the driver first and then converted; a failure
   * in either step takes the same SQLException path.
   */
  public final byte getByte(String s) throws SQLException
  {
    byte value;
    try{
      value = jvrs.getByte(s);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getByte",
        "com/elbelio/software/ejb/resource/ResultSet.java",578);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getByte",
        "com/elbelio/software/ejb/resource/ResultSet.java",582);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getByte",
        "com/elbelio/software/ejb/resource/ResultSet.java",586);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return value;
  }

  /**
   * Label form of getShort. It gives 0 for SQL NULL, exactly like the index form.
   */
  public final short getShort(String s) throws SQLException
  {
    short value;
    try{
      value = jvrs.getShort(s);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getShort",
        "com/elbelio/software/ejb/resource/ResultSet.java",602);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getShort",
        "com/elbelio/software/ejb/resource/ResultSet.java",606);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getShort",
        "com/elbelio/software/ejb/resource/ResultSet.java",610);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return value;
  }

  /**
   * Label form of getInt. Code that reads many rows can call findColumn once and then use the
   * index form, because each label call asks the driver to resolve the name again.
   */
  public final int getInt(String s) throws SQLException
  {
    int i;
    try{
      i = jvrs.getInt(s);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getInt",
        "com/elbelio/software/ejb/resource/ResultSet.java",626);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getInt",
        "com/elbelio/software/ejb/resource/ResultSet.java",630);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getInt",
        "com/elbelio/software/ejb/resource/ResultSet.java",634);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return i;
  }

  /**
   * Label form of getLong. It gives 0 for SQL NULL, and a driver conversion failure arrives as a
   * SQLException reported to the owner.
   */
  public final long getLong(String s) throws SQLException
  {
    long l;
    try{
      l = jvrs.getLong(s);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getLong",
        "com/elbelio/software/ejb/resource/ResultSet.java",650);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getLong",
        "com/elbelio/software/ejb/resource/ResultSet.java",654);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getLong",
        "com/elbelio/software/ejb/resource/ResultSet.java",658);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return l;
  }

  /**
   * Label form of getFloat. Narrowing to float happens in the driver before the value gets here.
   */
  public final float getFloat(String s) throws SQLException
  {
    float f;
    try{
      f = jvrs.getFloat(s);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getFloat",
        "com/elbelio/software/ejb/resource/ResultSet.java",674);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getFloat",
        "com/elbelio/software/ejb/resource/ResultSet.java",678);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getFloat",
        "com/elbelio/software/ejb/resource/ResultSet.java",682);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return f;
  }

  /**
   * Label form of getDouble. It returns 0.0 for SQL NULL.
   */
  public final double getDouble(String s) throws SQLException
  {
    double d;
    try{
      d = jvrs.getDouble(s);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getDouble",
        "com/elbelio/software/ejb/resource/ResultSet.java",698);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getDouble",
        "com/elbelio/software/ejb/resource/ResultSet.java",702);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getDouble",
        "com/elbelio/software/ejb/resource/ResultSet.java",706);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return d;
  }

  /**
   * Label form of the scaled getter.
   */
  public final BigDecimal getBigDecimal(String s, int scale) throws SQLException
  {
    // scale sets the number of digits after the decimal point in the result; with scale 0, a
    // stored 12.75 comes back with no fractional part, and how it is rounded is up to the driver.
    BigDecimal bigdecimal;
    try{
      bigdecimal = jvrs.getBigDecimal(s, scale);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getBigDecimal",
        "com/elbelio/software/ejb/resource/ResultSet.java",723);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getBigDecimal",
        "com/elbelio/software/ejb/resource/ResultSet.java",727);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getBigDecimal",
        "com/elbelio/software/ejb/resource/ResultSet.java",731);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return bigdecimal;
  }

  /**
   * Label form of getBytes. It returns null for SQL NULL and passes the driver's array through
   * without copying it.
   */
  public final byte[] getBytes(String s) throws SQLException
  {
    byte bytes[];
    try{
      bytes = jvrs.getBytes(s);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getBytes",
        "com/elbelio/software/ejb/resource/ResultSet.java",747);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getBytes",
        "com/elbelio/software/ejb/resource/ResultSet.java",751);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getBytes",
        "com/elbelio/software/ejb/resource/ResultSet.java",755);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return bytes;
  }

  /**
   * Label form of getDate, using the JVM's default time zone. See the Calendar overload for an
   * explicit zone.
   */
  public final Date getDate(String s) throws SQLException
  {
    Date date;
    try{
      date = jvrs.getDate(s);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getDate",
        "com/elbelio/software/ejb/resource/ResultSet.java",771);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getDate",
        "com/elbelio/software/ejb/resource/ResultSet.java",775);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getDate",
        "com/elbelio/software/ejb/resource/ResultSet.java",779);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return date;
  }

  /**
   * Label form of getTime. The driver builds the value in the JVM's default time zone.
   */
  public final Time getTime(String s) throws SQLException
  {
    Time time;
    try{
      time = jvrs.getTime(s);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getTime",
        "com/elbelio/software/ejb/resource/ResultSet.java",795);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getTime",
        "com/elbelio/software/ejb/resource/ResultSet.java",799);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getTime",
        "com/elbelio/software/ejb/resource/ResultSet.java",803);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return time;
  }

  /**
   * Label form of getTimestamp. It returns null for SQL NULL.
   */
  public final Timestamp getTimestamp(String s) throws SQLException
  {
    Timestamp timestamp;
    try{
      timestamp = jvrs.getTimestamp(s);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getTimestamp",
        "com/elbelio/software/ejb/resource/ResultSet.java",819);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getTimestamp",
        "com/elbelio/software/ejb/resource/ResultSet.java",823);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getTimestamp",
        "com/elbelio/software/ejb/resource/ResultSet.java",827);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return timestamp;
  }

  /**
   * Label form of getAsciiStream. The stream should be read before the next getter or cursor move,
   * and reads on it are not traced by this wrapper.
   */
  public final InputStream getAsciiStream(String s) throws SQLException
  {
    InputStream inputstream;
    try{
      inputstream = jvrs.getAsciiStream(s);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getAsciiStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",843);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getAsciiStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",847);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getAsciiStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",851);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return inputstream;
  }

  /**
   * Label form of the deprecated getUnicodeStream. Drivers that lack it answer with a
   * SQLException, which the owner sees.
   */
  public final InputStream getUnicodeStream(String s) throws SQLException
  {
    InputStream inputstream;
    try{
      inputstream = jvrs.getUnicodeStream(s);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getUnicodeStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",868);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getUnicodeStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",872);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getUnicodeStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",876);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return inputstream;
  }

  /**
   * Label form of getBinaryStream. It returns the driver's stream, or null for SQL NULL.
   */
  public final InputStream getBinaryStream(String s) throws SQLException
  {
    InputStream inputstream;
    try{
      inputstream = jvrs.getBinaryStream(s);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getBinaryStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",892);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getBinaryStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",896);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getBinaryStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",900);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return inputstream;
  }

  /**
   * Returns the first warning in the driver's chain, or null when there is none. Warnings are not
   * failures, so none of them is sent to the owner. Under the JDBC contract, the chain is cleared
   * each time a new row is read.
   */
  public final SQLWarning getWarnings() throws SQLException
  {
    SQLWarning sqlwarning;
    try{
      sqlwarning = jvrs.getWarnings();
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getWarnings",
        "com/elbelio/software/ejb/resource/ResultSet.java",916);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getWarnings",
        "com/elbelio/software/ejb/resource/ResultSet.java",920);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getWarnings",
        "com/elbelio/software/ejb/resource/ResultSet.java",924);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return sqlwarning;
  }

  /**
   * Empties the driver's warning chain, so getWarnings returns null until a new warning arrives.
   */
  public final void clearWarnings() throws SQLException
  {
    try{
      jvrs.clearWarnings();
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.clearWarnings",
        "com/elbelio/software/ejb/resource/ResultSet.java",940);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.clearWarnings",
        "com/elbelio/software/ejb/resource/ResultSet.java",944);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.clearWarnings",
        "com/elbelio/software/ejb/resource/ResultSet.java",948);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Returns the name used in positioned UPDATE or DELETE statements. A driver without positioned
   * updates throws, and that SQLException reaches the owner like any other failure.
   */
  public final String getCursorName() throws SQLException
  {
    String s;
    try{
      s = jvrs.getCursorName();
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getCursorName",
        "com/elbelio/software/ejb/resource/ResultSet.java",964);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getCursorName",
        "com/elbelio/software/ejb/resource/ResultSet.java",968);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getCursorName",
        "com/elbelio/software/ejb/resource/ResultSet.java",972);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return s;
  }

  /**
   * The ResultSetMetaData comes straight from the driver and is not wrapped. Calls made on it
   * therefore skip this class's trace log and owner reporting.
   */
  public final ResultSetMetaData getMetaData() throws SQLException
  {
    ResultSetMetaData resultsetmetadata;
    try{
      resultsetmetadata = jvrs.getMetaData();
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getMetaData",
        "com/elbelio/software/ejb/resource/ResultSet.java",988);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getMetaData",
        "com/elbelio/software/ejb/resource/ResultSet.java",992);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getMetaData",
        "com/elbelio/software/ejb/resource/ResultSet.java",996);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return resultsetmetadata;
  }

  /**
   * The driver picks the Java type from the column's SQL type using its default mapping, and SQL
   * NULL gives null. Callers need to cast the result themselves.
   */
  public final Object getObject(int i) throws SQLException
  {
    Object obj;
    try{
      obj = jvrs.getObject(i);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getObject",
        "com/elbelio/software/ejb/resource/ResultSet.java",1012);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getObject",
        "com/elbelio/software/ejb/resource/ResultSet.java",1016);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getObject",
        "com/elbelio/software/ejb/resource/ResultSet.java",1020);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return obj;
  }

  /**
   * Label form of getObject. The driver's default type mapping decides the class of the result.
   */
  public final Object getObject(String s) throws SQLException
  {
    Object obj;
    try{
      obj = jvrs.getObject(s);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getObject",
        "com/elbelio/software/ejb/resource/ResultSet.java",1036);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getObject",
        "com/elbelio/software/ejb/resource/ResultSet.java",1040);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getObject",
        "com/elbelio/software/ejb/resource/ResultSet.java",1044);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return obj;
  }

  /**
   * Turns a label into the 1-based index that the index getters take. For example, if the query
   * selects id then name, findColumn("name") returns 2. An unknown label throws and is reported to
   * the owner.
   */
  public final int findColumn(String s) throws SQLException
  {
    int i;
    try{
      i = jvrs.findColumn(s);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.findColumn",
        "com/elbelio/software/ejb/resource/ResultSet.java",1060);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.findColumn",
        "com/elbelio/software/ejb/resource/ResultSet.java",1064);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.findColumn",
        "com/elbelio/software/ejb/resource/ResultSet.java",1068);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return i;
  }

  /**
   * Returns a Reader over the column's characters, or null for SQL NULL. The Reader is the
   * driver's own, so failures while reading it are not seen by this class.
   */
  public final Reader getCharacterStream(int i) throws SQLException
  {
    Reader reader;
    try{
      reader = jvrs.getCharacterStream(i);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getCharacterStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",1084);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getCharacterStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",1088);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getCharacterStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",1092);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return reader;
  }

  /**
   * Label form of getCharacterStream. It returns the driver's Reader unchanged.
   */
  public final Reader getCharacterStream(String s) throws SQLException
  {
    Reader reader;
    try{
      reader = jvrs.getCharacterStream(s);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getCharacterStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",1108);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getCharacterStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",1112);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getCharacterStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",1116);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return reader;
  }

  /**
   * Keeps the full scale that the driver reports, unlike the deprecated two-argument form, and
   * returns null for SQL NULL.
   */
  public final BigDecimal getBigDecimal(int i) throws SQLException
  {
    BigDecimal bigdecimal;
    try{
      bigdecimal = jvrs.getBigDecimal(i);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getBigDecimal",
        "com/elbelio/software/ejb/resource/ResultSet.java",1132);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getBigDecimal",
        "com/elbelio/software/ejb/resource/ResultSet.java",1136);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getBigDecimal",
        "com/elbelio/software/ejb/resource/ResultSet.java",1140);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return bigdecimal;
  }

  /**
   * Label form of getBigDecimal with the driver's full scale. Null means SQL NULL.
   */
  public final BigDecimal getBigDecimal(String s) throws SQLException
  {
    BigDecimal bigdecimal;
    try{
      bigdecimal = jvrs.getBigDecimal(s);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getBigDecimal",
        "com/elbelio/software/ejb/resource/ResultSet.java",1156);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getBigDecimal",
        "com/elbelio/software/ejb/resource/ResultSet.java",1160);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getBigDecimal",
        "com/elbelio/software/ejb/resource/ResultSet.java",1164);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return bigdecimal;
  }

  /**
   * True only when the cursor sits before the first row of a non-empty result. Under the JDBC
   * contract an empty result gives false, so callers can detect an empty result before calling
   * next. Some drivers refuse this call on forward-only results.
   */
  public final boolean isBeforeFirst() throws SQLException
  {
    boolean flag;
    try{
      flag = jvrs.isBeforeFirst();
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.isBeforeFirst",
        "com/elbelio/software/ejb/resource/ResultSet.java",1180);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.isBeforeFirst",
        "com/elbelio/software/ejb/resource/ResultSet.java",1184);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.isBeforeFirst",
        "com/elbelio/software/ejb/resource/ResultSet.java",1188);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return flag;
  }

  /**
   * True only when the cursor has moved past the last row of a non-empty result. An empty result
   * gives false here too.
   */
  public final boolean isAfterLast() throws SQLException
  {
    boolean flag;
    try{
      flag = jvrs.isAfterLast();
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.isAfterLast",
        "com/elbelio/software/ejb/resource/ResultSet.java",1204);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.isAfterLast",
        "com/elbelio/software/ejb/resource/ResultSet.java",1208);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.isAfterLast",
        "com/elbelio/software/ejb/resource/ResultSet.java",1212);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return flag;
  }

  /**
   * True when the current row is the first one. Before the first call to next there is no current
   * row, so it returns false.
   */
  public final boolean isFirst() throws SQLException
  {
    boolean flag;
    try{
      flag = jvrs.isFirst();
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.isFirst",
        "com/elbelio/software/ejb/resource/ResultSet.java",1228);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.isFirst",
        "com/elbelio/software/ejb/resource/ResultSet.java",1232);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.isFirst",
        "com/elbelio/software/ejb/resource/ResultSet.java",1236);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return flag;
  }

  /**
   * True when the current row is the last one. The JDBC contract notes that the driver may have to
   * fetch ahead one row to answer, which can be costly on large forward-only results.
   */
  public final boolean isLast() throws SQLException
  {
    boolean flag;
    try{
      flag = jvrs.isLast();
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.isLast",
        "com/elbelio/software/ejb/resource/ResultSet.java",1252);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.isLast",
        "com/elbelio/software/ejb/resource/ResultSet.java",1256);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.isLast",
        "com/elbelio/software/ejb/resource/ResultSet.java",1260);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return flag;
  }

  /**
   * Moves the cursor to before the first row so that a following next lands on row 1. On a
   * TYPE_FORWARD_ONLY result the driver throws, and the owner is notified.
   */
  public final void beforeFirst() throws SQLException
  {
    try{
      jvrs.beforeFirst();
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.beforeFirst",
        "com/elbelio/software/ejb/resource/ResultSet.java",1276);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.beforeFirst",
        "com/elbelio/software/ejb/resource/ResultSet.java",1280);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.beforeFirst",
        "com/elbelio/software/ejb/resource/ResultSet.java",1284);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Moves the cursor past the last row so that previous walks back from the end. It needs a
   * scrollable result.
   */
  public final void afterLast() throws SQLException
  {
    try{
      jvrs.afterLast();
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.afterLast",
        "com/elbelio/software/ejb/resource/ResultSet.java",1300);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.afterLast",
        "com/elbelio/software/ejb/resource/ResultSet.java",1304);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.afterLast",
        "com/elbelio/software/ejb/resource/ResultSet.java",1308);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Jumps to row 1 and returns false when the result has no rows. Forward-only results reject the
   * call with a SQLException.
   */
  public final boolean first() throws SQLException
  {
    boolean flag;
    try{
      flag = jvrs.first();
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.first",
        "com/elbelio/software/ejb/resource/ResultSet.java",1324);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.first",
        "com/elbelio/software/ejb/resource/ResultSet.java",1328);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.first",
        "com/elbelio/software/ejb/resource/ResultSet.java",1332);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return flag;
  }

  /**
   * Jumps to the final row and returns false for an empty result. A scrollable result is required.
   */
  public final boolean last() throws SQLException
  {
    boolean flag;
    try{
      flag = jvrs.last();
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.last",
        "com/elbelio/software/ejb/resource/ResultSet.java",1348);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.last",
        "com/elbelio/software/ejb/resource/ResultSet.java",1352);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.last",
        "com/elbelio/software/ejb/resource/ResultSet.java",1356);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return flag;
  }

  /**
   * Returns the 1-based number of the current row, or 0 when there is no current row, for example
   * before the first next or after the last row.
   */
  public final int getRow() throws SQLException
  {
    int i;
    try{
      i = jvrs.getRow();
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getRow",
        "com/elbelio/software/ejb/resource/ResultSet.java",1372);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getRow",
        "com/elbelio/software/ejb/resource/ResultSet.java",1376);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getRow",
        "com/elbelio/software/ejb/resource/ResultSet.java",1380);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return i;
  }

  /**
   * A positive i counts from the start and a negative one from the end: absolute(1) is the first
   * row, absolute(-1) is the last, and absolute(0) puts the cursor before the first row. It
   * returns false when the target falls outside the result.
   */
  public final boolean absolute(int i) throws SQLException
  {
    boolean flag;
    try{
      flag = jvrs.absolute(i);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.absolute",
        "com/elbelio/software/ejb/resource/ResultSet.java",1396);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.absolute",
        "com/elbelio/software/ejb/resource/ResultSet.java",1400);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.absolute",
        "com/elbelio/software/ejb/resource/ResultSet.java",1404);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return flag;
  }

  /**
   * Moves i rows from the current one, with negative values going backwards. From row 3,
   * relative(-2) lands on row 1 and relative(0) stays put. A move beyond either end leaves the
   * cursor before the first row or after the last and returns false.
   */
  public final boolean relative(int i) throws SQLException
  {
    boolean flag;
    try{
      flag = jvrs.relative(i);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.relative",
        "com/elbelio/software/ejb/resource/ResultSet.java",1420);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.relative",
        "com/elbelio/software/ejb/resource/ResultSet.java",1424);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.relative",
        "com/elbelio/software/ejb/resource/ResultSet.java",1428);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return flag;
  }

  /**
   * Steps back one row and returns false once the cursor moves before the first row. It requires a
   * scrollable result.
   */
  public final boolean previous() throws SQLException
  {
    boolean flag;
    try{
      flag = jvrs.previous();
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.previous",
        "com/elbelio/software/ejb/resource/ResultSet.java",1444);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.previous",
        "com/elbelio/software/ejb/resource/ResultSet.java",1448);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.previous",
        "com/elbelio/software/ejb/resource/ResultSet.java",1452);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return flag;
  }

  /**
   * Passes a hint such as ResultSet.FETCH_FORWARD to the driver. A forward-only result may reject
   * any direction other than FETCH_FORWARD, and that rejection arrives here as a SQLException
   * reported to the owner.
   */
  public final void setFetchDirection(int i) throws SQLException
  {
    try{
      jvrs.setFetchDirection(i);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.setFetchDirection",
        "com/elbelio/software/ejb/resource/ResultSet.java",1468);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.setFetchDirection",
        "com/elbelio/software/ejb/resource/ResultSet.java",1472);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.setFetchDirection",
        "com/elbelio/software/ejb/resource/ResultSet.java",1476);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Returns the driver's current direction hint, one of the FETCH_ constants in ResultSet.
   */
  public final int getFetchDirection() throws SQLException
  {
    int i;
    try{
      i = jvrs.getFetchDirection();
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getFetchDirection",
        "com/elbelio/software/ejb/resource/ResultSet.java",1492);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getFetchDirection",
        "com/elbelio/software/ejb/resource/ResultSet.java",1496);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getFetchDirection",
        "com/elbelio/software/ejb/resource/ResultSet.java",1500);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return i;
  }

  /**
   * A hint for how many rows the driver fetches in each round trip; 0 leaves the choice to the
   * driver. A negative value is rejected by the driver with a SQLException, which reaches the
   * owner.
   */
  public final void setFetchSize(int i) throws SQLException
  {
    try{
      jvrs.setFetchSize(i);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.setFetchSize",
        "com/elbelio/software/ejb/resource/ResultSet.java",1516);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.setFetchSize",
        "com/elbelio/software/ejb/resource/ResultSet.java",1520);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.setFetchSize",
        "com/elbelio/software/ejb/resource/ResultSet.java",1524);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Returns the driver's current fetch size hint. It may differ from the value last set if the
   * driver adjusted it.
   */
  public final int getFetchSize() throws SQLException
  {
    int i;
    try{
      i = jvrs.getFetchSize();
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getFetchSize",
        "com/elbelio/software/ejb/resource/ResultSet.java",1540);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getFetchSize",
        "com/elbelio/software/ejb/resource/ResultSet.java",1544);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getFetchSize",
        "com/elbelio/software/ejb/resource/ResultSet.java",1548);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return i;
  }

  /**
   * Returns the scroll type, one of the ResultSet TYPE_ constants. It decides whether the
   * positioning methods such as absolute and previous will work.
   */
  public final int getType() throws SQLException
  {
    int i;
    try{
      i = jvrs.getType();
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getType",
        "com/elbelio/software/ejb/resource/ResultSet.java",1564);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getType",
        "com/elbelio/software/ejb/resource/ResultSet.java",1568);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getType",
        "com/elbelio/software/ejb/resource/ResultSet.java",1572);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return i;
  }

  /**
   * Returns CONCUR_READ_ONLY or CONCUR_UPDATABLE. The update methods below succeed only on an
   * updatable result.
   */
  public final int getConcurrency() throws SQLException
  {
    int i;
    try{
      i = jvrs.getConcurrency();
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getConcurrency",
        "com/elbelio/software/ejb/resource/ResultSet.java",1588);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getConcurrency",
        "com/elbelio/software/ejb/resource/ResultSet.java",1592);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getConcurrency",
        "com/elbelio/software/ejb/resource/ResultSet.java",1596);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return i;
  }

  /**
   * True when the current row has been updated and the driver can detect this. A driver that
   * cannot detect it returns false.
   */
  public final boolean rowUpdated() throws SQLException
  {
    boolean flag;
    try{
      flag = jvrs.rowUpdated();
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.rowUpdated",
        "com/elbelio/software/ejb/resource/ResultSet.java",1612);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.rowUpdated",
        "com/elbelio/software/ejb/resource/ResultSet.java",1616);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.rowUpdated",
        "com/elbelio/software/ejb/resource/ResultSet.java",1620);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return flag;
  }

  /**
   * True when the current row was inserted, if the driver can detect inserts.
   */
  public final boolean rowInserted() throws SQLException
  {
    boolean flag;
    try{
      flag = jvrs.rowInserted();
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.rowInserted",
        "com/elbelio/software/ejb/resource/ResultSet.java",1636);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.rowInserted",
        "com/elbelio/software/ejb/resource/ResultSet.java",1640);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.rowInserted",
        "com/elbelio/software/ejb/resource/ResultSet.java",1644);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return flag;
  }

  /**
   * True when the current row was deleted but is still visible, as some drivers leave a gap in the
   * result rather than removing the row.
   */
  public final boolean rowDeleted() throws SQLException
  {
    boolean flag;
    try{
      flag = jvrs.rowDeleted();
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.rowDeleted",
        "com/elbelio/software/ejb/resource/ResultSet.java",1660);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.rowDeleted",
        "com/elbelio/software/ejb/resource/ResultSet.java",1664);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.rowDeleted",
        "com/elbelio/software/ejb/resource/ResultSet.java",1668);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return flag;
  }

  /**
   * This, like every update method here, only changes the current row or the insert row in the
   * driver's buffer. Nothing reaches the database until updateRow or insertRow runs.
   */
  public final void updateNull(int i) throws SQLException
  {
    try{
      jvrs.updateNull(i);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateNull",
        "com/elbelio/software/ejb/resource/ResultSet.java",1684);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateNull",
        "com/elbelio/software/ejb/resource/ResultSet.java",1688);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateNull",
        "com/elbelio/software/ejb/resource/ResultSet.java",1692);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Sets a boolean column in the buffered row. Without a later updateRow or insertRow the change
   * is lost when the cursor moves.
   */
  public final void updateBoolean(int i, boolean flag) throws SQLException
  {
    try{
      jvrs.updateBoolean(i, flag);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateBoolean",
        "com/elbelio/software/ejb/resource/ResultSet.java",1708);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateBoolean",
        "com/elbelio/software/ejb/resource/ResultSet.java",1712);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateBoolean",
        "com/elbelio/software/ejb/resource/ResultSet.java",1716);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Stages a byte value for the column. Failures, such as a read-only result, go to the owner
   * before being rethrown.
   */
  public final void updateByte(int i, byte value) throws SQLException
  {
    try{
      jvrs.updateByte(i, value);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateByte",
        "com/elbelio/software/ejb/resource/ResultSet.java",1732);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateByte",
        "com/elbelio/software/ejb/resource/ResultSet.java",1736);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateByte",
        "com/elbelio/software/ejb/resource/ResultSet.java",1740);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Stages a short value for the column. The database is untouched until updateRow or insertRow.
   */
  public final void updateShort(int i, short value) throws SQLException
  {
    try{
      jvrs.updateShort(i, value);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateShort",
        "com/elbelio/software/ejb/resource/ResultSet.java",1756);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateShort",
        "com/elbelio/software/ejb/resource/ResultSet.java",1760);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateShort",
        "com/elbelio/software/ejb/resource/ResultSet.java",1764);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Stages j as the new value of column i. For example, updateInt(2, 5) followed by updateRow
   * writes 5 into the second column of the current row.
   */
  public final void updateInt(int i, int j) throws SQLException
  {
    try{
      jvrs.updateInt(i, j);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateInt",
        "com/elbelio/software/ejb/resource/ResultSet.java",1780);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateInt",
        "com/elbelio/software/ejb/resource/ResultSet.java",1784);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateInt",
        "com/elbelio/software/ejb/resource/ResultSet.java",1788);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Stages a long value for the column in the driver's buffer.
   */
  public final void updateLong(int i, long l) throws SQLException
  {
    try{
      jvrs.updateLong(i, l);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateLong",
        "com/elbelio/software/ejb/resource/ResultSet.java",1804);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateLong",
        "com/elbelio/software/ejb/resource/ResultSet.java",1808);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateLong",
        "com/elbelio/software/ejb/resource/ResultSet.java",1812);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Stages a float value. Any conversion to the column's SQL type is done by the driver when the
   * row is written.
   */
  public final void updateFloat(int i, float f) throws SQLException
  {
    try{
      jvrs.updateFloat(i, f);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateFloat",
        "com/elbelio/software/ejb/resource/ResultSet.java",1828);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateFloat",
        "com/elbelio/software/ejb/resource/ResultSet.java",1832);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateFloat",
        "com/elbelio/software/ejb/resource/ResultSet.java",1836);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Stages a double value for column i.
   */
  public final void updateDouble(int i, double d) throws SQLException
  {
    try{
      jvrs.updateDouble(i, d);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateDouble",
        "com/elbelio/software/ejb/resource/ResultSet.java",1852);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateDouble",
        "com/elbelio/software/ejb/resource/ResultSet.java",1856);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateDouble",
        "com/elbelio/software/ejb/resource/ResultSet.java",1860);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Stages a BigDecimal. A null argument sets the column to SQL NULL under the JDBC contract.
   */
  public final void updateBigDecimal(int i, BigDecimal bigdecimal) throws SQLException
  {
    try{
      jvrs.updateBigDecimal(i, bigdecimal);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateBigDecimal",
        "com/elbelio/software/ejb/resource/ResultSet.java",1876);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateBigDecimal",
        "com/elbelio/software/ejb/resource/ResultSet.java",1880);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateBigDecimal",
        "com/elbelio/software/ejb/resource/ResultSet.java",1884);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Stages a String. Passing null stores SQL NULL, the same as updateNull.
   */
  public final void updateString(int i, String s) throws SQLException
  {
    try{
      jvrs.updateString(i, s);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateString",
        "com/elbelio/software/ejb/resource/ResultSet.java",1900);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateString",
        "com/elbelio/software/ejb/resource/ResultSet.java",1904);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateString",
        "com/elbelio/software/ejb/resource/ResultSet.java",1908);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Stages a byte array for the column. The wrapper passes the caller's array to the driver
   * without copying it.
   */
  public final void updateBytes(int i, byte bytes[]) throws SQLException
  {
    try{
      jvrs.updateBytes(i, bytes);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateBytes",
        "com/elbelio/software/ejb/resource/ResultSet.java",1924);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateBytes",
        "com/elbelio/software/ejb/resource/ResultSet.java",1928);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateBytes",
        "com/elbelio/software/ejb/resource/ResultSet.java",1932);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Stages a java.sql.Date value for column i.
   */
  public final void updateDate(int i, Date date) throws SQLException
  {
    try{
      jvrs.updateDate(i, date);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateDate",
        "com/elbelio/software/ejb/resource/ResultSet.java",1948);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateDate",
        "com/elbelio/software/ejb/resource/ResultSet.java",1952);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateDate",
        "com/elbelio/software/ejb/resource/ResultSet.java",1956);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Stages a java.sql.Time value for column i.
   */
  public final void updateTime(int i, Time time) throws SQLException
  {
    try{
      jvrs.updateTime(i, time);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateTime",
        "com/elbelio/software/ejb/resource/ResultSet.java",1972);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateTime",
        "com/elbelio/software/ejb/resource/ResultSet.java",1976);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateTime",
        "com/elbelio/software/ejb/resource/ResultSet.java",1980);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Stages a Timestamp value for column i.
   */
  public final void updateTimestamp(int i, Timestamp timestamp) throws SQLException
  {
    try{
      jvrs.updateTimestamp(i, timestamp);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateTimestamp",
        "com/elbelio/software/ejb/resource/ResultSet.java",1996);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateTimestamp",
        "com/elbelio/software/ejb/resource/ResultSet.java",2000);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateTimestamp",
        "com/elbelio/software/ejb/resource/ResultSet.java",2004);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * j is the number of bytes the driver reads from inputstream. The stream should stay open until
   * updateRow or insertRow, because the driver may read it only then.
   */
  public final void updateAsciiStream(int i, InputStream inputstream, int j) throws SQLException
  {
    try{
      jvrs.updateAsciiStream(i, inputstream, j);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateAsciiStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",2020);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateAsciiStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",2024);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateAsciiStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",2028);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * j is the byte length of the binary stream. As with the ASCII form, the driver may read the
   * stream only when the row is written.
   */
  public final void updateBinaryStream(int i, InputStream inputstream, int j) throws SQLException
  {
    try{
      jvrs.updateBinaryStream(i, inputstream, j);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateBinaryStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",2044);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateBinaryStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",2048);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateBinaryStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",2052);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * j counts characters, not bytes. The reader should stay open until the row is written.
   */
  public final void updateCharacterStream(int i, Reader reader, int j) throws SQLException
  {
    try{
      jvrs.updateCharacterStream(i, reader, j);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateCharacterStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",2068);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateCharacterStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",2072);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateCharacterStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",2076);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * For DECIMAL and NUMERIC values, j is the number of digits after the decimal point; the JDBC
   * contract says other types ignore it.
   */
  public final void updateObject(int i, Object obj, int j) throws SQLException
  {
    try{
      jvrs.updateObject(i, obj, j);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateObject",
        "com/elbelio/software/ejb/resource/ResultSet.java",2092);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateObject",
        "com/elbelio/software/ejb/resource/ResultSet.java",2096);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateObject",
        "com/elbelio/software/ejb/resource/ResultSet.java",2100);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * The driver picks the SQL type from the Java class of obj, and null stores SQL NULL.
   */
  public final void updateObject(int i, Object obj) throws SQLException
  {
    try{
      jvrs.updateObject(i, obj);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateObject",
        "com/elbelio/software/ejb/resource/ResultSet.java",2116);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateObject",
        "com/elbelio/software/ejb/resource/ResultSet.java",2120);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateObject",
        "com/elbelio/software/ejb/resource/ResultSet.java",2124);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Label form of updateNull. The driver resolves the label first, so an unknown name fails before
   * anything is staged.
   */
  public final void updateNull(String s) throws SQLException
  {
    try{
      jvrs.updateNull(s);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateNull",
        "com/elbelio/software/ejb/resource/ResultSet.java",2140);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateNull",
        "com/elbelio/software/ejb/resource/ResultSet.java",2144);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateNull",
        "com/elbelio/software/ejb/resource/ResultSet.java",2148);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Label form of updateBoolean. It stages the value in the buffered row only.
   */
  public final void updateBoolean(String s, boolean flag) throws SQLException
  {
    try{
      jvrs.updateBoolean(s, flag);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateBoolean",
        "com/elbelio/software/ejb/resource/ResultSet.java",2164);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateBoolean",
        "com/elbelio/software/ejb/resource/ResultSet.java",2168);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateBoolean",
        "com/elbelio/software/ejb/resource/ResultSet.java",2172);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Label form of updateByte.
   */
  public final void updateByte(String s, byte value) throws SQLException
  {
    try{
      jvrs.updateByte(s, value);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateByte",
        "com/elbelio/software/ejb/resource/ResultSet.java",2188);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateByte",
        "com/elbelio/software/ejb/resource/ResultSet.java",2192);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateByte",
        "com/elbelio/software/ejb/resource/ResultSet.java",2196);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Label form of updateShort. Failures go to the owner and are then rethrown.
   */
  public final void updateShort(String s, short value) throws SQLException
  {
    try{
      jvrs.updateShort(s, value);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateShort",
        "com/elbelio/software/ejb/resource/ResultSet.java",2212);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateShort",
        "com/elbelio/software/ejb/resource/ResultSet.java",2216);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateShort",
        "com/elbelio/software/ejb/resource/ResultSet.java",2220);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Label form of updateInt. It stages i for the column named s.
   */
  public final void updateInt(String s, int i) throws SQLException
  {
    try{
      jvrs.updateInt(s, i);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateInt",
        "com/elbelio/software/ejb/resource/ResultSet.java",2236);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateInt",
        "com/elbelio/software/ejb/resource/ResultSet.java",2240);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateInt",
        "com/elbelio/software/ejb/resource/ResultSet.java",2244);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Label form of updateLong.
   */
  public final void updateLong(String s, long l) throws SQLException
  {
    try{
      jvrs.updateLong(s, l);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateLong",
        "com/elbelio/software/ejb/resource/ResultSet.java",2260);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateLong",
        "com/elbelio/software/ejb/resource/ResultSet.java",2264);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateLong",
        "com/elbelio/software/ejb/resource/ResultSet.java",2268);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Label form of updateFloat.
   */
  public final void updateFloat(String s, float f) throws SQLException
  {
    try{
      jvrs.updateFloat(s, f);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateFloat",
        "com/elbelio/software/ejb/resource/ResultSet.java",2284);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateFloat",
        "com/elbelio/software/ejb/resource/ResultSet.java",2288);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateFloat",
        "com/elbelio/software/ejb/resource/ResultSet.java",2292);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Label form of updateDouble.
   */
  public final void updateDouble(String s, double d) throws SQLException
  {
    try{
      jvrs.updateDouble(s, d);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateDouble",
        "com/elbelio/software/ejb/resource/ResultSet.java",2308);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateDouble",
        "com/elbelio/software/ejb/resource/ResultSet.java",2312);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateDouble",
        "com/elbelio/software/ejb/resource/ResultSet.java",2316);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Label form of updateBigDecimal. A null value stores SQL NULL.
   */
  public final void updateBigDecimal(String s, BigDecimal bigdecimal) throws SQLException
  {
    try{
      jvrs.updateBigDecimal(s, bigdecimal);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateBigDecimal",
        "com/elbelio/software/ejb/resource/ResultSet.java",2332);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateBigDecimal",
        "com/elbelio/software/ejb/resource/ResultSet.java",2336);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateBigDecimal",
        "com/elbelio/software/ejb/resource/ResultSet.java",2340);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Label form of updateString. s names the column and s1 is the new text.
   */
  public final void updateString(String s, String s1) throws SQLException
  {
    try{
      jvrs.updateString(s, s1);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateString",
        "com/elbelio/software/ejb/resource/ResultSet.java",2356);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateString",
        "com/elbelio/software/ejb/resource/ResultSet.java",2360);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateString",
        "com/elbelio/software/ejb/resource/ResultSet.java",2364);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Label form of updateBytes. The array goes to the driver without being copied.
   */
  public final void updateBytes(String s, byte bytes[]) throws SQLException
  {
    try{
      jvrs.updateBytes(s, bytes);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateBytes",
        "com/elbelio/software/ejb/resource/ResultSet.java",2380);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateBytes",
        "com/elbelio/software/ejb/resource/ResultSet.java",2384);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateBytes",
        "com/elbelio/software/ejb/resource/ResultSet.java",2388);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Label form of updateDate.
   */
  public final void updateDate(String s, Date date) throws SQLException
  {
    try{
      jvrs.updateDate(s, date);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateDate",
        "com/elbelio/software/ejb/resource/ResultSet.java",2404);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateDate",
        "com/elbelio/software/ejb/resource/ResultSet.java",2408);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateDate",
        "com/elbelio/software/ejb/resource/ResultSet.java",2412);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Label form of updateTime.
   */
  public final void updateTime(String s, Time time) throws SQLException
  {
    try{
      jvrs.updateTime(s, time);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateTime",
        "com/elbelio/software/ejb/resource/ResultSet.java",2428);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateTime",
        "com/elbelio/software/ejb/resource/ResultSet.java",2432);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateTime",
        "com/elbelio/software/ejb/resource/ResultSet.java",2436);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Label form of updateTimestamp.
   */
  public final void updateTimestamp(String s, Timestamp timestamp) throws SQLException
  {
    try{
      jvrs.updateTimestamp(s, timestamp);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateTimestamp",
        "com/elbelio/software/ejb/resource/ResultSet.java",2452);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateTimestamp",
        "com/elbelio/software/ejb/resource/ResultSet.java",2456);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateTimestamp",
        "com/elbelio/software/ejb/resource/ResultSet.java",2460);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Label form of updateAsciiStream, with length in bytes.
   */
  public final void updateAsciiStream(String s, InputStream inputstream, int length) throws SQLException
  {
    try{
      jvrs.updateAsciiStream(s, inputstream, length);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateAsciiStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",2476);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateAsciiStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",2480);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateAsciiStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",2484);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Label form of updateBinaryStream. length is the number of bytes to read.
   */
  public final void updateBinaryStream(String s, InputStream inputstream, int length) throws SQLException
  {
    try{
      jvrs.updateBinaryStream(s, inputstream, length);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateBinaryStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",2500);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateBinaryStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",2504);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateBinaryStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",2508);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Label form of updateCharacterStream. length counts characters.
   */
  public final void updateCharacterStream(String s, Reader reader, int length) throws SQLException
  {
    try{
      jvrs.updateCharacterStream(s, reader, length);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateCharacterStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",2524);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateCharacterStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",2528);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateCharacterStream",
        "com/elbelio/software/ejb/resource/ResultSet.java",2532);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Label form of the scaled updateObject. scale applies to DECIMAL and NUMERIC values only.
   */
  public final void updateObject(String s, Object obj, int scale) throws SQLException
  {
    try{
      jvrs.updateObject(s, obj, scale);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateObject",
        "com/elbelio/software/ejb/resource/ResultSet.java",2548);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateObject",
        "com/elbelio/software/ejb/resource/ResultSet.java",2552);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateObject",
        "com/elbelio/software/ejb/resource/ResultSet.java",2556);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Label form of updateObject. The driver infers the SQL type from the value's class.
   */
  public final void updateObject(String s, Object obj) throws SQLException
  {
    try{
      jvrs.updateObject(s, obj);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateObject",
        "com/elbelio/software/ejb/resource/ResultSet.java",2572);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateObject",
        "com/elbelio/software/ejb/resource/ResultSet.java",2576);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateObject",
        "com/elbelio/software/ejb/resource/ResultSet.java",2580);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Writes the insert row, built with moveToInsertRow and update calls, to the database. The
   * cursor must be on the insert row, otherwise the driver throws and the owner is notified.
   */
  public final void insertRow() throws SQLException
  {
    try{
      jvrs.insertRow();
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.insertRow",
        "com/elbelio/software/ejb/resource/ResultSet.java",2596);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.insertRow",
        "com/elbelio/software/ejb/resource/ResultSet.java",2600);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.insertRow",
        "com/elbelio/software/ejb/resource/ResultSet.java",2604);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Writes the staged changes of the current row to the database. It cannot be used while the
   * cursor is on the insert row.
   */
  public final void updateRow() throws SQLException
  {
    try{
      jvrs.updateRow();
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateRow",
        "com/elbelio/software/ejb/resource/ResultSet.java",2620);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateRow",
        "com/elbelio/software/ejb/resource/ResultSet.java",2624);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateRow",
        "com/elbelio/software/ejb/resource/ResultSet.java",2628);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Deletes the current row from both the result set and the database. It cannot be used on the
   * insert row.
   */
  public final void deleteRow() throws SQLException
  {
    try{
      jvrs.deleteRow();
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.deleteRow",
        "com/elbelio/software/ejb/resource/ResultSet.java",2644);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.deleteRow",
        "com/elbelio/software/ejb/resource/ResultSet.java",2648);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.deleteRow",
        "com/elbelio/software/ejb/resource/ResultSet.java",2652);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Reloads the current row from the database and discards staged updates that have not been
   * written. It is not allowed on the insert row.
   */
  public final void refreshRow() throws SQLException
  {
    try{
      jvrs.refreshRow();
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.refreshRow",
        "com/elbelio/software/ejb/resource/ResultSet.java",2668);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.refreshRow",
        "com/elbelio/software/ejb/resource/ResultSet.java",2672);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.refreshRow",
        "com/elbelio/software/ejb/resource/ResultSet.java",2676);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Drops the changes staged on the current row. After updateRow has run there is nothing left to
   * cancel.
   */
  public final void cancelRowUpdates() throws SQLException
  {
    try{
      jvrs.cancelRowUpdates();
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.cancelRowUpdates",
        "com/elbelio/software/ejb/resource/ResultSet.java",2692);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.cancelRowUpdates",
        "com/elbelio/software/ejb/resource/ResultSet.java",2696);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.cancelRowUpdates",
        "com/elbelio/software/ejb/resource/ResultSet.java",2700);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Moves the cursor to a separate buffer row for building an insert. The previous position is
   * remembered, so moveToCurrentRow can return to it.
   */
  public final void moveToInsertRow() throws SQLException
  {
    try{
      jvrs.moveToInsertRow();
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.moveToInsertRow",
        "com/elbelio/software/ejb/resource/ResultSet.java",2716);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.moveToInsertRow",
        "com/elbelio/software/ejb/resource/ResultSet.java",2720);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.moveToInsertRow",
        "com/elbelio/software/ejb/resource/ResultSet.java",2724);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Returns from the insert row to the position held before moveToInsertRow. Elsewhere the call
   * has no effect.
   */
  public final void moveToCurrentRow() throws SQLException
  {
    try{
      jvrs.moveToCurrentRow();
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.moveToCurrentRow",
        "com/elbelio/software/ejb/resource/ResultSet.java",2740);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.moveToCurrentRow",
        "com/elbelio/software/ejb/resource/ResultSet.java",2744);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.moveToCurrentRow",
        "com/elbelio/software/ejb/resource/ResultSet.java",2748);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * This is the only method here that checks isActive. It returns the owning statement, which is
   * null for a wrapper built from DatabaseMetaData, and throws once closeMe has run. The throw is
   * neither logged nor reported to an owner.
   */
  public final java.sql.Statement getStatement() throws SQLException
  {
    if(isActive)
      return statement;
    else
      throw new SQLException("ResultSet is closed ");
  }

  /**
   * map assigns Java classes to user-defined SQL type names. A type that is not in the map falls
   * back to the driver's default mapping.
   */
  public final Object getObject(int i, Map map) throws SQLException
  {
    Object obj;
    try{
      obj = jvrs.getObject(i, map);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getObject",
        "com/elbelio/software/ejb/resource/ResultSet.java",2778);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getObject",
        "com/elbelio/software/ejb/resource/ResultSet.java",2782);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getObject",
        "com/elbelio/software/ejb/resource/ResultSet.java",2786);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return obj;
  }

  /**
   * Returns the driver's Ref for a REF column, or null for SQL NULL. A driver without REF support
   * throws, which is reported to the owner.
   */
  public final Ref getRef(int i) throws SQLException
  {
    Ref ref;
    try{
      ref = jvrs.getRef(i);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getRef",
        "com/elbelio/software/ejb/resource/ResultSet.java",2802);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getRef",
        "com/elbelio/software/ejb/resource/ResultSet.java",2806);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getRef",
        "com/elbelio/software/ejb/resource/ResultSet.java",2810);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return ref;
  }

  /**
   * Returns a Blob that refers to the column's data. Reads through it go to the driver directly,
   * not through this wrapper.
   */
  public final Blob getBlob(int i) throws SQLException
  {
    Blob blob;
    try{
      blob = jvrs.getBlob(i);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getBlob",
        "com/elbelio/software/ejb/resource/ResultSet.java",2826);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getBlob",
        "com/elbelio/software/ejb/resource/ResultSet.java",2830);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getBlob",
        "com/elbelio/software/ejb/resource/ResultSet.java",2834);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return blob;
  }

  /**
   * Returns a Clob for the column, or null for SQL NULL. The Clob is not wrapped, so its own
   * failures are not traced here.
   */
  public final Clob getClob(int i) throws SQLException
  {
    Clob clob;
    try{
      clob = jvrs.getClob(i);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getClob",
        "com/elbelio/software/ejb/resource/ResultSet.java",2850);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getClob",
        "com/elbelio/software/ejb/resource/ResultSet.java",2854);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getClob",
        "com/elbelio/software/ejb/resource/ResultSet.java",2858);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return clob;
  }

  /**
   * Returns the driver's Array for an SQL ARRAY column, or null for SQL NULL.
   */
  public final Array getArray(int i) throws SQLException
  {
    Array array;
    try{
      array = jvrs.getArray(i);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getArray",
        "com/elbelio/software/ejb/resource/ResultSet.java",2874);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getArray",
        "com/elbelio/software/ejb/resource/ResultSet.java",2878);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getArray",
        "com/elbelio/software/ejb/resource/ResultSet.java",2882);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return array;
  }

  /**
   * Label form of the map-based getObject. Types missing from map use the driver's default
   * mapping.
   */
  public final Object getObject(String s, Map map) throws SQLException
  {
    Object obj;
    try{
      obj = jvrs.getObject(s, map);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getObject",
        "com/elbelio/software/ejb/resource/ResultSet.java",2898);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getObject",
        "com/elbelio/software/ejb/resource/ResultSet.java",2902);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getObject",
        "com/elbelio/software/ejb/resource/ResultSet.java",2906);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return obj;
  }

  /**
   * Label form of getRef.
   */
  public final Ref getRef(String s) throws SQLException
  {
    Ref ref;
    try{
      ref = jvrs.getRef(s);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getRef",
        "com/elbelio/software/ejb/resource/ResultSet.java",2922);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getRef",
        "com/elbelio/software/ejb/resource/ResultSet.java",2926);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getRef",
        "com/elbelio/software/ejb/resource/ResultSet.java",2930);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return ref;
  }

  /**
   * Label form of getBlob. It returns the driver's Blob unchanged.
   */
  public final Blob getBlob(String s) throws SQLException
  {
    Blob blob;
    try{
      blob = jvrs.getBlob(s);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getBlob",
        "com/elbelio/software/ejb/resource/ResultSet.java",2946);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getBlob",
        "com/elbelio/software/ejb/resource/ResultSet.java",2950);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getBlob",
        "com/elbelio/software/ejb/resource/ResultSet.java",2954);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return blob;
  }

  /**
   * Label form of getClob.
   */
  public final Clob getClob(String s) throws SQLException
  {
    Clob clob;
    try{
      clob = jvrs.getClob(s);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getClob",
        "com/elbelio/software/ejb/resource/ResultSet.java",2970);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getClob",
        "com/elbelio/software/ejb/resource/ResultSet.java",2974);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getClob",
        "com/elbelio/software/ejb/resource/ResultSet.java",2978);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return clob;
  }

  /**
   * Label form of getArray.
   */
  public final Array getArray(String s) throws SQLException
  {
    Array array;
    try{
      array = jvrs.getArray(s);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getArray",
        "com/elbelio/software/ejb/resource/ResultSet.java",2994);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getArray",
        "com/elbelio/software/ejb/resource/ResultSet.java",2998);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getArray",
        "com/elbelio/software/ejb/resource/ResultSet.java",3002);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return array;
  }

  /**
   * calendar supplies the time zone the driver uses to build the date when the database stores
   * none. For example, a UTC calendar gives a Date for midnight UTC rather than local midnight.
   */
  public final Date getDate(int i, Calendar calendar) throws SQLException
  {
    Date date;
    try{
      date = jvrs.getDate(i, calendar);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getDate",
        "com/elbelio/software/ejb/resource/ResultSet.java",3018);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getDate",
        "com/elbelio/software/ejb/resource/ResultSet.java",3022);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getDate",
        "com/elbelio/software/ejb/resource/ResultSet.java",3026);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return date;
  }

  /**
   * Label form of getDate with an explicit calendar zone.
   */
  public final Date getDate(String s, Calendar calendar) throws SQLException
  {
    Date date;
    try{
      date = jvrs.getDate(s, calendar);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getDate",
        "com/elbelio/software/ejb/resource/ResultSet.java",3042);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getDate",
        "com/elbelio/software/ejb/resource/ResultSet.java",3046);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getDate",
        "com/elbelio/software/ejb/resource/ResultSet.java",3050);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return date;
  }

  /**
   * calendar gives the time zone used to turn the stored time into a java.sql.Time.
   */
  public final Time getTime(int i, Calendar calendar) throws SQLException
  {
    Time time;
    try{
      time = jvrs.getTime(i, calendar);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getTime",
        "com/elbelio/software/ejb/resource/ResultSet.java",3066);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getTime",
        "com/elbelio/software/ejb/resource/ResultSet.java",3070);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getTime",
        "com/elbelio/software/ejb/resource/ResultSet.java",3074);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return time;
  }

  /**
   * Label form of getTime with an explicit calendar.
   */
  public final Time getTime(String s, Calendar calendar) throws SQLException
  {
    Time time;
    try{
      time = jvrs.getTime(s, calendar);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getTime",
        "com/elbelio/software/ejb/resource/ResultSet.java",3090);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getTime",
        "com/elbelio/software/ejb/resource/ResultSet.java",3094);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getTime",
        "com/elbelio/software/ejb/resource/ResultSet.java",3098);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return time;
  }

  /**
   * The calendar's zone is used when the stored timestamp carries no zone of its own.
   */
  public final Timestamp getTimestamp(int i, Calendar calendar) throws SQLException
  {
    Timestamp timestamp;
    try{
      timestamp = jvrs.getTimestamp(i, calendar);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getTimestamp",
        "com/elbelio/software/ejb/resource/ResultSet.java",3114);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getTimestamp",
        "com/elbelio/software/ejb/resource/ResultSet.java",3118);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getTimestamp",
        "com/elbelio/software/ejb/resource/ResultSet.java",3122);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return timestamp;
  }

  /**
   * Label form of getTimestamp with an explicit calendar.
   */
  public final Timestamp getTimestamp(String s, Calendar calendar) throws SQLException
  {
    Timestamp timestamp;
    try{
      timestamp = jvrs.getTimestamp(s, calendar);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getTimestamp",
        "com/elbelio/software/ejb/resource/ResultSet.java",3138);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getTimestamp",
        "com/elbelio/software/ejb/resource/ResultSet.java",3142);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getTimestamp",
        "com/elbelio/software/ejb/resource/ResultSet.java",3146);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return timestamp;
  }

  /**
   * The driver builds a java.net.URL from the column. A value that is not a valid URL arrives as a
   * SQLException reported to the owner.
   */
  public final URL getURL(int i) throws SQLException
  {
    URL url;
    try{
      url = jvrs.getURL(i);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getURL",
        "com/elbelio/software/ejb/resource/ResultSet.java",3162);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getURL",
        "com/elbelio/software/ejb/resource/ResultSet.java",3166);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getURL",
        "com/elbelio/software/ejb/resource/ResultSet.java",3170);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return url;
  }

  /**
   * Label form of getURL.
   */
  public final URL getURL(String s) throws SQLException
  {
    URL url;
    try{
      url = jvrs.getURL(s);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.getURL",
        "com/elbelio/software/ejb/resource/ResultSet.java",3186);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.getURL",
        "com/elbelio/software/ejb/resource/ResultSet.java",3190);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.getURL",
        "com/elbelio/software/ejb/resource/ResultSet.java",3194);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
    return url;
  }

  /**
   * Stages a Ref value for column i, to be written by updateRow or insertRow.
   */
  public final void updateRef(int i, Ref ref) throws SQLException
  {
    try{
      jvrs.updateRef(i, ref);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateRef",
        "com/elbelio/software/ejb/resource/ResultSet.java",3210);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateRef",
        "com/elbelio/software/ejb/resource/ResultSet.java",3214);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateRef",
        "com/elbelio/software/ejb/resource/ResultSet.java",3218);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Label form of updateRef.
   */
  public final void updateRef(String s, Ref ref) throws SQLException
  {
    try{
      jvrs.updateRef(s, ref);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateRef",
        "com/elbelio/software/ejb/resource/ResultSet.java",3234);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateRef",
        "com/elbelio/software/ejb/resource/ResultSet.java",3238);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateRef",
        "com/elbelio/software/ejb/resource/ResultSet.java",3242);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Stages a Blob value for column i in the driver's buffer.
   */
  public final void updateBlob(int i, Blob blob) throws SQLException
  {
    try{
      jvrs.updateBlob(i, blob);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateBlob",
        "com/elbelio/software/ejb/resource/ResultSet.java",3258);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateBlob",
        "com/elbelio/software/ejb/resource/ResultSet.java",3262);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateBlob",
        "com/elbelio/software/ejb/resource/ResultSet.java",3266);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Label form of updateBlob with a Blob argument.
   */
  public final void updateBlob(String s, Blob blob) throws SQLException
  {
    try{
      jvrs.updateBlob(s, blob);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateBlob",
        "com/elbelio/software/ejb/resource/ResultSet.java",3282);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateBlob",
        "com/elbelio/software/ejb/resource/ResultSet.java",3286);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateBlob",
        "com/elbelio/software/ejb/resource/ResultSet.java",3290);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Stages a Clob value for column i.
   */
  public final void updateClob(int i, Clob clob) throws SQLException
  {
    try{
      jvrs.updateClob(i, clob);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateClob",
        "com/elbelio/software/ejb/resource/ResultSet.java",3306);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateClob",
        "com/elbelio/software/ejb/resource/ResultSet.java",3310);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateClob",
        "com/elbelio/software/ejb/resource/ResultSet.java",3314);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Label form of updateClob with a Clob argument.
   */
  public final void updateClob(String s, Clob clob) throws SQLException
  {
    try{
      jvrs.updateClob(s, clob);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateClob",
        "com/elbelio/software/ejb/resource/ResultSet.java",3330);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateClob",
        "com/elbelio/software/ejb/resource/ResultSet.java",3334);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateClob",
        "com/elbelio/software/ejb/resource/ResultSet.java",3338);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Stages an SQL ARRAY value for column i.
   */
  public final void updateArray(int i, Array array) throws SQLException
  {
    try{
      jvrs.updateArray(i, array);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateArray",
        "com/elbelio/software/ejb/resource/ResultSet.java",3354);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateArray",
        "com/elbelio/software/ejb/resource/ResultSet.java",3358);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateArray",
        "com/elbelio/software/ejb/resource/ResultSet.java",3362);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  /**
   * Label form of updateArray.
   */
  public final void updateArray(String s, Array array) throws SQLException
  {
    try{
      jvrs.updateArray(s, array);
    }catch(SQLException sqlexception){
      ExceptionLog.putCatchTrace("java.sql.SQLException", sqlexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateArray",
        "com/elbelio/software/ejb/resource/ResultSet.java",3378);
      errorOccurred(sqlexception);
      throw sqlexception;
    }catch(RuntimeException runtimeexception){
      ExceptionLog.putCatchTrace("RuntimeException", runtimeexception,
        "com.elbelio.software.ejb.resource.ResultSet.updateArray",
        "com/elbelio/software/ejb/resource/ResultSet.java",3382);
      errorOccurred(new SQLException(runtimeexception.toString()));
      throw runtimeexception;
    }catch(Error error){
      ExceptionLog.putCatchTrace("Error", error,
        "com.elbelio.software.ejb.resource.ResultSet.updateArray",
        "com/elbelio/software/ejb/resource/ResultSet.java",3386);
      errorOccurred(new SQLException(error.toString()));
      throw error;
    }
  }

  public String toString()
  {
    // Object's own toString gives the class name and hash code, and the wrapped result set's
    // string follows in parentheses. It prints "null" inside the parentheses after the no-argument
    // constructor. The debug log lines in close and closeMe rely on this.
    return super.toString() + "( " + jvrs + " )";
  }

  /**
   * Closes the wrapped result set at most once. The check of isActive and its change happen under
   * the instance lock, so two threads closing at the same time cannot both reach jvrs.close. A
   * SQLException from the driver leaves the synchronized block, which releases the lock, and
   * propagates to close.
   */
  final void closeMe() throws SQLException
  {
    synchronized(this){
      if(isActive){
        // Cleared before the driver close, so that a close which throws still leaves the wrapper
        // inactive and a second call returns without trying again.
        isActive = false;
        jvrs.close();
        // The success line is logged only after jvrs.close has returned, so a failed close never
        // writes it.
        if(isDebugLogger)
          logger.log(128L, "KDJE10042-I",
            "ResultSet was closed successfully " +
            "Info=" + this);
      }
    }
  }

  /**
   * Both owners would be told if both were set, but each constructor sets at most one. After the
   * no-argument constructor both are null, and failures are only written to the catch trace.
   */
  private final void errorOccurred(SQLException sqlexception)
  {
    if(statement != null)
      statement.errorOccurred(sqlexception);
    if(dbmetadata != null)
      dbmetadata.errorOccurred(sqlexception);
  }

  /**
   * Called from close's finally block, so forgetRs runs whether or not the driver close succeeded.
   * For a Statement-owned or owner-less wrapper it does nothing.
   */
  private final void informClosed()
  {
    if(dbmetadata != null)
      dbmetadata.forgetRs(this);
  }

  /**
   * Sets isCnTimeout under the same monitor that closeMe takes. The method is package-private, so
   * only classes in this package can call it.
   */
  final void timeoutOccurred()
  {
    synchronized(this)
    {
      isCnTimeout = true;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final java.sql.RowId getRowId(int columnIndex) throws SQLException {
    // Returns the driver's RowId for the column, or null for SQL NULL. In this group of methods
    // the value is returned straight from inside the try block rather than through a local
    // variable.
    try {
      return jvrs.getRowId(columnIndex);
    } catch (SQLException e) {
      // Every method in this group passes 0 as the trace tag, so the method-name string is what
      // tells their trace entries apart.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.getRowId", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      // This group catches only SQLException and RuntimeException. An Error leaves these methods
      // without a trace entry or an owner notice, unlike the older methods above.
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.getRowId", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final java.sql.RowId getRowId(String columnLabel) throws SQLException {
    // Label form of getRowId. An unknown label is resolved by the driver and fails with a
    // SQLException that reaches the owner.
    try {
      return jvrs.getRowId(columnLabel);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.getRowId", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.getRowId", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateRowId(int columnIndex, java.sql.RowId rowId) throws SQLException {
    // Stages a RowId value for column columnIndex, to be written by updateRow or insertRow.
    try {
      jvrs.updateRowId(columnIndex, rowId);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateRowId", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateRowId", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateRowId(String columnLabel, java.sql.RowId rowId) throws SQLException {
    // Label form of updateRowId.
    try {
      jvrs.updateRowId(columnLabel, rowId);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateRowId", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateRowId", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final int getHoldability() throws SQLException {
    // Returns HOLD_CURSORS_OVER_COMMIT or CLOSE_CURSORS_AT_COMMIT, which tells whether a commit
    // closes the wrapped cursor.
    try {
      return jvrs.getHoldability();
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.getHoldability", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.getHoldability", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final boolean isClosed() throws SQLException {
    // Asks the driver rather than checking isActive, so this answer and getStatement's check can
    // disagree. For example, if the driver closes its result set on its own while isActive is
    // still true, isClosed returns true but getStatement still returns the statement.
    try {
      return jvrs.isClosed();
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.isClosed", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.isClosed", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateNString(int columnIndex, String value) throws SQLException {
    // Stages a national-character string for the column; null stores SQL NULL.
    try {
      jvrs.updateNString(columnIndex, value);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateNString", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateNString", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateNString(String columnLabel, String value) throws SQLException {
    // Label form of updateNString.
    try {
      jvrs.updateNString(columnLabel, value);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateNString", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateNString", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateNClob(int columnIndex, java.sql.NClob nClob) throws SQLException {
    // Stages an NClob value for the column in the driver's buffer.
    try {
      jvrs.updateNClob(columnIndex, nClob);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateNClob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateNClob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateNClob(String columnLabel, java.sql.NClob nClob) throws SQLException {
    // Label form of updateNClob with an NClob argument.
    try {
      jvrs.updateNClob(columnLabel, nClob);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateNClob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateNClob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final java.sql.NClob getNClob(int columnIndex) throws SQLException {
    // Returns the driver's NClob, or null for SQL NULL. The object is not wrapped, so its own
    // failures bypass this class.
    try {
      return jvrs.getNClob(columnIndex);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.getNClob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.getNClob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final java.sql.NClob getNClob(String columnLabel) throws SQLException {
    // Label form of getNClob.
    try {
      return jvrs.getNClob(columnLabel);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.getNClob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.getNClob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final java.sql.SQLXML getSQLXML(int columnIndex) throws SQLException {
    // Returns the driver's SQLXML object for the column. It is passed on unwrapped.
    try {
      return jvrs.getSQLXML(columnIndex);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.getSQLXML", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.getSQLXML", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final java.sql.SQLXML getSQLXML(String columnLabel) throws SQLException {
    // Label form of getSQLXML.
    try {
      return jvrs.getSQLXML(columnLabel);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.getSQLXML", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.getSQLXML", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateSQLXML(int columnIndex, java.sql.SQLXML xmlObject) throws SQLException {
    // Stages an SQLXML value for the column.
    try {
      jvrs.updateSQLXML(columnIndex, xmlObject);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateSQLXML", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateSQLXML", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateSQLXML(String columnLabel, java.sql.SQLXML xmlObject) throws SQLException {
    // Label form of updateSQLXML.
    try {
      jvrs.updateSQLXML(columnLabel, xmlObject);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateSQLXML", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateSQLXML", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final String getNString(int columnIndex) throws SQLException {
    // Reads an NCHAR, NVARCHAR or LONGNVARCHAR column as a String, with null for SQL NULL.
    try {
      return jvrs.getNString(columnIndex);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.getNString", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.getNString", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final String getNString(String columnLabel) throws SQLException {
    // Label form of getNString.
    try {
      return jvrs.getNString(columnLabel);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.getNString", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.getNString", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final java.io.Reader getNCharacterStream(int columnIndex) throws SQLException {
    // Returns a Reader over national-character data. Like the other stream getters, reads on it
    // are not traced here.
    try {
      return jvrs.getNCharacterStream(columnIndex);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.getNCharacterStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.getNCharacterStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final java.io.Reader getNCharacterStream(String columnLabel) throws SQLException {
    // Label form of getNCharacterStream.
    try {
      return jvrs.getNCharacterStream(columnLabel);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.getNCharacterStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.getNCharacterStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateNCharacterStream(int columnIndex, java.io.Reader reader, long length) throws SQLException {
    // length is a long here, counting characters, so values beyond the int range of the older
    // stream methods can be passed.
    try {
      jvrs.updateNCharacterStream(columnIndex, reader, length);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateNCharacterStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateNCharacterStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateNCharacterStream(String columnLabel, java.io.Reader reader, long length) throws SQLException {
    // Label form of updateNCharacterStream with a long length.
    try {
      jvrs.updateNCharacterStream(columnLabel, reader, length);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateNCharacterStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateNCharacterStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateAsciiStream(int columnIndex, java.io.InputStream stream, long length) throws SQLException {
    // Long-length form of updateAsciiStream; length counts bytes.
    try {
      jvrs.updateAsciiStream(columnIndex, stream, length);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateAsciiStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateAsciiStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateBinaryStream(int columnIndex, java.io.InputStream stream, long length) throws SQLException {
    // Long-length form of updateBinaryStream.
    try {
      jvrs.updateBinaryStream(columnIndex, stream, length);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateBinaryStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateBinaryStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateCharacterStream(int columnIndex, java.io.Reader reader, long length) throws SQLException {
    // Long-length form of updateCharacterStream; length counts characters.
    try {
      jvrs.updateCharacterStream(columnIndex, reader, length);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateCharacterStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateCharacterStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateAsciiStream(String columnLabel, java.io.InputStream stream, long length) throws SQLException {
    // Label form of the long-length updateAsciiStream.
    try {
      jvrs.updateAsciiStream(columnLabel, stream, length);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateAsciiStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateAsciiStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateBinaryStream(String columnLabel, java.io.InputStream stream, long length) throws SQLException {
    // Label form of the long-length updateBinaryStream.
    try {
      jvrs.updateBinaryStream(columnLabel, stream, length);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateBinaryStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateBinaryStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateCharacterStream(String columnLabel, java.io.Reader reader, long length) throws SQLException {
    // Label form of the long-length updateCharacterStream.
    try {
      jvrs.updateCharacterStream(columnLabel, reader, length);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateCharacterStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateCharacterStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateBlob(int columnIndex, java.io.InputStream stream, long length) throws SQLException {
    // Stages a Blob whose content is read from the stream; length gives the number of bytes to
    // read.
    try {
      jvrs.updateBlob(columnIndex, stream, length);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateBlob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateBlob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateBlob(String columnLabel, java.io.InputStream stream, long length) throws SQLException {
    // Label form of updateBlob with a stream and length.
    try {
      jvrs.updateBlob(columnLabel, stream, length);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateBlob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateBlob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateClob(int columnIndex, java.io.Reader reader, long length) throws SQLException {
    // Stages a Clob read from reader; length counts characters.
    try {
      jvrs.updateClob(columnIndex, reader, length);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateClob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateClob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateClob(String columnLabel, java.io.Reader reader, long length) throws SQLException {
    // Label form of updateClob with a reader and length.
    try {
      jvrs.updateClob(columnLabel, reader, length);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateClob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateClob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateNClob(int columnIndex, java.io.Reader reader, long length) throws SQLException {
    // Stages an NClob read from reader, for length characters.
    try {
      jvrs.updateNClob(columnIndex, reader, length);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateNClob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateNClob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateNClob(String columnLabel, java.io.Reader reader, long length) throws SQLException {
    // Label form of updateNClob with a reader and length.
    try {
      jvrs.updateNClob(columnLabel, reader, length);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateNClob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateNClob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateNCharacterStream(int columnIndex, java.io.Reader reader) throws SQLException {
    // With no length given, the driver reads the reader until it ends. Drivers that need the
    // length in advance may refuse the call with a SQLException.
    try {
      jvrs.updateNCharacterStream(columnIndex, reader);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateNCharacterStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateNCharacterStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateNCharacterStream(String columnLabel, java.io.Reader reader) throws SQLException {
    // Label form of the length-less updateNCharacterStream.
    try {
      jvrs.updateNCharacterStream(columnLabel, reader);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateNCharacterStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateNCharacterStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateAsciiStream(int columnIndex, java.io.InputStream stream) throws SQLException {
    // The driver reads the ASCII stream to its end, since no length is given.
    try {
      jvrs.updateAsciiStream(columnIndex, stream);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateAsciiStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateAsciiStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateBinaryStream(int columnIndex, java.io.InputStream stream) throws SQLException {
    // The driver reads the binary stream to its end.
    try {
      jvrs.updateBinaryStream(columnIndex, stream);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateBinaryStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateBinaryStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateCharacterStream(int columnIndex, java.io.Reader reader) throws SQLException {
    // The driver reads the character stream to its end.
    try {
      jvrs.updateCharacterStream(columnIndex, reader);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateCharacterStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateCharacterStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateAsciiStream(String columnLabel, java.io.InputStream stream) throws SQLException {
    // Label form of the length-less updateAsciiStream.
    try {
      jvrs.updateAsciiStream(columnLabel, stream);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateAsciiStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateAsciiStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateBinaryStream(String columnLabel, java.io.InputStream stream) throws SQLException {
    // Label form of the length-less updateBinaryStream.
    try {
      jvrs.updateBinaryStream(columnLabel, stream);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateBinaryStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateBinaryStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateCharacterStream(String columnLabel, java.io.Reader reader) throws SQLException {
    // Label form of the length-less updateCharacterStream.
    try {
      jvrs.updateCharacterStream(columnLabel, reader);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateCharacterStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateCharacterStream", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateBlob(int columnIndex, java.io.InputStream stream) throws SQLException {
    // Stages a Blob whose content is the whole stream, read by the driver to its end.
    try {
      jvrs.updateBlob(columnIndex, stream);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateBlob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateBlob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateBlob(String columnLabel, java.io.InputStream stream) throws SQLException {
    // Label form of the length-less updateBlob.
    try {
      jvrs.updateBlob(columnLabel, stream);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateBlob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateBlob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateClob(int columnIndex, java.io.Reader reader) throws SQLException {
    // Stages a Clob whose content is the whole reader.
    try {
      jvrs.updateClob(columnIndex, reader);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateClob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateClob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateClob(String columnLabel, java.io.Reader reader) throws SQLException {
    // Label form of the length-less updateClob.
    try {
      jvrs.updateClob(columnLabel, reader);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateClob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateClob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateNClob(int columnIndex, java.io.Reader reader) throws SQLException {
    // Stages an NClob from the whole reader.
    try {
      jvrs.updateNClob(columnIndex, reader);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateNClob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateNClob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final void updateNClob(String columnLabel, java.io.Reader reader) throws SQLException {
    // Label form of the length-less updateNClob.
    try {
      jvrs.updateNClob(columnLabel, reader);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.updateNClob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.updateNClob", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
    // The driver converts the column to the requested type. For example, getObject(1, Long.class)
    // gives a Long, or null for SQL NULL. A conversion the driver does not support throws a
    // SQLException.
    try {
      return jvrs.getObject(columnIndex, type);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.getObject", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.getObject", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
    // Label form of the typed getObject.
    try {
      return jvrs.getObject(columnLabel, type);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.getObject", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.getObject", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final <T> T unwrap(Class<T> iface) throws SQLException {
    // The answer comes from the driver's object, which knows nothing of this wrapper, so this call
    // never returns the wrapper itself. Working with an unwrapped object also bypasses this
    // class's failure handling.
    try {
      return jvrs.unwrap(iface);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.unwrap", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.unwrap", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.ResultSet (a JDBC 4 method).
   */
  public final boolean isWrapperFor(Class<?> iface) throws SQLException {
    // The driver answers for its own object. A question about this wrapper's own class is
    // therefore decided by the driver, not by the wrapper.
    try {
      return jvrs.isWrapperFor(iface);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.ResultSet.isWrapperFor", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.ResultSet.isWrapperFor", "com/elbelio/software/ejb/resource/ResultSet.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
}
