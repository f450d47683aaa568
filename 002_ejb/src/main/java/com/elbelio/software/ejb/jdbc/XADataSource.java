package com.elbelio.software.ejb.jdbc;

import java.io.PrintWriter;
import java.sql.SQLException;

/**
 * JDBCデータソースからの物理コネクションを提供します。 javax.sql.XAConnectionオブジェクトと透過的に動作し分散トランザクションに含まれます。
 * 
 * Provide physical connections with JDBC data source.
 * Behaves transparently with javax.sql.XAConnection object and joins distributed transactions.
 * 
 */
public final class XADataSource extends com.elbelio.software.ejb.jdbc.ConnectionPoolDataSource 
												  								implements javax.sql.XADataSource {
    /**
     * コンストラクタです。
     * 
     * The constructor.
     * 
     */
    public XADataSource() {
        // Extends ConnectionPoolDataSource, so getPooledConnection is also available on this
        // class. Every constructor passes its arguments unchanged, then runs the empty initialize
        // hook.
        super();
        this.initialize();
    }
    /**
     * コンストラクタです。
     * 
     * The constructor.
     * 
     * @param name RDBのURL論理名
     * 
     *             Name of URL in RDB
     * @param desc RDBSのURL論理名の説明
     * 
     *             Description of URL in RDB 
     */
    public XADataSource(String name, String desc) {
        super(name, desc);
        this.initialize();
    }
    /**
     * コンストラクタです。
     * 
     * The constructor.
     * 
     * @param name RDBのURL論理名
     * 
     *             Name of URL in RDB
     * @param desc RDBSのURL論理名の説明
     * 
     *             Description of URL in RDB 
     * @param file JDBCドライバの識別名
     * 
     *             Identification name of JDBC driver
     */
    public XADataSource(String name, String desc, String file) {
        super(name, desc, file);
        this.initialize();
    }
    /**
     * コンストラクタです。
     * 
     * The constructor.
     * 
     * @param name RDBのURL論理名
     * 
     *             Name of URL in RDB
     * @param desc RDBSのURL論理名の説明
     * 
     *             Description of URL in RDB 
     * @param file JDBCドライバの識別名
     * 
     *             Identification name of JDBC driver
     * @param driver JDBCドライバの実パス
     * 
     *               Real path of JDBC driver
     */
    public XADataSource(String name, String desc, String file, String driver) {
        super(name, desc, file, driver);
        this.initialize();
    }
    /**
     * コンストラクタです。
     * 
     * The constructor.
     * 
     * @param name RDBのURL論理名
     * 
     *             Name of URL in RDB
     * @param desc RDBSのURL論理名の説明
     * 
     *             Description of URL in RDB 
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
    public XADataSource(String name, String desc, String file, String driver, String url) {
        super(name, desc, file, driver, url);
        this.initialize();
    }
    /**
     * コンストラクタです。
     * 
     * The constructor.
     * 
     * @param name RDBのURL論理名
     * 
     *             Name of URL in RDB
     * @param desc RDBSのURL論理名の説明
     * 
     *             Description of URL in RDB 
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
    public XADataSource(String name, String desc, String file, String driver, String url, String user) {
        super(name, desc, file, driver, url, user);
        this.initialize();
    }
    /**
     * コンストラクタです。
     * 
     * The constructor.
     * 
     * @param name RDBのURL論理名
     * 
     *             Name of URL in RDB
     * @param desc RDBSのURL論理名の説明
     * 
     *             Description of URL in RDB 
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
    public XADataSource(String name, String desc, String file, String driver, String url, String user, String password) {
        super(name, desc, file, driver, url, user, password);
        this.initialize();
    }
    /**
     * コンストラクタです。
     * 
     * The constructor.
     * 
     * @param name RDBのURL論理名
     * 
     *             Name of URL in RDB
     * @param desc RDBSのURL論理名の説明
     * 
     *             Description of URL in RDB 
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
     * @param loginTimeout 接続タイムアウト(単位:秒)
     * 
     *                     Connection timeout (unit: second)
     */
    public XADataSource(String name, String desc, String file, String driver, String url, String user, int loginTimeout) {
        // The int overloads take the login timeout in seconds, and it is forwarded unchanged.
        super(name, desc, file, driver, url, user, loginTimeout);
        this.initialize();
    }
    /**
     * コンストラクタです。
     * 
     * The constructor.
     * 
     * @param name RDBのURL論理名
     * 
     *             Name of URL in RDB
     * @param desc RDBSのURL論理名の説明
     * 
     *             Description of URL in RDB 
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
     * @param loginTimeout 接続タイムアウト(単位:秒)
     * 
     *                     Connection timeout (unit: second)
     */
    public XADataSource(String name, String desc, String file, String driver, String url, String user, String password, int loginTimeout) {
        super(name, desc, file, driver, url, user, password, loginTimeout);
        this.initialize();
    }
    /**
     * コンストラクタです。
     * 
     * The constructor.
     * 
     * @param name RDBのURL論理名
     * 
     *             Name of URL in RDB
     * @param desc RDBSのURL論理名の説明
     * 
     *             Description of URL in RDB 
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
     * @param loginTimeout 接続タイムアウト(単位:秒)
     * 
     *                     Connection timeout (unit: second)
     * @param pw ログ出力用PrintWriter
     * 
     *			   PrintWriter to log output
     */
	public XADataSource(String name, String desc, String file, String driver, String url, String user, int loginTimeout, PrintWriter pw) {
        super(name, desc, file, driver, url, user, loginTimeout, pw);
        this.initialize();
    }
    /**
     * コンストラクタです。
     * 
     * The constructor.
     * 
     * @param name RDBのURL論理名
     * 
     *             Name of URL in RDB
     * @param desc RDBSのURL論理名の説明
     * 
     *             Description of URL in RDB 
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
     * @param loginTimeout 接続タイムアウト(単位:秒)
     * 
     *                     Connection timeout (unit: second)
     * @param pw ログ出力用PrintWriter
     * 
     *			   PrintWriter to log output
     */
	public XADataSource(String name, String desc, String file, String driver, String url, String user, String password, int loginTimeout, PrintWriter pw) {
        super(name, desc, file, driver, url, user, password, loginTimeout, pw);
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

    /**
     * オーナから XAConnection オブジェクトを取得します。
     * <p>
     * このメソッドは DataSource オブジェクトのプロパティの値を使って XAConnection オブジェクトを作成します。
     * 
     * @return XAConnection オブジェクト
     * 
     *         XAConnection object
     * @exception java.sql.SQLException
     *                データベースアクセス エラー
     * 
     */
	public javax.sql.XAConnection getXAConnection() throws java.sql.SQLException {
		// Uses the user and password stored on this data source. Each call builds a new
		// XAConnection; none is reused here.
		return new com.elbelio.software.ejb.jdbc.XAConnection(getFileName(), getDriverName(), getUrl(), getUser(), getPWD());
    }

    /**
     * オーナから XAConnection オブジェクトを取得します。
     * 
     * @param user コネクション時のユーザ名
     * 
     *             Name of user at connection
     * @param password コネクション時のパスワード
     * 
     *                 Password at connection
     * @return XAConnection オブジェクト
     * 
     *         XAConnection object
     * @exception java.sql.SQLException
     *                データベースアクセス エラー
     * 
     */
	public javax.sql.XAConnection getXAConnection(String user, String password) throws SQLException {
        // Runs before the XAConnection is built. If verifyLogin throws, no connection object is
        // created.
        this.verifyLogin(user, password);
		// The caller's user and password are passed through in place of the stored ones. The file,
		// driver and URL still come from this data source.
		return new com.elbelio.software.ejb.jdbc.XAConnection(getFileName(), getDriverName(), getUrl(), user, password);
    }
}
