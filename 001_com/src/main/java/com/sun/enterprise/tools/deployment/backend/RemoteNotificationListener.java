package com.sun.enterprise.tools.deployment.backend;

/**
 * Remote interface of a listener of the deployment notifications (RMI-IIOP): the operation of
 * RemoteNotificationListenerOperations, served by RemoteNotificationListenerPOA.
 */
public interface RemoteNotificationListener extends java.rmi.Remote, RemoteNotificationListenerOperations {
}
