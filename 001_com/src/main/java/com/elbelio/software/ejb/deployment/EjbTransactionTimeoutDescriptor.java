/*
 * Pairs one method descriptor with a transaction timeout kept as a String; EjbDescriptor holds a
 * Vector of these pairs.
 */
package com.elbelio.software.ejb.deployment;

public interface EjbTransactionTimeoutDescriptor {
    public MethodDescriptor getMethodDescriptor();

    public void setMethodDescriptor(MethodDescriptor methodDescriptor);

    public String getTransactionTimeout();

    public void setTransactionTimeout(String transactionTimeout);
}
