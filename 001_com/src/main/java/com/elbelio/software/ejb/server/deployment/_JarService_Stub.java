package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;
import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.UnknownException;
import javax.rmi.CORBA.Stub;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

/**
 * Class implementing the stub
 */

public class _JarService_Stub extends javax.rmi.CORBA.Stub implements JarService, JarServiceOperations {

	/**
	 * This is the repository id this stub presents. It must match the id the server's tie reports,
	 * or the narrow to this stub type will fail.
	 */
	private static String[] __ids = { "RMI:com.elbelio.software.ejb.server.deployment.JarService:0000000000000000" };

	/**
	 * CORBA uses these ids to check the object's type during narrowing and is_a queries.
	 */
	public String[] _ids() {
		return __ids;
	}

	// Operations interface used to look up a colocated servant
	public static final java.lang.Class _opsClass = _JarService_Stub.class$com$hitachi$software$ejb$server$deployment$JarServiceOperations != null ? _JarService_Stub.class$com$hitachi$software$ejb$server$deployment$JarServiceOperations : (_JarService_Stub.class$com$hitachi$software$ejb$server$deployment$JarServiceOperations = class$("com.elbelio.software.ejb.server.deployment.JarServiceOperations"));

	// Method com.elbelio.software.ejb.server.deployment.JarService#addDeleteJ2eeResources(com.elbelio.software.ejb.server.deployment.EarDescriptor,com.elbelio.software.ejb.tools.CommandInfo)
	public EarDescriptor addDeleteJ2eeResources(EarDescriptor earDescriptor, CommandInfo commandInfo) throws RemoteException {
		try {
			try {
				while (true) {
					if (!_is_local()) {
						org.omg.CORBA.portable.InputStream _in = null;
						try {
							// The second argument asks for a reply. The call blocks in _invoke
							// until the server answers or an exception is raised.
							org.omg.CORBA.portable.OutputStream _out = _request("addDeleteJ2eeResources", true);

							((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(earDescriptor);
							((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(commandInfo);
							_in = _invoke(_out);
							// The result is read as a value type. The EarDescriptor class is
							// resolved on first use and then cached in the static field for later
							// calls.
							EarDescriptor _result = (EarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(class$com$hitachi$software$ejb$server$deployment$EarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$EarDescriptor : (class$com$hitachi$software$ejb$server$deployment$EarDescriptor = class$("com.elbelio.software.ejb.server.deployment.EarDescriptor")));
							return _result;
						} catch (ApplicationException _aex) {
							// The interface declares no user exceptions, so any
							// ApplicationException here is unexpected. Only its repository id is
							// kept for the message.
							_aex.getInputStream();
							String _id = _aex.getId();
							throw new UnexpectedException("Unexpected User Exception: " + _id);
						} catch (RemarshalException _rm) {
							// RemarshalException means the ORB wants the request sent again, for
							// example after a location forward. The loop rebuilds the request and
							// writes the arguments again from the start, so nothing from the
							// failed attempt is reused.
							continue;
						} finally {
							// This runs on every exit from the remote path, including exceptions.
							// _in is still null if the failure came before a reply arrived.
							_releaseReply(_in);
						}

					} else {
						// A null ServantObject means the colocated servant cannot be used for this
						// call. The loop then repeats and re-checks _is_local(), so the call may
						// end up on the remote path instead.
						org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("addDeleteJ2eeResources", _opsClass);
						if (_so != null) {
							JarServiceOperations _servant = (JarServiceOperations) _so.servant;
							try {
								// The arguments go straight to the colocated servant, and this
								// stub makes no copy of them. Changes the servant makes to
								// earDescriptor or commandInfo are therefore seen by the caller,
								// unlike on the remote path.
								EarDescriptor _result = _servant.addDeleteJ2eeResources(earDescriptor, commandInfo);
								// Completion callbacks are only sent when the ORB supplies the
								// extended ServantObject.
								if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
									((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
								}
								return _result;
							} catch (RemoteException _ex) {
								if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
									((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
								}
								throw _ex;
							} catch (RuntimeException _ex) {
								if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
									((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
								}
								throw _ex;
							} catch (Error _ex) {
								if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
									((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
								}
								throw _ex;
							} finally {
								// This must be paired with every successful _servant_preinvoke,
								// whether the servant returned or threw.
								_servant_postinvoke(_so);
							}
						}

					}
				}
			} catch (UnknownException _ex) {
				// UnknownException carries a non-CORBA throwable from the servant side. Runtime
				// exceptions are rethrown unchanged, other exceptions are wrapped in
				// ServerException, and anything else is treated as an Error and wrapped in
				// ServerError.
				if (_ex.originalEx instanceof RuntimeException) {
					throw (RuntimeException) _ex.originalEx;
				}
				if (_ex.originalEx instanceof Exception) {
					throw new ServerException(_ex.getMessage(), (Exception) _ex.originalEx);
				}
				throw new ServerError(_ex.getMessage(), (Error) _ex.originalEx);
			} catch (SystemException _ex) {
				// This turns a CORBA system exception into the matching RemoteException or runtime
				// exception for RMI callers.
				throw Util.mapSystemException(_ex);
			}
		} catch (Throwable thrown) {
			// Every throwable from this method is passed to rethrow$, including RemoteException
			// and the mapped system exceptions.
			throw rethrow$(thrown);
		}
	}

	// Method com.elbelio.software.ejb.server.deployment.JarService#changeApplicationClientJarProperties(com.elbelio.software.ejb.server.deployment.EarDescriptor)
	public void changeApplicationClientJarProperties(EarDescriptor earDescriptor) throws RemoteException {
		try {
			while (true) {
				if (!_is_local()) {
					org.omg.CORBA.portable.InputStream _in = null;
					try {
						// The operation name must match the name the server's tie dispatches on.
						org.omg.CORBA.portable.OutputStream _out = _request("changeApplicationClientJarProperties", true);

						((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(earDescriptor);
						_in = _invoke(_out);
						// A void call reads nothing from the reply; the finally block still
						// releases it.
						return;
					} catch (ApplicationException _aex) {
						_aex.getInputStream();
						String _id = _aex.getId();
						throw new UnexpectedException("Unexpected User Exception: " + _id);
					} catch (RemarshalException _rm) {
						continue;
					} finally {
						_releaseReply(_in);
					}

				} else {
					org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("changeApplicationClientJarProperties", _opsClass);
					if (_so != null) {
						JarServiceOperations _servant = (JarServiceOperations) _so.servant;
						try {
							_servant.changeApplicationClientJarProperties(earDescriptor);
							if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
								((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
							}
						} catch (RemoteException _ex) {
							if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
								((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
							}
							throw _ex;
						} catch (RuntimeException _ex) {
							if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
								((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
							}
							throw _ex;
						} catch (Error _ex) {
							if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
								((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
							}
							throw _ex;
						} finally {
							_servant_postinvoke(_so);
						}
						// Returning here ends the loop once the local servant has handled the
						// call. Without it the while loop would invoke the servant again.
						return;
					}

				}
			}
		} catch (UnknownException _ex) {
			if (_ex.originalEx instanceof RuntimeException) {
				throw (RuntimeException) _ex.originalEx;
			}
			if (_ex.originalEx instanceof Exception) {
				throw new ServerException(_ex.getMessage(), (Exception) _ex.originalEx);
			}
			throw new ServerError(_ex.getMessage(), (Error) _ex.originalEx);
		} catch (SystemException _ex) {
			throw Util.mapSystemException(_ex);
		}
	}

	// Method com.elbelio.software.ejb.server.deployment.JarService#changeEjbJarProperties(com.elbelio.software.ejb.server.deployment.EarDescriptor,com.elbelio.software.ejb.tools.CommandInfo)
	public void changeEjbJarProperties(EarDescriptor earDescriptor, CommandInfo commandInfo) throws RemoteException {
		try {
			while (true) {
				if (!_is_local()) {
					org.omg.CORBA.portable.InputStream _in = null;
					try {
						// The arguments are written in declaration order, earDescriptor first and
						// then commandInfo. The server reads them in that same order.
						org.omg.CORBA.portable.OutputStream _out = _request("changeEjbJarProperties", true);

						((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(earDescriptor);
						((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(commandInfo);
						_in = _invoke(_out);
						return;
					} catch (ApplicationException _aex) {
						_aex.getInputStream();
						String _id = _aex.getId();
						throw new UnexpectedException("Unexpected User Exception: " + _id);
					} catch (RemarshalException _rm) {
						continue;
					} finally {
						_releaseReply(_in);
					}

				} else {
					// Each local attempt gets its own preinvoke and postinvoke pair, even when the
					// loop repeats.
					org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("changeEjbJarProperties", _opsClass);
					if (_so != null) {
						JarServiceOperations _servant = (JarServiceOperations) _so.servant;
						try {
							_servant.changeEjbJarProperties(earDescriptor, commandInfo);
							if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
								((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
							}
						} catch (RemoteException _ex) {
							if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
								((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
							}
							throw _ex;
						} catch (RuntimeException _ex) {
							if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
								((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
							}
							throw _ex;
						} catch (Error _ex) {
							if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
								((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
							}
							throw _ex;
						} finally {
							_servant_postinvoke(_so);
						}
						return;
					}

				}
			}
		} catch (UnknownException _ex) {
			if (_ex.originalEx instanceof RuntimeException) {
				throw (RuntimeException) _ex.originalEx;
			}
			if (_ex.originalEx instanceof Exception) {
				throw new ServerException(_ex.getMessage(), (Exception) _ex.originalEx);
			}
			throw new ServerError(_ex.getMessage(), (Error) _ex.originalEx);
		} catch (SystemException _ex) {
			throw Util.mapSystemException(_ex);
		}
	}

	// Method com.elbelio.software.ejb.server.deployment.JarService#changeJ2eeApplicationProperties(com.elbelio.software.ejb.server.deployment.EarDescriptor,com.elbelio.software.ejb.tools.CommandInfo)
	public EarDescriptor changeJ2eeApplicationProperties(EarDescriptor earDescriptor, CommandInfo commandInfo) throws RemoteException {
		try {
			try {
				while (true) {
					if (!_is_local()) {
						org.omg.CORBA.portable.InputStream _in = null;
						try {
							// This follows the same request, retry and release pattern as
							// addDeleteJ2eeResources. The returned descriptor is a new
							// unmarshalled value, not the argument object.
							org.omg.CORBA.portable.OutputStream _out = _request("changeJ2eeApplicationProperties", true);

							((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(earDescriptor);
							((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(commandInfo);
							_in = _invoke(_out);
							EarDescriptor _result = (EarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(class$com$hitachi$software$ejb$server$deployment$EarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$EarDescriptor : (class$com$hitachi$software$ejb$server$deployment$EarDescriptor = class$("com.elbelio.software.ejb.server.deployment.EarDescriptor")));
							return _result;
						} catch (ApplicationException _aex) {
							_aex.getInputStream();
							String _id = _aex.getId();
							throw new UnexpectedException("Unexpected User Exception: " + _id);
						} catch (RemarshalException _rm) {
							continue;
						} finally {
							_releaseReply(_in);
						}

					} else {
						org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("changeJ2eeApplicationProperties", _opsClass);
						if (_so != null) {
							JarServiceOperations _servant = (JarServiceOperations) _so.servant;
							try {
								// On the local path the servant's own returned object is passed
								// back without copying.
								EarDescriptor _result = _servant.changeJ2eeApplicationProperties(earDescriptor, commandInfo);
								if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
									((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
								}
								return _result;
							} catch (RemoteException _ex) {
								if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
									((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
								}
								throw _ex;
							} catch (RuntimeException _ex) {
								if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
									((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
								}
								throw _ex;
							} catch (Error _ex) {
								if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
									((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
								}
								throw _ex;
							} finally {
								_servant_postinvoke(_so);
							}
						}

					}
				}
			} catch (UnknownException _ex) {
				if (_ex.originalEx instanceof RuntimeException) {
					throw (RuntimeException) _ex.originalEx;
				}
				if (_ex.originalEx instanceof Exception) {
					throw new ServerException(_ex.getMessage(), (Exception) _ex.originalEx);
				}
				throw new ServerError(_ex.getMessage(), (Error) _ex.originalEx);
			} catch (SystemException _ex) {
				throw Util.mapSystemException(_ex);
			}
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	// Method com.elbelio.software.ejb.server.deployment.JarService#changeRarProperties(com.elbelio.software.ejb.server.deployment.EarDescriptor,com.elbelio.software.ejb.tools.CommandInfo)
	public void changeRarProperties(EarDescriptor earDescriptor, CommandInfo commandInfo) throws RemoteException {
		try {
			while (true) {
				if (!_is_local()) {
					org.omg.CORBA.portable.InputStream _in = null;
					try {
						// A remote failure inside _invoke that is not a RemarshalException leaves
						// the loop and is mapped by the outer catch blocks.
						org.omg.CORBA.portable.OutputStream _out = _request("changeRarProperties", true);

						((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(earDescriptor);
						((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(commandInfo);
						_in = _invoke(_out);
						return;
					} catch (ApplicationException _aex) {
						_aex.getInputStream();
						String _id = _aex.getId();
						throw new UnexpectedException("Unexpected User Exception: " + _id);
					} catch (RemarshalException _rm) {
						continue;
					} finally {
						_releaseReply(_in);
					}

				} else {
					// The operation name passed here is used only to look up the local servant and
					// must match the remote operation name.
					org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("changeRarProperties", _opsClass);
					if (_so != null) {
						JarServiceOperations _servant = (JarServiceOperations) _so.servant;
						try {
							_servant.changeRarProperties(earDescriptor, commandInfo);
							if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
								((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
							}
						} catch (RemoteException _ex) {
							if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
								((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
							}
							throw _ex;
						} catch (RuntimeException _ex) {
							if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
								((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
							}
							throw _ex;
						} catch (Error _ex) {
							if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
								((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
							}
							throw _ex;
						} finally {
							_servant_postinvoke(_so);
						}
						return;
					}

				}
			}
		} catch (UnknownException _ex) {
			if (_ex.originalEx instanceof RuntimeException) {
				throw (RuntimeException) _ex.originalEx;
			}
			if (_ex.originalEx instanceof Exception) {
				throw new ServerException(_ex.getMessage(), (Exception) _ex.originalEx);
			}
			throw new ServerError(_ex.getMessage(), (Error) _ex.originalEx);
		} catch (SystemException _ex) {
			throw Util.mapSystemException(_ex);
		}
	}

	// Method com.elbelio.software.ejb.server.deployment.JarService#changeWarProperties(com.elbelio.software.ejb.server.deployment.EarDescriptor,com.elbelio.software.ejb.tools.CommandInfo)
	public void changeWarProperties(EarDescriptor earDescriptor, CommandInfo commandInfo) throws RemoteException {
		try {
			while (true) {
				if (!_is_local()) {
					org.omg.CORBA.portable.InputStream _in = null;
					try {
						// The same arguments object is marshalled again on each retry, so any
						// change made to it between attempts would be sent.
						org.omg.CORBA.portable.OutputStream _out = _request("changeWarProperties", true);

						((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(earDescriptor);
						((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(commandInfo);
						_in = _invoke(_out);
						return;
					} catch (ApplicationException _aex) {
						_aex.getInputStream();
						String _id = _aex.getId();
						throw new UnexpectedException("Unexpected User Exception: " + _id);
					} catch (RemarshalException _rm) {
						continue;
					} finally {
						_releaseReply(_in);
					}

				} else {
					// If no local servant is available here, the next pass may take the remote
					// branch instead.
					org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("changeWarProperties", _opsClass);
					if (_so != null) {
						JarServiceOperations _servant = (JarServiceOperations) _so.servant;
						try {
							_servant.changeWarProperties(earDescriptor, commandInfo);
							if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
								((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
							}
						} catch (RemoteException _ex) {
							if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
								((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
							}
							throw _ex;
						} catch (RuntimeException _ex) {
							if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
								((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
							}
							throw _ex;
						} catch (Error _ex) {
							if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
								((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
							}
							throw _ex;
						} finally {
							_servant_postinvoke(_so);
						}
						return;
					}

				}
			}
		} catch (UnknownException _ex) {
			if (_ex.originalEx instanceof RuntimeException) {
				throw (RuntimeException) _ex.originalEx;
			}
			if (_ex.originalEx instanceof Exception) {
				throw new ServerException(_ex.getMessage(), (Exception) _ex.originalEx);
			}
			throw new ServerError(_ex.getMessage(), (Error) _ex.originalEx);
		} catch (SystemException _ex) {
			throw Util.mapSystemException(_ex);
		}
	}

	// Lazily resolved classes
	static java.lang.Class class$com$hitachi$software$ejb$server$deployment$JarServiceOperations;

	static java.lang.Class array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor;

	static java.lang.Class class$java$net$URL;

	static java.lang.Class class$com$hitachi$software$ejb$server$deployment$JarDescriptor;

	static java.lang.Class class$com$hitachi$software$ejb$server$deployment$EarDescriptor;

	/**
	 * A missing class is reported as NoClassDefFoundError, an Error, so callers that catch only
	 * exceptions will not handle it.
	 */
	static java.lang.Class class$(String className) {
		try {
			return java.lang.Class.forName(className);
		} catch (ClassNotFoundException _ex) {
			throw new NoClassDefFoundError(_ex.getMessage());
		}
	}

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
  
  /**
   * Sends name as a wide string and info as a value type; the order of writes must match what the
   * server reads.
   */
  public void deleteRarJar(String name, CommandInfo info)
    throws RemoteException
  {
    try
    {
      while (true)
      {
        if (!_is_local())
        {
          InputStream in = null;
          try
          {
            // The second argument asks for a reply, so _invoke blocks until the server answers or
            // throws.
            OutputStream out = _request("deleteRarJar", true);
            WStringValueHelper.write(out, name);
            ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(info);
            in = _invoke(out);
            return;
          }
          catch (ApplicationException e)
          {
            // The reply body is not read; no user exceptions are declared for this operation, so
            // any application exception is reported only by its repository id.
            e.getInputStream();
            String id = e.getId();
            throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
          }
          catch (RemarshalException e) {}
          finally
          {
            // Runs on every exit from the remote branch, including a remarshal, so each reply
            // stream is released before the request is sent again; in stays null if _invoke threw,
            // and the release must accept that.
            _releaseReply(in);
          }
          // remarshal requested: send the request again
          continue;
        }
        // Local path: the servant runs in this process, so arguments are passed by reference
        // without marshalling. A null servant means the local call cannot be made now, and the
        // loop retries, which may take the remote path.
        ServantObject servantObject = _servant_preinvoke("deleteRarJar", _opsClass);
        if (servantObject == null) {
          continue;
        }
        JarServiceOperations servant = (JarServiceOperations)servantObject.servant;
        try
        {
          servant.deleteRarJar(name, info);
          // Completion is reported only when the ORB supplied the extended servant object; plain
          // ServantObject has no such callback.
          if ((servantObject instanceof ServantObjectExt)) {
            ((ServantObjectExt)servantObject).normalCompletion();
          }
        }
        catch (RemoteException e)
        {
          // Each failure is reported to the ORB before being rethrown unchanged, so the caller
          // sees the servant's own exception type.
          if ((servantObject instanceof ServantObjectExt)) {
            ((ServantObjectExt)servantObject).exceptionalCompletion(e);
          }
          throw e;
        }
        catch (RuntimeException e)
        {
          if ((servantObject instanceof ServantObjectExt)) {
            ((ServantObjectExt)servantObject).exceptionalCompletion(e);
          }
          throw e;
        }
        catch (Error e)
        {
          if ((servantObject instanceof ServantObjectExt)) {
            ((ServantObjectExt)servantObject).exceptionalCompletion(e);
          }
          throw e;
        }
        finally
        {
          // Always paired with the preinvoke above, whether the servant returned or threw, so the
          // ORB can release what preinvoke set up.
          _servant_postinvoke(servantObject);
        }
        return;
      }
    }
    catch (UnknownException e)
    {
      // An unknown server exception is unwrapped: runtime exceptions pass through as they are,
      // checked exceptions become ServerException and errors become ServerError, keeping the
      // original as the cause.
      if (e.originalEx instanceof RuntimeException) {
        throw (RuntimeException)e.originalEx;
      }
      if (e.originalEx instanceof Exception) {
        throw new ServerException(e.getMessage(), (Exception)e.originalEx);
      }
      throw new ServerError(e.getMessage(), (Error)e.originalEx);
    }
    catch (SystemException e)
    {
      // Any other CORBA system exception is translated into the matching RemoteException subtype.
      throw Util.mapSystemException(e);
    }
  }
  
  /**
   * Same pattern as deleteRarJar, but only the name is sent.
   */
  public void deleteUrlCfg(String name)
    throws RemoteException
  {
    try
    {
      while (true)
      {
        if (!_is_local())
        {
          InputStream in = null;
          try
          {
            OutputStream out = _request("deleteUrlCfg", true);
            WStringValueHelper.write(out, name);
            in = _invoke(out);
            return;
          }
          catch (ApplicationException e)
          {
            e.getInputStream();
            String id = e.getId();
            throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
          }
          catch (RemarshalException e) {}
          finally
          {
            _releaseReply(in);
          }
          // remarshal requested: send the request again
          continue;
        }
        ServantObject servantObject = _servant_preinvoke("deleteUrlCfg", _opsClass);
        if (servantObject == null) {
          continue;
        }
        JarServiceOperations servant = (JarServiceOperations)servantObject.servant;
        try
        {
          servant.deleteUrlCfg(name);
          if ((servantObject instanceof ServantObjectExt)) {
            ((ServantObjectExt)servantObject).normalCompletion();
          }
        }
        catch (RemoteException e)
        {
          if ((servantObject instanceof ServantObjectExt)) {
            ((ServantObjectExt)servantObject).exceptionalCompletion(e);
          }
          throw e;
        }
        catch (RuntimeException e)
        {
          if ((servantObject instanceof ServantObjectExt)) {
            ((ServantObjectExt)servantObject).exceptionalCompletion(e);
          }
          throw e;
        }
        catch (Error e)
        {
          if ((servantObject instanceof ServantObjectExt)) {
            ((ServantObjectExt)servantObject).exceptionalCompletion(e);
          }
          throw e;
        }
        finally
        {
          _servant_postinvoke(servantObject);
        }
        return;
      }
    }
    catch (UnknownException e)
    {
      if (e.originalEx instanceof RuntimeException) {
        throw (RuntimeException)e.originalEx;
      }
      if (e.originalEx instanceof Exception) {
        throw new ServerException(e.getMessage(), (Exception)e.originalEx);
      }
      throw new ServerError(e.getMessage(), (Error)e.originalEx);
    }
    catch (SystemException e)
    {
      throw Util.mapSystemException(e);
    }
  }
  
  /**
   * Same pattern as deleteRarJar with operation name deleteWarJar; name is written before info.
   */
  public void deleteWarJar(String name, CommandInfo info)
    throws RemoteException
  {
    try
    {
      while (true)
      {
        if (!_is_local())
        {
          InputStream in = null;
          try
          {
            OutputStream out = _request("deleteWarJar", true);
            WStringValueHelper.write(out, name);
            ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(info);
            in = _invoke(out);
            return;
          }
          catch (ApplicationException e)
          {
            e.getInputStream();
            String id = e.getId();
            throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
          }
          catch (RemarshalException e) {}
          finally
          {
            _releaseReply(in);
          }
          // remarshal requested: send the request again
          continue;
        }
        ServantObject servantObject = _servant_preinvoke("deleteWarJar", _opsClass);
        if (servantObject == null) {
          continue;
        }
        JarServiceOperations servant = (JarServiceOperations)servantObject.servant;
        try
        {
          servant.deleteWarJar(name, info);
          if ((servantObject instanceof ServantObjectExt)) {
            ((ServantObjectExt)servantObject).normalCompletion();
          }
        }
        catch (RemoteException e)
        {
          if ((servantObject instanceof ServantObjectExt)) {
            ((ServantObjectExt)servantObject).exceptionalCompletion(e);
          }
          throw e;
        }
        catch (RuntimeException e)
        {
          if ((servantObject instanceof ServantObjectExt)) {
            ((ServantObjectExt)servantObject).exceptionalCompletion(e);
          }
          throw e;
        }
        catch (Error e)
        {
          if ((servantObject instanceof ServantObjectExt)) {
            ((ServantObjectExt)servantObject).exceptionalCompletion(e);
          }
          throw e;
        }
        finally
        {
          _servant_postinvoke(servantObject);
        }
        return;
      }
    }
    catch (UnknownException e)
    {
      if (e.originalEx instanceof RuntimeException) {
        throw (RuntimeException)e.originalEx;
      }
      if (e.originalEx instanceof Exception) {
        throw new ServerException(e.getMessage(), (Exception)e.originalEx);
      }
      throw new ServerError(e.getMessage(), (Error)e.originalEx);
    }
    catch (SystemException e)
    {
      throw Util.mapSystemException(e);
    }
  }
  
  /**
   * The operation name carries the parameter type because deployRarJar is overloaded; the server
   * dispatches on this exact string, so it must not be shortened.
   */
  public JarDescriptor deployRarJar(JarDescriptor descriptor)
    throws RemoteException
  {
    try
    {
      try
      {
        while (true)
        {
          if (!_is_local())
          {
            InputStream in = null;
            try
            {
              // Must match the mangled name used for the one-argument overload on the server side.
              OutputStream out = _request("deployRarJar__com_elbelio_software_ejb_server_deployment_JarDescriptor", true);
              ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(descriptor);
              in = _invoke(out);
              // The JarDescriptor Class is looked up once and cached in the static field; later
              // calls reuse it, so the lookup cost is paid only on the first remote reply.
              JarDescriptor result = (JarDescriptor)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor == null ? (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")) : class$com$hitachi$software$ejb$server$deployment$JarDescriptor);
              return result;
            }
            catch (ApplicationException e)
            {
              e.getInputStream();
              String id = e.getId();
              throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
            }
            catch (RemarshalException e) {}
            finally
            {
              _releaseReply(in);
            }
            // remarshal requested: send the request again
            continue;
          }
          // Local dispatch uses the same mangled name as the remote request, so both paths pick
          // the same overload.
          ServantObject servantObject = _servant_preinvoke("deployRarJar__com_elbelio_software_ejb_server_deployment_JarDescriptor", _opsClass);
          if (servantObject == null) {
            continue;
          }
          JarServiceOperations servant = (JarServiceOperations)servantObject.servant;
          try
          {
            JarDescriptor result = servant.deployRarJar(descriptor);
            if ((servantObject instanceof ServantObjectExt)) {
              ((ServantObjectExt)servantObject).normalCompletion();
            }
            return result;
          }
          catch (RemoteException e)
          {
            if ((servantObject instanceof ServantObjectExt)) {
              ((ServantObjectExt)servantObject).exceptionalCompletion(e);
            }
            throw e;
          }
          catch (RuntimeException e)
          {
            if ((servantObject instanceof ServantObjectExt)) {
              ((ServantObjectExt)servantObject).exceptionalCompletion(e);
            }
            throw e;
          }
          catch (Error e)
          {
            if ((servantObject instanceof ServantObjectExt)) {
              ((ServantObjectExt)servantObject).exceptionalCompletion(e);
            }
            throw e;
          }
          finally
          {
            _servant_postinvoke(servantObject);
          }
        }
      }
      catch (UnknownException e)
      {
        if (e.originalEx instanceof RuntimeException) {
          throw (RuntimeException)e.originalEx;
        }
        if (e.originalEx instanceof Exception) {
          throw new ServerException(e.getMessage(), (Exception)e.originalEx);
        }
        throw new ServerError(e.getMessage(), (Error)e.originalEx);
      }
      catch (SystemException e)
      {
        throw Util.mapSystemException(e);
      }
    }
    catch (Throwable thrown)
    {
      // Checked exceptions other than RemoteException cannot escape here; rethrow$ lets the
      // remaining throwables leave the method.
      throw rethrow$(thrown);
    }
  }
  
  /**
   * Two-argument overload; descriptor is written before info, and that order is part of the wire
   * format.
   */
  public JarDescriptor deployRarJar(JarDescriptor descriptor, CommandInfo info)
    throws RemoteException
  {
    try
    {
      try
      {
        while (true)
        {
          if (!_is_local())
          {
            InputStream in = null;
            try
            {
              // Mangled with both parameter types, so it is kept apart from the one-argument
              // overload.
              OutputStream out = _request("deployRarJar__com_elbelio_software_ejb_server_deployment_JarDescriptor__com_elbelio_software_ejb_tools_CommandInfo", true);
              ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(descriptor);
              ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(info);
              in = _invoke(out);
              // The reply holds a single JarDescriptor value, and it is read only after a normal
              // reply.
              JarDescriptor result = (JarDescriptor)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor == null ? (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")) : class$com$hitachi$software$ejb$server$deployment$JarDescriptor);
              return result;
            }
            catch (ApplicationException e)
            {
              e.getInputStream();
              String id = e.getId();
              throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
            }
            catch (RemarshalException e) {}
            finally
            {
              _releaseReply(in);
            }
            // remarshal requested: send the request again
            continue;
          }
          ServantObject servantObject = _servant_preinvoke("deployRarJar__com_elbelio_software_ejb_server_deployment_JarDescriptor__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
          if (servantObject == null) {
            continue;
          }
          JarServiceOperations servant = (JarServiceOperations)servantObject.servant;
          try
          {
            JarDescriptor result = servant.deployRarJar(descriptor, info);
            if ((servantObject instanceof ServantObjectExt)) {
              ((ServantObjectExt)servantObject).normalCompletion();
            }
            return result;
          }
          catch (RemoteException e)
          {
            if ((servantObject instanceof ServantObjectExt)) {
              ((ServantObjectExt)servantObject).exceptionalCompletion(e);
            }
            throw e;
          }
          catch (RuntimeException e)
          {
            if ((servantObject instanceof ServantObjectExt)) {
              ((ServantObjectExt)servantObject).exceptionalCompletion(e);
            }
            throw e;
          }
          catch (Error e)
          {
            if ((servantObject instanceof ServantObjectExt)) {
              ((ServantObjectExt)servantObject).exceptionalCompletion(e);
            }
            throw e;
          }
          finally
          {
            _servant_postinvoke(servantObject);
          }
        }
      }
      catch (UnknownException e)
      {
        if (e.originalEx instanceof RuntimeException) {
          throw (RuntimeException)e.originalEx;
        }
        if (e.originalEx instanceof Exception) {
          throw new ServerException(e.getMessage(), (Exception)e.originalEx);
        }
        throw new ServerError(e.getMessage(), (Error)e.originalEx);
      }
      catch (SystemException e)
      {
        throw Util.mapSystemException(e);
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow$(thrown);
    }
  }

  public JarDescriptor getDataSourceJar (String dsResName) throws RemoteException
  {
    try
    {
      try
      {
        while (true)
        {
          if (!this._is_local ())
          {
            InputStream _input = null;
            try
            {
              // The operation name includes the mangled parameter types, so it tells this overload
              // apart from the one taking a CommandInfo. It must match the name the skeleton
              // dispatches on exactly.
              OutputStream _output = this._request ("getDataSourceJar__CORBA_WStringValue", true);
              // The name goes on the wire as a boxed WStringValue, so a null dsResName can be sent
              // as a null value.
              WStringValueHelper.write (_output, dsResName);
              _input = this._invoke (_output);
              JarDescriptor _result = (JarDescriptor)
              ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value (
                class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = _JarService_Stub.class$ ("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
              return _result;
            }
            catch (ApplicationException _exception)
            {
              // The reply stream is fetched but never read. Any user exception the server raises
              // is reported only by its repository id, wrapped as UnexpectedException, because the
              // interface declares no application exceptions.
              _exception.getInputStream ();
              String _exception_id = _exception.getId ();
              throw new UnexpectedException ("Unexpected User Exception: " + _exception_id);
            }
            catch (RemarshalException _exception)
            {
              // A RemarshalException means the ORB wants the request sent again, for example after
              // a location forward. The loop sends it again and checks _is_local() on every pass,
              // so a retry can switch to the local path.
              continue;
            }
            finally
            {
              // Runs on every exit path, including return, retry and exception, so the reply
              // buffer is always handed back to the ORB. _input is still null when the request
              // failed before _invoke returned.
              this._releaseReply (_input);
            }
          }
          else
          {
            ServantObject _so = _servant_preinvoke ("getDataSourceJar__CORBA_WStringValue", _opsClass);
            // A null ServantObject means the local servant could not be used for this call. Going
            // round the loop again re-checks _is_local(), and the call may then go out over the
            // wire instead.
            if (_so == null)
              continue;
            JarServiceOperations _localServant = (JarServiceOperations) _so.servant;
            try
            {
              try
              {
                JarDescriptor _result = _localServant.getDataSourceJar (dsResName);
                // Only ServantObjectExt carries completion callbacks. For a plain ServantObject
                // the call ends with the postinvoke in the finally block alone.
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion ();
                return _result;
              }
              catch (RemoteException ex)
              {
                // The exception is reported to the ORB before it goes back to the caller
                // unchanged. The same pattern follows for RuntimeException and Error, so every
                // throwable from the servant is reported.
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion (ex);
                throw ex;
              }
              catch (RuntimeException ex)
              {
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion (ex);
                throw ex;
              }
              catch (Error ex)
              {
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion (ex);
                throw ex;
              }
            }
            finally
            {
              // Must pair with the _servant_preinvoke above on every path. Calls on the local
              // servant are bracketed by this pre/post pair.
              _servant_postinvoke (_so);
            }
          }
        }
      }
      catch (UnknownException ex)
      {
        // Unwraps a non-CORBA throwable the server raised. Runtime exceptions are thrown
        // unchanged, checked exceptions become ServerException, and anything else is treated as an
        // Error and becomes ServerError.
        if (ex.originalEx instanceof RuntimeException)
          throw (RuntimeException) ex.originalEx;
        if (ex.originalEx instanceof Exception)
          throw new ServerException (ex.getMessage (), (Exception) ex.originalEx);
        throw new ServerError (ex.getMessage (), (Error) ex.originalEx);
      }
      catch (SystemException ex)
      {
        // Turns the remaining CORBA system exceptions into their RMI equivalents, for example into
        // a RemoteException subtype, as the mapping in javax.rmi.CORBA.Util decides.
        throw Util.mapSystemException (ex);
      }
    }
    catch (Throwable undeclared$)
    {
      // Last resort for any throwable not handled above. The rethrow$ helper decides how it gets
      // past the declared throws RemoteException.
      throw rethrow$ (undeclared$);
    }
  } // getDataSourceJar

  public JarDescriptor getDataSourceJar (String dsResName, CommandInfo cmd) throws RemoteException
  {
    try
    {
      try
      {
        while (true)
        {
          if (!this._is_local ())
          {
            InputStream _input = null;
            try
            {
              // The same operation name, with CommandInfo added to its signature. It must stay in
              // step with the name passed to _servant_preinvoke below.
              OutputStream _output = this._request ("getDataSourceJar__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
              // The order of the arguments on the stream must match the order the server reads
              // them: the name first, then cmd as a value type.
              WStringValueHelper.write (_output, dsResName);
              ((org.omg.CORBA_2_3.portable.OutputStream) _output).write_value (cmd);
              _input = this._invoke (_output);
              JarDescriptor _result = (JarDescriptor)
              ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value (
                class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = _JarService_Stub.class$ ("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
              return _result;
            }
            catch (ApplicationException _exception)
            {
              _exception.getInputStream ();
              String _exception_id = _exception.getId ();
              throw new UnexpectedException ("Unexpected User Exception: " + _exception_id);
            }
            catch (RemarshalException _exception)
            {
              continue;
            }
            finally
            {
              this._releaseReply (_input);
            }
          }
          else
          {
            // The local path uses the same mangled name as the remote request for this overload.
            ServantObject _so = _servant_preinvoke ("getDataSourceJar__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
            if (_so == null)
              continue;
            JarServiceOperations _localServant = (JarServiceOperations) _so.servant;
            try
            {
              try
              {
                JarDescriptor _result = _localServant.getDataSourceJar (dsResName, cmd);
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion ();
                return _result;
              }
              catch (RemoteException ex)
              {
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion (ex);
                throw ex;
              }
              catch (RuntimeException ex)
              {
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion (ex);
                throw ex;
              }
              catch (Error ex)
              {
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion (ex);
                throw ex;
              }
            }
            finally
            {
              _servant_postinvoke (_so);
            }
          }
        }
      }
      catch (UnknownException ex)
      {
        if (ex.originalEx instanceof RuntimeException)
          throw (RuntimeException) ex.originalEx;
        if (ex.originalEx instanceof Exception)
          throw new ServerException (ex.getMessage (), (Exception) ex.originalEx);
        throw new ServerError (ex.getMessage (), (Error) ex.originalEx);
      }
      catch (SystemException ex)
      {
        throw Util.mapSystemException (ex);
      }
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$ (undeclared$);
    }
  } // getDataSourceJar

  public JarDescriptor[] getDataSourceJars (CommandInfo cmd) throws RemoteException
  {
    try
    {
      try
      {
        while (true)
        {
          if (!this._is_local ())
          {
            InputStream _input = null;
            try
            {
              // getDataSourceJars is not overloaded, so its operation name has no type suffix.
              OutputStream _output = this._request ("getDataSourceJars", true);
              ((org.omg.CORBA_2_3.portable.OutputStream) _output).write_value (cmd);
              _input = this._invoke (_output);
              // The reply is read as a JarDescriptor[] value type, so the array class itself is
              // what gets resolved. The element class is not enough for this call.
              JarDescriptor _result[] = (JarDescriptor[]) ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value ((array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor != null ? array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor : (array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor = _JarService_Stub.class$ ("[Lcom.elbelio.software.ejb.server.deployment.JarDescriptor;"))));
              return _result;
            }
            catch (ApplicationException _exception)
            {
              _exception.getInputStream ();
              String _exception_id = _exception.getId ();
              throw new UnexpectedException ("Unexpected User Exception: " + _exception_id);
            }
            catch (RemarshalException _exception)
            {
              continue;
            }
            finally
            {
              this._releaseReply (_input);
            }
          }
          else
          {
            ServantObject _so = _servant_preinvoke ("getDataSourceJars", _opsClass);
            if (_so == null)
              continue;
            JarServiceOperations _localServant = (JarServiceOperations) _so.servant;
            try
            {
              try
              {
                JarDescriptor _result[] = _localServant.getDataSourceJars (cmd);
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion ();
                return _result;
              }
              catch (RemoteException ex)
              {
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion (ex);
                throw ex;
              }
              catch (RuntimeException ex)
              {
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion (ex);
                throw ex;
              }
              catch (Error ex)
              {
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion (ex);
                throw ex;
              }
            }
            finally
            {
              _servant_postinvoke (_so);
            }
          }
        }
      }
      catch (UnknownException ex)
      {
        if (ex.originalEx instanceof RuntimeException)
          throw (RuntimeException) ex.originalEx;
        if (ex.originalEx instanceof Exception)
          throw new ServerException (ex.getMessage (), (Exception) ex.originalEx);
        throw new ServerError (ex.getMessage (), (Error) ex.originalEx);
      }
      catch (SystemException ex)
      {
        throw Util.mapSystemException (ex);
      }
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$ (undeclared$);
    }
  } // getDataSourceJars

  public JarDescriptor getDeployedRarJar (String rarName) throws RemoteException
  {
    try
    {
      try
      {
        while (true)
        {
          if (!this._is_local ())
          {
            InputStream _input = null;
            try
            {
              // rarName is sent as a WStringValue, the same way the data source lookups send their
              // name.
              OutputStream _output = this._request ("getDeployedRarJar__CORBA_WStringValue", true);
              WStringValueHelper.write (_output, rarName);
              _input = this._invoke (_output);
              JarDescriptor _result = (JarDescriptor)
              ((org.omg.CORBA_2_3.portable.InputStream) _input).read_value (
                class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = _JarService_Stub.class$ ("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
              return _result;
            }
            catch (ApplicationException _exception)
            {
              _exception.getInputStream ();
              String _exception_id = _exception.getId ();
              throw new UnexpectedException ("Unexpected User Exception: " + _exception_id);
            }
            catch (RemarshalException _exception)
            {
              continue;
            }
            finally
            {
              this._releaseReply (_input);
            }
          }
          else
          {
            ServantObject _so = _servant_preinvoke ("getDeployedRarJar__CORBA_WStringValue", _opsClass);
            if (_so == null)
              continue;
            JarServiceOperations _localServant = (JarServiceOperations) _so.servant;
            try
            {
              try
              {
                // Arguments are passed by reference to the local servant here. The remote path
                // marshals them instead.
                JarDescriptor _result = _localServant.getDeployedRarJar (rarName);
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion ();
                return _result;
              }
              catch (RemoteException ex)
              {
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion (ex);
                throw ex;
              }
              catch (RuntimeException ex)
              {
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion (ex);
                throw ex;
              }
              catch (Error ex)
              {
                if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion (ex);
                throw ex;
              }
            }
            finally
            {
              _servant_postinvoke (_so);
            }
          }
        }
      }
      catch (UnknownException ex)
      {
        if (ex.originalEx instanceof RuntimeException)
          throw (RuntimeException) ex.originalEx;
        if (ex.originalEx instanceof Exception)
          throw new ServerException (ex.getMessage (), (Exception) ex.originalEx);
        throw new ServerError (ex.getMessage (), (Error) ex.originalEx);
      }
      catch (SystemException ex)
      {
        throw Util.mapSystemException (ex);
      }
    }
    catch (Throwable undeclared$)
    {
      throw rethrow$ (undeclared$);
    }
  }

  public JarDescriptor getDeployedRarJar(String connectorDeploymentID, CommandInfo commandInfo) throws RemoteException {
    try {
      try {
        while (true) {
          if (!_is_local()) {
            InputStream _in = null;
            try {
              {
                // The operation name encodes the overloaded parameter types, so it must match the
                // name the skeleton dispatches on exactly; a mismatch reaches the server as an
                // unknown operation.
                OutputStream _out = _request("getDeployedRarJar__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                // Strings travel as CORBA WStringValue boxed values, which lets a null argument be
                // sent; the write order here must match the skeleton's read order.
                WStringValueHelper.write(_out, connectorDeploymentID);
                ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(commandInfo);
                _in = _invoke(_out);
                // The declared type is passed so the ORB can resolve the incoming valuetype; a
                // reply of another type fails the cast.
                return (JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(
                    class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null
                        ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor
                        : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
              }
            } catch (ApplicationException _ex) {
              // The operation declares no user exceptions, so any application exception from the
              // server is reported as UnexpectedException carrying the repository id.
              _ex.getInputStream();
              String _id = _ex.getId();
              throw new UnexpectedException("Unexpected User Exception: " + _id);
            } catch (RemarshalException _ex) {
              // retry the request
            } finally {
              // Runs on every exit path, including retries and errors; _in is still null if the
              // request failed before a reply arrived.
              _releaseReply(_in);
            }
          } else {
            // Local path: skips marshalling and hands the arguments to the servant directly, so
            // the servant sees the caller's own objects rather than copies made by a round trip.
            ServantObject _so = _servant_preinvoke("getDeployedRarJar__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
            // A null ServantObject means the local call could not proceed, and the loop tries
            // again, re-checking _is_local, which may now pick the remote path.
            if (_so == null) {
              continue;
            }

            com.elbelio.software.ejb.server.deployment.JarServiceOperations _servant = (com.elbelio.software.ejb.server.deployment.JarServiceOperations) _so.servant;

            try {
              JarDescriptor _result = _servant.getDeployedRarJar(connectorDeploymentID, commandInfo);
              // ServantObjectExt is optional; when present the ORB must be told how the call
              // ended, before postinvoke runs in the finally block.
              if ((Object) _so instanceof ServantObjectExt) {
                ((ServantObjectExt) (Object) _so).normalCompletion();
              }
              return _result;
            } catch (java.lang.RuntimeException _ex) {
              if ((Object) _so instanceof ServantObjectExt) {
                ((ServantObjectExt) (Object) _so).exceptionalCompletion(_ex);
              }

              // Exceptions from the servant are rethrown unchanged after the completion notice, so
              // local callers see the same types they would get from the implementation.
              throw _ex;
            } catch (java.rmi.RemoteException _ex) {
              if ((Object) _so instanceof ServantObjectExt) {
                ((ServantObjectExt) (Object) _so).exceptionalCompletion(_ex);
              }

              throw _ex;
            } catch (java.lang.Error _ex) {
              if ((Object) _so instanceof ServantObjectExt) {
                ((ServantObjectExt) (Object) _so).exceptionalCompletion(_ex);
              }

              throw _ex;
            } finally {
              // Paired with _servant_preinvoke and must run once per successful preinvoke whatever
              // the outcome, or the ORB's local-call state is left open.
              _servant_postinvoke(_so);
            }
          }
        }
      } catch (UnknownException e) {
        // UnknownException wraps a server-side Throwable: runtime exceptions are rethrown as they
        // are, other exceptions become ServerException and errors become ServerError.
        if (e.originalEx instanceof RuntimeException) {
          throw (RuntimeException) e.originalEx;
        }
        if (e.originalEx instanceof Exception) {
          throw new ServerException(e.getMessage(), (Exception) e.originalEx);
        }
        throw new ServerError(e.getMessage(), (Error) e.originalEx);
      } catch (SystemException e) {
        // Remaining CORBA system exceptions are turned into the matching RemoteException subtype.
        throw Util.mapSystemException(e);
      }
    } catch (Throwable undeclared$) {
      // Last net for any Throwable the narrower handlers let through, delegated to rethrow$.
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Uses the attribute-style operation "_get_deployedRarJars", the name a no-argument getter maps
   * to, so it differs from the overload that takes a CommandInfo.
   */
  public JarDescriptor[] getDeployedRarJars() throws RemoteException {
    try {
      try {
        while (true) {
          if (!_is_local()) {
            InputStream _in = null;
            try {
              {
                // No arguments to marshal, so the request is sent straight away.
                _in = _invoke(_request("_get_deployedRarJars", true));
                // Reads the whole array as one valuetype, using the array class cached in its own
                // field, separate from the element class.
                return (JarDescriptor[]) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(
                    array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor != null
                        ? array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor
                        : (array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor = class$("[Lcom.elbelio.software.ejb.server.deployment.JarDescriptor;")));
              }
            } catch (ApplicationException _ex) {
              _ex.getInputStream();
              String _id = _ex.getId();
              throw new UnexpectedException("Unexpected User Exception: " + _id);
            } catch (RemarshalException _ex) {
              // retry the request
            } finally {
              _releaseReply(_in);
            }
          } else {
            ServantObject _so = _servant_preinvoke("_get_deployedRarJars", _opsClass);
            if (_so == null) {
              continue;
            }

            com.elbelio.software.ejb.server.deployment.JarServiceOperations _servant = (com.elbelio.software.ejb.server.deployment.JarServiceOperations) _so.servant;

            try {
              // This overload declares no RemoteException catch, since the operations method it
              // calls cannot throw a checked one here; only runtime exceptions and errors are
              // reported back.
              JarDescriptor[] _result = _servant.getDeployedRarJars();
              if ((Object) _so instanceof ServantObjectExt) {
                ((ServantObjectExt) (Object) _so).normalCompletion();
              }
              return _result;
            } catch (java.lang.RuntimeException _ex) {
              if ((Object) _so instanceof ServantObjectExt) {
                ((ServantObjectExt) (Object) _so).exceptionalCompletion(_ex);
              }

              throw _ex;
            } catch (java.lang.Error _ex) {
              if ((Object) _so instanceof ServantObjectExt) {
                ((ServantObjectExt) (Object) _so).exceptionalCompletion(_ex);
              }

              throw _ex;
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
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  public JarDescriptor[] getDeployedRarJars(CommandInfo commandInfo) throws RemoteException {
    try {
      try {
        while (true) {
          if (!_is_local()) {
            InputStream _in = null;
            try {
              {
                // The plain name "getDeployedRarJars" selects the one-argument overload; the
                // no-argument form goes through the attribute getter name.
                OutputStream _out = _request("getDeployedRarJars", true);
                ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(commandInfo);
                _in = _invoke(_out);
                return (JarDescriptor[]) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(
                    array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor != null
                        ? array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor
                        : (array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor = class$("[Lcom.elbelio.software.ejb.server.deployment.JarDescriptor;")));
              }
            } catch (ApplicationException _ex) {
              _ex.getInputStream();
              String _id = _ex.getId();
              throw new UnexpectedException("Unexpected User Exception: " + _id);
            } catch (RemarshalException _ex) {
              // retry the request
            } finally {
              _releaseReply(_in);
            }
          } else {
            ServantObject _so = _servant_preinvoke("getDeployedRarJars", _opsClass);
            if (_so == null) {
              continue;
            }

            com.elbelio.software.ejb.server.deployment.JarServiceOperations _servant = (com.elbelio.software.ejb.server.deployment.JarServiceOperations) _so.servant;

            try {
              JarDescriptor[] _result = _servant.getDeployedRarJars(commandInfo);
              if ((Object) _so instanceof ServantObjectExt) {
                ((ServantObjectExt) (Object) _so).normalCompletion();
              }
              return _result;
            } catch (java.lang.RuntimeException _ex) {
              if ((Object) _so instanceof ServantObjectExt) {
                ((ServantObjectExt) (Object) _so).exceptionalCompletion(_ex);
              }

              throw _ex;
            } catch (java.rmi.RemoteException _ex) {
              if ((Object) _so instanceof ServantObjectExt) {
                ((ServantObjectExt) (Object) _so).exceptionalCompletion(_ex);
              }

              throw _ex;
            } catch (java.lang.Error _ex) {
              if ((Object) _so instanceof ServantObjectExt) {
                ((ServantObjectExt) (Object) _so).exceptionalCompletion(_ex);
              }

              throw _ex;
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
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Fetches the EJB client jar for the given application name, by the same remote or local paths
   * as the other methods.
   */
  public JarDescriptor getEJBClientJar(String appName) throws RemoteException {
    try {
      try {
        while (true) {
          if (!_is_local()) {
            InputStream _in = null;
            try {
              {
                // No type suffix is needed because this method name is not overloaded in the
                // interface.
                OutputStream _out = _request("getEJBClientJar", true);
                WStringValueHelper.write(_out, appName);
                _in = _invoke(_out);
                return (JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(
                    class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null
                        ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor
                        : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
              }
            } catch (ApplicationException _ex) {
              _ex.getInputStream();
              String _id = _ex.getId();
              throw new UnexpectedException("Unexpected User Exception: " + _id);
            } catch (RemarshalException _ex) {
              // retry the request
            } finally {
              _releaseReply(_in);
            }
          } else {
            ServantObject _so = _servant_preinvoke("getEJBClientJar", _opsClass);
            if (_so == null) {
              continue;
            }

            com.elbelio.software.ejb.server.deployment.JarServiceOperations _servant = (com.elbelio.software.ejb.server.deployment.JarServiceOperations) _so.servant;

            try {
              JarDescriptor _result = _servant.getEJBClientJar(appName);
              if ((Object) _so instanceof ServantObjectExt) {
                ((ServantObjectExt) (Object) _so).normalCompletion();
              }
              return _result;
            } catch (java.lang.RuntimeException _ex) {
              if ((Object) _so instanceof ServantObjectExt) {
                ((ServantObjectExt) (Object) _so).exceptionalCompletion(_ex);
              }

              throw _ex;
            } catch (java.rmi.RemoteException _ex) {
              if ((Object) _so instanceof ServantObjectExt) {
                ((ServantObjectExt) (Object) _so).exceptionalCompletion(_ex);
              }

              throw _ex;
            } catch (java.lang.Error _ex) {
              if ((Object) _so instanceof ServantObjectExt) {
                ((ServantObjectExt) (Object) _so).exceptionalCompletion(_ex);
              }

              throw _ex;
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
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

	public JarDescriptor[] getEJBClientJars() throws RemoteException
	{
		try
		{
			try
			{
				while (true)
				{
					// Remote path: marshal the call over IIOP. Local path (else branch): call the
					// co-located servant directly, skipping marshalling.
					if (!_is_local())
					{
						InputStream $in = null;
						try
						{
							// The operation name "_get_EJBClientJars" follows the IDL
							// attribute-getter form for a getter with no arguments, and must match
							// the name the skeleton dispatches on.
							OutputStream $out = _request("_get_EJBClientJars",true);
							$in = _invoke($out);
							// The array Class is resolved once by name and cached in the static
							// field. A race between threads only repeats the lookup, because every
							// thread stores the same Class.
							JarDescriptor $result[] = (JarDescriptor[])
									((org.omg.CORBA_2_3.portable.InputStream)$in).
									read_value(array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor
									!= null
									? array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor
									: 
									(array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor
										= class$("[Lcom.elbelio."
										+ "software.ejb.server."
										+ "deployment.JarDescriptor;")));
							return $result;
						}
						catch (ApplicationException $ex)
						{
							// The operation declares no user exceptions, so any application
							// exception reply is surfaced as UnexpectedException carrying the
							// repository id. The reply stream is fetched but not read.
							$ex.getInputStream();
							String $id = $ex.getId();
							throw new UnexpectedException("Unexpected User Exception: " + $id);
						}
						catch (RemarshalException $rm)
						{
							// retry the request
						}
						finally
						{
							// Runs on every exit from the remote path, including remarshal
							// retries. $in is still null if _request or _invoke threw, so the
							// release must accept a null reply.
							_releaseReply($in);
						}
					}
					else
					{
						ServantObject $so
							= _servant_preinvoke("_get_EJBClientJars",
								_opsClass);
						// A null servant means the local object is no longer usable here, so the
						// loop goes round again and _is_local() is checked afresh, which may now
						// send the call remotely.
						if ($so == null)
							continue;
						JarServiceOperations $self
							= (JarServiceOperations)$so.servant;
						try
						{
							JarDescriptor $result[] = $self.getEJBClientJars();
							// Completion is reported before returning, and only to servants that
							// support the extended interface.
							if ($so instanceof ServantObjectExt)
								((ServantObjectExt)$so).normalCompletion();
							return $result;
						}
						catch (RuntimeException $ex)
						{
							if ($so instanceof ServantObjectExt)
								((ServantObjectExt)$so).
									exceptionalCompletion($ex);
							throw $ex;
						}
						catch (Error $ex)
						{
							if ($so instanceof ServantObjectExt)
								((ServantObjectExt)$so).
									exceptionalCompletion($ex);
							throw $ex;
						}
						finally
						{
							// Pairs with _servant_preinvoke on every path once a servant was
							// obtained. It is skipped only when preinvoke returned null and the
							// loop continued.
							_servant_postinvoke($so);
						}
					}
				}
			} catch (UnknownException e) {
				// Unwraps a server-side non-CORBA throwable. Runtime exceptions pass through as
				// they are, checked exceptions are wrapped in ServerException, and anything else
				// is cast to Error and wrapped in ServerError.
				Throwable original = e.originalEx;
				if (original instanceof RuntimeException) {
					throw (RuntimeException) original;
				} else if (original instanceof Exception) {
					throw new ServerException (e.getMessage(),(Exception) original);
				} else {
					throw new ServerError (e.getMessage(), (Error) original);
				}
			} catch (SystemException e) {
				// Other CORBA system exceptions are translated to their RMI equivalents, normally
				// RemoteException subclasses.
				throw Util.mapSystemException(e);
			}
		}
		catch (Throwable undeclared$)
		{
			// passes any throwable on unchanged
			throw rethrow$(undeclared$);
		}
	}

	public JarDescriptor getEJBJar(String name) throws RemoteException
	{
		try
		{
			try
			{
				while (true)
				{
					if (!_is_local())
					{
						InputStream $in = null;
						try
						{
							// The overloaded method is mangled with its parameter IDL types, so
							// each overload gets a distinct operation name on the wire.
							OutputStream $out
								= _request("getEJBJar__CORBA_WStringValue",
									true);
							// The name is written as a boxed wide string valuetype, so a null name
							// can be marshalled.
							WStringValueHelper.write($out,name);
							$in = _invoke($out);
							JarDescriptor $result
								= (JarDescriptor)
									((org.omg.CORBA_2_3.portable.InputStream)$in).
									read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor
									!= null
									? class$com$hitachi$software$ejb$server$deployment$JarDescriptor
									: 
									(class$com$hitachi$software$ejb$server$deployment$JarDescriptor
										= class$("com.elbelio."
										+ "software.ejb.server."
										+ "deployment.JarDescriptor")));
							return $result;
						}
						catch (ApplicationException $ex)
						{
							$ex.getInputStream();
							String $id = $ex.getId();
							throw new UnexpectedException("Unexpected User Exception: " + $id);
						}
						catch (RemarshalException $rm)
						{
							// retry the request
						}
						finally
						{
							_releaseReply($in);
						}
					}
					else
					{
						ServantObject $so
							= _servant_preinvoke("getEJBJar__CORBA_WStringValue",
								_opsClass);
						if ($so == null)
							continue;
						JarServiceOperations $self
							= (JarServiceOperations)$so.servant;
						try
						{
							JarDescriptor $result
								= $self.getEJBJar(name);
							if ($so instanceof ServantObjectExt)
								((ServantObjectExt)$so).normalCompletion();
							return $result;
						}
						catch (RemoteException $ex)
						{
							if ($so instanceof ServantObjectExt)
								((ServantObjectExt)$so).
									exceptionalCompletion($ex);
							throw $ex;
						}
						catch (RuntimeException $ex)
						{
							if ($so instanceof ServantObjectExt)
								((ServantObjectExt)$so).
									exceptionalCompletion($ex);
							throw $ex;
						}
						catch (Error $ex)
						{
							if ($so instanceof ServantObjectExt)
								((ServantObjectExt)$so).
									exceptionalCompletion($ex);
							throw $ex;
						}
						finally
						{
							_servant_postinvoke($so);
						}
					}
				}
			} catch (UnknownException e) {
				Throwable original = e.originalEx;
				if (original instanceof RuntimeException) {
					throw (RuntimeException) original;
				} else if (original instanceof Exception) {
					throw new ServerException (e.getMessage(),(Exception) original);
				} else {
					throw new ServerError (e.getMessage(), (Error) original);
				}
			} catch (SystemException e) {
				throw Util.mapSystemException(e);
			}
		}
		catch (Throwable undeclared$)
		{
			// passes any throwable on unchanged
			throw rethrow$(undeclared$);
		}
	}

	public JarDescriptor getEJBJar(String name, CommandInfo info)
		throws RemoteException
	{
		try
		{
			try
			{
				while (true)
				{
					if (!_is_local())
					{
						InputStream $in = null;
						try
						{
							OutputStream $out
								= _request("getEJBJar__CORBA_WStringValue__com_elbelio"
									+ "_software_ejb_tools_CommandInfo",
									true);
							// Arguments must be written in declaration order, name then info, to
							// match the server's unmarshalling.
							WStringValueHelper.write($out,name);
							((org.omg.CORBA_2_3.portable.OutputStream)$out).
								write_value(info);
							$in = _invoke($out);
							JarDescriptor $result
								= (JarDescriptor)
									((org.omg.CORBA_2_3.portable.InputStream)$in).
									read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor
									!= null
									? class$com$hitachi$software$ejb$server$deployment$JarDescriptor
									: 
									(class$com$hitachi$software$ejb$server$deployment$JarDescriptor
										= class$("com.elbelio."
										+ "software.ejb.server."
										+ "deployment.JarDescriptor")));
							return $result;
						}
						catch (ApplicationException $ex)
						{
							$ex.getInputStream();
							String $id = $ex.getId();
							throw new UnexpectedException("Unexpected User Exception: " + $id);
						}
						catch (RemarshalException $rm)
						{
							// retry the request
						}
						finally
						{
							_releaseReply($in);
						}
					}
					else
					{
						ServantObject $so
							= _servant_preinvoke("getEJBJar__CORBA_WStringValue__com"
								+ "_hitachi_software_ejb_tools_CommandInfo",
								_opsClass);
						if ($so == null)
							continue;
						JarServiceOperations $self
							= (JarServiceOperations)$so.servant;
						try
						{
							JarDescriptor $result
								= $self.getEJBJar(name,info);
							if ($so instanceof ServantObjectExt)
								((ServantObjectExt)$so).normalCompletion();
							return $result;
						}
						catch (RemoteException $ex)
						{
							if ($so instanceof ServantObjectExt)
								((ServantObjectExt)$so).
									exceptionalCompletion($ex);
							throw $ex;
						}
						catch (RuntimeException $ex)
						{
							if ($so instanceof ServantObjectExt)
								((ServantObjectExt)$so).
									exceptionalCompletion($ex);
							throw $ex;
						}
						catch (Error $ex)
						{
							if ($so instanceof ServantObjectExt)
								((ServantObjectExt)$so).
									exceptionalCompletion($ex);
							throw $ex;
						}
						finally
						{
							_servant_postinvoke($so);
						}
					}
				}
			} catch (UnknownException e) {
				Throwable original = e.originalEx;
				if (original instanceof RuntimeException) {
					throw (RuntimeException) original;
				} else if (original instanceof Exception) {
					throw new ServerException (e.getMessage(),(Exception) original);
				} else {
					throw new ServerError (e.getMessage(), (Error) original);
				}
			} catch (SystemException e) {
				throw Util.mapSystemException(e);
			}
		}
		catch (Throwable undeclared$)
		{
			// passes any throwable on unchanged
			throw rethrow$(undeclared$);
		}
	}

	public JarDescriptor[] getEJBJars() throws RemoteException
	{
		try
		{
			try
			{
				while (true)
				{
					if (!_is_local())
					{
						InputStream $in = null;
						try
						{
							// This follows the same getter-style naming as _get_EJBClientJars.
							// Both array-returning methods share the cached JarDescriptor[] class.
							OutputStream $out = _request("_get_EJBJars",true);
							$in = _invoke($out);
							JarDescriptor $result[] = (JarDescriptor[])
									((org.omg.CORBA_2_3.portable.InputStream)$in).
									read_value(array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor
									!= null
									? array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor
									: 
									(array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor
										= class$("[Lcom.elbelio."
										+ "software.ejb.server."
										+ "deployment.JarDescriptor;")));
							return $result;
						}
						catch (ApplicationException $ex)
						{
							$ex.getInputStream();
							String $id = $ex.getId();
							throw new UnexpectedException("Unexpected User Exception: " + $id);
						}
						catch (RemarshalException $rm)
						{
							// retry the request
						}
						finally
						{
							_releaseReply($in);
						}
					}
					else
					{
						ServantObject $so
							= _servant_preinvoke("_get_EJBJars",
								_opsClass);
						if ($so == null)
							continue;
						JarServiceOperations $self
							= (JarServiceOperations)$so.servant;
						try
						{
							JarDescriptor $result[] = $self.getEJBJars();
							if ($so instanceof ServantObjectExt)
								((ServantObjectExt)$so).normalCompletion();
							return $result;
						}
						catch (RuntimeException $ex)
						{
							if ($so instanceof ServantObjectExt)
								((ServantObjectExt)$so).
									exceptionalCompletion($ex);
							throw $ex;
						}
						catch (Error $ex)
						{
							if ($so instanceof ServantObjectExt)
								((ServantObjectExt)$so).
									exceptionalCompletion($ex);
							throw $ex;
						}
						finally
						{
							_servant_postinvoke($so);
						}
					}
				}
			} catch (UnknownException e) {
				Throwable original = e.originalEx;
				if (original instanceof RuntimeException) {
					throw (RuntimeException) original;
				} else if (original instanceof Exception) {
					throw new ServerException (e.getMessage(),(Exception) original);
				} else {
					throw new ServerError (e.getMessage(), (Error) original);
				}
			} catch (SystemException e) {
				throw Util.mapSystemException(e);
			}
		}
		catch (Throwable undeclared$)
		{
			// passes any throwable on unchanged
			throw rethrow$(undeclared$);
		}
	}

    /**
     * Fetches the EJB jar descriptors for the given command information, either through the ORB or
     * by calling a servant in the same process.
     */
    public com.elbelio.software.ejb.server.deployment.JarDescriptor[] getEJBJars(com.elbelio.software.ejb.tools.CommandInfo p1)
        throws java.rmi.RemoteException {
        try {
            try {
                // Retries on remarshal and when no local servant is available
                while (true) {
                    // The local check is made on every pass of the loop, so a retry can switch
                    // between the remote and local paths.
                    if (!_is_local()) {
                        org.omg.CORBA.portable.OutputStream _os = null;
                        org.omg.CORBA.portable.InputStream _is = null;
                        try {
                            // The true flag asks for a reply; the call waits for the server's
                            // response before it returns.
                            _os = (org.omg.CORBA.portable.OutputStream)_request("getEJBJars", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value(p1);
                            _is = _invoke(_os);
                            // The reply is read as a value of the array class, so the server must
                            // send an array of JarDescriptor; a mismatch fails while
                            // unmarshalling.
                            return (com.elbelio.software.ejb.server.deployment.JarDescriptor[])((org.omg.CORBA_2_3.portable.InputStream)_is)
                                .read_value((array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor != null)
                                    ? array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor
                                    : (array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor = class$(
                                        "[Lcom.elbelio.software.ejb.server.deployment.JarDescriptor;")));
                        } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                            // Reading the input stream before throwing keeps the reply consumed.
                            // Since no user exceptions are declared, any reported id is wrapped as
                            // UnexpectedException.
                            _ex.getInputStream();
                            java.lang.String _id = _ex.getId();
                            throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
                        } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                            // A remarshal signals that the request must be sent again, for example
                            // after a location forward, so the loop starts over and re-checks
                            // whether the target is now local.
                            continue;
                        } finally {
                            // The reply is released on every exit from the remote branch,
                            // including returns and exceptions; _is is still null here if the
                            // request failed before _invoke returned.
                            _releaseReply(_is);
                        }
                    } else {
                        // The operation name passed here has to match the remote one so the ORB
                        // applies the same checks to local calls.
                        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getEJBJars", _opsClass);
                        if (_so == null) {
                            // A null servant means the local call cannot go ahead right now, so
                            // the loop tries again and may take the remote path instead.
                            continue;
                        }
                        com.elbelio.software.ejb.server.deployment.JarServiceOperations _self =
                            (com.elbelio.software.ejb.server.deployment.JarServiceOperations)_so.servant;
                        try {
                            com.elbelio.software.ejb.server.deployment.JarDescriptor[] result = _self.getEJBJars(p1);
                            // Completion is only reported when the servant object supports the
                            // extension interface; plain servant objects get no notification.
                            if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
                            }
                            return result;
                        } catch (java.rmi.RemoteException ee) {
                            if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ee);
                            }
                            throw ee;
                        } catch (java.lang.RuntimeException ee) {
                            if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ee);
                            }
                            throw ee;
                        } catch (java.lang.Error ee) {
                            if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ee);
                            }
                            throw ee;
                        } finally {
                            // Post-invoke always runs once pre-invoke has returned a servant,
                            // whether the call returned or threw; skipping it would leave the
                            // local call unbalanced.
                            _servant_postinvoke(_so);
                        }
                    }
                }
            } catch (org.omg.CORBA.portable.UnknownException ex) {
                // An unknown exception carries the server's original throwable. Runtime exceptions
                // are rethrown as they are, other exceptions become ServerException, and anything
                // else is treated as an Error and becomes ServerError.
                if (ex.originalEx instanceof java.lang.RuntimeException) {
                    throw (java.lang.RuntimeException)ex.originalEx;
                }
                if (ex.originalEx instanceof java.lang.Exception) {
                    throw new java.rmi.ServerException(ex.getMessage(), (java.lang.Exception)ex.originalEx);
                }
                throw new java.rmi.ServerError(ex.getMessage(), (java.lang.Error)ex.originalEx);
            } catch (org.omg.CORBA.SystemException ex) {
                // Other CORBA system exceptions are mapped to their RMI equivalents, normally a
                // RemoteException subclass.
                throw javax.rmi.CORBA.Util.mapSystemException(ex);
            }
        } catch (java.lang.Throwable undeclared$) {
            // Every remaining throwable, including those already mapped above, passes through
            // rethrow$, so only the method's declared exceptions and unchecked ones reach the
            // caller.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends a String and a CommandInfo and expects a single JarDescriptor back. The retry and
     * exception handling follow getEJBJars exactly.
     */
    public com.elbelio.software.ejb.server.deployment.JarDescriptor getEar(java.lang.String p1,
        com.elbelio.software.ejb.tools.CommandInfo p2) throws java.rmi.RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        org.omg.CORBA.portable.OutputStream _os = null;
                        org.omg.CORBA.portable.InputStream _is = null;
                        try {
                            _os = (org.omg.CORBA.portable.OutputStream)_request("getEar", true);
                            // The String is sent as a boxed wide-string value rather than a plain
                            // CORBA string, which keeps a null argument representable; the server
                            // must read it the same way.
                            org.omg.CORBA.WStringValueHelper.write(_os, p1);
                            ((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value(p2);
                            _is = _invoke(_os);
                            return (com.elbelio.software.ejb.server.deployment.JarDescriptor)((org.omg.CORBA_2_3.portable.InputStream)_is)
                                .read_value((class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null)
                                    ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor
                                    : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$(
                                        "com.elbelio.software.ejb.server.deployment.JarDescriptor")));
                        } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                            _ex.getInputStream();
                            java.lang.String _id = _ex.getId();
                            throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
                        } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                            continue;
                        } finally {
                            _releaseReply(_is);
                        }
                    } else {
                        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getEar", _opsClass);
                        if (_so == null) {
                            continue;
                        }
                        com.elbelio.software.ejb.server.deployment.JarServiceOperations _self =
                            (com.elbelio.software.ejb.server.deployment.JarServiceOperations)_so.servant;
                        try {
                            com.elbelio.software.ejb.server.deployment.JarDescriptor result = _self.getEar(p1, p2);
                            if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
                            }
                            return result;
                        } catch (java.rmi.RemoteException ee) {
                            if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ee);
                            }
                            throw ee;
                        } catch (java.lang.RuntimeException ee) {
                            if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ee);
                            }
                            throw ee;
                        } catch (java.lang.Error ee) {
                            if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ee);
                            }
                            throw ee;
                        } finally {
                            _servant_postinvoke(_so);
                        }
                    }
                }
            } catch (org.omg.CORBA.portable.UnknownException ex) {
                if (ex.originalEx instanceof java.lang.RuntimeException) {
                    throw (java.lang.RuntimeException)ex.originalEx;
                }
                if (ex.originalEx instanceof java.lang.Exception) {
                    throw new java.rmi.ServerException(ex.getMessage(), (java.lang.Exception)ex.originalEx);
                }
                throw new java.rmi.ServerError(ex.getMessage(), (java.lang.Error)ex.originalEx);
            } catch (org.omg.CORBA.SystemException ex) {
                throw javax.rmi.CORBA.Util.mapSystemException(ex);
            }
        } catch (java.lang.Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The two-argument getEarJar returns an EarDescriptor; the handling is otherwise the same as
     * in the other methods.
     */
    public com.elbelio.software.ejb.server.deployment.EarDescriptor getEarJar(java.lang.String p1,
        int p2) throws java.rmi.RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        org.omg.CORBA.portable.OutputStream _os = null;
                        org.omg.CORBA.portable.InputStream _is = null;
                        try {
                            // getEarJar is overloaded, so each overload goes on the wire under its
                            // own mangled operation name built from its parameter types; the
                            // server dispatches on this exact string, so it must not change unless
                            // the server side changes with it.
                            _os = (org.omg.CORBA.portable.OutputStream)_request("getEarJar__CORBA_WStringValue__long", true);
                            org.omg.CORBA.WStringValueHelper.write(_os, p1);
                            // The int goes out as a 32-bit CORBA long; the arguments must be
                            // written in exactly the order the server reads them.
                            _os.write_long(p2);
                            _is = _invoke(_os);
                            return (com.elbelio.software.ejb.server.deployment.EarDescriptor)((org.omg.CORBA_2_3.portable.InputStream)_is)
                                .read_value((class$com$hitachi$software$ejb$server$deployment$EarDescriptor != null)
                                    ? class$com$hitachi$software$ejb$server$deployment$EarDescriptor
                                    : (class$com$hitachi$software$ejb$server$deployment$EarDescriptor = class$(
                                        "com.elbelio.software.ejb.server.deployment.EarDescriptor")));
                        } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                            _ex.getInputStream();
                            java.lang.String _id = _ex.getId();
                            throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
                        } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                            continue;
                        } finally {
                            _releaseReply(_is);
                        }
                    } else {
                        // The local path uses the same mangled name as the remote request so both
                        // paths dispatch to the same overload.
                        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getEarJar__CORBA_WStringValue__long",
                            _opsClass);
                        if (_so == null) {
                            continue;
                        }
                        com.elbelio.software.ejb.server.deployment.JarServiceOperations _self =
                            (com.elbelio.software.ejb.server.deployment.JarServiceOperations)_so.servant;
                        try {
                            com.elbelio.software.ejb.server.deployment.EarDescriptor result = _self.getEarJar(p1, p2);
                            if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
                            }
                            return result;
                        } catch (java.rmi.RemoteException ee) {
                            if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ee);
                            }
                            throw ee;
                        } catch (java.lang.RuntimeException ee) {
                            if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ee);
                            }
                            throw ee;
                        } catch (java.lang.Error ee) {
                            if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ee);
                            }
                            throw ee;
                        } finally {
                            _servant_postinvoke(_so);
                        }
                    }
                }
            } catch (org.omg.CORBA.portable.UnknownException ex) {
                if (ex.originalEx instanceof java.lang.RuntimeException) {
                    throw (java.lang.RuntimeException)ex.originalEx;
                }
                if (ex.originalEx instanceof java.lang.Exception) {
                    throw new java.rmi.ServerException(ex.getMessage(), (java.lang.Exception)ex.originalEx);
                }
                throw new java.rmi.ServerError(ex.getMessage(), (java.lang.Error)ex.originalEx);
            } catch (org.omg.CORBA.SystemException ex) {
                throw javax.rmi.CORBA.Util.mapSystemException(ex);
            }
        } catch (java.lang.Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The three-argument getEarJar adds CommandInfo, which is written last, after the string and
     * the int.
     */
    public com.elbelio.software.ejb.server.deployment.EarDescriptor getEarJar(java.lang.String p1, int p2,
        com.elbelio.software.ejb.tools.CommandInfo p3) throws java.rmi.RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        org.omg.CORBA.portable.OutputStream _os = null;
                        org.omg.CORBA.portable.InputStream _is = null;
                        try {
                            _os = (org.omg.CORBA.portable.OutputStream)
                                _request("getEarJar__CORBA_WStringValue__long__com_elbelio_software_ejb_tools_CommandInfo", true);
                            org.omg.CORBA.WStringValueHelper.write(_os, p1);
                            _os.write_long(p2);
                            ((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value(p3);
                            _is = _invoke(_os);
                            return (com.elbelio.software.ejb.server.deployment.EarDescriptor)((org.omg.CORBA_2_3.portable.InputStream)_is)
                                .read_value((class$com$hitachi$software$ejb$server$deployment$EarDescriptor != null)
                                    ? class$com$hitachi$software$ejb$server$deployment$EarDescriptor
                                    : (class$com$hitachi$software$ejb$server$deployment$EarDescriptor = class$(
                                        "com.elbelio.software.ejb.server.deployment.EarDescriptor")));
                        } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                            _ex.getInputStream();
                            java.lang.String _id = _ex.getId();
                            throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
                        } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                            continue;
                        } finally {
                            _releaseReply(_is);
                        }
                    } else {
                        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(
                            "getEarJar__CORBA_WStringValue__long__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                        if (_so == null) {
                            continue;
                        }
                        com.elbelio.software.ejb.server.deployment.JarServiceOperations _self =
                            (com.elbelio.software.ejb.server.deployment.JarServiceOperations)_so.servant;
                        try {
                            com.elbelio.software.ejb.server.deployment.EarDescriptor result = _self.getEarJar(p1, p2, p3);
                            if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
                            }
                            return result;
                        } catch (java.rmi.RemoteException ee) {
                            if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ee);
                            }
                            throw ee;
                        } catch (java.lang.RuntimeException ee) {
                            if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ee);
                            }
                            throw ee;
                        } catch (java.lang.Error ee) {
                            if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                                ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ee);
                            }
                            throw ee;
                        } finally {
                            _servant_postinvoke(_so);
                        }
                    }
                }
            } catch (org.omg.CORBA.portable.UnknownException ex) {
                if (ex.originalEx instanceof java.lang.RuntimeException) {
                    throw (java.lang.RuntimeException)ex.originalEx;
                }
                if (ex.originalEx instanceof java.lang.Exception) {
                    throw new java.rmi.ServerException(ex.getMessage(), (java.lang.Exception)ex.originalEx);
                }
                throw new java.rmi.ServerError(ex.getMessage(), (java.lang.Error)ex.originalEx);
            } catch (org.omg.CORBA.SystemException ex) {
                throw javax.rmi.CORBA.Util.mapSystemException(ex);
            }
        } catch (java.lang.Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * @see com.elbelio.software.ejb.server.deployment.JarServiceOperations#getJavaBeansResource(java.lang.String)
     */
    public JarDescriptor getJavaBeansResource(java.lang.String name) throws java.rmi.RemoteException {
        try {
            try {
                // The loop exists only for retries: a RemarshalException on the remote path, or a
                // null ServantObject on the local path, sends control back here to choose the path
                // again. Every other outcome returns or throws.
                while (true) {
                    // _is_local is asked again on each pass, so a retry may switch between remote
                    // and colocated dispatch.
                    if (!this._is_local()) {
                        OutputStream _out = null;
                        InputStream _in = null;
                        try {
                            // The operation name carries the IDL-mangled signature, which tells
                            // this overload apart from the two-argument one on the wire. It must
                            // match the name the server-side tie dispatches on.
                            _out = this._request("getJavaBeansResource__CORBA_WStringValue", true);
                            // The String goes out as a boxed WStringValue, so a null name is sent
                            // as a null value rather than failing here.
                            WStringValueHelper.write(_out, (java.lang.String)name);
                            _in = this._invoke(_out);
                            // The result is a valuetype, read with the JarDescriptor class as the
                            // expected type. The cached Class field is filled on first use.
                            com.elbelio.software.ejb.server.deployment.JarDescriptor _result = (com.elbelio.software.ejb.server.deployment.JarDescriptor)((org.omg.CORBA_2_3.portable.InputStream)_in).read_value((class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null) ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
                            return _result;
                        } catch (ApplicationException _exception) {
                            // The method declares no user exceptions, so any application exception
                            // is unexpected. Only its repository id is kept for the message.
                            _exception.getInputStream();
                            String _exception_id = _exception.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _exception_id);
                        } catch (RemarshalException _exception) {
                            // The ORB asked for the request to be sent again, for example after a
                            // location forward. The loop retries without limit.
                            continue;
                        } finally {
                            // This runs on every exit, including retry and error. _in is still
                            // null if the failure came before _invoke returned.
                            this._releaseReply(_in);
                        }
                    } else {
                        // A null result means the servant could not be used locally right now. The
                        // loop then re-checks _is_local rather than failing.
                        ServantObject _so = this._servant_preinvoke("getJavaBeansResource__CORBA_WStringValue", _opsClass);
                        if (_so == null) {
                            continue;
                        }
                        // The servant is called directly, with no marshalling, so arguments and
                        // the result are shared by reference instead of being copied.
                        com.elbelio.software.ejb.server.deployment.JarServiceOperations _localServant = (com.elbelio.software.ejb.server.deployment.JarServiceOperations)_so.servant;

                        try {
                            com.elbelio.software.ejb.server.deployment.JarDescriptor _result = _localServant.getJavaBeansResource(name);
                            // Completion is reported only to ORBs whose ServantObject supports the
                            // extension. It comes before postinvoke, which the finally block runs.
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).normalCompletion(); }
                            return _result;
                        } catch (RemoteException _exception) {
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).exceptionalCompletion(_exception); }
                            throw _exception;
                        } catch (RuntimeException _exception) {
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).exceptionalCompletion(_exception); }
                            throw _exception;
                        } catch (Error _exception) {
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).exceptionalCompletion(_exception); }
                            throw _exception;
                        } finally {
                            // This pairs with the successful preinvoke and runs whether the
                            // servant returned or threw.
                            this._servant_postinvoke(_so);
                        }
                    }
                }
            } catch (UnknownException _exception) {
                // An UnknownException wraps a non-CORBA throwable raised on the server. Runtime
                // exceptions are rethrown unwrapped, so callers see the original type.
                if (_exception.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) _exception.originalEx;
                }
                // Checked exceptions arrive wrapped in ServerException. Anything left is taken to
                // be an Error and wrapped in ServerError.
                if (_exception.originalEx instanceof Exception) {
                    throw new ServerException(_exception.getMessage(), (Exception) _exception.originalEx);
                }
                throw new ServerError(_exception.getMessage(), (Error) _exception.originalEx);
            } catch (SystemException _exception) {
                // Other CORBA system exceptions are converted to their java.rmi equivalents, such
                // as RemoteException subclasses, as RMI-IIOP does.
                throw Util.mapSystemException(_exception);
            }
        } catch (Throwable thrown) {
            // This is the last catch-all. What reaches callers is whatever rethrow$ produces from
            // the throwable.
            throw rethrow$(thrown);
        }
    }
    
    /**
     * @see com.elbelio.software.ejb.server.deployment.JarServiceOperations#getJavaBeansResource(java.lang.String, com.elbelio.software.ejb.tools.CommandInfo)
     */
    public JarDescriptor getJavaBeansResource(java.lang.String name, CommandInfo info) throws java.rmi.RemoteException {
        try {
            try {
                while (true) {
                    if (!this._is_local()) {
                        OutputStream _out = null;
                        InputStream _in = null;
                        try {
                            // This overload's mangled name includes the CommandInfo parameter
                            // type. The server must use the same string to select this overload.
                            _out = this._request("getJavaBeansResource__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                            WStringValueHelper.write(_out, (java.lang.String)name);
                            ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(info);
                            _in = this._invoke(_out);
                            // Same lazy class lookup as the one-argument overload. Both methods
                            // share the one cached field.
                            com.elbelio.software.ejb.server.deployment.JarDescriptor _result = (com.elbelio.software.ejb.server.deployment.JarDescriptor)((org.omg.CORBA_2_3.portable.InputStream)_in).read_value((class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null) ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
                            return _result;
                        } catch (ApplicationException _exception) {
                            _exception.getInputStream();
                            String _exception_id = _exception.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _exception_id);
                        } catch (RemarshalException _exception) {
                            // This is a remarshal retry. The request, including both arguments, is
                            // built again from the start on the next pass.
                            continue;
                        } finally {
                            this._releaseReply(_in);
                        }
                    } else {
                        ServantObject _so = this._servant_preinvoke("getJavaBeansResource__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                        if (_so == null) {
                            continue;
                        }
                        com.elbelio.software.ejb.server.deployment.JarServiceOperations _localServant = (com.elbelio.software.ejb.server.deployment.JarServiceOperations)_so.servant;

                        try {
                            com.elbelio.software.ejb.server.deployment.JarDescriptor _result = _localServant.getJavaBeansResource(name, info);
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).normalCompletion(); }
                            return _result;
                        } catch (RemoteException _exception) {
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).exceptionalCompletion(_exception); }
                            throw _exception;
                        } catch (RuntimeException _exception) {
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).exceptionalCompletion(_exception); }
                            throw _exception;
                        } catch (Error _exception) {
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).exceptionalCompletion(_exception); }
                            throw _exception;
                        } finally {
                            this._servant_postinvoke(_so);
                        }
                    }
                }
            } catch (UnknownException _exception) {
                if (_exception.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) _exception.originalEx;
                }
                if (_exception.originalEx instanceof Exception) {
                    throw new ServerException(_exception.getMessage(), (Exception) _exception.originalEx);
                }
                throw new ServerError(_exception.getMessage(), (Error) _exception.originalEx);
            } catch (SystemException _exception) {
                throw Util.mapSystemException(_exception);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * @see com.elbelio.software.ejb.server.deployment.JarServiceOperations#getJavaBeansResourceStartedState(java.lang.String, com.elbelio.software.ejb.tools.CommandInfo)
     */
    public boolean getJavaBeansResourceStartedState(java.lang.String name, CommandInfo info) throws java.rmi.RemoteException {
        try {
            try {
                while (true) {
                    if (!this._is_local()) {
                        OutputStream _out = null;
                        InputStream _in = null;
                        try {
                            // This operation is not overloaded, so its wire name is the plain
                            // method name with no signature mangling.
                            _out = this._request("getJavaBeansResourceStartedState", true);
                            WStringValueHelper.write(_out, (java.lang.String)name);
                            ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(info);
                            _in = this._invoke(_out);
                            // The reply is a single CORBA boolean, read directly with no valuetype
                            // unmarshalling.
                            boolean _result = _in.read_boolean();
                            return _result;
                        } catch (ApplicationException _exception) {
                            _exception.getInputStream();
                            String _exception_id = _exception.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _exception_id);
                        } catch (RemarshalException _exception) {
                            continue;
                        } finally {
                            this._releaseReply(_in);
                        }
                    } else {
                        ServantObject _so = this._servant_preinvoke("getJavaBeansResourceStartedState", _opsClass);
                        if (_so == null) {
                            continue;
                        }
                        com.elbelio.software.ejb.server.deployment.JarServiceOperations _localServant = (com.elbelio.software.ejb.server.deployment.JarServiceOperations)_so.servant;

                        try {
                            // The local call passes the caller's CommandInfo object itself, while
                            // the remote path sends a serialized copy.
                            boolean _result = _localServant.getJavaBeansResourceStartedState(name, info);
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).normalCompletion(); }
                            return _result;
                        } catch (RemoteException _exception) {
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).exceptionalCompletion(_exception); }
                            throw _exception;
                        } catch (RuntimeException _exception) {
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).exceptionalCompletion(_exception); }
                            throw _exception;
                        } catch (Error _exception) {
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).exceptionalCompletion(_exception); }
                            throw _exception;
                        } finally {
                            this._servant_postinvoke(_so);
                        }
                    }
                }
            } catch (UnknownException _exception) {
                if (_exception.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) _exception.originalEx;
                }
                if (_exception.originalEx instanceof Exception) {
                    throw new ServerException(_exception.getMessage(), (Exception) _exception.originalEx);
                }
                throw new ServerError(_exception.getMessage(), (Error) _exception.originalEx);
            } catch (SystemException _exception) {
                throw Util.mapSystemException(_exception);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
    
    /**
     * @see com.elbelio.software.ejb.server.deployment.JarServiceOperations#getJavaBeansResourceState(java.lang.String)
     */
    public int getJavaBeansResourceState(java.lang.String name) throws java.rmi.RemoteException {
        try {
            try {
                while (true) {
                    if (!this._is_local()) {
                        OutputStream _out = null;
                        InputStream _in = null;
                        try {
                            // The name is mangled with the parameter type, which implies
                            // getJavaBeansResourceState is overloaded in the IDL mapping even
                            // though only one form appears here.
                            _out = this._request("getJavaBeansResourceState__CORBA_WStringValue", true);
                            WStringValueHelper.write(_out, (java.lang.String)name);
                            _in = this._invoke(_out);
                            // A CORBA long is 32 bits and maps to Java int, so read_long is the
                            // right reader for an int result, not read_longlong.
                            int _result = _in.read_long();
                            return _result;
                        } catch (ApplicationException _exception) {
                            _exception.getInputStream();
                            String _exception_id = _exception.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _exception_id);
                        } catch (RemarshalException _exception) {
                            continue;
                        } finally {
                            this._releaseReply(_in);
                        }
                    } else {
                        ServantObject _so = this._servant_preinvoke("getJavaBeansResourceState__CORBA_WStringValue", _opsClass);
                        if (_so == null) {
                            continue;
                        }
                        com.elbelio.software.ejb.server.deployment.JarServiceOperations _localServant = (com.elbelio.software.ejb.server.deployment.JarServiceOperations)_so.servant;

                        try {
                            // The int state from the servant is returned as is. Its meaning is
                            // defined by the implementation, not by this stub.
                            int _result = _localServant.getJavaBeansResourceState(name);
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).normalCompletion(); }
                            return _result;
                        } catch (RemoteException _exception) {
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).exceptionalCompletion(_exception); }
                            throw _exception;
                        } catch (RuntimeException _exception) {
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).exceptionalCompletion(_exception); }
                            throw _exception;
                        } catch (Error _exception) {
                            if (_so instanceof ServantObjectExt)        { ((ServantObjectExt)_so).exceptionalCompletion(_exception); }
                            throw _exception;
                        } finally {
                            this._servant_postinvoke(_so);
                        }
                    }
                }
            } catch (UnknownException _exception) {
                if (_exception.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) _exception.originalEx;
                }
                if (_exception.originalEx instanceof Exception) {
                    throw new ServerException(_exception.getMessage(), (Exception) _exception.originalEx);
                }
                throw new ServerError(_exception.getMessage(), (Error) _exception.originalEx);
            } catch (SystemException _exception) {
                throw Util.mapSystemException(_exception);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
    public int getJavaBeansResourceState(String arg0, CommandInfo arg1) throws RemoteException {
        try {
            try {
                // The loop repeats after a RemarshalException, and also when a colocated servant
                // cannot be obtained. Each pass re-checks _is_local, so a call can switch between
                // the remote and local paths.
                while(true) {
                    if(!this._is_local()) {
                        InputStream _in = null;
                        try {
                            // The argument types are part of the operation name, and the server
                            // matches this name exactly. Changing the parameter list means this
                            // string must change too.
                            OutputStream _out = this._request("getJavaBeansResourceState__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                            // The String goes out as a boxed wide-string value rather than a plain
                            // wstring, so null can be sent. The server must read it the same way.
                            WStringValueHelper.write(_out, arg0);
                            ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(arg1);
                            // Arguments must be written in declaration order before invoking,
                            // because the server reads them in that order.
                            _in = this._invoke(_out);
                            // An IDL long is 32 bits, which matches the Java int result.
                            int _result = _in.read_long();
                            return _result;
                        } catch(ApplicationException _ex) {
                            // No user exceptions are declared for this operation, so any
                            // application exception is reported as unexpected. Only its repository
                            // id is kept in the message.
                            _ex.getInputStream();
                            String _id = _ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        } catch(RemarshalException _rm) {
                            // retry the request
                        } finally {
                            // This runs on every exit path, including retries, so each reply
                            // stream is released before the next attempt. _in is still null if the
                            // failure came before _invoke.
                            this._releaseReply(_in);
                        }
                    } else {
                        // A null result means the servant cannot be called directly right now, and
                        // the loop tries again.
                        ServantObject _so = this._servant_preinvoke("getJavaBeansResourceState__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                        if (_so != null) {
                            JarServiceOperations _self = (JarServiceOperations) _so.servant;
                            try {
                                int _result = _self.getJavaBeansResourceState(arg0, arg1);
                                // Only ServantObjectExt takes completion notices, so plain
                                // ServantObject results skip them.
                                if (((ServantObject) (_so)) instanceof ServantObjectExt) {
                                    ((ServantObjectExt) ((ServantObject) (_so))).normalCompletion();
                                }
                                return _result;
                            } catch(RemoteException remoteException) {
                                if (((ServantObject) (_so)) instanceof ServantObjectExt) {
                                    ((ServantObjectExt) ((ServantObject) (_so))).exceptionalCompletion(remoteException);
                                }
                                // The original exception is rethrown unchanged after the notice,
                                // so local callers see the same exception the servant raised.
                                throw remoteException;
                            } catch(RuntimeException runtimeException) {
                                if (((ServantObject) (_so)) instanceof ServantObjectExt) {
                                    ((ServantObjectExt) ((ServantObject) (_so))).exceptionalCompletion(runtimeException);
                                }
                                throw runtimeException;
                            } catch(Error error) {
                                if (((ServantObject) (_so)) instanceof ServantObjectExt) {
                                    ((ServantObjectExt) ((ServantObject) (_so))).exceptionalCompletion(error);
                                }
                                throw error;
                            } finally {
                                // _servant_postinvoke must pair with every non-null
                                // _servant_preinvoke, whether the call returned or threw.
                                this._servant_postinvoke(_so);
                            }
                        }
                    }
                }
            } catch(UnknownException unknownException) {
                // An UnknownException carries the server's original throwable. A RuntimeException
                // is rethrown as is. A checked exception is wrapped in ServerException, and
                // anything else is treated as an Error and wrapped in ServerError.
                if (unknownException.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) unknownException.originalEx;
                }
                if (unknownException.originalEx instanceof Exception) {
                    throw new ServerException(unknownException.getMessage(), (Exception) unknownException.originalEx);
                }
                throw new ServerError(unknownException.getMessage(), (Error) unknownException.originalEx);
            } catch(SystemException systemException) {
                // CORBA system exceptions are turned into their RemoteException equivalents.
                throw Util.mapSystemException(systemException);
            }
        } catch(Throwable undeclared$) {
            // Every throwable that escapes the handlers above passes through rethrow$.
            throw rethrow$(undeclared$);
        }
    }
    
    /**
     * Getter with no arguments. It is sent under the attribute-style name
     * "_get_javaBeansResources", so it does not clash with the overload below that takes a
     * CommandInfo.
     */
    public JarDescriptor[] getJavaBeansResources() throws RemoteException {
        try {
            try {
                while(true) {
                    if(!this._is_local()) {
                        InputStream _in = null;
                        try {
                            OutputStream _out = this._request("_get_javaBeansResources", true);
                            _in = this._invoke(_out);
                            // The result is read as a value of the JarDescriptor array type. The
                            // Class object is looked up once and cached in a static field, and the
                            // lookup repeats only while the field is still null.
                            JarDescriptor[] _result = (JarDescriptor[]) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value((array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor != null ? array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor : (array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor = class$("[Lcom.elbelio.software.ejb.server.deployment.JarDescriptor;"))));
                            return _result;
                        } catch(ApplicationException _ex) {
                            _ex.getInputStream();
                            String _id = _ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        } catch(RemarshalException _rm) {
                            // retry the request
                        } finally {
                            this._releaseReply(_in);
                        }
                    } else {
                        ServantObject _so = this._servant_preinvoke("_get_javaBeansResources", _opsClass);
                        if (_so != null) {
                            JarServiceOperations _self = (JarServiceOperations) _so.servant;
                            try {
                                JarDescriptor[] _result = _self.getJavaBeansResources();
                                if (((ServantObject) (_so)) instanceof ServantObjectExt) {
                                    ((ServantObjectExt) ((ServantObject) (_so))).normalCompletion();
                                }
                                return _result;
                            } catch(RuntimeException runtimeException) {
                                if (((ServantObject) (_so)) instanceof ServantObjectExt) {
                                    ((ServantObjectExt) ((ServantObject) (_so))).exceptionalCompletion(runtimeException);
                                }
                                throw runtimeException;
                            } catch(Error error) {
                                if (((ServantObject) (_so)) instanceof ServantObjectExt) {
                                    ((ServantObjectExt) ((ServantObject) (_so))).exceptionalCompletion(error);
                                }
                                throw error;
                            } finally {
                                this._servant_postinvoke(_so);
                            }
                        }
                    }
                }
            } catch(UnknownException unknownException) {
                if (unknownException.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) unknownException.originalEx;
                }
                if (unknownException.originalEx instanceof Exception) {
                    throw new ServerException(unknownException.getMessage(), (Exception) unknownException.originalEx);
                }
                throw new ServerError(unknownException.getMessage(), (Error) unknownException.originalEx);
            } catch(SystemException systemException) {
                throw Util.mapSystemException(systemException);
            }
        } catch(Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
    
    /**
     * This overload uses the plain operation name, which differs from the getter's "_get_" name,
     * so the two stay apart on the wire.
     */
    public JarDescriptor[] getJavaBeansResources(CommandInfo arg0) throws RemoteException {
        try {
            try {
                while(true) {
                    if(!this._is_local()) {
                        InputStream _in = null;
                        try {
                            OutputStream _out = this._request("getJavaBeansResources", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(arg0);
                            _in = this._invoke(_out);
                            JarDescriptor[] _result = (JarDescriptor[]) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value((array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor != null ? array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor : (array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor = class$("[Lcom.elbelio.software.ejb.server.deployment.JarDescriptor;"))));
                            return _result;
                        } catch(ApplicationException _ex) {
                            _ex.getInputStream();
                            String _id = _ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        } catch(RemarshalException _rm) {
                            // retry the request
                        } finally {
                            this._releaseReply(_in);
                        }
                    } else {
                        ServantObject _so = this._servant_preinvoke("getJavaBeansResources", _opsClass);
                        if (_so != null) {
                            JarServiceOperations _self = (JarServiceOperations) _so.servant;
                            try {
                                JarDescriptor[] _result = _self.getJavaBeansResources(arg0);
                                if (((ServantObject) (_so)) instanceof ServantObjectExt) {
                                    ((ServantObjectExt) ((ServantObject) (_so))).normalCompletion();
                                }
                                return _result;
                            } catch(RemoteException remoteException) {
                                if (((ServantObject) (_so)) instanceof ServantObjectExt) {
                                    ((ServantObjectExt) ((ServantObject) (_so))).exceptionalCompletion(remoteException);
                                }
                                throw remoteException;
                            } catch(RuntimeException runtimeException) {
                                if (((ServantObject) (_so)) instanceof ServantObjectExt) {
                                    ((ServantObjectExt) ((ServantObject) (_so))).exceptionalCompletion(runtimeException);
                                }
                                throw runtimeException;
                            } catch(Error error) {
                                if (((ServantObject) (_so)) instanceof ServantObjectExt) {
                                    ((ServantObjectExt) ((ServantObject) (_so))).exceptionalCompletion(error);
                                }
                                throw error;
                            } finally {
                                this._servant_postinvoke(_so);
                            }
                        }
                    }
                }
            } catch(UnknownException unknownException) {
                if (unknownException.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) unknownException.originalEx;
                }
                if (unknownException.originalEx instanceof Exception) {
                    throw new ServerException(unknownException.getMessage(), (Exception) unknownException.originalEx);
                }
                throw new ServerError(unknownException.getMessage(), (Error) unknownException.originalEx);
            } catch(SystemException systemException) {
                throw Util.mapSystemException(systemException);
            }
        } catch(Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
    
    /**
     * The String key is written before the CommandInfo, and the server reads them in the same
     * order.
     */
    public JarDescriptor getLibJar(String arg0, CommandInfo arg1) throws RemoteException {
        try {
            try {
                while(true) {
                    if(!this._is_local()) {
                        InputStream _in = null;
                        try {
                            OutputStream _out = this._request("getLibJar", true);
                            WStringValueHelper.write(_out, arg0);
                            ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(arg1);
                            _in = this._invoke(_out);
                            // The single result uses its own cached Class field, separate from the
                            // one for the array type.
                            JarDescriptor _result = (JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value((class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor"))));
                            return _result;
                        } catch(ApplicationException _ex) {
                            _ex.getInputStream();
                            String _id = _ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        } catch(RemarshalException _rm) {
                            // retry the request
                        } finally {
                            this._releaseReply(_in);
                        }
                    } else {
                        ServantObject _so = this._servant_preinvoke("getLibJar", _opsClass);
                        if (_so != null) {
                            JarServiceOperations _self = (JarServiceOperations) _so.servant;
                            try {
                                JarDescriptor _result = _self.getLibJar(arg0, arg1);
                                if (((ServantObject) (_so)) instanceof ServantObjectExt) {
                                    ((ServantObjectExt) ((ServantObject) (_so))).normalCompletion();
                                }
                                return _result;
                            } catch(RemoteException remoteException) {
                                if (((ServantObject) (_so)) instanceof ServantObjectExt) {
                                    ((ServantObjectExt) ((ServantObject) (_so))).exceptionalCompletion(remoteException);
                                }
                                throw remoteException;
                            } catch(RuntimeException runtimeException) {
                                if (((ServantObject) (_so)) instanceof ServantObjectExt) {
                                    ((ServantObjectExt) ((ServantObject) (_so))).exceptionalCompletion(runtimeException);
                                }
                                throw runtimeException;
                            } catch(Error error) {
                                if (((ServantObject) (_so)) instanceof ServantObjectExt) {
                                    ((ServantObjectExt) ((ServantObject) (_so))).exceptionalCompletion(error);
                                }
                                throw error;
                            } finally {
                                this._servant_postinvoke(_so);
                            }
                        }
                    }
                }
            } catch(UnknownException unknownException) {
                if (unknownException.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) unknownException.originalEx;
                }
                if (unknownException.originalEx instanceof Exception) {
                    throw new ServerException(unknownException.getMessage(), (Exception) unknownException.originalEx);
                }
                throw new ServerError(unknownException.getMessage(), (Error) unknownException.originalEx);
            } catch(SystemException systemException) {
                throw Util.mapSystemException(systemException);
            }
        } catch(Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

	public com.elbelio.software.ejb.server.deployment.JarDescriptor[]
           getMails(com.elbelio.software.ejb.tools.CommandInfo ci) throws java.rmi.RemoteException
	{
		try
		{
			try
			{
				while (true)
				{
					if (!_is_local())
					{
						InputStream _in = null;

						try
						{
							org.omg.CORBA.portable.OutputStream _out = _request("getMails", true);

							((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(ci);
							_in = _invoke(_out);

							// The reply is read as a valuetype of the array class, so the server
							// must send a JarDescriptor[] (or null); any other type fails the
							// cast.
							return (com.elbelio.software.ejb.server.deployment.JarDescriptor[])((org.omg.CORBA_2_3.portable.InputStream)_in).read_value(((array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor != null) ? array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor : (array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor = class$("[Lcom.elbelio.software.ejb.server.deployment.JarDescriptor;"))));
						}
						catch (ApplicationException applicationexception)
						{
							// A declared user exception is not expected for this operation, so
							// only its repository id is kept and it is reported as
							// UnexpectedException.
							applicationexception.getInputStream();
							String s = applicationexception.getId();

							throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(s).toString());
						}
						catch (RemarshalException _exception)
						{
							// the request is sent again
						}
						finally
						{
							_releaseReply(_in);
						}

						// Reached only after a RemarshalException; the loop sends the request
						// again, possibly to a forwarded target.
						continue;
					}

					// A null servant means local dispatch is not possible right now, so the loop
					// retries and may take the remote path instead.
					ServantObject servantobject = _servant_preinvoke("getMails", _opsClass);

					if (servantobject == null)
						continue;

					com.elbelio.software.ejb.server.deployment.JarServiceOperations jarserviceoperations = (com.elbelio.software.ejb.server.deployment.JarServiceOperations)servantobject.servant;

					try
					{
						// The colocated call passes ci by reference and returns the servant's
						// array as is, unlike the remote path, which serializes both.
						com.elbelio.software.ejb.server.deployment.JarDescriptor[] _result = jarserviceoperations.getMails(ci);

						// Completion callbacks run only for ServantObjectExt, which lets the ORB's
						// interceptors see the outcome of a local call.
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).normalCompletion();

						return _result;
					}
					catch (RemoteException remoteexception)
					{
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).exceptionalCompletion(remoteexception);

						throw remoteexception;
					}
					catch (RuntimeException runtimeexception)
					{
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).exceptionalCompletion(runtimeexception);

						throw runtimeexception;
					}
					catch (Error error)
					{
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).exceptionalCompletion(error);

						throw error;
					}
					finally
					{
						// Always runs, including on exception, so every successful
						// _servant_preinvoke is paired with a postinvoke.
						_servant_postinvoke(servantobject);
					}
				}
			}
			catch (UnknownException unknownexception)
			{
				// Unwraps a non-CORBA exception raised by the server: runtime exceptions pass
				// through unchanged, checked ones become ServerException, and anything else is
				// treated as an Error and wrapped in ServerError.
				if (unknownexception.originalEx instanceof RuntimeException)
					throw (RuntimeException)unknownexception.originalEx;

				if (unknownexception.originalEx instanceof Exception)
					throw new ServerException(unknownexception.getMessage(), (Exception)unknownexception.originalEx);

				throw new ServerError(unknownexception.getMessage(), (Error)unknownexception.originalEx);
			}
			catch (SystemException systemexception)
			{
				// Converts CORBA system exceptions into the matching java.rmi RemoteException
				// subclasses, as the RMI-IIOP mapping requires.
				throw Util.mapSystemException(systemexception);
			}
		}
		catch (Throwable thrown)
		{
			// Any remaining Throwable is passed to rethrow$, which produces the exception this
			// method throws.
			throw rethrow$(thrown);
		}
	}

	public com.elbelio.software.ejb.server.deployment.JarDescriptor
           getRarJar(java.lang.String jarname) throws java.rmi.RemoteException
	{
		try
		{
			try
			{
				while (true)
				{
					if (!_is_local())
					{
						InputStream _in = null;

						try
						{
							org.omg.CORBA.portable.OutputStream _out = _request("getRarJar", true);

							// The name is sent as a boxed wide-string value, so a null jarname is
							// marshalled as a null value rather than failing.
							WStringValueHelper.write(_out, jarname);
							_in = _invoke(_out);

							// The reply is read as a single JarDescriptor value; its Class is
							// cached the same way as the array type.
							return (com.elbelio.software.ejb.server.deployment.JarDescriptor)((org.omg.CORBA_2_3.portable.InputStream)_in).read_value(((class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null) ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor"))));
						}
						catch (ApplicationException applicationexception)
						{
							applicationexception.getInputStream();
							String s = applicationexception.getId();

							throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(s).toString());
						}
						catch (RemarshalException _exception)
						{
							// the request is sent again
						}
						finally
						{
							_releaseReply(_in);
						}

						continue;
					}

					ServantObject servantobject = _servant_preinvoke("getRarJar", _opsClass);

					if (servantobject == null)
						continue;

					com.elbelio.software.ejb.server.deployment.JarServiceOperations jarserviceoperations = (com.elbelio.software.ejb.server.deployment.JarServiceOperations)servantobject.servant;

					try
					{
						com.elbelio.software.ejb.server.deployment.JarDescriptor _result = jarserviceoperations.getRarJar(jarname);

						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).normalCompletion();

						return _result;
					}
					catch (RemoteException remoteexception)
					{
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).exceptionalCompletion(remoteexception);

						throw remoteexception;
					}
					catch (RuntimeException runtimeexception)
					{
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).exceptionalCompletion(runtimeexception);

						throw runtimeexception;
					}
					catch (Error error)
					{
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).exceptionalCompletion(error);

						throw error;
					}
					finally
					{
						_servant_postinvoke(servantobject);
					}
				}
			}
			catch (UnknownException unknownexception)
			{
				if (unknownexception.originalEx instanceof RuntimeException)
					throw (RuntimeException)unknownexception.originalEx;

				if (unknownexception.originalEx instanceof Exception)
					throw new ServerException(unknownexception.getMessage(), (Exception)unknownexception.originalEx);

				throw new ServerError(unknownexception.getMessage(), (Error)unknownexception.originalEx);
			}
			catch (SystemException systemexception)
			{
				throw Util.mapSystemException(systemexception);
			}
		}
		catch (Throwable thrown)
		{
			throw rethrow$(thrown);
		}
	}

	public com.elbelio.software.ejb.server.deployment.JarDescriptor[]
           getRarJars(com.elbelio.software.ejb.tools.CommandInfo ci) throws java.rmi.RemoteException
	{
		try
		{
			try
			{
				while (true)
				{
					if (!_is_local())
					{
						InputStream _in = null;

						try
						{
							org.omg.CORBA.portable.OutputStream _out = _request("getRarJars", true);

							((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(ci);
							_in = _invoke(_out);

							return (com.elbelio.software.ejb.server.deployment.JarDescriptor[])((org.omg.CORBA_2_3.portable.InputStream)_in).read_value(((array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor != null) ? array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor : (array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor = class$("[Lcom.elbelio.software.ejb.server.deployment.JarDescriptor;"))));
						}
						catch (ApplicationException applicationexception)
						{
							applicationexception.getInputStream();
							String s = applicationexception.getId();

							throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(s).toString());
						}
						catch (RemarshalException _exception)
						{
							// the request is sent again
						}
						finally
						{
							_releaseReply(_in);
						}

						continue;
					}

					ServantObject servantobject = _servant_preinvoke("getRarJars", _opsClass);

					if (servantobject == null)
						continue;

					com.elbelio.software.ejb.server.deployment.JarServiceOperations jarserviceoperations = (com.elbelio.software.ejb.server.deployment.JarServiceOperations)servantobject.servant;

					try
					{
						com.elbelio.software.ejb.server.deployment.JarDescriptor[] _result = jarserviceoperations.getRarJars(ci);

						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).normalCompletion();

						return _result;
					}
					catch (RemoteException remoteexception)
					{
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).exceptionalCompletion(remoteexception);

						throw remoteexception;
					}
					catch (RuntimeException runtimeexception)
					{
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).exceptionalCompletion(runtimeexception);

						throw runtimeexception;
					}
					catch (Error error)
					{
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).exceptionalCompletion(error);

						throw error;
					}
					finally
					{
						_servant_postinvoke(servantobject);
					}
				}
			}
			catch (UnknownException unknownexception)
			{
				if (unknownexception.originalEx instanceof RuntimeException)
					throw (RuntimeException)unknownexception.originalEx;

				if (unknownexception.originalEx instanceof Exception)
					throw new ServerException(unknownexception.getMessage(), (Exception)unknownexception.originalEx);

				throw new ServerError(unknownexception.getMessage(), (Error)unknownexception.originalEx);
			}
			catch (SystemException systemexception)
			{
				throw Util.mapSystemException(systemexception);
			}
		}
		catch (Throwable thrown)
		{
			throw rethrow$(thrown);
		}
	}

	public boolean getRarStartedState(java.lang.String fileName, com.elbelio.software.ejb.tools.CommandInfo ci) throws java.rmi.RemoteException
	{
		try
		{
			try
			{
				while (true)
				{
					if (!_is_local())
					{
						InputStream _in = null;

						try
						{
							org.omg.CORBA.portable.OutputStream _out = _request("getRarStartedState", true);

							// Argument order on the wire must match the servant's skeleton:
							// fileName first, then ci.
							WStringValueHelper.write(_out, fileName);
							((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(ci);
							_in = _invoke(_out);

							// A primitive boolean is read straight off the stream, with no
							// valuetype wrapper, so there is no null case here.
							boolean _result = _in.read_boolean();

							return _result;
						}
						catch (ApplicationException applicationexception)
						{
							applicationexception.getInputStream();
							String s = applicationexception.getId();

							throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(s).toString());
						}
						catch (RemarshalException _exception)
						{
							// the request is sent again
						}
						finally
						{
							_releaseReply(_in);
						}

						continue;
					}

					ServantObject servantobject = _servant_preinvoke("getRarStartedState", _opsClass);

					if (servantobject == null)
						continue;

					com.elbelio.software.ejb.server.deployment.JarServiceOperations jarserviceoperations = (com.elbelio.software.ejb.server.deployment.JarServiceOperations)servantobject.servant;

					try
					{
						boolean _result = jarserviceoperations.getRarStartedState(fileName, ci);

						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).normalCompletion();

						return _result;
					}
					catch (RemoteException remoteexception)
					{
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).exceptionalCompletion(remoteexception);

						throw remoteexception;
					}
					catch (RuntimeException runtimeexception)
					{
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).exceptionalCompletion(runtimeexception);

						throw runtimeexception;
					}
					catch (Error error)
					{
						if (servantobject instanceof ServantObjectExt)
							((ServantObjectExt)servantobject).exceptionalCompletion(error);

						throw error;
					}
					finally
					{
						_servant_postinvoke(servantobject);
					}
				}
			}
			catch (UnknownException unknownexception)
			{
				if (unknownexception.originalEx instanceof RuntimeException)
					throw (RuntimeException)unknownexception.originalEx;

				if (unknownexception.originalEx instanceof Exception)
					throw new ServerException(unknownexception.getMessage(), (Exception)unknownexception.originalEx);

				throw new ServerError(unknownexception.getMessage(), (Error)unknownexception.originalEx);
			}
			catch (SystemException systemexception)
			{
				throw Util.mapSystemException(systemexception);
			}
		}
		catch (Throwable thrown)
		{
			throw rethrow$(thrown);
		}
	}

    public int getRarState(String name)
            throws RemoteException {
        try {
            // The loop repeats the whole call when the ORB asks for a remarshal, or when a
            // colocated servant cannot be obtained, so the request is rebuilt from scratch each
            // time.
            while (true) {
                if (!_is_local()) {
                    InputStream _in = null;
                    try {
                        // The overloaded operation name carries the IDL-mangled argument types so
                        // the server can tell it apart from the two-argument getRarState.
                        OutputStream _out = _request("getRarState__CORBA_WStringValue", true);
                        // The name is marshalled as a boxed wide-string value, so null is allowed
                        // on the wire.
                        WStringValueHelper.write(_out, name);
                        _in = _invoke(_out);
                        // The result is an IDL long, which maps to a Java int.
                        int _result = _in.read_long();
                        return _result;
                    } catch (ApplicationException _ex) {
                        // The reply stream is read to consume it; this interface declares no user
                        // exceptions, so any application exception is reported by its repository
                        // id.
                        _ex.getInputStream();
                        String _id = _ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + _id);
                    } catch (RemarshalException _rm) {
                        // RemarshalException means the ORB wants the request sent again, for
                        // example after a location forward; retry from the top of the loop.
                        continue;
                    } finally {
                        // Runs even when _in is still null, since the request may fail before a
                        // reply arrives.
                        _releaseReply(_in);
                    }
                } else {
                    // Colocated path: the operation name must match the remote one so the ORB
                    // resolves the same servant operation.
                    ServantObject _so = _servant_preinvoke("getRarState__CORBA_WStringValue", _opsClass);
                    // A null servant falls through and the loop retries, which may take the remote
                    // path if the object is no longer local.
                    if (_so != null) {
                        JarServiceOperations _self = (JarServiceOperations) _so.servant;
                        try {
                            int result = _self.getRarState(name);
                            // Only ServantObjectExt carries completion callbacks; a plain
                            // ServantObject gets just the postinvoke.
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).normalCompletion();
                            return result;
                        } catch (RemoteException exception) {
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).exceptionalCompletion(exception);
                            throw exception;
                        } catch (RuntimeException runtimeException) {
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).exceptionalCompletion(runtimeException);
                            throw runtimeException;
                        } catch (Error error) {
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).exceptionalCompletion(error);
                            throw error;
                        } finally {
                            // Postinvoke must run on every exit, normal or exceptional, to pair
                            // with the preinvoke.
                            _servant_postinvoke(_so);
                        }
                    }
                }
            }
        } catch (UnknownException unknown) {
            // UnknownException wraps a non-CORBA throwable from the server: runtime exceptions are
            // rethrown as is, checked ones wrap in ServerException, and anything else is taken to
            // be an Error and wraps in ServerError.
            if (unknown.originalEx instanceof RuntimeException) {
                throw (RuntimeException) unknown.originalEx;
            } else if (unknown.originalEx instanceof Exception) {
                throw new ServerException(unknown.getMessage(), (Exception) unknown.originalEx);
            } else {
                throw new ServerError(unknown.getMessage(), (Error) unknown.originalEx);
            }
        } catch (SystemException systemException) {
            // Other CORBA system exceptions are converted to their RMI equivalents, such as
            // RemoteException subclasses.
            throw Util.mapSystemException(systemException);
        }
    }

    public int getRarState(String name, CommandInfo info)
            throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream _in = null;
                    try {
                        // Mangled name for the (String, CommandInfo) overload; it must match the
                        // one the server expects exactly.
                        OutputStream _out = _request("getRarState__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                        WStringValueHelper.write(_out, name);
                        ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(info);
                        _in = _invoke(_out);
                        int _result = _in.read_long();
                        return _result;
                    } catch (ApplicationException _ex) {
                        _ex.getInputStream();
                        String _id = _ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + _id);
                    } catch (RemarshalException _rm) {
                        continue;
                    } finally {
                        _releaseReply(_in);
                    }
                } else {
                    ServantObject _so = _servant_preinvoke("getRarState__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                    if (_so != null) {
                        JarServiceOperations _self = (JarServiceOperations) _so.servant;
                        try {
                            int result = _self.getRarState(name, info);
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).normalCompletion();
                            return result;
                        } catch (RemoteException exception) {
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).exceptionalCompletion(exception);
                            throw exception;
                        } catch (RuntimeException runtimeException) {
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).exceptionalCompletion(runtimeException);
                            throw runtimeException;
                        } catch (Error error) {
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).exceptionalCompletion(error);
                            throw error;
                        } finally {
                            _servant_postinvoke(_so);
                        }
                    }
                }
            }
        } catch (UnknownException unknown) {
            if (unknown.originalEx instanceof RuntimeException) {
                throw (RuntimeException) unknown.originalEx;
            } else if (unknown.originalEx instanceof Exception) {
                throw new ServerException(unknown.getMessage(), (Exception) unknown.originalEx);
            } else {
                throw new ServerError(unknown.getMessage(), (Error) unknown.originalEx);
            }
        } catch (SystemException systemException) {
            throw Util.mapSystemException(systemException);
        }
    }

    public com.elbelio.software.ejb.server.deployment.JarDescriptor getResJar(String name, CommandInfo info)
            throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream _in = null;
                    try {
                        // getResJar is not overloaded, so its plain name serves as the operation
                        // id.
                        OutputStream _out = _request("getResJar", true);
                        WStringValueHelper.write(_out, name);
                        ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(info);
                        _in = _invoke(_out);
                        // The reply is a value type, so it must be read through the CORBA 2.3
                        // stream with the expected class; the cached Class is loaded by name only
                        // on the first call.
                        JarDescriptor _result = (JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
                        return _result;
                    } catch (ApplicationException _ex) {
                        _ex.getInputStream();
                        String _id = _ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + _id);
                    } catch (RemarshalException _rm) {
                        continue;
                    } finally {
                        _releaseReply(_in);
                    }
                } else {
                    ServantObject _so = _servant_preinvoke("getResJar", _opsClass);
                    if (_so != null) {
                        JarServiceOperations _self = (JarServiceOperations) _so.servant;
                        try {
                            JarDescriptor result = _self.getResJar(name, info);
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).normalCompletion();
                            return result;
                        } catch (RemoteException exception) {
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).exceptionalCompletion(exception);
                            throw exception;
                        } catch (RuntimeException runtimeException) {
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).exceptionalCompletion(runtimeException);
                            throw runtimeException;
                        } catch (Error error) {
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).exceptionalCompletion(error);
                            throw error;
                        } finally {
                            _servant_postinvoke(_so);
                        }
                    }
                }
            }
        } catch (UnknownException unknown) {
            if (unknown.originalEx instanceof RuntimeException) {
                throw (RuntimeException) unknown.originalEx;
            } else if (unknown.originalEx instanceof Exception) {
                throw new ServerException(unknown.getMessage(), (Exception) unknown.originalEx);
            } else {
                throw new ServerError(unknown.getMessage(), (Error) unknown.originalEx);
            }
        } catch (SystemException systemException) {
            throw Util.mapSystemException(systemException);
        }
    }

    public com.elbelio.software.ejb.server.deployment.JarDescriptor getUrl(String name)
            throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream _in = null;
                    try {
                        // getUrl is not overloaded either and uses its plain name.
                        OutputStream _out = _request("getUrl", true);
                        WStringValueHelper.write(_out, name);
                        _in = _invoke(_out);
                        // Same lazy Class lookup as in getResJar; the first call stores it in the
                        // static field.
                        JarDescriptor _result = (JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
                        return _result;
                    } catch (ApplicationException _ex) {
                        _ex.getInputStream();
                        String _id = _ex.getId();
                        throw new UnexpectedException("Unexpected User Exception: " + _id);
                    } catch (RemarshalException _rm) {
                        continue;
                    } finally {
                        _releaseReply(_in);
                    }
                } else {
                    ServantObject _so = _servant_preinvoke("getUrl", _opsClass);
                    if (_so != null) {
                        JarServiceOperations _self = (JarServiceOperations) _so.servant;
                        try {
                            JarDescriptor result = _self.getUrl(name);
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).normalCompletion();
                            return result;
                        } catch (RemoteException exception) {
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).exceptionalCompletion(exception);
                            throw exception;
                        } catch (RuntimeException runtimeException) {
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).exceptionalCompletion(runtimeException);
                            throw runtimeException;
                        } catch (Error error) {
                            if (_so instanceof ServantObjectExt)
                                ((ServantObjectExt) _so).exceptionalCompletion(error);
                            throw error;
                        } finally {
                            _servant_postinvoke(_so);
                        }
                    }
                }
            }
        } catch (UnknownException unknown) {
            if (unknown.originalEx instanceof RuntimeException) {
                throw (RuntimeException) unknown.originalEx;
            } else if (unknown.originalEx instanceof Exception) {
                throw new ServerException(unknown.getMessage(), (Exception) unknown.originalEx);
            } else {
                throw new ServerError(unknown.getMessage(), (Error) unknown.originalEx);
            }
        } catch (SystemException systemException) {
            throw Util.mapSystemException(systemException);
        }
    }

    /**
     * Sent as the attribute getter "_get_urls"; the reply is read as a JarDescriptor array value,
     * which may be null.
     */
    public JarDescriptor[] getUrls() throws RemoteException {
        try {
        while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out;
            JarDescriptor[] $result;
            try {
                $out = _request("_get_urls", true);
                $in = _invoke($out);
                $result = (com.elbelio.software.ejb.server.deployment.JarDescriptor[])
                    ((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(
                        array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor == null ?
                            (array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor = class$("[Lcom.elbelio.software.ejb.server.deployment.JarDescriptor;")) : array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor);
                return $result;
            }
            catch (org.omg.CORBA.portable.ApplicationException ex) {
                // The interface declares no user exceptions for this operation, so any
                // ApplicationException is reported by repository id as an UnexpectedException.
                ex.getInputStream ();
                String _id = ex.getId ();
                throw new UnexpectedException("Unexpected User Exception: " + _id);
            }
            catch (org.omg.CORBA.portable.RemarshalException ex)
            {
                 // RemarshalException asks for the whole request to be sent again, so the loop
                 // rebuilds and resends it from the start; the finally block has already released
                 // the reply by then.
                 continue;
            }
            finally
            {
                // Runs on success, failure and remarshal alike, so every reply stream is handed
                // back to the ORB; $in is still null if _invoke never returned, and the call is
                // made anyway.
                _releaseReply($in);
            }
        }
        else {
            // A null ServantObject means the local servant can no longer be used for this call, so
            // the loop goes round and re-checks _is_local(), which may now send the request
            // remotely instead.
            ServantObject $so = _servant_preinvoke("_get_urls", _opsClass);
            if($so == null){
                continue;
            }
            JarServiceOperations $self = (JarServiceOperations)$so.servant;
            JarDescriptor[] $result;
            try {
                $result = $self.getUrls();
                // Only the ServantObjectExt form takes completion callbacks, so a plain
                // ServantObject gets just the postinvoke in finally.
                if($so instanceof ServantObjectExt)
                    ((ServantObjectExt)$so).normalCompletion();
                return $result;
            }
            catch(RuntimeException $e){
                if($so instanceof ServantObjectExt)
                    ((ServantObjectExt)$so).exceptionalCompletion($e);
                throw $e;
            }
            catch(Error $e){
                if($so instanceof ServantObjectExt)
                    ((ServantObjectExt)$so).exceptionalCompletion($e);
                throw $e;
            }
            finally {
                // Every successful _servant_preinvoke must be paired with this call, including
                // when the servant throws, which is why it sits in finally.
                _servant_postinvoke($so);
            }
        }
        }
        }
        catch (org.omg.CORBA.portable.UnknownException $ex) {
            // Local calls can surface a server-side throwable wrapped in UnknownException; a
            // RuntimeException is rethrown as is, any other Exception becomes a ServerException,
            // and anything else is cast to Error and wrapped in a ServerError.
            if (($ex.originalEx instanceof RuntimeException))
                throw (RuntimeException)$ex.originalEx;
            if (($ex.originalEx instanceof Exception))
                throw new ServerException($ex.getMessage (), (Exception)$ex.originalEx);
            else
                throw new ServerError($ex.getMessage (), (Error)$ex.originalEx);
        }
        catch (SystemException ex) {
            // Remaining CORBA system exceptions are turned into their RMI equivalents so callers
            // only see RemoteException subtypes or runtime exceptions.
            throw Util.mapSystemException(ex);
        }
        catch (Throwable ex) {
            // Anything not caught above is passed to rethrow$, so the method keeps a throws clause
            // of RemoteException alone.
            throw rethrow$(ex);
        }
    }

    /**
     * The string is written as a CORBA WStringValue, so null can be sent, and the operation name
     * carries that type because getWarJar is overloaded.
     */
    public JarDescriptor getWarJar(String s) throws RemoteException {
        try {
        while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out;
            JarDescriptor $result;
            try {
                // This operation name must match the one used in the local branch and on the
                // server skeleton, or the call will not resolve to the single-argument overload.
                $out = _request("getWarJar__CORBA_WStringValue", true);
                WStringValueHelper.write($out, s);
                $in = _invoke($out);
                $result = (com.elbelio.software.ejb.server.deployment.JarDescriptor)
                    ((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(
                        class$com$hitachi$software$ejb$server$deployment$JarDescriptor == null ?
                            (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")) : class$com$hitachi$software$ejb$server$deployment$JarDescriptor);
                return $result;
            }
            catch (org.omg.CORBA.portable.ApplicationException ex) {
                ex.getInputStream ();
                String _id = ex.getId ();
                throw new UnexpectedException("Unexpected User Exception: " + _id);
            }
            catch (org.omg.CORBA.portable.RemarshalException ex)
            {
                 continue;
            }
            finally
            {
                _releaseReply($in);
            }
        }
        else {
            ServantObject $so = _servant_preinvoke("getWarJar__CORBA_WStringValue", _opsClass);
            if($so == null){
                continue;
            }
            JarServiceOperations $self = (JarServiceOperations)$so.servant;
            JarDescriptor $result;
            try {
                $result = $self.getWarJar(s);
                if($so instanceof ServantObjectExt)
                    ((ServantObjectExt)$so).normalCompletion();
                return $result;
            }
            catch(RemoteException $e){
                if($so instanceof ServantObjectExt)
                    ((ServantObjectExt)$so).exceptionalCompletion($e);
                throw $e;
            }
            catch(RuntimeException $e){
                if($so instanceof ServantObjectExt)
                    ((ServantObjectExt)$so).exceptionalCompletion($e);
                throw $e;
            }
            catch(Error $e){
                if($so instanceof ServantObjectExt)
                    ((ServantObjectExt)$so).exceptionalCompletion($e);
                throw $e;
            }
            finally {
                _servant_postinvoke($so);
            }
        }
        }
        }
        catch (org.omg.CORBA.portable.UnknownException $ex) {
            if (($ex.originalEx instanceof RuntimeException))
                throw (RuntimeException)$ex.originalEx;
            if (($ex.originalEx instanceof Exception))
                throw new ServerException($ex.getMessage (), (Exception)$ex.originalEx);
            else
                throw new ServerError($ex.getMessage (), (Error)$ex.originalEx);
        }
        catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        catch (Throwable ex) {
            throw rethrow$(ex);
        }
    }

    /**
     * The operation name encodes both parameter types to keep it apart from the single-argument
     * getWarJar.
     */
    public JarDescriptor getWarJar(String s, CommandInfo commandinfo) throws RemoteException {
        try {
        while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out;
            JarDescriptor $result;
            try {
                $out = _request("getWarJar__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                WStringValueHelper.write($out, s);
                ((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(commandinfo);
                $in = _invoke($out);
                $result = (com.elbelio.software.ejb.server.deployment.JarDescriptor)
                    ((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(
                        class$com$hitachi$software$ejb$server$deployment$JarDescriptor == null ?
                            (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")) : class$com$hitachi$software$ejb$server$deployment$JarDescriptor);
                return $result;
            }
            catch (org.omg.CORBA.portable.ApplicationException ex) {
                ex.getInputStream ();
                String _id = ex.getId ();
                throw new UnexpectedException("Unexpected User Exception: " + _id);
            }
            catch (org.omg.CORBA.portable.RemarshalException ex)
            {
                 continue;
            }
            finally
            {
                _releaseReply($in);
            }
        }
        else {
            ServantObject $so = _servant_preinvoke("getWarJar__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
            if($so == null){
                continue;
            }
            JarServiceOperations $self = (JarServiceOperations)$so.servant;
            JarDescriptor $result;
            try {
                $result = $self.getWarJar(s, commandinfo);
                if($so instanceof ServantObjectExt)
                    ((ServantObjectExt)$so).normalCompletion();
                return $result;
            }
            catch(RemoteException $e){
                if($so instanceof ServantObjectExt)
                    ((ServantObjectExt)$so).exceptionalCompletion($e);
                throw $e;
            }
            catch(RuntimeException $e){
                if($so instanceof ServantObjectExt)
                    ((ServantObjectExt)$so).exceptionalCompletion($e);
                throw $e;
            }
            catch(Error $e){
                if($so instanceof ServantObjectExt)
                    ((ServantObjectExt)$so).exceptionalCompletion($e);
                throw $e;
            }
            finally {
                _servant_postinvoke($so);
            }
        }
        }
        }
        catch (org.omg.CORBA.portable.UnknownException $ex) {
            if (($ex.originalEx instanceof RuntimeException))
                throw (RuntimeException)$ex.originalEx;
            if (($ex.originalEx instanceof Exception))
                throw new ServerException($ex.getMessage (), (Exception)$ex.originalEx);
            else
                throw new ServerError($ex.getMessage (), (Error)$ex.originalEx);
        }
        catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        catch (Throwable ex) {
            throw rethrow$(ex);
        }
    }

    /**
     * Sent as the attribute getter "_get_warJars" and uses the same cached array class as getUrls.
     */
    public JarDescriptor[] getWarJars() throws RemoteException {
        try {
        while (true) {
        if (!_is_local ()) {
            org.omg.CORBA.portable.InputStream $in = null;
            org.omg.CORBA.portable.OutputStream $out;
            JarDescriptor[] $result;
            try {
                $out = _request("_get_warJars", true);
                $in = _invoke($out);
                $result = (com.elbelio.software.ejb.server.deployment.JarDescriptor[])
                    ((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(
                        array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor == null ?
                            (array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor = class$("[Lcom.elbelio.software.ejb.server.deployment.JarDescriptor;")) : array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor);
                return $result;
            }
            catch (org.omg.CORBA.portable.ApplicationException ex) {
                ex.getInputStream ();
                String _id = ex.getId ();
                throw new UnexpectedException("Unexpected User Exception: " + _id);
            }
            catch (org.omg.CORBA.portable.RemarshalException ex)
            {
                 continue;
            }
            finally
            {
                _releaseReply($in);
            }
        }
        else {
            ServantObject $so = _servant_preinvoke("_get_warJars", _opsClass);
            if($so == null){
                continue;
            }
            JarServiceOperations $self = (JarServiceOperations)$so.servant;
            JarDescriptor[] $result;
            try {
                $result = $self.getWarJars();
                if($so instanceof ServantObjectExt)
                    ((ServantObjectExt)$so).normalCompletion();
                return $result;
            }
            catch(RuntimeException $e){
                if($so instanceof ServantObjectExt)
                    ((ServantObjectExt)$so).exceptionalCompletion($e);
                throw $e;
            }
            catch(Error $e){
                if($so instanceof ServantObjectExt)
                    ((ServantObjectExt)$so).exceptionalCompletion($e);
                throw $e;
            }
            finally {
                _servant_postinvoke($so);
            }
        }
        }
        }
        catch (org.omg.CORBA.portable.UnknownException $ex) {
            if (($ex.originalEx instanceof RuntimeException))
                throw (RuntimeException)$ex.originalEx;
            if (($ex.originalEx instanceof Exception))
                throw new ServerException($ex.getMessage (), (Exception)$ex.originalEx);
            else
                throw new ServerError($ex.getMessage (), (Error)$ex.originalEx);
        }
        catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
        catch (Throwable ex) {
            throw rethrow$(ex);
        }
    }


/**
     * This method gets the WAR jar descriptors.
     */
     public com.elbelio.software.ejb.server.deployment.JarDescriptor[] getWarJars(com.elbelio.software.ejb.tools.CommandInfo arg0) throws RemoteException{
    // The outer try exists only to pass through rethrow$ any throwable the CORBA-level handlers
    // below let escape.
    try {
    try {
    // The loop only ends through a return or a throw; continue is used for remarshal retries and
    // for local calls the servant refused.
    while(true) {
        // Decides per attempt whether to marshal over IIOP or to call the servant in the same
        // process, since colocation can change between retries.
        if(!this._is_local()){
            org.omg.CORBA.portable.InputStream _in_stream = null;
            try{
                // The second argument asks for a reply, and the server reply stream is read below.
                org.omg.CORBA.portable.OutputStream _out_stream = _request( "getWarJars", true );
                ((org.omg.CORBA_2_3.portable.OutputStream)_out_stream).write_value( arg0 );
                _in_stream = this._invoke( _out_stream );
                // The array type is read as a value type. The class field is filled on first use
                // and reused afterwards; two threads racing here may both fill it, which is
                // harmless because they store the same class.
                com.elbelio.software.ejb.server.deployment.JarDescriptor[] _arg_ret = (com.elbelio.software.ejb.server.deployment.JarDescriptor[])((org.omg.CORBA_2_3.portable.InputStream) _in_stream).read_value(array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor == null ? (array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor = com.elbelio.software.ejb.server.deployment._JarService_Stub.class$("[Lcom.elbelio.software.ejb.server.deployment.JarDescriptor;")) : array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor);
                return _arg_ret;
            } catch( org.omg.CORBA.portable.ApplicationException _ax ) {
                // The reply stream is fetched but never read. No user exceptions are declared, so
                // any repository id arriving here is reported as unexpected.
                _ax.getInputStream();
                String _id = _ax.getId();
                throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
            } catch( org.omg.CORBA.portable.RemarshalException _rm ) {
                    // A RemarshalException means the ORB wants the request sent again, so the loop
                    // restarts and builds a fresh request rather than failing the call.
                    continue;
            } finally {
                // Runs on success, on exceptions and before a remarshal retry; _in_stream is still
                // null if _invoke never returned, and the reply must be released before the loop
                // sends a new request.
                this._releaseReply(_in_stream);
            }
        }else {
            // The servant is obtained through the operations interface class, so calls made on
            // _self skip marshalling entirely; arguments and results are passed as references, not
            // copied.
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "getWarJars", _opsClass );
            // A null ServantObject means the local servant cannot take this call now, so the loop
            // retries; on that pass _is_local() may be false and the call then goes remote.
            if( _so == null ) {
               continue;
            }
            com.elbelio.software.ejb.server.deployment.JarServiceOperations _self = (com.elbelio.software.ejb.server.deployment.JarServiceOperations) _so.servant;
            try {
                com.elbelio.software.ejb.server.deployment.JarDescriptor[] _arg_ret = _self.getWarJars( arg0);
                // Only ServantObjectExt instances take completion callbacks, and a plain
                // ServantObject gets none.
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).normalCompletion();
                }
                return _arg_ret;
            } catch( RemoteException _ex ) {
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                }
                // Rethrown unchanged after the ORB is told of the failure, so local callers see
                // the servant's own exception.
                throw _ex;
            } catch( RuntimeException _ex ) {
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                }
                throw _ex;
            } catch( Error _ex ) {
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                }
                throw _ex;
            } finally {
                // Runs on every path, including the exception rethrows above, so each successful
                // _servant_preinvoke is paired with exactly one postinvoke.
                _servant_postinvoke(_so);
            }
        }
    }
    } catch( UnknownException _ue ) {
        // UnknownException carries a Java exception from the server that CORBA could not classify.
        // Unchecked exceptions are rethrown as they are, other exceptions are wrapped in
        // ServerException, and anything else must be an Error and is wrapped in ServerError.
        if( _ue.originalEx instanceof RuntimeException ) {
            throw (RuntimeException) _ue.originalEx;
        }
        if( _ue.originalEx instanceof Exception ) {
            throw new ServerException(_ue.getMessage(), (Exception) _ue.originalEx);
        }
        throw new ServerError(_ue.getMessage(), (Error) _ue.originalEx);
    } catch( SystemException _se ) {
        // Converts the CORBA system exception into the matching RemoteException or runtime
        // exception, so callers see RMI semantics.
        throw Util.mapSystemException(_se);
    }
    } catch( Throwable undeclared$ ) {
        // The outer catch routes any throwable the inner handlers did not rethrow directly through
        // rethrow$, which yields what is thrown here.
        throw rethrow$(undeclared$);
    }
}


/**
     * This method imports an application directory.
     */
     public void importApplicationDirectory(String arg0, String arg1, int arg2, int arg3, com.elbelio.software.ejb.tools.CommandInfo arg4) throws RemoteException{
    // This method has a single try level, so every exception comes from the direct rethrows and
    // mappings below.
    try {
    while(true) {
        if(!this._is_local()){
            org.omg.CORBA.portable.InputStream _in_stream = null;
            try{
                org.omg.CORBA.portable.OutputStream _out_stream = _request( "importApplicationDirectory", true );
                // Strings are written as boxed wide-string values, so a null argument can be sent;
                // the order here must match the server's unmarshalling order.
                WStringValueHelper.write( _out_stream, arg0 );
                WStringValueHelper.write( _out_stream, arg1 );
                // Each int is written as a 32-bit CORBA long, in declared order after the two
                // strings.
                _out_stream.write_long( arg2 );
                _out_stream.write_long( arg3 );
                ((org.omg.CORBA_2_3.portable.OutputStream)_out_stream).write_value( arg4 );
                _in_stream = this._invoke( _out_stream );
                // The operation returns void, so the reply carries no result; returning here still
                // runs the finally block that releases the reply.
                return;
            } catch( org.omg.CORBA.portable.ApplicationException _ax ) {
                _ax.getInputStream();
                String _id = _ax.getId();
                throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
            } catch( org.omg.CORBA.portable.RemarshalException _rm ) {
                    continue;
            } finally {
                this._releaseReply(_in_stream);
            }
        }else {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "importApplicationDirectory", _opsClass );
            if( _so == null ) {
               continue;
            }
            com.elbelio.software.ejb.server.deployment.JarServiceOperations _self = (com.elbelio.software.ejb.server.deployment.JarServiceOperations) _so.servant;
            try {
                _self.importApplicationDirectory( arg0,  arg1,  arg2,  arg3,  arg4);
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).normalCompletion();
                }
            } catch( RemoteException _ex ) {
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                }
                throw _ex;
            } catch( RuntimeException _ex ) {
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                }
                throw _ex;
            } catch( Error _ex ) {
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                }
                throw _ex;
            } finally {
                _servant_postinvoke(_so);
            }
                 // Reached only when the local call completed normally, because each catch above
                 // rethrows.
                 return;
        }
    }
    } catch( UnknownException _ue ) {
        if( _ue.originalEx instanceof RuntimeException ) {
            throw (RuntimeException) _ue.originalEx;
        }
        if( _ue.originalEx instanceof Exception ) {
            throw new ServerException(_ue.getMessage(), (Exception) _ue.originalEx);
        }
        throw new ServerError(_ue.getMessage(), (Error) _ue.originalEx);
    } catch( SystemException _se ) {
        throw Util.mapSystemException(_se);
    }
}


/**
     * This method imports a DataSource jar.
     */
     public com.elbelio.software.ejb.server.deployment.JarDescriptor importDataSourceJar(com.elbelio.software.ejb.server.deployment.JarDescriptor arg0, com.elbelio.software.ejb.tools.CommandInfo arg1) throws RemoteException{
    try {
    try {
    while(true) {
        if(!this._is_local()){
            org.omg.CORBA.portable.InputStream _in_stream = null;
            try{
                // The descriptor is written before CommandInfo, and the server reads them in that
                // order.
                org.omg.CORBA.portable.OutputStream _out_stream = _request( "importDataSourceJar", true );
                ((org.omg.CORBA_2_3.portable.OutputStream)_out_stream).write_value( arg0 );
                ((org.omg.CORBA_2_3.portable.OutputStream)_out_stream).write_value( arg1 );
                _in_stream = this._invoke( _out_stream );
                // The reply is read as a single JarDescriptor value. It uses the non-array class
                // field, filled the same way on first use.
                com.elbelio.software.ejb.server.deployment.JarDescriptor _arg_ret = (com.elbelio.software.ejb.server.deployment.JarDescriptor)((org.omg.CORBA_2_3.portable.InputStream) _in_stream).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor == null ? (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = com.elbelio.software.ejb.server.deployment._JarService_Stub.class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")) : class$com$hitachi$software$ejb$server$deployment$JarDescriptor);
                return _arg_ret;
            } catch( org.omg.CORBA.portable.ApplicationException _ax ) {
                _ax.getInputStream();
                String _id = _ax.getId();
                throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
            } catch( org.omg.CORBA.portable.RemarshalException _rm ) {
                    continue;
            } finally {
                this._releaseReply(_in_stream);
            }
        }else {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "importDataSourceJar", _opsClass );
            if( _so == null ) {
               continue;
            }
            com.elbelio.software.ejb.server.deployment.JarServiceOperations _self = (com.elbelio.software.ejb.server.deployment.JarServiceOperations) _so.servant;
            try {
                com.elbelio.software.ejb.server.deployment.JarDescriptor _arg_ret = _self.importDataSourceJar( arg0,  arg1);
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).normalCompletion();
                }
                return _arg_ret;
            } catch( RemoteException _ex ) {
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                }
                throw _ex;
            } catch( RuntimeException _ex ) {
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                }
                throw _ex;
            } catch( Error _ex ) {
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                }
                throw _ex;
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }
    } catch( UnknownException _ue ) {
        if( _ue.originalEx instanceof RuntimeException ) {
            throw (RuntimeException) _ue.originalEx;
        }
        if( _ue.originalEx instanceof Exception ) {
            throw new ServerException(_ue.getMessage(), (Exception) _ue.originalEx);
        }
        throw new ServerError(_ue.getMessage(), (Error) _ue.originalEx);
    } catch( SystemException _se ) {
        throw Util.mapSystemException(_se);
    }
    } catch( Throwable undeclared$ ) {
        throw rethrow$(undeclared$);
    }
}


/**
     * This method imports the configurations of a DataSource jar.
     */
     public com.elbelio.software.ejb.server.deployment.JarDescriptor importDataSourceJarCfgs(com.elbelio.software.ejb.server.deployment.JarDescriptor arg0, com.elbelio.software.ejb.tools.CommandInfo arg1) throws RemoteException{
    try {
    try {
    while(true) {
        if(!this._is_local()){
            org.omg.CORBA.portable.InputStream _in_stream = null;
            try{
                // Same marshalling order as importDataSourceJar, with only the operation name
                // differing.
                org.omg.CORBA.portable.OutputStream _out_stream = _request( "importDataSourceJarCfgs", true );
                ((org.omg.CORBA_2_3.portable.OutputStream)_out_stream).write_value( arg0 );
                ((org.omg.CORBA_2_3.portable.OutputStream)_out_stream).write_value( arg1 );
                _in_stream = this._invoke( _out_stream );
                // The reply is read the same way as in importDataSourceJar.
                com.elbelio.software.ejb.server.deployment.JarDescriptor _arg_ret = (com.elbelio.software.ejb.server.deployment.JarDescriptor)((org.omg.CORBA_2_3.portable.InputStream) _in_stream).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor == null ? (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = com.elbelio.software.ejb.server.deployment._JarService_Stub.class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")) : class$com$hitachi$software$ejb$server$deployment$JarDescriptor);
                return _arg_ret;
            } catch( org.omg.CORBA.portable.ApplicationException _ax ) {
                _ax.getInputStream();
                String _id = _ax.getId();
                throw new java.rmi.UnexpectedException("Unexpected User Exception: " + _id);
            } catch( org.omg.CORBA.portable.RemarshalException _rm ) {
                    continue;
            } finally {
                this._releaseReply(_in_stream);
            }
        }else {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "importDataSourceJarCfgs", _opsClass );
            if( _so == null ) {
               continue;
            }
            com.elbelio.software.ejb.server.deployment.JarServiceOperations _self = (com.elbelio.software.ejb.server.deployment.JarServiceOperations) _so.servant;
            try {
                com.elbelio.software.ejb.server.deployment.JarDescriptor _arg_ret = _self.importDataSourceJarCfgs( arg0,  arg1);
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).normalCompletion();
                }
                return _arg_ret;
            } catch( RemoteException _ex ) {
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                }
                throw _ex;
            } catch( RuntimeException _ex ) {
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                }
                throw _ex;
            } catch( Error _ex ) {
                if( _so instanceof ServantObjectExt ) {
                    ((ServantObjectExt) _so).exceptionalCompletion(_ex);
                }
                throw _ex;
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }
    } catch( UnknownException _ue ) {
        if( _ue.originalEx instanceof RuntimeException ) {
            throw (RuntimeException) _ue.originalEx;
        }
        if( _ue.originalEx instanceof Exception ) {
            throw new ServerException(_ue.getMessage(), (Exception) _ue.originalEx);
        }
        throw new ServerError(_ue.getMessage(), (Error) _ue.originalEx);
    } catch( SystemException _se ) {
        throw Util.mapSystemException(_se);
    }
    } catch( Throwable undeclared$ ) {
        throw rethrow$(undeclared$);
    }
}

    /**
     * This method sends jarDesc as a value type and reads back a JarDescriptor. It loops until a
     * reply or an exception ends the call.
     */
    public JarDescriptor importEJBClientJar(JarDescriptor jarDesc) throws RemoteException {
        try {
            try {
                while (true) {
                    if (!(_is_local())) {
                        org.omg.CORBA.portable.InputStream $in = null;
                        try {
                            org.omg.CORBA.portable.OutputStream $out = _request("importEJBClientJar", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(jarDesc);
                            $in = _invoke($out);
                            // The JarDescriptor Class is resolved on first use and cached in the
                            // static field, so later calls skip the lookup. Two threads may both
                            // resolve it at the same time, which only repeats the same lookup.
                            JarDescriptor $result = (JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor!=null?class$com$hitachi$software$ejb$server$deployment$JarDescriptor:(class$com$hitachi$software$ejb$server$deployment$JarDescriptor=class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
                            return $result;
                        }
                        catch (ApplicationException $ex) {
                            // The remote interface declares no application exceptions, so any user
                            // exception reply is reported as UnexpectedException carrying only its
                            // repository id. Reading the input stream leaves the reply body
                            // unread.
                            $ex.getInputStream();
                            String _id = $ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        }
                        catch (RemarshalException $rm) {
                            // A RemarshalException means the ORB wants the request sent again, so
                            // the loop starts over with a fresh request. The finally block
                            // releases the current reply before the retry.
                            continue;
                        }
                        finally {
                            // $in is still null when _request or write_value fails, so the release
                            // runs before any reply exists. _invoke must assign $in before the
                            // reply is read, or the reply stream is never released.
                            _releaseReply($in);
                        }
                    }
                    else {
                        // The local path calls the servant directly in this JVM. The operation
                        // name must match the remote request name so both paths reach the same
                        // operation.
                        ServantObject $so = _servant_preinvoke("importEJBClientJar", _opsClass);
                        if ($so == null) {
                            // A null servant means local dispatch is not possible right now, so
                            // the loop checks _is_local() again and may fall back to the remote
                            // path.
                            continue;
                        }
                        JarServiceOperations $self = (JarServiceOperations) $so.servant;
                        try {
                            JarDescriptor $result = $self.importEJBClientJar(jarDesc);
                            // A ServantObjectExt is told whether the call finished normally or
                            // with an exception, so the ORB can finish its interceptor work. Plain
                            // ServantObject instances skip this notification.
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).normalCompletion();
                            }
                            return $result;
                        }
                        catch (RemoteException $ex) {
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).exceptionalCompletion($ex);
                            }
                            throw $ex;
                        }
                        catch (RuntimeException $ex) {
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).exceptionalCompletion($ex);
                            }
                            throw $ex;
                        }
                        catch (Error $er) {
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).exceptionalCompletion($er);
                            }
                            throw $er;
                        }
                        finally {
                            // Postinvoke runs on every exit from the local call, including returns
                            // and rethrows, so each successful preinvoke is paired with exactly
                            // one postinvoke.
                            _servant_postinvoke($so);
                        }
                    }
                }
            }
            catch (UnknownException $ue) {
                // The servant's original failure is unwrapped. A RuntimeException is rethrown as
                // is, another Exception is wrapped in ServerException, and anything else is
                // treated as an Error and wrapped in ServerError.
                if ($ue.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) $ue.originalEx;
                }
                if ($ue.originalEx instanceof Exception) {
                    throw new ServerException($ue.getMessage(), (Exception) $ue.originalEx);
                }
                throw new ServerError($ue.getMessage(), (Error) $ue.originalEx);
            }
            catch (SystemException $se) {
                // Any other CORBA system exception is turned into the matching RemoteException
                // subtype, so callers see only RMI exceptions.
                throw Util.mapSystemException($se);
            }
        }
        catch (Throwable thrown) {
            // Every throwable escaping this method goes through rethrow$, including the
            // RemoteException and unchecked exceptions thrown above.
            throw rethrow$(thrown);
        }
    }

    /**
     * This works like importEJBClientJar but under the operation name importEJBClientJarCfgs.
     */
    public JarDescriptor importEJBClientJarCfgs(JarDescriptor jarDesc) throws RemoteException {
        try {
            try {
                while (true) {
                    if (!(_is_local())) {
                        org.omg.CORBA.portable.InputStream $in = null;
                        try {
                            org.omg.CORBA.portable.OutputStream $out = _request("importEJBClientJarCfgs", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(jarDesc);
                            $in = _invoke($out);
                            JarDescriptor $result = (JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor!=null?class$com$hitachi$software$ejb$server$deployment$JarDescriptor:(class$com$hitachi$software$ejb$server$deployment$JarDescriptor=class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
                            return $result;
                        }
                        catch (ApplicationException $ex) {
                            $ex.getInputStream();
                            String _id = $ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        }
                        catch (RemarshalException $rm) {
                            continue;
                        }
                        finally {
                            _releaseReply($in);
                        }
                    }
                    else {
                        ServantObject $so = _servant_preinvoke("importEJBClientJarCfgs", _opsClass);
                        if ($so == null) {
                            continue;
                        }
                        JarServiceOperations $self = (JarServiceOperations) $so.servant;
                        try {
                            JarDescriptor $result = $self.importEJBClientJarCfgs(jarDesc);
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).normalCompletion();
                            }
                            return $result;
                        }
                        catch (RemoteException $ex) {
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).exceptionalCompletion($ex);
                            }
                            throw $ex;
                        }
                        catch (RuntimeException $ex) {
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).exceptionalCompletion($ex);
                            }
                            throw $ex;
                        }
                        catch (Error $er) {
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).exceptionalCompletion($er);
                            }
                            throw $er;
                        }
                        finally {
                            _servant_postinvoke($so);
                        }
                    }
                }
            }
            catch (UnknownException $ue) {
                if ($ue.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) $ue.originalEx;
                }
                if ($ue.originalEx instanceof Exception) {
                    throw new ServerException($ue.getMessage(), (Exception) $ue.originalEx);
                }
                throw new ServerError($ue.getMessage(), (Error) $ue.originalEx);
            }
            catch (SystemException $se) {
                throw Util.mapSystemException($se);
            }
        }
        catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public JarDescriptor importEJBJar(JarDescriptor jarDesc) throws RemoteException {
        try {
            try {
                while (true) {
                    if (!(_is_local())) {
                        org.omg.CORBA.portable.InputStream $in = null;
                        try {
                            // The overloaded importEJBJar is sent under a name mangled with its
                            // parameter types, so that the two overloads reach different
                            // operations on the server.
                            org.omg.CORBA.portable.OutputStream $out = _request("importEJBJar__com_elbelio_software_ejb_server_deployment_JarDescriptor", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(jarDesc);
                            $in = _invoke($out);
                            JarDescriptor $result = (JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor!=null?class$com$hitachi$software$ejb$server$deployment$JarDescriptor:(class$com$hitachi$software$ejb$server$deployment$JarDescriptor=class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
                            return $result;
                        }
                        catch (ApplicationException $ex) {
                            $ex.getInputStream();
                            String _id = $ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        }
                        catch (RemarshalException $rm) {
                            continue;
                        }
                        finally {
                            _releaseReply($in);
                        }
                    }
                    else {
                        ServantObject $so = _servant_preinvoke("importEJBJar__com_elbelio_software_ejb_server_deployment_JarDescriptor", _opsClass);
                        if ($so == null) {
                            continue;
                        }
                        JarServiceOperations $self = (JarServiceOperations) $so.servant;
                        try {
                            JarDescriptor $result = $self.importEJBJar(jarDesc);
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).normalCompletion();
                            }
                            return $result;
                        }
                        catch (RemoteException $ex) {
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).exceptionalCompletion($ex);
                            }
                            throw $ex;
                        }
                        catch (RuntimeException $ex) {
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).exceptionalCompletion($ex);
                            }
                            throw $ex;
                        }
                        catch (Error $er) {
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).exceptionalCompletion($er);
                            }
                            throw $er;
                        }
                        finally {
                            _servant_postinvoke($so);
                        }
                    }
                }
            }
            catch (UnknownException $ue) {
                if ($ue.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) $ue.originalEx;
                }
                if ($ue.originalEx instanceof Exception) {
                    throw new ServerException($ue.getMessage(), (Exception) $ue.originalEx);
                }
                throw new ServerError($ue.getMessage(), (Error) $ue.originalEx);
            }
            catch (SystemException $se) {
                throw Util.mapSystemException($se);
            }
        }
        catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Both arguments are written in declaration order, jarDesc and then cmdInfo, and the server
     * reads them back in that same order. The request name carries both parameter types to tell
     * this overload apart from the single-argument one.
     */
    public JarDescriptor importEJBJar(JarDescriptor jarDesc, CommandInfo cmdInfo) throws RemoteException {
        try {
            try {
                while (true) {
                    if (!(_is_local())) {
                        org.omg.CORBA.portable.InputStream $in = null;
                        try {
                            // Reordering the write_value calls would shift the arguments that the
                            // server unmarshals.
                            org.omg.CORBA.portable.OutputStream $out = _request("importEJBJar__com_elbelio_software_ejb_server_deployment_JarDescriptor__com_elbelio_software_ejb_tools_CommandInfo", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(jarDesc);
                            ((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(cmdInfo);
                            $in = _invoke($out);
                            JarDescriptor $result = (JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor!=null?class$com$hitachi$software$ejb$server$deployment$JarDescriptor:(class$com$hitachi$software$ejb$server$deployment$JarDescriptor=class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
                            return $result;
                        }
                        catch (ApplicationException $ex) {
                            $ex.getInputStream();
                            String _id = $ex.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + _id);
                        }
                        catch (RemarshalException $rm) {
                            continue;
                        }
                        finally {
                            _releaseReply($in);
                        }
                    }
                    else {
                        ServantObject $so = _servant_preinvoke("importEJBJar__com_elbelio_software_ejb_server_deployment_JarDescriptor__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                        if ($so == null) {
                            continue;
                        }
                        JarServiceOperations $self = (JarServiceOperations) $so.servant;
                        try {
                            JarDescriptor $result = $self.importEJBJar(jarDesc, cmdInfo);
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).normalCompletion();
                            }
                            return $result;
                        }
                        catch (RemoteException $ex) {
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).exceptionalCompletion($ex);
                            }
                            throw $ex;
                        }
                        catch (RuntimeException $ex) {
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).exceptionalCompletion($ex);
                            }
                            throw $ex;
                        }
                        catch (Error $er) {
                            if ($so instanceof ServantObjectExt) {
                                ((ServantObjectExt) $so).exceptionalCompletion($er);
                            }
                            throw $er;
                        }
                        finally {
                            _servant_postinvoke($so);
                        }
                    }
                }
            }
            catch (UnknownException $ue) {
                if ($ue.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) $ue.originalEx;
                }
                if ($ue.originalEx instanceof Exception) {
                    throw new ServerException($ue.getMessage(), (Exception) $ue.originalEx);
                }
                throw new ServerError($ue.getMessage(), (Error) $ue.originalEx);
            }
            catch (SystemException $se) {
                throw Util.mapSystemException($se);
            }
        }
        catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Sends the descriptor and command info as value types and returns the descriptor read back,
     * which is a fresh copy when the call goes remote.
     */
    public com.elbelio.software.ejb.server.deployment.JarDescriptor importEJBJarCfgs(com.elbelio.software.ejb.server.deployment.JarDescriptor arg0, CommandInfo arg1) throws java.rmi.RemoteException {
        try {
            try {
                // Retried until the request is sent without a remarshal or a servant is available
                while (true) {
                    if (!_is_local()) {
                        InputStream $in = null;
                        try {
                            // The true argument requests a reply, so _invoke blocks until the
                            // server answers or fails.
                            OutputStream $out = _request("importEJBJarCfgs", true);
                            ((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(arg0);
                            ((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(arg1);
                            $in = _invoke($out);
                            // The value type is read with its expected class, so the cached Class
                            // must refer to the same JarDescriptor that the caller sees.
                            com.elbelio.software.ejb.server.deployment.JarDescriptor $result = (com.elbelio.software.ejb.server.deployment.JarDescriptor)((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
                            return $result;
                        } catch (ApplicationException e2) {
                            // The reply stream is touched before the exception is built, while the
                            // finally block has not yet released it; the operation declares no
                            // user exceptions, so any id that comes back is reported as
                            // unexpected.
                            e2.getInputStream();
                            String id = e2.getId();
                            throw new UnexpectedException("Unexpected User Exception: " + id);
                        } catch (RemarshalException rme) {
                            // A remarshal means the ORB wants the request sent again, often to a
                            // forwarded location, so the loop rebuilds the whole request instead
                            // of failing.
                            continue;
                        } finally {
                            // Runs on success, on error and on continue, so every reply stream is
                            // returned to the ORB; $in is still null if _invoke never returned.
                            _releaseReply($in);
                        }
                    } else {
                        // A null servant means the local object can no longer be used in process,
                        // so the loop tries again and _is_local may then pick the remote path.
                        ServantObject so = _servant_preinvoke("importEJBJarCfgs", _opsClass);
                        if (so == null) {
                            continue;
                        }
                        JarServiceOperations servant = (JarServiceOperations) so.servant;
                        try {
                            JarDescriptor jarDescriptor = servant.importEJBJarCfgs (arg0,  arg1);
                            // Completion is reported before the return so that ServantObjectExt
                            // listeners see the result before _servant_postinvoke runs in the
                            // finally block.
                            if (so instanceof ServantObjectExt) {
                            	((ServantObjectExt) so).normalCompletion();
                            }
                            return jarDescriptor;
                        } catch (java.rmi.RemoteException ee) {
                            // Every exception path reports exceptionalCompletion and then rethrows
                            // the same object, so local callers get the servant's own exception,
                            // not a copy.
                            if (so instanceof ServantObjectExt) {
                            	((ServantObjectExt) so).exceptionalCompletion(ee);
                            }
                            throw ee;
                        } catch (RuntimeException ree) {
                            if (so instanceof ServantObjectExt) {
                            	((ServantObjectExt) so).exceptionalCompletion(ree);
                            }
                            throw ree;
                        } catch (Error err) {
                            if (so instanceof ServantObjectExt) {
                            	((ServantObjectExt) so).exceptionalCompletion(err);
                            }
                            throw err;
                        } finally {
                            // Must pair with each non-null _servant_preinvoke whatever the
                            // outcome; the continue on null leaves the try before this finally is
                            // reached.
                            _servant_postinvoke(so);
                        }
                    }
                }
            } catch (UnknownException ex) {
                // Rebuilds the remote failure: a RuntimeException is rethrown as is, a checked
                // Exception is wrapped in ServerException, and anything left is treated as an
                // Error and wrapped in ServerError.
                if (ex.originalEx instanceof RuntimeException) {
                    throw (RuntimeException) ex.originalEx;
                }
                if (ex.originalEx instanceof Exception) {
                    throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
                }
                throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
            } catch (SystemException ex) {
                // Converts other CORBA system exceptions into the matching java.rmi
                // RemoteException subtype.
                throw Util.mapSystemException(ex);
            }
        } catch (Throwable t) {
            // The outer catch passes every throwable, including those thrown just above, through
            // rethrow$ once more before it leaves the method.
            throw rethrow$(t);
        }
    }
    /**
     * Same remote or local dispatch as importEJBJarCfgs, with one value-type argument.
     */
    public com.elbelio.software.ejb.server.deployment.JarDescriptor importEar(com.elbelio.software.ejb.server.deployment.JarDescriptor arg0) throws java.rmi.RemoteException {
        try {
	        try {
	            while (true) {
	                if (!_is_local()) {
	                    InputStream $in = null;
	                    try {
	                        OutputStream $out = _request("importEar", true);
	                        ((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(arg0);
	                        $in = _invoke($out);
	                        JarDescriptor $result = (JarDescriptor)((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
	                        return $result;
	                    } catch (ApplicationException e2) {
	                        e2.getInputStream();
	                        String id = e2.getId();
	                        throw new UnexpectedException("Unexpected User Exception: " + id);
	                    } catch (RemarshalException rme) {
	                        continue;
	                    } finally {
	                        _releaseReply($in);
	                    }
	                } else {
	                    ServantObject so = _servant_preinvoke("importEar", _opsClass);
	                    if (so == null) {
	                        continue;
	                    }
	                    JarServiceOperations servant = (JarServiceOperations) so.servant;
	                    try {
	                        JarDescriptor jarDescriptor = servant.importEar (arg0);
	                        if (so instanceof ServantObjectExt) {
                            	((ServantObjectExt) so).normalCompletion();
                            }
	                        return jarDescriptor;
	                    } catch (java.rmi.RemoteException ee) {
	                        if (so instanceof ServantObjectExt) {
                            	((ServantObjectExt) so).exceptionalCompletion(ee);
                            }
	                        throw ee;
	                    } catch (RuntimeException ree) {
	                        if (so instanceof ServantObjectExt) {
                            	((ServantObjectExt) so).exceptionalCompletion(ree);
                            }
	                        throw ree;
	                    } catch (Error err) {
	                        if (so instanceof ServantObjectExt) {
                            	((ServantObjectExt) so).exceptionalCompletion(err);
                            }
	                        throw err;
	                    } finally {
	                        _servant_postinvoke(so);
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
	        } catch (SystemException ex) {
	            throw Util.mapSystemException(ex);
	        }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }
    /**
     * The operation name carries the IDL signature because importEarJar is overloaded, so the
     * local and remote lookups must use the same mangled string.
     */
    public com.elbelio.software.ejb.server.deployment.EarDescriptor importEarJar(com.elbelio.software.ejb.server.deployment.EarDescriptor arg0, boolean arg1, int arg2, int arg3, java.lang.String arg4, boolean arg5) throws java.rmi.RemoteException {
        try {
	        try {
	            while (true) {
	                if (!_is_local()) {
	                    InputStream $in = null;
	                    try {
	                        OutputStream $out = _request("importEarJar__com_elbelio_software_ejb_server_deployment_EarDescriptor__boolean__long__long__CORBA_WStringValue__boolean", true);
	                        ((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(arg0);
	                        $out.write_boolean(arg1);
	                        // A Java int goes out as an IDL long, which is 32 bits, so the value
	                        // is sent unchanged; this matches the "long" parts of the mangled
	                        // name.
	                        $out.write_long(arg2);
	                        $out.write_long(arg3);
	                        // The String is written as a boxed CORBA WStringValue, which can carry
	                        // null, unlike a plain wstring.
	                        WStringValueHelper.write($out, arg4);
	                        // The write order must match the parameter order in the mangled name,
	                        // or the server will misread the stream.
	                        $out.write_boolean(arg5);
	                        $in = _invoke($out);
	                        com.elbelio.software.ejb.server.deployment.EarDescriptor $result = (com.elbelio.software.ejb.server.deployment.EarDescriptor)((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(class$com$hitachi$software$ejb$server$deployment$EarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$EarDescriptor : (class$com$hitachi$software$ejb$server$deployment$EarDescriptor = class$("com.elbelio.software.ejb.server.deployment.EarDescriptor")));
	                        return $result;
	                    } catch (ApplicationException e2) {
	                        e2.getInputStream();
	                        String id = e2.getId();
	                        throw new UnexpectedException("Unexpected User Exception: " + id);
	                    } catch (RemarshalException rme) {
	                        continue;
	                    } finally {
	                        _releaseReply($in);
	                    }
	                } else {
	                    ServantObject so = _servant_preinvoke("importEarJar__com_elbelio_software_ejb_server_deployment_EarDescriptor__boolean__long__long__CORBA_WStringValue__boolean", _opsClass);
	                    if (so == null) {
	                        continue;
	                    }
	                    JarServiceOperations servant = (JarServiceOperations) so.servant;
	                    try {
	                        EarDescriptor earDescriptor = servant.importEarJar (arg0,  arg1,  arg2,  arg3,  arg4,  arg5);
	                        if (so instanceof ServantObjectExt) {
	                        	((ServantObjectExt) so).normalCompletion();
	                        }
	                        return earDescriptor;
	                    } catch (EJBServerException se) {
	                        if (so instanceof ServantObjectExt) {
                            	((ServantObjectExt) so).exceptionalCompletion(se);
                            }
	                        throw se;
	                    } catch (java.rmi.RemoteException ee) {
	                        if (so instanceof ServantObjectExt) {
                            	((ServantObjectExt) so).exceptionalCompletion(ee);
                            }
	                        throw ee;
	                    } catch (RuntimeException ree) {
	                        if (so instanceof ServantObjectExt) {
                            	((ServantObjectExt) so).exceptionalCompletion(ree);
                            }
	                        throw ree;
	                    } catch (Error err) {
	                        if (so instanceof ServantObjectExt) {
                            	((ServantObjectExt) so).exceptionalCompletion(err);
                            }
	                        throw err;
	                    } finally {
	                        _servant_postinvoke(so);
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
	        } catch (SystemException ex) {
	            throw Util.mapSystemException(ex);
	        }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * This imports an EAR or JAR described by earDoc and returns the updated descriptor. It either
     * runs a remote request or calls the servant in this VM, and retries as long as the ORB asks
     * for it.
     */
    public com.elbelio.software.ejb.server.deployment.EarDescriptor importEarJar(com.elbelio.software.ejb.server.deployment.EarDescriptor earDoc, boolean removeEar, int resultHandle, int messageHandle, String jarDir, boolean overwrite, com.elbelio.software.ejb.tools.CommandInfo info) throws java.rmi.RemoteException {
        try {
            while (true) {
                if (!this._is_local()) {
                    InputStream _in = null;
                    try {
                        // This operation name carries the mangled parameter list. The method name
                        // alone is not unique in the interface, so the signature must stay in step
                        // with the server side. The second argument asks for a reply.
                        OutputStream _out = this._request("importEarJar__com_elbelio_software_ejb_server_deployment_EarDescriptor__boolean__long__long__CORBA_WStringValue__boolean__com_elbelio_software_ejb_tools_CommandInfo", true);
                        ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(earDoc);
                        _out.write_boolean(removeEar);
                        // A Java int is sent as an IDL long, which is 32 bits on the wire. This is
                        // why the operation name spells these parameters as "long" while the
                        // method takes int.
                        _out.write_long(resultHandle);
                        _out.write_long(messageHandle);
                        // The directory string is boxed as a wide-string value type, so null is
                        // sent as a null value rather than failing as a bare wide string would.
                        WStringValueHelper.write(_out, jarDir);
                        _out.write_boolean(overwrite);
                        ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(info);
                        // The values above must be written in exactly this order and with these
                        // types, because the receiving side reads the request body in declaration
                        // order. Reordering or retyping a parameter here without the same change
                        // on the server corrupts every later argument.
                        _in = this._invoke(_out);
                        // The result class is resolved on first use and cached in the static
                        // field. Concurrent first calls may each resolve it, which only repeats
                        // the same assignment.
                        com.elbelio.software.ejb.server.deployment.EarDescriptor _result = (com.elbelio.software.ejb.server.deployment.EarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(class$com$hitachi$software$ejb$server$deployment$EarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$EarDescriptor : (class$com$hitachi$software$ejb$server$deployment$EarDescriptor = _JarService_Stub.class$("com.elbelio.software.ejb.server.deployment.EarDescriptor")));
                        return _result;
                    } catch (ApplicationException _ex) {
                        // This operation declares no user exceptions, so any application exception
                        // in the reply is reported by its repository id as unexpected. The reply
                        // body is not decoded.
                        _ex.getInputStream();
                        String _id = _ex.getId();
                        throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(_id).toString());
                    } catch (RemarshalException _rm) {
                        // A remarshal asks for the whole request to be rebuilt and sent again,
                        // usually to a forwarded location. The loop starts over, including the
                        // local/remote check, so the retry may go to a local servant instead.
                        continue;
                    } finally {
                        // This runs on success, failure and retry alike, so each attempt gives its
                        // reply stream back. When the request failed before a reply arrived, _in
                        // is still null.
                        this._releaseReply(_in);
                    }
                } else {
                    // A null result means the local servant cannot be used for this call. Control
                    // then falls out of this branch and the loop tries again, re-checking whether
                    // the stub is still local.
                    ServantObject _so = this._servant_preinvoke("importEarJar__com_elbelio_software_ejb_server_deployment_EarDescriptor__boolean__long__long__CORBA_WStringValue__boolean__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                    if (_so != null) {
                        // Here the servant is called directly with the caller's own argument
                        // objects, so nothing is marshalled as it is on the remote path.
                        JarServiceOperations _self = (JarServiceOperations) _so.servant;
                        try {
                            com.elbelio.software.ejb.server.deployment.EarDescriptor _result = _self.importEarJar(earDoc, removeEar, resultHandle, messageHandle, jarDir, overwrite, info);
                            // Only the extended servant object is told how the call ended. A plain
                            // ServantObject just gets the postinvoke in the finally block.
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).normalCompletion();
                            }
                            return _result;
                        } catch (RemoteException re) {
                            if (_so instanceof ServantObjectExt) {
                                ServantObjectExt _soe = (ServantObjectExt) _so;
                                _soe.exceptionalCompletion(re);
                            }
                            // Checked remote failures from a local servant are passed through
                            // unchanged, after the completion hook has seen them.
                            throw re;
                        } catch (RuntimeException re) {
                            if (_so instanceof ServantObjectExt) {
                                ServantObjectExt _soe = (ServantObjectExt) _so;
                                _soe.exceptionalCompletion(re);
                            }
                            throw re;
                        } catch (Error re) {
                            if (_so instanceof ServantObjectExt) {
                                ServantObjectExt _soe = (ServantObjectExt) _so;
                                _soe.exceptionalCompletion(re);
                            }
                            throw re;
                        } finally {
                            // This runs after the completion hooks on every path, so each
                            // successful preinvoke is paired with exactly one postinvoke.
                            this._servant_postinvoke(_so);
                        }
                    }
                }
            }
        } catch (UnknownException _ue) {
            // An unknown exception carries the original Java throwable from the server. Runtime
            // exceptions are rethrown as they are, checked ones are wrapped in ServerException,
            // and anything else is treated as an Error and wrapped in ServerError.
            if (_ue.originalEx instanceof RuntimeException) {
                throw (RuntimeException) _ue.originalEx;
            } else if (_ue.originalEx instanceof Exception) {
                throw new ServerException(_ue.getMessage(), (Exception) _ue.originalEx);
            } else {
                throw new ServerError(_ue.getMessage(), (Error) _ue.originalEx);
            }
        } catch (SystemException _ex) {
            // Any other CORBA system exception is turned into the matching RemoteException
            // subclass, so callers only ever see RMI exception types.
            throw Util.mapSystemException(_ex);
        }
    }

    /**
     * This works like importEarJar, but sends only the JAR descriptor and command info and returns
     * the JAR descriptor read back from the reply.
     */
    public com.elbelio.software.ejb.server.deployment.JarDescriptor importJavaBeansResource(com.elbelio.software.ejb.server.deployment.JarDescriptor jarDoc, com.elbelio.software.ejb.tools.CommandInfo info) throws java.rmi.RemoteException {
        try {
            while (true) {
                if (!this._is_local()) {
                    InputStream _in = null;
                    try {
                        // The plain name is used here because this operation is not overloaded, so
                        // no signature needs to be encoded.
                        OutputStream _out = this._request("importJavaBeansResource", true);
                        ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(jarDoc);
                        ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(info);
                        _in = this._invoke(_out);
                        // The JarDescriptor class is cached in the same way as the EarDescriptor
                        // class and shared with importJavaBeansResourceCfgs.
                        com.elbelio.software.ejb.server.deployment.JarDescriptor _result = (com.elbelio.software.ejb.server.deployment.JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = _JarService_Stub.class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
                        return _result;
                    } catch (ApplicationException _ex) {
                        _ex.getInputStream();
                        String _id = _ex.getId();
                        throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(_id).toString());
                    } catch (RemarshalException _rm) {
                        continue;
                    } finally {
                        this._releaseReply(_in);
                    }
                } else {
                    ServantObject _so = this._servant_preinvoke("importJavaBeansResource", _opsClass);
                    if (_so != null) {
                        JarServiceOperations _self = (JarServiceOperations) _so.servant;
                        try {
                            com.elbelio.software.ejb.server.deployment.JarDescriptor _result = _self.importJavaBeansResource(jarDoc, info);
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).normalCompletion();
                            }
                            return _result;
                        } catch (RemoteException re) {
                            if (_so instanceof ServantObjectExt) {
                                ServantObjectExt _soe = (ServantObjectExt) _so;
                                _soe.exceptionalCompletion(re);
                            }
                            throw re;
                        } catch (RuntimeException re) {
                            if (_so instanceof ServantObjectExt) {
                                ServantObjectExt _soe = (ServantObjectExt) _so;
                                _soe.exceptionalCompletion(re);
                            }
                            throw re;
                        } catch (Error re) {
                            if (_so instanceof ServantObjectExt) {
                                ServantObjectExt _soe = (ServantObjectExt) _so;
                                _soe.exceptionalCompletion(re);
                            }
                            throw re;
                        } finally {
                            this._servant_postinvoke(_so);
                        }
                    }
                }
            }
        } catch (UnknownException _ue) {
            if (_ue.originalEx instanceof RuntimeException) {
                throw (RuntimeException) _ue.originalEx;
            } else if (_ue.originalEx instanceof Exception) {
                throw new ServerException(_ue.getMessage(), (Exception) _ue.originalEx);
            } else {
                throw new ServerError(_ue.getMessage(), (Error) _ue.originalEx);
            }
        } catch (SystemException _ex) {
            throw Util.mapSystemException(_ex);
        }
    }

    /**
     * This has the same wire shape as importJavaBeansResource but a separate operation name, so
     * the two must not be merged on the stub side.
     */
    public com.elbelio.software.ejb.server.deployment.JarDescriptor importJavaBeansResourceCfgs(com.elbelio.software.ejb.server.deployment.JarDescriptor jarDoc, com.elbelio.software.ejb.tools.CommandInfo info) throws java.rmi.RemoteException {
        try {
            while (true) {
                if (!this._is_local()) {
                    InputStream _in = null;
                    try {
                        // The name must match the server operation exactly. It differs from the
                        // previous method only by the trailing "Cfgs".
                        OutputStream _out = this._request("importJavaBeansResourceCfgs", true);
                        ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(jarDoc);
                        ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(info);
                        _in = this._invoke(_out);
                        com.elbelio.software.ejb.server.deployment.JarDescriptor _result = (com.elbelio.software.ejb.server.deployment.JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = _JarService_Stub.class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
                        return _result;
                    } catch (ApplicationException _ex) {
                        _ex.getInputStream();
                        String _id = _ex.getId();
                        throw new UnexpectedException(new StringBuffer().append("Unexpected User Exception: ").append(_id).toString());
                    } catch (RemarshalException _rm) {
                        continue;
                    } finally {
                        this._releaseReply(_in);
                    }
                } else {
                    ServantObject _so = this._servant_preinvoke("importJavaBeansResourceCfgs", _opsClass);
                    if (_so != null) {
                        JarServiceOperations _self = (JarServiceOperations) _so.servant;
                        try {
                            com.elbelio.software.ejb.server.deployment.JarDescriptor _result = _self.importJavaBeansResourceCfgs(jarDoc, info);
                            if (_so instanceof ServantObjectExt) {
                                ((ServantObjectExt) _so).normalCompletion();
                            }
                            return _result;
                        } catch (RemoteException re) {
                            if (_so instanceof ServantObjectExt) {
                                ServantObjectExt _soe = (ServantObjectExt) _so;
                                _soe.exceptionalCompletion(re);
                            }
                            throw re;
                        } catch (RuntimeException re) {
                            if (_so instanceof ServantObjectExt) {
                                ServantObjectExt _soe = (ServantObjectExt) _so;
                                _soe.exceptionalCompletion(re);
                            }
                            throw re;
                        } catch (Error re) {
                            if (_so instanceof ServantObjectExt) {
                                ServantObjectExt _soe = (ServantObjectExt) _so;
                                _soe.exceptionalCompletion(re);
                            }
                            throw re;
                        } finally {
                            this._servant_postinvoke(_so);
                        }
                    }
                }
            }
        } catch (UnknownException _ue) {
            if (_ue.originalEx instanceof RuntimeException) {
                throw (RuntimeException) _ue.originalEx;
            } else if (_ue.originalEx instanceof Exception) {
                throw new ServerException(_ue.getMessage(), (Exception) _ue.originalEx);
            } else {
                throw new ServerError(_ue.getMessage(), (Error) _ue.originalEx);
            }
        } catch (SystemException _ex) {
            throw Util.mapSystemException(_ex);
        }
    }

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

	// begin stub for importUrlCfgs
    public JarDescriptor importUrlCfgs(JarDescriptor jarDesc)
			 throws java.rmi.RemoteException 
			{
			try {
			try { // Code for converting exception
				// The loop ends only by return or throw. It goes round again when the ORB asks for
				// a remarshal, or when no local servant is available on this pass.
				while (true) { // Code for retry
					if (!_is_local()) {
						// use a remote stub.
						InputStream $in = null;
						try {
							OutputStream $out = _request("importUrlCfgs", true);
							((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(jarDesc);
							$in = _invoke($out);
							// read_value needs the expected value class to unmarshal the returned
							// JarDescriptor.
							JarDescriptor $result = (JarDescriptor)((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
							return $result;
						} catch (ApplicationException $ex) {
							// A user exception from the server is reported as UnexpectedException
							// with its repository id, since the method declares none.
							$ex.getInputStream ();
							String $id = $ex.getId ();
							throw new UnexpectedException ("Unexpected User Exception: " + $id);
						} catch (RemarshalException $rm) {
							// A remarshal means the request must be rebuilt and sent again.
							// Passing through finally first releases any reply stream.
							continue;
						} finally {
							// $in is still null if the request failed before _invoke returned.
							_releaseReply($in);
						}
					} else { // local stub.
						// A null result means the servant cannot be used locally right now. The
						// loop retries, and _is_local() may then send the call remotely.
						ServantObject $so = _servant_preinvoke("importUrlCfgs", _opsClass);
						if( $so == null ) {
							continue;
						}
						JarServiceOperations servant = (JarServiceOperations)$so.servant;

						try {
							JarDescriptor $result = servant.importUrlCfgs(jarDesc);
							// Only ServantObjectExt receives completion notices. A plain
							// ServantObject gets only the postinvoke.
							if( $so instanceof ServantObjectExt ) {
								((ServantObjectExt)$so).normalCompletion();
							}
							return $result;
						} catch( RemoteException remoteEx ) {
							if( $so instanceof ServantObjectExt ) {
								((ServantObjectExt)$so).exceptionalCompletion( remoteEx );
							}
							throw remoteEx;
						} catch( RuntimeException runtimeEx ) {
							if( $so instanceof ServantObjectExt ) {
								((ServantObjectExt)$so).exceptionalCompletion( runtimeEx );
							}
							throw runtimeEx;
						} catch( Error errorEx ) {
							if( $so instanceof ServantObjectExt ) {
								((ServantObjectExt)$so).exceptionalCompletion( errorEx );
							}
							throw errorEx;
						} finally {
							// Every successful preinvoke must be paired with postinvoke, whether
							// the call returns or throws, so it sits in finally.
							_servant_postinvoke($so);
						}
					} // end of local stub.
				} // end of while loop (retry).
			} catch(UnknownException ex) {
				// UnknownException wraps a non-CORBA throwable from the server. A RuntimeException
				// is rethrown as is, another Exception is wrapped in ServerException, and anything
				// else is treated as an Error and wrapped in ServerError.
				Throwable t = ex.originalEx;
				if (t instanceof RuntimeException) {
					throw (RuntimeException)t;
				} else if (t instanceof Exception) {
					throw new ServerException(ex.getMessage(), (Exception)t);
				} else {
					throw new ServerError(ex.getMessage(), (Error)t);
				}
			} catch(SystemException ex) {
				// Converts a CORBA system exception into its RemoteException counterpart, so
				// callers see only java.rmi types.
				throw Util.mapSystemException(ex);
			}
			} catch (Throwable undeclared$) {
				// Anything not handled above is passed through rethrow$ and thrown from this
				// method.
				throw rethrow$(undeclared$);
			}
		} // end of stub for importUrlCfgs
        
	// begin stub for importWarJar
    public JarDescriptor importWarJar(JarDescriptor jarDesc) throws java.rmi.RemoteException 
		{
		try {
		try { // Code for converting exception
			while (true) { // Code for retry
				if (!_is_local()) {
					// use a remote stub.
					InputStream $in = null;
					try {
						// importWarJar is overloaded, so the operation name carries the parameter
						// types. It must match the server side exactly, or the call reaches the
						// wrong overload or fails.
						OutputStream $out = _request("importWarJar__com_elbelio_software_ejb_server_deployment_JarDescriptor", true);
						((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(jarDesc);
						$in = _invoke($out);
						JarDescriptor $result = (JarDescriptor)((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
						return $result;
					} catch (ApplicationException $ex) {
						$ex.getInputStream ();
						String $id = $ex.getId ();
						throw new UnexpectedException ("Unexpected User Exception: " + $id);
					} catch (RemarshalException $rm) {
						continue;
					} finally {
						_releaseReply($in);
					}
				} else { // local stub.
					ServantObject $so = _servant_preinvoke("importWarJar__com_elbelio_software_ejb_server_deployment_JarDescriptor", _opsClass);
					if( $so == null )  {
						continue;
					}
					JarServiceOperations servant = (JarServiceOperations)$so.servant;

					try {
						JarDescriptor $result = servant.importWarJar(jarDesc);
						if( $so instanceof ServantObjectExt ) {
							((ServantObjectExt)$so).normalCompletion();
						}
						return $result;
					} catch( RemoteException remoteEx ) {
						if( $so instanceof ServantObjectExt ) {
							((ServantObjectExt)$so).exceptionalCompletion( remoteEx );
						}
						throw remoteEx;
					} catch( RuntimeException runtimeEx ) {
						if( $so instanceof ServantObjectExt ) {
							((ServantObjectExt)$so).exceptionalCompletion( runtimeEx );
						}
						throw runtimeEx;
					} catch( Error errorEx ) {
						if( $so instanceof ServantObjectExt ) {
							((ServantObjectExt)$so).exceptionalCompletion( errorEx );
						}
						throw errorEx;
					} finally {
						_servant_postinvoke($so);
					}
				} // end of local stub
			} // end of while loop (retry).
		} catch(UnknownException ex) {
			Throwable t = ex.originalEx;
			if (t instanceof RuntimeException) {
				throw (RuntimeException)t;
			} else if (t instanceof Exception) {
				throw new ServerException(ex.getMessage(), (Exception)t);
			} else {
				throw new ServerError(ex.getMessage(), (Error)t);
			}
		} catch(SystemException ex) {
			throw Util.mapSystemException(ex);
		}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	} // end of stub for importWarJar

	// begin stub for importWarJar__com_elbelio_software_ejb_server_deployment_JarDescriptor__com_elbelio_software_ejb_tools_CommandInfo
    public JarDescriptor importWarJar(JarDescriptor jarDesc, CommandInfo cmdInfo) throws java.rmi.RemoteException 
		{
		try {
		try { // Code for converting exception
			while (true) { // Code for retry
				if (!_is_local()) {
					// use a remote stub.
					InputStream $in = null;
					try {
						// This is the two-argument overload, so its name also carries the
						// CommandInfo type. It must stay distinct from the one-argument name.
						OutputStream $out = _request("importWarJar__com_elbelio_software_ejb_server_deployment_JarDescriptor__com_elbelio_software_ejb_tools_CommandInfo", true);
						((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(jarDesc);
						((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(cmdInfo);
						$in = _invoke($out);
						JarDescriptor $result = (JarDescriptor)((org.omg.CORBA_2_3.portable.InputStream) $in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
						return $result;
					} catch (ApplicationException $ex) {
						$ex.getInputStream ();
						String $id = $ex.getId ();
						throw new UnexpectedException ("Unexpected User Exception: " + $id);
					} catch (RemarshalException $rm) {
						continue;
					} finally {
						_releaseReply($in);
					}
				} else { // local stub.
					ServantObject $so = _servant_preinvoke("importWarJar__com_elbelio_software_ejb_server_deployment_JarDescriptor__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
					if( $so == null ) {
						continue;
					}
					JarServiceOperations servant = (JarServiceOperations)$so.servant;

					try {
						JarDescriptor $result = servant.importWarJar(jarDesc, cmdInfo);
						if( $so instanceof ServantObjectExt ) {
							((ServantObjectExt)$so).normalCompletion();
						}
						return $result;
					} catch( RemoteException remoteEx ) {
						if( $so instanceof ServantObjectExt ) {
							((ServantObjectExt)$so).exceptionalCompletion( remoteEx );
						}
						throw remoteEx;
					} catch( RuntimeException runtimeEx ) {
						if( $so instanceof ServantObjectExt ) {
							((ServantObjectExt)$so).exceptionalCompletion( runtimeEx );
						}
						throw runtimeEx;
					} catch( Error errorEx ) {
						if( $so instanceof ServantObjectExt ) {
							((ServantObjectExt)$so).exceptionalCompletion( errorEx );
						}
						throw errorEx;
					} finally {
						_servant_postinvoke($so);
					}

				} // end of local stub.
			}  // end of while loop (retry).
		} catch(UnknownException ex) {
			Throwable t = ex.originalEx;
			if (t instanceof RuntimeException) {
				throw (RuntimeException)t;
			} else if (t instanceof Exception) {
				throw new ServerException(ex.getMessage(), (Exception)t);
			} else {
				throw new ServerError(ex.getMessage(), (Error)t);
			}
		} catch(SystemException ex) {
			throw Util.mapSystemException(ex);
		}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

    public JarDescriptor importWarJarCfgs(JarDescriptor jarObj, CommandInfo cmdInfo) throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                        OutputStream out = _request("importWarJarCfgs", true);
                        ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(jarObj);
                        ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(cmdInfo);
                        in = _invoke(out);
                        // The reply is read as a value type, so the expected class must be
                        // supplied. The cached field is used if set; otherwise class$ resolves it
                        // by name and stores it for later calls.
                        JarDescriptor _jarObj = (JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) in)
                                .read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null
                                        ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor
                                        : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
                        return _jarObj;
                    } catch (ApplicationException ex) {
                        // Fetching the reply stream here does not read the exception body; the
                        // repository id alone is reported, since this operation declares no user
                        // exceptions that could be decoded.
                        ex.getInputStream();
                        java.lang.String _id = ex.getId();
                        // Any user exception from the remote side is unexpected for this signature
                        // and is surfaced as UnexpectedException carrying only the repository id.
                        throw new UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id)
                                .toString());
                    } catch (RemarshalException ex) {
                        // request is sent again
                    } finally {
                        // Runs on every exit from the remote branch, including the remarshal
                        // retry, so the reply buffer is returned to the ORB before the loop sends
                        // the request again. in may still be null if marshalling failed before
                        // _invoke returned.
                        _releaseReply(in);
                    }
                } else {
                    // Local optimization: the operation name must match the one used in the remote
                    // branch so both paths dispatch to the same method. _opsClass restricts the
                    // servant to the operations interface cast below.
                    ServantObject so = _servant_preinvoke("importWarJarCfgs", _opsClass);
                    // A null servant object means the local call cannot proceed now (for example
                    // the servant moved or became remote), so the loop retries, re-checking
                    // _is_local on the next pass.
                    if (so == null)
                        continue;
                    try {
                        // The cast relies on _opsClass having been passed to preinvoke, which
                        // yields a servant implementing JarServiceOperations.
                        JarServiceOperations servant = (JarServiceOperations) so.servant;
                        JarDescriptor result = servant.importWarJarCfgs(jarObj, cmdInfo);
                        // Completion callbacks exist only on the extended servant object type;
                        // plain ServantObject instances get no notification and rely on postinvoke
                        // alone.
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.normalCompletion();
                        }
                        return result;
                    } catch (RemoteException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (Error ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } finally {
                        // Always paired with the successful preinvoke above, whether the call
                        // returned or threw; skipping it would leave the ORB's per-call state for
                        // this servant open.
                        _servant_postinvoke(so);
                    }
                }
            }
        } catch (UnknownException ex) {
            // An UnknownException wraps a non-CORBA throwable from the server. Runtime exceptions
            // are rethrown as they are so callers see the original type.
            if (ex.originalEx instanceof RuntimeException) {
                throw (RuntimeException) ex.originalEx;
            }
            if (ex.originalEx instanceof Exception) {
                // Other checked exceptions are wrapped in ServerException so they fit the
                // RemoteException signature.
                throw new ServerException(ex.getMessage(), (Exception) ex.originalEx);
            }
            // What remains is assumed to be an Error and wrapped in ServerError; the cast fails if
            // originalEx is some other Throwable subtype.
            throw new ServerError(ex.getMessage(), (Error) ex.originalEx);
        } catch (SystemException ex) {
            // All remaining CORBA system exceptions are converted to their RMI RemoteException
            // equivalents.
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Two-argument overload. Because isExecuteUpdateApp is overloaded, its IDL operation name is
     * mangled with the parameter types to keep the two variants distinct on the wire.
     */
    public void isExecuteUpdateApp(java.lang.String appName, java.lang.String appFilePath) throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                        // The mangled name must stay identical to the server's skeleton; renaming
                        // it or changing the parameter types without regenerating both sides
                        // breaks dispatch.
                        OutputStream out = _request("isExecuteUpdateApp__CORBA_WStringValue__CORBA_WStringValue", true);
                        // Strings are sent as boxed wide-string value types, which also allows a
                        // null argument to be marshalled.
                        WStringValueHelper.write(out, appName);
                        WStringValueHelper.write(out, appFilePath);
                        in = _invoke(out);
                        // A void operation returns as soon as the reply arrives; the finally block
                        // still releases the reply stream.
                        return;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        java.lang.String _id = ex.getId();
                        throw new UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id)
                                .toString());
                    } catch (RemarshalException ex) {
                        // request is sent again
                    } finally {
                        _releaseReply(in);
                    }
                } else {
                    // The local path uses the same mangled operation name as the remote request.
                    ServantObject so = _servant_preinvoke("isExecuteUpdateApp__CORBA_WStringValue__CORBA_WStringValue", _opsClass);
                    if (so == null)
                        continue;
                    try {
                        JarServiceOperations servant = (JarServiceOperations) so.servant;
                        servant.isExecuteUpdateApp(appName, appFilePath);
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.normalCompletion();
                        }
                        return;
                    } catch (EJBServerException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (RemoteException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (Error ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } finally {
                        _servant_postinvoke(so);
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
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Three-argument overload carrying a CommandInfo; its mangled name includes the fully
     * qualified CommandInfo type.
     */
    public void isExecuteUpdateApp(java.lang.String appName, java.lang.String appFilePath, CommandInfo cmdInfo) throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                        // Argument order on the wire must match the skeleton: two wide strings,
                        // then the CommandInfo value.
                        OutputStream out = _request("isExecuteUpdateApp__CORBA_WStringValue__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                        WStringValueHelper.write(out, appName);
                        WStringValueHelper.write(out, appFilePath);
                        ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(cmdInfo);
                        in = _invoke(out);
                        return;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        java.lang.String _id = ex.getId();
                        throw new UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id)
                                .toString());
                    } catch (RemarshalException ex) {
                        // request is sent again
                    } finally {
                        _releaseReply(in);
                    }
                } else {
                    ServantObject so = _servant_preinvoke("isExecuteUpdateApp__CORBA_WStringValue__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                    if (so == null)
                        continue;
                    try {
                        JarServiceOperations servant = (JarServiceOperations) so.servant;
                        servant.isExecuteUpdateApp(appName, appFilePath, cmdInfo);
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.normalCompletion();
                        }
                        return;
                    } catch (EJBServerException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (RemoteException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (Error ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } finally {
                        _servant_postinvoke(so);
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
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Marshals the application descriptor, then both flags, then the command info, in that fixed
     * order that the server reads back.
     */
    public void replaceJ2eeApplication(EarDescriptor ejbEarObj, boolean reloadModule, boolean jspUpdate, CommandInfo cmdInfo) throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                        OutputStream out = _request("replaceJ2eeApplication", true);
                        ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(ejbEarObj);
                        // Booleans are written as primitive CORBA booleans rather than value
                        // types, so they carry no null state.
                        out.write_boolean(reloadModule);
                        out.write_boolean(jspUpdate);
                        ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(cmdInfo);
                        in = _invoke(out);
                        return;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        java.lang.String _id = ex.getId();
                        throw new UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id)
                                .toString());
                    } catch (RemarshalException ex) {
                        // request is sent again
                    } finally {
                        _releaseReply(in);
                    }
                } else {
                    ServantObject so = _servant_preinvoke("replaceJ2eeApplication", _opsClass);
                    if (so == null)
                        continue;
                    try {
                        JarServiceOperations servant = (JarServiceOperations) so.servant;
                        servant.replaceJ2eeApplication(ejbEarObj, reloadModule, jspUpdate, cmdInfo);
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.normalCompletion();
                        }
                        return;
                    } catch (EJBServerException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (RemoteException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (Error ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } finally {
                        _servant_postinvoke(so);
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
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Starts the named JavaBeans resource. Unlike the isExecuteUpdateApp and
     * replaceJ2eeApplication methods, the local path has no separate EJBServerException clause;
     * such exceptions fall into the RemoteException or RuntimeException handlers if they are of
     * those types.
     */
    public void startJavaBeansResource(java.lang.String jbResourceName, CommandInfo cmdInfo) throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                        OutputStream out = _request("startJavaBeansResource", true);
                        WStringValueHelper.write(out, jbResourceName);
                        ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(cmdInfo);
                        in = _invoke(out);
                        return;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        java.lang.String _id = ex.getId();
                        throw new UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id)
                                .toString());
                    } catch (RemarshalException ex) {
                        // request is sent again
                    } finally {
                        _releaseReply(in);
                    }
                } else {
                    ServantObject so = _servant_preinvoke("startJavaBeansResource", _opsClass);
                    if (so == null)
                        continue;
                    try {
                        JarServiceOperations servant = (JarServiceOperations) so.servant;
                        servant.startJavaBeansResource(jbResourceName, cmdInfo);
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.normalCompletion();
                        }
                        return;
                    } catch (RemoteException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (Error ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } finally {
                        _servant_postinvoke(so);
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
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Same request shape as startJavaBeansResource: a name as a wide-string value, followed by the
     * command info.
     */
    public void startRarJar(java.lang.String rarJarName, CommandInfo cmdInfo) throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                        OutputStream out = _request("startRarJar", true);
                        WStringValueHelper.write(out, rarJarName);
                        ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(cmdInfo);
                        in = _invoke(out);
                        return;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        java.lang.String _id = ex.getId();
                        throw new UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id)
                                .toString());
                    } catch (RemarshalException ex) {
                        // request is sent again
                    } finally {
                        _releaseReply(in);
                    }
                } else {
                    ServantObject so = _servant_preinvoke("startRarJar", _opsClass);
                    if (so == null)
                        continue;
                    try {
                        JarServiceOperations servant = (JarServiceOperations) so.servant;
                        servant.startRarJar(rarJarName, cmdInfo);
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.normalCompletion();
                        }
                        return;
                    } catch (RemoteException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (Error ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } finally {
                        _servant_postinvoke(so);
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
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Counterpart of startJavaBeansResource, with identical marshalling and local dispatch under
     * its own operation name.
     */
    public void stopJavaBeansResource(java.lang.String jbResourceName, CommandInfo cmdInfo) throws RemoteException {
        try {
            while (true) {
                if (!_is_local()) {
                    InputStream in = null;
                    try {
                        OutputStream out = _request("stopJavaBeansResource", true);
                        WStringValueHelper.write(out, jbResourceName);
                        ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(cmdInfo);
                        in = _invoke(out);
                        return;
                    } catch (ApplicationException ex) {
                        ex.getInputStream();
                        java.lang.String _id = ex.getId();
                        throw new UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id)
                                .toString());
                    } catch (RemarshalException ex) {
                        // request is sent again
                    } finally {
                        _releaseReply(in);
                    }
                } else {
                    ServantObject so = _servant_preinvoke("stopJavaBeansResource", _opsClass);
                    if (so == null)
                        continue;
                    try {
                        JarServiceOperations servant = (JarServiceOperations) so.servant;
                        servant.stopJavaBeansResource(jbResourceName, cmdInfo);
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.normalCompletion();
                        }
                        return;
                    } catch (RemoteException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (RuntimeException ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } catch (Error ex) {
                        if (so instanceof ServantObjectExt) {
                            ServantObjectExt soExt = (ServantObjectExt) so;
                            soExt.exceptionalCompletion(ex);
                        }
                        throw ex;
                    } finally {
                        _servant_postinvoke(so);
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
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

   public void stopRarJar(String jarName, CommandInfo ctx) throws RemoteException {
      OutputStream _out = null;
      InputStream _in = null;

      try {
         // The loop exists only for RemarshalException: a request that must be resent, or a local
         // servant that turns out to be unavailable, starts over and re-checks whether the target
         // is local.
         while(true) {
            // Remote path when the object reference is not colocated; otherwise the servant is
            // invoked in-process below.
            if (!this._is_local()) {
               try {
                  _out = this._request("stopRarJar", true);
                  // The string is sent as a CORBA boxed wide-string value, so a null name is
                  // marshalled as a null value rather than failing.
                  WStringValueHelper.write(_out, jarName);
                  ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(ctx);
                  _in = this._invoke(_out);
               } catch (ApplicationException ex) {
                  // No user exceptions are declared for this operation, so any application
                  // exception reply is reported as unexpected with its repository id.
                  ex.getInputStream();
                  String _id = ex.getId();
                  throw new UnexpectedException("Unexpected User Exception: " + _id);
               } catch (RemarshalException ex) {
                  // Retry from the top; the reply stream is still released by the finally block
                  // before the next attempt.
                  continue;
               } finally {
                  // Releases the reply even when _in is still null, for example if marshalling
                  // failed before invoke.
                  this._releaseReply(_in);
               }

               // Void operation: there is no result to unmarshal, so a completed invoke is the
               // whole success path.
               return;
            }

            // Returns null when the servant cannot be used locally, in which case the loop repeats
            // and re-evaluates _is_local.
            ServantObject _so = this._servant_preinvoke("stopRarJar", _opsClass);
            if (_so != null) {
               // Arguments are passed by reference here, without the copy that marshalling would
               // make.
               JarServiceOperations _self = (JarServiceOperations)_so.servant;

               try {
                  _self.stopRarJar(jarName, ctx);
                  // ServantObjectExt lets the ORB's interceptors see how the local call ended;
                  // plain ServantObject gets no notification.
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).normalCompletion();
                  }
               } catch (RemoteException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  // Exceptions are rethrown unchanged after notification so local callers see the
                  // same types as the servant threw.
                  throw ex;
               } catch (RuntimeException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (Error ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } finally {
                  // Must run on every exit path, including thrown Errors, to pair with
                  // _servant_preinvoke.
                  this._servant_postinvoke(_so);
               }

               // Reached only after a successful local call; a null _so falls through and loops
               // again.
               return;
            }
         }
      } catch (UnknownException ex) {
         // An UnknownException wraps a non-CORBA exception raised by the server; runtime
         // exceptions are rethrown as they were.
         if (ex.originalEx instanceof RuntimeException) {
            throw (RuntimeException)ex.originalEx;
         } else if (ex.originalEx instanceof Exception) {
            // Checked exceptions that the interface does not declare are wrapped in
            // ServerException.
            throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
         } else {
            // Anything left is treated as an Error and wrapped in ServerError; this cast assumes
            // originalEx is a Throwable that is neither Exception nor null.
            throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
         }
      } catch (SystemException ex) {
         // Converts remaining CORBA system exceptions into the matching RemoteException subclass
         // through the javax.rmi Util delegate.
         throw Util.mapSystemException(ex);
      }
   }

   public void testDataSource(JarDescriptor descriptor, CommandInfo ctx) throws RemoteException {
      OutputStream _out = null;
      InputStream _in = null;

      try {
         while(true) {
            if (!this._is_local()) {
               try {
                  // Both JarDescriptor and CommandInfo travel as valuetypes, in parameter order.
                  _out = this._request("testDataSource", true);
                  ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(descriptor);
                  ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(ctx);
                  _in = this._invoke(_out);
               } catch (ApplicationException ex) {
                  ex.getInputStream();
                  String _id = ex.getId();
                  throw new UnexpectedException("Unexpected User Exception: " + _id);
               } catch (RemarshalException ex) {
                  continue;
               } finally {
                  this._releaseReply(_in);
               }

               return;
            }

            ServantObject _so = this._servant_preinvoke("testDataSource", _opsClass);
            if (_so != null) {
               JarServiceOperations _self = (JarServiceOperations)_so.servant;

               try {
                  _self.testDataSource(descriptor, ctx);
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).normalCompletion();
                  }
               } catch (RemoteException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (RuntimeException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (Error ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } finally {
                  this._servant_postinvoke(_so);
               }

               return;
            }
         }
      } catch (UnknownException ex) {
         if (ex.originalEx instanceof RuntimeException) {
            throw (RuntimeException)ex.originalEx;
         } else if (ex.originalEx instanceof Exception) {
            throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
         } else {
            throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
         }
      } catch (SystemException ex) {
         throw Util.mapSystemException(ex);
      }
   }

   public void undeployRarJar(String jarName) throws RemoteException {
      OutputStream _out = null;
      InputStream _in = null;

      try {
         while(true) {
            if (!this._is_local()) {
               try {
                  // The operation name carries the parameter types because undeployRarJar is
                  // overloaded; the server dispatches on this exact string, so it must match the
                  // skeleton for the one-argument form.
                  _out = this._request("undeployRarJar__CORBA_WStringValue", true);
                  WStringValueHelper.write(_out, jarName);
                  _in = this._invoke(_out);
               } catch (ApplicationException ex) {
                  ex.getInputStream();
                  String _id = ex.getId();
                  throw new UnexpectedException("Unexpected User Exception: " + _id);
               } catch (RemarshalException ex) {
                  continue;
               } finally {
                  this._releaseReply(_in);
               }

               return;
            }

            // The local lookup uses the same mangled name as the remote request so both paths
            // resolve to the same overload.
            ServantObject _so = this._servant_preinvoke("undeployRarJar__CORBA_WStringValue", _opsClass);
            if (_so != null) {
               JarServiceOperations _self = (JarServiceOperations)_so.servant;

               try {
                  _self.undeployRarJar(jarName);
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).normalCompletion();
                  }
               } catch (RemoteException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (RuntimeException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (Error ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } finally {
                  this._servant_postinvoke(_so);
               }

               return;
            }
         }
      } catch (UnknownException ex) {
         if (ex.originalEx instanceof RuntimeException) {
            throw (RuntimeException)ex.originalEx;
         } else if (ex.originalEx instanceof Exception) {
            throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
         } else {
            throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
         }
      } catch (SystemException ex) {
         throw Util.mapSystemException(ex);
      }
   }

   public void updateJ2eeApplication(boolean firstFlag, boolean secondFlag) throws RemoteException {
      OutputStream _out = null;
      InputStream _in = null;

      try {
         while(true) {
            if (!this._is_local()) {
               try {
                  // Overload of updateJ2eeApplication without a CommandInfo; the two flags are
                  // written in declaration order and must be read back in the same order.
                  _out = this._request("updateJ2eeApplication__boolean__boolean", true);
                  _out.write_boolean(firstFlag);
                  _out.write_boolean(secondFlag);
                  _in = this._invoke(_out);
               } catch (ApplicationException ex) {
                  ex.getInputStream();
                  String _id = ex.getId();
                  throw new UnexpectedException("Unexpected User Exception: " + _id);
               } catch (RemarshalException ex) {
                  continue;
               } finally {
                  this._releaseReply(_in);
               }

               return;
            }

            // The local lookup must use the same overload-qualified name as the remote request.
            ServantObject _so = this._servant_preinvoke("updateJ2eeApplication__boolean__boolean", _opsClass);
            if (_so != null) {
               JarServiceOperations _self = (JarServiceOperations)_so.servant;

               try {
                  _self.updateJ2eeApplication(firstFlag, secondFlag);
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).normalCompletion();
                  }
               } catch (EJBServerException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (RemoteException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (RuntimeException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (Error ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } finally {
                  this._servant_postinvoke(_so);
               }

               return;
            }
         }
      } catch (UnknownException ex) {
         if (ex.originalEx instanceof RuntimeException) {
            throw (RuntimeException)ex.originalEx;
         } else if (ex.originalEx instanceof Exception) {
            throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
         } else {
            throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
         }
      } catch (SystemException ex) {
         throw Util.mapSystemException(ex);
      }
   }

   public void undeployRarJar(String jarName, CommandInfo ctx) throws RemoteException {
      OutputStream _out = null;
      InputStream _in = null;

      try {
         while(true) {
            if (!this._is_local()) {
               try {
                  // Mangled name distinguishes this two-argument undeployRarJar from the
                  // one-argument overload; the same string is used for the local preinvoke below.
                  _out = this._request("undeployRarJar__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                  WStringValueHelper.write(_out, jarName);
                  ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(ctx);
                  _in = this._invoke(_out);
               } catch (ApplicationException ex) {
                  ex.getInputStream();
                  String _id = ex.getId();
                  throw new UnexpectedException("Unexpected User Exception: " + _id);
               } catch (RemarshalException ex) {
                  continue;
               } finally {
                  this._releaseReply(_in);
               }

               return;
            }

            ServantObject _so = this._servant_preinvoke("undeployRarJar__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
            if (_so != null) {
               JarServiceOperations _self = (JarServiceOperations)_so.servant;

               try {
                  _self.undeployRarJar(jarName, ctx);
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).normalCompletion();
                  }
               } catch (RemoteException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (RuntimeException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (Error ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } finally {
                  this._servant_postinvoke(_so);
               }

               return;
            }
         }
      } catch (UnknownException ex) {
         if (ex.originalEx instanceof RuntimeException) {
            throw (RuntimeException)ex.originalEx;
         } else if (ex.originalEx instanceof Exception) {
            throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
         } else {
            throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
         }
      } catch (SystemException ex) {
         throw Util.mapSystemException(ex);
      }
   }

   public void testMailConfig(JarDescriptor descriptor, CommandInfo ctx) throws RemoteException {
      OutputStream _out = null;
      InputStream _in = null;

      try {
         while(true) {
            if (!this._is_local()) {
               try {
                  _out = this._request("testMailConfig", true);
                  ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(descriptor);
                  ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(ctx);
                  _in = this._invoke(_out);
               } catch (ApplicationException ex) {
                  ex.getInputStream();
                  String _id = ex.getId();
                  throw new UnexpectedException("Unexpected User Exception: " + _id);
               } catch (RemarshalException ex) {
                  continue;
               } finally {
                  this._releaseReply(_in);
               }

               return;
            }

            ServantObject _so = this._servant_preinvoke("testMailConfig", _opsClass);
            if (_so != null) {
               JarServiceOperations _self = (JarServiceOperations)_so.servant;

               try {
                  _self.testMailConfig(descriptor, ctx);
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).normalCompletion();
                  }
               } catch (RemoteException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (RuntimeException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (Error ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } finally {
                  this._servant_postinvoke(_so);
               }

               return;
            }
         }
      } catch (UnknownException ex) {
         if (ex.originalEx instanceof RuntimeException) {
            throw (RuntimeException)ex.originalEx;
         } else if (ex.originalEx instanceof Exception) {
            throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
         } else {
            throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
         }
      } catch (SystemException ex) {
         throw Util.mapSystemException(ex);
      }
   }

   public void testConnector(JarDescriptor descriptor, CommandInfo ctx) throws RemoteException {
      OutputStream _out = null;
      InputStream _in = null;

      try {
         while(true) {
            if (!this._is_local()) {
               try {
                  // testConnector is overloaded, so both remote and local dispatch use this
                  // type-qualified name; changing either parameter type changes the name the
                  // server expects.
                  _out = this._request("testConnector__com_elbelio_software_ejb_server_deployment_JarDescriptor__com_elbelio_software_ejb_tools_CommandInfo", true);
                  ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(descriptor);
                  ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(ctx);
                  _in = this._invoke(_out);
               } catch (ApplicationException ex) {
                  ex.getInputStream();
                  String _id = ex.getId();
                  throw new UnexpectedException("Unexpected User Exception: " + _id);
               } catch (RemarshalException ex) {
                  continue;
               } finally {
                  this._releaseReply(_in);
               }

               return;
            }

            ServantObject _so = this._servant_preinvoke("testConnector__com_elbelio_software_ejb_server_deployment_JarDescriptor__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
            if (_so != null) {
               JarServiceOperations _self = (JarServiceOperations)_so.servant;

               try {
                  _self.testConnector(descriptor, ctx);
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).normalCompletion();
                  }
               } catch (RemoteException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (RuntimeException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (Error ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } finally {
                  this._servant_postinvoke(_so);
               }

               return;
            }
         }
      } catch (UnknownException ex) {
         if (ex.originalEx instanceof RuntimeException) {
            throw (RuntimeException)ex.originalEx;
         } else if (ex.originalEx instanceof Exception) {
            throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
         } else {
            throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
         }
      } catch (SystemException ex) {
         throw Util.mapSystemException(ex);
      }
   }

   public void testConnector(String connectorName, CommandInfo ctx) throws RemoteException {
      OutputStream _out = null;
      InputStream _in = null;

      try {
         while(true) {
            if (!this._is_local()) {
               try {
                  // This overload of testConnector takes a name string, so its operation name
                  // differs from the descriptor overload only by the first parameter type.
                  _out = this._request("testConnector__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                  WStringValueHelper.write(_out, connectorName);
                  ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(ctx);
                  _in = this._invoke(_out);
               } catch (ApplicationException ex) {
                  ex.getInputStream();
                  String _id = ex.getId();
                  throw new UnexpectedException("Unexpected User Exception: " + _id);
               } catch (RemarshalException ex) {
                  continue;
               } finally {
                  this._releaseReply(_in);
               }

               return;
            }

            ServantObject _so = this._servant_preinvoke("testConnector__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
            if (_so != null) {
               JarServiceOperations _self = (JarServiceOperations)_so.servant;

               try {
                  _self.testConnector(connectorName, ctx);
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).normalCompletion();
                  }
               } catch (RemoteException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (RuntimeException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (Error ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } finally {
                  this._servant_postinvoke(_so);
               }

               return;
            }
         }
      } catch (UnknownException ex) {
         if (ex.originalEx instanceof RuntimeException) {
            throw (RuntimeException)ex.originalEx;
         } else if (ex.originalEx instanceof Exception) {
            throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
         } else {
            throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
         }
      } catch (SystemException ex) {
         throw Util.mapSystemException(ex);
      }
   }

   public void updateJ2eeApplication(boolean firstFlag, boolean secondFlag, CommandInfo ctx) throws RemoteException {
      OutputStream _out = null;
      InputStream _in = null;

      try {
         while(true) {
            if (!this._is_local()) {
               try {
                  // Overload with CommandInfo; the value is written after both flags, matching the
                  // parameter order the server unmarshals.
                  _out = this._request("updateJ2eeApplication__boolean__boolean__com_elbelio_software_ejb_tools_CommandInfo", true);
                  _out.write_boolean(firstFlag);
                  _out.write_boolean(secondFlag);
                  ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(ctx);
                  _in = this._invoke(_out);
               } catch (ApplicationException ex) {
                  ex.getInputStream();
                  String _id = ex.getId();
                  throw new UnexpectedException("Unexpected User Exception: " + _id);
               } catch (RemarshalException ex) {
                  continue;
               } finally {
                  this._releaseReply(_in);
               }

               return;
            }

            // Same overload-qualified name as the remote request, keeping local and remote
            // dispatch in agreement.
            ServantObject _so = this._servant_preinvoke("updateJ2eeApplication__boolean__boolean__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
            if (_so != null) {
               JarServiceOperations _self = (JarServiceOperations)_so.servant;

               try {
                  _self.updateJ2eeApplication(firstFlag, secondFlag, ctx);
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).normalCompletion();
                  }
               } catch (EJBServerException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (RemoteException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (RuntimeException ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } catch (Error ex) {
                  if (_so instanceof ServantObjectExt) {
                     ((ServantObjectExt)_so).exceptionalCompletion(ex);
                  }

                  throw ex;
               } finally {
                  this._servant_postinvoke(_so);
               }

               return;
            }
         }
      } catch (UnknownException ex) {
         if (ex.originalEx instanceof RuntimeException) {
            throw (RuntimeException)ex.originalEx;
         } else if (ex.originalEx instanceof Exception) {
            throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
         } else {
            throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
         }
      } catch (SystemException ex) {
         throw Util.mapSystemException(ex);
      }
   }

    public JarDescriptor deployRarJarCfgs(JarDescriptor jar, CommandInfo cmdInfo) throws RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        InputStream in = null;
                        try {
                            OutputStream out = _request("deployRarJarCfgs", true);
                            org.omg.CORBA_2_3.portable.OutputStream orb = (org.omg.CORBA_2_3.portable.OutputStream) out;
                            orb.write_value(jar);
                            orb.write_value(cmdInfo);
                            in = _invoke(out);
                            return (JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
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
                    ServantObject so = _servant_preinvoke("deployRarJarCfgs", _opsClass);
                    if (so == null) {
                        continue;
                    }
                    try {
                        JarDescriptor result = ((JarServiceOperations) so.servant).deployRarJarCfgs(jar, cmdInfo);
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

    public JarDescriptor exportRarJar(String assetName, int assetType, CommandInfo cmdInfo) throws RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        InputStream in = null;
                        try {
                            OutputStream out = _request("exportRarJar", true);
                            org.omg.CORBA_2_3.portable.OutputStream orb = (org.omg.CORBA_2_3.portable.OutputStream) out;
                            WStringValueHelper.write(out, assetName);
                            out.write_long(assetType);
                            orb.write_value(cmdInfo);
                            in = _invoke(out);
                            return (JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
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
                    ServantObject so = _servant_preinvoke("exportRarJar", _opsClass);
                    if (so == null) {
                        continue;
                    }
                    try {
                        JarDescriptor result = ((JarServiceOperations) so.servant).exportRarJar(assetName, assetType, cmdInfo);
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

    public java.net.URL getCodeBase() throws RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        InputStream in = null;
                        try {
                            OutputStream out = _request("_get_codeBase", true);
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
                    ServantObject so = _servant_preinvoke("_get_codeBase", _opsClass);
                    if (so == null) {
                        continue;
                    }
                    try {
                        java.net.URL result = ((JarServiceOperations) so.servant).getCodeBase();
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

    public int getConnectionPoolState(String rarName, CommandInfo cmdInfo) throws RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        InputStream in = null;
                        try {
                            OutputStream out = _request("getConnectionPoolState", true);
                            org.omg.CORBA_2_3.portable.OutputStream orb = (org.omg.CORBA_2_3.portable.OutputStream) out;
                            WStringValueHelper.write(out, rarName);
                            orb.write_value(cmdInfo);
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
                    ServantObject so = _servant_preinvoke("getConnectionPoolState", _opsClass);
                    if (so == null) {
                        continue;
                    }
                    try {
                        int result = ((JarServiceOperations) so.servant).getConnectionPoolState(rarName, cmdInfo);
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

    public JarDescriptor[] getLibJars() throws RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        InputStream in = null;
                        try {
                            OutputStream out = _request("_get_libJars", true);
                            in = _invoke(out);
                            return (JarDescriptor[]) ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor != null ? array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor : (array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor = class$("[Lcom.elbelio.software.ejb.server.deployment.JarDescriptor;")));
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
                    ServantObject so = _servant_preinvoke("_get_libJars", _opsClass);
                    if (so == null) {
                        continue;
                    }
                    try {
                        JarDescriptor[] result = ((JarServiceOperations) so.servant).getLibJars();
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

    public JarDescriptor[] getLibJars(CommandInfo cmdInfo) throws RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        InputStream in = null;
                        try {
                            OutputStream out = _request("getLibJars", true);
                            org.omg.CORBA_2_3.portable.OutputStream orb = (org.omg.CORBA_2_3.portable.OutputStream) out;
                            orb.write_value(cmdInfo);
                            in = _invoke(out);
                            return (JarDescriptor[]) ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor != null ? array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor : (array$Lcom$hitachi$software$ejb$server$deployment$JarDescriptor = class$("[Lcom.elbelio.software.ejb.server.deployment.JarDescriptor;")));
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
                    ServantObject so = _servant_preinvoke("getLibJars", _opsClass);
                    if (so == null) {
                        continue;
                    }
                    try {
                        JarDescriptor[] result = ((JarServiceOperations) so.servant).getLibJars(cmdInfo);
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

    public JarDescriptor getMail(String fileName) throws RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        InputStream in = null;
                        try {
                            OutputStream out = _request("getMail__CORBA_WStringValue", true);
                            WStringValueHelper.write(out, fileName);
                            in = _invoke(out);
                            return (JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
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
                    ServantObject so = _servant_preinvoke("getMail__CORBA_WStringValue", _opsClass);
                    if (so == null) {
                        continue;
                    }
                    try {
                        JarDescriptor result = ((JarServiceOperations) so.servant).getMail(fileName);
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

    public JarDescriptor getMail(String fileName, CommandInfo cmdInfo) throws RemoteException {
        try {
            try {
                while (true) {
                    if (!_is_local()) {
                        InputStream in = null;
                        try {
                            OutputStream out = _request("getMail__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", true);
                            org.omg.CORBA_2_3.portable.OutputStream orb = (org.omg.CORBA_2_3.portable.OutputStream) out;
                            WStringValueHelper.write(out, fileName);
                            orb.write_value(cmdInfo);
                            in = _invoke(out);
                            return (JarDescriptor) ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(class$com$hitachi$software$ejb$server$deployment$JarDescriptor != null ? class$com$hitachi$software$ejb$server$deployment$JarDescriptor : (class$com$hitachi$software$ejb$server$deployment$JarDescriptor = class$("com.elbelio.software.ejb.server.deployment.JarDescriptor")));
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
                    ServantObject so = _servant_preinvoke("getMail__CORBA_WStringValue__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
                    if (so == null) {
                        continue;
                    }
                    try {
                        JarDescriptor result = ((JarServiceOperations) so.servant).getMail(fileName, cmdInfo);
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
        throw (T) thrown;
    }
}
