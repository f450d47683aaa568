/*
 * Exports remote objects over RMI using the port and socket factories from RMIJrmpSocketManager,
 * and keeps a table from each exported stub back to its implementation. exportObject fills the
 * table, unexportObject removes the entry, and toImpl reads it, so toImpl finds only objects
 * exported through this class and not yet unexported.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.rmi.jrmp.RMIJrmpSocketManager;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

public final class DeployPortableRemoteObject {
  /**
   * Keyed by stub with the implementation as value; Hashtable is synchronized, so concurrent
   * exports, lookups and removals each act on the table atomically.
   */
  private static final Hashtable<Remote, Remote> mRemoteObjectTable = new Hashtable<Remote, Remote>();

  /**
   * PortableRemoteObjectのエクスポート処理です。
   * このメソッドは、UnicastRemoteObjectをベースとしていますが、
   * RMIJrmpSocketManagerのポートとソケットファクトリを使用することが異なります。<br />
   * また、PortableRemoteObjectの実装と、エクスポートされたPortableRemoteObject
   * インスタンスとの関連付けを保持します。
   * @param obj PortableRemoteObject クラスのインスタンス
   * @throws RemoteException
   */
  public static void exportObject(Remote obj) throws RemoteException {
    Remote stub = UnicastRemoteObject.exportObject(obj, RMIJrmpSocketManager.getServerSocketPort(), RMIJrmpSocketManager.getRMIClientSocketFactory(), RMIJrmpSocketManager.getRMIServerSocketFactory());

    mRemoteObjectTable.put(stub, obj);
  }

  /**
   * PortableRemoteObjectインスタンスに対するスタブインスタンスを取得します。
   * このメソッドは、UnicastRemoteObjectクラスのstaticメソッドをラップしているのみです。
   * @param obj PortableRemoteObject インスタンス
   * @return スタブ
   * @throws NoSuchObjectException
   */

  public static Remote toStub(Remote obj) throws NoSuchObjectException {
    return UnicastRemoteObject.toStub(obj);
  }

  /**
   * PortableRemoteObjectの実装を取得します。
   * @param obj PortableRemoteObject へのスタブとなるオブジェクト
   * @return PortableRemoteObjectの実装
   * @throws NoSuchObjectException
   */
  public static Remote toImpl(Remote obj) throws NoSuchObjectException {

    Remote remote = null;

    // Lookup succeeds only for a stub that equals the one stored at export time; anything else,
    // including the implementation object itself, ends in NoSuchObjectException.
    remote = (Remote) mRemoteObjectTable.get(obj);
    if (remote == null)
      throw new NoSuchObjectException("object is not found");

    return remote;

  }

  /**
   * PortableRemoteObjectエクスポートを解除します。
   * スタブと実装の関連付けを削除し、UnicastRemoteObjectクラスのstaticメソッドで解除します。
   * @param obj PortableRemoteObject インスタンス
   * @throws NoSuchObjectException
   */
  public static void unexportObject(Remote obj) throws NoSuchObjectException {
    // The stub must be fetched before unexporting, because toStub fails with NoSuchObjectException
    // once the object is no longer exported.
    Remote remote = UnicastRemoteObject.toStub(obj);

    mRemoteObjectTable.remove(remote);
    // Passing true forces the unexport even while calls on the object are still in progress.
    UnicastRemoteObject.unexportObject(obj, true);
  }
}
