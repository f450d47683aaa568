package com.elbelio.software.ejb.server;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

/**
 * This class represents the file, which indicates that the configuration file(s) is being edited.
 * This class provides the file handling methods.
 */
public final class ConfChangingFlagFile {
    //////////////////////////////////////////////////////////////////////
    // constants for this class
    //////////////////////////////////////////////////////////////////////
    
    /**
     * The term: name of the file, which indicates that the configuration file(s) is being edited.
     */
    public static final String TERM_FILENAMECONFCHANGINGFLAG = "conf-changing.flag";
    
    /**
     * The text: "File already exists. Path={0}"
     */
    private final String TEXT_FILEALREADYEXISTS = "File already exists. Path={0}";
    
    /**
     * The text: "Could not create file. Path={0}"
     */
    private final String TEXT_COULDNOTCREATEFILE = "Could not create file. Path={0}";
    
    /**
     * The text: "Could not find file. Path={0}"
     */
    private final String TEXT_COULDNOTFINDFILE = "Could not find file. Path={0}";
    
    /**
     * The text: "Could not delete file. Path={0}"
     */
    private final String TEXT_COULDNOTDELETEFILE = "Could not delete file. Path={0}";
    
    //////////////////////////////////////////////////////////////////////
    // fields for this class
    //////////////////////////////////////////////////////////////////////

    /**
     * This field keeps the file, which indicates that the configuration file(s) is being edited.
     */
    private File confChangingFlagFile = null;

    //////////////////////////////////////////////////////////////////////
    // constructors for this class
    //////////////////////////////////////////////////////////////////////

    /**
     * Creates an instance of this class for the file, which indicates that
     * the configuration file(s) is being edited, defined on the local file system.
     * @param fileOperationManager Instance of the <code>FileOperationManager</code> class.
     * @see com.elbelio.software.ejb.server.FileOperationManager
     */
    public ConfChangingFlagFile(final FileOperationManager fileOperationManager) {
        // The flag path is fixed: the server name directory plus TERM_FILENAMECONFCHANGINGFLAG, so
        // every instance built from the same manager refers to the same file. Nothing is created
        // on disk here.
        File j2eeServerNameDirectory = fileOperationManager.getJ2eeServerNameDirectory();
        confChangingFlagFile = new File(j2eeServerNameDirectory, TERM_FILENAMECONFCHANGINGFLAG);
    }

    //////////////////////////////////////////////////////////////////////
    // public methods for this class
    //////////////////////////////////////////////////////////////////////
    
    /**
     * Tests whether the file, which indicates that the configuration file(s)
     * is being edited, exists or not.
     *
     * @return <code>true</code> if and only if the file, which indicates that
     *         the configuration file(s) is being edited, exists;
     *         <code>false</code> otherwise.
     */
    public final boolean isFile() {
        // File.isFile is false both when the path is missing and when it names a directory, so a
        // directory called conf-changing.flag counts as no flag.
        return confChangingFlagFile.isFile();
    }
    
    /**
     * Creates this file.
     *
     * @return File of this file.
     * @exception java.lang.IllegalStateException
     *     Illegal state has been found.
     * @exception java.io.IOException
     *     IO error occurred.
     */
    public final File createNewFile()
        throws IllegalStateException, IOException {
        // An existing flag means the configuration is already being edited. A second create is
        // refused with IllegalStateException rather than treated as success.
        if (true == this.isFile()) {
            throw new IllegalStateException(MessageFormat.format(TEXT_FILEALREADYEXISTS,
                                                                 new String[] { this.confChangingFlagFile.toString() }));
        } else if (false == this.confChangingFlagFile.createNewFile()) {
            // File.createNewFile returns false if the file appeared between the check above and
            // this call, so a concurrent creator also ends here. A missing parent directory raises
            // IOException instead.
            throw new IllegalStateException(MessageFormat.format(TEXT_COULDNOTCREATEFILE,
                                                                 new String[] { this.confChangingFlagFile.toString() }));
        }
        // The returned File is the one held by this instance, not a new object.
        return this.confChangingFlagFile;
    }
    
    /**
     * Deletes this file.
     *
     * @exception java.lang.IllegalStateException
     *     Illegal state has been found.
     */
    public final void delete()
        throws IllegalStateException {
        // Deleting an absent flag is an error, so each delete must follow a successful
        // createNewFile on the same path.
        if (false == this.isFile()) {
            throw new IllegalStateException(MessageFormat.format(TEXT_COULDNOTFINDFILE,
                                                                 new String[] { this.confChangingFlagFile.toString() }));
        } else if (false == this.confChangingFlagFile.delete()) {
            // File.delete reports failure only by returning false, for example when permissions
            // forbid it. That result becomes IllegalStateException, and the flag stays in place.
            throw new IllegalStateException(MessageFormat.format(TEXT_COULDNOTDELETEFILE,
                                                                 new String[] { this.confChangingFlagFile.toString() }));
        }
    }
    
    /**
     * Gets path string to this.confChangingFlagFile.
     * @return path string
     */
    public final String getPath() {
        return this.confChangingFlagFile.getPath();
    }

}
