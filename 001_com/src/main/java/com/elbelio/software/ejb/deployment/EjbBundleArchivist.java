package com.elbelio.software.ejb.deployment;

import java.io.File;
import java.io.IOException;

import org.xml.sax.SAXParseException;

/**
 * Wrapper that delegates to the com.sun.enterprise.deployment archivist and turns its
 * ArchiveException into this package's ArchiveException, keeping only the message.
 */
public class EjbBundleArchivist extends com.elbelio.software.ejb.deployment.Archivist {

    public static final String DEPLOYMENT_DESCRIPTOR_ENTRY = "META-INF/ejb-jar.xml";

    public EjbBundleArchivist(com.sun.enterprise.deployment.EjbBundleArchivist archivist) {
        super(archivist);
    }

    /**
     * Opens the EJB archive at the given path and returns the corresponding
     * deployment descriptor.
     *
     * @param absoluteArchivePath the archive to open
     */
    public static final EjbBundleDescriptor open(File absoluteArchivePath)
            throws IOException, com.elbelio.software.ejb.deployment.ArchiveException {
        // Only the message is carried over into the new exception, so the original stack trace and
        // cause are lost; IOException passes through unchanged.
        try {
            return com.sun.enterprise.deployment.EjbBundleArchivist.open(
                    absoluteArchivePath);
        } catch (com.sun.enterprise.deployment.ArchiveException arx) {
            throw new com.elbelio.software.ejb.deployment.ArchiveException(arx.getMessage());
        }
    }

    /** Same as {@link #open(File)} with an extra parameter.
     *  @param validating whether or not to validate the xml
     */
    public static final EjbBundleDescriptor open(File f, boolean validating)
            throws IOException, com.elbelio.software.ejb.deployment.ArchiveException, SAXParseException {
        try {
            return com.sun.enterprise.deployment.EjbBundleArchivist.open(
                    f, validating);
        } catch (com.sun.enterprise.deployment.ArchiveException arx) {
            throw new com.elbelio.software.ejb.deployment.ArchiveException(arx.getMessage());
        }
    }

    /**
     * Same as {@link #open(File)} with extra parameters
     * to control whether or not a validating parser is to be used, and whether
     * or not DTD validation should be performed
     * @param f file object pointing to the archive
     * @param validating - if validating parser is to be used
     * @param verifyDtd - if DTD validation should be performed
     * @return valid module descriptor
     */
    public static final EjbBundleDescriptor open(File f, boolean validating, boolean verifyDtd)
            throws IOException, com.elbelio.software.ejb.deployment.ArchiveException, SAXParseException {
        try {
            // Passes null as the second argument to the underlying four-argument open.
            return com.sun.enterprise.deployment.EjbBundleArchivist
                    .open(f, null, validating, verifyDtd);
        } catch (com.sun.enterprise.deployment.ArchiveException arx) {
            throw new com.elbelio.software.ejb.deployment.ArchiveException(arx.getMessage());
        }
    }

    /** Opens the ejb-jar.xml of an unarchived module.
     *  @param app the name of the application that this jar is part of
     *              or null if standalone
     *  @param absoluteArchivePath the absolute path to the top of the unarchived module
     *
     */
    public static final EjbBundleDescriptor openEjbJarXml(final String app, File absoluteArchivePath)
            throws IOException, SAXParseException, com.elbelio.software.ejb.deployment.ArchiveException {
        try {
            return com.sun.enterprise.deployment.EjbBundleArchivist
                    .openEjbJarXml(app, absoluteArchivePath);
        } catch (com.sun.enterprise.deployment.ArchiveException arx) {
            throw new com.elbelio.software.ejb.deployment.ArchiveException(arx.getMessage());
        }
    }

    /** Same as {@link #openEjbJarXml(String, File)} with
     *  an extra parameter.
     *  @param app the name of the application that this jar is part of
     *              or null if standalone
     *  @param absoluteArchivePath the absolute path to the top of the unarchived module
     *  @param validating whether or not to validate the xml
     */
    public static final EjbBundleDescriptor openEjbJarXml(final String app, File absoluteArchivePath, boolean validating)
            throws IOException, SAXParseException, com.elbelio.software.ejb.deployment.ArchiveException {
        try {
            return com.sun.enterprise.deployment.EjbBundleArchivist
                    .openEjbJarXml(app, absoluteArchivePath, validating);
        } catch (com.sun.enterprise.deployment.ArchiveException arx) {
            throw new com.elbelio.software.ejb.deployment.ArchiveException(arx.getMessage());
        }
    }

    /**
     * Like openEjbJarXml, but also reads a separate annotations XML file alongside the module.
     */
    public static final EjbBundleDescriptor openEjbJarXmls(
            final String app, final File archivePath, final File annotationsXmlFile)
            throws IOException, SAXParseException, com.elbelio.software.ejb.deployment.ArchiveException {
        try {
            return com.sun.enterprise.deployment.EjbBundleArchivist
                    .openEjbJarXmls(app, archivePath, annotationsXmlFile);
        } catch (com.sun.enterprise.deployment.ArchiveException arx) {
            throw new com.elbelio.software.ejb.deployment.ArchiveException(arx.getMessage());
        }
    }

    /** Writes the standard ejb-jar bundle descriptor to the given file.
     *  @param newEjbJarXml location for storing the deployment descriptor
     */
    public final void saveEjbJarXml(File newEjbJarXml) throws IOException {
        ((com.sun.enterprise.deployment.EjbBundleArchivist) getArchivist()).saveEjbJarXml(newEjbJarXml);
    }

    /** Writes the standard ejb-jar bundle descriptor.
     *  @return A byte array representing the deployment descriptor
     */
    public byte[] saveEjbJarXml() throws IOException {
        // Every instance method casts the wrapped archivist to the implementation
        // EjbBundleArchivist, so the constructor argument must be of that type or these calls
        // throw ClassCastException.
        return ((com.sun.enterprise.deployment.EjbBundleArchivist) getArchivist()).saveEjbJarXml();
    }

    /**
     * Saves the descriptor to the given location.
     *
     * @param deploymentDir the target location
     */
    public final void save(File deploymentDir) throws IOException {
        ((com.sun.enterprise.deployment.EjbBundleArchivist) getArchivist()).save(deploymentDir);
    }

    /**
     * Set the class loader that will be used for loading classes
     *
     * @param cl the class loader
     */
    public final void setClassLoader(ClassLoader cl) {
        ((com.sun.enterprise.deployment.EjbBundleArchivist) getArchivist()).setClassLoader(cl);
    }

    /**
     * @return the classloader that was used for loading classes
     */
    public final ClassLoader getClassLoader() {
        return ((com.sun.enterprise.deployment.EjbBundleArchivist) getArchivist()).getClassLoader();
    }

    /**
     * True only when the wrapped archivist is the annotation-package EjbBundleArchivist subclass.
     */
    public final boolean hasAnnotationsXml() {
        return getArchivist() instanceof com.elbelio.software.ejb.annotation.descriptor.EjbBundleArchivist;
    }

    /**
     * Unlike hasAnnotationsXml, this casts only to the base implementation archivist, so it does
     * not itself check that an annotations archivist is present.
     */
    public final byte[] saveAnnotationsXml() throws IOException {
        return ((com.sun.enterprise.deployment.EjbBundleArchivist) getArchivist()).saveAnnotationsXml();
    }
}
