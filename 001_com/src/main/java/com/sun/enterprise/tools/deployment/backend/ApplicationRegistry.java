/*
 * Builds File names inside the working directory given at construction; it only creates names and
 * writes nothing to disk.
 */
package com.sun.enterprise.tools.deployment.backend;

import java.io.File;

/**
 * Builds the names of the jar files generated in a working directory.
 *
 */

public class ApplicationRegistry
{

    private File workingDirectory;

    ApplicationRegistry(File directory)
    {
        workingDirectory = directory;
    }

    protected File newApplicationJarFile(String jarName)
    {
        // For jarName "app" and a clock reading of 42 ms the result is app42.jar, so two calls in
        // the same millisecond return the same path.
        return new File(workingDirectory,
                        jarName  + System.currentTimeMillis() + 
"." + "jar");
    }

    protected File newEjbClientJarFile(String ejbJarName)
    {
        // There is no timestamp here, so a given EJB jar name always maps to the same client jar
        // path.
        return new File(workingDirectory,
                        ejbJarName + "Client" + 
"." + "jar");
    }

    protected File newEjbServerJarFile(String ejbJarName)
    {
        return new File(workingDirectory,
                        ejbJarName + System.currentTimeMillis() + "Server" + 
"." + "jar");
    }
}
