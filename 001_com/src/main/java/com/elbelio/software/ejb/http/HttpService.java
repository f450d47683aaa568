package com.elbelio.software.ejb.http;

import com.sun.web.server.HttpServiceIllegalStateException;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Web Server制御インターフェース
 * Web Server の開始、停止など行う。
 */
public interface HttpService
{
    /**********************************
     *    HTTPサービスの設定値の変更    *
     **********************************/

    /**
     * HTTPポートを設定します。
     * @param port ポート番号
     */
    public void setPort( int port );

    /**
     * HTTPポートの設定値を返します。
     * @return HTTPポート
     */
    public int getPort();

    /**
     * HTTPドキュメントディレクトリの設定値を変更します。
     * @param documentDir ドキュメントディレクトリ
     */
    public void setDocumentDir( String documentDir );

    /**
     * HTTPドキュメントディレクトリの設定値を返します。
     * @return ドキュメントディレクトリ
     */
    public String getDocumentDir();

    /*******************************
     *    HTTPサービスの開始・停止    *
     *******************************/

    /**
     * HTTPサービスを開始します。
     * @exception java.io.IOException
     */
    public void startHttpService() throws IOException;

    /**
     * HTTPサービスを停止します。
     */
    public void stopHttpService();

    /***************************
     *    Web配備制御機能開始・停止    *
     ***************************/

    /**
     * Web配備制御機能を開始します。
     */
    public void startWebContainerService() throws Exception;

    /**
     * Web配備制御機能を停止します。
     */
    public void stopWebContainerService();
    /**
     * Get Bind address for http bind
     */
    public InetAddress getHttpBindAddress();
    /**
     * Check internal service request host
     */
    public boolean isPermittedHostForHttpInternalService(InetAddress request_addr)
        throws HttpServiceIllegalStateException;
}
