/*
 * Caches JDBC PreparedStatement and CallableStatement objects for one managed connection, so that
 * repeated prepare calls with identical arguments reuse a driver statement instead of preparing it
 * again. Each prepareStatement or prepareCall overload builds a Key from its arguments and asks
 * the matching PooledStatements container for an idle entry. On a miss it evicts the oldest entry
 * if the container is full, prepares a new statement through the connection handle, and registers
 * it as in use. PooledStatement wraps the driver statement with used and pooled flags and a
 * timestamp, and its close either really closes the statement or resets it for reuse. The
 * containers exist only when a size is positive and the database metadata reports that statements
 * stay open across both commit and rollback; without them every call prepares a fresh unpooled
 * statement, and the two container subclasses mirror hits and size changes into the shared
 * StatisticsManager.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.resource.ResourceException;

/**
 * Pool for PreparedStatement and CallableStatement.
 * 
 */
class StatementPool {
    /**
     * ManagedConnectionImpl.
     */
    protected ManagedConnectionImpl managedConnectionImpl;
    /**
     * Logger.
     */
    protected Logger logger;
    /**
     * PooledPreparedStatements.
     */
    protected PooledStatements pooledPreparedStatements;
    /**
     * PooledCallableStatements.
     */
    protected PooledStatements pooledCallableStatements;
    /**
     * StatisticsManager. 
     */
    protected StatisticsManager statisticsManager;

    /**
     * Constructor.
     * 
     * @param managedConnectionImpl ManagedConnectionImpl
     * @param preparedStatementPoolSize PreparedStatement pool size
     * @param callableStatementPoolSize CallableStatement pool size 
     * @throws SQLException Failed to get DatabaseMetaData.
     */
    StatementPool(ManagedConnectionImpl managedConnectionImpl, int preparedStatementPoolSize, int callableStatementPoolSize)
    throws SQLException {
        // The connection is stored first because every later step, including the metadata query in
        // createStatementPool, reaches the database through it.
        this.managedConnectionImpl = managedConnectionImpl;
        // Logger and statistics manager are taken from the connection before createStatementPool
        // runs, since that method logs and the container subclasses it creates report to
        // statisticsManager.
        this.logger = managedConnectionImpl.getLogger();
        this.statisticsManager = managedConnectionImpl.getStatisticsManager();
        // Runs last so all fields it reads are set; an SQLException from the metadata query
        // propagates out of the constructor and no StatementPool is produced.
        createStatementPool(preparedStatementPoolSize, callableStatementPoolSize);
    }
    
    /**
     * Create statement pool.
     * 
     * @param preparedStatementPoolSize PreparedStatement pool size
     * @param callableStatementPoolSize CallableStatement pool size
     * @exception SQLException Failed to get DatabaseMetaData.
     */
    void createStatementPool(int preparedStatementPoolSize, int callableStatementPoolSize)
    throws SQLException {
        // Every trace and log call in this class is guarded by a flag check, so the argument
        // arrays and String.valueOf conversions are only built when that level is enabled.
        if (logger.DEBUG_ENABLED) {
            logger.trace(81, this, "createStatementPool", 
                    30, 100, new Object[] {
                "preparedStatementPoolSize=", String.valueOf(preparedStatementPoolSize),
                ", callableStatementPoolSize=", String.valueOf(callableStatementPoolSize)
            });
        }
        
        // With both sizes zero or negative no metadata query is made and both containers stay
        // null, so isPoolExist returns false and each prepare call goes straight to the driver.
        if (preparedStatementPoolSize > 0 || callableStatementPoolSize > 0) {
            try {
                // Obtaining the handle can throw ResourceException, which the first catch below
                // converts into an SQLException.
                Connection connectionHandle = managedConnectionImpl.getConnectionHandle();
    
                if (logger.DEBUG_ENABLED) {
                    logger.trace(89, this, "createStatementPool", 30, 
                            102, connectionHandle, "getMetaData");
                }
                // The metadata is read once here; the two capability answers decide whether any
                // container is created at all.
                DatabaseMetaData metaData = connectionHandle.getMetaData();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(91, this, "createStatementPool", 30, 
                            103, connectionHandle, "getMetaData", metaData);
                }
    
                if (logger.DEBUG_ENABLED) {
                    logger.trace(93, this, "createStatementPool", 30, 
                            102, metaData, "supportsOpenStatementsAcrossCommit");
                }
                // Pooling needs statements that survive a commit, because a cached statement is
                // reused across later transactions on the same connection.
                boolean supportsOpenStatementsAcrossCommit = metaData.supportsOpenStatementsAcrossCommit();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(95, this, "createStatementPool", 30, 
                            103, metaData, "supportsOpenStatementsAcrossCommit", 
                            String.valueOf(supportsOpenStatementsAcrossCommit));
                }
    
                if (logger.DEBUG_ENABLED) {
                    logger.trace(97, this, "createStatementPool", 30, 
                            102, metaData, "supportsOpenStatementsAcrossRollback");
                }
                // The rollback capability is checked as well; a database that supports only one of
                // the two gets no pool.
                boolean supportsOpenStatementsAcrossRollback = metaData.supportsOpenStatementsAcrossRollback();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(99, this, "createStatementPool", 30, 
                            103, metaData, "supportsOpenStatementsAcrossRollback", 
                            String.valueOf(supportsOpenStatementsAcrossRollback));
                }
    
                // If subsequent use is possible by executing COMMIT or ROLLBACK, prepared statement pool is used.
                if (supportsOpenStatementsAcrossCommit && supportsOpenStatementsAcrossRollback) {
                    // Each container is created independently, so sizes of 10 and 0 give a
                    // prepared statement pool only, and every prepareCall then prepares a fresh
                    // unpooled statement.
                    if (preparedStatementPoolSize > 0) {
                        pooledPreparedStatements = new PooledPreparedStatements(preparedStatementPoolSize);
                    }
                    if (callableStatementPoolSize > 0) {
                        pooledCallableStatements = new PooledCallableStatements(callableStatementPoolSize);
                    }
                } else {
                    // When either capability is missing, both configured sizes are ignored and
                    // only a warning is logged; the pool keeps working without caching instead of
                    // failing.
                    if (logger.ERROR_ENABLED) {
                        logger.log(111, this, "createStatementPool", 
                                0, "KDJE50060-W");
                    }
                }
            } catch (ResourceException re) {
                // A ResourceException from the handle lookup is logged here and then rethrown as
                // an SQLException, because this method declares only SQLException.
                if (logger.ERROR_ENABLED) {
                    logger.log(114, this, "createStatementPool", 
                            0, re);
                }
                // The new exception's message is the text of the resource exception, and initCause
                // keeps the original so its stack trace is not lost.
                SQLException sqle = new SQLException(String.valueOf(re));
                sqle.initCause(re);
                if (logger.ERROR_ENABLED) {
                    logger.log(117, this, "createStatementPool", 
                            0, "KDJE50002-E", sqle);
                }
                throw sqle;
            } catch (SQLException sqle) {
                // A metadata failure is already an SQLException, so it is logged and rethrown
                // unchanged, leaving both containers null.
                if (logger.ERROR_ENABLED) {
                    logger.log(120, this, "createStatementPool", 
                            0, sqle);
                }
                throw sqle;
            }
        }

        // The exit trace is reached only on success; both failure paths leave through a throw.
        if (logger.DEBUG_ENABLED) {
            logger.trace(125, this, "createStatementPool", 
                    30, 101);
        }
    }
    
    /**
     * Judges whether statement pool exists.
     * 
     * @return true if exists
     */
    protected boolean isPoolExist() {
        if (logger.DEBUG_ENABLED) {
            logger.trace(135, this, "isPoolExist", 
                    30, 100);
        }

        // True if either container exists; after destroy both fields are null, so this returns
        // false from then on.
        boolean poolExist = (pooledPreparedStatements != null || pooledCallableStatements != null);
        
        if (logger.DEBUG_ENABLED) {
            logger.trace(139, this, "isPoolExist", 
                    30, 101, String.valueOf(poolExist));
        }
        return poolExist;
    }

    /**
     * Destroy.
     * 
     * @throws SQLException Failed to destroy.
     */
    protected void destroy() throws SQLException {
        if (logger.DEBUG_ENABLED) {
            logger.trace(151, this, "destroy", 
                    30, 100);
        }

        // The prepared container is destroyed before the callable one; if its destroy throws, the
        // field keeps its value and the callable container is not touched by this call.
        if (pooledPreparedStatements != null) {
            pooledPreparedStatements.destroy();
            // Nulling the field makes later prepare calls bypass the cache and makes isPoolExist
            // report false.
            pooledPreparedStatements = null;
        }
        if (pooledCallableStatements != null) {
            // Same treatment as the prepared container; once both are null a repeated destroy does
            // nothing but trace.
            pooledCallableStatements.destroy();
            pooledCallableStatements = null;
        }
        
        if (logger.DEBUG_ENABLED) {
            logger.trace(162, this, "destroy", 
                    30, 101);
        }
    }
    
    /**
     * Returns a default PreparedStatement object
     * containing the pre-compiled SQL statement. 
     * 
     * @param sql SQL statement to be sent to the database and have a precompiled.
     * @return a default PooledStatement object containing the pre-compiled SQL statement 
     * @throws SQLException Failed to create.
     */
    public PooledStatement prepareStatement(String sql) throws SQLException {
        if (logger.DEBUG_ENABLED) {
            logger.trace(177, this, "prepareStatement", 
                    30, 100, new Object[] {
                "sql=", sql
            });
        }
        
        // The key stays null when pooling is off; it is used only inside the branches guarded by
        // the same null check on the container.
        KeySql key = null;
        PooledStatement pooledStatement = null;

        // The invocation counter is incremented on every call, before the lookup, so it counts
        // hits and misses alike.
        statisticsManager.incrementInvokedPrepareStatementMethodCount();
        // A lookup happens only with a container; a hit is already marked used with a fresh
        // timestamp by getPooledStatement.
        if (pooledPreparedStatements != null) {
            key = new KeySql(sql);
            // Null here means no idle statement exists for this exact SQL string, either because
            // none was cached or because every cached one is still in use.
            pooledStatement = pooledPreparedStatements.getPooledStatement(key);
        }

        // Reached on a cache miss or when pooling is off; both paths prepare a new driver
        // statement.
        if (pooledStatement == null) {
            try {
                // The handle is fetched before eviction, so a ResourceException here leaves the
                // container exactly as it was.
                Connection connectionHandle = managedConnectionImpl.getConnectionHandle();

                if (pooledPreparedStatements != null) {
                    // Eviction runs before the add so the count never exceeds the limit: with a
                    // limit of 3 and 3 entries one is removed, leaving 2, and the add below brings
                    // it back to 3. If the prepare below then fails, the pool is left one entry
                    // smaller.
                    pooledPreparedStatements.removeOldestStatement();
                }

                if (logger.DEBUG_ENABLED) {
                    logger.trace(196, this, "prepareStatement", 30, 
                            102, connectionHandle, "prepareStatement", new Object[] {
                        "sql=", sql
                    });
                }
                // A driver failure here jumps to the SQLException catch, so nothing is added to
                // the container for this call.
                PreparedStatement preparedStatement = connectionHandle.prepareStatement(sql);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(199, this, "prepareStatement", 30, 
                            103, connectionHandle, "prepareStatement", preparedStatement);
                }
                // The wrapper starts with isPooled and isUsed false and a timestamp set by its
                // constructor; addStatement below sets both flags when pooling is on.
                pooledStatement = new PooledStatement(preparedStatement);
            } catch (ResourceException re) {
                // The handle lookup failure is logged first with the original exception, then
                // again after wrapping.
                if (logger.ERROR_ENABLED) {
                    logger.log(202, this, "prepareStatement", 
                            0, re);
                }
                // The message joins the text MessageUtil returns for this message ID with the
                // resource exception's own text; initCause below keeps the original as the cause.
                SQLException sqle = new SQLException(
                        MessageUtil.getMsg("KDJE50031-E") + String.valueOf(re));
                sqle.initCause(re);
                if (logger.ERROR_ENABLED) {
                    logger.log(207, this, "prepareStatement", 
                            0, "KDJE50002-E", sqle);
                }
                throw sqle;
            } catch (SQLException sqle) {
                // Driver failures are logged and rethrown as they are, without wrapping.
                if (logger.ERROR_ENABLED) {
                    logger.log(210, this, "prepareStatement", 
                            0, sqle);
                }
                throw sqle;
            }

            // With no container the statement is returned unpooled, so its close really closes it;
            // with a container it is registered under the key and marked in use.
            if (pooledPreparedStatements != null) {
                pooledPreparedStatements.addStatement(key, pooledStatement);
            }
        }

        if (logger.DEBUG_ENABLED) {
            logger.trace(218, this, "prepareStatement", 
                    30, 101, pooledStatement);
        }
        // The same PooledStatement is returned on hit and miss, and the caller hands it back by
        // calling its close.
        return pooledStatement;
    }
    
    /**
     * Same as prepareStatement(String sql), but 
     * specify resultSetType and resultSetConcurrency.
     * 
     * @param sql SQL statement to be sent to the database and have a precompiled.
     * @param resultSetType resultSetType of result set 
     * @param resultSetConcurrency resultSetConcurrency of result set
     * @return a PooledStatement object that will generate ResultSet objects with the given type and concurrency.
     * @throws SQLException Failed to create.
     */
    public PooledStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) 
    throws SQLException {
        if (logger.DEBUG_ENABLED) {
            logger.trace(234, this, "prepareStatement", 
                    30, 100, new Object[] {
                "sql=", sql, ", resultSetType=", String.valueOf(resultSetType), 
                ", resultSetConcurrency=", String.valueOf(resultSetConcurrency)
            });
        }
        
        KeySqlRstRsc key = null;
        PooledStatement pooledStatement = null;

        // Shares the prepareStatement counter with the other overloads; only the key type differs
        // between them.
        statisticsManager.incrementInvokedPrepareStatementMethodCount();
        if (pooledPreparedStatements != null) {
            // The key combines SQL, result set type and concurrency, so the same SQL with a
            // different cursor type never reuses this entry.
            key = new KeySqlRstRsc(sql, resultSetType, resultSetConcurrency);
            // A KeySqlRstRsc never equals a KeySql because of the class check in equals, so
            // statements from the plain overload are not returned here.
            pooledStatement = pooledPreparedStatements.getPooledStatement(key);
        }

        if (pooledStatement == null) {
            try {
                // As in the plain overload, a ResourceException from the handle is thrown before
                // any eviction.
                Connection connectionHandle = managedConnectionImpl.getConnectionHandle();

                if (pooledPreparedStatements != null) {
                    // The container is checked again because key and lookup are skipped entirely
                    // when it is null.
                    pooledPreparedStatements.removeOldestStatement();
                }

                if (logger.DEBUG_ENABLED) {
                    logger.trace(255, this, "prepareStatement", 30, 
                            102, connectionHandle, "prepareStatement", new Object[] {
                        "sql=", sql, ", resultSetType=", String.valueOf(resultSetType), 
                        ", resultSetConcurrency=", String.valueOf(resultSetConcurrency)
                    });
                }
                // The driver receives the same type and concurrency that went into the key,
                // keeping cached statements consistent with their keys.
                PreparedStatement preparedStatement = connectionHandle.prepareStatement(sql, 
                        resultSetType, resultSetConcurrency);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(260, this, "prepareStatement", 30, 
                            103, connectionHandle, "prepareStatement", preparedStatement);
                }
                pooledStatement = new PooledStatement(preparedStatement);
            } catch (ResourceException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(263, this, "prepareStatement", 
                            0, re);
                }
                // Failure handling is identical to the plain overload: the resource exception is
                // wrapped with the message text and kept as cause.
                SQLException sqle = new SQLException(
                        MessageUtil.getMsg("KDJE50031-E") + String.valueOf(re));
                sqle.initCause(re);
                if (logger.ERROR_ENABLED) {
                    logger.log(268, this, "prepareStatement", 
                            0, "KDJE50002-E", sqle);
                }
                throw sqle;
            } catch (SQLException sqle) {
                if (logger.ERROR_ENABLED) {
                    logger.log(271, this, "prepareStatement", 
                            0, sqle);
                }
                throw sqle;
            }
    
            // The entry is added under the three-part key built above; a later call with equal
            // arguments finds it once its user has closed it.
            if (pooledPreparedStatements != null) {
                pooledPreparedStatements.addStatement(key, pooledStatement);
            }
        }

        if (logger.DEBUG_ENABLED) {
            logger.trace(279, this, "prepareStatement", 
                    30, 101, pooledStatement);
        }
        return pooledStatement;
    }

    /**
     * Same as prepareStatement(String sql), but 
     * specify resultSetType, resultSetConcurrency and resultSetHoldability.
     * 
     * @param sql SQL statement to be sent to the database and have a precompiled.
     * @param resultSetType resultSetType of result set 
     * @param resultSetConcurrency resultSetConcurrency of result set
     * @param resultSetHoldability resultSetHoldability of result set
     * @return a PooledStatement object that will generate ResultSet objects with the given type and concurrency.
     * @throws SQLException Failed to create. Or, not supported.
     */
    public PooledStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) 
    throws SQLException {
        if (logger.DEBUG_ENABLED) {
            logger.trace(295, this, "prepareStatement", 
                    30, 100, new Object[] {
                "sql=", sql, ", resultSetType=", String.valueOf(resultSetType), 
                ", resultSetConcurrency=", String.valueOf(resultSetConcurrency), 
                ", resultSetHoldability=", String.valueOf(resultSetHoldability)
            });
        }
        
        KeySqlRstRscRsh key = null;
        PooledStatement pooledStatement = null;

        // Each call counts once, whether it is served from the cache or by the driver.
        statisticsManager.incrementInvokedPrepareStatementMethodCount();
        if (pooledPreparedStatements != null) {
            // Holdability is the fourth key part, so two calls differing only in holdability keep
            // separate cached statements.
            key = new KeySqlRstRscRsh(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
            pooledStatement = pooledPreparedStatements.getPooledStatement(key);
        }

        if (pooledStatement == null) {
            try {
                Connection connectionHandle = managedConnectionImpl.getConnectionHandle();

                if (pooledPreparedStatements != null) {
                    // Eviction may pick an entry of any key type, since all key types share one
                    // container and one size limit.
                    pooledPreparedStatements.removeOldestStatement();
                }

                if (logger.DEBUG_ENABLED) {
                    logger.trace(317, this, "prepareStatement", 30, 
                            102, connectionHandle, "prepareStatement", new Object[] {
                        "sql=", sql, ", resultSetType=", String.valueOf(resultSetType), 
                        ", resultSetConcurrency=", String.valueOf(resultSetConcurrency), 
                        ", resultSetHoldability=", String.valueOf(resultSetHoldability)
                    });
                }
                // The driver call can fail for a holdability the driver does not accept; that
                // SQLException reaches the second catch and nothing is cached.
                PreparedStatement preparedStatement = connectionHandle.prepareStatement(sql, 
                        resultSetType, resultSetConcurrency, resultSetHoldability);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(323, this, "prepareStatement", 30, 
                            103, connectionHandle, "prepareStatement", preparedStatement);
                }
                pooledStatement = new PooledStatement(preparedStatement);
            } catch (ResourceException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(326, this, "prepareStatement", 
                            0, re);
                }
                // Same wrapping of the resource failure as the other overloads.
                SQLException sqle = new SQLException(
                        MessageUtil.getMsg("KDJE50031-E") + String.valueOf(re));
                sqle.initCause(re);
                if (logger.ERROR_ENABLED) {
                    logger.log(331, this, "prepareStatement", 
                            0, "KDJE50002-E", sqle);
                }
                throw sqle;
            } catch (SQLException sqle) {
                if (logger.ERROR_ENABLED) {
                    logger.log(334, this, "prepareStatement", 
                            0, sqle);
                }
                throw sqle;
            }

            if (pooledPreparedStatements != null) {
                // Registering marks the new statement pooled and used, so it is not handed to
                // another caller until it is closed.
                pooledPreparedStatements.addStatement(key, pooledStatement);
            }
        }

        if (logger.DEBUG_ENABLED) {
            logger.trace(342, this, "prepareStatement", 
                    30, 101, pooledStatement);
        }
        return pooledStatement;
    }

    /**
     * Same as prepareStatement(String sql), but
     * specify autoGeneratedKeys.
     * 
     * @param sql SQL statement to be sent to the database and have a precompiled.
     * @param autoGeneratedKeys indicate whether auto-generated keys should be returned
     * @return a PooledStatement object that will return the auto generated keys.
     * @throws SQLException Failed to create. Or, not supported.
     */
    public PooledStatement prepareStatement(String sql, int autoGeneratedKeys) 
    throws SQLException {
        if (logger.DEBUG_ENABLED) {
            logger.trace(358, this, "prepareStatement", 
                    30, 100, new Object[] {
                "sql=", sql, ", autoGeneratedKeys=", String.valueOf(autoGeneratedKeys)
            });
        }
        
        KeySqlAgk key = null;
        PooledStatement pooledStatement = null;

        // Counted like every other prepareStatement overload.
        statisticsManager.incrementInvokedPrepareStatementMethodCount();
        if (pooledPreparedStatements != null) {
            key = new KeySqlAgk(sql, autoGeneratedKeys);
            pooledStatement = pooledPreparedStatements.getPooledStatement(key);
        }

        if (pooledStatement == null) {
            try {
                Connection connectionHandle = managedConnectionImpl.getConnectionHandle();

                if (pooledPreparedStatements != null) {
                    // The oldest entry across all keys is evicted only when the container is at
                    // its limit.
                    pooledPreparedStatements.removeOldestStatement();
                }

                if (logger.DEBUG_ENABLED) {
                    logger.trace(378, this, "prepareStatement", 30, 
                            102, connectionHandle, "prepareStatement", new Object[] {
                        "sql=", sql, ", autoGeneratedKeys=", String.valueOf(autoGeneratedKeys)
                    });
                }
                // The flag is passed through unchanged; the driver decides whether it accepts it.
                PreparedStatement preparedStatement = connectionHandle.prepareStatement(sql, autoGeneratedKeys);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(382, this, "prepareStatement", 30, 
                            103, connectionHandle, "prepareStatement", preparedStatement);
                }
                pooledStatement = new PooledStatement(preparedStatement);
            } catch (ResourceException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(385, this, "prepareStatement", 
                            0, re);
                }
                // Handle failures are wrapped into an SQLException with the message text and the
                // original as cause.
                SQLException sqle = new SQLException(
                        MessageUtil.getMsg("KDJE50031-E") + String.valueOf(re));
                sqle.initCause(re);
                if (logger.ERROR_ENABLED) {
                    logger.log(390, this, "prepareStatement", 
                            0, "KDJE50002-E", sqle);
                }
                throw sqle;
            } catch (SQLException sqle) {
                if (logger.ERROR_ENABLED) {
                    logger.log(393, this, "prepareStatement", 
                            0, sqle);
                }
                throw sqle;
            }

            if (pooledPreparedStatements != null) {
                // Added under the two-part key just built.
                pooledPreparedStatements.addStatement(key, pooledStatement);
            }
        }

        if (logger.DEBUG_ENABLED) {
            logger.trace(401, this, "prepareStatement", 
                    30, 101, pooledStatement);
        }
        return pooledStatement;
    }

    /**
     * Same as prepareStatement(String sql), but
     * specify columIndexes.
     * 
     * @param sql SQL statement to be sent to the database and have a precompiled.
     * @param columIndexes column indexes of the columns
     * @return a PooledStatement object that is capable of returning the auto-generated keys designated by the given array of column indexes.
     * @throws SQLException Failed to create. Or, not supported.
     */
    public PooledStatement prepareStatement(String sql, int[] columIndexes) 
    throws SQLException {
        if (logger.DEBUG_ENABLED) {
            logger.trace(417, this, "prepareStatement", 30, 
                    100, new Object[] {
                "sql=", sql, ", columIndexes=", columIndexes
            });
        }
        
        KeySqlCi key = null;
        PooledStatement pooledStatement = null;

        // Counted like the other overloads, before any lookup.
        statisticsManager.incrementInvokedPrepareStatementMethodCount();
        if (pooledPreparedStatements != null) {
            // KeySqlCi copies the index array, so a caller that later changes its own array does
            // not change the cached key.
            key = new KeySqlCi(sql, columIndexes);
            pooledStatement = pooledPreparedStatements.getPooledStatement(key);
        }

        if (pooledStatement == null) {
            try {
                Connection connectionHandle = managedConnectionImpl.getConnectionHandle();

                if (pooledPreparedStatements != null) {
                    // Eviction precedes the driver prepare here too, so the new entry always fits.
                    pooledPreparedStatements.removeOldestStatement();
                }

                if (logger.DEBUG_ENABLED) {
                    logger.trace(437, this, "prepareStatement", 30, 
                            102, connectionHandle, "prepareStatement", new Object[] {
                        "sql=", sql, ", columIndexes=", columIndexes
                    });
                }
                // The caller's original array, not the key's copy, is given to the driver.
                PreparedStatement preparedStatement = connectionHandle.prepareStatement(sql, columIndexes);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(441, this, "prepareStatement", 30, 
                            103, connectionHandle, "prepareStatement", preparedStatement);
                }
                pooledStatement = new PooledStatement(preparedStatement);
            } catch (ResourceException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(444, this, "prepareStatement", 
                            0, re);
                }
                // Resource failures are wrapped the same way as in every overload.
                SQLException sqle = new SQLException(
                        MessageUtil.getMsg("KDJE50031-E") + String.valueOf(re));
                sqle.initCause(re);
                if (logger.ERROR_ENABLED) {
                    logger.log(449, this, "prepareStatement", 
                            0, "KDJE50002-E", sqle);
                }
                throw sqle;
            } catch (SQLException sqle) {
                if (logger.ERROR_ENABLED) {
                    logger.log(452, this, "prepareStatement", 
                            0, sqle);
                }
                throw sqle;
            }

            if (pooledPreparedStatements != null) {
                // Registered under the copied-array key; a later call with an equal index array
                // finds it by element-wise comparison.
                pooledPreparedStatements.addStatement(key, pooledStatement);
            }
        }

        if (logger.DEBUG_ENABLED) {
            logger.trace(460, this, "prepareStatement", 
                    30, 101, pooledStatement);
        }
        return pooledStatement;
    }

    /**
     * Same as prepareStatement(String sql), but
     * specify columnNames.
     * 
     * @param sql SQL statement to be sent to the database and have a precompiled.
     * @param columnNames column names of the columns
     * @return a PooledStatement object that is capable of returning the auto-generated keys designated by the given array of column names.
     * @throws SQLException Failed to create. Or, not supported.
     */
    public PooledStatement prepareStatement(String sql, String[] columnNames) 
    throws SQLException {
        if (logger.DEBUG_ENABLED) {
            logger.trace(476, this, "prepareStatement", 
                    30, 100, new Object[] {
                "sql=", sql, ", columnNames=", columnNames
            });
        }
        
        KeySqlCn key = null;
        PooledStatement pooledStatement = null;

        // Counted like the other overloads.
        statisticsManager.incrementInvokedPrepareStatementMethodCount();
        if (pooledPreparedStatements != null) {
            // KeySqlCn copies the name array, so later changes to the caller's array leave the
            // cached key intact.
            key = new KeySqlCn(sql, columnNames);
            pooledStatement = pooledPreparedStatements.getPooledStatement(key);
        }

        if (pooledStatement == null) {
            try {
                Connection connectionHandle = managedConnectionImpl.getConnectionHandle();

                if (pooledPreparedStatements != null) {
                    // The eviction check runs before preparing, as in all overloads.
                    pooledPreparedStatements.removeOldestStatement();
                }

                if (logger.DEBUG_ENABLED) {
                    logger.trace(496, this, "prepareStatement", 30, 
                            102, connectionHandle, "prepareStatement", new Object[] {
                        "sql=", sql, ", columnNames=", columnNames
                    });
                }
                // The driver receives the caller's array of column names.
                PreparedStatement preparedStatement = connectionHandle.prepareStatement(sql, columnNames);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(500, this, "prepareStatement", 30, 
                            103, connectionHandle, "prepareStatement", preparedStatement);
                }
                pooledStatement = new PooledStatement(preparedStatement);
            } catch (ResourceException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(503, this, "prepareStatement", 
                            0, re);
                }
                // Resource failures become an SQLException with the message text and the original
                // as cause.
                SQLException sqle = new SQLException(
                        MessageUtil.getMsg("KDJE50031-E") + String.valueOf(re));
                sqle.initCause(re);
                if (logger.ERROR_ENABLED) {
                    logger.log(508, this, "prepareStatement", 
                            0, "KDJE50002-E", sqle);
                }
                throw sqle;
            } catch (SQLException sqle) {
                if (logger.ERROR_ENABLED) {
                    logger.log(511, this, "prepareStatement", 
                            0, sqle);
                }
                throw sqle;
            }

            if (pooledPreparedStatements != null) {
                // Registered under the copied-name key; equal names in the same order find this
                // entry again.
                pooledPreparedStatements.addStatement(key, pooledStatement);
            }
        }

        if (logger.DEBUG_ENABLED) {
            logger.trace(519, this, "prepareStatement", 
                    30, 101, pooledStatement);
        }
        return pooledStatement;
    }
    
    /**
     * Returns a default CallableStatement object
     * containing the pre-compiled SQL statement. 
     * 
     * @param sql SQL statement to be sent to the database and have a precompiled.
     * @return a default PooledStatement object containing the pre-compiled SQL statement 
     * @throws SQLException Failed to create.
     */
    public PooledStatement prepareCall(String sql) throws SQLException {
        if (logger.DEBUG_ENABLED) {
            logger.trace(535, this, "prepareCall", 
                    30, 100, new Object[] {
                "sql=", sql
            });
        }
        
        // Callable statements reuse the same key classes but live in their own container, so a
        // prepareStatement key never finds a callable entry.
        KeySql key = null;
        PooledStatement pooledStatement = null;

        // A separate counter for prepareCall, incremented on every call whether or not it hits.
        statisticsManager.incrementInvokedPrepareCallMethodCount();
        if (pooledCallableStatements != null) {
            key = new KeySql(sql);
            // A hit is marked used and timestamped by the container, which also counts it as a
            // callable hit.
            pooledStatement = pooledCallableStatements.getPooledStatement(key);
        }

        if (pooledStatement == null) {
            try {
                // The handle is fetched before eviction so a failure here leaves the callable
                // container unchanged.
                Connection connectionHandle = managedConnectionImpl.getConnectionHandle();

                if (pooledCallableStatements != null) {
                    // Evicts from the callable container only; the prepared container keeps its
                    // own limit.
                    pooledCallableStatements.removeOldestStatement();
                }

                if (logger.DEBUG_ENABLED) {
                    logger.trace(554, this, "prepareCall", 30, 
                            102, connectionHandle, "prepareCall", new Object[] {
                        "sql=", sql
                    });
                }
                // A CallableStatement is also a PreparedStatement, so it fits the same
                // PooledStatement wrapper.
                CallableStatement callableStatement = connectionHandle.prepareCall(sql);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(557, this, "prepareCall", 30, 
                            103, connectionHandle, "prepareCall", callableStatement);
                }
                pooledStatement = new PooledStatement(callableStatement);
            } catch (ResourceException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(560, this, "prepareCall", 
                            0, re);
                }
                // The resource failure is wrapped with the message text and kept as cause.
                SQLException sqle = new SQLException(
                        MessageUtil.getMsg("KDJE50031-E") + String.valueOf(re));
                sqle.initCause(re);
                if (logger.ERROR_ENABLED) {
                    logger.log(565, this, "prepareCall", 
                            0, "KDJE50002-E", sqle);
                }
                throw sqle;
            } catch (SQLException sqle) {
                if (logger.ERROR_ENABLED) {
                    logger.log(568, this, "prepareCall", 
                            0, sqle);
                }
                throw sqle;
            }

            if (pooledCallableStatements != null) {
                // With no callable container the statement stays unpooled and its close really
                // closes it.
                pooledCallableStatements.addStatement(key, pooledStatement);
            }
        }

        if (logger.DEBUG_ENABLED) {
            logger.trace(576, this, "prepareCall", 30, 
                    101, pooledStatement);
        }
        return pooledStatement;
    }
    
    /**
     * Same as prepareCall(String sql), but 
     * specify resultSetType and resultSetConcurrency.
     * 
     * @param sql SQL statement to be sent to the database and have a precompiled.
     * @param resultSetType resultSetType of result set 
     * @param resultSetConcurrency resultSetConcurrency of result set
     * @return a PooledStatement object that will generate ResultSet objects with the given type and concurrency.
     * @throws SQLException Failed to create.
     */
    public PooledStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) 
        throws SQLException {
        if (logger.DEBUG_ENABLED) {
            logger.trace(592, this, "prepareCall", 
                    30, 100, new Object[] {
                "sql=", sql, ", resultSetType=", String.valueOf(resultSetType), 
                ", resultSetConcurrency=", String.valueOf(resultSetConcurrency)
            });
        }
        
        KeySqlRstRsc key = null;
        PooledStatement pooledStatement = null;

        // Counted once per call, before the lookup.
        statisticsManager.incrementInvokedPrepareCallMethodCount();
        if (pooledCallableStatements != null) {
            // SQL, type and concurrency form the key, mirroring the matching prepareStatement
            // overload.
            key = new KeySqlRstRsc(sql, resultSetType, resultSetConcurrency);
            pooledStatement = pooledCallableStatements.getPooledStatement(key);
        }

        if (pooledStatement == null) {
            try {
                Connection connectionHandle = managedConnectionImpl.getConnectionHandle();

                if (pooledCallableStatements != null) {
                    // The oldest callable entry is removed only once the container is at its size
                    // limit.
                    pooledCallableStatements.removeOldestStatement();
                }

                if (logger.DEBUG_ENABLED) {
                    logger.trace(613, this, "prepareCall", 30, 
                            102, connectionHandle, "prepareCall", new Object[] {
                        "sql=", sql, ", resultSetType=", String.valueOf(resultSetType), 
                        ", resultSetConcurrency=", String.valueOf(resultSetConcurrency)
                    });
                }
                // The driver is given exactly the key's type and concurrency.
                CallableStatement callableStatement = connectionHandle.prepareCall(sql, 
                        resultSetType, resultSetConcurrency);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(618, this, "prepareCall", 30, 
                            103, connectionHandle, "prepareCall", callableStatement);
                }
                pooledStatement = new PooledStatement(callableStatement);
            } catch (ResourceException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(621, this, "prepareCall", 
                            0, re);
                }
                // The resource failure is wrapped into an SQLException with the message text.
                SQLException sqle = new SQLException(
                        MessageUtil.getMsg("KDJE50031-E") + String.valueOf(re));
                sqle.initCause(re);
                if (logger.ERROR_ENABLED) {
                    logger.log(626, this, "prepareCall", 
                            0, "KDJE50002-E", sqle);
                }
                throw sqle;
            } catch (SQLException sqle) {
                if (logger.ERROR_ENABLED) {
                    logger.log(629, this, "prepareCall", 
                            0, sqle);
                }
                throw sqle;
            }
    
            if (pooledCallableStatements != null) {
                // Registered as pooled and in use under the three-part key.
                pooledCallableStatements.addStatement(key, pooledStatement);
            }
        }

        if (logger.DEBUG_ENABLED) {
            logger.trace(637, this, "prepareCall", 30, 
                    101, pooledStatement);
        }
        return pooledStatement;
    }

    /**
     * Same as prepareCall(String sql), but 
     * specify resultSetType, resultSetConcurrency and resultSetHoldability.
     * 
     * @param sql SQL statement to be sent to the database and have a precompiled.
     * @param resultSetType resultSetType of result set 
     * @param resultSetConcurrency resultSetConcurrency of result set
     * @param resultSetHoldability resultSetHoldability of result set
     * @return a PooledStatement object that will generate ResultSet objects with the given type and concurrency. 
     * @throws SQLException Failed to create. Or, not supported.
     */
    public PooledStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) 
    throws SQLException {
        if (logger.DEBUG_ENABLED) {
            logger.trace(653, this, "prepareCall", 
                    30, 100, new Object[] {
                "sql=", sql, ", resultSetType=", String.valueOf(resultSetType), 
                ", resultSetConcurrency=", String.valueOf(resultSetConcurrency), 
                ", resultSetHoldability=", String.valueOf(resultSetHoldability)
            });
        }
        
        KeySqlRstRscRsh key = null;
        PooledStatement pooledStatement = null;

        // Counted once per call, before the lookup.
        statisticsManager.incrementInvokedPrepareCallMethodCount();
        if (pooledCallableStatements != null) {
            // Holdability is included, so callable statements differing only in holdability are
            // cached separately.
            key = new KeySqlRstRscRsh(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
            pooledStatement = pooledCallableStatements.getPooledStatement(key);
        }

        if (pooledStatement == null) {
            try {
                Connection connectionHandle = managedConnectionImpl.getConnectionHandle();

                if (pooledCallableStatements != null) {
                    // The callable container is checked for its limit before the new statement is
                    // prepared.
                    pooledCallableStatements.removeOldestStatement();
                }

                if (logger.DEBUG_ENABLED) {
                    logger.trace(675, this, "prepareCall", 30, 
                            102, connectionHandle, "prepareCall", new Object[] {
                        "sql=", sql, ", resultSetType=", String.valueOf(resultSetType), 
                        ", resultSetConcurrency=", String.valueOf(resultSetConcurrency), 
                        ", resultSetHoldability=", String.valueOf(resultSetHoldability)
                    });
                }
                // A holdability the driver rejects fails here and nothing is cached.
                CallableStatement callableStatement = connectionHandle.prepareCall(sql, 
                        resultSetType, resultSetConcurrency, resultSetHoldability);
                if (logger.DEBUG_ENABLED) {
                    logger.trace(681, this, "prepareCall", 30, 
                            103, connectionHandle, "prepareCall", callableStatement);
                }
                pooledStatement = new PooledStatement(callableStatement);
            } catch (ResourceException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(684, this, "prepareCall", 
                            0, re);
                }
                // Same wrapping of resource failures as the other prepareCall overloads.
                SQLException sqle = new SQLException(
                        MessageUtil.getMsg("KDJE50031-E") + String.valueOf(re));
                sqle.initCause(re);
                if (logger.ERROR_ENABLED) {
                    logger.log(689, this, "prepareCall", 
                            0, "KDJE50002-E", sqle);
                }
                throw sqle;
            } catch (SQLException sqle) {
                if (logger.ERROR_ENABLED) {
                    logger.log(692, this, "prepareCall", 
                            0, sqle);
                }
                throw sqle;
            }
    
            if (pooledCallableStatements != null) {
                // Registered under the four-part key.
                pooledCallableStatements.addStatement(key, pooledStatement);
            }
        }

        if (logger.DEBUG_ENABLED) {
            logger.trace(700, this, "prepareCall", 30, 
                    101, pooledStatement);
        }
        return pooledStatement;
    }
    
    // inner classes
        
    /**
     * Key for finding pooled PreparedStatement and CallableStatement.
     * 
     */
    private abstract class Key {
        /**
         * HashCode of String applying this key to.
         */
        protected int hashCode = 0;

        /**
         * Returns the hash code value for this object.
         * 
         * @return the hash code value for this object
         */
        public int hashCode() {
            // The value is computed once in each subclass constructor from final fields, so it
            // stays stable while the key sits in the HashMap.
            return hashCode;
        }

        /**
         * Compares this object to the specified object.
         * 
         * @param obj the object to compare this object against
         * @return true if the given object represents a Key equivalent to this key
         */
        public abstract boolean equals(Object obj);

        /**
         * Returns a string representation of the key. 
         * 
         * @return a string representation of the key
         */
        public abstract String toString();
        
        /**
         * Compares two objects for equality. 
         * 
         * @param key1 the first object to compare
         * @param key2 the second object to compare
         * @return true if the given objects are equal
         */
        protected final boolean isEquals(Object key1, Object key2) {
            // Null-safe comparison: two nulls are equal, a null and a non-null are not, and
            // otherwise the first object's equals decides.
            if (key1 == null) {
                if (key2 == null) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return key1.equals(key2);
            }
        }
    }

    /**
     * Key for PreparedStatement and CallableStatement.
     *
     */
    private final class KeySql extends Key {
        /**
         * SQL statement String.
         */
        final String sql;
        
        /**
         * Constructor.
         * 
         * @param sql SQL statement String
         */
        KeySql(String sql) {
            // The SQL is the whole key; null is accepted and handled by isEquals.
            this.sql = sql;

            if (sql != null) {
                // With null SQL the hash stays 0; for the SQL "a" it is 0 * 31 + 97 = 97.
                hashCode = (hashCode * 31) + sql.hashCode();
            }
        }
        
        /**
         * Returns a string representation of the key. 
         * 
         * @return a string representation of the key
         */
        public String toString() {
            StringBuffer buf = new StringBuffer();
            // The hex hash in the text comes from the precomputed key value, not from object
            // identity.
            buf.append(getClass().getName()).append('@').append(Integer.toHexString(hashCode()));
            buf.append("(sql=").append(sql).append(")");
            return buf.toString();
        }

        /**
         * Compares this object to the specified object.
         * 
         * @param obj the object to compare this object against
         * @return true if the given object represents a KeySql equivalent to this key
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            // KeySql is final, so this check excludes every other key type even when its SQL and
            // hash match.
            if (!(obj instanceof KeySql)) {
                return false;
            }
            
            KeySql key = (KeySql)obj;

            // Unequal cached hashes prove inequality cheaply before the SQL strings are compared.
            if (hashCode != key.hashCode) {
                return false;
            }

            // Equal hashes can still come from different strings, so the SQL text decides.
            if (!isEquals(sql, key.sql)) {
                return false;
            }
            
            return true;
        }
    }

    /**
     * Key for PreparedStatement and CallableStatement
     * used by prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
     * or prepareCall(String sql, int resultSetType, int resultSetConcurrency).
     * 
     */
    private final class KeySqlRstRsc extends Key {
        /**
         * SQL text of the statement; may be null.
         */
        final String sql;
        /**
         * Result set type passed to the driver and compared as part of the key.
         */
        final int resultSetType;
        /**
         * Result set concurrency passed to the driver and compared as part of the key.
         */
        final int resultSetConcurrency;

        KeySqlRstRsc(String sql, int resultSetType, int resultSetConcurrency) {
            this.sql = sql;
            this.resultSetType = resultSetType;
            this.resultSetConcurrency = resultSetConcurrency;

            // The hash folds in each part with a factor of 31; for null SQL, type 2 and
            // concurrency 3 it is (0 * 31 + 2) * 31 + 3 = 65. Int overflow simply wraps, which
            // only affects the spread of hash values.
            if (sql != null) {
                hashCode = (hashCode * 31) + sql.hashCode();
            }
            hashCode = (hashCode * 31) + resultSetType;
            hashCode = (hashCode * 31) + resultSetConcurrency;
        }
        
        public String toString() {
            StringBuffer buf = new StringBuffer();
            buf.append(getClass().getName()).append('@').append(Integer.toHexString(hashCode()));
            
            // Lists every key part after the class name and hash.
            buf.append("(sql=").append(sql);
            buf.append(", resultSetType=").append(resultSetType);
            buf.append(", resultSetConcurrency=").append(resultSetConcurrency);
            buf.append(")");
            return buf.toString();
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            // Only another KeySqlRstRsc can match, so a KeySql with the same SQL is never equal.
            if (!(obj instanceof KeySqlRstRsc)) {
                return false;
            }

            KeySqlRstRsc key = (KeySqlRstRsc)obj;

            // The cheap hash comparison comes before the string comparison.
            if (hashCode != key.hashCode) {
                return false;
            }

            if (!isEquals(sql, key.sql)) {
                return false;
            }
            
            // Both ints must match exactly after the SQL is found equal.
            if (resultSetType != key.resultSetType) {
                return false;
            }
            
            if (resultSetConcurrency != key.resultSetConcurrency) {
                return false;
            }
            
            return true;
        }
    }
    
    /**
     * Key for PreparedStatement and CallableStatement
     * used by prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
     * or prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability).
     * 
     */
    private final class KeySqlRstRscRsh extends Key {
        /**
         * SQL text of the statement; may be null.
         */
        final String sql;
        /**
         * Result set type, the second part of the key.
         */
        final int resultSetType;
        /**
         * Result set concurrency, the third part of the key.
         */
        final int resultSetConcurrency;
        /**
         * Result set holdability, the fourth part of the key.
         */
        final int resultSetHoldability;

        KeySqlRstRscRsh(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) {
            this.sql = sql;
            this.resultSetType = resultSetType;
            this.resultSetConcurrency = resultSetConcurrency;
            this.resultSetHoldability = resultSetHoldability;

            // Four parts folded with 31: null SQL with 1, 2, 3 gives ((1 * 31 + 2) * 31 + 3) * 31
            // + 3 = 31809.
            if (sql != null) {
                hashCode = (hashCode * 31) + sql.hashCode();
            }
            hashCode = (hashCode * 31) + resultSetType;
            hashCode = (hashCode * 31) + resultSetConcurrency;
            hashCode = (hashCode * 31) + resultSetHoldability;
        }
        
        /**
         * Same layout as the three-part key, with holdability appended.
         */
        public String toString() {
            StringBuffer buf = new StringBuffer();
            buf.append(getClass().getName()).append('@').append(Integer.toHexString(hashCode()));
            
            buf.append("(sql=").append(sql);
            buf.append(", resultSetType=").append(resultSetType);
            buf.append(", resultSetConcurrency=").append(resultSetConcurrency);
            buf.append(", resultSetHoldability=").append(resultSetHoldability);
            buf.append(")");
            return buf.toString();
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            // Only a KeySqlRstRscRsh can match, keeping this overload's statements apart from the
            // three-part ones.
            if (!(obj instanceof KeySqlRstRscRsh)) {
                return false;
            }

            KeySqlRstRscRsh key = (KeySqlRstRscRsh)obj;

            // Hash comparison first, then SQL, then each int part in turn.
            if (hashCode != key.hashCode) {
                return false;
            }

            if (!isEquals(sql, key.sql)) {
                return false;
            }
            
            if (resultSetType != key.resultSetType) {
                return false;
            }
            
            if (resultSetConcurrency != key.resultSetConcurrency) {
                return false;
            }
            
            // Holdability is the last part checked; all four must match.
            if (resultSetHoldability != key.resultSetHoldability) {
                return false;
            }
            
            return true;
        }
    }

    /**
     * Key for PreparedStatement used by prepareStatement(String sql, int autoGeneratedKeys).
     * 
     */
    private final class KeySqlAgk extends Key {
        /**
         * SQL text of the statement; may be null.
         */
        final String sql;
        final int autoGeneratedKeys;

        KeySqlAgk(String sql, int autoGeneratedKeys) {
            this.sql = sql;
            this.autoGeneratedKeys = autoGeneratedKeys;

            // For null SQL and a flag of 1 the hash is 0 * 31 + 1 = 1.
            if (sql != null) {
                hashCode = (hashCode * 31) + sql.hashCode();
            }
            hashCode = (hashCode * 31) + autoGeneratedKeys;
        }
        
        public String toString() {
            StringBuffer buf = new StringBuffer();
            buf.append(getClass().getName()).append('@').append(Integer.toHexString(hashCode()));
            
            // Shows the SQL and the flag.
            buf.append("(sql=").append(sql);
            buf.append(", autoGeneratedKeys=").append(autoGeneratedKeys);
            buf.append(")");
            return buf.toString();
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            // Only another KeySqlAgk can match.
            if (!(obj instanceof KeySqlAgk)) {
                return false;
            }

            KeySqlAgk key = (KeySqlAgk)obj;

            if (hashCode != key.hashCode) {
                return false;
            }

            if (!isEquals(sql, key.sql)) {
                return false;
            }
            
            // Same SQL with a different flag is a different key.
            if (autoGeneratedKeys != key.autoGeneratedKeys) {
                return false;
            }
            
            return true;
        }
    }
    
    /**
     * Key for PreparedStatement used by prepareStatement(String sql, int[] columIndexes).
     * 
     */
    private final class KeySqlCi extends Key {
        /**
         * SQL text of the statement; may be null.
         */
        final String sql;
        /**
         * A private copy of the caller's array, or null.
         */
        final int[] columIndexes;

        KeySqlCi(String sql, int[] columIndexes) {
            this.sql = sql;
            if (columIndexes != null) {
                // Copying keeps the key immutable while it is stored in the HashMap; a caller
                // changing its array after the call cannot change this key's hash or equality.
                this.columIndexes = new int[columIndexes.length];
                System.arraycopy(columIndexes, 0, this.columIndexes, 0, columIndexes.length);
            } else {
                this.columIndexes = null;
            }

            // The SQL hash is folded in first; null SQL contributes nothing.
            if (sql != null) {
                hashCode = (hashCode * 31) + sql.hashCode();
            }
            if (columIndexes != null) {
                // The indexes are summed, so the hash ignores order: {1, 2} and {2, 1} both add 3,
                // and equals then tells them apart element by element.
                int h = 0;

                for (int i = 0; i < columIndexes.length; i++) {
                    h += columIndexes[i];
                }
                
                // A null array adds no term, while an empty one multiplies by 31; for null SQL
                // both give 0, and equals separates them by the null checks.
                hashCode = (hashCode * 31) + h;
            }
        }
        
        public String toString() {
            StringBuffer buf = new StringBuffer();
            buf.append(getClass().getName()).append('@').append(Integer.toHexString(hashCode()));
            
            buf.append("(sql=").append(sql);
            // The array part is shown only when the key has one.
            if (columIndexes != null) {
                buf.append(", columIndexes=").append(columIndexes);
            }
            buf.append(")");
            return buf.toString();
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            // Only another KeySqlCi can match.
            if (!(obj instanceof KeySqlCi)) {
                return false;
            }

            KeySqlCi key = (KeySqlCi)obj;

            // Hash first, then SQL, then the arrays.
            if (hashCode != key.hashCode) {
                return false;
            }

            if (!isEquals(sql, key.sql)) {
                return false;
            }

            // A null array matches only a null array; a non-null one needs equal length and equal
            // elements in the same order.
            if (columIndexes == null) {
                if (key.columIndexes != null) {
                    return false;
                }
            } else {
                if (key.columIndexes == null) {
                    return false;
                }
                if (columIndexes.length != key.columIndexes.length) {
                    return false;
                }
                for (int i = 0; i < columIndexes.length; i++) {
                    if (columIndexes[i] != key.columIndexes[i]) {
                        return false;
                    }
                }
            }
            
            return true;
        }
    }
    
    /**
     * Key for PreparedStatement used by prepareStatement(String sql, String[] columnNames).
     * 
     */
    private final class KeySqlCn extends Key {
        /**
         * SQL text of the statement; may be null.
         */
        final String sql;
        /**
         * A private copy of the caller's column names, or null; elements may be null.
         */
        final String[] columnNames;

        KeySqlCn(String sql, String[] columnNames) {
            this.sql = sql;
            if (columnNames != null) {
                // The copy is shallow, which is enough because the String elements themselves
                // cannot change.
                this.columnNames = new String[columnNames.length];
                System.arraycopy(columnNames, 0, this.columnNames, 0, columnNames.length);
            } else {
                this.columnNames = null;
            }

            // The SQL hash goes in first, as in the other keys.
            if (sql != null) {
                hashCode = (hashCode * 31) + sql.hashCode();
            }
            if (columnNames != null) {
                int h = 0;

                // Name hashes are summed, so order does not affect the hash: {"a", "b"} and {"b",
                // "a"} both give 97 + 98 = 195, while equals still compares in order.
                for (int i = 0; i < columnNames.length; i++) {
                    // Null names are skipped in the sum, and isEquals in equals treats two null
                    // names as equal.
                    if (columnNames[i] != null) {
                        h += columnNames[i].hashCode();
                    }
                }
                
                hashCode = (hashCode * 31) + h;
            }
        }
        
        public String toString() {
            StringBuffer buf = new StringBuffer();
            buf.append(getClass().getName()).append('@').append(Integer.toHexString(hashCode()));
            
            buf.append("(sql=").append(sql);
            // The names part is shown only when the key has an array.
            if (columnNames != null) {
                buf.append(", columnNames=").append(columnNames);
            }
            buf.append(")");
            return buf.toString();
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            // Only another KeySqlCn can match.
            if (!(obj instanceof KeySqlCn)) {
                return false;
            }

            KeySqlCn key = (KeySqlCn)obj;

            // Hash first, then SQL, then the arrays.
            if (hashCode != key.hashCode) {
                return false;
            }

            if (!isEquals(sql, key.sql)) {
                return false;
            }

            // Null matches only null; otherwise lengths must agree and each position must hold
            // equal names, with null-safe comparison.
            if (columnNames == null) {
                if (key.columnNames != null) {
                    return false;
                }
            } else {
                if (key.columnNames == null) {
                    return false;
                }
                if (columnNames.length != key.columnNames.length) {
                    return false;
                }
                for (int i = 0; i < columnNames.length; i++) {
                    if (!isEquals(columnNames[i], key.columnNames[i])) {
                        return false;
                    }
                }
            }
            
            return true;
        }
    }

    /**
     * PooledStatement.
     * <ol>
     * <li>PreparedStatement instance
     * <li>timeStamp
     * <li>isUsed
     * <li>isPooled
     * </ol>
     * 
     */
    protected class PooledStatement {
        /**
         * PreparedStatement or CallableStatement.
         */
        protected PreparedStatement statement;

        /**
         * timeStamp (ms).
         */
        protected long timeStamp;
        
        /**
         * used statement;
         */
        protected boolean isUsed;
        
        /**
         * pooled statement;
         */
        protected boolean isPooled;

        /**
         * Constructor.
         * @param statement PreparedStatement or CallableStatement
         */
        protected PooledStatement(PreparedStatement statement) {
            // The statement is wrapped as given; the flags start false until a container registers
            // it.
            this.statement = statement;
            // The creation time counts as the first use, so a newly prepared entry is the youngest
            // candidate for eviction.
            updateTimeStamp();
        }
        
        /**
         * Getter. 
         * @return PreparedStatement
         */
        public PreparedStatement getStatement() {
            // Callers execute through this statement and return the wrapper by calling close on
            // it, not on the statement.
            return statement;
        }
        
        /**
         * Judges whether this PooledStatement is used.
         * @return true if used
         */
        protected boolean isUsed() {
            // True while a caller holds this wrapper; getPooledStatement skips entries with this
            // set.
            return isUsed;
        }

        /**
         * Setter.
         * @param used flag
         */
        protected void setUsed(boolean used) {
            // Set by addStatement and getPooledStatement, cleared by close when pooled.
            isUsed = used;
        }
        
        /**
         * Judges whether this PooledStatement is pooled.
         * @return true if pooled
         */
        protected boolean isPooled() {
            // True while the wrapper is registered in a container; it decides whether close resets
            // or really closes.
            return isPooled;
        }

        /**
         * Setter.
         * @param pooled flag
         */
        protected void setPooled(boolean pooled) {
            // Cleared by removeStatement and destroy so that the following close really closes the
            // driver statement.
            isPooled = pooled;
        }
        
        /**
         * Update timeStamp.
         */
        protected void updateTimeStamp() {
            // Millisecond wall-clock time of the last checkout; eviction removes the entry with
            // the smallest value.
            timeStamp = System.currentTimeMillis();
        }

        /**
         * Predicate.
         * @param pooledStatement PooledStatement
         * @return true if statement is older than target
         */
        protected boolean isOlderThan(PooledStatement pooledStatement) {
            // Strictly less, so two entries stamped in the same millisecond are not older than
            // each other and the one found first during eviction stays the choice.
            return timeStamp < pooledStatement.timeStamp;
        }

        /**
         * toString.
         * @return String representation of this object
         */
        public String toString() {
            StringBuffer buf = new StringBuffer();
            // The hash shown here is the wrapper's identity hash, since PooledStatement does not
            // override hashCode.
            buf.append(getClass().getName()).append('@').append(Integer.toHexString(hashCode()));
            buf.append("(statement=").append(statement);
            buf.append(", timeStamp=").append(timeStamp);
            buf.append(", isPooled=").append(isPooled);
            buf.append(", isUsed=").append(isUsed);
            buf.append(")");
            return buf.toString();
        }
            
        /**
         * Close Statement.
         * 
         * @throws SQLException when an error occurs
         */
        public void close() throws SQLException {
            if (logger.DEBUG_ENABLED) {
                logger.trace(1524, this, "close", 
                        30, 100, new Object[] {
                    "isPooled=", String.valueOf(isPooled), ", isUsed=", String.valueOf(isUsed)
                });
            }

            // An unpooled wrapper, either never cached or evicted or destroyed, really closes its
            // driver statement.
            if (!isPooled()) {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1528, this, "close", 
                            30, 102, statement, "close");
                }
                // After this the statement cannot be used again; the wrapper is not in any
                // container at this point.
                statement.close();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1530, this, "close", 
                            30, 103, statement, "close");
                }
            } else {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1533, this, "close", 
                            30, 102, statement, "clearParameters");
                }
                // A pooled statement stays open; its bound parameters are cleared so the next
                // caller starts with none.
                statement.clearParameters();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1535, this, "close", 
                            30, 103, statement, "clearParameters");
                }

                if (logger.DEBUG_ENABLED) {
                    logger.trace(1538, this, "close", 
                            30, 102, statement, "clearBatch");
                }
                // Queued batch entries are dropped so they do not run for the next caller.
                statement.clearBatch();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1540, this, "close", 
                            30, 103, statement, "clearBatch");
                }

                if (logger.DEBUG_ENABLED) {
                    logger.trace(1543, this, "close", 
                            30, 102, statement, "clearWarnings");
                }
                // Warnings from this use are cleared so the next caller does not see them.
                statement.clearWarnings();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1545, this, "close", 
                            30, 103, statement, "clearWarnings");
                }

                // Marked free only after all three resets succeed; if any of them throws, the
                // entry stays marked used and getPooledStatement will not return it.
                setUsed(false);
                if (logger.INFORMATION_ENABLED) {
                    logger.log(1549, this, "close", 
                            20, "KDJE50047-I", new Object[] {
                        "PooledStatement=", this
                    });
                }
            }
            
            if (logger.DEBUG_ENABLED) {
                logger.trace(1553, this, "close", 
                        30, 101, new Object[] {
                    "isPooled=", String.valueOf(isPooled), ", isUsed=" + String.valueOf(isUsed)
                });
            }
        }
    }

    /**
     * PooledStatement container.
     * 
     */
    protected class PooledStatements {
        /**
         * Size of pool for PooledStatement.
         */
        protected int statementPoolSize;
        
        /**
         * Number of PooledStatements in the pool.
         */
        protected int pooledStatementSize;

        /**
         * PooledStatements. (Key -> Collection pair)
         */
        protected Map statements;
        
        /**
         * Constructor.
         * 
         * @param statementPoolSize size of pool for PooledStatement
         */
        PooledStatements(int statementPoolSize) {
            // The limit applies to the total number of entries across all keys, not per key.
            this.statementPoolSize = statementPoolSize;
            // Each key maps to a list because several equal statements can be in use at once: two
            // calls with the same SQL without a close between them leave two entries under one
            // key.
            statements = new HashMap();
        }
        
        /**
         * Returns a unused PooledStatement if exists.
         * 
         * @param key PreparedStatement key
         * @return a unused PooledStatement
         */
        protected PooledStatement getPooledStatement(Key key) {
            if (logger.DEBUG_ENABLED) {
                logger.trace(1602, this, "getPooledStatement", 
                        30, 100, new Object[] {
                    "key=", key
                });
            }
            
            PooledStatement pooledStatement = null;
            
            // Map lookup uses the key's cached hashCode and equals, so any overload's key with
            // equal parts finds the same list.
            Collection pooledStatements = (Collection)statements.get(key);
            if (pooledStatements != null) {
                // Scans in insertion order and takes the first entry not currently in use.
                for (Iterator i = pooledStatements.iterator(); i.hasNext(); ) {
                    PooledStatement ps = (PooledStatement)i.next();
                    if (!ps.isUsed()) {
                        pooledStatement = ps;
                        break;
                    }
                }
            }
            
            if (pooledStatement != null) {
                // Marking used keeps the entry from being handed out twice until the caller closes
                // it.
                pooledStatement.setUsed(true);
                // Refreshing the timestamp on each checkout makes eviction remove the entry whose
                // last checkout is oldest.
                pooledStatement.updateTimeStamp();
                if (logger.INFORMATION_ENABLED) {
                    logger.log(1622, this, "getPooledStatement", 
                            20, "KDJE50046-I", new Object[] {
                        "key=", key, ", pooledStatement=", pooledStatement
                    });
                }
            }

            if (logger.DEBUG_ENABLED) {
                logger.trace(1626, this, "getPooledStatement", 
                        30, 101, pooledStatement);
            }
            return pooledStatement;
        }

        /**
         * Add a PooledStatement.
         * @param key PreparedStatement key
         * @param pooledStatement PooledStatement
         */
        protected void addStatement(Key key, PooledStatement pooledStatement) {
            if (logger.DEBUG_ENABLED) {
                logger.trace(1639, this, "addStatement", 
                        30, 100, new Object[] {
                    "key=", key, ", pooledStatement=", pooledStatement
                });
            }
            
            // The list for a key is created on first use and kept while it holds entries.
            Collection pooledStatements = (Collection)statements.get(key);
            if (pooledStatements == null) {
                pooledStatements = new ArrayList();
                statements.put(key, pooledStatements);
            }
    
            pooledStatements.add(pooledStatement);
            // The counter tracks all entries across keys and is what removeOldestStatement
            // compares with the limit.
            pooledStatementSize++;
            // Pooled makes close reset the statement instead of closing it.
            pooledStatement.setPooled(true);
            // The entry being added is the one returned to the caller, so it starts in use.
            pooledStatement.setUsed(true);
            
            if (logger.INFORMATION_ENABLED) {
                logger.log(1655, this, "addStatement", 
                        20, "KDJE50044-I", new Object[] {
                    "key=", key, ", pooledStatement=", pooledStatement, 
                    ", pooledStatementSize=", new Integer(pooledStatementSize)
                });
            }

            if (logger.DEBUG_ENABLED) {
                logger.trace(1659, this, "addStatement", 
                        30, 101);
            }
        }
        
        /**
         * Remove a PooledStatement from pool.
         * 
         * @param key PreparedStatement key
         * @param pooledStatements a Collection of PooledStatements for a key
         * @param pooledStatement PooledStatement to remove
         */
        protected void removeStatement(Key key, Collection 
                pooledStatements, PooledStatement pooledStatement) {
            if (logger.DEBUG_ENABLED) {
                logger.trace(1672, this, "removeStatement", 
                        30, 100, new Object[] {
                    "key=", key, ", elements=", pooledStatements, 
                    ", pooledStatement=", pooledStatement
                });
            }
            
            // ArrayList.remove relies on equals, which PooledStatement does not override, so
            // exactly this wrapper instance is removed.
            pooledStatements.remove(pooledStatement);
            // An emptied list is dropped so the map never holds keys without statements.
            if (pooledStatements.isEmpty()) {
                statements.remove(key);
            }
    
            // Decremented once per removed entry, matching the increment in addStatement.
            pooledStatementSize--;
            // Clearing the flag means the next close on this wrapper really closes its statement,
            // whether that close comes from removeOldestStatement or from the caller still using
            // it.
            pooledStatement.setPooled(false);
            
            if (logger.INFORMATION_ENABLED) {
                logger.log(1685, this, "removeStatement", 
                        20, "KDJE50045-I", new Object[] {
                    "key=", key, ", pooledStatement=", pooledStatement, 
                    ", pooledStatementSize=", new Integer(pooledStatementSize)
                });
            }

            if (logger.DEBUG_ENABLED) {
                logger.trace(1689, this, "removeStatement", 
                        30, 101);
            }
        }

        /**
         * Remove oldest PooledStatement from pool.
         * @throws SQLException Failed to close.
         */
        protected void removeOldestStatement() throws SQLException {
            if (logger.DEBUG_ENABLED) {
                logger.trace(1700, this, "removeOldestStatement", 
                        30, 100);
            }
    
            // Below the limit nothing is evicted: with a limit of 2 and one entry this returns at
            // once, so the new entry makes two.
            if (pooledStatementSize < statementPoolSize) {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(1703, this, "removeOldestStatement", 
                            30, 101);
                }
                return;
            }

            Key keyOfOldestEntry = null;
            Collection entryColOfOldestStatement = null;
            PooledStatement oldestStatement = null;
            // Every entry under every key is examined, in use or idle, so the scan costs time
            // proportional to the pool size.
            for (Iterator i = statements.entrySet().iterator(); i.hasNext(); ) {
                Map.Entry entry = (Map.Entry)i.next();
                Key key = (Key)entry.getKey();
                Collection pooledStatements = (Collection)entry.getValue();
                for (Iterator j = pooledStatements.iterator(); j.hasNext(); ) {
                    PooledStatement ps = (PooledStatement)j.next();
                    // The first entry seen becomes the candidate, and each later one replaces it
                    // only if its timestamp is strictly smaller.
                    if (keyOfOldestEntry == null || ps.isOlderThan(oldestStatement)) {
                        keyOfOldestEntry = key;
                        entryColOfOldestStatement = pooledStatements;
                        oldestStatement = ps;
                    }
                }
            }
            if (oldestStatement != null) {
                // The chosen entry leaves the pool even if a caller is still using it, which frees
                // its slot for the new statement.
                removeStatement(keyOfOldestEntry, entryColOfOldestStatement, oldestStatement);
                // An entry in use is not closed here; since it is no longer pooled, its user's
                // later close closes it.
                if (!oldestStatement.isUsed()) {
                    try {
                        // An idle entry is already unpooled, so this close really closes the
                        // driver statement.
                        oldestStatement.close();
                    } catch (SQLException sqle) {
                        if (logger.ERROR_ENABLED) {
                            logger.log(1737, this, "removeOldestStatement", 
                                    0, sqle);
                        }
                        // A close failure is rethrown after the entry has already left the pool
                        // and the count has dropped, so the prepare call that triggered eviction
                        // fails too.
                        throw sqle;
                    }
                }
            }

            if (logger.DEBUG_ENABLED) {
                logger.trace(1743, this, "removeOldestStatement", 
                        30, 101);
            }
        }

        /**
         * Destroy.
         * @throws SQLException Failed to destroy.
         */
        protected void destroy() throws SQLException {
            if (logger.DEBUG_ENABLED) {
                logger.trace(1754, this, "destroy", 
                        30, 100);
            }

            // Walks every entry under every key, including ones still handed out to callers.
            for (Iterator i = statements.entrySet().iterator(); i.hasNext(); ) {
                Map.Entry entry = (Map.Entry)i.next();
                Collection pooledStatements = (Collection)entry.getValue();
                for (Iterator j = pooledStatements.iterator(); j.hasNext(); ) {
                    PooledStatement ps = (PooledStatement)j.next();
                    try {
                        // Clearing the flag first makes close really close the driver statement
                        // instead of resetting it.
                        ps.setPooled(false);
                        ps.close();
                    } catch (SQLException sqle) {
                        if (logger.ERROR_ENABLED) {
                            logger.log(1768, this, "destroy", 
                                    0, sqle);
                        }
                        // The first failing close stops the loop, so remaining statements stay
                        // open and the map is not cleared.
                        throw sqle;
                    }
                }
            }
            // Reached only when every close succeeded.
            statements.clear();
            
            if (logger.DEBUG_ENABLED) {
                logger.trace(1775, this, "destroy", 
                        30, 101);
            }
        }
    }

    /**
     * PooledPreparedStatements.
     * Extended to gather statistics information.
     * 
     */
    protected class PooledPreparedStatements extends PooledStatements {
        /**
         * Constructor.
         * 
         * @param statementPoolSize size of pool for PooledStatement
         */
        PooledPreparedStatements(int statementPoolSize) {
            // The size limit is passed through unchanged; this subclass only adds statistics
            // calls.
            super(statementPoolSize);
        }
        
        /**
         * getPooledStatement.
         */ 
        protected PooledStatement getPooledStatement(Key key) {
            // Only a non-null result counts as a hit; misses are counted by the prepare methods'
            // invocation counter.
            PooledStatement pooledStatement = super.getPooledStatement(key);
            if (pooledStatement != null) {
                statisticsManager.incrementPooledPreparedStatementHitCount();
            }
            return pooledStatement;
        }

        /**
         * addStatement.
         */ 
        protected void addStatement(Key key, PooledStatement pooledStatement) {
            // The statistic is raised before the entry is registered.
            statisticsManager.incrementPooledPreparedStatementCurrentSize();
            super.addStatement(key, pooledStatement);
        }
        
        /**
         * removeStatement.
         */ 
        protected void removeStatement(Key key, Collection 
                pooledStatements, PooledStatement pooledStatement) {
            // The statistic is lowered on every removal, including evictions of entries still in
            // use.
            statisticsManager.decrementPooledPreparedStatementCurrentSize();
            super.removeStatement(key, pooledStatements, pooledStatement);
        }
        
        /**
         * destroy.
         */
        protected void destroy() throws SQLException {
            // The whole current count is subtracted before any statement is closed, so the
            // statistic drops even if a close in the base destroy throws.
            statisticsManager.subtractPooledPreparedStatementCurrentSize(pooledStatementSize);
            super.destroy();
        }
    }

    /**
     * PooledCallableStatements.
     * Extended to gather statistics information.
     * 
     */
    protected class PooledCallableStatements extends PooledStatements {
        /**
         * Constructor.
         * 
         * @param statementPoolSize size of pool for PooledStatement
         */
        PooledCallableStatements(int statementPoolSize) {
            // The size limit is passed through unchanged; this subclass only adds statistics
            // calls.
            super(statementPoolSize);
        }
        
        /**
         * getPooledStatement.
         */ 
        protected PooledStatement getPooledStatement(Key key) {
            // A hit is counted only when an idle callable statement was found.
            PooledStatement pooledStatement = super.getPooledStatement(key);
            if (pooledStatement != null) {
                statisticsManager.incrementPooledCallableStatementHitCount();
            }
            return pooledStatement;
        }

        /**
         * addStatement.
         */ 
        protected void addStatement(Key key, PooledStatement pooledStatement) {
            // The callable size statistic rises before the entry is registered.
            statisticsManager.incrementPooledCallableStatementCurrentSize();
            super.addStatement(key, pooledStatement);
        }
        
        /**
         * removeStatement.
         */ 
        protected void removeStatement(Key key, Collection 
                pooledStatements, PooledStatement pooledStatement) {
            // Lowered for every removal from the callable container, in use or not.
            statisticsManager.decrementPooledCallableStatementCurrentSize();
            super.removeStatement(key, pooledStatements, pooledStatement);
        }
        
        /**
         * destroy.
         */
        protected void destroy() throws SQLException {
            // Subtracts all current callable entries at once before the base destroy closes them.
            statisticsManager.subtractPooledCallableStatementCurrentSize(pooledStatementSize);
            super.destroy();
        }
    }
}
