package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;
import java.sql.CallableStatement;
import java.sql.SQLException;
import java.util.Map;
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
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Wraps a callable statement: it checks status, delegates the getter calls
 * to the wrapped statement, and reports errors while logging each call.
 */
public class CallableStatementImpl implements CallableStatement,
		AutoClosable, StatementExt {
	/**
	 * These names label the execute, executeQuery, executeUpdate, executeBatch and addBatch calls,
	 * kept as constants so every use spells them the same way.
	 */
	private static final String TERM_EXECUTE = "execute";
	private static final String TERM_EXECUTEQUERY = "executeQuery";
	private static final String TERM_EXECUTEUPDATE = "executeUpdate";
	private static final String TERM_EXECUTEBATCH = "executeBatch";
	private static final String TERM_ADDBATCH = "addBatch";
	/**
	 * This holds the SQL text the statement was prepared with; the constructor sets it and nothing
	 * shown here changes it.
	 */
	private String preparedSQL = null;
	private String batchSQL = null;
	protected ManagedConnectionImpl managedConnectionImpl;
	protected ConnectionImpl connectionImpl;
	protected Logger logger;
	protected CallableStatement wrappedCallableStatement;
	/**
	 * The flag is volatile, so a thread that checks it sees a close made on another thread, even
	 * outside the connection lock.
	 */
	protected volatile boolean isClosed;
	/**
	 * The closer holds the same wrapped statement and this wrapper, so both can be reached when
	 * the statement is closed automatically.
	 */
	protected StatementImpl.AutoCloser closer;
	/**
	 * The pooled entry owns the driver statement. This wrapper only borrows it through
	 * wrappedCallableStatement.
	 */
	protected StatementPool.PooledStatement pooledStatement;

	/**
	 * The pooled statement must hold a CallableStatement. Otherwise the cast below throws
	 * ClassCastException and no wrapper is built.
	 */
	public CallableStatementImpl(ManagedConnectionImpl managedConnectionImpl, ConnectionImpl connectionImpl, StatementPool.PooledStatement pooledStatement, String preparedSQL) {
		this.managedConnectionImpl = managedConnectionImpl;
		this.connectionImpl = connectionImpl;
		// The logger is taken from the connection once, so this statement logs through the same
		// logger as the connection that created it.
		logger = connectionImpl.getLogger();
		this.pooledStatement = pooledStatement;
		wrappedCallableStatement = ((CallableStatement) pooledStatement.getStatement());
		isClosed = false;
		// The closer is built after the wrapped statement is known, because it needs that driver
		// object and this wrapper.
		closer = new StatementImpl.AutoCloser(managedConnectionImpl, connectionImpl, wrappedCallableStatement, this, logger);
		this.preparedSQL = preparedSQL;
	}

	/**
	 * This is the check run before each delegated call. A closed statement fails at once with its
	 * own message and error log. Otherwise the connection's own status check runs, so a closed or
	 * unusable connection also stops the call before it reaches the driver.
	 */
	protected void checkStatus() throws SQLException {
		if (isClosed) {
			SQLException closedException = new SQLException(MessageUtil.getMsg("KDJE50034-E"));
			if (logger.ERROR_ENABLED) {
				logger.log(94, this, "checkStatus", 0, "KDJE50002-E", closedException);
			}
			throw closedException;
		}
		// The statement is checked before the connection, so a closed statement is reported as
		// such even when its connection is also closed.
		connectionImpl.checkStatus();
	}

	/**
	 * This is a lighter check than checkStatus. It uses a different message, writes no error log,
	 * and defers to the connection's checkInvalid instead of checkStatus.
	 */
	protected void checkInvalid() throws SQLException {
		if (isClosed) {
			throw new SQLException(MessageUtil.getMsg("KDJE50032-E"));
		}
		connectionImpl.checkInvalid();
	}

	/**
	 * Every failure raised by the driver call goes through here to the owning connection, which
	 * decides what the error means for the connection. The debug traces bracket that hand-off so
	 * its start and end can be matched in the log.
	 */
	protected void errorOccurred(Throwable error) {
		if (logger.DEBUG_ENABLED) {
			logger.trace(117, this, "errorOccurred", 30, 100, new Object[] { "e=", error });
		}
		connectionImpl.errorOccurred(error);
		if (logger.DEBUG_ENABLED) {
			logger.trace(122, this, "errorOccurred", 30, 101);
		}
	}

	/**
	 * Every getter below follows the same pattern. It writes an entry trace, takes the managed
	 * connection lock, checks status, calls the driver, and writes an exit trace after the lock is
	 * released. Only the driver method and the result type differ.
	 */
	public Object getObject(int parameterIndex, Map typeMap) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(126, this, "getObject", 20, 100, new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", typeMap });
		}
		Object result;
		// The lock is the managed connection, not this statement. Calls through any statement or
		// the connection on the same physical connection therefore run one at a time, and a close
		// cannot slip in between the status check and the driver call.
		synchronized (managedConnectionImpl) {
			// The check is made inside the lock, so the answer still holds when the driver is
			// called.
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
					logger.trace(134, this, "getObject", 30, 102, wrappedCallableStatement, "getObject", new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", typeMap });
				}
				result = wrappedCallableStatement.getObject(parameterIndex, typeMap);
				if (logger.DEBUG_ENABLED) {
					logger.trace(137, this, "getObject", 30, 103, wrappedCallableStatement, "getObject", result);
				}
			} catch (SQLException e) {
				// The caller receives the copy that carries the connection ID, not the driver's
				// exception. The same copy is logged and passed to errorOccurred, so all three
				// show one object.
				SQLException withConnectionId = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(140, this, "getObject", 0, withConnectionId);
				}
				// The error is reported before it is rethrown, so the connection learns of it even
				// if the caller swallows the exception.
				errorOccurred(withConnectionId);
				throw withConnectionId;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(144, this, "getObject", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(148, this, "getObject", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		// The exit trace is written after the lock is released, so logging does not lengthen the
		// time other threads wait on the connection.
		if (logger.INFORMATION_ENABLED) {
			logger.trace(155, this, "getObject", 20, 101, result);
		}
		return result;
	}

	/**
	 * This does the same as the index form but looks the parameter up by name. The type map is
	 * handed to the driver as given.
	 */
	public Object getObject(String parameterName, Map typeMap) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(160, this, "getObject", 20, 100, new Object[] { "param0=", parameterName, ", param1=", typeMap });
		}
		Object result;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
					logger.trace(168, this, "getObject", 30, 102, wrappedCallableStatement, "getObject", new Object[] { "param0=", parameterName, ", param1=", typeMap });
				}
				result = wrappedCallableStatement.getObject(parameterName, typeMap);
				if (logger.DEBUG_ENABLED) {
					logger.trace(171, this, "getObject", 30, 103, wrappedCallableStatement, "getObject", result);
				}
			} catch (SQLException e) {
				SQLException withConnectionId = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(174, this, "getObject", 0, withConnectionId);
				}
				errorOccurred(withConnectionId);
				throw withConnectionId;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(178, this, "getObject", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(182, this, "getObject", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(189, this, "getObject", 20, 101, result);
		}
		return result;
	}

	/**
	 * This named lookup uses the driver's default type mapping.
	 */
	public Object getObject(String parameterName) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(194, this, "getObject", 20, 100, new Object[] { "param0=", parameterName });
		}
		Object result;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
					logger.trace(202, this, "getObject", 30, 102, wrappedCallableStatement, "getObject", new Object[] { "param0=", parameterName });
				}
				result = wrappedCallableStatement.getObject(parameterName);
				if (logger.DEBUG_ENABLED) {
					logger.trace(205, this, "getObject", 30, 103, wrappedCallableStatement, "getObject", result);
				}
			} catch (SQLException e) {
				SQLException withConnectionId = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(208, this, "getObject", 0, withConnectionId);
				}
				errorOccurred(withConnectionId);
				throw withConnectionId;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(212, this, "getObject", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(216, this, "getObject", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(223, this, "getObject", 20, 101, result);
		}
		return result;
	}

	/**
	 * This index lookup uses the driver's default type mapping.
	 */
	public Object getObject(int parameterIndex) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(228, this, "getObject", 20, 100, new Object[] { "param0=", String.valueOf(parameterIndex) });
		}
		Object result;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
					logger.trace(236, this, "getObject", 30, 102, wrappedCallableStatement, "getObject", new Object[] { "param0=", String.valueOf(parameterIndex) });
				}
				result = wrappedCallableStatement.getObject(parameterIndex);
				if (logger.DEBUG_ENABLED) {
					logger.trace(239, this, "getObject", 30, 103, wrappedCallableStatement, "getObject", result);
				}
			} catch (SQLException e) {
				SQLException withConnectionId = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(242, this, "getObject", 0, withConnectionId);
				}
				errorOccurred(withConnectionId);
				throw withConnectionId;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(246, this, "getObject", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(250, this, "getObject", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(257, this, "getObject", 20, 101, result);
		}
		return result;
	}

	/**
	 * The value is logged as text through String.valueOf, because the trace takes objects. A false
	 * result logs as "false".
	 */
	public boolean getBoolean(int parameterIndex) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(262, this, "getBoolean", 20, 100, new Object[] { "param0=", String.valueOf(parameterIndex) });
		}
		boolean value;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
					logger.trace(270, this, "getBoolean", 30, 102, wrappedCallableStatement, "getBoolean", new Object[] { "param0=", String.valueOf(parameterIndex) });
				}
				value = wrappedCallableStatement.getBoolean(parameterIndex);
				if (logger.DEBUG_ENABLED) {
					logger.trace(273, this, "getBoolean", 30, 103, wrappedCallableStatement, "getBoolean", String.valueOf(value));
				}
			} catch (SQLException e) {
				SQLException withConnectionId = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(276, this, "getBoolean", 0, withConnectionId);
				}
				errorOccurred(withConnectionId);
				throw withConnectionId;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(280, this, "getBoolean", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(284, this, "getBoolean", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(291, this, "getBoolean", 20, 101, String.valueOf(value));
		}
		return value;
	}

	/**
	 * This named form follows the index form exactly.
	 */
	public boolean getBoolean(String parameterName) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(296, this, "getBoolean", 20, 100, new Object[] { "param0=", parameterName });
		}
		boolean value;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
					logger.trace(304, this, "getBoolean", 30, 102, wrappedCallableStatement, "getBoolean", new Object[] { "param0=", parameterName });
				}
				value = wrappedCallableStatement.getBoolean(parameterName);
				if (logger.DEBUG_ENABLED) {
					logger.trace(307, this, "getBoolean", 30, 103, wrappedCallableStatement, "getBoolean", String.valueOf(value));
				}
			} catch (SQLException e) {
				SQLException withConnectionId = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(310, this, "getBoolean", 0, withConnectionId);
				}
				errorOccurred(withConnectionId);
				throw withConnectionId;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(314, this, "getBoolean", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(318, this, "getBoolean", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(325, this, "getBoolean", 20, 101, String.valueOf(value));
		}
		return value;
	}

	/**
	 * For a value the driver reports as SQL NULL, the byte returned is whatever the driver gives.
	 * Callers must ask the driver through wasNull to tell a NULL from zero.
	 */
	public byte getByte(String parameterName) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(330, this, "getByte", 20, 100, new Object[] { "param0=", parameterName });
		}
		byte value;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
					logger.trace(338, this, "getByte", 30, 102, wrappedCallableStatement, "getByte", new Object[] { "param0=", parameterName });
				}
				value = wrappedCallableStatement.getByte(parameterName);
				if (logger.DEBUG_ENABLED) {
					logger.trace(341, this, "getByte", 30, 103, wrappedCallableStatement, "getByte", String.valueOf(value));
				}
			} catch (SQLException e) {
				SQLException withConnectionId = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(344, this, "getByte", 0, withConnectionId);
				}
				errorOccurred(withConnectionId);
				throw withConnectionId;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(348, this, "getByte", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(352, this, "getByte", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(359, this, "getByte", 20, 101, String.valueOf(value));
		}
		return value;
	}

	/**
	 * This has the same NULL rule as the named byte getter.
	 */
	public byte getByte(int parameterIndex) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(364, this, "getByte", 20, 100, new Object[] { "param0=", String.valueOf(parameterIndex) });
		}
		byte value;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
					logger.trace(372, this, "getByte", 30, 102, wrappedCallableStatement, "getByte", new Object[] { "param0=", String.valueOf(parameterIndex) });
				}
				value = wrappedCallableStatement.getByte(parameterIndex);
				if (logger.DEBUG_ENABLED) {
					logger.trace(375, this, "getByte", 30, 103, wrappedCallableStatement, "getByte", String.valueOf(value));
				}
			} catch (SQLException e) {
				SQLException withConnectionId = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(378, this, "getByte", 0, withConnectionId);
				}
				errorOccurred(withConnectionId);
				throw withConnectionId;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(382, this, "getByte", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(386, this, "getByte", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(393, this, "getByte", 20, 101, String.valueOf(value));
		}
		return value;
	}

	/**
	 * This has the same NULL rule as the byte getters. A short NULL cannot be told apart from zero
	 * by the value alone.
	 */
	public short getShort(String parameterName) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(398, this, "getShort", 20, 100, new Object[] { "param0=", parameterName });
		}
		short value;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
					logger.trace(406, this, "getShort", 30, 102, wrappedCallableStatement, "getShort", new Object[] { "param0=", parameterName });
				}
				value = wrappedCallableStatement.getShort(parameterName);
				if (logger.DEBUG_ENABLED) {
					logger.trace(409, this, "getShort", 30, 103, wrappedCallableStatement, "getShort", String.valueOf(value));
				}
			} catch (SQLException e) {
				SQLException withConnectionId = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(412, this, "getShort", 0, withConnectionId);
				}
				errorOccurred(withConnectionId);
				throw withConnectionId;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(416, this, "getShort", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(420, this, "getShort", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(427, this, "getShort", 20, 101, String.valueOf(value));
		}
		return value;
	}

	/**
	 * This index form has the same locking and error path as the named form.
	 */
	public short getShort(int parameterIndex) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(432, this, "getShort", 20, 100, new Object[] { "param0=", String.valueOf(parameterIndex) });
		}
		short value;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
					logger.trace(440, this, "getShort", 30, 102, wrappedCallableStatement, "getShort", new Object[] { "param0=", String.valueOf(parameterIndex) });
				}
				value = wrappedCallableStatement.getShort(parameterIndex);
				if (logger.DEBUG_ENABLED) {
					logger.trace(443, this, "getShort", 30, 103, wrappedCallableStatement, "getShort", String.valueOf(value));
				}
			} catch (SQLException e) {
				SQLException withConnectionId = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(446, this, "getShort", 0, withConnectionId);
				}
				errorOccurred(withConnectionId);
				throw withConnectionId;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(450, this, "getShort", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(454, this, "getShort", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(461, this, "getShort", 20, 101, String.valueOf(value));
		}
		return value;
	}

	/**
	 * The int is converted to text only when the relevant log level is on, so tracing costs
	 * nothing when it is off.
	 */
	public int getInt(int parameterIndex) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(466, this, "getInt", 20, 100, new Object[] { "param0=", String.valueOf(parameterIndex) });
		}
		int value;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
					logger.trace(474, this, "getInt", 30, 102, wrappedCallableStatement, "getInt", new Object[] { "param0=", String.valueOf(parameterIndex) });
				}
				value = wrappedCallableStatement.getInt(parameterIndex);
				if (logger.DEBUG_ENABLED) {
					logger.trace(477, this, "getInt", 30, 103, wrappedCallableStatement, "getInt", String.valueOf(value));
				}
			} catch (SQLException e) {
				SQLException withConnectionId = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(480, this, "getInt", 0, withConnectionId);
				}
				errorOccurred(withConnectionId);
				throw withConnectionId;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(484, this, "getInt", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(488, this, "getInt", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(495, this, "getInt", 20, 101, String.valueOf(value));
		}
		return value;
	}

	/**
	 * This named form has the same NULL rule as the other primitive getters.
	 */
	public int getInt(String parameterName) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(500, this, "getInt", 20, 100, new Object[] { "param0=", parameterName });
		}
		int value;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
					logger.trace(508, this, "getInt", 30, 102, wrappedCallableStatement, "getInt", new Object[] { "param0=", parameterName });
				}
				value = wrappedCallableStatement.getInt(parameterName);
				if (logger.DEBUG_ENABLED) {
					logger.trace(511, this, "getInt", 30, 103, wrappedCallableStatement, "getInt", String.valueOf(value));
				}
			} catch (SQLException e) {
				SQLException withConnectionId = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
					logger.log(514, this, "getInt", 0, withConnectionId);
				}
				errorOccurred(withConnectionId);
				throw withConnectionId;
			} catch (RuntimeException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(518, this, "getInt", 0, e);
				}
				errorOccurred(e);
				throw e;
			} catch (Error e) {
				if (logger.ERROR_ENABLED) {
					logger.log(522, this, "getInt", 0, e);
				}
				errorOccurred(e);
				throw e;
			}
		}
		if (logger.INFORMATION_ENABLED) {
			logger.trace(529, this, "getInt", 20, 101, String.valueOf(value));
		}
		return value;
	}

    public long getLong(int parameterIndex) throws SQLException {
        // Each trace is guarded by its level flag, so when tracing is off no argument array is
        // built and no String.valueOf conversion is done.
        if (logger.INFORMATION_ENABLED) logger.trace(534, this, "getLong", 20, 100, new Object[]{"param0=", String.valueOf(parameterIndex)});

        // The local is assigned only inside the try block. Every catch branch rethrows, so the
        // compiler can prove that the value is set before it is used after the lock.
        long value;
        // Every delegated call on this wrapper locks the shared ManagedConnectionImpl, so calls
        // from all statements on one connection run one at a time. checkStatus runs inside the
        // lock, so the status it checks cannot change before the wrapped call is made.
        synchronized (managedConnectionImpl) {
            // checkStatus sits outside the try block. Anything it throws reaches the caller
            // without the connection ID step, the error log or errorOccurred.
            checkStatus();

            try {
                // The debug trace names the wrapped statement and the method called on it. It is
                // separate from the information-level entry trace above.
                if (logger.DEBUG_ENABLED) logger.trace(542, this, "getLong", 30, 102, wrappedCallableStatement, "getLong", new Object[]{"param0=", String.valueOf(parameterIndex)});

                // A column index outside the statement's parameter range is not checked here. The
                // driver rejects it, and its SQLException is handled below.
                value = wrappedCallableStatement.getLong(parameterIndex);

                if (logger.DEBUG_ENABLED) logger.trace(545, this, "getLong", 30, 103, wrappedCallableStatement, "getLong", String.valueOf(value));
            } catch (SQLException e) {
                // The exception returned here replaces the caught one. The same object is then
                // logged, passed to errorOccurred and rethrown, so all three carry the connection
                // ID.
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(548, this, "getLong", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(552, this, "getLong", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(556, this, "getLong", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        // The exit trace runs after the lock is released, so logging never lengthens the time the
        // connection is held. This trace is reached only when the call succeeded, because every
        // catch branch rethrows.
        if (logger.INFORMATION_ENABLED) logger.trace(563, this, "getLong", 20, 101, String.valueOf(value));

        return value;
    }

    /**
     * The by-name variant follows the same order. A null or unknown parameterName is passed to the
     * driver as it is, and any SQLException it raises is handled like any other.
     */
    public long getLong(String parameterName) throws SQLException {
        if (logger.INFORMATION_ENABLED) logger.trace(568, this, "getLong", 20, 100, new Object[]{"param0=", parameterName});

        long value;
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) logger.trace(576, this, "getLong", 30, 102, wrappedCallableStatement, "getLong", new Object[]{"param0=", parameterName});

                // The name is passed through without case folding or validation.
                value = wrappedCallableStatement.getLong(parameterName);

                if (logger.DEBUG_ENABLED) logger.trace(579, this, "getLong", 30, 103, wrappedCallableStatement, "getLong", String.valueOf(value));
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(582, this, "getLong", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(586, this, "getLong", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(590, this, "getLong", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(597, this, "getLong", 20, 101, String.valueOf(value));

        return value;
    }

    public float getFloat(int parameterIndex) throws SQLException {
        if (logger.INFORMATION_ENABLED) logger.trace(602, this, "getFloat", 20, 100, new Object[]{"param0=", String.valueOf(parameterIndex)});

        float value;
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) logger.trace(610, this, "getFloat", 30, 102, wrappedCallableStatement, "getFloat", new Object[]{"param0=", String.valueOf(parameterIndex)});

                value = wrappedCallableStatement.getFloat(parameterIndex);

                // For a float, String.valueOf gives text such as "1.5", "NaN" or "Infinity", so
                // special values stay readable in the trace.
                if (logger.DEBUG_ENABLED) logger.trace(613, this, "getFloat", 30, 103, wrappedCallableStatement, "getFloat", String.valueOf(value));
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(616, this, "getFloat", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(620, this, "getFloat", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(624, this, "getFloat", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(631, this, "getFloat", 20, 101, String.valueOf(value));

        return value;
    }

    public float getFloat(String parameterName) throws SQLException {
        if (logger.INFORMATION_ENABLED) logger.trace(636, this, "getFloat", 20, 100, new Object[]{"param0=", parameterName});

        float value;
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) logger.trace(644, this, "getFloat", 30, 102, wrappedCallableStatement, "getFloat", new Object[]{"param0=", parameterName});

                value = wrappedCallableStatement.getFloat(parameterName);

                if (logger.DEBUG_ENABLED) logger.trace(647, this, "getFloat", 30, 103, wrappedCallableStatement, "getFloat", String.valueOf(value));
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(650, this, "getFloat", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(654, this, "getFloat", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(658, this, "getFloat", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(665, this, "getFloat", 20, 101, String.valueOf(value));

        return value;
    }

    public double getDouble(String parameterName) throws SQLException {
        if (logger.INFORMATION_ENABLED) logger.trace(670, this, "getDouble", 20, 100, new Object[]{"param0=", parameterName});

        double value;
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) logger.trace(678, this, "getDouble", 30, 102, wrappedCallableStatement, "getDouble", new Object[]{"param0=", parameterName});

                value = wrappedCallableStatement.getDouble(parameterName);

                // A double that is SQL NULL comes back from the driver as 0.0. The wrapper does
                // not call wasNull, so callers must do that themselves.
                if (logger.DEBUG_ENABLED) logger.trace(681, this, "getDouble", 30, 103, wrappedCallableStatement, "getDouble", String.valueOf(value));
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(684, this, "getDouble", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(688, this, "getDouble", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(692, this, "getDouble", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(699, this, "getDouble", 20, 101, String.valueOf(value));

        return value;
    }

    public double getDouble(int parameterIndex) throws SQLException {
        if (logger.INFORMATION_ENABLED) logger.trace(704, this, "getDouble", 20, 100, new Object[]{"param0=", String.valueOf(parameterIndex)});

        double value;
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) logger.trace(712, this, "getDouble", 30, 102, wrappedCallableStatement, "getDouble", new Object[]{"param0=", String.valueOf(parameterIndex)});

                value = wrappedCallableStatement.getDouble(parameterIndex);

                if (logger.DEBUG_ENABLED) logger.trace(715, this, "getDouble", 30, 103, wrappedCallableStatement, "getDouble", String.valueOf(value));
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(718, this, "getDouble", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(722, this, "getDouble", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(726, this, "getDouble", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(733, this, "getDouble", 20, 101, String.valueOf(value));

        return value;
    }

    public byte[] getBytes(String parameterName) throws SQLException {
        if (logger.INFORMATION_ENABLED) logger.trace(738, this, "getBytes", 20, 100, new Object[]{"param0=", parameterName});

        byte[] value;
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) logger.trace(746, this, "getBytes", 30, 102, wrappedCallableStatement, "getBytes", new Object[]{"param0=", parameterName});

                value = wrappedCallableStatement.getBytes(parameterName);

                // The array itself is passed to the trace rather than a String, so how it is shown
                // is left to the Logger. A null result from an SQL NULL is traced and returned as
                // null.
                if (logger.DEBUG_ENABLED) logger.trace(749, this, "getBytes", 30, 103, wrappedCallableStatement, "getBytes", value);
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(752, this, "getBytes", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(756, this, "getBytes", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(760, this, "getBytes", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(767, this, "getBytes", 20, 101, value);

        // The driver's array is returned without a copy, so the caller shares it with whatever the
        // driver holds.
        return value;
    }

    public byte[] getBytes(int parameterIndex) throws SQLException {
        if (logger.INFORMATION_ENABLED) logger.trace(772, this, "getBytes", 20, 100, new Object[]{"param0=", String.valueOf(parameterIndex)});

        byte[] value;
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) logger.trace(780, this, "getBytes", 30, 102, wrappedCallableStatement, "getBytes", new Object[]{"param0=", String.valueOf(parameterIndex)});

                value = wrappedCallableStatement.getBytes(parameterIndex);

                // Same trace shape as the by-name getBytes. Only the parameter key differs.
                if (logger.DEBUG_ENABLED) logger.trace(783, this, "getBytes", 30, 103, wrappedCallableStatement, "getBytes", value);
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(786, this, "getBytes", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(790, this, "getBytes", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(794, this, "getBytes", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(801, this, "getBytes", 20, 101, value);

        return value;
    }

    public URL getURL(String parameterName) throws SQLException {
        if (logger.INFORMATION_ENABLED) logger.trace(806, this, "getURL", 20, 100, new Object[]{"param0=", parameterName});

        URL value;
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) logger.trace(814, this, "getURL", 30, 102, wrappedCallableStatement, "getURL", new Object[]{"param0=", parameterName});

                value = wrappedCallableStatement.getURL(parameterName);

                // A URL result is traced as an object. It may be null when the parameter is SQL
                // NULL.
                if (logger.DEBUG_ENABLED) logger.trace(817, this, "getURL", 30, 103, wrappedCallableStatement, "getURL", value);
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(820, this, "getURL", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(824, this, "getURL", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(828, this, "getURL", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        // The exit trace receives the same reference that is returned.
        if (logger.INFORMATION_ENABLED) logger.trace(835, this, "getURL", 20, 101, value);

        return value;
    }

    public URL getURL(int parameterIndex) throws SQLException {
        if (logger.INFORMATION_ENABLED) logger.trace(840, this, "getURL", 20, 100, new Object[]{"param0=", String.valueOf(parameterIndex)});

        URL value;
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) logger.trace(848, this, "getURL", 30, 102, wrappedCallableStatement, "getURL", new Object[]{"param0=", String.valueOf(parameterIndex)});

                value = wrappedCallableStatement.getURL(parameterIndex);

                if (logger.DEBUG_ENABLED) logger.trace(851, this, "getURL", 30, 103, wrappedCallableStatement, "getURL", value);
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(854, this, "getURL", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(858, this, "getURL", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(862, this, "getURL", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(869, this, "getURL", 20, 101, value);

        return value;
    }

    public void setBoolean(String parameterName, boolean x) throws SQLException {
        // Setters trace both the parameter name and the value, so the value is rendered as text
        // even when only the information level is on.
        if (logger.INFORMATION_ENABLED) logger.trace(874, this, "setBoolean", 20, 100, new Object[]{"param0=", parameterName, ", param1=", String.valueOf(x)});

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) logger.trace(881, this, "setBoolean", 30, 102, wrappedCallableStatement, "setBoolean", new Object[]{"param0=", parameterName, ", param1=", String.valueOf(x)});

                // The value is bound on the wrapped statement immediately. The wrapper keeps no
                // copy of it.
                wrappedCallableStatement.setBoolean(parameterName, x);

                // This trace has no result argument because the call returns nothing.
                if (logger.DEBUG_ENABLED) logger.trace(884, this, "setBoolean", 30, 103, wrappedCallableStatement, "setBoolean");
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(887, this, "setBoolean", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(891, this, "setBoolean", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(895, this, "setBoolean", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        // The exit trace carries no value and marks only a successful return.
        if (logger.INFORMATION_ENABLED) logger.trace(902, this, "setBoolean", 20, 101);
    }

    public void setByte(String parameterName, byte x) throws SQLException {
        if (logger.INFORMATION_ENABLED) logger.trace(906, this, "setByte", 20, 100, new Object[]{"param0=", parameterName, ", param1=", String.valueOf(x)});

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) logger.trace(913, this, "setByte", 30, 102, wrappedCallableStatement, "setByte", new Object[]{"param0=", parameterName, ", param1=", String.valueOf(x)});

                // A byte is widened to its signed decimal form by String.valueOf for the traces.
                wrappedCallableStatement.setByte(parameterName, x);

                if (logger.DEBUG_ENABLED) logger.trace(916, this, "setByte", 30, 103, wrappedCallableStatement, "setByte");
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(919, this, "setByte", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(923, this, "setByte", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(927, this, "setByte", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(934, this, "setByte", 20, 101);
    }

    public void setShort(String parameterName, short x) throws SQLException {
        if (logger.INFORMATION_ENABLED) logger.trace(938, this, "setShort", 20, 100, new Object[]{"param0=", parameterName, ", param1=", String.valueOf(x)});

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) logger.trace(945, this, "setShort", 30, 102, wrappedCallableStatement, "setShort", new Object[]{"param0=", parameterName, ", param1=", String.valueOf(x)});

                // A short is passed through unchanged. The driver applies any conversion to the
                // SQL type.
                wrappedCallableStatement.setShort(parameterName, x);

                if (logger.DEBUG_ENABLED) logger.trace(948, this, "setShort", 30, 103, wrappedCallableStatement, "setShort");
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(951, this, "setShort", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(955, this, "setShort", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(959, this, "setShort", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(966, this, "setShort", 20, 101);
    }

    public void setInt(String parameterName, int x) throws SQLException {
        if (logger.INFORMATION_ENABLED) logger.trace(970, this, "setInt", 20, 100, new Object[]{"param0=", parameterName, ", param1=", String.valueOf(x)});

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) logger.trace(977, this, "setInt", 30, 102, wrappedCallableStatement, "setInt", new Object[]{"param0=", parameterName, ", param1=", String.valueOf(x)});

                // An int value may be out of range for the procedure's declared parameter type.
                // Only the driver can detect that, and its error takes the SQLException branch
                // below.
                wrappedCallableStatement.setInt(parameterName, x);

                if (logger.DEBUG_ENABLED) logger.trace(980, this, "setInt", 30, 103, wrappedCallableStatement, "setInt");
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(983, this, "setInt", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(987, this, "setInt", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(991, this, "setInt", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        // As in the other setters, the exit trace is reached only after the lock is released and
        // the call has succeeded.
        if (logger.INFORMATION_ENABLED) logger.trace(998, this, "setInt", 20, 101);
    }

  public void setLong(String param0, long param1)
    throws SQLException
  {
    // The entry trace runs before the lock is taken. Under contention, entry lines from threads
    // sharing the connection can appear well before their matching calls. String.valueOf is needed
    // because the trace arguments are an Object array of labels and values.
    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1002, this, "setLong", 20, 100, new Object[] { "param0=", param0, ", param1=", String.valueOf(param1) }); synchronized (this.managedConnectionImpl)
    {
      // This runs inside the lock, so the state it checks cannot change before the driver call
      // below. Moving it above the synchronized block would let another thread close or invalidate
      // the statement between the check and the call.
      checkStatus();
      try
      {
        // Debug traces bracket only the driver call, so the gap between them isolates time spent
        // in the driver from time spent waiting for the lock.
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1009, this, "setLong", 30, 102,this.wrappedCallableStatement, "setLong", new Object[] { "param0=", param0, ", param1=", String.valueOf(param1) }); this.wrappedCallableStatement.setLong(param0, param1);
        // SQLException is caught first, then RuntimeException, then Error. Any other Throwable is
        // neither reported nor logged here. Each catch rethrows, so the caller always sees the
        // failure after the connection has been told.
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1012, this, "setLong", 30, 103, this.wrappedCallableStatement, "setLong"); } catch (SQLException se) {
        // The original exception is swapped for the one returned here. The rethrow and
        // errorOccurred() must both use this new object so that the connection ID it adds stays
        // visible to the caller.
        se = this.managedConnectionImpl.createExceptionAddConnectionID(se);
        // errorOccurred() is called before the throw and whether or not error logging is enabled.
        // The logger flag only controls the log line, never the reporting.
        if (this.logger.ERROR_ENABLED) this.logger.log(1015, this, "setLong", 0, se); errorOccurred(se);
        throw se;
      } catch (RuntimeException re) {
        // Unchecked exceptions from the driver are not given a connection ID. They are logged,
        // reported and rethrown unchanged.
        if (this.logger.ERROR_ENABLED) this.logger.log(1019, this, "setLong", 0, re); errorOccurred(re);
        throw re;
      } catch (Error e) {
        // Errors such as OutOfMemoryError are caught here too. This lets the connection learn of
        // them while the lock is still held, and they are rethrown as they are.
        if (this.logger.ERROR_ENABLED) this.logger.log(1023, this, "setLong", 0, e); errorOccurred(e);
        throw e;
      }

    }

    // The exit trace runs only on normal return. A failed call leaves an error log entry, if
    // enabled, but no matching exit trace.
    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1030, this, "setLong", 20, 101);
  }

  public void setFloat(String param0, float param1)
    throws SQLException
  {
    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1034, this, "setFloat", 20, 100, new Object[] { "param0=", param0, ", param1=", String.valueOf(param1) }); synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1041, this, "setFloat", 30, 102,this.wrappedCallableStatement, "setFloat", new Object[] { "param0=", param0, ", param1=", String.valueOf(param1) }); this.wrappedCallableStatement.setFloat(param0, param1);
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1044, this, "setFloat", 30, 103, this.wrappedCallableStatement, "setFloat"); } catch (SQLException se) {
        se = this.managedConnectionImpl.createExceptionAddConnectionID(se);
        if (this.logger.ERROR_ENABLED) this.logger.log(1047, this, "setFloat", 0, se); errorOccurred(se);
        throw se;
      } catch (RuntimeException re) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1051, this, "setFloat", 0, re); errorOccurred(re);
        throw re;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1055, this, "setFloat", 0, e); errorOccurred(e);
        throw e;
      }

    }

    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1062, this, "setFloat", 20, 101);
  }

  public void setDouble(String param0, double param1)
    throws SQLException
  {
    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1066, this, "setDouble", 20, 100, new Object[] { "param0=", param0, ", param1=", String.valueOf(param1) }); synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1073, this, "setDouble", 30, 102,this.wrappedCallableStatement, "setDouble", new Object[] { "param0=", param0, ", param1=", String.valueOf(param1) }); this.wrappedCallableStatement.setDouble(param0, param1);
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1076, this, "setDouble", 30, 103, this.wrappedCallableStatement, "setDouble"); } catch (SQLException se) {
        se = this.managedConnectionImpl.createExceptionAddConnectionID(se);
        if (this.logger.ERROR_ENABLED) this.logger.log(1079, this, "setDouble", 0, se); errorOccurred(se);
        throw se;
      } catch (RuntimeException re) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1083, this, "setDouble", 0, re); errorOccurred(re);
        throw re;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1087, this, "setDouble", 0, e); errorOccurred(e);
        throw e;
      }

    }

    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1094, this, "setDouble", 20, 101);
  }

  public String getString(int param0)
    throws SQLException
  {
    // ret is declared outside the synchronized block so it can be traced and returned after the
    // lock is released. Every path that leaves the try without assigning ret throws, so ret is
    // always set by the exit trace.
    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1098, this, "getString", 20, 100, new Object[] { "param0=", String.valueOf(param0) }); String ret; synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1106, this, "getString", 30, 102,this.wrappedCallableStatement, "getString", new Object[] { "param0=", String.valueOf(param0) }); ret = this.wrappedCallableStatement.getString(param0);
        // The returned value, which may be null for an SQL NULL, is passed to the trace as it is.
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1109, this, "getString", 30, 103, this.wrappedCallableStatement, "getString", ret); } catch (SQLException se) {
        se = this.managedConnectionImpl.createExceptionAddConnectionID(se);
        if (this.logger.ERROR_ENABLED) this.logger.log(1112, this, "getString", 0, se); errorOccurred(se);
        throw se;
      } catch (RuntimeException re) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1116, this, "getString", 0, re); errorOccurred(re);
        throw re;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1120, this, "getString", 0, e); errorOccurred(e);
        throw e;
      }

    }

    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1127, this, "getString", 20, 101, ret);

    // The value goes back as the driver produced it, with no wrapping or copying.
    return ret;
  }

  public String getString(String param0)
    throws SQLException
  {
    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1132, this, "getString", 20, 100, new Object[] { "param0=", param0 }); String ret; synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1140, this, "getString", 30, 102,this.wrappedCallableStatement, "getString", new Object[] { "param0=", param0 }); ret = this.wrappedCallableStatement.getString(param0);
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1143, this, "getString", 30, 103, this.wrappedCallableStatement, "getString", ret); } catch (SQLException se) {
        se = this.managedConnectionImpl.createExceptionAddConnectionID(se);
        if (this.logger.ERROR_ENABLED) this.logger.log(1146, this, "getString", 0, se); errorOccurred(se);
        throw se;
      } catch (RuntimeException re) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1150, this, "getString", 0, re); errorOccurred(re);
        throw re;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1154, this, "getString", 0, e); errorOccurred(e);
        throw e;
      }

    }

    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1161, this, "getString", 20, 101, ret);

    return ret;
  }

  /**
   * Ref values come straight from the driver without a wrapper, so calls made on them later bypass
   * this class's lock and status check.
   */
  public Ref getRef(int param0)
    throws SQLException
  {
    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1166, this, "getRef", 20, 100, new Object[] { "param0=", String.valueOf(param0) }); Ref ret; synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1174, this, "getRef", 30, 102,this.wrappedCallableStatement, "getRef", new Object[] { "param0=", String.valueOf(param0) }); ret = this.wrappedCallableStatement.getRef(param0);
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1177, this, "getRef", 30, 103, this.wrappedCallableStatement, "getRef", ret); } catch (SQLException se) {
        se = this.managedConnectionImpl.createExceptionAddConnectionID(se);
        if (this.logger.ERROR_ENABLED) this.logger.log(1180, this, "getRef", 0, se); errorOccurred(se);
        throw se;
      } catch (RuntimeException re) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1184, this, "getRef", 0, re); errorOccurred(re);
        throw re;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1188, this, "getRef", 0, e); errorOccurred(e);
        throw e;
      }

    }

    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1195, this, "getRef", 20, 101, ret);

    return ret;
  }

  public Ref getRef(String param0)
    throws SQLException
  {
    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1200, this, "getRef", 20, 100, new Object[] { "param0=", param0 }); Ref ret; synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1208, this, "getRef", 30, 102,this.wrappedCallableStatement, "getRef", new Object[] { "param0=", param0 }); ret = this.wrappedCallableStatement.getRef(param0);
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1211, this, "getRef", 30, 103, this.wrappedCallableStatement, "getRef", ret); } catch (SQLException se) {
        se = this.managedConnectionImpl.createExceptionAddConnectionID(se);
        if (this.logger.ERROR_ENABLED) this.logger.log(1214, this, "getRef", 0, se); errorOccurred(se);
        throw se;
      } catch (RuntimeException re) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1218, this, "getRef", 0, re); errorOccurred(re);
        throw re;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1222, this, "getRef", 0, e); errorOccurred(e);
        throw e;
      }

    }

    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1229, this, "getRef", 20, 101, ret);

    return ret;
  }

  /**
   * The URL is passed to the driver and the trace as given; a null is not filtered out here.
   */
  public void setURL(String param0, URL param1)
    throws SQLException
  {
    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1234, this, "setURL", 20, 100, new Object[] { "param0=", param0, ", param1=", param1 }); synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1241, this, "setURL", 30, 102,this.wrappedCallableStatement, "setURL", new Object[] { "param0=", param0, ", param1=", param1 }); this.wrappedCallableStatement.setURL(param0, param1);
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1244, this, "setURL", 30, 103, this.wrappedCallableStatement, "setURL"); } catch (SQLException se) {
        se = this.managedConnectionImpl.createExceptionAddConnectionID(se);
        if (this.logger.ERROR_ENABLED) this.logger.log(1247, this, "setURL", 0, se); errorOccurred(se);
        throw se;
      } catch (RuntimeException re) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1251, this, "setURL", 0, re); errorOccurred(re);
        throw re;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1255, this, "setURL", 0, e); errorOccurred(e);
        throw e;
      }

    }

    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1262, this, "setURL", 20, 101);
  }

  /**
   * The Calendar goes unchanged to the driver, which uses it to build the time value. The overload
   * without a Calendar leaves that choice to the driver.
   */
  public void setTime(String param0, Time param1, Calendar param2)
    throws SQLException
  {
    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1266, this, "setTime", 20, 100, new Object[] { "param0=", param0, ", param1=", param1, ", param2=", param2 }); synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1273, this, "setTime", 30, 102,this.wrappedCallableStatement, "setTime", new Object[] { "param0=", param0, ", param1=", param1, ", param2=", param2 }); this.wrappedCallableStatement.setTime(param0, param1, param2);
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1276, this, "setTime", 30, 103, this.wrappedCallableStatement, "setTime"); } catch (SQLException se) {
        se = this.managedConnectionImpl.createExceptionAddConnectionID(se);
        if (this.logger.ERROR_ENABLED) this.logger.log(1279, this, "setTime", 0, se); errorOccurred(se);
        throw se;
      } catch (RuntimeException re) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1283, this, "setTime", 0, re); errorOccurred(re);
        throw re;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1287, this, "setTime", 0, e); errorOccurred(e);
        throw e;
      }

    }

    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1294, this, "setTime", 20, 101);
  }

  public void setTime(String param0, Time param1)
    throws SQLException
  {
    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1298, this, "setTime", 20, 100, new Object[] { "param0=", param0, ", param1=", param1 }); synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1305, this, "setTime", 30, 102,this.wrappedCallableStatement, "setTime", new Object[] { "param0=", param0, ", param1=", param1 }); this.wrappedCallableStatement.setTime(param0, param1);
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1308, this, "setTime", 30, 103, this.wrappedCallableStatement, "setTime"); } catch (SQLException se) {
        se = this.managedConnectionImpl.createExceptionAddConnectionID(se);
        if (this.logger.ERROR_ENABLED) this.logger.log(1311, this, "setTime", 0, se); errorOccurred(se);
        throw se;
      } catch (RuntimeException re) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1315, this, "setTime", 0, re); errorOccurred(re);
        throw re;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1319, this, "setTime", 0, e); errorOccurred(e);
        throw e;
      }

    }

    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1326, this, "setTime", 20, 101);
  }

  /**
   * Output parameters are read by name here and by index in the int overloads. Which form is
   * allowed is up to the driver, and its SQLException comes back through the same handler.
   */
  public Time getTime(String param0, Calendar param1)
    throws SQLException
  {
    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1330, this, "getTime", 20, 100, new Object[] { "param0=", param0, ", param1=", param1 }); Time ret; synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1338, this, "getTime", 30, 102,this.wrappedCallableStatement, "getTime", new Object[] { "param0=", param0, ", param1=", param1 }); ret = this.wrappedCallableStatement.getTime(param0, param1);
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1341, this, "getTime", 30, 103, this.wrappedCallableStatement, "getTime", ret); } catch (SQLException se) {
        se = this.managedConnectionImpl.createExceptionAddConnectionID(se);
        if (this.logger.ERROR_ENABLED) this.logger.log(1344, this, "getTime", 0, se); errorOccurred(se);
        throw se;
      } catch (RuntimeException re) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1348, this, "getTime", 0, re); errorOccurred(re);
        throw re;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1352, this, "getTime", 0, e); errorOccurred(e);
        throw e;
      }

    }

    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1359, this, "getTime", 20, 101, ret);

    return ret;
  }

  public Time getTime(int param0)
    throws SQLException
  {
    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1364, this, "getTime", 20, 100, new Object[] { "param0=", String.valueOf(param0) }); Time ret; synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1372, this, "getTime", 30, 102,this.wrappedCallableStatement, "getTime", new Object[] { "param0=", String.valueOf(param0) }); ret = this.wrappedCallableStatement.getTime(param0);
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1375, this, "getTime", 30, 103, this.wrappedCallableStatement, "getTime", ret); } catch (SQLException se) {
        se = this.managedConnectionImpl.createExceptionAddConnectionID(se);
        if (this.logger.ERROR_ENABLED) this.logger.log(1378, this, "getTime", 0, se); errorOccurred(se);
        throw se;
      } catch (RuntimeException re) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1382, this, "getTime", 0, re); errorOccurred(re);
        throw re;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1386, this, "getTime", 0, e); errorOccurred(e);
        throw e;
      }

    }

    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1393, this, "getTime", 20, 101, ret);

    return ret;
  }

  public Time getTime(String param0)
    throws SQLException
  {
    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1398, this, "getTime", 20, 100, new Object[] { "param0=", param0 }); Time ret; synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1406, this, "getTime", 30, 102,this.wrappedCallableStatement, "getTime", new Object[] { "param0=", param0 }); ret = this.wrappedCallableStatement.getTime(param0);
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1409, this, "getTime", 30, 103, this.wrappedCallableStatement, "getTime", ret); } catch (SQLException se) {
        se = this.managedConnectionImpl.createExceptionAddConnectionID(se);
        if (this.logger.ERROR_ENABLED) this.logger.log(1412, this, "getTime", 0, se); errorOccurred(se);
        throw se;
      } catch (RuntimeException re) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1416, this, "getTime", 0, re); errorOccurred(re);
        throw re;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1420, this, "getTime", 0, e); errorOccurred(e);
        throw e;
      }

    }

    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1427, this, "getTime", 20, 101, ret);

    return ret;
  }

  public Time getTime(int param0, Calendar param1)
    throws SQLException
  {
    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1432, this, "getTime", 20, 100, new Object[] { "param0=", String.valueOf(param0), ", param1=", param1 }); Time ret; synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1440, this, "getTime", 30, 102,this.wrappedCallableStatement, "getTime", new Object[] { "param0=", String.valueOf(param0), ", param1=", param1 }); ret = this.wrappedCallableStatement.getTime(param0, param1);
        if (this.logger.DEBUG_ENABLED) this.logger.trace(1443, this, "getTime", 30, 103, this.wrappedCallableStatement, "getTime", ret); } catch (SQLException se) {
        se = this.managedConnectionImpl.createExceptionAddConnectionID(se);
        if (this.logger.ERROR_ENABLED) this.logger.log(1446, this, "getTime", 0, se); errorOccurred(se);
        throw se;
      } catch (RuntimeException re) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1450, this, "getTime", 0, re); errorOccurred(re);
        throw re;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) this.logger.log(1454, this, "getTime", 0, e); errorOccurred(e);
        throw e;
      }

    }

    if (this.logger.INFORMATION_ENABLED) this.logger.trace(1461, this, "getTime", 20, 101, ret);

    return ret;
  }

    /**
     * The Calendar is handed to the driver untouched and is only used to build the date. A null
     * Calendar is passed on as null, and its effect is up to the driver.
     */
    public Date getDate(int parameterIndex, Calendar cal) throws SQLException {
        // Each trace call sits behind its level flag so the argument array and String.valueOf
        // conversions are built only when that level is on. Entry and exit traces use the
        // information level. The calls to the wrapped statement are traced at debug level.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1466, this, "getDate", 20, 100, new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", cal});
        }
        Date rc1059;
        // The lock is the managed connection, not this statement, so every wrapper sharing that
        // physical connection is serialized against this call. The status check and the driver
        // call run under one lock, so no other thread can close or fail the connection between
        // them.
        synchronized (managedConnectionImpl) {
            // This runs before the try block, so an exception thrown here skips the catch
            // handlers. It does not go through errorOccurred and gets no connection ID added here.
            checkStatus();
            try {
                // The debug pair brackets only the wrapped call. The time between these two
                // entries is therefore spent in the driver, apart from the time spent waiting for
                // the connection lock.
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1474, this, "getDate", 30, 102, wrappedCallableStatement, "getDate", new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", cal});
                }
                // The value comes back exactly as the driver returns it. A SQL NULL arrives as
                // null, and wasNull on this wrapper reports it.
                rc1059 = wrappedCallableStatement.getDate(parameterIndex, cal); 
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1477, this, "getDate", 30, 103, wrappedCallableStatement, "getDate", rc1059); 
                }
            } catch (SQLException se) {
                // Callers receive the copy carrying the connection ID, not the driver's exception.
                // The same copy goes to errorOccurred, so the log, the listener and the caller all
                // see one object.
                SQLException se1059 = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(1480, this, "getDate", 0, se1059);
                }
                // The failure is reported before the rethrow, still inside the lock. Any
                // connection state that errorOccurred changes is therefore in place before another
                // thread can get into checkStatus.
                errorOccurred(se1059);
                throw se1059;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1484, this, "getDate", 0, e);
                }
                 errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1488, this, "getDate", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        // The exit trace runs only when the driver call returned. On any exception the throw
        // leaves the method first, so a missing exit entry in the trace marks a failed call.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1495, this, "getDate", 20, 101, rc1059);
        }
        return rc1059;

    }

    /**
     * This is the same pattern as the index form: lock, check status, delegate, and translate
     * failures. Only the lookup key and the traced arguments differ.
     */
    public Date getDate(String parameterName) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1500, this, "getDate", 20, 100, new Object[] {"param0=", parameterName});
        }
        Date rc1064;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1508, this, "getDate", 30, 102, wrappedCallableStatement, "getDate", new Object[] {"param0=", parameterName});
                }
                rc1064 = wrappedCallableStatement.getDate(parameterName); 
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1511, this, "getDate", 30, 103, wrappedCallableStatement, "getDate", rc1064); 
                }
            } catch (SQLException se) {
                SQLException se1064 = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(1514, this, "getDate", 0, se1064);
                }
                errorOccurred(se1064);
                throw se1064;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1518, this, "getDate", 0, e);
                }
                 errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1522, this, "getDate", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1529, this, "getDate", 20, 101, rc1064);
        }
        return rc1064;
    }

    public Date getDate(int parameterIndex) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1534, this, "getDate", 20, 100, new Object[] {"param0=", String.valueOf(parameterIndex)});
        }
        Date rc1068;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1542, this, "getDate", 30, 102, wrappedCallableStatement, "getDate", new Object[] {"param0=", String.valueOf(parameterIndex)});
                }
                rc1068 = wrappedCallableStatement.getDate(parameterIndex); 
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1545, this, "getDate", 30, 103, wrappedCallableStatement, "getDate", rc1068); 
                }
            } catch (SQLException se) {
                SQLException se1068 = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(1548, this, "getDate", 0, se1068);
                }
                errorOccurred(se1068);
                throw se1068;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1552, this, "getDate", 0, e);
                }
                 errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1556, this, "getDate", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1563, this, "getDate", 20, 101, rc1068);
        }
        return rc1068;
    }

    public Date getDate(String parameterName, Calendar cal) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1568, this, "getDate", 20, 100, new Object[] {"param0=", parameterName, ", param1=", cal});
        }
        Date rc1072;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1576, this, "getDate", 30, 102, wrappedCallableStatement, "getDate", new Object[] {"param0=", parameterName, ", param1=", cal});
                }
                rc1072 = wrappedCallableStatement.getDate(parameterName, cal); 
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1579, this, "getDate", 30, 103, wrappedCallableStatement, "getDate", rc1072); 
                }
            } catch (SQLException se) {
                SQLException se1072 = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(1582, this, "getDate", 0, se1072);
                }
                errorOccurred(se1072);
                throw se1072;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1586, this, "getDate", 0, e);
                }
                 errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1590, this, "getDate", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1597, this, "getDate", 20, 101, rc1072);
        }
        return rc1072;
    }

    /**
     * wasNull reports on the last value read from this statement. Each call takes the lock
     * separately, so another thread using the same statement between a getter and this call
     * changes what is reported. Callers that share a statement must pair the two calls under their
     * own ordering.
     */
    public boolean wasNull() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1602, this, "wasNull", 20, 100);
        }
        boolean rc1076;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1609, this, "wasNull", 30, 102, wrappedCallableStatement, "wasNull");
                }
                rc1076 = wrappedCallableStatement.wasNull(); 
                if (logger.DEBUG_ENABLED) {
                    // The primitive result is turned into a String before logging so that it
                    // matches the Object parameter the trace calls take for results.
                    logger.trace(1611, this, "wasNull", 30, 103, wrappedCallableStatement, "wasNull", String.valueOf(rc1076)); 
                }
            } catch (SQLException se) {
                SQLException se1076 = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(1614, this, "wasNull", 0, se1076);
                }
                errorOccurred(se1076);
                throw se1076;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1618, this, "wasNull", 0, e);
                }
                 errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1622, this, "wasNull", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1629, this, "wasNull", 20, 101, String.valueOf(rc1076));
        }
        return rc1076;
    }

    /**
     * This overload is deprecated in JDBC, and the annotation silences the warning raised by
     * delegating to it. The scale is passed on unchanged, so rounding and any range check are left
     * to the driver.
     */
    @SuppressWarnings("deprecation")
    public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1634, this, "getBigDecimal", 20, 100, new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(scale)});
        }
        BigDecimal rc1080;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1642, this, "getBigDecimal", 30, 102, wrappedCallableStatement, "getBigDecimal", new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(scale)});
                }
                // A negative or oversized scale is not checked here. Whatever the driver throws
                // for it goes through the same handlers as any other failure.
                rc1080 = wrappedCallableStatement.getBigDecimal(parameterIndex, scale); 
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1645, this, "getBigDecimal", 30, 103, wrappedCallableStatement, "getBigDecimal", rc1080); 
                }
            } catch (SQLException se) {
                SQLException se1080 = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(1648, this, "getBigDecimal", 0, se1080);
                }
                errorOccurred(se1080);
                throw se1080;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1652, this, "getBigDecimal", 0, e);
                }
                 errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1656, this, "getBigDecimal", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1663, this, "getBigDecimal", 20, 101, rc1080);
        }
        return rc1080;
    }

    public BigDecimal getBigDecimal(String parameterName) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1668, this, "getBigDecimal", 20, 100, new Object[] {"param0=", parameterName});
        }
        BigDecimal rc1084;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1676, this, "getBigDecimal", 30, 102, wrappedCallableStatement, "getBigDecimal", new Object[] {"param0=", parameterName});
                }
                rc1084 = wrappedCallableStatement.getBigDecimal(parameterName); 
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1679, this, "getBigDecimal", 30, 103, wrappedCallableStatement, "getBigDecimal", rc1084); 
                }
            } catch (SQLException se) {
                SQLException se1084 = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(1682, this, "getBigDecimal", 0, se1084);
                }
                errorOccurred(se1084);
                throw se1084;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1686, this, "getBigDecimal", 0, e);
                }
                 errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1690, this, "getBigDecimal", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1697, this, "getBigDecimal", 20, 101, rc1084);
        }
        return rc1084;
    }

    public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1702, this, "getBigDecimal", 20, 100, new Object[] {"param0=", String.valueOf(parameterIndex)});
        }
        BigDecimal rc1088;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1710, this, "getBigDecimal", 30, 102, wrappedCallableStatement, "getBigDecimal", new Object[] {"param0=", String.valueOf(parameterIndex)});
                }
                rc1088 = wrappedCallableStatement.getBigDecimal(parameterIndex); 
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1713, this, "getBigDecimal", 30, 103, wrappedCallableStatement, "getBigDecimal", rc1088); 
                }
            } catch (SQLException se) {
                SQLException se1088 = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(1716, this, "getBigDecimal", 0, se1088);
                }
                errorOccurred(se1088);
                throw se1088;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1720, this, "getBigDecimal", 0, e);
                }
                 errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1724, this, "getBigDecimal", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1731, this, "getBigDecimal", 20, 101, rc1088);
        }
        return rc1088;
    }

    /**
     * The Timestamp, including its nanoseconds, comes back from the driver without any conversion
     * in this class.
     */
    public Timestamp getTimestamp(int parameterIndex) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1736, this, "getTimestamp", 20, 100, new Object[] {"param0=", String.valueOf(parameterIndex)});
        }
        Timestamp rc1092;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1744, this, "getTimestamp", 30, 102, wrappedCallableStatement, "getTimestamp", new Object[] {"param0=", String.valueOf(parameterIndex)});
                }
                rc1092 = wrappedCallableStatement.getTimestamp(parameterIndex); 
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1747, this, "getTimestamp", 30, 103, wrappedCallableStatement, "getTimestamp", rc1092); 
                }
            } catch (SQLException se) {
                SQLException se1092 = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(1750, this, "getTimestamp", 0, se1092);
                }
                errorOccurred(se1092);
                throw se1092;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1754, this, "getTimestamp", 0, e);
                }
                 errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1758, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1765, this, "getTimestamp", 20, 101, rc1092);
        }
        return rc1092;
    }

    /**
     * The named-parameter forms behave like the index forms. The name is logged as given, and a
     * name the statement does not know fails in the driver and is handled like any other
     * SQLException.
     */
    public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1770, this, "getTimestamp", 20, 100, new Object[] {"param0=", parameterName, ", param1=", cal});
        }
        Timestamp rc1096;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1778, this, "getTimestamp", 30, 102, wrappedCallableStatement, "getTimestamp", new Object[] {"param0=", parameterName, ", param1=", cal});
                }
                rc1096 = wrappedCallableStatement.getTimestamp(parameterName, cal); 
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1781, this, "getTimestamp", 30, 103, wrappedCallableStatement, "getTimestamp", rc1096); 
                }
            } catch (SQLException se) {
                SQLException se1096 = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(1784, this, "getTimestamp", 0, se1096);
                }
                errorOccurred(se1096);
                throw se1096;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1788, this, "getTimestamp", 0, e);
                }
                 errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1792, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1799, this, "getTimestamp", 20, 101, rc1096);
        }
        return rc1096;
    }

    public Timestamp getTimestamp(String parameterName) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1804, this, "getTimestamp", 20, 100, new Object[] {"param0=", parameterName});
        }
        Timestamp rc1100;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1812, this, "getTimestamp", 30, 102, wrappedCallableStatement, "getTimestamp", new Object[] {"param0=", parameterName});
                }
                rc1100 = wrappedCallableStatement.getTimestamp(parameterName); 
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1815, this, "getTimestamp", 30, 103, wrappedCallableStatement, "getTimestamp", rc1100); 
                }
            } catch (SQLException se) {
                SQLException se1100 = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(1818, this, "getTimestamp", 0, se1100);
                }
                errorOccurred(se1100);
                throw se1100;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1822, this, "getTimestamp", 0, e);
                }
                 errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1826, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1833, this, "getTimestamp", 20, 101, rc1100);
        }
        return rc1100;
    }

    public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1838, this, "getTimestamp", 20, 100, new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", cal});
        }
        Timestamp rc1104;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1846, this, "getTimestamp", 30, 102, wrappedCallableStatement, "getTimestamp", new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", cal});
                }
                rc1104 = wrappedCallableStatement.getTimestamp(parameterIndex, cal); 
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1849, this, "getTimestamp", 30, 103, wrappedCallableStatement, "getTimestamp", rc1104); 
                }
            } catch (SQLException se) {
                SQLException se1104 = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(1852, this, "getTimestamp", 0, se1104);
                }
                errorOccurred(se1104);
                throw se1104;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1856, this, "getTimestamp", 0, e);
                }
                 errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1860, this, "getTimestamp", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1867, this, "getTimestamp", 20, 101, rc1104);
        }
        return rc1104;
    }

    /**
     * The Blob returned is the driver's own object, not a wrapper. Later calls on it do not take
     * the connection lock, do not run checkStatus and do not go through errorOccurred.
     */
    public Blob getBlob(String parameterName) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1872, this, "getBlob", 20, 100, new Object[] {"param0=", parameterName});
        }
        Blob rc1110;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1880, this, "getBlob", 30, 102, wrappedCallableStatement, "getBlob", new Object[] {"param0=", parameterName});
                }
                rc1110 = wrappedCallableStatement.getBlob(parameterName); 
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1883, this, "getBlob", 30, 103, wrappedCallableStatement, "getBlob", rc1110); 
                }
            } catch (SQLException se) {
                SQLException se1110 = managedConnectionImpl.createExceptionAddConnectionID(se);
                if (logger.ERROR_ENABLED) {
                    logger.log(1886, this, "getBlob", 0, se1110);
                }
                errorOccurred(se1110);
                throw se1110;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1890, this, "getBlob", 0, e);
                }
                 errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(1894, this, "getBlob", 0, e);
                }
                errorOccurred(e);
                throw e;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(1901, this, "getBlob", 20, 101, rc1110);
        }
        return rc1110;
    }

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

    /**
     * Sets value to the indicated parameter as {@link java.sql.Timestamp} using a specified {@link Calendar} object.
     * 
     * @param parameterName
     *            name of the parameter
     * @param timestamp
     *            a timestamp
     * @param calendar
     *            a calendar
     * @exception SQLException
     *                if an error occurs during parameter setting
     */
    public void setTimestamp(String parameterName, Timestamp timestamp, Calendar calendar) throws SQLException {

        // Here the parameter is chosen by name rather than by index, so the name is logged as
        // given, without String.valueOf.
        if (logger.INFORMATION_ENABLED) logger.trace(2716, this, "setTimestamp", 20, 100, new Object[] { "param0=", parameterName, ", param1=", timestamp, ", param2=", calendar });

        // Each setter holds the managed connection's lock for the status check and the driver
        // call, so a parameter cannot be set while another thread runs a statement or changes
        // state on the same physical connection.
        synchronized(managedConnectionImpl) {
            // checkStatus runs inside the lock and outside the try, so a rejection from it is not
            // passed to errorOccurred and carries no connection ID.
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) logger.trace(2723, this, "setTimestamp", 30, 102, this.wrappedCallableStatement, "setTimestamp", new Object[] { "param0=", parameterName, ", param1=", timestamp, ", param2=", calendar });
                // A null timestamp or calendar is handed to the driver unchanged; how it is
                // treated is up to the driver.
                this.wrappedCallableStatement.setTimestamp(parameterName, timestamp, calendar);
                if (logger.DEBUG_ENABLED) logger.trace(2726, this, "setTimestamp", 30, 103, this.wrappedCallableStatement, "setTimestamp");
            } catch (SQLException e) {
                // Only SQLException is rewrapped with the connection ID; errorOccurred is always
                // called before the rethrow so the managed connection sees every failure from the
                // driver.
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(2729, this, "setTimestamp", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(2733, this, "setTimestamp", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(2737, this, "setTimestamp", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        // The exit trace is written only after a normal return; when the driver throws, only the
        // error log is written.
        if (logger.INFORMATION_ENABLED) logger.trace(2744, this, "setTimestamp", 20, 101);
    }

    /**
     * Sets the designated parameter to the given Java boolean value. The driver converts this to an SQL BIT value
     * when it sends it to the database.
     * 
     * @param parameterIndex
     *            the first parameter is 1, the second is 2, ...
     * @param x
     *            the parameter value
     * @exception SQLException
     *                if an error occurs during parameter setting
     */
    public void setBoolean(int parameterIndex, boolean x) throws SQLException {

        if (logger.INFORMATION_ENABLED) logger.trace(2748, this, "setBoolean", 20, 100, new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(x) });

        synchronized(managedConnectionImpl) {
            // Same order as in every setter: lock, status check, then the driver call, with
            // failures reported to errorOccurred before they are rethrown.
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) logger.trace(2755, this, "setBoolean", 30, 102, this.wrappedCallableStatement, "setBoolean", new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(x) });
                this.wrappedCallableStatement.setBoolean(parameterIndex, x);
                if (logger.DEBUG_ENABLED) logger.trace(2758, this, "setBoolean", 30, 103, this.wrappedCallableStatement, "setBoolean");
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(2761, this, "setBoolean", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(2765, this, "setBoolean", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(2769, this, "setBoolean", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(2776, this, "setBoolean", 20, 101);
    }

    /**
     * Sets the designated parameter to the given Java byte value. The driver converts this to an SQL TINYINT value
     * when it sends it to the database.
     * 
     * @param parameterIndex
     *            the first parameter is 1, the second is 2, ...
     * @param x
     *            the parameter value
     * @exception SQLException
     *                if an error occurs during parameter setting
     */
    public void setByte(int parameterIndex, byte x) throws SQLException {

        if (logger.INFORMATION_ENABLED) logger.trace(2780, this, "setByte", 20, 100, new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(x) });

        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) logger.trace(2787, this, "setByte", 30, 102, this.wrappedCallableStatement, "setByte", new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(x) });
                this.wrappedCallableStatement.setByte(parameterIndex, x);
                if (logger.DEBUG_ENABLED) logger.trace(2790, this, "setByte", 30, 103, this.wrappedCallableStatement, "setByte");
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(2793, this, "setByte", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(2797, this, "setByte", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(2801, this, "setByte", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(2808, this, "setByte", 20, 101);
    }

    /**
     * Sets the designated parameter to the given Java short value. The driver converts this to an SQL SMALLINT value
     * when it sends it to the database.
     * 
     * @param parameterIndex
     *            the first parameter is 1, the second is 2, ...
     * @param x
     *            the parameter value
     * @exception SQLException
     *                if an error occurs during parameter setting
     */
    public void setShort(int parameterIndex, short x) throws SQLException {

        if (logger.INFORMATION_ENABLED) logger.trace(2812, this, "setShort", 20, 100, new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(x) });

        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) logger.trace(2819, this, "setShort", 30, 102, this.wrappedCallableStatement, "setShort", new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(x) });
                this.wrappedCallableStatement.setShort(parameterIndex, x);
                if (logger.DEBUG_ENABLED) logger.trace(2822, this, "setShort", 30, 103, this.wrappedCallableStatement, "setShort");
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(2825, this, "setShort", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(2829, this, "setShort", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(2833, this, "setShort", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(2840, this, "setShort", 20, 101);
    }

    /**
     * Sets the designated parameter to the given Java int value. The driver converts this to an SQL INTEGER value
     * when it sends it to the database.
     * 
     * @param parameterIndex
     *            the first parameter is 1, the second is 2, ...
     * @param x
     *            the parameter value
     * @exception SQLException
     *                if an error occurs during parameter setting
     */
    public void setInt(int parameterIndex, int x) throws SQLException {

        if (logger.INFORMATION_ENABLED) logger.trace(2844, this, "setInt", 20, 100, new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(x) });

        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) logger.trace(2851, this, "setInt", 30, 102, this.wrappedCallableStatement, "setInt", new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(x) });
                this.wrappedCallableStatement.setInt(parameterIndex, x);
                if (logger.DEBUG_ENABLED) logger.trace(2854, this, "setInt", 30, 103, this.wrappedCallableStatement, "setInt");
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(2857, this, "setInt", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(2861, this, "setInt", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(2865, this, "setInt", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(2872, this, "setInt", 20, 101);
    }

    /**
     * Sets the designated parameter to the given Java long value. The driver converts this to an SQL BIGINT value
     * when it sends it to the database.
     * 
     * @param parameterIndex
     *            the first parameter is 1, the second is 2, ...
     * @param x
     *            the parameter value
     * @exception SQLException
     *                if an error occurs during parameter setting
     */
    public void setLong(int parameterIndex, long x) throws SQLException {

        if (logger.INFORMATION_ENABLED) logger.trace(2876, this, "setLong", 20, 100, new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(x) });

        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) logger.trace(2883, this, "setLong", 30, 102, this.wrappedCallableStatement, "setLong", new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(x) });
                this.wrappedCallableStatement.setLong(parameterIndex, x);
                if (logger.DEBUG_ENABLED) logger.trace(2886, this, "setLong", 30, 103, this.wrappedCallableStatement, "setLong");
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(2889, this, "setLong", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(2893, this, "setLong", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(2897, this, "setLong", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(2904, this, "setLong", 20, 101);
    }

    /**
     * Sets the designated parameter to the given Java float value. The driver converts this to an SQL REAL value
     * when it sends it to the database.
     * 
     * @param parameterIndex
     *            the first parameter is 1, the second is 2, ...
     * @param x
     *            the parameter value
     * @exception SQLException
     *                if an error occurs during parameter setting
     */
    public void setFloat(int parameterIndex, float x) throws SQLException {

        if (logger.INFORMATION_ENABLED) logger.trace(2908, this, "setFloat", 20, 100, new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(x) });

        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) logger.trace(2915, this, "setFloat", 30, 102, this.wrappedCallableStatement, "setFloat", new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(x) });
                this.wrappedCallableStatement.setFloat(parameterIndex, x);
                if (logger.DEBUG_ENABLED) logger.trace(2918, this, "setFloat", 30, 103, this.wrappedCallableStatement, "setFloat");
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(2921, this, "setFloat", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(2925, this, "setFloat", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(2929, this, "setFloat", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(2936, this, "setFloat", 20, 101);
    }

    /**
     * Sets the designated parameter to the given Java double value. The driver converts this to an SQL DOUBLE value
     * when it sends it to the database.
     * 
     * @param parameterIndex
     *            the first parameter is 1, the second is 2, ...
     * @param x
     *            the parameter value
     * @exception SQLException
     *                if an error occurs during parameter setting
     */
    public void setDouble(int parameterIndex, double x) throws SQLException {

        if (logger.INFORMATION_ENABLED) logger.trace(2940, this, "setDouble", 20, 100, new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(x) });

        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) logger.trace(2947, this, "setDouble", 30, 102, this.wrappedCallableStatement, "setDouble", new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(x) });
                this.wrappedCallableStatement.setDouble(parameterIndex, x);
                if (logger.DEBUG_ENABLED) logger.trace(2950, this, "setDouble", 30, 103, this.wrappedCallableStatement, "setDouble");
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(2953, this, "setDouble", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(2957, this, "setDouble", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(2961, this, "setDouble", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(2968, this, "setDouble", 20, 101);
    }

    /**
     * Set a java.net.URL object as the designated parameter.
     * 
     * @param parameterIndex
     *            the first parameter is 1, the second is 2, ...
     * @param value
     *            the java.net.URL object
     * @exception SQLException
     *                if an error occurs during parameter setting
     */
    public void setURL(int parameterIndex, URL value) throws SQLException {

        // The URL is passed to the trace as an object, not turned into a string, unlike the index,
        // which is converted with String.valueOf.
        if (logger.INFORMATION_ENABLED) logger.trace(2972, this, "setURL", 20, 100, new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", value });

        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) logger.trace(2979, this, "setURL", 30, 102, this.wrappedCallableStatement, "setURL", new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", value });
                // A null value is handed to the driver unchanged; this wrapper does no null check
                // of its own.
                this.wrappedCallableStatement.setURL(parameterIndex, value);
                if (logger.DEBUG_ENABLED) logger.trace(2982, this, "setURL", 30, 103, this.wrappedCallableStatement, "setURL");
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(2985, this, "setURL", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(2989, this, "setURL", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(2993, this, "setURL", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(3000, this, "setURL", 20, 101);
    }

    /**
     * Sets the designated parameter to the given java.sql.Time value, using the given Calendar object. The driver
     * uses the Calendar object to construct an SQL TIME value, which the driver then sends to the database. With
     * a Calendar object, the driver can calculate the time taking into account a custom timezone and locale. If
     * no Calendar object is specified, the driver uses the default time zone and locale.
     * 
     * @param parameterIndex
     *            the first parameter is 1, the second is 2, ...
     * @param x
     *            the parameter value
     * @param cal
     *            the Calendar object the driver will use to construct the time
     * @exception SQLException
     *                if an error occurs during parameter setting
     */
    public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {

        // The calendar is passed through to the driver as given, so time zone handling is left
        // entirely to the driver.
        if (logger.INFORMATION_ENABLED) logger.trace(3004, this, "setTime", 20, 100, new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", x, ", param2=", cal });

        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) logger.trace(3011, this, "setTime", 30, 102, this.wrappedCallableStatement, "setTime", new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", x, ", param2=", cal });
                this.wrappedCallableStatement.setTime(parameterIndex, x, cal);
                if (logger.DEBUG_ENABLED) logger.trace(3014, this, "setTime", 30, 103, this.wrappedCallableStatement, "setTime");
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(3017, this, "setTime", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(3021, this, "setTime", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(3025, this, "setTime", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(3032, this, "setTime", 20, 101);
    }

    /**
     * Sets the designated parameter to the given java.sql.Time value. The driver converts this to an SQL TIME value
     * when it sends it to the database.
     * 
     * @param parameterIndex
     *            the first parameter is 1, the second is 2, ...
     * @param x
     *            the parameter value
     * @exception SQLException
     *                if an error occurs during parameter setting
     */
    public void setTime(int parameterIndex, Time x) throws SQLException {

        if (logger.INFORMATION_ENABLED) logger.trace(3036, this, "setTime", 20, 100, new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", x });

        synchronized(managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) logger.trace(3043, this, "setTime", 30, 102, this.wrappedCallableStatement, "setTime", new Object[] { "param0=", String.valueOf(parameterIndex), ", param1=", x });
                // Without a calendar the driver applies its own default time zone, so the same
                // Time can be stored differently from the overload that takes a Calendar.
                this.wrappedCallableStatement.setTime(parameterIndex, x);
                if (logger.DEBUG_ENABLED) logger.trace(3046, this, "setTime", 30, 103, this.wrappedCallableStatement, "setTime");
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) logger.log(3049, this, "setTime", 0, e);
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) logger.log(3053, this, "setTime", 0, e);
                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) logger.log(3057, this, "setTime", 0, e);
                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) logger.trace(3064, this, "setTime", 20, 101);
    }

    /**
     * Executes the SQL statement in this <code>PreparedStatement</code> object, which may be any kind of SQL statement.
     *
     * Some prepared statements return multiple results; the <code>execute</code> method handles these complex
     * statements as well as the simpler form of statements handled by the methods  <code>executeQuery</code> and
     * <code>executeUpdate</code>.
     *
     * The <code>execute</code> method returns a <code>boolean</code> to indicate the form of the first result. You
     * must call either the method <code>getResultSet</code> or <code>getUpdateCount</code> to retrieve the result.
     * If there are multiple results, you must call <code>getMoreResults</code> to move to any subsequent result; to
     * determine whether there are more results, however, you must first make the call  <code>getUpdateCount</code>.
     *
     * @return <code>true</code> if the first result is a ResultSet; <code>false</code> if it is an update count or
     *         there are no results
     * @exception SQLException
     *                if an error occurs during the execution
     * @see java.sql.Statement#getResultSet
     * @see java.sql.Statement#getUpdateCount
     * @see java.sql.Statement#getMoreResults
     */
    public boolean execute() throws SQLException {

        if (logger.INFORMATION_ENABLED) logger.trace(3068, this, "execute", 20, 100);

        // result is definitely assigned only on the normal path through the driver call; every
        // catch block rethrows, so the return below never sees an unassigned value.
        boolean result;
        CprfTime prfStart = null;
        // prfStart stays null unless the performance trace is enabled at level B 18; the exit and
        // exception records below use the same guard, so they are only written when an enter
        // record was made.
        if (CprfWrapper.PRF_ENABLED) if (CprfWrapper.isLevelB(18)) prfStart = CprfWrapper.putTraceEnter((short) -29440);

        synchronized(managedConnectionImpl) {

            try {
                // The SQL is registered with the managed connection before checkStatus runs, so
                // the paired finishSQLExecute in the outer finally also runs when checkStatus
                // throws; moving this call inside the inner try would leave the registration
                // without its matching finish call on that path.
                managedConnectionImpl.setSQLExecute("execute", this.preparedSQL);

                checkStatus();
                // The transaction is marked active before the driver call, so a failed execute
                // still leaves it marked; only a closed or otherwise rejected statement
                // (checkStatus throwing) skips this step.
                managedConnectionImpl.markAsTransactionIsActive();
                try {
                    // Audit trail information is set after checkStatus and inside the inner try,
                    // so the inner finally clears it on every path that set it.
                    connectionImpl.setAuditTrailInformations();

                    // The closer is told to remove before the driver runs, so tracked state from a
                    // previous execution is dropped even when this execution fails.
                    closer.remove(3);

                    if (logger.DEBUG_ENABLED) logger.trace(3087, this, "execute", 30, 102, this.wrappedCallableStatement, "execute");
                    // The connection records this statement as current only for the length of the
                    // driver call; the inner finally always resets it to null.
                    connectionImpl.setCurrentStatement(this);
                    result = this.wrappedCallableStatement.execute();
                    if (logger.DEBUG_ENABLED) logger.trace(3090, this, "execute", 30, 103, this.wrappedCallableStatement, "execute", String.valueOf(result));

                    // The closer learns of a new current result set only when the first result is
                    // a ResultSet; for an update count or no result the closer is not updated
                    // here.
                    if (result) closer.updateCurrentResultSet();

                } catch (SQLException e) {
                    // The driver exception is swapped for one that carries the connection ID, and
                    // it is this new exception that is logged, reported to errorOccurred and
                    // thrown.
                    e = managedConnectionImpl.createExceptionAddConnectionID(e);
                    if (logger.ERROR_ENABLED) logger.log(3096, this, "execute", 0, e);
                    errorOccurred(e);
                    // On failure the exception record replaces the exit record; the exit at the
                    // end of the method is reached only after a normal return from the driver.
                    if (CprfWrapper.PRF_ENABLED) if (CprfWrapper.isLevelB(18)) CprfWrapper.putTraceException((short) -29439, prfStart, e);
                    throw e;

                } catch (RuntimeException e) {
                    // Runtime exceptions and errors are passed on unchanged, with no connection ID
                    // added; like SQLException they are still reported to errorOccurred before
                    // being rethrown.
                    if (logger.ERROR_ENABLED) logger.log(3105, this, "execute", 0, e);
                    errorOccurred(e);
                    if (CprfWrapper.PRF_ENABLED) if (CprfWrapper.isLevelB(18)) CprfWrapper.putTraceException((short) -29439, prfStart, e);
                    throw e;

                } catch (Error e) {
                    if (logger.ERROR_ENABLED) logger.log(3114, this, "execute", 0, e);
                    errorOccurred(e);
                    if (CprfWrapper.PRF_ENABLED) if (CprfWrapper.isLevelB(18)) CprfWrapper.putTraceException((short) -29439, prfStart, e);
                    throw e;

                } finally {
                    // Audit trail information and the current statement are cleared on every path
                    // out of the driver call, success or failure, so the next statement on the
                    // same connection never sees values left over from this one.
                    connectionImpl.clearAuditTrailInformations();
                    connectionImpl.setCurrentStatement(null);

                }
            } finally {
                // This finally is outside the inner one, so the execution is finished after the
                // audit trail and current statement are cleared, and also on the path where
                // checkStatus or markAsTransactionIsActive throws before the inner try is entered.
                managedConnectionImpl.finishSQLExecute();

            }
        }

        // The exit record is written after the lock on the managed connection is released, so the
        // recorded interval ends later than the end of the synchronized work.
        if (CprfWrapper.PRF_ENABLED) if (CprfWrapper.isLevelB(18)) CprfWrapper.putTraceExit((short) -29439, prfStart);

        if (logger.INFORMATION_ENABLED) logger.trace(3137, this, "execute", 20, 101, String.valueOf(result));

        return result;
    }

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
	}

 // end getMetaData()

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
	}

 // end setObject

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
	}

 // end setObject()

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
	}

 // end setObject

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
	}

 // end setDate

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
	}

 // end setdate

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
	}

 // end executeQuery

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
	}

 // end executeUpdate()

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
	}

 // end addBatch()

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
	}

 // end setBytes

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
	}

    /**
     * Forwards setString unchanged; a null value is passed through to the driver as given, and the
     * trace writes it as it is.
     */
    public void setString(int parameterIndex, String value) throws SQLException {
        // Entry trace is written before the lock is taken, so it appears even when the call then
        // blocks waiting on another thread holding the connection.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3587, this, "setString", 20, 100,
                    new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", value});
        }

        // The status check and the driver call share one lock; releasing it between them would let
        // another thread change the connection's state after the check has passed.
        synchronized (managedConnectionImpl) {
            // Runs before the try, so a failure it throws goes straight to the caller without
            // being logged here or passed to errorOccurred.
            checkStatus();

            try {
                // Debug traces around the driver call record the wrapped statement itself, so
                // entry and exit lines can be matched to the driver object.
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3594, this, "setString", 30, 102,
                            wrappedCallableStatement, "setString",
                            new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", value});
                }

                // Arguments reach the driver unchanged; this class does no range or null checking
                // of its own.
                wrappedCallableStatement.setString(parameterIndex, value);

                // Written only when the driver call returns normally; an exception skips it and
                // goes to the catch blocks below.
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3597, this, "setString", 30, 103,
                            wrappedCallableStatement, "setString");
                }
            } catch (SQLException e) {
                // Only SQLException is replaced by this copy; what is logged, reported and
                // rethrown is the replacement, not the driver's original.
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(3600, this, "setString", 0, e);
                }

                // The connection is told of the failure while the lock is still held, before the
                // exception leaves this method.
                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3604, this, "setString", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3608, this, "setString", 0, e);
                }

                errorOccurred(e);
                throw e;
            }
        }

        // Exit trace is written outside the lock and only on success, since every catch block
        // rethrows.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3615, this, "setString", 20, 101);
        }
    }

    /**
     * Same lock, check, forward and report sequence as setString. The stream and length go to the
     * driver unchanged; the trace records the stream object, not its contents.
     */
    public void setAsciiStream(int parameterIndex, InputStream stream, int length) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3619, this, "setAsciiStream", 20, 100,
                    new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", stream, ", param2=",
                                  String.valueOf(length)});
        }

        // The lock is held for the whole driver call; with a stream this may mean reading input,
        // during which other calls on this connection wait.
        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3626, this, "setAsciiStream", 30, 102,
                            wrappedCallableStatement, "setAsciiStream",
                            new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", stream,
                                          ", param2=", String.valueOf(length)});
                }

                wrappedCallableStatement.setAsciiStream(parameterIndex, stream, length);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(3629, this, "setAsciiStream", 30, 103,
                            wrappedCallableStatement, "setAsciiStream");
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(3632, this, "setAsciiStream", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3636, this, "setAsciiStream", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3640, this, "setAsciiStream", 0, e);
                }

                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(3647, this, "setAsciiStream", 20, 101);
        }
    }

    /**
     * Same sequence as setString; the reader and length are passed to the driver unchanged, and
     * only the reader object is traced.
     */
    public void setCharacterStream(int parameterIndex, Reader reader, int length)
            throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3651, this, "setCharacterStream", 20, 100,
                    new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", reader, ", param2=",
                                  String.valueOf(length)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3658, this, "setCharacterStream", 30, 102,
                            wrappedCallableStatement, "setCharacterStream",
                            new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", reader,
                                          ", param2=", String.valueOf(length)});
                }

                // Stream and reader setters are forwarded under the lock like the others, so
                // callers never reach the driver without checkStatus having run.
                wrappedCallableStatement.setCharacterStream(parameterIndex, reader, length);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(3661, this, "setCharacterStream", 30, 103,
                            wrappedCallableStatement, "setCharacterStream");
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(3664, this, "setCharacterStream", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3668, this, "setCharacterStream", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3672, this, "setCharacterStream", 0, e);
                }

                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(3679, this, "setCharacterStream", 20, 101);
        }
    }

    /**
     * Forwards setNull unchanged; sqlType is traced as its number, and no check is made here on
     * what that number may be.
     */
    public void setNull(int parameterIndex, int sqlType) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3683, this, "setNull", 20, 100,
                    new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=",
                                  String.valueOf(sqlType)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3690, this, "setNull", 30, 102,
                            wrappedCallableStatement, "setNull", new Object[] {
                            "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(sqlType)});
                }

                wrappedCallableStatement.setNull(parameterIndex, sqlType);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(3693, this, "setNull", 30, 103,
                            wrappedCallableStatement, "setNull");
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(3696, this, "setNull", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3700, this, "setNull", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3704, this, "setNull", 0, e);
                }

                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(3711, this, "setNull", 20, 101);
        }
    }

    /**
     * Variant of setNull that also passes typeName; a null typeName is forwarded and traced as it
     * is.
     */
    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3715, this, "setNull", 20, 100,
                    new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=",
                                  String.valueOf(sqlType), ", param2=", typeName});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3722, this, "setNull", 30, 102,
                            wrappedCallableStatement, "setNull", new Object[] {
                            "param0=", String.valueOf(parameterIndex), ", param1=", String.valueOf(sqlType),
                            ", param2=", typeName});
                }

                wrappedCallableStatement.setNull(parameterIndex, sqlType, typeName);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(3725, this, "setNull", 30, 103,
                            wrappedCallableStatement, "setNull");
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(3728, this, "setNull", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3732, this, "setNull", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3736, this, "setNull", 0, e);
                }

                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(3743, this, "setNull", 20, 101);
        }
    }

    /**
     * Same sequence as setString; the BigDecimal is forwarded as given, with no scale or precision
     * change here.
     */
    public void setBigDecimal(int parameterIndex, BigDecimal value) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3747, this, "setBigDecimal", 20, 100,
                    new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", value});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3754, this, "setBigDecimal", 30, 102,
                            wrappedCallableStatement, "setBigDecimal",
                            new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", value});
                }

                wrappedCallableStatement.setBigDecimal(parameterIndex, value);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(3757, this, "setBigDecimal", 30, 103,
                            wrappedCallableStatement, "setBigDecimal");
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(3760, this, "setBigDecimal", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3764, this, "setBigDecimal", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3768, this, "setBigDecimal", 0, e);
                }

                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(3775, this, "setBigDecimal", 20, 101);
        }
    }

    /**
     * Forwards setTimestamp without a calendar, leaving the time zone handling to the driver.
     */
    public void setTimestamp(int parameterIndex, Timestamp value) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3779, this, "setTimestamp", 20, 100,
                    new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", value});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3786, this, "setTimestamp", 30, 102,
                            wrappedCallableStatement, "setTimestamp", new Object[] {
                            "param0=", String.valueOf(parameterIndex), ", param1=", value});
                }

                wrappedCallableStatement.setTimestamp(parameterIndex, value);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(3789, this, "setTimestamp", 30, 103,
                            wrappedCallableStatement, "setTimestamp");
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(3792, this, "setTimestamp", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3796, this, "setTimestamp", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3800, this, "setTimestamp", 0, e);
                }

                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(3807, this, "setTimestamp", 20, 101);
        }
    }

    /**
     * Calendar variant of setTimestamp; the calendar object is forwarded and traced as given.
     */
    public void setTimestamp(int parameterIndex, Timestamp value, Calendar calendar)
            throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3811, this, "setTimestamp", 20, 100,
                    new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", value, ", param2=",
                                  calendar});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3818, this, "setTimestamp", 30, 102,
                            wrappedCallableStatement, "setTimestamp",
                            new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", value,
                                          ", param2=", calendar});
                }

                wrappedCallableStatement.setTimestamp(parameterIndex, value, calendar);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(3821, this, "setTimestamp", 30, 103,
                            wrappedCallableStatement, "setTimestamp");
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(3824, this, "setTimestamp", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3828, this, "setTimestamp", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3832, this, "setTimestamp", 0, e);
                }

                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(3839, this, "setTimestamp", 20, 101);
        }
    }

    /**
     * Same sequence as the other stream setters; the stream and length are forwarded unchanged.
     */
    public void setUnicodeStream(int parameterIndex, InputStream stream, int length) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3843, this, "setUnicodeStream", 20, 100,
                    new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", stream, ", param2=",
                                  String.valueOf(length)});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3850, this, "setUnicodeStream", 30, 102,
                            wrappedCallableStatement, "setUnicodeStream",
                            new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", stream,
                                          ", param2=", String.valueOf(length)});
                }

                wrappedCallableStatement.setUnicodeStream(parameterIndex, stream, length);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(3853, this, "setUnicodeStream", 30, 103,
                            wrappedCallableStatement, "setUnicodeStream");
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(3856, this, "setUnicodeStream", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3860, this, "setUnicodeStream", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3864, this, "setUnicodeStream", 0, e);
                }

                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(3871, this, "setUnicodeStream", 20, 101);
        }
    }

    /**
     * Takes no arguments, so both entry traces carry only the method name; it is still checked,
     * locked and reported like the setters.
     */
    public void clearParameters() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3875, this, "clearParameters", 20, 100);
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3881, this, "clearParameters", 30, 102,
                            wrappedCallableStatement, "clearParameters");
                }

                // Clears parameters only on the wrapped driver statement; this class holds none of
                // its own.
                wrappedCallableStatement.clearParameters();

                if (logger.DEBUG_ENABLED) {
                    logger.trace(3883, this, "clearParameters", 30, 103,
                            wrappedCallableStatement, "clearParameters");
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(3886, this, "clearParameters", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3890, this, "clearParameters", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3894, this, "clearParameters", 0, e);
                }

                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(3901, this, "clearParameters", 20, 101);
        }
    }

    /**
     * Same sequence as setString; the Ref object is forwarded and traced as given.
     */
    public void setRef(int parameterIndex, Ref ref) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3905, this, "setRef", 20, 100,
                    new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", ref});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3912, this, "setRef", 30, 102,
                            wrappedCallableStatement, "setRef", new Object[] {
                            "param0=", String.valueOf(parameterIndex), ", param1=", ref});
                }

                wrappedCallableStatement.setRef(parameterIndex, ref);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(3915, this, "setRef", 30, 103,
                            wrappedCallableStatement, "setRef");
                }
            } catch (SQLException e) {
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(3918, this, "setRef", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3922, this, "setRef", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3926, this, "setRef", 0, e);
                }

                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(3933, this, "setRef", 20, 101);
        }
    }

    /**
     * Same sequence as setString; the Blob object is passed through to the driver as given, and
     * only the object is traced.
     */
    public void setBlob(int parameterIndex, Blob blob) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3937, this, "setBlob", 20, 100,
                    new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", blob});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3944, this, "setBlob", 30, 102,
                            wrappedCallableStatement, "setBlob", new Object[] {
                            "param0=", String.valueOf(parameterIndex), ", param1=", blob});
                }

                wrappedCallableStatement.setBlob(parameterIndex, blob);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(3947, this, "setBlob", 30, 103,
                            wrappedCallableStatement, "setBlob");
                }
            } catch (SQLException e) {
                // As in every setter, the copy made by the connection is the one logged and
                // rethrown.
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(3950, this, "setBlob", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3954, this, "setBlob", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3958, this, "setBlob", 0, e);
                }

                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(3965, this, "setBlob", 20, 101);
        }
    }

    /**
     * Same sequence as setString; the Clob object is passed through to the driver as given, and
     * only the object is traced.
     */
    public void setClob(int parameterIndex, Clob clob) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(3969, this, "setClob", 20, 100,
                    new Object[] {"param0=", String.valueOf(parameterIndex), ", param1=", clob});
        }

        synchronized (managedConnectionImpl) {
            checkStatus();

            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(3976, this, "setClob", 30, 102,
                            wrappedCallableStatement, "setClob", new Object[] {
                            "param0=", String.valueOf(parameterIndex), ", param1=", clob});
                }

                wrappedCallableStatement.setClob(parameterIndex, clob);

                if (logger.DEBUG_ENABLED) {
                    logger.trace(3979, this, "setClob", 30, 103,
                            wrappedCallableStatement, "setClob");
                }
            } catch (SQLException e) {
                // As in every setter, errorOccurred runs for all three kinds of failure, so the
                // connection sees every failed driver call.
                e = managedConnectionImpl.createExceptionAddConnectionID(e);

                if (logger.ERROR_ENABLED) {
                    logger.log(3982, this, "setClob", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (RuntimeException e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3986, this, "setClob", 0, e);
                }

                errorOccurred(e);
                throw e;
            } catch (Error e) {
                if (logger.ERROR_ENABLED) {
                    logger.log(3990, this, "setClob", 0, e);
                }

                errorOccurred(e);
                throw e;
            }
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(3997, this, "setClob", 20, 101);
        }
    }

    public void setArray
    (
        int i,
        Array x
    )
        throws SQLException
    {
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4001,
                this, "setArray",
                20,
                100,
                new Object[] { "param0=", String.valueOf(i),
                               ", param1=", x } );
        // All calls lock the managed connection, so statements sharing it never reach the driver
        // concurrently.
        synchronized(managedConnectionImpl)
        {
            // checkStatus runs outside the try, so its failure goes to the caller without being
            // reported to errorOccurred or rewrapped with the connection ID.
            checkStatus();
            try
            {
                if( logger.DEBUG_ENABLED )
                    logger.trace( 4008,
                        this, "setArray",
                        30,
                        102,
                        wrappedCallableStatement, "setArray",
                        new Object[] { "param0=", String.valueOf(i),
                                       ", param1=", x } );
                
                // Parameters go straight to the wrapped statement; only errors are intercepted.
                wrappedCallableStatement.setArray( i, x );
                if( logger.DEBUG_ENABLED )
                    logger.trace( 4011,
                        this, "setArray",
                        30,
                        103,
                        wrappedCallableStatement, "setArray" );
            }
            catch( SQLException e )
            {
                SQLException exception;
                exception =
                    managedConnectionImpl
                        .createExceptionAddConnectionID( e );
                if( logger.ERROR_ENABLED )
                    logger.log(
                        4014,
                        this, "setArray", 0, exception );
                
                errorOccurred( exception );
                throw exception;
            }
            catch( java.lang.RuntimeException e )
            {
                if( logger.ERROR_ENABLED )
                    logger.log(
                        4018,
                        this, "setArray", 0, e );
                
                errorOccurred( e );
                throw e;
            }
            catch( java.lang.Error e )
            {
                if( logger.ERROR_ENABLED )
                    logger.log(
                        4022,
                        this, "setArray", 0, e );
                
                errorOccurred( e );
                throw e;
            }
        }
        // The exit trace is skipped when the call throws; the error log stands in for it.
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4029,
                this, "setArray",
                20,
                101 );
    }

    public ParameterMetaData getParameterMetaData()
    throws  SQLException
    {
        ParameterMetaData parameterMetaData;
        if( logger.INFORMATION_ENABLED )
            logger.trace(
                4033,
                this, "getParameterMetaData",
                20,
                100 );

        synchronized(managedConnectionImpl)
        {
            checkStatus();
            try
            {
                if( logger.DEBUG_ENABLED )
                    logger.trace(
                        4040,
                        this, "getParameterMetaData",
                        30,
                        102,
                        wrappedCallableStatement, "getParameterMetaData" );
                // The raw driver metadata is traced before wrapping; the exit trace below shows
                // the wrapped object.
                parameterMetaData =
                    wrappedCallableStatement.getParameterMetaData();
                if( logger.DEBUG_ENABLED )
                    logger.trace(
                        4042,
                        this, "getParameterMetaData",
                        30,
                        103,
                        wrappedCallableStatement, "getParameterMetaData",
                        parameterMetaData );
                // A non-null result is wrapped so its calls go through the same connection; a null
                // from the driver is returned as null.
                if( parameterMetaData != null )
                    parameterMetaData =
                        new ParameterMetaDataImpl(
                            managedConnectionImpl, connectionImpl,
                            parameterMetaData );
            }
            catch( SQLException e )
            {
                SQLException exception;
                exception =
                    managedConnectionImpl
                        .createExceptionAddConnectionID( e );
                if( logger.ERROR_ENABLED )
                    logger.log(
                        4051,
                        this, "getParameterMetaData", 0, exception );
                
                errorOccurred( exception );
                throw exception;
            }
            catch( java.lang.RuntimeException e )
            {
                if( logger.ERROR_ENABLED )
                    logger.log(
                        4055,
                        this, "getParameterMetaData", 0, e );
                
                errorOccurred( e );
                throw e;
            }
            catch( java.lang.Error e )
            {
                if( logger.ERROR_ENABLED )
                    logger.log(
                        4059,
                        this, "getParameterMetaData",
                        0, e );
                
                errorOccurred( e );
                throw e;
            }
        }
        if( logger.INFORMATION_ENABLED )
            logger.trace(
                4066,
                this, "getParameterMetaData",
                20,
                101,
                parameterMetaData );
        return parameterMetaData;
    }

    /**
     * Closes the statement once. Repeated calls after a successful close only write the entry and
     * exit traces. The isClosed test here runs without the lock; closeInternal tests it again
     * under the lock, so two threads racing into close still release the statement only once.
     */
    public void close() throws SQLException
    {
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4071,
                this, "close",
                20,
                100 );
        if( !isClosed )
        {
            synchronized(managedConnectionImpl)
            {
                try
                {
                    // Audit trail information is set on the connection for the duration of the
                    // close and cleared in the finally block.
                    connectionImpl.setAuditTrailInformations();
                    // Raises the non-call connection error event flag for the length of the close.
                    // It is lowered again in the finally block whether or not closing fails, so
                    // the flag never outlives this call.
                    managedConnectionImpl.setNonCallConnectionErrorEvent(true);
                    closeInternal();
                }
                catch( SQLException e )
                {
                    SQLException exception;
                    exception =
                        managedConnectionImpl
                            .createExceptionAddConnectionID( e );
                    if( logger.ERROR_ENABLED )
                        logger.log( 4083,
                            this, "close", 0, exception );
                    
                    errorOccurred( exception );
                    throw exception;
                }
                catch( java.lang.RuntimeException e )
                {
                    if( logger.ERROR_ENABLED )
                        logger.log( 4087,
                            this, "close", 0, e );
                    
                    errorOccurred( e );
                    throw e;
                }
                catch( java.lang.Error e )
                {
                    if( logger.ERROR_ENABLED )
                        logger.log( 4091,
                            this, "close", 0, e );
                    
                    errorOccurred( e );
                    throw e;
                }
                finally
                {
                    managedConnectionImpl.setNonCallConnectionErrorEvent(false);
                    connectionImpl.clearAuditTrailInformations();
                    // Runs in the finally block, so the statement leaves its connection's
                    // auto-closer even when closing throws. The connection will not try to close
                    // it a second time later.
                    removeFromOwner();
                }
            }
        }
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4104,
                this, "close",
                20,
                101 );
    }

    /**
     * Releases the auto-closer and then the pooled statement, under the caller's lock. isClosed is
     * set only after both succeed. If either close throws, the statement stays open and a later
     * close retries it.
     */
    public void closeInternal()
    throws  SQLException
    {
        if( logger.DEBUG_ENABLED )
            logger.trace( 4115,
                this, "closeInternal",
                30,
                100 );
        if( !isClosed ) {
            closer.close();
            pooledStatement.close();
            // Dropping the reference after closing means this wrapper no longer holds the pooled
            // statement once it is marked closed.
            pooledStatement = null;
            isClosed = true;
        }
        if( logger.DEBUG_ENABLED )
            logger.trace( 4126,
                this, "closeInternal",
                30,
                101 );
    }

    /**
     * Detaches this statement from the connection's auto-closer. It does nothing when there is no
     * connectionImpl.
     */
    public void removeFromOwner()
    {
        if( logger.DEBUG_ENABLED )
            logger.trace( 4136,
                this, "removeFromOwner",
                30,
                100 );
        if( connectionImpl != null )
            connectionImpl.getAutoCloser().remove( this );
        if( logger.DEBUG_ENABLED )
            logger.trace( 4142,
                this, "removeFromOwner",
                30,
                101 );
    }

    public boolean execute( String sql, String columnNames[] )
        throws SQLException
    {
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4146,
                this, "execute",
                20,
                100,
                new Object[] { "param0=", sql,
                               ", param1=", columnNames } );

        boolean ret = false;
        
        CprfTime etime = null;
        // The profiler enter event and its matching exit or exception event share one timing
        // object. The exit is written only on normal return; a failure writes the exception event
        // instead, so each call records exactly one of the two.
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
            etime = PrfUtil.putTraceEnter((short) -29432, sql);

        synchronized(managedConnectionImpl)
        {
            try
            {
                // Records the running SQL before checkStatus. It sits inside the outer try, so
                // finishSQLExecute clears it even when checkStatus or anything after it throws.
                managedConnectionImpl.setSQLExecute("execute", sql);
        
                checkStatus();
        
                // The transaction is marked active before the driver call. A failed execute
                // therefore still counts as work done within the transaction.
                managedConnectionImpl.markAsTransactionIsActive();
        
                try
                {
                    // Audit trail information is attached only around the driver call and is
                    // always cleared in the inner finally.
                    connectionImpl.setAuditTrailInformations();
                    // Closes any result set opened earlier through the auto-closer before the
                    // statement runs again, because a new execute supersedes it.
                    closer.remove(3);
                    if( logger.DEBUG_ENABLED )
                        logger.trace(
                            4166,
                            this, "execute",
                            30,
                            102,
                            wrappedCallableStatement, "execute",
                            new Object[] { "param0=", sql,
                                           ", param1=", columnNames } );
                    // Publishes this statement as the connection's current one only while the
                    // driver call runs. The inner finally resets it to null on every path.
                    connectionImpl.setCurrentStatement(this);
                    ret = wrappedCallableStatement.execute( sql, columnNames );
                    if( logger.DEBUG_ENABLED )
                        logger.trace(
                            4170,
                            this, "execute",
                            30,
                            103,
                            wrappedCallableStatement, "execute", String.valueOf(ret) );
                    // A true result means the first result is a result set. Only then does the
                    // auto-closer start tracking it; update counts leave it untouched.
                    if( ret == true ) {
                      closer.updateCurrentResultSet();
                    }
                }
                catch( SQLException e )
                {
                    // Driver SQL errors are replaced by a copy carrying the connection ID before
                    // they are logged, reported and rethrown. Callers never see the raw driver
                    // exception.
                    SQLException exception;
                    exception =
                        managedConnectionImpl
                            .createExceptionAddConnectionID( e );
                    if( logger.ERROR_ENABLED )
                        logger.log(
                            4176,
                            this, "execute", 0, exception );
                    
                    errorOccurred( exception );
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
                        CprfWrapper.putTraceException((short) -29431, etime, exception);
                    throw exception;
                }
                catch( java.lang.RuntimeException e )
                {
                    // Runtime exceptions and errors are reported to errorOccurred and rethrown
                    // unchanged, not wrapped.
                    if( logger.ERROR_ENABLED )
                        logger.log(
                            4185,
                            this, "execute", 0, e );
                    
                    errorOccurred( e );
                    if (CprfWrapper.PRF_ENABLED)
                        CprfWrapper.putTraceException((short) -29431, etime, e);
                    throw e;
                }
                catch( java.lang.Error e )
                {
                    if( logger.ERROR_ENABLED )
                        logger.log(
                            4192,
                            this, "execute", 0, e );
                    
                    errorOccurred( e );
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
                        CprfWrapper.putTraceException((short) -29431, etime, e);
                    throw e;
                }
                finally
                {
                    connectionImpl.clearAuditTrailInformations();
                    connectionImpl.setCurrentStatement(null);
                }
            }
            finally
            {
                // Runs after the inner finally and on every exit from the locked section,
                // including a failure in setSQLExecute's followers or checkStatus.
                managedConnectionImpl.finishSQLExecute();
            }
        }

        // Only reached after the driver call returned without throwing.
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
            CprfWrapper.putTraceExit((short) -29431, etime);
        
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4215,
                this, "execute",
                20,
                101,
                String.valueOf(ret) );
        return ret;
    }

    /**
     * Same sequence as the column-name overload, but column indexes are passed to the driver.
     * Profiler events use their own enter and exit pair.
     */
    public boolean execute( String sql, int columnIndexes[] )
        throws SQLException
    {
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4220,
                this, "execute",
                20,
                100,
                new Object[] { "param0=", sql,
                               ", param1=", columnIndexes } );

        boolean ret = false;
        
        CprfTime etime = null;
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
            etime = PrfUtil.putTraceEnter((short) -29434, sql);
        
        synchronized(managedConnectionImpl)
        {
            try
            {
                managedConnectionImpl.setSQLExecute("execute", sql);
        
                checkStatus();
        
                managedConnectionImpl.markAsTransactionIsActive();
        
                try
                {
                    connectionImpl.setAuditTrailInformations();
                    closer.remove(3);
                    if( logger.DEBUG_ENABLED )
                        logger.trace(
                            4240,
                            this, "execute",
                            30,
                            102,
                            wrappedCallableStatement, "execute",
                            new Object[] { "param0=", sql,
                                           ", param1=", columnIndexes } );
                    connectionImpl.setCurrentStatement(this);
                    ret = wrappedCallableStatement.execute( sql, columnIndexes );
                    if( logger.DEBUG_ENABLED )
                        logger.trace(
                            4244,
                            this, "execute",
                            30,
                            103,
                            wrappedCallableStatement, "execute", String.valueOf(ret) );
                    if( ret == true ) {
                      closer.updateCurrentResultSet();
                    }
                }
                catch( SQLException e )
                {
                    SQLException exception;
                    exception =
                        managedConnectionImpl
                            .createExceptionAddConnectionID( e );
                    if( logger.ERROR_ENABLED )
                        logger.log(
                            4250,
                            this, "execute", 0, exception );
                    
                    errorOccurred( exception );
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
                        CprfWrapper.putTraceException((short) -29433, etime, exception);
                    throw exception;
                }
                catch( java.lang.RuntimeException e )
                {
                    if( logger.ERROR_ENABLED )
                        logger.log(
                            4259,
                            this, "execute", 0, e );
                    
                    errorOccurred( e );
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
                        CprfWrapper.putTraceException((short) -29433, etime, e);
                    throw e;
                }
                catch( java.lang.Error e )
                {
                    if( logger.ERROR_ENABLED )
                        logger.log(
                            4268,
                            this, "execute", 0, e );
                    
                    errorOccurred( e );
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
                        CprfWrapper.putTraceException((short) -29433, etime, e);
                    throw e;
                }
                finally
                {
                    connectionImpl.clearAuditTrailInformations();
                    connectionImpl.setCurrentStatement(null);
                }
            }
            finally
            {
                managedConnectionImpl.finishSQLExecute();
            }
        }

        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
            CprfWrapper.putTraceExit((short) -29433, etime);
        
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4291,
                this, "execute",
                20,
                101,
                String.valueOf(ret) );
        return ret;
    }

    public boolean execute( String sql, int autoGeneratedKeys )
        throws SQLException
    {
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4296,
                this, "execute",
                20,
                100,
                new Object[] { "param0=", sql,
                               ", param1=", String.valueOf(autoGeneratedKeys) } );

        boolean ret = false;
        
        CprfTime etime = null;
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
            etime = PrfUtil.putTraceEnter((short) -29436, sql);
        
        synchronized(managedConnectionImpl)
        {
            try
            {
                managedConnectionImpl.setSQLExecute("execute", sql);
        
                checkStatus();
        
                managedConnectionImpl.markAsTransactionIsActive();
        
                try
                {
                    connectionImpl.setAuditTrailInformations();
                    closer.remove(3);
                    if( logger.DEBUG_ENABLED )
                        logger.trace(
                            4316,
                            this, "execute",
                            30,
                            102,
                            wrappedCallableStatement, "execute",
                            new Object[] { "param0=", sql,
                                           ", param1=", String.valueOf(autoGeneratedKeys) } );
                    connectionImpl.setCurrentStatement(this);
                    ret = wrappedCallableStatement.execute( sql, autoGeneratedKeys );
                    if( logger.DEBUG_ENABLED )
                        logger.trace(
                            4320,
                            this, "execute",
                            30,
                            103,
                            wrappedCallableStatement, "execute", String.valueOf(ret) );
                    if( ret == true ) {
                       closer.updateCurrentResultSet();
                    }
                }
                catch( SQLException e )
                {
                    SQLException exception;
                    exception =
                        managedConnectionImpl
                            .createExceptionAddConnectionID( e );
                    if( logger.ERROR_ENABLED )
                        logger.log(
                            4326,
                            this, "execute", 0, exception );
                    
                    errorOccurred( exception );
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
                        CprfWrapper.putTraceException((short) -29435, etime, exception);
                    throw exception;
                }
                catch( java.lang.RuntimeException e )
                {
                    if( logger.ERROR_ENABLED )
                        logger.log(
                            4335,
                            this, "execute", 0, e );
                    
                    errorOccurred( e );
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
                        CprfWrapper.putTraceException((short) -29435, etime, e);
                    throw e;
                }
                catch( java.lang.Error e )
                {
                    if( logger.ERROR_ENABLED )
                        logger.log(
                            4344,
                            this, "execute", 0, e );
                    
                    errorOccurred( e );
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
                        CprfWrapper.putTraceException((short) -29435, etime, e);
                    throw e;
                }
                finally
                {
                    connectionImpl.clearAuditTrailInformations();
                    connectionImpl.setCurrentStatement(null);
                }
            }
            finally
            {
                managedConnectionImpl.finishSQLExecute();
            }
        }

        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
            CprfWrapper.putTraceExit((short) -29435, etime);
        
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4367,
                this, "execute",
                20,
                101,
                String.valueOf(ret) );
        return ret;
    }

    /**
     * Plain execute with the same status, audit, current-statement and result-set handling as the
     * other overloads.
     */
    public boolean execute( String sql )
        throws SQLException
    {
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4372,
                this, "execute",
                20,
                100,
                new Object[] { "param0=", sql } );

        boolean ret = false;
        
        CprfTime etime = null;
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
            etime = PrfUtil.putTraceEnter((short) -29438, sql);
        
        synchronized(managedConnectionImpl)
        {
            try
            {
                managedConnectionImpl.setSQLExecute("execute", sql);
        
                checkStatus();
        
                managedConnectionImpl.markAsTransactionIsActive();
        
                try
                {
                    connectionImpl.setAuditTrailInformations();
                    closer.remove(3);
                    if( logger.DEBUG_ENABLED )
                        logger.trace(
                            4392,
                            this, "execute",
                            30,
                            102,
                            wrappedCallableStatement, "execute",
                            new Object[] { "param0=", sql } );
                    connectionImpl.setCurrentStatement(this);
                    ret = wrappedCallableStatement.execute( sql );
                    if( logger.DEBUG_ENABLED )
                        logger.trace(
                            4396,
                            this, "execute",
                            30,
                            103,
                            wrappedCallableStatement, "execute", String.valueOf(ret) );
                    if( ret == true ) {
                      closer.updateCurrentResultSet();
                    }
                }
                catch( SQLException e )
                {
                    SQLException exception;
                    exception =
                        managedConnectionImpl
                            .createExceptionAddConnectionID( e );
                    if( logger.ERROR_ENABLED )
                        logger.log(
                            4402,
                            this, "execute", 0, exception );
                    
                    errorOccurred( exception );
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
                        CprfWrapper.putTraceException((short) -29437, etime, exception);
                    throw exception;
                }
                catch( java.lang.RuntimeException e )
                {
                    if( logger.ERROR_ENABLED )
                        logger.log(
                            4411,
                            this, "execute", 0, e );
                    
                    errorOccurred( e );
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
                        CprfWrapper.putTraceException((short) -29437, etime, e);
                    throw e;
                }
                catch( java.lang.Error e )
                {
                    if( logger.ERROR_ENABLED )
                        logger.log(
                            4420,
                            this, "execute", 0, e );
                    
                    errorOccurred( e );
                    if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
                        CprfWrapper.putTraceException((short) -29437, etime, e);
                    throw e;
                }
                finally
                {
                    connectionImpl.clearAuditTrailInformations();
                    connectionImpl.setCurrentStatement(null);
                }
            }
            finally
            {
                managedConnectionImpl.finishSQLExecute();
            }
        }

        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
            CprfWrapper.putTraceExit((short) -29437, etime);
        
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4443,
                this, "execute",
                20,
                101,
                String.valueOf(ret) );
        return ret;
    }

    public SQLWarning getWarnings()
        throws SQLException
    {
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4448,
                this, "getWarnings",
                20,
                100 );

        SQLWarning ret = null;
        
        synchronized(managedConnectionImpl)
        {
            // Status is checked before reading warnings, so a closed or failed statement fails
            // here instead of reaching the driver.
            checkStatus();
            try
            {
                if( logger.DEBUG_ENABLED )
                    logger.trace(
                        4455,
                        this, "getWarnings",
                        30,
                        102,
                        wrappedCallableStatement, "getWarnings" );
                // The warning chain from the driver is returned as is, and may be null.
                ret = wrappedCallableStatement.getWarnings();
                if( logger.DEBUG_ENABLED )
                    logger.trace(
                        4457,
                        this, "getWarnings",
                        30,
                        103,
                        wrappedCallableStatement, "getWarnings", ret );
            }
            catch( SQLException e )
            {
                SQLException exception;
                exception =
                    managedConnectionImpl
                        .createExceptionAddConnectionID( e );
                if( logger.ERROR_ENABLED )
                    logger.log(
                        4460,
                        this, "getWarnings", 0, exception );
                
                errorOccurred( exception );
                throw exception;
            }
            catch( java.lang.RuntimeException e )
            {
                if( logger.ERROR_ENABLED )
                    logger.log(
                        4464,
                        this, "getWarnings", 0, e );
                
                errorOccurred( e );
                throw e;
            }
            catch( java.lang.Error e )
            {
                if( logger.ERROR_ENABLED )
                    logger.log(
                        4468,
                        this, "getWarnings", 0, e );
                
                errorOccurred( e );
                throw e;
            }
        }
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4475,
                this, "getWarnings",
                20,
                101,
                ret );
        return ret;
    }

    public void clearWarnings()
        throws SQLException
    {
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4480,
                this, "clearWarnings",
                20,
                100 );

        synchronized(managedConnectionImpl)
        {
            // Same status check as getWarnings before the driver clears its warnings.
            checkStatus();
            try
            {
                if( logger.DEBUG_ENABLED )
                    logger.trace(
                        4486,
                        this, "clearWarnings",
                        30,
                        102,
                        wrappedCallableStatement, "clearWarnings" );
                wrappedCallableStatement.clearWarnings();
                if( logger.DEBUG_ENABLED )
                    logger.trace(
                        4488,
                        this, "clearWarnings",
                        30,
                        103,
                        wrappedCallableStatement, "clearWarnings" );
            }
            catch( SQLException e )
            {
                SQLException exception;
                exception =
                    managedConnectionImpl
                        .createExceptionAddConnectionID( e );
                if( logger.ERROR_ENABLED )
                    logger.log(
                        4491,
                        this, "clearWarnings", 0, exception );
                
                errorOccurred( exception );
                throw exception;
            }
            catch( java.lang.RuntimeException e )
            {
                if( logger.ERROR_ENABLED )
                    logger.log(
                        4495,
                        this, "clearWarnings", 0, e );
                
                errorOccurred( e );
                throw e;
            }
            catch( java.lang.Error e )
            {
                if( logger.ERROR_ENABLED )
                    logger.log(
                        4499,
                        this, "clearWarnings", 0, e );
                
                errorOccurred( e );
                throw e;
            }
        }
        if( logger.INFORMATION_ENABLED )
            logger.trace( 4506,
                this, "clearWarnings",
                20,
                101 );
    }

  /**
   * Sets the fetch direction on the wrapped driver statement while holding the managed
   * connection's lock; information-level entry and exit traces surround the locked section.
   */
  public void setFetchDirection(int direction)
    throws SQLException
  {
    if (this.logger.INFORMATION_ENABLED) {
      this.logger.trace(4510, this, "setFetchDirection", 20, 100, new Object[] { "param0=", String.valueOf(direction) });
    }
    synchronized (this.managedConnectionImpl)
    {
      // The status check runs inside the lock on the managed connection, so the statement cannot
      // change state between the check and the delegated call.
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) {
          this.logger.trace(4517, this, "setFetchDirection", 30, 102, this.wrappedCallableStatement, "setFetchDirection", new Object[] { "param0=", String.valueOf(direction) });
        }
        this.wrappedCallableStatement.setFetchDirection(direction);
        if (this.logger.DEBUG_ENABLED) {
          this.logger.trace(4520, this, "setFetchDirection", 30, 103, this.wrappedCallableStatement, "setFetchDirection");
        }
      } catch (SQLException e) {
        // SQLExceptions are replaced by a copy carrying the connection ID before logging and
        // rethrowing, so the caller always sees the version with the ID.
        e = this.managedConnectionImpl.createExceptionAddConnectionID(e);
        if (this.logger.ERROR_ENABLED) {
          this.logger.log(4523, this, "setFetchDirection", 0, e);
        }
        // Every failure, including RuntimeException and Error, is reported through errorOccurred
        // before it is rethrown; none is swallowed.
        errorOccurred(e);
        throw e;
      } catch (RuntimeException e) {
        if (this.logger.ERROR_ENABLED) {
          this.logger.log(4527, this, "setFetchDirection", 0, e);
        }
        errorOccurred(e);
        throw e;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) {
          this.logger.log(4531, this, "setFetchDirection", 0, e);
        }
        errorOccurred(e);
        throw e;
      }
    }
    if (this.logger.INFORMATION_ENABLED)
      this.logger.trace(4538, this, "setFetchDirection", 20, 101);
  }

  /**
   * Returns the wrapped statement's fetch direction; the local starts at 0 but is only returned
   * after a successful driver call, since every failure is rethrown.
   */
  public int getFetchDirection() throws SQLException
  {
    int fetchDirection = 0;
    if (this.logger.INFORMATION_ENABLED) {
      this.logger.trace(4542, this, "getFetchDirection", 20, 100);
    }
    synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) {
          this.logger.trace(4549, this, "getFetchDirection", 30, 102, this.wrappedCallableStatement, "getFetchDirection");
        }
        fetchDirection = this.wrappedCallableStatement.getFetchDirection();
        if (this.logger.DEBUG_ENABLED)
          this.logger.trace(4551, this, "getFetchDirection", 30, 103, this.wrappedCallableStatement, "getFetchDirection", String.valueOf(fetchDirection));
      }
      catch (SQLException e) {
        e = this.managedConnectionImpl.createExceptionAddConnectionID(e);
        if (this.logger.ERROR_ENABLED) {
          this.logger.log(4554, this, "getFetchDirection", 0, e);
        }
        errorOccurred(e);
        throw e;
      } catch (RuntimeException e) {
        if (this.logger.ERROR_ENABLED) {
          this.logger.log(4558, this, "getFetchDirection", 0, e);
        }
        errorOccurred(e);
        throw e;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) {
          this.logger.log(4562, this, "getFetchDirection", 0, e);
        }
        errorOccurred(e);
        throw e;
      }
    }
    if (this.logger.INFORMATION_ENABLED) {
      this.logger.trace(4569, this, "getFetchDirection", 20, 101, String.valueOf(fetchDirection));
    }
    return fetchDirection;
  }

  /**
   * Passes the row count to the wrapped statement unchanged; any range check on rows is left to
   * the driver, whose SQLException is rethrown with the connection ID.
   */
  public void setFetchSize(int rows)
    throws SQLException
  {
    if (this.logger.INFORMATION_ENABLED) {
      this.logger.trace(4574, this, "setFetchSize", 20, 100, new Object[] { "param0=", String.valueOf(rows) });
    }
    synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) {
          this.logger.trace(4581, this, "setFetchSize", 30, 102, this.wrappedCallableStatement, "setFetchSize", new Object[] { "param0=", String.valueOf(rows) });
        }
        this.wrappedCallableStatement.setFetchSize(rows);
        if (this.logger.DEBUG_ENABLED) {
          this.logger.trace(4584, this, "setFetchSize", 30, 103, this.wrappedCallableStatement, "setFetchSize");
        }
      } catch (SQLException e) {
        e = this.managedConnectionImpl.createExceptionAddConnectionID(e);
        if (this.logger.ERROR_ENABLED) {
          this.logger.log(4587, this, "setFetchSize", 0, e);
        }
        errorOccurred(e);
        throw e;
      } catch (RuntimeException e) {
        if (this.logger.ERROR_ENABLED) {
          this.logger.log(4591, this, "setFetchSize", 0, e);
        }
        errorOccurred(e);
        throw e;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) {
          this.logger.log(4595, this, "setFetchSize", 0, e);
        }
        errorOccurred(e);
        throw e;
      }

    }

    if (this.logger.INFORMATION_ENABLED)
      this.logger.trace(4602, this, "setFetchSize", 20, 101);
  }

  /**
   * Returns the wrapped statement's fetch size under the same lock and error handling as the other
   * property accessors.
   */
  public int getFetchSize() throws SQLException
  {
    int fetchSize = 0;
    if (this.logger.INFORMATION_ENABLED) {
      this.logger.trace(4606, this, "getFetchSize", 20, 100);
    }
    synchronized (this.managedConnectionImpl)
    {
      checkStatus();
      try
      {
        if (this.logger.DEBUG_ENABLED) {
          this.logger.trace(4613, this, "getFetchSize", 30, 102, this.wrappedCallableStatement, "getFetchSize");
        }
        fetchSize = this.wrappedCallableStatement.getFetchSize();
        if (this.logger.DEBUG_ENABLED)
          this.logger.trace(4615, this, "getFetchSize", 30, 103, this.wrappedCallableStatement, "getFetchSize", String.valueOf(fetchSize));
      }
      catch (SQLException e) {
        e = this.managedConnectionImpl.createExceptionAddConnectionID(e);
        if (this.logger.ERROR_ENABLED) {
          this.logger.log(4618, this, "getFetchSize", 0, e);
        }
        errorOccurred(e);
        throw e;
      } catch (RuntimeException e) {
        if (this.logger.ERROR_ENABLED) {
          this.logger.log(4622, this, "getFetchSize", 0, e);
        }
        errorOccurred(e);
        throw e;
      } catch (Error e) {
        if (this.logger.ERROR_ENABLED) {
          this.logger.log(4626, this, "getFetchSize", 0, e);
        }
        errorOccurred(e);
        throw e;
      }
    }
    if (this.logger.INFORMATION_ENABLED) {
      this.logger.trace(4633, this, "getFetchSize", 20, 101, String.valueOf(fetchSize));
    }
    return fetchSize;
  }

  /**
   * Runs the query through the wrapped statement under the managed connection's lock, with audit
   * trail information and current-statement tracking held only for the duration of the driver
   * call.
   */
  public ResultSet executeQuery(String sql)
    throws SQLException
  {
    ResultSet resultSet = null;
    if (this.logger.INFORMATION_ENABLED) {
      this.logger.trace(4638, this, "executeQuery", 20, 100, new Object[] { "param0=", sql });
    }

    CprfTime time = null;
    // The performance entry trace is taken before acquiring the lock, so time spent waiting for
    // the managed connection is included in the measured interval.
    if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
      time = PrfUtil.putTraceEnter((short)-29426, sql);
    }
    synchronized (this.managedConnectionImpl)
    {
      try {
        // The SQL text is recorded on the managed connection before checkStatus, so the outer
        // finally's finishSQLExecute is paired with it even when checkStatus throws.
        this.managedConnectionImpl.setSQLExecute("executeQuery", sql);
        checkStatus();
        // The transaction is marked active only after checkStatus succeeds, so a call on a closed
        // or invalid statement leaves the transaction flag untouched.
        this.managedConnectionImpl.markAsTransactionIsActive();
        try {
          this.connectionImpl.setAuditTrailInformations();
          // Before a new execution, the closer is told to drop what is tracked under 3;
          // executeQuery then registers the new result set, while the executeUpdate variants
          // register none.
          this.closer.remove(3);
          if (this.logger.DEBUG_ENABLED) {
            this.logger.trace(4658, this, "executeQuery", 30, 102, this.wrappedCallableStatement, "executeQuery", new Object[] { "param0=", sql });
          }
          // The current statement is set just before the driver call and cleared in the inner
          // finally, so it is non-null only while this execution is in progress.
          this.connectionImpl.setCurrentStatement(this);
          resultSet = this.wrappedCallableStatement.executeQuery(sql);
          if (this.logger.DEBUG_ENABLED) {
            this.logger.trace(4661, this, "executeQuery", 30, 103, this.wrappedCallableStatement, "executeQuery", resultSet);
          }
          // A null from the driver is returned as is; only a non-null result is wrapped in
          // ResultSetImpl and handed to the closer as the current result set.
          if (resultSet != null)
          {
            // The caller receives the ResultSetImpl wrapper rather than the driver's result set,
            // so later calls on it go through the same connection handling.
            resultSet = new ResultSetImpl(this.managedConnectionImpl, this.connectionImpl, resultSet, this);
            this.closer.setCurrentResultSet((ResultSetImpl)resultSet);
          }
        } catch (SQLException e) {
          e = this.managedConnectionImpl.createExceptionAddConnectionID(e);
          if (this.logger.ERROR_ENABLED) {
            this.logger.log(4671, this, "executeQuery", 0, e);
          }
          errorOccurred(e);
          // On failure the performance trace records an exception exit with the same time from
          // entry; the normal exit trace below is then skipped because the exception is rethrown.
          if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
            CprfWrapper.putTraceException((short)-29425, time, e);
          }
          throw e;
        } catch (RuntimeException e) {
          if (this.logger.ERROR_ENABLED) {
            this.logger.log(4680, this, "executeQuery", 0, e);
          }
          errorOccurred(e);
          if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
            CprfWrapper.putTraceException((short)-29425, time, e);
          }
          throw e;
        } catch (Error e) {
          if (this.logger.ERROR_ENABLED) {
            this.logger.log(4689, this, "executeQuery", 0, e);
          }
          errorOccurred(e);
          if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
            CprfWrapper.putTraceException((short)-29425, time, e);
          }
          throw e;
        } finally {
          // Audit trail information set before the call is cleared here on both success and
          // failure, so it never carries over to the next statement on this connection.
          this.connectionImpl.clearAuditTrailInformations();
          this.connectionImpl.setCurrentStatement(null);
        } } finally {
        // finishSQLExecute sits in the outer finally so it runs even when checkStatus or
        // markAsTransactionIsActive throws before the inner try begins.
        this.managedConnectionImpl.finishSQLExecute();
      }
    }
    // The exit trace is written outside the synchronized block, after the lock is released, and
    // only when the call completed without throwing.
    if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
      CprfWrapper.putTraceExit((short)-29425, time);
    }
    if (this.logger.INFORMATION_ENABLED) {
      this.logger.trace(4712, this, "executeQuery", 20, 101, resultSet);
    }
    return resultSet;
  }

  /**
   * Executes an update requesting generated keys for the given column indexes; the array is passed
   * to the driver unchanged, and the handling matches executeQuery except that no result set is
   * registered.
   */
  public int executeUpdate(String sql, int[] columnIndexes)
    throws SQLException
  {
    int updateCount = 0;
    if (this.logger.INFORMATION_ENABLED) {
      this.logger.trace(4717, this, "executeUpdate", 20, 100, new Object[] { "param0=", sql, ", param1=", columnIndexes });
    }

    CprfTime time = null;
    if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
      // Each execute variant uses its own pair of trace codes: this one for entry, and the next
      // value up for exception and normal exit.
      time = PrfUtil.putTraceEnter((short)-29418, sql);
    }
    synchronized (this.managedConnectionImpl)
    {
      try {
        this.managedConnectionImpl.setSQLExecute("executeUpdate", sql);
        checkStatus();
        this.managedConnectionImpl.markAsTransactionIsActive();
        try {
          this.connectionImpl.setAuditTrailInformations();
          this.closer.remove(3);
          if (this.logger.DEBUG_ENABLED) {
            this.logger.trace(4737, this, "executeUpdate", 30, 102, this.wrappedCallableStatement, "executeUpdate", new Object[] { "param0=", sql, ", param1=", columnIndexes });
          }
          this.connectionImpl.setCurrentStatement(this);
          updateCount = this.wrappedCallableStatement.executeUpdate(sql, columnIndexes);
          if (this.logger.DEBUG_ENABLED)
            this.logger.trace(4740, this, "executeUpdate", 30, 103, this.wrappedCallableStatement, "executeUpdate", String.valueOf(updateCount));
        }
        catch (SQLException e) {
          e = this.managedConnectionImpl.createExceptionAddConnectionID(e);
          if (this.logger.ERROR_ENABLED) {
            this.logger.log(4743, this, "executeUpdate", 0, e);
          }
          errorOccurred(e);
          if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
            CprfWrapper.putTraceException((short)-29417, time, e);
          }
          throw e;
        } catch (RuntimeException e) {
          if (this.logger.ERROR_ENABLED) {
            this.logger.log(4752, this, "executeUpdate", 0, e);
          }
          errorOccurred(e);
          if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
            CprfWrapper.putTraceException((short)-29417, time, e);
          }
          throw e;
        } catch (Error e) {
          if (this.logger.ERROR_ENABLED) {
            this.logger.log(4761, this, "executeUpdate", 0, e);
          }
          errorOccurred(e);
          if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
            CprfWrapper.putTraceException((short)-29417, time, e);
          }
          throw e;
        } finally {
          this.connectionImpl.clearAuditTrailInformations();
          this.connectionImpl.setCurrentStatement(null);
        } } finally {
        this.managedConnectionImpl.finishSQLExecute();
      }
    }
    if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
      CprfWrapper.putTraceExit((short)-29417, time);
    }
    if (this.logger.INFORMATION_ENABLED) {
      this.logger.trace(4784, this, "executeUpdate", 20, 101, String.valueOf(updateCount));
    }
    return updateCount;
  }

  public int executeUpdate(String sql, int autoGeneratedKeys)
    throws SQLException
  {
    int updateCount = 0;
    if (this.logger.INFORMATION_ENABLED) {
      this.logger.trace(4789, this, "executeUpdate", 20, 100, new Object[] { "param0=", sql, ", param1=", String.valueOf(autoGeneratedKeys) });
    }

    CprfTime time = null;
    if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
      time = PrfUtil.putTraceEnter((short)-29420, sql);
    }
    synchronized (this.managedConnectionImpl)
    {
      try {
        this.managedConnectionImpl.setSQLExecute("executeUpdate", sql);
        checkStatus();
        this.managedConnectionImpl.markAsTransactionIsActive();
        try {
          this.connectionImpl.setAuditTrailInformations();
          this.closer.remove(3);
          if (this.logger.DEBUG_ENABLED) {
            this.logger.trace(4809, this, "executeUpdate", 30, 102, this.wrappedCallableStatement, "executeUpdate", new Object[] { "param0=", sql, ", param1=", String.valueOf(autoGeneratedKeys) });
          }
          this.connectionImpl.setCurrentStatement(this);
          updateCount = this.wrappedCallableStatement.executeUpdate(sql, autoGeneratedKeys);
          if (this.logger.DEBUG_ENABLED)
            this.logger.trace(4812, this, "executeUpdate", 30, 103, this.wrappedCallableStatement, "executeUpdate", String.valueOf(updateCount));
        }
        catch (SQLException e) {
          e = this.managedConnectionImpl.createExceptionAddConnectionID(e);
          if (this.logger.ERROR_ENABLED) {
            this.logger.log(4815, this, "executeUpdate", 0, e);
          }
          errorOccurred(e);
          if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
            CprfWrapper.putTraceException((short)-29419, time, e);
          }
          throw e;
        } catch (RuntimeException e) {
          if (this.logger.ERROR_ENABLED) {
            this.logger.log(4824, this, "executeUpdate", 0, e);
          }
          errorOccurred(e);
          if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
            CprfWrapper.putTraceException((short)-29419, time, e);
          }
          throw e;
        } catch (Error e) {
          if (this.logger.ERROR_ENABLED) {
            this.logger.log(4833, this, "executeUpdate", 0, e);
          }
          errorOccurred(e);
          if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
            CprfWrapper.putTraceException((short)-29419, time, e);
          }
          throw e;
        } finally {
          this.connectionImpl.clearAuditTrailInformations();
          this.connectionImpl.setCurrentStatement(null);
        } } finally {
        this.managedConnectionImpl.finishSQLExecute();
      }
    }
    if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
      CprfWrapper.putTraceExit((short)-29419, time);
    }
    if (this.logger.INFORMATION_ENABLED) {
      this.logger.trace(4856, this, "executeUpdate", 20, 101, String.valueOf(updateCount));
    }
    return updateCount;
  }

  /**
   * Same sequence as the other executeUpdate variants, requesting generated keys by column name.
   */
  public int executeUpdate(String sql, String[] columnNames)
    throws SQLException
  {
    int updateCount = 0;
    if (this.logger.INFORMATION_ENABLED) {
      this.logger.trace(4861, this, "executeUpdate", 20, 100, new Object[] { "param0=", sql, ", param1=", columnNames });
    }

    CprfTime time = null;
    if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
      time = PrfUtil.putTraceEnter((short)-29416, sql);
    }
    synchronized (this.managedConnectionImpl)
    {
      try {
        this.managedConnectionImpl.setSQLExecute("executeUpdate", sql);
        checkStatus();
        this.managedConnectionImpl.markAsTransactionIsActive();
        try {
          this.connectionImpl.setAuditTrailInformations();
          this.closer.remove(3);
          if (this.logger.DEBUG_ENABLED) {
            this.logger.trace(4881, this, "executeUpdate", 30, 102, this.wrappedCallableStatement, "executeUpdate", new Object[] { "param0=", sql, ", param1=", columnNames });
          }
          this.connectionImpl.setCurrentStatement(this);
          updateCount = this.wrappedCallableStatement.executeUpdate(sql, columnNames);
          if (this.logger.DEBUG_ENABLED)
            this.logger.trace(4884, this, "executeUpdate", 30, 103, this.wrappedCallableStatement, "executeUpdate", String.valueOf(updateCount));
        }
        catch (SQLException e) {
          e = this.managedConnectionImpl.createExceptionAddConnectionID(e);
          if (this.logger.ERROR_ENABLED) {
            this.logger.log(4887, this, "executeUpdate", 0, e);
          }
          errorOccurred(e);
          if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
            CprfWrapper.putTraceException((short)-29415, time, e);
          }
          throw e;
        } catch (RuntimeException e) {
          if (this.logger.ERROR_ENABLED) {
            this.logger.log(4896, this, "executeUpdate", 0, e);
          }
          errorOccurred(e);
          if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
            CprfWrapper.putTraceException((short)-29415, time, e);
          }
          throw e;
        } catch (Error e) {
          if (this.logger.ERROR_ENABLED) {
            this.logger.log(4905, this, "executeUpdate", 0, e);
          }
          errorOccurred(e);
          if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
            CprfWrapper.putTraceException((short)-29415, time, e);
          }
          throw e;
        } finally {
          this.connectionImpl.clearAuditTrailInformations();
          this.connectionImpl.setCurrentStatement(null);
        } } finally {
        this.managedConnectionImpl.finishSQLExecute();
      }
    }
    if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelB(18))) {
      CprfWrapper.putTraceExit((short)-29415, time);
    }
    if (this.logger.INFORMATION_ENABLED) {
      this.logger.trace(4928, this, "executeUpdate", 20, 101, String.valueOf(updateCount));
    }
    return updateCount;
  }

    /**
     * Runs the SQL text directly on the wrapped driver statement, with audit, profiling and
     * transaction bookkeeping around the call. The update count from the driver is returned
     * unchanged.
     */
    public int executeUpdate(String sql) 
      throws SQLException
    {
      // Tracing at information level brackets each method with an entry record (100) and an exit
      // record (101). At debug level the driver call itself is bracketed with 102 and 103. Each
      // trace is built only when its level is enabled, so there is no cost when tracing is off.
      if (logger.INFORMATION_ENABLED)
        logger.trace(4933, this, "executeUpdate", 20, 100, new Object[] {
          "param0=", sql
        });
      CprfTime prfEntry;
      // A profiler entry exists only when profiling is enabled and level B 18 is active. Each
      // later profiler call repeats the same test, so prfEntry is never passed on while it is
      // still null.
      if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
        prfEntry = PrfUtil.putTraceEnter((short)-29422, sql);
      else
        prfEntry = null;
      // rc is definitely assigned when it is read after the lock, because every catch block ends
      // by rethrowing.
      int rc;
      // All driver access is serialized on the managed connection. This keeps calls from different
      // statements that share one physical connection from overlapping.
      synchronized (managedConnectionImpl)
      {
        try
        {
          // Records the SQL text being executed on the managed connection. The outer finally
          // always calls finishSQLExecute, even if checkStatus or the marking step throws, so
          // every setSQLExecute is paired with a finish.
          managedConnectionImpl.setSQLExecute("executeUpdate", sql);
          checkStatus();
          // The connection is marked as being in an active transaction only after checkStatus has
          // passed, so a statement that is rejected by the status check does not mark it.
          managedConnectionImpl.markAsTransactionIsActive();
          try
          {
            // Audit trail information is set immediately before the driver call and cleared in the
            // inner finally block, so it is never left in place after an execution, whether the
            // execution succeeds or fails.
            connectionImpl.setAuditTrailInformations();
            // Before the new execution starts, the closer releases whatever it tracks for this
            // statement under kind 3.
            closer.remove(3);
            if (logger.DEBUG_ENABLED)
              logger.trace(4953, this, "executeUpdate", 30, 102, wrappedCallableStatement, "executeUpdate", new Object[] {
                "param0=", sql
              });
            // Records this statement as the connection's current one for the duration of the
            // driver call, so cancelCurrentStatement can reach it. The inner finally clears it
            // again on every exit path.
            connectionImpl.setCurrentStatement(this);
            rc = wrappedCallableStatement.executeUpdate(sql);
            if (logger.DEBUG_ENABLED)
              logger.trace(4956, this, "executeUpdate", 30, 103, wrappedCallableStatement, "executeUpdate", String.valueOf(rc));
          }
          catch (SQLException sqlex)
          {
            // The driver's SQLException is replaced with one that carries the connection ID. The
            // same replacement is what gets logged, reported to errorOccurred and rethrown, so
            // callers never see the bare driver exception.
            SQLException sqlex2 = managedConnectionImpl.createExceptionAddConnectionID(sqlex);
            if (logger.ERROR_ENABLED)
              logger.log(4959, this, "executeUpdate", 0, sqlex2);
            errorOccurred(sqlex2);
            if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
              CprfWrapper.putTraceException((short)-29421, prfEntry, sqlex2);
            throw sqlex2;
          }
          catch (RuntimeException rte)
          {
            if (logger.ERROR_ENABLED)
              logger.log(4968, this, "executeUpdate", 0, rte);
            errorOccurred(rte);
            // A RuntimeException from the driver is reported through errorOccurred and the
            // profiler exactly like an SQLException, then rethrown unchanged, without a connection
            // ID added.
            if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
              CprfWrapper.putTraceException((short)-29421, prfEntry, rte);
            throw rte;
          }
          catch (Error err)
          {
            if (logger.ERROR_ENABLED)
              logger.log(4977, this, "executeUpdate", 0, err);
            errorOccurred(err);
            if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
              CprfWrapper.putTraceException((short)-29421, prfEntry, err);
            throw err;
          }
          finally
          {
            // Undoing the audit trail and clearing the current statement runs before the outer
            // finally's finishSQLExecute, which is the reverse of the order in which they were set
            // up.
            connectionImpl.clearAuditTrailInformations();
            connectionImpl.setCurrentStatement(null);
          }
        }
        finally
        {
          managedConnectionImpl.finishSQLExecute();
        }
      }
      // The profiler exit is recorded only on normal return. On any throw, the catch blocks record
      // the exit through putTraceException instead.
      if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18))
        CprfWrapper.putTraceExit((short)-29421, prfEntry);
      if (logger.INFORMATION_ENABLED)
        logger.trace(5000, this, "executeUpdate", 20, 101, String.valueOf(rc));
      return rc;
    }

    /**
     * The property accessors below all follow one pattern. Each checks status under the connection
     * lock, delegates to the driver, and on failure logs, reports through errorOccurred and
     * rethrows.
     */
    public int getMaxFieldSize() 
      throws SQLException
    {
      if (logger.INFORMATION_ENABLED)
        logger.trace(5005, this, "getMaxFieldSize", 20, 100);
      int rc;
      synchronized (managedConnectionImpl)
      {
        // checkStatus runs inside the synchronized block but before the try. A status failure is
        // therefore thrown directly, without being logged or passed to errorOccurred.
        checkStatus();
        try
        {
          if (logger.DEBUG_ENABLED)
            logger.trace(5012, this, "getMaxFieldSize", 30, 102, wrappedCallableStatement, "getMaxFieldSize");
          rc = wrappedCallableStatement.getMaxFieldSize();
          if (logger.DEBUG_ENABLED)
            logger.trace(5014, this, "getMaxFieldSize", 30, 103, wrappedCallableStatement, "getMaxFieldSize", String.valueOf(rc));
        }
        catch (SQLException sqlex)
        {
          SQLException sqlex2 = managedConnectionImpl.createExceptionAddConnectionID(sqlex);
          if (logger.ERROR_ENABLED)
            logger.log(5017, this, "getMaxFieldSize", 0, sqlex2);
          errorOccurred(sqlex2);
          throw sqlex2;
        }
        catch (RuntimeException rte)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5021, this, "getMaxFieldSize", 0, rte);
          errorOccurred(rte);
          throw rte;
        }
        catch (Error err)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5025, this, "getMaxFieldSize", 0, err);
          errorOccurred(err);
          throw err;
        }
      }
      if (logger.INFORMATION_ENABLED)
        logger.trace(5032, this, "getMaxFieldSize", 20, 101, String.valueOf(rc));
      return rc;
    }

    public void setMaxFieldSize(int max) 
      throws SQLException
    {
      if (logger.INFORMATION_ENABLED)
        logger.trace(5037, this, "setMaxFieldSize", 20, 100, new Object[] {
          "param0=", String.valueOf(max)
        });
      synchronized (managedConnectionImpl)
      {
        checkStatus();
        try
        {
          if (logger.DEBUG_ENABLED)
            logger.trace(5044, this, "setMaxFieldSize", 30, 102, wrappedCallableStatement, "setMaxFieldSize", new Object[] {
              "param0=", String.valueOf(max)
            });
          wrappedCallableStatement.setMaxFieldSize(max);
          if (logger.DEBUG_ENABLED)
            logger.trace(5047, this, "setMaxFieldSize", 30, 103, wrappedCallableStatement, "setMaxFieldSize");
        }
        catch (SQLException sqlex)
        {
          SQLException sqlex2 = managedConnectionImpl.createExceptionAddConnectionID(sqlex);
          if (logger.ERROR_ENABLED)
            logger.log(5050, this, "setMaxFieldSize", 0, sqlex2);
          errorOccurred(sqlex2);
          throw sqlex2;
        }
        catch (RuntimeException rte)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5054, this, "setMaxFieldSize", 0, rte);
          errorOccurred(rte);
          throw rte;
        }
        catch (Error err)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5058, this, "setMaxFieldSize", 0, err);
          errorOccurred(err);
          throw err;
        }
      }
      if (logger.INFORMATION_ENABLED)
        logger.trace(5065, this, "setMaxFieldSize", 20, 101);
    }

    public int getMaxRows() 
      throws SQLException
    {
      if (logger.INFORMATION_ENABLED)
        logger.trace(5069, this, "getMaxRows", 20, 100);
      int rc;
      synchronized (managedConnectionImpl)
      {
        checkStatus();
        try
        {
          if (logger.DEBUG_ENABLED)
            logger.trace(5076, this, "getMaxRows", 30, 102, wrappedCallableStatement, "getMaxRows");
          rc = wrappedCallableStatement.getMaxRows();
          if (logger.DEBUG_ENABLED)
            logger.trace(5078, this, "getMaxRows", 30, 103, wrappedCallableStatement, "getMaxRows", String.valueOf(rc));
        }
        catch (SQLException sqlex)
        {
          SQLException sqlex2 = managedConnectionImpl.createExceptionAddConnectionID(sqlex);
          if (logger.ERROR_ENABLED)
            logger.log(5081, this, "getMaxRows", 0, sqlex2);
          errorOccurred(sqlex2);
          throw sqlex2;
        }
        catch (RuntimeException rte)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5085, this, "getMaxRows", 0, rte);
          errorOccurred(rte);
          throw rte;
        }
        catch (Error err)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5089, this, "getMaxRows", 0, err);
          errorOccurred(err);
          throw err;
        }
      }
      if (logger.INFORMATION_ENABLED)
        logger.trace(5096, this, "getMaxRows", 20, 101, String.valueOf(rc));
      return rc;
    }

    public void setMaxRows(int max) 
      throws SQLException
    {
      if (logger.INFORMATION_ENABLED)
        logger.trace(5101, this, "setMaxRows", 20, 100, new Object[] {
          "param0=", String.valueOf(max)
        });
      synchronized (managedConnectionImpl)
      {
        checkStatus();
        try
        {
          if (logger.DEBUG_ENABLED)
            logger.trace(5108, this, "setMaxRows", 30, 102, wrappedCallableStatement, "setMaxRows", new Object[] {
              "param0=", String.valueOf(max)
            });
          wrappedCallableStatement.setMaxRows(max);
          if (logger.DEBUG_ENABLED)
            logger.trace(5111, this, "setMaxRows", 30, 103, wrappedCallableStatement, "setMaxRows");
        }
        catch (SQLException sqlex)
        {
          SQLException sqlex2 = managedConnectionImpl.createExceptionAddConnectionID(sqlex);
          if (logger.ERROR_ENABLED)
            logger.log(5114, this, "setMaxRows", 0, sqlex2);
          errorOccurred(sqlex2);
          throw sqlex2;
        }
        catch (RuntimeException rte)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5118, this, "setMaxRows", 0, rte);
          errorOccurred(rte);
          throw rte;
        }
        catch (Error err)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5122, this, "setMaxRows", 0, err);
          errorOccurred(err);
          throw err;
        }
      }
      if (logger.INFORMATION_ENABLED)
        logger.trace(5129, this, "setMaxRows", 20, 101);
    }

    public void setEscapeProcessing(boolean enable) 
      throws SQLException
    {
      if (logger.INFORMATION_ENABLED)
        logger.trace(5133, this, "setEscapeProcessing", 20, 100, new Object[] {
          "param0=", String.valueOf(enable)
        });
      synchronized (managedConnectionImpl)
      {
        checkStatus();
        try
        {
          if (logger.DEBUG_ENABLED)
            logger.trace(5140, this, "setEscapeProcessing", 30, 102, wrappedCallableStatement, "setEscapeProcessing", new Object[] {
              "param0=", String.valueOf(enable)
            });
          wrappedCallableStatement.setEscapeProcessing(enable);
          if (logger.DEBUG_ENABLED)
            logger.trace(5143, this, "setEscapeProcessing", 30, 103, wrappedCallableStatement, "setEscapeProcessing");
        }
        catch (SQLException sqlex)
        {
          SQLException sqlex2 = managedConnectionImpl.createExceptionAddConnectionID(sqlex);
          if (logger.ERROR_ENABLED)
            logger.log(5146, this, "setEscapeProcessing", 0, sqlex2);
          errorOccurred(sqlex2);
          throw sqlex2;
        }
        catch (RuntimeException rte)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5150, this, "setEscapeProcessing", 0, rte);
          errorOccurred(rte);
          throw rte;
        }
        catch (Error err)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5154, this, "setEscapeProcessing", 0, err);
          errorOccurred(err);
          throw err;
        }
      }
      if (logger.INFORMATION_ENABLED)
        logger.trace(5161, this, "setEscapeProcessing", 20, 101);
    }

    public int getQueryTimeout() 
      throws SQLException
    {
      if (logger.INFORMATION_ENABLED)
        logger.trace(5165, this, "getQueryTimeout", 20, 100);
      int rc;
      synchronized (managedConnectionImpl)
      {
        checkStatus();
        try
        {
          if (logger.DEBUG_ENABLED)
            logger.trace(5172, this, "getQueryTimeout", 30, 102, wrappedCallableStatement, "getQueryTimeout");
          rc = wrappedCallableStatement.getQueryTimeout();
          if (logger.DEBUG_ENABLED)
            logger.trace(5174, this, "getQueryTimeout", 30, 103, wrappedCallableStatement, "getQueryTimeout", String.valueOf(rc));
        }
        catch (SQLException sqlex)
        {
          SQLException sqlex2 = managedConnectionImpl.createExceptionAddConnectionID(sqlex);
          if (logger.ERROR_ENABLED)
            logger.log(5177, this, "getQueryTimeout", 0, sqlex2);
          errorOccurred(sqlex2);
          throw sqlex2;
        }
        catch (RuntimeException rte)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5181, this, "getQueryTimeout", 0, rte);
          errorOccurred(rte);
          throw rte;
        }
        catch (Error err)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5185, this, "getQueryTimeout", 0, err);
          errorOccurred(err);
          throw err;
        }
      }
      if (logger.INFORMATION_ENABLED)
        logger.trace(5192, this, "getQueryTimeout", 20, 101, String.valueOf(rc));
      return rc;
    }

    public void setQueryTimeout(int seconds) 
      throws SQLException
    {
      if (logger.INFORMATION_ENABLED)
        logger.trace(5197, this, "setQueryTimeout", 20, 100, new Object[] {
          "param0=", String.valueOf(seconds)
        });
      synchronized (managedConnectionImpl)
      {
        checkStatus();
        try
        {
          if (logger.DEBUG_ENABLED)
            logger.trace(5204, this, "setQueryTimeout", 30, 102, wrappedCallableStatement, "setQueryTimeout", new Object[] {
              "param0=", String.valueOf(seconds)
            });
          wrappedCallableStatement.setQueryTimeout(seconds);
          if (logger.DEBUG_ENABLED)
            logger.trace(5207, this, "setQueryTimeout", 30, 103, wrappedCallableStatement, "setQueryTimeout");
        }
        catch (SQLException sqlex)
        {
          SQLException sqlex2 = managedConnectionImpl.createExceptionAddConnectionID(sqlex);
          if (logger.ERROR_ENABLED)
            logger.log(5210, this, "setQueryTimeout", 0, sqlex2);
          errorOccurred(sqlex2);
          throw sqlex2;
        }
        catch (RuntimeException rte)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5214, this, "setQueryTimeout", 0, rte);
          errorOccurred(rte);
          throw rte;
        }
        catch (Error err)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5218, this, "setQueryTimeout", 0, err);
          errorOccurred(err);
          throw err;
        }
      }
      if (logger.INFORMATION_ENABLED)
        logger.trace(5225, this, "setQueryTimeout", 20, 101);
    }

    public void cancel() 
      throws SQLException
    {
      if (logger.INFORMATION_ENABLED)
        logger.trace(5229, this, "cancel", 20, 100);
      checkStatus();
      // Unlike the other driver calls, cancel does not synchronize on the managed connection. The
      // statement being cancelled may be executing on another thread that holds that lock, so
      // taking it here would wait until that execution ended.
      ConnectionEventManager cm = managedConnectionImpl.getConnectionEventManager();
      try
      {
        if (logger.DEBUG_ENABLED)
          logger.trace(5234, this, "cancel", 30, 102, wrappedCallableStatement, "cancel");
        // The cancel flag is raised before the driver call and always lowered in the finally
        // block, so the connection event manager sees it only while this cancel is in progress,
        // even when the driver call throws.
        cm.setCancelStatement(true);
        wrappedCallableStatement.cancel();
        if (logger.DEBUG_ENABLED)
          logger.trace(5237, this, "cancel", 30, 103, wrappedCallableStatement, "cancel");
      }
      catch (SQLException sqlex)
      {
        SQLException sqlex2 = managedConnectionImpl.createExceptionAddConnectionID(sqlex);
        if (logger.ERROR_ENABLED)
          logger.log(5240, this, "cancel", 0, sqlex2);
        errorOccurred(sqlex2);
        throw sqlex2;
      }
      catch (RuntimeException rte)
      {
        if (logger.ERROR_ENABLED)
          logger.log(5244, this, "cancel", 0, rte);
        errorOccurred(rte);
        throw rte;
      }
      catch (Error err)
      {
        if (logger.ERROR_ENABLED)
          logger.log(5248, this, "cancel", 0, err);
        errorOccurred(err);
        throw err;
      }
      finally
      {
        cm.setCancelStatement(false);
      }
      if (logger.INFORMATION_ENABLED)
        logger.trace(5255, this, "cancel", 20, 101);
    }

    /**
     * Cancels the driver statement directly, without the bookkeeping that cancel() does. It is
     * reached from elsewhere to stop whatever statement the connection has recorded as current.
     */
    public void cancelCurrentStatement() 
      throws SQLException
    {
      if (logger.INFORMATION_ENABLED)
        logger.trace(5263, this, "cancelCurrentStatement", 20, 100);
      checkInvalid();
      // This path skips the connection event manager's cancel flag and all error reporting, and it
      // checks with checkInvalid rather than checkStatus. A failure from the driver propagates
      // unwrapped and is not passed to errorOccurred.
      wrappedCallableStatement.cancel();
      if (logger.INFORMATION_ENABLED)
        logger.trace(5268, this, "cancelCurrentStatement", 20, 101);
    }

    public void setCursorName(String name) 
      throws SQLException
    {
      if (logger.INFORMATION_ENABLED)
        logger.trace(5272, this, "setCursorName", 20, 100, new Object[] {
          "param0=", name
        });
      synchronized (managedConnectionImpl)
      {
        checkStatus();
        try
        {
          if (logger.DEBUG_ENABLED)
            logger.trace(5279, this, "setCursorName", 30, 102, wrappedCallableStatement, "setCursorName", new Object[] {
              "param0=", name
            });
          wrappedCallableStatement.setCursorName(name);
          if (logger.DEBUG_ENABLED)
            logger.trace(5282, this, "setCursorName", 30, 103, wrappedCallableStatement, "setCursorName");
        }
        catch (SQLException sqlex)
        {
          SQLException sqlex2 = managedConnectionImpl.createExceptionAddConnectionID(sqlex);
          if (logger.ERROR_ENABLED)
            logger.log(5285, this, "setCursorName", 0, sqlex2);
          errorOccurred(sqlex2);
          throw sqlex2;
        }
        catch (RuntimeException rte)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5289, this, "setCursorName", 0, rte);
          errorOccurred(rte);
          throw rte;
        }
        catch (Error err)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5293, this, "setCursorName", 0, err);
          errorOccurred(err);
          throw err;
        }
      }
      if (logger.INFORMATION_ENABLED)
        logger.trace(5300, this, "setCursorName", 20, 101);
    }

    public ResultSet getResultSet() 
      throws SQLException
    {
      if (logger.INFORMATION_ENABLED)
        logger.trace(5304, this, "getResultSet", 20, 100);
      ResultSet rs;
      synchronized (managedConnectionImpl)
      {
        checkStatus();
        try
        {
          if (logger.DEBUG_ENABLED)
            logger.trace(5311, this, "getResultSet", 30, 102, wrappedCallableStatement, "getResultSet");
          // The driver may return null when there is no current result, and in that case null is
          // passed through unchanged.
          rs = wrappedCallableStatement.getResultSet();
          if (logger.DEBUG_ENABLED)
            logger.trace(5313, this, "getResultSet", 30, 103, wrappedCallableStatement, "getResultSet", rs);
          // hand out the closer's wrapper instead of the driver's result set
          if (rs != null)
            rs = closer.getCurrentResultSet();
        }
        catch (SQLException sqlex)
        {
          SQLException sqlex2 = managedConnectionImpl.createExceptionAddConnectionID(sqlex);
          if (logger.ERROR_ENABLED)
            logger.log(5321, this, "getResultSet", 0, sqlex2);
          errorOccurred(sqlex2);
          throw sqlex2;
        }
        catch (RuntimeException rte)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5325, this, "getResultSet", 0, rte);
          errorOccurred(rte);
          throw rte;
        }
        catch (Error err)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5329, this, "getResultSet", 0, err);
          errorOccurred(err);
          throw err;
        }
      }
      if (logger.INFORMATION_ENABLED)
        logger.trace(5336, this, "getResultSet", 20, 101, rs);
      return rs;
    }

    public int getUpdateCount() 
      throws SQLException
    {
      if (logger.INFORMATION_ENABLED)
        logger.trace(5341, this, "getUpdateCount", 20, 100);
      int rc;
      synchronized (managedConnectionImpl)
      {
        checkStatus();
        try
        {
          if (logger.DEBUG_ENABLED)
            logger.trace(5348, this, "getUpdateCount", 30, 102, wrappedCallableStatement, "getUpdateCount");
          rc = wrappedCallableStatement.getUpdateCount();
          if (logger.DEBUG_ENABLED)
            logger.trace(5350, this, "getUpdateCount", 30, 103, wrappedCallableStatement, "getUpdateCount", String.valueOf(rc));
        }
        catch (SQLException sqlex)
        {
          SQLException sqlex2 = managedConnectionImpl.createExceptionAddConnectionID(sqlex);
          if (logger.ERROR_ENABLED)
            logger.log(5353, this, "getUpdateCount", 0, sqlex2);
          errorOccurred(sqlex2);
          throw sqlex2;
        }
        catch (RuntimeException rte)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5357, this, "getUpdateCount", 0, rte);
          errorOccurred(rte);
          throw rte;
        }
        catch (Error err)
        {
          if (logger.ERROR_ENABLED)
            logger.log(5361, this, "getUpdateCount", 0, err);
          errorOccurred(err);
          throw err;
        }
      }
      if (logger.INFORMATION_ENABLED)
        logger.trace(5368, this, "getUpdateCount", 20, 101, String.valueOf(rc));
      return rc;
    }

    /**
     * Advances to the next result with the caller's handling of the current ResultSet. The closer
     * is told first, so the wrapper for the current ResultSet is handled in step with what the
     * driver does to the underlying one.
     */
    public boolean getMoreResults(int current) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5373, this,
                    "getMoreResults", 20,
                    100, new Object[]{
                            "param0=", String.valueOf(current)
                    });
        }
        boolean rc = false;
        synchronized (managedConnectionImpl) {
            // The check happens inside the lock, so a concurrent close on the same managed
            // connection cannot slip in between the check and the driver call.
            checkStatus();
            try {
                // Audit trail information is set only for the duration of the driver call. The
                // finally block clears it on every path, including failures.
                connectionImpl.setAuditTrailInformations();
                // The same mode value the driver receives is passed to the closer, so its
                // bookkeeping matches the driver's treatment of open result sets.
                closer.remove(current);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(5383, this,
                            "getMoreResults", 30,
                            102, wrappedCallableStatement,
                            "getMoreResults", new Object[]{
                                    "param0=", String.valueOf(current)
                            });
                }
                rc = wrappedCallableStatement.getMoreResults(current);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(5386, this,
                            "getMoreResults", 30,
                            103, wrappedCallableStatement,
                            "getMoreResults", String.valueOf(rc));
                }
                // The current ResultSet is refreshed only when the driver reports another
                // ResultSet. On false (an update count or no more results), nothing new is
                // registered.
                if (rc)
                    closer.updateCurrentResultSet();
            } catch (SQLException e) {
                // The original exception is replaced by one carrying the connection ID, and that
                // replacement is the exception both reported to errorOccurred and thrown.
                SQLException se = managedConnectionImpl
                        .createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(5392, this,
                            "getMoreResults", 0, se);
                }
                // The failure is reported before rethrowing, so the managed connection can react
                // to it, for example as a connection error event, before the caller sees the
                // exception.
                errorOccurred(se);
                throw se;
            } catch (RuntimeException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(5396, this,
                            "getMoreResults", 0, re);
                }
                errorOccurred(re);
                throw re;
            } catch (Error error) {
                if (logger.ERROR_ENABLED) {
                    logger.log(5400, this,
                            "getMoreResults", 0, error);
                }
                errorOccurred(error);
                throw error;
            } finally {
                connectionImpl.clearAuditTrailInformations();
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5409, this,
                    "getMoreResults", 20, 101,
                    String.valueOf(rc));
        }
        return rc;
    }

    /**
     * The no-argument form matches the JDBC default, which closes the current ResultSet. The
     * closer is therefore told to drop all tracked result sets.
     */
    public boolean getMoreResults() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5414, this,
                    "getMoreResults", 20,
                    100);
        }
        boolean rc = false;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                connectionImpl.setAuditTrailInformations();
                // 3 is Statement.CLOSE_ALL_RESULTS
                closer.remove(3);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(5423, this,
                            "getMoreResults", 30,
                            102, wrappedCallableStatement,
                            "getMoreResults");
                }
                rc = wrappedCallableStatement.getMoreResults();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(5425, this,
                            "getMoreResults", 30,
                            103, wrappedCallableStatement,
                            "getMoreResults", String.valueOf(rc));
                }
                if (rc)
                    closer.updateCurrentResultSet();
            } catch (SQLException e) {
                SQLException se = managedConnectionImpl
                        .createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(5431, this,
                            "getMoreResults", 0, se);
                }
                errorOccurred(se);
                throw se;
            } catch (RuntimeException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(5435, this,
                            "getMoreResults", 0, re);
                }
                errorOccurred(re);
                throw re;
            } catch (Error error) {
                if (logger.ERROR_ENABLED) {
                    logger.log(5439, this,
                            "getMoreResults", 0, error);
                }
                errorOccurred(error);
                throw error;
            } finally {
                connectionImpl.clearAuditTrailInformations();
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5448, this,
                    "getMoreResults", 20, 101,
                    String.valueOf(rc));
        }
        return rc;
    }

    /**
     * This is a read-only query on the wrapped statement. No audit trail information is set and
     * the closer is not touched.
     */
    public int getResultSetConcurrency() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5453, this,
                    "getResultSetConcurrency", 20,
                    100);
        }
        int rc = 0;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(5460, this,
                            "getResultSetConcurrency", 30,
                            102, wrappedCallableStatement,
                            "getResultSetConcurrency");
                }
                rc = wrappedCallableStatement.getResultSetConcurrency();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(5462, this,
                            "getResultSetConcurrency", 30,
                            103, wrappedCallableStatement,
                            "getResultSetConcurrency", String.valueOf(rc));
                }
            } catch (SQLException e) {
                SQLException se = managedConnectionImpl
                        .createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(5465, this,
                            "getResultSetConcurrency", 0, se);
                }
                errorOccurred(se);
                throw se;
            } catch (RuntimeException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(5469, this,
                            "getResultSetConcurrency", 0, re);
                }
                errorOccurred(re);
                throw re;
            } catch (Error error) {
                if (logger.ERROR_ENABLED) {
                    logger.log(5473, this,
                            "getResultSetConcurrency", 0, error);
                }
                errorOccurred(error);
                throw error;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5480, this,
                    "getResultSetConcurrency", 20,
                    101, String.valueOf(rc));
        }
        return rc;
    }

    /**
     * This is a read-only delegate with the same locking and error handling as
     * getResultSetConcurrency.
     */
    public int getResultSetType() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5485, this,
                    "getResultSetType", 20,
                    100);
        }
        int rc = 0;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(5492, this,
                            "getResultSetType", 30,
                            102, wrappedCallableStatement,
                            "getResultSetType");
                }
                rc = wrappedCallableStatement.getResultSetType();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(5494, this,
                            "getResultSetType", 30,
                            103, wrappedCallableStatement,
                            "getResultSetType", String.valueOf(rc));
                }
            } catch (SQLException e) {
                SQLException se = managedConnectionImpl
                        .createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(5497, this,
                            "getResultSetType", 0, se);
                }
                errorOccurred(se);
                throw se;
            } catch (RuntimeException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(5501, this, "getResultSetType",
                            0, re);
                }
                errorOccurred(re);
                throw re;
            } catch (Error error) {
                if (logger.ERROR_ENABLED) {
                    logger.log(5505, this, "getResultSetType",
                            0, error);
                }
                errorOccurred(error);
                throw error;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5512, this, "getResultSetType",
                    20, 101, String.valueOf(rc));
        }
        return rc;
    }

    /**
     * Records the SQL as the batch text and marks an SQL execution in progress before checking
     * status. The outer finally calls finishSQLExecute on every path, including a checkStatus
     * failure, so each setSQLExecute is always paired with a finish.
     */
    public void addBatch(String sql) throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5517, this, "addBatch",
                    20, 100,
                    new Object[]{"param0=", sql});
        }
        synchronized (managedConnectionImpl) {
            try {
                // The SQL is stored before checkStatus, so it stays recorded even when the
                // statement turns out to be closed and the call throws.
                this.batchSQL = sql;
                managedConnectionImpl.setSQLExecute("addBatch", this.batchSQL);
                checkStatus();
                try {
                    if (logger.DEBUG_ENABLED) {
                        logger.trace(5527, this, "addBatch",
                                30, 102,
                                wrappedCallableStatement, "addBatch",
                                new Object[]{"param0=", sql});
                    }
                    wrappedCallableStatement.addBatch(sql);
                    if (logger.DEBUG_ENABLED) {
                        logger.trace(5530, this, "addBatch",
                                30, 103,
                                wrappedCallableStatement, "addBatch");
                    }
                } catch (SQLException e) {
                    SQLException se = managedConnectionImpl
                            .createExceptionAddConnectionID(e);
                    if (logger.ERROR_ENABLED) {
                        logger.log(5533, this, "addBatch", 0, se);
                    }
                    errorOccurred(se);
                    throw se;
                } catch (RuntimeException re) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(5537, this, "addBatch", 0, re);
                    }
                    errorOccurred(re);
                    throw re;
                } catch (Error error) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(5541, this, "addBatch", 0, error);
                    }
                    errorOccurred(error);
                    throw error;
                }
            } finally {
                managedConnectionImpl.finishSQLExecute();
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5551, this, "addBatch",
                    20, 101);
        }
    }

    /**
     * Forgets the recorded batch SQL before the status check, so it is cleared even if checkStatus
     * or the driver call fails.
     */
    public void clearBatch() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5555, this, "clearBatch",
                    20, 100);
        }
        synchronized (managedConnectionImpl) {
            batchSQL = null;
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(5562, this, "clearBatch",
                            30, 102,
                            wrappedCallableStatement, "clearBatch");
                }
                wrappedCallableStatement.clearBatch();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(5564, this, "clearBatch",
                            30, 103,
                            wrappedCallableStatement, "clearBatch");
                }
            } catch (SQLException e) {
                SQLException se = managedConnectionImpl
                        .createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(5567, this, "clearBatch", 0, se);
                }
                errorOccurred(se);
                throw se;
            } catch (RuntimeException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(5571, this, "clearBatch", 0, re);
                }
                errorOccurred(re);
                throw re;
            } catch (Error error) {
                if (logger.ERROR_ENABLED) {
                    logger.log(5575, this, "clearBatch", 0, error);
                }
                errorOccurred(error);
                throw error;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5582, this, "clearBatch",
                    20, 101);
        }
    }

    /**
     * Runs the batch with profiler tracing at level B, and marks the transaction as active before
     * the driver call.
     */
    public int[] executeBatch() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5586, this,
                    "executeBatch", 20,
                    100);
        }
        CprfTime trace = null;
        // The enter trace is taken only when profiling is enabled at level B. Every later
        // putTraceException or putTraceExit call repeats the same condition, so trace is never
        // used while still null.
        if (CprfWrapper.PRF_ENABLED
                && CprfWrapper.isLevelB(18)) {
            trace = CprfWrapper.putTraceEnter(
                    (short) -29430);
        }
        // Starts as an empty array rather than null. The rc value is only returned after a
        // successful executeBatch, so on a successful return it always holds the driver's result.
        int rc[] = {};
        synchronized (managedConnectionImpl) {
            try {
                // setSQLExecute wraps checkStatus and markAsTransactionIsActive, so the matching
                // finishSQLExecute in the outer finally runs even when those calls throw.
                managedConnectionImpl.setSQLExecute("executeBatch", batchSQL);
                checkStatus();
                // The transaction is marked active before execution, so it counts as in use even
                // when the batch itself fails.
                managedConnectionImpl.markAsTransactionIsActive();
                try {
                    connectionImpl.setAuditTrailInformations();
                    // 3 is Statement.CLOSE_ALL_RESULTS
                    closer.remove(3);
                    if (logger.DEBUG_ENABLED) {
                        logger.trace(5605, this,
                                "executeBatch", 30,
                                102, wrappedCallableStatement,
                                "executeBatch");
                    }
                    // Registers this statement as the connection's current one only while the
                    // batch runs. The inner finally clears it on every path, so no finished
                    // statement stays registered.
                    connectionImpl.setCurrentStatement(this);
                    rc = wrappedCallableStatement.executeBatch();
                    if (logger.DEBUG_ENABLED) {
                        logger.trace(5608, this,
                                "executeBatch", 30,
                                103, wrappedCallableStatement,
                                "executeBatch", rc);
                    }
                } catch (SQLException e) {
                    SQLException se = managedConnectionImpl
                            .createExceptionAddConnectionID(e);
                    if (logger.ERROR_ENABLED) {
                        logger.log(5611, this,
                                "executeBatch", 0, se);
                    }
                    errorOccurred(se);
                    if (CprfWrapper.PRF_ENABLED
                            && CprfWrapper.isLevelB(18)) {
                        CprfWrapper.putTraceException(
                                (short) -29429, trace, se);
                    }
                    throw se;
                } catch (RuntimeException re) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(5620, this,
                                "executeBatch", 0, re);
                    }
                    errorOccurred(re);
                    if (CprfWrapper.PRF_ENABLED
                            && CprfWrapper.isLevelB(18)) {
                        CprfWrapper.putTraceException(
                                (short) -29429, trace, re);
                    }
                    throw re;
                } catch (Error error) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(5629, this,
                                "executeBatch", 0, error);
                    }
                    errorOccurred(error);
                    if (CprfWrapper.PRF_ENABLED
                            && CprfWrapper.isLevelB(18)) {
                        CprfWrapper.putTraceException(
                                (short) -29429, trace, error);
                    }
                    throw error;
                } finally {
                    connectionImpl.clearAuditTrailInformations();
                    connectionImpl.setCurrentStatement(null);
                }
            } finally {
                managedConnectionImpl.finishSQLExecute();
            }
        }
        // The exit trace is reached only on success. The failure paths end the trace with
        // putTraceException instead.
        if (CprfWrapper.PRF_ENABLED
                && CprfWrapper.isLevelB(18)) {
            CprfWrapper.putTraceExit((short) -29429,
                    trace);
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5652, this,
                    "executeBatch", 20, 101, rc);
        }
        return rc;
    }

    /**
     * Returns the ConnectionImpl handle, not the physical connection, so callers stay inside the
     * managed wrapper. Only the status check needs the lock.
     */
    public Connection getConnection() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5657, this,
                    "getConnection", 20,
                    100);
        }
        ConnectionImpl rc = null;
        synchronized (managedConnectionImpl) {
            checkStatus();
            rc = connectionImpl;
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5667, this,
                    "getConnection", 20, 101, rc);
        }
        return rc;
    }

    /**
     * A non-null driver ResultSet is wrapped and registered with the closer as the current
     * ResultSet, so later getMoreResults and executeBatch calls can close it. A null driver
     * ResultSet is returned as null without registering anything.
     */
    public ResultSet getGeneratedKeys() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5672, this,
                    "getGeneratedKeys", 20,
                    100);
        }
        ResultSet rc = null;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(5679, this,
                            "getGeneratedKeys", 30,
                            102, wrappedCallableStatement,
                            "getGeneratedKeys");
                }
                rc = wrappedCallableStatement.getGeneratedKeys();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(5681, this,
                            "getGeneratedKeys", 30,
                            103, wrappedCallableStatement,
                            "getGeneratedKeys", rc);
                }
                if (rc != null) {
                    rc = new ResultSetImpl(managedConnectionImpl, connectionImpl, rc, this);
                    closer.setCurrentResultSet((ResultSetImpl) rc);
                }
            } catch (SQLException e) {
                SQLException se = managedConnectionImpl
                        .createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(5691, this,
                            "getGeneratedKeys", 0, se);
                }
                errorOccurred(se);
                throw se;
            } catch (RuntimeException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(5695, this,
                            "getGeneratedKeys", 0, re);
                }
                errorOccurred(re);
                throw re;
            } catch (Error error) {
                if (logger.ERROR_ENABLED) {
                    logger.log(5699, this,
                            "getGeneratedKeys", 0, error);
                }
                errorOccurred(error);
                throw error;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5706, this,
                    "getGeneratedKeys", 20, 101,
                    rc);
        }
        return rc;
    }

    /**
     * This is a read-only delegate with the same locking and error handling as the other ResultSet
     * property getters.
     */
    public int getResultSetHoldability() throws SQLException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5711, this,
                    "getResultSetHoldability", 20,
                    100);
        }
        int rc = 0;
        synchronized (managedConnectionImpl) {
            checkStatus();
            try {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(5718, this,
                            "getResultSetHoldability", 30,
                            102, wrappedCallableStatement,
                            "getResultSetHoldability");
                }
                rc = wrappedCallableStatement.getResultSetHoldability();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(5720, this,
                            "getResultSetHoldability", 30,
                            103, wrappedCallableStatement,
                            "getResultSetHoldability", String.valueOf(rc));
                }
            } catch (SQLException e) {
                SQLException se = managedConnectionImpl
                        .createExceptionAddConnectionID(e);
                if (logger.ERROR_ENABLED) {
                    logger.log(5723, this,
                            "getResultSetHoldability", 0, se);
                }
                errorOccurred(se);
                throw se;
            } catch (RuntimeException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(5727, this,
                            "getResultSetHoldability", 0, re);
                }
                errorOccurred(re);
                throw re;
            } catch (Error error) {
                if (logger.ERROR_ENABLED) {
                    logger.log(5731, this,
                            "getResultSetHoldability", 0, error);
                }
                errorOccurred(error);
                throw error;
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(5738, this,
                    "getResultSetHoldability", 20,
                    101, String.valueOf(rc));
        }
        return rc;
    }

    // JDBC 4 methods of the java.sql / javax.sql interfaces

    public <T> T getObject(int index, Class<T> type) throws java.sql.SQLException {
        return wrappedCallableStatement.getObject(index, type);
    }

    public <T> T getObject(String name, Class<T> type) throws java.sql.SQLException {
        return wrappedCallableStatement.getObject(name, type);
    }

    public void setAsciiStream(String name, java.io.InputStream stream, long length) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setAsciiStream(name, stream, length);
        }
    }

    public void setAsciiStream(String name, java.io.InputStream stream) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setAsciiStream(name, stream);
        }
    }

    public void setBinaryStream(String name, java.io.InputStream stream) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setBinaryStream(name, stream);
        }
    }

    public void setBinaryStream(String name, java.io.InputStream stream, long length) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setBinaryStream(name, stream, length);
        }
    }

    public void setCharacterStream(String name, java.io.Reader reader) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setCharacterStream(name, reader);
        }
    }

    public void setCharacterStream(String name, java.io.Reader reader, long length) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setCharacterStream(name, reader, length);
        }
    }

    public java.sql.RowId getRowId(int index) throws java.sql.SQLException {
        return wrappedCallableStatement.getRowId(index);
    }

    public java.sql.RowId getRowId(String name) throws java.sql.SQLException {
        return wrappedCallableStatement.getRowId(name);
    }

    public void setRowId(String name, java.sql.RowId rowId) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setRowId(name, rowId);
        }
    }

    public void setNString(String name, String value) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setNString(name, value);
        }
    }

    public void setNCharacterStream(String name, java.io.Reader reader) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setNCharacterStream(name, reader);
        }
    }

    public void setNCharacterStream(String name, java.io.Reader reader, long length) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setNCharacterStream(name, reader, length);
        }
    }

    public void setNClob(String name, java.io.Reader reader) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setNClob(name, reader);
        }
    }

    public void setNClob(String name, java.sql.NClob nClob) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setNClob(name, nClob);
        }
    }

    public void setNClob(String name, java.io.Reader reader, long length) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setNClob(name, reader, length);
        }
    }

    public void setClob(String name, java.io.Reader reader) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setClob(name, reader);
        }
    }

    public void setClob(String name, java.io.Reader reader, long length) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setClob(name, reader, length);
        }
    }

    public void setClob(String name, java.sql.Clob clob) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setClob(name, clob);
        }
    }

    public void setBlob(String name, java.io.InputStream stream) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setBlob(name, stream);
        }
    }

    public void setBlob(String name, java.io.InputStream stream, long length) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setBlob(name, stream, length);
        }
    }

    public void setBlob(String name, java.sql.Blob blob) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setBlob(name, blob);
        }
    }

    public java.sql.NClob getNClob(String name) throws java.sql.SQLException {
        return wrappedCallableStatement.getNClob(name);
    }

    public java.sql.NClob getNClob(int index) throws java.sql.SQLException {
        return wrappedCallableStatement.getNClob(index);
    }

    public void setSQLXML(String name, java.sql.SQLXML xml) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setSQLXML(name, xml);
        }
    }

    public java.sql.SQLXML getSQLXML(String name) throws java.sql.SQLException {
        return wrappedCallableStatement.getSQLXML(name);
    }

    public java.sql.SQLXML getSQLXML(int index) throws java.sql.SQLException {
        return wrappedCallableStatement.getSQLXML(index);
    }

    public String getNString(String name) throws java.sql.SQLException {
        return wrappedCallableStatement.getNString(name);
    }

    public String getNString(int index) throws java.sql.SQLException {
        return wrappedCallableStatement.getNString(index);
    }

    public java.io.Reader getNCharacterStream(int index) throws java.sql.SQLException {
        return wrappedCallableStatement.getNCharacterStream(index);
    }

    public java.io.Reader getNCharacterStream(String name) throws java.sql.SQLException {
        return wrappedCallableStatement.getNCharacterStream(name);
    }

    public java.io.Reader getCharacterStream(String name) throws java.sql.SQLException {
        return wrappedCallableStatement.getCharacterStream(name);
    }

    public java.io.Reader getCharacterStream(int index) throws java.sql.SQLException {
        return wrappedCallableStatement.getCharacterStream(index);
    }

    public void setAsciiStream(int index, java.io.InputStream stream) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setAsciiStream(index, stream);
        }
    }

    public void setAsciiStream(int index, java.io.InputStream stream, long length) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setAsciiStream(index, stream, length);
        }
    }

    public void setBinaryStream(int index, java.io.InputStream stream, long length) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setBinaryStream(index, stream, length);
        }
    }

    public void setBinaryStream(int index, java.io.InputStream stream) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setBinaryStream(index, stream);
        }
    }

    public void setCharacterStream(int index, java.io.Reader reader) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setCharacterStream(index, reader);
        }
    }

    public void setCharacterStream(int index, java.io.Reader reader, long length) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setCharacterStream(index, reader, length);
        }
    }

    public void setRowId(int index, java.sql.RowId rowId) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setRowId(index, rowId);
        }
    }

    public void setNString(int index, String value) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setNString(index, value);
        }
    }

    public void setNCharacterStream(int index, java.io.Reader reader, long length) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setNCharacterStream(index, reader, length);
        }
    }

    public void setNCharacterStream(int index, java.io.Reader reader) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setNCharacterStream(index, reader);
        }
    }

    public void setNClob(int index, java.io.Reader reader, long length) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setNClob(index, reader, length);
        }
    }

    public void setNClob(int index, java.sql.NClob nClob) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setNClob(index, nClob);
        }
    }

    public void setNClob(int index, java.io.Reader reader) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setNClob(index, reader);
        }
    }

    public void setClob(int index, java.io.Reader reader) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setClob(index, reader);
        }
    }

    public void setClob(int index, java.io.Reader reader, long length) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setClob(index, reader, length);
        }
    }

    public void setBlob(int index, java.io.InputStream stream) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setBlob(index, stream);
        }
    }

    public void setBlob(int index, java.io.InputStream stream, long length) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setBlob(index, stream, length);
        }
    }

    public void setSQLXML(int index, java.sql.SQLXML xml) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setSQLXML(index, xml);
        }
    }

    public boolean isClosed() throws java.sql.SQLException {
        return isClosed;
    }

    public void setPoolable(boolean poolable) throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.setPoolable(poolable);
        }
    }

    public boolean isPoolable() throws java.sql.SQLException {
        return wrappedCallableStatement.isPoolable();
    }

    public void closeOnCompletion() throws java.sql.SQLException {
        synchronized (managedConnectionImpl) {
            checkStatus();
            wrappedCallableStatement.closeOnCompletion();
        }
    }

    public boolean isCloseOnCompletion() throws java.sql.SQLException {
        return wrappedCallableStatement.isCloseOnCompletion();
    }

    public <T> T unwrap(Class<T> iface) throws java.sql.SQLException {
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        return wrappedCallableStatement.unwrap(iface);
    }

    public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException {
        return iface.isInstance(this) || wrappedCallableStatement.isWrapperFor(iface);
    }
}
