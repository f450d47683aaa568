/*
 * Abstract CORBA servant for the Service interface that turns an incoming operation name into a
 * call on its own abstract methods. The instance _invoke looks the name up in opsDispatch: the
 * first number picks which class's static _invoke decodes the call, and the second picks the
 * operation within that class. Only group 0 (ping, uptime) is decoded here, while groups 1 and 2
 * go to RemoteServicePOA and RemotePropertiesPOA. This lets one servant answer for all three
 * repository ids.
 */
package com.elbelio.software.ejb.service;

import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;

import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

abstract public class ServicePOA extends Servant
                                 implements InvokeHandler, ServiceOperations
{
  // Repository ids of the supported interfaces
  private static String[] ids = { "RMI:com.elbelio.software.ejb.service.Service:0000000000000000", "RMI:com.elbelio.software.ejb.service.RemoteService:0000000000000000", "RMI:com.elbelio.software.ejb.service.RemoteProperties:0000000000000000"};

  public String[] _all_interfaces(POA poa, byte[] objectId)
  {
    return ids;
  }

  // Operations dispatch table
  private static Dictionary opsDispatch = new Hashtable();
  /**
   * Overloaded methods carry their parameter types in the wire name, so each overload gets its own
   * entry. The group 1 indexes 0 to 3 follow the same order as the method array built in
   * RemoteServicePOAInvokeHandler, and group 0 follows ping then uptime as in
   * ServicePOAInvokeHandler.
   */
  static
  {
    opsDispatch.put( "ping", new int[] {0, 0});
    opsDispatch.put( "uptime", new int[] {0, 1});
    opsDispatch.put( "addServiceChangeListener__com_elbelio_software_ejb_service_RemotePropertyChangeListener", new int[] {1, 0});
    opsDispatch.put( "removeServiceChangeListener__CORBA_WStringValue__com_elbelio_software_ejb_service_RemotePropertyChangeListener", new int[] { 1, 1 });
    opsDispatch.put( "removeServiceChangeListener__com_elbelio_software_ejb_service_RemotePropertyChangeListener", new int[] { 1, 2 });
    opsDispatch.put( "addServiceChangeListener__CORBA_WStringValue__com_elbelio_software_ejb_service_RemotePropertyChangeListener", new int[] { 1, 3 });
    opsDispatch.put( "_get_properties", new int[] { 2, 0 });
    opsDispatch.put( "_set_properties", new int[] { 2, 1 });
    opsDispatch.put( "getProperty", new int[] { 2, 2 });
    opsDispatch.put( "setProperty", new int[] { 2, 3 });
    opsDispatch.put( "addPropertyChangeListener", new int[] { 2, 4 });
    opsDispatch.put( "removePropertyChangeListener", new int[] { 2, 5 });
  } 
  
  // Method dispatch for the ServicePOA class
  public static OutputStream _invoke( ServiceOperations target, int opsIndex, InputStream input, ResponseHandler handler)
  {
    OutputStream os = null;
    // Neither group 0 operation takes arguments, so input is never read and the reply carries only
    // the result.
    try
    {
      switch( opsIndex)
      {
        // ping
        case 0 :
        {
          long result = (long)target.ping();
          os = handler.createReply();
          os.write_longlong(result);
          break;
        }

        // uptime
        case 1 :
        {
          double result = (double)target.uptime();
          os = handler.createReply();
          os.write_double(result);
          break;
        }

        // An index other than 0 or 1 lands here; BAD_OPERATION is a SystemException, so the first
        // catch below passes it on unwrapped.
        default :
        {
          throw new org.omg.CORBA.BAD_OPERATION();
        }
      }
      return os;
    }
    catch( org.omg.CORBA.SystemException ex)
    {
      throw ex;
    }
    catch( java.lang.Throwable ex)
    {
      // Any other failure, including a RemoteException from ping or uptime, goes back to the
      // caller wrapped as UnknownException.
      throw new org.omg.CORBA.portable.UnknownException(ex);
    }
  }

  public OutputStream _invoke( String op, InputStream in, ResponseHandler handler)
  {
    // Example: "uptime" yields {0, 1}, so ServicePOA._invoke runs with index 1 and writes a double
    // reply.
    int[] dispatchIndex = (int[]) opsDispatch.get(op);
    // A name missing from the table fails here, before any method runs.
    if (dispatchIndex == null)
      throw new org.omg.CORBA.BAD_OPERATION();
   
  	switch(dispatchIndex[0])
    {
      case 0 :
      {

         return ServicePOA._invoke( this, dispatchIndex[1], in, handler);
      }

      case 1 :
      {

         // The second number is an index within that class's own decoding, not within this class.
         return RemoteServicePOA._invoke( this, dispatchIndex[1], in, handler);
      }

      case 2 :
      {

         return RemotePropertiesPOA._invoke( this, dispatchIndex[1], in, handler);
      }

      default :
      {
        throw new org.omg.CORBA.BAD_OPERATION();
      }
    }
	
  }

  // Type-specific CORBA::Object operation

  public Service _this()
  {
    // Narrowing the base class's object reference gives a typed Service reference; the overload
    // below passes the given ORB to the base class instead.
    return ServiceHelper.narrow(super._this_object());
  }

  public Service _this(ORB orb)
  {
    return ServiceHelper.narrow(super._this_object(orb));
  }

  public abstract double uptime() throws java.rmi.RemoteException;
  public abstract long ping() throws java.rmi.RemoteException;
  public abstract void addServiceChangeListener(RemotePropertyChangeListener listener) throws java.rmi.RemoteException;
  public abstract void addServiceChangeListener(String propName, RemotePropertyChangeListener listener) throws java.rmi.RemoteException;
  public abstract void setProperties(HashMap properties) throws java.rmi.RemoteException;
  public abstract HashMap getProperties() throws java.rmi.RemoteException;
  public abstract Object getProperty(String key) throws java.rmi.RemoteException;
  public abstract void setProperty(String key, Object value) throws java.rmi.RemoteException;
  public abstract void addPropertyChangeListener(String key, RemotePropertyChangeListener listener) throws java.rmi.RemoteException;
  public abstract void removePropertyChangeListener(String key, RemotePropertyChangeListener listener) throws java.rmi.RemoteException;
  public abstract void removeServiceChangeListener(String propName, RemotePropertyChangeListener listener) throws java.rmi.RemoteException;
  public abstract void removeServiceChangeListener(RemotePropertyChangeListener listenerToRemove) throws java.rmi.RemoteException;
}
