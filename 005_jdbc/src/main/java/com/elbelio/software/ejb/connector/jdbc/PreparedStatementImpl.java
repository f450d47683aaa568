/*
 * Wraps a driver PreparedStatement taken from a statement pool so that every JDBC call made
 * through it passes the connector's bookkeeping on its way to the driver. Most methods share one
 * shape: an optional entry trace, a lock on the shared managedConnectionImpl, checkStatus, the
 * delegated driver call, then on failure connection-ID enrichment, error logging and errorOccurred
 * before the rethrow. The execution methods also wrap the driver call in several paired steps:
 * setSQLExecute and finishSQLExecute, transaction marking, audit-trail set-up, current-statement
 * registration and optional CprfWrapper timing events. Result sets are routed through
 * ResultSetImpl and the AutoCloser. close releases the pool entry once and detaches the wrapper
 * from its connection's auto-closer.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;
import com.elbelio.software.ejb.connector.jdbc.util.PrfUtil;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Most methods synchronize on managedConnectionImpl. Two wrappers built with the same managed
 * connection object therefore serialize their locked calls against each other, and a locked call
 * waits while another thread is inside an execute method. The public methods that take no lock are
 * cancel, cancelCurrentStatement, closeInternal, removeFromOwner, isClosed, isPoolable,
 * isCloseOnCompletion, unwrap and isWrapperFor.
 */
public class PreparedStatementImpl implements PreparedStatement , AutoClosable , StatementExt {

	/**
	 * Operation labels passed to managedConnectionImpl.setSQLExecute together with SQL text. Each
	 * execute overload passes TERM_EXECUTE, each executeQuery overload passes TERM_EXECUTEQUERY
	 * and each executeUpdate overload passes TERM_EXECUTEUPDATE. Both addBatch overloads pass
	 * TERM_ADDBATCH, and executeBatch passes TERM_EXECUTEBATCH.
	 */
	private static final String TERM_EXECUTE = "execute";
	private static final String TERM_EXECUTEQUERY = "executeQuery";
	private static final String TERM_EXECUTEUPDATE = "executeUpdate";
	private static final String TERM_EXECUTEBATCH = "executeBatch";
	private static final String TERM_ADDBATCH = "addBatch";

	/**
	 * SQL text set once by the constructor. The no-argument execute, executeQuery and
	 * executeUpdate report it to setSQLExecute, and addBatch() copies it into batchSQL. Overloads
	 * that take an sql argument report that argument instead, so the text seen by setSQLExecute
	 * can differ from the text the driver statement was prepared with.
	 */
	private String preparedSQL = null;
	/**
	 * SQL of the latest addBatch call; null before any such call and after clearBatch. Only one
	 * value is kept. On a statement prepared as an INSERT, addBatch() followed by addBatch(sql)
	 * with a DELETE leaves the DELETE text here, and executeBatch reports only that text for the
	 * whole batch. executeBatch with no earlier addBatch reports null.
	 */
	private String batchSQL = null;
	/**
	 * Shared monitor for most public methods. It also receives the SQL-execution bookkeeping,
	 * transaction marking, the non-call error-event flag and connection-ID enrichment of
	 * SQLExceptions, and it supplies the connection event manager that cancel uses.
	 */
	protected ManagedConnectionImpl managedConnectionImpl;
	/**
	 * Handle that owns this statement. It supplies the logger, receives errorOccurred reports,
	 * audit-trail calls and current-statement calls, runs its own status checks after this
	 * wrapper's flag has been checked, and is the object getConnection returns.
	 */
	protected ConnectionImpl connectionImpl;
	protected Logger logger;
	/**
	 * Driver statement taken from pooledStatement at construction and never reassigned, so it
	 * still refers to the driver object after close. isPoolable, isCloseOnCompletion, unwrap and
	 * isWrapperFor reach it without any status check.
	 */
	protected PreparedStatement wrappedPreparedStatement;
	/**
	 * Volatile so that isClosed() and the unlocked first check in close() see the latest value.
	 * Only the constructor and closeInternal write it. closeInternal sets it only after both the
	 * closer and the pool entry have closed without throwing.
	 */
	protected volatile boolean isClosed;
	/**
	 * Tracks this statement's current result set. Execution paths call remove before running and
	 * updateCurrentResultSet or setCurrentResultSet afterwards, getResultSet reads it back, and
	 * closeInternal closes it before the pool entry.
	 */
	protected StatementImpl.AutoCloser closer;
	/**
	 * Pool entry that owns the driver statement. closeInternal closes it and sets this field to
	 * null, so nothing may use it once isClosed is true.
	 */
	protected StatementPool.PooledStatement pooledStatement;

	/**
	 * Reads the logger from connectionImpl before any step that traces, then takes the driver
	 * statement out of the pool entry. The AutoCloser receives both the raw driver statement and
	 * this wrapper, so it can relate results back to either one. A null connectionImpl or
	 * pooledStatement makes construction fail with a NullPointerException, because a method is
	 * called on each.
	 */
	public PreparedStatementImpl(ManagedConnectionImpl managedConnectionImpl,
			ConnectionImpl connectionImpl,
			StatementPool.PooledStatement pooledStatement, String sql) {
		this.managedConnectionImpl = managedConnectionImpl;
		this.connectionImpl = connectionImpl;
		logger = connectionImpl.getLogger();
		this.pooledStatement = pooledStatement;
		wrappedPreparedStatement = pooledStatement.getStatement();
		isClosed = false;
		closer = new StatementImpl.AutoCloser(managedConnectionImpl,
				connectionImpl, wrappedPreparedStatement, this, logger);
		preparedSQL = sql;
	}

	/**
	 * Precondition for nearly every call. A closed wrapper is rejected first, with the failure
	 * logged when error logging is on. Otherwise the connection's own checkStatus runs, so a
	 * statement whose handle can no longer be used is rejected too. Callers usually run it inside
	 * the lock; close changes the flag while holding that same monitor, so the flag cannot change
	 * underneath them through close.
	 */
	protected void checkStatus() throws SQLException {
		if (isClosed) {
			SQLException exception = new SQLException(
					MessageUtil.getMsg("KDJE50033-E"));
			if (logger.ERROR_ENABLED) {
				logger.log(94, this, "checkStatus", 0, "KDJE50002-E",
						exception);
			}
			throw exception;
		}
		connectionImpl.checkStatus();
	}

	/**
	 * Lighter check, used in this class only by cancelCurrentStatement. It uses a different
	 * message key, writes no log entry, and asks the connection through checkInvalid rather than
	 * checkStatus.
	 */
	protected void checkInvalid() throws SQLException {
		if (isClosed)
			throw new SQLException(MessageUtil.getMsg("KDJE50032-E"));
		connectionImpl.checkInvalid();
	}

	/**
	 * Single funnel for failures. Every catch block in the traced methods calls it after logging
	 * and before rethrowing, so connectionImpl hears of each SQLException (already carrying the
	 * connection ID), RuntimeException and Error. It only reports; the caller still throws.
	 */
	protected void errorOccurred(Throwable t) {
		if (logger.DEBUG_ENABLED)
			logger.trace(117, this, "errorOccurred", 30, 100,
					new Object[] { "e=", t });
		connectionImpl.errorOccurred(t);
		if (logger.DEBUG_ENABLED)
			logger.trace(122, this, "errorOccurred", 30, 101);
	}

	/**
	 * Typical parameter setter. The trace arguments, including the String.valueOf conversions, are
	 * built only when the flag is on, so disabled tracing costs one flag check. checkStatus sits
	 * inside the lock but outside the try. A closed-statement SQLException therefore reaches the
	 * caller with no connection-ID enrichment and no errorOccurred call; only failures of the
	 * driver call take the catch path.
	 */
	public void setBoolean(int parameterIndex, boolean x) throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(126, this, "setBoolean", 20, 100,
					new Object[] { "param0=", String.valueOf(parameterIndex),
							", param1=", String.valueOf(x) });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(133, this, "setBoolean", 30, 102,
							wrappedPreparedStatement, "setBoolean",
							new Object[] { "param0=",
									String.valueOf(parameterIndex),
									", param1=", String.valueOf(x) });
				wrappedPreparedStatement.setBoolean(parameterIndex, x);
				if (logger.DEBUG_ENABLED)
					logger.trace(136, this, "setBoolean", 30, 103,
							wrappedPreparedStatement, "setBoolean");
			} catch (SQLException e) {
				// The exception returned by createExceptionAddConnectionID replaces the driver's
				// exception, and the replacement is what gets logged, reported and thrown. Only
				// SQLException goes through this step; the RuntimeException and Error branches
				// below pass their throwable on unchanged.
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(139, this, "setBoolean", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(143, this, "setBoolean", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(147, this, "setBoolean", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		// The exit trace runs after the lock is released and only when the call returned normally;
		// any throw above skips it.
		if (logger.INFORMATION_ENABLED)
			logger.trace(154, this, "setBoolean", 20, 101);
	}

	/**
	 * Same flow as setBoolean. The byte goes to the driver and the trace unchanged: a value built
	 * as (byte) 200 is -56, and both the log and the driver see -56.
	 */
	public void setByte(int parameterIndex, byte x) throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(158, this, "setByte", 20, 100, new Object[] {
					"param0=", String.valueOf(parameterIndex), ", param1=",
					String.valueOf(x) });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(165, this, "setByte", 30, 102,
							wrappedPreparedStatement, "setByte", new Object[] {
									"param0=", String.valueOf(parameterIndex),
									", param1=", String.valueOf(x) });
				wrappedPreparedStatement.setByte(parameterIndex, x);
				if (logger.DEBUG_ENABLED)
					logger.trace(168, this, "setByte", 30, 103,
							wrappedPreparedStatement, "setByte");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(171, this, "setByte", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(175, this, "setByte", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(179, this, "setByte", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(186, this, "setByte", 20, 101);
	}

	/**
	 * Same flow as setBoolean, with the short forwarded unchanged. JDBC parameter indexes start at
	 * 1. An index with no matching placeholder is the driver's SQLException, which then takes the
	 * enrichment path below.
	 */
	public void setShort(int parameterIndex, short x) throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(190, this, "setShort", 20, 100, new Object[] {
					"param0=", String.valueOf(parameterIndex), ", param1=",
					String.valueOf(x) });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(197, this, "setShort", 30, 102,
							wrappedPreparedStatement, "setShort", new Object[] {
									"param0=", String.valueOf(parameterIndex),
									", param1=", String.valueOf(x) });
				wrappedPreparedStatement.setShort(parameterIndex, x);
				if (logger.DEBUG_ENABLED)
					logger.trace(200, this, "setShort", 30, 103,
							wrappedPreparedStatement, "setShort");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(203, this, "setShort", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(207, this, "setShort", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(211, this, "setShort", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(218, this, "setShort", 20, 101);
	}

	public void setInt(int parameterIndex, int x) throws SQLException {
		// Entry tracing here is gated on AUDIT_ENABLED, as in setLong, the setObject overloads,
		// setString and the setNull overloads. The exit trace further down checks
		// INFORMATION_ENABLED, so with only one of those flags on the log shows only one side of
		// the call.
		if (logger.AUDIT_ENABLED)
			logger.trace(222, this, "setInt", 70, 100, new Object[] {
					"param0=", String.valueOf(parameterIndex), ", param1=",
					String.valueOf(x) });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(229, this, "setInt", 30, 102,
							wrappedPreparedStatement, "setInt", new Object[] {
									"param0=", String.valueOf(parameterIndex),
									", param1=", String.valueOf(x) });
				wrappedPreparedStatement.setInt(parameterIndex, x);
				if (logger.DEBUG_ENABLED)
					logger.trace(232, this, "setInt", 30, 103,
							wrappedPreparedStatement, "setInt");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(235, this, "setInt", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(239, this, "setInt", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(243, this, "setInt", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(250, this, "setInt", 20, 101);
	}

	/**
	 * Mirrors setInt, including the AUDIT_ENABLED entry gate. String.valueOf keeps the full 64-bit
	 * value in the trace. For example, 9007199254740993 is logged exactly, not rounded as a double
	 * conversion would round it.
	 */
	public void setLong(int parameterIndex, long x) throws SQLException {
		if (logger.AUDIT_ENABLED)
			logger.trace(254, this, "setLong", 70, 100, new Object[] {
					"param0=", String.valueOf(parameterIndex), ", param1=",
					String.valueOf(x) });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(261, this, "setLong", 30, 102,
							wrappedPreparedStatement, "setLong", new Object[] {
									"param0=", String.valueOf(parameterIndex),
									", param1=", String.valueOf(x) });
				wrappedPreparedStatement.setLong(parameterIndex, x);
				if (logger.DEBUG_ENABLED)
					logger.trace(264, this, "setLong", 30, 103,
							wrappedPreparedStatement, "setLong");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(267, this, "setLong", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(271, this, "setLong", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(275, this, "setLong", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(282, this, "setLong", 20, 101);
	}

	/**
	 * The float is forwarded as is. The trace uses String.valueOf(float), so 0.1f is logged as 0.1
	 * even though the binary value the driver receives is slightly larger.
	 */
	public void setFloat(int parameterIndex, float x) throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(286, this, "setFloat", 20, 100, new Object[] {
					"param0=", String.valueOf(parameterIndex), ", param1=",
					String.valueOf(x) });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(293, this, "setFloat", 30, 102,
							wrappedPreparedStatement, "setFloat", new Object[] {
									"param0=", String.valueOf(parameterIndex),
									", param1=", String.valueOf(x) });
				wrappedPreparedStatement.setFloat(parameterIndex, x);
				if (logger.DEBUG_ENABLED)
					logger.trace(296, this, "setFloat", 30, 103,
							wrappedPreparedStatement, "setFloat");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(299, this, "setFloat", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(303, this, "setFloat", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(307, this, "setFloat", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(314, this, "setFloat", 20, 101);
	}

	/**
	 * Same flow as setFloat. NaN and the infinities are passed to the driver with no check in this
	 * wrapper; whether they can be stored is decided below it.
	 */
	public void setDouble(int parameterIndex, double x) throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(318, this, "setDouble", 20, 100, new Object[] {
					"param0=", String.valueOf(parameterIndex), ", param1=",
					String.valueOf(x) });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(325, this, "setDouble", 30, 102,
							wrappedPreparedStatement, "setDouble",
							new Object[] { "param0=",
									String.valueOf(parameterIndex),
									", param1=", String.valueOf(x) });
				wrappedPreparedStatement.setDouble(parameterIndex, x);
				if (logger.DEBUG_ENABLED)
					logger.trace(328, this, "setDouble", 30, 103,
							wrappedPreparedStatement, "setDouble");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(331, this, "setDouble", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(335, this, "setDouble", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(339, this, "setDouble", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(346, this, "setDouble", 20, 101);
	}

	/**
	 * The URL object itself goes into the trace array, and a null URL is forwarded to the driver
	 * with no check here.
	 */
	public void setURL(int parameterIndex, URL x) throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(350, this, "setURL", 20, 100, new Object[] {
					"param0=", String.valueOf(parameterIndex), ", param1=", x });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(357, this, "setURL", 30, 102,
							wrappedPreparedStatement, "setURL", new Object[] {
									"param0=", String.valueOf(parameterIndex),
									", param1=", x });
				wrappedPreparedStatement.setURL(parameterIndex, x);
				if (logger.DEBUG_ENABLED)
					logger.trace(360, this, "setURL", 30, 103,
							wrappedPreparedStatement, "setURL");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(363, this, "setURL", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(367, this, "setURL", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(371, this, "setURL", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(378, this, "setURL", 20, 101);
	}

	/**
	 * The Calendar is forwarded untouched. This wrapper does no time-zone conversion, so only the
	 * driver interprets x relative to cal.
	 */
	public void setTime(int parameterIndex, Time x, Calendar cal)
			throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(382, this, "setTime", 20, 100, new Object[] {
					"param0=", String.valueOf(parameterIndex), ", param1=", x,
					", param2=", cal });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(389, this, "setTime", 30, 102,
							wrappedPreparedStatement, "setTime",
							new Object[] { "param0=",
									String.valueOf(parameterIndex),
									", param1=", x, ", param2=", cal });
				wrappedPreparedStatement.setTime(parameterIndex, x, cal);
				if (logger.DEBUG_ENABLED)
					logger.trace(392, this, "setTime", 30, 103,
							wrappedPreparedStatement, "setTime");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(395, this, "setTime", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(399, this, "setTime", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(403, this, "setTime", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(410, this, "setTime", 20, 101);
	}

	/**
	 * Two-argument form with no Calendar, so the driver applies its default time-zone handling to
	 * x.
	 */
	public void setTime(int parameterIndex, Time x) throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(414, this, "setTime", 20, 100, new Object[] {
					"param0=", String.valueOf(parameterIndex), ", param1=", x });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(421, this, "setTime", 30, 102,
							wrappedPreparedStatement, "setTime", new Object[] {
									"param0=", String.valueOf(parameterIndex),
									", param1=", x });
				wrappedPreparedStatement.setTime(parameterIndex, x);
				if (logger.DEBUG_ENABLED)
					logger.trace(424, this, "setTime", 30, 103,
							wrappedPreparedStatement, "setTime");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(427, this, "setTime", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(431, this, "setTime", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(435, this, "setTime", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(442, this, "setTime", 20, 101);
	}

	/**
	 * Runs the prepared statement. Steps in order: optional timing enter event, lock,
	 * setSQLExecute with preparedSQL, checkStatus, transaction marking, audit-trail set-up,
	 * closer.remove, current-statement registration, then the driver call. Two nested finally
	 * blocks undo the audit trail and current statement, then call finishSQLExecute. Under JDBC
	 * the result is true when the first result is a ResultSet.
	 */
	public boolean execute() throws SQLException {
		if (logger.AUDIT_ENABLED)
			logger.trace(446, this, "execute", 70, 100);
		// prf support
		CprfTime prftime = null;
		// prftime stays null unless timing is on at entry. The exception and exit events below
		// test the same condition again and pass prftime exactly as stored here. The enter event
		// is emitted before the lock is taken, so the measured span includes time spent waiting
		// for managedConnectionImpl.
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(0x12)) {
			prftime = CprfWrapper.putTraceEnter((short) -29504);
		}
		boolean result;
		synchronized (managedConnectionImpl) {
			try {
				// setSQLExecute comes before checkStatus. The outer finally's finishSQLExecute
				// therefore pairs with it on every path, including a closed statement rejected on
				// the next line.
				managedConnectionImpl.setSQLExecute(TERM_EXECUTE, preparedSQL);
				// If this check throws, the enter timing event has already been emitted, but
				// neither an exception event nor an exit event follows. That exception is outside
				// the inner catch blocks, and the throw skips the exit event. finishSQLExecute
				// still runs through the outer finally.
				checkStatus();
				// The transaction is marked active after the status check and before the driver
				// call, so a failing execute still leaves it marked, while a closed statement
				// never reaches this line.
				managedConnectionImpl.markAsTransactionIsActive();
				try {
					// Audit-trail information is placed on the connection just before the closer
					// and driver work and cleared in the inner finally, so it is in place only for
					// the span of this call.
					connectionImpl.setAuditTrailInformations();
					// Before running, the closer is asked to remove with the fixed value 3, the
					// same value getMoreResults() passes. getMoreResults(int) instead forwards its
					// caller's flag to this same method.
					closer.remove(3);
					if (logger.DEBUG_ENABLED)
						logger.trace(465, this, "execute", 30, 102,
								wrappedPreparedStatement, "execute");
					// The connection holds this wrapper as its current statement only while the
					// driver call runs; the inner finally resets it to null whether the call
					// succeeds or throws.
					connectionImpl.setCurrentStatement(this);
					result = wrappedPreparedStatement.execute();
					if (logger.DEBUG_ENABLED)
						logger.trace(468, this, "execute", 30, 103,
								wrappedPreparedStatement, "execute",
								String.valueOf(result));
					// Only a true result, meaning the first result is a ResultSet, makes the
					// closer pick up a new current result set. An update count registers nothing
					// here.
					if (result)
						closer.updateCurrentResultSet();
				} catch (SQLException e) {
					e = managedConnectionImpl.createExceptionAddConnectionID(e);
					if (logger.ERROR_ENABLED) {
						logger.log(474, this, "execute", 0, e);
					}
					// The catch blocks run before the inner finally, so errorOccurred is called
					// while this statement is still registered as current and the audit trail is
					// still set.
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						// Each failure branch emits the exception event with the stored enter
						// object and the throwable, then rethrows, so the exit event after the
						// synchronized block is skipped.
						CprfWrapper.putTraceException((short) -29503, prftime,
								e);
					}
					throw e;
				} catch (RuntimeException e) {
					if (logger.ERROR_ENABLED) {
						logger.log(483, this, "execute", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29503, prftime,
								e);
					}
					throw e;
				} catch (Error e) {
					if (logger.ERROR_ENABLED) {
						logger.log(492, this, "execute", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29503, prftime,
								e);
					}
					throw e;
				} finally {
					// The inner finally clears the audit trail and the current-statement mark
					// while the lock is still held and before the outer finally calls
					// finishSQLExecute.
					connectionImpl.clearAuditTrailInformations();
					connectionImpl.setCurrentStatement(null);
				}
			} finally {
				// Pairs with setSQLExecute and runs last inside the lock, after the inner finally,
				// on every path that got past setSQLExecute.
				managedConnectionImpl.finishSQLExecute();
			}
		}
		// prf support
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(0x12)) {
			// Success-path exit event. It uses the same code as the exception events above, which
			// differs from the enter code, and like the enter event it is emitted outside the
			// lock.
			CprfWrapper.putTraceExit((short) -29503, prftime);
		}
		if (logger.INFORMATION_ENABLED)
			logger
					.trace(515, this, "execute", 20, 101, String
							.valueOf(result));
		return result;
	}

	/**
	 * Wraps non-null driver metadata in a ResultSetMetaDataImpl tied to this connection pair, so
	 * calls on it pass through the connector too. JDBC lets the driver return null when it cannot
	 * describe the columns before execution, and that null is returned unwrapped. Each call builds
	 * a new wrapper.
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(520, this, "getMetaData", 20, 100);
		ResultSetMetaData result;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(527, this, "getMetaData", 30, 102,
							wrappedPreparedStatement, "getMetaData");
				result = wrappedPreparedStatement.getMetaData();
				if (logger.DEBUG_ENABLED)
					logger.trace(529, this, "getMetaData", 30, 103,
							wrappedPreparedStatement, "getMetaData", result);
				if (result != null)
					result = new ResultSetMetaDataImpl(managedConnectionImpl,
							connectionImpl, result);
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(538, this, "getMetaData", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(542, this, "getMetaData", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(546, this, "getMetaData", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(553, this, "getMetaData", 20, 101, result);
		return result;
	}

	/**
	 * targetSqlType is a java.sql.Types code. Per JDBC, scaleOrLength is the number of digits
	 * after the decimal point for DECIMAL and NUMERIC, or the length for stream and reader values.
	 * Both reach the driver unchanged, and entry tracing is gated on AUDIT_ENABLED.
	 */
	public void setObject(int parameterIndex, Object x, int targetSqlType,
			int scaleOrLength) throws SQLException {
		if (logger.AUDIT_ENABLED)
			logger.trace(558, this, "setObject", 70, 100, new Object[] {
					"param0=", String.valueOf(parameterIndex), ", param1=", x,
					", param2=", String.valueOf(targetSqlType), ", param3=",
					String.valueOf(scaleOrLength) });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(565, this, "setObject", 30, 102,
							wrappedPreparedStatement, "setObject",
							new Object[] { "param0=",
									String.valueOf(parameterIndex),
									", param1=", x, ", param2=",
									String.valueOf(targetSqlType),
									", param3=",
									String.valueOf(scaleOrLength) });
				wrappedPreparedStatement.setObject(parameterIndex, x,
						targetSqlType, scaleOrLength);
				if (logger.DEBUG_ENABLED)
					logger.trace(568, this, "setObject", 30, 103,
							wrappedPreparedStatement, "setObject");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(571, this, "setObject", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(575, this, "setObject", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(579, this, "setObject", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(586, this, "setObject", 20, 101);
	}

	/**
	 * Per JDBC this form behaves like the four-argument setObject with a scale of zero. The
	 * conversion of x to targetSqlType is left to the driver.
	 */
	public void setObject(int parameterIndex, Object x, int targetSqlType)
			throws SQLException {
		if (logger.AUDIT_ENABLED)
			logger.trace(590, this, "setObject", 70, 100, new Object[] {
					"param0=", String.valueOf(parameterIndex), ", param1=", x,
					", param2=", String.valueOf(targetSqlType) });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(597, this, "setObject", 30, 102,
							wrappedPreparedStatement, "setObject",
							new Object[] { "param0=",
									String.valueOf(parameterIndex),
									", param1=", x, ", param2=",
									String.valueOf(targetSqlType) });
				wrappedPreparedStatement.setObject(parameterIndex, x,
						targetSqlType);
				if (logger.DEBUG_ENABLED)
					logger.trace(600, this, "setObject", 30, 103,
							wrappedPreparedStatement, "setObject");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(603, this, "setObject", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(607, this, "setObject", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(611, this, "setObject", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(618, this, "setObject", 20, 101);
	}

	/**
	 * The driver chooses the SQL type from x's Java class. JDBC leaves a null x here to the
	 * driver's handling, whereas setNull names the type explicitly.
	 */
	public void setObject(int parameterIndex, Object x) throws SQLException {
		if (logger.AUDIT_ENABLED)
			logger.trace(622, this, "setObject", 70, 100, new Object[] {
					"param0=", String.valueOf(parameterIndex), ", param1=", x });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(629, this, "setObject", 30, 102,
							wrappedPreparedStatement, "setObject",
							new Object[] { "param0=",
									String.valueOf(parameterIndex),
									", param1=", x });
				wrappedPreparedStatement.setObject(parameterIndex, x);
				if (logger.DEBUG_ENABLED)
					logger.trace(632, this, "setObject", 30, 103,
							wrappedPreparedStatement, "setObject");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(635, this, "setObject", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(639, this, "setObject", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(643, this, "setObject", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(650, this, "setObject", 20, 101);
	}

	/**
	 * The Calendar is forwarded unchanged, so the driver builds the stored date from x in cal's
	 * time zone. This wrapper neither adjusts nor copies either value.
	 */
	public void setDate(int parameterIndex, Date x, Calendar cal)
			throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(654, this, "setDate", 20, 100, new Object[] {
					"param0=", String.valueOf(parameterIndex), ", param1=", x,
					", param2=", cal });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(661, this, "setDate", 30, 102,
							wrappedPreparedStatement, "setDate",
							new Object[] { "param0=",
									String.valueOf(parameterIndex),
									", param1=", x, ", param2=", cal });
				wrappedPreparedStatement.setDate(parameterIndex, x, cal);
				if (logger.DEBUG_ENABLED)
					logger.trace(664, this, "setDate", 30, 103,
							wrappedPreparedStatement, "setDate");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(667, this, "setDate", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(671, this, "setDate", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(675, this, "setDate", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(682, this, "setDate", 20, 101);
	}

	/**
	 * Two-argument date setter. Without a Calendar the driver uses its default time zone, which
	 * can move the stored day when the JVM zone differs from the database's.
	 */
	public void setDate(int parameterIndex, Date x) throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(686, this, "setDate", 20, 100, new Object[] {
					"param0=", String.valueOf(parameterIndex), ", param1=", x });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(693, this, "setDate", 30, 102,
							wrappedPreparedStatement, "setDate", new Object[] {
									"param0=", String.valueOf(parameterIndex),
									", param1=", x });
				wrappedPreparedStatement.setDate(parameterIndex, x);
				if (logger.DEBUG_ENABLED)
					logger.trace(696, this, "setDate", 30, 103,
							wrappedPreparedStatement, "setDate");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(699, this, "setDate", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(703, this, "setDate", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(707, this, "setDate", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(714, this, "setDate", 20, 101);
	}

	/**
	 * Same execution bracket as execute(). Only the result handling differs: a non-null driver
	 * ResultSet is wrapped in ResultSetImpl with this statement as owner, handed to the closer
	 * through setCurrentResultSet, and the wrapper, not the driver object, is returned.
	 */
	public ResultSet executeQuery() throws SQLException {
		if (logger.AUDIT_ENABLED)
			logger.trace(718, this, "executeQuery", 70, 100);
		// prf support
		CprfTime prftime = null;
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(0x12)) {
			prftime = CprfWrapper.putTraceEnter((short) -29492);
		}
		ResultSet result;
		synchronized (managedConnectionImpl) {
			try {
				// Reports preparedSQL with the query label, so the connection sees which prepared
				// text is running while the lock is held.
				managedConnectionImpl.setSQLExecute(TERM_EXECUTEQUERY,
						preparedSQL);
				checkStatus();
				managedConnectionImpl.markAsTransactionIsActive();
				try {
					connectionImpl.setAuditTrailInformations();
					closer.remove(3);
					if (logger.DEBUG_ENABLED)
						logger.trace(737, this, "executeQuery", 30, 102,
								wrappedPreparedStatement, "executeQuery");
					connectionImpl.setCurrentStatement(this);
					result = wrappedPreparedStatement.executeQuery();
					if (logger.DEBUG_ENABLED)
						logger.trace(740, this, "executeQuery", 30, 103,
								wrappedPreparedStatement, "executeQuery", result);
					if (result != null) {
						result = new ResultSetImpl(managedConnectionImpl,
								connectionImpl, result, this);
						// The cast is needed only because result is typed as ResultSet; it cannot
						// fail, since the line above has just assigned a ResultSetImpl.
						closer
								.setCurrentResultSet((com.elbelio.software.ejb.connector.jdbc.ResultSetImpl) result);
					}
				} catch (SQLException e) {
					e = managedConnectionImpl.createExceptionAddConnectionID(e);
					if (logger.ERROR_ENABLED) {
						logger.log(750, this, "executeQuery", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29491, prftime,
								e);
					}
					throw e;
				} catch (RuntimeException e) {
					if (logger.ERROR_ENABLED) {
						logger.log(759, this, "executeQuery", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29491, prftime,
								e);
					}
					throw e;
				} catch (Error e) {
					if (logger.ERROR_ENABLED) {
						logger.log(768, this, "executeQuery", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29491, prftime,
								e);
					}
					throw e;
				} finally {
					connectionImpl.clearAuditTrailInformations();
					connectionImpl.setCurrentStatement(null);
				}
			} finally {
				managedConnectionImpl.finishSQLExecute();
			}
		}
		// prf support
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(0x12)) {
			CprfWrapper.putTraceExit((short) -29491, prftime);
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(791, this, "executeQuery", 20, 101, result);
		return result;
	}

	/**
	 * Same bracket as execute(), but it returns the driver's update count and never updates the
	 * closer after execution, because no result set is produced.
	 */
	public int executeUpdate() throws SQLException {
		if (logger.AUDIT_ENABLED)
			logger.trace(796, this, "executeUpdate", 70, 100);
		// prf support
		CprfTime prftime = null;
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(0x12)) {
			prftime = CprfWrapper.putTraceEnter((short) -29488);
		}
		int result;
		synchronized (managedConnectionImpl) {
			try {
				managedConnectionImpl.setSQLExecute(TERM_EXECUTEUPDATE,
						preparedSQL);
				checkStatus();
				managedConnectionImpl.markAsTransactionIsActive();
				try {
					connectionImpl.setAuditTrailInformations();
					// The closer is still cleared before the update runs, with the same fixed
					// value as the execute paths, so any result set it held before this call is
					// dealt with first.
					closer.remove(3);
					if (logger.DEBUG_ENABLED)
						logger
								.trace(815, this, "executeUpdate", 30, 102,
										wrappedPreparedStatement,
										"executeUpdate");
					connectionImpl.setCurrentStatement(this);
					result = wrappedPreparedStatement.executeUpdate();
					if (logger.DEBUG_ENABLED)
						logger.trace(818, this, "executeUpdate", 30, 103,
								wrappedPreparedStatement, "executeUpdate",
								String.valueOf(result));
				} catch (SQLException e) {
					e = managedConnectionImpl.createExceptionAddConnectionID(e);
					if (logger.ERROR_ENABLED) {
						logger.log(821, this, "executeUpdate", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29487, prftime,
								e);
					}
					throw e;
				} catch (RuntimeException e) {
					if (logger.ERROR_ENABLED) {
						logger.log(830, this, "executeUpdate", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29487, prftime,
								e);
					}
					throw e;
				} catch (Error e) {
					if (logger.ERROR_ENABLED) {
						logger.log(839, this, "executeUpdate", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29487, prftime,
								e);
					}
					throw e;
				} finally {
					connectionImpl.clearAuditTrailInformations();
					connectionImpl.setCurrentStatement(null);
				}
			} finally {
				managedConnectionImpl.finishSQLExecute();
			}
		}
		// prf support
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(0x12)) {
			CprfWrapper.putTraceExit((short) -29487, prftime);
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(862, this, "executeUpdate", 20, 101, String
					.valueOf(result));
		return result;
	}

	/**
	 * Unlike the execute methods, adding to a batch neither marks the transaction active nor sets
	 * the audit trail or the current statement, and it emits no timing events. It only brackets
	 * the driver call with setSQLExecute and finishSQLExecute.
	 */
	public void addBatch() throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(867, this, "addBatch", 20, 100);
		synchronized (managedConnectionImpl) {
			try {
				// batchSQL is overwritten before checkStatus, so even a call rejected on a closed
				// statement replaces the remembered text.
				batchSQL = preparedSQL;
				managedConnectionImpl.setSQLExecute(TERM_ADDBATCH, batchSQL);
				// As in the execute methods, a failed status check here skips errorOccurred, but
				// the outer finally still calls finishSQLExecute.
				checkStatus();
				try {
					if (logger.DEBUG_ENABLED)
						logger.trace(876, this, "addBatch", 30, 102,
								wrappedPreparedStatement, "addBatch");
					wrappedPreparedStatement.addBatch();
					if (logger.DEBUG_ENABLED)
						logger.trace(878, this, "addBatch", 30, 103,
								wrappedPreparedStatement, "addBatch");
				} catch (SQLException e) {
					e = managedConnectionImpl.createExceptionAddConnectionID(e);
					if (logger.ERROR_ENABLED) {
						logger.log(881, this, "addBatch", 0, e);
					}
					errorOccurred(e);
					throw e;
				} catch (RuntimeException e) {
					if (logger.ERROR_ENABLED) {
						logger.log(885, this, "addBatch", 0, e);
					}
					errorOccurred(e);
					throw e;
				} catch (Error e) {
					if (logger.ERROR_ENABLED) {
						logger.log(889, this, "addBatch", 0, e);
					}
					errorOccurred(e);
					throw e;
				}
			} finally {
				managedConnectionImpl.finishSQLExecute();
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(899, this, "addBatch", 20, 101);
	}

	/**
	 * Same flow as setBoolean. The array reference is forwarded and traced as is, and a null array
	 * reaches the driver without a check here.
	 */
	public void setBytes(int parameterIndex, byte[] x) throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(903, this, "setBytes", 20, 100, new Object[] {
					"param0=", String.valueOf(parameterIndex), ", param1=", x });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(910, this, "setBytes", 30, 102,
							wrappedPreparedStatement, "setBytes",
							new Object[] { "param0=",
									String.valueOf(parameterIndex),
									", param1=", x });
				wrappedPreparedStatement.setBytes(parameterIndex, x);
				if (logger.DEBUG_ENABLED)
					logger.trace(913, this, "setBytes", 30, 103,
							wrappedPreparedStatement, "setBytes");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(916, this, "setBytes", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(920, this, "setBytes", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(924, this, "setBytes", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(931, this, "setBytes", 20, 101);
	}

	/**
	 * This int-length stream overload keeps full tracing and error handling. The long-length and
	 * length-less overloads at the end of the class do neither.
	 */
	public void setBinaryStream(int parameterIndex, InputStream x, int length)
			throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(935, this, "setBinaryStream", 20, 100, new Object[] {
					"param0=", String.valueOf(parameterIndex), ", param1=", x,
					", param2=", String.valueOf(length) });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(942, this, "setBinaryStream", 30, 102,
							wrappedPreparedStatement, "setBinaryStream",
							new Object[] { "param0=",
									String.valueOf(parameterIndex),
									", param1=", x, ", param2=",
									String.valueOf(length) });
				wrappedPreparedStatement.setBinaryStream(parameterIndex, x,
						length);
				if (logger.DEBUG_ENABLED)
					logger.trace(945, this, "setBinaryStream", 30, 103,
							wrappedPreparedStatement, "setBinaryStream");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(948, this, "setBinaryStream", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(952, this, "setBinaryStream", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(956, this, "setBinaryStream", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(963, this, "setBinaryStream", 20, 101);
	}

	/**
	 * Entry tracing uses the AUDIT_ENABLED gate. The whole string value goes into the trace
	 * arguments, so with that flag on, every bound string appears in the log.
	 */
	public void setString(int parameterIndex, String x) throws SQLException {
		if (logger.AUDIT_ENABLED)
			logger.trace(967, this, "setString", 70, 100, new Object[] {
					"param0=", String.valueOf(parameterIndex), ", param1=", x });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(974, this, "setString", 30, 102,
							wrappedPreparedStatement, "setString",
							new Object[] { "param0=",
									String.valueOf(parameterIndex),
									", param1=", x });
				wrappedPreparedStatement.setString(parameterIndex, x);
				if (logger.DEBUG_ENABLED)
					logger.trace(977, this, "setString", 30, 103,
							wrappedPreparedStatement, "setString");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(980, this, "setString", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(984, this, "setString", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(988, this, "setString", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(995, this, "setString", 20, 101);
	}

	/**
	 * Per JDBC, length is the number of bytes to read from x, and the driver reads them when it
	 * needs to. The wrapper keeps no reference to the stream after the driver call.
	 */
	public void setAsciiStream(int parameterIndex, InputStream x, int length)
			throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(999, this, "setAsciiStream", 20, 100, new Object[] {
					"param0=", String.valueOf(parameterIndex), ", param1=", x,
					", param2=", String.valueOf(length) });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(1006, this, "setAsciiStream", 30, 102,
							wrappedPreparedStatement, "setAsciiStream",
							new Object[] { "param0=",
									String.valueOf(parameterIndex),
									", param1=", x, ", param2=",
									String.valueOf(length) });
				wrappedPreparedStatement.setAsciiStream(parameterIndex, x,
						length);
				if (logger.DEBUG_ENABLED)
					logger.trace(1009, this, "setAsciiStream", 30, 103,
							wrappedPreparedStatement, "setAsciiStream");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(1012, this, "setAsciiStream", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1016, this, "setAsciiStream", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1020, this, "setAsciiStream", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(1027, this, "setAsciiStream", 20, 101);
	}

	/**
	 * Per JDBC, length counts characters, not bytes. The reader is traced by reference and
	 * forwarded unchanged.
	 */
	public void setCharacterStream(int parameterIndex, Reader reader, int length)
			throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(1031, this, "setCharacterStream", 20, 100,
					new Object[] { "param0=", String.valueOf(parameterIndex),
							", param1=", reader, ", param2=",
							String.valueOf(length) });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(1038, this, "setCharacterStream", 30, 102,
							wrappedPreparedStatement, "setCharacterStream",
							new Object[] { "param0=",
									String.valueOf(parameterIndex),
									", param1=", reader, ", param2=",
									String.valueOf(length) });
				wrappedPreparedStatement.setCharacterStream(parameterIndex,
						reader, length);
				if (logger.DEBUG_ENABLED)
					logger.trace(1041, this, "setCharacterStream", 30, 103,
							wrappedPreparedStatement, "setCharacterStream");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(1044, this, "setCharacterStream", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1048, this, "setCharacterStream", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1052, this, "setCharacterStream", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(1059, this, "setCharacterStream", 20, 101);
	}

	/**
	 * sqlType is a java.sql.Types code forwarded unchanged. Entry tracing is gated on
	 * AUDIT_ENABLED, as for the other setters that the audit log records.
	 */
	public void setNull(int parameterIndex, int sqlType) throws SQLException {
		if (logger.AUDIT_ENABLED)
			logger.trace(1063, this, "setNull", 70, 100, new Object[] {
					"param0=", String.valueOf(parameterIndex), ", param1=",
					String.valueOf(sqlType) });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(1070, this, "setNull", 30, 102,
							wrappedPreparedStatement, "setNull", new Object[] {
									"param0=", String.valueOf(parameterIndex),
									", param1=", String.valueOf(sqlType) });
				wrappedPreparedStatement.setNull(parameterIndex, sqlType);
				if (logger.DEBUG_ENABLED)
					logger.trace(1073, this, "setNull", 30, 103,
							wrappedPreparedStatement, "setNull");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(1076, this, "setNull", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1080, this, "setNull", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1084, this, "setNull", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(1091, this, "setNull", 20, 101);
	}

	/**
	 * typeName goes to the driver for user-defined and REF types; it appears in both traces as
	 * given, and null is allowed through.
	 */
	public void setNull(int parameterIndex, int sqlType, String typeName)
			throws SQLException {
		if (logger.AUDIT_ENABLED)
			logger.trace(1095, this, "setNull", 70, 100, new Object[] {
					"param0=", String.valueOf(parameterIndex), ", param1=",
					String.valueOf(sqlType), ", param2=", typeName });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(1102, this, "setNull", 30, 102,
							wrappedPreparedStatement, "setNull", new Object[] {
									"param0=", String.valueOf(parameterIndex),
									", param1=", String.valueOf(sqlType),
									", param2=", typeName });
				wrappedPreparedStatement
						.setNull(parameterIndex, sqlType, typeName);
				if (logger.DEBUG_ENABLED)
					logger.trace(1105, this, "setNull", 30, 103,
							wrappedPreparedStatement, "setNull");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(1108, this, "setNull", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1112, this, "setNull", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1116, this, "setNull", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(1123, this, "setNull", 20, 101);
	}

	/**
	 * Forwarded with its own scale. This wrapper does no rounding, so 1.005 keeps scale 3 until
	 * the driver maps it to the column.
	 */
	public void setBigDecimal(int parameterIndex, BigDecimal x)
			throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(1127, this, "setBigDecimal", 20, 100, new Object[] {
					"param0=", String.valueOf(parameterIndex), ", param1=", x });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(1134, this, "setBigDecimal", 30, 102,
							wrappedPreparedStatement, "setBigDecimal",
							new Object[] { "param0=",
									String.valueOf(parameterIndex),
									", param1=", x });
				wrappedPreparedStatement.setBigDecimal(parameterIndex, x);
				if (logger.DEBUG_ENABLED)
					logger.trace(1137, this, "setBigDecimal", 30, 103,
							wrappedPreparedStatement, "setBigDecimal");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(1140, this, "setBigDecimal", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1144, this, "setBigDecimal", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1148, this, "setBigDecimal", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(1155, this, "setBigDecimal", 20, 101);
	}

	/**
	 * Timestamp nanoseconds reach the driver unchanged; whether the column keeps them depends on
	 * the database type, not on this wrapper.
	 */
	public void setTimestamp(int parameterIndex, Timestamp x)
			throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(1159, this, "setTimestamp", 20, 100, new Object[] {
					"param0=", String.valueOf(parameterIndex), ", param1=", x });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(1166, this, "setTimestamp", 30, 102,
							wrappedPreparedStatement, "setTimestamp",
							new Object[] { "param0=",
									String.valueOf(parameterIndex),
									", param1=", x });
				wrappedPreparedStatement.setTimestamp(parameterIndex, x);
				if (logger.DEBUG_ENABLED)
					logger.trace(1169, this, "setTimestamp", 30, 103,
							wrappedPreparedStatement, "setTimestamp");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(1172, this, "setTimestamp", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1176, this, "setTimestamp", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1180, this, "setTimestamp", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(1187, this, "setTimestamp", 20, 101);
	}

	/**
	 * The Calendar form lets the driver build the value in cal's time zone; both arguments are
	 * traced and forwarded unchanged.
	 */
	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal)
			throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(1191, this, "setTimestamp", 20, 100, new Object[] {
					"param0=", String.valueOf(parameterIndex), ", param1=", x,
					", param2=", cal });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(1198, this, "setTimestamp", 30, 102,
							wrappedPreparedStatement, "setTimestamp",
							new Object[] { "param0=",
									String.valueOf(parameterIndex),
									", param1=", x, ", param2=", cal });
				wrappedPreparedStatement.setTimestamp(parameterIndex, x, cal);
				if (logger.DEBUG_ENABLED)
					logger.trace(1201, this, "setTimestamp", 30, 103,
							wrappedPreparedStatement, "setTimestamp");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(1204, this, "setTimestamp", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1208, this, "setTimestamp", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1212, this, "setTimestamp", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(1219, this, "setTimestamp", 20, 101);
	}

	/**
	 * setUnicodeStream is deprecated in java.sql.PreparedStatement. This wrapper still forwards
	 * it, so the driver decides whether it works or throws, and a throw takes the usual enrichment
	 * path.
	 */
	public void setUnicodeStream(int parameterIndex, InputStream x, int length)
			throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(1223, this, "setUnicodeStream", 20, 100,
					new Object[] { "param0=", String.valueOf(parameterIndex),
							", param1=", x, ", param2=",
							String.valueOf(length) });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(1230, this, "setUnicodeStream", 30, 102,
							wrappedPreparedStatement, "setUnicodeStream",
							new Object[] { "param0=",
									String.valueOf(parameterIndex),
									", param1=", x, ", param2=",
									String.valueOf(length) });
				wrappedPreparedStatement.setUnicodeStream(parameterIndex, x,
						length);
				if (logger.DEBUG_ENABLED)
					logger.trace(1233, this, "setUnicodeStream", 30, 103,
							wrappedPreparedStatement, "setUnicodeStream");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(1236, this, "setUnicodeStream", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1240, this, "setUnicodeStream", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1244, this, "setUnicodeStream", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(1251, this, "setUnicodeStream", 20, 101);
	}

	/**
	 * Clears values bound through the driver statement. batchSQL and the closer are not touched,
	 * so batched entries and the current result set stay as they were.
	 */
	public void clearParameters() throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(1255, this, "clearParameters", 20, 100);
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(1261, this, "clearParameters", 30, 102,
							wrappedPreparedStatement, "clearParameters");
				wrappedPreparedStatement.clearParameters();
				if (logger.DEBUG_ENABLED)
					logger.trace(1263, this, "clearParameters", 30, 103,
							wrappedPreparedStatement, "clearParameters");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(1266, this, "clearParameters", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1270, this, "clearParameters", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1274, this, "clearParameters", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(1281, this, "clearParameters", 20, 101);
	}

	/**
	 * Same flow as setBoolean for a Ref value, forwarded and traced by reference.
	 */
	public void setRef(int parameterIndex, Ref x) throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(1285, this, "setRef", 20, 100, new Object[] {
					"param0=", String.valueOf(parameterIndex), ", param1=", x });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(1292, this, "setRef", 30, 102,
							wrappedPreparedStatement, "setRef", new Object[] {
									"param0=", String.valueOf(parameterIndex),
									", param1=", x });
				wrappedPreparedStatement.setRef(parameterIndex, x);
				if (logger.DEBUG_ENABLED)
					logger.trace(1295, this, "setRef", 30, 103,
							wrappedPreparedStatement, "setRef");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(1298, this, "setRef", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1302, this, "setRef", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1306, this, "setRef", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(1313, this, "setRef", 20, 101);
	}

	/**
	 * Passes the Blob object through. A Blob obtained from a ResultSet wrapped by this connector
	 * is still forwarded as that wrapper object, since no unwrapping happens here.
	 */
	public void setBlob(int parameterIndex, Blob x) throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(1317, this, "setBlob", 20, 100, new Object[] {
					"param0=", String.valueOf(parameterIndex), ", param1=", x });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(1324, this, "setBlob", 30, 102,
							wrappedPreparedStatement, "setBlob", new Object[] {
									"param0=", String.valueOf(parameterIndex),
									", param1=", x });
				wrappedPreparedStatement.setBlob(parameterIndex, x);
				if (logger.DEBUG_ENABLED)
					logger.trace(1327, this, "setBlob", 30, 103,
							wrappedPreparedStatement, "setBlob");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(1330, this, "setBlob", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1334, this, "setBlob", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1338, this, "setBlob", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(1345, this, "setBlob", 20, 101);
	}

	/**
	 * Same handling as setBlob, for a Clob value.
	 */
	public void setClob(int parameterIndex, Clob x) throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(1349, this, "setClob", 20, 100,
					new Object[] { "param0=", String.valueOf(parameterIndex),
							", param1=", x });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(1356, this, "setClob", 30, 102,
							wrappedPreparedStatement, "setClob", new Object[] {
									"param0=", String.valueOf(parameterIndex),
									", param1=", x });
				wrappedPreparedStatement.setClob(parameterIndex, x);
				if (logger.DEBUG_ENABLED)
					logger.trace(1359, this, "setClob", 30, 103,
							wrappedPreparedStatement, "setClob");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(1362, this, "setClob", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1366, this, "setClob", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1370, this, "setClob", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(1377, this, "setClob", 20, 101);
	}

	/**
	 * The Array is forwarded as given. It is typically created by the connection, and this wrapper
	 * does not check its origin.
	 */
	public void setArray(int parameterIndex, Array x) throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(1381, this, "setArray", 20, 100, new Object[] {
					"param0=", String.valueOf(parameterIndex), ", param1=", x });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(1388, this, "setArray", 30, 102,
							wrappedPreparedStatement, "setArray", new Object[] {
									"param0=", String.valueOf(parameterIndex),
									", param1=", x });
				wrappedPreparedStatement.setArray(parameterIndex, x);
				if (logger.DEBUG_ENABLED)
					logger.trace(1391, this, "setArray", 30, 103,
							wrappedPreparedStatement, "setArray");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(1394, this, "setArray", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1398, this, "setArray", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1402, this, "setArray", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(1409, this, "setArray", 20, 101);
	}

	/**
	 * Like getMetaData, a non-null result is wrapped, here in ParameterMetaDataImpl, and a null
	 * passes through. A new wrapper is built on each call.
	 */
	public ParameterMetaData getParameterMetaData() throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(1413, this, "getParameterMetaData", 20, 100);
		ParameterMetaData result;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(1420, this, "getParameterMetaData", 30, 102,
							wrappedPreparedStatement, "getParameterMetaData");
				result = wrappedPreparedStatement.getParameterMetaData();
				if (logger.DEBUG_ENABLED)
					logger.trace(1422, this, "getParameterMetaData", 30, 103,
							wrappedPreparedStatement, "getParameterMetaData",
							result);
				if (result != null)
					result = new ParameterMetaDataImpl(managedConnectionImpl,
							connectionImpl, result);
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(1431, this, "getParameterMetaData", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1435, this, "getParameterMetaData", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1439, this, "getParameterMetaData", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(1446, this, "getParameterMetaData", 20, 101, result);
		return result;
	}

	/**
	 * The first check uses the volatile flag without the lock, so closing an already closed
	 * statement returns at once. Inside the lock, audit-trail information and the non-call
	 * error-event flag surround closeInternal. The finally resets the flag, clears the audit trail
	 * and calls removeFromOwner whether or not closing succeeded.
	 */
	public void close() throws SQLException {
		if (logger.AUDIT_ENABLED)
			logger.trace(1451, this, "close", 70, 100);
		// Two threads can both pass this unlocked check. Only one does the release, because
		// closeInternal checks the flag again while the lock is held, but both threads run the
		// finally steps.
		if (!isClosed) {
			synchronized (managedConnectionImpl) {
				try {
					connectionImpl.setAuditTrailInformations();
					// The flag is true while closeInternal runs and while any catch block below
					// calls errorOccurred, and is reset in the finally.
					managedConnectionImpl.setNonCallConnectionErrorEvent(true);
					closeInternal();
				} catch (SQLException e) {
					e = managedConnectionImpl.createExceptionAddConnectionID(e);
					if (logger.ERROR_ENABLED) {
						logger.log(1463, this, "close", 0, e);
					}
					errorOccurred(e);
					throw e;
				} catch (RuntimeException e) {
					if (logger.ERROR_ENABLED) {
						logger.log(1467, this, "close", 0, e);
					}
					errorOccurred(e);
					throw e;
				} catch (Error e) {
					if (logger.ERROR_ENABLED) {
						logger.log(1471, this, "close", 0, e);
					}
					errorOccurred(e);
					throw e;
				} finally {
					managedConnectionImpl
							.setNonCallConnectionErrorEvent(false);
					connectionImpl.clearAuditTrailInformations();
					// removeFromOwner runs last. Even when closeInternal threw, the connection's
					// auto-closer stops tracking this wrapper.
					removeFromOwner();
				}
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(1484, this, "close", 20, 101);
	}

	/**
	 * Performs the actual release and takes no lock itself; close calls it while holding the
	 * monitor. The closer goes first, then the pool entry, then the field is nulled and the flag
	 * set. The flag becomes true only after both closes return, so if either throws, isClosed
	 * stays false and a later close runs the whole sequence again.
	 */
	public void closeInternal() throws SQLException {
		if (logger.DEBUG_ENABLED)
			logger.trace(1495, this, "closeInternal", 30, 100);
		if (!isClosed) {
			// Closing the closer before the pool entry releases the current result set while the
			// pooled statement is still open.
			closer.close();
			pooledStatement.close();
			pooledStatement = null;
			// Setting the flag last means checkStatus keeps accepting calls until the release has
			// fully succeeded.
			isClosed = true;
		}
		if (logger.DEBUG_ENABLED)
			logger.trace(1506, this, "closeInternal", 30, 101);
	}

	/**
	 * Deregisters from the connection's auto-closer with no status check; the null test lets it
	 * run when there is no connection handle.
	 */
	public void removeFromOwner() {
		if (logger.DEBUG_ENABLED)
			logger.trace(1516, this, "removeFromOwner", 30, 100);
		if (connectionImpl != null)
			connectionImpl.getAutoCloser().remove(this);
		if (logger.DEBUG_ENABLED)
			logger.trace(1522, this, "removeFromOwner", 30, 101);
	}

	/**
	 * The overloads that take SQL report the passed sql, not preparedSQL, both to setSQLExecute
	 * and to the timing enter event, and forward it unchanged to the driver. The rest of the
	 * bracket matches execute(), including the closer update when the result is true.
	 */
	public boolean execute(String sql, String[] columnNames)
			throws SQLException {
		if (logger.AUDIT_ENABLED)
			logger.trace(1526, this, "execute", 70, 100, new Object[] {
					"param0=", sql, ", param1=", columnNames });
		CprfTime prftime = null;
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(0x12)) {
			// PrfUtil.putTraceEnter receives the SQL text with the code, while the parameterless
			// execute methods call CprfWrapper.putTraceEnter with the code alone.
			prftime = PrfUtil.putTraceEnter((short) -29496, sql);
		}
		boolean result;
		synchronized (managedConnectionImpl) {
			try {
				managedConnectionImpl.setSQLExecute(TERM_EXECUTE, sql);
				checkStatus();
				managedConnectionImpl.markAsTransactionIsActive();
				try {
					connectionImpl.setAuditTrailInformations();
					closer.remove(3);
					if (logger.DEBUG_ENABLED)
						logger.trace(1546, this, "execute", 30, 102,
								wrappedPreparedStatement, "execute",
								new Object[] { "param0=", sql, ", param1=",
										columnNames });
					connectionImpl.setCurrentStatement(this);
					// The Statement-level execute on the driver statement receives sql directly.
					// This wrapper neither compares it with preparedSQL nor rejects it; any
					// refusal comes from the driver and takes the catch path.
					result = wrappedPreparedStatement.execute(sql, columnNames);
					if (logger.DEBUG_ENABLED)
						logger.trace(1550, this, "execute", 30, 103,
								wrappedPreparedStatement, "execute", String
										.valueOf(result));
					if (result)
						closer.updateCurrentResultSet();
				} catch (SQLException exception) {
					exception = managedConnectionImpl
							.createExceptionAddConnectionID(exception);
					if (logger.ERROR_ENABLED) {
						logger.log(1556, this, "execute", 0, exception);
					}
					errorOccurred(exception);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29495, prftime,
								exception);
					}
					throw exception;
				} catch (RuntimeException rte) {
					if (logger.ERROR_ENABLED) {
						logger.log(1565, this, "execute", 0, rte);
					}
					errorOccurred(rte);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29495, prftime,
								rte);
					}
					throw rte;
				} catch (Error e) {
					if (logger.ERROR_ENABLED) {
						logger.log(1574, this, "execute", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29495, prftime,
								e);
					}
					throw e;
				} finally {
					connectionImpl.clearAuditTrailInformations();
					connectionImpl.setCurrentStatement(null);
				}
			} finally {
				managedConnectionImpl.finishSQLExecute();
			}
		}
		// prf support
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(0x12)) {
			CprfWrapper.putTraceExit((short) -29495, prftime);
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(1597, this, "execute", 20, 101, String
					.valueOf(result));
		return result;
	}

	/**
	 * Identical to the column-name overload except that column indexes are forwarded. Each
	 * overload uses its own pair of enter and exit codes, so timing records tell the overloads
	 * apart.
	 */
	public boolean execute(String sql, int[] columnIndexes)
			throws SQLException {
		if (logger.AUDIT_ENABLED)
			logger.trace(1602, this, "execute", 70, 100, new Object[] {
					"param0=", sql, ", param1=", columnIndexes });
		// prf support
		CprfTime prftime = null;
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(0x12)) {
			prftime = PrfUtil.putTraceEnter((short) -29498, sql);
		}
		boolean result;
		synchronized (managedConnectionImpl) {
			try {
				managedConnectionImpl.setSQLExecute(TERM_EXECUTE, sql);
				checkStatus();
				managedConnectionImpl.markAsTransactionIsActive();
				try {
					connectionImpl.setAuditTrailInformations();
					closer.remove(3);
					if (logger.DEBUG_ENABLED)
						logger.trace(1622, this, "execute", 30, 102,
								wrappedPreparedStatement, "execute",
								new Object[] { "param0=", sql, ", param1=",
										columnIndexes });
					connectionImpl.setCurrentStatement(this);
					result = wrappedPreparedStatement.execute(sql,
							columnIndexes);
					if (logger.DEBUG_ENABLED)
						logger.trace(1626, this, "execute", 30, 103,
								wrappedPreparedStatement, "execute", String
										.valueOf(result));
					if (result)
						closer.updateCurrentResultSet();
				} catch (SQLException e) {
					e = managedConnectionImpl.createExceptionAddConnectionID(e);
					if (logger.ERROR_ENABLED) {
						logger.log(1632, this, "execute", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29497, prftime,
								e);
					}
					throw e;
				} catch (RuntimeException e) {
					if (logger.ERROR_ENABLED) {
						logger.log(1641, this, "execute", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29497, prftime,
								e);
					}
					throw e;
				} catch (Error e) {
					if (logger.ERROR_ENABLED) {
						logger.log(1650, this, "execute", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29497, prftime,
								e);
					}
					throw e;
				} finally {
					connectionImpl.clearAuditTrailInformations();
					connectionImpl.setCurrentStatement(null);
				}
			} finally {
				managedConnectionImpl.finishSQLExecute();
			}
		}
		// prf support
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(0x12)) {
			CprfWrapper.putTraceExit((short) -29497, prftime);
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(1673, this, "execute", 20, 101, String
					.valueOf(result));
		return result;
	}

	public boolean execute(String sql, int autoGeneratedKeys)
			throws SQLException {
		if (logger.AUDIT_ENABLED)
			logger.trace(1678, this, "execute", 70, 100, new Object[] {
					"param0=", sql, ", param1=",
					String.valueOf(autoGeneratedKeys) });
		// prf support
		CprfTime prftime = null;
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(0x12)) {
			prftime = PrfUtil.putTraceEnter((short) -29500, sql);
		}
		boolean result;
		synchronized (managedConnectionImpl) {
			try {
				managedConnectionImpl.setSQLExecute(TERM_EXECUTE, sql);
				checkStatus();
				managedConnectionImpl.markAsTransactionIsActive();
				try {
					connectionImpl.setAuditTrailInformations();
					closer.remove(3);
					if (logger.DEBUG_ENABLED)
						logger.trace(1698, this, "execute", 30, 102,
								wrappedPreparedStatement, "execute",
								new Object[] { "param0=", sql, ", param1=",
										String.valueOf(autoGeneratedKeys) });
					connectionImpl.setCurrentStatement(this);
					result = wrappedPreparedStatement.execute(sql,
							autoGeneratedKeys);
					if (logger.DEBUG_ENABLED)
						logger.trace(1702, this, "execute", 30, 103,
								wrappedPreparedStatement, "execute", String
										.valueOf(result));
					if (result)
						closer.updateCurrentResultSet();
				} catch (SQLException e) {
					e = managedConnectionImpl.createExceptionAddConnectionID(e);
					if (logger.ERROR_ENABLED) {
						logger.log(1708, this, "execute", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29499, prftime,
								e);
					}
					throw e;
				} catch (RuntimeException e) {
					if (logger.ERROR_ENABLED) {
						logger.log(1717, this, "execute", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29499, prftime,
								e);
					}
					throw e;
				} catch (Error e) {
					if (logger.ERROR_ENABLED) {
						logger.log(1726, this, "execute", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29499, prftime,
								e);
					}
					throw e;
				} finally {
					connectionImpl.clearAuditTrailInformations();
					connectionImpl.setCurrentStatement(null);
				}
			} finally {
				managedConnectionImpl.finishSQLExecute();
			}
		}
		// prf support
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(0x12)) {
			CprfWrapper.putTraceExit((short) -29499, prftime);
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(1749, this, "execute", 20, 101, String
					.valueOf(result));
		return result;
	}

	/**
	 * Plain SQL form of execute. The given text replaces preparedSQL in setSQLExecute and the
	 * timing enter event, and the closer update on a true result works as in execute().
	 */
	public boolean execute(String sql) throws SQLException {
		if (logger.AUDIT_ENABLED)
			logger.trace(1754, this, "execute", 70, 100, new Object[] {
					"param0=", sql });
		// prf support
		CprfTime prftime = null;
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(0x12)) {
			prftime = PrfUtil.putTraceEnter((short) -29502, sql);
		}
		boolean result;
		synchronized (managedConnectionImpl) {
			try {
				managedConnectionImpl.setSQLExecute(TERM_EXECUTE, sql);
				checkStatus();
				managedConnectionImpl.markAsTransactionIsActive();
				try {
					connectionImpl.setAuditTrailInformations();
					closer.remove(3);
					if (logger.DEBUG_ENABLED)
						logger.trace(1774, this, "execute", 30, 102,
								wrappedPreparedStatement, "execute",
								new Object[] { "param0=", sql });
					connectionImpl.setCurrentStatement(this);
					result = wrappedPreparedStatement.execute(sql);
					if (logger.DEBUG_ENABLED)
						logger.trace(1778, this, "execute", 30, 103,
								wrappedPreparedStatement, "execute", String
										.valueOf(result));
					if (result)
						closer.updateCurrentResultSet();
				} catch (SQLException e) {
					e = managedConnectionImpl.createExceptionAddConnectionID(e);
					if (logger.ERROR_ENABLED) {
						logger.log(1784, this, "execute", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29501, prftime,
								e);
					}
					throw e;
				} catch (RuntimeException e) {
					if (logger.ERROR_ENABLED) {
						logger.log(1793, this, "execute", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29501, prftime,
								e);
					}
					throw e;
				} catch (Error e) {
					if (logger.ERROR_ENABLED) {
						logger.log(1802, this, "execute", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29501, prftime,
								e);
					}
					throw e;
				} finally {
					connectionImpl.clearAuditTrailInformations();
					connectionImpl.setCurrentStatement(null);
				}
			} finally {
				managedConnectionImpl.finishSQLExecute();
			}
		}
		// prf support
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(0x12)) {
			CprfWrapper.putTraceExit((short) -29501, prftime);
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(1825, this, "execute", 20, 101, String
					.valueOf(result));
		return result;
	}

	/**
	 * The driver's warning chain is returned as is, without the wrapping applied to the metadata
	 * and result-set getters.
	 */
	public SQLWarning getWarnings() throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(1830, this, "getWarnings", 20, 100);
		SQLWarning result;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(1837, this, "getWarnings", 30, 102,
							wrappedPreparedStatement, "getWarnings");
				result = wrappedPreparedStatement.getWarnings();
				if (logger.DEBUG_ENABLED)
					logger.trace(1839, this, "getWarnings", 30, 103,
							wrappedPreparedStatement, "getWarnings", result);
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(1842, this, "getWarnings", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1846, this, "getWarnings", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1850, this, "getWarnings", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(1857, this, "getWarnings", 20, 101, result);
		return result;
	}

	/**
	 * Clears warnings on the driver statement only, following the same pattern as the setters.
	 */
	public void clearWarnings() throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(1862, this, "clearWarnings", 20, 100);
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(1868, this, "clearWarnings", 30, 102,
							wrappedPreparedStatement, "clearWarnings");
				wrappedPreparedStatement.clearWarnings();
				if (logger.DEBUG_ENABLED)
					logger.trace(1870, this, "clearWarnings", 30, 103,
							wrappedPreparedStatement, "clearWarnings");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(1873, this, "clearWarnings", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1877, this, "clearWarnings", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1881, this, "clearWarnings", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(1888, this, "clearWarnings", 20, 101);
	}

	/**
	 * The direction is forwarded as a hint. Per JDBC it takes a ResultSet FETCH_ constant, and any
	 * rejection comes from the driver.
	 */
	public void setFetchDirection(int direction) throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(1892, this, "setFetchDirection", 20, 100,
					new Object[] { "param0=", String.valueOf(direction) });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(1899, this, "setFetchDirection", 30, 102,
							wrappedPreparedStatement, "setFetchDirection",
							new Object[] { "param0=", String.valueOf(direction) });
				wrappedPreparedStatement.setFetchDirection(direction);
				if (logger.DEBUG_ENABLED)
					logger.trace(1902, this, "setFetchDirection", 30, 103,
							wrappedPreparedStatement, "setFetchDirection");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(1905, this, "setFetchDirection", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1909, this, "setFetchDirection", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1913, this, "setFetchDirection", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(1920, this, "setFetchDirection", 20, 101);
	}

	/**
	 * Reads the hint straight from the driver statement, so it reflects whatever the driver kept,
	 * not what a caller last passed.
	 */
	public int getFetchDirection() throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(1924, this, "getFetchDirection", 20, 100);
		int result;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(1931, this, "getFetchDirection", 30, 102,
							wrappedPreparedStatement, "getFetchDirection");
				result = wrappedPreparedStatement.getFetchDirection();
				if (logger.DEBUG_ENABLED)
					logger.trace(1933, this, "getFetchDirection", 30, 103,
							wrappedPreparedStatement, "getFetchDirection",
							String.valueOf(result));
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(1936, this, "getFetchDirection", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1940, this, "getFetchDirection", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1944, this, "getFetchDirection", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(1951, this, "getFetchDirection", 20, 101, String
					.valueOf(result));
		return result;
	}

	/**
	 * Per JDBC, zero means the driver picks the fetch size and a negative value is an
	 * SQLException. This wrapper adds no check of its own.
	 */
	public void setFetchSize(int rows) throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger
					.trace(1956, this, "setFetchSize", 20, 100, new Object[] {
							"param0=", String.valueOf(rows) });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(1963, this, "setFetchSize", 30, 102,
							wrappedPreparedStatement, "setFetchSize",
							new Object[] { "param0=", String.valueOf(rows) });
				wrappedPreparedStatement.setFetchSize(rows);
				if (logger.DEBUG_ENABLED)
					logger.trace(1966, this, "setFetchSize", 30, 103,
							wrappedPreparedStatement, "setFetchSize");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(1969, this, "setFetchSize", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1973, this, "setFetchSize", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(1977, this, "setFetchSize", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(1984, this, "setFetchSize", 20, 101);
	}

	/**
	 * Returns the driver's current fetch size, traced as a string on exit.
	 */
	public int getFetchSize() throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(1988, this, "getFetchSize", 20, 100);
		int result;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(1995, this, "getFetchSize", 30, 102,
							wrappedPreparedStatement, "getFetchSize");
				result = wrappedPreparedStatement.getFetchSize();
				if (logger.DEBUG_ENABLED)
					logger.trace(1997, this, "getFetchSize", 30, 103,
							wrappedPreparedStatement, "getFetchSize", String
									.valueOf(result));
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(2000, this, "getFetchSize", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2004, this, "getFetchSize", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2008, this, "getFetchSize", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(2015, this, "getFetchSize", 20, 101, String
					.valueOf(result));
		return result;
	}

	/**
	 * Same result handling as executeQuery(), so the caller gets a ResultSetImpl that the closer
	 * holds as current. The passed sql is reported instead of preparedSQL.
	 */
	public ResultSet executeQuery(String sql) throws SQLException {
		if (logger.AUDIT_ENABLED)
			logger.trace(2020, this, "executeQuery", 70, 100, new Object[] {
					"param0=", sql });
		// prf support
		CprfTime prftime = null;
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(0x12)) {
			prftime = PrfUtil.putTraceEnter((short) -29490, sql);
		}
		ResultSet result;
		synchronized (managedConnectionImpl) {
			try {
				managedConnectionImpl.setSQLExecute(TERM_EXECUTEQUERY, sql);
				checkStatus();
				managedConnectionImpl.markAsTransactionIsActive();
				try {
					connectionImpl.setAuditTrailInformations();
					closer.remove(3);
					if (logger.DEBUG_ENABLED)
						logger.trace(2040, this, "executeQuery", 30, 102,
								wrappedPreparedStatement, "executeQuery",
								new Object[] { "param0=", sql });
					connectionImpl.setCurrentStatement(this);
					result = wrappedPreparedStatement.executeQuery(sql);
					if (logger.DEBUG_ENABLED)
						logger.trace(2043, this, "executeQuery", 30, 103,
								wrappedPreparedStatement, "executeQuery", result);
					// A null from the driver is returned as null and nothing is registered with
					// the closer.
					if (result != null) {
						result = new ResultSetImpl(managedConnectionImpl,
								connectionImpl, result, this);
						closer
								.setCurrentResultSet((com.elbelio.software.ejb.connector.jdbc.ResultSetImpl) result);
					}
				} catch (SQLException e) {
					e = managedConnectionImpl.createExceptionAddConnectionID(e);
					if (logger.ERROR_ENABLED) {
						logger.log(2053, this, "executeQuery", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29489, prftime,
								e);
					}
					throw e;
				} catch (RuntimeException e) {
					if (logger.ERROR_ENABLED) {
						logger.log(2062, this, "executeQuery", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29489, prftime,
								e);
					}
					throw e;
				} catch (Error e) {
					if (logger.ERROR_ENABLED) {
						logger.log(2071, this, "executeQuery", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29489, prftime,
								e);
					}
					throw e;
				} finally {
					connectionImpl.clearAuditTrailInformations();
					connectionImpl.setCurrentStatement(null);
				}
			} finally {
				managedConnectionImpl.finishSQLExecute();
			}
		}
		// prf support
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(0x12)) {
			CprfWrapper.putTraceExit((short) -29489, prftime);
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(2094, this, "executeQuery", 20, 101, result);
		return result;
	}

	/**
	 * Statement-level update with column indexes for generated keys. Keys are read afterwards
	 * through getGeneratedKeys, which wraps them the same way executeQuery wraps its result.
	 */
	public int executeUpdate(String sql, int[] columnIndexes)
			throws SQLException {
		if (logger.AUDIT_ENABLED)
			logger.trace(2099, this, "executeUpdate", 70, 100, new Object[] {
					"param0=", sql, ", param1=", columnIndexes });
		// prf support
		CprfTime prftime = null;
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(0x12)) {
			prftime = PrfUtil.putTraceEnter((short) -29482, sql);
		}
		int result;
		synchronized (managedConnectionImpl) {
			try {
				managedConnectionImpl.setSQLExecute(TERM_EXECUTEUPDATE, sql);
				checkStatus();
				managedConnectionImpl.markAsTransactionIsActive();
				try {
					connectionImpl.setAuditTrailInformations();
					closer.remove(3);
					if (logger.DEBUG_ENABLED)
						logger.trace(2119, this, "executeUpdate", 30, 102,
								wrappedPreparedStatement, "executeUpdate",
								new Object[] { "param0=", sql, ", param1=",
										columnIndexes });
					connectionImpl.setCurrentStatement(this);
					result = wrappedPreparedStatement.executeUpdate(sql,
							columnIndexes);
					if (logger.DEBUG_ENABLED)
						logger.trace(2122, this, "executeUpdate", 30, 103,
								wrappedPreparedStatement, "executeUpdate",
								String.valueOf(result));
				} catch (SQLException e) {
					e = managedConnectionImpl.createExceptionAddConnectionID(e);
					if (logger.ERROR_ENABLED) {
						logger.log(2125, this, "executeUpdate", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29481, prftime,
								e);
					}
					throw e;
				} catch (RuntimeException e) {
					if (logger.ERROR_ENABLED) {
						logger.log(2134, this, "executeUpdate", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29481, prftime,
								e);
					}
					throw e;
				} catch (Error e) {
					if (logger.ERROR_ENABLED) {
						logger.log(2143, this, "executeUpdate", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29481, prftime,
								e);
					}
					throw e;
				} finally {
					connectionImpl.clearAuditTrailInformations();
					connectionImpl.setCurrentStatement(null);
				}
			} finally {
				managedConnectionImpl.finishSQLExecute();
			}
		}
		// prf support
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(0x12)) {
			CprfWrapper.putTraceExit((short) -29481, prftime);
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(2166, this, "executeUpdate", 20, 101, String
					.valueOf(result));
		return result;
	}

	public int executeUpdate(String sql, int autoGeneratedKeys)
			throws SQLException {
		if (logger.AUDIT_ENABLED)
			logger.trace(2171, this, "executeUpdate", 70, 100, new Object[] {
					"param0=", sql, ", param1=",
					String.valueOf(autoGeneratedKeys) });
		// prf support
		CprfTime prftime = null;
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(0x12)) {
			prftime = PrfUtil.putTraceEnter((short) -29484, sql);
		}
		int result;
		synchronized (managedConnectionImpl) {
			try {
				managedConnectionImpl.setSQLExecute(TERM_EXECUTEUPDATE, sql);
				checkStatus();
				managedConnectionImpl.markAsTransactionIsActive();
				try {
					connectionImpl.setAuditTrailInformations();
					closer.remove(3);
					if (logger.DEBUG_ENABLED)
						logger.trace(2191, this, "executeUpdate", 30, 102,
								wrappedPreparedStatement, "executeUpdate",
								new Object[] { "param0=", sql, ", param1=",
										String.valueOf(autoGeneratedKeys) });
					connectionImpl.setCurrentStatement(this);
					result = wrappedPreparedStatement.executeUpdate(sql,
							autoGeneratedKeys);
					if (logger.DEBUG_ENABLED)
						logger.trace(2194, this, "executeUpdate", 30, 103,
								wrappedPreparedStatement, "executeUpdate",
								String.valueOf(result));
				} catch (SQLException e) {
					e = managedConnectionImpl.createExceptionAddConnectionID(e);
					if (logger.ERROR_ENABLED) {
						logger.log(2197, this, "executeUpdate", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29483, prftime,
								e);
					}
					throw e;
				} catch (RuntimeException e) {
					if (logger.ERROR_ENABLED) {
						logger.log(2206, this, "executeUpdate", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29483, prftime,
								e);
					}
					throw e;
				} catch (Error e) {
					if (logger.ERROR_ENABLED) {
						logger.log(2215, this, "executeUpdate", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29483, prftime,
								e);
					}
					throw e;
				} finally {
					connectionImpl.clearAuditTrailInformations();
					connectionImpl.setCurrentStatement(null);
				}
			} finally {
				managedConnectionImpl.finishSQLExecute();
			}
		}
		// prf support
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(0x12)) {
			CprfWrapper.putTraceExit((short) -29483, prftime);
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(2238, this, "executeUpdate", 20, 101, String
					.valueOf(result));
		return result;
	}

	/**
	 * Same flow as the int[] overload, with column names naming the generated-key columns.
	 */
	public int executeUpdate(String sql, String[] columnNames)
			throws SQLException {
		if (logger.AUDIT_ENABLED)
			logger.trace(2243, this, "executeUpdate", 70, 100, new Object[] {
					"param0=", sql, ", param1=", columnNames });
		// prf support
		CprfTime prftime = null;
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(0x12)) {
			prftime = PrfUtil.putTraceEnter((short) -29480, sql);
		}
		int result;
		synchronized (managedConnectionImpl) {
			try {
				managedConnectionImpl.setSQLExecute(TERM_EXECUTEUPDATE, sql);
				checkStatus();
				managedConnectionImpl.markAsTransactionIsActive();
				try {
					connectionImpl.setAuditTrailInformations();
					closer.remove(3);
					if (logger.DEBUG_ENABLED)
						logger.trace(2263, this, "executeUpdate", 30, 102,
								wrappedPreparedStatement, "executeUpdate",
								new Object[] { "param0=", sql, ", param1=",
										columnNames });
					connectionImpl.setCurrentStatement(this);
					result = wrappedPreparedStatement.executeUpdate(sql,
							columnNames);
					if (logger.DEBUG_ENABLED)
						logger.trace(2266, this, "executeUpdate", 30, 103,
								wrappedPreparedStatement, "executeUpdate",
								String.valueOf(result));
				} catch (SQLException e) {
					e = managedConnectionImpl.createExceptionAddConnectionID(e);
					if (logger.ERROR_ENABLED) {
						logger.log(2269, this, "executeUpdate", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29479, prftime,
								e);
					}
					throw e;
				} catch (RuntimeException e) {
					if (logger.ERROR_ENABLED) {
						logger.log(2278, this, "executeUpdate", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29479, prftime,
								e);
					}
					throw e;
				} catch (Error e) {
					if (logger.ERROR_ENABLED) {
						logger.log(2287, this, "executeUpdate", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29479, prftime,
								e);
					}
					throw e;
				} finally {
					connectionImpl.clearAuditTrailInformations();
					connectionImpl.setCurrentStatement(null);
				}
			} finally {
				managedConnectionImpl.finishSQLExecute();
			}
		}
		// prf support
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(0x12)) {
			CprfWrapper.putTraceExit((short) -29479, prftime);
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(2310, this, "executeUpdate", 20, 101, String
					.valueOf(result));
		return result;
	}

	/**
	 * Plain SQL update. The given text goes to setSQLExecute and the timing enter event, and the
	 * count comes back from the driver unchanged.
	 */
	public int executeUpdate(String sql) throws SQLException {
		if (logger.AUDIT_ENABLED)
			logger.trace(2315, this, "executeUpdate", 70, 100, new Object[] {
					"param0=", sql });
		// prf support
		CprfTime prftime = null;
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(0x12)) {
			prftime = PrfUtil.putTraceEnter((short) -29486, sql);
		}
		int result;
		synchronized (managedConnectionImpl) {
			try {
				managedConnectionImpl.setSQLExecute(TERM_EXECUTEUPDATE, sql);
				checkStatus();
				managedConnectionImpl.markAsTransactionIsActive();
				try {
					connectionImpl.setAuditTrailInformations();
					closer.remove(3);
					if (logger.DEBUG_ENABLED)
						logger.trace(2335, this, "executeUpdate", 30, 102,
								wrappedPreparedStatement, "executeUpdate",
								new Object[] { "param0=", sql });
					connectionImpl.setCurrentStatement(this);
					result = wrappedPreparedStatement.executeUpdate(sql);
					if (logger.DEBUG_ENABLED)
						logger.trace(2338, this, "executeUpdate", 30, 103,
								wrappedPreparedStatement, "executeUpdate",
								String.valueOf(result));
				} catch (SQLException e) {
					e = managedConnectionImpl.createExceptionAddConnectionID(e);
					if (logger.ERROR_ENABLED) {
						logger.log(2341, this, "executeUpdate", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29485, prftime,
								e);
					}
					throw e;
				} catch (RuntimeException e) {
					if (logger.ERROR_ENABLED) {
						logger.log(2350, this, "executeUpdate", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29485, prftime,
								e);
					}
					throw e;
				} catch (Error e) {
					if (logger.ERROR_ENABLED) {
						logger.log(2359, this, "executeUpdate", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29485, prftime,
								e);
					}
					throw e;
				} finally {
					connectionImpl.clearAuditTrailInformations();
					connectionImpl.setCurrentStatement(null);
				}
			} finally {
				managedConnectionImpl.finishSQLExecute();
			}
		}
		// prf support
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(0x12)) {
			CprfWrapper.putTraceExit((short) -29485, prftime);
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(2382, this, "executeUpdate", 20, 101, String
					.valueOf(result));
		return result;
	}

	/**
	 * Reads the driver's limit; per JDBC, zero means no limit.
	 */
	public int getMaxFieldSize() throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(2387, this, "getMaxFieldSize", 20, 100);
		int result;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(2394, this, "getMaxFieldSize", 30, 102,
							wrappedPreparedStatement, "getMaxFieldSize");
				result = wrappedPreparedStatement.getMaxFieldSize();
				if (logger.DEBUG_ENABLED)
					logger.trace(2396, this, "getMaxFieldSize", 30, 103,
							wrappedPreparedStatement, "getMaxFieldSize", String
									.valueOf(result));
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(2399, this, "getMaxFieldSize", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2403, this, "getMaxFieldSize", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2407, this, "getMaxFieldSize", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(2414, this, "getMaxFieldSize", 20, 101, String
					.valueOf(result));
		return result;
	}

	/**
	 * Per JDBC, zero removes the limit and a negative value is an SQLException from the driver.
	 */
	public void setMaxFieldSize(int max) throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(2419, this, "setMaxFieldSize", 20, 100, new Object[] {
					"param0=", String.valueOf(max) });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(2426, this, "setMaxFieldSize", 30, 102,
							wrappedPreparedStatement, "setMaxFieldSize",
							new Object[] { "param0=", String.valueOf(max) });
				wrappedPreparedStatement.setMaxFieldSize(max);
				if (logger.DEBUG_ENABLED)
					logger.trace(2429, this, "setMaxFieldSize", 30, 103,
							wrappedPreparedStatement, "setMaxFieldSize");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(2432, this, "setMaxFieldSize", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2436, this, "setMaxFieldSize", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2440, this, "setMaxFieldSize", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(2447, this, "setMaxFieldSize", 20, 101);
	}

	/**
	 * Returns the driver's row limit; zero means unlimited under JDBC.
	 */
	public int getMaxRows() throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(2451, this, "getMaxRows", 20, 100);
		int result;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(2458, this, "getMaxRows", 30, 102,
							wrappedPreparedStatement, "getMaxRows");
				result = wrappedPreparedStatement.getMaxRows();
				if (logger.DEBUG_ENABLED)
					logger.trace(2460, this, "getMaxRows", 30, 103,
							wrappedPreparedStatement, "getMaxRows", String
									.valueOf(result));
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(2463, this, "getMaxRows", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2467, this, "getMaxRows", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2471, this, "getMaxRows", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger
					.trace(2478, this, "getMaxRows", 20, 101, String
							.valueOf(result));
		return result;
	}

	/**
	 * The row limit applies to result sets produced later by the driver statement; this wrapper
	 * stores nothing.
	 */
	public void setMaxRows(int max) throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(2483, this, "setMaxRows", 20, 100, new Object[] {
					"param0=", String.valueOf(max) });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(2490, this, "setMaxRows", 30, 102,
							wrappedPreparedStatement, "setMaxRows",
							new Object[] { "param0=", String.valueOf(max) });
				wrappedPreparedStatement.setMaxRows(max);
				if (logger.DEBUG_ENABLED)
					logger.trace(2493, this, "setMaxRows", 30, 103,
							wrappedPreparedStatement, "setMaxRows");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(2496, this, "setMaxRows", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2500, this, "setMaxRows", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2504, this, "setMaxRows", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(2511, this, "setMaxRows", 20, 101);
	}

	/**
	 * Affects the escape syntax processing of SQL given to the driver statement. This wrapper
	 * neither rewrites SQL nor remembers the setting.
	 */
	public void setEscapeProcessing(boolean enable) throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(2515, this, "setEscapeProcessing", 20, 100,
					new Object[] { "param0=", String.valueOf(enable) });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(2522, this, "setEscapeProcessing", 30, 102,
							wrappedPreparedStatement, "setEscapeProcessing",
							new Object[] { "param0=", String.valueOf(enable) });
				wrappedPreparedStatement.setEscapeProcessing(enable);
				if (logger.DEBUG_ENABLED)
					logger.trace(2525, this, "setEscapeProcessing", 30, 103,
							wrappedPreparedStatement, "setEscapeProcessing");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(2528, this, "setEscapeProcessing", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2532, this, "setEscapeProcessing", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2536, this, "setEscapeProcessing", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(2543, this, "setEscapeProcessing", 20, 101);
	}

	/**
	 * Timeout in seconds as reported by the driver; zero means no limit under JDBC.
	 */
	public int getQueryTimeout() throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(2547, this, "getQueryTimeout", 20, 100);
		int result;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(2554, this, "getQueryTimeout", 30, 102,
							wrappedPreparedStatement, "getQueryTimeout");
				result = wrappedPreparedStatement.getQueryTimeout();
				if (logger.DEBUG_ENABLED)
					logger.trace(2556, this, "getQueryTimeout", 30, 103,
							wrappedPreparedStatement, "getQueryTimeout", String
									.valueOf(result));
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(2559, this, "getQueryTimeout", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2563, this, "getQueryTimeout", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2567, this, "getQueryTimeout", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(2574, this, "getQueryTimeout", 20, 101, String
					.valueOf(result));
		return result;
	}

	/**
	 * The timeout is enforced by the driver. This wrapper has no timer of its own, and a timed-out
	 * execute arrives as an SQLException through the execute catch blocks.
	 */
	public void setQueryTimeout(int seconds) throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(2579, this, "setQueryTimeout", 20, 100,
					new Object[] { "param0=", String.valueOf(seconds) });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(2586, this, "setQueryTimeout", 30, 102,
							wrappedPreparedStatement, "setQueryTimeout",
							new Object[] { "param0=", String.valueOf(seconds) });
				wrappedPreparedStatement.setQueryTimeout(seconds);
				if (logger.DEBUG_ENABLED)
					logger.trace(2589, this, "setQueryTimeout", 30, 103,
							wrappedPreparedStatement, "setQueryTimeout");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(2592, this, "setQueryTimeout", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2596, this, "setQueryTimeout", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2600, this, "setQueryTimeout", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(2607, this, "setQueryTimeout", 20, 101);
	}

	/**
	 * Takes no lock, so under JDBC rules it can run while another thread is inside an execute
	 * method holding managedConnectionImpl. checkStatus still runs first, so a closed statement
	 * cannot be cancelled. The event manager's cancel flag is true only between this method's set
	 * and its finally.
	 */
	public void cancel() throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(2611, this, "cancel", 20, 100);
		checkStatus();
		ConnectionEventManager cem = managedConnectionImpl
				.getConnectionEventManager();
		try {
			if (logger.DEBUG_ENABLED)
				logger.trace(2616, this, "cancel", 30, 102,
						wrappedPreparedStatement, "cancel");
			// The flag is raised just before the driver cancel. If checkStatus above had thrown,
			// the flag would not have been touched.
			cem.setCancelStatement(true);
			wrappedPreparedStatement.cancel();
			if (logger.DEBUG_ENABLED)
				logger.trace(2619, this, "cancel", 30, 103,
						wrappedPreparedStatement, "cancel");
		} catch (SQLException e) {
			e = managedConnectionImpl.createExceptionAddConnectionID(e);
			if (logger.ERROR_ENABLED) {
				logger.log(2622, this, "cancel", 0, e);
			}
			errorOccurred(e);
			throw e;
		} catch (RuntimeException e) {
			if (logger.ERROR_ENABLED) {
				logger.log(2626, this, "cancel", 0, e);
			}
			errorOccurred(e);
			throw e;
		} catch (Error e) {
			if (logger.ERROR_ENABLED) {
				logger.log(2630, this, "cancel", 0, e);
			}
			errorOccurred(e);
			throw e;
		} finally {
			// The finally runs after the catch blocks, so errorOccurred for a failed cancel is
			// called while the cancel flag is still true.
			cem.setCancelStatement(false);
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(2637, this, "cancel", 20, 101);
	}

	/**
	 * Bare cancel: it uses checkInvalid rather than checkStatus, takes no lock, leaves the event
	 * manager's cancel flag alone, and has no catch blocks. A driver exception therefore reaches
	 * the caller without connection-ID enrichment or an errorOccurred call.
	 */
	public void cancelCurrentStatement() throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(2645, this, "cancelCurrentStatement", 20, 100);
		checkInvalid();
		// No trace surrounds this driver call; only the entry and exit traces at the method level
		// are written.
		wrappedPreparedStatement.cancel();
		if (logger.INFORMATION_ENABLED)
			logger.trace(2650, this, "cancelCurrentStatement", 20, 101);
	}

	/**
	 * The cursor name is forwarded unchanged; JDBC uses it for positioned updates and deletes.
	 */
	public void setCursorName(String name) throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(2654, this, "setCursorName", 20, 100,
					new Object[] { "param0=", name });
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(2661, this, "setCursorName", 30, 102,
							wrappedPreparedStatement, "setCursorName",
							new Object[] { "param0=", name });
				wrappedPreparedStatement.setCursorName(name);
				if (logger.DEBUG_ENABLED)
					logger.trace(2664, this, "setCursorName", 30, 103,
							wrappedPreparedStatement, "setCursorName");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(2667, this, "setCursorName", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2671, this, "setCursorName", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2675, this, "setCursorName", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(2682, this, "setCursorName", 20, 101);
	}

	/**
	 * The driver is asked first only to learn whether a result set exists. When it does, the
	 * method returns whatever the closer holds as current, the wrapper registered by an earlier
	 * execute or getMoreResults, instead of the raw driver object. A null from the driver returns
	 * null.
	 */
	public ResultSet getResultSet() throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(2686, this, "getResultSet", 20, 100);
		ResultSet result;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(2693, this, "getResultSet", 30, 102,
							wrappedPreparedStatement, "getResultSet");
				result = wrappedPreparedStatement.getResultSet();
				if (logger.DEBUG_ENABLED)
					logger.trace(2695, this, "getResultSet", 30, 103,
							wrappedPreparedStatement, "getResultSet", result);
				// The raw driver ResultSet fetched above is discarded here; callers never receive
				// it.
				if (result != null) {
					result = closer.getCurrentResultSet();
				}
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(2703, this, "getResultSet", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2707, this, "getResultSet", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2711, this, "getResultSet", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(2718, this, "getResultSet", 20, 101, result);
		return result;
	}

	/**
	 * Read straight from the driver. Per JDBC it is -1 when the current result is a ResultSet or
	 * there are no more results.
	 */
	public int getUpdateCount() throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(2723, this, "getUpdateCount", 20, 100);
		int result;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(2730, this, "getUpdateCount", 30, 102,
							wrappedPreparedStatement, "getUpdateCount");
				result = wrappedPreparedStatement.getUpdateCount();
				if (logger.DEBUG_ENABLED)
					logger.trace(2732, this, "getUpdateCount", 30, 103,
							wrappedPreparedStatement, "getUpdateCount", String
									.valueOf(result));
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(2735, this, "getUpdateCount", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2739, this, "getUpdateCount", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2743, this, "getUpdateCount", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger
					.trace(2750, this, "getUpdateCount", 20, 101, String
							.valueOf(result));
		return result;
	}

	/**
	 * Moves to the next result. The audit trail is set for the span of the call, but there is no
	 * setSQLExecute, no transaction marking, no current-statement registration and no timing
	 * event. On a true result the closer picks up the new current result set.
	 */
	public boolean getMoreResults(int current) throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(2755, this, "getMoreResults", 20, 100, new Object[] {
					"param0=", String.valueOf(current) });
		boolean result;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				// The finally clears this audit-trail information on every path, including a
				// failed driver call.
				connectionImpl.setAuditTrailInformations();
				// The caller's flag drives both the closer and the driver, so, for example,
				// Statement.KEEP_CURRENT_RESULT passed by a caller reaches both unchanged.
				closer.remove(current);
				if (logger.DEBUG_ENABLED)
					logger.trace(2765, this, "getMoreResults", 30, 102,
							wrappedPreparedStatement, "getMoreResults",
							new Object[] { "param0=", String.valueOf(current) });
				result = wrappedPreparedStatement.getMoreResults(current);
				if (logger.DEBUG_ENABLED)
					logger.trace(2768, this, "getMoreResults", 30, 103,
							wrappedPreparedStatement, "getMoreResults", String
									.valueOf(result));
				if (result) {
					closer.updateCurrentResultSet();
				}
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(2774, this, "getMoreResults", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2778, this, "getMoreResults", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2782, this, "getMoreResults", 0, e);
				}
				errorOccurred(e);
				throw e;
			} finally {
				connectionImpl.clearAuditTrailInformations();
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger
					.trace(2791, this, "getMoreResults", 20, 101, String
							.valueOf(result));
		return result;
	}

	/**
	 * No-argument form. It tells the closer to remove using the same fixed value 3 that the
	 * execute paths use, then advances the driver statement.
	 */
	public boolean getMoreResults() throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(2796, this, "getMoreResults", 20, 100);
		boolean result;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				connectionImpl.setAuditTrailInformations();
				closer.remove(3);
				if (logger.DEBUG_ENABLED)
					logger.trace(2805, this, "getMoreResults", 30, 102,
							wrappedPreparedStatement, "getMoreResults");
				result = wrappedPreparedStatement.getMoreResults();
				if (logger.DEBUG_ENABLED)
					logger.trace(2807, this, "getMoreResults", 30, 103,
							wrappedPreparedStatement, "getMoreResults", String
									.valueOf(result));
				if (result) {
					closer.updateCurrentResultSet();
				}
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(2813, this, "getMoreResults", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2817, this, "getMoreResults", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2821, this, "getMoreResults", 0, e);
				}
				errorOccurred(e);
				throw e;
			} finally {
				connectionImpl.clearAuditTrailInformations();
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger
					.trace(2830, this, "getMoreResults", 20, 101, String
							.valueOf(result));
		return result;
	}

	/**
	 * Returns the concurrency the driver statement was created with, unchanged.
	 */
	public int getResultSetConcurrency() throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(2835, this, "getResultSetConcurrency", 20, 100);
		int result;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(2842, this, "getResultSetConcurrency", 30,
							102, wrappedPreparedStatement,
							"getResultSetConcurrency");
				result = wrappedPreparedStatement.getResultSetConcurrency();
				if (logger.DEBUG_ENABLED)
					logger.trace(2844, this, "getResultSetConcurrency", 30,
							103, wrappedPreparedStatement,
							"getResultSetConcurrency", String.valueOf(result));
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(2847, this, "getResultSetConcurrency", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2851, this, "getResultSetConcurrency", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2855, this, "getResultSetConcurrency", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(2862, this, "getResultSetConcurrency", 20, 101,
					String.valueOf(result));
		return result;
	}

	/**
	 * Returns the driver's result-set type, unchanged.
	 */
	public int getResultSetType() throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(2867, this, "getResultSetType", 20, 100);
		int result;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(2874, this, "getResultSetType", 30, 102,
							wrappedPreparedStatement, "getResultSetType");
				result = wrappedPreparedStatement.getResultSetType();
				if (logger.DEBUG_ENABLED)
					logger.trace(2876, this, "getResultSetType", 30, 103,
							wrappedPreparedStatement, "getResultSetType", String
									.valueOf(result));
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(2879, this, "getResultSetType", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2883, this, "getResultSetType", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2887, this, "getResultSetType", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(2894, this, "getResultSetType", 20, 101, String
					.valueOf(result));
		return result;
	}

	/**
	 * Statement-level batch entry. Like addBatch(), it records the text in batchSQL and brackets
	 * only setSQLExecute and finishSQLExecute, with no transaction marking or timing.
	 */
	public void addBatch(String sql) throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(2899, this, "addBatch", 20, 100, new Object[] {
					"param0=", sql });
		synchronized (managedConnectionImpl) {
			try {
				// Assigned before checkStatus, so a call rejected on a closed statement still
				// overwrites batchSQL.
				this.batchSQL = sql;
				managedConnectionImpl.setSQLExecute(TERM_ADDBATCH, batchSQL);
				checkStatus();
				try {
					if (logger.DEBUG_ENABLED)
						logger
								.trace(2909, this, "addBatch", 30, 102,
										wrappedPreparedStatement, "addBatch",
										new Object[] { "param0=", sql });
					wrappedPreparedStatement.addBatch(sql);
					if (logger.DEBUG_ENABLED)
						logger.trace(2912, this, "addBatch", 30, 103,
								wrappedPreparedStatement, "addBatch");
				} catch (SQLException e) {
					e = managedConnectionImpl.createExceptionAddConnectionID(e);
					if (logger.ERROR_ENABLED) {
						logger.log(2915, this, "addBatch", 0, e);
					}
					errorOccurred(e);
					throw e;
				} catch (RuntimeException e) {
					if (logger.ERROR_ENABLED) {
						logger.log(2919, this, "addBatch", 0, e);
					}
					errorOccurred(e);
					throw e;
				} catch (Error e) {
					if (logger.ERROR_ENABLED) {
						logger.log(2923, this, "addBatch", 0, e);
					}
					errorOccurred(e);
					throw e;
				}
			} finally {
				managedConnectionImpl.finishSQLExecute();
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(2933, this, "addBatch", 20, 101);
	}

	/**
	 * Drops the driver's batch and the remembered text.
	 */
	public void clearBatch() throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(2937, this, "clearBatch", 20, 100);
		synchronized (managedConnectionImpl) {
			// Cleared before checkStatus, so the text is gone even when the call is rejected
			// because the statement is closed.
			this.batchSQL = null;
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(2944, this, "clearBatch", 30, 102,
							wrappedPreparedStatement, "clearBatch");
				wrappedPreparedStatement.clearBatch();
				if (logger.DEBUG_ENABLED)
					logger.trace(2946, this, "clearBatch", 30, 103,
							wrappedPreparedStatement, "clearBatch");
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(2949, this, "clearBatch", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2953, this, "clearBatch", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(2957, this, "clearBatch", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(2964, this, "clearBatch", 20, 101);
	}

	/**
	 * Same bracket as the execute methods, reporting batchSQL rather than preparedSQL. Entry
	 * tracing here uses INFORMATION_ENABLED, not the audit flag. The int array from the driver is
	 * returned as is.
	 */
	public int[] executeBatch() throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(2968, this, "executeBatch", 20, 100);
		// prf support
		CprfTime prftime = null;
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(0x12)) {
			prftime = CprfWrapper.putTraceEnter((short) -29494);
		}
		int[] result;
		synchronized (managedConnectionImpl) {
			try {
				// batchSQL holds only the last added text, or null if no addBatch came first or
				// clearBatch ran since.
				managedConnectionImpl.setSQLExecute(TERM_EXECUTEBATCH,
						batchSQL);
				checkStatus();
				// Like the execute paths, a batch marks the transaction active before the driver
				// runs it, even if the batch then fails.
				managedConnectionImpl.markAsTransactionIsActive();
				try {
					connectionImpl.setAuditTrailInformations();
					closer.remove(3);
					if (logger.DEBUG_ENABLED)
						logger.trace(2987, this, "executeBatch", 30, 102,
								wrappedPreparedStatement, "executeBatch");
					connectionImpl.setCurrentStatement(this);
					result = wrappedPreparedStatement.executeBatch();
					if (logger.DEBUG_ENABLED)
						logger.trace(2990, this, "executeBatch", 30, 103,
								wrappedPreparedStatement, "executeBatch", result);
				} catch (SQLException e) {
					e = managedConnectionImpl.createExceptionAddConnectionID(e);
					if (logger.ERROR_ENABLED) {
						logger.log(2993, this, "executeBatch", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29493, prftime,
								e);
					}
					throw e;
				} catch (RuntimeException e) {
					if (logger.ERROR_ENABLED) {
						logger.log(3002, this, "executeBatch", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29493, prftime,
								e);
					}
					throw e;
				} catch (Error e) {
					if (logger.ERROR_ENABLED) {
						logger.log(3011, this, "executeBatch", 0, e);
					}
					errorOccurred(e);
					// prf support
					if (CprfWrapper.PRF_ENABLED
							&& CprfWrapper.isLevelB(0x12)) {
						CprfWrapper.putTraceException((short) -29493, prftime,
								e);
					}
					throw e;
				} finally {
					connectionImpl.clearAuditTrailInformations();
					connectionImpl.setCurrentStatement(null);
				}
			} finally {
				managedConnectionImpl.finishSQLExecute();
			}
		}
		// prf support
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(0x12)) {
			CprfWrapper.putTraceExit((short) -29493, prftime);
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(3034, this, "executeBatch", 20, 101, result);
		return result;
	}

	/**
	 * Returns the connection handle after the status check, not the managed connection or the
	 * driver connection, so calls made on it also pass through the connector.
	 */
	public Connection getConnection() throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(3039, this, "getConnection", 20, 100);
		ConnectionImpl result;
		synchronized (managedConnectionImpl) {
			checkStatus();
			// Read inside the lock so that the check and the returned handle belong to the same
			// moment.
			result = connectionImpl;
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(3049, this, "getConnection", 20, 101, result);
		return result;
	}

	/**
	 * Generated keys are wrapped and given to the closer through setCurrentResultSet, exactly like
	 * an executeQuery result. A new wrapper is built each time this is called.
	 */
	public ResultSet getGeneratedKeys() throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(3054, this, "getGeneratedKeys", 20, 100);
		ResultSet result;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(3061, this, "getGeneratedKeys", 30, 102,
							wrappedPreparedStatement, "getGeneratedKeys");
				result = wrappedPreparedStatement.getGeneratedKeys();
				if (logger.DEBUG_ENABLED)
					logger.trace(3063, this, "getGeneratedKeys", 30, 103,
							wrappedPreparedStatement, "getGeneratedKeys", result);
				// A null from the driver skips both the wrapping and the closer registration, and
				// null is returned.
				if (result != null) {
					result = new ResultSetImpl(managedConnectionImpl,
							connectionImpl, result, this);
					closer
							.setCurrentResultSet((com.elbelio.software.ejb.connector.jdbc.ResultSetImpl) result);
				}
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(3073, this, "getGeneratedKeys", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(3077, this, "getGeneratedKeys", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(3081, this, "getGeneratedKeys", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(3088, this, "getGeneratedKeys", 20, 101, result);
		return result;
	}

	/**
	 * Returns the driver's holdability, which is a ResultSet HOLD_ or CLOSE_ constant under JDBC.
	 */
	public int getResultSetHoldability() throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(3093, this, "getResultSetHoldability", 20, 100);
		int result;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(3100, this, "getResultSetHoldability", 30,
							102, wrappedPreparedStatement,
							"getResultSetHoldability");
				result = wrappedPreparedStatement.getResultSetHoldability();
				if (logger.DEBUG_ENABLED)
					logger.trace(3102, this, "getResultSetHoldability", 30,
							103, wrappedPreparedStatement,
							"getResultSetHoldability", String.valueOf(result));
			} catch (SQLException e) {
				e = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(3105, this, "getResultSetHoldability", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(3109, this, "getResultSetHoldability", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(3113, this, "getResultSetHoldability", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(3120, this, "getResultSetHoldability", 20, 101,
					String.valueOf(result));
		return result;
	}

    // JDBC 4 methods of the java.sql / javax.sql interfaces

    public void setAsciiStream(int index, java.io.InputStream stream) throws java.sql.SQLException {
        // The JDBC 4 setters from here on keep only the lock and checkStatus. There is no tracing,
        // no connection-ID enrichment and no errorOccurred call, so a driver SQLException reaches
        // the caller exactly as thrown. The length-less stream forms are read by the driver until
        // the stream ends.
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedPreparedStatement.setAsciiStream(index, stream);
        }
    }

    /**
     * long-length variant of the ASCII stream setter; per JDBC a negative length is an
     * SQLException from the driver, which passes through unenriched here.
     */
    public void setAsciiStream(int index, java.io.InputStream stream, long length) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedPreparedStatement.setAsciiStream(index, stream, length);
        }
    }

    /**
     * Length-less binary stream: the driver reads until the end of the stream, possibly not until
     * execute, so the stream must stay open until then.
     */
    public void setBinaryStream(int index, java.io.InputStream stream) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedPreparedStatement.setBinaryStream(index, stream);
        }
    }

    /**
     * long-length binary stream, same bare delegation as the other JDBC 4 setters.
     */
    public void setBinaryStream(int index, java.io.InputStream stream, long length) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedPreparedStatement.setBinaryStream(index, stream, length);
        }
    }

    /**
     * Length-less character stream, read by the driver until the reader ends.
     */
    public void setCharacterStream(int index, java.io.Reader reader) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedPreparedStatement.setCharacterStream(index, reader);
        }
    }

    /**
     * long-length character stream; the length counts characters.
     */
    public void setCharacterStream(int index, java.io.Reader reader, long length) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedPreparedStatement.setCharacterStream(index, reader, length);
        }
    }

    /**
     * Binds a BLOB parameter read from the stream. The driver may need to read the whole stream
     * before sending it.
     */
    public void setBlob(int index, java.io.InputStream stream) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedPreparedStatement.setBlob(index, stream);
        }
    }

    /**
     * Per JDBC, a stream whose byte count does not match length is an SQLException, raised by the
     * driver, not by this wrapper.
     */
    public void setBlob(int index, java.io.InputStream stream, long length) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedPreparedStatement.setBlob(index, stream, length);
        }
    }

    /**
     * CLOB from a reader with a character count; same bare delegation.
     */
    public void setClob(int index, java.io.Reader reader, long length) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedPreparedStatement.setClob(index, reader, length);
        }
    }

    /**
     * Length-less CLOB from a reader; the driver consumes the reader to its end.
     */
    public void setClob(int index, java.io.Reader reader) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedPreparedStatement.setClob(index, reader);
        }
    }

    /**
     * The RowId passes through; it is usually obtained from a result set of the same database.
     */
    public void setRowId(int index, java.sql.RowId rowId) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedPreparedStatement.setRowId(index, rowId);
        }
    }

    /**
     * National-character string, forwarded without tracing, unlike setString, which records the
     * value when audit tracing is on.
     */
    public void setNString(int index, String value) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedPreparedStatement.setNString(index, value);
        }
    }

    /**
     * National character stream read until the reader ends.
     */
    public void setNCharacterStream(int index, java.io.Reader reader) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedPreparedStatement.setNCharacterStream(index, reader);
        }
    }

    /**
     * National character stream with a character count.
     */
    public void setNCharacterStream(int index, java.io.Reader reader, long length) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedPreparedStatement.setNCharacterStream(index, reader, length);
        }
    }

    /**
     * NCLOB from a reader with a length, passed through.
     */
    public void setNClob(int index, java.io.Reader reader, long length) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedPreparedStatement.setNClob(index, reader, length);
        }
    }

    /**
     * Length-less NCLOB from a reader.
     */
    public void setNClob(int index, java.io.Reader reader) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedPreparedStatement.setNClob(index, reader);
        }
    }

    /**
     * NClob object passed through as given.
     */
    public void setNClob(int index, java.sql.NClob nClob) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedPreparedStatement.setNClob(index, nClob);
        }
    }

    /**
     * SQLXML value passed through; per JDBC it must be fully written before the statement
     * executes.
     */
    public void setSQLXML(int index, java.sql.SQLXML xml) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedPreparedStatement.setSQLXML(index, xml);
        }
    }

    /**
     * Reads the volatile flag with no lock and no check, so it can be called at any time. It turns
     * true only after closeInternal has closed both the closer and the pool entry.
     */
    public boolean isClosed() throws java.sql.SQLException {
        return isClosed;
    }

    /**
     * The poolable hint goes to the driver statement; this wrapper records nothing of its own.
     */
    public void setPoolable(boolean poolable) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedPreparedStatement.setPoolable(poolable);
        }
    }

    /**
     * No lock and no status check, so after close it still asks the retained driver statement.
     */
    public boolean isPoolable() throws java.sql.SQLException {
        return wrappedPreparedStatement.isPoolable();
    }

    /**
     * Asks the driver statement to close when its result sets close. The wrapper's own isClosed
     * flag is set only by closeInternal, so a driver-side close does not change it.
     */
    public void closeOnCompletion() throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedPreparedStatement.closeOnCompletion();
        }
    }

    /**
     * Like isPoolable, this reaches the driver statement without a lock or status check.
     */
    public boolean isCloseOnCompletion() throws java.sql.SQLException {
        return wrappedPreparedStatement.isCloseOnCompletion();
    }

    /**
     * This wrapper answers first. unwrap(PreparedStatement.class) returns this object, not the
     * driver statement, because isInstance(this) is true. Only an interface or class that the
     * wrapper does not implement, such as a driver-specific type, is passed to the driver
     * statement.
     */
    public <T> T unwrap(Class<T> iface) throws java.sql.SQLException {
        // A null iface throws NullPointerException here, before the driver is consulted.
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        return wrappedPreparedStatement.unwrap(iface);
    }

    /**
     * Mirrors unwrap: true when this wrapper implements iface, otherwise the driver statement's
     * own answer.
     */
    public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException {
        return iface.isInstance(this) || wrappedPreparedStatement.isWrapperFor(iface);
    }
}
