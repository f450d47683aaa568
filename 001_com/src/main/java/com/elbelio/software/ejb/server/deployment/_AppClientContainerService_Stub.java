/*
 * Client-side RMI-IIOP stub for AppClientContainerService, with one operation,
 * invokeApplicationClient. When the target is in another process, it marshals the String array
 * through ORB streams and reads back an AppClientContainerStatus value. When the target is
 * colocated, it gets the servant from _servant_preinvoke and calls it directly, with
 * _servant_postinvoke closing the call. A remarshal request or a null servant sends the loop round
 * again. CORBA exceptions are converted into RMI exceptions at the end.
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
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

public class _AppClientContainerService_Stub extends Stub 
                                            implements AppClientContainerService,
AppClientContainerServiceOperations {

    /**
     * Repository ids returned by _ids(), which the ORB uses to match this stub to the remote
     * object's type.
     */
    private static String[] __ids = {
        "RMI:com.elbelio.software.ejb.server.deployment.AppClientContainerService:0000000000000000"
    };
    public String[] _ids() {
        return __ids;
    }

    /**
     * Operations interface passed to _servant_preinvoke on the local path; it is loaded once
     * during class initialization and kept in containerOperationsClass.
     */
    public static final Class _opsClass = 
        (((_AppClientContainerService_Stub.containerOperationsClass == null) ?
          (_AppClientContainerService_Stub.containerOperationsClass = classForName("com.elbelio.software.ejb.server.deployment.AppClientContainerServiceOperations")) : _AppClientContainerService_Stub.containerOperationsClass));

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so that static field
     * initializers, which cannot throw checked exceptions, can call it.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Lazy class caches with no locking; statusClass is first filled on the first remote reply,
     * and a race only makes Class.forName run twice.
     */
    static Class containerOperationsClass;
    static Class statusClass;
    

    public com.elbelio.software.ejb.server.AppClientContainerStatus invokeApplicationClient(String[] params) throws RemoteException {
        try {
        // The loop repeats only after a RemarshalException or a null servant; every other path
        // returns or throws.
        while (true) {
            if (!_is_local()) {
		InputStream istream = null;
                try {
                    OutputStream ostream = null;
                    ostream = _request("invokeApplicationClient", true);
                    ((org.omg.CORBA_2_3.portable.OutputStream) ostream).write_value(params);
                    istream = _invoke(ostream);
                    com.elbelio.software.ejb.server.AppClientContainerStatus __result = null;
                    // read_value is given the status class so that the value type can be
                    // unmarshalled into that Java type.
                    __result = (com.elbelio.software.ejb.server.AppClientContainerStatus)((org.omg.CORBA_2_3.portable.InputStream) 
														 istream
													).read_value(((statusClass == null) ? 
														      (statusClass = classForName("com.elbelio.software.ejb.server.AppClientContainerStatus")) : statusClass)
														     );
                    return 
			__result;
                } catch (ApplicationException appEx) {
		    // The server raised a user exception this interface does not declare, so its id goes
		    // into an UnexpectedException.
		    appEx.getInputStream();
		    String id = appEx.getId();
		    throw new UnexpectedException("Unexpected User Exception: " + id);
		} catch (RemarshalException remEx) {
		    // retry the request
		} finally {
		    // Runs on every exit, including a retry; istream is still null if _invoke did not
		    // return.
		    _releaseReply(istream);
		}
            } else {
		// A null result sends control round the loop, where _is_local() is asked again.
		ServantObject servObj = _servant_preinvoke("invokeApplicationClient", _opsClass);
		if (servObj == null)
		    continue;
		AppClientContainerServiceOperations servant = (AppClientContainerServiceOperations) servObj.servant;
		try {
		    com.elbelio.software.ejb.server.AppClientContainerStatus __result = servant.invokeApplicationClient(params);
		    // Tells the ORB that the local call ended normally; the catch blocks below report
		    // failures the same way before rethrowing.
		    if (servObj instanceof ServantObjectExt)
			((ServantObjectExt)servObj).normalCompletion();
		    return __result;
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
		    // Always paired with the preinvoke above, whether the call returned or threw.
		    _servant_postinvoke(servObj);
		}
	    }
        }
        } catch (UnknownException ex) {
            // An UnknownException wraps a non-CORBA throwable from the server: runtime exceptions
            // are rethrown as they are, other exceptions are wrapped in ServerException, and
            // errors in ServerError.
            if (ex.originalEx instanceof RuntimeException)
                throw (RuntimeException) ex.originalEx;
            if (ex.originalEx instanceof Exception)
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            // Any other CORBA system exception becomes a RemoteException subclass through
            // Util.mapSystemException.
            throw Util.mapSystemException(ex);
        }
    }

}
