package com.sun.jts.otsidl;

/**
 * Object reference type of the IDL interface CoordinatorResource.
 */
public interface CoordinatorResource extends CoordinatorResourceOperations,
        org.omg.CosTransactions.SubtransactionAwareResource, org.omg.CORBA.portable.IDLEntity {
}
