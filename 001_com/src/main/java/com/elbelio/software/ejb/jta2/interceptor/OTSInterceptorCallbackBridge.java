/*
 * Adapter that forwards the OTS interceptor's send_request flag to a JTA-side
 * OTSInterceptorCallback; until one is set, calls are ignored.
 */
package com.elbelio.software.ejb.jta2.interceptor;

import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.JTAInterceptor;

/**
 * OTSのJTAInterceptorからの呼び出しを OTSInterceptorCallback に中継する
 */
public class OTSInterceptorCallbackBridge implements JTAInterceptor 
{
    // 制御のコールバックのための interface
    OTSInterceptorCallback otsInterceptorCallback;

    public void send_request(boolean useOTS)
    {
        // A null callback, the initial state, makes this call do nothing.
        if (otsInterceptorCallback != null)
        {
            otsInterceptorCallback.sendRequest(useOTS);
        }
    }

    public void setOTSInterceptorCallback(OTSInterceptorCallback callback)
    {
        otsInterceptorCallback = callback;
    }
}
