package com.elbelio.software.ejb.server.deployment;

public class _EJBApplication_Stub extends javax.rmi.CORBA.Stub implements com.elbelio.software.ejb.server.deployment.EJBApplication, com.elbelio.software.ejb.server.deployment.EJBApplicationOperations {

	/**
	 * Operations interface used to look up a co-located servant in every _servant_preinvoke call.
	 * It is resolved once at class load through class$ and cached in the matching static field.
	 */
	public static final Class _opsClass = (_EJBApplication_Stub.class$com$hitachi$software$ejb$server$deployment$EJBApplicationOperations != null ? _EJBApplication_Stub.class$com$hitachi$software$ejb$server$deployment$EJBApplicationOperations : (_EJBApplication_Stub.class$com$hitachi$software$ejb$server$deployment$EJBApplicationOperations = class$("com.elbelio.software.ejb.server.deployment.EJBApplicationOperations")));
	/**
	 * Repository id returned by _ids(). The ORB uses it to match this stub to the remote
	 * interface, so it must stay identical to the id the server side uses.
	 */
	private static String[] __ids = {"RMI:com.elbelio.software.ejb.server.deployment.EJBApplication:0000000000000000"};
	/**
	 * Class references cached on first use by the "x != null ? x : (x = class$(...))" pattern. A
	 * race only repeats the same Class.forName lookup, so no locking is used.
	 */
	static Class class$com$hitachi$software$ejb$server$deployment$EJBApplicationOperations;
	static Class array$Ljava$net$URL;
	static Class class$com$hitachi$software$ejb$server$deployment$JarService;
	static Class class$java$util$BitSet;
	static Class class$java$util$Date;
	static Class class$com$hitachi$software$ejb$server$deployment$EJBService;
	static Class class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime;
	static Class class$java$net$URL;
	static Class array$$B;
	/**
	 * Returns the shared array itself, not a copy, so callers must not modify it.
	 */
	public java.lang.String[] _ids() {
		return __ids;
	}
	/**
	 * Every operation follows the same pattern. A remote target marshals the call through the ORB.
	 * A co-located target is called directly on the servant. The loop exists only to retry after a
	 * remarshal or a lost local servant.
	 */
	public void changeMode(int mode) throws java.rmi.RemoteException {
		try {
			while (true) {
				if (!_is_local()) {
					org.omg.CORBA.portable.InputStream $in = null;
					try {
						// The operation name carries the argument types ("__long") to tell the two
						// changeMode overloads apart. It must match the name the server dispatches
						// on exactly.
						org.omg.CORBA.portable.OutputStream $out = _request("changeMode__long", true);
						$out.write_long(mode);
						// A reply stream is only assigned on success. Otherwise $in stays null
						// when the finally block hands it back to _releaseReply.
						$in = _invoke($out);
						return;
					} catch(org.omg.CORBA.portable.ApplicationException $ex) {
							// The reply stream is taken before reading the id. This operation
							// declares no user exceptions, so any application exception from the
							// server becomes an UnexpectedException carrying only that id.
							$ex.getInputStream();
							String _id = $ex.getId();
							throw new java.rmi.UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id).toString());
					} catch(org.omg.CORBA.portable.RemarshalException $rm) {
						// retry the request
					} finally {
						_releaseReply($in);
					}
				} else {
					// A null result means the servant can no longer be called locally. The loop
					// then re-checks _is_local() and may fall back to the remote path.
					org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("changeMode__long", _opsClass);
					if ($so == null) {
						continue;
					}
					com.elbelio.software.ejb.server.deployment.EJBApplicationOperations $self = (com.elbelio.software.ejb.server.deployment.EJBApplicationOperations) $so.servant;
					try {
						$self.changeMode(mode);
						// The ServantObjectExt notices run inside the try, so they always come
						// before _servant_postinvoke in the finally block.
						if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt) $so).normalCompletion();
						}
						return;
					} catch(com.elbelio.software.ejb.server.deployment.EJBServerException e) {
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
						// Every non-null result of _servant_preinvoke must be paired with exactly
						// one _servant_postinvoke, whether the call returns or throws.
						_servant_postinvoke($so);
					}
				}
			}
		} catch(org.omg.CORBA.portable.UnknownException e) {
			// An UnknownException wraps a non-CORBA throwable raised on the server. Unchecked
			// exceptions are rethrown as they are, checked ones are wrapped in ServerException,
			// and anything else is treated as an Error and wrapped in ServerError.
			if (e.originalEx instanceof java.lang.RuntimeException) {
				throw (java.lang.RuntimeException) e.originalEx;
			} else if (e.originalEx instanceof java.lang.Exception) {
				throw new java.rmi.ServerException(e.getMessage(), (java.lang.Exception) e.originalEx);
			} else {
				throw new java.rmi.ServerError(e.getMessage(), (java.lang.Error) e.originalEx);
			}
		} catch(org.omg.CORBA.SystemException $ex) {
			// Any other CORBA system exception is turned into its RMI counterpart, so callers only
			// ever see RemoteException or an unchecked throwable.
			throw javax.rmi.CORBA.Util.mapSystemException($ex);
		}
	}
	public void changeMode(int mode, com.elbelio.software.ejb.tools.CommandInfo info) throws java.rmi.RemoteException {
		try {
			while (true) {
				if (!_is_local()) {
					org.omg.CORBA.portable.InputStream $in = null;
					try {
						// The write order, mode first and then info, is the order the server reads
						// the arguments. Both sides must change together.
						org.omg.CORBA.portable.OutputStream $out = _request("changeMode__long__com_elbelio_software_ejb_tools_CommandInfo", true);
						$out.write_long(mode);
						((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(info);
						$in = _invoke($out);
						return;
					} catch(org.omg.CORBA.portable.ApplicationException $ex) {
							$ex.getInputStream();
							String _id = $ex.getId();
							throw new java.rmi.UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id).toString());
					} catch(org.omg.CORBA.portable.RemarshalException $rm) {
						// retry the request
					} finally {
						_releaseReply($in);
					}
				} else {
					org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("changeMode__long__com_elbelio_software_ejb_tools_CommandInfo", _opsClass);
					if ($so == null) {
						continue;
					}
					com.elbelio.software.ejb.server.deployment.EJBApplicationOperations $self = (com.elbelio.software.ejb.server.deployment.EJBApplicationOperations) $so.servant;
					try {
						$self.changeMode(mode, info);
						if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt) $so).normalCompletion();
						}
						return;
					} catch(com.elbelio.software.ejb.server.deployment.EJBServerException e) {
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
	 * This operation declares no EJBServerException, so its local path catches only
	 * RemoteException, RuntimeException and Error.
	 */
	public void checkApplicationDirectory(com.elbelio.software.ejb.tools.CommandInfo info) throws java.rmi.RemoteException {
		try {
			while (true) {
				if (!_is_local()) {
					org.omg.CORBA.portable.InputStream $in = null;
					try {
						org.omg.CORBA.portable.OutputStream $out = _request("checkApplicationDirectory", true);
						((org.omg.CORBA_2_3.portable.OutputStream) $out).write_value(info);
						$in = _invoke($out);
						return;
					} catch(org.omg.CORBA.portable.ApplicationException $ex) {
							$ex.getInputStream();
							String _id = $ex.getId();
							throw new java.rmi.UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id).toString());
					} catch(org.omg.CORBA.portable.RemarshalException $rm) {
						// retry the request
					} finally {
						_releaseReply($in);
					}
				} else {
					org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("checkApplicationDirectory", _opsClass);
					if ($so == null) {
						continue;
					}
					com.elbelio.software.ejb.server.deployment.EJBApplicationOperations $self = (com.elbelio.software.ejb.server.deployment.EJBApplicationOperations) $so.servant;
					try {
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
	 * Turns the checked ClassNotFoundException into an unchecked error. This lets the lookup run
	 * from static field initializers and lazy caches that cannot declare checked exceptions.
	 */
	static Class class$(String className) {

		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * Sends no arguments. The remote path only builds and invokes the request, then discards the
	 * empty reply.
	 */
	public void delete() throws java.rmi.RemoteException {
		try {
			while (true) {
				if (!_is_local()) {
					org.omg.CORBA.portable.InputStream $in = null;
					try {
						org.omg.CORBA.portable.OutputStream $out = _request("delete", true);
						$in = _invoke($out);
						return;
					} catch(org.omg.CORBA.portable.ApplicationException $ex) {
							$ex.getInputStream();
							String _id = $ex.getId();
							throw new java.rmi.UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id).toString());
					} catch(org.omg.CORBA.portable.RemarshalException $rm) {
						// retry the request
					} finally {
						_releaseReply($in);
					}
				} else {
					org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("delete", _opsClass);
					if ($so == null) {
						continue;
					}
					com.elbelio.software.ejb.server.deployment.EJBApplicationOperations $self = (com.elbelio.software.ejb.server.deployment.EJBApplicationOperations) $so.servant;
					try {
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
	 * Unlike the other operations, deploy returns a value and wraps the whole body in one more
	 * catch for any Throwable.
	 */
	public com.elbelio.software.ejb.server.deployment.EJBAppRuntime deploy(com.elbelio.software.ejb.server.deployment.EJBDeployMonitor monitor, int mode) throws java.rmi.RemoteException {
		try {
			try {
				while (true) {
					if (!_is_local()) {
						org.omg.CORBA.portable.InputStream $in = null;
						try {
							org.omg.CORBA.portable.OutputStream $out = _request("deploy__com_elbelio_software_ejb_server_deployment_EJBDeployMonitor__long", true);
							// The monitor is written as a remote object reference, not by value.
							// The server can then call back into it while deployment is in
							// progress.
							javax.rmi.CORBA.Util.writeRemoteObject($out, monitor);
							$out.write_long(mode);
							$in = _invoke($out);
							// The reply holds an object reference that must be narrowed to
							// EJBAppRuntime, since a plain cast on a remote reference can fail.
							// The class used for both reading and narrowing comes from the same
							// cached field.
							com.elbelio.software.ejb.server.deployment.EJBAppRuntime $result = (com.elbelio.software.ejb.server.deployment.EJBAppRuntime) javax.rmi.PortableRemoteObject.narrow($in.read_Object((class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime != null ? class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime : (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime = class$("com.elbelio.software.ejb.server.deployment.EJBAppRuntime")))), (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime != null ? class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime : (class$com$hitachi$software$ejb$server$deployment$EJBAppRuntime = class$("com.elbelio.software.ejb.server.deployment.EJBAppRuntime"))));
							return $result;
						} catch(org.omg.CORBA.portable.ApplicationException $ex) {
								$ex.getInputStream();
								String _id = $ex.getId();
								throw new java.rmi.UnexpectedException(new StringBuffer("Unexpected User Exception: ").append(_id).toString());
						} catch(org.omg.CORBA.portable.RemarshalException $rm) {
							// retry the request
						} finally {
							_releaseReply($in);
						}
					} else {
						org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("deploy__com_elbelio_software_ejb_server_deployment_EJBDeployMonitor__long", _opsClass);
						if ($so == null) {
							continue;
						}
						com.elbelio.software.ejb.server.deployment.EJBApplicationOperations $self = (com.elbelio.software.ejb.server.deployment.EJBApplicationOperations) $so.servant;
						try {
							// On the local path the runtime object comes straight from the
							// servant, with no narrowing.
							com.elbelio.software.ejb.server.deployment.EJBAppRuntime $result = $self.deploy(monitor, mode);
							if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
								((org.omg.CORBA.portable.ServantObjectExt) $so).normalCompletion();
							}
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
			throw rethrow$(thrown);
		}
	}
}
