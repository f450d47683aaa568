/*
 * Declares the remote operations of a container service. They reach sub-services such as the jar,
 * lock, config, security, app client and HTTP services, and they report container facts such as
 * version, name, paths, DB info and server environment. Others find and create applications,
 * administer threads and connection pools, and shut the server down. Every method declares
 * RemoteException, so any call can fail in transport. Where a CommandInfo is taken it is always
 * the last parameter, and many operations come in pairs that differ only by that trailing
 * argument.
 */
package com.elbelio.software.ejb.server.deployment;

import java.util.ArrayList;

/**
 * Inherits further operations from EJBAppClientServiceOperations, and an implementer must provide
 * those as well.
 */
public interface EJBServiceOperations extends EJBAppClientServiceOperations {

    /**
     * Obtains the JarService of this container.
     */
    public com.elbelio.software.ejb.server.deployment.JarService getJarService() throws java.rmi.RemoteException;

    /**
     * Obtains the JarService of this container.
     */
    public com.elbelio.software.ejb.server.deployment.JarService getJarService(com.elbelio.software.ejb.tools.CommandInfo ci) throws java.rmi.RemoteException;

    /**
     * Has no CommandInfo overload here, unlike getJarService.
     */
    public com.elbelio.software.ejb.server.deployment.LockService getLockService() throws java.rmi.RemoteException;

    /**
     * Returns the container version.
     */
    public int getContainerVersion() throws java.rmi.RemoteException;

    /**
     * Returns the container version.
     */
    public int getContainerVersion(com.elbelio.software.ejb.tools.CommandInfo ci) throws java.rmi.RemoteException;

    /**
     * Creates the application from the given ear file descriptor.
     */
    public com.elbelio.software.ejb.server.deployment.EJBApplication createJ2eeApplication(com.elbelio.software.ejb.server.deployment.EarDescriptor ear, com.elbelio.software.ejb.tools.CommandInfo ci)
    throws java.rmi.RemoteException;

    /**
     * Declared here only in the CommandInfo form.
     */
    public boolean isLocal(com.elbelio.software.ejb.tools.CommandInfo ci) throws java.rmi.RemoteException;

    /**
     * Stops specified server threads.
     */
    public void stopThread(String[] com)
    throws java.rmi.RemoteException;

    /**
     * Stops specified server threads.
     */
    public void stopThread(String[] com, com.elbelio.software.ejb.tools.CommandInfo ci)
    throws java.rmi.RemoteException;

    /**
     * Lists server threads.
     */
    public Object[] listThread(boolean name, int op)
    throws java.rmi.RemoteException;

    /**
     * Lists server threads.
     */
    public Object[] listThread(boolean name, int op, com.elbelio.software.ejb.tools.CommandInfo ci)
    throws java.rmi.RemoteException;

    /**
     * No-argument form of getName; the overload below adds the trailing CommandInfo.
     */
    public String getName() throws java.rmi.RemoteException;

    /**
     * The same operation as getName() with the CommandInfo appended.
     */
    public String getName(com.elbelio.software.ejb.tools.CommandInfo ci) throws java.rmi.RemoteException;

    /**
     * Returns a type from the service package rather than from deployment, and has no CommandInfo
     * form.
     */
    public com.elbelio.software.ejb.service.ConfigService getConfigService() throws java.rmi.RemoteException;

    /**
     * No-argument form; the next line is its CommandInfo counterpart.
     */
    public com.elbelio.software.ejb.server.deployment.DBInfo getDBInfo() throws java.rmi.RemoteException;

    public com.elbelio.software.ejb.server.deployment.DBInfo getDBInfo(com.elbelio.software.ejb.tools.CommandInfo ci) throws java.rmi.RemoteException;

    /**
     * Both path getters return plain Strings and neither takes a CommandInfo.
     */
    public String getContainerPath() throws java.rmi.RemoteException;

    public String getAppsPath() throws java.rmi.RemoteException;

    /**
     * Suspends the specified connection pool.
     */
    public void suspendPool(String name, String password, com.elbelio.software.ejb.tools.CommandInfo ci)
    throws java.rmi.RemoteException;

    /**
     * Resumes the specified connection pool.
     */
    public void resumePool(String name, String password, com.elbelio.software.ejb.tools.CommandInfo ci)
    throws java.rmi.RemoteException;

    /**
     * Lists the information about connection pool.
     */
    public String listPool(String name, String password, int option, com.elbelio.software.ejb.tools.CommandInfo ci)
    throws java.rmi.RemoteException;

    /**
     * Clears the specified connection pool.
     */
    public int clearPool(String name, String password, int timeout, String os, int code, com.elbelio.software.ejb.tools.CommandInfo ci)
    throws java.rmi.RemoteException;

    /**
     * Gets the EJB destination references for the given connector.
     */
    public String[] getEjbDestinationReferences(com.elbelio.software.ejb.deployment.ConnectorDescriptor cd, String user)
    throws java.rmi.RemoteException;

    /**
     * The same lookup as the two-argument form, with the trailing CommandInfo added.
     */
    public String[] getEjbDestinationReferences(com.elbelio.software.ejb.deployment.ConnectorDescriptor cd, String user, com.elbelio.software.ejb.tools.CommandInfo ci)
    throws java.rmi.RemoteException;

    /**
     * Lists the pool scrubber information.
     */
    public ArrayList listPoolScrubber(String name, boolean flag, com.elbelio.software.ejb.tools.CommandInfo ci)
    throws java.rmi.RemoteException;

    /**
     * Runs the pool scrubber for the named pool.
     */
    public ArrayList scrubPoolScrubber(String name, int timeout, com.elbelio.software.ejb.tools.CommandInfo ci)
    throws java.rmi.RemoteException;

    /**
     * Closes the pool scrubber for the named pool.
     */
    public void closePoolScrubber(String name, int timeout, com.elbelio.software.ejb.tools.CommandInfo ci)
    throws java.rmi.RemoteException;

    /**
     * Takes raw argument strings and returns a single String rather than structured data.
     */
    public String listTrn(String[] args, com.elbelio.software.ejb.tools.CommandInfo ci)
    throws java.rmi.RemoteException;

    /**
     * Only a CommandInfo form is declared for getSecurityService.
     */
    public com.elbelio.software.ejb.server.deployment.SecurityService getSecurityService(com.elbelio.software.ejb.tools.CommandInfo ci) throws java.rmi.RemoteException;

    /**
     * Returns the server environment.
     */
    public com.elbelio.software.ejb.server.deployment.ServerEnv getServerEnv(com.elbelio.software.ejb.tools.CommandInfo ci) throws java.rmi.RemoteException;

    /**
     * Finds a deployed application.
     */
    public com.elbelio.software.ejb.server.deployment.EJBApplication find(String module_name, int type) throws java.rmi.RemoteException;

    /**
     * Extends the two-argument find with an extra runtime_type int; the next overload adds a
     * CommandInfo on top of that.
     */
    public com.elbelio.software.ejb.server.deployment.EJBApplication find(String module_name, int type, int runtime_type) throws java.rmi.RemoteException;

    public com.elbelio.software.ejb.server.deployment.EJBApplication find(String module_name, int type, int runtime_type, com.elbelio.software.ejb.tools.CommandInfo ci) throws java.rmi.RemoteException;

    /**
     * Returns all deployed applications of the given type.
     */
    public com.elbelio.software.ejb.server.deployment.EJBApplication[] findAll(int type) throws java.rmi.RemoteException;

    /**
     * Two-int form taking an application type and status; the overload below adds a CommandInfo.
     */
    public com.elbelio.software.ejb.server.deployment.EJBApplication[] findAll(int application_type, int application_status) throws java.rmi.RemoteException;

    public com.elbelio.software.ejb.server.deployment.EJBApplication[] findAll(int application_type, int application_status, com.elbelio.software.ejb.tools.CommandInfo ci) throws java.rmi.RemoteException;

    /**
     * No-argument shutdown; the overload below takes an int named seconds.
     */
    public void shutdown() throws java.rmi.RemoteException;

    /**
     * The interface does not fix what zero or negative seconds mean.
     */
    public void shutdown(int seconds) throws java.rmi.RemoteException;

    /**
     * Waits until the status of the server becomes READY.
     */
    public boolean awaitServerInitialization(int seconds) throws java.rmi.RemoteException;

    /**
     * Waits until the status of the server becomes READY.
     */
    public boolean awaitServerInitialization(int seconds, com.elbelio.software.ejb.tools.CommandInfo ci) throws java.rmi.RemoteException;

    /**
     * Returns the app client container service and has no CommandInfo form.
     */
    public com.elbelio.software.ejb.server.deployment.AppClientContainerService getAppClientContainerService() throws java.rmi.RemoteException;

    /**
     * Its return type comes from the http package rather than from deployment.
     */
    public com.elbelio.software.ejb.http.HttpWebService getHttpService() throws java.rmi.RemoteException;

    /**
     * Reports a boolean and has no CommandInfo form.
     */
    public boolean isDynamicStubLoading() throws java.rmi.RemoteException;
}
