package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.LoggerImpl;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * The DNSLogger is a class for output log messages in the EJBServer::DNS
 * component
 */

public class DNSLogger {
  /**
   * Created on first use from the current appName and compName and then reused by every method
   * below. Setting it back to null makes the next call fetch a logger again with the names in
   * effect at that time.
   */
  public static LoggerImpl logger = null;
  /**
   * Passed to EJBLog.getInstance only while logger is still null. After that, a change reaches the
   * logger only through setApplicationName.
   */
  public static String appName = "EJB Server";
  /**
   * Like appName, this is read for getInstance only until a logger exists. setName is the way to
   * change it afterwards.
   */
  public static String compName = "DNS";
  /**
   * Never passed to getInstance. It reaches the logger only when setResourceName is called.
   */
  public static String resourceName = "DNS";

  /**
   * Debug level: ERROR
   */
  final static public long ERROR        = 0x1;

  /**
   * Debug level: WARNING
   */
  final static public long WARNING      = 0x2;

  /**
   * Debug level: INFORMATION
   */
  final static public long INFORMATION  = 0x4;

  /**
   * Debug level: DEBUG
   */
  final static public long DEBUG        = 0x80;


  // Methods calls of logger.

  /* log method for ResourceBundle */

  /**
   * logs log message
   * @param debugLevel debugLevel
   * @param resName resource name
   * @param replaceChars replace characters
   * @param insertMessage insert message
   * @return true if successfully logged
   */
  public static boolean log(long debugLevel, String resName, String replaceChars,
                            Object[] insertMessage) {
    // Every delegating method repeats this lazy fetch, so any of them can be the first call and
    // still log under the configured names.
    if (logger == null) {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    // The return value comes from the logger unchanged. This class adds no level filtering of its
    // own.
    return logger.log(debugLevel, resName, replaceChars, insertMessage);
  }

  /**
   * logs log message
   * @param debugLevel debugLevel
   * @param resName resource name
   * @param replaceChars replace characters
   * @return true if successfully logged
   */
  public static boolean log(long debugLevel, String resName, String replaceChars) {
    if (logger == null) {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    return logger.log(debugLevel, resName, replaceChars);
  }

  /**
   * logs log message
   * @param debugLevel debugLevel
   * @param resName resource name
   * @return true if successfully logged
   */
  public static boolean log(long debugLevel, String resName) {
    if (logger == null) {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    return logger.log(debugLevel, resName);
  }

  /**
   * logs log message
   * @param debugLevel debugLevel
   * @param exception exception to log
   * @return true if successfully logged
   */
  public static boolean log(long debugLevel, Exception exception) {
    if (logger == null) {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    // A null exception is passed straight to the logger, since this method does not check it.
    return logger.log(debugLevel, exception);
  }

  /* log method for ResourceBundle stored optional data */
  /**
   * logs log message
   * @param debugLevel debugLevel
   * @param resName resource name
   * @param replaceChars replace characters
   * @param insertMessage insert message
   * @param data data
   * @return true if successfully logged
   */
  public static boolean log(long debugLevel, String resName, String replaceChars,
                            Object[] insertMessage, Object data[]) {
    if (logger == null) {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    // The extra data array is handed over as given. This class makes no copy of it and does no
    // length check.
    return logger.log(debugLevel, resName, replaceChars, insertMessage, data);
  }

  /**
   * logs log message
   * @param debugLevel debugLevel
   * @param resName resource name
   * @param data data
   * @return true if successfully logged
   */
  public static boolean logrb(long debugLevel, String resName, Object data[]) {
    if (logger == null) {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    // The rb variants go to separate logger methods from log, and they take no replaceChars
    // argument.
    return logger.logrb(debugLevel, resName, data);
  }

  /**
   * logs log message
   * @param debugLevel debugLevel
   * @param resName resource name
   * @return true if successfully logged
   */
  public static boolean logrb(long debugLevel, String resName) {
    if (logger == null) {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    return logger.logrb(debugLevel, resName);
  }

  /**
   * logs log message
   * @param debugLevel    debug level
   * @param resName       resource name
   * @param insertMessage insert message
   * @param data          data
   * @return true if successfully logged
   */
  public static boolean logrb(long debugLevel, String resName, Object[] insertMessage,
                              Object data[]) {
    if (logger == null) {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    return logger.logrb(debugLevel, resName, insertMessage, data);
  }

  /**
   * writes log message
   */
  public static boolean debug(long debugLevel, String resName, String replaceChars,
                              Object[] insertMessage) {
    if (logger == null) {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    // The debug overloads mirror the log overloads but call the logger's debug methods.
    return logger.debug(debugLevel, resName, replaceChars, insertMessage);
  }

  /**
   * writes log message
   */
  public static boolean debug(long debugLevel, String resName, String replaceChars) {
    if (logger == null) {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    return logger.debug(debugLevel, resName, replaceChars);
  }

  /**
   * writes log message
   */
  public static boolean debug(long debugLevel, String resName) {
    if (logger == null) {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    return logger.debug(debugLevel, resName);
  }

  /**
   * writes log message
   */
  public static boolean debug(long debugLevel, Exception exception) {
    if (logger == null) {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    return logger.debug(debugLevel, exception);
  }

  /**
   * registers debug name
   */
  public static long registerDebugName(String debugName) {
    // This fetches the logger first, so registering a name can be the call that creates it.
    if (logger == null) {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    // The ID comes from the logger. Neither unregister overload below ever uses it.
    return logger.registerDebugName(debugName);
  }

  /**
   * unregisters debug name (does nothing)
   */
  public static void unregisterDebugName(String debugName) {}

  /**
   * unregisters debug name (does nothing)
   */
  public static void unregisterDebugName(int debugNameID) {}

  /**
   * Formats log message
   * @param level level
   * @param resName resource name
   * @param replaceChars replace characters
   * @param insertMessage insert message
   * @return formatted string
   */
  public static String format(long level, String resName, String replaceChars,
                              Object[] insertMessage) {
    if (logger == null) {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    // Formatting only returns the text and does not write it. It still creates the logger on first
    // use.
    return logger.format(level, resName, replaceChars, insertMessage);
  }

  /**
   * Formats log message
   * @param level level
   * @param resName resource name
   * @param replaceChars replace characters
   * @return formatted string
   */
  public static String format(long level, String resName, String replaceChars) {
    if (logger == null) {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    return logger.format(level, resName, replaceChars);
  }

  /**
   * Formats log message
   * @param level level
   * @param resName resource name
   * @return formatted string
   */
  public static String format(long level, String resName) {
    if (logger == null) {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    return logger.format(level, resName);
  }

  /**
   * Formats log message
   * @param level level
   * @param exception exception to format
   * @return formatted string
   */
  public static String format(long level, Exception exception) {
    if (logger == null) {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    return logger.format(level, exception);
  }

  /**
   * Formats log message
   * @param resName resource name
   * @param insertMessage insert message
   * @return formatted string
   */
  public static String formatrb(String resName, Object[] insertMessage) {
    if (logger == null) {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    return logger.formatrb(resName, insertMessage);
  }

  /**
   * Formats log message
   * @param resName resource name
   * @return formatted string
   */
  public static String formatrb(String resName) {
    if (logger == null) {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    return logger.formatrb(resName);
  }

  /**
   * Sets application name
   * @param name application name
   */
  public static void setApplicationName(String name) {
    // The field is assigned before the null check, so a logger created here already gets the new
    // name. An existing logger gets it through the call below.
    appName = name;
    if (logger == null) {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    // This also runs when the logger was just created with the same name, so the call can repeat a
    // name the logger already has.
    logger.setApplicationName(name);
  }

  /**
   * Gets application name
   * @return application name
   */
  public static String getApplicationName() {
    // This returns the field without touching the logger, so it works before any logger exists.
    return appName;
  }

  /**
   * Sets component name
   * @param name component name
   */
  public static void setName(String name) {
    // The field is assigned first for the same reason as in setApplicationName: a logger created
    // on this call uses the new component name.
    compName = name;
    if (logger == null) {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    logger.setName(name);
  }

  /**
   * Gets component name
   * @return component name
   */
  public static String getName() {
    return compName;
  }

  /**
   * Sets resource name
   * @param name resource name
   */
  public static void setResourceName(String name) {
    // The field alone is not enough, because getInstance never reads it. The call below is what
    // applies it.
    resourceName = name;
    if (logger == null) {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    // The field is passed here rather than the parameter. Both hold the same value at this point.
    logger.setResourceName(resourceName);
  }

  /**
   * Gets resource name
   * @return resource name
   */
  public static String getResourceName() {
    return resourceName;
  }

  /**
   * Gets output stream
   * @return output stream
   */
  public static OutputStream getOutputStream() {
    if (logger == null) {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    // The stream comes from the shared logger, so anything written to it mixes with this
    // component's log output.
    return logger.getOutputStream();
  }

  /**
   * Gets print writer
   * @return writer
   */
  public static PrintWriter getPrintWriter() {
    if (logger == null) {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    return logger.getPrintWriter();
  }

  /**
   * Checks debug level.
   * @param debugLevel debug level
   * @return debug enabled
   */
  public static boolean isDebugEnabled(long debugLevel) {
    if (logger == null) {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    // The bit values above are distinct, so a caller can combine them, for example ERROR | WARNING
    // = 0x3. How the logger reads such a mask is up to the logger.
    return logger.isDebugEnabled(debugLevel);
  }

  /**
   * Checks debug level.
   * @return debug enabled
   */
  public static boolean isWarningEnabled() {
    if (logger == null) {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    return logger.isWarningEnabled();
  }

  /**
   * Checks debug level
   * @return debug enabled
   */
  public static boolean isInformationEnabled() {
    if (logger == null) {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    return logger.isInformationEnabled();
  }

  /**
   * Checks debug level.
   * @return debug enabled
   */
  public static boolean isErrorEnabled() {
    if (logger == null) {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    return logger.isErrorEnabled();
  }

  /**
   * Checks severity level
   * @param severityLevel severity level
   * @return severity enabled
   */
  public static boolean isSeverityLevelEnabled(int severityLevel) {
    if (logger == null) {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    // The severity level is an int here, unlike the long debug levels used elsewhere in this
    // class.
    return logger.isSeverityLevelEnabled(severityLevel);
  }

}
