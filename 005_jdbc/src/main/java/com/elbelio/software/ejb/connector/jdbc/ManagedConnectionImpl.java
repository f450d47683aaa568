/*
 * Abstract managed connection that wraps one physical JDBC resource, which is a plain Connection,
 * a PooledConnection or an XAConnection as chosen by physicalConnectionType, and gives out
 * ConnectionImpl wrappers that all share one underlying connectionHandle. The container drives it
 * through getConnection or associateConnection to hand out wrappers, cleanup to reset it for
 * reuse, and destroy to close it for good. After destroy, isDestroyed makes checkIfDestroyed throw
 * in every guarded entry point. The container-facing methods synchronize on the instance, while
 * the SQL-tracking fields and dbServerID are guarded by the separate informationsLock. Each change
 * to SQL execution, result-set activity or transaction status runs updateResourceExclusionInfo,
 * which tells registered ConnectionConditionChangeListeners when the connection starts or stops
 * being busy. Subclasses supply executeValidate and updateDBServerID.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.batch.gc.ConnectionConditionChangeListener;
import com.elbelio.software.ejb.batch.gc.ConnectionConditionHolder;
import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;
import com.elbelio.software.ejb.connector.jdbc.util.SecurityUtil;
import com.elbelio.software.ejb.connector.jdbc.util.StringUtil;

import java.io.PrintWriter;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionMetaData;
import javax.resource.spi.ResourceAdapterInternalException;
import javax.resource.spi.security.PasswordCredential;
import javax.security.auth.Subject;
import javax.sql.PooledConnection;
import javax.sql.XAConnection;
import javax.transaction.xa.XAResource;

/**
 * <p>
 * Java<sup>TM</sup> Database Connector Managed Connection
 * implementation.
 * This manages the Connection resources. 
 * </p>
 */
public abstract class ManagedConnectionImpl
                        implements ManagedConnection,
                                   ConnectionConditionHolder {

    // physicalConnectionTypeに指定する接続の種類
    /** 非プールモデル接続を表わす値 */
    static final int CONNECTION                       = 0;
    /** プールモデル接続を表わす値 */
    static final int POOLED_CONNECTION                = 1;
    /** XAモデル接続を表わす値 */
    static final int XA_CONNECTION                    = 2;

    /**
     * アプリケーションの認証情報の利用可否を表わしています。｢true｣の場合、
     * アプリケーションの認証情報を利用しないことを表します。
     */
    public static final boolean
     APPLICATION_AUTH_DISABLED = ManagedConnectionFactoryImpl.APPLICATION_AUTH_DISABLED;

    /**
     * 接続IDの作成が無効にされているかどうかを表わしています。
     */
    public static final boolean
     CREATE_CONNECTION_ID_DISABLED = ManagedConnectionFactoryImpl.CREATE_CONNECTION_ID_DISABLED;

    // トランザクションの状態を判定するための定数
    /** トランザクションの状態が｢自動コミットが有効｣という状態を意味します。 */
    static final int AUTO_COMMIT_ENABLED              = 0;
    /** トランザクションの状態が｢自動コミットが無効で、
     * まだトランザクションが開始されていない｣という状態を意味します。 */
    static final int AUTO_COMMIT_DISABLED_AND_NO_TRANSACTION
                                                      = 1;
    /** トランザクションの状態が｢自動コミットが無効でトランザクションが開始されている｣
     * という状態を意味します。 */
    static final int AUTO_COMMIT_DISABLED_AND_TRANSACTION_IS_ACTIVE            
                                                      = 2;
    /** トランザクションの状態が｢ローカルトランザクションが開始されている、
     * かつ未完了のアクセスがない｣状態を意味します。 */
    static final int LOCAL_TRANSACTION_IS_ACTIVE_AND_NO_PENDING_ACCESS    
                                                      = 3;
    /** トランザクションの状態が｢ローカルトランザクションが開始されていて
     * 未完了のアクセスがある｣状態を意味します。 */
    static final int LOCAL_TRANSACTION_IS_ACTIVE_AND_EXIST_PENDING_ACCESS    
                                                      = 4;

    /**
     * ロックのタイムアウト値を表しています。
     */
    protected static final long LOCK_TIMEOUT = 1000L;

    /**
     * このコネクションのインスタンスを生成した {@link ManagedConnectionFactoryImpl} です。
     */
    protected ManagedConnectionFactoryImpl managedConnectionFactoryImpl;

    /**
     * ロガーです。
     */
    protected Logger logger;

    /**
     * この物理的接続のタイプを表わしています。取りうる値は {@link
     * #CONNECTION}, {@link #POOLED_CONNECTION} または {@link
     * #XA_CONNECTION}のいずれかです。
     */
    protected int physicalConnectionType;

    /**
     * 物理的な接続を表しています。
     *
     * {@link #physicalConnectionType} が {@link #CONNECTION}
     * の場合は {@link java.sql.Connection} 型、{@link
     * #POOLED_CONNECTION} の場合は {@link javax.sql.PooledConnection}
     * 型、{@link #XA_CONNECTION}の場合は {@link
     * javax.sql.XAConnection}のインスタンスが格納されます。
     */
    protected Object physicalConnection;

    /**
     * データベースへのRDBサービス接続を表しています。
     */
    protected Connection connectionHandle;

    /**
     * コネクタが利用するXAResourceのラッパークラスです。
     */
    protected XAResourceImpl xaResourceImpl;

    /**
     * RDBサービス接続アプリケーションインターフェースです。
     * {@link ConnectionImpl} のセットです。
     */
    protected Set userHandles;

    /**
     * ユーザ認証情報です。
     */
    protected PasswordCredential passwordCredential;

    /**
     * コネクションイベントを管理するクラスです。
     */
    protected ConnectionEventManager connectionEventManager;

    /**
     * ローカルトランザクションを管理するクラスです。
     */
    protected LocalTransactionImpl localTransactionImpl;

    /**
     * <p>
     * RDBサービス管理インターフェースです。<br>
     * JavaTMデータベースコネクタが提供するSPI（サービスプロバイダインターフェース）の一つです。
     * </p>
     * @see javax.resource.spi.ManagedConnectionMetaData ManagedConnectionMetaData
     */
    protected ManagedConnectionMetaDataImpl managedConnectionMetaDataImpl;

    /**
     * プリペアドステートメントプールです。
     */
    protected StatementPool statementPool;

    /**
     * 状態としてこの接続が破棄されているかどうかを表します。
     * ｢true｣の場合、この接続が破棄されていることを表します。
     */
    protected boolean isDestroyed;

    /**
     * トランザクションの状態を表します。取りうる値は
     * AUTO_COMMIT_ENABLED (0)、
     * AUTO_COMMIT_DISABLED_AND_NO_TRANSACTION (1)、
     * AUTO_COMMIT_DISABLED_AND_TRANSACTION_IS_ACTIVE (2)、
     * LOCAL_TRANSACTION_IS_ACTIVE_AND_NO_PENDING_ACCESS (3)または
     * LOCAL_TRANSACTION_IS_ACTIVE_AND_EXIST_PENDING_ACCESS (4)です。
     */
    protected int transactionStatus;

    /**
     * プロトコルエラーによって、非コール接続のエラーイベントを発行する場合に true、しない場合は false になります。
     */
    private boolean nonCallConnectionErrorEvent;

    /** 内部処理にてステートメントを使用するときに、プロパティに Cancel Statement の指定があるか */
    protected boolean isCancelStatement;

    /** Cancel Statementを発行する最大回数 */
    protected int cancelStatementMaxNumber;

    /** Cancel Statementを発行した後で返事を待つ間隔 */
    protected int cancelStatementWaitTime;

    /** 接続IDを更新するかどうか */
    protected boolean isConnectionIDUpdate;

    /** 一部通信エラー発生した場合コネクションプールで再利用させるかどうか */
    protected boolean reuseSlightExOccurredConnection;

    /** 実行されたSQL文 */
    private String executedLastestSQL = null;
    /** SQL文の実行を行ったメソッド名 */
    private String calledMethodName = null;
    /** SQL文を現在実行中かどうかの判定値 */
    private boolean isSQLExecuting = false;
    /** ResultSetを現在実行中かどうかの判定値 */
    private boolean isResultSetExecuting = false;
    /** 以下の項目を同期するためのLock */
    private final Object informationsLock;
    /** 接続しているデータベースのID */
    protected String dbServerID;

    /** 接続IDを作成可能かどうか */
    protected boolean createConnectionIDEnabled = true;

    // これから下はトランザクション使用可能な接続タイプの指定文字列を格納しています
    /** トランザクション使用不可の場合を表します */
    public static final String SUPPORT_NO_TRANSACTION = "NoTransaction";
    /** ローカルトランザクション使用可の場合を表します */
    public static final String SUPPORT_LOCAL_TRANSACTION = "LocalTransaction";
    /** XAトランザクション使用可の場合を表します */
    public static final String SUPPORT_XA_TRANSACTION = "XATransaction";

    // ここから ORACLE 用接続IDを作成するための定義
    private static final String SEARCH_CONNECTION_INFO_FOR_ORACLE =
    	"SELECT A.INSTANCE_NAME, C.SID, C.SERIAL#, B.SPID " +
        "FROM V$INSTANCE A, V$PROCESS B, V$SESSION C WHERE (A.INSTANCE_NUMBER = SYS_CONTEXT('USERENV', 'INSTANCE')) " +
        "AND (B.ADDR = C.PADDR) AND (C.AUDSID = SYS_CONTEXT('USERENV', 'SESSIONID'))";
    /**
     * MessageFormat pattern whose {0} receives dbServerID in createExceptionAddConnectionID, and
     * the formatted text is appended to the end of an SQLException message; for a dbServerID of
     * "A:1:2:3" the appended text is " [ORACLE_CONNECTION_ID(A:1:2:3)]".
     */
    private static final String ORACLE_CONNECTION_ID_MESSAGE = " [ORACLE_CONNECTION_ID({0})]";

    // どのサーバに接続したかを判断するための数字の定義
    /** Oracleデータベースに接続した場合を表しています */
    protected static final int DATABASE_ID_ORACLE = 1;
    /** Oracle8iデータベースに接続した場合を表しています */
    protected static final int DATABASE_ID_ORACLE8I = 2;
    /** HiRDBデータベースに接続した場合を表しています */
    protected static final int DATABASE_ID_HIRDB = 3;
    /** XDM/RDデータベースに接続した場合を表しています */
    protected static final int DATABASE_ID_XDMRD = 4;
    /** DAB経由でXDM/RDに接続した場合を表しています */
    protected static final int DATABASE_ID_DABXDMRD = 5;
    /** Oracleデータベースにthin接続した場合を表しています */
    protected static final int DATABASE_ID_ORACLE_THIN = 6;
    // removeSQLInformationsメソッドが返す配列のインデックス
    /** 接続しているDBサーバID */
    protected static final int SQLINFO_INDEX_CONID    = 0;
    /** SQL文の実行を行ったメソッド名 */
    protected static final int SQLINFO_INDEX_API      = 1;
    /** SQL文を現在実行中かどうかの判定値 */
    protected static final int SQLINFO_INDEX_IS_EXEC  = 2;
    /** 実行されたSQL文 */
    protected static final int SQLINFO_INDEX_SQL      = 3;

    /** 統計マネージャ */
    private StatisticsManager statisticsManager;

    /** リソース状態変化イベントを通知するリスナです。 */
    private HashSet< ConnectionConditionChangeListener > m_ConnectionChangeListeners;

    /** 現在のコネクションが閉塞判定の対象リソースであるかどうか */
    private boolean isResourceExcluded;

    /**
     * コンストラクタです。
     *
     * @param managedConnectionFactoryImpl このコネクションのインスタンスを生成した
     * {@link ManagedConnectionFactoryImpl} のインスタンスです。
     * @param physicalConnectionType 物理的な接続のタイプです。
     * {@link #physicalConnectionType} のコメントを参照してください。
     * @param physicalConnection 物理的な接続です。 {@link
     * #physicalConnection}のコメントを参照してください。
     * @param passwordCredential このコネクションに対するユーザ認証情報です。
     */
    ManagedConnectionImpl(
     ManagedConnectionFactoryImpl managedConnectionFactoryImpl,
     int physicalConnectionType,
     Object physicalConnection,
     PasswordCredential passwordCredential)
    throws ResourceException {
        // The factory is kept for later lookups such as credential rules and statement pool sizes,
        // and it also supplies the logger and the option snapshot read below.
        this.managedConnectionFactoryImpl = managedConnectionFactoryImpl;
        // The logger starts out as the factory's instance and is shared with it until setLogWriter
        // swaps in a private copy for this connection.
        this.logger = managedConnectionFactoryImpl.getLogger();
        this.physicalConnectionType = physicalConnectionType;
        this.physicalConnection = physicalConnection;
        this.connectionHandle = null;
        this.xaResourceImpl = null;
        // Starts empty; closeConnectionHandle and commitTransactionIfUserHandleIsNotExist act only
        // while this set holds no wrappers.
        this.userHandles = new HashSet();
        this.passwordCredential = passwordCredential;
        // Created on the first getLocalTransaction call and then reused, so every caller gets the
        // same LocalTransactionImpl.
        this.localTransactionImpl = null;   // 遅延初期化
        // Created on the first getMetaData call and then reused for later calls.
        this.managedConnectionMetaDataImpl = null;  // 遅延初期化
        this.isDestroyed = false;
        // The value 0 is the same number as AUTO_COMMIT_ENABLED, and that is how cleanup,
        // closeConnectionHandle and updateResourceExclusionInfo read this starting state.
        this.transactionStatus = CONNECTION;

        // These cancel-statement and connection-ID options are copied as primitives at
        // construction, so later changes on the factory do not reach this instance.
        this.isCancelStatement = managedConnectionFactoryImpl.getCancelStatementForInternal();
        this.cancelStatementMaxNumber = managedConnectionFactoryImpl.getCancelStatementMaxNumberForInternal();
        this.cancelStatementWaitTime = managedConnectionFactoryImpl.getCancelStatementWaitTimeForInternal();
        this.isConnectionIDUpdate = managedConnectionFactoryImpl.getConnectionIDUpdateForInternal();

        // Reuse after a slight communication error is allowed only when the factory option is on
        // and the connection is not XA; with the option true and XA_CONNECTION the field ends up
        // false.
        this.reuseSlightExOccurredConnection =
               managedConnectionFactoryImpl.getReuseSlightExOccurredConnectionForInternal()
               && this.physicalConnectionType != XA_CONNECTION;

        // Kept so that wrappers and statements can reach it through getStatisticsManager without
        // going back to the factory.
        this.statisticsManager = managedConnectionFactoryImpl.getStatisticsManager();

        // 状態変化を通知するインスタンスへの参照を設定します。
        this.m_ConnectionChangeListeners  = new HashSet< ConnectionConditionChangeListener > ();

        // 閉塞判定の状態を初期化します。
        this.isResourceExcluded = false;

        // コネクションイベントマネージャを生成しリスナの登録を行う
        this.connectionEventManager = new ConnectionEventManager(this);
        // The event manager is registered on a pooled or XA physical connection before the logical
        // connection is opened on the next line, so events from that logical connection already
        // reach it.
        addConnectionEventListenerToPhysicalConnection();

        // The handle is opened eagerly, so a physical connection that cannot yield a logical
        // Connection makes the constructor fail with the ResourceException thrown by
        // prepareConnectionHandle.
        prepareConnectionHandle();

        // Nothing earlier in the constructor synchronizes on informationsLock, which is why it can
        // be created last; moving a call that takes the lock above this line would lock on null.
        this.informationsLock = new Object();
    }


    /**
     * コネクションイベントマネージャをリスナに登録します。
     */
    protected void addConnectionEventListenerToPhysicalConnection() {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                    227,
                    this, "addConnectionEventListenerToPhysicalConnection", 30, 100);
        }
        // Only pooled and XA types have a listener API; XAConnection extends
        // javax.sql.PooledConnection, so one cast covers both, while a plain Connection gets no
        // listener here.
        if (physicalConnectionType == POOLED_CONNECTION ||
            physicalConnectionType == XA_CONNECTION) {
            if (logger.DEBUG_ENABLED) {
                logger.trace(
                        231,
                        this, "addConnectionEventListenerToPhysicalConnection", 30, 102,
                        physicalConnection, "addConnectionEventListener",
                        new Object[]{ "connectionEventManager=", connectionEventManager });
            }
            ((PooledConnection) physicalConnection).addConnectionEventListener(
                    connectionEventManager);
            if (logger.DEBUG_ENABLED) {
                logger.trace(
                        234,
                        this, "addConnectionEventListenerToPhysicalConnection", 30, 103,
                        physicalConnection, "addConnectionEventListener");
            }
        }
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                    237,
                    this, "addConnectionEventListenerToPhysicalConnection", 30, 101);
        }
    }

    /**
     * 実行しようとしているSQL文とそのSQL文の実行をしようとしている
     * メソッド名をセットします。
     * @param methodName SQLを実行するメソッド名
     * @param sql 実行しようとしているSQL文
     */
    public void setSQLExecute(String methodName, String sql) {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                    247,
                    this, "setSQLExecute", 30, 100,
                    new Object[]{ "method=", methodName, ", sql=", sql });
        }
        // The SQL text, the method name and the flag change together under informationsLock, so
        // removeSQLInformations never pairs a new statement with an old method name.
        synchronized(informationsLock) {
            this.executedLastestSQL = sql;
            this.calledMethodName = methodName;
            this.isSQLExecuting = true;

            // Marking SQL as running makes the connection busy, so the listeners may receive
            // fireExclusionStart if it was idle before.
            this.updateResourceExclusionInfo();
        }
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                    255,
                    this, "setSQLExecute", 30, 101);
        }
    }

    /**
     * SQL文の実行が終了したことをセットします。
     */
    public void finishSQLExecute() {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                    262,
                    this, "finishSQLExecute", 30, 100);
        }
        synchronized(informationsLock) {
            // Only the running flag is cleared; the SQL text and the method name stay, so a later
            // removeSQLInformations still reports the last statement with its executing value as
            // "false".
            this.isSQLExecuting = false;

            this.updateResourceExclusionInfo();
        }
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                    267,
                    this, "finishSQLExecute", 30, 101);
        }
    }

    /**
     * 何らかのResultSetを実行しようとしている状態に設定します。
     */
    public void setResultSetExecute() {
        synchronized(informationsLock) {
            // A result set being worked on counts as busy in updateResourceExclusionInfo even when
            // no SQL is running.
            this.isResultSetExecuting = true;

            this.updateResourceExclusionInfo();
        }
    }

    /**
     * 何らかのResultSetの実行が終了しようとしている状態に設定します。
     */
    public void finishResultSetExecute() {
        synchronized(informationsLock) {
            // Clearing the flag can end the busy state only if no SQL is running and no
            // transaction with pending work is open.
            this.isResultSetExecuting = false;
            this.updateResourceExclusionInfo();
        }
    }

    /**
     * 実行したSQLの情報を取得し、保持している情報を破棄します。
     * なおSQLが実行されていない場合、nullを返します。
     * @return 以下の情報を格納した配列
     *            接続しているDBサーバID(XXXX_INDEX_CONID)
     *            SQL文の実行をしようとしているメソッド名(XXXX_INDEX_API)
     *            SQL文を現在実行しているか(XXXX_INDEX_IS_EXEC)
     *            実行しようとしているSQL文(XXXX_INDEX_SQL)
     */
    public String[] removeSQLInformations() {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                    299,
                    this, "removeSQLInformations", 30, 100);
        }
        // Stays null when no SQL was recorded since the last clear, and the caller receives that
        // null.
        String destSQLInfo[] = null;
        synchronized(informationsLock) {
            // The four values are read inside the same lock block, so they form one consistent
            // snapshot; for example, after setSQLExecute("executeQuery", "SELECT 1") the array is
            // {dbServerID, "executeQuery", "true", "SELECT 1"}.
            if (executedLastestSQL != null) {
                // 複数項目の取得なので、synchronizedで実施
                destSQLInfo = new String[4];
                destSQLInfo[SQLINFO_INDEX_CONID]    = this.dbServerID;
                destSQLInfo[SQLINFO_INDEX_API]      = this.calledMethodName;
                // The boolean is stored as its text, "true" or "false", because the result is a
                // String array.
                destSQLInfo[SQLINFO_INDEX_IS_EXEC]  = String.valueOf(isSQLExecuting);
                destSQLInfo[SQLINFO_INDEX_SQL]      = executedLastestSQL;
            }
            // The stored information is always cleared, even when nothing was returned, so each
            // recorded statement is reported at most once.
            clearSQLInformations();
        }
        if (logger.DEBUG_ENABLED) {
            // When nothing was returned, an empty array of four nulls stands in for the trace
            // output, so the indexes below stay valid.
            String traceSQLInfo[] = (destSQLInfo != null) ? destSQLInfo : new String[4];
            logger.trace(
                    311,
                    this, "removeSQLInformations", 30, 101,
                    new Object[]{ "ConnectionID=", traceSQLInfo[SQLINFO_INDEX_CONID],
                                  ", method=", traceSQLInfo[SQLINFO_INDEX_API],
                                  ", isExecuting=", traceSQLInfo[SQLINFO_INDEX_IS_EXEC],
                                  ", sql=", traceSQLInfo[SQLINFO_INDEX_SQL] });
        }
        // Index the result with the SQLINFO_INDEX_* constants: 0 for the server ID, 1 for the
        // method name, 2 for the executing flag and 3 for the SQL text.
        return destSQLInfo;
    }

    /**
     * SQL情報を破棄します。
     */
    public void clearSQLInformations() {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                    321,
                    this, "clearSQLInformations", 30, 100);
        }
        synchronized(informationsLock) {
            // Unlike finishSQLExecute, this also drops the SQL text and method name, so
            // removeSQLInformations returns null until setSQLExecute is called again.
            this.executedLastestSQL = null;
            this.calledMethodName = null;
            this.isSQLExecuting = false;

            this.updateResourceExclusionInfo();
        }
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                    328,
                    this, "clearSQLInformations", 30, 101);
        }
    }

    /**
     * result set関連情報を破棄します。
     */
    private void clearResultSetInformation() {
        synchronized(informationsLock) {
            // Only the result-set flag is reset here; the SQL fields are reset separately by
            // clearSQLInformations.
            this.isResultSetExecuting = false;

            this.updateResourceExclusionInfo();
        }
    }

    // ManagedConnection interfaceの実装

    /**
     * <p>
     * このManagedConnectionにおける新しい接続ハンドルを取得します。
     * パラメータとして渡されたSubjectとConnectionRequestInfoを持つコネクション要求に
     * マッチする、現在の物理的な接続への新しい接続ハンドルオブジェクトを返します。<br>
     * なお本メソッドは {@link javax.resource.spi.ManagedConnection}インタフェース を実装しています。
     * </p>
     */
    public Object getConnection(Subject subject, ConnectionRequestInfo criInfo)
    throws ResourceException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                    345,
                    this, "getConnection", 20, 100,
                    new Object[] { "subject=", subject,
                                   ", connectionRequestInfo=", criInfo });
        }
        ConnectionImpl connection;
        // The destroyed check, the credential comparison, opening the handle, wrapping it and
        // recording the wrapper all run under the instance lock, so cleanup or destroy cannot run
        // in between.
        synchronized (this) {
            checkIfDestroyed();

            // initial checks
            if (subject != null && criInfo != null) {
                // When both a Subject and request info are given, only a warning is logged and the
                // request goes on; SecurityUtil.getPasswordCredential decides which of the two
                // supplies the credential.
                if (logger.WARNING_ENABLED) {
                    logger.log(
                        356,
                        this,
                        "getConnection",
                        10,
                        "KDJE50061-W"
                    );
                }
            }

            // アプリケーション認証情報を利用する場合のみ、チェックを行う
            if ((APPLICATION_AUTH_DISABLED == false) &&
                this.managedConnectionFactoryImpl.needUsernameAndPassword()) {
                // 追加で渡ってきたユーザ名とパスワードの情報をチェックします。
                PasswordCredential passwordCredential = SecurityUtil.getPasswordCredential(
                        subject, criInfo, managedConnectionFactoryImpl, logger);
                // If both the stored and the requested credential are null, the check passes;
                // otherwise they must be equal. For example, a stored null with a requested
                // credential present is refused with a SecurityException.
                if (this.passwordCredential != null || passwordCredential != null) {
                    if (this.passwordCredential == null ||
                        !this.passwordCredential.equals(passwordCredential)) {
                        // The wrapper is never created on a mismatch, so userHandles and the
                        // physical connection stay unchanged.
                        javax.resource.spi.SecurityException securityException =
                         new javax.resource.spi.SecurityException(
                          MessageUtil.getMsg("KDJE50013-E"));
                        if (logger.ERROR_ENABLED) {
                            logger.log(
                                374,
                                this, "getConnection", 0, "KDJE50002-E",
                                securityException);
                        }
                        throw securityException;
                    }
                }
            }


            // Preparation
            prepareConnectionHandle();

            // create a wrapper
            connection = createWrappedConnection(this, connectionHandle);

            // associate with this ManagedConnection
            userHandles.add(connection);
        }

        // By this point prepareConnectionHandle has reopened the shared handle if an earlier
        // cleanup closed it, and the new wrapper sits in userHandles, which keeps
        // closeConnectionHandle from closing that handle while the wrapper is live.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                    390,
                    this, "getConnection", 20, 101, connection);
        }
        return connection;
    }

    /** 接続ハンドルのラッパーインスタンスを生成します。 */
    protected ConnectionImpl createWrappedConnection(ManagedConnectionImpl mci,
                                                     Connection con) {
        // Subclasses can override this hook to return their own ConnectionImpl subtype; every
        // wrapper receives this managed connection together with the current shared handle.
        return new ConnectionImpl(mci, con);
    }

    /**
     * <p>
     * 指定された接続ハンドルをこのManagedConnectionに関連付けます。
     * </p>
     */
    public void associateConnection(Object connection)
    throws ResourceException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                    404,
                    this, "associateConnection", 20, 100,
                    new Object[] { "connection=", connection });
        }

        // The destroyed check, the cast, opening the handle and registering the wrapper all happen
        // under the instance lock, as in getConnection.
        synchronized (this) {
            checkIfDestroyed();

            ConnectionImpl connectionImpl;

            try {
                // Any object other than a ConnectionImpl fails this cast, and the failure is
                // reported as a ResourceException with the ClassCastException both linked and set
                // as its cause.
                connectionImpl = (ConnectionImpl) connection;
            } catch (ClassCastException cce) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        416,
                        this, "associateConnection", 0, cce);
                }
                ResourceException re = new ResourceException(
                        MessageUtil.getMsg("KDJE50000-E",
                                new Object[] {
                                   " The specified connection is invalid. connection=" +
                                   connection + ", cause=" + cce
                                }));
                re.setLinkedException(cce);

                // if there is a reason
                re.initCause(cce);
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        424,
                        this, "associateConnection", 0, "KDJE50002-E",
                        re);
                }
                throw re;
            }

            // Preparation
            prepareConnectionHandle();

            // The wrapper receives this instance and the handle that prepareConnectionHandle just
            // ensured is non-null.
            connectionImpl.associateManagedConnection(this, connectionHandle);
            // Adding the wrapper here keeps the shared handle open until the wrapper is
            // disassociated or cleanup clears the set.
            userHandles.add(connection);
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                    439,
                    this, "associateConnection", 20, 101);
        }
    }

    /**
     * ConnectionImplからの切斷要求に応答します。
     * @param userHandle 切斷するConnectionImplのインスタンス
     */
    void disassociateConnection (ConnectionImpl userHandle)
    {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                    443,
                    this, "disassociateConnection", 30, 100,
                    new Object[] { "userHandle=", userHandle });
        }
        synchronized (this) {
            // Once the last wrapper is gone, userHandles is empty, which allows
            // closeConnectionHandle to close the handle and
            // commitTransactionIfUserHandleIsNotExist to commit.
            userHandles.remove(userHandle);
        }
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                    453,
                    this, "disassociateConnection", 30, 101);
        }
    }

    /**
     * <p>
     * アプリケーションサーバのトランザクションマネージャが利用する、
     * <code>XAResource</code>のインスタンスを返します。<br>
     * なお本メソッドは {@link javax.resource.spi.ManagedConnection}インタフェース を実装しています。
     * </p>
     *
     * @exception NotSupportedException XAトランザクションがサポートされていない場合
     */
    public XAResource getXAResource()
    throws ResourceException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                    457,
                    this, "getXAResource", 20, 100);
        }
        synchronized (this) {
            checkIfDestroyed();

            // Only an XA physical connection can supply an XAResource; for a plain or pooled
            // connection, NotSupportedException is thrown.
            if (physicalConnectionType != XA_CONNECTION) {
                NotSupportedException nse =
                 new NotSupportedException(MessageUtil.getMsg("KDJE50014-E"));
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        468,
                        this, "getXAResource", 0, "KDJE50002-E", nse);
                }
                throw nse;
            }
            // The XAResourceImpl is built once and cached, so every later call returns the same
            // wrapper around the driver's XAResource.
            if (xaResourceImpl == null) {
                try {
                    if (logger.DEBUG_ENABLED) {
                        logger.trace(
                                476,
                                this, "getXAResource", 30, 102,
                                physicalConnection,
                                "getXAResource");
                    }
                    // A physical object that is not an XAConnection despite its type flag ends in
                    // the ClassCastException branch below, reported as
                    // ResourceAdapterInternalException.
                    XAResource xaResource =
                            ((XAConnection) physicalConnection).getXAResource();
                    if (logger.DEBUG_ENABLED) {
                        logger.trace(
                                478,
                                this, "getXAResource", 30, 103,
                                physicalConnection,
                                "getXAResource", xaResource);
                    }
                    // The wrapper gets a reference back to this instance together with the
                    // driver's XAResource.
                    this.xaResourceImpl = new XAResourceImpl(xaResource,this);
                } catch (SQLException sqle) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            483,
                            this, "getXAResource", 0, sqle);
                    }
                    // A driver failure becomes a ResourceException with the SQLException linked
                    // and chained as its cause, and nothing is cached, so the next call tries
                    // again.
                    ResourceException resourceException =
                     new ResourceException(MessageUtil.getMsg("KDJE50015-E") +
                     " cause=" + sqle);
                    resourceException.setLinkedException(sqle);
                    // if there is a reason
                    resourceException.initCause(sqle);
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            489,
                            this, "getXAResource", 0, "KDJE50002-E",
                            resourceException);
                    }
                    throw resourceException;
                } catch (ClassCastException cce) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            492,
                            this, "getXAResource", 0, cce);
                    }
                    ResourceAdapterInternalException raie =
                     new ResourceAdapterInternalException(MessageUtil.getMsg("KDJE50000-E",
                      new Object[] {
                       " The physical connection is invalid. physicalConnection=" +
                       StringUtil.toString(physicalConnection) + ", cause=" + cce
                      }));
                    raie.setLinkedException(cce);

                    // if there is a reason
                    raie.initCause(cce);
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            502,
                            this, "getXAResource", 0, "KDJE50002-E",
                            raie);
                    }
                    throw raie;
                }
            }
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                    509,
                    this, "getXAResource", 20, 101, xaResourceImpl);
        }
       return xaResourceImpl;
    }

    /**
     * ローカルトランザクションをサポートするために使用される {@link
     * javax.resource.spi.LocalTransaction}インスタンスを返します。<br>
     * なお本メソッドは {@link javax.resource.spi.ManagedConnection}インタフェース を実装しています。
     *
     * @return ローカルトランザクションをサポートするために使用される {@link
     * LocalTransactionImpl}のインスタンスです。
     */
    public LocalTransaction getLocalTransaction()
    throws ResourceException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                    514,
                    this, "getLocalTransaction", 20, 100);
        }
        LocalTransactionImpl localTransactionImpl;
        synchronized (this) {
            checkIfDestroyed();

             // Lazily created under the lock, so two threads calling at the same time still share
             // a single LocalTransactionImpl.
             if (this.localTransactionImpl == null) {
                 this.localTransactionImpl = new LocalTransactionImpl(this);
             }
             localTransactionImpl = this.localTransactionImpl;
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                    529,
                    this, "getLocalTransaction", 20, 101, localTransactionImpl);
        }
        return localTransactionImpl;
    }

    /**
     * {@link javax.resource.spi.ManagedConnectionMetaData}のインスタンスを返します。
     * ここで返される {@link ManagedConnectionMetaData} は、このManagedConnectionに関する情報を提供します。<br>
     * なお本メソッドは {@link javax.resource.spi.ManagedConnection}インタフェース を実装しています。
     *
     * @return {@link ManagedConnectionMetaDataImpl}のインスタンスです。
     * @exception ResourceException この接続が既に破棄されている場合
     */
    public ManagedConnectionMetaData getMetaData()
    throws ResourceException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                    534,
                    this, "getMetaData", 20, 100);
        }
        ManagedConnectionMetaDataImpl managedConnectionMetaDataImpl;
        synchronized (this) {
            checkIfDestroyed();

            // Lazily created and cached under the lock; a destroyed connection throws before
            // either creating or returning metadata.
            if (this.managedConnectionMetaDataImpl == null) {
                this.managedConnectionMetaDataImpl =
                        new ManagedConnectionMetaDataImpl(this);
            }
            managedConnectionMetaDataImpl = this.managedConnectionMetaDataImpl;
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                    548,
                        this, "getMetaData", 20, 101, managedConnectionMetaDataImpl);
        }
        return managedConnectionMetaDataImpl;
    }

    /**
     * クライアントハンドル用に作成された全てのConnectionインスタンスを無効にします。
     * このメソッドは、アプリケーションサーバーがプーリングでこの物理的接続を
     * 再利用するために、物理接続をクリーンアップするために呼び出されます。
     * なお本メソッドは {@link javax.resource.spi.ManagedConnection} インタフェース を実装しています。
     */
    public void cleanup()
    throws ResourceException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                    553,
                    this, "cleanup", 20, 100);
        }
        synchronized (this) {
            // Only the first failure is kept and thrown at the end; later failures are only
            // logged, so every cleanup step still runs after an earlier one fails.
            ResourceException resourceException = null;
            checkIfDestroyed();

            // invalidate all the handles
            Iterator userHandlesItr = userHandles.iterator();
            ConnectionImpl userHandle;
            // Each wrapper is invalidated in turn; a Throwable from one is logged and the loop
            // continues, so one broken wrapper does not keep the others alive.
            while (userHandlesItr.hasNext()) {
                userHandle = (ConnectionImpl) userHandlesItr.next();
                try {
                    userHandle.invalidate();
                } catch (Throwable t) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            567,
                            this, "cleanup", 0, t);
                    }
                }
            }
            // Emptying the set lets closeConnectionHandle(false) below pass its no-users check.
            userHandles.clear();

            // rollback if a transaction is active
            if (transactionStatus == AUTO_COMMIT_DISABLED_AND_TRANSACTION_IS_ACTIVE) {
                // Rollback happens only for the auto-commit-off transaction state, status 2; a
                // local transaction, status 3 or 4, is left alone here and is rolled back by
                // destroy.
                try {
                    // Preparation
                    prepareConnectionHandle();

                    if (logger.DEBUG_ENABLED) {
                        logger.trace(
                            580,
                            this, "cleanup", 30, 102,
                                connectionHandle, "rollback");
                    }
                    // prepareConnectionHandle has just made sure a handle exists, since cleanup
                    // may run after the handle was closed.
                    connectionHandle.rollback();
                    if (logger.DEBUG_ENABLED) {
                        logger.trace(
                            582,
                            this, "cleanup", 30, 103,
                                connectionHandle, "rollback");
                    }
                    if (logger.INFORMATION_ENABLED) {
                        logger.log(
                            584,
                            this,
                            "cleanup",
                            20,
                            "KDJE50066-I"
                        );
                    }
                    // After a successful rollback the status drops to 1, which lets the
                    // auto-commit reset that follows still run.
                    transactionStatus = AUTO_COMMIT_DISABLED_AND_NO_TRANSACTION;
                    this.updateResourceExclusionInfo();
                } catch (SQLException sqle) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            589,
                            this, "cleanup", 0, sqle);
                    }
                    // The message describes a failed rollback, and the SQLException is both linked
                    // and set as the cause.
                    if (resourceException == null) {
                        resourceException = new ResourceException(
                                "Failed to rollback the transaction. connectionHandle=" +
                                connectionHandle + ", cause=" + sqle);
                        resourceException.setLinkedException(sqle);

                        // if there is a reason
                        resourceException.initCause(sqle);
                    }
                } catch (Throwable t) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            599,
                            this, "cleanup", 0, t);
                    }
                    if (resourceException == null) {
                        resourceException = new ResourceException(
                                "Failed to rollback the transaction. connectionHandle=" +
                                connectionHandle + ", cause=" + t);

                        // if there is a reason
                        resourceException.initCause(t);
                    }
                }
            }

            // reset the auto commit
            if (transactionStatus == AUTO_COMMIT_DISABLED_AND_NO_TRANSACTION ||
                transactionStatus == AUTO_COMMIT_DISABLED_AND_TRANSACTION_IS_ACTIVE) {
                // Runs for status 1 or 2, so a connection that had auto-commit turned off goes
                // back to the pool with auto-commit on; for example, status 2 leads to rollback,
                // then status 1, then setAutoCommit(true), then status 0.
                try {
                    // Preparation
                    prepareConnectionHandle();

                    if (logger.DEBUG_ENABLED) {
                        logger.trace(
                            615,
                            this, "cleanup", 30, 102,
                                connectionHandle, "setAutoCommit",
                                "autoCommit=true");
                    }
                    connectionHandle.setAutoCommit(true);
                    if (logger.DEBUG_ENABLED) {
                        logger.trace(
                            618,
                            this, "cleanup", 30, 103,
                                connectionHandle, "setAutoCommit");
                    }
                    // Status 0 here means the connection has the same state as a new one as far as
                    // this class tracks.
                    transactionStatus = AUTO_COMMIT_ENABLED;
                    this.updateResourceExclusionInfo();
                } catch (SQLException sqle) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            623,
                            this, "cleanup", 0, sqle);
                    }
                    if (resourceException == null) {
                        resourceException = new ResourceException(
                                MessageUtil.getMsg("KDJE50038-E") +
                                " connectionHandle=" + connectionHandle + ", cause=" + sqle);
                        resourceException.setLinkedException(sqle);

                        // if there is a reason
                        resourceException.initCause(sqle);
                    }
                } catch (Throwable t) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            632,
                            this, "cleanup", 0, t);
                    }
                    if (resourceException == null) {
                        resourceException = new ResourceException(
                                MessageUtil.getMsg("KDJE50038-E") +
                                " connectionHandle=" + connectionHandle + ", cause=" + t);

                        // if there is a reason
                        resourceException.initCause(t);
                    }
                }
            }

            // close the connection
            try {
                // Not forced, so the handle stays open during a local transaction or while a
                // statement pool exists; in that last case only its warnings are cleared.
                closeConnectionHandle(false);
            } catch (ResourceException re) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        646,
                        this, "cleanup", 0, re);
                }
                if (resourceException == null) {
                    resourceException = re;
                }
            } catch (Throwable t) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        651,
                        this, "cleanup", 0, t);
                }
                if (resourceException == null) {
                    resourceException = new ResourceException("connectionHandle=" +
                            connectionHandle + ", cause=" + t);

                    // if there is a reason
                    resourceException.initCause(t);
                }
            }

            // Both the SQL and result-set tracking are reset, so a reused connection reports
            // itself idle to the listeners.
            clearSQLInformations();
            clearResultSetInformation();
            // The exception is thrown only after every reset step has run and while the instance
            // lock is still held.
            if (resourceException != null) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        663,
                        this,
                        "cleanup",
                        0,
                        "KDJE50002-E",
                        resourceException
                    );
                }
                throw resourceException;
            }
        } // synchronized (this)
        // Logged only when cleanup finished without any failure, because a failure leaves through
        // the throw above.
        if (logger.WARNING_ENABLED) {
            logger.log(
                669,
                this,
                "cleanup",
                10,
                "KDJE50009-I",
                new Object[] { "managedConnectionImpl=",this }
            );
        }

        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                    672,
                    this, "cleanup", 20, 101);
        }
    }


    /**
     * {@link java.sql.Connection}への物理的な接続を閉鎖します。
     * なお本メソッドは {@link javax.resource.spi.ManagedConnection} インタフェース を実装しています。
     */
    public void destroy()
    throws ResourceException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                    676,
                    this, "destroy", 20, 100);
        }
        synchronized (this) {
            // The whole teardown runs under the instance lock, and the finally block at the end
            // always turns the internal-processing flag off again, even when this method throws.
            try
            {
                // As in cleanup, only the first failure among the steps below is kept and thrown;
                // the rest are logged.
                ResourceException resourceException = null;

                // 破棄処理中は内部処理として扱う
                this.setNonCallConnectionErrorEvent(true);

                // The check follows setting the flag, so a second destroy call fails here, but the
                // finally block still resets the flag.
                checkIfDestroyed();

                try {
                    // cleanup runs its own checkIfDestroyed, which passes because isDestroyed is
                    // only set near the end of this method.
                    cleanup();
                } catch (ResourceException re) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            690,
                            this, "destroy", 0, re);
                    }
                    resourceException = re;
                } catch (Throwable t) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            693,
                            this, "destroy", 0, t);
                    }
                    resourceException = new ResourceException("cause=" + t);

                    // if there is a reason
                    resourceException.initCause(t);
                }

                // Close all statements of the pool.
                try {
                    // Pooled statements are closed while the connection handle is still open; the
                    // forced close of the handle comes later.
                    if (statementPool != null) {
                        statementPool.destroy();
                    }
                } catch (SQLException sqle) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            704,
                            this,
                            "destroy",
                            0,
                            "KDJE50057-E", sqle);
                    }
                    if (resourceException == null) {
                        resourceException = new ResourceException(
                                MessageUtil.getMsg("KDJE50057-E") +
                                ", cause=" + sqle);
                        resourceException.setLinkedException(sqle);

                        // if there is a reason
                        resourceException.initCause(sqle);
                    }
                } catch (Throwable t) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            713,
                            this,
                            "destroy",
                            0,
                            "KDJE50057-E", t);
                    }
                    if (resourceException == null) {
                        resourceException = new ResourceException(
                                MessageUtil.getMsg("KDJE50057-E") +
                                ", cause=" + t);

                        // if there is a reason
                        resourceException.initCause(t);
                    }
                }

                // rollback if the transaction was started
                if (transactionStatus == LOCAL_TRANSACTION_IS_ACTIVE_AND_NO_PENDING_ACCESS ||
                    transactionStatus == LOCAL_TRANSACTION_IS_ACTIVE_AND_EXIST_PENDING_ACCESS) {
                    // cleanup left the handle open during a local transaction, status 3 or 4, so
                    // it is still there for this rollback; prepareConnectionHandle covers the case
                    // where it is null.
                    try {
                        // Preparation
                        prepareConnectionHandle();

                        if (logger.DEBUG_ENABLED) {
                            logger.trace(
                                729,
                                this, "destroy", 30, 102,
                                connectionHandle, "rollback");
                        }
                        connectionHandle.rollback();
                        if (logger.DEBUG_ENABLED) {
                            logger.trace(
                                731,
                                this, "destroy", 30, 103,
                                connectionHandle, "rollback");
                        }
                        // A ResourceException from prepareConnectionHandle is caught separately
                        // below, so a handle that cannot be opened still lets the teardown go on.
                        transactionStatus = AUTO_COMMIT_DISABLED_AND_NO_TRANSACTION;
                        this.updateResourceExclusionInfo();
                    } catch (SQLException sqle) {
                        if (logger.ERROR_ENABLED) {
                            logger.log(
                                736,
                                this, "destroy", 0, sqle);
                        }
                        if (resourceException == null) {
                            resourceException = new ResourceException(
                                    "cause=" + sqle);
                            resourceException.setLinkedException(sqle);

                            // if there is a reason
                            resourceException.initCause(sqle);
                        }
                    } catch (ResourceException re) {
                        if (logger.ERROR_ENABLED) {
                            logger.log(
                                743,
                                this, "destroy", 0, re);
                        }
                        if (resourceException == null) {
                            resourceException = re;
                        }
                    } catch (Throwable t) {
                        if (logger.ERROR_ENABLED) {
                            logger.log(
                                748,
                                this, "destroy", 0, t);
                        }
                        if (resourceException == null) {
                            resourceException = new ResourceException("cause=" + t);

                            // if there is a reason
                            resourceException.initCause(t);
                        }
                    }
                }

                try {
                    // Forced close ignores the local transaction status and the statement pool;
                    // cleanup has already emptied userHandles, which lets the close pass its
                    // no-users check.
                    closeConnectionHandle(true);
                } catch (ResourceException re) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            760,
                            this, "destroy", 0, re);
                    }
                    if (resourceException == null) {
                        resourceException = re;
                    }
                } catch (Throwable t) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            765,
                            this, "destroy", 0, t);
                    }
                    if (resourceException == null) {
                        resourceException = new ResourceException("cause=" + t);
                        resourceException.initCause(t);
                    }
                }

                // close the physical connection
                try {
                    // A plain Connection is closed directly, while pooled and XA types close
                    // through PooledConnection.close, which also covers XAConnection.
                    if (physicalConnectionType == CONNECTION) {
                        if (logger.DEBUG_ENABLED) {
                            logger.trace(
                                775,
                                this, "destroy", 30, 102,
                                physicalConnection, "close");
                        }
                        ((Connection) physicalConnection).close();
                        if (logger.DEBUG_ENABLED) {
                            logger.trace(
                                777,
                                this, "destroy", 30, 103,
                                physicalConnection, "close");
                        }
                    } else if (physicalConnectionType == POOLED_CONNECTION ||
                               physicalConnectionType == XA_CONNECTION) {
                        if (logger.DEBUG_ENABLED) {
                            logger.trace(
                                780,
                                this, "destroy", 30, 102,
                                physicalConnection, "close");
                        }
                        ((PooledConnection) physicalConnection).close();
                        if (logger.DEBUG_ENABLED) {
                            logger.trace(
                                782,
                                this, "destroy", 30, 103,
                                physicalConnection, "close");
                        }
                    }
                } catch (SQLException sqle) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            785,
                            this, "destroy", 0, sqle);
                    }
                    if (resourceException == null) {
                        resourceException = new ResourceException(
                                MessageUtil.getMsg("KDJE50017-E") +
                                " physicalConnection=" +
                                StringUtil.toString(physicalConnection) +
                                ", cause=" + sqle);
                        resourceException.setLinkedException(sqle);

                        // if there is a reason
                        resourceException.initCause(sqle);
                    }
                } catch (Throwable t) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            795,
                            this, "destroy", 0, t);
                    }
                    if (resourceException == null) {
                        resourceException = new ResourceException(
                                MessageUtil.getMsg("KDJE50017-E") +
                                " physicalConnection=" +
                                StringUtil.toString(physicalConnection) +
                                ", cause=" + t);

                        // if there is a reason
                        resourceException.initCause(t);
                    }
                }

                 // The flag is set even when a step failed, so the connection cannot be used again
                 // after any destroy that got past checkIfDestroyed.
                 isDestroyed = true;
                 if (resourceException != null) {
                     if (logger.ERROR_ENABLED) {
                         logger.log(
                             809,
                             this,
                             "destroy",
                             0,
                             "KDJE50002-E",
                             resourceException
                         );
                     }
                     throw resourceException;
                 }
            } finally {
                // Resetting the flag in finally means later errors from application work are no
                // longer treated as internal processing.
                this.setNonCallConnectionErrorEvent(false);
            }
        }
        if (logger.WARNING_ENABLED) {
            logger.log(
                818,
                this,
                "destroy",
                10,
                "KDJE50010-I",
                new Object[] { "managedConnectionImpl=",this }
            );
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                821,
                this, "destroy", 20, 101);
        }
    }

    /**
     * 新しいコネクションイベントリスナをこのコネクションへ登録します。
     * なお本メソッドは {@link javax.resource.spi.ManagedConnection} インタフェース を実装しています。
     * @param listener 登録するイベントリスナです。
     */
    public void addConnectionEventListener(ConnectionEventListener listener)
    {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                825,
                this, "addConnectionEventListener", 20, 100,
                new Object[] { "listener=", listener });
        }
        synchronized (this) {
            // Registration goes to the ConnectionEventManager that the constructor created and
            // attached to the physical connection.
            connectionEventManager.addConnectionEventListener(listener);
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                835,
                this, "addConnectionEventListener", 20, 101);
        }
    }

    /**
     * コネクションに登録されているコネクションイベントリスナを削除します。
     * なお本メソッドは {@link javax.resource.spi.ManagedConnection} インタフェース を実装しています。
     * @param listener 削除するコネクションイベントリスナです。
     */
    public void removeConnectionEventListener(ConnectionEventListener listener)
    {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                    839,
                    this, "removeConnectionEventListener", 20, 100,
                    new Object[] { "listener=", listener });
        }
        synchronized (this) {
            // Removal is delegated to the same ConnectionEventManager that registration uses.
            connectionEventManager.removeConnectionEventListener(listener);
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                    849,
                    this, "removeConnectionEventListener", 20, 101);
        }
    }

    /**
     * このコネクションのロガーにログライターを設定します。<BR>
     * なお本メソッドは {@link javax.resource.spi.ManagedConnection} インタフェース を実装しています。<BR>
     *
     * @param logWriter 設定するログライターです。
     */
    public void setLogWriter(PrintWriter logWriter)
    throws ResourceException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                853,
                this, "setLogWriter", 20, 100,
                    new Object[] { "logWriter=", logWriter });
        }
        // If the new writer is null and there is no current writer, or the new writer equals the
        // current one, the method returns without creating a new logger.
        synchronized (this) {
            // check if logWriter is null or
            // equal to the current logWriter
            if (logWriter == null &&
                logger.getLogWriter() == null) {
                if (logger.INFORMATION_ENABLED) {
                    logger.trace(
                        859,
                        this, "setLogWriter", 20, 101);
                }
                return;
            } else if (logWriter != null &&
                       logWriter.equals(logger.getLogWriter())) {
                if (logger.INFORMATION_ENABLED) {
                    logger.trace(
                        865,
                        this, "setLogWriter", 20, 101);
                }
                return;
            }

            // current Logger may be used by other ManagedConnection instances
            // so create a new Logger
            Logger _logger = new Logger();
            // A new Logger copies the level, verbose setting and stack-trace setting, so only the
            // writer differs from the old logger and other holders of the old logger are
            // unaffected.
            _logger.setLogWriter(logWriter);
            _logger.setLogLevel(logger.getLogLevel());
            _logger.setVerboseLog(logger.getVerboseLog());
            _logger.setEnableStackTrace(logger.getEnableStackTrace());
            // From now on this connection logs through its own logger, and getLogger and
            // getLogWriter return the new instance and its writer.
            logger = _logger;
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                880,
                this, "setLogWriter", 20, 101);
        }
    }

    /**
     * このコネクションのロガーに設定されているログライターを返します。<br>
     * なお本メソッドは {@link javax.resource.spi.ManagedConnection} インタフェース を実装しています。<br>
     *
     * @return 実際に設定されているログライターです。
     */
    public PrintWriter getLogWriter()
    throws ResourceException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                884,
                this, "getLogWriter", 20, 100);
        }
        PrintWriter logWriter;
        synchronized (this) {
            // Read under the lock, so it does not interleave with setLogWriter replacing the
            // logger.
            logWriter = logger.getLogWriter();
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                893,
                this, "getLogWriter", 20, 101, logWriter);
        }
        return logWriter;
    }

    /**
     * トランザクションサポートと物理接続のタイプの整合性を確認し、
     * 物理コネクションの有効性をチェックします。
     *
     * @throws ResourceException 整合性がない場合、または物理コネクションが有効でない場合
     */
    public void validate(String jdbcTransactionType)
    throws ResourceException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                905,
                this, "validate", 20, 100,
                new Object[] { "transactionSupport=", jdbcTransactionType });
        }
        synchronized (this)
        {
            // jdbcTransactionType must be non-null, since equals is called on it; an XA connection
            // accepts only "XATransaction".
            if (physicalConnectionType == XA_CONNECTION) {
                if (jdbcTransactionType.equals(SUPPORT_XA_TRANSACTION) == false) {
                    String msgKey = "KDJE50058-E";
                    String keyMeg = new StringBuffer()
                                        .append("transactionSupport=").append(jdbcTransactionType)
                                        .append(", physicalConnectionType=").append(physicalConnectionType)
                                        .toString();
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            916,
                            this, "validate", 0,
                            msgKey, keyMeg
                        );
                    }
                    throw new ResourceException(
                        MessageUtil.getMsg(msgKey) + " " + keyMeg
                    );
                }
            } else {
                // A plain or pooled connection accepts "LocalTransaction" or "NoTransaction"; for
                // example, a POOLED_CONNECTION checked with "XATransaction" throws a
                // ResourceException whose text names both values.
                if (physicalConnectionType == POOLED_CONNECTION ||
                    physicalConnectionType == CONNECTION) {
                    if (jdbcTransactionType.equals(SUPPORT_LOCAL_TRANSACTION) == false &&
                        jdbcTransactionType.equals(SUPPORT_NO_TRANSACTION)    == false) {
                        String msgKey = "KDJE50058-E";
                        String keyMeg = new StringBuffer()
                                            .append("transactionSupport=").append(jdbcTransactionType)
                                            .append(", physicalConnectionType=").append(physicalConnectionType)
                                            .toString();
                        if (logger.ERROR_ENABLED) {
                            logger.log(
                                928,
                                this, "validate", 0,
                                msgKey, keyMeg
                            );
                        }
                        throw new ResourceException(
                            MessageUtil.getMsg(msgKey) + " " + keyMeg
                        );
                    }
                }
            }

            // The subclass liveness check runs only after the type pairing passed, and still under
            // the instance lock.
            executeValidate();
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(
                937,
                this, "validate", 20, 101);
        }
    }

    /**
     * 物理コネクションの有効性をチェックするために呼び出されます。
     */
    protected abstract void executeValidate() throws ResourceException;


    // JDBC Adapter 独自実装メソッド

    /**
     * この接続のロガーを返します。
     *
     * @return ロガーです。
     */
    public Logger getLogger() {
        return logger;
    }

    /**
     * このManagedConnectionの文字列表現を返します。
     * @return この接続の文字列表現です。
     */
    public String toString() {
        // StringUtil.toString is used for the physical connection, while the handle goes through
        // plain append, which prints "null" once the handle has been closed.
        return new StringBuffer()
                .append(this.getClass().getName())
                .append('@')
                .append(Integer.toHexString(this.hashCode()))
                .append("(physicalConnection=")
                .append(StringUtil.toString(physicalConnection))
                .append(", connectionHandle=")
                .append(connectionHandle)
                .append(')')
                .toString();
    }

    /**
     * このManagedConnectionが接続しているデータベースのIDを返します。
     * @return データベースのID
     */
    protected String getDBServerID() {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                    968,
                    this, "getDBServerID", 30, 100);
        }
        String destDBServerID;
        // Read under informationsLock, the lock setDBServerID writes under, so the value read is
        // the last one written.
        synchronized(informationsLock) {
            destDBServerID = this.dbServerID;
        }
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                    974,
                    this, "getDBServerID", 30, 101, destDBServerID);
        }
        return destDBServerID;
    }

    /**
     * データベースのIDを更新します。
     */
    abstract String updateDBServerID();

    /**
     * {@link #connectionHandle コネクションハンドル}を準備します。
     * このメソッド呼び出した後は {@link #connectionHandle}が非null値になります。
     * 既に非null値の場合はなにも致しません。
     */
    protected void prepareConnectionHandle() throws ResourceException
    {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                    987,
                    this, "prepareConnectionHandle", 30, 100);
        }
        // Does nothing when a handle already exists, so every caller can call it before using
        // connectionHandle.
        if (connectionHandle == null)
        {
            try
            {
                if (physicalConnectionType == CONNECTION) {
                    // For a plain Connection the handle is the physical connection itself, so
                    // closeConnectionHandle only drops the reference and destroy closes it.
                    connectionHandle = (Connection) physicalConnection;
                }
                else if (physicalConnectionType == POOLED_CONNECTION ||
                         physicalConnectionType == XA_CONNECTION) {
                    if (logger.DEBUG_ENABLED) {
                        logger.trace(
                            998,
                            this, "prepareConnectionHandle", 30, 102,
                            physicalConnection, "getConnection");
                    }
                    // For pooled and XA types each call opens a new logical Connection from the
                    // physical one; this happens only when the previous handle was closed and set
                    // to null.
                    connectionHandle = ((PooledConnection) physicalConnection).getConnection();
                    if (logger.DEBUG_ENABLED) {
                        logger.trace(
                            1000,
                            this, "prepareConnectionHandle", 30, 103,
                            physicalConnection,
                            "getConnection", connectionHandle);
                    }
                }
                else {
                    // Any physicalConnectionType other than 0, 1 or 2 is refused with
                    // ResourceAdapterInternalException, and connectionHandle stays null.
                    ResourceAdapterInternalException raie =
                     new ResourceAdapterInternalException(
                      MessageUtil.getMsg("KDJE50000-E",
                       new Object[] {
                        "Unexpected type of connection. physicalConnection=" +
                        StringUtil.toString(physicalConnection) + ", physicalConnectionType=" +
                        physicalConnectionType }));
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            1008,
                            this, "prepareConnectionHandle", 0,
                            "KDJE50002-E", raie);
                    }
                    throw raie;
                }
            } catch (SQLException sqle) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        1012,
                        this, "prepareConnectionHandle", 0, sqle);
                }
                // A driver failure while opening the handle becomes a ResourceException naming the
                // physical connection and its type, with the SQLException linked and set as the
                // cause.
                ResourceException resourceException =
                 new ResourceException(MessageUtil.getMsg("KDJE50018-E") +
                 " physicalConnection=" + StringUtil.toString(physicalConnection) +
                 ", physicalConnectionType=" + physicalConnectionType + ", cause=" + sqle);
                resourceException.setLinkedException(sqle);
                // if there is a reason
                resourceException.initCause(sqle);
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        1020,
                        this, "prepareConnectionHandle",
                        0, "KDJE50002-E", resourceException);
                }
                throw resourceException;
            } catch (ClassCastException cce) {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        1023,
                        this, "prepareConnectionHandle", 0, cce);
                }
                // A physical object whose class does not match its type flag is reported as
                // ResourceAdapterInternalException and leaves connectionHandle null.
                ResourceAdapterInternalException raie =
                 new ResourceAdapterInternalException(MessageUtil.getMsg("KDJE50000-E",
                  new Object[] {
                   "Failed to cast a connection object. physicalConnection=" +
                   StringUtil.toString(physicalConnection) + ", physicalConnectionType=" +
                   physicalConnectionType + ", cause=" + cce
                  }));
                raie.setLinkedException(cce);
                // if there is a reason
                raie.initCause(cce);
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        1032,
                        this, "prepareConnectionHandle",
                        0, "KDJE50002-E", raie);
                }
                throw raie;
            }
        } // if (connectionHandle == null)
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1037,
                this, "prepareConnectionHandle", 30, 101);
        }
    }


    /**
     * {@link #connectionHandle コネクションハンドル}を閉鎖します。
     * このメソッド呼び出した後は {@link #connectionHandle}がnullの値になります。
     * 既にnullの値の場合はなにも致しません。<br>
     * ユーザハンドルが一つでも存在するかぎりコネクションハンドルを閉鎖しません。
     * @param force ローカルトランザクションの状態やステートメントプールの有無にかかわらず
     *              コネクションハンドルを閉鎖する場合はtrue<br>
     *              そうでない場合はfalse
     */
    protected void closeConnectionHandle(boolean force) throws ResourceException {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1041,
                this, "closeConnectionHandle", 30, 100,
                new Object[] { "force=", String.valueOf(force) });
        }
        // Nothing is closed while any wrapper in userHandles is live or when there is no handle,
        // even with force set.
        if (connectionHandle != null && // close as careful as possible
            userHandles.isEmpty())        //  if some users are using the connection
        {

            // ローカルトランザクション中は閉鎖しない
            if ( force == false
               && ( transactionStatus == LOCAL_TRANSACTION_IS_ACTIVE_AND_NO_PENDING_ACCESS
                    || transactionStatus == LOCAL_TRANSACTION_IS_ACTIVE_AND_EXIST_PENDING_ACCESS
                   )) {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        1052,
                        this, "closeConnectionHandle", 30, 101);
                }
                // Without force, an open local transaction, status 3 or 4, keeps the handle so
                // that its work is not lost.
                return;
            }

            // コネクションハンドルを再利用させる場合
            if ( force == false
                 && statementPool != null
                 && statementPool.isPoolExist() ) {
                // Statementプールが生きている場合は、コネクションは返却せずワーニングをクリアする
                try
                {
                    if (logger.DEBUG_ENABLED) {
                        logger.trace(
                            1079,
                            this, "closeConnectionHandle", 30, 102,
                            connectionHandle, "clearWarnings");
                    }
                    // With a live statement pool and no force, the handle is kept so its pooled
                    // statements stay valid; only the warnings are cleared.
                    connectionHandle.clearWarnings();
                    if (logger.DEBUG_ENABLED) {
                        logger.trace(
                            1081,
                            this, "closeConnectionHandle", 30, 103,
                            connectionHandle, "clearWarnings");
                    }
                }
                catch (SQLException sqle)
                {
                    if (logger.ERROR_ENABLED) {
                        logger.log(
                            1083,
                            this, "closeConnectionHandle", 0, sqle);
                    }
                    ResourceException resourceException = new ResourceException(
                            MessageUtil.getMsg("KDJE50056-E") +
                            " connectionHandle=" + connectionHandle + ", cause=" + sqle);
                    resourceException.setLinkedException(sqle);
                    // if there is a reason
                    resourceException.initCause(sqle);
                    throw resourceException;
                }
            } else {
                try {
                    // Only pooled and XA handles are logical connections to close; a plain
                    // Connection handle is the physical connection and is left for destroy.
                    if (physicalConnectionType == POOLED_CONNECTION
                        || physicalConnectionType == XA_CONNECTION)
                    {
                        try
                        {
                            if (logger.DEBUG_ENABLED) {
                                logger.trace(
                                    1061,
                                    this, "closeConnectionHandle", 30, 102,
                                    connectionHandle, "close");
                            }
                            connectionHandle.close();
                            if (logger.DEBUG_ENABLED) {
                                logger.trace(
                                    1063,
                                    this, "closeConnectionHandle", 30, 103,
                                    connectionHandle, "close");
                            }
                        }
                        catch (SQLException sqle)
                        {
                            if (logger.ERROR_ENABLED) {
                                logger.log(
                                    1065,
                                    this, "closeConnectionHandle", 0, sqle);
                            }
                            ResourceException resourceException = new ResourceException(
                                    MessageUtil.getMsg("KDJE50016-E") +
                                    " connectionHandle=" + connectionHandle + ", cause=" + sqle);
                            resourceException.setLinkedException(sqle);
                            // if there is a reason
                            resourceException.initCause(sqle);
                            throw resourceException;
                        }
                    }
                } finally {
                    // The reference is dropped even when close fails, so the next
                    // prepareConnectionHandle opens a new handle instead of reusing a broken one.
                    connectionHandle = null;
                }
            }
        }
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1094,
                this, "closeConnectionHandle", 30, 101);
        }
    }

    /**
     * この {@link ManagedConnectionImpl} が破棄されている場合は
     * {@link javax.resource.ResourceException} を送出します。
     */
    protected void checkIfDestroyed()
    throws ResourceException {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1101,
                this, "checkIfDestroyed", 30, 100);
        }
        // Every ManagedConnection entry point that calls this fails once destroy has set
        // isDestroyed.
        if (isDestroyed == true) {
            ResourceException resourceException =
                new ResourceException(
                    MessageUtil.getMsg("KDJE50037-E"));
            if (logger.ERROR_ENABLED) {
                logger.log(
                    1106,
                    this,
                    "checkIfDestroyed",
                    0,
                    "KDJE50002-E",
                    resourceException
                );
            }
            throw resourceException;
        }
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1110,
                this, "checkIfDestroyed", 30, 101);
        }
    }

    /**
     * データベースとのコネクション{@link java.sql.Connection}を返します。
     *
     * @return データベースとのコネクション
     * @exception ResourceException 接続が破棄されている場合、またはコネクションを準備できない場合です。
     */
    Connection getConnectionHandle()
    throws ResourceException {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1117,
                this, "getConnectionHandle", 30, 100);
        }
        // Throws for a destroyed connection and otherwise makes sure a handle is open, so the
        // returned Connection is non-null.
        checkIfDestroyed();
        prepareConnectionHandle();
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1125,
                this, "getConnectionHandle", 30, 101, connectionHandle);
        }
        return connectionHandle;
    }

    /**
     * このManagedConnectionに対して登録している{@link ConnectionEventManager}のインスタンスを返します。
     *
     * @return ConnectionEventManagerのインスタンスです。
     */
    ConnectionEventManager getConnectionEventManager() {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1130,
                this, "getConnectionEventManager", 30, 100);
        }
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1132,
                this, "getConnectionEventManager", 30, 101, connectionEventManager);
        }
        return connectionEventManager;
    }

    /**
     * このManagedConnectionに対して登録しているPasswordCredentialのインスタンスを返します。
     *
     * @return PasswordCredentialのインスタンスです。
     */
    PasswordCredential getPasswordCredential() {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1137,
                this, "getPasswordCredential", 30, 100);
        }
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1139,
                this, "getPasswordCredential", 30, 101,
                passwordCredential);
        }
        return passwordCredential;
    }

    /**
     * この{@link ManagedConnectionImpl}を生成するために利用された{@link ManagedConnectionFactoryImpl}
     * のインスタンスを返します。
     *
     * @return このManagedConnectionを生成した{@link ManagedConnectionFactoryImpl}
     * のインスタンスです。
     */
    ManagedConnectionFactoryImpl getManagedConnectionFactoryImpl() {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1144,
                this, "getManagedConnectionFactoryImpl", 30, 100);
        }
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1146,
                this, "getManagedConnectionFactoryImpl", 30, 101,
                managedConnectionFactoryImpl);
        }
        return managedConnectionFactoryImpl;
    }

    /**
     * ステートメントプールを返します。まだ生成されていない場合は生成します。<br>
     *
     * @return ステートメントプールです。
     * @exception SQLException ステートメントプールの生成に失敗した場合
     */
    StatementPool getStatementPool() throws SQLException {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1151,
                this, "getStatementPool", 30, 100);
        }
        // Built once on first use with the factory's prepared and callable statement pool sizes;
        // destroy and closeConnectionHandle see it only after this first call.
        if (statementPool == null)
        {
            int inputOptionForInternal = managedConnectionFactoryImpl.getPreparedStatementPoolSizeForInternal();
            int outputOptionForInternal = managedConnectionFactoryImpl.getCallableStatementPoolSizeForInternal();
            statementPool = new StatementPool(
                    this,
                    inputOptionForInternal,
                    outputOptionForInternal
            );
        }
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1160,
                this, "getStatementPool", 30, 101, statementPool);
        }
        return statementPool;
    }

    /**
     * 内部処理にてステートメントを使用するとき、プロパティにCancel Statementの指定があるかどうか調べる。
     *
     * @return プロパティにCancel Statementが指定されているなら<code>true</code>、<br>
     *         そうでないなら<code>false</code>
     */
    boolean getCancelStatement() {
        return this.isCancelStatement;
    }

    /**
     * Cancel Statementを発行する最大回数を返します。
     *
     * @return Cancel Statementを発行する最大回数
     */
    int getCancelStatementMaxNumber() {
        return cancelStatementMaxNumber;
    }

    /**
     * Cancel Statementを発行した後で返事を待つ間隔を返します。
     *
     * @return Cancel Statementを発行した後で返事を待つ間隔
     */
    int getCancelStatementWaitTime() {
        return cancelStatementWaitTime;
    }

    /**
     * トランザクションの状態を表します。返される数値の意味は setTransactionStatus()に準じます。<br>
     *
     * @return トランザクションの状態<br>
     */
    int getTransactionStatus() {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1177,
                this,
                "getTransactionStatus",
                30,
                100
            );
        }
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1179,
                this,
                "getTransactionStatus",
                30,
                101,
                String.valueOf(transactionStatus)
            );
        }
        // The value is one of 0 to 4, with the meanings of the transaction-state constants.
        return transactionStatus;
    }

    /**
     * 接続IDを更新するかどうかを返します。
     *
     * @return <code>true</code>:接続IDを更新する<br>
     *         <code>false</code>:接続IDを更新しない<br>
     */
    boolean getConnectionIDUpdate() {
        return isConnectionIDUpdate;
    }

    /**
     * 一部通信エラーの接続をコネクションプールで再利用させるかどうか取得します。
     *
     * @return <br> true:一部通信エラーの接続をコネクションプールで再利用させる場合<br>
     *         <br> false:一部通信エラーの接続をコネクションプールで再利用させない場合<br>
     */
    boolean getReuseSlightExOccurredConnection() {
        // Always false for XA connections, because the constructor combined the factory option
        // with the connection type.
        return reuseSlightExOccurredConnection;
    }

    /**
     * 統計情報を収集するクラスを取得します。
     * @return 統計情報を収集するクラス
     */
    StatisticsManager getStatisticsManager() {
        return statisticsManager;
    }

    /**
     * トランザクションの状態を設定します。<br>
     * この値は commit(), rollback() などの呼び出しに応じて変化させる必要があります。
     *
     * @param transactionStatus トランザクションの状態を表す<br>
     */
    void setTransactionStatus(int transactionStatus) {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1208,
                this, "setTransactionStatus", 30, 100,
                new Object[] { "transactionStatus=", String.valueOf(transactionStatus) });
        }
        // Each change is passed to updateResourceExclusionInfo, so entering status 2 or 4 can
        // start the busy state and leaving it can end that state.
        this.transactionStatus = transactionStatus;
        this.updateResourceExclusionInfo();
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1214,
                this, "setTransactionStatus", 30, 101);
        }
    }

    /**
     * トランザクションが開始されていない状態、または未完了のアクセスがない状態の場合、
     * トランザクションの状態をアクティブに変更します。
     */
    void markAsTransactionIsActive() {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1218,
                this, "markAsTransactionIsActive", 30, 100);
        }
        // Only the two idle states move on: 1 becomes 2 and 3 becomes 4; status 0, 2 and 4 stay as
        // they are, so calling this again has no further effect.
        if (transactionStatus == AUTO_COMMIT_DISABLED_AND_NO_TRANSACTION) {
            transactionStatus = AUTO_COMMIT_DISABLED_AND_TRANSACTION_IS_ACTIVE;
            this.updateResourceExclusionInfo();
        } else if (transactionStatus == LOCAL_TRANSACTION_IS_ACTIVE_AND_NO_PENDING_ACCESS) {
            transactionStatus = LOCAL_TRANSACTION_IS_ACTIVE_AND_EXIST_PENDING_ACCESS;
            this.updateResourceExclusionInfo();
        }
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1228,
                this, "markAsTransactionIsActive", 30, 101);
        }
    }

    /**
     * userHandle(ConnectionImpl)が一つも存在しない場合、現在実行中のトランザクションがあればそのトランザクションのコミットを行います。
     * @exception SQLException コミットが失敗した<br>
     * @exception ResourceException コネクションハンドルを準備できない場合
     */
    void commitTransactionIfUserHandleIsNotExist()
    throws SQLException, ResourceException {
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1232,
                this, "commitTransactionIfUserHandleIsNotExist", 30, 100);
        }
        // Commits only in the auto-commit-off transaction state, status 2, with no wrapper left;
        // in every other state the method does nothing.
        if (transactionStatus == AUTO_COMMIT_DISABLED_AND_TRANSACTION_IS_ACTIVE &&
            userHandles.isEmpty()) {
            prepareConnectionHandle();
            try
            {
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        1238,
                        this, "commitTransactionIfUserHandleIsNotExist", 30, 102,
                        connectionHandle, "commit");
                }
                connectionHandle.commit();
                if (logger.DEBUG_ENABLED) {
                    logger.trace(
                        1240,
                        this, "commitTransactionIfUserHandleIsNotExist", 30, 103,
                        connectionHandle, "commit");
                }
            }
            catch (SQLException connSqle)
            {
                // The driver's exception is rebuilt with the connection ID added when one is known
                // before it is logged and rethrown.
                SQLException sqle = this.createExceptionAddConnectionID(connSqle);
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        1243,
                        this, "commitTransactionIfUserHandleIsNotExist", 0, sqle);
                }
                // Every failure kind, whether SQLException, RuntimeException or Error, is reported
                // to the event manager before being rethrown, so the status stays 2.
                connectionEventManager.exceptionOccurred();
                throw sqle;
            }
            catch (RuntimeException rte)
            {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        1247,
                        this, "commitTransactionIfUserHandleIsNotExist", 0, rte);
                }
                connectionEventManager.exceptionOccurred();
                throw rte;
            }
            catch (Error e)
            {
                if (logger.ERROR_ENABLED) {
                    logger.log(
                        1251,
                        this, "commitTransactionIfUserHandleIsNotExist", 0, e);
                }
                connectionEventManager.exceptionOccurred();
                throw e;
            }
            if (logger.INFORMATION_ENABLED) {
                logger.log(
                    1256,
                    this,
                    "commitTransactionIfUserHandleIsNotExist",
                    20,
                    "KDJE50063-I"
                );
            }
            // Status 1 after a successful commit means auto-commit is still off but no transaction
            // is open.
            transactionStatus = AUTO_COMMIT_DISABLED_AND_NO_TRANSACTION;
            this.updateResourceExclusionInfo();
            // A successful commit clears the slight exception recorded earlier by the event
            // manager.
            connectionEventManager.cancelPreviousSlightException();
        }
        if (logger.DEBUG_ENABLED) {
            logger.trace(
                1263,
                this, "commitTransactionIfUserHandleIsNotExist", 30, 101);
        }
    }

    /** 
     * プロトコルエラーによって発生したConnectionエラーのエラーイベントが内部処理かどうかの判断結果をセットします。<br>
     * @param isNonCallConnection 内部で発生するprotocolErrorイベントはtrue、<br>
     *                            アプリケーションで実行されたResultSet等の処理で発生するprotocolErrorイベントはfalse<br>
     * @see #isNonCallConnectionErrorEvent()
     */
    protected void setNonCallConnectionErrorEvent( boolean isNonCallConnection ){
    	// Set to true during destroy and createConnectionIDforORACLE so that errors from that
    	// internal work are reported as internal; each sets it back to false in a finally block.
    	this.nonCallConnectionErrorEvent = isNonCallConnection;
    }
    
    /**
     * protocolErrorが発生した際のコネクションが、リソースアダプターの内部処理によるものか否か判断します。<br>
     * @return 内部で発生したprotocolError状態のコネクションならtrue、<br>
     *         そうでないならfalse<br>
     * @see #setNonCallConnectionErrorEvent(boolean)
     */
    public boolean isNonCallConnectionErrorEvent(){
        // Reads the current value of the flag that setNonCallConnectionErrorEvent last set.
        return this.nonCallConnectionErrorEvent;
    }
    
    /**
     * ORACLE用connection識別IDを作成します。
     * 
     * @return 作成した接続ID
     */
    protected String createConnectionIDforORACLE() {
    	if( logger.DEBUG_ENABLED )
    		logger.trace( 1281, this,
    				"createConnectionIDforORACLE", 30, 100 );
    	
        // The pooled statement and result set start as null so that the finally block closes only
        // what was actually opened.
        StatementPool.PooledStatement pooledStat = null;
    	ResultSet rs = null;
    	// The empty string is returned when the query yields no row or fails.
    	String conID = "";
    	try {
    	    // 内部処理として実行するため、ここでセットしておく。
            this.setNonCallConnectionErrorEvent(true);
            // The query runs through the statement pool, so a statement prepared once is reused by
            // later calls on this connection.
            pooledStat = this.getStatementPool().prepareStatement(
                    SEARCH_CONNECTION_INFO_FOR_ORACLE);
    		PreparedStatement preStat = pooledStat.getStatement();
    		if( logger.DEBUG_ENABLED )
    			logger.trace( 1294, this,
    					"createConnectionIDforORACLE", 30, 102,
    					preStat, "execute"	);
    		rs = preStat.executeQuery();
    		if( logger.DEBUG_ENABLED )
    			logger.trace( 1296, this,
    					"createConnectionIDforORACLE", 30, 103,
    					preStat, "execute");
    		
    		// Only the first row is used; its four columns are joined with ':' and a null column
    		// is written as "null", so a row of A, 1, 2 and 3 gives "A:1:2:3".
    		if( rs.next() ){
    			conID = new StringBuffer()
    							.append( rs.getString( 1 ) ).append( ':' )
    							.append( rs.getString( 2 ) ).append( ':' )
    							.append( rs.getString( 3 ) ).append( ':' )
    							.append( rs.getString( 4 ) )
    							.toString();

                // When an ID was already stored and the new one differs, both IDs are logged;
                // dbServerID itself is not changed here.
                if (dbServerID != null && !dbServerID.equals(conID)) {
                    if (logger.ERROR_ENABLED){
                        logger.log(
                            1305,
                            this,
                            "createConnectionIDforORACLE",
                            0,
                            "KDJE50070-I",
                            null,
                            new Object[] {dbServerID, conID}
                        );
                        
                    }

                }
            }
    	}catch( SQLException e ){
    		if (logger.ERROR_ENABLED){
    			logger.log(
    				1310,
    				this,
    				"createConnectionIDforORACLE",
    				0,
    				"KDJE50071-W"
    			);
    		}
            // A failed query turns off createConnectionIDEnabled for this connection and then
            // falls through to return the empty string.
            this.createConnectionIDEnabled = false;

    	} finally {
            try {
            	// A failure to close the result set is logged and ignored, so it cannot hide the
            	// ID that was read.
            	if( rs != null ){
    				try{
    					rs.close();
    				}catch( SQLException e ){
    					//ResultSetのcloseエラーなので処理しない
    					if (logger.ERROR_ENABLED){
    						logger.log(
    							1321,
    							this,
    							"createConnectionIDforORACLE",
    							0,
    							e
    						);
    					}
    				}
    			}
           	
    			// Any Throwable from closing the pooled statement is logged and swallowed, so the
    			// flag reset in the finally block always runs.
    			if( pooledStat != null ){
    				try{
    					pooledStat.close();
    				}catch( Throwable e ){
    					//PreparedStatementのcloseエラーなので処理しない
    					if (logger.ERROR_ENABLED){
    						logger.log(
    							1331,
    							this,
    							"createConnectionIDforORACLE",
    							0,
    							e
    						);
    					}
    				}
    			}
            }
            finally {
                // This nested finally resets the internal flag even if one of the close steps
                // above throws.
                this.setNonCallConnectionErrorEvent(false);
            }
    	}
    	
    	if( logger.DEBUG_ENABLED )
    		logger.trace( 1340, this,
    				"createConnectionIDforORACLE", 30, 101, String.valueOf( conID ) );
        // The caller receives the joined ID, or the empty string when no row came back or the
        // query failed.
        return conID;
    }

    /**
     * 指定された SQLException に接続識別IDを付加した新たな SQLException を作成します。<br>
     * 接続識別IDを付加できない場合は、指定された SQLException をそのまま返します。
     * @param connSqle 接続識別IDを付加する対象の SQLException
     * @return 再作成した SQLException（接続識別IDを加えられなかった場合、指定された SQLException ）
     */
    public SQLException createExceptionAddConnectionID(SQLException connSqle) {
        // The input exception is returned unchanged unless an ID exists and this instance is the
        // subclass checked below.
        SQLException maddedSQLE = connSqle;

        // データベース接続識別IDがある場合
        if (this.dbServerID != null && this.dbServerID.length() > 0) {
            // An empty or null dbServerID skips all of this and returns the original exception.
            String messageSuffix = null;
        	String argument[] = {
        			this.dbServerID
        	};
            
            // Only OracleManagedConnectionImpl instances get a suffix; for any other subclass,
            // messageSuffix stays null and nothing is rebuilt.
            if (this instanceof com.elbelio.software.ejb.connector.jdbc.OracleManagedConnectionImpl) {
                messageSuffix = MessageFormat.format(ORACLE_CONNECTION_ID_MESSAGE, argument);
            }
            
            // データベースの種類から接続識別IDメッセージが取得できた場合
            if (messageSuffix != null) {
                String addMessage = null;

                // エラーメッセージ該当部分の準備
                String connSqleMessage = connSqle.getMessage();
                // A null message is treated as empty, so the result is then just the suffix.
                StringBuffer connSqleBuff = new StringBuffer(connSqleMessage != null ? connSqleMessage : "");
                // One trailing newline is removed so that the suffix ends up on the same line; for
                // example, "Deadlock\n" with ID "A:1:2:3" becomes "Deadlock
                // [ORACLE_CONNECTION_ID(A:1:2:3)]".
                if (connSqleBuff.length() > 0 && connSqleBuff.charAt(connSqleBuff.length() - 1) == '\n') {
                    connSqleBuff.deleteCharAt(connSqleBuff.length() - 1);
                }
                addMessage = connSqleBuff.append(messageSuffix).toString();

                // 例外インスタンスの再作成
                if (connSqle instanceof BatchUpdateException) {
                    // The new exception keeps the input's subtype for BatchUpdateException and
                    // SQLWarning, together with its SQL state, error code and, for batches, the
                    // update counts.
                    maddedSQLE = new BatchUpdateException(addMessage,
                                                          connSqle.getSQLState(),
                                                          connSqle.getErrorCode(),
                                                          ((BatchUpdateException)connSqle).getUpdateCounts());
                }
                else if (connSqle instanceof SQLWarning) {
                    maddedSQLE = new SQLWarning(addMessage,
                                                connSqle.getSQLState(),
                                                connSqle.getErrorCode());
                }
                else {
                    maddedSQLE = new SQLException(addMessage,
                                                  connSqle.getSQLState(),
                                                  connSqle.getErrorCode());
                }
                // The copy takes over the original's cause, stack trace and next exception, so it
                // reads like the original apart from the message.
                maddedSQLE.initCause(connSqle.getCause());
                maddedSQLE.setStackTrace(connSqle.getStackTrace());
                maddedSQLE.setNextException(connSqle.getNextException());
            }
        }
        return maddedSQLE;
    }

    /**
     * 接続しているデータベースのIDを更新します。
     * @param newID 接続しているDBサーバID
     */
    protected void setDBServerID(String newID) {
        if (logger.DEBUG_ENABLED) {
            logger.trace( 1406, this,
                    "setDBServerID", 30, 100, newID);
        }
        // Written under informationsLock so that removeSQLInformations and getDBServerID never
        // read a half-updated value alongside other SQL information.
        synchronized(informationsLock) {
            this.dbServerID = newID;
        }
        if (logger.DEBUG_ENABLED) {
            logger.trace( 1410, this,
                    "setDBServerID", 30, 101);
        }
    }

    // **************************************************
    //
    // 閉塞判定関連の機能
    //
    // **************************************************

    /**
     * 状態変化通知用のリスナを追加します。
     * @param connectionChangeListener 状態変化を通知するリスナ
     */
    public void addConditionChangeListener(ConnectionConditionChangeListener connectionChangeListener){
        // Listeners sit in a HashSet, so adding the same listener twice registers it once.
        this.m_ConnectionChangeListeners.add(connectionChangeListener);
    }
    /**
     * 状態変化通知用のリスナを削除します。
     * @param connectionChangeListener 状態変化を通知するリスナ
     */
    public void removeConditionChangeListener(ConnectionConditionChangeListener connectionChangeListener){
        // Removing a listener that was never added has no effect.
        this.m_ConnectionChangeListeners.remove( connectionChangeListener );
    }

    /**
     * コネクションの状態を確認して、コネクションの閉塞判定の状態を通知します。
     */
    private void updateResourceExclusionInfo() {
        // リスナがいない場合は処理しない
        if( this.m_ConnectionChangeListeners.size() == 0 ) {
            // With no listener registered, nothing is computed and isResourceExcluded keeps its
            // old value, so a listener added later is notified only on the next change after it
            // joins.
            return;
        }

        // Busy means SQL is running, a result set is being worked on, or the status is 2 or 4; for
        // example, with both flags false and status 2, the state is busy.
        synchronized (this.informationsLock) {
            // 状態変化を確認する
            boolean isResourceExcluded = ! (
                   (!isSQLExecuting)
                && (!isResultSetExecuting)
                && (transactionStatus != AUTO_COMMIT_DISABLED_AND_TRANSACTION_IS_ACTIVE)
                && (transactionStatus != LOCAL_TRANSACTION_IS_ACTIVE_AND_EXIST_PENDING_ACCESS)
            );

            // Listeners hear only about changes; for example, moving from status 2 to 1 with both
            // flags false fires fireExclusionEnd once, and a second call with the same state fires
            // nothing.
            if( isResourceExcluded != this.isResourceExcluded ) {
                if( isResourceExcluded ) {
                    // 閉塞の開始状態に遷移したことを通知します。
                    for( ConnectionConditionChangeListener listener : this.m_ConnectionChangeListeners ) {
                        listener.fireExclusionStart();
                    }
                }
                else {
                    // 閉塞の終了状態に遷移したことを通知します。
                    for( ConnectionConditionChangeListener listener : this.m_ConnectionChangeListeners ) {
                        // Each listener gets the end notice, and the recorded state then becomes
                        // idle.
                        listener.fireExclusionEnd();
                    }
                }

                // 最終状態を記録します。
                this.isResourceExcluded = isResourceExcluded;
            }
        }
    }
}
