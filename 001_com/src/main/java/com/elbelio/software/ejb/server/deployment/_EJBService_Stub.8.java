package com.elbelio.software.ejb.server.deployment;

/*
 * Stub class: remote methods to be invoked on remote objects.
 * Each call goes either through a remote request or, when the object is local,
 * straight to the servant.
 */
public class _EJBService_Stub extends com.elbelio.software.ejb.server.deployment._EJBAppClientService_Stub
	implements com.elbelio.software.ejb.server.deployment.EJBService,
		com.elbelio.software.ejb.server.deployment.EJBServiceOperations {
	/**
	 * These hold Class objects filled in lazily on first use, and stay null until then. Concurrent
	 * first uses may each store the same class.
	 */
	static java.lang.Class class$com$hitachi$software$ejb$server$deployment$ServerEnv;
	static java.lang.Class class$com$hitachi$software$ejb$server$deployment$SecurityService;

	/**
	 * サービス名を取得します。
	 *
	 * @return サービス名
	 * @throws java.rmi.RemoteException
	 */
	public java.lang.String getName()
	    throws java.rmi.RemoteException {
		try {
			try {
				while(true) {
					if (!_is_local()) {
						org.omg.CORBA.portable.InputStream __is = null;
						try {
							// The operation name "_get_name" is the attribute getter form. The
							// overload that takes CommandInfo uses the plain name "getName", so
							// the two must not be swapped.
							final org.omg.CORBA.portable.OutputStream __os =_request("_get_name",true);
							__is = _invoke(__os);
							final java.lang.String __result = org.omg.CORBA.WStringValueHelper.read(__is);
							return __result;
						}catch(final org.omg.CORBA.portable.ApplicationException ex) {
							// The reply stream is fetched and then ignored. This method declares
							// no user exceptions, so any user exception id is reported as
							// unexpected.
							ex.getInputStream();
							final java.lang.String id = ex.getId();
							throw new java.rmi.UnexpectedException("Unexpected User Exception: " + id);
						}catch(final org.omg.CORBA.portable.RemarshalException rm) {
							// The ORB asked for the request to be marshalled again. The loop
							// restarts and rechecks _is_local(), so a retry may end up on the
							// local path.
							continue;
						}finally {
							// This runs on every exit, including return, remarshal and exceptions.
							// __is stays null if _invoke never returned, so _releaseReply may get
							// null.
							_releaseReply(__is);
						}
					}
					// The local path uses the same "_get_name" operation name as the remote
					// request.
					final org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("_get_name", _opsClass);
					// no servant available: retry from the start
					if (so == null) { continue; }
					com.elbelio.software.ejb.server.deployment.EJBServiceOperations
							self = (com.elbelio.software.ejb.server.deployment.EJBServiceOperations)so.servant;
					try {
						final java.lang.String result = self.getName();
						// Only ServantObjectExt gets completion notices. A plain ServantObject
						// gets just postinvoke.
						if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)so).normalCompletion();
						}
						return result;
					}catch(final java.lang.RuntimeException ex) {
						if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
						}
						throw ex;
					}catch(final java.lang.Error ex) {
						if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
						}
						throw ex;
					}finally {
						// Postinvoke runs after every preinvoke that returned a servant, whether
						// the call returned or threw. That keeps preinvoke and postinvoke paired.
						_servant_postinvoke(so);
					}
				}
			}catch(final org.omg.CORBA.portable.UnknownException ex) {
				// An unchecked exception from the server is rethrown as itself, so callers see the
				// same type as a local call would give. A checked one is wrapped in
				// ServerException.
				if (ex.originalEx instanceof java.lang.RuntimeException) {
					throw (java.lang.RuntimeException) ex.originalEx;
				}
				if (ex.originalEx instanceof java.lang.Exception) {
					throw new java.rmi.ServerException(ex.getMessage(), (java.lang.Exception) ex.originalEx);
				}
				// A non-Exception original is cast to Error. An UnknownException whose original is
				// some other Throwable would fail this cast with a ClassCastException.
				throw new java.rmi.ServerError(ex.getMessage(), (java.lang.Error) ex.originalEx);
			}catch(final org.omg.CORBA.SystemException ex) {
				// Any other CORBA system exception is turned into the matching RemoteException
				// subtype, so callers only deal with RMI exceptions.
				throw javax.rmi.CORBA.Util.mapSystemException(ex);
			}
		}catch(final java.lang.Throwable undeclared$) {
			// Everything thrown above, including the mapped exceptions, passes through rethrow$ as
			// the last step.
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * サービス名を取得します。
	 *
	 * @param info
	 * 			コマンド情報
	 * @return サービス名
	 * @throws java.rmi.RemoteException
	 */
	public java.lang.String getName(com.elbelio.software.ejb.tools.CommandInfo info)
	    throws java.rmi.RemoteException {
		try {
			try {
				while(true) {
					if (!_is_local()) {
						org.omg.CORBA.portable.InputStream __is = null;
						try {
							final org.omg.CORBA.portable.OutputStream __os =_request("getName",true);
							((org.omg.CORBA_2_3.portable.OutputStream)__os).write_value(info);
							__is = _invoke(__os);
							// The result is read as a boxed wide string, which may be null. This
							// must match how the server writes it.
							final java.lang.String __result = org.omg.CORBA.WStringValueHelper.read(__is);
							return __result;
						}catch(final org.omg.CORBA.portable.ApplicationException ex) {
							ex.getInputStream();
							final java.lang.String id = ex.getId();
							throw new java.rmi.UnexpectedException("Unexpected User Exception: " + id);
						}catch(final org.omg.CORBA.portable.RemarshalException rm) {
							// A remarshal writes info again on the next pass through the loop.
							continue;
						}finally {
							_releaseReply(__is);
						}
					}
					final org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("getName", _opsClass);
					// no servant available: retry from the start
					if (so == null) { continue; }
					com.elbelio.software.ejb.server.deployment.EJBServiceOperations
							self = (com.elbelio.software.ejb.server.deployment.EJBServiceOperations)so.servant;
					try {
						// On the local path info is passed by reference, unlike the copy sent on
						// the remote path.
						final java.lang.String result = self.getName(info);
						if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)so).normalCompletion();
						}
						return result;
					}catch(final java.rmi.RemoteException ex) {
						if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
						}
						throw ex;
					}catch(final java.lang.RuntimeException ex) {
						if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
						}
						throw ex;
					}catch(final java.lang.Error ex) {
						if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
						}
						throw ex;
					}finally {
						_servant_postinvoke(so);
					}
				}
			}catch(final org.omg.CORBA.portable.UnknownException ex) {
				if (ex.originalEx instanceof java.lang.RuntimeException) {
					throw (java.lang.RuntimeException) ex.originalEx;
				}
				if (ex.originalEx instanceof java.lang.Exception) {
					throw new java.rmi.ServerException(ex.getMessage(), (java.lang.Exception) ex.originalEx);
				}
				throw new java.rmi.ServerError(ex.getMessage(), (java.lang.Error) ex.originalEx);
			}catch(final org.omg.CORBA.SystemException ex) {
				throw javax.rmi.CORBA.Util.mapSystemException(ex);
			}
		}catch(final java.lang.Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * セキュリティーサービスを取得します。
	 *
	 * @param info
	 *			 コマンド情報
	 * @return セキュリティーサービス
	 * @throws java.rmi.RemoteException
	 */
	public com.elbelio.software.ejb.server.deployment.SecurityService
		getSecurityService(com.elbelio.software.ejb.tools.CommandInfo info)
	    throws java.rmi.RemoteException {
		try {
			try {
				while(true) {
					if (!_is_local()) {
						org.omg.CORBA.portable.InputStream __is = null;
						try {
							final org.omg.CORBA.portable.OutputStream __os =_request("getSecurityService",true);
							((org.omg.CORBA_2_3.portable.OutputStream)__os).write_value(info);
							__is = _invoke(__os);
							// The reply holds an object reference, not a value. It is read as a
							// CORBA Object and then narrowed to SecurityService, which may yield a
							// stub and not the servant's own object.
							final com.elbelio.software.ejb.server.deployment.SecurityService __result =
								(com.elbelio.software.ejb.server.deployment.SecurityService)
								javax.rmi.PortableRemoteObject.narrow(
									__is.read_Object(class$com$hitachi$software$ejb$server$deployment$SecurityService != null
										? class$com$hitachi$software$ejb$server$deployment$SecurityService
										: (class$com$hitachi$software$ejb$server$deployment$SecurityService = class$("com.elbelio.software.ejb.server.deployment.SecurityService"))),
									class$com$hitachi$software$ejb$server$deployment$SecurityService != null
										? class$com$hitachi$software$ejb$server$deployment$SecurityService
										: (class$com$hitachi$software$ejb$server$deployment$SecurityService = class$("com.elbelio.software.ejb.server.deployment.SecurityService")));
							return __result;
						}catch(final org.omg.CORBA.portable.ApplicationException ex) {
							ex.getInputStream();
							final java.lang.String id = ex.getId();
							throw new java.rmi.UnexpectedException("Unexpected User Exception: " + id);
						}catch(final org.omg.CORBA.portable.RemarshalException rm) {
							continue;
						}finally {
							_releaseReply(__is);
						}
					}
					final org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("getSecurityService", _opsClass);
					// no servant available: retry from the start
					if (so == null) { continue; }
					com.elbelio.software.ejb.server.deployment.EJBServiceOperations
							self = (com.elbelio.software.ejb.server.deployment.EJBServiceOperations)so.servant;
					try {
						// Locally the servant's result is returned without narrowing.
						final com.elbelio.software.ejb.server.deployment.SecurityService result = self.getSecurityService(info);
						if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)so).normalCompletion();
						}
						return result;
					}catch(final java.rmi.RemoteException ex) {
						if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
						}
						throw ex;
					}catch(final java.lang.RuntimeException ex) {
						if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
						}
						throw ex;
					}catch(final java.lang.Error ex) {
						if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
						}
						throw ex;
					}finally {
						_servant_postinvoke(so);
					}
				}
			}catch(final org.omg.CORBA.portable.UnknownException ex) {
				if (ex.originalEx instanceof java.lang.RuntimeException) {
					throw (java.lang.RuntimeException) ex.originalEx;
				}
				if (ex.originalEx instanceof java.lang.Exception) {
					throw new java.rmi.ServerException(ex.getMessage(), (java.lang.Exception) ex.originalEx);
				}
				throw new java.rmi.ServerError(ex.getMessage(), (java.lang.Error) ex.originalEx);
			}catch(final org.omg.CORBA.SystemException ex) {
				throw javax.rmi.CORBA.Util.mapSystemException(ex);
			}
		}catch(final java.lang.Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * サーバ環境を取得します。
	 *
	 * @param info コマンド情報
	 * @return サーバ環境
	 * @throws java.rmi.RemoteException
	 */
	public com.elbelio.software.ejb.server.deployment.ServerEnv
		getServerEnv(com.elbelio.software.ejb.tools.CommandInfo info)
	    throws java.rmi.RemoteException {
		try {
			try {
				while(true) {
					if (!_is_local()) {
						org.omg.CORBA.portable.InputStream __is = null;
						try {
							final org.omg.CORBA.portable.OutputStream __os =_request("getServerEnv",true);
							((org.omg.CORBA_2_3.portable.OutputStream)__os).write_value(info);
							__is = _invoke(__os);
							// ServerEnv comes back by value, so the caller gets a copy and no
							// remote reference. Contrast getSecurityService, which returns a
							// reference.
							final com.elbelio.software.ejb.server.deployment.ServerEnv __result =
									(com.elbelio.software.ejb.server.deployment.ServerEnv)((org.omg.CORBA_2_3.portable.InputStream)__is).read_value(
										class$com$hitachi$software$ejb$server$deployment$ServerEnv != null
											? class$com$hitachi$software$ejb$server$deployment$ServerEnv
											: (class$com$hitachi$software$ejb$server$deployment$ServerEnv = class$("com.elbelio.software.ejb.server.deployment.ServerEnv")));
							return __result;
						}catch(final org.omg.CORBA.portable.ApplicationException ex) {
							ex.getInputStream();
							final java.lang.String id = ex.getId();
							throw new java.rmi.UnexpectedException("Unexpected User Exception: " + id);
						}catch(final org.omg.CORBA.portable.RemarshalException rm) {
							continue;
						}finally {
							_releaseReply(__is);
						}
					}
					final org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("getServerEnv", _opsClass);
					// no servant available: retry from the start
					if (so == null) { continue; }
					com.elbelio.software.ejb.server.deployment.EJBServiceOperations
							self = (com.elbelio.software.ejb.server.deployment.EJBServiceOperations)so.servant;
					try {
						// Locally the servant's ServerEnv is returned as is, not copied as on the
						// remote path.
						final com.elbelio.software.ejb.server.deployment.ServerEnv result = self.getServerEnv(info);
						if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)so).normalCompletion();
						}
						return result;
					}catch(final java.rmi.RemoteException ex) {
						if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
						}
						throw ex;
					}catch(final java.lang.RuntimeException ex) {
						if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
						}
						throw ex;
					}catch(final java.lang.Error ex) {
						if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
						}
						throw ex;
					}finally {
						_servant_postinvoke(so);
					}
				}
			}catch(final org.omg.CORBA.portable.UnknownException ex) {
				if (ex.originalEx instanceof java.lang.RuntimeException) {
					throw (java.lang.RuntimeException) ex.originalEx;
				}
				if (ex.originalEx instanceof java.lang.Exception) {
					throw new java.rmi.ServerException(ex.getMessage(), (java.lang.Exception) ex.originalEx);
				}
				throw new java.rmi.ServerError(ex.getMessage(), (java.lang.Error) ex.originalEx);
			}catch(final org.omg.CORBA.SystemException ex) {
				throw javax.rmi.CORBA.Util.mapSystemException(ex);
			}
		}catch(final java.lang.Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

}
