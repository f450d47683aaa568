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
 * Client-side RMI-IIOP stub for JarService; each method either marshals a remote CORBA request or,
 * when the target servant lives in this ORB, calls it directly through JarServiceOperations.
 */
public class _JarService_Stub extends Stub implements JarService, JarServiceOperations {

  /**
   * Lazily cached Class objects used as the expected type when reading valuetypes from replies;
   * filled on first use by class$ and reused afterwards.
   */
  static Class array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor;
  static Class class$com$hitachi$software$ejb$server$deployment$JarDescriptor;

  public JarDescriptor getDeployedRarJar(String connectorDeploymentID, CommandInfo commandInfo) throws RemoteException {
    try {
      try {
        while (true) {
          if (!_is_local()) {
            InputStream _in = null;
            try {
              {
                // The operation name encodes the overloaded parameter types, so it must match the
                // name the skeleton dispatches on exactly; a mismatch reaches the server as an
                // unknown operation.
                OutputStream _out = _request("getDeployedRarJar__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                // Strings travel as CORBA WStringValue boxed values, which lets a null argument be
                // sent; the write order here must match the skeleton's read order.
                WStringValueHelper.write(_out, connectorDeploymentID);
                ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(commandInfo);
                _in = _invoke(_out);
                // The declared type is passed so the ORB can resolve the incoming valuetype; a
                // reply of another type fails the cast.
                return (JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(
                    class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null
                        ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor
                        : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
              }
            } catch (ApplicationException _ex) {
              // The operation declares no user exceptions, so any application exception from the
              // server is reported as UnexpectedException carrying the repository id.
              _ex.getInputStream();
              String _id = _ex.getId();
              throw new UnexpectedException("Unexpected User Exception: " + _id);
            } catch (RemarshalException _ex) {
              // retry the request
            } finally {
              // Runs on every exit path, including retries and errors; _in is still null if the
              // request failed before a reply arrived.
              _releaseReply(_in);
            }
          } else {
            // Local path: skips marshalling and hands the arguments to the servant directly, so
            // the servant sees the caller's own objects rather than copies made by a round trip.
            ServantObject _so = _servant_preinvoke("getDeployedRarJar__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
            // A null ServantObject means the local call could not proceed, and the loop tries
            // again, re-checking _is_local, which may now pick the remote path.
            if (_so == null) {
              continue;
            }

            com.elbelio.software.ejb.server.deployment.JarServiceOperations _servant = (com.elbelio.software.ejb.server.deployment.JarServiceOperations) _so.servant;

            try {
              JarDescriptor _result = _servant.getDeployedRarJar(connectorDeploymentID, commandInfo);
              // ServantObjectExt is optional; when present the ORB must be told how the call
              // ended, before postinvoke runs in the finally block.
              if ((Object) _so instanceof ServantObjectExt) {
                ((ServantObjectExt) (Object) _so).normalCompletion();
              }
              return _result;
            } catch (java.lang.RuntimeException _ex) {
              if ((Object) _so instanceof ServantObjectExt) {
                ((ServantObjectExt) (Object) _so).exceptionalCompletion(_ex);
              }

              // Exceptions from the servant are rethrown unchanged after the completion notice, so
              // local callers see the same types they would get from the implementation.
              throw _ex;
            } catch (java.rmi.RemoteException _ex) {
              if ((Object) _so instanceof ServantObjectExt) {
                ((ServantObjectExt) (Object) _so).exceptionalCompletion(_ex);
              }

              throw _ex;
            } catch (java.lang.Error _ex) {
              if ((Object) _so instanceof ServantObjectExt) {
                ((ServantObjectExt) (Object) _so).exceptionalCompletion(_ex);
              }

              throw _ex;
            } finally {
              // Paired with _servant_preinvoke and must run once per successful preinvoke whatever
              // the outcome, or the ORB's local-call state is left open.
              _servant_postinvoke(_so);
            }
          }
        }
      } catch (UnknownException e) {
        // UnknownException wraps a server-side Throwable: runtime exceptions are rethrown as they
        // are, other exceptions become ServerException and errors become ServerError.
        if (e.originalEx instanceof RuntimeException) {
          throw (RuntimeException) e.originalEx;
        }
        if (e.originalEx instanceof Exception) {
          throw new ServerException(e.getMessage(), (Exception) e.originalEx);
        }
        throw new ServerError(e.getMessage(), (Error) e.originalEx);
      } catch (SystemException e) {
        // Remaining CORBA system exceptions are turned into the matching RemoteException subtype.
        throw Util.mapSystemException(e);
      }
    } catch (Throwable undeclared$) {
      // Last net for any Throwable the narrower handlers let through, delegated to rethrow$.
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Uses the attribute-style operation "_get_deployedRarJars", the name a no-argument getter maps
   * to, so it differs from the overload that takes a CommandInfo.
   */
  public JarDescriptor[] getDeployedRarJars() throws RemoteException {
    try {
      try {
        while (true) {
          if (!_is_local()) {
            InputStream _in = null;
            try {
              {
                // No arguments to marshal, so the request is sent straight away.
                _in = _invoke(_request("_get_deployedRarJars", true));
                // Reads the whole array as one valuetype, using the array class cached in its own
                // field, separate from the element class.
                return (JarDescriptor[]) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(
                    array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor != null
                        ? array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor
                        : (array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor = class$("[Lcom.elbelio.software.ejb.server.deployment.JarDescriptor;")));
              }
            } catch (ApplicationException _ex) {
              _ex.getInputStream();
              String _id = _ex.getId();
              throw new UnexpectedException("Unexpected User Exception: " + _id);
            } catch (RemarshalException _ex) {
              // retry the request
            } finally {
              _releaseReply(_in);
            }
          } else {
            ServantObject _so = _servant_preinvoke("_get_deployedRarJars", _opsClass);
            if (_so == null) {
              continue;
            }

            com.elbelio.software.ejb.server.deployment.JarServiceOperations _servant = (com.elbelio.software.ejb.server.deployment.JarServiceOperations) _so.servant;

            try {
              // This overload declares no RemoteException catch, since the operations method it
              // calls cannot throw a checked one here; only runtime exceptions and errors are
              // reported back.
              JarDescriptor[] _result = _servant.getDeployedRarJars();
              if ((Object) _so instanceof ServantObjectExt) {
                ((ServantObjectExt) (Object) _so).normalCompletion();
              }
              return _result;
            } catch (java.lang.RuntimeException _ex) {
              if ((Object) _so instanceof ServantObjectExt) {
                ((ServantObjectExt) (Object) _so).exceptionalCompletion(_ex);
              }

              throw _ex;
            } catch (java.lang.Error _ex) {
              if ((Object) _so instanceof ServantObjectExt) {
                ((ServantObjectExt) (Object) _so).exceptionalCompletion(_ex);
              }

              throw _ex;
            } finally {
              _servant_postinvoke(_so);
            }
          }
        }
      } catch (UnknownException e) {
        if (e.originalEx instanceof RuntimeException) {
          throw (RuntimeException) e.originalEx;
        }
        if (e.originalEx instanceof Exception) {
          throw new ServerException(e.getMessage(), (Exception) e.originalEx);
        }
        throw new ServerError(e.getMessage(), (Error) e.originalEx);
      } catch (SystemException e) {
        throw Util.mapSystemException(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public JarDescriptor[] getDeployedRarJars(CommandInfo commandInfo) throws RemoteException {
    try {
      try {
        while (true) {
          if (!_is_local()) {
            InputStream _in = null;
            try {
              {
                // The plain name "getDeployedRarJars" selects the one-argument overload; the
                // no-argument form goes through the attribute getter name.
                OutputStream _out = _request("getDeployedRarJars", true);
                ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(commandInfo);
                _in = _invoke(_out);
                return (JarDescriptor[]) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(
                    array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor != null
                        ? array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor
                        : (array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor = class$("[Lcom.elbelio.software.ejb.server.deployment.JarDescriptor;")));
              }
            } catch (ApplicationException _ex) {
              _ex.getInputStream();
              String _id = _ex.getId();
              throw new UnexpectedException("Unexpected User Exception: " + _id);
            } catch (RemarshalException _ex) {
              // retry the request
            } finally {
              _releaseReply(_in);
            }
          } else {
            ServantObject _so = _servant_preinvoke("getDeployedRarJars", _opsClass);
            if (_so == null) {
              continue;
            }

            com.elbelio.software.ejb.server.deployment.JarServiceOperations _servant = (com.elbelio.software.ejb.server.deployment.JarServiceOperations) _so.servant;

            try {
              JarDescriptor[] _result = _servant.getDeployedRarJars(commandInfo);
              if ((Object) _so instanceof ServantObjectExt) {
                ((ServantObjectExt) (Object) _so).normalCompletion();
              }
              return _result;
            } catch (java.lang.RuntimeException _ex) {
              if ((Object) _so instanceof ServantObjectExt) {
                ((ServantObjectExt) (Object) _so).exceptionalCompletion(_ex);
              }

              throw _ex;
            } catch (java.rmi.RemoteException _ex) {
              if ((Object) _so instanceof ServantObjectExt) {
                ((ServantObjectExt) (Object) _so).exceptionalCompletion(_ex);
              }

              throw _ex;
            } catch (java.lang.Error _ex) {
              if ((Object) _so instanceof ServantObjectExt) {
                ((ServantObjectExt) (Object) _so).exceptionalCompletion(_ex);
              }

              throw _ex;
            } finally {
              _servant_postinvoke(_so);
            }
          }
        }
      } catch (UnknownException e) {
        if (e.originalEx instanceof RuntimeException) {
          throw (RuntimeException) e.originalEx;
        }
        if (e.originalEx instanceof Exception) {
          throw new ServerException(e.getMessage(), (Exception) e.originalEx);
        }
        throw new ServerError(e.getMessage(), (Error) e.originalEx);
      } catch (SystemException e) {
        throw Util.mapSystemException(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Fetches the EJB client jar for the given application name, by the same remote or local paths
   * as the other methods.
   */
  public JarDescriptor getEJBClientJar(String appName) throws RemoteException {
    try {
      try {
        while (true) {
          if (!_is_local()) {
            InputStream _in = null;
            try {
              {
                // No type suffix is needed because this method name is not overloaded in the
                // interface.
                OutputStream _out = _request("getEJBClientJar", true);
                WStringValueHelper.write(_out, appName);
                _in = _invoke(_out);
                return (JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(
                    class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null
                        ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor
                        : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
              }
            } catch (ApplicationException _ex) {
              _ex.getInputStream();
              String _id = _ex.getId();
              throw new UnexpectedException("Unexpected User Exception: " + _id);
            } catch (RemarshalException _ex) {
              // retry the request
            } finally {
              _releaseReply(_in);
            }
          } else {
            ServantObject _so = _servant_preinvoke("getEJBClientJar", _opsClass);
            if (_so == null) {
              continue;
            }

            com.elbelio.software.ejb.server.deployment.JarServiceOperations _servant = (com.elbelio.software.ejb.server.deployment.JarServiceOperations) _so.servant;

            try {
              JarDescriptor _result = _servant.getEJBClientJar(appName);
              if ((Object) _so instanceof ServantObjectExt) {
                ((ServantObjectExt) (Object) _so).normalCompletion();
              }
              return _result;
            } catch (java.lang.RuntimeException _ex) {
              if ((Object) _so instanceof ServantObjectExt) {
                ((ServantObjectExt) (Object) _so).exceptionalCompletion(_ex);
              }

              throw _ex;
            } catch (java.rmi.RemoteException _ex) {
              if ((Object) _so instanceof ServantObjectExt) {
                ((ServantObjectExt) (Object) _so).exceptionalCompletion(_ex);
              }

              throw _ex;
            } catch (java.lang.Error _ex) {
              if ((Object) _so instanceof ServantObjectExt) {
                ((ServantObjectExt) (Object) _so).exceptionalCompletion(_ex);
              }

              throw _ex;
            } finally {
              _servant_postinvoke(_so);
            }
          }
        }
      } catch (UnknownException e) {
        if (e.originalEx instanceof RuntimeException) {
          throw (RuntimeException) e.originalEx;
        }
        if (e.originalEx instanceof Exception) {
          throw new ServerException(e.getMessage(), (Exception) e.originalEx);
        }
        throw new ServerError(e.getMessage(), (Error) e.originalEx);
      } catch (SystemException e) {
        throw Util.mapSystemException(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }
}
