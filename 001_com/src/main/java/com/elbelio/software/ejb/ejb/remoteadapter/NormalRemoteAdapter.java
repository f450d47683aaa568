/*
 * RemoteAdapter for calls that go over IIOP, delegating to EjbPortableRemoteObject. In
 * interoperable mode, export and unexport go through the container's ORB. Otherwise an EJBHome may
 * be exported under its namespace path when the reconnect system property is on. The property is
 * read once, at construction.
 */
package com.elbelio.software.ejb.ejb.remoteadapter;

import com.elbelio.software.ejb.ejb.EJBContainer;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.rmi.EjbPortableRemoteObject;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.naming.NamingException;

/**
 * Javaミドルウェアの内部で「コンテナ→アプリケーション」、
 * 「アプリケーション→コンテナ」間の呼び出しがIIOPとなる
 * 場合の処理を行います。
 *
 * <br>
 */
public final class NormalRemoteAdapter implements RemoteAdapter {

    private final EJBContainer ejbContainer;

    /** システムプロパティ：EJBHome再接続有効フラグ */
    private final boolean propEJBHomeReconnectValue;

    /**
     * IIOP系のリモートアダプタを構築します。
     * @param ejbContainer コンテナ（このオブジェクトが所有されることになります）
     */
    public NormalRemoteAdapter(EJBContainer ejbContainer) {
        this.ejbContainer = ejbContainer;
        // Boolean.getBoolean is true only when the system property equals "true", ignoring case;
        // later changes do not affect this adapter.
        this.propEJBHomeReconnectValue = Boolean
                .getBoolean("ejbserver.container.ejbhome.sessionbean.reconnect.enabled");
    }

    /**
     * Portableオブジェクトとしてコンテナに対して外部エクスポートを実行します。
     * システムプロパティ
     * 「ejbserver.container.ejbhome.sessionbean.reconnect.enabled」が
     * 有効で、対象がEJBHomeの場合は、EJBHomeのパスを指定してエクスポートします。
     *
     * @param servant アプリケーションのインスタンス
     * @param binder コンテナの外部インターフェース（のクラス）
     */
    public final void exportObject(Object servant, Class binder) throws RemoteException {
        // The interoperable branch always uses the container's ORB and ignores the reconnect
        // setting.
        if (EJBContainer.INTEROPERABLE) {
            EjbPortableRemoteObject.exportObject(servant, binder, ejbContainer.orb);
        } else {
            //ホームオブジェクトだった場合で
            //かつEJBHome再接続設定が有効に入っている場合のみ
            //EJBHomeのパスを指定してexportする
            if (propEJBHomeReconnectValue && servant instanceof EJBHome) {
                String ejbHomeId = ejbContainer.ejbHomeName;
                String ejbHomePath = null;
                try {
                    ejbHomePath = ejbContainer.applicationNamespace.getEJBHomePathBase(ejbHomeId);
                } catch (NamingException ne) {
                    // The NamingException is logged with its stack first, because the
                    // RemoteException thrown next carries only its text.
                    ExceptionLog.putStackTraceLog(ne);
                    throw new RemoteException(ne.toString());
                }

                EjbPortableRemoteObject.exportObject(servant, binder, ejbHomePath);
            } else {
                EjbPortableRemoteObject.exportObject(servant, binder);
            }
        }
    }

    /**
     * Stub creation is the same in both modes.
     */
    public final Remote toStub(Object servant) throws RemoteException {
        return EjbPortableRemoteObject.toStub(servant);
    }

    /**
     * Portableオブジェクトとしてコンテナに対して外部Unexportを実行します。
     * @param containerObj コンテナ外部インターフェース
     */
    public final void unexportObject(Object containerObj) throws RemoteException {
        // Unexport uses the same ORB choice as export; a path-based export needs no separate
        // unexport form here.
        if (EJBContainer.INTEROPERABLE) {
            EjbPortableRemoteObject.unexportObject(containerObj, ejbContainer.orb);
        } else {
            EjbPortableRemoteObject.unexportObject(containerObj);
        }
    }

    /**
     * コンテナに対しては何も処理を行わないようにします。
     */
    public final void destroy() throws RemoteException {
        /** No Operation */
    }

}
