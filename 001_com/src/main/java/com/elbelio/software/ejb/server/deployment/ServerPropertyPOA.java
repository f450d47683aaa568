/*
 * Abstract servant base for ServerProperty that turns incoming CORBA requests into
 * getPropertyValue calls. The instance _invoke looks the operation name up in the _methods table.
 * It then hands the method index to the static _invoke, which reads the argument, calls the
 * subclass and writes the reply. Subclasses supply only getPropertyValue.
 */
package com.elbelio.software.ejb.server.deployment;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.UnknownException;

/**
 *
 * ServerProperty のサーバント基底クラスです。
 *
 */
public abstract class ServerPropertyPOA extends org.omg.PortableServer.Servant implements org.omg.CORBA.portable.InvokeHandler, ServerPropertyOperations {
    private static String __ids[] = {
        "RMI:com.elbelio.software.ejb.server.deployment.ServerProperty:0000000000000000"
    };
    /**
     * Maps each operation name to {interface index, method index}; getPropertyValue is {0, 0}. A
     * name that is not in the table raises BAD_OPERATION.
     */
    private static java.util.Dictionary _methods = new java.util.Hashtable();

    static {
        _methods.put("getPropertyValue", new int[] { 0, 0});
    }

    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
        return __ids;
    }

    /**
     * The argument and result are read and written as CORBA wide string values. The reply stream
     * is created only after getPropertyValue returns, so a failed call produces no reply. CORBA
     * SystemExceptions pass through unchanged; any other Throwable, RemoteException included, is
     * wrapped in UnknownException.
     */
    public static org.omg.CORBA.portable.OutputStream _invoke( ServerPropertyOperations obj, int methodID, org.omg.CORBA.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler handler) {
        org.omg.CORBA.portable.OutputStream _out = null;
        try {
            switch( methodID) {
                case 0: {
                    java.lang.String prop = WStringValueHelper.read( _in);
                    java.lang.String _result;
                    _result = obj.getPropertyValue( prop);    _out = handler.createReply();
                    WStringValueHelper.write( _out, _result);
                    break;

                }
                default:
                    throw new BAD_OPERATION();
            }
        } catch( org.omg.CORBA.SystemException e) {
            throw e;
        } catch( java.lang.Throwable e) {
            throw new UnknownException( e);
        }
        return _out;
    }

    public org.omg.CORBA.portable.OutputStream _invoke( java.lang.String methodName, org.omg.CORBA.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler handler) {
        int[] methodIdx = (int[])_methods.get( methodName);
        if( methodIdx == null)
            throw new BAD_OPERATION();
        switch( methodIdx[0]) {
            case 0: 
                return _invoke( (ServerPropertyOperations)this, methodIdx[1], _in, handler);
            default:
                throw new BAD_OPERATION();
        }
    }

    /**
     * Narrows the servant's own object reference to ServerProperty; the overload that takes an ORB
     * passes it to _this_object.
     */
    public ServerProperty _this() {
        return ServerPropertyHelper.narrow( super._this_object());
    }

    public ServerProperty _this( org.omg.CORBA.ORB orb) {
        return ServerPropertyHelper.narrow( super._this_object( orb));
    }

    public abstract String getPropertyValue(String prop) throws java.rmi.RemoteException ;
}
