/*
 * Configures client-side logging entirely through JVM system properties, which the logging library
 * reads later. initProperties keeps any size, count or level already set and fills defaults for
 * the rest. It builds three log file paths from the log directory, sub-directory and application
 * id properties. It picks the channel implementation by whether a trace class can be loaded,
 * assigns channels to the Message, Error and Exception levels, and finishes by calling
 * initCjloggerProperties. Two static flags steer it: the cached share-mode probe, and the LOGDIR
 * compatible mode, which must be set before initProperties runs to affect the maintenance path.
 */
package com.elbelio.software.ejb.logger;

public class EJBClientLoggerProperty {
	
	/**
	 * Null means the class probe has not run yet; isSubDirShareMode fills it once and the result
	 * is kept for the life of the class.
	 */
	private static Boolean shareMode = null;

	private static final String propMaintenanceLogFileName = "ejbserver.logger.channels.define.ClientMaintenanceLogFile.filename";
	
	/** 
	 * Sets the file name and size of the logger's own log file in the given directory.
	 * 
	 * @param logDirectory directory in which the logger's own log file is created
	 */
	public static void initCjloggerProperties(String logDirectory) {

		// A null logDirectory throws NullPointerException here. For "/logs" on a system whose
		// separator is "/", the file becomes "/logs/cjlogger.log".
		StringBuffer buf = new StringBuffer(logDirectory);
		buf.append(System.getProperty("file.separator")).append("cjlogger.log");
		String profileName = "ejbserver.logger.LoggerLogFile.filename";
		System.setProperty(profileName, buf.toString());

		profileName = "ejbserver.logger.LoggerLogFile.filesize";
		// 1048576 bytes is 1 MB. Unlike initProperties, this overwrites any size already set.
		System.setProperty(profileName, "1048576");	
	}

	/**
	 * Sets the client log channel properties as system properties,
	 * keeping already set sizes, counts and levels and filling in defaults.
	 */
	public static void initProperties() {

		// file size (default 1MB = 1048576)
		String logfileSize = System.getProperty("ejbserver.logger.channels.define.ClientMessageLogFile.filesize", 
				"1048576");
		// Reading with a default and writing the value back makes the setting explicit: a value
		// set beforehand survives, and an absent one becomes "1048576".
		System.setProperty("ejbserver.logger.channels.define.ClientMessageLogFile.filesize", logfileSize);
		logfileSize = System.getProperty("ejbserver.logger.channels.define.ClientMaintenanceLogFile.filesize", 
				"1048576");
		System.setProperty("ejbserver.logger.channels.define.ClientMaintenanceLogFile.filesize", logfileSize);
		logfileSize = System.getProperty("ejbserver.logger.channels.define.ClientExceptionLogFile.filesize", 
				"1048576");
		System.setProperty("ejbserver.logger.channels.define.ClientExceptionLogFile.filesize", logfileSize);
		// number of files
		String logfileNum = System.getProperty("ejbserver.logger.channels.define.ClientMessageLogFile.filenum", "2");
		// Each channel keeps at most the configured number of files, two unless a value was set
		// beforehand.
		System.setProperty("ejbserver.logger.channels.define.ClientMessageLogFile.filenum", logfileNum);
		logfileNum = System.getProperty("ejbserver.logger.channels.define.ClientMaintenanceLogFile.filenum", "2");
		System.setProperty("ejbserver.logger.channels.define.ClientMaintenanceLogFile.filenum", logfileNum);
		logfileNum = System.getProperty("ejbserver.logger.channels.define.ClientExceptionLogFile.filenum", "2");
		System.setProperty("ejbserver.logger.channels.define.ClientExceptionLogFile.filenum", logfileNum);
		// log level
		String serverLogEnabled = System.getProperty("ejbserver.logger.enabled.*", "Error");
		// Only the "Error" level is enabled for every component unless a value was already given.
		System.setProperty("ejbserver.logger.enabled.*", serverLogEnabled);	

		// None of these three has a default. A null log directory throws NullPointerException when
		// the path buffer is built, while a null sub-directory or appid is appended as the text
		// "null".
		String logDirectory = System.getProperty("ejbserver.client.log.directory");
		String subDir = System.getProperty("ejbserver.client.ejb.log");
		String appid = System.getProperty("ejbserver.client.log.appid");
		
		String fileSeparator= System.getProperty("file.separator");
		// <logDirectory>/<subDir>/<appid>
		StringBuffer fileName = new StringBuffer(logDirectory);
		// With logDirectory "/logs", subDir "ejb" and appid "app1", baseDir is "/logs/ejb/app1"
		// and the message file is "/logs/ejb/app1/cjclmessage".
		fileName.append(fileSeparator).append(subDir).append(fileSeparator).append(appid);
		String baseDir = fileName.toString();
		StringBuffer logFile = new StringBuffer(baseDir).append(fileSeparator).append("cjclmessage");
		System.setProperty("ejbserver.logger.channels.define.ClientMessageLogFile.filename", logFile.toString());			
		logFile = new StringBuffer(baseDir);
		// In compatible mode (the default) the maintenance file is
		// "/logs/ejb/app1/cjclmaintenance"; otherwise it goes one level deeper, to
		// "/logs/ejb/app1/maintenance/cjclmaintenance".
		if(isLogDirCompatibleMode()) {
			logFile.append(fileSeparator).append("cjclmaintenance");
		} else {
			logFile.append(fileSeparator).append("maintenance").append(fileSeparator).append("cjclmaintenance");
		}
		System.setProperty(propMaintenanceLogFileName, logFile.toString());
		logFile = new StringBuffer(baseDir).append(fileSeparator).append("cjclexception");			
		System.setProperty("ejbserver.logger.channels.define.ClientExceptionLogFile.filename", logFile.toString());

		// The channel list and the stdout/stderr implementations are overwritten unconditionally,
		// so values set beforehand for these keys are lost.
		System.setProperty("ejbserver.logger.channels.list",
				"DefaultLogFile,SimpleStdoutLogFile,SimpleStderrLogFile,ClientMaintenanceLogFile,ClientMessageLogFile,ClientExceptionLogFile");
		System.setProperty("ejbserver.logger.channels.define.SimpleStdoutLogFile.implementation",
				"SimpleStdoutLogChannel");
		System.setProperty("ejbserver.logger.channels.define.SimpleStderrLogFile.implementation",
				"SimpleStderrLogChannel");
		// When the trace class is present, all three file channels use HntrMLogChannel and also
		// get lock timeout, lock interval and auto-flush settings. Otherwise they use
		// HntrLogChannel with no lock settings.
		if(isSubDirShareMode()) {
			System.setProperty("ejbserver.logger.channels.define.ClientMessageLogFile.implementation",
					"HntrMLogChannel");
			System.setProperty("ejbserver.logger.channels.define.ClientMaintenanceLogFile.implementation",
					"HntrMLogChannel");
			System.setProperty("ejbserver.logger.channels.define.ClientExceptionLogFile.implementation",
					"HntrMLogChannel");
			// The client's retry count is copied into each channel's locktimeout key, defaulting
			// to "1000".
			String lockTimeout = System.getProperty("ejbserver.client.log.lockRetryCount", "1000");
			System.setProperty("ejbserver.logger.channels.define.ClientMessageLogFile.locktimeout", lockTimeout);
			System.setProperty("ejbserver.logger.channels.define.ClientMaintenanceLogFile.locktimeout", lockTimeout);
			System.setProperty("ejbserver.logger.channels.define.ClientExceptionLogFile.locktimeout", lockTimeout);
			String lockInterval = System.getProperty("ejbserver.client.log.lockInterval", "1000");
			System.setProperty("ejbserver.logger.channels.define.ClientMessageLogFile.lockinterval", lockInterval);
			System.setProperty("ejbserver.logger.channels.define.ClientMaintenanceLogFile.lockinterval", lockInterval);
			System.setProperty("ejbserver.logger.channels.define.ClientExceptionLogFile.lockinterval", lockInterval);
			String autoFlush = System.getProperty("ejbserver.client.log.autoFlush.enabled", "true");
			System.setProperty("ejbserver.logger.channels.define.ClientMessageLogFile.autoFlush.enabled", autoFlush);
			System.setProperty("ejbserver.logger.channels.define.ClientMaintenanceLogFile.autoFlush.enabled", autoFlush);
			System.setProperty("ejbserver.logger.channels.define.ClientExceptionLogFile.autoFlush.enabled", autoFlush);
		} else {
			System.setProperty("ejbserver.logger.channels.define.ClientMessageLogFile.implementation", "HntrLogChannel");
			System.setProperty("ejbserver.logger.channels.define.ClientMaintenanceLogFile.implementation",
					"HntrLogChannel");
			System.setProperty("ejbserver.logger.channels.define.ClientExceptionLogFile.implementation",
					"HntrLogChannel");
		}
		// channel assignment per level
		if(System.getProperty("ejbclient.log.stdout.enabled", "true").equals("false")) {
			// Reached only when the value is exactly "false"; any other value, including "FALSE",
			// also sends Message output to stdout.
			System.setProperty("ejbserver.logger.channels.assign.Message.*", "ClientMessageLogFile");
		} else {
			System.setProperty("ejbserver.logger.channels.assign.Message.*", "ClientMessageLogFile,SimpleStdoutLogFile");
		}
		System.setProperty("ejbserver.logger.channels.assign.Error.*", "ClientMaintenanceLogFile");
		System.setProperty("ejbserver.logger.channels.assign.Exception.*", "ClientExceptionLogFile");
		// Runs last, with the top-level log directory rather than baseDir, so cjlogger.log lands
		// directly in that directory.
		initCjloggerProperties(logDirectory);
	}

	/**
	 * Returns whether the shared trace library is available.
	 */
	public static synchronized boolean isSubDirShareMode() {
		// The method is synchronized, so the probe runs once even under concurrent callers.
		// Class.forName also initialises the class when it is found.
		if(shareMode == null) {
			try {
				Class.forName("jp.co.elbelio.soft.hntrlibM.HntrPureTrace");
				shareMode = Boolean.TRUE;
			} catch(ClassNotFoundException ce) {
				shareMode = Boolean.FALSE;
			}
		}
		return shareMode.booleanValue();
	}
	
	/**
	 * LOGDIR compatible mode.
	 */
	private static boolean logDirCompatibleMode = true;

	/** Returns the LOGDIR compatible mode. */
	public static boolean isLogDirCompatibleMode() {
		// Read by initProperties while it builds the maintenance path; changing it afterwards does
		// not move a file that is already configured.
		return logDirCompatibleMode;
	}
	
	/** Sets the LOGDIR compatible mode. */
	public static void setLogDirCompatibleMode(boolean isCompatible) {
		logDirCompatibleMode = isCompatible;
	}	
	
}
