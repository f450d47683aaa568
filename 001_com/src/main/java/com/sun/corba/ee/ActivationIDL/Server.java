/*
 * Server interface type: a broker CORBA object that also offers ServerOperations.
 */
package com.sun.corba.ee.ActivationIDL;

public interface Server extends com.mivotro.vbroker.CORBA.Object, ServerOperations, org.omg.CORBA.portable.IDLEntity 
{
} // interface Server
