package com.elbelio.software.ejb.jta2.interceptor;

/**
 * OTSのインタセプタからJTAのリソースマネージャに制御を戻して
 * おくためのコールバックのためのインタフェースを定義
 */
public interface OTSInterceptorCallback
{
    /**
     * OTSのインタセプタがRequestを送信した際の制御のコールバック
     * @param useOTS OTSのインタセプタから渡されるフラグ
     */
    public void sendRequest(boolean useOTS);
}
