/*
 * Base for the archivist wrappers. Each instance holds one deployment library archivist, set once
 * by the protected constructor, and forwards the URI, entry removal and file addition calls to it.
 * The static helpers need no instance: they pass jar extraction, jar copying and stream copying
 * straight to the library, and the comparison method hands its two files to XMLGenerator.
 * Subclasses reach the held object through getArchivist and cast it to their own library type.
 */
package com.elbelio.software.ejb.deployment;

import com.elbelio.software.ejb.annotation.generator.XMLGenerator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.zip.ZipOutputStream;

public abstract class Archivist {

    /**
     * Version string.
     */
    public static final String MANIFEST_VERSION_VALUE = "1.0";

    /**
     * The real archivist.
     */
    private transient com.sun.enterprise.deployment.Archivist archivist = null;

    /**
     * Stores the library archivist that every forwarding method uses; it is assigned nowhere else,
     * so passing null makes those methods throw NullPointerException.
     */
    protected Archivist(com.sun.enterprise.deployment.Archivist archivist) {
        this.archivist = archivist;
    }

    public final void setArchiveUri(String newUri) {
        archivist.setArchiveUri(newUri);
    }

    public final String getArchiveUri() {
        return archivist.getArchiveUri();
    }

    public final com.sun.enterprise.deployment.Archivist getArchivist() {
        return archivist;
    }

    public static final void extractJarFile(File jarFile, File destDir) throws IOException {
        com.sun.enterprise.deployment.Archivist.extractJarFile(jarFile, destDir);
    }

    public static final void addJarToOutput(ZipOutputStream oStream, JarFile input, Vector ignoreList) throws IOException {
        com.sun.enterprise.deployment.Archivist.addJarToOutput(oStream, input, ignoreList);
    }

    public static final void copy(InputStream in, OutputStream out) throws IOException {
        com.sun.enterprise.deployment.Archivist.copy(in, out);
    }

    public final void removeEntry(String entry) throws IOException {
        archivist.removeEntry(entry);
    }

    public final void removeEntries(Vector entries) throws IOException {
        archivist.removeEntries(entries);
    }

    public final void addFiles(Hashtable files) throws IOException {
        archivist.addFiles(files);
    }

    public final String getExternalDescriptorArchiveUri() {
        return archivist.getExternalDescriptorArchiveUri();
    }

    public static String compareHitachiAnnotation(File target, File hitachi) {
        return XMLGenerator.compare(target, hitachi);
    }
}
