/*
 * Proxy connection factory whose inner factory is a DABJCPManagedConnectionFactoryImpl and which
 * reports that XA transactions are not supported.
 */
package com.elbelio.software.ejb.connector.jdbc.reliablemessaging;

import com.elbelio.software.ejb.connector.jdbc.DABJCPManagedConnectionFactoryImpl;

/**
 * DABJCPProxyMCFの実装クラス.
 */
public class DABJCPProxyMCFImpl extends DABJProxyMCFImpl {
    /**
     * コンストラクタ.
     */
    public DABJCPProxyMCFImpl() {
        super();
        innerMCF = new DABJCPManagedConnectionFactoryImpl();
        // The inner factory gets the inherited logger right after it is created.
        innerMCF.setLogger(logger);
    }

    /**
     * XATransactionをサポートすればtrue、しなければfalseを返す。.
     * @return サポートの有無
     */
    @Override
    protected boolean canSupportXATransaction() {
        return false;
    }
}
