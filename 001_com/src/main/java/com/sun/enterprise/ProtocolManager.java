/*
 * Declares what a remote protocol layer offers the server: creating and destroying remote
 * references keyed by a numeric context id, comparing, connecting and exporting remote objects,
 * mapping exceptions, and setting up naming and transaction services.
 */
package com.sun.enterprise;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;

public interface ProtocolManager {

    /**
     * The returned reference is typed Object; contextData bytes accompany the long contextId.
     */
    public Object createReference(Remote remoteImpl, long contextId,
                                  byte[] contextData);
    public void destroyReference(Remote remoteImpl, long contextId);

    public boolean isIdentical(Remote remote1, Remote remote2);

    public Throwable mapException(Throwable t);
    public void connectObject(Remote remoteImpl)
        throws RemoteException;

    public void setPersistentServerId(int id);

    public void setPersistentServerPort(int id);

    public void initTransactionService(String file) ;


    public void initializeNaming(Properties h)  	 throws Exception  ;

    
    public void exportObject(Remote r)
        throws RemoteException;

    public void unexportObject(Remote r)
	    throws NoSuchObjectException;


}
