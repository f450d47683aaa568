package com.elbelio.software.ejb.connector.jdbc.reliablemessaging;

import com.elbelio.software.ejb.connector.jdbc.OracleXAManagedConnectionFactoryImpl;

/**
 * Proxy factory whose inner factory is OracleXAManagedConnectionFactoryImpl; it reports XA
 * support, unlike the CP variant.
 */
public class OracleXAProxyMCFImpl extends OracleProxyMCFImpl {
	/**
	 * 内部の M.C.F. として OracleXAManagedConnectionFactoryImpl を使用するように ProxyMCFImpl をセットアップします。
	 */
	public OracleXAProxyMCFImpl() {
		super();

		// Assigned after super() so the parent's logger exists when it is passed to the inner
		// factory.
		innerMCF = new OracleXAManagedConnectionFactoryImpl();

		// logger を引き継ぐ
		innerMCF.setLogger(logger);
	}

	/**
	 * XA トランザクションをサポートするかどうかを返します。
	 * @return 常に true
	 */
	@Override
	protected boolean canSupportXATransaction() {
		return true;
	}
}
