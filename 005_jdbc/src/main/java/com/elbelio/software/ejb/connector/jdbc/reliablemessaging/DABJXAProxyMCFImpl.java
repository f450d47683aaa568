/*
 * Proxy connection factory whose inner factory is a DABJXAManagedConnectionFactoryImpl and which
 * reports that XA transactions are supported.
 */
package com.elbelio.software.ejb.connector.jdbc.reliablemessaging;

import com.elbelio.software.ejb.connector.jdbc.DABJXAManagedConnectionFactoryImpl;

/**
 * DABJXAProxyMCFの実装クラス.
 */
public class DABJXAProxyMCFImpl extends DABJProxyMCFImpl {
    /**
     * コンストラクタ.
     */
    public DABJXAProxyMCFImpl() {
        super();
        innerMCF = new DABJXAManagedConnectionFactoryImpl();
        innerMCF.setLogger(logger);
    }

    /**
     * XATransactionをサポートすればtrue、しなければfalseを返す。.
     * @return サポートの有無
     */
    @Override
    protected boolean canSupportXATransaction() {
        // Unlike the CP variant, which returns false, this one marks itself as XA-capable.
        return true;
    }
}
