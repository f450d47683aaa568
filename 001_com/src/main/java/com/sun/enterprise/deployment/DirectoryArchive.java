package com.sun.enterprise.deployment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

/**
 * A Util Class to deal with directories, this class copies
 * entries to an underlying directory and supports making Jar file of it
 *
 */

public class DirectoryArchive implements AbstractArchive {

    // top directory of this archive
    private File root;

    /**
     * Entry names relative to root, kept sorted so makeJar writes them in order, with duplicates
     * collapsed. Names added from a stream keep '/', and names added as a File keep the platform
     * separator.
     */
    private TreeSet entries;

    // list of directories, should remain empty in this implemention
    // as we don't have concept of directory
    private List directories;

    /**
     * constructs a DirectoryArchive from a give directory
     * @param root of the archive, all entries will be relative to that
     */
    public DirectoryArchive(String root) {
        // Constructing an archive creates the root directory on disk when it does not exist.
        this.root = new File(root);
        if(!this.root.exists())
            this.root.mkdirs();
        entries = new TreeSet();
        directories = new LinkedList();
    }

    /** copy that archive and return a clone */
    public AbstractArchive copy() {
    	// The copy points at the same directory and copies only the entry names, not the files.
    	// Writes through either archive land in the same place.
    	DirectoryArchive da = new DirectoryArchive(root.toString());
    	da.entries.addAll(entries);
    	return da;
	}

    /**
     * add to this archive an entry represented by an InputStream
     * The class will copy the InputStream to the corrsepondning
     * directory represented by this DirectoryArchive.
     * @param name of the entry
     * @param inputstream or entry
     */
    public void addEntry(String name, InputStream entry) 
        throws IOException {
        // get a File representation of the new target File now 
        // replace all '/' with correct File separator

        String newName = name.replace('/',File.separatorChar);
        File newEntry = new File(root,newName);
        // Canonical paths resolve ".." segments and links, so a name like "../x" is rejected
        // before any directory is created or file written.
        if (!isInsideRoot(newEntry)) {
            throw new IOException("Entry " + name
                + " is outside of the archive directory " + root);
        }
        if (!(new File(newEntry.getParent()).exists())) {
            // create the directory to support the new entry, 
            (new File(newEntry.getParent())).mkdirs();
        }
        BufferedOutputStream target = null;
        try {
            target = new BufferedOutputStream(new FileOutputStream(newEntry));
            // The input stream stays open and is the caller's to close; only the output file is
            // closed here.
            Archivist.copyWithoutClose(entry, target);
        } finally {
            if(target != null)
                target.close();
        }
                
        // add now that corsepodning entry
        entries.add(name);
    }

    /**
     * add the absolute file specified by entry to this archive.
     * This does not copy the file to the directory represented
     * by this archive but added the file name to the list of entries
     * @param absolute path to a File supposedly existing in the 
     *  underlying directory of this archive
     * @throws IOException
     */ 
    public void addEntry(File entry) 
        throws IOException {
        String absolutePathToRoot = root.getAbsolutePath();
        String absolutePathToentry = entry.getAbsolutePath();
        
        //if the entry is an absolute file and starts with the
        // root we'll consider it as an entry in this archive
        if (absolutePathToentry.startsWith(absolutePathToRoot)) {
            String ent = entry.getParent();
            // Drops the root path plus one separator. For example, root "/a/b" and "/a/b/c/d.txt"
            // give "c/d.txt".
            entries.add(getRelativePath(absolutePathToentry));
        } else { //we'll also consider a relative File to this root     
            // A relative path is recorded only when the file exists under root; otherwise the call
            // does nothing.
            if ((new File(root, entry.toString())).exists()) {
                entries.add(entry.toString());
            }
        }
    }

    /**
     * get the Set of all existing entries in this archive
     * @return a set providing the list of entries
     */
    public Set getListOfEntries() {
        // This is the live set, so changes made through it change the archive's entries.
        return entries;
    }

    /**
     * get a writeable File object for this archive
     * (Note directory name has no concept in this implementation)
     */
    public File getWriteableDirectory() {
        return root;
    }

    /**
     * get the source directory of this abstract Archive
     */
    public File getSourceDirectory() {
        return root;
    }

    /**
     * generate a Jar file of the content of this directory from a given
     * entry name, this implemantation only relies on entries added to this
     * archive, it does not scan project structure.
     */ 
    public void makeJar(File jarTarget) throws IOException {
        ZipOutputStream jos = null;
        try {
            jos = new ZipOutputStream(new BufferedOutputStream
                (new FileOutputStream(jarTarget),4096));
            // Level 0 writes each entry in deflate format without compressing it.
            jos.setLevel(0);
            // iterate through iterator and add the jar entry
            for (Iterator i = entries.iterator(); i.hasNext();) {
                String entryName = (String) i.next();
                File entry = new File(root, entryName);
                InputStream is = new BufferedInputStream(
                    new FileInputStream(entry));
                try {
                    // Zip entry names must use '/', whatever the platform separator is.
                    jos.putNextEntry
                        (new ZipEntry(entryName.replace
                        (File.separatorChar,'/')));
                    Archivist.copy(is, jos);
                    jos.closeEntry();
                } catch (ZipException ze) {
                    //means entry aldready archived
                }
            }
        } finally {
            if(jos != null) 
                jos.close();
        }    
    }
    
    // returns true if the given file resolves to a location under the
    // directory of this archive
    private boolean isInsideRoot(File file) throws IOException {
        String rootPath = root.getCanonicalPath();
        // The trailing separator keeps a sibling such as "/data/app2/x" from matching root
        // "/data/app". It also means the root itself does not count as inside.
        if (!rootPath.endsWith(File.separator)) {
            rootPath = rootPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(rootPath);
    }

    // given an absolute path to a file, return the relative path to this
    // directory
    private String getRelativePath(String path) {
        int sz = root.getAbsolutePath().length()+File.separator.length();
        // substring according to tje size of root Dir in abs path
        return (path.substring(sz));
    }

	/**.
	 * it might be better to return a iterator of a copy. but that will requir another
	 * allocation for the tree set.. so we will let the code iterating over the
	 * contents handle a concurrent modification exception
	 */
	public java.util.Iterator iterator() {
		return entries.iterator();
	}    
}
