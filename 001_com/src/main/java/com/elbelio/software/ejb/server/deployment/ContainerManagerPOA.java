/*
 * Server-side CORBA skeleton that turns an incoming request, named by its operation string, into a
 * call on the abstract ContainerManager operations. The static _methods table maps each operation
 * name to an interface code and a method code. The interface code picks which skeleton's static
 * _invoke decodes the arguments: this class for code 0, or ServicePOA, RemoteServicePOA and
 * RemotePropertiesPOA for codes 1 to 3, always with this servant as the target. A subclass
 * supplies the operations, and the dispatch code reads the arguments, calls them and writes the
 * reply.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.service.RemotePropertiesPOA;
import com.elbelio.software.ejb.service.RemoteServicePOA;
import com.elbelio.software.ejb.service.ServicePOA;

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
 * Provides access to the deployment process. Its methods are invoked
 * to create and delete EJBApplications.
 */
public abstract class ContainerManagerPOA extends Servant
    implements InvokeHandler, ContainerManagerOperations
{
    /**
     * Repository ids returned by _all_interfaces, one for each of the four interface codes used in
     * _methods. The three service interfaces are listed because this servant also answers their
     * operations.
     */
    static private String[] __ids = { 
        "RMI:com.elbelio.software.ejb.server.deployment.ContainerManager:0000000000000000", 
        "RMI:com.elbelio.software.ejb.service.Service:0000000000000000", 
        "RMI:com.elbelio.software.ejb.service.RemoteService:0000000000000000", 
        "RMI:com.elbelio.software.ejb.service.RemoteProperties:0000000000000000"
    };

    // operation name -> { interface code, method code }
    static private java.util.Dictionary _methods = new java.util.Hashtable();
    /**
     * Overloaded operations are told apart by names that carry their argument types, so both
     * addServiceChangeListener variants get their own entries. Each method code must equal a case
     * label in the chosen skeleton's _invoke: "createApplication" maps to {0,1} and so reaches
     * case 1 below. The properties attribute arrives as _get_properties and _set_properties.
     */
    static
    {
        _methods.put("shutdown", new int[] { 0 , 0 });
        _methods.put("createApplication", new int[] { 0 , 1 });
        _methods.put("deleteApplication", new int[] { 0 , 2 });
        _methods.put("ping", new int[] { 1 , 0 });
        _methods.put("uptime", new int[] { 1 , 1 });
        _methods.put("addServiceChangeListener__com_elbelio_software_ejb_service_RemotePropertyChangeListener", new int[] { 2 , 0 });
        _methods.put("removeServiceChangeListener__CORBA_WStringValue__com_elbelio_software_ejb_service_RemotePropertyChangeListener", new int[] { 2 , 1 });
        _methods.put("removeServiceChangeListener__com_elbelio_software_ejb_service_RemotePropertyChangeListener", new int[] { 2 , 2 });
        _methods.put("addServiceChangeListener__CORBA_WStringValue__com_elbelio_software_ejb_service_RemotePropertyChangeListener", new int[] { 2 , 3 });
        _methods.put("_get_properties", new int[] { 3 , 0 });
        _methods.put("_set_properties", new int[] { 3 , 1 });
        _methods.put("getProperty", new int[] { 3 , 2 });
        _methods.put("setProperty", new int[] { 3 , 3 });
        _methods.put("addPropertyChangeListener", new int[] { 3 , 4 });
        _methods.put("removePropertyChangeListener", new int[] { 3 , 5 });
    }

    /**
     * Returns the repository ids of the interfaces this servant supports.
     */
    public String[] _all_interfaces(POA poa,
                                    byte[] objectId)
    {
        return __ids;
    }

    /**
     * Static, so any ContainerManagerOperations implementation can be driven with a method code
     * already resolved from _methods. The reply stream is created only after the target returns,
     * so a failing call never leaves a half-written reply. CORBA system exceptions pass through
     * unchanged; any other Throwable, including a RemoteException from the target, is wrapped in
     * UnknownException.
     */
    public static OutputStream _invoke(ContainerManagerOperations target,
                                       int operation,
                                       InputStream input,
                                       ResponseHandler handler)
    {
        OutputStream output = null;

        try
            {
                switch ( operation )
                    {

                    case 0:

                        target.shutdown();
                        output = handler.createReply();
                        break;
                    case 1:

                        // Java evaluates the arguments left to right, so the stream is read in
                        // parameter order: three wide-string values, two CORBA longs for the pool
                        // sizes, then the user name. Reordering these reads would shift every
                        // later value.
                        EJBApplication returnValue =  target.createApplication( WStringValueHelper.read(input),WStringValueHelper.read(input),WStringValueHelper.read(input),input.read_long(),input.read_long(),WStringValueHelper.read(input) );
                        output = handler.createReply();
                        // The new application goes back as a remote object reference, not by
                        // value.
                        Util.writeRemoteObject(output, returnValue);
                        break;
                    case 2:

                        boolean deleted = target.deleteApplication( WStringValueHelper.read(input),input.read_long() );
                        output = handler.createReply();
                        output.write_boolean(deleted);
                        break;
                    default:
                        // A method code with no case here means _methods and this switch no longer
                        // agree.
                        throw new BAD_OPERATION( );
                    }
            }
        catch( SystemException ex )
            {
                throw ex;
            }
        catch( Throwable ex )
            {
                throw new UnknownException( ex );
            }
        return output;
    }

    /**
     * Looks the operation up and routes it by interface code. For example, "uptime" gives {1,1},
     * so ServicePOA._invoke runs its method 1 against this servant. An unknown name raises
     * BAD_OPERATION before the offsets are read.
     */
    public OutputStream _invoke( String operation,
                                 InputStream input,
                                 ResponseHandler handler)
    {
        java.lang.Object value = _methods.get(operation);
        int[] offsets = (int[]) value;

        if ( value == null )
            {
                throw new BAD_OPERATION();
            }

        int vcode = offsets[0];
        int methodCode = offsets[1];
        OutputStream output = null;

        switch (vcode)
            {
            case 0:
                output =  _invoke(this, methodCode, input, handler);
                break;
            case 1:
                output =  ServicePOA._invoke(this, methodCode, input, handler);
                break;
            case 2:
                output =  RemoteServicePOA._invoke(this, methodCode, input, handler);
                break;
            case 3:
                output =  RemotePropertiesPOA._invoke(this, methodCode, input, handler);
                break;
            default:
                throw new BAD_OPERATION();
            }
        return output;
    }

    /**
     * Returns a typed reference to this servant by narrowing the generic object reference through
     * ContainerManagerHelper.
     */
    public ContainerManager _this()
    {
        return ContainerManagerHelper.narrow(super._this_object());
    }

    /**
     * Same as _this(), but obtains the object reference through the given ORB.
     */
    public ContainerManager _this(ORB orb)
    {
        return ContainerManagerHelper.narrow(super._this_object(orb));
    }


    /**
     * These abstract operations are what the dispatch tables finally reach. Each one must keep the
     * exact signature that the matching _invoke case reads from the stream.
     */
    public abstract void addPropertyChangeListener(String propertyName, com.elbelio.software.ejb.service.RemotePropertyChangeListener progress) throws java.rmi.RemoteException; 
    public abstract void addServiceChangeListener(com.elbelio.software.ejb.service.RemotePropertyChangeListener progress) throws java.rmi.RemoteException; 
    public abstract void addServiceChangeListener(String propertyName, com.elbelio.software.ejb.service.RemotePropertyChangeListener progress) throws java.rmi.RemoteException; 
    /**
     * Creates an instance of <code>EJBApplication</code>.
     *
     * @param  applicationName name of the new application.
     * @param  minPoolSize minimum pool size.
     * @param  maxPoolSize maximum pool size.
     *
     */
    public abstract EJBApplication createApplication(String applicationName, String filePath, String remark, int minPoolSize, int maxPoolSize, String userName) throws java.rmi.RemoteException;
    /**
     * Deletes an application.
     *
     * @param  appName name of the application to remove.
     * @param  id id of the application to remove.
     * @return boolean true - if deletion was successful.
     *
     */
    public abstract boolean deleteApplication( String appName,  int id) throws java.rmi.RemoteException; 
    public abstract java.util.HashMap getProperties() throws java.rmi.RemoteException; 
    public abstract java.lang.Object getProperty(String key) throws java.rmi.RemoteException; 
    public abstract long ping() throws java.rmi.RemoteException;
    public abstract void removePropertyChangeListener(String propertyName, com.elbelio.software.ejb.service.RemotePropertyChangeListener progress) throws java.rmi.RemoteException; 
    /**
     * Removes specific remote listener.
     */
    public abstract void removeServiceChangeListener(com.elbelio.software.ejb.service.RemotePropertyChangeListener progress) throws java.rmi.RemoteException; 
    public abstract void removeServiceChangeListener(String propertyName, com.elbelio.software.ejb.service.RemotePropertyChangeListener progress) throws java.rmi.RemoteException; 
    public abstract void setProperties(java.util.HashMap properties) throws java.rmi.RemoteException; 
    public abstract void setProperty(String key, java.lang.Object value) throws java.rmi.RemoteException; 
    public abstract void shutdown() throws java.rmi.RemoteException;
    public abstract double uptime() throws java.rmi.RemoteException;
}
