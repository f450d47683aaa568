/*
 * Provides a managed connection for this driver that validates by committing and reports the
 * database server ID through ConnectionID. executeValidate delegates to executeCommit. While
 * holding this object's monitor, executeCommit suppresses connection error events, checks that the
 * connection is not destroyed, prepares a handle and commits. It then closes the handle and
 * re-enables error events on every path. updateDBServerID calls a driver method by reflection on
 * the current handle and stores the result with setDBServerID; getConnectionID and
 * updateConnectionID expose the stored and refreshed values. createWrappedConnection produces
 * HiRDBType4ConnectionImpl handles, so the audit-trail hooks apply.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.cm.spi.ConnectionID;
import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;

import javax.resource.ResourceException;
import javax.resource.spi.security.PasswordCredential;

/**
 * <p>このクラス、{@link HiRDBType4ManagedConnectionImpl}はHiRDB Type4 JDBCドライバ用の
 * マネージドコネクション{@link ManagedConnectionImpl}の実装です。</p>
 * <p>コネクションの検証をコミットで行い、接続先DBのIDを提供します。</p>
*/
public class HiRDBType4ManagedConnectionImpl extends ManagedConnectionImpl
	implements ConnectionID {

	//-------------------------------------------------------------------------
	// member fields
	//-------------------------------------------------------------------------

	/**
	 * API名 DBサーバID取得
	 */
	protected static final String GET_DBSERVERID_METHOD_NAME =
		"getHiRDB_Server_ID";


	//-------------------------------------------------------------------------
	// constructor
	//-------------------------------------------------------------------------

	/**
	 * コンストラクタです。
	 *
	 * @param managedConnectionFactoryImpl マネージドコネクションを生成するマネージドコネクションファクトリ
	 * @param physicalConnectionType 親クラスに渡す値
	 * @param physicalConnection 物理的な接続です。
	 * @param passwordCredential PasswordCredential
	 * @throws ResourceException エラー条件に返信します。
	 *
	 */
	HiRDBType4ManagedConnectionImpl(
		ManagedConnectionFactoryImpl managedConnectionFactoryImpl,
		int physicalConnectionType,
		Object physicalConnection,
		PasswordCredential passwordCredential)
	throws ResourceException {
		super(managedConnectionFactoryImpl, physicalConnectionType,
			physicalConnection, passwordCredential);

	}

	//-------------------------------------------------------------------------
	// execute methods
	//-------------------------------------------------------------------------

	/**
	 * コネクションデータベースコネクションを検証します。
	 *
	 * @throws ResourceException エラー状態を返信します。
	 */
	@Override
	protected void executeValidate() throws ResourceException {

		// Validation runs no query of its own: a successful commit counts as a valid connection,
		// and any pending work is committed as a side effect.
		if (logger.INFORMATION_ENABLED)
			logger.trace(55, this, "executeValidate",
				20, 100);

		//HiRDBでのconnection検証はcommitにより行います。
		executeCommit();

		if (logger.INFORMATION_ENABLED)
			logger.trace(59, this, "executeValidate",
				20, 101);

	}

	/**
	 * このコネクションに対する保留状態のトランザクションをコミットします。
	 *
	 * @throws ResourceException エラー状態を返信します。
	 */
	protected void executeCommit() throws ResourceException {

		if (logger.INFORMATION_ENABLED)
			logger.trace(68, this, "executeCommit",
				20, 100);

		// Locking on this keeps the suppression flag and connectionHandle steady for the whole
		// commit, against any other code that locks this managed connection.
		synchronized (this) {

			// Error events are suppressed first, so a failure during this internal commit is
			// reported through the thrown exception rather than as a connection error event.
			try {

				//ConnectionErrorEventを無視するフラグをセットする
				setNonCallConnectionErrorEvent(true);

				//破棄されているかの状態をチェックする
				checkIfDestroyed();

				//コネクションハンドラの準備をする
				prepareConnectionHandle();

				//コネクションをコミット
				if (logger.DEBUG_ENABLED)
					logger.trace(77, this, "executeCommit",
						30, 102,
						connectionHandle, "commit");

				connectionHandle.commit();

				if (logger.DEBUG_ENABLED)
					logger.trace(79, this, "executeCommit",
						30, 103,
						connectionHandle, "commit");

			} catch (ResourceException re) {

				if (logger.ERROR_ENABLED)
					logger.log(82, this, "executeCommit",
						0, re);

				if (logger.ERROR_ENABLED)
					logger.log(85, this, "executeCommit",
						0, "KDJE50055-E");

				// A ResourceException from the checks above is logged and rethrown unchanged.
				throw re;

			} catch (SQLException sqle) {

				if (logger.ERROR_ENABLED)
					logger.log(88, this, "executeCommit",
						0, sqle);

				if (logger.ERROR_ENABLED)
					logger.log(90, this, "executeCommit",
						0, "KDJE50055-E");

				// The message is the KDJE50055-E text plus " cause=" and the SQLException's
				// string; the SQLException is set as both the linked exception and the cause, for
				// callers that read either chain.
				ResourceException rae = new ResourceException(
					MessageUtil.getMsg("KDJE50055-E")
					+ " cause=" +  String.valueOf(sqle));

				rae.setLinkedException(sqle);

				rae.initCause(sqle);

				throw rae;

			} finally {

				// The handle is closed in a nested try, so any Throwable there is only logged and
				// never replaces the exception already being thrown; the inner finally still
				// resets the error-event flag.
				try {

					closeConnectionHandle(false);

				} catch (Throwable th) {

					if (logger.ERROR_ENABLED)
						logger.log(103, this, "executeCommit",
							0, th);

				} finally {

					//ConnectionErrorEventを無視するフラグをリセットする
					setNonCallConnectionErrorEvent(false);

				}

			}

		}

		if (logger.INFORMATION_ENABLED)
			logger.trace(112, this, "executeCommit",
				20, 101);

	}

	/**
	 * 接続先DBのIDを取得してdbServerIDに設定します。
	 * @return DBサーバのID
	 */
	@Override
	String updateDBServerID(){

		if(logger.DEBUG_ENABLED){
			logger.trace(121, this, "updateDBServerID",
				30, 100);
		}

		// The last stored dbServerID comes back unchanged when there is no current handle or the
		// reflective call fails. A missing method is logged only when debug logging is on, and the
		// other failures at error level.
		try{
			// The lookup uses the handle's runtime class with a null parameter list, which
			// getMethod treats as no parameters.
			if(connectionHandle != null){

				//DBサーバID取得メソッドをリフレクションで取得する
				Method method = connectionHandle.getClass().getMethod(
						GET_DBSERVERID_METHOD_NAME, null);

				if(logger.DEBUG_ENABLED){
					logger.trace(127, this,"updateDBServerID",
							30, 102,
							connectionHandle,GET_DBSERVERID_METHOD_NAME);
				}

				//メソッドの実行
				setDBServerID(
						(String) method.invoke(connectionHandle,null));
				if(logger.DEBUG_ENABLED){
					logger.trace(129, this,"updateDBServerID",
							30, 103,
							connectionHandle,GET_DBSERVERID_METHOD_NAME, dbServerID);
				}
			}

		}catch (NoSuchMethodException e) {

			//メソッド名が見つからない場合
			if(logger.DEBUG_ENABLED){
				logger.log(132, this, "updateDBServerID",
						30, e);
			}
		}catch (IllegalAccessException e) {

			//メソッドにアクセスできない場合
			if(logger.ERROR_ENABLED){
				logger.log(134, this, "updateDBServerID",
						0, e);
			}

		}catch(IllegalArgumentException e) {

			//オブジェクトの引数の数が異なる場合
			if(logger.ERROR_ENABLED){
				logger.log(136, this, "updateDBServerID",
						0, e);
			}

		}catch (InvocationTargetException e) {

			//メソッドまたはコンストラクタが例外をスローする場合
			if(logger.ERROR_ENABLED){
				logger.log(138, this, "updateDBServerID",
						0, e);
			}
		}
		if(logger.DEBUG_ENABLED){
			logger.trace(141, this, "updateDBServerID",
				30, 101, dbServerID);
		}

		return dbServerID;

	}

	//-------------------------------------------------------------------------
	// interface ConnectionID
	//-------------------------------------------------------------------------

	/**
	 * 接続先DBのIDが設定されているdbServerIDを返します。
	 *
	 * @return DBサーバID
	 */
	public String getConnectionID() {
		// Returns the stored value without contacting the driver; updateConnectionID refreshes it.
		return getDBServerID();
	}

	/**
	 * 接続先DBのIDを取得してdbServerIDに設定します。
	 * また、dbServerIDを返します。
	 *
	 * @return DBサーバID
	 */
	public String updateConnectionID() {
		// Refreshes the stored ID from the current handle and returns it, or returns the previous
		// value when no refresh was possible.
		return updateDBServerID();
	}

	/**
	 *
	 * ラップしたコネクションを生成します。
	 * @param impl マネージドコネクションオブジェクト
	 * @param con このコネクションフレームワークにラップされる {@code Connection}
	 *
	 * @return 取得可能な接続{@link ConnectionImpl}
	 */
	@Override
	protected ConnectionImpl createWrappedConnection(ManagedConnectionImpl impl,
			Connection con) {
		// Handles given to applications are HiRDBType4ConnectionImpl, so their audit-trail
		// overrides apply to every connection from this managed connection.
		return new HiRDBType4ConnectionImpl(impl,con);
	}

}
