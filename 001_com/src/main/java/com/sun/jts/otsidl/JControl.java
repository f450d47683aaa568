package com.sun.jts.otsidl;

/**
 * Object reference type of the IDL interface JControl.
 */
public interface JControl extends JControlOperations, org.omg.CosTransactions.Control,
        org.omg.CORBA.portable.IDLEntity {
}
