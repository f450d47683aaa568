/*
 * Hands callers a java.sql.Connection that forwards each call to one WccpConnection and stops
 * forwarding once close has run. Most methods check the wrapped reference first: if it is null
 * they log the message key, throw an SQLException carrying that key, and never reach the
 * connection. The only state is that one reference, so close(), which forwards and then sets it to
 * null, is what turns the handle unusable. isClosed, isValid and the this-checks in
 * unwrap/isWrapperFor answer without throwing on a closed handle. A handle cannot be reopened; the
 * expected order is construct with a connection, use it, then close.
 */
package com.elbelio.software.web.jdbc;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.Logger;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.Map;

/**
 * ユーザコネクションクラスです。
 * 
 */
public class UserConnection implements Connection {

    /**
     * The only state of the handle: non-null means calls are forwarded, null means closed. Once
     * null, no method of this class sets it again.
     */
    private WccpConnection con = null; // 内部用WccpConnectionクラス

    // ログ用
    private static Logger msglogger = EJBLog.getInstance("Message");
    /**
     * The one key used for every closed-handle failure, both for logrb and for the exception text,
     * which reads "KDJE50524-E " followed by formatrb's text for that key. It is a non-final,
     * package-visible instance field, so each handle carries its own copy.
     */
    String msgKey = "KDJE50524-E";

    /**
     * コンストラクタです。
     * 
     * @param con
     *            内部用WccpConnectionクラス
     */
    public UserConnection(WccpConnection con) {
        // The argument is stored without a null check, so a handle built with null acts as already
        // closed from its first call.
        this.con = con;
    }

    /**
     * Statementオブジェクトを作成します。 WccpConnectionクラスのcreateStatementを呼び出します。
     * 
     * @return Statementオブジェクト
     */
    public Statement createStatement() throws SQLException {
        // Guard shared by every forwarding method below: log with logrb(1L, msgKey), then throw,
        // so a call after close() fails here instead of reaching the WccpConnection released by
        // close.
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            // The Statement is returned exactly as WccpConnection produced it; this class adds no
            // wrapper of its own around statements.
            return con.createStatement();
        }
    }

    /**
     * PreparedStatementオブジェクトを作成します。 WccpConnectionクラスのprepareStatementを呼び出します。
     * 
     * @param sql
     *            SQL文字列
     * @return PreparedStatementオブジェクト
     */
    public PreparedStatement prepareStatement(String sql) throws SQLException {
        // Same closed-handle guard as createStatement; sql is passed on unchanged, including null,
        // so any check on it happens in WccpConnection.
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            return con.prepareStatement(sql);
        }
    }

    /**
     * CallableStatementオブジェクトを作成します。 WccpConnectionクラスのprepareCallを呼び出します。
     * 
     * @param sql
     *            SQL文字列
     * @return CallableStatementオブジェクト
     */
    public CallableStatement prepareCall(String sql) throws SQLException {
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            return con.prepareCall(sql);
        }
    }

    /**
     * SQL文字列をJDBCドライバ用に変換します。 WccpConnectionクラスのnativeSQLを呼び出します。
     * 
     * @param sql
     *            SQL文字列
     * @return 変換後のSQL文字列
     */
    public String nativeSQL(String sql) throws SQLException {
        // Even this pure text conversion needs an open handle; after close it throws rather than
        // converting.
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            return con.nativeSQL(sql);
        }
    }

    /**
     * 自動コミットモードを設定します。 WccpConnectionクラスのsetAutoCommitを呼び出します。
     * 
     * @param autoCommit
     *            自動コミットモード
     */
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        // Commit mode is held by the WccpConnection, so a value set here is read back by
        // getAutoCommit through the same forwarding path.
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            con.setAutoCommit(autoCommit);
        }

    }

    /**
     * 現在の自動コミットモードを取得します。 WccpConnectionクラスのgetAutoCommitを呼び出します。
     * 
     * @return true/false
     */
    public boolean getAutoCommit() throws SQLException {
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            return con.getAutoCommit();
        }

    }

    /**
     * 現在のトランザクションをコミットし、設定されている条件をすべて解除します。 WccpConnectionクラスのcommitを呼び出します。
     */
    public void commit() throws SQLException {
        // commit and rollback both go to the same WccpConnection, so the transaction they end is
        // the one that statements from this handle ran in.
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            con.commit();
        }
    }

    /**
     * 現在のトランザクションをロールバックし、設定されているすべての条件を解除します。
     * WccpConnectionクラスのrollbackを呼び出します。
     */
    public void rollback() throws SQLException {
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            con.rollback();
        }
    }

    /**
     * WccpConnectionクラスの接続を終了します。
     */
    public void close() throws SQLException {
        // Closing twice is harmless: the second call finds null and does nothing, and nothing is
        // logged or thrown.
        if (this.con != null) {
            // If WccpConnection.close throws, the assignment below is skipped and the reference
            // stays set, so the handle remains usable and close() can be called again.
            con.close();
            // Dropping the reference after a successful close is what makes every later guarded
            // call throw instead of forwarding.
            con = null;
        }
    }

    /**
     * 接続が閉じているかをチェックします。 WccpConnectionクラスのisClosedを呼び出します。
     * 
     * @return true / false
     */
    public boolean isClosed() throws SQLException {
        // Unlike the guarded methods, a closed handle is reported as true here without logging or
        // throwing, so callers can probe state safely.
        if (this.con == null) {
            return true;
        } else {

            // With the reference still set, the answer comes from WccpConnection, so this can
            // report true if that connection was closed by other means while the handle itself was
            // never closed.
            return con.isClosed();
        }
    }

    /**
     * データベースとドライバに関する情報を提供します。 WccpConnectionクラスのgetMetaDataを呼び出します。
     * 
     * @return DatabaseMetaDataのオブジェクト
     */
    public DatabaseMetaData getMetaData() throws SQLException {
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            return con.getMetaData();
        }
    }

    /**
     * このConnectionをデータの読み取り専用に設定します。 WccpConnectionクラスのsetReadOnlyを呼び出します。
     * 
     * @param readOnly
     *            true/false
     */
    public void setReadOnly(boolean readOnly) throws SQLException {
        // The read-only flag lives in the WccpConnection, as isReadOnly below reads it back from
        // there.
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            con.setReadOnly(readOnly);
        }
    }

    /**
     * このConnectionはデータの読み取り専用かどうかを返します。
     * WccpConnectionクラスのisReadOnlyを呼び出します。
     * 
     * @return true / false
     */
    public boolean isReadOnly() throws SQLException {
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            return con.isReadOnly();
        }
    }

    /**
     * catalogの名前を設定します。 WccpConnectionクラスのsetCatalogを呼び出します。
     * 
     * @param catalog
     *            カタログ名
     */
    public void setCatalog(String catalog) throws SQLException {
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            con.setCatalog(catalog);
        }
    }

    /**
     * このConnectionオブジェクトの現在のcatalogの名前を取得します。
     * WccpConnectionクラスのgetCatalogを呼び出します。
     * 
     * @return カタログ名
     */
    public String getCatalog() throws SQLException {
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            return con.getCatalog();
        }
    }

    /**
     * トランザクションアイソレーションモードを設定します。 WccpConnectionクラスのsetTransactionIsolationを呼び出します。
     * 
     * @param level
     *            トランザクション アイソレーション モード
     */
    public void setTransactionIsolation(int level) throws SQLException {
        // The level is forwarded unvalidated; any range check on values such as
        // Connection.TRANSACTION_READ_COMMITTED is left to WccpConnection.
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            con.setTransactionIsolation(level);
        }
    }

    /**
     * 接続するトランザクションアイソレーションモードを取得します。
     * WccpConnectionクラスのgetTransactionIsolationを呼び出します。
     * 
     * @return 現在のトランザクション アイソレーション モード
     */
    public int getTransactionIsolation() throws SQLException {
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            return con.getTransactionIsolation();
        }
    }

    /**
     * SQLWarningsをConnectionオブジェクトの呼び出しから取得します。
     * WccpConnectionクラスのgetWarningsを呼び出します。
     * 
     * @return SQLWarningのオブジェクト
     */
    public SQLWarning getWarnings() throws SQLException {
        // Warnings are those held by the WccpConnection; after close() this throws instead of
        // returning null.
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            return con.getWarnings();
        }
    }

    /**
     * ConnectionオブジェクトでSQLWarningsをクリアします。
     * WccpConnectionクラスのclearWarningsを呼び出します。
     */
    public void clearWarnings() throws SQLException {
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            con.clearWarnings();
        }
    }

    /**
     * StatementオブジェクトをresultSetType、resultSetConcurrencyで作成します。
     * WccpConnectionクラスのcreateStatementを呼び出します。
     * 
     * @param resultSetType
     *            結果のセットタイプ
     * @param resultSetConcurrency
     *            結果の並行処理の種類
     * @return Statementオブジェクト
     */
    public Statement createStatement(int resultSetType, int resultSetConcurrency)
            throws SQLException {
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            return con.createStatement(resultSetType, resultSetConcurrency);
        }
    }

    /**
     * PreparedStatementオブジェクトをresultSetType、resultSetConcurrencyで作成します。
     * WccpConnectionクラスのprepareStatementを呼び出します。
     * 
     * @param sql
     *            SQL文字列
     * @param resultSetType
     *            結果のセットタイプ
     * @param resultSetConcurrency
     *            結果の並行処理の種類
     * @return PreparedStatementオブジェクト
     */
    public PreparedStatement prepareStatement(String sql, int resultSetType,
            int resultSetConcurrency) throws SQLException {
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            return con.prepareStatement(sql, resultSetType, resultSetConcurrency);
        }
    }

    /**
     * CallableStatementオブジェクトをresultSetType、resultSetConcurrencyで作成します。
     * WccpConnectionクラスのprepareCallを呼び出します。
     * 
     * @param sql
     *            SQL文字列
     * @param resultSetType
     *            結果のセットタイプ
     * @param resultSetConcurrency
     *            結果の並行処理の種類
     * @return CallableStatementオブジェクト
     */
    public CallableStatement prepareCall(String sql, int resultSetType,
            int resultSetConcurrency) throws SQLException {
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            return con.prepareCall(sql, resultSetType, resultSetConcurrency);
        }
    }

    /**
     * Mapオブジェクトを取得します。 WccpConnectionクラスのgetTypeMapを呼び出します。
     * 
     * @return typeNameとColumn/Object/MapのClass間のマッピングオブジェクト
     */
    public Map getTypeMap() throws SQLException {
        // The raw Map returned by WccpConnection is handed back as is; setTypeMap below forwards
        // its argument the same way.
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            return con.getTypeMap();
        }
    }

    /**
     * タイプマップオブジェクトを設定します。 WccpConnectionクラスのsetTypeMapを呼び出します。
     * 
     * @param map
     *            マッピングオブジェクト
     */
    public void setTypeMap(Map map) throws SQLException {
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            con.setTypeMap(map);
        }
    }

    /**
     * この接続オブジェクトのResultSet, オブジェクトのHoldabilityを変更します。
     * WccpConnectionクラスのsetHoldabilityを呼び出します。
     * 
     * @param holdability
     *            Holdability
     */
    public void setHoldability(int holdability) throws SQLException {
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            con.setHoldability(holdability);
        }
    }

    /**
     * この接続オブジェクトの結果のセット、 ホールド可能性を取得します。
     * WccpConnectionクラスのgetHoldabilityを呼び出します。
     * 
     * @return ResultSetのホールド可能性値、ResultSet.HOLD_CURSORS_OVER_COMMITまたは
     *         ResultSet.CLOSE_CURSORS_AT_COMMIT
     */
    public int getHoldability() throws SQLException {
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            return con.getHoldability();
        }
    }

    /**
     * このConnectionオブジェクトの現在のトランザクションからsavepoint
     * オブジェクトを作成します。 WccpConnectionクラスのsetSavepointを呼び出します。
     * 
     * @return Savepointオブジェクト
     */
    public Savepoint setSavepoint() throws SQLException {
        // Savepoints come from the WccpConnection, so only those created through this handle or
        // its connection are meaningful to rollback(Savepoint) and releaseSavepoint below.
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            return con.setSavepoint();
        }
    }

    /**
     * savePointオブジェクトを設定し、呼び出しします。 WccpConnectionクラスのsetSavepointを呼び出します。
     * 
     * @param name
     *            savepointの名前
     * @return 新しい savepoint
     */
    public Savepoint setSavepoint(String name) throws SQLException {
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            return con.setSavepoint(name);
        }
    }

    /**
     * 現在のトランザクションをロールバックし、指定されたsavepoint
     * で設定したオブジェクトからロールバック設定されているすべての条件をロールバックします。
     * WccpConnectionクラスのrollbackを呼び出します。
     * 
     * @param savepoint
     *            ロールバックするsavepoint
     * 
     */
    public void rollback(Savepoint savepoint) throws SQLException {
        // Rolls back only to the given savepoint; the savepoint object is passed through without
        // checking which connection created it.
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            con.rollback(savepoint);
        }
    }

    /**
     * Connection オブジェクトから指定のSavepointオブジェクトを削除します。
     * 
     * @param savepoint
     *            削除するsavepoint オブジェクト
     */
    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            con.releaseSavepoint(savepoint);
        }
    }

    /**
     * Statementオブジェクトを生成します。これは、holdabilityを持つSQL文で使用します。
     * 
     * @param resultSetType
     *            resultSetオブジェクトタイプ
     * @param resultSetConcurrency
     *            resultSet オブジェクトconcurrency タイプ
     * @param resultSetHoldability
     *            resultSet オブジェクトholdability タイプ
     */
    public Statement createStatement(int resultSetType, int resultSetConcurrency,
            int resultSetHoldability) throws SQLException {
        // The three result-set arguments are forwarded in the same order as received; no defaults
        // are filled in here.
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            return con.createStatement(resultSetType, resultSetConcurrency,
                    resultSetHoldability);
        }
    }

    /**
     * PreparedStatementオブジェクトを生成します。これは、holdabilityを持つSQL文で使用します。
     * preparestatementオブジェクトは、設定されたresultset タイプとconcurrency
     * タイプを備えて生成されます。
     * 
     * @param sql
     *            SQLステートメント
     * @param resultSetType
     *            resultset オブジェクトタイプ
     * @param resultSetConcurrency
     *            resultset オブジェクト concurrency タイプ
     * @param resultSetHoldability
     *            resultset オブジェクトholdability タイプ
     */
    public PreparedStatement prepareStatement(String sql, int resultSetType,
            int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            return con.prepareStatement(sql, resultSetType, resultSetConcurrency,
                    resultSetHoldability);
        }
    }

    /**
     * CallableStatementオブジェクトを生成します。
     * これは、設定されたresult set type とconcurrencyを持つホールド設定もされます。
     * 
     * @param sql
     *            SQLステートメント
     * @param resultSetType
     *            resultset オブジェクトタイプ
     * @param resultSetConcurrency
     *            resultset オブジェクトconcurrency タイプ
     * @param resultSetHoldability
     *            resultset オブジェクトholdability タイプ
     */
    public CallableStatement prepareCall(String sql, int resultSetType,
            int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            return con.prepareCall(sql, resultSetType, resultSetConcurrency,
                    resultSetHoldability);
        }
    }

    /**
     * PreparedStatement オブジェクトを生成します。
     * 自動生成キーを取得できるかどうかを指定します。
     * 
     * @param sql
     *            SQL ステートメント
     * @param autoGeneratedKeys
     *            自動生成キーを返すかどうかを示すフラグ
     */
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
            throws SQLException {
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            return con.prepareStatement(sql, autoGeneratedKeys);
        }
    }

    /**
     * PreparedStatement オブジェクトを生成します。
     * 自動生成キーを返す列をインデックスの配列で指定します。
     * 
     * @param sql
     *            SQL ステートメント
     * @param columnIndexes
     *            インデックス配列
     */
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes)
            throws SQLException {
        // The index array is passed by reference; later changes to it by the caller are visible to
        // whatever WccpConnection keeps.
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            return con.prepareStatement(sql, columnIndexes);
        }
    }

    /**
     * PreparedStatement オブジェクトを生成します。
     * 自動生成キーを返す列を列名の配列で指定します。
     * 
     * @param sql
     *            SQL ステートメント
     * @param columnNames
     *            列名配列
     */
    public PreparedStatement prepareStatement(String sql, String[] columnNames)
            throws SQLException {
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        } else {

            return con.prepareStatement(sql, columnNames);
        }
    }

    /**
     * The WccpConnection behind this handle; a closed handle is logged and rejected as in the
     * methods above.
     */
    private WccpConnection open() throws SQLException {
        // Same check and log as the guard repeated in the methods above; returning the reference
        // lets the JDBC 4 methods below chain a single call, e.g. open().createClob().
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new SQLException(msgKey + " " + msglogger.formatrb(msgKey));
        }
        return con;
    }

    // The methods of JDBC 4.0 and 4.1 are handed on to the WccpConnection in the same way.

    public java.sql.Clob createClob() throws SQLException {
        // Each method below that uses open() throws the same closed-handle SQLException before
        // touching the connection.
        return open().createClob();
    }

    public java.sql.Blob createBlob() throws SQLException {
        return open().createBlob();
    }

    public java.sql.NClob createNClob() throws SQLException {
        return open().createNClob();
    }

    public java.sql.SQLXML createSQLXML() throws SQLException {
        return open().createSQLXML();
    }

    public boolean isValid(int timeout) throws SQLException {
        // The null test comes first and short-circuits, so a closed handle yields false without
        // logging, throwing or calling isValid; timeout goes on unchanged.
        return this.con != null && con.isValid(timeout);
    }

    /**
     * Connection declares only SQLClientInfoException here, so open(), which throws a plain
     * SQLException, cannot be used and the guard is written out again.
     */
    public void setClientInfo(String name, String value) throws java.sql.SQLClientInfoException {
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            // The failed-properties map is given as null because no property was attempted before
            // the handle was found closed.
            throw new java.sql.SQLClientInfoException(msgKey + " " + msglogger.formatrb(msgKey), null);
        }
        con.setClientInfo(name, value);
    }

    /**
     * Same reason as the single-value form: the whole Properties object is rejected with
     * SQLClientInfoException when closed.
     */
    public void setClientInfo(java.util.Properties properties) throws java.sql.SQLClientInfoException {
        if (this.con == null) {
            msglogger.logrb(1L, msgKey);
            throw new java.sql.SQLClientInfoException(msgKey + " " + msglogger.formatrb(msgKey), null);
        }
        // The Properties object is passed by reference to WccpConnection; this class makes no
        // copy.
        con.setClientInfo(properties);
    }

    public String getClientInfo(String name) throws SQLException {
        return open().getClientInfo(name);
    }

    public java.util.Properties getClientInfo() throws SQLException {
        return open().getClientInfo();
    }

    public java.sql.Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        return open().createArrayOf(typeName, elements);
    }

    public java.sql.Struct createStruct(String typeName, Object[] attributes) throws SQLException {
        return open().createStruct(typeName, attributes);
    }

    /**
     * Schema state is held by the WccpConnection, and getSchema below reads it from there.
     */
    public void setSchema(String schema) throws SQLException {
        open().setSchema(schema);
    }

    public String getSchema() throws SQLException {
        return open().getSchema();
    }

    /**
     * abort is forwarded but the reference is left set, so after it isClosed reports whatever
     * WccpConnection says and later calls still forward.
     */
    public void abort(java.util.concurrent.Executor executor) throws SQLException {
        open().abort(executor);
    }

    public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds)
            throws SQLException {
        // The executor and the millisecond value are forwarded together; getNetworkTimeout below
        // reads the value back through the same path.
        open().setNetworkTimeout(executor, milliseconds);
    }

    public int getNetworkTimeout() throws SQLException {
        return open().getNetworkTimeout();
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        // The handle itself is checked first: unwrap(Connection.class) returns this handle, not
        // the WccpConnection, and succeeds even after close. Only other types reach open() and so
        // throw when closed.
        return iface.isInstance(this) ? iface.cast(this) : open().unwrap(iface);
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        // Mirrors unwrap: a type this class implements answers true without touching the
        // connection, even when closed; anything else needs an open handle.
        return iface.isInstance(this) || open().isWrapperFor(iface);
    }
}
