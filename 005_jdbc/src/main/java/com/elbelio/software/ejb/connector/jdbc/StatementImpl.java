/*
 * Wraps a driver Statement so each JDBC call passes through the connector's managed connection.
 * Most calls lock the ManagedConnectionImpl, run checkStatus, forward to wrappedStatement, and on
 * failure log the throwable, pass it to errorOccurred and rethrow it; SQLExceptions are first
 * replaced by a copy that carries the connection ID. Execute-style calls also record the SQL, mark
 * the transaction active, and set audit-trail data and the connection's current statement around
 * the driver call. The nested AutoCloser tracks the ResultSetImpl wrappers handed out and closes
 * them before each new execution and when the statement closes.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;
import com.elbelio.software.ejb.connector.jdbc.util.PrfUtil;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

/**
 * Statement
 */
public class StatementImpl implements Statement, AutoClosable, StatementExt {
	// SQL命令の実行用メソッド名
	private static final String TERM_EXECUTE = "execute";
	/**
	 * The operation labels passed to managedConnectionImpl.setSQLExecute along with the SQL text.
	 * Every execute overload reports TERM_EXECUTE, every executeUpdate overload TERM_EXECUTEUPDATE
	 * and executeQuery TERM_EXECUTEQUERY. executeBatch reports TERM_EXECUTEBATCH with whatever
	 * batchSQL holds at that moment.
	 */
	private static final String TERM_EXECUTEQUERY = "executeQuery";
	private static final String TERM_EXECUTEUPDATE = "executeUpdate";
	private static final String TERM_EXECUTEBATCH = "executeBatch";
	/**
	 * Used only by addBatch, which records this label even though adding to a batch runs no SQL
	 * yet.
	 */
	private static final String TERM_ADDBATCH = "addBatch";

	// バッチ処理対象のSQLステートメント
	private String batchSQL = null;

	/**
	 * Its monitor is the lock that most methods here take. Calls on this statement from several
	 * threads therefore run one at a time, and they also wait for any other code that locks the
	 * same managed connection. It also supplies the connection-ID exceptions, the SQL-execution
	 * bookkeeping and the connection event manager used by cancel.
	 */
	protected ManagedConnectionImpl managedConnectionImpl;
	/**
	 * The logical connection this statement belongs to. It supplies the logger, the status checks,
	 * the audit-trail data and the current-statement slot. getConnection returns it rather than
	 * the driver's connection.
	 */
	protected ConnectionImpl connectionImpl;
	protected Logger logger;
	/**
	 * The driver statement that every delegate forwards to; closeInternal closes it after the
	 * result-set wrappers.
	 */
	protected Statement wrappedStatement;
	/**
	 * Becomes true only in closeInternal, after the driver statement has closed without error. It
	 * is volatile because isClosed() and the first test in close read it without holding the
	 * managed-connection lock.
	 */
	protected volatile boolean isClosed;
	/**
	 * Per-statement tracker for the ResultSetImpl wrappers this statement creates; see AutoCloser.
	 */
	protected AutoCloser closer;

	/**
	 * connectionImpl must be non-null, because the logger is taken from it straight away. The
	 * AutoCloser is built last and receives this object as its parent statement, so every
	 * ResultSetImpl that AutoCloser creates in updateCurrentResultSet points back to this wrapper.
	 */
	public StatementImpl(ManagedConnectionImpl managedConnectionImpl,
			ConnectionImpl connectionImpl, Statement wrappedStatement) {
		this.managedConnectionImpl = managedConnectionImpl;
		this.connectionImpl = connectionImpl;
        this.logger = connectionImpl.getLogger();
		this.wrappedStatement = wrappedStatement;
		isClosed = false;
		closer = new AutoCloser(managedConnectionImpl, connectionImpl,
				wrappedStatement, this, logger);

	}

	/**
	 * Statementのステータスをチェックします。 使用不可の場合は例外を発生させます。
	 * 
	 * @throws SQLException
	 *             Statementが無効な場合
	 */
	protected void checkStatus() throws SQLException {
		// A closed statement fails with the KDJE50032-E message, logged under KDJE50002-E when
		// error logging is on. Only an open statement goes on to the connection's own checkStatus.
		// A statement whose connection is closed or unusable is therefore rejected as well, even
		// if the statement itself was never closed.
		if (isClosed) {
			SQLException sqle = new SQLException(MessageUtil
					.getMsg("KDJE50032-E"));
			if (logger.ERROR_ENABLED) {
				logger.log(65, this, "checkStatus", 0, "KDJE50002-E", sqle);
			}
			throw sqle;
		}
		// Every caller in this file runs this check outside its catch blocks. The exception it
		// throws is therefore neither given the connection ID nor passed to errorOccurred.
		connectionImpl.checkStatus();
	}

	/**
	 * 呼び出し元からのSQLオブジェクトの妥当性をチェックします。
	 * 
	 * @throws SQLException
	 *             呼び出し元のSQLオブジェクトおよびその親が無効な場合
	 */
	protected void checkInvalid() throws SQLException {
		// Same closed test as checkStatus, but it does not log, and it defers to
		// connectionImpl.checkInvalid instead of the connection's checkStatus.
		// cancelCurrentStatement is its only caller here.
		if (isClosed) {
			throw new SQLException(MessageUtil.getMsg("KDJE50032-E"));
		}
		connectionImpl.checkInvalid();
	}

	/**
	 * Statement内で下位I/Fを呼び出してエラーが発生した場合に事前に実施する処理を行います。外部から本メソッドを呼び出さないでく
	 * ださい。
	 * 
	 * @param throwable
	 *            発生したエラー
	 */
	protected void errorOccurred(Throwable throwable) {
		// Each catch block in this class calls this before rethrowing. It only adds debug tracing
		// around connectionImpl.errorOccurred, which receives the throwable unchanged. For
		// SQLExceptions, callers pass the copy produced by createExceptionAddConnectionID, not the
		// driver's original.
		if (logger.DEBUG_ENABLED) {
            logger.trace(88,this, "errorOccurred", 30, 100,new Object[]{"e=",throwable});
        }
		connectionImpl.errorOccurred(throwable);
		if (logger.DEBUG_ENABLED) {
            logger.trace(93,this, "errorOccurred", 30, 101);
        }
	}

	/**
	 * @see java.sql.Statement#close()
	 */
	public void close() throws SQLException {
		// Entry is traced before the closed test, so a repeated close still writes entry and exit
		// traces but does nothing else.
		if (logger.INFORMATION_ENABLED) {
            logger.trace(97,this, "close", 20,  100);
        }
		// Once isClosed is true the whole block is skipped, removeFromOwner included, so calling
		// close again is a no-op.
		if (!isClosed) {
			// Only an open statement takes the lock. If another thread closes the statement while
			// this one waits, this block still runs, and closeInternal's own isClosed test then
			// skips the closing steps.
			synchronized(managedConnectionImpl){
				try {
					// Audit-trail data is set here and cleared in finally. The non-call
					// connection-error flag is raised around closeInternal and always lowered in
					// finally. Neither stays set on the managed connection when closing fails.
					connectionImpl.setAuditTrailInformations();
					managedConnectionImpl.setNonCallConnectionErrorEvent(true);
					closeInternal();
				} catch (SQLException e) {
					// Only SQLExceptions are replaced by the connection-ID copy. RuntimeException
					// and Error below are logged, reported and rethrown as they came.
					SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
					if (logger.ERROR_ENABLED) {
	                    logger.log(109, this, "close", 0, sqle);
	                }
					errorOccurred(sqle);
					throw sqle;
				 } catch (RuntimeException e) {
					 if (logger.ERROR_ENABLED) {
		                    logger.log(113, this, "close", 0, e);
		                }
					 errorOccurred(e);
					 throw e;
				 } catch (Error e) {
					 if (logger.ERROR_ENABLED) {
		                    logger.log(117, this, "close", 0, e);
		                }
					 errorOccurred(e);
					 throw e;
				} finally {
					managedConnectionImpl.setNonCallConnectionErrorEvent(false);
					connectionImpl.clearAuditTrailInformations();
					// removeFromOwner runs in finally, so the statement leaves the connection's
					// AutoCloser even when closing fails. In that case isClosed stays false, and a
					// later close runs the closing steps again.
					removeFromOwner();
				}
			}
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(130,this, "close", 20, 101);
        }
	}

	/**
	 * Statement#close()の内部処理を行います。
	 * 
	 * @exception SQLException
	 *                リソースのクローズに失敗した場合
	 */
	public void closeInternal() throws SQLException {
		if (logger.DEBUG_ENABLED) {
            logger.trace(141,this, "closeInternal", 30, 100);
        }
		// Unlike close, this takes no lock, sets no audit data or error-event flag, and does not
		// call removeFromOwner. The isClosed test makes a second call skip all closing work.
		if (!isClosed) {
			// ResultSetをクローズ
			closer.close();
			// 下位Statementをクローズ
			if (logger.DEBUG_ENABLED) {
                logger.trace(146,this, "closeInternal", 30, 102, wrappedStatement,"close");
            }
			// Result-set wrappers are closed through closer.close() first, then the driver
			// statement. isClosed is set only after both have returned, so if either throws the
			// statement still counts as open.
			wrappedStatement.close();
			if (logger.DEBUG_ENABLED) {
                logger.trace(148,this, "closeInternal", 30, 103, wrappedStatement,"close");
            }
			isClosed = true;
		}
		if (logger.DEBUG_ENABLED) {
            logger.trace(153,this, "closeInternal", 30, 101);
        }
	}

	/**
	 * クローズ時に親Connectionより自身を除去します。
	 */
	public void removeFromOwner() {
		// Removes this statement from the AutoCloser held by the parent connection, so that closer
		// no longer tracks it. When connectionImpl is null, nothing is removed.
		if (logger.DEBUG_ENABLED) {
            logger.trace(163,this, "removeFromOwner", 30, 100);
        }
		// 親コネクションがクローズされた後で呼び出し禁止。
		if (connectionImpl != null) {
			connectionImpl.getAutoCloser().remove(this);
		}
		if (logger.DEBUG_ENABLED) {
            logger.trace(169,this, "removeFromOwner", 30, 101);
        }
	}

	/**
	 * @see java.sql.Statement#execute(java.lang.String, java.lang.String[])
	 */
	public boolean execute(String sql, String[] columnNames)
			throws SQLException {
		// Entry for an execution is traced under AUDIT_ENABLED, while the exit trace and the plain
		// getters and setters use INFORMATION_ENABLED.
		if (logger.AUDIT_ENABLED) {
            logger.trace(173,this, "execute", 70, 100, new Object[] { "param0=", sql,", param1=",columnNames });
        }
		CprfTime traceData = null;
		// traceData stays null unless PRF_ENABLED and isLevelB(18) both hold, and each later
		// exception or exit record repeats the same test. Within this method the exception and
		// exit records share one ID, one above the enter ID given here. The enter record also
		// carries the SQL.
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
			traceData = PrfUtil.putTraceEnter((short) -29562, sql);
		}

		// The false initial value only satisfies definite assignment. Any path that reaches the
		// return has replaced it with the driver's answer, because a failure in between always
		// throws.
		boolean ret = false;
		// The status check, the bookkeeping and the driver call all happen under the
		// managed-connection lock. No other locked call on the same managed connection can run in
		// between.
		synchronized (managedConnectionImpl) {
			try {
				// The SQL is recorded before checkStatus and outside the inner try, so it is
				// recorded even when the status check fails. The outer finally calls
				// finishSQLExecute on every path, pairing each setSQLExecute with exactly one
				// finishSQLExecute.
				managedConnectionImpl.setSQLExecute(TERM_EXECUTE, sql);
				checkStatus();
				// Reached only after checkStatus has passed, so a closed statement never marks the
				// transaction active.
				managedConnectionImpl.markAsTransactionIsActive();
				try {
					// Set here and cleared in the inner finally, so the audit data is attached
					// only while this statement's work runs, however it ends.
					connectionImpl.setAuditTrailInformations();

					// 3 is the value of Statement.CLOSE_ALL_RESULTS. Every wrapper this statement
					// handed out is closed, and the current one forgotten, before the driver runs
					// new SQL. This follows the JDBC rule that executing a statement closes its
					// open result set.
					closer.remove(3);
					if (logger.DEBUG_ENABLED) {
                        logger.trace(193,this, "execute", 30, 102, wrappedStatement,"execute", new Object[] { "param0=", sql,", param1=",columnNames });
                    }
					// The connection points at this statement only for the length of the driver
					// call. The inner finally resets it to null on success and on failure alike.
					connectionImpl.setCurrentStatement(this);
					ret = wrappedStatement.execute(sql, columnNames);
					if (logger.DEBUG_ENABLED) {
                        logger.trace(197,this, "execute", 30, 103, wrappedStatement,"execute", String.valueOf(ret));
                    }
					// The driver returns true when the first result is a result set. Only then is
					// that result set fetched and wrapped as the current one, and getResultSet
					// later returns the wrapper made here. For an update count, the current result
					// set stays null after remove(3).
					if (ret) {
						closer.updateCurrentResultSet();
					}
				} catch (SQLException e) {
					// The driver's exception is replaced by a copy carrying the connection ID.
					// That copy is what gets logged, reported through errorOccurred, recorded in
					// the performance trace and thrown to the caller.
					SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
					if (logger.ERROR_ENABLED) {
	                    logger.log(203, this, "execute", 0, sqle);
	                }
					errorOccurred(sqle);
					// A failed execution writes an exception record instead of an exit record; the
					// exit record after the lock is reached only on success.
					if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
						CprfWrapper.putTraceException((short) -29561, traceData,
								sqle);
					}
					throw sqle;
				} catch (RuntimeException ex) {
					if (logger.ERROR_ENABLED) {
	                    logger.log(212, this, "execute", 0, ex);
	                }
	                errorOccurred(ex);
					if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
						CprfWrapper.putTraceException((short) -29561, traceData,
								ex);
					}
					throw ex;
				} catch (Error err) {
					if (logger.ERROR_ENABLED) {
	                    logger.log(221, this, "execute", 0, err);
	                }
	                errorOccurred(err);
					if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
						CprfWrapper.putTraceException((short) -29561, traceData,
								err);
					}
					throw err;
				} finally {
					connectionImpl.clearAuditTrailInformations();
					connectionImpl.setCurrentStatement(null);
				}
			} finally {
				// Releases the SQL-execution state set at the top of the outer try. By this point
				// the inner finally has already cleared the audit data and the current statement.
				managedConnectionImpl.finishSQLExecute();
			}
		}
		// Written outside the synchronized block, after the lock has been released.
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
			CprfWrapper.putTraceExit((short) -29561, traceData);
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(244,this, "execute", 20, 101, String.valueOf(ret));
        }
		return ret;

	}

	/**
	 * @see java.sql.Statement#execute(java.lang.String, int[])
	 */
	public boolean execute(String sql, int[] columnIndexes)
			throws SQLException {
		// Same sequence as execute(String, String[]): record the SQL, check status, mark the
		// transaction, close old wrappers, run the driver call with the current statement set,
		// then wrap a result set if one came back. Only the driver overload, the trace parameters
		// and the performance IDs differ.
		if (logger.AUDIT_ENABLED) {
            logger.trace(249,this, "execute", 70, 100, new Object[] { "param0=", sql,", param1=",columnIndexes });
        }
		CprfTime traceData = null;
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
			traceData = PrfUtil.putTraceEnter((short) -29564, sql);
		}

		boolean ret = false;
		synchronized (managedConnectionImpl) {
			try {
				managedConnectionImpl.setSQLExecute(TERM_EXECUTE, sql);
				checkStatus();
				managedConnectionImpl.markAsTransactionIsActive();
				try {
					connectionImpl.setAuditTrailInformations();

					closer.remove(3);
					if (logger.DEBUG_ENABLED) {
                        logger.trace(269,this, "execute", 30, 102, wrappedStatement,"execute", new Object[] { "param0=", sql,", param1=",columnIndexes });
                    }
					connectionImpl.setCurrentStatement(this);
					// columnIndexes goes to the driver unchanged; this wrapper neither checks nor
					// copies it.
					ret = wrappedStatement.execute(sql, columnIndexes);
					if (logger.DEBUG_ENABLED) {
                        logger.trace(273,this, "execute", 30, 103, wrappedStatement,"execute", String.valueOf(ret));
                    }
					if (ret) {
						closer.updateCurrentResultSet();
					}
				} catch (SQLException e) {
					SQLException sqle = managedConnectionImpl
							.createExceptionAddConnectionID(e);
					if (logger.ERROR_ENABLED) {
	                    logger.log(279,this, "execute", 0, sqle);
	                }
	                errorOccurred(sqle);
					if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
						CprfWrapper.putTraceException((short) -29563, traceData,
								sqle);
					}
					throw sqle;
				} catch (RuntimeException ex) {
					if (logger.ERROR_ENABLED) {
	                    logger.log(288,this, "execute", 0, ex);
	                }
	                errorOccurred(ex);
					if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
						CprfWrapper.putTraceException((short) -29563, traceData,
								ex);
					}
					throw ex;
				} catch (Error err) {
					if (logger.ERROR_ENABLED) {
	                    logger.log(297,this, "execute", 0, err);
	                }
	                errorOccurred(err);
					if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
						CprfWrapper.putTraceException((short) -29563, traceData,
								err);
					}
					throw err;
				} finally {
					connectionImpl.clearAuditTrailInformations();
					connectionImpl.setCurrentStatement(null);
				}
			} finally {
				managedConnectionImpl.finishSQLExecute();
			}
		}
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
			CprfWrapper.putTraceExit((short) -29563, traceData);
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(320,this, "execute", 20, 101, String.valueOf(ret));
        }
		return ret;

	}

	/**
	 * @see java.sql.Statement#execute(java.lang.String, int)
	 */
	public boolean execute(String sql, int autoGeneratedKeys)
			throws SQLException {
		// The int flag is turned into a string only for the traces and is passed to the driver as
		// given; this wrapper does not check it against the Statement generated-key constants.
		if (logger.AUDIT_ENABLED) {
            logger.trace(325,this, "execute", 70, 100, new Object[] { "param0=", sql,", param1=",String.valueOf(autoGeneratedKeys) });
        }
		CprfTime traceData = null;
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
			traceData = PrfUtil.putTraceEnter((short) -29566, sql);
		}

		boolean ret = false;
		synchronized (managedConnectionImpl) {
			try {
				managedConnectionImpl.setSQLExecute(TERM_EXECUTE, sql);
				checkStatus();
				managedConnectionImpl.markAsTransactionIsActive();
				try {
					connectionImpl.setAuditTrailInformations();

					closer.remove(3);
					if (logger.DEBUG_ENABLED) {
                        logger.trace(345,this, "execute", 30, 102, wrappedStatement,"execute", new Object[] { "param0=", sql,", param1=",String.valueOf(autoGeneratedKeys) });
                    }
					connectionImpl.setCurrentStatement(this);
					ret = wrappedStatement.execute(sql, autoGeneratedKeys);
					if (logger.DEBUG_ENABLED) {
                        logger.trace(349,this, "execute", 30, 103, wrappedStatement,"execute", String.valueOf(ret));
                    }
					// A true result still goes through updateCurrentResultSet. Generated keys are
					// not wrapped here; that happens in getGeneratedKeys.
					if (ret) {
						closer.updateCurrentResultSet();
					}
				} catch (SQLException e) {
					SQLException sqle = managedConnectionImpl
							.createExceptionAddConnectionID(e);
					if (logger.ERROR_ENABLED) {
	                    logger.log(355,this, "execute", 0, sqle);
	                }
	                errorOccurred(sqle);
					if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
						CprfWrapper.putTraceException((short) -29565, traceData,
								sqle);
					}
					throw sqle;
				} catch (RuntimeException ex) {
					if (logger.ERROR_ENABLED) {
	                    logger.log(364,this, "execute", 0, ex);
	                }
	                errorOccurred(ex);
					if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
						CprfWrapper.putTraceException((short) -29565, traceData,
								ex);
					}
					throw ex;
				} catch (Error err) {
					if (logger.ERROR_ENABLED) {
	                    logger.log(373,this, "execute", 0, err);
	                }
	                errorOccurred(err);
					if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
						CprfWrapper.putTraceException((short) -29565, traceData,
								err);
					}
					throw err;
				} finally {
					connectionImpl.clearAuditTrailInformations();
					connectionImpl.setCurrentStatement(null);
				}
			} finally {
				managedConnectionImpl.finishSQLExecute();
			}
		}
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
			CprfWrapper.putTraceExit((short) -29565, traceData);
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(396,this, "execute", 20, 101, String.valueOf(ret));
        }
		return ret;

	}

	/**
	 * @see java.sql.Statement#execute(java.lang.String)
	 */
	public boolean execute(String sql) throws SQLException {
		// The single-argument form. Its flow matches the other execute overloads, with only the
		// SQL in the trace parameters.
		if (logger.AUDIT_ENABLED) {
            logger.trace(401,this, "execute", 70, 100, new Object[] { "param0=", sql });
        }
		CprfTime traceData = null;
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
			traceData = PrfUtil.putTraceEnter((short) -29568, sql);
		}

		boolean ret = false;

		synchronized (managedConnectionImpl) {
			try {
				managedConnectionImpl.setSQLExecute(TERM_EXECUTE, sql);
				checkStatus();
				managedConnectionImpl.markAsTransactionIsActive();
				try {
					connectionImpl.setAuditTrailInformations();

					closer.remove(3);
					if (logger.DEBUG_ENABLED) {
                        logger.trace(421,this, "execute", 30, 102, wrappedStatement,"execute", new Object[] { "param0=", sql });
                    }
					connectionImpl.setCurrentStatement(this);
					ret = wrappedStatement.execute(sql);
					if (logger.DEBUG_ENABLED) {
                        logger.trace(425,this, "execute", 30, 103, wrappedStatement, "execute",String.valueOf(ret));
                    }
					if (ret) {
						closer.updateCurrentResultSet();
					}
				} catch (SQLException e) {
					SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
					if (logger.ERROR_ENABLED) {
	                    logger.log(431,this, "execute", 0, sqle);
	                }
	                errorOccurred(sqle);
					if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
						CprfWrapper.putTraceException((short) -29567, traceData,
								sqle);
					}
					throw sqle;
				} catch (RuntimeException ex) {
					if (logger.ERROR_ENABLED) {
	                    logger.log(440,this, "execute", 0, ex);
	                }
	                errorOccurred(ex);
					if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
						CprfWrapper.putTraceException((short) -29567, traceData,
								ex);
					}
					throw ex;
				} catch (Error err) {
					if (logger.ERROR_ENABLED) {
	                    logger.log(449,this, "execute", 0, err);
	                }
	                errorOccurred(err);
					if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
						CprfWrapper.putTraceException((short) -29567, traceData,
								err);
					}
					throw err;
				} finally {
					connectionImpl.clearAuditTrailInformations();
					connectionImpl.setCurrentStatement(null);
				}
			} finally {
				managedConnectionImpl.finishSQLExecute();
			}
		}
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
			CprfWrapper.putTraceExit((short) -29567, traceData);
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(472,this, "execute", 20, 101, String.valueOf(ret));
        }
		return ret;

	}

	/**
	 * @see java.sql.Statement#getWarnings()
	 */
	public SQLWarning getWarnings() throws SQLException {
		if (logger.INFORMATION_ENABLED) {
            logger.trace(477,this, "getWarnings", 20, 100);
        }
		SQLWarning sw;
		synchronized (managedConnectionImpl) {
			// This call only reads state: no SQL is recorded, no transaction is marked and no
			// result-set wrapper is touched, unlike the execute methods.
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
                    logger.trace(484,this, "getWarnings", 30, 102, wrappedStatement,"getWarnings");
                }
				// The driver's own SQLWarning chain is returned without any wrapping.
				sw = wrappedStatement.getWarnings();
				if (logger.DEBUG_ENABLED) {
                    logger.trace(486,this, "getWarnings", 30, 103, wrappedStatement, "getWarnings", sw);
                }
			} catch (SQLException e) {
				SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
                    logger.log(489,this, "getWarnings", 0, sqle);
                }
                errorOccurred(sqle);
				throw sqle;
			} catch (RuntimeException ex) {
				if (logger.ERROR_ENABLED) {
                    logger.log(493,this, "getWarnings", 0, ex);
                }
                errorOccurred(ex);
				throw ex;
			} catch (Error err) {
				if (logger.ERROR_ENABLED) {
                    logger.log(497,this, "getWarnings", 0, err);
                }
                errorOccurred(err);
				throw err;
			}
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(504,this, "getWarnings", 20, 101, sw);
        }
		return sw;
	}

	/**
	 * @see java.sql.Statement#clearWarnings()
	 */
	public void clearWarnings() throws SQLException {
		if (logger.INFORMATION_ENABLED) {
            logger.trace(509,this, "clearWarnings", 20, 100);
        }
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
                    logger.trace(515,this, "clearWarnings", 30, 102, wrappedStatement,"clearWarnings");
                }
				// Only the driver's warning chain is cleared; this wrapper keeps no warnings of
				// its own.
				wrappedStatement.clearWarnings();
				if (logger.DEBUG_ENABLED) { 
                    logger.trace(517,this, "clearWarnings", 30, 103, wrappedStatement,"clearWarnings");
                }
			} catch (SQLException e) {
				SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
                    logger.log(520,this, "clearWarnings", 0, sqle);
                }
                errorOccurred(sqle);
				throw sqle;
			} catch (RuntimeException ex) {
				if (logger.ERROR_ENABLED) {
                    logger.log(524,this, "clearWarnings", 0, ex);
                }
                errorOccurred(ex);
				throw ex;
			} catch (Error err) {
				if (logger.ERROR_ENABLED) {
                    logger.log(528,this, "clearWarnings", 0, err);
                }
                errorOccurred(err);
				throw err;
			}
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(535,this, "clearWarnings", 20, 101);
        }

	}

	/**
	 * @see java.sql.Statement#setFetchDirection(int)
	 */
	public void setFetchDirection(int direction) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
            logger.trace(539,this, "setFetchDirection", 20, 100, new Object[] { "param0=",String.valueOf(direction) });
        }
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
                    logger.trace(546,this, "setFetchDirection", 30, 102, wrappedStatement,"setFetchDirection", new Object[] { "param0=", String.valueOf(direction) });
                }
				// direction is passed through unchecked, so whether a value other than the
				// ResultSet FETCH_ constants is accepted depends on the driver. If the driver
				// rejects it, its SQLException is given the connection ID.
				wrappedStatement.setFetchDirection(direction);
				if (logger.DEBUG_ENABLED) {
                    logger.trace(549,this, "setFetchDirection", 30, 103, wrappedStatement,"setFetchDirection");
                }
			} catch (SQLException e) {
				SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
                    logger.log(552,this, "setFetchDirection", 0, sqle);
                }
                errorOccurred(sqle);
				throw sqle;
			} catch (RuntimeException ex) {
				if (logger.ERROR_ENABLED) {
                    logger.log(556,this, "setFetchDirection", 0, ex);
                }
                errorOccurred(ex);
				throw ex;
			} catch (Error err) {
				if (logger.ERROR_ENABLED) {
                    logger.log(560,this, "setFetchDirection", 0, err);
                }
                errorOccurred(err);
				throw err;
			}
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(567,this, "setFetchDirection", 20, 101);
        }
	}

	/**
	 * @see java.sql.Statement#getFetchDirection()
	 */
	public int getFetchDirection() throws SQLException {
		if (logger.INFORMATION_ENABLED) {
            logger.trace(571,this, "getFetchDirection", 20, 100);
        }
		int fetchDirection;
		synchronized (managedConnectionImpl) {
			checkStatus();

			try {
				if (logger.DEBUG_ENABLED) {
                    logger.trace(578,this, "getFetchDirection", 30, 102, wrappedStatement,"getFetchDirection");
                }
				// Read back from the driver on every call. Nothing is cached here, so the value is
				// whatever the driver kept after setFetchDirection.
				fetchDirection = wrappedStatement.getFetchDirection();
				if (logger.DEBUG_ENABLED) {
                    logger.trace(580,this, "getFetchDirection", 30, 103, wrappedStatement,"getFetchDirection", String.valueOf(fetchDirection));
                }
			} catch (SQLException e) {
				SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
                    logger.log(583,this, "getFetchDirection", 0, sqle);
                }
                errorOccurred(sqle);
				throw sqle;
			} catch (RuntimeException ex) {
				if (logger.ERROR_ENABLED) {
                    logger.log(587,this, "getFetchDirection", 0, ex);
                }
                errorOccurred(ex);
				throw ex;
			} catch (Error err) {
				if (logger.ERROR_ENABLED) {
                    logger.log(591,this, "getFetchDirection", 0, err);
                }
                errorOccurred(err);
				throw err;
			}
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(598,this, "getFetchDirection", 20, 101,String.valueOf(fetchDirection));
        }
		return fetchDirection;
	}

	/**
	 * @see java.sql.Statement#setFetchSize(int)
	 */
	public void setFetchSize(int size) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
            logger.trace(603,this, "setFetchSize", 20, 100, new Object[] { "param0=",String.valueOf(size) });
        }
		synchronized (managedConnectionImpl) {
			checkStatus();

			try {
				if (logger.DEBUG_ENABLED) {
                    logger.trace(610,this, "setFetchSize", 30, 102, wrappedStatement,"setFetchSize", new Object[] { "param0=", String.valueOf(size) });
                }
				// The size hint goes straight to the driver; zero or negative values are for the
				// driver to accept or reject.
				wrappedStatement.setFetchSize(size);
				if (logger.DEBUG_ENABLED) {
                    logger.trace(613,this, "setFetchSize", 30, 103, wrappedStatement,"setFetchSize");
                }
			} catch (SQLException e) {
				SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
                    logger.log(616,this, "setFetchSize", 0, sqle);
                }
                errorOccurred(sqle);
				throw sqle;
			} catch (RuntimeException ex) {
				if (logger.ERROR_ENABLED) {
                    logger.log(620,this, "setFetchSize", 0, ex);
                }
                errorOccurred(ex);
				throw ex;
			} catch (Error err) {
				if (logger.ERROR_ENABLED) {
                    logger.log(624,this, "setFetchSize", 0, err);
                }
                errorOccurred(err);
				throw err;
			}
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(631,this, "setFetchSize", 20, 101);
        }
	}

	/**
	 * @see java.sql.Statement#getFetchSize()
	 */
	public int getFetchSize() throws SQLException {
		if (logger.INFORMATION_ENABLED) {
            logger.trace(635,this, "getFetchSize", 20, 100);
        }
		int fetchSize;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
                    logger.trace(642,this, "getFetchSize", 30, 102, wrappedStatement,"getFetchSize");
                }
				// Returned as the driver reports it; no copy is held in this wrapper.
				fetchSize = wrappedStatement.getFetchSize();
				if (logger.DEBUG_ENABLED) {
                    logger.trace(644,this, "getFetchSize", 30, 103, wrappedStatement,"getFetchSize",String.valueOf(fetchSize));
                }
			} catch (SQLException e) {
				SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
                    logger.log(647,this, "getFetchSize", 0, sqle);
                }
                errorOccurred(sqle);
				throw sqle;
			} catch (RuntimeException ex) {
				if (logger.ERROR_ENABLED) {
                    logger.log(651,this, "getFetchSize", 0, ex);
                }
                errorOccurred(ex);
				throw ex;
			} catch (Error err) {
				if (logger.ERROR_ENABLED) {
                    logger.log(655,this, "getFetchSize", 0, err);
                }
                errorOccurred(err);
				throw err;
			}
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(662,this, "getFetchSize", 20, 101,String.valueOf(fetchSize));
        }
		return fetchSize;
	}

	/**
	 * @see java.sql.Statement#executeQuery(java.lang.String)
	 */
	public ResultSet executeQuery(String sql) throws SQLException {
		if (logger.AUDIT_ENABLED) {
            logger.trace(667,this, "executeQuery", 70, 100, new Object[] { "param0=", sql });
        }
		CprfTime traceData = null;
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
			traceData = PrfUtil.putTraceEnter((short) -29558, sql);
		}
		// Follows the execute flow but returns the result set itself, wrapped here directly rather
		// than through updateCurrentResultSet. result remains null only when the driver itself
		// returned null, because failures throw instead.
		ResultSet result = null;
		synchronized (managedConnectionImpl) {
			try {
				managedConnectionImpl.setSQLExecute(TERM_EXECUTEQUERY, sql);
				checkStatus();

				managedConnectionImpl.markAsTransactionIsActive();
				try {
					connectionImpl.setAuditTrailInformations();

					closer.remove(3);
					if (logger.DEBUG_ENABLED) {
                        logger.trace(687,this, "executeQuery", 30, 102, wrappedStatement,"executeQuery", new Object[] { "param0=", sql} );
                    }
					connectionImpl.setCurrentStatement(this);
					result = wrappedStatement.executeQuery(sql);
					if (logger.DEBUG_ENABLED) {
                        logger.trace(691,this, "executeQuery", 30, 103, wrappedStatement,"executeQuery", result);
                    }
					// A null from the driver is returned unwrapped. Otherwise the caller receives
					// the same ResultSetImpl that the closer now holds as current. The next
					// execution on this statement, or its close, closes that wrapper, and
					// getResultSet returns the same object.
					if (result != null) {
						result = new ResultSetImpl(managedConnectionImpl, connectionImpl, result,this);
						closer.setCurrentResultSet((ResultSetImpl) result);
					}
				} catch (SQLException e) {
					SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
					if (logger.ERROR_ENABLED) {
	                    logger.log(701,this, "executeQuery", 0, sqle);
	                }
	                errorOccurred(sqle);
					if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
						CprfWrapper.putTraceException((short) -29557, traceData,
								sqle);
					}
					throw sqle;
				} catch (RuntimeException ex) {
					if (logger.ERROR_ENABLED) {
	                    logger.log(710,this, "executeQuery", 0, ex);
	                }
	                errorOccurred(ex);
					if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
						CprfWrapper.putTraceException((short) -29557, traceData,
								ex);
					}
					throw ex;
				} catch (Error err) {
					if (logger.ERROR_ENABLED) {
	                    logger.log(719,this, "executeQuery", 0, err);
	                }
	                errorOccurred(err);
					if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
						CprfWrapper.putTraceException((short) -29557, traceData,
								err);
					}
					throw err;
				} finally {
					connectionImpl.clearAuditTrailInformations();
					connectionImpl.setCurrentStatement(null);
				}
			} finally {
				managedConnectionImpl.finishSQLExecute();
			}
		}
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
			CprfWrapper.putTraceExit((short) -29557, traceData);
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(741,this, "executeQuery", 20, 101,result);
        }
		return result;
	}

	/**
	 * @see java.sql.Statement#executeUpdate(java.lang.String, int[])
	 */
	public int executeUpdate(String sql, int[] columnIndexes)
			throws SQLException {
		if (logger.AUDIT_ENABLED) {
            logger.trace(746,this, "executeUpdate", 70, 100, new Object[] { "param0=", sql,", param1=",columnIndexes });
        }
		CprfTime traceData = null;
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
			traceData = PrfUtil.putTraceEnter((short) -29552, sql);
		}
		// -1 is never returned. The driver's count overwrites it on success, and every failure
		// throws.
		int result = -1;
		synchronized (managedConnectionImpl) {
			try {
				managedConnectionImpl.setSQLExecute(TERM_EXECUTEUPDATE, sql);
				checkStatus();
				managedConnectionImpl.markAsTransactionIsActive();
				try {
					connectionImpl.setAuditTrailInformations();

					// remove(3) runs even though an update produces no result set, so a result set
					// left open by an earlier execution is closed here.
					closer.remove(3);
					if (logger.DEBUG_ENABLED) {
                        logger.trace(766,this, "executeUpdate", 30, 102, wrappedStatement,"executeUpdate", new Object[] { "param0=", sql,", param1=",columnIndexes });
                    }
					connectionImpl.setCurrentStatement(this);
					// No current result set is set afterwards. Keys requested through
					// columnIndexes are read later through getGeneratedKeys.
					result = wrappedStatement.executeUpdate(sql, columnIndexes);
					if (logger.DEBUG_ENABLED) {
                        logger.trace(770,this, "executeUpdate", 30, 103, wrappedStatement,"executeUpdate", String.valueOf(result));
                    }
				} catch (SQLException e) {
					SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
					if (logger.ERROR_ENABLED) {
	                    logger.log(773,this, "executeUpdate", 0, sqle);
	                }
	                errorOccurred(sqle);
					if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
						CprfWrapper.putTraceException((short) -29551, traceData,
								sqle);
					}
					throw sqle;
				} catch (RuntimeException ex) {
					if (logger.ERROR_ENABLED) {
	                    logger.log(782,this, "executeUpdate", 0, ex);
	                }
	                errorOccurred(ex);
					if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
						CprfWrapper.putTraceException((short) -29551, traceData,
								ex);
					}
					throw ex;
				} catch (Error err) {
					if (logger.ERROR_ENABLED) {
	                    logger.log(791,this, "executeUpdate", 0, err);
	                }
	                errorOccurred(err);
					if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
						CprfWrapper.putTraceException((short) -29551, traceData,
								err);
					}
					throw err;
				} finally {
					connectionImpl.clearAuditTrailInformations();
					connectionImpl.setCurrentStatement(null);
				}
			} finally {
				managedConnectionImpl.finishSQLExecute();
			}
		}
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
			CprfWrapper.putTraceExit((short) -29551, traceData);
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(813,this, "executeUpdate", 20, 101,String.valueOf(result));
        }
		return result;
	}

	/**
	 * @see java.sql.Statement#executeUpdate(java.lang.String, int)
	 */
	public int executeUpdate(String sql, int autoGeneratedKeys)
			throws SQLException {
		// Same flow as the other executeUpdate overloads. The generated-keys flag appears as a
		// string in the traces and reaches the driver unchanged.
		if (logger.AUDIT_ENABLED) {
            logger.trace(818,this, "executeUpdate", 70, 100, new Object[] { "param0=", sql,", param1=",String.valueOf(autoGeneratedKeys)});
        }
		CprfTime traceData = null;
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
			traceData = PrfUtil.putTraceEnter((short) -29554, sql);
		}
		int result = -1;
		synchronized (managedConnectionImpl) {
			try {
				managedConnectionImpl.setSQLExecute(TERM_EXECUTEUPDATE, sql);
				checkStatus();
				managedConnectionImpl.markAsTransactionIsActive();
				try {
					connectionImpl.setAuditTrailInformations();

					closer.remove(3);
					if (logger.DEBUG_ENABLED) {
                        logger.trace(838,this, "executeUpdate", 30, 102, wrappedStatement,"executeUpdate", new Object[] { "param0=", sql,", param1=",String.valueOf(autoGeneratedKeys)});
                    }
					connectionImpl.setCurrentStatement(this);
					result = wrappedStatement.executeUpdate(sql,
							autoGeneratedKeys);
					if (logger.DEBUG_ENABLED) {
                        logger.trace(842,this, "executeUpdate", 30, 103, wrappedStatement,"executeUpdate", String.valueOf(result));
                    }
				} catch (SQLException e) {
					SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
					if (logger.ERROR_ENABLED) {
	                    logger.log(845,this, "executeUpdate", 0, sqle);
	                }
	                errorOccurred(sqle);
					if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
						CprfWrapper.putTraceException((short) -29553, traceData,
								sqle);
					}
					throw sqle;
				} catch (RuntimeException ex) {
					if (logger.ERROR_ENABLED) {
	                    logger.log(854,this, "executeUpdate", 0, ex);
	                }
	                errorOccurred(ex);
					if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
						CprfWrapper.putTraceException((short) -29553, traceData,
								ex);
					}
					throw ex;
				} catch (Error err) {
					if (logger.ERROR_ENABLED) {
	                    logger.log(863,this, "executeUpdate", 0, err);
	                }
	                errorOccurred(err);
					if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
						CprfWrapper.putTraceException((short) -29553, traceData,
								err);
					}
					throw err;
				} finally {
					connectionImpl.clearAuditTrailInformations();
					connectionImpl.setCurrentStatement(null);
				}
			} finally {
				managedConnectionImpl.finishSQLExecute();
			}
		}
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
			CprfWrapper.putTraceExit((short) -29553, traceData);
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(885,this, "executeUpdate", 20, 101,String.valueOf(result));
        }
		return result;
	}

	/**
	 * @see java.sql.Statement#executeUpdate(java.lang.String,
	 *      java.lang.String[])
	 */
	public int executeUpdate(String sql, String[] columnNames)
			throws SQLException {
		// Differs from the other executeUpdate overloads only in naming the key columns. The array
		// is logged as an object and passed to the driver unchanged.
		if (logger.AUDIT_ENABLED) {
            logger.trace(890,this, "executeUpdate", 70, 100, new Object[] { "param0=", sql,", param1=",columnNames });
        }
		CprfTime traceData = null;
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
			traceData = PrfUtil.putTraceEnter((short) -29550, sql);
		}
		int result = -1;
		synchronized (managedConnectionImpl) {
			try {
				managedConnectionImpl.setSQLExecute(TERM_EXECUTEUPDATE, sql);
				checkStatus();
				managedConnectionImpl.markAsTransactionIsActive();
				try {
					connectionImpl.setAuditTrailInformations();

					closer.remove(3);
					if (logger.DEBUG_ENABLED) {
                        logger.trace(910,this, "executeUpdate", 30, 102, wrappedStatement,"executeUpdate", new Object[] { "param0=", sql,", param1=",columnNames });
                    }
					connectionImpl.setCurrentStatement(this);
					result = wrappedStatement.executeUpdate(sql, columnNames);
					if (logger.DEBUG_ENABLED) {
                        logger.trace(914,this, "executeUpdate", 30, 103, wrappedStatement,"executeUpdate", String.valueOf(result));
                    }
				} catch (SQLException e) {
					SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
					if (logger.ERROR_ENABLED) {
	                    logger.log(917,this, "executeUpdate", 0, sqle);
	                }
	                errorOccurred(sqle);
					if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
						CprfWrapper.putTraceException((short) -29549, traceData,
								sqle);
					}
					throw sqle;
				} catch (RuntimeException ex) {
					if (logger.ERROR_ENABLED) {
	                    logger.log(926,this, "executeUpdate", 0, ex);
	                }
	                errorOccurred(ex);
					if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
						CprfWrapper.putTraceException((short) -29549, traceData,
								ex);
					}
					throw ex;
				} catch (Error err) {
					if (logger.ERROR_ENABLED) {
	                    logger.log(935,this, "executeUpdate", 0, err);
	                }
	                errorOccurred(err);
					if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
						CprfWrapper.putTraceException((short) -29549, traceData,
								err);
					}
					throw err;
				} finally {
					connectionImpl.clearAuditTrailInformations();
					connectionImpl.setCurrentStatement(null);
				}
			} finally {
				managedConnectionImpl.finishSQLExecute();
			}
		}
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
			CprfWrapper.putTraceExit((short) -29549, traceData);
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(957,this, "executeUpdate", 20, 101,String.valueOf(result));
        }
		return result;
	}

	/**
	 * @see java.sql.Statement#executeUpdate(java.lang.String)
	 */
	public int executeUpdate(String sql) throws SQLException {
		// The single-argument executeUpdate. It records TERM_EXECUTEUPDATE with the SQL, closes
		// open wrappers and returns the driver's count.
		if (logger.AUDIT_ENABLED) {
            logger.trace(962,this, "executeUpdate", 70, 100, new Object[] { "param0=", sql });
        }
		CprfTime traceData = null;
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
			traceData = PrfUtil.putTraceEnter((short) -29556, sql);
		}
		int result = -1;
		synchronized (managedConnectionImpl) {
			try {
				managedConnectionImpl.setSQLExecute(TERM_EXECUTEUPDATE, sql);
				checkStatus();
				managedConnectionImpl.markAsTransactionIsActive();
				try {
					connectionImpl.setAuditTrailInformations();

					closer.remove(3);
					if (logger.DEBUG_ENABLED) {
                        logger.trace(982,this, "executeUpdate", 30, 102, wrappedStatement,"executeUpdate", new Object[] { "param0=", sql });
                    }
					connectionImpl.setCurrentStatement(this);
					result = wrappedStatement.executeUpdate(sql);
					if (logger.DEBUG_ENABLED) {
                        logger.trace(986,this, "executeUpdate", 30, 103, wrappedStatement,"executeUpdate",String.valueOf(result));
                    }
				} catch (SQLException e) {
					SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
					if (logger.ERROR_ENABLED) {
	                    logger.log(989,this, "executeUpdate", 0, sqle);
	                }
	                errorOccurred(sqle);
					if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
						CprfWrapper.putTraceException((short) -29555, traceData,
								sqle);
					}
					throw sqle;
				} catch (RuntimeException ex) {
					if (logger.ERROR_ENABLED) {
	                    logger.log(998,this, "executeUpdate", 0, ex);
	                }
	                errorOccurred(ex);
					if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
						CprfWrapper.putTraceException((short) -29555, traceData,
								ex);
					}
					throw ex;
				} catch (Error err) {
					if (logger.ERROR_ENABLED) {
	                    logger.log(1007,this, "executeUpdate", 0, err);
	                }
	                errorOccurred(err);
					if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
						CprfWrapper.putTraceException((short) -29555, traceData,
								err);
					}
					throw err;
				} finally {
					connectionImpl.clearAuditTrailInformations();
					connectionImpl.setCurrentStatement(null);
				}
			} finally {
				managedConnectionImpl.finishSQLExecute();
			}
		}
		if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
			CprfWrapper.putTraceExit((short) -29555, traceData);
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1029,this, "executeUpdate", 20, 101,String.valueOf(result));
        }
		return result;
	}

	/**
	 * @see java.sql.Statement#getMaxFieldSize()
	 */
	public int getMaxFieldSize() throws SQLException {
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1034,this, "getMaxFieldSize", 20, 100);
        }
		int maxSize;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1041,this, "getMaxFieldSize", 30, 102, wrappedStatement,"getMaxFieldSize");
                }
				// The driver's limit is returned as is; this wrapper neither stores nor applies
				// it.
				maxSize = wrappedStatement.getMaxFieldSize();
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1043,this, "getMaxFieldSize", 30, 103, wrappedStatement,"getMaxFieldSize",String.valueOf(maxSize));
                }
			} catch (SQLException e) {
				SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
                    logger.log(1046,this, "getMaxFieldSize", 0, sqle);
                }
                errorOccurred(sqle);
				throw sqle;
			} catch (RuntimeException ex) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1050,this, "getMaxFieldSize", 0, ex);
                }
                errorOccurred(ex);
				throw ex;
			} catch (Error err) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1054,this, "getMaxFieldSize", 0, err);
                }
                errorOccurred(err);
				throw err;
			}
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1061,this, "getMaxFieldSize", 20, 101,String.valueOf(maxSize));
        }
		return maxSize;
	}

	/**
	 * @see java.sql.Statement#setMaxFieldSize(int)
	 */
	public void setMaxFieldSize(int max) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1066,this, "setMaxFieldSize", 20, 100, new Object[] { "param0=",String.valueOf(max) });
        }
		synchronized (managedConnectionImpl) {
			checkStatus();

			try {
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1073,this, "setMaxFieldSize", 30, 102, wrappedStatement,"setMaxFieldSize", new Object[] { "param0=", String.valueOf(max) });
                }
				// max is forwarded unchecked, so a negative value is for the driver to reject.
				wrappedStatement.setMaxFieldSize(max);
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1076,this, "setMaxFieldSize", 30, 103, wrappedStatement,"setMaxFieldSize");
                }
			} catch (SQLException e) {
				SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
                    logger.log(1079,this, "setMaxFieldSize", 0, sqle);
                }
                errorOccurred(sqle);
				throw sqle;
			} catch (RuntimeException ex) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1083,this, "setMaxFieldSize", 0, ex);
                }
                errorOccurred(ex);
				throw ex;
			} catch (Error err) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1087,this, "setMaxFieldSize", 0, err);
                }
                errorOccurred(err);
				throw err;
			}
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1094,this, "setMaxFieldSize", 20, 101);
        }
	}

	/**
	 * @see java.sql.Statement#getMaxRows()
	 */
	public int getMaxRows() throws SQLException {
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1098,this, "getMaxRows", 20, 100);
        }
		int maxRows;
		synchronized (managedConnectionImpl) {
			checkStatus();

			try {
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1105,this, "getMaxRows", 30, 102, wrappedStatement,"getMaxRows");
                }
				// Read from the driver on each call; nothing in this class enforces the row limit.
				maxRows = wrappedStatement.getMaxRows();
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1107,this, "getMaxRows", 30, 103, wrappedStatement,"getMaxRows", String.valueOf(maxRows));
                }
			} catch (SQLException e) {
				SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
                    logger.log(1110,this, "getMaxRows", 0, sqle);
                }
                errorOccurred(sqle);
				throw sqle;
			} catch (RuntimeException ex) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1114,this, "getMaxRows", 0, ex);
                }
                errorOccurred(ex);
				throw ex;
			} catch (Error err) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1118,this, "getMaxRows", 0, err);
                }
                errorOccurred(err);
				throw err;
			}
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1125,this, "getMaxRows", 20, 101,String.valueOf(maxRows));
        }
		return maxRows;
	}

	/**
	 * @see java.sql.Statement#setMaxRows(int)
	 */
	public void setMaxRows(int max) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1130,this, "setMaxRows", 20, 100, new Object[] { "param0=",String.valueOf(max) });
        }
		synchronized (managedConnectionImpl) {
			checkStatus();

			try {
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1137,this, "setMaxRows", 30, 102, wrappedStatement,"setMaxRows", new Object[] { "param0=", String.valueOf(max) });
                }
				// Forwarded as given; the limit applies to result sets the driver produces later,
				// and the wrappers here do not count rows.
				wrappedStatement.setMaxRows(max);
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1140,this, "setMaxRows", 30, 103, wrappedStatement,"setMaxRows");
                }
			} catch (SQLException e) {
				SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
                    logger.log(1143,this, "setMaxRows", 0, sqle);
                }
                errorOccurred(sqle);
				throw sqle;
			} catch (RuntimeException ex) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1147,this, "setMaxRows", 0, ex);
                }
                errorOccurred(ex);
				throw ex;
			} catch (Error err) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1151,this, "setMaxRows", 0, err);
                }
                errorOccurred(err);
				throw err;
			}
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1158,this, "setMaxRows", 20, 101);
        }
	}

	/**
	 * @see java.sql.Statement#setEscapeProcessing(boolean)
	 */
	public void setEscapeProcessing(boolean enable) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1162,this, "setEscapeProcessing", 20, 100, new Object[] { "param0=",String.valueOf(enable) });
        }
		synchronized (managedConnectionImpl) {
			checkStatus();

			try {
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1169,this, "setEscapeProcessing", 30, 102, wrappedStatement,"setEscapeProcessing", new Object[] { "param0=", String.valueOf(enable) });
                }
				// The flag only affects how the driver treats escape syntax in later SQL; the
				// execute methods here pass the SQL text through unchanged either way.
				wrappedStatement.setEscapeProcessing(enable);
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1172,this, "setEscapeProcessing", 30, 103, wrappedStatement,"setEscapeProcessing");
                }
			} catch (SQLException e) {
				SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
                    logger.log(1175,this, "setEscapeProcessing", 0, sqle);
                }
                errorOccurred(sqle);
				throw sqle;
			} catch (RuntimeException ex) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1179,this, "setEscapeProcessing", 0, ex);
                }
                errorOccurred(ex);
				throw ex;
			} catch (Error err) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1183,this, "setEscapeProcessing", 0, err);
                }
                errorOccurred(err);
				throw err;
			}
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1190,this, "setEscapeProcessing", 20, 101);
        }
	}

	/**
	 * @see java.sql.Statement#getQueryTimeout()
	 */
	public int getQueryTimeout() throws SQLException {
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1194,this, "getQueryTimeout", 20, 100);
        }
		int timeOut;
		synchronized (managedConnectionImpl) {
			checkStatus();

			try {
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1201,this, "getQueryTimeout", 30, 102, wrappedStatement,"getQueryTimeout");
                }
				// Returned straight from the driver; this class keeps no timeout of its own.
				timeOut = wrappedStatement.getQueryTimeout();
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1203,this, "getQueryTimeout", 30, 103, wrappedStatement,"getQueryTimeout",String.valueOf(timeOut));
                }
			} catch (SQLException e) {
				SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
                    logger.log(1206,this, "getQueryTimeout", 0, sqle);
                }
                errorOccurred(sqle);
				throw sqle;
			} catch (RuntimeException ex) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1210,this, "getQueryTimeout", 0, ex);
                }
                errorOccurred(ex);
				throw ex;
			} catch (Error err) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1214,this, "getQueryTimeout", 0, err);
                }
                errorOccurred(err);
				throw err;
			}
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1221,this, "getQueryTimeout", 20, 101,String.valueOf(timeOut));
        }
		return timeOut;
	}

	/**
	 * @see java.sql.Statement#setQueryTimeout(int)
	 */
	public void setQueryTimeout(int seconds) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1226,this, "setQueryTimeout", 20, 100, new Object[] { "param0=",String.valueOf(seconds) });
        }
		synchronized (managedConnectionImpl) {
			checkStatus();

			try {
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1233,this, "setQueryTimeout", 30, 102, wrappedStatement,"setQueryTimeout", new Object[] { "param0=",String.valueOf(seconds) });
                }
				// seconds goes to the driver unchanged; zero and negative values are interpreted
				// or rejected by the driver, not here.
				wrappedStatement.setQueryTimeout(seconds);
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1236,this, "setQueryTimeout", 30, 103, wrappedStatement,"setQueryTimeout");
                }
			} catch (SQLException e) {
				SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
                    logger.log(1239,this, "setQueryTimeout", 0, sqle);
                }
                errorOccurred(sqle);
				throw sqle;
			} catch (RuntimeException ex) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1243,this, "setQueryTimeout", 0, ex);
                }
                errorOccurred(ex);
				throw ex;
			} catch (Error err) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1247,this, "setQueryTimeout", 0, err);
                }
                errorOccurred(err);
				throw err;
			}
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1254,this, "setQueryTimeout", 20, 101);
        }
	}

	/**
	 * @see java.sql.Statement#cancel()
	 */
	public void cancel() throws SQLException {
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1258,this, "cancel", 20, 100);
        }
		// Unlike the other delegates, cancel takes no lock on the managed connection. It can
		// therefore run while another thread is inside a locked execute on this statement.
		checkStatus();
		// The event manager is fetched before the try so that the finally can always reset its
		// flag.
		ConnectionEventManager cem = managedConnectionImpl
				.getConnectionEventManager();
		try {
			if (logger.DEBUG_ENABLED) {
                logger.trace(1263,this, "cancel", 30, 102, wrappedStatement,"cancel");
            }
			// The cancel flag is raised just before the driver cancel and lowered in finally, so
			// it is set only for the span of this call. A checkStatus failure above leaves it
			// untouched.
			cem.setCancelStatement(true);
			wrappedStatement.cancel();
			if (logger.DEBUG_ENABLED) {
                logger.trace(1266,this, "cancel", 30, 103, wrappedStatement,"cancel");
            }
		} catch (SQLException e) {
			SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
			if (logger.ERROR_ENABLED) {
                logger.log(1269,this, "cancel", 0, sqle);
            }
            errorOccurred(sqle);
			throw sqle;
		} catch (RuntimeException ex) {
			if (logger.ERROR_ENABLED) {
                logger.log(1273,this, "cancel", 0, ex);
            }
            errorOccurred(ex);
			throw ex;
		} catch (Error err) {
			if (logger.ERROR_ENABLED) {
                logger.log(1277,this, "cancel", 0, err);
            }
            errorOccurred(err);
			throw err;
		} finally {
			cem.setCancelStatement(false);
		}

		if (logger.INFORMATION_ENABLED) {
            logger.trace(1284,this, "cancel", 20, 101);
        }
	}

	/**
	 * 下位Statementで実行中の処理をキャンセルします。
	 */
	public void cancelCurrentStatement() throws SQLException {
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1292,this, "cancelCurrentStatement", 20, 100);
        }
		// Uses checkInvalid, takes no lock and has no catch blocks. Driver failures reach the
		// caller without the connection ID and without errorOccurred, and the event manager's
		// cancel flag is not raised.
		checkInvalid();
		wrappedStatement.cancel();

		if (logger.INFORMATION_ENABLED) {
            logger.trace(1297,this, "cancelCurrentStatement", 20, 101);
        }
	}

	/**
	 * @see java.sql.Statement#setCursorName(java.lang.String)
	 */
	public void setCursorName(String name) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1301,this, "setCursorName", 20, 100, new Object[] { "param0=", name });
        }
		synchronized (managedConnectionImpl) {
			checkStatus();

			try {
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1308,this, "setCursorName", 30, 102, wrappedStatement,"setCursorName", new Object[] { "param0=", name });
                }
				// name goes to the driver exactly as given, null included.
				wrappedStatement.setCursorName(name);
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1311,this, "setCursorName", 30, 103, wrappedStatement,"setCursorName");
                }
			} catch (SQLException e) {
				SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
                    logger.log(1314,this, "setCursorName", 0, sqle);
                }
                errorOccurred(sqle);
				throw sqle;
			} catch (RuntimeException ex) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1318,this, "setCursorName", 0, ex);
                }
                errorOccurred(ex);
				throw ex;
			} catch (Error err) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1322,this, "setCursorName", 0, err);
                }
                errorOccurred(err);
				throw err;
			}
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1329,this, "setCursorName", 20, 101);
        }
	}

	/**
	 * @see java.sql.Statement#getResultSet()
	 */
	public ResultSet getResultSet() throws SQLException {
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1333,this, "getResultSet", 20, 100);
        }
		ResultSet result;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1340,this, "getResultSet", 30, 102, wrappedStatement,"getResultSet");
                }
				result = wrappedStatement.getResultSet();
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1342,this, "getResultSet", 30, 103, wrappedStatement,"getResultSet",result);
                }
				// The driver's result set serves only as a test for whether one exists. When one
				// does, the closer's current ResultSetImpl is returned instead, so repeated calls
				// yield the wrapper that execute, executeQuery, getMoreResults or getGeneratedKeys
				// last stored rather than a new one each time.
				if (result != null) {
					result = closer.getCurrentResultSet();
				}
			} catch (SQLException e) {
				SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
                    logger.log(1350,this, "getResultSet", 0, sqle);
                }
                errorOccurred(sqle);
				throw sqle;
			} catch (RuntimeException ex) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1354,this, "getResultSet", 0, ex);
                }
                errorOccurred(ex);
				throw ex;
			} catch (Error err) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1358,this, "getResultSet", 0, err);
                }
                errorOccurred(err);
				throw err;
			}
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1365,this, "getResultSet", 20, 101,result);
        }
		return result;
	}

	/**
	 * @see java.sql.Statement#getUpdateCount()
	 */
	public int getUpdateCount() throws SQLException {
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1370,this, "getUpdateCount", 20, 100);
        }
		int updateCount;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1377,this, "getUpdateCount", 30, 102, wrappedStatement,"getUpdateCount");
                }
				// Passed through from the driver. By the JDBC rule, -1 means the current result is
				// a result set or there are no more results.
				updateCount = wrappedStatement.getUpdateCount();
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1379,this, "getUpdateCount", 30, 103, wrappedStatement,"getUpdateCount", String.valueOf(updateCount));
                }
			} catch (SQLException e) {
				SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
                    logger.log(1382,this, "getUpdateCount", 0, sqle);
                }
                errorOccurred(sqle);
				throw sqle;
			} catch (RuntimeException ex) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1386,this, "getUpdateCount", 0, ex);
                }
                errorOccurred(ex);
				throw ex;
			} catch (Error err) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1390,this, "getUpdateCount", 0, err);
                }
                errorOccurred(err);
				throw err;
			}
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1397,this, "getUpdateCount", 20, 101,String.valueOf(updateCount));
        }
		return updateCount;
	}

	/**
	 * @see java.sql.Statement#getMoreResults(int)
	 */
	public boolean getMoreResults(int current) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1402,this, "getMoreResults", 20, 100, new Object[] { "param0=",String.valueOf(current) });
        }
		boolean ret;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				// Audit data is set for the closing and driver work. Unlike the execute methods,
				// no SQL is recorded, no transaction is marked and the current statement is not
				// set.
				connectionImpl.setAuditTrailInformations();

				// current follows the Statement constants. 1 (CLOSE_CURRENT_RESULT) and 3
				// (CLOSE_ALL_RESULTS) close wrappers and clear the current one. 2
				// (KEEP_CURRENT_RESULT) hands the current wrapper to the closer's managed set so
				// it stays open. Any other value is ignored here and left to the driver.
				closer.remove(current);
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1412,this, "getMoreResults", 30, 102, wrappedStatement,"getMoreResults", new Object[] { "param0=",String.valueOf(current) });
                }
				ret = wrappedStatement.getMoreResults(current);
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1415,this, "getMoreResults", 30, 103, wrappedStatement,"getMoreResults",String.valueOf(ret));
                }

				// If the next result is a result set, it becomes the new current wrapper.
				// Otherwise the current one stays as remove left it: null after modes 1 and 3.
				// After mode 2 it is the old wrapper, which both stays current and joins the
				// managed set.
				if (ret) {
					closer.updateCurrentResultSet();
				}
			} catch (SQLException e) {
				SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
                    logger.log(1421,this, "getMoreResults", 0, sqle);
                }
                errorOccurred(sqle);
				throw sqle;
			} catch (RuntimeException ex) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1425,this, "getMoreResults", 0, ex);
                }
                errorOccurred(ex);
				throw ex;
			} catch (Error err) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1429,this, "getMoreResults", 0, err);
                }
                errorOccurred(err);
				throw err;
			} finally {
				connectionImpl.clearAuditTrailInformations();
			}
		}

		if (logger.INFORMATION_ENABLED) {
            logger.trace(1438,this, "getMoreResults", 20, 101,String.valueOf(ret));
        }
		return ret;
	}

	/**
	 * @see java.sql.Statement#getMoreResults()
	 */
	public boolean getMoreResults() throws SQLException {
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1443,this, "getMoreResults", 20, 100);
        }
		boolean ret;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				connectionImpl.setAuditTrailInformations();
				// The no-argument form always passes 3 to remove, closing every wrapper before
				// asking the driver for the next result.
				closer.remove(3);
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1452,this, "getMoreResults", 30, 102, wrappedStatement,"getMoreResults");
                }
				ret = wrappedStatement.getMoreResults();
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1454,this, "getMoreResults", 30, 103, wrappedStatement,"getMoreResults", String.valueOf(ret));
                }

				if (ret) {
					closer.updateCurrentResultSet();
				}
			} catch (SQLException e) {
				SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
                    logger.log(1460,this, "getMoreResults", 0, sqle);
                }
                errorOccurred(sqle);
				throw sqle;
			} catch (RuntimeException ex) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1464,this, "getMoreResults", 0, ex);
                }
                errorOccurred(ex);
				throw ex;
			} catch (Error err) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1468,this, "getMoreResults", 0, err);
                }
                errorOccurred(err);
				throw err;
			} finally {
				connectionImpl.clearAuditTrailInformations();
			}
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1477,this, "getMoreResults", 20, 101,String.valueOf(ret));
        }
		return ret;
	}

	/**
	 * @see java.sql.Statement#getResultSetConcurrency()
	 */
	public int getResultSetConcurrency() throws SQLException {
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1482,this, "getResultSetConcurrency", 20, 100);
        }
		int resultSetConcurrency;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1489,this, "getResultSetConcurrency", 30, 102, wrappedStatement,"getResultSetConcurrency");
                }
				// Read from the driver on every call; no copy is kept in this wrapper.
				resultSetConcurrency = wrappedStatement.getResultSetConcurrency();
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1491,this, "getResultSetConcurrency", 30, 103, wrappedStatement,"getResultSetConcurrency",String.valueOf(resultSetConcurrency));
                }
			} catch (SQLException e) {
				SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
                    logger.log(1494,this, "getResultSetConcurrency", 0, sqle);
                }
                errorOccurred(sqle);
				throw sqle;
			} catch (RuntimeException ex) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1498,this, "getResultSetConcurrency", 0, ex);
                }
                errorOccurred(ex);
				throw ex;
			} catch (Error err) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1502,this, "getResultSetConcurrency", 0, err);
                }
                errorOccurred(err);
				throw err;
			}
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1509,this, "getResultSetConcurrency", 20, 101,String.valueOf(resultSetConcurrency));
        }
		return resultSetConcurrency;
	}

	/**
	 * @see java.sql.Statement#getResultSetType()
	 */
	public int getResultSetType() throws SQLException {
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1514,this, "getResultSetType", 20, 100);
        }
		int resultSetType;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1521,this, "getResultSetType", 30, 102, wrappedStatement,"getResultSetType");
                }
				resultSetType = wrappedStatement.getResultSetType();
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1523,this, "getResultSetType", 30, 103, wrappedStatement,"getResultSetType", String.valueOf(resultSetType));
                }
			} catch (SQLException e) {
				SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
                    logger.log(1526,this, "getResultSetType", 0, sqle);
                }
                errorOccurred(sqle);
				throw sqle;
			} catch (RuntimeException ex) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1530,this, "getResultSetType", 0, ex);
                }
                errorOccurred(ex);
				throw ex;
			} catch (Error err) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1534,this, "getResultSetType", 0, err);
                }
                errorOccurred(err);
				throw err;
			}
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1541,this, "getResultSetType", 20, 101,String.valueOf(resultSetType));
        }
		return resultSetType;
	}

	/**
	 * @see java.sql.Statement#addBatch(java.lang.String)
	 */
	public void addBatch(String batchSQL) throws SQLException {
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1546,this, "addBatch", 20, 100, new Object[] { "param0=",batchSQL });
        }
		synchronized (managedConnectionImpl) {
			try {
				// バッチSQLを設定
				this.batchSQL = batchSQL;
				// Recorded under the addBatch label and released in the outer finally. No
				// transaction is marked, no audit data is set and no wrapper is closed, because
				// nothing is executed yet.
				managedConnectionImpl.setSQLExecute(TERM_ADDBATCH, this.batchSQL);
				checkStatus();
				try {
					if (logger.DEBUG_ENABLED) {
                        logger.trace(1556,this, "addBatch", 30, 102, wrappedStatement,"addBatch", new Object[] { "param0=", batchSQL });
                    }
					// The driver keeps the full list of batched statements; this wrapper keeps
					// only the last one in batchSQL.
					wrappedStatement.addBatch(batchSQL);
					if (logger.DEBUG_ENABLED) {
                        logger.trace(1559,this, "addBatch", 30, 103, wrappedStatement,"addBatch");
                    }
				} catch (SQLException e) {
					SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
					if (logger.ERROR_ENABLED) {
	                    logger.log(1562,this, "addBatch", 0, sqle);
	                }
	                errorOccurred(sqle);
					throw sqle;
				} catch (RuntimeException ex) {
					if (logger.ERROR_ENABLED) {
	                    logger.log(1566,this, "addBatch", 0, ex);
	                }
	                errorOccurred(ex);
					throw ex;
				} catch (Error err) {
					if (logger.ERROR_ENABLED) {
	                    logger.log(1570,this, "addBatch", 0, err);
	                }
	                errorOccurred(err);
					throw err;
				}
			} finally {
				managedConnectionImpl.finishSQLExecute();
			}
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1579,this, "addBatch", 20, 101);
        }
	}

	/**
	 * @see java.sql.Statement#clearBatch()
	 */
	public void clearBatch() throws SQLException {
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1583,this, "clearBatch", 20, 100);
        }
		synchronized (managedConnectionImpl) {
			// batchSQL is cleared before checkStatus. A later executeBatch therefore records null
			// as its SQL until addBatch is called again.
			batchSQL = null;
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1590,this, "clearBatch", 30, 102, wrappedStatement,"clearBatch");
                }
				wrappedStatement.clearBatch();
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1592,this, "clearBatch", 30, 103, wrappedStatement,"clearBatch");
                }
			} catch (SQLException e) {
				SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
                    logger.log(1595,this, "clearBatch", 0, sqle);
                }
                errorOccurred(sqle);
				throw sqle;
			} catch (RuntimeException ex) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1599,this, "clearBatch", 0, ex);
                }
                errorOccurred(ex);
				throw ex;
			} catch (Error err) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1603,this, "clearBatch", 0, err);
                }
                errorOccurred(err);
				throw err;
			}
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1610,this, "clearBatch", 20, 101);
        }
	}

	/**
	 * @see java.sql.Statement#executeBatch()
	 */
	public int[] executeBatch() throws SQLException {
		// Entry is traced under INFORMATION_ENABLED, not AUDIT_ENABLED as in the other execution
		// methods.
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1614,this, "executeBatch", 20, 100);
        }
		 CprfTime traceData = null;
         if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
             // The enter record goes through CprfWrapper.putTraceEnter without any SQL. The other
             // executions pass their SQL through PrfUtil instead.
             traceData = CprfWrapper.putTraceEnter((short) -29560);
         }
		int[] result = null;
		synchronized (managedConnectionImpl) {
			try {
				// batchSQL is only the text of the latest addBatch, or null when clearBatch ran or
				// nothing was added, and that is what gets recorded for the whole batch.
				managedConnectionImpl.setSQLExecute(TERM_EXECUTEBATCH, batchSQL);
				checkStatus();
				managedConnectionImpl.markAsTransactionIsActive();
				try {
					connectionImpl.setAuditTrailInformations();
					// As with the other executions, every open wrapper is closed first. A batch
					// yields update counts only, so no current result set is set afterwards.
					closer.remove(3);
					if (logger.DEBUG_ENABLED) {
                        logger.trace(1633,this, "executeBatch", 30, 102, wrappedStatement,"executeBatch");
                    }
					connectionImpl.setCurrentStatement(this);
					// The driver's array of per-statement counts is returned as is. A
					// BatchUpdateException, being an SQLException, goes through the same
					// connection-ID handling as any other.
					result = wrappedStatement.executeBatch();
					if (logger.DEBUG_ENABLED) {
                        logger.trace(1636,this, "executeBatch", 30, 103, wrappedStatement,"executeBatch", result);
                    }
				} catch (SQLException e) {
					SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
					if (logger.ERROR_ENABLED) {
	                    logger.log(1639,this, "executeBatch", 0, sqle);
	                }
	                errorOccurred(sqle);
					if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
	                    CprfWrapper.putTraceException((short) -29559, traceData, sqle);
	                }
					throw sqle;
				} catch (RuntimeException ex) {
					if (logger.ERROR_ENABLED) {
	                    logger.log(1648,this, "executeBatch", 0, ex);
	                }
	                errorOccurred(ex);
					  if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
		                    CprfWrapper.putTraceException((short) -29559, traceData, ex);
		                }
					throw ex;
				} catch (Error err) {
					if (logger.ERROR_ENABLED) {
	                    logger.log(1657,this, "executeBatch", 0, err);
	                }
	                errorOccurred(err);
					  if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
		                    CprfWrapper.putTraceException((short) -29559, traceData, err);
		                }
					throw err;
				} finally {
					connectionImpl.clearAuditTrailInformations();
					connectionImpl.setCurrentStatement(null);
				}
			} finally {
				managedConnectionImpl.finishSQLExecute();
			}
		}
	     if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(18)) {
	            CprfWrapper.putTraceExit((short) -29559, traceData);
	     }
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1680,this, "executeBatch", 20, 101,result);
        }
		return result;
	}

	/**
	 * @see java.sql.Statement#getConnection()
	 */
	public Connection getConnection() throws SQLException {
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1685,this, "getConnection", 20, 100);
        }
		// The local variable shadows the field. It is read under the lock after checkStatus, so a
		// closed statement or connection fails instead of returning a handle.
		ConnectionImpl connectionImpl;
		synchronized (managedConnectionImpl) {
			checkStatus();
			connectionImpl = this.connectionImpl;
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1695,this, "getConnection", 20, 101,connectionImpl);
        }
		// The logical ConnectionImpl is returned, never the driver connection behind
		// wrappedStatement.
		return connectionImpl;
	}

	/**
	 * @see java.sql.Statement#getGeneratedKeys()
	 */
	public ResultSet getGeneratedKeys() throws SQLException {
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1700,this, "getGeneratedKeys", 20, 100);
        }
		ResultSet result;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1707,this, "getGeneratedKeys", 30, 102, wrappedStatement,"getGeneratedKeys");
                }
				result = wrappedStatement.getGeneratedKeys();
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1709,this, "getGeneratedKeys", 30, 103, wrappedStatement,"getGeneratedKeys",result);
                }
				// A non-null key result set is wrapped and made current, replacing the previously
				// current wrapper without closing it. No remove call runs first, so the closer
				// keeps everything it already held.
				if (result != null) {
					result = new ResultSetImpl(managedConnectionImpl,
							connectionImpl, result, this);
					closer.setCurrentResultSet((ResultSetImpl) result);
				}
			} catch (SQLException e) {
				SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
                    logger.log(1719,this, "getGeneratedKeys", 0, sqle);
                }
                errorOccurred(sqle);
				throw sqle;
			} catch (RuntimeException ex) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1723,this, "getGeneratedKeys", 0, ex);
                }
                errorOccurred(ex);
				throw ex;
			} catch (Error err) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1727,this, "getGeneratedKeys", 0, err);
                }
                errorOccurred(err);
				throw err;
			}
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1734,this, "getGeneratedKeys", 20, 101,result);
        }
		return result;
	}

	/**
	 * @see java.sql.Statement#getResultSetHoldability()
	 */
	public int getResultSetHoldability() throws SQLException {
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1739,this, "getResultSetHoldability", 20, 100);
        }
		int ret;
		synchronized (managedConnectionImpl) {
			checkStatus();
			try {
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1746,this, "getResultSetHoldability", 30, 102, wrappedStatement,"getResultSetHoldability");
                }
				// Holdability is whatever the driver statement reports on this call.
				ret = wrappedStatement.getResultSetHoldability();
				if (logger.DEBUG_ENABLED) {
                    logger.trace(1748,this, "getResultSetHoldability", 30, 103, wrappedStatement,"getResultSetHoldability",String.valueOf(ret));
                }
			} catch (SQLException e) {
				SQLException sqle = managedConnectionImpl.createExceptionAddConnectionID(e);
				if (logger.ERROR_ENABLED) {
                    logger.log(1751,this, "getResultSetHoldability", 0, sqle);
                }
                errorOccurred(sqle);
				throw sqle;
			} catch (RuntimeException ex) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1755,this, "getResultSetHoldability", 0, ex);
                }
                errorOccurred(ex);
				throw ex;
			} catch (Error err) {
				if (logger.ERROR_ENABLED) {
                    logger.log(1759,this, "getResultSetHoldability", 0, err);
                }
                errorOccurred(err);
				throw err;
			}
		}
		if (logger.INFORMATION_ENABLED) {
            logger.trace(1766,this, "getResultSetHoldability", 20, 101,String.valueOf(ret));
        }
		return ret;
	}

	/**
	 * Statementクローズ用クラス
	 */
	static class AutoCloser extends AutoCloserBase {
		/**
		 * Kept so that updateCurrentResultSet can build ResultSetImpl wrappers on the same managed
		 * and logical connection as the statement. remove also raises and lowers the non-call
		 * error-event flag on it.
		 */
		private ManagedConnectionImpl managedConnectionImpl;
		/**
		 * Passed to AutoCloserBase.close for the managed set, and told through errorOccurred when
		 * closing the current wrapper fails.
		 */
		private ConnectionImpl connectionImpl;
		/**
		 * The driver statement that updateCurrentResultSet asks for its result set. AutoCloser
		 * never closes it itself.
		 */
		private Statement wrappedStatement;
		/**
		 * The owning StatementImpl, recorded as the statement of every wrapper made in
		 * updateCurrentResultSet.
		 */
		private Statement parentStatement;
		/**
		 * 現在よりSessionTerminatesイベントを受け取るResultSet
		 */
		private ResultSetImpl currentResultSet;

		/**
		 * コンストラクタ
		 * 
		 * @param managedConnectionImpl
		 *            管理対象のManagedConnection
		 * @param connectionImpl
		 *            親Connection
		 * @param wrappedStatement
		 *            下位Statement
		 * @param parentStatement
		 *            このAutoCloserの親Statement
		 * @param logger
		 *            ロガー
		 */
		AutoCloser(ManagedConnectionImpl managedConnectionImpl, ConnectionImpl connectionImpl, Statement wrappedStatement, Statement parentStatement,
				Logger logger) {
			// logger goes to AutoCloserBase. As a static nested class, AutoCloser cannot reach
			// StatementImpl's own logger field.
			super(logger);
			this.managedConnectionImpl = managedConnectionImpl;
			this.connectionImpl = connectionImpl;
			this.wrappedStatement = wrappedStatement;
			this.parentStatement = parentStatement;
		}

		/**
		 * 現在のResultSetを更新します。
		 * 
		 * @throws SQLException
		 *             下位StatementからのResultSet取得に失敗した場合
		 */
		void updateCurrentResultSet() throws SQLException {
			if (logger.DEBUG_ENABLED) {
                logger.trace(1834,this, "updateCurrentResultSet", 30, 100);
            }
			ResultSet result;
			// 現在のResultSetを取得
			if (logger.DEBUG_ENABLED) {
                logger.trace(1836,this, "updateCurrentResultSet", 30, 102, wrappedStatement,"getResultSet");
            }
			// The driver is asked for its current result set, and a fresh wrapper around it is
			// made current. A null leaves the previous current untouched, which after remove(1) or
			// remove(3) is already null.
			result = wrappedStatement.getResultSet();
			if (logger.DEBUG_ENABLED) {
                logger.trace(1838,this, "updateCurrentResultSet", 30, 103, wrappedStatement,"getResultSet",result);
            }
			if (result != null) {
				this.setCurrentResultSet(new ResultSetImpl(
						managedConnectionImpl, connectionImpl, result,
						parentStatement));
			}

			if (logger.DEBUG_ENABLED) {
                logger.trace(1846,this, "updateCurrentResultSet", 30, 101);
            }
		}

		/**
		 * 内部のCurrentResultSetを設定します。
		 * 
		 * @param resultSet
		 *            SessionTerminatesイベントを取得対象とするResultSet
		 */
		void setCurrentResultSet(ResultSetImpl resultSet) {
			if (logger.DEBUG_ENABLED) {
                logger.trace(1857,this, "setCurrentResultSet", 30, 100, resultSet);
            }
			// A plain reassignment. The wrapper previously held is neither closed nor handed to
			// AutoCloserBase.
			currentResultSet = resultSet;
			if (logger.DEBUG_ENABLED) {
                logger.trace(1861,this, "setCurrentResultSet", 30, 101);
            }
		}

		/**
		 * 内部のCurrentResultSetを取得します。
		 * 
		 * @return SessionTerminatesイベントを取得対象とするResultSet / null
		 */
		ResultSetImpl getCurrentResultSet() {
			if (logger.DEBUG_ENABLED) {
                logger.trace(1871,this, "getCurrentResultSet", 30, 100);
            }
			if (logger.DEBUG_ENABLED) {
                logger.trace(1873,this, "getCurrentResultSet", 30, 101,currentResultSet);
            }
			// May be null: before the first result set, after remove(1) or remove(3), and when the
			// last execution produced no result set.
			return currentResultSet;
		}

		/**
		 * 管理しているResultSetをすべてクローズします。
		 */
		protected void close() {
			if (logger.DEBUG_ENABLED) {
                logger.trace(1884,this, "close", 30, 100);
            }
			// Same as close(3): the managed set is closed first and then the current wrapper.
			// Unlike remove(3), currentResultSet is not reset and the non-call error-event flag is
			// not raised here.
			close(3);
			if (logger.DEBUG_ENABLED) {
                logger.trace(1888,this, "close", 30, 101);
            }
		}

		/**
		 * getMoreResultsの指定に従い、管理しているResultSetを処理します。
		 * 
		 * @param current
		 *            1 => 現在のResultSetをクローズ / 2 => 現在のResultSetを保持 / 3 => すべてのResultSetをクローズ
		 */
		void remove(int current) {
			if (logger.DEBUG_ENABLED) {
                logger.trace(1903,this, "remove", 30, 100, new Object[] { "current=",String.valueOf(current) });
            }
			// current uses the Statement constants CLOSE_CURRENT_RESULT (1), KEEP_CURRENT_RESULT
			// (2) and CLOSE_ALL_RESULTS (3). Any other value matches no case and changes nothing.
			switch (current) {
			case 3:
			case 1:
				try {
                    // The flag is raised only while wrappers are being closed and is lowered in
                    // finally. currentResultSet is reset only if close returns normally.
                    managedConnectionImpl.setNonCallConnectionErrorEvent(true);
					// ResultSetのクローズが行われる
					close(current);
					// current ResultSetも終了
					setCurrentResultSet(null);
				} finally {
					managedConnectionImpl.setNonCallConnectionErrorEvent(false);
				}
				break;
			case 2:
				// Mode 2 keeps the current wrapper open. It is handed to AutoCloserBase through
				// add, joining the result sets that class manages, and currentResultSet keeps
				// pointing at it.
				if (currentResultSet != null) {
					// この場合、CurrentResultSetが不確定なので他のResultSetと同様の対応とする。
					add(currentResultSet);
				}
				break;
			}
			if (logger.DEBUG_ENABLED) {
                logger.trace(1926,this, "remove", 30, 101);
            }
		}

		/**
		 * 内部処理で使用するクローズ処理を行います。
		 * 
		 * @param current
		 *            1 => 現在のResultSetをクローズ / 3 => すべてのResultSetをクローズ
		 */
		private void close(int current) {
			if (logger.DEBUG_ENABLED) {
                logger.trace(1940,this, "close", 30, 100, new Object[] { "current=",String.valueOf(current) });
            }
			// case 3 has no break. It runs AutoCloserBase.close(connectionImpl) for the managed
			// set and then falls into case 1 to close the current wrapper, while case 1 alone
			// closes only the current one.
			switch (current) {
			case 3:
				// 管理対象をクローズ
				super.close(connectionImpl);
			case 1:
				// 現在のResultSetをクローズ
				try {
					if (currentResultSet != null) {
						currentResultSet.closeInternal();
					}
				} catch (Throwable e) {
					if (logger.ERROR_ENABLED) {
	                    logger.log(1953,this, "close", 0, e);
	                }
					connectionImpl.errorOccurred(e);
				}
				break;
			}
			if (logger.DEBUG_ENABLED) {
                logger.trace(1961,this, "close", 30, 101);
            }
		}
	}

    // JDBC 4 methods of the java.sql / javax.sql interfaces

    public boolean isClosed() throws java.sql.SQLException {
        // Read without a lock or a connection check. It reports only whether this statement's own
        // closeInternal completed, not whether the connection is still usable.
        return isClosed;
    }

    /**
     * The JDBC 4 methods from here on forward straight to the driver statement, with no lock, no
     * checkStatus and no connection-ID wrapping of driver exceptions.
     */
    public void setPoolable(boolean poolable) throws java.sql.SQLException {
        wrappedStatement.setPoolable(poolable);
    }

    /**
     * Answered by the driver statement, so it reflects the driver's default when setPoolable was
     * never called.
     */
    public boolean isPoolable() throws java.sql.SQLException {
        return wrappedStatement.isPoolable();
    }

    /**
     * The request is held only by the driver statement; this wrapper's isClosed flag and closer
     * are not told about it.
     */
    public void closeOnCompletion() throws java.sql.SQLException {
        wrappedStatement.closeOnCompletion();
    }

    public boolean isCloseOnCompletion() throws java.sql.SQLException {
        return wrappedStatement.isCloseOnCompletion();
    }

    /**
     * Returns this wrapper when it already is an instance of iface, for example Statement or
     * StatementExt. Only otherwise is the driver statement asked, and whatever it returns or
     * throws reaches the caller unchanged.
     */
    public <T> T unwrap(Class<T> iface) throws java.sql.SQLException {
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        return wrappedStatement.unwrap(iface);
    }

    /**
     * Mirrors unwrap: true when this wrapper, or failing that the driver statement, can supply
     * iface.
     */
    public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException {
        return iface.isInstance(this) || wrappedStatement.isWrapperFor(iface);
    }
}
