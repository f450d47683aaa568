/*
 * Wraps a JDBC driver connection handed out by a connection pool, forwarding each call to the
 * driver while tracking the statements and metadata objects it creates so they can be closed
 * together. A reference count decides whether the wrapper is logically closed: close() lowers it,
 * and once it is zero or below outside a distributed (XA) transaction the tracked objects are
 * closed and the pool is notified, or, with no pool, the driver connection itself is closed. Most
 * delegating methods first check that count, and driver failures are logged and reported to the
 * pool before being rethrown. While the XA flag is set, commit, rollback and auto-commit changes
 * are refused and the driver runs with auto-commit off. A timeout path can cancel statements and
 * run a rollback and forced close on a worker thread, waiting a bounded time for it.
 */
package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.server.EJBContextImpl;
import com.elbelio.software.ejb.server.EJBThreadLocal;

import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * JDBCのConnection のラッパークラスです。<br>
 * JDBCドライバのConnectionへの処理を委譲し、生成したStatementや<br>
 * DatabaseMetaDataを管理します。<br>
 * @see com.elbelio.software.ejb.resource.Statement
 */

public class Connection implements java.sql.Connection {

    //=======
    // field
    //=======

    /**
     * コネクションCLOSE済みの場合にスローする例外クラスのメッセージ
     */
    private final static String CON_CLSD_EX_MSG = "Connection is closed ";                              // コネクションがクローズされました。

    /**
     * コネクションタイムアウト発生の場合にスローする例外クラスのメッセージ
     */
    final static String CON_TOUT_EX_MSG = "Connection timeout occurred ";                               // コネクションタイムアウトが発生しました。

    /**
     * 分散トランザクション中に実行されたAPIがNG APIである場合に
     * スローする例外クラスのメッセージ
     */
    private final static String DST_TRAN_EX_MSG = "Operation not allowed during distributed transactions "; // 分散トランザクション中に操作できません。

    /**
     * 参照カウント
     */
    private final static int DEFAULT_REF_COUNT = 1;

    /**
     * ロールバック待機時間のデフォルト値(秒)
     */
    private final static int DEFAULT_EXEC_WAIT = 1;

    /**
     * JDBC Driverからのコネクション
     */
    private java.sql.Connection conn = null;

    /**
     * コネクションプール
     */
    private PooledConnection pool = null;

    /**
     * ステートメント
     */
    private HashMap statement = new HashMap();

    /**
     * DatabaseMetaData
     */
    private HashMap dbmetadata = new HashMap();

    /**
     * 参照カウント
     */
    private int mRefCount = 1;

    /**
     * コネクションプールから取得したか
     */
    private boolean mPooled = false;

    /**
     * コネクションのCLOSEメソッドが呼び出された
     */
    private boolean mCloseInvoked = false;

    /**
     * J2EE動作モードか否か
     */
    static final boolean mIsJ2EE = Boolean.getBoolean("ejbserver.j2ee.cts");

    /**
     * 現在のXAトランザクションタイプ
     */
    private boolean xaType = false;

    /**
     * ロガー
     */
    private static Logger logger = EJBLog.getInstance("Error");

    /**
     * メッセージ用ロガー
     */
    private static Logger msglogger = EJBLog.getInstance("Message");

    /**
     * ロールバックスレッドの終了を待機する時間(秒)です。<br>
     * デフォルト値は1秒です。<br>
     * 0以下の場合は待機しません。<br>
     */
    private final static int execWait = Integer.getInteger("ejbserver.jdbc.RollbackExecutionWait",
            DEFAULT_EXEC_WAIT);;

    /**
     * ロールバック前にステートメントのキャンセルを行うかを判定する設定です(true=行う)。<br>
     * デフォルト値はfalseです。<br>
     */
    private final static boolean isRollbackCancel = Boolean.getBoolean("ejbserver.jdbc.CancelOverRollback");

    /**
     * trueの場合、ステートメント等をラップせずJDBCドライバのオブジェクトをそのまま返します。<br>
     */
    private final static boolean isDeterWrapper = Boolean.getBoolean("ejbserver.jdbc.DeterWrapper");

    /**
     * JDBCラッパー内部のデバッグログを出力するかを判定する設定値です(true=出力する)<br>
     */
    private final static boolean isDebugLogger = Boolean.getBoolean("ejbserver.jdbc.am.logEnabled");

    //===========
    // constroctor
    //===========

    /**
     * コンストラクタです。<br>
     */
    public Connection() {
        // A wrapper built this way has no driver connection and no pool, yet starts with a count
        // of 1, so it is open. Statement factories then return null, most getters return their
        // null defaults, and close() ends in the forced close, which finds nothing to close
        // because a missing driver connection counts as closed.
        initialize(null, null);
    }

    /**
     * コンストラクタです。<br>
     * 
     * @param c
     *              JDBCドライバのコネクション
     * @param pool
     *              コネクションプール
     */
    public Connection(final java.sql.Connection c, final PooledConnection pool) {
        // The pool may be null; close() then closes the driver connection directly instead of
        // notifying a pool, and connectionErrorOccurred has nowhere to report, so driver failures
        // only reach the error log.
        initialize(c, pool);
    }

    /**
     * 初期化処理です。<br>
     * 
     * @param c
     *              JDBCドライバのコネクション
     * @param pool
     *              コネクションプール
     */
    private void initialize(final java.sql.Connection c, final PooledConnection pool) {
        conn = c;
        this.pool = pool;
        // 他の属性を初期化します。
        xaType = true;
        // The flag was just forced to true so that this call sees a change and runs: it sets the
        // flag back to false and, if the driver is not already in auto-commit mode, switches it
        // on. With no driver connection getDBAutoCommit reports true, so nothing is called.
        setXAType(false);
    }

    /**
     * ファイナライズ処理
     */
    @Override
    public void finalize() {
        // Forces a full close regardless of the reference count or XA flag: tracked metadata and
        // statements are closed, the count is reset to zero and a driver connection that still
        // reports open is closed.
        try {
            // 終了処理を行います。
            closeDB(true);
        } catch (SQLException e) {
            // エラーログに出力します。
            ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.finalize",
                    "com/elbelio/software/ejb/resource/Connection.java", 143);
            // Returning here still runs the finally block, so the driver and pool references are
            // cleared whether or not closing succeeded.
            return;
        } finally {
            conn = null;
            pool = null;
        }
    }

    //=========
    // Connection implements methods
    //=========

    /**
     * コネクションからステートメントを作成します。<br>
     * 
     * @return 作成されたステートメント
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public final java.sql.Statement createStatement() throws SQLException {
        // fEvaSQLEx separates the wrapper's own closed-connection error, which is not a driver
        // failure and so is not reported to the pool, from errors raised by the driver, which are
        // reported. It becomes false only on the closed path.
        boolean fEvaSQLEx = true;

        try {
            // 指定のメソッドを呼び出しステートメントを作成します。
            synchronized (this) {
                // The closed check, the driver call and the registration share the lock on this
                // wrapper; the locked part of closeDB and the forced close take the same lock, so
                // the statement map cannot be cleared while a new statement is being added to it.
                if (getClosed()) {
                    // クローズ済みの場合は、以降の処理
                    // を行なわません。
                    fEvaSQLEx = false;
                    throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
                }
                // conn can be null here for a wrapper built without a driver connection; the
                // caller then receives null rather than an exception. After a forced close the
                // count is already zero, so that case fails at the closed check instead.
                if (conn != null) {
                    // With the ejbserver.jdbc.DeterWrapper system property set, the driver's
                    // statement is returned as is and is not recorded, so closing this connection
                    // will not close it, and the timeout path cannot notify or cancel it.
                    if (isDeterWrapper) {
                        return conn.createStatement();
                    } else {
                        java.sql.Statement jdbcStatement = conn.createStatement();
                        // Statement here is this package's wrapper class, not java.sql.Statement.
                        // It receives this connection as a back-reference and is recorded in the
                        // statement map, where closeSt, cancelSt and timeoutOccurred find it
                        // later.
                        Statement clStatement = new Statement(jdbcStatement, this);
                        memorizeSt(clStatement);
                        return clStatement;
                    }
                } else {
                    return null;
                }
            }
        } catch (SQLException e) {
            // エラーログに出力します。
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.Connection.createStatement",
                    "com/elbelio/software/ejb/resource/Connection.java", 183);
            // Only driver-side failures are forwarded to the pool's error handling; the exception
            // is rethrown unchanged in both cases, after being written to the error log.
            if (fEvaSQLEx) {
                // 例外が発生したことを通知します。
                connectionErrorOccurred(e);
            }
            throw e;
        }
    }

    /**
     * コネクションからプリペアドステートメントを作成します。<br>
     * 
     * @param sql
     *              sql文字列
     * @return 作成されたプリペアドステートメント
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public final java.sql.PreparedStatement prepareStatement(String sql) throws SQLException {
        // Follows the same pattern as the plain createStatement: closed check, driver call,
        // wrapping and registration all run under this wrapper's lock, and a closed wrapper throws
        // without notifying the pool.
        boolean fEvaSQLEx = true;

        try {
            // 指定のメソッドを呼び出しステートメントを作成します。
            synchronized (this) {
                if (getClosed()) {
                    // クローズされている場合は以降の処理
                    // を行ないません。
                    fEvaSQLEx = false;
                    throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
                }
                if (conn != null) {
                    if (isDeterWrapper) {
                        return conn.prepareStatement(sql);
                    } else {
                        // The SQL text goes to the driver unchanged; any compile or syntax error
                        // it raises is a driver failure and is therefore reported to the pool by
                        // the catch below.
                        java.sql.PreparedStatement jdbcStatement = conn.prepareStatement(sql);
                        // PreparedStatement is this package's wrapper; it is registered through
                        // memorizeSt, which takes the package's Statement type, so prepared
                        // statements are closed and cancelled together with plain ones.
                        PreparedStatement clStatement = new PreparedStatement(jdbcStatement, this);
                        memorizeSt(clStatement);
                        return clStatement;
                    }
                } else {
                    return null;
                }
            }
        } catch (SQLException e) {
            // エラーログに出力します。
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.Connection.prepareStatement",
                    "com/elbelio/software/ejb/resource/Connection.java", 219);
            // Reported only when the failure came from the driver; the wrapper's own closed error
            // skips the pool notification.
            if (fEvaSQLEx) {
                // 例外が発生したことを通知します。
                connectionErrorOccurred(e);
            }
            throw e;
        }
    }

    /**
     * コネクションからプリペアドコールを作成します。<br>
     * 
     * @param sql
     *              sql文字列
     * @return 作成されたコーラブルステートメント
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public final java.sql.CallableStatement prepareCall(String sql) throws SQLException {
        // Callable statements follow the same locking, closed-check and registration rules as
        // prepared statements.
        boolean fEvaSQLEx = true;

        try {
            // 指定のメソッドを呼び出しステートメントを作成します。
            synchronized (this) {
                if (getClosed()) {
                    // クローズされている場合は以降の処理
                    // を行ないません。
                    fEvaSQLEx = false;
                    throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
                }
                if (conn != null) {
                    if (isDeterWrapper) {
                        return conn.prepareCall(sql);
                    } else {
                        java.sql.CallableStatement jdbcStatement = conn.prepareCall(sql);
                        // CallableStatement is this package's wrapper and, like the others, is
                        // registered in the same statement map for automatic closing.
                        CallableStatement clStatement = new CallableStatement(jdbcStatement, this);
                        memorizeSt(clStatement);
                        return clStatement;
                    }
                } else {
                    return null;
                }
            }
        } catch (SQLException e) {
            // エラーログに出力します。
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.Connection.prepareCall",
                    "com/elbelio/software/ejb/resource/Connection.java", 255);
            // A driver failure while preparing the call is treated as a connection error and
            // reported to the pool before being rethrown.
            if (fEvaSQLEx) {
                // 例外が発生したことを通知します。
                connectionErrorOccurred(e);
            }
            throw e;
        }
    }

    /**
     * JDBCドライバのネイティブSQL変換を呼び出します。<br>
     * 
     * @param sql
     *              sql文字列
     * @return sql文字列
     * @throws SQLException
     *              JDBCインタフェースエラー
     */
    public final String nativeSQL(String sql) throws SQLException {
        // Unlike the statement factories, this check takes no lock, and a closed wrapper is
        // handled by the else branch outside the try, so the closed error is neither logged
        // through the catch nor reported to the pool.
        if (!getClosed()) {
            // 指定のメソッドを呼び出します。
            try {
                // nativeDBSQL returns null when no driver connection is attached, so such a
                // wrapper yields null here rather than failing.
                return nativeDBSQL(sql);
            } catch (SQLException e) {
                // エラーログに出力します。
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.Connection.nativeSQL",
                        "com/elbelio/software/ejb/resource/Connection.java", 278);
                connectionErrorOccurred(e);
                throw e;
            }
        } else {
            throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
        }
    }

    /**
     * JDBCドライバ内部の自動コミット設定を設定します。<br>
     * 
     * @param autoCommit
     *              自動コミット設定値
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        // Not final, unlike most methods here, so subclasses may override it; the closed check
        // again runs without the lock and outside the try.
        if (!getClosed()) {
            // 指定のメソッドを呼び出します。
            try {
                // In XA mode auto-commit is controlled by setXAType, which keeps it off, so a user
                // change is refused with the distributed-transaction message. That refusal is
                // thrown inside the try, so unlike the closed case it is logged and reported to
                // the pool as a connection error.
                if (getXAType()) {
                    // 現在のトランザクションがXAの場合は、
                    // NGなので例外をスローします。
                    throw new SQLException(DST_TRAN_EX_MSG); // 分散トランザクション中に操作できません。
                }
                // Goes to the driver only when one is attached; otherwise the call has no effect
                // and no error.
                setDBAutoCommit(autoCommit);
            } catch (SQLException e) {
                // エラーログに出力します。
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.Connection.setAutoCommit",
                        "com/elbelio/software/ejb/resource/Connection.java", 318);
                connectionErrorOccurred(e);
                throw e;
            }
        } else {
            throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
        }
    }

    /**
     * JDBCドライバ内部の自動コミット設定を取得します。<br>
     * 
     * @return 自動コミット設定値
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public final boolean getAutoCommit() throws SQLException {
        // Reads the driver's flag directly rather than a cached value, so it also reflects what
        // setXAType applied: false while in XA mode, true after leaving it unless changed since.
        // Without a driver connection the answer is true.
        if (!getClosed()) {
            // 指定のメソッドを呼び出します。
            try {
                return getDBAutoCommit();
            } catch (SQLException e) {
                // エラーログに出力します。
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.Connection.getAutoCommit",
                        "com/elbelio/software/ejb/resource/Connection.java", 340);
                connectionErrorOccurred(e);
                throw e;
            }
        } else {
            throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
        }
    }

    /**
     * JDBCドライバのコミットを呼び出します。<br>
     * 
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public void commit() throws SQLException {
        if (!getClosed()) {
            // 指定のメソッドを呼び出します。
            try {
                // Same XA refusal as setAutoCommit, reported to the pool as well. Outside XA mode
                // a wrapper without a driver connection commits nothing and raises no error.
                if (getXAType()) {
                    // 現在のトランザクションがXAの場合は、
                    // NGなので例外をスローします。
                    throw new SQLException(DST_TRAN_EX_MSG); // 分散トランザクション中に操作できません。
                }
                commitDB();
            } catch (SQLException e) {
                // エラーログに出力します。
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.Connection.commit",
                        "com/elbelio/software/ejb/resource/Connection.java", 368);
                connectionErrorOccurred(e);
                throw e;
            }
        } else {
            throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
        }
    }

    /**
     * JDBCドライバのロールバックを呼び出します。<br>
     * 
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public final void rollback() throws SQLException {
        // Unlike commit, the closed check, the XA test and the driver rollback all run under this
        // wrapper's lock, so a rollback cannot run at the same time as statement creation or the
        // locked part of a close on the same wrapper.
        boolean fEvaSQLEx = true;

        try {
            // 指定のメソッドを呼び出します。
            synchronized (this) {
                if (getClosed()) {
                    // クローズされている場合は
                    // 以降の処理を行ないません。
                    fEvaSQLEx = false;
                    throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
                }
                // An XA refusal thrown here leaves fEvaSQLEx true, so, unlike the closed case, it
                // is reported to the pool.
                if (getXAType()) {
                    // 現在のトランザクションがXAの場合は、
                    // NGなので例外をスローします。
                    throw new SQLException(DST_TRAN_EX_MSG); // 分散トランザクション中に操作できません。
                }
                rollbackDB();
            }
            return;
        } catch (SQLException e) {
            // エラーログに出力します。
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.Connection.rollback",
                    "com/elbelio/software/ejb/resource/Connection.java", 399);
            if (fEvaSQLEx) {
                // 例外が発生したことを通知します。
                connectionErrorOccurred(e);
            }
            throw e;
        }
    }

    /**
     * コネクションがCloseされていない場合は、Close処理を行います。<br>
     * 
     * @throws SQLException
     *              JDBCインタフェースエラー
     */
    public final void close() throws SQLException {
        // Closeが呼ばれたことをログに出力します。
        logger.log(4L, "KDJE10007-I", "Connection.close() was called " + "Info=" + this);

        // すでにCloseされている場合は終了します。
        if (getClosed()) {
            // Closing twice does nothing: once the count is at zero or below the method returns
            // before touching the bean's list or the count, so this path never pushes the count
            // below zero.
            return;
        }
        // Closeメソッドが呼び出されたことをセットします。
        // (J2EEのみ)
        if (mIsJ2EE) {
            // In J2EE mode, set through the ejbserver.j2ee.cts system property, isClosed answers
            // from this flag alone, so the wrapper reports closed after the first close() even if
            // the count is still above zero.
            setCloseInvoked(true);
        }
        // Beanが開いたコネクションの一覧から自身を削除します。
        EJBContextImpl clContext = (EJBContextImpl) EJBThreadLocal.getThreadState().get("context");
        // The thread-local state may hold no context when close() runs outside a bean invocation;
        // the list update is then skipped. The removal happens before the count is lowered,
        // whether or not this close brings the count to zero.
        if (null != clContext) {
            Vector vtBeanOpenedConnection = clContext.getBeanOpenedConnection();
            synchronized (vtBeanOpenedConnection) {
                // Vector.remove uses equals, which here compares the wrapped driver connections,
                // so the first entry wrapping the same driver connection is removed, not
                // necessarily this exact wrapper object. The list's own monitor is held during the
                // removal.
                vtBeanOpenedConnection.remove(this);
            }
        }
        // 参照カウントを-1します。
        closeDB(false);
    }

    /**
     * JDBCコネクションがCloseされているかをJDBCドライバに問い合わせます。<br>
     * 
     * @return Closeされているか
     * @throws SQLException
     *              JDBCインタフェースエラー
     */
    public final boolean isClosed() throws SQLException {
        // CloseMethodが呼ばれている場合
        if (mIsJ2EE) {
            // In J2EE mode only the close-invoked flag is consulted, not the count, so a wrapper
            // whose count reached zero without close() being called still goes on to ask the
            // driver.
            if (mCloseInvoked) {
                return true;
            }
        } else {
            // Outside J2EE mode the count decides first: zero or below answers true without asking
            // the driver.
            if (getClosed()) {
                return true;
            }
        }
        // JDBCドライバに問い合わせます。
        try {
            // If the driver reports its connection closed, or none is attached, the wrapper is
            // marked closed too: the count goes to zero and the close flag is set, so later calls
            // on this wrapper fail with the closed message.
            if (isDBClosed()) {
                // JDBCドライバのCloseがされている場合
                // リファレンスを初期化し、CloseMethod
                // が呼ばれたとします。
                initReference();
                setCloseInvoked(true);
            }
            // The answer comes from the count, not the driver, so a live driver connection with a
            // count of zero still gives true, and an open one with a positive count gives false.
            return getClosed();
        } catch (SQLException e) {
            // エラーログに出力します。
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.Connection.isClosed",
                    "com/elbelio/software/ejb/resource/Connection.java", 463);
            connectionErrorOccurred(e);
            throw e;
        }
    }

    /**
     * JDBCドライバのコネクションからデータベースメタデータを取得します。<br>
     * 
     * @return JDBCドライバのデータベースメタデータ
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public final java.sql.DatabaseMetaData getMetaData() throws SQLException {
        // Same closed-check pattern as the statement factories: the wrapper's own closed error is
        // not reported to the pool.
        boolean fEvaSQLEx = true;

        try {
            synchronized (this) {
                if (getClosed()) {
                    // クローズされている場合は以降の処理
                    // を行ないません。
                    fEvaSQLEx = false;
                    throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
                }
                // getDBMetaData locks this wrapper again, which Java monitors allow because they
                // are reentrant. It returns a registered wrapper, the driver's own object when
                // wrapping is turned off, or null when no driver connection is attached.
                return getDBMetaData();
            }
        } catch (SQLException e) {
            // エラーログに出力します。
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.Connection.getMetaData",
                    "com/elbelio/software/ejb/resource/Connection.java", 487);
            if (fEvaSQLEx) {
                // 例外が発生したことを通知します。
                connectionErrorOccurred(e);
            }
            throw e;
        }
    }

    /**
     * JDBCドライバに対し、読み込み専用設定を設定します。<br>
     * 
     * @param readOnly
     *              読み込み専用フラグ
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public final void setReadOnly(boolean readOnly) throws SQLException {
        // Checked without the lock; forwarded only when a driver connection is attached, otherwise
        // it does nothing. Any driver failure is treated as a connection error and reported to the
        // pool.
        if (!getClosed()) {
            // 指定のメソッドを呼び出します。
            try {
                setDBReadOnly(readOnly);
            } catch (SQLException e) {
                // エラーログに出力します。
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.Connection.setReadOnly",
                        "com/elbelio/software/ejb/resource/Connection.java", 511);
                connectionErrorOccurred(e);
                throw e;
            }
        } else {
            throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
        }
    }

    /**
     * JDBCドライバに対し、読み込み専用設定を取得します。<br>
     * 
     * @return 読み込み専用フラグ
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public final boolean isReadOnly() throws SQLException {
        if (!getClosed()) {
            // 指定のメソッドを呼び出します。
            try {
                // With no driver connection attached the answer is true, matching isDBReadOnly's
                // default.
                return isDBReadOnly();
            } catch (SQLException e) {
                // エラーログに出力します。
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.Connection.isReadOnly",
                        "com/elbelio/software/ejb/resource/Connection.java", 532);
                connectionErrorOccurred(e);
                throw e;
            }
        } else {
            throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
        }
    }

    /**
     * JDBCドライバに対し、カタログ設定を設定します。<br>
     * 
     * @param catalog
     *              カタログ
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public final void setCatalog(String catalog) throws SQLException {
        if (!getClosed()) {
            // 指定のメソッドを呼び出します。
            try {
                // Has no effect without a driver connection. The catalog set here stays on the
                // driver connection; closing through the pool clears only warnings.
                setDBCatalog(catalog);
            } catch (SQLException e) {
                // エラーログに出力します。
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.Connection.setCatalog",
                        "com/elbelio/software/ejb/resource/Connection.java", 554);
                connectionErrorOccurred(e);
                throw e;
            }
        } else {
            throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
        }
    }

    /**
     * JDBCドライバに対し、カタログ設定を取得します。<br>
     * 
     * @return カタログ
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public final String getCatalog() throws SQLException {
        if (!getClosed()) {
            // 指定のメソッドを呼び出します。
            try {
                // Gives null when no driver connection is attached.
                return getDBCatalog();
            } catch (SQLException e) {
                // エラーログに出力します。
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.Connection.getCatalog",
                        "com/elbelio/software/ejb/resource/Connection.java", 575);
                connectionErrorOccurred(e);
                throw e;
            }
        } else {
            throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
        }
    }

    /**
     * JDBCドライバに対し、トランザクション分離レベルを設定します。<br>
     * 
     * @param level
     *              トランザクション分離レベル
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public final void setTransactionIsolation(int level) throws SQLException {
        if (!getClosed()) {
            // 指定のメソッドを呼び出します。
            try {
                // The level is passed to the driver unchecked; an unsupported value surfaces as a
                // driver SQLException and is reported to the pool.
                setDBTransactionIsolation(level);
            } catch (SQLException e) {
                // エラーログに出力します。
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.Connection.setTransactionIsolation",
                        "com/elbelio/software/ejb/resource/Connection.java", 602);
                connectionErrorOccurred(e);
                throw e;
            }
        } else {
            throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
        }
    }

    /**
     * JDBCドライバに対し、トランザクション分離レベルを取得します。<br>
     * 
     * @return トランザクション分離レベル
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public final int getTransactionIsolation() throws SQLException {
        if (!getClosed()) {
            // 指定のメソッドを呼び出します。
            try {
                // Without a driver connection this returns 0, the value of
                // java.sql.Connection.TRANSACTION_NONE.
                return getDBTransactionIsolation();
            } catch (SQLException e) {
                // エラーログに出力します。
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.Connection.getTransactionIsolation",
                        "com/elbelio/software/ejb/resource/Connection.java", 623);
                connectionErrorOccurred(e);
                throw e;
            }
        } else {
            throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
        }
    }

    /**
     * JDBCドライバに対し、ワーニングを取得します。<br>
     * 
     * @return ワーニング
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public final SQLWarning getWarnings() throws SQLException {
        if (!getClosed()) {
            // 指定のメソッドを呼び出します。
            try {
                // Gives the driver's warning chain as is, or null without a driver connection; the
                // chain is also cleared by the wrapper just before a pooled connection is handed
                // back.
                return getDBWarnings();
            } catch (SQLException e) {
                // エラーログに出力します。
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.Connection.getWarnings",
                        "com/elbelio/software/ejb/resource/Connection.java", 648);
                connectionErrorOccurred(e);
                throw e;
            }
        } else {
            throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
        }
    }

    /**
     * JDBCドライバに対し、ワーニングのクリア処理を行います。<br>
     * 
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public final void clearWarnings() throws SQLException {
        if (!getClosed()) {
            // 指定のメソッドを呼び出します。
            try {
                // Does nothing without a driver connection; a driver failure counts as a
                // connection error like any other.
                clearDBWarnings();
            } catch (SQLException e) {
                // エラーログに出力します。
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.Connection.clearWarnings",
                        "com/elbelio/software/ejb/resource/Connection.java", 669);
                connectionErrorOccurred(e);
                throw e;
            }
        } else {
            throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
        }
    }

    /**
     * JDBCドライバからステートメントを取得します。<br>
     * 
     * @param resultSetType
     *              結果セットタイプ
     * @param resultSetConcurrency
     *              結果セット同時実行
     * @return ステートメント
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public final java.sql.Statement createStatement(int resultSetType, int resultSetConcurrency)
            throws SQLException {
        // Two-argument form with the same locking and closed-check rules; unlike the
        // three-argument form it catches only SQLException, so runtime failures pass through
        // without a pool notification.
        boolean fEvaSQLEx = true;

        try {
            synchronized (this) {
                if (getClosed()) {
                    // クローズされている場合は以降の処理を
                    // おこないません。
                    fEvaSQLEx = false;
                    throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
                }
                // A wrapper without a driver connection returns null instead of a statement.
                if (conn != null) {
                    if (isDeterWrapper) {
                        return conn.createStatement(resultSetType, resultSetConcurrency);
                    } else {
                        // The result-set type and concurrency go to the driver unchanged; the
                        // wrapper does not record them.
                        java.sql.Statement jdbcStatement = conn.createStatement(resultSetType, resultSetConcurrency);
                        Statement clStatement = new Statement(jdbcStatement, this);
                        memorizeSt(clStatement);
                        return clStatement;
                    }
                } else {
                    return null;
                }
            }
        } catch (SQLException e) {
            // エラーログに出力します。
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.Connection.createStatement",
                    "com/elbelio/software/ejb/resource/Connection.java", 710);

            // Only driver failures reach the pool; the closed error raised above leaves fEvaSQLEx
            // false.
            if (fEvaSQLEx) {
                // 例外が発生したことを通知します。
                connectionErrorOccurred(e);
            }
            // 処理を終了します。
            throw e;
        }
    }

    /**
     * JDBCドライバからプリペアドステートメントを取得します。<br>
     * 
     * @param sql
     *              sql文字列
     * @param resultSetType
     *              結果セットタイプ
     * @param resultSetConcurrency
     *              結果セット同時実行
     * @return プリペアドステートメント
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public final java.sql.PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
            throws SQLException {
        // Same pattern as the other statement factories, including the null result for a wrapper
        // without a driver connection.
        boolean fEvaSQLEx = true;

        try {
            synchronized (this) {
                if (getClosed()) {
                    // クローズされている場合は以降の処理を行ないません。
                    fEvaSQLEx = false;
                    throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
                }
                if (conn != null) {
                    if (isDeterWrapper) {
                        return conn.prepareStatement(sql, resultSetType, resultSetConcurrency);
                    } else {
                        // The prepared statement from the driver is wrapped and registered so it
                        // is closed when the connection's count reaches zero.
                        java.sql.PreparedStatement jdbcStatement = conn.prepareStatement(sql, resultSetType,
                                resultSetConcurrency);
                        PreparedStatement clStatement = new PreparedStatement(jdbcStatement, this);
                        memorizeSt(clStatement);
                        return clStatement;
                    }
                } else {
                    return null;
                }
            }
        } catch (SQLException e) {
            // エラーログに出力します。
            ExceptionLog
                    .putCatchTrace(
                            "java.sql.SQLException",
                            e,
                            "com.elbelio.software.ejb.resource.Connection.prepareStatement",
                            "com/elbelio/software/ejb/resource/Connection.java", 749);
            // Rethrown after the optional pool notification, so callers see the original driver
            // exception.
            if (fEvaSQLEx) {
                // 例外が発生したことを通知します。
                connectionErrorOccurred(e);
            }
            // 処理を終了します。
            throw e;
        }
    }

    /**
     * JDBCドライバからコーラブルステートメントを取得します。<br>
     * 
     * @param sql
     *              sql文字列
     * @param resultSetType
     *              結果セットタイプ
     * @param resultSetConcurrency
     *              結果セット同時実行
     * @return プリペアドコール
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public final java.sql.CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency)
            throws SQLException {
        // Callable-statement form taking result-set type and concurrency; closed, lock and
        // registration rules match the other factories.
        boolean fEvaSQLEx = true;

        try {
            synchronized (this) {
                if (getClosed()) {
                    // クローズされている場合は以降の処理を行ないません。
                    fEvaSQLEx = false;
                    throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
                }
                if (conn != null) {
                    if (isDeterWrapper) {
                        return conn.prepareCall(sql, resultSetType, resultSetConcurrency);
                    } else {
                        // Type and concurrency are passed through to the driver without checks.
                        java.sql.CallableStatement jdbcStatement = conn.prepareCall(sql, resultSetType,
                                resultSetConcurrency);
                        CallableStatement clStatement = new CallableStatement(jdbcStatement, this);
                        memorizeSt(clStatement);
                        return clStatement;
                    }
                } else {
                    return null;
                }
            }
        } catch (SQLException e) {
            // エラーログに出力します。
            ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                    "com.elbelio.software.ejb.resource.Connection.prepareCall",
                    "com/elbelio/software/ejb/resource/Connection.java", 788);
            // The closed error stays local; driver failures are reported to the pool.
            if (fEvaSQLEx) {
                // 例外が発生したことを通知します。
                connectionErrorOccurred(e);
            }
            // 処理を終了します。
            throw e;
        }
    }

    /**
     * JDBCドライバからタイプマップを取得します。<br>
     * 
     * @return タイプマップ
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public final Map getTypeMap() throws SQLException {
        if (!getClosed()) {
            // 指定のメソッドを呼び出します。
            try {
                // Gives the driver's map, or null without a driver connection; no copy is made
                // here.
                return getDBTypeMap();
            } catch (SQLException e) {
                // エラーログに出力します。
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.Connection.getTypeMap",
                        "com/elbelio/software/ejb/resource/Connection.java", 810);
                connectionErrorOccurred(e);
                throw e;
            }
        } else {
            throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
        }
    }

    /**
     * JDBCドライバにタイプマップを設定します。<br>
     * 
     * @param map
     *              タイプマップ
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public final void setTypeMap(Map map) throws SQLException {
        if (!getClosed()) {
            // 指定のメソッドを呼び出します。
            try {
                // Without a driver connection the map is ignored; otherwise the driver decides
                // what to do with it.
                setDBTypeMap(map);
            } catch (SQLException e) {
                // エラーログに出力します。
                ExceptionLog.putCatchTrace("java.sql.SQLException", e,
                        "com.elbelio.software.ejb.resource.Connection.setTypeMap",
                        "com/elbelio/software/ejb/resource/Connection.java", 834);
                connectionErrorOccurred(e);
                throw e;
            }
        } else {
            throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
        }
    }

    /**
     * JDBCドライバにホールダビリティを設定します。<br>
     * 
     * @param holdability
     *              ホールダビリティ値
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public void setHoldability(int holdability) throws SQLException {

        // Holdability methods check the count without the lock, like the other simple setters, and
        // additionally catch runtime failures and errors.
        if (!getClosed()) {
            // 指定のメソッドを呼び出します。
            try {
                setDBHoldability(holdability);
            } catch (SQLException ex) {
                // エラーログに出力します。
                ExceptionLog
                        .putCatchTrace(
                                "java.sql.SQLException",
                                ex,
                                "com.elbelio.software.ejb.resource.Connection.setHoldability",
                                "com/elbelio/software/ejb/resource/Connection.java", 851);
                connectionErrorOccurred(ex);
                throw ex;
            } catch (RuntimeException ex) {
                // エラーログに出力します。
                ExceptionLog
                        .putCatchTrace(
                                "RuntimeException",
                                ex,
                                "com.elbelio.software.ejb.resource.Connection.setHoldability",
                                "com/elbelio/software/ejb/resource/Connection.java", 855);
                // A RuntimeException from the driver is turned into an SQLException carrying its
                // text only to notify the pool; the original exception is rethrown unchanged.
                connectionErrorOccurred(new SQLException(ex.toString()));
                throw ex;
            } catch (Error er) {
                // エラーログに出力します。
                ExceptionLog.putCatchTrace("Error", er,
                        "com.elbelio.software.ejb.resource.Connection.setHoldability",
                        "com/elbelio/software/ejb/resource/Connection.java", 859);
                // Errors get the same treatment: logged, reported to the pool as an SQLException
                // built from their text, then rethrown as they are.
                connectionErrorOccurred(new SQLException(er.toString()));
                throw er;
            }
        } else {
            throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
        }
    }

    /**
     * JDBCドライバからホールダビリティを取得します。<br>
     * 
     * @return ホールダビリティ値
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public int getHoldability() throws SQLException {

        if (!getClosed()) {
            // 指定のメソッドを呼び出します。
            try {
                // getDBHoldability throws the message "Connection is null." rather than returning
                // a default, so on a wrapper without a driver connection that exception is logged
                // and reported to the pool here.
                return getDBHoldability();
            } catch (SQLException ex) {
                // エラーログに出力します。
                ExceptionLog
                        .putCatchTrace(
                                "java.sql.SQLException",
                                ex,
                                "com.elbelio.software.ejb.resource.Connection.getHoldability",
                                "com/elbelio/software/ejb/resource/Connection.java", 874);
                connectionErrorOccurred(ex);
                throw ex;
            } catch (RuntimeException ex) {
                // エラーログに出力します。
                ExceptionLog
                        .putCatchTrace(
                                "RuntimeException",
                                ex,
                                "com.elbelio.software.ejb.resource.Connection.getHoldability",
                                "com/elbelio/software/ejb/resource/Connection.java", 878);
                connectionErrorOccurred(new SQLException(ex.toString()));
                throw ex;
            } catch (Error er) {
                // エラーログに出力します。
                ExceptionLog.putCatchTrace("Error", er,
                        "com.elbelio.software.ejb.resource.Connection.getHoldability",
                        "com/elbelio/software/ejb/resource/Connection.java", 882);
                connectionErrorOccurred(new SQLException(er.toString()));
                throw er;
            }
        } else {
            throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
        }
    }

    /**
     * JDBCドライバにセーブポイントを設定します。<br>
     * 
     * @return セーブポイント
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public Savepoint setSavepoint() throws SQLException {

        if (!getClosed()) {
            // 指定のメソッドを呼び出します。
            try {
                // Returns null, not a savepoint, when no driver connection is attached. Savepoints
                // are not checked against the XA flag.
                return setDBSavepoint();
            } catch (SQLException ex) {
                // エラーログに出力します。
                ExceptionLog
                        .putCatchTrace(
                                "java.sql.SQLException",
                                ex,
                                "com.elbelio.software.ejb.resource.Connection.setSavepoint",
                                "com/elbelio/software/ejb/resource/Connection.java", 897);
                connectionErrorOccurred(ex);
                throw ex;
            } catch (RuntimeException ex) {
                // エラーログに出力します。
                ExceptionLog
                        .putCatchTrace(
                                "RuntimeException",
                                ex,
                                "com.elbelio.software.ejb.resource.Connection.setSavepoint",
                                "com/elbelio/software/ejb/resource/Connection.java", 901);
                connectionErrorOccurred(new SQLException(ex.toString()));
                throw ex;
            } catch (Error er) {
                // エラーログに出力します。
                ExceptionLog.putCatchTrace("Error", er,
                        "com.elbelio.software.ejb.resource.Connection.setSavepoint",
                        "com/elbelio/software/ejb/resource/Connection.java", 905);
                connectionErrorOccurred(new SQLException(er.toString()));
                throw er;
            }
        } else {
            throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
        }
    }

    /**
     * JDBCドライバにセーブポイント（名前付き）を設定します。<br>
     * 
     * @param name
     *              セーブポイント名
     * @return セーブポイント
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public Savepoint setSavepoint(String name) throws SQLException {

        if (!getClosed()) {
            // 指定のメソッドを呼び出します。
            try {
                // Named form with the same null result and error handling; the name is passed to
                // the driver unchanged.
                return setDBSavepoint(name);
            } catch (SQLException ex) {
                // エラーログに出力します。
                ExceptionLog
                        .putCatchTrace(
                                "java.sql.SQLException",
                                ex,
                                "com.elbelio.software.ejb.resource.Connection.setSavepoint",
                                "com/elbelio/software/ejb/resource/Connection.java", 920);
                connectionErrorOccurred(ex);
                throw ex;
            } catch (RuntimeException ex) {
                // エラーログに出力します。
                ExceptionLog
                        .putCatchTrace(
                                "RuntimeException",
                                ex,
                                "com.elbelio.software.ejb.resource.Connection.setSavepoint",
                                "com/elbelio/software/ejb/resource/Connection.java", 924);
                connectionErrorOccurred(new SQLException(ex.toString()));
                throw ex;
            } catch (Error er) {
                // エラーログに出力します。
                ExceptionLog.putCatchTrace("Error", er,
                        "com.elbelio.software.ejb.resource.Connection.setSavepoint",
                        "com/elbelio/software/ejb/resource/Connection.java", 928);
                connectionErrorOccurred(new SQLException(er.toString()));
                throw er;
            }
        } else {
            throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
        }
    }

    /**
     * JDBCドライバに対しセーブポイントまでロールバックします。<br>
     * 
     * @param savepoint
     *              セーブポイント
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public void rollback(Savepoint savepoint) throws SQLException {

        if (!getClosed()) {
            // 指定のメソッドを呼び出します。
            try {
                // Refused in XA mode like the plain rollback, but this overload takes no lock, and
                // its closed check sits outside the try so that case is not reported to the pool.
                if (getXAType()) {
                    // 現在のトランザクションがXAの場合は、
                    // NGなので例外をスローします。
                    throw new SQLException(DST_TRAN_EX_MSG); // 分散トランザクション中に操作できません。
                }
                // Silently does nothing when no driver connection is attached.
                rollbackDB(savepoint);
            } catch (SQLException ex) {
                // エラーログに出力します。
                ExceptionLog
                        .putCatchTrace(
                                "java.sql.SQLException",
                                ex,
                                "com.elbelio.software.ejb.resource.Connection.rollback",
                                "com/elbelio/software/ejb/resource/Connection.java", 947);
                connectionErrorOccurred(ex);
                throw ex;
            } catch (RuntimeException ex) {
                // エラーログに出力します。
                ExceptionLog
                        .putCatchTrace(
                                "RuntimeException",
                                ex,
                                "com.elbelio.software.ejb.resource.Connection.rollback",
                                "com/elbelio/software/ejb/resource/Connection.java", 951);
                connectionErrorOccurred(new SQLException(ex.toString()));
                throw ex;
            } catch (Error er) {
                // エラーログに出力します。
                ExceptionLog.putCatchTrace("Error", er,
                        "com.elbelio.software.ejb.resource.Connection.rollback",
                        "com/elbelio/software/ejb/resource/Connection.java", 955);
                connectionErrorOccurred(new SQLException(er.toString()));
                throw er;
            }
        } else {
            throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
        }
    }

    /**
     * JDBCドライバのセーブポイントを解除します。<br>
     * 
     * @param savepoint
     *              セーブポイント
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public void releaseSavepoint(Savepoint savepoint) throws SQLException {

        if (!getClosed()) {
            // 指定のメソッドを呼び出します。
            try {
                // Unlike rolling back to a savepoint, releasing one is not refused in XA mode.
                releaseDBSavepoint(savepoint);
            } catch (SQLException ex) {
                // エラーログに出力します。
                ExceptionLog
                        .putCatchTrace(
                                "java.sql.SQLException",
                                ex,
                                "com.elbelio.software.ejb.resource.Connection.releaseSavepoint",
                                "com/elbelio/software/ejb/resource/Connection.java", 970);
                connectionErrorOccurred(ex);
                throw ex;
            } catch (RuntimeException ex) {
                // エラーログに出力します。
                ExceptionLog
                        .putCatchTrace(
                                "RuntimeException",
                                ex,
                                "com.elbelio.software.ejb.resource.Connection.releaseSavepoint",
                                "com/elbelio/software/ejb/resource/Connection.java", 974);
                connectionErrorOccurred(new SQLException(ex.toString()));
                throw ex;
            } catch (Error er) {
                // エラーログに出力します。
                ExceptionLog.putCatchTrace("Error", er,
                        "com.elbelio.software.ejb.resource.Connection.releaseSavepoint",
                        "com/elbelio/software/ejb/resource/Connection.java", 978);
                connectionErrorOccurred(new SQLException(er.toString()));
                throw er;
            }
        } else {
            throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
        }
    }

    /**
     * JDBCドライバからステートメントを作成します。<br>
     * 
     * @param resultSetType
     *              結果セットタイプ
     * @param resultSetConcurrency
     *              結果セット同時実行
     * @param resultSetHoldability
     *              結果セット保持機能
     * @return ステートメント
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public final java.sql.Statement createStatement(int resultSetType, int resultSetConcurrency,
            int resultSetHoldability) throws SQLException {
        // Three-argument form; besides SQLException it catches runtime failures and errors,
        // reporting each to the pool before rethrowing.
        boolean fEvaSQLEx = true;

        try {
            // 指定のメソッドを呼び出しステートメントを作成します。
            synchronized (this) {
                if (getClosed()) {
                    // クローズされている場合は以降の処理を行ないません。
                    fEvaSQLEx = false;
                    throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
                }
                // Returns null for a wrapper without a driver connection, as the shorter forms do.
                if (conn != null) {
                    if (isDeterWrapper) {
                        return conn.createStatement(resultSetType, resultSetConcurrency,
                                resultSetHoldability);
                    } else {
                        // Type, concurrency and holdability go to the driver unchanged.
                        java.sql.Statement jdbcStatement = conn.createStatement(resultSetType,
                                resultSetConcurrency, resultSetHoldability);
                        Statement clStatement = new Statement(jdbcStatement, this);
                        memorizeSt(clStatement);
                        return clStatement;
                    }
                } else {
                    return null;
                }
            }
        } catch (SQLException e) {
            // エラーログに出力します。
            ExceptionLog
                    .putCatchTrace(
                            "java.sql.SQLException",
                            e,
                            "com.elbelio.software.ejb.resource.Connection.createStatement",
                            "com/elbelio/software/ejb/resource/Connection.java", 1018);
            // The closed error is never reported; any driver SQLException is.
            if (fEvaSQLEx) {
                // 例外が発生したことを通知します。
                connectionErrorOccurred(e);
            }
            // 処理を終了します。
            throw e;
        } catch (RuntimeException ex) {
            // エラーログに出力します。
            ExceptionLog
                    .putCatchTrace(
                            "RuntimeException",
                            ex,
                            "com.elbelio.software.ejb.resource.Connection.createStatement",
                            "com/elbelio/software/ejb/resource/Connection.java", 1024);
            // A runtime failure is wrapped in an SQLException only for the pool notification;
            // fEvaSQLEx is not consulted, since the closed path throws an SQLException and never
            // reaches this catch.
            connectionErrorOccurred(new SQLException(ex.toString()));
            throw ex;
        } catch (Error er) {
            // エラーログに出力します。
            ExceptionLog.putCatchTrace("Error", er,
                    "com.elbelio.software.ejb.resource.Connection.createStatement",
                    "com/elbelio/software/ejb/resource/Connection.java", 1028);
            connectionErrorOccurred(new SQLException(er.toString()));
            throw er;
        }
    }

    /**
     * JDBCドライバからプリペアドステートメントを取得します。<br>
     * 
     * @param sql
     *              sql文字列
     * @param resultSetType
     *              結果セットタイプ
     * @param resultSetConcurrency
     *              結果セット同時実行
     * @param resultSetHoldability
     *              結果セット保持機能
     * @return プリペアドステートメント
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public final java.sql.PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency,
            int resultSetHoldability) throws SQLException {
        // Same rules as the three-argument createStatement, applied to prepared statements.
        boolean fEvaSQLEx = true;

        try {
            // 指定のメソッドを呼び出しステートメントを作成します。
            synchronized (this) {
                if (getClosed()) {
                    // クローズされている場合は以降の処理を行ないません。
                    fEvaSQLEx = false;
                    throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
                }
                if (conn != null) {
                    if (isDeterWrapper) {
                        return conn.prepareStatement(sql, resultSetType, resultSetConcurrency,
                                resultSetHoldability);
                    } else {
                        // The driver's prepared statement is wrapped and recorded unless wrapping
                        // is turned off by the system property.
                        java.sql.PreparedStatement jdbcStatement = conn.prepareStatement(sql, resultSetType,
                                resultSetConcurrency, resultSetHoldability);
                        PreparedStatement clStatement = new PreparedStatement(jdbcStatement, this);
                        memorizeSt(clStatement);
                        return clStatement;
                    }
                } else {
                    return null;
                }
            }
        } catch (SQLException e) {
            // エラーログに出力します。
            ExceptionLog
                    .putCatchTrace(
                            "java.sql.SQLException",
                            e,
                            "com.elbelio.software.ejb.resource.Connection.prepareStatement",
                            "com/elbelio/software/ejb/resource/Connection.java", 1068);
            // Reported only for driver failures; rethrown unchanged.
            if (fEvaSQLEx) {
                // 例外が発生したことを通知します。
                connectionErrorOccurred(e);
            }
            // 処理を終了します。
            throw e;
        } catch (RuntimeException ex) {
            // エラーログに出力します。
            ExceptionLog
                    .putCatchTrace(
                            "RuntimeException",
                            ex,
                            "com.elbelio.software.ejb.resource.Connection.prepareStatement",
                            "com/elbelio/software/ejb/resource/Connection.java", 1074);
            // Runtime failures are reported to the pool as SQLExceptions and then rethrown as they
            // are.
            connectionErrorOccurred(new SQLException(ex.toString()));
            throw ex;
        } catch (Error er) {
            // エラーログに出力します。
            ExceptionLog.putCatchTrace("Error", er,
                    "com.elbelio.software.ejb.resource.Connection.prepareStatement",
                    "com/elbelio/software/ejb/resource/Connection.java", 1078);
            connectionErrorOccurred(new SQLException(er.toString()));
            throw er;
        }
    }

    /**
     * JDBCドライバからコーラブルステートメントを取得します。<br>
     * 
     * @param sql
     *              sql文字列
     * @param resultSetType
     *              結果セットタイプ
     * @param resultSetConcurrency
     *              結果セット同時実行
     * @param resultSetHoldability
     *              結果セット保持機能
     * @return プリペアドコール
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public final java.sql.CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency,
            int resultSetHoldability) throws SQLException {
        // Four-argument callable form with the same lock, closed-check and registration rules.
        boolean fEvaSQLEx = true;

        try {
            synchronized (this) {
                if (getClosed()) {
                    // クローズされている場合は以降の処理を行ないません。
                    fEvaSQLEx = false;
                    throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
                }
                if (conn != null) {
                    if (isDeterWrapper) {
                        return conn.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
                    } else {
                        // Arguments go to the driver unchanged; the wrapper records none of them.
                        java.sql.CallableStatement jdbcStatement = conn.prepareCall(sql, resultSetType,
                                resultSetConcurrency, resultSetHoldability);
                        CallableStatement clStatement = new CallableStatement(jdbcStatement, this);
                        memorizeSt(clStatement);
                        return clStatement;
                    }
                } else {
                    return null;
                }
            }
        } catch (SQLException e) {
            // エラーログに出力します。
            ExceptionLog
                    .putCatchTrace(
                            "java.sql.SQLException",
                            e,
                            "com.elbelio.software.ejb.resource.Connection.prepareCall",
                            "com/elbelio/software/ejb/resource/Connection.java", 1118);
            // Driver failures are reported; the wrapper's closed error is not.
            if (fEvaSQLEx) {
                // 例外が発生したことを通知します。
                connectionErrorOccurred(e);
            }
            // 処理を終了します。
            throw e;
        } catch (RuntimeException ex) {
            // エラーログに出力します。
            ExceptionLog
                    .putCatchTrace(
                            "RuntimeException",
                            ex,
                            "com.elbelio.software.ejb.resource.Connection.prepareCall",
                            "com/elbelio/software/ejb/resource/Connection.java", 1124);
            // A runtime failure from the driver still counts as a connection error for the pool.
            connectionErrorOccurred(new SQLException(ex.toString()));
            throw ex;
        } catch (Error er) {
            // エラーログに出力します。
            ExceptionLog.putCatchTrace("Error", er,
                    "com.elbelio.software.ejb.resource.Connection.prepareCall",
                    "com/elbelio/software/ejb/resource/Connection.java", 1128);
            connectionErrorOccurred(new SQLException(er.toString()));
            throw er;
        }
    }

    /**
     * JDBCドライバからプリペアドステートメントを取得します。<br>
     * 
     * @param sql
     *              sql文字列
     * @param autoGeneratedKeys
     *              キー生成フラグ
     * @return プリペアドステートメント
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public final java.sql.PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
        boolean fEvaSQLEx = true;

        try {
            // 指定のメソッドを呼び出しステートメントを作成します。
            synchronized (this) {
                if (getClosed()) {
                    // クローズされている場合は以降の処理を行ないません。
                    fEvaSQLEx = false;
                    throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
                }
                if (conn != null) {
                    if (isDeterWrapper) {
                        return conn.prepareStatement(sql, autoGeneratedKeys);
                    } else {
                        // Registered like other prepared statements, so generated-key statements
                        // are closed automatically too.
                        java.sql.PreparedStatement jdbcStatement = conn.prepareStatement(sql, autoGeneratedKeys);
                        PreparedStatement clStatement = new PreparedStatement(jdbcStatement, this);
                        memorizeSt(clStatement);
                        return clStatement;
                    }
                } else {
                    return null;
                }
            }
        } catch (SQLException e) {
            // エラーログに出力します。
            ExceptionLog
                    .putCatchTrace(
                            "java.sql.SQLException",
                            e,
                            "com.elbelio.software.ejb.resource.Connection.prepareStatement",
                            "com/elbelio/software/ejb/resource/Connection.java", 1165);
            // Same split between the closed error and driver failures.
            if (fEvaSQLEx) {
                // 例外が発生したことを通知します。
                connectionErrorOccurred(e);
            }
            // 処理を終了します。
            throw e;
        } catch (RuntimeException ex) {
            // エラーログに出力します。
            ExceptionLog
                    .putCatchTrace(
                            "RuntimeException",
                            ex,
                            "com.elbelio.software.ejb.resource.Connection.prepareStatement",
                            "com/elbelio/software/ejb/resource/Connection.java", 1171);
            // Runtime failures are reported before being rethrown.
            connectionErrorOccurred(new SQLException(ex.toString()));
            throw ex;
        } catch (Error er) {
            // エラーログに出力します。
            ExceptionLog.putCatchTrace("Error", er,
                    "com.elbelio.software.ejb.resource.Connection.prepareStatement",
                    "com/elbelio/software/ejb/resource/Connection.java", 1175);
            connectionErrorOccurred(new SQLException(er.toString()));
            throw er;
        }
    }

    /**
     * JDBCドライバからプリペアドステートメントを取得します。<br>
     * 
     * @param sql
     *              sql文字列
     * @param columnIndexes
     *              列指定
     * @return プリペアドステートメント
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public final java.sql.PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
        // Column-index form; the array is handed to the driver as is, so its contents are the
        // driver's to validate.
        boolean fEvaSQLEx = true;

        try {
            // 指定のメソッドを呼び出しステートメントを作成します。
            synchronized (this) {
                if (getClosed()) {
                    // クローズされている場合は以降の処理を行ないません。
                    fEvaSQLEx = false;
                    throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
                }
                if (conn != null) {
                    if (isDeterWrapper) {
                        return conn.prepareStatement(sql, columnIndexes);
                    } else {
                        // Wrapped and recorded under the lock like every other prepared statement.
                        java.sql.PreparedStatement jdbcStatement = conn.prepareStatement(sql, columnIndexes);
                        PreparedStatement clStatement = new PreparedStatement(jdbcStatement, this);
                        memorizeSt(clStatement);
                        return clStatement;
                    }
                } else {
                    return null;
                }
            }
        } catch (SQLException e) {
            // エラーログに出力します。
            ExceptionLog
                    .putCatchTrace(
                            "java.sql.SQLException",
                            e,
                            "com.elbelio.software.ejb.resource.Connection.prepareStatement",
                            "com/elbelio/software/ejb/resource/Connection.java", 1212);
            // Only driver-side failures reach the pool.
            if (fEvaSQLEx) {
                // 例外が発生したことを通知します。
                connectionErrorOccurred(e);
            }
            // 処理を終了します。
            throw e;
        } catch (RuntimeException ex) {
            // エラーログに出力します。
            ExceptionLog
                    .putCatchTrace(
                            "RuntimeException",
                            ex,
                            "com.elbelio.software.ejb.resource.Connection.prepareStatement",
                            "com/elbelio/software/ejb/resource/Connection.java", 1218);
            // Runtime failures from the driver, such as one caused by a bad index array, are
            // reported as connection errors and rethrown.
            connectionErrorOccurred(new SQLException(ex.toString()));
            throw ex;
        } catch (Error er) {
            // エラーログに出力します。
            ExceptionLog.putCatchTrace("Error", er,
                    "com.elbelio.software.ejb.resource.Connection.prepareStatement",
                    "com/elbelio/software/ejb/resource/Connection.java", 1222);
            connectionErrorOccurred(new SQLException(er.toString()));
            throw er;
        }
    }

    /**
     * JDBCドライバからプリペアドステートメントを取得します。<br>
     * 
     * @param sql
     *              sql文字列
     * @param columnNames
     *              列名
     * @return プリペアドステートメント
     * @throws SQLException
     *              JDBCインタフェースエラー
     *              接続済みコネクション使用不可
     */
    public final java.sql.PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
        // Column-name form; the names array is passed unchanged to the driver.
        boolean fEvaSQLEx = true;

        try {
            // 指定のメソッドを呼び出しステートメントを作成します。
            synchronized (this) {
                if (getClosed()) {
                    // クローズされている場合は以降の処理を行ないません。
                    fEvaSQLEx = false;
                    throw new SQLException(CON_CLSD_EX_MSG); // コネクションがクローズされました。
                }
                if (conn != null) {
                    if (isDeterWrapper) {
                        return conn.prepareStatement(sql, columnNames);
                    } else {
                        // Wrapped and registered so it closes with the connection.
                        java.sql.PreparedStatement jdbcStatement = conn.prepareStatement(sql, columnNames);
                        PreparedStatement clStatement = new PreparedStatement(jdbcStatement, this);
                        memorizeSt(clStatement);
                        return clStatement;
                    }
                } else {
                    return null;
                }
            }
        } catch (SQLException e) {
            // エラーログに出力します。
            ExceptionLog
                    .putCatchTrace(
                            "java.sql.SQLException",
                            e,
                            "com.elbelio.software.ejb.resource.Connection.prepareStatement",
                            "com/elbelio/software/ejb/resource/Connection.java", 1259);
            // Driver failures are reported to the pool; the closed error is not.
            if (fEvaSQLEx) {
                // 例外が発生したことを通知します。
                connectionErrorOccurred(e);
            }
            // 処理を終了します。
            throw e;
        } catch (RuntimeException ex) {
            // エラーログに出力します。
            ExceptionLog
                    .putCatchTrace(
                            "RuntimeException",
                            ex,
                            "com.elbelio.software.ejb.resource.Connection.prepareStatement",
                            "com/elbelio/software/ejb/resource/Connection.java", 1265);
            // Runtime failures are reported before rethrowing.
            connectionErrorOccurred(new SQLException(ex.toString()));
            throw ex;
        } catch (Error er) {
            // エラーログに出力します。
            ExceptionLog.putCatchTrace("Error", er,
                    "com.elbelio.software.ejb.resource.Connection.prepareStatement",
                    "com/elbelio/software/ejb/resource/Connection.java", 1269);
            connectionErrorOccurred(new SQLException(er.toString()));
            throw er;
        }
    }

    /**
     * オブジェクトが同じか判定します。<br>
     * 
     * @param obj
     *              判定対象オブジェクト
     * @return 判定値
     */
    @Override
    public final boolean equals(final Object obj) {
        // Two wrappers are equal when they wrap equal driver connections, so equality does not
        // depend on the wrapper instance; close() relies on this when it removes the wrapper from
        // the bean's list.
        if (obj instanceof Connection) {
            // JDBCドライバのコネクションが同じ場合は同じとします。
            java.sql.Connection conn = ((Connection) obj).getConnection();
            // The local conn shadows the field, so the comparison below needs this.conn to reach
            // this wrapper's own driver connection. If the other wrapper has no driver connection,
            // equality falls back to identity.
            if (conn != null) {
                return conn.equals(this.conn);
            }
            return super.equals(obj);
        } else {
            return false;
        }
    }

    /**
     * ハッシュコードを取得します。<br>
     * 
     * @return ハッシュコード値
     */
    @Override
    public final int hashCode() {
        // Kept consistent with equals: the driver connection's hash when one is attached, the
        // identity hash otherwise. The value changes after a forced close, because conn becomes
        // null.
        if (conn != null) {
            return conn.hashCode();
        }
        return super.hashCode();
    }

    /**
     * 文字列形式を生成します。<br>
     * 
     * @return 文字列
     */
    @Override
    public String toString() {
        if (conn != null) {
            // Appends the driver connection's text, so log lines that print this wrapper identify
            // both objects; after a forced close only the wrapper part remains.
            return super.toString() + "( " + conn + " )";
        }
        return super.toString();
    }

    //=========
    // original methods
    //=========

    /**
     * JDBCドライバのコネクションをクローズします。<br>
     * 
     * @param isRelease
     *              強制クローズするか
     * @throws SQLException
     *              JDBCインタフェースエラー
     */
    final void closeDB(boolean isRelease) throws SQLException {
        // The ordinary path lowers the count; passing true forces a full close, as finalize does.
        closeDB(isRelease, false);
    }

    /**
     * JDBCドライバのコネクションをクローズします。<br>
     * 
     * @param isRelease
     *              強制クローズするか
     * @param isTimeout
     *              trueの場合は参照カウントを減らしません
     * @throws SQLException
     *              JDBCインタフェースエラー
     */
    final void closeDB(boolean isRelease, boolean isTimeout) throws SQLException {
        // isRelease skips the count and XA checks entirely and closes the driver connection along
        // with all tracked objects.
        if (isRelease) {
            // 強制終了の場合です。
            closeDB();
        } else {
            // Example: a count of 1 becomes 0 on close(), so metadata and then statements are
            // closed and the pool is notified; with a count of 2 it becomes 1 and everything stays
            // open. In XA mode the count still drops, but nothing is closed and the pool is not
            // told.
            synchronized (this) {
                // With isTimeout true the count is left alone, so the tracked objects are closed
                // only if it was already at zero or below.
                if (!isTimeout) {
                    // クローズステータスをセットします。
                    setClosed(true);
                }

                // XA中でなく、参照カウントが0の場合です。
                if (!getXAType() && getClosed()) {
                    // データベースメタデータとステートメントを
                    // クローズします。
                    closeDm();
                    // Statements are closed after metadata, while the driver connection is still
                    // open.
                    closeSt();
                }
            }

            // XA中でなく、参照カウントが0の場合です。
            if (!getXAType() && getClosed()) {
                // プールに接続している場合には、
                // コネクションのクローズを通知します。
                if (pool != null) {
                    // 終了前にwarningをクリアします。
                    try {
                        // Warnings are cleared before the pool is told; a failure here is only
                        // logged, so the notification still happens.
                        clearDBWarnings();
                    } catch (SQLException ex) {
                        // エラーログに出力します。
                        ExceptionLog
                                .putCatchTrace(
                                        "java.sql.SQLException",
                                        ex,
                                        "com.elbelio.software.ejb.resource.Connection.closeDB",
                                        "com/elbelio/software/ejb/resource/Connection.java", 1350);
                    }
                    // The pool is told the logical connection is closed and the driver connection
                    // stays open. This second test and the callback run outside the lock; without
                    // a pool the else branch closes the driver connection itself.
                    pool.connectionClosed();
                } else {
                    // プールに接続されていない場合は強制
                    // クローズの処理を呼び出します。
                    closeDB();
                }
            }
        }
    }

    /**
     * コネクションのクローズを強制的に実行します。<br>
     * 
     * @throws SQLException
     *              JDBCインタフェースエラー
     */
    private final synchronized void closeDB() throws SQLException {
        // データベースメタデータをクローズします。
        closeDm();

        // ステートメントをクローズします。
        closeSt();

        // リファレンスカウントを初期化します。
        initReference();

        // コネクションがクローズ済みの場合は処理
        // を行ないません。
        if (!isDBClosed()) {
            // コネクションのクローズを行ないます。
            logger.log(4L, "KDJE10008-I", "Call JDBC Driver close(). " + "Info=" + this);
            // By this point tracked metadata and statements are closed and the count is reset to
            // zero, so any later call on the wrapper fails with the closed message. The driver is
            // closed only if it still reports open, and conn is set to null afterwards either way.
            conn.close();
            // The ejbserver.jdbc.am.logEnabled system property controls these extra debug lines.
            if (isDebugLogger) {
                logger.log(128L, "KDJE10040-I", "Connection was closed successfully Info=" + this);
            }
        }

        // コネクションをnullにします。
        conn = null;
    }

    /**
     * JDBCドライバのコネクションがクローズされているかを判定します。<br>
     * 
     * @return 結果
     * @throws SQLException
     *              JDBCインタフェースエラー
     */
    final boolean isDBClosed() throws SQLException {
        // null判定を行います。
        if (conn != null) {
            // A missing driver connection counts as closed, which lets the forced close skip the
            // driver call and lets isClosed mark such a wrapper closed.
            return conn.isClosed();
        }
        // nullの場合はtrueを返します。
        return true;
    }

    /**
     * JDBCドライバのコネクション読込専用属性を判定します。<br>
     * 
     * @return 結果
     * @throws SQLException
     *              JDBCインタフェースエラー
     */
    final boolean isDBReadOnly() throws SQLException {
        // null判定を行います。
        if (conn != null) {
            // Default of true when no driver connection is attached.
            return conn.isReadOnly();
        }
        // nullの場合はtrueを返します。
        return true;
    }

    /**
     * JDBCドライバのコネクション読込専用属性設定処理を実行します。<br>
     * 
     * @param readOnly
     *              読込専用フラグ
     * @throws SQLException
     *              JDBCインタフェースエラー
     */
    final void setDBReadOnly(boolean readOnly) throws SQLException {
        if (conn != null) {
            conn.setReadOnly(readOnly);
        }
    }

    /**
     * JDBCドライバからデータベースメタデータを取得します。<br>
     * 
     * @return データベースメタデータ
     * @throws SQLException
     *              JDBCインタフェースエラー
     */
    final java.sql.DatabaseMetaData getDBMetaData() throws SQLException {
        // Held while the driver object is wrapped and registered, so the metadata map is never
        // changed concurrently by closeDm or timeoutOccurred, which run under the same lock.
        synchronized (this) {
            if (conn != null) {
                if (isDeterWrapper) {
                    // メタデータを返します。
                    return conn.getMetaData();
                }
                // JDBCドライバからメタデータを取得します。
                java.sql.DatabaseMetaData jdbcDatabaseMetaData = conn.getMetaData();
                // ラッパーを生成し、返します。
                // また、メタデータを自動的にクローズするためにHashMapに登録します。
                DatabaseMetaData clDatabaseMetaData = new DatabaseMetaData(jdbcDatabaseMetaData, this);
                // Each call creates a new wrapper and records it in dbmetadata, where closeDm and
                // timeoutOccurred will find it; repeated calls add an entry each.
                memorizeDm(clDatabaseMetaData);
                return clDatabaseMetaData;
            }
        }
        // Reached only when no driver connection is attached.
        return null;
    }

    /**
     * JDBCドライバのコネクション自動コミット属性を判定します。<br>
     * 
     * @return 判定結果
     * @throws SQLException
     *              JDBCインタフェースエラー
     */
    final boolean getDBAutoCommit() throws SQLException {
        // null判定を行います。
        if (conn != null) {
            // Returning true when no driver is attached matches non-XA mode, so setXAType(false)
            // on such a wrapper never needs to call the driver.
            return conn.getAutoCommit();
        }
        // nullの場合はtrueを返します。
        return true;
    }

    /**
     * JDBCドライバのコネクション自動コミット属性設定処理を実行します。<br>
     * 
     * @param flag
     *              オートコミットフラグ
     * @throws SQLException
     *              JDBCインタフェースエラー
     */
    final void setDBAutoCommit(boolean flag) throws SQLException {
        if (conn != null) {
            // Skips the driver when none is attached; callers receive no error.
            conn.setAutoCommit(flag);
        }
    }

    /**
     * JDBCドライバのコネクションコミット処理を実行します。<br>
     * 
     * @throws SQLException
     *              JDBCインタフェースエラー
     */
    final void commitDB() throws SQLException {
        if (conn != null) {
            // No driver connection means nothing to commit and no error.
            conn.commit();
        }
    }

    /**
     * JDBCドライバのコネクションロールバック処理を実行します。<br>
     * 
     * @throws SQLException
     *              JDBCインタフェースエラー
     */
    final void rollbackDB() throws SQLException {
        if (conn != null) {
            // Same silent no-op without a driver connection.
            conn.rollback();
        }
    }

    /**
     * JDBCドライバのコネクションカタログ設定処理を実行します。<br>
     * 
     * @param catalog
     *              カタログ
     * @throws SQLException
     *              JDBCインタフェースエラー
     */
    final void setDBCatalog(String catalog) throws SQLException {
        if (conn != null) {
            conn.setCatalog(catalog);
        }
    }

    /**
     * JDBCドライバのコネクションカタログ取得処理を実行します。<br>
     * 
     * @return カタログ
     * @throws SQLException
     *              JDBCインタフェースエラー
     */
    final String getDBCatalog() throws SQLException {
        // ヌル判定を行ないます。
        if (conn != null) {
            // null is returned without a driver connection.
            return conn.getCatalog();
        }
        // ヌルの場合はヌルを返します。
        return null;
    }

    /**
     * JDBCドライバのコネクショントランザクション分離レベル設定処理を実行します。<br>
     * 
     * @param level
     *              レベル
     * @throws SQLException
     *              JDBCインタフェースエラー
     */
    final void setDBTransactionIsolation(int level) throws SQLException {
        if (conn != null) {
            conn.setTransactionIsolation(level);
        }
    }

    /**
     * JDBCドライバのコネクショントランザクション分離レベル取得処理を実行します。<br>
     * 
     * @return レベル
     * @throws SQLException
     *              JDBCインタフェースエラー
     */
    final int getDBTransactionIsolation() throws SQLException {
        // ヌル判定を行ないます。
        if (conn != null) {
            // 0 without a driver connection.
            return conn.getTransactionIsolation();
        }
        // ヌルの場合は０を返します。
        return 0;
    }

    /**
     * JDBCドライバの警告取得処理を実行します。<br>
     * 
     * @return 警告
     * @throws SQLException
     *              JDBCインタフェースエラー
     */
    final SQLWarning getDBWarnings() throws SQLException {
        // ヌル判定を行ないます。
        if (conn != null) {
            return conn.getWarnings();
        }
        // ヌルの場合はヌルを返します。
        return null;
    }

    /**
     * JDBCドライバ警告クリア処理を実行します。<br>
     * 
     * @throws SQLException
     *              JDBCインタフェースエラー
     */
    final void clearDBWarnings() throws SQLException {
        if (conn != null) {
            // Also used by closeDB before handing the connection back to the pool.
            conn.clearWarnings();
        }
    }

    /**
     * JDBCドライバのSQL変換処理を実行します。<br>
     * 
     * @param sql
     *              SQLステートメント
     * @return SQLステートメント
     * @throws SQLException
     *              JDBCインタフェースエラー
     */
    final String nativeDBSQL(String sql) throws SQLException {
        // ヌル判定を行ないます。
        if (conn != null) {
            // null without a driver connection; nativeSQL passes that null to its caller.
            return conn.nativeSQL(sql);
        }
        // ヌルの場合はヌルを返します。
        return null;
    }

    /**
     * JDBCドライバのタイプマップ取得処理を実行します。<br>
     * 
     * @return タイプマップ
     * @throws SQLException
     *              JDBCインタフェースエラー
     */
    final java.util.Map getDBTypeMap() throws SQLException {
        // ヌル判定を行ないます。
        if (conn != null) {
            return conn.getTypeMap();
        }
        // ヌルの場合はヌルを返します。
        return null;
    }

    /**
     * JDBCドライバのタイプマップ設定処理を実行します。<br>
     * 
     * @param map
     *              タイプマップ
     * @throws SQLException
     *              JDBCインタフェースエラー
     */
    final void setDBTypeMap(java.util.Map map) throws SQLException {
        if (conn != null) {
            conn.setTypeMap(map);
        }
    }

    /**
     * JDBCドライバのHoldability設定処理を実行します。<br>
     * 
     * @param holdability
     *              Holdability
     * @throws SQLException
     *              JDBCインタフェースエラー
     */
    final void setDBHoldability(int holdability) throws SQLException {
        if (conn != null) {
            conn.setHoldability(holdability);
        }
    }

    /**
     * JDBCドライバのHoldability取得処理を実行します。<br>
     * 
     * @return Holdability
     * @throws SQLException
     *              JDBCインタフェースエラー
     */
    final int getDBHoldability() throws SQLException {
        // ヌル判定を行ないます。
        if (conn != null) {
            // Unlike the other accessors, a missing driver connection is an error here rather than
            // a default value.
            return conn.getHoldability();
        }
        // ヌルの場合はSQLExceptionをスローします。
        throw new SQLException("Connection is null.");
    }

    /**
     * JDBCドライバのセーブポイント設定処理を実行します。<br>
     * 
     * @return セーブポイント
     * @throws SQLException
     *              JDBCインタフェースエラー
     */
    final Savepoint setDBSavepoint() throws SQLException {
        // ヌル判定を行ないます。
        if (conn != null) {
            // Returns null, not a savepoint, without a driver connection.
            return conn.setSavepoint();
        }
        // ヌルの場合はヌルを返します。
        return null;
    }

    /**
     * JDBCドライバのセーブポイント（名前付き）設定処理を実行します。<br>
     * 
     * @param name
     *              セーブポイント名
     * @return セーブポイント
     * @throws SQLException
     *              JDBCインタフェースエラー
     */
    final Savepoint setDBSavepoint(String name) throws SQLException {
        // ヌル判定を行ないます。
        if (conn != null) {
            return conn.setSavepoint(name);
        }
        // ヌルの場合はヌルを返します。
        return null;
    }

    /**
     * JDBCドライバのセーブポイントロールバック処理を実行します。<br>
     * 
     * @param savepoint
     *              セーブポイント
     * @throws SQLException
     *              JDBCインタフェースエラー
     */
    final void rollbackDB(Savepoint savepoint) throws SQLException {
        // ヌル判定を行ないます。
        if (conn != null) {
            // Reaches the driver directly, bypassing the XA check made by the public overload.
            conn.rollback(savepoint);
        }
    }

    /**
     * JDBCドライバのセーブポイントリリース処理を実行します。<br>
     * 
     * @param savepoint
     *              セーブポイント
     * @throws SQLException
     *              JDBCインタフェースエラー
     */
    final void releaseDBSavepoint(Savepoint savepoint) throws SQLException {
        // ヌル判定を行ないます。
        if (conn != null) {
            conn.releaseSavepoint(savepoint);
        }
    }

    /**
     * コネクションのクローズステータス設定処理を実行します。<br>
     * 
     * @param flag
     *              trueなら参照カウントを-1、falseなら+1します
     */
    void setClosed(boolean flag) {
        // The log shows the count before the change together with the flag. true lowers the count
        // by one and false raises it; e.g. a count of 1 with true becomes 0, which getClosed then
        // reports as closed. No bounds are checked here.
        logger.log(128L, "KDJE10009-I", "Change connection reference counter. " + "Info=" + this + " Count="
                + mRefCount + " " + flag);
        if (flag) {
            mRefCount--;
        } else {
            mRefCount++;
        }
    }

    /**
     * コネクション参照カウント初期化処理を実行します。<br>
     */
    final void initReference() {
        // Zero means closed to getClosed; used by the forced close and when the driver reports its
        // connection closed.
        mRefCount = 0;
    }

    /**
     * コネクションの参照カウントを判定します。<br>
     * 
     * @return コネクションが未参照ならtrue
     */
    final boolean getClosed() {
        // Any count of zero or below means closed; a fresh wrapper starts at 1, so one close() is
        // enough unless the count was raised.
        if (mRefCount <= 0) {
            return true;
        }
        return false;
    }

    /**
     * コネクションのプールフラグ設定処理を実行します。<br>
     * 
     * @param mPooled
     *              プールフラグ
     */
    void setPooled(boolean mPooled) {
        this.mPooled = mPooled;
    }

    /**
     * コネクションのプールフラグ取得処理を実行します。<br>
     * 
     * @return プールフラグ
     */
    boolean getPooled() {
        return mPooled;
    }

    /**
     * コネクションのXAタイプ設定処理を実行します。<br>
     * 
     * @param flag
     *              XAタイプ
     */
    final void setXAType(boolean flag) {

        // Entering XA turns the driver's auto-commit off and leaving XA turns it back on; nothing
        // happens when the flag already has the requested value, and the driver is called only
        // when its current auto-commit differs from the target. Example: setXAType(true) on a
        // driver in auto-commit mode sets the flag and calls setAutoCommit(false); a second
        // setXAType(true) does nothing.
        try {
            // 現在のフラグと同じ値では処理を行ないません。
            if (getXAType() != flag) {
                // フラグを退避します。
                xaType = flag;
                // XAの場合は自動コミットをOffにします。
                boolean clAutoFlag = !flag;
                // 自動コミットが現在と違う場合は、JDBCドライバに
                // AutoCommitの設定を行なう必要があります。
                if (getDBAutoCommit() != clAutoFlag) {
                    // Goes through setDBAutoCommit, not the public setAutoCommit, so the XA
                    // refusal does not apply to this internal change.
                    setDBAutoCommit(clAutoFlag);
                }
            }
        } catch (SQLException e) {
            // エラーログに出力します。
            ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.setXAType",
                    "com/elbelio/software/ejb/resource/Connection.java", 1772);
            // The flag has already been updated when the driver call fails; the failure is logged
            // and reported to the pool but not thrown to the caller.
            connectionErrorOccurred(e);
        }
    }

    /**
     * コネクションのXAタイプ取得処理を実行します。<br>
     * 
     * @return XAタイプ
     */
    public final boolean getXAType() {
        return xaType;
    }

    /**
     * コネクション取得処理を実行します。<br>
     * 
     * @return JDBCドライバのコネクション
     */
    final java.sql.Connection getConnection() {
        // Gives the raw driver connection, possibly null; equals uses it to compare wrappers.
        return conn;
    }

    /**
     * ラップされたコネクションからJDBCドライバのコネクションを取り出して返します。<br>
     * 
     * @param con
     *              コネクション
     * @return JDBCドライバのコネクション
     * @throws SQLException
     *              SQLException
     */
    public static java.sql.Connection getUndressedConnection(java.sql.Connection con) throws SQLException {

        // Both rejection cases share the error code and message; only the INFO text differs.
        String errorCode = "KDJE10025-E";
        String errormes = "Unknown Connection implement.";
        String errorinfom = null;

        // ConnectionImpl layers are peeled off by recursion until an instance of this class is
        // reached, whose driver connection is returned, which may be null after a forced close. A
        // null argument is logged and rejected with IllegalArgumentException rather than
        // SQLException.
        if (con == null) {
            errorinfom = "Null Argument.";
            logger.log(2L, errorCode, errormes + " INFO={0}", new String[] { errorinfom });
            throw new IllegalArgumentException(errorCode + " " + errormes + " INFO=" + errorinfom);
        } else if (con instanceof ConnectionImpl) {
            // ラップされたコネクションを再帰的に処理します。
            return getUndressedConnection(((ConnectionImpl) con).getWrappedConnection());
        } else if (con instanceof Connection) {
            // 自身のJDBCドライバのコネクションを返します。
            return ((Connection) con).conn;
        } else {
            // Any other java.sql.Connection implementation, including a bare driver connection, is
            // rejected rather than returned as is.
            errorinfom = "Unknown Class.";
            logger.log(2L, errorCode, errormes + " INFO={0}", new String[] { errorinfom });
            throw new IllegalArgumentException(errorCode + " " + errormes + " INFO=" + errorinfom);
        }
    }

    /**
     * PooledConnectionを返します。<br>
     * 
     * @return PooledConnection
     */
    final javax.sql.PooledConnection getPooledConnection() {
        // The field's type is this package's PooledConnection, returned here through the standard
        // javax.sql interface.
        return pool;
    }

    /**
     * Close()メソッドが呼び出されたことを設定します。<br>
     * 
     * @param flag
     *              CloseInvokedフラグ
     */
    final void setCloseInvoked(boolean flag) {
        // isClosed reads this flag in J2EE mode, and sets it itself when the driver reports its
        // connection closed.
        mCloseInvoked = flag;
    }

    /**
     * 例外が発生したことをコネクションプールに通知する処理です。<br>
     * 
     * @param e
     *              例外
     */
    final void connectionErrorOccurred(SQLException e) {
        // プールクラスに例外発生の通知を行ないます。
        if (pool != null) {
            // Without a pool, errors reach only the log written by each caller.
            pool.connectionErrorOccurred(e);
        }
    }

    /**
     * ステートメントを記憶し、自動Close処理に備えます。<br>
     * 
     * @param stmt
     *              ステートメント
     */
    private final void memorizeSt(final Statement stmt) {
        // Callers hold this wrapper's lock, which closeSt also runs under, so registration never
        // overlaps the clearing of the map.
        if (isDebugLogger) {
            logger.log(4L, "KDJE10028-I", "Statement was created " + "Info=" + stmt + ", by=" + this);
        }
        // The HashMap serves as a set: the statement is the key and the value is always null.
        statement.put(stmt, null);
    }

    /**
     * ステートメントの記憶を消去します。<br>
     * 
     * @param stmt
     *              ステートメント
     */
    final void forgetSt(final Statement stmt) {
        // Takes the same lock as registration and closing, so a statement removed here is not
        // closed again by closeSt; removing an entry that is not present changes nothing.
        synchronized (this) {
            statement.remove(stmt);
            if (isDebugLogger) {
                logger.log(128L, "KDJE10030-I", "Statement was removed " + "Info=" + stmt);
            }
        }
    }

    /**
     * 未CloseのStatementをクローズします。<br>
     */
    private final void closeSt() {
        Set set = statement.entrySet();
        Iterator i = set.iterator();
        // When statements are still open, an exception is thrown and caught at once only to write
        // a stack trace of this close to the error log; nothing is rethrown.
        try {
            // 未Closeのステートメントがある場合はスタックトレースを出力します。
            if (!set.isEmpty()) {
                throw new Exception("Connection close StackTrace. " + "Info=" + this);
            }
        } catch (Exception e) {
            // エラーログに出力します。
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.resource.Connection.closeSt",
                    "com/elbelio/software/ejb/resource/Connection.java", 1896);
        }

        // Each leftover statement gets a warning in the message log and is closed through closeMe;
        // a failing statement is logged and the loop moves on, so one bad statement does not keep
        // the others open.
        while (i.hasNext()) {
            Statement stmt = (Statement) ((Map.Entry) i.next()).getKey();
            try {
                // クローズしていないステートメントがあります。
                final String Message = "Statement closes instead. ";
                msglogger.log(1L, "KDJE30033-W", Message + "Info=" + stmt);
                if (isDebugLogger) {
                    logger.log(128L, "KDJE10029-I", "Automatically close Statement " + "Info=" + stmt);
                }
                stmt.closeMe();
            } catch (SQLException e) {
                // エラーログに出力します。
                ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.closeSt",
                        "com/elbelio/software/ejb/resource/Connection.java", 1911);
            }
        }
        // The map is emptied after the loop, including entries whose close failed.
        statement.clear();
    }

    /**
     * DatabaseMetaDataを記憶し、自動Close処理に備えます。<br>
     * 
     * @param meta
     *              データベースメタデータ
     */
    private final void memorizeDm(final DatabaseMetaData meta) {
        // Called under the lock getDBMetaData holds; the map is used key-only, like the statement
        // map.
        if (isDebugLogger) {
            logger.log(4L, "KDJE10031-I", "DatabaseMetaData was created " + "Info=" + meta + ", by=" + this);
        }
        dbmetadata.put(meta, null);
    }

    /**
     * DatabaseMetaDataをクローズします。<br>
     */
    private final void closeDm() {
        // Runs under the wrapper's lock from both close paths.
        Set set = dbmetadata.entrySet();
        Iterator i = set.iterator();
        while (i.hasNext()) {
            DatabaseMetaData meta = (DatabaseMetaData) ((Map.Entry) i.next()).getKey();
            // closeDm declares no checked exception, so closeMe cannot throw one here, and no
            // per-entry handling is needed as in closeSt.
            meta.closeMe();
        }
        // Cleared after all entries are closed, so a later close finds nothing to close twice.
        dbmetadata.clear();
    }

    /**
     * ステートメントを実行キャンセルします。<br>
     */
    private final void cancelSt() {

        // Cancels each tracked statement but leaves it registered, so the later close still closes
        // it; failures are logged per statement and the loop continues. Called under the lock from
        // rollbackDBTimeout.
        Set set = statement.entrySet();
        Iterator i = set.iterator();
        while (i.hasNext()) {
            Statement stmt = (Statement) ((Map.Entry) i.next()).getKey();
            try {
                if (isDebugLogger) {
                    logger.log(128L, "KDJE10035-I", "Automatically cancel Statement " + "Info=" + stmt);
                }
                stmt.cancelMe();
            } catch (SQLException e) {
                // エラーログに出力します。
                ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.cancelSt",
                        "com/elbelio/software/ejb/resource/Connection.java", 1965);
            }
        }
    }

    /**
     * タイムアウト発生時の処理を実行します。<br>
     * 各データベースメタデータとステートメントに<br>
     * タイムアウトが発生したことを通知します。<br>
     */
    private final void timeoutOccurred() {
        // Metadata is notified before statements, all under the wrapper's lock, so the locked
        // registration and close paths cannot change either map while it is walked.
        synchronized (this) {
            Set set = dbmetadata.entrySet();
            Iterator i = set.iterator();
            // データベースメタデータに通知します。
            while (i.hasNext()) {
                DatabaseMetaData dmObj = (DatabaseMetaData) ((Map.Entry) i.next()).getKey();
                dmObj.timeoutOccurred();
            }
            // ステートメントに通知します。
            set = statement.entrySet();
            i = set.iterator();
            while (i.hasNext()) {
                Statement stmtObj = (Statement) ((Map.Entry) i.next()).getKey();
                stmtObj.timeoutOccurred();
            }
        }
    }

    //===========
    // inner class
    //===========

    /**
     * タイムアウト発生時のロールバックとクローズを<br>
     * ワーカースレッドで実行するクラスです。<br>
     */
    private class ConnectionRunnable implements Runnable {

        //=======
        // field
        //=======

        /**
         * ワーカースレッド
         */
        Thread worker;

        /**
         * ロールバック実行か否か
         */
        boolean isRollback = false;

        //===========
        // method
        //===========

        /**
         * ロールバック処理の実行メソッドです。<br>
         * 
         * @param argRollback
         *              true=ロールバックを行う
         */
        public void rollback(boolean argRollback) {

            // Any Throwable while creating, naming or starting the worker, or while waiting, is
            // logged and swallowed, so the timeout caller never receives an exception from here.
            try {
                // A new thread is made for each call; this inner class is not static, so the
                // thread works on the enclosing wrapper's driver connection and tracked objects.
                worker = new Thread(this);
                worker.setName("JTA ThreadRollback Worker");
                // Set before start(), so the worker sees the value through the happens-before rule
                // for Thread.start.
                isRollback = argRollback;

                // The logged wait is -1 when the ejbserver.jdbc.RollbackExecutionWait setting is 0
                // or below; then there is no join, and the caller returns right after start().
                logger.log(4L, "KDJE13020-I", "Connection worker thread start. Info=" + this + ", Rollback="
                        + argRollback + ", Wait=" + (execWait > 0 ? execWait : -1));
                worker.start();

                // ロールバック待機時間が正の値
                // の場合のみwaitを行う。
                if (execWait > 0) {
                    try {
                        // Waits at most execWait seconds, converted to milliseconds: with the
                        // default of 1 the caller blocks up to 1000 ms and then returns whether or
                        // not the worker has finished. An interrupt ends the wait early and is
                        // only logged.
                        worker.join(execWait * 1000L);
                    } catch (InterruptedException e) {
                        // エラーログに出力します。
                        ExceptionLog.putCatchTrace("InterruptedException", e,
                                "com.elbelio.software.ejb.resource.Connection.ConnectionRunnable.rollback",
                                "com/elbelio/software/ejb/resource/Connection.java", 2066);
                    }
                }
            } catch (Throwable e) {

                // エラーログに出力します。
                ExceptionLog
                        .putCatchTrace(
                                "Throwable",
                                e,
                                "com.elbelio.software.ejb.resource.Connection.ConnectionRunnable.rollback",
                                "com/elbelio/software/ejb/resource/Connection.java", 2072);
                // ロールバックスレッドの生成に失敗しました。
                logger.log(1L, "KDJE11063-E", "Generation of a rollback thread went wrong. " + " Message="
                        + e.getMessage() + "  " + e.toString());
            }
        }

        /**
         * ロールバック処理を実行します
         */
        public void run() {

            // The tracked objects are told of the timeout first, then the driver transaction is
            // rolled back if requested, then everything is force-closed; timeoutOccurred and
            // closeDB take the outer wrapper's lock and wait if another thread holds it.
            try {
                timeoutOccurred();
                // 指定された場合のみロールバックします。
                if (isRollback) {
                    // Calls the driver connection directly, so the XA refusal of the public
                    // rollback does not apply here.
                    conn.rollback();
                }
                // Reached only if the rollback did not throw; an SQLException from either step is
                // logged and ends the worker. Afterwards the count is zero, so the wrapper is
                // closed for its users.
                closeDB();
            } catch (SQLException ex) {

                // エラーログに出力します。
                ExceptionLog
                        .putCatchTrace(
                                "java.sql.SQLException",
                                ex,
                                "com.elbelio.software.ejb.resource.Connection.ConnectionRunnable.run",
                                "com/elbelio/software/ejb/resource/Connection.java", 2092);
                // ロールバックスレッドの実行に失敗しました。
                logger.log(1L, "KDJE11064-E", "Execution of a rollback thread went wrong. " + " Message="
                        + ex.getMessage() + "  " + ex.toString());
            }
        }
    }

    /**
     * タイムアウト時の回復処理を行う際使用するメソッドです。<br>
     * 
     * @param isRollback
     *              true=ロールバックを行う
     * @throws SQLException
     *              JDBCドライバエラー
     */
    final void rollbackDBTimeout(boolean isRollback) throws SQLException {
        // The null check and the optional cancel share the lock with the other locked paths, so
        // statements cannot be registered or closed while they are being cancelled.
        synchronized (this) {
            // 既にクローズ済みの場合は以降の処理を行いません。
            if (conn == null) {
                // A null driver connection means the wrapper was already force-closed, so no
                // worker is started.
                return;
            }

            // 実行中のステートメントをキャンセルします。
            if (isRollbackCancel) {
                // Enabled by the ejbserver.jdbc.CancelOverRollback system property; running
                // statements are cancelled before the worker tries to roll back.
                cancelSt();
            }

        }

        // Started after the lock is released: the worker's timeoutOccurred and closeDB need the
        // same lock, so holding it during the join would make the worker wait for the whole join
        // time.
        ConnectionRunnable clRollback = new ConnectionRunnable();
        clRollback.rollback(isRollback);
    }

    /**
     * タイムアウト時にXAタイプのフラグのみを設定します。<br>
     * 
     * @param flag
     *              XAタイプ
     */
    final void setXATypeTimeout(boolean flag) {
        // 現在のフラグと同じ値では処理を行ないません。
        if (getXAType() != flag) {
            // フラグを退避します。
            xaType = flag;
            // Only the flag changes here; unlike setXAType, the driver's auto-commit is not
            // touched, so no driver call is made on the timeout path.
            boolean clAutoFlag = !flag;
        }
    }

    /**
     * タイムアウト時の回復処理の為のクローズ処理です。<br>
     * コネクションプールへのクローズ通知のみを行います。
     * 
     * @throws SQLException
     * @see #setClosed(boolean)
     * @see #close()
     */
    final void closeDBTimeout() throws SQLException {
        // XA中でなく、参照カウントが0の場合です。
        if (!getXAType() && getClosed()) {
            // プールに接続している場合
            if (pool != null) {
                // Neither lowers the count nor closes tracked objects; it only tells the pool
                // through connectionClosedTimeout, and only when outside XA with the count already
                // at zero or below.
                pool.connectionClosedTimeout();
            }
        }
    }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final java.sql.Clob createClob() throws SQLException {
    try {
      // These JDBC 4 methods check the count without the lock and call the driver connection
      // without a null test; after a forced close the count is zero, so the closed message is
      // thrown before conn is touched.
      if (getClosed()) {
        // Thrown inside the try, so unlike the older methods the closed case is logged and
        // reported to the pool as a connection error.
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // The driver's Clob is returned directly, with no wrapper and no registration, so it is not
      // in the maps this wrapper closes.
      return conn.createClob();
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.createClob", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Connection.createClob", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final java.sql.Blob createBlob() throws SQLException {
    try {
      if (getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // Returned unwrapped, like createClob, so nothing here closes or frees it.
      return conn.createBlob();
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.createBlob", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Connection.createBlob", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final java.sql.NClob createNClob() throws SQLException {
    try {
      if (getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // Unwrapped and untracked, as for the other large-object factories.
      return conn.createNClob();
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.createNClob", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Connection.createNClob", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final java.sql.SQLXML createSQLXML() throws SQLException {
    try {
      if (getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // The driver's SQLXML object is returned as is.
      return conn.createSQLXML();
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.createSQLXML", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Connection.createSQLXML", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final boolean isValid(int timeout) throws SQLException {
    try {
      if (getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // The timeout is passed to the driver unchanged; by the JDBC contract it is in seconds, 0
      // meaning no limit. A wrapper whose count is zero or below throws instead of asking the
      // driver.
      return conn.isValid(timeout);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.isValid", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Connection.isValid", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final void setClientInfo(String name, String value) throws java.sql.SQLClientInfoException {
    try {
      if (getClosed()) {
        // The interface lets this method throw only SQLClientInfoException, so the closed case
        // uses that type with a null map of failed properties.
        throw new java.sql.SQLClientInfoException(CON_CLSD_EX_MSG, null);
      }
      conn.setClientInfo(name, value);
    } catch (java.sql.SQLClientInfoException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.setClientInfo", "com/elbelio/software/ejb/resource/Connection.java", 0);
      // SQLClientInfoException extends SQLException, so it can be passed to the pool directly.
      connectionErrorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Connection.setClientInfo", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final void setClientInfo(java.util.Properties properties) throws java.sql.SQLClientInfoException {
    try {
      if (getClosed()) {
        throw new java.sql.SQLClientInfoException(CON_CLSD_EX_MSG, null);
      }
      // The whole Properties object is handed to the driver; a failure is reported and rethrown as
      // the same SQLClientInfoException.
      conn.setClientInfo(properties);
    } catch (java.sql.SQLClientInfoException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.setClientInfo", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Connection.setClientInfo", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final String getClientInfo(String name) throws SQLException {
    try {
      if (getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // Gives the driver's value for the name, or whatever the driver returns for an unknown name.
      return conn.getClientInfo(name);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.getClientInfo", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Connection.getClientInfo", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final java.util.Properties getClientInfo() throws SQLException {
    try {
      if (getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // The driver's Properties object is returned without copying here.
      return conn.getClientInfo();
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.getClientInfo", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Connection.getClientInfo", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final java.sql.Array createArrayOf(String typeName, Object[] elements) throws SQLException {
    try {
      if (getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // Elements are passed to the driver unchanged; the resulting Array is not tracked.
      return conn.createArrayOf(typeName, elements);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.createArrayOf", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Connection.createArrayOf", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final java.sql.Struct createStruct(String typeName, Object[] attributes) throws SQLException {
    try {
      if (getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // Attributes go to the driver unchanged; the Struct is not tracked.
      return conn.createStruct(typeName, attributes);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.createStruct", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Connection.createStruct", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final void setSchema(String schema) throws SQLException {
    try {
      if (getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // The schema set here stays on the driver connection; closing through the pool does not
      // reset it in this class.
      conn.setSchema(schema);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.setSchema", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Connection.setSchema", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final String getSchema() throws SQLException {
    try {
      if (getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // Answered by the driver with no cached value.
      return conn.getSchema();
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.getSchema", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Connection.getSchema", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final void abort(java.util.concurrent.Executor executor) throws SQLException {
    try {
      if (getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // The driver aborts its connection, but the wrapper's count and tracked objects stay as they
      // were; only a later close or forced close updates them.
      conn.abort(executor);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.abort", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Connection.abort", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws SQLException {
    try {
      if (getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // The executor and milliseconds go to the driver unchanged; this wrapper keeps no copy of
      // the timeout.
      conn.setNetworkTimeout(executor, milliseconds);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.setNetworkTimeout", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Connection.setNetworkTimeout", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final int getNetworkTimeout() throws SQLException {
    try {
      if (getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // Read from the driver each time.
      return conn.getNetworkTimeout();
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.getNetworkTimeout", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Connection.getNetworkTimeout", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final <T> T unwrap(Class<T> iface) throws SQLException {
    try {
      if (getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // Delegates entirely to the driver, so a request for this wrapper's own class or interfaces
      // is answered by the driver connection, not by this object.
      return conn.unwrap(iface);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.unwrap", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Connection.unwrap", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }

  /**
   * Forwards to the wrapped java.sql.Connection (a JDBC 4 method).
   */
  public final boolean isWrapperFor(Class<?> iface) throws SQLException {
    try {
      if (getClosed()) {
        throw new SQLException(CON_CLSD_EX_MSG);
      }
      // Answered by the driver alone; this wrapper is not considered as one of the wrappers in the
      // chain.
      return conn.isWrapperFor(iface);
    } catch (SQLException e) {
      ExceptionLog.putCatchTrace("java.sql.SQLException", e, "com.elbelio.software.ejb.resource.Connection.isWrapperFor", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(e);
      throw e;
    } catch (RuntimeException e) {
      ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.resource.Connection.isWrapperFor", "com/elbelio/software/ejb/resource/Connection.java", 0);
      connectionErrorOccurred(new SQLException(e.toString()));
      throw e;
    }
  }
}
