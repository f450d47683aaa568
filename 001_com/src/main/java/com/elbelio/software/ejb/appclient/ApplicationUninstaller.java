/*
 * Removes an installed application. uninstall runs doUninstall and then always runs doneUninstall.
 * If no application is found, doUninstall returns quietly. Otherwise it stops the runtime if it is
 * running, undeploys the application if it is deployed, and then deletes its EAR from the server
 * archive, in that order. Failures are printed and rethrown, and main exits with status 1.
 */
package com.elbelio.software.ejb.appclient;

/**
 *
 * This is used to uninstall an application.
*
 */

public final class ApplicationUninstaller extends ParameterHandler {
    /**
     * Debugging flag
     */
    public static boolean DEBUG;

    /**
     *
     * @param arguments Command line parameters
     */
    public final static void main(String[] arguments) {
        try {
            final ApplicationUninstaller uninstaller = new ApplicationUninstaller(arguments);
            // The flag is set here in main rather than in the constructor, so it is copied only
            // when the class is launched through main.
            DEBUG = ParameterHandler.DEBUG;
            uninstaller.uninstall();
        } catch (Throwable t) {
            System.exit(1);
        }
    }

    /**
     *
     * @param args Command line parameters
     * @throws Exception On startup failure
     */
    public ApplicationUninstaller(String[] args) 
		throws Exception {
        super("Uninstaller", 16, args);
    }

    /**
     *
     * @throws Exception On startup failure
     */
    public final void uninstall() throws Exception {
        try {
            doUninstall();
        } finally {
            doneUninstall();
        }
    }

    /**
     *
     * @throws Exception On startup failure
     */
    private final void doUninstall() throws Exception {
        final String name = super.getApplicationName();

        if (DEBUG)
            super.printMessage("Uninstalling " + name);

        try {
            // Nothing to remove, so the method returns without the Uninstalled message.
            if (null == super.getApplication())
                return;

            // Stopping comes first, so a running application is halted before it is undeployed and
            // its archive is deleted.
            if (super.getApplication().isRunning()) {
                super.getApplication().getEJBAppRuntime().stop();
            }

            if (super.getApplication().isDeployed()) {
                super.getApplication().undeploy();
            }

            super.getServerArchiver().deleteEarJar(name);
        } catch (IllegalStateException ise) {
            super.printMessage(ise.toString());
            throw ise;
        } catch (Exception e) {
            super.printException(e);
            throw e;
        } catch (Error error) {
            super.printError(error);
            throw error;
        }

        if (DEBUG)
            super.printMessage("Uninstalled " + name);
    }

    /**
     * Errors from done are swallowed so they never mask an exception from doUninstall.
     */
    private final void doneUninstall() {
        try {
            super.done();
        } catch (Throwable t) {}
    }
}
