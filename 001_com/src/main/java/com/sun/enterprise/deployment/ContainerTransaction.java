package com.sun.enterprise.deployment;

/**
 * The transaction attribute the container applies to a bean's methods (Required, RequiresNew,
 * Supports, NotSupported, Mandatory or Never).
 */
public class ContainerTransaction extends Descriptor implements com.elbelio.software.ejb.deployment.ContainerTransaction {

    private final String transactionAttribute;

    /**
     * @param transactionAttribute one of the attribute names of the interface
     */
    public ContainerTransaction(String transactionAttribute, String description) {
        super("a Container Transaction", description);
        this.transactionAttribute = transactionAttribute;
    }

    public String getTransactionAttribute() {
        return transactionAttribute;
    }

    /**
     * Equality and hash use only the attribute, so two transactions that differ only in
     * description are equal. The attribute must not be null.
     */
    public boolean equals(Object other) {
        return other instanceof ContainerTransaction
                && transactionAttribute.equals(((ContainerTransaction) other).transactionAttribute);
    }

    public int hashCode() {
        return transactionAttribute.hashCode();
    }

    public String toString() {
        return "Container Transaction: " + transactionAttribute + "@" + getDescription();
    }
}
