package com.elbelio.software.ejb.server;

import java.io.IOException;

/**
 * The deployment work on the files of one J2EE application in the server's directory.
 * <p>
 * This step holds what the reload of the web components uses: remaking the stubs the web
 * components are handed (the webapps directory of the application, packed into
 * stubs_webapps.jar under its containers directory). The deployment and start modes are
 * those of the container; the parts of the deployment that read them join as their callers build.
 */
public final class J2EEApplicationDeployer extends J2EEApplicationHandler {

    private final J2EEApplicationContainer container;

    public J2EEApplicationDeployer(J2EEApplicationContainer container, int deploymentMode, int startMode) {
        super(container);
        this.container = container;
    }

    /**
     * Remakes stubs_webapps.jar from the classes of the webapps directory, making the directory
     * when it is missing; the web components of the application load their stubs from it.
     */
    public void makeStubForWebComponents() throws LocalDeploymentException {
        try {
            if (!container.getWebappsDirectory().isDirectory()) {
                makeWebappsDirectory();
            }
            buildStubsWebappJarFile();
        } catch (IOException e) {
            throw ExceptionUtil.convertIlligalToLocalDeployment(e);
        }
    }
}
