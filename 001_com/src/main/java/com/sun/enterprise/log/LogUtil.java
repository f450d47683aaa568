package com.sun.enterprise.log;

import com.sun.enterprise.util.FileUtil;
import com.sun.enterprise.util.LocalStringManagerImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Properties;

/**
 * General Utilities class for the Log class.
 *
 */
public final class LogUtil {

    public static final boolean debug = false;

    public static final String WEB_LOG = "web";
    public static final String EJB_LOG = "j2ee";

    private static final String LOG_DIRECTORY = "log.directory";

    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl(LogUtil.class);

    // ----- PRIVATE STATIC MEMBERS ----- //
    private static Properties config;

    static {
	// Holds the live system properties, so property changes made later in the process are still
	// seen here.
	try { 
	    config = System.getProperties(); 
      } catch(Exception e) {
	  System.err.println(localStrings.getLocalString("enterprise.log.error","ERROR during Log initialization")); 
	  e.printStackTrace();
      }
    }

    /**
     * Always returns null.
     */
    public static File getLogDirectory(String name, String altname) {
        return null;
    }
    
    /**
     * Does nothing.
     */
    public static void initDefaultLogFiles(File aDir) 
	throws IOException {
    }

    /**
     * Inits the default log files output.log and error.log.  
     */
    public static void writevmModeDefaultLogFiles(File aDir) 
	throws IOException {
	// Only a FileNotFoundException is swallowed, and that log keeps its previous writer. Any other
	// IOException propagates to the caller. The file names can be overridden with
	// "log.output.file" and "log.error.file".
	try {
	    Log.setOutputLog(getLog(aDir, config.getProperty(LOG_OUTPUT_FILE,"output.log")));
	} catch(FileNotFoundException  x) {
	    // Creation of log file has failed, log has not been redirected. 
	}
	try {
	    Log.setErrorLog(getLog(aDir, config.getProperty(LOG_ERROR_FILE,"error.log")));
	} catch(FileNotFoundException  x) {
	    // Creation of log file has failed, log has not been redirected. 
	}
    }

    /**
     * Returns an initialized FileLogWriter to the log file located within
     * aDir with given name.
     * @param aDir the directory where the file is located.
     * @return the an initialized FileLogWriter pointing to the given aDir/name file.
     */
    public static LogWriter getLog(File aDir, String name) 
	throws IOException {
	// A relative name resolves against aDir. The file is created when absent, and the writer then
	// appends to it.
	File lf = new File(aDir,name);
	if (!lf.exists()) {
	    lf.createNewFile();
	}
	return new FileLogWriter(lf);
    }

    private static String getBaseLogDirName() {
	String dir = null;
	// Uses "logs" when the property is unset. The result is made absolute.
	dir = config.getProperty(LOG_DIRECTORY, "logs");
	return FileUtil.getAbsolutePath(dir);
    }

    /**
     * Print log startup info to a given stream.
     */
    public static void printInfo(PrintStream ps) {
	ps.println(getStartupInfo());
	ps.flush();
    }

    /**
     * Print log startup info to a given writer.
     */
    public static void printInfo(PrintWriter pw) {
	pw.println(getStartupInfo());
	pw.flush();
    }

    /**
     * The banner starts with two blank lines. Each message is followed by ".\n", and a final blank
     * line separates the banner from the log entries that follow it.
     */
    private static String getStartupInfo() {

	StringBuilder startupInfo = new StringBuilder(); 
	startupInfo.append("\n\n").append(
	    localStrings.getLocalString("enterprise.log.logging.serverversion.started",
					"Logging for J2EE Server Version: {0} started at: {1}",
					new Object[]{"1.3.1-b17", new Date().toString()}));

	startupInfo.append(".").append("\n").append(
	    localStrings.getLocalString("enterprise.log.using.vm.name.version.from",
					"Using the {0} and the version number {1} from {2} ",
					new Object[]{System.getProperty("java.vm.name"), 
						     System.getProperty("java.version"),
						     System.getProperty("java.vm.vendor")}));

	startupInfo.append(".").append("\n").append(
	    localStrings.getLocalString("enterprise.log.vm's.classpath",
					"VM is using the classpath: {0}",
					new Object[]{
	    System.getProperty("java.class.path")}));

	startupInfo.append(".").append("\n").append(
	    localStrings.getLocalString("enterprise.log.j2ee.homedirectory",
					"J2EE Home Directory has been set to:  {0}",
					new Object[]{
	    System.getProperty("com.sun.enterprise.home")}));

	startupInfo.append(".").append("\n\n");

	return startupInfo.toString();
    }

    /**
     * Used by Log.finalFlush and written just before each log is closed.
     */
    static String getShutdownInfo() {
	return "\n\n" + 
	localStrings.getLocalString("enterprise.log.logging.serverversion.stopped",
				    "Logging for J2EE Server Version: {0} stopped at: {1}.",
				    new Object[]{"1.3.1-b17", new Date().toString()}) +
	"\n";
    }

    private static final String LOG_OUTPUT_FILE = "log.output.file";
    private static final String LOG_ERROR_FILE = "log.error.file";
    private static final String LOG_EVENT_FILE = "log.event.file";
}
