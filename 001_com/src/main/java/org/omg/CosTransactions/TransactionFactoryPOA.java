/*
 * Acts as the server-side skeleton for TransactionFactory. The ORB hands each request to _invoke
 * with an operation name, and a static table turns that name into a group and an index. The static
 * _invoke then reads the arguments, calls create or recreate on the servant and writes the
 * returned Control into a new reply. Subclasses implement the two operations, and the tie class
 * forwards them to a delegate.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.BAD_OPERATION;

/** 
* 
  * TransactionFactory allows a transactional client to either begin a transaction or 
  * to propagate an existing transaction (contained in a PropagationContext).
 **/
public abstract class TransactionFactoryPOA extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler, TransactionFactoryOperations
{

    /**
     * Turns the servant's own reference into a typed TransactionFactory through the helper's
     * checked narrow.
     */
    public TransactionFactory _this()
    {
        return TransactionFactoryHelper.narrow(super._this_object());
    }


    public TransactionFactory _this(org.omg.CORBA.ORB orb)
    {
        return TransactionFactoryHelper.narrow(super._this_object(orb));
    }

    /**
     * Returns the same static single-entry array whatever POA or object ID is passed.
     */
    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
    {
        return __ids;
    }
    private static String __ids[] = {
        "IDL:omg.org/CosTransactions/TransactionFactory:1.0"    };
    /**
     * Maps each operation name to {group, index}. Group 0 is this interface's own operations, and
     * the index selects a case in the static _invoke. The static block fills it once, and
     * afterwards it is only read.
     */
    private static java.util.Dictionary _methods = new java.util.Hashtable();

    static 
    {
        _methods.put("create", new int[] {
            0, 0
        });
        _methods.put("recreate", new int[] {
            0, 1
        });
    }




    public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
    {
        // An unknown operation name finds no entry and is rejected with BAD_OPERATION.
        int _methodType[] = (int[])_methods.get(method);
        if(_methodType == null)
            throw new BAD_OPERATION();
        switch(_methodType[0])
        {
        case 0: // '\0'
            return _invoke(this, _methodType[1], _input, handler);

        default:
            throw new BAD_OPERATION();
        }
    }


    /**
     * Static, so it works with any TransactionFactoryOperations object. Each case reads its
     * arguments before calling the servant and creates the reply only after the call returns, so
     * an exception from the operation leaves no reply stream.
     */
    public static org.omg.CORBA.portable.OutputStream _invoke(TransactionFactoryOperations _self, int _methodID, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
    {
        org.omg.CORBA.portable.OutputStream _output = null;
        Object _result;
        switch(_methodID)
        {
        case 0: // '\0'
            {
                // read_ulong hands the 32-bit unsigned value back as a Java int, so values from
                // 2^31 up appear negative; for example 4294967295 arrives as -1.
                int timeout = _input.read_ulong();
                Control __result = null;
                __result = _self.create(timeout);
                _output = handler.createReply();
                ControlHelper.write(_output, __result);
            }
            break;

        case 1: // '\001'
            {
                PropagationContext ctx = PropagationContextHelper.read(_input);
                Control __result = null;
                __result = _self.recreate(ctx);
                _output = handler.createReply();
                ControlHelper.write(_output, __result);
            }
            break;

        default:
            throw new BAD_OPERATION();
        }
        return _output;
    }



}
