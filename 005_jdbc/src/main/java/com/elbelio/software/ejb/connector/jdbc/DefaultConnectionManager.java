/*
 * Provides a ConnectionManager with no pooling. Each allocateConnection call asks the given
 * factory for a new ManagedConnection, registers a fresh listener on it, and returns that
 * ManagedConnection's application-level Connection handle. The inner listener class shares the
 * outer manager's logger and destroyed flag. When a handle is closed or reports an error, the
 * listener sets destroyed and destroys the ManagedConnection, so physical connections are not
 * reused. Local transaction and exception notifications are only traced.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.cm.spi.ExceptionEventListener;
import com.elbelio.software.ejb.connector.jdbc.util.Logger;

import java.sql.Connection;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;

/**
* このクラス{@link DefaultConnectionManager}はコネクションマネージャの
* ロジックを実装します。
*/

public class DefaultConnectionManager implements ConnectionManager {


	//-------------------------------------------------------------------------
	// member fields
	//-------------------------------------------------------------------------

	/**
	* このデータソースに関連付けられたマネージドコネクションファクトリオブジェクトです。
	*/
	protected ManagedConnectionFactoryImplBase managedConnectionFactoryImpl;

	/**
	* Loggerはコネクタ用のログユーティリティクラスです。
	* コネクタのロガーは、コネクタ自身で使用されています。
	*/
	protected Logger logger;

	/**
	* destroyedはコネクションマネージャの接続破棄フラグです。
	*/
	protected boolean destroyed;


	//-------------------------------------------------------------------------
	// constructor
	//-------------------------------------------------------------------------

	/**
	* コンストラクタです。
	*/
	public DefaultConnectionManager(
		ManagedConnectionFactoryImplBase managedConnectionFactoryImpl) {

		// The factory's logger becomes this manager's logger, which every
		// ConnectionEventListenerImpl also uses through the outer instance.
		this.managedConnectionFactoryImpl = managedConnectionFactoryImpl;

		//コネクションマネージャのロガーを設定します。
		logger = managedConnectionFactoryImpl.getLogger();

		// One flag covers the whole manager and is set by any listener; nothing here sets it back
		// to false.
		destroyed = false;

	}


	//-------------------------------------------------------------------------
	// javax.resource.spi.ConnectionManager interfaces
	//-------------------------------------------------------------------------

	/**
	* ConnectionManagerに割り当て接続を実装します。
	*
	* @param		managedConnectionFactory ManagedConnectionFactoryImpl
	* @param		connectionRequestInfo ConnectionRequestInfoImpl javax.resource.spi
	* @return		Object
	* @throws		ResourceException
	*/
	public Object allocateConnection(
		ManagedConnectionFactory managedConnectionFactory,
		ConnectionRequestInfo connectionRequestInfo)
		throws ResourceException {

		// Each call creates a new ManagedConnection with a null Subject, so credentials come only
		// from connectionRequestInfo (null on the no-argument DataSource path); no existing
		// connection is matched or reused.
		if (logger.DEBUG_ENABLED)
			logger.trace(33, this, "allocateConnection",
				30, 100,
				new Object[] {"managedConnectionFactory=", managedConnectionFactory,
					", connectionRequestInfo=", connectionRequestInfo});

		//マネージコネクションを作成してください。
		ManagedConnection mc  = managedConnectionFactory.
			createManagedConnection(null, connectionRequestInfo);

		//コネクションイベントを受信するリスナを追加してください。
		mc.addConnectionEventListener(new ConnectionEventListenerImpl());

		//アプリケーションレベルで公開するコネクションを取得してください。
		Connection con = (Connection)mc.getConnection(null, connectionRequestInfo);

		// By this point the listener is registered, so a later close or error on con destroys mc;
		// the manager keeps no reference to mc itself.
		if (logger.DEBUG_ENABLED)
			logger.trace(41, this, "allocateConnection",
				30, 101, con);

		return con;

	}


	//-------------------------------------------------------------------------
	// inner classes
	//-------------------------------------------------------------------------

	//-------------------------------------------------------------------------
	// ConnectionEventListenerImpl
	//-------------------------------------------------------------------------

	/**
	* このクラス{@link ConnectionEventListenerImpl}はコネクションイベント
	* リスナを実装します。
	*/
	class ConnectionEventListenerImpl
		implements javax.resource.spi.ConnectionEventListener, ExceptionEventListener {


		//---------------------------------------------------------------------
		// ConnectionEvents from ManagedConnection
		//---------------------------------------------------------------------

		/**
		* 接続はアプリケーションレベルでクローズされた事を通知します。
		*
		* @param		event
		*/
		public void connectionClosed(ConnectionEvent event) {

			// Closing the handle destroys the physical connection instead of keeping it for reuse,
			// which matches allocateConnection creating a new one every time.
			if (logger.DEBUG_ENABLED)
				logger.trace(48, this, "connectionClosed",
					30, 100,
					new Object[]{"event=", event});

			//破棄フラグを設定してから、destroy()を呼び出します。
			try {
				
				// The flag is set before destroy(), so it is true even when destroy() throws.
				destroyed = true;
				
				((ManagedConnection)event.getSource()).destroy();

			} catch (ResourceException re) {

				// Failures are logged and swallowed, because ConnectionEventListener methods
				// declare no checked exceptions to pass them back.
				if (logger.ERROR_ENABLED)
					logger.log(58, this, "connectionClosed",
						0, re);

			//状態が異常の場合に発生します。
			} catch (IllegalStateException ise) {

				// An illegal state during destroy() is logged and swallowed, the same way as a
				// ResourceException.
				if (logger.ERROR_ENABLED)
					logger.log(60, this, "connectionClosed",
						0, ise);

			}
			
			if (logger.DEBUG_ENABLED)
				logger.trace(63, this, "connectionClosed",
					30, 101);

		}

		/**
		* 接続はエラーを検知したと通知します。
		*
		* @param		event
		*/
		public void connectionErrorOccurred(ConnectionEvent event) {

			// Handling matches connectionClosed: set the flag, destroy the ManagedConnection, and
			// log any failure without throwing.
			if (logger.DEBUG_ENABLED)
				logger.trace(67, this, "connectionErrorOccurred",
					30, 100,
					new Object[]{"event=", event});

			//破棄フラグを設定してから、destroy()を呼び出します。
			try {
				
				destroyed = true;
				
				((ManagedConnection)event.getSource()).destroy();

			} catch (ResourceException re) {

				if (logger.ERROR_ENABLED)
					logger.log(77, this, "connectionErrorOccurred",
						0, re);

			//状態が異常の場合に発生します。
			} catch (IllegalStateException ise) {

				if (logger.ERROR_ENABLED)
					logger.log(79, this, "connectionErrorOccurred",
						0, ise);

			}

			if (logger.DEBUG_ENABLED)
				logger.trace(82, this, "connectionErrorOccurred",
					30, 101);

		}

		/**
		* ローカル トランザクションが開始されたことを通知します。
		*
		* @param		event
		*/
		public void localTransactionStarted(ConnectionEvent event) {

			// Local transaction events need no action here; they are only traced.
			if (logger.DEBUG_ENABLED)
				logger.trace(86, this, "localTransactionStarted",
					30, 100,
					new Object[]{"event=", event});

			if (logger.DEBUG_ENABLED)
				logger.trace(89, this, "localTransactionStarted",
					30, 101);

		}

		/**
		* ローカル トランザクションがコミットされたことを通知します。
		*
		* @param		event
		*/
		public void localTransactionCommitted(ConnectionEvent event) {

			if (logger.DEBUG_ENABLED)
				logger.trace(93, this, "localTransactionCommitted",
					30, 100,
					new Object[]{"event=", event});

			if (logger.DEBUG_ENABLED)
				logger.trace(96, this, "localTransactionCommitted",
					30, 101);

		}

		/**
		* ローカル トランザクションをロールバックしたことを通知します。
		*
		* @param		event
		*/
		public void localTransactionRolledback(ConnectionEvent event) {

			if (logger.DEBUG_ENABLED)
				logger.trace(100, this, "localTransactionRolledback",
					30, 100,
					new Object[]{"event=", event});

			if (logger.DEBUG_ENABLED)
				logger.trace(103, this, "localTransactionRolledback",
					30, 101);

		}


		//---------------------------------------------------------------------
		// ExceptionEvents from LocalTransactionImpl
		//---------------------------------------------------------------------

		/**
		* ExceptionEventを受信します。
		*
		* @param source イベントの発生元のオブジェクト
		*/
		public void exceptionOccurred(Object source) {

			// Exception events cause no action; the source is only traced.
			if (logger.DEBUG_ENABLED)
				logger.trace(107, this, "exceptionOccurred",
					30, 100, 
					new Object[]{"source=", source});

			//ここでは何も処理を行いません。

			if (logger.DEBUG_ENABLED)
				logger.trace(110, this, "exceptionOccurred",
					30, 101);

		}

	}

}
