package com.elbelio.software.ejb.resource;
import com.elbelio.software.ejb.logger.ExceptionLog;
import java.sql.SQLException;

/**
 *
 * XXXXDatabaseMetaDataのラッパークラスDatabaseMetaDataです。<BR>
 * DatabaseMetaDataを利用して接続されているJDBCドライバのサポート機能、データベースの機
 * 能等を設問できます。
 *
 * @see java.sql.DatabaseMetaData
 *
 */
public class DatabaseMetaData implements java.sql.DatabaseMetaData {

  /**
   * このインスタンスの有効/無効フラグ
   */
  private boolean isActive = false;

  /**
   * ラップ対象のDatabaseMetaData
   */
  private java.sql.DatabaseMetaData jvdm = null;

  /**
   * NULL値と非NULL値の連結がNULLになるかどうかを呼び出し元に通知します。
   *
   * @return NULLになる場合はtrue、そうでない場合はfalseを返します。
   * @exception SQLException 通信異常が発生した場合
   */
  public final boolean nullPlusNonNullIsNull() throws SQLException {
    // This flag is what keeps a deactivated wrapper quiet. The inactive branch throws its own
    // SQLException, and that exception is caught by the SQLException handler of this same method.
    // Without the flag, every call on a deactivated instance would be reported through
    // errorOccurred as if the driver had failed.
    boolean retVal = true;			//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      // isActive is the only guard on jvdm. The field starts as false with jvdm null, so the
      // wrapped object is only touched after activation. If isActive were true while jvdm is null,
      // the resulting NullPointerException would go to the RuntimeException handler and would be
      // reported.
      if(isActive) {
        return jvdm.nullPlusNonNullIsNull();
      } else {
        // The flag must be cleared before the throw below. If the order were swapped, the handler
        // would still see true and would report this self-raised "closed" error through
        // errorOccurred.
        retVal = false;				//DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      // Logging comes first, so the trace is written even when errorOccurred is skipped or itself
      // throws. The same handler catches driver failures, where retVal stays true, and the
      // wrapper's own "closed" error, where retVal is false.
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.nullPlusNonNullIsNull",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1118);
      // Only failures raised by the wrapped driver reach errorOccurred. A call made after
      // deactivation is logged and rethrown without any notification.
      if(retVal) {
        errorOccurred(sqe);
      }
      // The same SQLException object is rethrown unchanged, so callers see the driver's message
      // and SQLState, not a wrapped copy.
      throw sqe;
    } catch(RuntimeException rte) {
      // This handler can only be reached from the jvdm call, because the inactive branch throws a
      // checked SQLException. For that reason no retVal check is needed here, and errorOccurred is
      // always called.
      ExceptionLog.putCatchTrace("RuntimeException",rte,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.nullPlusNonNullIsNull",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1124);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(rte.toString()));
      // The wrapped SQLException is built only to feed errorOccurred, which takes an SQLException.
      // Its text is rte.toString(), so it holds the class name and message but no cause or stack.
      // The caller still receives the original unchecked exception with its own type.
      throw rte;
    } catch(Error err) {
      // Errors are caught only so they can be logged and reported. They are never swallowed: the
      // same Error object is thrown again after notification.
      ExceptionLog.putCatchTrace("Error",err,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.nullPlusNonNullIsNull",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1128);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(err.toString()));
      // Rethrowing the original Error keeps its type, so callers and the container can still tell
      // it apart from SQLException.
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
    // This flag has the same role as in nullPlusNonNullIsNull. It is cleared only on the inactive
    // path, so the wrapper's own "closed" error does not reach errorOccurred.
    boolean retVal = true;			//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      if(isActive) {
        return jvdm.supportsConvert();
      } else {
        // This must stay before the throw, because the catch below reads the flag to decide
        // whether to notify.
        retVal = false;				//DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsConvert",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1149);
      // The report is skipped only for the "closed" error raised above. Any SQLException from the
      // driver is reported before it is rethrown.
      if(retVal) {
        errorOccurred(sqe);
      }
      throw sqe;
    } catch(RuntimeException rte) {
      // Unchecked failures from the driver call are always reported. The caller gets back the
      // original exception, not an SQLException.
      ExceptionLog.putCatchTrace("RuntimeException",rte,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsConvert",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1155);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(rte.toString()));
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
    // This flag suppresses the errorOccurred report for the inactive case, as in the other query
    // methods of this class.
    boolean retVal = true;			//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      if(isActive) {
        // fromType and toType are passed through without any checks. Range checking, and the
        // meaning of values outside java.sql.Types, are left entirely to the wrapped driver.
        return jvdm.supportsConvert(fromType,toType);
      } else {
        // The flag is cleared before throwing, because the exception is caught a few lines below
        // by this same method.
        retVal = false;				//DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsConvert",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1180);
      // Only exceptions coming from the driver call are reported. This includes rejections of the
      // given fromType and toType values.
      if(retVal) {
        errorOccurred(sqe);
      }
      throw sqe;
    } catch(RuntimeException rte) {
      ExceptionLog.putCatchTrace("RuntimeException",rte,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsConvert",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1186);
      //例外をSQLExceptionでWrapして通知し、元の例外を再スローする
      errorOccurred(new SQLException(rte.toString()));
      // The original RuntimeException is rethrown after errorOccurred sees a wrapped copy. The
      // copy carries only rte.toString().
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
    // The flag is true by default, so any driver failure is reported. Only the inactive path
    // clears it.
    boolean retVal = true;	//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      if(isActive) {
        return jvdm.supportsTableCorrelationNames();
      } else {
        // The order matters here. The catch below must see false to skip errorOccurred for the
        // wrapper's own "closed" exception.
        retVal = false; //DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsTableCorrelationNames",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1211);
      // Driver-side SQLExceptions are reported. The self-raised "closed" error is only logged.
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
    // The flag marks whether a caught SQLException came from the driver (true) or from the
    // inactive check (false).
    boolean retVal = true;	//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      if(isActive) {
        return jvdm.supportsDifferentTableCorrelationNames();
      } else {
        // This must precede the throw, because the exception is handled in this same method.
        retVal = false; //DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsDifferentTableCorrelationNames",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1242);
      // The report is skipped only when the wrapper itself is inactive.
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
    // This is the same notify-or-not flag as in the other wrapped queries.
    boolean retVal = true;	//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      if(isActive) {
        return jvdm.supportsExpressionsInOrderBy();
      } else {
        // The flag is cleared before the local throw, so the handler below does not report it.
        retVal = false; //DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsExpressionsInOrderBy",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1273);
      // Driver failures are reported before being rethrown, and the "closed" error is not.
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
    // The flag defaults to reporting. It is cleared only when the wrapper is inactive.
    boolean retVal = true;	//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      if(isActive) {
        return jvdm.supportsOrderByUnrelated();
      } else {
        // The order is required: the flag must be false before the exception reaches the handler
        // below.
        retVal = false; //DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsOrderByUnrelated",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1304);
      // Only driver-raised SQLExceptions go to errorOccurred.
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
    // This flag separates driver failures from the wrapper's own "closed" error.
    boolean retVal = true;	//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      if(isActive) {
        return jvdm.supportsGroupBy();
      } else {
        // This is set before the throw, because the handler in this method reads it.
        retVal = false; //DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsGroupBy",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1335);
      // errorOccurred is skipped for calls made while inactive.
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
    // The flag starts true, so any driver error is reported.
    boolean retVal = true;	//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      if(isActive) {
        return jvdm.supportsGroupByUnrelated();
      } else {
        // It is cleared ahead of the local throw so that no report is made for the inactive case.
        retVal = false; //DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsGroupByUnrelated",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1366);
      // The same exception is logged in both cases, but is reported only when it came from the
      // driver.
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
    // This is the notify-or-not flag for the single caught SQLException path.
    boolean retVal = true;	//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      if(isActive) {
        return jvdm.supportsGroupByBeyondSelect();
      } else {
        // Must run before the throw below, which this method catches itself.
        retVal = false; //DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsGroupByBeyondSelect",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1397);
      // No report is made when the wrapper has been deactivated.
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
    // The flag defaults to reporting driver errors.
    boolean retVal = true;	//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      if(isActive) {
        return jvdm.supportsLikeEscapeClause();
      } else {
        // The flag is cleared before throwing, so the inactive call is logged but not reported.
        retVal = false; //DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsLikeEscapeClause",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1428);
      // Only driver-side SQLExceptions are reported.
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
    // This flag separates the self-raised "closed" error from driver failures.
    boolean retVal = true;	//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      if(isActive) {
        return jvdm.supportsMultipleResultSets();
      } else {
        // This must precede the throw, because the catch below depends on it.
        retVal = false; //DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsMultipleResultSets",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1459);
      // errorOccurred is skipped for the inactive case.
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
    // The flag starts true. Only the inactive branch turns it off.
    boolean retVal = true;	//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      if(isActive) {
        return jvdm.supportsMultipleTransactions();
      } else {
        // It is set before the local throw, so the handler sees it.
        retVal = false; //DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsMultipleTransactions",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1490);
      // Driver failures are reported and the wrapper's own error is not.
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
    // This is the notify-or-not flag, as in the other query methods.
    boolean retVal = true;	//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      if(isActive) {
        return jvdm.supportsNonNullableColumns();
      } else {
        // The order matters: it must be cleared before the exception reaches the catch.
        retVal = false; //DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsNonNullableColumns",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1521);
      // The report is limited to SQLExceptions coming from the driver.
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
    // The flag defaults to reporting any driver failure.
    boolean retVal = true;	//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      if(isActive) {
        return jvdm.supportsMinimumSQLGrammar();
      } else {
        // It is cleared before throwing, so the inactive call is not reported.
        retVal = false; //DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsMinimumSQLGrammar",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1552);
      // Only driver-raised errors reach errorOccurred.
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
    // This flag separates the inactive case from driver failures.
    boolean retVal = true;	//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      if(isActive) {
        return jvdm.supportsCoreSQLGrammar();
      } else {
        // This must precede the local throw, which this method's handler catches.
        retVal = false; //DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsCoreSQLGrammar",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1583);
      // No report is made for the wrapper's own "closed" error.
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
    // The flag starts true. Only the inactive branch clears it.
    boolean retVal = true;	//エラー発生時にerrorOccurredを呼ぶか否かのフラグ
    try {
      if(isActive) {
        return jvdm.supportsExtendedSQLGrammar();
      } else {
        // It is set before the throw, because the catch below reads it.
        retVal = false; //DBMDが無効化されているのでerrorOccurredを呼ばない。
        throw new SQLException("Connection is closed ");
      }
    } catch(SQLException sqe) {
      ExceptionLog.putCatchTrace("java.sql.SQLException",sqe,
        "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsExtendedSQLGrammar",
        "com/elbelio/software/ejb/resource/DatabaseMetaData.java",
        1614);
      // Driver-side SQLExceptions are reported before rethrow, and the inactive case is only
      // logged.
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
}
