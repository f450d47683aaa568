/*
 * Server-side skeleton base for OTSPolicy: the ORB passes an operation name to _invoke, which
 * looks it up in _methods and sends it either to this class's static _invoke or to the CORBA
 * Policy skeleton. Each of those reads the arguments and writes the reply, while subclasses supply
 * the OTSPolicyOperations methods.
 */
package org.omg.CosTransactions;

abstract public class OTSPolicyPOA 
	extends org.omg.PortableServer.Servant implements org.omg.CORBA.portable.InvokeHandler, org.omg.CosTransactions.OTSPolicyOperations
{
    /**
     * Returns a checked-narrowed reference to the object this servant incarnates.
     */
    public org.omg.CosTransactions.OTSPolicy _this()
    {
        return org.omg.CosTransactions.OTSPolicyHelper.narrow(super._this_object());
    }

    public org.omg.CosTransactions.OTSPolicy _this(org.omg.CORBA.ORB orb)
    {
        return org.omg.CosTransactions.OTSPolicyHelper.narrow(super._this_object(orb));
    }

	/**
	 * Ignores both arguments, so every instance reports the same repository IDs.
	 */
	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
    {
        return __ids;
    }

    private static String[] __ids = {
                                            "IDL:omg.org/CosTransactions/OTSPolicy:1.0",
                                            "IDL:omg.org/CORBA/Policy:1.0"
										};
	
	private static java.util.Dictionary _methods;

	/**
	 * Each entry maps an operation name to {group, code}: group 0 is handled here, and group 1
	 * goes to PolicyPOA with that code.
	 */
	static
	{
		_methods = new java.util.Hashtable();
		_methods.put("_get_tpv", new int[]{0, 0});
		_methods.put("_get_policy_type", new int[]{1, 0});
		_methods.put("copy", new int[]{1, 1});
		_methods.put("destroy", new int[]{1, 2});

	}

    public org.omg.CORBA.portable.OutputStream _invoke(java.lang.String operation, org.omg.CORBA.portable.InputStream input, org.omg.CORBA.portable.ResponseHandler handler)
    {
        org.omg.CORBA.portable.OutputStream	output	= null;
		int[] methodInfo = (int[])_methods.get(operation);
		if (methodInfo == null)
		{
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		// Example: "copy" gives {1, 1}, so PolicyPOA._invoke runs with code 1.
		switch (methodInfo[0])
		{
			case 0:
				output = _invoke(this, methodInfo[1], input, handler);
				break;
			case 1:
				output = org.omg.CORBA.PolicyPOA._invoke(this, methodInfo[1], input, handler);
				break;
			default:
				throw new org.omg.CORBA.BAD_OPERATION();
		}
		return output;

    }

    public static org.omg.CORBA.portable.OutputStream _invoke(org.omg.CosTransactions.OTSPolicyOperations impl, int code, org.omg.CORBA.portable.InputStream input, org.omg.CORBA.portable.ResponseHandler handler)
    {
        org.omg.CORBA.portable.OutputStream	output	= null;
		switch (code)
		{
			case 0: // _get_tpv
			{
				// The "_get_tpv" request is answered from value() and sent as an unsigned short.
				short $result	= impl.value();
				output = handler.createReply();
				output.write_ushort($result);
				break;
			}
			default:
			{
				throw new org.omg.CORBA.BAD_OPERATION();
			}
		}
		return output;

    }
}
