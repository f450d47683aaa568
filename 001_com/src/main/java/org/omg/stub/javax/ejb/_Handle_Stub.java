/*
 * Client-side CORBA stub that lets a caller holding a javax.ejb.Handle reference run getEJBObject
 * over RMI-IIOP. Each call either marshals a request to the remote object and narrows the returned
 * reference to EJBObject, or, when the target is colocated, calls the servant directly between
 * _servant_preinvoke and _servant_postinvoke. Class objects are loaded by name through loadClass
 * and cached in static fields. The static initializer sets the operations class and the id list
 * before any instance is used, and CORBA failures are turned into java.rmi exceptions before
 * leaving the method.
 */
package org.omg.stub.javax.ejb;

import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

public class _Handle_Stub
    extends javax.rmi.CORBA.Stub
    implements javax.ejb.Handle
{

    /**
     * Repository ids this stub reports through _ids; filled once in the static initializer with a
     * single entry.
     */
    private static java.lang.String __ids[];
    /**
     * Cached Class objects; null until loadClass first resolves them, then reused by later
     * lookups.
     */
    static Class handleClass;
    static Class ejbObjectClass;

    public java.lang.String[] _ids()
    {
        return __ids;
    }

    public javax.ejb.EJBObject getEJBObject()
        throws java.rmi.RemoteException
    {
        try
        {
            // Retries the call whenever the ORB asks for a remarshal or no local servant is available
            while(true)
            {
                if(!_is_local())
                {
                    org.omg.CORBA.portable.InputStream _in = null;
                    try
                    {
                        // The true flag asks for a reply, so _invoke hands back the stream that
                        // carries the operation's result.
                        org.omg.CORBA.portable.OutputStream _out = _request("getEJBObject", true);
                        _in = _invoke(_out);
                        // Reads the reply as an EJBObject-typed object reference and narrows it,
                        // so the cast to EJBObject holds; the conditional loads and caches the
                        // class on first use.
                        javax.ejb.EJBObject __result = (javax.ejb.EJBObject)PortableRemoteObject.narrow(_in.read_Object(ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject"))), ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
                        return __result;
                    }
                    catch(org.omg.CORBA.portable.ApplicationException _ex)
                    {
                        // The operation declares no application exceptions, so any user exception
                        // id sent by the server is reported as UnexpectedException carrying that
                        // id.
                        _ex.getInputStream();
                        java.lang.String _id = _ex.getId();
                        throw new UnexpectedException((new StringBuilder()).append("Unexpected User Exception: ").append(_id).toString());
                    }
                    catch(org.omg.CORBA.portable.RemarshalException _rm)
                    {
                        continue;
                    }
                    finally
                    {
                        // Runs on return, throw and continue alike; _in is still null here if
                        // _request or _invoke failed before a reply arrived.
                        _releaseReply(_in);
                    }
                }
                // Colocated path: asks the ORB for a local servant allowed to run this operation
                // for interface _opsClass; a null result sends the loop back to the top.
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getEJBObject", _opsClass);
                if(_so == null)
                    continue;
                javax.ejb.Handle _self = (javax.ejb.Handle)_so.servant;
                try
                {
                    javax.ejb.EJBObject __result = _self.getEJBObject();
                    // Only ServantObjectExt servants are told how the local call ended; a plain
                    // ServantObject gets no notice.
                    if(_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).normalCompletion();
                    return __result;
                }
                catch(RemoteException remoteexception)
                {
                    if(_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(remoteexception);
                    throw remoteexception;
                }
                catch(RuntimeException runtimeexception)
                {
                    if(_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(runtimeexception);
                    throw runtimeexception;
                }
                catch(Error error)
                {
                    if(_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion(error);
                    throw error;
                }
                finally
                {
                    // Pairs each successful _servant_preinvoke with a postinvoke, whether the
                    // servant returned or threw.
                    _servant_postinvoke(_so);
                }
            }
        }
        catch(UnknownException unknownexception)
        {
            // UnknownException wraps a non-CORBA throwable raised on the server: runtime
            // exceptions are rethrown unchanged, other exceptions become ServerException and
            // errors become ServerError, each keeping the original as its cause.
            if(unknownexception.originalEx instanceof RuntimeException)
                throw (RuntimeException)unknownexception.originalEx;
            if(unknownexception.originalEx instanceof Exception)
                throw new ServerException(unknownexception.getMessage(), (Exception)unknownexception.originalEx);
            else
                throw new ServerError(unknownexception.getMessage(), (Error)unknownexception.originalEx);
        }
        catch(SystemException systemexception)
        {
            // Every other CORBA system exception is translated by Util into a RemoteException and
            // thrown.
            throw Util.mapSystemException(systemexception);
        }
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so the static
     * initializer and inline lookups need no checked-exception handling.
     */
    static Class loadClass(java.lang.String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Interface the colocated servant must implement; passed to _servant_preinvoke on every local
     * call.
     */
    public static final Class _opsClass;

    static 
    {
        // Runs at class load, so a missing javax.ejb.Handle class makes loading this stub fail
        // rather than the first call.
        _opsClass = (handleClass != null ? handleClass : (handleClass = loadClass("javax.ejb.Handle")));
        __ids = (new java.lang.String[] {
            "RMI:javax.ejb.Handle:0000000000000000"
        });
    }
}
