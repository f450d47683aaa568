package com.elbelio.software.ejb.tools;

import JP.co.Elbelio.soft.jvm.JarURLCache;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.ErrorLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarFile;

public class FileUtil {

    /**
     * Off unless the JVM runs with -Dejbcommon.FileUtil.debug=true; when on, trace lines go to
     * System.out.
     */
    private static boolean debug = Boolean.getBoolean("ejbcommon.FileUtil.debug");

    // Try up to 10 times to create a temporary directory.
    private final static int CREATE_TEMP_DIR_RETRY_COUNT = 10;

    // jni reference
    static {
	// Needed by the native setExecuteEnabled. If the library cannot be found, loading this class
	// fails.
	System.loadLibrary("cjutil");
    }

    /**
     * Copies a series of files from one Map of File(s) to another Map.
     *
     * @param fromMap The Files to copy from.
     * @param toMap   The Files to copy to.
     * @exception IOException Thrown if any Input/Output error
     *                        occurs.
     */
    public static final void copyFiles(Map fromMap, Map toMap) throws IOException {
	// Keys come from fromMap. A key missing from toMap gives a null target, and copy then fails on
	// that null.
	Set keys = fromMap.keySet();
	int sz = keys.size();
	Object key;
	Iterator keysIt = keys.iterator();
	for(; sz > 0; --sz) {
	    key = keysIt.next();
	    copy((File)fromMap.get(key), (File)toMap.get(key));
	}
    }

    /**
     * Just a straight copy from "from" to "to".
     *
     * @param from Copy from here.
     * @param to   Copy to here.
     * @exception IOException Thrown if any Input/Output error
     *                        occurs.
     */
    public static final void copy(File from, File to) throws IOException {
	InputStream  is = null;
	OutputStream os = null;

	try {
	    is = new FileInputStream(from);
	    is = new BufferedInputStream(is);

	    os = new FileOutputStream(to);
	    os = new BufferedOutputStream(os);

	    FileUtil.copy(is, os);
	} finally {
	    // The nested finally makes sure the input is closed even when closing the output throws.
	    try {
		if (os != null) {
		    os.close();
		}
	    }
	    finally {

		if (is != null) {
		    is.close();
		}
	    }
	}
    }

    /**
     * Just a straight copy from "from" to "to".
     *
     * @param is InputStream to copy from.
     * @param os OutputStream to copy to.
     * @exception IOException Thrown if any Input/Output error
     *                        occurs.
     */
    public static void copy(InputStream is, OutputStream os) throws IOException {
	if (debug) System.out.println("***** FileUtil.copy start");


	// Copies in 1024-byte chunks until read returns -1. Neither stream is closed here; the caller
	// owns them.
	byte b[] = new byte[1024];
	int read = 0;
	while (read != -1) {
	    try {
		read = is.read(b, 0, b.length);
	    } catch (EOFException eofEx) {
		break;
	    }
	    if (read != -1) {
		os.write(b, 0, read);
	    }
	}

	if (debug) System.out.println("***** FileUtil.copy end");

    }

    /**
     * Equivalent to calling:<br>
     * <code>return createTmpDir("HEH", "");</code>
     *
     **/
    public static File createTmpDir() throws java.io.IOException {
	return createTmpDir("HEH", "");
    }

    /**
     * Creates a temporary directory in the default temporary file area on the
     * host machine.  The name of the directory will be a file starting with the
     * string <code>prefix</code> and ending with the string
     * <code>suffix</code>. The directory is guaranteed to be created when
     * returned.
     *
     * @param  prefix A prefix to the random number comprising the name of the
     *                directory.
     * @param  suffix A suffix to the random number comprising the name of the
     *                directory.  Can be null.  In that case, the suffix defaults
     *                to ".tmp".
     * @return The created temporary directory.
     * @see    #createTmpFile(java.lang.String, java.lang.String)
     **/
    public static File createTmpDir(String prefix, String suffix) throws java.io.IOException {
	if (debug) System.out.println("***** FileUtil.createTmpDir start");

	// Reserves a unique name by creating a file, then swaps it for a directory of that name.
	// Between delete and mkdir another process could take the name, which makes mkdir fail.
	File tmpFile = File.createTempFile(prefix, suffix);
	tmpFile.delete();
	if (!tmpFile.mkdir()) {
	    throw new IOException("Temporary directory cannot create:" + tmpFile);
	}

	if (debug) System.out.println("***** FileUtil.createTmpDir end");

	return tmpFile;
    }

    /**
     * Equivalent to calling:<br>
     * <code>return createTmpFile("HEH", "");</code>
     *
     **/
    public static File createTmpFile() throws java.io.IOException {
	return createTmpFile("HEH", "");
    }

    /**
     * Creates a temporary file in the default temporary file area on the host
     * machine with a given prefix and suffix.  The name of the file will be a
     * file starting with the string <code>prefix</code> and ending with the
     * string <code>suffix</code>.  The file is guaranteed to be created when
     * returned.
     *
     * @param  prefix A prefix to the random number comprising the name of the
     *                file.
     * @param  suffix A suffix to the random number comprising the name of the
     *                file.  Can be null.  In that case, the suffix defaults
     *                to ".tmp".
     * @return The created temporary file.
     * @see    #createTmpDir(java.lang.String, java.lang.String)
     **/
    public static File createTmpFile(String prefix, String suffix) throws java.io.IOException {
	if (debug) System.out.println("***** FileUtil.createTmpFile start");

	File tmpFile = File.createTempFile(prefix, suffix);

	if (debug) System.out.println("***** FileUtil.createTmpFile end");

	return tmpFile;
    }

    /**
     * This is the same as calling deleteDirAndSubDirs(f, true).
     *
     * Deletes the file or directory denoted by this abstract
     * pathname.  If this pathname denotes a directory, then the directory
     * structure under the directory is recursively deleted.
     *
     * @return  <code>true</code> if and only if the file or
     *          directory is successfully deleted;
     *          <code>false</code> otherwise
     *
     **/
    public static boolean deleteDirAndSubDirs(File f) throws IOException {
	return deleteDirAndSubDirs(f, true);
    }

    /**
     * Deletes the file or directory denoted by this abstract
     * pathname.  If this pathname denotes a directory, then the directory
     * structure under the directory is recursively deleted, but the
     * directory itself is deleted only if deleteOwnDir is true.
     *
     * @return  <code>true</code> if and only if the file or
     *          directory is successfully deleted;
     *          <code>false</code> otherwise
     *
     **/
    public static boolean deleteDirAndSubDirs(File f, boolean deleteOwnDir) throws IOException {
	if (debug) System.out.println("***** FileUtil.deleteDirAndSubDirs start");
	boolean ret = true;

	if (f.isDirectory()) {

	    File [] children = f.listFiles();

	    // listFiles returns null when the directory cannot be read; false is returned at once,
	    // before any child is touched.
	    if (children == null) {
		return false;
	    }

	    for (int i = 0; i < children.length; i++) {
		// Children are always removed completely. Failures are ANDed together but do not stop the
		// loop, so as much as possible gets deleted.
		ret &= deleteDirAndSubDirs(children[i], true);
	    }
	}

	if (debug) System.out.println("delete=["+f.toString()+"]");
	if (deleteOwnDir) {
	    ret &= f.delete();
	}
	if (debug) System.out.println("ret=["+ret+"]");

	if (debug) System.out.println("***** FileUtil.deleteDirAndSubDirs end");

	return ret;
    }

    /**
     * Deletes the file from the file system.  If it cannot be deleted,
     * gets the jar files for it from the cache, releases the jar resources
     * and tries again.
     *
     * @param  f target file
     * @return  <code>true</code> if and only if the file or
     *          directory is successfully deleted;
     *          <code>false</code> otherwise
     **/
    public static final boolean deleteCacheFile(File f) {
	if (f.delete()) {
	    return true;
	} else {
	    // is a Inflated Jar Dir ?
	    boolean deleted = false;
	    try {
		// A failed delete may be caused by open jars held in the JarURLCache for this path. Those
		// jars are closed and the delete is tried one more time.
		JarFile[] files = JarURLCache.clearCache(f);
		if (files != null) {
		    for (int i = 0; i < files.length; i++) {
			ErrorLogger.logrb(1L,"KDJE22197-I",new String[]{
					      files[i].getName()});
			files[i].close();
		    }
		    // Without cached jars (files == null) there is no retry and false is returned.
		    deleted = f.delete();
		}
	    } catch (java.io.IOException e) {
		ExceptionLog.putStackTraceLog(e);
		ErrorLogger.logrb(1L,"KDJE22198-E",new String[]{
				      f.getAbsolutePath()});
	    }
	    return deleted;
	}
    }

    /**
     * A TreeSet of the files (File objects) under a given directory, recursively.
     * The TreeSet will contain relative paths from the given directory.
     *
     *
     **/
    public static TreeSet getAllFilesAndDirectoriesUnder(File directory, boolean isDirectoryAdd) throws IOException {

	if (debug) System.out.println("***** FileUtil.getAllFilesAndDirectoriesUnder start");

	// The check applies only to the top level; the recursive helper assumes listFiles is never
	// null.
	if (!(directory.exists() && directory.isDirectory()))
	    throw new IOException("You must supply a directory that exists:" + directory);

	TreeSet getFiles = new TreeSet();
	recursiveGetFilesUnder(directory, directory, getFiles, isDirectoryAdd);

	if (debug) System.out.println("***** FileUtil.getAllFilesAndDirectoriesUnder end");

	return getFiles;

    }

    /**
     * Builds paths relative to rootDir. Directories are added after their contents, and only when
     * isDirectoryAdd is true.
     */
    private static void recursiveGetFilesUnder(File rootDir, File directory, TreeSet findSet, boolean isDirectoryAdd) {
	if (debug) System.out.println("***** FileUtil.recursiveGetFilesUnder start");

	File [] children = directory.listFiles();
	for (int i = 0; i < children.length; i++) {
	    File child_path = relativize(rootDir, children[i]);
	    if (children[i].isDirectory()) {
		recursiveGetFilesUnder(rootDir, children[i], findSet, isDirectoryAdd);
		if (isDirectoryAdd) {
		    if (debug) System.out.println("getFile=["+child_path.toString()+"]");
		    findSet.add(child_path);
		}
	    } else {
		if (debug) System.out.println("getFile=["+child_path.toString()+"]");
		findSet.add(child_path);
	    }
	}

	if (debug) System.out.println("***** FileUtil.recursiveGetFilesUnder end");

    }

    /**
     * Assumes path lies under root. Example: root /a/b with path /a/b/c/d.jar gives c/d.jar. A
     * path outside root gives a wrong result or an exception.
     */
    public static File relativize(File root, File path) {
	if (debug) System.out.println("***** FileUtil.relativize start");

	String relForm = root.getAbsolutePath();
	String pathForm = path.getAbsolutePath();
	String relPath = pathForm.substring(relForm.length());

	if (relPath.startsWith(File.separator)) {
	    relPath = relPath.substring(1);
	}

	if (debug) System.out.println("***** FileUtil.relativize end");

	return new File(relPath);
    }

    /**
     * A TreeSet of the files (File objects) under a given directory, recursively.
     * The TreeSet contains the absolute files and directories under this
     * directory, but not the directory itself.
     **/
    public static final TreeSet<File> getAllAbsoluteFilesUnder(File directory) {
        TreeSet<File> getFiles = new TreeSet<File>();
	recursiveGetAbsoluteFilesUnder(directory, getFiles, true);
	return getFiles;
    }

    /**
     * listFiles returning null (unreadable or not a directory) causes a NullPointerException here.
     * useLoop controls whether directories are added to the set.
     */
    private static final void recursiveGetAbsoluteFilesUnder(File directory, TreeSet<File> findSet, boolean useLoop) {
	for(File child_path : directory.listFiles()) {
	  if(child_path.isDirectory()) {
              recursiveGetAbsoluteFilesUnder(child_path, findSet, useLoop);
              if(useLoop) findSet.add(child_path);
          }else {
              findSet.add(child_path);
	  }
	}
    }

    /**
     * Keeps letters, digits and '_' and collapses each run of other characters into one '_'.
     * Example: "a.b-/c" becomes "a_b_c". An input that is already '_' also stops a following run
     * from adding another '_'.
     */
    public static String sanitize(String str) {
	String result = "";
	char prevChar = 0;
	char ch;
	for (int i = 0, length = str.length(); i < length; i++) {
	    ch = str.charAt(i);
	    if (Character.isLetterOrDigit(ch) || ch == '_') {
		result += ch;
		prevChar = ch;
	    } else if (prevChar != '_') {
		result += '_';
		prevChar = '_';
	    }
	}
	return result;
    }

    public static File createTempDir(File base) throws IOException {
	File tmpDir = null;
	int numOfRetry = 0;
	do {
	    // A null suffix makes createTempFile use ".tmp". Each attempt reserves a new name in case
	    // another process takes the previous one before mkdir.
	    tmpDir = File.createTempFile("HEJB",null, base);
	    tmpDir.delete();
	    if (tmpDir.mkdir()) {
		return tmpDir;
	    }
	} while (++numOfRetry < CREATE_TEMP_DIR_RETRY_COUNT);
	throw new IOException("Encountered retry max(" + CREATE_TEMP_DIR_RETRY_COUNT + ").");
    }
    
    public static void copyAllFilesAndDirectoriesUnder(File fromDirectory, File toDirectory) throws IOException {
	if(debug) System.out.println("***** FileUtil.copyAllFilesAndDirectoriesUnder start");
	
	if (!(fromDirectory.exists() && fromDirectory.isDirectory()))
	    throw new IOException("You must supply a directory that exists:" + fromDirectory);
	
	if (!(toDirectory.exists() && toDirectory.isDirectory()))
	    throw new IOException("You must supply a directory that exists:" + toDirectory);
	
	recursiveCopyFilesUnder(fromDirectory, fromDirectory, toDirectory.getAbsolutePath());
	
	if(debug) System.out.println("***** FileUtil.copyAllFilesAndDirectoriesUnder end");
    }
    
    /**
     * IOExceptions are thrown on to copyAllFilesAndDirectoriesUnder. An error stops the copy.
     */
    private static void recursiveCopyFilesUnder(File fromDirectory, File directory, String path) throws IOException {
	FileInputStream fin = null;
	FileOutputStream fou = null;
	
	try{
	    if(debug) System.out.println("***** FileUtil.recursiveCopyFilesUnder start");
	    
	    File [] children = directory.listFiles();
	    for (int i = 0; i < children.length; i++) {
		File relative_path = relativize(fromDirectory, children[i]);
		
		if (children[i].isDirectory()) {
		    // The target is toDirectory plus the path relative to the source root, so the tree
		    // structure is copied as it is.
		    File toDirectory = new File(path + File.separator + relative_path.getPath());
		    toDirectory.mkdirs();
		    
		    if(debug) System.out.println("mkdir=[" + toDirectory.getAbsolutePath() + "]");
		    
		    recursiveCopyFilesUnder(fromDirectory, children[i], path);
		} else {
		    if(debug) System.out.println("copyFile=[" + children[i].getAbsolutePath() + "]");
		    
		    fin = new FileInputStream(children[i]);
		    fou = new FileOutputStream(new File(path + File.separator + relative_path.getPath()));
		    copy(fin, fou);
		    // Streams are closed and set to null for each file, so the finally block closes only a
		    // stream left open by an exception.
		    fin.close();
		    fin = null;
		    fou.close();
		    fou = null;
		}
	    }
	    
	    if(debug) System.out.println("***** FileUtil.recursiveCopyFilesUnder end");
	    
	} finally {
	    try {
		if(fin!=null) fin.close();
	    } catch (IOException ex) {
		ex.printStackTrace();
	    }
	    
	    try {
		if(fou!=null) fou.close();
	    } catch (IOException ex) {
		ex.printStackTrace();
	    }
	}
    }
    
    /**
     * This method is an interface for recursiveCopy method.
     */
    public static void recursiveCopy(String srcPath, String toPath) throws IOException {
	recursiveCopy(srcPath, toPath, null);
    }
    
    /**
     * This method recvive source path and target path.
     * Copy directory and flie recursively to target path from source path.
     */
    public static void recursiveCopy(String srcPath, String toPath, String targetExt) throws IOException {
	if (debug) System.out.println("***** FileUtil.recursiveCopy start");
	
	File src = makeFileWithParent(srcPath);
	File to = makeFileWithParent(toPath);
	
	if (!(src.exists() && src.isDirectory())) {
	    throw new IOException("You must supply a directory that exists:" + srcPath);
	}
	
	recursiveCopyBody(src, to, targetExt);
	
	if (debug) System.out.println("***** FileUtil.recursiveCopy end");
    }

    /**
     * This method create object of java.io.File from path.
     */
    private static File makeFileWithParent(String path) throws IOException {
	// Resolves the parent through the absolute path, so a bare name such as "x" still gets a
	// non-null parent directory.
	File tmpFile = new File(path);
	String tmpPath = new File(tmpFile.getAbsolutePath()).getParent();
	String tmpName = tmpFile.getName();
	
	return new File(tmpPath, tmpName);
    }

    /**
     * This method do a recursive copy directory and file.
     */
    private static void recursiveCopyBody(File src, File dest, String targetExt) throws IOException {
	InputStream in = null;
	OutputStream out = null;
	
	try {
	    if (src.isDirectory()) {
		//make directory
		dest.mkdir();
		String list[] = src.list();
		
		// recursive
		for (int i = 0; i < list.length; i++) {
		    String dest1 = list[i];
		    recursiveCopyBody(new File(src, dest1), new File(dest, dest1), targetExt);
		}
	    } else {
		// With a null targetExt every file is copied. This is what the two-argument
		// recursiveCopy does.
		if (null == targetExt || isTargetFile(src, targetExt)) {
		    in = new FileInputStream(src);
		    out = new FileOutputStream(dest);
		    
		    copy(in, out);
		}
	    }
	} finally {
	    try {
		if (null != in) {
		    in.close();
		}
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    try {
		if (null != out) {
		    out.close();
		}
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }
    
    /**
     * This method check target file.
     * if target file is correct return true else return false.
     */
    private static boolean isTargetFile(File file, String targetExt) {
	boolean result = false;
	
	String fileName = file.getName();
	// The extension includes the dot, so targetExt must be given as ".jar" and not "jar". The
	// match is case-sensitive.
	int dotIndex = fileName.lastIndexOf('.');
	if (dotIndex == -1) {
	    return result;
	}
	String fileExt = fileName.substring(dotIndex);
	if (targetExt.equals(fileExt)) {
	    result = true;
	}
	
	return result;
    }
    
    public static File copyFileToDir(String src_path, String dest_path, String file_name) throws IOException {
	InputStream inputStream;
	String target_file_name;
	try {
	    // src_path is tried as a URL first. If it cannot be parsed as a URL, it is treated as a
	    // local file path.
	    URL url = new URL(src_path);
	    inputStream = url.openStream();
	    if (file_name != null) {
		target_file_name = file_name;
	    } else {
		String tempfile = url.getFile();
		// Uses the text after the last '/' of the URL path. A URL ending in '/' gives an empty
		// name, which means the target file name is empty.
		target_file_name = tempfile.substring(tempfile.lastIndexOf("/") + 1);
	    }
	} catch (MalformedURLException e) {
	    File inputfile = new File(src_path);
	    inputStream = new FileInputStream(inputfile);
	    target_file_name = inputfile.getName();
	}
	File target_file = new File(dest_path, target_file_name);
	OutputStream outputStream = new FileOutputStream(target_file);
	
	byte[] buffer = new byte[4096];
	int read_size;
	try {
	    while ((read_size = inputStream.read(buffer)) != -1) {
		outputStream.write(buffer, 0, read_size);
	    }
	} finally {
	    if (inputStream != null) {
		inputStream.close();
	    }
	    if (outputStream != null) {
		outputStream.close();
	    }
	}
	return target_file;
    }
    
    public static void storeClassPath(Set result, String rootPath,
            String jrmszPath, String dir) {
        if (result == null || rootPath == null) {
            return;
        }

        if (jrmszPath != null) {
            result.add(new File(rootPath, jrmszPath).getPath());
        }

        if (dir != null) {
            File f = new File(rootPath, dir);

            // A non-absolute result (when rootPath is relative) is skipped; only absolute jar
            // paths are added from dir.
            if (!f.exists() || !f.isDirectory() || !f.isAbsolute()) {
                return;
            }

            // The match is case-sensitive and looks only at the top level of the directory;
            // subdirectories are not searched.
            File[] files = f.listFiles(new FilenameFilter() {

                public boolean accept(File dir, String name) {
                    return name.endsWith(".jar");
                }
            });

            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    result.add(files[i].getPath());
                }
            }
        }
    }
    
    public static native void setExecuteEnabled(String path, boolean sw) throws IOException, FileNotFoundException;
}
