package com.elbelio.software.ejb.jndi.remotes;

import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

/**
 * The stub class enabling linking the client reference with the server
 * reference.
 */
public class _Remote_Stub extends Stub
  implements Remote, RemoteOperations {

    
  /**
   * The operations class is loaded once and cached in a static field; a missing class surfaces as
   * NoClassDefFoundError during class initialisation.
   */
  public static final Class _opsClass =
      (
          _Remote_Stub.cachedRemoteOperationsClass != null ?
              _Remote_Stub.cachedRemoteOperationsClass :
              (_Remote_Stub.cachedRemoteOperationsClass = loadClass("com.elbelio.software.ejb.jndi.remotes.RemoteOperations"))
      );
  private static String[] __ids = {
      "RMI:com.elbelio.software.ejb.jndi.remotes.Remote:0000000000000000"};
  static Class cachedRemoteOperationsClass;

  /**
   * <p>Default constructor.</p>
   */
  public _Remote_Stub() {

    super();
  }

  /**
   * <p>Return the IDs of the IDL interfaces.</p>
   *
   * <p>This method returns the IDs of the IDL Interface, if the stub
   * implements it.</p>
   *
   * @return string array of IDL interface IDs.
   */
  public String[] _ids() {
    return __ids;
  }

  /**
   * <p>This method loads the specified class.</p>
   *
   * @param className The fully qualified name of the class to load.
   *
   * @return The specified class.
   */
  static Class loadClass(String className) {

    try {

      return Class.forName(className);
    } catch (ClassNotFoundException cnfe) {

      // The checked exception becomes an Error, so a static initializer can use this method
      // without declaring it.
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

  /**
   * <p>Return the serialized <code>Object</code>.</p>
   *
   * @return The <code>Object</code> obtained from the
   * <code>Referenceable</code> entered in order to return the
   * serialized <code>Reference</code>.
   *
   * @exception RemoteException if failure.
   */
  public Object getObject()
    throws RemoteException {

    try {

      // The loop retries on a null local servant or a RemarshalException; every other outcome
      // returns or throws.
      while (true) {

        /* If this stub is to be used locally */
        if (_is_local()) {

          ServantObject _so_1 = _servant_preinvoke("_get_object",
            _opsClass);

          // A null servant means local dispatch is unavailable for this call, so the loop starts
          // over and checks _is_local again.
          if (_so_1 == null) {

            // no local servant available, try again
            continue;
          }

          RemoteOperations _self__1 = (RemoteOperations)_so_1.servant;
          Throwable __ex1 = null;

          try {

            Object __out1 = _self__1.getObject();

            // Only ServantObjectExt servants are told how the call completed; plain ServantObject
            // servants are released in finally alone.
            if (_so_1 instanceof ServantObjectExt) {

              ((ServantObjectExt)(ServantObject)_so_1).normalCompletion();
            }
            return __out1;
          } catch (RuntimeException ex__1) {

            __ex1 = ex__1;

            if (_so_1 instanceof ServantObjectExt) {

              ((ServantObjectExt)(ServantObject)_so_1).
                exceptionalCompletion(__ex1);
            }
            throw ex__1;
          } catch (Error ex__2) {

            __ex1 = ex__2;

            if (_so_1 instanceof ServantObjectExt) {

              ((ServantObjectExt)(ServantObject)_so_1).
                exceptionalCompletion(__ex1);
            }
            throw ex__2;
          } finally {

            // Runs on every local path, including exceptions, so each preinvoke is matched by one
            // postinvoke.
            _servant_postinvoke(_so_1);
          }
        } else {
          InputStream _is = null;

          try {

            org.omg.CORBA.portable.OutputStream _os = _request("_get_object",
              true);
            _is = _invoke(_os);

            // The result is read as a CORBA any, which lets the return type stay Object.
            Object __result = Util.readAny(_is);

            return __result;
          } catch (ApplicationException _ax) {

            _ax.getInputStream();
            String _id = _ax.getId();
            // getObject declares no application exceptions, so any user exception from the server
            // is reported as unexpected.
            throw new UnexpectedException("Unexpected User Exception: " + _id);
          } catch (RemarshalException _rm) {

            continue;
          } finally {

            // The reply stream is released on every remote path, including a remarshal retry; it
            // is still null if _request or _invoke threw.
            _releaseReply(_is);
          }
        }
      }
    } catch (UnknownException e) {

      // A runtime exception from the server is rethrown as is, a checked one becomes
      // ServerException, and anything else is treated as an Error inside ServerError.
      if (e.originalEx instanceof RuntimeException) {

        throw (RuntimeException)e.originalEx;
      } else if (e.originalEx instanceof Exception) {

        throw new ServerException(e.getMessage(), (Exception)e.originalEx);
      } else {

        throw new ServerError(e.getMessage(), (Error)e.originalEx);
      }
    } catch (SystemException ex) {

      // Other CORBA system exceptions are mapped to their RMI equivalents.
      throw Util.mapSystemException(ex);
    }
  }

}
// class _Remote_Stub
