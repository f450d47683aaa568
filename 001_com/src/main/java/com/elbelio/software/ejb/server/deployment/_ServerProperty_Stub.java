/*
 * Client-side proxy for ServerProperty over RMI-IIOP. When the reference is remote,
 * getPropertyValue marshals its string argument into a request and reads the string reply. When
 * the reference is served inside the same ORB, it obtains the servant and calls it directly.
 * Exceptions from either path are turned into java.rmi exceptions before they leave the method.
 * The operations class needed for the local call is resolved once, when the class is initialized.
 */
package com.elbelio.software.ejb.server.deployment;

import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

public class _ServerProperty_Stub extends Stub
	implements ServerProperty, ServerPropertyOperations {

  /**
   * Static initializers run in textual order, so serverPropertyOperationsClass is still null here
   * and classForName always performs the lookup. A missing class surfaces as NoClassDefFoundError.
   */
  public final static Class _opsClass = 
    (_ServerProperty_Stub.serverPropertyOperationsClass != null) ? _ServerProperty_Stub.serverPropertyOperationsClass : 
    (_ServerProperty_Stub.serverPropertyOperationsClass = _ServerProperty_Stub.classForName("com.elbelio.software.ejb.server.deployment.ServerPropertyOperations"));

  /**
   * This is the repository id the stub reports through _ids().
   */
  private static String[] __ids = { 
    "RMI:com.elbelio.software.ejb.server.deployment.ServerProperty:0000000000000000"
  };
  public String[] _ids() { return __ids; }

  static Class serverPropertyOperationsClass;
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch( ClassNotFoundException e ) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  
  public java.lang.String getPropertyValue(java.lang.String _param0)
    throws java.rmi.RemoteException
  {
    try {


    // retried on remarshal or while no local servant is available
    while (true) {
      if(!_is_local()) {
        org.omg.CORBA.portable.InputStream _in = null;
        try {
          
    // Opens a request that expects a reply, which is what the true flag means. The argument is
    // then written as a boxed CORBA wide-string value, and the reply is read back the same way.
    org.omg.CORBA.portable.OutputStream _out = 
      _request("getPropertyValue",true);
    WStringValueHelper.write(_out,_param0);

          _in = _invoke(_out);
          java.lang.String _result;
          _result = 
      WStringValueHelper.read(_in)
    ;
          return _result;
        } catch( ApplicationException _ax ) {
          // getPropertyValue declares no user exceptions. Any user exception raised by the server
          // is therefore reported as an UnexpectedException that carries its repository id.
          _ax.getInputStream();
          String _id = _ax.getId();
          throw new UnexpectedException("Unexpected User Exception: "+_id);
        } catch( RemarshalException _rx ) {
          // A remarshal restarts the loop and builds a fresh request. Before that, the finally
          // block releases the current reply.
          continue;
        } finally {
          // Runs on every exit from the remote branch. This includes the case where _invoke threw
          // and _in was never assigned.
          _releaseReply(_in);
        }
      } else {
        ServantObject _so = _servant_preinvoke("getPropertyValue",_opsClass);
        if( _so == null ) continue;
        ServerPropertyOperations _localServant = 
          (ServerPropertyOperations)_so.servant;
        try {
          java.lang.String _result = _localServant.getPropertyValue(_param0);
          // Tells an extended servant object whether the local call ended normally or with an
          // exception. _servant_postinvoke in the finally block runs after either outcome.
          if( _so instanceof ServantObjectExt ) {
            ((ServantObjectExt)_so).normalCompletion();
          }
          return _result;
        } catch( RemoteException | RuntimeException | Error t ) {
          if( _so instanceof ServantObjectExt ) {
            ((ServantObjectExt)_so).exceptionalCompletion(t);
          }
          throw t;
        } finally {
          _servant_postinvoke(_so);
        }
      }
    }

    
    } catch( UnknownException _ux ) {
      // The exception wrapped by the server is unpacked. A runtime exception is rethrown as it is,
      // any other Exception is wrapped in ServerException, and anything else is cast to Error and
      // wrapped in ServerError.
      if( _ux.originalEx instanceof RuntimeException ) {
        throw (RuntimeException)_ux.originalEx;
      }
      else if( _ux.originalEx instanceof Exception ) {
        throw new ServerException(_ux.getMessage(), (Exception)_ux.originalEx);
      }
      else {
        throw new ServerError(_ux.getMessage(), (Error)_ux.originalEx);
      }
    } catch( SystemException _sx ) {
      // Remaining CORBA system exceptions, such as communication failures, are converted by
      // Util.mapSystemException into the RemoteException that is thrown.
      throw Util.mapSystemException(_sx);
    }

  
  }
  

}
