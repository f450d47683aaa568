package com.elbelio.software.ejb.ejb.biclient.remote;

import java.util.Dictionary;
import java.util.Hashtable;

import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;

/**
 * CORBA POA servant to support the SFSessionRemoteBIHome remote home interface.
 */
public abstract class SFSessionRemoteBIHomePOA extends org.omg.PortableServer.Servant
        implements org.omg.CORBA.portable.InvokeHandler, SFSessionRemoteBIHomeOperations {
    /** Internal plumbing to determine mapping names to indecies */
    static private Dictionary _methods = null;

    /** Repository ids of the interfaces supported by this servant */
    static private String[] __ids = {
        "RMI:com.elbelio.software.ejb.ejb.biclient.remote.SFSessionRemoteBIHome:0000000000000000"
    };

/**
 * Registers the dispatchable operations.
 */
static  {
  _methods = new Hashtable();

  // Each entry maps an operation name to a pair {interface index, method index}; the first selects
  // the switch in _invoke(String, ...), the second the case in the static _invoke. Adding an
  // operation needs an entry here and a matching case in both switches.
  _methods.put("create", new int[] {0, 0});
}

/**
 * Return a list of interfaces supported by this servant.
 * @return the interface ids associated with this servant class
 * @param poa the poa creating the home/bind
 * @param objectId the id for this object
 */
public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
    // The same shared array is returned on every call, so a caller that writes into it changes the
    // answer for all servants.
    return __ids;
}

/**
 * Invokes the given method on the operations object.
 * @return the stream to write the results to
 * @param operations an instance of the SFSessionRemoteBIHome interface
 * @param method a numeric identifier of the method invoked
 * @param in stream to read the invocation parameters from
 * @param response the handler responsible for managing the response
 */
public static OutputStream _invoke(SFSessionRemoteBIHomeOperations operations, int method, InputStream in,
        ResponseHandler response) {
    Object value = null;
    try {
        switch (method) {
        case 0: {
            // create takes no arguments, so nothing is read from the input stream before the call.
            Object thisObj = operations.create();
            OutputStream out = response.createReply();

            // copy return
            Util.writeAny(out, thisObj);
            return out;
        }
        default: {
            throw new BAD_OPERATION();
        }
        }
    } catch (SystemException ex) {
        throw ex;
    } catch (Throwable th) {
        throw new UnknownException(th);
    }
}

/**
 * Dispatches a single method.
 * @return the stream to write the results to
 * @param opName the operation name to perform
 * @param in stream to read the invocation parameters from
 * @param response the handler responsible for managing the response
 */
public OutputStream _invoke(String opName, InputStream in, ResponseHandler response) {
    // An operation name with no entry, such as one the interface does not declare, is rejected
    // with BAD_OPERATION.
    int[] join = (int[]) _methods.get(opName);
    if (join == null) {
        throw new BAD_OPERATION();
    }
    switch (join[0]) {
    case 0: {
        return _invoke(this, join[1], in, response);
    }
    default: {
        throw new BAD_OPERATION();
    }
    }
}

/**
 * Returns a typed 'this' pointer.
 * @return a strongly typed stub to use when invoking the home/bind
 */
public SFSessionRemoteBIHome _this() {
    return SFSessionRemoteBIHomeHelper.narrow(super._this_object());
}

/**
 * Returns a typed 'this' pointer.
 * @return a strongly typed stub to use when invoking the home/bind
 * @param orb the orb associated with this home/bind
 */
public SFSessionRemoteBIHome _this(org.omg.CORBA.ORB orb) {
    return SFSessionRemoteBIHomeHelper.narrow(super._this_object(orb));
}

/**
 * CORBA create method
 * @return the created object
 * @throws java.rmi.RemoteException if the creation fails
 */
public abstract Object create() throws java.rmi.RemoteException;
} // SFSessionRemoteBIHomePOA
