/*
 * Tie skeleton for InitialNameService that forwards its single operation, bind, to an
 * InitialNameServiceOperations delegate fixed at construction.
 */
package com.sun.corba.ee.ActivationIDL;

import com.sun.corba.ee.ActivationIDL.InitialNameServicePackage.NameAlreadyBound;

public class _tie_InitialNameService
    extends _InitialNameServiceImplBase
{

    public _tie_InitialNameService(InitialNameServiceOperations delegate,
                                   String poaName)
    {
        super(poaName);
        _delegate = delegate;
    }

    public _tie_InitialNameService(InitialNameServiceOperations delegate) {
        super();
        _delegate = delegate;
    }

    public InitialNameServiceOperations _delegate() {
        return _delegate;
    }

    /**
     * Set once by a constructor and read by bind.
     */
    private InitialNameServiceOperations _delegate;

    /**
     * allowOverride and any NameAlreadyBound pass through without being interpreted here.
     */
    public void bind(String name, org.omg.CORBA.Object obj, boolean allowOverride) throws NameAlreadyBound {
        _delegate.bind(name, obj, allowOverride);
    }

}
