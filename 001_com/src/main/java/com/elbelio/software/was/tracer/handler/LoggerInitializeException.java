/*
 * Checked exception raised when a handler cannot prepare its log output.
 */
package com.elbelio.software.was.tracer.handler;

public class LoggerInitializeException extends Exception {

  public LoggerInitializeException() {
    super();
  }

  public LoggerInitializeException(String msg) {
    super(msg);
  }
}
