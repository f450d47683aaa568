package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.tools.FileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;

/**
 * This class is the abstract representation of
 * copied file of the original configuration file.
 */
public final class ConfigurationBackupFile {
    //////////////////////////////////////////////////////////////////////
    // constants for this class
    //////////////////////////////////////////////////////////////////////

    /**
     * The term: character representing dot.
     */
    private final char TERM_DOTCHAR = '.';
    
    /**
     * The term: extension representing backup.
     */
    public static final String TERM_EXTENSIONBAK = ".bak";

    /**
     * The text: "File already exists. Path={0}"
     */
    private final String TEXT_FILEALREADYEXISTS = "File already exists. Path={0}";
    
    //////////////////////////////////////////////////////////////////////
    // fields for this class
    //////////////////////////////////////////////////////////////////////

    /**
     * This stores original configuration file.
     */
    private File originalFile = null;

    /**
     * This stores backup copy of original configuration file.
     */
    private File backupFile = null;

    //////////////////////////////////////////////////////////////////////
    // constructors for this class
    //////////////////////////////////////////////////////////////////////

    /**
     * Creates a file from which representation of original file, which has name of copy,
     * is defined on the local file system.
     * @param original File of original file.
     */
    public ConfigurationBackupFile(File original) {

        // original
        this.originalFile = original;

        // variables 
        String parentPath = this.originalFile.getParent();
        // getParent is null for a bare file name. File(null, name) then resolves the backup
        // against the current directory.
        String originalFileName = this.originalFile.getName();
        // The name must contain a dot. Without one, lastIndexOf gives -1 and substring throws
        // StringIndexOutOfBoundsException. Only the last extension is replaced: "a.xml" gives
        // "a.bak", and "a.b.xml" gives "a.b.bak".
        String fileNameBaseName = originalFileName.substring(0, originalFileName.lastIndexOf(TERM_DOTCHAR));

        // backup file name
        StringBuffer buf = new StringBuffer(fileNameBaseName.length() + TERM_EXTENSIONBAK.length());
        buf.append(fileNameBaseName);
        buf.append(TERM_EXTENSIONBAK);

        // Define backup file
        // Creates a file object from parent path and file name of original file.
        this.backupFile = new File(parentPath, buf.toString());
    }

    //////////////////////////////////////////////////////////////////////
    // public methods for this class
    //////////////////////////////////////////////////////////////////////
    
    /**
     * Tests whether the file, which is the copy of original configuration file,
     * is a normal file or not.
     *
     * @return <code>true</code> if and only if the file, which is the copy of original configuration file,
     *         exists and is a normal file;
     *         <code>false</code> otherwise.
     */
    public final boolean isFile() {
        return this.backupFile.isFile();
    }
    
    /**
     * Creates this backup file physically.
     * This is the copy of the configuration file.
     */
    public final File createNewFile() throws IllegalStateException, IOException {

        // check duplication
        if (this.isFile()) {
            // An existing backup is never overwritten, so the first copy taken is the one kept.
            throw new IllegalStateException(MessageFormat.format(TEXT_FILEALREADYEXISTS, 
                    new Object[] { backupFile.toString() }));
        }

        // copy
        BufferedInputStream in = null;
        // Both streams are declared outside the try so that the finally block can close whatever
        // was opened. If opening the output fails, the input is still closed.
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(originalFile));
            out = new BufferedOutputStream(new FileOutputStream(backupFile));
            // Output goes through a buffer, so the last bytes reach the backup file only when out
            // is closed in the finally block.
            FileUtil.copy(in, out);

        } finally {

            // close
            if (null != in)
                in.close();
            if (null != out)
                out.close();
        }
        // If the copy throws, a partly written backup file can remain. A later call then sees it
        // through isFile and refuses.
        return backupFile;
    }
    
    /**
     * Gets path string to this.backupFile.
     * @return path string
     */
    public final String getPath() {
        return this.backupFile.getPath();
    }
    
}
