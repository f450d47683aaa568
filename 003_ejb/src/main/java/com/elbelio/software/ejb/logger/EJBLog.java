/*
 * Hands out loggers keyed by "application.component". getInstance creates an LWLoggerImpl on the
 * first request for a key and returns that same object afterwards, while newInstance always builds
 * a fresh, uncached one. Temporary channels and loggers are delegated to the LWLogManager
 * singleton, and removing a temporary logger also drops its cache entry. The cache table is
 * created by the EJBLog constructor, so getInstance must run before removeTempLogger can use it.
 */
package com.elbelio.software.ejb.logger;

import java.util.Hashtable;

public class EJBLog {
  public static final String LOGAPP_EJB_SERVER = "EJBServerLog";
    
  // Components
  public static final String LOGCOMP_BEAN = "Bean";
  public static final String LOGCOMP_CONTAINER = "Container";
  public static final String LOGCOMP_DB = "DB";
  public static final String LOGCOMP_DEPLOYMENT = "Deployment";
  public static final String LOGCOMP_DNS = "DNS";
  public static final String LOGCOMP_EJB = "EJB";
  public static final String LOGCOMP_JNDI = "JNDI";
  public static final String LOGCOMP_PERSISTENCE = "Persistence";
  public static final String LOGCOMP_REGISTRY = "Registry";
  public static final String LOGCOMP_SECURITY = "Security";
  public static final String LOGCOMP_SERVLETS = "Servlets";
  public static final String LOGCOMP_TOOLS = "TOOLS";
  public static final String LOGCOMP_TRANSACTION = "Transaction";

  //reserved
  public static final String LOGCOMP_ERROR = "Error";
  public static final String LOGCOMP_MESSAGE = "Message";
  public static final String LOGCOMP_EXCEPTION = "Exception";
  public static final String LOGCOMP_SYSMSG = "SysMsg";
  public static final String LOGCOMP_USEROUT = "UserOut";
  public static final String LOGCOMP_USERERR = "UserErr";
  
  /**
   * Created only to run the constructor, which builds the static cache table.
   */
  private static EJBLog ejbLogger = null; //mgr
  private static Hashtable loggerList = null; // cached loggers by "application.component"
  private static Object lock = new Object();

  public EJBLog() {
    // The table is static, so each construction discards every cached logger; getInstance
    // constructs exactly once.
    loggerList = new Hashtable();
  }

  /**
   * Returns the cached logger for the application and component, creating it on first use.
   */
  public static Logger getInstance(String application, String component) {
    // The check is repeated inside the lock so that two racing first callers create only one
    // manager and one table.
    if (ejbLogger == null) {
    	synchronized(lock) {
    		if (ejbLogger == null) {
      			ejbLogger = new EJBLog();
    		}
    	}
    }

    // "<application>.<component>"
    String key = application + "." + component;

    // For application "EJBServerLog" and component "Bean" the key is "EJBServerLog.Bean". The
    // lookup is repeated under the table's lock so two threads never store two loggers for one
    // key.
    Logger o = (Logger) loggerList.get(key);
    if (o == null) {
		synchronized (loggerList){
			o = (Logger) loggerList.get(key);
			if (o == null) {
				o = new LWLoggerImpl(application, component);
				loggerList.put(key, o);
			}
	  	}
    }

    return o;
  }

  /**
   * Returns the cached logger for the component of the "EJBServerLog" application.
   */
  public static Logger getInstance(String component) {
    return getInstance(LOGAPP_EJB_SERVER, component);
  }
  /**
   * Creates a new, uncached logger for the application and component.
   */
  public static Logger newInstance(String application, String component) {
    Object o = null;
    // The logger is never put in loggerList, so each call returns a distinct object.
    return new LWLoggerImpl(application, component, false);
  }
  /**
   * Creates a new, uncached logger for the component of the "EJBServerLog" application.
   */
  public static Logger newInstance(String component) {
    return newInstance(LOGAPP_EJB_SERVER, component);
  }
	
  public static String addTempChannel(LogTempChannelInfo info){
	  	return LWLogManager.getInstance().getTempChannel(info);
  }
  public static Logger addTempLogger(LogTempComponentInfo info) {
	  return LWLogManager.getInstance().getTempLogger(info);
  }

  public static void removeTempLogger(Logger logger) {
	  // The resource name is read before removal. The cache entry under that name is dropped only
	  // when the manager reports a removal, and only if the name matches the
	  // "application.component" key it was cached under.
	  String	resourceName = logger.getResourceName();
	  if( LWLogManager.getInstance().removeTempLogger(logger) != null ){
		  loggerList.remove(resourceName);
	  }
  }

  public static void removeTempChannel(String channelName) {
	  LWLogManager.getInstance().removeTempChannel(channelName);
  }
}
