/*
 * Client-side CORBA proxy for the config service: each method either calls a servant in the same
 * process directly or sends a request over IIOP and decodes the reply. Every method runs the same
 * loop. If `_is_local()` holds, it borrows the servant through `_servant_preinvoke` and always
 * hands it back with `_servant_postinvoke`. Otherwise it marshals the arguments, calls `_invoke`
 * and unmarshals the result, retrying on `RemarshalException`. Failures are turned into the
 * `RemoteException` family that the RMI interface declares: a server `UnknownException` is
 * unwrapped, and `SystemException` goes through `Util.mapSystemException`.
 */
package com.elbelio.software.ejb.service;

import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Util;

import org.omg.CORBA.WStringValueHelper;

/**
 * Inherits the ORB plumbing (`_is_local`, `_request`, `_invoke`, `_releaseReply`, servant pre/post
 * invoke) from `_Service_Stub`. It implements both the remote interface and the operations
 * interface.
 */
public class _ConfigService_Stub
   extends _Service_Stub
   implements ConfigService, ConfigServiceOperations
{
   /**
    * Repository ids of every interface this proxy supports, starting with the most derived one;
    * the ORB reads them through `_ids()`.
    */
   private static String[] __ids =
   {
      "RMI:com.elbelio.software.ejb.service.ConfigService:0000000000000000",   
      "RMI:com.elbelio.software.ejb.service.Service:0000000000000000",   
      "RMI:com.elbelio.software.ejb.service.RemoteService:0000000000000000",   
      "RMI:com.elbelio.software.ejb.service.RemoteProperties:0000000000000000"
   };
   /**
    * Returns the shared static array itself, not a copy, so every call yields the same instance.
    */
   public String[] _ids() { return __ids; }
   /**
    * Passed to `_servant_preinvoke` as the type the local servant must have; each local branch
    * casts `_so.servant` to this interface.
    */
   public final static Class _opsClass = ConfigServiceOperations.class;
   
   /**
    * Fetches the whole config property set; both branches produce the same `Properties` result,
    * locally by a direct call and remotely by a value-type read.
    */
   public java.util.Properties getConfigProperties()
      throws java.rmi.RemoteException
   {
      try {
         // Only a `return` or a thrown exception leaves this loop; `continue` restarts it after a
         // missing servant or a remarshal request.
         while(true) {
            if(this._is_local()) {
               // The wire name follows the Java-to-IDL attribute rule (`_get_` plus the lowercased
               // property name) because this getter takes no arguments.
               org.omg.CORBA.portable.ServantObject _so = this._servant_preinvoke("_get_configProperties", _ConfigService_Stub._opsClass);
               // A null means no local servant is available right now, so the loop goes round
               // again and re-checks `_is_local()`.
               if(_so == null) {
                  continue;
               }

               ConfigServiceOperations _self = (ConfigServiceOperations)_so.servant;
               java.util.Properties result;
               try {
                  result = _self.getConfigProperties();
                  // Completion is reported only after the call returned; a throwing call reports
                  // `exceptionalCompletion` in the handlers below instead.
                  if(_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                     ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
                  }

               } catch (RuntimeException e) {
                  // Runtime failures from the servant are reported to the ORB, then rethrown
                  // unchanged to the caller rather than wrapped.
                  if(_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                     ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
                  }

                  throw e;
               } catch (Error e) {
                  if(_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                     ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
                  }

                  throw e;
               } finally {
                  // Runs on success and on every throw, so each successful `_servant_preinvoke` is
                  // matched by exactly one postinvoke.
                  this._servant_postinvoke(_so);
               }

               return result;
            }

            // Starts as null so the `finally` can hand `_releaseReply` whatever state the reply
            // reached, even when `_request` or `_invoke` threw first.
            org.omg.CORBA.portable.InputStream _is = null;
            java.util.Properties result;
            try {
               // The `true` flag asks for a reply; this request has no arguments, so the stream
               // goes straight to `_invoke`.
               org.omg.CORBA.portable.OutputStream _os = this._request("_get_configProperties", true);
               _is = this._invoke(_os);
               // The reply body is a single value type decoded as `java.util.Properties`; the cast
               // relies on the server sending that class.
               result = (java.util.Properties)((org.omg.CORBA_2_3.portable.InputStream)_is).read_value(java.util.Properties.class);
            } catch (org.omg.CORBA.portable.ApplicationException e) {
               e.getInputStream();
               // This method declares no user exceptions, so any application exception from the
               // server becomes an `UnexpectedException` that carries the exception's repository
               // id.
               String _id = e.getId();
               throw new UnexpectedException("Unexpected User Exception: " + _id);
            } catch (org.omg.CORBA.portable.RemarshalException e) {
               // retry the request
               continue;
            } finally {
               // Frees the reply stream whether decoding succeeded, the server raised an
               // exception, or a remarshal is about to retry.
               this._releaseReply(_is);
            }

            return result;
         }
      } catch (org.omg.CORBA.portable.UnknownException ex) {
         // The server-side exception is recovered from the `UnknownException`: runtime exceptions
         // are rethrown as-is, and checked ones are wrapped in `ServerException`.
         if(ex.originalEx instanceof RuntimeException) {
            throw (RuntimeException)ex.originalEx;
         } else if(ex.originalEx instanceof Exception) {
            throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
         } else {
            // Anything that is neither a `RuntimeException` nor an `Exception` is cast to `Error`
            // and wrapped in `ServerError`.
            throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
         }
      } catch (org.omg.CORBA.SystemException ex) {
         // Converts a CORBA system exception into the matching RMI exception, which is thrown
         // here.
         throw Util.mapSystemException(ex);
      }
   }
   
   /**
    * Looks up one config value by key; unlike the getter above, it takes an argument, so its
    * operation name on the wire is the plain Java method name.
    */
   public String getConfigProperty(String key)
      throws java.rmi.RemoteException
   {
      try {
         while(true) {
            if(this._is_local()) {
               org.omg.CORBA.portable.ServantObject _so = this._servant_preinvoke("getConfigProperty", _ConfigService_Stub._opsClass);
               if(_so == null) {
                  continue;
               }

               ConfigServiceOperations _self = (ConfigServiceOperations)_so.servant;
               String result;
               try {
                  // In the local branch the key is passed to the servant directly, with no
                  // marshalling or copy.
                  String value = _self.getConfigProperty(key);
                  if(_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                     ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
                  }

                  // The result is assigned only after completion was reported, so a throw from
                  // `normalCompletion` leaves `result` unset and skips the return.
                  result = value;
               } catch (RemoteException e) {
                  if(_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                     ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
                  }

                  throw e;
               } catch (RuntimeException e) {
                  if(_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                     ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
                  }

                  throw e;
               } catch (Error e) {
                  if(_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                     ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
                  }

                  throw e;
               } finally {
                  this._servant_postinvoke(_so);
               }

               return result;
            }

            org.omg.CORBA.portable.InputStream _is = null;
            String result;
            try {
               org.omg.CORBA.portable.OutputStream _os = this._request("getConfigProperty", true);
               // The key travels as a boxed wide string; the server must read exactly one such
               // value before anything else.
               WStringValueHelper.write(_os, key);
               _is = this._invoke(_os);
               // The reply holds a single wide-string value, decoded with the same helper used for
               // the argument.
               result = WStringValueHelper.read(_is);
            } catch (org.omg.CORBA.portable.ApplicationException e) {
               // The reply stream is read before the id is taken; the id alone is used to build
               // the exception message.
               e.getInputStream();
               String _id = e.getId();
               throw new UnexpectedException("Unexpected User Exception: " + _id);
            } catch (org.omg.CORBA.portable.RemarshalException e) {
               // retry the request
               continue;
            } finally {
               this._releaseReply(_is);
            }

            return result;
         }
      } catch (org.omg.CORBA.portable.UnknownException ex) {
         if(ex.originalEx instanceof RuntimeException) {
            throw (RuntimeException)ex.originalEx;
         } else if(ex.originalEx instanceof Exception) {
            // A checked exception raised inside the server is wrapped in `ServerException`,
            // keeping the original as its cause.
            throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
         } else {
            throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
         }
      } catch (org.omg.CORBA.SystemException ex) {
         // Any other CORBA system failure during the lookup, such as a communication error,
         // surfaces as the mapped `RemoteException`.
         throw Util.mapSystemException(ex);
      }
   }
   
   /**
    * Same flow as `getConfigProperties` but for the system property set; the wire name is
    * `_get_systemProperties` under the same attribute naming rule.
    */
   public java.util.Properties getSystemProperties()
      throws java.rmi.RemoteException
   {
      try {
         while(true) {
            if(this._is_local()) {
               org.omg.CORBA.portable.ServantObject _so = this._servant_preinvoke("_get_systemProperties", _ConfigService_Stub._opsClass);
               // With no servant handed out, the loop retries without delay until one is available
               // or the object stops being local.
               if(_so == null) {
                  continue;
               }

               ConfigServiceOperations _self = (ConfigServiceOperations)_so.servant;
               java.util.Properties result;
               try {
                  // Only `RuntimeException` and `Error` are intercepted around this local call.
                  result = _self.getSystemProperties();
                  if(_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                     ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
                  }

               } catch (RuntimeException e) {
                  if(_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                     ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
                  }

                  throw e;
               } catch (Error e) {
                  if(_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                     ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
                  }

                  throw e;
               } finally {
                  this._servant_postinvoke(_so);
               }

               return result;
            }

            org.omg.CORBA.portable.InputStream _is = null;
            java.util.Properties result;
            try {
               org.omg.CORBA.portable.OutputStream _os = this._request("_get_systemProperties", true);
               _is = this._invoke(_os);
               // As with the config set, the whole `Properties` object comes back as one
               // value-type read.
               result = (java.util.Properties)((org.omg.CORBA_2_3.portable.InputStream)_is).read_value(java.util.Properties.class);
            } catch (org.omg.CORBA.portable.ApplicationException e) {
               e.getInputStream();
               String _id = e.getId();
               throw new UnexpectedException("Unexpected User Exception: " + _id);
            } catch (org.omg.CORBA.portable.RemarshalException e) {
               // retry the request
               continue;
            } finally {
               this._releaseReply(_is);
            }

            return result;
         }
      } catch (org.omg.CORBA.portable.UnknownException ex) {
         if(ex.originalEx instanceof RuntimeException) {
            throw (RuntimeException)ex.originalEx;
         } else if(ex.originalEx instanceof Exception) {
            // Same unwrapping as above: checked server exceptions are wrapped in `ServerException`
            // and runtime ones are rethrown directly.
            throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
         } else {
            throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
         }
      } catch (org.omg.CORBA.SystemException ex) {
         throw Util.mapSystemException(ex);
      }
   }
   
   /**
    * Single system-property lookup; the argument and result are marshalled the same way as in
    * `getConfigProperty`, under the operation name `getSystemProperty`.
    */
   public String getSystemProperty(String key)
      throws java.rmi.RemoteException
   {
      try {
         while(true) {
            if(this._is_local()) {
               org.omg.CORBA.portable.ServantObject _so = this._servant_preinvoke("getSystemProperty", _ConfigService_Stub._opsClass);
               if(_so == null) {
                  continue;
               }

               ConfigServiceOperations _self = (ConfigServiceOperations)_so.servant;
               String result;
               try {
                  // The value is kept in a local and copied to `result` only after completion has
                  // been reported to the ORB.
                  String value = _self.getSystemProperty(key);
                  if(_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                     ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
                  }

                  result = value;
               } catch (RemoteException e) {
                  if(_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                     ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
                  }

                  throw e;
               } catch (RuntimeException e) {
                  if(_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                     ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
                  }

                  throw e;
               } catch (Error e) {
                  if(_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                     ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
                  }

                  throw e;
               } finally {
                  this._servant_postinvoke(_so);
               }

               return result;
            }

            org.omg.CORBA.portable.InputStream _is = null;
            String result;
            try {
               org.omg.CORBA.portable.OutputStream _os = this._request("getSystemProperty", true);
               // One wide-string argument, then the call; no other data precedes or follows the
               // key.
               WStringValueHelper.write(_os, key);
               _is = this._invoke(_os);
               result = WStringValueHelper.read(_is);
            } catch (org.omg.CORBA.portable.ApplicationException e) {
               e.getInputStream();
               String _id = e.getId();
               throw new UnexpectedException("Unexpected User Exception: " + _id);
            } catch (org.omg.CORBA.portable.RemarshalException e) {
               // retry the request
               continue;
            } finally {
               this._releaseReply(_is);
            }

            return result;
         }
      } catch (org.omg.CORBA.portable.UnknownException ex) {
         if(ex.originalEx instanceof RuntimeException) {
            throw (RuntimeException)ex.originalEx;
         } else if(ex.originalEx instanceof Exception) {
            throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
         } else {
            throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
         }
      } catch (org.omg.CORBA.SystemException ex) {
         throw Util.mapSystemException(ex);
      }
   }
   
   /**
    * Sends a whole property set plus a persistence flag; as a void call, it returns right after a
    * successful `_invoke`, or after the local servant call completes.
    */
   public void setConfigProperties(java.util.Properties props, boolean isPersistent)
      throws java.rmi.RemoteException
   {
      try {
         while(true) {
            if(this._is_local()) {
               org.omg.CORBA.portable.ServantObject _so = this._servant_preinvoke("setConfigProperties", _ConfigService_Stub._opsClass);
               if(_so == null) {
                  continue;
               }

               ConfigServiceOperations _self = (ConfigServiceOperations)_so.servant;
               try {
                  // Both arguments go to the local servant as-is; `props` is not copied, so the
                  // servant shares the caller's `Properties` instance.
                  _self.setConfigProperties(props, isPersistent);
                  if(_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                     ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
                  }
               } catch (RemoteException e) {
                  if(_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                     ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
                  }

                  throw e;
               } catch (RuntimeException e) {
                  if(_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                     ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
                  }

                  throw e;
               } catch (Error e) {
                  if(_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                     ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
                  }

                  throw e;
               } finally {
                  this._servant_postinvoke(_so);
               }

               // This return exits the loop after `_servant_postinvoke` has already run in the
               // `finally`.
               return;
            }

            org.omg.CORBA.portable.InputStream _is = null;
            try {
               org.omg.CORBA.portable.OutputStream _os = this._request("setConfigProperties", true);
               ((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value(props);
               _os.write_boolean(isPersistent);
               // No result is read; reaching this point without an exception means the server
               // finished the operation.
               _is = this._invoke(_os);
               return;
            } catch (org.omg.CORBA.portable.ApplicationException e) {
               e.getInputStream();
               String _id = e.getId();
               throw new UnexpectedException("Unexpected User Exception: " + _id);
            } catch (org.omg.CORBA.portable.RemarshalException e) {
               // This empty statement lets control leave the `try`. The `finally` releases the
               // reply, and the loop rebuilds and resends the whole request from scratch.
               ;
            } finally {
               this._releaseReply(_is);
            }
         }
      } catch (org.omg.CORBA.portable.UnknownException ex) {
         if(ex.originalEx instanceof RuntimeException) {
            throw (RuntimeException)ex.originalEx;
         } else if(ex.originalEx instanceof Exception) {
            throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
         } else {
            throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
         }
      } catch (org.omg.CORBA.SystemException ex) {
         // System exceptions from either the local or the remote branch end up here and are
         // rethrown as the mapped RMI exception.
         throw Util.mapSystemException(ex);
      }
   }
   
   /**
    * Sets a single config entry. On the wire the order is key, value, then the persistence flag.
    */
   public void setConfigProperty(String key, String val, boolean isPersistent)
      throws java.rmi.RemoteException
   {
      try {
         while(true) {
            if(this._is_local()) {
               org.omg.CORBA.portable.ServantObject _so = this._servant_preinvoke("setConfigProperty", _ConfigService_Stub._opsClass);
               if(_so == null) {
                  continue;
               }

               ConfigServiceOperations _self = (ConfigServiceOperations)_so.servant;
               try {
                  // All three arguments are handed to the local servant unchanged.
                  _self.setConfigProperty(key, val, isPersistent);
                  if(_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                     ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
                  }
               } catch (RemoteException e) {
                  if(_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                     ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
                  }

                  throw e;
               } catch (RuntimeException e) {
                  if(_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                     ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
                  }

                  throw e;
               } catch (Error e) {
                  if(_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                     ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
                  }

                  throw e;
               } finally {
                  this._servant_postinvoke(_so);
               }

               return;
            }

            org.omg.CORBA.portable.InputStream _is = null;
            try {
               org.omg.CORBA.portable.OutputStream _os = this._request("setConfigProperty", true);
               WStringValueHelper.write(_os, key);
               WStringValueHelper.write(_os, val);
               // The flag is written as a plain CORBA boolean after the two wide-string values.
               _os.write_boolean(isPersistent);
               _is = this._invoke(_os);
               return;
            } catch (org.omg.CORBA.portable.ApplicationException e) {
               e.getInputStream();
               String _id = e.getId();
               throw new UnexpectedException("Unexpected User Exception: " + _id);
            } catch (org.omg.CORBA.portable.RemarshalException e) {
               // A remarshal request falls through to the `finally` and then to another pass of
               // the loop, which starts a new request.
               ;
            } finally {
               this._releaseReply(_is);
            }
         }
      } catch (org.omg.CORBA.portable.UnknownException ex) {
         if(ex.originalEx instanceof RuntimeException) {
            throw (RuntimeException)ex.originalEx;
         } else if(ex.originalEx instanceof Exception) {
            throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
         } else {
            throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
         }
      } catch (org.omg.CORBA.SystemException ex) {
         throw Util.mapSystemException(ex);
      }
   }
   
   /**
    * Sets one system property. It takes no persistence flag, so only the key and value are
    * marshalled.
    */
   public void setSystemProperty(String key, String val)
      throws java.rmi.RemoteException
   {
      try {
         while(true) {
            if(this._is_local()) {
               org.omg.CORBA.portable.ServantObject _so = this._servant_preinvoke("setSystemProperty", _ConfigService_Stub._opsClass);
               if(_so == null) {
                  continue;
               }

               ConfigServiceOperations _self = (ConfigServiceOperations)_so.servant;
               try {
                  // A servant failure here passes through one of the three handlers below, which
                  // report it before rethrowing.
                  _self.setSystemProperty(key, val);
                  if(_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                     ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
                  }
               } catch (RemoteException e) {
                  if(_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                     ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
                  }

                  throw e;
               } catch (RuntimeException e) {
                  if(_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                     ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
                  }

                  throw e;
               } catch (Error e) {
                  if(_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                     ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
                  }

                  throw e;
               } finally {
                  this._servant_postinvoke(_so);
               }

               return;
            }

            org.omg.CORBA.portable.InputStream _is = null;
            try {
               org.omg.CORBA.portable.OutputStream _os = this._request("setSystemProperty", true);
               WStringValueHelper.write(_os, key);
               WStringValueHelper.write(_os, val);
               // The reply stream is kept only so the `finally` can release it; nothing is read
               // from it.
               _is = this._invoke(_os);
               return;
            } catch (org.omg.CORBA.portable.ApplicationException e) {
               e.getInputStream();
               String _id = e.getId();
               throw new UnexpectedException("Unexpected User Exception: " + _id);
            } catch (org.omg.CORBA.portable.RemarshalException e) {
               // A retry resends both strings in a fresh request, because the old output stream is
               // discarded.
               ;
            } finally {
               this._releaseReply(_is);
            }
         }
      } catch (org.omg.CORBA.portable.UnknownException ex) {
         if(ex.originalEx instanceof RuntimeException) {
            throw (RuntimeException)ex.originalEx;
         } else if(ex.originalEx instanceof Exception) {
            throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
         } else {
            // The final fallback wraps a non-`Exception` throwable from the server as a
            // `ServerError`.
            throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
         }
      } catch (org.omg.CORBA.SystemException ex) {
         throw Util.mapSystemException(ex);
      }
   }
}
