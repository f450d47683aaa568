package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;
import java.rmi.RemoteException;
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
 * Client-side RMI-IIOP stub for JarService. Each method either marshals its arguments into a
 * remote CORBA request or, when the servant lives in the same ORB, calls the servant directly.
 */
public class _JarService_Stub extends Stub implements JarService, JarServiceOperations
{
    /**
     * Caches the JarDescriptor Class object used when reading replies. It is filled on first use
     * by any of the four methods and reused afterwards. Concurrent first calls may each resolve
     * it, which only repeats the lookup.
     */
    static Class class$com$hitachi$software$ejb$server$deployment$JarDescriptor;

    /**
     * Both arguments travel as CORBA valuetypes. A null argument is written as a null value rather
     * than rejected here.
     */
    public JarDescriptor importLibJar(JarDescriptor p_jar, CommandInfo cmd_info)
        throws RemoteException
    {
        try
        {
            try
            {
                // The loop exists only for retries. A RemarshalException, or a colocated preinvoke
                // that yields no servant, sends control back here to choose the path again. Every
                // other outcome returns or throws.
                while(true)
                {
                    // This is re-evaluated on every pass, so a retry can switch between the remote
                    // and colocated paths.
                    if(!_is_local())
                    {
                        InputStream in = null;
                        try
                        {
                            // Passing true asks for a reply, so the call blocks in _invoke until
                            // the server answers or fails.
                            OutputStream out = _request("importLibJar", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(p_jar);
                            ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(cmd_info);
                            in = _invoke(out);
                            // The reply must be read as the same type the server wrote. Reading it
                            // with another class would make unmarshalling fail. The cached Class
                            // is filled here on first use.
                            return (JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(
                                class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null
                                    ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor
                                    : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
                        }
                        catch(ApplicationException applicationexception)
                        {
                            // The operation declares no checked exceptions beyond RemoteException,
                            // so any user exception in the reply is unexpected. Only its
                            // repository id is kept, for the message.
                            applicationexception.getInputStream();
                            String id = applicationexception.getId();
                            // UnexpectedException is a RemoteException, so callers see it through
                            // the declared throws clause.
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        }
                        catch(RemarshalException _ex)
                        {
                            // The ORB asked for the request to be sent again.
                            continue;
                        }
                        finally
                        {
                            // The reply stream is released on every exit, including return,
                            // exception and retry. in is still null if _request or _invoke failed
                            // before a reply existed.
                            _releaseReply(in);
                        }
                    }
                    // Colocated servant: call it directly.
                    ServantObject so = _servant_preinvoke("importLibJar", _opsClass);
                    // A null ServantObject means the colocated call cannot go ahead. The loop then
                    // retries, which may take the remote path on the next pass.
                    if(so == null)
                        continue;
                    // The servant is called through the operations interface, so arguments are
                    // passed by reference and not copied by marshalling.
                    JarServiceOperations servant = (JarServiceOperations) so.servant;
                    try
                    {
                        JarDescriptor _result = servant.importLibJar(p_jar, cmd_info);
                        // Only ServantObjectExt supports completion notification. A plain
                        // ServantObject skips it, and _servant_postinvoke below still runs either
                        // way.
                        if(so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).normalCompletion();
                        return _result;
                    }
                    catch(RemoteException remoteexception)
                    {
                        // Each exception kind is reported to the ORB before being rethrown
                        // unchanged, so the caller sees what the servant threw.
                        if(so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(remoteexception);
                        throw remoteexception;
                    }
                    catch(RuntimeException runtimeexception)
                    {
                        if(so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(runtimeexception);
                        throw runtimeexception;
                    }
                    catch(Error error)
                    {
                        if(so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(error);
                        throw error;
                    }
                    finally
                    {
                        // This must pair with every successful _servant_preinvoke, whether the
                        // call returns or throws.
                        _servant_postinvoke(so);
                    }
                }
            }
            catch(UnknownException unknownexception)
            {
                // A non-CORBA exception carried back from the server is unwrapped. Runtime
                // exceptions are rethrown as they are, so callers can catch the original type.
                if(unknownexception.originalEx instanceof RuntimeException)
                    throw (RuntimeException) unknownexception.originalEx;
                // A checked exception that is not declared here is wrapped in ServerException,
                // which keeps the RemoteException contract.
                if(unknownexception.originalEx instanceof Exception)
                    throw new ServerException(unknownexception.getMessage(), (Exception) unknownexception.originalEx);
                // What remains is treated as an Error and wrapped in ServerError.
                throw new ServerError(unknownexception.getMessage(), (Error) unknownexception.originalEx);
            }
            catch(SystemException systemexception)
            {
                // Maps the CORBA system exception to its RMI counterpart, which is always thrown,
                // so nothing falls through.
                throw Util.mapSystemException(systemexception);
            }
        }
        catch(Throwable undeclared$)
        {
            // Any throwable not handled above ends here and is passed to rethrow$. That includes
            // the RemoteException, RuntimeException and Error rethrown by the colocated path.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same protocol as importLibJar, for the operation named "importMailCfgs". It uses the same
     * argument order and the same reply type.
     */
    public JarDescriptor importMailCfgs(JarDescriptor p_jar, CommandInfo cmd_info)
        throws RemoteException
    {
        try
        {
            try
            {
                while(true)
                {
                    if(!_is_local())
                    {
                        InputStream in = null;
                        try
                        {
                            // The operation name must match the server-side name exactly, or the
                            // request will not reach the intended method.
                            OutputStream out = _request("importMailCfgs", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(p_jar);
                            ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(cmd_info);
                            in = _invoke(out);
                            // The reply type is JarDescriptor, and it shares the Class cache with
                            // the other methods.
                            return (JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(
                                class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null
                                    ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor
                                    : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
                        }
                        catch(ApplicationException applicationexception)
                        {
                            applicationexception.getInputStream();
                            String id = applicationexception.getId();
                            // Only the repository id survives. The reply body of the user
                            // exception is not read.
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        }
                        catch(RemarshalException _ex)
                        {
                            // The ORB asked for the request to be sent again.
                            continue;
                        }
                        finally
                        {
                            _releaseReply(in);
                        }
                    }
                    // Colocated servant: call it directly.
                    ServantObject so = _servant_preinvoke("importMailCfgs", _opsClass);
                    // A missing colocated servant causes a retry, exactly as in importLibJar.
                    if(so == null)
                        continue;
                    JarServiceOperations servant = (JarServiceOperations) so.servant;
                    try
                    {
                        JarDescriptor _result = servant.importMailCfgs(p_jar, cmd_info);
                        if(so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).normalCompletion();
                        return _result;
                    }
                    catch(RemoteException remoteexception)
                    {
                        if(so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(remoteexception);
                        throw remoteexception;
                    }
                    catch(RuntimeException runtimeexception)
                    {
                        if(so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(runtimeexception);
                        throw runtimeexception;
                    }
                    catch(Error error)
                    {
                        if(so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(error);
                        throw error;
                    }
                    finally
                    {
                        _servant_postinvoke(so);
                    }
                }
            }
            catch(UnknownException unknownexception)
            {
                // Unwrapping is the same as in importLibJar. Runtime exceptions keep their
                // original type.
                if(unknownexception.originalEx instanceof RuntimeException)
                    throw (RuntimeException) unknownexception.originalEx;
                if(unknownexception.originalEx instanceof Exception)
                    throw new ServerException(unknownexception.getMessage(), (Exception) unknownexception.originalEx);
                throw new ServerError(unknownexception.getMessage(), (Error) unknownexception.originalEx);
            }
            catch(SystemException systemexception)
            {
                throw Util.mapSystemException(systemexception);
            }
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same protocol as importLibJar, for the operation named "importRarJar".
     */
    public JarDescriptor importRarJar(JarDescriptor p_jar, CommandInfo cmd_info)
        throws RemoteException
    {
        try
        {
            try
            {
                while(true)
                {
                    if(!_is_local())
                    {
                        InputStream in = null;
                        try
                        {
                            // The arguments are written in declaration order, and the server reads
                            // them in that same order.
                            OutputStream out = _request("importRarJar", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(p_jar);
                            ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(cmd_info);
                            in = _invoke(out);
                            return (JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(
                                class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null
                                    ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor
                                    : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
                        }
                        catch(ApplicationException applicationexception)
                        {
                            applicationexception.getInputStream();
                            String id = applicationexception.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        }
                        catch(RemarshalException _ex)
                        {
                            // The ORB asked for the request to be sent again.
                            continue;
                        }
                        finally
                        {
                            // Releasing the reply here covers return, exception and retry alike.
                            _releaseReply(in);
                        }
                    }
                    // Colocated servant: call it directly.
                    ServantObject so = _servant_preinvoke("importRarJar", _opsClass);
                    // A null servant leads to a retry pass.
                    if(so == null)
                        continue;
                    JarServiceOperations servant = (JarServiceOperations) so.servant;
                    try
                    {
                        JarDescriptor _result = servant.importRarJar(p_jar, cmd_info);
                        if(so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).normalCompletion();
                        return _result;
                    }
                    catch(RemoteException remoteexception)
                    {
                        if(so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(remoteexception);
                        throw remoteexception;
                    }
                    catch(RuntimeException runtimeexception)
                    {
                        if(so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(runtimeexception);
                        throw runtimeexception;
                    }
                    catch(Error error)
                    {
                        if(so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(error);
                        throw error;
                    }
                    finally
                    {
                        _servant_postinvoke(so);
                    }
                }
            }
            catch(UnknownException unknownexception)
            {
                if(unknownexception.originalEx instanceof RuntimeException)
                    throw (RuntimeException) unknownexception.originalEx;
                if(unknownexception.originalEx instanceof Exception)
                    throw new ServerException(unknownexception.getMessage(), (Exception) unknownexception.originalEx);
                throw new ServerError(unknownexception.getMessage(), (Error) unknownexception.originalEx);
            }
            catch(SystemException systemexception)
            {
                // The mapped exception is thrown, so this catch never completes normally.
                throw Util.mapSystemException(systemexception);
            }
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same protocol as importLibJar, for the operation named "importRarJarCfgs".
     */
    public JarDescriptor importRarJarCfgs(JarDescriptor p_jar, CommandInfo cmd_info)
        throws RemoteException
    {
        try
        {
            try
            {
                while(true)
                {
                    if(!_is_local())
                    {
                        InputStream in = null;
                        try
                        {
                            // The operation name string must match the server-side name exactly.
                            OutputStream out = _request("importRarJarCfgs", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(p_jar);
                            ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(cmd_info);
                            in = _invoke(out);
                            return (JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(
                                class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null
                                    ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor
                                    : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
                        }
                        catch(ApplicationException applicationexception)
                        {
                            applicationexception.getInputStream();
                            String id = applicationexception.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        }
                        catch(RemarshalException _ex)
                        {
                            // The ORB asked for the request to be sent again.
                            continue;
                        }
                        finally
                        {
                            _releaseReply(in);
                        }
                    }
                    // Colocated servant: call it directly.
                    ServantObject so = _servant_preinvoke("importRarJarCfgs", _opsClass);
                    // A null servant leads to a retry pass.
                    if(so == null)
                        continue;
                    JarServiceOperations servant = (JarServiceOperations) so.servant;
                    try
                    {
                        JarDescriptor _result = servant.importRarJarCfgs(p_jar, cmd_info);
                        if(so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).normalCompletion();
                        return _result;
                    }
                    catch(RemoteException remoteexception)
                    {
                        if(so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(remoteexception);
                        throw remoteexception;
                    }
                    catch(RuntimeException runtimeexception)
                    {
                        if(so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(runtimeexception);
                        throw runtimeexception;
                    }
                    catch(Error error)
                    {
                        if(so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(error);
                        throw error;
                    }
                    finally
                    {
                        // Postinvoke is paired with the preinvoke that returned so.
                        _servant_postinvoke(so);
                    }
                }
            }
            catch(UnknownException unknownexception)
            {
                if(unknownexception.originalEx instanceof RuntimeException)
                    throw (RuntimeException) unknownexception.originalEx;
                if(unknownexception.originalEx instanceof Exception)
                    throw new ServerException(unknownexception.getMessage(), (Exception) unknownexception.originalEx);
                throw new ServerError(unknownexception.getMessage(), (Error) unknownexception.originalEx);
            }
            catch(SystemException systemexception)
            {
                throw Util.mapSystemException(systemexception);
            }
        }
        catch(Throwable undeclared$)
        {
            // Any throwable not handled above is passed to rethrow$, as in the other methods.
            throw rethrow$(undeclared$);
        }
    }
}
