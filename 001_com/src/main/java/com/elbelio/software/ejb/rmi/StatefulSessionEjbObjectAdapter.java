/*
 * Exports stateful session bean objects one at a time through EjbPortableRemoteObject. It uses the
 * bean's ORB when useSepOrb is set and an ORB was captured, and the default export otherwise.
 * activate and exportObject export the object and return its stub, while deactivate and
 * unexportObject unexport it. No per-object state is kept, so shutdown, pause and resume do
 * nothing.
 */
package com.elbelio.software.ejb.rmi;

import com.elbelio.software.ejb.security.csiv2.HiCSIv2Static;
import com.elbelio.software.ejb.server.StatefulSessionEJBean;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.omg.CORBA.ORB;

public final class StatefulSessionEjbObjectAdapter implements ObjectAdapter {
    private static final boolean DEBUG = Static.DEBUG;
    private static final String PREFIX = "StatefulSessionEjbObjectAdapter: ";

    private String name;
    private ClassLoader loader;
    private Class component;
    private ORB orb;

    private StatefulSessionEjbObjectAdapter() {
    }

    public StatefulSessionEjbObjectAdapter(StatefulSessionEJBean bean) throws ClassNotFoundException {
        // The name is built from the ejbserver.serverName property, the application and the bean,
        // e.g. s1_A_B; if the property is unset the result is null_A_B.
        this.name = System.getProperty("ejbserver.serverName") + "_" + bean.getContainer().getApplicationName() + "_" + bean.getBeanName();
        loader = bean.getClassLoader();
        if (bean.isRemote()) {
            component = loader.loadClass(bean.getEjbDescriptor().getRemoteClassName());
            if (com.elbelio.software.ejb.security.csiv2.HiCSIv2Static.useSepOrb) {
                orb = bean.getOrb();
            }
        }

        if (DEBUG) {
            Log.debug(PREFIX + "adapter = " + name + ", remote interface class = " + component.getName());
        }
    }

    public final Remote activate(Object primaryKey) throws RemoteException {
        return exportObject(primaryKey);
    }

    public final void deactivate(Object primaryKey) throws RemoteException {
        unexportObject(primaryKey);
    }

    public final Remote exportObject(Object primaryKey) throws RemoteException {
        // For a non-remote bean orb stays null, so the default export is used.
        if (com.elbelio.software.ejb.security.csiv2.HiCSIv2Static.useSepOrb && null != orb) {
            EjbPortableRemoteObject.exportObject(primaryKey, component, orb);
        } else {
            EjbPortableRemoteObject.exportObject(primaryKey, component);
        }

        // The argument is the object itself, not a key to look up: it is exported and then
        // converted to its stub.
        return toStub(primaryKey);
    }

    public final void unexportObject(Object primaryKey) throws RemoteException {
        // This makes the same ORB choice as exportObject, so the object is unexported on the ORB
        // it was exported on.
        if (com.elbelio.software.ejb.security.csiv2.HiCSIv2Static.useSepOrb && null != orb) {
            EjbPortableRemoteObject.unexportObject(primaryKey, orb);
        } else {
           EjbPortableRemoteObject.unexportObject(primaryKey);
        }
    }

    public final Remote toStub(Object object) throws RemoteException {
        return EjbPortableRemoteObject.toStub(object);
    }

    public final void shutdown() throws RemoteException {
    }

    public final void pause() throws RemoteException {
    }

    public final void resume() throws RemoteException {
    }

}
