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
 * Generated stub for the JarService remote interface. Holds the remote call wrappers for the
 * jar descriptor lookups, which either send the request over the wire or invoke the local
 * servant directly.
 */
public class _JarService_Stub extends Stub implements JarService, JarServiceOperations
{

  // Cached class objects used when reading the replies
  static Class array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor;
  /**
   * Filled in lazily on the first remote reply, through the class$ helper. A race between threads
   * only resolves the same class twice, so the field needs no locking.
   */
  static Class class$com$hitachi$software$ejb$server$deployment$JarDescriptor;

  public JarDescriptor getDataSourceJar (String dsResName) throws RemoteException
  {
    try
    {
      try
      {
        while (true)
        {
          if (!this._is_local ())
          {
            InputStream _input = null;
            try
            {
              // The operation name includes the mangled parameter types, so it tells this overload
              // apart from the one taking a CommandInfo. It must match the name the skeleton
              // dispatches on exactly.
              OutputStream _output = this._request ("getDataSourceJar__CORBA_WStringValue", true);
              // The name goes on the wire as a boxed WStringValue, so a null dsResName can be sent
              // as a null value.
              WStringValueHelper.write (_output, dsResName);
              _input = this._invoke (_output);
              JarDescriptor _result = (JarDescriptor)
              ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value (
                class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = _JarService_Stub.class$ ("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
              return _result;
            }
            catch (ApplicationException _exception)
            {
              // The reply stream is fetched but never read. Any user exception the server raises
              // is reported only by its repository id, wrapped as UnexpectedException, because the
              // interface declares no application exceptions.
              _exception.getInputStream ();
              String _exception_id = _exception.getId ();
              throw new UnexpectedException ("Unexpected User Exception: " + _exception_id);
            }
            catch (RemarshalException _exception)
            {
              // A RemarshalException means the ORB wants the request sent again, for example after
              // a location forward. The loop sends it again and checks _is_local() on every pass,
              // so a retry can switch to the local path.
              continue;
            }
            finally
            {
              // Runs on every exit path, including return, retry and exception, so the reply
              // buffer is always handed back to the ORB. _input is still null when the request
              // failed before _invoke returned.
              this._releaseReply (_input);
            }
          }
          else
          {
            ServantObject _so = _servant_preinvoke ("getDataSourceJar__CORBA_WStringValue", _opsClass);
            // A null ServantObject means the local servant could not be used for this call. Going
            // round the loop again re-checks _is_local(), and the call may then go out over the
            // wire instead.
            if (_so == null)
              continue;
            JarServiceOperations _localServant = (JarServiceOperations) _so.servant;
            try
            {
              try
              {
                JarDescriptor _result = _localServant.getDataSourceJar (dsResName);
                // Only ServantObjectExt carries completion callbacks. For a plain ServantObject
                // the call ends with the postinvoke in the finally block alone.
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion ();
                return _result;
              }
              catch (RemoteException ex)
              {
                // The exception is reported to the ORB before it goes back to the caller
                // unchanged. The same pattern follows for RuntimeException and Error, so every
                // throwable from the servant is reported.
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion (ex);
                throw ex;
              }
              catch (RuntimeException ex)
              {
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion (ex);
                throw ex;
              }
              catch (Error ex)
              {
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion (ex);
                throw ex;
              }
            }
            finally
            {
              // Must pair with the _servant_preinvoke above on every path. Calls on the local
              // servant are bracketed by this pre/post pair.
              _servant_postinvoke (_so);
            }
          }
        }
      }
      catch (UnknownException ex)
      {
        // Unwraps a non-CORBA throwable the server raised. Runtime exceptions are thrown
        // unchanged, checked exceptions become ServerException, and anything else is treated as an
        // Error and becomes ServerError.
        if (ex.originalEx instanceof RuntimeException)
          throw (RuntimeException) ex.originalEx;
        if (ex.originalEx instanceof Exception)
          throw new ServerException (ex.getMessage (), (Exception) ex.originalEx);
        throw new ServerError (ex.getMessage (), (Error) ex.originalEx);
      }
      catch (SystemException ex)
      {
        // Turns the remaining CORBA system exceptions into their RMI equivalents, for example into
        // a RemoteException subtype, as the mapping in javax.rmi.CORBA.Util decides.
        throw Util.mapSystemException (ex);
      }
    }
    catch (Throwable undeclared$)
    {
      // Last resort for any throwable not handled above. The rethrow$ helper decides how it gets
      // past the declared throws RemoteException.
      throw rethrow$ (undeclared$);
    }
  } // getDataSourceJar

  public JarDescriptor getDataSourceJar (String dsResName, CommandInfo cmd) throws RemoteException
  {
    try
    {
      try
      {
        while (true)
        {
          if (!this._is_local ())
          {
            InputStream _input = null;
            try
            {
              // The same operation name, with CommandInfo added to its signature. It must stay in
              // step with the name passed to _servant_preinvoke below.
              OutputStream _output = this._request ("getDataSourceJar__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
              // The order of the arguments on the stream must match the order the server reads
              // them: the name first, then cmd as a value type.
              WStringValueHelper.write (_output, dsResName);
              ((org.omg.CORBA_2_3.portable.OutputStream) _output).write_value (cmd);
              _input = this._invoke (_output);
              JarDescriptor _result = (JarDescriptor)
              ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value (
                class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = _JarService_Stub.class$ ("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
              return _result;
            }
            catch (ApplicationException _exception)
            {
              _exception.getInputStream ();
              String _exception_id = _exception.getId ();
              throw new UnexpectedException ("Unexpected User Exception: " + _exception_id);
            }
            catch (RemarshalException _exception)
            {
              continue;
            }
            finally
            {
              this._releaseReply (_input);
            }
          }
          else
          {
            // The local path uses the same mangled name as the remote request for this overload.
            ServantObject _so = _servant_preinvoke ("getDataSourceJar__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
            if (_so == null)
              continue;
            JarServiceOperations _localServant = (JarServiceOperations) _so.servant;
            try
            {
              try
              {
                JarDescriptor _result = _localServant.getDataSourceJar (dsResName, cmd);
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion ();
                return _result;
              }
              catch (RemoteException ex)
              {
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion (ex);
                throw ex;
              }
              catch (RuntimeException ex)
              {
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion (ex);
                throw ex;
              }
              catch (Error ex)
              {
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion (ex);
                throw ex;
              }
            }
            finally
            {
              _servant_postinvoke (_so);
            }
          }
        }
      }
      catch (UnknownException ex)
      {
        if (ex.originalEx instanceof RuntimeException)
          throw (RuntimeException) ex.originalEx;
        if (ex.originalEx instanceof Exception)
          throw new ServerException (ex.getMessage (), (Exception) ex.originalEx);
        throw new ServerError (ex.getMessage (), (Error) ex.originalEx);
      }
      catch (SystemException ex)
      {
        throw Util.mapSystemException (ex);
      }
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$ (undeclared$);
    }
  } // getDataSourceJar

  public JarDescriptor[] getDataSourceJars (CommandInfo cmd) throws RemoteException
  {
    try
    {
      try
      {
        while (true)
        {
          if (!this._is_local ())
          {
            InputStream _input = null;
            try
            {
              // getDataSourceJars is not overloaded, so its operation name has no type suffix.
              OutputStream _output = this._request ("getDataSourceJars", true);
              ((org.omg.CORBA_2_3.portable.OutputStream) _output).write_value (cmd);
              _input = this._invoke (_output);
              // The reply is read as a JarDescriptor[] value type, so the array class itself is
              // what gets resolved. The element class is not enough for this call.
              JarDescriptor _result[] = (JarDescriptor[]) ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value ((array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor != null ? array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor : (array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor = _JarService_Stub.class$ ("[Lcom.elbelio.software.ejb.server.deployment.JarDescriptor;"))));
              return _result;
            }
            catch (ApplicationException _exception)
            {
              _exception.getInputStream ();
              String _exception_id = _exception.getId ();
              throw new UnexpectedException ("Unexpected User Exception: " + _exception_id);
            }
            catch (RemarshalException _exception)
            {
              continue;
            }
            finally
            {
              this._releaseReply (_input);
            }
          }
          else
          {
            ServantObject _so = _servant_preinvoke ("getDataSourceJars", _opsClass);
            if (_so == null)
              continue;
            JarServiceOperations _localServant = (JarServiceOperations) _so.servant;
            try
            {
              try
              {
                JarDescriptor _result[] = _localServant.getDataSourceJars (cmd);
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion ();
                return _result;
              }
              catch (RemoteException ex)
              {
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion (ex);
                throw ex;
              }
              catch (RuntimeException ex)
              {
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion (ex);
                throw ex;
              }
              catch (Error ex)
              {
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion (ex);
                throw ex;
              }
            }
            finally
            {
              _servant_postinvoke (_so);
            }
          }
        }
      }
      catch (UnknownException ex)
      {
        if (ex.originalEx instanceof RuntimeException)
          throw (RuntimeException) ex.originalEx;
        if (ex.originalEx instanceof Exception)
          throw new ServerException (ex.getMessage (), (Exception) ex.originalEx);
        throw new ServerError (ex.getMessage (), (Error) ex.originalEx);
      }
      catch (SystemException ex)
      {
        throw Util.mapSystemException (ex);
      }
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$ (undeclared$);
    }
  } // getDataSourceJars

  public JarDescriptor getDeployedRarJar (String rarName) throws RemoteException
  {
    try
    {
      try
      {
        while (true)
        {
          if (!this._is_local ())
          {
            InputStream _input = null;
            try
            {
              // rarName is sent as a WStringValue, the same way the data source lookups send their
              // name.
              OutputStream _output = this._request ("getDeployedRarJar__CORBA_WStringValue", true);
              WStringValueHelper.write (_output, rarName);
              _input = this._invoke (_output);
              JarDescriptor _result = (JarDescriptor)
              ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value (
                class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = _JarService_Stub.class$ ("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
              return _result;
            }
            catch (ApplicationException _exception)
            {
              _exception.getInputStream ();
              String _exception_id = _exception.getId ();
              throw new UnexpectedException ("Unexpected User Exception: " + _exception_id);
            }
            catch (RemarshalException _exception)
            {
              continue;
            }
            finally
            {
              this._releaseReply (_input);
            }
          }
          else
          {
            ServantObject _so = _servant_preinvoke ("getDeployedRarJar__CORBA_WStringValue", _opsClass);
            if (_so == null)
              continue;
            JarServiceOperations _localServant = (JarServiceOperations) _so.servant;
            try
            {
              try
              {
                // Arguments are passed by reference to the local servant here. The remote path
                // marshals them instead.
                JarDescriptor _result = _localServant.getDeployedRarJar (rarName);
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion ();
                return _result;
              }
              catch (RemoteException ex)
              {
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion (ex);
                throw ex;
              }
              catch (RuntimeException ex)
              {
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion (ex);
                throw ex;
              }
              catch (Error ex)
              {
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion (ex);
                throw ex;
              }
            }
            finally
            {
              _servant_postinvoke (_so);
            }
          }
        }
      }
      catch (UnknownException ex)
      {
        if (ex.originalEx instanceof RuntimeException)
          throw (RuntimeException) ex.originalEx;
        if (ex.originalEx instanceof Exception)
          throw new ServerException (ex.getMessage (), (Exception) ex.originalEx);
        throw new ServerError (ex.getMessage (), (Error) ex.originalEx);
      }
      catch (SystemException ex)
      {
        throw Util.mapSystemException (ex);
      }
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$ (undeclared$);
    }
  } // getDeployedRarJar

} // class _JarService_Stub
