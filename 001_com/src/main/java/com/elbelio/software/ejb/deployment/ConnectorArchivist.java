/*
 * Wraps the deployment library's connector archivist in the same way as the other archivist
 * wrappers. The static open methods read a resource adapter archive or a standalone ra.xml file,
 * and they convert the library's archive exception into this package's ArchiveException, keeping
 * only its message. The instance methods cast the held library object back to the connector
 * archivist and forward the save calls, either writing to a location or returning descriptor
 * bytes.
 */
package com.elbelio.software.ejb.deployment;

import java.io.File;
import java.io.IOException;

import org.xml.sax.SAXParseException;

public class ConnectorArchivist extends Archivist {

    /**
     * The destination directory for class files within the jar file.
     */
    public static final String DESTINATION_CLASSES = "RA-INF" + File.separator + "classes";
    
    /**
     * the standard deployment descriptor.
     */
    public static final String DEPLOYMENT_DESCRIPTOR_ENTRY = "META-INF/ra.xml";

    /**
     * The cast in every save method relies on this constructor being the only place the held
     * object is set.
     */
    public ConnectorArchivist(com.sun.enterprise.deployment.ConnectorArchivist archivist) {
        super(archivist);
    }

    public static final ConnectorDescriptor open(File jarFile) throws IOException, ArchiveException {
        try {
            return com.sun.enterprise.deployment.ConnectorArchivist.open(jarFile);
        } catch (com.sun.enterprise.deployment.ArchiveException e) {
            throw new ArchiveException(e.getMessage());
        }
    }

    public static final ConnectorDescriptor openRaXml(String target, File inFile) throws IOException, SAXParseException, ArchiveException {
        try {
            return com.sun.enterprise.deployment.ConnectorArchivist.openRaXml(target, inFile);
        } catch (com.sun.enterprise.deployment.ArchiveException e) {
            throw new ArchiveException(e.getMessage());
        }
    }

    /**
     * This overload passes an extra deploy name to the library, along with the archive URI and the
     * file.
     */
    public static final ConnectorDescriptor openRaXml(String archiveUri, File inFile, String deployName) throws IOException, SAXParseException, ArchiveException {
        try {
            return com.sun.enterprise.deployment.ConnectorArchivist.openRaXml(archiveUri, inFile, deployName);
        } catch (com.sun.enterprise.deployment.ArchiveException e) {
            throw new ArchiveException(e.getMessage());
        }
    }

    public final void save(File location) throws IOException {
        ((com.sun.enterprise.deployment.ConnectorArchivist) getArchivist()).save(location);
    }

    public final void saveRaXml(File baseDescriptorLocation) throws IOException {
        ((com.sun.enterprise.deployment.ConnectorArchivist) getArchivist()).saveRaXml(baseDescriptorLocation);
    }

    public final byte[] saveRaXml() throws IOException {
        return ((com.sun.enterprise.deployment.ConnectorArchivist) getArchivist()).saveRaXml();
    }
}
