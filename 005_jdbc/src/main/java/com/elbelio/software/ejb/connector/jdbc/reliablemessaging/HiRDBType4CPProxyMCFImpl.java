/*
 * HiRDB Type4 proxy connection factory whose inner factory is a
 * HiRDBType4CPManagedConnectionFactoryImpl and which reports no XA transaction support.
 */
package com.elbelio.software.ejb.connector.jdbc.reliablemessaging;

import com.elbelio.software.ejb.connector.jdbc.HiRDBType4CPManagedConnectionFactoryImpl;

/**
 * HiRDBType4CPProxyMCFの実装クラス.
 */
public class HiRDBType4CPProxyMCFImpl extends HiRDBType4ProxyMCFImpl {
    /**
     * コンストラクタ.
     */
    public HiRDBType4CPProxyMCFImpl() {
        super();
        innerMCF = new HiRDBType4CPManagedConnectionFactoryImpl();
        // The newly created inner factory is given the inherited logger.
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
