/*
 * Tie servant that forwards every InvocationPolicy operation to a separate delegate object, so an
 * implementation that does not extend the skeleton can still be served. A POA passed to the
 * constructor replaces the servant's default POA.
 */
package org.omg.CosTransactions;

import org.omg.PortableServer.POA;

public class InvocationPolicyPOATie extends InvocationPolicyPOA
{
  /**
   * Set by the constructors and replaceable through the _delegate setter; each call goes to
   * whichever delegate is current at that moment.
   */
  private InvocationPolicyOperations _delegate;

  private POA _poa;
  public InvocationPolicyPOATie (InvocationPolicyOperations delegate)
  {
    this._delegate = delegate;
  } //InvocationPolicyPOATie

  public InvocationPolicyPOATie (InvocationPolicyOperations delegate, POA poa)
  {
    this._delegate = delegate;
    this._poa = poa;
  } //InvocationPolicyPOATie

  public InvocationPolicyOperations _delegate() {
    return this._delegate;
  } //_delegate

  public void _delegate(InvocationPolicyOperations delegate) {
    this._delegate = delegate;
  } //_delegate

  public POA _default_POA()
  {
    // With no POA passed to the constructor, this falls back to the Servant's own default.
    if (_poa != null)
      return _poa;
    else
      return super._default_POA();
  } //_default_POA

  // implementation of org::omg::CosTransactions::InvocationPolicy#policy_type()
  public int policy_type()
  {
    return _delegate.policy_type();
  } //policy_type

  // implementation of org::omg::CosTransactions::InvocationPolicy#copy()
  public org.omg.CORBA.Policy copy()
  {
    return _delegate.copy();
  } //copy

  // implementation of org::omg::CosTransactions::InvocationPolicy#destroy()
  public void destroy()
  {
    _delegate.destroy();
  } //destroy

  // implementation of org::omg::CosTransactions::InvocationPolicy#value()
  public short value()
  {
    return _delegate.value();
  } //ipv

}
