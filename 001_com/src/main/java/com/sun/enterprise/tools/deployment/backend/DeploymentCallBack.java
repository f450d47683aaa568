package com.sun.enterprise.tools.deployment.backend;

/**
 * Remote interface through which the deployment backend reports its progress to the client
 * (RMI-IIOP): the operations of DeploymentCallBackOperations.
 */
public interface DeploymentCallBack extends java.rmi.Remote, DeploymentCallBackOperations {
}
