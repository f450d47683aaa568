/*
 * Managed connection for a cluster member that tests a connection by committing on it. Validation
 * holds the connection's monitor and marks the call as a non-application call for error-event
 * handling. It then commits through a prepared handle, and afterwards always closes the handle and
 * clears that mark. SQL failures are turned into ResourceException.
 */
package com.elbelio.software.ejb.connector.jdbc.clusterpool;

import com.elbelio.software.ejb.connector.jdbc.ManagedConnectionFactoryImpl;
import com.elbelio.software.ejb.connector.jdbc.OracleManagedConnectionImpl;
import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;

import java.sql.SQLException;

import javax.resource.ResourceException;
import javax.resource.spi.security.PasswordCredential;

public class MemberOracleManagedConnectionImpl extends
		OracleManagedConnectionImpl {

    /**
     * マネージドコネクションを生成する。
     */
    MemberOracleManagedConnectionImpl(
        final ManagedConnectionFactoryImpl managedConnectionFactory,
        final int physicalConnectionType,
        final Object physicalConnection,
        final PasswordCredential passwordCredential,
        final String validatorSQL,
        final int sessionTimeout)
            throws ResourceException {
        // Package-private; MemberOracleCPManagedConnectionFactoryImpl creates instances through
        // instanciateManagedConnection.
        super(managedConnectionFactory, physicalConnectionType, physicalConnection, passwordCredential, validatorSQL,
                sessionTimeout);
    }

	/**
	 * コネクションの疎通を実行する(有効性のチェック)。<br>
	 * <br>
	 * Commitを呼び出し、例外の有無で接続の有効無効をチェックする。<br>
	 *<br>
	 * このメソッドはパフォーマンス測定機能において
	 * 非アプリ呼出のエラーイベントの発生を制御する。<br>
	 *
	 * @exception ResourceException 疎通に失敗したときにスローされる。
	 */
	@Override
	protected void executeValidate() throws ResourceException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(55, this, "executeValidate", 20, 100);
		}
		// Locking on this stops a validation from overlapping other synchronized use of the same
		// connection and its handle.
		synchronized (this) {
			try {
				// このメソッドはパフォーマンス測定機能において非アプリ呼び出しのエラーイベントを制御する
				setNonCallConnectionErrorEvent(true);

				// Fails fast with a ResourceException when the connection is already destroyed,
				// before any handle is prepared.
				checkIfDestroyed();
				prepareConnectionHandle();
				
				if (logger.DEBUG_ENABLED)
					logger.trace(65, this, "executeValidate",
							30, 102, connectionHandle, "commit");
				connectionHandle.commit();
				if (logger.DEBUG_ENABLED)
					logger.trace(67, this, "executeValidate",
							30, 103, connectionHandle, "commit");

			} catch (ResourceException ex) {
				if (logger.ERROR_ENABLED)
					logger.log(70, this, "executeValidate",
							0, ex);
				if (logger.ERROR_ENABLED)
					logger.log(73, this, "executeValidate", 0,
							"KDJE50055-E");
				throw ex;
			} catch (SQLException e) {
				if (logger.ERROR_ENABLED)
					logger.log(76, this, "executeValidate",
							0, e);

				if (logger.ERROR_ENABLED)
					logger.log(78, this, "executeValidate", 0,
							"KDJE50055-E");
				// The SQL error text is appended to the message and kept both as the linked
				// exception and as the cause, so either chaining style reaches it.
				final ResourceException re = new ResourceException(
						MessageUtil.getMsg("KDJE50055-E") + " cause="
								+ String.valueOf(e));
				re.setLinkedException(e);
				re.initCause(e);
				throw re;

			} finally {
				try {
					// Runs on success and on failure alike; any Throwable from closing is only
					// logged, so it cannot replace the exception already being thrown.
					closeConnectionHandle(false);
				} catch (Throwable throwable) {
					// この部分で失敗しても処理を継続させる。
					if (logger.ERROR_ENABLED)
						logger.log(91, this, "executeValidate", 0,
								throwable);
				} finally {
					// このメソッドはパフォーマンス測定機能において非アプリ呼び出しのエラーイベントを制御する
					setNonCallConnectionErrorEvent(false);
				}
			}
		}
		if (logger.INFORMATION_ENABLED) {
			logger
					.trace(100, this, "executeValidate", 20,
							101);
		}
	}

}
