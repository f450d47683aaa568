/*
 * Caches one bean object per primary key in a synchronized map so entity beans are served without
 * an ORB. activate, exportObject and toStub all lead into one lookup, which fetches the bean's
 * object on first use and reuses it afterward. deactivate and unexportObject drop the entry, and
 * shutdown clears the map for remote beans and detaches the bean.
 */
package com.elbelio.software.ejb.rmi;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.corba.NoORBLogger;
import com.elbelio.software.ejb.server.EBBaseImpl;
import com.elbelio.software.ejb.server.EntityEJBean;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class NoORBEntityEjbObjectAdapter extends EntityEjbObjectAdapter {
    private static final boolean ERR = LogOutput.MTLOG_ERROR;
    private static final boolean INF = LogOutput.MTLOG_INFORMATION;

    /**
     * Values must be both Remote and EBBaseImpl, because exportObject casts them to one and
     * getObjectFromRemoteMap to the other.
     */
    private final Map remoteMap = Collections.synchronizedMap(new HashMap());

    public NoORBEntityEjbObjectAdapter(EntityEJBean bean) throws ClassNotFoundException {
        super(bean);
    }

    public final Remote activate(Object primaryKey) throws RemoteException {
        if (INF) {
            NoORBLogger.KDJE92504(bean, primaryKey);
        }

        return exportObject(primaryKey);
    }

    public final void deactivate(Object primaryKey) throws RemoteException {
        try {
            // A key with no entry is not an error; remove just returns null.
            Object remote = remoteMap.remove(primaryKey);
            if (INF) {
                NoORBLogger.KDJE92505(bean, primaryKey, remote);
            }

        } catch (final Throwable throwable) {
            if (ERR) {
                NoORBLogger.KDJE92506(bean, primaryKey, throwable);
            }

            // Any failure surfaces as an unchecked IllegalStateException wrapping the cause.
            throw new IllegalStateException(throwable);
        }
    }

    public final Remote exportObject(Object primaryKey) throws RemoteException {
        Remote remote = null;

        try {
            remote = (Remote) remoteMap.get(primaryKey);

            if (INF) {
                NoORBLogger.KDJE92507(bean, primaryKey, remote);
            }

            // On a cache miss the bean's object is fetched and stored, so a second call with key
            // 42 returns the same instance.
            if (remote == null) {
                remote = bean.getEJBObjectImplNotCount(primaryKey);

                remoteMap.put(primaryKey, remote);

                if (INF) {
                    NoORBLogger.KDJE92508(bean, primaryKey, remote);
                }
            }

        } catch (final Throwable throwable) {
            if (ERR) {
                NoORBLogger.KDJE92509(bean, primaryKey, throwable);
            }

            throw new IllegalStateException(throwable);
        }

        return remote;
    }

    public final void unexportObject(Object primaryKey) throws RemoteException {
        if (INF) {
            NoORBLogger.KDJE92510(bean, primaryKey);
        }

        deactivate(primaryKey);
    }

    public final Remote toStub(Object object) throws RemoteException {
        Remote remote = null;

        Object primaryKey = null;
        // A bean instance is reduced to its primary key and any other object is used as the key,
        // so toStub(beanWithKey7) and toStub(7) share one entry.
        if (object instanceof EBBaseImpl) {
            primaryKey = ((EBBaseImpl)object).__obtainPrimaryKey();

        } else {
            primaryKey = object;
        }

        remote = activate(primaryKey);
        if (INF) {
            NoORBLogger.KDJE92511(bean, object, primaryKey, remote);
        }

        return remote;
    }

    public final void shutdown() throws RemoteException {
        if (INF) {
            NoORBLogger.KDJE92512(bean);
        }

        // bean is set to null in either case, so shutdown must be the last call.
        if (bean.isRemote()) {
            remoteMap.clear();
        }

        bean = null;
    }

    public final void pause() throws RemoteException {
    }

    public final void resume() throws RemoteException {
    }

    /**
     * Returns null when the key is absent, and throws ClassCastException if the entry is not an
     * EBBaseImpl.
     */
    public final EBBaseImpl getObjectFromRemoteMap(Object primaryKey) throws RemoteException {
        return (EBBaseImpl) remoteMap.get(primaryKey);
    }

    public final boolean containsKeyInRemoteMap(Object primaryKey) throws RemoteException {
        return remoteMap.containsKey(primaryKey);
    }

}
