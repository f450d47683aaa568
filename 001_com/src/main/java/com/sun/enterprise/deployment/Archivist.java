package com.sun.enterprise.deployment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Base of the archivists: an archivist stands for one archive (ear, jar, war or rar) by its URI,
 * the path of the archive file, and reads and rewrites its entries.
 */
public abstract class Archivist {

    private static final int BUFFER_SIZE = 8192;

    private String archiveUri;

    /**
     * False while the archive is a new one that has not been written to a file yet.
     */
    private boolean hasArchive;

    /**
     * The URI of the deployment descriptor that stands outside the module (the alt-dd of the
     * application), null when the module's own descriptor is used.
     */
    private String externalDescriptorArchiveUri;

    /**
     * @param archiveUri the path of the archive file
     * @param newArchive true when the archive is new and has no file yet
     */
    protected Archivist(String archiveUri, boolean newArchive) {
        this.archiveUri = archiveUri;
        this.hasArchive = !newArchive;
    }

    public void setArchiveUri(String newUri) {
        archiveUri = newUri;
    }

    public String getArchiveUri() {
        return archiveUri;
    }

    /**
     * True once the archive has a file.
     */
    public boolean hasArchive() {
        return hasArchive;
    }

    /**
     * Records whether the archive has a file, and its path.
     */
    protected void setHasArchive(boolean hasArchive, String archiveUri) {
        this.hasArchive = hasArchive;
        this.archiveUri = archiveUri;
    }

    public String getExternalDescriptorArchiveUri() {
        return externalDescriptorArchiveUri;
    }

    void setExternalDescriptorArchiveUri(String uri) {
        externalDescriptorArchiveUri = uri;
    }

    /**
     * Copies the stream into the other and closes the input; the output stays open (it is often
     * a zip stream with more entries to come).
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            copyWithoutClose(in, out);
        } finally {
            in.close();
        }
    }

    /**
     * Copies the stream into the other; both stay open.
     */
    public static void copyWithoutClose(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }

    /**
     * Writes every entry of the jar into the output, except those named in the ignore list; each
     * entry written is added to the list, so a later jar does not write it again.
     */
    public static void addJarToOutput(ZipOutputStream oStream, JarFile input, Vector ignoreList) throws IOException {
        for (Enumeration e = input.entries(); e.hasMoreElements();) {
            ZipEntry entry = (ZipEntry) e.nextElement();
            if (ignoreList.contains(entry.getName())) {
                continue;
            }
            oStream.putNextEntry(new ZipEntry(entry.getName()));
            if (!entry.isDirectory()) {
                copy(input.getInputStream(entry), oStream);
            }
            oStream.closeEntry();
            ignoreList.addElement(entry.getName());
        }
    }

    /**
     * Extracts every entry of the jar under the directory.
     */
    public static void extractJarFile(File jarFile, File destDir) throws IOException {
        String root = destDir.getCanonicalPath() + File.separator;
        ZipFile zip = new ZipFile(jarFile);
        try {
            for (Enumeration e = zip.entries(); e.hasMoreElements();) {
                ZipEntry entry = (ZipEntry) e.nextElement();
                File target = new File(destDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Entry " + entry.getName() + " is outside of " + destDir);
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
                try {
                    copy(new BufferedInputStream(zip.getInputStream(entry)), out);
                } finally {
                    out.close();
                }
            }
        } finally {
            zip.close();
        }
    }

    public void removeEntry(String entry) throws IOException {
        Vector entries = new Vector();
        entries.add(entry);
        removeEntries(entries);
    }

    /**
     * Rewrites the archive without the named entries.
     */
    public void removeEntries(Vector entries) throws IOException {
        rewrite(new HashSet(entries), new Hashtable());
    }

    /**
     * Adds files to the archive, by entry name (the key) and file (the value); an entry of the
     * same name is replaced.
     */
    public void addFiles(Hashtable files) throws IOException {
        rewrite(new HashSet(files.keySet()), files);
    }

    private void rewrite(Set drop, Map add) throws IOException {
        File archive = new File(archiveUri);
        File temp = File.createTempFile("archivist", ".tmp", archive.getAbsoluteFile().getParentFile());
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(temp)));
        try {
            if (archive.exists()) {
                JarFile current = new JarFile(archive);
                try {
                    addJarToOutput(out, current, new Vector(drop));
                } finally {
                    current.close();
                }
            }
            for (Iterator i = add.entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry) i.next();
                out.putNextEntry(new ZipEntry(((String) e.getKey()).replace(File.separatorChar, '/')));
                copy(new BufferedInputStream(new FileInputStream((File) e.getValue())), out);
                out.closeEntry();
            }
        } catch (IOException e) {
            out.close();
            temp.delete();
            throw e;
        }
        out.close();
        if (archive.exists() && !archive.delete() || !temp.renameTo(archive)) {
            temp.delete();
            throw new IOException("cannot replace " + archive);
        }
        hasArchive = true;
    }

    public String toString() {
        return getClass().getName() + "[" + archiveUri + "]";
    }
}
