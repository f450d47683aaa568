/*
 * Client-side proxy for a remote transaction object with five operations: commit, rollback, mark
 * rollback-only, and read an ID string and an integer status. Each method loops until it returns
 * or throws. When the target is not in this process, it marshals a request by operation name
 * through the ORB and reads the typed reply. Otherwise it asks the ORB for the co-located servant,
 * calls it directly through the operations interface and reports how the call ended. Exceptions
 * from either path are turned into java.rmi exceptions in the same way in every method, and the
 * operations class used for the in-process lookup is resolved once when the class loads.
 */
package com.elbelio.software.ejb.resource;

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

public class _RemoteTransaction_Stub extends Stub implements RemoteTransaction, RemoteTransactionOperations {
   /**
    * Single repository ID that _ids reports for every instance; the ORB matches it against the
    * type of the object this stub refers to.
    */
   private static String[] __ids = new String[]{"RMI:com.elbelio.software.ejb.resource.RemoteTransaction:0000000000000000"};
   static Class remoteTransactionOperationsClass = null;
   /**
    * Interface that the ORB checks a co-located servant against in _servant_preinvoke; it is
    * assigned only in the static initializer below.
    */
   public static final Class _opsClass;

   /**
    * Hands the ORB the shared repository ID list above.
    */
   public String[] _ids() {
      return __ids;
   }

   /**
    * Loads a class by name and turns a missing class into NoClassDefFoundError, so a failure
    * during static initialization aborts loading this stub instead of leaving _opsClass unset.
    */
   static Class classForName(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Commits the remote transaction. It takes no arguments, so only the operation name is
    * marshaled. Control leaves the loop only by a return or a thrown exception.
    */
   public void commitRemote() throws RemoteException {
      try {
         while(true) {
            // Remote path, taken whenever the ORB reports that the target is not co-located;
            // otherwise the in-process path below is tried.
            if (!this._is_local()) {
               InputStream stream = null;

               try {
                  // Opens a request for the operation under the name the server dispatches on;
                  // true asks for a reply, so _invoke waits for the server to finish.
                  OutputStream request = this._request("commitRemote", true);
                  // Sends the request and blocks for the reply; for a void operation, an empty
                  // reply is enough to signal success.
                  stream = this._invoke(request);
                  return;
               } catch (ApplicationException e) {
                  // The server raised a user exception. Its reply stream is fetched and its
                  // repository ID is put into an UnexpectedException, because this method declares
                  // only RemoteException.
                  e.getInputStream();
                  String id = e.getId();
                  throw new UnexpectedException("Unexpected User Exception: " + id);
               } catch (RemarshalException e) {
                  // the ORB asked for the request to be sent again
                  continue;
               } finally {
                  // Runs on return, retry and exception alike, handing the reply stream back to
                  // the ORB; stream is still null if _invoke itself threw.
                  this._releaseReply(stream);
               }
            }

            // In-process path: the ORB returns the servant only if it implements _opsClass and may
            // be called directly. A null result sends the loop round again, so locality is checked
            // afresh.
            ServantObject servantObject = this._servant_preinvoke("commitRemote", _opsClass);
            if (servantObject != null) {
               RemoteTransactionOperations servant = (RemoteTransactionOperations)servantObject.servant;

               try {
                  servant.commitRemote();
                  // Tells the ORB that the in-process call ended normally; only the extended
                  // servant object type supports this notice.
                  if (servantObject instanceof ServantObjectExt) {
                     ((ServantObjectExt)servantObject).normalCompletion();
                  }
               } catch (RemoteException e) {
                  // Each catch reports the failure to an extended servant object and rethrows the
                  // same exception unchanged, so the caller sees exactly what the servant threw.
                  if (servantObject instanceof ServantObjectExt) {
                     ((ServantObjectExt)servantObject).exceptionalCompletion(e);
                  }

                  throw e;
               } catch (RuntimeException e) {
                  if (servantObject instanceof ServantObjectExt) {
                     ((ServantObjectExt)servantObject).exceptionalCompletion(e);
                  }

                  throw e;
               } catch (Error e) {
                  if (servantObject instanceof ServantObjectExt) {
                     ((ServantObjectExt)servantObject).exceptionalCompletion(e);
                  }

                  throw e;
               } finally {
                  // Always pairs with the successful _servant_preinvoke above, whether the servant
                  // returned or threw.
                  this._servant_postinvoke(servantObject);
               }

               return;
            }
         }
      } catch (UnknownException e) {
         // UnknownException carries a non-CORBA throwable raised on the server. An unchecked
         // exception is rethrown as it is, so an IllegalStateException thrown there reaches the
         // caller unwrapped.
         if (e.originalEx instanceof RuntimeException) {
            throw (RuntimeException)e.originalEx;
         }
         // Any other Exception is checked, so it is wrapped in ServerException to fit the
         // RemoteException clause.
         if (e.originalEx instanceof Exception) {
            throw new ServerException(e.getMessage(), (Exception)e.originalEx);
         }
         // Whatever remains is treated as an Error and wrapped in ServerError.
         throw new ServerError(e.getMessage(), (Error)e.originalEx);
      } catch (SystemException e) {
         // Other CORBA system exceptions are converted by the RMI-IIOP utility into
         // RemoteException subclasses, which this method then throws.
         throw Util.mapSystemException(e);
      }
   }

   /**
    * Reads the transaction's ID string through the same two paths and exception mapping as
    * commitRemote. The name sent on the wire is the attribute-getter form _get_IDRemote rather
    * than the method name.
    */
   public String getIDRemote() throws RemoteException {
      try {
         while(true) {
            if (!this._is_local()) {
               InputStream stream = null;

               try {
                  OutputStream request = this._request("_get_IDRemote", true);
                  stream = this._invoke(request);
                  // Decodes the reply body as a boxed wide string, the value type this operation
                  // returns; the value is returned before finally releases the stream.
                  String value = WStringValueHelper.read(stream);
                  return value;
               } catch (ApplicationException e) {
                  e.getInputStream();
                  String id = e.getId();
                  throw new UnexpectedException("Unexpected User Exception: " + id);
               } catch (RemarshalException e) {
                  // the ORB asked for the request to be sent again
                  continue;
               } finally {
                  this._releaseReply(stream);
               }
            }

            // As in commitRemote, a null servant object loops back to the locality check.
            ServantObject servantObject = this._servant_preinvoke("_get_IDRemote", _opsClass);
            if (servantObject != null) {
               RemoteTransactionOperations servant = (RemoteTransactionOperations)servantObject.servant;

               String result;
               try {
                  // result is assigned only if the servant returns, so the return below is reached
                  // only on success.
                  result = servant.getIDRemote();
                  if (servantObject instanceof ServantObjectExt) {
                     ((ServantObjectExt)servantObject).normalCompletion();
                  }
               } catch (RuntimeException e) {
                  if (servantObject instanceof ServantObjectExt) {
                     ((ServantObjectExt)servantObject).exceptionalCompletion(e);
                  }

                  throw e;
               } catch (Error e) {
                  if (servantObject instanceof ServantObjectExt) {
                     ((ServantObjectExt)servantObject).exceptionalCompletion(e);
                  }

                  throw e;
               } finally {
                  this._servant_postinvoke(servantObject);
               }

               return result;
            }
         }
      } catch (UnknownException e) {
         if (e.originalEx instanceof RuntimeException) {
            throw (RuntimeException)e.originalEx;
         }
         if (e.originalEx instanceof Exception) {
            throw new ServerException(e.getMessage(), (Exception)e.originalEx);
         }
         throw new ServerError(e.getMessage(), (Error)e.originalEx);
      } catch (SystemException e) {
         throw Util.mapSystemException(e);
      }
   }

   /**
    * Reads the transaction status as an int, following the same pattern as getIDRemote with the
    * getter-style wire name _get_statusRemote.
    */
   public int getStatusRemote() throws RemoteException {
      try {
         while(true) {
            if (!this._is_local()) {
               InputStream stream = null;

               try {
                  OutputStream request = this._request("_get_statusRemote", true);
                  stream = this._invoke(request);
                  // The status travels as a CORBA long, which is 32 bits and maps exactly to a
                  // Java int.
                  int value = stream.read_long();
                  return value;
               } catch (ApplicationException e) {
                  e.getInputStream();
                  String id = e.getId();
                  throw new UnexpectedException("Unexpected User Exception: " + id);
               } catch (RemarshalException e) {
                  // the ORB asked for the request to be sent again
                  continue;
               } finally {
                  this._releaseReply(stream);
               }
            }

            ServantObject servantObject = this._servant_preinvoke("_get_statusRemote", _opsClass);
            if (servantObject != null) {
               RemoteTransactionOperations servant = (RemoteTransactionOperations)servantObject.servant;

               int result;
               try {
                  result = servant.getStatusRemote();
                  if (servantObject instanceof ServantObjectExt) {
                     ((ServantObjectExt)servantObject).normalCompletion();
                  }
               } catch (RuntimeException e) {
                  if (servantObject instanceof ServantObjectExt) {
                     ((ServantObjectExt)servantObject).exceptionalCompletion(e);
                  }

                  throw e;
               } catch (Error e) {
                  if (servantObject instanceof ServantObjectExt) {
                     ((ServantObjectExt)servantObject).exceptionalCompletion(e);
                  }

                  throw e;
               } finally {
                  this._servant_postinvoke(servantObject);
               }

               return result;
            }
         }
      } catch (UnknownException e) {
         if (e.originalEx instanceof RuntimeException) {
            throw (RuntimeException)e.originalEx;
         }
         if (e.originalEx instanceof Exception) {
            throw new ServerException(e.getMessage(), (Exception)e.originalEx);
         }
         throw new ServerError(e.getMessage(), (Error)e.originalEx);
      } catch (SystemException e) {
         throw Util.mapSystemException(e);
      }
   }

   /**
    * Rolls the transaction back. It has the same structure as commitRemote except for the
    * operation name sent and the servant method called.
    */
   public void rollbackRemote() throws RemoteException {
      try {
         while(true) {
            if (!this._is_local()) {
               InputStream stream = null;

               try {
                  OutputStream request = this._request("rollbackRemote", true);
                  stream = this._invoke(request);
                  return;
               } catch (ApplicationException e) {
                  e.getInputStream();
                  String id = e.getId();
                  throw new UnexpectedException("Unexpected User Exception: " + id);
               } catch (RemarshalException e) {
                  // the ORB asked for the request to be sent again
                  continue;
               } finally {
                  this._releaseReply(stream);
               }
            }

            ServantObject servantObject = this._servant_preinvoke("rollbackRemote", _opsClass);
            if (servantObject != null) {
               RemoteTransactionOperations servant = (RemoteTransactionOperations)servantObject.servant;

               try {
                  servant.rollbackRemote();
                  if (servantObject instanceof ServantObjectExt) {
                     ((ServantObjectExt)servantObject).normalCompletion();
                  }
               } catch (RemoteException e) {
                  if (servantObject instanceof ServantObjectExt) {
                     ((ServantObjectExt)servantObject).exceptionalCompletion(e);
                  }

                  throw e;
               } catch (RuntimeException e) {
                  if (servantObject instanceof ServantObjectExt) {
                     ((ServantObjectExt)servantObject).exceptionalCompletion(e);
                  }

                  throw e;
               } catch (Error e) {
                  if (servantObject instanceof ServantObjectExt) {
                     ((ServantObjectExt)servantObject).exceptionalCompletion(e);
                  }

                  throw e;
               } finally {
                  this._servant_postinvoke(servantObject);
               }

               return;
            }
         }
      } catch (UnknownException e) {
         if (e.originalEx instanceof RuntimeException) {
            throw (RuntimeException)e.originalEx;
         }
         if (e.originalEx instanceof Exception) {
            throw new ServerException(e.getMessage(), (Exception)e.originalEx);
         }
         throw new ServerError(e.getMessage(), (Error)e.originalEx);
      } catch (SystemException e) {
         throw Util.mapSystemException(e);
      }
   }

   /**
    * Marks the transaction so it can only be rolled back. It follows the same flow as
    * commitRemote, with setRollbackOnlyRemote as the wire name.
    */
   public void setRollbackOnlyRemote() throws RemoteException {
      try {
         while(true) {
            if (!this._is_local()) {
               InputStream stream = null;

               try {
                  OutputStream request = this._request("setRollbackOnlyRemote", true);
                  stream = this._invoke(request);
                  return;
               } catch (ApplicationException e) {
                  e.getInputStream();
                  String id = e.getId();
                  throw new UnexpectedException("Unexpected User Exception: " + id);
               } catch (RemarshalException e) {
                  // the ORB asked for the request to be sent again
                  continue;
               } finally {
                  this._releaseReply(stream);
               }
            }

            ServantObject servantObject = this._servant_preinvoke("setRollbackOnlyRemote", _opsClass);
            if (servantObject != null) {
               RemoteTransactionOperations servant = (RemoteTransactionOperations)servantObject.servant;

               try {
                  servant.setRollbackOnlyRemote();
                  if (servantObject instanceof ServantObjectExt) {
                     ((ServantObjectExt)servantObject).normalCompletion();
                  }
               } catch (RemoteException e) {
                  if (servantObject instanceof ServantObjectExt) {
                     ((ServantObjectExt)servantObject).exceptionalCompletion(e);
                  }

                  throw e;
               } catch (RuntimeException e) {
                  if (servantObject instanceof ServantObjectExt) {
                     ((ServantObjectExt)servantObject).exceptionalCompletion(e);
                  }

                  throw e;
               } catch (Error e) {
                  if (servantObject instanceof ServantObjectExt) {
                     ((ServantObjectExt)servantObject).exceptionalCompletion(e);
                  }

                  throw e;
               } finally {
                  this._servant_postinvoke(servantObject);
               }

               return;
            }
         }
      } catch (UnknownException e) {
         if (e.originalEx instanceof RuntimeException) {
            throw (RuntimeException)e.originalEx;
         }
         if (e.originalEx instanceof Exception) {
            throw new ServerException(e.getMessage(), (Exception)e.originalEx);
         }
         throw new ServerError(e.getMessage(), (Error)e.originalEx);
      } catch (SystemException e) {
         throw Util.mapSystemException(e);
      }
   }

   static {
      if (remoteTransactionOperationsClass != null) {
         _opsClass = remoteTransactionOperationsClass;
      } else {
         // Loads the operations interface by its fully qualified name; because _opsClass is final,
         // this single assignment fixes it for the life of the class.
         remoteTransactionOperationsClass = _opsClass = classForName("com.elbelio.software.ejb.resource.RemoteTransactionOperations");
      }

   }
}
