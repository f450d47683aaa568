/*
 * Serves a stateless session bean through one shared servant. For a remote bean the constructor
 * loads the remote interface and wraps the bean's object in a SingleServantHandle, passing the
 * bean's ORB when useSepOrb is set. activate, deactivate and shutdown go straight to that handle,
 * and per-object export and unexport do nothing.
 */
package com.elbelio.software.ejb.rmi;

import com.elbelio.software.ejb.rmi.CORBA.SingleServantHandle;
import com.elbelio.software.ejb.security.csiv2.HiCSIv2Static;
import com.elbelio.software.ejb.server.StatelessSessionEJBean;

import java.rmi.Remote;
import java.rmi.RemoteException;

public final class StatelessSessionEjbObjectAdapter implements ObjectAdapter {
    private static final boolean DEBUG = Static.DEBUG;
    private static final String PREFIX = "StatelessSessionEjbObjectAdapter: ";

    private String name;
    private ClassLoader loader;
    private Class component;
    private SingleServantHandle delegate;

    private StatelessSessionEjbObjectAdapter() {
    }

    public StatelessSessionEjbObjectAdapter(StatelessSessionEJBean bean) throws ClassNotFoundException {
        // Dots in the archive URI become underscores, e.g. app.jar gives app_jar, so the handle
        // name reads s1_A_app_jar_B for server s1, application A and bean B.
        String archiveUri = bean.getEjbBundleDescriptor().getArchivist().getArchiveUri().replace('.', '_');
        this.name = System.getProperty("ejbserver.serverName") + "_" + bean.getContainer().getApplicationName() + "_" + archiveUri
                + "_" + bean.getBeanName();
        loader = bean.getClassLoader();
        // The handle exists only for remote beans; for any other bean delegate stays null, so
        // activate, deactivate and shutdown need a remote bean.
        if (bean.isRemote()) {
            component = loader.loadClass(bean.getEjbDescriptor().getRemoteClassName());

            try {
                if (com.elbelio.software.ejb.security.csiv2.HiCSIv2Static.useSepOrb) {
                    delegate = new SingleServantHandle(name, bean.getEJBObjectImpl(), component, loader, bean.getOrb());
                } else {
                    delegate = new SingleServantHandle(name, bean.getEJBObjectImpl(), component, loader);
                }
            } catch (Exception e) {
                // A failure to create the handle is logged with its class and message, then
                // rethrown unchecked with the same message, which aborts construction.
                Log.error(PREFIX + "Exception occurred when creating POA : " + e.getClass().getName() + ", " + e.getMessage());
                throw new IllegalStateException(e.getMessage());
            }
        }

        if (DEBUG) {
            Log.debug(PREFIX + "adapter = " + name + ", remote interface class = " + component.getName());
        }
    }

    public final Remote activate(Object primaryKey) throws RemoteException {
        // The key is ignored, since one servant answers every call.
        return (Remote) delegate.activate();
    }

    public final void deactivate(Object primaryKey) throws RemoteException {
        delegate.deactivate();
    }

    public final Remote exportObject(Object primaryKey) throws RemoteException {
        // Returns null for any key; references come from activate or toStub instead.
        return null;
    }

    public final void unexportObject(Object primaryKey) throws RemoteException {
    }

    public final Remote toStub(Object object) throws RemoteException {
        // The passed object is not used, so the result is always the shared servant's reference
        // from activate.
        return activate(null);
    }

    public final void shutdown() throws RemoteException {
        delegate.shutdown();
    }

    public final void pause() throws RemoteException {
    }

    public final void resume() throws RemoteException {
    }

}
