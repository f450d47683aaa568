/*
 * Serves OTSResource on the POA. The ORB asks it for the repository ids an object supports and
 * hands it each incoming request. _this gives a typed reference to this servant.
 */
package com.sun.jts.jtsxa;

/**
 * Server skeleton for OTSResource: getGlobalTID is dispatched here, the Resource operations by the
 * CosTransactions Resource skeleton.
 */
public abstract class OTSResourcePOA extends org.omg.CosTransactions.ResourcePOA
    implements OTSResourceOperations
{
  /**
   * The most derived id comes first, then the inherited Resource id; _all_interfaces reports these
   * for every object id.
   */
  private static String[] __ids = { "IDL:jtsxa/OTSResource:1.0",
      "IDL:omg.org/CosTransactions/Resource:1.0" };

  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
  {
    // A clone, so a caller that changes the returned array cannot change the ids shared by every
    // servant.
    return __ids.clone();
  }

  public OTSResource _this()
  {
    return OTSResourceHelper.narrow(super._this_object());
  }

  public OTSResource _this(org.omg.CORBA.ORB orb)
  {
    return OTSResourceHelper.narrow(super._this_object(orb));
  }

  public org.omg.CORBA.portable.OutputStream _invoke(String method,
      org.omg.CORBA.portable.InputStream in,
      org.omg.CORBA.portable.ResponseHandler handler)
  {
    // Any other operation name, the inherited Resource ones included, goes to the parent skeleton,
    // which reads its own arguments from in.
    if (!method.equals("getGlobalTID"))
      return super._invoke(method, in, handler);
    // getGlobalTID takes no arguments, so nothing is read from in; the reply carries only the
    // otid_t.
    org.omg.CosTransactions.otid_t result = getGlobalTID();
    org.omg.CORBA.portable.OutputStream out = handler.createReply();
    org.omg.CosTransactions.otid_tHelper.write(out, result);
    return out;
  }
}
