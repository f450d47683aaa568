package com.elbelio.software.ejb.util;

import com.elbelio.software.ejb.prf.CprfIpcInfo;

/**
 * ルートAPとクライアント側のCprfIpcInfoを保持します。
 *
 */
class CprfApInfoHolder {
    private CprfIpcInfo rap;
    private CprfIpcInfo cap;

    /**
     * Creates a new CprfApInfoHolder object. 
     * @param rap ルートAPのパフォーマンスログ情報（サービスレベル）
     * @param cap クライアント側のパフォーマンスログ情報（サービスレベル）
     */
    public CprfApInfoHolder(CprfIpcInfo rap, CprfIpcInfo cap) {
        this.rap = rap;
        this.cap = cap;
    }

    /**
     * Copies only the references, so the copy shares the same CprfIpcInfo objects but can be
     * reassigned independently.
     */
    public CprfApInfoHolder(CprfApInfoHolder src) {
        this.rap = src.rap;
        this.cap = src.cap;
    }

    /**
     * Returns the rap. 
     * パフォーマンスログ情報（サービスレベル）を返します。
     * @return CprfIpcInfo
     */
    public CprfIpcInfo getRootApInfo() {
        return rap;
    }

    /**
     * Returns the cap. 
     * クライアント側のパフォーマンスログ情報（サービスレベル）を返します。
     * @return CprfIpcInfo
     */
    public CprfIpcInfo getClientApInfo() {
        return cap;
    }

    /**
     * パフォーマンスログ情報（サービスレベル）をセットします。
     * @param rap パフォーマンスログ情報（サービスレベル）
     */
    public void setRootApInfo(CprfIpcInfo rap) {
        this.rap = rap;
    }

    /**
     * クライアント側のパフォーマンスログ情報（サービスレベル）をセットします。
     * @param cap クライアント側のパフォーマンスログ情報（サービスレベル）
     */
    public void setClientApInfo(CprfIpcInfo cap) {
        this.cap = cap;
    }
}
