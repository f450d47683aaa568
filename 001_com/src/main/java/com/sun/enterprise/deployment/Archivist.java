package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;
import com.elbelio.software.ejb.xmlparser.tree.XmlWriteContext;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;


/**
 * Base of the archivists: an archivist stands for one archive (ear, jar, war or rar) by its URI,
 * the path of the archive file, and reads and rewrites its entries.
 */
public abstract class Archivist {

    private static final int BUFFER_SIZE = 8192;
    private static final String MANIFEST_ENTRY = "META-INF/MANIFEST.MF";
    private static final String MANIFEST_VERSION_VALUE = "1.0";

    /**
     * The jars of the Class-Path of the archive's manifest.
     */
    protected Set manifestClasspath = new HashSet();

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
        // A new archive starts without a file. rewrite is what first gives it one.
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
        // read returns -1 at the end. A read of 0 bytes does not stop the loop.
        for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        // Flushed but left open, since the output is often a zip stream that still takes entries.
        out.flush();
    }

    /**
     * Writes every entry of the jar into the output, except those named in the ignore list; each
     * entry written is added to the list, so a later jar does not write it again.
     */
    public static void addJarToOutput(ZipOutputStream oStream, JarFile input, Vector ignoreList) throws IOException {
        for (Enumeration e = input.entries(); e.hasMoreElements();) {
            ZipEntry entry = (ZipEntry) e.nextElement();
            // The same list lets several jars be merged without writing a name twice, which
            // ZipOutputStream would reject as a duplicate entry.
            if (ignoreList.contains(entry.getName())) {
                continue;
            }
            // A fresh entry holding only the name, so the stored sizes and method of the source
            // entry are not carried over and the stream works them out again.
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
        ZipFile zip = new ZipFile(jarFile);
        try {
            for (Enumeration e = zip.entries(); e.hasMoreElements();) {
                ZipEntry entry = (ZipEntry) e.nextElement();
                File target = resolveInside(destDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Needed because a file entry can come before, or without, an entry for its
                // directory.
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

    /**
     * The file of an entry name under the directory; a name that leads outside it is refused.
     */
    static File resolveInside(File dir, String name) throws IOException {
        File target = new File(dir, name);
        // The separator is added so a sibling such as "dest2" does not pass as inside "dest".
        // Names with ".." that lead out are refused before anything is written.
        if (!target.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
            throw new IOException("Entry " + name + " is outside of " + dir);
        }
        return target;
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
        // An empty map: nothing is added, only dropped.
        rewrite(new HashSet(entries), new Hashtable());
    }

    /**
     * Adds files to the archive, by entry name (the key) and file (the value); an entry of the
     * same name is replaced.
     */
    public void addFiles(Hashtable files) throws IOException {
        updateFiles(files);
    }

    /**
     * Adds or replaces entries of the archive, by entry name (the key) and file (the value).
     */
    public void updateFiles(Hashtable entries) throws IOException {
        // Both the names as given and their '/' forms are dropped. For example, on Windows the key
        // "META-INF\x.xml" also drops the stored "META-INF/x.xml", so the replacement is not
        // written twice.
        Set drop = new HashSet(entries.keySet());
        for (Iterator i = entries.keySet().iterator(); i.hasNext();) {
            drop.add(((String) i.next()).replace(File.separatorChar, '/'));
        }
        rewrite(drop, entries);
    }

    /**
     * The names of all entries of the archive file, in the order they are stored.
     */
    public Vector getEntryNames() throws IOException {
        Vector names = new Vector();
        // This needs the archive file to be at archiveUri; hasArchive is not checked here.
        JarFile jar = new JarFile(archiveUri);
        try {
            for (Enumeration e = jar.entries(); e.hasMoreElements();) {
                names.add(((ZipEntry) e.nextElement()).getName());
            }
        } finally {
            jar.close();
        }
        return names;
    }

    /**
     * The names of the class file entries of the archive file.
     */
    public Vector getClassEntryNames() throws IOException {
        Vector names = new Vector();
        for (Iterator i = getEntryNames().iterator(); i.hasNext();) {
            String name = (String) i.next();
            if (name.endsWith(".class")) {
                names.add(name);
            }
        }
        return names;
    }

    private void rewrite(Set drop, Map add) throws IOException {
        File archive = new File(archiveUri);
        // The temporary file goes in the archive's own directory, so the final renameTo stays
        // within one directory.
        File temp = createTempFile(getDirectory(archive));
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(temp)));
        try {
            // A new archive without a file yet gets only the added entries.
            if (archive.exists()) {
                JarFile current = new JarFile(archive);
                try {
                    // A copy is passed, because addJarToOutput grows the list it is given.
                    addJarToOutput(out, current, new Vector(drop));
                } finally {
                    current.close();
                }
            }
            for (Iterator i = add.entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry) i.next();
                // Entry names in a zip always use '/', whatever the platform separator is.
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
        // The old file must be deleted first for the rename to take its place. If either step
        // fails, the new content is discarded and the archive is left as it was, or already
        // deleted.
        if (archive.exists() && !archive.delete() || !temp.renameTo(archive)) {
            temp.delete();
            throw new IOException("cannot replace " + archive);
        }
        // Only a successful rewrite marks the archive as having a file.
        hasArchive = true;
    }

    /**
     * The descriptor this archivist reads and writes: each kind of archivist gives its own; a
     * plain archive has none.
     */
    public Descriptor getDescriptor() {
        return null;
    }

    /**
     * The archive file. IOException while the archive has no file yet.
     */
    protected File getArchiveFile() throws IOException {
        if (!hasArchive) {
            // This is the guard for new archives. Callers such as getLibraryJars pass this
            // exception on.
            throw new IOException(MessageCreator.getMessage("Archivist.getArchiveFile", new String[] { toString() }));
        }
        return new File(archiveUri);
    }

    /**
     * The files of the file contents by the entry name they take in the archive.
     */
    public Hashtable createEntryNameMap(FileContentsDescriptor fileContents) throws IOException {
        return fileContents.getEntryNameMap();
    }

    /**
     * The entries other than classes that an archive in class-loadable form may hold: the
     * manifest; each kind of archive adds its descriptors.
     */
    protected Vector getListOfExemptForClassLoadableFormat() {
        Vector exempt = new Vector();
        exempt.addElement(MANIFEST_ENTRY);
        return exempt;
    }

    /**
     * The jars of this archive's manifest Class-Path that the parent archive (the ear) holds,
     * by their entry names.
     */
    protected Vector getLibraryJars(Archivist parent) throws IOException {
        Vector libraries = new Vector();
        // With no Class-Path, the parent archive is not opened at all.
        if (manifestClasspath == null || manifestClasspath.isEmpty()) {
            return libraries;
        }
        JarFile jar = new JarFile(parent.getArchiveFile());
        try {
            for (Iterator i = manifestClasspath.iterator(); i.hasNext();) {
                String name = (String) i.next();
                // The match is textual: the Class-Path token must equal the ear's entry name
                // exactly, e.g. "lib/a.jar".
                if (jar.getEntry(name) != null) {
                    libraries.addElement(name);
                }
            }
        } finally {
            jar.close();
        }
        return libraries;
    }

    /**
     * Throws FileNotFoundException when the file is not there.
     */
    protected static void checkExists(File f) throws IOException {
        if (!f.exists()) {
            throw new FileNotFoundException(f.toString());
        }
    }

    /**
     * The directory the file is in.
     */
    protected static File getDirectory(File f) {
        return f.getAbsoluteFile().getParentFile();
    }

    /**
     * Takes the jars of the manifest's Class-Path (none for a null manifest).
     */
    public void setManifestClasspaths(Manifest manifest) {
        // A new set each time, so a second manifest replaces the jars of the first instead of
        // adding to them.
        manifestClasspath = new HashSet();
        String classPath = manifest == null ? null : manifest.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
        if (classPath != null) {
            // Tokens are split on whitespace, so "a.jar  lib/b.jar" gives two jars, and a jar
            // named twice is kept once.
            for (StringTokenizer t = new StringTokenizer(classPath); t.hasMoreTokens();) {
                manifestClasspath.add(t.nextToken());
            }
        }
    }

    /**
     * A manifest of version 1.0 with the Class-Path of this archive's jars.
     */
    protected Manifest createManifest() {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, MANIFEST_VERSION_VALUE);
        if (manifestClasspath != null && !manifestClasspath.isEmpty()) {
            StringBuilder b = new StringBuilder();
            for (Iterator i = manifestClasspath.iterator(); i.hasNext();) {
                // Names are joined with single spaces, and the order is the set's, not the order
                // they were read in.
                b.append(b.length() == 0 ? "" : " ").append(i.next());
            }
            manifest.getMainAttributes().put(Attributes.Name.CLASS_PATH, b.toString());
        }
        return manifest;
    }

    protected static void writeManifest(Manifest manifest, ZipOutputStream out) throws IOException {
        out.putNextEntry(new ZipEntry(MANIFEST_ENTRY));
        manifest.write(out);
        out.closeEntry();
    }

    /**
     * Writes every entry of this archive's file into the output, except those named in the list
     * (the ones the caller writes itself). Nothing when the archive has no file yet.
     */
    protected void writeEntriesToOutput(ZipOutputStream out, Vector entriesToSkip) throws IOException {
        if (!hasArchive || archiveUri == null || !new File(archiveUri).exists()) {
            return;
        }
        JarFile current = new JarFile(archiveUri);
        try {
            // The skip list is copied so the caller's list is not grown.
            addJarToOutput(out, current, new Vector(entriesToSkip));
        } finally {
            current.close();
        }
    }

    /**
     * Writes the descriptor document (a tree the descriptor nodes built) as indented XML in UTF-8;
     * the output stays open.
     */
    protected static void writeDocumentToStream(XmlDocument doc, OutputStream out) throws IOException {
        // The writer is flushed but never closed, since closing it would close the zip stream
        // under it.
        Writer writer = new OutputStreamWriter(out, "UTF-8");
        doc.writeXml(new XmlWriteContext(writer, 0));
        writer.flush();
    }

    protected static void writeDocumentToJar(XmlDocument doc, String entryName, ZipOutputStream out) throws IOException {
        out.putNextEntry(new ZipEntry(entryName));
        writeDocumentToStream(doc, out);
        out.closeEntry();
    }

    protected static void writeDocumentToXmlFile(XmlDocument doc, File file) throws IOException {
        OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        try {
            writeDocumentToStream(doc, out);
        } finally {
            out.close();
        }
    }

    protected static byte[] writeDocumentToByteArray(XmlDocument doc) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeDocumentToStream(doc, out);
        return out.toByteArray();
    }

    /**
     * A new empty temporary file in the directory, for an archive being written.
     */
    protected static File createTempFile(File directory) throws IOException {
        // A file placed in the given directory, not in the system temporary directory.
        return File.createTempFile("archivist", ".tmp", directory);
    }

    protected static File getEjbTemp(File directory) throws IOException {
        return File.createTempFile("ejb", ".jar", directory);
    }

    protected static File getWebTemp(File directory) throws IOException {
        return File.createTempFile("web", ".war", directory);
    }

    protected static File getRarTemp(File directory) throws IOException {
        return File.createTempFile("rar", ".rar", directory);
    }

    protected static File getApplicationClientTemp(File directory) throws IOException {
        return File.createTempFile("appclient", ".jar", directory);
    }

    public String toString() {
        return getClass().getName() + "[" + archiveUri + "]";
    }
}
