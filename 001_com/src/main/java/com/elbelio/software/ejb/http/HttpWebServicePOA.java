/*
 * Server-side CORBA skeleton for the HTTP web service. Each incoming operation name is looked up
 * in the static _methods table, which gives an interface index and a method index. The instance
 * _invoke then hands the request to this class's static _invoke or to the ServicePOA,
 * RemoteServicePOA or RemotePropertiesPOA dispatcher. The static _invoke reads the arguments,
 * calls the abstract operation that a concrete subclass supplies, and writes either the result or
 * a declared user exception into the reply. CORBA system exceptions pass through unchanged, and
 * any other failure is wrapped in UnknownException.
 */
package com.elbelio.software.ejb.http;

import com.elbelio.software.ejb.service.RemotePropertiesPOA;
import com.elbelio.software.ejb.service.RemotePropertyChangeListener;
import com.elbelio.software.ejb.service.RemoteServicePOA;
import com.elbelio.software.ejb.service.ServicePOA;
import com.sun.web.server.HttpServiceIllegalStateException;
import com.sun.web.server.ServletDeployer;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;

import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * A concrete servant subclasses this and implements every abstract operation, including the
 * service and property ones, and the ORB calls _invoke once per request.
 */
public abstract class HttpWebServicePOA extends Servant
    implements InvokeHandler, HttpWebServiceOperations
{

    public HttpWebServicePOA()
    {
    }

    /**
     * Narrows the generic object reference for this servant to HttpWebService through the helper.
     */
    public HttpWebService _this()
    {
        return HttpWebServiceHelper.narrow(_this_object());
    }

    public HttpWebService _this(ORB orb)
    {
        return HttpWebServiceHelper.narrow(_this_object(orb));
    }

    /**
     * Returns the same four repository IDs for any POA and object ID, most-derived first. Their
     * order matches interface indices 0 to 3 in _methods.
     */
    public String[] _all_interfaces(POA poa, byte abyte0[])
    {
        return __ids;
    }

    public OutputStream _invoke(String methodName, InputStream input, ResponseHandler handler)
    {
        // For example, "_get_port" maps to {0, 0}, so case 0 calls the static _invoke with method
        // 0, which is getPort. "ping" maps to {1, 0} and goes to ServicePOA instead.
        int methodType[] = (int [])_methods.get(methodName);
        if(methodType == null)
            throw new BAD_OPERATION();
        switch(methodType[0])
        {
        case 0:
            return _invoke(this, methodType[1], input, handler);

        case 1:
            return ServicePOA._invoke(this, methodType[1], input, handler);

        case 2:
            return RemoteServicePOA._invoke(this, methodType[1], input, handler);

        case 3:
            return RemotePropertiesPOA._invoke(this, methodType[1], input, handler);
        }
        // Reached only if a table entry held an interface index outside 0 to 3.
        throw new BAD_OPERATION();
    }

    /**
     * Static, so it works on any HttpWebServiceOperations target, and method must be one of the
     * indices 0 to 11 registered under interface 0. Arguments are read before the target is
     * called, and the reply stream is created only after the call returns.
     */
    public static OutputStream _invoke(HttpWebServiceOperations target, int method, InputStream in, ResponseHandler reply)
    {
        try
        {
            switch(method)
            {
            case 0:
            {
                int _result = target.getPort();
                OutputStream out = reply.createReply();
                // A CORBA long is 32 bits, the same size as a Java int, and setPort reads it back
                // with read_long.
                out.write_long(_result);
                return out;
            }

            case 1:
            {
                int port = in.read_long();
                target.setPort(port);
                return reply.createReply();
            }

            case 2:
            {
                // InetAddress is sent by value as a serializable value type, and write_value
                // requires the CORBA_2_3 stream, hence the cast.
                InetAddress _result = target.getHttpBindAddress();
                OutputStream out = reply.createReply();
                ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(_result);
                return out;
            }

            case 3:
            {
                // The result is cast to Serializable so it is sent by value. A result that is not
                // Serializable throws ClassCastException, which the outer catch wraps in
                // UnknownException.
                ServletReloader _result = target.getServletReloader();
                OutputStream out = reply.createReply();
                ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value((Serializable)_result);
                return out;
            }

            case 4:
            {
                // Written as a boxed WStringValue, which lets a null string travel. setDocumentDir
                // reads it with the matching helper.
                String _result = target.getDocumentDir();
                OutputStream out = reply.createReply();
                WStringValueHelper.write(out, _result);
                return out;
            }

            case 5:
            {
                String documentDir = WStringValueHelper.read(in);
                target.setDocumentDir(documentDir);
                return reply.createReply();
            }

            case 6:
            {
                ServletDeployer _result = target.getServletDeployer();
                OutputStream out = reply.createReply();
                // Written as a remote object reference, so the caller receives a stub for the
                // deployer, not a copy of it.
                Util.writeRemoteObject(out, _result);
                return out;
            }

            case 7:
                target.stopHttpService();
                return reply.createReply();

            case 8:
            {
                OutputStream out;
                try
                {
                    // RemoteException is itself an Exception, so it is caught first and rethrown.
                    // Otherwise it would become the declared user exception. Once rethrown, it
                    // reaches the outer Throwable handler and is wrapped in UnknownException.
                    target.stopWebContainerService();
                    out = reply.createReply();
                }
                catch(RemoteException ex)
                {
                    throw ex;
                }
                catch(Exception ex)
                {
                    // The user-exception reply holds the repository ID string first and then the
                    // exception as a value, and the client side has to read them in that order.
                    out = reply.createExceptionReply();
                    out.write_string("IDL:java/lang/Ex:1.0");
                    ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(ex);
                }
                return out;
            }

            case 9:
            {
                OutputStream out;
                try
                {
                    // read_value needs the expected class. java.net.InetAddress is looked up on
                    // first use and then kept in inetAddressClass for later calls.
                    InetAddress addr = (InetAddress)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(inetAddressClass != null ? ((Class) (inetAddressClass)) : (inetAddressClass = classForName("java.net.InetAddress")));
                    boolean _result = target.isPermittedHostForHttpInternalService(addr);
                    out = reply.createReply();
                    out.write_boolean(_result);
                }
                catch(RemoteException ex)
                {
                    throw ex;
                }
                catch(HttpServiceIllegalStateException ex)
                {
                    // HttpServiceIllegalStateException is the only checked exception declared
                    // here, so it alone is sent back as a user exception with its own repository
                    // ID.
                    out = reply.createExceptionReply();
                    out.write_string("IDL:com/sun/web/server/HttpServiceIllegalStateEx:1.0");
                    ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(ex);
                }
                return out;
            }

            case 10:
            {
                OutputStream out;
                try
                {
                    target.startHttpService();
                    out = reply.createReply();
                }
                catch(RemoteException ex)
                {
                    throw ex;
                }
                catch(IOException ex)
                {
                    // An IOException from startHttpService is sent back as a user exception, with
                    // the exception written as a value after its ID.
                    out = reply.createExceptionReply();
                    out.write_string("IDL:java/io/IOEx:1.0");
                    ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(ex);
                }
                return out;
            }

            case 11:
            {
                OutputStream out;
                try
                {
                    target.startWebContainerService();
                    out = reply.createReply();
                }
                catch(RemoteException ex)
                {
                    throw ex;
                }
                catch(Exception ex)
                {
                    // Handled the same way as stopWebContainerService: RemoteException is
                    // rethrown, and any other Exception is sent back as a value.
                    out = reply.createExceptionReply();
                    out.write_string("IDL:java/lang/Ex:1.0");
                    ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(ex);
                }
                return out;
            }
            }
            // Method indices outside 0 to 11 fall through the switch and end here.
            throw new BAD_OPERATION();
        }
        catch(SystemException ex)
        {
            // System exceptions, including the BAD_OPERATION above, are passed on as they are so
            // the ORB reports them directly. Every other Throwable, including rethrown
            // RemoteExceptions, becomes UnknownException.
            throw ex;
        }
        catch(Throwable ex)
        {
            throw new UnknownException(ex);
        }
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, keeping the message, so callers need
     * no checked-exception handling.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * These are the HttpWebServiceOperations methods, declared again as abstract. The static
     * _invoke reaches them through indices 0 to 11.
     */
    public abstract int getPort()
        throws RemoteException;

    public abstract void setPort(int i)
        throws RemoteException;

    public abstract InetAddress getHttpBindAddress()
        throws RemoteException;

    public abstract ServletReloader getServletReloader()
        throws RemoteException;

    public abstract String getDocumentDir()
        throws RemoteException;

    public abstract void setDocumentDir(String s)
        throws RemoteException;

    public abstract ServletDeployer getServletDeployer()
        throws RemoteException;

    public abstract void stopHttpService()
        throws RemoteException;

    public abstract void stopWebContainerService()
        throws RemoteException, Exception;

    public abstract boolean isPermittedHostForHttpInternalService(InetAddress inetaddress)
        throws HttpServiceIllegalStateException, RemoteException;

    public abstract void startHttpService()
        throws IOException, RemoteException;

    public abstract void startWebContainerService()
        throws RemoteException, Exception;

    /**
     * Service and property operations that the other three dispatchers reach. The overloads of
     * each listener method are told apart on the wire only by the mangled names registered in
     * _methods.
     */
    public abstract void addServiceChangeListener(RemotePropertyChangeListener remotepropertychangelistener)
        throws RemoteException;

    public abstract void removeServiceChangeListener(RemotePropertyChangeListener remotepropertychangelistener)
        throws RemoteException;

    public abstract void addServiceChangeListener(String s, RemotePropertyChangeListener remotepropertychangelistener)
        throws RemoteException;

    public abstract void removeServiceChangeListener(String s, RemotePropertyChangeListener remotepropertychangelistener)
        throws RemoteException;

    public abstract long ping()
        throws RemoteException;

    public abstract double uptime()
        throws RemoteException;

    public abstract HashMap getProperties()
        throws RemoteException;

    public abstract void setProperties(HashMap hashmap)
        throws RemoteException;

    public abstract Object getProperty(String s)
        throws RemoteException;

    public abstract void setProperty(String s, Object obj)
        throws RemoteException;

    public abstract void addPropertyChangeListener(String s, RemotePropertyChangeListener remotepropertychangelistener)
        throws RemoteException;

    public abstract void removePropertyChangeListener(String s, RemotePropertyChangeListener remotepropertychangelistener)
        throws RemoteException;

    /**
     * Element i is the repository ID of interface index i in _methods.
     */
    private static String __ids[] = {
        "RMI:com.elbelio.software.ejb.http.HttpWebService:0000000000000000", "RMI:com.elbelio.software.ejb.service.Service:0000000000000000", "RMI:com.elbelio.software.ejb.service.RemoteService:0000000000000000", "RMI:com.elbelio.software.ejb.service.RemoteProperties:0000000000000000"
    };
    // Operation name -> {interface index, method index within that interface}
    private static Dictionary _methods = new Hashtable();
    /**
     * Starts null and is filled the first time an isPermittedHostForHttpInternalService request
     * arrives.
     */
    static Class inetAddressClass;

    /**
     * Registers every operation name the skeleton accepts. Attributes use _get_ and _set_
     * prefixes. Overloaded methods carry their argument types in the name:
     * addServiceChangeListener with only a listener is {2, 0}, and with a WStringValue key it is
     * {2, 3}.
     */
    static 
    {
        // Interface 0 entries: the method index is the case number in the static _invoke above.
        _methods.put("_get_port", new int[] {
            0, 0
        });
        _methods.put("_set_port", new int[] {
            0, 1
        });
        _methods.put("_get_httpBindAddress", new int[] {
            0, 2
        });
        _methods.put("_get_servletReloader", new int[] {
            0, 3
        });
        _methods.put("_get_documentDir", new int[] {
            0, 4
        });
        _methods.put("_set_documentDir", new int[] {
            0, 5
        });
        _methods.put("_get_servletDeployer", new int[] {
            0, 6
        });
        _methods.put("stopHttpService", new int[] {
            0, 7
        });
        _methods.put("stopWebContainerService", new int[] {
            0, 8
        });
        _methods.put("isPermittedHostForHttpInternalService", new int[] {
            0, 9
        });
        _methods.put("startHttpService", new int[] {
            0, 10
        });
        _methods.put("startWebContainerService", new int[] {
            0, 11
        });
        // Interface 1 entries go to ServicePOA.
        _methods.put("ping", new int[] {
            1, 0
        });
        _methods.put("uptime", new int[] {
            1, 1
        });
        // Interface 2 entries go to RemoteServicePOA, and their method indices are not in
        // declaration order.
        _methods.put("addServiceChangeListener__com_elbelio_software_ejb_service_RemotePropertyChangeListener", new int[] {
            2, 0
        });
        _methods.put("removeServiceChangeListener__CORBA_WStringValue__com_elbelio_software_ejb_service_RemotePropertyChangeListener", new int[] {
            2, 1
        });
        _methods.put("removeServiceChangeListener__com_elbelio_software_ejb_service_RemotePropertyChangeListener", new int[] {
            2, 2
        });
        _methods.put("addServiceChangeListener__CORBA_WStringValue__com_elbelio_software_ejb_service_RemotePropertyChangeListener", new int[] {
            2, 3
        });
        // Interface 3 entries go to RemotePropertiesPOA, and the properties attribute is reached
        // through _get_ and _set_.
        _methods.put("_get_properties", new int[] {
            3, 0
        });
        _methods.put("_set_properties", new int[] {
            3, 1
        });
        _methods.put("getProperty", new int[] {
            3, 2
        });
        _methods.put("setProperty", new int[] {
            3, 3
        });
        _methods.put("addPropertyChangeListener", new int[] {
            3, 4
        });
        _methods.put("removePropertyChangeListener", new int[] {
            3, 5
        });
    }
}
