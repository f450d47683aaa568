package com.sun.enterprise.tools.deployment.backend;

/**
 * Listener of a DeployCallBack: told when the archive has been transferred, when each EJB and
 * each web component is done (with the running count), and of each message of the backend.
 */
public interface DeploymentCallBackListener {

    void notificationTransferDone();

    /**
     * ejbsDone is the running count of finished EJBs, not one more per call.
     */
    void notificationEjb(int ejbsDone);

    void notificationWebComponent(int webComponentsDone);

    void notification(String message);
}
