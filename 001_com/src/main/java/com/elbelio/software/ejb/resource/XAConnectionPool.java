/*
 * Pools XA connections: createConnection looks up an XADataSource by the pool's data source name
 * in ResourceNamespace and opens an XA connection from it. checkConnection switches auto-commit
 * back on for this package's connections when no transaction is associated. The constructors pass
 * their settings to ConnectionPool and then call an empty initialize hook. Lookup and connection
 * failures are logged through ExceptionLog and DBLogger and reach the caller as SQLException.
 */
package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.namespace.ResourceNamespace;

import java.io.PrintWriter;
import java.sql.SQLException;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.sql.XADataSource;

public final class XAConnectionPool
	extends ConnectionPool {
	public XAConnectionPool() {
		super();
		initialize();
	}

	public XAConnectionPool(String name) {
		super(name);
		initialize();
	}

	public XAConnectionPool(String name, String user) {
		super(name, user);
		initialize();
	}

	public XAConnectionPool(String name, String user, int loginTimeout) {
		super(name, user, loginTimeout);
		initialize();
	}

	public XAConnectionPool(
		String name,
		String user,
		int loginTimeout,
		int capacity,
		int maxSize,
		int maxIdle,
		int minIdle,
		int reserve,
		int interval,
		int connTimeout) {
		super(name, user, loginTimeout, capacity, maxSize, maxIdle, minIdle, reserve, interval, connTimeout);
		initialize();
	}

	public XAConnectionPool(
		String name,
		String user,
		int loginTimeout,
		PrintWriter log,
		int capacity,
		int maxSize,
		int maxIdle,
		int minIdle,
		int reserve,
		int interval,
		int connTimeout) {
		super(name, user, loginTimeout, log, capacity, maxSize, maxIdle, minIdle, reserve, interval, connTimeout);
		initialize();
	}

	private void initialize() {
	}

	public void finalize() {
		super.finalize();
	}

	protected javax.sql.PooledConnection createConnection() throws SQLException {
		XADataSource dataSource = null;
		javax.sql.PooledConnection conn = null;
		try {
			// The namespace lookup result is narrowed to XADataSource; a NamingException is logged
			// and leaves dataSource null.
			dataSource = (XADataSource) PortableRemoteObject.narrow(
				ResourceNamespace.getResource(getDataSourceName()),
				XADataSource.class);
		} catch (NamingException ne) {
			ExceptionLog.putCatchTrace(
				"NamingException",
				ne,
				"com.elbelio.software.ejb.resource.XAConnectionPool.createConnection",
				"com/elbelio/software/ejb/resource/XAConnectionPool.java",
			152);
			DBLogger.log( 128L, this+ ".createConnection()" + 
				": " + "lookup datasource failed " 
				+ (ne == null ? "" : ne.toString()) );
			dataSource = null;
		}
		try {
			// A failed lookup becomes an SQLException with the text "Connection failed ", which
			// the catch below logs and rethrows.
			if (dataSource == null) {
				throw new SQLException("Connection failed ");
			}
			String user = getUser();
			String pwd = getPWD();
			// A null or empty user selects the no-argument getXAConnection; otherwise the stored
			// user and password are passed, and the password is logged as "******".
			if (user == null || user.length() == 0) {
				conn = dataSource.getXAConnection();
				DBLogger.log(128L, this + ".createConnection( " +
					dataSource + " ) = " +
					conn);
			} else {
				conn = dataSource.getXAConnection(user, pwd);
				DBLogger.log(128L, this + ".createConnection( " +
					dataSource + ", " + user + ", " + "******" + " ) = " +
					conn);
			}
			return conn;
		} catch (java.sql.SQLException se) {
			ExceptionLog.putCatchTrace(
				"java.sql.SQLException",
				se,
				"com.elbelio.software.ejb.resource.XAConnectionPool.createConnection",
				"com/elbelio/software/ejb/resource/XAConnectionPool.java",
			172);
			// The SQLException is logged and then rethrown unchanged, so callers see the driver's
			// own error.
			DBLogger.log(128L, se);
			throw se;
		}
	}
	protected boolean checkConnection(java.sql.Connection conn) throws SQLException {

		// Only this package's Connection type with auto-commit off is examined; every other
		// connection passes without change.
		if (conn instanceof Connection && conn.getAutoCommit() == false) {
			try {
				TransactionManager tm = ConnectionEventListener.getTransactionManager();
				// With no transaction manager there is no transaction to protect, so auto-commit
				// is switched back on.
				if (tm == null) {
					conn.setAutoCommit(true);
				} else {
					// transaction is found
					if (tm.getTransaction() != null) {
						// While the manager reports a transaction, the connection keeps
						// auto-commit off.
						return true; // do nothing
					} else {
						try {
							conn.setAutoCommit(true);
						} catch (SQLException e) {
							ExceptionLog.putCatchTrace(
								"java.sql.SQLException",
								e,
								"com.elbelio.software.ejb.resource.XAConnectionPool.checkConnection",
								"com/elbelio/software/ejb/resource/XAConnectionPool.java",
							190);
							throw e;
						}
					}
				}
			} catch (Exception e) {
				ExceptionLog.putCatchTrace(
					"Exception",
					e,
					"com.elbelio.software.ejb.resource.XAConnectionPool.checkConnection",
					"com/elbelio/software/ejb/resource/XAConnectionPool.java",
				202);
				DBLogger.log(128L, e);
				// SQLExceptions propagate unchanged; any other exception, for example from
				// getTransaction, is wrapped in an SQLException carrying its toString text.
				if (e instanceof SQLException) {
					throw (SQLException) e;
				} else {
					throw new SQLException(
						(e == null ? "" : e.toString()));
				}
			}
		}
		// Returns true on every path that does not throw.
		return true;
	}
}
