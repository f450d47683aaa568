package com.elbelio.software.ejb.jdbc;

import java.io.PrintWriter;

/**
 * JDBCデータソースからの物理コネクションを提供します。 javax.sql.PooledConnectionオブジェクトはコネクションプールの管理に使用されます。
 * 
 * Provide physical connections from the JDBC data source.
 * Javax.sql.PooledConnection object is used for management of the connection pool.
 * 
 */
public class ConnectionPoolDataSource extends com.elbelio.software.ejb.jdbc.DataSource
												implements javax.sql.ConnectionPoolDataSource {
    /**
     * コンストラクタです。
     * 
     * The constructor.
     * 
     */
    public ConnectionPoolDataSource() {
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
    public ConnectionPoolDataSource(String name, String desc) {
        // Every constructor passes its arguments unchanged to DataSource, then runs the empty
        // initialize hook.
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
    public ConnectionPoolDataSource(String name, String desc, String file) {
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
    public ConnectionPoolDataSource(String name, String desc, String file, String driver) {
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
    public ConnectionPoolDataSource(String name, String desc, String file, String driver, String url) {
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
    public ConnectionPoolDataSource(String name, String desc, String file, String driver, String url, String user) {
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
    public ConnectionPoolDataSource(String name, String desc, String file, String driver, String url, String user, String password) {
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
    public ConnectionPoolDataSource(String name, String desc, String file, String driver, String url, String user, int loginTimeout) {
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
    public ConnectionPoolDataSource(String name, String desc, String file, String driver, String url, String user, String password, int loginTimeout) {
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
	public ConnectionPoolDataSource(String name, String desc, String file, String driver, String url, String user, int loginTimeout, PrintWriter pw) {
        // The PrintWriter is passed to the superclass for log output. This overload does not take
        // a password.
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
	public ConnectionPoolDataSource(String name, String desc, String file, String driver, String url, String user, String password, int loginTimeout, PrintWriter pw) {
        super(name, desc, file, driver, url, user, password, loginTimeout, pw);
        this.initialize();
    }
	
    /**
     * インスタンス変数を初期化します。
     * 
     * Initializes instance variables.
     * 
     */
    private final void initialize() {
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
     * PooledConnectionオブジェクトのコネクションを得られます。
     * 
     * Obtains a connection from PooledConnection object.
     * 
     * @return 物理コネクション
     * 
     *         Physical connection
     * @exception java.sql.SQLException
     * 
     */
	public final javax.sql.PooledConnection getPooledConnection() throws java.sql.SQLException {
		// Uses the user and password stored on this data source. Each call builds a new
		// PooledConnection; none is reused here.
		return new com.elbelio.software.ejb.jdbc.PooledConnection(getFileName(), getDriverName(), getUrl(), getUser(), getPWD());
    }
    /**
     * PooledConnectionオブジェクトのコネクションを得られます。
     * 
     * Obtains a connection from PooledConnection object.
     * 
     * @param user コネクション時のユーザ名
     * 
     *             Name of user at connection
     * @param password コネクション時のパスワード
     * 
     *                 Password at connection
     * @return 物理コネクション
     * 
     *         Physical connection
     * @exception java.sql.SQLException
     * 
     */
	public final javax.sql.PooledConnection getPooledConnection(String user, String password) throws java.sql.SQLException {
        // Runs before the PooledConnection is built. If verifyLogin throws, no connection object
        // is created.
        this.verifyLogin(user, password);
		// The caller's user and password are passed through in place of the stored ones. The file,
		// driver and URL still come from this data source.
		return new com.elbelio.software.ejb.jdbc.PooledConnection(getFileName(), getDriverName(), getUrl(), user, password);
    }
}
