/*
 * Skeleton base for InvocationPolicy servants. The name of an incoming operation is looked up in a
 * static table that gives an interface index and an operation index. Interface 0 goes to this
 * class's static _invoke, which answers reads of the ipv attribute. Interface 1 goes to the CORBA
 * Policy skeleton, which handles policy_type, copy and destroy. Subclasses supply the operations
 * themselves.
 */
package org.omg.CosTransactions;

public abstract class InvocationPolicyPOA extends org.omg.PortableServer.Servant
 implements org.omg.CosTransactions.InvocationPolicyOperations, org.omg.CORBA.portable.InvokeHandler
{

  // operation name -> {interface index, operation index}
  private static java.util.Dictionary _methods = new java.util.Hashtable ();
  /**
   * The second number of each entry must equal the case label in the _invoke that handles it. For
   * example, "copy" maps to {1, 1} and reaches PolicyPOA._invoke with index 1.
   */
  static
  {
    _methods.put ("_get_ipv", new int[] {0, 0});
    _methods.put ("_get_policy_type", new int[] {1, 0});
    _methods.put ("copy", new int[] {1, 1});
    _methods.put ("destroy", new int[] {1, 2});
  }

  public InvocationPolicy _this ()
  {
    return InvocationPolicyHelper.narrow(super._this_object());
  } //_this

  public InvocationPolicy _this (org.omg.CORBA.ORB _orb)
  {
    return InvocationPolicyHelper.narrow(super._this_object(_orb));
  } //_this

  public org.omg.CORBA.portable.OutputStream _invoke (String opName, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler _rh)
  {
    int [] vals = (int []) _methods.get(opName);
    // Operation names missing from the table fail with BAD_OPERATION.
    if (vals == null)
      throw new org.omg.CORBA.BAD_OPERATION();

    switch (vals[0])
    {
    case 0: // CosTransactions/InvocationPolicy
      return _invoke(this, vals[1], in, _rh);
    case 1: // CORBA/Policy
      return org.omg.CORBA.PolicyPOA._invoke(this, vals[1], in, _rh);
    default:
      throw new org.omg.CORBA.BAD_OPERATION();
    } //switch
  } //_invoke

  public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId)
  {
    // The same two ids are returned whatever POA or object id is passed.
    return __ids;
  } //_all_interfaces

  /**
   * Most-derived interface first, then its Policy base.
   */
  private static String [] __ids = {
    "IDL:omg.org/CosTransactions/InvocationPolicy:1.0",
    "IDL:omg.org/CORBA/Policy:1.0"};

  public static org.omg.CORBA.portable.OutputStream _invoke (org.omg.CosTransactions.InvocationPolicyOperations _const, int index, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler _rh)
  {
    org.omg.CORBA.portable.OutputStream _out = null;
    java.lang.String opName = null;
    switch (index)
    {
    case 0: // CosTransactions/InvocationPolicy/_get_ipv
    {
      // The attribute comes from the operations object and is written as an unsigned short into a
      // normal reply that the response handler creates.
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

} // class InvocationPolicyPOA
