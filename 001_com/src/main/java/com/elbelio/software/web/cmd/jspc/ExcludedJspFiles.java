package com.elbelio.software.web.cmd.jspc;

import com.elbelio.software.was.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

/**
 * Holds the set of excluded JSP paths read from a list file; the set stays null until a read gets
 * past file validation.
 */
public class ExcludedJspFiles {

    private static Logger logger = Logger.getLogger("WebContainer");

    // The Set with excluded JSP files. Entries are Strings with
    // context relative path to JSP file, such as
    // "/myapp/mysubapp/myjsp.jsp".
    private Set<String> excludedJspFiles = null;

    // This method returns the excluded JSP files.
    public Set<String> getExcludedJspFiles() {
        // Returns null if no list was read, or if the list file failed validation; after a later
        // read error it can hold only part of the list.
        return excludedJspFiles;
    }

    /**
     * This method reads the excluded JSP list file.
     * The input file has to consist of one file name per line,
     * for example "/myapp/mysubapp/myjsp.jsp".
     * Comments are allowed, too. A comment line starts with '#'.
     * 
     * @param excludedJspListFile  the file stored the excluded file list
     * @return boolean - Returns true on success, false otherwise.
     */
    public boolean readExcludedJspListFile(File excludedJspListFile) {
        // A missing, unreadable or non-regular file is reported once with its path and nothing is
        // read.
        if (!JspcUtil.validateFile(excludedJspListFile)) {
            String path = null;
            try {
                path = excludedJspListFile.getCanonicalPath();
            } catch (IOException ioe) {
                path = excludedJspListFile.getAbsolutePath();
                logger.log(1L, "KDJE81806-E", ioe);
            }
            logger.message(1L, "KDJE53423-E", new String[]{path});
            return false;
        }
        BufferedReader excludedJspListReader = null;
        try {
            excludedJspListReader = new BufferedReader(new FileReader(excludedJspListFile));
            // A new set is made on every read, so earlier entries are dropped rather than merged.
            excludedJspFiles = new TreeSet<String>();
            String line = null;
            int counter = 0;
            while (((line = excludedJspListReader.readLine()) != null)) {
                // Counts every physical line, including blank and comment lines, so the number
                // logged points at the line in the file.
                counter++;
                line = line.trim();
                String normalized = null;
                // Blank lines and lines whose first non-blank character is '#' are skipped.
                if (line.length() > 0 && line.charAt(0) != '#') {
                    // One bad entry fails the whole read; entries already added stay in the set. A
                    // path starting with "/../" normalizes to null and counts as bad.
                    if (!JspcUtil.validateJspFilePath(line) || ((normalized = JspcUtil.normalizePath(line)) == null)) {
                        String excludedJspListFileName = null;
                        try {
                            excludedJspListFileName = excludedJspListFile.getCanonicalPath();
                        } catch (IOException ioe) {
                            excludedJspListFileName = excludedJspListFile.getAbsolutePath();
                            logger.log(1L, "KDJE81806-E", ioe);
                        }
                        logger.message(1L, "KDJE53424-E", new String[]{String.valueOf(counter), excludedJspListFileName});
                        return false;
                    } else {
                        // The TreeSet drops duplicate normalized paths, so "/a//b.jsp" and
                        // "/a/b.jsp" are one entry.
                        excludedJspFiles.add(normalized);
                    }
                }
            }
            return true;
        } catch (IOException ioe) {
            logger.log(1L, "KDJE81806-E", ioe);
            String filePath = null;
            try {
                filePath = excludedJspListFile.getCanonicalPath();
            } catch (IOException ioe2) {
                filePath = excludedJspListFile.getAbsolutePath();
                logger.log(1L, "KDJE81806-E", ioe2);
            }
            logger.message(1L, "KDJE53414-E", new String[]{filePath});
            return false;
        } finally {
            try {
                if (excludedJspListReader != null) {
                    if (excludedJspListReader != null) {
                        excludedJspListReader.close();
                    }
                }
            } catch (IOException ioe) {
                logger.log(1L, "KDJE81806-E", ioe);
                // A failure to close overrides the result of the try block, so even a full read
                // returns false.
                return false;
            }
        }
    }
}
