package com.elbelio.software.ejb.jdbc;

/**
 * Driverの持つjava.sql.ConnectionとXAConnection、PooledConnection
 * 及びXAResourceの取り扱うjava.sql.Connectionをまとめるクラスです。
 *
 * A class that bundles java.sql.Connection which is owned by
 * Driver, with java.sql.Connection which is handled by XAConnection,
 * PooledConnection and XAResource.
 * 
 */
public final class XAConnection extends com.elbelio.software.ejb.resource.XAConnection {
    /**
     * コンストラクタです。
     * 
     * The constructor.
     * 
     */
    public XAConnection() {
        // Every constructor passes its arguments unchanged to the resource superclass, then runs
        // the empty initialize hook.
        super();
        this.initialize();
    }
    /**
     * コンストラクタです。
     * 
     * The constructor.
     * 
     * @param file JDBCドライバの識別名
     * 
     *             Identification name of JDBC driver
     */
    public XAConnection(String file, String driver) {
        super(file, driver);
        this.initialize();
    }
    /**
     * コンストラクタです。
     * 
     * The constructor.
     * 
     * @param file JDBCドライバの識別名
     * 
     *             Identification name of JDBC driver
     * @param driver JDBCドライバの実パス
     * 
     *               Real path of JDBC driver
     * @param url 接続先データベース名
     * 
     *            Name of database to be connected
     */
    public XAConnection(String file, String driver, String url) {
        super(file, driver, url);
        this.initialize();
    }
    /**
     * コンストラクタです。
     * 
     * The constructor.
     * 
     * @param file JDBCドライバの識別名
     * 
     *             Identification name of JDBC driver
     * @param driver JDBCドライバの実パス
     * 
     *               Real path of JDBC driver
     * @param url 接続先データベース名
     * 
     *            Name of database to be connected
     * @param user コネクション時のユーザ名
     * 
     *             Name of user at connection
     */
    public XAConnection(String file, String driver, String url, String user) {
        super(file, driver, url, user);
        this.initialize();
    }
    /**
     * コンストラクタです。
     * 
     * The constructor.
     * 
     * @param file JDBCドライバの識別名
     * 
     *             Identification name of JDBC driver
     * @param driver JDBCドライバの実パス
     * 
     *               Real path of JDBC driver
     * @param url 接続先データベース名
     * 
     *            Name of database to be connected
     * @param user コネクション時のユーザ名
     * 
     *             Name of user at connection
     * @param password コネクション時のパスワード
     * 
     *                 Password at connection
     */
    public XAConnection(String file, String driver, String url, String user, String password) {
        // XADataSource uses this five-argument form, passing either the stored credentials or the
        // caller's.
        super(file, driver, url, user, password);
        this.initialize();
    }
	
    /**
     * インスタンス変数を初期化します。
     * 
     * Initializes instance variables.
     * 
     */
    private void initialize() {
        ;
    }
    /**
     * このクラスのインスタンスがGCに回収される時に実行します。
     *
     * Executed when an instance of this class is collected by GC.
     * 
     */
    @Override
    public void finalize() {
        // The superclass finalizer is called so its cleanup still runs for this subclass.
        super.finalize();
    }

}
