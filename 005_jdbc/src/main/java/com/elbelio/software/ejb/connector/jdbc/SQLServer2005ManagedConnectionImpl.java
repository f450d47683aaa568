/*
 * Provides a managed connection that checks a SQL Server 2005 physical connection by running a
 * validation query, using SELECT 1 when the factory passes none. The constructor hands the
 * connection to the superclass and fixes the query. executeValidate prepares that query through
 * the statement pool under the instance lock, runs it, wraps SQL or runtime failures in a
 * ResourceException, and releases the result set, statement and connection handle in a finally
 * block. Listener registration does nothing, and updateDBServerID returns the stored ID unchanged.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.resource.ResourceException;
import javax.resource.spi.security.PasswordCredential;

/**
 * Managed connection for SQL Server 2005.
 * Connections are validated by executing the validator SQL
 * ("SELECT 1" when none is given).
 */
public class SQLServer2005ManagedConnectionImpl extends ManagedConnectionImpl {
	
	/** The default validator SQL. */
	private static final String DEFAULT_VALIDATOR_SQL = "SELECT 1";

	/**
	 * The query that executeValidate runs; the constructor never leaves it null.
	 */
	private final String validatorSQL;

	/**
	 * Constructor for SQLServer2005ManagedConnectionImpl
	 * 
	 * @param _managedConnectionFactoryImpl The managed connection factory.
	 * @param _physicalConnectionType The physical connection type.
	 * @param _physicalConnection The physical connection.
	 * @param _passwordCredential The pasword credential.
	 * @param _validatorSQL The Validator SQL.
	 * @throws ResourceException Thrown when the methods failed.
	 */
	SQLServer2005ManagedConnectionImpl(
			ManagedConnectionFactoryImpl _managedConnectionFactoryImpl,
			int _physicalConnectionType, 
			Object _physicalConnection, 
			PasswordCredential _passwordCredential, 
			String _validatorSQL) throws ResourceException {
		super(_managedConnectionFactoryImpl,
				_physicalConnectionType, 
				_physicalConnection, 
				_passwordCredential);

		// A null argument selects "SELECT 1". An empty string is not null, so it is kept and later
		// prepared as given.
		if(_validatorSQL != null) {
			this.validatorSQL = _validatorSQL;
		} else {
			this.validatorSQL = DEFAULT_VALIDATOR_SQL;
		}
	}	

	/**
	 * Add a connection event listener to the physical connection.
	 */
	@Override
	protected void addConnectionEventListenerToPhysicalConnection() {
		if(logger.DEBUG_ENABLED) {
			logger.trace(
					72, 
					this,
					"addConnectionEventListenerToPhysicalConnection", 
					30, 
					100);
		}
		// Nothing to do.
		if(logger.DEBUG_ENABLED) {
			logger.trace(
					78, 
					this,
					"addConnectionEventListenerToPhysicalConnection", 
					30, 
					101);
		}
	}
	
	/**
	 * Executes the SQL statement specified by validatorSQL.
	 * 
	 * @throws ResourceException Thrown when it is fail to execute the SQL statement.
	 */
	@Override
	protected void executeValidate() throws ResourceException {
		if(logger.INFORMATION_ENABLED) {
			logger.trace(
					88,
					this,
					"executeValidate", 
					20,
					100);
		}
		if (validatorSQL != null) {						
			// Locks this instance so a validation cannot interleave with other code synchronized
			// on the same connection object.
			synchronized (this) {

				StatementPool.PooledStatement pooledStatement = null;
				PreparedStatement preparedStatement = null;
				ResultSet rs = null;
				try {
					// Set before any step that can fail, and cleared in the finally block, so the
					// flag is reset on every exit path.
					setNonCallConnectionErrorEvent(true);
					checkIfDestroyed();
					// Pairs with closeConnectionHandle(false) in the finally block, which runs
					// even when preparing or executing fails.
					prepareConnectionHandle();
					pooledStatement = getStatementPool().prepareStatement(
							validatorSQL);
					preparedStatement = pooledStatement
							.getStatement();
					if (logger.DEBUG_ENABLED) {
						logger
								.trace(
										106,
										this,
										"executeValidate", 30,
										102,
										preparedStatement, "executeQuery");
					}
					rs = preparedStatement.executeQuery();
					if (logger.DEBUG_ENABLED) {
						logger
								.trace(
										108,
										this,
										"executeValidate", 30,
										103,
										preparedStatement, "executeQuery");
					}
					if (logger.DEBUG_ENABLED) {
						logger
								.trace(
										110,
										this,
										"executeValidate", 30,
										102,
										rs, "next");
					}
					// The returned row and its value are ignored. Validation passes as long as
					// execution and the cursor move raise no exception.
					rs.next();
					if (logger.DEBUG_ENABLED) {
						logger
								.trace(
										112,
										this,
										"executeValidate", 30,
										103,
										rs, "next");
					}
				} catch (ResourceException e) {
					if(logger.ERROR_ENABLED) {
						logger
								.log(
										117,
										this,
										"executeValidate", 0,
										e);
					}
					if(logger.ERROR_ENABLED) {
						logger
								.log(
										118,
										this,
										"executeValidate", 0,
										"KDJE50055-E");
					}
					// A ResourceException is rethrown unchanged, so it is not wrapped a second
					// time under KDJE50055-E.
					throw e;
				} catch (SQLException sqle) {
					if(logger.ERROR_ENABLED) {
						logger
								.log(
										122,
										this,
										"executeValidate", 0,
										sqle);
					}
					if(logger.ERROR_ENABLED) {
						logger
								.log(
										123,
										this,
										"executeValidate", 0,
										"KDJE50055-E");
					}
					ResourceException re;
					re = new ResourceException(
							MessageUtil.getMsg("KDJE50055-E") + " cause="
									+ String.valueOf(sqle));
					// Storing the cause both as the linked exception and through initCause lets
					// callers reach it through the connector API or through standard exception
					// chaining.
					re.setLinkedException(sqle);
					re.initCause(sqle);
					throw re;
				} catch (RuntimeException e) {
					if(logger.ERROR_ENABLED) {
						logger
								.log(
										134,
										this,
										"executeValidate", 0,
										e);
					}
					if(logger.ERROR_ENABLED) {
						logger
								.log(
										135,
										this,
										"executeValidate", 0,
										"KDJE50055-E");
					}

					ResourceException re;
					re = new ResourceException(
							MessageUtil.getMsg("KDJE50055-E") + " cause="
									+ String.valueOf(e));
					re.setLinkedException(e);
					re.initCause(e);
					throw re;
				} finally {
					// Each close has its own catch that only logs. A failing close therefore
					// cannot skip the later releases or replace the exception already being
					// thrown.
					if (rs != null) {
						try {
							rs.close();
						} catch (Throwable e) {
							if(logger.ERROR_ENABLED) {
								logger
										.log(
												148,
												this,
												"executeValidate", 0,
												e);
							}
						}
					}
					// The result set is closed first, then the pooled statement that produced it,
					// and only then the connection handle.
					if (pooledStatement != null) {
						try {
							pooledStatement.close();
						} catch (Throwable e) {
							if(logger.ERROR_ENABLED) {
								logger
										.log(
												157,
												this,
												"executeValidate", 0,
												e);
							}
						}
					}

					try {
						closeConnectionHandle(false);
					} catch (Throwable e) {
						if(logger.ERROR_ENABLED) {
							logger
									.log(
											165,
											this,
											"executeValidate", 0,
											e);
						}
					}
					setNonCallConnectionErrorEvent(false);
				}
			}
		}
	}

	/**
	 * Returns the current DBServerID without updating it.
	 * 
	 * @return Unique ID for the physical DB connection.
	 */
	@Override
	protected String updateDBServerID() {
		if (logger.DEBUG_ENABLED) {
			logger.trace(
					181, 
					this, 
					"updateDBServerID",
					30, 
					100);
		}
		if (logger.DEBUG_ENABLED) {
			logger.trace(
					185, 
					this, 
					"updateDBServerID",
					30, 
					101,
					dbServerID);
		}
		// Returns the inherited dbServerID exactly as it is, with no query to the server.
		return dbServerID;
	}
}
