package com.elbelio.software.web.jdbc;

import java.sql.Driver;
import java.util.Enumeration;
import java.util.Properties;

/**
 * コネクションプール情報のJavaBeansです。
 */
public class PoolInfo {

    // 定数
    static final String USER_ID = "user";
    /**
     * Property key for the password, the counterpart of USER_ID.
     */
    static final String PASSWORD = "password";
    /**
     * Marks a String field that has not been set yet. Getters return null until the matching
     * setter runs.
     */
    static final String NO_STRING = null;
    /**
     * Marks an int field that has not been set yet. Integer.MIN_VALUE is used because any real
     * count, size or interval would be larger, so callers can test for it.
     */
    static final int NO_NUMERIC = Integer.MIN_VALUE;

    // Java属性の名前と同じ
    private Properties info = null; // 基本情報
    private Driver drv = null; // 内部用 ドライバ情報
    private WccpDriver wccpDrv = null; // 内部用 WccpDriverクラス
    private String dbID = NO_STRING;
    private String className = NO_STRING;
    private String url = NO_STRING;
    private int userCount = NO_NUMERIC;
    private String userID = NO_STRING;
    private String password = NO_STRING;
    private int minimumSize = NO_NUMERIC;
    private int maximumSize = NO_NUMERIC;
    private int retryInterval = NO_NUMERIC;
    private int retryCount = NO_NUMERIC;

    /**
     * コンストラクタです。
     */
    public PoolInfo() {
        this.info = new Properties();
    }

    /**
     * プロパティを設定します。
     * 
     * @param info
     *            プロパティ情報
     */
    void setInfo(Properties info) {
        // The copy is made while holding the lock on the internal Properties, so a reader in
        // getInfo never sees it half cleared or half filled. The internal object is cleared and
        // refilled in place rather than replaced, so the lock object stays the same for every
        // caller.
        synchronized (this.info) {
            this.info.clear();
            // Entries are copied one by one into this object's own Properties, so later changes to
            // the caller's Properties do not reach this object.
            for (Enumeration enumeration = info.keys(); enumeration
                    .hasMoreElements();) {
                // Every key must be a String, because a key of any other type makes this cast
                // throw ClassCastException.
                String key = (String) enumeration.nextElement();
                // getProperty gives null for a value that is not a String, and Properties refuses
                // a null value, so every value must also be a String.
                this.info.put(key, info.getProperty(key));
            }
        }
    }

    /**
     * プロパティを取得します。
     * 
     * @return Properties プロパティ情報
     */
    Properties getInfo() {
        // This returns the live internal Properties, not a copy. The lock covers only the return
        // itself, so a caller who reads entries while setInfo runs must take the same lock.
        synchronized (this.info) {
            return this.info;
        }
    }

    /**
     * 内部用 ドライバ情報を設定します。
     * 
     * @param drv
     *            ドライバ情報
     */
    void setDrv(Driver drv) {
        this.drv = drv;
    }

    Driver getDrv() {
        return this.drv;
    }

    /**
     * WccpDriverクラスを設定します。
     * 
     * @param wccpDrv
     *            WccpDriverクラス
     */
    void setWccpDrv(WccpDriver wccpDrv) {
        this.wccpDrv = wccpDrv;
    }

    /**
     * WccpDriverクラスを取得します。
     * 
     * @return WccpDriver クラス
     */
    WccpDriver getWccpDrv() {
        return this.wccpDrv;
    }

    /**
     * データベースIDを設定します。
     * 
     * @param dbID
     *            データベースID
     */
    public void setDatabaseID(String dbID) {
        // trim() throws NullPointerException on null, so a null ID can never be stored once the
        // field has been set. Leading and trailing blanks are removed before the value is kept.
        // The other String setters below follow the same rule.
        this.dbID = dbID.trim();
    }

    /**
     * データベースIDを取得します。
     * 
     * @return データベースID
     */
    public String getDatabaseID() {
        return this.dbID;
    }

    /**
     * ドライバークラス名を設定します。
     * 
     * @param className
     *            ドライバークラス名
     */
    public void setClassName(String className) {
        this.className = className.trim();
    }

    /**
     * ドライバークラス名を取得します。
     * 
     * @return ドライバークラス名
     */
    public String getClassName() {
        return this.className;
    }

    /**
     * データベースのURLを設定します。
     * 
     * @param url
     *            データベースURL
     */
    public void setUrl(String url) {
        this.url = url.trim();
    }

    /**
     * データベースのURLを取得します。
     * 
     * @return データベースURL
     */
    public String getUrl() {
        return this.url;
    }

    /**
     * ユーザ数を設定します。
     * 
     * @param userCount
     *            ユーザ数
     */
    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    /**
     * ユーザ数を取得します。
     * 
     * @return ユーザ数
     */
    public int getUserCount() {
        return this.userCount;
    }

    /**
     * ユーザIDを設定します。
     * 
     * @param userID
     *            ユーザID
     */
    public void setUserID(String userID) {
        this.userID = userID.trim();
    }

    /**
     * ユーザIDを取得します。
     * 
     * @return ユーザID
     */
    public String getUserID() {
        return this.userID;
    }

    /**
     * パスワードを設定します。
     * 
     * @param password
     *            パスワード
     */
    public void setPassword(String password) {
        // The password is trimmed like the other fields, so blanks at either end of a password are
        // never kept.
        this.password = password.trim();
    }

    /**
     * パスワードを取得します。
     * 
     * @return パスワード
     */
    public String getPassword() {
        return this.password;
    }

    /**
     * 最小サイズを設定します。
     * 
     * @param minimumSize
     *            最小サイズ
     */
    public void setMinimumSize(int minimumSize) {
        // The value is stored as given, with no check against maximumSize. An unset field keeps
        // NO_NUMERIC.
        this.minimumSize = minimumSize;
    }

    /**
     * 最小サイズを取得します。
     * 
     * @return 最小サイズ
     */
    public int getMinimumSize() {
        return this.minimumSize;
    }

    /**
     * 最大サイズを設定します。
     * 
     * @param maximumSize
     *            最大サイズ
     */
    public void setMaximumSize(int maximumSize) {
        this.maximumSize = maximumSize;
    }

    /**
     * 最大サイズを取得します。
     * 
     * @return 最大サイズ
     */
    public int getMaximumSize() {
        return this.maximumSize;
    }

    /**
     * リトライ間隔を設定します。
     * 
     * @param retryInterval
     *            リトライ間隔
     */
    public void setRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
    }

    /**
     * リトライ間隔を取得します。
     * 
     * @return リトライ間隔
     */
    public int getRetryInterval() {
        return this.retryInterval;
    }

    /**
     * リトライ回数を設定します。
     * 
     * @param retryCount
     *            リトライ回数
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * リトライ回数を取得します。
     * 
     * @return リトライ回数
     */
    public int getRetryCount() {
        return this.retryCount;
    }

}
