package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.LoggerImpl;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * The DeploymentLogger is a class for output log messages in the EJBServer::Deployment
 * component
 */

public class DeploymentLogger
{
  /**
   * Created lazily from appName and compName on the first call to any delegating method, then
   * shared by them all. Assigning null makes the next call fetch a logger again with the names
   * current at that time.
   */
  public static LoggerImpl logger = null;
  /**
   * Read by getInstance only while logger is null. Once a logger exists, setApplicationName is the
   * only path that changes its application name.
   */
  public static String appName = "EJB Server";
  /**
   * Used at creation time only. After that, setName updates both this field and the logger.
   */
  public static String compName = "Deployment";
  /**
   * Never given to getInstance. It is applied to the logger only by setResourceName.
   */
  public static String resourceName = "Deployment";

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


  /* log method for ResourceBundle */

  /**
   * logs log message
   * @param debugLevel debugLevel
   * @param resName resource name
   * @param replaceChars replace characters
   * @param insertMessage insert message
   * @return true if successfully logged
   */
  public static boolean log(long debugLevel, String resName,
                            String replaceChars, Object[] insertMessage)
  {
    // The same null check heads every delegating method, so no separate initialization step is
    // needed before logging.
    if (logger == null)
    {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    // Returns whatever the logger reports. This class does no filtering by level.
    return logger.log(debugLevel, resName, replaceChars, insertMessage);
  }

  /**
   * logs log message
   * @param debugLevel debugLevel
   * @param resName resource name
   * @param replaceChars replace characters
   * @return true if successfully logged
   */
  public static boolean log(long debugLevel, String resName,
                            String replaceChars)
  {
    if (logger == null)
    {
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
  public static boolean log(long debugLevel, String resName)
  {
    if (logger == null)
    {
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
  public static boolean log(long debugLevel, Exception exception)
  {
    if (logger == null)
    {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    // The exception is not checked for null here, so it goes to the logger as given.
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
  public static boolean log(long debugLevel, String resName,
                            String replaceChars, Object[] insertMessage, Object data[])
  {
    if (logger == null)
    {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    // The data array is passed through as is, with no copy and no length check in this class.
    return logger.log(debugLevel, resName, replaceChars, insertMessage, data);
  }

  /**
   * logs log message
   * @param debugLevel debugLevel
   * @param resName resource name
   * @param data data
   * @return true if successfully logged
   */
  public static boolean logrb(long debugLevel, String resName,
                              Object data[])
  {
    if (logger == null)
    {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    // The rb forms call the logger's logrb methods and take no replaceChars argument.
    return logger.logrb(debugLevel, resName, data);
  }

  /**
   * logs log message
   * @param debugLevel debugLevel
   * @param resName resource name
   * @return true if successfully logged
   */
  public static boolean logrb(long debugLevel, String resName)
  {
    if (logger == null)
    {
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
                              Object data[])
  {
    if (logger == null)
    {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    return logger.logrb(debugLevel, resName, insertMessage, data);
  }

  /* trace method for ResourceBundle */

  /**
   * writes log message
   * @param debugLevel debug level
   * @param resName resource name
   * @param replaceChars replace character
   * @param insertMessage insert message
   * @return true if successfully logged
   */
  public static boolean debug(long debugLevel, String resName, String replaceChars,
                              Object[] insertMessage)
  {
    if (logger == null)
    {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    // The debug overloads match the log overloads one for one but go to the logger's debug
    // methods.
    return logger.debug(debugLevel, resName, replaceChars, insertMessage);
  }

  /**
   * writes log message
   * @param debugLevel debug level
   * @param resName resource name
   * @param replaceChars replace character
   * @return true if successfully logged
   */
  public static boolean debug(long debugLevel, String resName, String replaceChars)
  {
    if (logger == null)
    {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    return logger.debug(debugLevel, resName, replaceChars);
  }

  /**
   * writes log message
   * @param debugLevel debug level
   * @param resName resource name
   * @return true if successfully logged
   */
  public static boolean debug(long debugLevel, String resName)
  {
    if (logger == null)
    {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    return logger.debug(debugLevel, resName);
  }

  /**
   * writes log message
   * @param debugLevel debug level
   * @param exception exception to log
   * @return true if successfully logged
   */
  public static boolean debug(long debugLevel, Exception exception)
  {
    if (logger == null)
    {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    return logger.debug(debugLevel, exception);
  }

  /** Debug interface */
  public static long registerDebugName(String debugName)
  {
    // Registering a name can be the first call, so it also creates the logger when needed.
    if (logger == null)
    {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    // The returned ID is the logger's own. The unregister overloads here ignore any ID or name
    // they receive.
    return logger.registerDebugName(debugName);
  }

  /**
   * unregisters debug name (does nothing)
   * @param debugName debug name
   */
  public static void unregisterDebugName(String debugName)
  {
  }

  /**
   * unregisters debug name (does nothing)
   * @param debugNameID debug name ID
   */
  public static void unregisterDebugName(int debugNameID)
  {
  }

  /**
   * Formats log message
   * @param level level
   * @param resName resource name
   * @param replaceChars replace characters
   * @param insertMessage insert message
   * @return formatted string
   */
  public static String format(long level, String resName,
                              String replaceChars, Object[] insertMessage)
  {
    if (logger == null)
    {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    // This returns the formatted text without writing it. It still creates the logger if none
    // exists yet.
    return logger.format(level, resName, replaceChars, insertMessage);
  }

  /**
   * Formats log message
   * @param level level
   * @param resName resource name
   * @param replaceChars replace characters
   * @return formatted string
   */
  public static String format(long level, String resName,
                              String replaceChars)
  {
    if (logger == null)
    {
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
  public static String format(long level, String resName)
  {
    if (logger == null)
    {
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
  public static String format(long level, Exception exception)
  {
    if (logger == null)
    {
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
  public static String formatrb(String resName, Object[] insertMessage)
  {
    if (logger == null)
    {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    return logger.formatrb(resName, insertMessage);
  }

  /**
   * Formats log message
   * @param resName resource name
   * @return formatted string
   */
  public static String formatrb(String resName)
  {
    if (logger == null)
    {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    return logger.formatrb(resName);
  }

  /**
   * Sets application name
   * @param name application name
   */
  public static void setApplicationName(String name)
  {
    // The field is set before the null check, so a logger created on this call is built with the
    // new application name.
    appName = name;
    if (logger == null)
    {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    // This is also called when the logger was created a moment ago with the same name. The value
    // passed in both places is identical.
    logger.setApplicationName(name);
  }

  /**
   * Gets application name
   * @return application name
   */
  public static String getApplicationName()
  {
    // Reads only the field and creates no logger.
    return appName;
  }

  /**
   * Sets component name
   * @param name component name
   */
  public static void setName(String name)
  {
    // The field is set first, so a logger created here is fetched with the new component name.
    compName = name;
    if (logger == null)
    {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    logger.setName(name);
  }

  /**
   * Gets component name
   * @return component name
   */
  public static String getName()
  {
    return compName;
  }

  /**
   * Sets resource name
   * @param name resource name
   */
  public static void setResourceName(String name)
  {
    // The field is set before the logger is applied to. A logger created here would not get it
    // from getInstance, only from the call below.
    resourceName = name;
    if (logger == null)
    {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    // The field and the parameter are equal here.
    logger.setResourceName(resourceName);
  }

  /**
   * Gets resource name
   * @return resource name
   */
  public static String getResourceName()
  {
    return resourceName;
  }

  /**
   * Gets output stream
   * @return output stream
   */
  public static OutputStream getOutputStream()
  {
    if (logger == null)
    {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    // This stream belongs to the shared logger, so output written to it goes alongside this
    // component's messages.
    return logger.getOutputStream();
  }

  /**
   * Gets print writer
   * @return writer
   */
  public static PrintWriter getPrintWriter()
  {
    if (logger == null)
    {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    return logger.getPrintWriter();
  }

  /**
   * Checks debug level.
   * @param debugLevel debug level
   * @return debug enabled
   */
  public static boolean isDebugEnabled(long debugLevel)
  {
    if (logger == null)
    {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    // The level constants are separate bits: 0x1, 0x2, 0x4 and 0x80. Combining them, for example
    // ERROR | INFORMATION, gives 0x5.
    return logger.isDebugEnabled(debugLevel);
  }

  /**
   * Checks debug level.
   * @return debug enabled
   */
  public static boolean isWarningEnabled()
  {
    if (logger == null)
    {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    return logger.isWarningEnabled();
  }

  /**
   * Checks debug level
   * @return debug enabled
   */
  public static boolean isInformationEnabled()
  {
    if (logger == null)
    {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    return logger.isInformationEnabled();
  }

  /**
   * Checks debug level
   * @return debug enabled
   */
  public static boolean isErrorEnabled()
  {
    if (logger == null)
    {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    return logger.isErrorEnabled();
  }

  /**
   * Checks severity level
   * @param severityLevel severity level
   * @return severity enabled
   */
  public static boolean isSeverityLevelEnabled(int severityLevel)
  {
    if (logger == null)
    {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    // This takes an int severity, not one of the long level constants above.
    return logger.isSeverityLevelEnabled(severityLevel);
  }
}
