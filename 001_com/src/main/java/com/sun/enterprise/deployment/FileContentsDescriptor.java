package com.sun.enterprise.deployment;

import com.sun.enterprise.util.FileUtil;
import com.sun.enterprise.util.JarClassLoader;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Describes the files that comprise a module
 */
public class FileContentsDescriptor {
    private static final char ClassSeparatorChar = '.';
    private static final String ArchSeparator = "/";
    private static final char ArchSeparatorChar = '/';
    private static final String FileSeparator = File.separator;
    private static final char FileSeparatorChar = File.separatorChar;

    /** maps raw entry names to Files
     */
    private Hashtable rawFileDirectoryMap = new Hashtable();
    
    /** maps Files (absolute and relative containing no slashes) to Directories
     */
    private Hashtable fileDirectoryMap = new Hashtable();
    
    /** internal list of 'Class-Path' information form jars that are not part 
     *   of the packaged archive
     */
    private Set libraryJars = new HashSet();
    
    /** ctor
     */
    public FileContentsDescriptor() { }
    
    /** ctor
     */
    public FileContentsDescriptor(String rootDir, Vector files) {
	// Every listed file is paired with the same root directory. Elements that are not File are
	// cast to String path names, so any other element type throws ClassCastException.
	File directory = new File(rootDir);
	Enumeration e = files.elements();
	while (e.hasMoreElements()) {
	    Object next = e.nextElement();
	    if (next instanceof File) {
		fileDirectoryMap.put(next, directory);
	    } else {
		File file = new File((String) next);
		fileDirectoryMap.put(file, directory);
	    }
	}
    }

    /** ctor
     */
    public FileContentsDescriptor(FileContentsDescriptor other) {
	// Entries of other are put into this descriptor's own maps and set, so later adds or removes
	// on either descriptor do not change the other's collections.
	this.addAll(other);
    }
    
    /** remember the jar - so we can add it to the classpath if needed
     */
    public void addLibraryJar(File aJar) {
	//since we use a hash on the file, any file with a trailing '/' will be 
	// seen as different!
	getLibraryJars().add(new File(aJar.getAbsolutePath()));
    }
    
    /** remove the library jar inthis content
     */
    public void removeLibraryJar(File aJar) {
	// This uses the same absolute-path form as addLibraryJar, so a relative File removes the
	// absolute one that was stored.
	getLibraryJars().remove(new File(aJar.getAbsolutePath()));
    }
    
    /** returna lazily initied set
     */
    public Set getLibraryJars() {
	// This guard keeps the getter from returning null. The field is set at construction and this
	// class never clears it.
	if (libraryJars == null) {
	    libraryJars = new HashSet();
	}
	return libraryJars;
    }
        
    /** removes a File AND it's association with a Directory - this information
     *   needs to be kept together
     */
    public void removeFile(File aFile) {
	// Only fileDirectoryMap changes here. A raw entry of the same name stays in
	// rawFileDirectoryMap unless removeEntry is used.
	fileDirectoryMap.remove(aFile);
    }
    
    /** Remove the entry from the conents - so we no longer see it
     */
    public void removeEntry(String name) {
	// An entry can live in either map: raw under its slash name, or as a File with platform
	// separators. Both are cleared so it disappears from every view.
	rawFileDirectoryMap.remove(name);
	removeFile(FileEntry(name));
    }
    
    /** associates a file with a directory
     */
    public void add(File aFile, File aParentDir) {
	fileDirectoryMap.put(aFile, aParentDir);
    }
    
    /**
     * Maps a raw, slash-separated entry name to its full File. getDirectoryFor(String) later cuts
     * that File back to a directory.
     */
    public void addEntry(String name, File parentFile) {
	rawFileDirectoryMap.put(name, parentFile);
    }
    
    
    /** add all of the entries into this manifest
     */
    public void addEntries(Hashtable entries) {
	// A null table is ignored rather than rejected.
	if (entries != null) {
	    rawFileDirectoryMap.putAll(entries);
	}
    }
    
    /**
     * Library jars are merged here only; addFiles leaves them alone.
     */
    public void addAll(FileContentsDescriptor other) {	
	this.addFiles(other);
	this.libraryJars.addAll(other.libraryJars);
    }
    
    public void addFiles(FileContentsDescriptor other) {
	this.fileDirectoryMap.putAll(other.fileDirectoryMap);
	this.rawFileDirectoryMap.putAll(other.rawFileDirectoryMap);
    }

    /** Returns an enumeration of the Files in this particular descriptor - 
     *   the elements are File objects.
     */
    public Enumeration getFiles() {
	return fileDirectoryMap.keys();
    }
	
    public Enumeration getEntries() {
	return rawFileDirectoryMap.keys();
    }
    
    /**
     * Raw entries are turned into platform-separator Files so both maps yield the same kind of
     * element. A name present in both maps collapses to one element.
     */
    public Set getFilesSet() {
	Set fileSet = new HashSet();
	Enumeration files = getFiles();
	while (files.hasMoreElements()) {
	    fileSet.add((File) files.nextElement());
	}
	Enumeration entries = getEntries();
	while (entries.hasMoreElements()) {
	    fileSet.add(FileEntry((String) entries.nextElement()));
	}
	return fileSet;
    }
    
    public Set getClassNamesSet() {
	Set classNameSet = new HashSet();
	Enumeration files = getFiles();
	while (files.hasMoreElements()) {
	    File classFile = (File) files.nextElement();
	    if (classFile.toString().endsWith(".class")) {
		String className = FileUtil.classNameFromFile(classFile);
		classNameSet.add( className );
	    }
	}
	Enumeration entries = getEntries();
	while (entries.hasMoreElements()) {
	    String entry = (String) entries.nextElement();
	    // A raw entry becomes a class name by swapping '/' for '.' and dropping the suffix, e.g.
	    // "a/b/C.class" gives "a.b.C".
	    if (entry.endsWith(".class")) {
		String className = entry.replace('/', '.');
		className = className.substring(0, className.lastIndexOf(".class") );
		classNameSet.add( className );
	    }
	}
	return classNameSet;
    }
    
	
    /** Returns an iterator over the Directories - the elements are File objects.
     */
    public Iterator getDirectories() {
	// A set is used, so a directory shared by many files is reported once.
	Set directories = new HashSet();
	Enumeration e = fileDirectoryMap.elements();
	while (e.hasMoreElements()) {
	    directories.add(e.nextElement());
	}
	Enumeration entries = getEntries();
	while (entries.hasMoreElements()) {
	    File directory = getDirectoryFor( (String) entries.nextElement());
	    if (!directories.contains(directory)) {
		directories.add( directory );
	    }
	}
	return directories.iterator();
    }
    
    /** Returns a directory for the given file in this set, or null if the file is
     *   not contained within.
     */
    public File getDirectoryFor(File aFile) {
	File result = null;
	Object object = fileDirectoryMap.get(aFile);
	if (object == null) {
	    result = null;
	} else {
	    result = (File) object;
	}
	return result;
    }

    /** Returns a directory for the given entry in this set, or null if the entry is
     *   not contained within.
     */
    public File getDirectoryFor(String entry) {
	// A raw entry's File holds the full path. When that path ends with the entry name, the name is
	// cut off to leave the root. For example, entry "a/b.jar" with file "/root/a/b.jar" gives
	// "/root" where the separator is '/'. Otherwise only the parent directory is used.
	File file = (File) rawFileDirectoryMap.get(entry);
	if (file == null) {
	    // This is not a raw entry, so it is looked up as a File with platform separators.
	    file = getDirectoryFor(FileEntry(entry));
	} else {
	    String path = file.toString();
	    if (path.endsWith(entry.replace('/', FileSeparatorChar))) {
		// The entry and its separator-swapped form have the same length, so cutting entry.length()
		// characters removes exactly the matched suffix.
		path = path.substring(0, path.length() - entry.length());
		if (path.endsWith(FileSeparator)) {
		    path = path.substring(0,path.length() - 1);
		}
		file = new File(path);
	    } else {
		file = file.getParentFile();
	    }
	}
	return file;
    }
	
    /** Returns the given File resolved against its associated directory, or null
     *   if the file is not contained within. If the directory is empty, the File
     *   is returned as it is.
     */
    public File getFullFileFor(File aFile) {
	File result = null;
	Object object = fileDirectoryMap.get(aFile);
	if (object == null) {
	    result = null;
	} else if (((File) object).toString().equals("")) {
	    result = new File(aFile.toString());
	} else {
	    result = new File((File) object, aFile.toString());
	}
	return result;
    }

    /** Returns a File (possibly relative) for the given entry name, or null if the
     *   entry is not contained within.
     */
    public File getFileFor(String entry) {
	// Raw entries already map to full Files. Any other entry is resolved against its associated
	// directory.
	File result = (File) rawFileDirectoryMap.get(entry);
	if (result == null) {
	    result = getFullFileFor(FileEntry(entry));
	}
	return result;	
    }

    
    /** hook to get class loader instance
     */
    protected JarClassLoader getClassLoaderInstance() {
	// Subclasses can override this to supply another loader. A new loader is made on every
	// getClassLoader call.
	return new JarClassLoader();
    }
    
    /** Returns a class loader over the directories, the library jars and the
     *   jars contained in this descriptor.
     *  @throws IOException when a jar cannot be added to the class loader.
     */
    public ClassLoader getClassLoader() throws IOException {
	JarClassLoader loader = getClassLoaderInstance();
	// Directories go in first, each added through addJar by absolute path.
	for (Iterator i = getDirectories(); i.hasNext(); ) {
	    File next = (File) i.next();
	    loader.addJar(next.getAbsolutePath());
	}
	
	// now add any jars to the list of Jars to be added to the class loader
	// this includes our own jars!
	Set jarList = new HashSet(getLibraryJars());
	// Any file or raw entry whose name ends in ".jar", in any letter case, is added as its
	// resolved File. The set drops duplicates of library jars.
	for (Iterator i = getFilesSet().iterator(); i.hasNext(); ) {
	    String next = i.next().toString();
	    if (next.toLowerCase().endsWith(".jar")) {
		jarList.add(getFileFor(next.replace(FileSeparatorChar, ArchSeparatorChar)));
	    }	    
	}
	for (Iterator i  = jarList.iterator(); i.hasNext(); ) {
	    File jar = (File) i.next();
	    loader.addJar(jar.getAbsolutePath());
	}
	return loader;
    }
    
    
    /** return an hashtable that can be used to instantiate the other end taht
     *  can actually deal with creating Files for its content 
     *  maps : entry-name and file's full path
     */
    public Hashtable getEntryNameMap() {
	// Keys are slash-separated entry names and values are full Files. Raw entries are put last, so
	// they replace a file entry with the same name.
	Hashtable entries = new Hashtable();
	for (Enumeration e = getFiles(); e.hasMoreElements(); ) {
	    File file = (File) e.nextElement();
	    File realFile = getFullFileFor(file);
	    entries.put(StringEntry(file), realFile);
	}
	
	entries.putAll(rawFileDirectoryMap);
	
	return entries;
    }
    
    public String toString() {
	return this.fileDirectoryMap.toString();
    }
    
    /** converts a String as entry to a File
     */
    private static File FileEntry(String aString) {
	// Entry names always use '/' whatever the platform, e.g. "a/b.txt" becomes "a\b.txt" where the
	// separator is '\'.
	return new File(aString.replace(ArchSeparatorChar, FileSeparatorChar));
    }
    
    private static String StringEntry(File aFile) {
	// This is the inverse of FileEntry.
	return aFile.toString().replace(FileSeparatorChar, ArchSeparatorChar);
    }
}
