/*
 * Turns any TransactionFactoryOperations object into a servant. It inherits the skeleton's request
 * dispatch and forwards create and recreate to a delegate that can be replaced.
 */
package org.omg.CosTransactions;

import org.omg.PortableServer.POA;

public class TransactionFactoryPOATie extends TransactionFactoryPOA
{

    private TransactionFactoryOperations _delegate;

    /**
     * Set only by the two-argument constructor. While it is null, _default_POA falls back to the
     * inherited default.
     */
    private POA _poa;

    public TransactionFactoryPOATie(TransactionFactoryOperations delegate) 
    {
        this._delegate = delegate;
    }

    public TransactionFactoryPOATie(TransactionFactoryOperations delegate, POA poa) 
    {
        this._delegate = delegate;
        this._poa = poa;
    }

    public TransactionFactoryOperations _delegate() 
    {
        return this._delegate;
    }

    /**
     * Later calls go to the new delegate, and the servant object itself stays the same.
     */
    public void _delegate(TransactionFactoryOperations delegate) 
    {
        this._delegate = delegate;
    }

    public POA _default_POA() 
    {
        if (_poa != null)
            return _poa;
        else
            return super._default_POA();
    }

    public Control create(int timeout)
    {
        return _delegate.create(timeout);
    }

    public Control recreate(PropagationContext ctx)
    {
        return _delegate.recreate(ctx);
    }
}
