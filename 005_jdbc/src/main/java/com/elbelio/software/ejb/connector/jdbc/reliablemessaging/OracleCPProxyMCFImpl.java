package com.elbelio.software.ejb.connector.jdbc.reliablemessaging;

import com.elbelio.software.ejb.connector.jdbc.OracleCPManagedConnectionFactoryImpl;

/**
 * Proxy factory whose inner factory is OracleCPManagedConnectionFactoryImpl; it reports no XA
 * support, so only local transactions apply.
 */
public class OracleCPProxyMCFImpl extends OracleProxyMCFImpl {
	/**
	 * 内部の M.C.F. として OracleCPManagedConnectionFactoryImpl を使用するように ProxyMCFImpl をセットアップします。
	 */
	public OracleCPProxyMCFImpl() {
		super();

		// The inner factory is created after super() so the logger set up by the parent already
		// exists and can be handed on below.
		innerMCF = new OracleCPManagedConnectionFactoryImpl();

		// logger を引き継ぐ
		innerMCF.setLogger(logger);
	}

	/**
	 * XA トランザクションをサポートするかどうかを返します。
	 * @return 常に false
	 */
	@Override
	protected boolean canSupportXATransaction() {
		return false;
	}
}
