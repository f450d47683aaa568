/*
 * Checked exception that carries a reason string, also used as its message, and a numeric code.
 */
package com.elbelio.software.ejb.security.base.authentication;

public final class NotFoundServerException extends java.lang.Exception {
  String reason;
  int num;
  public NotFoundServerException(String reason, int num) {
     super(reason);
     this.reason = reason;
     this.num = num;
  }
}
