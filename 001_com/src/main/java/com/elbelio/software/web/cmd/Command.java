/*
 * Base for command-line tools. Subclasses parse arguments and execute. The shared static logger is
 * created once when the class loads, and its severity can be set from a -log option value.
 */
package com.elbelio.software.web.cmd;

import com.elbelio.software.was.logger.CmdLogger;
import com.elbelio.software.was.logger.Logger;

public abstract class Command {


	protected static final String OPT_LOG = "-log";
	protected static final String OPT_LOG_ERROR = "error";
	protected static final String OPT_LOG_WARNING = "warning";
	protected static final String OPT_LOG_INFO = "info";
	protected static final String OPT_LOG_DEBUG = "debug";

	protected static Logger logger = null;
	
	static {
		System.setProperty("com.elbelio.software.was.logger.Logger.class",
						   "com.elbelio.software.was.logger.CmdLogger");
		logger = Logger.getLogger("WebCommand");
	}
	
	public abstract void execute();
	
	protected abstract boolean parseArguments(String[] args);

	
	protected void setLogLevel(String optLogLevel){

		// A null or unrecognized level leaves 0, which is still passed to setSeverity; for
		// example, "warning" sets 3.
		long severity = 0L;
		if(OPT_LOG_ERROR.equals(optLogLevel)){
			severity = 1L;
		}else if(OPT_LOG_WARNING.equals(optLogLevel)){
			severity = 3L;
		}else if(OPT_LOG_INFO.equals(optLogLevel)){
			severity = 7L;
		}else if(OPT_LOG_DEBUG.equals(optLogLevel)){
			severity = 135L;
		}
				
		// The cast needs the logger created in the static block to be a CmdLogger, which is why
		// the logger class property is set before getLogger.
		CmdLogger cmdLogger = (CmdLogger)logger;
		cmdLogger.setSeverity(severity);
	}
	
	
}
