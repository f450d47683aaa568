package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;
import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

/**
 * RMI-IIOP client stub for JarService; each method either marshals a remote request or, when the
 * target is in the same ORB, calls the servant directly, and maps CORBA failures back to RMI
 * exceptions.
 */
public class _JarService_Stub extends Stub implements JarService, JarServiceOperations {

   public void stopRarJar(String jarName, CommandInfo ctx) throws RemoteException {
      OutputStream _out = null;
      InputStream _in = null;

      try {
         // The loop exists only for RemarshalException: a request that must be resent, or a local
         // servant that turns out to be unavailable, starts over and re-checks whether the target
         // is local.
         while(true) {
            // Remote path when the object reference is not colocated; otherwise the servant is
            // invoked in-process below.
            if (!this._is_local()) {
               try {
                  _out = this._request("stopRarJar", true);
                  // The string is sent as a CORBA boxed wide-string value, so a null name is
                  // marshalled as a null value rather than failing.
                  WStringValueHelper.write(_out, jarName);
                  ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(ctx);
                  _in = this._invoke(_out);
               } catch (ApplicationException ex) {
                  // No user exceptions are declared for this operation, so any application
                  // exception reply is reported as unexpected with its repository id.
                  ex.getInputStream();
                  String _id = ex.getId();
                  throw new UnexpectedException("Unexpected User Exception: " + _id);
               } catch (RemarshalException ex) {
                  // Retry from the top; the reply stream is still released by the finally block
                  // before the next attempt.
                  continue;
               } finally {
                  // Releases the reply even when _in is still null, for example if marshalling
                  // failed before invoke.
                  this._releaseReply(_in);
               }

               // Void operation: there is no result to unmarshal, so a completed invoke is the
               // whole success path.
               return;
            }

            // Returns null when the servant cannot be used locally, in which case the loop repeats
            // and re-evaluates _is_local.
            ServantObject _so = this._servant_preinvoke("stopRarJar", _opsClass);
            if (_so != null) {
               // Arguments are passed by reference here, without the copy that marshalling would
               // make.
               JarServiceOperations _self = (JarServiceOperations)_so.servant;

               try {
                  _self.stopRarJar(jarName, ctx);
                  // ServantObjectExt lets the ORB's interceptors see how the local call ended;
                  // plain ServantObject gets no notification.
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).normalCompletion();
                  }
               } catch (RemoteException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  // Exceptions are rethrown unchanged after notification so local callers see the
                  // same types as the servant threw.
                  throw ex;
               } catch (RuntimeException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (Error ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } finally {
                  // Must run on every exit path, including thrown Errors, to pair with
                  // _servant_preinvoke.
                  this._servant_postinvoke(_so);
               }

               // Reached only after a successful local call; a null _so falls through and loops
               // again.
               return;
            }
         }
      } catch (UnknownException ex) {
         // An UnknownException wraps a non-CORBA exception raised by the server; runtime
         // exceptions are rethrown as they were.
         if (ex.originalEx instanceof RuntimeException) {
            throw (RuntimeException)ex.originalEx;
         } else if (ex.originalEx instanceof Exception) {
            // Checked exceptions that the interface does not declare are wrapped in
            // ServerException.
            throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
         } else {
            // Anything left is treated as an Error and wrapped in ServerError; this cast assumes
            // originalEx is a Throwable that is neither Exception nor null.
            throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
         }
      } catch (SystemException ex) {
         // Converts remaining CORBA system exceptions into the matching RemoteException subclass
         // through the javax.rmi Util delegate.
         throw Util.mapSystemException(ex);
      }
   }

   public void testDataSource(JarDescriptor descriptor, CommandInfo ctx) throws RemoteException {
      OutputStream _out = null;
      InputStream _in = null;

      try {
         while(true) {
            if (!this._is_local()) {
               try {
                  // Both JarDescriptor and CommandInfo travel as valuetypes, in parameter order.
                  _out = this._request("testDataSource", true);
                  ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(descriptor);
                  ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(ctx);
                  _in = this._invoke(_out);
               } catch (ApplicationException ex) {
                  ex.getInputStream();
                  String _id = ex.getId();
                  throw new UnexpectedException("Unexpected User Exception: " + _id);
               } catch (RemarshalException ex) {
                  continue;
               } finally {
                  this._releaseReply(_in);
               }

               return;
            }

            ServantObject _so = this._servant_preinvoke("testDataSource", _opsClass);
            if (_so != null) {
               JarServiceOperations _self = (JarServiceOperations)_so.servant;

               try {
                  _self.testDataSource(descriptor, ctx);
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).normalCompletion();
                  }
               } catch (RemoteException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (RuntimeException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (Error ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } finally {
                  this._servant_postinvoke(_so);
               }

               return;
            }
         }
      } catch (UnknownException ex) {
         if (ex.originalEx instanceof RuntimeException) {
            throw (RuntimeException)ex.originalEx;
         } else if (ex.originalEx instanceof Exception) {
            throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
         } else {
            throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
         }
      } catch (SystemException ex) {
         throw Util.mapSystemException(ex);
      }
   }

   public void undeployRarJar(String jarName) throws RemoteException {
      OutputStream _out = null;
      InputStream _in = null;

      try {
         while(true) {
            if (!this._is_local()) {
               try {
                  // The operation name carries the parameter types because undeployRarJar is
                  // overloaded; the server dispatches on this exact string, so it must match the
                  // skeleton for the one-argument form.
                  _out = this._request("undeployRarJar__CORBA_WStringValue", true);
                  WStringValueHelper.write(_out, jarName);
                  _in = this._invoke(_out);
               } catch (ApplicationException ex) {
                  ex.getInputStream();
                  String _id = ex.getId();
                  throw new UnexpectedException("Unexpected User Exception: " + _id);
               } catch (RemarshalException ex) {
                  continue;
               } finally {
                  this._releaseReply(_in);
               }

               return;
            }

            // The local lookup uses the same mangled name as the remote request so both paths
            // resolve to the same overload.
            ServantObject _so = this._servant_preinvoke("undeployRarJar__CORBA_WStringValue", _opsClass);
            if (_so != null) {
               JarServiceOperations _self = (JarServiceOperations)_so.servant;

               try {
                  _self.undeployRarJar(jarName);
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).normalCompletion();
                  }
               } catch (RemoteException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (RuntimeException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (Error ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } finally {
                  this._servant_postinvoke(_so);
               }

               return;
            }
         }
      } catch (UnknownException ex) {
         if (ex.originalEx instanceof RuntimeException) {
            throw (RuntimeException)ex.originalEx;
         } else if (ex.originalEx instanceof Exception) {
            throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
         } else {
            throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
         }
      } catch (SystemException ex) {
         throw Util.mapSystemException(ex);
      }
   }

   public void updateJ2eeApplication(boolean firstFlag, boolean secondFlag) throws RemoteException {
      OutputStream _out = null;
      InputStream _in = null;

      try {
         while(true) {
            if (!this._is_local()) {
               try {
                  // Overload of updateJ2eeApplication without a CommandInfo; the two flags are
                  // written in declaration order and must be read back in the same order.
                  _out = this._request("updateJ2eeApplication__boolean__boolean", true);
                  _out.write_boolean(firstFlag);
                  _out.write_boolean(secondFlag);
                  _in = this._invoke(_out);
               } catch (ApplicationException ex) {
                  ex.getInputStream();
                  String _id = ex.getId();
                  throw new UnexpectedException("Unexpected User Exception: " + _id);
               } catch (RemarshalException ex) {
                  continue;
               } finally {
                  this._releaseReply(_in);
               }

               return;
            }

            // The local lookup must use the same overload-qualified name as the remote request.
            ServantObject _so = this._servant_preinvoke("updateJ2eeApplication__boolean__boolean", _opsClass);
            if (_so != null) {
               JarServiceOperations _self = (JarServiceOperations)_so.servant;

               try {
                  _self.updateJ2eeApplication(firstFlag, secondFlag);
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).normalCompletion();
                  }
               } catch (EJBServerException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (RemoteException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (RuntimeException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (Error ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } finally {
                  this._servant_postinvoke(_so);
               }

               return;
            }
         }
      } catch (UnknownException ex) {
         if (ex.originalEx instanceof RuntimeException) {
            throw (RuntimeException)ex.originalEx;
         } else if (ex.originalEx instanceof Exception) {
            throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
         } else {
            throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
         }
      } catch (SystemException ex) {
         throw Util.mapSystemException(ex);
      }
   }

   public void undeployRarJar(String jarName, CommandInfo ctx) throws RemoteException {
      OutputStream _out = null;
      InputStream _in = null;

      try {
         while(true) {
            if (!this._is_local()) {
               try {
                  // Mangled name distinguishes this two-argument undeployRarJar from the
                  // one-argument overload; the same string is used for the local preinvoke below.
                  _out = this._request("undeployRarJar__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                  WStringValueHelper.write(_out, jarName);
                  ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(ctx);
                  _in = this._invoke(_out);
               } catch (ApplicationException ex) {
                  ex.getInputStream();
                  String _id = ex.getId();
                  throw new UnexpectedException("Unexpected User Exception: " + _id);
               } catch (RemarshalException ex) {
                  continue;
               } finally {
                  this._releaseReply(_in);
               }

               return;
            }

            ServantObject _so = this._servant_preinvoke("undeployRarJar__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
            if (_so != null) {
               JarServiceOperations _self = (JarServiceOperations)_so.servant;

               try {
                  _self.undeployRarJar(jarName, ctx);
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).normalCompletion();
                  }
               } catch (RemoteException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (RuntimeException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (Error ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } finally {
                  this._servant_postinvoke(_so);
               }

               return;
            }
         }
      } catch (UnknownException ex) {
         if (ex.originalEx instanceof RuntimeException) {
            throw (RuntimeException)ex.originalEx;
         } else if (ex.originalEx instanceof Exception) {
            throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
         } else {
            throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
         }
      } catch (SystemException ex) {
         throw Util.mapSystemException(ex);
      }
   }

   public void testMailConfig(JarDescriptor descriptor, CommandInfo ctx) throws RemoteException {
      OutputStream _out = null;
      InputStream _in = null;

      try {
         while(true) {
            if (!this._is_local()) {
               try {
                  _out = this._request("testMailConfig", true);
                  ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(descriptor);
                  ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(ctx);
                  _in = this._invoke(_out);
               } catch (ApplicationException ex) {
                  ex.getInputStream();
                  String _id = ex.getId();
                  throw new UnexpectedException("Unexpected User Exception: " + _id);
               } catch (RemarshalException ex) {
                  continue;
               } finally {
                  this._releaseReply(_in);
               }

               return;
            }

            ServantObject _so = this._servant_preinvoke("testMailConfig", _opsClass);
            if (_so != null) {
               JarServiceOperations _self = (JarServiceOperations)_so.servant;

               try {
                  _self.testMailConfig(descriptor, ctx);
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).normalCompletion();
                  }
               } catch (RemoteException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (RuntimeException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (Error ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } finally {
                  this._servant_postinvoke(_so);
               }

               return;
            }
         }
      } catch (UnknownException ex) {
         if (ex.originalEx instanceof RuntimeException) {
            throw (RuntimeException)ex.originalEx;
         } else if (ex.originalEx instanceof Exception) {
            throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
         } else {
            throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
         }
      } catch (SystemException ex) {
         throw Util.mapSystemException(ex);
      }
   }

   public void testConnector(JarDescriptor descriptor, CommandInfo ctx) throws RemoteException {
      OutputStream _out = null;
      InputStream _in = null;

      try {
         while(true) {
            if (!this._is_local()) {
               try {
                  // testConnector is overloaded, so both remote and local dispatch use this
                  // type-qualified name; changing either parameter type changes the name the
                  // server expects.
                  _out = this._request("testConnector__com_elbelio_software_ejb_server_deployment_JarDescriptor__com_elbelio_software_ejb_tools_CommandInfo", true);
                  ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(descriptor);
                  ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(ctx);
                  _in = this._invoke(_out);
               } catch (ApplicationException ex) {
                  ex.getInputStream();
                  String _id = ex.getId();
                  throw new UnexpectedException("Unexpected User Exception: " + _id);
               } catch (RemarshalException ex) {
                  continue;
               } finally {
                  this._releaseReply(_in);
               }

               return;
            }

            ServantObject _so = this._servant_preinvoke("testConnector__com_elbelio_software_ejb_server_deployment_JarDescriptor__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
            if (_so != null) {
               JarServiceOperations _self = (JarServiceOperations)_so.servant;

               try {
                  _self.testConnector(descriptor, ctx);
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).normalCompletion();
                  }
               } catch (RemoteException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (RuntimeException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (Error ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } finally {
                  this._servant_postinvoke(_so);
               }

               return;
            }
         }
      } catch (UnknownException ex) {
         if (ex.originalEx instanceof RuntimeException) {
            throw (RuntimeException)ex.originalEx;
         } else if (ex.originalEx instanceof Exception) {
            throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
         } else {
            throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
         }
      } catch (SystemException ex) {
         throw Util.mapSystemException(ex);
      }
   }

   public void testConnector(String connectorName, CommandInfo ctx) throws RemoteException {
      OutputStream _out = null;
      InputStream _in = null;

      try {
         while(true) {
            if (!this._is_local()) {
               try {
                  // This overload of testConnector takes a name string, so its operation name
                  // differs from the descriptor overload only by the first parameter type.
                  _out = this._request("testConnector__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                  WStringValueHelper.write(_out, connectorName);
                  ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(ctx);
                  _in = this._invoke(_out);
               } catch (ApplicationException ex) {
                  ex.getInputStream();
                  String _id = ex.getId();
                  throw new UnexpectedException("Unexpected User Exception: " + _id);
               } catch (RemarshalException ex) {
                  continue;
               } finally {
                  this._releaseReply(_in);
               }

               return;
            }

            ServantObject _so = this._servant_preinvoke("testConnector__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
            if (_so != null) {
               JarServiceOperations _self = (JarServiceOperations)_so.servant;

               try {
                  _self.testConnector(connectorName, ctx);
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).normalCompletion();
                  }
               } catch (RemoteException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (RuntimeException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (Error ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } finally {
                  this._servant_postinvoke(_so);
               }

               return;
            }
         }
      } catch (UnknownException ex) {
         if (ex.originalEx instanceof RuntimeException) {
            throw (RuntimeException)ex.originalEx;
         } else if (ex.originalEx instanceof Exception) {
            throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
         } else {
            throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
         }
      } catch (SystemException ex) {
         throw Util.mapSystemException(ex);
      }
   }

   public void updateJ2eeApplication(boolean firstFlag, boolean secondFlag, CommandInfo ctx) throws RemoteException {
      OutputStream _out = null;
      InputStream _in = null;

      try {
         while(true) {
            if (!this._is_local()) {
               try {
                  // Overload with CommandInfo; the value is written after both flags, matching the
                  // parameter order the server unmarshals.
                  _out = this._request("updateJ2eeApplication__boolean__boolean__com_elbelio_software_ejb_tools_CommandInfo", true);
                  _out.write_boolean(firstFlag);
                  _out.write_boolean(secondFlag);
                  ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(ctx);
                  _in = this._invoke(_out);
               } catch (ApplicationException ex) {
                  ex.getInputStream();
                  String _id = ex.getId();
                  throw new UnexpectedException("Unexpected User Exception: " + _id);
               } catch (RemarshalException ex) {
                  continue;
               } finally {
                  this._releaseReply(_in);
               }

               return;
            }

            // Same overload-qualified name as the remote request, keeping local and remote
            // dispatch in agreement.
            ServantObject _so = this._servant_preinvoke("updateJ2eeApplication__boolean__boolean__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
            if (_so != null) {
               JarServiceOperations _self = (JarServiceOperations)_so.servant;

               try {
                  _self.updateJ2eeApplication(firstFlag, secondFlag, ctx);
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).normalCompletion();
                  }
               } catch (EJBServerException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (RemoteException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (RuntimeException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (Error ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } finally {
                  this._servant_postinvoke(_so);
               }

               return;
            }
         }
      } catch (UnknownException ex) {
         if (ex.originalEx instanceof RuntimeException) {
            throw (RuntimeException)ex.originalEx;
         } else if (ex.originalEx instanceof Exception) {
            throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
         } else {
            throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
         }
      } catch (SystemException ex) {
         throw Util.mapSystemException(ex);
      }
   }

}
