/*
 * Wraps a driver's ResultSetMetaData so that each column-metadata query goes through the
 * connector's status check, locking, tracing and error reporting. Each query method takes the same
 * path: an entry trace, a lock on the managed connection, a status check through the owning
 * connection, the forwarded call between two debug traces, and an exit trace after the lock is
 * released. Any SQLException, RuntimeException or Error from the delegate is logged, reported
 * through errorOccurred and rethrown, and SQLExceptions are first swapped for the managed
 * connection's converted copy. unwrap and isWrapperFor skip that path and check this object before
 * the delegate.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Implements every ResultSetMetaData query by forwarding it, with the same column index, to one
 * wrapped driver object that is fixed at construction.
 */
public class ResultSetMetaDataImpl implements ResultSetMetaData {
	
	
	/**
	 * Used as the lock object for each forwarded query and as the source of converted
	 * SQLExceptions, so it must be non-null before any query runs.
	 */
	protected ManagedConnectionImpl managedConnectionImpl;	
	/**
	 * Receives the status checks and error reports of this wrapper, and supplies the logger in the
	 * constructor.
	 */
	protected ConnectionImpl connectionImpl;	
	/**
	 * Read once in the constructor; its flag fields decide whether each trace and log call, and
	 * the argument arrays built for it, happen at all.
	 */
	protected Logger logger;
	/**
	 * The driver's own metadata object; each query method calls the same-named method here and
	 * returns its result unchanged.
	 */
	protected ResultSetMetaData wrappedResultSetMetaData;

	/**
	 * Stores the references without checking them: a null connectionImpl fails at once with
	 * NullPointerException from getLogger, while a null wrapped object only fails at the first
	 * query, inside the try, where the RuntimeException catch reports and rethrows it.
	 */
	public ResultSetMetaDataImpl(ManagedConnectionImpl managedConnectionImpl, ConnectionImpl connectionImpl, ResultSetMetaData wrappedResultSetMetaData) {
		this.managedConnectionImpl = managedConnectionImpl;
		this.connectionImpl = connectionImpl;
		this.logger = connectionImpl.getLogger();
		this.wrappedResultSetMetaData = wrappedResultSetMetaData;
	}

	/*== Error occurred method start ==*/	
	protected void checkStatus() throws SQLException {
		// Runs before each query's try block, so an SQLException thrown here reaches the caller as
		// it is, without conversion, logging or errorOccurred.
		connectionImpl.checkStatus();
	}
	
	protected void errorOccurred(Throwable e) {
		// Each catch block in this class calls this with the exception it is about to rethrow, so
		// the connection is told of the failure before the caller sees it, while the caller still
		// holds the lock.
		if (logger.DEBUG_ENABLED) {
			logger.trace(37, this, "errorOccurred", 30, 100, new Object[] {"e=", e});
		}
		
		// All failure handling is handed to the owning connection; this wrapper keeps no error
		// state of its own.
		connectionImpl.errorOccurred(e);
		

		if (logger.DEBUG_ENABLED) {
			logger.trace(42, this, "errorOccurred", 30, 101);
		}
	}
	/*== Error occurred method end ==*/

	public boolean isReadOnly(int param0) throws SQLException {
		// retValue has no initializer, and the compiler accepts the final return because every
		// catch below rethrows, so the code after the synchronized block is reached only when the
		// delegate returned normally.
		boolean retValue;
		// The flag check keeps the Object array and String.valueOf call from being built when
		// information tracing is off.
		if (logger.INFORMATION_ENABLED) {
			logger.trace(46, this, "isReadOnly", 20, 100, new Object[] {"param0=", String.valueOf(param0)});
		}
		// The lock is held across both the status check and the delegate call, so other code that
		// also locks this managedConnectionImpl cannot run between them or during the call.
		synchronized (managedConnectionImpl) {
		// This check sits outside the try, so its failure is not converted or reported through
		// errorOccurred, unlike a failure of the delegate.
		checkStatus();
		try {
			if (logger.DEBUG_ENABLED) {
				logger.trace(54, this, "isReadOnly", 30, 102, wrappedResultSetMetaData, "isReadOnly", new Object[] {"param0=", String.valueOf(param0)});
			}
			
			// The index is passed through untouched; JDBC numbers columns from 1, so an index of
			// 0, or one past getColumnCount, is left for the driver to reject, usually with an
			// SQLException handled below.
			retValue = wrappedResultSetMetaData.isReadOnly(param0); 
			
			if (logger.DEBUG_ENABLED) {
				logger.trace(57, this, "isReadOnly", 30, 103, wrappedResultSetMetaData, "isReadOnly", String.valueOf(retValue));
			}
		} catch (SQLException sqle) {
			// The object returned here, not sqle, is the one logged, reported and thrown, so
			// callers see the managed connection's version of the failure.
			SQLException convertedEx = managedConnectionImpl.createExceptionAddConnectionID(sqle);
			if (logger.ERROR_ENABLED) {
				logger.log(60, this, "isReadOnly", 0, convertedEx);
			}
			// The report comes before the throw; if the order were swapped the connection would
			// never hear of the failure.
			errorOccurred(convertedEx);
			throw convertedEx;
			
		} catch (RuntimeException re) {
			// Unchecked failures, for example a NullPointerException from a null wrapped object,
			// are logged and reported but rethrown as the same object, without conversion.
			if (logger.ERROR_ENABLED) {
				logger.log(64, this, "isReadOnly", 0, re);
			}
			errorOccurred(re);
			throw re;
			
		} catch (Error err) {
			// Errors are handled the same way: reported to the connection, then rethrown as the
			// same object, so their stack trace is unchanged.
			if (logger.ERROR_ENABLED) {
				logger.log(68, this, "isReadOnly", 0, err);
			}
			errorOccurred(err);
			throw err;
			
		}
		} // end synchronized
		// The exit trace runs after the synchronized block ends, so formatting and writing the
		// result never lengthen the time the managed connection stays locked.
		if (logger.INFORMATION_ENABLED) {
			logger.trace(75, this, "isReadOnly", 20, 101, String.valueOf(retValue));
		}
		return retValue;
	}

	/**
	 * Same path as isReadOnly but with no column index, so the entry and debug traces pass no
	 * argument array; a count of 3 means the other methods here accept indexes 1 to 3.
	 */
	public int getColumnCount() throws SQLException {
		int retValue;
		if (logger.INFORMATION_ENABLED) {
			logger.trace(80, this, "getColumnCount", 20, 100);
		}
		synchronized (managedConnectionImpl) {
		// Even this argument-free query checks status under the lock first, so it fails in the
		// same way as the indexed queries once the connection check throws.
		checkStatus();
		try {
			if (logger.DEBUG_ENABLED) {
				logger.trace(87, this, "getColumnCount", 30, 102, wrappedResultSetMetaData, "getColumnCount");
			}
			
			// The count comes straight from the driver and is not cached, so each call makes a
			// fresh delegate call under the lock.
			retValue = wrappedResultSetMetaData.getColumnCount(); 
			
			if (logger.DEBUG_ENABLED) {
				logger.trace(89, this, "getColumnCount", 30, 103, wrappedResultSetMetaData, "getColumnCount", String.valueOf(retValue));
			}
		} catch (SQLException sqle) {
			SQLException convertedEx = managedConnectionImpl.createExceptionAddConnectionID(sqle);
			if (logger.ERROR_ENABLED) {
				logger.log(92, this, "getColumnCount", 0, convertedEx);
			}
			errorOccurred(convertedEx);
			throw convertedEx;
			
		} catch (RuntimeException re) {
			if (logger.ERROR_ENABLED) {
				logger.log(96, this, "getColumnCount", 0, re);
			}
			errorOccurred(re);
			throw re;
			
		} catch (Error err) {
			if (logger.ERROR_ENABLED) {
				logger.log(100, this, "getColumnCount", 0, err);
			}
			errorOccurred(err);
			throw err;
			
		}
		} // end synchronized
		if (logger.INFORMATION_ENABLED) {
			logger.trace(107, this, "getColumnCount", 20, 101, String.valueOf(retValue));
		}
		return retValue;
	}

	/**
	 * Same check, delegate, report and rethrow path as isReadOnly; only the delegate method name
	 * and the integer first arguments of the trace and log calls differ, and those integers rise
	 * through the file with one per call site.
	 */
	public boolean isAutoIncrement(int param0) throws SQLException {
		boolean retValue;
		if (logger.INFORMATION_ENABLED) {
			logger.trace(112, this, "isAutoIncrement", 20, 100, new Object[] {"param0=", String.valueOf(param0)});
		}
		synchronized (managedConnectionImpl) {
		checkStatus();
		try {
			if (logger.DEBUG_ENABLED) {
				logger.trace(120, this, "isAutoIncrement", 30, 102, wrappedResultSetMetaData, "isAutoIncrement", new Object[] {"param0=", String.valueOf(param0)});
			}
			
			// The boolean comes from the driver as it is; this wrapper adds no default when the
			// driver cannot tell.
			retValue = wrappedResultSetMetaData.isAutoIncrement(param0); 
			
			if (logger.DEBUG_ENABLED) {
				logger.trace(123, this, "isAutoIncrement", 30, 103, wrappedResultSetMetaData, "isAutoIncrement", String.valueOf(retValue));
			}
		} catch (SQLException sqle) {
			SQLException convertedEx = managedConnectionImpl.createExceptionAddConnectionID(sqle);
			if (logger.ERROR_ENABLED) {
				logger.log(126, this, "isAutoIncrement", 0, convertedEx);
			}
			errorOccurred(convertedEx);
			throw convertedEx;
			
		} catch (RuntimeException re) {
			if (logger.ERROR_ENABLED) {
				logger.log(130, this, "isAutoIncrement", 0, re);
			}
			errorOccurred(re);
			throw re;
			
		} catch (Error err) {
			if (logger.ERROR_ENABLED) {
				logger.log(134, this, "isAutoIncrement", 0, err);
			}
			errorOccurred(err);
			throw err;
			
		}
		} // end synchronized
		if (logger.INFORMATION_ENABLED) {
			logger.trace(141, this, "isAutoIncrement", 20, 101, String.valueOf(retValue));
		}
		return retValue;
	}

	/**
	 * Forwards the case-sensitivity query for one column along the same locked path; the boolean
	 * result is traced via String.valueOf, so a disabled flag skips that conversion.
	 */
	public boolean isCaseSensitive(int param0) throws SQLException {
		boolean retValue;
		if (logger.INFORMATION_ENABLED) {
			logger.trace(146, this, "isCaseSensitive", 20, 100, new Object[] {"param0=", String.valueOf(param0)});
		}
		synchronized (managedConnectionImpl) {
		checkStatus();
		try {
			if (logger.DEBUG_ENABLED) {
				logger.trace(154, this, "isCaseSensitive", 30, 102, wrappedResultSetMetaData, "isCaseSensitive", new Object[] {"param0=", String.valueOf(param0)});
			}
			
			// A failure here ends up in one of the three catches below, each of which rethrows, so
			// the method never returns a made-up value.
			retValue = wrappedResultSetMetaData.isCaseSensitive(param0); 
			
			if (logger.DEBUG_ENABLED) {
				logger.trace(157, this, "isCaseSensitive", 30, 103, wrappedResultSetMetaData, "isCaseSensitive", String.valueOf(retValue));
			}
		} catch (SQLException sqle) {
			SQLException convertedEx = managedConnectionImpl.createExceptionAddConnectionID(sqle);
			if (logger.ERROR_ENABLED) {
				logger.log(160, this, "isCaseSensitive", 0, convertedEx);
			}
			errorOccurred(convertedEx);
			throw convertedEx;
			
		} catch (RuntimeException re) {
			if (logger.ERROR_ENABLED) {
				logger.log(164, this, "isCaseSensitive", 0, re);
			}
			errorOccurred(re);
			throw re;
			
		} catch (Error err) {
			if (logger.ERROR_ENABLED) {
				logger.log(168, this, "isCaseSensitive", 0, err);
			}
			errorOccurred(err);
			throw err;
			
		}
		} // end synchronized
		if (logger.INFORMATION_ENABLED) {
			logger.trace(175, this, "isCaseSensitive", 20, 101, String.valueOf(retValue));
		}
		return retValue;
	}

	/**
	 * Forwards whether the column may be used in a WHERE clause, through the same lock, status
	 * check and error handling as every other query here.
	 */
	public boolean isSearchable(int param0) throws SQLException {
		boolean retValue;
		if (logger.INFORMATION_ENABLED) {
			logger.trace(180, this, "isSearchable", 20, 100, new Object[] {"param0=", String.valueOf(param0)});
		}
		synchronized (managedConnectionImpl) {
		checkStatus();
		try {
			if (logger.DEBUG_ENABLED) {
				logger.trace(188, this, "isSearchable", 30, 102, wrappedResultSetMetaData, "isSearchable", new Object[] {"param0=", String.valueOf(param0)});
			}
			
			// Reads the driver's answer inside the try so that driver failures are converted and
			// reported before reaching the caller.
			retValue = wrappedResultSetMetaData.isSearchable(param0); 
			
			if (logger.DEBUG_ENABLED) {
				logger.trace(191, this, "isSearchable", 30, 103, wrappedResultSetMetaData, "isSearchable", String.valueOf(retValue));
			}
		} catch (SQLException sqle) {
			SQLException convertedEx = managedConnectionImpl.createExceptionAddConnectionID(sqle);
			if (logger.ERROR_ENABLED) {
				logger.log(194, this, "isSearchable", 0, convertedEx);
			}
			errorOccurred(convertedEx);
			throw convertedEx;
			
		} catch (RuntimeException re) {
			if (logger.ERROR_ENABLED) {
				logger.log(198, this, "isSearchable", 0, re);
			}
			errorOccurred(re);
			throw re;
			
		} catch (Error err) {
			if (logger.ERROR_ENABLED) {
				logger.log(202, this, "isSearchable", 0, err);
			}
			errorOccurred(err);
			throw err;
			
		}
		} // end synchronized
		if (logger.INFORMATION_ENABLED) {
			logger.trace(209, this, "isSearchable", 20, 101, String.valueOf(retValue));
		}
		return retValue;
	}

	/**
	 * Forwards whether the column holds a cash value, along the same locked, checked and traced
	 * path.
	 */
	public boolean isCurrency(int param0) throws SQLException {
		boolean retValue;
		if (logger.INFORMATION_ENABLED) {
			logger.trace(214, this, "isCurrency", 20, 100, new Object[] {"param0=", String.valueOf(param0)});
		}
		synchronized (managedConnectionImpl) {
		checkStatus();
		try {
			if (logger.DEBUG_ENABLED) {
				logger.trace(222, this, "isCurrency", 30, 102, wrappedResultSetMetaData, "isCurrency", new Object[] {"param0=", String.valueOf(param0)});
			}
			
			// Like the other boolean queries, the result is stored in retValue and returned only
			// after the lock is released and the exit trace has run.
			retValue = wrappedResultSetMetaData.isCurrency(param0); 
			
			if (logger.DEBUG_ENABLED) {
				logger.trace(225, this, "isCurrency", 30, 103, wrappedResultSetMetaData, "isCurrency", String.valueOf(retValue));
			}
		} catch (SQLException sqle) {
			SQLException convertedEx = managedConnectionImpl.createExceptionAddConnectionID(sqle);
			if (logger.ERROR_ENABLED) {
				logger.log(228, this, "isCurrency", 0, convertedEx);
			}
			errorOccurred(convertedEx);
			throw convertedEx;
			
		} catch (RuntimeException re) {
			if (logger.ERROR_ENABLED) {
				logger.log(232, this, "isCurrency", 0, re);
			}
			errorOccurred(re);
			throw re;
			
		} catch (Error err) {
			if (logger.ERROR_ENABLED) {
				logger.log(236, this, "isCurrency", 0, err);
			}
			errorOccurred(err);
			throw err;
			
		}
		} // end synchronized
		if (logger.INFORMATION_ENABLED) {
			logger.trace(243, this, "isCurrency", 20, 101, String.valueOf(retValue));
		}
		return retValue;
	}

	/**
	 * Returns an int code rather than a boolean: the driver's ResultSetMetaData.columnNoNulls,
	 * columnNullable or columnNullableUnknown value is passed on without any mapping.
	 */
	public int isNullable(int param0) throws SQLException {
		int retValue;
		if (logger.INFORMATION_ENABLED) {
			logger.trace(248, this, "isNullable", 20, 100, new Object[] {"param0=", String.valueOf(param0)});
		}
		synchronized (managedConnectionImpl) {
		checkStatus();
		try {
			if (logger.DEBUG_ENABLED) {
				logger.trace(256, this, "isNullable", 30, 102, wrappedResultSetMetaData, "isNullable", new Object[] {"param0=", String.valueOf(param0)});
			}
			
			// A nullable column would give columnNullable, 1, which String.valueOf turns into the
			// text 1 in both the debug and the exit trace.
			retValue = wrappedResultSetMetaData.isNullable(param0); 
			
			if (logger.DEBUG_ENABLED) {
				logger.trace(259, this, "isNullable", 30, 103, wrappedResultSetMetaData, "isNullable", String.valueOf(retValue));
			}
		} catch (SQLException sqle) {
			SQLException convertedEx = managedConnectionImpl.createExceptionAddConnectionID(sqle);
			if (logger.ERROR_ENABLED) {
				logger.log(262, this, "isNullable", 0, convertedEx);
			}
			errorOccurred(convertedEx);
			throw convertedEx;
			
		} catch (RuntimeException re) {
			if (logger.ERROR_ENABLED) {
				logger.log(266, this, "isNullable", 0, re);
			}
			errorOccurred(re);
			throw re;
			
		} catch (Error err) {
			if (logger.ERROR_ENABLED) {
				logger.log(270, this, "isNullable", 0, err);
			}
			errorOccurred(err);
			throw err;
			
		}
		} // end synchronized
		if (logger.INFORMATION_ENABLED) {
			logger.trace(277, this, "isNullable", 20, 101, String.valueOf(retValue));
		}
		return retValue;
	}

	/**
	 * Forwards whether the numeric column is signed, with the same error conversion and reporting
	 * as the other queries.
	 */
	public boolean isSigned(int param0) throws SQLException {
		boolean retValue;
		if (logger.INFORMATION_ENABLED) {
			logger.trace(282, this, "isSigned", 20, 100, new Object[] {"param0=", String.valueOf(param0)});
		}
		synchronized (managedConnectionImpl) {
		checkStatus();
		try {
			if (logger.DEBUG_ENABLED) {
				logger.trace(290, this, "isSigned", 30, 102, wrappedResultSetMetaData, "isSigned", new Object[] {"param0=", String.valueOf(param0)});
			}
			
			// No check is made that the column is numeric; whatever the driver returns for other
			// types is passed through.
			retValue = wrappedResultSetMetaData.isSigned(param0); 
			
			if (logger.DEBUG_ENABLED) {
				logger.trace(293, this, "isSigned", 30, 103, wrappedResultSetMetaData, "isSigned", String.valueOf(retValue));
			}
		} catch (SQLException sqle) {
			SQLException convertedEx = managedConnectionImpl.createExceptionAddConnectionID(sqle);
			if (logger.ERROR_ENABLED) {
				logger.log(296, this, "isSigned", 0, convertedEx);
			}
			errorOccurred(convertedEx);
			throw convertedEx;
			
		} catch (RuntimeException re) {
			if (logger.ERROR_ENABLED) {
				logger.log(300, this, "isSigned", 0, re);
			}
			errorOccurred(re);
			throw re;
			
		} catch (Error err) {
			if (logger.ERROR_ENABLED) {
				logger.log(304, this, "isSigned", 0, err);
			}
			errorOccurred(err);
			throw err;
			
		}
		} // end synchronized
		if (logger.INFORMATION_ENABLED) {
			logger.trace(311, this, "isSigned", 20, 101, String.valueOf(retValue));
		}
		return retValue;
	}

	/**
	 * Returns the driver's normal maximum width for the column in characters, as an int, unchanged
	 * and unchecked.
	 */
	public int getColumnDisplaySize(int param0) throws SQLException {
		int retValue;
		if (logger.INFORMATION_ENABLED) {
			logger.trace(316, this, "getColumnDisplaySize", 20, 100, new Object[] {"param0=", String.valueOf(param0)});
		}
		synchronized (managedConnectionImpl) {
		checkStatus();
		try {
			if (logger.DEBUG_ENABLED) {
				logger.trace(324, this, "getColumnDisplaySize", 30, 102, wrappedResultSetMetaData, "getColumnDisplaySize", new Object[] {"param0=", String.valueOf(param0)});
			}
			
			// A negative or zero width from the driver would be passed through as it is; this
			// wrapper keeps no range of its own.
			retValue = wrappedResultSetMetaData.getColumnDisplaySize(param0); 
			
			if (logger.DEBUG_ENABLED) {
				logger.trace(327, this, "getColumnDisplaySize", 30, 103, wrappedResultSetMetaData, "getColumnDisplaySize", String.valueOf(retValue));
			}
		} catch (SQLException sqle) {
			SQLException convertedEx = managedConnectionImpl.createExceptionAddConnectionID(sqle);
			if (logger.ERROR_ENABLED) {
				logger.log(330, this, "getColumnDisplaySize", 0, convertedEx);
			}
			errorOccurred(convertedEx);
			throw convertedEx;
			
		} catch (RuntimeException re) {
			if (logger.ERROR_ENABLED) {
				logger.log(334, this, "getColumnDisplaySize", 0, re);
			}
			errorOccurred(re);
			throw re;
			
		} catch (Error err) {
			if (logger.ERROR_ENABLED) {
				logger.log(338, this, "getColumnDisplaySize", 0, err);
			}
			errorOccurred(err);
			throw err;
			
		}
		} // end synchronized
		if (logger.INFORMATION_ENABLED) {
			logger.trace(345, this, "getColumnDisplaySize", 20, 101, String.valueOf(retValue));
		}
		return retValue;
	}

	/**
	 * The first String-valued query: the traces pass retValue itself instead of String.valueOf, so
	 * a null label from the driver is traced as a null argument and then returned.
	 */
	public String getColumnLabel(int param0) throws SQLException {
		String retValue;
		if (logger.INFORMATION_ENABLED) {
			logger.trace(350, this, "getColumnLabel", 20, 100, new Object[] {"param0=", String.valueOf(param0)});
		}
		synchronized (managedConnectionImpl) {
		checkStatus();
		try {
			if (logger.DEBUG_ENABLED) {
				logger.trace(358, this, "getColumnLabel", 30, 102, wrappedResultSetMetaData, "getColumnLabel", new Object[] {"param0=", String.valueOf(param0)});
			}
			
			// The label is the name a query gave the column, such as the alias in a SELECT ... AS
			// clause; the driver chooses it, not this wrapper.
			retValue = wrappedResultSetMetaData.getColumnLabel(param0); 
			
			if (logger.DEBUG_ENABLED) {
				logger.trace(361, this, "getColumnLabel", 30, 103, wrappedResultSetMetaData, "getColumnLabel", retValue);
			}
		} catch (SQLException sqle) {
			SQLException convertedEx = managedConnectionImpl.createExceptionAddConnectionID(sqle);
			if (logger.ERROR_ENABLED) {
				logger.log(364, this, "getColumnLabel", 0, convertedEx);
			}
			errorOccurred(convertedEx);
			throw convertedEx;
			
		} catch (RuntimeException re) {
			if (logger.ERROR_ENABLED) {
				logger.log(368, this, "getColumnLabel", 0, re);
			}
			errorOccurred(re);
			throw re;
			
		} catch (Error err) {
			if (logger.ERROR_ENABLED) {
				logger.log(372, this, "getColumnLabel", 0, err);
			}
			errorOccurred(err);
			throw err;
			
		}
		} // end synchronized
		if (logger.INFORMATION_ENABLED) {
			logger.trace(379, this, "getColumnLabel", 20, 101, retValue);
		}
		return retValue;
	}

	/**
	 * Forwards the column's name, which can differ from getColumnLabel when the query uses an
	 * alias, along the same locked path.
	 */
	public String getColumnName(int param0) throws SQLException {
		String retValue;
		if (logger.INFORMATION_ENABLED) {
			logger.trace(384, this, "getColumnName", 20, 100, new Object[] {"param0=", String.valueOf(param0)});
		}
		synchronized (managedConnectionImpl) {
		checkStatus();
		try {
			if (logger.DEBUG_ENABLED) {
				logger.trace(392, this, "getColumnName", 30, 102, wrappedResultSetMetaData, "getColumnName", new Object[] {"param0=", String.valueOf(param0)});
			}
			
			// Like the other String queries, the value is returned exactly as the driver gave it,
			// with no trimming or case change.
			retValue = wrappedResultSetMetaData.getColumnName(param0); 
			
			if (logger.DEBUG_ENABLED) {
				logger.trace(395, this, "getColumnName", 30, 103, wrappedResultSetMetaData, "getColumnName", retValue);
			}
		} catch (SQLException sqle) {
			SQLException convertedEx = managedConnectionImpl.createExceptionAddConnectionID(sqle);
			if (logger.ERROR_ENABLED) {
				logger.log(398, this, "getColumnName", 0, convertedEx);
			}
			errorOccurred(convertedEx);
			throw convertedEx;
			
		} catch (RuntimeException re) {
			if (logger.ERROR_ENABLED) {
				logger.log(402, this, "getColumnName", 0, re);
			}
			errorOccurred(re);
			throw re;
			
		} catch (Error err) {
			if (logger.ERROR_ENABLED) {
				logger.log(406, this, "getColumnName", 0, err);
			}
			errorOccurred(err);
			throw err;
			
		}
		} // end synchronized
		if (logger.INFORMATION_ENABLED) {
			logger.trace(413, this, "getColumnName", 20, 101, retValue);
		}
		return retValue;
	}

	/**
	 * JDBC lets the driver return an empty string when a schema does not apply; such a value is
	 * passed through, not replaced.
	 */
	public String getSchemaName(int param0) throws SQLException {
		String retValue;
		if (logger.INFORMATION_ENABLED) {
			logger.trace(418, this, "getSchemaName", 20, 100, new Object[] {"param0=", String.valueOf(param0)});
		}
		synchronized (managedConnectionImpl) {
		checkStatus();
		try {
			if (logger.DEBUG_ENABLED) {
				logger.trace(426, this, "getSchemaName", 30, 102, wrappedResultSetMetaData, "getSchemaName", new Object[] {"param0=", String.valueOf(param0)});
			}
			
			// Runs under the same lock and status check as every other query, so a schema lookup
			// cannot overlap other calls that lock this managed connection.
			retValue = wrappedResultSetMetaData.getSchemaName(param0); 
			
			if (logger.DEBUG_ENABLED) {
				logger.trace(429, this, "getSchemaName", 30, 103, wrappedResultSetMetaData, "getSchemaName", retValue);
			}
		} catch (SQLException sqle) {
			SQLException convertedEx = managedConnectionImpl.createExceptionAddConnectionID(sqle);
			if (logger.ERROR_ENABLED) {
				logger.log(432, this, "getSchemaName", 0, convertedEx);
			}
			errorOccurred(convertedEx);
			throw convertedEx;
			
		} catch (RuntimeException re) {
			if (logger.ERROR_ENABLED) {
				logger.log(436, this, "getSchemaName", 0, re);
			}
			errorOccurred(re);
			throw re;
			
		} catch (Error err) {
			if (logger.ERROR_ENABLED) {
				logger.log(440, this, "getSchemaName", 0, err);
			}
			errorOccurred(err);
			throw err;
			
		}
		} // end synchronized
		if (logger.INFORMATION_ENABLED) {
			logger.trace(447, this, "getSchemaName", 20, 101, retValue);
		}
		return retValue;
	}

	/**
	 * For a column declared DECIMAL(10,2) a driver would usually report 10 here and 2 from
	 * getScale; the wrapper passes both through.
	 */
	public int getPrecision(int param0) throws SQLException {
		int retValue;
		if (logger.INFORMATION_ENABLED) {
			logger.trace(452, this, "getPrecision", 20, 100, new Object[] {"param0=", String.valueOf(param0)});
		}
		synchronized (managedConnectionImpl) {
		checkStatus();
		try {
			if (logger.DEBUG_ENABLED) {
				logger.trace(460, this, "getPrecision", 30, 102, wrappedResultSetMetaData, "getPrecision", new Object[] {"param0=", String.valueOf(param0)});
			}
			
			// The int result goes through String.valueOf only when a trace flag is set, so normal
			// calls cost just the flag checks and the lock.
			retValue = wrappedResultSetMetaData.getPrecision(param0); 
			
			if (logger.DEBUG_ENABLED) {
				logger.trace(463, this, "getPrecision", 30, 103, wrappedResultSetMetaData, "getPrecision", String.valueOf(retValue));
			}
		} catch (SQLException sqle) {
			SQLException convertedEx = managedConnectionImpl.createExceptionAddConnectionID(sqle);
			if (logger.ERROR_ENABLED) {
				logger.log(466, this, "getPrecision", 0, convertedEx);
			}
			errorOccurred(convertedEx);
			throw convertedEx;
			
		} catch (RuntimeException re) {
			if (logger.ERROR_ENABLED) {
				logger.log(470, this, "getPrecision", 0, re);
			}
			errorOccurred(re);
			throw re;
			
		} catch (Error err) {
			if (logger.ERROR_ENABLED) {
				logger.log(474, this, "getPrecision", 0, err);
			}
			errorOccurred(err);
			throw err;
			
		}
		} // end synchronized
		if (logger.INFORMATION_ENABLED) {
			logger.trace(481, this, "getPrecision", 20, 101, String.valueOf(retValue));
		}
		return retValue;
	}

	/**
	 * Returns the digits to the right of the decimal point as the driver reports them, along the
	 * same path as getPrecision.
	 */
	public int getScale(int param0) throws SQLException {
		int retValue;
		if (logger.INFORMATION_ENABLED) {
			logger.trace(486, this, "getScale", 20, 100, new Object[] {"param0=", String.valueOf(param0)});
		}
		synchronized (managedConnectionImpl) {
		checkStatus();
		try {
			if (logger.DEBUG_ENABLED) {
				logger.trace(494, this, "getScale", 30, 102, wrappedResultSetMetaData, "getScale", new Object[] {"param0=", String.valueOf(param0)});
			}
			
			// No link is made between scale and precision here; each is a separate locked delegate
			// call, so reading both takes the lock twice.
			retValue = wrappedResultSetMetaData.getScale(param0); 
			
			if (logger.DEBUG_ENABLED) {
				logger.trace(497, this, "getScale", 30, 103, wrappedResultSetMetaData, "getScale", String.valueOf(retValue));
			}
		} catch (SQLException sqle) {
			SQLException convertedEx = managedConnectionImpl.createExceptionAddConnectionID(sqle);
			if (logger.ERROR_ENABLED) {
				logger.log(500, this, "getScale", 0, convertedEx);
			}
			errorOccurred(convertedEx);
			throw convertedEx;
			
		} catch (RuntimeException re) {
			if (logger.ERROR_ENABLED) {
				logger.log(504, this, "getScale", 0, re);
			}
			errorOccurred(re);
			throw re;
			
		} catch (Error err) {
			if (logger.ERROR_ENABLED) {
				logger.log(508, this, "getScale", 0, err);
			}
			errorOccurred(err);
			throw err;
			
		}
		} // end synchronized
		if (logger.INFORMATION_ENABLED) {
			logger.trace(515, this, "getScale", 20, 101, String.valueOf(retValue));
		}
		return retValue;
	}

	/**
	 * Forwards the column's source table name; a driver may return an empty string when it does
	 * not apply, and it is returned unchanged.
	 */
	public String getTableName(int param0) throws SQLException {
		String retValue;
		if (logger.INFORMATION_ENABLED) {
			logger.trace(520, this, "getTableName", 20, 100, new Object[] {"param0=", String.valueOf(param0)});
		}
		synchronized (managedConnectionImpl) {
		checkStatus();
		try {
			if (logger.DEBUG_ENABLED) {
				logger.trace(528, this, "getTableName", 30, 102, wrappedResultSetMetaData, "getTableName", new Object[] {"param0=", String.valueOf(param0)});
			}
			
			// Driver failures here follow the same order as elsewhere: convert SQLExceptions, log
			// if enabled, report, then rethrow.
			retValue = wrappedResultSetMetaData.getTableName(param0); 
			
			if (logger.DEBUG_ENABLED) {
				logger.trace(531, this, "getTableName", 30, 103, wrappedResultSetMetaData, "getTableName", retValue);
			}
		} catch (SQLException sqle) {
			SQLException convertedEx = managedConnectionImpl.createExceptionAddConnectionID(sqle);
			if (logger.ERROR_ENABLED) {
				logger.log(534, this, "getTableName", 0, convertedEx);
			}
			errorOccurred(convertedEx);
			throw convertedEx;
			
		} catch (RuntimeException re) {
			if (logger.ERROR_ENABLED) {
				logger.log(538, this, "getTableName", 0, re);
			}
			errorOccurred(re);
			throw re;
			
		} catch (Error err) {
			if (logger.ERROR_ENABLED) {
				logger.log(542, this, "getTableName", 0, err);
			}
			errorOccurred(err);
			throw err;
			
		}
		} // end synchronized
		if (logger.INFORMATION_ENABLED) {
			logger.trace(549, this, "getTableName", 20, 101, retValue);
		}
		return retValue;
	}

	/**
	 * Forwards the catalog name for the column along the same checked and locked path.
	 */
	public String getCatalogName(int param0) throws SQLException {
		String retValue;
		if (logger.INFORMATION_ENABLED) {
			logger.trace(554, this, "getCatalogName", 20, 100, new Object[] {"param0=", String.valueOf(param0)});
		}
		synchronized (managedConnectionImpl) {
		checkStatus();
		try {
			if (logger.DEBUG_ENABLED) {
				logger.trace(562, this, "getCatalogName", 30, 102, wrappedResultSetMetaData, "getCatalogName", new Object[] {"param0=", String.valueOf(param0)});
			}
			
			// The lookup is not cached; repeated calls reach the driver each time, each under a
			// fresh lock.
			retValue = wrappedResultSetMetaData.getCatalogName(param0); 
			
			if (logger.DEBUG_ENABLED) {
				logger.trace(565, this, "getCatalogName", 30, 103, wrappedResultSetMetaData, "getCatalogName", retValue);
			}
		} catch (SQLException sqle) {
			SQLException convertedEx = managedConnectionImpl.createExceptionAddConnectionID(sqle);
			if (logger.ERROR_ENABLED) {
				logger.log(568, this, "getCatalogName", 0, convertedEx);
			}
			errorOccurred(convertedEx);
			throw convertedEx;
			
		} catch (RuntimeException re) {
			if (logger.ERROR_ENABLED) {
				logger.log(572, this, "getCatalogName", 0, re);
			}
			errorOccurred(re);
			throw re;
			
		} catch (Error err) {
			if (logger.ERROR_ENABLED) {
				logger.log(576, this, "getCatalogName", 0, err);
			}
			errorOccurred(err);
			throw err;
			
		}
		} // end synchronized
		if (logger.INFORMATION_ENABLED) {
			logger.trace(583, this, "getCatalogName", 20, 101, retValue);
		}
		return retValue;
	}

	/**
	 * Returns a java.sql.Types code from the driver, such as Types.INTEGER, whose value is 4,
	 * without translating it.
	 */
	public int getColumnType(int param0) throws SQLException {
		int retValue;
		if (logger.INFORMATION_ENABLED) {
			logger.trace(588, this, "getColumnType", 20, 100, new Object[] {"param0=", String.valueOf(param0)});
		}
		synchronized (managedConnectionImpl) {
		checkStatus();
		try {
			if (logger.DEBUG_ENABLED) {
				logger.trace(596, this, "getColumnType", 30, 102, wrappedResultSetMetaData, "getColumnType", new Object[] {"param0=", String.valueOf(param0)});
			}
			
			// Any code the driver returns, including vendor-specific ones, is passed back as it
			// is.
			retValue = wrappedResultSetMetaData.getColumnType(param0); 
			
			if (logger.DEBUG_ENABLED) {
				logger.trace(599, this, "getColumnType", 30, 103, wrappedResultSetMetaData, "getColumnType", String.valueOf(retValue));
			}
		} catch (SQLException sqle) {
			SQLException convertedEx = managedConnectionImpl.createExceptionAddConnectionID(sqle);
			if (logger.ERROR_ENABLED) {
				logger.log(602, this, "getColumnType", 0, convertedEx);
			}
			errorOccurred(convertedEx);
			throw convertedEx;
			
		} catch (RuntimeException re) {
			if (logger.ERROR_ENABLED) {
				logger.log(606, this, "getColumnType", 0, re);
			}
			errorOccurred(re);
			throw re;
			
		} catch (Error err) {
			if (logger.ERROR_ENABLED) {
				logger.log(610, this, "getColumnType", 0, err);
			}
			errorOccurred(err);
			throw err;
			
		}
		} // end synchronized
		if (logger.INFORMATION_ENABLED) {
			logger.trace(617, this, "getColumnType", 20, 101, String.valueOf(retValue));
		}
		return retValue;
	}

	/**
	 * Forwards the database's own type name for the column, which may differ from the Types code
	 * given by getColumnType.
	 */
	public String getColumnTypeName(int param0) throws SQLException {
		String retValue;
		if (logger.INFORMATION_ENABLED) {
			logger.trace(622, this, "getColumnTypeName", 20, 100, new Object[] {"param0=", String.valueOf(param0)});
		}
		synchronized (managedConnectionImpl) {
		checkStatus();
		try {
			if (logger.DEBUG_ENABLED) {
				logger.trace(630, this, "getColumnTypeName", 30, 102, wrappedResultSetMetaData, "getColumnTypeName", new Object[] {"param0=", String.valueOf(param0)});
			}
			
			// Traced and returned as the raw String, so a null from the driver reaches the caller
			// as null.
			retValue = wrappedResultSetMetaData.getColumnTypeName(param0); 
			
			if (logger.DEBUG_ENABLED) {
				logger.trace(633, this, "getColumnTypeName", 30, 103, wrappedResultSetMetaData, "getColumnTypeName", retValue);
			}
		} catch (SQLException sqle) {
			SQLException convertedEx = managedConnectionImpl.createExceptionAddConnectionID(sqle);
			if (logger.ERROR_ENABLED) {
				logger.log(636, this, "getColumnTypeName", 0, convertedEx);
			}
			errorOccurred(convertedEx);
			throw convertedEx;
			
		} catch (RuntimeException re) {
			if (logger.ERROR_ENABLED) {
				logger.log(640, this, "getColumnTypeName", 0, re);
			}
			errorOccurred(re);
			throw re;
			
		} catch (Error err) {
			if (logger.ERROR_ENABLED) {
				logger.log(644, this, "getColumnTypeName", 0, err);
			}
			errorOccurred(err);
			throw err;
			
		}
		} // end synchronized
		if (logger.INFORMATION_ENABLED) {
			logger.trace(651, this, "getColumnTypeName", 20, 101, retValue);
		}
		return retValue;
	}

	/**
	 * Forwards whether writing the column might succeed, along the same locked path as isReadOnly.
	 */
	public boolean isWritable(int param0) throws SQLException {
		boolean retValue;
		if (logger.INFORMATION_ENABLED) {
			logger.trace(656, this, "isWritable", 20, 100, new Object[] {"param0=", String.valueOf(param0)});
		}
		synchronized (managedConnectionImpl) {
		checkStatus();
		try {
			if (logger.DEBUG_ENABLED) {
				logger.trace(664, this, "isWritable", 30, 102, wrappedResultSetMetaData, "isWritable", new Object[] {"param0=", String.valueOf(param0)});
			}
			
			// isWritable and isDefinitelyWritable are separate delegate calls; this wrapper does
			// not derive one from the other.
			retValue = wrappedResultSetMetaData.isWritable(param0); 
			
			if (logger.DEBUG_ENABLED) {
				logger.trace(667, this, "isWritable", 30, 103, wrappedResultSetMetaData, "isWritable", String.valueOf(retValue));
			}
		} catch (SQLException sqle) {
			SQLException convertedEx = managedConnectionImpl.createExceptionAddConnectionID(sqle);
			if (logger.ERROR_ENABLED) {
				logger.log(670, this, "isWritable", 0, convertedEx);
			}
			errorOccurred(convertedEx);
			throw convertedEx;
			
		} catch (RuntimeException re) {
			if (logger.ERROR_ENABLED) {
				logger.log(674, this, "isWritable", 0, re);
			}
			errorOccurred(re);
			throw re;
			
		} catch (Error err) {
			if (logger.ERROR_ENABLED) {
				logger.log(678, this, "isWritable", 0, err);
			}
			errorOccurred(err);
			throw err;
			
		}
		} // end synchronized
		if (logger.INFORMATION_ENABLED) {
			logger.trace(685, this, "isWritable", 20, 101, String.valueOf(retValue));
		}
		return retValue;
	}

	/**
	 * Forwards whether a write to the column will surely succeed, with the same conversion and
	 * reporting of failures.
	 */
	public boolean isDefinitelyWritable(int param0) throws SQLException {
		boolean retValue;
		if (logger.INFORMATION_ENABLED) {
			logger.trace(690, this, "isDefinitelyWritable", 20, 100, new Object[] {"param0=", String.valueOf(param0)});
		}
		synchronized (managedConnectionImpl) {
		checkStatus();
		try {
			if (logger.DEBUG_ENABLED) {
				logger.trace(698, this, "isDefinitelyWritable", 30, 102, wrappedResultSetMetaData, "isDefinitelyWritable", new Object[] {"param0=", String.valueOf(param0)});
			}
			
			// The result is the driver's answer alone; no connection state tracked here changes
			// it.
			retValue = wrappedResultSetMetaData.isDefinitelyWritable(param0); 
			
			if (logger.DEBUG_ENABLED) {
				logger.trace(701, this, "isDefinitelyWritable", 30, 103, wrappedResultSetMetaData, "isDefinitelyWritable", String.valueOf(retValue));
			}
		} catch (SQLException sqle) {
			SQLException convertedEx = managedConnectionImpl.createExceptionAddConnectionID(sqle);
			if (logger.ERROR_ENABLED) {
				logger.log(704, this, "isDefinitelyWritable", 0, convertedEx);
			}
			errorOccurred(convertedEx);
			throw convertedEx;
			
		} catch (RuntimeException re) {
			if (logger.ERROR_ENABLED) {
				logger.log(708, this, "isDefinitelyWritable", 0, re);
			}
			errorOccurred(re);
			throw re;
			
		} catch (Error err) {
			if (logger.ERROR_ENABLED) {
				logger.log(712, this, "isDefinitelyWritable", 0, err);
			}
			errorOccurred(err);
			throw err;
			
		}
		} // end synchronized
		if (logger.INFORMATION_ENABLED) {
			logger.trace(719, this, "isDefinitelyWritable", 20, 101, String.valueOf(retValue));
		}
		return retValue;
	}

	/**
	 * Returns the Java class name the driver maps this column to, as a String, through the same
	 * locked path as the other String queries.
	 */
	public String getColumnClassName(int param0) throws SQLException {
		String retValue;
		if (logger.INFORMATION_ENABLED) {
			logger.trace(724, this, "getColumnClassName", 20, 100, new Object[] {"param0=", String.valueOf(param0)});
		}
		synchronized (managedConnectionImpl) {
		checkStatus();
		try {
			if (logger.DEBUG_ENABLED) {
				logger.trace(732, this, "getColumnClassName", 30, 102, wrappedResultSetMetaData, "getColumnClassName", new Object[] {"param0=", String.valueOf(param0)});
			}
			
			// The name is passed on as given; this wrapper does not load or check the class it
			// names.
			retValue = wrappedResultSetMetaData.getColumnClassName(param0); 
			
			if (logger.DEBUG_ENABLED) {
				logger.trace(735, this, "getColumnClassName", 30, 103, wrappedResultSetMetaData, "getColumnClassName", retValue);
			}
		} catch (SQLException sqle) {
			SQLException convertedEx = managedConnectionImpl.createExceptionAddConnectionID(sqle);
			if (logger.ERROR_ENABLED) {
				logger.log(738, this, "getColumnClassName", 0, convertedEx);
			}
			errorOccurred(convertedEx);
			throw convertedEx;
			
		} catch (RuntimeException re) {
			if (logger.ERROR_ENABLED) {
				logger.log(742, this, "getColumnClassName", 0, re);
			}
			errorOccurred(re);
			throw re;
			
		} catch (Error err) {
			if (logger.ERROR_ENABLED) {
				logger.log(746, this, "getColumnClassName", 0, err);
			}
			errorOccurred(err);
			throw err;
			
		}
		} // end synchronized
		if (logger.INFORMATION_ENABLED) {
			logger.trace(753, this, "getColumnClassName", 20, 101, retValue);
		}
		return retValue;
	}

    // JDBC 4 methods of the java.sql / javax.sql interfaces

    public <T> T unwrap(Class<T> iface) throws java.sql.SQLException {
        // Tests this wrapper first, so unwrap(ResultSetMetaData.class) returns this object and not
        // the driver's one; it runs without the lock, status check or errorOccurred, and a null
        // iface throws NullPointerException here.
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        // Only interfaces this wrapper does not implement reach the delegate, and any SQLException
        // it throws propagates without conversion or reporting.
        return wrappedResultSetMetaData.unwrap(iface);
    }

    /**
     * Matches unwrap's order: the || stops at this object, so asking for ResultSetMetaData gives
     * true without calling the delegate, while other interfaces are checked by the driver without
     * locking or error reporting.
     */
    public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException {
        return iface.isInstance(this) || wrappedResultSetMetaData.isWrapperFor(iface);
    }
}
