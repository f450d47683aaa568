/*
 * Pairs a method descriptor with a transaction timeout that is kept as an unparsed string.
 * Equality and hashing use only the method descriptor, so two entries for the same method with
 * different timeouts count as equal.
 */
package com.sun.enterprise.deployment;

/**
 * This class is used to store EJB transaction timeout.
 *
 */

public final class EjbTransactionTimeoutDescriptor
    implements com.elbelio.software.ejb.deployment.EjbTransactionTimeoutDescriptor {

  public EjbTransactionTimeoutDescriptor(MethodDescriptor method,
      String transactionTimeout) {
    this.method = method;
    this.transactionTimeout = transactionTimeout;
  }

  public com.elbelio.software.ejb.deployment.MethodDescriptor getMethodDescriptor() {
    return method;
  }

  /**
   * The argument is cast to this package's MethodDescriptor, so any other implementation of the
   * interface causes a ClassCastException.
   */
  public void setMethodDescriptor(com.elbelio.software.ejb.deployment.MethodDescriptor method) {
    this.method = (MethodDescriptor) method;
  }

  public String getTransactionTimeout() {
    return transactionTimeout;
  }

  public void setTransactionTimeout(String transactionTimeout) {
    this.transactionTimeout = transactionTimeout;
  }

  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || !(o instanceof EjbTransactionTimeoutDescriptor)) {
      return false;
    }
    // Only the method is compared and the timeout is ignored, which matches hashCode below.
    MethodDescriptor me = (MethodDescriptor) (
        (EjbTransactionTimeoutDescriptor) o).getMethodDescriptor();
    return method.equals(me);
  }

  public int hashCode() {
    return method.hashCode();
  }

  private MethodDescriptor method;
  private String transactionTimeout;
}
