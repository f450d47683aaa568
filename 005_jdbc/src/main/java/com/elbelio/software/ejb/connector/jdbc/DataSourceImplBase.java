/*
 * Supplies JDBC DataSource objects that get their connections through a JCA ConnectionManager
 * instead of opening them directly. Both getConnection variants call allocateConnection on the
 * stored manager with the stored managed connection factory. The no-argument form passes no
 * request info, and the user/password form passes a PasswordCredential wrapped in
 * ConnectionRequestInfoImpl. A ResourceException from the manager is turned into an SQLException
 * whose message adds the linked exception when there is one. When CprfWrapper.PRF_ENABLED is set,
 * each call records an enter event and then either an exit or an exception event, using event IDs
 * that subclasses supply through the four abstract getters; the login timeout and JNDI Reference
 * are only stored and returned.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.Reference;
import javax.resource.Referenceable;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.security.PasswordCredential;
import javax.sql.DataSource;

/**
* データソースの基底クラスです。
* {@link DataSource}及び{@link Referenceable}を実装し、
* コネクションマネージャを介してコネクションを取得します。
*
*@see ConnectionImpl
*/

public abstract class DataSourceImplBase implements
	DataSource, Serializable, Referenceable {


	//-------------------------------------------------------------------------
	// member fields
	//-------------------------------------------------------------------------

	/**
	* このデータソースに関連付けられたマネージドコネクションファクトリオブジェクトです。
	*/
	protected ManagedConnectionFactoryImplBase managedConnectionFactoryImpl;

	/**
	* コネクションを管理するためのコネクションマネージャを保持するフィールドです。
	*/
	protected ConnectionManager connectionManager;

	/**
	* JNDIのReferenceオブジェクトです。setReference()で設定し、getReference()のゲッターで取得します。
	*/
	protected Reference reference;

	/**
	* ログインタイムアウト(秒)です。setLoginTimeout()で設定し、
	*getLoginTimeout()のゲッターで取得します。
	*/
	protected int loginTimeout;

	/**
	* Loggerはコネクタ用のユーティリティクラスです。
	* ロギングの対象はデータソースです。
	*/
	protected Logger logger;


	//-------------------------------------------------------------------------
	// constructor
	//-------------------------------------------------------------------------

	/**
	* コンストラクタです。
	*
	* @param		managedConnectionFactoryImpl マネージドコネクションファクトリ
	* @param		connectionManager コネクションマネージャ
	*/
	public DataSourceImplBase(
		ManagedConnectionFactoryImplBase managedConnectionFactoryImpl,
		ConnectionManager connectionManager) {

		// The factory is dereferenced right after this to get the logger, so a null factory fails
		// in the constructor with NullPointerException.
		this.managedConnectionFactoryImpl = managedConnectionFactoryImpl;
		// Both getConnection variants send every allocation through this manager.
		this.connectionManager = connectionManager;

		//データソースのロガーを設定します。
		logger = managedConnectionFactoryImpl.getLogger();

	}


	//-------------------------------------------------------------------------
	// protected methods
	//-------------------------------------------------------------------------

	//-------------------------------------------------------------------------
	// getEventID methods
	//-------------------------------------------------------------------------

	/**
	* getConnection()の開始時のCPRF用のイベントIDを返します。
	* 各サブクラスで実装します。
	* @return イベントID
	*/
	protected abstract short getEventIDForGetConnectionEnter();

	/**
	* getConnection()の終了時のCPRF用のイベントIDを返します。
	* 各サブクラスで実装します。
	* @return イベントID
	*/
	protected abstract short getEventIDForGetConnectionExit();

	/**
	* getConnection(username, password)の開始時のCPRF用のイベントIDを返します。
	* 各サブクラスで実装します。
	* @return イベントID
	*/
	protected abstract short getEventIDForGetConnectionUPEnter();
	
	/**
	* getConnection(username, password)の終了時のCPRF用のイベントIDを返します。
	* 各サブクラスで実装します。
	* @return イベントID
	*/
	protected abstract short getEventIDForGetConnectionUPExit();


	//-------------------------------------------------------------------------
	// javax.sql.DataSource interfaces
	//-------------------------------------------------------------------------

	/**
	* コネクションマネージャからコネクションを割り当てて返します。
	*
	* @return		Connection オブジェクト
	* @throws		SQLException コネクションを取得できない場合
	*/
	public Connection getConnection() throws SQLException {
		
		// Each trace call sits behind a level flag, so when that level is off, neither the call
		// nor its argument array is built.
		if (logger.INFORMATION_ENABLED)
			logger.trace(83, this, "getConnection", 20, 100);

		// prfTime carries the timing started by putTraceEnter to the matching exit or exception
		// record below; it stays null when profiling is off.
		CprfTime prfTime = null;
		if (CprfWrapper.PRF_ENABLED)
			prfTime = CprfWrapper.putTraceEnter(getEventIDForGetConnectionEnter());

		Connection con = null;
		
		//-----------------------------------------------------------------
		// コネクションマネージャによるコネクションの割り当て
		//-----------------------------------------------------------------
		try {
			
			if (logger.DEBUG_ENABLED)
				logger.trace(91,
					this, "getConnection",
					30, 102,
					connectionManager, "allocateConnection",
					new Object[] {"managedConnectionFactoryImpl=", managedConnectionFactoryImpl,
						", connectionRequestInfo=null"});

			// A null ConnectionRequestInfo leaves the choice of credentials to the manager and
			// factory. The returned handle is cast to Connection, and only ResourceException is
			// translated below.
			con = (Connection)connectionManager.allocateConnection(
				managedConnectionFactoryImpl, null);

			if (logger.DEBUG_ENABLED)
				logger.trace(95,
					this, "getConnection",
					30, 103,
					connectionManager, "allocateConnection", con);

		} catch (ResourceException re) {

			//データベース接続を取得できません。
			if (logger.ERROR_ENABLED)
				logger.log(97, this, "getConnection",
					0, re);

			String message = null;

			Exception linkedEx = re.getLinkedException();

			// For example, the message is "cause=<re>" alone when there is no linked exception,
			// and "cause=<re> ,linkedException=<linked>" otherwise.
			if (linkedEx == null)
				message = "cause=" + re;
			else
				message = "cause=" + re
					+ " ,linkedException=" + linkedEx;

			SQLException exception = new SQLException(message);
			// initCause keeps the ResourceException as the chained cause, so its stack trace
			// survives the switch to SQLException.
			exception.initCause(re);

			// The failure is recorded under the exit event ID, so profiling sees the call end even
			// when it throws.
			if (CprfWrapper.PRF_ENABLED)
				CprfWrapper.putTraceException(getEventIDForGetConnectionExit(), prfTime, exception);

			throw exception;
		}

		if (logger.WARNING_ENABLED)
			logger.log(118, this, "getConnection",
				10, "KDJE50003-I",
				new Object[]{"con=", con});

		if (CprfWrapper.PRF_ENABLED) {

			String updDbServerID = null;

			// Only ConnectionImpl handles can supply a server ID, via updateDBServerID(); for any
			// other Connection type the exit record gets null.
			if (con instanceof ConnectionImpl)
				updDbServerID = ((ConnectionImpl)con).updateDBServerID();

			CprfWrapper.putTraceExit(
				getEventIDForGetConnectionExit(),
				prfTime,
				updDbServerID,
				null,
				1);

		}

		if (logger.INFORMATION_ENABLED)
			logger.trace(128, this, "getConnection",
				20, 101, con);

		return con;
	}

	/**
	* 指定されたユーザ名とパスワードで、コネクションマネージャから
	* コネクションを割り当てて返します。
	*
	* @param		username ユーザ名
	* @param		password パスワード
	* @return		Connection オブジェクト
	* @throws		SQLException コネクションを取得できない場合
	*/
	public Connection getConnection(String username, String password)
		throws SQLException {

		// The real password is replaced by "*" so it never reaches the trace output.
		if (logger.INFORMATION_ENABLED)
			logger.trace(133, this, "getConnection", 
				20, 100,
				new Object[]{"username=", username, ", password=", "*"});

		CprfTime prfTime = null;
		if (CprfWrapper.PRF_ENABLED)
			prfTime = CprfWrapper.putTraceEnter(getEventIDForGetConnectionUPEnter());

		// Credential building is inside the same try as allocation, but only ResourceException is
		// caught, so a null password makes toCharArray() throw NullPointerException, which
		// propagates unchanged.
		Connection con = null;

		//-----------------------------------------------------------------
		// コネクションリクエスト情報を構築します。
		//-----------------------------------------------------------------
		try {

			//パスワード資格証明を構築してください。
			PasswordCredential pc = new PasswordCredential(
				username, password.toCharArray());

			//資格情報のマネージコネクションファクトリーを設定します。
			pc.setManagedConnectionFactory(managedConnectionFactoryImpl);

			//コネクションリクエスト情報を構築します。
			ConnectionRequestInfoImpl connectionRequestInfo =
				new ConnectionRequestInfoImpl(pc, logger);

			//-----------------------------------------------------------------
			// コネクションマネージャによるコネクションの割り当て
			//-----------------------------------------------------------------
			if (logger.DEBUG_ENABLED)
				logger.trace(145, this, "getConnection",
					30, 102,
					connectionManager, "allocateConnection",
					new Object[] {
					"managedConnectionFactoryImpl=", managedConnectionFactoryImpl,
					", connectionRequestInfo=", connectionRequestInfo});

			// The request info carries the credential, which setManagedConnectionFactory has bound
			// to this data source's factory, so the manager can pass the caller's user and
			// password on to the factory.
			con  = (Connection)connectionManager.allocateConnection(
				managedConnectionFactoryImpl, connectionRequestInfo);

			if (logger.DEBUG_ENABLED)
				logger.trace(150, this, "getConnection",
					30, 103,
					connectionManager, "allocateConnection", con);

		} catch (ResourceException re) {

			//データベース接続を取得できません。
			if (logger.ERROR_ENABLED)
				logger.log(152, this, "getConnection",
					0, re);

			String message = null;

			// Translation is the same as in the no-argument form, except that profiling records
			// the user/password exit event ID.
			Exception linkedEx = re.getLinkedException();

			if (linkedEx == null)
				message = "cause=" + re;

			else
				message = "cause=" + re
					+ " ,linkedException=" + linkedEx;

			SQLException exception = new SQLException(message);
			exception.initCause(re);

			if (CprfWrapper.PRF_ENABLED)
				CprfWrapper.putTraceException(getEventIDForGetConnectionUPExit(), prfTime, exception);

			throw exception;
		}
		
		if (logger.WARNING_ENABLED)
			logger.log(173, this, "getConnection",
				10, "KDJE50003-I",
				new Object[]{"con=", con});

		if (CprfWrapper.PRF_ENABLED) {
			
			String updDbServerID = null;
			
			// As in the no-argument form, a handle that is not a ConnectionImpl leaves the server
			// ID null in the exit record.
			if (con instanceof ConnectionImpl)
				updDbServerID = ((ConnectionImpl)con).updateDBServerID();
			
			CprfWrapper.putTraceExit(
				getEventIDForGetConnectionUPExit(),
				prfTime,
				updDbServerID,
				null,
				1);

		}

		if (logger.INFORMATION_ENABLED)
			logger.trace(183, this, "getConnection", 
				20, 101, con);

		return con;
	}

	/**
	* ログインタイムアウト(秒)を設定します。
	*
	* @param		seconds タイムアウトの秒数
	* @throws		SQLException
	*/
	public void setLoginTimeout(int seconds) throws SQLException {

		if (logger.INFORMATION_ENABLED)
			logger.trace(188, this, "setLoginTimeout",
				20, 100,
				new Object[] {"seconds=", String.valueOf(seconds)});

		// No range check is made; zero or negative values are stored as given.
		loginTimeout = seconds;

		if (logger.INFORMATION_ENABLED)
			logger.trace(193, this, "setLoginTimeout",
				20, 101);

	}

	/**
	* ログインタイムアウトを取得します。
	* @return		ログインタイムアウトの秒数
	*/
	public int getLoginTimeout() throws SQLException {

		if (logger.INFORMATION_ENABLED)
			logger.trace(197, this, "getLoginTimeout",
				20, 100);

		if (logger.INFORMATION_ENABLED)
			logger.trace(199, this, "getLoginTimeout",
				20, 101,
					String.valueOf(loginTimeout));

		// Returns whatever setLoginTimeout last stored, or 0 if it was never called.
		return loginTimeout;

	}


	//-------------------------------------------------------------------------
	// javax.resource.Referenceable interfaces
	//-------------------------------------------------------------------------

	/**
	* このデータソースのReferenceを設定します。
	*
	* @param		reference javax.naming.Reference
	*/
	public void setReference(Reference reference) {

		if (logger.DEBUG_ENABLED)
			logger.trace(204, this, "setReference",
				30, 100,
				new Object[]{"reference=", reference});

		// The value is stored as given, null included, and getReference returns this same object.
		this.reference = reference;

		if (logger.DEBUG_ENABLED)
			logger.trace(209, this, "setReference",
				30, 101);

	}

	/**
	* このデータソースのReferenceを取得します。
	* @return		javax.naming.Reference
	*/
	public Reference getReference() {

		if (logger.DEBUG_ENABLED)
			logger.trace(213, this, "getReference",
				30, 100);

		if (logger.DEBUG_ENABLED)
			logger.trace(215, this, "getReference",
				30, 101, reference);

		return reference;

	}

    // JDBC 4 methods of the java.sql / javax.sql interfaces

    public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
        // This always throws, so no java.util.logging parent logger can be obtained from this data
        // source.
        throw new java.sql.SQLFeatureNotSupportedException("getParentLogger");
    }

    public <T> T unwrap(Class<T> iface) throws java.sql.SQLException {
        // Unwrapping returns this object itself and succeeds only for types it implements. For
        // example, unwrap(DataSource.class) returns this, while unwrap(Connection.class) throws
        // SQLException.
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        throw new java.sql.SQLException("Not a wrapper for " + iface.getName());
    }

    public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException {
        // The result matches unwrap: true exactly when unwrap would return instead of throwing.
        return iface.isInstance(this);
    }
}
