/*
 * Remote interface type for the Locator operations on the ORB's object base; it declares no
 * members.
 */
package com.sun.corba.ee.ActivationIDL;

public interface Locator 
    extends 
        com.mivotro.vbroker.CORBA.Object, 
        com.sun.corba.ee.ActivationIDL.LocatorOperations, 
        org.omg.CORBA.portable.IDLEntity
{
} // interface Locator
