/*
 * Unpacks a jar into a directory and packs a directory tree into a jar, using java.util.jar
 * streams and FileUtil.copy for the byte transfer. extract walks the archive's entries, rejects
 * any file entry whose resolved path leaves the destination, creates missing parent directories
 * and writes each file. create walks a sorted set of paths from FileUtil and writes one entry per
 * path. Both methods close their streams in finally blocks and ignore close failures, so the
 * caller sees only the earlier I/O error.
 */
package com.elbelio.software.ejb.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

public class JarUtil {

    /**
     * When true, both methods print start, end and per-entry traces to standard output; nothing in
     * this class sets it.
     */
    private static boolean debug = false;

    /**
     * extract a jar file
     *
     * @param jarFile jar file to extract
     * @param dest_dir destination root directory
     * @throws IOException of any io error
     */
    public static void extract(File jarFile, File dest_dir)
    throws IOException {
        if (debug) {
            System.out.println("***** JarUtil.extract start");
        }

        JarFile jarfile = null;
        try {
            jarfile = new JarFile(jarFile);
            // The root gets a trailing separator so the prefix test below cannot accept a sibling
            // directory: with root /tmp/out, the path /tmp/out2/x fails because it does not start
            // with /tmp/out/.
            String destRoot = dest_dir.getCanonicalPath();
            if (!destRoot.endsWith(File.separator)) {
                destRoot = destRoot + File.separator;
            }
            Enumeration enumeration_JAR = jarfile.entries();
            while (enumeration_JAR.hasMoreElements()) {
                JarEntry jarentry = (JarEntry) enumeration_JAR.nextElement();
                String entryFile = jarentry.getName();
                // Jar entry names use '/', which is converted here so File builds a native path.
                entryFile = entryFile.replace('/', File.separatorChar);
                boolean isDir = jarentry.isDirectory();
                if (debug) {
                    System.out.println("entryFile=[" + entryFile + "]");
                    System.out.println("isDirectory=[" + isDir + "]");
                }
                File newfile = new File(dest_dir.getAbsolutePath(), entryFile);
                // Directory entries write nothing. Their directories appear only as parents of
                // file entries, so an empty directory in the jar is not recreated.
                if (!isDir) {
                    // With root /tmp/out/, an entry named ../evil.txt canonicalizes to
                    // /tmp/evil.txt and fails startsWith. That aborts the whole extraction with an
                    // IOException, and files already written stay on disk.
                    if (!newfile.getCanonicalPath().startsWith(destRoot)) {
                        throw new IOException("Jar entry is outside of the destination directory: "
                                + jarentry.getName());
                    }
                    // if the parent directory does not exist
                    // then create it.
                    File parent = newfile.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    InputStream inputstream = null;
                    FileOutputStream OutputStream = null;
                    try {
                        inputstream = jarfile.getInputStream(new JarEntry(jarentry));
                        OutputStream = new FileOutputStream(newfile);
                        FileUtil.copy(inputstream, OutputStream);
                    } finally {
                        // The output is closed first so the written file is flushed and released;
                        // a failure to close is ignored.
                        if (OutputStream != null) {
                            try {
                                OutputStream.close();
                            } catch (IOException e) {
                            }
                        }
                        if (inputstream != null) {
                            try {
                                inputstream.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }
        } finally {
            // Closing the JarFile releases the archive's handle even when an entry failed
            // part-way.
            if (jarfile != null) {
                try {
                    jarfile.close();
                } catch (IOException e) {
                }
            }
        }

        if (debug) {
            System.out.println("***** JarUtil.extract end");
        }
    }

    /**
     * create a jar file
     *
     * @param source_dir source root directory
     * @param jarfile output jar file
     * @throws IOException of any io error
     */
    public static void create(File source_dir, File jarfile)
    throws IOException {
        if (debug) {
            System.out.println("***** JarUtil.create start");
        }

        FileOutputStream output_stream = null;
        JarOutputStream jar = null;

        try {
            output_stream = new FileOutputStream(jarfile);
            jar = new JarOutputStream(output_stream);

            // The paths are resolved against source_dir below, so they are expected to be relative
            // to it; TreeSet iteration writes the entries in sorted order.
            TreeSet file_set = FileUtil.getAllFilesAndDirectoriesUnder(source_dir, false);
            Iterator it = file_set.iterator();
            while (it.hasNext()) {
                File entryFile = (File) it.next();
                if (debug) {
                    System.out.println("entryFile=[" + entryFile.toString() + "]");
                }
                String entryName = entryFile.toString();
                FileInputStream istream = null;
                // Entry names must use '/' on every platform; for example, a\b.class on Windows
                // becomes a/b.class.
                entryName = entryName.replace(File.separatorChar, '/');
                try {
                    // The file is opened before putNextEntry, so an unreadable file fails before
                    // any entry header is written.
                    istream = new FileInputStream(new File(source_dir, entryFile.toString()));
                    jar.putNextEntry(new JarEntry(entryName));
                    FileUtil.copy(istream, jar);
                    jar.closeEntry();
                } finally {
                    if (istream != null) {
                        try {
                            istream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        } finally {
            // Closing the JarOutputStream writes the archive's central directory and also closes
            // output_stream, so the later close has no further effect.
            if (jar != null) {
                try {
                    jar.close();
                } catch (IOException e) {
                }
            }
            if (output_stream != null) {
                try {
                    output_stream.close();
                } catch (IOException e) {
                }
            }
        }

        if (debug) {
            System.out.println("***** JarUtil.create end");
        }
    }
}
