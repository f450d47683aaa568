/*
 * Skeleton for TransactionalObject. The method table gets no entries, so the instance _invoke
 * finds no mapping for any operation name and rejects every request with BAD_OPERATION. _this
 * converts the servant's reference through the helper's checked narrow.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.BAD_OPERATION;

public abstract class TransactionalObjectPOA extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler, TransactionalObjectOperations
{

    public TransactionalObject _this()
    {
        return TransactionalObjectHelper.narrow(super._this_object());
    }


    public TransactionalObject _this(org.omg.CORBA.ORB orb)
    {
        return TransactionalObjectHelper.narrow(super._this_object(orb));
    }

    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
    {
        return __ids;
    }
    /**
     * Reported to the POA as the only interface this servant supports.
     */
    private static String __ids[] = {
        "IDL:omg.org/CosTransactions/TransactionalObject:1.0"    };
    /**
     * Never filled, so every lookup in it returns null.
     */
    private static java.util.Dictionary _methods = new java.util.Hashtable();



    public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
    {
        int _methodType[] = (int[])_methods.get(method);
        if(_methodType == null)
            throw new BAD_OPERATION();
        switch(_methodType[0])
        {
        case 0: // '\0'
            return _invoke(this, _methodType[1], _input, handler);
        }
        throw new BAD_OPERATION();
    }


    // The interface declares no operations of its own.
    public static org.omg.CORBA.portable.OutputStream _invoke(TransactionalObjectOperations _self, int _methodID, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
    {
        // Returns null for any index. The instance _invoke never reaches it because the table is
        // empty.
        return null;
    }



}
