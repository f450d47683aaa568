/*
 * Client-side RMI-IIOP stub for the EJBApplication remote interface: each interface method
 * forwards one call either through the ORB or straight to a servant in the same process. Every
 * such method runs a loop. When _is_local() is false, it opens a request under the IDL operation
 * name, writes the arguments in parameter order, invokes it and reads the typed reply. When it is
 * true, the method fetches the servant with _servant_preinvoke, calls the EJBApplicationOperations
 * method directly, reports the outcome and releases the servant with _servant_postinvoke. A
 * RemarshalException or a null servant sends the loop round again, and failures become RMI
 * exceptions: an undeclared user exception becomes UnexpectedException, UnknownException unwraps
 * the server's original throwable, and other CORBA system exceptions go through
 * Util.mapSystemException. The static Class fields are shared caches that class$ fills on first
 * use.
 */
package com.elbelio.software.ejb.server.deployment;
import com.elbelio.software.ejb.tools.CommandInfo;
import com.elbelio.software.ejb.tools.UpdateListFile;
import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;
import java.util.Date;
import java.net.URL;
import org.omg.CORBA.WStringValueHelper;

/**
 * Extending javax.rmi.CORBA.Stub gives this class the ObjectImpl calls used throughout (_is_local,
 * _request, _invoke, _releaseReply, _servant_preinvoke, _servant_postinvoke), all of which act
 * through the delegate the ORB attaches to the stub. Because it implements both the remote
 * interface and the operations interface, a reference of either type can point at this stub.
 */
public class _EJBApplication_Stub extends javax.rmi.CORBA.Stub implements com.elbelio.software.ejb.server.deployment.EJBApplication, com.elbelio.software.ejb.server.deployment.EJBApplicationOperations {

	/**
	 * Expected servant type, passed to every _servant_preinvoke call. Its initializer runs before
	 * the cache field declared below holds any value, so the test sees null, class$ loads the
	 * operations interface by name, and the result is also stored in that cache. If the class
	 * cannot be found, the NoClassDefFoundError from class$ stops this stub class from
	 * initialising.
	 */
	public static final Class _opsClass = (_EJBApplication_Stub.class$com$hitachi$software$ejb$server$deployment$EJBApplicationOperations != null ? _EJBApplication_Stub.class$com$hitachi$software$ejb$server$deployment$EJBApplicationOperations : (_EJBApplication_Stub.class$com$hitachi$software$ejb$server$deployment$EJBApplicationOperations = class$("com.elbelio.software.ejb.server.deployment.EJBApplicationOperations")));
	/**
	 * Repository ids reported through _ids(): one entry, the RMI id of the remote interface. The
	 * same array object is handed out on every call, so callers must not change its contents.
	 */
	private static String[] __ids = {"RMI:com.elbelio.software.ejb.server.deployment.EJBApplication:0000000000000000"};
	/**
	 * Lazy Class caches, one per type the stub marshals by class. Each use site reads the field
	 * and, when it is null, calls class$ and stores the result, so after the first successful load
	 * later calls skip the lookup. This one serves only _opsClass.
	 */
	static Class class$com$hitachi$software$ejb$server$deployment$EJBApplicationOperations;
	/**
	 * Holds URL[] for reading the reply of getJarCodeBase.
	 */
	static Class array$Ljava$net$URL;
	/**
	 * Holds JarService, used by both getJarService variants to read and narrow the returned
	 * reference.
	 */
	static Class class$com$hitachi$software$ejb$server$deployment$JarService;
	/**
	 * Holds BitSet for getRestartState and for both getState variants.
	 */
	static Class class$java$util$BitSet;
	/**
	 * Holds Date, used only by getDeployDate.
	 */
	static Class class$java$util$Date;
	/**
	 * Holds EJBService for both getEJBService variants.
	 */
	static Class class$com$hitachi$software$ejb$server$deployment$EJBService;
	/**
	 * Holds EJBAppRuntime for both deploy overloads, deployUpdateApplication and both
	 * getEJBAppRuntime variants.
	 */
	static Class class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime;
	/**
	 * Holds URL for getPersistedAppDesc, getPersistedConfig, both persistConfig overloads and
	 * persistAppDesc.
	 */
	static Class class$java$net$URL;
	/**
	 * Holds the byte[][] class, loaded from the JVM name "[[B", for both getStubsJar variants.
	 */
	static Class array$$B;
	/**
	 * ObjectImpl's hook for the ids this reference supports; it returns the __ids field itself,
	 * not a copy.
	 */
	public java.lang.String[] _ids() {
		return __ids;
	}
	/**
	 * Sends changeMode with a single int. Because changeMode is overloaded, the IDL operation name
	 * appends the parameter types after a double underscore: one int, an IDL long, gives
	 * changeMode__long. The loop, the two branches and the two closing handlers here are the shape
	 * that most methods in this class repeat.
	 */
	public void changeMode(int mode) throws java.rmi.RemoteException {
		// This try spans the whole loop, so a CORBA exception raised by the ORB on the remote
		// path, or rethrown from the local servant, reaches the two translating handlers at the
		// end.
		try {
			// The loop is left only by return or throw. Each pass tests locality again, so a call
			// that is retried can move between the remote and the local route.
			while (true) {
				// _is_local() reports whether the ORB can dispatch this reference to a servant in
				// this process; when it cannot, the call is marshalled.
				if (!_is_local()) {
					// Declared before the try so that the finally block can pass it to
					// _releaseReply; it is still null there if _request or _invoke throws.
					org.omg.CORBA.portable.InputStream $in = null;
					try {
						// The operation name must match what the receiving side dispatches on, and
						// the local lookup below uses the same string. The true argument asks for
						// a reply, which a void call still needs in order to learn whether it
						// failed.
						org.omg.CORBA.portable.OutputStream $out = _request("changeMode__long", true);
						// An IDL long is 32 bits, like a Java int, so every int value, negatives
						// included, goes on the wire unchanged.
						$out.write_long(mode);
						// _invoke sends the request and waits for the reply. This void operation
						// reads nothing from the reply; it is kept only so it can be released.
						$in = _invoke($out);
						// Returning inside the try still runs the finally, so the reply is
						// released before control goes back to the caller.
						return;
					} catch(org.omg.CORBA.portable.ApplicationException $ex) {
							// An ApplicationException is a user exception raised by the server.
							// changeMode declares none, so the body is not unmarshalled and only
							// the repository id is kept, for the message.
							$ex.getInputStream();
							String _id = $ex.getId();
							// UnexpectedException is a RemoteException, not a CORBA exception, so
							// neither closing handler catches it and it leaves the method as
							// built.
							throw new java.rmi.UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id).toString());
					} catch(org.omg.CORBA.portable.RemarshalException $rm) {
						// retry the request
					} finally {
						// Runs on every exit from the remote branch, including the retry after a
						// RemarshalException, so each pass frees its own reply before the next
						// request is sent.
						_releaseReply($in);
					}
				} else {
					// Asks the ORB for the in-process servant under the same operation name, with
					// _opsClass as the expected servant type.
					org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("changeMode__long", _opsClass);
					// Null means no servant can serve this call right now. Nothing is called and
					// postinvoke is skipped; the loop restarts and tests _is_local() again.
					if ($so == null) {
						continue;
					}
					// The servant is used through the operations interface and called like a plain
					// Java object; mode reaches it as an int without touching any stream.
					com.elbelio.software.ejb.server.deployment.EJBApplicationOperations $self = (com.elbelio.software.ejb.server.deployment.EJBApplicationOperations) $so.servant;
					try {
						// Whatever the servant throws lands in one of the four handlers below
						// before the finally block releases the servant.
						$self.changeMode(mode);
						// A ServantObjectExt lets the ORB learn how the local call ended; a plain
						// ServantObject gets no such notice.
						if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt) $so).normalCompletion();
						}
						return;
					} catch(com.elbelio.software.ejb.server.deployment.EJBServerException e) {
						// Each handler reports the failure to the ORB and then rethrows the very
						// same object, so a local caller sees the servant's own exception type.
						if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt) $so).exceptionalCompletion(e);
						}
						throw e;
					} catch(java.rmi.RemoteException e) {
						if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt) $so).exceptionalCompletion(e);
						}
						throw e;
					} catch(java.lang.RuntimeException e) {
						// RuntimeException includes CORBA SystemException. After this rethrow,
						// such an exception reaches the handlers at the end of the method, so a
						// SystemException from a local servant is translated exactly as one from
						// the wire would be.
						if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt) $so).exceptionalCompletion(e);
						}
						throw e;
					} catch(java.lang.Error e) {
						// Errors take the same report-and-rethrow path.
						if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt) $so).exceptionalCompletion(e);
						}
						throw e;
					} finally {
						// Pairs with every non-null _servant_preinvoke result and runs after a
						// normal return as well as after each rethrow.
						_servant_postinvoke($so);
					}
				}
			}
		} catch(org.omg.CORBA.portable.UnknownException e) {
			// An UnknownException carries a non-CORBA throwable from the server side in
			// originalEx. A RuntimeException is rethrown as itself, so an IllegalArgumentException
			// raised by the server arrives here as an IllegalArgumentException.
			if (e.originalEx instanceof java.lang.RuntimeException) {
				throw (java.lang.RuntimeException) e.originalEx;
			} else if (e.originalEx instanceof java.lang.Exception) {
				// A checked exception is wrapped in ServerException, which takes the
				// UnknownException's message and keeps the original as its detail.
				throw new java.rmi.ServerException(e.getMessage(), (java.lang.Exception) e.originalEx);
			} else {
				// Anything left over is treated as an Error and wrapped in ServerError.
				throw new java.rmi.ServerError(e.getMessage(), (java.lang.Error) e.originalEx);
			}
		} catch(org.omg.CORBA.SystemException $ex) {
			// Util.mapSystemException converts the remaining CORBA system exceptions to the RMI
			// exception that the Java-to-IDL mapping pairs with each kind, and returns it; the
			// stub then throws that exception.
			throw javax.rmi.CORBA.Util.mapSystemException($ex);
		}
	}
	/**
	 * Overload of changeMode that also carries a CommandInfo. The mangled name lists the int as
	 * long, then CommandInfo's fully qualified class name with the dots replaced by underscores.
	 */
	public void changeMode(int mode, com.elbelio.software.ejb.tools.CommandInfo info) throws java.rmi.RemoteException {
		try {
			while (true) {
				if (!_is_local()) {
					org.omg.CORBA.portable.InputStream $in = null;
					try {
						org.omg.CORBA.portable.OutputStream $out = _request("changeMode__long__com_elbelio_software_ejb_tools_CommandInfo", true);
						// mode is written first and info second, the order in which the receiver
						// reads them, so these writes cannot be swapped. info goes through the
						// CORBA 2.3 stream's write_value, which sends it as a value type by
						// content, so the server gets its own instance rather than a reference to
						// the caller's.
						$out.write_long(mode);
						((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(info);
						// Nothing is read back; the reply is only released.
						$in = _invoke($out);
						return;
					} catch(org.omg.CORBA.portable.ApplicationException $ex) {
							$ex.getInputStream();
							String _id = $ex.getId();
							// As in changeMode(int), the user exception's id goes into the message
							// and the call ends with a RemoteException.
							throw new java.rmi.UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id).toString());
					} catch(org.omg.CORBA.portable.RemarshalException $rm) {
						// retry the request
					} finally {
						_releaseReply($in);
					}
				} else {
					// Looked up under the same mangled name as the remote request.
					org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("changeMode__long__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
					if ($so == null) {
						continue;
					}
					com.elbelio.software.ejb.server.deployment.EJBApplicationOperations $self = (com.elbelio.software.ejb.server.deployment.EJBApplicationOperations) $so.servant;
					try {
						// info reaches the servant as the very object the caller passed, because
						// this path writes nothing to a stream.
						$self.changeMode(mode, info);
						if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt) $so).normalCompletion();
						}
						return;
					} catch(com.elbelio.software.ejb.server.deployment.EJBServerException e) {
						// EJBServerException is tested before RemoteException, so it is matched
						// first; both end the same way, reported and rethrown.
						if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt) $so).exceptionalCompletion(e);
						}
						throw e;
					} catch(java.rmi.RemoteException e) {
						if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt) $so).exceptionalCompletion(e);
						}
						throw e;
					} catch(java.lang.RuntimeException e) {
						if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt) $so).exceptionalCompletion(e);
						}
						throw e;
					} catch(java.lang.Error e) {
						if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt) $so).exceptionalCompletion(e);
						}
						throw e;
					} finally {
						_servant_postinvoke($so);
					}
				}
			}
		} catch(org.omg.CORBA.portable.UnknownException e) {
			// The same unwrapping as changeMode(int): a RuntimeException from the server passes
			// through unchanged, and anything else is wrapped.
			if (e.originalEx instanceof java.lang.RuntimeException) {
				throw (java.lang.RuntimeException) e.originalEx;
			} else if (e.originalEx instanceof java.lang.Exception) {
				throw new java.rmi.ServerException(e.getMessage(), (java.lang.Exception) e.originalEx);
			} else {
				throw new java.rmi.ServerError(e.getMessage(), (java.lang.Error) e.originalEx);
			}
		} catch(org.omg.CORBA.SystemException $ex) {
			throw javax.rmi.CORBA.Util.mapSystemException($ex);
		}
	}
	/**
	 * Sends only a CommandInfo. The method is not overloaded, so the operation name is the plain
	 * Java name. Its local handlers leave out EJBServerException, yet anything the servant throws
	 * still leaves through the remaining three.
	 */
	public void checkApplicationDirectory(com.elbelio.software.ejb.tools.CommandInfo info) throws java.rmi.RemoteException {
		try {
			while (true) {
				if (!_is_local()) {
					org.omg.CORBA.portable.InputStream $in = null;
					try {
						// The request has one value-type argument; write_value also accepts null,
						// which goes out as a null value.
						org.omg.CORBA.portable.OutputStream $out = _request("checkApplicationDirectory", true);
						((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(info);
						// Success is signalled simply by _invoke returning; the reply has no body
						// to read.
						$in = _invoke($out);
						return;
					} catch(org.omg.CORBA.portable.ApplicationException $ex) {
							$ex.getInputStream();
							String _id = $ex.getId();
							// The server raised a user exception this method does not declare, so
							// it surfaces as UnexpectedException carrying the id.
							throw new java.rmi.UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id).toString());
					} catch(org.omg.CORBA.portable.RemarshalException $rm) {
						// retry the request
					} finally {
						// Frees this pass's reply whether the pass returned, threw or is about to
						// retry.
						_releaseReply($in);
					}
				} else {
					org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("checkApplicationDirectory", _opsClass);
					if ($so == null) {
						// No servant was available this time, so the loop goes round and re-tests
						// locality.
						continue;
					}
					com.elbelio.software.ejb.server.deployment.EJBApplicationOperations $self = (com.elbelio.software.ejb.server.deployment.EJBApplicationOperations) $so.servant;
					try {
						// info reaches the servant unmarshalled, as the caller's own object.
						$self.checkApplicationDirectory(info);
						if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt) $so).normalCompletion();
						}
						return;
					} catch(java.rmi.RemoteException e) {
						if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt) $so).exceptionalCompletion(e);
						}
						throw e;
					} catch(java.lang.RuntimeException e) {
						if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt) $so).exceptionalCompletion(e);
						}
						throw e;
					} catch(java.lang.Error e) {
						if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt) $so).exceptionalCompletion(e);
						}
						throw e;
					} finally {
						// Releases the servant whether the call returned or threw, so every
						// successful preinvoke is matched.
						_servant_postinvoke($so);
					}
				}
			}
		} catch(org.omg.CORBA.portable.UnknownException e) {
			if (e.originalEx instanceof java.lang.RuntimeException) {
				throw (java.lang.RuntimeException) e.originalEx;
			} else if (e.originalEx instanceof java.lang.Exception) {
				throw new java.rmi.ServerException(e.getMessage(), (java.lang.Exception) e.originalEx);
			} else {
				throw new java.rmi.ServerError(e.getMessage(), (java.lang.Error) e.originalEx);
			}
		} catch(org.omg.CORBA.SystemException $ex) {
			throw javax.rmi.CORBA.Util.mapSystemException($ex);
		}
	}
	/**
	 * Loads a class by name for the lazy caches. Class.forName uses the loader of this stub class.
	 * A missing class becomes NoClassDefFoundError with the original message; that error is
	 * unchecked, so no call site needs a checked-exception handler. Array classes use the JVM
	 * binary form, for example "[Ljava.net.URL;" for URL[].
	 */
	static Class class$(String className) {

		try {
			// Class.forName also initialises the class it loads, so the first use of a cache field
			// can run that class's static initialisers.
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			// Only the message is carried over; the ClassNotFoundException itself is not attached
			// as a cause.
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * Sends delete with no arguments. It is not overloaded, so the name is just delete and the
	 * request body is empty.
	 */
	public void delete() throws java.rmi.RemoteException {
		try {
			while (true) {
				if (!_is_local()) {
					org.omg.CORBA.portable.InputStream $in = null;
					try {
						// With nothing to write, the new request stream goes straight to _invoke.
						org.omg.CORBA.portable.OutputStream $out = _request("delete", true);
						$in = _invoke($out);
						return;
					} catch(org.omg.CORBA.portable.ApplicationException $ex) {
							$ex.getInputStream();
							String _id = $ex.getId();
							// delete declares no user exceptions, so any the server raises is
							// reported as unexpected.
							throw new java.rmi.UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id).toString());
					} catch(org.omg.CORBA.portable.RemarshalException $rm) {
						// retry the request
					} finally {
						_releaseReply($in);
					}
				} else {
					// The local lookup names the same operation as the remote request.
					org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("delete", _opsClass);
					if ($so == null) {
						continue;
					}
					com.elbelio.software.ejb.server.deployment.EJBApplicationOperations $self = (com.elbelio.software.ejb.server.deployment.EJBApplicationOperations) $so.servant;
					try {
						// The servant does the work directly; only RemoteException,
						// RuntimeException and Error are caught around the call, and each is
						// reported and rethrown.
						$self.delete();
						if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt) $so).normalCompletion();
						}
						return;
					} catch(java.rmi.RemoteException e) {
						if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt) $so).exceptionalCompletion(e);
						}
						throw e;
					} catch(java.lang.RuntimeException e) {
						if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt) $so).exceptionalCompletion(e);
						}
						throw e;
					} catch(java.lang.Error e) {
						if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt) $so).exceptionalCompletion(e);
						}
						throw e;
					} finally {
						_servant_postinvoke($so);
					}
				}
			}
		} catch(org.omg.CORBA.portable.UnknownException e) {
			if (e.originalEx instanceof java.lang.RuntimeException) {
				throw (java.lang.RuntimeException) e.originalEx;
			} else if (e.originalEx instanceof java.lang.Exception) {
				throw new java.rmi.ServerException(e.getMessage(), (java.lang.Exception) e.originalEx);
			} else {
				throw new java.rmi.ServerError(e.getMessage(), (java.lang.Error) e.originalEx);
			}
		} catch(org.omg.CORBA.SystemException $ex) {
			throw javax.rmi.CORBA.Util.mapSystemException($ex);
		}
	}
	/**
	 * Two-argument deploy, returning an EJBAppRuntime. Its mangled name lists EJBDeployMonitor's
	 * qualified name and then long. Unlike the methods above, the CORBA handling sits inside a try
	 * whose catch of Throwable passes everything to rethrow$.
	 */
	public com.elbelio.software.ejb.server.deployment.EJBAppRuntime deploy(com.elbelio.software.ejb.server.deployment.EJBDeployMonitor monitor, int mode) throws java.rmi.RemoteException {
		try {
			// Inner try with the same two CORBA handlers as the earlier methods; what they throw
			// still passes through the outer catch.
			try {
				while (true) {
					if (!_is_local()) {
						org.omg.CORBA.portable.InputStream $in = null;
						try {
							org.omg.CORBA.portable.OutputStream $out = _request("deploy__com_elbelio_software_ejb_server_deployment_EJBDeployMonitor__long", true);
							// Util.writeRemoteObject writes the monitor as an object reference
							// rather than as its state, so the receiver gets a remote reference to
							// it, not a copy.
							javax.rmi.CORBA.Util.writeRemoteObject($out, monitor);
							// mode follows the monitor, matching the parameter order the receiver
							// reads.
							$out.write_long(mode);
							$in = _invoke($out);
							// read_Object reads an object reference with EJBAppRuntime as the type
							// wanted, and PortableRemoteObject.narrow checks it against that
							// interface before the cast; a reference of another type makes narrow
							// throw ClassCastException. The cache field is tested twice in this
							// one expression: the first test loads it when empty, so the second
							// only reads it.
							com.elbelio.software.ejb.server.deployment.EJBAppRuntime $result = (com.elbelio.software.ejb.server.deployment.EJBAppRuntime) javax.rmi.PortableRemoteObject.narrow($in.read_Object((class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime != null ? class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime : (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime = class$("com.elbelio.software.ejb.server.deployment.EJBAppRuntime")))), (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime != null ? class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime : (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime = class$("com.elbelio.software.ejb.server.deployment.EJBAppRuntime"))));
							// The narrowed result is returned from inside the try, so the finally
							// releases the reply only after the reference has been read.
							return $result;
						} catch(org.omg.CORBA.portable.ApplicationException $ex) {
								$ex.getInputStream();
								String _id = $ex.getId();
								// deploy declares no user exceptions, so any user exception from
								// the server ends as UnexpectedException.
								throw new java.rmi.UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id).toString());
						} catch(org.omg.CORBA.portable.RemarshalException $rm) {
							// retry the request
						} finally {
							_releaseReply($in);
						}
					} else {
						// The local lookup uses the same mangled name as the remote request.
						org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("deploy__com_elbelio_software_ejb_server_deployment_EJBDeployMonitor__long", _opsClass);
						if ($so == null) {
							continue;
						}
						com.elbelio.software.ejb.server.deployment.EJBApplicationOperations $self = (com.elbelio.software.ejb.server.deployment.EJBApplicationOperations) $so.servant;
						try {
							// The local servant returns its EJBAppRuntime object directly; nothing
							// is unmarshalled, so no narrow is applied.
							com.elbelio.software.ejb.server.deployment.EJBAppRuntime $result = $self.deploy(monitor, mode);
							if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
								((org.omg.CORBA.portable.ServantObjectExt) $so).normalCompletion();
							}
							// The ORB has been told of normal completion before the result goes
							// back to the caller.
							return $result;
						} catch(java.rmi.RemoteException e) {
							if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
								((org.omg.CORBA.portable.ServantObjectExt) $so).exceptionalCompletion(e);
							}
							throw e;
						} catch(java.lang.RuntimeException e) {
							if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
								((org.omg.CORBA.portable.ServantObjectExt) $so).exceptionalCompletion(e);
							}
							throw e;
						} catch(java.lang.Error e) {
							if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
								((org.omg.CORBA.portable.ServantObjectExt) $so).exceptionalCompletion(e);
							}
							throw e;
						} finally {
							_servant_postinvoke($so);
						}
					}
				}
			} catch(org.omg.CORBA.portable.UnknownException e) {
				// The UnknownException is handled here, before the outer catch sees anything; the
				// exception it maps to then passes through the outer catch unchanged.
				if (e.originalEx instanceof java.lang.RuntimeException) {
					throw (java.lang.RuntimeException) e.originalEx;
				} else if (e.originalEx instanceof java.lang.Exception) {
					throw new java.rmi.ServerException(e.getMessage(), (java.lang.Exception) e.originalEx);
				} else {
					throw new java.rmi.ServerError(e.getMessage(), (java.lang.Error) e.originalEx);
				}
			} catch(org.omg.CORBA.SystemException $ex) {
				throw javax.rmi.CORBA.Util.mapSystemException($ex);
			}
		} catch(Throwable thrown) {
			// Everything thrown above arrives here and goes out again as the same object,
			// including the RemoteExceptions built by the inner handlers and the servant's own
			// exceptions. rethrow$ never returns; the throw in front of it only tells the compiler
			// that this path cannot fall through.
			throw rethrow$(thrown);
		}
	}
  
  /**
   * Four-argument deploy. The mangled name lists all four parameter types in order: the monitor's
   * qualified name, long, boolean, and CommandInfo's qualified name.
   */
  public EJBAppRuntime deploy(EJBDeployMonitor monitor, int arg, boolean flag, CommandInfo info) 
    throws RemoteException
  {
    try
    {
      try
      {
        // The same endless retry loop, written as for(;;).
        for (;;)
        {
          if (!_is_local())
          {
            InputStream in = null;
            try
            {
              OutputStream out = _request("deploy__com_elbelio_software_ejb_server_deployment_EJBDeployMonitor__long__boolean__com_elbelio_software_ejb_tools_CommandInfo", true);
              // Wire order is the monitor reference, the int as an IDL long, the flag as an IDL
              // boolean, then the CommandInfo value on the lines after; the receiver reads in
              // exactly this order.
              Util.writeRemoteObject(out, monitor);
              out.write_long(arg);
              out.write_boolean(flag);
              ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(info);
              in = _invoke(out);
              // The narrowed reference is returned from inside the try, so the finally releases
              // the reply after the reference has been read from it.
              return (EJBAppRuntime)PortableRemoteObject.narrow(in.read_Object(class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime != null ? class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime : (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime = class$("com.elbelio.software.ejb.server.deployment.EJBAppRuntime"))), class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime != null ? class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime : (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime = class$("com.elbelio.software.ejb.server.deployment.EJBAppRuntime")));
            }
            catch (ApplicationException applicationException)
            {
              applicationException.getInputStream();
              String id = applicationException.getId();
              // No user exception is declared, so the id only goes into the message of the
              // RemoteException thrown here.
              throw new UnexpectedException("Unexpected User Exception: " + id);
            }
            catch (RemarshalException remarshalException)
            {
              // the request is sent again on the next pass of the loop
            }
            finally
            {
              // Frees the reply on each pass, whether the pass returned, threw or is about to
              // retry.
              _releaseReply(in);
            }
          }
          else
          {
            // The local lookup names the same operation as the remote request.
            ServantObject servantObject = _servant_preinvoke("deploy__com_elbelio_software_ejb_server_deployment_EJBDeployMonitor__long__boolean__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
            // A null servantObject skips the whole block and the for loop starts another pass, the
            // same effect as the continue used in other methods.
            if (servantObject != null)
            {
              EJBApplicationOperations servant = (EJBApplicationOperations)servantObject.servant;
              try
              {
                // All four arguments, monitor and info included, reach the servant as the caller's
                // own objects.
                EJBAppRuntime runtime = servant.deploy(monitor, arg, flag, info);
                if ((servantObject instanceof ServantObjectExt))
                  ((ServantObjectExt)servantObject).normalCompletion();
                return runtime;
              }
              catch (RemoteException remoteException)
              {
                if ((servantObject instanceof ServantObjectExt))
                  ((ServantObjectExt)servantObject).exceptionalCompletion(remoteException);
                throw remoteException;
              }
              catch (RuntimeException runtimeException)
              {
                if ((servantObject instanceof ServantObjectExt))
                  ((ServantObjectExt)servantObject).exceptionalCompletion(runtimeException);
                throw runtimeException;
              }
              catch (Error error)
              {
                if ((servantObject instanceof ServantObjectExt))
                  ((ServantObjectExt)servantObject).exceptionalCompletion(error);
                throw error;
              }
              finally {
                // Runs only when a servant was obtained, since it sits inside the null check.
                _servant_postinvoke(servantObject);
              }
            }
          }
        }
      }
      catch (UnknownException unknownException)
      {
        if (unknownException.originalEx instanceof RuntimeException)
          throw (RuntimeException)unknownException.originalEx;
        if (unknownException.originalEx instanceof Exception)
          throw new ServerException(unknownException.getMessage(), (Exception)unknownException.originalEx);
        // Reached when originalEx is neither a RuntimeException nor an Exception, so it is cast to
        // Error for ServerError.
        throw new ServerError(unknownException.getMessage(), (Error)unknownException.originalEx);
      }
      catch (SystemException systemException)
      {
        throw Util.mapSystemException(systemException);
      }
    }
    catch (Throwable thrown)
    {
      // passes the original throwable on unchanged
      throw rethrow$(thrown);
    }
  }
  
  /**
   * Sends a monitor reference, an int and an UpdateListFile. The method is not overloaded, so the
   * name is plain, and the result is read and narrowed to EJBAppRuntime as in deploy.
   */
  public EJBAppRuntime deployUpdateApplication(EJBDeployMonitor monitor, int arg, UpdateListFile file) 
    throws RemoteException
  {
    try
    {
      try
      {
        for (;;)
        {
          if (!_is_local())
          {
            InputStream in = null;
            try
            {
              OutputStream out = _request("deployUpdateApplication", true);
              // The monitor goes as a remote reference and the int as an IDL long; the
              // UpdateListFile that follows them goes by value through write_value.
              Util.writeRemoteObject(out, monitor);
              out.write_long(arg);
              ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(file);
              in = _invoke(out);
              // The same two-step read: unmarshal the reference, then narrow it to EJBAppRuntime
              // before the cast.
              return (EJBAppRuntime)PortableRemoteObject.narrow(in.read_Object(class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime != null ? class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime : (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime = class$("com.elbelio.software.ejb.server.deployment.EJBAppRuntime"))), class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime != null ? class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime : (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime = class$("com.elbelio.software.ejb.server.deployment.EJBAppRuntime")));
            }
            catch (ApplicationException applicationException)
            {
              applicationException.getInputStream();
              String id = applicationException.getId();
              // User exceptions are not declared, so any of them ends the call as
              // UnexpectedException.
              throw new UnexpectedException("Unexpected User Exception: " + id);
            }
            catch (RemarshalException remarshalException)
            {
              // the request is sent again on the next pass of the loop
            }
            finally
            {
              _releaseReply(in);
            }
          }
          else
          {
            ServantObject servantObject = _servant_preinvoke("deployUpdateApplication", _opsClass);
            if (servantObject != null)
            {
              EJBApplicationOperations servant = (EJBApplicationOperations)servantObject.servant;
              try
              {
                // All three arguments reach the servant as the caller's own objects; nothing is
                // written to a stream.
                EJBAppRuntime runtime = servant.deployUpdateApplication(monitor, arg, file);
                if ((servantObject instanceof ServantObjectExt))
                  ((ServantObjectExt)servantObject).normalCompletion();
                return runtime;
              }
              catch (EJBServerException serverException)
              {
                // EJBServerException is caught first here too, ahead of RemoteException; the
                // outcome is the same report-and-rethrow.
                if ((servantObject instanceof ServantObjectExt))
                  ((ServantObjectExt)servantObject).exceptionalCompletion(serverException);
                throw serverException;
              }
              catch (RemoteException remoteException)
              {
                if ((servantObject instanceof ServantObjectExt))
                  ((ServantObjectExt)servantObject).exceptionalCompletion(remoteException);
                throw remoteException;
              }
              catch (RuntimeException runtimeException)
              {
                if ((servantObject instanceof ServantObjectExt))
                  ((ServantObjectExt)servantObject).exceptionalCompletion(runtimeException);
                throw runtimeException;
              }
              catch (Error error)
              {
                if ((servantObject instanceof ServantObjectExt))
                  ((ServantObjectExt)servantObject).exceptionalCompletion(error);
                throw error;
              }
              finally {
                _servant_postinvoke(servantObject);
              }
            }
          }
        }
      }
      catch (UnknownException unknownException)
      {
        if (unknownException.originalEx instanceof RuntimeException)
          throw (RuntimeException)unknownException.originalEx;
        if (unknownException.originalEx instanceof Exception)
          throw new ServerException(unknownException.getMessage(), (Exception)unknownException.originalEx);
        throw new ServerError(unknownException.getMessage(), (Error)unknownException.originalEx);
      }
      catch (SystemException systemException)
      {
        throw Util.mapSystemException(systemException);
      }
    }
    catch (Throwable thrown)
    {
      // passes the original throwable on unchanged
      throw rethrow$(thrown);
    }
  }
  
  /**
   * Reads an int property. A Java getter without arguments maps to an IDL attribute, so the
   * operation is _get_ plus the property name with its first letter lowered:
   * getApplicationControlType becomes _get_applicationControlType.
   */
  public int getApplicationControlType()
    throws RemoteException
  {
    try
    {
      try
      {
        for (;;)
        {
          if (!_is_local())
          {
            InputStream in = null;
            try
            {
              in = _invoke(_request("_get_applicationControlType", true));
              // The request has no body, so it was built and invoked in one expression; the reply
              // holds one IDL long, read back as an int.
              int controlType = in.read_long();
              return controlType;
            }
            catch (ApplicationException applicationException)
            {
              applicationException.getInputStream();
              String id = applicationException.getId();
              // The attribute declares no user exceptions, so any user exception from the server
              // is unexpected.
              throw new UnexpectedException("Unexpected User Exception: " + id);
            }
            catch (RemarshalException remarshalException)
            {
              // the request is sent again on the next pass of the loop
            }
            finally
            {
              _releaseReply(in);
            }
          }
          else
          {
            // The local lookup uses the attribute's IDL name as well.
            ServantObject servantObject = _servant_preinvoke("_get_applicationControlType", _opsClass);
            if (servantObject != null)
            {
              EJBApplicationOperations servant = (EJBApplicationOperations)servantObject.servant;
              try
              {
                // Only RuntimeException and Error are caught around this local call; each is
                // reported to the ORB and rethrown.
                int controlType = servant.getApplicationControlType();
                if ((servantObject instanceof ServantObjectExt))
                  ((ServantObjectExt)servantObject).normalCompletion();
                return controlType;
              }
              catch (RuntimeException runtimeException)
              {
                if ((servantObject instanceof ServantObjectExt))
                  ((ServantObjectExt)servantObject).exceptionalCompletion(runtimeException);
                throw runtimeException;
              }
              catch (Error error)
              {
                if ((servantObject instanceof ServantObjectExt))
                  ((ServantObjectExt)servantObject).exceptionalCompletion(error);
                throw error;
              }
              finally {
                _servant_postinvoke(servantObject);
              }
            }
          }
        }
      }
      catch (UnknownException unknownException)
      {
        if (unknownException.originalEx instanceof RuntimeException)
          throw (RuntimeException)unknownException.originalEx;
        if (unknownException.originalEx instanceof Exception)
          throw new ServerException(unknownException.getMessage(), (Exception)unknownException.originalEx);
        throw new ServerError(unknownException.getMessage(), (Error)unknownException.originalEx);
      }
      catch (SystemException systemException)
      {
        throw Util.mapSystemException(systemException);
      }
    }
    catch (Throwable thrown)
    {
      // passes the original throwable on unchanged
      throw rethrow$(thrown);
    }
  }

  /**
   * Reads the deploy date under _get_deployDate, following the getter-to-attribute rule. Date is
   * Serializable, so it comes back as a value and is read with the CORBA 2.3 read_value, given the
   * Date class.
   */
  public Date getDeployDate()
    throws RemoteException
  {
    try
    {
      // The while has no braces; its body is the single if/else that follows, so each pass takes
      // exactly one route.
      while (true)
        if (!_is_local())
        {
          org.omg.CORBA.portable.OutputStream out = null;
          org.omg.CORBA.portable.InputStream in = null;
          try
          {
            in = _invoke(_request("_get_deployDate",true));
            Date __result = null;
            // A null Date sent by the server comes back as null, since a value type may be null.
            __result = (java.util.Date)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")));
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
          // The local lookup uses the attribute name too, not getDeployDate.
          org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("_get_deployDate",_opsClass);
          // no local servant available: retry from the top
          if (so == null) continue;
          Date __result = null;
          try {
            // The local Date is returned as the servant handed it over; the stub makes no copy of
            // its own.
            __result = ((com.elbelio.software.ejb.server.deployment.EJBApplicationOperations)so.servant).getDeployDate();
            // normalCompletion and the return share one line, and the return sits inside the try,
            // so the finally still runs _servant_postinvoke.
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

  /**
   * Reads the EJBAppRuntime property as _get_EJBAppRuntime. The property name starts with a run of
   * capitals, so it keeps its capital E, whereas applicationControlType had its single leading
   * capital lowered.
   */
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
            // The reply holds an object reference, which is read and narrowed to EJBAppRuntime
            // before the cast; a reference of another type fails with ClassCastException.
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
          org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("_get_EJBAppRuntime",_opsClass);
          // no local servant available: retry from the top
          if (so == null) continue;
          EJBAppRuntime __result = null;
          try {
            // The local servant's EJBAppRuntime is returned as it is; no narrow is needed, because
            // nothing was unmarshalled.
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

  /**
   * With a CommandInfo argument this is an operation rather than an attribute, so its name is the
   * plain getEJBAppRuntime, distinct from the _get_EJBAppRuntime used by the no-argument form.
   */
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
            // The stream is built first so that the CommandInfo value can be written to it before
            // _invoke.
            out = _request("getEJBAppRuntime",true);
            ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(pCommandIn);
            in = _invoke(out);
            EJBAppRuntime __result = null;
            // As in the no-argument form, the reference is narrowed to EJBAppRuntime before the
            // cast.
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
            // pCommandIn reaches the servant unmarshalled. Unlike the no-argument form, this form
            // also catches RemoteException.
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
        throw Util.mapSystemException(ex);
    }
  }

  /**
   * Reads the EJBService property under _get_EJBService, keeping the capitals as in
   * _get_EJBAppRuntime; the reply is a reference narrowed to EJBService.
   */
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
            // narrow checks the unmarshalled reference against EJBService; a reference of another
            // type fails there with ClassCastException.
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
          org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("_get_EJBService",_opsClass);
          // no local servant available: retry from the top
          if (so == null) continue;
          EJBService __result = null;
          try {
            // Locally the servant's EJBService object is returned directly; only RuntimeException
            // and Error are caught around the call.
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
        throw Util.mapSystemException(ex);
    }
  }

    /**
     * Operation form taking a CommandInfo, sent as getEJBService. The remote branch has no else:
     * it always returns, throws or continues, so the local lookup below runs only on passes where
     * _is_local() was true.
     */
    public EJBService getEJBService(CommandInfo commandInfo) throws RemoteException {
        try {
            while (true) {
                if (!this._is_local()) {
                    InputStream _input = null;
                    OutputStream _output = null;
                    try {
                        // The request stream is built first so that the CommandInfo value can be
                        // written before _invoke.
                        _output = this._request("getEJBService", true);
                        ((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(commandInfo);
                        _input = this._invoke(_output);
                        // class$ is called through the class name here; it is the same static
                        // helper as elsewhere.
                        return (EJBService) PortableRemoteObject.narrow(_input.read_Object(class$com$hitachi$software$ejb$server$deployment$EJBService != null ? class$com$hitachi$software$ejb$server$deployment$EJBService : (class$com$hitachi$software$ejb$server$deployment$EJBService = _EJBApplication_Stub.class$("com.elbelio.software.ejb.server.deployment.EJBService"))), class$com$hitachi$software$ejb$server$deployment$EJBService != null ? class$com$hitachi$software$ejb$server$deployment$EJBService : (class$com$hitachi$software$ejb$server$deployment$EJBService = _EJBApplication_Stub.class$("com.elbelio.software.ejb.server.deployment.EJBService")));
                    }
                    catch (ApplicationException _exception) {
                        _exception.getInputStream();
                        String _exception_id = _exception.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + _exception_id);
                    }
                    catch (RemarshalException _exception) {
                        // A continue inside the catch still runs the finally, so this pass's reply
                        // is freed before the retry.
                        continue;
                    }
                    finally {
                        this._releaseReply(_input);
                    }
                }
                // Reached only on a local pass.
                ServantObject _so = this._servant_preinvoke("getEJBService", _opsClass);
                if (_so == null) continue;
                EJBApplicationOperations _self = (EJBApplicationOperations)_so.servant;
                try {
                    // commandInfo reaches the servant unmarshalled, and RemoteException joins the
                    // caught types.
                    EJBService _result = _self.getEJBService(commandInfo);
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).normalCompletion();
                    }
                    return _result;
                }
                catch (RemoteException _ex) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;
                }
                catch (RuntimeException _ex) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;
                }
                catch (Error _ex) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;
                }
                finally {
                    this._servant_postinvoke(_so);
                }
            }
        }
        catch (UnknownException _ex) {
            if (_ex.originalEx instanceof RuntimeException) {
                throw (RuntimeException)_ex.originalEx;
            }
            if (_ex.originalEx instanceof Exception) {
                throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
            }
            throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
        }
        catch (SystemException _ex) {
            throw Util.mapSystemException(_ex);
        }
    }
    /**
     * Reads the jar code base as an array of URLs, under _get_jarCodeBase. The array comes back as
     * a value, read with the URL[] class.
     */
    public URL[] getJarCodeBase() throws RemoteException {
        try {
            while (true) {
                if (!this._is_local()) {
                    InputStream _input = null;
                    try {
                        _input = this._invoke(this._request("_get_jarCodeBase", true));
                        // A reply with two URLs unmarshals as a new two-element array; a null
                        // array from the server comes back as null.
                        return (URL[])((org.omg.CORBA_2_3.portable.InputStream)_input).read_value(array$Ljava$net$URL != null ? array$Ljava$net$URL : (array$Ljava$net$URL = _EJBApplication_Stub.class$("[Ljava.net.URL;")));
                    }
                    catch (ApplicationException _exception) {
                        _exception.getInputStream();
                        String _exception_id = _exception.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + _exception_id);
                    }
                    catch (RemarshalException _exception) {
                        continue;
                    }
                    finally {
                        this._releaseReply(_input);
                    }
                }
                // The local lookup uses the attribute name _get_jarCodeBase.
                ServantObject _so = this._servant_preinvoke("_get_jarCodeBase", _opsClass);
                if (_so == null) continue;
                EJBApplicationOperations _self = (EJBApplicationOperations)_so.servant;
                try {
                    // Locally the servant's array is returned as it is, with no copy made by the
                    // stub.
                    URL[] _result = _self.getJarCodeBase();
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).normalCompletion();
                    }
                    return _result;
                }
                catch (RuntimeException _ex) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;
                }
                catch (Error _ex) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;
                }
                finally {
                    this._servant_postinvoke(_so);
                }
            }
        }
        catch (UnknownException _ex) {
            if (_ex.originalEx instanceof RuntimeException) {
                throw (RuntimeException)_ex.originalEx;
            }
            if (_ex.originalEx instanceof Exception) {
                throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
            }
            throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
        }
        catch (SystemException _ex) {
            throw Util.mapSystemException(_ex);
        }
    }
    /**
     * Reads the JarService property under _get_jarService; the reply is a reference narrowed to
     * JarService.
     */
    public JarService getJarService() throws RemoteException {
        try {
            while (true) {
                if (!this._is_local()) {
                    InputStream _input = null;
                    OutputStream _output = null;
                    try {
                        // Built as a separate step; with no arguments, nothing is written before
                        // _invoke.
                        _output = this._request("_get_jarService", true);
                        _input = this._invoke(_output);
                        return (JarService) PortableRemoteObject.narrow(_input.read_Object(class$com$hitachi$software$ejb$server$deployment$JarService != null ? class$com$hitachi$software$ejb$server$deployment$JarService : (class$com$hitachi$software$ejb$server$deployment$JarService = _EJBApplication_Stub.class$("com.elbelio.software.ejb.server.deployment.JarService"))), class$com$hitachi$software$ejb$server$deployment$JarService != null ? class$com$hitachi$software$ejb$server$deployment$JarService : (class$com$hitachi$software$ejb$server$deployment$JarService = _EJBApplication_Stub.class$("com.elbelio.software.ejb.server.deployment.JarService")));
                    }
                    catch (ApplicationException _exception) {
                        _exception.getInputStream();
                        String _exception_id = _exception.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + _exception_id);
                    }
                    catch (RemarshalException _exception) {
                        continue;
                    }
                    finally {
                        this._releaseReply(_input);
                    }
                }
                ServantObject _so = this._servant_preinvoke("_get_jarService", _opsClass);
                if (_so == null) continue;
                EJBApplicationOperations _self = (EJBApplicationOperations)_so.servant;
                try {
                    // The servant's JarService object is returned directly, with no narrow.
                    JarService _result = _self.getJarService();
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).normalCompletion();
                    }
                    return _result;
                }
                catch (RuntimeException _ex) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;
                }
                catch (Error _ex) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;
                }
                finally {
                    this._servant_postinvoke(_so);
                }
            }
        }
        catch (UnknownException _ex) {
            if (_ex.originalEx instanceof RuntimeException) {
                throw (RuntimeException)_ex.originalEx;
            }
            if (_ex.originalEx instanceof Exception) {
                throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
            }
            throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
        }
        catch (SystemException _ex) {
            throw Util.mapSystemException(_ex);
        }
    }
    /**
     * Operation form taking a CommandInfo, sent as getJarService; its flow is the same as
     * getEJBService(CommandInfo).
     */
    public JarService getJarService(CommandInfo commandInfo) throws RemoteException {
        try {
            while (true) {
                if (!this._is_local()) {
                    InputStream _input = null;
                    OutputStream _output = null;
                    try {
                        _output = this._request("getJarService", true);
                        ((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(commandInfo);
                        _input = this._invoke(_output);
                        // The reference read from the reply must narrow to JarService, or the call
                        // ends in ClassCastException.
                        return (JarService) PortableRemoteObject.narrow(_input.read_Object(class$com$hitachi$software$ejb$server$deployment$JarService != null ? class$com$hitachi$software$ejb$server$deployment$JarService : (class$com$hitachi$software$ejb$server$deployment$JarService = _EJBApplication_Stub.class$("com.elbelio.software.ejb.server.deployment.JarService"))), class$com$hitachi$software$ejb$server$deployment$JarService != null ? class$com$hitachi$software$ejb$server$deployment$JarService : (class$com$hitachi$software$ejb$server$deployment$JarService = _EJBApplication_Stub.class$("com.elbelio.software.ejb.server.deployment.JarService")));
                    }
                    catch (ApplicationException _exception) {
                        _exception.getInputStream();
                        String _exception_id = _exception.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + _exception_id);
                    }
                    catch (RemarshalException _exception) {
                        continue;
                    }
                    finally {
                        this._releaseReply(_input);
                    }
                }
                ServantObject _so = this._servant_preinvoke("getJarService", _opsClass);
                if (_so == null) continue;
                EJBApplicationOperations _self = (EJBApplicationOperations)_so.servant;
                try {
                    // commandInfo reaches the servant unmarshalled, and RemoteException joins the
                    // caught types here.
                    JarService _result = _self.getJarService(commandInfo);
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).normalCompletion();
                    }
                    return _result;
                }
                catch (RemoteException _ex) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;
                }
                catch (RuntimeException _ex) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;
                }
                catch (Error _ex) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;
                }
                finally {
                    this._servant_postinvoke(_so);
                }
            }
        }
        catch (UnknownException _ex) {
            if (_ex.originalEx instanceof RuntimeException) {
                throw (RuntimeException)_ex.originalEx;
            }
            if (_ex.originalEx instanceof Exception) {
                throw new ServerException(_ex.getMessage(), (Exception)_ex.originalEx);
            }
            throw new ServerError(_ex.getMessage(), (Error)_ex.originalEx);
        }
        catch (SystemException _ex) {
            throw Util.mapSystemException(_ex);
        }
    }


    // implementations of the interface's methods
    public String getName() throws RemoteException {
        // Reads the name property under _get_name. A Java String result maps to a boxed wide
        // string, so WStringValueHelper reads it from the reply, and that form can carry null. The
        // outer catch of Throwable passes everything to rethrow$, as in deploy.
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        // Starts as null but is always set from the reply before it is returned.
                        String _result = null;
                        InputStream _in = null;
                        try {
                            OutputStream _out = _request("_get_name", true);
                            _in = _invoke(_out);
                            // A null String sent by the server comes back as null.
                            _result = WStringValueHelper.read(_in);
                            return _result;
                        } catch (ApplicationException _ex) {
                            _ex.getInputStream();
                            String id = _ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        } catch (RemarshalException _rm) {
                            // the request has to be sent again
                            continue;
                        } finally {
                            _releaseReply(_in);
                        }
                    }
                    ServantObject _so = _servant_preinvoke("_get_name", _opsClass);
                    if (_so == null) {
                        continue;
                    }
                    try {
                        // Locally the String comes straight from the servant, with no conversion.
                        String _result = ((EJBApplicationOperations)_so.servant).getName();
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).normalCompletion();
                        return _result;
                    } catch (RuntimeException _ex) {
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
                        throw _ex;
                    } catch (Error _ex) {
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
                        throw _ex;
                    } finally {
                        _servant_postinvoke(_so);
                    }
                }
            } catch (UnknownException e) {
                if (e.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) e.originalEx;
                }
                if (e.originalEx instanceof Exception) {
                    throw new ServerException(e.getMessage(), (Exception) e.originalEx);
                }
                throw new ServerError(e.getMessage(), (Error) e.originalEx);
            } catch (SystemException e) {
                throw Util.mapSystemException(e);
            }
        } catch (Throwable undeclared$) {
            // As in deploy, rethrow$ sends on whatever reached this point as the same object.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Operation form taking a CommandInfo, sent as getName; the result is again a boxed wide
     * string.
     */
    public String getName(CommandInfo cmdInfo) throws RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        String getName$result = null;
                        InputStream in = null;
                        try {
                            OutputStream out = _request("getName", true);
                            // The cast exposes write_value. It relies on the ORB returning a CORBA
                            // 2.3 stream from _request; any other stream would fail the cast with
                            // ClassCastException.
                            org.omg.CORBA_2_3.portable.OutputStream orb = (org.omg.CORBA_2_3.portable.OutputStream)out;
                            orb.write_value(cmdInfo);
                            in = _invoke(out);
                            getName$result = WStringValueHelper.read(in);
                            return getName$result;
                        } catch (ApplicationException e) {
                            e.getInputStream();
                            String id = e.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        } catch (RemarshalException f) {
                            // the request has to be sent again
                            continue;
                        } finally {
                            _releaseReply(in);
                        }
                    }

                    ServantObject so = _servant_preinvoke("getName", _opsClass);
                    if (so == null) {
                        continue;
                    }

                    try {
                        // cmdInfo goes to the servant unmarshalled.
                        String getName$result = ((EJBApplicationOperations)so.servant).getName(cmdInfo);
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).normalCompletion();
                        return getName$result;
                    } catch (RemoteException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (Error ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(ex);
                        throw ex;
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            } catch (UnknownException e) {
                if (e.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) e.originalEx;
                }
                if (e.originalEx instanceof Exception) {
                    throw new ServerException(e.getMessage(), (Exception) e.originalEx);
                }
                throw new ServerError(e.getMessage(), (Error) e.originalEx);
            } catch (SystemException e) {
                throw Util.mapSystemException(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends a CommandInfo as getPersistedAppDesc and reads back a URL. URL is Serializable, so it
     * travels as a value and is rebuilt from the reply.
     */
    public java.net.URL getPersistedAppDesc(CommandInfo cmdInfo) throws RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        java.net.URL getPersistedAppDesc$result = null;
                        InputStream in = null;
                        try {
                            OutputStream out = _request("getPersistedAppDesc", true);
                            org.omg.CORBA_2_3.portable.OutputStream orb = (org.omg.CORBA_2_3.portable.OutputStream)out;
                            orb.write_value(cmdInfo);
                            in = _invoke(out);
                            // The reply stream is cast once to reach read_value.
                            org.omg.CORBA_2_3.portable.InputStream org$omg$CORBA_2_3$portable$InputStream = (org.omg.CORBA_2_3.portable.InputStream)in;
                            // The cache test here puts == null first, the reverse of most methods,
                            // with the same effect: load once, then reuse.
                            getPersistedAppDesc$result = (java.net.URL) org$omg$CORBA_2_3$portable$InputStream.read_value(class$java$net$URL == null ? (class$java$net$URL = class$("java.net.URL")) : class$java$net$URL);
                            return getPersistedAppDesc$result;
                        } catch (ApplicationException e) {
                            e.getInputStream();
                            String id = e.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        } catch (RemarshalException f) {
                            // the request has to be sent again
                            continue;
                        } finally {
                            _releaseReply(in);
                        }
                    }

                    ServantObject so = _servant_preinvoke("getPersistedAppDesc", _opsClass);
                    if (so == null) {
                        continue;
                    }

                    try {
                        // Locally the servant's URL object is returned as it is.
                        java.net.URL getPersistedAppDesc$result = ((EJBApplicationOperations)so.servant).getPersistedAppDesc(cmdInfo);
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).normalCompletion();
                        return getPersistedAppDesc$result;
                    } catch (RemoteException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (Error ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(ex);
                        throw ex;
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            } catch (UnknownException e) {
                if (e.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) e.originalEx;
                }
                if (e.originalEx instanceof Exception) {
                    throw new ServerException(e.getMessage(), (Exception) e.originalEx);
                }
                throw new ServerError(e.getMessage(), (Error) e.originalEx);
            } catch (SystemException e) {
                throw Util.mapSystemException(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same shape as getPersistedAppDesc under the name getPersistedConfig, returning a URL value.
     */
    public java.net.URL getPersistedConfig(CommandInfo cmdInfo) throws RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        java.net.URL getPersistedConfig$result = null;
                        InputStream in = null;
                        try {
                            OutputStream out = _request("getPersistedConfig", true);
                            org.omg.CORBA_2_3.portable.OutputStream orb = (org.omg.CORBA_2_3.portable.OutputStream)out;
                            orb.write_value(cmdInfo);
                            in = _invoke(out);
                            org.omg.CORBA_2_3.portable.InputStream org$omg$CORBA_2_3$portable$InputStream = (org.omg.CORBA_2_3.portable.InputStream)in;
                            // A null URL from the server reads back as null.
                            getPersistedConfig$result = (java.net.URL) org$omg$CORBA_2_3$portable$InputStream.read_value(class$java$net$URL == null ? (class$java$net$URL = class$("java.net.URL")) : class$java$net$URL);
                            return getPersistedConfig$result;
                        } catch (ApplicationException e) {
                            e.getInputStream();
                            String id = e.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        } catch (RemarshalException f) {
                            // the request has to be sent again
                            continue;
                        } finally {
                            _releaseReply(in);
                        }
                    }

                    ServantObject so = _servant_preinvoke("getPersistedConfig", _opsClass);
                    if (so == null) {
                        continue;
                    }

                    try {
                        // cmdInfo goes to the servant as the caller's object; its URL is returned
                        // unchanged.
                        java.net.URL getPersistedConfig$result = ((EJBApplicationOperations)so.servant).getPersistedConfig(cmdInfo);
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).normalCompletion();
                        return getPersistedConfig$result;
                    } catch (RemoteException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (Error ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt)so).exceptionalCompletion(ex);
                        throw ex;
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            } catch (UnknownException e) {
                if (e.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) e.originalEx;
                }
                if (e.originalEx instanceof Exception) {
                    throw new ServerException(e.getMessage(), (Exception) e.originalEx);
                }
                throw new ServerError(e.getMessage(), (Error) e.originalEx);
            } catch (SystemException e) {
                throw Util.mapSystemException(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Reads the restartState property under _get_restartState. BitSet is Serializable and comes
     * back as a value read with the BitSet class; locally the servant's BitSet is returned as it
     * was handed over.
     */
    public java.util.BitSet getRestartState()
            throws java.rmi.RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        org.omg.CORBA.portable.InputStream _in = null;
                        try {
                            org.omg.CORBA.portable.OutputStream _out = _request("_get_restartState", true);
                            _in = _invoke(_out);
                            // A BitSet with bits 0 and 3 set arrives as a new BitSet with the same
                            // two bits set.
                            java.util.BitSet _result = (java.util.BitSet) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(class$java$util$BitSet == null ? (class$java$util$BitSet = class$("java.util.BitSet")) : class$java$util$BitSet);
                            return _result;
                        } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                            _ex.getInputStream();
                            String _id = _ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                            // retry the request
                        } finally {
                            _releaseReply(_in);
                        }
                    } else {
                        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_get_restartState", _opsClass);
                        if (_so == null) {
                            continue;
                        }
                        EJBApplicationOperations _self = (EJBApplicationOperations) _so.servant;

                        try {
                            // Declared without a value; it is assigned from the servant before any
                            // use.
                            java.util.BitSet __result;

                            __result = _self.getRestartState();
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).normalCompletion();
                            }
                            return __result;
                        } catch (java.lang.RuntimeException ex) {
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } catch (java.lang.Error ex) {
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } finally {
                            _servant_postinvoke(_so);
                        }

                    }
                }
            } catch (UnknownException e) {
                if (e.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) e.originalEx;
                }
                if (e.originalEx instanceof Exception) {
                    throw new ServerException(e.getMessage(), (Exception) e.originalEx);
                }
                throw new ServerError(e.getMessage(), (Error) e.originalEx);
            } catch (SystemException e) {
                throw Util.mapSystemException(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Sends a String as getStartOrder and reads a String back. It is the only method here that
     * declares java.lang.Exception, and so the only one that unmarshals a user exception from the
     * reply instead of reporting it as unexpected.
     */
    public java.lang.String getStartOrder(java.lang.String s)
            throws java.rmi.RemoteException, java.lang.Exception {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        org.omg.CORBA.portable.InputStream _in = null;
                        try {
                            org.omg.CORBA.portable.OutputStream _out = _request("getStartOrder", true);
                            // The String goes out as a boxed wide string, so null is allowed.
                            org.omg.CORBA.WStringValueHelper.write(_out, s);
                            _in = _invoke(_out);
                            java.lang.String _result = org.omg.CORBA.WStringValueHelper.read(_in);
                            return _result;
                        } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                            // The exception's stream is kept here because its body may be read
                            // below.
                            org.omg.CORBA.portable.InputStream _exIn = _ex.getInputStream();
                            String _id = _ex.getId();
                            // Only this one fixed repository id is unmarshalled; any other id
                            // still becomes UnexpectedException.
                            if (_id.equals("IDL:java/lang/Ex:1.0")) {
                                // The exception body starts with its repository id as a string;
                                // reading that string moves the stream to the value that follows.
                                _exIn.read_string();
                                // read_value without a class reads the value by its own encoded
                                // type; the result is thrown as an Exception, so the caller
                                // receives the server's exception object.
                                throw (java.lang.Exception) ((org.omg.CORBA_2_3.portable.InputStream) _exIn).read_value();
                            } else {
                                throw new UnexpectedException("Unexpected User Exception: " + _id);
                            }
                        } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                            // retry the request
                        } finally {
                            _releaseReply(_in);
                        }
                    } else {
                        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getStartOrder", _opsClass);
                        if (_so == null) {
                            continue;
                        }
                        EJBApplicationOperations _self = (EJBApplicationOperations) _so.servant;

                        try {
                            java.lang.String __result;

                            // The servant may throw any Exception, so one handler below takes all
                            // of them.
                            __result = _self.getStartOrder(s);
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).normalCompletion();
                            }
                            return __result;
                        } catch (java.lang.Exception ex) {
                            // Catching Exception covers the servant's checked exceptions as well
                            // as RemoteException and RuntimeException. After the failure is
                            // reported, both branches below rethrow the same object.
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).exceptionalCompletion(ex);
                            }
                            // A RuntimeException that is a CORBA SystemException is still
                            // translated by the handlers at the end of the method.
                            if (ex instanceof java.lang.RuntimeException) {
                                throw (java.lang.RuntimeException) ex;
                            } else {
                                throw ex;
                            }
                        } catch (java.lang.Error ex) {
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } finally {
                            _servant_postinvoke(_so);
                        }

                    }
                }
            } catch (UnknownException e) {
                if (e.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) e.originalEx;
                }
                if (e.originalEx instanceof Exception) {
                    throw new ServerException(e.getMessage(), (Exception) e.originalEx);
                }
                throw new ServerError(e.getMessage(), (Error) e.originalEx);
            } catch (SystemException e) {
                throw Util.mapSystemException(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Reads the state property under _get_state; the reply is a BitSet value, as in
     * getRestartState.
     */
    public java.util.BitSet getState()
            throws java.rmi.RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        org.omg.CORBA.portable.InputStream _in = null;
                        try {
                            org.omg.CORBA.portable.OutputStream _out = _request("_get_state", true);
                            _in = _invoke(_out);
                            java.util.BitSet _result = (java.util.BitSet) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(class$java$util$BitSet == null ? (class$java$util$BitSet = class$("java.util.BitSet")) : class$java$util$BitSet);
                            return _result;
                        } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                            _ex.getInputStream();
                            String _id = _ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                            // retry the request
                        } finally {
                            _releaseReply(_in);
                        }
                    } else {
                        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_get_state", _opsClass);
                        if (_so == null) {
                            continue;
                        }
                        EJBApplicationOperations _self = (EJBApplicationOperations) _so.servant;

                        try {
                            java.util.BitSet __result;

                            // The servant's BitSet is returned as it is; only RuntimeException and
                            // Error are caught around the call.
                            __result = _self.getState();
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).normalCompletion();
                            }
                            return __result;
                        } catch (java.lang.RuntimeException ex) {
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } catch (java.lang.Error ex) {
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } finally {
                            _servant_postinvoke(_so);
                        }

                    }
                }
            } catch (UnknownException e) {
                if (e.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) e.originalEx;
                }
                if (e.originalEx instanceof Exception) {
                    throw new ServerException(e.getMessage(), (Exception) e.originalEx);
                }
                throw new ServerError(e.getMessage(), (Error) e.originalEx);
            } catch (SystemException e) {
                throw Util.mapSystemException(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Operation form sent as getState with a CommandInfo. Its name is not mangled, because the
     * no-argument form is the attribute _get_state.
     */
    public java.util.BitSet getState(com.elbelio.software.ejb.tools.CommandInfo info)
            throws java.rmi.RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        org.omg.CORBA.portable.InputStream _in = null;
                        try {
                            // The CommandInfo is written by value on the next line, before
                            // _invoke.
                            org.omg.CORBA.portable.OutputStream _out = _request("getState", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(info);
                            _in = _invoke(_out);
                            java.util.BitSet _result = (java.util.BitSet) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(class$java$util$BitSet == null ? (class$java$util$BitSet = class$("java.util.BitSet")) : class$java$util$BitSet);
                            return _result;
                        } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                            _ex.getInputStream();
                            String _id = _ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                            // retry the request
                        } finally {
                            _releaseReply(_in);
                        }
                    } else {
                        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getState", _opsClass);
                        if (_so == null) {
                            continue;
                        }
                        EJBApplicationOperations _self = (EJBApplicationOperations) _so.servant;

                        try {
                            java.util.BitSet __result;

                            // info reaches the servant unmarshalled; RemoteException is caught
                            // here as well.
                            __result = _self.getState(info);
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).normalCompletion();
                            }
                            return __result;
                        } catch (java.rmi.RemoteException ex) {
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } catch (java.lang.RuntimeException ex) {
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } catch (java.lang.Error ex) {
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).exceptionalCompletion(ex);
                            }
                            throw ex;
                        } finally {
                            _servant_postinvoke(_so);
                        }

                    }
                }
            } catch (UnknownException e) {
                if (e.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) e.originalEx;
                }
                if (e.originalEx instanceof Exception) {
                    throw new ServerException(e.getMessage(), (Exception) e.originalEx);
                }
                throw new ServerError(e.getMessage(), (Error) e.originalEx);
            } catch (SystemException e) {
                throw Util.mapSystemException(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

        /**
         * Reads the stateForListApp property as a String; as in getName(), the reply is a boxed
         * wide string. Its local path also catches EJBServerException.
         */
        public String getStateForListApp (
        )
         throws RemoteException 
        { 
        try {
        // Two nested try blocks: the inner one translates CORBA exceptions, and the outer catch of
        // Throwable sends everything on through rethrow$.
        try { 
        while (true) {
        // If this is not a local JVM call then invoke request.
        if (!(_is_local()))
        {
            InputStream _in = null;
            try {
                // The no-argument overload is sent as "_get_stateForListApp" with an empty
                // argument list, so it never collides with the CommandInfo variant.
                _in = _invoke (_request ("_get_stateForListApp", true));
                // A null String from the server reads back as null.
                String __result =
                    WStringValueHelper.read (_in);
                return __result;
            } catch (ApplicationException _exception) {
                _exception.getInputStream();
                String _id = _exception.getId();
                throw new UnexpectedException("Unexpected User Exception: " + _id);
            } catch (RemarshalException _exception) {
                // Send the request again.
                continue;
            } finally {
                _releaseReply(_in);
            }
        }
        ServantObject so =
            _servant_preinvoke ("_get_stateForListApp", _opsClass);
        if (so == null)
        {
            // No local servant is available, so start over.
            continue;
        }
        // The ServantObject holds the servant that will service the
        // invocation; it is cast based on the _opsClass of this stub.
        EJBApplicationOperations istub = 
            (EJBApplicationOperations) so.servant;
        try {
            // The inner try holds the catch clauses and the outer one only the finally, so the
            // servant is released after any of these rethrows as well as after a return.
            try {
                String _result
                    = istub.getStateForListApp();
                // We must tell POA that servant was able to
                // service the invocation
                if (so instanceof ServantObjectExt)
                ((ServantObjectExt)so).normalCompletion();
                return _result;
            } catch (EJBServerException ex) {
                // EJBServerException is matched ahead of RemoteException; both are reported and
                // rethrown.
                if (so instanceof ServantObjectExt)
                    ((ServantObjectExt)so).exceptionalCompletion(ex);
                throw ex;
            } catch (RemoteException ex) {
                if (so instanceof ServantObjectExt)
                    ((ServantObjectExt)so).exceptionalCompletion(ex);
                throw ex;
            } catch (RuntimeException ex) {
                if (so instanceof ServantObjectExt)
                    ((ServantObjectExt)so).exceptionalCompletion(ex);
                throw ex;
            } catch (Error ex) {
                if (so instanceof ServantObjectExt)
                    ((ServantObjectExt)so).exceptionalCompletion(ex);
                throw ex;
            }
        } finally {
            _servant_postinvoke(so);
        }
        }
    } catch (UnknownException ex) {
        if (ex.originalEx instanceof RuntimeException) {
            throw (RuntimeException) ex.originalEx;
        }
        else if (ex.originalEx instanceof Exception) {
            throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
        } else {
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        }
    } catch (SystemException ex) {
        throw Util.mapSystemException(ex);
    }
    } catch (Throwable throwable) {
        throw rethrow$(throwable);
    }
}




	/**
	 * @see com.elbelio.software.ejb.server.deployment.EJBApplicationOperations#getStateForListApp(CommandInfo cInfo)
	 */
	public String getStateForListApp(CommandInfo cInfo)
		throws RemoteException
	{
		// Operation form of getStateForListApp that writes a CommandInfo by value and reads back a
		// boxed wide string. Its local path catches RemoteException, RuntimeException and Error,
		// but not EJBServerException on its own.
		try
		{
			try
			{
				while (true)
				{
					// If this is not a local JVM call then invoke request.
					if (!(_is_local()))
					{
						InputStream		in		= null;
						try
						{
							// Built separately so that the CommandInfo value can be written before
							// _invoke.
							OutputStream out = _request("getStateForListApp", true);
							((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(cInfo);
							in = _invoke(out);
							// The string is read before the finally releases the reply.
							return WStringValueHelper.read(in);
						}
						catch (ApplicationException ex)
						{
							ex.getInputStream();
							String id = ex.getId();
							throw new UnexpectedException("Unexpected User Exception: " + id);
						}
						catch (RemarshalException ex)
						{
							// Send the request again.
							continue;
						}
						finally
						{
							_releaseReply(in);
						}
					}
					ServantObject so = _servant_preinvoke("getStateForListApp", _opsClass);
					if (so == null)
					{
						// No local servant is available, so start over.
						continue;
					}
					// The ServantObject holds the servant that will service the
					// invocation; it is cast based on the _opsClass of this stub.
					EJBApplicationOperations istub =
										(EJBApplicationOperations) so.servant;
					try
					{
						try
						{
							// cInfo reaches the servant as the caller's own object.
							String _result = istub.getStateForListApp(cInfo);
							// We must tell POA that servant was able to
							// service the invocation
							if (so instanceof ServantObjectExt)
							{
								((ServantObjectExt)so).normalCompletion();
							}
							return _result;
						}
						catch (RemoteException ex)
						{
							if (so instanceof ServantObjectExt)
							{
								((ServantObjectExt)so).exceptionalCompletion(ex);
							}
							throw ex;
						}
						catch (RuntimeException ex)
						{
							if (so instanceof ServantObjectExt)
							{
								((ServantObjectExt)so).exceptionalCompletion(ex);
							}
							throw ex;
						}
						catch (Error ex)
						{
							if (so instanceof ServantObjectExt)
							{
								((ServantObjectExt)so).exceptionalCompletion(ex);
							}
							throw ex;
						}
					}
					finally
					{
						_servant_postinvoke(so);
					}
				}
			}
			catch (UnknownException ex)
			{
				if (ex.originalEx instanceof RuntimeException)
				{
					throw (RuntimeException) ex.originalEx;
				}
				else if (ex.originalEx instanceof Exception)
				{
					throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
				}
				else
				{
					throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
				}
			}
			catch (SystemException ex)
			{
				throw Util.mapSystemException(ex);
			}
		}
		catch (Throwable throwable)
		{
			throw rethrow$(throwable);
		}
	}




        /**
         * Reads the stubsJar property as byte[][] under _get_stubsJar. The array travels as a
         * value and is read with the class loaded from "[[B".
         */
        public byte[][] getStubsJar (
        )
         throws RemoteException 
        { 
        try {
        try { 
        while (true) {
        // If this is not a local JVM call then invoke request.
        if (!(_is_local()))
        {
            InputStream _in = null;
            try {
                _in = _invoke (_request ("_get_stubsJar", true));
                // A reply holding two rows of 3 and 5 bytes comes back as a new byte[2][] whose
                // rows have those lengths.
                byte[][] __result =
                    (byte[][]) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value
                   (array$$B != null ? array$$B : (array$$B = class$("[[B")));
                return __result;
            } catch (ApplicationException _exception) {
                _exception.getInputStream();
                String _id = _exception.getId();
                throw new UnexpectedException("Unexpected User Exception: " + _id);
            } catch (RemarshalException _exception) {
                // Send the request again.
                continue;
            } finally {
                _releaseReply(_in);
            }
        }
        ServantObject so =
            _servant_preinvoke ("_get_stubsJar", _opsClass);
        if (so == null)
        {
            // No local servant is available, so start over.
            continue;
        }
        // The ServantObject holds the servant that will service the
        // invocation; it is cast based on the _opsClass of this stub.
        EJBApplicationOperations istub = 
            (EJBApplicationOperations) so.servant;
        try {
            try {
                // The local servant's arrays are returned as they are, with no copy by the stub.
                byte[][] _result
                    = istub.getStubsJar();
                // We must tell POA that servant was able to
                // service the invocation
                if (so instanceof ServantObjectExt)
                ((ServantObjectExt)so).normalCompletion();
                return _result;
            } catch (EJBServerException ex) {
                // EJBServerException is matched first, then RemoteException; both are reported and
                // rethrown unchanged.
                if (so instanceof ServantObjectExt)
                    ((ServantObjectExt)so).exceptionalCompletion(ex);
                throw ex;
            } catch (RemoteException ex) {
                if (so instanceof ServantObjectExt)
                    ((ServantObjectExt)so).exceptionalCompletion(ex);
                throw ex;
            } catch (RuntimeException ex) {
                if (so instanceof ServantObjectExt)
                    ((ServantObjectExt)so).exceptionalCompletion(ex);
                throw ex;
            } catch (Error ex) {
                if (so instanceof ServantObjectExt)
                    ((ServantObjectExt)so).exceptionalCompletion(ex);
                throw ex;
            }
        } finally {
            _servant_postinvoke(so);
        }
        }
    } catch (UnknownException ex) {
        if (ex.originalEx instanceof RuntimeException) {
            throw (RuntimeException) ex.originalEx;
        }
        else if (ex.originalEx instanceof Exception) {
            throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
        } else {
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        }
    } catch (SystemException ex) {
        throw Util.mapSystemException(ex);
    }
    } catch (Throwable throwable) {
        throw rethrow$(throwable);
    }
}

  /**
   * Sends persistConfig__, the no-argument member of an overloaded pair, and reads back a URL
   * value. Here the try with the CORBA handlers sits inside the loop, and there is no outer catch
   * of Throwable, so exceptions leave straight from those handlers.
   */
  public java.net.URL persistConfig() throws java.rmi.RemoteException
  {
    while (true) {
      // Declared afresh on each pass, outside the try, and released by the inner finally on the
      // remote route.
      InputStream $in = null;
      try {
        if ( ! this._is_local()) {
          OutputStream $out = null;
          try {
            $out = _request( "persistConfig__", true);
            $in = _invoke( $out);
            // The URL is read by value with the URL class; a null URL from the server comes back
            // as null.
            java.net.URL $result = (java.net.URL) ((org.omg.CORBA_2_3.portable.InputStream)$in).read_value( (java.lang.Class) (class$java$net$URL != null ? class$java$net$URL : (class$java$net$URL = class$( "java.net.URL"))) );
            return $result;
          } catch (ApplicationException $ex) {
            $ex.getInputStream();

            String _id = $ex.getId();
                throw new UnexpectedException("Unexpected User Exception: " + _id);

          } catch (RemarshalException $rm) {
            // A continue from inside the catch runs the finally first; the next pass then re-tests
            // _is_local().
            continue;
          } finally {
            _releaseReply( $in );
          }
        } else {
          ServantObject so = _servant_preinvoke( "persistConfig__", _opsClass );
          // With a servant, the call runs; with none, the else branch at the end restarts the
          // loop.
          if (so != null) {
            EJBApplicationOperations $servant = (EJBApplicationOperations)so.servant;
                // Starts as null and is set from the servant before it is returned.
                java.net.URL $result = null;
            try {
              // The inner try holds the handlers and the outer one the finally, so the servant is
              // released after the return and after any rethrow.
              try {
                $result = $servant.persistConfig();

                              // Sent only after the servant returned; on a failure, the handlers
                              // below report exceptional completion instead.
                              if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).normalCompletion(); }
                  return $result;
                } catch (java.rmi.RemoteException $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                } catch (RuntimeException $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                } catch (Error $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                }
            } finally {
              {
               // Runs for every non-null servant, whichever way the call ended.
               _servant_postinvoke(so);
              }
            }
          } else {
            // No servant was available, so control goes back to the top of the loop.
            continue;
          }
        }
      } catch (UnknownException $uex) {
        // originalEx is taken once into a local and mapped as in the other methods: a
        // RuntimeException as it is, an Exception inside ServerException, the rest inside
        // ServerError.
        Throwable $ex = $uex.originalEx;
            if ($ex instanceof RuntimeException) {
              throw (RuntimeException)$ex;
            } else if ($ex instanceof Exception) {
              throw new ServerException( $uex.getMessage(), (Exception)$ex);
            } else {
              throw new ServerError( $uex.getMessage(), (Error)$ex);
            }
      } catch (SystemException $uex) {
      
          // Also catches a SystemException rethrown from the local branch, so local and remote
          // CORBA failures end as the same RemoteException.
          throw Util.mapSystemException($uex);
      }
    }
    } // persistConfig

  /**
   * Sends a byte array and reads back a URL. A Java byte[] maps to a boxed sequence of octets, and
   * this shows in the mangled name: persistConfig__org_omg_boxedRMI_seq1_octet.
   */
  public java.net.URL persistConfig(byte[] configData) throws java.rmi.RemoteException
  {
    while (true) {
      InputStream $in = null;
      try {
        if ( ! this._is_local()) {
          OutputStream $out = null;
          try {
            // configData goes out by value on the next line: a three-byte array is sent as a
            // three-octet sequence, and a null array as a null value.
            $out = _request( "persistConfig__org_omg_boxedRMI_seq1_octet", true);
            ((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value (configData);
            $in = _invoke( $out);
            // The reply is read as a URL value; null is possible.
            java.net.URL $result = (java.net.URL) ((org.omg.CORBA_2_3.portable.InputStream)$in).read_value( (java.lang.Class) (class$java$net$URL != null ? class$java$net$URL : (class$java$net$URL = class$( "java.net.URL"))) );
            return $result;
          } catch (ApplicationException $ex) {
            $ex.getInputStream();

            String _id = $ex.getId();
                throw new UnexpectedException("Unexpected User Exception: " + _id);

          } catch (RemarshalException $rm) {
            continue;
          } finally {
            _releaseReply( $in );
          }
        } else {
          ServantObject so = _servant_preinvoke( "persistConfig__org_omg_boxedRMI_seq1_octet", _opsClass );
          if (so != null) {
            EJBApplicationOperations $servant = (EJBApplicationOperations)so.servant;
                java.net.URL $result = null;
            try {
              try {
                // The servant gets the very array object the caller passed; nothing is marshalled.
                $result = $servant.persistConfig(configData);

                              if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).normalCompletion(); }
                  return $result;
                } catch (java.rmi.RemoteException $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                } catch (RuntimeException $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                } catch (Error $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                }
            } finally {
              {
               _servant_postinvoke(so);
              }
            }
          } else {
            continue;
          }
        }
      } catch (UnknownException $uex) {
        Throwable $ex = $uex.originalEx;
            if ($ex instanceof RuntimeException) {
              throw (RuntimeException)$ex;
            } else if ($ex instanceof Exception) {
              throw new ServerException( $uex.getMessage(), (Exception)$ex);
            } else {
              throw new ServerError( $uex.getMessage(), (Error)$ex);
            }
      } catch (SystemException $uex) {
      
          throw Util.mapSystemException($uex);
      }
    }
    } // persistConfig

  /**
   * Sends a String under rename__CORBA_WStringValue, the mangled form of a Java String parameter.
   * Nothing is returned, so a successful pass leaves the if/else and reaches the return after it.
   */
  public void rename(String renamedApp) throws java.rmi.RemoteException
  {
    while (true) {
      InputStream $in = null;
      try {
        if ( ! this._is_local()) {
          OutputStream $out = null;
          try {
            $out = _request( "rename__CORBA_WStringValue", true);
            // The new name goes out as a boxed wide string, so null is allowed.
            org.omg.CORBA.WStringValueHelper.write( $out, renamedApp);
            // No result is read: the try ends here, the finally releases the reply, and control
            // falls through to the return below the if/else.
            $in = _invoke( $out);
          
          } catch (ApplicationException $ex) {
            $ex.getInputStream();

            String _id = $ex.getId();
                throw new UnexpectedException("Unexpected User Exception: " + _id);

          } catch (RemarshalException $rm) {
            continue;
          } finally {
            _releaseReply( $in );
          }
        } else {
          ServantObject so = _servant_preinvoke( "rename__CORBA_WStringValue", _opsClass );
          if (so != null) {
            EJBApplicationOperations $servant = (EJBApplicationOperations)so.servant;
                try {
                // On a normal return, the ORB is told and the finally releases the servant;
                // control then reaches the same return as on the remote route.
                $servant.rename( renamedApp);
                                if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).normalCompletion(); }
                } catch (EJBServerException $e) {
                  // EJBServerException is matched ahead of RemoteException; both are reported and
                  // rethrown.
                  if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                  throw $e;
                } catch (java.rmi.RemoteException $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                } catch (RuntimeException $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                } catch (Error $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                }
                finally {
              {
               _servant_postinvoke(so);
              }
            }
          } else {
            continue;
          }
        }
        // Reached only after a remote invoke or a local call completed without an exception; every
        // retry path uses continue and never gets here.
        return;
      } catch (UnknownException $uex) {
        Throwable $ex = $uex.originalEx;
            if ($ex instanceof RuntimeException) {
              throw (RuntimeException)$ex;
            } else if ($ex instanceof Exception) {
              throw new ServerException( $uex.getMessage(), (Exception)$ex);
            } else {
              throw new ServerError( $uex.getMessage(), (Error)$ex);
            }
      } catch (SystemException $uex) {
      
          throw Util.mapSystemException($uex);
      }
    }
    } // rename

  /**
   * Sends the new name and a CommandInfo; the mangled name lists CORBA_WStringValue, then
   * CommandInfo's qualified name.
   */
  public void rename(String renamedApp, CommandInfo commandInfo) throws java.rmi.RemoteException
  {
    while (true) {
      InputStream $in = null;
      try {
        if ( ! this._is_local()) {
          OutputStream $out = null;
          try {
            $out = _request( "rename__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
            // The String is written first and the CommandInfo value second, the order in which the
            // receiver reads them.
            org.omg.CORBA.WStringValueHelper.write( $out, renamedApp);
            ((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value (commandInfo);
            $in = _invoke( $out);
          
          } catch (ApplicationException $ex) {
            $ex.getInputStream();

            String _id = $ex.getId();
                throw new UnexpectedException("Unexpected User Exception: " + _id);

          } catch (RemarshalException $rm) {
            continue;
          } finally {
            _releaseReply( $in );
          }
        } else {
          ServantObject so = _servant_preinvoke( "rename__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass );
          if (so != null) {
            EJBApplicationOperations $servant = (EJBApplicationOperations)so.servant;
                try {
                // Both arguments reach the servant unmarshalled.
                $servant.rename( renamedApp,  commandInfo);
                                if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).normalCompletion(); }
                } catch (EJBServerException $e) {
                  if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                  throw $e;
                } catch (java.rmi.RemoteException $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                } catch (RuntimeException $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                } catch (Error $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                }
                finally {
              {
               _servant_postinvoke(so);
              }
            }
          } else {
            continue;
          }
        }
        // As in rename(String), reached only after a call completed normally.
        return;
      } catch (UnknownException $uex) {
        Throwable $ex = $uex.originalEx;
            if ($ex instanceof RuntimeException) {
              throw (RuntimeException)$ex;
            } else if ($ex instanceof Exception) {
              throw new ServerException( $uex.getMessage(), (Exception)$ex);
            } else {
              throw new ServerError( $uex.getMessage(), (Error)$ex);
            }
      } catch (SystemException $uex) {
      
          throw Util.mapSystemException($uex);
      }
    }
    } // rename

  /**
   * Sends undeploy__ with an empty body: a double underscore with nothing after it marks the
   * no-argument member of the overloaded undeploy pair.
   */
  public void undeploy() throws java.rmi.RemoteException
  {
    while (true) {
      InputStream $in = null;
      try {
        if ( ! this._is_local()) {
          OutputStream $out = null;
          try {
            $out = _request( "undeploy__", true);
            // Success is shown only by _invoke returning; the reply is released and control falls
            // through to the return below.
            $in = _invoke( $out);
          
          } catch (ApplicationException $ex) {
            $ex.getInputStream();

            String _id = $ex.getId();
                throw new UnexpectedException("Unexpected User Exception: " + _id);

          } catch (RemarshalException $rm) {
            continue;
          } finally {
            _releaseReply( $in );
          }
        } else {
          ServantObject so = _servant_preinvoke( "undeploy__", _opsClass );
          if (so != null) {
            EJBApplicationOperations $servant = (EJBApplicationOperations)so.servant;
                try {
                // Around this call, only RemoteException, RuntimeException and Error are caught;
                // each is reported and rethrown.
                $servant.undeploy();
                                if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).normalCompletion(); }
                } catch (java.rmi.RemoteException $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                } catch (RuntimeException $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                } catch (Error $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                }
                finally {
              {
               _servant_postinvoke(so);
              }
            }
          } else {
            continue;
          }
        }
        // Reached only after a call completed normally.
        return;
      } catch (UnknownException $uex) {
        Throwable $ex = $uex.originalEx;
            if ($ex instanceof RuntimeException) {
              throw (RuntimeException)$ex;
            } else if ($ex instanceof Exception) {
              throw new ServerException( $uex.getMessage(), (Exception)$ex);
            } else {
              throw new ServerError( $uex.getMessage(), (Error)$ex);
            }
      } catch (SystemException $uex) {
      
          throw Util.mapSystemException($uex);
      }
    }
    } // undeploy

  /**
   * Sends a CommandInfo under undeploy__ followed by CommandInfo's qualified name, with the dots
   * as underscores.
   */
  public void undeploy(CommandInfo commandInfo) throws java.rmi.RemoteException
  {
    while (true) {
      InputStream $in = null;
      try {
        if ( ! this._is_local()) {
          OutputStream $out = null;
          try {
            // The value is written on the next line, before the request is invoked.
            $out = _request( "undeploy__com_elbelio_software_ejb_tools_CommandInfo", true);
            ((org.omg.CORBA_2_3.portable.OutputStream)$out).write_value (commandInfo);
            $in = _invoke( $out);
          
          } catch (ApplicationException $ex) {
            $ex.getInputStream();

            String _id = $ex.getId();
                throw new UnexpectedException("Unexpected User Exception: " + _id);

          } catch (RemarshalException $rm) {
            continue;
          } finally {
            _releaseReply( $in );
          }
        } else {
          ServantObject so = _servant_preinvoke( "undeploy__com_elbelio_software_ejb_tools_CommandInfo", _opsClass );
          if (so != null) {
            EJBApplicationOperations $servant = (EJBApplicationOperations)so.servant;
                try {
                // commandInfo reaches the servant unmarshalled.
                $servant.undeploy( commandInfo);
                                if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).normalCompletion(); }
                } catch (java.rmi.RemoteException $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                } catch (RuntimeException $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                } catch (Error $e) {
                   if (so instanceof ServantObjectExt) { ((ServantObjectExt)so).exceptionalCompletion($e); }
                   throw $e;
                }
                finally {
              {
               _servant_postinvoke(so);
              }
            }
          } else {
            continue;
          }
        }
        return;
      } catch (UnknownException $uex) {
        Throwable $ex = $uex.originalEx;
            if ($ex instanceof RuntimeException) {
              throw (RuntimeException)$ex;
            } else if ($ex instanceof Exception) {
              throw new ServerException( $uex.getMessage(), (Exception)$ex);
            } else {
              throw new ServerError( $uex.getMessage(), (Error)$ex);
            }
      } catch (SystemException $uex) {
      
          throw Util.mapSystemException($uex);
      }
    }
    }

    /**
     * Sends a CommandInfo as getApplicationDirectoryPath and reads back a String as a boxed wide
     * string, inside the same outer catch of Throwable as getName.
     */
    public String getApplicationDirectoryPath(com.elbelio.software.ejb.tools.CommandInfo info) throws RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        InputStream in = null;
                        try {
                            OutputStream out = _request("getApplicationDirectoryPath", true);
                            org.omg.CORBA_2_3.portable.OutputStream orb = (org.omg.CORBA_2_3.portable.OutputStream) out;
                            orb.write_value(info);
                            in = _invoke(out);
                            // The string is read before the finally releases the reply; null is
                            // possible.
                            return WStringValueHelper.read(in);
                        } catch (ApplicationException e) {
                            e.getInputStream();
                            String id = e.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        } catch (RemarshalException e) {
                            continue;
                        } finally {
                            _releaseReply(in);
                        }
                    }
                    ServantObject so = _servant_preinvoke("getApplicationDirectoryPath", _opsClass);
                    if (so == null) {
                        continue;
                    }
                    try {
                        // Locally, info and the String result pass between the caller and the
                        // servant without any stream.
                        String result = ((EJBApplicationOperations) so.servant).getApplicationDirectoryPath(info);
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).normalCompletion();
                        return result;
                    } catch (RemoteException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (Error ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            } catch (UnknownException e) {
                if (e.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) e.originalEx;
                }
                if (e.originalEx instanceof Exception) {
                    throw new ServerException(e.getMessage(), (Exception) e.originalEx);
                }
                throw new ServerError(e.getMessage(), (Error) e.originalEx);
            } catch (SystemException e) {
                throw Util.mapSystemException(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Reads the applicationId property under _get_applicationId as a boxed wide string. Its local
     * path catches RemoteException as well as RuntimeException and Error.
     */
    public String getApplicationId() throws RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        InputStream in = null;
                        try {
                            OutputStream out = _request("_get_applicationId", true);
                            in = _invoke(out);
                            return WStringValueHelper.read(in);
                        } catch (ApplicationException e) {
                            e.getInputStream();
                            String id = e.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        } catch (RemarshalException e) {
                            continue;
                        } finally {
                            _releaseReply(in);
                        }
                    }
                    ServantObject so = _servant_preinvoke("_get_applicationId", _opsClass);
                    if (so == null) {
                        continue;
                    }
                    try {
                        String result = ((EJBApplicationOperations) so.servant).getApplicationId();
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).normalCompletion();
                        return result;
                    } catch (RemoteException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (Error ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            } catch (UnknownException e) {
                if (e.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) e.originalEx;
                }
                if (e.originalEx instanceof Exception) {
                    throw new ServerException(e.getMessage(), (Exception) e.originalEx);
                }
                throw new ServerError(e.getMessage(), (Error) e.originalEx);
            } catch (SystemException e) {
                throw Util.mapSystemException(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends a CommandInfo as getApplicationType and reads one IDL long back as an int.
     */
    public int getApplicationType(com.elbelio.software.ejb.tools.CommandInfo info) throws RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        InputStream in = null;
                        try {
                            OutputStream out = _request("getApplicationType", true);
                            org.omg.CORBA_2_3.portable.OutputStream orb = (org.omg.CORBA_2_3.portable.OutputStream) out;
                            orb.write_value(info);
                            in = _invoke(out);
                            // An IDL long covers the full 32-bit int range, so the value arrives
                            // unchanged.
                            return in.read_long();
                        } catch (ApplicationException e) {
                            e.getInputStream();
                            String id = e.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        } catch (RemarshalException e) {
                            continue;
                        } finally {
                            _releaseReply(in);
                        }
                    }
                    ServantObject so = _servant_preinvoke("getApplicationType", _opsClass);
                    if (so == null) {
                        continue;
                    }
                    try {
                        int result = ((EJBApplicationOperations) so.servant).getApplicationType(info);
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).normalCompletion();
                        return result;
                    } catch (RemoteException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (Error ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            } catch (UnknownException e) {
                if (e.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) e.originalEx;
                }
                if (e.originalEx instanceof Exception) {
                    throw new ServerException(e.getMessage(), (Exception) e.originalEx);
                }
                throw new ServerError(e.getMessage(), (Error) e.originalEx);
            } catch (SystemException e) {
                throw Util.mapSystemException(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same shape under getContainerVersion: a CommandInfo goes out, and one IDL long comes back as
     * an int.
     */
    public int getContainerVersion(com.elbelio.software.ejb.tools.CommandInfo info) throws RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        InputStream in = null;
                        try {
                            OutputStream out = _request("getContainerVersion", true);
                            org.omg.CORBA_2_3.portable.OutputStream orb = (org.omg.CORBA_2_3.portable.OutputStream) out;
                            orb.write_value(info);
                            in = _invoke(out);
                            return in.read_long();
                        } catch (ApplicationException e) {
                            e.getInputStream();
                            String id = e.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        } catch (RemarshalException e) {
                            continue;
                        } finally {
                            _releaseReply(in);
                        }
                    }
                    ServantObject so = _servant_preinvoke("getContainerVersion", _opsClass);
                    if (so == null) {
                        continue;
                    }
                    try {
                        int result = ((EJBApplicationOperations) so.servant).getContainerVersion(info);
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).normalCompletion();
                        return result;
                    } catch (RemoteException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (Error ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            } catch (UnknownException e) {
                if (e.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) e.originalEx;
                }
                if (e.originalEx instanceof Exception) {
                    throw new ServerException(e.getMessage(), (Exception) e.originalEx);
                }
                throw new ServerError(e.getMessage(), (Error) e.originalEx);
            } catch (SystemException e) {
                throw Util.mapSystemException(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Operation form of getStubsJar that sends a CommandInfo. It declares EJBServerException
     * alongside RemoteException, and its local path catches EJBServerException ahead of
     * RemoteException.
     */
    public byte[][] getStubsJar(com.elbelio.software.ejb.tools.CommandInfo info) throws EJBServerException, RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        InputStream in = null;
                        try {
                            OutputStream out = _request("getStubsJar", true);
                            org.omg.CORBA_2_3.portable.OutputStream orb = (org.omg.CORBA_2_3.portable.OutputStream) out;
                            orb.write_value(info);
                            in = _invoke(out);
                            // Read with the class loaded from "[[B", so the result is a new
                            // byte[][] built from the reply.
                            return (byte[][]) ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(array$$B != null ? array$$B : (array$$B = class$("[[B")));
                        } catch (ApplicationException e) {
                            e.getInputStream();
                            String id = e.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        } catch (RemarshalException e) {
                            continue;
                        } finally {
                            _releaseReply(in);
                        }
                    }
                    ServantObject so = _servant_preinvoke("getStubsJar", _opsClass);
                    if (so == null) {
                        continue;
                    }
                    try {
                        byte[][] result = ((EJBApplicationOperations) so.servant).getStubsJar(info);
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).normalCompletion();
                        return result;
                    } catch (EJBServerException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (RemoteException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (Error ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            } catch (UnknownException e) {
                if (e.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) e.originalEx;
                }
                if (e.originalEx instanceof Exception) {
                    throw new ServerException(e.getMessage(), (Exception) e.originalEx);
                }
                throw new ServerError(e.getMessage(), (Error) e.originalEx);
            } catch (SystemException e) {
                throw Util.mapSystemException(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Reads a boolean property. A Java isX getter maps to the attribute x, so isDeployable is sent
     * as _get_deployable.
     */
    public boolean isDeployable() throws RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        InputStream in = null;
                        try {
                            OutputStream out = _request("_get_deployable", true);
                            in = _invoke(out);
                            // An IDL boolean comes back as a Java boolean.
                            return in.read_boolean();
                        } catch (ApplicationException e) {
                            e.getInputStream();
                            String id = e.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        } catch (RemarshalException e) {
                            continue;
                        } finally {
                            _releaseReply(in);
                        }
                    }
                    ServantObject so = _servant_preinvoke("_get_deployable", _opsClass);
                    if (so == null) {
                        continue;
                    }
                    try {
                        boolean result = ((EJBApplicationOperations) so.servant).isDeployable();
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).normalCompletion();
                        return result;
                    } catch (RemoteException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (Error ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            } catch (UnknownException e) {
                if (e.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) e.originalEx;
                }
                if (e.originalEx instanceof Exception) {
                    throw new ServerException(e.getMessage(), (Exception) e.originalEx);
                }
                throw new ServerError(e.getMessage(), (Error) e.originalEx);
            } catch (SystemException e) {
                throw Util.mapSystemException(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * isDeployed maps to _get_deployed, following the isX rule.
     */
    public boolean isDeployed() throws RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        InputStream in = null;
                        try {
                            OutputStream out = _request("_get_deployed", true);
                            in = _invoke(out);
                            return in.read_boolean();
                        } catch (ApplicationException e) {
                            e.getInputStream();
                            String id = e.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        } catch (RemarshalException e) {
                            continue;
                        } finally {
                            _releaseReply(in);
                        }
                    }
                    ServantObject so = _servant_preinvoke("_get_deployed", _opsClass);
                    if (so == null) {
                        continue;
                    }
                    try {
                        boolean result = ((EJBApplicationOperations) so.servant).isDeployed();
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).normalCompletion();
                        return result;
                    } catch (RemoteException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (Error ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            } catch (UnknownException e) {
                if (e.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) e.originalEx;
                }
                if (e.originalEx instanceof Exception) {
                    throw new ServerException(e.getMessage(), (Exception) e.originalEx);
                }
                throw new ServerError(e.getMessage(), (Error) e.originalEx);
            } catch (SystemException e) {
                throw Util.mapSystemException(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * With a CommandInfo this is an operation, sent as isDeployed, so it does not clash with
     * _get_deployed.
     */
    public boolean isDeployed(com.elbelio.software.ejb.tools.CommandInfo info) throws RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        InputStream in = null;
                        try {
                            OutputStream out = _request("isDeployed", true);
                            org.omg.CORBA_2_3.portable.OutputStream orb = (org.omg.CORBA_2_3.portable.OutputStream) out;
                            orb.write_value(info);
                            in = _invoke(out);
                            return in.read_boolean();
                        } catch (ApplicationException e) {
                            e.getInputStream();
                            String id = e.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        } catch (RemarshalException e) {
                            continue;
                        } finally {
                            _releaseReply(in);
                        }
                    }
                    ServantObject so = _servant_preinvoke("isDeployed", _opsClass);
                    if (so == null) {
                        continue;
                    }
                    try {
                        boolean result = ((EJBApplicationOperations) so.servant).isDeployed(info);
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).normalCompletion();
                        return result;
                    } catch (RemoteException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (Error ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            } catch (UnknownException e) {
                if (e.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) e.originalEx;
                }
                if (e.originalEx instanceof Exception) {
                    throw new ServerException(e.getMessage(), (Exception) e.originalEx);
                }
                throw new ServerError(e.getMessage(), (Error) e.originalEx);
            } catch (SystemException e) {
                throw Util.mapSystemException(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * isPersisted maps to _get_persisted, following the isX rule.
     */
    public boolean isPersisted() throws RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        InputStream in = null;
                        try {
                            OutputStream out = _request("_get_persisted", true);
                            in = _invoke(out);
                            return in.read_boolean();
                        } catch (ApplicationException e) {
                            e.getInputStream();
                            String id = e.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        } catch (RemarshalException e) {
                            continue;
                        } finally {
                            _releaseReply(in);
                        }
                    }
                    ServantObject so = _servant_preinvoke("_get_persisted", _opsClass);
                    if (so == null) {
                        continue;
                    }
                    try {
                        boolean result = ((EJBApplicationOperations) so.servant).isPersisted();
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).normalCompletion();
                        return result;
                    } catch (RemoteException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (Error ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            } catch (UnknownException e) {
                if (e.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) e.originalEx;
                }
                if (e.originalEx instanceof Exception) {
                    throw new ServerException(e.getMessage(), (Exception) e.originalEx);
                }
                throw new ServerError(e.getMessage(), (Error) e.originalEx);
            } catch (SystemException e) {
                throw Util.mapSystemException(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * isRunning maps to _get_running; the reply is one IDL boolean.
     */
    public boolean isRunning() throws RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        InputStream in = null;
                        try {
                            OutputStream out = _request("_get_running", true);
                            in = _invoke(out);
                            return in.read_boolean();
                        } catch (ApplicationException e) {
                            e.getInputStream();
                            String id = e.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        } catch (RemarshalException e) {
                            continue;
                        } finally {
                            _releaseReply(in);
                        }
                    }
                    ServantObject so = _servant_preinvoke("_get_running", _opsClass);
                    if (so == null) {
                        continue;
                    }
                    try {
                        boolean result = ((EJBApplicationOperations) so.servant).isRunning();
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).normalCompletion();
                        return result;
                    } catch (RemoteException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (Error ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            } catch (UnknownException e) {
                if (e.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) e.originalEx;
                }
                if (e.originalEx instanceof Exception) {
                    throw new ServerException(e.getMessage(), (Exception) e.originalEx);
                }
                throw new ServerError(e.getMessage(), (Error) e.originalEx);
            } catch (SystemException e) {
                throw Util.mapSystemException(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Operation form sent as isRunning with a CommandInfo value, distinct from the attribute
     * _get_running.
     */
    public boolean isRunning(com.elbelio.software.ejb.tools.CommandInfo info) throws RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        InputStream in = null;
                        try {
                            OutputStream out = _request("isRunning", true);
                            org.omg.CORBA_2_3.portable.OutputStream orb = (org.omg.CORBA_2_3.portable.OutputStream) out;
                            orb.write_value(info);
                            in = _invoke(out);
                            return in.read_boolean();
                        } catch (ApplicationException e) {
                            e.getInputStream();
                            String id = e.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        } catch (RemarshalException e) {
                            continue;
                        } finally {
                            _releaseReply(in);
                        }
                    }
                    ServantObject so = _servant_preinvoke("isRunning", _opsClass);
                    if (so == null) {
                        continue;
                    }
                    try {
                        boolean result = ((EJBApplicationOperations) so.servant).isRunning(info);
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).normalCompletion();
                        return result;
                    } catch (RemoteException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (Error ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            } catch (UnknownException e) {
                if (e.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) e.originalEx;
                }
                if (e.originalEx instanceof Exception) {
                    throw new ServerException(e.getMessage(), (Exception) e.originalEx);
                }
                throw new ServerError(e.getMessage(), (Error) e.originalEx);
            } catch (SystemException e) {
                throw Util.mapSystemException(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends a byte array as persistAppDesc and reads back a URL value. The method is not
     * overloaded, so the name is plain even though the parameter is a byte[].
     */
    public java.net.URL persistAppDesc(byte[] classes) throws RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        InputStream in = null;
                        try {
                            OutputStream out = _request("persistAppDesc", true);
                            org.omg.CORBA_2_3.portable.OutputStream orb = (org.omg.CORBA_2_3.portable.OutputStream) out;
                            // The array goes out by value as a boxed octet sequence; a null array
                            // is sent as a null value.
                            orb.write_value(classes);
                            in = _invoke(out);
                            return (java.net.URL) ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(class$java$net$URL != null ? class$java$net$URL : (class$java$net$URL = class$("java.net.URL")));
                        } catch (ApplicationException e) {
                            e.getInputStream();
                            String id = e.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        } catch (RemarshalException e) {
                            continue;
                        } finally {
                            _releaseReply(in);
                        }
                    }
                    ServantObject so = _servant_preinvoke("persistAppDesc", _opsClass);
                    if (so == null) {
                        continue;
                    }
                    try {
                        // The servant gets the caller's array object directly.
                        java.net.URL result = ((EJBApplicationOperations) so.servant).persistAppDesc(classes);
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).normalCompletion();
                        return result;
                    } catch (RemoteException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } catch (Error ex) {
                        if (so instanceof ServantObjectExt)
                            ((ServantObjectExt) so).exceptionalCompletion(ex);
                        throw ex;
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            } catch (UnknownException e) {
                if (e.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) e.originalEx;
                }
                if (e.originalEx instanceof Exception) {
                    throw new ServerException(e.getMessage(), (Exception) e.originalEx);
                }
                throw new ServerError(e.getMessage(), (Error) e.originalEx);
            } catch (SystemException e) {
                throw Util.mapSystemException(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without the compiler requiring it to be declared
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        // The cast to T is erased, so it is never checked at run time, and the original throwable
        // is thrown as itself, whatever its class. At the call sites here, T is inferred as
        // RuntimeException, which is why methods that declare only RemoteException can call it;
        // the RuntimeException return type exists only so callers can write throw in front of the
        // call.
        throw (T) thrown;
    }
}
