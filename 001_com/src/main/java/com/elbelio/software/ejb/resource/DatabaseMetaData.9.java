package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.logger.ExceptionLog;
import java.sql.SQLException;

/**
 * java.sql.DatabaseMetaDataをラップし、例外発生時の通知を行うクラス.
 */
public class DatabaseMetaData implements java.sql.DatabaseMetaData {

    /**
     * コネクションの利用可否(true:コネクションを利用可能, false:コネクションはクローズ済み).
     */
    private boolean isActive = false;

    /**
     * ラップ対象のデータベースメタ情報.
     */
    private java.sql.DatabaseMetaData jvdm = null;

    /**
     * getConnectionで返却するConnection.
     */
    private Connection connection = null;

    /**
     * 該当データベースで利用できる、SQL型を記述した情報を取得する.
     * @return 結果セット
     * @throws SQLException SQL例外
     */
    public final java.sql.ResultSet getTypeInfo() throws SQLException {
        ResultSet result = null;
        boolean checkFlg = true;
        try {
            synchronized (this) {
                // The closed check, the driver call, the wrapping and memorizeRs all sit in one
                // synchronized block, so no other thread holding this monitor can run between the
                // check and the registration. isActive starts as false, so every call is refused
                // until it is set to true.
                if (!this.isActive) {
                    // Clearing checkFlg first makes the catch below log this refusal without
                    // calling errorOccurred. Only failures raised by the wrapped metadata are
                    // reported as connection errors, not use after close.
                    checkFlg = false;
                    throw new SQLException("Connection is closed ");
                }
                java.sql.ResultSet rs = jvdm.getTypeInfo();
                // The caller gets this package's ResultSet wrapper, never the driver's object, and
                // the wrapper keeps a reference back to this metadata object.
                result = new ResultSet(rs, this);
                // The wrapper is registered before it leaves the synchronized block, so a caller
                // can never hold a result set that memorizeRs has not seen.
                this.memorizeRs(result);
            }
            return result;
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getTypeInfo",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4237);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                // checkFlg is false only when the closed check above threw. Every SQLException
                // from the driver is therefore passed to errorOccurred, and the same instance is
                // then rethrown unchanged.
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getTypeInfo",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4243);
            // errorOccurred takes an SQLException, so the runtime failure is wrapped using its
            // toString text. The original rex is rethrown, so callers still see the unchecked type
            // and not an SQLException.
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getTypeInfo",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4247);
            // An Error is reported the same way before it is rethrown, so even a failure such as
            // running out of memory inside the driver is passed to errorOccurred.
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

    /**
     * このデータベースの指定したテーブルインデックスについての説明を取得する.
     * @param catalog 該当カタログ名
     * @param schema 該当スキーマ名
     * @param table 該当テーブル名
     * @param unique trueの場合は一意のインデックスのみ、falseの場合は一意かどうかに関わらず抽出する
     * @param approximate trueの場合は近似値や統計値を許可する。falseの場合は正確な数値のみを抽出する
     * @return 結果セット
     * @throws SQLException SQL例外
     */
    public final java.sql.ResultSet getIndexInfo(final String catalog,
            final String schema, final String table, final boolean unique,
            final boolean approximate) throws SQLException {

        // Same pattern as getTypeInfo: the result stays null unless the driver call and the
        // wrapping both succeed inside the lock.
        ResultSet result = null;
        boolean checkFlg = true;
        try {
            synchronized (this) {
                // The check runs under the same monitor that guards the driver call, so the state
                // is read and used in one critical section.
                if (!this.isActive) {
                    checkFlg = false;
                    throw new SQLException("Connection is closed ");
                }
                // Null or pattern arguments go to the driver unchanged. How they are read is up to
                // the wrapped DatabaseMetaData.
                java.sql.ResultSet rs = jvdm.getIndexInfo(catalog, schema,
                        table, unique, approximate);
                result = new ResultSet(rs, this);
                // The wrapper is registered with memorizeRs before the lock is released, as in
                // every method here that returns a result set.
                this.memorizeRs(result);
            }
            return result;
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getIndexInfo",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4276);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                // A driver failure is passed on through errorOccurred. Refusals from the closed
                // check skip this call because checkFlg is false.
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getIndexInfo",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4282);
            // The runtime exception becomes an SQLException built from its text only for the
            // report. The caller receives the original object.
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getIndexInfo",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4286);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

    /**
     * このデータベースによる、指定されたタイプのResultSetをサポートするか否かを確認する.
     * @param type 結果セットタイプ
     * @return boolean true=結果セットタイプをサポートする,<br>
     *                false=結果セットタイプをサポートしない
     * @exception SQLException SQL例外
     */
    public final boolean supportsResultSetType(final int type)
    throws SQLException {
        // The boolean query methods from here on have no synchronized block. The isActive read and
        // the driver call are not atomic, and no wrapper or memorizeRs registration takes place.
        boolean checkFlg = true;
        try {
            // isActive is read here without this object's monitor, unlike in the methods that
            // return a result set.
            if (!this.isActive) {
                // Marks the refusal as coming from the closed state, so the catch logs it but does
                // not call errorOccurred.
                checkFlg = false;
                throw new SQLException("Connection is closed ");
            }
            // The int type value is passed to the driver as is, with no range check here. An
            // unknown type gives whatever the driver returns or throws.
            return jvdm.supportsResultSetType(type);
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsResultSetType",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4307);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                // Only exceptions raised by the wrapped metadata reach errorOccurred. A
                // closed-state refusal has checkFlg cleared.
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsResultSetType",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4313);
            // The report gets an SQLException made from the runtime exception's text, and the
            // caller still gets the original exception.
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsResultSetType",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4317);
            // An Error is reported as an SQLException and then rethrown unchanged.
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

    /**
     * このデータベースによる、指定されたResultSetタイプと同時実行の<br>
     * 組み合わせをサポートするか否かを確認する.
     * @param type 結果セットタイプ
     * @param concurrency 同時実行
     * @return boolean true=結果セットタイプと同時実行とのコンビネーションを<br>
     *                サポートする,<br>
     *                false=結果セットタイプと同時実行とのコンビネーションを<br>
     *                サポートしない
     * @exception SQLException SQL例外
     */
    public final boolean supportsResultSetConcurrency(final int type,
            final int concurrency) throws SQLException {
        boolean checkFlg = true;
        try {
            if (!this.isActive) {
                // Same closed-state rule as the other boolean queries: the exception is logged but
                // not reported through errorOccurred.
                checkFlg = false;
                throw new SQLException("Connection is closed ");
            }
            // Both int values go to the driver unchecked.
            return jvdm.supportsResultSetConcurrency(type, concurrency);
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsResultSetConcurrency",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4338);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsResultSetConcurrency",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4344);
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsResultSetConcurrency",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4348);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

    /**
     * 結果セットの自身の更新は、基礎となるデータベースにより視認できるか否かを確認する.
     * @param type 結果セットタイプ
     * @return boolean true=視認できる,<br>
     *                false=視認できない
     * @exception SQLException SQL例外
     */
    public final boolean ownUpdatesAreVisible(final int type)
    throws SQLException {
        boolean checkFlg = true;
        try {
            if (!this.isActive) {
                // The refusal is kept out of errorOccurred by clearing checkFlg before the throw.
                checkFlg = false;
                throw new SQLException("Connection is closed ");
            }
            // The answer comes straight from the wrapped metadata. Nothing is cached, so each call
            // reaches the driver.
            return jvdm.ownUpdatesAreVisible(type);
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.ownUpdatesAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4369);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.ownUpdatesAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4375);
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.ownUpdatesAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4379);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

    /**
     * 結果セットの自身の削除は、基礎となるデータベースにより視認できるか否かを確認する.
     * @param type 結果セットタイプ
     * @return boolean true=視認できる,<br>
     *                false=視認できない
     * @exception SQLException SQL例外
     */
    public final boolean ownDeletesAreVisible(final int type)
    throws SQLException {
        boolean checkFlg = true;
        try {
            if (!this.isActive) {
                // As in the other visibility queries, a closed state gives an SQLException that is
                // logged but not reported.
                checkFlg = false;
                throw new SQLException("Connection is closed ");
            }
            return jvdm.ownDeletesAreVisible(type);
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.ownDeletesAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4400);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.ownDeletesAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4406);
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.ownDeletesAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4410);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

    /**
     * 結果セットの自身の追加は、基礎となるデータベースにより視認できるか否かを確認する.
     * @param type 結果セットタイプ
     * @return boolean true=視認できる,<br>
     *                false=視認できない
     * @exception SQLException SQL例外
     */
    public final boolean ownInsertsAreVisible(final int type)
    throws SQLException {
        boolean checkFlg = true;
        try {
            if (!this.isActive) {
                // The closed check comes before the driver is touched, so jvdm is never used after
                // isActive becomes false, except for a call already in progress on another thread.
                checkFlg = false;
                throw new SQLException("Connection is closed ");
            }
            return jvdm.ownInsertsAreVisible(type);
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.ownInsertsAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4431);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.ownInsertsAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4437);
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.ownInsertsAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4441);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

    /**
     * 他者による結果セットの更新は、基礎となるデータベースにより視認できるか否かを確認する.
     * @param type 結果セットタイプ
     * @return boolean true=視認できる,<br>
     *                false=視認できない
     * @exception SQLException SQL例外
     */
    public final boolean othersUpdatesAreVisible(final int type)
    throws SQLException {
        boolean checkFlg = true;
        try {
            if (!this.isActive) {
                // Clearing checkFlg here is what separates a use after close from a driver failure
                // in the catch below.
                checkFlg = false;
                throw new SQLException("Connection is closed ");
            }
            return jvdm.othersUpdatesAreVisible(type);
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.othersUpdatesAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4462);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.othersUpdatesAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4468);
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.othersUpdatesAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4472);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

    /**
     * 他者による結果セットの削除は、基礎となるデータベースにより視認できるか否かを確認する.
     * @param type 結果セットタイプ
     * @return boolean true=視認できる,<br>
     *                false=視認できない
     * @exception SQLException SQL例外
     */
    public final boolean othersDeletesAreVisible(final int type)
    throws SQLException {
        boolean checkFlg = true;
        try {
            if (!this.isActive) {
                // Same rule: this refusal is logged and rethrown without calling errorOccurred.
                checkFlg = false;
                throw new SQLException("Connection is closed ");
            }
            return jvdm.othersDeletesAreVisible(type);
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.othersDeletesAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4493);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.othersDeletesAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4499);
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.othersDeletesAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4503);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

    /**
     * 他者による結果セットの追加は、基礎となるデータベースにより視認できるか否かを確認する.
     * @param type 結果セットタイプ
     * @return boolean true=視認できる,<br>
     *                false=視認できない
     * @exception SQLException SQL例外
     */
    public final boolean othersInsertsAreVisible(final int type)
    throws SQLException {
        boolean checkFlg = true;
        try {
            if (!this.isActive) {
                // Same rule: this refusal is logged and rethrown without calling errorOccurred.
                checkFlg = false;
                throw new SQLException("Connection is closed ");
            }
            return jvdm.othersInsertsAreVisible(type);
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.othersInsertsAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4524);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.othersInsertsAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4530);
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.othersInsertsAreVisible",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4534);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

    /**
     * 結果セットの行の更新を<br>
     * 検出できるか否かを確認する.
     * @param type 結果セットタイプ
     * @return boolean true=検出できる,<br>
     *                false=検出できない
     * @exception SQLException SQL例外
     */
    public final boolean updatesAreDetected(final int type)
    throws SQLException {
        boolean checkFlg = true;
        try {
            if (!this.isActive) {
                // The detection queries follow the same pattern: reject when closed, delegate
                // otherwise, and report only driver failures.
                checkFlg = false;
                throw new SQLException("Connection is closed ");
            }
            return jvdm.updatesAreDetected(type);
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.updatesAreDetected",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4555);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.updatesAreDetected",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4561);
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.updatesAreDetected",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4565);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

    /**
     * 結果セットの行の削除を<br>
     * 検出できるか否かを確認する.
     * @param type 結果セットタイプ
     * @return boolean true=検出できる,<br>
     *                false=検出できない
     * @exception SQLException SQL例外
     */
    public final boolean deletesAreDetected(final int type)
    throws SQLException {
        boolean checkFlg = true;
        try {
            if (!this.isActive) {
                // The refusal is logged but not passed to errorOccurred.
                checkFlg = false;
                throw new SQLException("Connection is closed ");
            }
            return jvdm.deletesAreDetected(type);
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.deletesAreDetected",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4586);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.deletesAreDetected",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4592);
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.deletesAreDetected",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4596);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

    /**
     * 結果セットの行の追加を<br>
     * 検出できるか否かを確認する.
     * @param type 結果セットタイプ
     * @return boolean true=検出できる,<br>
     *                false=検出できない
     * @exception SQLException SQL例外
     */
    public final boolean insertsAreDetected(final int type)
    throws SQLException {
        boolean checkFlg = true;
        try {
            if (!this.isActive) {
                // The refusal is logged but not passed to errorOccurred.
                checkFlg = false;
                throw new SQLException("Connection is closed ");
            }
            return jvdm.insertsAreDetected(type);
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.insertsAreDetected",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4617);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.insertsAreDetected",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4623);
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.insertsAreDetected",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4627);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

    /**
     * 更新のバッチを該当データベースがサポートしているか否かを確認する.
     * @return boolean true=更新のバッチをサポートする,<br>
     *                false=更新のバッチをサポートしない
     * @exception SQLException SQL例外
     */
    public final boolean supportsBatchUpdates() throws SQLException {
        boolean checkFlg = true;
        try {
            if (!this.isActive) {
                // This has no type argument but the same closed-state rule and error reporting as
                // the other boolean queries.
                checkFlg = false;
                throw new SQLException("Connection is closed ");
            }
            return jvdm.supportsBatchUpdates();
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsBatchUpdates",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4648);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsBatchUpdates",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4654);
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsBatchUpdates",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4658);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

    /**
     * 指定されたスキーマに定義されたユーザー定義タイプ(UDT)の<br>
     * 説明を取得する.
     * @param catalog 該当カタログ名
     * @param schemaPattern 該当スキーマのパターン
     * @param typeNamePattern タイプ名のパターン
     * @param types タイプの配列
     * @return 結果セット
     * @throws SQLException SQL例外
     */
    public final java.sql.ResultSet getUDTs(final String catalog,
            final String schemaPattern, final String typeNamePattern,
            final int[] types) throws SQLException {

        // Like getTypeInfo, this returns a registered wrapper, so the method keeps the
        // synchronized block.
        ResultSet result = null;
        boolean checkFlg = true;
        try {
            synchronized (this) {
                // The closed check is repeated inside the lock so that it is judged together with
                // the driver call that follows.
                if (!this.isActive) {
                    checkFlg = false;
                    throw new SQLException("Connection is closed ");
                }
                // The types array and pattern strings are passed on as given. A null array or null
                // patterns are handled by the driver.
                java.sql.ResultSet rs = jvdm.getUDTs(catalog, schemaPattern,
                        typeNamePattern, types);
                result = new ResultSet(rs, this);
                // Registered before the monitor is released, as in the other result set methods.
                this.memorizeRs(result);
            }
            return result;
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getUDTs",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4687);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                // Driver failures during the UDT query are reported, and closed-state refusals are
                // not.
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getUDTs",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4693);
            // The runtime failure is reported as an SQLException while the original is rethrown.
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.getUDTs",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4697);
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

    /**
     * このDatabaseMetaDataを生成したConnectionを取得する.
     * @exception SQLException SQL例外
     * @return 該当DatabaseMetaDataを生成したConnection
     */
    public final java.sql.Connection getConnection() throws SQLException {
        // Unlike the other methods, this one never logs and never calls errorOccurred. A closed
        // state only throws.
        if (this.isActive) {
            // Returns the stored connection field, which may be null if it was never assigned. The
            // driver's own getConnection is not consulted, so callers stay with this package's
            // Connection type.
            return this.connection;
        } else {
            // The message text matches the other closed-state refusals, so callers see one wording
            // for use after close.
            throw new SQLException("Connection is closed ");
        }
    }

    /**
     * 該当データベースがセーブポイントをサポートしているかを確認する.
     * @return boolean true=サポートする,<br>
     *                false=サポートしない
     * @exception SQLException SQL例外
     */
    public final boolean supportsSavepoints() throws SQLException {
        boolean checkFlg = true;
        try {
            if (!this.isActive) {
                // A closed state gives a plain refusal, with checkFlg cleared so errorOccurred is
                // skipped.
                checkFlg = false;
                throw new SQLException("Connection is closed ");
            }
            // Delegates directly to the driver. Any SQLException it raises goes through
            // errorOccurred before being rethrown.
            return jvdm.supportsSavepoints();
        } catch (SQLException sql) {
            ExceptionLog.putCatchTrace("java.sql.SQLException", sql,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSavepoints",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4732);
            // 明示的に閉じられていた場合は動作しない
            if (checkFlg) {
                errorOccurred(sql);
            }
            throw sql;
        } catch (RuntimeException rex) {
            ExceptionLog.putCatchTrace("RuntimeException", rex,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSavepoints",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4738);
            // A runtime failure from the driver is reported as an SQLException built from its
            // text, and the original is rethrown.
            errorOccurred(new SQLException(rex.toString()));
            throw rex;
        } catch (Error err) {
            ExceptionLog.putCatchTrace("Error", err,
                    "com.elbelio.software.ejb.resource.DatabaseMetaData.supportsSavepoints",
                    "com/elbelio/software/ejb/resource/DatabaseMetaData.java", 4742);
            // An Error is reported the same way, then rethrown so it still propagates as an Error.
            errorOccurred(new SQLException(err.toString()));
            throw err;
        }
    }

}
