package com.sun.jts.otsidl;

/**
 * Operations of the IDL interface CoordinatorResource: those of a CosTransactions
 * SubtransactionAwareResource.
 */
public interface CoordinatorResourceOperations
        extends org.omg.CosTransactions.SubtransactionAwareResourceOperations {
}
