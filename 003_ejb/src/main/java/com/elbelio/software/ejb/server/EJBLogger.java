package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.LoggerImpl;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * The EJBLogger is a class for output log messages in the EJBContainerServer
 * `EJB' component.
 */

public class EJBLogger
{
  /**
   * Fetched on first use from appName and compName and then shared by all methods. Setting it to
   * null forces a new fetch with the current names on the next call.
   */
  public static LoggerImpl logger = null;
  /**
   * Only consulted by getInstance while logger is null. Afterwards, use setApplicationName.
   */
  public static String appName = "EJB Server";
  /**
   * Only affects a logger created after the change. An existing logger is updated by setName.
   */
  public static String compName = "EJB";
  /**
   * getInstance does not receive this. It is applied only by setResourceName.
   */
  public static String resourceName = "EJB";

  /**
   * debug level.
   */
  final static public long ERROR        = 0x1;
  /**
   * Each level is a distinct single bit, so they can be combined. For example, WARNING |
   * INFORMATION is 0x6.
   */
  final static public long WARNING      = 0x2;
  final static public long INFORMATION  = 0x4;
  /**
   * This skips the bits from 0x8 through 0x40 and leaves them unused by the constants here.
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
    // Each delegating method starts with this lazy fetch, so any call may be the one that creates
    // the logger.
    if (logger == null)
    {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    // Returns the logger's result directly. No level check happens in this class.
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
    // A null exception is not checked here and goes to the logger as given.
    return logger.log(debugLevel, exception);
  }
  /* log method for ResourceBundle */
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
    // The data array is forwarded without a copy or a length check.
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
    // logrb goes to the logger's separate logrb methods and has no replaceChars parameter.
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
   * @param replaceChars replace characters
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
    // These overloads mirror log but route through the logger's debug methods.
    return logger.debug(debugLevel, resName, replaceChars, insertMessage);
  }

  /**
   * writes log message
   * @param debugLevel debug level
   * @param resName resource name
   * @param replaceChars replace characters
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

  /**
   * registers debug name
   * @param debugName debug name
   * @return value returned by the logger
   */
  public static long registerDebugName(String debugName)
  {
    // Registering can be the first call made, so it also triggers creation of the logger.
    if (logger == null)
    {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    // The unregister overloads below never use this ID.
    return logger.registerDebugName(debugName);
  }

  /**
   * unregister debug name (does nothing)
   * @param debugName debug name
   */
  public static void unregisterDebugName(String debugName)
  {

  }

  /**
   * unregister debug name (does nothing)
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
    // This only builds the text and does not log it. It still creates the logger if needed.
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
    // The field is set before the fetch, so a logger created here already carries the new name. An
    // existing logger is updated by the call below.
    appName = name;
    if (logger == null)
    {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
    // This runs even just after creation, which repeats a name the logger was already given.
    logger.setApplicationName(name);
  }

  /**
   * Gets application name
   * @return application name
   */
  public static String getApplicationName()
  {
    // Reads the field only. It does not create a logger.
    return appName;
  }

  /**
   * Sets component name
   * @param name component name
   */
  public static void setName(String name)
  {
    // Setting the field first means a logger created on this call uses the new component name.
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
    // Only the call below applies this value, because getInstance never reads resourceName.
    resourceName = name;
    if (logger == null)
    {
      logger = (LoggerImpl) EJBLog.getInstance(appName, compName);
    }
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
    // The stream is the shared logger's own, so writes to it mix with the EJB log output.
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
    // The result depends on the logger's configured level. Nothing is cached here, so each call
    // asks the logger again.
    return logger.isDebugEnabled(debugLevel);
  }

  /**
   * Checks debug level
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
    // This takes an int severity rather than the long level bits used elsewhere in this class.
    return logger.isSeverityLevelEnabled(severityLevel);
  }
}
