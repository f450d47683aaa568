/*
 * Wraps a driver's java.sql.DatabaseMetaData so that each metadata call first checks whether this
 * wrapper is still active and then forwards to the driver object. Most forwarding methods handle
 * failures the same way: they log the caught throwable with ExceptionLog.putCatchTrace, report it
 * to the owning Connection through errorOccurred unless the failure was only the closed-state
 * check, and rethrow the original object. Methods that return result sets wrap the driver's result
 * set in this package's ResultSet class and record the wrapper in a map. closeMe can then close
 * every recorded wrapper, and timeoutOccurred can notify them. The two-argument constructor makes
 * an instance active, and closeMe makes it inactive once; after that the guarded methods throw a
 * closed-connection SQLException.
 */
package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Implements java.sql.DatabaseMetaData entirely by delegation to jvdm. Every method that
 * implements the interface is declared final, so a subclass cannot skip the isActive check or the
 * logging and notification steps that wrap each call.
 */
public class DatabaseMetaData implements java.sql.DatabaseMetaData {

  /**
   * Message of the SQLException thrown when isActive is false. The later methods write the same
   * text as a literal, trailing space included, so callers see one message whichever metadata
   * method they called after the close.
   */
  private static final String CON_CLSD_EX_MSG = "Connection is closed ";
  /**
   * True only from the two-argument constructor until the first closeMe. Every guarded method
   * reads it before touching jvdm, and closeMe sets it to false while holding this object's
   * monitor.
   */
  private boolean isActive      = false;
  /**
   * Set to true by timeoutOccurred while holding this object's monitor. Nothing in this class sets
   * it back to false.
   */
  private boolean isCnTimeout   = false;
  /**
   * The driver's own metadata object, which receives every forwarded query. It is null only on an
   * instance built with the no-argument constructor, or when the two-argument constructor is given
   * null.
   */
  private java.sql.DatabaseMetaData jvdm = null;
  /**
   * The package's Connection wrapper that owns this object. It receives error notifications
   * through errorOccurred and is what getConnection hands back. It may be null, and errorOccurred
   * checks for that before using it.
   */
  private Connection     connection = null;
  /**
   * Used as a set: the keys are the ResultSet wrappers this object has handed out, and every value
   * stored is null. memorizeRs adds a wrapper, forgetRs removes one and closeRs empties the map,
   * so it holds the wrappers handed out and not yet forgotten or closed here.
   */
  private HashMap        resultset  = new HashMap();
  /**
   * Shared by all instances. It is used only for the optional debug messages logged when a
   * ResultSet wrapper is created, removed or closed automatically.
   */
  private static Logger  logger     = EJBLog.getInstance("Error");

  /**
   * Evaluated once, when the class loads. Boolean.getBoolean returns true only if the system
   * property ejbserver.jdbc.am.logEnabled exists and equals "true" ignoring case, so setting the
   * property later does not change logging in a running process.
   */
  private static final boolean isDebugLogger =
    Boolean.getBoolean("ejbserver.jdbc.am.logEnabled");

  /**
   * Leaves jvdm and connection null and isActive false. Every method that checks isActive
   * therefore throws the closed-connection SQLException, and errorOccurred has no connection to
   * notify.
   */
  public DatabaseMetaData(){
  }

  /**
   * The only way to make an instance active: it stores the driver metadata object and the owning
   * connection, then sets isActive. Neither argument is checked for null; a null connection only
   * turns error notification off.
   */
  public DatabaseMetaData(java.sql.DatabaseMetaData delegate, Connection connection){
    this.connection = connection;
    this.jvdm = delegate;
    isActive = true;
  }

  public final boolean allProceduresAreCallable() throws SQLException  {
    // Starts true and is cleared only just before the closed-state exception is thrown. The
    // SQLException handler uses it to tell that exception apart from one raised by the driver.
    boolean canThrow = true;
    try {
      // The check sits inside the try, so the closed-state exception is logged by the same handler
      // as a driver failure.
      if (!isActive) {
        canThrow = false;
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // The driver's answer is returned unchanged. A SQLException thrown by the driver leaves
      // canThrow true, so it will be reported.
      return jvdm.allProceduresAreCallable();
    }
    catch (SQLException e) {
      // Every SQLException is logged here, whether it came from the closed check or from the
      // driver.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.allProceduresAreCallable",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 64);
      // Only driver failures reach the connection. For example, a call after closeMe clears
      // canThrow, so the caller gets the closed-state exception and the connection hears of no
      // error.
      if (canThrow) {
        errorOccurred(e);
      }
      // The original exception object is rethrown, so callers see the driver's SQLState, vendor
      // code and chained exceptions untouched.
      throw e;
    }
    catch (RuntimeException e) {
      // The closed check never throws a RuntimeException, so anything caught here came from the
      // driver call. A NullPointerException when jvdm is null also ends up here.
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.allProceduresAreCallable",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 70);
      // errorOccurred accepts only a SQLException, so one is built from e.toString(). An
      // IllegalStateException with message "x" would become a SQLException with message
      // "java.lang.IllegalStateException: x", and no cause is attached.
      errorOccurred(new SQLException(e.toString()));
      // The caller receives the runtime exception itself, not the SQLException built for the
      // connection.
      throw e;
    }
    catch (Error e) {
      // Errors are caught only so they can be logged and reported; the same Error object then
      // continues up the stack.
      ExceptionLog.putCatchTrace("Error", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.allProceduresAreCallable",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 74);
      // Reported with the same toString wrapping as runtime exceptions, so the connection is
      // notified even of a JVM error raised inside the driver.
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Same guard, forward and report steps as allProceduresAreCallable. The driver's answer says
   * whether the current user may SELECT from every table that getTables returns.
   */
  public final boolean allTablesAreSelectable() throws SQLException  {
    // Cleared only by the closed-state branch below, which is how the handler skips the
    // notification for a closed wrapper.
    boolean canThrow = true;
    try {
      if (!isActive) {
        canThrow = false;
        // Thrown inside the try on purpose, so the closed state is logged through the same
        // SQLException handler.
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // Reached only while isActive is true, so an instance built with the no-argument constructor
      // never gets this far.
      return jvdm.allTablesAreSelectable();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.allTablesAreSelectable",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 95);
      if (canThrow) {
        // Reached only for driver failures; after closeMe the flag is false and the connection is
        // left alone.
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e) {
      // Logged under the same method name as the SQLException path, so all failures of this method
      // can be found together in the trace log.
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.allTablesAreSelectable",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 101);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e) {
      ExceptionLog.putCatchTrace("Error", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.allTablesAreSelectable",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 105);
      // Notifies the connection with a text-only SQLException and then rethrows the untouched
      // Error.
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards the request for the URL of the database. JDBC drivers may answer null when no URL can
   * be formed, and that null passes through to the caller.
   */
  public final String getURL() throws SQLException  {
    boolean canThrow = true;
    try {
      // After closeMe this throws before jvdm is touched, so a closed wrapper never calls into the
      // driver.
      if (!isActive) {
        canThrow = false;
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // The string is returned without checks or copying.
      return jvdm.getURL();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getURL",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 126);
      if (canThrow) {
        // A driver failure while building the URL is treated like any other driver error and
        // reported to the connection.
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e) {
      // A runtime failure inside the driver, such as a NullPointerException, is logged and
      // reported as a SQLException built from its toString text.
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getURL",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 132);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e) {
      ExceptionLog.putCatchTrace("Error", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getURL",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 136);
      // The Error is reported to the connection before it propagates, matching how runtime
      // exceptions are handled.
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards the request for the user name the driver says it connected as. No caching is done, so
   * each call reaches the driver.
   */
  public final String getUserName() throws SQLException  {
    boolean canThrow = true;
    try {
      // The closed check comes first, so a closed wrapper answers with the closed-state exception
      // even when the driver would still answer.
      if (!isActive) {
        canThrow = false;
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // The driver's value, possibly null, goes straight back to the caller.
      return jvdm.getUserName();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getUserName",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 157);
      if (canThrow) {
        // The same SQLException object is both reported to the connection and rethrown.
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getUserName",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 163);
      // The connection sees only a SQLException built from the toString text; the caller still
      // receives the original runtime exception.
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e) {
      ExceptionLog.putCatchTrace("Error", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getUserName",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 167);
      // Even an Error is reported to the connection before it is rethrown.
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards the question whether the database is in read-only mode. The answer comes from the
   * driver at each call and is not stored.
   */
  public final boolean isReadOnly() throws SQLException  {
    boolean canThrow = true;
    try {
      if (!isActive) {
        canThrow = false;
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // A true or false answer is returned directly; only exceptions take the handlers below.
      return jvdm.isReadOnly();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.isReadOnly",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 188);
      if (canThrow) {
        // Skipped for the closed-state exception, so the closed case does not count as a
        // connection error.
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e) {
      // A RuntimeException from the driver call lands here; it is logged under this method's name
      // and then reported.
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.isReadOnly",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 194);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e) {
      ExceptionLog.putCatchTrace("Error", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.isReadOnly",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 198);
      // Reporting happens before the rethrow, so the connection already knows of the failure when
      // the caller sees it.
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards whether NULLs sort high in ORDER BY. This is one of four related sort-order
   * questions, each forwarded separately with the same error handling.
   */
  public final boolean nullsAreSortedHigh() throws SQLException  {
    boolean canThrow = true;
    try {
      if (!isActive) {
        canThrow = false;
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // The answer comes from the driver and is returned unchanged.
      return jvdm.nullsAreSortedHigh();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.nullsAreSortedHigh",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 219);
      if (canThrow) {
        // Only a failure raised by the driver is reported; the closed-state exception was marked
        // by clearing canThrow.
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.nullsAreSortedHigh",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 225);
      // A runtime failure is reported through a new SQLException whose message is the exception's
      // toString text.
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e) {
      ExceptionLog.putCatchTrace("Error", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.nullsAreSortedHigh",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 229);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards whether NULLs sort low regardless of ORDER BY direction, the counterpart of
   * nullsAreSortedHigh.
   */
  public final boolean nullsAreSortedLow() throws SQLException  {
    boolean canThrow = true;
    try {
      if (!isActive) {
        canThrow = false;
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // Only reached while active; the driver's boolean is returned as is.
      return jvdm.nullsAreSortedLow();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.nullsAreSortedLow",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 250);
      if (canThrow) {
        // A driver error is passed to the connection, which may use it to decide about the
        // physical connection; a closed wrapper skips this.
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.nullsAreSortedLow",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 256);
      // The caller receives the original runtime exception after the wrapped report is made.
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e) {
      ExceptionLog.putCatchTrace("Error", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.nullsAreSortedLow",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 260);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards whether NULLs sort at the start of results whatever the sort order.
   */
  public final boolean nullsAreSortedAtStart() throws SQLException  {
    boolean canThrow = true;
    try {
      if (!isActive) {
        canThrow = false;
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // The driver's answer goes back as is.
      return jvdm.nullsAreSortedAtStart();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.nullsAreSortedAtStart",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 281);
      if (canThrow) {
        // Reports only driver failures. A call after closeMe throws with canThrow false, so
        // nothing reaches errorOccurred.
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.nullsAreSortedAtStart",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 287);
      // The message of the reported SQLException is the runtime exception's toString, so class
      // name and message both reach the connection.
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e) {
      ExceptionLog.putCatchTrace("Error", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.nullsAreSortedAtStart",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 291);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards whether NULLs sort at the end of results whatever the sort order.
   */
  public final boolean nullsAreSortedAtEnd() throws SQLException  {
    boolean canThrow = true;
    try {
      if (!isActive) {
        canThrow = false;
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // Reached only after the active check passes.
      return jvdm.nullsAreSortedAtEnd();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.nullsAreSortedAtEnd",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 312);
      if (canThrow) {
        // The reported exception and the rethrown one are the same object.
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.nullsAreSortedAtEnd",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 318);
      // A RuntimeException from the driver is wrapped for reporting and then rethrown unchanged.
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e) {
      ExceptionLog.putCatchTrace("Error", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.nullsAreSortedAtEnd",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 322);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards for the database product name the driver reports.
   */
  public final String getDatabaseProductName() throws SQLException  {
    boolean canThrow = true;
    try {
      if (!isActive) {
        canThrow = false;
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // Returned without checks; the driver decides its content.
      return jvdm.getDatabaseProductName();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getDatabaseProductName",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 343);
      if (canThrow) {
        // A driver failure is reported so that the owning connection learns of it even though this
        // is only a metadata call.
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getDatabaseProductName",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 349);
      // A runtime failure while asking for the product name is reported in SQLException form and
      // then rethrown.
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e) {
      ExceptionLog.putCatchTrace("Error", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getDatabaseProductName",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 353);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards for the database product version string, in whatever form the driver reports it.
   */
  public final String getDatabaseProductVersion() throws SQLException  {
    boolean canThrow = true;
    try {
      if (!isActive) {
        canThrow = false;
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // Only an active wrapper reaches the driver.
      return jvdm.getDatabaseProductVersion();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getDatabaseProductVersion",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 374);
      if (canThrow) {
        // A driver SQLException is reported; the closed-state exception thrown above is not.
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getDatabaseProductVersion",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 380);
      // The runtime exception is reported as its toString text and rethrown unchanged.
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e) {
      ExceptionLog.putCatchTrace("Error", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getDatabaseProductVersion",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 384);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards for the driver's name. This method has no isActive check and no flag, so it also
   * reaches jvdm after closeMe, and every SQLException caught here is reported.
   */
  public final String getDriverName() throws SQLException  {
    try {
      // With no active check, any exception here comes from the driver object or from jvdm being
      // null.
      return jvdm.getDriverName();
    }
    catch (SQLException e) {
      // Logged like the guarded methods before the report and the rethrow.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getDriverName",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 400);
      // Called unconditionally, since this method has no closed-state exception to tell apart.
      errorOccurred(e);
      throw e;
    }
    catch (RuntimeException e) {
      // A null jvdm on an instance built with the no-argument constructor would surface here as a
      // NullPointerException, which is logged, reported to a null connection (a no-op) and
      // rethrown.
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getDriverName",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 404);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e) {
      // Errors are logged, reported and rethrown exactly as in the guarded methods.
      ExceptionLog.putCatchTrace("Error", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getDriverName",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 408);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards for the driver's version string. Like getDriverName it does no isActive check, so it
   * answers after closeMe as well.
   */
  public final String getDriverVersion() throws SQLException  {
    try {
      // Whatever the driver returns is passed back unchanged.
      return jvdm.getDriverVersion();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getDriverVersion",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 424);
      // Every SQLException caught here is reported, because this method never throws the
      // closed-state exception itself.
      errorOccurred(e);
      throw e;
    }
    catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getDriverVersion",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 428);
      // The runtime exception is reported as a SQLException built from its toString, then
      // rethrown.
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e) {
      ExceptionLog.putCatchTrace("Error", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getDriverVersion",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 432);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * The interface declares no SQLException for this call. The forward does no isActive check,
   * logging or notification, so any runtime exception reaches the caller directly.
   */
  public final int getDriverMajorVersion() {
    // Returns the driver's major version number as is.
    return jvdm.getDriverMajorVersion();
  }

  /**
   * Same bare forward as getDriverMajorVersion, with no check, logging or notification, for the
   * minor version number.
   */
  public final int getDriverMinorVersion() {
    return jvdm.getDriverMinorVersion();
  }

  /**
   * Forwards whether the database keeps tables in local files.
   */
  public final boolean usesLocalFiles() throws SQLException  {
    boolean canThrow = true;
    try {
      if (!isActive) {
        canThrow = false;
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // Reached only while isActive is true.
      return jvdm.usesLocalFiles();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.usesLocalFiles",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 467);
      if (canThrow) {
        // Driver failures are reported; a closed wrapper is not treated as a connection error.
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.usesLocalFiles",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 473);
      // A runtime exception from the driver is wrapped into a SQLException for the report and then
      // rethrown as is.
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e) {
      ExceptionLog.putCatchTrace("Error", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.usesLocalFiles",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 477);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards whether the database uses one file per table.
   */
  public final boolean usesLocalFilePerTable() throws SQLException  {
    boolean canThrow = true;
    try {
      if (!isActive) {
        canThrow = false;
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // The driver's boolean is returned directly.
      return jvdm.usesLocalFilePerTable();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.usesLocalFilePerTable",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 498);
      if (canThrow) {
        // The flag lets the handler skip reporting when the exception came from the closed check
        // above.
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.usesLocalFilePerTable",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 504);
      // The original runtime exception type is preserved for the caller; only the report uses
      // SQLException.
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e) {
      ExceptionLog.putCatchTrace("Error", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.usesLocalFilePerTable",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 508);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards whether unquoted mixed-case identifiers are treated as case sensitive and stored as
   * mixed case.
   */
  public final boolean supportsMixedCaseIdentifiers() throws SQLException  {
    boolean canThrow = true;
    try {
      if (!isActive) {
        canThrow = false;
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // Returned directly from the driver.
      return jvdm.supportsMixedCaseIdentifiers();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsMixedCaseIdentifiers",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 529);
      if (canThrow) {
        // Only a driver failure is reported to the connection.
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsMixedCaseIdentifiers",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 535);
      // The reported message is the runtime exception's toString, for example
      // "java.lang.NullPointerException" when it has no message.
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e) {
      ExceptionLog.putCatchTrace("Error", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsMixedCaseIdentifiers",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 539);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards whether unquoted mixed-case identifiers are stored in upper case. The lower- and
   * mixed-case variants follow below.
   */
  public final boolean storesUpperCaseIdentifiers() throws SQLException  {
    boolean canThrow = true;
    try {
      if (!isActive) {
        canThrow = false;
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // Only an active wrapper gets here.
      return jvdm.storesUpperCaseIdentifiers();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.storesUpperCaseIdentifiers",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 560);
      if (canThrow) {
        // A closed wrapper has already cleared canThrow, so only driver failures are reported.
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.storesUpperCaseIdentifiers",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 566);
      // The runtime exception is reported and then rethrown unchanged.
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e) {
      ExceptionLog.putCatchTrace("Error", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.storesUpperCaseIdentifiers",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 570);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }


    /**
     * Forwards whether unquoted mixed-case identifiers are stored in lower case. It uses a local
     * result variable instead of returning directly, but the checks and handlers work the same
     * way.
     */
    public final boolean storesLowerCaseIdentifiers() throws SQLException {
        // Plays the role canThrow plays above: true until the closed branch clears it, so the
        // handler can skip reporting.
        boolean err = true;
        try {
            // The initial false never reaches a caller, because the else branch always throws and
            // the value is returned only after the driver assigns it.
            boolean ret = false;
            // When active the driver's answer is stored; otherwise control goes to the
            // closed-state throw.
            if (isActive)
                ret = jvdm.storesLowerCaseIdentifiers();
            else {
                err = false;
                // Same message as CON_CLSD_EX_MSG, written as a literal.
                throw new SQLException("Connection is closed ");
            }
            // Reached only after the driver call succeeded.
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.storesLowerCaseIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 591);
            // Skips the report for the closed-state exception; any other SQLException is
            // driver-raised and reported.
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.storesLowerCaseIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 597);
            // A runtime failure is reported as a SQLException built from its text, and the
            // original is rethrown.
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.storesLowerCaseIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 601);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Forwards whether unquoted mixed-case identifiers are stored in mixed case.
     */
    public final boolean storesMixedCaseIdentifiers() throws SQLException {
        boolean err = true;
        try {
            boolean ret = false;
            // The driver's answer replaces the initial false only on the active path.
            if (isActive)
                ret = jvdm.storesMixedCaseIdentifiers();
            else {
                err = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns the driver's answer; the else branch above never falls through to here.
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.storesMixedCaseIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 622);
            // Only a driver failure reaches errorOccurred.
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.storesMixedCaseIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 628);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.storesMixedCaseIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 632);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Forwards whether quoted mixed-case identifiers are case sensitive and stored as mixed case.
     */
    public final boolean supportsMixedCaseQuotedIdentifiers()
            throws SQLException {
        boolean err = true;
        try {
            boolean ret = false;
            // Only reached when the wrapper is active.
            if (isActive)
                ret = jvdm.supportsMixedCaseQuotedIdentifiers();
            else {
                err = false;
                throw new SQLException("Connection is closed ");
            }
            // The value returned is always the driver's, never the default false.
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsMixedCaseQuotedIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 653);
            // The closed-state exception skips the report because err was cleared before it was
            // thrown.
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsMixedCaseQuotedIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 659);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsMixedCaseQuotedIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 663);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Forwards whether quoted mixed-case identifiers are stored in upper case.
     */
    public final boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
        boolean err = true;
        try {
            boolean ret = false;
            // The driver's answer is stored for the return below.
            if (isActive)
                ret = jvdm.storesUpperCaseQuotedIdentifiers();
            else {
                err = false;
                throw new SQLException("Connection is closed ");
            }
            // Returned only after a successful driver call.
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.storesUpperCaseQuotedIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 684);
            // Driver failures are reported; the closed-state case is not.
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.storesUpperCaseQuotedIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 690);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.storesUpperCaseQuotedIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 694);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Forwards whether quoted mixed-case identifiers are stored in lower case.
     */
    public final boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
        boolean err = true;
        try {
            boolean ret = false;
            // Only an active wrapper calls into the driver.
            if (isActive)
                ret = jvdm.storesLowerCaseQuotedIdentifiers();
            else {
                err = false;
                throw new SQLException("Connection is closed ");
            }
            // The default false is never returned, because the else branch always throws.
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.storesLowerCaseQuotedIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 715);
            // Reports only exceptions that came from the driver.
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.storesLowerCaseQuotedIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 721);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.storesLowerCaseQuotedIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 725);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Forwards whether quoted mixed-case identifiers are stored in mixed case.
     */
    public final boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
        boolean err = true;
        try {
            boolean ret = false;
            // The driver's answer is kept in ret.
            if (isActive)
                ret = jvdm.storesMixedCaseQuotedIdentifiers();
            else {
                err = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns the driver's answer.
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.storesMixedCaseQuotedIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 746);
            // The report is skipped when err was cleared by the closed branch.
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.storesMixedCaseQuotedIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 752);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.storesMixedCaseQuotedIdentifiers",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 756);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Forwards for the string used to quote SQL identifiers. By JDBC convention a driver answers
     * with a single space when quoting is not supported, and that value passes through unchanged.
     */
    public final String getIdentifierQuoteString() throws SQLException {
        boolean err = true;
        try {
            // Null here is only a placeholder; a caller receives whatever the driver returned,
            // which may itself be null.
            String ret = null;
            // The driver's string is kept in ret for the return below.
            if (isActive)
                ret = jvdm.getIdentifierQuoteString();
            else {
                err = false;
                throw new SQLException("Connection is closed ");
            }
            // Reached only after a successful driver call.
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getIdentifierQuoteString",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 777);
            // Driver failures are reported; the closed-state exception is not.
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getIdentifierQuoteString",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 783);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getIdentifierQuoteString",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 787);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Forwards for the driver's comma-separated list of the database's own SQL keywords.
     */
    public final String getSQLKeywords() throws SQLException {
        boolean err = true;
        try {
            String ret = null;
            // The list is not parsed or cached; each call asks the driver again.
            if (isActive)
                ret = jvdm.getSQLKeywords();
            else {
                err = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns the driver's string unchanged.
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getSQLKeywords",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 808);
            // Only a driver-raised SQLException is reported.
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getSQLKeywords",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 814);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getSQLKeywords",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 818);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Forwards for the comma-separated list of numeric function names the database supports.
     */
    public final String getNumericFunctions() throws SQLException {
        boolean err = true;
        try {
            String ret = null;
            // Stored as returned by the driver.
            if (isActive)
                ret = jvdm.getNumericFunctions();
            else {
                err = false;
                throw new SQLException("Connection is closed ");
            }
            // The placeholder null is never returned on the closed path, because that path always
            // throws.
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getNumericFunctions",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 839);
            // The report is skipped for the closed-state exception.
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getNumericFunctions",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 845);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getNumericFunctions",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 849);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Forwards for the comma-separated list of string function names.
     */
    public final String getStringFunctions() throws SQLException {
        boolean err = true;
        try {
            String ret = null;
            // The driver's list is kept unchanged.
            if (isActive)
                ret = jvdm.getStringFunctions();
            else {
                err = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns the driver's answer.
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getStringFunctions",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 870);
            // Only driver failures reach the connection.
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getStringFunctions",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 876);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getStringFunctions",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 880);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Forwards for the comma-separated list of system function names.
     */
    public final String getSystemFunctions() throws SQLException {
        boolean err = true;
        try {
            String ret = null;
            // Reached only while active.
            if (isActive)
                ret = jvdm.getSystemFunctions();
            else {
                err = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns what the driver gave.
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getSystemFunctions",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 901);
            // A closed wrapper is not reported as a connection error.
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getSystemFunctions",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 907);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getSystemFunctions",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 911);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Forwards for the comma-separated list of time and date function names.
     */
    public final String getTimeDateFunctions() throws SQLException {
        boolean err = true;
        try {
            String ret = null;
            // The driver's string is stored for the return below.
            if (isActive)
                ret = jvdm.getTimeDateFunctions();
            else {
                err = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns the driver's list.
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getTimeDateFunctions",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 932);
            // Reports only exceptions raised by the driver call.
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getTimeDateFunctions",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 938);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getTimeDateFunctions",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 942);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Forwards for the string that escapes the pattern wildcards _ and % in the pattern arguments
     * of the catalog methods. Callers need it before building patterns for getTables and the like.
     */
    public final String getSearchStringEscape() throws SQLException {
        boolean err = true;
        try {
            String ret = null;
            // The escape string comes from the driver and is not altered.
            if (isActive)
                ret = jvdm.getSearchStringEscape();
            else {
                err = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns the driver's escape string, which may be null if the driver gives none.
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getSearchStringEscape",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 963);
            // A driver failure is reported; the closed state is not.
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getSearchStringEscape",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 969);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getSearchStringEscape",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 973);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Forwards for the characters, beyond a-z, A-Z, 0-9 and _, that may appear in unquoted
     * identifiers.
     */
    public final String getExtraNameCharacters() throws SQLException {
        boolean err = true;
        try {
            String ret = null;
            // Stored as returned.
            if (isActive)
                ret = jvdm.getExtraNameCharacters();
            else {
                err = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns the driver's string.
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getExtraNameCharacters",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 994);
            // Only driver-raised SQLExceptions are reported.
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getExtraNameCharacters",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1000);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getExtraNameCharacters",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1004);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Forwards whether ALTER TABLE with ADD COLUMN is supported.
     */
    public final boolean supportsAlterTableWithAddColumn() throws SQLException {
        boolean err = true;
        try {
            boolean ret = false;
            // The driver's boolean is stored in ret.
            if (isActive)
                ret = jvdm.supportsAlterTableWithAddColumn();
            else {
                err = false;
                throw new SQLException("Connection is closed ");
            }
            // The default false never reaches a caller, because the closed branch throws.
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsAlterTableWithAddColumn",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1025);
            // Reported only when the exception came from the driver.
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsAlterTableWithAddColumn",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1031);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsAlterTableWithAddColumn",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1035);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Forwards whether ALTER TABLE with DROP COLUMN is supported.
     */
    public final boolean supportsAlterTableWithDropColumn() throws SQLException {
        boolean err = true;
        try {
            boolean ret = false;
            // Only an active wrapper asks the driver.
            if (isActive)
                ret = jvdm.supportsAlterTableWithDropColumn();
            else {
                err = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns the driver's answer.
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsAlterTableWithDropColumn",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1056);
            // Skips the report when err was cleared.
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsAlterTableWithDropColumn",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1062);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsAlterTableWithDropColumn",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1066);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Forwards whether column aliasing with AS is supported.
     */
    public final boolean supportsColumnAliasing() throws SQLException {
        boolean err = true;
        try {
            boolean ret = false;
            // The driver's answer is stored.
            if (isActive)
                ret = jvdm.supportsColumnAliasing();
            else {
                err = false;
                throw new SQLException("Connection is closed ");
            }
            // Returned after the driver call succeeded.
            return ret;
        } catch (java.sql.SQLException e) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsColumnAliasing",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1087);
            // Only driver failures reach errorOccurred.
            if (err)
                errorOccurred(e);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsColumnAliasing",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1093);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsColumnAliasing",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1097);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


  /**
   * NULL値と非NULL値の連結がNULLになるかどうかを呼び出し元に通知します。
   *
   * @return NULLになる場合はtrue、そうでない場合はfalseを返します。
   * @exception SQLException 通信異常が発生した場合
   */
  public final boolean nullPlusNonNullIsNull() throws SQLException {
    boolean retVal = true;			//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      // Checked inside the try, so the closed-state exception is logged by the handler below like
      // any other SQLException.
      if(isActive) {
        // The driver's answer is returned directly from inside the try.
        return jvdm.nullPlusNonNullIsNull();
      } else {
        retVal = false;				//DBMDが無効化されているのでerrorOccurredを呼ばない。
        // Same message text as CON_CLSD_EX_MSG, spelled as a literal.
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      // Every SQLException is logged first, whichever branch produced it.
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.nullPlusNonNullIsNull",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1118);
      // For example, a call after closeMe reaches this test with retVal false, so the connection
      // is not notified and the caller only gets the closed-state exception.
      if(retVal) {
        errorOccurred(sqe);
      }
      // The same SQLException object goes back to the caller.
      throw sqe;
    } catch(RuntimeException rte) {
      ExceptionLog.putCatchTrace("RuntimeException",rte,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.nullPlusNonNullIsNull",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1124);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(rte.toString()));
      // The caller receives the original RuntimeException, not the SQLException made for the
      // report.
      throw rte;
    } catch(Error err) {
      ExceptionLog.putCatchTrace("Error",err,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.nullPlusNonNullIsNull",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1128);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(err.toString()));
      // Errors also continue up the stack unchanged after the report.
      throw err;
    }
  }


  /**
   * 基本的なSQLタイプの内部変換をデータベースがサポートするかどうかを呼出し元に通知します。
   *
   * @return 内部変換をサポート時はtrue、そうでない時はfalseを返します。
   * @exception SQLException 通信異常が発生した場合
   */
  public final boolean supportsConvert() throws SQLException {
    boolean retVal = true;			//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      // The no-argument supportsConvert asks about conversions in general; the two-argument
      // version below asks about one pair of types.
      if(isActive) {
        // Returns the driver's answer as is.
        return jvdm.supportsConvert();
      } else {
        retVal = false;				//DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsConvert",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1149);
      // Only a driver-raised SQLException is passed on.
      if(retVal) {
        errorOccurred(sqe);
      }
      // Rethrows the caught exception unchanged.
      throw sqe;
    } catch(RuntimeException rte) {
      ExceptionLog.putCatchTrace("RuntimeException",rte,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsConvert",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1155);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(rte.toString()));
      // Rethrows the original runtime exception after the report.
      throw rte;
    } catch(Error err) {
      ExceptionLog.putCatchTrace("Error",err,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsConvert",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1159);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(err.toString()));
      throw err;
    }
  }


  /**
   * 指定されたSQLタイプの内部変換をデータベースがサポートするかどうかを呼出し元に通知し
   * ます。
   *
   * @param fromType fromSQLタイプ、java.sql.Typesクラスで変数を参照する。
   * @param toType toSQLタイプ、java.sql.Typesクラスで変数を参照する。
   * @return 指定されたタイプへの内部変換をサポート時はtrue、そうでない時はfalseを返します。
   * @exception SQLException 通信異常が発生した場合
   * @see java.sql.Types
   */
  public final boolean supportsConvert(int fromType, int toType) throws SQLException {
    boolean retVal = true;			//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      // Both type codes are handed to the driver unchecked; an unknown code is for the driver to
      // answer or reject.
      if(isActive) {
        // For example, fromType Types.INTEGER and toType Types.VARCHAR ask whether CONVERT can
        // turn an integer into a varchar.
        return jvdm.supportsConvert(fromType,toType);
      } else {
        retVal = false;				//DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsConvert",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1180);
      // A SQLException the driver raises for a bad type pair is reported like any other driver
      // failure.
      if(retVal) {
        errorOccurred(sqe);
      }
      // The driver's exception, SQLState included, is rethrown unchanged.
      throw sqe;
    } catch(RuntimeException rte) {
      ExceptionLog.putCatchTrace("RuntimeException",rte,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsConvert",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1186);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(rte.toString()));
      throw rte;
    } catch(Error err) {
      ExceptionLog.putCatchTrace("Error",err,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsConvert",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1190);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(err.toString()));
      throw err;
    }
  }


  /**
   * テーブル名について相関名をサポートするかどうかを呼出元に通知します。
   *
   * @return テーブル名について相関名をサポートする場合はtrue、そうでない場合はfalseを返します。
   * @exception SQLException 通信異常が発生した場合
   */
  public final boolean supportsTableCorrelationNames() throws SQLException {
    boolean retVal = true;	//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      // Only an active wrapper forwards the question.
      if(isActive) {
        // The driver's answer is returned directly.
        return jvdm.supportsTableCorrelationNames();
      } else {
        retVal = false; //DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsTableCorrelationNames",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1211);
      // Skipped when the closed branch cleared retVal.
      if(retVal) {
        errorOccurred(sqe);
      }
      throw sqe;
    } catch(RuntimeException rte) {
      ExceptionLog.putCatchTrace("RuntimeException",rte,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsTableCorrelationNames",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1217);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(rte.toString()));
      // The original runtime exception propagates after the report.
      throw rte;
    } catch(Error err) {
      ExceptionLog.putCatchTrace("Error",err,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsTableCorrelationNames",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1221);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(err.toString()));
      throw err;
    }
  }


  /**
   * テーブル相関名がサポートされている場合に、相関名をテーブル名と異なるものに
   * 制限するかどうかを呼出元に通知します。
   *
   * @return 相関名がテーブル名と異なるものに制限される場合は true、そうでない場合は false を返します。
   * @exception SQLException 通信異常が発生した場合
   */
  public final boolean supportsDifferentTableCorrelationNames() throws SQLException {
    boolean retVal = true;	//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      // The closed check comes before any driver call.
      if(isActive) {
        // Returns the driver's answer.
        return jvdm.supportsDifferentTableCorrelationNames();
      } else {
        retVal = false; //DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsDifferentTableCorrelationNames",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1242);
      // Only driver failures reach the connection.
      if(retVal) {
        errorOccurred(sqe);
      }
      throw sqe;
    } catch(RuntimeException rte) {
      ExceptionLog.putCatchTrace("RuntimeException",rte,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsDifferentTableCorrelationNames",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1248);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(rte.toString()));
      throw rte;
    } catch(Error err) {
      ExceptionLog.putCatchTrace("Error",err,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsDifferentTableCorrelationNames",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1252);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(err.toString()));
      throw err;
    }
  }


  /**
   * ORDER BY 句における式がサポートされているかどうかを呼び出し元に通知します。
   *
   * @return ORDER BY 句における式がサポートされている場合は true、
   * そうでない場合は false を返します。
   * @exception SQLException 通信異常が発生した場合
   */
  public final boolean supportsExpressionsInOrderBy() throws SQLException {
    boolean retVal = true;	//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      // Checked first so that a closed wrapper never reaches the driver.
      if(isActive) {
        // Returns the driver's answer.
        return jvdm.supportsExpressionsInOrderBy();
      } else {
        retVal = false; //DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsExpressionsInOrderBy",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1273);
      // Reports only driver-raised exceptions.
      if(retVal) {
        errorOccurred(sqe);
      }
      throw sqe;
    } catch(RuntimeException rte) {
      ExceptionLog.putCatchTrace("RuntimeException",rte,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsExpressionsInOrderBy",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1279);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(rte.toString()));
      throw rte;
    } catch(Error err) {
      ExceptionLog.putCatchTrace("Error",err,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsExpressionsInOrderBy",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1283);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(err.toString()));
      throw err;
    }
  }


  /**
   * ORDER BY 句で SELECT リストに記述されていない列を使用できるかどうかを呼び出し元に通知します。
   *
   * @return ORDER BY 句で使用されていない列がサポートされている場合は true、
   * そうでない場合は false を返します。
   * @exception SQLException 通信異常が発生した場合
   */
  public final boolean supportsOrderByUnrelated() throws SQLException {
    boolean retVal = true;	//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      // The closed check guards the driver call.
      if(isActive) {
        // Returns the driver's answer.
        return jvdm.supportsOrderByUnrelated();
      } else {
        retVal = false; //DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsOrderByUnrelated",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1304);
      // The report is skipped for the closed-state exception.
      if(retVal) {
        errorOccurred(sqe);
      }
      throw sqe;
    } catch(RuntimeException rte) {
      ExceptionLog.putCatchTrace("RuntimeException",rte,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsOrderByUnrelated",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1310);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(rte.toString()));
      throw rte;
    } catch(Error err) {
      ExceptionLog.putCatchTrace("Error",err,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsOrderByUnrelated",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1314);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(err.toString()));
      throw err;
    }
  }


  /**
   * GROUP BY 句がサポートされているかどうかを呼出元に通知します。
   *
   * @return GROUP BY 句がサポートされている場合は true、そうでない場合は false を返します。
   * @exception SQLException 通信異常が発生した場合
   */
  public final boolean supportsGroupBy() throws SQLException {
    boolean retVal = true;	//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      // A closed wrapper throws before the driver is asked.
      if(isActive) {
        // Returns the driver's answer.
        return jvdm.supportsGroupBy();
      } else {
        retVal = false; //DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsGroupBy",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1335);
      // Reported only when the driver failed.
      if(retVal) {
        errorOccurred(sqe);
      }
      throw sqe;
    } catch(RuntimeException rte) {
      ExceptionLog.putCatchTrace("RuntimeException",rte,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsGroupBy",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1341);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(rte.toString()));
      throw rte;
    } catch(Error err) {
      ExceptionLog.putCatchTrace("Error",err,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsGroupBy",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1345);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(err.toString()));
      throw err;
    }
  }


  /**
   * GROUP BY 句で SELECT 句に含まれていない列を使用できるかどうかを呼び出し元に通知します。
   *
   * @return SELECT 句に含まれていない列を使用できる場合は true、そうでない場合は false を返します。
   * @exception SQLException 通信異常が発生した場合
   */
  public final boolean supportsGroupByUnrelated() throws SQLException {
    boolean retVal = true;	//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      // Checked before the driver call.
      if(isActive) {
        // Returns the driver's answer.
        return jvdm.supportsGroupByUnrelated();
      } else {
        retVal = false; //DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsGroupByUnrelated",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1366);
      // The closed-state exception is not reported.
      if(retVal) {
        errorOccurred(sqe);
      }
      throw sqe;
    } catch(RuntimeException rte) {
      ExceptionLog.putCatchTrace("RuntimeException",rte,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsGroupByUnrelated",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1372);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(rte.toString()));
      throw rte;
    } catch(Error err) {
      ExceptionLog.putCatchTrace("Error",err,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsGroupByUnrelated",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1376);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(err.toString()));
      throw err;
    }
  }


  /**
   * SELECT 句のすべての列が GROUP BY 句に含まれている場合に、GROUP BY 句で
   * SELECT 句に含まれていない列を使用できるかどうかを呼び出し元に通知します。
   *
   * @return GROUP BY 句が SELECT 句に含まれていない列を使用できる場合は true、
   * そうでない場合は false を返します。
   * @exception SQLException 通信異常が発生した場合
   */
  public final boolean supportsGroupByBeyondSelect() throws SQLException {
    boolean retVal = true;	//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      // Only an active wrapper forwards.
      if(isActive) {
        // Returns the driver's answer.
        return jvdm.supportsGroupByBeyondSelect();
      } else {
        retVal = false; //DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsGroupByBeyondSelect",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1397);
      // Driver failures only.
      if(retVal) {
        errorOccurred(sqe);
      }
      throw sqe;
    } catch(RuntimeException rte) {
      ExceptionLog.putCatchTrace("RuntimeException",rte,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsGroupByBeyondSelect",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1403);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(rte.toString()));
      throw rte;
    } catch(Error err) {
      ExceptionLog.putCatchTrace("Error",err,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsGroupByBeyondSelect",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1407);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(err.toString()));
      throw err;
    }
  }


  /**
   * LIKE 式の ESCAPE 句がサポートされているかどうかを呼び出し元に通知します。
   * <p>
   * ESCAPE でのワイルドカード文字は、% (パーセント)、_ (下線) となっています。
   *
   * @return ESCAPE 句がサポートされている場合は true、そうでない場合は false を返します。
   * @exception SQLException 通信異常が発生した場合
   */
  public final boolean supportsLikeEscapeClause() throws SQLException {
    boolean retVal = true;	//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      // The closed check precedes the driver call.
      if(isActive) {
        // Returns the driver's answer.
        return jvdm.supportsLikeEscapeClause();
      } else {
        retVal = false; //DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsLikeEscapeClause",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1428);
      // Reports a driver failure; the closed case is skipped.
      if(retVal) {
        errorOccurred(sqe);
      }
      throw sqe;
    } catch(RuntimeException rte) {
      ExceptionLog.putCatchTrace("RuntimeException",rte,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsLikeEscapeClause",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1434);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(rte.toString()));
      throw rte;
    } catch(Error err) {
      ExceptionLog.putCatchTrace("Error",err,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsLikeEscapeClause",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1438);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(err.toString()));
      throw err;
    }
  }


  /**
   * 複数のResultSetを同時にコールでリターンすることができるかを呼出元に通知します。
   *
   * @return 複数の ResultSet を同時に返すことができる場合は true、そうでない場合は false を返します。
   * @exception SQLException 通信異常が発生した場合
   */
  public final boolean supportsMultipleResultSets() throws SQLException {
    boolean retVal = true;	//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      // Only an active wrapper asks the driver.
      if(isActive) {
        // Returns the driver's answer.
        return jvdm.supportsMultipleResultSets();
      } else {
        retVal = false; //DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsMultipleResultSets",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1459);
      // Only a SQLException raised by the driver reaches the connection.
      if(retVal) {
        errorOccurred(sqe);
      }
      throw sqe;
    } catch(RuntimeException rte) {
      ExceptionLog.putCatchTrace("RuntimeException",rte,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsMultipleResultSets",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1465);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(rte.toString()));
      throw rte;
    } catch(Error err) {
      ExceptionLog.putCatchTrace("Error",err,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsMultipleResultSets",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1469);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(err.toString()));
      throw err;
    }
  }


  /**
   * 複数のトランザクションを (異なる接続で) 同時にオープンできるかどうかを呼出元に通知します。
   *
   * @return 複数のトランザクションを同時にオープンできる場合は true、
   * そうでない場合は false を返します。
   * @exception SQLException 通信異常が発生した場合
   */
  public final boolean supportsMultipleTransactions() throws SQLException {
    boolean retVal = true;	//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      // Checked before the driver call.
      if(isActive) {
        // Returns the driver's answer.
        return jvdm.supportsMultipleTransactions();
      } else {
        retVal = false; //DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsMultipleTransactions",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1490);
      // Reports only driver failures.
      if(retVal) {
        errorOccurred(sqe);
      }
      throw sqe;
    } catch(RuntimeException rte) {
      ExceptionLog.putCatchTrace("RuntimeException",rte,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsMultipleTransactions",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1496);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(rte.toString()));
      throw rte;
    } catch(Error err) {
      ExceptionLog.putCatchTrace("Error",err,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsMultipleTransactions",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1500);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(err.toString()));
      throw err;
    }
  }


  /**
   * 列を非 NULL として定義できるかどうかを呼び出し元に通知します。
   *
   * @return 列を非 NULL として定義できる場合は true、そうでない場合は false を返します。
   * @exception SQLException 通信異常が発生した場合
   */
  public final boolean supportsNonNullableColumns() throws SQLException {
    boolean retVal = true;	//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      // Only an active wrapper forwards.
      if(isActive) {
        // Returns the driver's answer.
        return jvdm.supportsNonNullableColumns();
      } else {
        retVal = false; //DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsNonNullableColumns",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1521);
      // The closed-state exception skips the report.
      if(retVal) {
        errorOccurred(sqe);
      }
      throw sqe;
    } catch(RuntimeException rte) {
      ExceptionLog.putCatchTrace("RuntimeException",rte,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsNonNullableColumns",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1527);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(rte.toString()));
      throw rte;
    } catch(Error err) {
      ExceptionLog.putCatchTrace("Error",err,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsNonNullableColumns",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1531);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(err.toString()));
      throw err;
    }
  }


  /**
   * データベースが少なくとも ODBC SQL 準拠レベルの規格をサポートするかどうかを呼出元に通知します。
   *
   * @return SQL_MINIMUM_GRAMMAR と呼ばれる ODBC SQL 準拠をサポートする場合は true、
   * そうでない場合は false を返します。
   * @exception SQLException 通信異常が発生した場合
   */
  public final boolean supportsMinimumSQLGrammar() throws SQLException {
    boolean retVal = true;	//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      // Checked before the driver call.
      if(isActive) {
        // Returns the driver's answer.
        return jvdm.supportsMinimumSQLGrammar();
      } else {
        retVal = false; //DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsMinimumSQLGrammar",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1552);
      // Driver failures only are reported.
      if(retVal) {
        errorOccurred(sqe);
      }
      throw sqe;
    } catch(RuntimeException rte) {
      ExceptionLog.putCatchTrace("RuntimeException",rte,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsMinimumSQLGrammar",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1558);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(rte.toString()));
      throw rte;
    } catch(Error err) {
      ExceptionLog.putCatchTrace("Error",err,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsMinimumSQLGrammar",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1562);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(err.toString()));
      throw err;
    }
  }


  /**
   * データベースがコアレベルの ODBC SQL 準拠の規格をサポートするかどうかを呼出元に通知します。
   *
   * @return SQL_CORE と呼ばれる ODBC SQL 準拠をサポートする場合は true、
   * そうでない場合は false を返します。
   * @exception SQLException 通信異常が発生した場合
   */
  public final boolean supportsCoreSQLGrammar() throws SQLException {
    boolean retVal = true;	//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      // Only an active wrapper asks the driver.
      if(isActive) {
        // Returns the driver's answer.
        return jvdm.supportsCoreSQLGrammar();
      } else {
        retVal = false; //DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsCoreSQLGrammar",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1583);
      // Reported only when the exception came from the driver.
      if(retVal) {
        errorOccurred(sqe);
      }
      throw sqe;
    } catch(RuntimeException rte) {
      ExceptionLog.putCatchTrace("RuntimeException",rte,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsCoreSQLGrammar",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1589);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(rte.toString()));
      throw rte;
    } catch(Error err) {
      ExceptionLog.putCatchTrace("Error",err,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsCoreSQLGrammar",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1593);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(err.toString()));
      throw err;
    }
  }


  /**
   * データベースがエクステンデッドレベルの ODBC SQL 準拠の規格をサポートするかどうかを呼出元に通知します。
   *
   * @return SQL_EXTENDED_GRAMMAR と呼ばれる ODBC SQL 準拠をサポートする場合は true、そうでない場合は false を返します。
   * @exception SQLException 通信異常が発生した場合
   */
  public final boolean supportsExtendedSQLGrammar() throws SQLException {
    boolean retVal = true;	//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      // Checked before the driver call.
      if(isActive) {
        // Returns the driver's answer.
        return jvdm.supportsExtendedSQLGrammar();
      } else {
        retVal = false; //DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsExtendedSQLGrammar",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1614);
      // Skipped for the closed-state exception.
      if(retVal) {
        errorOccurred(sqe);
      }
      throw sqe;
    } catch(RuntimeException rte) {
      ExceptionLog.putCatchTrace("RuntimeException",rte,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsExtendedSQLGrammar",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1620);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(rte.toString()));
      throw rte;
    } catch(Error err) {
      ExceptionLog.putCatchTrace("Error",err,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsExtendedSQLGrammar",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1624);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(err.toString()));
      throw err;
    }
  }


	/** Calls the delegate. */
	public final boolean supportsANSI92EntryLevelSQL() throws SQLException {
		// Same role as canThrow and retVal in the methods above: true unless the closed branch
		// below clears it.
		boolean isOccurred = true;
		try {
			// The closed branch clears the flag and throws, all inside the try.
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			// Forwards whether the ANSI92 entry-level SQL grammar is supported.
			return jvdm.supportsANSI92EntryLevelSQL();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsANSI92EntryLevelSQL", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1645);
			// The report is skipped when isOccurred was cleared by the closed branch.
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsANSI92EntryLevelSQL", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1651);
			// A runtime failure is reported as a SQLException built from its toString, then the
			// original is rethrown.
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsANSI92EntryLevelSQL", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1655);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}


	/** Calls the delegate. */
	public final boolean supportsANSI92IntermediateSQL() throws SQLException {
		// Cleared only by the closed branch just below.
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			// Forwards whether the ANSI92 intermediate-level grammar is supported.
			return jvdm.supportsANSI92IntermediateSQL();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsANSI92IntermediateSQL", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1676);
			// Reports only driver failures.
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsANSI92IntermediateSQL", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1682);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsANSI92IntermediateSQL", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1686);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}


	/** Calls the delegate. */
	public final boolean supportsANSI92FullSQL() throws SQLException {
		// Cleared only when the wrapper is closed.
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			// Forwards whether the full ANSI92 grammar is supported.
			return jvdm.supportsANSI92FullSQL();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsANSI92FullSQL", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1707);
			// The closed-state exception is not reported.
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsANSI92FullSQL", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1713);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsANSI92FullSQL", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1717);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}


	/** Calls the delegate. */
	public final boolean supportsIntegrityEnhancementFacility() throws SQLException {
		// True unless the closed branch runs.
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			// Forwards whether the SQL Integrity Enhancement Facility is supported.
			return jvdm.supportsIntegrityEnhancementFacility();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsIntegrityEnhancementFacility", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1738);
			// Only a driver-raised SQLException reaches errorOccurred.
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsIntegrityEnhancementFacility", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1744);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsIntegrityEnhancementFacility", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1748);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}


	/** Calls the delegate. */
	public final boolean supportsOuterJoins() throws SQLException {
		// True unless the wrapper is closed.
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			// Forwards whether some form of outer join is supported.
			return jvdm.supportsOuterJoins();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsOuterJoins", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1769);
			// Reports only driver failures.
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsOuterJoins", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1775);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsOuterJoins", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1779);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}


	/** Calls the delegate. */
	public final boolean supportsFullOuterJoins() throws SQLException {
		// Cleared only on the closed path.
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			// Forwards whether full nested outer joins are supported.
			return jvdm.supportsFullOuterJoins();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsFullOuterJoins", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1800);
			// Skips the report for the closed-state exception.
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsFullOuterJoins", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1806);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsFullOuterJoins", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1810);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}


	/** Calls the delegate. */
	public final boolean supportsLimitedOuterJoins() throws SQLException {
		// True unless the closed branch clears it.
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			// Forwards whether limited outer joins are supported; a true from
			// supportsFullOuterJoins implies true here.
			return jvdm.supportsLimitedOuterJoins();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsLimitedOuterJoins", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1831);
			// Only driver failures are reported.
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsLimitedOuterJoins", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1837);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsLimitedOuterJoins", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1841);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}


	/** Calls the delegate. */
	public final String getSchemaTerm() throws SQLException {
		// Cleared only for the closed state.
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			// Forwards for the database vendor's preferred word for "schema"; the string is
			// returned unchanged.
			return jvdm.getSchemaTerm();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.getSchemaTerm", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1862);
			// Reported only when the exception came from the driver.
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.getSchemaTerm", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1868);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.getSchemaTerm", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1872);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}


	/** Calls the delegate. */
	public final String getProcedureTerm() throws SQLException {
		// True unless the wrapper is closed.
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			// Forwards for the vendor's preferred word for "procedure".
			return jvdm.getProcedureTerm();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.getProcedureTerm", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1893);
			// The closed-state exception skips the report.
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.getProcedureTerm", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1899);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.getProcedureTerm", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1903);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}


	/** Calls the delegate. */
	public final String getCatalogTerm() throws SQLException {
		// Cleared only on the closed path.
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			// Forwards for the vendor's preferred word for "catalog".
			return jvdm.getCatalogTerm();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.getCatalogTerm", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1924);
			// Only a driver failure reaches the connection.
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.getCatalogTerm", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1930);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.getCatalogTerm", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1934);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}


	/** Calls the delegate. */
	public final boolean isCatalogAtStart() throws SQLException {
		// True unless the closed branch runs.
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			// Forwards whether a catalog name appears at the start of a qualified table name; read
			// it together with getCatalogSeparator.
			return jvdm.isCatalogAtStart();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.isCatalogAtStart", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1955);
			// Reports only driver-raised exceptions.
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.isCatalogAtStart", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1961);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.isCatalogAtStart", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1965);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}


	/** Calls the delegate. */
	public final String getCatalogSeparator() throws SQLException {
		// Cleared only when closed.
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			// Forwards for the separator between catalog and table name, for example "." in many
			// databases; the driver's string is returned unchanged.
			return jvdm.getCatalogSeparator();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.getCatalogSeparator", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1986);
			// The closed-state case is not reported.
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.getCatalogSeparator", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1992);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.getCatalogSeparator", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 1996);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}


	/** Calls the delegate. */
	public final boolean supportsSchemasInDataManipulation() throws SQLException {
		// True unless the closed branch clears it.
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			// Forwards whether schema names can be used in data manipulation statements.
			return jvdm.supportsSchemasInDataManipulation();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSchemasInDataManipulation", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2017);
			// Driver failures only.
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSchemasInDataManipulation", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2023);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSchemasInDataManipulation", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2027);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}


	/** Calls the delegate. */
	public final boolean supportsSchemasInProcedureCalls() throws SQLException {
		// Cleared only on the closed path.
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			// Forwards whether schema names can be used in procedure calls.
			return jvdm.supportsSchemasInProcedureCalls();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSchemasInProcedureCalls", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2048);
			// Skips the report for the closed-state exception.
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSchemasInProcedureCalls", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2054);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSchemasInProcedureCalls", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2058);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}


	/** Calls the delegate. */
	public final boolean supportsSchemasInTableDefinitions() throws SQLException {
		// True unless the wrapper is closed.
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			// Forwards whether schema names can be used in table definitions.
			return jvdm.supportsSchemasInTableDefinitions();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSchemasInTableDefinitions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2079);
			// Only driver failures are reported.
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSchemasInTableDefinitions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2085);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSchemasInTableDefinitions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2089);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}


	/** Calls the delegate. */
	public final boolean supportsSchemasInIndexDefinitions() throws SQLException {
		// Cleared only by the closed branch.
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			// Forwards whether schema names can be used in index definitions.
			return jvdm.supportsSchemasInIndexDefinitions();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSchemasInIndexDefinitions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2110);
			// Reported only when the driver failed.
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSchemasInIndexDefinitions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2116);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSchemasInIndexDefinitions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2120);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}


	/** Calls the delegate. */
	public final boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
		// True unless the closed branch runs.
		boolean isOccurred = true;
		try {
			if (!isActive) {
				isOccurred = false;
				throw new SQLException("Connection is closed ");
			}
			// Forwards whether schema names can be used in privilege definitions.
			return jvdm.supportsSchemasInPrivilegeDefinitions();
		} catch (SQLException xJDBC) {
			ExceptionLog.putCatchTrace("java.sql.SQLException", xJDBC, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSchemasInPrivilegeDefinitions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2141);
			// The closed-state exception is not reported.
			if (isOccurred) {
				errorOccurred(xJDBC);
			}
			throw xJDBC;
		} catch (RuntimeException x) {
			ExceptionLog.putCatchTrace("RuntimeException", x, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSchemasInPrivilegeDefinitions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2147);
			errorOccurred(new SQLException(x.toString()));
			throw x;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSchemasInPrivilegeDefinitions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2151);
			errorOccurred(new SQLException(e.toString()));
			throw e;
		}
	}


	/***
	 * データ操作文でカタログ名を使用できる場合<tt>true</tt> を戻す。
	 * @return 使用できる場合は<tt>true</tt>
	 * 使用できない場合は、<tt>false</tt>
	 * @exception SQLException エラーが発生した場合
	 ***/
	public final boolean supportsCatalogsInDataManipulation()
		throws SQLException {
		// Same role as the flags above: cleared only by the closed branch, so the handler can skip
		// the report.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			// Returns the driver's answer directly from inside the try.
			return jvdm.supportsCatalogsInDataManipulation();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsCatalogsInDataManipulation",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2172);
			// Reports only a SQLException raised by the driver.
			if (error) {
				errorOccurred(s);
			}
			throw s;
		} catch (RuntimeException r) {
			ExceptionLog.putCatchTrace(
				"RuntimeException",
				r,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsCatalogsInDataManipulation",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2178);
			// Reported as a SQLException built from the runtime exception's toString; the original
			// is rethrown.
			errorOccurred(new SQLException(r.toString()));
			throw r;
		} catch (java.lang.Error re) {
			ExceptionLog.putCatchTrace(
				"Error",
				re,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsCatalogsInDataManipulation",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2182);
			// The Error is reported the same way and then rethrown unchanged.
			errorOccurred(new SQLException(re.toString()));
			throw re;
		}
	}


	/***
	 * CALL 文でカタログ名をサポートしている場合<tt>true</tt> を戻す。
	 * @return サポートされる場合は<tt>true</tt>
	 * サポートされない場合は、<tt>false</tt>
	 * @exception SQLException エラーが発生した場合
	 ***/
	public final boolean supportsCatalogsInProcedureCalls()
		throws SQLException {
		// True unless the wrapper is closed.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			// Returns the driver's answer.
			return jvdm.supportsCatalogsInProcedureCalls();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsCatalogsInProcedureCalls",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2203);
			// The closed-state exception skips the report.
			if (error) {
				errorOccurred(s);
			}
			throw s;
		} catch (RuntimeException r) {
			ExceptionLog.putCatchTrace(
				"RuntimeException",
				r,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsCatalogsInProcedureCalls",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2209);
			errorOccurred(new SQLException(r.toString()));
			throw r;
		} catch (java.lang.Error re) {
			ExceptionLog.putCatchTrace(
				"Error",
				re,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsCatalogsInProcedureCalls",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2213);
			errorOccurred(new SQLException(re.toString()));
			throw re;
		}
	}


	/***
	 * <DL>
	 * <DT>テーブルの定義でカタログ名を使用できる場合<tt>true</tt> を戻す。</DT>
	 * </DL>
	 * @return 使用できる場合は<tt>true</tt>
	 * 使用できない場合は、<tt>false</tt>
	 * @exception SQLException エラーが発生した場合
	 ***/
	public final boolean supportsCatalogsInTableDefinitions()
		throws SQLException {
		// Cleared only on the closed path.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			// Returns the driver's answer.
			return jvdm.supportsCatalogsInTableDefinitions();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsCatalogsInTableDefinitions",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2234);
			// Only driver failures reach errorOccurred.
			if (error) {
				errorOccurred(s);
			}
			throw s;
		} catch (RuntimeException r) {
			ExceptionLog.putCatchTrace(
				"RuntimeException",
				r,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsCatalogsInTableDefinitions",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2240);
			errorOccurred(new SQLException(r.toString()));
			throw r;
		} catch (java.lang.Error re) {
			ExceptionLog.putCatchTrace(
				"Error",
				re,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsCatalogsInTableDefinitions",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2244);
			errorOccurred(new SQLException(re.toString()));
			throw re;
		}
	}


	/***
	 * インデックスの定義でカタログ名を使用できる場合<tt>true</tt> を戻す。
	 * @return 使用できる場合は<tt>true</tt>
	 * 使用できない場合は、<tt>false</tt>
	 * @exception SQLException エラーが発生した場合
	 ***/
	public final boolean supportsCatalogsInIndexDefinitions()
		throws SQLException {
		// True unless the closed branch clears it.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			// Returns the driver's answer.
			return jvdm.supportsCatalogsInIndexDefinitions();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsCatalogsInIndexDefinitions",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2265);
			// Reports only driver-raised exceptions.
			if (error) {
				errorOccurred(s);
			}
			throw s;
		} catch (RuntimeException r) {
			ExceptionLog.putCatchTrace(
				"RuntimeException",
				r,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsCatalogsInIndexDefinitions",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2271);
			errorOccurred(new SQLException(r.toString()));
			throw r;
		} catch (java.lang.Error re) {
			ExceptionLog.putCatchTrace(
				"Error",
				re,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsCatalogsInIndexDefinitions",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2275);
			errorOccurred(new SQLException(re.toString()));
			throw re;
		}
	}


	/***
	 * 権限の定義でカタログ名を使用できる場合<tt>true</tt> を戻す。
	 * @return 使用できる場合は<tt>true</tt>
	 * 使用できない場合は、<tt>false</tt>
	 * @exception SQLException エラーが発生した場合
	 ***/
	public final boolean supportsCatalogsInPrivilegeDefinitions()
		throws SQLException {
		// Cleared only when closed.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			// Returns the driver's answer.
			return jvdm.supportsCatalogsInPrivilegeDefinitions();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsCatalogsInPrivilegeDefinitions",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2296);
			// The closed-state case is not reported.
			if (error) {
				errorOccurred(s);
			}
			throw s;
		} catch (RuntimeException r) {
			ExceptionLog.putCatchTrace(
				"RuntimeException",
				r,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsCatalogsInPrivilegeDefinitions",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2302);
			errorOccurred(new SQLException(r.toString()));
			throw r;
		} catch (java.lang.Error re) {
			ExceptionLog.putCatchTrace(
				"Error",
				re,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsCatalogsInPrivilegeDefinitions",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2306);
			errorOccurred(new SQLException(re.toString()));
			throw re;
		}
	}


	/***
	 * positioned DELETE 文をサポートしている場合<tt>true</tt> を戻す。
	 * @return サポートしている場合は<tt>true</tt>
	 * サポートしていない場合は、<tt>false</tt>
	 * @exception SQLException エラーが発生した場合
	 ***/
	public final boolean supportsPositionedDelete() throws SQLException {
		// True unless the wrapper is closed.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			// Returns the driver's answer about DELETE ... WHERE CURRENT OF.
			return jvdm.supportsPositionedDelete();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsPositionedDelete",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2327);
			// Driver failures only.
			if (error) {
				errorOccurred(s);
			}
			throw s;
		} catch (RuntimeException r) {
			ExceptionLog.putCatchTrace(
				"RuntimeException",
				r,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsPositionedDelete",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2333);
			errorOccurred(new SQLException(r.toString()));
			throw r;
		} catch (java.lang.Error re) {
			ExceptionLog.putCatchTrace(
				"Error",
				re,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsPositionedDelete",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2337);
			errorOccurred(new SQLException(re.toString()));
			throw re;
		}
	}


	/***
	 * positioned UPDATE 文をサポートしている場合<tt>true</tt> を戻す。
	 * @return サポートしている場合は<tt>true</tt>
	 * サポートしていない場合は、<tt>false</tt>
	 * @exception SQLException エラーが発生した場合
	 ***/
	public final boolean supportsPositionedUpdate() throws SQLException {
		// Cleared only by the closed branch.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			// Returns the driver's answer about UPDATE ... WHERE CURRENT OF.
			return jvdm.supportsPositionedUpdate();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsPositionedUpdate",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2358);
			// Skips the report for the closed-state exception.
			if (error) {
				errorOccurred(s);
			}
			throw s;
		} catch (RuntimeException r) {
			ExceptionLog.putCatchTrace(
				"RuntimeException",
				r,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsPositionedUpdate",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2364);
			errorOccurred(new SQLException(r.toString()));
			throw r;
		} catch (java.lang.Error re) {
			ExceptionLog.putCatchTrace(
				"Error",
				re,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsPositionedUpdate",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2368);
			errorOccurred(new SQLException(re.toString()));
			throw re;
		}
	}


	/***
	 * SELECT FOR UPDATE 文をサポートしている場合<tt>true</tt> を戻す。
	 * @return サポートしている場合は<tt>true</tt>
	 * サポートしていない場合は、<tt>false</tt>
	 * @exception SQLException エラーが発生した場合
	 ***/
	public final boolean supportsSelectForUpdate() throws SQLException {
		// True unless the closed branch runs.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			// Returns the driver's answer about SELECT ... FOR UPDATE.
			return jvdm.supportsSelectForUpdate();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSelectForUpdate",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2389);
			// Reported only when the driver failed.
			if (error) {
				errorOccurred(s);
			}
			throw s;
		} catch (RuntimeException r) {
			ExceptionLog.putCatchTrace(
				"RuntimeException",
				r,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSelectForUpdate",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2395);
			errorOccurred(new SQLException(r.toString()));
			throw r;
		} catch (java.lang.Error re) {
			ExceptionLog.putCatchTrace(
				"Error",
				re,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSelectForUpdate",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2399);
			errorOccurred(new SQLException(re.toString()));
			throw re;
		}
	}


	/***
	 * ストアドプロシージャに対しサポートしている場合<tt>true</tt> を戻す。
	 * @return サポートしている場合は<tt>true</tt>
	 * サポートしていない場合は、<tt>false</tt>
	 * @exception SQLException エラーが発生した場合
	 ***/
	public final boolean supportsStoredProcedures() throws SQLException {
		// Cleared only on the closed path.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			// Returns whether the driver supports stored procedure calls through the escape
			// syntax.
			return jvdm.supportsStoredProcedures();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsStoredProcedures",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2420);
			// Only driver failures reach the connection.
			if (error) {
				errorOccurred(s);
			}
			throw s;
		} catch (RuntimeException r) {
			ExceptionLog.putCatchTrace(
				"RuntimeException",
				r,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsStoredProcedures",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2426);
			errorOccurred(new SQLException(r.toString()));
			throw r;
		} catch (java.lang.Error re) {
			ExceptionLog.putCatchTrace(
				"Error",
				re,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsStoredProcedures",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2430);
			errorOccurred(new SQLException(re.toString()));
			throw re;
		}
	}


	/***
	 * 比較式でのサブクエリをサポートしている場合<tt>true</tt> を戻す。
	 * @return サポートしている場合は<tt>true</tt>
	 * サポートしていない場合は、<tt>false</tt>
	 * @exception SQLException エラーが発生した場合
	 ***/
	public final boolean supportsSubqueriesInComparisons() throws SQLException {
		// True unless the wrapper is closed.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			// Returns the driver's answer about subqueries in comparison expressions.
			return jvdm.supportsSubqueriesInComparisons();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSubqueriesInComparisons",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2451);
			// The closed-state exception is not reported.
			if (error) {
				errorOccurred(s);
			}
			throw s;
		} catch (RuntimeException r) {
			ExceptionLog.putCatchTrace(
				"RuntimeException",
				r,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSubqueriesInComparisons",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2457);
			errorOccurred(new SQLException(r.toString()));
			throw r;
		} catch (java.lang.Error re) {
			ExceptionLog.putCatchTrace(
				"Error",
				re,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSubqueriesInComparisons",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2461);
			errorOccurred(new SQLException(re.toString()));
			throw re;
		}
	}


	/***
	 * EXISTS 式でのサブクエリをサポートしている場合<tt>true</tt> を戻す。
	 * @return サポートしている場合は<tt>true</tt>
	 * サポートしていない場合は、<tt>false</tt>
	 * @exception SQLException エラーが発生した場合
	 ***/
	public final boolean supportsSubqueriesInExists() throws SQLException {
		// Cleared only when closed.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			// Returns the driver's answer about subqueries in EXISTS.
			return jvdm.supportsSubqueriesInExists();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSubqueriesInExists",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2482);
			// Reports only driver-raised exceptions.
			if (error) {
				errorOccurred(s);
			}
			throw s;
		} catch (RuntimeException r) {
			ExceptionLog.putCatchTrace(
				"RuntimeException",
				r,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSubqueriesInExists",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2488);
			errorOccurred(new SQLException(r.toString()));
			throw r;
		} catch (java.lang.Error re) {
			ExceptionLog.putCatchTrace(
				"Error",
				re,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSubqueriesInExists",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2492);
			errorOccurred(new SQLException(re.toString()));
			throw re;
		}
	}


	/***
	 * IN 文でのサブクエリをサポートしている場合<tt>true</tt> を戻す。
	 * @return サポートしている場合は<tt>true</tt>
	 * サポートしていない場合は、<tt>false</tt>
	 * @exception SQLException エラーが発生した場合
	 ***/
	public final boolean supportsSubqueriesInIns() throws SQLException {
		// True unless the closed branch clears it.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			// Returns the driver's answer about subqueries in IN.
			return jvdm.supportsSubqueriesInIns();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSubqueriesInIns",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2513);
			// Driver failures only.
			if (error) {
				errorOccurred(s);
			}
			throw s;
		} catch (RuntimeException r) {
			ExceptionLog.putCatchTrace(
				"RuntimeException",
				r,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSubqueriesInIns",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2519);
			errorOccurred(new SQLException(r.toString()));
			throw r;
		} catch (java.lang.Error re) {
			ExceptionLog.putCatchTrace(
				"Error",
				re,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSubqueriesInIns",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2523);
			errorOccurred(new SQLException(re.toString()));
			throw re;
		}
	}


	/***
	 * 定量化された式でのサブクエリをサポートしている場合<tt>true</tt> を戻す。
	 * @return サポートしている場合は<tt>true</tt>
	 * サポートしていない場合は、<tt>false</tt>
	 * @exception SQLException エラーが発生した場合
	 ***/
	public final boolean supportsSubqueriesInQuantifieds() throws SQLException {
		// Cleared only on the closed path.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			// Returns the driver's answer about subqueries in quantified expressions.
			return jvdm.supportsSubqueriesInQuantifieds();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSubqueriesInQuantifieds",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2544);
			// Skips the report for the closed-state exception.
			if (error) {
				errorOccurred(s);
			}
			throw s;
		} catch (RuntimeException r) {
			ExceptionLog.putCatchTrace(
				"RuntimeException",
				r,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSubqueriesInQuantifieds",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2550);
			errorOccurred(new SQLException(r.toString()));
			throw r;
		} catch (java.lang.Error re) {
			ExceptionLog.putCatchTrace(
				"Error",
				re,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSubqueriesInQuantifieds",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2554);
			errorOccurred(new SQLException(re.toString()));
			throw re;
		}
	}


	/***
	 * 相関サブクエリに対しサポートしている場合<tt>true</tt> を戻す。
	 * @return サポートしている場合は<tt>true</tt>
	 * サポートしていない場合は、<tt>false</tt>
	 * @exception SQLException エラーが発生した場合
	 ***/
	public final boolean supportsCorrelatedSubqueries() throws SQLException {
		// True unless the wrapper is closed.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			// Returns the driver's answer about correlated subqueries.
			return jvdm.supportsCorrelatedSubqueries();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsCorrelatedSubqueries",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2575);
			// Reported only when the exception came from the driver.
			if (error) {
				errorOccurred(s);
			}
			throw s;
		} catch (RuntimeException r) {
			ExceptionLog.putCatchTrace(
				"RuntimeException",
				r,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsCorrelatedSubqueries",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2581);
			errorOccurred(new SQLException(r.toString()));
			throw r;
		} catch (java.lang.Error re) {
			ExceptionLog.putCatchTrace(
				"Error",
				re,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsCorrelatedSubqueries",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2585);
			errorOccurred(new SQLException(re.toString()));
			throw re;
		}
	}


	/***
	 * UNION指定をサポートしている場合<tt>true</tt> を戻す。
	 * @return サポートしている場合は<tt>true</tt>
	 * サポートしていない場合は、<tt>false</tt>
	 * @exception SQLException エラーが発生した場合
	 ***/
	public final boolean supportsUnion() throws SQLException {
		// Cleared only by the closed branch.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			// Returns the driver's answer about UNION.
			return jvdm.supportsUnion();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsUnion",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2606);
			// The closed-state exception skips the report.
			if (error) {
				errorOccurred(s);
			}
			throw s;
		} catch (RuntimeException r) {
			ExceptionLog.putCatchTrace(
				"RuntimeException",
				r,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsUnion",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2612);
			errorOccurred(new SQLException(r.toString()));
			throw r;
		} catch (java.lang.Error re) {
			ExceptionLog.putCatchTrace(
				"Error",
				re,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsUnion",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2616);
			errorOccurred(new SQLException(re.toString()));
			throw re;
		}
	}


	/***
	 * UNION ALL指定をサポートしている場合<tt>true</tt> を戻す。
	 * @return サポートしている場合は<tt>true</tt>
	 * サポートしていない場合は、<tt>false</tt>
	 * @exception SQLException エラーが発生した場合
	 ***/
	public final boolean supportsUnionAll() throws SQLException {
		// True unless the closed branch runs.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			// Returns the driver's answer about UNION ALL.
			return jvdm.supportsUnionAll();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsUnionAll",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2637);
			// Only driver failures are reported.
			if (error) {
				errorOccurred(s);
			}
			throw s;
		} catch (RuntimeException r) {
			ExceptionLog.putCatchTrace(
				"RuntimeException",
				r,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsUnionAll",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2643);
			errorOccurred(new SQLException(r.toString()));
			throw r;
		} catch (java.lang.Error re) {
			ExceptionLog.putCatchTrace(
				"Error",
				re,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsUnionAll",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2647);
			errorOccurred(new SQLException(re.toString()));
			throw re;
		}
	}


  /**
   * Forwards whether cursors stay open across a commit; answers like this tell callers whether
   * result sets obtained here survive the transaction boundary.
   */
  public final boolean supportsOpenCursorsAcrossCommit() throws SQLException {
    // Same role as the flags above: cleared only when the closed branch throws.
    boolean isOK = true;
    try {
      if (isActive) {
        // Returns the driver's answer directly.
        return jvdm.supportsOpenCursorsAcrossCommit();
      } else {
        isOK = false;
        throw new SQLException("Connection is closed ");
      }
    }
    catch (SQLException ex) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsOpenCursorsAcrossCommit",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2668);
      // Reports only driver-raised exceptions.
      if (isOK) {
        errorOccurred(ex);
      }
      throw ex;
    } catch (RuntimeException ex) {
      ExceptionLog.putCatchTrace("RuntimeException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsOpenCursorsAcrossCommit",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2674);
      // A runtime failure is reported by its toString text, then the original is rethrown.
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    } catch (Error ex) {
      ExceptionLog.putCatchTrace("Error", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsOpenCursorsAcrossCommit",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2678);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    }
  }


  /**
   * Forwards whether cursors stay open across a rollback.
   */
  public final boolean supportsOpenCursorsAcrossRollback() throws
      SQLException {
    boolean isOK = true;
    try {
      if (isActive) {
        // Returns the driver's answer.
        return jvdm.supportsOpenCursorsAcrossRollback();
      } else {
        isOK = false;
        throw new SQLException("Connection is closed ");
      }
    }
    catch (SQLException ex) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsOpenCursorsAcrossRollback",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2699);
      // The closed-state exception skips the report.
      if (isOK) {
        errorOccurred(ex);
      }
      throw ex;
    } catch (RuntimeException ex) {
      ExceptionLog.putCatchTrace("RuntimeException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsOpenCursorsAcrossRollback",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2705);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    } catch (Error ex) {
      ExceptionLog.putCatchTrace("Error", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsOpenCursorsAcrossRollback",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2709);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    }
  }


  /**
   * Forwards whether statements stay open across a commit.
   */
  public final boolean supportsOpenStatementsAcrossCommit() throws SQLException {
    boolean isOK = true;
    try {
      if (isActive) {
        // Returns the driver's answer.
        return jvdm.supportsOpenStatementsAcrossCommit();
      } else {
        isOK = false;
        throw new SQLException("Connection is closed ");
      }
    }
    catch (SQLException ex) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsOpenStatementsAcrossCommit",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2730);
      // Only driver failures reach the connection.
      if (isOK) {
        errorOccurred(ex);
      }
      throw ex;
    } catch (RuntimeException ex) {
      ExceptionLog.putCatchTrace("RuntimeException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsOpenStatementsAcrossCommit",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2736);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    } catch (Error ex) {
      ExceptionLog.putCatchTrace("Error", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsOpenStatementsAcrossCommit",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2740);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    }
  }


  /**
   * Forwards whether statements stay open across a rollback.
   */
  public final boolean supportsOpenStatementsAcrossRollback() throws
      SQLException {
    boolean isOK = true;
    try {
      if (isActive) {
        // Returns the driver's answer.
        return jvdm.supportsOpenStatementsAcrossRollback();
      } else {
        isOK = false;
        throw new SQLException("Connection is closed ");
      }
    }
    catch (SQLException ex) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsOpenStatementsAcrossRollback",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2761);
      // Reported only when the driver failed.
      if (isOK) {
        errorOccurred(ex);
      }
      throw ex;
    } catch (RuntimeException ex) {
      ExceptionLog.putCatchTrace("RuntimeException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsOpenStatementsAcrossRollback",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2767);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    } catch (Error ex) {
      ExceptionLog.putCatchTrace("Error", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsOpenStatementsAcrossRollback",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2771);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    }
  }


  /**
   * Forwards for the maximum number of hex characters in an inline binary literal; by JDBC
   * convention 0 means no limit or unknown, and that 0 passes through as is.
   */
  public final int getMaxBinaryLiteralLength() throws SQLException {
    boolean isOK = true;
    try {
      if (isActive) {
        // The int is returned without any range check.
        return jvdm.getMaxBinaryLiteralLength();
      } else {
        isOK = false;
        throw new SQLException("Connection is closed ");
      }
    }
    catch (SQLException ex) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxBinaryLiteralLength",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2792);
      // Skips the report for the closed-state exception.
      if (isOK) {
        errorOccurred(ex);
      }
      throw ex;
    } catch (RuntimeException ex) {
      ExceptionLog.putCatchTrace("RuntimeException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxBinaryLiteralLength",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2798);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    } catch (Error ex) {
      ExceptionLog.putCatchTrace("Error", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxBinaryLiteralLength",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2802);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    }
  }


  /**
   * Forwards for the maximum length of a character literal; 0 means no limit or unknown.
   */
  public final int getMaxCharLiteralLength() throws SQLException {
    boolean isOK = true;
    try {
      if (isActive) {
        // Returns the driver's value as is.
        return jvdm.getMaxCharLiteralLength();
      } else {
        isOK = false;
        throw new SQLException("Connection is closed ");
      }
    }
    catch (SQLException ex) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxCharLiteralLength",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2823);
      // Only driver failures are reported.
      if (isOK) {
        errorOccurred(ex);
      }
      throw ex;
    } catch (RuntimeException ex) {
      ExceptionLog.putCatchTrace("RuntimeException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxCharLiteralLength",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2829);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    } catch (Error ex) {
      ExceptionLog.putCatchTrace("Error", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxCharLiteralLength",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2833);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    }
  }


  /**
   * Forwards for the maximum length of a column name, with 0 meaning no limit or unknown.
   */
  public final int getMaxColumnNameLength() throws SQLException {
    boolean isOK = true;
    try {
      if (isActive) {
        // Returns the driver's value.
        return jvdm.getMaxColumnNameLength();
      } else {
        isOK = false;
        throw new SQLException("Connection is closed ");
      }
    }
    catch (SQLException ex) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxColumnNameLength",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2854);
      // The closed-state case is not reported.
      if (isOK) {
        errorOccurred(ex);
      }
      throw ex;
    } catch (RuntimeException ex) {
      ExceptionLog.putCatchTrace("RuntimeException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxColumnNameLength",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2860);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    } catch (Error ex) {
      ExceptionLog.putCatchTrace("Error", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxColumnNameLength",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2864);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    }
  }


  /**
   * Forwards for the maximum number of columns in a GROUP BY clause.
   */
  public final int getMaxColumnsInGroupBy() throws SQLException {
    boolean isOK = true;
    try {
      if (isActive) {
        // Returns the driver's value.
        return jvdm.getMaxColumnsInGroupBy();
      } else {
        isOK = false;
        throw new SQLException("Connection is closed ");
      }
    }
    catch (SQLException ex) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxColumnsInGroupBy",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2885);
      // Reports only driver-raised exceptions.
      if (isOK) {
        errorOccurred(ex);
      }
      throw ex;
    } catch (RuntimeException ex) {
      ExceptionLog.putCatchTrace("RuntimeException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxColumnsInGroupBy",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2891);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    } catch (Error ex) {
      ExceptionLog.putCatchTrace("Error", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxColumnsInGroupBy",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2895);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    }
  }


  /**
   * Forwards for the maximum number of columns in an index.
   */
  public final int getMaxColumnsInIndex() throws SQLException {
    boolean isOK = true;
    try {
      if (isActive) {
        // Returns the driver's value.
        return jvdm.getMaxColumnsInIndex();
      } else {
        isOK = false;
        throw new SQLException("Connection is closed ");
      }
    }
    catch (SQLException ex) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxColumnsInIndex",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2916);
      // Driver failures only.
      if (isOK) {
        errorOccurred(ex);
      }
      throw ex;
    } catch (RuntimeException ex) {
      ExceptionLog.putCatchTrace("RuntimeException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxColumnsInIndex",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2922);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    } catch (Error ex) {
      ExceptionLog.putCatchTrace("Error", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxColumnsInIndex",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2926);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    }
  }


  /**
   * Forwards for the maximum number of columns in an ORDER BY clause.
   */
  public final int getMaxColumnsInOrderBy() throws SQLException {
    boolean isOK = true;
    try {
      if (isActive) {
        // Returns the driver's value.
        return jvdm.getMaxColumnsInOrderBy();
      } else {
        isOK = false;
        throw new SQLException("Connection is closed ");
      }
    }
    catch (SQLException ex) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxColumnsInOrderBy",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2947);
      // Skips the report for the closed-state exception.
      if (isOK) {
        errorOccurred(ex);
      }
      throw ex;
    } catch (RuntimeException ex) {
      ExceptionLog.putCatchTrace("RuntimeException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxColumnsInOrderBy",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2953);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    } catch (Error ex) {
      ExceptionLog.putCatchTrace("Error", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxColumnsInOrderBy",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2957);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    }
  }


  /**
   * Forwards for the maximum number of columns in a select list.
   */
  public final int getMaxColumnsInSelect() throws SQLException {
    boolean isOK = true;
    try {
      if (isActive) {
        // Returns the driver's value.
        return jvdm.getMaxColumnsInSelect();
      } else {
        isOK = false;
        throw new SQLException("Connection is closed ");
      }
    }
    catch (SQLException ex) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxColumnsInSelect",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2978);
      // Reported only when the exception came from the driver.
      if (isOK) {
        errorOccurred(ex);
      }
      throw ex;
    } catch (RuntimeException ex) {
      ExceptionLog.putCatchTrace("RuntimeException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxColumnsInSelect",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2984);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    } catch (Error ex) {
      ExceptionLog.putCatchTrace("Error", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxColumnsInSelect",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2988);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    }
  }


  /**
   * Forwards for the maximum number of columns in a table.
   */
  public final int getMaxColumnsInTable() throws SQLException {
    boolean isOK = true;
    try {
      if (isActive) {
        // Returns the driver's value.
        return jvdm.getMaxColumnsInTable();
      } else {
        isOK = false;
        throw new SQLException("Connection is closed ");
      }
    }
    catch (SQLException ex) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxColumnsInTable",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3009);
      // The closed-state exception skips the report.
      if (isOK) {
        errorOccurred(ex);
      }
      throw ex;
    } catch (RuntimeException ex) {
      ExceptionLog.putCatchTrace("RuntimeException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxColumnsInTable",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3015);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    } catch (Error ex) {
      ExceptionLog.putCatchTrace("Error", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxColumnsInTable",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3019);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    }
  }


  /**
   * Forwards for the maximum number of concurrent connections the database allows, as the driver
   * reports it; this wrapper does not enforce it.
   */
  public final int getMaxConnections() throws SQLException {
    boolean isOK = true;
    try {
      if (isActive) {
        // Returns the driver's value.
        return jvdm.getMaxConnections();
      } else {
        isOK = false;
        throw new SQLException("Connection is closed ");
      }
    }
    catch (SQLException ex) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxConnections",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3040);
      // Only driver failures reach the connection.
      if (isOK) {
        errorOccurred(ex);
      }
      throw ex;
    } catch (RuntimeException ex) {
      ExceptionLog.putCatchTrace("RuntimeException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxConnections",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3046);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    } catch (Error ex) {
      ExceptionLog.putCatchTrace("Error", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxConnections",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3050);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    }
  }


  /**
   * Forwards for the maximum cursor name length.
   */
  public final int getMaxCursorNameLength() throws SQLException {
    boolean isOK = true;
    try {
      if (isActive) {
        // Returns the driver's value.
        return jvdm.getMaxCursorNameLength();
      } else {
        isOK = false;
        throw new SQLException("Connection is closed ");
      }
    }
    catch (SQLException ex) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxCursorNameLength",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3071);
      // Reports only driver-raised exceptions.
      if (isOK) {
        errorOccurred(ex);
      }
      throw ex;
    } catch (RuntimeException ex) {
      ExceptionLog.putCatchTrace("RuntimeException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxCursorNameLength",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3077);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    } catch (Error ex) {
      ExceptionLog.putCatchTrace("Error", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxCursorNameLength",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3081);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    }
  }


  /**
   * Forwards for the maximum number of bytes in an index, all parts included.
   */
  public final int getMaxIndexLength() throws SQLException {
    boolean isOK = true;
    try {
      if (isActive) {
        // Returns the driver's value.
        return jvdm.getMaxIndexLength();
      } else {
        isOK = false;
        throw new SQLException("Connection is closed ");
      }
    }
    catch (SQLException ex) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxIndexLength",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3102);
      // The closed-state case is not reported.
      if (isOK) {
        errorOccurred(ex);
      }
      throw ex;
    } catch (RuntimeException ex) {
      ExceptionLog.putCatchTrace("RuntimeException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxIndexLength",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3108);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    } catch (Error ex) {
      ExceptionLog.putCatchTrace("Error", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxIndexLength",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3112);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    }
  }


  /**
   * Forwards for the maximum schema name length.
   */
  public final int getMaxSchemaNameLength() throws SQLException {
    boolean isOK = true;
    try {
      if (isActive) {
        // Returns the driver's value.
        return jvdm.getMaxSchemaNameLength();
      } else {
        isOK = false;
        throw new SQLException("Connection is closed ");
      }
    }
    catch (SQLException ex) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxSchemaNameLength",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3133);
      // Driver failures only.
      if (isOK) {
        errorOccurred(ex);
      }
      throw ex;
    } catch (RuntimeException ex) {
      ExceptionLog.putCatchTrace("RuntimeException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxSchemaNameLength",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3139);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    } catch (Error ex) {
      ExceptionLog.putCatchTrace("Error", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxSchemaNameLength",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3143);
      errorOccurred(new SQLException(ex.toString()));
      throw ex;
    }
  }


    /**
     * Forwards for the maximum procedure name length, with 0 meaning no limit or unknown.
     */
    public final int getMaxProcedureNameLength()
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            // Equivalent to !isActive; a closed wrapper throws here before the driver is asked.
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns the driver's value.
            return jvdm.getMaxProcedureNameLength();
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxProcedureNameLength", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3164);
            // Skips the report when sqlexflag was cleared by the closed branch.
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxProcedureNameLength", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3170);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxProcedureNameLength", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3174);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * Forwards for the maximum catalog name length.
     */
    public final int getMaxCatalogNameLength()
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns the driver's value.
            return jvdm.getMaxCatalogNameLength();
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxCatalogNameLength", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3195);
            // Only driver-raised exceptions reach errorOccurred.
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxCatalogNameLength", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3201);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxCatalogNameLength", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3205);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * Forwards for the maximum row size in bytes; whether large objects count is answered by
     * doesMaxRowSizeIncludeBlobs.
     */
    public final int getMaxRowSize()
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns the driver's value.
            return jvdm.getMaxRowSize();
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxRowSize", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3226);
            // The closed-state exception skips the report.
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxRowSize", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3232);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxRowSize", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3236);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * Forwards whether getMaxRowSize counts LONGVARCHAR and LONGVARBINARY columns.
     */
    public final boolean doesMaxRowSizeIncludeBlobs()
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns the driver's answer.
            return jvdm.doesMaxRowSizeIncludeBlobs();
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.doesMaxRowSizeIncludeBlobs", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3257);
            // Reported only when the driver failed.
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.doesMaxRowSizeIncludeBlobs", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3263);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.doesMaxRowSizeIncludeBlobs", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3267);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * Forwards for the maximum SQL statement length in characters.
     */
    public final int getMaxStatementLength()
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns the driver's value.
            return jvdm.getMaxStatementLength();
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxStatementLength", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3288);
            // Only driver failures are reported.
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxStatementLength", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3294);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxStatementLength", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3298);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * Forwards for the maximum number of statements open at once on one connection.
     */
    public final int getMaxStatements()
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns the driver's value.
            return jvdm.getMaxStatements();
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxStatements", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3319);
            // Skips the report for the closed-state exception.
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxStatements", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3325);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxStatements", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3329);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * Forwards for the maximum table name length.
     */
    public final int getMaxTableNameLength()
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns the driver's value.
            return jvdm.getMaxTableNameLength();
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxTableNameLength", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3350);
            // Reports only driver-raised exceptions.
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxTableNameLength", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3356);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxTableNameLength", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3360);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * Forwards for the maximum number of tables in one SELECT.
     */
    public final int getMaxTablesInSelect()
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns the driver's value.
            return jvdm.getMaxTablesInSelect();
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxTablesInSelect", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3381);
            // The closed-state case is not reported.
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxTablesInSelect", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3387);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxTablesInSelect", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3391);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * Forwards for the maximum user name length.
     */
    public final int getMaxUserNameLength()
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns the driver's value.
            return jvdm.getMaxUserNameLength();
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxUserNameLength", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3412);
            // Driver failures only.
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxUserNameLength", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3418);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxUserNameLength", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3422);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * Forwards for the database's default isolation level, one of the java.sql.Connection
     * TRANSACTION_ constants, such as TRANSACTION_READ_COMMITTED.
     */
    public final int getDefaultTransactionIsolation()
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            // The int constant is returned unchanged.
            return jvdm.getDefaultTransactionIsolation();
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.getDefaultTransactionIsolation", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3443);
            // Reported only when the exception came from the driver.
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.getDefaultTransactionIsolation", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3449);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.getDefaultTransactionIsolation", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3453);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * Forwards whether transactions are supported; a false answer means commit is a no-op and the
     * isolation level is TRANSACTION_NONE.
     */
    public final boolean supportsTransactions()
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns the driver's answer.
            return jvdm.supportsTransactions();
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsTransactions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3474);
            // The closed-state exception skips the report.
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsTransactions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3480);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsTransactions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3484);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * Forwards whether the given isolation level is supported; level is expected to be a
     * java.sql.Connection TRANSACTION_ constant.
     */
    public final boolean supportsTransactionIsolationLevel(int level)
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            // The level is passed unchecked, so an unknown value is for the driver to answer or
            // reject.
            return jvdm.supportsTransactionIsolationLevel(level);
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsTransactionIsolationLevel", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3505);
            // A driver SQLException for a bad level is reported like any other driver failure.
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsTransactionIsolationLevel", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3511);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsTransactionIsolationLevel", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3515);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * Forwards whether data definition and data manipulation statements can share a transaction.
     */
    public final boolean supportsDataDefinitionAndDataManipulationTransactions()
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns the driver's answer.
            return jvdm.supportsDataDefinitionAndDataManipulationTransactions();
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsDataDefinitionAndDataManipulationTransactions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3536);
            // Only driver failures reach the connection.
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsDataDefinitionAndDataManipulationTransactions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3542);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsDataDefinitionAndDataManipulationTransactions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3546);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * Forwards whether transactions may contain only data manipulation statements.
     */
    public final boolean supportsDataManipulationTransactionsOnly()
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns the driver's answer.
            return jvdm.supportsDataManipulationTransactionsOnly();
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsDataManipulationTransactionsOnly", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3567);
            // Reports only driver-raised exceptions.
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsDataManipulationTransactionsOnly", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3573);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsDataManipulationTransactionsOnly", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3577);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * Forwards whether a data definition statement inside a transaction forces a commit.
     */
    public final boolean dataDefinitionCausesTransactionCommit()
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns the driver's answer.
            return jvdm.dataDefinitionCausesTransactionCommit();
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.dataDefinitionCausesTransactionCommit", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3598);
            // The closed-state case is not reported.
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.dataDefinitionCausesTransactionCommit", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3604);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.dataDefinitionCausesTransactionCommit", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3608);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * Forwards whether data definition statements inside a transaction are ignored.
     */
    public final boolean dataDefinitionIgnoredInTransactions()
        throws SQLException
    {
        boolean sqlexflag = true;
        try
        {
            if(isActive == false)
            {
                sqlexflag = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns the driver's answer.
            return jvdm.dataDefinitionIgnoredInTransactions();
        }
        catch(SQLException sqle)
        {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sqle, "com.elbelio.software.ejb.resource.DatabaseMetaData.dataDefinitionIgnoredInTransactions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3629);
            // Driver failures only.
            if(sqlexflag)
                errorOccurred(sqle);
            throw sqle;
        }
        catch(RuntimeException re)
        {
            ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.resource.DatabaseMetaData.dataDefinitionIgnoredInTransactions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3635);
            errorOccurred(new SQLException(re.toString()));
            throw re;
        }
        catch(Error err)
        {
            ExceptionLog.putCatchTrace("Error", err, "com.elbelio.software.ejb.resource.DatabaseMetaData.dataDefinitionIgnoredInTransactions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3639);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * Forwards for the procedure list, wraps the driver's result set in this package's ResultSet
     * and records the wrapper so that closeMe can close it later. The result-set methods below
     * follow the same steps.
     */
    public final java.sql.ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern)
            throws SQLException {
        // A closed connection is not reported through errorOccurred
        boolean ok = true;
        try {
            // Holding the monitor across the check, the driver call and memorizeRs keeps closeMe
            // from running in between. Otherwise a wrapper could be recorded after closeRs had
            // emptied the map and would never be closed automatically.
            synchronized (this) {
                // Checked under the lock, so the answer cannot change before the wrapper is
                // recorded.
                if (!isActive) {
                    ok = false;
                    throw new SQLException("Connection is closed ");
                }
                // The pattern arguments go to the driver as given; null catalog and schema values
                // keep their JDBC meaning of not narrowing the search.
                java.sql.ResultSet resultSet = jvdm.getProcedures(catalog, schemaPattern, procedureNamePattern);
                // The wrapper is given this object so that it can refer back to its creator.
                ResultSet rs = new ResultSet(resultSet, this);
                // Recorded before it is returned, so a closeMe that follows any time after this
                // call will close it.
                memorizeRs(rs);
                // The caller receives the wrapper, never the driver's own result set.
                return rs;
            }
        } catch (SQLException ex) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getProcedures",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3667);
            // Reports only a driver failure, including one raised while the wrapper is built or
            // recorded.
            if (ok) {
                errorOccurred(ex);
            }
            throw ex;
        } catch (RuntimeException rtex) {
            ExceptionLog.putCatchTrace("RuntimeException", rtex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getProcedures",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3673);
            // A runtime failure from the driver call, the wrapper construction or memorizeRs is
            // reported as a SQLException built from its toString, then rethrown.
            errorOccurred(new SQLException(rtex.toString()));
            throw rtex;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error", error,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getProcedures",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3677);
            errorOccurred(new SQLException(error.toString()));
            throw error;
        }
    }


    /**
     * Forwards for column descriptions matching the patterns, then wraps and records the result as
     * getProcedures does.
     */
    public final java.sql.ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern,
            String columnNamePattern) throws SQLException {
        boolean ok = true;
        try {
            // The lock keeps the active check and the recording of the wrapper atomic with respect
            // to closeMe.
            synchronized (this) {
                if (!isActive) {
                    ok = false;
                    throw new SQLException("Connection is closed ");
                }
                // All four pattern arguments go to the driver unchanged.
                java.sql.ResultSet resultSet = jvdm.getColumns(catalog, schemaPattern, tableNamePattern,
                        columnNamePattern);
                // The wrapper holds both the driver's result set and this object.
                ResultSet rs = new ResultSet(resultSet, this);
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException ex) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getColumns",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3892);
            // The closed-state exception skips the report, as in getProcedures.
            if (ok) {
                errorOccurred(ex);
            }
            throw ex;
        } catch (RuntimeException rtex) {
            ExceptionLog.putCatchTrace("RuntimeException", rtex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getColumns",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3898);
            errorOccurred(new SQLException(rtex.toString()));
            throw rtex;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error", error,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getColumns",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3902);
            errorOccurred(new SQLException(error.toString()));
            throw error;
        }
    }


    /**
     * Forwards for parameter and result-column descriptions of matching procedures, then wraps and
     * records the result.
     */
    public final java.sql.ResultSet getProcedureColumns(String catalog, String schemaPattern,
            String procedureNamePattern, String columnNamePattern) throws SQLException {
        boolean ok = true;
        try {
            synchronized (this) {
                if (!isActive) {
                    ok = false;
                    throw new SQLException("Connection is closed ");
                }
                // The patterns are passed through; escaping of _ and % is the caller's job, using
                // getSearchStringEscape.
                java.sql.ResultSet resultSet = jvdm.getProcedureColumns(catalog, schemaPattern,
                        procedureNamePattern, columnNamePattern);
                // Wrapped and then recorded under the same lock.
                ResultSet rs = new ResultSet(resultSet, this);
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException ex) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getProcedureColumns",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3706);
            // Only driver-raised SQLExceptions are reported.
            if (ok) {
                errorOccurred(ex);
            }
            throw ex;
        } catch (RuntimeException rtex) {
            ExceptionLog.putCatchTrace("RuntimeException", rtex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getProcedureColumns",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3712);
            errorOccurred(new SQLException(rtex.toString()));
            throw rtex;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error", error,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getProcedureColumns",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3716);
            errorOccurred(new SQLException(error.toString()));
            throw error;
        }
    }


    /**
     * Forwards for table descriptions, with types naming table types such as "TABLE" or "VIEW"; a
     * null types array passes through and asks for all types.
     */
    public final java.sql.ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern,
            String[] types) throws SQLException {
        boolean ok = true;
        try {
            synchronized (this) {
                if (!isActive) {
                    ok = false;
                    throw new SQLException("Connection is closed ");
                }
                // The types array is handed to the driver as is; nothing here copies or checks it.
                java.sql.ResultSet resultSet = jvdm.getTables(catalog, schemaPattern, tableNamePattern, types);
                // Built while holding the lock, so closeMe waits until the wrapper is recorded.
                ResultSet rs = new ResultSet(resultSet, this);
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException ex) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getTables",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3745);
            // Reported only when the driver failed.
            if (ok) {
                errorOccurred(ex);
            }
            throw ex;
        } catch (RuntimeException rtex) {
            ExceptionLog.putCatchTrace("RuntimeException", rtex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getTables",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3751);
            errorOccurred(new SQLException(rtex.toString()));
            throw rtex;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error", error,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getTables",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3755);
            errorOccurred(new SQLException(error.toString()));
            throw error;
        }
    }


    /**
     * Forwards for the schema list, wraps it and records the wrapper.
     */
    public final java.sql.ResultSet getSchemas() throws SQLException {
        boolean ok = true;
        try {
            synchronized (this) {
                if (!isActive) {
                    ok = false;
                    throw new SQLException("Connection is closed ");
                }
                // No arguments: the driver returns every schema it knows.
                java.sql.ResultSet resultSet = jvdm.getSchemas();
                ResultSet rs = new ResultSet(resultSet, this);
                // Recorded under the monitor so that closeRs will see it.
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException ex) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getSchemas",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3781);
            // The closed-state case is not reported.
            if (ok) {
                errorOccurred(ex);
            }
            throw ex;
        } catch (RuntimeException rtex) {
            ExceptionLog.putCatchTrace("RuntimeException", rtex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getSchemas",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3787);
            errorOccurred(new SQLException(rtex.toString()));
            throw rtex;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error", error,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getSchemas",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3791);
            errorOccurred(new SQLException(error.toString()));
            throw error;
        }
    }


    /**
     * Forwards for the catalog list, wraps it and records the wrapper.
     */
    public final java.sql.ResultSet getCatalogs() throws SQLException {
        boolean ok = true;
        try {
            synchronized (this) {
                if (!isActive) {
                    ok = false;
                    throw new SQLException("Connection is closed ");
                }
                // The driver's result set is never handed out directly.
                java.sql.ResultSet resultSet = jvdm.getCatalogs();
                ResultSet rs = new ResultSet(resultSet, this);
                // Recording lets closeMe close this wrapper even if the caller forgets to.
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException ex) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getCatalogs",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3817);
            // Driver failures only.
            if (ok) {
                errorOccurred(ex);
            }
            throw ex;
        } catch (RuntimeException rtex) {
            ExceptionLog.putCatchTrace("RuntimeException", rtex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getCatalogs",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3823);
            errorOccurred(new SQLException(rtex.toString()));
            throw rtex;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error", error,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getCatalogs",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3827);
            errorOccurred(new SQLException(error.toString()));
            throw error;
        }
    }


    /**
     * Forwards for the table types the database uses, wrapping and recording the result.
     */
    public final java.sql.ResultSet getTableTypes() throws SQLException {
        boolean ok = true;
        try {
            synchronized (this) {
                if (!isActive) {
                    ok = false;
                    throw new SQLException("Connection is closed ");
                }
                // Asked inside the lock, like every result-set method that synchronizes.
                java.sql.ResultSet resultSet = jvdm.getTableTypes();
                ResultSet rs = new ResultSet(resultSet, this);
                // Recorded before the return.
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException ex) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getTableTypes",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3853);
            // Skips the report for the closed-state exception.
            if (ok) {
                errorOccurred(ex);
            }
            throw ex;
        } catch (RuntimeException rtex) {
            ExceptionLog.putCatchTrace("RuntimeException", rtex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getTableTypes",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3859);
            errorOccurred(new SQLException(rtex.toString()));
            throw rtex;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error", error,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getTableTypes",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3863);
            errorOccurred(new SQLException(error.toString()));
            throw error;
        }
    }


    /**
     * Forwards for column privileges of one table; catalog, schema and table are exact names, and
     * only the column name is a pattern.
     */
    public final java.sql.ResultSet getColumnPrivileges(String catalog, String schema, String table,
            String columnNamePattern) throws SQLException {
        boolean ok = true;
        try {
            synchronized (this) {
                if (!isActive) {
                    ok = false;
                    throw new SQLException("Connection is closed ");
                }
                // All four arguments go to the driver unchanged.
                java.sql.ResultSet resultSet = jvdm.getColumnPrivileges(catalog, schema, table, columnNamePattern);
                ResultSet rs = new ResultSet(resultSet, this);
                // Recorded so that closing this object closes the returned wrapper too.
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException ex) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getColumnPrivileges",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3931);
            // Reports only driver-raised exceptions.
            if (ok) {
                errorOccurred(ex);
            }
            throw ex;
        } catch (RuntimeException rtex) {
            ExceptionLog.putCatchTrace("RuntimeException", rtex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getColumnPrivileges",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3937);
            errorOccurred(new SQLException(rtex.toString()));
            throw rtex;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error", error,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getColumnPrivileges",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3941);
            errorOccurred(new SQLException(error.toString()));
            throw error;
        }
    }


    /**
     * Forwards for table privileges of tables matching the patterns.
     */
    public final java.sql.ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern)
            throws SQLException {
        boolean ok = true;
        try {
            synchronized (this) {
                if (!isActive) {
                    ok = false;
                    throw new SQLException("Connection is closed ");
                }
                // Patterns are passed through unchanged.
                java.sql.ResultSet resultSet = jvdm.getTablePrivileges(catalog, schemaPattern, tableNamePattern);
                ResultSet rs = new ResultSet(resultSet, this);
                // Recorded under the same lock that closeMe takes.
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException ex) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getTablePrivileges",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3969);
            // The closed-state case is not reported.
            if (ok) {
                errorOccurred(ex);
            }
            throw ex;
        } catch (RuntimeException rtex) {
            ExceptionLog.putCatchTrace("RuntimeException", rtex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getTablePrivileges",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3975);
            errorOccurred(new SQLException(rtex.toString()));
            throw rtex;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error", error,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getTablePrivileges",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 3979);
            errorOccurred(new SQLException(error.toString()));
            throw error;
        }
    }


    /**
     * Forwards for the best set of columns to identify a row; scope is one of the bestRow
     * constants of java.sql.DatabaseMetaData, and nullable controls whether nullable columns may
     * be included.
     */
    public final java.sql.ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope,
            boolean nullable) throws SQLException {
        boolean ok = true;
        try {
            synchronized (this) {
                if (!isActive) {
                    ok = false;
                    throw new SQLException("Connection is closed ");
                }
                // scope and nullable are handed to the driver unchecked.
                java.sql.ResultSet resultSet = jvdm.getBestRowIdentifier(catalog, schema, table, scope, nullable);
                ResultSet rs = new ResultSet(resultSet, this);
                // Recorded before the return, like every wrapper built here.
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException ex) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getBestRowIdentifier",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4008);
            // Driver failures only.
            if (ok) {
                errorOccurred(ex);
            }
            throw ex;
        } catch (RuntimeException rtex) {
            ExceptionLog.putCatchTrace("RuntimeException", rtex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getBestRowIdentifier",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4014);
            errorOccurred(new SQLException(rtex.toString()));
            throw rtex;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error", error,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getBestRowIdentifier",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4018);
            errorOccurred(new SQLException(error.toString()));
            throw error;
        }
    }


    /**
     * Forwards for the columns updated automatically when any value in a row changes.
     */
    public final java.sql.ResultSet getVersionColumns(String catalog, String schema, String table)
            throws SQLException {
        boolean ok = true;
        try {
            synchronized (this) {
                if (!isActive) {
                    ok = false;
                    throw new SQLException("Connection is closed ");
                }
                // Exact names, not patterns, are passed through.
                java.sql.ResultSet resultSet = jvdm.getVersionColumns(catalog, schema, table);
                ResultSet rs = new ResultSet(resultSet, this);
                // Recorded so closeMe can close it.
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException ex) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getVersionColumns",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4046);
            // Reported only when the exception came from the driver.
            if (ok) {
                errorOccurred(ex);
            }
            throw ex;
        } catch (RuntimeException rtex) {
            ExceptionLog.putCatchTrace("RuntimeException", rtex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getVersionColumns",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4052);
            errorOccurred(new SQLException(rtex.toString()));
            throw rtex;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error", error,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getVersionColumns",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4056);
            errorOccurred(new SQLException(error.toString()));
            throw error;
        }
    }


    /**
     * Forwards for the primary key columns of one table.
     */
    public final java.sql.ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
        boolean ok = true;
        try {
            synchronized (this) {
                if (!isActive) {
                    ok = false;
                    throw new SQLException("Connection is closed ");
                }
                // catalog, schema and table go to the driver unchanged.
                java.sql.ResultSet resultSet = jvdm.getPrimaryKeys(catalog, schema, table);
                ResultSet rs = new ResultSet(resultSet, this);
                // Recorded under the lock.
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException ex) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getPrimaryKeys",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4084);
            // The closed-state exception skips the report.
            if (ok) {
                errorOccurred(ex);
            }
            throw ex;
        } catch (RuntimeException rtex) {
            ExceptionLog.putCatchTrace("RuntimeException", rtex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getPrimaryKeys",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4090);
            errorOccurred(new SQLException(rtex.toString()));
            throw rtex;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error", error,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getPrimaryKeys",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4094);
            errorOccurred(new SQLException(error.toString()));
            throw error;
        }
    }


    /**
     * Forwards for the primary keys that the given table's foreign keys refer to.
     */
    public final java.sql.ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
        boolean ok = true;
        try {
            synchronized (this) {
                if (!isActive) {
                    ok = false;
                    throw new SQLException("Connection is closed ");
                }
                // Passed through unchanged.
                java.sql.ResultSet resultSet = jvdm.getImportedKeys(catalog, schema, table);
                ResultSet rs = new ResultSet(resultSet, this);
                // Recorded so that closing this object closes the wrapper.
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException ex) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getImportedKeys",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4122);
            // Only driver failures reach the connection.
            if (ok) {
                errorOccurred(ex);
            }
            throw ex;
        } catch (RuntimeException rtex) {
            ExceptionLog.putCatchTrace("RuntimeException", rtex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getImportedKeys",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4128);
            errorOccurred(new SQLException(rtex.toString()));
            throw rtex;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error", error,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getImportedKeys",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4132);
            errorOccurred(new SQLException(error.toString()));
            throw error;
        }
    }


    /**
     * Forwards for the foreign keys in other tables that refer to the given table's primary key.
     */
    public final java.sql.ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
        boolean ok = true;
        try {
            synchronized (this) {
                if (!isActive) {
                    ok = false;
                    throw new SQLException("Connection is closed ");
                }
                // Passed through unchanged.
                java.sql.ResultSet resultSet = jvdm.getExportedKeys(catalog, schema, table);
                ResultSet rs = new ResultSet(resultSet, this);
                // Recorded before the return.
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException ex) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getExportedKeys",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4160);
            // Reports only driver-raised exceptions.
            if (ok) {
                errorOccurred(ex);
            }
            throw ex;
        } catch (RuntimeException rtex) {
            ExceptionLog.putCatchTrace("RuntimeException", rtex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getExportedKeys",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4166);
            errorOccurred(new SQLException(rtex.toString()));
            throw rtex;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error", error,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getExportedKeys",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4170);
            errorOccurred(new SQLException(error.toString()));
            throw error;
        }
    }


    /**
     * Forwards for the foreign keys in the foreign table that refer to the parent table; the first
     * three arguments name the parent table and the last three the referencing one.
     */
    public final java.sql.ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable,
            String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException {
        boolean ok = true;
        try {
            synchronized (this) {
                if (!isActive) {
                    ok = false;
                    throw new SQLException("Connection is closed ");
                }
                // All six names reach the driver in the same order they were received.
                java.sql.ResultSet resultSet = jvdm.getCrossReference(parentCatalog, parentSchema, parentTable,
                        foreignCatalog, foreignSchema, foreignTable);
                ResultSet rs = new ResultSet(resultSet, this);
                // Recorded so that closeMe will close it.
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException ex) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getCrossReference",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4201);
            // The closed-state case is not reported.
            if (ok) {
                errorOccurred(ex);
            }
            throw ex;
        } catch (RuntimeException rtex) {
            ExceptionLog.putCatchTrace("RuntimeException", rtex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getCrossReference",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4207);
            errorOccurred(new SQLException(rtex.toString()));
            throw rtex;
        } catch (Error error) {
            ExceptionLog.putCatchTrace("Error", error,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getCrossReference",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4211);
            errorOccurred(new SQLException(error.toString()));
            throw error;
        }
    }


    /**
     * 該当データベースで利用できる、SQL型を記述した情報を取得する.
     * @return 結果セット
     * @throws SQLException SQL例外
     */
    public final java.sql.ResultSet getTypeInfo() throws SQLException {
        // Declared outside the lock so it can be returned after the synchronized block ends.
        ResultSet result = null;
        // Same role as the other flags: true unless the closed branch runs.
        boolean checkFlg = true;
        try {
            // Guards the check, the driver call and the recording against a concurrent closeMe.
            synchronized (this) {
                if (!this.isActive) {
                    checkFlg = false;
                    throw new SQLException("Connection is closed ");
                }
                java.sql.ResultSet rs = jvdm.getTypeInfo();
                // The wrapper stands in for the driver's type-info result set.
                result = new ResultSet(rs, this);
                this.memorizeRs(result);
            }
            // Returned after the lock is released; the wrapper is already recorded by then.
            return result;
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getTypeInfo",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4237);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                // Runs only for driver failures.
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getTypeInfo",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4243);
            // The runtime exception is reported by its toString text and rethrown.
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getTypeInfo",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4247);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * このデータベースの指定したテーブルインデックスについての説明を取得する.
     * @param catalog 該当カタログ名
     * @param schema 該当スキーマ名
     * @param table 該当テーブル名
     * @param unique trueの場合は一意のインデックスのみ、falseの場合は一意かどうかに関わらず抽出する
     * @param approximate trueの場合は近似値や統計値を許可する。falseの場合は正確な数値のみを抽出する
     * @return 結果セット
     * @throws SQLException SQL例外
     */
    public final java.sql.ResultSet getIndexInfo(final String catalog,
            final String schema, final String table, final boolean unique,
            final boolean approximate) throws SQLException {

        // Same structure as getTypeInfo: the wrapper variable lives outside the lock and is
        // returned after it.
        ResultSet result = null;
        boolean checkFlg = true;
        try {
            synchronized (this) {
                if (!this.isActive) {
                    checkFlg = false;
                    throw new SQLException("Connection is closed ");
                }
                // unique and approximate are handed to the driver unchanged.
                java.sql.ResultSet rs = jvdm.getIndexInfo(catalog, schema,
                        table, unique, approximate);
                result = new ResultSet(rs, this);
                // Recorded inside the lock, so closeRs either sees it or never starts before it is
                // added.
                this.memorizeRs(result);
            }
            // Returned outside the synchronized block.
            return result;
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getIndexInfo",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4276);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getIndexInfo",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4282);
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getIndexInfo",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4286);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * このデータベースによる、指定されたタイプのResultSetをサポートするか否かを確認する.
     * @param type 結果セットタイプ
     * @return boolean true=結果セットタイプをサポートする,<br>
     *                false=結果セットタイプをサポートしない
     * @exception SQLException SQL例外
     */
    public final boolean supportsResultSetType(final int type)
    throws SQLException {
        // This and the following boolean methods take no lock, because they create nothing that
        // has to be recorded.
        boolean checkFlg = true;
        try {
            // A closed wrapper throws here before the driver is asked.
            if (!this.isActive) {
                checkFlg = false;
                throw new SQLException("Connection is closed ");
            }
            // type is expected to be a ResultSet TYPE_ constant; it reaches the driver unchecked.
            return jvdm.supportsResultSetType(type);
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsResultSetType",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4307);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsResultSetType",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4313);
            // A runtime failure is reported by its toString, then the original propagates.
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsResultSetType",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4317);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * このデータベースによる、指定されたResultSetタイプと同時実行の<br>
     * 組み合わせをサポートするか否かを確認する.
     * @param type 結果セットタイプ
     * @param concurrency 同時実行
     * @return boolean true=結果セットタイプと同時実行とのコンビネーションを<br>
     *                サポートする,<br>
     *                false=結果セットタイプと同時実行とのコンビネーションを<br>
     *                サポートしない
     * @exception SQLException SQL例外
     */
    public final boolean supportsResultSetConcurrency(final int type,
            final int concurrency) throws SQLException {
        // Cleared only by the closed branch.
        boolean checkFlg = true;
        try {
            if (!this.isActive) {
                checkFlg = false;
                throw new SQLException("Connection is closed ");
            }
            // For example, TYPE_SCROLL_INSENSITIVE with CONCUR_UPDATABLE asks whether scrollable
            // updatable result sets are possible; both values reach the driver unchecked.
            return jvdm.supportsResultSetConcurrency(type, concurrency);
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsResultSetConcurrency",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4338);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                // Reports only driver failures.
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsResultSetConcurrency",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4344);
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsResultSetConcurrency",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4348);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * 結果セットの自身の更新は、基礎となるデータベースにより視認できるか否かを確認する.
     * @param type 結果セットタイプ
     * @return boolean true=視認できる,<br>
     *                false=視認できない
     * @exception SQLException SQL例外
     */
    public final boolean ownUpdatesAreVisible(final int type)
    throws SQLException {
        // True unless the wrapper is closed.
        boolean checkFlg = true;
        try {
            if (!this.isActive) {
                checkFlg = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns the driver's answer for the given result-set type.
            return jvdm.ownUpdatesAreVisible(type);
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.ownUpdatesAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4369);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                // Driver failures only.
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.ownUpdatesAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4375);
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.ownUpdatesAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4379);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * 結果セットの自身の削除は、基礎となるデータベースにより視認できるか否かを確認する.
     * @param type 結果セットタイプ
     * @return boolean true=視認できる,<br>
     *                false=視認できない
     * @exception SQLException SQL例外
     */
    public final boolean ownDeletesAreVisible(final int type)
    throws SQLException {
        // Cleared only on the closed path.
        boolean checkFlg = true;
        try {
            if (!this.isActive) {
                checkFlg = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns the driver's answer for the given type.
            return jvdm.ownDeletesAreVisible(type);
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.ownDeletesAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4400);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                // The closed-state case is skipped.
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.ownDeletesAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4406);
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.ownDeletesAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4410);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * 結果セットの自身の追加は、基礎となるデータベースにより視認できるか否かを確認する.
     * @param type 結果セットタイプ
     * @return boolean true=視認できる,<br>
     *                false=視認できない
     * @exception SQLException SQL例外
     */
    public final boolean ownInsertsAreVisible(final int type)
    throws SQLException {
        // True unless the closed branch runs.
        boolean checkFlg = true;
        try {
            if (!this.isActive) {
                checkFlg = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns the driver's answer for the given type.
            return jvdm.ownInsertsAreVisible(type);
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.ownInsertsAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4431);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                // Only driver-raised exceptions are reported.
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.ownInsertsAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4437);
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.ownInsertsAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4441);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * 他者による結果セットの更新は、基礎となるデータベースにより視認できるか否かを確認する.
     * @param type 結果セットタイプ
     * @return boolean true=視認できる,<br>
     *                false=視認できない
     * @exception SQLException SQL例外
     */
    public final boolean othersUpdatesAreVisible(final int type)
    throws SQLException {
        // Cleared only when closed.
        boolean checkFlg = true;
        try {
            if (!this.isActive) {
                checkFlg = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns the driver's answer about updates made by others.
            return jvdm.othersUpdatesAreVisible(type);
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.othersUpdatesAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4462);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                // Reported only when the driver failed.
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.othersUpdatesAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4468);
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.othersUpdatesAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4472);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * 他者による結果セットの削除は、基礎となるデータベースにより視認できるか否かを確認する.
     * @param type 結果セットタイプ
     * @return boolean true=視認できる,<br>
     *                false=視認できない
     * @exception SQLException SQL例外
     */
    public final boolean othersDeletesAreVisible(final int type)
    throws SQLException {
        // True unless the wrapper is closed.
        boolean checkFlg = true;
        try {
            if (!this.isActive) {
                checkFlg = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns the driver's answer about deletes made by others.
            return jvdm.othersDeletesAreVisible(type);
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.othersDeletesAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4493);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                // Skips the report for the closed-state exception.
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.othersDeletesAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4499);
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.othersDeletesAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4503);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * 他者による結果セットの追加は、基礎となるデータベースにより視認できるか否かを確認する.
     * @param type 結果セットタイプ
     * @return boolean true=視認できる,<br>
     *                false=視認できない
     * @exception SQLException SQL例外
     */
    public final boolean othersInsertsAreVisible(final int type)
    throws SQLException {
        // Cleared only on the closed path.
        boolean checkFlg = true;
        try {
            if (!this.isActive) {
                checkFlg = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns the driver's answer about inserts made by others.
            return jvdm.othersInsertsAreVisible(type);
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.othersInsertsAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4524);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                // Driver failures only.
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.othersInsertsAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4530);
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.othersInsertsAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4534);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * 結果セットの行の更新を<br>
     * 検出できるか否かを確認する.
     * @param type 結果セットタイプ
     * @return boolean true=検出できる,<br>
     *                false=検出できない
     * @exception SQLException SQL例外
     */
    public final boolean updatesAreDetected(final int type)
    throws SQLException {
        // True unless the closed branch clears it.
        boolean checkFlg = true;
        try {
            if (!this.isActive) {
                checkFlg = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns whether ResultSet.rowUpdated can detect a visible update for this type.
            return jvdm.updatesAreDetected(type);
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.updatesAreDetected",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4555);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                // The closed-state case is not reported.
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.updatesAreDetected",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4561);
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.updatesAreDetected",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4565);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * 結果セットの行の削除を<br>
     * 検出できるか否かを確認する.
     * @param type 結果セットタイプ
     * @return boolean true=検出できる,<br>
     *                false=検出できない
     * @exception SQLException SQL例外
     */
    public final boolean deletesAreDetected(final int type)
    throws SQLException {
        // Cleared only when closed.
        boolean checkFlg = true;
        try {
            if (!this.isActive) {
                checkFlg = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns whether ResultSet.rowDeleted can detect a visible delete for this type.
            return jvdm.deletesAreDetected(type);
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.deletesAreDetected",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4586);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                // Reports only driver-raised exceptions.
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.deletesAreDetected",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4592);
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.deletesAreDetected",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4596);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * 結果セットの行の追加を<br>
     * 検出できるか否かを確認する.
     * @param type 結果セットタイプ
     * @return boolean true=検出できる,<br>
     *                false=検出できない
     * @exception SQLException SQL例外
     */
    public final boolean insertsAreDetected(final int type)
    throws SQLException {
        // True unless the wrapper is closed.
        boolean checkFlg = true;
        try {
            if (!this.isActive) {
                checkFlg = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns whether ResultSet.rowInserted can detect a visible insert for this type.
            return jvdm.insertsAreDetected(type);
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.insertsAreDetected",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4617);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                // Only driver failures reach the connection.
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.insertsAreDetected",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4623);
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.insertsAreDetected",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4627);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * 更新のバッチを該当データベースがサポートしているか否かを確認する.
     * @return boolean true=更新のバッチをサポートする,<br>
     *                false=更新のバッチをサポートしない
     * @exception SQLException SQL例外
     */
    public final boolean supportsBatchUpdates() throws SQLException {
        // Cleared only on the closed path.
        boolean checkFlg = true;
        try {
            if (!this.isActive) {
                checkFlg = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns the driver's answer about batch updates.
            return jvdm.supportsBatchUpdates();
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsBatchUpdates",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4648);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                // Reported only when the exception came from the driver.
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsBatchUpdates",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4654);
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsBatchUpdates",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4658);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * 指定されたスキーマに定義されたユーザー定義タイプ(UDT)の<br>
     * 説明を取得する.
     * @param catalog 該当カタログ名
     * @param schemaPattern 該当スキーマのパターン
     * @param typeNamePattern タイプ名のパターン
     * @param types タイプの配列
     * @return 結果セット
     * @throws SQLException SQL例外
     */
    public final java.sql.ResultSet getUDTs(final String catalog,
            final String schemaPattern, final String typeNamePattern,
            final int[] types) throws SQLException {

        // Declared outside the lock and returned after it, as in getTypeInfo.
        ResultSet result = null;
        boolean checkFlg = true;
        try {
            // Holds the monitor so that closeMe cannot empty the map between the active check and
            // the recording.
            synchronized (this) {
                if (!this.isActive) {
                    checkFlg = false;
                    throw new SQLException("Connection is closed ");
                }
                // The types array, which may be null to ask for all types, is passed to the driver
                // as is.
                java.sql.ResultSet rs = jvdm.getUDTs(catalog, schemaPattern,
                        typeNamePattern, types);
                result = new ResultSet(rs, this);
                // Recorded before the lock is released.
                this.memorizeRs(result);
            }
            // The recorded wrapper is returned after the synchronized block.
            return result;
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getUDTs",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4687);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getUDTs",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4693);
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getUDTs",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4697);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * このDatabaseMetaDataを生成したConnectionを取得する.
     * @exception SQLException SQL例外
     * @return 該当DatabaseMetaDataを生成したConnection
     */
    public final java.sql.Connection getConnection() throws SQLException {
        // No try block here: the closed case throws without logging or notifying the connection.
        if (this.isActive) {
            // Returns the owning wrapper connection, not the driver's connection; it is null on an
            // instance built with the no-argument constructor only if isActive were true, which
            // that constructor never sets.
            return this.connection;
        } else {
            // Same message as the other closed-state exceptions.
            throw new SQLException("Connection is closed ");
        }
    }


    /**
     * 該当データベースがセーブポイントをサポートしているかを確認する.
     * @return boolean true=サポートする,<br>
     *                false=サポートしない
     * @exception SQLException SQL例外
     */
    public final boolean supportsSavepoints() throws SQLException {
        // True unless the closed branch runs.
        boolean checkFlg = true;
        try {
            if (!this.isActive) {
                checkFlg = false;
                throw new SQLException("Connection is closed ");
            }
            // Returns the driver's answer about savepoints.
            return jvdm.supportsSavepoints();
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSavepoints",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4732);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                // Driver failures only.
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSavepoints",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4738);
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSavepoints",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4742);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }


    /**
     * Forwards the pertinent request to the connected database.
     *
     * @return  Returns the same return value as forwarded.
     * @throws  SQLException If a database error occurs,
     *          it is thrown as SQLException.
     * @exception java.sql.SQLException this exception is expected
     * @exception Error this error is expected
     * @exception RuntimeException this error is expected
     */
    public final boolean supportsNamedParameters() throws SQLException {
        // Cleared only by the closed branch, so the handler can skip reporting that case.
        boolean isErr = true;
        try {
            if (!isActive) {
                isErr = false;
                throw new SQLException("Connection is closed ");
            }

            // Returns the driver's answer about named parameters in callable statements.
            return jvdm.supportsNamedParameters();
        } catch (SQLException e) {
            // The method and file names are built by concatenation, but they produce the same
            // strings as in the single-literal calls elsewhere.
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "supportsNamedParameters",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData"
                    + ".java",
                    4763);
            // Only driver-raised exceptions are reported.
            if (isErr) {
                errorOccurred(e);
            }
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "supportsNamedParameters",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    4769);
            // Reported by toString text, then the runtime exception is rethrown.
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "supportsNamedParameters",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    4773);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Forwards the pertinent request to the connected database.
     *
     * @return  Returns the same return value as forwarded.
     * @throws  SQLException If a database error occurs,
     *          it is thrown as SQLException.
     * @exception java.sql.SQLException this exception is expected
     * @exception Error this error is expected
     * @exception RuntimeException this error is expected
     */
    public final boolean supportsMultipleOpenResults() throws SQLException {
        // True unless the wrapper is closed.
        boolean isErr = true;
        try {
            if (!isActive) {
                isErr = false;
                throw new SQLException("Connection is closed ");
            }

            // Returns whether a CallableStatement can keep several ResultSets open at once.
            return jvdm.supportsMultipleOpenResults();
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "supportsMultipleOpenResults",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData"
                    + ".java",
                    4794);
            // The closed-state case is skipped.
            if (isErr) {
                errorOccurred(e);
            }
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "supportsMultipleOpenResults",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    4800);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "supportsMultipleOpenResults",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    4804);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Forwards the pertinent request to the connected database.
     *
     * @return  Returns the same return value as forwarded.
     * @throws  SQLException If a database error occurs,
     *          it is thrown as SQLException.
     * @exception java.sql.SQLException this exception is expected
     * @exception Error this error is expected
     * @exception RuntimeException this error is expected
     */
    public final boolean supportsGetGeneratedKeys() throws SQLException {
        // Cleared only on the closed path.
        boolean isErr = true;
        try {
            if (!isActive) {
                isErr = false;
                throw new SQLException("Connection is closed ");
            }

            // Returns whether generated keys can be retrieved after a statement runs.
            return jvdm.supportsGetGeneratedKeys();
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "supportsGetGeneratedKeys",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData"
                    + ".java",
                    4825);
            // Reports only driver failures.
            if (isErr) {
                errorOccurred(e);
            }
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "supportsGetGeneratedKeys",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    4831);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "supportsGetGeneratedKeys",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    4835);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Forwards the pertinent request to the connected database.
     *
     * @param arg0 See definition in the interface java.sql.DatabaseMetaData.
     * @param arg1 See definition in the interface java.sql.DatabaseMetaData.
     * @param arg2 See definition in the interface java.sql.DatabaseMetaData.
     * @return  Returns the same return value as forwarded.
     * @throws  SQLException If a database error occurs,
     *          it is thrown as SQLException.
     * @exception java.sql.SQLException this exception is expected
     * @exception Error this error is expected
     * @exception RuntimeException this error is expected
     */
    public final java.sql.ResultSet getSuperTypes(
            java.lang.String arg0,
            java.lang.String arg1,
            java.lang.String arg2)
    throws SQLException {
        // True unless the closed branch runs.
        boolean isErr = true;
        try {
            // The lock makes the active check and the recording of the wrapper atomic against
            // closeMe.
            synchronized (this) {
                if (!isActive) {
                    isErr = false;
                    throw new SQLException("Connection is closed ");
                }

                // arg0, arg1 and arg2 are the catalog, schema pattern and type name pattern of the
                // interface method, passed in that order.
                java.sql.ResultSet rset = jvdm.getSuperTypes(arg0, arg1, arg2);
                // The driver's result set is wrapped before it is handed out.
                ResultSet rs = new ResultSet(rset, this);
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getSuperTypes",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData"
                    + ".java",
                    4863);
            // Driver failures only.
            if (isErr) {
                errorOccurred(e);
            }
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getSuperTypes",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    4869);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getSuperTypes",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    4873);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Forwards the pertinent request to the connected database.
     *
     * @param arg0 See definition in the interface java.sql.DatabaseMetaData.
     * @param arg1 See definition in the interface java.sql.DatabaseMetaData.
     * @param arg2 See definition in the interface java.sql.DatabaseMetaData.
     * @return  Returns the same return value as forwarded.
     * @throws  SQLException If a database error occurs,
     *          it is thrown as SQLException.
     * @exception java.sql.SQLException this exception is expected
     * @exception Error this error is expected
     * @exception RuntimeException this error is expected
     */
    public final java.sql.ResultSet getSuperTables(
            java.lang.String arg0,
            java.lang.String arg1,
            java.lang.String arg2)
    throws SQLException {
        // Cleared only when closed.
        boolean isErr = true;
        try {
            synchronized (this) {
                if (!isActive) {
                    isErr = false;
                    throw new SQLException("Connection is closed ");
                }

                // The three arguments reach the driver in the interface's order.
                java.sql.ResultSet rset = jvdm.getSuperTables(arg0, arg1, arg2);
                ResultSet rs = new ResultSet(rset, this);
                // Recorded under the lock so closeMe will close it.
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getSuperTables",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData"
                    + ".java",
                    4901);
            // Reported only when the exception came from the driver.
            if (isErr) {
                errorOccurred(e);
            }
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getSuperTables",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    4907);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getSuperTables",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    4911);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Forwards the pertinent request to the connected database.
     *
     * @param arg0 See definition in the interface java.sql.DatabaseMetaData.
     * @param arg1 See definition in the interface java.sql.DatabaseMetaData.
     * @param arg2 See definition in the interface java.sql.DatabaseMetaData.
     * @param arg3 See definition in the interface java.sql.DatabaseMetaData.
     * @return  Returns the same return value as forwarded.
     * @throws  SQLException If a database error occurs,
     *          it is thrown as SQLException.
     * @exception SQLException this exception is expected
     * @exception Error this error is expected
     * @exception RuntimeException this error is expected
     */
    public final java.sql.ResultSet getAttributes(
            java.lang.String arg0,
            java.lang.String arg1,
            java.lang.String arg2,
            java.lang.String arg3)
    throws SQLException {
        // True unless the wrapper is closed.
        boolean isErr = true;
        try {
            synchronized (this) {
                if (!isActive) {
                    isErr = false;
                    throw new SQLException("Connection is closed ");
                }

                // The four arguments are the catalog, schema pattern, type name pattern and
                // attribute name pattern, passed in the interface's order.
                java.sql.ResultSet rset =
                    jvdm.getAttributes(arg0, arg1, arg2, arg3);
                ResultSet rs = new ResultSet(rset, this);
                // Recorded before the return.
                memorizeRs(rs);
                return rs;
            }
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getAttributes",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData"
                    + ".java",
                    4940);
            // The closed-state case is not reported.
            if (isErr) {
                errorOccurred(e);
            }
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getAttributes",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    4946);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getAttributes",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    4950);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Forwards the pertinent request to the connected database.
     *
     * @param arg0 See definition in the interface java.sql.DatabaseMetaData.
     * @return  Returns the same return value as forwarded.
     * @throws  SQLException If a database error occurs,
     *          it is thrown as SQLException.
     * @exception SQLException this exception is expected
     * @exception Error this error is expected
     * @exception RuntimeException this error is expected
     */
    public final boolean supportsResultSetHoldability(int arg0)
    throws SQLException {
        // Cleared only on the closed path.
        boolean isErr = true;
        try {
            if (!isActive) {
                isErr = false;
                throw new SQLException("Connection is closed ");
            }

            // arg0 is expected to be a ResultSet holdability constant; it reaches the driver
            // unchecked.
            return jvdm.supportsResultSetHoldability(arg0);
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "supportsResultSetHoldability",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData"
                    + ".java",
                    4971);
            // Reports only driver-raised exceptions.
            if (isErr) {
                errorOccurred(e);
            }
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "supportsResultSetHoldability",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    4977);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "supportsResultSetHoldability",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    4981);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Forwards the pertinent request to the connected database.
     *
     * @return  Returns the same return value as forwarded.
     * @throws  SQLException If a database error occurs,
     *          it is thrown as SQLException.
     * @exception java.sql.SQLException this exception is expected
     * @exception Error this error is expected
     * @exception RuntimeException this error is expected
     */
    public final int getResultSetHoldability() throws SQLException {
        // True unless the closed branch runs.
        boolean isErr = true;
        try {
            if (!isActive) {
                isErr = false;
                throw new SQLException("Connection is closed ");
            }

            // Returns ResultSet.HOLD_CURSORS_OVER_COMMIT or CLOSE_CURSORS_AT_COMMIT as the driver
            // reports it.
            return jvdm.getResultSetHoldability();
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getResultSetHoldability",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData"
                    + ".java",
                    5002);
            // Driver failures only.
            if (isErr) {
                errorOccurred(e);
            }
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getResultSetHoldability",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5008);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getResultSetHoldability",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5012);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Forwards the pertinent request to the connected database.
     *
     * @return  Returns the same return value as forwarded.
     * @throws  SQLException If a database error occurs,
     *          it is thrown as SQLException.
     * @exception java.sql.SQLException this exception is expected
     * @exception Error this error is expected
     * @exception RuntimeException this error is expected
     */
    public final int getDatabaseMajorVersion() throws SQLException {
        // Cleared only when closed.
        boolean isErr = true;
        try {
            if (!isActive) {
                isErr = false;
                throw new SQLException("Connection is closed ");
            }

            // Returns the database's major version as an int, unlike getDatabaseProductVersion,
            // which returns a string.
            return jvdm.getDatabaseMajorVersion();
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getDatabaseMajorVersion",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData"
                    + ".java",
                    5033);
            // The closed-state case is skipped.
            if (isErr) {
                errorOccurred(e);
            }
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getDatabaseMajorVersion",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5039);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getDatabaseMajorVersion",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5043);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Forwards the pertinent request to the connected database.
     *
     * @return  Returns the same return value as forwarded.
     * @throws  SQLException If a database error occurs,
     *          it is thrown as SQLException.
     * @exception java.sql.SQLException this exception is expected
     * @exception Error this error is expected
     * @exception RuntimeException this error is expected
     */
    public final int getDatabaseMinorVersion() throws SQLException {
        // True unless the wrapper is closed.
        boolean isErr = true;
        try {
            if (!isActive) {
                isErr = false;
                throw new SQLException("Connection is closed ");
            }

            // Returns the database's minor version number.
            return jvdm.getDatabaseMinorVersion();
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getDatabaseMinorVersion",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData"
                    + ".java",
                    5064);
            // Only driver failures reach the connection.
            if (isErr) {
                errorOccurred(e);
            }
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getDatabaseMinorVersion",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5070);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getDatabaseMinorVersion",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5074);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Forwards the pertinent request to the connected database.
     *
     * @return  Returns the same return value as forwarded.
     * @throws  SQLException If a database error occurs,
     *          it is thrown as SQLException.
     * @exception java.sql.SQLException this exception is expected
     * @exception Error this error is expected
     * @exception RuntimeException this error is expected
     */
    public final int getJDBCMajorVersion() throws SQLException {
        // Cleared only on the closed path.
        boolean isErr = true;
        try {
            if (!isActive) {
                isErr = false;
                throw new SQLException("Connection is closed ");
            }

            // Returns the major JDBC version the driver implements, for example 4.
            return jvdm.getJDBCMajorVersion();
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getJDBCMajorVersion",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData"
                    + ".java",
                    5095);
            // Reported only when the driver failed.
            if (isErr) {
                errorOccurred(e);
            }
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getJDBCMajorVersion",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5101);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getJDBCMajorVersion",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5105);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Forwards the pertinent request to the connected database.
     *
     * @return  Returns the same return value as forwarded.
     * @throws  SQLException If a database error occurs,
     *          it is thrown as SQLException.
     * @exception SQLException this exception is expected
     * @exception Error this error is expected
     * @exception RuntimeException this error is expected
     */
    public final int getJDBCMinorVersion() throws SQLException {
        // True unless the closed branch runs.
        boolean isErr = true;
        try {
            if (!isActive) {
                isErr = false;
                throw new SQLException("Connection is closed ");
            }

            // Returns the minor JDBC version the driver implements.
            return jvdm.getJDBCMinorVersion();
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getJDBCMinorVersion",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData"
                    + ".java",
                    5126);
            // Reports only driver-raised exceptions.
            if (isErr) {
                errorOccurred(e);
            }
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getJDBCMinorVersion",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5132);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getJDBCMinorVersion",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5136);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Forwards the pertinent request to the connected database.
     *
     * @return  Returns the same return value as forwarded.
     * @throws  SQLException If a database error occurs,
     *          it is thrown as SQLException.
     * @exception SQLException this exception is expected
     * @exception Error this error is expected
     * @exception RuntimeException this error is expected
     */
    public final int getSQLStateType() throws SQLException {
        // Cleared only when closed.
        boolean isErr = true;
        try {
            if (!isActive) {
                isErr = false;
                throw new SQLException("Connection is closed ");
            }

            // Returns sqlStateXOpen or sqlStateSQL, telling callers which convention
            // SQLException.getSQLState values follow.
            return jvdm.getSQLStateType();
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getSQLStateType",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData"
                    + ".java",
                    5157);
            // The closed-state case is not reported.
            if (isErr) {
                errorOccurred(e);
            }
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getSQLStateType",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5163);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "getSQLStateType",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5167);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Forwards the pertinent request to the connected database.
     *
     * @return  Returns the same return value as forwarded.
     * @throws  SQLException If a database error occurs,
     *          it is thrown as SQLException.
     * @exception SQLException this exception is expected
     * @exception Error this error is expected
     * @exception RuntimeException this error is expected
     */
    public final boolean locatorsUpdateCopy() throws SQLException {
        // True unless the wrapper is closed.
        boolean isErr = true;
        try {
            if (!isActive) {
                isErr = false;
                throw new SQLException("Connection is closed ");
            }

            // Returns whether changes to a LOB go to a copy rather than to the stored value.
            return jvdm.locatorsUpdateCopy();
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "locatorsUpdateCopy",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData"
                    + ".java",
                    5188);
            // Driver failures only.
            if (isErr) {
                errorOccurred(e);
            }
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "locatorsUpdateCopy",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5194);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "locatorsUpdateCopy",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5198);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Forwards the pertinent request to the connected database.
     *
     * @return  Returns the same return value as forwarded.
     * @throws  SQLException If a database error occurs,
     *          it is thrown as SQLException.
     * @exception SQLException this exception is expected
     * @exception Error this error is expected
     * @exception RuntimeException this error is expected
     */
    public final boolean supportsStatementPooling() throws SQLException {
        // Cleared only on the closed path.
        boolean isErr = true;
        try {
            if (!isActive) {
                isErr = false;
                throw new SQLException("Connection is closed ");
            }

            // Returns the driver's answer about statement pooling.
            return jvdm.supportsStatementPooling();
        } catch (SQLException e) {
            ExceptionLog.putCatchTrace(
                    "java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "supportsStatementPooling",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData"
                    + ".java",
                    5219);
            // Reported only when the exception came from the driver.
            if (isErr) {
                errorOccurred(e);
            }
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace(
                    "RuntimeException", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "supportsStatementPooling",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5225);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace(
                    "Error", e,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData."
                    + "supportsStatementPooling",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData."
                    + "java",
                    5229);
            errorOccurred(new SQLException(e.toString()));
            throw e;
        }
    }


    /**
     * Not final, unlike the interface methods, so a subclass may change the text.
     */
    @Override
    public java.lang.String toString() {
        // Appends the driver object's own text, giving a form like
        // "com.elbelio.software.ejb.resource.DatabaseMetaData@<hash>( <driver text> )"; when jvdm
        // is null the part in brackets reads "null".
        return super.toString() + "( " + jvdm + " )";
    }


    /**
     * Package-private shutdown hook: turns the wrapper inactive and closes every recorded
     * ResultSet wrapper. A second call finds isActive false and does nothing.
     */
    final void closeMe() {
        // Takes the same monitor as the result-set methods, so no wrapper can be recorded after
        // closeRs has run.
        synchronized (this) {
            // Makes the method idempotent: only the first call flips the flag and closes result
            // sets.
            if (isActive) {
                // Set before closeRs so that any call arriving after the lock is released sees the
                // closed state.
                isActive = false;
                // Called while still holding the monitor, since closeRs itself takes no lock.
                closeRs();
            }
        }
    }


    /**
     * Central notification path used by all the handlers above: it hands the SQLException to the
     * owning connection's connectionErrorOccurred.
     */
    final void errorOccurred(SQLException ex) {
        // A null connection, as with the no-argument constructor, means the error is only logged
        // by the caller and reported to no one.
        if (connection != null) {
            // The same exception object the handler received or built is passed on.
            connection.connectionErrorOccurred(ex);
        }
    }


    /**
     * Package-private: marks the wrapper as timed out and passes the event to every recorded
     * ResultSet wrapper. Unlike closeMe it neither clears isActive nor empties the map.
     */
    final void timeoutOccurred() {
        // Holds the monitor so the map cannot change while it is walked.
        synchronized (this) {
            // Set even if no result sets are recorded.
            isCnTimeout = true;
            // Iterates the entries, but only the keys matter, because every value is null.
            Set set = resultset.entrySet();
            java.util.Iterator it = set.iterator();
            while (it.hasNext()) {
                Map.Entry en = (Map.Entry) it.next();
                // Keys are always ResultSet wrappers, since memorizeRs is the only place that adds
                // to the map.
                ResultSet rs = (ResultSet) en.getKey();
                // Each recorded wrapper is notified in turn; an exception thrown here would stop
                // the loop and leave later wrappers unnotified.
                rs.timeoutOccurred();
            }
        }
    }


    /**
     * Records a newly created wrapper. It takes no lock itself; the synchronized result-set
     * methods call it while holding the monitor, so it happens together with their active check.
     */
    private final void memorizeRs(ResultSet rs) {
        // Debug logging only happens when the system property was set at class load.
        if (isDebugLogger) {
            logger.log(
                    4L,
                    "KDJE10032-I",
                    "ResultSet was created "
                    + "Info=" + rs
                    + ", by=" + this);
        }
        // The wrapper is the key and the value is null, so recording the same wrapper twice leaves
        // one entry.
        resultset.put(rs, null);
    }


    /**
     * Package-private, for use from outside this class, such as when a wrapper is closed on its
     * own; removes it so closeMe will not close it again.
     */
    final void forgetRs(ResultSet rs) {
        // Takes the same monitor as closeMe and timeoutOccurred, so removal does not interleave
        // with their iteration.
        synchronized (this) {
            // Removing a wrapper that is not recorded is a no-op.
            resultset.remove(rs);
            // The debug line is written after the removal, whether or not the wrapper was present.
            if (isDebugLogger) {
                logger.log(
                        128L,
                        "KDJE10034-I",
                        "ResultSet was removed "
                        + "Info=" + rs);
            }
        }
    }


    /**
     * Closes every recorded wrapper and then empties the map; it takes no lock itself and is
     * called from closeMe while the monitor is held.
     */
    private final void closeRs() {
        // Walks the entries; only the keys are used.
        Set set = resultset.entrySet();
        java.util.Iterator it = set.iterator();
        while (it.hasNext()) {
            Map.Entry en = (Map.Entry) it.next();
            ResultSet rs = (ResultSet) en.getKey();
            // The try is per wrapper, so one failing close does not stop the others from being
            // closed.
            try {
                if (isDebugLogger) {
                    logger.log(
                            128L,
                            "KDJE10033-I",
                            "Automatically close ResultSet "
                            + "Info=" + rs);
                }
                // Calls the wrapper's own close routine rather than the public close, which a
                // caller may already have used.
                rs.closeMe();
            } catch (SQLException ex) {
                // A failed close is only logged; it is neither reported to the connection nor
                // rethrown, since the wrapper is already being discarded.
                ExceptionLog.putCatchTrace(
                        "java.sql.SQLException", ex,
                        "com.elbelio.software.ejb.resource.DatabaseMetaData."
                        + "closeRs",
                        "com/elbelio/software/ejb/resource/DatabaseMetaData"
                        + ".java",
                        5327);
            }
        }
        // Cleared after the loop, so the map no longer refers to closed wrappers.
        resultset.clear();
    }

  /**
   * Forwards to the wrapped java.sql.DatabaseMetaData (a JDBC 4 method).
   */
  public final java.sql.RowIdLifetime getRowIdLifetime() throws SQLException {
    // JDBC 4 forward with a simpler shape: no flag and no Error handler. Any SQLException caught
    // here, including the closed-state one, is logged and passed to errorOccurred, while an Error
    // goes straight to the caller.
    try {
      // The closed check throws inside the try, so it reaches the SQLException handler below.
      if (!isActive) {
        throw new SQLException("Connection is closed ");
      }
      // Returns the driver's RowIdLifetime value, which says how long a RowId stays valid.
      return jvdm.getRowIdLifetime();
    } catch (SQLException e) {
      // Logged under this method's name, with a numeric argument that differs from the values used
      // in the methods above.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.getRowIdLifetime", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 0);
      // Called for every SQLException caught here, since this method keeps no flag.
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      // A runtime failure is reported by its toString text and then rethrown as is.
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.getRowIdLifetime", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.DatabaseMetaData (a JDBC 4 method).
   */
  public final java.sql.ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
    // JDBC 4 overload of getSchemas that filters by catalog and schema pattern. It wraps and
    // records the result like the older result-set methods but takes no lock.
    try {
      // Checked without holding the monitor.
      if (!isActive) {
        throw new SQLException("Connection is closed ");
      }
      // The driver call and the wrapping happen in one expression; a driver failure leaves nothing
      // recorded.
      ResultSet rs = new ResultSet(jvdm.getSchemas(catalog, schemaPattern), this);
      // Recorded before the return so closeMe can close it.
      memorizeRs(rs);
      return rs;
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.getSchemas", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 0);
      // Every SQLException caught here, the closed-state one included, is reported.
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.getSchemas", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.DatabaseMetaData (a JDBC 4 method).
   */
  public final boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
    // Forwards whether a stored function can be called with the procedure escape syntax.
    try {
      if (!isActive) {
        throw new SQLException("Connection is closed ");
      }
      // Returns the driver's answer.
      return jvdm.supportsStoredFunctionsUsingCallSyntax();
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsStoredFunctionsUsingCallSyntax", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 0);
      // Called for each SQLException caught here.
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsStoredFunctionsUsingCallSyntax", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.DatabaseMetaData (a JDBC 4 method).
   */
  public final boolean autoCommitFailureClosesAllResultSets() throws SQLException {
    // Forwards whether a failed auto-commit closes every open result set, holdable ones included.
    try {
      if (!isActive) {
        throw new SQLException("Connection is closed ");
      }
      // Returns the driver's answer.
      return jvdm.autoCommitFailureClosesAllResultSets();
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.autoCommitFailureClosesAllResultSets", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.autoCommitFailureClosesAllResultSets", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.DatabaseMetaData (a JDBC 4 method).
   */
  public final java.sql.ResultSet getClientInfoProperties() throws SQLException {
    // Forwards for the client info properties the driver supports, wrapping and recording the
    // result.
    try {
      if (!isActive) {
        throw new SQLException("Connection is closed ");
      }
      // The driver's result set is wrapped before it leaves this method.
      ResultSet rs = new ResultSet(jvdm.getClientInfoProperties(), this);
      // Recorded so closeMe will close it.
      memorizeRs(rs);
      return rs;
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.getClientInfoProperties", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.getClientInfoProperties", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.DatabaseMetaData (a JDBC 4 method).
   */
  public final java.sql.ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException {
    // Forwards for descriptions of functions matching the patterns, wrapping and recording the
    // result.
    try {
      if (!isActive) {
        throw new SQLException("Connection is closed ");
      }
      // The three patterns reach the driver unchanged.
      ResultSet rs = new ResultSet(jvdm.getFunctions(catalog, schemaPattern, functionNamePattern), this);
      // Recorded before it is returned.
      memorizeRs(rs);
      return rs;
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.getFunctions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.getFunctions", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.DatabaseMetaData (a JDBC 4 method).
   */
  public final java.sql.ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException {
    // Forwards for parameter and return-column descriptions of matching functions; the result is
    // wrapped and recorded.
    try {
      if (!isActive) {
        throw new SQLException("Connection is closed ");
      }
      // All four patterns are passed through; the wrapper holds the driver's result set and this
      // object.
      ResultSet rs = new ResultSet(jvdm.getFunctionColumns(catalog, schemaPattern, functionNamePattern, columnNamePattern), this);
      memorizeRs(rs);
      return rs;
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.getFunctionColumns", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.getFunctionColumns", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.DatabaseMetaData (a JDBC 4 method).
   */
  public final java.sql.ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
    // Forwards for pseudo or hidden columns of matching tables, wrapping and recording the result.
    try {
      if (!isActive) {
        throw new SQLException("Connection is closed ");
      }
      // The patterns go to the driver unchanged before the wrapping.
      ResultSet rs = new ResultSet(jvdm.getPseudoColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern), this);
      memorizeRs(rs);
      return rs;
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.getPseudoColumns", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.getPseudoColumns", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.DatabaseMetaData (a JDBC 4 method).
   */
  public final boolean generatedKeyAlwaysReturned() throws SQLException {
    // Forwards whether generated keys are always returned for the columns named when the statement
    // ran.
    try {
      if (!isActive) {
        throw new SQLException("Connection is closed ");
      }
      // Returns the driver's answer.
      return jvdm.generatedKeyAlwaysReturned();
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.generatedKeyAlwaysReturned", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.generatedKeyAlwaysReturned", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.DatabaseMetaData (a JDBC 4 method).
   */
  public final <T> T unwrap(Class<T> iface) throws SQLException {
    // The unwrapping is done entirely by the driver object, so this wrapper class is never
    // returned and is not considered.
    try {
      if (!isActive) {
        throw new SQLException("Connection is closed ");
      }
      // The result is whatever the driver's unwrap yields for iface.
      return jvdm.unwrap(iface);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.unwrap", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 0);
      // A SQLException from a failed unwrap, or from the closed check, is reported to the
      // connection.
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.unwrap", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.DatabaseMetaData (a JDBC 4 method).
   */
  public final boolean isWrapperFor(Class<?> iface) throws SQLException {
    // Answered by the driver object alone, so the result says nothing about whether this wrapper
    // class implements iface.
    try {
      if (!isActive) {
        throw new SQLException("Connection is closed ");
      }
      // Returns the driver's answer unchanged.
      return jvdm.isWrapperFor(iface);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.isWrapperFor", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 0);
      errorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.DatabaseMetaData.isWrapperFor", "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 0);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
}
