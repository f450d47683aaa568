/*
 * Wraps the cause of a failed bean callback together with which of the four callback kinds raised
 * it.
 */
package com.elbelio.software.ejb.server;

public final class EJBCallbackMethodException extends Exception {

  public enum CallbackMethodType {

    EJB_CREATE,

    POST_CONSTRUCT,

    SET_SESSION_CONTEXT,

    SET_ENTITY_CONTEXT;

  }

  /**
   * Set once at construction; getMethodType returns it.
   */
  private final CallbackMethodType callbackMethodType;

  public EJBCallbackMethodException(
    CallbackMethodType callbackMethodType,
    Throwable cause
  ) {
    super(cause);

    this.callbackMethodType = callbackMethodType;
  }

  public CallbackMethodType getMethodType() {
    return this.callbackMethodType;
  }

}
