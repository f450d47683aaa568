/*
 * Skeleton for TransactionPolicy, which inherits the standard Policy interface. _invoke looks up
 * the operation name and gets a group and an index. Group 0 (the tpv attribute getter) is handled
 * by the static _invoke here. Group 1 (policy_type, copy, destroy) is passed with its index to
 * PolicyPOA's static _invoke, which uses the same servant. Subclasses or the tie class supply the
 * four operations.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.BAD_OPERATION;

public abstract class TransactionPolicyPOA extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler, TransactionPolicyOperations
{

    public TransactionPolicy _this()
    {
        return TransactionPolicyHelper.narrow(super._this_object());
    }


    public TransactionPolicy _this(org.omg.CORBA.ORB orb)
    {
        return TransactionPolicyHelper.narrow(super._this_object(orb));
    }

    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
    {
        return __ids;
    }
    /**
     * The most-derived ID comes first, followed by the inherited Policy interface.
     */
    private static String __ids[] = {
        "IDL:omg.org/CosTransactions/TransactionPolicy:1.0", "IDL:omg.org/CORBA/Policy:1.0"    };
    private static java.util.Dictionary _methods = new java.util.Hashtable();

    /**
     * _get_tpv is the getter for the IDL attribute. The group 1 indices are passed to
     * PolicyPOA._invoke, which interprets them.
     */
    static 
    {
        _methods.put("_get_tpv", new int[] {
            0, 0
        });
        _methods.put("_get_policy_type", new int[] {
            1, 0
        });
        _methods.put("copy", new int[] {
            1, 1
        });
        _methods.put("destroy", new int[] {
            1, 2
        });
    }




    public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
    {
        int _methodType[] = (int[])_methods.get(method);
        if(_methodType == null)
            throw new BAD_OPERATION();
        switch(_methodType[0])
        {
        case 0: // '\0'
            return _invoke(this, _methodType[1], _input, handler);

        case 1: // '\001'
            return org.omg.CORBA.PolicyPOA._invoke(this, _methodType[1], _input, handler);
        }
        // Reached only when a table entry has a group number other than 0 or 1.
        throw new BAD_OPERATION();
    }


    public static org.omg.CORBA.portable.OutputStream _invoke(TransactionPolicyOperations _self, int _methodID, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
    {
        org.omg.CORBA.portable.OutputStream _output = null;
        Object _result;
        switch(_methodID)
        {
        case 0: // '\0'
            {
                short __result = 0;
                __result = _self.tpv();
                _output = handler.createReply();
                // The Java short goes out as an IDL unsigned short, so a negative value such as -1
                // is sent as 65535.
                _output.write_ushort(__result);
            }
            break;

        default:
            throw new BAD_OPERATION();
        }
        return _output;
    }



}
