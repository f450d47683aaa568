/*
 * RemoteAdapter for EJB objects where a single reference is shared by all clients, all backed by
 * one SingleServantHandle built in the constructor. Export and toStub both activate the handle,
 * unexport deactivates it, and destroy shuts it down. The servant and binder arguments are
 * ignored, since every call acts on that handle.
 */
package com.elbelio.software.ejb.ejb.remoteadapter;

import com.elbelio.software.ejb.ejb.EJBContainer;
import com.elbelio.software.ejb.ejb.SLSessionContainer;
import com.elbelio.software.ejb.rmi.CORBA.SingleServantHandle;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * 単一サーバント（1個しかないEJBオブジェクト参照を全クライアントが共有する）タイプの
 * EJBオブジェクトに合わせたリモートの処理を行います。<br>
 * <br>
 */
public final class SLSBRemoteComponentAdapter implements RemoteAdapter {

  private final SingleServantHandle handle;

  public SLSBRemoteComponentAdapter(SLSessionContainer ejbContainer) {
    // The ID joins server, application, archive and EJB names with '_' and turns dots in the
    // archive name into '_', e.g. server "S", application "app", archive "my.jar" and EJB "Bean"
    // give "S_app_my_jar_Bean".
    String handleId = SLSessionContainer.SERVERNAME + "_" +
                      ejbContainer.applicationName + "_" +
                      ejbContainer.archiveName.replace('.', '_') + "_" +
                      ejbContainer.ejbName;
	// テストモードの場合は、決定した文字列の最後に'_test'を付加します。
    if (ejbContainer.test_mode == 1) {
      // Only test_mode 1 adds the suffix.
      handleId += "_test";
    }
    // The container's ORB is passed to the handle only in interoperable mode.
    if (EJBContainer.INTEROPERABLE) {
        handle = new SingleServantHandle(handleId, ejbContainer.ejbObject, ejbContainer.ejbObjectClass, ejbContainer.classLoader, ejbContainer.orb);
    } else {
        handle = new SingleServantHandle(handleId, ejbContainer.ejbObject, ejbContainer.ejbObjectClass, ejbContainer.classLoader);
    }
  }

  public final void exportObject(Object servant, Class binder) throws RemoteException {
    // Export activates the handle and discards its result.
    this.handle.activate();
  }

  public final Remote toStub(Object servant) throws RemoteException {
    // Also activates the handle and casts its result to Remote.
    return (Remote) this.handle.activate();
  }

  public final void unexportObject(Object binder) throws RemoteException {
    this.handle.deactivate();
  }

  public final void destroy() throws RemoteException {
    this.handle.shutdown();
  }
}
