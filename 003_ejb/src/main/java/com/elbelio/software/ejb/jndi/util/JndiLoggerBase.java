package com.elbelio.software.ejb.jndi.util;

/**
 * This is the implementation of <code>JndiLogger</code>.
 * It holds the status of log flags.
 */
public abstract class JndiLoggerBase implements JndiLogger {

  // *************************************************
  // ATTRIBUTES
  // *************************************************

  /**
   * debug message logging flag
   */
  private boolean debugOn = false;

  /**
   * error message logging flag
   */
  private boolean errorOn = false;

  /**
   * information message logging flag
   */
  private boolean informationOn = false;

  /**
   * warning message logging flag
   */
  private boolean warningOn = false;

  // *************************************************
  // LIFE CYCLE
  // *************************************************

  /**
   * It's the constructor of <code>JndiLogger</code>.
   *
   * @param errorOn       The error log flag.
   * @param warningOn     The warning log flag.
   * @param informationOn The information log flag.
   * @param debugOn       The debug log flag.
   */
  public JndiLoggerBase(boolean errorOn,
    boolean warningOn,
    boolean informationOn,
    boolean debugOn) {

    // The flags are fixed at construction; no method here changes them later.
    this.errorOn = errorOn;
    this.warningOn = warningOn;
    this.informationOn = informationOn;
    this.debugOn = debugOn;
  }

  // *************************************************
  // DELEGATE IMPLEMENTATION
  // *************************************************

  /**
   * Log a debug message.
   *
   * @param args The message to be logged inside the array.
   */
  public final void debug(Object[] args) {

    // The elements are joined with no separator and always logged under code KDJE27000-D, so for
    // example {"a", "b"} logs "ab". A null array throws, and a null element appears as "null".
    if (onDebug()) {

      // compose argument
      StringBuffer args2 = new StringBuffer();

      for (int i = 0; i < args.length; i++) {

        args2.append(args[i]);

      }

      // log at debug level
      this.log(128L,
        "KDJE27000-D",
        new Object[]{args2});

    }
  }

  /**
   * Log a debug message.
   *
   * @param text The message to be logged inside the array.
   */
  public final void debug(String text) {

    // Every debug overload that takes strings ends up in debug(Object[]), so the arguments are
    // joined rather than used as a message code and its arguments.
    if (onDebug()) {

      this.debug(new String[]{text});

    }
  }

  /**
   * Log a debug message.
   *
   * @param msgCd The message to be logged inside the array.
   * @param arg1  An argument for the message.
   */
  public final void debug(String msgCd, String arg1) {

    if (onDebug()) {

      this.debug(new String[]{msgCd, arg1});

    }
  }

  /**
   * Log a debug message.
   *
   * @param msgCd The message to be logged inside the array.
   * @param arg1  An argument for the message.
   * @param arg2  An argument for the message.
   */
  public final void debug(String msgCd, String arg1, String arg2) {

    if (onDebug()) {

      this.debug(new String[]{msgCd, arg1, arg2});

    }
  }

  /**
   * Log a debug message.
   *
   * @param msgCd The message to be logged inside the array.
   * @param arg1  An argument for the message.
   * @param arg2  An argument for the message.
   * @param arg3  An argument for the message.
   */
  public final void debug(
    String msgCd,
    String arg1,
    String arg2,
    String arg3) {

    if (onDebug()) {

      this.debug(new String[]{msgCd, arg1, arg2, arg3});

    }
  }

  /**
   * Log a debug message.
   *
   * @param msgCd The message to be logged inside the array.
   * @param arg1  An argument for the message.
   * @param arg2  An argument for the message.
   * @param arg3  An argument for the message.
   * @param arg4  An argument for the message.
   */
  public void debug(
    String msgCd,
    String arg1,
    String arg2,
    String arg3,
    String arg4) {

    if (onDebug()) {

      this.debug(new String[]{msgCd, arg1, arg2, arg3, arg4});

    }
  }

  /**
   * Log a debug message.
   *
   * @param msgCd The message code for the message to be logged.
   * @param args  The list of arguments for the message code.
   *              If this value is <code>null</code>, it's considered as
   *              this list is not used.
   */
  public void debug(String msgCd, Object[] args) {

    // Unlike the string overloads, this one passes msgCd and args to log unchanged.
    if (onDebug()) {

      // log at debug level
      this.log(128L, msgCd, args);

    }
  }

  // *************************************************
  // ABSTRACT OPERATIONS
  // *************************************************

  /**
   * To know if the debug messages will be logged or not.
   *
   * @return <code>true</code> if an only if this Jndi trace element has
   * been enabled to log debug messages.
   */
  public boolean onDebug() {

    return this.debugOn;
  }

  /**
   * Log a error message.
   *
   * @param msgCd The message to be logged.
   */
  public final void error(String msgCd) {

    if (onError()) {

      // The null list is passed through to log, meaning the message has no arguments.
      this.error(msgCd, (String[])null);

    }
  }

  /**
   * Log a error message with the arguments belonging to the array.
   *
   * @param msgCd The message code.
   * @param args  The list of arguments for the message code. If this
   *              value is <code>null</code>, it's considered as this list
   *              is not used.
   */
  public final void error(String msgCd, Object[] args) {

    if (onError()) {

      // log at error level
      this.log(1L, msgCd, args);

    }
  }

  /**
   * Log a error message with the specified argument.
   *
   * @param msgCd The message code.
   * @param arg1  The argument for the message code.
   */
  public final void error(String msgCd, String arg1) {

    if (onError()) {

      this.error(msgCd, new String[]{arg1});

    }
  }

  /**
   * Log a error message with the specified arguments.
   *
   * @param msgCd The message code.
   * @param arg1  The first argument for the message code.
   * @param arg2  The second argument for the message code.
   */
  public final void error(String msgCd, String arg1, String arg2) {

    if (onError()) {

      this.error(msgCd, new String[]{arg1, arg2});

    }
  }

  /**
   * Log a error message.
   *
   * @param msgCd The message code.
   * @param arg1 The first argument for the message code.
   * @param arg2 The second argument for the message code.
   * @param arg3 The third argument for the message code.
   */
  public final void error(String msgCd, String arg1, String arg2, String arg3) {

    if (onError()) {

      this.error(msgCd, new String[]{arg1, arg2, arg3});

    }
  }

  /**
   * To know if the error messages will be logged or not.
   *
   * @return <code>true</code> if an only if this Jndi trace element has
   * been enabled to log error messages.
   */
  public boolean onError() {

    return this.errorOn;
  }

  /**
   * Log an information message.
   *
   * @param msgCd The message to be logged.
   */
  public final void information(String msgCd) {

    if (onInformation()) {

      this.information(msgCd, (Object[])null);

    }
  }

  /**
   * Log an information message with the arguments belonging to the array.
   *
   * @param msgCd The message code.
   * @param args  The list of arguments for the message code. If this
   *              value is <code>null</code>, it's considered as this list
   *              is not used.
   */
  public final void information(String msgCd, Object[] args) {

    if (onInformation()) {

      // log at information level
      this.log(4L, msgCd, args);

    }
  }

  /**
   * Log an information message with the arguments specified.
   *
   * @param msgCd The message code.
   * @param arg1  An argument for the message code.
   */
  public final void information(String msgCd, String arg1) {

    if (onInformation()) {

      this.information(msgCd, new String[]{arg1});

    }
  }

  /**
   * Log an information message with the arguments specified.
   *
   * @param msgCd The message code.
   * @param arg1  The first argument for the message code.
   * @param arg2  The second argument for the message code.
   */
  public final void information(String msgCd, String arg1, String arg2) {

    if (onInformation()) {

      this.information(msgCd, new String[]{arg1, arg2});

    }
  }

  /**
   * To know if the information messages will be logged or not.
   *
   * @return <code>true</code> if an only if this Jndi trace element has
   * been enabled to log information messages.
   */
  public boolean onInformation() {

    return this.informationOn;
  }

  /**
   * Log  message, which are stored inside the array.
   */
  abstract void log(long level, String msgCd, Object[] args);

  /**
   * Log a warning message.
   *
   * @param msgCd The message code.
   */
  public final void warning(String msgCd) {

    // Unlike the other single-argument methods, this one does not check the flag itself;
    // warning(String, Object[]) does it.
    this.warning(msgCd, (Object[])null);
  }

  /**
   * Log a warning message by handling the list of messages in the array.
   *
   * @param msgCd The message code.
   * @param args  The list of arguments for the message code. If this
   *              value is <code>null</code>, it's considered as this list
   *              is not used.
   */
  public final void warning(String msgCd, Object[] args) {

    if (onWarning()) {

      // log at warning level
      this.log(2L, msgCd, args);

    }
  }

  /**
   * Log a warning message.
   *
   * @param msgCd The message code.
   * @param arg1 An argument for the message code.
   */
  public final void warning(String msgCd, String arg1) {

    if (onWarning()) {

      this.warning(msgCd, new String[]{arg1});

    }
  }

  /**
   * Log a warning message with the specified arguments.
   *
   * @param msgCd The message code.
   * @param arg1  The first argument for the message code.
   * @param arg2  The second argument for the message code.
   */
  public final void warning(String msgCd, String arg1, String arg2) {

    if (onWarning()) {

      this.warning(msgCd, new String[]{arg1, arg2});

    }
  }

  /**
   * To know if the warning messages will be logged or not.
   *
   * @return <code>true</code> if an only if this Jndi trace element has
   * been enabled to log warning messages.
   */
  public boolean onWarning() {

    return this.warningOn;
  }
}
