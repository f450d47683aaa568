/*
 * Client-side RMI-IIOP proxy for EJBServiceFactory. getEJBService loops until it returns or
 * throws. When the target lives in another process, it marshals the arguments, sends the request
 * and narrows the reply to EJBService. When the target is collocated, it calls the servant
 * obtained from _servant_preinvoke directly. CORBA system exceptions that escape the loop are
 * turned back into java.rmi exceptions.
 */
package com.elbelio.software.ejb.server.deployment;

import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

public class _EJBServiceFactory_Stub extends Stub implements
		com.elbelio.software.ejb.server.deployment.EJBServiceFactory,
		com.elbelio.software.ejb.server.deployment.EJBServiceFactoryOperations {

	/**
	 * Repository ID the ORB uses to identify the interface; _ids() hands this shared array out,
	 * not a copy.
	 */
	private static String[] __ids = {
			"RMI:com.elbelio.software.ejb.server.deployment.EJBServiceFactory:0000000000000000" };

	public String[] _ids() {
		return __ids;
	}

	/**
	 * Passed to _servant_preinvoke so the ORB can check that a local servant implements the
	 * operations interface.
	 */
	public final static java.lang.Class _opsClass = EJBServiceFactoryOperations.class;

	// proxy methods

	public com.elbelio.software.ejb.server.deployment.EJBService getEJBService(
			java.net.InetAddress address, String module)
			throws java.rmi.RemoteException {

		try {
			// The loop repeats after a RemarshalException, or when the local path finds no
			// servant; each pass re-checks _is_local.
			while (true) {
				if (!_is_local()) {
					InputStream _in = null;
					try {
						// true requests a reply, so _invoke waits for the returned object.
						OutputStream out = _request("getEJBService", true);
						((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(address);
						// The module name is written as a boxed wide-string value, not a plain
						// string.
						WStringValueHelper.write(out, module);
						_in = _invoke(out);
						return (EJBService) PortableRemoteObject.narrow(
								_in.read_Object(EJBService.class),
								EJBService.class);
					} catch (ApplicationException e) {
						// Any application exception is reported as UnexpectedException carrying
						// its repository id.
						e.getInputStream();
						String _id = e.getId();
						throw new UnexpectedException("Unexpected User Exception: " + _id);
					} catch (RemarshalException e) {
						// The ORB asked for the request to be sent again, for example after a
						// forward, so the loop retries.
						continue;
					} finally {
						// The reply stream is released on every exit from the remote attempt,
						// including exceptions.
						_releaseReply(_in);
					}
				}
				// collocated servant: call it directly
				ServantObject servantObject = _servant_preinvoke(
						"getEJBService",
						_opsClass);
				// A null servant means no local dispatch is possible now, so the loop goes round
				// again.
				if (servantObject != null) {
					EJBServiceFactoryOperations servant = ((EJBServiceFactoryOperations) servantObject.servant);
					try {
						// Arguments and result are passed by reference here, so caller and servant
						// share the same objects.
						EJBService result = servant.getEJBService(address, module);
						if (servantObject instanceof ServantObjectExt) {
							((ServantObjectExt) servantObject).normalCompletion();
						}
						return result;
					} catch (EJBServerUnavailableException e) {
						if (servantObject instanceof ServantObjectExt) {
							((ServantObjectExt) servantObject).exceptionalCompletion(e);
						}
						throw e;
					} catch (EJBServerException e) {
						if (servantObject instanceof ServantObjectExt) {
							((ServantObjectExt) servantObject).exceptionalCompletion(e);
						}
						throw e;
					} catch (RemoteException e) {
						if (servantObject instanceof ServantObjectExt) {
							((ServantObjectExt) servantObject).exceptionalCompletion(e);
						}
						throw e;
					} catch (RuntimeException e) {
						if (servantObject instanceof ServantObjectExt) {
							((ServantObjectExt) servantObject).exceptionalCompletion(e);
						}
						throw e;
					} catch (Error e) {
						if (servantObject instanceof ServantObjectExt) {
							((ServantObjectExt) servantObject).exceptionalCompletion(e);
						}
						throw e;
					} finally {
						// Pairs with _servant_preinvoke on every path.
						_servant_postinvoke(servantObject);
					}
				}
			}
		} catch (UnknownException e) {
			// UnknownException wraps a non-CORBA throwable from the server: runtime exceptions are
			// rethrown as they are, checked ones are wrapped in ServerException, and anything else
			// goes into ServerError.
			if (e.originalEx instanceof RuntimeException) {
				throw (RuntimeException) e.originalEx;
			}
			if (e.originalEx instanceof Exception) {
				throw new ServerException(e.getMessage(), (Exception) e.originalEx);
			}
			throw new ServerError(e.getMessage(), (Error) e.originalEx);
		} catch (SystemException e) {
			// Converts the remaining CORBA system exceptions to the matching java.rmi or runtime
			// exception.
			throw Util.mapSystemException(e);
		}
	}

}
