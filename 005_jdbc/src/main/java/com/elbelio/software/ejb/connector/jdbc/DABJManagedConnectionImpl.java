/*
 * Wraps a physical connection, chosen by a numeric database type, and gives the pool two ways to
 * check that it is alive: a validator query or, for DATABASE_ID_HIRDB, a commit. The constructor
 * fixes validatorSQL once, from the caller's SQL or a per-type default, and executeValidate picks
 * the check. Both checks run under the object's lock, open the connection handle, log any
 * SQLException and wrap it as a ResourceException, and close the handle afterwards.
 * updateDBServerID reads or pushes a server ID through reflection on the handle, and the
 * ConnectionID methods delegate to it.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.cm.spi.ConnectionID;
import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.resource.ResourceException;
import javax.resource.spi.security.PasswordCredential;

public class DABJManagedConnectionImpl extends ManagedConnectionImpl implements ConnectionID {

	/**
	 * Database type codes passed in as dbtype; they choose the default validator query, the
	 * validation method and the server ID path.
	 */
	protected static final int DATABASE_ID_ORACLE = 1;

	protected static final int DATABASE_ID_ORACLE8I = 2;

	protected static final int DATABASE_ID_HIRDB = 3;

	protected static final int DATABASE_ID_XDMRD = 4;

	protected static final int DATABASE_ID_DABXDMRD = 5;

	/**
	 * Default validator queries; each returns a single row.
	 */
	protected static final String VALIDATOR_SQL_FOR_ORACLE = "SELECT 1 FROM DUAL";

	protected static final String VALIDATOR_SQL_FOR_XDMRD = "SELECT 1 FROM (VALUES 1) X";


	/**
	 * Method names looked up by reflection on the handle's runtime class in updateDBServerID, so
	 * the handle type is not needed at compile time.
	 */
	protected static final String GET_DBSERVERID_METHOD_NAME = "getHiRDB_Server_ID";
	private static final String SET_ORACLE_SERVERID_METHOD_NAME = "setServer_ID";
	
	protected final int databaseID;

	/**
	 * Query run by executeValidatorSQL; null makes that method skip the check.
	 */
	protected final String validatorSQL;

	DABJManagedConnectionImpl(ManagedConnectionFactoryImpl factory, int physicalConnectionType,
			Object physicalConnection, final PasswordCredential info, final String validatorSQL,
			int dbtype) throws ResourceException {

		super(factory, physicalConnectionType, physicalConnection, info);
		// All type checks in this class use dbtype, kept in the field databaseID.
		this.databaseID = dbtype;

		// A caller-supplied query wins over the default for every type, though for
		// DATABASE_ID_HIRDB executeValidate commits and never runs it.
		if (validatorSQL != null) {
			this.validatorSQL = validatorSQL;
		} else {
			// Example: dbtype 2 with no query gives SELECT 1 FROM DUAL; dbtype 3 or an unknown
			// code such as 9 gives null, so for an unknown code validation does nothing.
			switch (dbtype) {
			case DATABASE_ID_ORACLE:
			case DATABASE_ID_ORACLE8I:
				this.validatorSQL = VALIDATOR_SQL_FOR_ORACLE;
				break;

			case DATABASE_ID_DABXDMRD:
			case DATABASE_ID_XDMRD:
				this.validatorSQL = VALIDATOR_SQL_FOR_XDMRD;
				break;

			case DATABASE_ID_HIRDB:
			default:
				this.validatorSQL = null;
			}
		}
	}

	@Override
	protected void executeValidate() throws ResourceException {

		if (logger.INFORMATION_ENABLED) {
			logger.trace(111, this, "executeValidate", 20, 100);
		}

		if (databaseID == DATABASE_ID_HIRDB) {
			// HiRDB connections are validated by a commit instead of a validator query
			executeCommit();
		} else {
			executeValidatorSQL();
		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(121, this, "executeValidate", 20, 101);
		}
	}

	protected void executeValidatorSQL() throws ResourceException {

		if (logger.INFORMATION_ENABLED) {
			logger.trace(130, this, "executeValidatorSQL", 20, 100);
		}
		
		// With no query the method only traces and returns, leaving the connection unchecked.
		if (validatorSQL != null) {
		
			// The lock keeps this validation from interleaving with other code synchronized on
			// this object, such as executeCommit.
			synchronized (this) {
				
				StatementPool.PooledStatement pooledStatement = null;
				ResultSet rs = null;
				// Records whether the body already failed, so a failure while closing the result
				// set does not replace that first exception.
				Exception exception = null;
				
				try {
					// The flag stays set for the whole check; the innermost finally clears it even
					// if closing fails.
					setNonCallConnectionErrorEvent(true);
					
					checkIfDestroyed();
					// Handle preparation sits inside the try so that a ResourceException from it
					// or from the destroyed check is logged and rethrown, and the handle is still
					// closed.
					prepareConnectionHandle();
	
					// The statement comes from the statement pool and is closed through
					// pooledStatement in the finally.
					pooledStatement = getStatementPool().prepareStatement(
							validatorSQL);
					
					final PreparedStatement ps = pooledStatement.getStatement();
					
					if (logger.DEBUG_ENABLED) {
						logger.trace(149, this, "executeValidatorSQL", 30, 102,
								ps, "execute");
					}
					
					rs = ps.executeQuery();
					// The row's value is ignored; the method returns normally whenever the query
					// runs without an SQLException.
					rs.next();
					
					if (logger.DEBUG_ENABLED) {
						logger.trace(152, this, "executeValidatorSQL", 30, 103,
								ps, "execute");
					}
					
				} catch(ResourceException e){
					exception = e;
					
					if (logger.ERROR_ENABLED) {
						logger.log(156, this, "executeValidatorSQL", 0, e);
					}
					if (logger.ERROR_ENABLED) {
						logger.log(159, this, "executeValidatorSQL", 0,
								"KDJE50055-E");
					}
					
					throw e;
					
				} catch (SQLException e) {
					
					exception = e;
					
					if (logger.ERROR_ENABLED) {
						logger.log(163, this, "executeValidatorSQL", 0, e);
					}
					
					if (logger.ERROR_ENABLED) {
						logger.log(165, this, "executeValidatorSQL", 0,
								"KDJE50055-E");
					}

					// The message text for the key is followed by the SQLException text; setting
					// both the linked exception and the cause keeps the original reachable through
					// either API.
					ResourceException re = new ResourceException(MessageUtil
							.getMsg("KDJE50055-E")
							+ " cause=" + String.valueOf(e));
					
					re.setLinkedException(e);
					re.initCause(e);
					
					throw re;
					
				} finally {
					try {
						if (rs != null) {
							try {
								rs.close();
							} catch (SQLException e) {
								if (logger.ERROR_ENABLED) {
									logger
											.log(179, this,
													"executeValidatorSQL", 0, e);
								}
								// Raised only when the body succeeded; otherwise the exception
								// already propagating is kept.
								if(exception == null){
									if (logger.ERROR_ENABLED) {
										logger.log(182, this,
												"executeValidatorSQL", 0,
												"KDJE50055-E");
									}
									ResourceException re = new ResourceException(
											MessageUtil.getMsg("KDJE50055-E")
													+ " cause="
													+ String.valueOf(e));
									
									re.setLinkedException(e);
									re.initCause(e);
									
									throw re;
								}
							}
						}
	
						// Failures closing the statement or the handle are only logged, so they
						// never hide the validation outcome.
						if (pooledStatement != null) {
							try {
								pooledStatement.close();
							} catch (Throwable t) {
								if (logger.ERROR_ENABLED) {
									logger
											.log(199, this,
													"executeValidatorSQL", 0, t);
								}
							}
						}
	
						try {
							closeConnectionHandle(false);
						} catch (Throwable t) {
							if (logger.ERROR_ENABLED) {
								logger
										.log(207, this, "executeValidatorSQL",
												0, t);
							}
						}
					} finally {
						setNonCallConnectionErrorEvent(false);
					}
				}
			}
		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(217, this, "executeValidatorSQL", 20, 101);
		}
	}

	/**
	 * Validates by committing on the connection handle, with the same locking, flag, logging and
	 * wrapping as executeValidatorSQL.
	 */
	protected void executeCommit() throws ResourceException {

		if (logger.INFORMATION_ENABLED) {
			logger.trace(226, this, "executeCommit", 20, 100);
		}

		synchronized (this) {
			try {

				setNonCallConnectionErrorEvent(true);

				checkIfDestroyed();

				prepareConnectionHandle();

				if (logger.DEBUG_ENABLED) {
					logger.trace(236, this, "executeCommit", 30, 102,
							connectionHandle, "commit");
				}

				connectionHandle.commit();

				if (logger.DEBUG_ENABLED) {
					logger.trace(238, this, "executeCommit", 30, 103,
							connectionHandle, "commit");
				}

			} catch(ResourceException e){
				if (logger.ERROR_ENABLED) {
					logger.log(241, this, "executeCommit", 0, e);
				}
				if (logger.ERROR_ENABLED) {
					logger.log(244, this, "executeCommit", 0,
							"KDJE50055-E");
				}
				
				throw e;
				
			} catch (SQLException e) {
				if (logger.ERROR_ENABLED) {
					logger.log(247, this, "executeCommit", 0, e);
				}
				
				if (logger.ERROR_ENABLED) {
					logger.log(249, this, "executeCommit", 0,
							"KDJE50055-E");
				}

				ResourceException re = new ResourceException(MessageUtil
						.getMsg("KDJE50055-E")
						+ " cause=" + String.valueOf(e));
				
				re.setLinkedException(e);
				re.initCause(e);
				
				throw re;
			} finally {

				try {
					// Closing errors are logged and swallowed so a successful commit is not turned
					// into a failure; the flag is cleared in the inner finally either way.
					closeConnectionHandle(false);
				} catch (Throwable t) {
					if (logger.ERROR_ENABLED) {
						logger.log(262, this, "executeCommit", 0, t);
					}
				} finally{
					setNonCallConnectionErrorEvent(false);
				}
			}
		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(270, this, "executeCommit", 20, 101);
		}
	}
    
	/**
	 * Returns dbServerID after refreshing it from the handle or pushing it to the handle;
	 * reflection failures are logged, not thrown, so the caller gets the previous value, and with
	 * no handle nothing changes.
	 */
	@Override
	String updateDBServerID(){
		if(logger.DEBUG_ENABLED){
			logger.trace(280,this,"updateDBServerID",30,100);
		}
    	
		try{
			if(connectionHandle != null){
				// Only the two Oracle type codes take this branch, and only while
				// CREATE_CONNECTION_ID_DISABLED is false; otherwise every type, those two
				// included, reads the ID through the getter below.
				if(!CREATE_CONNECTION_ID_DISABLED && (databaseID == DATABASE_ID_ORACLE || databaseID ==DATABASE_ID_ORACLE8I)){
					if(createConnectionIDEnabled){
						setDBServerID(createConnectionIDforORACLE());
						// When isConnectionIDUpdate is false the ID is created once and later
						// calls reuse it; when true a new one is created on every call.
						if(!isConnectionIDUpdate){
							createConnectionIDEnabled = false;
						}
					}

					// A null or empty ID is not sent to the handle.
					if(dbServerID != null && dbServerID.length()>0){
						final Class[] paramTypes = { String.class };
						final String[] params = { dbServerID };
				
						final Method method = connectionHandle.getClass().getMethod(
								SET_ORACLE_SERVERID_METHOD_NAME, paramTypes);
						
						if(logger.DEBUG_ENABLED){
							logger.trace(301,this,"updateDBServerID",30,102,connectionHandle,SET_ORACLE_SERVERID_METHOD_NAME,dbServerID);
						}
						
						method.invoke(connectionHandle, params);
						
						if(logger.DEBUG_ENABLED){
							logger.trace(303,this,"updateDBServerID",30,103,connectionHandle,SET_ORACLE_SERVERID_METHOD_NAME);
						}					
					}
				}
				else{
					// If the handle's class has no such method, NoSuchMethodException is logged at
					// debug level only and dbServerID keeps its old value.
					final Method method = connectionHandle.getClass().getMethod(GET_DBSERVERID_METHOD_NAME,null);
					if(logger.DEBUG_ENABLED){
						logger.trace(307, this, "updateDBServerID", 30, 102,connectionHandle, GET_DBSERVERID_METHOD_NAME);
					}
				
					setDBServerID((String)method.invoke(connectionHandle,null)); 

					if(logger.DEBUG_ENABLED){
						logger.trace(309, this, "updateDBServerID", 30, 103,connectionHandle, GET_DBSERVERID_METHOD_NAME,dbServerID);
					}
				}
			}
		} catch (NoSuchMethodException e) {
			if (logger.DEBUG_ENABLED) {logger.log(313, this, "updateDBServerID", 30, e);}
	
		} catch (IllegalAccessException e){
			if (logger.ERROR_ENABLED) {logger.log(315, this, "updateDBServerID", 0, e);}
	
		} catch (IllegalArgumentException e){
			if (logger.ERROR_ENABLED) {logger.log(317, this, "updateDBServerID", 0, e);}
				
		} catch (InvocationTargetException e) {
			if (logger.ERROR_ENABLED) {logger.log(319, this, "updateDBServerID", 0, e);}
		}
		
		if(logger.DEBUG_ENABLED){
			logger.trace(322, this, "updateDBServerID", 30, 101,dbServerID);
		}
		
		return dbServerID;
	}

	/**
	 * getConnectionID returns the stored ID without touching the handle, while updateConnectionID
	 * refreshes it first.
	 */
	public String getConnectionID() {
		return getDBServerID();
	}

	public String updateConnectionID() {
		return updateDBServerID();
	}

}
