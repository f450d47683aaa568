package com.elbelio.software.web.cmd.jspc;

import com.elbelio.software.web.tools.FileChecker;

import java.io.File;
import java.io.IOException;

/**
 * Utility methods for the jspc command.
 */
public class JspcUtil {

    /**
     * This method returns a boolean which indicates whether JSP file
     * path which is defined in web.xml's jsp-file tag or it is under
     * the directory which is defined in web.xml's url-pattern tag of
     * jsp-document type jsp:property-group tag is valid JSP file path.
     * 
     * @param filePath JSP file path
     * @return boolean - true: The argument path is a valid JSP file path or pattern
     *
     */
    public static boolean validateJspFilePath(String filePath) {

        //return false if the path format is incorrect
        if ((filePath == null) || (filePath.length()) <= 0) {
            return false;
        }

        //delete leading and trailing whitespace
        filePath = filePath.trim();

        String tmp = filePath;
        // The path must start with '/' and be longer than that single character. Example: "/"
        // fails and "/a" passes.
        if ((tmp == null) || (tmp.length() <=1 ) || (tmp.charAt(0) != '/')) {
            return false;
        }
        //Acquiring last part of the String (filename part)
        int slashIndex = tmp.lastIndexOf('/');
        tmp = tmp.substring(slashIndex+1);

        // Return false if the tmp's length equals 0
        if ((tmp == null) || (tmp.length() <= 0)) {
            return false;
        }

        // Only names starting with '*' are checked further; any other name is accepted.
        if (tmp.charAt(0) == '*') {
            /* File name is '*' only or '*' follows path delimiter'/' */
            if (tmp.length() == 1) {
                return true;
            }
            /* '*.' must be followed by an extension */
            if (tmp.charAt(1) == '.') {
                // "*." needs at least one more character. Example: "*.jsp" passes and "*." fails.
                if (tmp.length() >= 3) return true;
                else return false;
            }
        } else {
           return true;
        }

        // A name such as "*abc" is also accepted here.
        return true;
    }

    /**
     * This method checks if the file exists on the file system, is readable
     * and is not a directory.
     *
     * @param   file  the file to be validated
     * @return  boolean - true: The argument file can be accessed
     *
     */
    public static boolean validateFile(File file) {
        if (file == null || !file.exists() || !file.canRead() || !file.isFile()) {
            return false;
        }
        // If the current OS is Windows, we have to check further.
        if ((File.separatorChar == '\\') && (FileChecker.isDeviceFileName(file))) {
            return false;
        }
        return true;
    }

    /**
     * This method checks if the file exists on the file system, is readable,
     * and is a directory.
     *
     * @param   file  the file to be validated
     * @return  boolean - true: The argument file can be accessed
     *
     */
    public static boolean validateDirectory(File file) {
        if (file == null || !file.exists() || !file.canRead() || !file.isDirectory()) {
            return false;
        }
        // If the current OS is Windows, we have to check further.
        if ((File.separatorChar == '\\') && (FileChecker.isDeviceFileName(file))) {
            return false;
        }
        return true;
    }

    /**
     * This method normalizes the given path.
     * (1. Exchange \ for /.
     * 2. Eliminate contiguous multiple /'s.
     * 3. Eliminate a /./ sequence in the path. 
     * 4. Handle /../ sequences in the path.)
     *
     * @param  path  the path to be normalized
     * @return String - the normalized path, or null if the path starts with /../
     */
    public static String normalizePath(String path) {
        if (path == null) return path;

        String normalized = path;
        // Exchange \ for /.
        if (normalized.indexOf('\\') >= 0) {
            normalized = normalized.replace('\\', '/');
        }
        // Eliminate contiguous multiple /'s.
        for (int index = -1; (index = normalized.indexOf("//")) >= 0; ) {
            normalized = normalized.substring(0, index)
                    + normalized.substring(index + 1);
        }
        // Eliminate a /./ sequence in the path.
        for (int index = -1; (index = normalized.indexOf("/./")) >= 0; ) {
            normalized = normalized.substring(0, index)
                    + normalized.substring(index + 2);
        }
        // Handle /../ sequences in the path.
        for (int index = -1; (index = normalized.indexOf("/../")) >= 0; ) {
            // A "/../" at the start would climb above the root, so such paths are rejected.
            if (index == 0) return null;
            // Drops the segment before "/../". Example: "/a/b/../c" becomes "/a/c".
            int index2 = normalized.lastIndexOf('/', index - 1);
            normalized = normalized.substring(0, index2)
                    + normalized.substring(index + 3);
        }
        return normalized;
    }

    /**
     * Does on Windows, to check the input File object has the
     * file name which has the same letter cases as the one saved
     * in the disk.
     *
     * @param  path  the path to be checked
     * @return boolean - true: The argument path can be accessed
     *
     */
    public static boolean validateCase(File path) {
        // Does it only on Windows platform.
        if (File.separatorChar != '\\') {
            return true;
        }
        String absFileName = path.getAbsoluteFile().getName();
        String canFileName = null;
        try {
            // On an I/O error the canonical name stays null and the check fails.
            canFileName = path.getCanonicalFile().getName();
        } catch (IOException ioe) {
            /* empty */
        }
        if ((canFileName == null) || (absFileName == null)) {
            return false;
        }
        if (canFileName.equals(absFileName)) {
            return true;
        } else {
            return false;
        }
    }
}
