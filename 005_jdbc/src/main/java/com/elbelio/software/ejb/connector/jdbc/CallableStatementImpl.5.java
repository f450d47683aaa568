package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;

import java.io.InputStream;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.SQLException;
import java.util.Calendar;

/**
 * Wraps a driver CallableStatement. Each method logs entry, locks the owning managed connection,
 * checks status, delegates, then logs the result. A failure from the wrapped statement is logged,
 * passed to errorOccurred and rethrown.
 */
public class CallableStatementImpl implements CallableStatement, AutoClosable, StatementExt {

	/**
	 * Lock object for every delegated call. It also builds the connection-aware SQLException used
	 * on failure.
	 */
	protected ManagedConnectionImpl managedConnectionImpl;
	protected Logger logger;
	/**
	 * Driver statement that receives every call after checkStatus has passed.
	 */
	protected CallableStatement wrappedCallableStatement;

	/**
	 * Returns the wrapped statement's Blob for the given index unchanged, which may be null.
	 */
	public Blob getBlob(int parameterIndex) throws SQLException {

		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				1906,
				this,
				"getBlob",
				20,
				100,
				new Object[] { "param0=", String.valueOf(parameterIndex)});
		}

		// Starts as null so the exit trace and return have a value on the normal path; the
		// exception paths always rethrow and never reach the return.
		Blob lResult = null;

		// Every delegated call in this class locks the managed connection rather than this
		// statement, so work on one connection's statements is serialized through a single
		// monitor.
		synchronized (this.managedConnectionImpl) {

			// checkStatus runs inside the lock and before the try block, so an exception from it
			// skips the error logging and errorOccurred below.
			this.checkStatus();

			try {

				// The debug traces bracket only the driver call, so a 102 trace with no matching
				// 103 means the wrapped call threw.
				if (logger.DEBUG_ENABLED) {
					logger.trace(
						1914,
						this,
						"getBlob",
						30,
						102,
						this.wrappedCallableStatement,
						"getBlob",
						new Object[] {"param0=", String.valueOf(parameterIndex)});
				}

				lResult = this.wrappedCallableStatement.getBlob(parameterIndex);

				if (logger.DEBUG_ENABLED) {
					logger.trace(
						1917,
						this,
						"getBlob",
						30,
						103,
						this.wrappedCallableStatement,
						"getBlob",
						lResult);
				}

			} catch (SQLException e) {
			    // The exception rethrown below is the one returned here, not the driver's
			    // original, so callers and the error log both see the result of
			    // createExceptionAddConnectionID.
			    e = this.managedConnectionImpl.createExceptionAddConnectionID(e);

				if (logger.ERROR_ENABLED) {
					logger.log(
						1920,
						this,
						"getBlob",
						0,
						e);
				}

				// errorOccurred runs before the rethrow, so it is reached on every SQLException
				// from the wrapped call, whatever the logging level.
				this.errorOccurred(e);

				throw e;

			} catch (RuntimeException e) {

				if (logger.ERROR_ENABLED) {
					logger.log(
						1924,
						this,
						"getBlob",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			} catch (Error e) {

				if (logger.ERROR_ENABLED) {
					logger.log(
						1928,
						this,
						"getBlob",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			}

		}

		// The exit trace is written after the lock is released, so it does not add to the time the
		// connection is held.
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				1935,
				this,
				"getBlob",
				20,
				101,
				lResult);
		}

		return lResult;

	}

	/**
	 * Named-parameter form of getClob. The name is passed through as given, and null in the log
	 * array is left to the logger.
	 */
	public Clob getClob(final String parameterName) throws SQLException {

		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				1940,
				this,
				"getClob",
				20,
				100,
				new Object[] {"param0=", parameterName});
		}

		Clob lResult = null;

		synchronized (this.managedConnectionImpl) {

			this.checkStatus();

			try {

				if (logger.DEBUG_ENABLED) {
					logger.trace(
						1948,
						this,
						"getClob",
						30,
						102,
						this.wrappedCallableStatement,
						"getClob",
						new Object[] {"param0=", parameterName});
				}

				lResult = this.wrappedCallableStatement.getClob(parameterName);

				if (logger.DEBUG_ENABLED) {
					logger.trace(
						1951,
						this,
						"getClob",
						30,
						103,
						this.wrappedCallableStatement,
						"getClob",
						lResult);
				}

			} catch (SQLException e) {
			    // Reassigning the catch parameter is legal here because it is not final, and the
			    // throw below uses the new value.
			    e = this.managedConnectionImpl.createExceptionAddConnectionID(e);

				if (logger.ERROR_ENABLED) {
					logger.log(
						1954,
						this,
						"getClob",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			} catch (RuntimeException e) {

				if (logger.ERROR_ENABLED) {
					logger.log(
						1958,
						this,
						"getClob",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			} catch (Error e) {

				if (logger.ERROR_ENABLED) {
					logger.log(
						1962,
						this,
						"getClob",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			}

		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				1969,
				this,
				"getClob",
				20,
				101,
				lResult);
		}

		return lResult;

	}

	/**
	 * Index form of getClob, handled the same way as the named form.
	 */
	public Clob getClob(final int i) throws SQLException {

		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				1974,
				this,
				"getClob",
				20,
				100,
				new Object[] {"param0=", String.valueOf(i)});
		}

		Clob lResult = null;

		synchronized (this.managedConnectionImpl) {

			this.checkStatus();

			try {
				if (logger.DEBUG_ENABLED) {
					logger.trace(
						1982,
						this,
						"getClob",
						30,
						102,
						this.wrappedCallableStatement,
						"getClob",
						new Object[] {"param0=", String.valueOf(i)});
				}

				lResult = this.wrappedCallableStatement.getClob(i);

				if (logger.DEBUG_ENABLED) {
					logger.trace(
						1985,
						this,
						"getClob",
						30,
						103,
						this.wrappedCallableStatement,
						"getClob",
						lResult);
				}

			} catch (SQLException e) {
			    // Same substitution as the other SQLException handlers, so every failure thrown
			    // from this class carries the connection-aware exception.
			    e = this.managedConnectionImpl.createExceptionAddConnectionID(e);

				if (logger.ERROR_ENABLED) {
					logger.log(
						1988,
						this,
						"getClob",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			} catch (RuntimeException e) {

				if (logger.ERROR_ENABLED) {
					logger.log(
						1992,
						this,
						"getClob",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			} catch (Error e) {

				if (logger.ERROR_ENABLED) {
					logger.log(
						1996,
						this,
						"getClob",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			}

		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				2003,
				this,
				"getClob",
				20,
				101,
				lResult);
		}

		return lResult;

	}

	/**
	 * Index form of getArray. The index is converted to text only for the trace, and the driver
	 * still gets the int.
	 */
	public Array getArray(final int i) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				2008,
				this,
				"getArray",
				20,
				100,
				new Object[] {"param0=", String.valueOf(i)});
		}

		Array lResult = null;

		synchronized (this.managedConnectionImpl) {

			this.checkStatus();

			try {

				if (logger.DEBUG_ENABLED) {
					logger.trace(
						2016,
						this,
						"getArray",
						30,
						102,
						this.wrappedCallableStatement,
						"getArray",
						new Object[] {"param0=", String.valueOf(i)});
				}

				lResult = this.wrappedCallableStatement.getArray(i);

				if (logger.DEBUG_ENABLED) {
					logger.trace(
						2019,
						this,
						"getArray",
						30,
						103,
						this.wrappedCallableStatement,
						"getArray",
						lResult);
				}

			} catch (SQLException e) {
			    e = this.managedConnectionImpl.createExceptionAddConnectionID(e);

				if (logger.ERROR_ENABLED) {
					logger.log(
						2022,
						this,
						"getArray",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			} catch (RuntimeException e) {

				if (logger.ERROR_ENABLED) {
					logger.log(
						2026,
						this,
						"getArray",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			} catch (Error e) {

				if (logger.ERROR_ENABLED) {
					logger.log(
						2030,
						this,
						"getArray",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			}

		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				2037,
				this,
				"getArray",
				20,
				101,
				lResult);
		}

		return lResult;

	}

	/**
	 * Named form of getArray. It follows the same lock, check, delegate and error order as the
	 * index form.
	 */
	public Array getArray(final String parameterName) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				2042,
				this,
				"getArray",
				20,
				100,
				new Object[] {"param0=", parameterName});
		}

		Array lResult = null;

		synchronized (this.managedConnectionImpl) {

			this.checkStatus();

			try {

				if (logger.DEBUG_ENABLED) {
					logger.trace(
						2050,
						this,
						"getArray",
						30,
						102,
						this.wrappedCallableStatement,
						"getArray",
						new Object[] {"param0=", parameterName});
				}

				lResult = this.wrappedCallableStatement.getArray(parameterName);

				if (logger.DEBUG_ENABLED) {
					logger.trace(
						2053,
						this,
						"getArray",
						30,
						103,
						this.wrappedCallableStatement,
						"getArray",
						lResult);
				}

			} catch (SQLException e) {
			    e = this.managedConnectionImpl.createExceptionAddConnectionID(e);

				if (logger.ERROR_ENABLED) {
					logger.log(
						2056,
						this,
						"getArray",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			} catch (RuntimeException e) {

				if (logger.ERROR_ENABLED) {
					logger.log(
						2060,
						this,
						"getArray",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			} catch (Error e) {

				if (logger.ERROR_ENABLED) {
					logger.log(
						2064,
						this,
						"getArray",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			}

		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				2071,
				this,
				"getArray",
				20,
				101,
				lResult);
		}

		return lResult;

	}

	/**
	 * Setter with a target SQL type. It returns nothing, so the exit trace has no result argument.
	 */
	public void setObject(final String name, final Object x, final int targetSqlType) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				2076,
				this,
				"setObject",
				20,
				100,
				new Object[] {
					"param0=", name, ", param1=", x, ", param2=", String.valueOf(targetSqlType)});
		}

		// Setters take the same connection lock as getters, so a set cannot overlap a get on
		// another statement of the same connection.
		synchronized (this.managedConnectionImpl) {

			this.checkStatus();

			try {

				if (logger.DEBUG_ENABLED) {
					logger.trace(
						2083,
						this,
						"setObject",
						30,
						102,
						this.wrappedCallableStatement,
						"setObject",
						new Object[] {
							"param0=",
							name,
							", param1=",
							x,
							", param2=",
							String.valueOf(targetSqlType)});
				}

				// The targetSqlType int is passed to the driver unchanged. Only its trace form is
				// converted to a string.
				this.wrappedCallableStatement.setObject(name, x, targetSqlType);

				if (logger.DEBUG_ENABLED) {
					logger.trace(
						2086,
						this,
						"setObject",
						30,
						103,
						this.wrappedCallableStatement,
						"setObject");
				}

			} catch (SQLException e) {
			    e = this.managedConnectionImpl.createExceptionAddConnectionID(e);

				if (logger.ERROR_ENABLED) {
					logger.log(
						2089,
						this,
						"setObject",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			} catch (RuntimeException e) {

				if (logger.ERROR_ENABLED) {
					logger.log(
						2093,
						this,
						"setObject",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			} catch (Error e) {

				if (logger.ERROR_ENABLED) {
					logger.log(
						2097,
						this,
						"setObject",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			}

		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				2104,
				this,
				"setObject",
				20,
				101);
		}

	}

	/**
	 * Two-argument setObject. The driver chooses the SQL type from x.
	 */
	public void setObject(final String name, final Object x) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				2108,
				this,
				"setObject",
				20,
				100,
				new Object[] {"param0=", name, ", param1=", x});
		}

		synchronized (this.managedConnectionImpl) {

			this.checkStatus();

			try {

				if (logger.DEBUG_ENABLED) {
					logger.trace(
						2115,
						this,
						"setObject",
						30,
						102,
						this.wrappedCallableStatement,
						"setObject",
						new Object[] {"param0=", name, ", param1=", x});
				}

				this.wrappedCallableStatement.setObject(name, x);

				if (logger.DEBUG_ENABLED) {
					logger.trace(
						2118,
						this,
						"setObject",
						30,
						103,
						this.wrappedCallableStatement,
						"setObject");
				}

			} catch (SQLException e) {
			    e = this.managedConnectionImpl.createExceptionAddConnectionID(e);

				if (logger.ERROR_ENABLED) {
					logger.log(
						2121,
						this,
						"setObject",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			} catch (RuntimeException e) {

				if (logger.ERROR_ENABLED) {
					logger.log(
						2125,
						this,
						"setObject",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			} catch (Error e) {

				if (logger.ERROR_ENABLED) {
					logger.log(
						2129,
						this,
						"setObject",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			}

		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				2136,
				this,
				"setObject",
				20,
				101);
		}

	}

	/**
	 * Four-argument setObject. The scale is passed through without range checks here.
	 */
	public void setObject(final String name, final Object x, final int targetSqlType, final int scale)
		throws SQLException {

		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				2140,
				this,
				"setObject",
				20,
				100,
				new Object[] {
					"param0=",
					name,
					", param1=",
					x,
					", param2=",
					String.valueOf(targetSqlType),
					", param3=",
					String.valueOf(scale)});
		}

		synchronized (this.managedConnectionImpl) {

			this.checkStatus();

			try {

				if (logger.DEBUG_ENABLED) {
					logger.trace(
						2147,
						this,
						"setObject",
						30,
						102,
						this.wrappedCallableStatement,
						"setObject",
						new Object[] {
							"param0=",
							name,
							", param1=",
							x,
							", param2=",
							String.valueOf(targetSqlType),
							", param3=",
							String.valueOf(scale)});
				}

				// The arguments are forwarded in the same order they were received, so changing
				// this wrapper must keep that order.
				this.wrappedCallableStatement.setObject(
					name,
					x,
					targetSqlType,
					scale);

				if (logger.DEBUG_ENABLED) {
					logger.trace(
						2150,
						this,
						"setObject",
						30,
						103,
						this.wrappedCallableStatement,
						"setObject");
				}

			} catch (SQLException e) {
			    e = this.managedConnectionImpl.createExceptionAddConnectionID(e);

				if (logger.ERROR_ENABLED) {
					logger.log(
						2153,
						this,
						"setObject",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			} catch (RuntimeException e) {

				if (logger.ERROR_ENABLED) {
					logger.log(
						2157,
						this,
						"setObject",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			} catch (Error e) {

				if (logger.ERROR_ENABLED) {
					logger.log(
						2161,
						this,
						"setObject",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			}

		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				2168,
				this,
				"setObject",
				20,
				101);
		}

	}

	/**
	 * setDate without a Calendar. Time zone handling is left to the driver.
	 */
	public void setDate(final String name, final Date x) throws SQLException {

		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				2172,
				this,
				"setDate",
				20,
				100,
				new Object[] { "param0=", name, ", param1=", x});
		}

		synchronized (this.managedConnectionImpl) {

			this.checkStatus();

			try {

				if (logger.DEBUG_ENABLED) {
					logger.trace(
						2179,
						this,
						"setDate",
						30,
						102,
						this.wrappedCallableStatement,
						"setDate",
						new Object[] { "param0=", name, ", param1=", x});
				}

				this.wrappedCallableStatement.setDate(name, x);

				if (logger.DEBUG_ENABLED) {
					logger.trace(
						2182,
						this,
						"setDate",
						30,
						103,
						this.wrappedCallableStatement,
						"setDate");
				}

			} catch (SQLException e) {
			    e = this.managedConnectionImpl.createExceptionAddConnectionID(e);

				if (logger.ERROR_ENABLED) {
					logger.log(
						2185,
						this,
						"setDate",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			} catch (RuntimeException e) {

				if (logger.ERROR_ENABLED) {
					logger.log(
						2189,
						this,
						"setDate",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			} catch (Error e) {

				if (logger.ERROR_ENABLED) {
					logger.log(
						2193,
						this,
						"setDate",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			}

		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				2200,
				this,
				"setDate",
				20,
				101);
		}

	}

	/**
	 * The Calendar is handed to the driver as given. This wrapper neither copies nor changes it.
	 */
	public void setDate(final String name, final Date x, final Calendar calendar) throws SQLException {

		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				2204,
				this,
				"setDate",
				20,
				100,
				new Object[] { "param0=", name, ", param1=", x, ", param2=", calendar});
		}

		synchronized (this.managedConnectionImpl) {

			this.checkStatus();

			try {

				if (logger.DEBUG_ENABLED) {
					logger.trace(
						2211,
						this,
						"setDate",
						30,
						102,
						this.wrappedCallableStatement,
						"setDate",
						new Object[] {
							"param0=",
							name,
							", param1=",
							x,
							", param2=",
							calendar});
				}

				this.wrappedCallableStatement.setDate(name, x, calendar);

				if (logger.DEBUG_ENABLED) {
					logger.trace(
						2214,
						this,
						"setDate",
						30,
						103,
						this.wrappedCallableStatement,
						"setDate");
				}

			} catch (SQLException e) {
			    e = this.managedConnectionImpl.createExceptionAddConnectionID(e);

				if (logger.ERROR_ENABLED) {
					logger.log(
						2217,
						this,
						"setDate",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			} catch (RuntimeException e) {

				if (logger.ERROR_ENABLED) {
					logger.log(
						2221,
						this,
						"setDate",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			} catch (Error e) {

				if (logger.ERROR_ENABLED) {
					logger.log(
						2225,
						this,
						"setDate",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			}

		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				2232,
				this,
				"setDate",
				20,
				101);
		}

	}

	/**
	 * The byte array reference goes both to the trace and to the driver, so changes the caller
	 * makes to it later are not guarded against here.
	 */
	public void setBytes(final String name, final byte[] x) throws SQLException {

		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				2236,
				this,
				"setBytes",
				20,
				100,
				new Object[] { "param0=", name, ", param1=", x});
		}

		synchronized (this.managedConnectionImpl) {

			this.checkStatus();

			try {

				if (logger.DEBUG_ENABLED) {
					logger.trace(
						2243,
						this,
						"setBytes",
						30,
						102,
						this.wrappedCallableStatement,
						"setBytes",
						new Object[] { "param0=", name, ", param1=", x});
				}

				this.wrappedCallableStatement.setBytes(name, x);

				if (logger.DEBUG_ENABLED) {
					logger.trace(
						2246,
						this,
						"setBytes",
						30,
						103,
						this.wrappedCallableStatement,
						"setBytes");
				}

			} catch (SQLException e) {
			    e = this.managedConnectionImpl.createExceptionAddConnectionID(e);

				if (logger.ERROR_ENABLED) {
					logger.log(
						2249,
						this,
						"setBytes",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			} catch (RuntimeException e) {

				if (logger.ERROR_ENABLED) {
					logger.log(
						2253,
						this,
						"setBytes",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			} catch (Error e) {

				if (logger.ERROR_ENABLED) {
					logger.log(
						2257,
						this,
						"setBytes",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			}

		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				2264,
				this,
				"setBytes",
				20,
				101);
		}

	}

	/**
	 * The stream and its length are handed to the driver as given. This wrapper does not read,
	 * close or check the stream against the length.
	 */
	public void setBinaryStream(final String name, final InputStream x, final int length) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				2268,
				this,
				"setBinaryStream",
				20,
				100,
				new Object[] {
					"param0=", name, ", param1=", x, ", param2=", String.valueOf(length)});
		}

		synchronized (this.managedConnectionImpl) {

			this.checkStatus();

			try {

				if (logger.DEBUG_ENABLED) {
					logger.trace(
						2275,
						this,
						"setBinaryStream",
						30,
						102,
						this.wrappedCallableStatement,
						"setBinaryStream",
						new Object[] {
							"param0=",
							name,
							", param1=",
							x,
							", param2=",
							String.valueOf(length)});
				}

				// If this call fails, the stream stays with the caller. The handlers below only
				// log, report and rethrow.
				this.wrappedCallableStatement.setBinaryStream(name, x, length);

				if (logger.DEBUG_ENABLED) {
					logger.trace(
						2278,
						this,
						"setBinaryStream",
						30,
						103,
						this.wrappedCallableStatement,
						"setBinaryStream");
				}

			} catch (SQLException e) {
			    e = this.managedConnectionImpl.createExceptionAddConnectionID(e);

				if (logger.ERROR_ENABLED) {
					logger.log(
						2281,
						this,
						"setBinaryStream",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			} catch (RuntimeException e) {

				if (logger.ERROR_ENABLED) {
					logger.log(
						2285,
						this,
						"setBinaryStream",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			} catch (Error e) {

				if (logger.ERROR_ENABLED) {
					logger.log(
						2289,
						this,
						"setBinaryStream",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			}

		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				2296,
				this,
				"setBinaryStream",
				20,
				101);
		}

	}

	/**
	 * setString by parameter name follows the same lock, check, delegate and error order as the
	 * other setters.
	 */
	public void setString(final String name, final String x) throws SQLException {

		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				2300,
				this,
				"setString",
				20,
				100,
				new Object[] { "param0=", name, ", param1=", x});
		}

		synchronized (this.managedConnectionImpl) {

			this.checkStatus();

			try {

				if (logger.DEBUG_ENABLED) {
					logger.trace(
						2307,
						this,
						"setString",
						30,
						102,
						this.wrappedCallableStatement,
						"setString",
						new Object[] { "param0=", name, ", param1=", x});
				}

				this.wrappedCallableStatement.setString(name, x);

				if (logger.DEBUG_ENABLED) {
					logger.trace(
						2310,
						this,
						"setString",
						30,
						103,
						this.wrappedCallableStatement,
						"setString");
				}

			} catch (SQLException e) {
			    // Same connection ID step as the other SQLException handlers, placed before
			    // logging so the log shows the exception that is thrown.
			    e = this.managedConnectionImpl.createExceptionAddConnectionID(e);

				if (logger.ERROR_ENABLED) {
					logger.log(
						2313,
						this,
						"setString",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			} catch (RuntimeException e) {

				if (logger.ERROR_ENABLED) {
					logger.log(
						2317,
						this,
						"setString",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			} catch (Error e) {

				if (logger.ERROR_ENABLED) {
					logger.log(
						2321,
						this,
						"setString",
						0,
						e);
				}

				this.errorOccurred(e);

				throw e;

			}

		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				2328,
				this,
				"setString",
				20,
				101);
		}

	}

}
