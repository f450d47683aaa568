/*
 * Static helpers shared by the converters for walking and copying a server tree. getSubDirectories
 * lists only subdirectories, and directoryCopy recreates a tree entry by entry, using copy for
 * files. copy creates missing parent directories before streaming one file, and setExecuteEnabled
 * changes the execute flag on the files directly inside a folder. Failures to create directories
 * are logged and reported as a ConvertException.
 */
package com.elbelio.software.ejb.envupdate;

import com.elbelio.software.ejb.tools.FileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.TreeSet;

public final class ServerConverterUtil {
	public static final String MSG_ID_KDJE10204E = "KDJE10204-E";
	public static final String MSG_ID_KDJE30260I = "KDJE30260-I";
	public static final String MSG_ID_KDJE30261I = "KDJE30261-I";
	public static final String MSG_ID_KDJE37022E = "KDJE37022-E";
	public static final String INTERNAL_ERROR = "Internal error";

	public static final String APPS = "apps";
	public static final String IMPORT = "import";
	public static final String RARS = "rars";
	public static final String HITACHI_RA_XML = "hitachi-ra.xml";


	private ServerConverterUtil() {
		super();
	}

	public static File[] getSubDirectories(File aParent) {
		File[] files = aParent.listFiles(
			new FileFilter() {
				public boolean accept(File aFile) {
					return aFile.isDirectory();
				}
			});
		// listFiles returns null when aParent is not a directory or cannot be read; returning an
		// empty array lets callers loop without a null check.
		return (files != null) ? files : new File[0];
	}

	public static void directoryCopy(File aIn, File aOut) throws Exception {
		// Each entry's path is joined onto both aIn and aOut, so entries are taken as paths
		// relative to aIn; the cast needs the returned set to be a TreeSet.
		TreeSet listSet = (TreeSet) FileUtil.getAllFilesAndDirectoriesUnder(aIn, true);
		Iterator iter = listSet.iterator();
		while (iter.hasNext()) {
			String deployDirPath = ((File)iter.next()).getPath();
			File inputFile = new File(aIn, deployDirPath);
			File outputFile = new File(aOut, deployDirPath);
			if (inputFile.isDirectory()) {
				// An existing output directory is accepted; only a failed mkdirs is an error.
				if ((! outputFile.exists()) && ! outputFile.mkdirs()) {
					Logger.getInstance().println(
						"KDJE17009-E", new Object[]{outputFile.getPath()}, false);
					throw new ConvertException(
						MSG_ID_KDJE37022E, new Object[]{INTERNAL_ERROR});
				}
			} else {
				copy(inputFile, outputFile);
			}
		}
	}

	/**
	 * Existing output is overwritten. An error while flushing or closing the output is thrown;
	 * a failure closing the input is ignored.
	 */
	public static void copy(File aIn, File aOut) throws Exception {
		InputStream is = null;
		OutputStream os = null;
		try {
			File parent = aOut.getParentFile();
			// Missing parents are created first so a file can be written even when its directory
			// entry has not been visited yet.
			if ((parent != null) && (! parent.exists()) && ! parent.mkdirs()) {
				Logger.getInstance().println("KDJE17009-E", new Object[]{parent.getPath()}, false);
				throw new ConvertException(MSG_ID_KDJE37022E, new Object[]{INTERNAL_ERROR});
			}
			is = new BufferedInputStream(new FileInputStream(aIn));
			os = new BufferedOutputStream(new FileOutputStream(aOut));
			FileUtil.copy(is, os);
			// Closing inside the try lets a flush or close error reach the caller; clearing os
			// keeps the finally block from closing it again.
			os.close();
			os = null;
		} catch (Exception exc) {
			throw exc;
		}
		finally {
			try { 
				if (is != null) { is.close(); } 
			} catch (Exception ignore1) {}
			try { 
				if (os != null) { os.close(); } 
			} catch (Exception ignore2) {}
		}
	}

	/**
	 * Only direct children that are regular files are changed, subdirectories are not descended
	 * into, and a null folder or unreadable listing does nothing.
	 */
	public static void setExecuteEnabled(File aFolder, boolean aFlag) throws Exception {
		if (aFolder != null) {
			File[] execFiles = aFolder.listFiles();
			if (execFiles != null) {
				for (int i = 0; i < execFiles.length; i++) {
					if (execFiles[i] != null && execFiles[i].isFile()) {
						FileUtil.setExecuteEnabled(execFiles[i].getAbsolutePath(), aFlag) ;
					}
				}
			}
		}
	}
}
