/*
 * Serves entity beans through an ORB with a MultipleServantHandle, which the constructor creates
 * for remote beans and hands this adapter and the remote interface class. Each lifecycle call
 * forwards the primary key to the handle: activate and exportObject activate it, deactivate
 * deactivates it, and unexportObject destroys it. shutdown stops the handle for remote beans and
 * releases both the handle and the bean.
 */
package com.elbelio.software.ejb.rmi;

import com.elbelio.software.ejb.rmi.CORBA.MultipleServantHandle;
import com.elbelio.software.ejb.security.csiv2.HiCSIv2Static;
import com.elbelio.software.ejb.server.EBBaseImpl;
import com.elbelio.software.ejb.server.EntityEJBean;

import java.rmi.Remote;
import java.rmi.RemoteException;

public final class UseORBEntityEjbObjectAdapter extends EntityEjbObjectAdapter {
    private static final String PREFIX = "UseORBEntityEjbObjectAdapter: ";

    private String name = null;
    private ClassLoader loader = null;
    private Class component = null;
    private MultipleServantHandle delegate = null;

    public UseORBEntityEjbObjectAdapter(EntityEJBean bean) throws ClassNotFoundException {
        super(bean);
        String archiveUri = this.bean.getEjbBundleDescriptor().getArchivist().getArchiveUri().replace('.', '_');
        // Follows the stateless adapter's naming, e.g. s1_A_app_jar_B, which becomes
        // s1_A_app_jar_B_test for a test-mode bean.
        this.name = System.getProperty("ejbserver.serverName") + "_" + this.bean.getContainer().getApplicationName() + "_"
                + archiveUri + "_" + bean.getBeanName();

        /*
         * beans in test mode get a distinct adapter name
         */
        if (bean.test_mode)
            this.name += ("_" + "test");

        loader = this.bean.getClassLoader();
        // delegate is created only for remote beans, so the forwarding calls, from activate
        // through toStub, need a remote bean.
        if (this.bean.isRemote()) {
            component = loader.loadClass(this.bean.getEjbDescriptor().getRemoteClassName());
            try {
                if (com.elbelio.software.ejb.security.csiv2.HiCSIv2Static.useSepOrb) {
                    // The adapter passes itself to the handle, along with the remote interface
                    // class and the loader.
                    delegate = new MultipleServantHandle(name, this, component, loader, this.bean.getOrb());
                } else {
                    delegate = new MultipleServantHandle(name, this, component, loader);
                }
            } catch (Exception e) {
                Log.error(PREFIX + "Exception occurred when creating POA : " + e.getClass().getName() + ", " + e.getMessage());
                throw new IllegalStateException(e.getMessage());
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
        delegate.deactivate(primaryKey);
    }

    public final Remote exportObject(Object primaryKey) throws RemoteException {
        return (Remote) delegate.activate(primaryKey);
    }

    /**
     * Calls destroy rather than deactivate on the handle, unlike the no-ORB adapter, where
     * unexporting is the same as deactivating.
     */
    public final void unexportObject(Object primaryKey) throws RemoteException {
        delegate.destroy(primaryKey);
    }

    public final Remote toStub(Object object) throws RemoteException {
        Object primaryKey = null;
        if (object instanceof EBBaseImpl) {
            primaryKey = ((EBBaseImpl) object).__obtainPrimaryKey();
        } else {
            primaryKey = object;
        }

        return activate(primaryKey);
    }

    public final void shutdown() throws RemoteException {
        // Only a remote bean has a handle to stop, but delegate and bean are set to null in every
        // case, so shutdown must be the last call on the adapter.
        if (bean.isRemote()) {
            delegate.shutdown();
        }

        delegate = null;
        bean = null;
    }

    public final void pause() throws RemoteException {
    }

    public final void resume() throws RemoteException {
    }

}
