/*
 * Servant that forwards bind to a separate InitialNameServiceOperations object, so an
 * implementation need not extend the skeleton. The delegate can be replaced at runtime, and a POA
 * given to the constructor takes the place of the inherited default POA.
 */
package com.sun.corba.ee.ActivationIDL;

import com.sun.corba.ee.ActivationIDL.InitialNameServicePackage.NameAlreadyBound;

public class InitialNameServicePOATie
    extends InitialNameServicePOA
{

    private InitialNameServiceOperations _delegate;

    private org.omg.PortableServer.POA _poa;

    public InitialNameServicePOATie(InitialNameServiceOperations delegate)
    {
        this._delegate = delegate;
    }

    public InitialNameServicePOATie(InitialNameServiceOperations delegate, org.omg.PortableServer.POA poa)
    {
        this._delegate = delegate;
        this._poa = poa;
    }

    public InitialNameServiceOperations _delegate()
    {
        return this._delegate;
    }

    public void _delegate(InitialNameServiceOperations delegate)
    {
        this._delegate = delegate;
    }

    public org.omg.PortableServer.POA _default_POA()
    {
        // Without a POA from the constructor, the inherited default POA is used.
        if (_poa != null)
        {
            return _poa;
        }
        return super._default_POA();
    }

    public void bind(java.lang.String name, org.omg.CORBA.Object obj, boolean rebind) throws NameAlreadyBound
    {
        _delegate.bind(name, obj, rebind);
    }

} // class InitialNameServicePOATie
