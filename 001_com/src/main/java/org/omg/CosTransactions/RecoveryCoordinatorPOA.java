/*
 * Server-side skeleton base for RecoveryCoordinator: the ORB passes the operation name to _invoke,
 * which looks it up in _methods and hands its code to the static _invoke. That method unmarshals
 * the argument, calls the subclass's implementation and marshals either the result or a declared
 * exception.
 */
package org.omg.CosTransactions;

abstract public class RecoveryCoordinatorPOA 
	extends org.omg.PortableServer.Servant implements org.omg.CORBA.portable.InvokeHandler, org.omg.CosTransactions.RecoveryCoordinatorOperations
{
    public org.omg.CosTransactions.RecoveryCoordinator _this()
    {
        return org.omg.CosTransactions.RecoveryCoordinatorHelper.narrow(super._this_object());
    }

    public org.omg.CosTransactions.RecoveryCoordinator _this(org.omg.CORBA.ORB orb)
    {
        return org.omg.CosTransactions.RecoveryCoordinatorHelper.narrow(super._this_object(orb));
    }

	/**
	 * Both arguments are ignored; only the RecoveryCoordinator repository ID is reported.
	 */
	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
    {
        return __ids;
    }

    private static String[] __ids = {
                                            "IDL:omg.org/CosTransactions/RecoveryCoordinator:1.0"
										};
	
	private static java.util.Dictionary _methods;

	static
	{
		_methods = new java.util.Hashtable();
		_methods.put("replay_completion", new int[]{0, 0});

	}

    /**
     * Names not in _methods, or with a group other than 0, raise BAD_OPERATION.
     */
    public org.omg.CORBA.portable.OutputStream _invoke(java.lang.String operation, org.omg.CORBA.portable.InputStream input, org.omg.CORBA.portable.ResponseHandler handler)
    {
        org.omg.CORBA.portable.OutputStream	output	= null;
		int[] methodInfo = (int[])_methods.get(operation);
		if (methodInfo == null)
		{
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		switch (methodInfo[0])
		{
			case 0:
				output = _invoke(this, methodInfo[1], input, handler);
				break;
			default:
				throw new org.omg.CORBA.BAD_OPERATION();
		}
		return output;

    }

    /**
     * Takes the implementation as a parameter, so it works for any RecoveryCoordinatorOperations
     * object and not only this servant.
     */
    public static org.omg.CORBA.portable.OutputStream _invoke(org.omg.CosTransactions.RecoveryCoordinatorOperations impl, int code, org.omg.CORBA.portable.InputStream input, org.omg.CORBA.portable.ResponseHandler handler)
    {
        org.omg.CORBA.portable.OutputStream	output	= null;
		switch (code)
		{
			case 0: // replay_completion
			{
				try
				{
					// Reads the single Resource argument from the request before calling the
					// implementation.
					org.omg.CosTransactions.Resource r = org.omg.CosTransactions.ResourceHelper.read(input);
					org.omg.CosTransactions.Status $result	= impl.replay_completion(r);
					output = handler.createReply();
					org.omg.CosTransactions.StatusHelper.write(output, $result);
				}
				catch (org.omg.CosTransactions.NotPrepared e)
				{
					// A NotPrepared thrown by the implementation becomes an exception reply that
					// carries it; any other exception propagates to the caller of _invoke.
					output = handler.createExceptionReply();
					org.omg.CosTransactions.NotPreparedHelper.write(output, e);
				}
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
