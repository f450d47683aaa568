/*
 * Gives persistence code a static entry point to one shared logger. Every method that needs the
 * logger first creates it on demand from EJBLog.getInstance with the current application and
 * component names, casts it to LoggerImpl, and then passes its arguments straight through and
 * returns the logger's result. The name setters store the new value in a static field and also
 * push it into the logger, while the getters return only the stored field. Because the logger is
 * created once, the names in force at the first call are the ones used for creation; later changes
 * reach it only through the setters.
 */
package com.elbelio.software.ejb.server.pm;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.LoggerImpl;

import java.io.OutputStream;
import java.io.PrintWriter;

public class PersistenceLogger {

	/**
	 * Public and static, so code elsewhere can put in its own logger; any non-null value is used
	 * as is, and EJBLog is then never asked.
	 */
	static public LoggerImpl logger = null;
	/**
	 * Default application name handed to EJBLog.getInstance when no setter ran first.
	 */
	static public String appName = "EJB Server";
	static public String compName = "Persistence";

	/**
	 * Not passed to EJBLog.getInstance; it reaches the logger only through setResourceName.
	 */
	static public String resourceName = "Persistence";

    /**
     * Severity level's value used in public API.
     */
    public static final long ERROR       = 1L;
    /**
     * The levels are distinct single bits: 1, 2, 4 and 128.
     */
    public static final long WARNING     = 2L;
    public static final long INFORMATION = 4L;
    public static final long DEBUG       = 128L;

	/**
	 * Every logging method repeats the same lazy creation, so whichever one runs first fixes the
	 * logger; the boolean result is the logger's own.
	 */
	static public boolean log(long severity, String msgId, String msg, Object[] args){
		// If EJBLog.getInstance returns something that is not a LoggerImpl, this line fails with
		// ClassCastException.
		if(logger == null){
			logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
		}
		return logger.log(severity, msgId, msg, args);
	}

	static public boolean log(long severity, String msgString, String msgtext){
		if(logger == null){
			logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
		}
		return logger.log(severity, msgString, msgtext);
	}
	
	static public boolean log(long severity, String msgString){
		if(logger == null){
			logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
		}
		return logger.log(severity, msgString);
	}

	static public boolean log(long severity, Exception t){
		if(logger == null){
			logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
		}
		return logger.log(severity, t);
	}
	
	static public boolean log(long severity, String msgId, String msgtext, Object[] params, Object[] objects){
		if(logger == null){
			logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
		}
		return logger.log(severity, msgId, msgtext, params, objects);
	}
	
	/**
	 * Unlike log, these take only a message id and optional parameters, leaving the text to the
	 * logger.
	 */
	static public boolean logrb(long severity, String msgId, Object[] params){
		if(logger == null){
			logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
		}
		return logger.logrb(severity, msgId, params);
	}
	
	static public boolean logrb(long severity, String msgId){
		if(logger == null){
			logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
		}
		return logger.logrb(severity, msgId);
	}
	
	static public boolean logrb(long severity, String msgId, Object[] params, Object[] objects){
		if(logger == null){
			logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
		}
		return logger.logrb(severity, msgId, params, objects);
	}

	/**
	 * Same lazy creation and pass-through as log, aimed at the logger's debug methods.
	 */
	static public boolean debug(long severity, String msgId, String msgString, Object[] params){ 
		if(logger == null){
			logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
		}
		return logger.debug(severity, msgId, msgString, params); 
	}
	
	static public boolean debug(long severity, String msgString, String msgtext){
		if(logger == null){
			logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
		}
		return logger.debug(severity, msgString, msgtext);
	}
	
	static public boolean debug(long severity, String msgString){
		if(logger == null){
			logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
		}
		return logger.debug(severity, msgString);
	}

	static public boolean debug(long logLevel, Exception t){
		if(logger == null){
			logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
		}
		return logger.debug(logLevel, t);
	}

	/**
	 * Returns the id the logger assigns to the given buffer name.
	 */
	static public long registerDebugName(String tasBufferName){
		if(logger == null){
			logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
		}
		return logger.registerDebugName(tasBufferName);
	}

	/**
	 * Both unregister overloads do nothing and never create the logger.
	 */
	static public void unregisterDebugName(String tasBufferName){ ;}
	static public void unregisterDebugName(int tasBufferName_id){ ;}

	/**
	 * The format methods return the formatted text instead of writing it.
	 */
	static public String format(long severity, String msgId, String msgString, Object[] params){
		if(logger == null){
			logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
		}
		return logger.format(severity, msgId, msgString, params);
	}

	static public String format(long severity, String msgId, String msgString){
		if(logger == null){
			logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
		}
		return logger.format(severity, msgId, msgString);
	}

	static public String format(long severity, String msgId){
		if(logger == null){
			logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
		}
		return logger.format(severity, msgId);
	}

	static public String format(long severity, Exception t){
		if(logger == null){
			logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
		}
		return logger.format(severity, t);
	}

	static public String formatrb(String msgId, Object[] params){
		if(logger == null){
			logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
		}
		return logger.formatrb(msgId, params);
	}

	static public String formatrb(String msgId){
		if(logger == null){
			logger = (LoggerImpl)EJBLog.getInstance(appName, compName);
		}
		return logger.formatrb(msgId);
	}

	/**
	 * The field is assigned before the null check, so if this is the first call the logger is
	 * created under the new name; the name is then set on the logger again in either case.
	 */
	static public void setApplicationName(String appName){
		PersistenceLogger.appName = appName;
		if(logger == null){
			logger = (LoggerImpl)EJBLog.getInstance(PersistenceLogger.appName, PersistenceLogger.compName);
		}
		logger.setApplicationName(appName);
	}

	/**
	 * Returns the stored field, so a name changed directly on the logger is not seen here.
	 */
	static public String getApplicationName() {
		return PersistenceLogger.appName;
	}

	/**
	 * Same order as setApplicationName, applied to the component name.
	 */
	static public void setName(String compName){
		PersistenceLogger.compName = compName;
		if(logger == null){
			logger = (LoggerImpl)EJBLog.getInstance(PersistenceLogger.appName, PersistenceLogger.compName);
		}
		logger.setName(compName);
	}

	static public String getName(){
		return PersistenceLogger.compName;
	}

	/**
	 * Creation uses only the application and component names, so the resource name always reaches
	 * the logger through the setResourceName call below.
	 */
	static public void setResourceName(String resourceName) {
		PersistenceLogger.resourceName = resourceName;
		if(logger == null){
			logger = (LoggerImpl)EJBLog.getInstance(PersistenceLogger.appName, PersistenceLogger.compName);
		}
		logger.setResourceName(PersistenceLogger.resourceName);		 
	}
	
	static public String getResourceName() {
		return PersistenceLogger.resourceName;
	}


	static public OutputStream getOutputStream(){
		if(logger == null){
			logger = (LoggerImpl)EJBLog.getInstance(PersistenceLogger.appName, PersistenceLogger.compName);
		}
		return logger.getOutputStream();
	}

	static public PrintWriter getPrintWriter(){
		if(logger == null){
			logger = (LoggerImpl)EJBLog.getInstance(PersistenceLogger.appName, PersistenceLogger.compName);
		}
		return logger.getPrintWriter();
	}

	/**
	 * The level checks take no message and only report the logger's answer, creating the logger
	 * first if needed.
	 */
	static public boolean isDebugEnabled(long logLevel){
		if(logger == null){
			logger = (LoggerImpl)EJBLog.getInstance(PersistenceLogger.appName, PersistenceLogger.compName);
		}
		return logger.isDebugEnabled(logLevel);
	}
	
	static public boolean isWarningEnabled(){
		if(logger == null){
			logger = (LoggerImpl)EJBLog.getInstance(PersistenceLogger.appName, PersistenceLogger.compName);
		}
		return logger.isWarningEnabled();
	}

	static public boolean isInformationEnabled(){
		if(logger == null){
			logger = (LoggerImpl)EJBLog.getInstance(PersistenceLogger.appName, PersistenceLogger.compName);
		}
		return logger.isInformationEnabled();
	}

	static public boolean isErrorEnabled(){
		if(logger == null){
			logger = (LoggerImpl)EJBLog.getInstance(PersistenceLogger.appName, PersistenceLogger.compName);
		}
		return logger.isErrorEnabled();
	}


	/**
     * do the work(get SeverityLevel Enabled)
     *
     * @param logLevel      SeverityLevel
     */
    static public boolean isSeverityLevelEnabled(int logLevel) {
		// Takes an int while the severity constants above are long, so passing one of them needs
		// an explicit cast.
		if(logger == null){
			logger = (LoggerImpl)EJBLog.getInstance(PersistenceLogger.appName, PersistenceLogger.compName);
		}
    	return logger.isSeverityLevelEnabled(logLevel) ;
    }
}
