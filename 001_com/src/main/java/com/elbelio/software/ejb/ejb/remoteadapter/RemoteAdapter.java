package com.elbelio.software.ejb.ejb.remoteadapter;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * リモート環境における呼び出し差異を吸収するためのアダプタインターフェースです。<br>
 * <br>
 */
public interface RemoteAdapter {

  /**
   * コンテナ（コンテナからアプリケーション、アプリケーションからコンテナ）のリモート呼び出し間の参照を外部にエクスポートします。
   * @param servant アプリケーションのインスタンス
   * @param binder コンテナの外部インターフェース（のクラス）
   */
  public void exportObject(Object servant, Class binder) throws RemoteException;

  /**
   * servantのstubを返します。
   * @param servant サーバントオブジェクト
   * @return stub
   */
  public Remote toStub(Object servant) throws RemoteException;
  
  /**
   * コンテナ（コンテナからアプリケーション、アプリケーションからコンテナ）のリモート呼び出し間の参照を解除します。
   * @param binder コンテナの外部インターフェース
   */
  public void unexportObject(Object binder) throws RemoteException;
  
  /**
   * RemoteAdapterオブジェクトごとに行う固有の後始末処理を行います。
   */
  public void destroy() throws RemoteException;
  
}
