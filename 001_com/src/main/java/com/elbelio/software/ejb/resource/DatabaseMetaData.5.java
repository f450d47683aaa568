package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.logger.ExceptionLog;
import java.sql.SQLException;

/***
 * <B>FILENAME</B>:DatabaseMetaData.java<BR>
 * <P>
 * DSバーチャルコネクション機能<BR>
 * クライアントから要求されたDB操作機能を提供する
 ***/
public class DatabaseMetaData implements java.sql.DatabaseMetaData {

	/**
	 * 接続が有効かどうかを示す
	 */
	private boolean isActive = false;

	/**
	 * DatabaseMetaDataオブジェクトを保持する
	 */
	private java.sql.DatabaseMetaData jvdm = null;

	/***
	 * データ操作文でカタログ名を使用できる場合<tt>true</tt> を戻す。
	 * @return 使用できる場合は<tt>true</tt>
	 * 使用できない場合は、<tt>false</tt>
	 * @exception SQLException エラーが発生した場合
	 ***/
	public final boolean supportsCatalogsInDataManipulation()
		throws SQLException {
		// error starts true so any SQLException from the wrapped metadata reaches errorOccurred;
		// it is cleared only for the closed-connection case thrown below, which is not a database
		// failure and must not be reported as one.
		boolean error = true;
		try {
			// Every call is refused once isActive is false, so jvdm is never touched on an
			// inactive wrapper. If this check is removed or moved below the delegate call, a
			// closed wrapper could reach a null jvdm and take the RuntimeException path instead,
			// which does report an error.
			if (!isActive) {
				// This must be cleared before the throw. The catch clause below tests this flag to
				// tell this locally raised exception apart from one raised by the driver.
				error = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.supportsCatalogsInDataManipulation();
		} catch (SQLException s) {
			// The trace is written for every SQLException, including the closed-connection one,
			// before the flag check. Only the errorOccurred notification depends on where the
			// exception came from.
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsCatalogsInDataManipulation",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2172);
			// Only exceptions raised by jvdm are passed to errorOccurred. A closed-connection
			// refusal is logged and rethrown without being reported again.
			if (error) {
				errorOccurred(s);
			}
			// The original exception object is rethrown unchanged, so callers see the driver's own
			// SQLState and message rather than a wrapped copy.
			throw s;
		} catch (RuntimeException r) {
			// Runtime exceptions are never raised by this wrapper itself, so they are always
			// reported. A null jvdm while isActive is true would also end up here.
			ExceptionLog.putCatchTrace(
				"RuntimeException",
				r,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsCatalogsInDataManipulation",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2178);
			// errorOccurred takes an SQLException, so the runtime exception is reduced to its
			// toString text for the report. The caller still receives the original unchecked
			// exception from the rethrow below.
			errorOccurred(new SQLException(r.toString()));
			throw r;
		} catch (java.lang.Error re) {
			ExceptionLog.putCatchTrace(
				"Error",
				re,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsCatalogsInDataManipulation",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2182);
			// As with runtime exceptions, only the toString text of the Error is carried into the
			// reported SQLException. The stack trace is kept only in the trace log above.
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
		// Same guard pattern as supportsCatalogsInDataManipulation: the flag separates a
		// closed-connection refusal from a failure inside the driver.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.supportsCatalogsInProcedureCalls();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsCatalogsInProcedureCalls",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2203);
			// The notification is skipped when the exception is this method's own
			// closed-connection refusal.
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
		// Same guard pattern: error becomes false only on the closed-connection path.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.supportsCatalogsInTableDefinitions();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsCatalogsInTableDefinitions",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2234);
			// Only failures from jvdm are forwarded to errorOccurred.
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
		// Same guard pattern: error becomes false only on the closed-connection path.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.supportsCatalogsInIndexDefinitions();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsCatalogsInIndexDefinitions",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2265);
			// Only failures from jvdm are forwarded to errorOccurred.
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
		// Same guard pattern: error becomes false only on the closed-connection path.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.supportsCatalogsInPrivilegeDefinitions();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsCatalogsInPrivilegeDefinitions",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2296);
			// Only failures from jvdm are forwarded to errorOccurred.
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
		// Same guard pattern: error becomes false only on the closed-connection path.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.supportsPositionedDelete();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsPositionedDelete",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2327);
			// Only failures from jvdm are forwarded to errorOccurred.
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
		// Same guard pattern: error becomes false only on the closed-connection path.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.supportsPositionedUpdate();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsPositionedUpdate",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2358);
			// Only failures from jvdm are forwarded to errorOccurred.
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
		// Same guard pattern: error becomes false only on the closed-connection path.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.supportsSelectForUpdate();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSelectForUpdate",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2389);
			// Only failures from jvdm are forwarded to errorOccurred.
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
		// Same guard pattern: error becomes false only on the closed-connection path.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.supportsStoredProcedures();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsStoredProcedures",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2420);
			// Only failures from jvdm are forwarded to errorOccurred.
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
		// Same guard pattern: error becomes false only on the closed-connection path.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.supportsSubqueriesInComparisons();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSubqueriesInComparisons",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2451);
			// Only failures from jvdm are forwarded to errorOccurred.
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
		// Same guard pattern: error becomes false only on the closed-connection path.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.supportsSubqueriesInExists();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSubqueriesInExists",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2482);
			// Only failures from jvdm are forwarded to errorOccurred.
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
		// Same guard pattern: error becomes false only on the closed-connection path.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.supportsSubqueriesInIns();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSubqueriesInIns",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2513);
			// Only failures from jvdm are forwarded to errorOccurred.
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
		// Same guard pattern: error becomes false only on the closed-connection path.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.supportsSubqueriesInQuantifieds();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSubqueriesInQuantifieds",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2544);
			// Only failures from jvdm are forwarded to errorOccurred.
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
		// Same guard pattern: error becomes false only on the closed-connection path.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.supportsCorrelatedSubqueries();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsCorrelatedSubqueries",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2575);
			// Only failures from jvdm are forwarded to errorOccurred.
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
		// Same guard pattern: error becomes false only on the closed-connection path.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.supportsUnion();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsUnion",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2606);
			// Only failures from jvdm are forwarded to errorOccurred.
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
		// Same guard pattern: error becomes false only on the closed-connection path.
		boolean error = true;
		try {
			if (!isActive) {
				error = false;
				throw new SQLException("Connection is closed ");
			}
			return jvdm.supportsUnionAll();
		} catch (SQLException s) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				s,
				"com.elbelio.software.ejb.resource.DatabaseMetaData.supportsUnionAll",
				"com/elbelio/software/ejb/resource/DatabaseMetaData.java",
				2637);
			// Only failures from jvdm are forwarded to errorOccurred.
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
}
