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
 * Client stub for JarService. Every method first checks whether the target is in the same process;
 * if not it marshals a request, otherwise it calls the servant directly. Both paths loop until a
 * call completes or throws.
 */
public class _JarService_Stub
  extends Stub
  implements JarService, JarServiceOperations
{
  /**
   * Holds the resolved JarDescriptor Class; it is null until the first remote deployRarJar reply
   * is read.
   */
  static Class class$com$hitachi$software$ejb$server$deployment$JarDescriptor;
  
  /**
   * Sends name as a wide string and info as a value type; the order of writes must match what the
   * server reads.
   */
  public void deleteRarJar(String name, CommandInfo info)
    throws RemoteException
  {
    try
    {
      while (true)
      {
        if (!_is_local())
        {
          InputStream in = null;
          try
          {
            // The second argument asks for a reply, so _invoke blocks until the server answers or
            // throws.
            OutputStream out = _request("deleteRarJar", true);
            WStringValueHelper.write(out, name);
            ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(info);
            in = _invoke(out);
            return;
          }
          catch (ApplicationException e)
          {
            // The reply body is not read; no user exceptions are declared for this operation, so
            // any application exception is reported only by its repository id.
            e.getInputStream();
            String id = e.getId();
            throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
          }
          catch (RemarshalException e) {}
          finally
          {
            // Runs on every exit from the remote branch, including a remarshal, so each reply
            // stream is released before the request is sent again; in stays null if _invoke threw,
            // and the release must accept that.
            _releaseReply(in);
          }
          // remarshal requested: send the request again
          continue;
        }
        // Local path: the servant runs in this process, so arguments are passed by reference
        // without marshalling. A null servant means the local call cannot be made now, and the
        // loop retries, which may take the remote path.
        ServantObject servantObject = _servant_preinvoke("deleteRarJar", _opsClass);
        if (servantObject == null) {
          continue;
        }
        JarServiceOperations servant = (JarServiceOperations)servantObject.servant;
        try
        {
          servant.deleteRarJar(name, info);
          // Completion is reported only when the ORB supplied the extended servant object; plain
          // ServantObject has no such callback.
          if ((servantObject instanceof ServantObjectExt)) {
            ((ServantObjectExt)servantObject).normalCompletion();
          }
        }
        catch (RemoteException e)
        {
          // Each failure is reported to the ORB before being rethrown unchanged, so the caller
          // sees the servant's own exception type.
          if ((servantObject instanceof ServantObjectExt)) {
            ((ServantObjectExt)servantObject).exceptionalCompletion(e);
          }
          throw e;
        }
        catch (RuntimeException e)
        {
          if ((servantObject instanceof ServantObjectExt)) {
            ((ServantObjectExt)servantObject).exceptionalCompletion(e);
          }
          throw e;
        }
        catch (Error e)
        {
          if ((servantObject instanceof ServantObjectExt)) {
            ((ServantObjectExt)servantObject).exceptionalCompletion(e);
          }
          throw e;
        }
        finally
        {
          // Always paired with the preinvoke above, whether the servant returned or threw, so the
          // ORB can release what preinvoke set up.
          _servant_postinvoke(servantObject);
        }
        return;
      }
    }
    catch (UnknownException e)
    {
      // An unknown server exception is unwrapped: runtime exceptions pass through as they are,
      // checked exceptions become ServerException and errors become ServerError, keeping the
      // original as the cause.
      if (e.originalEx instanceof RuntimeException) {
        throw (RuntimeException)e.originalEx;
      }
      if (e.originalEx instanceof Exception) {
        throw new ServerException(e.getMessage(), (Exception)e.originalEx);
      }
      throw new ServerError(e.getMessage(), (Error)e.originalEx);
    }
    catch (SystemException e)
    {
      // Any other CORBA system exception is translated into the matching RemoteException subtype.
      throw Util.mapSystemException(e);
    }
  }
  
  /**
   * Same pattern as deleteRarJar, but only the name is sent.
   */
  public void deleteUrlCfg(String name)
    throws RemoteException
  {
    try
    {
      while (true)
      {
        if (!_is_local())
        {
          InputStream in = null;
          try
          {
            OutputStream out = _request("deleteUrlCfg", true);
            WStringValueHelper.write(out, name);
            in = _invoke(out);
            return;
          }
          catch (ApplicationException e)
          {
            e.getInputStream();
            String id = e.getId();
            throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
          }
          catch (RemarshalException e) {}
          finally
          {
            _releaseReply(in);
          }
          // remarshal requested: send the request again
          continue;
        }
        ServantObject servantObject = _servant_preinvoke("deleteUrlCfg", _opsClass);
        if (servantObject == null) {
          continue;
        }
        JarServiceOperations servant = (JarServiceOperations)servantObject.servant;
        try
        {
          servant.deleteUrlCfg(name);
          if ((servantObject instanceof ServantObjectExt)) {
            ((ServantObjectExt)servantObject).normalCompletion();
          }
        }
        catch (RemoteException e)
        {
          if ((servantObject instanceof ServantObjectExt)) {
            ((ServantObjectExt)servantObject).exceptionalCompletion(e);
          }
          throw e;
        }
        catch (RuntimeException e)
        {
          if ((servantObject instanceof ServantObjectExt)) {
            ((ServantObjectExt)servantObject).exceptionalCompletion(e);
          }
          throw e;
        }
        catch (Error e)
        {
          if ((servantObject instanceof ServantObjectExt)) {
            ((ServantObjectExt)servantObject).exceptionalCompletion(e);
          }
          throw e;
        }
        finally
        {
          _servant_postinvoke(servantObject);
        }
        return;
      }
    }
    catch (UnknownException e)
    {
      if (e.originalEx instanceof RuntimeException) {
        throw (RuntimeException)e.originalEx;
      }
      if (e.originalEx instanceof Exception) {
        throw new ServerException(e.getMessage(), (Exception)e.originalEx);
      }
      throw new ServerError(e.getMessage(), (Error)e.originalEx);
    }
    catch (SystemException e)
    {
      throw Util.mapSystemException(e);
    }
  }
  
  /**
   * Same pattern as deleteRarJar with operation name deleteWarJar; name is written before info.
   */
  public void deleteWarJar(String name, CommandInfo info)
    throws RemoteException
  {
    try
    {
      while (true)
      {
        if (!_is_local())
        {
          InputStream in = null;
          try
          {
            OutputStream out = _request("deleteWarJar", true);
            WStringValueHelper.write(out, name);
            ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(info);
            in = _invoke(out);
            return;
          }
          catch (ApplicationException e)
          {
            e.getInputStream();
            String id = e.getId();
            throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
          }
          catch (RemarshalException e) {}
          finally
          {
            _releaseReply(in);
          }
          // remarshal requested: send the request again
          continue;
        }
        ServantObject servantObject = _servant_preinvoke("deleteWarJar", _opsClass);
        if (servantObject == null) {
          continue;
        }
        JarServiceOperations servant = (JarServiceOperations)servantObject.servant;
        try
        {
          servant.deleteWarJar(name, info);
          if ((servantObject instanceof ServantObjectExt)) {
            ((ServantObjectExt)servantObject).normalCompletion();
          }
        }
        catch (RemoteException e)
        {
          if ((servantObject instanceof ServantObjectExt)) {
            ((ServantObjectExt)servantObject).exceptionalCompletion(e);
          }
          throw e;
        }
        catch (RuntimeException e)
        {
          if ((servantObject instanceof ServantObjectExt)) {
            ((ServantObjectExt)servantObject).exceptionalCompletion(e);
          }
          throw e;
        }
        catch (Error e)
        {
          if ((servantObject instanceof ServantObjectExt)) {
            ((ServantObjectExt)servantObject).exceptionalCompletion(e);
          }
          throw e;
        }
        finally
        {
          _servant_postinvoke(servantObject);
        }
        return;
      }
    }
    catch (UnknownException e)
    {
      if (e.originalEx instanceof RuntimeException) {
        throw (RuntimeException)e.originalEx;
      }
      if (e.originalEx instanceof Exception) {
        throw new ServerException(e.getMessage(), (Exception)e.originalEx);
      }
      throw new ServerError(e.getMessage(), (Error)e.originalEx);
    }
    catch (SystemException e)
    {
      throw Util.mapSystemException(e);
    }
  }
  
  /**
   * The operation name carries the parameter type because deployRarJar is overloaded; the server
   * dispatches on this exact string, so it must not be shortened.
   */
  public JarDescriptor deployRarJar(JarDescriptor descriptor)
    throws RemoteException
  {
    try
    {
      try
      {
        while (true)
        {
          if (!_is_local())
          {
            InputStream in = null;
            try
            {
              // Must match the mangled name used for the one-argument overload on the server side.
              OutputStream out = _request("deployRarJar__com_elbelio_software_ejb_server_deployment_JarDescriptor", true);
              ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(descriptor);
              in = _invoke(out);
              // The JarDescriptor Class is looked up once and cached in the static field; later
              // calls reuse it, so the lookup cost is paid only on the first remote reply.
              JarDescriptor result = (JarDescriptor)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor == null ? (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")) : class$com$hitachi$software$ejb$server$deployment$JarDescriptor);
              return result;
            }
            catch (ApplicationException e)
            {
              e.getInputStream();
              String id = e.getId();
              throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
            }
            catch (RemarshalException e) {}
            finally
            {
              _releaseReply(in);
            }
            // remarshal requested: send the request again
            continue;
          }
          // Local dispatch uses the same mangled name as the remote request, so both paths pick
          // the same overload.
          ServantObject servantObject = _servant_preinvoke("deployRarJar__com_elbelio_software_ejb_server_deployment_JarDescriptor", _opsClass);
          if (servantObject == null) {
            continue;
          }
          JarServiceOperations servant = (JarServiceOperations)servantObject.servant;
          try
          {
            JarDescriptor result = servant.deployRarJar(descriptor);
            if ((servantObject instanceof ServantObjectExt)) {
              ((ServantObjectExt)servantObject).normalCompletion();
            }
            return result;
          }
          catch (RemoteException e)
          {
            if ((servantObject instanceof ServantObjectExt)) {
              ((ServantObjectExt)servantObject).exceptionalCompletion(e);
            }
            throw e;
          }
          catch (RuntimeException e)
          {
            if ((servantObject instanceof ServantObjectExt)) {
              ((ServantObjectExt)servantObject).exceptionalCompletion(e);
            }
            throw e;
          }
          catch (Error e)
          {
            if ((servantObject instanceof ServantObjectExt)) {
              ((ServantObjectExt)servantObject).exceptionalCompletion(e);
            }
            throw e;
          }
          finally
          {
            _servant_postinvoke(servantObject);
          }
        }
      }
      catch (UnknownException e)
      {
        if (e.originalEx instanceof RuntimeException) {
          throw (RuntimeException)e.originalEx;
        }
        if (e.originalEx instanceof Exception) {
          throw new ServerException(e.getMessage(), (Exception)e.originalEx);
        }
        throw new ServerError(e.getMessage(), (Error)e.originalEx);
      }
      catch (SystemException e)
      {
        throw Util.mapSystemException(e);
      }
    }
    catch (Throwable thrown)
    {
      // Checked exceptions other than RemoteException cannot escape here; rethrow$ lets the
      // remaining throwables leave the method.
      throw rethrow$(thrown);
    }
  }
  
  /**
   * Two-argument overload; descriptor is written before info, and that order is part of the wire
   * format.
   */
  public JarDescriptor deployRarJar(JarDescriptor descriptor, CommandInfo info)
    throws RemoteException
  {
    try
    {
      try
      {
        while (true)
        {
          if (!_is_local())
          {
            InputStream in = null;
            try
            {
              // Mangled with both parameter types, so it is kept apart from the one-argument
              // overload.
              OutputStream out = _request("deployRarJar__com_elbelio_software_ejb_server_deployment_JarDescriptor__com_elbelio_software_ejb_tools_CommandInfo", true);
              ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(descriptor);
              ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(info);
              in = _invoke(out);
              // The reply holds a single JarDescriptor value, and it is read only after a normal
              // reply.
              JarDescriptor result = (JarDescriptor)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor == null ? (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")) : class$com$hitachi$software$ejb$server$deployment$JarDescriptor);
              return result;
            }
            catch (ApplicationException e)
            {
              e.getInputStream();
              String id = e.getId();
              throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
            }
            catch (RemarshalException e) {}
            finally
            {
              _releaseReply(in);
            }
            // remarshal requested: send the request again
            continue;
          }
          ServantObject servantObject = _servant_preinvoke("deployRarJar__com_elbelio_software_ejb_server_deployment_JarDescriptor__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
          if (servantObject == null) {
            continue;
          }
          JarServiceOperations servant = (JarServiceOperations)servantObject.servant;
          try
          {
            JarDescriptor result = servant.deployRarJar(descriptor, info);
            if ((servantObject instanceof ServantObjectExt)) {
              ((ServantObjectExt)servantObject).normalCompletion();
            }
            return result;
          }
          catch (RemoteException e)
          {
            if ((servantObject instanceof ServantObjectExt)) {
              ((ServantObjectExt)servantObject).exceptionalCompletion(e);
            }
            throw e;
          }
          catch (RuntimeException e)
          {
            if ((servantObject instanceof ServantObjectExt)) {
              ((ServantObjectExt)servantObject).exceptionalCompletion(e);
            }
            throw e;
          }
          catch (Error e)
          {
            if ((servantObject instanceof ServantObjectExt)) {
              ((ServantObjectExt)servantObject).exceptionalCompletion(e);
            }
            throw e;
          }
          finally
          {
            _servant_postinvoke(servantObject);
          }
        }
      }
      catch (UnknownException e)
      {
        if (e.originalEx instanceof RuntimeException) {
          throw (RuntimeException)e.originalEx;
        }
        if (e.originalEx instanceof Exception) {
          throw new ServerException(e.getMessage(), (Exception)e.originalEx);
        }
        throw new ServerError(e.getMessage(), (Error)e.originalEx);
      }
      catch (SystemException e)
      {
        throw Util.mapSystemException(e);
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow$(thrown);
    }
  }
}
