/*
 * Checks the archivist's in-place rewrite of a real zip file built in a temporary folder. The
 * first test writes three entries and then asks the archivist to replace one entry, add another
 * and remove a third. It reads the result back with JarFile and checks that no stray file was left
 * beside the archive. The second test builds a jar whose only entry climbs out of the target
 * directory with "../" and expects extraction to fail without creating that file.
 */
package com.sun.enterprise.deployment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The archivist rewrites an application archive: modules are added or replaced, entries removed. */
public class ArchivistTest {

    /**
     * A fresh directory for each test, deleted afterwards; sortedNames relies on it holding only
     * the files the test made.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Only constructs an Archivist over the archive path with false as the second argument; it
     * adds no behaviour.
     */
    private static final class Ear extends Archivist {
        Ear(String uri) {
            super(uri, false);
        }
    }

    /**
     * Copies the entry's stream through Archivist.copy into memory and decodes it as UTF-8. The
     * entry must exist, since getEntry gives null for an unknown name.
     */
    private static String read(JarFile jar, String entry) throws Exception {
        InputStream in = jar.getInputStream(jar.getEntry(entry));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Archivist.copy(in, out);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void addFilesReplacesAnEntryAndRemoveEntriesDropsOthers() throws Exception {
        File ear = tmp.newFile("app.ear");
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(ear));
        // Each body is "content of <name>", so a later read can tell an original entry from a
        // replaced one.
        for (String name : new String[] {"META-INF/application.xml", "old.jar", "lib/a.jar"}) {
            zos.putNextEntry(new ZipEntry(name));
            zos.write(("content of " + name).getBytes(StandardCharsets.UTF_8));
            zos.closeEntry();
        }
        // The zip must be closed before the archivist opens the file, so its central directory is
        // written.
        zos.close();
        File module = tmp.newFile("new.jar");
        Files.write(module.toPath(), "new module".getBytes(StandardCharsets.UTF_8));

        Ear archivist = new Ear(ear.getPath());
        // Maps entry name to source file. "old.jar" already exists and is replaced; "web.war" does
        // not and is added. Both come from the same file.
        Hashtable files = new Hashtable();
        files.put("old.jar", module);
        files.put("web.war", module);
        archivist.addFiles(files);
        archivist.removeEntries(new Vector(Arrays.asList("lib/a.jar")));

        // Sorted so that the order of the entries does not matter: application.xml kept, old.jar
        // replaced, web.war added, lib/a.jar gone.
        assertEquals(Arrays.asList("META-INF/application.xml", "old.jar", "web.war"), sorted(archivist.getEntryNames()));
        JarFile jar = new JarFile(ear);
        try {
            assertEquals("new module", read(jar, "old.jar"));
            assertEquals("content of META-INF/application.xml", read(jar, "META-INF/application.xml"));
        } finally {
            jar.close();
        }
        // Only the archive and the module source remain, so the rewrite left no other file in the
        // folder.
        assertArrayEquals(new String[] {"app.ear", "new.jar"}, sortedNames(tmp.getRoot()));
        assertTrue(archivist.hasArchive());
    }

    @Test
    public void extractRefusesAnEntryOutsideTheTargetDirectory() throws Exception {
        File jar = tmp.newFile("evil.jar");
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(jar));
        // From dest this resolves to the temporary root, one level above the extraction target.
        zos.putNextEntry(new ZipEntry("../escaped.txt"));
        zos.write(1);
        zos.closeEntry();
        zos.close();
        File dest = tmp.newFolder("dest");
        try {
            Archivist.extractJarFile(jar, dest);
        } catch (java.io.IOException expected) {
            assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
            return;
        }
        // Reached only when extraction returns normally, that is, when the escaping entry was not
        // refused.
        throw new AssertionError("an entry outside the directory was extracted");
    }

    private static java.util.List<String> sorted(Vector v) {
        java.util.List<String> l = new java.util.ArrayList<String>(v);
        java.util.Collections.sort(l);
        return l;
    }

    private static String[] sortedNames(File dir) {
        // Directories such as "dest" are filtered out, leaving plain file names for the
        // comparison.
        String[] names = dir.list((d, n) -> !new File(d, n).isDirectory());
        Arrays.sort(names);
        return names;
    }
}
