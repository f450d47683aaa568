/*
 * RemoteAdapter for direct in-process Java calls with no ORB. Export, unexport and destroy
 * register nothing and only write a log entry when the information flag is set. toStub returns the
 * servant itself as the stub.
 */
package com.elbelio.software.ejb.ejb.remoteadapter;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.corba.NoORBLogger;
import com.elbelio.software.ejb.ejb.EJBContainer;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Javaミドルウェアの内部で「コンテナ→アプリケーション」、
 * 「アプリケーション→コンテナ」間の呼び出しが
 * Javaオブジェクト間の直接呼出しとなる場合の処理を行います。
 *
 * <br>
 */
public final class NoORBRemoteAdapter implements RemoteAdapter {

    /**
     * Copied once when this class initializes, so later changes to the LogOutput flag do not reach
     * this class.
     */
    private static final boolean INF = LogOutput.MTLOG_INFORMATION;

    private final EJBContainer ejbContainer;

    public NoORBRemoteAdapter(EJBContainer ejbContainer) {
        this.ejbContainer = ejbContainer;
    }

    /**
     * コンテナに対しては何も処理を行わないようにします。
     * (ログの出力だけは行います)
     * @param servant アプリケーションのインスタンス
     * @param binder コンテナの外部インターフェース（のクラス）
     */
    public final void exportObject(Object servant, Class binder) throws RemoteException {
        if (INF) NoORBLogger.KDJE92493(ejbContainer, servant);
    }


    public final Remote toStub(Object servant) throws RemoteException {
        if (INF) NoORBLogger.KDJE92494(ejbContainer, servant);
        // No stub is built, so callers get the servant object itself; it must implement Remote or
        // the cast throws ClassCastException.
        return (Remote) servant;
    }

    /**
     * コンテナに対しては何も処理を行わないようにします。
     * (ログの出力だけは行います)
     * @param containerObj コンテナ外部インターフェース
     */
    public final void unexportObject(Object containerObj) throws RemoteException {
        if (INF) NoORBLogger.KDJE92495(ejbContainer, containerObj);
    }

    /**
     * コンテナに対しては何も処理を行わないようにします。
     * (ログの出力だけは行います)
     */
    public final void destroy() throws RemoteException {
        if (INF) NoORBLogger.KDJE92496(ejbContainer);
    }
}
