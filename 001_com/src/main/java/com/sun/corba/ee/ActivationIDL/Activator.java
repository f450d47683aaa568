/*
 * Declares the Activator object type by joining its operations with the vendor CORBA object
 * interface.
 */
package com.sun.corba.ee.ActivationIDL;

public interface Activator extends com.mivotro.vbroker.CORBA.Object, ActivatorOperations, 
    org.omg.CORBA.portable.IDLEntity
{
}
