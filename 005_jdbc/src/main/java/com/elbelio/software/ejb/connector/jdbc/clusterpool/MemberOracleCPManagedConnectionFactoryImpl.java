/*
 * Configures one member connection factory of a cluster pool on top of the Oracle connection-pool
 * factory it extends. Login timeouts are kept positive: a zero or negative value is replaced by an
 * 8000 default before it reaches the parent, and the getter falls back to the same default when
 * nothing is stored. Each physical connection is wrapped in a MemberOracleManagedConnectionImpl,
 * which validates a connection by committing on it.
 */
package com.elbelio.software.ejb.connector.jdbc.clusterpool;

import com.elbelio.software.ejb.batch.gc.ConnectionChangeListenerSetter;
import com.elbelio.software.ejb.cm.clusterpool.spi.ClusterMemberResourceAdapter;
import com.elbelio.software.ejb.connector.jdbc.OracleCPManagedConnectionFactoryImpl;
import com.elbelio.software.ejb.resourceadapter.NotDeployInApplication;

import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.security.PasswordCredential;

/**
 * クラスタ多重化の子DBMS接続情報。
 *
 */
public class MemberOracleCPManagedConnectionFactoryImpl
		extends OracleCPManagedConnectionFactoryImpl
		implements ClusterMemberResourceAdapter, NotDeployInApplication, ConnectionChangeListenerSetter {

	/**
	 * 子リソースアダプタで使用するloginTimeoutのデフォルト値
	 */
	protected static final Integer DEFAULT_LOGIN_TIMEOUT_FOR_MEMBER_RESOURCE_ADAPTER = new Integer(8000);

	/**
	 * ログインタイムアウト値を設定する。<br>
	 *
	 * @param loginTimeout ログインタイムアウト値。
	 */
	@Override
	public void setLoginTimeout(Integer loginTimeout) {
		if (logger.INFORMATION_ENABLED)
			logger.trace(53, this, "setLoginTimeout", 20, 100,
					new Object[]{ "loginTimeout=", loginTimeout });
		// 0以下が指定された場合は、デフォルト値に置き換えて警告を出す。
		if(loginTimeout.intValue() <= 0){
			if (logger.ERROR_ENABLED)
				logger.log(57, this, "setLoginTimeout", 0, "KDJE50079-W",
						null,
						new Object[] { DEFAULT_LOGIN_TIMEOUT_FOR_MEMBER_RESOURCE_ADAPTER });
			loginTimeout = DEFAULT_LOGIN_TIMEOUT_FOR_MEMBER_RESOURCE_ADAPTER;
		}
		super.setLoginTimeout(loginTimeout);
		if (logger.INFORMATION_ENABLED)
			logger.trace(63, this, "setLoginTimeout", 20, 101);
	}

	/**
	 * ログインタイムアウト値を取得する。<br>
	 * 未設定の場合はデフォルト値を返す。<br>
	 *
	 * @return ログインタイムアウト値（ミリ秒）
	 */
	public long getLoginTimeoutByMilliSecond() {
		if (logger.DEBUG_ENABLED)
			logger.trace(74, this, "getLoginTimeoutByMilliSecond",
															30, 100);
		// Reads the raw entry under the key loginTimeout from the inherited properties map rather
		// than calling a parent getter; when no entry exists the default applies.
		Integer loginTimeout = (Integer)properties.get("loginTimeout");
		if (loginTimeout == null) {
			loginTimeout = DEFAULT_LOGIN_TIMEOUT_FOR_MEMBER_RESOURCE_ADAPTER;
		}

		if (logger.DEBUG_ENABLED)
			logger.trace(81, this, "getLoginTimeoutByMilliSecond",
				30, 101, loginTimeout);
		// The int is widened to long, so with no stored entry the result is 8000.
		return loginTimeout.intValue();
	}
	/**
	 * 物理コネクションからマネージドコネクションを作成する。<br>
	 *
	 * @return javax.resource.spi.ManagedConnection マネージドコネクション
	 * @exception javax.resource.ResourceException マネージドコネクション取得に
	 * 									失敗したとき
	 */
	@Override
	protected ManagedConnection instanciateManagedConnection(
		int physicalConnectionType,
		Object physicalConnection,
		PasswordCredential passwordCredential,
		String validatorSQL)
			throws ResourceException {

		if (logger.INFORMATION_ENABLED)
			logger.trace(
				102,
				this,
				"instanciateManagedConnection",
				20,
				100,
				new Object[] {
					"physicalConnectionType=",
					new Integer(physicalConnectionType),
					", physicalConnection=",
					physicalConnection,
					", passwordCredential=",
					passwordCredential,
					", validatorSQL=",
					validatorSQL });

		// The member connection type is chosen here so that validation uses its commit-based
		// check; the session timeout passed is the inherited DEFAULT_SESSION_TIMEOUT constant.
		ManagedConnection managedConnection =
			new MemberOracleManagedConnectionImpl(
				this,
				physicalConnectionType,
				physicalConnection,
				passwordCredential,
				validatorSQL,
				DEFAULT_SESSION_TIMEOUT);

		if (logger.INFORMATION_ENABLED)
			logger.trace(109, this, "instanciateManagedConnection", 20, 101, managedConnection);

		return managedConnection;
	}

}
