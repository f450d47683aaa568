/*
 * Root factory for the cluster pool's CP variant that accepts only transaction support levels 0
 * and 1; every other value, including negatives, returns false.
 */
package com.elbelio.software.ejb.connector.jdbc.clusterpool;

import com.elbelio.software.ejb.resourceadapter.NotDeployInApplication;

/**
 * クラスタ多重化に使用するリソースアダプタ定義のルート定義情報。
 *
 */
public class RootCPManagedConnectionFactoryImpl
	extends RootManagedConnectionFactoryImpl
	implements NotDeployInApplication {

	/**
	 * トランザクションサポートのレベルを判定する。<br>
	 * 0と1のみサポートする。
	 */
	public boolean isTransactionSupported( int transactionSupport )
	{
		if( (transactionSupport != 0)
			&& (transactionSupport != 1) )
		{
			return false;
		}
		return true;
	}
}
