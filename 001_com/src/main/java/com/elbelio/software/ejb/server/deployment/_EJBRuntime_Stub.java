/*
 * Client-side proxy for reading and changing a remote EJBRuntime's pool sizes, active time limit,
 * client limit, entity cache option and status. Every accessor runs the same loop: when the target
 * lives in another ORB it writes any argument into a request named after the attribute, invokes it
 * and reads the result from the reply; when the target is in this process it gets the servant
 * through _servant_preinvoke and calls its EJBRuntimeOperations method directly. A
 * RemarshalException or a refused servant sends the loop round again, so the local-or-remote
 * choice is made afresh on each pass. Failures are mapped to RMI exceptions in one outer handler
 * per method, and the operations and status classes are cached in static fields shared by all
 * instances.
 */
package com.elbelio.software.ejb.server.deployment;

import java.rmi.ServerError;
import java.rmi.ServerException;

import javax.rmi.CORBA.Stub;

import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;

/**
 * RMI-IIOP stub for remote access to an EJBRuntime. Calls on a local servant
 * go straight to its EJBRuntimeOperations implementation.
 */
public class _EJBRuntime_Stub extends Stub implements EJBRuntime,
		EJBRuntimeOperations {

	/**
	 * (non-Javadoc)
	 * 
	 * @see javax.rmi.CORBA.Stub#_ids()
	 */
	public String[] _ids() {
		// Returns the shared static array itself, not a copy, so a caller that writes into it
		// changes the ids reported by every instance of this stub.
		return __ids;
	}

	/**
	 * Loads operations class.
	 */
	public static final Class _opsClass = (_EJBRuntime_Stub.operationsClass != null) ? _EJBRuntime_Stub.operationsClass
			: (_EJBRuntime_Stub.operationsClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations"));
	
	/**
	 * The one repository id this stub reports through _ids, in the RMI: form built from the fully
	 * qualified remote interface name.
	 */
	private static String[] __ids = { "RMI:com.elbelio.software.ejb.server.deployment.EJBRuntime:0000000000000000" };
	
	/**
	 * Cache for the EJBRuntimeOperations class. _opsClass is initialized before this field in
	 * textual order and finds it still null, so it calls loadClass and stores the result both here
	 * and in _opsClass.
	 */
	static Class operationsClass;
	
	/**
	 * Cache for the EJBStatus class, filled lazily by getStatus the first time a remote reply has
	 * to be unmarshalled; stubs that never read the status remotely never load it.
	 */
	static Class statusClass;

	/**
	 * Loads class by name.
	 * 
	 * @param name
	 *            name of class to load.
	 * @return loaded class.
	 */
	static Class loadClass(String name) {
		// Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the
		// _opsClass initializer and the expression in getStatus can call this without a try block.
		// A missing class therefore shows up as an error when this stub class is initialized or on
		// the first remote getStatus.
		try {
			// Class.forName with one argument uses the class loader of this stub class, so both
			// named classes must be visible to that loader.
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations#getActivePoolMaxSize()
	 */
	public int getActivePoolMaxSize() throws
			java.rmi.RemoteException {
		// The outer try covers the whole retry loop, so ORB exceptions from either route are
		// converted in one place below. RemoteExceptions built inside the loop, such as
		// UnexpectedException, are not SystemExceptions and pass through unchanged.
		try {
			// Each pass decides afresh between the remote and the local route. The loop ends only
			// by return or throw, and goes round again after a RemarshalException or when no local
			// servant is handed out.
			while (true) {
				if (!_is_local()) {
					org.omg.CORBA.portable.InputStream in = null;
					org.omg.CORBA.portable.OutputStream out = null;
					try {
						// The second argument true marks a two-way request, so _invoke waits for a
						// reply. The operation name is the attribute-style getter name for
						// activePoolMaxSize, and it identifies the operation on the receiving
						// side.
						out = _request("_get_activePoolMaxSize", true);
						in = _invoke(out);
						// The reply body holds one IDL long, a 32-bit signed value that fits an
						// int exactly.
						int _result = in.read_long();
						return _result;
					} catch (org.omg.CORBA.portable.ApplicationException ex) {
						// Only the repository id of the user exception is kept. Because this
						// method declares only RemoteException, the exception is reported as
						// UnexpectedException with that id in its message.
						ex.getInputStream();
						String _id = ex.getId();
						throw new java.rmi.UnexpectedException(
								"Unexpected User Exception: " + _id);
					} catch (org.omg.CORBA.portable.RemarshalException ex) {
						// RemarshalException means the ORB wants the request marshalled again.
						// Continuing builds a fresh request and also rechecks _is_local.
						continue;
					} finally {
						// Runs on every exit from the remote branch, including return and
						// continue, and hands the reply stream back to the ORB. in is still null
						// if _request or _invoke failed before a reply arrived.
						_releaseReply(in);
					}
				} else {
					// Asks the ORB for the servant behind this reference, checked against the
					// operations class so the cast below can succeed. It uses the same operation
					// name as the remote route.
					org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(
							"_get_activePoolMaxSize", _opsClass);
					// A null result means the servant cannot be used directly for this call, so
					// the loop repeats and may take the remote route on the next pass.
					if (_so == null) {
						continue;
					}
					// From here the call bypasses marshalling and goes straight to the servant's
					// EJBRuntimeOperations method.
					com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations _self = (com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations) _so.servant;
					try {
						int _result = _self.getActivePoolMaxSize();
						// ServantObjectExt is an optional extension of ServantObject. When
						// present, it is told the call finished normally before the result is
						// returned.
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).normalCompletion();
						}
						return _result;
					} catch (RuntimeException ex) {
						// Reports the runtime exception to the ORB and then rethrows it as is, so
						// a local caller sees the servant's own exception type.
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).exceptionalCompletion(ex);
						}
						throw ex;
					} catch (Error ex) {
						// Errors take the same path as runtime exceptions: the ORB is told, then
						// the Error is rethrown.
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).exceptionalCompletion(ex);
						}
						throw ex;
					} finally {
						// Pairs every non-null _servant_preinvoke with _servant_postinvoke, on
						// normal return and on any exception, as the portable stub API expects.
						_servant_postinvoke(_so);
					}
				}
			}
		} catch (UnknownException ex) {
			// An UnknownException carries the exception thrown on the servant side in originalEx.
			// A RuntimeException is rethrown unwrapped so the caller sees its own type.
			if (ex.originalEx instanceof RuntimeException) {
				throw (RuntimeException) ex.originalEx;
			}
			if (ex.originalEx instanceof Exception) {
				// A checked exception is wrapped in ServerException, which is a RemoteException,
				// with the original kept as its detail.
				throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
			}
			// Anything left is treated as an Error and wrapped in ServerError.
			throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
		} catch (org.omg.CORBA.SystemException ex) {
			// Every other CORBA system exception is translated by the RMI-IIOP Util class into a
			// RemoteException subtype and thrown. This keeps the method within its declared
			// RemoteException contract.
			throw javax.rmi.CORBA.Util.mapSystemException(ex);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations#getActiveTimeMax()
	 */
	public int getActiveTimeMax() throws
			java.rmi.RemoteException {
		// Uses the same remote-or-local loop and exception mapping as getActivePoolMaxSize; only
		// the operation name and the servant method differ. A change to the shared pattern has to
		// be made in every accessor.
		try {
			while (true) {
				if (!_is_local()) {
					org.omg.CORBA.portable.InputStream in = null;
					org.omg.CORBA.portable.OutputStream out = null;
					try {
						// Getter name for activeTimeMax. The same string appears in the
						// _servant_preinvoke call below.
						out = _request("_get_activeTimeMax", true);
						in = _invoke(out);
						// One IDL long in the reply, read as a 32-bit int.
						int _result = in.read_long();
						return _result;
					} catch (org.omg.CORBA.portable.ApplicationException ex) {
						ex.getInputStream();
						String _id = ex.getId();
						throw new java.rmi.UnexpectedException(
								"Unexpected User Exception: " + _id);
					} catch (org.omg.CORBA.portable.RemarshalException ex) {
						continue;
					} finally {
						_releaseReply(in);
					}
				} else {
					org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(
							"_get_activeTimeMax", _opsClass);
					if (_so == null) {
						continue;
					}
					com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations _self = (com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations) _so.servant;
					try {
						int _result = _self.getActiveTimeMax();
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).normalCompletion();
						}
						return _result;
					} catch (RuntimeException ex) {
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).exceptionalCompletion(ex);
						}
						throw ex;
					} catch (Error ex) {
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).exceptionalCompletion(ex);
						}
						throw ex;
					} finally {
						_servant_postinvoke(_so);
					}
				}
			}
		} catch (UnknownException ex) {
			// Same unwrapping as the other accessors: runtime exceptions from the servant keep
			// their type, and other exceptions become ServerException or ServerError.
			if (ex.originalEx instanceof RuntimeException) {
				throw (RuntimeException) ex.originalEx;
			}
			if (ex.originalEx instanceof Exception) {
				throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
			}
			throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
		} catch (org.omg.CORBA.SystemException ex) {
			throw javax.rmi.CORBA.Util.mapSystemException(ex);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations#getEntityCacheOption()
	 */
	public char getEntityCacheOption() throws
			java.rmi.RemoteException {
		// Returns a single char rather than an int. It differs from the int getters only in how
		// the value crosses the wire.
		try {
			while (true) {
				if (!_is_local()) {
					org.omg.CORBA.portable.InputStream in = null;
					org.omg.CORBA.portable.OutputStream out = null;
					try {
						out = _request("_get_entityCacheOption", true);
						in = _invoke(out);
						// The value travels as an IDL wchar, the wide-character type that matches
						// Java's 16-bit char; a plain IDL char carries only one byte.
						char _result = in.read_wchar();
						return _result;
					} catch (org.omg.CORBA.portable.ApplicationException ex) {
						ex.getInputStream();
						String _id = ex.getId();
						throw new java.rmi.UnexpectedException(
								"Unexpected User Exception: " + _id);
					} catch (org.omg.CORBA.portable.RemarshalException ex) {
						continue;
					} finally {
						_releaseReply(in);
					}
				} else {
					org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(
							"_get_entityCacheOption", _opsClass);
					if (_so == null) {
						continue;
					}
					com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations _self = (com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations) _so.servant;
					try {
						// On the local route the char comes straight from the servant with no
						// encoding step.
						char _result = _self.getEntityCacheOption();
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).normalCompletion();
						}
						return _result;
					} catch (RuntimeException ex) {
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).exceptionalCompletion(ex);
						}
						throw ex;
					} catch (Error ex) {
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).exceptionalCompletion(ex);
						}
						throw ex;
					} finally {
						_servant_postinvoke(_so);
					}
				}
			}
		} catch (UnknownException ex) {
			if (ex.originalEx instanceof RuntimeException) {
				throw (RuntimeException) ex.originalEx;
			}
			if (ex.originalEx instanceof Exception) {
				throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
			}
			throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
		} catch (org.omg.CORBA.SystemException ex) {
			throw javax.rmi.CORBA.Util.mapSystemException(ex);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations#getInstancePoolMaxSize()
	 */
	public int getInstancePoolMaxSize() throws
			java.rmi.RemoteException {
		try {
			while (true) {
				if (!_is_local()) {
					org.omg.CORBA.portable.InputStream in = null;
					org.omg.CORBA.portable.OutputStream out = null;
					try {
						// Getter name for instancePoolMaxSize. The reply again carries one 32-bit
						// long.
						out = _request("_get_instancePoolMaxSize", true);
						in = _invoke(out);
						int _result = in.read_long();
						return _result;
					} catch (org.omg.CORBA.portable.ApplicationException ex) {
						ex.getInputStream();
						String _id = ex.getId();
						throw new java.rmi.UnexpectedException(
								"Unexpected User Exception: " + _id);
					} catch (org.omg.CORBA.portable.RemarshalException ex) {
						continue;
					} finally {
						_releaseReply(in);
					}
				} else {
					org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(
							"_get_instancePoolMaxSize", _opsClass);
					if (_so == null) {
						continue;
					}
					com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations _self = (com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations) _so.servant;
					try {
						// The pool maximum is whatever the servant reports. This stub does not
						// compare it with getInstancePoolMinSize or check its sign.
						int _result = _self.getInstancePoolMaxSize();
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).normalCompletion();
						}
						return _result;
					} catch (RuntimeException ex) {
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).exceptionalCompletion(ex);
						}
						throw ex;
					} catch (Error ex) {
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).exceptionalCompletion(ex);
						}
						throw ex;
					} finally {
						_servant_postinvoke(_so);
					}
				}
			}
		} catch (UnknownException ex) {
			if (ex.originalEx instanceof RuntimeException) {
				throw (RuntimeException) ex.originalEx;
			}
			if (ex.originalEx instanceof Exception) {
				throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
			}
			throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
		} catch (org.omg.CORBA.SystemException ex) {
			throw javax.rmi.CORBA.Util.mapSystemException(ex);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations#getInstancePoolMinSize()
	 */
	public int getInstancePoolMinSize() throws
			java.rmi.RemoteException {
		try {
			while (true) {
				if (!_is_local()) {
					org.omg.CORBA.portable.InputStream in = null;
					org.omg.CORBA.portable.OutputStream out = null;
					try {
						// Getter name for instancePoolMinSize, marshalled and read exactly like
						// the maximum.
						out = _request("_get_instancePoolMinSize", true);
						in = _invoke(out);
						int _result = in.read_long();
						return _result;
					} catch (org.omg.CORBA.portable.ApplicationException ex) {
						ex.getInputStream();
						String _id = ex.getId();
						throw new java.rmi.UnexpectedException(
								"Unexpected User Exception: " + _id);
					} catch (org.omg.CORBA.portable.RemarshalException ex) {
						continue;
					} finally {
						_releaseReply(in);
					}
				} else {
					org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(
							"_get_instancePoolMinSize", _opsClass);
					if (_so == null) {
						continue;
					}
					com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations _self = (com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations) _so.servant;
					try {
						int _result = _self.getInstancePoolMinSize();
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).normalCompletion();
						}
						return _result;
					} catch (RuntimeException ex) {
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).exceptionalCompletion(ex);
						}
						throw ex;
					} catch (Error ex) {
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).exceptionalCompletion(ex);
						}
						throw ex;
					} finally {
						_servant_postinvoke(_so);
					}
				}
			}
		} catch (UnknownException ex) {
			if (ex.originalEx instanceof RuntimeException) {
				throw (RuntimeException) ex.originalEx;
			}
			if (ex.originalEx instanceof Exception) {
				throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
			}
			throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
		} catch (org.omg.CORBA.SystemException ex) {
			throw javax.rmi.CORBA.Util.mapSystemException(ex);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations#getMaxClient()
	 */
	public int getMaxClient() throws
			java.rmi.RemoteException {
		try {
			while (true) {
				if (!_is_local()) {
					org.omg.CORBA.portable.InputStream in = null;
					org.omg.CORBA.portable.OutputStream out = null;
					try {
						// Getter name for maxClient. Apart from this name and the servant method,
						// the body matches the other int getters.
						out = _request("_get_maxClient", true);
						in = _invoke(out);
						int _result = in.read_long();
						return _result;
					} catch (org.omg.CORBA.portable.ApplicationException ex) {
						ex.getInputStream();
						String _id = ex.getId();
						throw new java.rmi.UnexpectedException(
								"Unexpected User Exception: " + _id);
					} catch (org.omg.CORBA.portable.RemarshalException ex) {
						continue;
					} finally {
						_releaseReply(in);
					}
				} else {
					org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(
							"_get_maxClient", _opsClass);
					if (_so == null) {
						continue;
					}
					com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations _self = (com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations) _so.servant;
					try {
						int _result = _self.getMaxClient();
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).normalCompletion();
						}
						return _result;
					} catch (RuntimeException ex) {
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).exceptionalCompletion(ex);
						}
						throw ex;
					} catch (Error ex) {
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).exceptionalCompletion(ex);
						}
						throw ex;
					} finally {
						_servant_postinvoke(_so);
					}
				}
			}
		} catch (UnknownException ex) {
			if (ex.originalEx instanceof RuntimeException) {
				throw (RuntimeException) ex.originalEx;
			}
			if (ex.originalEx instanceof Exception) {
				// Checked exceptions from the servant side arrive here and leave wrapped as
				// ServerException, so a caller catching RemoteException receives them.
				throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
			}
			throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
		} catch (org.omg.CORBA.SystemException ex) {
			throw javax.rmi.CORBA.Util.mapSystemException(ex);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elbelio.software.ejb.server.deployment.EJBRuntime#getStatus()
	 */
	public com.elbelio.software.ejb.server.deployment.EJBStatus getStatus()
			throws java.rmi.RemoteException {
		// The result is an object rather than a primitive. The remote route unmarshals it as a
		// value type, and the local route returns the servant's object.
		try {
			while (true) {
				if (!_is_local()) {
					org.omg.CORBA.portable.InputStream in = null;
					org.omg.CORBA.portable.OutputStream out = null;
					try {
						out = _request("_get_status", true);
						in = _invoke(out);
						// read_value needs the CORBA 2.3 input stream, hence the cast. The
						// expected class comes from statusClass, which loads EJBStatus on the
						// first remote call and reuses it afterwards; the value read is then cast
						// to EJBStatus.
						EJBStatus _result = (EJBStatus) ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(statusClass != null ? statusClass : (statusClass = loadClass("com.elbelio.software.ejb.server.deployment.EJBStatus")));
						return _result;
					} catch (org.omg.CORBA.portable.ApplicationException ex) {
						ex.getInputStream();
						String _id = ex.getId();
						throw new java.rmi.UnexpectedException(
								"Unexpected User Exception: " + _id);
					} catch (org.omg.CORBA.portable.RemarshalException ex) {
						continue;
					} finally {
						_releaseReply(in);
					}
				} else {
					org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(
							"_get_status", _opsClass);
					if (_so == null) {
						continue;
					}
					com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations _self = (com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations) _so.servant;
					try {
						// The local call hands back the servant's own EJBStatus instance. Nothing
						// in this stub copies it, whereas the remote route builds a new object
						// from the reply.
						com.elbelio.software.ejb.server.deployment.EJBStatus _result = _self
								.getStatus();
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).normalCompletion();
						}
						return _result;
					} catch (RuntimeException ex) {
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).exceptionalCompletion(ex);
						}
						throw ex;
					} catch (Error ex) {
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).exceptionalCompletion(ex);
						}
						throw ex;
					} finally {
						_servant_postinvoke(_so);
					}
				}
			}
		} catch (UnknownException ex) {
			if (ex.originalEx instanceof RuntimeException) {
				throw (RuntimeException) ex.originalEx;
			}
			if (ex.originalEx instanceof Exception) {
				throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
			}
			throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
		} catch (org.omg.CORBA.SystemException ex) {
			throw javax.rmi.CORBA.Util.mapSystemException(ex);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations#setActivePoolMaxSize(int)
	 */
	public void setActivePoolMaxSize(int newActivePoolMaxSize)
			throws java.rmi.RemoteException {
		// Setters reverse the data flow: the argument is written into the request, and the reply
		// carries no body, so nothing is read from it.
		try {
			while (true) {
				if (!_is_local()) {
					org.omg.CORBA.portable.InputStream in = null;
					org.omg.CORBA.portable.OutputStream out = null;
					try {
						// Setter name for activePoolMaxSize. It is still a two-way request, so the
						// call waits for the server to finish and failures there come back as
						// exceptions.
						out = _request("_set_activePoolMaxSize", true);
						// The argument must be written after _request and before _invoke. It
						// travels as one IDL long.
						out.write_long(newActivePoolMaxSize);
						in = _invoke(out);
						// in is assigned only so the finally block can release the empty reply.
						return;
					} catch (org.omg.CORBA.portable.ApplicationException ex) {
						ex.getInputStream();
						String _id = ex.getId();
						throw new java.rmi.UnexpectedException(
								"Unexpected User Exception: " + _id);
					} catch (org.omg.CORBA.portable.RemarshalException ex) {
						continue;
					} finally {
						_releaseReply(in);
					}
				} else {
					org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(
							"_set_activePoolMaxSize", _opsClass);
					if (_so == null) {
						continue;
					}
					com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations _self = (com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations) _so.servant;
					try {
						// The local route passes the value straight to the servant. No range check
						// is made here on either route.
						_self.setActivePoolMaxSize(newActivePoolMaxSize);
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).normalCompletion();
						}
						return;
					} catch (RuntimeException ex) {
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).exceptionalCompletion(ex);
						}
						throw ex;
					} catch (Error ex) {
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).exceptionalCompletion(ex);
						}
						throw ex;
					} finally {
						_servant_postinvoke(_so);
					}
				}
			}
		} catch (UnknownException ex) {
			if (ex.originalEx instanceof RuntimeException) {
				throw (RuntimeException) ex.originalEx;
			}
			if (ex.originalEx instanceof Exception) {
				throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
			}
			throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
		} catch (org.omg.CORBA.SystemException ex) {
			throw javax.rmi.CORBA.Util.mapSystemException(ex);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations#setActiveTimeMax(int)
	 */
	public void setActiveTimeMax(int newActiveTimeMax)
			throws java.rmi.RemoteException {
		try {
			while (true) {
				if (!_is_local()) {
					org.omg.CORBA.portable.InputStream in = null;
					org.omg.CORBA.portable.OutputStream out = null;
					try {
						out = _request("_set_activeTimeMax", true);
						// The new limit is written unchanged as a 32-bit long.
						out.write_long(newActiveTimeMax);
						in = _invoke(out);
						return;
					} catch (org.omg.CORBA.portable.ApplicationException ex) {
						ex.getInputStream();
						String _id = ex.getId();
						throw new java.rmi.UnexpectedException(
								"Unexpected User Exception: " + _id);
					} catch (org.omg.CORBA.portable.RemarshalException ex) {
						// After a RemarshalException the value is written again into a fresh
						// request, so a retried setter sends the same argument.
						continue;
					} finally {
						_releaseReply(in);
					}
				} else {
					org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(
							"_set_activeTimeMax", _opsClass);
					if (_so == null) {
						continue;
					}
					com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations _self = (com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations) _so.servant;
					try {
						_self.setActiveTimeMax(newActiveTimeMax);
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).normalCompletion();
						}
						return;
					} catch (RuntimeException ex) {
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).exceptionalCompletion(ex);
						}
						throw ex;
					} catch (Error ex) {
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).exceptionalCompletion(ex);
						}
						throw ex;
					} finally {
						_servant_postinvoke(_so);
					}
				}
			}
		} catch (UnknownException ex) {
			if (ex.originalEx instanceof RuntimeException) {
				throw (RuntimeException) ex.originalEx;
			}
			if (ex.originalEx instanceof Exception) {
				throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
			}
			throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
		} catch (org.omg.CORBA.SystemException ex) {
			throw javax.rmi.CORBA.Util.mapSystemException(ex);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations#setEntityCacheOption(char)
	 */
	public void setEntityCacheOption(char newEntityCacheOption)
			throws java.rmi.RemoteException {
		try {
			while (true) {
				if (!_is_local()) {
					org.omg.CORBA.portable.InputStream in = null;
					org.omg.CORBA.portable.OutputStream out = null;
					try {
						out = _request("_set_entityCacheOption", true);
						// Written as an IDL wchar, the same type that getEntityCacheOption reads
						// back.
						out.write_wchar(newEntityCacheOption);
						in = _invoke(out);
						return;
					} catch (org.omg.CORBA.portable.ApplicationException ex) {
						ex.getInputStream();
						String _id = ex.getId();
						throw new java.rmi.UnexpectedException(
								"Unexpected User Exception: " + _id);
					} catch (org.omg.CORBA.portable.RemarshalException ex) {
						continue;
					} finally {
						_releaseReply(in);
					}
				} else {
					org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(
							"_set_entityCacheOption", _opsClass);
					if (_so == null) {
						continue;
					}
					com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations _self = (com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations) _so.servant;
					try {
						// The local route hands the char to the servant as is.
						_self.setEntityCacheOption(newEntityCacheOption);
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).normalCompletion();
						}
						return;
					} catch (RuntimeException ex) {
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).exceptionalCompletion(ex);
						}
						throw ex;
					} catch (Error ex) {
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).exceptionalCompletion(ex);
						}
						throw ex;
					} finally {
						_servant_postinvoke(_so);
					}
				}
			}
		} catch (UnknownException ex) {
			if (ex.originalEx instanceof RuntimeException) {
				throw (RuntimeException) ex.originalEx;
			}
			if (ex.originalEx instanceof Exception) {
				throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
			}
			throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
		} catch (org.omg.CORBA.SystemException ex) {
			throw javax.rmi.CORBA.Util.mapSystemException(ex);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations#setInstancePoolMaxSize(int)
	 */
	public void setInstancePoolMaxSize(int newInstancePoolMaxSize)
			throws java.rmi.RemoteException {
		try {
			while (true) {
				if (!_is_local()) {
					org.omg.CORBA.portable.InputStream in = null;
					org.omg.CORBA.portable.OutputStream out = null;
					try {
						out = _request("_set_instancePoolMaxSize", true);
						// The stub does not check the new maximum against the minimum.
						// setInstancePoolMinSize and setInstancePoolMaxSize are separate requests,
						// and their order is up to the caller.
						out.write_long(newInstancePoolMaxSize);
						in = _invoke(out);
						return;
					} catch (org.omg.CORBA.portable.ApplicationException ex) {
						ex.getInputStream();
						String _id = ex.getId();
						throw new java.rmi.UnexpectedException(
								"Unexpected User Exception: " + _id);
					} catch (org.omg.CORBA.portable.RemarshalException ex) {
						continue;
					} finally {
						_releaseReply(in);
					}
				} else {
					org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(
							"_set_instancePoolMaxSize", _opsClass);
					if (_so == null) {
						continue;
					}
					com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations _self = (com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations) _so.servant;
					try {
						_self.setInstancePoolMaxSize(newInstancePoolMaxSize);
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).normalCompletion();
						}
						return;
					} catch (RuntimeException ex) {
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).exceptionalCompletion(ex);
						}
						throw ex;
					} catch (Error ex) {
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).exceptionalCompletion(ex);
						}
						throw ex;
					} finally {
						_servant_postinvoke(_so);
					}
				}
			}
		} catch (UnknownException ex) {
			if (ex.originalEx instanceof RuntimeException) {
				throw (RuntimeException) ex.originalEx;
			}
			if (ex.originalEx instanceof Exception) {
				throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
			}
			throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
		} catch (org.omg.CORBA.SystemException ex) {
			throw javax.rmi.CORBA.Util.mapSystemException(ex);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations#setInstancePoolMinSize(int)
	 */
	public void setInstancePoolMinSize(int newInstancePoolMinSize)
			throws java.rmi.RemoteException {
		try {
			while (true) {
				if (!_is_local()) {
					org.omg.CORBA.portable.InputStream in = null;
					org.omg.CORBA.portable.OutputStream out = null;
					try {
						out = _request("_set_instancePoolMinSize", true);
						// New minimum, written as one 32-bit long; zero and negative values are
						// sent as they are.
						out.write_long(newInstancePoolMinSize);
						in = _invoke(out);
						return;
					} catch (org.omg.CORBA.portable.ApplicationException ex) {
						ex.getInputStream();
						String _id = ex.getId();
						throw new java.rmi.UnexpectedException(
								"Unexpected User Exception: " + _id);
					} catch (org.omg.CORBA.portable.RemarshalException ex) {
						continue;
					} finally {
						_releaseReply(in);
					}
				} else {
					org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(
							"_set_instancePoolMinSize", _opsClass);
					if (_so == null) {
						continue;
					}
					com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations _self = (com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations) _so.servant;
					try {
						_self.setInstancePoolMinSize(newInstancePoolMinSize);
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).normalCompletion();
						}
						return;
					} catch (RuntimeException ex) {
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).exceptionalCompletion(ex);
						}
						throw ex;
					} catch (Error ex) {
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).exceptionalCompletion(ex);
						}
						throw ex;
					} finally {
						_servant_postinvoke(_so);
					}
				}
			}
		} catch (UnknownException ex) {
			if (ex.originalEx instanceof RuntimeException) {
				throw (RuntimeException) ex.originalEx;
			}
			if (ex.originalEx instanceof Exception) {
				throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
			}
			throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
		} catch (org.omg.CORBA.SystemException ex) {
			throw javax.rmi.CORBA.Util.mapSystemException(ex);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations#setMaxClient(int)
	 */
	public void setMaxClient(int newMaxClient)
			throws java.rmi.RemoteException {
		try {
			while (true) {
				if (!_is_local()) {
					org.omg.CORBA.portable.InputStream in = null;
					org.omg.CORBA.portable.OutputStream out = null;
					try {
						// Setter name for maxClient. Like the other accessors, it retries on
						// RemarshalException and maps failures the same way.
						out = _request("_set_maxClient", true);
						// Written as one 32-bit long.
						out.write_long(newMaxClient);
						in = _invoke(out);
						return;
					} catch (org.omg.CORBA.portable.ApplicationException ex) {
						ex.getInputStream();
						String _id = ex.getId();
						throw new java.rmi.UnexpectedException(
								"Unexpected User Exception: " + _id);
					} catch (org.omg.CORBA.portable.RemarshalException ex) {
						continue;
					} finally {
						_releaseReply(in);
					}
				} else {
					org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(
							"_set_maxClient", _opsClass);
					if (_so == null) {
						continue;
					}
					com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations _self = (com.elbelio.software.ejb.server.deployment.EJBRuntimeOperations) _so.servant;
					try {
						_self.setMaxClient(newMaxClient);
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).normalCompletion();
						}
						return;
					} catch (RuntimeException ex) {
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).exceptionalCompletion(ex);
						}
						throw ex;
					} catch (Error ex) {
						if (_so instanceof ServantObjectExt) {
							((ServantObjectExt) _so).exceptionalCompletion(ex);
						}
						throw ex;
					} finally {
						_servant_postinvoke(_so);
					}
				}
			}
		} catch (UnknownException ex) {
			if (ex.originalEx instanceof RuntimeException) {
				throw (RuntimeException) ex.originalEx;
			}
			if (ex.originalEx instanceof Exception) {
				throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
			}
			throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
		} catch (org.omg.CORBA.SystemException ex) {
			// Whether a failure happens on the remote or the local route, it leaves this method
			// only as a RemoteException subtype, a runtime exception or an error.
			throw javax.rmi.CORBA.Util.mapSystemException(ex);
		}
	}

}
