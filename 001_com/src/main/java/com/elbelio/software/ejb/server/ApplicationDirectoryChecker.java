/*
 * Checks that an application laid out on disk is complete. The application path and each EJB and
 * web module extract path must be directories, while each resource adapter and library extract
 * path must be an existing regular file. The first path that fails stops the check with an
 * EJBServerException, after it is logged. The class is a static utility and cannot be
 * instantiated.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.deployment.EJBServerException;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;

import java.io.File;

public final class ApplicationDirectoryChecker {
    private ApplicationDirectoryChecker() {}

    /**
     * Checks run in a fixed order: application directory, EJB modules, web modules, resource
     * adapters, libraries. Every array must be non-null because its length is read; an empty array
     * passes. If the second EJB extract path is a plain file, the exception names that path and no
     * later entry is examined.
     */
    public static void check(
            String applicationDirectoryName,
            JarDescriptor[] ejbDescriptors,
            JarDescriptor[] webDescriptors,
            JarDescriptor[] rarDescriptors,
            JarDescriptor[] libraryDescriptors) throws EJBServerException {
        checkApplicationDirectory(applicationDirectoryName);
        checkEjbJarDirectories(ejbDescriptors);
        checkWarDirectories(webDescriptors);
        checkRarFiles(rarDescriptors);
        checkLibraryJarFiles(libraryDescriptors);
    }

    private static void checkApplicationDirectory(String applicationDirectoryName) throws EJBServerException {
        File dir = new File(applicationDirectoryName);
        if (!dir.isDirectory()) {throwInvalidApplicationDirectoryException(applicationDirectoryName);}
    }

    private static void checkEjbJarDirectories(JarDescriptor[] descriptors) throws EJBServerException {
        checkDirectories(descriptors);
    }

    private static void checkWarDirectories(JarDescriptor[] descriptors) throws EJBServerException {
        checkDirectories(descriptors);
    }

    private static void checkDirectories(JarDescriptor[] descriptors) throws EJBServerException {
        // Shared by EJB and web modules, whose extract paths must be directories.
        for (int i = 0; i < descriptors.length; i++) {
            String extractPath = descriptors[i].getExtractPath();
            File dir = new File(extractPath);
            if (!dir.isDirectory()) {throwInvalidApplicationDirectoryException(extractPath);}
        }
    }

    private static void checkRarFiles(JarDescriptor[] descriptors) throws EJBServerException {
        for (int i = 0; i < descriptors.length; i++) {
            String extractPath = descriptors[i].getExtractPath();
            File file = new File(extractPath);
            // isFile is false both for a missing path and for a directory, so an extracted adapter
            // directory fails here.
            if (!file.isFile()) {throwInvalidApplicationDirectoryException(extractPath);}
        }
    }

    private static void checkLibraryJarFiles(JarDescriptor[] descriptors) throws EJBServerException {
        for (int i = 0; i < descriptors.length; i++) {
            String extractPath = descriptors[i].getExtractPath();
            File file = new File(extractPath);
            if (!file.isFile()) {throwInvalidApplicationDirectoryException(extractPath);}
        }
    }

    /**
     * Every kind of failure uses the same KDJE42319-E message; only the argument, the offending
     * path, differs. The stack trace and message are logged before the throw, so callers need not
     * log it again.
     */
    private static void throwInvalidApplicationDirectoryException(String applicationDirectoryName)
            throws EJBServerException {
        EJBServerException eo =
                new EJBServerException(
                        "KDJE42319-E",
                        MessageLogger.formatrb("KDJE42319-E"),
                        new String[] { applicationDirectoryName });
        ExceptionLog.putStackTraceLog(eo);
        ContainerMessageText.error(eo.getID(), eo.getArguments());
        throw eo;
    }
}
