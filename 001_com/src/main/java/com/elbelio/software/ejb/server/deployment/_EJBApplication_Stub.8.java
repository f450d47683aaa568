package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;

import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

/**
* IIOP client stub for EJBApplication.
*/
public class _EJBApplication_Stub extends Stub implements EJBApplication, EJBApplicationOperations
{
  /**
   * Lazily filled holder for java.net.URL, passed to read_value so the reply is unmarshalled as a
   * URL value type.
   */
  static Class class$java$net$URL;

  /**
   * Calls persistConfig with no arguments, remotely over IIOP or directly on a colocated servant,
   * and returns the URL produced by the server.
   */
  public java.net.URL persistConfig() throws java.rmi.RemoteException
  {
    while (true) {
      InputStream $in = null;
      try {
        if ( ! this._is_local()) {
          OutputStream $out = null;
          try {
            // The operation name encodes the mangled IDL signature and must match the skeleton
            // exactly, or the server cannot dispatch it; true asks for a reply.
            $out = _request( "persistConfig__", true);
            $in = _invoke( $out);
            // The URL class is looked up once and cached in the static field; a race between
            // threads only repeats the lookup with the same result.
            java.net.URL $result = (java.net.URL) ((org.omg.CORBA_2_3.portable.InputStream)$in).read_value( (java.lang.Class) (class$java$net$URL != null ? class$java$net$URL : (class$java$net$URL = class$( "java.net.URL"))) );
            return $result;
          } catch (ApplicationException $ex) {
            // The reply stream is read only so the ORB is done with it; no user exception is
            // declared for this operation, so any repository id received is reported as
            // unexpected.
            $ex.getInputStream();

            String _id = $ex.getId();
                throw new UnexpectedException("Unexpected User Exception: " + _id);

          } catch (RemarshalException $rm) {
            // A RemarshalException means the ORB wants the request sent again, for example after a
            // location forward, so the whole call restarts from the top of the loop with a fresh
            // request.
            continue;
          } finally {
            // The reply is released even when $in is still null because the request failed before
            // _invoke returned.
            _releaseReply( $in );
          }
        } else {
          ServantObject so = _servant_preinvoke( "persistConfig__", _opsClass );
          if (so != null) {
            EJBApplicationOperations $servant = (EJBApplicationOperations)so.servant;
                java.net.URL $result = null;
            try {
              try {
                $result = $servant.persistConfig();

                              // Normal completion is signalled before returning so interceptors on
                              // an extended servant object see the outcome; plain ServantObjects
                              // get no notification.
                              if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).normalCompletion(); }
                  return $result;
                } catch (java.rmi.RemoteException $e) {
                   // Each exception kind is reported to the extended servant object and then
                   // rethrown unchanged, so local callers see the servant's own exception rather
                   // than a wrapped one.
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                } catch (RuntimeException $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                } catch (Error $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                }
            } finally {
              {
               // Postinvoke runs in finally so every successful preinvoke is paired with a
               // release, whether the servant returned or threw.
               _servant_postinvoke(so);
              }
            }
          } else {
            // A null ServantObject means the servant cannot be called in-process right now, so the
            // loop retries and _is_local() decides again whether to go remote.
            continue;
          }
        }
      } catch (UnknownException $uex) {
        // An UnknownException carries the servant's original throwable; unchecked exceptions are
        // rethrown as-is, checked ones are wrapped in ServerException, and anything else is
        // treated as an Error and wrapped in ServerError.
        Throwable $ex = $uex.originalEx;
            if ($ex instanceof RuntimeException) {
              throw (RuntimeException)$ex;
            } else if ($ex instanceof Exception) {
              throw new ServerException( $uex.getMessage(), (Exception)$ex);
            } else {
              throw new ServerError( $uex.getMessage(), (Error)$ex);
            }
      } catch (SystemException $uex) {
      
          // Any other CORBA system exception, including COMM_FAILURE or OBJECT_NOT_EXIST, is
          // translated to the matching java.rmi.RemoteException subtype for the caller.
          throw Util.mapSystemException($uex);
      }
    }
    } // persistConfig

  /**
   * Same flow as the no-argument form, but the byte array is sent as a boxed IDL octet sequence
   * value, so a null array can be marshalled as a null value.
   */
  public java.net.URL persistConfig(byte[] configData) throws java.rmi.RemoteException
  {
    while (true) {
      InputStream $in = null;
      try {
        if ( ! this._is_local()) {
          OutputStream $out = null;
          try {
            // This name differs from the no-argument overload only by its suffix; the suffix is
            // what tells the two persistConfig operations apart on the wire.
            $out = _request( "persistConfig__org_omg_boxedRMI_seq1_octet", true);
            ((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value (configData);
            $in = _invoke( $out);
            java.net.URL $result = (java.net.URL) ((org.omg.CORBA_2_3.portable.InputStream)$in).read_value( (java.lang.Class) (class$java$net$URL != null ? class$java$net$URL : (class$java$net$URL = class$( "java.net.URL"))) );
            return $result;
          } catch (ApplicationException $ex) {
            $ex.getInputStream();

            String _id = $ex.getId();
                throw new UnexpectedException("Unexpected User Exception: " + _id);

          } catch (RemarshalException $rm) {
            continue;
          } finally {
            _releaseReply( $in );
          }
        } else {
          ServantObject so = _servant_preinvoke( "persistConfig__org_omg_boxedRMI_seq1_octet", _opsClass );
          if (so != null) {
            EJBApplicationOperations $servant = (EJBApplicationOperations)so.servant;
                java.net.URL $result = null;
            try {
              try {
                $result = $servant.persistConfig(configData);

                              if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).normalCompletion(); }
                  return $result;
                } catch (java.rmi.RemoteException $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                } catch (RuntimeException $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                } catch (Error $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                }
            } finally {
              {
               _servant_postinvoke(so);
              }
            }
          } else {
            continue;
          }
        }
      } catch (UnknownException $uex) {
        Throwable $ex = $uex.originalEx;
            if ($ex instanceof RuntimeException) {
              throw (RuntimeException)$ex;
            } else if ($ex instanceof Exception) {
              throw new ServerException( $uex.getMessage(), (Exception)$ex);
            } else {
              throw new ServerError( $uex.getMessage(), (Error)$ex);
            }
      } catch (SystemException $uex) {
      
          throw Util.mapSystemException($uex);
      }
    }
    } // persistConfig

  /**
   * Renames the application; there is no result, so the remote branch only needs _invoke to finish
   * without an exception.
   */
  public void rename(String renamedApp) throws java.rmi.RemoteException
  {
    while (true) {
      InputStream $in = null;
      try {
        if ( ! this._is_local()) {
          OutputStream $out = null;
          try {
            $out = _request( "rename__CORBA_WStringValue", true);
            // The name is written as a boxed wide-string value, which permits null as well as
            // non-ASCII characters.
            org.omg.CORBA.WStringValueHelper.write( $out, renamedApp);
            $in = _invoke( $out);
          
          } catch (ApplicationException $ex) {
            $ex.getInputStream();

            String _id = $ex.getId();
                throw new UnexpectedException("Unexpected User Exception: " + _id);

          } catch (RemarshalException $rm) {
            continue;
          } finally {
            _releaseReply( $in );
          }
        } else {
          ServantObject so = _servant_preinvoke( "rename__CORBA_WStringValue", _opsClass );
          if (so != null) {
            EJBApplicationOperations $servant = (EJBApplicationOperations)so.servant;
                try {
                $servant.rename( renamedApp);
                                if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).normalCompletion(); }
                } catch (EJBServerException $e) {
                  if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                  throw $e;
                } catch (java.rmi.RemoteException $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                } catch (RuntimeException $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                } catch (Error $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                }
                finally {
              {
               _servant_postinvoke(so);
              }
            }
          } else {
            continue;
          }
        }
        // Reached only after a successful remote or local call; the retry paths continue the loop
        // before getting here.
        return;
      } catch (UnknownException $uex) {
        Throwable $ex = $uex.originalEx;
            if ($ex instanceof RuntimeException) {
              throw (RuntimeException)$ex;
            } else if ($ex instanceof Exception) {
              throw new ServerException( $uex.getMessage(), (Exception)$ex);
            } else {
              throw new ServerError( $uex.getMessage(), (Error)$ex);
            }
      } catch (SystemException $uex) {
      
          throw Util.mapSystemException($uex);
      }
    }
    } // rename

  /**
   * Like rename(String), with the CommandInfo also marshalled by value after the name; the
   * argument order must match the skeleton.
   */
  public void rename(String renamedApp, CommandInfo commandInfo) throws java.rmi.RemoteException
  {
    while (true) {
      InputStream $in = null;
      try {
        if ( ! this._is_local()) {
          OutputStream $out = null;
          try {
            $out = _request( "rename__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
            org.omg.CORBA.WStringValueHelper.write( $out, renamedApp);
            ((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value (commandInfo);
            $in = _invoke( $out);
          
          } catch (ApplicationException $ex) {
            $ex.getInputStream();

            String _id = $ex.getId();
                throw new UnexpectedException("Unexpected User Exception: " + _id);

          } catch (RemarshalException $rm) {
            continue;
          } finally {
            _releaseReply( $in );
          }
        } else {
          ServantObject so = _servant_preinvoke( "rename__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass );
          if (so != null) {
            EJBApplicationOperations $servant = (EJBApplicationOperations)so.servant;
                try {
                $servant.rename( renamedApp,  commandInfo);
                                if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).normalCompletion(); }
                } catch (EJBServerException $e) {
                  if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                  throw $e;
                } catch (java.rmi.RemoteException $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                } catch (RuntimeException $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                } catch (Error $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                }
                finally {
              {
               _servant_postinvoke(so);
              }
            }
          } else {
            continue;
          }
        }
        return;
      } catch (UnknownException $uex) {
        Throwable $ex = $uex.originalEx;
            if ($ex instanceof RuntimeException) {
              throw (RuntimeException)$ex;
            } else if ($ex instanceof Exception) {
              throw new ServerException( $uex.getMessage(), (Exception)$ex);
            } else {
              throw new ServerError( $uex.getMessage(), (Error)$ex);
            }
      } catch (SystemException $uex) {
      
          throw Util.mapSystemException($uex);
      }
    }
    } // rename

  /**
   * Undeploys the application with no arguments, using the same remote, local and retry rules as
   * the other methods.
   */
  public void undeploy() throws java.rmi.RemoteException
  {
    while (true) {
      InputStream $in = null;
      try {
        if ( ! this._is_local()) {
          OutputStream $out = null;
          try {
            $out = _request( "undeploy__", true);
            $in = _invoke( $out);
          
          } catch (ApplicationException $ex) {
            $ex.getInputStream();

            String _id = $ex.getId();
                throw new UnexpectedException("Unexpected User Exception: " + _id);

          } catch (RemarshalException $rm) {
            continue;
          } finally {
            _releaseReply( $in );
          }
        } else {
          ServantObject so = _servant_preinvoke( "undeploy__", _opsClass );
          if (so != null) {
            EJBApplicationOperations $servant = (EJBApplicationOperations)so.servant;
                try {
                $servant.undeploy();
                                if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).normalCompletion(); }
                } catch (java.rmi.RemoteException $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                } catch (RuntimeException $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                } catch (Error $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                }
                finally {
              {
               _servant_postinvoke(so);
              }
            }
          } else {
            continue;
          }
        }
        return;
      } catch (UnknownException $uex) {
        Throwable $ex = $uex.originalEx;
            if ($ex instanceof RuntimeException) {
              throw (RuntimeException)$ex;
            } else if ($ex instanceof Exception) {
              throw new ServerException( $uex.getMessage(), (Exception)$ex);
            } else {
              throw new ServerError( $uex.getMessage(), (Error)$ex);
            }
      } catch (SystemException $uex) {
      
          throw Util.mapSystemException($uex);
      }
    }
    } // undeploy

  /**
   * Undeploy variant that sends a CommandInfo by value along with the request.
   */
  public void undeploy(CommandInfo commandInfo) throws java.rmi.RemoteException
  {
    while (true) {
      InputStream $in = null;
      try {
        if ( ! this._is_local()) {
          OutputStream $out = null;
          try {
            $out = _request( "undeploy__com_elbelio_software_ejb_tools_CommandInfo", true);
            ((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value (commandInfo);
            $in = _invoke( $out);
          
          } catch (ApplicationException $ex) {
            $ex.getInputStream();

            String _id = $ex.getId();
                throw new UnexpectedException("Unexpected User Exception: " + _id);

          } catch (RemarshalException $rm) {
            continue;
          } finally {
            _releaseReply( $in );
          }
        } else {
          ServantObject so = _servant_preinvoke( "undeploy__com_elbelio_software_ejb_tools_CommandInfo", _opsClass );
          if (so != null) {
            EJBApplicationOperations $servant = (EJBApplicationOperations)so.servant;
                try {
                $servant.undeploy( commandInfo);
                                if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).normalCompletion(); }
                } catch (java.rmi.RemoteException $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                } catch (RuntimeException $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                } catch (Error $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                }
                finally {
              {
               _servant_postinvoke(so);
              }
            }
          } else {
            continue;
          }
        }
        return;
      } catch (UnknownException $uex) {
        Throwable $ex = $uex.originalEx;
            if ($ex instanceof RuntimeException) {
              throw (RuntimeException)$ex;
            } else if ($ex instanceof Exception) {
              throw new ServerException( $uex.getMessage(), (Exception)$ex);
            } else {
              throw new ServerError( $uex.getMessage(), (Error)$ex);
            }
      } catch (SystemException $uex) {
      
          throw Util.mapSystemException($uex);
      }
    }
    } // undeploy
}
