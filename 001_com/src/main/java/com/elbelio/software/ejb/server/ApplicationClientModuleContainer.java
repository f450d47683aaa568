/*
 * Module container for an application client module. It passes the class loader and module name to
 * J2EEModuleContainer and keeps the module's namespace, while every lifecycle operation is empty.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.namespace.ApplicationNamespace;

public final class ApplicationClientModuleContainer extends J2EEModuleContainer {
    private final ApplicationNamespace moduleNamespace;

    public ApplicationClientModuleContainer(
            ClassLoader moduleClassLoader,
            String moduleName,
            ApplicationNamespace moduleNamespace) {
        super(moduleClassLoader, moduleName);
        this.moduleNamespace = moduleNamespace;
    }

    /**
     * Deploy, start, stop, undeploy and recover all return at once without throwing, so the
     * lifecycle can drive this module like any other with no side effects.
     */
    public final void deployModule(J2EEModuleDeploymentContext moduleDeploymentContext)
            throws LocalDeploymentException {}

    public final void startModule(J2EEModuleDeploymentContext moduleDeploymentContext)
            throws LocalDeploymentException {}

    public final void stopModule(J2EEModuleDeploymentContext moduleDeploymentContext)
            throws LocalDeploymentException {}

    public final void undeployModule(J2EEModuleDeploymentContext moduleDeploymentContext)
            throws LocalDeploymentException {}

    public final void recoverModule(J2EEModuleDeploymentContext moduleDeploymentContext)
            throws LocalDeploymentException {}
}
