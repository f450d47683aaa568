package com.elbelio.software.ejb.jndi.util;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.Logger;

/**
 * This class is a tracing tool for the JNDI service.
 */
public class JndiLog {

  // *************************************************
  // ATTRIBUTES
  // *************************************************

  /**
   * maintenance logger
   */
  private static JndiLogger maintenance;

  /**
   * message logger
   */
  private static JndiLogger message;

  /**
   * tracker logger
   */
  private static JndiLogger track;

  // *************************************************
  // LIFE CYCLE
  // *************************************************

  // initialize on start up
  static {
    // Loggers are created once, when the class is first used, so later changes to the logging
    // settings or properties are not seen.
    init();
  }

  /**
   * Initialize logger attributes.
   */
  static void init() {

    // obtain settings
    boolean[] logFlgs = loggerFlags();

    // The flag order is error, warning, information and debug, matching the JndiLoggerBase
    // constructor.
    JndiLog.maintenance =
      new JndiMaintenanceLogger(
        logFlgs[0],
        logFlgs[1],
        logFlgs[2],
        logFlgs[3]);
    JndiLog.message =
      new JndiMessageLogger(
        logFlgs[0],
        logFlgs[1],
        logFlgs[2],
        logFlgs[3]);

    // obtain tracker settings
    logFlgs = trackFlags();

    // Tracker flags come from boolean system properties, and each one is false unless its property
    // is set to "true".
    JndiLog.track = new SysOutLogger(
      logFlgs[0],
      logFlgs[1],
      logFlgs[2],
      logFlgs[3]);

    // handle tracker attribute
    ((SysOutLogger)JndiLog.track).setTracker(true);
  }

  /**
   * Hide the constructor so that this class is not further instantiated.
   */
  private JndiLog() {

  }

  // *************************************************
  // UTILITY OPERATIONS
  // *************************************************

  /**
   * Obtain the error log settings.
   *
   * @return The error log settings.
   */
  private static boolean[] loggerFlags() {

    // If no "Error" logger exists, or it is not a Logger, every level is turned off for the
    // maintenance and message loggers.
    Object logger;

    // log handler for "Error" attribute
    if ((null != (logger = EJBLog.getInstance("Error")))
      && (logger instanceof Logger)) {

      return new boolean[]{
        ((Logger)logger).isErrorEnabled(),
          ((Logger)logger).isWarningEnabled(),
          ((Logger)logger).isInformationEnabled(),
          ((Logger)logger).isDebugEnabled(),
        };

    } else {

      // This disables all four levels of the maintenance and message loggers.
      return new boolean[]{
        false,
          false,
          false,
          false};
    }

  }

  /**
   * Obtain the tracker log settings from the system properties.
   *
   * @return The tracker log settings.
   */
  private static boolean[] trackFlags() {

    return new boolean[]{
      Boolean.getBoolean("ejbserver.jndi.log.error"),
        Boolean.getBoolean("ejbserver.jndi.log.warning"),
        Boolean.getBoolean("ejbserver.jndi.log.information"),
        Boolean.getBoolean("ejbserver.jndi.log.debug")};
  }

  // *************************************************
  // PUBLIC OPERATIONS
  // *************************************************

  /**
   * Return the maintenance logger.
   *
   * @return The maintenance logger.
   */
  public static JndiLogger maintenance() {

    return JndiLog.maintenance;
  }

  /**
   * Return the message logger.
   *
   * @return The message handler.
   */
  public static JndiLogger message() {

    return JndiLog.message;
  }

  /**
   * Return a tracker logger.
   *
   * @return A tracker logger.
   */
  public static JndiLogger tracker() {

    return JndiLog.track;
  }
}
