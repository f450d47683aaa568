package com.elbelio.software.ejb.util;

import com.elbelio.software.ejb.prf.CprfIpcInfo;

/**
 * 本クラスは、ThreadLocalStorageクラスに格納されたCprfIpcInfoオブジェクトを格納します。
 * CprfIpcInfoとは、アプリケーションID/アプリケーションセションIDの対からなる
 * パフォーマンスログ情報（サービスレベルと呼ばれる）を格納します。
 * 
 */
public class CprfApInfo {
    /**
     * Both references are fixed at construction; either may be null.
     */
    private CprfIpcInfo rap;
    private CprfIpcInfo cap;

    /**
     * Creates a new CprfApInfo object. 
     * クラスのインスタンスを新規に生成します。
     * @param rap ルートAPのパフォーマンスログ情報（サービスレベル）
     * @param cap サービス要求を発行したクライアント側のパフォーマンスログ情報（サービスレベル）
     */
    public CprfApInfo(CprfIpcInfo rap, CprfIpcInfo cap) {
        this.rap = rap;
        this.cap = cap;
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
}
