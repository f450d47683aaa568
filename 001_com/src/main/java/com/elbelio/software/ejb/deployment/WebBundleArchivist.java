package com.elbelio.software.ejb.deployment;

import java.io.File;
import java.io.IOException;

import org.xml.sax.SAXParseException;

/**
 * Wrapper that delegates to the com.sun.enterprise.deployment web bundle archivist and turns its
 * ArchiveException into this package's ArchiveException, keeping only the message.
 */
public class WebBundleArchivist extends com.elbelio.software.ejb.deployment.Archivist {

    /**
     * The descriptor's path inside the war, relative to its root.
     */
    public static final String DEPLOYMENT_DESCRIPTOR_ENTRY = "WEB-INF/web.xml";

    /**
     * Every call goes to the wrapped archivist, and the casts below expect this exact type.
     */
    public WebBundleArchivist(com.sun.enterprise.deployment.WebBundleArchivist archivist) {
        super(archivist);
    }

    /**
     * Opens the war file and returns its descriptor.
     */
    public static final WebBundleDescriptor open(File warFile) throws IOException, ArchiveException {
        // An IOException passes through unchanged. Only the archive exception is translated, and
        // its cause and stack trace are lost.
        try {
            return com.sun.enterprise.deployment.WebBundleArchivist.open(warFile);
        } catch (com.sun.enterprise.deployment.ArchiveException arx) {
            throw new ArchiveException(arx.getMessage());
        }
    }

    /**
     * Same as {@link #open(File)}, validating the web.xml or not.
     */
    public static final WebBundleDescriptor open(File warFile, boolean validateXML)
            throws IOException, SAXParseException, ArchiveException {
        try {
            return com.sun.enterprise.deployment.WebBundleArchivist.open(warFile, validateXML);
        } catch (com.sun.enterprise.deployment.ArchiveException arx) {
            throw new ArchiveException(arx.getMessage());
        }
    }

    /**
     * Same as {@link #open(File, boolean)}, applying the annotations of the war's classes or not.
     */
    public static final WebBundleDescriptor open(File warFile, boolean validateXML, boolean processAnnotations)
            throws IOException, SAXParseException, ArchiveException {
        try {
            // Unlike the shorter overloads, this calls the four-argument open and passes null as
            // its second argument.
            return com.sun.enterprise.deployment.WebBundleArchivist.open(warFile, null, validateXML, processAnnotations);
        } catch (com.sun.enterprise.deployment.ArchiveException arx) {
            throw new ArchiveException(arx.getMessage());
        }
    }

    /**
     * Reads a web.xml for the web module of the given URI.
     */
    public static final WebBundleDescriptor openWebXml(String webModuleUri, File webXml, boolean validateXML)
            throws IOException, SAXParseException, ArchiveException {
        try {
            return com.sun.enterprise.deployment.WebBundleArchivist.openWebXml(webModuleUri, webXml, validateXML);
        } catch (com.sun.enterprise.deployment.ArchiveException arx) {
            throw new ArchiveException(arx.getMessage());
        }
    }

    /**
     * Reads a web.xml and the annotation xml beside it for the web module of the given URI.
     */
    public static final WebBundleDescriptor openWebXmls(String webModuleUri, File webXml, File annotationXml)
            throws IOException, SAXParseException, ArchiveException {
        try {
            return com.sun.enterprise.deployment.WebBundleArchivist.openWebXmls(webModuleUri, webXml, annotationXml);
        } catch (com.sun.enterprise.deployment.ArchiveException arx) {
            throw new ArchiveException(arx.getMessage());
        }
    }

    /**
     * The cast matches the type the constructor accepts. It writes the web.xml to the given file.
     */
    public final void saveWebXml(File webXml) throws IOException {
        ((com.sun.enterprise.deployment.WebBundleArchivist) getArchivist()).saveWebXml(webXml);
    }

    /**
     * The web.xml as bytes instead of a file.
     */
    public final byte[] saveWebXml() throws IOException {
        return ((com.sun.enterprise.deployment.WebBundleArchivist) getArchivist()).saveWebXml();
    }

    public final void save(File location) throws IOException {
        ((com.sun.enterprise.deployment.WebBundleArchivist) getArchivist()).save(location);
    }

    /**
     * The loader of the wrapped archivist, for the classes of the war.
     */
    public final ClassLoader getClassLoader() {
        return ((com.sun.enterprise.deployment.WebBundleArchivist) getArchivist()).getClassLoader();
    }

    /**
     * True only when the wrapped archivist is the annotation-package WebBundleArchivist subclass.
     */
    public final boolean hasAnnotationsXml() {
        // A plain wrapped archivist gives false here, even when the war has annotations.
        return getArchivist() instanceof com.elbelio.software.ejb.annotation.descriptor.WebBundleArchivist;
    }

    /**
     * This does not check hasAnnotationsXml itself, so callers decide whether to call it.
     */
    public final byte[] saveAnnotationsXml() throws IOException {
        return ((com.sun.enterprise.deployment.WebBundleArchivist) getArchivist()).saveAnnotationsXml();
    }
}
