/*
 * Dispatches incoming remote requests to a servant. The instance _invoke looks up the operation
 * name in a static table to get a class number and an operation number. The static _invoke then
 * reads the arguments, calls the abstract method a subclass implements and writes the result into
 * a reply. _this narrows the servant's own reference through the helper.
 */
package com.sun.enterprise.util;

public abstract class UniqueValueGeneratorBackendPOA extends  org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler, com.sun.enterprise.util.UniqueValueGeneratorBackendOperations {

    /**
     * Maps each operation name on the wire to {class number, operation number}. The getter arrives
     * as "_get_generatorId", so changing either key stops that call from being dispatched.
     */
    private static java.util.Dictionary _methods = new java.util.Hashtable();
    /**
     * The one repository id, the same string as UniqueValueGeneratorBackendHelper.id(), returned
     * for any POA and object id.
     */
    private static String[] __ids = {
            "RMI:com.sun.enterprise.util.UniqueValueGeneratorBackend:0000000000000000"};
    static {
        _methods.put("_get_generatorId", new int[] {0, 0});
        _methods.put("getNextValueBlock", new int[] {0, 1});
    }

    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
        return __ids;
    }

    /**
     * Operation 0 writes the id as a wide string value. Operation 1 reads the name as a wide
     * string value and writes the block with write_value, so the reply must be a CORBA 2.3
     * OutputStream. The reply is created only after the target returns, so a failing call never
     * leaves a partial reply.
     */
    public static org.omg.CORBA.portable.OutputStream _invoke(
                        com.sun.enterprise.util.UniqueValueGeneratorBackendOperations target,
                        int operationNumber,
                        org.omg.CORBA.portable.InputStream istream,
                        org.omg.CORBA.portable.ResponseHandler rhandler) {
        org.omg.CORBA.portable.OutputStream ostream = null;
        try {
            switch (operationNumber) {
                case 0:
                {
                    java.lang.String __result = target.getGeneratorId();
                    ostream = rhandler.createReply();
                    org.omg.CORBA.WStringValueHelper.write(ostream, __result);
                    break;
                }
                case 1:
                {
                    java.lang.String name = org.omg.CORBA.WStringValueHelper.read(istream);
                    com.sun.enterprise.util.UniqueValueBlock __result = target.getNextValueBlock(name);
                    ostream = rhandler.createReply();
                    ((org.omg.CORBA_2_3.portable.OutputStream)ostream).write_value(__result);
                    break;
                }
                default:
                    throw new org.omg.CORBA.BAD_OPERATION();
            }
        } catch (org.omg.CORBA.SystemException ex) {
            throw ex;
        } catch (java.lang.Throwable ex) {
            throw new org.omg.CORBA.portable.UnknownException(ex);
        }
        return ostream;
    }

    public org.omg.CORBA.portable.OutputStream _invoke(
                        String method,
                        org.omg.CORBA.portable.InputStream istream,
                        org.omg.CORBA.portable.ResponseHandler rhandler) {
        org.omg.CORBA.portable.OutputStream ostream = null;
        // An unknown name gets BAD_OPERATION. For example, "getNextValueBlock" gives {0, 1}, so
        // class 0 is dispatched to operation 1. Class 0 is the only class there is.
        int[] methodInfo = (int[])_methods.get(method);
        if (methodInfo == null)
            throw new org.omg.CORBA.BAD_OPERATION();
        int method_class_num = methodInfo[0];
        int method_op_num    = methodInfo[1];
        switch (method_class_num) {
            case 0:
            ostream = _invoke(this, method_op_num, istream, rhandler);
            break;
            default:
            throw new org.omg.CORBA.BAD_OPERATION();
        }
        return ostream;
    }

    /**
     * Uses the checked narrow, so the servant's reference must accept the helper's id through
     * _is_a.
     */
    public com.sun.enterprise.util.UniqueValueGeneratorBackend _this() {
        return UniqueValueGeneratorBackendHelper.narrow(super._this_object());
    }

    public com.sun.enterprise.util.UniqueValueGeneratorBackend _this(org.omg.CORBA.ORB orb) {
        return UniqueValueGeneratorBackendHelper.narrow(super._this_object(orb));
    }

    public abstract java.lang.String getGeneratorId()
        throws java.rmi.RemoteException;
    public abstract com.sun.enterprise.util.UniqueValueBlock getNextValueBlock(java.lang.String s)
        throws java.rmi.RemoteException;

}
