/*
 * Provides the server-side skeleton for a DeploymentCallBack servant. The instance _invoke looks
 * up an incoming operation name in a static table to get an index. The static _invoke then
 * switches on that index, unmarshals any argument, calls the matching abstract operation and
 * builds the reply. Subclasses supply the six operations. Exceptions reach the ORB only as CORBA
 * exceptions: system exceptions pass through, and everything else, including RemoteException, is
 * wrapped in UnknownException.
 */
package com.sun.enterprise.tools.deployment.backend;

import java.rmi.RemoteException;

public abstract class DeploymentCallBackPOA extends org.omg.PortableServer.Servant
								   implements org.omg.CORBA.portable.InvokeHandler, DeploymentCallBackOperations
{
    /**
     * This is the single repository id reported by _all_interfaces for every POA and object id,
     * and it matches DeploymentCallBackHelper.id().
     */
    private static String[] __ids = {
        "RMI:com.sun.enterprise.tools.deployment.backend.DeploymentCallBack:0000000000000000"
    };
    
    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
        return __ids;
    }
    
    // operation name -> {operation type, method index}
    private static java.util.Dictionary _methods = new java.util.Hashtable();
    static {
        // The errorMessage attribute appears as _get_ and _set_ operations, following CORBA's
        // naming for attribute accessors. The first number is the operation type, and the second
        // is the case taken in the static _invoke switch.
        _methods.put("_get_errorMessage", new int[] {0, 0});
        _methods.put("_set_errorMessage", new int[] {0, 1});
        _methods.put("doCallBack", new int[] {0, 2});
        _methods.put("doneTransferring", new int[] {0, 3});
        _methods.put("doneWebComponent", new int[] {0, 4});
        _methods.put("doneEjb", new int[] {0, 5});
    }
    
    public static org.omg.CORBA.portable.OutputStream _invoke(DeploymentCallBackOperations obj, int method, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh) {
        org.omg.CORBA.portable.OutputStream out = null;
        try {
            switch (method) {
                case 0: {
                    String result = obj.getErrorMessage();
                    // The reply is created only after the operation returns, so an exception from
                    // obj leaves out null and goes to the catch blocks below.
                    out = rh.createReply();
                    // Strings travel as boxed wide-string values, so the peer must marshal them
                    // with WStringValueHelper as well.
                    org.omg.CORBA.WStringValueHelper.write(out, result);
                    break;
                }
                case 1: {
                    String value = org.omg.CORBA.WStringValueHelper.read(in);
                    obj.setErrorMessage(value);
                    out = rh.createReply();
                    break;
                }
                case 2: {
                	String message = org.omg.CORBA.WStringValueHelper.read(in);
                    obj.doCallBack(message);
                    out = rh.createReply();
                    break;
                }
                case 3: {
                    obj.doneTransferring();
                    out = rh.createReply();
                    break;
                }
                case 4: {
                    obj.doneWebComponent();
                    out = rh.createReply();
                    break;
                }
                case 5: {
                    obj.doneEjb();
                    out = rh.createReply();
                    break;
                }
                default: {
                    // This is reached only for an index outside 0 to 5; as a SystemException it
                    // passes through the first catch unchanged.
                    throw new org.omg.CORBA.BAD_OPERATION();
                }
            }
        } catch (org.omg.CORBA.SystemException e) {
            throw e;
        } catch (java.lang.Throwable e) {
            // A checked RemoteException or any runtime error from the servant lands here and is
            // wrapped so the ORB reports it as an unknown exception.
            throw new org.omg.CORBA.portable.UnknownException(e);
        }
        return out;
    }
    
    public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh) {
        // An unknown operation name fails with BAD_OPERATION before any argument is read from the
        // stream.
        Object obj = _methods.get(method);
        if (obj == null)
            throw new org.omg.CORBA.BAD_OPERATION();
        int[] methodInfo = (int[])obj;
        // Every table entry has type 0, so each known name dispatches to the static _invoke with
        // this servant as the target.
        switch (methodInfo[0]) {
            // operation type
            case 0: {
                return _invoke(this, methodInfo[1], in, rh);
            }
            default: {
                throw new org.omg.CORBA.BAD_OPERATION();
            }
        }
    }
    
    public DeploymentCallBack _this() {
        // Gets this servant's object reference from the Servant base class and narrows it with the
        // checked narrow.
        return DeploymentCallBackHelper.narrow(super._this_object());
    }
    
    public DeploymentCallBack _this(org.omg.CORBA.ORB orb) {
        // Works like _this(), but passes the given ORB to the Servant base when obtaining the
        // reference.
        return DeploymentCallBackHelper.narrow(super._this_object(orb));
    }

    public abstract void doCallBack(String message) throws RemoteException;

    public abstract void doneEjb() throws RemoteException;

    public abstract void doneTransferring() throws RemoteException;

    public abstract void doneWebComponent() throws RemoteException;

    public abstract String getErrorMessage() throws RemoteException;

    public abstract void setErrorMessage(String value) throws RemoteException;
}
