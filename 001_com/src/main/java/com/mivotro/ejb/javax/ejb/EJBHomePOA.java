/*
 * Turns incoming CORBA requests for EJBHome into calls on the four abstract EJBHome operations
 * that a subclass supplies. The instance _invoke maps the operation name through _methods to an
 * {interface, operation} pair and hands off to the static _invoke. The static _invoke unmarshals
 * arguments, calls the target and writes either the result or a RemoveException reply. It works
 * with any EJBHomeOperations target, not only this servant.
 */
package com.mivotro.ejb.javax.ejb;

import java.io.Serializable;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.ejb.EJBHome;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

public abstract class EJBHomePOA extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler, EJBHomeOperations {  

    /**
     * The one repository id reported for every POA and object id.
     */
    private static String[] __ids = {
        "RMI:javax.ejb.EJBHome:0000000000000000"
    };

    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] oid) {
        return __ids;
    }

    /**
     * Gets this servant's reference through _this_object and converts it with the checked narrow.
     */
    public EJBHome _this() { 
        return EJBHomeHelper.narrow(super._this_object());
    }

    public EJBHome _this(org.omg.CORBA.ORB orb) {
        return EJBHomeHelper.narrow(super._this_object(orb));
    }

    // -- operations
    public abstract javax.ejb.EJBMetaData getEJBMetaData() throws java.rmi.RemoteException;


    public abstract javax.ejb.HomeHandle getHomeHandle() throws java.rmi.RemoteException;


    public abstract void remove(java.lang.Object pkey) throws java.rmi.RemoteException, javax.ejb.RemoveException;


    public abstract void remove(javax.ejb.Handle handle) throws java.rmi.RemoteException, javax.ejb.RemoveException;



    // -- End of operations

    // operation name -> {interface index, operation index}
    private static Dictionary _methods = new Hashtable();

    static {
        // Keys are the wire operation names, with the remove overloads told apart by a
        // parameter-type suffix; the second number must match a case label in the static _invoke.
        _methods.put("_get_EJBMetaData", new int[] {0,0});
        _methods.put("_get_homeHandle", new int[] {0,1});
        _methods.put("remove__java_lang_Object", new int[] {0,2});
        _methods.put("remove__javax_ejb_Handle", new int[] {0,3});

    }

    static public OutputStream _invoke(EJBHomeOperations target, int code, InputStream in, ResponseHandler handler)
    {
        OutputStream out = null;
        try {
            switch(code) {

        case 0: { // _get_EJBMetaData
            javax.ejb.EJBMetaData retval = target.getEJBMetaData();
            // The reply is created only after the target returns, and the metadata is written as a
            // value type.
            out = handler.createReply();
            ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value((Serializable)retval);
            return out;
            }

            case 1: { // _get_homeHandle
            javax.ejb.HomeHandle retval = target.getHomeHandle();
            out = handler.createReply();
            // HomeHandle is written as an abstract interface; a ClassCastException from the stream
            // cast or the write is reported as BAD_PARAM.
            try {
                    ((org.omg.CORBA_2_3.portable.OutputStream)out).write_abstract_interface(retval);
            } catch (java.lang.ClassCastException ex) {
                    throw new org.omg.CORBA.BAD_PARAM();
            }
            return out;
            }

            case 2: { // remove__java_lang_Object
            try {
                    // The primary key is decoded with Util.readAny, which reads a value typed as
                    // an Any.
                    java.lang.Object arg0 = Util.readAny(in);
                    target.remove(arg0);
                    out = handler.createReply();
             } catch(java.rmi.RemoteException e) {
            // A RemoteException is not a SystemException, so the outer catch wraps it in
            // UnknownException.
            throw e;
            } catch(javax.ejb.RemoveException arg0) {
            // A RemoveException becomes a user-exception reply: the repository id string first,
            // then the exception as a value.
            out = handler.createExceptionReply();
            out.write_string("IDL:javax/ejb/RemoveEx:1.0");  // repositoryId
            ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(arg0);
                }
                return out;
            }

            case 3: { // remove__javax_ejb_Handle
            try {
                    javax.ejb.Handle arg0 = null;
                    try {
                            java.lang.Object _tmpObj = ((org.omg.CORBA_2_3.portable.InputStream)in).read_abstract_interface();
                            // The handle may come as a remote reference, which is narrowed, or as
                            // a local Handle value; anything else is MARSHAL.
                            if(_tmpObj instanceof org.omg.CORBA.portable.ObjectImpl) {
                                    arg0 = (javax.ejb.Handle)PortableRemoteObject.narrow(_tmpObj, javax.ejb.Handle.class);
                            } else {
                                    if(_tmpObj instanceof javax.ejb.Handle) {
                                            arg0 = (javax.ejb.Handle)_tmpObj;
                                    } else {
                                            throw new org.omg.CORBA.MARSHAL();
                                    }

                            }

                    } catch (java.lang.ClassCastException ex) {
                            throw new org.omg.CORBA.BAD_PARAM();
                    }
                    target.remove(arg0);
                    out = handler.createReply();
             } catch(java.rmi.RemoteException e) {
            throw e;
            } catch(javax.ejb.RemoveException arg0) {
            out = handler.createExceptionReply();
            out.write_string("IDL:javax/ejb/RemoveEx:1.0");  // repositoryId
            ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(arg0);
                }
                return out;
            }


        default:
            // Codes outside 0 to 3 fail with BAD_OPERATION.
            throw new org.omg.CORBA.BAD_OPERATION();
        }
        } catch(org.omg.CORBA.SystemException e) {
            throw e;
        } catch(java.lang.Throwable e) {
            throw new org.omg.CORBA.portable.UnknownException(e);
        } 
    }

    public OutputStream _invoke(String srvciop_OpName, InputStream in, ResponseHandler handler)
    {
        // Lookup is an exact string match; e.g. 'remove__javax_ejb_Handle' gives {0,3} and runs
        // case 3 on this servant, while an unknown name fails with BAD_OPERATION.
        int[] naming = (int[]) _methods.get(srvciop_OpName);
        if(naming == null) throw new org.omg.CORBA.BAD_OPERATION();

        switch(naming[0]) {
            // javax.ejb.EJBHome
        case 0: return _invoke(this, naming[1], in, handler);
        default: throw new org.omg.CORBA.BAD_OPERATION();
        }
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
