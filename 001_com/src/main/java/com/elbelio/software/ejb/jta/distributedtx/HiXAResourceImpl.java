package com.elbelio.software.ejb.jta.distributedtx;

import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.RecoveryXAResFactory;

import com.elbelio.software.ejb.jta2.HiXAResource;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**********************************************************************
 * Title              : HiXAResourceImpl
 **********************************************************************/
public class HiXAResourceImpl implements HiXAResource {

    /**
     * Every XA method below forwards to this resource with the same arguments and returns its
     * result unchanged. When the delegate throws, the return trace is skipped and the exception
     * propagates as is.
     */
    private XAResource xaRes = null;
    /**
     * Only stored here and returned by getRecoveryXAResFactory; no XA call uses it.
     */
    private RecoveryXAResFactory xaResFactory = null;
    
    /**
     * コンストラクタ。HiXAResourceImplを生成する。
     * @param  xaRes         保持する XAResource
     * @param  xaResFactory  保持する RecoveryXAResFactory
     * @return none
     */
    public HiXAResourceImpl(XAResource xaRes,
                            RecoveryXAResFactory xaResFactory) {
        if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace.putInfoMTrace("HiXAResourceImpl.HiXAResourceImpl()", 40);
        }
        // A null argument is only recorded in the trace, and construction still completes. If
        // xaRes is null, every forwarding method later throws NullPointerException.
        if ((xaRes == null) || (xaResFactory == null)) {
            if (RecoveryMTrace.ON_INFORMATION) {
                RecoveryMTrace.putEventMTrace("HiXAResourceImpl.HiXAResourceImpl()", 45);
            }
            // XAResource または RecoveryXAResFactory は必須ですが null です。
        }
            this.xaRes = xaRes;                    // XAResource
            this.xaResFactory = xaResFactory;      // RecoveryXAResFactory
        if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace.putInfoMTrace("HiXAResourceImpl.HiXAResourceImpl()", 52);
        }
    }

    /**
     * 保持する XAResource を返す。
     * @param  none
     * @return 保持する XAResource
     */
    public XAResource getXAResource() {
        return xaRes;
    }

    /**
     * 保持する RecoveryXAResFactory を返す
     * @param  none
     * @return 保持する RecoveryXAResFactory
     */
    public RecoveryXAResFactory getRecoveryXAResFactory() {
        return xaResFactory;
    }

    /**
     * XAResource の commit() メソッドを呼び出す。
     * @param xid  トランザクション識別子
     * @param onePhase 1フェーズコミットかどうか
     * @return なし
     * @throws XAException トランザクションの障害または異常終了
     */
    public void commit(Xid xid, boolean onePhase) throws XAException {
        if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace.putEntryMTrace("HiXAResourceImpl.commit()", 88);
        }
        xaRes.commit(xid, onePhase);
        if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace.putReturnMTrace("HiXAResourceImpl.commit()", 94);
        }
    }

    /**
     * XAResource の end() メソッドを呼び出す。
     * @param xid  トランザクション識別子
     * @param flags TMSUCCESS、TMFAIL、TMSUSPEND のいずれか一つ
     * @return なし
     * @throws XAException トランザクションの障害または異常終了
     */
    public void end(Xid xid, int flags) throws XAException {
        if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace.putEntryMTrace("HiXAResourceImpl.end()", 104);
        }
        xaRes.end(xid, flags);
        if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace.putReturnMTrace("HiXAResourceImpl.end()", 110);
        }
    }

    /**
     * XAResource の forget() メソッドを呼び出す。
     * @param xid  トランザクション識別子
     * @return なし
     * @throws XAException トランザクションの障害または異常終了
     */
    public void forget(Xid xid) throws XAException {
        if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace.putEntryMTrace("HiXAResourceImpl.forget()", 120);
        }
        xaRes.forget(xid);
        if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace.putReturnMTrace("HiXAResourceImpl.forget()", 126);
        }
    }

    /**
     * XAResource の getTransactionTimeout() メソッドを呼び出す。
     * @param なし
     * @return トランザクション・タイムアウト値
     * @throws XAException トランザクションの障害または異常終了
     */
    public int getTransactionTimeout() throws XAException {
        if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace.putEntryMTrace("HiXAResourceImpl.getTransactionTimeout()", 136);
        }
        int timeout = xaRes.getTransactionTimeout();
        if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace.putReturnMTrace("HiXAResourceImpl.getTransactionTimeout()", 142);
        }
        return timeout;
    }

    /**
     * XAResource の isSameRM() メソッドを呼び出す。
     * @param xaRes XAResource
     * @return １つのリソース・マネージャのインスタンスが、もう１つのリソース・マネージャのインスタンスと同じ場合は真。そうでない場合は偽。
     * @throws XAException トランザクションの障害または異常終了
     */
    public boolean isSameRM(XAResource xaRes) throws XAException {
        if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace.putEntryMTrace("HiXAResourceImpl.isSameRM()", 154);
        }
        // The parameter shadows the field, so this.xaRes is the wrapped resource and xaRes is the
        // one being compared.
        boolean rc = this.xaRes.isSameRM(xaRes);
        if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace.putReturnMTrace("HiXAResourceImpl.isSameRM()", 160);
        }
        return rc;
    }

    /**
     * XAResourceのprepare()メソッドを呼び出す。
     *
     * @param xid トランザクション識別子
     * @return XAResource.XA_OK(準備処理正常時) または XAResource.XA_RDONLY(準備したがコミットは不要な場合)
     * @throws XAException トランザクションの障害または異常終了
     */
    public int prepare(Xid xid) throws XAException {
        if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace.putEntryMTrace("HiXAResourceImpl.prepare()", 172);
        }
        // Passed through unchanged, so XA_RDONLY still tells the caller that no commit is needed
        // for this branch.
        int rc = xaRes.prepare(xid);
        if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace.putReturnMTrace("HiXAResourceImpl.prepare()", 178);
        }
        return rc;
    }

    /**
     * XAResource の recover() メソッドを呼び出す。
     * @param flag 再開フラグ。TMSTARTRSCAN、TMENDRSCAN、TMNOFLAGS のいずれか
     * @return Xid オブジェクトのリスト
     * @throws XAException トランザクションの障害または異常終了
     */
    public Xid[] recover(int flag) throws XAException {
        if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace.putEntryMTrace("HiXAResourceImpl.recover()", 190);
        }
        // The flag is passed as is, so the caller drives the scan sequence from TMSTARTRSCAN to
        // TMENDRSCAN.
        Xid[] xids = xaRes.recover(flag);
        if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace.putReturnMTrace("HiXAResourceImpl.recover()", 196);
        }
        return xids;
    }

    /**
     * XAResource の rollback() メソッドを呼び出す。
     * @param xid  トランザクション識別子
     * @return なし
     * @throws XAException トランザクションの障害または異常終了
     */
    public void rollback(Xid xid) throws XAException {
        if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace.putEntryMTrace("HiXAResourceImpl.rollback()", 208);
        }
        xaRes.rollback(xid);
        if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace.putReturnMTrace("HiXAResourceImpl.rollback()", 214);
        }
    }

    /**
     * XAResource の setTransactionTimeout() メソッドを呼び出す。
     * @param timeout タイムアウト値
     * @return 新しいタイムアウト値が設定された場合は真。そうでない場合は偽。
     * @throws XAException トランザクションの障害または異常終了
     */
    public boolean setTransactionTimeout(int timeout) throws XAException {
        if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace.putEntryMTrace("HiXAResourceImpl.setTransactionTimeout()", 225);
        }
        // The result reports whether the delegate accepted the timeout; false means its value was
        // left unchanged.
        boolean bool = xaRes.setTransactionTimeout(timeout);
        if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace.putReturnMTrace("HiXAResourceImpl.setTransactionTimeout()", 231);
        }
        return bool;
    }

    /**
     * XAResource の start() メソッドを呼び出す。
     * @param xid トランザクション識別子
     * @param flags TMNOFLAGS、TMRESUME、TMJOIN のいずれか１つ
     * @return なし
     * @throws XAException トランザクションの障害または異常終了
     */
    public void start(Xid xid, int flags) throws XAException {
        if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace.putEntryMTrace("HiXAResourceImpl.start()", 243);
        }
        xaRes.start(xid, flags);
        if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace.putReturnMTrace("HiXAResourceImpl.start()", 249);
        }
    }
}
