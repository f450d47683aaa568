/*
 * Installs an application named on the command line. install runs doInstall and then always runs
 * doneInstall. doInstall refuses an application that is already present. Otherwise it imports the
 * EAR through the server archiver, persists the application descriptor's XML bytes as the
 * application's configuration, imports the configuration of each client archive, and deploys the
 * application. Each failure is printed and rethrown, and main turns any throwable into exit status
 * 1.
 */
package com.elbelio.software.ejb.appclient;

import com.elbelio.software.ejb.deployment.ApplicationClientDescriptor;
import com.elbelio.software.ejb.server.deployment.EarDescriptor;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

/**
 *
 * This is used to install an application.
*
 */

public final class ApplicationInstaller extends ParameterHandler {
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
            final ApplicationInstaller installer = new ApplicationInstaller(arguments);
            installer.install();
        } catch (Throwable t) {
            // Any throwable, including one from the constructor, ends the process with status 1;
            // on success main simply returns without calling exit.
            System.exit(1);
        }
    }

    /**
     *
     * @param parameters Command line parameters
     * @throws Exception On startup failure
     */
    public ApplicationInstaller(String[] parameters) 
		throws Exception {
        super("Installer", 2, parameters);

        // Copied after the superclass constructor has run, so the flag holds whatever value
        // ParameterHandler set while handling the parameters.
        DEBUG = ParameterHandler.DEBUG;
    }

    /**
     * @throws Exception On startup failure
     */
    public final void install() throws Exception {
        try {
            doInstall();
        } finally {
            // Runs even when doInstall fails and swallows its own errors, so the exception from
            // doInstall is the one that propagates.
            doneInstall();
        }
    }

    /**
     * @throws Exception On startup failure
     */
    private final void doInstall() throws Exception {
        // Retrieve and record application name
        final String name = super.getApplicationName();

        if (DEBUG)
            super.printMessage("Installing " + name);

        try {
            // A non-null application means one under this name is already present; the exception
            // is caught below, printed as a one-line message and rethrown.
            if (null != super.getApplication())
                throw new IllegalStateException("Application already installed: " + name);

            // Establish intermediary holder
            InputStream stream = null;
            // Initialize intermediate storage
            byte[] image = null;
            // Create intermediate holder of EAR file
            EarDescriptor ear = new EarDescriptor(super.getApplicationName(),
                                                  super.getEarFile().toURL());
            // Import EAR file
            super.getServerArchiver().importEarJar(ear, false,
                                                   0, 1, null, false);

            // Read application XML file
            File file = (File) super.getXmlFiles().get(super.getDescriptor().
                                                       getName());
            try {
                stream = new FileInputStream(file);
                // The whole XML file is read into one array whose size comes from file.length()
                // cast to int.
                stream = new BufferedInputStream(stream);
                // Allocate storage for image
                image = new byte[(int) file.length()];
                // Load image
                stream.read(image);
            } finally {
                // Close failures are ignored so they cannot replace the outcome of the read.
                if (null != stream) {
                    try {
                        // Close image source
                        stream.close();
                    } catch (IOException ioe) {}
                    ;
                }
                // Drop reference to image source
                stream = null;
                file = null;
            }

            // Persist XML file
            super.getApplication().persistConfig(image);

            // Import configuration of all application client archives
            for (Iterator i = super.getCarDescriptors().iterator(); i.hasNext(); ) {
                // Only the client descriptors that ParameterHandler returns are imported, and the
                // loop order follows that set's iteration order.
                final ApplicationClientDescriptor descriptor = (ApplicationClientDescriptor)
                    i.next();
                file = (File) super.getXmlFiles().get(descriptor.getName());
                final String name_ = descriptor.getArchivist().getArchiveUri();
                // Only the sanitized archive URI and the client descriptor are supplied; the three
                // middle arguments are null.
                final JarDescriptor descriptor_ = new JarDescriptor(super.sanitize(name_),
                    null,
                    null,
                    null,
                    descriptor);
                super.getApplicationArchiver().importEJBClientJarCfgs(descriptor_);
            }

            // Deploy application
            super.getApplication().deploy(null, 2);

        } catch (IllegalStateException ise) {
            // IllegalStateException is caught before Exception so that it gets a short message
            // rather than printException.
            super.printMessage(ise.toString());
            throw ise;
        } catch (Exception e) {
            // Checked and runtime exceptions are reported, then rethrown unchanged so that main
            // still sees the failure.
            super.printException(e);
            throw e;
        } catch (Error error) {
            super.printError(error);
            throw error;
        }

        // Reached only when no exception escaped the block above.
        if (DEBUG)
            super.printMessage("Installed " + name);
    }

    private final void doneInstall() {
        try {
            super.done();
        } catch (Throwable t) {}
    }
}
