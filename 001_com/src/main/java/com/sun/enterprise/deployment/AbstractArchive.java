package com.sun.enterprise.deployment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

/**
 * Archive abstraction used by deployment: it exposes an extracted source directory and a writeable
 * directory, accepts new entries from a stream or a file, and can be copied, written out as a jar
 * or iterated entry by entry.
 */
public interface AbstractArchive extends com.elbelio.software.ejb.deployment.AbstractArchive {

    /**
     * returns the extracted location path
     */
    public File getSourceDirectory();

    /**
     * returns the writeable location path
     */
    public File getWriteableDirectory();

    /**
     * add an entry to this abstract archive
     */
    void addEntry(String entryPath, InputStream data) 
        throws IOException;

    /**
     * add an entry to this abstract archive
     */
    void addEntry(File file) 
        throws IOException;
 
    /**
     * @return a copy of the original archive
     */
    public AbstractArchive copy();

    /**
     * Writes the content of the archive to a jar file.
     * @param jar is the file where the archive should go
     */
    public void makeJar(java.io.File jar)
        throws java.io.IOException;

    /** 
     * @return an iterator over the entries of the archive.
     */
    public java.util.Iterator iterator();

}
