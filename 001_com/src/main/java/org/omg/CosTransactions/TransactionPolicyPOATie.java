/*
 * Forwards each of the four operations (the inherited policy_type, copy and destroy, plus tpv) to
 * a delegate that can be replaced. This lets a class that does not extend the skeleton act as the
 * servant.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.Policy;
import org.omg.PortableServer.POA;

public class TransactionPolicyPOATie extends TransactionPolicyPOA
{

    private TransactionPolicyOperations _delegate;

    /**
     * Null when the one-argument constructor is used, which makes _default_POA use the inherited
     * default.
     */
    private POA _poa;

    public TransactionPolicyPOATie(TransactionPolicyOperations delegate) 
    {
        this._delegate = delegate;
    }

    public TransactionPolicyPOATie(TransactionPolicyOperations delegate, POA poa) 
    {
        this._delegate = delegate;
        this._poa = poa;
    }

    public TransactionPolicyOperations _delegate() 
    {
        return this._delegate;
    }

    /**
     * Replacing the delegate redirects all later calls, while the servant and its POA stay the
     * same.
     */
    public void _delegate(TransactionPolicyOperations delegate) 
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

    public int policy_type()
    {
        return _delegate.policy_type();
    }

    public Policy copy()
    {
        return _delegate.copy();
    }

    public void destroy()
    {
        _delegate.destroy();
    }

    public short tpv()
    {
        return _delegate.tpv();
    }
}
