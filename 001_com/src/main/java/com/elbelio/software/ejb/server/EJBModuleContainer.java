/*
 * Bridges the module lifecycle of a J2EE container to the persistence deployer of an EJB bundle.
 * Each callback reads the bundle descriptor from the context environment under
 * "deployment.descriptor" and calls the matching method on the deployer that PersistenceUtils
 * returns for it. Deploy and start turn unexpected failures into a LocalDeploymentException
 * carrying a message key and the bundle name, while undeploy and recover let exceptions pass
 * through, and stop does nothing.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.namespace.ApplicationNamespace;
import com.elbelio.software.ejb.porting1_3_1.ejb.PersistenceUtils;

/** 
 * <em>For Internal Use Only</em><P>
 *
 */
public final class EJBModuleContainer extends J2EEModuleContainer {

    /**
     * Namespace handed in at construction; final, so it stays fixed for this container's lifetime.
     */
    private final ApplicationNamespace moduleNamespace;

    public EJBModuleContainer(
            ClassLoader cl,
            String moduleName,
            ApplicationNamespace moduleNamespace) {
        super(cl, moduleName);
        this.moduleNamespace = moduleNamespace;
    }

    @Override
    public final void deployModule(
            J2EEModuleDeploymentContext ctx
        ) throws LocalDeploymentException {

        EjbBundleDescriptor bundle = null;

        try {

            // The owning application container is looked up from the same context; its start mode
            // decides whether the bundle is treated as a jar.
            J2EEApplicationContainer appCon = (J2EEApplicationContainer)ctx.getFromEnvironment("deployment.container");
            int startMode = appCon.getStartMode();
            boolean isJar = false;
            // Only the bit with value 4 is tested, so a start mode of 5 or 12 gives isJar true and
            // 3 or 8 gives false.
            if (4 ==
                (startMode & 4)) {

                isJar = true;
            }

            bundle = (EjbBundleDescriptor)ctx.getFromEnvironment("deployment.descriptor");
            PersistenceUtils.getPMDeployer(bundle).ejbJarDeployed(isJar);

        } catch (LocalDeploymentException e) {

            // A LocalDeploymentException already carries its own message, so it is rethrown
            // unchanged instead of being wrapped again.
            throw e;

        } catch (Exception e) {

            ExceptionLog.putCatchTrace(
                "Exception",
                e,
                "com.elbelio.software.ejb.server.EJBModuleContainer.deployModule",
                "com/elbelio/software/ejb/server/EJBModuleContainer.java",
                52);

            // Any other exception is logged and reported with the bundle name and the exception
            // text as message arguments.
            EJBExceptionProcesser.throwLocalDeploymentException(
                "KDJE43109-E",
                new String[] {bundle.getName(), e.toString()});

        }

    }


    @Override
    public final void startModule(
            J2EEModuleDeploymentContext ctx
        ) throws LocalDeploymentException {

        EjbBundleDescriptor bundle = null;

        try {

            bundle = (EjbBundleDescriptor)ctx.getFromEnvironment("deployment.descriptor");
            PersistenceUtils.getPMDeployer(bundle).ejbJarStarted();

        } catch (Exception e) {

            // Same rule as in deployModule, written as an instanceof test inside one catch.
            if (e instanceof LocalDeploymentException) {

                throw (LocalDeploymentException)e;

            }

            ExceptionLog.putCatchTrace(
                "Exception",
                e,
                "com.elbelio.software.ejb.server.EJBModuleContainer.startModule",
                "com/elbelio/software/ejb/server/EJBModuleContainer.java",
                70);

            EJBExceptionProcesser.throwLocalDeploymentException(
                "KDJE43110-E",
                new String[] {bundle.getName(), e.toString()});

        }

    }


    @Override
    public final void stopModule(
            J2EEModuleDeploymentContext ctx
        ) throws LocalDeploymentException {

    }


    @Override
    public final void undeployModule(
            J2EEModuleDeploymentContext ctx
        ) throws LocalDeploymentException {

        EjbBundleDescriptor bundle = (EjbBundleDescriptor)ctx.getFromEnvironment("deployment.descriptor");

        // Both undeploy and recover call ejbJarUnDeployed; the flag is false here and true in
        // recoverModule.
        PersistenceUtils.getPMDeployer(bundle).ejbJarUnDeployed(false);

    }


    @Override
    public final void recoverModule(
            J2EEModuleDeploymentContext ctx
        ) throws LocalDeploymentException {

        EjbBundleDescriptor bundle = (EjbBundleDescriptor)ctx.getFromEnvironment("deployment.descriptor");

        PersistenceUtils.getPMDeployer(bundle).ejbJarUnDeployed(true);

    }

}
