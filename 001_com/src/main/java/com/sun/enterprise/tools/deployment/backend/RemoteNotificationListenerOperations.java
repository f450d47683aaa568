/*
 * Declares the one notification operation that servants of this remote listener implement.
 */
package com.sun.enterprise.tools.deployment.backend;

import com.sun.enterprise.util.NotificationEvent;

import java.rmi.RemoteException;

public interface RemoteNotificationListenerOperations {
    void notification(NotificationEvent event) throws RemoteException;
}
