package com.elbelio.software.ejb.jta2;

import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.RecoveryXAResFactory;

import javax.transaction.xa.XAResource;

/**
 * This class is interface define XAResource.
 * また、TPBroker+HiRDBとの組み合わせで動作する際に必要なRecoveryXAResFactoryも取得できる
 */
public interface HiXAResource extends XAResource
{
    /**
     * XAResource を取得
     */
    public XAResource getXAResource();

    /**
     * RecoveryXAResFactory を取得
     */
    public RecoveryXAResFactory getRecoveryXAResFactory();
}
