/*
 * Remote interface type joining the ORB's object base with the InitialNameService operations; it
 * adds no members.
 */
package com.sun.corba.ee.ActivationIDL;

public interface InitialNameService 
    extends 
        com.mivotro.vbroker.CORBA.Object, 
        com.sun.corba.ee.ActivationIDL.InitialNameServiceOperations, 
        org.omg.CORBA.portable.IDLEntity
{
} // interface InitialNameService
