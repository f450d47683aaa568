/*
 * Server-side skeleton that routes incoming ServerManager requests by operation name. _invoke
 * looks the name up in a static table of {interface, method} pairs. It then passes the method
 * index to the Activator or Locator dispatcher with this servant as the target, so a subclass only
 * implements the ServerManagerOperations methods.
 */
package com.sun.corba.ee.ActivationIDL;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;

/**
 * ServerManagerPOA is the POA skeleton class for
 * the ServerManager interface.
 */
public abstract class ServerManagerPOA 
    extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler, ServerManagerOperations
{
    public ServerManager _this() {
        return ServerManagerHelper.narrow(super._this_object());
    }

    public ServerManager _this(org.omg.CORBA.ORB orb) {
        return ServerManagerHelper.narrow(super._this_object(orb));
    }

    /**
     * Repository ids this servant supports, most derived first; _ids and _all_interfaces return
     * this same array whatever POA or object id is given.
     */
    private static String[] __ids = {
	"IDL:ActivationIDL/ServerManager:1.0",
	"IDL:ActivationIDL/Activator:1.0",
        "IDL:ActivationIDL/Locator:1.0"
    };

    /**
     * Group 1 names go to ActivatorPOA and group 2 names go to LocatorPOA; the second number is
     * passed to them as the method index.
     */
    private static Dictionary _methods = new Hashtable();
    static {
        _methods.put("active", new int[] { 1, 0 });
        _methods.put("registerEndpoints", new int[] { 1, 1 });
        _methods.put("getActiveServers", new int[] { 1, 2 });
        _methods.put("activate", new int[] { 1, 3 });
        _methods.put("shutdown", new int[] { 1, 4 });
        _methods.put("install", new int[] { 1, 5 });
        _methods.put("getORBNames", new int[] { 1, 6 });
        _methods.put("uninstall", new int[] { 1, 7 });
        _methods.put("locateServer", new int[] { 2, 0 });
        _methods.put("locateServerForORB", new int[] { 2, 1 });
        _methods.put("getEndpoint", new int[] { 2, 2 });
        _methods.put("getServerPortForType", new int[] { 2, 3 });
    }

    public String[] _ids() {
        return __ids;
    }

    public String[] _all_interfaces(POA poa, byte[] oid) {
        return __ids;
    }

    public OutputStream _invoke(String method, InputStream _is, ResponseHandler rh) {
        int[] type = (int[])_methods.get(method);
        if (type == null) {
            throw new BAD_OPERATION();
        }
        // For example, locateServer maps to {2, 0} and is sent to LocatorPOA with index 0; a name
        // not in the table, or an unknown group, raises BAD_OPERATION.
        switch (type[0]) {
        case 0:
            return _invoke(this, type[1], _is, rh);
        case 1:
            return ActivatorPOA._invoke(this, type[1], _is, rh);
        case 2:
            return LocatorPOA._invoke(this, type[1], _is, rh);
        default:
            throw new BAD_OPERATION();
        }
    }

    public static OutputStream _invoke(ServerManagerOperations _obj, int _method, InputStream _is, ResponseHandler _rh) {
        OutputStream _os = null;

        // Nothing is dispatched here; the reply stream is always null.

        return _os;
    }
};
