/*
 * Specializes the generic managed connection for DB2 by checking a physical connection with a
 * validation query and by reporting the server ID without contacting the server. The constructor
 * hands the connection to the superclass and fixes the query, falling back to a catalog count when
 * none is given. Validation holds this object's monitor, marks non-call error events, and opens a
 * connection handle. It then runs the query through the statement pool and commits. In every case
 * it releases the result set, statement and handle before clearing the flag.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.resource.ResourceException;
import javax.resource.spi.security.PasswordCredential;

public class DB2ManagedConnectionImpl extends ManagedConnectionImpl {

    /**
     * Queries a DB2 system catalog table, so validation needs no application tables.
     */
    private final static String DEFAULT_VALIDATOR_SQL = "SELECT COUNT(*) FROM SYSIBM.SYSTABLES";

    private final String validatorSQL;

    DB2ManagedConnectionImpl(ManagedConnectionFactoryImpl mcf, int id, Object jdbcPhysicalConnection, PasswordCredential pc, String validatorSQL) throws ResourceException {
        super(mcf, id, jdbcPhysicalConnection, pc);
        // A null query means the default is used, so validatorSQL is never null once constructed.
        if (validatorSQL != null) {
            this.validatorSQL = validatorSQL;
        } else {
            this.validatorSQL = DEFAULT_VALIDATOR_SQL;
        }
    }

    @Override
    protected void executeValidate() throws ResourceException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(65, this, "executeValidate", 20, 100);
        }

        if (validatorSQL == null) {
            return;
        } else {
            // Held for the whole check, so connectionHandle, which is opened and closed here, is
            // not touched at the same time by other code synchronized on this connection.
            synchronized (this) {
                StatementPool.PooledStatement ps = null;
                ResultSet rs = null;
                try {
                    // Set before any work and cleared as the last step of finally, so it is reset
                    // on success and on every exception.
                    setNonCallConnectionErrorEvent(true);

                    // Checked first, before a handle or statement exists, so a failure here leaves
                    // only the handle close and the flag reset for finally.
                    checkIfDestroyed();
                    prepareConnectionHandle();

                    ps = getStatementPool().prepareStatement(validatorSQL);

                    PreparedStatement preparedStatement = ps.getStatement();
                    if (logger.DEBUG_ENABLED) {
                        logger.trace(83, this, "executeValidate", 30, 102, preparedStatement, "executeQuery");
                    }
                    rs = preparedStatement.executeQuery();
                    if (logger.DEBUG_ENABLED) {
                        logger.trace(85, this, "executeValidate", 30, 103, preparedStatement, "executeQuery");
                    }
                    if (logger.DEBUG_ENABLED) {
                        logger.trace(87, this, "executeValidate", 30, 102, rs, "next");
                    }
                    // The row and the boolean returned by next are ignored; validation succeeds as
                    // long as executing the query and reading from it raise no SQLException.
                    rs.next();
                    if (logger.DEBUG_ENABLED) {
                        logger.trace(89, this, "executeValidate", 30, 103, rs, "next");
                    }
                    if (logger.DEBUG_ENABLED) {
                        logger.trace(91, this, "executeValidate", 30, 102, connectionHandle, "commit");
                    }
                    // Commits the work the query may have started, so the connection is not left
                    // with an open transaction after validation.
                    connectionHandle.commit();
                    if (logger.DEBUG_ENABLED) {
                        logger.trace(93, this, "executeValidate", 30, 103, connectionHandle, "commit");
                    }
                } catch (ResourceException re) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(98, this, "executeValidate", 0, re);
                    }
                    if (logger.ERROR_ENABLED) {
                        logger.log(99, this, "executeValidate", 0, "KDJE50055-E");
                    }
                    throw re;
                } catch (SQLException se) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(103, this, "executeValidate", 0, se);
                    }
                    if (logger.ERROR_ENABLED) {
                        logger.log(104, this, "executeValidate", 0, "KDJE50055-E");
                    }
                    ResourceException re = new ResourceException(MessageUtil.getMsg("KDJE50055-E") + " cause=" + String.valueOf(se));
                    re.setLinkedException(se);
                    re.initCause(se);
                    throw re;
                } finally {
                    // Cleanup goes from result set to statement to handle, each in its own try, so
                    // one failing close does not skip the next. Close failures are only logged, so
                    // they never replace an exception already in flight.
                    if (rs != null) {
                        try {
                            rs.close();
                        } catch (Throwable t) {
                            if (logger.ERROR_ENABLED) {
                                logger.log(117, this, "executeValidate", 0, t);
                            }
                        }
                    }
                    if (ps != null) {
                        try {
                            ps.close();
                        } catch (Throwable t) {
                            if (logger.ERROR_ENABLED) {
                                logger.log(126, this, "executeValidate", 0, t);
                            }
                        }
                    }
                    try {
                        closeConnectionHandle(false);
                    } catch (Throwable t) {
                        if (logger.ERROR_ENABLED) {
                            logger.log(134, this, "executeValidate", 0, t);
                        }
                    }
                    setNonCallConnectionErrorEvent(false);
                }
            }
        }
    }

    /**
     * Returns the dbServerID already held by the superclass without querying the server; the two
     * traces record only entry and that value.
     */
    @Override
    protected String updateDBServerID() {

        if (logger.DEBUG_ENABLED) {
            logger.trace(150, this, "updateDBServerID", 30, 100);
        }
        if (logger.DEBUG_ENABLED) {
            logger.trace(154, this, "updateDBServerID", 30, 101, dbServerID);
        }

        return dbServerID;
    }
}
