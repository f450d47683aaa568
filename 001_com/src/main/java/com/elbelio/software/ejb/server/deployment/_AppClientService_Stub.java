/*
 * Client-side RMI-IIOP stub for AppClientService, with two operations: getStatus, which returns an
 * int, and shutdown, which returns nothing. Each method follows the same loop. If the object is
 * remote, it sends the request and reads the reply from ORB streams, retrying on
 * RemarshalException. If it is colocated, it calls the servant obtained from _servant_preinvoke
 * and always releases it with _servant_postinvoke. Neither request carries arguments. CORBA
 * failures are turned into RMI exceptions in the outer catch blocks.
 */
package com.elbelio.software.ejb.server.deployment;

import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

public class _AppClientService_Stub extends Stub 
                                            implements AppClientService,
AppClientServiceOperations {

    /**
     * Repository ids reported by _ids(), which the ORB uses to identify the remote type.
     */
    private static String[] __ids = {
        "RMI:com.elbelio.software.ejb.server.deployment.AppClientService:0000000000000000"
    };
    public String[] _ids() {
        return __ids;
    }

    /**
     * Loaded once when the class initializes, then passed to every _servant_preinvoke call so that
     * the ORB can check the servant's type.
     */
    public static final Class _opsClass = 
        (((_AppClientService_Stub.operationsClass == null) ?
          (_AppClientService_Stub.operationsClass = classForName("com.elbelio.software.ejb.server.deployment.AppClientServiceOperations")) : _AppClientService_Stub.operationsClass));

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so that the static initializer above
     * can use it.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class operationsClass;

    public int getStatus() throws RemoteException {
        try {
        // The loop exits only by return or throw; a remarshal or a null servant starts another
        // pass.
        while (true) {
            if (!_is_local()) {
		InputStream istream = null;
                try {
                    org.omg.CORBA.portable.OutputStream ostream = null;
                    // The operation is sent under the name _get_status, and the local path below
                    // uses the same name, so both routes name it alike.
                    ostream = _request("_get_status", true);
                    istream = _invoke(ostream);
                    int __result = 0;
                    // The reply body is a single CORBA long, which is read into a Java int.
                    __result = istream.read_long();
                    return __result;
                } catch (ApplicationException appEx) {
		    // An undeclared user exception from the server is reported with its repository id.
		    appEx.getInputStream();
		    String id = appEx.getId();
		    throw new UnexpectedException("Unexpected User Exception: " + id);
		} catch (RemarshalException remEx) {
		    // retry the request
		} finally {
		    // Releases the reply stream on success, on retry and on failure; a null istream means
		    // no reply was obtained.
		    _releaseReply(istream);
		}
            } else {
		ServantObject servObj = _servant_preinvoke("_get_status", _opsClass);
		// A null servant means the call cannot run locally now, so the loop tries again and
		// rechecks _is_local().
		if (servObj == null)
		    continue;
		AppClientServiceOperations servant = (AppClientServiceOperations) servObj.servant;
		try {
		    int __result = servant.getStatus();
		    // Reports the outcome to the ORB when the servant object supports the extended
		    // callbacks.
		    if (servObj instanceof ServantObjectExt)
			((ServantObjectExt)servObj).normalCompletion();
		    return __result;
		} catch (RuntimeException runEx) {
		    if (servObj instanceof ServantObjectExt)
			((ServantObjectExt)servObj).exceptionalCompletion(runEx);
		    throw runEx;
		} catch (Error err) {
		    if (servObj instanceof ServantObjectExt)
			((ServantObjectExt)servObj).exceptionalCompletion(err);
		    throw err;
		} finally {
		    _servant_postinvoke(servObj);
		}
	    }
        }
        } catch (UnknownException ex) {
            // Unwraps the throwable carried by UnknownException: runtime exceptions are rethrown,
            // checked exceptions become ServerException, and anything else is treated as an Error
            // inside ServerError.
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            // Maps the remaining CORBA system exceptions to RMI exceptions.
            throw Util.mapSystemException(ex);
        }
    }

    public void shutdown() throws RemoteException {
        try {
        while (true) {
            if (!_is_local()) {
		InputStream istream = null;
                try {
                    org.omg.CORBA.portable.OutputStream ostream = null;
                    ostream = _request("shutdown", true);
                    // The reply carries no value, but _invoke still waits for it, and any
                    // exception it carries surfaces through the catch blocks.
                    istream = _invoke(ostream);
                    return;
                } catch (ApplicationException appEx) {
		    appEx.getInputStream();
		    String id = appEx.getId();
		    throw new UnexpectedException("Unexpected User Exception: " + id);
		} catch (RemarshalException remEx) {
		    // retry the request
		} finally {
		    _releaseReply(istream);
		}
            } else {
		ServantObject servObj = _servant_preinvoke("shutdown", _opsClass);
		if (servObj == null)
		    continue;
		AppClientServiceOperations servant = (AppClientServiceOperations) servObj.servant;
		try {
		    // If the servant throws, the matching catch reports the failure and rethrows before
		    // postinvoke runs in the finally block.
		    servant.shutdown();
		    if (servObj instanceof ServantObjectExt)
			((ServantObjectExt)servObj).normalCompletion();
		} catch (RemoteException remEx) {
		    if (servObj instanceof ServantObjectExt)
			((ServantObjectExt)servObj).exceptionalCompletion(remEx);
		    throw remEx;
		} catch (RuntimeException runEx) {
		    if (servObj instanceof ServantObjectExt)
			((ServantObjectExt)servObj).exceptionalCompletion(runEx);
		    throw runEx;
		} catch (Error err) {
		    if (servObj instanceof ServantObjectExt)
			((ServantObjectExt)servObj).exceptionalCompletion(err);
		    throw err;
		} finally {
		    _servant_postinvoke(servObj);
		}
		// Reached only after the local call completes and postinvoke has released the servant.
		return;
	    }
        }
        } catch (UnknownException ex) {
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            // Same mapping as in getStatus, so both operations present failures identically.
            throw Util.mapSystemException(ex);
        }
    }

}
