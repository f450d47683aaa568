package com.elbelio.software.ejb.http;

import com.elbelio.software.ejb.service.Service;
import com.sun.web.server.HttpServiceIllegalStateException;
import com.sun.web.server.ServletDeployer;

import java.io.IOException;
import java.net.InetAddress;
import java.rmi.RemoteException;

/**
 * RMI
 */
public interface HttpWebService extends Service {

    /**********************************
     *    HTTPサービスの設定値の変更    *
     **********************************/

    /**
     * HTTPポート番号を設定します。
     * @param port ポート番号
     */
    public void setPort(int port) throws RemoteException;

    /**
     * HTTPポート番号の設定値を返します。
     * @return HTTPポート
     */
    public int getPort() throws RemoteException;

    /**
     * HTTPドキュメントディレクトリの設定値を変更します。
     * @param documentDir ドキュメントディレクトリ
     */
    public void setDocumentDir(String documentDir) throws RemoteException;

    /**
     * HTTPドキュメントディレクトリの設定値を返します。
     * @return ドキュメントディレクトリ
     */
    public String getDocumentDir() throws RemoteException;

    /*******************************
     *    HTTPサービスの開始・停止    *
     *******************************/

    /**
     * HTTPサービスを開始します。
     * @exception java.io.IOException
   	* @exception RemoteException
     */
    public void startHttpService() throws RemoteException, IOException;

    /**
     * HTTPサービスを停止します。
    * @exception RemoteException
     */
    public void stopHttpService() throws RemoteException;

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
    public void stopWebContainerService() throws Exception;

    /**
     * get servlet deployer
    * @exception RemoteException
     */
    public ServletDeployer getServletDeployer() throws RemoteException;
    /**
     *  @return ServletReloader
    * @exception RemoteException
     */
    public ServletReloader getServletReloader() throws RemoteException;

    /**
     * Get Bind address for http
    * @exception RemoteException
     * @return All address
     */
    public InetAddress getHttpBindAddress() throws RemoteException;

	/**
     *
     * Check for Internal service
     */
	public boolean isPermittedHostForHttpInternalService(InetAddress request_addr)
        throws HttpServiceIllegalStateException, RemoteException;
}
