package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Calendar;

/**
 * Wraps a driver CallableStatement so each call runs under the managed connection's lock, checks
 * the statement's status first, and reports every failure to errorOccurred before rethrowing it.
 */
public class CallableStatementImpl implements CallableStatement, AutoClosable, StatementExt {

	protected ManagedConnectionImpl managedConnectionImpl;

	protected ConnectionImpl connectionImpl;

	protected CallableStatement wrappedCallableStatement;

	protected StatementImpl.AutoCloser closer;

	protected Logger logger;
	/**
	 * SQL text reported to setSQLExecute by executeQuery, executeUpdate and addBatch; it stays
	 * null unless it is assigned elsewhere in the class.
	 */
	private String preparedSQL = null;
	/**
	 * Holds a copy of preparedSQL taken on each addBatch call.
	 */
	private String batchSQL = null;

	public ResultSetMetaData getMetaData() throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(3142, this, "getMetaData", 20,
					100);

		ResultSetMetaData metaData = null;
		// Every delegating method locks managedConnectionImpl rather than this statement, so all
		// statements of one managed connection are serialized against each other and against the
		// connection itself.
		synchronized (managedConnectionImpl) {
			// checkStatus runs inside the lock, so the status it sees cannot change before the
			// driver call below.
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(3149, this, "getMetaData", 30,
							102, wrappedCallableStatement,
							"getMetaData");
				// A null from the driver is returned as null without wrapping, which is allowed
				// for statements whose result shape is unknown.
				metaData = wrappedCallableStatement.getMetaData();
				if (logger.DEBUG_ENABLED)
					logger.trace(3151, this, "getMetaData", 30,
							103,
							wrappedCallableStatement, "getMetaData",
							metaData);

				// wrap the driver's metadata so that it reports against this connection
				if (metaData != null)
					metaData = new ResultSetMetaDataImpl(managedConnectionImpl,
							connectionImpl,
							metaData);
			} catch (SQLException exception) {
				// Only SQLExceptions are replaced by a copy carrying the connection ID;
				// RuntimeExceptions and Errors are rethrown unchanged after errorOccurred.
				exception = managedConnectionImpl
						.createExceptionAddConnectionID(exception);
				if (logger.ERROR_ENABLED)
					logger.log(3160, this, "getMetaData", 0, exception);
				// errorOccurred is reached for every throwable type, including Error, so the
				// managed connection hears of any failure before the caller does.
				errorOccurred(exception);
				throw exception;
			} catch (RuntimeException exception) {
				if (logger.ERROR_ENABLED)
					logger.log(3164, this, "getMetaData", 0, exception);
				errorOccurred(exception);
				throw exception;
			} catch (Error exception) {
				if (logger.ERROR_ENABLED)
					logger.log(3168, this, "getMetaData", 0, exception);
				errorOccurred(exception);
				throw exception;
			}
		} // end synchronized

		if (logger.INFORMATION_ENABLED)
			logger.trace(3175, this, "getMetaData", 20,
					101, metaData);
		return metaData;
	} // end getMetaData()

	/*--------------------------------------------------------
	 *               java.sql.CallableStatement
	 --------------------------------------------------------*/

	public void setObject(int parameterIndex, Object x, int targetSqlType, int scale)
			throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(3180, this, "setObject", 20,
					100,
					new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", x,
							", param2=", String.valueOf(targetSqlType), ", param3=",
							String.valueOf(scale) });

		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(3187, this, "setObject", 30,
							102, wrappedCallableStatement,
							"setObject", new Object[] { "param0=",
									String.valueOf(parameterIndex), ", param1=", x, ", param2=",
									String.valueOf(targetSqlType), ", param3=",
									String.valueOf(scale) });
				wrappedCallableStatement.setObject(parameterIndex, x, targetSqlType, scale);
				if (logger.DEBUG_ENABLED)
					logger.trace(3190, this, "setObject", 30,
							103,
							wrappedCallableStatement, "setObject");
			} catch (SQLException sqlexception) {
				sqlexception = managedConnectionImpl
						.createExceptionAddConnectionID(sqlexception);
				if (logger.ERROR_ENABLED)
					logger.log(3193, this, "setObject", 0,
							sqlexception);
				errorOccurred(sqlexception);
				throw sqlexception;
			} catch (RuntimeException runtimeexception) {
				if (logger.ERROR_ENABLED)
					logger.log(3197, this, "setObject", 0,
							runtimeexception);
				errorOccurred(runtimeexception);
				throw runtimeexception;
			} catch (Error error) {
				if (logger.ERROR_ENABLED)
					logger.log(3201, this, "setObject", 0, error);
				errorOccurred(error);
				throw error;
			}
		} // end synchronized
		if (logger.INFORMATION_ENABLED)
			logger.trace(3208, this, "setObject", 20,
					101);
	} // end setObject

	public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(3212, this, "setObject", 20,
					100,
					new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", x,
							", param2=", String.valueOf(targetSqlType) });

		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(3219, this, "setObject", 30,
							102, wrappedCallableStatement,
							"setObject", new Object[] { "param0=",
									String.valueOf(parameterIndex), ", param1=", x, ", param2=",
									String.valueOf(targetSqlType) });
				wrappedCallableStatement.setObject(parameterIndex, x, targetSqlType);
				if (logger.DEBUG_ENABLED)
					logger.trace(3222, this, "setObject", 30,
							103,
							wrappedCallableStatement, "setObject");
			} catch (SQLException sqlexception) {
				sqlexception = managedConnectionImpl
						.createExceptionAddConnectionID(sqlexception);
				if (logger.ERROR_ENABLED)
					logger.log(3225, this, "setObject", 0,
							sqlexception);
				errorOccurred(sqlexception);
				throw sqlexception;
			} catch (RuntimeException runtimeexception) {
				if (logger.ERROR_ENABLED)
					logger.log(3229, this, "setObject", 0,
							runtimeexception);
				errorOccurred(runtimeexception);
				throw runtimeexception;
			} catch (Error error) {
				if (logger.ERROR_ENABLED)
					logger.log(3233, this, "setObject", 0, error);
				errorOccurred(error);
				throw error;
			}
		} // end synchronized
		if (logger.INFORMATION_ENABLED)
			logger.trace(3240, this, "setObject", 20,
					101);
	} // end setObject()

	public void setObject(int parameterIndex, Object x) throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(3244, this, "setObject", 20,
					100,
					new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", x });

		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(3251, this, "setObject", 30,
							102, wrappedCallableStatement,
							"setObject",
							new Object[] { "param0=", String.valueOf(parameterIndex),
									", param1=", x });
				wrappedCallableStatement.setObject(parameterIndex, x);
				if (logger.DEBUG_ENABLED)
					logger.trace(3254, this, "setObject", 30,
							103,
							wrappedCallableStatement, "setObject");
			} catch (SQLException sqlexception) {
				sqlexception = managedConnectionImpl
						.createExceptionAddConnectionID(sqlexception);
				if (logger.ERROR_ENABLED)
					logger.log(3257, this, "setObject", 0,
							sqlexception);
				errorOccurred(sqlexception);
				throw sqlexception;
			} catch (RuntimeException runtimeexception) {
				if (logger.ERROR_ENABLED)
					logger.log(3261, this, "setObject", 0,
							runtimeexception);
				errorOccurred(runtimeexception);
				throw runtimeexception;
			} catch (Error error) {
				if (logger.ERROR_ENABLED)
					logger.log(3265, this, "setObject", 0, error);
				errorOccurred(error);
				throw error;
			}
		} // end synchronized
		if (logger.INFORMATION_ENABLED)
			logger.trace(3272, this, "setObject", 20,
					101);
	} // end setObject

	public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(3276, this, "setDate", 20,
					100,
					new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", x,
							", param2=", cal });

		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(3283, this, "setDate", 30,
							102,
							wrappedCallableStatement, "setDate",
							new Object[] { "param0=", String.valueOf(parameterIndex),
									", param1=", x, ", param2=", cal });
				wrappedCallableStatement.setDate(parameterIndex, x, cal);
				if (logger.DEBUG_ENABLED)
					logger.trace(3286, this, "setDate", 30,
							103,
							wrappedCallableStatement, "setDate");
			} catch (SQLException sqlexception) {
				sqlexception = managedConnectionImpl
						.createExceptionAddConnectionID(sqlexception);
				if (logger.ERROR_ENABLED)
					logger.log(3289, this, "setDate", 0, sqlexception);
				errorOccurred(sqlexception);
				throw sqlexception;
			} catch (RuntimeException runtimeexception) {
				if (logger.ERROR_ENABLED)
					logger.log(3293, this, "setDate", 0,
							runtimeexception);
				errorOccurred(runtimeexception);
				throw runtimeexception;
			} catch (Error error) {
				if (logger.ERROR_ENABLED)
					logger.log(3297, this, "setDate", 0, error);
				errorOccurred(error);
				throw error;
			}
		} // end synchronized
		if (logger.INFORMATION_ENABLED)
			logger.trace(3304, this, "setDate", 20,
					101);
	} // end setDate

	public void setDate(int parameterIndex, Date x) throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(3308, this, "setDate", 20,
					100,
					new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", x });

		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(3315, this, "setDate", 30,
							102,
							wrappedCallableStatement, "setDate",
							new Object[] { "param0=", String.valueOf(parameterIndex),
									", param1=", x });
				wrappedCallableStatement.setDate(parameterIndex, x);
				if (logger.DEBUG_ENABLED)
					logger.trace(3318, this, "setDate", 30,
							103,
							wrappedCallableStatement, "setDate");
			} catch (SQLException sqlexception) {
				sqlexception = managedConnectionImpl
						.createExceptionAddConnectionID(sqlexception);
				if (logger.ERROR_ENABLED)
					logger.log(3321, this, "setDate", 0, sqlexception);
				errorOccurred(sqlexception);
				throw sqlexception;
			} catch (RuntimeException runtimeexception) {
				if (logger.ERROR_ENABLED)
					logger.log(3325, this, "setDate", 0,
							runtimeexception);
				errorOccurred(runtimeexception);
				throw runtimeexception;
			} catch (Error error) {
				if (logger.ERROR_ENABLED)
					logger.log(3329, this, "setDate", 0, error);
				errorOccurred(error);
				throw error;
			}
		} // end synchronized
		if (logger.INFORMATION_ENABLED)
			logger.trace(3336, this, "setDate", 20,
					101);
	} // end setdate

	public ResultSet executeQuery() throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(3340, this, "executeQuery", 20,
					100);

		// start stays null unless the performance trace level is enabled; the exception and exit
		// calls are guarded by the same check, so they never receive a null start while that
		// setting stays the same.
		CprfTime start = null;
		if (CprfWrapper.PRF_ENABLED) {
			if (CprfWrapper.isLevelB(18)) {
				// The enter event uses one code, and both the exception and the exit events use
				// the next one (-29428 enters, -29427 leaves).
				start = CprfWrapper.putTraceEnter((short) -29428);
			}
		}

		ResultSet resultSet = null;
		synchronized (managedConnectionImpl) {
			try {
				// setSQLExecute runs before checkStatus so that the outer finally, which calls
				// finishSQLExecute, always has a matching start, even when checkStatus throws.
				managedConnectionImpl.setSQLExecute("executeQuery", preparedSQL);

				checkStatus();
				// The transaction is marked active before the driver runs, so a statement that
				// fails partway still counts as work inside the transaction.
				managedConnectionImpl.markAsTransactionIsActive();
				try
				{
					// The audit trail information set here is always cleared in the inner finally,
					// whether the query returns or throws.
					connectionImpl.setAuditTrailInformations();
					// Removes entry 3 from the auto-closer before a new execution, so state from
					// the previous run is not carried into this one.
					closer.remove(3);

					if (logger.DEBUG_ENABLED)
						logger.trace(3359, this, "executeQuery", 30,
								102,
								wrappedCallableStatement, "executeQuery");
					// The connection records this statement as current only while the driver call
					// is running; the finally resets it to null.
					connectionImpl.setCurrentStatement(this);
					resultSet = wrappedCallableStatement.executeQuery();
					if (logger.DEBUG_ENABLED)
						logger.trace(3362, this, "executeQuery", 30,
								103,
								wrappedCallableStatement, "executeQuery",
								resultSet);

					// wrap the result set and register it as the statement's current one
					if (resultSet != null) {
						resultSet = new ResultSetImpl(managedConnectionImpl,
								connectionImpl,
								resultSet,
								this);
						// The wrapped result set is registered with the closer so it can be closed
						// automatically. A null result from the driver is returned as null, and
						// nothing is registered.
						closer.setCurrentResultSet((ResultSetImpl) resultSet);
					}
				} catch (SQLException sqlexception) {
					sqlexception = managedConnectionImpl
							.createExceptionAddConnectionID(sqlexception);
					if (logger.ERROR_ENABLED)
						logger.log(3372, this, "executeQuery", 0,
								sqlexception);
					errorOccurred(sqlexception);

					// On failure an exception event is traced, and the exit event after the
					// synchronized block is skipped because the throw leaves the method first.
					if (CprfWrapper.PRF_ENABLED) {
						if (CprfWrapper.isLevelB(18)) {
							CprfWrapper.putTraceException(
									(short) -29427, start, sqlexception);
						}
					}
					throw sqlexception;
				} catch (RuntimeException runtimeexception) {
					if (logger.ERROR_ENABLED)
						logger.log(3381, this, "executeQuery", 0,
								runtimeexception);
					errorOccurred(runtimeexception);

					if (CprfWrapper.PRF_ENABLED) {
						if (CprfWrapper.isLevelB(18)) {
							CprfWrapper.putTraceException(
									(short) -29427, start, runtimeexception);
						}
					}
					throw runtimeexception;
				} catch (Error error) {
					if (logger.ERROR_ENABLED)
						logger.log(3390, this, "executeQuery", 0, error);
					errorOccurred(error);

					if (CprfWrapper.PRF_ENABLED) {
						if (CprfWrapper.isLevelB(18)) {
							CprfWrapper.putTraceException(
									(short) -29427, start, error);
						}
					}
					throw error;
				} finally {
					// This finally runs before the outer finishSQLExecute, so audit information
					// and the current statement are cleared while the SQL execution is still
					// marked as open.
					connectionImpl.clearAuditTrailInformations();
					connectionImpl.setCurrentStatement(null);
				}
			} finally {
				// Pairs with setSQLExecute on every path, including an exception from checkStatus
				// or markAsTransactionIsActive, which the inner handlers do not catch.
				managedConnectionImpl.finishSQLExecute();
			}
		} // end synchronized
		if (CprfWrapper.PRF_ENABLED) {
			if (CprfWrapper.isLevelB(18)) {
				CprfWrapper.putTraceExit((short) -29427, start);
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(3413, this, "executeQuery", 20,
					101, resultSet);
		return resultSet;
	} // end executeQuery

	public int executeUpdate() throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(3418, this, "executeUpdate", 20,
					100);

		CprfTime start = null;
		if (CprfWrapper.PRF_ENABLED) {
			if (CprfWrapper.isLevelB(18)) {
				start = CprfWrapper.putTraceEnter((short) -29424);
			}
		}

		// Stays 0 only until the driver returns; any failure throws, so 0 is never returned in
		// place of a failed update.
		int updateCount = 0;
		synchronized (managedConnectionImpl) {
			try {
				// Follows the same order as executeQuery: register the SQL, check status, mark the
				// transaction, then run the driver call with audit information and the current
				// statement set.
				managedConnectionImpl.setSQLExecute("executeUpdate", preparedSQL);
				checkStatus();
				managedConnectionImpl.markAsTransactionIsActive();
				try
				{
					connectionImpl.setAuditTrailInformations();
					// Clears entry 3 from the closer, as executeQuery does, although executeUpdate
					// registers no result set afterwards.
					closer.remove(3);

					if (logger.DEBUG_ENABLED)
						logger.trace(3437, this, "executeUpdate", 30,
								102,
								wrappedCallableStatement,
								"executeUpdate");
					connectionImpl.setCurrentStatement(this);
					updateCount = wrappedCallableStatement.executeUpdate();

					if (logger.DEBUG_ENABLED)
						logger.trace(3440, this, "executeUpdate", 30,
								103,
								wrappedCallableStatement, "executeUpdate",
								String.valueOf(updateCount));
				} catch (SQLException sqlexception) {
					sqlexception = managedConnectionImpl
							.createExceptionAddConnectionID(sqlexception);
					if (logger.ERROR_ENABLED)
						logger.log(3443, this, "executeUpdate", 0,
								sqlexception);
					errorOccurred(sqlexception);

					if (CprfWrapper.PRF_ENABLED) {
						if (CprfWrapper.isLevelB(18)) {
							CprfWrapper.putTraceException(
									(short) -29423, start, sqlexception);
						}
					}
					throw sqlexception;
				} catch (RuntimeException runtimeexception) {
					if (logger.ERROR_ENABLED)
						logger.log(3452, this, "executeUpdate", 0,
								runtimeexception);
					errorOccurred(runtimeexception);

					if (CprfWrapper.PRF_ENABLED) {
						if (CprfWrapper.isLevelB(18)) {
							CprfWrapper.putTraceException(
									(short) -29423, start, runtimeexception);
						}
					}
					throw runtimeexception;
				} catch (Error error) {
					if (logger.ERROR_ENABLED)
						logger.log(3461, this, "executeUpdate", 0, error);
					errorOccurred(error);

					if (CprfWrapper.PRF_ENABLED) {
						if (CprfWrapper.isLevelB(18)) {
							CprfWrapper.putTraceException(
									(short) -29423, start, error);
						}
					}
					throw error;
				} finally {
					connectionImpl.clearAuditTrailInformations();
					connectionImpl.setCurrentStatement(null);
				}
			} finally {
				managedConnectionImpl.finishSQLExecute();
			}
		} // end synchronized

		if (CprfWrapper.PRF_ENABLED) {
			if (CprfWrapper.isLevelB(18)) {
				CprfWrapper.putTraceExit((short) -29423, start);
			}
		}
		if (logger.INFORMATION_ENABLED)
			logger.trace(3482, this, "executeUpdate", 20,
					101, String.valueOf(updateCount));
		return updateCount;
	} // end executeUpdate()

	public void addBatch() throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(3487, this, "addBatch", 20,
					100);

		synchronized (managedConnectionImpl) {
			try {
				// Saves preparedSQL into batchSQL before registering it, so the SQL reported for
				// addBatch is the statement's current prepared text.
				this.batchSQL = preparedSQL;
				managedConnectionImpl.setSQLExecute("addBatch", batchSQL);

				// Unlike the execute methods, addBatch does not mark the transaction active and
				// sets no audit information; the batch is only queued in the driver here.
				checkStatus();
				try {
					if (logger.DEBUG_ENABLED)
						logger.trace(3496, this, "addBatch", 30,
								102,
								wrappedCallableStatement, "addBatch");
					wrappedCallableStatement.addBatch();
					if (logger.DEBUG_ENABLED)
						logger.trace(3498, this, "addBatch", 30,
								103,
								wrappedCallableStatement, "addBatch");
				} catch (SQLException sqlexception) {
					sqlexception = managedConnectionImpl
							.createExceptionAddConnectionID(sqlexception);
					if (logger.ERROR_ENABLED)
						logger.log(3501, this, "addBatch", 0, sqlexception);
					errorOccurred(sqlexception);
					throw sqlexception;
				} catch (RuntimeException runtimeexception) {
					if (logger.ERROR_ENABLED)
						logger.log(3505, this, "addBatch", 0,
								runtimeexception);
					errorOccurred(runtimeexception);
					throw runtimeexception;
				} catch (Error error) {
					if (logger.ERROR_ENABLED)
						logger.log(3509, this, "addBatch", 0, error);
					errorOccurred(error);
					throw error;
				}
			} finally {
				// finishSQLExecute runs even when checkStatus throws, keeping it paired with
				// setSQLExecute.
				managedConnectionImpl.finishSQLExecute();
			}
		} // end synchronized
		if (logger.INFORMATION_ENABLED)
			logger.trace(3519, this, "addBatch", 20,
					101);
	} // end addBatch()

	/**
	 * The byte array is passed to the trace as a single element, so whatever the logger prints for
	 * it depends on the logger.
	 */
	public void setBytes(int parameterIndex, byte[] x) throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(3523, this, "setBytes", 20,
					100,
					new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", x });

		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(3530, this, "setBytes", 30,
							102, wrappedCallableStatement,
							"setBytes",
							new Object[] { "param0=", String.valueOf(parameterIndex),
									", param1=", x });
				wrappedCallableStatement.setBytes(parameterIndex, x);
				if (logger.DEBUG_ENABLED)
					logger.trace(3533, this, "setBytes", 30,
							103,
							wrappedCallableStatement, "setBytes");
			} catch (SQLException sqlexception) {
				sqlexception = managedConnectionImpl
						.createExceptionAddConnectionID(sqlexception);
				if (logger.ERROR_ENABLED)
					logger.log(3536, this, "setBytes", 0, sqlexception);
				errorOccurred(sqlexception);
				throw sqlexception;
			} catch (RuntimeException runtimeexception) {
				if (logger.ERROR_ENABLED)
					logger.log(3540, this, "setBytes", 0,
							runtimeexception);
				errorOccurred(runtimeexception);
				throw runtimeexception;
			} catch (Error error) {
				if (logger.ERROR_ENABLED)
					logger.log(3544, this, "setBytes", 0, error);
				errorOccurred(error);
				throw error;
			}
		} // end synchronized
		if (logger.INFORMATION_ENABLED)
			logger.trace(3551, this, "setBytes", 20,
					101);
	} // end setBytes

	/**
	 * The length argument is passed to the driver unchanged; no check here that it matches what
	 * the stream can actually supply.
	 */
	public void setBinaryStream(int parameterIndex, InputStream x, int length)
			throws SQLException {
		if (logger.INFORMATION_ENABLED)
			logger.trace(3555, this, "setBinaryStream", 20,
					100,
					new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", x,
							", param2=", String.valueOf(length) });

		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED)
					logger.trace(3562, this, "setBinaryStream", 30,
							102,
							wrappedCallableStatement, "setBinaryStream",
							new Object[] { "param0=", String.valueOf(parameterIndex),
									", param1=", x, ", param2=",
									String.valueOf(length) });
				wrappedCallableStatement.setBinaryStream(parameterIndex, x, length);
				if (logger.DEBUG_ENABLED)
					logger.trace(3565, this, "setBinaryStream", 30,
							103,
							wrappedCallableStatement, "setBinaryStream");
			} catch (SQLException sqlexception) {
				sqlexception = managedConnectionImpl
						.createExceptionAddConnectionID(sqlexception);
				if (logger.ERROR_ENABLED)
					logger.log(3568, this, "setBinaryStream", 0,
							sqlexception);
				errorOccurred(sqlexception);
				throw sqlexception;
			} catch (RuntimeException runtimeexception) {
				if (logger.ERROR_ENABLED)
					logger.log(3572, this, "setBinaryStream", 0,
							runtimeexception);
				errorOccurred(runtimeexception);
				throw runtimeexception;
			} catch (Error error) {
				if (logger.ERROR_ENABLED)
					logger.log(3576, this, "setBinaryStream", 0,
							error);
				errorOccurred(error);
				throw error;
			}
		} // end synchronized
		if (logger.INFORMATION_ENABLED)
			logger.trace(3583, this, "setBinaryStream", 20,
					101);
	} // end setBinaryStream
}
