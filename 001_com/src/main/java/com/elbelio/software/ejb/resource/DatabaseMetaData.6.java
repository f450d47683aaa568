package com.elbelio.software.ejb.resource;
import com.elbelio.software.ejb.logger.ExceptionLog;
import java.sql.SQLException;

/**
 * Wraps another java.sql.DatabaseMetaData held in jvdm and forwards each call to it only while
 * isActive is true. Every method follows the same pattern: check isActive, delegate, and on
 * failure log the catch trace, pass errorOccurred an SQLException unless the failure is the
 * wrapper's own closed-connection refusal, then rethrow the original throwable unchanged.
 */
public class DatabaseMetaData implements java.sql.DatabaseMetaData {
  /** connection flag */
  private boolean isActive = false;
  /** MetaDataObject */
  private java.sql.DatabaseMetaData jvdm = null;

  /**
   * Forwards to the wrapped metadata. On a closed wrapper it throws "Connection is closed "
   * without reporting to errorOccurred. Driver SQLExceptions, runtime exceptions and errors are
   * logged, reported to errorOccurred and rethrown as they are.
   */
  public final boolean supportsOpenCursorsAcrossCommit() throws SQLException {
    // Tells the SQLException handler whether the exception came from the driver (true) or from the
    // closed-connection refusal below (false).
    boolean isOK = true;
    try {
      if (isActive) {
        return jvdm.supportsOpenCursorsAcrossCommit();
      } else {
        // Cleared before throwing so the catch block below skips errorOccurred. A call on an
        // already closed wrapper is a caller mistake, not a new connection failure, and must not
        // be reported as one.
        isOK = false;
        // Thrown inside the try on purpose, so it passes through the same SQLException handler. It
        // is logged there like a driver exception, but isOK keeps it away from errorOccurred.
        throw new SQLException("Connection is closed ");
      }
    }
    catch (SQLException ex) {
      // The class name, method name, file path and number passed here only identify the catch site
      // in the trace. Each catch block in this class passes its own number.
      ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsOpenCursorsAcrossCommit",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2668);
      // Only driver-raised SQLExceptions reach errorOccurred. The locally thrown closed-connection
      // exception is logged but not reported.
      if (isOK) {
        errorOccurred(ex);
      }
      // The same exception object is rethrown, so callers see the driver's SQLState and error code
      // unchanged.
      throw ex;
    } catch (RuntimeException ex) {
      // Also catches a NullPointerException raised when jvdm is null while isActive is true.
      ExceptionLog.putCatchTrace("RuntimeException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsOpenCursorsAcrossCommit",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2674);
      // errorOccurred is given an SQLException, so unchecked failures are wrapped using only their
      // toString text; the cause and stack are not attached to the wrapper.
      errorOccurred(new SQLException(ex.toString()));
      // The original unchecked exception is what propagates to the caller, not the wrapper passed
      // to errorOccurred.
      throw ex;
    } catch (Error ex) {
      // Errors are intercepted only to log and report them. They are always rethrown, never
      // swallowed.
      ExceptionLog.putCatchTrace("Error", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsOpenCursorsAcrossCommit",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2678);
      errorOccurred(new SQLException(ex.toString()));
      // Rethrown unchanged after reporting, so the Error still unwinds the caller.
      throw ex;
    }
  }

  /**
   * Same guard, logging and reporting rules as supportsOpenCursorsAcrossCommit, applied to the
   * rollback variant.
   */
  public final boolean supportsOpenCursorsAcrossRollback() throws
      SQLException {
    boolean isOK = true;
    try {
      if (isActive) {
        return jvdm.supportsOpenCursorsAcrossRollback();
      } else {
        // Keeps the locally raised closed-connection exception out of errorOccurred.
        isOK = false;
        throw new SQLException("Connection is closed ");
      }
    }
    catch (SQLException ex) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsOpenCursorsAcrossRollback",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2699);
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
   * Same pattern: forwards only while isActive is true; a closed wrapper throws without reporting
   * to errorOccurred.
   */
  public final boolean supportsOpenStatementsAcrossCommit() throws SQLException {
    boolean isOK = true;
    try {
      if (isActive) {
        return jvdm.supportsOpenStatementsAcrossCommit();
      } else {
        // Keeps the locally raised closed-connection exception out of errorOccurred.
        isOK = false;
        throw new SQLException("Connection is closed ");
      }
    }
    catch (SQLException ex) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsOpenStatementsAcrossCommit",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2730);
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
   * Same pattern as the other forwarding methods, for statements kept open across rollback.
   */
  public final boolean supportsOpenStatementsAcrossRollback() throws
      SQLException {
    boolean isOK = true;
    try {
      if (isActive) {
        return jvdm.supportsOpenStatementsAcrossRollback();
      } else {
        // Keeps the locally raised closed-connection exception out of errorOccurred.
        isOK = false;
        throw new SQLException("Connection is closed ");
      }
    }
    catch (SQLException ex) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsOpenStatementsAcrossRollback",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2761);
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
   * Returns the driver's value unchanged, including whatever the driver uses for "no limit". This
   * wrapper adds no translation of limits.
   */
  public final int getMaxBinaryLiteralLength() throws SQLException {
    boolean isOK = true;
    try {
      if (isActive) {
        return jvdm.getMaxBinaryLiteralLength();
      } else {
        // Keeps the locally raised closed-connection exception out of errorOccurred.
        isOK = false;
        throw new SQLException("Connection is closed ");
      }
    }
    catch (SQLException ex) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxBinaryLiteralLength",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2792);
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
   * Same pattern; the driver's limit is passed through without adjustment.
   */
  public final int getMaxCharLiteralLength() throws SQLException {
    boolean isOK = true;
    try {
      if (isActive) {
        return jvdm.getMaxCharLiteralLength();
      } else {
        // Keeps the locally raised closed-connection exception out of errorOccurred.
        isOK = false;
        throw new SQLException("Connection is closed ");
      }
    }
    catch (SQLException ex) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxCharLiteralLength",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2823);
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
   * Same pattern; the column name length limit comes straight from the wrapped metadata.
   */
  public final int getMaxColumnNameLength() throws SQLException {
    boolean isOK = true;
    try {
      if (isActive) {
        return jvdm.getMaxColumnNameLength();
      } else {
        // Keeps the locally raised closed-connection exception out of errorOccurred.
        isOK = false;
        throw new SQLException("Connection is closed ");
      }
    }
    catch (SQLException ex) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", ex,
          "com.elbelio.software.ejb.resource.DatabaseMetaData.getMaxColumnNameLength",
          "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 2854);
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
   * Same pattern; on a closed wrapper it throws and does not report to errorOccurred.
   */
  public final int getMaxColumnsInGroupBy() throws SQLException {
    boolean isOK = true;
    try {
      if (isActive) {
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
   * Same pattern; on a closed wrapper it throws and does not report to errorOccurred.
   */
  public final int getMaxColumnsInIndex() throws SQLException {
    boolean isOK = true;
    try {
      if (isActive) {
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
   * Same pattern; on a closed wrapper it throws and does not report to errorOccurred.
   */
  public final int getMaxColumnsInOrderBy() throws SQLException {
    boolean isOK = true;
    try {
      if (isActive) {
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
   * Same pattern; on a closed wrapper it throws and does not report to errorOccurred.
   */
  public final int getMaxColumnsInSelect() throws SQLException {
    boolean isOK = true;
    try {
      if (isActive) {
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
   * Same pattern; on a closed wrapper it throws and does not report to errorOccurred.
   */
  public final int getMaxColumnsInTable() throws SQLException {
    boolean isOK = true;
    try {
      if (isActive) {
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
   * Reports the driver's connection limit as given, not a limit this wrapper enforces itself.
   */
  public final int getMaxConnections() throws SQLException {
    boolean isOK = true;
    try {
      if (isActive) {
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
   * Same pattern; on a closed wrapper it throws and does not report to errorOccurred.
   */
  public final int getMaxCursorNameLength() throws SQLException {
    boolean isOK = true;
    try {
      if (isActive) {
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
   * Same pattern; on a closed wrapper it throws and does not report to errorOccurred.
   */
  public final int getMaxIndexLength() throws SQLException {
    boolean isOK = true;
    try {
      if (isActive) {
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
   * Same pattern. When editing any of these methods, keep isOK cleared before the local throw, or
   * closed-wrapper calls will start being reported through errorOccurred.
   */
  public final int getMaxSchemaNameLength() throws SQLException {
    boolean isOK = true;
    try {
      if (isActive) {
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

}
