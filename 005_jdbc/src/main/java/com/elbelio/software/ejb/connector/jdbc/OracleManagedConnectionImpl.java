/*
 * Adapts the generic managed connection to an Oracle data source. It supplies a validation query
 * that defaults to SELECT 1 FROM DUAL, wraps the driver's XA resource in an OracleXAResourceImpl,
 * builds an OracleStatementPool on demand and computes a server connection ID through
 * createConnectionIDforORACLE. getXAResource and executeValidate both lock the instance, so XA
 * wrapper creation and validation never overlap on the same object. Validation prepares a JDBC
 * handle with autocommit forced on, runs the query through the statement pool, and then tries to
 * release the result set, the statement and the handle whatever the outcome. The ConnectionID
 * methods delegate to the inherited server-ID getter and to updateDBServerID, whose caching
 * depends on isConnectionIDUpdate.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.cm.spi.ConnectionID;
import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.ResourceAdapterInternalException;
import javax.resource.spi.security.PasswordCredential;
import javax.sql.XAConnection;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;

/**
 * OracleManagedConnectionImpl is an implementation class of
 * javax.resource.spi.ManagedConnection for Oracle dataSource.
 * 
 */
public class OracleManagedConnectionImpl extends ManagedConnectionImpl
                                         implements ConnectionID {

    /**
     * Default SQL for connection validator.
     */
    public static final String DEFAULT_VALIDATOR_SQL = "SELECT 1 FROM DUAL";

    /**
     * SQL for connection validator.
     */
    private final String validatorSQL;

    /**
     * Transaction timeout value in second
     */
    private int sessionTimeout;

    /**
     * コンストラクタ
     * @param factory ファクトリ
     * @param physicalConnectionType 物理的な接続のタイプです。
     * @param physicalConnection 物理的な接続です。
     * @param pc パスワードクレデンシャル
     * @param validatorSQL SQL for connection validator.
     * @param sessionTimeout transaction timeout value in second.
     */
    protected OracleManagedConnectionImpl(
                         ManagedConnectionFactoryImpl factory,
                         int physicalConnectionType,
                         Object physicalConnection,
                         PasswordCredential pc,
                         String validatorSQL,
                         int sessionTimeout)
            throws ResourceException {
        super(factory, physicalConnectionType, physicalConnection, pc);
        // A null query falls back to DEFAULT_VALIDATOR_SQL, so after construction validatorSQL
        // always holds some query; a caller that passes null gets SELECT 1 FROM DUAL run on each
        // validation.
        if (validatorSQL != null) {
            this.validatorSQL = validatorSQL;
        } else {
            this.validatorSQL = DEFAULT_VALIDATOR_SQL;
        }
        // Kept in seconds and applied once, when getXAResource first builds the XA wrapper; for
        // example, 300 here becomes setTransactionTimeout(300) on that wrapper.
        this.sessionTimeout = sessionTimeout;
    }

    /**
     * Return XAResource.
     * @return Returned XAResource object.
     * @exception ResourceException Thrown if error occurs.
     */
    @Override
    public XAResource getXAResource() throws ResourceException {
        if (logger.INFORMATION_ENABLED) logger.trace(81,
                                                     this,
                                                     "getXAResource",
                                                     20,
                                                     100);
        // Holds the raw driver XA resource only while the wrapper is built; the method returns the
        // inherited xaResourceImpl field, not this local.
        XAResource xaResource;
        // The lock makes the destroyed check, the null test and the wrapper creation one step, so
        // two threads calling at once share a single wrapper instead of each building one over the
        // same physical connection.
        synchronized(this) {
        	// Check whether this instance is destroyed.
            checkIfDestroyed();

        	// Check whether physicalConnection is XAConnection.
            if (physicalConnectionType != 2) {
                // Any connection type other than 2 is refused before the cast below is tried; this
                // NotSupportedException is logged and thrown as is, not wrapped.
                NotSupportedException nxe
                    = new NotSupportedException(
                        MessageUtil.getMsg("KDJE50014-E"));
                if (logger.ERROR_ENABLED) logger.log(92,
                                                     this,
                                                     "getXAResource",
                                                     0,
                                                     "KDJE50002-E",
                                                     nxe);
                throw nxe;
            }
            // The wrapper is built lazily, once per managed connection; later calls skip the
            // driver and return the same wrapper with its timeout already applied.
            if (xaResourceImpl == null) {
            	try {
	                if (logger.DEBUG_ENABLED) logger.trace(100,
	                                                       this,
	                                                       "getXAResource",
	                                                       30,
	                                                       102,
	                                                       physicalConnection,
	                                                       "getXAResource");
	                // The cast can still fail if the stored object is not an XAConnection, and the
	                // ClassCastException handler turns that into a
	                // ResourceAdapterInternalException.
	                xaResource = ((XAConnection)physicalConnection).getXAResource();
	                if (logger.DEBUG_ENABLED) logger.trace(102,
	                                                       this,
	                                                       "getXAResource",
	                                                       30,
	                                                       103,
	                                                       physicalConnection,
	                                                       "getXAResource",
	                                                       xaResource);
	                // The wrapper gets this managed connection as well as the driver resource, so
	                // it can refer back to the connection that owns it.
	                xaResourceImpl = new OracleXAResourceImpl(xaResource, this);
	                // The timeout goes on the wrapper, not on the raw driver resource; an
	                // XAException raised in this block is mapped below the same way as a driver
	                // SQLException.
	                xaResourceImpl.setTransactionTimeout(this.sessionTimeout);
            	} catch (SQLException sqle) {
                    if (logger.ERROR_ENABLED) logger.log(110,
                                                         this,
                                                         "getXAResource",
                                                         0,
                                                         sqle);
                    // Both setLinkedException and initCause are set, so the original driver error
                    // can be seen by connector callers that read the linked exception and by
                    // standard cause chains; the message adds the driver error's text after the
                    // KDJE50015-E message.
                    ResourceException re
                        = new ResourceException(MessageUtil.getMsg("KDJE50015-E")
                                                + " cause=" + String.valueOf(sqle));
                    re.setLinkedException(sqle);
                    re.initCause(sqle);
                    if (logger.ERROR_ENABLED) logger.log(115,
                                                         this,
                                                         "getXAResource",
                                                         0,
                                                         "KDJE50002-E",
                                                         re);
                    throw re;
            	} catch (XAException xae) {
                    if (logger.ERROR_ENABLED) logger.log(118,
                                                         this,
                                                         "getXAResource",
                                                         0,
                                                         xae);
                    // The wrapping matches the SQLException case, so callers get one
                    // ResourceException type whichever driver call failed.
                    ResourceException re
                        = new ResourceException(MessageUtil.getMsg("KDJE50015-E")
                                                + " cause=" + String.valueOf(xae));
                    re.setLinkedException(xae);
                    re.initCause(xae);
                    if (logger.ERROR_ENABLED) logger.log(123,
                                                         this,
                                                         "getXAResource",
                                                         0,
                                                         "KDJE50002-E",
                                                         re);
                    throw re;
            	} catch (ClassCastException cce) {
                    if (logger.ERROR_ENABLED) logger.log(126,
                                                         this,
                                                         "getXAResource",
                                                         0,
                                                         cce);
                    // Reported as an internal adapter error, not a plain ResourceException, with
                    // the physical connection's string form in the message to identify the
                    // unexpected object.
                    ResourceAdapterInternalException raie
                            = new ResourceAdapterInternalException(
                                MessageUtil.getMsg("KDJE50000-E",
                                                   new Object[]{" The physical connection is invalid."
                                                                + " physicalConnection="
                                                                +String.valueOf(physicalConnection)
                                                                + ", cause=" + String.valueOf(cce)}));
                        raie.setLinkedException(cce);
                        raie.initCause(cce);
                        if (logger.ERROR_ENABLED) logger.log(136,
                                                             this,
                                                             "getXAResource",
                                                             0,
                                                             "KDJE50002-E",
                                                             raie);
                        throw raie;
            	}
            }
        }
        // Runs after the lock is released and reads the field directly, so it logs what the
        // synchronized block left in place.
        if (logger.INFORMATION_ENABLED) logger.trace(143,
                                                     this,
                                                     "getXAResource",
                                                     20,
                                                     101,
                                                     xaResourceImpl);
        return xaResourceImpl;
    }

    /**
     * Validate the DataSource connection.
     * @exception ResourceException Thrown if error occurs.
     */
    @Override
    protected void executeValidate() throws ResourceException {
        if (logger.INFORMATION_ENABLED) logger.trace(154,
                                                     this,
                                                     "executeValidate",
                                                     20,
                                                     100);
        if (validatorSQL == null) {
            return;
        }
        // Holding the instance lock for the whole check stops validation from overlapping
        // getXAResource on the same object.
        synchronized(this) {
            // Both start as null so the finally block can tell which resources were actually
            // opened when an earlier step throws.
            StatementPool.PooledStatement pstmt = null;
            ResultSet rs = null;
            try {
                // マネージドコネクションの validate モードをセットする
                // また、マネージドコネクションの状態のチェックを行う
                setNonCallConnectionErrorEvent(true);

                // The validate mode is already switched on when this check runs, and the finally
                // block resets it even if the check throws.
                checkIfDestroyed();

                // Opens a JDBC handle only if none is held, with autocommit forced on;
                // closeConnectionHandle(false) in the finally block releases it again.
                prepareConnectionHandle();

                // getStatementPool creates the OracleStatementPool on first use from the factory's
                // pool sizes; an SQLException from creating the pool or preparing the statement is
                // wrapped as KDJE50055-E below.
                pstmt = getStatementPool().prepareStatement(validatorSQL);
                PreparedStatement select = pstmt.getStatement();
                if (logger.DEBUG_ENABLED) logger.trace(172,
                                                       this,
                                                       "executeValidate",
                                                       30,
                                                       102,
                                                       select,
                                                       "executeQuery");
                rs =  select.executeQuery();
                if (logger.DEBUG_ENABLED) logger.trace(174,
                                                       this,
                                                       "executeValidate",
                                                       30,
                                                       103,
                                                       select,
                                                       "executeQuery");
                if (logger.DEBUG_ENABLED) logger.trace(176,
                                                       this,
                                                       "executeValidate",
                                                       30,
                                                       102,
                                                       rs,
                                                       "next");
                // The boolean result is not checked, so validation passes whenever the query runs,
                // even if no row comes back; only an SQLException or ResourceException marks the
                // connection as failed.
                rs.next();
                if (logger.DEBUG_ENABLED) logger.trace(178,
                                                       this,
                                                       "executeValidate",
                                                       30,
                                                       103,
                                                       rs,
                                                       "next");
                // トランザクションをコミットします
                if (logger.DEBUG_ENABLED) logger.trace(180,
                                                       this,
                                                       "executeValidate",
                                                       30,
                                                       102,
                                                       connectionHandle,
                                                       "commit");
                // A commit failure is also an SQLException, so it is reported as a failed
                // validation like a query error.
                connectionHandle.commit();
                if (logger.DEBUG_ENABLED) logger.trace(182,
                                                       this,
                                                       "executeValidate",
                                                       30,
                                                       103,
                                                       connectionHandle,
                                                       "commit");
            } catch (ResourceException re) {
                // ResourceExceptions from the destroyed check or from handle preparation are
                // logged with KDJE50055-E and rethrown unchanged.
                if (logger.ERROR_ENABLED) logger.log(187,
                                                     this,
                                                     "executeValidate",
                                                     0,
                                                     re);
                if (logger.ERROR_ENABLED) logger.log(188,
                                                     this,
                                                     "executeValidate",
                                                     0,
                                                     "KDJE50055-E");
                throw re;
            } catch (SQLException sqle) {
                if (logger.ERROR_ENABLED) logger.log(192,
                                                     this,
                                                     "executeValidate",
                                                     0,
                                                     sqle);
                if (logger.ERROR_ENABLED) logger.log(193,
                                                     this,
                                                     "executeValidate",
                                                     0,
                                                     "KDJE50055-E");
                // Driver errors become a ResourceException whose linked exception and cause are
                // both the original SQLException.
                ResourceException re =
                    new ResourceException(MessageUtil.getMsg("KDJE50055-E")
                                          + " cause=" + String.valueOf(sqle));
                re.setLinkedException(sqle);
                re.initCause(sqle);
                throw re;
            } finally {
                // Each close has its own try, so a failure here does not skip closing the
                // statement, releasing the handle or resetting the validate mode; close errors are
                // only logged and never replace the exception already being thrown.
                if (rs != null) {
                    try {
                        rs.close();
                    } catch (Throwable th) {
                        if (logger.ERROR_ENABLED) logger.log(206,
                                                             this,
                                                             "executeValidate",
                                                             0,
                                                             th);
                        // ファイナリティ処理なので例外は無視する。次の処理を優先させる
                    }
                }
                if (pstmt != null) {
                    try {
                        // The statement is closed through the PooledStatement wrapper, not through
                        // the PreparedStatement obtained from it.
                        pstmt.close();
                    } catch (Throwable th) {
                        if (logger.ERROR_ENABLED) logger.log(215,
                                                             this,
                                                             "executeValidate",
                                                             0,
                                                             th);
                        // ファイナリティ処理なので例外は無視する。次の処理を優先させる
                    }
                }
                try {
                    // The handle is released whether or not the query succeeded; a failure here is
                    // logged and swallowed so the validate mode below is still reset.
                    closeConnectionHandle(false);
                } catch (Throwable th) {
                    if (logger.ERROR_ENABLED) logger.log(223,
                                                         this,
                                                         "executeValidate",
                                                         0,
                                                         th);
                }
                // マネージドコネクションの validate モードをリセットする
                setNonCallConnectionErrorEvent(false);
            }
        }
    }

    /**
     * Creates the pool on the first call and returns the same instance after that; the sizes are
     * read from the factory only at creation. The method takes no lock of its own, and
     * executeValidate calls it while holding the instance lock.
     */
    @Override
    StatementPool getStatementPool() throws SQLException {
        if (logger.DEBUG_ENABLED) logger.trace(240,
                                               this,
                                               "getStatementPool",
                                               30,
                                               100);
        if (statementPool == null) {
            int preparedStatementPoolSize
                = managedConnectionFactoryImpl.getPreparedStatementPoolSizeForInternal();
            int callableStatementPoolSize
                = managedConnectionFactoryImpl.getCallableStatementPoolSizeForInternal();
            statementPool
                = new OracleStatementPool(this,
                                          preparedStatementPoolSize,
                                          callableStatementPoolSize);
        }
        if (logger.DEBUG_ENABLED) logger.trace(249,
                                               this,
                                               "getStatementPool",
                                               30,
                                               101,
                                               statementPool);
        return statementPool;
    }

    /**
     * ＪＤＢＣのコネクションハンドルを準備します。<br>
     * オートコミットモードが無効(false)の場合は、有効(true)に設定します。
     * @exception ResourceException コネクションハンドルの準備に失敗時。
     */
    @Override
    protected void prepareConnectionHandle() throws ResourceException {
        if (logger.DEBUG_ENABLED) logger.trace(262,
                                               this,
                                               "prepareConnectionHandle",
                                               30,
                                               100);
        try {
            // Only a newly prepared handle is adjusted; a handle that is already held is returned
            // as is, and its autocommit state is not checked again.
            if (connectionHandle == null) {
                super.prepareConnectionHandle();
                // Example: if the superclass returns a handle with autocommit false, it is
                // switched to true here, so statements run on it are committed one by one and
                // leave no transaction open.
                if (!connectionHandle.getAutoCommit()) {
                    // 自動コミットモード("true"(有効))に変更
                    if (logger.DEBUG_ENABLED) logger.trace(273,
                                                           this,
                                                           "prepareConnectionHandle",
                                                           30,
                                                           102,
                                                           connectionHandle,
                                                           "setAutoCommit",
                                                           new Object[]{"autoCommit=", Boolean.TRUE});
                    connectionHandle.setAutoCommit(true);
                    if (logger.DEBUG_ENABLED) logger.trace(275,
                                                           this,
                                                           "prepareConnectionHandle",
                                                           30,
                                                           103,
                                                           connectionHandle,
                                                           "setAutoCommit");
                }
            }
        } catch (SQLException se) {
            if (logger.ERROR_ENABLED) logger.log(280,
                                                 this,
                                                 "prepareConnectionHandle",
                                                 0,
                                                 se);
            // Unlike the other wrappers in this class, the message is only the SQLException's
            // toString, with no KDJE message; the original is kept as both linked exception and
            // cause.
            ResourceException re = new ResourceException(se.toString());
            re.setLinkedException(se);
            re.initCause(se);
            throw re;
        }
        if (logger.DEBUG_ENABLED) logger.trace(287,
                                               this,
                                               "prepareConnectionHandle",
                                               30,
                                               101);
    }

    /**
     * ORACLE 用にデータベースのサーバIDを設定します。<br>
     */
    @Override
    protected String updateDBServerID() {
        if (logger.DEBUG_ENABLED) logger.trace(297,
                                               this,
                                               "updateDBServerID",
                                               30,
                                               100);
        // コネクションＩＤを作成する時
        if (!CREATE_CONNECTION_ID_DISABLED
            && createConnectionIDEnabled && this.connectionHandle != null) {

            // A new ID is computed only when CREATE_CONNECTION_ID_DISABLED is off, the
            // per-connection flag is on and a JDBC handle is held; otherwise the stored dbServerID
            // is returned unchanged.
            setDBServerID(createConnectionIDforORACLE());
            // With isConnectionIDUpdate false, the ID is computed once and the flag is cleared, so
            // later calls return the cached value; with it true, each call made while a handle is
            // held computes the ID again.
            if (!this.isConnectionIDUpdate) {
                createConnectionIDEnabled = false;
            }
        }
        if (logger.DEBUG_ENABLED) logger.trace(312,
                                               this,
                                               "updateDBServerID",
                                               30,
                                               101,
                                               dbServerID);
        return dbServerID;
    }

    /**
     * コネクションID を取得します。
     *
     * @return コネクションID
     */
    public String getConnectionID() {
        // Returns the inherited stored server ID without calling updateDBServerID, so it triggers
        // no new computation.
        return getDBServerID();
    }

    /**
     * コネクションID を更新し、取得します。
     *
     * @return コネクションID
     */
    public String updateConnectionID() {
        // Computes the ID again only under the conditions in updateDBServerID; otherwise it
        // returns the stored dbServerID field as it stands.
        return updateDBServerID();
    }

}
