/*
 * Tie servant that forwards value() and the Policy operations to a separate OTSPolicyOperations
 * object, so the implementation need not extend the skeleton; the delegate can be swapped at
 * runtime.
 */
package org.omg.CosTransactions;

import org.omg.PortableServer.POA;

public class OTSPolicyPOATie extends OTSPolicyPOA
{
  private OTSPolicyOperations _delegate;
  private POA _poa;
  public OTSPolicyPOATie(OTSPolicyOperations delegate)
  {
    _delegate = delegate;
  }
  public OTSPolicyPOATie(OTSPolicyOperations delegate, POA poa)
  {
    _delegate = delegate;
    _poa = poa;
  }
  public OTSPolicyOperations _delegate()
  {
    return _delegate;
  }
  public void _delegate(OTSPolicyOperations delegate)
  {
    _delegate = delegate;
  }
  /**
   * Uses the POA given at construction, or else the servant's default.
   */
  public POA _default_POA()
  {
    if (_poa != null)
      {
        return _poa;
      }
    else
      {
        return super._default_POA();
      }
  }
  public int policy_type()
  {
   return _delegate.policy_type();
  }

  public org.omg.CORBA.Policy copy()
  {
   return _delegate.copy();
  }

  public void destroy()
  {
   _delegate.destroy();
  }

  public short value()
  {
   return _delegate.value();
  }

}
