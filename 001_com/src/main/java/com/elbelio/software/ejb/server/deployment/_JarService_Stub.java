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

}
