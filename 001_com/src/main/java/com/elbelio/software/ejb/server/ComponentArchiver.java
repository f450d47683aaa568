/*
 * Packs a directory tree into an EJB JAR or a WAR, written either to a temporary file or to a byte
 * array. All three entry points end in writeJarContents, which adds one entry per path that
 * FileUtil.getAllFilesAndDirectoriesUnder lists and copies its bytes. The entry matching the
 * descriptor path, META-INF/ejb-jar.xml or WEB-INF/web.xml, is read from the given URL instead of
 * the directory, and only when the directory already lists a file at that path.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.tools.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

public final class ComponentArchiver {

    private static final int EJBJAR_TYPE = 0;
    private static final int WAR_TYPE = 1;

    private static final String EJBJARXML_DESTINATION = "META-INF/ejb-jar.xml";
    private static final String WEBXML_DESTINATION = "WEB-INF/web.xml";

    static File createEjbJar(File dstTempDir, URL dstXMLURL, File dstArchiveDir) throws IOException {
        // With no descriptor URL the directory's own META-INF/ejb-jar.xml is used, so that entry
        // is copied from itself.
        if (dstXMLURL == null) {
            dstXMLURL = new File(dstArchiveDir, EJBJARXML_DESTINATION).toURI().toURL();
        }
        return createJar(dstTempDir, dstXMLURL, dstArchiveDir, EJBJAR_TYPE);
    }

    /**
     * Unlike createEjbJar there is no default here; the URL is opened only if the directory lists
     * WEB-INF/web.xml.
     */
    static File createWar(File dstTempDir, URL dstXMLURL, File dstArchiveDir) throws IOException {
        return createJar(dstTempDir, dstXMLURL, dstArchiveDir, WAR_TYPE);
    }

    /**
     * Creates an EJB JAR in memory.
     * @param dstXMLURL URL of the ejb-jar.xml written into the archive
     * @param hotDeployDir directory containing the files of the EJB JAR
     * @return an EJB JAR as a byte array
     */
    static byte[] createEjbJar(URL dstXMLURL, File hotDeployDir) throws IOException {
        // writeJarContents closes the jar stream, which writes the archive's end records into baos
        // before toByteArray reads it.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        JarOutputStream jarFile = new JarOutputStream(baos);
        writeJarContents(jarFile, dstXMLURL, ComponentArchiver.EJBJARXML_DESTINATION, hotDeployDir);
        return baos.toByteArray();
    }

    /**
     * Writes to a new temp file in dstTempDir named ejb*.jar or war*.war and returns it; the file
     * is not deleted here.
     */
    private static File createJar(File dstTempDir, URL dstXMLURL, File dstArchiveDir, int type) throws IOException {
        String targetTemplate = null;
        File dstJarFile = null;
        JarOutputStream jarOutputStream = null;
        OutputStream outputStream = null;

        if (type == EJBJAR_TYPE) {
            dstJarFile = File.createTempFile("ejb", ".jar", dstTempDir);
            targetTemplate = EJBJARXML_DESTINATION;
        } else if (type == WAR_TYPE) {
            dstJarFile = File.createTempFile("war", ".war", dstTempDir);
            targetTemplate = WEBXML_DESTINATION;
        }
        try {
            outputStream = new FileOutputStream(dstJarFile);
            jarOutputStream = new JarOutputStream(outputStream);
            writeJarContents(jarOutputStream, dstXMLURL, targetTemplate, dstArchiveDir);
            return dstJarFile;
        } finally {
            // writeJarContents has already closed the jar and its stream; this close also covers a
            // failure before that call.
            if (outputStream != null) outputStream.close();
        }
    }

    private static void writeJarContents(JarOutputStream outputJar, URL templateURL, String targetTemplate, File dstArchiveDir) throws IOException {
        Iterator i = FileUtil.getAllFilesAndDirectoriesUnder(dstArchiveDir, false).iterator();
        try {
            while (i.hasNext()) {
                byte[] buf = new byte[1024];
                InputStream is = null;
                File subFile = (File)i.next();
                // Jar entry names use '/' whatever the platform separator.
                String name = subFile.getPath().replace(File.separatorChar, '/');
                outputJar.putNextEntry(new JarEntry(name));
                // the deployment descriptor entry is taken from the given URL
                if (name.equals(targetTemplate)) {
                    is = templateURL.openStream();
                } else {
                    // The listed path is opened relative to dstArchiveDir.
                    File file = new File(dstArchiveDir, subFile.getPath());
                    is = new FileInputStream(file);
                }
                try {
                    int len;
                    while ((len = is.read(buf, 0, buf.length)) != -1) {
                        outputJar.write(buf, 0, len);
                    }
                } finally {
                    if (is != null) is.close();
                }
            }
        } finally {
            // Closing finishes the archive even when a copy fails part way.
            outputJar.close();
        }
    }
}
