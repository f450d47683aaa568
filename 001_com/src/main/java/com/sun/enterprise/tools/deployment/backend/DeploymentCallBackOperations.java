/*
 * Declares the six calls a deployment callback accepts: getting and setting an error message, plus
 * progress notifications, each of which may throw RemoteException.
 */
package com.sun.enterprise.tools.deployment.backend;

import java.rmi.RemoteException;

public interface DeploymentCallBackOperations
{
    String getErrorMessage() throws RemoteException;
    
    void setErrorMessage(String value) throws RemoteException;
    
    void doCallBack(String message) throws RemoteException; 
    void doneTransferring() throws RemoteException;
    void doneWebComponent() throws RemoteException;
    void doneEjb() throws RemoteException;
}
