package com.elbelio.software.ejb.server.deployment;

/**
 *
 * EJBServer のプロパティー情報を取得するインタフェースです。
 *
 */
public interface ServerProperty extends java.rmi.Remote {
    /**
     * ServerProperty のプロパティー情報を取得します。
     *
     * @param prop プロパティー情報を取得するキー
     * @return プロパティー情報
     * @exception java.rmi.RemoteException 通信エラーが発生した場合
     */
    public String getPropertyValue(String prop) throws java.rmi.RemoteException;

}
