/*
 * Pairs one method descriptor with an observation timeout kept as a String; EjbDescriptor holds a
 * Vector of these pairs.
 */
package com.elbelio.software.ejb.deployment;

public interface EjbObservationTimeoutDescriptor {
    public MethodDescriptor getMethodDescriptor();

    public void setMethodDescriptor(MethodDescriptor methodDescriptor);

    public String getMethodObservationTimeout();

    public void setMethodObservationTimeout(String MethodObservationTimeout);
}
