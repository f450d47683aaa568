package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;
import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;
import java.util.Date;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

public class _EJBApplication_Stub extends Stub implements EJBApplication, EJBApplicationOperations
{
  /**
   * These Class objects are resolved lazily by name on first use and then reused by every call.
   * Each stays null until its first marshalling.
   */
  static Class class$java$util$Date = null;
  static Class class$com$hitachi$software$ejb$server$deployment$EJBService = null;
  static Class class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime = null;

  public Date getDeployDate()
    throws RemoteException
  {
    try
    {
      // The loop repeats the whole call when a RemarshalException is swallowed below or when no
      // local servant is available. Otherwise every path returns or throws.
      while (true)
        if (!_is_local())
        {
          org.omg.CORBA.portable.OutputStream out = null;
          org.omg.CORBA.portable.InputStream in = null;
          try
          {
            in = _invoke(_request("_get_deployDate",true));
            Date __result = null;
            // The Date comes back as a value type, so it is read with read_value against the Date
            // class and then cast.
            __result = (java.util.Date)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")));
            return __result;
          } catch (org.omg.CORBA.portable.ApplicationException ex) {
              // No user exceptions are declared for this operation, so any application exception
              // is reported only by its repository id as an UnexpectedException.
              ex.getInputStream();
              String _id = ex.getId();
              throw new UnexpectedException("Unexpected User Exception: "+_id);
          } catch (org.omg.CORBA.portable.RemarshalException ex) {
          } finally {
            // The reply stream is released on every exit, including a remarshal retry. It may
            // still be null if the invocation itself threw.
            _releaseReply(in);
          }
        } else {
          // The operation name must match the one used on the remote path so that local dispatch
          // reaches the same servant operation.
          org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("_get_deployDate",_opsClass);
          // no local servant available: retry from the top
          if (so == null) continue;
          Date __result = null;
          try {
            __result = ((com.elbelio.software.ejb.server.deployment.EJBApplicationOperations)so.servant).getDeployDate();
            // Normal completion is signalled only to ServantObjectExt instances, and only after
            // the servant returned without throwing.
            if ((so instanceof ServantObjectExt))
              ((ServantObjectExt)so).normalCompletion();return __result; } catch (RuntimeException rtEx) {
            if ((so instanceof ServantObjectExt)) {
              ((ServantObjectExt)so).exceptionalCompletion(rtEx);
            }throw rtEx;
          } catch (Error err) {
            if ((so instanceof ServantObjectExt)) {
              ((ServantObjectExt)so).exceptionalCompletion(err);
            }throw err;
          } finally {
            // postinvoke always pairs with the successful preinvoke above, whether the servant
            // returned or threw.
            _servant_postinvoke(so);
          }
        }
    } catch (UnknownException ex) {
        // Runtime exceptions carried inside an UnknownException are rethrown unchanged. Checked
        // ones are wrapped in ServerException.
        if (ex.originalEx instanceof RuntimeException) {
          throw (RuntimeException)ex.originalEx;
        }
        if (ex.originalEx instanceof Exception) {
          throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
        }
        // Anything that is neither an Exception is treated as an Error and wrapped in ServerError.
        throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
    } catch (SystemException ex) {
        // Every other CORBA system exception is translated into the matching RMI exception before
        // it reaches the caller.
        throw Util.mapSystemException(ex);
    }
  }

  public EJBAppRuntime getEJBAppRuntime()
    throws RemoteException
  {
    try
    {
      while (true)
        if (!_is_local())
        {
          org.omg.CORBA.portable.OutputStream out = null;
          org.omg.CORBA.portable.InputStream in = null;
          try
          {
            in = _invoke(_request("_get_EJBAppRuntime",true));
            EJBAppRuntime __result = null;
            // read_Object yields a generic CORBA reference, so narrow is needed to obtain a usable
            // EJBAppRuntime stub.
            __result = (EJBAppRuntime)PortableRemoteObject.narrow(in.read_Object(class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime != null ? class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime : (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime = class$("com.elbelio.software.ejb.server.deployment.EJBAppRuntime"))), class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime != null ? class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime : (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime = class$("com.elbelio.software.ejb.server.deployment.EJBAppRuntime")));
            return __result;
          } catch (org.omg.CORBA.portable.ApplicationException ex) {
              // Any declared-but-unknown user exception is reduced to its id, because this
              // accessor declares none.
              ex.getInputStream();
              String _id = ex.getId();
              throw new UnexpectedException("Unexpected User Exception: "+_id);
          } catch (org.omg.CORBA.portable.RemarshalException ex) {
          } finally {
            // This runs on remarshal as well, so each retry starts with no pending reply.
            _releaseReply(in);
          }
        } else {
          // If preinvoke returns null, the loop goes round again and may take the remote path
          // instead.
          org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("_get_EJBAppRuntime",_opsClass);
          // no local servant available: retry from the top
          if (so == null) continue;
          EJBAppRuntime __result = null;
          try {
            __result = ((com.elbelio.software.ejb.server.deployment.EJBApplicationOperations)so.servant).getEJBAppRuntime();
            if ((so instanceof ServantObjectExt))
              ((ServantObjectExt)so).normalCompletion();return __result; } catch (RuntimeException rtEx) {
            if ((so instanceof ServantObjectExt)) {
              ((ServantObjectExt)so).exceptionalCompletion(rtEx);
            }throw rtEx;
          } catch (Error err) {
            if ((so instanceof ServantObjectExt)) {
              ((ServantObjectExt)so).exceptionalCompletion(err);
            }throw err;
          } finally {
            _servant_postinvoke(so);
          }
        }
    } catch (UnknownException ex) {
        // This unwraps the UnknownException so that the caller sees the original runtime exception
        // rather than a CORBA one.
        if (ex.originalEx instanceof RuntimeException) {
          throw (RuntimeException)ex.originalEx;
        }
        if (ex.originalEx instanceof Exception) {
          throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
        }
        throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
    } catch (SystemException ex) {
        // Other CORBA system exceptions surface as RemoteException subclasses.
        throw Util.mapSystemException(ex);
    }
  }

  public EJBAppRuntime getEJBAppRuntime(CommandInfo pCommandIn)
    throws RemoteException
  {
    try
    {
      while (true)
        if (!_is_local())
        {
          org.omg.CORBA.portable.OutputStream out = null;
          org.omg.CORBA.portable.InputStream in = null;
          try
          {
            // This is a real operation with an argument, not an attribute read, so its name has no
            // _get_ prefix.
            out = _request("getEJBAppRuntime",true);
            ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(pCommandIn);
            in = _invoke(out);
            EJBAppRuntime __result = null;
            // The result is narrowed to EJBAppRuntime for the same reason as in the no-argument
            // overload.
            __result = (EJBAppRuntime)PortableRemoteObject.narrow(in.read_Object(class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime != null ? class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime : (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime = class$("com.elbelio.software.ejb.server.deployment.EJBAppRuntime"))), class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime != null ? class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime : (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime = class$("com.elbelio.software.ejb.server.deployment.EJBAppRuntime")));
            return __result;
          } catch (org.omg.CORBA.portable.ApplicationException ex) {
              ex.getInputStream();
              String _id = ex.getId();
              throw new UnexpectedException("Unexpected User Exception: "+_id);
          } catch (org.omg.CORBA.portable.RemarshalException ex) {
          } finally {
            _releaseReply(in);
          }
        } else {
          org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("getEJBAppRuntime",_opsClass);
          // no local servant available: retry from the top
          if (so == null) continue;
          EJBAppRuntime __result = null;
          try {
            __result = ((com.elbelio.software.ejb.server.deployment.EJBApplicationOperations)so.servant).getEJBAppRuntime(pCommandIn);
            if ((so instanceof ServantObjectExt))
              ((ServantObjectExt)so).normalCompletion();return __result; } catch (RemoteException remoteEx) {
            if ((so instanceof ServantObjectExt)) {
              ((ServantObjectExt)so).exceptionalCompletion(remoteEx);
            }throw remoteEx;
          } catch (RuntimeException rtEx) {
            if ((so instanceof ServantObjectExt)) {
              ((ServantObjectExt)so).exceptionalCompletion(rtEx);
            }throw rtEx;
          } catch (Error err) {
            if ((so instanceof ServantObjectExt)) {
              ((ServantObjectExt)so).exceptionalCompletion(err);
            }throw err;
          } finally {
            // Post-invoke cleanup runs whether the servant returned, threw a RemoteException, a
            // runtime exception or an Error.
            _servant_postinvoke(so);
          }
        }
    } catch (UnknownException ex) {
        // Wrapped runtime exceptions are unwrapped here exactly as in the accessor methods.
        if (ex.originalEx instanceof RuntimeException) {
          throw (RuntimeException)ex.originalEx;
        }
        if (ex.originalEx instanceof Exception) {
          throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
        }
        throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
    } catch (SystemException ex) {
        throw Util.mapSystemException(ex);
    }
  }

  public EJBService getEJBService()
    throws RemoteException
  {
    try
    {
      while (true)
        if (!_is_local())
        {
          org.omg.CORBA.portable.OutputStream out = null;
          org.omg.CORBA.portable.InputStream in = null;
          try
          {
            in = _invoke(_request("_get_EJBService",true));
            EJBService __result = null;
            // The EJBService reference is narrowed before return, since read_Object gives only a
            // generic reference.
            __result = (EJBService)PortableRemoteObject.narrow(in.read_Object(class$com$hitachi$software$ejb$server$deployment$EJBService != null ? class$com$hitachi$software$ejb$server$deployment$EJBService : (class$com$hitachi$software$ejb$server$deployment$EJBService = class$("com.elbelio.software.ejb.server.deployment.EJBService"))), class$com$hitachi$software$ejb$server$deployment$EJBService != null ? class$com$hitachi$software$ejb$server$deployment$EJBService : (class$com$hitachi$software$ejb$server$deployment$EJBService = class$("com.elbelio.software.ejb.server.deployment.EJBService")));
            return __result;
          } catch (org.omg.CORBA.portable.ApplicationException ex) {
              ex.getInputStream();
              String _id = ex.getId();
              throw new UnexpectedException("Unexpected User Exception: "+_id);
          } catch (org.omg.CORBA.portable.RemarshalException ex) {
          } finally {
            _releaseReply(in);
          }
        } else {
          // The attribute name is prefixed with _get_, which must match the remote request name.
          org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("_get_EJBService",_opsClass);
          // no local servant available: retry from the top
          if (so == null) continue;
          EJBService __result = null;
          try {
            // The servant is called directly in the same process, so no marshalling takes place on
            // this path.
            __result = ((com.elbelio.software.ejb.server.deployment.EJBApplicationOperations)so.servant).getEJBService();
            if ((so instanceof ServantObjectExt))
              ((ServantObjectExt)so).normalCompletion();return __result; } catch (RuntimeException rtEx) {
            if ((so instanceof ServantObjectExt)) {
              ((ServantObjectExt)so).exceptionalCompletion(rtEx);
            }throw rtEx;
          } catch (Error err) {
            if ((so instanceof ServantObjectExt)) {
              ((ServantObjectExt)so).exceptionalCompletion(err);
            }throw err;
          } finally {
            // This always balances the preinvoke above so that the local servant is released.
            _servant_postinvoke(so);
          }
        }
    } catch (UnknownException ex) {
        if (ex.originalEx instanceof RuntimeException) {
          throw (RuntimeException)ex.originalEx;
        }
        if (ex.originalEx instanceof Exception) {
          throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
        }
        throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
    } catch (SystemException ex) {
        // CORBA system failures become RemoteException subclasses for callers of this remote
        // interface.
        throw Util.mapSystemException(ex);
    }
  }
}
