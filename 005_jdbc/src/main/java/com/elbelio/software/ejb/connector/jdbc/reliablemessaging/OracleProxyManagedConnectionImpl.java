/*
 * Oracle variant of the proxy managed connection whose one override, executeValidate, checks a
 * connection by running a query through it: the factory's validator SQL, or SELECT 1 FROM DUAL
 * when none is set. A SQLException is rethrown as a ResourceException, and the result set,
 * statement and connection are closed in reverse order of opening on every path.
 */
package com.elbelio.software.ejb.connector.jdbc.reliablemessaging;

import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.resource.ResourceException;

public class OracleProxyManagedConnectionImpl extends ProxyManagedConnectionImpl {

	/**
	 * コンストラクタです。
	 * @param proxyMCFImpl このマネージドコネクションが属するマネージドコネクションファクトリ
	 */
	public OracleProxyManagedConnectionImpl(ProxyMCFImpl proxyMCFImpl) {
		super(proxyMCFImpl);
	}


	/**
	 * コネクションプーリング時に正常なコネクションを戻すことを保証するためのバリデータ処理を実行します。
	 * @throws ResourceException SQLException をネストした形で投げられます。
	 */
	@Override
	void executeValidate() throws ResourceException {
		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				29,
				this,
				"executeValidate",
				20,
				100
			);
		}

		// Start as null so the finally block closes only what was actually opened.
		ProxyConnectionImpl connection = null;
		Statement statement = null;
		ResultSet resultSet = null;

		try {
			connection = (ProxyConnectionImpl) getConnection();
			statement = connection.createStatement();

			// バリデータ SQL が未設定の場合は Oracle 用の既定の SQL を使う
			String validatorSQL = proxyMCFImpl.getValidatorSQL();
			// Null and an empty string are both treated as unset.
			if ((validatorSQL == null) || (validatorSQL.length() <= 0)) {
				validatorSQL = "SELECT 1 FROM DUAL";
			}

			resultSet = statement.executeQuery(validatorSQL);
			// The result of next() is ignored: a query returning no rows still passes, and only an
			// exception fails validation.
			resultSet.next();
		} catch (ResourceException e) {
			if (logger.ERROR_ENABLED) {
				logger.log(
					47,
					this,
					"executeValidate",
					0,
					e
				);
			}
			if (logger.ERROR_ENABLED) {
				logger.log(
					48,
					this,
					"executeValidate",
					0,
					"KDJE50055-E"
				);
			}
			throw e;
		} catch (SQLException e) {
			if (logger.ERROR_ENABLED) {
				logger.log(
					51,
					this,
					"executeValidate",
					0,
					e
				);
			}
			if (logger.ERROR_ENABLED) {
				logger.log(
					53,
					this,
					"executeValidate",
					0,
					"KDJE50055-E"
				);
			}
			// The cause's text is appended to the message, and the SQLException is set as both
			// linked exception and cause.
			ResourceException re = new ResourceException(MessageUtil.getMsg("KDJE50055-E") + " cause=" + String.valueOf(e));
			re.setLinkedException(e);
			re.initCause(e);
			throw re;
		} finally {
			// Each close has its own catch for Throwable that logs and drops it, so one failing
			// close neither skips the others nor replaces an exception already propagating.
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (Throwable e) {
					if (logger.ERROR_ENABLED) {
						logger.log(
							66,
							this,
							"executeValidate",
							0,
							e
						);
					}
				}
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (Throwable e) {
					if (logger.ERROR_ENABLED) {
						logger.log(
							75,
							this,
							"executeValidate",
							0,
							e
						);
					}
				}
			}
			if (connection != null) {
				try {
					connection.close();
				} catch (Throwable e) {
					if (logger.ERROR_ENABLED) {
						logger.log(
							83,
							this,
							"executeValidate",
							0,
							e
						);
					}
				}
			}
		}

		if (logger.INFORMATION_ENABLED) {
			logger.trace(
				88,
				this,
				"executeValidate",
				20,
				101
			);
		}
	}

}
