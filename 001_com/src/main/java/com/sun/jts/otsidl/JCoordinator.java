package com.sun.jts.otsidl;

/**
 * Object reference type of the IDL interface JCoordinator, a CosTransactions Coordinator.
 */
public interface JCoordinator extends org.omg.CosTransactions.Coordinator,
        org.omg.CORBA.portable.IDLEntity {
}
