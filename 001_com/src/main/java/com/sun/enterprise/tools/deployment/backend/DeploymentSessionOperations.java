/*
 * Lists the session calls a remote client can make: reading the cancel flag, and reading or
 * setting the error message, exception and status message. These come on top of whatever
 * RemoteNotificationListenerOperations declares.
 */
package com.sun.enterprise.tools.deployment.backend;

public interface DeploymentSessionOperations extends RemoteNotificationListenerOperations
{
	boolean isCancelled() throws java.rmi.RemoteException;
	String getErrorMessage() throws java.rmi.RemoteException;
	void setErrorMessage(String errorMessage) throws java.rmi.RemoteException;
	void setException(Exception exception) throws java.rmi.RemoteException;
	void setStatusMessage(String statusMessage) throws java.rmi.RemoteException;
} // DeploymentSessionOperations
