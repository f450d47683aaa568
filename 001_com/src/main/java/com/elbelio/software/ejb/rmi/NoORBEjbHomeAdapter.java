package com.elbelio.software.ejb.rmi;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.corba.NoORBLogger;
import com.elbelio.software.ejb.server.EJBean;

import java.rmi.Remote;
import java.rmi.RemoteException;

public final class NoORBEjbHomeAdapter implements ObjectAdapter {
    private static final boolean INF = LogOutput.MTLOG_INFORMATION; // if true, information logging performed.
    private EJBean bean;

    private NoORBEjbHomeAdapter () {
    }

    /**
     * Constructor. The parameter EJBean is kept for information logging.
     */
    public NoORBEjbHomeAdapter (EJBean bean) throws ClassNotFoundException {
    	this.bean = bean;
    }

    public final Remote activate(Object servant) throws RemoteException {
        if (INF) NoORBLogger.KDJE92499(bean, servant);
        
    	// With no ORB the servant itself is returned as the remote reference, so it must implement
    	// Remote or a ClassCastException is thrown.
    	return (Remote)servant;
    }

    public final void deactivate(Object servant) throws RemoteException {
        if (INF) NoORBLogger.KDJE92500(bean, servant);
        // nothing to do becausr of no ORB mode.
    }

    public final Remote exportObject(Object obj) throws RemoteException {
        if (INF) NoORBLogger.KDJE92501(bean, obj);

    	// Export and stub conversion are identities in this mode, casting the object to Remote.
    	return (Remote)obj;
    }

    public final void unexportObject(Object obj) throws RemoteException {
        if (INF) NoORBLogger.KDJE92502(bean, obj);
        // nothing to do becausr of no ORB mode.
    }

    public final Remote toStub(Object obj) throws RemoteException {
        if (INF) NoORBLogger.KDJE92503(bean, obj);
        
    	return (Remote)obj;
    }

    public final void shutdown() throws RemoteException {
        // nothing to do because of no ORB mode.
    }

    public final void pause() throws RemoteException {
        // nothing to do because of no ORB mode.
    }

    public final void resume() throws RemoteException {
        // nothing to do because of no ORB mode.
    }
}
