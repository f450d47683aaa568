package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Wraps a driver's java.sql.DatabaseMetaData for a wrapper Connection. Most calls are refused with
 * "Connection is closed " while isActive is false; the others delegate to jvdm. Every failure is
 * recorded through ExceptionLog and rethrown unchanged. Failures from the driver are also passed
 * to errorOccurred, and a RuntimeException or Error is passed there wrapped in a SQLException.
 */
public class DatabaseMetaData implements java.sql.DatabaseMetaData {

  /**
   * The message keeps its trailing space as written; it is the text of the SQLException thrown
   * when isActive is false.
   */
  private static final String CON_CLSD_EX_MSG = "Connection is closed ";
  /**
   * False until the delegating constructor runs, so an instance from the no-argument constructor
   * rejects every guarded call.
   */
  private boolean isActive      = false;
  private boolean isCnTimeout   = false;
  /**
   * The driver metadata every call delegates to; it stays null when the no-argument constructor is
   * used.
   */
  private java.sql.DatabaseMetaData jvdm = null;
  /**
   * The wrapper connection this metadata was obtained through, set only by the two-argument
   * constructor.
   */
  private Connection     connection = null;
  private HashMap        resultset  = new HashMap();
  private static Logger  logger     = EJBLog.getInstance("Error");

  /**
   * Read once at class load from the system property; Boolean.getBoolean is true only when the
   * property is set to "true", ignoring case.
   */
  private static final boolean isDebugLogger =
    Boolean.getBoolean("ejbserver.jdbc.am.logEnabled");

  /**
   * Leaves isActive false and jvdm null. Guarded methods then throw "Connection is closed ", while
   * the driver name, driver version and version-number methods reach jvdm and fail with
   * NullPointerException.
   */
  public DatabaseMetaData(){
  }

  /**
   * Marks the wrapper active right away. Neither argument is checked for null, so a null delegate
   * shows up only as a NullPointerException inside a later call, which is then reported through
   * errorOccurred.
   */
  public DatabaseMetaData(java.sql.DatabaseMetaData delegate, Connection connection){
    this.connection = connection;
    this.jvdm = delegate;
    isActive = true;
  }

  /**
   * Every guarded method below follows this same pattern. Check isActive, delegate, and on failure
   * log the catch trace, call errorOccurred for driver failures, then rethrow. When changing one,
   * keep the canThrow handling and the order of logging before errorOccurred the same in all of
   * them.
   */
  public final boolean allProceduresAreCallable() throws SQLException  {
    // The flag separates the closed-wrapper rejection from failures raised by the delegate, so the
    // catch block below can tell them apart.
    boolean canThrow = true;
    try {
      if (!isActive) {
        // Cleared before the throw so the SQLException catch logs the trace but skips
        // errorOccurred; a call on a closed wrapper is reported only to the caller.
        canThrow = false;
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // This is reached only while active; any SQLException from here on comes from the driver and
      // is reported through errorOccurred.
      return jvdm.allProceduresAreCallable();
    }
    catch (SQLException e) {
      // The trace is logged before errorOccurred runs, so the failure is recorded even if
      // errorOccurred itself throws.
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.allProceduresAreCallable",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 64);
      // Only driver failures reach errorOccurred; the closed-wrapper case set canThrow to false
      // above.
      if (canThrow) {
        errorOccurred(e);
      }
      // The same exception object is rethrown, so the caller sees the driver's SQLState and error
      // code unchanged.
      throw e;
    }
    catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.allProceduresAreCallable",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 70);
      // RuntimeException and Error are not SQLExceptions, so they are wrapped from their toString
      // text before errorOccurred sees them. The original throwable, not the wrapper, is rethrown,
      // so callers still see the real type and stack.
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e) {
      // Errors are caught as well, so every failure from the delegate is passed to errorOccurred
      // before it propagates, then rethrown unchanged.
      ExceptionLog.putCatchTrace("Error", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.allProceduresAreCallable",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 74);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  public final boolean allTablesAreSelectable() throws SQLException  {
    boolean canThrow = true;
    try {
      if (!isActive) {
        canThrow = false;
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      return jvdm.allTablesAreSelectable();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.allTablesAreSelectable",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 95);
      if (canThrow) {
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e) {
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
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Returns whatever URL the driver reports, which may be null; nothing here substitutes a value.
   */
  public final String getURL() throws SQLException  {
    boolean canThrow = true;
    try {
      if (!isActive) {
        canThrow = false;
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      return jvdm.getURL();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getURL",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 126);
      if (canThrow) {
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e) {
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
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Returns the driver's user name as is, null included.
   */
  public final String getUserName() throws SQLException  {
    boolean canThrow = true;
    try {
      if (!isActive) {
        canThrow = false;
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      return jvdm.getUserName();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getUserName",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 157);
      if (canThrow) {
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getUserName",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 163);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e) {
      ExceptionLog.putCatchTrace("Error", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getUserName",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 167);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * This reports what the driver says about the database, not any state held by this wrapper.
   */
  public final boolean isReadOnly() throws SQLException  {
    boolean canThrow = true;
    try {
      if (!isActive) {
        canThrow = false;
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      return jvdm.isReadOnly();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.isReadOnly",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 188);
      if (canThrow) {
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e) {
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
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * The four null-ordering queries each delegate separately and are guarded the same way. The
   * wrapper does not reconcile them, so the answers are whatever the driver returns.
   */
  public final boolean nullsAreSortedHigh() throws SQLException  {
    boolean canThrow = true;
    try {
      if (!isActive) {
        canThrow = false;
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      return jvdm.nullsAreSortedHigh();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.nullsAreSortedHigh",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 219);
      if (canThrow) {
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.nullsAreSortedHigh",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 225);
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

  public final boolean nullsAreSortedLow() throws SQLException  {
    boolean canThrow = true;
    try {
      if (!isActive) {
        canThrow = false;
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      return jvdm.nullsAreSortedLow();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.nullsAreSortedLow",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 250);
      if (canThrow) {
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.nullsAreSortedLow",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 256);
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

  public final boolean nullsAreSortedAtStart() throws SQLException  {
    boolean canThrow = true;
    try {
      if (!isActive) {
        canThrow = false;
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      return jvdm.nullsAreSortedAtStart();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.nullsAreSortedAtStart",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 281);
      if (canThrow) {
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.nullsAreSortedAtStart",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 287);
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

  public final boolean nullsAreSortedAtEnd() throws SQLException  {
    boolean canThrow = true;
    try {
      if (!isActive) {
        canThrow = false;
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      return jvdm.nullsAreSortedAtEnd();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.nullsAreSortedAtEnd",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 312);
      if (canThrow) {
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.nullsAreSortedAtEnd",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 318);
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
   * The product name and version come straight from the driver and are only available while
   * active. Compare getDriverName, which has no such check.
   */
  public final String getDatabaseProductName() throws SQLException  {
    boolean canThrow = true;
    try {
      if (!isActive) {
        canThrow = false;
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      return jvdm.getDatabaseProductName();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getDatabaseProductName",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 343);
      if (canThrow) {
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getDatabaseProductName",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 349);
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

  public final String getDatabaseProductVersion() throws SQLException  {
    boolean canThrow = true;
    try {
      if (!isActive) {
        canThrow = false;
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      return jvdm.getDatabaseProductVersion();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getDatabaseProductVersion",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 374);
      if (canThrow) {
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getDatabaseProductVersion",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 380);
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
   * This has no canThrow flag because it never raises its own closed-connection exception.
   */
  public final String getDriverName() throws SQLException  {
    // Unlike the guarded methods, there is no isActive check here, so this delegates even after
    // the wrapper is marked inactive. It fails only if the delegate itself fails, or with a
    // NullPointerException when built by the no-argument constructor. Any SQLException here comes
    // from the driver, so errorOccurred is always called.
    try {
      return jvdm.getDriverName();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getDriverName",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 400);
      errorOccurred(e);
      throw e;
    }
    catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getDriverName",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 404);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
    catch (Error e) {
      ExceptionLog.putCatchTrace("Error", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getDriverName",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 408);
      errorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  public final String getDriverVersion() throws SQLException  {
    // Same as getDriverName: there is no isActive check and no canThrow flag, and every caught
    // SQLException goes to errorOccurred.
    try {
      return jvdm.getDriverVersion();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getDriverVersion",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 424);
      errorOccurred(e);
      throw e;
    }
    catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.getDriverVersion",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 428);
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

  public final int getDriverMajorVersion() {
    // There is no check, no logging and no errorOccurred call, because the interface declares no
    // SQLException here. With jvdm null this throws NullPointerException directly to the caller.
    return jvdm.getDriverMajorVersion();
  }

  public final int getDriverMinorVersion() {
    // Like getDriverMajorVersion, this delegates straight through with no guard or logging.
    return jvdm.getDriverMinorVersion();
  }

  /**
   * Guarded like the other capability queries; the answer is not cached, so every call goes to the
   * driver.
   */
  public final boolean usesLocalFiles() throws SQLException  {
    boolean canThrow = true;
    try {
      if (!isActive) {
        canThrow = false;
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      return jvdm.usesLocalFiles();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.usesLocalFiles",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 467);
      if (canThrow) {
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.usesLocalFiles",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 473);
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

  public final boolean usesLocalFilePerTable() throws SQLException  {
    boolean canThrow = true;
    try {
      if (!isActive) {
        canThrow = false;
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      return jvdm.usesLocalFilePerTable();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.usesLocalFilePerTable",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 498);
      if (canThrow) {
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.usesLocalFilePerTable",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 504);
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
   * Identifier case rules are taken from the driver on each call and may be consulted before
   * quoting names. They fail with "Connection is closed " once inactive.
   */
  public final boolean supportsMixedCaseIdentifiers() throws SQLException  {
    boolean canThrow = true;
    try {
      if (!isActive) {
        canThrow = false;
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      return jvdm.supportsMixedCaseIdentifiers();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsMixedCaseIdentifiers",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 529);
      if (canThrow) {
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsMixedCaseIdentifiers",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 535);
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
   * Same guard and error path as supportsMixedCaseIdentifiers.
   */
  public final boolean storesUpperCaseIdentifiers() throws SQLException  {
    boolean canThrow = true;
    try {
      if (!isActive) {
        canThrow = false;
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      return jvdm.storesUpperCaseIdentifiers();
    }
    catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.storesUpperCaseIdentifiers",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 560);
      if (canThrow) {
        errorOccurred(e);
      }
      throw e;
    }
    catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.storesUpperCaseIdentifiers",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 566);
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

}
