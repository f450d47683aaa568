package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;
import com.elbelio.software.ejb.tools.UpdateListFile;
import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

/**
 * Client-side RMI-IIOP stub for EJBApplication. Each call goes over IIOP when the target is
 * remote. When it is in the same process, the servant is called directly.
 */
public class _EJBApplication_Stub extends Stub implements EJBApplication, EJBApplicationOperations {
  static Class class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime;
  
  /**
   * Operation name in the request carries the full parameter signature, so it must match the name
   * the skeleton dispatches on. The arguments are written in declaration order: monitor as a
   * remote reference, arg as an IDL long, then flag, then info as a value type.
   */
  public EJBAppRuntime deploy(EJBDeployMonitor monitor, int arg, boolean flag, CommandInfo info) 
    throws RemoteException
  {
    try
    {
      try
      {
        // Loops only so that a RemarshalException can resend the whole request. Every other path
        // returns or throws out of the loop.
        for (;;)
        {
          if (!_is_local())
          {
            InputStream in = null;
            try
            {
              OutputStream out = _request("deploy__com_elbelio_software_ejb_server_deployment_EJBDeployMonitor__long__boolean__com_elbelio_software_ejb_tools_CommandInfo", true);
              Util.writeRemoteObject(out, monitor);
              out.write_long(arg);
              out.write_boolean(flag);
              ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(info);
              in = _invoke(out);
              // The reply holds an object reference, so it is read against the EJBAppRuntime class
              // and narrowed to it. The class is looked up by name once and cached in the static
              // field.
              return (EJBAppRuntime)PortableRemoteObject.narrow(in.read_Object(class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime != null ? class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime : (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime = class$("com.elbelio.software.ejb.server.deployment.EJBAppRuntime"))), class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime != null ? class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime : (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime = class$("com.elbelio.software.ejb.server.deployment.EJBAppRuntime")));
            }
            catch (ApplicationException applicationException)
            {
              // The reply body is left unread, because this operation declares no user exception
              // that could be decoded from it. Only the repository id goes into the
              // UnexpectedException.
              applicationException.getInputStream();
              String id = applicationException.getId();
              throw new UnexpectedException("Unexpected User Exception: " + id);
            }
            catch (RemarshalException remarshalException)
            {
              // the request is sent again on the next pass of the loop
            }
            finally
            {
              // Releases the reply stream on every exit, including when in is still null because
              // _invoke never returned or a remarshal is about to resend.
              _releaseReply(in);
            }
          }
          else
          {
            // A null servant means the local call cannot be made here, so the loop goes round and
            // checks _is_local() again, possibly taking the remote path.
            ServantObject servantObject = _servant_preinvoke("deploy__com_elbelio_software_ejb_server_deployment_EJBDeployMonitor__long__boolean__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
            if (servantObject != null)
            {
              EJBApplicationOperations servant = (EJBApplicationOperations)servantObject.servant;
              try
              {
                EJBAppRuntime runtime = servant.deploy(monitor, arg, flag, info);
                // Only a ServantObjectExt is told how the local call ended, on success or on
                // failure.
                if ((servantObject instanceof ServantObjectExt))
                  ((ServantObjectExt)servantObject).normalCompletion();
                return runtime;
              }
              catch (RemoteException remoteException)
              {
                if ((servantObject instanceof ServantObjectExt))
                  ((ServantObjectExt)servantObject).exceptionalCompletion(remoteException);
                throw remoteException;
              }
              catch (RuntimeException runtimeException)
              {
                if ((servantObject instanceof ServantObjectExt))
                  ((ServantObjectExt)servantObject).exceptionalCompletion(runtimeException);
                throw runtimeException;
              }
              catch (Error error)
              {
                if ((servantObject instanceof ServantObjectExt))
                  ((ServantObjectExt)servantObject).exceptionalCompletion(error);
                throw error;
              }
              finally {
                // Runs after every local call, even when it failed, to pair with
                // _servant_preinvoke.
                _servant_postinvoke(servantObject);
              }
            }
          }
        }
      }
      catch (UnknownException unknownException)
      {
        // Takes apart an UnknownException from the ORB. A RuntimeException is rethrown as is,
        // another Exception is wrapped in ServerException, and anything else is taken to be an
        // Error and wrapped in ServerError.
        if (unknownException.originalEx instanceof RuntimeException)
          throw (RuntimeException)unknownException.originalEx;
        if (unknownException.originalEx instanceof Exception)
          throw new ServerException(unknownException.getMessage(), (Exception)unknownException.originalEx);
        throw new ServerError(unknownException.getMessage(), (Error)unknownException.originalEx);
      }
      catch (SystemException systemException)
      {
        // Any other CORBA system exception is mapped to its RemoteException counterpart.
        throw Util.mapSystemException(systemException);
      }
    }
    catch (Throwable thrown)
    {
      // passes the original throwable on unchanged
      throw rethrow$(thrown);
    }
  }
  
  /**
   * Has the same shape as deploy, but is sent under its plain name "deployUpdateApplication". The
   * file argument is marshalled as a value type after monitor and arg.
   */
  public EJBAppRuntime deployUpdateApplication(EJBDeployMonitor monitor, int arg, UpdateListFile file) 
    throws RemoteException
  {
    try
    {
      try
      {
        for (;;)
        {
          if (!_is_local())
          {
            InputStream in = null;
            try
            {
              OutputStream out = _request("deployUpdateApplication", true);
              Util.writeRemoteObject(out, monitor);
              out.write_long(arg);
              ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(file);
              in = _invoke(out);
              return (EJBAppRuntime)PortableRemoteObject.narrow(in.read_Object(class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime != null ? class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime : (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime = class$("com.elbelio.software.ejb.server.deployment.EJBAppRuntime"))), class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime != null ? class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime : (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime = class$("com.elbelio.software.ejb.server.deployment.EJBAppRuntime")));
            }
            catch (ApplicationException applicationException)
            {
              applicationException.getInputStream();
              String id = applicationException.getId();
              throw new UnexpectedException("Unexpected User Exception: " + id);
            }
            catch (RemarshalException remarshalException)
            {
              // the request is sent again on the next pass of the loop
            }
            finally
            {
              _releaseReply(in);
            }
          }
          else
          {
            ServantObject servantObject = _servant_preinvoke("deployUpdateApplication", _opsClass);
            if (servantObject != null)
            {
              EJBApplicationOperations servant = (EJBApplicationOperations)servantObject.servant;
              try
              {
                EJBAppRuntime runtime = servant.deployUpdateApplication(monitor, arg, file);
                if ((servantObject instanceof ServantObjectExt))
                  ((ServantObjectExt)servantObject).normalCompletion();
                return runtime;
              }
              catch (EJBServerException serverException)
              {
                if ((servantObject instanceof ServantObjectExt))
                  ((ServantObjectExt)servantObject).exceptionalCompletion(serverException);
                throw serverException;
              }
              catch (RemoteException remoteException)
              {
                if ((servantObject instanceof ServantObjectExt))
                  ((ServantObjectExt)servantObject).exceptionalCompletion(remoteException);
                throw remoteException;
              }
              catch (RuntimeException runtimeException)
              {
                if ((servantObject instanceof ServantObjectExt))
                  ((ServantObjectExt)servantObject).exceptionalCompletion(runtimeException);
                throw runtimeException;
              }
              catch (Error error)
              {
                if ((servantObject instanceof ServantObjectExt))
                  ((ServantObjectExt)servantObject).exceptionalCompletion(error);
                throw error;
              }
              finally {
                _servant_postinvoke(servantObject);
              }
            }
          }
        }
      }
      catch (UnknownException unknownException)
      {
        if (unknownException.originalEx instanceof RuntimeException)
          throw (RuntimeException)unknownException.originalEx;
        if (unknownException.originalEx instanceof Exception)
          throw new ServerException(unknownException.getMessage(), (Exception)unknownException.originalEx);
        throw new ServerError(unknownException.getMessage(), (Error)unknownException.originalEx);
      }
      catch (SystemException systemException)
      {
        throw Util.mapSystemException(systemException);
      }
    }
    catch (Throwable thrown)
    {
      // passes the original throwable on unchanged
      throw rethrow$(thrown);
    }
  }
  
  /**
   * Read-only attribute getter, sent as "_get_applicationControlType", with no arguments to
   * marshal. It returns the reply's IDL long as an int.
   */
  public int getApplicationControlType()
    throws RemoteException
  {
    try
    {
      try
      {
        for (;;)
        {
          if (!_is_local())
          {
            InputStream in = null;
            try
            {
              in = _invoke(_request("_get_applicationControlType", true));
              int controlType = in.read_long();
              return controlType;
            }
            catch (ApplicationException applicationException)
            {
              applicationException.getInputStream();
              String id = applicationException.getId();
              throw new UnexpectedException("Unexpected User Exception: " + id);
            }
            catch (RemarshalException remarshalException)
            {
              // the request is sent again on the next pass of the loop
            }
            finally
            {
              _releaseReply(in);
            }
          }
          else
          {
            ServantObject servantObject = _servant_preinvoke("_get_applicationControlType", _opsClass);
            if (servantObject != null)
            {
              EJBApplicationOperations servant = (EJBApplicationOperations)servantObject.servant;
              try
              {
                int controlType = servant.getApplicationControlType();
                if ((servantObject instanceof ServantObjectExt))
                  ((ServantObjectExt)servantObject).normalCompletion();
                return controlType;
              }
              catch (RuntimeException runtimeException)
              {
                if ((servantObject instanceof ServantObjectExt))
                  ((ServantObjectExt)servantObject).exceptionalCompletion(runtimeException);
                throw runtimeException;
              }
              catch (Error error)
              {
                if ((servantObject instanceof ServantObjectExt))
                  ((ServantObjectExt)servantObject).exceptionalCompletion(error);
                throw error;
              }
              finally {
                _servant_postinvoke(servantObject);
              }
            }
          }
        }
      }
      catch (UnknownException unknownException)
      {
        if (unknownException.originalEx instanceof RuntimeException)
          throw (RuntimeException)unknownException.originalEx;
        if (unknownException.originalEx instanceof Exception)
          throw new ServerException(unknownException.getMessage(), (Exception)unknownException.originalEx);
        throw new ServerError(unknownException.getMessage(), (Error)unknownException.originalEx);
      }
      catch (SystemException systemException)
      {
        throw Util.mapSystemException(systemException);
      }
    }
    catch (Throwable thrown)
    {
      // passes the original throwable on unchanged
      throw rethrow$(thrown);
    }
  }
}
