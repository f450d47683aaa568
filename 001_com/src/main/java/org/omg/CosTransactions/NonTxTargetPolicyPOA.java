/*
 * Skeleton base for NonTxTargetPolicy servants. A static table maps each operation name to an
 * interface index and an operation index. Interface 0 is handled by the static _invoke here, which
 * serves reads of the tpv attribute. Interface 1 is passed to the CORBA Policy skeleton for
 * policy_type, copy and destroy. Concrete subclasses provide the operations.
 */
package org.omg.CosTransactions;

public abstract class NonTxTargetPolicyPOA extends org.omg.PortableServer.Servant
 implements org.omg.CosTransactions.NonTxTargetPolicyOperations, org.omg.CORBA.portable.InvokeHandler
{

  // operation name -> {interface index, operation index}
  private static java.util.Dictionary _methods = new java.util.Hashtable ();
  /**
   * The operation index must match the case label in the _invoke it reaches. For example,
   * "destroy" maps to {1, 2} and arrives at PolicyPOA._invoke as index 2.
   */
  static
  {
    _methods.put ("_get_tpv", new int[] {0, 0});
    _methods.put ("_get_policy_type", new int[] {1, 0});
    _methods.put ("copy", new int[] {1, 1});
    _methods.put ("destroy", new int[] {1, 2});
  }

  public NonTxTargetPolicy _this ()
  {
    return NonTxTargetPolicyHelper.narrow(super._this_object());
  } //_this

  public NonTxTargetPolicy _this (org.omg.CORBA.ORB _orb)
  {
    return NonTxTargetPolicyHelper.narrow(super._this_object(_orb));
  } //_this

  public org.omg.CORBA.portable.OutputStream _invoke (String opName, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler _rh)
  {
    int [] vals = (int []) _methods.get(opName);
    // An operation name that is not in the table raises BAD_OPERATION.
    if (vals == null)
      throw new org.omg.CORBA.BAD_OPERATION();

    switch (vals[0])
    {
    case 0: // CosTransactions/NonTxTargetPolicy
      return _invoke(this, vals[1], in, _rh);
    case 1: // CORBA/Policy
      return org.omg.CORBA.PolicyPOA._invoke(this, vals[1], in, _rh);
    default:
      throw new org.omg.CORBA.BAD_OPERATION();
    } //switch
  } //_invoke

  public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId)
  {
    // The POA and object id are not consulted; every call returns the same two ids.
    return __ids;
  } //_all_interfaces

  /**
   * The most-derived interface comes first, followed by the Policy base.
   */
  private static String [] __ids = {
    "IDL:omg.org/CosTransactions/NonTxTargetPolicy:1.0",
    "IDL:omg.org/CORBA/Policy:1.0"};

  public static org.omg.CORBA.portable.OutputStream _invoke (org.omg.CosTransactions.NonTxTargetPolicyOperations _const, int index, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler _rh)
  {
    org.omg.CORBA.portable.OutputStream _out = null;
    java.lang.String opName = null;
    switch (index)
    {
    case 0: // CosTransactions/NonTxTargetPolicy/_get_tpv
    {
      // The value is read from the operations object and written as an unsigned short into the
      // reply that the response handler creates.
      short _result = _const.value();
      _out = _rh.createReply();
      _out.write_ushort(_result);
      break;
    }
    default:
      throw new org.omg.CORBA.BAD_OPERATION();
    } //switch
    return _out;
  } //_invoke

} // class NonTxTargetPolicyPOA
