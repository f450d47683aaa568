/*
 * Pairs a client key and a server key with private copies of the client and server property sets,
 * so later changes to the C4PropData objects passed in do not reach this object. A null property
 * set leaves the matching field null.
 */
package com.prirelia.c4web.trace;

import com.prirelia.c4web.property.C4PropData;

/**
 * ログ機能用オブジェクト.
 *  各スレッド毎にロガーを生成するためのオブジェクト。
 *      ロガーインスタンス生成時のキーと該当するロガーを格納するために利用する
 *      データクラス
 */
public class LogKeyData {
    // コンストラクタ
    public LogKeyData( String clkey,
                       String svkey,
                       C4PropData cp,
                       C4PropData sp) {
        client_Key = clkey;
        server_Key = svkey;
        if (cp != null) {
            clProp = cp.copy();
        }
        if (sp != null) {
            svProp = sp.copy();
        }
    }
    
    // クライアント側のkey
    public String client_Key;
    // サーバ側のkey
    public String server_Key;
    // クライアント側のプロパティ情報をコピーしたもの
    public C4PropData clProp;
    // サーバ側のプロパティ情報をコピーしたもの
    public C4PropData svProp;
}
