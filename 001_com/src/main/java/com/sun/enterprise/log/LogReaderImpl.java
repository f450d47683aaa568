package com.sun.enterprise.log;

import com.sun.enterprise.ServerConfiguration;
import com.sun.enterprise.util.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.Vector;

/** 
 * interface to get the system logs
 *
 */
public class LogReaderImpl implements LogReader {

    public static final String REMOTE_LOG_READER = "RemoteLogReader";

    private static final String LOG_DIRECTORY = "log.directory";
    private static final String INSTALL_DIRECTORY = "com.sun.enterprise.home";
    private static final String ERROR_MSG = "Log file not found";

    // true once the list has been read
    private boolean listRead = false; 

    // holds the Path Name given by the root dir and the log dir
    private String pathNameToStartFrom;

    // temporary hold for the logFile to add to the logList vector
    private Vector logFile;

    // list of the log files found under the log directory
    private String [] logFileList;

    // server side objects of the log to bind to remote i/f.
    private RemoteFileReader[] rafs;

    /**
     * Constructor.
     */
    LogReaderImpl() {
	getProperties();
	logFile = new Vector();
	logFileList = null;
	rafs = null;
    }

    /**
     * Rescans the whole directory tree on every call. createAndFillBuffer empties the vector
     * afterwards, so repeated calls do not add duplicate entries. A missing directory makes
     * listFiles return null, and the resulting NullPointerException is rethrown as
     * RemoteException.
     */
    public String[] getLogList() throws RemoteException {
	try {
	    File file = new File(pathNameToStartFrom);
	    scanDirectory(file);
	    // fill the logFileList from the vector and clear the vector
	    createAndFillBuffer();
	    listRead = true;
	    return logFileList;
	} catch (NullPointerException e) {
	    e.printStackTrace(System.out);
	    throw new RemoteException(e.getMessage());
	}  
    }

    /**
     * Each call exports a new set of remote readers, one per file in the current list.
     */
    public RemoteFileReader[] getLogFiles() throws RemoteException {
	if (!listRead) {          // has not been read yet
	    getLogList();
	}
	createRemotableObjects();
	return rafs;
    }

    public String getLog(String fullName) throws RemoteException, LogNotFoundException {
	String contents = null;
	try {
	    File f = new File(fullName);
	    StringWriter buf = new StringWriter();
	    // The same error is raised for paths outside the log directory and for directories or
	    // missing files, so callers cannot tell these cases apart.
	    if (!isInLogDirectory(f) || !f.isFile()) {
		throw new LogNotFoundException( ERROR_MSG );
	    }
	    BufferedReader br = new BufferedReader(new FileReader(f));
	    int i;
	    while((i = br.read()) != -1)
		buf.write(i);
	    contents = new String(buf.toString());
	    br.close();
	    buf.close();
	} catch (NullPointerException e) {
	    e.printStackTrace(System.out);
	    throw new LogNotFoundException(e.getMessage());
	} catch (IOException e) {
	    e.printStackTrace(System.out);
	    throw new RemoteException(e.getMessage());
	}
	return contents;
    }

    /**
     * Clears the log file that is identified by 'fullName'. This is currently a no-op.
     */
    public String clearLog(String fullName) throws RemoteException, LogNotFoundException {
	String temp = fullName;
	return temp;
    }

    // private methods
    //this method checks that the given file lies within the log directory
    private boolean isInLogDirectory(File f) throws IOException {
	// Canonical paths resolve "..", "." and symbolic links before the comparison. The trailing
	// separator stops a sibling such as "/srv/logsold/a" from matching the base "/srv/logs/".
	String base = new File(pathNameToStartFrom).getCanonicalPath();
	if (!base.endsWith(File.separator)) {
	    base = base + File.separator;
	}
	return f.getCanonicalPath().startsWith(base);
    }

    //this method is used to read the config properties and stores them in members variable
    private void getProperties() {
	String name = ServerConfiguration.getConfiguration().getProperty(LOG_DIRECTORY);
	String root = System.getProperty(INSTALL_DIRECTORY);
	// For example, root "/opt/j2ee" and name "logs" give "/opt/j2ee/logs/". The path is read once,
	// in the constructor.
	pathNameToStartFrom = root + File.separator + name + File.separator;
    }

    //this method is used to scan the Directory and find all * files in a directory
    private void scanDirectory(File f) {
	File []buf = f.listFiles();
	for (int i = 0; i < buf.length; i++ ) {
	    if (buf[i].isDirectory())
		scanDirectory(buf[i]);
	    else {
		addToLogList(buf[i].toString());
	    }
	}
    }

    private void addToLogList(String s) {
	logFile.add(s);
    }

    private void createAndFillBuffer() {
	logFileList = null;
	logFileList = new String[logFile.size()];
	for (int i = 0; i < logFile.size(); i++) {
	    logFileList[i] = new String((String) logFile.elementAt(i));
	}
	logFile.clear();
    }

    private void createRemotableObjects() throws RemoteException     {
	rafs = new RemoteFileReader[logFileList.length];
	for( int i=0; i < logFileList.length; i++) {
	    rafs[i] = new RemoteFileReaderImpl(logFileList[i]);
	}
    }

    /**
     * Utility to to export the object remotely.
     */
    public static void exportRemoteInterface() {
	try {
	    Utility.bindObject(REMOTE_LOG_READER, new LogReaderImpl());
	}
	catch (Exception e) {
	    // Export failures are printed and not rethrown.
	    e.printStackTrace();
	}
    }

    public static void main(String[] args) {
	Object remoteObj = null;
	try {
	    remoteObj = (LogReader) Utility.lookupObject(REMOTE_LOG_READER, LogReader.class);
	} catch (Exception ex) {
	    ex.printStackTrace();
	    System.exit(1);
	}
    }

}
