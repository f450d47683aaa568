/*
 * Wraps the deployment library's application client archivist so callers work with this package's
 * types. The two static open methods read either a whole archive or a standalone descriptor file.
 * They turn the library's archive exception into this package's ArchiveException, keeping only its
 * message. The instance save methods cast the object held by the Archivist base class back to the
 * library's application client archivist and forward the call. Each writes a descriptor or archive
 * to a file, or returns the descriptor as bytes.
 */
package com.elbelio.software.ejb.deployment;

import java.io.File;
import java.io.IOException;

import org.xml.sax.SAXParseException;

public class ApplicationClientArchivist extends Archivist {

    /**
     * The entry name of the deployment descriptor within the application client archive.
     */
    public static final String DEPLOYMENT_DESCRIPTOR_ENTRY = "META-INF/application-client.xml";
    /**
     * The entry name of the runtime deployment descriptor within the application client archive.
     */
    public static final String HITACHI_RUNTIME_DESCRIPTOR_ENTRY = "META-INF/hitachi-j2ee-app.xml";

    /**
     * The object given here is the one that every save method later casts back to, so those casts
     * always match. A null argument makes each save method throw NullPointerException.
     */
    public ApplicationClientArchivist(com.sun.enterprise.deployment.ApplicationClientArchivist archivist) {
        super(archivist);
    }
    
    public static final ApplicationClientDescriptor open(File jar) throws IOException, ArchiveException {
        try {
            return com.sun.enterprise.deployment.ApplicationClientArchivist.open(jar);
        } catch (com.sun.enterprise.deployment.ArchiveException e) {
            // The new exception is built from the message text alone; the library exception is not
            // attached as its cause.
            throw new ArchiveException(e.getMessage());
        }
    }
    
    public static final ApplicationClientDescriptor openApplicationClientXml(String uri, File xmlFile) throws IOException, SAXParseException, ArchiveException {
        try {
            return com.sun.enterprise.deployment.ApplicationClientArchivist.openApplicationClientXml(uri, xmlFile);
        } catch (com.sun.enterprise.deployment.ArchiveException e) {
            throw new ArchiveException(e.getMessage());
        }
    }

    public final void saveApplicationClientXml(File file) throws IOException {
        ((com.sun.enterprise.deployment.ApplicationClientArchivist) getArchivist()).saveApplicationClientXml(file);
    }
    
    public final byte[] saveApplicationClientXml() throws IOException {
        return ((com.sun.enterprise.deployment.ApplicationClientArchivist) getArchivist()).saveApplicationClientXml();
    }
    
    public final void saveApplicationClientRuntimeXml(File file) throws IOException {
        ((com.sun.enterprise.deployment.ApplicationClientArchivist) getArchivist()).saveApplicationClientRuntimeXml(file);
    }
    
    public final byte[] saveApplicationClientRuntimeXml() throws IOException {
        return ((com.sun.enterprise.deployment.ApplicationClientArchivist) getArchivist()).saveApplicationClientRuntimeXml();
    }
    
    public final void save(File file, boolean isCreateClientJar) throws IOException {
        ((com.sun.enterprise.deployment.ApplicationClientArchivist) getArchivist()).save(file, isCreateClientJar);
    }

}
