/*
 * Adapts one EJB home to remote export, delegating to EjbPortableRemoteObject. The constructor
 * resolves the adapter name, the home interface class through the bean's class loader and, when
 * HiCSIv2Static.useSepOrb is set, the bean's own ORB. exportObject and unexportObject each pick
 * the ORB-specific call or the default one on the same test, and activate and deactivate simply
 * route to them. shutdown, pause and resume do nothing.
 */
package com.elbelio.software.ejb.rmi;

import com.elbelio.software.ejb.security.csiv2.HiCSIv2Static;
import com.elbelio.software.ejb.server.EJBean;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.omg.CORBA.ORB;

/**
 * EJB Home object adapter.
 */
public final class EjbHomeAdapter implements ObjectAdapter {
    private static final boolean DEBUG = Static.DEBUG;
    private static final String PREFIX = "EjbHomeAdapter: ";

    private String name;
    private ClassLoader loader;
    private Class home;

    private ORB orb;

    private EjbHomeAdapter () {
    }

    /**
     * Constructor.
     */
    public EjbHomeAdapter(EJBean bean) throws ClassNotFoundException {
        if (DEBUG) Log.debug(PREFIX + "EjbHomeAdapter(EJBean)");

        // The name joins the application name and the bean name with an underscore, so application
        // "shop" and bean "Cart" give "shop_Cart"; it is used only in debug messages here.
        this.name = bean.getContainer().getApplicationName() + "_" + bean.getBeanName();
        this.loader = bean.getClassLoader();
        // Loading the home interface through the bean's loader lets a missing class surface as
        // ClassNotFoundException from this constructor instead of at export time.
        this.home = loader.loadClass(bean.getEjbDescriptor().getHomeClassName());

        // The ORB is captured only under separate-ORB mode, so in the other case orb stays null
        // and exports fall back to the default call.
        if (HiCSIv2Static.useSepOrb) {
            this.orb = bean.getOrb();
        }
        
        // In debug mode the remote and bean classes are also loaded, so a missing class fails
        // construction only when debugging is on.
        if (DEBUG) {
            // Additional message in case debugging.
	    Class remote = loader.loadClass(bean.getEjbDescriptor().getRemoteClassName());
	    Class ejb = loader.loadClass(bean.getEjbDescriptor().getEjbClassName());
            Log.debug(PREFIX + "adapter = " + name);
            Log.debug(PREFIX + "home interface class = " + home.getName());
            Log.debug(PREFIX + "home interface class loader = " + home.getClassLoader().toString());
            Log.debug(PREFIX + "remote interface class = " + remote.getName());
            Log.debug(PREFIX + "remote interface class loader = "+ remote.getClassLoader().toString());
            Log.debug(PREFIX + "enterprise bean class = " + ejb.getName());
            Log.debug(PREFIX + "enterprise bean class loader = " + ejb.getClassLoader().toString());
        }

       
    }

    /**
     * ObjectAdapter#activate(Object)
     */
    public final Remote activate(Object servant) throws RemoteException {
	return exportObject(servant);
    }

    /**
     * ObjectAdapter#deactivate(Object)
     */
    public final void deactivate(Object servant) throws RemoteException {
        unexportObject(servant);
    }

    /**
     * ObjectAdapter#exportObject(Object)
     */
    public final Remote exportObject(Object obj) throws RemoteException {
        // Both the flag and a non-null ORB are required, so if the flag was off at construction
        // but is on now, the default export is still used.
        if (HiCSIv2Static.useSepOrb && null != orb) {
            EjbPortableRemoteObject.exportObject(obj, home, orb);
        } else {
            EjbPortableRemoteObject.exportObject(obj, home);
        }

        // The caller receives the stub for the exported object, not the servant itself.
        return toStub(obj);
    }

    /**
     * ObjectAdapter#unexportObject(Object)
     */
    public final void unexportObject(Object obj) throws RemoteException {
        // Unexport uses the same ORB test as exportObject so an object is removed from the ORB it
        // was exported to.
        if (HiCSIv2Static.useSepOrb && null != orb) {
            EjbPortableRemoteObject.unexportObject(obj, orb);
        } else {
            EjbPortableRemoteObject.unexportObject(obj);
        }
    }

    /**
     * ObjectAdapter#toStub(Object)
     */
    public final Remote toStub(Object obj) throws RemoteException {

        return EjbPortableRemoteObject.toStub(obj);
    }

    /**
     * ObjectAdapter#shutdown()
     */
    public final void shutdown() throws RemoteException {
    }

    /**
     * ObjectAdapter#pause()
     */
    public final void pause() throws RemoteException {
    }

    /**
     * ObjectAdapter#resume()
     */
    public final void resume() throws RemoteException {
    }
}
