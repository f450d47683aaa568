/*
 * Client-side CORBA stub for a javax.ejb.HomeHandle reference, exposing getEJBHome over RMI-IIOP.
 * A call goes either to the remote object, whose reply is read as an object reference and narrowed
 * to EJBHome, or, when the target is colocated, straight to the local servant between
 * _servant_preinvoke and _servant_postinvoke. Needed Class objects are resolved by name through
 * loadClass and cached in static fields, and the static initializer sets the operations class and
 * the repository id list before use. CORBA failures are mapped to java.rmi exceptions on the way
 * out.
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

public class _HomeHandle_Stub
    extends javax.rmi.CORBA.Stub
    implements javax.ejb.HomeHandle
{

    /**
     * Id list returned by _ids; holds exactly one repository id, assigned in the static
     * initializer.
     */
    private static java.lang.String __ids[];
    /**
     * Lazily filled Class caches, null until the first loadClass for that name.
     */
    static Class homeHandleClass;
    static Class ejbHomeClass;

    public java.lang.String[] _ids()
    {
        return __ids;
    }

    public javax.ejb.EJBHome getEJBHome()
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
                        // Opens a request for getEJBHome that expects a reply; the stream returned
                        // by _invoke holds the result.
                        org.omg.CORBA.portable.OutputStream _out = _request("getEJBHome", true);
                        _in = _invoke(_out);
                        // The reference from the reply is narrowed to EJBHome so the cast is
                        // valid; EJBHome is loaded once and cached on first use.
                        javax.ejb.EJBHome __result = (javax.ejb.EJBHome)PortableRemoteObject.narrow(_in.read_Object(ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome"))), ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
                        return __result;
                    }
                    catch(org.omg.CORBA.portable.ApplicationException _ex)
                    {
                        // getEJBHome declares no user exceptions, so any application exception id
                        // from the server is wrapped in UnexpectedException naming that id.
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
                        // Releases the reply on every exit, including the remarshal continue; _in
                        // stays null when the request failed before a reply.
                        _releaseReply(_in);
                    }
                }
                // Asks the ORB for a colocated servant of _opsClass; null means local dispatch is
                // unavailable, so the loop tries again.
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getEJBHome", _opsClass);
                if(_so == null)
                    continue;
                javax.ejb.HomeHandle _self = (javax.ejb.HomeHandle)_so.servant;
                try
                {
                    javax.ejb.EJBHome __result = _self.getEJBHome();
                    // Completion callbacks exist only on ServantObjectExt; other servant objects
                    // are not notified.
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
                    // Every successful _servant_preinvoke is matched by this postinvoke, on normal
                    // return or exception.
                    _servant_postinvoke(_so);
                }
            }
        }
        catch(UnknownException unknownexception)
        {
            // Unwraps the server-side throwable: runtime exceptions pass through as is, checked
            // exceptions are wrapped in ServerException and errors in ServerError, keeping the
            // original as cause.
            if(unknownexception.originalEx instanceof RuntimeException)
                throw (RuntimeException)unknownexception.originalEx;
            if(unknownexception.originalEx instanceof Exception)
                throw new ServerException(unknownexception.getMessage(), (Exception)unknownexception.originalEx);
            else
                throw new ServerError(unknownexception.getMessage(), (Error)unknownexception.originalEx);
        }
        catch(SystemException systemexception)
        {
            // Any remaining CORBA system exception is mapped by Util to a RemoteException subtype.
            throw Util.mapSystemException(systemexception);
        }
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so callers, including the static
     * initializer, need not handle a checked exception.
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
     * Operations interface a local servant must implement for _servant_preinvoke to return it.
     */
    public static final Class _opsClass;

    static 
    {
        // Evaluated at class load, so a missing HomeHandle class makes loading this stub fail
        // instead of a later call.
        _opsClass = (homeHandleClass != null ? homeHandleClass : (homeHandleClass = loadClass("javax.ejb.HomeHandle")));
        __ids = (new java.lang.String[] {
            "RMI:javax.ejb.HomeHandle:0000000000000000"
        });
    }
}
