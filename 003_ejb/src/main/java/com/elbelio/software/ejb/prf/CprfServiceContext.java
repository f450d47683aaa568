/*
 * Provides two CORBA interceptor hooks that read none of their arguments. Each one prints a
 * console line when the shared debug property is "true" and otherwise only returns CPRF_OK. As a
 * result, no service context is ever added to a client request or read from a server request here.
 */
package com.elbelio.software.ejb.prf;

import org.omg.PortableInterceptor.ClientRequestInfo;
import org.omg.PortableInterceptor.ServerRequestInfo;

public class CprfServiceContext {

    /**
     * 正常終了
     */
    public static final int CPRF_OK = 0;

    /**
     * Evaluated once at class initialization, so toggling the property at runtime changes nothing.
     */
    private static boolean debug = System.getProperty(
            "ejbserver.server.prf.dummy.Cprf.debug", "false").equals("true");

    /**
     @brief 設定
     */
    public static int setServiceContext(
            @SuppressWarnings ("unused")ClientRequestInfo ri,
            @SuppressWarnings ("unused")CprfIpcInfo ipcInfo, @SuppressWarnings ("unused")CprfIpcInfo peerInfo) {
    	if (debug) System.out.println(" --- Dummy CprfServiceContext: setServiceContext()");
    	return CPRF_OK;
    }

    /**
     @brief	取得
     */
    public static int getServiceContext(
            @SuppressWarnings ("unused")ServerRequestInfo ri,
            @SuppressWarnings ("unused")CprfIpcInfo ipcInfo, @SuppressWarnings ("unused")CprfIpcInfo peerInfo) {
    	if (debug) System.out.println(" --- Dummy CprfServiceContext: getServiceContext()");
    	return CPRF_OK;
    }
}
