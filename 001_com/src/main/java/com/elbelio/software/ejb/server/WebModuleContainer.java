package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.namespace.ApplicationNamespace;

/**
 * The module container designed to handle the entire Web artifacts specified
 * within a Web-module. The functionality is yet to be implemented
 */
public final class WebModuleContainer
    extends J2EEModuleContainer
{
    // The namespace to be referred to by Web clients
    private final ApplicationNamespace moduleNamespace;
    
    /**
     * Constructor
     * @param webModuleName The name of this Web-module.
     * @param moduleNamespace The namespace to be referred to by Web clients.
     */
    public WebModuleContainer(ClassLoader loader, String webModuleName, 
        ApplicationNamespace moduleNamespace)
    {
        // Only the namespace is stored; every lifecycle method below returns at once without doing
        // anything, so deploy, start, stop, undeploy and recover all succeed with no effect on the
        // Web artifacts.
        super(loader, webModuleName);
        this.moduleNamespace = moduleNamespace;
    }
    
    /**
     * Deploy the Web artifacts part of this module. The functionality is yet 
     * to be implemented
     * @param context J2EEModuleDeploymentContext object which provides 
     * information for local deployment.
     * @throws LocalDeploymentException if during the deployment process
     * an internal failure occurs.     
     */
    public final void deployModule(J2EEModuleDeploymentContext context)
        throws LocalDeploymentException
    {
        /* Not Yet Implemented */
    }
    
    /**
     * Start the Web artifacts part of this module. Not yet implemented
     * @param context J2EEModuleDeploymentContext object which provides 
     * information for local deployment.
     * @throws LocalDeploymentException if during the start process
     * an internal failure occurs.     
     */
    public final void startModule(J2EEModuleDeploymentContext context)
        throws LocalDeploymentException
    {
        /* Not Yet Implemented */
    }
    
    /**
    * Stop the Web artifacts part of this module. Not yet implemented
    * @param context J2EEModuleDeploymentContext object which provides 
    * information for local deployment.
    * @throws LocalDeploymentException if during the deployment process
    * an internal failure occurs.     
    */
    public final void stopModule(J2EEModuleDeploymentContext context)
        throws LocalDeploymentException
    {
        /* Not Yet Implemented */
    }

    /**
     * Undeploy the Web artifacts part of this module. Not yet implemented
     * @param context J2EEModuleDeploymentContext object which provides 
     * information for local deployment.
     * @throws LocalDeploymentException if during the deployment process
     * an internal failure occurs.     
     */
    public final void undeployModule(J2EEModuleDeploymentContext context)
        throws LocalDeploymentException
    {
        /* Not Yet Implemented */
    }

    /**
     * Recover the Web artifacts part of this module. Not yet implemented
     * @param context J2EEModuleDeploymentContext object which provides 
     * information for local deployment.
     * @throws LocalDeploymentException if during the deployment process an internal failure occurs.
    */
    public final void recoverModule(J2EEModuleDeploymentContext context)
       throws LocalDeploymentException
    {
        /* Not Yet Implemented */
    }
    
}
