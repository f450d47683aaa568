package com.sun.enterprise.tools.deployment.backend;

/**
 * Remote interface of a deployment session (RMI-IIOP): a notification listener that also carries
 * the session's state, the operations of DeploymentSessionOperations, served by
 * DeploymentSessionPOA.
 */
public interface DeploymentSession extends RemoteNotificationListener, DeploymentSessionOperations {
}
