package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;
import java.sql.CallableStatement;
import java.sql.SQLException;
import java.util.Map;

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

}
