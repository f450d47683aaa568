package com.elbelio.software.ejb.jndi.util;

import com.elbelio.software.ejb.server.MessageLogger;

/**
 * This implementation of <code>JndiLogger</code> is used for message
 * logs, which is held and logged by the server execution environment.
 */
class JndiMessageLogger extends JndiLoggerBase {

  // *************************************************
  // LIFE CYCLE
  // *************************************************

  /**
   * The constructor.
   *
   * @param errorOn       The error log flag.
   * @param warningOn     The warning log flag.
   * @param informationOn The information log flag.
   * @param debugOn       The debug log flag.
   */
  public JndiMessageLogger(
    boolean errorOn,
    boolean warningOn,
    boolean informationOn,
    boolean debugOn) {

    // The flags are kept by JndiLoggerBase, which decides whether log is called at all.
    super(errorOn, warningOn, informationOn, debugOn);
  }

  // *************************************************
  // UTILITY OPERATIONS
  // *************************************************

  /**
   * Write the message to the message logger.
   */
  final void log(long level, String msgCd, Object[] args) {

    // log
    MessageLogger.logrb(level, msgCd, args);
  }

}
