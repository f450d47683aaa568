package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Wraps a driver CallableStatement so that every call runs under the owning managed connection's
 * lock, is checked against the statement's status first, and reports any failure back before
 * rethrowing it. Each method below follows the same pattern, so a change to the pattern should be
 * made in all of them together.
 */
public class CallableStatementImpl implements CallableStatement, AutoClosable,
		StatementExt {

	/**
	 * Serves as the monitor for every delegated call, so statements sharing one managed connection
	 * never reach the driver at the same time.
	 */
	protected ManagedConnectionImpl managedConnectionImpl;

	protected Logger logger;

	/**
	 * All parameter setting and out-parameter registration is forwarded to this driver statement;
	 * this class adds no conversion of its own.
	 */
	protected CallableStatement wrappedCallableStatement;

	/**
	 * Sets a named ASCII stream parameter through the wrapped statement. The stream and length are
	 * passed on unchanged, and the stream object itself is only logged, never read, here.
	 */
	public void setAsciiStream(String sParameterName, InputStream aInputStream,
			int iLength) throws SQLException {
		// The entry trace sits outside the lock, so it can be written even while another thread
		// holds the connection.
		if (logger.INFORMATION_ENABLED) {
			logger.trace(2332, this, "setAsciiStream", 20, 100, new Object[] {
					"param0=", sParameterName, ", param1=", aInputStream,
					", param2=", String.valueOf(iLength) });
		}
		// The status check and the driver call are both inside the lock, so the statement cannot
		// change state between passing the check and reaching the driver.
		synchronized (managedConnectionImpl) {
			// Runs before the try block, so a failure reported by checkStatus is neither tagged
			// with the connection ID nor passed to errorOccurred.
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
					logger.trace(2339, this, "setAsciiStream", 30, 102,
							wrappedCallableStatement, "setAsciiStream",
							new Object[] { "param0=", sParameterName,
									", param1=", aInputStream, ", param2=",
									String.valueOf(iLength) });
				}
				wrappedCallableStatement.setAsciiStream(sParameterName,
						aInputStream, iLength);
				if (logger.DEBUG_ENABLED) {
					logger.trace(2342, this, "setAsciiStream", 30, 103,
							wrappedCallableStatement, "setAsciiStream");
				}
			}
			catch (SQLException aSQLException) {
				// The exception is replaced before logging and rethrowing, so both the log entry
				// and the caller see the version carrying the connection ID.
				aSQLException = managedConnectionImpl
						.createExceptionAddConnectionID(aSQLException);
				if (logger.ERROR_ENABLED) {
					logger.log(2345, this, "setAsciiStream", 0, aSQLException);
				}
				// Reports the failure before rethrowing it, so the connection learns of the error
				// even if the caller swallows the exception.
				errorOccurred(aSQLException);
				throw aSQLException;
			}
			catch (RuntimeException aRuntimeException) {
				if (logger.ERROR_ENABLED) {
					logger.log(2349, this, "setAsciiStream", 0,
							aRuntimeException);
				}
				errorOccurred(aRuntimeException);
				throw aRuntimeException;
			}
			catch (Error aError) {
				if (logger.ERROR_ENABLED) {
					logger.log(2353, this, "setAsciiStream", 0, aError);
				}
				errorOccurred(aError);
				throw aError;
			}
		}
		// The exit trace is only reached on success; every failure path above leaves by throwing.
		if (logger.INFORMATION_ENABLED) {
			logger.trace(2360, this, "setAsciiStream", 20, 101);
		}
	}

	/**
	 * Sets a named character stream parameter, following the same lock, check and error-reporting
	 * pattern as setAsciiStream.
	 */
	public void setCharacterStream(String sParameterName, Reader aReader,
			int iLength) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(2364, this, "setCharacterStream", 20, 100, new Object[] {
					"param0=", sParameterName, ", param1=", aReader,
					", param2=", String.valueOf(iLength) });
		}
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
					logger.trace(2371, this, "setCharacterStream", 30, 102,
							wrappedCallableStatement, "setCharacterStream",
							new Object[] { "param0=", sParameterName,
									", param1=", aReader, ", param2=",
									String.valueOf(iLength) });
				}
				// The Reader and length go straight to the driver; no length check or copy is made
				// here.
				wrappedCallableStatement.setCharacterStream(sParameterName,
						aReader, iLength);
				if (logger.DEBUG_ENABLED) {
					logger.trace(2374, this, "setCharacterStream", 30, 103,
							wrappedCallableStatement, "setCharacterStream");
				}
			}
			catch (SQLException aSQLException) {
				aSQLException = managedConnectionImpl
						.createExceptionAddConnectionID(aSQLException);
				if (logger.ERROR_ENABLED) {
					logger.log(2377, this, "setCharacterStream", 0,
							aSQLException);
				}
				errorOccurred(aSQLException);
				throw aSQLException;
			}
			catch (RuntimeException aRuntimeException) {
				if (logger.ERROR_ENABLED) {
					logger.log(2381, this, "setCharacterStream", 0,
							aRuntimeException);
				}
				errorOccurred(aRuntimeException);
				throw aRuntimeException;
			}
			catch (Error aError) {
				if (logger.ERROR_ENABLED) {
					logger.log(2385, this, "setCharacterStream", 0, aError);
				}
				errorOccurred(aError);
				throw aError;
			}
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(2392, this, "setCharacterStream", 20, 101);
		}
	}

	/**
	 * Registers an out parameter by index. The index and SQL type are only logged as strings and
	 * passed on unchanged.
	 */
	public void registerOutParameter(int iParameterIndex, int iSqlType)
			throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(2396, this, "registerOutParameter", 20, 100, new Object[] {
					"param0=", String.valueOf(iParameterIndex),
					", param1=", String.valueOf(iSqlType) });
		}
		synchronized (managedConnectionImpl) {
			// A closed or otherwise unusable statement is rejected here, before any registration
			// reaches the driver.
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
					logger.trace(2403, this, "registerOutParameter", 30, 102,
							wrappedCallableStatement, "registerOutParameter",
							new Object[] { "param0=",
									String.valueOf(iParameterIndex),
									", param1=", String.valueOf(iSqlType) });
				}
				wrappedCallableStatement
						.registerOutParameter(iParameterIndex, iSqlType);
				if (logger.DEBUG_ENABLED) {
					logger.trace(2406, this, "registerOutParameter", 30, 103,
							wrappedCallableStatement, "registerOutParameter");
				}
			}
			catch (SQLException aSQLException) {
				aSQLException = managedConnectionImpl
						.createExceptionAddConnectionID(aSQLException);
				if (logger.ERROR_ENABLED) {
					logger.log(2409, this, "registerOutParameter", 0,
							aSQLException);
				}
				errorOccurred(aSQLException);
				throw aSQLException;
			}
			catch (RuntimeException aRuntimeException) {
				if (logger.ERROR_ENABLED) {
					logger.log(2413, this, "registerOutParameter", 0,
							aRuntimeException);
				}
				errorOccurred(aRuntimeException);
				throw aRuntimeException;
			}
			catch (Error aError) {
				if (logger.ERROR_ENABLED) {
					logger.log(2417, this, "registerOutParameter", 0, aError);
				}
				errorOccurred(aError);
				throw aError;
			}
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(2424, this, "registerOutParameter", 20, 101);
		}
	}

	/**
	 * Registers an out parameter by name rather than by index.
	 */
	public void registerOutParameter(String sParameterName, int iSqlType)
			throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(2428, this, "registerOutParameter", 20, 100, new Object[] {
					"param0=", sParameterName, ", param1=",
					String.valueOf(iSqlType) });
		}
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
					logger.trace(2435, this, "registerOutParameter", 30, 102,
							wrappedCallableStatement, "registerOutParameter",
							new Object[] { "param0=", sParameterName,
									", param1=", String.valueOf(iSqlType) });
				}
				wrappedCallableStatement.registerOutParameter(sParameterName,
						iSqlType);
				if (logger.DEBUG_ENABLED) {
					logger.trace(2438, this, "registerOutParameter", 30, 103,
							wrappedCallableStatement, "registerOutParameter");
				}
			}
			catch (SQLException aSQLException) {
				aSQLException = managedConnectionImpl
						.createExceptionAddConnectionID(aSQLException);
				if (logger.ERROR_ENABLED) {
					logger.log(2441, this, "registerOutParameter", 0,
							aSQLException);
				}
				errorOccurred(aSQLException);
				throw aSQLException;
			}
			catch (RuntimeException aRuntimeException) {
				if (logger.ERROR_ENABLED) {
					logger.log(2445, this, "registerOutParameter", 0,
							aRuntimeException);
				}
				errorOccurred(aRuntimeException);
				throw aRuntimeException;
			}
			catch (Error aError) {
				if (logger.ERROR_ENABLED) {
					logger.log(2449, this, "registerOutParameter", 0, aError);
				}
				errorOccurred(aError);
				throw aError;
			}
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(2456, this, "registerOutParameter", 20, 101);
		}
	}

	/**
	 * Registers an out parameter by index together with a scale.
	 */
	public void registerOutParameter(int iParameterIndex, int iSqlType,
			int iScale) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(2460, this, "registerOutParameter", 20, 100, new Object[] {
					"param0=", String.valueOf(iParameterIndex),
					", param1=", String.valueOf(iSqlType), ", param2=",
					String.valueOf(iScale) });
		}
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
					logger.trace(2467, this, "registerOutParameter", 30, 102,
							wrappedCallableStatement, "registerOutParameter",
							new Object[] { "param0=",
									String.valueOf(iParameterIndex),
									", param1=", String.valueOf(iSqlType),
									", param2=", String.valueOf(iScale) });
				}
				wrappedCallableStatement.registerOutParameter(iParameterIndex,
						iSqlType, iScale);
				if (logger.DEBUG_ENABLED) {
					logger.trace(2470, this, "registerOutParameter", 30, 103,
							wrappedCallableStatement, "registerOutParameter");
				}
			}
			catch (SQLException aSQLException) {
				aSQLException = managedConnectionImpl
						.createExceptionAddConnectionID(aSQLException);
				if (logger.ERROR_ENABLED) {
					logger.log(2473, this, "registerOutParameter", 0,
							aSQLException);
				}
				errorOccurred(aSQLException);
				throw aSQLException;
			}
			catch (RuntimeException aRuntimeException) {
				if (logger.ERROR_ENABLED) {
					logger.log(2477, this, "registerOutParameter", 0,
							aRuntimeException);
				}
				errorOccurred(aRuntimeException);
				throw aRuntimeException;
			}
			catch (Error aError) {
				if (logger.ERROR_ENABLED) {
					logger.log(2481, this, "registerOutParameter", 0, aError);
				}
				errorOccurred(aError);
				throw aError;
			}
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(2488, this, "registerOutParameter", 20, 101);
		}
	}

	/**
	 * Registers an out parameter by name together with a scale.
	 */
	public void registerOutParameter(String sParameterName, int iSqlType,
			int iScale) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(2492, this, "registerOutParameter", 20, 100, new Object[] {
					"param0=", sParameterName, ", param1=",
					String.valueOf(iSqlType), ", param2=",
					String.valueOf(iScale) });
		}
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
					logger.trace(2499, this, "registerOutParameter", 30, 102,
							wrappedCallableStatement, "registerOutParameter",
							new Object[] { "param0=", sParameterName,
									", param1=", String.valueOf(iSqlType),
									", param2=", String.valueOf(iScale) });
				}
				wrappedCallableStatement.registerOutParameter(sParameterName,
						iSqlType, iScale);
				if (logger.DEBUG_ENABLED) {
					logger.trace(2502, this, "registerOutParameter", 30, 103,
							wrappedCallableStatement, "registerOutParameter");
				}
			}
			catch (SQLException aSQLException) {
				aSQLException = managedConnectionImpl
						.createExceptionAddConnectionID(aSQLException);
				if (logger.ERROR_ENABLED) {
					logger.log(2505, this, "registerOutParameter", 0,
							aSQLException);
				}
				errorOccurred(aSQLException);
				throw aSQLException;
			}
			catch (RuntimeException aRuntimeException) {
				if (logger.ERROR_ENABLED) {
					logger.log(2509, this, "registerOutParameter", 0,
							aRuntimeException);
				}
				errorOccurred(aRuntimeException);
				throw aRuntimeException;
			}
			catch (Error aError) {
				if (logger.ERROR_ENABLED) {
					logger.log(2513, this, "registerOutParameter", 0, aError);
				}
				errorOccurred(aError);
				throw aError;
			}
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(2520, this, "registerOutParameter", 20, 101);
		}
	}

	/**
	 * Registers an out parameter by name for a user-defined or reference type, identified by its
	 * type name.
	 */
	public void registerOutParameter(String sParameterName, int iSqlType,
			String sTypeName) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(2524, this, "registerOutParameter", 20, 100, new Object[] {
					"param0=", sParameterName, ", param1=",
					String.valueOf(iSqlType), ", param2=", sTypeName });
		}
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
					logger.trace(2531, this, "registerOutParameter", 30, 102,
							wrappedCallableStatement, "registerOutParameter",
							new Object[] { "param0=", sParameterName,
									", param1=", String.valueOf(iSqlType),
									", param2=", sTypeName });
				}
				wrappedCallableStatement.registerOutParameter(sParameterName,
						iSqlType, sTypeName);
				if (logger.DEBUG_ENABLED) {
					logger.trace(2534, this, "registerOutParameter", 30, 103,
							wrappedCallableStatement, "registerOutParameter");
				}
			}
			catch (SQLException aSQLException) {
				aSQLException = managedConnectionImpl
						.createExceptionAddConnectionID(aSQLException);
				if (logger.ERROR_ENABLED) {
					logger.log(2537, this, "registerOutParameter", 0,
							aSQLException);
				}
				errorOccurred(aSQLException);
				throw aSQLException;
			}
			catch (RuntimeException aRuntimeException) {
				if (logger.ERROR_ENABLED) {
					logger.log(2541, this, "registerOutParameter", 0,
							aRuntimeException);
				}
				errorOccurred(aRuntimeException);
				throw aRuntimeException;
			}
			catch (Error aError) {
				if (logger.ERROR_ENABLED) {
					logger.log(2545, this, "registerOutParameter", 0, aError);
				}
				errorOccurred(aError);
				throw aError;
			}
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(2552, this, "registerOutParameter", 20, 101);
		}
	}

	/**
	 * Registers an out parameter by index for a user-defined or reference type. This mirrors the
	 * named overload above.
	 */
	public void registerOutParameter(int iParameterIndex, int iSqlType,
			String sTypeName) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(2556, this, "registerOutParameter", 20, 100, new Object[] {
					"param0=", String.valueOf(iParameterIndex),
					", param1=", String.valueOf(iSqlType), ", param2=",
					sTypeName });
		}
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
					logger.trace(2563, this, "registerOutParameter", 30, 102,
							wrappedCallableStatement, "registerOutParameter",
							new Object[] { "param0=",
									String.valueOf(iParameterIndex),
									", param1=", String.valueOf(iSqlType),
									", param2=", sTypeName });
				}
				wrappedCallableStatement.registerOutParameter(iParameterIndex,
						iSqlType, sTypeName);
				if (logger.DEBUG_ENABLED) {
					logger.trace(2566, this, "registerOutParameter", 30, 103,
							wrappedCallableStatement, "registerOutParameter");
				}
			}
			catch (SQLException aSQLException) {
				aSQLException = managedConnectionImpl
						.createExceptionAddConnectionID(aSQLException);
				if (logger.ERROR_ENABLED) {
					logger.log(2569, this, "registerOutParameter", 0,
							aSQLException);
				}
				errorOccurred(aSQLException);
				throw aSQLException;
			}
			catch (RuntimeException aRuntimeException) {
				if (logger.ERROR_ENABLED) {
					logger.log(2573, this, "registerOutParameter", 0,
							aRuntimeException);
				}
				errorOccurred(aRuntimeException);
				throw aRuntimeException;
			}
			catch (Error aError) {
				if (logger.ERROR_ENABLED) {
					logger.log(2577, this, "registerOutParameter", 0, aError);
				}
				errorOccurred(aError);
				throw aError;
			}
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(2584, this, "registerOutParameter", 20, 101);
		}
	}

	/**
	 * Sets a named parameter to SQL NULL, with a type name for user-defined or reference types.
	 */
	public void setNull(String sParameterName, int iSqlType, String sTypeName)
			throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(2588, this, "setNull", 20, 100, new Object[] { "param0=",
					sParameterName, ", param1=", String.valueOf(iSqlType),
					", param2=", sTypeName });
		}
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
					logger.trace(2595, this, "setNull", 30, 102,
							wrappedCallableStatement, "setNull", new Object[] {
									"param0=", sParameterName, ", param1=",
									String.valueOf(iSqlType), ", param2=",
									sTypeName });
				}
				wrappedCallableStatement.setNull(sParameterName, iSqlType,
						sTypeName);
				if (logger.DEBUG_ENABLED) {
					logger.trace(2598, this, "setNull", 30, 103,
							wrappedCallableStatement, "setNull");
				}
			}
			catch (SQLException aSQLException) {
				aSQLException = managedConnectionImpl
						.createExceptionAddConnectionID(aSQLException);
				if (logger.ERROR_ENABLED) {
					logger.log(2601, this, "setNull", 0, aSQLException);
				}
				errorOccurred(aSQLException);
				throw aSQLException;
			}
			catch (RuntimeException aRuntimeException) {
				if (logger.ERROR_ENABLED) {
					logger.log(2605, this, "setNull", 0, aRuntimeException);
				}
				errorOccurred(aRuntimeException);
				throw aRuntimeException;
			}
			catch (Error aError) {
				if (logger.ERROR_ENABLED) {
					logger.log(2609, this, "setNull", 0, aError);
				}
				errorOccurred(aError);
				throw aError;
			}
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(2616, this, "setNull", 20, 101);
		}
	}

	/**
	 * Sets a named parameter to SQL NULL using only the SQL type.
	 */
	public void setNull(String sParameterName, int iSqlType)
			throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(2620, this, "setNull", 20, 100, new Object[] { "param0=",
					sParameterName, ", param1=", String.valueOf(iSqlType) });
		}
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
					logger.trace(2627, this, "setNull", 30, 102,
							wrappedCallableStatement, "setNull", new Object[] {
									"param0=", sParameterName, ", param1=",
									String.valueOf(iSqlType) });
				}
				wrappedCallableStatement.setNull(sParameterName, iSqlType);
				if (logger.DEBUG_ENABLED) {
					logger.trace(2630, this, "setNull", 30, 103,
							wrappedCallableStatement, "setNull");
				}
			}
			catch (SQLException aSQLException) {
				aSQLException = managedConnectionImpl
						.createExceptionAddConnectionID(aSQLException);
				if (logger.ERROR_ENABLED) {
					logger.log(2633, this, "setNull", 0, aSQLException);
				}
				errorOccurred(aSQLException);
				throw aSQLException;
			}
			catch (RuntimeException aRuntimeException) {
				if (logger.ERROR_ENABLED) {
					logger.log(2637, this, "setNull", 0, aRuntimeException);
				}
				errorOccurred(aRuntimeException);
				throw aRuntimeException;
			}
			catch (Error aError) {
				if (logger.ERROR_ENABLED) {
					logger.log(2641, this, "setNull", 0, aError);
				}
				errorOccurred(aError);
				throw aError;
			}
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(2648, this, "setNull", 20, 101);
		}
	}

	/**
	 * Sets a named decimal parameter. A null BigDecimal is forwarded as is, and how it is handled
	 * is left to the driver.
	 */
	public void setBigDecimal(String sName, BigDecimal aBigDecimal)
			throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(2652, this, "setBigDecimal", 20, 100, new Object[] {
					"param0=", sName, ", param1=", aBigDecimal });
		}
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
					logger.trace(2659, this, "setBigDecimal", 30, 102,
							wrappedCallableStatement, "setBigDecimal",
							new Object[] { "param0=", sName, ", param1=",
									aBigDecimal });
				}
				wrappedCallableStatement.setBigDecimal(sName, aBigDecimal);
				if (logger.DEBUG_ENABLED) {
					logger.trace(2662, this, "setBigDecimal", 30, 103,
							wrappedCallableStatement, "setBigDecimal");
				}
			}
			catch (SQLException aSQLException) {
				aSQLException = managedConnectionImpl
						.createExceptionAddConnectionID(aSQLException);
				if (logger.ERROR_ENABLED) {
					logger.log(2665, this, "setBigDecimal", 0, aSQLException);
				}
				errorOccurred(aSQLException);
				throw aSQLException;
			}
			catch (RuntimeException aRuntimeException) {
				if (logger.ERROR_ENABLED) {
					logger.log(2669, this, "setBigDecimal", 0,
							aRuntimeException);
				}
				errorOccurred(aRuntimeException);
				throw aRuntimeException;
			}
			catch (Error aError) {
				if (logger.ERROR_ENABLED) {
					logger.log(2673, this, "setBigDecimal", 0, aError);
				}
				errorOccurred(aError);
				throw aError;
			}
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(2680, this, "setBigDecimal", 20, 101);
		}
	}

	/**
	 * Sets a named timestamp parameter. A null Timestamp is forwarded as is, just as in
	 * setBigDecimal.
	 */
	public void setTimestamp(String sName, Timestamp aTimestamp)
			throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(2684, this, "setTimestamp", 20, 100, new Object[] {
					"param0=", sName, ", param1=", aTimestamp });
		}
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
					logger.trace(2691, this, "setTimestamp", 30, 102,
							wrappedCallableStatement, "setTimestamp",
							new Object[] { "param0=", sName, ", param1=",
									aTimestamp });
				}
				wrappedCallableStatement.setTimestamp(sName, aTimestamp);
				if (logger.DEBUG_ENABLED) {
					logger.trace(2694, this, "setTimestamp", 30, 103,
							wrappedCallableStatement, "setTimestamp");
				}
			}
			catch (SQLException aSQLException) {
				aSQLException = managedConnectionImpl
						.createExceptionAddConnectionID(aSQLException);
				if (logger.ERROR_ENABLED) {
					logger.log(2697, this, "setTimestamp", 0, aSQLException);
				}
				errorOccurred(aSQLException);
				throw aSQLException;
			}
			catch (RuntimeException aRuntimeException) {
				// Logged at the same level and with the same pattern as the other
				// unchecked-exception handlers; only the line wrapping differs.
				if (logger.ERROR_ENABLED) {
					logger
							.log(2701, this, "setTimestamp", 0,
									aRuntimeException);
				}
				errorOccurred(aRuntimeException);
				throw aRuntimeException;
			}
			catch (Error aError) {
				if (logger.ERROR_ENABLED) {
					logger.log(2705, this, "setTimestamp", 0, aError);
				}
				errorOccurred(aError);
				throw aError;
			}
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(2712, this, "setTimestamp", 20, 101);
		}
	}

}
