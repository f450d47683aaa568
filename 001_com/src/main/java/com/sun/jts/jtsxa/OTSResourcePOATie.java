/*
 * Lets a servant that implements only OTSResourceOperations be served through the POA. Each
 * operation is forwarded unchanged, exceptions included, to the delegate, which the setter can
 * replace at any time. A POA given at construction takes the place of the inherited default.
 */
package com.sun.jts.jtsxa;

public class OTSResourcePOATie extends OTSResourcePOA
{
  /**
   * Set by either constructor or the setter; every operation dereferences it, so a null delegate
   * makes calls throw NullPointerException.
   */
  private com.sun.jts.jtsxa.OTSResourceOperations _delegate;
  private org.omg.PortableServer.POA _poa;
  public OTSResourcePOATie(com.sun.jts.jtsxa.OTSResourceOperations delegate)
  {
    _delegate = delegate;
  }
  public OTSResourcePOATie(com.sun.jts.jtsxa.OTSResourceOperations delegate,
      org.omg.PortableServer.POA poa)
  {
    _delegate = delegate;
    _poa = poa;
  }
  public com.sun.jts.jtsxa.OTSResourceOperations _delegate()
  {
    return _delegate;
  }
  public void _delegate(com.sun.jts.jtsxa.OTSResourceOperations delegate)
  {
    _delegate = delegate;
  }
  public org.omg.PortableServer.POA _default_POA()
  {
    // With the one-argument constructor _poa stays null, so the superclass default POA is used.
    if (_poa != null)
      return _poa;
    else return super._default_POA();
  }
  /**
	 * Operation prepare
	 */
  public org.omg.CosTransactions.Vote prepare()
      throws org.omg.CosTransactions.HeuristicMixed,
      org.omg.CosTransactions.HeuristicHazard
  {
    return _delegate.prepare();
  }
  /**
	 * Operation rollback
	 */
  public void rollback() throws org.omg.CosTransactions.HeuristicCommit,
      org.omg.CosTransactions.HeuristicMixed,
      org.omg.CosTransactions.HeuristicHazard
  {
    _delegate.rollback();
  }
  /**
	 * Operation commit
	 */
  public void commit() throws org.omg.CosTransactions.NotPrepared,
      org.omg.CosTransactions.HeuristicRollback,
      org.omg.CosTransactions.HeuristicMixed,
      org.omg.CosTransactions.HeuristicHazard
  {
    _delegate.commit();
  }
  /**
	 * Operation commit_one_phase
	 */
  public void commit_one_phase()
      throws org.omg.CosTransactions.HeuristicHazard
  {
    _delegate.commit_one_phase();
  }
  /**
	 * Operation forget
	 */
  public void forget()
  {
    _delegate.forget();
  }
  /**
	 * Operation getGlobalTID
	 */
  public org.omg.CosTransactions.otid_t getGlobalTID()
  {
    return _delegate.getGlobalTID();
  }
}
