/*
 * Server-side CORBA skeleton for EJBAppClientService, which combines its own securityService
 * attribute with operations inherited from Service, RemoteService and RemoteProperties. The ORB
 * calls _invoke with an operation name; _methods maps it to an interface index and an opcode, and
 * the index picks whose static _invoke unmarshals the arguments and calls this servant. Only the
 * securityService getter is unmarshalled here; the inherited operations reuse the other skeletons'
 * static dispatchers with this servant as the target.
 */
package com.elbelio.software.ejb.server.deployment;

import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class EJBAppClientServicePOA extends Servant implements InvokeHandler, EJBAppClientServiceOperations
{
    /**
     * The first ID names this interface and the rest name the interfaces it extends, listed in the
     * same order as the interface indexes 0 to 3 in _methods.
     */
    private static String[] __ids = {
            "RMI:com.elbelio.software.ejb.server.deployment.EJBAppClientService:0000000000000000",
            "RMI:com.elbelio.software.ejb.service.Service:0000000000000000",
            "RMI:com.elbelio.software.ejb.service.RemoteService:0000000000000000",
            "RMI:com.elbelio.software.ejb.service.RemoteProperties:0000000000000000"};

    public String[] _all_interfaces(POA poa, byte[] objectId)
    {
        return __ids;
    }

    public OutputStream _invoke(String method, InputStream _input, ResponseHandler handler)
    {
        int[] info = (int[])_methods.get(method);
        if (info == null) throw new BAD_OPERATION();

        // Example: "uptime" maps to {1, 1}, so the request goes to ServicePOA._invoke with opcode
        // 1 and this servant as target; "getProperty" maps to {3, 2} and is handled by
        // RemotePropertiesPOA.
        switch (info[0])
        {
        case 0:
            return com.elbelio.software.ejb.server.deployment.EJBAppClientServicePOA._invoke(this, info[1], _input, handler);
        case 1:
            return com.elbelio.software.ejb.service.ServicePOA._invoke(this, info[1], _input, handler);
        case 2:
            return com.elbelio.software.ejb.service.RemoteServicePOA._invoke(this, info[1], _input, handler);
        case 3:
            return com.elbelio.software.ejb.service.RemotePropertiesPOA._invoke(this, info[1], _input, handler);
        default:
            throw new BAD_OPERATION();
        }
    }

    /**
     * Handles only opcode 0, the securityService getter, which takes no arguments and so reads
     * nothing from the input stream.
     */
    public static OutputStream _invoke(EJBAppClientServiceOperations target, int opcode, InputStream _input, ResponseHandler handler)
    {
        OutputStream _output = null;
        try
        {
            switch (opcode)
            {
            case 0:
            {
                SecurityService _result = null;
                _result = target.getSecurityService();
                _output = handler.createReply();
                // writeRemoteObject sends the SecurityService as a remote object reference rather
                // than by value, so the client's calls on it go back to the server object.
                javax.rmi.CORBA.Util.writeRemoteObject(_output, _result);
                break;
            }
            default:
                throw new BAD_OPERATION();
            }
        }
        catch (SystemException _ex)
        {
            throw _ex;
        }
        catch (Throwable _ex)
        {
            // Any non-CORBA failure, including a RemoteException from getSecurityService, becomes
            // UnknownException.
            throw new UnknownException(_ex);
        }

        return _output;
    }

    public EJBAppClientService _this()
    {
        return EJBAppClientServiceHelper.narrow(super._this_object());
    }

    public EJBAppClientService _this(ORB orb)
    {
        return EJBAppClientServiceHelper.narrow(super._this_object(orb));
    }

    /**
     * Must be declared before the static block below, since static initializers run in source
     * order and the block fills this table.
     */
    private static Dictionary _methods = new Hashtable();
    static
    {
        // Attribute accessors arrive under _get_ and _set_ names, so securityService and
        // properties are registered under those forms rather than the Java method names.
        _methods.put("_get_securityService", new int[]{0, 0});
        _methods.put("ping", new int[]{1, 0});
        _methods.put("uptime", new int[]{1, 1});
        // Overloaded Java methods arrive under mangled names that append the parameter types, so
        // each overload of addServiceChangeListener and removeServiceChangeListener has its own
        // entry and opcode in RemoteServicePOA.
        _methods.put("addServiceChangeListener__com_elbelio_software_ejb_service_RemotePropertyChangeListener", new int[]{2, 0});
        _methods.put("removeServiceChangeListener__CORBA_WStringValue__com_elbelio_software_ejb_service_RemotePropertyChangeListener", new int[]{2, 1});
        _methods.put("removeServiceChangeListener__com_elbelio_software_ejb_service_RemotePropertyChangeListener", new int[]{2, 2});
        _methods.put("addServiceChangeListener__CORBA_WStringValue__com_elbelio_software_ejb_service_RemotePropertyChangeListener", new int[]{2, 3});
        _methods.put("_get_properties", new int[]{3, 0});
        _methods.put("_set_properties", new int[]{3, 1});
        _methods.put("getProperty", new int[]{3, 2});
        _methods.put("setProperty", new int[]{3, 3});
        _methods.put("addPropertyChangeListener", new int[]{3, 4});
        _methods.put("removePropertyChangeListener", new int[]{3, 5});
    }

    // operations of interface EJBAppClientService
    public abstract SecurityService getSecurityService() throws java.rmi.RemoteException;

    // operations inherited from interface Service
    public abstract long ping() throws java.rmi.RemoteException;
    public abstract double uptime() throws java.rmi.RemoteException;

    // operations inherited from interface RemoteService
    public abstract void addServiceChangeListener(com.elbelio.software.ejb.service.RemotePropertyChangeListener listener) throws java.rmi.RemoteException;
    public abstract void removeServiceChangeListener(String propName, com.elbelio.software.ejb.service.RemotePropertyChangeListener listener) throws java.rmi.RemoteException;
    public abstract void removeServiceChangeListener(com.elbelio.software.ejb.service.RemotePropertyChangeListener listener) throws java.rmi.RemoteException;
    public abstract void addServiceChangeListener(String propName, com.elbelio.software.ejb.service.RemotePropertyChangeListener listener) throws java.rmi.RemoteException;

    // operations inherited from interface RemoteProperties
    public abstract HashMap getProperties() throws java.rmi.RemoteException;
    public abstract void setProperties(HashMap props) throws java.rmi.RemoteException;
    public abstract Object getProperty(String name) throws java.rmi.RemoteException;
    public abstract void setProperty(String name, Object value) throws java.rmi.RemoteException;
    public abstract void addPropertyChangeListener(String propName, com.elbelio.software.ejb.service.RemotePropertyChangeListener listener) throws java.rmi.RemoteException;
    public abstract void removePropertyChangeListener(String propName, com.elbelio.software.ejb.service.RemotePropertyChangeListener listener) throws java.rmi.RemoteException;

}
