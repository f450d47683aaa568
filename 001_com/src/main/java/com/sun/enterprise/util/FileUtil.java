package com.sun.enterprise.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * File helpers of the server: paths relative to the server's home, class names of class files,
 * copying and deleting.
 */
public final class FileUtil {

    private static final String HOME = "com.sun.enterprise.home";
    private static final String CLASS_SUFFIX = ".class";

    private FileUtil() {
    }

    /**
     * An absolute path as it is; a relative one resolved against the server's home
     * (com.sun.enterprise.home).
     */
    public static String getAbsolutePath(String path) {
        File file = new File(path);
        if (file.isAbsolute()) {
            return file.getPath();
        }
        // An unset home property falls back to the working directory, so "tmp" then resolves to
        // ./tmp under the current directory.
        return new File(System.getProperty(HOME, "."), path).getAbsolutePath();
    }

    /**
     * The server's folder of temporary files, tmp under the server's home; made when missing.
     */
    public static File getTempDirectory() {
        File temp = new File(getAbsolutePath("tmp"));
        // The result of mkdirs is ignored, because it is also false when the folder already
        // exists; a failure shows only when the folder is used.
        temp.mkdirs();
        return temp;
    }

    /**
     * The class name of a jar or directory entry: "a/b/C.class" gives "a.b.C".
     */
    public static String classNameFromEntryName(String entryName) {
        String name = entryName;
        if (name.endsWith(CLASS_SUFFIX)) {
            // Only a trailing suffix is cut: "a/b/C.class" becomes "a/b/C" before the separators
            // turn into dots.
            name = name.substring(0, name.length() - CLASS_SUFFIX.length());
        }
        // Both '/' (jar entries) and the platform separator (file paths) become dots, so
        // "a\b\C.class" on Windows also gives "a.b.C".
        return name.replace('/', '.').replace(File.separatorChar, '.');
    }

    public static String classNameFromFile(File file) {
        // The whole path is converted, so the file must be relative to the class root; otherwise
        // its leading directories become part of the name.
        return classNameFromEntryName(file.getPath());
    }

    /**
     * The files (not the directories) under a directory, as paths relative to it; with a
     * relative root, the paths start with it.
     */
    public static Set getAllFilesUnder(File directory, Set result) throws IOException {
        // A set that is passed in is filled and returned, and files already in it merge by File
        // equality.
        Set files = (result != null) ? result : new HashSet();
        addFilesUnder(directory, "", files);
        return files;
    }

    private static void addFilesUnder(File directory, String relative, Set files) throws IOException {
        File[] children = directory.listFiles();
        // listFiles gives null both for a non-directory and for an I/O error; either one stops the
        // whole walk, including at the root.
        if (children == null) {
            throw new IOException(directory + " is not a directory");
        }
        for (int i = 0; i < children.length; i++) {
            String path = relative + children[i].getName();
            if (children[i].isDirectory()) {
                // The separator is added before descending, so a nested file comes out as
                // "sub/File.txt".
                addFilesUnder(children[i], path + File.separator, files);
            } else {
                files.add(new File(path));
            }
        }
    }

    /**
     * Deletes a file, or a directory with all it holds; true when nothing of it is left.
     */
    public static boolean deleteFileDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                // Children go first because a non-empty directory cannot be deleted; their results
                // go unchecked, and the final exists() call covers them.
                deleteFileDir(children[i]);
            }
        }
        // A file that is already gone counts as deleted.
        return file.delete() || !file.exists();
    }

    public static void copyFile(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                // out is closed before in, and in is still closed when opening out throws.
                copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Copies the rest of the input to the output; neither is closed.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // Only -1 ends the copy; a read that returns 0 bytes just loops.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
