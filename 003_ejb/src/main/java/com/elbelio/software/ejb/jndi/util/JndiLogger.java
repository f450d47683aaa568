package com.elbelio.software.ejb.jndi.util;

/**
 * <p>This interface provides an interface to log messages used by the
 * JNDI package.</p>
 */

public interface JndiLogger {

  // *************************************************
  // PROPERTY ACCESS OPERATIONS
  // *************************************************

  /**
   * Log a debug message.
   *
   * @param args The message to be logged inside the array.
   */
  public void debug(Object[] args);

  /**
   * Log a debug message.
   *
   * @param text The message to be logged inside the array.
   */
  public void debug(String text);

  /**
   * Log a debug message.
   *
   * @param msgCd The message to be logged inside the array.
   * @param arg1  An argument for the message.
   */
  public void debug(String msgCd, String arg1);

  /**
   * Log a debug message.
   *
   * @param msgCd The message to be logged inside the array.
   * @param arg1  An argument for the message.
   * @param arg2  An argument for the message.
   */
  public void debug(String msgCd, String arg1, String arg2);

  /**
   * Log a debug message.
   *
   * @param msgCd The message to be logged inside the array.
   * @param arg1  An argument for the message.
   * @param arg2  An argument for the message.
   * @param arg3  An argument for the message.
   */
  public void debug(String msgCd, String arg1, String arg2, String arg3);

  /**
   * Log a debug message.
   *
   * @param msgCd The message to be logged inside the array.
   * @param arg1  An argument for the message.
   * @param arg2  An argument for the message.
   * @param arg3  An argument for the message.
   * @param arg4  An argument for the message.
   */
  public void debug(String msgCd, String arg1, String arg2, String arg3,
    String arg4);

  /**
   * Log a debug message.
   *
   * @param msgCd The message code for the message to be logged.
   * @param args  The list of arguments for the message code.
   *              If this value is <code>null</code>, it's considered as
   *              this list is not used.
   */
  public void debug(String msgCd, Object[] args);

  // *************************************************
  // ABSTRACT OPERATIONS
  // *************************************************

  /**
   * To know if the debug messages will be logged or not.
   *
   * @return <code>true</code> if an only if this Jndi trace element has
   * been enabled to log debug messages.
   */
  public boolean onDebug();

  /**
   * Log a error message.
   *
   * @param msgCd The message to be logged.
   */
  public void error(String msgCd);

  /**
   * Log a error message with the specified argument.
   *
   * @param msgCd The message code.
   * @param arg1  The argument for the message code.
   */
  public void error(String msgCd, String arg1);

  /**
   * Log a error message with the specified arguments.
   *
   * @param msgCd The message code.
   * @param arg1  The first argument for the message code.
   * @param arg2  The second argument for the message code.
   */
  public void error(String msgCd, String arg1, String arg2);

  /**
   * Log a error message.
   *
   * @param msgCd The message code.
   * @param arg1 The first argument for the message code.
   * @param arg2 The second argument for the message code.
   * @param arg3 The third argument for the message code.
   */
  public void error(String msgCd, String arg1, String arg2, String arg3);

  /**
   * Log a error message with the arguments belonging to the array.
   *
   * @param msgCd The message code.
   * @param args  The list of arguments for the message code. If this
   *              value is <code>null</code>, it's considered as this list
   *              is not used.
   */
  public void error(String msgCd, Object[] args);

  /**
   * To know if the error messages will be logged or not.
   *
   * @return <code>true</code> if an only if this Jndi trace element has
   * been enabled to log error messages.
   */
  public boolean onError();

  /**
   * Log a information message.
   *
   * @param msgCd The message to be logged.
   */
  public void information(String msgCd);

  /**
   * Log a information message with the argument specified.
   *
   * @param msgCd The message code.
   * @param arg1  An argument for the message code.
   */
  public void information(String msgCd, String arg1);

  /**
   * Log a information message with the arguments specified.
   *
   * @param msgCd The message code.
   * @param arg1  The first argument for the message code.
   * @param arg2  The second argument for the message code.
   */
  public void information(String msgCd, String arg1, String arg2);

  /**
   * Log a information message with the arguments belonging to the array.
   *
   * @param msgCd The message code.
   * @param args  The list of arguments for the message code. If this
   *              value is <code>null</code>, it's considered as this list
   *              is not used.
   */
  public void information(String msgCd, Object[] args);

  /**
   * To know if the information messages will be logged or not.
   *
   * @return <code>true</code> if an only if this Jndi trace element has
   * been enabled to log information messages.
   */
  public boolean onInformation();

  /**
   * Log a warning message.
   *
   * @param msgCd The message to be logged.
   */
  public void warning(String msgCd);

  /**
   * Log a warning message with the arguments specified.
   *
   * @param msgCd The message code.
   * @param arg1  An argument for the message code.
   */
  public void warning(String msgCd, String arg1);

  /**
   * Log a warning message with the arguments specified.
   *
   * @param msgCd The message code.
   * @param arg1  The first argument for the message code.
   * @param arg2  The second argument for the message code.
   */
  public void warning(String msgCd, String arg1, String arg2);

  /**
   * Log a warning message with the arguments belonging to the array.
   *
   * @param msgCd The message code.
   * @param args  The list of arguments for the message code. If this
   *              value is <code>null</code>, it's considered as this list
   *              is not used.
   */
  public void warning(String msgCd, Object[] args);

  /**
   * To know if the warning messages will be logged or not.
   *
   * @return <code>true</code> if an only if this Jndi trace element has
   * been enabled to log warning messages.
   */
  public boolean onWarning();
}
