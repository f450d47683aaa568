/*
 * Server-side skeleton for InitialNameService: the ORB calls _invoke with an operation name, which
 * is looked up in a static table and dispatched to the servant's bind with arguments read from the
 * request stream. A successful bind gets a normal reply; NameAlreadyBound gets an exception reply
 * carrying that exception; an unknown name gets BAD_OPERATION. Subclasses, including the tie,
 * supply the bind implementation.
 */
package com.sun.corba.ee.ActivationIDL;

import com.sun.corba.ee.ActivationIDL.InitialNameServicePackage.NameAlreadyBound;
import com.sun.corba.ee.ActivationIDL.InitialNameServicePackage.NameAlreadyBoundHelper;

public abstract class InitialNameServicePOA
    extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler, InitialNameServiceOperations
{
    public InitialNameService _this()
    {
        return (InitialNameService) InitialNameServiceHelper.narrow(_this_object());
    }

    public InitialNameService _this(org.omg.CORBA.ORB orb)
    {
        return (InitialNameService) InitialNameServiceHelper.narrow(_this_object(orb));
    }

    public java.lang.String[] _ids()
    {
        return __ids;
    }

    public java.lang.String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] id)
    {
        return __ids;
    }

    /**
     * The one repository id that _ids and _all_interfaces return, whatever POA or object id is
     * passed.
     */
    static private java.lang.String[] __ids = {
        "IDL:ActivationIDL/InitialNameService:1.0"
    };

    /**
     * Maps an operation name to a pair: the first entry picks the branch of the outer switch, the
     * second the case in the static _invoke; bind maps to 0,0.
     */
    static private java.util.Dictionary _methods = new java.util.Hashtable();

    static
    {
        _methods.put("bind",new int[]{0,0});
    }

    public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream istream, org.omg.CORBA.portable.ResponseHandler handler)
    {
        int[] nMethod = (int[])_methods.get(method);

        if (nMethod == null)
            throw new org.omg.CORBA.BAD_OPERATION();

        switch (nMethod[0])
        {
            case 0: return _invoke(this, nMethod[1], istream, handler);
            default:
                throw new org.omg.CORBA.BAD_OPERATION();
        }
    }

    static public org.omg.CORBA.portable.OutputStream _invoke(InitialNameServiceOperations that, int method, org.omg.CORBA.portable.InputStream istream, org.omg.CORBA.portable.ResponseHandler handler)
    {
        org.omg.CORBA.portable.OutputStream _out = null;

        switch (method) {
        case 0: {
            try {
                // Arguments are read in declaration order: name string, object reference, rebind
                // flag. The reply is created only after bind returns, so a thrown NameAlreadyBound
                // starts an exception reply instead.
                that.bind( istream.read_string(),  istream.read_Object() ,  istream.read_boolean()) ;
                _out = handler.createReply();
            }

            catch (NameAlreadyBound _ex)
            {
                _out = handler.createExceptionReply();
                NameAlreadyBoundHelper.write(_out,_ex);
            }
            break;
        }
        default:
            throw new org.omg.CORBA.BAD_OPERATION();
        }
        return _out;
    } // _invoke

} // class InitialNameServicePOA
