/*
 * Tie servant that passes each NonTxTargetPolicy operation on to a delegate object, so an
 * implementation that does not extend the skeleton can be served. An optional POA given at
 * construction takes the place of the default POA.
 */
package org.omg.CosTransactions;

import org.omg.PortableServer.POA;

public class NonTxTargetPolicyPOATie extends NonTxTargetPolicyPOA
{
  /**
   * Given by the constructors and swappable through the _delegate setter; each forwarded call uses
   * the delegate that is current at that time.
   */
  private NonTxTargetPolicyOperations _delegate;

  private POA _poa;
  public NonTxTargetPolicyPOATie (NonTxTargetPolicyOperations delegate)
  {
    this._delegate = delegate;
  } //NonTxTargetPolicyPOATie

  public NonTxTargetPolicyPOATie (NonTxTargetPolicyOperations delegate, POA poa)
  {
    this._delegate = delegate;
    this._poa = poa;
  } //NonTxTargetPolicyPOATie

  public NonTxTargetPolicyOperations _delegate() {
    return this._delegate;
  } //_delegate

  public void _delegate(NonTxTargetPolicyOperations delegate) {
    this._delegate = delegate;
  } //_delegate

  public POA _default_POA()
  {
    // When no POA was supplied, the Servant's own default POA is used.
    if (_poa != null)
      return _poa;
    else
      return super._default_POA();
  } //_default_POA

  // implementation of org::omg::CosTransactions::NonTxTargetPolicy#policy_type()
  public int policy_type()
  {
    return _delegate.policy_type();
  } //policy_type

  // implementation of org::omg::CosTransactions::NonTxTargetPolicy#copy()
  public org.omg.CORBA.Policy copy()
  {
    return _delegate.copy();
  } //copy

  // implementation of org::omg::CosTransactions::NonTxTargetPolicy#destroy()
  public void destroy()
  {
    _delegate.destroy();
  } //destroy

  // implementation of org::omg::CosTransactions::NonTxTargetPolicy#value()
  public short value()
  {
    return _delegate.value();
  } //tpv

}
