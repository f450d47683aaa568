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
 * RMI-IIOP client stub for JarService; every method sends a remote request when the target is in
 * another ORB and calls the servant directly when it is colocated, retrying from the top whenever
 * either path asks for it.
 */
public class _JarService_Stub extends Stub implements JarService, JarServiceOperations {

	public void customizeJ2eeApplication(EarDescriptor descriptor, CommandInfo ci) throws RemoteException {

		try {
			// The loop exists only for retries: a RemarshalException on the remote path or a null
			// servant on the local path starts the call again, and every successful path leaves by
			// return or break.
			while(true) {
				if (! _is_local()) {
					InputStream _in = null;
					try {
						// The true argument asks for a reply, so _invoke blocks until the server
						// answers even though the method returns nothing.
						OutputStream _out = (OutputStream)_request("customizeJ2eeApplication", true);
						((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(descriptor);
						((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(ci);
						// The reply stream is kept only so the finally block can release it; a
						// void operation reads nothing from it.
						_in = (InputStream)_invoke(_out);
						return;
					} catch(ApplicationException _ex) {
						// JarService declares no user exceptions, so any application exception
						// from the server is reported as UnexpectedException carrying its
						// repository id.
						_ex.getInputStream();
						String _id = _ex.getId();
						throw new UnexpectedException("Unexpected User Exception: " + _id);
					} catch(RemarshalException _rx) {
					} finally {
						// Runs on every exit from the remote path, including a remarshal retry, so
						// each reply is released before the next request; _in is still null if the
						// failure came before _invoke.
						_releaseReply(_in);
					}
				} else {
					// _opsClass limits the local call to a servant that implements
					// JarServiceOperations; a null result means the object cannot be called
					// locally right now and the loop tries again.
					ServantObject _so = _servant_preinvoke("customizeJ2eeApplication", _opsClass);
					if (_so == null) {
						continue;
					}
					// Arguments go to the servant by reference with no copying, so a servant that
					// changes descriptor or ci changes the caller's objects.
					JarServiceOperations _localServant = (JarServiceOperations)_so.servant;
					try {
						_localServant.customizeJ2eeApplication(descriptor, ci);
						// ServantObjectExt is optional, so completion is reported only when the
						// ORB hands one out.
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).normalCompletion();
					} catch(RemoteException _ex) {
						// Each catch reports the failure to the ORB and then rethrows the same
						// exception, so the caller sees what the servant threw.
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).exceptionalCompletion(_ex);
						throw _ex;
					} catch(RuntimeException _ex) {
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).exceptionalCompletion(_ex);
						throw _ex;
					} catch(Error _ex) {
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).exceptionalCompletion(_ex);
						throw _ex;
					} finally {
						// Must run after every local call, whether it succeeded or failed, to
						// match the _servant_preinvoke above.
						_servant_postinvoke(_so);
					}
					// A finished local call leaves the loop here, because the local path has no
					// return of its own.
					break;
				}
			}
		} catch(UnknownException _ex) {
			// UnknownException wraps a non-CORBA exception from the server: runtime exceptions are
			// rethrown unchanged, other checked exceptions become ServerException, and anything
			// else is treated as an Error and wrapped in ServerError.
			if (_ex.originalEx instanceof RuntimeException)
				throw (RuntimeException)_ex.originalEx;
			if (_ex.originalEx instanceof Exception)
				throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
			throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
		} catch(SystemException _ex) {
			// All other CORBA system exceptions become the matching RemoteException subclass, so
			// callers only see what the interface declares.
			throw Util.mapSystemException(_ex);
		}
	}

	public void deleteDataSourceJar(String dsname, CommandInfo ci) throws RemoteException {

		try {
			while(true) {
				if (! _is_local()) {
					InputStream _in = null;
					try {
						OutputStream _out = (OutputStream)_request("deleteDataSourceJar", true);
						// A String parameter goes out as a CORBA WStringValue, so a null dsname is
						// sent as a null value rather than rejected here.
						WStringValueHelper.write(_out, dsname);
						((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(ci);
						_in = (InputStream)_invoke(_out);
						return;
					} catch(ApplicationException _ex) {
						_ex.getInputStream();
						String _id = _ex.getId();
						throw new UnexpectedException("Unexpected User Exception: " + _id);
					} catch(RemarshalException _rx) {
					} finally {
						_releaseReply(_in);
					}
				} else {
					ServantObject _so = _servant_preinvoke("deleteDataSourceJar", _opsClass);
					if (_so == null) {
						continue;
					}
					JarServiceOperations _localServant = (JarServiceOperations)_so.servant;
					try {
						_localServant.deleteDataSourceJar(dsname, ci);
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).normalCompletion();
					} catch(RemoteException _ex) {
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).exceptionalCompletion(_ex);
						throw _ex;
					} catch(RuntimeException _ex) {
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).exceptionalCompletion(_ex);
						throw _ex;
					} catch(Error _ex) {
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).exceptionalCompletion(_ex);
						throw _ex;
					} finally {
						_servant_postinvoke(_so);
					}
					break;
				}
			}
		} catch(UnknownException _ex) {
			if (_ex.originalEx instanceof RuntimeException)
				throw (RuntimeException)_ex.originalEx;
			if (_ex.originalEx instanceof Exception)
				throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
			throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
		} catch(SystemException _ex) {
			throw Util.mapSystemException(_ex);
		}
	}

	public void deleteEJBClientJar(String sharedhome) throws RemoteException {

		try {
			while(true) {
				if (! _is_local()) {
					InputStream _in = null;
					try {
						OutputStream _out = (OutputStream)_request("deleteEJBClientJar", true);
						// sharedhome is the only argument of this operation, written as a
						// WStringValue.
						WStringValueHelper.write(_out, sharedhome);
						_in = (InputStream)_invoke(_out);
						return;
					} catch(ApplicationException _ex) {
						_ex.getInputStream();
						String _id = _ex.getId();
						throw new UnexpectedException("Unexpected User Exception: " + _id);
					} catch(RemarshalException _rx) {
					} finally {
						_releaseReply(_in);
					}
				} else {
					ServantObject _so = _servant_preinvoke("deleteEJBClientJar", _opsClass);
					if (_so == null) {
						continue;
					}
					JarServiceOperations _localServant = (JarServiceOperations)_so.servant;
					try {
						_localServant.deleteEJBClientJar(sharedhome);
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).normalCompletion();
					} catch(RemoteException _ex) {
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).exceptionalCompletion(_ex);
						throw _ex;
					} catch(RuntimeException _ex) {
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).exceptionalCompletion(_ex);
						throw _ex;
					} catch(Error _ex) {
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).exceptionalCompletion(_ex);
						throw _ex;
					} finally {
						_servant_postinvoke(_so);
					}
					break;
				}
			}
		} catch(UnknownException _ex) {
			if (_ex.originalEx instanceof RuntimeException)
				throw (RuntimeException)_ex.originalEx;
			if (_ex.originalEx instanceof Exception)
				throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
			throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
		} catch(SystemException _ex) {
			throw Util.mapSystemException(_ex);
		}
	}

	public void deleteEJBJar(String home, CommandInfo ci) throws RemoteException {

		try {
			while(true) {
				if (! _is_local()) {
					InputStream _in = null;
					try {
						OutputStream _out = (OutputStream)_request("deleteEJBJar", true);
						// Arguments are written in parameter order, home first and then ci,
						// because the server unmarshals them in that order.
						WStringValueHelper.write(_out, home);
						((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(ci);
						_in = (InputStream)_invoke(_out);
						return;
					} catch(ApplicationException _ex) {
						_ex.getInputStream();
						String _id = _ex.getId();
						throw new UnexpectedException("Unexpected User Exception: " + _id);
					} catch(RemarshalException _rx) {
					} finally {
						_releaseReply(_in);
					}
				} else {
					ServantObject _so = _servant_preinvoke("deleteEJBJar", _opsClass);
					if (_so == null) {
						continue;
					}
					JarServiceOperations _localServant = (JarServiceOperations)_so.servant;
					try {
						_localServant.deleteEJBJar(home, ci);
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).normalCompletion();
					} catch(RemoteException _ex) {
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).exceptionalCompletion(_ex);
						throw _ex;
					} catch(RuntimeException _ex) {
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).exceptionalCompletion(_ex);
						throw _ex;
					} catch(Error _ex) {
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).exceptionalCompletion(_ex);
						throw _ex;
					} finally {
						_servant_postinvoke(_so);
					}
					break;
				}
			}
		} catch(UnknownException _ex) {
			if (_ex.originalEx instanceof RuntimeException)
				throw (RuntimeException)_ex.originalEx;
			if (_ex.originalEx instanceof Exception)
				throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
			throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
		} catch(SystemException _ex) {
			throw Util.mapSystemException(_ex);
		}
	}

	public void deleteEarJar(String earnm) throws RemoteException {

		try {
			while(true) {
				if (! _is_local()) {
					InputStream _in = null;
					try {
						// Overloaded Java methods share one name, so the operation string carries
						// the mangled parameter types; this one must match the skeleton's name for
						// the one-argument form or the call reaches the wrong overload.
						OutputStream _out = (OutputStream)_request("deleteEarJar__CORBA_WStringValue", true);
						WStringValueHelper.write(_out, earnm);
						_in = (InputStream)_invoke(_out);
						return;
					} catch(ApplicationException _ex) {
						_ex.getInputStream();
						String _id = _ex.getId();
						throw new UnexpectedException("Unexpected User Exception: " + _id);
					} catch(RemarshalException _rx) {
					} finally {
						_releaseReply(_in);
					}
				} else {
					ServantObject _so = _servant_preinvoke("deleteEarJar__CORBA_WStringValue", _opsClass);
					if (_so == null) {
						continue;
					}
					JarServiceOperations _localServant = (JarServiceOperations)_so.servant;
					try {
						_localServant.deleteEarJar(earnm);
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).normalCompletion();
					} catch(RemoteException _ex) {
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).exceptionalCompletion(_ex);
						throw _ex;
					} catch(RuntimeException _ex) {
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).exceptionalCompletion(_ex);
						throw _ex;
					} catch(Error _ex) {
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).exceptionalCompletion(_ex);
						throw _ex;
					} finally {
						_servant_postinvoke(_so);
					}
					break;
				}
			}
		} catch(UnknownException _ex) {
			if (_ex.originalEx instanceof RuntimeException)
				throw (RuntimeException)_ex.originalEx;
			if (_ex.originalEx instanceof Exception)
				throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
			throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
		} catch(SystemException _ex) {
			throw Util.mapSystemException(_ex);
		}
	}

	public void deleteEarJar(String earnm, CommandInfo ci) throws RemoteException {

		try {
			while(true) {
				if (! _is_local()) {
					InputStream _in = null;
					try {
						// Mangled name for the two-argument overload; it must stay distinct from
						// the one-argument deleteEarJar operation string and identical to the one
						// passed to _servant_preinvoke below.
						OutputStream _out = (OutputStream)_request("deleteEarJar__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
						WStringValueHelper.write(_out, earnm);
						((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(ci);
						_in = (InputStream)_invoke(_out);
						return;
					} catch(ApplicationException _ex) {
						_ex.getInputStream();
						String _id = _ex.getId();
						throw new UnexpectedException("Unexpected User Exception: " + _id);
					} catch(RemarshalException _rx) {
					} finally {
						_releaseReply(_in);
					}
				} else {
					ServantObject _so = _servant_preinvoke("deleteEarJar__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
					if (_so == null) {
						continue;
					}
					JarServiceOperations _localServant = (JarServiceOperations)_so.servant;
					try {
						_localServant.deleteEarJar(earnm, ci);
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).normalCompletion();
					} catch(RemoteException _ex) {
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).exceptionalCompletion(_ex);
						throw _ex;
					} catch(RuntimeException _ex) {
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).exceptionalCompletion(_ex);
						throw _ex;
					} catch(Error _ex) {
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).exceptionalCompletion(_ex);
						throw _ex;
					} finally {
						_servant_postinvoke(_so);
					}
					break;
				}
			}
		} catch(UnknownException _ex) {
			if (_ex.originalEx instanceof RuntimeException)
				throw (RuntimeException)_ex.originalEx;
			if (_ex.originalEx instanceof Exception)
				throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
			throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
		} catch(SystemException _ex) {
			throw Util.mapSystemException(_ex);
		}
	}

	public void deleteJavaBeansResource(String jndi) throws RemoteException {

		try {
			while(true) {
				if (! _is_local()) {
					InputStream _in = null;
					try {
						// Mangled operation name for the single-argument overload of
						// deleteJavaBeansResource.
						OutputStream _out = (OutputStream)_request("deleteJavaBeansResource__CORBA_WStringValue", true);
						WStringValueHelper.write(_out, jndi);
						_in = (InputStream)_invoke(_out);
						return;
					} catch(ApplicationException _ex) {
						_ex.getInputStream();
						String _id = _ex.getId();
						throw new UnexpectedException("Unexpected User Exception: " + _id);
					} catch(RemarshalException _rx) {
					} finally {
						_releaseReply(_in);
					}
				} else {
					ServantObject _so = _servant_preinvoke("deleteJavaBeansResource__CORBA_WStringValue", _opsClass);
					if (_so == null) {
						continue;
					}
					JarServiceOperations _localServant = (JarServiceOperations)_so.servant;
					try {
						_localServant.deleteJavaBeansResource(jndi);
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).normalCompletion();
					} catch(RemoteException _ex) {
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).exceptionalCompletion(_ex);
						throw _ex;
					} catch(RuntimeException _ex) {
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).exceptionalCompletion(_ex);
						throw _ex;
					} catch(Error _ex) {
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).exceptionalCompletion(_ex);
						throw _ex;
					} finally {
						_servant_postinvoke(_so);
					}
					break;
				}
			}
		} catch(UnknownException _ex) {
			if (_ex.originalEx instanceof RuntimeException)
				throw (RuntimeException)_ex.originalEx;
			if (_ex.originalEx instanceof Exception)
				throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
			throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
		} catch(SystemException _ex) {
			throw Util.mapSystemException(_ex);
		}
	}

	public void deleteJavaBeansResource(String jndi, CommandInfo ci) throws RemoteException {

		try {
			while(true) {
				if (! _is_local()) {
					InputStream _in = null;
					try {
						// Mangled operation name for the two-argument overload; it must match the
						// local preinvoke name used in this method.
						OutputStream _out = (OutputStream)_request("deleteJavaBeansResource__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
						WStringValueHelper.write(_out, jndi);
						((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(ci);
						_in = (InputStream)_invoke(_out);
						return;
					} catch(ApplicationException _ex) {
						_ex.getInputStream();
						String _id = _ex.getId();
						throw new UnexpectedException("Unexpected User Exception: " + _id);
					} catch(RemarshalException _rx) {
					} finally {
						_releaseReply(_in);
					}
				} else {
					ServantObject _so = _servant_preinvoke("deleteJavaBeansResource__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
					if (_so == null) {
						continue;
					}
					JarServiceOperations _localServant = (JarServiceOperations)_so.servant;
					try {
						_localServant.deleteJavaBeansResource(jndi, ci);
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).normalCompletion();
					} catch(RemoteException _ex) {
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).exceptionalCompletion(_ex);
						throw _ex;
					} catch(RuntimeException _ex) {
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).exceptionalCompletion(_ex);
						throw _ex;
					} catch(Error _ex) {
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).exceptionalCompletion(_ex);
						throw _ex;
					} finally {
						_servant_postinvoke(_so);
					}
					break;
				}
			}
		} catch(UnknownException _ex) {
			if (_ex.originalEx instanceof RuntimeException)
				throw (RuntimeException)_ex.originalEx;
			if (_ex.originalEx instanceof Exception)
				throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
			throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
		} catch(SystemException _ex) {
			throw Util.mapSystemException(_ex);
		}
	}

	public void deleteMailCfg(String jndi, CommandInfo ci) throws RemoteException {

		try {
			while(true) {
				if (! _is_local()) {
					InputStream _in = null;
					try {
						// deleteMailCfg has no overload, so its operation name is the plain method
						// name without a type suffix.
						OutputStream _out = (OutputStream)_request("deleteMailCfg", true);
						WStringValueHelper.write(_out, jndi);
						((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(ci);
						_in = (InputStream)_invoke(_out);
						return;
					} catch(ApplicationException _ex) {
						_ex.getInputStream();
						String _id = _ex.getId();
						throw new UnexpectedException("Unexpected User Exception: " + _id);
					} catch(RemarshalException _rx) {
					} finally {
						_releaseReply(_in);
					}
				} else {
					ServantObject _so = _servant_preinvoke("deleteMailCfg", _opsClass);
					if (_so == null) {
						continue;
					}
					JarServiceOperations _localServant = (JarServiceOperations)_so.servant;
					try {
						_localServant.deleteMailCfg(jndi, ci);
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).normalCompletion();
					} catch(RemoteException _ex) {
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).exceptionalCompletion(_ex);
						throw _ex;
					} catch(RuntimeException _ex) {
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).exceptionalCompletion(_ex);
						throw _ex;
					} catch(Error _ex) {
						if (_so instanceof ServantObjectExt)
							((ServantObjectExt)_so).exceptionalCompletion(_ex);
						throw _ex;
					} finally {
						_servant_postinvoke(_so);
					}
					break;
				}
			}
		} catch(UnknownException _ex) {
			if (_ex.originalEx instanceof RuntimeException)
				throw (RuntimeException)_ex.originalEx;
			if (_ex.originalEx instanceof Exception)
				throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
			throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
		} catch(SystemException _ex) {
			throw Util.mapSystemException(_ex);
		}
	}

}
