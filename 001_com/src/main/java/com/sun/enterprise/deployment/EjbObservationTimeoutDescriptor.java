package com.sun.enterprise.deployment;

/**
 * The observation timeout of a bean method: how long the method may run before it is reported.
 */
public final class EjbObservationTimeoutDescriptor
    implements com.elbelio.software.ejb.deployment.EjbObservationTimeoutDescriptor {

  public EjbObservationTimeoutDescriptor(MethodDescriptor method,
      String methodObservationTimeout) {
    // equals and hashCode dereference the method, so a method has to be set before the descriptor
    // goes into a set or map.
    this.method = method;
    this.methodObservationTimeout = methodObservationTimeout;
  }

  public com.elbelio.software.ejb.deployment.MethodDescriptor getMethodDescriptor() {
    return method;
  }

  public void setMethodDescriptor(com.elbelio.software.ejb.deployment.MethodDescriptor method) {
    // The argument must be this package's MethodDescriptor, otherwise the cast throws
    // ClassCastException.
    this.method = (MethodDescriptor) method;
  }

  public String getMethodObservationTimeout() {
    return methodObservationTimeout;
  }

  public void setMethodObservationTimeout(String methodObservationTimeout) {
    this.methodObservationTimeout = methodObservationTimeout;
  }

  /**
   * Equality and hash depend only on the method, as for the transaction timeout.
   */
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || !(o instanceof EjbObservationTimeoutDescriptor)) {
      return false;
    }
    // The timeout value plays no part, so two timeouts for the same method are equal and a set
    // keeps only one of them.
    return method.equals(((EjbObservationTimeoutDescriptor) o).getMethodDescriptor());
  }

  public int hashCode() {
    return method.hashCode();
  }

  private MethodDescriptor method;
  private String methodObservationTimeout;
}
