/*
 * Server-side skeleton for the transaction Current interface. An incoming request names an
 * operation, which is looked up in a static table and dispatched by number to a CurrentOperations
 * implementation. The instance _invoke resolves the name. The static _invoke then unmarshals the
 * arguments, calls the operation and writes the result or a declared user exception into a reply
 * from the ResponseHandler. The _this methods turn the activated servant back into a Current
 * reference through CurrentHelper's checked narrow.
 */
package org.omg.CosTransactions;

public abstract class CurrentPOA
    extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler, CurrentOperations
{
 	public org.omg.CosTransactions.Current _this()
    {
    	return org.omg.CosTransactions.CurrentHelper.narrow(super._this_object());
  	}
	/**
	 * The one-argument form leaves the choice of ORB to the base Servant, while this form takes it
	 * from the caller.
	 */
	public org.omg.CosTransactions.Current _this(org.omg.CORBA.ORB orb)
    {
    	return org.omg.CosTransactions.CurrentHelper.narrow(super._this_object(orb));
   	}

    /**
     * Returns the same shared static array for every POA and object id, so callers must not modify
     * it. The Current id comes first, then the base CORBA Current id.
     */
    public String[] _all_interfaces(org.omg.PortableServer.POA poa,byte[] objectId)
    {
        return __ids;
    }

    static private String[] __ids = new String[]{
        "IDL:omg.org/CosTransactions/Current:1.0",
        "IDL:omg.org/CORBA/Current:1.0"
        };

    /**
     * Maps each operation name to a pair. The first number picks the interface group switched on
     * in the instance _invoke: 0 for this interface, 1 for the base CORBA Current. The second
     * number is the case in the matching static dispatcher. For example, "commit" maps to {0,1}
     * and reaches case 1 below. Every entry in this table uses group 0.
     */
    static private java.util.Dictionary _methods = new java.util.Hashtable();

    static
    {
        _methods.put("begin", new int[] {0,0});
        _methods.put("commit", new int[] {0,1});
        _methods.put("rollback", new int[] {0,2});
        _methods.put("rollback_only", new int[] {0,3});
        _methods.put("get_status", new int[] {0,4});
        _methods.put("get_transaction_name", new int[] {0,5});
        _methods.put("set_timeout", new int[] {0,6});
        _methods.put("get_timeout", new int[] {0,7});
        _methods.put("get_control", new int[] {0,8});
        _methods.put("suspend", new int[] {0,9});
        _methods.put("resume", new int[] {0,10});
    }

    public org.omg.CORBA.portable.OutputStream _invoke(final String _method,
                                                       final org.omg.CORBA.portable.InputStream _inStream,
                                                       final org.omg.CORBA.portable.ResponseHandler handler)
    {
        // An operation name missing from the table, or a group with no case, yields BAD_OPERATION.
        // Group 1 is handed to the base CORBA CurrentPOA dispatcher with the same method number.
        final int[] codes = (int[])_methods.get(_method);
        if(codes == null) throw new org.omg.CORBA.BAD_OPERATION();

        switch(codes[0])
        {
            case 0 : // Current
                return _invoke(this, codes[1], _inStream, handler);
            case 1 : // CORBA.Current
                return org.omg.CORBA.CurrentPOA._invoke(this, codes[1], _inStream, handler);
        }

        throw new org.omg.CORBA.BAD_OPERATION();
    }

    /**
     * Being static and typed on CurrentOperations, this can dispatch for any implementation, not
     * only this servant. Each case reads its in parameters in declared order and calls the
     * operation. Only then does it ask the handler for a normal reply, so a declared user
     * exception from the call gets an exception reply instead. Exceptions not caught here, system
     * exceptions included, propagate to the caller.
     */
    static public org.omg.CORBA.portable.OutputStream _invoke(final CurrentOperations _self,
                                                              final int _method_id,
                                                              final org.omg.CORBA.portable.InputStream _in,
                                                              final org.omg.CORBA.portable.ResponseHandler handler)
    {
        org.omg.CORBA.portable.OutputStream _out = null;
        switch(_method_id)
        {
        case 0: // begin
            {
                try
                {
                    _self.begin();
                    _out = handler.createReply();
                }
                catch(org.omg.CosTransactions.SubtransactionsUnavailable ex)
                {
                    _out = handler.createExceptionReply();
                    org.omg.CosTransactions.SubtransactionsUnavailableHelper.write(_out,
                                                                                   ex);
                }
                break;
            }
        case 1: // commit
            {
                try
                {
                    boolean report_heuristics = _in.read_boolean();
                    _self.commit(report_heuristics);
                    _out = handler.createReply();
                }
                catch(org.omg.CosTransactions.NoTransaction ex)
                {
                    // All three catches work the same way: open an exception reply, then let the
                    // exception's helper write its body, which is just the repository id.
                    _out = handler.createExceptionReply();
                    org.omg.CosTransactions.NoTransactionHelper.write(_out,
                                                                      ex);
                }
                catch(org.omg.CosTransactions.HeuristicMixed ex)
                {
                    _out = handler.createExceptionReply();
                    org.omg.CosTransactions.HeuristicMixedHelper.write(_out,
                                                                   ex);
                }
                catch(org.omg.CosTransactions.HeuristicHazard ex)
                {
                    _out = handler.createExceptionReply();
                    org.omg.CosTransactions.HeuristicHazardHelper.write(_out,
                                                                    ex);
                }
                break;
            }
        case 2: // rollback
            {
                try
                {
                    _self.rollback();
                    _out = handler.createReply();
                }
                catch(org.omg.CosTransactions.NoTransaction ex)
                {
                    _out = handler.createExceptionReply();
                    org.omg.CosTransactions.NoTransactionHelper.write(_out,
                                                                      ex);
                }
                break;
            }
        case 3: // rollback_only
            {
                try
                {
                    _self.rollback_only();
                    _out = handler.createReply();
                }
                catch(org.omg.CosTransactions.NoTransaction ex)
                {
                    _out = handler.createExceptionReply();
                    org.omg.CosTransactions.NoTransactionHelper.write(_out,
                                                                      ex);
                }
                break;
            }
        case 4: // get_status
            {
                // Operations with no declared user exceptions have no try block. The return value
                // is written after createReply and forms the whole reply body.
                org.omg.CosTransactions.Status __result = null;
                __result = _self.get_status();

                _out = handler.createReply();
                org.omg.CosTransactions.StatusHelper.write(_out,
                                                           __result);
                break;
            }
        case 5: // get_transaction_name
            {
                String __result = null;
                __result = _self.get_transaction_name();

                _out = handler.createReply();
                _out.write_string(__result);
                break;
            }
        case 6: // set_timeout
            {
                // The IDL unsigned long is held in a Java int, so wire values above 2147483647
                // arrive negative. For example, 4294967295 reads as -1 and is passed to
                // set_timeout unchanged.
                int seconds = _in.read_ulong();
                _self.set_timeout(seconds);
                _out = handler.createReply();
                break;
            }
        case 7: // get_timeout
            {
                int __result = 0;
                __result = _self.get_timeout();
                _out = handler.createReply();
                // The reverse mapping applies: a get_timeout result of -1 goes out as the unsigned
                // value 4294967295.
                _out.write_ulong(__result);
                break;
            }
        case 8: // get_control
            {
                org.omg.CosTransactions.Control __result = null;
                __result = _self.get_control();

                _out = handler.createReply();
                org.omg.CosTransactions.ControlHelper.write(_out,
                                                            __result);
                break;
            }
        case 9: // suspend
            {
                org.omg.CosTransactions.Control __result = null;
                __result = _self.suspend();

                _out = handler.createReply();
                org.omg.CosTransactions.ControlHelper.write(_out,
                                                            __result);
                break;
            }
        case 10: // resume
            {
                try
                {
                    // Reading the Control sits inside the try with the call, but only
                    // InvalidControl becomes an exception reply. Failures while reading propagate.
                    org.omg.CosTransactions.Control which = org.omg.CosTransactions.ControlHelper.read(_in);
                    _self.resume(which);
                    _out = handler.createReply();
                }
                catch(org.omg.CosTransactions.InvalidControl ex)
                {
                    _out = handler.createExceptionReply();
                    org.omg.CosTransactions.InvalidControlHelper.write(_out,
                                                                   ex);
                }
                break;
            }
        // An id outside 0 to 10, whether it came from the table or from another caller of this
        // static method, is reported as BAD_OPERATION.
        default: throw new org.omg.CORBA.BAD_OPERATION();
        }

        return _out;
    }
}
