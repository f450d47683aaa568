package com.sun.corba.ee.ActivationIDL;

import com.sun.corba.ee.ActivationIDL.InitialNameServicePackage.NameAlreadyBound;

/**
 * Operations of the IDL interface InitialNameService, as its tie and stub call them.
 */
public interface InitialNameServiceOperations
{
    /**
     * With rebind false, a name that is already bound raises NameAlreadyBound instead of being
     * replaced.
     */
    void bind(java.lang.String name, org.omg.CORBA.Object obj, boolean rebind) throws NameAlreadyBound;
} // interface InitialNameServiceOperations

